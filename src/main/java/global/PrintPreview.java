package global;

import VelveVik.HexagramCalculationClass;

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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Creates a print preview.
 */
public class PrintPreview extends JDialog implements ActionListener {
    /*
     * Passed-in parameters
     */
    MainScreenGui gui;

    /*
     * GUI components
     */
    JPanel panContent;
    GridBagLayout gb;
    GridBagConstraints gc;
    JScrollPane jsp;
    /**
     * Null until previewEntry builds it. setPreviewText and insertPreviewText both write to it, so
     * the content pane must be built before either runs.
     */
    JTextPane txpPreview = null;
    JLabel lblTitle;
    JCheckBox chkBox;
    JButton btnPrint;
    JButton btnCancel;
    
    /*
     * Various GUI component sizings
     */
    private Font fntLabels;
    private Dimension dimButton;
    private Font fntHeading;
    private Font fntSmallLabel;
    
    /**************************************************************************/
    /**
     * Constructor. Takes the String 'strType', which states what type of
     * print preview should be created.
     * @param strType
     * @param gui 
     */
    public PrintPreview(String strType, MainScreenGui gui){
        // Order matters. Sizing data is read before any component exists. The entry is saved
        // before its text is read back from the database. The content is built before text is
        // loaded. setSizing runs only after previewEntry has created the buttons and title it
        // restyles.
        try{
            /*
             * Passed in from main screen
             */
            this.gui = gui;
            
            /*
             * Set the application Look and Feel.
             */
            MyLookAndFeel.setLookAndFeel();
            
            /*
             * Initialize component sizing data.
             */
            initializeSizing();
            
            /*
             * Set icon.
             */
            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            this.setIconImage(icon.getImage());
            
            /*
             * Properties
             */
            this.setModal(true);
            this.setResizable(false);

            /*
             * Save entry or subject.
             */
            gui.mse.saveEntry();
            
            /*
             * What type of print preview to create?
             */
            switch(strType){
                // Only "SingleEntry" builds content; any other type leaves the dialog with its
                // default content pane.
                case "SingleEntry":
                    this.setContentPane(previewEntry());
                    //If the entry is of type 'Yijing Reading', retrieve the
                    //cast data and add the text to the preview.
                    if(gui.getEntryTypeValue().equals("Yijing Reading")){
                        // The entry text is loaded first, and the header is then inserted in front
                        // of it. In the other order, setText in setPreviewText would wipe the
                        // header. The flag only adds the cast line.
                        setPreviewText();
                        insertPreviewText(txpPreview.getStyledDocument(), true);
                    } else {
                        setPreviewText();
                        insertPreviewText(txpPreview.getStyledDocument(), false);
                    }
                    break;
            }
            
            // Sized to hold the 500 by 500 preview plus the heading and button rows. The dialog
            // cannot be resized to correct this.
            this.setSize(600, 680);
            this.setLocationRelativeTo(null);
            // Replaces the fixed SansSerif 18 title font set in previewEntry with the heading font
            // derived from the user's sizing.
            setSizing();
            // The dialog is modal, so this call blocks until Cancel hides it; it must stay the
            // last step.
            this.setVisible(true);            
        } catch(Exception ex){System.err.println(
                "Error at PrintPreview constructor: " +ex);}
    }
    
    /**************************************************************************/
    /**
     * Initializes various GUI-related data, such as fonts and sizing.
     */
    public void initializeSizing(){
        try{
            /*
             * Set fonts
             */
            fntLabels = gui.getGuiSizing().getGuiLabelsFont();
            // The heading is the entry title font grown by 5 points, e.g. 14 becomes 19. The
            // preview's title style adds another 5, giving 24.
            Float fltFontSize = gui.getGuiSizing().getEntryTitleFont().getSize()+5.0F;
            fntHeading = gui.getGuiSizing().getEntryTitleFont().deriveFont(
                    fltFontSize);
            
            int intButtonWidth;
            int intCompHeight;
            //Switch to determine the size of component based on the 
            //font size.
            switch(gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()){
                case "x-small":
                    intButtonWidth = 110;
                    intCompHeight = 26;
                    fntSmallLabel = gui.getSmallerLabelFont();
                    break;
                case "small":
                    intButtonWidth = 120;
                    intCompHeight = 28;
                    fntSmallLabel = gui.getEvenSmallerLabelFont();
                    break;
                case "medium":
                    intButtonWidth = 130;
                    intCompHeight = 32;
                    fntSmallLabel = gui.getEvenSmallerLabelFont();
                    break;
                case "large":
                    intButtonWidth = 140;
                    intCompHeight = 34;
                    fntSmallLabel = gui.getTinyLabelFont();
                    break;
                case "x-large":
                    intButtonWidth = 150;
                    intCompHeight = 36;
                    fntSmallLabel = gui.getReallyTinyLabelFont();
                    break;
                default:
                    intButtonWidth = 130;
                    intCompHeight = 32;
                    fntSmallLabel = gui.getReallyTinyLabelFont();
                    break;
            }
            
            // Print and Cancel share one size, e.g. 130 by 32 for "medium".
            dimButton = new Dimension(intButtonWidth, intCompHeight);
        } catch(Exception ex){System.err.println(
                "Error at PrintPreview.initializeSizing: " +ex);}
    }
    
