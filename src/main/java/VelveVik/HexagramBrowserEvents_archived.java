/*
 * Handles the events of a hexagram browsing window and loads the chosen hexagram from the database
 * into its fields. The translation combo, hexagram number combo, next and previous buttons and the
 * three related-hexagram buttons all lead to getCurrentRecord. That method queries the hexagram
 * row, its translation for the current translator, the line texts, the related hexagram titles and
 * the trigram labels, and writes them into gui's components. The flags prpWindowOpening,
 * prpChangingHexagram and blnRepeatFilter are shared state. They decide whether the default
 * translator is read again, and they stop component updates made during a load from starting
 * another load.
 */
package VelveVik;

import TelvoRia.DataAccessClass;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Each handler finds the component that raised the event by comparing the event source with gui's
 * fields by reference, so an event from any other component falls through and does nothing.
 */
public class HexagramBrowserEvents_archived implements ActionListener, WindowListener, MouseListener {

    //<editor-fold defaultstate="collapsed" desc="Properties, Declarations, and Creation">
    HexagramBrowserGui_archived gui;
    /**
     * Hexagram on display, starting at 1. The wrap in the next and previous handlers keeps it in
     * the range 1 to 64.
     */
    private int prpCurrentHexagram = 1;
    /**
     * Translator id used as TRANSLATOR_ID_FK in every translation query. It is read from settings
     * row 1 or set from the combo selection.
     */
    private int prpTranslator;
    /**
     * True only while windowOpened runs the first load. During that load, getCurrentRecord sets
     * the translation combo's index, and this flag makes actionPerformed ignore the resulting
     * event instead of calling selectNewTranslator.
     */
    private boolean prpWindowOpening;
    /**
     * True only inside changeHexagram. While it is true, getCurrentRecord keeps prpTranslator as
     * it is; while it is false, the default translator is read again from the settings table.
     */
    private boolean prpChangingHexagram;
    /**
     * Set around cboHNumber.setSelectedItem in getCurrentRecord, so the combo event that this
     * programmatic selection fires does not call changeHexagram again.
     */
    private boolean blnRepeatFilter = false;
    /**
     * Font sizes for body text and the two heading levels, filled in by intitializeFonts and left
     * at 0 until it runs.
     */
    private int intDefaultFontSizeForHText;
    private int intH1FontSizeForHText;
    private int intH2FontSizeForHText;

    /**
     * Only keeps the gui reference; nothing is read or loaded until events arrive.
     */
    public HexagramBrowserEvents_archived(HexagramBrowserGui_archived in) {
        gui = in;
    }

    /**
     * Matches the descriptor without regard to case, and any descriptor not listed falls back to
     * the medium sizes 10, 18 and 12. If the lookup throws, for example on a null descriptor at
     * toLowerCase, the error is printed and the three fields keep their previous values.
     */
    public void intitializeFonts() {
        try {
            String strFontSizeDescriptor = gui.msGui.getGuiSizing().getLabelSizeDescriptor();
            switch (strFontSizeDescriptor.toLowerCase()) {
                case "x-small":
                    intDefaultFontSizeForHText = 8;
                    intH1FontSizeForHText = 12;
                    intH2FontSizeForHText = 10;
                    break;
                case "small":
                    intDefaultFontSizeForHText = 9;
                    intH1FontSizeForHText = 15;
                    intH2FontSizeForHText = 11;
                    break;
                case "medium":
                    intDefaultFontSizeForHText = 10;
                    intH1FontSizeForHText = 18;
                    intH2FontSizeForHText = 12;
                    break;
                case "large":
                    intDefaultFontSizeForHText = 12;
                    intH1FontSizeForHText = 20;
                    intH2FontSizeForHText = 14;
                    break;
                case "x-large":
                    intDefaultFontSizeForHText = 14;
                    intH1FontSizeForHText = 22;
                    intH2FontSizeForHText = 16;
                    break;
                default:
                    intDefaultFontSizeForHText = 10;
                    intH1FontSizeForHText = 18;
                    intH2FontSizeForHText = 12;
            }
        } catch (Exception ex) {
            System.err.println("Error at HexagramBrowserEvents.setSizing: " + ex);
        }

    }

