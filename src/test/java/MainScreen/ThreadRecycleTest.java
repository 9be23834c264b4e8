/*
 * Builds threads of entries on one shared journal and checks each change in three places. The
 * first is the CHILD_OF and RECYCLE_BIN columns read with query. The second is the rows kept in
 * strTableDataIndex, with index 0 for the entry list and index 1 for the recycle bin. The third is
 * the parent nodes in the entry tree. writeAndSave completes a sub-entry that the menu or tree
 * opened and returns its id; treeMenu clicks an item of a node's context menu; selectInBin opens
 * the bin if needed and selects a row by id. Confirmations are answered in advance with
 * answerNext.
 */
package MainScreen;

import static MainScreen.JournalTestSupport.answerNext;
import static MainScreen.JournalTestSupport.onEdt;
import static MainScreen.JournalTestSupport.query;
import static MainScreen.JournalTestSupport.saveNewEntry;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Threads of entries: new sub-entries from the menu and the tree, a type change that moves a
 * thread, recycling a thread, and the recycle bin that restores it or deletes it for good.
 */
class ThreadRecycleTest {

	/**
	 * Shared by every test and helper; the tests add to one database, so checks go by entry id.
	 */
	static MainScreenGui gui;

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
	}

	@Test
	void newSubEntryFromTheMenuAndTheTreeSitsUnderItsParent() throws Exception {
		int intParent = saveNewEntry(gui, "Dream", "Flying", "2022-01-01", "over the sea");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		// The new sub-entry takes its parent's type.
		onEdt(() -> assertEquals("Dream", gui.cmbType.getSelectedItem()));
		int intChild = writeAndSave(gui, "Flying again", "and again");
		// The tree's "New Sub Entry" on the child adds a third level under it.
		treeMenu(intChild, "New Sub Entry");
		int intGrandChild = writeAndSave(gui, "Landing", "softly");

		// CHILD_OF holds the parent's id as text.
		assertEquals(String.valueOf(intParent), childOf(gui, intChild));
		assertEquals(String.valueOf(intChild), childOf(gui, intGrandChild));
		onEdt(() -> {
			assertEquals(intParent, parentNodeId(gui, intChild));
			assertEquals(intChild, parentNodeId(gui, intGrandChild));
		});
	}

	@Test
	void recycledThreadGoesToTheBinWhichRestoresAndDeletesIt() throws Exception {
		int intParent = saveNewEntry(gui, "General Journal Entry", "Thread top", "2022-02-02", "top");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		int intChild = writeAndSave(gui, "Thread reply", "reply");
		// The parent is opened so that Recycle acts on it, and its child goes to the bin with it.
		onEdt(() -> gui.mse.getEntryRecord(intParent));
		onEdt(() -> gui.btnRecycle.doClick());

		// recycled joins the RECYCLE_BIN values with spaces, so "true true" means both rows are
		// flagged.
		assertEquals("true true", recycled(gui, intParent, intChild));
		onEdt(() -> {
			// After recycling, the screen holds no entry, and its id reads 0.
			assertEquals(0, gui.mse.getEntryId());
			assertFalse(listed(gui.mse.strTableDataIndex[0], intParent) || listed(gui.mse.strTableDataIndex[0], intChild));
			// The recycled parent now sits under the node with id -7, and the child stays under
			// the parent.
			assertEquals(-7, parentNodeId(gui, intParent));
			assertEquals(intParent, parentNodeId(gui, intChild));
			assertEquals("Dummy Node", gui.treCalendar.getNode(intParent, gui.treCalendar.getTreeRoot()).toString());
		});

		onEdt(() -> gui.msmBar.mItemRecycleBin.doClick());
		onEdt(() -> {
			assertTrue(gui.recBin.isShowing());
			assertTrue(listed(gui.mse.strTableDataIndex[1], intParent) && listed(gui.mse.strTableDataIndex[1], intChild));
			// selectInBin opens the bin first if it is not showing.
			selectInBin(gui, intParent);
		});
		answerNext(JOptionPane.YES_OPTION);
		onEdt(() -> gui.recBin.btnRestore.doClick());
		assertEquals("false false", recycled(gui, intParent, intChild));
		onEdt(() -> {
			assertTrue(listed(gui.mse.strTableDataIndex[0], intParent) && listed(gui.mse.strTableDataIndex[0], intChild));
			// Once restored, the parent is back under the node with id -9, and the calendar tree
			// again finds the child by its id.
			assertEquals(-9, parentNodeId(gui, intParent));
			assertEquals(intParent, parentNodeId(gui, intChild));
			assertEquals(intChild, gui.treCalendar.getNodeInfo(gui.treCalendar.getNode(intChild, gui.treCalendar.getTreeRoot())).getId());
		});

		// The thread is recycled once more from the tree menu, then deleted for good from the bin.
		treeMenu(intParent, "Recycle Entry");
		onEdt(() -> gui.mse.getEntryRecord(intChild));
		onEdt(() -> {
			// An entry opened from the bin shows status 4.
			assertEquals(4, gui.mse.getEntryStatus());
			selectInBin(gui, intParent);
		});
		answerNext(JOptionPane.YES_OPTION);
		onEdt(() -> gui.recBin.btnDelete.doClick());
		// Both rows are gone from TBL_ENTRIES, and the screen falls back to an empty new entry
		// with status 1.
		assertEquals("0", query(gui, "SELECT COUNT(*) FROM TBL_ENTRIES WHERE ENTRY_ID_PK IN (?, ?)", intParent, intChild)[0][0]);
		onEdt(() -> {
			assertEquals(0, gui.mse.getEntryId());
			assertEquals("", gui.txfTitle.getText());
			assertEquals("", gui.txpEntryText.getText());
			assertEquals(1, gui.mse.getEntryStatus());
			assertFalse(listed(gui.mse.strTableDataIndex[1], intParent) || listed(gui.mse.strTableDataIndex[1], intChild));
			assertEquals("Dummy Node", gui.treEntries.getNode(intParent, gui.treEntries.getTreeRoot()).toString());
		});
	}

	@Test
	void aThreadIsTheEntryAndAllItsDescendantsDepthFirst() throws Exception {
		int intTop = saveNewEntry(gui, "Looseleaf Entry", "Top", "2022-03-03", "t");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		int intFirst = writeAndSave(gui, "First", "f");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		int intFirstChild = writeAndSave(gui, "First's child", "fc");
		// createSubEntry on intTop adds a second child to the top entry rather than to the open
		// entry.
		onEdt(() -> gui.mse.createSubEntry(intTop, false));
		int intSecond = writeAndSave(gui, "Second", "s");

		onEdt(() -> {
			// getChildEntries walks depth first and starts with the entry itself, while
			// retrieveChildEntries gives direct children only and an empty array for a leaf.
			assertArrayEquals(new int[] {intTop, intFirst, intFirstChild, intSecond}, gui.mse.getChildEntries(intTop));
			assertArrayEquals(new int[] {intFirst, intSecond}, gui.mse.retrieveChildEntries(intTop));
			assertArrayEquals(new int[0], gui.mse.retrieveChildEntries(intSecond));
			gui.mse.getEntryRecord(intFirst);
			gui.btnRecycle.doClick();
		});
		// Recycling the first child takes its own child with it but not its parent or its sibling.
		assertEquals("false true true false", recycled(gui, intTop, intFirst, intFirstChild, intSecond));
	}

	@Test
	void restoreOnTheMainScreenBringsBackTheWholeThreadOfASubEntry() throws Exception {
		int intParent = saveNewEntry(gui, "Synchronicity", "Parent", "2022-04-04", "p");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		int intChild = writeAndSave(gui, "Child", "c");
		onEdt(() -> gui.mse.getEntryRecord(intParent));
		// The parent is recycled from the menu, and the child opened next shows Restore on the
		// recycle button.
		onEdt(() -> gui.msmBar.mItemRecycleEntry.doClick());
		onEdt(() -> gui.mse.getEntryRecord(intChild));
		onEdt(() -> assertEquals("Restore", gui.btnRecycle.getText()));

		answerNext(JOptionPane.YES_OPTION);
		// Restoring from the sub-entry brings the whole thread back, its parent included.
		onEdt(() -> gui.btnRecycle.doClick());
		assertEquals("false false", recycled(gui, intParent, intChild));
		onEdt(() -> {
			// The restored entry opens with status 3 and its title can be edited again.
			assertEquals(3, gui.mse.getEntryStatus());
			assertTrue(gui.txfTitle.isEditable());
			assertEquals(-9, parentNodeId(gui, intParent));
		});
	}

	@Test
	void restoreBringsBackEverySelectedThreadUnderItsParents() throws Exception {
		int intCreative = saveNewEntry(gui, "General Journal Entry", "The Creative", "2022-05-05", "c");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		int intFirst = writeAndSave(gui, "First line", "f");
		onEdt(() -> gui.mse.createSubEntry(intCreative, false));
		int intSecond = writeAndSave(gui, "Second line", "s");
		int intList = saveNewEntry(gui, "General Journal Entry", "Birthday list", "2022-05-06", "b");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		int intGift = writeAndSave(gui, "Gift", "g");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		int intWrapping = writeAndSave(gui, "Wrapping", "w");
		// intFirst goes to the bin alone before its parent, so the bin holds one thread of one
		// entry and others with several.
		for (int intId : new int[] {intFirst, intCreative, intList})		// a sub-entry first, on its own
			onEdt(() -> {
				gui.mse.getEntryRecord(intId);
				gui.btnRecycle.doClick();
			});

		onEdt(() -> {
			gui.msmBar.mItemRecycleBin.doClick();
			// chkAll selects every row in the bin, so one Restore covers all three threads.
			gui.recBin.chkAll.doClick();
		});
		answerNext(JOptionPane.YES_OPTION);
		onEdt(() -> gui.recBin.btnRestore.doClick());
		assertEquals("false false false false false false", recycled(gui, intCreative, intFirst, intSecond, intList, intGift, intWrapping));
		onEdt(() -> {
			// The bin is empty, and First is back under The Creative although it was recycled on
			// its own.
			assertEquals(0, gui.mse.strTableDataIndex[1].length);
			assertEquals(-9, parentNodeId(gui, intCreative));
			assertEquals(intCreative, parentNodeId(gui, intFirst));
			assertEquals(intCreative, parentNodeId(gui, intSecond));
			assertEquals(-9, parentNodeId(gui, intList));
			assertEquals(intGift, parentNodeId(gui, intWrapping));
		});
	}

	@Test
	void aTopLevelEntryMovesToTheGroupOfItsNewTypeWithItsSubEntries() throws Exception {
		int intId = saveNewEntry(gui, "General Journal Entry", "Morning pages", "2022-06-06", "pages");
		onEdt(() -> gui.msmBar.mItemNewSubEntry.doClick());
		int intSub = writeAndSave(gui, "Evening pages", "more");
		// Each pair is a type and the id of the node its top-level entries move under, in the tree
		// and in CHILD_OF.
		String[][] strMoves = {{"Glossary", "-5"}, {"Looseleaf Entry", "-8"}};
		for (String[] strMove : strMoves) {
			// In each round the sub-entry is changed first and then its parent, and it keeps the
			// parent's id either way.
			for (int intEntry : new int[] {intSub, intId})
				onEdt(() -> {
					gui.mse.getEntryRecord(intEntry);
					gui.cmbType.setSelectedItem(strMove[0]);
					gui.btnSave.doClick();
				});
			// The top-level entry's CHILD_OF now holds the group node's id as text, for example
			// "-5" after Glossary.
			assertEquals(strMove[1], childOf(gui, intId));
			assertEquals(String.valueOf(intId), childOf(gui, intSub), "a sub-entry keeps its parent");
			onEdt(() -> {
				assertEquals(Integer.parseInt(strMove[1]), parentNodeId(gui, intId));
				assertEquals(intId, parentNodeId(gui, intSub));
			});
		}
	}

	@Test
	void anUnsavedEntryIsNotRecycled() throws Exception {
		String strRecycled = "SELECT COUNT(*) FROM TBL_ENTRIES WHERE RECYCLE_BIN = TRUE";
		// The count is taken before and after, since earlier tests may already have recycled
		// entries.
		String strBefore = query(gui, strRecycled)[0][0];
		onEdt(() -> gui.mse.newEntry());
		JournalTestSupport.messages.clear();
		onEdt(() -> {
			gui.txpEntryText.setText("a draft");
			gui.btnRecycle.doClick();
		});
		// Exactly one message is reported, and no new row is flagged.
		assertEquals(1, JournalTestSupport.messages.size(), String.valueOf(JournalTestSupport.messages));
		assertEquals(strBefore, query(gui, strRecycled)[0][0]);
	}

	/**
	 * Gives the open new entry a title and text and saves it with the Save Entry button.
	 */
	static int writeAndSave(MainScreenGui gui, String strTitle, String strText) throws Exception {
		// onEdt hands back the lambda's value, here the id the saved entry was given.
		return onEdt(() -> {
			gui.txfTitle.setText(strTitle);
			gui.txpEntryText.setText(strText);
			gui.btnSave.doClick();
			return gui.mse.getEntryId();
		});
	}

	static void treeMenu(int intNodeId, String strItem) throws Exception {
		// The menu item is found first and then clicked on the event thread.
		JMenuItem mItem = JournalTestSupport.treeMenuItem(gui, intNodeId, strItem);
		onEdt(() -> mItem.doClick());
	}

	static int parentNodeId(MainScreenGui gui, int intId) {
		JournalTree tre = gui.treEntries;
		// Finds the entry's node from the tree root and returns the id stored on its parent node.
		return tre.getNodeInfo((javax.swing.tree.DefaultMutableTreeNode) tre.getNode(intId, tre.getTreeRoot()).getParent()).getId();
	}

	static String childOf(MainScreenGui gui, int intId) {
		// [0][0] assumes the row exists.
		return query(gui, "SELECT CHILD_OF FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intId)[0][0];
	}

	static String recycled(MainScreenGui gui, int... intIds) {
		StringBuilder sb = new StringBuilder();
		for (int intId : intIds)
			sb.append(sb.length() == 0 ? "" : " ").append(query(gui, "SELECT RECYCLE_BIN FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intId)[0][0]);
		return sb.toString();
	}

	static boolean listed(String[][] strRows, int intId) {
		// Rows are matched on their first column, the entry id as text.
		return Arrays.stream(strRows).anyMatch(strRow -> strRow[0].equals(String.valueOf(intId)));
	}

	static void selectInBin(MainScreenGui gui, int intId) {
		if (!gui.recBin.isShowing()) gui.msmBar.mItemRecycleBin.doClick();
		for (int i = 0; i < gui.mse.strTableDataIndex[1].length; i++)
			if (gui.mse.strTableDataIndex[1][i][0].equals(String.valueOf(intId))) gui.recBin.lsm.setSelectionInterval(i, i);
	}
}
