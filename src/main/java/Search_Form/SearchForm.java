/*
 * Builds a Swing window that collects search criteria and turns them into a string of SQL WHERE
 * fragments for the main screen's entry table. The criteria are search text, a date range, entry
 * types, hexagram numbers and types, lines and trigrams. The constructor lays the panels out on
 * one GridBagLayout. It runs initializeSizing first, to pick fonts and pixel sizes from the main
 * GUI's label size descriptor, and setSizing last, once every component it touches exists. The
 * Search button drives executeSearchCriteria, which joins fragments built here with those from the
 * date, entry type, line, hexagram type and trigram panels, then calls one of two
 * gui.mse.updateEntryTable overloads. Reset, Close, window closing and the licence check on
 * opening all report back to the MainScreenGui passed in, and nearly every method prints any
 * exception to standard error instead of passing it on.
 */
package Search_Form;

import MainScreen.MainScreenGui;

import global.DivertToLicencePurchase;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class SearchForm extends JFrame implements ActionListener, WindowListener {
    
    /**
     * Fonts are filled by initializeSizing from the main GUI's sizing. The two heading fonts are
     * bold copies of the normal and tiny label fonts at the same size.
     */
    Font fntText, fntSmallText, fntReallySmallText, fntHeadingText, fntSmallHeadingText;
    /**
     * Pixel sizes picked by initializeSizing from the label size descriptor. setSizing applies
     * them as preferred heights for the text boxes and as widths for the two date fields.
     */
    int intTextBoxHeights, intDateWidths;
    
    JTextField txfSearchText;
    JLabel lblSearchText;
    JTextField txfHexagramNo;
    JLabel lblHexagramNo, lblHexagramNote;
    
    DatePanel panDate;
    JLabel lblDate;
    
    EntryTypePanel panEntryType;
    HexagramTypePanel panHexagramType;
    LinePanel panLines;
    TrigramPanel panTrigram;
    
    AndOrPanel panEntryTypeAndOr, panHNoAndOr, panHTypeAndOr, 
               panLinesAndOr, panTrigramsAndOr;
    
    JButton btnClose, btnClear, btnSearch;
    
    Box boxSearchTextOptions;
    JLabel lblSearchTextOptions;
    JCheckBox chkTitleOption, chkTagsOption, chkEntryTextOption;
    
    /**
     * Selection values passed to AndOrPanel.setSelection; the lines And/Or panel starts on intAND.
     */
    private final int intAND = 0, intOR = 1;
    
    // Main Form
    MainScreenGui gui;
    
    /**
     * Order matters here: initializeSizing must run before any component is built because it sets
     * the fonts and sizes, and setSizing must run after the last panel is added because it
     * dereferences every label and field. A single GridBagConstraints is reused for rows 0 to 7.
     * Each block therefore resets the constraints it cares about, and anything it leaves alone
     * carries over from the block before.
     */
    public SearchForm(MainScreenGui guiIn) {
        try {
            setTitle("Search Form");
            
            gui = guiIn;

            // Closing with the title bar both disposes the frame and, through windowClosing, calls
            // gui.killSearchForm.
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);  

            initializeSizing();

            setResizable(false);

            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            setIconImage(icon.getImage());

            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints gc = new GridBagConstraints();
            setLayout(gb);
            
            addWindowListener(this);        
            
            // Search text
            setLocation(gui.splPan.getDividerLocation(), 10);
            // The frame's left edge sits at the main screen's split-pane divider, 10 pixels from
            // the top. Row 0 holds the search text label, field and text-option box.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new Insets(0, 0, 5, 10);
            lblSearchText = new JLabel("Search Text:");
            add(lblSearchText, gc);

            gc.gridx = 1;
            gc.gridy = 0;
            txfSearchText = new JTextField();
            // This 28 pixel height is provisional; setSizing replaces it with intTextBoxHeights
            // once the sizes are known.
            txfSearchText.setPreferredSize(new Dimension(250, 28));
            add(txfSearchText, gc);

            // Advanced Search text options.
            gc.gridx = 2;
            gc.gridy = 0;
            boxSearchTextOptions = createSearchTextOptions();
            add(boxSearchTextOptions);
            
            // Dates
            gc.gridx = 0;
            // Row 1 keeps the insets and fill from row 0 and only switches the anchor to WEST.
            gc.gridy = 1;
            gc.anchor = GridBagConstraints.WEST;
            lblDate = new JLabel("Date: ");
            add(lblDate, gc);

            panDate = new DatePanel();
            gc.gridx = 1;
            gc.gridy = 1;
            gc.gridwidth = 1;
            add(panDate, gc);
            
            // Entry Types.
            panEntryType = new EntryTypePanel(this);
            // The entry type panel gets this form so it can reach back to it; it spans all three
            // columns with 10 pixels of internal padding.
            gc.ipadx = 10;
            gc.ipady = 10;
            gc.insets = new Insets(20, 0, 5, 10);
            gc.gridx = 0;
            gc.gridy = 2;
            gc.gridwidth = 3;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.WEST;
            add(panEntryType, gc);
            
            // Hexagram numbers.
            gc.ipadx = 0;
            gc.ipady = 0;
            gc.gridx = 0;
            gc.gridy = 3;
            gc.gridwidth = 2;
            gc.anchor = GridBagConstraints.NORTHWEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(20, 0, 0, 10);
            lblHexagramNo = new JLabel("Hexagrams:");
            add(lblHexagramNo, gc);

            gc.gridx = 1;
            gc.gridy = 3;
            gc.anchor = GridBagConstraints.WEST;
            JPanel panHexagramNumberEntry = new JPanel();
                // The number field and its usage note are stacked vertically in one cell. The
                // note's example format matches what parseHexagamNumbers accepts.
                BoxLayout bl = new BoxLayout(panHexagramNumberEntry, BoxLayout.Y_AXIS);
                panHexagramNumberEntry.setLayout(bl);
                
                txfHexagramNo = new JTextField();
                panHexagramNumberEntry.add(txfHexagramNo);
                lblHexagramNote = new JLabel("Enter one or more hexagram numbers separated by commas (eg 1,2,17).");
                panHexagramNumberEntry.add(lblHexagramNote, gc);
            add(panHexagramNumberEntry, gc);
            
            // Hexagram types. Primary, relating etc
            panHexagramType = new HexagramTypePanel();
            gc.ipadx = 10;
            gc.ipady = 10;
            gc.insets = new Insets(20, 0, 5, 10);
            gc.gridx = 0;
            gc.gridy = 4;
            gc.gridwidth = 3;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.WEST;
            add(panHexagramType, gc);   

            // Lines filter
            panLines = new LinePanel(this);
            gc.ipadx = 10;
            gc.ipady = 10;
            gc.insets = new Insets(20, 0, 5, 10);
            gc.gridx = 0;
            gc.gridy = 5;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.WEST;
            add(panLines, gc);   
            
            // And/Or setting for lines
            panLinesAndOr = new AndOrPanel();
            // Lines start in AND mode; the other And/Or panel fields are never assigned in this
            // constructor.
            panLinesAndOr.setSelection(intAND);
            gc.ipadx = 10;
            gc.ipady = 10;
            gc.insets = new Insets(20, 0, 5, 10);
            gc.gridx = 2;
            gc.gridy = 5;
            gc.gridwidth = 1;
            // BOTH fill lets the And/Or selector stretch to the full height of the line panel's
            // row.
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            add(panLinesAndOr, gc);               
       
            // Trigram options
            panTrigram = new TrigramPanel();
            gc.ipadx = 10;
            gc.ipady = 10;
            gc.insets = new Insets(20, 0, 5, 10);
            gc.gridx = 0;
            gc.gridy = 6;
            gc.gridwidth = 3;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.WEST;
            add(panTrigram, gc);   
            
            // Control buttons.

            JPanel panControlButtons = new JPanel();
                // The button strip sits in row 7 from column 1 to column 2, right-aligned with no
                // fill, so it hugs the right edge.
                gc.gridx = 1;
                gc.gridy = 7;
                gc.gridwidth = 2;
                gc.anchor = GridBagConstraints.EAST;
                gc.fill = GridBagConstraints.NONE;
                gc.insets = new Insets(20, 0, 5, 5);
                GridBagLayout gbControlButtons = new GridBagLayout();
                GridBagConstraints gcControlButtons = new GridBagConstraints();
                panControlButtons.setLayout(gbControlButtons);

                // The strip has its own GridBagLayout so Close, Reset and Search sit side by side
                // in columns 0 to 2 of a single row.
                gcControlButtons.gridx = 0;
                gcControlButtons.gridy = 0;
                gcControlButtons.insets = new Insets(5, 5, 5, 0);
                btnClose = new JButton("Close");
                panControlButtons.add(btnClose, gcControlButtons);
                btnClose.addActionListener(this);

                gcControlButtons.gridx = 1;
                gcControlButtons.gridy = 0;
                btnClear = new JButton("Reset");
                btnClear.addActionListener(this);
                panControlButtons.add(btnClear, gcControlButtons);

                gcControlButtons.gridx = 2;
                gcControlButtons.gridy = 0;
                btnSearch = new JButton("Search");
                btnSearch.addActionListener(this);
                panControlButtons.add(btnSearch, gcControlButtons);

            add(panControlButtons, gc);

            setSizing();            
            // The form is shown only after setSizing, so it first appears with its final fonts and
            // field sizes.
            setVisible(true);
        }
        catch (Exception ex) {
            // Any failure during construction is only printed, so the window may be left partly
            // built and not shown.
            System.err.println("Error at Search_Form.SearchForm: " + ex);
        }
    }

    /**
     * Reads the main GUI's label size descriptor case-insensitively and picks matching box
     * heights, date widths and frame size. For example "Medium" becomes "medium", giving heights
     * of 32, date widths of 95 and a 730 by 780 frame. Any descriptor not listed falls to the
     * default case: 34, 75 and 800 by 730.
     */
    public void initializeSizing() {
        
        try {
            
            fntText = gui.getGuiSizing().getGuiLabelsFont();
            fntSmallText = gui.getTinyLabelFont();
            fntReallySmallText = gui.getReallyTinyLabelFont();
            // The bold heading fonts keep the face and point size of the base fonts, so they scale
            // with the chosen label size.
            fntHeadingText = new Font(fntText.getName(), Font.BOLD, fntText.getSize());
            fntSmallHeadingText = new Font(fntSmallText.getName(), Font.BOLD, fntSmallText.getSize());            
            
            switch (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()) {
                case "x-small":
                    intTextBoxHeights = 24;
                    intDateWidths = 75;
                    setSize(600, 680);                  
                    break;
                case "small":
                    intTextBoxHeights = 28;
                    intDateWidths = 85;
                    setSize(680, 720);                                  
                    break;
                case "medium":
                    intTextBoxHeights = 32;
                    intDateWidths = 95;
                    setSize(730, 780);                                 
                    break;
                case "large":
                    intTextBoxHeights = 36;
                    intDateWidths = 105;
                    setSize(800, 800);                        
                    break;
                case "x-large":
                    intTextBoxHeights = 40;                      
                    intDateWidths = 110;
                    setSize(880, 850);                    
                    break;
                default:
                    intTextBoxHeights = 34;
                    intDateWidths = 75;
                    setSize(800, 730);                                      
                    break;             
            }
            
        }
        catch (Exception ex) {
            System.err.println("Error at SearchForm.initializeSizing: " + ex);
        }
        
    }    
    
    /**
     * Pushes the sizes and fonts from initializeSizing onto every label, field, checkbox and radio
     * button. It reaches directly into the fields of DatePanel, EntryTypePanel, HexagramTypePanel,
     * LinePanel, AndOrPanel and TrigramPanel, so renaming a field in one of those panels breaks
     * this method. A null component throws here, and the catch stops every font assignment after
     * it.
     */
    public void setSizing() {
        
        try {
            
            txfSearchText.setPreferredSize(new Dimension(250, intTextBoxHeights));
            panDate.txfFrom.setPreferredSize(new Dimension(intDateWidths, intTextBoxHeights));
            panDate.txfTo.setPreferredSize(new Dimension(intDateWidths, intTextBoxHeights));   
            txfHexagramNo.setPreferredSize(new Dimension(250, intTextBoxHeights));
            
            // Set fonts.
            txfSearchText.setFont(fntText);
            txfHexagramNo.setFont(fntText);
            lblSearchText.setFont(fntHeadingText);
            lblHexagramNo.setFont(fntHeadingText);
                lblSearchTextOptions.setFont(fntSmallHeadingText);
                chkTitleOption.setFont(fntSmallText);
                chkTagsOption.setFont(fntSmallText);
                chkEntryTextOption.setFont(fntSmallText);
            lblDate.setFont(fntHeadingText);
                panDate.txfFrom.setFont(fntSmallText);
                panDate.txfTo.setFont(fntSmallText);
                
                // Use item reallySmall font when labels are too big.
                if ((!gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("large")) 
                     && (!gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("x-large"))){
                    // Every descriptor other than large and x-large uses the tiny font here,
                    // unknown ones included. Only large and x-large switch the date and hexagram
                    // note labels to the really tiny font.
                    panDate.lblFrom.setFont(fntSmallText);
                    panDate.lblTo.setFont(fntSmallText);
                    panDate.lblFormat.setFont(fntSmallText);
                    lblHexagramNote.setFont(fntSmallText);
                }
                else {
                    panDate.lblFrom.setFont(fntReallySmallText);
                    panDate.lblTo.setFont(fntReallySmallText);
                    panDate.lblFormat.setFont(fntReallySmallText);
                    lblHexagramNote.setFont(fntReallySmallText);
                }

            panEntryType.lblEntryType.setFont(fntHeadingText);
                panEntryType.chkSelectAll.setFont(fntSmallText);
                panEntryType.lblDream.setFont(fntSmallText);
                panEntryType.lblGeneral.setFont(fntSmallText);
                panEntryType.lblHTrans.setFont(fntSmallText);
                panEntryType.lblLHTrans.setFont(fntSmallText);
                panEntryType.lblLooseleaf.setFont(fntSmallText);
                panEntryType.lblSynch.setFont(fntSmallText);
                panEntryType.lblYijing.setFont(fntSmallText);

            panHexagramType.lblHexagramType.setFont(fntHeadingText);
                panHexagramType.lblPrimary.setFont(fntSmallText);
                panHexagramType.lblRelating.setFont(fntSmallText);
                panHexagramType.lblNuclear.setFont(fntSmallText);
                panHexagramType.lblContrasting.setFont(fntSmallText);
                panHexagramType.lblOpposite.setFont(fntSmallText);
                panHexagramType.lblYinChange.setFont(fntSmallText);
                panHexagramType.lblYangChange.setFont(fntSmallText);
                panHexagramType.lblStepChange.setFont(fntSmallText);

            panLines.lblLines.setFont(fntHeadingText);
                panLines.chkUnchanging.setFont(fntSmallText);
                panLines.lblBeginning.setFont(fntSmallText);
                panLines.lblSecond.setFont(fntSmallText);
                panLines.lblThird.setFont(fntSmallText);
                panLines.lblFourth.setFont(fntSmallText);
                panLines.lblFifth.setFont(fntSmallText);
                panLines.lblTop.setFont(fntSmallText);
            panLinesAndOr.rbAnd.setFont(fntText);
            panLinesAndOr.rbOr.setFont(fntText);

            panTrigram.lblTrigram.setFont(fntHeadingText);
                panTrigram.rbEither.setFont(fntSmallText);
                panTrigram.rbUpper.setFont(fntSmallText);
                panTrigram.rbLower.setFont(fntSmallText);
                panTrigram.lblLi.setFont(fntSmallText);
                panTrigram.lblKun.setFont(fntSmallText);
                panTrigram.lblDui.setFont(fntSmallText);
                panTrigram.lblQian.setFont(fntSmallText);
                panTrigram.lblKan.setFont(fntSmallText);
                panTrigram.lblGen.setFont(fntSmallText);
                panTrigram.lblZhen.setFont(fntSmallText);
                panTrigram.lblXun.setFont(fntSmallText);
            
            btnClear.setFont(fntText);
            btnClose.setFont(fntText);
            btnSearch.setFont(fntText);
        }    
        catch (Exception ex) {
            System.err.println("Error at SearchForm.setSizing: " + ex);
        }
        
    }
    
    /**
     * Builds one SQL condition string in a fixed order: entry type, text, dates, then the
     * reading-related parts. It then picks an updateEntryTable overload. Each part is appended
     * only when its control is in use, and the panel methods supply their own fragment text. If
     * every entry type is ticked the entry type part is left out entirely, since it would filter
     * nothing. The cursor shows busy for the whole call and the finally block restores it even
     * after an exception.
     */
    public void executeSearchCriteria() {

        String strAnd = "";
        boolean blnIsYijingReadingsSearch = false, blnIsTrigramSearch = false;
        
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        try {           

            // Entry type.
            if (!(panEntryType.allTypesSelected())) {
                strAnd = strAnd + panEntryType.getEntryTypeSQL();
            }

            // Text to search in designated areas. Take care of any apostrophes in search text.
            if (!(txfSearchText.getText().equals(""))) {
                // The text is wrapped as a LIKE pattern with a leading and trailing percent sign.
                // Each straight apostrophe becomes an acute accent so it cannot end the quoted
                // literal: typing it's gives '%it´s%'.
                String strSearch = "'%" + txfSearchText.getText().replace("'", "´") + "%'";
                strAnd = strAnd + getSearchTextOptionsSql(strSearch);
            }
            
            // Text dates.
            if ((!(panDate.getTxfFrom().getText().equals(""))) || 
                (!(panDate.getTxfTo().getText().equals(""))) ) {
                // The date clause is added when either bound is filled, so a lone From or a lone
                // To date still filters.
                strAnd = strAnd + panDate.getDateClause();
            }
            
            // Work out if WHOLE SEARCH can be done through the main entry table (no cross reference required)
            // This just evaluates to false if anything, no matter how insignificant, calls for deeper cross referencing.
            
            // Lines
            if ((panLines.isUsed()) || (!(txfHexagramNo.getText().equals("")))) {
                // Entering hexagram numbers counts as a readings search even when no line is
                // chosen, because the numbers are matched against JNK_READINGS_HEXAGRAMS.
                blnIsYijingReadingsSearch = true;
            }
            
            // Trigrams
            if (panTrigram.isUsed()) {
                // Ticking the Tags option also forces the cross-reference branch below, because
                // the text clause then names JNK_ENTRY_TAGS, which the single-table overload is
                // not given.
                blnIsTrigramSearch = true;
            }
            
            // Only the main entry table is needed when no readings, trigrams or tags are involved.
            if ((!blnIsYijingReadingsSearch) && (!blnIsTrigramSearch) && (!chkTagsOption.isSelected())) 
                
                gui.mse.updateEntryTable(strAnd);
                
            else 
            
            { // Deal with all the SQL culminating from the readings       
            
                // Hexagram numbers.
                if (!(txfHexagramNo.getText().equals(""))) {
                    // The readings parts are only reached on this branch. A plain text or date
                    // search therefore never appends hexagram, line or trigram SQL, even if those
                    // panels hold leftover values.
                    strAnd = strAnd + parseHexagamNumbers(txfHexagramNo.getText());
                }

                // Lines.
                if (panLines.isUsed()) {
                    strAnd = strAnd + panLines.getLineSQL();
                }

                // Hexagram types.
                if ((panTrigram.isUsed()) || (!(txfHexagramNo.getText().equals("")))) {
                    // Hexagram types are added only when trigrams are used or hexagram numbers are
                    // entered; choosing lines alone leaves the type filter out.
                    strAnd = strAnd + panHexagramType.getHTypeSQL();
                }

                // Trigrams
                if (panTrigram.isUsed()) {
                    // Unlike the other panel fragments, the trigram SQL gets its " AND " joiner
                    // added here.
                    strAnd = strAnd + " AND " + panTrigram.getTrigramSQL();
                }

                System.out.println("Advanced Search SQL:\n" + strAnd);
                // The two flags tell the main screen which cross-reference tables the finished
                // condition needs. The full SQL is echoed to standard output just before.
                gui.mse.updateEntryTable(strAnd, blnIsYijingReadingsSearch, blnIsTrigramSearch);
            
            }
                        
        }
        catch (Exception ex){
            System.err.println("Error at SearchForm.executeSearchCriteria: " + ex);
        }
        finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    // Take care of what SQL to use in identifying search text.
    private String getSearchTextOptionsSql(String strSearchText) {

        // Produces an "AND ( ... ) " group with one case-insensitive LIKE term per ticked option,
        // joined by OR. blnDirty ensures OR only goes between terms, never before the first. With
        // Title and Entry Text ticked the group holds TBL_ENTRIES.TITLE OR TBL_ENTRIES.ENTRY. The
        // closing parenthesis is added in finally, so it is there even when a checkbox read
        // throws.
        String strSql = "AND (";
        boolean blnDirty = false;
        
        try {
            
            if (chkTitleOption.isSelected()) {
                strSql = strSql + "UPPER(TBL_ENTRIES.TITLE) LIKE UPPER(" + strSearchText + ") ";
                blnDirty = true;
            }
            
            if (chkTagsOption.isSelected()) {
                if (blnDirty) strSql = strSql + " OR ";
                strSql = strSql + "UPPER(JNK_ENTRY_TAGS.TAG_NAME_FK) LIKE UPPER(" + strSearchText + ") ";
                blnDirty = true;
            }
        
            if (chkEntryTextOption.isSelected()) {
                if (blnDirty) strSql = strSql + " OR ";
                strSql = strSql + "UPPER(TBL_ENTRIES.ENTRY) LIKE UPPER(" + strSearchText + ") ";                
            }
            
        }
        catch (Exception ex) {
            System.err.println("Error at Search_Form.SearchForm.getSearchTextOptonsSql: " + ex);
        }
        finally {
            strSql = strSql + ") ";
        }
        
        return strSql;
        
    }
    
    /**
     * One listener serves the three buttons and the three text-option checkboxes, which
     * createSearchTextOptions registers against this form.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
                
        if (e.getSource() == btnClose) {
            
            // Hide search form and confirm its gone.
            this.setVisible(false);
            gui.killSearchForm();
            
        }
        else if (e.getSource() == btnSearch) {
            
            executeSearchCriteria();
            
        }
        else if (e.getSource() == btnClear) {
            // After the controls are cleared, the main screen saves the current entry, reloads the
            // table with no filter and shows the entry it had selected, so the list returns to its
            // unfiltered state.
            resetSearchForm();
            
            try {
                gui.mse.saveEntry();
                gui.mse.updateEntryTable();
                gui.mse.showSelectedInEntryView(gui.mse.getEntryId());
            }
            catch (Exception ex) {
                System.err.println("Error at SearchForm.actionPerformed trying to reset search form: " + ex);
            }
                
        }
        else if ((e.getSource() == chkTitleOption) || (e.getSource() == chkTagsOption) || (e.getSource() == chkEntryTextOption)) {
                
            // Search button state depends on the search text options.
            setSearchButtonEnabled();
                                
        }
        
    }
    
    /**
     * Returns every control to an empty or default state. All three text options end up ticked,
     * whereas the form first opens with Tags unticked. The hexagram panels are then enabled or
     * disabled to match the Yijing entry type checkbox as the entry type panel's reset left it.
     */
    private void resetSearchForm() {
        
        try {
            
            txfSearchText.setText("");
            txfHexagramNo.setText("");
            panDate.getTxfFrom().setText("");
            panDate.getTxfTo().setText("");
            panEntryType.resetEntyTypePanel();
            panHexagramType.resetHexagramTypePanel();
            panLines.resetLinePanel();
            panTrigram.resetTrigramPanel();
            chkEntryTextOption.setSelected(true);
            chkTagsOption.setSelected(true);
            chkTitleOption.setSelected(true);
                        
            // This runs after resetEntyTypePanel so that it reads the Yijing checkbox in its reset
            // state.
            if ( panEntryType.chkYijing.isSelected() ) {
                panEntryType.disableHexagramPanels(true);
            }
            else {
                panEntryType.disableHexagramPanels(false);
            }
            
        }
        catch (Exception ex){
            System.err.println("Error at Search_Form.SearchForm.resetSearchForm: " + ex);
        }
        
    }
    
    /**
     * Accessors for controls that other classes in this package can reach through the form
     * reference given to their panels.
     */
    public AndOrPanel getPanLinesAndOr() {
        return panLinesAndOr;
    }

    public JButton getBtnSearch() {
        return btnSearch;
    }

    public HexagramTypePanel getPanHexagramType() {
        return panHexagramType;
    }
    
    public LinePanel getLinePanel() {
        return panLines;
    }
    
    public TrigramPanel getTrigramPanel() {
        return panTrigram;
    }

    public JTextField getTxfHexagramNo() {
        return txfHexagramNo;
    }
    
    /**
     * Scans the text one character at a time: runs of digits '0' to '9' build a number, a comma
     * ends it, and every other character is skipped. The numbers become an OR list inside " AND (
     * ... ) ". Example: "1, 2,x17" gives 1, 2 and 17, producing " AND
     * (JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = 1 OR ... = 2 OR ... = 17) ". Repeated commas add
     * nothing, and input with no digits gives " AND () ".
     */
    public String parseHexagamNumbers(String strHNos) {
        String strAnd = " AND (";
        
        try {
            
            ArrayList<Integer> alHNos = new ArrayList<>(8);
            char[] chrHNos = strHNos.toCharArray();
            int intLength = chrHNos.length;
            String strBuildIt = "";
            char chr;
            
            for (int i = 0; i <= (intLength - 1); i++) {
                
                chr = chrHNos[i];
                
                // Spaces, letters and other punctuation fall through both branches, so "12a3" is
                // read as 123 rather than two numbers.
                if ((chr >= 48) && (chr <= 57)) {
                    strBuildIt = strBuildIt + String.valueOf(chr);
                }
                else if (chr == ',') {
                    // A comma with no digits before it, as in "1,,2" or a leading comma, is
                    // skipped rather than adding a number.
                    if (!strBuildIt.isEmpty()) alHNos.add(Integer.valueOf(strBuildIt));
                    strBuildIt = "";
                }
                
            }

            // Add last bunch of of digits - or just the single digit.
            if (!strBuildIt.isEmpty()) alHNos.add(Integer.valueOf(strBuildIt));

            // Construct SQL.
            boolean blnDirty = false;
            for (int i = 0; i <= alHNos.size() - 1; i++) {
                if (blnDirty) strAnd = strAnd + " OR ";
                strAnd = strAnd + "JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = " + alHNos.get(i);
                blnDirty = true;
            }

            strAnd = strAnd + ") ";

        }
        catch (Exception ex) {
            // A digit run too large for an int makes Integer.valueOf throw; it is printed, and the
            // finally block returns the text built up to that point.
            System.err.println("Error at Search_Form.SearchForm.parseHexagramNumbers: " + ex);
        }

        finally {
            return strAnd;
        }
        
    }
    
    /**
     * Builds the bordered vertical box of text-option checkboxes. Title and Entry Text start
     * ticked and Tags starts unticked. Each checkbox reports to actionPerformed so the Search
     * button can be re-evaluated when it changes.
     */
    private Box createSearchTextOptions() {
        
        Box bx = Box.createVerticalBox();
        
        try {
            
            Border bor = BorderFactory.createLineBorder(Color.GRAY);
            bx.setBorder(bor);
                    
            lblSearchTextOptions = new JLabel("Search for text in:");
            chkTitleOption = new JCheckBox("Title");
            chkTagsOption = new JCheckBox("Tags");
            chkEntryTextOption = new JCheckBox("Entry Text");
            chkTitleOption.setSelected(true);
            chkTagsOption.setSelected(false);
            chkEntryTextOption.setSelected(true);
            chkTitleOption.addActionListener(this);
            chkTagsOption.addActionListener(this);
            chkEntryTextOption.addActionListener(this);
            
            bx.add(lblSearchTextOptions);
            bx.add(chkTitleOption);
            bx.add(chkTagsOption);
            bx.add(chkEntryTextOption);

        }
        catch (Exception ex) {
            System.err.println("Error at Search_Form.SearchForm.createSearchTextOptions: " + ex);
        }
        finally {
            return bx;
        }
        
    }
    
    /**
     * Enables Search only when at least one of the seven entry type checkboxes is ticked and at
     * least one text option is ticked. Any other mix disables it. It is public, so it can be
     * called from outside this class as well as from actionPerformed.
     */
    public void setSearchButtonEnabled()
    {
        
        try {

          // Search button is enabled only if an entry type and a search text option are selected.
          if ( ( 
                (panEntryType.getChkDream().isSelected()) || 
                (panEntryType.getChkGeneral().isSelected()) || 
                (panEntryType.getChkHTrans().isSelected()) ||      
                (panEntryType.getChkLTrans().isSelected()) || 
                (panEntryType.getChkLooseleaf().isSelected()) || 
                (panEntryType.getChkSynch().isSelected()) || 
                (panEntryType.getChkYjing().isSelected()) 
              )                                            && 
              (
                (chkTitleOption.isSelected()) || 
                (chkTagsOption.isSelected()) || 
                (chkEntryTextOption.isSelected() )
              )
             ) 
             {
              getBtnSearch().setEnabled(true);
            }
            else
             {
              getBtnSearch().setEnabled(false);
            }  
            
        } catch (Exception ex) {
            System.err.println("Error at Search_Form.EntryTypePanel.setSearchButtonEnabled: " + ex);  
        }
        
    }
    
    
    /**
     * When the window opens without a valid licence, the form hides itself, opens the licence
     * purchase prompt and tells the main screen to drop it. No search can be run before this
     * check.
     */
    @Override
    public void windowOpened(WindowEvent e)
    {
        if (!(gui.getLicenceManager().isValid())){
            setVisible(false);
            new DivertToLicencePurchase(gui.getLicenceManager(), 0);
            gui.killSearchForm();
        }
    }
        

    /**
     * Reports the close to the main screen; disposal itself comes from DISPOSE_ON_CLOSE set in the
     * constructor.
     */
    @Override
    public void windowClosing(WindowEvent e)
    {
        gui.killSearchForm();
    }


    /**
     * The remaining window events are required by WindowListener and need no handling here.
     */
    @Override
    public void windowClosed(WindowEvent e)
    {

    }

    
    @Override
    public void windowIconified(WindowEvent e)
    {

    }

  @Override
  public void windowDeiconified(WindowEvent e)
  {

  }

  @Override
  public void windowActivated(WindowEvent e)
  {

  }

  @Override
  public void windowDeactivated(WindowEvent e)
  {

  }
        
}
