package Search_Form;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * Search panel with eight trigram check boxes and an Upper, Lower or Either position choice, from
 * which getTrigramSQL builds a bracketed condition.
 */
public class TrigramPanel extends JPanel {

    //*******************************************************************************************//
    //********************************** TRIGRAM PANEL *******************************************
    //*******************************************************************************************//
        
    // User controls

        JLabel lblTrigram;
        
        JCheckBox chkLi;
        JCheckBox chkKun;
        JCheckBox chkDui;
        JCheckBox chkQian;
        JCheckBox chkKan;
        JCheckBox chkGen;
        JCheckBox chkZhen;
        JCheckBox chkXun;
        
        JLabel lblLi;
        JLabel lblKun;
        JLabel lblDui;
        JLabel lblQian;
        JLabel lblKan;
        JLabel lblGen;
        JLabel lblZhen;
        JLabel lblXun;
        
        JRadioButton rbUpper;
        JRadioButton rbLower;
        JRadioButton rbEither;
    
    // Constructor (sets up the panel)
    public TrigramPanel() {
        GridBagLayout gb = new GridBagLayout();
        // One constraints object is reused for every component; fields that are not reassigned
        // carry over to the components added after them.
        GridBagConstraints gc = new GridBagConstraints();
        this.setLayout(gb);
        
        Border bor = BorderFactory.createLineBorder(Color.GRAY);
        this.setBorder(bor);

        Font fntTypeLabel = new Font("SansSerif", Font.PLAIN, 8);

        // Construct the title label
        gc.insets = new Insets(0, 5, 5, 10);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        // The title spans columns 0 to 2, so the position panel at column 4 sits to its right on
        // row 0.
        gc.gridwidth = 3;
        lblTrigram = new JLabel("Trigram");
        lblTrigram.setFont(new Font("SansSerif", Font.BOLD, 12));
        this.add(lblTrigram, gc);

        // Construct the position panel
        JPanel panTpos = new JPanel();
        new BoxLayout(panTpos, BoxLayout.X_AXIS);
        gc.gridx = 4;
        gc.gridy = 0;
        gc.gridwidth = 6;
        this.add(panTpos, gc);

        // Construct the position controls
        rbUpper = new JRadioButton("Upper");
        Font fntTrigramPosition = new Font("SansSerif", Font.PLAIN, 8);
        rbUpper.setFont(fntTrigramPosition);
        panTpos.add(rbUpper);
        rbLower = new JRadioButton("Lower");
        rbLower.setFont(fntTrigramPosition);
        panTpos.add(rbLower);
        rbEither = new JRadioButton("Either");
        rbEither.setFont(fntTrigramPosition);
        // Either is the default, so a new panel adds no position condition; resetTrigramPanel
        // restores the same state.
        rbEither.setSelected(true);
        panTpos.add(rbEither);

        // Add the radio buttons to a button group
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbUpper);
        bg.add(rbLower);
        bg.add(rbEither);
        
        // Labels on row one, check boxes on row two
        
        // Construct the Li label
        gc.insets = new Insets(0, 5, 0, 10);
        // Each label goes on row 1 and its check box on row 2 in the same column, so every box
        // sits under its name.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblLi = new JLabel("Li");
        lblLi.setFont(fntTypeLabel);
        this.add(lblLi, gc);
        
        // Construct the Li check box
        gc.gridx = 0;
        gc.gridy = 2;
        chkLi = new JCheckBox();
        chkLi.setSelected(false);
        this.add(chkLi, gc);
        
        // Construct the Kun label
        gc.insets = new Insets(0, 8, 0, 10);
        gc.gridx = 1;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblKun = new JLabel("Kun");
        lblKun.setFont(fntTypeLabel);
        this.add(lblKun, gc);
        
        // Construct the Kun check box
        gc.gridx = 1;
        gc.gridy = 2;
        chkKun = new JCheckBox();
        chkKun.setSelected(false);
        this.add(chkKun, gc);
        
