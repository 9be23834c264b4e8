/*
 * Starts a journal and checks with SQL what the first-run load left in the database. It looks at
 * the row counts of the Yijing tables, the generated tags, sample hexagram relations, line values
 * and trigram placement, and at the Pinyin transcription loaded as translator 1 and set as the
 * default.
 */
package TelvoRia;

import static MainScreen.JournalTestSupport.query;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import MainScreen.JournalTestSupport;
import MainScreen.MainScreenGui;

import org.junit.jupiter.api.Test;

/**
 * The first-run content: DatabaseScript, called as the program starts, loads the Yijing structure
 * from support_files through YijingContent's loaders.
 */
class YijingContentTest {

	@Test
	void firstStartLoadsTheYijingStructure() throws Exception {
		// Starting the journal is what runs the first-run load; nothing else is called before the
		// checks.
		MainScreenGui gui = JournalTestSupport.startJournal();

		String[] strCounts = {"TBL_HEXAGRAMS", "TBL_LINES", "TBL_TRIGRAMS", "TBL_TRIGRAM_POSITIONS", "JNK_HEXAGRAMS_TRIGRAMS", "TBL_HEXAGRAM_TYPE"};
		int[] intExpected = {64, 386, 8, 2, 128, 8};
		for (int i = 0; i < strCounts.length; i++)
			assertEquals(String.valueOf(intExpected[i]), query(gui, "SELECT COUNT(*) FROM " + strCounts[i])[0][0], strCounts[i]);
		assertEquals("64", query(gui, "SELECT COUNT(*) FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '# hexagram %'")[0][0]);
		assertEquals("7", query(gui, "SELECT COUNT(*) FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '# line %'")[0][0]);

		// Hexagram 3 is sampled for its name and for the numbers of its nuclear, contrasting and
		// opposite hexagrams.
		assertArrayEquals(new String[] {"Zhun", "23", "4", "50"}, query(gui, "SELECT HEXAGRAM_NAME, NUCLEAR, CONTRASTING, OPPOSITE FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = 3")[0]);
		assertEquals("64", query(gui, "SELECT NUCLEAR FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = 63")[0][0]);
		assertArrayEquals(new String[] {"7", "8"}, query(gui, "SELECT LINE_VALUE, CHANGING_TO FROM TBL_LINES WHERE HEXAGRAM_ID_FK = 3 AND LINE_POSITION = 1")[0]);
		assertArrayEquals(new String[] {"8", "60"}, query(gui, "SELECT LINE_VALUE, CHANGING_TO FROM TBL_LINES WHERE HEXAGRAM_ID_FK = 3 AND LINE_POSITION = 2")[0]);
		// Hexagram 1 also has a row at position 7, stored with LINE_VALUE -1 and changing to 2.
		assertArrayEquals(new String[] {"-1", "2"}, query(gui, "SELECT LINE_VALUE, CHANGING_TO FROM TBL_LINES WHERE HEXAGRAM_ID_FK = 1 AND LINE_POSITION = 7")[0]);
		// The upper trigram of hexagram 3 must be Kan and the lower one Zhen, each read with its
		// own single-value query.
		assertArrayEquals(new String[] {"Kan", "Zhen"}, new String[] {
				query(gui, "SELECT TRIGRAM_FK FROM JNK_HEXAGRAMS_TRIGRAMS WHERE HEXAGRAM_ID_FK = 3 AND TRIGRAM_POSITION_FK = 'Upper'")[0][0],
				query(gui, "SELECT TRIGRAM_FK FROM JNK_HEXAGRAMS_TRIGRAMS WHERE HEXAGRAM_ID_FK = 3 AND TRIGRAM_POSITION_FK = 'Lower'")[0][0]});

		// the Pinyin transcription is translator 1, the default translator
		assertArrayEquals(new String[] {"Transcription", "Pinyin"}, query(gui, "SELECT SURNAME, FIRST_NAME FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = 1")[0]);
		assertEquals("1", query(gui, "SELECT DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS")[0][0]);
		assertEquals("64", query(gui, "SELECT COUNT(*) FROM TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = 1")[0][0]);
		// The title column holds the plain form and HEXAGRAM_TEXT holds the form with tone marks,
		// so the marks must come through the load unchanged.
		assertArrayEquals(new String[] {"Xiao Chu", "Xiǎo Chù"}, query(gui, "SELECT HEXAGRAM_TITLE, HEXAGRAM_TEXT FROM TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = 1 AND HEXAGRAM_ID_FK = 9")[0]);
		// the seed step that follows now finds its parent rows
		assertEquals("8", query(gui, "SELECT COUNT(*) FROM TBL_TRIGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = 2")[0][0]);
	}
}
