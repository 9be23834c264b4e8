/*
 * Drives the journal's Swing screens to create translators, hexagram translations and line
 * translations through the Entry Tree menus. It then checks the stored rows with SQL, the tree's
 * parent links and what the panels and the hexagram browser show. All tests share one journal
 * started in start, so each uses its own translator surname and hexagram number. The helpers
 * chain: newTranslator returns the translator id, newHexagramTranslation works on that
 * translator's node and returns the saved entry id, and newLineTranslation works from that entry.
 * In the tree a translator's node id is minus 100 minus its id, while the stored CHILD_OF uses the
 * id plus 100.
 */
package MainScreen;

import static MainScreen.JournalTestSupport.answerNext;
import static MainScreen.JournalTestSupport.find;
import static MainScreen.JournalTestSupport.findButton;
import static MainScreen.JournalTestSupport.onEdt;
import static MainScreen.JournalTestSupport.query;
import static MainScreen.JournalTestSupport.treeMenuItem;
import static MainScreen.JournalTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Translators in the Entry Tree and the translations written under them.
 */
class TranslationTest {

	/**
	 * Shared by every test and helper here; the screen work on it is done on the event thread.
	 */
	static MainScreenGui gui;

	@BeforeAll
	static void start() throws Exception {
		// Started once for the class, so rows, tree nodes and messages from one test remain for
		// the others.
		gui = JournalTestSupport.startJournal();
	}

	@Test
	void hexagramAndLineTranslationsOfATranslatorShowInTheHexagramBrowser() throws Exception {
		int intTranslator = newTranslator("Doe", "Jane");
		int intHexagram = newHexagramTranslation(intTranslator, 1, "The Creative", "Strong and firm.");
		// Creating a hexagram translation switches the first tab of tpanRH to the translation
		// panel.
		onEdt(() -> assertEquals("Yijing Translation", gui.tpanRH.getTitleAt(0)));
		assertArrayEquals(new String[] {String.valueOf(intTranslator), "1", "The Creative"},
				query(gui, "SELECT TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE ENTRY_ID_CROSS_REF = ?", intHexagram)[0]);
		// The stored parent is the translator id plus 100, while the tree node is minus 100 minus
		// the id: for translator 5 the entry keeps 105 and hangs under node -105.
		assertEquals(String.valueOf(intTranslator + 100), ThreadRecycleTest.childOf(gui, intHexagram));
		onEdt(() -> assertEquals(-100 - intTranslator, parentNodeId(intHexagram)));

		// A line translation's stored parent and its tree parent are both the hexagram
		// translation's own entry id.
		int intLine = newLineTranslation(intHexagram, "Beginning", "Hidden dragon.");
		assertEquals(String.valueOf(intHexagram), ThreadRecycleTest.childOf(gui, intLine));
		assertArrayEquals(new String[] {String.valueOf(intTranslator), "1", "1"}, query(gui, "SELECT TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK, "
				+ "TBL_LINES.HEXAGRAM_ID_FK, TBL_LINES.LINE_POSITION FROM TBL_LINE_TRANSLATIONS INNER JOIN TBL_LINES "
				+ "ON TBL_LINES.LINE_ID_PK = TBL_LINE_TRANSLATIONS.LINE_ID_FK WHERE ENTRY_ID_CROSS_REF = ?", intLine)[0]);
		onEdt(() -> assertEquals(intHexagram, parentNodeId(intLine)));

		// opened again, the entry's panel shows its translator, hexagram and line
		onEdt(() -> gui.mse.getEntryRecord(intLine));
		onEdt(() -> {
			YijingTranslationPanel ytp = gui.getYijingTranslationPanel();
			// After reloading by id, the translator combo shows the name as Surname, First name
			// and the line combo shows the position by name.
			assertEquals("Doe, Jane", ytp.getCmbTranslator().getSelectedItem());
			assertEquals("1", ytp.getCmbHexagramNo().getSelectedItem());
			assertEquals("Beginning", ytp.getCmbLinePositions().getSelectedItem());
			assertEquals(3, gui.mse.getEntryStatus());
		});

		onEdt(gui::createHexagramBrowser);
		onEdt(() -> {
			// The translation combo is found by its content, as the first JComboBox with an item
			// containing the surname; selecting that item should fill a text pane with both the
			// hexagram text and this line's text.
			JComboBox<?> cmbTranslation = find(gui.getHexagramBrowser(), JComboBox.class, cmb -> indexOf(cmb, "Doe") >= 0);
			cmbTranslation.setSelectedIndex(indexOf(cmbTranslation, "Doe"));
		});
		onEdt(() -> {
			JTextPane txpText = find(gui.getHexagramBrowser(), JTextPane.class, txp -> txp.getText().contains("Strong and firm."));
			assertNotNull(txpText);
			assertTrue(txpText.getText().contains("Hidden dragon."));
			// Disposed so the window does not stay open for the other tests that share this
			// journal.
			gui.getHexagramBrowser().dispose();
		});
	}

