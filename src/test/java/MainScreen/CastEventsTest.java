/*
 * Tests that drive the journal's casting features through its Swing screens and then check the
 * outcome both in the database and in the right sidebar's components. Every action runs inside
 * onEdt, which returns values such as entry ids so that query can read the tables afterwards. All
 * tests share one gui started in @BeforeAll, so entries saved by one test stay in the journal for
 * the others. newEntryTitled and castFromList make a titled entry and cast it through "Select From
 * List", and assertSizes compares the split pane dividers with the widths derived from them.
 */
package MainScreen;

import static MainScreen.JournalTestSupport.find;
import static MainScreen.JournalTestSupport.findButton;
import static MainScreen.JournalTestSupport.onEdt;
import static MainScreen.JournalTestSupport.query;
import static MainScreen.JournalTestSupport.saveNewEntry;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import VelveVik.HexagramCalculationClass;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Casting a reading from the "Create New Cast" tab, reading it in the right sidebar, the cast
 * history search, the hexagram browser's translator, and the Windows menu's layout.
 */
class CastEventsTest {

	/**
	 * Started once for the whole class, so every earlier test's entries stay in the database and
	 * in every list the tests read.
	 */
	static MainScreenGui gui;
	/**
	 * Result columns by index: 0 is the hexagram, 1 to 6 are the line flags from beginning to top,
	 * and 7 is USING_NINES. The parameters are the entry id and the TYPE, either "PRIMARY" or
	 * "RELATING".
	 */
	static final String CAST_SQL = "SELECT HEXAGRAM_ID_FK, BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, USING_NINES "
			+ "FROM JNK_READINGS_HEXAGRAMS WHERE ENTRY_ID_FK = ? AND TYPE = ?";

	@BeforeAll
	static void start() throws Exception {
		gui = JournalTestSupport.startJournal();
	}

	@Test
	void threeCoinCastSavesTheEntryAsAReadingWithItsLinesAndTagAndReopens() throws Exception {
		// Clicks and the read of the entry id run in one event-thread call, so they happen in
		// order. The id is handed back for the queries that follow.
		int intId = onEdt(() -> {
			newEntryTitled("Coins");
			findButton(gui.emp, "Three Coin Oracle").doClick();
			AbstractButton btnThrow = findButton(gui.tco, "Throw Coins");
			// Six throws fill the six lines. After them the same button reads "Save Cast", and a
			// seventh click saves the entry.
			for (int i = 0; i < 6; i++) btnThrow.doClick();
			assertEquals("Save Cast", btnThrow.getText());
			btnThrow.doClick();
			return gui.mse.getEntryId();
		});
		// Coin throws vary from run to run, so the expected values are computed from what was
		// saved rather than fixed.
		String[] strPrimary = query(gui, CAST_SQL, intId, "PRIMARY")[0];
		int intPrimary = Integer.parseInt(strPrimary[0]);
		boolean[] blnChanging = new boolean[6];
		for (int i = 0; i < 6; i++) blnChanging[i] = Boolean.parseBoolean(strPrimary[i + 1]);
		HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
		String[][] strRelating = query(gui, CAST_SQL, intId, "RELATING");
		// 0 means no relating hexagram, which is the case when no line changes. Otherwise the
		// value is computed with the same calculation class. An unchanging cast has no RELATING
		// row, and the next line maps that to 0 as well.
		int intRelating = hcc.isUnchanging(blnChanging) ? 0 : hcc.getRelatingHexagram(intPrimary, blnChanging);
		assertEquals(intRelating, strRelating.length == 0 ? 0 : Integer.parseInt(strRelating[0][0]));
		assertEquals("Yijing Reading", query(gui, "SELECT ENTRY_TYPE_FK FROM TBL_ENTRIES WHERE ENTRY_ID_PK = ?", intId)[0][0]);
		// The system tag is "# hexagram " followed by the primary number, and exactly one link row
		// for it is expected.
		assertEquals(1, query(gui, "SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS WHERE ENTRY_ID_FK = ? AND TAG_NAME_FK = ?", intId, "# hexagram " + intPrimary).length);
		onEdt(() -> {
			assertTrue(find(gui.tco, JTextPane.class, txp -> true).getText().contains("PRIMARY HEXAGRAM = " + intPrimary));
			assertSame(gui.panYijingCast, gui.tpanRH.getComponentAt(0));
			// New clears the screen first, so the fields checked below can only come from
			// getEntryRecord reloading the entry.
			gui.btnNew.doClick();
			gui.mse.getEntryRecord(intId);
			assertEquals(String.valueOf(intPrimary), gui.panYijingCast.txfPrimaryHNo.getText());
			// With no relating hexagram, the relating field may be absent (null) or hold null;
			// either satisfies the expected null.
			assertEquals(intRelating == 0 ? null : String.valueOf(intRelating),
					gui.panYijingCast.txfRelatingHNo == null ? null : gui.panYijingCast.txfRelatingHNo.getText());
		});
	}

