/*
 * Loads the journal's default text styles (a size descriptor, a font name and a bold-title flag)
 * from settings row 1, and turns them into fonts and component dimensions. It also builds a panel
 * for changing them. The constructor reads the row and builds the fonts. createDisplaySizingPanel
 * builds three combo boxes plus Save and Cancel buttons, which start disabled and are enabled by a
 * user change. Save writes the combo values back to the table and rebuilds the fonts. It then has
 * the main screen, this panel and the dialogs reached through the settings dialog reapply sizing.
 * Cancel reselects the values held in the fields.
 */
package global;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class GuiSizing implements ActionListener {
    //Contains method for sizing the gui labels and text fields
    String strLabelSize, strLabelFont;
    /**
     * Title font weight. Boolean.valueOf makes it true only when the stored text is "true" in any
     * letter case.
     */
    boolean blnTitleBold;
    /**
     * Built from the three settings by createSizingFonts. The title font is two points larger than
     * the other two.
     */
    Font fntGuiLabels, fntTableText, fntTitle;
    JComboBox cmbLabelSizing, cmbLabelFont, cmbTitleBold;
    JButton btnSaveDefaults, btnCancel;
    /**
     * Raised while populateComboBoxes selects items, so the action events those selections fire do
     * not enable Save and Cancel.
     */
    boolean blnPopulatingComboBoxes;
    MainScreenGui gui;
    /**
     * These references are set in createDisplaySizingPanel, and the Save branch of actionPerformed
     * calls setSizing on them, so the panel has to be built before Save is handled.
     */
    TextFormattingClass.DefaultStyleAttributes dsaRef;
    JournalSettingsDialog jsdRef;
    PasswordProtectionClass ppcRef;
    JLabel lblInfo, lblLabelSizing, lblLabelFont, lblTitleBold;
    /**
     * fntLabels is this object's label font. fntValues comes from the main screen's smaller label
     * font and styles the combo text, the buttons and, two points larger, the info label.
     */
    Font fntLabels, fntValues;
    /**
     * Component height and button width, chosen by initializeSizing from the size descriptor.
     */
    private int intCompHeight, intButtonWidth;
    /**
     * Derived in initializeSizing. dimComboSize must already exist when createDisplaySizingPanel
     * sets the bold combo's preferred size.
     */
    Dimension dimComboSize, dimButton, dimTestEntryTextBox;
    
    /**
     * The settings are read before the fonts are built, because createSizingFonts derives every
     * font from the fields that getSizingData fills.
     */
    public GuiSizing (MainScreenGui guiIn) {
        gui = guiIn;
        blnPopulatingComboBoxes = false;
        getSizingData();
        createSizingFonts();
    }
    
    /**
     * Builds the settings panel for the given dialog, and order matters. initializeSizing supplies
     * the dimensions used during layout, populateComboBoxes needs the combos to exist, and
     * setSizing runs last because it touches every label, combo and button. Any exception is
     * printed, and the finally block still returns the panel, even if it is only partly filled.
     */
    public JPanel createDisplaySizingPanel(JournalSettingsDialog jsdIn) {
        jsdRef = jsdIn;
        dsaRef = jsdRef.dsa;
        ppcRef = jsdRef.gui.getPasswordProtectionClass();
        JPanel panDisplaySizing = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        panDisplaySizing.setLayout(gb);
        
        initializeSizing(); //Initialize fonts and controls
        //Add some useful borders to the panel
        Border bor = BorderFactory.createLineBorder(Color.gray);
        panDisplaySizing.setBorder(bor);
        
        try {
            //Create and add components to the panel
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridwidth = 2;
            gc.insets = new Insets(0, 0, 30, 0);
            gc.anchor = GridBagConstraints.WEST;
            lblInfo = new JLabel("<html>Set the default text styles for <br/>menus, lists and form labels etc.</html>");
            panDisplaySizing.add(lblInfo, gc);
            
            //X Small=10, Small=12, Medium=14, Large=16, X Large=18
            gc.gridx = 0;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.insets = new Insets(0,0,5,0);
            lblLabelSizing = new JLabel("Sizing: ");
            panDisplaySizing.add(lblLabelSizing, gc);
            gc.gridx = 1;
            gc.gridy = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            // These display strings match what getFormFriendlyLabelSizing returns, so the saved
            // size can be reselected by populateComboBoxes.
            String[] strLabelSizeOptions = {"X-Small", "Small", "Medium", "Large", "X-Large"};
            cmbLabelSizing = new JComboBox(strLabelSizeOptions);
            cmbLabelSizing.setActionCommand("COMBO_VALUE_CHANGE");
            cmbLabelSizing.addActionListener(this);
            panDisplaySizing.add(cmbLabelSizing, gc);
            
            //ComboBox for the label font
            gc.gridx = 0;
            gc.gridy = 2;
            gc.gridwidth = 1;
            gc.insets = new Insets(0,0,5,0);
            lblLabelFont = new JLabel("Font: ");
            panDisplaySizing.add(lblLabelFont, gc);
            gc.gridx = 1;
            gc.gridy = 2;
            // saveDefaults stores the chosen text as shown. getFontFriendlyName maps it back
            // case-insensitively, e.g. "comic sans ms" becomes "Comic Sans MS".
            String[] strLabelFontOptions = {"SansSerif", "Serif", "Andalus", "Calibri", "Comic Sans MS"};
            cmbLabelFont = new JComboBox(strLabelFontOptions);
            cmbLabelFont.setActionCommand("COMBO_VALUE_CHANGE");
            cmbLabelFont.addActionListener(this);
            panDisplaySizing.add(cmbLabelFont, gc);
            
            //ComboBox for bold entry title
            gc.gridx = 0;
            gc.gridy = 3;
            gc.gridwidth = 1;
            gc.insets = new Insets(0,0,5,0);
            lblTitleBold = new JLabel("Bold Title: ");
            panDisplaySizing.add(lblTitleBold, gc);
            gc.gridx = 1;
            gc.gridy = 3;
            // getDBFriendlyTitleBold turns "Bold" into a true TITLE_BOLD value and "Plain" into
            // false.
            String[] strTitleBoldOptions = {"Bold", "Plain"};
            cmbTitleBold = new JComboBox(strTitleBoldOptions);
            cmbTitleBold.setPreferredSize(dimComboSize);
            cmbTitleBold.setActionCommand("COMBO_VALUE_CHANGE");
            cmbTitleBold.addActionListener(this);
            panDisplaySizing.add(cmbTitleBold, gc);
            
            //Populate the combo boxes
            populateComboBoxes();
            
            //Create Cancel and Save Buttons
            gc.gridx = 0;
            gc.gridy = 4;
            gc.gridwidth = 2;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new Insets(20,0,0,0);
            JPanel panButtons = new JPanel();
            GridBagLayout gbButtonPanel = new GridBagLayout();
            GridBagConstraints gcButtonPanel = new GridBagConstraints();
            panButtons.setLayout(gbButtonPanel);
            gcButtonPanel.anchor = GridBagConstraints.EAST;
            gcButtonPanel.gridx = 0;
            btnCancel = new JButton("Cancel");
            btnCancel.setActionCommand("CANCEL");
            btnCancel.addActionListener(this);
            // Both buttons start disabled. actionPerformed enables them after a user change and
            // disables them again on Save or Cancel.
            btnCancel.setEnabled(false);
            panButtons.add(btnCancel, gcButtonPanel);
            gcButtonPanel.gridx = 1;
            btnSaveDefaults = new JButton("Save");
            btnSaveDefaults.setEnabled(false);
            btnSaveDefaults.setActionCommand("SAVE");
            btnSaveDefaults.addActionListener(this);
            panButtons.add(btnSaveDefaults, gcButtonPanel);
            panDisplaySizing.add(panButtons, gc);
            
            setSizing();
            
        } catch (Exception ex) {
            System.err.println("Error at JournalSettingsDialog.createGuiLabelSettingsPanel: " +
                    ex);
        } finally {
            return panDisplaySizing;
        }
    }
    
    public JournalSettingsDialog getJSDRef() {
        return jsdRef;
    }
    
    /**
     * Reads LABEL_SIZE, LABEL_FONT and TITLE_BOLD from the first returned row. If the query throws
     * or returns no rows, the error is printed and the fields keep their previous values, which
     * are null or false on first construction. The mapping methods then fall back to a size of 12,
     * SansSerif and not bold.
     */
    private void getSizingData() {
        //Create a data access object, get the GUI sizing data
        //and store it in instance variables for later retrieval
        DataAccessClass dac = new DataAccessClass(gui);
        String[][] strSizingData = null;
        try {
            strSizingData = dac.retrieveData("SELECT LABEL_SIZE, LABEL_FONT, TITLE_BOLD " +
                    "FROM TBL_JOURNAL_SETTINGS " +
                    "WHERE SETTINGS_ID = 1");
            strLabelSize = strSizingData[0][0];
            strLabelFont = strSizingData[0][1];
            blnTitleBold = Boolean.valueOf(strSizingData[0][2]);
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.getSizingData: " + ex);
        }
    }
    
    /**
     * Selects the combo items that match the current fields. Each setSelectedItem can fire an
     * action event to this listener, so the flag is raised around the three calls.
     */
    private void populateComboBoxes() {
        try {
            blnPopulatingComboBoxes = true; //Do not enable the cancel and save buttons
            cmbLabelSizing.setSelectedItem(getFormFriendlyLabelSizing());
            cmbLabelFont.setSelectedItem(getFontFriendlyName());
            cmbTitleBold.setSelectedItem(getFormFriendlyTitleBold());
            blnPopulatingComboBoxes = false;
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.populateComboBoxes: " + ex);
        }
    }
    
    /**
     * Maps the flag to the bold combo's text: true gives "Bold" and false gives "Plain".
     */
    private String getFormFriendlyTitleBold() {
        String strReturnTitleBold = "";
        try {
            if (blnTitleBold) strReturnTitleBold = "Bold"; else
                strReturnTitleBold = "Plain";
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.getFormFriendlyTitleBold: " + ex);
        } finally {
            return strReturnTitleBold;
        }
    }
    
    /**
     * Maps the stored size descriptor, in any letter case, to the combo text, e.g. "medium" gives
     * "Medium". An unrecognised or null descriptor leaves the empty string.
     */
    private String getFormFriendlyLabelSizing() {
        String strReturnLabelSize = "";
        try {
            switch (strLabelSize.toLowerCase()) {
                case "x-small":
                    strReturnLabelSize = "X-Small";
                    break;
                case "small":
                    strReturnLabelSize = "Small";
                    break;
                case "medium":
                    strReturnLabelSize = "Medium";
                    break;
                case "large":
                    strReturnLabelSize = "Large";
                    break;
                case "x-large":
                    strReturnLabelSize = "X-Large";
                    break;
            }    
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.getFormFriendlyLabelSizing: " + ex);
        } finally {
            return strReturnLabelSize;
        }
    }
    
    /**
     * The label and table fonts share one family and size. The title also uses the bold setting
     * and two extra points, e.g. "large" gives 16-point labels and an 18-point title.
     */
    private void createSizingFonts() {
        try {
            fntGuiLabels = new Font(getFontFriendlyName(), Font.PLAIN, getFontSize());
            fntTableText = new Font(getFontFriendlyName(),Font.PLAIN, getFontSize());
            fntTitle = new Font(getFontFriendlyName(), getFontFriendlyTitleBold(), getFontSize() + 2);
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.initializeSizing: " + ex);
        }
    }
    
    private int getFontFriendlyTitleBold() {
        int intReturnBold = Font.PLAIN;
        try {
            if (blnTitleBold) intReturnBold = Font.BOLD;
            else intReturnBold = Font.PLAIN;
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.getFontFriendlyTitleBold: " + ex);
        } finally {
            return intReturnBold;
        }
    }
    
    /**
     * An unmatched descriptor keeps the 12-point default. A null descriptor makes toLowerCase
     * throw, which is caught, and the finally block then returns 12.
     */
    private int getFontSize() {
        //Determine an Integer for the font size. This quantity is used for creating
        //fonts. This method considers the instance variable strLabelSize
        int intFontSize = 12;
        try {
            switch (strLabelSize.toLowerCase()) {
                case "x-small":
                    intFontSize = 10;
                    break;
                case "small":
                    intFontSize = 12;
                    break;
                case "medium":
                    intFontSize = 14;
                    break;
                case "large":
                    intFontSize = 16;
                    break;
                case "x-large":
                    intFontSize = 18;
                    break;
            }
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.getFontSize: " + ex);
        } finally {
            return intFontSize;
        }
    }
    
    /**
     * Normalises the stored font text to the combo spelling. Unmatched values, including null,
     * keep SansSerif.
     */
    public String getFontFriendlyName() {
        String strReturnFont = "SansSerif"; //Initialize with default font
        try {
            switch (strLabelFont.toLowerCase()) {
                case "sansserif":
                    strReturnFont = "SansSerif";
                    break;
                case "serif":
                    strReturnFont = "Serif";
                    break;
                case "calibri":
                    strReturnFont = "Calibri";
                    break;
                case "andalus":
                    strReturnFont = "Andalus";
                    break;
                case "comic sans ms":
                    strReturnFont = "Comic Sans MS";
                    break;
            }
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.getFontFriendlyName: " + ex);
        } finally {
            return strReturnFont;
        }     
    }
    
    /**
     * Returns the size, font and bold text in that order; saveDefaults reads them by indices 0, 1
     * and 2.
     */
    private String[] getComboValues() {
        String[] strComboValues = new String[3];
        try {
            strComboValues[0] = (String) cmbLabelSizing.getSelectedItem();
            strComboValues[1] = (String) cmbLabelFont.getSelectedItem();
            strComboValues[2] = (String) cmbTitleBold.getSelectedItem();
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.getComboValues: " + ex);
        } finally {
            return strComboValues;
        }
    }
    
    /**
     * Only "bold", in any letter case, yields true. "plain", any other text or null yields false.
     */
    private boolean getDBFriendlyTitleBold (String strTitleBold) {
        boolean blnReturnTitleBold = false;
        try {
            switch (strTitleBold.toLowerCase()) {
                case "bold":
                    blnReturnTitleBold = true;
                    break;
                case "plain":
                    blnReturnTitleBold = false;
                    break;
            }
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.getDBFriendlyTitleBold: " + ex);
        } finally {
            return blnReturnTitleBold;
        }
    }
    
    /**
     * Copies the combo values into the fields before the update runs, so the in-memory settings
     * change even if runSQL throws. The size is written lower-cased, the font keeps its display
     * spelling, and the bold flag is written as the literal true or false. Returns true only when
     * runSQL returns without throwing.
     */
    private boolean saveDefaults() {
        boolean blnSuccess = false;
        DataAccessClass dac = new DataAccessClass(gui);
        String[] strComboValues = getComboValues();
        strLabelSize = strComboValues[0];
        strLabelFont = strComboValues[1];
        blnTitleBold = getDBFriendlyTitleBold(strComboValues[2]);
        System.out.println("Label Size = " + strLabelSize + "\nLabel Font = " +
                strLabelFont + "\nTitle Bold = " + blnTitleBold);
        try {
            String strSQL = "UPDATE TBL_JOURNAL_SETTINGS " +
                    "SET LABEL_SIZE = '" + strLabelSize.toLowerCase() + "', " +
                    "LABEL_FONT ='" + strLabelFont + "', " +
                    "TITLE_BOLD = " + blnTitleBold + " " +
                    "WHERE SETTINGS_ID = 1" ;
            dac.runSQL(strSQL);
            blnSuccess = true;
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.saveDefaults: " + ex);
        } finally {
            return blnSuccess;
        }
    }
    
    public Font getGuiLabelsFont() {
        return fntGuiLabels;
    }
    
    public Font getTableTextFont() {
        return fntTableText;
    }
    
    public Font getEntryTitleFont() {
        return fntTitle;
    }
    
    public String getLabelSizeDescriptor() {
        return strLabelSize;
    }
    
    /**
     * Dispatches on the action command. On Save the fields are written first and the fonts rebuilt
     * from them, then the main screen is resized. initializeSizing then recomputes dimensions from
     * the new label font before this panel and the other dialogs reapply sizing. A combo change
     * enables the buttons only when populateComboBoxes did not cause it.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            if (ae.getActionCommand().equals("SAVE")) {
                System.out.println("\n\n****\nResizing Gui\n****\n\n");
                saveDefaults();
                createSizingFonts();
                resizeGuiComponents();
                btnCancel.setEnabled(false); //Set these to false on save
                btnSaveDefaults.setEnabled(false);
                //Change sizing in this class, GUI classes and the data classes
                initializeSizing();
                setSizing();
                dsaRef.setSizing();
                jsdRef.setSizing();
                ppcRef.setSizing();
            } else
                if ((ae.getActionCommand().equals("COMBO_VALUE_CHANGE")) && (!blnPopulatingComboBoxes)) {
                //Enable Save and cancel buttons
                    btnCancel.setEnabled(true);
                    btnSaveDefaults.setEnabled(true);
            } else
                if (ae.getActionCommand().equals("CANCEL")) {
                populateComboBoxes(); //Repopulates comboboxes back to what is saved in the DB
                btnCancel.setEnabled(false); //Cancel pressed - turn off cancel and save buttons
                btnSaveDefaults.setEnabled(false);
            }
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.actionPerformed: " + ex);
        }
    }
    
    /**
     * Delegates to the main screen's setSizing; a failure there is printed, not passed to the
     * caller.
     */
    private void resizeGuiComponents() {
        //Actually resize the internals of all GUI components
        try {
            //Set sizing in the main screen class and its components
            gui.setSizing();
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.resizeGuiComponents: " + ex);
        }
    }
    
    /**
     * Picks sizes from the descriptor obtained through gui.getGuiSizing(), e.g. "medium" gives
     * height 32, button 80, combo 195 and test box 400. Unknown descriptors use 30, 85, 150 and
     * 375. fntLabels must already hold the rebuilt font, since its name decides the extra button
     * width.
     */
    public void initializeSizing() {
        //Called during program start up and immediately after a sizing change by the user
        try {
            fntLabels = getGuiLabelsFont();
            fntValues = gui.getSmallerLabelFont();
            int intComboWidth, intTestEntryTextBoxWidth;
            //Initialize the line height of the jlabels and text fields, combo boxes etc
            switch(gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()) {
                case "x-small":
                    intCompHeight = 26;
                    intButtonWidth = 60;
                    intComboWidth = 150;
                    intTestEntryTextBoxWidth = 350;
                    break;
                case "small":
                    intCompHeight = 28;
                    intButtonWidth = 70;
                    intComboWidth = 175;
                    intTestEntryTextBoxWidth = 375;
                    break;
                case "medium":
                    intCompHeight = 32;
                    intButtonWidth = 80;
                    intComboWidth = 195;
                    intTestEntryTextBoxWidth = 400;
                    break;
                case "large":
                    intCompHeight = 34;
                    intButtonWidth = 85;
                    intComboWidth = 210;
                    intTestEntryTextBoxWidth = 425;
                    break;
                case "x-large":
                    intCompHeight = 36;
                    intButtonWidth = 90;
                    intComboWidth = 250;
                    intTestEntryTextBoxWidth = 450;
                    break;
                default:
                    //Enter default values
                    intCompHeight = 30;
                    intButtonWidth = 85;
                    intComboWidth = 150;
                    intTestEntryTextBoxWidth = 375;
            }
            
            // SansSerif labels add 10 pixels of button width, so "medium" with SansSerif gives
            // 90-pixel buttons.
            if (fntLabels.getName().equals("SansSerif")) intButtonWidth += 10;
            dimComboSize = new Dimension(intComboWidth, intCompHeight);
            dimButton = new Dimension(intButtonWidth, intCompHeight);
            // The test entry box height stays at 100 for every size.
            dimTestEntryTextBox = new Dimension(intTestEntryTextBoxWidth, 100);
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.initializeSizing: " + ex);
        }
    }
    
    /**
     * Applies the current fonts and dimensions to the panel's components. If
     * createDisplaySizingPanel has not run, the null components throw and the error is only
     * printed.
     */
    public void setSizing() {
        //Change the display of the internal components within the dialog
        try {
            // The info label uses the value font enlarged by two points, e.g. 12 becomes 14.
            lblInfo.setFont(fntValues.deriveFont(fntValues.getSize() + 2.0f));
            lblLabelSizing.setFont(fntLabels);
            cmbLabelSizing.setFont(fntValues);
            lblLabelFont.setFont(fntLabels);
            cmbLabelFont.setFont(fntValues);
            lblTitleBold.setFont(fntLabels);
            cmbTitleBold.setFont(fntValues);
            btnSaveDefaults.setFont(fntValues);
            btnCancel.setFont(fntValues);
            
            cmbLabelSizing.setPreferredSize(dimComboSize);
            cmbLabelFont.setPreferredSize(dimComboSize);
            cmbTitleBold.setPreferredSize(dimComboSize);
            // Minimum sizes equal the preferred sizes, so GridBagLayout does not shrink the
            // controls below them when space is short.
            cmbLabelSizing.setMinimumSize(dimComboSize);
            cmbLabelFont.setMinimumSize(dimComboSize);
            cmbTitleBold.setMinimumSize(dimComboSize);
            btnCancel.setPreferredSize(dimButton);
            btnSaveDefaults.setPreferredSize(dimButton);
            btnCancel.setMinimumSize(dimButton);
            btnSaveDefaults.setMinimumSize(dimButton);
        } catch (Exception ex) {
            System.err.println("Error at GuiSizing.setSizing: " + ex);
        }
    }
    
    
}
