/*
 * Drives the journal's main screen: the buttons, lists, text fields, tag box, split panes and the
 * window itself all report to this one listener. It turns their events into database work through
 * DataAccessClass, then refreshes the entry list, entry tree, calendar, tag views and right
 * sidebar. The open entry is the shared state: intEntryId (0 while new), intEntryStatus for the
 * button phase, and intPendingParentId for a sub-entry not yet saved. Every path that leaves the
 * open entry first calls saveEntry and stops while the status is still 2, so a failed check never
 * loses typed text. The entry list remembers its last query and parameters, so a refresh keeps a
 * filter or search.
 */
package MainScreen;

import VelveVik.CastHistoryResults;

import TelvoRia.DataAccessClass;

import global.DateProcessingClass;
import global.SubEntryRetrievalClass;
import global.TextFormattingClass;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Handles the events of the main screen and holds the state of the open entry: its id, its
 * button phase and the rows behind the entry and tag lists.
 */
public class MainScreenEvents implements ActionListener, MouseListener, KeyListener, FocusListener,
		ItemListener, PropertyChangeListener, WindowListener, WindowFocusListener {

	/**
	 * The main screen whose public components every handler reads; it is set once, in the
	 * constructor.
	 */
	MainScreenGui gui;
	/**
	 * Row i of [0] matches row i of jtbEntryList, so a clicked row index reads the entry id
	 * straight from column 0 of that row.
	 */
	public String[][][] strTableDataIndex = new String[2][0][];	// rows behind the entry list [0] and the recycle bin list [1]: id, date, title
	/**
	 * Within this class only buttonPhase writes it, and it enables the controls to match at the
	 * same time.
	 */
	public int intEntryStatus = 0;								// button phase: 1 new, 2 changed, 3 saved, 4 recycled
	/**
	 * Set and cleared in writeEntry's try and finally. saveEntry, autoSave and mousePressed test
	 * it, so no second save and no switch of entry can start during one, for example from
	 * windowLostFocus while writeEntry's own message dialog holds the focus.
	 */
	public int intSaveStatus = 0;								// 4 while saveEntry runs
	/**
	 * Set by setComponentSizes from the screen width and both dividers; getRHWidth falls back to
	 * the standard dividers while it is 0.
	 */
	public int intRH = 0;										// width of the right sidebar
	public int intRight = 0;									// position of the right divider
	/**
	 * While true, actionPerformed ignores the type combo, so code that fills the controls itself
	 * is not taken as a user's change of type.
	 */
	public boolean blnRetrievingEntryRecord = false;			// true while an entry is put on screen
	public CastHistoryResults chrp;								// the cast history results window that is active, if any
	private int intEntryId = 0;									// id of the open entry; 0 for a new one
	/**
	 * A negative value is a base or translator node id, such as -8 or -103; a positive one is the
	 * id of a parent entry.
	 */
	private int intPendingParentId = 0;							// parent of the new entry, set by createSubEntry; 0: the tree base node for its type
	/**
	 * Row i holds the tag shown in row i of jtbTagList, so getSelectedTag reads it by the selected
	 * row.
	 */
	private String[][] strTagListIndex = new String[0][];		// rows behind the tag list
	/**
	 * Compared by exact text in focusGained, itemStateChanged and addTagToEntry, so the shown
	 * placeholder must always be this constant.
	 */
	static final String TAG_PLACEHOLDER = " - Enter tag name - ";
	static final String ENTRY_LIST_SQL = "SELECT TBL_ENTRIES.ENTRY_ID_PK, TBL_ENTRIES.ENTRY_DATE, TBL_ENTRIES.TITLE FROM TBL_ENTRIES ";
	static final String NOT_IN_BIN = "WHERE TBL_ENTRIES.RECYCLE_BIN = FALSE ";
	static final String NO_TRANSLATIONS = "AND TBL_ENTRIES.ENTRY_TYPE_FK != 'Hexagram Translation' AND TBL_ENTRIES.ENTRY_TYPE_FK != 'Line Translation' ";
	/**
	 * The entry list's default filter: nothing from the recycle bin and neither translation type.
	 */
	static final String NOT_RECYCLED = NOT_IN_BIN + NO_TRANSLATIONS;
	/**
	 * Newest date first and, within one date, the highest id first.
	 */
	static final String ENTRY_LIST_ORDER = " ORDER BY TBL_ENTRIES.ENTRY_DATE DESC, TBL_ENTRIES.ENTRY_ID_PK DESC";
	private String strEntryListSQL = ENTRY_LIST_SQL + NOT_RECYCLED + ENTRY_LIST_ORDER;	// query behind the entry list: all, filtered or searched
	/**
	 * The bound parameters of strEntryListSQL; fillEntryList stores both together, so
	 * refreshEntryList can run the same query again.
	 */
	private Object[] objEntryListParams = new Object[0];

	/**
	 * Only stores the main screen: its components are built after this object.
	 */
	public MainScreenEvents(MainScreenGui guiIn) {
		gui = guiIn;
	}

	//---------------------------------------------------------------- LISTENERS ----------------------------------------------------------------//

	@Override
	public void actionPerformed(ActionEvent e) {
		// One handler serves every action source, told apart by identity; any source not matched
		// here goes on to tagAction.
		Object objSource = e.getSource();
		try {
			if (objSource == gui.btnSave) {
				// The wait cursor set for a save is always reset in the finally below, even when
				// the save throws.
				gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				saveEntry();
			} else if (objSource == gui.btnNew) {
				newEntry();
			} else if (objSource == gui.btnRecycle) {
				// The button's text tells the phase: buttonPhase labels it Restore for a recycled
				// entry and Recycle otherwise.
				if (gui.btnRecycle.getText().equals("Recycle")) {
					recycleEntry();
				} else {
					gui.recBin.restoreEntries(getEntryId());
					getEntryRecord(getEntryId());		// editable again once restored
				}
			} else if (objSource == gui.cmbType) {
				// Ignored while code sets the combo itself (getEntryRecord, newEntry,
				// createSubEntry), so only a user's choice marks the entry changed.
				if (!blnRetrievingEntryRecord) changeEntryType();
			} else if (objSource == gui.btnFilter) {
				filterEntryList();
			} else if (objSource == gui.btnRemoveFilter) {
				gui.txfFilter.setText("");
				// The unfiltered list is read again, then the open entry is selected in it.
				updateEntryTable();
				showSelectedInEntryView(getEntryId());
				gui.btnRemoveFilter.setEnabled(false);
			} else if (objSource == gui.btnAdvanced) {
				gui.createSearchForm();
			} else if (objSource == gui.btnTagFilter) {
				populateTagList(true);
			} else if (objSource == gui.btnRemoveTagFilter) {
				gui.txfTagFilter.setText("");
				// Setting 0 is the starts-with match of populateTagList.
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
			// Ignored during a save, so a click cannot open another entry halfway. rowAtPoint
			// gives -1 below the last row, which openListEntry drops.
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
			// A click on the entry tabs selects the open entry in the list again.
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
		// popTagMouseOver exists only once a mouse-over popup has been made, so null is checked
		// first.
		if (gui.popTagMouseOver != null) gui.popTagMouseOver.setVisible(false);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		try {
			if (e.getSource() == gui.txfTitle || e.getSource() == gui.txfDate) {
				// Any key in the title or date field marks the entry changed. A recycled entry (4)
				// stays read-only, and an entry already changed is not set again.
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
			// A combo also fires a DESELECTED event for the item it leaves; only the new selection
			// counts.
			if (e.getStateChange() != ItemEvent.SELECTED) return;
			if (e.getSource() == gui.cmbTagFilterSetting) {
				// Setting 2 lists the system tags, so the filter text is not used and the list
				// refills at once.
				gui.txfTagFilter.setEnabled(gui.cmbTagFilterSetting.getSelectedIndex() != 2);
				if (gui.cmbTagFilterSetting.getSelectedIndex() == 2) populateTagList(true);
			} else if (e.getSource() == gui.cmbAddTag && !TAG_PLACEHOLDER.equals(e.getItem())) {	// the box commits the placeholder too when it is left
				gui.cmbAddTag.getEditor().getEditorComponent().setForeground(Color.BLACK);
				// a tag clicked in its list tags the entry; one chosen with the keys does so with Enter, as a typed one
				if (gui.cmbAddTag.isPopupVisible() && java.awt.EventQueue.getCurrentEvent() instanceof MouseEvent) addTagToEntry(String.valueOf(e.getItem()));
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.itemStateChanged: " + ex);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Both split panes fire this as a divider moves; the components are then sized to the new
		// space.
		if (evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)) setComponentSizes();
	}

	/**
	 * Saves the open entry, shuts Derby down and ends the program.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		try {
			// saveEntry writes only a changed entry; after a failed check the status is still 2,
			// which the test below reads.
			saveEntry();
			// a save that failed its checks keeps the program open unless the user closes anyway
			if (intEntryStatus == 2 && JOptionPane.showConfirmDialog(gui, getHtmlStyle(gui.fntLabels) + "The entry has not been saved.<br/>Close the journal anyway?"
					+ getHtmlStyle(null), "Entry Not Saved", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) return;
			gui.nsc.shutdown();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.windowClosing: " + ex);
		}
		// Reached also after an exception in the save or the shutdown, so the window closes and
		// the JVM exits unless the user chose to stay.
		gui.dispose();
		System.exit(0);
	}

	/**
	 * Keeps the changes of the open entry when another window takes the focus.
	 */
	@Override
	public void windowLostFocus(WindowEvent e) {
		// autoSave stays silent, so a failed check loses nothing: the entry simply stays changed.
		if (intEntryStatus == 2) autoSave(false);
	}

	/**
	 * Other windows may have changed entries: the entry list is read again, as it stands.
	 */
	@Override
	public void windowGainedFocus(WindowEvent e) {
		refreshEntryList();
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
			// Set first, so the status reads as the phase even when a control below throws.
			intEntryStatus = intPhase;
			boolean blnRecycled = intPhase == 4;
			// Save is enabled only for a changed entry, and New sub-entry only for a saved one,
			// since a sub-entry needs its parent's id.
			gui.btnSave.setEnabled(intPhase == 2);
			// The menu bar is checked for null, as a phase can be set before it is built.
			if (gui.msmBar != null) {
				gui.msmBar.mItemSaveEntry.setEnabled(intPhase == 2);
				gui.getMainScreenMenuBar().getNewSubEntryMenuItem().setEnabled(intPhase == 3);
			}
			// A new entry is not in the journal yet, so it has nothing to recycle.
			gui.btnRecycle.setEnabled(intPhase != 1);
			gui.btnRecycle.setText(blnRecycled ? "Restore" : "Recycle");
			gui.btnSave.setVisible(!blnRecycled);
			gui.btnNew.setVisible(!blnRecycled);
			gui.txfTitle.setEditable(!blnRecycled);
			gui.txfDate.setEditable(!blnRecycled);
			gui.cmbType.setEnabled(!blnRecycled);
			gui.txpEntryText.setEditable(!blnRecycled);
			gui.cmbAddTag.setEnabled(!blnRecycled);
			// The licence setting, not the phase, decides whether the entry text is enabled.
			gui.txpEntryText.setEnabled(gui.blnEnabledEntryText);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.buttonPhase: " + ex);
		}
	}

	/**
	 * Saves the open entry and clears the entry screen for a new entry dated today, of the
	 * default type.
	 */
	public void newEntry() {
		try {
			saveEntry();
			if (intEntryStatus == 2) return;		// a save that failed its checks keeps the entry
			clearEntry();
			// clearEntry lowers the flag in its finally, so it is raised again while the date and
			// type are filled in here.
			blnRetrievingEntryRecord = true;
			gui.txfDate.setText(new DateProcessingClass().getTodaysDate());
			// The type list can still be empty on the first call; it is filled so the default type
			// can be selected.
			if (gui.cmbType.getItemCount() == 0) populateTypeList();
			gui.cmbType.setSelectedItem("General Journal Entry");
			gui.jtbEntryList.clearSelection();
			// Mode 0 is the standard sidebar for a new entry.
			setRHSideBarPanels(0);
			// Phase 1 comes after the fields are set, so the date and type count as part of the
			// new entry, not as a change.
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
			// From here the entry is new, so the next writeEntry inserts a row instead of updating
			// the old one.
			intEntryId = 0;
			intPendingParentId = 0;
			gui.txfTitle.setText("");
			gui.txfDate.setText("");
			gui.txpTags.setText("");
			setTagPlaceholder();
			// The image and link records belong to the entry just left and are dropped.
			gui.getTextFormattingClass().clearAlImageRecords();
			gui.getTextFormattingClass().clearAlHyperlinkRecords();
			gui.txpEntryText.setEditable(true);		// buttonPhase, called from the text's own events, must not change it there: Swing's views break
			// The bypass is set around the text change and cleared just after it; getEntryRecord
			// pairs it the same way.
			gui.getTextFormattingClass().setBypassUpdateIndex(true);
			gui.txpEntryText.setText("");
			gui.txpEntryText.setCharacterAttributes(gui.txpEntryText.getStyle("normal"), true);	// typing starts plain, however the last entry ended
			gui.txpEntryText.getStyledDocument().setParagraphAttributes(0, 1, gui.txpEntryText.getStyle("normal"), false);	// and aligned as the settings say
			gui.getTextFormattingClass().setBypassUpdateIndex(false);
			buttonPhase(1);		// emptying the text is no change of an entry (the recycle bin clears a deleted entry)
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
		// Nothing is written unless the entry is changed (phase 2) and no save is running, so
		// callers can call this before every switch of entry.
		if (intSaveStatus != 4 && intEntryStatus == 2) writeEntry(true);
	}

	/**
	 * A silent save of the open entry. A new entry is only marked changed: its first save
	 * checks its fields aloud.
	 */
	public void autoSave(boolean blnParam) {
		if (intEntryId == 0) buttonPhase(2);
		else if (intSaveStatus != 4) writeEntry(false);
	}

	/**
	 * Checks and writes the open entry, its formatting, images and links; then the lists and
	 * trees show it. When a check fails nothing is written and the entry stays changed.
	 */
	private void writeEntry(boolean blnShowMessages) {
		try {
			// Marks the save as running; the finally clears it, also when a check fails and the
			// method returns early.
			intSaveStatus = 4;
			String strTitle = gui.txfTitle.getText();
			// Only the date is trimmed; the title is checked trimmed but stored as typed.
			String strDate = gui.txfDate.getText().trim();
			String strType = gui.getEntryTypeValue();
			String strText = gui.txpEntryText.getStyledDocument().getText(0, gui.txpEntryText.getStyledDocument().getLength());
			int[] intTranslation = getTranslationValues(strType);		// null for the types that are no translation
			String strMessage = null;
			// The checks run in order and only the first failure is reported. For example, an
			// empty title with a bad date only asks for the title.
			if (strTitle.trim().isEmpty()) strMessage = "Please give the entry a title.";
			else if (strTitle.length() > 250) strMessage = "The title is too long:<br/>it can hold up to 250 characters.";
			else if (!isValidDate(strDate)) strMessage = "Please give the entry a date<br/>in the format YYYY-MM-DD, e.g. " + new DateProcessingClass().getTodaysDate() + ".";
			else if (strType == null) strMessage = "Please choose an entry type.";
			else if (strText.length() > 32672) strMessage = "The entry text is too long:<br/>it can hold up to 32672 characters.";
			else if (intTranslation != null && (intTranslation[0] < 1 || intTranslation[1] < 1 || intTranslation[2] < 0))
				strMessage = "Please choose the translator, the hexagram" + (intTranslation[2] < 0 ? " and the line" : "") + "<br/>in the Yijing Translation tab.";
			if (strMessage != null) {
				// A silent save from autoSave returns here with no dialog, and the status stays 2.
				if (blnShowMessages) JOptionPane.showMessageDialog(gui, getHtmlStyle(gui.fntLabels) + strMessage + getHtmlStyle(null),
						"Entry Not Saved", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// the searches look for ´ where the user typed ' (one character for one, so the
			// positions of the formatting, images and links still hold)
			strTitle = strTitle.replace("'", "´");
			strText = strText.replace("'", "´");
			DataAccessClass dac = new DataAccessClass(gui);
			// A new entry goes under the pending parent from createSubEntry, or else under its
			// type's base node, for example -8 for a Looseleaf Entry.
			if (intEntryId == 0) {
				int intParentId = intPendingParentId != 0 ? intPendingParentId : getBaseNodeId(strType);
				if (strType.equals("Hexagram Translation")) intParentId = -100 - intTranslation[0];	// its translator's node; CHILD_OF: see writeTranslationRows
				// The row is inserted with the tree node's id as parent. For translator 3, a
				// Hexagram Translation goes in as -103, and writeTranslationRows then sets
				// CHILD_OF to 103.
				dac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES (?, ?, ?, ?, ?, FALSE)",
						strType, new DateProcessingClass().getSqlDate(strDate), strTitle, intParentId, strText);
				// The new id is taken as the highest id in the table, which is the row just
				// inserted.
				intEntryId = Integer.parseInt(dac.retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK DESC FETCH FIRST ROW ONLY")[0][0]);
				// The pending parent is used once only.
				intPendingParentId = 0;
				// The tree node goes under intParentId, the node id such as -103, not under the
				// CHILD_OF value stored later.
				gui.treEntries.addNewEntry(intEntryId, strTitle, intParentId);
			} else {
				// a top-level entry goes under the base node of its type's group; sub-entries and translations keep their parents
				int intOldParentId = Integer.parseInt(dac.retrieveData("SELECT CHILD_OF FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intEntryId)[0][0]);
				// Only parents -9 to -5 are base nodes. For example, a Glossary entry (-5) changed
				// to a Looseleaf Entry moves to -8, while a sub-entry with a positive parent stays
				// where it is.
				int intParentId = intOldParentId >= -9 && intOldParentId <= -5 && intTranslation == null ? getBaseNodeId(strType) : intOldParentId;
				dac.runSQL("UPDATE TBL_ENTRIES SET ENTRY_TYPE_FK = ?, ENTRY_DATE = ?, TITLE = ?, ENTRY = ?, CHILD_OF = ? WHERE ENTRY_ID_PK = ?",
						strType, new DateProcessingClass().getSqlDate(strDate), strTitle, strText, intParentId, intEntryId);
				// The entry's tree node is found from the root by its id and given the new title.
				DefaultMutableTreeNode ndeEntry = gui.treEntries.getNode(intEntryId, gui.treEntries.getTreeRoot());
				gui.treEntries.getNodeInfo(ndeEntry).setTitle(strTitle);
				gui.treEntries.getDefaultTreeModel().nodeChanged(ndeEntry);
				if (intParentId != intOldParentId) {		// its node moves there at once, with its sub-entries
					gui.treEntries.getDefaultTreeModel().removeNodeFromParent(ndeEntry);
					// The node is inserted first under its new parent.
					gui.treEntries.getDefaultTreeModel().insertNodeInto(ndeEntry, gui.treEntries.getNode(intParentId, gui.treEntries.getTreeRoot()), 0);
				}
			}
			// The formatting records are written once the entry has an id, which a new entry only
			// gets above.
			gui.getTextFormattingClass().createFormattingRecords(intEntryId);
			// the translation rows of the translation types follow the entry's own rows here
			writeTranslationRows(dac, strType, strTitle, intTranslation);
			// The calendar is rebuilt whole, as the date may have changed, and then opened at the
			// entry.
			gui.treCalendar.getEntryTreeNodes(gui.treCalendar.getTreeRoot());
			gui.treCalendar.getTree().makeVisible(new TreePath(gui.treCalendar.getNode(intEntryId, gui.treCalendar.getTreeRoot()).getPath()));
			// refreshEntryList keeps any filter or search on the list.
			refreshEntryList();
			// Saved: Save turns grey and New sub-entry becomes available.
			buttonPhase(3);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.writeEntry: " + ex);
		} finally {
			intSaveStatus = 0;
		}
	}

	/**
	 * True for a date YYYY-MM-DD that is in the calendar.
	 */
	private boolean isValidDate(String strDate) {
		try {
			// validateDate checks the form. The round trip through getSqlDate and back to text
			// must give the same string, so a value read as some other day is refused. Any
			// exception counts as invalid.
			return new DateProcessingClass().validateDate(strDate) && new DateProcessingClass().getSqlDate(strDate).toString().equals(strDate);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.isValidDate: " + ex);
			return false;
		}
	}

	/**
	 * Returns the id of the tree base node that holds top-level entries of the type.
	 */
	private int getBaseNodeId(String strType) {
		// Both translation types share base node -6; any type not listed, such as a Yijing
		// Reading, goes under -9.
		switch (strType) {
			case "Looseleaf Entry": return -8;
			case "Glossary": return -5;
			case "Hexagram Translation":
			case "Line Translation": return -6;
			default: return -9;
		}
	}

	/**
	 * Puts an entry on screen with its formatting, tags and right sidebar panels.
	 */
	public void getEntryRecord(int intEntryIdIn) {
		try {
			// Raised so that setting the type combo below is not read as a user's change of type.
			blnRetrievingEntryRecord = true;
			// The columns come back as type, date, title, text and recycle flag, and are read in
			// that order below.
			String[] strEntry = new DataAccessClass(gui).retrieveData("SELECT ENTRY_TYPE_FK, ENTRY_DATE, TITLE, ENTRY, RECYCLE_BIN "
					+ "FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intEntryIdIn)[0];
			// The id is set only after the read succeeds, so a failed read keeps the old id.
			intEntryId = intEntryIdIn;
			intPendingParentId = 0;
			gui.txfTitle.setText(strEntry[2]);
			gui.txfDate.setText(strEntry[1]);
			gui.cmbType.setSelectedItem(strEntry[0]);
			TextFormattingClass tfc = gui.getTextFormattingClass();
			tfc.clearAlImageRecords();
			tfc.clearAlHyperlinkRecords();
			gui.txpEntryText.setEditable(true);		// as in clearEntry
			tfc.setBypassUpdateIndex(true);
			gui.txpEntryText.setText("");		// setText lays the typing attributes on the text: as in clearEntry, they are plain
			gui.txpEntryText.setCharacterAttributes(gui.txpEntryText.getStyle("normal"), true);
			gui.txpEntryText.setText(strEntry[3]);
			tfc.setBypassUpdateIndex(false);
			tfc.retrieveFormatting(intEntryId, gui.txpEntryText.getStyledDocument());	// also images and links; ends in phase 3
			// The caret moves to the start before the typing style is read from character 0.
			gui.txpEntryText.setCaretPosition(0);
			// typing takes the style of the text at the caret, which the formatting has changed after the caret read it
			SimpleAttributeSet atsTyping = new SimpleAttributeSet(gui.txpEntryText.getStyledDocument().getCharacterElement(0).getAttributes());
			atsTyping.removeAttribute(StyleConstants.IconAttribute);		// an image or a link at the start is not typed
			atsTyping.removeAttribute(StyleConstants.ComponentAttribute);
			gui.txpEntryText.setCharacterAttributes(atsTyping, true);
			gui.txpTags.setText(String.join(", ", getEntryTagDataForPopup()));
			// sidebar mode 1 for a Yijing Reading, 2 a Hexagram Translation, 3 a Line Translation, 0 the others
			setRHSideBarPanels(Arrays.asList("Yijing Reading", "Hexagram Translation", "Line Translation").indexOf(strEntry[0]) + 1);
			// A recycled entry becomes read-only; otherwise the phase stays the 3 that
			// retrieveFormatting ends in.
			if (Boolean.parseBoolean(strEntry[4])) buttonPhase(4);
			// The list selection follows the entry just opened.
			showSelectedInEntryView(intEntryId);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getEntryRecord: " + ex);
		} finally {
			blnRetrievingEntryRecord = false;
		}
	}

	/**
	 * Returns the id of a random Yijing Reading, 0 when there is none.
	 */
	public int getRandomEntry() {
		try {
			String[][] strIds = new DataAccessClass(gui).retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES "
					+ "WHERE ENTRY_TYPE_FK = 'Yijing Reading' AND RECYCLE_BIN = FALSE");
			// The index runs from 0 to length - 1; recycled readings are never picked.
			if (strIds.length != 0) return Integer.parseInt(strIds[new Random().nextInt(strIds.length)][0]);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getRandomEntry: " + ex);
		}
		return 0;
	}

	/**
	 * Returns the entry's type, "" when there is no such entry.
	 */
	public String getEntryType(int intEntryIdIn) {
		try {
			String[][] strType = new DataAccessClass(gui).retrieveData("SELECT ENTRY_TYPE_FK FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intEntryIdIn);
			if (strType.length != 0) return strType[0][0];
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getEntryType: " + ex);
		}
		return "";
	}

	/**
	 * Starts a new entry under a parent entry or translator node.
	 */
	public void createSubEntry(int intParentId, boolean blnFromLineDialog) {
		try {
			if (intParentId == 0) return;		// an unsaved entry has no sub-entries
			// the line dialog, opened by choosing the type Line Translation, makes the new entry
			// being written the line translation; otherwise the open entry is saved and a new one starts
			if (!blnFromLineDialog || intEntryId != 0) {
				newEntry();
				if (intEntryStatus == 2) return;		// a save that failed its checks keeps the entry
			}
			// under a translator node a Hexagram Translation, under one of those a Line Translation,
			// under any other entry an entry of the parent's type
			String strType = intParentId <= -100 ? "Hexagram Translation" : getEntryType(intParentId);
			if (strType.equals("Hexagram Translation") && intParentId > 0) strType = "Line Translation";
			// Set after newEntry, whose clearEntry resets it to 0; set before, it would be lost.
			intPendingParentId = intParentId;
			// The combo change here is no user change of type, so changeEntryType and its line
			// dialog do not run again.
			blnRetrievingEntryRecord = true;
			gui.cmbType.setSelectedItem(strType);
			blnRetrievingEntryRecord = false;
			// The translation panel reads intPendingParentId, so the panel is built after it is
			// set, and it preselects the translator and hexagram of the parent. For example, a
			// parent of -103 gives a Hexagram Translation with translator 3.
			if (strType.endsWith(" Translation")) setRHSideBarPanels(strType.equals("Line Translation") ? 3 : 2);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.createSubEntry: " + ex);
		} finally {
			blnRetrievingEntryRecord = false;
		}
	}

	/**
	 * Moves the open entry and its whole thread to the recycle bin.
	 */
	public void recycleEntry() {
		try {
			if (intEntryId == 0) {
				JOptionPane.showMessageDialog(gui, getHtmlStyle(gui.fntLabels) + "This entry has not been saved,<br/>so it is not in the journal to recycle." + getHtmlStyle(null),
						"Recycle Entry", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// The entry is saved before it is recycled, so its last edits go to the bin with it.
			saveEntry();
			if (intEntryStatus == 2) return;		// a save that failed its checks keeps the entry
			DataAccessClass dac = new DataAccessClass(gui);
			// getChildEntries returns the entry itself first and then all its descendants, and
			// every one of them is flagged.
			for (int intId : getChildEntries(intEntryId))
				dac.runSQL("UPDATE TBL_ENTRIES SET RECYCLE_BIN = TRUE WHERE ENTRY_ID_PK = ?", intId);
			// The tree, calendar, entry list and tag cloud each read the change again.
			gui.treEntries.placeInRecycleBinNode(intEntryId);
			gui.treCalendar.getEntryTreeNodes(gui.treCalendar.getTreeRoot());
			updateEntryTable();
			gui.tcd.populateTagCloud(false);
			// The status is now 3, so newEntry's saveEntry writes nothing and the screen clears
			// for a new entry.
			newEntry();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.recycleEntry: " + ex);
		}
	}

	/**
	 * Opens the recycle bin window the first time; afterwards its callers show it again.
	 */
	public void openRecycleBin() {
		try {
			gui.recBin.createForm();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.openRecycleBin: " + ex);
		}
	}

	/**
	 * Recycles or restores a translator with all its translations; the tree is moved by the caller.
	 */
	public void recycleTranslator(int intTranslatorNodeId, boolean blnRecycle) {
		try {
			DataAccessClass dac = new DataAccessClass(gui);
			// Translator node ids are -100 - id, so node -103 gives abs(-103 + 100) = 3.
			dac.runSQL("UPDATE TBL_TRANSLATORS SET RECYCLE_BIN = ? WHERE TRANSLATOR_ID_PK = ?", blnRecycle, Math.abs(intTranslatorNodeId + 100));
			// For a node id, getChildEntries returns only the translations, since the node itself
			// is no entry.
			for (int intId : getChildEntries(intTranslatorNodeId))
				dac.runSQL("UPDATE TBL_ENTRIES SET RECYCLE_BIN = ? WHERE ENTRY_ID_PK = ?", blnRecycle, intId);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.recycleTranslator: " + ex);
		}
	}

	/**
	 * Deletes a recycled translator for good, with its translations and their images, and takes
	 * its node out of the tree.
	 */
	public void deleteTranslator(int intTranslatorNodeId, DefaultTreeModel dtm, DefaultMutableTreeNode nde) {
		try {
			if (JOptionPane.showConfirmDialog(gui, getHtmlStyle(gui.fntLabels) + "You are about to delete the translator " + nde
					+ "<br/>and all the translations in the journal by this translator.<br/>Do you want to proceed?" + getHtmlStyle(null),
					"Delete Translator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) return;
			DataAccessClass dac = new DataAccessClass(gui);
			// The ids are taken before any row is deleted, because they are found through the
			// translation rows that the deletes remove.
			int[] intEntryIds = getChildEntries(intTranslatorNodeId);
			// deleting an entry also deletes its formatting, tags, links, images and translation rows
			for (int intId : intEntryIds) {
				gui.recBin.deleteImageFiles(intId, dac);
				dac.runSQL("DELETE FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intId);
			}
			dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = ?", Math.abs(intTranslatorNodeId + 100));
			if (!nde.toString().equals("Dummy Node")) dtm.removeNodeFromParent(nde);
			// When the open entry was one of those deleted, the screen moves on to a new entry.
			if (Arrays.stream(intEntryIds).anyMatch(intId -> intId == intEntryId)) newEntry();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.deleteTranslator: " + ex);
		}
	}

	/**
	 * Returns the entry and all its descendants; for a translator node, its translations.
	 */
	public int[] getChildEntries(int intEntryIdIn) {
		try {
			// SubEntryRetrievalClass gathers the descendants, which come back as an array.
			SubEntryRetrievalClass serc = new SubEntryRetrievalClass(gui);
			serc.retrieve(intEntryIdIn);
			int[] intDescendants = serc.getSubEntryArray();
			if (intEntryIdIn <= 0) return intDescendants;		// a translator node is no entry
			// For example, entry 12 with descendants {15, 20} gives {12, 15, 20}.
			int[] intThread = new int[intDescendants.length + 1];
			intThread[0] = intEntryIdIn;
			System.arraycopy(intDescendants, 0, intThread, 1, intDescendants.length);
			return intThread;
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getChildEntries: " + ex);
		}
		// On failure an empty array comes back, so loops over it do nothing.
		return new int[0];
	}

	/**
	 * Returns the direct children of an entry or translator node.
	 */
	public int[] retrieveChildEntries(int intId) {
		try {
			DataAccessClass dac = new DataAccessClass(gui);
			String[][] strIds = new String[0][];
			// a Hexagram Translation's CHILD_OF is its translator's id + 100, which may also be an
			// entry's id: translations are found through their translator only
			if (intId > 0)
				strIds = dac.retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES WHERE CHILD_OF = ? "
						+ "AND ENTRY_TYPE_FK != 'Hexagram Translation' ORDER BY ENTRY_ID_PK", intId);
			else if (intId <= -100)
				strIds = dac.retrieveData("SELECT ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = ? "
						+ "ORDER BY ENTRY_ID_CROSS_REF", Math.abs(intId + 100));
			// An id from -99 to 0, a base node, matches neither branch and gives an empty array.
			return Arrays.stream(strIds).mapToInt(strId -> Integer.parseInt(strId[0])).toArray();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.retrieveChildEntries: " + ex);
		}
		return new int[0];
	}

	/**
	 * Returns {first name, surname} of a translator.
	 */
	public String[] getTranslatorName(int intTranslatorId) {
		try {
			String[][] strName = new DataAccessClass(gui).retrieveData("SELECT FIRST_NAME, SURNAME FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = ?", intTranslatorId);
			if (strName.length != 0) return strName[0];
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getTranslatorName: " + ex);
		}
		// An unknown id gives two empty strings, so the result always has two elements.
		return new String[] {"", ""};
	}

	/**
	 * The user chose another type: the entry has changed.
	 */
	private void changeEntryType() {
		// Any choice of type marks the entry changed first.
		buttonPhase(2);
		// the right sidebar for the new type
		if ("Hexagram Translation".equals(gui.getEntryTypeValue())) {
			setRHSideBarPanels(2);
		} else if ("Line Translation".equals(gui.getEntryTypeValue())) {
			if (intEntryId != 0) {		// a saved entry keeps its type: the line translation starts as a new entry
				blnRetrievingEntryRecord = true;
				// The combo goes back to the saved type, and the raised flag keeps actionPerformed
				// from treating this as a new change.
				gui.cmbType.setSelectedItem(getEntryType(intEntryId));
				blnRetrievingEntryRecord = false;
			}
			new LineDataDialog(gui);		// its Create calls createSubEntry under the hexagram translation chosen
		}
	}

	/**
	 * Saves the open entry and opens the one in the clicked row of the entry list.
	 */
	private void openListEntry(int intRow) {
		try {
			if (intRow < 0) return;		// below the last row
			gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The id is read before the save, as the save's refresh may replace the list's rows
			// and move the row.
			int intId = Integer.parseInt(strTableDataIndex[0][intRow][0]);
			saveEntry();
			if (intEntryStatus != 2) getEntryRecord(intId);		// a save that failed its checks keeps the entry
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.openListEntry: " + ex);
		} finally {
			gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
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
			// Always the unfiltered list, so any filter or search is dropped.
			fillEntryList(ENTRY_LIST_SQL + NOT_RECYCLED + ENTRY_LIST_ORDER);
			// The recycle bin list exists only once its window has been built.
			if (gui.recBin != null && gui.recBin.jtbRecycleList != null) {
				// Recycled entries of every type, translations included, since NO_TRANSLATIONS is
				// left out here. This query is not remembered for refreshEntryList.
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
		try {
			// strAnd is placed after NOT_IN_BIN as it stands, so it must begin with AND; no
			// parameters are bound. Translations are not excluded here.
			fillEntryList(ENTRY_LIST_SQL + NOT_IN_BIN + " " + strAnd + ENTRY_LIST_ORDER);
			showSelectedInEntryView(intEntryId);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.updateEntryTable: " + ex);
		}
	}

	/**
	 * Shows the entries that match the search clauses in strAnd, which may name tags, cast
	 * hexagrams and trigrams.
	 */
	public void updateEntryTable(String strAnd, boolean blnIsYijingReadingsSearch, boolean blnIsTrigramSearch) {
		try {
			// The same as above, with the tag, hexagram and trigram joins in front of the WHERE
			// clause.
			fillEntryList(getTaggedEntrySQL(blnIsYijingReadingsSearch, blnIsTrigramSearch) + NOT_IN_BIN + " " + strAnd + ENTRY_LIST_ORDER);
			showSelectedInEntryView(intEntryId);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.updateEntryTable: " + ex);
		}
	}

	/**
	 * The entry list query joined to the tags and, for a search by cast, to the hexagrams of the
	 * readings and their trigrams; an entry found through several rows is listed once.
	 */
	private String getTaggedEntrySQL(boolean blnIsYijingReadingsSearch, boolean blnIsTrigramSearch) {
		// DISTINCT is needed because each tag, hexagram or trigram row repeats its entry. The LEFT
		// join keeps untagged entries, while the INNER joins keep only entries that have cast
		// rows.
		String strSQL = ENTRY_LIST_SQL.replace("SELECT", "SELECT DISTINCT")
				+ "LEFT OUTER JOIN JNK_ENTRY_TAGS ON JNK_ENTRY_TAGS.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK ";
		if (blnIsYijingReadingsSearch || blnIsTrigramSearch)
			strSQL += "INNER JOIN JNK_READINGS_HEXAGRAMS ON JNK_READINGS_HEXAGRAMS.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK ";
		if (blnIsTrigramSearch)
			strSQL += "INNER JOIN JNK_HEXAGRAMS_TRIGRAMS ON JNK_HEXAGRAMS_TRIGRAMS.HEXAGRAM_ID_FK = JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK ";
		return strSQL;
	}

	/**
	 * Selects the entry in the entry list and scrolls to it; nothing is selected when the list
	 * does not hold it.
	 */
	public void showSelectedInEntryView(int intEntryIdIn) {
		try {
			// Cleared first, so an entry not in the list, such as a new one with id 0, leaves no
			// row selected.
			gui.jtbEntryList.clearSelection();
			for (int i = 0; i < strTableDataIndex[0].length; i++)
				if (strTableDataIndex[0][i][0].equals(String.valueOf(intEntryIdIn))) {
					gui.jtbEntryList.setRowSelectionInterval(i, i);
					gui.jtbEntryList.scrollRectToVisible(gui.jtbEntryList.getCellRect(i, 0, true));
					break;
				}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.showSelectedInEntryView: " + ex);
		}
	}

	/**
	 * Filters the entry list by the filter box: titles, and the entry text and tags when the
	 * journal settings include them.
	 */
	private void filterEntryList() {
		try {
			// One settings row is read: [0] says whether the entry text is searched, [1] whether
			// the tags are.
			String[] strSettings = new DataAccessClass(gui).retrieveData("SELECT INCLUDE_ENTRY_TEXT_IN_FILTER, INCLUDE_TAGS_IN_FILTER FROM TBL_JOURNAL_SETTINGS")[0];
			boolean blnTags = Boolean.parseBoolean(strSettings[1]);
			// The same ' to ´ swap as writeEntry makes on save, with upper case on both sides for
			// a match that ignores case; for example, typing it's finds IT´S.
			String strLike = "%" + gui.txfFilter.getText().replace("'", "´").toUpperCase() + "%";
			// The OR clauses are grouped in a bracket, closed where the query is put together, so
			// they cannot get round the NOT_IN_BIN condition.
			String strAnd = NO_TRANSLATIONS + "AND (UPPER(TBL_ENTRIES.TITLE) LIKE ?";
			List<Object> lstParams = new ArrayList<>(Arrays.asList(strLike));
			if (Boolean.parseBoolean(strSettings[0])) {
				strAnd += " OR UPPER(TBL_ENTRIES.ENTRY) LIKE ?";
				lstParams.add(strLike);
			}
			if (blnTags) {
				strAnd += " OR UPPER(JNK_ENTRY_TAGS.TAG_NAME_FK) LIKE ?";
				lstParams.add(strLike);
			}
			// The tag join is added only when the tags are searched, because otherwise the tag
			// column has no table in the query.
			fillEntryList((blnTags ? getTaggedEntrySQL(false, false) : ENTRY_LIST_SQL) + NOT_IN_BIN + strAnd + ")" + ENTRY_LIST_ORDER, lstParams.toArray());
			showSelectedInEntryView(intEntryId);
			gui.btnRemoveFilter.setEnabled(true);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.filterEntryList: " + ex);
		}
	}

	/**
	 * Fills the entry list from a query, which is kept so that the list can be read again.
	 */
	private void fillEntryList(String strSQL, Object... objParams) {
		strEntryListSQL = strSQL;
		objEntryListParams = objParams;
		setEntryTable(new DataAccessClass(gui).retrieveData(strSQL, objParams));
	}

	/**
	 * Reads the entry list again with its query, so that a filter or search stays; when its rows
	 * have changed, the open entry is selected again.
	 */
	private void refreshEntryList() {
		try {
			String[][] strRows = new DataAccessClass(gui).retrieveData(strEntryListSQL, objEntryListParams);
			// deepEquals compares every cell, so an unchanged list is not set again, which would
			// clear the user's selection and scroll position.
			if (!Arrays.deepEquals(strRows, strTableDataIndex[0])) {
				setEntryTable(strRows);
				showSelectedInEntryView(intEntryId);
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.refreshEntryList: " + ex);
		}
	}

	private void setEntryTable(String[][] strRows) {
		DefaultTableModel dtmRows = getEntryTableModel(strRows);	// before the index, so that a failed query leaves both as they were
		strTableDataIndex[0] = strRows;
		gui.jtbEntryList.setModel(dtmRows);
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
		// The caller's flag is kept and put back, not just lowered, since newEntry calls this with
		// the flag raised.
		boolean blnRetrieving = blnRetrievingEntryRecord;
		try {
			blnRetrievingEntryRecord = true;		// filling the list is no change of type by the user
			gui.cmbType.removeAllItems();
			for (String strType : new DataAccessClass(gui).retrieveComboList("SELECT TYPE_PK FROM TBL_ENTRY_TYPE"))
				gui.cmbType.addItem(strType);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.populateTypeList: " + ex);
		} finally {
			blnRetrievingEntryRecord = blnRetrieving;
		}
	}

	//---------------------------------------------------------------- TAGS ----------------------------------------------------------------//

	/**
	 * Fills the tag database list, filtered by the filter box and setting when asked.
	 */
	public void populateTagList(boolean blnFiltered) {
		try {
			String strSQL = "SELECT TAG_NAME_PK FROM TBL_TAGS";
			// Lower-cased to match the names, which checkTagName stores in lower case.
			String strFilter = gui.txfTagFilter.getText().toLowerCase();
			DataAccessClass dac = new DataAccessClass(gui);
			// Setting 0 keeps names that start with the filter ('lov' gives 'lov%'), setting 1
			// names that contain it ('%lov%'), and setting 2 the system tags starting with #, with
			// no filter text.
			if (!blnFiltered)
				strTagListIndex = dac.retrieveData(strSQL + " ORDER BY TAG_NAME_PK");
			else if (gui.cmbTagFilterSetting.getSelectedIndex() == 2)
				strTagListIndex = dac.retrieveData(strSQL + " WHERE TAG_NAME_PK LIKE '#%' ORDER BY TAG_NAME_PK");
			else
				strTagListIndex = dac.retrieveData(strSQL + " WHERE TAG_NAME_PK LIKE ? ORDER BY TAG_NAME_PK",
						(gui.cmbTagFilterSetting.getSelectedIndex() == 1 ? "%" : "") + strFilter + "%");
			gui.jtbTagList.setModel(new DefaultTableModel(strTagListIndex, new Object[] {"Tag"}));
			// The row height follows the table font, plus 4 pixels.
			gui.jtbTagList.setRowHeight(gui.jtbTagList.getFontMetrics(gui.fntTableText).getHeight() + 4);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.populateTagList: " + ex);
		}
	}

	/**
	 * Fills the tag box's list with the user's tags (the casts write the system tags); the box
	 * keeps its text, or its placeholder.
	 */
	public void populateTagBox() {
		try {
			// The editor's text is read before the model changes and is put back after it.
			Object objText = gui.cmbAddTag.getEditor().getItem();
			gui.cmbAddTag.setModel(new DefaultComboBoxModel<>(Arrays.stream(new DataAccessClass(gui).retrieveData(
					"SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK NOT LIKE '#%' ORDER BY TAG_NAME_PK")).map(strRow -> strRow[0]).toArray(String[]::new)));
			// Index -1, so no tag shows as chosen until the user picks one.
			gui.cmbAddTag.setSelectedIndex(-1);
			gui.cmbAddTag.getEditor().setItem(objText);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.populateTagBox: " + ex);
		}
	}

	/**
	 * Returns the names of the open entry's tags.
	 */
	public String[] getEntryTagDataForPopup() {
		try {
			// For a new entry (id 0) no row matches, and the result is empty.
			String[][] strTags = new DataAccessClass(gui).retrieveData("SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ? ORDER BY TAG_NAME_FK", intEntryId);
			String[] strNames = new String[strTags.length];
			for (int i = 0; i < strTags.length; i++)
				strNames[i] = strTags[i][0];
			return strNames;
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getEntryTagDataForPopup: " + ex);
			return new String[0];
		}
	}

	/**
	 * The tag buttons and the items of the tag popups.
	 */
	private void tagAction(ActionEvent e) {
		try {
			Object objSource = e.getSource();
			String strCommand = e.getActionCommand();
			// The button next to the box takes the typed text; Add Tag takes the tag selected in
			// the list.
			if (objSource == gui.btnAddTagCTA) {
				addTagToEntry(String.valueOf(gui.cmbAddTag.getEditor().getItem()));
			} else if (objSource == gui.btnAddTag) {
				addTagToEntry(getSelectedTag());
			} else if (objSource == gui.btnCreateTag) {
				String strTag = checkTagName(JOptionPane.showInputDialog(gui, getHtmlStyle(gui.fntLabels) + "Name of the new tag:" + getHtmlStyle(null),
						"Create Tag", JOptionPane.PLAIN_MESSAGE), true);
				if (strTag == null) return;
				new DataAccessClass(gui).runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK, RECYCLE_BIN) VALUES (?, FALSE)", strTag);
				refreshTags();
			} else if (objSource == gui.btnEditTag) {
				editTag(getSelectedTag());
			} else if (objSource == gui.btnDeleteTag) {
				deleteTag(getSelectedTag());
			} else if (objSource == gui.btnTagInfo) {
				showTagInfo();
			} else if (objSource == gui.mItemRemoveTag) {
				removeTagFromEntry(strCommand);						// "Remove tag from entry": the command is the tag
			} else if (gui.mItemTags != null && Arrays.asList(gui.mItemTags).contains(objSource)) {
				// The same tag items serve two popups, told apart by the component that opened
				// them.
				if (gui.popEntryTags.getInvoker() == gui.btnRemoveTag) {
					// "remove " is 7 characters, so "remove dreams" gives "dreams".
					removeTagFromEntry(strCommand.substring(7));	// "remove <tag>"
				} else {
					// a tag of "View Tags": the menu to take it off the entry, where the pointer is
					java.awt.Point ptMouse = java.awt.MouseInfo.getPointerInfo().getLocation();
					javax.swing.SwingUtilities.convertPointFromScreen(ptMouse, gui.lblTags);
					gui.createTagPopup(strCommand, ptMouse.x, ptMouse.y, gui.lblTags);
				}
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.tagAction: " + ex);
		}
	}

	/**
	 * Tags the open entry, which is saved first; a new tag name goes into the tag database.
	 */
	private void addTagToEntry(String strTag) {
		try {
			// An empty box, or one showing only the placeholder, adds nothing.
			if (strTag == null || strTag.trim().isEmpty() || strTag.equals(TAG_PLACEHOLDER)) return;
			// A changed entry is saved first. A new entry that fails its checks keeps id 0 and is
			// refused below.
			saveEntry();
			if (intEntryId == 0) {
				showTagMessage("Please save the entry before tagging it.");
				return;
			}
			// false lets an existing tag through, as that tag is only linked to the entry.
			strTag = checkTagName(strTag, false);
			if (strTag == null) return;
			DataAccessClass dac = new DataAccessClass(gui);
			if (!tagExists(strTag))
				dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK, RECYCLE_BIN) VALUES (?, FALSE)", strTag);
			// The link is added only once for each entry and tag.
			if (dac.retrieveData("SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ? AND TAG_NAME_FK = ?", intEntryId, strTag).length == 0)
				dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (?, ?)", intEntryId, strTag);
			// The box goes back to its placeholder, or to empty while it has the focus.
			setTagPlaceholder();
			refreshTags();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.addTagToEntry: " + ex);
		}
	}

	/**
	 * Takes a tag off the open entry; the tags that casts write stay.
	 */
	private void removeTagFromEntry(String strTag) {
		try {
			if (isSystemTag(strTag, "removed")) return;
			// With id 0 no row matches, so nothing is removed.
			new DataAccessClass(gui).runSQL("DELETE FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ? AND TAG_NAME_FK = ?", intEntryId, strTag);
			refreshTags();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.removeTagFromEntry: " + ex);
		}
	}

	/**
	 * Renames a tag of the database; its entries keep it. The links cannot follow a changed key
	 * (ON UPDATE RESTRICT), so they move to a new tag row and the old row goes.
	 */
	private void editTag(String strOldTag) {
		try {
			if (strOldTag == null) return;
			if (isSystemTag(strOldTag, "renamed")) return;
			String strName = (String) JOptionPane.showInputDialog(gui, getHtmlStyle(gui.fntLabels) + "New name of the tag \"" + strOldTag + "\":"
					+ getHtmlStyle(null), "Edit Tag", JOptionPane.PLAIN_MESSAGE, null, null, strOldTag);
			// The new name is compared after trimming and lower-casing, as checkTagName would
			// store it; for example, ' Dreams ' for the tag dreams counts as unchanged.
			if (strName == null || strName.trim().toLowerCase().equals(strOldTag)) return;		// cancelled or unchanged
			// true: the new name must not exist yet, so two tags are never merged.
			String strTag = checkTagName(strName, true);
			if (strTag == null) return;
			DataAccessClass dac = new DataAccessClass(gui);
			// The order matters: the new row must exist before the links point at it, and the old
			// row can go only once no link points at it.
			dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK, RECYCLE_BIN) VALUES (?, FALSE)", strTag);
			dac.runSQL("UPDATE JNK_ENTRY_TAGS SET TAG_NAME_FK = ? WHERE TAG_NAME_FK = ?", strTag, strOldTag);
			dac.runSQL("DELETE FROM TBL_TAGS WHERE TAG_NAME_PK = ?", strOldTag);
			refreshTags();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.editTag: " + ex);
		}
	}

	/**
	 * Deletes a tag of the database once the user confirms; its links to entries go with it
	 * (ON DELETE CASCADE).
	 */
	private void deleteTag(String strTag) {
		try {
			if (strTag == null) return;
			if (isSystemTag(strTag, "deleted")) return;
			// The count appears in the confirmation, for example: "It is taken off the entries
			// that have it: 4."
			String strCount = new DataAccessClass(gui).retrieveData("SELECT COUNT(*) FROM JNK_ENTRY_TAGS WHERE TAG_NAME_FK = ?", strTag)[0][0];
			if (JOptionPane.showConfirmDialog(gui, getHtmlStyle(gui.fntLabels) + "Delete the tag \"" + strTag + "\"?<br/>It is taken off the entries that have it: "
					+ strCount + "." + getHtmlStyle(null), "Delete Tag", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
			new DataAccessClass(gui).runSQL("DELETE FROM TBL_TAGS WHERE TAG_NAME_PK = ?", strTag);
			refreshTags();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.deleteTag: " + ex);
		}
	}

	/**
	 * Opens the Tag Information form of the tag selected in the tag list, in place of any open one.
	 */
	private void showTagInfo() {
		try {
			String strTag = getSelectedTag();
			if (strTag == null) return;
			gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				gui.ti.dispose();
			} catch (NullPointerException npe) {}	// none open yet
			gui.ti = new TagInfo(strTag, gui);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.showTagInfo: " + ex);
		} finally {
			gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Returns the tag selected in the tag list; null, after a message, when none is.
	 */
	private String getSelectedTag() {
		try {
			int intRow = gui.jtbTagList.getSelectedRow();
			// The row index maps straight into strTagListIndex, which holds the list's rows in the
			// same order.
			if (intRow >= 0) return strTagListIndex[intRow][0];
			showTagMessage("Please select a tag in the Tag Database List.");
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getSelectedTag: " + ex);
		}
		return null;
	}

	/**
	 * Returns the name lower-cased and trimmed when it can be a tag name: at most 50 characters,
	 * not starting with # (the system's) and, for a new tag, not yet in the database. Otherwise
	 * null, after a message; an empty name is null without one.
	 */
	private String checkTagName(String strName, boolean blnNewTag) {
		try {
			// Empty or cancelled input ends quietly; JOptionPane.showInputDialog returns null on
			// cancel.
			if (strName == null || strName.trim().isEmpty()) return null;
			String strTag = strName.trim().toLowerCase();
			String strMessage = null;
			// The checks run in order and only the first failure is reported; for example, '#Mine'
			// becomes '#mine' and is refused as a system tag name.
			if (strTag.length() > 50) strMessage = "The tag name is too long:<br/>it can hold up to 50 characters.";
			else if (strTag.startsWith("#")) strMessage = "Tag names starting with # are kept for the system tags.";
			else if (blnNewTag && tagExists(strTag))
				strMessage = "The tag \"" + strTag + "\" already exists.";
			if (strMessage == null) return strTag;
			showTagMessage(strMessage);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.checkTagName: " + ex);
		}
		return null;
	}

	private boolean tagExists(String strTag) {
		return new DataAccessClass(gui).retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK = ?", strTag).length != 0;
	}

	/**
	 * True, after a message, for a system tag (starting with #): the casts write them.
	 */
	private boolean isSystemTag(String strTag, String strAction) {
		// strAction ends the message, giving for example "cannot be removed by hand".
		if (!strTag.startsWith("#")) return false;
		showTagMessage("System tags (starting with #) are written by the casts<br/>and cannot be " + strAction + " by hand.");
		return true;
	}

	private void showTagMessage(String strMessage) {
		JOptionPane.showMessageDialog(gui, getHtmlStyle(gui.fntLabels) + strMessage + getHtmlStyle(null), "Tags", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The tag list (as its filter controls stand: without a filter text it shows all the tags),
	 * the tag box, the tag cloud and the open entry's tags show the tags as they now are.
	 */
	private void refreshTags() {
		try {
			gui.txpTags.setText(String.join(", ", getEntryTagDataForPopup()));
			// true keeps the list's current filter controls in force.
			populateTagList(true);
			populateTagBox();
			gui.tcd.populateTagCloud(false);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.refreshTags: " + ex);
		}
	}

	/**
	 * Mouse-over popups: the full text of the small filter combos, and of the tag buttons that
	 * setTagButtonFormat has shortened (screens narrower than 1280).
	 */
	private void mouseOver(MouseEvent e) {
		try {
			Object objSource = e.getSource();
			// Both filter combos show their selected item in full on mouse-over.
			if (objSource == gui.cmbTagFilterSetting || objSource == gui.tcd.cmbTagTypeFilterTcf) {
				javax.swing.JComboBox cmb = (javax.swing.JComboBox) objSource;
				gui.createComboMouseOver(String.valueOf(cmb.getSelectedItem()), e.getX(), e.getY(), cmb);
			} else if (Arrays.asList(getTagButtons()).contains(objSource)) {
				// TAG_BUTTON_TEXTS and getTagButtons share one order, so a button's index gives
				// its full text.
				String strText = TAG_BUTTON_TEXTS[Arrays.asList(getTagButtons()).indexOf(objSource)];
				// A popup appears only when the shown text differs from the full text, that is,
				// after setTagButtonFormat.
				if (!strText.equals(((JButton) objSource).getText())) gui.createTagMouseOver(strText, e.getX(), e.getY(), (JButton) objSource);
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.mouseOver: " + ex);
		}
	}

	static final String[] TAG_BUTTON_TEXTS = {"Add Tag", "Remove Tag", "Create Tag", "Edit Tag", "Delete Tag", "Tag Info"};	// their full texts

	private JButton[] getTagButtons() {
		// The same order as TAG_BUTTON_TEXTS and as the short names in setTagButtonFormat.
		return new JButton[] {gui.btnAddTag, gui.btnRemoveTag, gui.btnCreateTag, gui.btnEditTag, gui.btnDeleteTag, gui.btnTagInfo};
	}

	/**
	 * The placeholder shows in the tag box while the user is not typing in it.
	 */
	private void setTagPlaceholder() {
		// Inside the box, which has the focus, the placeholder would be typed over, so the box is
		// emptied instead.
		boolean blnTyping = gui.cmbAddTag.getEditor().getEditorComponent().isFocusOwner();
		gui.cmbAddTag.getEditor().setItem(blnTyping ? "" : TAG_PLACEHOLDER);
		gui.cmbAddTag.getEditor().getEditorComponent().setForeground(blnTyping ? Color.BLACK : Color.LIGHT_GRAY);
	}

	/**
	 * Shorter tag buttons for screens narrower than 1280; their full names show on mouse-over.
	 */
	public void setTagButtonFormat() {
		try {
			JButton[] btnTags = getTagButtons();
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
			// Set in the UI defaults for tables made later, and on the entry list when it is
			// already built.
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
		int[] intDividers = getStandardDividers();
		gui.splPan.setDividerLocation(intDividers[0]);
		gui.splPanNested.setDividerLocation(intDividers[1]);
	}

	/**
	 * Returns the standard places of the left and the right divider for this screen.
	 */
	private int[] getStandardDividers() {
		int intScreenWidth = showScreenSize().width;
		// Integer division comes first, so the width is cut to whole hundreds: a width of 1920
		// gives 19 * 28 = 532, not 537.6.
		int intLHDividerLocation = intScreenWidth / 100 * 28;
		// The right divider follows the same way: (1920 - 532) / 100 * 66 = 13 * 66 = 858.
		return new int[] {intLHDividerLocation, ((intScreenWidth - intLHDividerLocation) / 100) * 66};
	}

	/**
	 * Sizes the lists and the right sidebar to the space that the dividers leave them.
	 */
	public void setComponentSizes() {
		try {
			Dimension dimScreen = showScreenSize();
			int intLeft = gui.splPan.getDividerLocation();
			intRight = gui.splPanNested.getDividerLocation();
			// For example, 1920 wide with dividers at 532 and 858 leaves 530 for the right
			// sidebar.
			intRH = dimScreen.width - intLeft - intRight;
			// Math.max keeps every width at 0 or more when a divider is dragged far to one side.
			gui.scrEntryList.setPreferredSize(new Dimension(Math.max(intLeft - 30, 0), dimScreen.height - 330));
			gui.tpanRH.setPreferredSize(new Dimension(Math.max(intRH - 30, 0), dimScreen.height - 170));
			gui.scrTagList.setPreferredSize(new Dimension(Math.max(intRH / 2 - 40, 0), dimScreen.height - 420));
			gui.cmbTagFilterSetting.setPreferredSize(new Dimension(Math.max(intRH / 2 - 40, 0), gui.cmbTagFilterSetting.getPreferredSize().height));	// as wide as the list above it, beside the tag buttons
			gui.scrTagCloud.setPreferredSize(new Dimension(Math.max(intRH - 60, 0), dimScreen.height - 400));
			gui.scrTagCloud.setMinimumSize(gui.scrTagCloud.getPreferredSize());		// kept where the cloud's filter is wider than a narrow sidebar
			gui.jtbEntryList.setRowHeight(gui.jtbEntryList.getFontMetrics(gui.fntTableText).getHeight() + 4);
			if (gui.panYijingCast != null)		// the cast's text takes the sidebar's width, as when YijingCastPanel was built
				gui.panYijingCast.scrHText.setMinimumSize(new Dimension(Math.max(intRH - 90, 0), gui.panYijingCast.scrHText.getMinimumSize().height));
			gui.panLHSideBar.revalidate();
			gui.panRHSideBar.revalidate();
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.setComponentSizes: " + ex);
		}
	}

	/**
	 * Returns the width of the right sidebar; while it is hidden, the width that the standard
	 * dividers give it.
	 */
	public int getRHWidth() {
		try {
			// A positive intRH is the measured width; otherwise the standard gives 1920 - 532 -
			// 858 = 530.
			if (intRH > 0) return intRH;
			int[] intDividers = getStandardDividers();
			return showScreenSize().width - intDividers[0] - intDividers[1];
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getRHWidth: " + ex);
			return intRH;
		}
	}

	/**
	 * Fills the right sidebar's tabs: mode 0 is the standard set, to cast and to work with tags;
	 * 1 for a Yijing Reading, 2 a Hexagram Translation, 3 a Line Translation.
	 */
	public void setRHSideBarPanels(int intMode) {
		try {
			// All the tabs are removed first, and the two tag tabs are then added last in every
			// mode.
			gui.tpanRH.removeAll();
			if (intMode == 1) addYijingReadingPanels();
			else if (intMode == 2 || intMode == 3) addTranslationPanel(intMode == 3);
			else gui.tpanRH.add("Create New Cast", gui.createEntryMethodPanel());
			gui.tpanRH.add("Tag Database List", gui.getTagListPanel());
			gui.tpanRH.add("Tag Cloud", gui.getTagCloudPanel());
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.setRHSideBarPanels: " + ex);
		}
	}

	/**
	 * Mode 1: the panels of a Yijing Reading: its cast and the cast history of its primary
	 * hexagram; while it has no cast, the standard tab to cast it.
	 */
	private void addYijingReadingPanels() {
		try {
			List<String> lstTypes = Arrays.asList("PRIMARY", "RELATING", "YIN_PATTERN_OF_CHANGE", "YANG_PATTERN_OF_CHANGE", "NUCLEAR", "CONTRASTING", "OPPOSITE");
			int[] intHexagrams = new int[lstTypes.size()];		// 0 for a type the cast has no row of: no relating hexagram when it is unchanging
			for (String[] strRow : new DataAccessClass(gui).retrieveData("SELECT TYPE, HEXAGRAM_ID_FK FROM JNK_READINGS_HEXAGRAMS WHERE ENTRY_ID_FK = ?", intEntryId))
				if (lstTypes.contains(strRow[0])) intHexagrams[lstTypes.indexOf(strRow[0])] = Integer.parseInt(strRow[1]);
			// No primary hexagram means there is no cast yet.
			if (intHexagrams[0] == 0) {
				gui.tpanRH.add("Create New Cast", gui.createEntryMethodPanel());
				return;
			}
			gui.panYijingCast = new YijingCastPanel(gui, intHexagrams[0], intHexagrams[1], intHexagrams[2], intHexagrams[3], intHexagrams[4], intHexagrams[5], intHexagrams[6]);
			gui.panCastHistory = new VelveVik.CastHistoryPanel(gui, true);		// filled from the open entry's cast
			gui.tpanRH.add("Yijing Cast", gui.panYijingCast);
			gui.tpanRH.add("Cast History", gui.panCastHistory);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.addYijingReadingPanels: " + ex);
		}
	}

	/**
	 * Modes 2 and 3: the panel of a Hexagram or Line Translation.
	 */
	private void addTranslationPanel(boolean blnLineTranslation) {
		// The phase is kept before the panel is built, for the finally below.
		int intStatus = intEntryStatus;
		YijingTranslationPanel ytp = null;
		try {
			ytp = gui.createYijingTranslationPanel(blnLineTranslation);
			gui.tpanRH.add("Yijing Translation", ytp);
			// the translator, hexagram and title or line of the open translation; for a new one, the
			// translator (and hexagram) that its parent gives
			DataAccessClass dac = new DataAccessClass(gui);
			String[][] strRow = new String[0][];
			if (intEntryId != 0)
				strRow = dac.retrieveData(blnLineTranslation ? "SELECT TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK, TBL_LINES.HEXAGRAM_ID_FK, TBL_LINES.LINE_POSITION "
						+ "FROM TBL_LINE_TRANSLATIONS INNER JOIN TBL_LINES ON TBL_LINES.LINE_ID_PK = TBL_LINE_TRANSLATIONS.LINE_ID_FK "
						+ "WHERE TBL_LINE_TRANSLATIONS.ENTRY_ID_CROSS_REF = ?"
						: "SELECT TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE ENTRY_ID_CROSS_REF = ?", intEntryId);
			// With nothing stored yet, a new line translation takes its translator and hexagram
			// from its parent hexagram translation, while a new hexagram translation under node
			// -103 takes only translator 3.
			if (strRow.length == 0 && intPendingParentId > 0)
				strRow = dac.retrieveData("SELECT TRANSLATOR_ID_FK, HEXAGRAM_ID_FK FROM TBL_HEXAGRAM_TRANSLATIONS WHERE ENTRY_ID_CROSS_REF = ?", intPendingParentId);
			else if (strRow.length == 0 && intPendingParentId <= -100)
				strRow = new String[][] {{String.valueOf(-100 - intPendingParentId)}};
			// Neither case applies, so there is nothing to preselect.
			if (strRow.length == 0) return;
			String[] strValues = strRow[0];
			// Raised while the combos are set from here and lowered in the finally.
			ytp.setExternalComboPopulation(true);
			for (int i = 0; i < ytp.getAlTranslatorIndexRecord().size(); i++)
				if (ytp.getAlTranslatorIndexRecord().get(i)[0].equals(strValues[0])) ytp.getCmbTranslator().setSelectedIndex(i + 1);
			// A row with one value (the translator only) stops here.
			if (strValues.length == 1) return;
			// the combos list what is still to translate, so the translation's own items are added
			selectComboItem(ytp.getCmbHexagramNo(), strValues[1]);
			if (blnLineTranslation) {
				// The line positions depend on the translator and the hexagram, so they are built
				// before a line is chosen.
				ytp.createLinePositions(Integer.parseInt(strValues[0]), Integer.parseInt(strValues[1]));
				if (strValues.length == 3) selectComboItem(ytp.getCmbLinePositions(), ytp.getLinePositionName(Integer.parseInt(strValues[2])));
				ytp.getCmbTranslator().setEnabled(false);		// a line translation stays under its hexagram translation
				ytp.getCmbHexagramNo().setEnabled(false);
			} else if (strValues.length == 3) {
				ytp.getTxfHTitleTranslation().setText(strValues[2]);
			}
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.addTranslationPanel: " + ex);
		} finally {
			if (ytp != null) ytp.setExternalComboPopulation(false);
			buttonPhase(intStatus);		// the panel's own settings are no change by the user
		}
	}

	private void selectComboItem(JComboBox cmb, String strItem) {
		try {
			// An item the combo lacks is added first, so that it can be selected.
			if (((DefaultComboBoxModel) cmb.getModel()).getIndexOf(strItem) < 0) cmb.addItem(strItem);
			cmb.setSelectedItem(strItem);
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.selectComboItem: " + ex);
		}
	}

	/**
	 * Returns the translator, hexagram and line (0 for a hexagram) chosen in the Yijing Translation
	 * tab for a translation type, 0 or -1 where nothing is chosen; null for the other types.
	 */
	private int[] getTranslationValues(String strType) {
		if (!strType.endsWith(" Translation")) return null;
		boolean blnLine = strType.equals("Line Translation");
		int[] intValues = {0, 0, blnLine ? -1 : 0};
		try {
			YijingTranslationPanel ytp = gui.getYijingTranslationPanel();
			// The panel must be shown in the sidebar and be of the same kind as the type.
			// Otherwise the unchosen defaults come back, and writeEntry refuses the save.
			if (ytp == null || gui.tpanRH.indexOfComponent(ytp) < 0 || ytp.blnLineTranslation != blnLine) return intValues;
			if (ytp.getCmbTranslator().getSelectedIndex() > 0)
				intValues[0] = ytp.getTranslatorRecordFromIndex(ytp.getCmbTranslator().getSelectedIndex());
			if (ytp.getCmbHexagramNo().getSelectedIndex() > 0)
				intValues[1] = Integer.parseInt(String.valueOf(ytp.getCmbHexagramNo().getSelectedItem()));
			if (blnLine) intValues[2] = ytp.getLinePositionInteger(String.valueOf(ytp.getCmbLinePositions().getSelectedItem()));
		} catch (Exception ex) {
			System.err.println("Error at MainScreenEvents.getTranslationValues: " + ex);
		}
		return intValues;
	}

	/**
	 * Writes the translation row of a saved translation, which points at the entry, so that the
	 * hexagram browser and the Yijing panels show its text for the translator.
	 */
	private void writeTranslationRows(DataAccessClass dac, String strType, String strTitle, int[] intTranslation) throws Exception {
		// The old rows go first, so a changed translator, hexagram or line, or a type changed away
		// from a translation, leaves no stale row behind.
		dac.runSQL("DELETE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE ENTRY_ID_CROSS_REF = ?", intEntryId);
		dac.runSQL("DELETE FROM TBL_LINE_TRANSLATIONS WHERE ENTRY_ID_CROSS_REF = ?", intEntryId);
		if (strType.equals("Hexagram Translation")) {
			// HEXAGRAM_TITLE takes the title's first 50 characters; a 70-character title keeps
			// characters 0 to 49.
			dac.runSQL("INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, ENTRY_ID_CROSS_REF) VALUES (?, ?, ?, ?)",
					intTranslation[0], intTranslation[1], strTitle.substring(0, Math.min(50, strTitle.length())), intEntryId);
			// as the importer writes it: the translator's id + 100
			dac.runSQL("UPDATE TBL_ENTRIES SET CHILD_OF = ? WHERE ENTRY_ID_PK = ?", intTranslation[0] + 100, intEntryId);
		} else if (strType.equals("Line Translation")) {
			dac.runSQL("INSERT INTO TBL_LINE_TRANSLATIONS (TRANSLATOR_ID_FK, LINE_ID_FK, ENTRY_ID_CROSS_REF) VALUES (?, ?, ?)",
					intTranslation[0], dac.getLineId(intTranslation[1], intTranslation[2]), intEntryId);
		}
	}

	/**
	 * Returns the opening of an html text in the font given, or its closing for null.
	 */
	public String getHtmlStyle(Font fnt) {
		// Callers wrap a message as getHtmlStyle(font) + text + getHtmlStyle(null), so JOptionPane
		// renders it as HTML and honours its <br/> breaks.
		if (fnt == null) return "</div></html>";
		return "<html><div style='font-size: " + fnt.getSize() + "; font-family: " + fnt.getName() + ";'>";
	}
}