    public void setSizing() {
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Events">
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the checked exceptions thrown by changeHexagram are caught here and logged.
        try {
            if (e.getSource() == gui.cboSelectTranslation) {
                if (!prpWindowOpening) {
                    selectNewTranslator(gui.cboSelectTranslation.getSelectedIndex());
                }
            } else if (e.getSource() == gui.cboHNumber) {
                if (!blnRepeatFilter) {
                    // The selected item is turned into text and parsed as a number in
                    // changeHexagram, so the combo must hold numeric items.
                    String strHNumber = String.valueOf(gui.cboHNumber.getSelectedItem());
                    changeHexagram(strHNumber);
                }
            } else if (e.getSource() == gui.btnNext) {
                int x = prpCurrentHexagram;
                // Going forward wraps from 64 to 1: at 64, ++x gives 65, which is reset to 1.
                if (++x == 65) {
                    x = 1;
                }
                changeHexagram(Integer.toString(x));
            } else if (e.getSource() == gui.btnPrevious) {
                System.out.println("btnPrevious pressed");
                int x = prpCurrentHexagram;
                // Going back wraps from 1 to 64: at 1, --x gives 0, which is replaced by 64.
                if (--x == 0) {
                    x = 64;
                }
                changeHexagram(Integer.toString(x));
            } else if (e.getSource() == gui.btnNuclear) {
                System.out.println("btnNuclear pressed");
                // The number comes from the text field that the last getCurrentRecord filled with
                // the NUCLEAR column, so the button moves to that hexagram. The Comp and Opp
                // buttons below work the same way with their own columns.
                String strNuclearHNo = gui.txfNuclearHNumber.getText();
                changeHexagram(strNuclearHNo);
            } else if (e.getSource() == gui.btnComp) {
                System.out.println("btnComp pressed");
                String strCompHNo = gui.txfCompHNumber.getText();
                changeHexagram(strCompHNo);
            } else if (e.getSource() == gui.btnOpp) {
                System.out.println("btnOpp pressed");
                String strOppHNo = gui.txfOppHNumber.getText();
                changeHexagram(strOppHNo);

            }

        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | SQLException ex) {
            Logger.getLogger(HexagramBrowserEvents.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void windowOpened(WindowEvent e) {
        try {
            System.out.println("Frame Opened");
            // The flag makes the load read the stored default translator and makes the translation
            // combo's event be ignored. It is cleared only if getCurrentRecord returns without
            // throwing.
            prpWindowOpening = true;
            getCurrentRecord();
            prpWindowOpening = false;
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | SQLException ex) {
            Logger.getLogger(HexagramBrowserEvents.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    //</editor-fold>
    private void selectNewTranslator(int argIndexPosition) {
        try {
            // saveEntry runs before anything else, so it happens before the settings row changes
            // and before the reload.
            gui.msGui.mse.saveEntry();
            // Both windows show the wait cursor, and the finally block restores the default cursor
            // whether or not the switch succeeds.
            gui.msGui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            System.out.print("Select Translation changed to ... Index " + argIndexPosition);
            String[] strIndex = gui.strSelectTranslatorIndex; //Translator ids stored for each combo index
            DataAccessClass dac2 = new DataAccessClass(gui.msGui);
            // strSelectTranslatorIndex runs parallel to the combo entries, so the selected index
            // is turned into the translator id held at that position.
            String strId = dac2.getIdFromComboIndex(argIndexPosition, strIndex);
            System.out.println(";\tThe translator id stored at this index is ... " + strId);
            // Stores the choice as the default translator in settings row 1, which is the same row
            // that getCurrentRecord and windowOpened read.
            String strSQL = "UPDATE  TBL_JOURNAL_SETTINGS  "
                    + "SET DEFAULT_TRANSLATOR = " + strId + " "
                    + "WHERE SETTINGS_ID = 1";
            dac2.runSQL(strSQL);
            prpTranslator = Integer.parseInt(strId);
            // Clearing the flag makes getCurrentRecord read back the id just written and set the
            // combo to match.
            prpChangingHexagram = false;
            getCurrentRecord();
            // An entry id of 0 skips the call; otherwise getEntryRecord is called again for the
            // current id after the translator change.
            if (gui.msGui.mse.getEntryId() != 0) {
                gui.msGui.mse.getEntryRecord(gui.msGui.mse.getEntryId());
            }
        } catch (Exception ex) {
            // Any failure, including a non-numeric id at parseInt, is only printed, and the
            // display keeps whatever it showed before.
            System.err.println("Error at HexagramBrowserEvents.selectNextTranslator: " + ex);
        } finally {
            gui.msGui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Parses the number, hands it to gui.hd and both trigram components, then reloads with
     * prpChangingHexagram set so the current translator is kept. Text that is not a number makes
     * Integer.parseInt throw NumberFormatException before any state changes.
     */
    public void changeHexagram(String argHNumber) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException {

        System.out.println("Hexagram Number Changed to " + argHNumber);
        prpCurrentHexagram = Integer.parseInt(argHNumber);
        gui.hd.setHNumber(prpCurrentHexagram);
        gui.triUpper.setHNumber(prpCurrentHexagram);
        gui.triLower.setHNumber(prpCurrentHexagram);
        // The flag is cleared again right after the load, so any later load that does not come
        // through here reads the default translator again.
        prpChangingHexagram = true;
        getCurrentRecord();
        prpChangingHexagram = false;

    }

    /**
     * Loads everything for prpCurrentHexagram and prpTranslator and fills the window, in this
     * order: translator, hexagram row, hexagram text, line texts, related titles, trigram labels.
     * A failure outside the inner try blocks stops the rest: fields already written keep their new
     * values and the remaining fields keep their old ones.
     */
    private void getCurrentRecord() throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException {
        DataAccessClass dac2 = new DataAccessClass(gui.msGui);
        // These starting arrays are replaced by whatever retrieveData returns.
        String[][] strTranslator = new String[1][1];
        String[][] strHexagramData = new String[1][4];
        String[][] strContextData = new String[1][1];
        String[][] strTranslationData = new String[1][2];
        String[][] strLineTextData = new String[7][1];
        String strUnavailable = "Translation not yet available.";
        try {
            // The translator is read from the database on the first load, and on any call that did
            // not come from changeHexagram.
            if (prpWindowOpening || !prpChangingHexagram) {
                String strSQL = "SELECT DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS WHERE SETTINGS_ID = 1";
                strTranslator = dac2.retrieveData(strSQL);
                int intTranslator = Integer.parseInt(strTranslator[0][0]);
                prpTranslator = intTranslator;
                System.out.println("The default translator is " + intTranslator);
                // Turns the stored id back into a combo position through the same parallel id
                // array that selectNewTranslator uses.
                int intIndexPosition = dac2.getComboIndexFromId(intTranslator, gui.strSelectTranslatorIndex);
                gui.cboSelectTranslation.setSelectedIndex(intIndexPosition);
                System.out.println("Default Translator = " + gui.strSelectTranslatorList[intIndexPosition]);
            }
            // Repainting here picks up the number that changeHexagram passed to these components.
            gui.hd.repaint();

            gui.triUpper.repaint();
            gui.triLower.repaint();

            // The result row holds the number, the nuclear number, the contrasting number and the
            // opposite number, in columns 0 to 3.
            String strSQL = "SELECT HEXAGRAM_ID_PK, NUCLEAR, CONTRASTING, OPPOSITE FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = " + prpCurrentHexagram;
            strHexagramData = dac2.retrieveData(strSQL);

            strSQL = "SELECT HEXAGRAM_TITLE, HEXAGRAM_TEXT, ENTRY_ID_CROSS_REF "
                    + "FROM TBL_HEXAGRAM_TRANSLATIONS "
                    + "WHERE HEXAGRAM_ID_FK = " + prpCurrentHexagram + " AND TRANSLATOR_ID_FK = " + prpTranslator;
            // The columns are title, text and ENTRY_ID_CROSS_REF. A result with no rows skips the
            // text-source check below.
            strTranslationData = dac2.retrieveData(strSQL);

            if (strTranslationData.length != 0) {
                // A cross-reference of "0" means the stored text is shown as HTML. Any other value
                // is the id of a TBL_ENTRIES row, whose text replaces column 1 and is shown as
                // plain text. The content type is set before setText, because changing the content
                // type replaces the pane's document.
                if (!strTranslationData[0][2].equals("0")) {
                    String[][] strUserTranslation = dac2.retrieveData("SELECT ENTRY "
                            + "FROM TBL_ENTRIES "
                            + "WHERE RECYCLE_BIN = FALSE AND ENTRY_ID_PK = " + Integer.valueOf(strTranslationData[0][2]));
                    // The entry lookup excludes recycled entries. If the entry is recycled, no row
                    // comes back, and the text is shown as unavailable.
                    if (strUserTranslation.length != 0) {
                        strTranslationData[0][1] = strUserTranslation[0][0];
                    } else {
                        strTranslationData[0][1] = strUnavailable;
                    }
                    gui.txpHexagramText.setContentType("text/plain");
                } else {
                    gui.txpHexagramText.setContentType("text/html");
                }
            }

            strSQL = "SELECT "
                    + "TBL_LINE_TRANSLATIONS.LINE_TEXT,"
                    + "TBL_LINE_TRANSLATIONS.ENTRY_ID_CROSS_REF  "
                    + "FROM TBL_LINE_TRANSLATIONS "
                    + "INNER JOIN TBL_LINES "
                    + "     ON TBL_LINE_TRANSLATIONS.LINE_ID_FK = "
                    + "     TBL_LINES.LINE_ID_PK "
                    + "WHERE TBL_LINES.HEXAGRAM_ID_FK = " + prpCurrentHexagram
                    + " AND TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK = " + prpTranslator;
            strLineTextData = dac2.retrieveData(strSQL);

            if (strLineTextData.length != 0) {
                // Only the first line row's cross-reference decides the source. If it is not "0",
                // every row's text is replaced by the entry with that row's id. A missing entry
                // throws ArrayIndexOutOfBoundsException to the outer catch.
                if (!strLineTextData[0][1].equals("0")) {
                    for (int i = 0; i <= strLineTextData.length - 1; i++) {
                        String[][] strUserLineTranslation = dac2.retrieveData("SELECT ENTRY "
                                + "FROM TBL_ENTRIES "
                                + "WHERE ENTRY_ID_PK = " + Integer.valueOf(strLineTextData[i][1]));
                        strLineTextData[i][0] = strUserLineTranslation[0][0];
                    }
                }
            }

            blnRepeatFilter = true;
            // Selects by the number string from the database, so it matches only if the combo
            // holds equal strings.
            gui.cboHNumber.setSelectedItem(strHexagramData[0][0]);
            blnRepeatFilter = false;
            gui.txfNuclearHNumber.setText(strHexagramData[0][1]);
            gui.txfCompHNumber.setText(strHexagramData[0][2]);
            gui.txfOppHNumber.setText(strHexagramData[0][3]);
            //<editor-fold defaultstate="collapsed" desc=" Set Hexagram Name Fields and Text Areas ">
            try {
                // An empty translation result throws here, and the title shows the unavailable
                // message.
                gui.txfHName.setText(strTranslationData[0][0]);
            } catch (Exception ex) {
                gui.txfHName.setText(strUnavailable);
            }
            try {
                String strLineText = createLineTextString(strLineTextData);
                String strFullText = "";
                if (strTranslationData.length != 0) {
                    // HTML text from one specific translator, matched by first and last name, gets
                    // an attribution footer and a pane that cannot take focus. Other HTML text
                    // gets Hexagram Text and Line Text headings. Entry-based text gets plain
                    // separators. An empty result leaves the text blank.
                    if (strTranslationData[0][2].equals("0")) {
                        String[] strTranslatorName = gui.msGui.mse.getTranslatorName(prpTranslator);
                        if (strTranslatorName[0].equals("Bradford") && strTranslatorName[1].equals("Hatcher")) {
                            strFullText = strTranslationData[0][1] + strLineText + "<div style = 'text-align: center';"
                                    + " 'margin: 20px'><hr/>"
                                    + "<small>More information related to this translation can be found on Bradfords Hatcher's website - <u>hermetica.info</u></small></div><br/>";
                            gui.txpHexagramText.setFocusable(false);
                        } else {
                            strFullText = "<h1>Hexagram Text</h1>" + strTranslationData[0][1] + "<h2>Line Text</h2>" + strLineText;
                            gui.txpHexagramText.setFocusable(true);
                        }
                    } else {
                        strFullText = "Hexagram Text:\n\n" + strTranslationData[0][1] + "\n\n****\n\nLine Text:" + strLineText;
                    }
                }
                gui.txpHexagramText.setText(strFullText);
                // A fixed Serif font of size 15 is set on the pane.
                gui.txpHexagramText.setFont(new Font("Serif", Font.PLAIN, 15));
                // Queued on the event thread, so it runs after the events already pending there,
                // including those from the setText above.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        //Scroll back to the top once the new text has been laid out
                        gui.scrHTPanel.getVerticalScrollBar().setValue(0);
                    }

                });
            } catch (Exception ex) {
                gui.txpHexagramText.setText(strUnavailable);
            }

            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc=" Set Associated Hexagram Name Labels ">
            try {
                // Column 1 of the hexagram row is the nuclear number. Each related title has its
                // own try block, so one missing title shows as unavailable without blanking the
                // other two.
                strSQL = "SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_ID_FK = "
                        + strHexagramData[0][1] + " AND TRANSLATOR_ID_FK = " + prpTranslator;
                strContextData = dac2.retrieveData(strSQL);
                gui.txfNuclearHName.setText(strContextData[0][0]);
            } catch (Exception ex) {
                gui.txfNuclearHName.setText(strUnavailable);
            }

            try {
                // Column 2, the contrasting number, supplies the title shown in txfPairedHName.
                strSQL = "SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_ID_FK = "
                        + strHexagramData[0][2] + " AND TRANSLATOR_ID_FK = " + prpTranslator;
                strContextData = dac2.retrieveData(strSQL);
                gui.txfPairedHName.setText(strContextData[0][0]);
            } catch (Exception ex) {
                gui.txfPairedHName.setText(strUnavailable);
            }

            try {
                strSQL = "SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_ID_FK = "
                        + strHexagramData[0][3] + " AND TRANSLATOR_ID_FK = " + prpTranslator;
                strContextData = dac2.retrieveData(strSQL);
                gui.txfOppHName.setText(strContextData[0][0]);
            } catch (Exception ex) {
                gui.txfOppHName.setText(strUnavailable);
            }

            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc=" Set Trigram to Label fields ">
            strSQL = "SELECT HEXAGRAM_ID_FK, TRIGRAM_FK, TRIGRAM_POSITION_FK "
                    + "FROM JNK_HEXAGRAMS_TRIGRAMS "
                    + "WHERE HEXAGRAM_ID_FK = " + prpCurrentHexagram + " AND TRIGRAM_POSITION_FK = 'Upper'";
            // Column 1 of the result is TRIGRAM_FK. If no row comes back, the exception is not
            // caught locally and ends the load at the outer catch.
            String[][] strTrigramLabels = dac2.retrieveData(strSQL);
            gui.lblUpperName.setText(strTrigramLabels[0][1] + ":");

            strSQL = "SELECT HEXAGRAM_ID_FK, TRIGRAM_FK, TRIGRAM_POSITION_FK "
                    + "FROM JNK_HEXAGRAMS_TRIGRAMS "
                    + "WHERE HEXAGRAM_ID_FK = " + prpCurrentHexagram + " AND TRIGRAM_POSITION_FK = 'Lower'";
            strTrigramLabels = dac2.retrieveData(strSQL);
            gui.lblLowerName.setText(strTrigramLabels[0][1] + ":");

            strSQL = "SELECT TBL_TRIGRAM_TRANSLATIONS.TRIGRAM_TITLE "
                    + "FROM TBL_TRIGRAM_TRANSLATIONS "
                    + "INNER JOIN TBL_TRIGRAMS "
                    + "     ON TBL_TRIGRAM_TRANSLATIONS.TRIGRAM_FK = TBL_TRIGRAMS.TRIGRAM_PK "
                    + "INNER JOIN JNK_HEXAGRAMS_TRIGRAMS "
                    + "     ON TBL_TRIGRAMS.TRIGRAM_PK = JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_FK "
                    + "WHERE JNK_HEXAGRAMS_TRIGRAMS.HEXAGRAM_ID_FK = " + prpCurrentHexagram + " "
                    + "    AND JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_POSITION_FK = 'Upper' "
                    + "     AND TBL_TRIGRAM_TRANSLATIONS.TRANSLATOR_ID_FK = " + prpTranslator;
            // Only an empty result is handled locally here, by showing the short "not available"
            // label.
            strTrigramLabels = dac2.retrieveData(strSQL);
            try {
                gui.lblUpperTrans.setText(strTrigramLabels[0][0]);
            } catch (ArrayIndexOutOfBoundsException ex) {
                gui.lblUpperTrans.setText("No trans'n available");

            }

            strSQL = "SELECT TBL_TRIGRAM_TRANSLATIONS.TRIGRAM_TITLE "
                    + "FROM TBL_TRIGRAM_TRANSLATIONS "
                    + "INNER JOIN TBL_TRIGRAMS "
                    + "     ON TBL_TRIGRAM_TRANSLATIONS.TRIGRAM_FK = TBL_TRIGRAMS.TRIGRAM_PK "
                    + "INNER JOIN JNK_HEXAGRAMs_TRIGRAMS "
                    + "     ON TBL_TRIGRAMS.TRIGRAM_PK = JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_FK "
                    + "WHERE JNK_HEXAGRAMS_TRIGRAMS.HEXAGRAM_ID_FK = " + prpCurrentHexagram + " "
                    + "    AND JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_POSITION_FK = 'Lower' "
                    + "     AND TBL_TRIGRAM_TRANSLATIONS.TRANSLATOR_ID_FK = " + prpTranslator;
            strTrigramLabels = dac2.retrieveData(strSQL);
            try {
                gui.lblLowerTrans.setText(strTrigramLabels[0][0]);
            } catch (ArrayIndexOutOfBoundsException ex) {
                gui.lblLowerTrans.setText("No trans'n available");
            }

            //</editor-fold>
        } catch (Exception ex) {

            // The dialog has no parent window and shows the exception's text.
            JOptionPane.showMessageDialog(null, "Error at HexagramBrowserEvents.getCurrentRecord: " + ex);
        }
    }

    /**
     * Returns true when this translator's cross-reference for hexagram intPrimary is anything but
     * "0". An empty result or any other exception gives false.
     */
    private boolean isTransUserGenerated(int intPrimary) {
        boolean blnUserGenerated = false;
        String strSQL;
        String[][] strCrossRef = null;

        try {
            DataAccessClass dac = new DataAccessClass(gui.msGui);

            strSQL = "SELECT ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_TRANSLATIONS "
                    + "WHERE TRANSLATOR_ID_FK = " + prpTranslator + " AND HEXAGRAM_ID_FK = " + intPrimary;
            strCrossRef = dac.retrieveData(strSQL);
            if (!strCrossRef[0][0].equals("0")) {
                blnUserGenerated = true;
            }

        } catch (Exception ex) {
            if (strCrossRef == null) {
                blnUserGenerated = false;
            }
        } finally {
            // Returning from finally means the method always returns a value, and any exception
            // raised in the try is dropped.
            return blnUserGenerated;
        }
    }

    public int getCurrentHexagram() {
        int intCurrentHexagram = prpCurrentHexagram;
        return intCurrentHexagram;
    }

    /**
     * Builds "\n\n" followed by each line text and "\n\n". For hexagram 5, six rows L1 to L6 give
     * "\n\nL1\n\n…L6\n\n". Hexagrams 1 and 2 read seven rows. If there are fewer rows than needed,
     * the loop stops at the first missing index and returns the text built so far; extra rows are
     * ignored.
     */
    private String createLineTextString(String[][] argLineText) {
        String strLText = "\n\n";
        int intLineTotal = 0;  //Hexagrams 1 and 2 have an extra seventh line text
        if (prpCurrentHexagram != 1 && prpCurrentHexagram != 2) {
            intLineTotal = 6;
        } else {
            intLineTotal = 7;
        }
        try {
            for (int i = 0; i <= intLineTotal - 1; i++) {
                strLText = strLText + argLineText[i][0] + "\n\n";
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            System.out.println("Line Translations Not Available");
        } finally {
            return strLText;
        }
    }

    /**
     * SansSerif is set on the default style itself, which "regular" uses as its parent. "bold" is
     * a child of "regular", with bold on and size 14.
     */
    private void addStylesToDoc(StyledDocument argSDoc) {

        Style sDef = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        Style regular = argSDoc.addStyle("regular", sDef);
        StyleConstants.setFontFamily(sDef, "SansSerif");

        Style sty = argSDoc.addStyle("bold", regular);
        StyleConstants.setBold(sty, true);
        StyleConstants.setFontSize(sty, 14);

    }


    @Override
    public void mouseClicked(MouseEvent me) {
        // Only clicks on the two trigram name labels react, by showing a message that contains the
        // label text, which includes its trailing colon.
        if (me.getComponent() == gui.lblUpperName) {
            JOptionPane.showMessageDialog(
                    gui,
                    "Open the Trigram Notes Frame for Upper Trigram: "
                    + gui.lblUpperName.getText());
        } else if (me.getComponent() == gui.lblLowerName) {
            JOptionPane.showMessageDialog(
                    gui,
                    "Open the Trigram Notes Frame for Lower Trigram: "
                    + gui.lblLowerName.getText());
        }
    }

    @Override
    public void mousePressed(MouseEvent me) {
    }

    @Override
    public void mouseReleased(MouseEvent me) {
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }
}
