/*
 * Drives a hexagram browser window by answering its combo-box, button, window-open and label-click
 * events and reloading what the window shows from the database through DataAccessClass.
 * Construction picks fonts and component sizes from the host GUI's size descriptor, and setSizing
 * reapplies them and reloads. Each navigation path ends in changeHexagram, which updates the
 * diagram widgets and then calls getCurrentRecord. A translator change first stores the new
 * default in the settings table and then calls getCurrentRecord. The shared flags
 * prpWindowOpening, prpChangingHexagram and blnRepeatFilter decide whether the stored default
 * translator is read again, and they keep the code's own combo selections from being handled as
 * user choices.
 */
package VelveVik;

import TelvoRia.DataAccessClass;

import java.awt.Cursor;
import java.awt.Dimension;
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
 * Handles the Action Events and Window Events generated from the
 * HexagramBrowserGui form.
 */
public class HexagramBrowserEvents implements ActionListener, WindowListener, MouseListener {

    /**
     * The form whose components every method reads and writes; it is set once in the constructor
     * and must already hold its host GUI (msGui) when initializeFonts runs.
     */
    HexagramBrowserGui gui;
    /**
     * Number of the hexagram on show, starting at 1; Next and Previous keep it within 1 to 64 by
     * wrapping, and every query in getCurrentRecord uses it.
     */
    private int prpCurrentHexagram = 1;
    /**
     * Translator id used in every translation query; getCurrentRecord sets it from the settings
     * table, and selectNewTranslator sets it from the chosen combo entry.
     */
    private int prpTranslator;
    /**
     * True only while windowOpened runs the first load; it makes getCurrentRecord read the default
     * translator, and it makes actionPerformed ignore the translation combo's event when that load
     * sets the combo's index.
     */
    private boolean prpWindowOpening;
    /**
     * True only during changeHexagram's call to getCurrentRecord, which then keeps prpTranslator
     * as it is; when false, getCurrentRecord reads the stored default translator again.
     */
    private boolean prpChangingHexagram;
    /**
     * Set true only around the code's own selection of the hexagram number combo, so the action
     * event that selection raises does not call changeHexagram a second time.
     */
    private boolean blnRepeatFilter = false;
    
    /**
     * Body text size in pixels for HTML translation text; text in small tags is drawn 3 pixels
     * smaller, e.g. 10 gives 7.
     */
    private int intDefaultFontSizeForHText;
    /**
     * Pixel sizes for h1 and h2 headings in the HTML style block, chosen by the size descriptor in
     * initializeFonts.
     */
    private int intH1FontSizeForHText;
    private int intH2FontSizeForHText;
    /**
     * Font family name written into every rule of the HTML style block; it comes from the GUI
     * labels font.
     */
    private String strFontForHText;
    
    /**
     * Point size for the hexagram title font, copied from the entry title font.
     */
    private int intTitleSize;
    /**
     * Style value passed to the Font constructor for titles: 1 equals Font.BOLD and 0 equals
     * Font.PLAIN.
     */
    private int intBold;
    /**
     * Font name that gets combined with intBold and intTitleSize to build gui.fntHTitles.
     */
    private String strFontName;
    
    /**
     * Font for the nuclear, contrasting and opposite fields and buttons and for the translation
     * combo.
     */
    Font fntStandardLabelFont;
    /**
     * Small font for the trigram name labels; the trigram panel heading uses a bold form of it one
     * point larger.
     */
    Font fntReallySmallLabel;
    

    /**
     * Sizing runs at once, so gui.msGui and its sizing object must exist by now. If they don't,
     * initializeFonts prints the exception, and fields not yet assigned keep their defaults: zero
     * sizes and unset dimensions.
     */
    public HexagramBrowserEvents(HexagramBrowserGui argGui) {
        gui = argGui;
        initializeFonts();
    }

