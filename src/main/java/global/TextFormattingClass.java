/*
 * Manages the styling, images and hyperlinks of the journal entry text pane, and stores them
 * through DataAccessClass SQL tables. The outer class listens to the pane's StyledDocument.
 * Inserts and removes shift the positions held in alImageRecords and alHyperlinkRecords, and
 * attribute changes refresh the fonts of hyperlink labels. createFormattingRecords walks the
 * document one character at a time, merges runs of identical formatting into blocks, and writes
 * those blocks, together with image and hyperlink rows, to TBL_FORMATTING, TBL_IMAGES and
 * TBL_HYPERLINKS; retrieveFormatting reads them back and reapplies them. Default size, family,
 * colour and alignment come from TBL_JOURNAL_SETTINGS and are edited through the nested
 * DefaultStyleAttributes form, while InsertHyperlink is a modal dialog that collects a link's text
 * and URL. Inserts made by the class itself set blnBypassIndexUpdateFlag, so the document listener
 * does not shift positions that were already bumped by hand.
 */
package global;

import TelvoRia.DataAccessClass;

import MainScreen.LinkToEntryForm;
import MainScreen.MainScreenGui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URI;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Serves as DocumentListener for the entry document and as MouseListener for every hyperlink label
 * it creates, so one instance holds all per-entry record lists. retrieveImages and
 * retrieveHyperlinks clear and refill those lists when an entry loads, and clearAlImageRecords and
 * clearAlHyperlinkRecords empty them.
 */
public class TextFormattingClass implements DocumentListener, MouseListener{

    /**
     * Supplies txpEntryText, the mse entry controller and the sizing fonts. The constructor reads
     * fonts from it straight away, so it must be set before anything else runs.
     */
    MainScreenGui gui;
    /**
     * Only used to obtain sDoc; removeFormatting and the cursor handlers work on gui.txpEntryText
     * instead.
     */
    JTextPane txp;
    StyledDocument sDoc;
    /**
     * styNormal carries the current defaults. styAlignment is one shared paragraph style whose
     * alignment is overwritten for each retrieved block. styImage and styHyperlink get their icon
     * or component set just before each use. styDummyStyle is built on the plain default style and
     * is used for padding spaces, so text typed after an image or label does not inherit it.
     */
    Style styDefault, styDummyStyle, styAlignment, styHyperlink, styImage, styNormal;
    /**
     * The two retrieval flags are true while saved data is being reapplied, and changedUpdate
     * skips its label-font refresh while either one is set.
     */
    boolean  blnSystemInsertRemoveFlag = true,
             blnRetrievingHyperlinkFlag = false,
             blnRetrievingFormatting = false;
    // Style integers:
    public final int REGULAR_STYLE = 0,
                     BOLD_STYLE = 1,
                     ITALIC_STYLE = 2,
                     UNDERLINE_STYLE = 3;
    // Document event types:
    private final int INSERT_UPDATE = 0, REMOVE_UPDATE = 1;
    /**
     * Set around inserts this class makes after it has already bumped the record positions itself;
     * while it is true, insertUpdate and removeUpdate leave the positions alone.
     */
    private boolean blnBypassIndexUpdateFlag = false;
    /**
     * These are only starting values: getDefaultStyleAttributes, called from the constructor,
     * overwrites size, family, alignment and foreground from the settings table when its query
     * succeeds.
     */
    String strDefaultForeground = "blue";
    int intDefaultFontSize = 18;
    String strDefaultFontFamily = "Serif";
    Color clDefaultForeground = Color.blue;
    int intDefaultAlignment = StyleConstants.ALIGN_RIGHT;
    ArrayList<String[]> alImageRecords = new ArrayList<>(5);
            // [0] = temporary image id, [1] = image's current document position (updated as document changes),
            // [2] = file path
    ArrayList<String[]> alHyperlinkRecords = new ArrayList<>(3);
            // [0] = document position, [1] = label text, [2] = URL (or "-1"), [3] = linked entry id (or "-1"),
            // [4] = label ref no.
    public JLabel lblHyperlink;
    /**
     * Labels are appended in the order they are created or retrieved and are not removed when a
     * link is deleted. That keeps the list positions stored in alLabelIndices pointing at the
     * right labels.
     */
    ArrayList <JLabel> lblHyperlinks = new ArrayList<>(3);
    ArrayList<int[]> alLabelIndices = new ArrayList<>(3);
    		// [0] = lblHyperlinks label index (arraylist position), [1] = label ref no. that matches the
    		// hyperlink record's label ref no. (alHyperlinkRecords [4]), so that the clicked label can be
    		// matched with its hyperlink record.
    private final String strFontName, strStyle;
    int intCaretDot, intCaretMark;