    /**************************************************************************/
    /**
     * Sets component sizings.
     */
    public void setSizing(){
        try{
            // If previewEntry has not run, the buttons and title are still null, and this fails
            // with a printed exception.
            btnPrint.setFont(fntLabels);
            btnCancel.setFont(fntLabels);
            
            btnPrint.setPreferredSize(dimButton);
            btnCancel.setPreferredSize(dimButton);
            
            lblTitle.setFont(fntHeading);
            
        } catch(Exception ex){System.err.println(
                "Error at PrintPreview.setSizing: " +ex);}
    }
    
    
    /**************************************************************************/
    /**
     * Creates a single entry print preview, to be displayed as a modal dialogue
     * box.
     * @return 
     */
    private JPanel previewEntry(){
        JPanel pan = new JPanel();
        // gb and gc are fields, so each call replaces them.
        gb = new GridBagLayout();
        gc = new GridBagConstraints();
        pan.setLayout(gb);
        
        try{            
            /*
             * Heading
             */
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.CENTER;
            gc.insets = new Insets(0, 0, 15, 0);
            lblTitle = new JLabel("Print Preview");
            lblTitle.setFont(new Font("SansSerif", Font.BOLD, 18));
            pan.add(lblTitle, gc);
            
            /*
             * Preview text box.
             */
            gc.gridy = 1;
            gc.anchor = GridBagConstraints.WEST;

            txpPreview = new JTextPane();
            gc.insets = new Insets(0, 0, 0, 0);
            // Plain text: the look comes from the styles applied afterwards, not from markup in
            // the entry.
            txpPreview.setContentType("text/plain");
            txpPreview.setPreferredSize(new Dimension(500, 500));
            txpPreview.setEditable(false);
            
            jsp = new JScrollPane(txpPreview,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            
            pan.add(jsp, gc);
            
            /*
             * Buttons
             */
            gc.gridy = 2;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new Insets(15, 0, 10, 0);
            JPanel panControls = panControls();
            pan.add(panControls, gc);
            
        } catch(Exception ex){System.err.println(
                "Error at PrintPreview.previewYijingEntry: " +ex);} finally{
            // Returned from finally, so a failure partway still yields the panel with whatever was
            // added before it.
            return pan;
        }
    }
    
    /**************************************************************************/
    /**
     * Builds the information for the print preview, attributes it, and sets
     * it as a value for txpPreview.
     * @throws BadLocationException
     */
    private void setPreviewText() throws BadLocationException{
        /*
         * Settings for txpPreview.
         */
        txpPreview.setContentType("text/plain");
        
        DataAccessClass dac = new DataAccessClass(gui);
        
        try{
            txpPreview.setText("");

            /*
            * Retrieve entry content and set it to the text pane.
            */
           String[][] strEntryText = dac.retrieveData(
                   "SELECT ENTRY FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " 
                           +gui.mse.getEntryId());

           // [0][0] is the ENTRY value of the first row returned for the current entry id.
           txpPreview.setText(strEntryText[0][0]);        

           /*
            * Set attributes.
            */
           TextFormattingClass tfc = new TextFormattingClass(gui, txpPreview);
           // Formatting is applied to the document just filled, so it must follow setText.
           tfc.retrieveFormatting(
                   gui.mse.getEntryId(), txpPreview.getStyledDocument());  
        
        } catch(Exception ex){System.err.println(
                "Erorr at PrintPreview.setPreviewText: " +ex);}
    }

    /**************************************************************************/
    /**
     * Inserts the entry header and title into the preview and, for Yijing
     * readings, the cast data, styling each appropriately.
     * @param sDoc
     * @param blnYijingType 
     */
    private void insertPreviewText(StyledDocument sDoc, boolean blnYijingType){
        /*
         * Cast data values
         */
        String[][] strCastData = null;
        int intPrimary = 0;
        int intRelating = 0;
        
        try{
            /*
             * Styling
             */
            //Default.
            Style styDefault = StyleContext.getDefaultStyleContext().getStyle(
            StyleContext.DEFAULT_STYLE);

            // This is the style of the shared default StyleContext, so the family and left
            // alignment set here reach everything that uses that style.
            StyleConstants.setFontFamily(styDefault, 
                    gui.getGuiSizing().getFontFriendlyName());
            StyleConstants.setAlignment(styDefault, StyleConstants.ALIGN_LEFT);
            
            //Bespoke.
            Style styBespoke = sDoc.addStyle("Bespoke", styDefault);
            
            //Header.
            Style styHeader = sDoc.addStyle("Header", styBespoke);
            StyleConstants.setFontSize(styHeader, gui.getTinyLabelFont().getSize());
            StyleConstants.setAlignment(styHeader, StyleConstants.ALIGN_CENTER);

            //Title.
            Style styTitle = sDoc.addStyle("Title", styBespoke);
            // Heading size plus 5, e.g. a heading of 19 gives a 24 point title.
            StyleConstants.setFontSize(styTitle, fntHeading.getSize()+5);
            StyleConstants.setBold(styTitle, true);    
            StyleConstants.setUnderline(styTitle, true);
            StyleConstants.setAlignment(styTitle, StyleConstants.ALIGN_LEFT);
            
            //GetCastData
            Style styCastData = sDoc.addStyle("CastData", styBespoke);
            // Fixed at 14 point bold, independent of the GUI sizing.
            StyleConstants.setFontSize(styCastData, 14);
            StyleConstants.setBold(styCastData, true);
            
            /*
             * Creates the header text (entry type and date) and inserts it at
             * document position 0.
             */
            int intPosition = 0;
            // The entry type and date, separated by two spaces, followed by a blank line.
            String strHeader = gui.getEntryTypeValue() + "  " 
                    +gui.getEntryDate() + "\n\n";
            sDoc.insertString(intPosition, strHeader, styHeader);
            // Centres the header paragraph. Passing false merges with the existing attributes
            // instead of replacing them.
            sDoc.setParagraphAttributes(0, 1, styHeader, false);

            //Retrieves the entry title and inserts it into the document.
            String strTitle = gui.getEntryTitle() + "\n\n";
            // Each insert goes right after the previous one, ahead of the entry text already
            // loaded. E.g. a header of 6 characters puts the title at offset 6.
            intPosition += strHeader.length();
            sDoc.insertString(intPosition, strTitle, styTitle);
            // Re-applies the left-aligned default to the title paragraph so it is not centred like
            // the header.
            sDoc.setParagraphAttributes(intPosition, 1, styDefault, false);
            
            /*
             * If the entry type is a Yijing reading, retrieves the primary
             * hexagram value and relating hexagram value and inserts them.
             */
            if(blnYijingType){
                strCastData = getYijingCastData(gui.mse.getEntryId());
                // Column 0 is the primary hexagram id, and columns 1 to 6 are the line flags. A
                // missing reading or a non-numeric id ends the method here, skipping the scroll
                // reset and the save.
                intPrimary = Integer.valueOf(strCastData[0][0]);
                intRelating = new HexagramCalculationClass(gui)
                        .getRelatingHexagram(
                                Integer.valueOf(strCastData[0][0]), 
                                getChangingLinesArray(strCastData));   
                
                intPosition += strTitle.length();
                // E.g. primary 1 with lines 1 and 4 changing reads "Hexagram received: 1.1.4 > "
                // followed by the relating hexagram.
                String strCast = "Hexagram received: " + intPrimary
                        + getChangingLines(strCastData) + " > " +intRelating +"\n\n";
                sDoc.insertString(intPosition, strCast, styCastData);
                sDoc.setParagraphAttributes(intPosition, 1, styDefault, 
                        false);
            }
            
            /*
             * Scroll to the top of the print preview doc.
             */
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    jsp.getVerticalScrollBar().setValue(0);
                }
            });
            
