package TelvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MainScreen.JournalTestSupport;
import MainScreen.MainScreenGui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Export Entries: the journal's entries with their cast, tags, formatting and image, and the
 * translations under their translators, go into a second installation, made here as a copy of a freshly created database; a folder that holds
 * no journal gets none.
 */
class ExportEntriesTest {

	static MainScreenGui gui;

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
	}

	@Test
	void exportCopiesEntriesWithCastTagsFormattingAndImageIntoAnotherInstallation() throws Exception {
		Connection con = gui.getDbConnection();
		// the second installation: its database as a first start leaves it, and its support files
		Path pthSecond = Paths.get("second").toAbsolutePath();
		JournalTestSupport.deleteFolder(pthSecond);
		Files.createDirectories(pthSecond.resolve("support_files/user_images"));
		run(con, "CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE('" + pthSecond + "')");

		// a Glossary entry is not exported, so the reading's id changes on the way
		Files.write(Paths.get("support_files/user_images/export.png"), new byte[] {1, 2, 3});
		run(con, "INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('Glossary', '2024-05-01', 'Word', -5, 'A word', FALSE)");
		run(con, "INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('Yijing Reading', '2024-05-02', 'Which way?', -9, 'It''s the road', FALSE)");
		run(con, "INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('General Journal Entry', '2024-05-03', 'Later', 2, 'More', FALSE)");
		run(con, "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, USING_NINES, USING_SIXES) VALUES (2, 1, 'PRIMARY', TRUE, FALSE, FALSE, FALSE, FALSE, TRUE, FALSE, FALSE)");
		run(con, "INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('road')");
		run(con, "INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (2, 'road')");
		// the Glossary entry's tag and cast stay behind with it
		run(con, "INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (1, 'road')");
		run(con, "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (1, 2, 'PRIMARY')");
		run(con, "INSERT INTO TBL_FORMATTING (ENTRY_ID_FK, START_INDEX, BLOCK_LENGTH, TEXT_PANE, BOLD, SIZE) VALUES (2, 0, 4, 'txpEntryText', TRUE, 18)");
		run(con, "INSERT INTO TBL_IMAGES (ENTRY_ID_FK, INDEX_POSITION, FILE_PATH) VALUES (2, 5, 'support_files/user_images/export.png')");
		// a translator whose id is one lower there, and a hexagram translation under it (CHILD_OF: its id + 100)
		run(con, "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) VALUES ('Gone', '', FALSE, FALSE)");
		run(con, "DELETE FROM TBL_TRANSLATORS WHERE SURNAME = 'Gone'");
		run(con, "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) VALUES ('Wilhelm', 'Richard', FALSE, FALSE)");
		int intTranslator = Integer.parseInt(rows(con, "SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = 'Wilhelm'"));
		run(con, "INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('Hexagram Translation', '2024-05-04', 'The Creative', "
				+ (intTranslator + 100) + ", 'Sublime success', FALSE)");
		run(con, "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, ENTRY_ID_CROSS_REF) VALUES (" + intTranslator + ", 1, 'The Creative', 4)");

		assertTrue(export(pthSecond).contains("DATA MIGRATION COMPLETE!"));

		Connection conSecond = DriverManager.getConnection("jdbc:derby:" + pthSecond.resolve("TelvoRia"));
		assertEquals("1 Yijing Reading 2024-05-02 Which way? -9 It's the road; 2 General Journal Entry 2024-05-03 Later 1 More; "
				+ "3 Hexagram Translation 2024-05-04 The Creative " + (intTranslator + 99) + " Sublime success",
				rows(conSecond, "SELECT ENTRY_ID_PK, ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK"));
		assertEquals((intTranslator - 1) + " Wilhelm 1 3", rows(conSecond, "SELECT TRANSLATOR_ID_PK, SURNAME, HEXAGRAM_ID_FK, ENTRY_ID_CROSS_REF FROM TBL_TRANSLATORS "
				+ "INNER JOIN TBL_HEXAGRAM_TRANSLATIONS ON TRANSLATOR_ID_FK = TRANSLATOR_ID_PK WHERE SURNAME = 'Wilhelm'"));
		assertEquals("1 1 PRIMARY true false false false false true false false",
				rows(conSecond, "SELECT ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, USING_NINES, USING_SIXES FROM JNK_READINGS_HEXAGRAMS"));
		assertEquals("1 road", rows(conSecond, "SELECT ENTRY_ID_FK, TAG_NAME_FK FROM JNK_ENTRY_TAGS"));
		assertEquals("1 0 4 txpEntryText true 18", rows(conSecond, "SELECT ENTRY_ID_FK, START_INDEX, BLOCK_LENGTH, TEXT_PANE, BOLD, SIZE FROM TBL_FORMATTING"));
		assertEquals("1 5 support_files/user_images/export.png", rows(conSecond, "SELECT ENTRY_ID_FK, INDEX_POSITION, FILE_PATH FROM TBL_IMAGES"));
		assertTrue(Files.exists(pthSecond.resolve("support_files/user_images/export.png")));
	}

	@Test
	void aFolderWithoutAJournalFailsAndGetsNone() throws Exception {
		Path pthEmpty = Paths.get("empty").toAbsolutePath();
		JournalTestSupport.deleteFolder(pthEmpty);
		Files.createDirectories(pthEmpty);

		assertTrue(export(pthEmpty).contains("DATA MIGRATION HAS FAILED"));
		assertFalse(Files.exists(pthEmpty.resolve("TelvoRia")));
	}

	/**
	 * Tools > Utilities > Export Entries, OK, and the folder chosen in the file chooser; returns
	 * what the export dialog shows at the end.
	 */
	static String export(Path pthFolder) throws Exception {
		ExportEntries exp = JournalTestSupport.onEdt(() -> new ExportEntries(gui));
		JournalTestSupport.answerNext(pthFolder.toFile());
		JournalTestSupport.onEdt(() -> exp.di.btnOK.doClick());
		for (int i = 0; exp.intStatus != exp.END && i < 300; i++) Thread.sleep(100);
		return JournalTestSupport.onEdt(() -> exp.di.txpDisplay.getText());
	}

	static void run(Connection con, String strSQL) throws Exception {
		try (Statement stmt = con.createStatement()) {
			stmt.execute(strSQL);
		}
	}

	/** The rows of a query, columns parted by spaces and rows by "; ". */
	static String rows(Connection con, String strSQL) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Statement stmt = con.createStatement(); ResultSet rs = stmt.executeQuery(strSQL)) {
			while (rs.next()) {
				if (sb.length() > 0) sb.append("; ");
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) sb.append(i > 1 ? " " : "").append(rs.getString(i));
			}
		}
		return sb.toString();
	}
}