    /**
     * Order matters here. gui is assigned before getDefaultStyleAttributes, which builds a
     * DataAccessClass from it. The defaults are also loaded before styNormal is filled, so the
     * normal style takes the stored size, family, alignment and colour rather than the field
     * initialisers.
     */
    public TextFormattingClass(MainScreenGui guiIn, JTextPane txpIn){
        gui = guiIn;
        txp = txpIn;
        sDoc = txp.getStyledDocument(); 
        sDoc.addDocumentListener(this);
        getDefaultStyleAttributes();
        styDefault = StyleContext.getDefaultStyleContext().getStyle("default");
        styNormal = sDoc.addStyle("normal", styDefault);
        StyleConstants.setFontFamily(styNormal, strDefaultFontFamily);
        StyleConstants.setFontSize(styNormal, intDefaultFontSize);
        StyleConstants.setAlignment(styNormal, intDefaultAlignment);
        StyleConstants.setForeground(styNormal, getForegroundColor(strDefaultForeground));
        // Merges styNormal over all current text without dropping other attributes; the paragraph
        // call with length 1 covers the paragraph at the start of the text.
        sDoc.setCharacterAttributes(0, sDoc.getLength(), styNormal, false);
        sDoc.setParagraphAttributes(0, 1, styNormal, false);
        styDummyStyle = sDoc.addStyle("dummy", styDefault);
        styAlignment = sDoc.addStyle("Align", styDefault);
        styHyperlink = sDoc.addStyle("hyperlink", styDefault);
        styImage = sDoc.addStyle("image", styDefault);
        // Uses the GUI label font, so message dialogs match the rest of the interface.
        strFontName = gui.getGuiSizing().getGuiLabelsFont().getName();
        int intFontSize = gui.getGuiSizing().getGuiLabelsFont().getSize();
        // This is for HTML-based message dialogs (error, info, etc.):
        strStyle = "<html><div style='font-size: " + intFontSize + "; font-family: " + strFontName + ";'>";
    }// constructor
    // Regular Style Attributes:
    public void removeFormatting(){
        // Returns the caret selection in txpEntryText to styNormal. The two merges first apply the
        // normal font, size, colour and alignment to the whole range. The per-character replace
        // then drops bold, italic and underline, except on characters that hold an image icon or a
        // label component.
        try{
            // the selection to clear; nothing else sets these ends
            intCaretDot = gui.txpEntryText.getCaret().getDot();
            intCaretMark = gui.txpEntryText.getCaret().getMark();
            System.out.println("\n\n*** REMOVE FORMATTING (Dot: " + intCaretDot + "; Mark: " + intCaretMark + ") !!! ***\n\n");
            int intStart;
            int intLength;
            // Dot and mark can be in either order; for example, dot 12 and mark 4 give start 4 and
            // length 8, so the ranges below always run forward.
            if(intCaretDot <= intCaretMark){
                intStart = intCaretDot;
                intLength = intCaretMark - intCaretDot;
            }else{
                intStart = intCaretMark;
                intLength = intCaretDot - intCaretMark;
            }
            sDoc.setCharacterAttributes(intStart, intLength, styNormal, false);
            sDoc.setParagraphAttributes(intStart, intLength, styNormal, false);
            // With an empty selection, JTextPane applies the style to its input attributes, so
            // only the text typed next comes out plain.
            if(intLength == 0){
                gui.txpEntryText.setCharacterAttributes(styNormal, true);
            }else{
                // Characters holding an image or link label keep their icon or component.
                for(int i = intStart; i < intStart + intLength; i++){
                    Element elmt = sDoc.getCharacterElement(i);
                    if(StyleConstants.getIcon(elmt.getAttributes()) == null
                            && StyleConstants.getComponent(elmt.getAttributes()) == null){
                        sDoc.setCharacterAttributes(i, 1, styNormal, true);
                    }
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.removeFormatting: " + ex);
        }
    }// removeFormatting
    
    public void resetNormalStyleAttributes(){
        // Rewrites styNormal from the current default fields and merges it over every character
        // and paragraph. It then calls retrieveFormatting, which lays the saved blocks, images and
        // labels of the current entry back on top of the new defaults. saveDefaults relies on this
        // after changing the defaults.
        try{
            StyleConstants.setFontFamily(styNormal, strDefaultFontFamily);
            StyleConstants.setFontSize(styNormal, intDefaultFontSize);
            StyleConstants.setAlignment(styNormal, intDefaultAlignment);
            StyleConstants.setForeground(styNormal, getForegroundColor(strDefaultForeground));
            sDoc.setCharacterAttributes(0, sDoc.getLength(), styNormal, false);
            sDoc.setParagraphAttributes(0, sDoc.getLength(), styNormal, false);
            retrieveFormatting(gui.mse.getEntryId(), sDoc);
        }catch (Exception ex){
            System.err.println("Error at TextFormattingClass.resetNormalStyleAttributes: " + ex);
        }
    }//resetNormalStyleAttributes
    
    public DefaultStyleAttributes setDefaultStyleAttributes(){
        // Only creates the form object bound to this instance; the caller builds the visible panel
        // through createStyleAttributesPanel.
        DefaultStyleAttributes dsa = new DefaultStyleAttributes(this);
        return dsa;
    }// setDefaultStyleAttributes
    
    public void getDefaultStyleAttributes(){
        // Loads the journal-wide defaults from settings row 1 and checks each one. A size outside
        // 10 to 36 falls back to 12, an unlisted font name to SansSerif, and an unknown alignment
        // to left. If the query or a number parse throws, the fields not yet reached keep their
        // earlier values and the error is only printed.
        DataAccessClass dac = new DataAccessClass(gui);
        dac.startNetworkServer();
        try{
            String strDefaults[][] = dac.retrieveData("SELECT DEFAULT_FONT_SIZE, DEFAULT_FONT_NAME, DEFAULT_ALIGNMENT, "
                    + "DEFAULT_FOREGROUND, LABEL_SIZE FROM TBL_JOURNAL_SETTINGS WHERE SETTINGS_ID = 1");
            // The local shadows the field, and only an in-range value is copied; for example, a
            // stored 40 is rejected and the field becomes 12.
            int intDefaultFontSize = Integer.valueOf(strDefaults[0][0]);
            if(intDefaultFontSize >= 10 && intDefaultFontSize <= 36){
                this.intDefaultFontSize = intDefaultFontSize;
            }else{
                this.intDefaultFontSize = 12; // default
            }
            String strFontName = strDefaults[0][1];
            // The accepted names are the same seven offered by the DefaultStyleAttributes font
            // combo.
            if(strFontName.equals("SansSerif") || strFontName.equals("Serif") || strFontName.equals("Andalus") ||
                    strFontName.equals("Calibri") || strFontName.equals("Comic Sans MS") || strFontName.equals("Garamond") ||
                    strFontName.equals("Verdana")){
                strDefaultFontFamily = strFontName;
            }else{
                strDefaultFontFamily = "SansSerif"; // default
            }
            String strDefaultAlignment = strDefaults[0][2];
            // The numbers are the StyleConstants values: ALIGN_LEFT 0, ALIGN_CENTER 1, ALIGN_RIGHT
            // 2, ALIGN_JUSTIFIED 3.
            switch(strDefaultAlignment){
                case "justified":
                    intDefaultAlignment = 3;
                    break;
                case "center":
                    intDefaultAlignment = 1;
                    break;
                case "left":
                    intDefaultAlignment = 0;
                    break;
                case "right":
                    intDefaultAlignment = 2;
                    break;
                default: intDefaultAlignment = 0;
            }
            // The stored name is kept for writes and comparisons, and the Color is derived from
            // it; an unrecognised name gives black.
            String strDefaultForeground = strDefaults[0][3];
            this.strDefaultForeground = strDefaultForeground;
            clDefaultForeground = getForegroundColor(strDefaultForeground);
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.getDefaultStyleAttributes: " + ex);
        }
    }// getDefaultStyleAttributes
    
    private boolean formattingDataExists(String[]strFormattingData){
        // True when any of the seven format fields (bold, italic, underline, size, family,
        // foreground, alignment) is non-null. createFormattingRecords uses it to skip characters
        // with nothing to store, so such characters never join a block.
        boolean blnFormattingExists = false;
        try{
            for(int iFields = 0; iFields <= 6; iFields++){
                if(strFormattingData[iFields] != null){ // n.b. can contain (String)"null"!
                    blnFormattingExists = true;
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.formattingDataExists: " + ex);
        }finally{
            return blnFormattingExists;
        }
    }// formattingDataExists
    
    private Color getForegroundColor(String strColor){
        // Maps a colour name to a java.awt.Color constant, ignoring case. Both spellings are
        // accepted for the greys, so form text such as "Dark Grey" and stored names such as
        // "darkGray" both resolve. Any other name gives black, and a null name throws inside the
        // try so null is returned.
        Color col = null;
        try{
            switch(strColor.toLowerCase()){
                case "black":
                    col = Color.BLACK;
                    break;
                case "gray":case"grey":
                    col = Color.GRAY;
                    break;
                case "red":
                    col = Color.RED;
                    break;
                case "blue":
                    col = Color.BLUE;
                    break;
                case "green":
                    col = Color.GREEN;
                    break;
                case "magenta":
                    col = Color.MAGENTA;
                    break;
                case "cyan":
                    col = Color.CYAN;
                    break;
                case "darkgray":case"dark grey":
                    col = Color.DARK_GRAY;
                    break;
                case "lightgray":case"light grey":
                    col = Color.LIGHT_GRAY;
                    break;
                case "orange":
                    col = Color.ORANGE;
                    break;
                case "pink":
                    col = Color.PINK;
                    break;
                case "yellow":
                    col = Color.YELLOW;
                    break;
                default:
                    col = Color.BLACK;
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.getForegroundColor: " + ex);
        }finally{
            return col;
        }
    }// getForegroundColor
    
    private int getAlignment(String strAlignment){
        // Maps left, center, right or justified, in any case, to the StyleConstants alignment; any
        // other text leaves -1.
        int intAlignment = -1;
        try{
            switch(strAlignment.toLowerCase()){
                case "left":
                    intAlignment = StyleConstants.ALIGN_LEFT;
                    break;
                case "center":
                    intAlignment = StyleConstants.ALIGN_CENTER;
                    break;
                case "right":
                    intAlignment = StyleConstants.ALIGN_RIGHT;
                    break;
                case "justified":
                    intAlignment = StyleConstants.ALIGN_JUSTIFIED;
                    break;
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.getForegroundColor: " + ex);
        }finally{
            return intAlignment;
        }
    }// getAlignment
    
    public void createFormattingRecords(int intEntryId){
        // Saves the styling of the whole document for one entry. Each character's attributes fill
        // one row of strFormatting. Runs of consecutive characters with equal rows are merged into
        // blocks of nine strings (the seven fields, then start index and block length), and each
        // block becomes one TBL_FORMATTING row. Image and hyperlink rows follow on the same
        // connection.
        ArrayList<String[]> alFormatRecords = new ArrayList<>(10);
        DataAccessClass dac = new DataAccessClass(gui);
        // Row i holds the seven fields for document character i.
        String[][] strFormatting = new String[sDoc.getLength()][7]; // n.b. one element for each fields 
                                                                    // required for format data records
        try{
            dac.startNetworkServer();
            // Old rows are removed first, so the inserts below replace the saved formatting rather
            // than adding to it; an entry id of 0 skips the delete.
            if(intEntryId != 0){
                dac.runSQL("DELETE FROM TBL_FORMATTING WHERE ENTRY_ID_FK = " + intEntryId);
            }
            for(int i = 0; i <= sDoc.getLength() - 1; i++){
                Element elmt = sDoc.getCharacterElement(i);
                Element elmtParagraph = sDoc.getParagraphElement(i);
                // Bold, italic and underline are stored only when true; an absent or false
                // attribute leaves the field null.
                if((elmt.getAttributes().getAttribute(StyleConstants.Bold)) != null && (boolean)
                        elmt.getAttributes().getAttribute(StyleConstants.Bold)){
                    strFormatting[i][0] = "true";
                }
                if((elmt.getAttributes().getAttribute(StyleConstants.Italic)) != null &&(boolean)
                        elmt.getAttributes().getAttribute(StyleConstants.Italic)){
                    strFormatting[i][1] = "true";
                }
                if((elmt.getAttributes().getAttribute(StyleConstants.Underline)) != null && (boolean)
                        elmt.getAttributes().getAttribute(StyleConstants.Underline)){
                    strFormatting[i][2] = "true";
                }
                int intFontSize = (int)elmt.getAttributes().getAttribute(StyleConstants.FontSize);
                // Size and family are kept only when they differ from the defaults; the family is
                // also checked against the lower-case default name.
                if(intFontSize != intDefaultFontSize){
                    strFormatting[i][3] = String.valueOf(intFontSize);
                }
                String strFontFamily = String.valueOf(elmt.getAttributes().getAttribute(StyleConstants.FontFamily));
                if(!strFontFamily.equals(strDefaultFontFamily) && !strFontFamily.equals(strDefaultFontFamily.toLowerCase())){
                    strFormatting[i][4] = strFontFamily;
                }
                // Foreground handled below
                Object objForeground = elmt.getAttributes().getAttribute(StyleConstants.Foreground);
                // The comparison is by reference, so only the twelve Color constants are
                // recognised, and any other colour leaves the field null. A recognised colour is
                // recorded even when it equals the default, so default-coloured text still forms
                // blocks. The default colour is filtered out later, when the blocks are written.
                if(objForeground == Color.black){
                    strFormatting[i][5] = "black";
                }
                if(objForeground == Color.gray){
                    strFormatting[i][5] = "gray";
                }
                if(objForeground == Color.darkGray){
                    strFormatting[i][5] = "darkGray";
                }
                if(objForeground == Color.lightGray){
                    strFormatting[i][5] = "lightGray";
                }
                if(objForeground == Color.red){
                    strFormatting[i][5] = "red";
                }
                if(objForeground == Color.green){
                    strFormatting[i][5] = "green";
                }
                if(objForeground == Color.blue){
                    strFormatting[i][5] = "blue";
                }
                if(objForeground == Color.magenta){
                    strFormatting[i][5] = "magenta";
                }
                if(objForeground == Color.cyan){
                    strFormatting[i][5] = "cyan";
                }
                if(objForeground == Color.orange){
                    strFormatting[i][5] = "orange";
                }
                if(objForeground == Color.pink){
                    strFormatting[i][5] = "pink";
                }
                if(objForeground == Color.yellow){
                    strFormatting[i][5] = "yellow";
                }
                try{
                    // Alignment comes from the paragraph containing the character and is kept only
                    // when it differs from the default.
                    int intAlignment = StyleConstants.getAlignment(elmtParagraph.getAttributes());
                    String strAlignment = "";
                    switch(intAlignment){
                        case StyleConstants.ALIGN_LEFT:
                            strAlignment = "left";
                            break;
                        case StyleConstants.ALIGN_CENTER:
                            strAlignment = "center";
                            break;
                        case StyleConstants.ALIGN_RIGHT:
                            strAlignment = "right";
                            break;
                        case StyleConstants.ALIGN_JUSTIFIED:
                            strAlignment = "justified";
                            break;
                    }
                    if(intAlignment != intDefaultAlignment){
                        strFormatting[i][6] = strAlignment;
                    }
                }catch(NullPointerException e){
                }
                // As a worked run, if characters 0 to 2 have equal rows, the block made at 0 grows
                // to length 3. A character 3 with a different row starts a new block at 3. A
                // character with no data is skipped, and the next character with data starts a
                // fresh block because it is no longer adjacent.
                if(formattingDataExists(strFormatting[i])){
                    if(i == 0){
                        alFormatRecords = createNewFormattingBlock(i, alFormatRecords, strFormatting);
                    }else{
                        if(isStyleSame(strFormatting, alFormatRecords, i)){
                            // The newest block is extended in place by raising its length string
                            // by one.
                            String[] strRetrieveFormatFields = alFormatRecords.get(alFormatRecords.size() - 1);
                            int intBlockLength = Integer.valueOf(strRetrieveFormatFields[8]);
                            intBlockLength++;
                            strRetrieveFormatFields[8] = String.valueOf(intBlockLength);
                        }else{
                            alFormatRecords = createNewFormattingBlock(i, alFormatRecords, strFormatting);
                        }
                    }
                }
            }
            // Each block is inserted with its start and length, then each stored field is set by
            // an UPDATE keyed on entry id and start index. That key is unique because no two
            // blocks share a start.
            if(!alFormatRecords.isEmpty()){
                for(int iRecords = 0; iRecords <= alFormatRecords.size() - 1; iRecords++){
                    String[]strFormatFields = alFormatRecords.get(iRecords);
                    int intStartIndex = Integer.valueOf(strFormatFields[7]);
                    int intBlockLength = Integer.valueOf(strFormatFields[8]);
                    dac.runSQL("INSERT INTO TBL_FORMATTING (ENTRY_ID_FK, START_INDEX, BLOCK_LENGTH, TEXT_PANE) VALUES (" + 
                                intEntryId + ", " + intStartIndex + ", " + intBlockLength + ", 'txpEntryText')");
                        if(strFormatFields[0] != null && strFormatFields[0].equals("true")){
                            dac.runSQL("UPDATE TBL_FORMATTING SET BOLD = 'TRUE' WHERE ENTRY_ID_FK = " + intEntryId + " AND START_INDEX = " +
                                        intStartIndex);
                        }
                        if(strFormatFields[1] != null && strFormatFields[1].equals("true")){
                            dac.runSQL("UPDATE TBL_FORMATTING SET ITALIC = 'TRUE' WHERE ENTRY_ID_FK = " + intEntryId + " AND START_INDEX = " +
                                        intStartIndex);
                        }
                        if(strFormatFields[2] != null && strFormatFields[2].equals("true")){
                            dac.runSQL("UPDATE TBL_FORMATTING SET UNDERLINE = 'TRUE' WHERE ENTRY_ID_FK = " + intEntryId + " AND START_INDEX = " +
                                        intStartIndex);
                        }
                        // The "null" test is needed because isStyleSame replaces null fields with
                        // the string "null" while comparing.
                        if(strFormatFields[3] != null && !strFormatFields[3].equals("null") && !strFormatFields[3].equals(String.valueOf(intDefaultFontSize))){
                            dac.runSQL("UPDATE TBL_FORMATTING SET SIZE = " + Integer.valueOf(strFormatFields[3]) + 
                                        " WHERE ENTRY_ID_FK = " + intEntryId + " AND START_INDEX = " +
                                        intStartIndex);
                        }
                        if(strFormatFields[4] != null && !strFormatFields[4].equals(strDefaultFontFamily)){
                            dac.runSQL("UPDATE TBL_FORMATTING SET FONT_FAMILY = '" + strFormatFields[4] + "' WHERE "
                                    + "ENTRY_ID_FK = " + 
                                        intEntryId + " AND START_INDEX = " + intStartIndex);
                        }
                        if(strFormatFields[5] != null && !strFormatFields[5].equals(strDefaultForeground)){
                            dac.runSQL("UPDATE TBL_FORMATTING SET FOREGROUND = '" + strFormatFields[5] + "' WHERE "
                                    + "ENTRY_ID_FK = " + 
                                        intEntryId + " AND START_INDEX = " + intStartIndex);
                        }
                        if(strFormatFields[6] != null && !strFormatFields[6].equals(getAlignmentNameAsString(intDefaultAlignment))){
                            dac.runSQL("UPDATE TBL_FORMATTING SET ALIGNMENT = '" + strFormatFields[6] + "' WHERE "
                                    + "ENTRY_ID_FK = " + 
                                        intEntryId + " AND START_INDEX = " + intStartIndex);
                        }
                }
            }
            // Both helpers use the already started DataAccessClass and delete, then rewrite, their
            // table's rows for the entry.
            if(alImageRecords.size() >= 1){
                createImageRecords(dac, intEntryId);
            }
            if(alHyperlinkRecords.size() >= 1){
                createHyperlinkRecords(dac, intEntryId);
            }
            dac.shutdownNetworkServer();
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.createFormattingRecords: " + ex);
        }
    }// createFormattingRecords
    
    private void createImageRecords(DataAccessClass dac, int intEntryId){
        // Rewrites TBL_IMAGES for the entry from alImageRecords, storing the position and file
        // path of each record. Single quotes in the path are doubled for the SQL literal, and the
        // temporary id in [0] is not stored.
        try{
            if(intEntryId != 0){
                dac.runSQL("DELETE FROM TBL_IMAGES WHERE ENTRY_ID_FK = " + intEntryId);
            }
            for(int i = 0; i <= alImageRecords.size() - 1; i++){
                String[]strGetImageRecord = alImageRecords.get(i);
                dac.runSQL("INSERT INTO TBL_IMAGES (ENTRY_ID_FK, INDEX_POSITION,FILE_PATH ) VALUES (" + intEntryId +
                        ", " + Integer.parseInt(strGetImageRecord[1]) + 
                        ", '" + String.valueOf(strGetImageRecord[2]).replace("'", "''") + "')");
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.createImageRecords: " + ex);
        }
    }// createImageRecords
    
    private void createHyperlinkRecords(DataAccessClass dac, int intEntryId){
        // Rewrites TBL_HYPERLINKS from alHyperlinkRecords. Apostrophes in the label text become an
        // acute accent, while those in the URL are doubled. The entry cross reference and label
        // ref are written unquoted, so "-1" goes in as the number -1.
        try{
            if(intEntryId != 0){
                dac.runSQL("DELETE FROM TBL_HYPERLINKS WHERE ENTRY_ID_FK = " + intEntryId);
            }
            for(int i = 0; i <= alHyperlinkRecords.size() - 1; i++){
                String[]strGetHyperlinkRecord = alHyperlinkRecords.get(i);
                dac.runSQL("INSERT INTO TBL_HYPERLINKS (ENTRY_ID_FK, INDEX_POSITION, "
                		+ "HYPERLINK_LABEL_TEXT, URL,ENTRY_LINK_CROSS_REF, LABEL_REF) VALUES (" + intEntryId +
                        ", " + Integer.parseInt(strGetHyperlinkRecord[0]) + ", '" + 
                        strGetHyperlinkRecord[1].replace("'", "´") + "', '"
                        + String.valueOf(strGetHyperlinkRecord[2]).replace("'", "''") + "', "
                        + strGetHyperlinkRecord[3] + ", "
                        + strGetHyperlinkRecord[4] + ")");
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.createHyperlinkRecords: " + ex);
        }
    }// createHyperlinkRecords
    
    private ArrayList<String[]> createNewFormattingBlock(int intIndexStart, ArrayList<String[]> alFormatRecords, 
            String[][] strFormatting){
        // Starts a block at intIndexStart by copying that character's seven fields and adding its
        // start index and a length of "1". The block is appended to the given list, and the same
        // list is returned.
        String[]strFormatFields = new String[9];
        try{
            for(int iFields = 0; iFields <= 6; iFields++){
                strFormatFields[iFields] = strFormatting[intIndexStart][iFields];
            }
            strFormatFields[7] = String.valueOf(intIndexStart);
            strFormatFields[8] = "1"; // block length!
            alFormatRecords.add(strFormatFields);
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.createNewFormattingBlock: " + ex);
        }finally{
            return alFormatRecords;
        }
    }// createNewFormattingBlock
    
    private boolean isStyleSame(String[][] strFormatting, ArrayList<String[]> alFormatRecords, 
            int intCharacterIndex){
        // Compares character intCharacterIndex with the last character of the newest block. It
        // returns false when the list is empty or the character does not directly follow the
        // block; for example, start 4 and length 3 end at 6, so only index 7 can extend that
        // block. Null fields in both rows are turned into "null" first so equals can compare them.
        boolean blnIsSame = true;
        try{
            if(!alFormatRecords.isEmpty()){
                String[]strFormatFields = alFormatRecords.get(alFormatRecords.size() - 1);
                int intStartIndex = Integer.valueOf(strFormatFields[7]);
                int intBlockLength = Integer.valueOf(strFormatFields[8]);
                int intLastIndexPosition = intStartIndex + (intBlockLength -1);
                if(intCharacterIndex == intLastIndexPosition + 1){
                    for(int iFields = 0; iFields <= 6; iFields++){
                        if(strFormatting[intLastIndexPosition][iFields] == null){
                            strFormatting[intLastIndexPosition][iFields] = "null";
                        }
                        if(strFormatting[intCharacterIndex][iFields] == null){
                            strFormatting[intCharacterIndex][iFields] = "null";
                        }
                        if(!strFormatting[intLastIndexPosition][iFields].equals(strFormatting[intCharacterIndex][iFields])){
                            blnIsSame = false;
                            break;
                        }
                    }
                }else{
                    blnIsSame = false;
                }
            }else{
                blnIsSame = false;
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.isStyleSame: " + ex);
        }finally{
            return blnIsSame;
        }
    }// isStyleSame
    
    public void retrieveFormatting(int intEntryId, StyledDocument sDoc){
        // The flag makes changedUpdate ignore the attribute changes below, and the finally block
        // clears it even when an error occurs.
        blnRetrievingFormatting = true;
        try{
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            // Columns 0 to 6 are the format fields in the order createFormattingRecords writes
            // them, column 7 is the start index and column 8 the block length.
            String[][]strFormattingData = dac.retrieveData("SELECT BOLD, ITALIC, UNDERLINE, SIZE, FONT_FAMILY, FOREGROUND, "
                    + "ALIGNMENT, START_INDEX, BLOCK_LENGTH FROM TBL_FORMATTING WHERE ENTRY_ID_FK = " + intEntryId);
            dac.shutdownNetworkServer();
            for(int i = 0; i <= strFormattingData.length - 1; i++){
                // A fresh style based on the default is built for each row. The replacing merge
                // below therefore leaves each block with exactly this row's attributes, clearing
                // anything left from normal styling.
                Style styBespoke = sDoc.addStyle("Regular", styDefault);
                int intStartIndex = Integer.valueOf(strFormattingData[i][7]);
                int intBlockLength = Integer.valueOf(strFormattingData[i][8]);
                if(strFormattingData[i][0] != null && strFormattingData[i][0].equals("true")){
                    StyleConstants.setBold(styBespoke, true);
                }
                if(strFormattingData[i][1] != null && strFormattingData[i][1].equals("true")){
                    StyleConstants.setItalic(styBespoke, true);
                }
                if(strFormattingData[i][2] != null && strFormattingData[i][2].equals("true")){
                    StyleConstants.setUnderline(styBespoke, true);
                }
                if(!strFormattingData[i][3].equals(String.valueOf(0))){ // null displays as zero
                    StyleConstants.setFontSize(styBespoke, Integer.valueOf(strFormattingData[i][3]));
                }else{
                    StyleConstants.setFontSize(styBespoke, intDefaultFontSize);
                }
                if(strFormattingData[i][4] != null){
                    if(!strFormattingData[i][4].equals("null")){
                        StyleConstants.setFontFamily(styBespoke, strFormattingData[i][4]);
                    }else{
                        StyleConstants.setFontFamily(styBespoke, strDefaultFontFamily);
                    }
                }else{
                    StyleConstants.setFontFamily(styBespoke, strDefaultFontFamily);
                }
                if(strFormattingData[i][5] != null){
                    if(!strFormattingData[i][5].equals("null")){
                        StyleConstants.setForeground(styBespoke, getForegroundColor(strFormattingData[i][5]));
                    }else{
                        StyleConstants.setForeground(styBespoke, getForegroundColor(strDefaultForeground));
                    }
                }else{
                    StyleConstants.setForeground(styBespoke, getForegroundColor(strDefaultForeground));
                }
                // Alignment goes through the shared styAlignment as a paragraph attribute, so it
                // affects every whole paragraph that the block touches.
                if(strFormattingData[i][6] != null){
                    if(!strFormattingData[i][6].equals("null")){
                        StyleConstants.setAlignment(styAlignment, getAlignment(strFormattingData[i][6]));
                    }else{
                        StyleConstants.setAlignment(styAlignment, intDefaultAlignment);
                    }
                }else{
                    StyleConstants.setAlignment(styAlignment, intDefaultAlignment);
                }
                sDoc.setCharacterAttributes(intStartIndex, intBlockLength, styBespoke, true);
                sDoc.setParagraphAttributes(intStartIndex, intBlockLength, styAlignment, false);
            }
            // Images and hyperlinks are applied after the text blocks, because the replacing
            // character merges above would otherwise strip their icons and components.
            retrieveImages(dac, intEntryId, sDoc);
            retrieveHyperlinks(dac, intEntryId, sDoc);
            gui.mse.buttonPhase(3);
        }catch (Exception ex){
            System.err.println("Error at TextFormattingClass.retrieveFormatting: " + ex);
        }finally{
            blnRetrievingFormatting = false;
        }
    }// retrieveFormatting
    
    private void retrieveImages(DataAccessClass dac, int intEntryId, StyledDocument sDoc){
        // Rebuilds alImageRecords from TBL_IMAGES in position order and puts each image's icon on
        // its saved character. The third and fourth columns of each row are read as position and
        // file path, and the row number becomes the temporary id.
        try{
            String[][] strRetrieveImages = dac.retrieveData("SELECT * FROM TBL_IMAGES WHERE ENTRY_ID_FK = " + intEntryId +
                    " ORDER BY INDEX_POSITION");
            alImageRecords.clear();
            for(int i = 0; i <= strRetrieveImages.length - 1; i++){
                String[]strImageRecords = new String[4];
                strImageRecords[0] = String.valueOf(i); // temporary image id
                strImageRecords[1] = strRetrieveImages[i][2];
                strImageRecords[2] = strRetrieveImages[i][3];
                alImageRecords.add(strImageRecords);
                ImageIcon img = null;
                img = new ImageIcon(strImageRecords[2]);
                if(img != null){
                    StyleConstants.setIcon(styImage, img);
                }
                try{
                    Integer.parseInt(strImageRecords[1]);
                    // Replacing the attributes of the single character at the saved position turns
                    // that character into the image.
                    sDoc.setCharacterAttributes(Integer.parseInt(strImageRecords[1]), 1, styImage, true);
                    // Add padding for last entry, to allow user to add label (i.e. hyperlink) afterwards:
                    if(Integer.parseInt(strImageRecords[1]) == sDoc.getLength() - 1){
                        sDoc.insertString(sDoc.getLength(), " ", styDummyStyle); // de-select styImage
                    }
                }catch(Exception ex){
                    System.err.println("Error at TextFormattingClass.retrieveImages trying to "
                            + "setCharacterAttributes: " + ex);
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.retrieveImages: " + ex);
        }
    }// retrieveImages
    
    private void retrieveHyperlinks(DataAccessClass dac, int intEntryId, StyledDocument sDoc){
        // The flag keeps changedUpdate from refreshing labels while they are being placed. Each
        // row rebuilds a record, a blue label sized from the saved block covering its position,
        // and an alLabelIndices pair tying the label's list position to its label ref.
        blnRetrievingHyperlinkFlag = true;
        try{
            String[][] strRetrieveHyperlinks = dac.retrieveData("SELECT * FROM TBL_HYPERLINKS WHERE "
                    + "ENTRY_ID_FK = " + intEntryId + " ORDER BY INDEX_POSITION");
            alHyperlinkRecords.clear();
            for(int i = 0; i <= strRetrieveHyperlinks.length - 1; i++){
                String[]strHyperlinkRecords = new String[5];
                strHyperlinkRecords[0] = strRetrieveHyperlinks[i][2];
                strHyperlinkRecords[1] = strRetrieveHyperlinks[i][3];
                strHyperlinkRecords[2] = strRetrieveHyperlinks[i][4];
                strHyperlinkRecords[3] = strRetrieveHyperlinks[i][5];
                strHyperlinkRecords[4] = strRetrieveHyperlinks[i][6];
                alHyperlinkRecords.add(strHyperlinkRecords);
                // Columns 2 to 6 of each row become position, label text, URL, entry cross
                // reference and label ref, in record order [0] to [4].
                JLabel lblRetrievedHyperlink = new JLabel(strHyperlinkRecords[1]);
                lblRetrievedHyperlink.setAlignmentY(0.85f);
                lblRetrievedHyperlink.setForeground(Color.BLUE);
                lblRetrievedHyperlink.setFont(new Font("Monospaced", Font.PLAIN, 12));
                
                String[]strHyperlinkFormatting = getHyperlinkFormatting(intEntryId, 
                        Integer.valueOf(strHyperlinkRecords[0]), dac);
                lblRetrievedHyperlink.setFont(new Font(strHyperlinkFormatting[1], Font.PLAIN, 
                        Integer.valueOf(strHyperlinkFormatting[0])));
                lblRetrievedHyperlink.addMouseListener(this);
                lblHyperlinks.add(lblRetrievedHyperlink);
                StyleConstants.setComponent(styHyperlink, lblHyperlinks.get(lblHyperlinks.size() - 1));
                int[] intLabelIndex = new int[2]; // to allow matching between this label and its label 
                // record
                intLabelIndex[0] = lblHyperlinks.size() - 1; // to match JLabel array
                intLabelIndex[1] = Integer.valueOf(strHyperlinkRecords[4]); // to match label ref no to
                						// hyperlink record's label ref no.
                alLabelIndices.add(intLabelIndex);
                try{
                    // Merged rather than replaced, so the character keeps its saved text
                    // formatting alongside the label component.
                    sDoc.setCharacterAttributes(Integer.parseInt(strHyperlinkRecords[0]), 1, styHyperlink, false);
                    // Add padding for last entry, to allow user to add typing afterwards:
                    if(Integer.parseInt(strHyperlinkRecords[0]) == sDoc.getLength() - 1){
                        sDoc.insertString(sDoc.getLength(), " ", styDummyStyle); // de-select  styHyperlink
                    }
                }catch(Exception ex){
                    System.err.println("Error at TextFormattingClass.retrieveHyperlinks trying to "
                            + "setCharacterAttributes: " + ex);
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.retrieveHyperlinks: " + ex);
        }finally{
            blnRetrievingHyperlinkFlag = false;
        }
    }// retrieveHyperlinks
    
    private String[] getHyperlinkFormatting(int intEntryId, int intIndexPos, DataAccessClass dac){
        // Finds the font size and family of the saved block covering intIndexPos, falling back to
        // the settings defaults when the size is 0 or the family is null. The range test includes
        // START_INDEX + BLOCK_LENGTH, so a block at 10 with length 5 matches positions 10 to 15.
        // Only the first matching row is used; with none, the result is size "-1" and an empty
        // family.
        String[] strFormatting = new String[2];
        int intFontSize = -1;
        String strFontFamily = "";
        try{
            String[][] strRetrieveFormatting = dac.retrieveData("SELECT SIZE, FONT_FAMILY FROM TBL_FORMATTING WHERE"
                    + " ENTRY_ID_FK = " + intEntryId + " AND (START_INDEX <= " + intIndexPos + " AND (START_INDEX +"
                    + " BLOCK_LENGTH) >= " + intIndexPos + ")");
            String[][] strDefaultFormatting = dac.retrieveData("SELECT DEFAULT_FONT_SIZE, DEFAULT_FONT_NAME FROM "
                    + "TBL_JOURNAL_SETTINGS WHERE SETTINGS_ID = 1");
            if(strRetrieveFormatting.length != 0){
                if(!strRetrieveFormatting[0][0].equals("0")){
                    intFontSize = Integer.valueOf(strRetrieveFormatting[0][0]);
                }else{
                    intFontSize = Integer.valueOf(strDefaultFormatting[0][0]);
                }
                if(strRetrieveFormatting[0][1] != null){
                    strFontFamily = strRetrieveFormatting[0][1];
                }else{
                    strFontFamily = strDefaultFormatting[0][1];
                }
            }
            strFormatting[0] = String.valueOf(intFontSize);
            strFormatting[1] = strFontFamily;
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.getHyperlinkFormatting: " + ex);
        }finally{
            return strFormatting;
        }
    }// getHyperlinkFormatting
    
    public void createImage(int intCaretPosition){
        // Copies the chosen image into support_files/user_images under its own name and inserts it
        // at the caret. COPY_ATTRIBUTES without REPLACE_EXISTING makes Files.copy throw
        // FileAlreadyExistsException when that name is taken. That exception shows the warning and
        // skips the record and the insert.
        try{
            Path pthSource = null;
            Path pthDestination = null;
            JFileChooser fc = new JFileChooser();
            ImageFileFilter filImg = new ImageFileFilter();
            fc.setFileFilter(filImg);
            int result = fc.showOpenDialog(gui);
            try{
                if(result == JFileChooser.APPROVE_OPTION){
                    File fle = fc.getSelectedFile();
                    pthSource = fle.toPath();
                    pthDestination = Paths.get("support_files/user_images/" + fle.getName());
                    Files.copy(pthSource, pthDestination, StandardCopyOption.COPY_ATTRIBUTES);
                    // Records at or after the caret move on by the one character about to be
                    // inserted, and this happens before the new record is added, so the new image
                    // itself is not bumped.
                    bumpExistingImages(intCaretPosition, 1);
                    bumpExistingHyperlinks(intCaretPosition, 1);
                    String[] strImageFields = new String[3]; 
                    strImageFields[0] = String.valueOf(generateTempImageId());	// temporary image id number
                    strImageFields[1] = String.valueOf(intCaretPosition);
                    strImageFields[2] = pthDestination.toString();
                    alImageRecords.add(strImageFields);
                }
                ImageIcon img = null;
                img = new ImageIcon(pthDestination.toString());
                if(img != null){
                    StyleConstants.setIcon(styImage, img);
                }
                try{
                    blnBypassIndexUpdateFlag = true; // suspend insert-update listeners
                    // Without the bypass, insertUpdate would shift every record at or after the
                    // caret once more, including the new one, leaving each a place too far.
                    sDoc.insertString(intCaretPosition, " ", sDoc.getStyle("image"));
                }catch(Exception e){
                }finally{
                    blnBypassIndexUpdateFlag = false;
                }
            }catch(FileAlreadyExistsException faee){
                JOptionPane.showMessageDialog(null, strStyle + "There is another image file<br/>with the same name.<br/>Please rename the image you<br/>are trying to import, <br/>and try again.</div></html>", 
                                                                                                                        "File Already Exists!", JOptionPane.WARNING_MESSAGE);
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.createImage: " + ex);
        }
    }// createImage
    
    public void createHyperlink(int intCaretPosition, boolean blnExternalHyperlink){
        // Collects a label and a URL from InsertHyperlink, or a description and entry id from
        // LinkToEntryForm. It then inserts a label component and a padding space at the caret and
        // records the link. InsertHyperlink is modal and shows itself in its constructor, so its
        // values are final when read on the next line.
        try{
            boolean blnCancelStatus = false;
            String strLabelText = "";
            String strLinkAddress = "";
            
            JLabel lblNewHyperlink = new JLabel();
            if(blnExternalHyperlink){
                InsertHyperlink ih = new InsertHyperlink(this);
                blnCancelStatus = ih.getCancelStatus();
                strLabelText = ih.getHLabelText();
                strLinkAddress = ih.getURL();
            }else{ // internal link, to an entry
                LinkToEntryForm lef = new LinkToEntryForm(this);
                blnCancelStatus = lef.getCancelStatus();
                strLabelText = lef.getLinkDescription();
                strLinkAddress = String.valueOf(lef.getEntryLinkId());
            }
            if(blnExternalHyperlink && !strLinkAddress.startsWith("http:") && !strLinkAddress.startsWith("https:") && !strLinkAddress.startsWith("www.") || blnCancelStatus){
                if(!blnCancelStatus){
                    JOptionPane.showMessageDialog(gui, strStyle + "An invalid URL has been entered<br/> (or a valid one has been omited). <br/>Please ensure "
                            + "that a URL is entered <br/>and begins with \"http:\", \"https:\",<br/> or \"www.\".</div></html>",
                            "Invalid URL", JOptionPane.ERROR_MESSAGE);
                }
            }else if(!blnCancelStatus && (!strLabelText.equals("") && !strLinkAddress.equals(""))){
                lblNewHyperlink.setText(strLabelText);
                lblNewHyperlink.setAlignmentY(0.85f); 
                lblNewHyperlink.setForeground(Color.BLUE);
                lblNewHyperlink.setFont(new Font("Monospaced", Font.PLAIN, 12));
                lblNewHyperlink.addMouseListener(this);
                lblHyperlinks.add(lblNewHyperlink);
                StyleConstants.setComponent(styHyperlink, lblHyperlinks.get(lblHyperlinks.size() - 1));
                // Two characters go in at the caret, the label and the padding space, so later
                // records move by 2.
                bumpExistingHyperlinks(intCaretPosition, 2);
                bumpExistingImages(intCaretPosition, 2);
				String[] strHLinkFields = new String[5];
                strHLinkFields[0] = String.valueOf(intCaretPosition);
                strHLinkFields[1] = strLabelText;
                if(blnExternalHyperlink){
                	strHLinkFields[2] = strLinkAddress; // URL
                    strHLinkFields[3] = "-1"; // no entry ref no.
                }else{ // entry link
                	strHLinkFields[2] = "-1"; // no URL
                    strHLinkFields[3] = strLinkAddress; // entry ref no.
                }
                // One above the highest ref in use, linking this record to the alLabelIndices pair
                // added just below.
                strHLinkFields[4] = String.valueOf(generateLabelRef());
                alHyperlinkRecords.add(strHLinkFields);
				int[] intLabelIndex = new int[2];
                intLabelIndex[0] = lblHyperlinks.size() - 1;
                intLabelIndex[1] = Integer.valueOf(strHLinkFields[4]);
                alLabelIndices.add(intLabelIndex);
                try{
                    blnBypassIndexUpdateFlag = true; // suspend insert-update listeners
                    sDoc.insertString(intCaretPosition, " ", styHyperlink);
                    // The padding uses the dummy style so text typed after the label does not
                    // carry the component.
                    sDoc.insertString(intCaretPosition + 1, " ", styDummyStyle); // cancel styHyperlink style
                }catch(Exception e){
                }finally{
                    blnBypassIndexUpdateFlag = false;
                }
            }else{
                String strMessage = "";
                if(blnExternalHyperlink){
                    strMessage = "Please ensure a link description \nand a url are entered in the hyperlink creation form.";
                }else{
                    strMessage = "Please ensure an entry is selected before attempting\nto create an internal link";
                }
                // The message appears only when one of the two fields has text; with both empty
                // and no cancel, nothing is shown.
                if(!blnCancelStatus && (!strLabelText.equals("") || !strLinkAddress.equals(""))){
                    JOptionPane.showMessageDialog(gui, strMessage, "Missing Field Data", JOptionPane.ERROR_MESSAGE);
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.createHyperlink: " + ex);
        }finally{
            gui.mse.autoSave(false); // necessary to save, as insertUpdate is bypassed
        }
    }// createHyperlink
    
    private int generateLabelRef(){
    String[]strHyperlinkRecord;
    	// Returns the highest label ref in alHyperlinkRecords plus one; refs 1, 4 and 2 give 5,
    	// and an empty list gives 1. A freed ref is handed out again only if it was the highest.
    	int intHighestValue = 0;
    	try{
    		if(alHyperlinkRecords.size() >= 1){
    			for(int i = 0; i <= alHyperlinkRecords.size() - 1; i++){
    				strHyperlinkRecord = alHyperlinkRecords.get(i);
    				int intLabelRef = Integer.valueOf(strHyperlinkRecord[4]);
    				if(intLabelRef > intHighestValue){
    					intHighestValue = intLabelRef;
    				}
    			}
    		}
    	}catch(Exception ex){
    		System.err.println("Error at TextFormattingClass.generateLabelRef: " + ex);
        }finally{
        	return intHighestValue + 1;
        }
    }// generateLabelRef
    
	private int generateTempImageId(){
	String[]strImageRecord;
    	// Uses the same scheme on image ids in [0]. retrieveImages numbers from 0, so after
    	// loading two images (ids 0 and 1) the next id is 2.
    	int intHighestValue = 0;
    	try{
    		if(alImageRecords.size() >= 1){
    			for(int i = 0; i <= alImageRecords.size() - 1; i++){
    				strImageRecord = alImageRecords.get(i);
    				int intImageId = Integer.valueOf(strImageRecord[0]);
    				if(intImageId > intHighestValue){
    					intHighestValue = intImageId;
    				}
    			}
    		}
    	}catch(Exception ex){
    		System.err.println("Error at TextFormattingClass.generateTempImageId: " + ex);
        }finally{
        	return intHighestValue + 1;
        }
    }// generateTempImageId
    
    /**
     * Modal dialog collecting link text and a URL. Its constructor builds the form and calls
     * setVisible(true), which blocks because the dialog is modal. By the time the constructor
     * returns, the user has pressed OK or Cancel or closed the window, and the getters can be
     * read.
     */
    private class InsertHyperlink extends JDialog implements ActionListener, DocumentListener{
        TextFormattingClass tcf;        
        JTextField txfHLabelText = new JTextField();
        JTextField txfURL = new JTextField();
        JLabel lblHLabelText = new JLabel("Hyperlink Text:    ");
        JLabel lblURL = new JLabel("URL:    ");
        JButton btnOK = new JButton("OK");
        JButton btnCancel = new JButton("Cancel");
        Dimension dTextField, dButton;
        /**
         * Starts true, so closing the window without pressing a button counts as a cancel.
         */
        boolean blnCancel = true;
        Document docHLabelText = null;
        Document docURL = null;
        Font fnt;
        int intComponentHeight;
    
        public InsertHyperlink(TextFormattingClass tcfIn){
            tcf = tcfIn;
            setTitle("Insert Hyperlink");
            setLocation(200, 50);
            setSize(600, 300);
            setModal(true);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            setIconImage(icon.getImage());
            initializeFonts();
            docHLabelText = txfHLabelText.getDocument();
            docURL = txfURL.getDocument();
            // OK stays disabled until setEnableds sees enough text in both fields.
            btnOK.setEnabled(false);
            btnOK.addActionListener(this);
            btnCancel.addActionListener(this);
            docHLabelText.addDocumentListener(this);
            docURL.addDocumentListener(this);
            // Labels go in column 0, the fields span three columns from column 1, and OK and
            // Cancel stack in column 3 below the fields.
            GridBagLayout gbl = new GridBagLayout();
            GridBagConstraints gc = new GridBagConstraints();
            this.setLayout(gbl);
            gc.gridx = 0; gc.gridy = 0; gc.anchor = GridBagConstraints.EAST;
            this.add(lblHLabelText, gc);
            gc.gridy = 1;
            this.add(lblURL, gc);
            gc.gridx = 1; gc.gridy = 0; gc.gridwidth = 3; gc.fill = GridBagConstraints.HORIZONTAL;
            this.add(txfHLabelText, gc);
            gc.gridy = 1;
            this.add(txfURL, gc);
            gc.fill = GridBagConstraints.NONE; gc.gridwidth = 1; gc.gridx = 3; gc.gridy = 2; 
            gc.anchor = GridBagConstraints.EAST;
            this.add(btnOK,gc);
            gc.gridy = 3;
            this.add(btnCancel, gc);
            // setSizing needs the font and dimensions prepared by initializeFonts earlier in the
            // constructor, and it must run before setVisible, which blocks.
            setSizing();
            setVisible(true);
        }// constructor

        private void initializeFonts(){
            // Picks the component height from the label size descriptor: x-small 26, small 28,
            // medium and large 32, x-large 34, anything else 31. Large and x-large switch to the
            // smaller label fonts, and any other descriptor keeps the labels font set first.
            try{
                fnt = tcf.gui.getGuiSizing().getGuiLabelsFont();
                String strFontSizeDescriptor = gui.getGuiSizing().getLabelSizeDescriptor();
                switch(strFontSizeDescriptor.toLowerCase()){
                    case "x-small":intComponentHeight = 26;
                        fnt = tcf.gui.getGuiSizing().getGuiLabelsFont();
                        break;
                    case "small":intComponentHeight = 28;
                        fnt = tcf.gui.getGuiSizing().getGuiLabelsFont();
                        break;
                    case "medium":intComponentHeight = 32;
                        fnt = tcf.gui.getGuiSizing().getGuiLabelsFont();
                        break;
                    case "large":intComponentHeight = 32;
                        fnt = tcf.gui.getSmallerLabelFont();
                        break;
                    case "x-large":intComponentHeight = 34;
                        fnt = tcf.gui.getEvenSmallerLabelFont();
                        break;
                    default:intComponentHeight = 31;
                }
                // Fields are 375 wide and buttons 80 wide, both at the chosen height.
                dTextField = new Dimension(375, intComponentHeight);
                dButton = new Dimension(80, intComponentHeight);
            }catch(Exception ex){
                System.err.println("Error at InsertHyperlink.TextFormattingClass.initializeFonts: " + ex);
            }
        }// initializeFonts

        private void setSizing(){
            try{
                txfHLabelText.setPreferredSize(dTextField);
                txfURL.setPreferredSize(dTextField);
                btnOK.setPreferredSize(dButton);
                btnCancel.setPreferredSize(dButton);
                lblHLabelText.setFont(fnt);
                lblURL.setFont(fnt);
                txfHLabelText.setFont(fnt);
                txfURL.setFont(fnt);
                btnOK.setFont(fnt);
                btnCancel.setFont(fnt);
            }catch (Exception ex){
                System.err.println("Error at InsertHyperlink.TextFormattingClass.setSizing: " + ex);
            }
        }//setSizing

        /**
         * Either button hides the dialog, which releases the blocked setVisible call in the
         * constructor; only the OK command clears the cancel flag.
         */
        public void actionPerformed(ActionEvent e){
            if(e.getActionCommand().equals("OK")){
                blnCancel = false;
            }else{
                blnCancel = true;
            }
            setVisible(false);
        }//actionPerformed
        
        public boolean getCancelStatus(){
            return blnCancel;
        }// getCancelStatus

        public String getHLabelText(){
            return txfHLabelText.getText();
        }// getHLabelText
        
        public String getURL(){
            return txfURL.getText();
        }// getURL
            
        /**
         * All three document events recheck the OK button against both fields.
         */
        public void insertUpdate(DocumentEvent e){
            setEnableds();
        }//insertupdate

        public void removeUpdate(DocumentEvent e){
            setEnableds();
        }//removeUpdate

        public void changedUpdate(DocumentEvent e){
            setEnableds();
        }//changedUpdate

        private void setEnableds(){
            try{
                int intHLabelLength = docHLabelText.getLength();
                int intURLLength = docURL.getLength();
                if(intHLabelLength >= 1 && intURLLength >= 4){
                    btnOK.setEnabled(true);
                }else{
                    btnOK.setEnabled(false);
                }
            }catch (Exception ex){
                System.err.println("Error at TextFormattingClass.InsertHyperlink.setVisibilities: " + ex);
            }
        }//setEnableds

    }// InsertHyperLink
    
    private void bumpExistingImages(int intImageInsertPosition, int intSpaces){
    /* String[]strRecord;
            [0] = temporary image id
            [1] = Index Position
            [2] = File Path
    */
        try{
            boolean blnBumped = false;
            // Sorts the records, then adds intSpaces to each position at or after the insertion
            // point. For example, inserting 1 at 5 moves an image at 8 to 9 and one at 5 to 6,
            // while one at 3 stays. The callers insert with the listener bypassed, so this is the
            // only shift those inserts get.
            if(alImageRecords != null && alImageRecords.size() >= 1){
                alImageRecords = sortImageRecords(alImageRecords);
                for(int iImageRecords = 0; iImageRecords <= alImageRecords.size() - 1; iImageRecords++){
                    String[] strImageRecords = alImageRecords.get(iImageRecords);
                    int intExistingImageIndex = Integer.valueOf(strImageRecords[1]);
                    if(intExistingImageIndex >= intImageInsertPosition){
                        intExistingImageIndex = intExistingImageIndex + intSpaces;
                        strImageRecords[1] = String.valueOf(intExistingImageIndex);
                    }
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.checkExistingImages: " + ex);
        }
    }// bumpExistingImages
    
    private void bumpExistingHyperlinks(int intHyperlinkInsertPosition, int intSpaces){
     
        try{
            boolean blnBumped = false;
            // Same shift for hyperlink positions in [0]; the sorted list replaces
            // alHyperlinkRecords.
            if(alHyperlinkRecords != null && alHyperlinkRecords.size() >= 1){
                alHyperlinkRecords = sortHyperlinkRecords(alHyperlinkRecords);
                for(int iHyperlinkRecords = 0; iHyperlinkRecords <= alHyperlinkRecords.size() - 1; iHyperlinkRecords++){
                    String[] strHyperlinkRecords = alHyperlinkRecords.get(iHyperlinkRecords);
                    int intExistingHyperlinkIndex = Integer.valueOf(strHyperlinkRecords[0]);
                    if(intExistingHyperlinkIndex >= intHyperlinkInsertPosition){
                        intExistingHyperlinkIndex = intExistingHyperlinkIndex + intSpaces;
                        strHyperlinkRecords[0] = String.valueOf(intExistingHyperlinkIndex);
                    }
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.checkExistingHyperlinks: " + ex);
        }
    }// bumpExistingHyperlinks

    // Document Listeners:
    
    public void insertUpdate(DocumentEvent de){
        // User edits shift image and hyperlink positions by the inserted length, while inserts
        // made with the bypass flag set were already accounted for. Every insert, bypassed or not,
        // still goes through setButtonPhase.
        if(!blnBypassIndexUpdateFlag){
        	imageIndexUpdate(INSERT_UPDATE, de.getOffset(), de.getLength());
            hyperlinkIndexUpdate(INSERT_UPDATE, de.getOffset(), de.getLength());
        }
        setButtonPhase();
    }//insertUpdate

    @Override
    public void removeUpdate(DocumentEvent de){
        // Removals move later records back and delete any image or link whose character was inside
        // the removed span.
        if(!blnBypassIndexUpdateFlag){
        	imageIndexUpdate(REMOVE_UPDATE, de.getOffset(), de.getLength());
            hyperlinkIndexUpdate(REMOVE_UPDATE, de.getOffset(), de.getLength());
        }
        setButtonPhase();
    }//removeUpdate

    @Override
    public void changedUpdate(DocumentEvent de){
            // Refresh the fonts of hyperlink labels within the changed block:
            System.out.println("Document event: CHANGED UPDATE at " + de.getOffset() + ", for " + de.getLength() + " character(s).");
            // Refreshes label fonts only outside entry loading and formatting or hyperlink
            // retrieval. For each link whose position lies from the offset to offset plus length,
            // the entry is auto-saved first, because getHyperlinkFormatting reads the font from
            // the stored formatting table rather than from the document.
            if(!gui.mse.blnRetrievingEntryRecord && !blnRetrievingHyperlinkFlag && !blnRetrievingFormatting){
                // The counter pairs the n-th record with the n-th label in lblHyperlinks.
                int iHyperlinkLabel = -1;
                for(String[] strIndex: alHyperlinkRecords){
                	iHyperlinkLabel++;
                    if(Integer.valueOf(strIndex[0]) >= de.getOffset() && Integer.valueOf(strIndex[0]) <= de.getOffset() + de.getLength()){
                        System.out.println("\tIncludes Hyperlink!");
                        gui.mse.autoSave(false);
                        JLabel lblRetrievedHyperlinkLabel = lblHyperlinks.get(iHyperlinkLabel);
                        String[]strHyperlinkFormatting = getHyperlinkFormatting(gui.mse.getEntryId(), 
                                Integer.valueOf(strIndex[0]), new DataAccessClass(gui));
                        lblRetrievedHyperlinkLabel.setFont(new Font(strHyperlinkFormatting[1], Font.PLAIN, 
                            Integer.valueOf(strHyperlinkFormatting[0])));
                        lblRetrievedHyperlinkLabel.setVisible(true);
                    }
                }
            }
    }//changedUpdate

    public void setButtonPhase(){
        // Calls buttonPhase(2) only when the entry status is not already 2, so repeated edits do
        // not repeat the call.
        if(gui.mse.getEntryStatus() != 2){
            // sets changes status to true for changes occuring to 
            // txpEntryText only...
            gui.mse.buttonPhase(2);
        }
    }// setButtonPhase
    
    private void imageIndexUpdate(int intUpdateType, int intUpdateIndex, int intLength){
    /* 
    intUpdateType = INSERT_UPDATE/REMOVE_UPDATE
    intUpdateIndex = document index where update starts (i.e. a change at that point)
    intLength = document length of change
    */
    String[] strImageRecord;
    int intImageIndex;
        // Records before the change are untouched. On insert, every later record moves forward by
        // intLength. On removal, a record inside the span from the offset to offset plus length
        // minus one is deleted and the scan restarts on the shorter list, while records past the
        // span move back. For example, removing 3 characters at 5 deletes an image at 7 and moves
        // one at 12 to 9.
        try{
            if(!blnBypassIndexUpdateFlag){
            	// Sorting ascending means records inside the span are met before those beyond it,
            	// so each restart after a deletion happens before any shift has been applied.
            	alImageRecords = sortImageRecords(alImageRecords);
                for(int iImageRecord = 0; iImageRecord <= alImageRecords.size() - 1; iImageRecord++){
                    strImageRecord = alImageRecords.get(iImageRecord);
                    intImageIndex = Integer.valueOf(strImageRecord[1]);
                    if(intUpdateIndex <= intImageIndex){ // update should affect this one
                        int intUpper = intUpdateIndex + intLength - 1;
                        if(intImageIndex >= intUpdateIndex && intImageIndex <= intUpper 
                                && intUpdateType == REMOVE_UPDATE){
                            // deleteImageRecord also removes the database row and the image file
                            // on disk.
                            deleteImageRecord(intImageIndex);
                            imageIndexUpdate(intUpdateType, intUpdateIndex, intLength);
                            return;
                        }
                        if(intUpdateType == INSERT_UPDATE){
                            intImageIndex = intImageIndex + intLength;
                            strImageRecord[1] = String.valueOf(intImageIndex);
                        }else{
                            intImageIndex = intImageIndex - intLength;
                            strImageRecord[1] = String.valueOf(intImageIndex);
                        }
                    }
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.imageIndexUpdate: " + ex);
        }
    }// imageIndexUpdate

    private void hyperlinkIndexUpdate(int intUpdateType, int intUpdateIndex, int intLength){
    /* 
    intUpdateType = INSERT_UPDATE/REMOVE_UPDATE
    intUpdateIndex = document index where update starts (i.e. a change at that point)
    intLength = document length of change
    */
        String[] strHyperlinkRecord;
        int intHyperlinkIndex;
        // Mirrors imageIndexUpdate for hyperlink positions in [0]. Inserts move later links
        // forward; removals delete links whose character fell in the span and move later ones back
        // by the removed length.
        try{
            if(!blnBypassIndexUpdateFlag){
            	alHyperlinkRecords = sortHyperlinkRecords(alHyperlinkRecords);
                for(int ihyperlinkRecord = 0; ihyperlinkRecord <= alHyperlinkRecords.size() - 1; ihyperlinkRecord++){
                    strHyperlinkRecord = alHyperlinkRecords.get(ihyperlinkRecord);
                    intHyperlinkIndex = Integer.valueOf(strHyperlinkRecord[0]);
                    if(intUpdateIndex <= intHyperlinkIndex){ // update should affect this one
                        int intUpper = intUpdateIndex + intLength - 1;
                        if(intHyperlinkIndex >= intUpdateIndex && intHyperlinkIndex <= intUpper 
                                && intUpdateType == REMOVE_UPDATE){
                            // deleteHyperlinkRecord also drops the database row and the label's
                            // alLabelIndices pair, so the restart sees the shortened lists.
                            deleteHyperlinkRecord(intHyperlinkIndex);
                            hyperlinkIndexUpdate(intUpdateType, intUpdateIndex, intLength);
                            return;
                        }
                        if(intUpdateType == INSERT_UPDATE){
                            intHyperlinkIndex = intHyperlinkIndex + intLength;
                            strHyperlinkRecord[0] = String.valueOf(intHyperlinkIndex);
                        }else{
                            intHyperlinkIndex = intHyperlinkIndex - intLength;
                            strHyperlinkRecord[0] = String.valueOf(intHyperlinkIndex);
                        }
                    }
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.hyperlinkIndexUpdate: " + ex);
        }
    }// hyperlinkIndexUpdate
    
    private ArrayList<String[]> sortHyperlinkRecords(ArrayList<String[]> alOriginalList){
        ArrayList<String[]> alSortingList = new ArrayList<>(3); // new list, ordered by document position
        int intOriginalListIndex = 0, intSortingListIndex = 0;
        // Insertion sort into a new list. Each record goes before the first entry with a larger
        // position, or after the last entry when it is larger than all of them; for example,
        // positions 9, 3 and 6 give [9], then [3, 9], then [3, 6, 9]. The same record arrays are
        // placed in the new list.
        try{
            // Load in order:
            for(int iOriginalList = 0; iOriginalList <= alOriginalList.size() - 1; iOriginalList++){
                String[] strOriginalRecord = alOriginalList.get(iOriginalList);
                intOriginalListIndex = Integer.parseInt(strOriginalRecord[0]); // hyperlink's document position
                if(!alSortingList.isEmpty()){
                    for(int iSortingList = 0; iSortingList <= alSortingList.size() - 1; iSortingList++){
                        String[] strSortingRecord = alSortingList.get(iSortingList);
                        intSortingListIndex = Integer.parseInt(strSortingRecord[0]);
                        if(intOriginalListIndex < intSortingListIndex){
                            int intNewIndex = iSortingList;
                            alSortingList.add(intNewIndex, strOriginalRecord);
                            break;
                        }
                        if(intOriginalListIndex > intSortingListIndex){
                            if(iSortingList == alSortingList.size() - 1){
                                int intNewIndex = iSortingList + 1;
                                alSortingList.add(intNewIndex, strOriginalRecord);
                                break;
                            }
                        }
                    }
                }else{
                    alSortingList.add(0, strOriginalRecord); // add to front (i.e. alRecords)
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.sortHyperLinkRecords: " + ex);
        }finally{
            return alSortingList;
        }
    }// sortHyperlinkRecords
    
    private ArrayList<String[]> sortImageRecords(ArrayList<String[]> alOriginalList){
        ArrayList<String[]> alSortingList = new ArrayList<>(3); // new list, ordered by document position
        int	intOriginalListIndex = 0, // char index position in arraylist
        	intSortingListIndex = 0;
        // Same insertion sort, keyed on the image position in [1].
        try{
            // Load in order:
            for(int iOriginalList = 0; iOriginalList <= alOriginalList.size() - 1; iOriginalList++){
                String[] strOriginalRecord = alOriginalList.get(iOriginalList);
                intOriginalListIndex = Integer.parseInt(strOriginalRecord[1]); // image's document position
                if(!alSortingList.isEmpty()){
                    for(int iSortingList = 0; iSortingList <= alSortingList.size() - 1; iSortingList++){
                        String[] strSortingRecord = alSortingList.get(iSortingList);
                        intSortingListIndex = Integer.parseInt(strSortingRecord[1]);
                        if(intOriginalListIndex < intSortingListIndex){
                            int intNewIndex = iSortingList;
                            alSortingList.add(intNewIndex, strOriginalRecord);
                            break;
                        }
                        if(intOriginalListIndex > intSortingListIndex){
                            if(iSortingList == alSortingList.size() - 1){
                                int intNewIndex = iSortingList + 1;
                                alSortingList.add(intNewIndex, strOriginalRecord);
                                break;
                            }
                        }
                    }
                }else{
                    alSortingList.add(0, strOriginalRecord); // add to front (i.e. alRecords)
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.sortImageRecords: " + ex);
        }finally{
            return alSortingList;
        }
    }// sortImageRecords
    
    private void deleteImageRecord(int intImagePosition){
    String strImageRecord[];
        try{
            // Removes the image record at intImagePosition: its TBL_IMAGES row (matched by file
            // path and current entry), the file on disk, and the list entry.
            DataAccessClass dac = new DataAccessClass(gui);
            for(int iImageRecords = 0; iImageRecords <= alImageRecords.size() - 1; iImageRecords++){
                strImageRecord = alImageRecords.get(iImageRecords);
                int intStoredImagePosition = Integer.valueOf(strImageRecord[1]);
                if(intStoredImagePosition == intImagePosition){
                    dac.startNetworkServer();
                    dac.runSQL("DELETE FROM TBL_IMAGES WHERE FILE_PATH = '" + String.valueOf(strImageRecord[2]).replace("'", "''") + 
                            "' AND ENTRY_ID_FK = " + gui.mse.getEntryId());
                    dac.shutdownNetworkServer();
                    File fle = new File(strImageRecord[2]);
                    fle.delete();
                    strImageRecord = null;
                    alImageRecords.remove(iImageRecords);
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.deleteImageRecord: " + ex);
        }
    }// deleteImageRecord
    
    private void deleteHyperlinkRecord(int intHyperlinkPosition){
    String strHyperlinkRecord[];
        try{
            // Removes the link at intHyperlinkPosition: its TBL_HYPERLINKS row for the current
            // entry, the record, and the alLabelIndices pair with the same label ref. The JLabel
            // stays in lblHyperlinks, so the list positions stored in the other pairs still point
            // at their labels.
            DataAccessClass dac = new DataAccessClass(gui);
            for(int iHyperlinkRecords = 0; iHyperlinkRecords <= alHyperlinkRecords.size() - 1; iHyperlinkRecords++){
                strHyperlinkRecord = alHyperlinkRecords.get(iHyperlinkRecords);
                int intStoredHyperlinkPosition = Integer.valueOf(strHyperlinkRecord[0]);
                if(intStoredHyperlinkPosition == intHyperlinkPosition){
                    dac.startNetworkServer();
                    dac.runSQL("DELETE FROM TBL_HYPERLINKS WHERE INDEX_POSITION = " + intHyperlinkPosition +
                            " AND ENTRY_ID_FK = " + gui.mse.getEntryId());
                    dac.shutdownNetworkServer();
                    int intLabelRef = Integer.valueOf(strHyperlinkRecord[4]);
                    strHyperlinkRecord = null;
                    alHyperlinkRecords.remove(iHyperlinkRecords);
					// Now remove the matching label index:
					for(int iLabelIndices = 0; iLabelIndices <= alLabelIndices.size() - 1; iLabelIndices++){
						int intHyperlinkIndex[] = alLabelIndices.get(iLabelIndices);
						// This matches the pair's label ref no. against the record's label ref no.
						if(intHyperlinkIndex[1] == intLabelRef){
							alLabelIndices.remove(iLabelIndices);
							break;
						}
					}
                }
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.deleteHyperlinkRecord: " + ex);
        }
    }//deleteHyperlinkRecord

    public int getDefaultFontSize(){
        return intDefaultFontSize;
    }//getDefaultFontSize

    /**
     * Rebuilt from the stored name on each call, so it follows any saved change to
     * strDefaultForeground.
     */
    public Color getDefaultForeground(){
        return getForegroundColor(strDefaultForeground);
    }//getDefaultForeground

    public String getDefaultFontFamily(){
        return strDefaultFontFamily;
    }//getDefaultFontFamily
    
    public int getDefaultAlignment(){
        return intDefaultAlignment;
    }//getDefaultAlignment
    
    public void clearAlImageRecords(){
        alImageRecords.clear();
    }// clearAlImageRecords
    
    public MainScreenGui getGui(){
        return gui;
    }// getGui
    
    public StyledDocument getSDoc(){
        return sDoc;
    }// getSDoc
    
    public void clearAlHyperlinkRecords(){
        // Clears records, labels and label pairs together, so the three lists stay consistent for
        // the next entry.
        alHyperlinkRecords.clear();
        lblHyperlinks.clear();
        alLabelIndices.clear();
    }// clearAlHyperlinkRecords
    
    public void setBypassUpdateIndex(boolean blnBypass){ // true suppresses the document index updating
        if(blnBypass){
            blnBypassIndexUpdateFlag = true;
        }else{
            blnBypassIndexUpdateFlag = false;
        }
    }// setBypassUpdateIndex
    
    @Override
    public void mouseClicked(MouseEvent e){
        // Finds the clicked label by identity in lblHyperlinks, takes the label ref from the
        // alLabelIndices pair with the same list position, and looks up the hyperlink record
        // carrying that ref. A URL other than "-1" is opened; otherwise an entry id other than
        // "-1" loads that entry; a record with both set to "-1" shows an error.
        try{
            if(lblHyperlinks != null){
                String strURL = "";
                if(lblHyperlinks.size() >= 1){
                    for(int i = 0; i <= lblHyperlinks.size() - 1; i++){
                        if(e.getSource() == lblHyperlinks.get(i)){
                        	for(int[] intRetrieveIndexInfo: alLabelIndices){ // look up the clicked label's ref no.
                        		if(intRetrieveIndexInfo[0] == i){
                        			// alLabelIndices [0] is the label's position in lblHyperlinks and [1] its
                        			// label ref no., which matches the label ref no. stored in the hyperlink record.
                        			// The hyperlink record holds a URL if the link is to a resource outside the
                        			// journal, or an entry ref no. if the link is to another entry in the journal.
                        			int intHyperlinkNumber = intRetrieveIndexInfo[1];
                        			for(int iHyperlinkRecords = 0; iHyperlinkRecords <= alHyperlinkRecords.size() - 1; iHyperlinkRecords++){
                        				String []strHyperlinkRecords = alHyperlinkRecords.get(iHyperlinkRecords);
                        				if(Integer.valueOf(strHyperlinkRecords[4]) == intHyperlinkNumber){
                        					if(!strHyperlinkRecords[2].equals("-1")){ // hyperlink is resource outside journal (presumably the internet)
                                				strURL = strHyperlinkRecords[2]; // fetch display URL from storage array
                                                // Desktop.browse is used where it is supported;
                                                // otherwise xdg-open is tried, and open only if that
                                                // exec throws.
                                                if(Desktop.isDesktopSupported()){
                                                        Desktop desktop = Desktop.getDesktop();
                                                        try{
                                                                desktop.browse(new URI(strURL));
                                                        }catch(Exception ex){
                                                                JOptionPane.showMessageDialog(null, "Error opening hyperlink.", "Hyperlink Error", JOptionPane.ERROR_MESSAGE);
                                                        }
                                                }else{
                                                        Runtime runtime = Runtime.getRuntime();
                                                        try{
                                                                runtime.exec("xdg-open " + strURL);
                                                        }catch(Exception ex){
                                                                try{
                                                                        runtime.exec("open " + strURL);
                                                                }catch(Exception exception){
                                                                        JOptionPane.showMessageDialog(null, "Error opening hyperlink.", "Hyperlink Error", JOptionPane.ERROR_MESSAGE);
                                                                }
                                                        }
                                                }
                        					}else if(!strHyperlinkRecords[3].equals("-1")){ // hyperlink is to an entry in the journal, get the entry ref no.
                        						strURL = strHyperlinkRecords[3];
                        						// The current entry is saved before the linked entry
                        						// replaces it in the pane; a save that failed its checks keeps it.
                        						gui.mse.saveEntry();
                        						if (gui.mse.intEntryStatus != 2) gui.mse.getEntryRecord(Integer.valueOf(strHyperlinkRecords[3]));
                        					}else{
                        						JOptionPane.showMessageDialog(null, "Please change the name of your link from -1. \nThis is used by the system", "Hyperlink Error", JOptionPane.ERROR_MESSAGE);
                        					}
                        					return;
                        				}
                        			}
                        			// Reached when a pair matched but no record carried its ref,
                        			// so the click does nothing.
                        			return;
                        		}
                        	}
                            // A matched label without a pair ends the label search.
                            break;
                        }
                    }
                }
             }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.mouseClicked: " + ex);
        }
    }// mouseClicked

    @Override
    public void mousePressed(MouseEvent e){
    }// mousePressed

    @Override
    public void mouseReleased(MouseEvent e){
    }// mouseReleased

    @Override
    public void mouseEntered(MouseEvent e){
        // The cursor is set on the entry pane that hosts the labels, so it shows a hand while over
        // any link label.
        gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }// mouseEntered

    @Override
    public void mouseExited(MouseEvent e){
        // Returns the entry pane to the default cursor on leaving a label.
        gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }// mouseExited
    
    private String getAlignmentNameAsString(int intDefaultAlignment){
        // Returns the capitalised name used as a cmbAlignment item for a StyleConstants alignment;
        // any other value gives "Justified".
        String strAlignmentNameForForm = "Justified";
        try{
            switch(intDefaultAlignment){
                case StyleConstants.ALIGN_LEFT:
                    strAlignmentNameForForm = "Left";
                    break;
                case StyleConstants.ALIGN_CENTER:
                    strAlignmentNameForForm = "Center";
                    break;
                case StyleConstants.ALIGN_RIGHT:
                    strAlignmentNameForForm = "Right";
                    break;
                case StyleConstants.ALIGN_JUSTIFIED:
                    strAlignmentNameForForm = "Justified";
                    break;
            }
        }catch(Exception ex){
            System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.getFormFriendlyAlignmentNamed: " + ex);
        }finally{
            return strAlignmentNameForForm;
        }
    }// getAlignmentNameAsString

    // Default and Factory Style Attributes...
    
    public class DefaultStyleAttributes implements ActionListener{
        /**
         * Form for the journal-wide defaults. Four combos restyle a sample pane on every change.
         * Save writes the values to TBL_JOURNAL_SETTINGS and restyles the open entry, Cancel
         * reloads the saved values, and Reset selects 14, SansSerif, Black and Justified.
         */
        JComboBox cmbFontSize, cmbFontName, cmbForeground, cmbAlignment, cmbLabelSizes;
        JTextPane txpTestText;
        TextFormattingClass tfc;
        StyledDocument sDocTestText; // test text!
        Style dStyDefault, dStyApplied; // Instance of default style, and applied style from form 
        JButton btnSaveDefaults, btnCancel, btnResetToFactory;
        /**
         * True while loadForm sets the combos, so the action events those selections fire do not
         * enable Save and Cancel.
         */
        boolean blnFormLoading;

        public DefaultStyleAttributes(TextFormattingClass tfcIn){
            try{
                // Only keeps the outer instance; the components exist only after
                // createStyleAttributesPanel runs.
                tfc = tfcIn;
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes <init>: " + ex);
            }
        }// constructor
        
        private JLabel lblFontSize, lblFontName, lblForeground, lblAlignment, lblTitle;
        
        public JPanel createStyleAttributesPanel(){
            // Builds the panel and returns it even if construction threw part way. The fonts and
            // sizes set during layout are overwritten by setSizing from the GUI sizing object,
            // which is initialised first.
            JPanel panContent = new JPanel();
            try{
                tfc.gui.getGuiSizing().initializeSizing();
                GridBagLayout gb = new GridBagLayout();
                GridBagConstraints gc = new GridBagConstraints();
                panContent.setLayout(gb);
                Font fntLabels = new Font("SansSerif", Font.BOLD, 16);
                Font fntValues = new Font("SansSerif", Font.PLAIN, 14);
                Font fntButtonLabel = new Font("SansSerif", Font.BOLD, 14);
                Dimension dimComboSize = new Dimension(150, 26);
                Border bor = BorderFactory.createLineBorder(Color.gray);
                Insets insLabel = new Insets(0, 20, 5, 5);
                Insets insLabelT = new Insets(20, 20, 5, 5);
                Insets insCombo = new Insets(0, 0, 5, 20);
                Insets insComboT = new Insets(20, 0, 5, 20);
                Insets insDoubleWidth = new Insets(10, 20, 10, 20);
                gc.gridx = 0;
                gc.gridy = 0;
                gc.insets = insLabelT;
                gc.anchor = GridBagConstraints.WEST;
                gc.gridwidth = 2;
                lblTitle = new JLabel("Set the default text styles for entry text.");
                panContent.add(lblTitle, gc);
                gc.gridx = 0;
                gc.gridy = 1;
                gc.insets = insLabelT;
                gc.anchor = GridBagConstraints.WEST;
                gc.gridwidth = 1;
                lblFontSize = new JLabel("Font Size: ");
                lblFontSize.setFont(fntLabels);
                panContent.add(lblFontSize, gc);
                gc.gridx = 1;
                gc.gridy = 1;
                gc.insets = insComboT;
                // The offered sizes all lie within the 10 to 36 range that
                // getDefaultStyleAttributes accepts.
                String[] strFontSizes = {"10", "11","12","14", "16", "18", "24","36"};
                cmbFontSize = new JComboBox(strFontSizes);
                cmbFontSize.setFont(fntValues);
                cmbFontSize.setPreferredSize(dimComboSize);
                cmbFontSize.addActionListener(this);
                cmbFontSize.setActionCommand("STYLE_VALUE");
                panContent.add(cmbFontSize, gc);
                gc.gridx = 0;
                gc.gridy = 2;
                gc.insets = insLabel;
                lblFontName = new JLabel("Font Name: ");
                lblFontName.setFont(fntLabels);
                panContent.add(lblFontName, gc);
                gc.gridx = 1;
                gc.gridy = 2;
                gc.insets = insCombo;
                // The same seven names getDefaultStyleAttributes accepts.
                String[] strFontNames = {"SansSerif", "Serif", "Andalus", "Calibri", "Garamond", "Comic Sans MS", "Verdana"};
                cmbFontName = new JComboBox(strFontNames);
                cmbFontName.setFont(fntValues);
                cmbFontName.setPreferredSize(dimComboSize);
                cmbFontName.addActionListener(this);
                cmbFontName.setActionCommand("STYLE_VALUE");
                panContent.add(cmbFontName, gc);
                gc.gridx = 0;
                gc.gridy = 3;
                gc.insets = insLabel;
                lblForeground = new JLabel("Font Colour: ");
                lblForeground.setFont(fntLabels);
                panContent.add(lblForeground, gc);
                gc.gridx = 1;
                gc.gridy = 3;
                gc.insets = insCombo;
                // These are form names; getDbFriendlyForegroundName maps them to the stored names
                // before saving.
                String[] strFontColours = {"Black", "Grey", "Dark Grey", "Light Grey", "Red", "Green", "Blue",
                                            "Magenta", "Cyan", "Orange", "Pink", "Yellow"};
                cmbForeground = new JComboBox(strFontColours);
                cmbForeground.setFont(fntValues);
                cmbForeground.setPreferredSize(dimComboSize);
                cmbForeground.addActionListener(this);
                cmbForeground.setActionCommand("STYLE_VALUE");
                panContent.add(cmbForeground, gc);
                gc.gridx = 0;
                gc.gridy = 4;
                gc.insets = insLabel;
                lblAlignment = new JLabel("Alignment: ");
                lblAlignment.setFont(fntLabels);
                panContent.add(lblAlignment, gc);
                gc.gridx = 1;
                gc.gridy = 4;
                gc.insets = insCombo;
                // The item text matches getAlignmentNameAsString output, so loadForm can select by
                // it.
                String[] strAlignments = {"Justified", "Center", "Left", "Right"};
                cmbAlignment = new JComboBox(strAlignments);
                cmbAlignment.setFont(fntValues);
                cmbAlignment.setPreferredSize(dimComboSize);
                cmbAlignment.addActionListener(this);
                cmbAlignment.setActionCommand("STYLE_VALUE");
                panContent.add(cmbAlignment, gc);
                gc.gridx = 0;
                gc.gridy = 5;
                gc.gridwidth = 2;
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.insets = insDoubleWidth;
                txpTestText = new JTextPane();
                sDocTestText = txpTestText.getStyledDocument();
                txpTestText.setText("Test default text styles here!");
                // dStyApplied lives in the sample pane's own document; the entry document is not
                // touched until Save.
                dStyDefault = StyleContext.getDefaultStyleContext().getStyle("default"); 
                dStyApplied = sDocTestText.addStyle("applied", dStyDefault);
                panContent.add(txpTestText, gc);
                gc.gridx = 0;
                gc.gridy = 6;
                gc.gridwidth = 2;
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.insets = insDoubleWidth;
                JPanel panButtons = new JPanel();
                // Factory Defaults:
                btnResetToFactory = new JButton("Reset");
                btnResetToFactory.setFont(fntButtonLabel);
                btnResetToFactory.setActionCommand("FACTORY");
                btnResetToFactory.addActionListener(this);
                panButtons.add(btnResetToFactory);
                btnCancel = new JButton("Cancel");
                btnCancel.setFont(fntButtonLabel);
                btnCancel.setActionCommand("CANCEL");
                btnCancel.addActionListener(this);
                // Cancel and Save start disabled and are enabled by the first combo change.
                btnCancel.setEnabled(false);
                panButtons.add(btnCancel);
                btnSaveDefaults = new JButton("Save");
                btnSaveDefaults.setFont(fntButtonLabel);
                btnSaveDefaults.setEnabled(false);
                btnSaveDefaults.setActionCommand("SAVE");
                btnSaveDefaults.addActionListener(this);
                panButtons.add(btnSaveDefaults);
                panContent.add(panButtons, gc);
                panContent.setBorder(bor);
                // The order is setSizing, then loadForm, then applyStyleToTestText, so the sample
                // shows the saved defaults before any change.
                setSizing();
                loadForm();
                applyStyleToTestText();
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.createDialog: " + ex);
            }finally{
                return panContent;
            }
        }// createStyleAttributesPanel
        
        public void setSizing(){
            // Applies the sizing fonts and dimensions; the title is derived two points larger than
            // the other labels.
            try{
                Font fntValues = tfc.gui.getGuiSizing().fntValues;
                Font fntLabels = tfc.gui.getGuiSizing().fntLabels;
                Dimension dimComboSize = tfc.gui.getGuiSizing().dimComboSize;
                Dimension dimButton = tfc.gui.getGuiSizing().dimButton;
                lblTitle.setFont(fntLabels.deriveFont(fntLabels.getSize() + (float)2.0));
                lblFontSize.setFont(fntLabels);
                cmbFontSize.setFont(fntValues);
                cmbFontSize.setPreferredSize(dimComboSize);
                lblFontName.setFont(fntLabels);
                cmbFontName.setFont(fntValues);
                cmbFontName.setPreferredSize(dimComboSize);
                lblForeground.setFont(fntLabels);
                cmbForeground.setFont(fntValues);
                cmbForeground.setPreferredSize(dimComboSize);
                lblAlignment.setFont(fntLabels);
                cmbAlignment.setFont(fntValues);
                cmbAlignment.setPreferredSize(dimComboSize);
                btnSaveDefaults.setFont(fntLabels);
                btnSaveDefaults.setPreferredSize(dimButton);
                btnCancel.setFont(fntLabels);
                btnCancel.setPreferredSize(dimButton);
                btnResetToFactory.setFont(fntLabels);
                btnResetToFactory.setPreferredSize(dimButton);
                txpTestText.setPreferredSize(tfc.gui.getGuiSizing().dimTestEntryTextBox);
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.setSizing: " + ex);
            }
        }// setSizing
        
        public void actionPerformed(ActionEvent ae){
            // STYLE_VALUE is ignored while loading. Otherwise the sample is restyled, Save and
            // Cancel are enabled, and Reset is enabled unless the combos already show the factory
            // values.
            switch(ae.getActionCommand()){
                case "STYLE_VALUE":
                    if(!blnFormLoading){
                        applyStyleToTestText();
                        btnCancel.setEnabled(true);
                        btnSaveDefaults.setEnabled(true);
                        if(isDefaultStyle()){
                            btnResetToFactory.setEnabled(false);
                        }else{
                            btnResetToFactory.setEnabled(true);
                        }
                    }
                    break;
                // Reloads the saved defaults into the combos and sample, then turns Save and
                // Cancel off.
                case "CANCEL":
                    loadForm();
                    applyStyleToTestText();
                    btnCancel.setEnabled(false);
                    btnSaveDefaults.setEnabled(false);
                    if(isDefaultStyle()){
                        btnResetToFactory.setEnabled(false);
                    }else{
                        btnResetToFactory.setEnabled(true);
                    }
                    break;
                // Each selection fires STYLE_VALUE with loading off, so the sample is restyled
                // combo by combo; the Reset state those events set is then overridden to disabled.
                case "FACTORY":
                    cmbFontSize.setSelectedItem(String.valueOf(14));
                    cmbFontName.setSelectedItem("SansSerif");
                    cmbForeground.setSelectedItem("Black");
                    cmbAlignment.setSelectedItem(tfc.getAlignmentNameAsString(3));
                    btnCancel.setEnabled(true);
                    btnSaveDefaults.setEnabled(true);
                    btnResetToFactory.setEnabled(false);
                    break;
                case "SAVE":
                    // The buttons stay enabled when the save fails, so it can be retried.
                    boolean blnSaved = saveDefaults();
                    if(blnSaved){
                        btnSaveDefaults.setEnabled(false);
                        btnCancel.setEnabled(false);
                    }
                    break;
            }
        }//actionPerformed

        private boolean saveDefaults(){
            // Writes the four combo values to settings row 1, copies them into the outer defaults,
            // and rebuilds the entry's styling from them. The colour is stored in its database
            // form ("Dark Grey" as "darkGray") and the alignment in lower case, so getAlignment
            // and getDefaultStyleAttributes read them back. The finally block restores both
            // cursors even on failure.
            boolean blnSuccess = false;
            DataAccessClass dac = new DataAccessClass(tfc.gui);
            tfc.gui.getGuiSizing().getJSDRef().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            txpTestText.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try{
                String[] strValues = getComboValues();
                int intFontSize = Integer.valueOf(strValues[0]);
                String strFontName = strValues[1];
                String strForeground = getDbFriendlyForegroundName(strValues[2]);
                String strAlignment = strValues[3].toLowerCase();
                dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET DEFAULT_FONT_SIZE = " + 
                        intFontSize + ", DEFAULT_FONT_NAME = '" + strFontName + "', DEFAULT_FOREGROUND = '" +
                        strForeground + "', DEFAULT_ALIGNMENT = '" + strAlignment + "' WHERE SETTINGS_ID = 1");
                tfc.intDefaultFontSize = intFontSize;
                tfc.strDefaultFontFamily = strFontName;
                tfc.strDefaultForeground = strForeground;
                tfc.intDefaultAlignment = tfc.getAlignment(strAlignment);
                // Restyling saves nothing: the open entry keeps its phase, so unsaved changes
                // still get saved.
                int intEntryStatus = tfc.gui.mse.getEntryStatus();
                tfc.resetNormalStyleAttributes();
                tfc.retrieveFormatting(tfc.gui.mse.getEntryId(), tfc.sDoc);
                tfc.gui.mse.buttonPhase(intEntryStatus);
                blnSuccess = true;
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.saveDefaults: " + ex);
            }finally{
                tfc.gui.getGuiSizing().getJSDRef().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                txpTestText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return blnSuccess;
            }
        }// saveDefaults
        
        private boolean isDefaultStyle(){
            // True only for 14, SansSerif, black and justified, with colour and alignment compared
            // ignoring case; callers disable Reset when this holds.
            boolean blnIsDefaultStyle = false;
            try{
                String[] strComboValues = getComboValues();
                if(strComboValues[0].equals("14") && strComboValues[1].equals("SansSerif") &&
                        strComboValues[2].toLowerCase().equals("black") && strComboValues[3].toLowerCase().equals("justified")){
                    blnIsDefaultStyle = true;
                }
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.isDefaultStyle: " + ex);
            }finally{
                return blnIsDefaultStyle;
            }
        }// isDefaultStyle
        
        private void loadForm(){
            try{
                // Selects the outer defaults in the combos, converting the stored colour and the
                // alignment constant into form names.
                blnFormLoading = true;
                cmbFontSize.setSelectedItem(String.valueOf(tfc.intDefaultFontSize));
                cmbFontName.setSelectedItem(tfc.strDefaultFontFamily);
                cmbForeground.setSelectedItem(getFormFriendlyForegroundName(tfc.strDefaultForeground));
                cmbAlignment.setSelectedItem(tfc.getAlignmentNameAsString(tfc.intDefaultAlignment));
                blnFormLoading = false;
                // Reset is enabled whenever any default differs from the factory values.
                if(tfc.intDefaultFontSize != 14 || !tfc.strDefaultFontFamily.equals("SansSerif") 
                        || !tfc.strDefaultForeground.toLowerCase().equals("black") || tfc.intDefaultAlignment != StyleConstants.ALIGN_JUSTIFIED){
                    btnResetToFactory.setEnabled(true);
                }else{
                    btnResetToFactory.setEnabled(false);
                }
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.loadForm: " + ex);
            }
        }// loadForm
        
        private String getFormFriendlyForegroundName(String strDbForeground){
            // Maps a stored colour name to its combo item, ignoring case; "darkGray" becomes "Dark
            // Grey", and any unknown name becomes "Black".
            String strForegroundNameForForm = "";
            try{
                switch(strDbForeground.toLowerCase()){
                    case "gray":
                        strForegroundNameForForm = "Grey";
                        break;
                    case "darkgray":
                        strForegroundNameForForm = "Dark Grey";
                        break;
                    case "lightgray":
                        strForegroundNameForForm = "Light Grey";
                        break;
                    case "black":
                        strForegroundNameForForm = "Black";
                        break;
                    case "red":
                        strForegroundNameForForm = "Red";
                        break;
                    case "blue":
                        strForegroundNameForForm = "Blue";
                        break;
                    case "green":
                        strForegroundNameForForm = "Green";
                        break;
                    case "magenta":
                        strForegroundNameForForm = "Magenta";
                        break;
                    case "cyan":
                        strForegroundNameForForm = "Cyan";
                        break;
                    case "orange":
                        strForegroundNameForForm = "Orange";
                        break;
                    case "pink":
                        strForegroundNameForForm = "Pink";
                        break;
                    case "yellow":
                        strForegroundNameForForm = "Yellow";
                        break;
                    default:
                        strForegroundNameForForm = "Black";
                }
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.getFormFriendlyForegroundName: " +
                        ex);
            }finally{
                return strForegroundNameForForm;
            }
        }// getFormFriendlyForegroundName
        
        private String getDbFriendlyForegroundName(String strFormForeground){
            // The inverse mapping, which matches exact combo text. "Dark Grey" gives "darkGray",
            // which getForegroundColor lower-cases to "darkgray" and resolves to DARK_GRAY;
            // unknown text gives "black".
            String strForegroundNameForDb = "";
            try{
                switch(strFormForeground){
                    case "Grey":
                        strForegroundNameForDb = "gray";
                        break;
                    case "Dark Grey":
                        strForegroundNameForDb = "darkGray";
                        break;
                    case "Light Grey":
                        strForegroundNameForDb = "lightGray";
                        break;
                    case "Black":
                        strForegroundNameForDb = "black";
                        break;
                    case "Red":
                        strForegroundNameForDb = "red";
                        break;
                    case "Blue":
                        strForegroundNameForDb = "blue";
                        break;
                    case "Green":
                        strForegroundNameForDb = "green";
                        break;
                    case "Magenta":
                        strForegroundNameForDb = "magenta";
                        break;
                    case "Cyan":
                        strForegroundNameForDb = "cyan";
                        break;
                    case "Orange":
                        strForegroundNameForDb = "orange";
                        break;
                    case "Pink":
                        strForegroundNameForDb = "pink";
                        break;
                    case "Yellow":
                        strForegroundNameForDb = "yellow";
                        break;
                    default:
                        strForegroundNameForDb = "black";
                }
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.getFormFriendlyForegroundName: " +
                        ex);
            }finally{
                return strForegroundNameForDb;
            }
        }// getDbFriendlyForegroundName
        
        private String[] getComboValues(){
            // Returns size, font name, colour and alignment items in that order; a combo with no
            // selection leaves null.
            String strComboValues[] = new String[4];
            try{
                strComboValues[0] = (String)cmbFontSize.getSelectedItem();
                strComboValues[1] = (String)cmbFontName.getSelectedItem();
                strComboValues[2] = (String)cmbForeground.getSelectedItem();
                strComboValues[3] = (String)cmbAlignment.getSelectedItem();
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.getComboValues: " + ex);
            }finally{
                return strComboValues;
            }
        }// getComboValues

        private void applyStyleToTestText(){
            // Merges the combo values into dStyApplied and applies it to all sample characters and
            // paragraphs. Form names pass straight to getForegroundColor and getAlignment; "Light
            // Grey" lowers to "light grey" and "Center" to "center", and both methods accept
            // those.
            String[] strComboValues = getComboValues();
            try{
                int intFontSize = Integer.valueOf(strComboValues[0]);
                StyleConstants.setFontSize(dStyApplied, intFontSize);
                StyleConstants.setFontFamily(dStyApplied, strComboValues[1]);
                StyleConstants.setForeground(dStyApplied, tfc.getForegroundColor(strComboValues[2]));
                StyleConstants.setAlignment(dStyApplied, tfc.getAlignment(strComboValues[3]));
                sDocTestText.setCharacterAttributes(0, sDocTestText.getLength(), dStyApplied, false);
                sDocTestText.setParagraphAttributes(0, sDocTestText.getLength(), dStyApplied, false);
            }catch(Exception ex){
                System.err.println("Error at TextFormattingClass.DefaultStyleAttributes.applyStyleToTestText: " + ex);
            }
        }//applyStyleToTestText

    }// DefaultStyleAttributes

}// TextFormattingClass