            /*
             * Save entry to db.
             */
            gui.mse.saveEntry();
            
        } catch(Exception ex){System.out.println(
            "Error at PrintPreview.setYijingPreview: " +ex);}
    }
    
    /**************************************************************************/
    /**
     * Used when building print preview for Yijing-type entry. Retrieves the
     * entry's primary hexagram and its changing lines.
     * @param intEntryId
     * @return 
     */
    private String[][] getYijingCastData(int intEntryId){
        DataAccessClass dac = new DataAccessClass(gui);
        String[][] strData = null;
        
        try{
            // Only the PRIMARY row is fetched. The line columns run from beginning to top,
            // matching flags 1 to 6. The method returns null if the query throws.
            strData = dac.retrieveData("SELECT HEXAGRAM_ID_FK, BEGINNING_LINE, SECOND_LINE, "
                    + " THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE FROM JNK_READINGS_HEXAGRAMS"
                    + " WHERE TYPE LIKE 'PRIMARY' AND ENTRY_ID_FK = " +intEntryId);
        } catch(Exception ex){System.err.println(
                "Error at PrintPreview.getYijingCastData: " +ex);} finally{
            return strData;
        }
    }
    
    /**************************************************************************/
    /**
     * Returns a string listing the changing lines of the primary hexagram, in
     * the format :  .1.4.6 (each preceded by a period).
     * @param strCastData
     * @return 
     */
    private String getChangingLines(String[][] strCastData){
        // Stays empty when no line changes.
        String strChangingLines ="";
        
        try{
            //For each Boolean field in the strCastData array,
            //if the value is true, then append on the integer value
            //of the iteration.
            for(int i=1; i<=6; i++){
                if(strCastData[0][i].toLowerCase().equals("true")){
                    strChangingLines+="." +i;
                }
            }
        } catch(Exception ex){System.err.println(
                "Error at PrintPreview.getYijingCastData: " +ex);} finally{
            return strChangingLines;
        }
    }
    
    /**************************************************************************/
    /**
     * Returns a Boolean array reflecting the changing lines of the primary
     * hexagram, derived from the passed-in String[][] from the database.
     * @param strCastData
     * @return 
     */
    private boolean[] getChangingLinesArray(String[][]strCastData){
        // All false by default. A null flag stops the loop, keeping the lines set so far.
        boolean[] blnChangingLines = new boolean[6];
        
        try{
            //For all six changing line fields, checks to see if they are
            //flagged as false or true values.
            for(int i=1; i<=6; i++){
                // Line i maps to index i-1, so the beginning line is index 0. Only an exact
                // lowercase "true" counts here.
                if(strCastData[0][i].equals("true")){
                    blnChangingLines[i-1] = true;
                }
            }
         } catch(Exception ex){System.err.println(
                 "Error at PrintPreview.getChangingLinesArray: " +ex);} 
             finally{
            return blnChangingLines;
        }
    }
    
    /**************************************************************************/
    /**
     * Generates a panel of GUI controls (buttons, checkboxes, etc.) for the
     * print preview.
     * @return 
     */
    private JPanel panControls(){
        JPanel pan = new JPanel();
        
        try{
            GridBagLayout gbControls = new GridBagLayout();
            GridBagConstraints gcControls = new GridBagConstraints();
            pan.setLayout(gbControls);
            
            gcControls.gridx = 0;
            gcControls.anchor = GridBagConstraints.WEST;
            
            chkBox = new JCheckBox("Also print hexagram text ", false);
            pan.add(chkBox, gcControls);

            gcControls.gridx = 1;
            gcControls.anchor = GridBagConstraints.EAST;
            // A 50 pixel left inset pushes Cancel away from the start of the control row.
            gcControls.insets = new Insets(0, 50, 0, 0);
            
            btnCancel = new JButton("Cancel");
            btnCancel.addActionListener(this);
            pan.add(btnCancel, gcControls);
            
            gcControls.gridx = 2;
            gcControls.anchor = GridBagConstraints.EAST;
            gcControls.insets = new Insets(0, 0, 0, 10);
            
            btnPrint = new JButton("Print");
            btnPrint.addActionListener(this);
            pan.add(btnPrint, gcControls);
            
        } catch(Exception ex){System.err.println(
                "Error at PrintPreview.panControls: " +ex);} finally{
            return pan;
        }
    }
    
    /**************************************************************************/
    /**
     * ActionPerformed method.
     * @param ae 
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        try{
            if(ae.getSource() == btnPrint){
                if(chkBox.isSelected()){
                    // The primary hexagram's text by the default translator goes after the entry,
                    // as the Yijing panels show it: html, or plain text for a translation written
                    // as an entry.
                    String[][] strHText = new DataAccessClass(gui).retrieveData("SELECT TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK, "
                            + "HEXAGRAM_TITLE, HEXAGRAM_TEXT, ENTRY FROM JNK_READINGS_HEXAGRAMS INNER JOIN TBL_HEXAGRAM_TRANSLATIONS "
                            + "ON TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK = JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK INNER JOIN TBL_JOURNAL_SETTINGS "
                            + "ON TRANSLATOR_ID_FK = DEFAULT_TRANSLATOR LEFT OUTER JOIN TBL_ENTRIES ON ENTRY_ID_PK = ENTRY_ID_CROSS_REF "
                            + "AND RECYCLE_BIN = FALSE WHERE TYPE = 'PRIMARY' AND JNK_READINGS_HEXAGRAMS.ENTRY_ID_FK = ?", gui.mse.getEntryId());
                    if(strHText.length != 0){
                        JEditorPane jepHText = new JEditorPane(strHText[0][3] == null ? "text/html" : "text/plain",
                                strHText[0][3] == null ? strHText[0][2] : strHText[0][3]);
                        StyledDocument sDoc = txpPreview.getStyledDocument();
                        sDoc.insertString(sDoc.getLength(), "\n\n" + strHText[0][0] + ", " + strHText[0][1] + "\n\n", sDoc.getStyle("CastData"));
                        sDoc.insertString(sDoc.getLength(), jepHText.getDocument().getText(0, jepHText.getDocument().getLength()).trim(), sDoc.getStyle("Bespoke"));
                        // The preview's formatting object marks the entry changed: saved, as after the header.
                        gui.mse.saveEntry();
                    }
                    chkBox.setSelected(false);  // the text is in the preview now
                }
                //Print the preview text
                txpPreview.print();
            } else if(ae.getSource() == btnCancel){
                // Hiding the dialog releases the modal wait in the constructor.
                this.setVisible(false);
            }
        } catch(Exception ex){System.err.println(
                "Error at PrintPreview.actionPerformed: " +ex);}
    }
   
    /**************************************************************************/
    /**
     * Retrieves all of the individual paragraphs (separated by line breaks) in 
     * the passed-in document.
     * @param doc
     * @return 
     */
    private ArrayList<String> getDocParagraphs(Document doc){ 
        ArrayList<String> alParagraphs = new ArrayList<>(8);
        
        try{
            /*
             * Derive an array of characters from the document.
             */
            String str = doc.getText(0, doc.getLength()+1);
            char[] docChars = str.toCharArray();
            int intOffset = 0;
            
            //Iterate through every character in the array.
            for(int i=0; i<=docChars.length-1; i++){
                //The ASCII value of the iterated character.
                int intAscii = (int) docChars[i];

                System.out.println("Index: " +i
                    + "; Value: " +docChars[i]+ "  ("  +intAscii +")");

                //The index of the next character.
                int intNextCharacter = 0;

                //If the iterated character is  an ASCII linefeed, a 
                //paragraph has been reached.
                if (docChars[i] == '\n' || i == (docChars.length -1)){
                    if(i != docChars[docChars.length -1]){
                        intNextCharacter = i +1;
                    } else {
                        intNextCharacter = i;
                    }

                    //Increment i because the paragraph break is still
                    //being read as a character, and this will be printed
                    //as a space if not added to the Segment object.
                    //If i is the last index, then we are at the end of the
                    //document. Don't increment beyond the end of the doc.
                    if(i != docChars.length -1){
                        i++;
                    }

                    // Count will get the difference between the current
                    // loop iteration, and the last occurrence of an ASCII
                    // newline character.
                    int intCount = (i - intOffset);

                    Segment segParagraph = new Segment(docChars, intOffset, 
                        intCount);

                    //String value of the Segment.
                    String strText = segParagraph.toString();
                    alParagraphs.add(strText);

                    if(i != docChars.length -1){
                        //What is the index of the next character? If it is
                        //a linebreak, increment extra past it.
                        if(docChars[intNextCharacter] == '\n'){
                            intOffset += (intCount+1);
                        } else {
                            intOffset += intCount;
                        }
                        System.out.println("Paragraph break!");
                    } else {
                        System.out.println("End of doc!");
                    }
                }
            }

        } catch(Exception ex){System.err.println(
                "Error at PrintPreview.testSegments: " +ex);} finally{
            return alParagraphs;
        }
    }
}
