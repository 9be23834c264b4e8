/*
 * Copies the contents of a user-chosen ICRJ Access database into the RJ database. It copies
 * readings with their comments and primary hexagram casts, then translator records with hexagram
 * and line translations, then hexagram and line notes as loose-leaf entries. The constructor
 * drives the whole run: it reads rows through DataAccessClassICRJ, hands each row to a save method
 * that builds INSERT text for a DataAccessClass instance, and finally refreshes the main window's
 * lists and trees. The chosen path is kept in strPath because later helpers open their own ICRJ
 * connections from it, so it must be set before importICRJTranslation, getLineTranslations or
 * getCastFromICRJ run. Each new RJ row is found by reading back the highest ENTRY_ID_PK right
 * after its insert, and that ID then serves as a parent or foreign key for the inserts that
 * follow.
 */
package Import_Entries.IChingReadingsJournal;

import VelveVik.HexagramCalculationClass;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Constructing an instance runs the complete import; the public helpers below also depend on the
 * strPath and gui values set during that run.
 */
public class ImportICRJ 
{                                          
    File fle;
    /**
     * Path of the chosen ICRJ database, empty until the chooser is approved; every method that
     * opens its own DataAccessClassICRJ reads it, so the translation, line-translation and cast
     * helpers only work after the constructor has set it.
     */
    String strPath = "";
    /**
     * Main window passed to the constructor; besides the cursor and the refresh at the end, it is
     * handed to every DataAccessClass and HexagramCalculationClass created in this class.
     */
    MainScreenGui gui;

    /*********************************************************************************************
     * ImportICRJ() is the constructor of the class, but it also serves as the method that drives
     * the whole import.
     * ********************************************************************************************
     * @param guiIn is the instance of the GUI class that spawned the dialog
     */
    public ImportICRJ (MainScreenGui guiIn)
    {
        // Assigned before the try so the finally block, which always dereferences gui, has it even
        // when the chooser is cancelled or the import fails early.
        gui = guiIn;
        // The wait cursor stays until the finally block restores the default one, whichever path
        // the import takes.
        gui.getTxpEntryText().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); //Make the cursor a working (spinning) one
        // Declared outside the try so the connection opened for the readings can be reused by
        // importHNotes and importLNotes; it stays null when the chooser is cancelled, but those
        // calls are then never reached.
        DataAccessClassICRJ dacICRJ = null;
        // Grows by one line per failed reading; intImportErrors counts the same failures and picks
        // the dialog type and title at the end.
        String strImportReport = "**** IMPORT COMPLETE ****\n";
        int intImportErrors = 0;       
        
        try
        {
            //Variables used while looping through the readings and their comments
            String[][] strEntries , strComments;
            // Reused on each pass; each holds one tblReading or tblComments row unpacked by the
            // inner classes below.
            icrjEntry ent;
            icrjComment com;

            //Open a file chooser to get the ICRJ readings.mdb
            JFileChooser fc = new JFileChooser();
            TxtFileFilter_MSAccess fltr = new TxtFileFilter_MSAccess();
            fc.setFileFilter(fltr);
            // Blocks until the user approves or cancels; with any result other than approval
            // nothing is read, and the return after the loop ends the import.
            int result = fc.showOpenDialog(fc);
        
            if (result == JFileChooser.APPROVE_OPTION)
            {
                fle = fc.getSelectedFile();
                // Kept in the field rather than a local because getCastFromICRJ,
                // importICRJTranslation and getLineTranslations each open fresh connections from
                // it.
                strPath = fle.getPath(); //This is where the saved hexagram importing functionality module needs the data from

                /******************************************************************
                 * Start a connection to ICRJ and copy the readings to RJ as
                 * being child entries of the Yijing Readings Diary Category.
                 ******************************************************************/
                dacICRJ = new DataAccessClassICRJ(strPath); //Open connection and use readings to save casts to RJ

                //Get the iChing readings from database
                strEntries = dacICRJ.retrieveData("SELECT * FROM tblReading"); //Get iChing readings data

                // One pass per tblReading row; each reading is saved first, then its comments and
                // cast are attached to the RJ entry ID that the save returns, so the order of
                // steps inside the pass cannot change.
                for (int i=0;i<=strEntries.length-1;i++)
                {
                    // icrjEntry parses column 0 as an integer; a non-numeric ID throws here,
                    // outside the per-reading try, so the outer catch ends the whole import
                    // without the report dialog, though the finally block still runs.
                    ent = new icrjEntry(strEntries[i]);
                    // Console trace of the reading's fields; it has no effect on what is saved.
                    System.out.println("ID: " + ent.getId() + "\nDATE: " + ent.getDate() + "\nQUESTION: " + ent.getQuestion() + "\nBACKGROUND: " + ent.getBackground() + "\nTHOUGHTS: " + ent.getThoughts() + "********\n\n");

                    // Only what escapes the called methods lands in the catch below, in practice a
                    // failed reading save, since the comment and cast helpers catch and report
                    // their own exceptions.
                    try
                    {
                        //Save iChing reading entry data to RJ as a child of ICRJ node
                        int intRJEntryId = saveICRJEntryToRJ(ent,-9); //Save iChing reading data to RJ

                        //Get the reading comments (if there are any)
                        strComments = dacICRJ.retrieveData("SELECT * FROM tblComments WHERE ReadingId = " + ent.getId()); //Get comment data for each entry whilst looping

                        // One pass per comment row of this reading; an empty result skips the
                        // loop, and each comment becomes a child of the RJ entry just created.
                        for (int iComments=0;iComments<=strComments.length-1;iComments++)
                        {
                            com = new icrjComment(strComments[iComments]);
                            System.out.println("COMMENT ID: " + com.getCommentId() + "\nCOMMENT DATE: " + com.getCommentDate() + "\nCOMMENT TEXT: " + com.getCommentText() + "\n********\n\n");
                            // Failures inside saveICRJCommentToRJ are printed there and never
                            // reach the catch below, so they are not counted in the import report.
                            saveICRJCommentToRJ(com,intRJEntryId); //Save comment data
                        }
                        //Get the hexagram cast for this reading
                        getCastFromICRJ(ent.getId(),intRJEntryId);
                    }
                    catch (Exception ex)
                    {
                        // Example: a reading with ID 12 whose save fails adds the line "Error
                        // detected for reading: 12" to the report.
                        strImportReport += "Error detected for reading: " + ent.getId() +"\n";
                        intImportErrors++;
                    }
                }
            }
            // Returning from inside the try still runs the finally block, so the cursor is
            // restored and the entry list and trees are refreshed even on cancel.
            if (result != JFileChooser.APPROVE_OPTION) return;		// a cancelled chooser imports and reports nothing

            // Runs after the readings so strPath is already set; it opens its own ICRJ connection
            // and asks the user for names through one modal form per translator before copying
            // that translator's translations.
            importICRJTranslation(); //Import built-in hexagram and line translations
            // The hexagram and line notes reuse the reading connection; each method catches its
            // own failures, so errors there never raise intImportErrors.
            importHNotes(dacICRJ);
            importLNotes(dacICRJ);
            
            // Only reading failures are counted; for example, two failed readings produce a
            // warning dialog titled "2 Import error(s) detected" that lists both IDs.
            if (intImportErrors == 0)
            {
                strImportReport += "\nNo import errors detected.";
                JOptionPane.showMessageDialog(null,strImportReport,"Import Report",JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(null,strImportReport,intImportErrors + " Import error(s) detected",JOptionPane.WARNING_MESSAGE);
            }
        } 
        catch (Exception ex) 
        {
            // Reached when the chooser, the first connection, the readings query, an icrjEntry
            // conversion or a later step throws outside the per-reading try; the report is then
            // never shown.
            System.err.println("Error at Import_Entries.IChingReadingsJournal.ImportICRJ.ImportICRJ: " + ex);
        }
        finally
        {
            // A separate try keeps a failure in the refresh calls from escaping the constructor.
            try
            {
                gui.getTxpEntryText().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //Instate the normal cursor

                //Update the JList containing entries and the JTree containing the diary structure
                gui.mse.populateEntryList();
                // Runs after every outcome, including a cancelled chooser, so the tree reflects
                // whatever rows were written before any failure.
                gui.treEntries.updateJournalTreeForICRJImport();
                gui.treCalendar.getEntryTreeNodes(gui.treCalendar.getTreeRoot());
                gui.treCalendar.getTree().setModel(gui.treCalendar.getDefaultTreeModel());
            }
            catch (Exception ex)
            {
                System.err.println("Error at Import_Entries.IChingReadingsJournal.ImportICRJ.ImportICRJ: " + ex); 
            }
        }
        
 
    }

