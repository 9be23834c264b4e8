package MainScreen;

import TelvoRia.DataAccessClass;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Purpose: Multipurpose JPanel for accessing/displaying translations, either
 * hexagram or line.
 *
 */
public class YijingTranslationPanel extends JPanel implements ActionListener {
    /**
     * One panel serves either hexagram or line translations, picked by the constructor flag. Combo
     * index 0 is always a placeholder item.
     */
    private JComboBox cmbTranslator;
    private JButton btnAddNewTranslator;
    private JComboBox cmbHexagramNo;
    private JComboBox cmbLinePositions;
    private JTextField txfHTitleTranslation;
    MainScreenGui gui;
    private ArrayList<String[]> alTranslatorIndexRecord;
    boolean blnLineTranslation;
    /**
     * True while cmbHexagramNo items are being rebuilt. actionPerformed skips cmbHexagramNo events
     * during that time.
     */
    boolean blnPopulatingHCombo;
    boolean blnPopulatingLCombo;
    /**
     * When true, actionPerformed does not move tree entries, so outside code can set the
     * selections without side effects.
     */
    boolean blnExternalComboPopulation;
    int intComponentHeight;
    Font fntLarge, fntSmall;

    public YijingTranslationPanel(MainScreenGui guiIn, boolean blnLineTranslation) {
        // 1. Initialize global variables.
        this.gui = guiIn;
        this.blnLineTranslation = blnLineTranslation;
        blnPopulatingHCombo = false;
        blnPopulatingLCombo = false;
        blnExternalComboPopulation = false;

        // 2. Initialize local variables.
        initializeFonts();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();

        // 3. Add items to controls frame.
        this.setLayout(gb);
        // Translator Combo box
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.gridwidth = 1;
        createTranslatorComboBox();
        // Each call replaces alTranslatorIndexRecord, so the list from this call is the one whose
        // rows match cmbTranslator's items. Combo index n pairs with list index n - 1, because
        // index 0 is the placeholder.
        cmbTranslator = createTranslatorComboBox();
        cmbTranslator.addActionListener(this);
        this.add(cmbTranslator, gc);
        
        // Add New Transalator Button
        gc.gridx = 1;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        btnAddNewTranslator = new JButton("Add New");
        btnAddNewTranslator.addActionListener(this);
        this.add(btnAddNewTranslator, gc);

        // Hexagram No Combo Box
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 1;
        cmbHexagramNo = new JComboBox();
        // Stays disabled until populateHexagramComboBox enables it for a chosen translator.
        cmbHexagramNo.setEnabled(false);
        cmbHexagramNo.addItem(" - Select Hexagram - ");
        cmbHexagramNo.addActionListener(this);
        this.add(cmbHexagramNo, gc);

        // Hexagram Title Field
        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        txfHTitleTranslation = new JTextField();
        txfHTitleTranslation.setEnabled(false);
        this.add(txfHTitleTranslation, gc);

        // Line Position Combo Box
        if (blnLineTranslation) {
            gc.gridx = 0;
            gc.gridy = 3;
            gc.gridwidth = 1;
            cmbLinePositions = new JComboBox();
            cmbLinePositions.addActionListener(this);
            this.add(cmbLinePositions, gc);
        }

        // 4. Set sizing of controls.
        setSizing();
    }    // End YijingTranslationPanel()

    // initalizeFonts ----------------------------------------------------
    public void initializeFonts() {
        try {
            // Needs gui, so the constructor assigns it before this call.
            fntLarge = gui.getGuiSizing().getGuiLabelsFont();
            fntSmall = gui.fntEvenSmallerLabel;

            // Retrieve dimension based on selected font size
            String strFontSizeDescriptor = gui.getGuiSizing().getLabelSizeDescriptor();
            // A descriptor outside these five leaves intComponentHeight unchanged, which is 0 if
            // it was never set. A null descriptor throws and is caught after the fonts are
            // assigned.
            switch (strFontSizeDescriptor.toLowerCase()) {
                case "x-small":
                    intComponentHeight = 26;
                    break;
                case "small":
                    intComponentHeight = 28;
                    break;
                case "medium":
                    intComponentHeight = 30;
                    break;
                case "large":
                    intComponentHeight = 32;
                    break;
                case "x-large":
                    intComponentHeight = 34;
                    break;
                default:
                    break;
            }   // End switch

        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel.intitializeFonts: " + ex);
        }
    }    // End initalizeFonts ------------------------------------------------

