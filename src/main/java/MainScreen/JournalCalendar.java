/*
 * Builds and keeps up a Swing tree of dated journal entries, grouped in year, month and day nodes
 * under the root. getEntryTreeNodes rebuilds the whole tree from one query, placeEntry files a
 * single entry under its date, and getDateNode finds or inserts each date level. Siblings are kept
 * in descending order of their number, so the newest date is always on top. Every change goes
 * through the tree model dtm, so the shown tree follows at once.
 */
package MainScreen;

import TelvoRia.DataAccessClass;

import global.DateProcessingClass;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The "Calendar View" tab: the journal's dated entries that are not recycled, by year, month and
 * day, newest first. Translations are left out, as they carry the date of their import.
 * Date nodes have the id 0, so selecting one starts a new entry and gives no node menu; for
 * them the child-of value holds the year, month or day number that orders them.
 */
public class JournalCalendar extends JournalTree {

	public int[] intRestoredEntries = new int[0];		// entries that the recycle bin is restoring

	public JournalCalendar(MainScreenGui guiIn) throws Exception {
		super(guiIn);
		getNodeInfo(getTreeRoot()).setTitle("Calendar");
	}

	/**
	 * Builds the calendar under the root. The JournalTree constructor calls this before this
	 * class's fields are set, so it uses none.
	 */
	@Override
	public void getEntryTreeNodes(DefaultMutableTreeNode ndeRoot) throws Exception {
		try {
			ndeRoot.removeAllChildren();
			// The model is told of the emptied root before the rows are added again, so the view
			// drops the old nodes.
			dtm.reload(ndeRoot);
			String[][] strEntries = new DataAccessClass(gui).retrieveData("SELECT ENTRY_ID_PK, TITLE, ENTRY_DATE FROM TBL_ENTRIES "
					+ "WHERE RECYCLE_BIN = FALSE AND ENTRY_DATE IS NOT NULL "
					+ "AND ENTRY_TYPE_FK != 'Hexagram Translation' AND ENTRY_TYPE_FK != 'Line Translation' "
					+ "ORDER BY ENTRY_DATE, ENTRY_ID_PK");
			// Rows arrive oldest first, and each is inserted at the top of its day, so within a
			// day the entry with the highest id ends up first.
			for (String[] strEntry : strEntries)
				placeEntry(ndeRoot, Integer.parseInt(strEntry[0]), strEntry[1], strEntry[2]);
			// Opens the path down to the newest day of the newest month of the newest year; an
			// empty calendar has no such path and is skipped.
			if (ndeRoot.getChildCount() > 0)
				tre.makeVisible(new TreePath(((DefaultMutableTreeNode) ndeRoot.getFirstChild().getChildAt(0).getChildAt(0)).getPath()));
		} catch (Exception ex) {
			System.err.println("Error at JournalCalendar.getEntryTreeNodes: " + ex);
			JOptionPane.showMessageDialog(null, "Entries have not loaded into the calendar view. \n"
					+ "The journal may still open, but 'calendar view' will \n"
					+ "not be available for this session.\n\n" + ex, "Journal Calendar Issue", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Adds an entry under its date (yyyy-mm-dd) and shows it.
	 */
	public void addNewEntry(int intEntryId, String strTitle, String strDate) {
		try {
			tre.makeVisible(new TreePath(placeEntry(getTreeRoot(), intEntryId, strTitle, strDate).getPath()));
		} catch (Exception ex) {
			System.err.println("Error at JournalCalendar.addNewEntry: " + ex);
		}
	}

	public void setIntRestoredEntries(int[] intRestoredEntriesIn) {
		intRestoredEntries = intRestoredEntriesIn;
	}

	/**
	 * Puts the entry first under its day, making the year, month and day nodes it needs.
	 */
	private DefaultMutableTreeNode placeEntry(DefaultMutableTreeNode ndeRoot, int intEntryId, String strTitle, String strDate) {
		// strDate must be yyyy-mm-dd: part 0 is the year, 1 the month and 2 the day; any other
		// form throws, and both callers catch it.
		String[] strParts = strDate.split("-");
		int intMonth = Integer.parseInt(strParts[1]);
		DefaultMutableTreeNode ndeYear = getDateNode(ndeRoot, strParts[0], Integer.parseInt(strParts[0]));
		// Months are labelled by name but ordered by number, so a later month never sorts before
		// an earlier one alphabetically.
		DefaultMutableTreeNode ndeMonth = getDateNode(ndeYear, new DateProcessingClass().getMonthNameFromNumber(intMonth), intMonth);
		DefaultMutableTreeNode ndeDay = getDateNode(ndeMonth, strParts[2], Integer.parseInt(strParts[2]));
		DefaultMutableTreeNode ndeEntry = new DefaultMutableTreeNode(new NodeInfo(intEntryId, strTitle, 0, false));
		// Index 0 puts the newest entry first under its day.
		dtm.insertNodeInto(ndeEntry, ndeDay, 0);
		return ndeEntry;
	}

	/**
	 * Returns the date node numbered intKey under the parent, inserting it in newest-first order
	 * when it is missing.
	 */
	private DefaultMutableTreeNode getDateNode(DefaultMutableTreeNode ndeParent, String strLabel, int intKey) {
		int i = 0;
		// Children are in descending key order, so the first key lower than intKey marks the
		// insert point. For example, months 11 and 5 under a year with key 8: 11 is passed, 5 is
		// lower, the loop stops at 1 and the new node goes between them. A key lower than all ends
		// the loop at the child count, so that node goes last.
		for (; i < ndeParent.getChildCount(); i++) {
			DefaultMutableTreeNode ndeChild = (DefaultMutableTreeNode) ndeParent.getChildAt(i);
			int intChildKey = getNodeInfo(ndeChild).getChildOf();
			if (intChildKey == intKey) return ndeChild;
			if (intChildKey < intKey) break;
		}
		DefaultMutableTreeNode ndeDate = new DefaultMutableTreeNode(new NodeInfo(0, strLabel, intKey, false));
		dtm.insertNodeInto(ndeDate, ndeParent, i);
		return ndeDate;
	}
}
