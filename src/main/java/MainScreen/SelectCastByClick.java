package MainScreen;

import VelveVik.HexagramCalculationClass;

import TelvoRia.DataAccessClass;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * @ SelectCastByClick for  JChing
 *
 * Used by MainScreenGui to prompt the user to select a hexagram and changing lines to create a 'cast.' The
 * cast includes the primary hexagram and changing lines selected, and the relating hexagram, as calculated,
 */
public class SelectCastByClick extends JPanel implements ActionListener
{
    //== Properties ================================================================================================
    //                      The various members of the form.

    /** The label area for Hexagram No. and its combo selector */
    JLabel lblHexagramNo;
    /** The Hexagram selection combo box to allow the user to select a hexagram */
    JComboBox cmbHexagramSelector;
    /** Check box for the beginning line, if it is changing or not */
    JCheckBox chkBeginning;
    /** Check box for the second line, if it is changing or not */
    JCheckBox chkSecond;
    /** Check box for the third line, if it is changing or not */
    JCheckBox chkThird;
    /** Check box for the fourth line, if it is changing or not */
    JCheckBox chkFourth;
    /** Check box for the fifth line, if it is changing or not */
    JCheckBox chkFifth;
    /** Check box for the top line, if it is changing or not */
    JCheckBox chkTop;
    /** The area and label for Changing Lines, with checkboxes and labels for each line */
    JLabel lblLines, lblBeginning, lblSecond, lblThird, lblFourth, lblFifth, lblTop;
    /** The area and labels for the text fields holding the Primary and Relating Hexagram Nos. and Names */
    JLabel lblPrimary, lblRelating;
    /** The text fields holding the Primary and Relating Hexagram Nos. and Names */
    JTextField txfPrimaryHNo, txfRelatingHNo, txfPrimaryHName, txfRelatingHName;
    /** The Save button for saving the cast as a numbered journal entry */
    JButton btnSave;
    /** The Clear button allows the user to clear the form */
    JButton btnClear;
    /** The Back button allows the user to go back to the menu starting a new screen */
    JButton btnBack;
    /** Dimensions for the various components on the screen */
    Dimension dimHSelector, dimHNos, dimHNames, dimSaveClear, dimBack;

    //If a line is selected as changing, value will be true. Initial values all false.
    /** The changing lines for the cast, an array of boolean values, true if the line is changing, false otherwise */
    boolean [] blnChangingLines = new boolean[6];

    /** The gui for this process */
    MainScreenGui gui;

    //== Public Methods ===========================================================================================

    /**
     * Create a form for selecting a hexagram and lines, to perform a cast based on this selection.
     * Primary and Relating hexagram Nos., and their names, are calculated based on the selection.
     * Primary is straightforward but Relating is calculated by changing the lines selected as changing.
     * Form provides a list of Primary hexagram Nos. and check boxes for changing lines.
     */
    public SelectCastByClick( MainScreenGui guiIn )
    {
        gui = guiIn; //Set MainScreenGui passed.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout( gb );
        // gui must be set before this call, because the sizing descriptor is read from it. The
        // dimensions it computes are only applied by setSizing at the end of the constructor.
        initializeSizing(); //computes the component dimensions from the selected label size.
        
        //ROW 0 - Hexagram selector and label for the User to select the Primary hexagram based on displayed Nos.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets( 0, 0, 15, 10 );
        lblHexagramNo = new JLabel( "Hexagram No." );
        add( lblHexagramNo, gbc  );
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 0, 0, 15, 0 );
        // The combo box object is created inside this call, so it must run before any use of
        // cmbHexagramSelector below.
        createHexagramSelector();
        // Index 0 holds the "-" placeholder, meaning no hexagram is chosen. Every check of
        // getSelectedIndex() != 0 in this class depends on it staying first. Any other item must
        // parse as an int in getHexagramSelections.
        cmbHexagramSelector.insertItemAt( "-", 0 );
        cmbHexagramSelector.setSelectedIndex( 0 );
        // The listener is added only after the placeholder is selected, so building the form
        // raises no selection event.
        cmbHexagramSelector.addActionListener( this );
        add( cmbHexagramSelector , gbc );
        
