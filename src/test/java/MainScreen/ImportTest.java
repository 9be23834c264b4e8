/*
 * Drives the two import jobs of the Import menu and checks what lands in the database and the
 * views. Each file is queued with answerNext before the click, so the background dialog answerer
 * hands it to the next file chooser. Import reports are read back as the last recorded option-pane
 * message. The readings test builds its Access file in a temporary folder with UCanAccess. Shared
 * assertions check the stored cast, the tags, and where an entry shows in the list and both trees.
 */
package MainScreen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Import menu: a text template and an I Ching Readings Journal (MS Access) file, each chosen in
 * the file chooser, become journal entries with their dates, casts and tags.
 */
class ImportTest {

	/**
	 * One journal serves both tests; the readings test counts only entries dated before 2017,
	 * which keeps it apart from the template's 2017 entry.
	 */
	static MainScreenGui gui;

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
	}

	@Test
	void textTemplateImportsItsEntriesAndReportsTheOneWithoutTitle() throws Exception {
		// Queued before the dialog opens, so the chooser that Select Text File shows picks this
		// file.
		JournalTestSupport.answerNext(Paths.get(ImportTest.class.getResource("/import-template.txt").toURI()).toFile());
		// Opened through openFromMenu because the dialog is modal, and a direct click on this
		// thread would not return until it closed.
		JDialog dlg = openFromMenu(gui.msmBar.mItemTextTemplate, "Import Text Template Entries");
		JournalTestSupport.onEdt(() -> JournalTestSupport.findButton(dlg, "Select Text File").doClick());
		JournalTestSupport.onEdt(() -> JournalTestSupport.findButton(dlg, "Import to Journal").doClick());
		JournalTestSupport.onEdt(() -> JournalTestSupport.findButton(dlg, "Close").doClick());

		// The report names the entry that has no title, and the expected text is matched exactly
		// as the import writes it.
		assertTrue(lastMessage().contains("Error importing entry: - , due to: -  PROBLEM IDENTIFYING TITLE"), lastMessage());
		assertEquals("0", JournalTestSupport.query(gui, "SELECT COUNT(*) FROM TBL_ENTRIES WHERE ENTRY_TYPE_FK = 'Dream'")[0][0]);
		String[][] strEntry = JournalTestSupport.query(gui, "SELECT ENTRY_ID_PK, ENTRY_TYPE_FK, ENTRY_DATE, ENTRY FROM TBL_ENTRIES WHERE TITLE = ?", "A walk by the river");
		// The stored text joins the template's sections under BACKGROUND and NOTES headings and
		// keeps their line breaks.
		assertArrayEquals(new String[] {"Yijing Reading", "2017-05-10", "BACKGROUND:\nSpring rain\n\nNOTES: \nFirst line\nsecond line"},
				Arrays.copyOfRange(strEntry[0], 1, 4));
		int intId = Integer.parseInt(strEntry[0][0]);
		// Tags are given in name order because assertCastAndTags sorts them in SQL.
		assertCastAndTags(intId, "# hexagram 23", "river", "walk");
		assertShown(intId, "A walk by the river", "[Calendar, 2017, May, 10, A walk by the river]");
		assertEquals("0", JournalTestSupport.query(gui, "SELECT COUNT(*) FROM JNK_ENTRY_TAGS INNER JOIN TBL_ENTRIES "
				+ "ON ENTRY_ID_FK = ENTRY_ID_PK WHERE TITLE = 'Without tags'")[0][0], "tags of an earlier entry are not carried over");
		assertEquals("0", JournalTestSupport.query(gui, "SELECT COUNT(*) FROM JNK_ENTRY_TAGS INNER JOIN TBL_ENTRIES "
				+ "ON ENTRY_ID_FK = ENTRY_ID_PK WHERE TITLE = 'Blank tags' OR TAG_NAME_FK = ''")[0][0], "a blank tag field makes no tag");
		// A cast without a valid primary hexagram is reported and its entry is skipped, while the
		// rest of the file still imports.
		assertTrue(lastMessage().contains("Error importing entry: - BAD CAST, due to: -  PROBLEM INDENTIFYING PRIMARY HEXAGRAM NUMBER"), lastMessage());
		assertEquals("0", JournalTestSupport.query(gui, "SELECT COUNT(*) FROM TBL_ENTRIES WHERE TITLE = 'Bad cast'")[0][0], "a reading without a valid hexagram is not written");
	}

	@Test
	void readingsJournalImportsReadingsCommentsCastsAndNotes(@TempDir Path pthTemp) throws Exception {
		// a cancelled file chooser imports and reports nothing
		int intMessages = JournalTestSupport.messages.size();
		JournalTestSupport.onEdt(() -> gui.msmBar.mItemIChingReadingsJournal.doClick());
		assertEquals(intMessages, JournalTestSupport.messages.size());
		// Also shows that the cancelled chooser wrote no entries.
		assertEquals("0", JournalTestSupport.query(gui, "SELECT COUNT(*) FROM TBL_ENTRIES WHERE ENTRY_DATE < '2017-01-01'")[0][0]);

		File fleAccess = pthTemp.resolve("readings.mdb").toFile();
		// newDatabaseVersion=V2000 makes UCanAccess create the .mdb file, which the import then
		// reads back.
		try (Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + fleAccess + ";newDatabaseVersion=V2000");
				Statement stmt = con.createStatement()) {
			// The rows give one reading with one comment and one primary cast, and two hexagram
			// notes of which one has no memo. They also give one line note whose lineId 7 leads
			// through tblChangingLines to hexagram 2 and the fifth line.
			for (String strSQL : new String[] {
					"CREATE TABLE tblReading (readingId COUNTER PRIMARY KEY, readingDate DATETIME, question TEXT(255), thoughts MEMO, background MEMO)",
					"CREATE TABLE tblComments (commentId COUNTER PRIMARY KEY, ReadingId LONG, commentBy TEXT(50), commentDate DATETIME, commentText MEMO)",
					"CREATE TABLE jnkReadingHexagram (rhId COUNTER PRIMARY KEY, hNumber LONG, readingId LONG, l1 YESNO, l2 YESNO, l3 YESNO, l4 YESNO, l5 YESNO, l6 YESNO, l7 YESNO, l8 YESNO, type TEXT(20))",
					"CREATE TABLE tblHexagramNotes (hexagramId LONG, noteDate DATETIME, noteTitle TEXT(255), noteMemo MEMO)",
					"CREATE TABLE tblLineNotes (lineId LONG, lineNoteDate DATETIME, LineNoteTitle TEXT(255), lineNoteMemo MEMO)",
					"CREATE TABLE tblChangingLines (lineId LONG, hNumber LONG, lineNumber TEXT(20))",
					"CREATE TABLE tblTranslator (translator TEXT(100))",
					"INSERT INTO tblReading (readingDate, question, thoughts, background) VALUES (#2016-05-10#, 'Shall I move?', 'Wait', 'New job')",
					"INSERT INTO tblComments (ReadingId, commentBy, commentDate, commentText) VALUES (1, 'me', #2016-06-01#, 'It came true')",
					"INSERT INTO jnkReadingHexagram (hNumber, readingId, l1, l2, l3, l4, l5, l6, l7, l8, type) VALUES (23, 1, TRUE, FALSE, FALSE, TRUE, FALSE, FALSE, FALSE, FALSE, 'Primary')",
					"INSERT INTO tblHexagramNotes (hexagramId, noteDate, noteTitle) VALUES (4, #2015-03-03#, 'Without memo')",
					"INSERT INTO tblHexagramNotes VALUES (3, #2015-03-04#, 'Sprouting', 'Difficulty at the beginning')",
					"INSERT INTO tblChangingLines VALUES (7, 2, 'fifth')",
					"INSERT INTO tblLineNotes VALUES (7, #2015-07-08#, 'Line note', 'About the fifth line')"})
				stmt.executeUpdate(strSQL);
		}
		// The second click finds this file queued, so the chooser approves it and the import runs.
		JournalTestSupport.answerNext(fleAccess);
		JournalTestSupport.onEdt(() -> gui.msmBar.mItemIChingReadingsJournal.doClick());

		assertEquals("**** IMPORT COMPLETE ****\n\nNo import errors detected.", lastMessage());
		String[][] strEntries = JournalTestSupport.query(gui, "SELECT ENTRY_ID_PK, ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY FROM TBL_ENTRIES "
				+ "WHERE ENTRY_DATE < '2017-01-01' ORDER BY ENTRY_ID_PK");
		// Four entries: the reading, its comment, and the two notes that have memo text; the note
		// without memo makes no entry.
		assertEquals(4, strEntries.length);
		int intId = Integer.parseInt(strEntries[0][0]);
		// The reading's question becomes the title, and its background and thoughts fill the text
		// under their headings.
		assertArrayEquals(new String[] {"Yijing Reading", "2016-05-10", "Shall I move?", "-9", "BACKGROUND: \nNew job\n\nTHOUGHTS: \nWait"},
				Arrays.copyOfRange(strEntries[0], 1, 6));
		// The comment is saved with CHILD_OF holding the reading's id, and its own date and text.
		assertArrayEquals(new String[] {"General Journal Entry", "2016-06-01", "Yijing Reading Comment", String.valueOf(intId), "It came true"},
				Arrays.copyOfRange(strEntries[1], 1, 6));
		assertArrayEquals(new String[] {"Looseleaf Entry", "2015-03-04", "Sprouting - (Note for hexagram 3)", "-8", "Difficulty at the beginning"},
				Arrays.copyOfRange(strEntries[2], 1, 6));
		assertArrayEquals(new String[] {"Looseleaf Entry", "2015-07-08", "Line note - (Note for hexagram 2;Line 5)", "-8", "About the fifth line"},
				Arrays.copyOfRange(strEntries[3], 1, 6));
		assertCastAndTags(intId, "# hexagram 23");
		assertEquals("[[# hexagram 3]]", Arrays.deepToString(JournalTestSupport.query(gui, "SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ?", Integer.parseInt(strEntries[2][0]))));
		assertEquals("[[# hexagram 2], [# line 5]]", Arrays.deepToString(JournalTestSupport.query(gui, "SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ? ORDER BY TAG_NAME_FK", Integer.parseInt(strEntries[3][0]))));
		assertShown(intId, "Shall I move?", "[Calendar, 2016, May, 10, Shall I move?]");
	}

	/**
	 * Clicks the menu item later, since it opens a modal dialog, and returns that dialog once shown.
	 */
	static JDialog openFromMenu(JMenuItem mItem, String strTitle) throws Exception {
		return JournalTestSupport.openDialog(mItem::doClick, strTitle);
	}

	static String lastMessage() {
		// Throws an index error when no message has been recorded yet.
		return JournalTestSupport.messages.get(JournalTestSupport.messages.size() - 1);
	}

	/**
	 * The cast is hexagram 23 with lines 1 and 4 changing, relating hexagram 21; the entry has these
	 * tags.
	 */
	static void assertCastAndTags(int intId, String... strTags) {
		assertEquals("[[23, true, false, false, true, false, false]]", Arrays.deepToString(JournalTestSupport.query(gui,
				"SELECT HEXAGRAM_ID_FK, BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE FROM JNK_READINGS_HEXAGRAMS "
				+ "WHERE ENTRY_ID_FK = ? AND TYPE = 'PRIMARY'", intId)));
		assertEquals("21", JournalTestSupport.query(gui, "SELECT HEXAGRAM_ID_FK FROM JNK_READINGS_HEXAGRAMS WHERE ENTRY_ID_FK = ? AND TYPE = 'RELATING'", intId)[0][0]);
		String[][] strTagRows = JournalTestSupport.query(gui, "SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ? ORDER BY TAG_NAME_FK", intId);
		// Tag rows come back sorted by name, so strTags must be in that order; with no strTags the
		// entry must have no tags.
		assertArrayEquals(strTags, Arrays.stream(strTagRows).map(strRow -> strRow[0]).toArray());
	}

	/**
	 * The entry is in the Entry List, under Journal Entries in the Entry Tree, and under its date in
	 * the Calendar View.
	 */
	static void assertShown(int intId, String strTitle, String strCalendarPath) throws Exception {
		JournalTestSupport.onEdt(() -> {
			// The title may be in any row, so the whole list is scanned.
			boolean blnListed = false;
			for (int i = 0; i < gui.jtbEntryList.getRowCount(); i++)
				blnListed |= strTitle.equals(gui.jtbEntryList.getValueAt(i, 1));
			assertTrue(blnListed);
			assertEquals("[Entries, Journal Entries (Dated), " + strTitle + "]",
					Arrays.toString(gui.treEntries.getNode(intId, gui.treEntries.getTreeRoot()).getPath()));
			assertEquals(strCalendarPath, Arrays.toString(gui.treCalendar.getNode(intId, gui.treCalendar.getTreeRoot()).getPath()));
		});
	}
}