    /**
     * Reads the host GUI's sizing settings, picks HTML text sizes and component dimensions from
     * the label size descriptor, and then builds the title font. Any exception is printed and not
     * thrown, so values assigned before the failure stay and later ones keep their earlier
     * contents.
     */
    public void initializeFonts() {
        try {   
            String strFontSizeDescriptor = gui.msGui.getGuiSizing().getLabelSizeDescriptor();
            strFontForHText = gui.msGui.getGuiSizing().getGuiLabelsFont().getName();
            intTitleSize = gui.msGui.getGuiSizing().getEntryTitleFont().getSize();
            boolean blnTitleBold = gui.msGui.getGuiSizing().getEntryTitleFont().isBold();

            blnTitleBold = true;               
            if (blnTitleBold != false) {
                intBold = 1;
            } else {
                intBold = 0;
            }

            strFontName = gui.msGui.getGuiSizing().getFontFriendlyName();

            fntStandardLabelFont = gui.msGui.getGuiSizing().getGuiLabelsFont();
            fntReallySmallLabel = gui.msGui.getTinyLabelFont();
            
            // The descriptor is matched case-insensitively, so "Large" selects the large case:
            // text 12, h1 20, h2 14, title rows 32 high. An unknown value falls to default, which
            // has medium's font sizes but makes the sub fields and buttons 25 high.
            switch (strFontSizeDescriptor.toLowerCase()) {
                case "x-small":                   

                    intDefaultFontSizeForHText = 8;
                    intH1FontSizeForHText = 12;
                    intH2FontSizeForHText = 10;
            

                    // Across the cases only heights change; widths stay 300 for the name title, 55
                    // or 60 for the number title, 200 and 40 for the sub fields, 120 for the
                    // context button and 115 for the small buttons.
                    gui.dimHNameTitle = new Dimension(300, 25);

                    // When os.name starts with "mac", checked case-insensitively, the number title
                    // box is 60 wide rather than 55. Each case repeats the same test with its own
                    // height.
                    if (!System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                        // PC - Windows (Need to reference language strings or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(55, 25);
                    } else {
                        // Mac (Need to reference language string or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(60, 25);
                    }
                    
                    gui.dimHNameSub = new Dimension(200, 26);

                    gui.dimHNumberSub = new Dimension(40, 26);

                    gui.dimContextButton = new Dimension(120, 26);

                    gui.dimSmallButton = new Dimension(115, 20);

                    break;
                case "small":
                    
                    intDefaultFontSizeForHText = 9;
                    intH1FontSizeForHText = 15;
                    intH2FontSizeForHText = 11;

                    gui.dimHNameTitle = new Dimension(300, 30);

                    if (!System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                        // PC - Windows (Need to reference language strings or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(55, 30);
                    } else {
                        // Mac (Need to reference language string or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(60, 30);
                    }
                    
                    gui.dimHNameSub = new Dimension(200, 28);

                    gui.dimHNumberSub = new Dimension(40, 28);

                    gui.dimContextButton = new Dimension(120, 28);

                    gui.dimSmallButton = new Dimension(115, 23);

                    break;
                case "medium":
                    
                    intDefaultFontSizeForHText = 10;
                    intH1FontSizeForHText = 18;
                    intH2FontSizeForHText = 12;

                    
                    gui.dimHNameTitle = new Dimension(300, 30);

                    if (!System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                        // PC - Windows (Need to reference language strings or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(55, 30);
                    } else {
                        // Mac (Need to reference language string or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(60, 30);
                    }
                    
                    gui.dimHNameSub = new Dimension(200, 30);

                    gui.dimHNumberSub = new Dimension(40, 30);

                    gui.dimContextButton = new Dimension(120, 30);

                    gui.dimSmallButton = new Dimension(115, 25);

                    break;
                case "large":
                                       
                    intDefaultFontSizeForHText = 12;
                    intH1FontSizeForHText = 20;
                    intH2FontSizeForHText = 14;
                    
                    gui.dimHNameTitle = new Dimension(300, 32);

                    if (!System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                        // PC - Windows (Need to reference language strings or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(55, 32);
                    } else {
                        // Mac (Need to reference language string or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(60, 32);
                    }
                    
                    gui.dimHNameSub = new Dimension(200, 32);

                    gui.dimHNumberSub = new Dimension(40, 32);

                    gui.dimContextButton = new Dimension(120, 32);

                    gui.dimSmallButton = new Dimension(115, 27);

                    break;
                case "x-large":
                    
                    intDefaultFontSizeForHText = 14;
                    intH1FontSizeForHText = 22;
                    intH2FontSizeForHText = 16;
                    
                    gui.dimHNameTitle = new Dimension(300, 36);
                    
                    if (!System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                        // PC - Windows (Need to reference language strings or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(55, 36);
                    } else {
                        // Mac (Need to reference language string or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(60, 36);
                    }
                    
                    gui.dimHNameSub = new Dimension(200, 34);

                    gui.dimHNumberSub = new Dimension(40, 34);

                    gui.dimContextButton = new Dimension(120, 34);

                    // The small button height stops growing here: x-large uses 27, the same as
                    // large.
                    gui.dimSmallButton = new Dimension(115, 27);

                    break;
                default:
                    
                    intDefaultFontSizeForHText = 10;
                    intH1FontSizeForHText = 18;
                    intH2FontSizeForHText = 12;

                    gui.dimHNameTitle = new Dimension(300, 30);
                    if (!System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                        // PC - Windows (Need to reference language strings or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(55, 30);
                    } else {
                        // Mac (Need to reference language string or otherwise enable for international)
                        gui.dimHNumberTitle = new Dimension(60, 30);
                    }
                    
                    gui.dimHNameSub = new Dimension(200, 25);

                    gui.dimHNumberSub = new Dimension(40, 25);

                    gui.dimContextButton = new Dimension(120, 25);

                    gui.dimSmallButton = new Dimension(115, 25);

                    break;
            } // of switch/case statement

            // Built after the switch, so the title font is the same whichever case ran; only the
            // dimensions and HTML sizes depend on the descriptor.
            gui.fntHTitles = new Font(strFontName, intBold, intTitleSize);

        } catch (Exception ex) {
            System.err.println("Error at HexagramBrowserEvents.setSizing: " + ex);
        }
    }    
    
