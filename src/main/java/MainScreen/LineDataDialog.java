/*
 * Shows a modal dialog where the user picks a translator, then one of the hexagram numbers that
 * translator has translations for, and on Create passes the matching cross-referenced entry id to
 * gui.mse.createSubEntry. The translator combo is filled from TBL_TRANSLATORS rows whose
 * PRE_LOADED is not true. alTranslatorIndexRecord keeps each row's id and name in the same order
 * as the combo items, shifted by one for the prompt at index 0. Choosing a translator stores its
 * id in intStoredTranslatorId, which both the hexagram query and the final entry lookup read.
 * Sizes and fonts must be computed before the form is built, because setSizing reads them.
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class LineDataDialog extends JDialog implements ActionListener
{
    private MainScreenGui gui;
    private JComboBox cmbTranslator, cmbHexagramNo;
    private JButton btnCreate, btnCancel;
    Font fntLabelText;
    int intComponentHeight, intComboWidth, intBtnWidth;
    /**
     * Holds one {id, "SURNAME, FIRST_NAME"} pair per loaded translator; entry i matches translator
     * combo index i + 1.
     */
    private ArrayList<String[]> alTranslatorIndexRecord;
    /**
     * Set each time the translator combo fires; it stays 0 until then, and is 0 whenever the id
     * lookup fails.
     */
    private int intStoredTranslatorId;
    private JLabel lblHexagramNo, lblTranslator;
    
    public LineDataDialog(MainScreenGui guiIn){
        gui = guiIn;
        // Must run before createLineDataDialogForm, whose setSizing call applies the fonts and
        // dimensions computed here.
        initializeFonts();
        createLineDataDialogForm();
    }
    
    public void createLineDataDialogForm(){
        setTitle("Enter Line Translation Details");
        setSize(400, 200);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(gui);
        // Application-modal, so the setVisible(true) at the end of this method blocks the
        // constructor's caller until the dialog is hidden or disposed.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(5, 5, 0, 0);
        //Row 1:
        lblTranslator = new JLabel("Translator: ");
        gc.gridx = 0;
        gc.gridy = 0;
        add(lblTranslator, gc);
        cmbTranslator = createTranslatorComboBox();
        cmbTranslator.addActionListener(this);
        gc.gridx = 1;
        gc.gridy = 0;
        // One constraints object is reused for every component, so gridwidth must be reset to 1
        // below after each two-column combo.
        gc.gridwidth = 2;
        add(cmbTranslator, gc);
        //Row 2:
        lblHexagramNo = new JLabel("Hexagram No:");
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 1;
        add(lblHexagramNo, gc);
        // Starts disabled with only its prompt; populateHexagramComboBox refills and enables it
        // once a translator is chosen.
        cmbHexagramNo = new JComboBox();
        cmbHexagramNo.addItem(" - Select Hexagram - ");
        cmbHexagramNo.setEnabled(false);
        gc.gridx = 1;
        gc.gridy = 1;
        gc.gridwidth = 2;
        add(cmbHexagramNo, gc);
        //Row 3:(Buttons):
        btnCreate = new JButton("Create");
        btnCreate.addActionListener(this);
        // Create sits in column 2 and Cancel in column 1 of the third row, so Cancel appears to
        // the left of Create.
        gc.gridx = 2;
        gc.gridy = 2;
        gc.gridwidth = 1;
        add(btnCreate, gc);
        btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(this);
        gc.gridx = 1;
        gc.gridy = 2;
        gc.gridwidth = 1;
        add(btnCancel, gc);
        setSizing();
        setVisible(true);
    }
    
    private void initializeFonts(){
        try{
            fntLabelText = gui.getGuiSizing().getGuiLabelsFont();
            String strFontSizeDescriptor = gui.getGuiSizing().getLabelSizeDescriptor();
            // The descriptor is lowercased, so "Medium" also matches and gives height 30, combo
            // width 190 and button width 80; any unknown descriptor falls to the default of 30,
            // 170 and 90.
            switch (strFontSizeDescriptor.toLowerCase()){
                case "x-small":
                    intComponentHeight = 26;
                    intComboWidth = 170;
                    intBtnWidth = 60;
                    break;
                case "small":
                    intComponentHeight = 28;
                    intComboWidth = 180;
                    intBtnWidth = 70;
                    break;
                case "medium":
                    intComponentHeight = 30;
                    intComboWidth = 190;
                    intBtnWidth = 80;
                    break;
                case "large":
                    intComponentHeight = 32;
                    intComboWidth = 200;
                    intBtnWidth = 90;
                    break;
                case "x-large":
                    intComponentHeight = 34;
                    intComboWidth = 220;
                    intBtnWidth = 100;
                    break;
                default:
                    intComponentHeight = 30;
                    intComboWidth = 170;
                    intBtnWidth = 90;
                    break;
            }
        }
        catch (Exception ex){
            System.out.println("Error at LineDataDialog.intitializeFonts: " + ex);
        }
    }

    private void setSizing(){
        try{
            // Combos and buttons share one height so the rows line up; only the widths differ.
            Dimension dimCombo = new Dimension(intComboWidth, intComponentHeight);
            Dimension dimBtn = new Dimension(intBtnWidth, intComponentHeight);
            cmbTranslator.setPreferredSize(dimCombo);
            cmbHexagramNo.setPreferredSize(dimCombo);
            btnCancel.setPreferredSize(dimBtn);
            btnCreate.setPreferredSize(dimBtn);
            //apply fonts:
            lblTranslator.setFont(fntLabelText);
            cmbTranslator.setFont(fntLabelText);
            lblHexagramNo.setFont(fntLabelText);
            cmbHexagramNo.setFont(fntLabelText);
            btnCancel.setFont(fntLabelText);
            btnCreate.setFont(fntLabelText);
        }
        catch (Exception ex){
            System.err.println("Error at LineDataDialog.setSizing: " + ex);
        }
    }
    
    private JComboBox createTranslatorComboBox(){
        JComboBox cmbTranslator = new JComboBox();
        alTranslatorIndexRecord = new ArrayList(10);
        try{
            DataAccessClass dac = new DataAccessClass(gui);
            cmbTranslator.addItem(" - Select Translator - ");
            String strSQL = "SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME FROM TBL_TRANSLATORS " +
                    "WHERE PRE_LOADED != TRUE";
            String [][] strList = dac.retrieveData(strSQL);
            int intListLength = strList.length - 1;
            for (int i = 0; i <= intListLength; i++){
                String strTranslatorId = strList[i][0];
                // The combo shows only "SURNAME, FIRST_NAME"; the id is kept solely in the index
                // record, so getTranslatorId must map back by position.
                String strTranslatorName = strList[i][1] + ", " + strList[i][2];
                //now add both translator id and name to index record
                String[] strIndexFields = new String[2];
                strIndexFields[0] = strTranslatorId;
                strIndexFields[1] = strTranslatorName;
                alTranslatorIndexRecord.add(strIndexFields);
                //add translator name to combo box
                cmbTranslator.addItem(strTranslatorName);
            }
            dac.shutdownNetworkServer();
        }
        catch (Exception ex){
            System.err.println("Error at YijingTranslationPanel.createTranslatorComboBox: " + ex);
        }
        return cmbTranslator;
    }
    
    /**
     * Clears and rebuilds the list on each translator change, so hexagrams from an earlier choice
     * don't linger; items are the HEXAGRAM_ID_FK strings in ascending order.
     */
    public JComboBox populateHexagramComboBox(){
        try{
            DataAccessClass dac = new DataAccessClass(gui);
            String[][] strHexagramsForTranslator = dac.retrieveData("SELECT HEXAGRAM_ID_FK FROM TBL_HEXAGRAM_TRANSLATIONS WHERE " +
                    "TRANSLATOR_ID_FK = " + intStoredTranslatorId + " " +
                    "ORDER BY HEXAGRAM_ID_FK");
            cmbHexagramNo.removeAllItems();
            cmbHexagramNo.addItem(" - Select Hexagram - ");
            if (strHexagramsForTranslator.length != 0){
                for (int i = 0; i <= strHexagramsForTranslator.length - 1; i++){
                    cmbHexagramNo.addItem(strHexagramsForTranslator[i][0]);
                }
                cmbHexagramNo.setEnabled(true);
            }
            else{
                // With no rows, only the prompt remains and the combo is disabled, undoing the
                // enable done in actionPerformed.
                cmbHexagramNo.setEnabled(false);
            }  
        }
        catch (Exception ex){
            System.err.println("Error at YijingTranslationPanel.populateHexagramComboBox: " + ex);
        }
        finally{
            return cmbHexagramNo;
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        try{
            if (e.getSource() == cmbTranslator){
                // Enabled early; populateHexagramComboBox disables it again if this translator has
                // no hexagram translations.
                cmbHexagramNo.setEnabled(true);
                intStoredTranslatorId = getTranslatorId();
                populateHexagramComboBox();
            }
            else if (e.getActionCommand().equals("Create")){
                // Parses the selected item's text; if the prompt is still selected this throws
                // NumberFormatException, caught below, so the dialog stays open and nothing is
                // created.
                int intHexagramNo = Integer.valueOf(String.valueOf(cmbHexagramNo.getSelectedItem()));
                gui.mse.createSubEntry(getParentEntryId(intStoredTranslatorId, intHexagramNo), true);
                // Only hidden here, not disposed, which ends the modal block in the caller.
                setVisible(false);
            }
            else if (e.getActionCommand().equals("Cancel")){
                setVisible(false);
            }
        }
        catch (Exception ex){
            System.err.println("Error at LineDataDialog.actionPerformed: " + ex);
        }
    }
    
    private int getTranslatorId(){
        int intTranslatorId = 0;
        try{
            //index 0 of the combo box is the " - Select Translator - " prompt
            String[] strTranslatorRecord = alTranslatorIndexRecord.get(cmbTranslator.getSelectedIndex() - 1);
            intTranslatorId = Integer.valueOf(strTranslatorRecord[0]);
        }
        catch (Exception ex){
            System.err.println("Error at LineDataDialog.getTranslatorId: " + ex);
        }
        finally{
            return intTranslatorId;
        }
    }
    
    private int getParentEntryId(int intTranslatorId, int intHexagramNo){
        int intParentEntryId = 0;
        try{
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            String[][] strParentEntry = dac.retrieveData("SELECT ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_TRANSLATIONS WHERE " +
                    "TRANSLATOR_ID_FK = " + intTranslatorId + " " +
                    "AND HEXAGRAM_ID_FK = " + intHexagramNo);
            // Reads only the first row's ENTRY_ID_CROSS_REF; with no matching row the array access
            // throws and 0 is returned, which is then passed on to createSubEntry.
            intParentEntryId = Integer.valueOf(strParentEntry[0][0]);
        }
        catch (Exception ex){
            System.err.println("Error at LineDataDialog.getParentEntryId: " + ex);
        }
        finally{
            return intParentEntryId;
        }
    }
    
}
