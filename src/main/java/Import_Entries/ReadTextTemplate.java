/*
 * Shows a modal dialog that reads a plain-text template of journal records, where each field is
 * written as {{NAME: text}} and may run over several lines, first to preview the records and then
 * to write them into the journal database. importEntries makes both passes over the same chosen
 * file. In read mode it builds a text summary for the pane. In import mode it validates each
 * record, inserts the entry, its tags and, for Yijing readings, its hexagram rows, and gathers
 * every problem into an HTML report. The per-record strings and line flags are shared fields:
 * storeTextData fills them and resetEntryFieldStrings clears them after each record, while
 * setButtonEnableds moves the buttons through select, import and clear stages.
 */
package Import_Entries;

import VelveVik.HexagramCalculationClass;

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
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

public class ReadTextTemplate extends JDialog implements ActionListener, ComponentListener{
    
    /**
     * Supplies the sizing settings, the two tree views and the entry table that a finished import
     * refreshes.
     */
    MainScreenGui gui;
    /**
     * Set by openTextFile and read again by importEntries in both modes, so import works on the
     * file that was previewed; clearForm sets it back to null.
     */
    File fle;
    JTextPane jta;
    JScrollPane jsp;
    /**
     * Preview text, added to record by record in read mode and then placed in the text pane.
     */
    String strDisplay;
    /**
     * The strings from here through strNotes hold the fields of the record being parsed;
     * storeTextData fills them and resetEntryFieldStrings empties them once a record closes with
     * NOTES.
     */
    String strDate;
    String strType;
    String strTitle;
    String strBackground;
    String strSign;
    String strPrimaryHexagram;
    String strLineNo;
    String strTagListText;
    String strNotes;
    boolean[] blnLineNos;
    /**
     * Tag names parsed from TAG(S); the list only exists once a TAG(S) field or a record reset has
     * created it.
     */
    ArrayList<String> strTagNames;
    JButton btnOpenFile;
    JButton btnImport;
    /**
     * HTML opening built in initializeSizing; every message dialog starts with it and ends with
     * </div></html> so that its text uses the GUI label font.
     */
    String strStyle;
    /**
     * Report header. importEntries treats an unchanged header as an import with no errors, so
     * actionPerformed and clearForm restore exactly this text.
     */
    String strImportReport = "<br/><br/><b>Import Report:</b>";
    /**
     * Reason for the next per-entry import failure; it is set just before each validation throw
     * and restored to this default once the report line is written.
     */
    String strErrorType = "NO ERROR DATA AVAILABLE";
    /**
     * Button height and width, chosen in initializeSizing from the label size descriptor.
     */
    int intCompHeight;
    int intButtonWidth;
    Dimension dimButton;
    Font fntLabels;
    JButton btnClear;
    JButton btnClose;
    /**
     * Stage codes read by setButtonEnableds to decide which buttons are enabled.
     */
    final int INITIAL = 0;
    final int READ = 1;
    final int IMPORT_SUCCESS = 2;
    final int IMPORT_FAILS = 3;
    
