/*
 * UI tests for writing and opening entries on the main screen. Every Swing step runs on the event
 * thread through onEdt, and the database is read through query between those tasks, so whatever
 * one task saved can be checked before the next begins. The journal starts once for the class, and
 * later tests see the entries earlier ones saved, so each test keeps the id that its save returns.
 * Entry status, read through getEntryStatus, is 1 for a fresh empty entry, 2 once it has changed
 * and 3 once it is saved or opened, and many checks rest on these values.
 */
package MainScreen;

import static MainScreen.JournalTestSupport.onEdt;
import static MainScreen.JournalTestSupport.query;
import static MainScreen.JournalTestSupport.saveNewEntry;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import global.DateProcessingClass;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Writing and opening entries on the main screen: new, save with its checks, open from the
 * list, tree and calendar, a random reading, inserted images and links, and the window focus.
 */
class EntryEventsTest {

	static MainScreenGui gui;
	/**
	 * Today's date in the form the date field uses, which is the date every new entry starts with.
	 */
	static final String TODAY = new DateProcessingClass().getTodaysDate();

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
	}

	@Test
	void newEntryButtonMenuAndBaseNodeClearTheScreen() throws Exception {
		int intId = saveNewEntry(gui, "Dream", "Old dream", "2020-01-02", "text");
		// Three ways to start a new entry: the toolbar button, the menu item, and selecting the
		// tree node with id -8.
		Runnable[] runNew = {() -> gui.btnNew.doClick(), () -> gui.msmBar.mItemNewEntry.doClick(),
				() -> gui.treEntries.getTree().setSelectionPath(new TreePath(gui.treEntries.getNode(-8, gui.treEntries.getTreeRoot()).getPath()))};
		for (int i = 0; i < runNew.length; i++) {
			String strTitle = "Old dream " + i;
			onEdt(() -> {
				gui.mse.getEntryRecord(intId);
				gui.txfTitle.setText(strTitle);
				// buttonPhase(2) marks the reopened entry as changed, so each new-entry action has
				// to save it before it clears the screen.
				gui.mse.buttonPhase(2);
			});
			onEdt(runNew[i]::run);
			assertEquals(strTitle, query(gui, "SELECT TITLE FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intId)[0][0], "the changed entry is saved first");
			onEdt(() -> {
				assertEquals(0, gui.mse.getEntryId());
				assertEquals(1, gui.mse.getEntryStatus());
				assertEquals("", gui.txfTitle.getText());
				assertEquals(TODAY, gui.txfDate.getText());
				assertEquals("General Journal Entry", gui.cmbType.getSelectedItem());
				assertEquals("", gui.txpEntryText.getText());
				assertFalse(gui.btnSave.isEnabled());
			});
		}
	}

	@Test
	void savedEntryShowsInTheViewsAndOpensFromTheListWithItsFormatting() throws Exception {
		int intId = onEdt(() -> {
			gui.btnNew.doClick();
			gui.txfTitle.setText("Morning's walk");
			// The synthetic key release is what turns the fresh entry into a changed one with
			// status 2.
			gui.txfTitle.dispatchEvent(new KeyEvent(gui.txfTitle, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_K, 'k'));
			assertEquals(2, gui.mse.getEntryStatus());
			gui.txfDate.setText("2021-03-04");
			gui.txpEntryText.setText("By the river. It's cold.");
			SimpleAttributeSet atrBold = new SimpleAttributeSet();
			StyleConstants.setBold(atrBold, true);
			// Offsets 7 to 12 cover 'river'. The word is made bold while its other attributes are
			// kept, because the replace flag is false.
			gui.txpEntryText.select(7, 12);
			gui.txpEntryText.setCharacterAttributes(atrBold, false);
			gui.btnSave.doClick();
			return gui.mse.getEntryId();
		});

		// Apostrophes come back as the acute accent ´ both in the database and on screen, so the
		// stored text differs from what was typed. CHILD_OF -9 and RECYCLE_BIN false are what this
		// new general entry gets.
		assertArrayEquals(new String[] {"General Journal Entry", "2021-03-04", "Morning´s walk", "-9", "By the river. It´s cold.", "false"},
				query(gui, "SELECT ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intId)[0]);
		// Formatting is stored as runs keyed by entry and start index, and the bold run starts at
		// 7.
		assertEquals("true", query(gui, "SELECT BOLD FROM TBL_FORMATTING WHERE ENTRY_ID_FK = ? AND START_INDEX = 7", intId)[0][0]);
		onEdt(() -> {
			assertEquals(3, gui.mse.getEntryStatus());
			assertEquals("Morning´s walk", gui.jtbEntryList.getValueAt(gui.jtbEntryList.getSelectedRow(), 1));
			assertEquals(-9, gui.treEntries.getNodeInfo(gui.treEntries.getNode(intId, gui.treEntries.getTreeRoot())).getChildOf());
			// In the calendar tree the entry sits under a node named for its day, which is '04'
			// for 2021-03-04.
			assertEquals("04", gui.treCalendar.getNode(intId, gui.treCalendar.getTreeRoot()).getParent().toString());
		});

		// Saving another entry moves the screen away, so pressing the list row really has to load
		// the first entry.
		saveNewEntry(gui, "General Journal Entry", "Another", TODAY, "other");
		onEdt(() -> pressListRow(intId));
		onEdt(() -> {
			assertEquals(intId, gui.mse.getEntryId());
			assertEquals("Morning´s walk", gui.txfTitle.getText());
			assertEquals("2021-03-04", gui.txfDate.getText());
			assertEquals("By the river. It´s cold.", gui.txpEntryText.getText());
			StyledDocument sDoc = gui.txpEntryText.getStyledDocument();
			// Offset 8 lies inside 'river' and offset 3 inside 'the', so bold must come back for
			// that run only.
			assertTrue(StyleConstants.isBold(sDoc.getCharacterElement(8).getAttributes()));
			assertFalse(StyleConstants.isBold(sDoc.getCharacterElement(3).getAttributes()));
			assertEquals(3, gui.mse.getEntryStatus());
		});
	}

	@Test
	void saveChecksTitleDateAndLength() throws Exception {
		String strCount = "SELECT COUNT(*) FROM TBL_ENTRIES";
		String strBefore = query(gui, strCount)[0][0];
		// Each pair is a title and a date that must be refused: a blank title, a 251-character
		// title, February 30, month 13, a short date form and an empty date.
		String[][] strBad = {{" ", TODAY}, {"x".repeat(251), TODAY}, {"Bad date", "2021-02-30"}, {"Bad date", "2021-13-01"},
				{"Bad date", "21-1-1"}, {"Bad date", ""}};
		onEdt(() -> gui.btnNew.doClick());
		for (String[] strEntry : strBad) {
			JournalTestSupport.messages.clear();
			onEdt(() -> {
				gui.txfTitle.setText(strEntry[0]);
				gui.txfDate.setText(strEntry[1]);
				gui.txpEntryText.setText("not saved");
				// Save is refused, and New is then pressed on the still-changed entry; the two
				// messages counted below come from this pair of clicks.
				gui.btnSave.doClick();
				gui.btnNew.doClick();
				assertEquals("not saved", gui.txpEntryText.getText(), "a failed save keeps the entry on New Entry");
				assertEquals(2, gui.mse.getEntryStatus());
			});
			assertEquals(2, JournalTestSupport.messages.size(), strEntry[0] + " " + strEntry[1]);
		}
		// None of the refused cases added a row.
		assertEquals(strBefore, query(gui, strCount)[0][0]);
		// The last bad case left an empty date on screen, and replacing it with a real date lets
		// the same entry save.
		onEdt(() -> gui.txfDate.setText("2021-02-28"));
		onEdt(() -> gui.btnSave.doClick());
		assertNotEquals(0, onEdt(() -> gui.mse.getEntryId()));
	}

	@Test
	void entriesOpenFromTheTreeTheCalendarAndTagInfo() throws Exception {
		int intFirst = saveNewEntry(gui, "Looseleaf Entry", "Loose page", TODAY, "loose");
		int intSecond = saveNewEntry(gui, "Synchronicity", "Coincidence", "2019-05-06", "sync");
		// A looseleaf entry is stored with CHILD_OF -8, the same id the new-entry test selects in
		// the tree.
		assertEquals("-8", query(gui, "SELECT CHILD_OF FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intFirst)[0][0]);
		JournalTree[] treViews = {gui.treEntries, gui.treCalendar};
		int[] intIds = {intFirst, intSecond};
		for (int i = 0; i < 2; i++) {
			JournalTree tre = treViews[i];
			int intId = intIds[i];
			// Selecting a node's path opens its entry, and the entry list then selects the row
			// whose stored id matches.
			onEdt(() -> tre.getTree().setSelectionPath(new TreePath(tre.getNode(intId, tre.getTreeRoot()).getPath())));
			onEdt(() -> {
				assertEquals(intId, gui.mse.getEntryId());
				assertEquals(intId == intFirst ? "loose" : "sync", gui.txpEntryText.getText());
				// strTableDataIndex[0] holds one row for each list row, with the entry id as text
				// in column 0.
				assertEquals(intId, Integer.parseInt(gui.mse.strTableDataIndex[0][gui.jtbEntryList.getSelectedRow()][0]));
			});
		}

		// The tag and its link are inserted straight into the database, without going through the
		// screen, so that Tag Info can find them.
		new TelvoRia.DataAccessClass(gui).runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK, RECYCLE_BIN) VALUES ('page', FALSE)");
		new TelvoRia.DataAccessClass(gui).runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (?, 'page')", intFirst);
		onEdt(() -> {
			gui.btnNew.doClick();
			TagInfo ti = new TagInfo("page", gui);
			Rectangle rct = ti.jtbEntries.getCellRect(0, 1, true);
			// The press is dispatched into the table 2 pixels inside the first row's title cell.
			ti.jtbEntries.dispatchEvent(new MouseEvent(ti.jtbEntries, MouseEvent.MOUSE_PRESSED, 0, 0, rct.x + 2, rct.y + 2, 1, false));
			ti.dispose();
			assertEquals(intFirst, gui.mse.getEntryId(), "a new, untouched entry gives way to the entry chosen in Tag Info");
		});
	}

	@Test
	void aSaveThatFailsItsChecksKeepsTheEntryWhereverAnotherOpens() throws Exception {
		int intOther = saveNewEntry(gui, "Yijing Reading", "Other", "2019-07-08", "other");
		int intId = saveNewEntry(gui, "General Journal Entry", "Kept", "2019-07-09", "kept");
		// Four routes that would open another entry or leave the current one: both trees, the
		// random review, and recycling the other entry from the tree menu.
		JournalTestSupport.ThrowingRunnable[] runOpen = {
				() -> onEdt(() -> gui.treEntries.getTree().setSelectionPath(new TreePath(gui.treEntries.getNode(intOther, gui.treEntries.getTreeRoot()).getPath()))),
				() -> onEdt(() -> gui.treCalendar.getTree().setSelectionPath(new TreePath(gui.treCalendar.getNode(intOther, gui.treCalendar.getTreeRoot()).getPath()))),
				() -> onEdt(() -> gui.msmBar.mItemReviewRandomEntry.doClick()),
				() -> JournalTestSupport.treeMenuItem(gui, intOther, "Recycle Entry")};
		for (JournalTestSupport.ThrowingRunnable run : runOpen) {
			JournalTestSupport.messages.clear();
			onEdt(() -> {
				// An impossible date makes the changed entry fail its checks whenever a route
				// tries to save it first.
				gui.txfDate.setText("2025-02-30");
				gui.txpEntryText.setText("kept, with an edit");
				gui.mse.buttonPhase(2);
			});
			run.run();
			onEdt(() -> {
				assertEquals(intId, gui.mse.getEntryId());
				assertEquals("kept, with an edit", gui.txpEntryText.getText());
				assertEquals(2, gui.mse.getEntryStatus());
			});
			assertEquals(1, JournalTestSupport.messages.size());
		}
		// closing the journal, by the window or by Exit Journal, asks, and No keeps it open with the entry
		for (JournalTestSupport.ThrowingRunnable run : new JournalTestSupport.ThrowingRunnable[] {
				() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)), () -> gui.msmBar.mItemExit.doClick()}) {
			// Answers are queued in the order the dialogs appear: OK for the first and No for the
			// second.
			JournalTestSupport.answerNext(JOptionPane.OK_OPTION);
			JournalTestSupport.answerNext(JOptionPane.NO_OPTION);
			onEdt(run);
			onEdt(() -> assertTrue(gui.isDisplayable() && gui.txpEntryText.getText().equals("kept, with an edit")));
		}
		onEdt(() -> {
			assertTrue(gui.treEntries.getTree().isSelectionEmpty() && gui.treCalendar.getTree().isSelectionEmpty(), "the node can be chosen again");
			// A valid date is restored and saved, so later tests do not meet a changed entry that
			// fails its checks.
			gui.txfDate.setText("2019-07-09");
			gui.btnSave.doClick();
		});
	}

	@Test
	void reviewRandomEntryOpensAYijingReadingOrSaysThereIsNone() throws Exception {
		JournalTestSupport.messages.clear();
		onEdt(() -> gui.msmBar.mItemReviewRandomEntry.doClick());
		assertTrue(JournalTestSupport.messages.get(0).startsWith("This feature returns a random Yijing entry"));

		int intId = saveNewEntry(gui, "Yijing Reading", "A question", TODAY, "reading");
		// Pressing New first means the random entry has to be loaded and is not already on screen.
		onEdt(() -> gui.btnNew.doClick());
		onEdt(() -> gui.msmBar.mItemReviewRandomEntry.doClick());
		onEdt(() -> {
			assertEquals(intId, gui.mse.getEntryId());
			assertEquals("A question", gui.txfTitle.getText());
		});
	}

	@Test
	void insertedImageAndLinkSurviveSaveAndReopen() throws Exception {
		int intId = saveNewEntry(gui, "General Journal Entry", "With pictures", TODAY, "Look ");
		// The image is written to a temporary PNG in the working folder; an 8 by 8 image of the
		// default black is enough.
		Path pthImage = Files.createTempFile(Paths.get("").toAbsolutePath(), "pic", ".png");
		ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", pthImage.toFile());

		// Caret position 5 is just after 'Look ', so the image lands at the end of the text.
		onEdt(() -> gui.txpEntryText.setCaretPosition(5));
		// The queued file is the answer for the file chooser that the Image menu item opens.
		JournalTestSupport.answerNext(pthImage.toFile());
		onEdt(() -> gui.msmBar.mItemImage.doClick());
		onEdt(() -> gui.btnSave.doClick());
		assertEquals("5", query(gui, "SELECT INDEX_POSITION FROM TBL_IMAGES WHERE ENTRY_ID_FK = ?", intId)[0][0]);

		onEdt(() -> gui.txpEntryText.setCaretPosition(6));
		// The click is queued with invokeLater and not waited for, so this thread stays free to
		// find and fill the dialog while it is showing.
		SwingUtilities.invokeLater(() -> gui.msmBar.mItemHyperLink.doClick());
		JDialog dlg = (JDialog) JournalTestSupport.waitForWindow(w -> w instanceof JDialog && "Insert Hyperlink".equals(((JDialog) w).getTitle()));
		onEdt(() -> {
			// The first text field takes the label and the second the URL, matching the columns
			// checked below.
			List<JTextField> txfFields = JournalTestSupport.findAll(dlg, JTextField.class);
			txfFields.get(0).setText("the site");
			txfFields.get(1).setText("https://example.org");
			JournalTestSupport.findButton(dlg, "OK").doClick();
		});
		onEdt(() -> assertEquals(3, gui.mse.getEntryStatus(), "the link is saved at once"));
		assertArrayEquals(new String[] {"6", "the site", "https://example.org"},
				query(gui, "SELECT INDEX_POSITION, HYPERLINK_LABEL_TEXT, URL FROM TBL_HYPERLINKS WHERE ENTRY_ID_FK = ?", intId)[0]);

		onEdt(() -> gui.btnNew.doClick());
		onEdt(() -> gui.mse.getEntryRecord(intId));
		onEdt(() -> {
			StyledDocument sDoc = gui.txpEntryText.getStyledDocument();
			// The image sits at offset 5 as an icon element, and the link sits at offset 6 as an
			// embedded label component.
			assertNotNull(StyleConstants.getIcon(sDoc.getCharacterElement(5).getAttributes()));
			assertEquals("the site", ((javax.swing.JLabel) StyleConstants.getComponent(sDoc.getCharacterElement(6).getAttributes())).getText());
			// Remove Formatting over the whole text must not strip the embedded icon or component.
			gui.txpEntryText.select(0, sDoc.getLength());
			gui.msmBar.mItemRemoveFormatting.doClick();
			assertNotNull(StyleConstants.getIcon(sDoc.getCharacterElement(5).getAttributes()), "Remove Formatting keeps the image");
			assertNotNull(StyleConstants.getComponent(sDoc.getCharacterElement(6).getAttributes()), "and the link");
		});
	}

	@Test
	void losingTheFocusSavesAChangedEntryAndGainingItReadsTheListAgain() throws Exception {
		int intId = saveNewEntry(gui, "General Journal Entry", "Before", TODAY, "text");
		onEdt(() -> {
			gui.txfTitle.setText("After");
			gui.txfTitle.dispatchEvent(new KeyEvent(gui.txfTitle, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_R, 'r'));
			// A lost-focus event on a changed entry saves it, after which the status is 3.
			for (WindowFocusListener lsn : gui.getWindowFocusListeners()) lsn.windowLostFocus(new WindowEvent(gui, WindowEvent.WINDOW_LOST_FOCUS));
		});
		assertEquals("After", query(gui, "SELECT TITLE FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intId)[0][0]);
		onEdt(() -> assertEquals(3, gui.mse.getEntryStatus()));

		// The title is changed in the database without going through the screen, so only a fresh
		// read of the list can show the new title once focus returns.
		new TelvoRia.DataAccessClass(gui).runSQL("UPDATE TBL_ENTRIES SET TITLE = 'Renamed elsewhere' WHERE ENTRY_ID_PK = ?", intId);
		onEdt(() -> {
			for (WindowFocusListener lsn : gui.getWindowFocusListeners()) lsn.windowGainedFocus(new WindowEvent(gui, WindowEvent.WINDOW_GAINED_FOCUS));
			assertEquals("Renamed elsewhere", gui.jtbEntryList.getValueAt(gui.jtbEntryList.getSelectedRow(), 1));
		});
	}

	/**
	 * Presses the mouse on the entry list's row of the entry.
	 */
	static void pressListRow(int intId) {
		// Walks the list index until its id column matches; the entry must be in the list, or the
		// walk runs off the end of the array.
		int intRow = 0;
		while (!gui.mse.strTableDataIndex[0][intRow][0].equals(String.valueOf(intId))) intRow++;
		Rectangle rct = gui.jtbEntryList.getCellRect(intRow, 1, true);
		// The press goes 2 pixels inside the row's title cell through normal event dispatch, so
		// the table's own mouse listeners receive it.
		gui.jtbEntryList.dispatchEvent(new MouseEvent(gui.jtbEntryList, MouseEvent.MOUSE_PRESSED, 0, 0, rct.x + 2, rct.y + 2, 1, false));
	}
}