    // setSizing ---------------------------------------------------------
    /**
     * Purpose; Set height (Y value) of controls to change according to the
     * setting of the Fonts
     */
    public void setSizing() {
        try {
            // All combo boxes and the title field share a width of 220. Their height follows the
            // label font size set in initializeFonts.
            Dimension dimComboBoxes = new Dimension(220, intComponentHeight);
            cmbTranslator.setPreferredSize(dimComboBoxes);
            cmbTranslator.setFont(fntLarge);
            btnAddNewTranslator.setFont(fntSmall);
            btnAddNewTranslator.setPreferredSize(new Dimension(100, intComponentHeight));
            cmbHexagramNo.setPreferredSize(dimComboBoxes);
            cmbHexagramNo.setFont(fntLarge);
            txfHTitleTranslation.setPreferredSize(dimComboBoxes);
            txfHTitleTranslation.setFont(fntLarge);
            // cmbLinePositions exists only in line-translation mode.
            if (cmbLinePositions != null) {
                cmbLinePositions.setPreferredSize(dimComboBoxes);
                cmbLinePositions.setFont(fntLarge);
            }
        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel.setSizing: " + ex);
        }   // End try/catch
    }    // End setSizing -----------------------------------------------------

    // createTranslatorComboBox -----------------------------------------
    /**
     * Purpose: Get the list of names from the table and put them into a combo
     * box. Also create an arraylist that will contain the name and the referring
     * table record number.
     */
    private JComboBox createTranslatorComboBox() {
        JComboBox cmbTranslator = new JComboBox();
        alTranslatorIndexRecord = new ArrayList(10);
        try {
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();

            // 1. Sql string for retrieving translators.
            cmbTranslator.addItem(" - Select Translator - ");
            String strSQL = "SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME "
                    + "FROM TBL_TRANSLATORS WHERE PRE_LOADED != TRUE AND RECYCLE_BIN = FALSE";
            String[][] strList = dac.retrieveData(strSQL);
            // This holds the last row index, so an empty result gives -1 and the loop does not
            // run.
            int intListLength = strList.length - 1;

            // 2. Add to arraylist
            for (int i = 0; i <= intListLength; i++) {
                // 1. Create fields for index record.
                String strTranslatorId;
                String strTranslatorName;
                // 2. Retrieve fields from list
                strTranslatorId = strList[i][0];
                // The display name is "surname, first name". The same text is stored in the index
                // record and shown in the combo.
                strTranslatorName = strList[i][1] + ", " + strList[i][2];
                // 3. Add fields to index record.
                String strIndexFields[] = new String[2];
                strIndexFields[0] = strTranslatorId;
                strIndexFields[1] = strTranslatorName;
                // 4. Add to translator arraylist.
                alTranslatorIndexRecord.add(strIndexFields);
                // 5. Add name field to combo box.
                cmbTranslator.addItem(strTranslatorName);
            }   // 3. Loop
            dac.shutdownNetworkServer();
        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel.createTranslatorComboBox: " + ex);
        }   // End try/catch
        // 4. Return combo box
        return cmbTranslator;
    }    // End createTranslatorComboBox --------------------------------------

