/*
 * Reads a plain-text template of journal entries, where each field sits between "{{NAME:" and
 * "}}", and either previews the entries or writes them to the database. The "Select Text File"
 * button calls openTextFile, which runs importEntries in "read_mode" to fill the preview pane and
 * then enables the import button. The import button runs importEntries again in "import_mode",
 * which validates each record and inserts it. Both passes share the per-entry string fields and
 * blnLineNos, which resetEntryFieldStrings clears after every record. An import builds
 * strImportReport and shows it once the whole file has been processed.
 */
package Import_Entries;

import VelveVik.HexagramCalculationClass;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * Window holding a read-only preview pane and two buttons. The frame is its own ActionListener, so
 * one actionPerformed sorts button clicks by their source.
 */
public class ReadTextTemplate1 extends JFrame implements ActionListener {

    /**
     * Passed to every DataAccessClass and HexagramCalculationClass created here, and used to add
     * new entries to the two trees and to refresh the entry table after an import.
     */
    MainScreenGui gui;
    /**
     * Set only when the chooser is approved; both passes of importEntries read this same file from
     * the start.
     */
    File fle;
    JTextPane jta;
    String strDisplay;
    String strDate;
    String strType;
    String strTitle;
    String strBackground;
    String strSign;
    String strPrimaryHexagram;
    String strLineNo;
    /**
     * The raw TAG(S) text, kept only so the preview can show it as it was written.
     */
    String strTagListText;
    String strNotes;
    /**
     * One flag per line position: index 0 is the beginning line and index 5 the top line, matching
     * getLineFieldName. The array has seven slots because initialiseLineArray and readLineArray
     * walk indexes 0 to 6.
     */
    boolean[] blnLineNos;
    /**
     * Tag names parsed from the current record's TAG(S) field; storeTagsInJournal stores one row
     * per element.
     */
    ArrayList<String> strTagNames;

    JButton btnOpenFile;
    JButton btnImport;

    /**
     * Error lines are appended to this header during an import; the final dialog treats an
     * unchanged header as "no errors".
     */
    String strImportReport = "\n\nImport Report:";
    /**
     * Default cause used when an entry fails without a specific cause being set; it is restored
     * after each reported failure so the next entry does not inherit the old text.
     */
    String strErrorType = "NO ERROR DATA AVAILABLE";

    /**
     * Builds the window and shows it at once; nothing is read until the user picks a file.
     */
    public ReadTextTemplate1(MainScreenGui guiIn) throws FileNotFoundException, IOException {
        super("Import Text Template Entries");
        gui = guiIn;

        setSize(800, 800);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        ImageIcon icon = new ImageIcon("support_files/zhong.png");
        setIconImage(icon.getImage());

        JPanel panDisplay = new JPanel();
        GridBagLayout gbDisplay = new GridBagLayout();
        GridBagConstraints gcDisplay = new GridBagConstraints();
        panDisplay.setLayout(gbDisplay);

        gcDisplay.gridx = 0;
        gcDisplay.gridy = 0;
        jta = new JTextPane();
        // No horizontal scrollbar, so long preview lines wrap inside the 500-pixel-wide pane.
        JScrollPane jsp = new JScrollPane(jta, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jsp.setPreferredSize(new Dimension(500, 700));
        jta.setEditable(false);
        panDisplay.add(jsp, gcDisplay);

        //Control Button Panel
        gcDisplay.anchor = GridBagConstraints.NORTHWEST;
        gcDisplay.gridx = 1;
        gcDisplay.gridy = 0;
        gcDisplay.insets = new Insets(0, 10, 0, 0);
        JPanel panControlButtons = createControlButtonPanel();
        panDisplay.add(panControlButtons, gcDisplay);

        add(panDisplay);

        setVisible(true);
    }

    /**
     * Builds the suffix shown after the primary hexagram in the preview by adding "." and the
     * 1-based position of each set flag. For example, flags at indexes 0 and 2 give ".1.3", which
     * displays as "12.1.3" for hexagram 12.
     */
    private String readLineArray(boolean[] argLineNos) {
        String strLineArray = "";
        for (int i = 0; i <= argLineNos.length - 1; i++) {
            if (argLineNos[i] == true) {
                strLineArray = strLineArray + "." + (i + 1);
            }
        }

        return strLineArray;
    }

    /**
     * Clears the entry fields, asks for a file, and on approval runs a preview pass. Cancelling
     * the dialog leaves the import button in its current state.
     */
    private void openTextFile() throws FileNotFoundException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception {
        strDisplay = "";
        strDate = "";
        strType = "";
        strTitle = "";
        strBackground = "";
        strSign = "";
        strPrimaryHexagram = "";
        strLineNo = "";
        strNotes = "";
        // The array must exist before initialiseLineArray, which writes indexes 0 to 6 and so
        // needs a length of at least seven.
        blnLineNos = new boolean[7];
        initialiseLineArray();

        JFileChooser fc = new JFileChooser();

        TxtFileFilter filTxt = new TxtFileFilter();
        fc.setFileFilter(filTxt);
        int result = fc.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            fle = fc.getSelectedFile();
            // The preview runs before the import button is enabled, so the user always sees a
            // file's parsed contents before it can be imported.
            importEntries("read_mode");
            btnImport.setEnabled(true);
        }
    }