        //ROW 1 - Changing Lines label and check boxes for the User to enter each changing line.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets( 0,0,0, 10 );
        gbc.anchor = GridBagConstraints.EAST;
        lblLines = new JLabel( "Changing Lines" );
        add( lblLines, gbc );
        
        //ROWS 1 - 6 are check boxes for each line, with associated labels
        gbc.gridx = 1;
        // Rows count downwards from the Top line at row 1 to the Beginning line at row 6. The
        // hexagram is drawn from the bottom up, while the action commands still number the lines 1
        // (Beginning) to 6 (Top).
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.insets = new Insets( 0,0,0, 3 );
        gbc.anchor = GridBagConstraints.WEST;
        chkBeginning = new JCheckBox();
        chkBeginning.addActionListener( this );
        // actionPerformed routes every check box by the "Changing Line" prefix of this command.
        // Renaming it would stop the Relating hexagram from updating.
        chkBeginning.setActionCommand( "Changing Line 1" );
        add( chkBeginning, gbc );
        
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        lblBeginning = new JLabel( "Beginning" );
        add( lblBeginning, gbc );
        
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        chkSecond = new JCheckBox();
        chkSecond.addActionListener( this );
        chkSecond.setActionCommand( "Changing Line 2" );
        add( chkSecond, gbc );
        
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        lblSecond = new JLabel( "Second" );
        add( lblSecond, gbc );
        
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        chkThird = new JCheckBox();
        chkThird.addActionListener( this );
        chkThird.setActionCommand( "Changing Line 3" );
        add( chkThird, gbc );
        
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        lblThird = new JLabel( "Third" );
        add( lblThird, gbc );
        
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        chkFourth = new JCheckBox();
        chkFourth.addActionListener( this );
        chkFourth.setActionCommand( "Changing Line 4" );
        add( chkFourth, gbc );
        
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        lblFourth = new JLabel( "Fourth" );
        add( lblFourth, gbc );
        
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        chkFifth = new JCheckBox();
        chkFifth.addActionListener( this );
        chkFifth.setActionCommand( "Changing Line 5" );
        add( chkFifth, gbc );
        
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        lblFifth = new JLabel( "Fifth" );
        add( lblFifth, gbc );
        
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        chkTop = new JCheckBox();
        chkTop.addActionListener( this );
        chkTop.setActionCommand( "Changing Line 6" );
        add( chkTop, gbc );
        
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        lblTop = new JLabel( "Top" );
        add( lblTop, gbc );
        
        //ROW 7 Primary hexagram No., and Name.
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets( 15, 0, 0, 10 );
        lblPrimary = new JLabel( "Primary" );
        add( lblPrimary, gbc );
        
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.insets = new Insets( 15, 0, 0, 5 );
        gbc.anchor = GridBagConstraints.WEST;
        txfPrimaryHNo = new JTextField();
        txfPrimaryHNo.setEditable( false );
        txfPrimaryHNo.setFocusable( false );
        add( txfPrimaryHNo, gbc );
        
        gbc.gridx = 2;
        gbc.gridy = 7;
        gbc.gridwidth = 2;
        gbc.insets = new Insets( 15, 0, 0, 0 );
        // gbc is shared by every add, so this fill stays in effect until it is reset for the
        // Relating label.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        txfPrimaryHName = new JTextField();
        txfPrimaryHName.setFocusable( false );
        txfPrimaryHName.setEditable( false );
        add( txfPrimaryHName, gbc );
        