        // Construct the dui label
        gc.gridx = 2;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblDui = new JLabel("Dui");
        lblDui.setFont(fntTypeLabel);
        this.add(lblDui, gc);
        
        // Construct the Dui check box
        gc.gridx = 2;
        gc.gridy = 2;
        chkDui = new JCheckBox();
        chkDui.setSelected(false);
        this.add(chkDui, gc);     
        
        // Construct the Qian label
        gc.gridx = 3;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblQian = new JLabel("Qian");
        lblQian.setFont(fntTypeLabel);
        this.add(lblQian, gc);
        
        // Construct the Qian check box
        gc.gridx = 3;
        gc.gridy = 2;
        chkQian = new JCheckBox();
        chkQian.setSelected(false);
        this.add(chkQian, gc);
        
        // Construct the Kan label
        gc.gridx = 4;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblKan = new JLabel("Kan");
        lblKan.setFont(fntTypeLabel);
        this.add(lblKan, gc);
        
        // Construct the Kan check box
        gc.gridx = 4;
        gc.gridy = 2;
        chkKan = new JCheckBox();
        chkKan.setSelected(false);
        this.add(chkKan, gc);        
        
        // Construct the Gen label
        gc.gridx = 5;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblGen = new JLabel("Gen");
        lblGen.setFont(fntTypeLabel);
        this.add(lblGen, gc);
        
        // Construct the Gen check box
        gc.gridx = 5;
        gc.gridy = 2;
        chkGen = new JCheckBox();
        chkGen.setSelected(false);
        this.add(chkGen, gc);
        
        // Construct the Zhen label
        gc.gridx = 6;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblZhen = new JLabel("Zhen");
        lblZhen.setFont(fntTypeLabel);
        this.add(lblZhen, gc);
        
        // Construct the Zhen check box
        gc.gridx = 6;
        gc.gridy = 2;
        chkZhen = new JCheckBox();
        chkZhen.setSelected(false);
        this.add(chkZhen, gc);
        
        // Construct the Xun label
        gc.gridx = 7;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridwidth = 1;
        lblXun = new JLabel("Xun");
        lblXun.setFont(fntTypeLabel);
        this.add(lblXun, gc);
        