	@Test
	void aTranslatorIsEditedRecycledRestoredAndDeletedWithItsTranslations() throws Exception {
		int intTranslator = newTranslator("Roe", "Ann");
		// The translator's tree node id; translator 7, for example, gives node -107.
		int intNode = -100 - intTranslator;
		int intHexagram = newHexagramTranslation(intTranslator, 2, "The Receptive", "Yielding.");
		int intLine = newLineTranslation(intHexagram, "Top", "Dragons fight.");

		JMenuItem mItemEdit = treeMenuItem(gui, intNode, "Edit Translator");
		// Posted with invokeLater rather than run through onEdt, so the test thread is not held by
		// the click and can wait for the dialog that the click opens.
		SwingUtilities.invokeLater(mItemEdit::doClick);
		TranslatorDialogForm tdf = (TranslatorDialogForm) waitForWindow(w -> w instanceof TranslatorDialogForm);
		onEdt(() -> {
			assertEquals("Ann", tdf.txfFirstName.getText());
			tdf.txfFirstName.setText("Anne");
			tdf.btnSave.doClick();
		});
		assertEquals("Anne", query(gui, "SELECT FIRST_NAME FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = ?", intTranslator)[0][0]);
		// The node's label follows the edit and is built as Surname, First name.
		onEdt(() -> assertEquals("Roe, Anne", gui.treEntries.getNode(intNode, gui.treEntries.getTreeRoot()).toString()));

		// Recycling the translator also recycles its hexagram and line translations and moves its
		// node from -6 to -7; restoring reverses both.
		choose(intNode, "Recycle Translator");
		assertEquals("true", query(gui, "SELECT RECYCLE_BIN FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = ?", intTranslator)[0][0]);
		assertEquals("true true", ThreadRecycleTest.recycled(gui, intHexagram, intLine));
		onEdt(() -> assertEquals(-7, parentNodeId(intNode)));

		choose(intNode, "Restore Translator");
		assertEquals("false", query(gui, "SELECT RECYCLE_BIN FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = ?", intTranslator)[0][0]);
		assertEquals("false false", ThreadRecycleTest.recycled(gui, intHexagram, intLine));
		onEdt(() -> assertEquals(-6, parentNodeId(intNode)));

		// Deletion is done from the recycled state; answerNext queues Yes for the confirmation, so
		// it must come before the Delete click.
		choose(intNode, "Recycle Translator");
		answerNext(JOptionPane.YES_OPTION);
		choose(intNode, "Delete Translator");
		assertEquals("0", query(gui, "SELECT COUNT(*) FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = ?", intTranslator)[0][0]);
		// Deleting removes the translation entries as well, not only the translator row.
		assertEquals("0", query(gui, "SELECT COUNT(*) FROM TBL_ENTRIES WHERE ENTRY_ID_PK IN (?, ?)", intHexagram, intLine)[0][0]);
		// Looking up the removed id now yields the node labelled Dummy Node, which the test takes
		// to mean that the translator's node is gone.
		onEdt(() -> assertEquals("Dummy Node", gui.treEntries.getNode(intNode, gui.treEntries.getTreeRoot()).toString()));
	}