    /**
     * Builds the layout, with the scroll pane on the left, the control panel top right and Close
     * bottom right, then sizes and shows the dialog.
     */
    public ReadTextTemplate(MainScreenGui guiIn) throws FileNotFoundException, IOException{
        setTitle("Import Text Template Entries");
        gui = guiIn;
        addComponentListener(this);
        setSize(800,800);
        setMinimumSize(new Dimension(500,400));
        // The dialog is modal, so the setVisible(true) at the end blocks and the constructor
        // returns only after the dialog closes.
        setModal(true);
        ImageIcon icon = new ImageIcon("support_files/zhong.png");
        setIconImage(icon.getImage());
        // Must run before setSizing, which reads fntLabels and dimButton; it only sets fields, so
        // it can run before any component exists.
        initializeSizing();
        
        // Create main panel and its layout manager:
        JPanel panDisplay = new JPanel();
        GridBagLayout gbDisplay = new GridBagLayout();
        GridBagConstraints gcDisplay = new GridBagConstraints();
        panDisplay.setLayout(gbDisplay);
        
        gcDisplay.gridx = 0;
        gcDisplay.gridy = 0;
        // Spanning two rows puts the text pane beside both the control panel in row 0 and the
        // Close button in row 1.
        gcDisplay.gridheight = 2;
        jta = new JTextPane();
        jsp = new JScrollPane(jta,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jta.setEditable(false);
        panDisplay.add(jsp,gcDisplay);
        
        gcDisplay.anchor = GridBagConstraints.NORTHWEST;
        gcDisplay.gridx = 1;
        gcDisplay.gridy = 0;
        gcDisplay.gridheight = 1;
        // The same constraints object is reused for the Close button, so this 10-pixel left inset
        // applies to it as well.
        gcDisplay.insets = new Insets(0,10,0,0);
        JPanel panControlButtons = createControlButtonPanel();
        panDisplay.add(panControlButtons,gcDisplay);
        
        gcDisplay.gridx = 1;
        gcDisplay.gridy = 1;
        gcDisplay.anchor = GridBagConstraints.SOUTHWEST;
        btnClose = new JButton("Close");
        btnClose.addActionListener(this);
        panDisplay.add(btnClose,gcDisplay);
        
        add(panDisplay);   
        
        // Runs after all four buttons have been created, because setSizing sets their fonts and
        // sizes.
        setSizing();
        setVisible(true);
    }
    
    /**
     * Derives the HTML style prefix and the button dimensions from the GUI label font; any
     * exception is only printed, which leaves those fields unset.
     */
    private void initializeSizing(){
        try{
            
        fntLabels = gui.getGuiSizing().getGuiLabelsFont();
        String strFontName = fntLabels.getName();
        int intFontSize = fntLabels.getSize();
        // The font size is written as a bare number, and this string is only the opening tags,
        // which each message closes itself.
        strStyle = "<html><div style='font-size: "+intFontSize+"; font-family: "+strFontName+";'>";
        
        // Populate size fields according to Gui Label size:
        switch (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()){
            // Example: the descriptor 'Large' lower-cases to 'large' and gives buttons 34 pixels
            // high and 225 wide; an unrecognised descriptor falls to the default of 30 by 175.
            case "x-small":
                intCompHeight = 26;
                intButtonWidth = 150;
                int intx = 1;
                break;
            case "small":
                intCompHeight = 28;
                intButtonWidth = 175;
                break;
            case "medium":
                intCompHeight = 32;
                intButtonWidth = 200;
                break;
            case "large":
                intCompHeight = 34;
                intButtonWidth = 225;
                break;
            case "x-large":
                intCompHeight = 36;
                intButtonWidth = 250;
                break;
            default:
                intCompHeight = 30;
                intButtonWidth = 175;
                break;
        }
        // One shared Dimension is later given to all four buttons as both preferred and minimum
        // size.
        dimButton = new Dimension(intButtonWidth,intCompHeight);
        
        }catch(Exception ex){System.err.println("Error at RecycleBin.initializeSizing: "+ex);}
    }
    
    /**
     * Applies the label font to the text pane and every button and gives all four buttons the same
     * size.
     */
    private void setSizing(){
        try{
        // Set sizes for JTextPane
        jta.setFont(fntLabels);
        setTextPaneSize();

        // Set sizes for controls:
        btnOpenFile.setFont(fntLabels);
        btnImport.setFont(fntLabels);
        btnClear.setFont(fntLabels);
        btnClose.setFont(fntLabels);
        btnOpenFile.setPreferredSize(dimButton);
        btnImport.setPreferredSize(dimButton);
        btnClear.setPreferredSize(dimButton);
        btnClose.setPreferredSize(dimButton);
        btnOpenFile.setMinimumSize(dimButton);
        btnImport.setMinimumSize(dimButton);
        btnClear.setMinimumSize(dimButton);
        btnClose.setMinimumSize(dimButton);
        }catch(Exception ex){System.err.println("Error at ReadTextTemplate.setSizing: "+ex);}
    }
    
    /**
     * Keeps the scroll pane 300 pixels narrower and 100 pixels shorter than the dialog: at 800 by
     * 800 that is 500 by 700, and at the 500 by 400 minimum it is 200 by 300.
     */
    private void setTextPaneSize(){
        try{jsp.setPreferredSize(new Dimension((getSize().width-300),(getSize().height-100)));
        jsp.setMinimumSize(new Dimension((getSize().width-300),(getSize().height-100)));
        }catch(Exception ex){System.err.println("Error at ReadTextTemplate.setTableWidth: "+ex);}
    }
    
    /**
     * Example: flags true at elements 0 and 2 give '.1.3'. Read mode appends this directly after
     * the primary hexagram number, so hexagram 12 shows as '12.1.3'; when no flag is set the
     * result is an empty string.
     */
    private String readLineArray(boolean[] argLineNos){
        // Will receive the line array, where element n holds line n+1, and will list the set lines:
        String strLineArray = "";
        for (int i = 0; i<=argLineNos.length-1;i++){
            if (argLineNos[i]){
                strLineArray = strLineArray+"."+(i+1);
            }
        }
        return strLineArray;
    }

    /**
     * Clears the record state, lets the user pick a file and, if the user approves, previews it
     * through importEntries in read mode. If the user cancels, fle keeps its old value and nothing
     * is read, although strDisplay and the record strings have already been emptied.
     */
    private void openTextFile()throws java.io.FileNotFoundException, java.io.IOException, ClassNotFoundException, 
            InstantiationException, IllegalAccessException,SQLException,Exception{
            
            // Reset all strings on the form:
            strDisplay = "";
            strDate = "";
            strType = "";
            strTitle = "";
            strBackground = "";
            strSign = "";
            strPrimaryHexagram = "";
            strLineNo = "";
            strNotes = "";
            // A new array is created first because initialiseLineArray writes indexes 0 to 6 and
            // needs an existing seven-slot array to write into.
            blnLineNos = new boolean[7];
            initialiseLineArray();

            JFileChooser fc = new JFileChooser();
            TxtFileFilter filTxt = new TxtFileFilter();
            fc.setFileFilter(filTxt);            
            int result = fc.showOpenDialog( this );
            if( result == JFileChooser.APPROVE_OPTION )
            {

                 fle = fc.getSelectedFile();
                 // Read mode shows the parsed records in the pane and writes nothing to the
                 // database.
                 importEntries("read_mode");
                // Enables Import and Clear and disables Select, so the previewed file is the one
                // that gets imported.
                setButtonEnableds(READ);

            }
    }
    
    /**
     * Parses the file record by record. Within a record, lines are gathered into fields until a
     * field named NOTES closes it, and then the record is either added to the preview (read_mode)
     * or validated and inserted (import_mode). Per-entry import failures go into strImportReport
     * and let parsing continue, while an exception anywhere else ends the pass with an error
     * dialog and the IMPORT_FAILS stage.
     */
    public void importEntries(String argMode) throws FileNotFoundException, IOException, ClassNotFoundException, 
            InstantiationException, IllegalAccessException,SQLException,Exception{
        try{
        String strTextData = "";
        String strFieldName = "";
        int intStartPos = 0;      
        int intEndPos = 0;

        // Create validation object, to detect repeated fields within a record:
        RecordFaulty recFaulty = new RecordFaulty(this);
        
        // Create data access object:
        DataAccessClass dac = new DataAccessClass(gui);
        // Started here, and shutdownNetworkServer is called after all records have been processed.
        dac.startNetworkServer();
        
        BufferedReader buf = new BufferedReader(new FileReader(fle));
        
        // Read first line from the template file:
        String strLine = buf.readLine();

        // Each pass of this labelled loop reads one record; the label lets the end-of-file check,
        // three loops deep, leave all of them at once.
        wh: while (strLine!=null){
            // Read fields until the NOTES field, which closes a record:
            do{
            boolean blnLineEnd = false;
            // Gathers one field, which may span several lines, until a line containing }} ends it.
            do{
                // End of file inside a record. If any known field of the unfinished record has
                // been counted, the record is reported as incomplete and dropped. Blank lines
                // after the last NOTES count as no fields, so the file then ends without a
                // message.
                if (strLine == null){
                    if (recFaulty.anyFields()){
                        switch (argMode){
                            case "read_mode":
                                 JOptionPane.showMessageDialog(null, strStyle +"Error importing an entry due to: <br/>-  INCOMPLETE RECORD -  PLEASE CHECK FIELDS</div></html>", "Import Issue", JOptionPane.WARNING_MESSAGE);
                                break;
                            case "import_mode":
                                strImportReport = strImportReport+"<br/>Error importing an entry due to: <br/>-  INCOMPLETE RECORD -  PLEASE CHECK FIELDS";
                                break;
                            default:
                                break;
                        }

                    }
                    break wh;
                }
                // A line containing {{ starts a new field; any other line continues the current
                // field, and strFieldName keeps its previous value.
                if (strLine.contains("{{")){
                    // Obtain and print field name:
                    strFieldName = getFieldName(strLine);
                    System.out.println("\tField Name = "+strFieldName);
                    recFaulty.incrementFieldNameCount(strFieldName);
                    // A repeated field name raises the warning dialog in both modes. The counts
                    // are then reset and the record carries on, and storeTextData lets the later
                    // value overwrite the earlier one.
                    if (recFaulty.getRecordFaultyStatus()){
                        JOptionPane.showMessageDialog(null, strStyle +"Error importing entry: - "+strTitle.toUpperCase()+", due to:<br/> -  FAULTY RECORD STRUCTURE"
                        + " - PLEASE CHECK FIELDS<br/></div></html>", "Import Issue", JOptionPane.WARNING_MESSAGE);
                        recFaulty.resetRecordFaulty();
                        if (argMode.equals("import_mode")){
                            strImportReport = strImportReport +"<br/>Error importing entry: - "+strTitle.toUpperCase()+", due to:<br/> -  FAULTY RECORD STRUCTURE"
                        + " - PLEASE CHECK FIELDS<br/></div></html>";
                        }
                    }
                    
                    // Establish the start position:
                    int intOffset = strLine.indexOf("{{");
                    // Skips '{{', the name and the colon: for '{{TITLE: My dream}}' the offset is
                    // 0 and the name length is 5, so the start is 8 and the text taken is ' My
                    // dream' up to the }} at index 17.
                    intStartPos = strFieldName.length()+3+intOffset;
                }else{
                    // Continuation lines are taken from their first character; blank lines between
                    // records are gathered this way into the next field and then removed by the
                    // trim in storeTextData.
                    intStartPos = 0;
                }                
                
                // Establish the ending position:
                intEndPos = strLine.indexOf("}}");
                
                // If field end found, activate line end marker, else append newline character:
                if (intEndPos!=-1){
                    blnLineEnd = true;
                }else{
                    strLine = strLine +"\n";
                    intEndPos = strLine.length();
                }
                
                // Extract and print text data:
                strTextData = strTextData + strLine.substring(intStartPos, intEndPos);  
                System.out.println("\tText Data = "+strTextData);

                // The next line is read before the loop test, so after a }} line strLine already
                // holds the first line of the following field or record.
                strLine = buf.readLine();  
                System.out.println("Line = "+strLine);
                // Stay in loop until line end signalled, ie marker }} found:
            }while(!blnLineEnd);

            // Store text data in the matching entry field:
            storeTextData(strFieldName, strTextData,argMode);

            // Re-initialize text data String:
            strTextData = "";
            }while(!strFieldName.equals("NOTES"));

                // NOTES closes the record, so the field counts restart for the next record in
                // either mode.
                recFaulty.resetRecordFaulty();
                switch (argMode){
                    case "read_mode":
                        // Apostrophes in the free-text fields are shown as an acute accent, as
                        // they are stored on import, while the tag text is shown exactly as typed.
                        strDisplay = strDisplay+"Date: "+strDate+"\nType: "+strType+"\nTitle: "+strTitle.replace("'", "´")+"\nBackground: "+strBackground.replace("'", "´")+
                                "\nSign: "+strSign.replace("'","´")+"\nPrimary Hexagram: "+strPrimaryHexagram+readLineArray(blnLineNos)+"\nTag(s): "+strTagListText+"\nNotes: "
                                +strNotes.replace("'","´")+"\n\n";                        
                        break;
                    case "import_mode":
                        try{
                        // Consolidate background and sign, and label them, into notes field:
                        String strAdditionalNotes = "";

                        // The type test here ignores case and comes before caseSensitize. Example:
                        // type 'dream', sign 'a snake', background 'at home' and notes 'woke' give
                        // 'DREAM: \na snake\n\nBACKGROUND:\nat home\n\nNOTES: \nwoke'. For types
                        // other than Dream and Synchronicity the SIGN text is not carried into the
                        // notes.
                        if (strType.toUpperCase().equals("DREAM")){
                            strAdditionalNotes = "DREAM: \n"+strSign+"\n\n";
                        }else if(strType.toUpperCase().equals("SYNCHRONICITY")){
                            strAdditionalNotes = "SYNCHRONICITY: \n"+strSign+"\n\n";
                        }
                        if (!strBackground.equals("")){
                            strAdditionalNotes = strAdditionalNotes + "BACKGROUND:\n"+strBackground+"\n\n";
                        }

                        strNotes = strAdditionalNotes+"NOTES: \n"+strNotes;

                        // Declare strings for use only when entry import:
                        String strSQL="";
                        int intEntryId = -1;

                        // Check string lengths:
                        if (strTitle.length()>200){strErrorType = "TITLE TOO LONG"; throw new Exception();}
                        if (strTitle.length()==0){strErrorType="PROBLEM IDENTIFYING TITLE";throw new Exception();}
                        if (strDate.length()==0){strErrorType="PROBLEM IDENTIFYING DATE";throw new Exception();}
                        // The trimmed date must be exactly ten characters, the dd.mm.yyyy length
                        // that getSqlDate slices by position.
                        if (strDate.trim().length()<10 || strDate.trim().length()>10){strErrorType="INCORRECT DATE FORMAT";throw new Exception();}
                        
                        // Run case sensitizer:
                        strType=caseSensitize(strType.trim());

                        // Only these six canonical types are written. The two translation types, a
                        // blank type and any other text each end in a report line instead.
                        switch (strType){
                                case "Dream":
                                case "General Journal Entry":
                                case "Looseleaf Entry":
                                case "Synchronicity":
                                case "Yijing Reading":
                                case "Glossary":
                                    // A Yijing reading needs a primary hexagram from 1 to 64 before anything is written:
                                    if (strType.equals("Yijing Reading")){
                                        try{
                                            // Integer.valueOf throws on text such as '12a' or an
                                            // empty string, and the range check throws into the
                                            // same catch, so both produce the same reason.
                                            int intCheckHexagram = Integer.valueOf(strPrimaryHexagram);
                                            if (intCheckHexagram>64||intCheckHexagram<1){throw new Exception();}
                                        }catch(Exception ex){strErrorType="PROBLEM INDENTIFYING PRIMARY HEXAGRAM NUMBER";throw new Exception();}
                                    }
                                    // write text data into journal database now:
                                    strSQL = "INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK,ENTRY_DATE, TITLE,CHILD_OF, ENTRY,RECYCLE_BIN)"
                                        + "VALUES ('" +strType+ "', '" +getSqlDate(strDate)+ "', '" +strTitle.replace("'", "´")+ "', " +getChildOf() + ", '" +strNotes.replace("'", "´")+ "', false)";
                                    // Values are joined into the SQL text, with apostrophes in the
                                    // title and notes replaced by an acute accent first; the type
                                    // is one of the fixed names above.
                                    dac.runSQL(strSQL);
                                    // The new entry's id is taken as the largest ENTRY_ID_PK, read
                                    // from the last row of an ascending list of all ids.
                                    ResultSet rst = dac.getResultSet("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK");
                                    rst.last();
                                    intEntryId = rst.getInt("ENTRY_ID_PK");
                                    // Update the tree views:
                                    gui.treEntries.addNewEntry(intEntryId, strTitle, getNodeParentId(strType));
                                    gui.treCalendar.addNewEntry(intEntryId, strTitle, String.valueOf(getSqlDate(strDate)));
                                    // Add tag names to the database, if they do not already exist:
                                    storeTagsInJournal(intEntryId);
                                    
                                    switch (strType){
                                        case "Yijing Reading":
                                            // Add primary hexagram record to the database:
                                            // checked from 1 to 64 before the entry was written
                                            int intPrimaryHexagram = Integer.valueOf(strPrimaryHexagram);
                                            // The primary row has to be this entry's only hexagram
                                            // row when the line UPDATEs run, because they filter
                                            // on the entry id alone; the relating and context rows
                                            // are inserted afterwards.
                                            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("+intEntryId+", "+intPrimaryHexagram+", 'PRIMARY')";
                                            dac.runSQL(strSQL);
                                            
                                            // Add hexagram as a tag:
                                            dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES ("+intEntryId+", '# hexagram "+intPrimaryHexagram+"')");  
                                            
                                            // Set the changing line flags on the primary hexagram record:
                                            for (int i = 0; i<=5; i++){
                                                // For i from 0 to 5, element i is written as the
                                                // literal true or false into the column for line
                                                // i+1, so element 0 goes into BEGINNING_LINE and
                                                // element 5 into TOP_LINE.
                                                strSQL = "UPDATE JNK_READINGS_HEXAGRAMS SET "+getLineFieldName(i)+" = "
                                                            + blnLineNos[i]+" WHERE ENTRY_ID_FK = "+intEntryId;
                                                    dac.runSQL(strSQL);
                                            }
                                            
                                            // create secondary hexagram:
                                            int intRelating = getRelatingHexagram();
                                            // A value of -1 means there are no changing lines or
                                            // the calculation failed, so no RELATING row is
                                            // written.
                                            if (intRelating != -1){
                                                strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("+intEntryId+", "+intRelating+", 'RELATING')";
                                                dac.runSQL(strSQL);
                                            }
                                            
                                            // Errors in this step are only printed, so a reading
                                            // can be saved with some context rows missing and no
                                            // report line.
                                            createHexagramsOfContext(dac,intEntryId, intPrimaryHexagram);                                            
                                            break;
                                        default:
                                            // Spare space for coding other entry types.
                                            break;

                                    }
                                    break;
                                case "Hexagram Translation":
                                    strErrorType = "HEXAGRAM TRANSLATION IMPORTS NOT CURRENTLY SUPPORTED";
                                    throw new Exception();
                                case "Line Translation":
                                    strErrorType="LINE TRANSLATION IMPORTS NOT CURRENTLY SUPPORTED";
                                    throw new Exception();
                                // caseSensitize leaves an empty type empty, so a missing or blank
                                // TYPE field ends up here.
                                case "":
                                    strErrorType = "PROBLEM INDENTIFYING ENTRY TYPE";
                                    throw new Exception();
                                // Unrecognised text arrives here upper-cased by caseSensitize, for
                                // example 'POEM'.
                                default:
                                    strErrorType = "INCORRECT ENTRY TYPE";
                                    throw new Exception();

                            }
                        }catch(Exception ex){
                            // The report line names the title as parsed. strErrorType then goes
                            // back to its default so that a later failure without its own reason
                            // does not repeat this one.
                            strImportReport = strImportReport+"<br/>Error importing entry: - "+strTitle.toUpperCase()+", due to:<br/> -  "+strErrorType+"<br/>";
                            strErrorType = "NO ERROR DATA AVAILABLE";
                        }
                        break;
                    default:
                        break;
                }
                
                // Re-initialize entry fields in preparation for next entry:
                resetEntryFieldStrings();
        }
        // Read mode ends by showing the preview. Import mode ends with the report dialog.
        if (argMode.equals("read_mode")){
            jta.setText(strDisplay);

        }else{
            // An untouched header means no step added a report line, so the form is cleared and
            // Select Text File becomes available again; otherwise only Clear is left enabled.
            if (strImportReport.equals("<br/><br/><b>Import Report:</b>")){
                strImportReport = strImportReport+"<br/>Good - there were NO import errors detected.";
                JOptionPane.showMessageDialog(this,strStyle + "<b>The Import Operation is Complete</b>"+ strImportReport+"</div></html>", "Import Complete", JOptionPane.INFORMATION_MESSAGE);
                clearForm();
                setButtonEnableds(IMPORT_SUCCESS);
            }else{
                JOptionPane.showMessageDialog(this,strStyle + "<b>The Import Operation is Complete</b>"+strImportReport+"</div></html>", "Import Complete", JOptionPane.WARNING_MESSAGE);
                setButtonEnableds(IMPORT_FAILS);
            }

        }
        // The file and the server are closed only after every record has been handled; the entry
        // table is then refreshed for entries and tags that may have been added.
        buf.close();   
        dac.shutdownNetworkServer();
        // Update the entry table, as entries and tags may have been added:
        gui.mse.updateEntryTable();
    
        }catch(Exception ex){
            // Reached by anything thrown outside the per-entry catch, such as a file that cannot
            // be opened; in either mode this ends the whole pass.
            System.err.println("Error at ReadTextTemplate.importEntries: "+ex);
            JOptionPane.showMessageDialog(this,strStyle +"Unfortunately the import process has failed on this <br/> occassion. Please check there are no errors <br/>(eg  missing braces {{ or invalid dates etc)<br/> in the file you are trying to import.</div></html>", "Import Error", JOptionPane.ERROR_MESSAGE);
            setButtonEnableds(IMPORT_FAILS);
        } 
    }    
    
    /**
     * Upper-cases the already trimmed type and maps each known spelling to its canonical form.
     * Unknown text comes back upper-cased, so 'Poem' returns 'POEM', and an exception returns
     * whatever value strType held at that point.
     */
    private String caseSensitize(String strType){
        try{
        
            strType = strType.toUpperCase();
            switch (strType){
                case "DREAM":
                    strType = "Dream";
                    break;
                case "GENERAL JOURNAL ENTRY":
                    strType = "General Journal Entry";
                    break;
                case "HEXAGRAM TRANSLATION":
                    strType = "Hexagram Translation";
                    break;
                case "LINE TRANSLATION":
                    strType = "Line Translation";
                    break;
                case "LOOSELEAF ENTRY":
                    strType = "Looseleaf Entry";
                    break;
                case "SYNCHRONICITY":
                    strType = "Synchronicity";
                    break;
                case "YIJING READING":
                    strType = "Yijing Reading";
                    break;    
                case "GLOSSARY":
                    strType = "Glossary";
                    break;    
                default:
                    break;
            }
        }catch(Exception ex){
            System.err.println("Error at ReadTextTemplate.caseSensitize: "+ex);
        }finally{
            return strType;
        }    
    }   
    
    /**
     * Called after each record; strDisplay and strImportReport are not touched, so preview text
     * and report lines build up across records.
     */
    private void resetEntryFieldStrings(){
        // set all the entry-based String fields (not strDisplay) back to ""
            strDate = "";
            strType = "";
            strTitle = "";
            strBackground = "";
            strSign = "";
            strPrimaryHexagram = "";  
            strTagListText = "";
            // A new empty list is created, so an entry without TAG(S) does not store the tags of
            // the previous record.
            strTagNames = new ArrayList<>(10);
            strLineNo = "";
            strNotes = "";
            initialiseLineArray();        
    }
    
    /**
     * Flips the primary hexagram's line values at each changing line and converts the result back
     * into a hexagram number. It returns -1 when no line changes or when any step throws.
     */
    private int getRelatingHexagram(){
        // returns the relating hexagram of the primary hexagram and its changing lines:
        int intRelatingHNo = -1;
        HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
        try{
            // Proceed only if there are changing lines:
            if (!hcc.isUnchanging(blnLineNos)){ 
                String strBinary = hcc.getLineValuesFromHexagramNumber(Integer.valueOf(strPrimaryHexagram));
                char[] chrBinary = strBinary.toCharArray();
                    for (int i = 0; i<=chrBinary.length-1; i++){
                        if (blnLineNos[i]){
                            int intBinary = Character.getNumericValue(chrBinary[i]);
                            int intOppositeBinaryLine = getOppositeBinaryLine(intBinary);
                            String strConvert = String.valueOf(intOppositeBinaryLine);
                            chrBinary[i] = strConvert.charAt(0);
                        }
                    }
                strBinary = String.valueOf(chrBinary);
                intRelatingHNo = hcc.getHexagramFromBinaryLineValues(strBinary);               
            }
            
        }catch(Exception ex){System.err.println("Error at ReadTextTemplate.getRelatingHexagram: "+ex);
        }finally{
            return intRelatingHNo;
        }    
    }
    
    /**
     * 0 becomes 1 and every other value becomes 0, so a digit such as 2 also turns into 0.
     */
    private int getOppositeBinaryLine(int intBinary){
        try{
            if (intBinary==0){
                intBinary = 1;
            }else{
                intBinary = 0;
            }
        }catch(Exception ex){ 
            System.err.println("Error at ReadTextTemplate.getOppositeBinaryLine: "+ex);
        }finally{
            return intBinary;
        }    
    }
    
    /**
     * Inserts the context rows for a reading in a fixed order: yin and yang patterns of change,
     * nuclear, contrasting, opposite, then one row per step of change. An exception stops the
     * remaining inserts and is only printed.
     */
    private void createHexagramsOfContext(DataAccessClass dac,int intEntryId, int intPrimaryHNo){
        // Will create the pattern of change, nuclear, opposite, steps of change, and
        // contrasting hexagrams for the Yijing reading:
        try{
            HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
            
            // Create Yin pattern of change, and write to database:
            int intYinPatternOfChange = hcc.getYinPatternOfChange(blnLineNos);  
            String strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("+intEntryId+", "+intYinPatternOfChange+", 'YIN_PATTERN_OF_CHANGE')";
            dac.runSQL(strSQL);
            
            // Create Yang pattern of change, and write to database:
            int intYangPatternOfChange = hcc.getYangPatternOfChange(blnLineNos);  
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("+intEntryId+", "+intYangPatternOfChange+", 'YANG_PATTERN_OF_CHANGE')";
            dac.runSQL(strSQL);
            
            // Create Nuclear hexagram, and write to database:
            int intNuclearHexagram = hcc.getNuclearHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("+intEntryId+", "+intNuclearHexagram+", 'NUCLEAR')";
            dac.runSQL(strSQL);
            
            // Create Contrasting hexagram, and write to database:
            int intConstrastingHexagram = hcc.getContrastingHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("+intEntryId+", "+intConstrastingHexagram+", 'CONTRASTING')";
            dac.runSQL(strSQL);
            
            // Create Opposite hexagram, and write to database:
            int intOppositeHexagram = hcc.getOppositeHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("+intEntryId+", "+intOppositeHexagram+", 'OPPOSITE')";
            dac.runSQL(strSQL);
            
            // Convert line cast to decimal format, ie 6 is changing yin, etc:
            int[] intDecimalLineValues = convertCastToDecimal(intPrimaryHNo,blnLineNos);
            
            // get and write steps of change to database:
            ArrayList<Integer> intStepsOfChange = hcc.calculateStepsOfChange(intDecimalLineValues);
            // Writes one STEPS_OF_CHANGE row for each value returned, in list order; an empty list
            // writes none.
            for (int i = 0; i<=intStepsOfChange.size()-1;i++){
                strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("+intEntryId+", "+intStepsOfChange.get(i)+", 'STEPS_OF_CHANGE')";
                dac.runSQL(strSQL);                
            }
        }catch(Exception ex){
            System.err.println("Error at ReadTextTemplate.createHexagramsOfContext: "+ex);
        }                
    }   
   
    public int[] convertCastToDecimal(int intHNo, boolean[] blnChangingLines){
        // Will receive the primary, 'root' hexagram number and the changing lines, and 
        // will convert the six lines into decimal equivalents.
        int[] intDecimalCast = new int[6];
        HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
        try{
            String strBinary = hcc.getLineValuesFromHexagramNumber(intHNo);
            char[] chrBinary = strBinary.toCharArray();
            for (int i = 0; i<=5; i++){
                if (!blnChangingLines[i]&&chrBinary[i]=='0'){
                    intDecimalCast[i] = 8;
                }else if(blnChangingLines[i]&&chrBinary[i]=='0'){
                    intDecimalCast[i] = 6;
                }else if(!blnChangingLines[i]&&chrBinary[i]=='1'){
                    intDecimalCast[i] = 7;
                }else if(blnChangingLines[i]&&chrBinary[i]=='1'){
                    intDecimalCast[i] = 9;
                }
            }
        }catch(Exception ex){
            System.err.println("Error at ReadTextTemplate.converCastToDecimal: "+ex);
        }finally{
            return intDecimalCast;
        }
    }
    
    /**
     * Runs once for each imported entry, using strTagNames from the current record, and opens a
     * DataAccessClass of its own.
     */
    public void storeTagsInJournal(int intId){
        // Will receive the entry ID and array of tags and will store them in the database:
        try{
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            // Names are lower-cased for the lookup and for both inserts, so 'Water' and 'water'
            // share one TBL_TAGS row.
            for (int i = 0; i<=strTagNames.size()-1; i++){
                // Get the tag name being dealt with in this iteration:
                String strTagName = strTagNames.get(i);
                // Each tag has its own try, so a failing tag adds two report lines and the loop
                // moves on to the next tag.
                try{
                    // Check that the tag name is not too long:
                    if (strTagName.length()>50){throw new Exception();}
                    // Check if the tag name already exists as a database record and store in 2d array:
                    String[][] strTagAlreadyExists = dac.retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK = '"+strTagName.toLowerCase()+"'");        
                    // If the 2d array is empty, then the tag does not already exist:
                    if (strTagAlreadyExists.length==0){
                        // Add the new tag to the database:
                        dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('" +strTagNames.get(i).toLowerCase()+ "')");
                    }
                    // Add the tag to the database, linking it to the entry id:
                    dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES ("+intId+", '"+strTagName.toLowerCase()+"')");
                }catch(Exception ex){
                    strImportReport = strImportReport+"\nError importing tag in entry: - \""+strTitle.toUpperCase()+"\", due to: -  IMPORTED TAG NAME > 50 CHARACTERS";
                    strImportReport = strImportReport +"\n**** PROBLEM TAG NAME: - \""+strTagName+"\"\n";
                }
            }            
        }catch (Exception ex){System.out.println("Error at ReadTextTemplate.storeTagsInJournal: "+ex);}
    }
      
    /**
     * Looseleaf Entry gives -8 and every other type gives -9; it is only called after strType has
     * matched one of the six accepted types.
     */
    private int getChildOf(){
        int intChildOf = 0;
        
        switch (strType){
            case "Looseleaf Entry":
                intChildOf = -8;
                break;
            default:
                intChildOf = -9;
                break;
        }
        
        return intChildOf;
    }
       
    /**
     * Maps 0 to 5 onto the six line columns, from the bottom line to the top; any other value
     * gives an empty name.
     */
    private String getLineFieldName(int argIteration){
        String strFieldName = "";
        
        switch (argIteration){
            case 0:
                strFieldName = "BEGINNING_LINE";
                break;
            case 1:
                strFieldName = "SECOND_LINE";
                break;   
            case 2:
                strFieldName = "THIRD_LINE";
                break;
            case 3:
                strFieldName = "FOURTH_LINE";
                break;
            case 4:
                strFieldName = "FIFTH_LINE";
                break;
            case 5:
                strFieldName = "TOP_LINE";
                break;    
            default:
                break;
        }
        
        return strFieldName;
    }
    
    /**
     * Reads the date purely by character position, so it expects a validated ten-character string.
     */
    public java.sql.Date getSqlDate(String argDate){
        // Will take date as dd.mm.yyyy and will convert to correct java sql Date format,
        // for insertion in database:
        String strSqlDate = "";
        java.sql.Date dteSql = null;
        char[] chrDate = argDate.toCharArray();
        // Characters 2 and 5 are skipped, so any separator works: '25.12.2019' becomes
        // '2019-12-25'. Date.valueOf throws IllegalArgumentException when the parts are not
        // numbers, and importEntries' per-entry catch then reports it with whatever reason
        // strErrorType holds.
        String strYear = String.valueOf(chrDate[6])+String.valueOf(chrDate[7])+String.valueOf(chrDate[8])+String.valueOf(chrDate[9]);
        String strMonth = String.valueOf(chrDate[3])+String.valueOf(chrDate[4]);
        String strDay = String.valueOf(chrDate[0])+ String.valueOf(chrDate[1]);
        strSqlDate = strYear+"-"+strMonth+"-"+strDay;
        dteSql = java.sql.Date.valueOf(strSqlDate);
        return dteSql;
    }
    
    /**
     * Example: '{{PRIMARY HEXAGRAM: 12}}' gives 'PRIMARY HEXAGRAM'. The search stops at the first
     * colon in the line, and a line with no colon gives an empty name, which storeTextData
     * ignores.
     */
    public String getFieldName(String argStr){
        // Will receive a template line and will return the field name,
        // which will reside between {{ and :
        String strFieldName = "";
        int intFirstBrace = argStr.indexOf("{{");
        char[] chrStr = argStr.toCharArray();
        for (int i = 0; i<=argStr.length()-1; i++){
            if (chrStr[i]==':'){
                strFieldName = argStr.substring(intFirstBrace + 2, i);
                break;
            }
        }
        return strFieldName;
    }
       
    /**
     * The name must exactly match one of the upper-case labels below to be stored; other names are
     * dropped, and a name repeated within one record overwrites the earlier value.
     */
    public void storeTextData(String strFieldName, String strTextData,String argMode){
        // Will receive the field name and data and will put into the correct description field:
        
        // Trim the text data to ensure no leading or trailing whitespace:
        strTextData = strTextData.trim();
        
        switch (strFieldName){
            case "DATE":
                strDate = strTextData;
                break;
            case "TYPE":
                strType = strTextData;
                break;
            case "TITLE":
                strTitle = strTextData;
                break;
            case "BACKGROUND":
                strBackground = strTextData;
                break;
            case "SIGN":
                strSign = strTextData;
                break;
            case "PRIMARY HEXAGRAM":
                strPrimaryHexagram = strTextData; 
                break;
            case "LINE(S)":
                // LINE(S) parsing can add report lines in import mode, which is why the mode is
                // passed through to it.
                blnLineNos = getLineArray(strTextData,argMode);
                break;
            case "TAG(S)":
                // Send to getTagsArrayList which will convert to a String array:
                strTagNames = getTagsArrayList(strTextData);
                strTagListText = strTextData;
                break;                              
            case "NOTES":
                strNotes = strTextData;
                break;
            default:
                break;
        }        
    }
    
    /**
     * Needs the seven-element array that openTextFile creates; it clears every slot, including the
     * one that getLineArray never sets.
     */
    private void initialiseLineArray(){
        // will set all elements of blnLineNos array to false:
        for (int i = 0; i<=6; i++){
            blnLineNos[i] = false;
        }
    }
    
    /**
     * Example: '1, 3.7' sets elements 0, 2 and 5. A digit outside 1 to 7 is not treated as a line.
     */
    public boolean[] getLineArray(String argTextData,String argMode){
        // Will receive String containing the changing line numbers and will convert it to a
        // boolean array, with line n stored in element n-1 (7 is treated as 6).
        boolean[] blnLineArray = new boolean[7];
        char[] chrLineValues = argTextData.toCharArray();
        for (int i = 0; i<=argTextData.length()-1; i++){

            if (chrLineValues[i] == '1'||chrLineValues[i] == '2'||chrLineValues[i] == '3'||chrLineValues[i] == '4'||
                        chrLineValues[i] == '5'||chrLineValues[i] == '6'||chrLineValues[i] == '7'){
                 int intLineValue = Character.getNumericValue(chrLineValues[i]);
                 if (intLineValue==7){intLineValue=6;}
                 blnLineArray[intLineValue-1]= true;
            }else if(!(chrLineValues[i] == ','||chrLineValues[i] == ' '||chrLineValues[i] == '.')&&argMode.equals("import_mode")){
                strImportReport = strImportReport + "<br/>Error importing entry: - "+strTitle.toUpperCase()
                        +", due to:<br/> -  INVALID CHANGING LINE POSITION"+"<br/>**** (Unable to parse invalid character, "+chrLineValues[i]+
                        ", in place of valid changing line position)."+"<br/>";                
            }
        }
        return blnLineArray;
    }
       
    /**
     * Sets the strTagNames field itself as well as returning it. Example: ' Water, , fire ,x'y'
     * gives Water, fire and x´y, with the empty middle part dropped.
     */
    public ArrayList<String> getTagsArrayList(String strTextData){
        // Will receive the String containing the comma delimited tags and will transform into an ArrayList of tags:
        strTagNames = new ArrayList<>(10);
        char[] chrTextData = strTextData.toCharArray();
        String strTagName = "";
        for (int i = 0; i<=chrTextData.length-1;i++){
            char chrElement = chrTextData[i];
            if (chrElement!=','){
                strTagName = strTagName+chrElement;
            }else{
                strTagName=strTagName.trim(); // trim any surplus whitespace from each tag name.
                if (!strTagName.isEmpty()) strTagNames.add(strTagName.replace("'","´"));	// a blank name is no tag
                strTagName = "";
            }
        }
        // Ensure that the last tag also gets added:
        strTagName=strTagName.trim(); // trim any surplus whitespace from each tag name.
        if (!strTagName.isEmpty()) strTagNames.add(strTagName.replace("'","´"));       
        return strTagNames;
    }
    
    /**
     * setButtonEnableds(INITIAL) may run here before btnClose exists because it only touches the
     * three buttons created in this method.
     */
    private JPanel createControlButtonPanel(){
        // Create panel to hold the control buttons:
        JPanel panControlButtons = new JPanel();
        Border bor = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
        panControlButtons.setBorder(bor);
        Dimension dimButton = new Dimension(125,30);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panControlButtons.setLayout(gbl);

        btnOpenFile = new JButton("Select Text File");
        btnOpenFile.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5,5,0,5);
        panControlButtons.add(btnOpenFile,gbc);

        btnImport = new JButton("Import to Journal");
        btnImport.addActionListener(this);
        gbc.gridy=1;
        gbc.insets = new Insets(0,5,0,5);
        panControlButtons.add(btnImport,gbc);

        btnClear = new JButton("Clear");
        btnClear.addActionListener(this);
        gbc.gridy=2;
        gbc.insets = new Insets(0,5,5,5);
        panControlButtons.add(btnClear,gbc);
        
        setButtonEnableds(INITIAL);

        return panControlButtons;
    }
    