        //ROW 8 - Relating hexagram labels and fields to display the caluclated relating hexagram.
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        // This resets the HORIZONTAL fill left from the Primary name field, so the label is not
        // stretched.
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 0, 0, 0, 10 );
        lblRelating = new JLabel( "Relating" );
        add( lblRelating, gbc );
        
        gbc.gridx = 1;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 0, 0, 0, 5 );
        txfRelatingHNo = new JTextField();
        txfRelatingHNo.setEditable( false );
        txfRelatingHNo.setFocusable( false );
        add( txfRelatingHNo, gbc );
        
        gbc.gridx = 2;
        gbc.gridy = 8;
        gbc.gridwidth = 2;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        gbc.fill = GridBagConstraints.HORIZONTAL;
        txfRelatingHName = new JTextField();
        txfRelatingHName.setFocusable( false );
        txfRelatingHName.setEditable( false );
        add( txfRelatingHName, gbc );
        
        //ROW 9 - Row with Save and Clear buttons.
        gbc.gridx = 2;
        gbc.gridy = 9;
        gbc.gridwidth = 1;
        gbc.insets = new Insets( 15, 0, 0, 5 );
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Buttons use their text as the action command, and actionPerformed matches "Save",
        // "Clear" and "Back to Menu" exactly. Changing a label changes its routing.
        btnSave = new JButton( "Save" );
        btnSave.setEnabled( false );
        btnSave.addActionListener( this );
        add( btnSave, gbc );

        gbc.gridx = 3;
        gbc.gridy = 9;
        gbc.gridwidth = 1;
        gbc.insets = new Insets( 15, 0, 0, 5 );
        // EAST replaces the WEST anchor still held from the Relating fields. The Back button below
        // keeps it.
        gbc.anchor = GridBagConstraints.EAST;
        btnClear = new JButton( "Clear" );
        btnClear.setEnabled( false );
        btnClear.addActionListener( this );
        add( btnClear, gbc );
    
        //ROW 10 - Row with Back button to cancel this process panel and return to menu.
        gbc.gridx = 2;
        gbc.gridy = 10;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        btnBack = new JButton( "Back to Menu" );
        btnBack.setFont( new Font(Font.SANS_SERIF, Font.PLAIN, 8));
        btnBack.addActionListener( this );
        add( btnBack, gbc );
        // This runs after every component exists, because it sizes and sets fonts on all of them
        // in one try block.
        setSizing();
    } //End SelectCastByClick() Constructor

    /**
     * initializeSizing()  *****************************************************************************************
     * The method initializeSizing() gets the label size descriptor from the GuiSizing class, then sets the
     * dimensions for the various components accordingly.
     */
    public void initializeSizing()
    {
        int intTextBoxHeight, intTextBoxWidth, intSmallTextBoxWidth, intButtonWidth, intButtonHeight;
        try
        {
            // Calculate standard textbox size for now, to fine-tune once positioned
            switch( gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase() )
            {
                case "x-small":
                    intTextBoxHeight = 26;
                    intTextBoxWidth = 140;
                    intSmallTextBoxWidth = 50;
                    intButtonWidth = 70;
                    intButtonHeight = 30;
                    break;
                case "small":
                    intTextBoxHeight = 28;
                    intTextBoxWidth = 140;
                    intSmallTextBoxWidth = 50;
                    intButtonWidth = 70;
                    intButtonHeight = 30;
                    break;
                case "medium":
                    intTextBoxHeight = 32;
                    intTextBoxWidth = 140;
                    intSmallTextBoxWidth = 53;
                    intButtonWidth = 70;
                    intButtonHeight = 30;
                    break;
                case "large":
                    intTextBoxHeight = 34;
                    intTextBoxWidth = 140;
                    intSmallTextBoxWidth = 53;
                    intButtonWidth = 70;
                    intButtonHeight = 30;
                    break;
                case "x-large":
                    intTextBoxHeight = 36;
                    intTextBoxWidth = 140;
                    intSmallTextBoxWidth = 55;
                    intButtonWidth = 70;
                    intButtonHeight = 30;
                    break;
                default:
                    intTextBoxHeight = 25;
                    intTextBoxWidth = 140;
                    intSmallTextBoxWidth = 50;
                    intButtonWidth = 70;
                    intButtonHeight = 30;
                    break;
            }
            //Set the dimension for each type of component, passed to sizing method under setSizing().
            dimHSelector = new Dimension( intSmallTextBoxWidth, intTextBoxHeight );
            // The number fields are 20 pixels narrower than the selector. For "medium", dimHNos is
            // 33 by 32 and dimHNames is 120 by 32.
            dimHNos = new Dimension( intSmallTextBoxWidth - 20, intTextBoxHeight );
            dimHNames = new Dimension( intTextBoxWidth - 20, intTextBoxHeight );
            dimSaveClear = new Dimension( intButtonWidth, intButtonHeight );
            // The Back button spans two columns, so it takes the full text box width rather than
            // the button width.
            dimBack = new Dimension( intTextBoxWidth, intButtonHeight );
       }
       catch( Exception ex )
       {
            System.err.println( "Error at SelectEntryByClick.initializeSizing: " + ex );
       }
    } //End initializeSizing()
    
    /**
     * setSizing()  **********************************************************************************
     * Walks through the various components and sets their dimensions and fonts.
     */
    public void setSizing()
    {
        Font fntLabels, fntSmallerLabel;
        try
        {
            // Both fonts are read before any component is touched. If either lookup throws, no
            // sizes or fonts are applied.
            fntLabels = gui.getGuiSizing().getGuiLabelsFont();
            fntSmallerLabel = gui.getSmallerLabelFont();
            cmbHexagramSelector.setPreferredSize( dimHSelector );
            cmbHexagramSelector.setMinimumSize( dimHSelector );
            txfPrimaryHNo.setPreferredSize( dimHNos );
            txfPrimaryHNo.setMinimumSize( dimHNos );
            txfPrimaryHName.setPreferredSize( dimHNames );
            txfPrimaryHName.setMinimumSize( dimHNames );
            txfRelatingHNo.setPreferredSize( dimHNos );
            txfRelatingHNo.setMinimumSize( dimHNos );
            txfRelatingHName.setPreferredSize( dimHNames );
            txfRelatingHName.setMinimumSize( dimHNames );
            btnSave.setPreferredSize( dimSaveClear );
            btnClear.setPreferredSize( dimSaveClear );
            btnBack.setPreferredSize( dimBack );

            lblHexagramNo.setFont( fntLabels );
            cmbHexagramSelector.setFont( fntLabels );
            lblLines.setFont( fntLabels );
            lblBeginning.setFont( fntSmallerLabel );
            lblSecond.setFont( fntSmallerLabel );
            lblThird.setFont( fntSmallerLabel );
            lblFourth.setFont( fntSmallerLabel );
            lblFifth.setFont( fntSmallerLabel );
            lblTop.setFont( fntSmallerLabel );
            lblPrimary.setFont( fntSmallerLabel );
            txfPrimaryHNo.setFont( fntSmallerLabel );
            txfPrimaryHName.setFont( fntSmallerLabel );
            lblRelating.setFont( fntSmallerLabel );
            txfRelatingHNo.setFont( fntSmallerLabel );
            txfRelatingHName.setFont( fntSmallerLabel );
            btnSave.setFont( fntSmallerLabel );
            btnClear.setFont( fntSmallerLabel );
            btnBack.setFont( fntSmallerLabel );
        }
        catch( Exception ex )
        {
            System.err.println( "Error at SelectCastByClick.setFontSizing: " + ex );
        }
    } //End setSizing()


    //== Private Methods ===========================================================================================

    /** createHexagramSelector() ******************************************************************
     * Method to populate the Hexagram number combo box with a list of available hexagram numbers by ID
     * number, for the user to select from.
     */
    private void createHexagramSelector()
    {
        try
        {
            DataAccessClass dac = new DataAccessClass( gui );
            String strSQL = "SELECT TBL_HEXAGRAMS.HEXAGRAM_ID_PK FROM TBL_HEXAGRAMS";
            // The network server is started only for this query and shut down again once the list
            // is built.
            dac.startNetworkServer();
            // The items are whatever retrieveComboList returns for the HEXAGRAM_ID_PK column. They
            // must be Strings of digits for the cast and parse in getHexagramSelections.
            cmbHexagramSelector = new JComboBox<>( dac.retrieveComboList( strSQL ));
            dac.shutdownNetworkServer();
        }
        catch( Exception ex )
        {
            System.err.println( "Error at SelectCastByClick.createHexagramSelector: " + ex );
        }
    }

    /** getHexagramSelections() ******************************************************************************************
     * Fills the text fields with the selected Primary hexagram No. and Name. Using this, and the change selections,
     * calculates and displays the Relating hexagram No. and Name, if it is different from the Primary.
     */
    private void getHexagramSelections()
    {
        //Instantiate the hexagram calculator for performing numeric operations
        HexagramCalculationClass hcc = new HexagramCalculationClass( gui );
        try
        {
            //Fill the Primary fields with the information picked by the user on the form.
            int intHexagramNo = Integer.valueOf( (String)cmbHexagramSelector.getSelectedItem());
            txfPrimaryHNo.setText( String.valueOf(intHexagramNo) );  //Convert the int value to a String
            txfPrimaryHName.setText( hcc.getHexagramNameTranslation( intHexagramNo ));

            //Determine which hexagram is/might be relating by using the Change lines method
            int intRelatingHNo = hcc.getRelatingHexagram( intHexagramNo, blnChangingLines );
            //If the hexagram returned is different, use it, otherwise leave fields blank.
            if (intRelatingHNo != intHexagramNo) {
                txfRelatingHNo.setText(String.valueOf(intRelatingHNo) ); //Convert the int value to a String
                txfRelatingHName.setText(hcc.getHexagramNameTranslation(intRelatingHNo) );
            }
            else
            {
                txfRelatingHNo.setText("");
                txfRelatingHName.setText("");
            }
        }
        catch( Exception ex )
        {
            System.err.println("Error at SelectCastByClick.getHexagramSelections: " + ex );
        }

    } //End getHexagramSelections ( )

    /**
     * setChangingLines()  ********************************************************************************
     * Sets various boolean values in the array blnChangingLine according to whether the user marked a line
     * as changing or not.
     */
    private void setChangingLines()
    {
        try
        {
            // Index 0 is the Beginning (bottom) line and index 5 is the Top line. saveCast and
            // HexagramCalculationClass both read the array in this order.
            if( chkBeginning.isSelected() )
                blnChangingLines[0] = true;
            else
                blnChangingLines[0] = false;

            if( chkSecond.isSelected() )
                blnChangingLines[1] = true;
            else
                blnChangingLines[1] = false;

            if( chkThird.isSelected() )
                blnChangingLines[2] = true;
            else
                blnChangingLines[2] = false;

            if( chkFourth.isSelected() )
                blnChangingLines[3] = true;
            else
                blnChangingLines[3] = false;

            if( chkFifth.isSelected() )
                blnChangingLines[4] = true;
            else
                blnChangingLines[4] = false;

            if( chkTop.isSelected() )
                blnChangingLines[5] = true;
            else
                blnChangingLines[5] = false;

        }
        catch( Exception ex )
        {
            System.err.println("Error at SelectCastByClick.setChangingLines: " + ex );
        }

    } //End setChangingLines()

    /**
     * saveCast()  ****************************************************************************************
     * Saves the entry, then the primary hexagram with its changing lines and tag, and the relating,
     * pattern of change, nuclear, contrasting, opposite and steps of change hexagrams.
     */
    private void saveCast()
    {
        // All inserts share one try block. If one throws, the rest of the inserts and the reload
        // of the entry are skipped.
        try
        {
            //Instantiate the hexagram calculator class
            HexagramCalculationClass hcc = new HexagramCalculationClass( gui );
            //Save the entry first to obtain its id.
            gui.cmbType.setSelectedItem( "Yijing Reading" ); //the cast makes the entry a reading
            gui.mse.saveEntry();
            // Every row inserted below is keyed on this id, so the entry must be saved before any
            // of them.
            int intEntryId = gui.mse.getEntryId();
            if( intEntryId == 0 ) return; //the entry failed its checks and was not saved

            //first to identify the hexagram pattern and if it is Using Nines or Sixes
            int intPrimaryHNo = Integer.valueOf(txfPrimaryHNo.getText());
            boolean blnBeginning = blnChangingLines[0];
            boolean blnSecond = blnChangingLines[1];
            boolean blnThird = blnChangingLines[2];
            boolean blnFourth = blnChangingLines[3];
            boolean blnFifth = blnChangingLines[4];
            boolean blnTop = blnChangingLines[5];
            boolean blnUsingNines = false;
            boolean blnUsingSixes = false;
            // The flags are only set for hexagram 1 or 2 with all six lines changing. In every
            // other case both stay false, and at most one can be true.
            if( intPrimaryHNo == 1 && (blnBeginning && blnSecond && blnThird && blnFourth && blnFifth && blnTop) )
                blnUsingNines = true;
            if( intPrimaryHNo == 2 && (blnBeginning && blnSecond && blnThird && blnFourth && blnFifth && blnTop) )
                blnUsingSixes = true;

            //then  Save the Primary hexagram's No. and change lines to the database.
            DataAccessClass dac = new DataAccessClass(gui);
            // The boolean values are concatenated as the text true or false. The line columns are
            // written in array order, index 0 (Beginning) to index 5 (Top).
            dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, USING_NINES, USING_SIXES) " +
                    "VALUES (" + intEntryId + ", " + intPrimaryHNo + ", " + "'PRIMARY', " + blnBeginning + ", " + blnSecond + ", " + blnThird + ", " + blnFourth + " ," + blnFifth + ", " + blnTop + ", " + blnUsingNines + ", " + blnUsingSixes + ")");
            //then  add to the journal tags an automated tag for the hexagram, of the form "# hexagram 26", and use it as the TAG_NAME_FK
            dac.runSQL( "INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (" + intEntryId + ", '# hexagram " + intPrimaryHNo + "')" );
            //if this is a changing hexagram, enter it in the READINGS_HEXAGRAMS junction table with relationship
            //to the Primary in the journal as TYPE 'RELATING'
            if (hcc.isUnchanging(blnChangingLines) == false) {
                int intRelatingHNo = hcc.getRelatingHexagram(intPrimaryHNo, blnChangingLines);
                dac.runSQL( "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) " +
                                    "VALUES (" + intEntryId + ", " + intRelatingHNo + ", " + "'RELATING')" );
            }
            //then to save the pattern of change, both yin and yang together
            int intYinPatternOfChange = hcc.getYinPatternOfChange( blnChangingLines );
            // Both pattern-of-change rows are written for every cast, including one with no
            // changing lines.
            dac.runSQL( "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (" + intEntryId + ", " + intYinPatternOfChange + ", 'YIN_PATTERN_OF_CHANGE')" );
            int intYangPatternOfChange = hcc.getYangPatternOfChange( blnChangingLines );
            dac.runSQL( "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (" + intEntryId + ", " + intYangPatternOfChange + ", 'YANG_PATTERN_OF_CHANGE')" );

            //then Nuclear Hexagram
            int intNuclearHexagram = hcc.getNuclearHexagram( intPrimaryHNo );
            String strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", " + intNuclearHexagram + ", 'NUCLEAR')";
            dac.runSQL(strSQL);

            //then Contrasting Hexagram
            int intConstrastingHexagram = hcc.getContrastingHexagram( intPrimaryHNo );
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", " + intConstrastingHexagram + ", 'CONTRASTING')";
            dac.runSQL(strSQL);

            //then Opposite Hexagram
            int intOppositeHexagram = hcc.getOppositeHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", " + intOppositeHexagram + ", 'OPPOSITE')";
            dac.runSQL(strSQL);

            //then calculate each hexagram on the Steps of Change chart, starting with the converted lines
            //and working right and up the page.
            ArrayList<Integer> intStepsOfChange = hcc.calculateStepsOfChange( hcc.getDecimalLineValues( intPrimaryHNo, blnChangingLines ));
            //Spin through the list of steps and save each step as an individual STEPS_OF_CHANGE record.
            for( int i = 0; i <= intStepsOfChange.size()-1; i++ )
            {
                strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", " + intStepsOfChange.get( i ) + ", 'STEPS_OF_CHANGE')";
                dac.runSQL( strSQL );
            }

            dac.shutdownNetworkServer();
            // The reload runs only after the last insert, so the displayed entry includes every
            // row written above.
            gui.mse.getEntryRecord( intEntryId ); //Call to load local properties and display them

        }
        catch( Exception ex )
        {
            System.err.println("Error at SelectCastByClick.saveCast: " + ex );
        }

    } //End saveCast()

    //== Listener methods ===========================================================================================

    /** Listens for events in the lower panel and switches accordingly */
    @Override
    public void actionPerformed( ActionEvent e )
    {
        //The user has selected a hexagram showing its Primary hexagram. The change lines define the Relating
        //hexagram. If an Unchanging hexagram is selected, there is no Relating.
        if (e.getSource() == cmbHexagramSelector) {
            if (cmbHexagramSelector.getSelectedIndex() != 0 )
            {
                getHexagramSelections();   //fills Primary and Relating fields according to selections.
                // Save is enabled only while a hexagram is chosen, because saveCast parses
                // txfPrimaryHNo and needs it filled.
                btnSave.setEnabled( true );
            }
            else
            {
                txfPrimaryHNo.setText("");
                txfPrimaryHName.setText("");
                txfRelatingHNo.setText("");
                txfRelatingHName.setText("");
                btnSave.setEnabled( false );
            }
            setClearEnableds();
        }
        //The user has marked a change line. If no hexagram is yet specified,
        //set the change lines and blank the Relating fields. If one is specified, calculate the Relating hexagram
        // based on the selections, or blank it out if no change lines.
        if( e.getActionCommand().startsWith( "Changing Line" ))
        {
            // The array must be refreshed before getHexagramSelections, because the Relating
            // hexagram is computed from blnChangingLines rather than from the boxes directly.
            setChangingLines(); //sets the changing lines to True or False based on selections.
            if (cmbHexagramSelector.getSelectedIndex() != 0) {
                getHexagramSelections();
            }
            else {
                // The Primary fields are already blank whenever index 0 is selected, so only the
                // Relating fields need clearing here.
                txfRelatingHNo.setText("");
                txfRelatingHName.setText("");
            }
            setClearEnableds();
        }
        //Save button has been clicked. Save the entry as a numbered journal record, as well as its associated
        //changes, chanalyses, steps, etc.as another table with appropriate type designation information.
        if( e.getActionCommand().equals( "Save" ))
        {
            saveCast(); //Calculate the steps, chanalyses, etc., and save to journal database.
        }
        //User has clicked the Clear button. Reset the form selections.
        if( e.getActionCommand().equals( "Clear" ))
        {
            clearForm( ); //Clears selections on form
        }
        //User has cancelled this method's screen with Back button. Return to new entry layer.
        if( e.getActionCommand().equals( "Back to Menu" ))
        {
            //Replace this layer of the tabbed pane with the hidden previous layer
            gui.tpanRH.removeAll(); //Turns off current screen for selecting a method
            //Re-add the starting Create New Entries screen for the journal.
            gui.tpanRH.add("Create New Cast", gui.createEntryMethodPanel( ));
            gui.tpanRH.add("Tag Database List", gui.panTagList );
            gui.tpanRH.add("Tag Cloud", gui.panTagCloudPanel);
        }
    }
    /**
     * setClearEnableds()  *********************************************************************
     * Sets the Clear button enabled if any choices are made. If none, disabled.
     */
    private void setClearEnableds( )
    {
        try
        {
            // Index 0 is the placeholder, so a chosen hexagram or any ticked box enables Clear.
            if( cmbHexagramSelector.getSelectedIndex() != 0 ||
                chkBeginning.isSelected() ||
                    chkSecond.isSelected() ||
                    chkThird.isSelected() ||
                    chkFourth.isSelected() ||
                    chkFifth.isSelected() ||
                    chkTop.isSelected() )
            {
                btnClear.setEnabled( true );
            }
            else
            {
                btnClear.setEnabled( false );
            }
        }
        catch( Exception ex )
        {
            System.err.println( "Error at SelectCastByClick.setClearEnableds: " + ex );
        }
    } //End setClearEnableds()

    /**
     * clearForm()  ****************************************************************************
     * Clears all selections made on the form back to a default zero state. Disables the Clear button
     * upon cleared.
     */
    private void clearForm( )
    {
        try
        {
            // Changing the combo box selection raises an action event at once, so the combo branch
            // of actionPerformed runs here. It blanks the Primary and Relating fields and disables
            // Save. Its call to setClearEnableds still sees the boxes ticked, which is why Clear
            // is disabled again at the end of this method.
            cmbHexagramSelector.setSelectedIndex( 0 );
            chkBeginning.setSelected( false );
            chkSecond.setSelected( false );
            chkThird.setSelected( false );
            chkFourth.setSelected( false );
            chkFifth.setSelected( false );
            chkTop.setSelected( false );
            //setSelected fires no action event, so reset the changing lines here
            setChangingLines();
            // This must come after the boxes are unticked. The combo box event raised by the reset
            // above may already have re-enabled Clear while any box was still selected.
            btnClear.setEnabled( false );
        }
        catch( Exception ex )
        {
            System.err.println( "Error at SelectCastByClick.clearForm: " + ex );
        }
    } //End clearForm()

} //End SelectCastByClick class