	@Test
	void readingShowsItsCastWithTheDefaultTranslatorsTitlesAndItsCastHistory() throws Exception {
		// Hexagram 1 with only the beginning line changing, which the checks below expect to give
		// 44, Gou as the relating hexagram.
		int intId = castFromList("Lines", "1", 1);
		onEdt(() -> {
			gui.btnNew.doClick();
			gui.mse.getEntryRecord(intId);
			YijingCastPanel ycp = gui.panYijingCast;
			assertArrayEquals(new String[] {"1", "Qian", "44", "Gou"}, new String[] {ycp.txfPrimaryHNo.getText(), ycp.txfPrimaryHName.getText(),
					ycp.txfRelatingHNo.getText(), ycp.txfRelatingHName.getText()});
			// Takes the text straight from the pane's document, from offset 0 to its length, so
			// each report line can be matched as plain text.
			String strReport = ycp.getTxpHText().getDocument().getText(0, ycp.getTxpHText().getDocument().getLength());
			for (String strPart : new String[] {"1, Qian", "Beginning line Changing", "44, Gou", "Yin Pattern of Change = 44, Gou",
					"Nuclear Hexagram = 1, Qian", "Contrasting Hexagram = 2, Kun", "Opposite Hexagram = 2, Kun", "Line 1: Step of Change = 44, Gou"})
				assertTrue(strReport.contains(strPart), strPart + " in " + strReport);
			// For a cast reading, Cast History is the second tab, its combo is preselected to the
			// primary number and View Results is enabled.
			assertSame(gui.panCastHistory, gui.tpanRH.getComponentAt(1));
			assertEquals("1", find(gui.panCastHistory, JComboBox.class, cmb -> true).getSelectedItem());
			assertTrue(findButton(gui.panCastHistory, "View Results").isEnabled());
		});
	}