    /**
     * Dream, General Journal Entry, Synchronicity and Yijing Reading give -9, Looseleaf Entry
     * gives -8 and Hexagram Translation gives -6; Line Translation, Glossary and any other text
     * keep 0.
     */
    private int getNodeParentId(String strEntryType){
                int intNodeParentId = 0;

        try{
        switch(strEntryType){
            case "Dream":
            case "General Journal Entry":
            case "Synchronicity":
            case "Yijing Reading":
                intNodeParentId = -9;
                break;
            case "Looseleaf Entry":
                intNodeParentId = -8;
                break;
                case "Hexagram Translation":
                intNodeParentId = -6;
                break;
            case "Line Translation":
            case "Glossary":
                break;
        }
        }catch(Exception ex){System.err.println("Error at ReadTextTemplate.getNodeParentId: "+ex);}finally{return intNodeParentId;}
        
    }
    
    /**
     * Dispatches on the button that was pressed; exceptions from reading or importing that get
     * this far are only printed.
     */
    @Override
    public void actionPerformed(ActionEvent e){
        try{
            if (e.getSource()==btnOpenFile){
                openTextFile();
            }else if (e.getSource()==btnImport){
                // Resetting the header before import lets importEntries detect an error-free run
                // by comparing against the unchanged header.
                strImportReport = "<br/><br/><b>Import Report:</b>";
                importEntries("import_mode");
            }else if(e.getSource()==btnClear){
                clearForm();
                setButtonEnableds(INITIAL);
            }else if(e.getSource()==btnClose){
                setVisible(true);
                // Disposing releases the modal dialog, so the blocked setVisible call in the
                // constructor returns.
                dispose();
            }
        }catch(Exception ex){System.err.println("Error at ReadTextTemplate.actionPerformed: "+ex);}
    }
    
