/*
 * Builds a bordered panel of six changing-line checkboxes plus an Unchanging box, and turns them
 * into an SQL fragment over the JNK_READINGS_HEXAGRAMS line columns. It keeps the SearchForm
 * passed in and both reads and drives that form's lines AND/OR radio pair to choose the operator
 * that joins the terms. isUsed reports whether any box is ticked. getLineSQL calls setBooleanOp
 * first, then appends one term per ticked box in a fixed order. setPanelEnableds and
 * resetLinePanel also act on the form's radio pair, not just on this panel's boxes.
 */
package Search_Form;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class LinePanel extends JPanel {
	//Fields

	JCheckBox chkBeginning;
	JCheckBox chkSecond;
	JCheckBox chkThird;
	JCheckBox chkFourth;
	JCheckBox chkFifth;
	JCheckBox chkTop;
	JCheckBox chkUnchanging;

	JLabel lblLines;
	JLabel lblBeginning;
	JLabel lblSecond;
	JLabel lblThird;
	JLabel lblFourth;
	JLabel lblFifth;
	JLabel lblTop;
	
	//Constants
	final int intAND = 0;
	final int intOR = 1;
	
	/**
	 * Holds " AND " or " OR ", padded with spaces. setBooleanOp sets it at the start of each
	 * getLineSQL call, so it follows the radio choice at query time; it stays null until the first
	 * successful call.
	 */
	private String strBooleanOp;
	
	/**
	 * The owning form; getLineSQL, setPanelEnableds and resetLinePanel reach its lines AND/OR
	 * panel through it, and any exception from that access is caught and printed.
	 */
	SearchForm sf;
	
	
	//Constructor for Line Panel
	public LinePanel(SearchForm sfIn)
	{
		sf = sfIn;
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		
		//Set the layout
		setLayout(gb); 
		
		//Set the border
		Border bor = BorderFactory.createLineBorder(Color.GRAY);
		setBorder(bor);
		
		//Set the title
		gc.insets = new Insets(0,5,10,10); //top, left, bottom, right
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		// The title spans columns 0 to 4, leaving columns 5 and 6 of the same row for the
		// Unchanging box.
		gc.gridwidth = 5;
		lblLines = new JLabel("Changing Lines");
		lblLines.setFont(new Font("SansSerif", Font.BOLD, 12));
		add(lblLines, gc);
		
		//Unchanging line checkbox
		gc.insets = new Insets(0,5,10,10); //top, left, bottom, right
		gc.gridx = 5;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 2;
		// Unchanging carries its own text, unlike the line boxes, which take their captions from
		// separate labels in row 1; it sits above the Top column.
		chkUnchanging = new JCheckBox("Unchanging");
		add(chkUnchanging, gc);
		
		//Beginning Line
		gc.insets = new Insets(0,5,0,10);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblBeginning = new JLabel("Beginning");
		add(lblBeginning, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		chkBeginning = new JCheckBox();
		chkBeginning.setSelected(false);
		add(chkBeginning, gc);
		
		//second line
		gc.insets = new Insets(0,8,0,10);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblSecond = new JLabel("Second");
		add(lblSecond, gc);
		gc.gridx = 1;
		gc.gridy = 2;
		chkSecond = new JCheckBox();
		chkSecond.setSelected(false);
		add(chkSecond, gc);

		
		gc.gridx = 2;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblThird = new JLabel("Third");
		add(lblThird, gc);
		gc.gridx = 2;
		gc.gridy = 2;
		chkThird = new JCheckBox();
		chkThird.setSelected(false);
		add(chkThird, gc);
		
		
		gc.gridx = 3;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblFourth = new JLabel("Fourth");
		add(lblFourth, gc);
		gc.gridx = 3;
		gc.gridy = 2;
		chkFourth = new JCheckBox();
		chkFourth.setSelected(false);
		add(chkFourth, gc);

		
		gc.gridx = 4;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblFifth = new JLabel("Fifth");
		add(lblFifth, gc);
		gc.gridx = 4;
		gc.gridy = 2;
		chkFifth = new JCheckBox();
		chkFifth.setSelected(false);
		add(chkFifth, gc);
		
		gc.gridx = 5;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridwidth = 1;
		lblTop = new JLabel("Top");
		add(lblTop, gc);
		gc.gridx = 5;
		gc.gridy = 2;
		chkTop = new JCheckBox();
		chkTop.setSelected(false);
		add(chkTop, gc);
	}
	
	//Returns true if at least one of the line checkboxes in the form are checked.
	//If this returns false then the line checkboxes aren't going to be used in
	//constructing the SQL Statement
	public boolean isUsed()
	{
		// Returns true exactly when getLineSQL would write at least one term; if the check throws,
		// false is returned.
		boolean blnIsUsed = false;
		
		try
		{
			if (	chkBeginning.isSelected() ||
					chkSecond.isSelected() ||
					chkThird.isSelected() ||
					chkFourth.isSelected() ||
					chkFifth.isSelected() ||
					chkTop.isSelected() ||
					chkUnchanging.isSelected()
				)
				blnIsUsed = true;
		}
		catch (Exception ex)
		{System.err.println("Error at Search_Form.LinePanel.isUsed: "+ex);}
		finally{}
		
		return blnIsUsed;
	}
	
	//Create the sql query part for the line panel and return it
	public String getLineSQL()
	{
		// A leading space lets the fragment follow the previous condition without extra spacing.
		String strSQL = " AND (";
		// The operator is read before any term is built, so a change to the radio pair between
		// calls takes effect on the next call.
		setBooleanOp(); //Set the boolean operator
		
		try
		{
			// blnDirty keeps the operator between terms only; with Second and Top ticked and Or
			// chosen, the result is " AND (JNK_READINGS_HEXAGRAMS.SECOND_LINE = TRUE  OR
			// JNK_READINGS_HEXAGRAMS.TOP_LINE = TRUE ) ".
			boolean blnDirty = false;
			
			if (chkBeginning.isSelected())
			{
				strSQL += "JNK_READINGS_HEXAGRAMS.BEGINNING_LINE = TRUE ";
				blnDirty = true;
			}
			
			if (chkSecond.isSelected())
			{
				if (blnDirty)
					strSQL += strBooleanOp;
				
				strSQL += "JNK_READINGS_HEXAGRAMS.SECOND_LINE = TRUE ";
				blnDirty = true;
			}
			
			if (chkThird.isSelected())
			{
				if (blnDirty)
					strSQL += strBooleanOp;
				
				strSQL += "JNK_READINGS_HEXAGRAMS.THIRD_LINE = TRUE ";
				blnDirty = true;
			}

			if (chkFourth.isSelected())
			{
				if (blnDirty)
					strSQL += strBooleanOp;
				
				strSQL += "JNK_READINGS_HEXAGRAMS.FOURTH_LINE = TRUE ";
				blnDirty = true;
			}

			if (chkFifth.isSelected())
			{
				if (blnDirty)
					strSQL += strBooleanOp;
				
				strSQL += "JNK_READINGS_HEXAGRAMS.FIFTH_LINE = TRUE ";
				blnDirty = true;
			}

			if (chkTop.isSelected())
			{
				if (blnDirty)
					strSQL += strBooleanOp;
				
				strSQL += "JNK_READINGS_HEXAGRAMS.TOP_LINE = TRUE ";
				blnDirty = true;
			}
			
			if (chkUnchanging.isSelected())
			{
				if (blnDirty)
					strSQL += strBooleanOp;
				
				// Unchanging is one parenthesized group that requires all six line columns to be
				// FALSE, so the chosen operator joins it to the other ticked lines as a single
				// unit.
				strSQL += "(JNK_READINGS_HEXAGRAMS.BEGINNING_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.SECOND_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.THIRD_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.FOURTH_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.FIFTH_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.TOP_LINE = FALSE) ";
				blnDirty = true;
			}
			
			strSQL += ") ";
		}
		catch (Exception ex)
		{System.err.println("Error at Search_Form.LinePanel.getLineSQL: "+ex);}
		finally{}

		return strSQL;
	}
	
	//Sets the boolean operator for the line panel
	private void setBooleanOp()
	{
		try
		{
			
			// If And is selected the operator is " AND "; every other state, including Or being
			// selected, gives " OR ". If the lookup throws, strBooleanOp keeps its previous value.
			if (sf.panLinesAndOr.getRbAnd().isSelected())
				strBooleanOp = " AND ";
			else
				strBooleanOp = " OR ";
		}
		catch(Exception ex)
		{System.err.println("Error at Search_Form.LinePanel.getBooleanOp: "+ex);}
		finally{}
	}
	
	//Used to enable or disable all checkboxes in the line panel
	public void setPanelEnableds(boolean blnEnabled)
	{
		try
		{
			chkBeginning.setEnabled(blnEnabled);
			chkSecond.setEnabled(blnEnabled);
			chkThird.setEnabled(blnEnabled);
			chkFourth.setEnabled(blnEnabled);
			chkFifth.setEnabled(blnEnabled);
			chkTop.setEnabled(blnEnabled);
			chkUnchanging.setEnabled(blnEnabled);
			// The form's And/Or radio buttons are enabled or disabled along with the boxes, since
			// setBooleanOp reads them only to join this panel's terms.
			sf.getPanLinesAndOr().getRbAnd().setEnabled(blnEnabled);
			sf.getPanLinesAndOr().getRbOr().setEnabled(blnEnabled);	
		}
		catch (Exception ex)
		{System.err.println("Error at Search_Form.LinePanel.setPanelEnableds: "+ex);}
	}
	
	//reset all the fields in the line panel to their default values
	public void resetLinePanel()
	{
		try
		{
			chkBeginning.setSelected(false);
			chkSecond.setSelected(false);
			chkThird.setSelected(false);
			chkFourth.setSelected(false);
			chkFifth.setSelected(false);
			chkTop.setSelected(false);
			chkUnchanging.setSelected(false);
			// Selecting And restores AND as the default operator for the next getLineSQL call.
			sf.getPanLinesAndOr().getRbAnd().setSelected(true);
		}
		catch (Exception ex)
		{System.err.println("Error at Search_Form.LinePanel.resetLinePanel: "+ex);}
	}
}
