/*
 * Picks values in both tabs of the Journal Settings dialog through their combo boxes and Save
 * buttons, then checks the result in three places in turn. These are the single
 * TBL_JOURNAL_SETTINGS row, the style of the open entry and the main-screen fonts, and a second
 * MainScreenGui built on the same database. choose depends on each tab listing its combo boxes in
 * a fixed order. assertStyle compares only the size, family and colour of a style.
 */
package MainScreen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

/**
 * Tools > Settings: the entry text style and the interface size are saved to the settings row,
 * applied to the open entry and the main screen, and read back when the journal next starts.
 */
class SettingsTest {

	@Test
	void styleAndSizingAreSavedAppliedAndReadBackAtTheNextStart() throws Exception {
		MainScreenGui gui = JournalTestSupport.startJournal();
		// The entry needs text so that character position 3 below has a styled element to inspect.
		JournalTestSupport.onEdt(() -> gui.txpEntryText.setText("An open entry"));
		JDialog dlg = ImportTest.openFromMenu(gui.msmBar.mItemSettings, "Journal Settings");
		JournalTestSupport.onEdt(() -> {
			JTabbedPane tpan = JournalTestSupport.findAll(dlg, JTabbedPane.class).get(0);
			// The first tab takes size, family, colour and alignment; the second tab takes
			// interface size, font and title weight.
			choose(tpan.getComponentAt(0), "24", "Serif", "Red", "Center");
			choose(tpan.getComponentAt(1), "X-Large", "Serif", "Plain");
			dlg.dispose();
		});

		// The row keeps its own forms: colour, alignment and size are lower-cased, and "Plain" is
		// stored as TITLE_BOLD false.
		assertArrayEquals(new String[] {"24", "Serif", "red", "center", "x-large", "Serif", "false"}, JournalTestSupport.query(gui,
				"SELECT DEFAULT_FONT_SIZE, DEFAULT_FONT_NAME, DEFAULT_FOREGROUND, DEFAULT_ALIGNMENT, LABEL_SIZE, LABEL_FONT, TITLE_BOLD FROM TBL_JOURNAL_SETTINGS")[0]);
		JournalTestSupport.onEdt(() -> {
			StyledDocument doc = gui.txpEntryText.getStyledDocument();
			// Position 3 lies inside "An open entry", so its character attributes show that the
			// existing text was restyled.
			assertStyle(doc.getCharacterElement(3).getAttributes(), 24, "Serif", Color.RED);
			assertEquals(2, gui.mse.getEntryStatus(), "restyled, the new entry is still to be saved");
			assertEquals(StyleConstants.ALIGN_CENTER, StyleConstants.getAlignment(doc.getParagraphElement(3).getAttributes()));
			// With X-Large, the title box gets 20 point and the menu items 18 point, both in the
			// chosen Serif family.
			assertEquals(new Font("Serif", Font.PLAIN, 20), gui.txfTitle.getFont());
			assertEquals(new Font("Serif", Font.PLAIN, 18), gui.msmBar.mItemSettings.getFont());
		});

		// the next start, on the same database
		AtomicReference<MainScreenGui> guiNext = new AtomicReference<>();
		JournalTestSupport.onEdt(() -> {
			gui.dispose();
			// Building a new MainScreenGui reads the settings row again, which serves as the next
			// start without a database restart.
			guiNext.set(new MainScreenGui());
		});
		JournalTestSupport.onEdt(() -> {
			// The new window is checked through its "normal" style, since it opens without the
			// restyled text.
			assertStyle(guiNext.get().txpEntryText.getStyledDocument().getStyle("normal"), 24, "Serif", Color.RED);
			assertEquals(new Font("Serif", Font.PLAIN, 20), guiNext.get().txfTitle.getFont());
		});
	}

	/**
	 * Chooses these values in the tab's combo boxes, in their order, and presses its Save.
	 */
	private static void choose(Component cmpTab, String... strValues) {
		// Combo boxes get the values by position, so boxes past the last value are left unchanged,
		// and fewer boxes than values throws IndexOutOfBoundsException.
		List<JComboBox> lstCombos = JournalTestSupport.findAll(cmpTab, JComboBox.class);
		for (int i = 0; i < strValues.length; i++)
			lstCombos.get(i).setSelectedItem(strValues[i]);
		JournalTestSupport.findButton(cmpTab, "Save").doClick();
	}

	/**
	 * Alignment is not part of this check; it is asserted on its own against the paragraph
	 * element.
	 */
	private static void assertStyle(AttributeSet attr, int intSize, String strFamily, Color clr) {
		assertEquals(intSize, StyleConstants.getFontSize(attr));
		assertEquals(strFamily, StyleConstants.getFontFamily(attr));
		assertEquals(clr, StyleConstants.getForeground(attr));
	}
}