    /**
     * INITIAL and IMPORT_SUCCESS allow only Select, READ allows Import and Clear, and IMPORT_FAILS
     * allows only Clear, so after a failed import the user has to clear before choosing a file
     * again.
     */
    private void setButtonEnableds(int intStage){
        try{
            switch (intStage){
                case INITIAL:
                    btnOpenFile.setEnabled(true);
                    btnImport.setEnabled(false);
                    btnClear.setEnabled(false);                    
                    break;
                case READ:
                    btnOpenFile.setEnabled(false);
                    btnImport.setEnabled(true);
                    btnClear.setEnabled(true);   
                    break;
                case IMPORT_SUCCESS:
                    btnOpenFile.setEnabled(true);
                    btnImport.setEnabled(false);
                    btnClear.setEnabled(false); 
                    break;
                case IMPORT_FAILS:
                    btnOpenFile.setEnabled(false);
                    btnImport.setEnabled(false);
                    btnClear.setEnabled(true); 
                    break;
            }
        }catch(Exception ex){System.err.println("Error at ReadTextTemplate.clearForm: "+ex);}
    }
    
    /**
     * Forgets the file, empties the preview pane and restores the report header; the record
     * strings are left for the next openTextFile to reset.
     */
    private void clearForm(){
        try{
            fle = null;
            strImportReport = "<br/><br/><b>Import Report:</b>";
            jta.setText("");
        }catch(Exception ex){System.err.println("Error at ReadTextTemplate.clearForm: "+ex);}
    }