        // Construct the Xun check box
        gc.gridx = 7;
        gc.gridy = 2;
        chkXun = new JCheckBox();
        chkXun.setSelected(false);
        this.add(chkXun, gc);
        
    }// End of trigram  panel 

     /**
      * Returns true only if at least one trigram box is ticked; the position buttons do not count.
      * On any exception it prints the error and returns false through the finally block.
      */
     public boolean isUsed() {
   //   This method interrogates the panel to see if the user has selected any trigram.
        boolean blnIsUsed = false;
        try{
            if(chkLi.isSelected() || chkKun.isSelected() || chkDui.isSelected() || chkQian.isSelected() ||
               chkKan.isSelected() || chkGen.isSelected() || chkZhen.isSelected() || chkXun.isSelected()){ blnIsUsed = true;}
        } catch (Exception ex){System.err.println("Error at Search_Form.TrigramPanel.isUsed: " + ex);
        } finally{ return blnIsUsed;}
    } // End of isUsed 
    
    /**
     * Example: Li and Dui ticked with Upper gives "((TRIGRAM_FK = 'Li' OR TRIGRAM_FK = 'Dui') AND
     * JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_POSITION_FK = 'Upper')". With no box ticked and Either
     * selected the result is "(())".
     */
    public String getTrigramSQL() {
    //  This method builds the appropriate SQL for the trigram options selected by the user
    //  For example, the user may wish to search for a hexagram in which Dui appears in the lower 
    //  trigram.
    //  THIS METHOD ASSUMES THAT THE INITIAL SQL HAS BEEN SET UP EXTERNALLY AND THAT THIS METHOD
    //  IS THE LAST CALLED TO COMPLETE IT.
        String strSQL = "((";
        // Set once a term has been written, so that " OR " goes only between terms and never
        // before the first.
        boolean blnDirty = false;

    // Lowest level of test, what trigrams need to be joined to the hexagrams?
        if(chkLi.isSelected()){
            strSQL = strSQL + "TRIGRAM_FK = 'Li'"; blnDirty = true;}
        
        if(chkKun.isSelected()){
            if(blnDirty){strSQL = strSQL + " OR ";}
            strSQL = strSQL + "TRIGRAM_FK = 'Kun'";blnDirty = true;}
        
        if(chkDui.isSelected()){
            if(blnDirty){strSQL = strSQL + " OR ";}
            strSQL = strSQL + "TRIGRAM_FK = 'Dui'";blnDirty = true;}
        
        if(chkQian.isSelected()){
            if(blnDirty){strSQL = strSQL + " OR ";}
            strSQL = strSQL + "TRIGRAM_FK = 'Qian'";blnDirty = true;}
        
        if(chkKan.isSelected()){
            if(blnDirty){strSQL = strSQL + " OR ";}
            strSQL = strSQL + "TRIGRAM_FK = 'Kan'";blnDirty = true;}
        
        if(chkGen.isSelected()){
            if(blnDirty){strSQL = strSQL + " OR ";}
            strSQL = strSQL + "TRIGRAM_FK = 'Gen'";blnDirty = true;}
        
        if(chkZhen.isSelected()){
            if(blnDirty){strSQL = strSQL + " OR ";}
            strSQL = strSQL + "TRIGRAM_FK = 'Zhen'";blnDirty = true;}
        
        if(chkXun.isSelected()){
            if(blnDirty){strSQL = strSQL + " OR ";}
            strSQL = strSQL + "TRIGRAM_FK = 'Xun'";blnDirty = true;}
       
    // Close the inner most bracket
        strSQL = strSQL + ")";
        
    // Where in the hexagram are these trigrams located ?  Upper or lower?
        if(!rbEither.isSelected()){
            // Only Upper or Lower can reach here, because Either was excluded and the group allows
            // one selection, so the else branch means Lower.
            if(rbUpper.isSelected()){
                strSQL = strSQL + " AND JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_POSITION_FK = 'Upper'";
            }
            else{
                strSQL = strSQL + " AND JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_POSITION_FK = 'Lower'";
            }
        }
        
    // Close the bracket of the highest level of AND
        strSQL = strSQL + ")";
        return strSQL;
    }
    
    /**
     * Only the check boxes and radio buttons change; the labels keep their state.
     */
    public void setPanelEnableds(boolean blnEnabled){
    //  This method sets the enabled state of all the check boxes and radio buttons
        try{
            chkLi.setEnabled(blnEnabled);
            chkKun.setEnabled(blnEnabled);
            chkDui.setEnabled(blnEnabled);
            chkQian.setEnabled(blnEnabled);
            chkKan.setEnabled(blnEnabled);
            chkGen.setEnabled(blnEnabled);
            chkZhen.setEnabled(blnEnabled);
            chkXun.setEnabled(blnEnabled);
            rbUpper.setEnabled(blnEnabled);
            rbLower.setEnabled(blnEnabled);
            rbEither.setEnabled(blnEnabled);
        } catch (Exception ex){ System.err.println("Error at Search_Form.HexagramTypePanel.setPanelEnableds: " + ex);}
    }
    
    /**
     * Selecting Either makes the button group clear Upper and Lower, so no separate calls are
     * needed for them.
     */
    public void resetTrigramPanel(){
        try{
            // Set all the check boxes to off.
            chkLi.setSelected(false);
            chkKun.setSelected(false);
            chkDui.setSelected(false);
            chkQian.setSelected(false);
            chkKan.setSelected(false);
            chkGen.setSelected(false);
            chkZhen.setSelected(false);
            chkXun.setSelected(false);
            rbEither.setSelected(true);
        } catch (Exception ex){ System.err.println("Error at Search_Form.TrigramPanel.resetTrigramPanel: " + ex);}        
    }
}
