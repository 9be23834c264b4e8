/*
 * Starts the journal in an empty working directory and checks what it created: the Derby files,
 * the count of user tables, the entry types and the single settings row. It then checks the main
 * window's first state on the event thread. tabTitles is package-visible so that other tests can
 * read a tabbed pane's titles.
 */
package MainScreen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The start job: on an empty working directory the program creates its database and opens the
 * main window on a new entry.
 */
class StartTest {

	@Test
	void firstStartCreatesTheDatabaseAndOpensTheMainWindow() throws Exception {
		MainScreenGui gui = JournalTestSupport.startJournal();

		// seg0 is the directory in which Derby keeps a database's data, so it shows that the
		// database was created on disk.
		assertTrue(Files.isDirectory(Paths.get("TelvoRia", "seg0")));
		// The whole message list is the failure text, so a failing run shows everything that was
		// reported.
		assertTrue(JournalTestSupport.messages.stream().noneMatch(strMessage -> strMessage.contains("problem with the last database operation")), String.valueOf(JournalTestSupport.messages));
		// TABLETYPE 'T' counts user tables only and leaves Derby's own system tables out.
		assertEquals("19", JournalTestSupport.query(gui, "SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLETYPE = 'T'")[0][0]);
		assertEquals("8", JournalTestSupport.query(gui, "SELECT COUNT(*) FROM TBL_ENTRY_TYPE")[0][0]);
		String[][] strSettings = JournalTestSupport.query(gui, "SELECT * FROM TBL_JOURNAL_SETTINGS");
		assertEquals(1, strSettings.length);
		assertEquals(14, strSettings[0].length);
		// Column 3 of the settings row holds the trial start, which is compared with today's date
		// in the program's own format.
		assertEquals(new global.DateProcessingClass().getTodaysDate(), strSettings[0][3], "the trial starts on first use");

		JournalTestSupport.onEdt(() -> {
			assertEquals("The Resonance Journal", gui.getTitle());
			assertTrue(gui.isShowing());
			assertArrayEquals(new String[] {"Entry List", "Entry Tree", "Calendar View"}, tabTitles(gui.tpanEntries));
			assertArrayEquals(new String[] {"Create New Cast", "Tag Database List", "Tag Cloud"}, tabTitles(gui.tpanRH));
			assertEquals(8, gui.cmbType.getItemCount());
			assertEquals("", gui.txfTitle.getText());
			// A new entry is dated today in the same format as the stored trial date.
			assertEquals(new global.DateProcessingClass().getTodaysDate(), gui.txfDate.getText());
			assertEquals(1, gui.mse.getEntryStatus());
		});
	}

	/**
	 * Returns an empty array for a pane with no tabs.
	 */
	static String[] tabTitles(javax.swing.JTabbedPane tpan) {
		String[] strTitles = new String[tpan.getTabCount()];
		for (int i = 0; i < strTitles.length; i++) strTitles[i] = tpan.getTitleAt(i);
		return strTitles;
	}
}
