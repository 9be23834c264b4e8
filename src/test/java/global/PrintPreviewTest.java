/*
 * Starts a journal, saves one entry and links hexagram 2 to it as its primary reading straight in
 * the database, then opens the single-entry print preview on the event thread and checks its text
 * before and after ticking the hexagram box and pressing Print.
 */
package global;

import static MainScreen.JournalTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MainScreen.JournalTestSupport;
import MainScreen.MainScreenGui;

import TelvoRia.DataAccessClass;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Print Entry shows the open entry in the preview; with "Also print hexagram text" ticked, the
 * primary hexagram's text by the default translator is printed after it.
 */
class PrintPreviewTest {

	@Test
	void previewShowsTheEntryAndTheTickedBoxAddsTheHexagramText() throws Exception {
		MainScreenGui gui = JournalTestSupport.startJournal();
		int intId = JournalTestSupport.saveNewEntry(gui, "Yijing Reading", "Which way?", "2021-05-06", "Asked at dawn.");
		// The reading row sets all six line columns to FALSE, and intId fills its only ?
		// parameter.
		new DataAccessClass(gui).runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE, SECOND_LINE, "
				+ "THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE) VALUES (?, 2, 'PRIMARY', FALSE, FALSE, FALSE, FALSE, FALSE, FALSE)", intId);
		// The expected title and text come from the translator that the settings row names as
		// default, so the test holds whichever translator that is; [0] takes the first row.
		String[] strHexagram = JournalTestSupport.query(gui, "SELECT HEXAGRAM_TITLE, HEXAGRAM_TEXT FROM TBL_HEXAGRAM_TRANSLATIONS, "
				+ "TBL_JOURNAL_SETTINGS WHERE TRANSLATOR_ID_FK = DEFAULT_TRANSLATOR AND HEXAGRAM_ID_FK = 2")[0];

		SwingUtilities.invokeLater(() -> new PrintPreview("SingleEntry", gui));
		PrintPreview pp = (PrintPreview) JournalTestSupport.waitForWindow(w -> w instanceof PrintPreview);
		onEdt(() -> {
			String strPreview = pp.txpPreview.getText();
			assertTrue(strPreview.contains("Which way?") && strPreview.contains("Asked at dawn.") && strPreview.contains("Hexagram received: 2"), strPreview);
			assertTrue(pp.chkBox.isShowing());
			pp.chkBox.setSelected(true);
			pp.btnPrint.doClick();
			assertEquals(3, gui.mse.getEntryStatus(), "printing changes no entry");
			// The tail must be the entry's text, a blank line, "2, " plus the title, a blank line
			// and then the text, so the hexagram block comes after the entry and nothing follows
			// it.
			assertTrue(pp.txpPreview.getText().endsWith("Asked at dawn.\n\n2, " + strHexagram[0] + "\n\n" + strHexagram[1]), pp.txpPreview.getText());
			pp.btnCancel.doClick();
		});
	}
}
