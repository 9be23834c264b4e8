/*
 * Builds a bordered Swing panel of eight hexagram-type checkboxes, each under its label, and turns
 * their ticked state into an SQL filter fragment. The constructor lays out a title row, then a
 * label row and a checkbox row across columns 0 to 7, reusing one GridBagConstraints throughout,
 * and leaves only Primary ticked. getHTypeSQL joins one TYPE equality per ticked box with OR
 * inside an "AND (...)" group, in a fixed order. setPanelEnableds toggles the boxes, and
 * resetHexagramTypePanel restores the constructor's ticks.
 */
package Search_Form;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class HexagramTypePanel extends JPanel {

	//JCheckBoxes
	JCheckBox chkPrimary;
	JCheckBox chkRelating;
	JCheckBox chkNuclear;
	JCheckBox chkContrasting;
	JCheckBox chkOpposite;
	JCheckBox chkYinChange;
	JCheckBox chkYangChange;
	JCheckBox chkStepChange;
	//JLabels
	JLabel lblHexagramType;
	JLabel lblPrimary;
	JLabel lblRelating;
	JLabel lblNuclear;
	JLabel lblContrasting;
	JLabel lblOpposite;
	JLabel lblYinChange;
	JLabel lblYangChange;
	JLabel lblStepChange;
	
	
	//HexagramTypePanel Constructor
	public HexagramTypePanel()
	{
		GridBagLayout gb = new GridBagLayout();
		// One constraints object serves every add call; GridBagLayout copies the constraints when
		// a component is added, so later changes to gc only affect components added afterwards.
		GridBagConstraints gc = new GridBagConstraints();
		
		//Set the layout
		setLayout(gb); 
		
		//Set the border
		Border bor = BorderFactory.createLineBorder(Color.GRAY);
		setBorder(bor);
		
		
		
		// The title spans seven columns and is anchored west, and its bottom inset of 10 separates
		// it from the label row.
		gc.insets = new Insets(0,5,10,10); //top, left, bottom, right
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 7;
		lblHexagramType = new JLabel("Hexagram Type");
		add(lblHexagramType, gc);

		
		// Each type takes one column, with its label in row 1 and its checkbox directly below in
		// row 2; insets, anchor and gridwidth carry over to later columns unless reset.
		gc.insets = new Insets(0,5,0,10);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblPrimary = new JLabel("Primary");
		add(lblPrimary, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		chkPrimary = new JCheckBox();
		// Primary is the only box ticked at start, matching resetHexagramTypePanel, so a fresh
		// panel filters on primary hexagrams.
		chkPrimary.setSelected(true);
		add(chkPrimary, gc);
		

		gc.insets = new Insets(0,0,0,10);
		// This left inset of 8 is never set again, so it holds for every column from Relating
		// onward.
		gc.insets = new Insets(0,8,0,10);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblRelating = new JLabel("Relating");
		add(lblRelating, gc);
		gc.gridx = 1;
		gc.gridy = 2;
		chkRelating = new JCheckBox();
		chkRelating.setSelected(false);
		add(chkRelating, gc);

		
		gc.gridx = 2;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblNuclear = new JLabel("Nuclear");
		add(lblNuclear, gc);
		gc.gridx = 2;
		gc.gridy = 2;
		chkNuclear = new JCheckBox();
		chkNuclear.setSelected(false);
		add(chkNuclear, gc);
		
		
		gc.gridx = 3;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblContrasting = new JLabel("Contrasting");
		add(lblContrasting, gc);
		gc.gridx = 3;
		gc.gridy = 2;
		chkContrasting = new JCheckBox();
		chkContrasting.setSelected(false);
		add(chkContrasting, gc);

		
		gc.gridx = 4;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblOpposite = new JLabel("Opposite");
		add(lblOpposite, gc);
		gc.gridx = 4;
		gc.gridy = 2;
		chkOpposite = new JCheckBox();
		chkOpposite.setSelected(false);
		add(chkOpposite, gc);
		
		gc.gridx = 5;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblYinChange = new JLabel("Yin Pattern");
		add(lblYinChange, gc);
		gc.gridx = 5;
		gc.gridy = 2;
		chkYinChange = new JCheckBox();
		chkYinChange.setSelected(false);
		add(chkYinChange, gc);
		
		gc.gridx = 6;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblYangChange = new JLabel("Yang Pattern");
		add(lblYangChange, gc);
		gc.gridx = 6;
		gc.gridy = 2;
		chkYangChange = new JCheckBox();
		chkYangChange.setSelected(false);
		add(chkYangChange, gc);
		
		gc.gridx = 7;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblStepChange = new JLabel("Step of Change");
		add(lblStepChange, gc);
		gc.gridx = 7;
		gc.gridy = 2;
		chkStepChange = new JCheckBox();
		chkStepChange.setSelected(false);
		add(chkStepChange, gc);
	}

	// get HexagramType Checkbox SQL
	public String getHTypeSQL()
	{
		// The fragment opens with AND so it can be appended after an existing condition, and it
		// groups its terms in parentheses so the ORs stay inside that condition.
		String strSQL = "AND (";
		// blnDirty records whether a term has been written, so " OR " goes only between terms and
		// never before the first; with Primary and Nuclear ticked the result is "AND
		// (JNK_READINGS_HEXAGRAMS.TYPE = 'PRIMARY' OR JNK_READINGS_HEXAGRAMS.TYPE = 'NUCLEAR')".
		boolean blnDirty = false;
		
		if (chkPrimary.isSelected())
		{
			strSQL += "JNK_READINGS_HEXAGRAMS.TYPE = 'PRIMARY'";
			blnDirty = true;
		}
		
		if (chkRelating.isSelected())
		{
			if (blnDirty)
				strSQL += " OR ";
			strSQL += "JNK_READINGS_HEXAGRAMS.TYPE = 'RELATING'";
			blnDirty = true;
		}
		
		if (chkNuclear.isSelected())
		{
			if (blnDirty)
				strSQL += " OR ";
			strSQL += "JNK_READINGS_HEXAGRAMS.TYPE = 'NUCLEAR'";
			blnDirty = true;
		}

		if (chkContrasting.isSelected())
		{
			if (blnDirty)
				strSQL += " OR ";
			strSQL += "JNK_READINGS_HEXAGRAMS.TYPE = 'CONTRASTING'";
			blnDirty = true;
		}

		if (chkOpposite.isSelected())
		{
			if (blnDirty)
				strSQL += " OR ";
			strSQL += "JNK_READINGS_HEXAGRAMS.TYPE = 'OPPOSITE'";
			blnDirty = true;
		}
		
		if (chkYinChange.isSelected())
		{
			if (blnDirty)
				strSQL += " OR ";
			// The stored TYPE values differ from the labels: "Yin Pattern" maps to
			// 'YIN_PATTERN_OF_CHANGE', and "Step of Change" below maps to 'STEPS_OF_CHANGE'.
			strSQL += "JNK_READINGS_HEXAGRAMS.TYPE = 'YIN_PATTERN_OF_CHANGE'";
			blnDirty = true;
		}
		
		if (chkYangChange.isSelected())
		{
			if (blnDirty)
				strSQL += " OR ";
			strSQL += "JNK_READINGS_HEXAGRAMS.TYPE = 'YANG_PATTERN_OF_CHANGE'";
			blnDirty = true;
		}
		
		if (chkStepChange.isSelected())
		{
			if (blnDirty)
				strSQL += " OR ";
			strSQL += "JNK_READINGS_HEXAGRAMS.TYPE = 'STEPS_OF_CHANGE'";
			blnDirty = true;
		}
		
		// With no type ticked the list matches nothing, so the clause stays valid.
		if (!blnDirty)
			strSQL += "1 = 0";
		
		// The closing parenthesis is added in every case, because the empty case already wrote "1
		// = 0" inside the group.
		strSQL += ")";
	    return strSQL;	
	}
	
	
	//Used to enable or disable all checkboxes in the hexagram type panel
	public void setPanelEnableds(boolean blnEnabled)
	{
		// Only the checkboxes change; labels keep their state, and ticks stay as they were, so
		// getHTypeSQL still reads the ticked state of disabled boxes. Exceptions are printed to
		// standard error rather than thrown.
		try
		{
			chkContrasting.setEnabled(blnEnabled);
			chkNuclear.setEnabled(blnEnabled);
			chkOpposite.setEnabled(blnEnabled);
			chkPrimary.setEnabled(blnEnabled);
			chkRelating.setEnabled(blnEnabled);
			chkStepChange.setEnabled(blnEnabled);
			chkYangChange.setEnabled(blnEnabled);
			chkYinChange.setEnabled(blnEnabled);
		}
		catch (Exception ex)
		{System.err.println("Error at Search_Form.HexagramTypePanel.setPanelEnableds: "+ex);}	
	}
	
	//reset all the fields in the hexagramType panel to their default values
	public void resetHexagramTypePanel()
	{
		try
		{
			// These values mirror the constructor's defaults: Primary on and all others off.
			chkPrimary.setSelected(true);
			chkRelating.setSelected(false);
			chkNuclear.setSelected(false);
			chkContrasting.setSelected(false);
			chkOpposite.setSelected(false);
			chkYinChange.setSelected(false);
			chkYangChange.setSelected(false);
			chkStepChange.setSelected(false);
		}
		catch (Exception ex)
		{System.err.println("Error at Search_Form.HexagramTypePanel.resetHexagramTypePanel: "+ex);}
	}
}
