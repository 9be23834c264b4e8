package VelveVik;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Panel that casts a hexagram one line per button click, three coins per line. Each line's total
 * is stored in intLineValue, shown in txpResult, and the OracleDiagram built with this panel is
 * repainted.
 */
public class ThreeCoinOracle extends JPanel implements ActionListener {
    /**
     * Heads counts 3 and tails 2, so three coins total 6 to 9. Three tails give 6, two tails and a
     * head give 7, two heads and a tail give 8, and three heads give 9.
     */
    final int HEADS = 3;
    final int TAILS = 2;
    int intDividerLocation;
    JLabel lblQuestion;
    OracleDiagram od;
    JButton btnThrow;
    JTextPane txpResult;
    JButton btnBack;
    boolean blnCastInProgress;
    /**
     * Index 0 is the bottom (beginning) line and index 5 is the top line. A value of -1 means not
     * yet cast; otherwise the value is a three-coin total from 6 to 9.
     */
    int[] intLineValue = new int[6];
    
    //MainScreenGui
    MainScreenGui gui;
    
    /**
     * Hides the left pane by moving the divider to 0. Back to Menu restores the saved location,
     * while saving a cast sets it again from the screen width.
     */
    public ThreeCoinOracle(MainScreenGui guiIn) {
        //MainScreenGui instance passed in
        gui = guiIn;
        
        //no cast in progress
        blnCastInProgress = false;
        
        //panel to hold ThreeCoinThrow
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gb);
        
        //label
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 0;
        //add entry title label
        lblQuestion = new JLabel("<html>" + gui.getEntryTitle() +"</html>");
        add(lblQuestion, gbc);
        
        //paint 6 line diagram here
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(20, 3, 0, 0);
        od = new OracleDiagram(this);
        od.setMinimumSize(new Dimension(130, 130));
        add(od, gbc);
        
        //text area to display cast results
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(20, 0, 0, 0);
        txpResult = new JTextPane();
        txpResult.setText("Click 'THROW COINS' to begin cast.");
        txpResult.setPreferredSize(new Dimension(300,200));
        txpResult.setMinimumSize(new Dimension(300,185));
        add(txpResult, gbc);
        
        //cast button
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(5, 0, 20, 0);
        btnThrow = new JButton("Throw Coins");
        btnThrow.setPreferredSize(new Dimension(300,50));
        btnThrow.setMinimumSize(new Dimension(300,50)); 
        btnThrow.setEnabled(true);
        btnThrow.addActionListener(this);
        add(btnThrow, gbc);
        
        //back to menu button
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        btnBack = new JButton("Back to Menu");
        btnBack.addActionListener(this);
        add(btnBack, gbc);
        
        //hide LH divider temporarily
        intDividerLocation = gui.splPan.getDividerLocation();
        // The location is saved first so Back to Menu can put the divider back where it was.
        gui.splPan.setDividerLocation(0);
        
        //reset label minimum size
        lblQuestion.setMinimumSize(new Dimension(gui.mse.getRHWidth()/2,185));
        
        //initialize line values
        initializeLineValues();
        