    /**
     * Recomputes sizes, reloads the current record and then applies fonts and preferred sizes to
     * the form. initializeFonts must run first so that getCurrentRecord builds its HTML with the
     * new pixel sizes and fntHTitles and the dimensions are current. Any exception is printed, and
     * the components after the failing call keep their old settings.
     */
    public void setSizing() {

        try {
            
            initializeFonts();
            
            // Neither flag is set here, so this load reads the default translator again and
            // selects its combo entry before it refreshes the text.
            getCurrentRecord();
            
            gui.cboHNumber.setFont(gui.fntHTitles);
            gui.txfHName.setFont(gui.fntHTitles);
            
            gui.cboHNumber.setPreferredSize(gui.dimHNumberTitle);
            gui.txfHName.setPreferredSize(gui.dimHNameTitle);
            
            // The panel heading reuses the small font's face, bold and one point larger; e.g. a
            // 9-point small font gives a 10-point bold heading.
            gui.lblTrigramPanel.setFont(new Font(fntReallySmallLabel.getFontName(), Font.BOLD, fntReallySmallLabel.getSize() +1));
            gui.lblUpperName.setFont(fntReallySmallLabel);
            gui.lblLowerName.setFont(fntReallySmallLabel);
            
            gui.txfNuclearHName.setFont(fntStandardLabelFont);
            gui.txfNuclearHNumber.setFont(fntStandardLabelFont);
            gui.btnNuclear.setFont(fntStandardLabelFont);
            
            gui.txfPairedHName.setFont(fntStandardLabelFont);
            gui.txfCompHNumber.setFont(fntStandardLabelFont);
            gui.btnComp.setFont(fntStandardLabelFont);
            
            gui.txfOppHName.setFont(fntStandardLabelFont);
            gui.txfOppHNumber.setFont(fntStandardLabelFont);
            gui.btnOpp.setFont(fntStandardLabelFont);
            
            gui.btnPrevious.setPreferredSize(gui.dimSmallButton);
            // Next and Previous get the host's smaller label font and the small button size picked
            // per descriptor, e.g. 115 by 25 for medium.
            gui.btnPrevious.setFont(gui.msGui.getSmallerLabelFont());
            gui.btnNext.setPreferredSize(gui.dimSmallButton);
            gui.btnNext.setFont(gui.msGui.getSmallerLabelFont());
            
            gui.cboSelectTranslation.setFont(fntStandardLabelFont);
            
            
        } catch (Exception ex) {
            System.err.println("Error at HexagramBrowserEvents.setSizing: " + ex);
        }
        
    }
    