    /**
     * Parses the file one record at a time. The inner loop gathers one field's text, which may
     * span several lines, until a line containing "}}" is found. The middle loop stores fields
     * until a field named exactly "NOTES" has been stored, so NOTES must be the last field of
     * every record. The outer loop repeats until end of file. In read_mode each record is appended
     * to the preview text. In import_mode each record is validated and inserted, and any failure
     * for one entry is added to the report before the next entry is processed.
     */
    public void importEntries(String argMode) throws FileNotFoundException, IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception {
        try {
            String strTextData = "";
            String strFieldName = "";
            int intStartPos = 0;
            int intEndPos = 0;
            boolean blnLineEnd;
            RecordFaulty recFaulty = new RecordFaulty(this);
            DataAccessClass dac = new DataAccessClass(gui);
            // Started in both modes and shut down only after the whole file has been processed,
            // because every record's SQL goes through this single dac.
            dac.startNetworkServer();
            
            BufferedReader buf = new BufferedReader(new FileReader(fle));
            String strLine = buf.readLine();
            // A labelled loop, so that reaching end of file inside the nested field loops can
            // leave all three loops at once.
            readLoop:
            while (strLine != null) {
                //read fields until the NOTES field closes the entry record
                do {
                    // Reset for each field, so the inner loop keeps appending lines until one of
                    // them contains "}}".
                    blnLineEnd = false;
                    do {
                        if (strLine != null) {
                            // A line containing "{{" starts a new field. A line without it
                            // continues the current field from column 0, so blank lines between
                            // records become leading newlines that storeTextData later trims away.
                            if (strLine.contains("{{")) {
                                strFieldName = getFieldName(strLine);
                                System.out.println("\tField Name = " + strFieldName);
                                recFaulty.incrementFieldNameCount(strFieldName);
                                // A field name counted twice since the last reset means that two
                                // records' fields have run together. This warning dialog appears
                                // in both modes, but only import mode also writes it to the
                                // report. The title shown is whatever TITLE value has been stored
                                // so far.
                                if (recFaulty.getRecordFaultyStatus() == true) {
                                    JOptionPane.showMessageDialog(null, "\nError importing entry: - \"" + strTitle.toUpperCase() + "\", due to: -  FAULTY RECORD STRUCTURE - PLEASE CHECK FIELDS\n", "Import Issue", JOptionPane.WARNING_MESSAGE);
                                    recFaulty.resetRecordFaulty();
                                    if (argMode.equals("import_mode")) {
                                        strImportReport = strImportReport + "\nError importing entry: - \"" + strTitle.toUpperCase() + "\", due to: -  FAULTY RECORD STRUCTURE - PLEASE CHECK FIELDS\n";
                                    }
                                }

                                int intOffset = strLine.indexOf("{{");
                                // Skips "{{", the field name and the colon: 2 + name length + 1.
                                // For "{{TITLE: My title}}", the offset is 0 and the name length
                                // is 5, so the text starts at index 8, giving " My title" up to
                                // the "}}" at index 17.
                                intStartPos = strFieldName.length() + 3 + intOffset;
                            } else {
                                // Continuation lines are taken whole from column 0.
                                intStartPos = 0;
                            }

                            // Only the first "}}" on a line ends the field; anything after it on
                            // that line is dropped.
                            intEndPos = strLine.indexOf("}}");
                            if (intEndPos != -1) {
                                blnLineEnd = true;
                            } else {
                                // When a line has no "}}", its newline is restored and the whole
                                // rest of the line is kept, so multi-line field text keeps its
                                // line breaks.
                                strLine = strLine + "\n";
                                intEndPos = strLine.length();
                            }

                            // The substring is taken from the current line, so "}}" must come
                            // after the field-name prefix. Text before "{{" on the opening line is
                            // skipped.
                            strTextData = strTextData + strLine.substring(intStartPos, intEndPos);
                            System.out.println("\tText Data = " + strTextData);

                            strLine = buf.readLine();
                            System.out.println("Line = " + strLine);
                        } else {
                            // End of file was reached inside a record. Text from a record that
                            // already has some counted fields is never stored. Trailing blank
                            // lines after the last NOTES field reach this point with all counters
                            // reset, so they end the loop silently.
                            if (recFaulty.anyFields()) {
                                switch (argMode) {
                                    case "read_mode":
                                        JOptionPane.showMessageDialog(null, "\nError importing the last entry due to: -  INCOMPLETE RECORD -  PLEASE CHECK FIELDS", "Import Issue", JOptionPane.WARNING_MESSAGE);
                                        break;
                                    case "import_mode":
                                        strImportReport = strImportReport + "\nError importing the last entry due to: -  INCOMPLETE RECORD -  PLEASE CHECK FIELDS";
                                        break;
                                    default:
                                        break;
                                }

                            }
                            // Leaves every loop, so a partly read last record is neither previewed
                            // nor imported.
                            break readLoop;
                        }
                    } while (blnLineEnd == false);

                    // Each completed field is stored under the most recent field name. The middle
                    // loop then checks that name, so the loop ends right after a "NOTES" field has
                    // been stored.
                    storeTextData(strFieldName, strTextData, argMode);
                    strTextData = "";
                } while (!strFieldName.equals("NOTES"));

                // Counters are cleared per record, so the same field name in two different records
                // does not count as a duplicate.
                recFaulty.resetRecordFaulty();

                switch (argMode) {
                    case "read_mode":
                        // Apostrophes are shown as "´" to match how they will be stored.
                        // strTagListText keeps the raw tag text rather than the parsed list.
                        strDisplay = strDisplay + "Date: " + strDate
                                + "\nType: " + strType + "\nTitle: " + strTitle.replace("'", "´") + "\nBackground: " + strBackground.replace("'", "´")
                                + "\nSign: " + strSign.replace("'", "´") + "\nPrimary Hexagram: " + strPrimaryHexagram + readLineArray(blnLineNos)
                                + "\nTag(s): " + strTagListText + "\nNotes: " + strNotes.replace("'", "´") + "\n\n";
                        break;
                    case "import_mode":
                        // The stored entry text is built from the sign (for Dream and
                        // Synchronicity entries only), then a BACKGROUND section when the
                        // background is non-empty, then a "NOTES:" section with the original
                        // notes.
                        String strAdditionalNotes = "";

                        try {
                            if (strType.toUpperCase().equals("DREAM")) {
                                strAdditionalNotes = "DREAM: \n" + strSign + "\n\n";
                            } else if (strType.toUpperCase().equals("SYNCHRONICITY")) {
                                strAdditionalNotes = "SYNCHRONICITY: \n" + strSign + "\n\n";
                            }

                            if (!strBackground.equals("")) {
                                strAdditionalNotes = strAdditionalNotes + "BACKGROUND:\n" + strBackground + "\n\n";
                            }

                            strNotes = strAdditionalNotes + "NOTES: \n" + strNotes;

                            String strSQL = "";
                            int intEntryId = -1;

                            // Each check sets strErrorType before throwing, so the catch below can
                            // report the cause. The title must be 1 to 200 characters long.
                            if (strTitle.length() > 200) {
                                strErrorType = "TITLE TOO LONG";
                                throw (new Exception());
                            } else if (strTitle.length() == 0) {
                                strErrorType = "PROBLEM IDENTIFYING TITLE";
                                throw (new Exception());
                            }

                            if (strDate.length() == 0) {
                                strErrorType = "PROBLEM IDENTIFYING DATE";
                                throw (new Exception());
                            } else if (strDate.trim().length() < 10 || strDate.trim().length() > 10) {
                                strErrorType = "INCORRECT DATE FORMAT";
                                throw (new Exception());
                            }

                            // Type names are matched exactly by the switch below and by getChildOf
                            // and getNodeParentId, so the type is normalised to its mixed-case
                            // form first.
                            strType = caseSensitize(strType.trim());//guards against possible incorrect case in the read text file 
                            switch (strType) {
                                case "Dream":
                                case "General Journal Entry":
                                case "Looseleaf Entry":
                                case "Synchronicity":
                                case "Yijing Reading":
                                case "Glossary":
                                    // Apostrophes in the title and text become "´" before they are
                                    // placed inside the quoted SQL values.
                                    strSQL = "INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK,"
                                            + "ENTRY_DATE, TITLE,CHILD_OF, ENTRY,"
                                            + "RECYCLE_BIN)VALUES ('" + strType + "', '"
                                            + getSqlDate(strDate) + "', '"
                                            + strTitle.replace("'", "´") + "', "
                                            + getChildOf() + ", '"
                                            + strNotes.replace("'", "´") + "', " + false + ")";
                                    // The hexagram number is checked before runSQL, so a reading
                                    // with a missing, non-numeric or out-of-range hexagram (for
                                    // example "0" or "65") writes no entry row at all.
                                    if (strType.equals("Yijing Reading")) {
                                        try {
                                            int intCheckHexagram = Integer.valueOf(strPrimaryHexagram);
                                            if (intCheckHexagram > 64 || intCheckHexagram < 1) {
                                                throw (new Exception());
                                            }
                                        } catch (Exception ex) {
                                            strErrorType = "PROBLEM INDENTIFYING PRIMARY HEXAGRAM NUMBER";
                                            throw (new Exception());
                                        }
                                    }
                                    dac.runSQL(strSQL);

                                    // Reads every id in ascending order and takes the last row,
                                    // relying on the insert just made having produced the highest
                                    // ENTRY_ID_PK.
                                    ResultSet rst = dac.getResultSet("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK");
                                    rst.last();
                                    intEntryId = rst.getInt("ENTRY_ID_PK");
                                    // The entry is added to both trees only after its row exists,
                                    // using the id just read back.
                                    gui.treEntries.addNewEntry(intEntryId, strTitle, getNodeParentId(strType));
                                    gui.treCalendar.addNewEntry(intEntryId, strTitle, String.valueOf(getSqlDate(strDate)));

                                    // Tags are stored for every supported type, before the
                                    // reading-specific rows.
                                    storeTagsInJournal(intEntryId);

                                    switch (strType) {
                                        case "Yijing Reading":
                                            // checked from 1 to 64 before the entry was written
                                            int intPrimaryHexagram = Integer.valueOf(strPrimaryHexagram);

                                            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,"
                                                    + "HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", "
                                                    + intPrimaryHexagram + ", 'PRIMARY')";
                                            dac.runSQL(strSQL);

                                            //store entry hexgram tag
                                            strSQL = "INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) "
                                                    + "VALUES (" + intEntryId
                                                    + ", '# hexagram " + intPrimaryHexagram + "')";
                                            // This tag name is written straight into
                                            // JNK_ENTRY_TAGS, for example "# hexagram 12", without
                                            // the TBL_TAGS check that storeTagsInJournal makes.
                                            dac.runSQL(strSQL);

                                            //store line numbers from line array (in template) for a YijingReading entry.
                                            for (int i = 0; i <= 5; i++) {
                                                // This runs after the PRIMARY row is inserted, so
                                                // only rows for this entry are updated. At that
                                                // point only the PRIMARY row exists, so the six
                                                // flags land on it. Each boolean is written as the
                                                // literal true or false.
                                                strSQL = "UPDATE JNK_READINGS_HEXAGRAMS SET " + getLineFieldName(i) + " = " + blnLineNos[i] + " "
                                                        + "WHERE ENTRY_ID_FK = " + intEntryId;
                                                dac.runSQL(strSQL);
                                            }

                                            //save relating hexagram
                                            int intRelating = getRelatingHexagram();

                                            //store relating hexagram if validation ok
                                            if (intRelating != -1) {
                                                // getRelatingHexagram returns -1 when no line
                                                // changes or when the calculation fails, and then no
                                                // RELATING row is written.
                                                strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS "
                                                        + "(ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) VALUES ("
                                                        + intEntryId + ", " + intRelating + ", 'RELATING')";
                                                dac.runSQL(strSQL);
                                            }

                                            //Create/store all context hexagram data (NB validates data within method)
                                            createHexagramsOfContext(dac, intEntryId, intPrimaryHexagram);
                                            // The other supported types need nothing beyond the
                                            // entry row and its tags.
                                            break;
                                        case "General Journal Entry":
                                            break;
                                        case "Glossary":
                                            break;
                                        case "Looseleaf Entry":
                                            break;
                                        case "Dream":
                                            break;
                                        case "Synchronicity":
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                // These types are recognised by caseSensitize but refused here,
                                // before any SQL is run.
                                case "Hexagram Translation":
                                    strErrorType = "HEXAGRAM TRANSLATION IMPORTS NOT CURRENTLY SUPPORTED";
                                    throw (new Exception());
                                case "Line Translation":
                                    strErrorType = "LINE TRANSLATION IMPORTS NOT CURRENTLY SUPPORTED";
                                    throw (new Exception());
                                // An empty TYPE field stays empty after caseSensitize; any other
                                // unknown text arrives upper-cased and falls to the default case.
                                case "":
                                    strErrorType = "PROBLEM INDENTIFYING ENTRY TYPE";
                                    throw (new Exception());
                                default:
                                    strErrorType = "INCORRECT ENTRY TYPE";
                                    throw (new Exception());
                            }
                        } catch (Exception ex) {
                            //store import error for entry that threw the exception, record title and continue with next entry
                            strImportReport = strImportReport + "\nError importing entry: - \"" + strTitle.toUpperCase() + "\", due to: -  " + strErrorType + "\n";
                            // Restored so that the next entry's failure is not reported with this
                            // entry's cause.
                            strErrorType = "NO ERROR DATA AVAILABLE";
                        }
                        break;
                }

                // Runs in both modes, so values from one record never carry into the next.
                resetEntryFieldStrings();
            }

            // The preview replaces the pane's whole text. An import instead ends with one summary
            // dialog, then hides the window.
            if (argMode.equals("read_mode")) {
                jta.setText(strDisplay);
            } else {
                // Compares against the exact starting header; any appended error line switches the
                // dialog to a warning.
                if (strImportReport.equals("\n\nImport Report:")) {
                    strImportReport = strImportReport + "\nGood - there were NO import errors detected.";
                    JOptionPane.showMessageDialog(this, "The Import Operation is Complete" + strImportReport, "Import Complete", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this, "The Import Operation is Complete" + strImportReport, "Import Complete", JOptionPane.WARNING_MESSAGE);
                }
                setVisible(false);
            }
            buf.close();
            dac.shutdownNetworkServer();
            // Called in both modes, after the server shutdown.
            gui.mse.updateEntryTable();
        } catch (Exception ex) {
            // Reached by any exception that escapes the per-entry catch, such as a missing file.
            // The whole run ends with this general dialog and the remaining records are not
            // processed.
            System.err.println("Error at ReadTextTemplate.importEntries: " + ex);
            JOptionPane.showMessageDialog(this, "Unfortunately the import process has failed on this \n occassion. Please check there are no errors \n(eg  missing braces {{ or invalid dates etc)\n in the file you are trying to import.", "Import Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Upper-cases the type and maps each known name to its mixed-case form. Unknown text comes
     * back upper-cased, for example "poem" becomes "POEM".
     */
    private String caseSensitize(String strType) {
        try {
            strType = strType.toUpperCase();
            switch (strType) {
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
        } catch (Exception ex) {
            System.err.println("Error at ReadTextTemplate.caseSensitize: " + ex);
        } finally {
            // Returning from finally means the caller always gets a string, even if the switch
            // failed.
            return strType;
        }
    }

    /**
     * Also resets the tag list and line flags, which storeTextData only sets when their fields are
     * present.
     */
    private void resetEntryFieldStrings() {
        //Reset field texts for next entry record
        strDate = "";
        strType = "";
        strTitle = "";
        strBackground = "";
        strSign = "";
        strPrimaryHexagram = "";
        strTagListText = "";
        strTagNames = new ArrayList<>();
        strLineNo = "";
        strNotes = "";
        initialiseLineArray();
    }

    //must be preceded by a check on validity of primary and line numbers
    private int getRelatingHexagram() {
        // Flips each changing line of the primary hexagram's line string and converts the result
        // back to a hexagram number. It relies on strPrimaryHexagram being numeric and blnLineNos
        // being set, which importEntries ensures before calling it.
        int intRelatingHNo = -1;

        HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
        try {
            // A reading with no changing lines has no relating hexagram, so the result stays -1.
            if (hcc.isUnchanging(blnLineNos) != true) {
                String strBinary = hcc.getLineValuesFromHexagramNumber(Integer.valueOf(strPrimaryHexagram));//convert Hexagram number to binary
                char[] chrBinary = strBinary.toCharArray(); //convert binary string to binary character array

                // Position i of the line string is paired with blnLineNos[i], the same pairing
                // that convertCastToDecimal uses.
                for (int i = 0; i <= chrBinary.length - 1; i++) {
                    if (blnLineNos[i] == true) {
                        int intBinary = (Character.getNumericValue(chrBinary[i]));
                        int intOppositeBinaryLine = getOppositeBinaryLine(intBinary);
                        String strConvert = String.valueOf(intOppositeBinaryLine);
                        chrBinary[i] = strConvert.charAt(0);
                    }
                }
                strBinary = String.valueOf(chrBinary);

                intRelatingHNo = hcc.getHexagramFromBinaryLineValues(strBinary);
            }
        } catch (Exception ex) {
            System.err.println("Error at ReadTextTemplate.getRelatingHexagram: " + ex);
        } finally {
            // Any failure during the conversion yields -1, which the caller takes to mean that no
            // relating row should be written.
            return intRelatingHNo;
        }
    }

    /**
     * Maps 0 to 1 and any other value to 0.
     */
    private int getOppositeBinaryLine(int intBinary) {
        try {
            if (intBinary == 0) {
                intBinary = 1;
            } else {
                intBinary = 0;
            }
        } catch (Exception ex) {
            System.err.println("Error at ReadTextTemplate.getOppositeBinaryLine: " + ex);
        } finally {
            return intBinary;
        }
    }

    /**
     * Inserts one JNK_READINGS_HEXAGRAMS row per derived hexagram, each tagged with its TYPE: yin
     * and yang patterns of change, nuclear, contrasting, opposite, and one row per step of change.
     * A failure part way through stops the remaining inserts and is only printed, not added to the
     * import report, so the entry and its earlier rows stay stored.
     */
    private void createHexagramsOfContext(DataAccessClass dac, int intEntryId, int intPrimaryHNo) {
        try {
            HexagramCalculationClass hcc = new HexagramCalculationClass(gui);

            //Calculate and store Pattern of Change/Movement 
            int intYinPatternOfChange = hcc.getYinPatternOfChange(blnLineNos);
            String strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,"
                    + "HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", "
                    + intYinPatternOfChange + ", 'YIN_PATTERN_OF_CHANGE')";
            dac.runSQL(strSQL);

            int intYangPatternOfChange = hcc.getYangPatternOfChange(blnLineNos);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,"
                    + "HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", "
                    + intYangPatternOfChange + ", 'YANG_PATTERN_OF_CHANGE')";
            dac.runSQL(strSQL);

            //store nuclear hexagram        
            int intNuclearHexagram = hcc.getNuclearHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,"
                    + "HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", "
                    + intNuclearHexagram + ", 'NUCLEAR')";
            dac.runSQL(strSQL);

            //Store contrasting Hexagram
            int intConstrastingHexagram = hcc.getContrastingHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,"
                    + "HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", "
                    + intConstrastingHexagram + ", 'CONTRASTING')";
            dac.runSQL(strSQL);

            //Store opposite Hexagram
            int intOppositeHexagram = hcc.getOppositeHexagram(intPrimaryHNo);
            strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,"
                    + "HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", "
                    + intOppositeHexagram + ", 'OPPOSITE')";
            dac.runSQL(strSQL);

            //Calculate Steps of Change
            //create decimal casting
            int[] intDecimalLineValues = convertCastToDecimal(intPrimaryHNo, blnLineNos);

            //get ArrayList of Hexagram Numbers for each unique Step of Change
            ArrayList<Integer> intStepsOfChange = hcc.calculateStepsOfChange(intDecimalLineValues);
            //store data to JNK_READINGS_HEXAGRAMS

            for (int i = 0; i <= intStepsOfChange.size() - 1; i++) {
                // Writes one row per element of the list, so an empty list writes no steps rows.
                strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,"
                        + "HEXAGRAM_ID_FK,TYPE) VALUES (" + intEntryId + ", "
                        + intStepsOfChange.get(i) + ", 'STEPS_OF_CHANGE')";
                dac.runSQL(strSQL);
            }
        } catch (Exception ex) {
            System.err.println("Error at ReadTextTemplate.createHexagramsOfContext: " + ex);
        }
    }

    //THIS CREATES AND FORMATS THE DECIMAL CAST - BUT DOES NOT INCLUDE NORMALISATION ELEMENT
    public int[] convertCastToDecimal(int intHNo, boolean[] blnChangingLines) {
        // Turns each line into 6, 7, 8 or 9 from its '0' or '1' value and whether it is changing.
        // Positions whose character is neither value, and positions not reached before a failure,
        // stay 0.
        int[] intDecimalCast = new int[6];
        HexagramCalculationClass hcc = new HexagramCalculationClass(gui);

        try {
            String strBinary = hcc.getLineValuesFromHexagramNumber(intHNo);

            //convert binary string to binary character array
            char[] chrBinary = strBinary.toCharArray();

            //iterate through lines to assign decimal value to integer array element.
            for (int i = 0; i <= 5; i++) {
                // '0' unchanged gives 8, '0' changing gives 6, '1' unchanged gives 7, and '1'
                // changing gives 9. For example, a '1' at a changing position becomes 9.
                if (blnChangingLines[i] == false && chrBinary[i] == '0') {
                    intDecimalCast[i] = 8;
                } else if (blnChangingLines[i] == true && chrBinary[i] == '0') {
                    intDecimalCast[i] = 6;
                } else if (blnChangingLines[i] == false && chrBinary[i] == '1') {
                    intDecimalCast[i] = 7;
                } else if (blnChangingLines[i] == true && chrBinary[i] == '1') {
                    intDecimalCast[i] = 9;
                }
            }
        } catch (Exception ex) {
            System.err.println("Error at ReadTextTemplate.converCastToDecimal: " + ex);
        } finally {
            return intDecimalCast;
        }
    }

    /**
     * Stores each parsed tag for the entry with id intId. A tag is added to TBL_TAGS when it is
     * not yet there, then linked through JNK_ENTRY_TAGS. Names are lower-cased for both the lookup
     * and the inserts, so "Love" and "love" share one tag.
     */
    public void storeTagsInJournal(int intId) {
        try {
            DataAccessClass dac = new DataAccessClass(gui);
            // Uses a DataAccessClass of its own, separate from the one in importEntries.
            dac.startNetworkServer();

            for (int i = 0; i <= strTagNames.size() - 1; i++) {
                String strTagName = strTagNames.get(i);
                try {
                    // Tags longer than 50 characters are refused before any SQL runs.
                    if (strTagName.length() > 50) {
                        Exception ex = new Exception();
                        throw (ex);
                    }

                    String[][] strTagAlreadyExists = dac.retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS "
                            + "WHERE TAG_NAME_PK = '" + strTagName.toLowerCase() + "'");

                    // An empty result means that the tag does not exist yet.
                    if (strTagAlreadyExists.length == 0) {
                        dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) "
                                + "VALUES ('" + strTagNames.get(i).toLowerCase() + "')");
                    }

                    dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) "
                            + "VALUES (" + intId
                            + ", '" + strTagName.toLowerCase() + "')");
                } catch (Exception ex) {
                    // Any failure for one tag is caught here, so the remaining tags are still
                    // stored. The report always gives the over-50-characters text, followed by the
                    // tag as written.
                    strImportReport = strImportReport + "\nError importing tag in entry: - \"" + strTitle.toUpperCase() + "\", due to: -  IMPORTED TAG NAME > 50 CHARACTERS";
                    strImportReport = strImportReport + "\n**** PROBLEM TAG NAME: - \"" + strTagName + "\"\n";
                }
            }
        } catch (Exception ex) {
            System.out.println("Error at ReadTextTemplate.storeTagsInJournal: " + ex);
        }
    }