    // getTranslatorIdFromIndex ----------------------------------------------
    /**
     * Purpose: Get the Id number from the selected index number and ArrayList.
     */
    private int getTranslatorIdFromIndex(int intIndexNo) {
        int intTranslatorId = -1;
        try {
            // 1. Create arraylist index record string
            // 2. Retrieve string from arraylist index value (minus 1 because the first
            // index row is blank)
            intIndexNo--;
            String strFields[] = this.alTranslatorIndexRecord.get(intIndexNo);
            // 3. Get id from string. (Index 0 = id)
            intTranslatorId = Integer.valueOf(strFields[0]);
        } catch (Exception ex) {
            System.out.println("Error at YijingTranslationPanel.getTranslatorIdFromIndex: " + ex);
        }
        return intTranslatorId;
    }   // getTranslatorIdFromIndex -----------------------------------------

    // populateHexagramComboBox ------------------------------------------
    /**
     * Purpose: Call up a list of hexagram numbers that have no translation by the
     * translatorId.
     */
    public void populateHexagramComboBox(int intTranslatorId) {
        // While the items are being rebuilt, actionPerformed ignores cmbHexagramNo events. The
        // finally block resets the flag even when the query fails.
        blnPopulatingHCombo = true;
        try {
            DataAccessClass dac = new DataAccessClass(gui);

            // 1. Check if translator has any hexagram translations.
            String strSQL
                    = "SELECT TBL_ENTRIES.ENTRY_ID_PK, "
                    + "TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK "
                    + "FROM TBL_ENTRIES  "
                    + "INNER JOIN TBL_HEXAGRAM_TRANSLATIONS "
                    + "ON TBL_ENTRIES.ENTRY_ID_PK = TBL_HEXAGRAM_TRANSLATIONS"
                    + ".ENTRY_ID_CROSS_REF  "
                    + "WHERE TBL_ENTRIES.RECYCLE_BIN = FALSE "
                    + "AND TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK = "
                    + intTranslatorId;
            String strAnyHexagrams[][] = dac.retrieveData(strSQL);
            cmbHexagramNo.removeAllItems();
            cmbHexagramNo.addItem(" - Select Hexagram - ");
            // A translator with no live hexagram translations is offered all 64 numbers. Otherwise
            // only numbers with no live translation by that translator are listed.
            if (!(strAnyHexagrams.length == 0)) {
                // 3a. Yes-> populate combo box with any missing hexagram numbers.
                strSQL = "SELECT HEXAGRAM_ID_PK "
                        + "FROM TBL_HEXAGRAMS "
                        + "WHERE HEXAGRAM_ID_PK NOT IN     "
                        + "(SELECT TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK "
                        + "      FROM TBL_HEXAGRAM_TRANSLATIONS "
                        + "      INNER JOIN TBL_ENTRIES "
                        + "         ON TBL_ENTRIES.ENTRY_ID_PK = "
                        + "         TBL_HEXAGRAM_TRANSLATIONS.ENTRY_ID_CROSS_REF "
                        + "      WHERE TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK "
                        + "=  " + intTranslatorId
                        + "      AND TBL_ENTRIES.RECYCLE_BIN = FALSE)";
                String[][] strHexagramList = dac.retrieveData(strSQL);
                // When every hexagram is already translated, only the placeholder stays and the
                // box is disabled.
                if (strHexagramList.length >= 1) {
                    cmbHexagramNo.setEnabled(true);
                    for (int i = 0; i <= (strHexagramList.length - 1); i++) {
                        cmbHexagramNo.addItem(strHexagramList[i][0]);
                    }   // 3a1. End for
                } else {
                    cmbHexagramNo.setEnabled(false);
                }   // 3a2. End if            
            } else {
                // 3b. No-> populate combo box with all sixty-four numbers.
                for (int i = 1; i <= 64; i++) {
                    cmbHexagramNo.addItem(String.valueOf(i));
                    cmbHexagramNo.setEnabled(true);
                }   // 3b1. End for -------------------
            }   // 3c.EndIf
        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel."
                    + "populateHexagramComboBox: " + ex);
        } finally {
            blnPopulatingHCombo = false;
        }   // End try/catch        
    }   // populateHexagramComboBox -----------------------------------------
    
    // populateLineComboBox ------------------------------------------
    /**
     * Purpose: Call up a list of line positions that have no translation by 
     * the translatorId, and return the array for use when populating the combo
     *  box.
     */
    public String[][] populateLineComboBox(int intTranslatorId, int intHexagramNo) {
        // Stays null if the query throws. Callers must handle a null return.
        String [][] strLineList = null;
        try {
            DataAccessClass dac = new DataAccessClass(gui);

            String strSQL
                    = "SELECT LINE_POSITION FROM TBL_LINES "
                    + "WHERE HEXAGRAM_ID_FK =  "+ intHexagramNo + "AND LINE_POSITION NOT IN  "
                    + "(SELECT TBL_LINES.LINE_POSITION  "
                    + "FROM TBL_LINES   "
                    + "INNER JOIN TBL_LINE_TRANSLATIONS  "
                    + "ON TBL_LINES.LINE_ID_PK =  "
                    + " TBL_LINE_TRANSLATIONS.LINE_ID_FK   "
                    + "WHERE TBL_LINES.HEXAGRAM_ID_FK =  " + intHexagramNo +"  "
                    + "AND TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK = " + intTranslatorId + " )";
            strLineList = dac.retrieveData(strSQL);
                // The box is enabled only while at least one position is still untranslated for
                // this hexagram and translator.
                if (strLineList.length >= 1) {
                    cmbLinePositions.setEnabled(true);
                } else {
                    cmbLinePositions.setEnabled(false);
                }   // 2a1. End if- 
        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel."
                    + "populateHexagramComboBox: " + ex);
        }   // End try/catch
        return strLineList;
    }   // populateLineComboBox -----------------------------------------

    // createLinePositions --------------------------------------------
    /**
     * Purpose: Create the list of line positions for the selected hexagram and
     * translator.
     */
    public void createLinePositions(int intTranslatorId, int intHexagramId) {
        // Suppresses cmbLinePositions handling in actionPerformed while items are added. The flag
        // is cleared in finally.
        blnPopulatingLCombo = true;
        // Null comes back if the query failed. strLineList.length then throws and the catch
        // handles it, so only the placeholder gets added.
        String [][] strLineList = populateLineComboBox(intTranslatorId, intHexagramId);
        try {
            // 2. Get missing line positions for hexagram
            cmbLinePositions.addItem(" - Select Line - ");
            for (int i = 0; i <= (strLineList.length - 1); i++) {
                // 3. Put into combo box
                int intLinePosition = Integer.valueOf(String.valueOf(strLineList[i][0]));
                // This mapping must match getLinePositionName and getLinePositionInteger, because
                // actionPerformed turns the shown text back into a number. 7 is "All Changing".
                // Any other value is dropped.
                switch (intLinePosition) {
                    case 1:
                        cmbLinePositions.addItem("Beginning");
                        break;
                    case 2:
                        cmbLinePositions.addItem("Second");
                        break;
                    case 3:
                        cmbLinePositions.addItem("Third");
                        break;
                    case 4:
                        cmbLinePositions.addItem("Fourth");
                        break;
                    case 5:
                        cmbLinePositions.addItem("Fifth");
                        break;
                    case 6:
                        cmbLinePositions.addItem("Top");
                        break;
                    case 7:
                        cmbLinePositions.addItem("All Changing");
                        break;
                    default:
                        break;
                }   // 4. End Switch
            }   // 5. End for
        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel.createLinePositionsComboBox: " + ex);
        } finally {
            blnPopulatingLCombo = false;
        }   // End try
    }   // End createLinePositions --------------------------------------

    // getLinePositionName ---------------------------------------------------
    /**
     * Purpose: Return the name of the line position in textual format.
     */
    public String getLinePositionName(int intLinePosition) {
        String strLinePositionName = "";
        try {
            // Values outside 1 to 7 return an empty string.
            switch (intLinePosition) {
                case 1:
                    strLinePositionName = "Beginning";
                    break;
                case 2:
                    strLinePositionName = "Second";
                    break;
                case 3:
                    strLinePositionName = "Third";
                    break;
                case 4:
                    strLinePositionName = "Fourth";
                    break;
                case 5:
                    strLinePositionName = "Fifth";
                    break;
                case 6:
                    strLinePositionName = "Top";
                    break;
                case 7:
                    strLinePositionName = "All Changing";
                    break;
                default:
                    break;
            }   // 2. End switch
        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel.getLinePositionName: " + ex);
        }   // End try
        return strLinePositionName;
    }   // End -----------------------------------------------------
    
    // getLinePositionInteger --------------------------------------------
    /**
     * Purpose: return the integer value of the text line position.
     */
    public int getLinePositionInteger(String strLinePosition) {
        int intLinePosition = -1;
        try {
            // Unknown text, including the line placeholder, returns -1. A null argument makes the
            // switch throw, which is caught, so -1 comes back as well.
            switch (strLinePosition) {
                case "Beginning":
                    intLinePosition = 1;
                    break;
                case "Second":
                    intLinePosition = 2;
                    break;
                case "Third":
                    intLinePosition = 3;
                    break;
                case "Fourth":
                    intLinePosition = 4;
                    break;
                case "Fifth":
                    intLinePosition = 5;
                    break;
                case "Top":
                    intLinePosition = 6;
                    break;
                case "All Changing":
                    intLinePosition = 7;
                    break;
                default:
                    break;
            }   // 2. End switch
        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel.getLinePositionIntger");
        }   // End try
        return intLinePosition;
    }   // getLinePositionInteger --------------------------------------------

    // getTranslatorRecordFromIndex -----------------------------------------
    /**
     * Purpose: Get the primary key (id) of the translator in the table for later
     * reference.
     */
    public int getTranslatorRecordFromIndex(int intTranslatorIndexValue) {
        // Behaves like getTranslatorIdFromIndex but reports errors on System.err.
        int intTranslatorId = -1;
        try {
            // 2. Subtract one from index value because first row is ""-
            String[] strTranslatorIndex = this.alTranslatorIndexRecord.get(intTranslatorIndexValue - 1);
            intTranslatorId = Integer.valueOf(strTranslatorIndex[0]);
        } catch (Exception ex) {
            System.err.println("Error at YijingTranslationPanel.getTranslatorRecordFromIndex: " + ex);
        }
        // 6. Return primary key (id) of translator.
        return intTranslatorId;
    }    // getTranslatorRecordFromIndex -----------------------------------------

    // getAlTranslatorIndexRecord ---------------------------------------
    /**
     * Purpose: Return the array list containing the id-name translator index.
     */
    public ArrayList<String[]> getAlTranslatorIndexRecord() {
        // Returns the field itself, so the caller and this panel share one list.
        return alTranslatorIndexRecord;
    }   // getAlTranslatorIndexRecord ---------------------------------------

    // getCmbTranslator ----------------------------------------------
    /**
     * Purpose: Return the cmbTranslator control.
     */
    public JComboBox getCmbTranslator() {
        return cmbTranslator;
    }   // getCmbTranslator ----------------------------------------------

    // getCmbHexagramNo ------------------------------------------------
    /**
     * Purpose: Return the cmbHexagramNo control.
     */
    public JComboBox getCmbHexagramNo() {
        return cmbHexagramNo;
    }   // getCmbHexagramNo

    // getTxfHTitleTranslation ----------------------------------------------
    /**
     * Purpose: Return the txfHTitleTranslation control.
     */
    public JTextField getTxfHTitleTranslation() {
        return txfHTitleTranslation;
    }   // getTxfHTitleTranslation -----------------------------------------

    // getCmbLinePositions ------------------------------------------------
    /**
     * Purpose: Return the cmbLinePositions control.
     */
    public JComboBox getCmbLinePositions() {
        // Null when the panel was built without line translation.
        return cmbLinePositions;
    }   // getCmbLinePositions ------------------------------------------------

    // getBtnAddNewTranslator ---------------------------------------------------
    /**
     * Purpose: Return the btnAddNewTranslator control.
     */
    public JButton getBtnAddNewTranslator() {
        return btnAddNewTranslator;
    }   // getBtnAddNewTranslator ---------------------------------------------------

    // actionPerformed -------------------------------------------------
    /**
     * Purpose: Handle when a combo box changes event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cmbTranslator) {
            try {
                // Switch buttons to right button mode.
                gui.mse.buttonPhase(2);

                // 1. Get selected index number.
                int intTranslatorIndex = cmbTranslator.getSelectedIndex();
                // Index 0 is the placeholder, so the hexagram list is not rebuilt when it is
                // chosen.
                if (intTranslatorIndex != 0) {
                    int intTranslatorId = getTranslatorIdFromIndex(intTranslatorIndex);
                    populateHexagramComboBox(intTranslatorId);
                }   // 2. EndIf -selectedIndex!=0
                // Only hexagram panels move the tree here, and not while outside code is setting
                // the selections. With the placeholder selected, the id passed is -1.
                if (!blnLineTranslation && !blnExternalComboPopulation) {
                    int intEntryId = gui.mse.getEntryId();
                    int intTranslatorId = getTranslatorIdFromIndex(cmbTranslator.getSelectedIndex());
                    gui.treEntries.moveHTransToParent(intEntryId, intTranslatorId);
                }   // 3. Endif blnLineTranslation & blnExternalComboPopulation

            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "Error getting translator id");
            }   // 4. End try/catch
        }   // 5. End if cmbTranslator
        // cmbHexagramNo
        if (e.getSource() == cmbHexagramNo && !blnPopulatingHCombo
                && !blnExternalComboPopulation && !blnLineTranslation) {
            try {
                int intEntryId = gui.mse.getEntryId();
                // The placeholder text is not numeric, so selecting it throws and ends in the
                // catch.
                int intHNo = Integer.valueOf(String.valueOf(cmbHexagramNo.getSelectedItem()));
                int intTranslatorId = getTranslatorIdFromIndex(cmbTranslator.getSelectedIndex());
                gui.treEntries.moveHTransToIndexPosition(intEntryId, intHNo, intTranslatorId);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "Error getting translator id");
            }   // 4. End try/catch
        }   // 5. End if cmbHexagramNo
        // Add New Translator
        if (e.getSource() == this.btnAddNewTranslator) {
            new TranslatorDialogForm(this.gui, true);
        }
        // cmbLinePositions
        if (e.getSource() == cmbLinePositions && !blnPopulatingLCombo
                && !blnExternalComboPopulation && blnLineTranslation) {
            try {
                int intEntryId = gui.mse.getEntryId();
                int intHNo = Integer.valueOf(String.valueOf(cmbHexagramNo.getSelectedItem()));
                int intTranslatorId = getTranslatorIdFromIndex(cmbTranslator.getSelectedIndex());
                // Text-to-number lookup. The placeholder becomes -1.
                int intLinePos = getLinePositionInteger(String.valueOf(cmbLinePositions.getSelectedItem()));
                gui.treEntries.moveLineTransToIndexPosition(intEntryId, intLinePos, intHNo, intTranslatorId);
            } catch (Exception ex) {
                System.err.println("Error at YijingTranslationPanel.ActionPerformed: " + ex);
            }   // 4. End try/catch
        }   // 5. End if cmbLinePositions
    }

    // getExternalComboPopulation -----------------------------------------------
    /**
     * Purpose: Return the value of blnExternalComboPopulation when called from
     * outside the class.
     */
    public boolean getExternalComboPopulation() {
        return blnExternalComboPopulation;
    }   // getExternalComboPopulation -----------------------------------------------

    // setExternalComboPopulation -----------------------------------------------
    /**
     * Purpose: Set the boolean value of blnExternalComboPopulation from outside
     * the class.
     */
    public void setExternalComboPopulation(boolean bln) {
        this.blnExternalComboPopulation = bln;
    }   // setExternalComboPopulation -----------------------------------------------
}