    /**
     * Dispatches by comparing the event source by identity with each control, and ignores any
     * other source. The checked exceptions thrown by changeHexagram are logged at SEVERE.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        try {
            
            if (e.getSource() == gui.cboSelectTranslation) {
                // getCurrentRecord sets this combo's index while the window opens; handling that
                // as a user choice would save the journal entry and write the setting through
                // selectNewTranslator.
                if (prpWindowOpening == false) {
                    selectNewTranslator(gui.cboSelectTranslation.getSelectedIndex());
                }
            } else if (e.getSource() == gui.cboHNumber) {
                if (blnRepeatFilter == false) {
                    // The selected item becomes the number string that changeHexagram parses.
                    String strHNumber = String.valueOf(gui.cboHNumber.getSelectedItem());
                    changeHexagram(strHNumber);
                }
            } else if (e.getSource() == gui.btnNext) {
                // Next wraps past the end: current 64 gives 65, which becomes 1.
                int x = prpCurrentHexagram;
                x++;
                if (x == 65) {x = 1;}
                changeHexagram(Integer.toString(x));
            } else if (e.getSource() == gui.btnPrevious) {
                System.out.println("btnPrevious pressed");
                // Previous wraps past the start: current 1 gives 0, which becomes 64.
                int x = prpCurrentHexagram;
                x--;
                if (x == 0) {x = 64;}
                changeHexagram(Integer.toString(x));
            } else if (e.getSource() == gui.btnNuclear) {
                System.out.println("btnNuclear pressed");
                // The nuclear, contrasting and opposite buttons move to the number in their text
                // fields, which getCurrentRecord filled from the current hexagram's TBL_HEXAGRAMS
                // row.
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
            prpWindowOpening = true;
            getCurrentRecord();
            prpWindowOpening = false;           
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | SQLException ex) {
            Logger.getLogger(HexagramBrowserEvents.class.getName()).log(Level.SEVERE, null, ex);
        }
      
    }

    /**
     * WindowListener requires these handlers; closing, iconifying and activation need no action
     * here.
     */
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
    
    
    /**
     * Saves the host's current journal entry first and shows wait cursors on both windows. It then
     * maps the combo index to a translator id through the id array strSelectTranslatorIndex,
     * stores that id as DEFAULT_TRANSLATOR in settings row 1 and reloads the record. Any exception
     * is printed, and the finally block always puts both cursors back to default.
     */
    private void selectNewTranslator(int argIndexPosition) {
        try {

            gui.msGui.mse.saveEntry();

            gui.msGui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            System.out.print("Select Translation changed to ... Index " + argIndexPosition);
            String[] strIndex = gui.strSelectTranslatorIndex;
            DataAccessClass dac = new DataAccessClass(gui.msGui);
            
            
            // The id is placed unquoted into the UPDATE and later parsed as an int, so it is
            // expected to be a numeric string.
            String strId = dac.getIdFromComboIndex(argIndexPosition, strIndex);
            System.out.println(";\tThe translator id stored at this index is ... " + strId);
            
            String strSQL = "UPDATE  TBL_JOURNAL_SETTINGS  SET DEFAULT_TRANSLATOR = "
                    + strId + " WHERE SETTINGS_ID = 1";
            dac.runSQL(strSQL);
            
            prpTranslator = (Integer.parseInt(strId));   
            // With prpChangingHexagram cleared, getCurrentRecord reads back the default just
            // saved, which sets prpTranslator again and selects the matching combo entry.
            prpChangingHexagram = false;
            getCurrentRecord();
            
            
            // An entry id of 0 means the host has no entry loaded, so nothing is reloaded in that
            // case.
            if (gui.msGui.mse.getEntryId() != 0) {
                
                gui.msGui.mse.getEntryRecord(gui.msGui.mse.getEntryId());
                
            }
                                        
        } catch (Exception ex) {
                System.err.println("Error at HexagramBrowserEvents.selectNextTranslator: " + ex);
        } // of try/catch block for SELECT NEW TRANSLATOR ACTION listener     
        
        finally {
            gui.msGui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
    }
    
    /**
     * A number that doesn't parse throws NumberFormatException before any state changes. The range
     * is not checked here; only Next and Previous keep it within 1 to 64. For example, "12" sets
     * the diagram and both trigram widgets to 12 and reloads with the current translator.
     */
    public void changeHexagram(String argHNumber) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException {
        // Sets the diagram and the trigrams to the new hexagram, then reloads its record
        System.out.println("Hexagram Number Changed to " + argHNumber);
        prpCurrentHexagram = Integer.parseInt(argHNumber);
        gui.hd.setHNumber(prpCurrentHexagram);
        gui.triUpper.setHNumber(prpCurrentHexagram);
        gui.triLower.setHNumber(prpCurrentHexagram);
        prpChangingHexagram = true;
        getCurrentRecord();
        prpChangingHexagram = false;        
    }

    
    /**
     * Loads and shows everything for prpCurrentHexagram and prpTranslator: the default translator
     * when asked, the hexagram row, the translation title and text, the line texts, the titles of
     * related hexagrams and the trigram names. retrieveData gives rows by columns as String[][],
     * and its results replace the preallocated arrays. The title, text and related-title steps
     * have their own catches that show the fallback text; other failures end the load with one
     * dialog.
     */
    private void getCurrentRecord() throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException {
        
        DataAccessClass dac = new DataAccessClass(gui.msGui);
        String [][] strTranslator = new String[1][1];
        String [][] strHexagramData = new String [1][4];
        String [][] strContextData = new String [1][1];
        String [][] strTranslationData = new String [1][2];
        String [][] strLineTextData = new String [7][1];
        
        String strFallback = "Translation not yet available.";
        
        
        try {
            // GET THE DEFAULT TRANSLATOR ... SETS prpTranslator (integer)  (if we're loading the form, preparing for a new translator, or switching translators))
                
            if (prpWindowOpening == true  || prpChangingHexagram == false) {

                String strSQL = "SELECT DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS WHERE SETTINGS_ID = 1";
                
                
                strTranslator = dac.retrieveData(strSQL);                                  
                
                // Expects one settings row; with none, reading [0][0] throws, and the outer catch
                // shows the dialog before anything on the display is updated.
                int intTranslator = Integer.parseInt(strTranslator [0][0]);
                prpTranslator = intTranslator;
                
                System.out.println("The default translator is " + intTranslator);
                
                // The translator id is found in gui.strSelectTranslatorIndex, whose positions
                // match the combo's entries and strSelectTranslatorList, which is used for the log
                // line below.
                int intIndexPosition = dac.getComboIndexFromId(intTranslator, gui.strSelectTranslatorIndex);
                
                gui.cboSelectTranslation.setSelectedIndex(intIndexPosition);
                
                System.out.println("Default Translator = " + gui.strSelectTranslatorList[intIndexPosition]);
                
            }     
            
            // Repaints the diagram and trigram widgets, whose number changeHexagram set just
            // before.
            gui.hd.repaint();
            gui.triUpper.repaint();
            gui.triLower.repaint();
            
                    
            // Columns are 0 id, 1 nuclear, 2 contrasting and 3 opposite; later steps use all four
            // as strings.
            String strSQL = "SELECT HEXAGRAM_ID_PK, NUCLEAR, CONTRASTING, OPPOSITE FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = " + prpCurrentHexagram;
            strHexagramData = dac.retrieveData(strSQL);
            
            
            // Column 2, ENTRY_ID_CROSS_REF, is "0" for a built-in translation whose text is HTML;
            // any other value is the id of the entry that holds a user translation.
            strSQL = "SELECT HEXAGRAM_TITLE, HEXAGRAM_TEXT, ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_ID_FK = "
                    + prpCurrentHexagram + " AND TRANSLATOR_ID_FK = " + prpTranslator;
            strTranslationData = dac.retrieveData(strSQL);
            
            // If this is a user translation, re-retrieve the ENTRY text, placing it in strTranslationData[0][1]
            
            if (strTranslationData.length != 0) {
                // A user translation is plain text, so the pane is switched to text/plain before
                // the text is set.
                if (strTranslationData[0][2].equals("0") == false) {
                    // An entry that is in the recycle bin returns no rows, and the text is shown
                    // as unavailable.
                    String [][] strUserTranslation = dac.retrieveData("SELECT ENTRY FROM TBL_ENTRIES WHERE RECYCLE_BIN = FALSE AND ENTRY_ID_PK = " + Integer.valueOf(strTranslationData[0][2]));
                    // Column 1 is overwritten in place with the entry text, or with the fallback
                    // when the entry lookup returns no row.
                    strTranslationData[0][1] = strUserTranslation.length != 0 ? strUserTranslation[0][0] : strFallback;
                    gui.txpHexagramText.setContentType("text/plain");
                    
                } else {
                    // A built-in translation keeps its HTML, so the pane renders it as text/html.
                    gui.txpHexagramText.setContentType("text/html");
                }
            }           
            
            strSQL = "SELECT TBL_LINE_TRANSLATIONS.LINE_TEXT,TBL_LINE_TRANSLATIONS.ENTRY_ID_CROSS_REF  FROM TBL_LINE_TRANSLATIONS "
                    + "INNER JOIN TBL_LINES "
                    + "     ON TBL_LINE_TRANSLATIONS.LINE_ID_FK = "
                    + "     TBL_LINES.LINE_ID_PK WHERE TBL_LINES.HEXAGRAM_ID_FK = " + prpCurrentHexagram
                    + " AND TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK = " + prpTranslator;
            
            // Gives one row per line of the hexagram, each with its text and its cross-reference.
            strLineTextData = dac.retrieveData(strSQL);
            
            // If the first line carries a cross-reference, these are user line translations:
            // retrieve every line's text from TBL_ENTRIES
            
            if ((strLineTextData.length != 0)) {
                
                // Only the first row's cross-reference decides the mode, and then every row is
                // looked up by its own id. This lookup has no recycle-bin filter or fallback, so a
                // missing entry makes [0][0] throw into the outer catch, which shows the dialog
                // and skips the display updates.
                if (strLineTextData[0][1].equals("0") == false) {
                    
                    for (int i = 0; i <= strLineTextData.length - 1; i ++) {
                        String [][] strUserLineTranslation = dac.retrieveData("SELECT ENTRY FROM TBL_ENTRIES WHERE ENTRY_ID_PK = "
                        + Integer.valueOf(strLineTextData[i][1]));
                    
                        strLineTextData[i][0] = strUserLineTranslation[0][0];
                    }   
                }
            }
                      
            
            // UPDATE THE GUI WITH THE QUERIED DATA ..........................................................................            
            // Update the Hexagram Number Box
            blnRepeatFilter = true;   //Suppresses the Action Listener so it won't fire multiple events
            // The number combo is set from column 0, the hexagram id as a string; the flag around
            // it stops the event this raises from reaching changeHexagram.
            gui.cboHNumber.setSelectedItem(strHexagramData [0][0]);
            blnRepeatFilter = false;
            //Update the Nuclear, Contrasting and Opposite Hexagram Boxes
            gui.txfNuclearHNumber.setText(strHexagramData [0][1]);
            gui.txfCompHNumber.setText(strHexagramData [0][2]);
            gui.txfOppHNumber.setText(strHexagramData [0][3]);
            // Update the Hexagram Title Box (this comes from the translator info)
            try {
                // With no translation row, reading [0][0] throws and the title shows the fallback.
                gui.txfHName.setText(strTranslationData [0][0]);
            } catch (Exception ex) {
                gui.txfHName.setText(strFallback);
            }
            // Update the  Hexagram Text Panel (this also comes from the translator info)
            
            try {
                
                // CREATE the text string of the full line hexagram and line text
                String strLineText = createLineTextString(strLineTextData);                 
                // With no translation row this stays empty, and the pane is set to an empty
                // string.
                String strFullText = "";  
              
                // CONCATENATE the strings with field labels and format spacing
                if (strTranslationData.length != 0) {

                    // "0" means built-in HTML text; any other value means the hexagram and line
                    // texts came from TBL_ENTRIES and are joined as plain text with labels and a
                    // separator.
                    if (strTranslationData[0][2].equals("0")) {   //No User Translation

                            // One translator's text is shown as is, with a note pointing to the translator's website
                            
                                String [] strTranslatorName = gui.msGui.mse.getTranslatorName(prpTranslator);
                                 
                                
                                // For the one translator whose first and last names match these
                                // literals, the built-in HTML is shown without the style block,
                                // with a centered note added, and the pane is not focusable.
                                if (strTranslatorName [0].equals("Alden") && strTranslatorName [1].equals("Rowe")) {

                                    // Add a line of HTML to notify the user to consult the translator's website                                    
                                    strFullText = strTranslationData [0][1] + strLineText + "<div style = 'text-align: center'; 'margin: 20px'><hr/><small>More information related to this translation can be found on Alden Rowe's website - <u>translator-site.example</u></small></div><br/>";
                                    gui.txpHexagramText.setFocusable(false);
                                   
                                } else {

                                        //only set fonts for regular translations                     
                                        strFullText = "<head><style>h1 {font-size: " + intH1FontSizeForHText +"px; font-family: " + strFontForHText +"} h2 {font-size: " + intH2FontSizeForHText + "px; font-family: " + strFontForHText +"} small {font-size: " + (intDefaultFontSizeForHText - 3) + "px; font-family: " + strFontForHText +"}#default_text {font-size: " + intDefaultFontSizeForHText + "px; font-family:" + strFontForHText +"}</style></head><body><div id = 'default_text'>";                             
                                        // The style block uses the current sizes; for medium that
                                        // gives h1 18px, h2 12px, small 7px and body text 10px,
                                        // all in strFontForHText.
                                        strFullText = strFullText + "<h1>Hexagram Text</h1>" + strTranslationData [0][1] + "<h2>Line Text</h2>" + strLineText + "</div></body></head>";
                                        gui.txpHexagramText.setFocusable(true);
                                }
                    
                    } else {
                            
                            //Format the whole she-bang for USER TRANSLATIONS ... (These are NOT formatted in html)
                            strFullText = "Hexagram Text:\n\n" + strTranslationData [0][1] + "\n\n****\n\n"
                                + "Line Text:"+  strLineText;       
                    }             
                }
                
                // Set the text string as the text in the text pane
                gui.txpHexagramText.setText(strFullText);            

                // Set the font for the text pane (serif, plain, 15 point font)
                gui.txpHexagramText.setFont(new Font(Font.SERIF, Font.PLAIN, 15));
        
                //set the scroll bar back to the top
                SwingUtilities.invokeLater(new Runnable(){ 
                    @Override
                    public void run() { 
                        // Deferred with invokeLater so the reset runs after the event-queue work
                        // that setText schedules, and the new text's layout cannot move the bar
                        // away from the top again.
                        gui.scrHTPanel.getVerticalScrollBar().setValue( 0 );
                    } 
                });
            
                
            } catch (Exception ex) {
                // Any failure while building or setting the text replaces the pane's content with
                // the fallback.
                gui.txpHexagramText.setText(strFallback);               
            }
                    
            
            // Update the Nuclear, Contrasting, and Opposite Hexagram Title Boxes
            try {
                // Each related title has its own try, so a missing title shows the fallback in
                // that field alone. Nuclear uses column 1, the paired field uses contrasting
                // column 2, and opposite uses column 3.
                strSQL = "SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_ID_FK = " + strHexagramData [0][1] + " AND TRANSLATOR_ID_FK = " + prpTranslator;
                strContextData = dac.retrieveData(strSQL);
                gui.txfNuclearHName.setText(strContextData [0][0]);            
            } catch (Exception ex) {
                gui.txfNuclearHName.setText(strFallback);
            }
            
            try {
                strSQL = "SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_ID_FK = " + strHexagramData [0][2] + " AND TRANSLATOR_ID_FK = " + prpTranslator;
                strContextData = dac.retrieveData(strSQL);
                gui.txfPairedHName.setText(strContextData [0][0]);            
            } catch (Exception ex) {
                gui.txfPairedHName.setText(strFallback);
            }
            
            try {
                strSQL = "SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_ID_FK = " + strHexagramData [0][3] + " AND TRANSLATOR_ID_FK = " + prpTranslator;
                strContextData = dac.retrieveData(strSQL);
                gui.txfOppHName.setText(strContextData [0][0]);            
            } catch (Exception ex) {
                gui.txfOppHName.setText(strFallback);
            }
            
            // Upper and Lower Trigram Titles & Names
            //Get the Upper Trigram data from the IDs contained in HEXAGRAM TRIGRAM JUNCTION
            strSQL = "SELECT HEXAGRAM_ID_FK, TRIGRAM_FK, TRIGRAM_POSITION_FK FROM JNK_HEXAGRAMS_TRIGRAMS WHERE HEXAGRAM_ID_FK = " + prpCurrentHexagram + " AND TRIGRAM_POSITION_FK = 'Upper'";
            // Column 1 of the junction row, TRIGRAM_FK, is shown as the label text. With no row,
            // reading it throws and the outer catch shows the dialog.
            String [][] strTrigramLabels = dac.retrieveData(strSQL);
            gui.lblUpperName.setText(strTrigramLabels [0][1]);
            
            //Get the Lower Trigram Data using the IDs contained in HEXAGRAM TRIGRAM JUNCTION
            strSQL = "SELECT HEXAGRAM_ID_FK, TRIGRAM_FK, TRIGRAM_POSITION_FK FROM JNK_HEXAGRAMS_TRIGRAMS WHERE HEXAGRAM_ID_FK = " + prpCurrentHexagram + " AND TRIGRAM_POSITION_FK = 'Lower'";
            // The lower label is filled the same way; a failure on the upper lookup skips this one
            // too.
            strTrigramLabels = dac.retrieveData(strSQL);
            gui.lblLowerName.setText(strTrigramLabels [0][1]);
            
            
            
            // Upper and lower trigram title queries (built but not yet run) .....................................
            // Upper Trigram .................................
            strSQL = "SELECT TBL_TRIGRAM_TRANSLATIONS.TRIGRAM_TITLE "
                    + "FROM TBL_TRIGRAM_TRANSLATIONS "
                    + "INNER JOIN TBL_TRIGRAMS "
                    + "     ON TBL_TRIGRAM_TRANSLATIONS.TRIGRAM_FK = TBL_TRIGRAMS.TRIGRAM_PK "
                    + "INNER JOIN JNK_HEXAGRAMS_TRIGRAMS "
                    + "     ON TBL_TRIGRAMS.TRIGRAM_PK = JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_FK "
                    + "WHERE JNK_HEXAGRAMS_TRIGRAMS.HEXAGRAM_ID_FK = " + prpCurrentHexagram + "     "
                    + "AND JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_POSITION_FK = 'Upper' "
                    + "     AND TBL_TRIGRAM_TRANSLATIONS.TRANSLATOR_ID_FK = " + prpTranslator;
            
            //Lower Trigram .................................
            strSQL = "SELECT TBL_TRIGRAM_TRANSLATIONS.TRIGRAM_TITLE "
                    + "FROM TBL_TRIGRAM_TRANSLATIONS "
                    + "INNER JOIN TBL_TRIGRAMS "
                    + "     ON TBL_TRIGRAM_TRANSLATIONS.TRIGRAM_FK = TBL_TRIGRAMS.TRIGRAM_PK "
                    + "INNER JOIN JNK_HEXAGRAMs_TRIGRAMS "
                    + "     ON TBL_TRIGRAMS.TRIGRAM_PK = JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_FK "
                    + "WHERE JNK_HEXAGRAMS_TRIGRAMS.HEXAGRAM_ID_FK = " + prpCurrentHexagram + "     "
                    + "AND JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_POSITION_FK = 'Lower' "
                    + "     AND TBL_TRIGRAM_TRANSLATIONS.TRANSLATOR_ID_FK = " + prpTranslator;
            
        } catch (Exception ex) {
            // A null parent means the error dialog is not tied to the browser window.
            JOptionPane.showMessageDialog(null, "Error at HexagramBrowserEvents.getCurrentRecord: " + ex);
        }
        
    }
    
    /**
     * Returns true only when the translation row for intPrimary and prpTranslator has a
     * cross-reference other than "0". A missing row or any other failure gives false, and the
     * return in finally hands back the value set so far even after an exception.
     */
    private boolean isTransUserGenerated(int intPrimary) {
        //Checks whether there is a cross-reference to entry_id='pk' for transtype=translatorid
        
        boolean blnUserGenerated = false; // not user generated until otherwise proven
        String[][] strCrossRef = null;
        
        try {   
            
            DataAccessClass dac = new DataAccessClass(gui.msGui);
            
            strCrossRef = dac.retrieveData("SELECT ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = " + prpTranslator + " AND HEXAGRAM_ID_FK = " + intPrimary);
            
            // CHECK and see if this is a user-generated translation
            if(strCrossRef[0][0].equals("0") == false) {
               blnUserGenerated = true; 
            };                    
            
        } catch (Exception ex) {
            if (strCrossRef == null) {
                blnUserGenerated = false;
            }        
            
        }
        finally {
            return blnUserGenerated;
        }
        
     
    }
    
    /**
     * Returns the current hexagram number as an int value, which the caller cannot use to change
     * the field.
     */
    public int getCurrentHexagram() {
        int intCurrentHexagram = prpCurrentHexagram;
        return intCurrentHexagram;
    }
    
    /**
     * Joins the first column of each line row, each text followed by a blank line, after a leading
     * "\n\n". Hexagrams 1 and 2 take 7 rows and all others take 6; extra rows are ignored. If
     * there are fewer rows, the index exception is caught and the lines gathered so far are
     * returned, e.g. 4 rows for hexagram 3 give the leading newlines plus 4 texts.
     */
    private String createLineTextString(String[][] argLineText) {
        String strLText = "\n\n";
        int intLineTotal = 0;
                
        // Test if we need to show a line index of 6 lines or a line index of 7 lines      
        if (prpCurrentHexagram == 1 || prpCurrentHexagram ==2) {
            intLineTotal = 7;
        } else {
            intLineTotal = 6;
        }      
        
        try {
            for (int i = 0; i <= intLineTotal - 1; i++) {
                strLText = strLText + argLineText[i][0] + "\n\n";
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            System.out.println("Line Translations Not Available");
        }
        
        return strLText;
          
    }
   
    
    /**
     * Adds a "regular" style whose parent is the default style, and a "bold" style whose parent is
     * "regular", set to bold at 14 points. The SansSerif family is set on the shared default style
     * itself, which both added styles inherit through their parents.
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
        
        if (me.getComponent() == gui.lblUpperName) {
            JOptionPane.showMessageDialog(gui, "Open the Trigram Notes Frame for Upper Trigram: " + gui.lblUpperName.getText());
        } else if (me.getComponent() == gui.lblLowerName) {
            JOptionPane.showMessageDialog(gui, "Open the Trigram Notes Frame for Lower Trigram: " + gui.lblLowerName.getText());
        }
        
    }

    /**
     * MouseListener requires these handlers; pressing, releasing, entering and exiting need no
     * action.
     */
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