        //set sizing
        setSizing();
    }
    
    public void setSizing() {
        //handle for errors
        try {
            //nudge nested divider and get fonts from mainScreenGui
            gui.splPanNested.setDividerLocation(gui.splPanNested.getDividerLocation()+1);
            gui.splPanNested.setDividerLocation(gui.splPanNested.getDividerLocation()-1);
            Font fntLabels = gui.getGuiSizing().getGuiLabelsFont();
            gui.getSmallerLabelFont();
            
            //assign sizing
            Font fntQuestion = gui.getGuiSizing().getEntryTitleFont();
            lblQuestion.setFont(fntQuestion); 
            txpResult.setFont(fntLabels); 
            btnThrow.setFont(fntLabels);  
            btnBack.setFont(fntLabels);          
        }
        catch (Exception ex) {
            System.err.println("Error at SelectCastByClick.setFontSizing: " + ex); 
        }
	}
	
	//mark all lines as not yet cast
	private void initializeLineValues() {
	    // Marks all six lines (0 to 5) as uncast, so the next throw starts at the bottom line.
	    for (int i=0; i<=5; i++) {
            intLineValue[i] = -1;
    	}
	}
	
	//---cast the next uncast line using three coins---
	public void throwForLineValue() {
	    //handle for errors
	    try {
	    //---identify first line for which no value has been cast---
	    int iLine = 0;
	    String strResult = "";
	    
	    //---look for first uncast (-1) value in linevalue array; if already cast then increment position
	    while (iLine <= 5 && intLineValue[iLine] != -1) {
	        // Stops at the first -1, so lines fill from index 0 upward, one per click.
	        iLine++;
    	}
    	
    	//---cast line--- 
	    int intAccumulatedCoinToss = 0;
	    // Lines are shown to the user numbered 1 to 6, not 0 to 5.
	    strResult = "LINE " + (iLine+1)+ "\n\n";
	    // Three tosses of 2 or 3 each, so the total is always 6 to 9.
	    for (int iCoinToss=0; iCoinToss<=2; iCoinToss++) {
	        //execute coin toss
    		int intCoinToss = coinToss();
    		String strCoinToss = coinTossSide(intCoinToss);
    		
    		System.out.println("Coin " + (iCoinToss+1) + " = "  + strCoinToss + " (" + intCoinToss+ ")");
    		
    		//send coin cast to screen
    		strResult += "Coin " + (iCoinToss+1) + " = "  + strCoinToss + " (" + intCoinToss+ ")" + "\n";
    		
    		//increment accumulated total where coin value = 2 or 3
    		intAccumulatedCoinToss += intCoinToss;
    	}
    	
    	//send total to screen, while retaining coin cast data
    	System.out.println("\t\t" + intAccumulatedCoinToss + " at " + (iLine+1));
        strResult += "\n" + "\t" + intAccumulatedCoinToss + " at " + (iLine+1);
        txpResult.setText(strResult);
    	
    	//---store new value via int variable---
	    intLineValue[iLine] = intAccumulatedCoinToss;
	    
	    //---reprint 6 LINES---
        od.repaint();
        
        //---if last line then show primary hexagram and offer save---
	    if (iLine == 5) {
	        strResult += "\n\n"+"PRIMARY HEXAGRAM = "+calculatePrimaryHexagram();
	        System.out.println("\n\t\tPRIMARY HEXAGRAM = "+calculatePrimaryHexagram());
            txpResult.setText(strResult);
            btnThrow.setText("Save Cast");
    	}
	    } catch (Exception ex) {
	        System.err.println("Error at ThreeCoinOracle.throwForLineValue: " + ex);
	    }
    }
		
	/**
	 * Casts all six lines in one pass and overwrites any values already stored. Afterwards the
	 * throw button is disabled and the text pane shows only the primary hexagram line.
	 */
	public void generateCast() {
	    String strResult = "";
	    
		//---loop through lines of oracle---
		for (int iLine=0; iLine<=5; iLine++) {
		    int intAccumulatedCoinToss = 0;
		    txpResult.setText("");
		    
		    //---loop through coins of throw---
    		for (int iCoinToss=0; iCoinToss<=2; iCoinToss++) {
    		    //execute coin toss
    			int intCoinToss = coinToss();
    			
    			//send coin cast to screen
    			System.out.println("Coin Toss " + (iCoinToss+1) + " = " + intCoinToss);
    			strResult += "Coin Toss " + (iCoinToss+1) + " = " + intCoinToss + "\n";
    			
    			//increment accumulated total where coin value = 2 or 3
    			intAccumulatedCoinToss += intCoinToss;
    		}
    		
    		//send total to screen, while retaining coin cast data
    		System.out.println("\t\t" + intAccumulatedCoinToss + " at " + (iLine+1));
    		strResult += "\t\t" + intAccumulatedCoinToss + " at " + (iLine+1);
    		txpResult.setText(strResult);
    		
    		//store line value
    		intLineValue[iLine] = intAccumulatedCoinToss;
    	}
    	
        //---disable button
        btnThrow.setEnabled(false);
    	
    	//---calculate and print primary hexagram for number---
    	System.out.println("\t\t\tPRIMARY HEXAGRAM = " + calculatePrimaryHexagram());
		txpResult.setText("\t\t\tPRIMARY HEXAGRAM = " + calculatePrimaryHexagram());
	}
	
	//---cast one coin to return either 2 or 3 value---
	private int coinToss() {
	    // Math.random() * 2 truncates to 0 or 1, so the raw toss is 1 or 2. The raw 1 maps to
	    // HEADS (3) and 2 maps to TAILS (2). The initial 0 is returned only if an exception is
	    // caught.
	    int intCoinToss = 0;
	    
	    //handle for errors	    
	    try {
            //---execute coin toss---
			intCoinToss = (int) (Math.random() * 2) + 1;
					
			//---if intCoinToss =1 (if heads) then set = 3---
			if (intCoinToss ==  1) {
				intCoinToss = HEADS;
			}
			
			//---if intCoinToss = 2 (if tails) then set = 2---
			else if (intCoinToss ==  2) {
				intCoinToss = TAILS;
			}

			//---return the value---
			return intCoinToss;
        } catch (Exception ex) {
            System.err.println("Error at ThreeCoinOracle.coinToss: " + ex);
            return intCoinToss;
        }
	}
	
	//-- method to return neutral label for coin side---
     private String coinTossSide(int intCoinTossValue) {
        // Any value other than HEADS or TAILS gives an empty label.
        String strCoinToss = "";
        if (intCoinTossValue == HEADS) {
            strCoinToss = "Heads";
        } else if (intCoinTossValue == TAILS) {
            strCoinToss = "Tails";
        }
        return strCoinToss;
    }
	    
	//---calculate primary hexagram number from line value cast array---
	public int calculatePrimaryHexagram() {
	    // Stays -1 if the calculation throws.
	    int intHNo = -1;
	    
	    //handle for errors
	    try {
		    HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
		    intHNo = hcc.getHexagramFromBinaryLineValues(hcc.convertLineValuesToBinary(intLineValue));
		    return intHNo;
	    }
	    catch (Exception ex) {
	        System.err.println("Error at ThreeCoinOracle.calculatePrimaryHexagram: " + ex);
	        return intHNo;
	    }
	}
	
	//---invoke requested action---
    @Override
    public void actionPerformed(ActionEvent e) {
        // No action command is set on the buttons, so Swing reports the button text. These strings
        // must match the labels exactly, including the "Save Cast" text set after the sixth line.
        if (e.getActionCommand().equals("Throw Coins")) {
            //flag cast to be in progress
            blnCastInProgress = true;
            
            //conduct coin cast
            throwForLineValue();
        } else if (e.getActionCommand().equals("Save Cast")) {
            //save cast
            saveCast();
            
            //return flag to be false
            blnCastInProgress = false;
        } else if (e.getActionCommand().equals("Back to Menu")) {
            //prompt if cast in progress
            if (blnCastInProgress) {
                //define message
                String strMessage = "<html><div style = 'font-size: " + gui.getGuiSizing().getGuiLabelsFont().getSize()  + "; font-family: " + gui.getGuiSizing().getGuiLabelsFont().getName() +";'>" 
                    + "Are you sure you want to abandon <br/>cast and return to menu?" +"</div></html>";
          
                //assign button(s)
                int intBreakOut =  JOptionPane.showConfirmDialog(this,
                    strMessage,
                    "Abandon Cast?",
                    JOptionPane.YES_NO_OPTION);
                
                //prompt
                if (intBreakOut == JOptionPane.NO_OPTION) {
                    // Only an explicit No keeps the cast. Closing the dialog returns
                    // CLOSED_OPTION, which falls through and abandons the cast.
                    return;
                }
            }
            
            //remove tabs
            gui.getRHTabbedPane().removeAll();
            
            //reset from console
            gui.getRHTabbedPane().add("Create New Cast", gui.createEntryMethodPanel());
            // The right-hand tabs are rebuilt in this order after removeAll, with "Create New
            // Cast" first.
            gui.getRHTabbedPane().add("Tag Database List",gui.getTagListPanel());
            gui.getRHTabbedPane().add("Tag Cloud", gui.getTagCloudPanel());
            
            //reinstate splitpane divider
            gui.splPan.setDividerLocation(intDividerLocation);
	    }
    }
	
	//---save cast data---
	private void saveCast() {
	    //handle for errors
	    try {
	        //create hexagram class instance
    			HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
    			
    			//---trigger save---
                gui.getCmbType().setSelectedItem("Yijing Reading");		// the cast makes the entry a reading
                gui.mse.saveEntry();
                
                //---get Id of inserted record---
                int intEntryId = gui.mse.getEntryId();
                if (intEntryId == 0) return;		// the entry failed its checks and was not saved
                
                //---calculate Line Detail Booleans---//
    			int intHexagram = hcc.getHexagramFromBinaryLineValues(hcc.convertLineValuesToBinary(intLineValue));
    			// A line counts as changing when its total is 6 or 9, that is, when all three
    			// coins landed the same way. Index 0 is the beginning line and index 5 is the top
    			// line.
    			boolean blnBeginning = false;
    			boolean blnSecond = false;
    			boolean blnThird = false;
    			boolean blnFourth = false;
    			boolean blnFifth = false;
    			boolean blnTop = false;
    			boolean blnUsingNines = false;
    			boolean blnUsingSixes = false;
    			
    			//assign detail booleans
    			if (intLineValue[0] == 6 || intLineValue[0] == 9) {blnBeginning = true; }
    			if (intLineValue[1] == 6 || intLineValue[1] == 9) {blnSecond = true; }
    			if (intLineValue[2] == 6 || intLineValue[2] == 9) {blnThird = true; }
    			if (intLineValue[3] == 6 || intLineValue[3] == 9) {blnFourth = true; }
    			if (intLineValue[4] == 6 || intLineValue[4] == 9) {blnFifth = true; }
    			if (intLineValue[5] == 6 || intLineValue[5] == 9) {blnTop = true; }
    			
    			// handle for 1 'all nines'
    			if (intHexagram == 1 && blnBeginning && blnSecond && blnThird && blnFourth && blnFifth && blnTop) {
    			    // Set only when hexagram 1 has all six lines changing.
    			    blnUsingNines = true;
    			}
    			
    			// handle for 2 'all sixes'
    			if (intHexagram == 2 && blnBeginning && blnSecond && blnThird && blnFourth && blnFifth && blnTop) {
    			    // Set only when hexagram 2 has all six lines changing.
    			    blnUsingSixes = true;
    			}
    			
    			//create data access object
    			DataAccessClass dac = new DataAccessClass(gui);
    			
    			//update JNK_READINGS_HEXAGRAM table with primary
    			dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE, SECOND_LINE, "
    			        + "THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, USING_NINES, USING_SIXES) VALUES "
    			        + "(" + intEntryId + ", " + intHexagram + ", 'PRIMARY', " + blnBeginning + ", " + blnSecond + ", "
    			        + blnThird + ", " + blnFourth + " ," + blnFifth + ", " + blnTop + ", " + blnUsingNines + ", " + blnUsingSixes + ")");
    			
    			//update JNK_ENTRY_TAGS for primary hexagram number
    	        dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (" + intEntryId 
                        + ", " + "'# hexagram " + intHexagram + "')");
                
                //update relating hexagram number
                if (!hcc.isUnchanging(hcc.convertLineValuesToBoolean(intLineValue))) {
                    // A relating row is written only when at least one line is changing. The yin
                    // and yang pattern rows below are written for every cast.
                    int intRelatingNo = hcc.getHexagramFromBinaryLineValues(hcc.applyChangingLines(intLineValue));
			        // All inserts use the entry id read right after saveEntry, so the entry must
			        // be saved before any of them run. Java booleans concatenate into the SQL as
			        // the literals true and false.
			        dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (" 
			                        + intEntryId + ", " 
			                        + intRelatingNo + ", " 
			                        + "'RELATING')");
                }
                
                //update yin pattern of change hexagram number
                int intYinPatternOfChange = 
                    hcc.getYinPatternOfChange(
                        hcc.convertLineValuesToBoolean(intLineValue));
                dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (" 
			                        + intEntryId + ", " 
			                        + intYinPatternOfChange + ", " 
			                        + "'YIN_PATTERN_OF_CHANGE')");
			                        
                //update yang pattern of change hexagram number
                int intYangPatternOfChange = 
                    hcc.getYangPatternOfChange(
                        hcc.convertLineValuesToBoolean(intLineValue));
                dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (" 
			                        + intEntryId + ", " 
			                        + intYangPatternOfChange + ", " 
			                        + "'YANG_PATTERN_OF_CHANGE')");
			                        
                //update nuclear hexagram number
                int intNuclearHexagram = hcc.getNuclearHexagram(intHexagram);
                // The nuclear, contrasting and opposite hexagrams are derived from the primary
                // hexagram number, not from the raw line values.
                String strSQL = 
                    "INSERT INTO JNK_READINGS_HEXAGRAMS "
                        + "(ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) "
                        + "VALUES "
                        + "(" + intEntryId + ", " + intNuclearHexagram + ", 'NUCLEAR')";
                dac.runSQL(strSQL);

                //update contrasting hexagram number
                int intConstrastingHexagram = hcc.getContrastingHexagram(intHexagram);
                strSQL = 
                    "INSERT INTO JNK_READINGS_HEXAGRAMS "
                        + "(ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) "
                        + "VALUES "
                        + "(" + intEntryId + ", " + intConstrastingHexagram + ", 'CONTRASTING')";
                dac.runSQL(strSQL);

                //update opposite hexagram number
                int intOppositeHexagram = hcc.getOppositeHexagram(intHexagram);
                strSQL = 
                    "INSERT INTO JNK_READINGS_HEXAGRAMS "
                        + "(ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) "
                        + "VALUES "
                        + "(" + intEntryId + ", " + intOppositeHexagram + ", 'OPPOSITE')";
                dac.runSQL(strSQL);
                
                //---build and update hexagram numbers in steps of change---
                ArrayList<Integer> intStepsOfChange = hcc.calculateStepsOfChange(intLineValue);
                // Writes one STEPS_OF_CHANGE row per list element, in list order. An empty list
                // writes nothing.
                for (int i=0; i<=intStepsOfChange.size() -1; i++) {
				    strSQL = 
				        "INSERT INTO JNK_READINGS_HEXAGRAMS "
				            + "(ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) "
				            + "VALUES "
				            + "(" + intEntryId + ", " + intStepsOfChange.get(i) + ", 'STEPS_OF_CHANGE')";
				    dac.runSQL(strSQL);
    	        }

            //---close DB connective resource---
    			dac.shutdownNetworkServer();
    			
    			//---run getRecord for entry---
                gui.mse.getEntryRecord(intEntryId);
                
                //---split pane divider handling---
                //reset and reassign splitpane divider location
                int intScreenWidth = gui.mse.showScreenSize().width;
                
                //resize LH
                int intLHDividerLocation = (int)((intScreenWidth / 100) * 28);
                // The width is divided by 100 before multiplying, so the remainder is dropped. For
                // example, 1366 / 100 = 13, and 13 * 28 = 364.
                gui.splPan.setDividerLocation(intLHDividerLocation);
                
                //resize RH nested
                int intRHDividerLocation = (int)(((intScreenWidth - intLHDividerLocation) / 100) * 66);
                // Uses the width left after the left pane, again truncated. With 1366 wide: (1366
                // - 364) / 100 = 10, and 10 * 66 = 660.
                gui.splPanNested.setDividerLocation(intRHDividerLocation);
                
	    } catch (Exception ex) {
	        System.err.println("Error at DragAndDrop.saveCast: " + ex);
	    }
	}
	
}