    /**
     * Re-applies the scroll pane size so that it follows the dialog as it is resized.
     */
    @Override
    public void componentResized(ComponentEvent ce) {
        setTextPaneSize();
    }

    @Override
    public void componentMoved(ComponentEvent ce) {
    }

    @Override
    public void componentShown(ComponentEvent ce) {
    }

    @Override
    public void componentHidden(ComponentEvent ce) {
    }

    /**
     * Tracks, for one record at a time, how often each of the nine known field names has appeared;
     * importEntries resets it after each NOTES and after reporting a faulty record.
     */
    private class RecordFaulty{
        private boolean blnRecordFaulty;
        private int intDate;
        private int intType;
        private int intTitle;
        private int intBackground;
        private int intSign;
        private int intPrimaryHexagram;
        private int intLines;
        private int intTags;
        private int intNotes;
        ReadTextTemplate rtt;
        
        public RecordFaulty(ReadTextTemplate rttIn){
            blnRecordFaulty = false;
            intDate = 0;
            intType = 0;
            intTitle = 0;
            intBackground = 0;
            intSign = 0;
            intPrimaryHexagram = 0;
            intLines = 0;
            intTags = 0;
            intNotes = 0;
            rtt = rttIn;
        }
    
        public void resetRecordFaulty(){
            blnRecordFaulty = false;
            intDate = 0;
            intType = 0;
            intTitle = 0;
            intBackground = 0;
            intSign = 0;
            intPrimaryHexagram = 0;
            intLines = 0;
            intTags = 0;
            intNotes = 0;
        }
    
