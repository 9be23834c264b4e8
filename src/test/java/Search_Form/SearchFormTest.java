/*
 * Tests the Advanced Search form, whose results replace the main screen's entry list. @BeforeAll
 * saves three entries, writes the two readings' primary hexagrams and the dream's tag straight
 * into the tables, and opens the form once. search runs a set-up step, presses Search and returns
 * the listed titles. The form keeps its settings between calls, so each step in a test builds on
 * the one before, and btnClear resets the list at the end.
 */
package Search_Form;

import static MainScreen.JournalTestSupport.onEdt;
import static MainScreen.JournalTestSupport.saveNewEntry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MainScreen.JournalTestSupport;
import MainScreen.MainScreenGui;

import TelvoRia.DataAccessClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Advanced Search form puts its results in the main screen's entry list, through the tags,
 * the cast hexagrams and their trigrams when the search names them; Reset brings the list back.
 */
class SearchFormTest {

	static MainScreenGui gui;
	static SearchForm sf;
	/**
	 * Ids of the two readings and the dream saved in start.
	 */
	static int intQian, intKun, intDream;

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
		DataAccessClass dac = new DataAccessClass(gui);
		intQian = saveNewEntry(gui, "Yijing Reading", "Crossing the river", "2021-01-01", "strong");
		intKun = saveNewEntry(gui, "Yijing Reading", "Open field", "2021-01-02", "a river's bend");
		intDream = saveNewEntry(gui, "Dream", "Flying", "2021-01-03", "high");
		// Only the hexagram and the type are written. The line flags are left out.
		dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (?, 1, 'PRIMARY')", intQian);
		dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (?, 2, 'PRIMARY')", intKun);
		dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK, RECYCLE_BIN) VALUES ('birds', FALSE)");
		dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (?, 'birds')", intDream);
		// The form is opened once and shared by both tests.
		onEdt(() -> gui.getBtnAdvancedSearch().doClick());
		sf = gui.getSearchForm();
	}

	@Test
	void searchResultsShowInTheEntryListAndResetBringsItBack() throws Exception {
		onEdt(() -> assertTrue(sf.isShowing()));
		// The apostrophe in "river's" must match literally, so only "Open field" is found. "RIVER"
		// finds both readings whatever the case.
		assertEquals(List.of("Open field"), search(() -> sf.txfSearchText.setText("river's")));
		assertEquals(List.of("Open field", "Crossing the river"), search(() -> sf.txfSearchText.setText("RIVER")));

		onEdt(() -> gui.mse.getEntryRecord(intDream));
		onEdt(() -> {
			sf.btnClear.doClick();
			// Clear brings back all three starting entries and keeps the opened dream selected.
			assertEquals(3, gui.mse.strTableDataIndex[0].length);
			// Reaches the entry table through the first tab's panel, its scroll pane and the
			// viewport's view.
			JTable jtbEntryList = (JTable) ((JScrollPane) ((JPanel) gui.getTPanEntries().getComponentAt(0)).getComponent(0)).getViewport().getView();
			assertEquals(String.valueOf(intDream), gui.mse.strTableDataIndex[0][jtbEntryList.getSelectedRow()][0]);
		});

		// a date not in dd/mm/yyyy form runs no search, so the list keeps its query and shows an entry saved after it
		search(() -> sf.panDate.getTxfFrom().setText("2021-01-01"));
		saveNewEntry(gui, "Dream", "Falling", "2021-01-04", "low");
		// The list re-ran its own query, so the entry saved after the search shows up.
		assertTrue(onEdt(() -> Arrays.stream(gui.mse.strTableDataIndex[0]).anyMatch(strRow -> "Falling".equals(strRow[2]))));
		onEdt(() -> sf.btnClear.doClick());
	}

	@Test
	void searchJoinsTheTagsTheCastHexagramsAndTheirTrigrams() throws Exception {
		assertEquals(List.of("Flying"), search(() -> {
			sf.txfSearchText.setText("birds");
			sf.chkTagsOption.setSelected(true);
		}));
		assertEquals(List.of("Crossing the river"), search(() -> {
			sf.txfSearchText.setText("");
			sf.txfHexagramNo.setText("1");
		}));
		assertEquals(List.of("Open field"), search(() -> {
			sf.txfHexagramNo.setText("");
			sf.panTrigram.chkKun.setSelected(true);
		}));
		// Each reading is listed once, even though it matches both ticked trigrams.
		assertEquals(List.of("Open field", "Crossing the river"), search(() -> sf.panTrigram.chkQian.setSelected(true)),
				"each reading once, though both its trigrams match");
		assertEquals(List.of("Open field"), search(() -> {
			sf.panTrigram.resetTrigramPanel();
			sf.txfHexagramNo.setText("2,,");
		}), "empty numbers between commas are left out");
		// With no hexagram type ticked, the search finds nothing.
		assertEquals(List.of(), search(() -> sf.panHexagramType.chkPrimary.setSelected(false)), "no hexagram type ticked finds none");
		onEdt(() -> sf.btnClear.doClick());
	}

	/**
	 * Sets the form up, presses Search and returns the titles in the entry list.
	 */
	static List<String> search(JournalTestSupport.ThrowingRunnable runSetUp) throws Exception {
		return onEdt(() -> {
			runSetUp.run();
			sf.btnSearch.doClick();
			List<String> lstTitles = new ArrayList<>();
			// Column 2 of each entry list row holds the title.
			for (String[] strRow : gui.mse.strTableDataIndex[0]) lstTitles.add(strRow[2]);
			return lstTitles;
		});
	}
}