	@Test
	void aHexagramTranslationRestoredFromTheBinReturnsUnderItsTranslator() throws Exception {
		int intTranslator = newTranslator("Koe", "Li");
		int intHexagram = newHexagramTranslation(intTranslator, 5, "Waiting", "Clouds rise.");
		int intLine = newLineTranslation(intHexagram, "Fifth", "Wine and food.");
		// Recycling the hexagram translation takes its line translation along with it, as the pair
		// of flags shows.
		choose(intHexagram, "Recycle Hexagram");
		assertEquals("true true", ThreadRecycleTest.recycled(gui, intHexagram, intLine));
		onEdt(() -> assertEquals(-7, parentNodeId(intHexagram)));

		// Restoring goes through the recycle bin window: the entry is selected there, Yes is
		// queued for the question the restore asks, and btnRestore is pressed.
		onEdt(() -> ThreadRecycleTest.selectInBin(gui, intHexagram));
		answerNext(JOptionPane.YES_OPTION);
		onEdt(() -> gui.recBin.btnRestore.doClick());
		assertEquals("false false", ThreadRecycleTest.recycled(gui, intHexagram, intLine));
		onEdt(() -> {
			assertEquals(-100 - intTranslator, parentNodeId(intHexagram));
			assertEquals(intHexagram, parentNodeId(intLine));
		});
	}

	@Test
	void choosingTheTypeLineTranslationAsksForTheHexagramTranslationItBelongsTo() throws Exception {
		int intTranslator = newTranslator("Poe", "Al");
		int intHexagram = newHexagramTranslation(intTranslator, 3, "Difficulty", "Sprouting.");
		onEdt(() -> {
			// The new entry is started and typed before its type is changed, so the test also
			// shows that the title and text survive the dialog.
			gui.btnNew.doClick();
			gui.txfTitle.setText("Third line");
			gui.txpEntryText.setText("Deer hunting.");
		});
		// Choosing Line Translation opens LineDataDialog; the choice is posted so the test thread
		// can wait for that window.
		SwingUtilities.invokeLater(() -> gui.cmbType.setSelectedItem("Line Translation"));
		JDialog dlg = (JDialog) waitForWindow(w -> w instanceof LineDataDialog);
		onEdt(() -> {
			// The first combo in the dialog is the translator list; the other combo is taken as
			// the hexagram number.
			JComboBox<?> cmbTranslator = find(dlg, JComboBox.class, cmb -> true);
			cmbTranslator.setSelectedIndex(indexOf(cmbTranslator, "Poe, Al"));
			find(dlg, JComboBox.class, cmb -> cmb != cmbTranslator).setSelectedItem("3");
			findButton(dlg, "Create").doClick();
		});
		// onEdt hands back the id the entry got when saved; the line position is picked after the
		// dialog closes and before Save.
		int intLine = onEdt(() -> {
			assertEquals("Third line", gui.txfTitle.getText());
			assertEquals("Deer hunting.", gui.txpEntryText.getText());
			gui.getYijingTranslationPanel().getCmbLinePositions().setSelectedItem("Third");
			gui.btnSave.doClick();
			return gui.mse.getEntryId();
		});
		// The dialog's choices put the new line under this translator's hexagram 3 translation.
		assertEquals(String.valueOf(intHexagram), ThreadRecycleTest.childOf(gui, intLine));
		assertEquals("1", query(gui, "SELECT COUNT(*) FROM TBL_LINE_TRANSLATIONS WHERE ENTRY_ID_CROSS_REF = ?", intLine)[0][0]);
	}

	@Test
	void aTranslatorsChildrenAreItsTranslationsAndTheirLines() throws Exception {
		int intTranslator = newTranslator("Moe", "Bo");
		int intHexagram = newHexagramTranslation(intTranslator, 4, "Youthful Folly", "Not I seek.");
		int intLine = newLineTranslation(intHexagram, "Second", "Bear with fools.");
		onEdt(() -> {
			// getChildEntries gives all descendants of the translator node, while
			// retrieveChildEntries gives only the direct children.
			assertArrayEquals(new int[] {intHexagram, intLine}, gui.mse.getChildEntries(-100 - intTranslator));
			assertArrayEquals(new int[] {intHexagram}, gui.mse.retrieveChildEntries(-100 - intTranslator));
			assertArrayEquals(new int[] {intLine}, gui.mse.retrieveChildEntries(intHexagram));
			assertEquals("Line Translation", gui.mse.getEntryType(intLine));
			// An id with no entry gives an empty type rather than an error.
			assertEquals("", gui.mse.getEntryType(0));
		});

		// a translation is saved only with its hexagram
		JournalTestSupport.messages.clear();
		// No hexagram number is chosen this time, so the save is refused: the entry id stays 0 and
		// the first message recorded since the clear mentions the hexagram.
		choose(-100 - intTranslator, "New Hexagram Translation");
		onEdt(() -> {
			gui.txfTitle.setText("No hexagram");
			gui.txpEntryText.setText("text");
			gui.btnSave.doClick();
			assertEquals(0, gui.mse.getEntryId());
		});
		assertTrue(JournalTestSupport.messages.get(0).contains("the hexagram"), String.valueOf(JournalTestSupport.messages));
	}