    /**
     * Looseleaf entries get -8 and every other type gets -9 in the CHILD_OF column.
     */
    private int getChildOf() {
        int intChildOf = 0;
        switch (strType) {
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
     * Maps indexes 0 to 5 to the six line columns; any other index gives an empty name.
     */
    private String getLineFieldName(int argIteration) {
        String strFieldName = "";
        switch (argIteration) {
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
     * Reads the day from characters 0–1, the month from 3–4 and the year from 6–9 to build
     * "YYYY-MM-DD". The characters at 2 and 5 are ignored, so any separator works.
     */
    public Date getSqlDate(String argDate) {
        String strSqlDate = "";
        Date dteSql;
        char[] chrDate = argDate.toCharArray();
        String strYear = String.valueOf(chrDate[6]) + String.valueOf(chrDate[7]) + String.valueOf(chrDate[8]) + String.valueOf(chrDate[9]);
        String strMonth = String.valueOf(chrDate[3]) + String.valueOf(chrDate[4]);
        String strDay = String.valueOf(chrDate[0]) + String.valueOf(chrDate[1]);
        strSqlDate = strYear + "-" + strMonth + "-" + strDay;

        // Date.valueOf throws IllegalArgumentException when the rebuilt text is not a valid date,
        // and importEntries reports that as an entry failure.
        dteSql = Date.valueOf(strSqlDate);
        return dteSql;
    }

    /**
     * Returns the text between "{{" and the first colon on the line, with no trimming. Because of
     * that, "{{ NOTES:" yields " NOTES", which neither storeTextData nor the NOTES check in
     * importEntries will match.
     */
    public String getFieldName(String argStr) {
        String strFieldName = "";
        int intFirstBrace = argStr.indexOf("{{");
        char[] chrStr = argStr.toCharArray();

        for (int i = 0; i <= argStr.length() - 1; i++) {
            if (chrStr[i] == ':') {
                // The first ':' anywhere on the line ends the name; a line without a colon returns
                // an empty name.
                strFieldName = argStr.substring(intFirstBrace + 2, i);
                break;
            }
        }
        return strFieldName;
    }

    /**
     * Stores the trimmed text in the field matching the exact upper-case name. Names that match no
     * field, such as "Title", are dropped silently, although RecordFaulty still counts them.
     */
    public void storeTextData(String strFieldName, String strTextData, String argMode) {
        strTextData = strTextData.trim();
        switch (strFieldName) {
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
            // The line and tag fields are parsed at once rather than stored as raw text.
            case "LINE(S)":
                blnLineNos = getLineArray(strTextData, argMode);
                break;
            case "TAG(S)":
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
     * Writes seven slots, so blnLineNos must already hold at least seven elements.
     */
    private void initialiseLineArray() {
        for (int i = 0; i <= 6; i++) {
            blnLineNos[i] = false;
        }
    }

    /**
     * Parses changing-line positions from digits. "1, 3" sets indexes 0 and 2; commas, spaces and
     * dots are skipped.
     */
    public boolean[] getLineArray(String argTextData, String argMode) {
        boolean[] blnLineArray = new boolean[7];
        char[] chrLineValues = argTextData.toCharArray();
        for (int i = 0; i <= argTextData.length() - 1; i++) {
            if ((chrLineValues[i] == '1') || (chrLineValues[i] == '2') || (chrLineValues[i] == '3')
                    || (chrLineValues[i] == '4') || (chrLineValues[i] == '5') || (chrLineValues[i] == '6')
                    || (chrLineValues[i] == '7')) {
                int intLineValue = Character.getNumericValue(chrLineValues[i]);
                // A 7 is treated as 6, so it sets index 5, the top line.
                if (intLineValue == 7) {
                    intLineValue = 6;
                }
                blnLineArray[intLineValue - 1] = true;
            } else if ((chrLineValues[i] == ',') || (chrLineValues[i] == ' ') || (chrLineValues[i] == '.')) {
                //separators are skipped
            } else if (argMode.equals("import_mode")) {
                strImportReport = strImportReport + "\nError importing entry: - \"" + strTitle.toUpperCase() + "\", due to: -  INVALID CHANGING LINE POSITION\n"
                        + "**** (Unable to parse invalid character, \"" + chrLineValues[i] + "\", in place of valid changing line position).\n";
            }
        }
        return blnLineArray;
    }

    /**
     * Splits on commas, trimming each piece and replacing apostrophes with "´". The field is also
     * replaced as a side effect. For example, "a, b" gives ["a", "b"], while an empty text still
     * gives one empty element because the final piece is always added.
     */
    public ArrayList<String> getTagsArrayList(String strTextData) {
        strTagNames = new ArrayList<>(10);
        char[] chrTextData = strTextData.toCharArray();
        String strTagName = "";

        for (int i = 0; i <= chrTextData.length - 1; i++) {
            char chrElement = chrTextData[i];
            if (chrElement != ',') {
                strTagName = strTagName + chrElement;
            } else {
                strTagName = strTagName.trim();
                strTagNames.add(strTagName.replace("'", "´"));
                strTagName = "";
            }
        }
        // The text after the last comma, or the whole text when there is no comma, becomes the
        // final element.
        strTagName = strTagName.trim();
        strTagNames.add(strTagName.replace("'", "´"));
        return strTagNames;
    }

    /**
     * Builds the two stacked buttons, each sized 125 by 30.
     */
    private JPanel createControlButtonPanel() {
        JPanel panControlButtons = new JPanel();
        Border bor = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
        panControlButtons.setBorder(bor);
        Dimension dimButton = new Dimension(125, 30);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panControlButtons.setLayout(gbl);

        btnOpenFile = new JButton("Select Text File");
        btnOpenFile.setPreferredSize(dimButton);
        btnOpenFile.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        panControlButtons.add(btnOpenFile, gbc);

        btnImport = new JButton("Import to Journal");
        btnImport.addActionListener(this);
        btnImport.setPreferredSize(dimButton);
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 5, 5, 5);
        panControlButtons.add(btnImport, gbc);
        // Disabled until a file has been chosen and previewed by openTextFile.
        btnImport.setEnabled(false);

        return panControlButtons;
    }

    //Method to find/return the Tree Structure parent node of an entry type.
    private int getNodeParentId(String strEntryType) {
        // Gives -9 for Dream, General Journal Entry, Synchronicity and Yijing Reading, -6 for
        // Hexagram Translation, and -8 for Looseleaf Entry. Glossary, Line Translation and unknown
        // types keep 0.
        int intNodeParentId = 0;
        try {
            switch (strEntryType) {
                case "Dream":
                case "General Journal Entry":
                case "Synchronicity":
                case "Yijing Reading":
                    intNodeParentId = -9;
                    break;
                case "Hexagram Translation":
                    intNodeParentId = -6;
                    break;
                case "Looseleaf Entry":
                    intNodeParentId = -8;
                    break;
                case "Line Translation":
                case "Glossary":
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            System.err.println("Error at ReadTextTemplate.getNodeParentId: " + ex);
        } finally {
            return intNodeParentId;
        }
    }

    /**
     * Exceptions from either action are logged here, so a failed click leaves the window open.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnOpenFile) {
            try {
                openTextFile();
            } catch (Exception ex) {
                Logger.getLogger(ReadTextTemplate1.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (e.getSource() == btnImport) {
            try {
                importEntries("import_mode");
            } catch (Exception ex) {
                Logger.getLogger(ReadTextTemplate1.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    //class to hold fault flag for record and counts for each field in record, to check for
    //repeted (non-tags) fields (likely because the {{ or }} are missing resulting in the data of two or more fields
    //being read as part of one that has a {{ but is missing a }}.
    private class RecordFaulty {

        /**
         * One counter per known field name for the current record. A count of 2 or more for any
         * field sets blnRecordFaulty, and the flag stays set until resetRecordFaulty.
         */
        private boolean blnRecordFaulty = false;
        private int intDate = 0;
        private int intType = 0;
        private int intTitle = 0;
        private int intBackground = 0;
        private int intSign = 0;
        private int intPrimaryHexagram = 0;
        private int intLines = 0;
        private int intTags = 0;
        private int intNotes = 0;

        ReadTextTemplate1 rtt;

        public RecordFaulty(ReadTextTemplate1 rttIn) {
            rtt = rttIn;
        }

        /**
         * Called after each completed record and after a fault is reported, so counting starts
         * again from zero.
         */
        public void resetRecordFaulty() {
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

        public void incrementFieldNameCount(String strFieldName) {
            try {
                // Names are trimmed and upper-cased before they are matched, so "{{title:" and
                // "{{TITLE:" count as the same field. Unknown names are not counted.
                switch (strFieldName.trim().toUpperCase()) {
                    case "DATE":
                        intDate++;
                        if (intDate >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    case "TYPE":
                        intType++;
                        if (intType >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    case "TITLE":
                        intTitle++;
                        if (intTitle >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    case "BACKGROUND":
                        intBackground++;
                        if (intBackground >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    case "SIGN":
                        intSign++;
                        if (intSign >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    case "PRIMARY HEXAGRAM":
                        intPrimaryHexagram++;
                        if (intPrimaryHexagram >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    case "LINE(S)":
                        intLines++;
                        if (intLines >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    case "TAG(S)":
                        intTags++;
                        if (intTags >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    case "NOTES":
                        intNotes++;
                        if (intNotes >= 2) {
                            blnRecordFaulty = true;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                System.err.println("Error in ReadTextTemplate.RecordFaulty.incrementFieldNameCount: " + ex);
            }
        }

        /**
         * Read by importEntries right after each increment, so a duplicate is reported as soon as
         * its field line is met.
         */
        public boolean getRecordFaultyStatus() {
            return blnRecordFaulty;
        }

        /**
         * True when at least one known field has been counted since the last reset; importEntries
         * uses this at end of file to tell an unfinished record from trailing blank lines.
         */
        public boolean anyFields() {
            boolean blnAnyFields = false;
            try {
                if (intDate >= 1) {
                    blnAnyFields = true;
                }
                if (intType >= 1) {
                    blnAnyFields = true;
                }
                if (intTitle >= 1) {
                    blnAnyFields = true;
                }
                if (intBackground >= 1) {
                    blnAnyFields = true;
                }
                if (intSign >= 1) {
                    blnAnyFields = true;
                }
                if (intPrimaryHexagram >= 1) {
                    blnAnyFields = true;
                }
                if (intLines >= 1) {
                    blnAnyFields = true;
                }
                if (intTags >= 1) {
                    blnAnyFields = true;
                }
                if (intNotes >= 1) {
                    blnAnyFields = true;
                }
            } catch (Exception ex) {
                System.err.println("Error at ReadTextTemplate.RecordFaulty.anyFields: " + ex);
            } finally {
                return blnAnyFields;
            }
        }

    }
}