	@Test
	void castHistorySearchFindsTheReadingAndOpensItFromItsResults() throws Exception {
		int intId = castFromList("Searched", "64");
		onEdt(() -> {
			gui.btnNew.doClick();
			// The search opens in its own frame. waitForWindow runs outside onEdt so the event
			// thread is free to show that frame.
			gui.msmBar.mItemCastHistorySearch.doClick();
		});
		Window frmSearch = JournalTestSupport.waitForWindow(w -> w instanceof JFrame && "Cast History Search Criteria".equals(((JFrame) w).getTitle()));
		onEdt(() -> {
			find(frmSearch, JComboBox.class, cmb -> true).setSelectedItem("64");
			// The first check box in the panel whose labels include "Primary" is clicked to set
			// the hexagram type searched.
			JPanel panTypes = find(frmSearch, JPanel.class, pan -> Arrays.stream(pan.getComponents()).anyMatch(cmp -> cmp instanceof JLabel && "Primary".equals(((JLabel) cmp).getText())));
			find(panTypes, JCheckBox.class, chk -> true).doClick();
			// a date not in dd/mm/yyyy form opens no results
			JTextField txfFrom = find(frmSearch, JTextField.class, txf -> true);
			txfFrom.setText("2021-01-01");
			findButton(frmSearch, "View Results").doClick();
			// No results frame may be showing after the rejected date.
			assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof JFrame && "Cast History Results".equals(((JFrame) w).getTitle())));
			// With the From date empty, the second View Results opens the results frame.
			txfFrom.setText("");
			findButton(frmSearch, "View Results").doClick();
		});
		Window frmResults = JournalTestSupport.waitForWindow(w -> w instanceof JFrame && "Cast History Results".equals(((JFrame) w).getTitle()));
		onEdt(() -> {
			JTable tblResults = find(frmResults, JTable.class, tbl -> true);
			int intRow = -1;		// a three-coin cast of another test may have hexagram 64 too
			for (int i = 0; i < tblResults.getRowCount(); i++)
				if ("Searched".equals(tblResults.getValueAt(i, 1))) intRow = i;
			Rectangle recRow = tblResults.getCellRect(intRow, 1, true);
			// The table's own mouse listeners are called directly with a single-click release 2
			// pixels inside the title cell of the "Searched" row.
			for (MouseListener ml : tblResults.getMouseListeners())
				ml.mouseReleased(new MouseEvent(tblResults, MouseEvent.MOUSE_RELEASED, 0, 0, recRow.x + 2, recRow.y + 2, 1, false));
			// Opening a row from the results loads that entry into the main screen.
			assertEquals(intId, gui.mse.getEntryId());
			assertEquals("Searched", gui.txfTitle.getText());
			// Both frames are closed here so they do not linger for the other tests that share
			// this gui.
			frmResults.dispose();
			frmSearch.dispose();
		});
	}

	@Test
	void browserTranslatorChangeReloadsTheOpenReadingInThatTranslation() throws Exception {
		int intId = castFromList("Translated", "1");
		// The browser is created in one event-thread call and checked in the next, so events it
		// queues while opening have run before the checks.
		onEdt(gui::createHexagramBrowser);
		onEdt(() -> {		// after the browser's windowOpened
			assertEquals(intId, gui.mse.getEntryId());
			assertEquals("Qian", gui.panYijingCast.txfPrimaryHName.getText());
			JComboBox cmbTranslator = gui.getHexagramBrowser().getSelectTranslatorComboBox();
			// Changing the browser's translator reloads the open reading. The hexagram name and
			// report switch to that translation, and choosing Pinyin again brings back "Qian".
			cmbTranslator.setSelectedItem("Barrett, Hilary");
			assertEquals("Creative Force", gui.panYijingCast.txfPrimaryHName.getText());
			assertTrue(gui.panYijingCast.getTxpHText().getDocument().getText(0, gui.panYijingCast.getTxpHText().getDocument().getLength()).contains("From the Source"));
			cmbTranslator.setSelectedItem("Transcription, Pinyin");
			assertEquals("Qian", gui.panYijingCast.txfPrimaryHName.getText());
			gui.getHexagramBrowser().dispose();
		});
	}

	@Test
	void windowsMenuAndDividerMovesSizeTheSidebars() throws Exception {
		castFromList("Layout", "2");
		// Sizes are computed off the event thread from the screen width, the same base the code
		// under test uses.
		int intWidth = gui.mse.showScreenSize().width;
		// Integer division comes first. For a width of 1920: 1920/100 = 19, times 28 gives 532 on
		// the left. Then (1920-532)/100 = 13, times 66 gives 858.
		int intLeft = intWidth / 100 * 28;
		int intRight = (intWidth - intLeft) / 100 * 66;
		// Each click and its check run in separate onEdt calls, so layout work queued by the click
		// is done before the sizes are read.
		onEdt(() -> gui.msmBar.mItemHideLHSidebar.doClick());
		// Hiding the left sidebar puts the outer divider at 0. The nested divider is only checked
		// against the stored sizes.
		onEdt(() -> assertSizes(0, gui.splPanNested.getDividerLocation()));
		onEdt(() -> gui.msmBar.mItemResetWindows.doClick());
		onEdt(() -> assertSizes(intLeft, intRight));
		onEdt(() -> gui.msmBar.mItemHideRHSidebar.doClick());
		onEdt(() -> {
			// With the right sidebar hidden, the nested divider reaches the full remaining width,
			// so the right sidebar width is 0.
			assertSizes(intLeft, intWidth - intLeft);
			// The standard right sidebar width is still remembered while the sidebar is hidden.
			assertEquals(intWidth - intLeft - intRight, gui.mse.getRHWidth());	// a reading opened now gets the standard width
			// Moving the divider by hand must update the stored sizes too.
			gui.splPanNested.setDividerLocation(intRight - 100);
			assertSizes(intLeft, intRight - 100);
		});
	}

	@Test
	void castRulesPanelsPerTypeAndACastOnAnEntryThatFailsItsChecks() throws Exception {
		// relating hexagram from the changing lines; all six lines of hexagram 1 use the nines
		int[][] intCases = {{1, 2, 1, 2, 3, 4, 5, 6}, {63, 39, 1}, {63, 64, 1, 2, 3, 4, 5, 6}};
		for (int[] intCase : intCases) {
			// Copying from index 2 passes only the changing lines, as the varargs of castFromList.
			int intId = castFromList("Changing", String.valueOf(intCase[0]), Arrays.copyOfRange(intCase, 2, intCase.length));
			assertEquals(String.valueOf(intCase[1]), query(gui, CAST_SQL, intId, "RELATING")[0][0]);
			// Column 7 is USING_NINES, which is expected to be "true" only for the hexagram 1
			// case.
			assertEquals(String.valueOf(intCase[0] == 1), query(gui, CAST_SQL, intId, "PRIMARY")[0][7]);
		}
		// A cast with no changing lines writes no RELATING row.
		assertEquals(0, query(gui, CAST_SQL, castFromList("Still", "5"), "RELATING").length);
		// the right sidebar's tabs for each kind of entry
		int intGeneral = saveNewEntry(gui, "General Journal Entry", "Plain", "2024-03-01", "");
		// A reading that was saved but never cast.
		int intUncast = saveNewEntry(gui, "Yijing Reading", "Not cast yet", "2024-03-01", "");
		int intCast = castFromList("Cast", "3");
		String[] strStandard = {"Create New Cast", "Tag Database List", "Tag Cloud"};
		// An uncast reading gets the same tabs as a general entry. Only a cast reading swaps in
		// Yijing Cast and Cast History.
		String[][] strTabs = {strStandard, strStandard, {"Yijing Cast", "Cast History", "Tag Database List", "Tag Cloud"}};
		int[] intIds = {intGeneral, intUncast, intCast};
		for (int i = 0; i < intIds.length; i++) {
			int intId = intIds[i];
			// The tab titles are read on the event thread and returned for the comparison.
			assertArrayEquals(strTabs[i], onEdt(() -> {
				gui.mse.getEntryRecord(intId);
				String[] strTitles = new String[gui.tpanRH.getTabCount()];
				for (int j = 0; j < strTitles.length; j++) strTitles[j] = gui.tpanRH.getTitleAt(j);
				return strTitles;
			}));
		}
		// a new entry without a title is not saved, and its cast is not written
		int intRows = query(gui, "SELECT ENTRY_ID_FK FROM JNK_READINGS_HEXAGRAMS").length;
		// messages collects the texts of the dialogs shown. It is cleared so only this cast's
		// messages are checked.
		JournalTestSupport.messages.clear();
		// An untitled entry is never saved, so its id stays 0.
		assertEquals(0, castFromList("", "7"));
		// There must be at least one message, and every one of them must be the title prompt.
		assertTrue(!JournalTestSupport.messages.isEmpty() && JournalTestSupport.messages.stream().allMatch("Please give the entry a title."::equals), String.valueOf(JournalTestSupport.messages));
		assertEquals(intRows, query(gui, "SELECT ENTRY_ID_FK FROM JNK_READINGS_HEXAGRAMS").length);
	}

	/** Starts a new entry with a title typed; it is not saved yet. */
	private static void newEntryTitled(String strTitle) {
		gui.btnNew.doClick();
		gui.txfTitle.setText(strTitle);
		// setText fires no key listener, so a released key is dispatched to make the screen react
		// as if the title had been typed.
		gui.txfTitle.dispatchEvent(new KeyEvent(gui.txfTitle, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
	}

	/** Casts a new entry through "Select From List" with the changing lines given (1 beginning to 6 top); returns its id. */
	private static int castFromList(String strTitle, String strHexagram, int... intLines) throws Exception {
		return onEdt(() -> {
			newEntryTitled(strTitle);
			// This opens the panel whose hexagram selector, line check boxes and Save button are
			// used below.
			findButton(gui.emp, "Select From List").doClick();
			gui.scc.cmbHexagramSelector.setSelectedItem(strHexagram);
			JCheckBox[] chkLines = {gui.scc.chkBeginning, gui.scc.chkSecond, gui.scc.chkThird, gui.scc.chkFourth, gui.scc.chkFifth, gui.scc.chkTop};
			for (int intLine : intLines) chkLines[intLine - 1].doClick();
			gui.scc.btnSave.doClick();
			// This is 0 when the entry was not saved, as the untitled case shows.
			return gui.mse.getEntryId();
		});
	}

	/** The dividers stand where given, and the sizes follow them. */
	private static void assertSizes(int intLeft, int intRight) {
		// The right sidebar gets whatever width the two dividers leave.
		int intRH = gui.mse.showScreenSize().width - intLeft - intRight;
		// The divider positions must match the values stored in mse.
		assertArrayEquals(new int[] {intLeft, intRight, intRight, intRH}, new int[] {gui.splPan.getDividerLocation(), gui.splPanNested.getDividerLocation(), gui.mse.intRight, gui.mse.intRH});
		// Each width is the right sidebar width less a margin, with half of it for the tag list.
		// Negatives are clamped to 0, so a hidden sidebar gives 0. For a width of 530, the three
		// checks expect 500, 225 and 440.
		assertEquals(Math.max(intRH - 30, 0), gui.tpanRH.getPreferredSize().width);
		assertEquals(Math.max(intRH / 2 - 40, 0), gui.scrTagList.getPreferredSize().width);
		assertEquals(Math.max(intRH - 90, 0), gui.panYijingCast.scrHText.getMinimumSize().width);
	}
}
