/*
 * Presents seven entry-type checkboxes plus a Select All box, turns the ticked types into an OR'd
 * SQL condition on TBL_ENTRIES.ENTRY_TYPE_FK, and keeps the owning search form in step. Every box
 * starts ticked. Clicks land in actionPerformed, which keeps Select All consistent with the seven
 * boxes, asks the SearchForm to re-evaluate its search button, and enables or disables the form's
 * hexagram controls from the Yijing box. isUsed, allTypesSelected and getEntryTypeSQL only read
 * the current ticks.
 */
package Search_Form;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class EntryTypePanel extends JPanel implements ActionListener{
    JLabel lblEntryType;
    JCheckBox chkDream;
    JLabel lblDream;
    JCheckBox chkGeneral;
    JLabel lblGeneral;
    JCheckBox chkHTrans;
    JLabel lblHTrans;
    JCheckBox chkLTrans;
    JLabel lblLHTrans;
    JCheckBox chkLooseleaf;
    JLabel lblLooseleaf;
    JCheckBox chkSynch;
    JLabel lblSynch;
    JCheckBox chkYijing;
    JLabel lblYijing;
    JCheckBox chkSelectAll;

    /**
     * The owning form; the panel reaches back through it for the search button update and for the
     * hexagram panels and hexagram number field.
     */
    SearchForm sf;

    public EntryTypePanel(SearchForm sfIn){
        sf = sfIn;

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        setLayout(gb);

        Border bor = BorderFactory.createLineBorder(Color.GRAY);
        this.setBorder(bor);

        // One GridBagConstraints is reused for every cell, so insets, anchor and gridwidth carry
        // over until reassigned; row 0 holds the title over columns 0 to 3 and Select All over
        // columns 4 to 6.
        gc.insets = new Insets(0,5,10,10);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 4;
        lblEntryType = new JLabel("Entry Type");
        add(lblEntryType, gc);

        gc.insets = new Insets(0,5,10,10);
        gc.gridx = 4;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.gridwidth = 3;
        chkSelectAll = new JCheckBox("Select All");
        chkSelectAll.addActionListener(this);
        // Starts ticked to match the seven type boxes, which are all set selected below.
        chkSelectAll.setSelected(true);
        add(chkSelectAll, gc);


        // Rows 1 and 2 pair each type's label with its checkbox in the same column, from Dream in
        // column 0 to Yijing in column 6.
        gc.insets = new Insets(0,5,0,10);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblDream = new JLabel("Dream");
        add(lblDream, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        chkDream = new JCheckBox();
        chkDream.setSelected(true);
        chkDream.addActionListener(this);
        add(chkDream, gc);

        // This wider left inset stays in force for columns 1 to 6, since nothing reassigns insets
        // afterwards.
        gc.insets = new Insets(0,10,0,10);
        gc.gridx = 1;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblGeneral = new JLabel("General");
        add(lblGeneral, gc);

        gc.gridx = 1;
        gc.gridy = 2;
        chkGeneral = new JCheckBox();
        chkGeneral.setSelected(true);
        chkGeneral.addActionListener(this);
        add(chkGeneral, gc);

        gc.gridx = 2;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblHTrans = new JLabel("Hgram Trans");
        add(lblHTrans, gc);

        gc.gridx = 2;
        gc.gridy = 2;
        chkHTrans = new JCheckBox();
        chkHTrans.setSelected(true);
        chkHTrans.addActionListener(this);
        add(chkHTrans, gc);

        gc.gridx = 3;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblLHTrans = new JLabel("Line Trans");
        add(lblLHTrans, gc);

        gc.gridx = 3;
        gc.gridy = 2;
        chkLTrans = new JCheckBox();
        chkLTrans.setSelected(true);
        chkLTrans.addActionListener(this);
        add(chkLTrans, gc);

        gc.gridx = 4;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblLooseleaf = new JLabel("Looseleaf");
        add(lblLooseleaf, gc);

        gc.gridx = 4;
        gc.gridy = 2;
        chkLooseleaf = new JCheckBox();
        chkLooseleaf.setSelected(true);
        chkLooseleaf.addActionListener(this);
        add(chkLooseleaf, gc);

        gc.gridx = 5;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblSynch = new JLabel("Synchronicity");
        add(lblSynch, gc);

        gc.gridx = 5;
        gc.gridy = 2;
        chkSynch = new JCheckBox();
        chkSynch.setSelected(true);
        chkSynch.addActionListener(this);
        add(chkSynch, gc);

        gc.gridx = 6;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblYijing = new JLabel("Yijing");
        add(lblYijing, gc);

        gc.gridx = 6;
        gc.gridy = 2;
        chkYijing = new JCheckBox();
        chkYijing.setSelected(true);
        chkYijing.addActionListener(this);
        add(chkYijing, gc);
    }

    /**
     * True when at least one type box is ticked, false when none are; the return in finally hands
     * back the flag even if a check throws, and the exception is only logged.
     */
    public boolean isUsed(){
        boolean blnIsUsed = false;
        try{
            if(chkDream.isSelected()||
                    chkGeneral.isSelected()||
                    chkHTrans.isSelected()||
                    chkLTrans.isSelected()||
                    chkLooseleaf.isSelected()||
                    chkSynch.isSelected()||
                    chkYijing.isSelected())
                blnIsUsed = true;
        }catch(Exception ex){
            System.err.println("Error at Search_Form.EntryTypePanel.isUsed: " + ex);
        }finally{
            return blnIsUsed;
        }
    }

    /**
     * Appends one equality test per ticked box in fixed order from Dream to Yijing, and blnDirty
     * records whether a test is already present so that OR goes only between tests. With Dream and
     * Synchronicity ticked the result is " AND (TBL_ENTRIES.ENTRY_TYPE_FK = 'Dream' OR
     * TBL_ENTRIES.ENTRY_TYPE_FK = 'Synchronicity')".
     */
    public String getEntryTypeSQL(){
        String strSQL = " AND (";
        try{
            boolean blnDirty = false;

            if (chkDream.isSelected()){
                strSQL+= "TBL_ENTRIES.ENTRY_TYPE_FK = 'Dream'";
                blnDirty = true;
            }
            if (chkGeneral.isSelected()){
                if (blnDirty)
                    strSQL+= " OR ";
                strSQL+= "TBL_ENTRIES.ENTRY_TYPE_FK = 'General Journal Entry'";
                blnDirty = true;
            }
            if (chkHTrans.isSelected()){
                if (blnDirty)
                    strSQL+= " OR ";
                strSQL+= "TBL_ENTRIES.ENTRY_TYPE_FK = 'Hexagram Translation'";
                blnDirty = true;
            }
            if (chkLTrans.isSelected()){
                if (blnDirty)
                    strSQL+= " OR ";
                strSQL+= "TBL_ENTRIES.ENTRY_TYPE_FK = 'Line Translation'";
                blnDirty = true;
            }
            if (chkLooseleaf.isSelected()){
                if (blnDirty)
                    strSQL+= " OR ";
                strSQL+= "TBL_ENTRIES.ENTRY_TYPE_FK = 'Looseleaf Entry'";
                blnDirty = true;
            }
            if (chkSynch.isSelected()){
                if (blnDirty)
                    strSQL+= " OR ";
                strSQL+= "TBL_ENTRIES.ENTRY_TYPE_FK = 'Synchronicity'";
                blnDirty = true;
            }
            if (chkYijing.isSelected()){
                if (blnDirty)
                    strSQL+= " OR ";
                strSQL+= "TBL_ENTRIES.ENTRY_TYPE_FK = 'Yijing Reading'";
                blnDirty = true;
            }
            strSQL += ")";
        }catch(Exception ex){
            System.err.println("Error at Search_Form.EntryTypePanel.getEntryTypeSQL: " + ex);
        }finally{
            return strSQL;
        }
    }

    /**
     * Starts true and clears the flag on any unticked box, so it stays true only when all seven
     * are ticked; the Select All box itself is not consulted.
     */
    public boolean allTypesSelected(){
        boolean blnAllSelected = true;

        try{
            if(!chkDream.isSelected())
                blnAllSelected = false;
            if(!chkGeneral.isSelected())
                blnAllSelected = false;
            if(!chkHTrans.isSelected())
                blnAllSelected = false;
            if(!chkLTrans.isSelected())
                blnAllSelected = false;
            if(!chkLooseleaf.isSelected())
                blnAllSelected = false;
            if(!chkSynch.isSelected())
                blnAllSelected = false;
            if(!chkYijing.isSelected())
                blnAllSelected = false;
        }catch(Exception ex){
            System.err.println("Error at Search_Form.EntryTypePanel.allTypesSelected: " + ex);
        }finally{
            return blnAllSelected;
        }
    }


    /**
     * The first branch handles Select All by copying its new state onto all seven boxes; the
     * second handles a single type box by recomputing Select All from the seven. Both then ask the
     * form to re-evaluate its search button.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try{
            if(e.getSource() == chkSelectAll){
                if(chkSelectAll.isSelected())
                    implementSelectAll(true);
                else
                    implementSelectAll(false);
                sf.setSearchButtonEnabled();
            }else if(e.getSource() == chkDream||
                    e.getSource() == chkGeneral||
                    e.getSource() == chkHTrans||
                    e.getSource() == chkLTrans||
                    e.getSource() == chkLooseleaf||
                    e.getSource() == chkSynch||
                    e.getSource() == chkYijing){
                setSelectAll();
                sf.setSearchButtonEnabled();
            }

            // This runs for all eight boxes, Select All included, because a bulk change can flip
            // the Yijing box without that box firing its own event.
            if( e.getSource() == chkDream||
                e.getSource() == chkGeneral||
                e.getSource() == chkHTrans||
                e.getSource() == chkLTrans||
                e.getSource() == chkLooseleaf||
                e.getSource() == chkSynch||
                e.getSource() == chkYijing||
                e.getSource() == chkSelectAll){
                    // Ticking Yijing passes true and unticking passes false, so the hexagram
                    // controls follow the Yijing tick.
                    if(chkYijing.isSelected())
                        disableHexagramPanels(true);
                    else
                        disableHexagramPanels(false);
            }
        }catch(Exception ex){
            System.err.println("Error at Search_Form.EntryTypePanel.actionPerformed: " + ex);
        }
    }

    /**
     * The flag goes straight through as an enabled state: true enables the hexagram number field
     * and is given to setPanelEnableds on the three hexagram-related panels, and false disables
     * them.
     */
    public void disableHexagramPanels(boolean blnEnabled){
        sf.getPanHexagramType().setPanelEnableds(blnEnabled);
        sf.getLinePanel().setPanelEnableds(blnEnabled);
        sf.getTrigramPanel().setPanelEnableds(blnEnabled);
        sf.getTxfHexagramNo().setEnabled(blnEnabled);
    }

    /**
     * JCheckBox.setSelected fires no ActionEvent, so setting the seven boxes here does not
     * re-enter actionPerformed or recompute Select All.
     */
    public void implementSelectAll(boolean blnSelectAll){
        try{
            chkDream.setSelected(blnSelectAll);
            chkGeneral.setSelected(blnSelectAll);
            chkHTrans.setSelected(blnSelectAll);
            chkLTrans.setSelected(blnSelectAll);
            chkLooseleaf.setSelected(blnSelectAll);
            chkSynch.setSelected(blnSelectAll);
            chkYijing.setSelected(blnSelectAll);
        }catch(Exception ex){
            System.err.println("Error at Search_Form.EntryTypePanel.implementSelectAll: " + ex);
        }
    }

    /**
     * Ticks Select All only when all seven boxes are ticked and clears it otherwise, so unticking
     * any one box clears it and ticking the last missing one sets it again.
     */
    public void setSelectAll(){
        try{
            if(chkDream.isSelected() &&
                chkGeneral.isSelected() &&
                chkHTrans.isSelected() &&
                chkLTrans.isSelected() &&
                chkLooseleaf.isSelected() &&
                chkSynch.isSelected() &&
                chkYijing.isSelected()){
                    chkSelectAll.setSelected(true);
            }else
                chkSelectAll.setSelected(false);
        }catch(Exception ex){
            System.err.println("Error at Search_Form.EntryTypePanel.setSelectAll: " + ex);
        }
    }

    /**
     * Restores the starting state with every box and Select All ticked. Because setSelected fires
     * no ActionEvent, neither the search button update nor the hexagram enabling in
     * actionPerformed runs from here.
     */
    public void resetEntyTypePanel(){
        try{
            chkDream.setSelected(true);
            chkGeneral.setSelected(true);
            chkHTrans.setSelected(true);
            chkLTrans.setSelected(true);
            chkLooseleaf.setSelected(true);
            chkSynch.setSelected(true);
            chkYijing.setSelected(true);
            chkSelectAll.setSelected(true);
        }catch(Exception ex){
            System.err.println("Error at Search_Form.EntryTypePanel.resetEntryTypePanel: " + ex);
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Getters">
    public JCheckBox getChkDream() {
        return chkDream;
    }

    public JCheckBox getChkGeneral() {
        return chkGeneral;
    }

    public JCheckBox getChkHTrans() {
        return chkHTrans;
    }

    public JCheckBox getChkLTrans() {
        return chkLTrans;
    }

    public JCheckBox getChkLooseleaf() {
        return chkLooseleaf;
    }

    public JCheckBox getChkSynch() {
        return chkSynch;
    }

    public JCheckBox getChkYjing() {
        return chkYijing;
    }

    public JCheckBox getChkSelectAll() {
        return chkSelectAll;
    }
//</editor-fold>
}
