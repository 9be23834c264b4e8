/*
 * Shows a modal dialog for adding a new translator or renaming an existing one, keyed by the
 * translator's database primary key. Each constructor stores its settings and then calls
 * createTranslatorDialogForm. That method sizes the form from the parent GUI's label-size setting,
 * fills the fields when editing, and shows the dialog, which blocks until Save or Cancel hides it.
 * On Save, actionPerformed writes to TBL_TRANSLATORS through DataAccessClass, then updates the
 * parent's entry tree. After an insert it can also reload the translator combo box on the parent's
 * YijingTranslationPanel.
 */
package MainScreen;

import TelvoRia.DataAccessClass;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class TranslatorDialogForm extends JDialog implements ActionListener {
    
    JTextField txfSurname;
    JTextField txfFirstName;
    JButton btnCancel;
    JButton btnSave;
    MainScreenGui gui;  //Parent GUI
    /**
     * Only the third constructor sets this field, to the key of the record being edited; while it
     * stays -1, Save inserts a new row.
     */
    int intStoredTranslatorId = -1;  //If this value is other than -1 we are editing this Translator. 
    /**
     * Only the second constructor sets this field; actionPerformed reads it after an insert.
     */
    boolean blnUpdateTransPanel = false;  //If true, update the translator shown on the yijingTranslationPanel
    private JLabel lblSurname;
    private JLabel lblFirstName;
    private Dimension dimButton, dimTextBox;
    private Font fntLabels;
    private Dimension dimForm;
            
    /**
     * Each constructor must set its fields before calling createTranslatorDialogForm, because that
     * method reads intStoredTranslatorId and does not return until the modal dialog is hidden.
     */
    public TranslatorDialogForm ( MainScreenGui guiIn ) {
        gui = guiIn;
        createTranslatorDialogForm ();
    }  //Constructor
    
    public TranslatorDialogForm ( MainScreenGui guiIn, boolean blnUpdateTransPanelIn ) {
        gui = guiIn;
        blnUpdateTransPanel = blnUpdateTransPanelIn;
        createTranslatorDialogForm ();
    }
    
    public TranslatorDialogForm ( MainScreenGui guiIn, int intTranslatorId) {
        gui = guiIn;
        intStoredTranslatorId = intTranslatorId;
        createTranslatorDialogForm ();
    }  //Constructor
    
    public void createTranslatorDialogForm () {
        try {
            setTitle ("Enter New Translator");
            // This must run before setSize, because it fills dimForm.
            initializeSizing ();  //This sets up the Form for Form Sizing.
            setSize( dimForm );
            setResizable (false);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setLocationRelativeTo(gui);
            // With application modality, the setVisible(true) at the end of this method blocks
            // until the dialog is hidden.
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);  //Stop the user from using the underlying gui while this is up.
            ImageIcon icon;
            icon = new ImageIcon("support_files/zhong.png");
            setIconImage(icon.getImage ());           
            GridBagLayout gbl = new GridBagLayout ();
            setLayout (gbl);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets ( 5, 5, 0, 0 );
            lblSurname = new JLabel ("Last Name: ");
            gbc.gridx = 0;  gbc.gridy = 0;
            add (lblSurname,gbc);
            lblFirstName = new JLabel ("First Name: ");
            gbc.gridx = 0;  gbc.gridy = 1;
            add (lblFirstName, gbc);
            // The font and the 200x28 field sizes set here are replaced later by setSizing.
            Font fnt = new Font ("Sans Serif", Font.PLAIN, 16 );
            // The text fields span columns 1 and 2, so Cancel (column 1) and Save (column 2) line
            // up beneath them.
            gbc.gridwidth = 2;
            txfSurname = new JTextField();
            txfSurname.setPreferredSize(new Dimension ( 200, 28 ));
            txfSurname.setFont (fnt);
            gbc.gridx = 1;  gbc.gridy = 0;
            add(txfSurname,gbc);
            txfFirstName = new JTextField();
            txfFirstName.setPreferredSize(new Dimension ( 200, 28 ));
            txfFirstName.setFont (fnt);
            gbc.gridx = 1;  gbc.gridy = 1;
            add(txfFirstName,gbc);
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.insets = new Insets ( 15, 15, 0, 0 );
            btnCancel = new JButton ("Cancel");
            btnCancel.setPreferredSize(new Dimension (80,25));   
            btnCancel.addActionListener (this);
            gbc.gridx = 1;  gbc.gridy = 2;
            add (btnCancel,gbc);
            btnSave = new JButton ("Save");
            btnSave.setPreferredSize(new Dimension (80,25));
            btnSave.addActionListener (this);
            gbc.insets = new Insets ( 15, 0, 0, 0 );
            gbc.gridx = 2;  gbc.gridy = 2;
            add (btnSave,gbc);
            // The fields are filled before the dialog is shown, since showing it blocks.
            if (intStoredTranslatorId != -1) {
                populateTranslatorFormForEdit(intStoredTranslatorId);  //If being used as an edit form, populate the form.
            }
            setSizing ();  // Set the Form components.
            setVisible(true);
        }
        catch ( Exception ex ) {
            System.err.println("Error at TranslatorDialogForm.createTranslatorDialogForm: " + ex);
        }
    }
    
    /**
     * Maps the parent GUI's label-size descriptor to component and form dimensions. The match
     * ignores case; for example "Large" gives 85x34 buttons, 225x34 text boxes and a 450x250 form.
     * If this throws, dimForm stays null.
     */
    public void initializeSizing () {
        try {
            fntLabels = gui.getGuiSizing().getGuiLabelsFont();
            int intCompHeight;
            int intButtonWidth;
            int intTextBoxWidth;
            int intFormWidth;
            int intFormHeight;
            switch ( gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase() ) {
                case "x-small" :
                    intCompHeight = 26; intButtonWidth = 65; intTextBoxWidth = 150; 
                    intFormWidth = 300; intFormHeight = 175;
                    break;
                case "small" :
                    intCompHeight = 28; intButtonWidth = 70; intTextBoxWidth = 175; 
                    intFormWidth = 350; intFormHeight = 200;
                    break;
                case "medium" :
                    intCompHeight = 32; intButtonWidth = 80; intTextBoxWidth = 200; 
                    intFormWidth = 425; intFormHeight = 225;
                    break;
                case "large" :
                    intCompHeight = 34; intButtonWidth = 85; intTextBoxWidth = 225;                    
                    intFormWidth = 450; intFormHeight = 250;
                    break;
                case "x-large" :
                    intCompHeight = 36; intButtonWidth = 90; intTextBoxWidth = 250;
                    intFormWidth = 500; intFormHeight = 300;
                    break;
                // An unrecognised descriptor gets the medium component sizes but a smaller 400x200
                // form.
                default : 
                    intCompHeight = 32; intButtonWidth = 80; intTextBoxWidth = 200; 
                    intFormWidth = 400; intFormHeight = 200;
                    break;
            }
            dimButton = new Dimension (intButtonWidth, intCompHeight);
            dimTextBox = new Dimension (intTextBoxWidth, intCompHeight);
            dimForm = new Dimension ( intFormWidth, intFormHeight );
        }
        catch ( Exception ex ) {
            System.err.println("Error at GuiSizing.initializeSizing: " + ex);
        }
    }
    
    /**
     * Applies the font and dimensions worked out in initializeSizing, overriding the fixed sizes
     * set while building the form.
     */
    public void setSizing () {
        try {
            lblFirstName.setFont(fntLabels);
            lblSurname.setFont(fntLabels);
            txfFirstName.setFont(fntLabels);
            txfSurname.setFont(fntLabels);
            btnCancel.setFont(fntLabels);
            btnSave.setFont(fntLabels);
            btnCancel.setPreferredSize(dimButton);
            btnSave.setPreferredSize(dimButton);
            txfFirstName.setPreferredSize(dimTextBox);
            txfSurname.setPreferredSize(dimTextBox);
        }
        catch ( Exception ex ) {
            System.err.println("Error at TranslatorDialogForm.setSizing: " + ex);
        }
    }
    
    /**
     * The query's column order decides the array indexes: column 0 is the surname and column 1 is
     * the first name. An empty result is turned into an exception, so the fields stay blank and
     * only an error is printed.
     */
    public void populateTranslatorFormForEdit (int intTranslatorId) {
        try {
            DataAccessClass dac = new DataAccessClass (gui);
            dac.startNetworkServer();
            String strTranslatorRecord []  [] = dac.retrieveData ( "SELECT SURNAME, FIRST_NAME FROM TBL_TRANSLATORS WHERE TRANSLATOR_ID_PK = " + intTranslatorId );
            if ( strTranslatorRecord.length == 0 ) {
                throw new Exception ();
            }
            txfSurname.setText(strTranslatorRecord [0]  [0]);
            txfFirstName.setText(strTranslatorRecord [0]  [1] );
        }
        catch ( Exception ex ) {
            System.err.println("Error at TranslatorDialogForm.populateTranslatorFormForEdit: " + ex );
        }
    }
    
    @Override
    public void actionPerformed( ActionEvent e ) {
        try {
            if ( e.getSource() == btnSave ) {   //Add record to the database and to the tree
                DataAccessClass dac = new DataAccessClass (gui);
                if ( intStoredTranslatorId == -1 ) {  //The user is adding a new Translator
                    //Prevent a Duplicate Translator
                    if ( preventDuplicateTranslator (txfFirstName.getText(),txfSurname.getText()) == false ) {
                        if (txfSurname.getText().equals ("") || txfFirstName.getText().equals("")) {
                            JOptionPane.showMessageDialog( gui, gui.mse.getHtmlStyle(fntLabels) + "Please enter the translator's <br/>last name and first name." + gui.mse.getHtmlStyle(null), "Missing Last Name/First Name", JOptionPane.WARNING_MESSAGE );
                        }
                        else {
                            // PRE_LOADED is stored as FALSE, which keeps the new row inside
                            // updateCmbTranslator's query.
                            dac.runSQL ( "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN ) VALUES ('" + escapeSql(txfSurname.getText()) + "', '" + escapeSql(txfFirstName.getText()) + "', FALSE, FALSE )" );
                            // Hiding the dialog releases the blocked show call, but the rest of
                            // this handler still runs.
                            setVisible(false);
                            if ( blnUpdateTransPanel == true ) {  //Refresh the translator combo box on the YijingTranslationPanel.
                                updateCmbTranslator ();
                            }
                            //Add to Tree Manager: Need the Translator_Id of the newly added Translator's index record.
                            String strTranslatorId [  ] [  ] = dac.retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS ORDER BY TRANSLATOR_ID_PK DESC FETCH FIRST ROW ONLY");
                            int intTranslatorId = Integer.valueOf(strTranslatorId [0] [0]);
                            // Tree node ids for translators are -100 minus the database key; for
                            // example, key 12 becomes -112.
                            intTranslatorId = -100 - intTranslatorId;
                            gui.treEntries.addNewEntry ( intTranslatorId, txfSurname.getText () + ", " + txfFirstName.getText(), -6);
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog( gui, gui.mse.getHtmlStyle(fntLabels) + "There is a record for this translator already!"  + gui.mse.getHtmlStyle(null), "Duplicate Translator", JOptionPane.WARNING_MESSAGE );
                    }
                }
                else if ( intStoredTranslatorId != -1 ) {  //The user is editing a Translator's record
                    // Edit mode runs neither the duplicate check nor the blank-field check.
                    dac.runSQL ( "UPDATE TBL_TRANSLATORS SET SURNAME = '" + escapeSql(txfSurname.getText ()) + "', FIRST_NAME = '" + escapeSql(txfFirstName.getText ()) + "' WHERE TRANSLATOR_ID_PK = " + intStoredTranslatorId);
                    // The translator's node in the tree takes the new name (its id is -100 minus the key).
                    DefaultMutableTreeNode ndeTranslator = gui.treEntries.getNode ( -100 - intStoredTranslatorId, gui.treEntries.getTreeRoot () );
                    gui.treEntries.getNodeInfo ( ndeTranslator ).setTitle ( txfSurname.getText () + ", " + txfFirstName.getText () );
                    // nodeChanged tells the tree model that the node's title changed, so the tree
                    // redraws it.
                    gui.treEntries.getDefaultTreeModel ().nodeChanged ( ndeTranslator );
                    setVisible(false);
                }
            }
            else if ( e.getSource() == btnCancel ) {
                setVisible(false);
            }
        }
        catch ( Exception ex ) {
            System.err.println("Error at " + getClass() + ".preventDuplicateTranslator: " + ex );
        }
    }
    
    //Doubles single quotes so the value can be placed inside an SQL string literal.
    private static String escapeSql (String strValue) {
        // For example, O'Brien becomes O''Brien.
        return strValue.replace("'", "''");
    }
    
    /**
     * Returns true when a row matches both names, compared in lower case. If anything throws, the
     * finally block returns the value as it stood, which is false unless a match was already
     * found.
     */
    private boolean preventDuplicateTranslator (String strFirstName, String strSurname ) {
        boolean blnDuplicate = false;
        try {
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            String strDuplicate [  ] [  ]  = dac.retrieveData ( "SELECT FIRST_NAME, SURNAME FROM TBL_TRANSLATORS WHERE LCASE(FIRST_NAME) LIKE '" + escapeSql(strFirstName.toLowerCase()) + "' AND LCASE(SURNAME) LIKE '" + escapeSql(strSurname.toLowerCase()) + "'" );
            if ( strDuplicate.length >= 1 ) {
                blnDuplicate = true;
            }
        }
        catch ( Exception ex ) {
            System.err.println("Error at " + getClass() + ".preventDuplicateTranslator:" + ex );
        }
        finally {
            return blnDuplicate;
        }
    }
    
    /**
     * Reloads both the parent panel's translator list and its combo box from rows that are not
     * pre-loaded. Each list entry holds {id, "Surname, First"}.
     */
    public void updateCmbTranslator() {
        YijingTranslationPanel ytp = gui.getYijingTranslationPanel();
        JComboBox cmbTranslator = ytp.getCmbTranslator();
        ArrayList <String [] > alTranslatorIndexRecord = ytp.getAlTranslatorIndexRecord();
        try {
            // Removing index 0 once for each element empties the list in place, so the panel keeps
            // using the same list object.
            int intSize = alTranslatorIndexRecord.size() - 1;
            for ( int i = 0; i <= intSize; i ++ ) {
                alTranslatorIndexRecord.remove(0);
            }
            cmbTranslator.removeAllItems();
            DataAccessClass dac = new DataAccessClass (gui);
            dac.startNetworkServer();
            // The placeholder sits at combo index 0, so list entry i matches combo item i + 1.
            cmbTranslator.addItem(" - Select Translator - ");
            String strSQL = "SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME FROM TBL_TRANSLATORS WHERE PRE_LOADED != TRUE";
            String strList [  ] [  ]  = dac.retrieveData(strSQL);
            int intListLength = strList.length - 1;
            String strTranslatorName = "";
            for ( int i = 0; i <= intListLength; i ++ ) {
                String strTranslatorId = strList [i] [0];
                strTranslatorName= strList [i] [1] + ", " + strList [i] [2];
                String strIndexFields [  ] = new String [2];
                strIndexFields[0] = strTranslatorId; strIndexFields[1] = strTranslatorName;
                alTranslatorIndexRecord.add(strIndexFields);
                cmbTranslator.addItem(strTranslatorName);
            }
            // This selects the name built in the final pass of the loop.
            cmbTranslator.setSelectedItem(strTranslatorName);
            dac.shutdownNetworkServer();
        }
        catch (Exception ex ) {
            System.err.println("Error at YijingTranslationPanel.createTranslatorComboBox: " + ex );
        }
    }
    
}  //class TranslatorDialogForm