    /**********************************************************************************************
     * importHNotes() imports the hexagram notes from ICRJ to RJ. These will be tagged with the
     * hexagram number and date information included.
     * *******************************************************************************************
     * @param dacICRJ is an instance of the DataAccessClass for ICRJ
     */
    private void importHNotes (DataAccessClassICRJ dacICRJ)
    {
        // Each tblHexagramNotes row becomes a loose-leaf entry under the fixed parent -8, tagged
        // "# hexagram N".
        int intHNo = -1;
        String strDate = "", strHNoteTitle = "", strHNoteMemo = ""; //Use for hexagram note details in this method
        DataAccessClass dac = null;

        try
        {
            // A single RJ access object serves every note in this method.
            dac = new DataAccessClass(gui);
            // Column order follows the SELECT list: 0 hexagram number, 1 date, 2 title, 3 memo.
            String[][] strEntryId, strHNotes = dacICRJ.retrieveData("SELECT hexagramId, noteDate,  noteTitle, noteMemo FROM tblHexagramNotes");
            if (strHNotes.length != 0)
            {
                for (int i=0;i<=strHNotes.length-1;i++)
                {
                    // Per-note try: a non-numeric hexagram number, a null memo or a failed insert
                    // skips only this note, with the error printed.
                    try
                    {
                    //Create a loose-leaf entry
                    intHNo = Integer.valueOf(strHNotes[i][0]);
                    strDate = strHNotes[i][1];
                    // Example: a note titled "Peace" for hexagram 11 becomes "Peace - (Note for
                    // hexagram 11)"; apostrophes in the title are swapped for ´ when it is spliced
                    // into the INSERT below.
                    strHNoteTitle = strHNotes[i][2] + " - (Note for hexagram " + intHNo + ")".replace("'","´");
                    // A null memo throws here, and the per-note catch turns that into a skipped
                    // note.
                    strHNoteMemo = strHNotes[i][3].replace("'","´");            
                    // Apostrophes in title and memo are replaced by ´ rather than escaped, so they
                    // cannot end the SQL string literal; only the date is escaped, by doubling
                    // quotes.
                    dac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_DATE, ENTRY_TYPE_FK,  TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('" + String.valueOf(strDate).replace("'", "''") + "', 'Looseleaf Entry',  '" + strHNoteTitle.replace("'","´") + "', -8, '" + strHNoteMemo.replace("'","´") + "', FALSE)");

                    //Get the ID of the newly created entry
                    strEntryId = dac.retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK DESC FETCH FIRST ROW ONLY");
                    // The highest ENTRY_ID_PK is taken as the row inserted just above, which holds
                    // as long as IDs increase and nothing else inserts between the two statements.
                    int intEntryId = Integer.valueOf(strEntryId[0][0]);

                    //Tag the entry with the hexagram note's number
                    String strTagName = "# hexagram " + intHNo;
                    // The tag name "# hexagram N" is written directly into the junction row,
                    // linking it to the new entry.
                    dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (" + intEntryId + ", '" + strTagName + "')");                
                    }
                    catch (Exception ex)
                    {
                        System.err.println("Error at Import_Entries.IChingReadingsJournal.importHNotes: " + ex);
                    }
                }
            }
        }
        catch (Exception ex) 
        {
            // Reached only when the RJ access object or the notes query fails, in which case no
            // hexagram notes are imported.
            System.err.println("Error at Import_Entries.IChingReadingsJournal.importHLNotes: " + ex);
        }        
    }
    
    /**********************************************************************************************
     * importLNotes() imports the line notes from ICRJ to RJ. These will be tagged with the
     * hexagram and line number information included.
     * *******************************************************************************************
     * @param dacICRJ is an instance of the DataAccessClass for ICRJ
     */
    private void importLNotes (DataAccessClassICRJ dacICRJ)
    {
        // Each tblLineNotes row is resolved through tblChangingLines to a hexagram number and a
        // line position, then saved like a hexagram note but tagged with both "# hexagram N" and
        // "# line P".
        int intHNo = -1, intLPos = -1;
        String strDate = "", strLNoteTitle = "", strLNoteMemo = ""; //Use for line note details in this method
        DataAccessClass dac = null;
        // Created once and used only to turn the line name from tblChangingLines into a position
        // number.
        HexagramCalculationClass hcc = new HexagramCalculationClass(gui);

        try
        {
            dac = new DataAccessClass(gui);
            // Column order follows the SELECT list: 0 line ID, 1 date, 2 title, 3 memo.
            String[][] strEntryId, strLNotes = dacICRJ.retrieveData("SELECT lineId, lineNoteDate,  LineNoteTitle, lineNoteMemo FROM tblLineNotes");
            if (strLNotes.length != 0)
            {
                for (int i=0;i<=strLNotes.length-1;i++)
                {
                    // Per-note try: a missing line record, a null field, a non-numeric value or a
                    // failed insert skips only this note.
                    try 
                    {
                        //Get the hexagram number and line number of the line note
                        int intLineId = Integer.valueOf(strLNotes[i][0]);
                        // getLineRecord returns null when its query fails or finds no row; reading
                        // index 0 of that null then throws, and the note is skipped.
                        String[] strLineRecord = getLineRecord(intLineId,dacICRJ); //Get the 0:hexagram number, and 1:line name (wen format) from ICRJ db

                        // These explicit throws turn null hexagram or line fields into a skipped
                        // note before Integer.valueOf or getLineNumber run on them.
                        if (strLineRecord[0] == null) { throw new Exception(); }
                        if (strLineRecord[1] == null) { throw new Exception(); }

                        intHNo = Integer.valueOf(strLineRecord[0]);
                        intLPos = hcc.getLineNumber(strLineRecord[1]);

                        //Create a loose-leaf entry
                        strDate = strLNotes[i][1];
                        strLNoteTitle = strLNotes[i][2] + " - (Note for hexagram " + intHNo + ";Line " + intLPos + ")".replace("'","´");
                        strLNoteMemo = strLNotes[i][3].replace("'","´");
                        dac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_DATE, ENTRY_TYPE_FK,  TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('" + String.valueOf(strDate).replace("'", "''") + "',  'Looseleaf Entry', '" + strLNoteTitle.replace("'", "´") + "', -8, '" + strLNoteMemo.replace("'", "´") + "', FALSE)");

                        //Get the ID of the newly created entry
                        strEntryId = dac.retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK DESC FETCH FIRST ROW ONLY");
                        // Same highest-ID lookup as for hexagram notes; the ID feeds both tag rows
                        // that follow.
                        int intEntryId = Integer.valueOf(strEntryId[0][0]);

                        //Tag the entry with the line note's hexagram number
                        String strTagName = "# hexagram " + intHNo;
                        // The hexagram tag is written first, then createNoteTag adds the line tag,
                        // creating that tag name if needed.
                        dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (" + intEntryId + ", '" + strTagName + "')");

                        //Create the line's tag
                        createNoteTag(intLPos,intHNo,intEntryId);
                    }
                    catch (Exception ex)
                    {
                        // The message is printed for any failure in this note, not only a null
                        // line record, and the exception itself is not shown.
                        System.err.println("There was a null value for the line records for some reason ...");
                    }

                }
            }
        } 
        catch (Exception ex) 
        {
            // Reached only when the RJ access object or the line notes query fails, in which case
            // no line notes are imported.
            System.err.println("Error at Import_Entries.IChingReadingsJournal.importHLNotes: " + ex);
        }        
    }
    
    /**********************************************************************************************
     * createNoteTag() : Creates the line note's tag (if it doesn't exist yet) and associates it
     * with the entry.
     * *******************************************************************************************
     * @param intLPos is the line position of the line note
     * @param intHNo is the hexagram number of the line note
     * @param intEntryId is the ID of the newly created entry
     */
    private void createNoteTag(int intLPos, int intHNo, int intEntryId) 
    {
        String strTagName = "# line " + intLPos;
        DataAccessClass dac = null;
        try 
        {
            dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            // The pattern holds no % wildcard, so LIKE looks for that exact tag name; an empty
            // result means the tag must be created before the junction row can refer to it.
            String[][] strTagRecord = dac.retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK LIKE '" + strTagName + "'");
            if (strTagRecord.length == 0)
            {
                dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('" + strTagName + "')"); //Add this tag to Tag's table
            }
            else
            {
                System.out.println("Line tag name exists - no need to create a new one ...");
            }
            //Tag the entry the line tag that exists
            dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (" + intEntryId + ",'" + strTagName + "')");
        } 
        catch (Exception ex) 
        {
            // A failure at any step leaves the entry without its line tag, and the caller is not
            // told.
            System.err.println("Error at Import_Entries.IChingReadingsJournal.checkAndCreateLNoteTag: " + ex);
        }
    }    
    
    /**********************************************************************************************
     * getLineRecord() : Gets the hexagram number and line number of the line note's original line
     * *******************************************************************************************
     * @param intLineId is the ID of the line in the ICRJ database
     * @param dacICRJ is an instance of the DataAccessClass for ICRJ
     * @return the strLineRecord used for further processing
     */
    private String[] getLineRecord(int intLineId, DataAccessClassICRJ dacICRJ)
    {
        String[] strLineRecord = null;
        try
        {
            // Column 0 is the hexagram number and column 1 the line name, in the SELECT's order;
            // importLNotes relies on these positions.
            String[][] strLineRecords = dacICRJ.retrieveData("SELECT hNumber, lineNumber FROM tblChangingLines WHERE lineId = " + intLineId);
            // An empty result makes index 0 throw, so the catch below leaves strLineRecord null.
            strLineRecord = strLineRecords[0];
        }
        catch (Exception ex)
        {
            System.err.println("Error at Import_Entries.IChingReadingsJournal.getLineRecord: " + ex);
        }
        finally
        {
            // Returning from finally drops any exception from the try, so callers see only a row
            // or null.
            return strLineRecord;
        }
    }

    /**********************************************************************************************
     * importICRJTranslation() : Imports the hexagram and line translations from ICRJ to RJ
     * *******************************************************************************************/
    public void importICRJTranslation()
    {
        // For each ICRJ translator, the user supplies a last and first name, which is matched
        // against or inserted into TBL_TRANSLATORS; that translator's hexagram translations then
        // become entries under node translator ID + 100, each followed by its line translations as
        // child entries.
        DataAccessClassICRJ dacICRJ = null;
        DataAccessClass dac = null;
        int intTranslatorId = 0;
        String[][] strTranslator;

        try
        {
            /******************************************************************************************************
            * TRANSLATOR INFORMATION IS STORED IN A STRING ARRAY CALLED "strTranslator"
             * 
             * Location [0] = translator (ICRJ field)
            *******************************************************************************************************/

            dacICRJ = new DataAccessClassICRJ(strPath); //Open connection
            // One RJ access object serves all translator and translation inserts in this method.
            dac = new DataAccessClass(gui); //Open connection

            dacICRJ.startNetworkServer();                    

            // Column 0 of each row is the translator name as stored in ICRJ; it is later used
            // verbatim to select that translator's translations.
            strTranslator = dacICRJ.retrieveData("SELECT translator FROM tblTranslator");

            /*********************************************************************************************************
             * Cycle through each translator. The user re-enters the translator's name in the integration form, which
             * is then searched for in the RJ translator records. If it doesn't match, a new translator record is added.
             **********************************************************************************************************/
            for (int iTranslator=0;iTranslator<=strTranslator.length-1;iTranslator++)
            {
                // The form is application-modal and made visible inside its constructor, so this
                // line blocks until the form is disposed; the typed names can still be read from
                // it afterwards.
                TranslatorIntegrationForm transIntegrate = new TranslatorIntegrationForm(this, strTranslator[iTranslator][0]);

                // Shows the names as entered, before they are matched.
                JOptionPane.showMessageDialog(null, transIntegrate.getFirstName() + " " + transIntegrate.getLastName());
                /**************************************************************************************************
                 * Get translator name and add a new translator record in case
                 **************************************************************************************************/
                String strLastName = transIntegrate.getLastName();
                String strFirstName = transIntegrate.getFirstName();

                // Returns the existing TRANSLATOR_ID_PK, or -1 when no row matches or the lookup
                // fails.
                intTranslatorId = checkTranslatorDuplicate(strLastName, strFirstName);

                if (intTranslatorId == -1) //No record existed so a new one is added
                {
                    dac.startNetworkServer();
                    // Names are escaped by doubling quotes, so a surname containing an apostrophe
                    // keeps it instead of getting ´.
                    dac.runSQL("INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN)VALUES ('" + strLastName.replace("'", "''") + "', '" + strFirstName.replace("'", "''") +  "', FALSE, FALSE)");
                    //Get newly created translator's ID
                    String[][] strNewTranslator = dac.retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS ORDER BY TRANSLATOR_ID_PK DESC FETCH FIRST ROW ONLY");
                    // Same highest-ID lookup as for entries: the newest TRANSLATOR_ID_PK is taken
                    // as the translator just inserted.
                    intTranslatorId = Integer.valueOf(strNewTranslator[0][0]);
                }
                /* FROM NOW ON THE <<intTranslatorId>> IS DONE, WE GOT A VALID INTEGER THAT CAN BE USED
                 * accordingly. EITHER AN EXISTING INTEGER ID, OR A NEW ONE JUST ADDED TO THE DATABASE
                */

                //Get the translation for this translator
                String[][] strHTrans;
                // The names were already copied into locals above, so the form can be released
                // here.
                transIntegrate.dispose(); //This is done so that memory is cleared
                DataAccessClassICRJ dacICRJHTrans = new DataAccessClassICRJ(strPath); //Open connection to read this translator's translations
                dacICRJHTrans.startNetworkServer();

                // The translator is selected by its exact ICRJ name; the SELECT * column order
                // matters, since column 2 is read as the hexagram number, 3 as the title and 4 to
                // 9 as the text sections.
                strHTrans = dacICRJHTrans.retrieveData("SELECT * FROM tblTranslation WHERE translator = '" + strTranslator[iTranslator][0].replace("'", "''") + "'");            
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //Use to get date in required format
                Calendar cal = Calendar.getInstance();
                // Today's date as year-month-day, used as ENTRY_DATE for every translation entry
                // of this translator.
                String strDate = dateFormat.format(cal.getTime());
                /**************************************************************************************************************************************
                 * Cycle through each translation of each translator. Identify each translation by a child Entry with Parent of the Translator.
                 * If there are non-existent components, don't include them in the write-up of the translation.
                 * *************************************************************************************************************************************
                 * NOTE: Translations happen individually per translator. This means if there is one translation and a translator A translates it,
                 * then translator B translates it again, they should both do the multiple times over again (if necessary)
                 * */
                for (int iHTrans=0;iHTrans<=strHTrans.length-1;iHTrans++)
                {
                    // A non-numeric hexagram value throws out to the method's single catch, which
                    // ends the import of all remaining translations and translators.
                    int intHexagramNo = Integer.valueOf(strHTrans[iHTrans][2]);
                    // Apostrophes become ´ because the title is spliced into two INSERTs below; a
                    // null title throws here too.
                    String strTitle = strHTrans[iHTrans][3].replace("'","´");
                    String strTranslationText = "";                


                    //Check if this translation is a duplicate
                    if (!checkHTranslationDuplicate(intTranslatorId,intHexagramNo))
                    {
                        //Construct the TRANSLATION TEXT
                        if (strHTrans[iHTrans][4] != null) {strTranslationText += "JUDGEMENT\n" + strHTrans[iHTrans][4];} //Add judgement if found to be in ICRJ translation
                        // Sections are appended only when non-null. Example: with just the
                        // judgement and the translator's commentary present, the text is
                        // "JUDGEMENT\n<judgement>\n\nTRANSLATORS COMMENTARY\n<commentary>".
                        // Without a judgement, the text starts with the blank lines of the next
                        // section present.
                        if (strHTrans[iHTrans][5] != null) {strTranslationText += "\n\nDAXIANG\n" + strHTrans[iHTrans][5];} //Add daxiang if found to be in ICRJ translation
                        if (strHTrans[iHTrans][6] != null) {strTranslationText += "\n\nTUANZHUAN\n" + strHTrans[iHTrans][6];} //Add tuanzhuan if found to be in ICRJ translation
                        if (strHTrans[iHTrans][7] != null) {strTranslationText += "\n\nXUGUA\n" + strHTrans[iHTrans][7];} //Add xugua if found to be in ICRJ translation
                        if (strHTrans[iHTrans][8] != null) {strTranslationText += "\n\nZAGUA\n" + strHTrans[iHTrans][8];} //Add zagua if found to be in ICRJ translation
                        if (strHTrans[iHTrans][9] != null) {strTranslationText += "\n\nTRANSLATORS COMMENTARY\n" + strHTrans[iHTrans][9];} //Add comments if found to be in ICRJ translation

                        strTranslationText = strTranslationText.replace("'","´"); //Avoid error that SQL single apostrophes cause

                        /**************************************************************************************************************************************************************
                         * Create a new entry with the translated hexagram, as a child of the translator's node (translator ID + 100)
                         **************************************************************************************************************************************************************/
                        dac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('Hexagram Translation', '" + strDate + "', '" + strTitle + "', " + (intTranslatorId+100) + ", '" + strTranslationText + "', false)");
                        //Get the created entry's ID
                        String[][] strGetEntryId = dac.retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK DESC FETCH FIRST ROW ONLY");
                        // Example: translator ID 3 gave CHILD_OF 103 to the entry inserted above;
                        // its ID read back here is both the cross-reference in
                        // TBL_HEXAGRAM_TRANSLATIONS and the parent of every line translation entry
                        // created below.
                        int intEntryId = Integer.valueOf(strGetEntryId[0][0]);                       

                        /**************************************************************************************************************************************************************
                         * Create a record in TBL_HEXAGRAM_TRANSLATIONS for this translation that supplies the necessary foreign keys used in the JOINs. Use the entry id to cross-reference the child-of entry
                         * *************************************************************************************************************************************************************/                                          
                        dac.runSQL("INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, ENTRY_ID_CROSS_REF) VALUES (" + intTranslatorId + ", " + intHexagramNo + ", '" + strTitle + "', " + intEntryId + ")");

                        //Get any existing line translations for this translator
                        String[][] strLineTranslation = getLineTranslations(intHexagramNo,strTranslator[iTranslator][0]);
                        // Only getLineNumber is used from this object, to turn the ICRJ line name
                        // into a position.
                        HexagramCalculationClass hcc = new HexagramCalculationClass(gui);                    

                        // Counts from 1 and reads row iLineTrans-1, so every row is visited once;
                        // if getLineTranslations returned null, reading length throws, and the
                        // method's catch ends the whole translation import.
                        for (int iLineTrans=1;iLineTrans<=strLineTranslation.length;iLineTrans++)
                        {
                            // Column 2 is the lineNumber field of the line-translation query,
                            // lowercased before getLineNumber converts it.
                            int intLineNumber = hcc.getLineNumber(strLineTranslation[iLineTrans-1][2].toLowerCase());

                            //Save the line translation
                            saveLineTransToRJ(strLineTranslation[iLineTrans-1],intTranslatorId, intHexagramNo, intLineNumber, intEntryId);
                        }
                    }

                }
            }
        }
        catch (Exception ex) 
        {
            // One catch covers every translator, so any failure stops all remaining translation
            // work; the readings already copied stay, and the note imports that follow still run.
            System.err.println("Error at ImportEntries.IChingReadingsJournal.importICRJTranslation: " + ex);
        }
    }

    /*******************************************************************************************************************************************************
     * checkHTranslationDuplicate() : this method checks whether a hexagram translation exists for the given translator. When the translations are imported, 
     * the importer should check whether any instances of the hexagram translation exists in the database and only import it if does not exist.
     * *******************************************************************************************************************************************************
     * @param intTranslatorId - the key of the translator
     * @param intHNo - the number of the hexagram in the context of the Yijing
     * @return whether or not this is a duplicate entry
     */
    public boolean checkHTranslationDuplicate(int intTranslatorId, int intHNo)
    {
        // A translation counts as present when TBL_HEXAGRAM_TRANSLATIONS has any row for this
        // hexagram and translator; importICRJTranslation then skips the hexagram and all its
        // lines.
        boolean blnIsDuplicate = false;
        DataAccessClass dac = new DataAccessClass(gui);

        try
        {
            dac.startNetworkServer();

            String[][] strDuplicate = dac.retrieveData("SELECT HEXAGRAM_ID_FK FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_ID_FK = " + intHNo + " AND TRANSLATOR_ID_FK = " + intTranslatorId);
            if (strDuplicate.length >= 1)
            {
                blnIsDuplicate = true;
            }
        }
        catch (Exception ex)
        {
            System.err.println("Error at ImportEntries.IChingReadingsJournal.checkHTranslationDuplicate: " + ex);
        }
        finally
        {
            // Returning from finally means a failed lookup reports false, so the hexagram is
            // imported as if new.
            return blnIsDuplicate;
        }        
    }

     /**************************************************************************************************************
     * getLineTranslations() : Gets the line translations for the given hexagram number and translator name
     * **************************************************************************************************************
     * @param intHNo is the integer value of the hexagram for which the line translations are required
     * @param strTranslator is the translator's name in ICRJ
     */
    private String[][] getLineTranslations(int intHNo, String strTranslator)
    {
        // Opens a new ICRJ connection on each call, that is once per imported hexagram, and
        // returns rows of lineText, xiaoXiang and lineNumber in that column order.
        String[][] strLineTranslations = null;
        DataAccessClassICRJ dacICRJLine = null;

        try
        {
            dacICRJLine = new DataAccessClassICRJ(strPath);
            dacICRJLine.startNetworkServer();
        
            // LIKE with the quote-doubled name matches the translator exactly unless the name
            // holds % or _.
            strLineTranslations = dacICRJLine.retrieveData("SELECT lineText, xiaoXiang, lineNumber FROM tblLineTranslation WHERE hNumber = " + intHNo + " AND translator LIKE '" + strTranslator.replace("'", "''") + "'");
        }
        catch (Exception ex)
        {
            System.err.println("Error at ImportEntries.IChingReadingsJournal.getLineTranslations: " + ex);
        }
        finally
        {
            // Returns null when the connection or query fails, because the return in finally drops
            // the exception.
            return strLineTranslations;
        }
    }

    /**************************************************************************************************************
     * saveLineTransToRJ() : This method saves the line translations (if they exist)
     * **************************************************************************************************************
     * @param strLineTrans is the string array containing the line translation
     * @param intTranslatorId is the key of the translator who translated this
     * @param intHNo is the number of the hexagram to which this line translation belongs
     * @param intLinePos is the position number of the line within the context of the hexagram
     * @param intChildOfHTransEntry is the ID of the hexagram translation to which this line translation is a child
     */
    private void saveLineTransToRJ (String[] strLineTrans, int intTranslatorId, int intHNo, int intLinePos, int intChildOfHTransEntry)
    {
        // Columns 0 and 1 come from getLineTranslations: the line text and the xiaoXiang text,
        // joined with a blank line into the entry body.
        String strLineText = strLineTrans[0], strXiaoXiang = strLineTrans[1];
        if (strLineText == null) {strLineText = "";} //Account for eventual null field in ICRJ
        if (strXiaoXiang == null) {strXiaoXiang = "";} //Account for eventual null field in ICRJ

        DataAccessClass dac = new DataAccessClass(gui);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //Use to get date in required format
        Calendar cal = Calendar.getInstance();
        // Today's date in year-month-day form, recomputed on each call.
        String strDate = dateFormat.format(cal.getTime());

        try
        {
            //First create a translation entry for the line translation

            dac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY) VALUES ('Line Translation', '" + strDate + "', 'Hexagram " + intHNo + ", Line " + intLinePos + "', " + intChildOfHTransEntry + ", '" + strLineText.replace("'", "´") + "\n\n" + strXiaoXiang.replace("'","´") + "')");

            //Get the now created line translation entry's ID to cross-reference it
            String[][] strEntryIdCrossRef = dac.retrieveData("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK DESC FETCH FIRST ROW ONLY");
            // The newest ENTRY_ID_PK is taken as the line entry just inserted; it becomes
            // ENTRY_ID_CROSS_REF below.
            int intEntryIdCrossRef = Integer.valueOf(strEntryIdCrossRef[0][0]);

            /*At this point, the ID for a new entry had been created and saved in intEntryIdCrossRef, which is cross-referenced as a foreign
             * key in TBL_LINE_TRANSLATIONS for ease of entry lookup.
             */

            //Get the line ID, to be used to create foreign keys in the line translation record
            String[][] strLineId = dac.retrieveData("SELECT LINE_ID_PK FROM TBL_LINES WHERE HEXAGRAM_ID_FK = " + intHNo + " AND LINE_POSITION = " + intLinePos);
            // The line row is found by hexagram number and position; if none matches, index 0
            // throws, the catch prints it, and the entry inserted above stays without a
            // TBL_LINE_TRANSLATIONS record.
            int intLineId = Integer.valueOf(strLineId[0][0]);                    

            dac.runSQL("INSERT INTO TBL_LINE_TRANSLATIONS (TRANSLATOR_ID_FK, LINE_ID_FK, ENTRY_ID_CROSS_REF) VALUES (" + intTranslatorId + ", " + intLineId + ", " + intEntryIdCrossRef + ")");  
        }
        catch (Exception ex)
        {
            System.err.println("Error at ImportEntries.IChingReadingsJournal.saveLineTransToRJ: " + ex);
        }
    }

    /*********************************************************************************************************************
     * checkTranslatorDuplicate() : checks the translator for a duplicate record
     * *********************************************************************************************************************/
    public int checkTranslatorDuplicate (String strLastName, String strFirstName)
    {
        // -1 is the not-found value that importICRJTranslation tests for; a failed lookup also
        // returns it, which leads the caller to insert a new translator.
        int intTranslatorId = -1;
        try
        {  
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            // Both names are quote-doubled and matched with LIKE. Example: empty last and first
            // names, possible when the form is closed from its title bar, match only a translator
            // stored with empty names.
            String[][] strTranslatorRecord = dac.retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME LIKE '" + strLastName.replace("'", "''") + "' AND FIRST_NAME LIKE '" + strFirstName.replace("'", "''") + "'");
            if (strTranslatorRecord.length >= 1)
            {
                // When several translators share the names, only the first matching row's ID is
                // used.
                intTranslatorId = Integer.valueOf(strTranslatorRecord[0][0]);
            }
        }
        catch (Exception ex)
        {
            System.err.println("Error at ImportEntries.IChingReadingsJournal.checkTranslatorDuplicate: " + ex);
        }
        finally
        {
            return intTranslatorId;
        }
    }

    /*********************************************************************************************************
     * SUB-CLASS icrjEntry() used for saving the details of entries found in the import mdb file.
     * *********************************************************************************************************/
    private class icrjEntry
    {
        /**
         * Holds one tblReading row; the constructor reads its SELECT * columns by position: 0 ID,
         * 1 date, 2 question, 3 thoughts, 4 background.
         */
        private int intId = 0;
        private String strDate="", strQuestion = "", strThoughts = "", strBackground = "";

        private icrjEntry (String[] strEntry)
        {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric ID, and that
            // exception leaves the constructor.
            intId = Integer.valueOf(strEntry[0]);
            // The date stays as text; saveICRJEntryToRJ later parses it with
            // java.sql.Date.valueOf.
            strDate = strEntry[1];
            strQuestion = strEntry[2];
            strThoughts = strEntry[3];
            strBackground = strEntry[4];
        }
        private int getId()
        {
            return intId;
        }
        private String getDate()
        {
            return strDate;
        }
        private String getQuestion()
        {
            return strQuestion;
        }
        private String getThoughts()
        {
            return strThoughts;
        }
        private String getBackground()
        {
            return strBackground;
        }
        
    }

    /*********************************************************************************************************
     * SUB-CLASS icrjComment() - used for saving comments to the selected reading in ICRJ.
     * *********************************************************************************************************/
    private class icrjComment
    {
        /**
         * Holds one tblComments row; columns 1 and 2 are not read, column 3 is the date and column
         * 4 the text.
         */
        private int intCommentId = 0;
        private String strCommentDate="", strCommentText = "";

        private icrjComment (String[] strComment)
        {
            intCommentId = Integer.valueOf(strComment[0]);
            strCommentDate = strComment[3];
            strCommentText = strComment[4];
        }
        private int getCommentId()
        {
            return intCommentId;
        }
        private String getCommentDate()
        {
            return strCommentDate;
        }
        private String getCommentText()
        {
            return strCommentText;
        }            
    }

    /*********************************************************************************************************
     * saveICRJEntryToRJ () : Saves the ICRJ entry data to the RJ database
     * *********************************************************************************************************
     * @param ent                   - contains the ICRJ entry details
     * @param intChildOf            - is the ID of the parent entry for which this is a child (usually -9)
     * 
     * RETURNS:
     * * @return intRJEntryId        - returns the integer ID of the RJ entry that was just created
     * */
    public int saveICRJEntryToRJ (icrjEntry ent, int intChildOf)
    {
        // Writes the reading as a "Yijing Reading" entry whose title is the question and whose
        // body holds the background and thoughts, then returns its ID for the comment and cast
        // steps.
        DataAccessClass dac = new DataAccessClass(gui);
        int intRJEntryId = 0;
        String[][] strRJEntryId = null;
        try
        {
            dac.startNetworkServer();
            // Date.valueOf needs yyyy-[m]m-[d]d text and throws IllegalArgumentException
            // otherwise; String.valueOf turns a null date into "null", which throws the same way.
            Date dte = Date.valueOf(String.valueOf(ent.getDate()));
            String strQuestion = "", strBackground = "", strThoughts = "";

            // A reading without a question is rejected by throwing; background and thoughts may be
            // null and fall back to empty strings.
            if (ent.getQuestion() == null) {throw new Exception();} //Check if question isn't null
            strQuestion = ent.getQuestion();
            // Example: background "B" and thoughts "T" give the body "BACKGROUND: \nB\n\nTHOUGHTS:
            // \nT", while dte prints as yyyy-mm-dd inside the SQL.
            if (ent.getBackground() != null) {strBackground = ent.getBackground();}
            if (ent.getThoughts() != null){ strThoughts = ent.getThoughts();}

            //Save the data to the RJ database
            dac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('Yijing Reading', '" + dte + "', '" + strQuestion.replace("'", "´") + "', " + intChildOf + ", 'BACKGROUND: \n" + strBackground.replace("'", "´") + "\n\nTHOUGHTS: \n" + strThoughts.replace("'","´") + "', FALSE)");

            //Get the newly created entry from the RJ database
            strRJEntryId = dac.retrieveData("SELECT * FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK DESC FETCH FIRST ROW ONLY");
        }
        catch (Exception ex)
        {
            System.err.println("Error at ImportEntries.IChingReadingsJournal.saveICRJDataToRJ: " + ex);
        }
        finally
        {
            // Runs even after a failure. strRJEntryId is then still null, so the dereference
            // throws out of finally, the return is skipped, and the constructor's per-reading
            // catch counts the reading as an error. Column 0 of the SELECT * row is read as the
            // ID.
            intRJEntryId = Integer.valueOf(strRJEntryId[0][0]);
            return intRJEntryId;
        }        
    }

    /*********************************************************************************************************
     * saveICRJCommentToRJ () : Saves the ICRJ comment (if any) to the newly created RJ's entry details
     * **************************************************************************************************************
     * @param com is the ICRJ comment to be saved
     * @param intChildOf is the ID of the RJ entry to which this comment is a child
     */
    public void saveICRJCommentToRJ (icrjComment com, int intChildOf)
    {
        // Each comment becomes a "General Journal Entry" titled "Yijing Reading Comment" under the
        // reading's RJ entry. A bad date throws from Date.valueOf, and the comment is then only
        // printed as an error, never counted.
        DataAccessClass dac = new DataAccessClass(gui);
        try
        {
            dac.startNetworkServer();
            Date dte = Date.valueOf(String.valueOf(com.getCommentDate()));
            String strCommentText = "";
            // A null text is stored as an empty body rather than rejected.
            if (com.getCommentText() != null) {strCommentText = com.getCommentText();}

            dac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('General Journal Entry', '" + dte + "', 'Yijing Reading Comment', " + intChildOf + ", '" + strCommentText.replace("'","´") + "', FALSE)");

        }
        catch (Exception ex)
        {
            System.err.println("Error at ImportEntries.IChingReadingsJournal.saveICRJDataToRJ: " + ex);
        } 
    }


    /**************************************************************************************************************
     * getCastFromICRJ() : Get the hexagram cast data from ICRJ - from there it can be copied to the RJ database
     * **************************************************************************************************************
     * @param intICRJReadingId is the integer ID of the reading in ICRJ for which the cast is to be retrieved
     * @param intRJEntryId is the integer ID of the RJ entry (used for cross-reference)
     **************************************************************************************************************/
    private void getCastFromICRJ(int intICRJReadingId, int intRJEntryId)
    {
        // Opens a new ICRJ connection per reading, reads the "Primary" rows of jnkReadingHexagram,
        // and hands the hexagram number and changing-line flags of the first row to saveCastToRJ.
        DataAccessClassICRJ dacICRJ = new DataAccessClassICRJ(strPath); // Open new connection

        String[][] strCast = null;
        // Eight flags are filled from columns 3 to 10; saveCastToRJ reads indexes 0 to 5 as the
        // six lines.
        boolean[] blnChangingLines = new boolean[8];
        int intPrimaryHNo = 0;

        try
        {
            //The string array "strCast" will end up containing all the data required from an hexagram cast
            strCast = dacICRJ.retrieveData("SELECT * FROM jnkReadingHexagram WHERE readingId = " + intICRJReadingId + " AND type = 'Primary'");

            // A reading with no primary row is only logged; with several rows, only the first is
            // used.
            if (strCast.length>=1)
            {
                /*Following array-length error prevention, do the following using the strCast array as source:
                 1) Get the hexagram number of the primary casted hexagram
                 2) Determine the changing lines (from column 3 onwards)
                */

                intPrimaryHNo = Integer.valueOf(strCast[0][1]);

                for (int i=0;i<=7;i++)
                {
                    // Boolean.valueOf is true only for the text "true" in any letter case; null or
                    // any other text gives false. Example: column 3 "True" and column 4 "0" set
                    // flag 0 and clear flag 1.
                    if (Boolean.valueOf(strCast[0][i+3]) == true)
                    {
                        blnChangingLines[i] = true;
                    }
                    else
                    {
                        blnChangingLines[i] = false;
                    }

                }
                //Put the data into the RJ database
                saveCastToRJ(intRJEntryId,intPrimaryHNo,blnChangingLines);
            }
            else
            {
                System.out.println("No cast for Reading: " + intICRJReadingId);
            }
        }
        catch (Exception ex)
        {
            String strImportError = "Error at ImportEntries.IChingReadingsJournal.getCastFromRJ: " + ex;
            System.err.println(strImportError);
            // Cast failures show their own error dialog and are not added to the import report or
            // the error count.
            JOptionPane.showMessageDialog(null,strImportError,"Import Error",JOptionPane.ERROR_MESSAGE);
        }
    }

    /********************************************************************************************************************
     * saveCastToRJ() : Saves the cast to the RJ database. Only the key variables are used here, to limit the code size.
     * ******************************************************************************************************************/
    private void saveCastToRJ (int intEntryId, int intPrimaryHNo, boolean[] blnChangingLines)
    {
        try
        {
            // Writes the primary hexagram row with its six line flags and a hexagram tag, then one
            // row per derived hexagram type, all keyed by the reading's RJ entry ID.
            HexagramCalculationClass hcc = new HexagramCalculationClass(gui);

            // Index 0 is the beginning line and index 5 the top line, matching the column order of
            // the INSERT below.
            boolean blnBeginning = blnChangingLines[0];
            boolean blnSecond = blnChangingLines[1];
            boolean blnThird = blnChangingLines[2];
            boolean blnFourth = blnChangingLines[3];
            boolean blnFifth = blnChangingLines[4];
            boolean blnTop = blnChangingLines[5];
            boolean blnUsingNines = false;
            boolean blnUsingSixes = false;

            // USING_NINES is set only for hexagram 1 with all six lines changing, and USING_SIXES
            // only for hexagram 2 with all six changing; every other cast stores both as false.
            if (intPrimaryHNo == 1 && blnBeginning && blnSecond && blnThird && blnFourth && blnFifth && blnTop)
            {
                blnUsingNines = true;
            }
            if (intPrimaryHNo == 2 && blnBeginning && blnSecond && blnThird && blnFourth && blnFifth && blnTop)
            {
                blnUsingSixes = true;
            }                   

            DataAccessClass dac = new DataAccessClass(gui);

            dac.startNetworkServer();
            // Java prints the booleans as true or false, and the INSERT uses these as SQL boolean
            // literals.
            dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, USING_NINES, USING_SIXES) VALUES (" + intEntryId + ", " + intPrimaryHNo + ", 'PRIMARY', " + blnBeginning + ", " + blnSecond + ", " + blnThird + ", " + blnFourth + " ," + blnFifth + ", " + blnTop + ", " + blnUsingNines + ", " + blnUsingSixes + ")");

            //Create a tag for this hexagram
            dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (" + intEntryId + ", '# hexagram " + intPrimaryHNo + "')");


            /************************************************************************************************************************
             * Note the following are equal across the domains of the TBL_ENTRIES and JNK_READINGS_HEXAGRAM tables:
             * *********************************************************************************************************************
             * ROOT TABLES           --------->        JNK TABLE
             * ENTRY_ID_PK           --------->        ENTRY_ID_FK
             * HEXAGRAM_ID_FK        --------->        HEXAGRAM_ID_FK
             * ********************************************************************************************************************/

            //Only save a relating hexagram if it exists
            if (!hcc.isUnchanging(blnChangingLines))
            {
                //Get Relating Hexagram
                int intRelatingHNo = hcc.getRelatingHexagram(intPrimaryHNo, blnChangingLines);
                // The relating row is written only when isUnchanging returns false; the rows that
                // follow are written for every cast.
                dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (" + intEntryId + ", " + intRelatingHNo + ", 'RELATING')");                         
            }

            //Yin Pattern of Change
            int intYinPatternOfChange = hcc.getYinPatternOfChange(blnChangingLines);
            dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (" + intEntryId + ", " + intYinPatternOfChange + ", 'YIN_PATTERN_OF_CHANGE')");

            //Yang Pattern of Change
            int intYangPatternOfChange = hcc.getYangPatternOfChange(blnChangingLines);
            dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) VALUES (" + intEntryId + ", " + intYangPatternOfChange + ", 'YANG_PATTERN_OF_CHANGE')");

            //Nuclear
            int intNuclearHexagram = hcc.getNuclearHexagram(intPrimaryHNo);
            String strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", " + intNuclearHexagram + ", 'NUCLEAR')";
            dac.runSQL(strSQL);

            //Contrasting
            int intConstrastingHexagram = hcc.getContrastingHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", " + intConstrastingHexagram + ", 'CONTRASTING')";
            dac.runSQL(strSQL);

            //Opposite
            int intOppositeHexagram = hcc.getOppositeHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", " + intOppositeHexagram + ", 'OPPOSITE')";
            dac.runSQL(strSQL);

            //Steps of Change
            ArrayList<Integer> intStepsOfChange = hcc.calculateStepsOfChange(hcc.getDecimalLineValues(intPrimaryHNo, blnChangingLines));
            // One STEPS_OF_CHANGE row per value, in list order; an empty list writes none.
            for (int i=0; i<=intStepsOfChange.size()-1; i++)
            {
                strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", " + intStepsOfChange.get(i) + ", 'STEPS_OF_CHANGE')";
                dac.runSQL(strSQL);
            }

            // Reached only if every insert succeeded; a failure jumps to the catch, which skips
            // this call and leaves the later rows unwritten.
            dac.shutdownNetworkServer();
        }
        catch (Exception ex)
        {
            System.err.println("Error at ImportICRJ.saveCastToRJ: " + ex);
        }
    }

    /*****************************************************************************************************************************************
     * TRANSLATOR INTEGRATION FORM - a modal form in which the user re-enters an ICRJ translator's name as last and first name
     * ***************************************************************************************************************************************
     * @param strTranslator is the translator's name as stored in ICRJ, shown at the top of the form
     ******************************************************************************************************************************************/
    private class TranslatorIntegrationForm extends JDialog implements ActionListener
    {
        /**
         * imp keeps the creating ImportICRJ; after disposal, the caller reads the names typed into
         * the two fields through getLastName and getFirstName.
         */
        ImportICRJ imp = null;
        JLabel lblICRJTranslator = new JLabel();
        private JTextField txfLastName = new JTextField(), txfFirstName = new JTextField();
        JButton btnOK = new JButton("OK");

        public TranslatorIntegrationForm(ImportICRJ impIn, String strTranslator)
        {
            imp = impIn;
            setTitle("Enter New Translator");
            setSize(400, 200);
            // Closing from the title bar also disposes the form, so the caller can get empty names
            // without passing the OK check below.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setLocationRelativeTo(null); //This will center the frame on the screen
            // Modality is set before the dialog is shown at the end of the constructor.
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

            //Set the icon for the form
            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            setIconImage(icon.getImage()); // Change top corner icon

            GridBagLayout gbl = new GridBagLayout();
            setLayout(gbl);
            GridBagConstraints gbc = new GridBagConstraints();

            // Row 0 holds the ICRJ name in bold across both columns and row 1 the instructions;
            // rows 2 and 3 pair each label in column 0 with its field in column 1, and row 4 puts
            // OK under the fields.
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 2;            
            lblICRJTranslator.setText(strTranslator); //Set the Label's text
            lblICRJTranslator.setFont(new Font("SansSerif", Font.BOLD, 18));
            add(lblICRJTranslator,gbc);        

            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 2;            
            JLabel lblInstructions = new JLabel("Please re-enter the translator name in lastname/first name format: ");
            add(lblInstructions,gbc);

            Dimension dimLbl = new Dimension(75, 25);

            gbc.gridx = 0;
            gbc.gridy = 2;
            // gbc is reused for every cell, so gridwidth must be reset to 1 after the two-column
            // rows above.
            gbc.gridwidth = 1;
            JLabel lblLastName = new JLabel("Last Name: ");
            lblLastName.setMinimumSize(dimLbl);
            add(lblLastName,gbc);

            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.gridwidth = 1;            
            JLabel lblFirstName = new JLabel("First Name: ");
            lblFirstName.setMinimumSize(dimLbl);
            add(lblFirstName,gbc);

            Dimension dimTxf = new Dimension(200, 25);

            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            // Setting both preferred and minimum size to 200 by 25 keeps GridBagLayout from
            // shrinking the field to its empty-text width.
            txfLastName.setPreferredSize(dimTxf);
            txfLastName.setMinimumSize(dimTxf);
            add(txfLastName,gbc);

            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.gridwidth = 1;            
            txfFirstName.setPreferredSize(dimTxf);
            txfFirstName.setMinimumSize(dimTxf);
            add(txfFirstName,gbc);

            gbc.gridx = 1;
            gbc.gridy = 4;
            gbc.gridwidth = 1;
            btnOK.addActionListener(this);
            add(btnOK,gbc);

            // Showing the modal dialog here blocks until dispose, so the constructor returns only
            // after the user finishes.
            setVisible(true);
        }
        public String getFirstName()
        {
            return txfFirstName.getText();
        }
        public String getLastName()
        {
            return txfLastName.getText();
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // OK closes the form only when both fields are non-empty; a single space counts as
            // filled.
            if (!txfFirstName.getText().equals("") && !txfLastName.getText().equals(""))
            {
                dispose();
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Please enter a last and first name in the text boxes above.", "Missing Translator Names", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
