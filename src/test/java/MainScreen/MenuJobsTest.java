/*
 * Runs menu jobs against one shared journal started once. Chosen folders are queued with
 * answerNext, and results are read from the last option-pane message. The report and the licence
 * dialog are modal, so they are opened through openFromMenu and read from their components. Row
 * counts in the report are checked against counts queried straight from the database.
 */
package MainScreen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The File, Tools > Utilities and Help menu jobs: backing up the journal, compressing it, the
 * diagnostic report, and the licence key dialog and About box, which leave the trial in force.
 */
class MenuJobsTest {

	static MainScreenGui gui;

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
	}

	@Test
	void backupCopiesTheDatabaseFolderIntoTheChosenFolder(@TempDir Path pthTemp) throws Exception {
		File fleBackup = pthTemp.resolve("backup").toFile();
		// The queued folder is what the backup's file chooser will pick.
		JournalTestSupport.answerNext(fleBackup);
		JournalTestSupport.onEdt(() -> gui.msmBar.mItemDBBackup.doClick());

		assertEquals("Backup complete!", ImportTest.lastMessage());
		for (String strFolder : new String[] {"seg0", "log"})
			assertArrayEquals(new File("TelvoRia", strFolder).list(), new File(fleBackup, strFolder).list());
		assertTrue(Files.isRegularFile(fleBackup.toPath().resolve("service.properties")));

		// a second backup into the same folder replaces the first
		int intMessages = JournalTestSupport.messages.size();
		JournalTestSupport.answerNext(fleBackup);
		JournalTestSupport.onEdt(() -> gui.msmBar.mItemDBBackup.doClick());
		// Exactly one more message, so backing up into an existing folder shows no extra prompt
		// before the completion note.
		assertEquals(intMessages + 1, JournalTestSupport.messages.size());
		assertEquals("Backup complete!", ImportTest.lastMessage());
	}

	@Test
	void compressingKeepsTheDataAndTheReportCountsTheRows() throws Exception {
		JournalTestSupport.onEdt(() -> gui.msmBar.mItemCompressDatabase.doClick());
		assertEquals("Compression complete.", ImportTest.lastMessage());

		// The report dialog is modal, so it is opened through openFromMenu and then read and
		// disposed on the event thread.
		JDialog dlg = ImportTest.openFromMenu(gui.msmBar.mItemDiagnosticReport, "Diagnostic Report");
		String strReport = JournalTestSupport.onEdt(() -> JournalTestSupport.findAll(dlg, JTextPane.class).get(0).getText());
		JournalTestSupport.onEdt(dlg::dispose);
		String strTranslators = JournalTestSupport.query(gui, "SELECT COUNT(*) FROM TBL_TRANSLATORS")[0][0];
		String strHexagramTranslations = JournalTestSupport.query(gui, "SELECT COUNT(*) FROM TBL_HEXAGRAM_TRANSLATIONS")[0][0];
		assertTrue(Integer.parseInt(strHexagramTranslations) > 0);
		// The journal was started empty and these jobs add no entries, so TBL_ENTRIES must count
		// zero.
		assertTrue(strReport.startsWith("Number of records per table: \n\nTBL_ENTRIES: 0\n"), strReport);
		// Counts are taken from the database after compression, so the report must match the data
		// as it is now.
		assertTrue(strReport.contains("\nTBL_TRANSLATORS: " + strTranslators + "\nTBL_HEXAGRAM_TRANSLATIONS: " + strHexagramTranslations + "\n"), strReport);
	}

	@Test
	void anInvalidKeyIsRefusedAndTheTrialStays() throws Exception {
		JDialog dlg = ImportTest.openFromMenu(gui.msmBar.mItemEnterKey, "Enter Licence Key");
		// The dialog's first text field is the key field.
		JTextField txfKey = JournalTestSupport.findAll(dlg, JTextField.class).get(0);
		JournalTestSupport.onEdt(() -> {
			txfKey.setText("1234-5678");
			JournalTestSupport.findButton(dlg, "Submit").doClick();
		});
		assertEquals("Sorry, the licence key you have entered is incorrect", ImportTest.lastMessage());
		// The dialog stays open after the refusal, so the user can try again.
		assertTrue(JournalTestSupport.onEdt(dlg::isShowing));
		JournalTestSupport.onEdt(dlg::dispose);
		// The refused key leaves the settings row's LICENCE_KEY null.
		assertNull(JournalTestSupport.query(gui, "SELECT LICENCE_KEY FROM TBL_JOURNAL_SETTINGS")[0][0]);

		JDialog dlgAbout = ImportTest.openFromMenu(gui.msmBar.mItemAbout, "About the Resonance Journal");
		boolean blnTrialShown = JournalTestSupport.onEdt(() -> JournalTestSupport.findAll(dlgAbout, JLabel.class).stream()
				.anyMatch(lbl -> lbl.getText().endsWith(", Trial Version - 30 days remaining")));
		JournalTestSupport.onEdt(dlgAbout::dispose);
		assertTrue(blnTrialShown);
	}
}