        /**
         * Trims and upper-cases the name before counting. The flag is raised at the second
         * occurrence of any of the nine names and stays raised until resetRecordFaulty; other
         * names are not counted.
         */
        public void incrementFieldNameCount(String strFieldName){
        try{
            switch(strFieldName.trim().toUpperCase()){
                case "DATE":
                    intDate++;
                    if (intDate >=2){blnRecordFaulty = true;}
                    break;
                case "TYPE":
                    intType++;
                    if (intType >=2){blnRecordFaulty = true;}
                    break;
                case "TITLE":
                    intTitle++;
                    if (intTitle >=2){blnRecordFaulty = true;}
                    break;
                case "BACKGROUND":
                    intBackground++;
                    if (intBackground >=2){blnRecordFaulty = true;}
                    break;
                case "SIGN":
                    intSign++;
                    if (intSign >=2){blnRecordFaulty = true;}
                    break;
                case "PRIMARY HEXAGRAM":
                    intPrimaryHexagram++;
                    if (intPrimaryHexagram >=2){blnRecordFaulty = true;}
                    break;
                case "LINE(S)":
                    intLines++;
                    if (intLines >=2){blnRecordFaulty = true;}
                    break;
                case "TAG(S)":
                    intTags++;
                    if (intTags >=2){blnRecordFaulty = true;}
                    break;
                case "NOTES":
                    intNotes++;
                    if (intNotes >=2){blnRecordFaulty = true;}
                    break;
                default:
                    break;
            }
        }catch(Exception ex){System.err.println("Error in ReadTextTemplate.RecordFaulty.incrementFieldNameCount: "+ex);}
    }
    
    public boolean getRecordFaultyStatus(){
        return blnRecordFaulty;
    }
   
    /**
     * True when at least one known field has been counted since the last reset; importEntries uses
     * this to tell an unfinished record from trailing text at the end of the file.
     */
    public boolean anyFields(){
        boolean blnAnyFields = false;
        try{
            if (intDate>=1) blnAnyFields = true;
            if (intType>=1) blnAnyFields = true;
            if (intTitle>=1) blnAnyFields = true;
            if (intBackground>=1) blnAnyFields = true;
            if (intSign>=1) blnAnyFields = true;
            if (intPrimaryHexagram>=1) blnAnyFields = true;
            if (intLines>=1) blnAnyFields = true;
            if (intTags>=1) blnAnyFields = true;
            if (intNotes>=1) blnAnyFields = true;
        }catch(Exception ex){System.err.println("Error at ReadTextTemplate.RecordFaulty.anyFields: "+ex);
        }finally{
            return blnAnyFields;
        }    
    }
    
    }
    
}
