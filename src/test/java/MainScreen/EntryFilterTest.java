/*
 * Checks the entry list's quick filter from typing to listing. Entries are saved through the GUI,
 * two tags are joined to one entry in SQL, and the journal settings row is rewritten between runs
 * so the filter searches titles, then entry text, then tags too. Each run types into the filter
 * field, clicks Filter and collects the listed titles. Remove Filter must then bring back the full
 * list.
 */
package MainScreen;

import static MainScreen.JournalTestSupport.onEdt;
import static MainScreen.JournalTestSupport.saveNewEntry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import TelvoRia.DataAccessClass;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * The quick filter over the entry list: by title, and by entry text and tags as the journal
 * settings say; Clear brings every entry back.
 */
class EntryFilterTest {

	@Test
	void filterFindsTitlesAndTheTextAndTagsTheSettingsInclude() throws Exception {
		MainScreenGui gui = JournalTestSupport.startJournal();
		DataAccessClass dac = new DataAccessClass(gui);
		saveNewEntry(gui, "General Journal Entry", "Morning's walk by the river", "2021-01-01", "cold");
		saveNewEntry(gui, "Dream", "A dream", "2021-01-02", "I saw a River");
		// Only this entry gets tags, and both contain "river", so a filter that reaches tags could
		// list it twice.
		int intTagged = saveNewEntry(gui, "General Journal Entry", "Market", "2021-01-03", "apples");
		saveNewEntry(gui, "General Journal Entry", "Nothing", "2021-01-04", "nothing");
		dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK, RECYCLE_BIN) VALUES ('riverbank', FALSE)");
		dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (?, 'riverbank')", intTagged);
		dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK, RECYCLE_BIN) VALUES ('river trip', FALSE)");
		dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (?, 'river trip')", intTagged);

		String strSettings = "UPDATE TBL_JOURNAL_SETTINGS SET INCLUDE_ENTRY_TEXT_IN_FILTER = ?, INCLUDE_TAGS_IN_FILTER = ?";
		// Titles only: "RIVER" and "morning's" both find the first entry. So matching ignores
		// case, and a typed apostrophe finds the title that is stored and listed with ´ in its
		// place.
		dac.runSQL(strSettings, false, false);
		assertEquals(Set.of("Morning´s walk by the river"), filter(gui, "RIVER"));
		assertEquals(Set.of("Morning´s walk by the river"), filter(gui, "morning's"));
		dac.runSQL(strSettings, true, false);
		assertEquals(Set.of("Morning´s walk by the river", "A dream"), filter(gui, "river"));
		dac.runSQL(strSettings, true, true);
		assertEquals(Set.of("Morning´s walk by the river", "A dream", "Market"), filter(gui, "river"));
		// The set built in filter collapses duplicates, so only the row count shows that the
		// twice-tagged entry has a single row.
		assertEquals(3, onEdt(() -> gui.jtbEntryList.getRowCount()), "an entry with two matching tags is listed once");

		onEdt(() -> {
			gui.btnRemoveFilter.doClick();
			assertEquals("", gui.txfFilter.getText());
			assertEquals(4, gui.jtbEntryList.getRowCount());
			assertFalse(gui.btnRemoveFilter.isEnabled());
		});
	}

	/**
	 * Returns the titles in column 1 of the list after filtering; the TreeSet makes the comparison
	 * independent of row order.
	 */
	static Set<Object> filter(MainScreenGui gui, String strText) throws Exception {
		return onEdt(() -> {
			gui.txfFilter.setText(strText);
			gui.btnFilter.doClick();
			Set<Object> setTitles = new TreeSet<>();
			for (int i = 0; i < gui.jtbEntryList.getRowCount(); i++) setTitles.add(gui.jtbEntryList.getValueAt(i, 1));
			return setTitles;
		});
	}
}
