/*
 * Tests that drive the main screen's tag features on the event thread and then check the tag
 * tables in the database. The tag box is cmbAddTag with its Add button, and the Tag Database List
 * offers add, remove, create, edit, delete and info buttons, a name filter, the tag cloud and
 * mouse-over popups. answerNext queues the answer to the next dialog, and messages collects the
 * texts that dialogs show, so each test can read the rejections. All tests share one gui, so tags
 * made by one test appear in the lists of the others. The static helpers read the box items and
 * the tag list rows and simulate mouse input.
 */
package MainScreen;

import static MainScreen.JournalTestSupport.answerNext;
import static MainScreen.JournalTestSupport.messages;
import static MainScreen.JournalTestSupport.onEdt;
import static MainScreen.JournalTestSupport.query;
import static MainScreen.JournalTestSupport.saveNewEntry;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import TelvoRia.DataAccessClass;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tags on the main screen: tagging the open entry from the tag box and its list, its tag popups,
 * the tag database buttons and list, the tag list filter and the mouse-over texts, and the rules
 * on tag names and system tags.
 */
class TagEventsTest {

	/**
	 * Shared by every test and started once, so tags from earlier tests stay listed.
	 */
	static MainScreenGui gui;

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
	}

	@Test
	void tagTheOpenEntryFromTheTagBoxAndTheTagList() throws Exception {
		// The arguments are entry type, title, date and entry text. The entry is saved so it can
		// be tagged.
		int intFirst = saveNewEntry(gui, "Dream", "By the sea", "2021-05-01", "waves");
		onEdt(() -> {
			gui.cmbAddTag.getEditor().setItem("Sea");
			Component cmpEditor = gui.cmbAddTag.getEditor().getEditorComponent();
			// Setting the editor item alone adds nothing. A released Enter key on the editor
			// component adds the tag as if it had been typed.
			cmpEditor.dispatchEvent(new KeyEvent(cmpEditor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			gui.cmbAddTag.getEditor().setItem("Night Swim");
			// After a tag is added, the editor goes back to the placeholder text.
			gui.btnAddTagCTA.doClick();
			assertEquals(MainScreenEvents.TAG_PLACEHOLDER, gui.cmbAddTag.getEditor().getItem());
			gui.btnAddTagCTA.doClick();		// the placeholder that is back adds nothing, nor a blank name
			// A name made of one space counts as blank and adds no tag.
			gui.cmbAddTag.getEditor().setItem(" ");
			gui.btnAddTagCTA.doClick();
			// Names are stored in lower case and shown sorted, comma-separated, so "Night Swim"
			// becomes "night swim" and comes before "sea".
			assertEquals("night swim, sea", gui.txpTags.getText());
			assertTrue(tagList().containsAll(List.of("night swim", "sea")));
		});
		// Two link rows mean the placeholder and blank presses wrote nothing.
		assertEquals(2, query(gui, "SELECT * FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ?", intFirst).length);

		// a second entry takes "sea" from the tag list; the cloud counts both
		int intSecond = saveNewEntry(gui, "Dream", "Harbour", "2021-05-02", "boats");
		onEdt(() -> {
			// The Add button on the Tag Database List tab tags the open entry (here the second
			// one) with the selected tag.
			showTab("Tag Database List");
			selectTag("sea");
			gui.btnAddTag.doClick();
			assertEquals("sea", gui.txpTags.getText());
			// The cloud label counts the entries carrying a tag, so "sea" now reads 2.
			assertTrue(Arrays.stream(gui.tcd.lblTag).anyMatch(lbl -> lbl.getText().startsWith("sea (2)")));

			// a filter date not in dd/mm/yyyy form filters nothing: the whole cloud and the inputs stay
			gui.tcd.txfFromTcf.setText("2021-05-01");
			// A key release is dispatched so the filter field's key listener sees the typed date.
			gui.tcd.txfFromTcf.dispatchEvent(new KeyEvent(gui.tcd.txfFromTcf, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
			gui.tcd.btnApplyTagFilter.doClick();
			// The rejected date leaves the filter inputs enabled.
			assertTrue(gui.tcd.txfFromTcf.isEnabled() && gui.tcd.btnApplyTagFilter.isEnabled());
			assertTrue(Arrays.stream(gui.tcd.lblTag).anyMatch(lbl -> lbl.getText().startsWith("sea (2)")));
			// The date is emptied so the cloud filter is not left set for the other tests.
			gui.tcd.txfFromTcf.setText("");
		});
		assertEquals("sea", query(gui, "SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ?", intSecond)[0][0]);
	}

	@Test
	void theTagBoxListsTheUsersTagsAndOnePickedThereTagsTheEntry() throws Exception {
		// Saves a first entry whose tags must then appear in the tag box.
		tagNewEntry("Lanterns", "paper", "candle");
		saveNewEntry(gui, "General Journal Entry", "Festival", "2021-06-02", "lights");
		onEdt(() -> {
			// Saving another entry resets the editor to the placeholder.
			assertEquals(MainScreenEvents.TAG_PLACEHOLDER, gui.cmbAddTag.getEditor().getItem());
			assertTrue(boxItems().containsAll(List.of("candle", "paper")));
			// System tags (names starting with #) are kept out of the box.
			assertTrue(boxItems().stream().noneMatch(strTag -> strTag.startsWith("#")));
			gui.cmbAddTag.setPopupVisible(true);
			// The combo UI's first accessible child is taken as its ComboPopup, whose list holds
			// the rows shown.
			JList<?> lst = ((ComboPopup) gui.cmbAddTag.getUI().getAccessibleChild(gui.cmbAddTag, 0)).getList();
			int intRow = boxItems().indexOf("paper");
			lst.setSelectedIndex(intRow);
			Rectangle rct = lst.getCellBounds(intRow, intRow);
			// The release is posted to the event queue rather than dispatched directly, so it runs
			// after this block. The next onEdt then sees its effect.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
					new MouseEvent(lst, MouseEvent.MOUSE_RELEASED, 0, 0, rct.x + 2, rct.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		// Picking "paper" in the box tags the new "Festival" entry with that tag alone.
		onEdt(() -> assertEquals("paper", gui.txpTags.getText()));
	}

	@Test
	void viewTagsAndRemoveTagTakeTagsOffTheEntryButNotSystemTags() throws Exception {
		int intId = tagNewEntry("Shells", "amber", "beach");
		// The system tag is written straight into the link table, since the screens refuse names
		// starting with #.
		new DataAccessClass(gui).runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (?, '# hexagram 5')", intId);
		messages.clear();
		onEdt(() -> {
			// Pressing the tags label fills mItemTags with the entry's tags in sorted order, which
			// puts the # tag first.
			press(gui.lblTags);
			assertEquals(List.of("# hexagram 5", "amber", "beach"), itemTexts(gui.mItemTags));
			gui.mItemTags[1].doClick();				// "amber" opens "Remove tag from entry"
			assertTrue(gui.popTag.isVisible());
			// Removes "amber" from the open entry.
			gui.mItemRemoveTag.doClick();
			assertEquals("# hexagram 5, beach", gui.txpTags.getText());

			showTab("Tag Database List");
			// Pressing this button rebuilds mItemTags as "remove <tag>" items. After the second
			// press, "beach" is gone, so index 0 holds the system tag.
			press(gui.btnRemoveTag);
			gui.mItemTags[1].doClick();				// "remove beach"
			press(gui.btnRemoveTag);
			assertEquals("remove # hexagram 5", gui.mItemTags[0].getActionCommand());
			// Choosing the system tag leaves it on the entry and shows the message checked at the
			// end.
			gui.mItemTags[0].doClick();
			assertEquals("# hexagram 5", gui.txpTags.getText());
		});
		assertArrayEquals(new String[][] {{"# hexagram 5"}}, query(gui, "SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ?", intId));
		assertTrue(messages.get(0).contains("cannot be removed by hand"), messages.toString());
	}

	@Test
	void createRenameDeleteAndTagInfoKeepTheEntriesInStep() throws Exception {
		int intId = tagNewEntry("Rainy day", "drizzle");
		// The queued name becomes the create dialog's input. The stored name "umbrella" is in
		// lower case and has no trailing space.
		answerNext("Umbrella ");
		onEdt(() -> gui.btnCreateTag.doClick());
		assertEquals(1, query(gui, "SELECT * FROM TBL_TAGS WHERE TAG_NAME_PK = 'umbrella'").length);
		onEdt(() -> assertTrue(boxItems().contains("umbrella")));

		// renamed: the entry keeps it under the new name
		answerNext("Downpour");
		onEdt(() -> {
			assertTrue(tagList().contains("umbrella"));
			selectTag("drizzle");
			// Renames the selected tag to the queued "Downpour", stored as "downpour", and the
			// open entry's tags follow.
			gui.btnEditTag.doClick();
			assertEquals("downpour", gui.txpTags.getText());
			assertTrue(tagList().contains("downpour") && boxItems().contains("downpour"));
			assertFalse(tagList().contains("drizzle") || boxItems().contains("drizzle"));
		});
		assertEquals("downpour", query(gui, "SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ?", intId)[0][0]);
		// The old name's row is gone from the tag table.
		assertEquals(0, query(gui, "SELECT * FROM TBL_TAGS WHERE TAG_NAME_PK = 'drizzle'").length);

		onEdt(() -> {
			selectTag("downpour");
			// Tag Info opens gui.ti for the selected tag.
			gui.btnTagInfo.doClick();
			assertTrue(gui.ti.isShowing());
			assertEquals("downpour", gui.ti.txfTagName.getText());
			gui.ti.dispose();
			// a double-click in the list, which is read only, opens it too
			selectTag("umbrella");
			// A double-click is sent as press, release and click events, each with click count 2,
			// at a point inside the first cell of the selected row.
			Rectangle rct = gui.jtbTagList.getCellRect(gui.jtbTagList.getSelectedRow(), 0, true);
			for (int intEvent : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
				gui.jtbTagList.dispatchEvent(new MouseEvent(gui.jtbTagList, intEvent, 0, 0, rct.x + 2, rct.y + 2, 2, false, MouseEvent.BUTTON1));
			// The list must not enter edit mode on the double-click.
			assertFalse(gui.jtbTagList.isEditing());
			assertEquals("umbrella", gui.ti.txfTagName.getText());
			gui.ti.dispose();
		});

		// deleted after the confirmation: its links go with it
		answerNext(JOptionPane.NO_OPTION);
		onEdt(() -> {
			selectTag("downpour");
			gui.btnDeleteTag.doClick();
		});
		assertEquals(1, query(gui, "SELECT * FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ?", intId).length);
		answerNext(JOptionPane.YES_OPTION);
		onEdt(() -> {
			// "downpour" is still selected from before, so this delete removes it.
			gui.btnDeleteTag.doClick();
			// The open entry loses the tag from its tags box.
			assertEquals("", gui.txpTags.getText());
			assertFalse(tagList().contains("downpour") || boxItems().contains("downpour"));
		});
		assertEquals(0, query(gui, "SELECT * FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ?", intId).length);
		assertEquals(0, query(gui, "SELECT * FROM TBL_TAGS WHERE TAG_NAME_PK = 'downpour'").length);
	}

	@Test
	void theTagListFiltersAndTheMouseOverTexts() throws Exception {
		tagNewEntry("Stable", "horse", "hay", "hayloft");
		onEdt(() -> {
			// Setting 0 with "HAY" keeps hay and hayloft whatever the case. Setting 1 matches the
			// text anywhere in the name, so "rs" finds horse.
			assertEquals(List.of("hay", "hayloft"), filterTagList("HAY", 0));
			assertEquals(List.of("horse"), filterTagList("rs", 1));
			gui.cmbTagFilterSetting.setSelectedIndex(2);		// system tags at once, without the text
			assertFalse(gui.txfTagFilter.isEnabled());
			// At least 64 rows are expected, and every one is a # tag.
			assertTrue(tagList().size() >= 64 && tagList().stream().allMatch(strTag -> strTag.startsWith("#")));
			// Removing the filter clears its text, resets the setting to 0 and lists every tag
			// again.
			gui.btnRemoveTagFilter.doClick();
			assertEquals("", gui.txfTagFilter.getText());
			assertEquals(0, gui.cmbTagFilterSetting.getSelectedIndex());
			assertTrue(tagList().containsAll(List.of("# hexagram 1", "hay", "horse")));

			// the small combos and, once they are short, the tag buttons show their full text
			showTab("Tag Database List");
			// A mouse-over popup gives the setting's full text.
			gui.cmbTagFilterSetting.setSelectedIndex(1);
			assertEquals("tag contains the above anywhere", mouseOver(gui.cmbTagFilterSetting));
			showTab("Tag Cloud");
			assertEquals("show all tag types", mouseOver(gui.tcd.cmbTagTypeFilterTcf));
			showTab("Tag Database List");
			gui.cmbTagFilterSetting.setSelectedIndex(0);
			// With no popup yet, the check on the next line returns null, which shows that a
			// full-length button text needs no mouse-over.
			gui.popTagMouseOver = null;
			assertEquals(null, mouseOver(gui.btnEditTag));
			// Reformatting shortens the tag button labels, for example to "Edit". From then on the
			// mouse-over shows the full label.
			gui.mse.setTagButtonFormat();
			assertEquals("Edit", gui.btnEditTag.getText());
			assertEquals("Edit Tag", mouseOver(gui.btnEditTag));
			assertEquals("Remove Tag", mouseOver(gui.btnRemoveTag));
			// Leaving the button hides the popup.
			gui.btnRemoveTag.dispatchEvent(new MouseEvent(gui.btnRemoveTag, MouseEvent.MOUSE_EXITED, 0, 0, 5, 5, 0, false));
			assertFalse(gui.popTagMouseOver.isVisible());
		});
	}

	@Test
	void tagNamesAreCheckedAndSystemTagsAreLeftAlone() throws Exception {
		tagNewEntry("Names", "fifty");
		String strCount = "SELECT COUNT(*) FROM TBL_TAGS";
		String strBefore = query(gui, strCount)[0][0];
		messages.clear();
		// Tries four names in turn: 51 characters, a # prefix, an existing name in another case,
		// and an empty name. The empty name adds no message of its own, as the list below shows.
		for (String strName : new String[] {"x".repeat(51), "#mine", "FIFTY", ""}) {
			answerNext(strName);
			onEdt(() -> gui.btnCreateTag.doClick());
		}
		onEdt(() -> {
			gui.cmbAddTag.getEditor().setItem("# hexagram 3");
			// Adding a # name to the entry is refused.
			gui.btnAddTagCTA.doClick();
			selectTag("fifty");
			answerNext("#fifty");
			// A rename to a # name is refused.
			gui.btnEditTag.doClick();
			selectTag("# hexagram 1");
			// A system tag can be neither renamed nor deleted.
			gui.btnEditTag.doClick();
			gui.btnDeleteTag.doClick();
			// With nothing selected, Tag Info only asks for a selection.
			gui.jtbTagList.clearSelection();
			gui.btnTagInfo.doClick();
			// After all the refusals, the entry still has only "fifty".
			assertEquals("fifty", gui.txpTags.getText());
		});
		messages.removeIf(strMessage -> strMessage.endsWith(":"));		// the input dialogs' own
		assertEquals(List.of("The tag name is too long:it can hold up to 50 characters.", "Tag names starting with # are kept for the system tags.",
				"The tag \"fifty\" already exists.", "Tag names starting with # are kept for the system tags.",
				"Tag names starting with # are kept for the system tags.", "System tags (starting with #) are written by the castsand cannot be renamed by hand.",
				"System tags (starting with #) are written by the castsand cannot be deleted by hand.", "Please select a tag in the Tag Database List."), messages);
		// No tag was created by any of the refused attempts.
		assertEquals(strBefore, query(gui, strCount)[0][0]);
		assertEquals(1, query(gui, "SELECT * FROM TBL_TAGS WHERE TAG_NAME_PK = '# hexagram 1'").length);

		// 50 characters fit; an entry that is not saved yet is not tagged
		answerNext("y".repeat(50));
		onEdt(() -> gui.btnCreateTag.doClick());
		assertEquals(1, query(gui, "SELECT * FROM TBL_TAGS WHERE TAG_NAME_PK = ?", "y".repeat(50)).length);
		messages.clear();
		onEdt(() -> {
			// New gives an entry that has not been saved yet.
			gui.btnNew.doClick();
			gui.cmbAddTag.getEditor().setItem("unsaved");
			gui.btnAddTagCTA.doClick();
		});
		assertEquals(List.of("Please save the entry before tagging it."), messages);
		// The refused tag is not created either.
		assertEquals(0, query(gui, "SELECT * FROM TBL_TAGS WHERE TAG_NAME_PK = 'unsaved'").length);
	}

	/**
	 * Saves a new entry and tags it through the tag box; returns its id.
	 */
	static int tagNewEntry(String strTitle, String... strTags) throws Exception {
		// All entries made here share one type, date and text. Only the title differs.
		int intId = saveNewEntry(gui, "General Journal Entry", strTitle, "2021-06-01", "text");
		onEdt(() -> {
			for (String strTag : strTags) {
				// Each tag goes through the editor and the Add button, as a user would add it.
				gui.cmbAddTag.getEditor().setItem(strTag);
				gui.btnAddTagCTA.doClick();
			}
		});
		return intId;
	}

	static List<String> boxItems() {
		List<String> lstItems = new ArrayList<>();
		// The box items are read as Strings in list order.
		for (int i = 0; i < gui.cmbAddTag.getItemCount(); i++) lstItems.add((String) gui.cmbAddTag.getItemAt(i));
		return lstItems;
	}

	static void showTab(String strTitle) {
		// indexOfTab gives -1 for a missing title, and setSelectedIndex then throws.
		gui.tpanRH.setSelectedIndex(gui.tpanRH.indexOfTab(strTitle));
	}

	static List<String> tagList() {
		List<String> lstTags = new ArrayList<>();
		for (int i = 0; i < gui.jtbTagList.getRowCount(); i++) lstTags.add((String) gui.jtbTagList.getValueAt(i, 0));
		return lstTags;
	}

	static void selectTag(String strTag) {
		// indexOf gives -1 for a tag that is not listed, and setRowSelectionInterval then throws
		// IllegalArgumentException.
		int intRow = tagList().indexOf(strTag);
		gui.jtbTagList.setRowSelectionInterval(intRow, intRow);
	}

	static List<String> filterTagList(String strText, int intSetting) {
		gui.txfTagFilter.setText(strText);
		gui.cmbTagFilterSetting.setSelectedIndex(intSetting);
		// The text and setting are applied by pressing the filter button, and the rows left are
		// returned.
		gui.btnTagFilter.doClick();
		return tagList();
	}

	static List<String> itemTexts(JMenuItem[] mItems) {
		List<String> lstTexts = new ArrayList<>();
		for (JMenuItem mItem : mItems) lstTexts.add(mItem.getText());
		return lstTexts;
	}

	static void press(Component cmp) {
		// A single left-button press at (5, 5) inside the component, which is what these labels
		// and buttons react to.
		cmp.dispatchEvent(new MouseEvent(cmp, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * The text of the mouse-over popup shown when the pointer enters the component, or null.
	 */
	static String mouseOver(Component cmp) {
		// Entering the component shows its popup if it has one. The popup may still be null or
		// hidden, and then null is returned.
		cmp.dispatchEvent(new MouseEvent(cmp, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
		if (gui.popTagMouseOver == null || !gui.popTagMouseOver.isVisible()) return null;
		// The popup's first child is its label, and trim drops the spaces around its text.
		return ((JLabel) gui.popTagMouseOver.getComponent(0)).getText().trim();
	}
}
