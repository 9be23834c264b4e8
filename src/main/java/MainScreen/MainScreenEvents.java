package MainScreen;

import VelveVik.CastHistoryResults;

import TelvoRia.DataAccessClass;

import global.DateProcessingClass;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Handles the events of the main screen and holds the state of the open entry: its id, its
 * button phase and the rows behind the entry and tag lists.
 */
public class MainScreenEvents implements ActionListener, MouseListener, KeyListener, FocusListener,
		ItemListener, PropertyChangeListener, WindowListener, WindowFocusListener {

	MainScreenGui gui;
	public String[][][] strTableDataIndex = new String[2][0][];	// rows behind the entry list [0] and the recycle bin list [1]: id, date, title
	public int intEntryStatus = 0;								// button phase: 1 new, 2 changed, 3 saved, 4 recycled
	public int intSaveStatus = 0;								// 4 while saveEntry runs
	public int intRH = 0;										// width of the right sidebar
	public int intRight = 0;									// position of the right divider
	public boolean blnRetrievingEntryRecord = false;			// true while an entry is put on screen
	public CastHistoryResults chrp;								// the cast history results window that is active, if any
	private int intEntryId = 0;									// id of the open entry; 0 for a new one
	private String[][] strTagListIndex = new String[0][];		// rows behind the tag list
	static final String TAG_PLACEHOLDER = " - Enter tag name - ";
	static final String ENTRY_LIST_SQL = "SELECT TBL_ENTRIES.ENTRY_ID_PK, TBL_ENTRIES.ENTRY_DATE, TBL_ENTRIES.TITLE FROM TBL_ENTRIES ";
	static final String NOT_RECYCLED = "WHERE TBL_ENTRIES.RECYCLE_BIN = FALSE "
			+ "AND TBL_ENTRIES.ENTRY_TYPE_FK != 'Hexagram Translation' AND TBL_ENTRIES.ENTRY_TYPE_FK != 'Line Translation' ";
	static final String ENTRY_LIST_ORDER = " ORDER BY TBL_ENTRIES.ENTRY_DATE DESC, TBL_ENTRIES.ENTRY_ID_PK DESC";

	/**
	 * Only stores the main screen: its components are built after this object.
	 */
	public MainScreenEvents(MainScreenGui guiIn) {
		gui = guiIn;
	}

	//---------------------------------------------------------------- LISTENERS ----------------------------------------------------------------//

	@Override
	public void actionPerformed(ActionEvent e) {
		Object objSource = e.getSource();
		try {
			if (objSource == gui.btnSave) {
				gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				saveEntry();
			} else if (objSource == gui.btnNew) {
				saveEntry();
				newEntry();
			} else if (objSource == gui.btnRecycle) {
				if (gui.btnRecycle.getText().equals("Recycle")) {
					recycleEntry();
				} else {
					gui.recBin.restoreEntries(getEntryId());
					gui.btnRecycle.setText("Recycle");
				}
			} else if (objSource == gui.cmbType) {
				if (!blnRetrievingEntryRecord) changeEntryType();
			} else if (objSource == gui.btnFilter) {
				filterEntryList();
			} else if (objSource == gui.btnRemoveFilter) {
				gui.txfFilter.setText("");
				updateEntryTable();
				showSelectedInEntryView(getEntryId());
				gui.btnRemoveFilter.setEnabled(false);
			} else if (objSource == gui.btnAdvanced) {
				gui.createSearchForm();
			} else if (objSource == gui.btnTagFilter) {
				populateTagList(true);
			} else if (objSource == gui.btnRemoveTagFilter) {
				gui.txfTagFilter.setText("");
				gui.cmbTagFilterSetting.setSelectedIndex(0);
				populateTagList(false);
			} else {
				tagAction(e);
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.actionPerformed: " + ex);
		} finally {
			gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		try {
			if (e.getSource() == gui.jtbEntryList && intSaveStatus != 4) {
				openListEntry(gui.jtbEntryList.rowAtPoint(e.getPoint()));
			} else if (e.getSource() == gui.lblTags) {
				gui.createEntryTagListPopup(e.getX(), e.getY(), gui.lblTags);
			} else if (e.getSource() == gui.btnRemoveTag) {
				gui.createEntryTagListPopup(e.getX(), e.getY(), gui.btnRemoveTag);
			} else if (e.getSource() == gui.txpEntryText && !gui.getEntryTextEnablement()) {
				new global.DivertToLicencePurchase(gui.getLicenceManager(), 0);
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.mousePressed: " + ex);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			if (e.getSource() == gui.tpanEntries) {
				showSelectedInEntryView(getEntryId());
			} else if (e.getSource() == gui.jtbTagList && e.getClickCount() == 2) {
				showTagInfo();
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.mouseClicked: " + ex);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		try {
			mouseOver(e);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.mouseEntered: " + ex);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (gui.popTagMouseOver != null) gui.popTagMouseOver.setVisible(false);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		try {
			if (e.getSource() == gui.txfTitle || e.getSource() == gui.txfDate) {
				if (intEntryStatus != 2 && intEntryStatus != 4) buttonPhase(2);
			} else if (e.getSource() == gui.cmbAddTag.getEditor().getEditorComponent() && e.getKeyCode() == KeyEvent.VK_ENTER) {
				addTagToEntry(String.valueOf(gui.cmbAddTag.getEditor().getItem()));
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.keyReleased: " + ex);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
		// the tag box's placeholder goes when the box is entered
		if (e.getSource() == gui.cmbAddTag.getEditor().getEditorComponent()
				&& String.valueOf(gui.cmbAddTag.getEditor().getItem()).equals(TAG_PLACEHOLDER)) {
			gui.cmbAddTag.getEditor().setItem("");
			gui.cmbAddTag.getEditor().getEditorComponent().setForeground(Color.BLACK);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// and comes back when the box is left empty
		if (e.getSource() == gui.cmbAddTag.getEditor().getEditorComponent()
				&& String.valueOf(gui.cmbAddTag.getEditor().getItem()).trim().isEmpty())
			setTagPlaceholder();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() != ItemEvent.SELECTED) return;
			if (e.getSource() == gui.cmbTagFilterSetting) {
				gui.txfTagFilter.setEnabled(gui.cmbTagFilterSetting.getSelectedIndex() != 2);
				if (gui.cmbTagFilterSetting.getSelectedIndex() == 2) populateTagList(true);
			} else if (e.getSource() == gui.cmbAddTag) {
				gui.cmbAddTag.getEditor().getEditorComponent().setForeground(Color.BLACK);
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.itemStateChanged: " + ex);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)) setComponentSizes();
	}

	/**
	 * Saves the open entry, shuts Derby down and ends the program.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		try {
			saveEntry();
			gui.nsc.shutdown();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.windowClosing: " + ex);
		} finally {
			gui.dispose();
			System.exit(0);
		}
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	//---------------------------------------------------------------- ENTRIES ----------------------------------------------------------------//

	/**
	 * Returns the id of the open entry; 0 while it is new and unsaved.
	 */
	public int getEntryId() {
		return intEntryId;
	}

	public int getEntryStatus() {
		return intEntryStatus;
	}

	/**
	 * Sets the entry controls for a phase: 1 new, 2 changed, 3 saved, 4 recycled (read only).
	 */
	public void buttonPhase(int intPhase) {
		try {
			intEntryStatus = intPhase;
			boolean blnRecycled = intPhase == 4;
			gui.btnSave.setEnabled(intPhase == 2);
			if (gui.msmBar != null) {
				gui.msmBar.mItemSaveEntry.setEnabled(intPhase == 2);
				gui.getMainScreenMenuBar().getNewSubEntryMenuItem().setEnabled(intPhase == 3);
			}
			gui.btnRecycle.setEnabled(intPhase != 1);
			gui.btnRecycle.setText(blnRecycled ? "Restore" : "Recycle");
			gui.btnSave.setVisible(!blnRecycled);
			gui.btnNew.setVisible(!blnRecycled);
			gui.txfTitle.setEditable(!blnRecycled);
			gui.txfDate.setEditable(!blnRecycled);
			gui.cmbType.setEnabled(!blnRecycled);
			gui.txpEntryText.setEditable(!blnRecycled);
			gui.cmbAddTag.setEnabled(!blnRecycled);
			gui.txpEntryText.setEnabled(gui.blnEnabledEntryText);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.buttonPhase: " + ex);
		}
	}

	/**
	 * Clears the entry screen for a new entry dated today, of the default type.
	 */
	public void newEntry() {
		try {
			clearEntry();
			blnRetrievingEntryRecord = true;
			gui.txfDate.setText(new DateProcessingClass().getTodaysDate());
			if (gui.cmbType.getItemCount() == 0) populateTypeList();
			gui.cmbType.setSelectedItem("General Journal Entry");
			gui.jtbEntryList.clearSelection();
			setRHSideBarPanels(0);
			buttonPhase(1);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.newEntry: " + ex);
		} finally {
			blnRetrievingEntryRecord = false;
		}
	}

	/**
	 * Empties the entry screen; the open entry becomes a new one.
	 */
	public void clearEntry() {
		try {
			blnRetrievingEntryRecord = true;
			intEntryId = 0;
			gui.txfTitle.setText("");
			gui.txfDate.setText("");
			gui.txpTags.setText("");
			setTagPlaceholder();
			gui.getTextFormattingClass().clearAlImageRecords();
			gui.getTextFormattingClass().clearAlHyperlinkRecords();
			gui.getTextFormattingClass().setBypassUpdateIndex(true);
			gui.txpEntryText.setText("");
			gui.getTextFormattingClass().setBypassUpdateIndex(false);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.clearEntry: " + ex);
		} finally {
			blnRetrievingEntryRecord = false;
		}
	}

	/**
	 * Saves the open entry when it has changed.
	 */
	public void saveEntry() {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	/**
	 * A silent save of the open entry.
	 */
	public void autoSave(boolean blnParam) {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	/**
	 * Puts an entry on screen with its formatting, tags and right sidebar panels.
	 */
	public void getEntryRecord(int intEntryIdIn) {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	/**
	 * Returns the id of a random Yijing Reading, 0 when there is none.
	 */
	public int getRandomEntry() {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
		return 0;
	}

	/**
	 * Returns the entry's type, "" when there is no such entry.
	 */
	public String getEntryType(int intEntryIdIn) {
		// filled by issue "MainScreenEvents: sub-entries, recycling and the recycle bin, translators"
		return "";
	}

	/**
	 * Starts a new entry under a parent entry or translator node.
	 */
	public void createSubEntry(int intParentId, boolean blnFromLineDialog) {
		// filled by issue "MainScreenEvents: sub-entries, recycling and the recycle bin, translators"
	}

	/**
	 * Moves the open entry and its whole thread to the recycle bin.
	 */
	public void recycleEntry() {
		// filled by issue "MainScreenEvents: sub-entries, recycling and the recycle bin, translators"
	}

	public void openRecycleBin() {
		// filled by issue "MainScreenEvents: sub-entries, recycling and the recycle bin, translators"
	}

	public void recycleTranslator(int intTranslatorNodeId, boolean blnRecycle) {
		// filled by issue "MainScreenEvents: sub-entries, recycling and the recycle bin, translators"
	}

	public void deleteTranslator(int intTranslatorNodeId, DefaultTreeModel dtm, DefaultMutableTreeNode nde) {
		// filled by issue "MainScreenEvents: sub-entries, recycling and the recycle bin, translators"
	}

	/**
	 * Returns the entry and all its descendants; for a translator node, its translations.
	 */
	public int[] getChildEntries(int intEntryIdIn) {
		// filled by issue "MainScreenEvents: sub-entries, recycling and the recycle bin, translators"
		return new int[0];
	}

	/**
	 * Returns the direct children of an entry or translator node.
	 */
	public int[] retrieveChildEntries(int intId) {
		// filled by issue "MainScreenEvents: sub-entries, recycling and the recycle bin, translators"
		return new int[0];
	}

	/**
	 * Returns {first name, surname} of a translator.
	 */
	public String[] getTranslatorName(int intTranslatorId) {
		// filled by issue "MainScreenEvents: casting, the Yijing panels, cast history, and the window layout"
		return new String[] {"", ""};
	}

	private void changeEntryType() {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	private void openListEntry(int intRow) {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	//---------------------------------------------------------------- ENTRY LIST ----------------------------------------------------------------//

	/**
	 * Fills the entry list with every entry that is not recycled, newest first.
	 */
	public void populateEntryList() {
		updateEntryTable();
	}

	/**
	 * Refills the entry list and, once it exists, the recycle bin list.
	 */
	public void updateEntryTable() {
		try {
			DataAccessClass dac = new DataAccessClass(gui);
			setEntryTable(dac.retrieveData(ENTRY_LIST_SQL + NOT_RECYCLED + ENTRY_LIST_ORDER));
			if (gui.recBin != null && gui.recBin.jtbRecycleList != null) {
				strTableDataIndex[1] = dac.retrieveData(ENTRY_LIST_SQL + "WHERE TBL_ENTRIES.RECYCLE_BIN = TRUE" + ENTRY_LIST_ORDER);
				gui.recBin.jtbRecycleList.setModel(getEntryTableModel(strTableDataIndex[1]));
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.updateEntryTable: " + ex);
		}
	}

	/**
	 * Shows the entries that match the search clauses in strAnd.
	 */
	public void updateEntryTable(String strAnd) {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	/**
	 * Shows the entries that match the search clauses in strAnd, which may name tags, cast
	 * hexagrams and trigrams.
	 */
	public void updateEntryTable(String strAnd, boolean blnIsYijingReadingsSearch, boolean blnIsTrigramSearch) {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	/**
	 * Selects the entry in the entry list.
	 */
	public void showSelectedInEntryView(int intEntryIdIn) {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	private void filterEntryList() {
		// filled by issue "MainScreenEvents: writing, opening and finding entries"
	}

	private void setEntryTable(String[][] strRows) {
		strTableDataIndex[0] = strRows;
		gui.jtbEntryList.setModel(getEntryTableModel(strRows));
	}

	private DefaultTableModel getEntryTableModel(String[][] strRows) {
		Object[][] objData = new Object[strRows.length][];
		for (int i = 0; i < strRows.length; i++)
			objData[i] = new Object[] {strRows[i][1], strRows[i][2]};
		return new DefaultTableModel(objData, new Object[] {"Date", "Title"});
	}

	/**
	 * Fills the entry type list.
	 */
	public void populateTypeList() {
		try {
			gui.cmbType.removeAllItems();
			for (String strType : new DataAccessClass(gui).retrieveComboList("SELECT TYPE_PK FROM TBL_ENTRY_TYPE"))
				gui.cmbType.addItem(strType);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.populateTypeList: " + ex);
		}
	}

	//---------------------------------------------------------------- TAGS ----------------------------------------------------------------//

	/**
	 * Fills the tag database list, filtered by the filter box and setting when asked.
	 */
	public void populateTagList(boolean blnFiltered) {
		try {
			String strSQL = "SELECT TAG_NAME_PK FROM TBL_TAGS";
			String strFilter = gui.txfTagFilter.getText().toLowerCase();
			DataAccessClass dac = new DataAccessClass(gui);
			if (!blnFiltered)
				strTagListIndex = dac.retrieveData(strSQL + " ORDER BY TAG_NAME_PK");
			else if (gui.cmbTagFilterSetting.getSelectedIndex() == 2)
				strTagListIndex = dac.retrieveData(strSQL + " WHERE TAG_NAME_PK LIKE '#%' ORDER BY TAG_NAME_PK");
			else
				strTagListIndex = dac.retrieveData(strSQL + " WHERE TAG_NAME_PK LIKE ? ORDER BY TAG_NAME_PK",
						(gui.cmbTagFilterSetting.getSelectedIndex() == 1 ? "%" : "") + strFilter + "%");
			gui.jtbTagList.setModel(new DefaultTableModel(strTagListIndex, new Object[] {"Tag"}));
			gui.jtbTagList.setRowHeight(gui.jtbTagList.getFontMetrics(gui.fntTableText).getHeight() + 4);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.populateTagList: " + ex);
		}
	}

	/**
	 * Returns the names of the open entry's tags.
	 */
	public String[] getEntryTagDataForPopup() {
		// filled by issue "MainScreenEvents: tags"
		return new String[0];
	}

	private void tagAction(ActionEvent e) {
		// filled by issue "MainScreenEvents: tags"
	}

	private void addTagToEntry(String strTag) {
		// filled by issue "MainScreenEvents: tags"
	}

	private void showTagInfo() {
		// filled by issue "MainScreenEvents: tags"
	}

	private void mouseOver(MouseEvent e) {
		// filled by issue "MainScreenEvents: tags"
	}

	private void setTagPlaceholder() {
		gui.cmbAddTag.getEditor().setItem(TAG_PLACEHOLDER);
		gui.cmbAddTag.getEditor().getEditorComponent().setForeground(Color.LIGHT_GRAY);
	}

	/**
	 * Shorter tag buttons for screens narrower than 1280; their full names show on mouse-over.
	 */
	public void setTagButtonFormat() {
		try {
			JButton[] btnTags = {gui.btnAddTag, gui.btnRemoveTag, gui.btnCreateTag, gui.btnEditTag, gui.btnDeleteTag, gui.btnTagInfo};
			String[] strShort = {"Add", "Remove", "Create", "Edit", "Delete", "Info"};
			for (int i = 0; i < btnTags.length; i++) {
				btnTags[i].setText(strShort[i]);
				btnTags[i].setMargin(new java.awt.Insets(2, 2, 2, 2));
				if (btnTags[i] != gui.btnRemoveTag) btnTags[i].addMouseListener(this);
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.setTagButtonFormat: " + ex);
		}
	}

	//---------------------------------------------------------------- LAYOUT ----------------------------------------------------------------//

	public Dimension showScreenSize() {
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	/**
	 * On Macs the system look and feel draws tables without grid lines.
	 */
	public void correctMacProblem() {
		try {
			UIManager.put("Table.gridColor", Color.LIGHT_GRAY);
			if (gui.jtbEntryList != null) gui.jtbEntryList.setGridColor(Color.LIGHT_GRAY);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.correctMacProblem: " + ex);
		}
	}

	/**
	 * Puts the dividers at their standard places: 28% of the screen for the left sidebar and 66%
	 * of the rest for the entry.
	 */
	public void setGuiDividers() {
		int intScreenWidth = showScreenSize().width;
		int intLHDividerLocation = intScreenWidth / 100 * 28;
		gui.splPan.setDividerLocation(intLHDividerLocation);
		gui.splPanNested.setDividerLocation(((intScreenWidth - intLHDividerLocation) / 100) * 66);
	}

	/**
	 * Sizes the lists and the right sidebar to the space that the dividers leave them.
	 */
	public void setComponentSizes() {
		try {
			Dimension dimScreen = showScreenSize();
			int intLeft = gui.splPan.getDividerLocation();
			intRight = gui.splPanNested.getDividerLocation();
			intRH = dimScreen.width - intLeft - intRight;
			gui.scrEntryList.setPreferredSize(new Dimension(Math.max(intLeft - 30, 0), dimScreen.height - 330));
			gui.tpanRH.setPreferredSize(new Dimension(Math.max(intRH - 30, 0), dimScreen.height - 170));
			gui.scrTagList.setPreferredSize(new Dimension(Math.max(intRH / 2 - 40, 0), dimScreen.height - 420));
			gui.scrTagCloud.setPreferredSize(new Dimension(Math.max(intRH - 60, 0), dimScreen.height - 400));
			gui.jtbEntryList.setRowHeight(gui.jtbEntryList.getFontMetrics(gui.fntTableText).getHeight() + 4);
			gui.panLHSideBar.revalidate();
			gui.panRHSideBar.revalidate();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.setComponentSizes: " + ex);
		}
	}

	/**
	 * Returns the width of the right sidebar.
	 */
	public int getRHWidth() {
		// filled by issue "MainScreenEvents: casting, the Yijing panels, cast history, and the window layout"
		return intRH;
	}

	/**
	 * Fills the right sidebar's tabs: mode 0 is the standard set, to cast and to work with tags.
	 */
	public void setRHSideBarPanels(int intMode) {
		try {
			gui.tpanRH.removeAll();
			// other modes: filled by issue "MainScreenEvents: casting, the Yijing panels, cast history, and the window layout"
			gui.tpanRH.add("Create New Cast", gui.createEntryMethodPanel());
			gui.tpanRH.add("Tag Database List", gui.getTagListPanel());
			gui.tpanRH.add("Tag Cloud", gui.getTagCloudPanel());
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.setRHSideBarPanels: " + ex);
		}
	}

	/**
	 * Returns the opening of an html text in the font given, or its closing for null.
	 */
	public String getHtmlStyle(Font fnt) {
		if (fnt == null) return "</div></html>";
		return "<html><div style='font-size: " + fnt.getSize() + "; font-family: " + fnt.getName() + ";'>";
	}
}
