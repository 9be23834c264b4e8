/*
 * Exercises the Edit and Style menus on the entry text through one journal that all the tests
 * share, started once with the entry text given focus. Helpers select a range in the entry text
 * and click the menu item whose text starts with a label. The tests then read character and
 * paragraph attributes straight from the StyledDocument, before and after saving and reopening an
 * entry by id through gui.mse.getEntryRecord.
 */
package MainScreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Edit and Style menus on the entry text: the formatting they give survives a save and a
 * reopen, Remove Formatting clears the selection it is given, and undo stays within the open
 * entry; an opened entry shows and types in its own style, not the last entry's.
 */
class FormattingTest {

	/**
	 * Shared by every test, so entries saved by one test stay in the journal for the others.
	 */
	static MainScreenGui gui;

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
		// the user's caret is in the entry text, which the Edit and Style menus then act on
		JournalTestSupport.onEdt(() -> {
			// Delivers FOCUS_GAINED to every listener directly, so the menus act on the entry text
			// without the window taking real focus.
			for (FocusListener lst : gui.txpEntryText.getFocusListeners())
				lst.focusGained(new FocusEvent(gui.txpEntryText, FocusEvent.FOCUS_GAINED));
		});
	}

	@Test
	void styleMenuFormattingSurvivesASaveAndAReopen() throws Exception {
		// Offsets in "Bold italic red\nRight line": 0–4 is "Bold", 5–11 is "italic" and 12–15 is
		// "red", and 16 starts the second paragraph. So the probes at 2, 7, 13 and 20 each fall
		// inside one styled run.
		int intId = JournalTestSupport.saveNewEntry(gui, "General Journal Entry", "Styled", "2017-05-10", "Bold italic red\nRight line");
		JournalTestSupport.onEdt(() -> {
			apply(0, 4, gui.msmBar.mnuStyle, "Bold");
			apply(5, 11, gui.msmBar.mnuStyle, "Italic");
			apply(5, 11, gui.msmBar.mnuStyle, "Underline");
			apply(12, 15, gui.msmBar.mnuSize, "24");
			apply(12, 15, gui.msmBar.mnuFont, "Serif");
			apply(12, 15, gui.msmBar.mnuForeground, "Red");
			// An empty selection at 16 still aligns the paragraph that holds the caret, which is
			// the second one.
			apply(16, 16, gui.msmBar.mnuStyle, "Right");
			// Captured before the save so that, after the reload, the check can show right
			// alignment reached only the second paragraph.
			int intFirstAlignment = StyleConstants.getAlignment(gui.txpEntryText.getStyledDocument().getParagraphElement(2).getAttributes());
			gui.btnSave.doClick();
			gui.btnNew.doClick();
			// New and then reopening by id make the text come back from the saved record rather
			// than from what was still on screen.
			gui.mse.getEntryRecord(intId);

			StyledDocument doc = gui.txpEntryText.getStyledDocument();
			assertEquals("Bold italic red\nRight line", doc.getText(0, doc.getLength()));
			assertTrue(StyleConstants.isBold(doc.getCharacterElement(2).getAttributes()));
			assertFalse(StyleConstants.isBold(doc.getCharacterElement(7).getAttributes()));
			assertTrue(StyleConstants.isItalic(doc.getCharacterElement(7).getAttributes()));
			assertTrue(StyleConstants.isUnderline(doc.getCharacterElement(7).getAttributes()));
			AttributeSet attRed = doc.getCharacterElement(13).getAttributes();
			assertEquals(24, StyleConstants.getFontSize(attRed));
			assertEquals("Serif", StyleConstants.getFontFamily(attRed));
			assertEquals(Color.RED, StyleConstants.getForeground(attRed));
			assertEquals(StyleConstants.ALIGN_RIGHT, StyleConstants.getAlignment(doc.getParagraphElement(20).getAttributes()));
			assertEquals(intFirstAlignment, StyleConstants.getAlignment(doc.getParagraphElement(2).getAttributes()));
			gui.btnNew.doClick();
			assertEquals(StyleConstants.ALIGN_JUSTIFIED, StyleConstants.getAlignment(doc.getParagraphElement(0).getAttributes()), "a new entry starts aligned as the settings say");
		});
	}

	@Test
	void removeFormattingClearsTheSelectionItIsGiven() throws Exception {
		// The text is 32 characters long: "First paragraph" takes 0–15, the newline is at 15 and
		// "Second paragraph" runs 16–32, so select(16, 22) covers "Second".
		JournalTestSupport.saveNewEntry(gui, "General Journal Entry", "Plain again", "2017-05-11", "First paragraph\nSecond paragraph");
		JournalTestSupport.onEdt(() -> {
			apply(0, 32, gui.msmBar.mnuStyle, "Right");
			apply(0, 32, gui.msmBar.mnuStyle, "Bold");
			gui.txpEntryText.select(16, 22);
			gui.msmBar.mItemRemoveFormatting.doClick();

			StyledDocument doc = gui.txpEntryText.getStyledDocument();
			assertFalse(StyleConstants.isBold(doc.getCharacterElement(18).getAttributes()));
			// Removing formatting puts the paragraph back to justified, the alignment a new entry
			// gets. The first paragraph, probed at 2, keeps both bold and right alignment.
			assertEquals(StyleConstants.ALIGN_JUSTIFIED, StyleConstants.getAlignment(doc.getParagraphElement(18).getAttributes()));
			assertTrue(StyleConstants.isBold(doc.getCharacterElement(2).getAttributes()));
			assertEquals(StyleConstants.ALIGN_RIGHT, StyleConstants.getAlignment(doc.getParagraphElement(2).getAttributes()));
		});
	}

	@Test
	void undoAndRedoStayWithinTheOpenEntry() throws Exception {
		int intFirst = JournalTestSupport.saveNewEntry(gui, "General Journal Entry", "First", "2017-05-12", "First entry");
		JournalTestSupport.saveNewEntry(gui, "General Journal Entry", "Second", "2017-05-13", "Second entry");
		JournalTestSupport.onEdt(() -> {
			// Reopening the first entry is the step that must start a fresh undo history.
			gui.mse.getEntryRecord(intFirst);
			StyledDocument doc = gui.txpEntryText.getStyledDocument();
			// Cutting "First " leaves "entry"; pasting at its end gives "entryFirst ".
			gui.txpEntryText.select(0, 6);
			editMenu("Cut");
			gui.txpEntryText.setCaretPosition(doc.getLength());
			editMenu("Paste");
			assertEquals("entryFirst ", doc.getText(0, doc.getLength()));

			// The first undo takes back the paste and the second takes back the cut.
			gui.msmBar.undoAction.actionPerformed(null);
			gui.msmBar.undoAction.actionPerformed(null);
			assertEquals("First entry", doc.getText(0, doc.getLength()));
			assertFalse(gui.msmBar.undoAction.isEnabled(), "nothing of the entry's loading or of the other entry to undo");
			// One redo reapplies only the cut, which leaves "entry".
			gui.msmBar.redoAction.actionPerformed(null);
			assertEquals("entry", doc.getText(0, doc.getLength()));
		});
	}

	/**
	 * Selects the text and chooses the menu's item.
	 */
	@Test
	void anOpenedEntryShowsAndTypesInItsOwnStyle() throws Exception {
		// saveNewEntry leaves this entry open, so the Bold applied next and the save both act on
		// it.
		int intBold = JournalTestSupport.saveNewEntry(gui, "General Journal Entry", "All bold", "2017-05-12", "Strong words");
		JournalTestSupport.onEdt(() -> {
			apply(0, 12, gui.msmBar.mnuStyle, "Bold");
			gui.btnSave.doClick();
		});
		// an entry without formatting rows, as the imports write them
		new TelvoRia.DataAccessClass(gui).runSQL("INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) "
				+ "VALUES ('General Journal Entry', '2017-05-13', 'Imported', -9, 'quiet', FALSE)");
		// The imported row was inserted last, so the largest id is its id.
		int intPlain = Integer.parseInt(JournalTestSupport.query(gui, "SELECT MAX(ENTRY_ID_PK) FROM TBL_ENTRIES")[0][0]);
		JournalTestSupport.onEdt(() -> {
			StyledDocument doc = gui.txpEntryText.getStyledDocument();
			gui.mse.getEntryRecord(intBold);
			// Opening the bold entry first is the step under test: the plain entry opened after it
			// must neither show nor type in bold.
			gui.mse.getEntryRecord(intPlain);
			typeAtEnd("!");
			assertFalse(StyleConstants.isBold(doc.getCharacterElement(0).getAttributes()), "shown in its own style");
			assertFalse(StyleConstants.isBold(doc.getCharacterElement(5).getAttributes()), "typed in its own style");
			gui.mse.getEntryRecord(intBold);
			typeAtEnd("!");
			// Offset 12 is the "!" typed after "Strong words", which takes that entry's bold.
			assertTrue(StyleConstants.isBold(doc.getCharacterElement(12).getAttributes()));
		});
	}

	/**
	 * Replaces the empty selection at the end, so the text goes in with the attributes the caret
	 * has there, as typing does.
	 */
	private static void typeAtEnd(String strText) {
		gui.txpEntryText.setCaretPosition(gui.txpEntryText.getStyledDocument().getLength());
		gui.txpEntryText.replaceSelection(strText);
	}

	private static void apply(int intStart, int intEnd, JMenu mnu, String strItem) {
		gui.txpEntryText.select(intStart, intEnd);
		item(mnu, strItem).doClick();
	}

	private static void editMenu(String strItem) {
		// The bar's menu at index 1 is the one that holds Cut and Paste.
		item(gui.msmBar.getMenu(1), strItem).doClick();
	}

	/**
	 * Returns the first item whose text starts with the label, so a label can match a longer item
	 * text. Null entries, which JMenu.getItem gives for separators, are skipped, and the test
	 * fails when nothing matches.
	 */
	private static JMenuItem item(JMenu mnu, String strItem) {
		for (int i = 0; i < mnu.getItemCount(); i++)
			if (mnu.getItem(i) != null && mnu.getItem(i).getText().startsWith(strItem)) return mnu.getItem(i);
		throw new AssertionError("no menu item " + strItem);
	}
}
