/*
 * Opens the hexagram browser on a new journal, steps it to hexagram 3 and follows each
 * related-hexagram button, checking the number, names and related numbers shown. Before that it
 * adds a translator and a hexagram 3 translation whose entry sits in the recycle bin. At the end
 * it selects that translator to see what the browser shows for a missing translation.
 */
package VelveVik;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MainScreen.JournalTestSupport;
import MainScreen.MainScreenGui;
import TelvoRia.DataAccessClass;

import java.util.Arrays;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * The hexagram browser, opened as Yijing > Open Hexagram Browser does, shows hexagram 1 and its
 * Nuclear, Paired and Opposite buttons lead to the related hexagrams; a translation whose entry is in
 * the recycle bin shows as not available.
 */
class HexagramBrowserTest {

	@Test
	void browserOpensOnHexagramOneAndFollowsTheRelatedHexagrams() throws Exception {
		MainScreenGui gui = JournalTestSupport.startJournal();
		// a translation of hexagram 3 whose entry is in the recycle bin
		DataAccessClass dac = new DataAccessClass(gui);
		dac.runSQL("INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) VALUES ('Recycled', '', FALSE, FALSE)");
		// The translator just inserted has the highest id; it is read back as text and used both
		// as a number and to find the translator in the browser's index.
		String strTranslator = JournalTestSupport.query(gui, "SELECT MAX(TRANSLATOR_ID_PK) FROM TBL_TRANSLATORS")[0][0];
		// RECYCLE_BIN TRUE puts the entry in the bin, and CHILD_OF is the translator id plus 100.
		dac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('Hexagram Translation', '2024-01-01', 'Sprouting', ?, 'gone', TRUE)",
				Integer.parseInt(strTranslator) + 100);
		// The newest entry id is the one inserted just above, so the translation points at the
		// recycled entry.
		dac.runSQL("INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, ENTRY_ID_CROSS_REF) VALUES (?, 3, 'Sprouting', ?)",
				Integer.parseInt(strTranslator), Integer.parseInt(JournalTestSupport.query(gui, "SELECT MAX(ENTRY_ID_PK) FROM TBL_ENTRIES")[0][0]));
		JournalTestSupport.onEdt(gui::createHexagramBrowser);
		HexagramBrowserGui hbg = gui.getHexagramBrowser();
		// windowOpened loads the first record
		JournalTestSupport.onEdt(() -> { });

		JournalTestSupport.onEdt(() -> {
			assertArrayEquals(new String[] {"1", "Qian", "Qian", "Qian", "1", "2", "2"}, shown(hbg));
			AbstractButton[] btnRelated = {hbg.btnNuclear, hbg.btnComp, hbg.btnOpp};
			String[][] strExpected = {{"23", "Bo", "Gen", "Kun"}, {"4", "Meng", "Gen", "Kan"}, {"50", "Ding", "Li", "Xun"}};
			for (int i = 0; i < btnRelated.length; i++) {
				// Each button moves the browser away from hexagram 3, so hexagram 3 is chosen
				// again before every press.
				hbg.cboHNumber.setSelectedItem("3");
				assertArrayEquals(new String[] {"3", "Zhun", "Kan", "Zhen", "23", "4", "50"}, shown(hbg));
				assertArrayEquals(new String[] {"Bo", "Meng", "Ding"}, new String[] {hbg.txfNuclearHName.getText(), hbg.txfPairedHName.getText(), hbg.txfOppHName.getText()});
				btnRelated[i].doClick();
				// getCurrentHexagram must agree with the number the screen shows.
				assertEquals(Integer.parseInt(strExpected[i][0]), hbg.getHexagamBrowserEvents().getCurrentHexagram());
				String[] strShown = shown(hbg);
				assertArrayEquals(strExpected[i], new String[] {strShown[0], strShown[1], strShown[2], strShown[3]});
			}
			// The combo index used is the position of the translator id in
			// getSelectTranslatorIndex.
			hbg.cboSelectTranslation.setSelectedIndex(Arrays.asList(hbg.getSelectTranslatorIndex()).indexOf(strTranslator));
			hbg.cboHNumber.setSelectedItem("3");
			assertEquals("Sprouting", hbg.txfHName.getText());
			// The title still shows, but the recycled entry's text is reported as not available.
			assertTrue(hbg.txpHexagramText.getText().startsWith("Hexagram Text:\n\nTranslation not yet available."), hbg.txpHexagramText.getText());
		});
	}

	/** Number, title, upper and lower trigram, nuclear, paired and opposite numbers on screen. */
	private static String[] shown(HexagramBrowserGui hbg) {
		// The selected item is turned into text with String.valueOf, so an empty selection reads
		// as null.
		return new String[] {String.valueOf(hbg.cboHNumber.getSelectedItem()), hbg.txfHName.getText(), hbg.lblUpperName.getText(),
				hbg.lblLowerName.getText(), hbg.txfNuclearHNumber.getText(), hbg.txfCompHNumber.getText(), hbg.txfOppHNumber.getText()};
	}
}