	/**
	 * Adds a translator with the tree's New Translator and its dialog; returns its id.
	 */
	static int newTranslator(String strSurname, String strFirstName) throws Exception {
		// New translators are made from the menu of node -6, and the new translator's node is
		// expected under -6.
		JMenuItem mItem = treeMenuItem(gui, -6, "New Translator");
		SwingUtilities.invokeLater(mItem::doClick);
		TranslatorDialogForm tdf = (TranslatorDialogForm) waitForWindow(w -> w instanceof TranslatorDialogForm);
		onEdt(() -> {
			tdf.txfSurname.setText(strSurname);
			tdf.txfFirstName.setText(strFirstName);
			tdf.btnSave.doClick();
		});
		// The id is read back by surname and the first row is taken, so each caller passes a
		// surname not used before in the journal.
		int intTranslator = Integer.parseInt(query(gui, "SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = ?", strSurname)[0][0]);
		onEdt(() -> assertEquals(-6, parentNodeId(-100 - intTranslator)));
		return intTranslator;
	}

	/**
	 * Writes a hexagram translation with the tree's New Hexagram Translation on the translator.
	 */
	static int newHexagramTranslation(int intTranslator, int intHexagramNo, String strTitle, String strText) throws Exception {
		// Opening the menu on the translator's node presets the entry type; only the hexagram
		// number is chosen before writeAndSave types the title and text and returns the saved
		// entry's id.
		choose(-100 - intTranslator, "New Hexagram Translation");
		onEdt(() -> {
			assertEquals("Hexagram Translation", gui.cmbType.getSelectedItem());
			gui.getYijingTranslationPanel().getCmbHexagramNo().setSelectedItem(String.valueOf(intHexagramNo));
		});
		return ThreadRecycleTest.writeAndSave(gui, strTitle, strText);
	}

	/**
	 * Writes a line translation with the tree's New Line Translation on the hexagram translation.
	 */
	static int newLineTranslation(int intHexagram, String strLine, String strText) throws Exception {
		choose(intHexagram, "New Line Translation");
		onEdt(() -> {
			assertEquals("Line Translation", gui.cmbType.getSelectedItem());
			// On a line translation the hexagram comes from the parent hexagram translation, so
			// its combo is locked and only the line position is chosen.
			assertFalse(gui.getYijingTranslationPanel().getCmbHexagramNo().isEnabled());
			gui.getYijingTranslationPanel().getCmbLinePositions().setSelectedItem(strLine);
		});
		// Titles are made as Line plus the position name, for example Line Beginning.
		return ThreadRecycleTest.writeAndSave(gui, "Line " + strLine, strText);
	}

	/**
	 * Chooses the item of the node's menu in the Entry Tree.
	 */
	static void choose(int intNodeId, String strItem) throws Exception {
		JMenuItem mItem = treeMenuItem(gui, intNodeId, strItem);
		// Clicked through onEdt, so the call returns only after the click's work on the event
		// thread; the items that open TranslatorDialogForm are posted with invokeLater instead.
		onEdt(() -> mItem.doClick());
	}

	/**
	 * Returns the index of the first item of the combo that contains the text, or -1.
	 */
	static int indexOf(JComboBox<?> cmb, String strText) {
		// Items are compared by their String.valueOf text, so a substring such as Doe matches Doe,
		// Jane; the first match wins, and an empty combo gives -1.
		for (int i = 0; i < cmb.getItemCount(); i++)
			if (String.valueOf(cmb.getItemAt(i)).contains(strText)) return i;
		return -1;
	}

	static int parentNodeId(int intId) {
		// Returns the id of the tree parent of the node with this id, using ThreadRecycleTest's
		// lookup on the shared gui.
		return ThreadRecycleTest.parentNodeId(gui, intId);
	}
}
