package TelvoRia.TestData;

import MainScreen.MainScreenGui;

import global.ProgressPane;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import net.dealingwithdata.dataaccess.DataAccessClass;
import net.dealingwithdata.dataaccess.JournalFolderPath;

/**
 * Copies a journal from the TestData database (dac) into a new database (migDac). New rows get
 * fresh primary keys, so every foreign key is rewritten through the two conversion lists. All work
 * happens in the constructor, and the order is parent before child: entries come before anything
 * that points at an entry, and translators come before the translations that point at them.
 */
public class MigrateJournalData {

    String strConnectionPath;
    DataAccessClass migDac; // Data Access Class object to connect to the new database
    TelvoRia.DataAccessClass dac; // Data Access Class object to connect to TestData database
    MainScreenGui gui;
    ProgressPane progPan;
    /**
     * Each element is a pair {old id, new id}, added in the order the rows are copied.
     */
    ArrayList<int[]> alEntryIdConversionIndex; // links old entry_ids to new entry_ids
    ArrayList<int[]> alTranslatorIdConversionIndex; // links old translator_ids to new translator_ids

    public MigrateJournalData(MainScreenGui guiIn) {
        // setConnectionPath must run before migDac is built, because the constructor reads
        // strConnectionPath. If the lookup fails, the error is only printed and the field is
        // passed on unchanged.
        try {
            // Instantiates a new Data Access class Object for the new database and starts its network server
            setConnectionPath();
            migDac = new DataAccessClass(strConnectionPath);
            // The server is started before the first write through migDac.
            migDac.startNetworkServer();
            // Open connection to TestData database
            gui = guiIn;
            // The settings read below expects row SETTINGS_ID = 1 to exist. An empty result throws
            // at index 0 and ends the migration before any entry is copied.
            dac = new TelvoRia.DataAccessClass(gui);
            //Instantiate lists used to relink foreign keys to the new tables
            alEntryIdConversionIndex = new ArrayList<int[]>(100);
            // The capacities are only starting sizes; the lists grow as rows are added.
            alTranslatorIdConversionIndex = new ArrayList<int[]>(10);

            // Retrieve the journal settings
            String[][] strJournalSettings = dac.retrieveData("SELECT SETTINGS_ID,"
                    + "DEFAULT_TRANSLATOR, JOURNAL_VERSION, FIRST_USED, "
                    + "LICENCE_KEY FROM TBL_JOURNAL_SETTINGS "
                    + "WHERE SETTINGS_ID = 1");

            // Transfer settings info to new table. TBL_JOURNAL_SETTINGS will already have one line of data (the defaults)
            // so only update the FIRST_USED and LICENCE_KEY values
            migDac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET "
                    + "FIRST_USED = '" + sqlText(strJournalSettings[0][3]) + "', "
                    + "LICENCE_KEY = '" + sqlText(strJournalSettings[0][4]) + "'"
                    + "WHERE SETTINGS_ID = 1");

            // Retrieve TBL_ENTRIES including Child Entries.
            // Write to new tables each time
            String[][] strTblEntries = dac.retrieveData("SELECT ENTRY_ID_PK, ENTRY_TYPE_FK, "
                    + "ENTRY_DATE, ENTRY_TIME, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN "
                    + "FROM TBL_ENTRIES WHERE ENTRY_TYPE_FK NOT LIKE 'Glossary'");
            int intNewEntryId = 0;

            // Glossary entries are not copied, so any later row whose entry id points at one maps
            // to 0 through getNewEntryIdFk. Casts, entry tags, formatting, images and hyperlinks
            // join on TBL_ENTRIES to leave those rows out.
            for (int iEntries = 0; iEntries <= strTblEntries.length - 1; iEntries++) {
                // Numeric and boolean columns are inserted as read, without quotes. Text columns
                // pass through sqlText so embedded quotes survive.
                migDac.runSQL("INSERT INTO TBL_ENTRIES (ENTRY_TYPE_FK, ENTRY_DATE, "
                        + "TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) VALUES ('"
                        + sqlText(strTblEntries[iEntries][1]) + "', '"
                        + sqlText(strTblEntries[iEntries][2]) + "', '"
                        + sqlText(strTblEntries[iEntries][4]) + "', "
                        + strTblEntries[iEntries][5] + ", '"
                        + sqlText(strTblEntries[iEntries][6]) + "', "
                        + strTblEntries[iEntries][7] + ")");

                // Retrieve the new_id from the new table
                ResultSet rs = migDac.getResultSet("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK");
                // The new key is read from the last row of the whole table, ordered by key. This
                // relies on getResultSet returning a scrollable result.
                rs.last();
                intNewEntryId = rs.getInt("ENTRY_ID_PK");
                // create a new array with the old_id and new_id in it. 
                int[] intIdConversion = {Integer.valueOf(strTblEntries[iEntries][0]), intNewEntryId};
                // Add the array to the index
                alEntryIdConversionIndex.add(iEntries, intIdConversion);
            }
 
            // Compress the table with SYSCS_COMPRESS_TABLE
            CallableStatement cs = gui.getDbConnection().prepareCall("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, ?)");
            // This prepared call is reused after every table: schema APP, the table just written,
            // and 0 for the non-sequential mode of SYSCS_COMPRESS_TABLE. It runs on gui's
            // connection, not through migDac.
            cs.setString(1, "APP");
            cs.setString(2, "TBL_ENTRIES");
            cs.setString(3, "0");
            cs.execute();
 
            
            // Retrieve the linking table between the Readings table and Hexagrams table
            String[][] strJnkReadingsHexagrams = dac.retrieveData("SELECT READING_HEXAGRAM_INDEX, "
                    + "ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE, "
                    + "SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, "
                    + "USING_NINES, USING_SIXES FROM JNK_READINGS_HEXAGRAMS "
                    + "INNER JOIN TBL_ENTRIES ON ENTRY_ID_FK = ENTRY_ID_PK WHERE ENTRY_TYPE_FK NOT LIKE 'Glossary'");
            // increment through the array and convert the ENTRY_ID_FK as you go.
            for (int iReadings = 0; iReadings <= strJnkReadingsHexagrams.length - 1; iReadings++) {
                // get the new entry_id value
                int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strJnkReadingsHexagrams[iReadings][1]));
                // The old id is overwritten in the row array so the insert below uses the new one.
                // A 0 goes in when no mapping was found.
                strJnkReadingsHexagrams[iReadings][1] = String.valueOf(intNewEntryIdFk);

                // run insert statement to write the data to the new table
                migDac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, "
                        + "HEXAGRAM_ID_FK,TYPE, BEGINNING_LINE,  SECOND_LINE, "
                        + "THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, "
                        + "USING_NINES, USING_SIXES) VALUES ("
                        + strJnkReadingsHexagrams[iReadings][1] + ", "
                        + strJnkReadingsHexagrams[iReadings][2] + ", '"
                        + sqlText(strJnkReadingsHexagrams[iReadings][3]) + "', "
                        + strJnkReadingsHexagrams[iReadings][4] + ", "
                        + strJnkReadingsHexagrams[iReadings][5] + ", "
                        + strJnkReadingsHexagrams[iReadings][6] + ", "
                        + strJnkReadingsHexagrams[iReadings][7] + ", "
                        + strJnkReadingsHexagrams[iReadings][8] + ", "
                        + strJnkReadingsHexagrams[iReadings][9] + ", "
                        + strJnkReadingsHexagrams[iReadings][10] + ", "
                        + strJnkReadingsHexagrams[iReadings][11] + ")");
            }
            
            cs.setString(1, "APP");
            cs.setString(2, "JNK_READINGS_HEXAGRAMS");
            cs.setString(3, "0");
            cs.execute();

            // Retrieve TBL_TAGS. Tags starting with '#' are not migrated. 
            // Write to new tables each time
            String[][] strTblTags = dac.retrieveData("SELECT TAG_NAME_PK "
                    + "FROM TBL_TAGS WHERE TAG_NAME_PK NOT LIKE '#%'");

            // Tags beginning with '#' are skipped both here and in the JNK_ENTRY_TAGS query below,
            // so no copied link names a tag that was not copied.
            for (int iTags = 0; iTags <= strTblTags.length - 1; iTags++) {
                // Create insert statement for each array element (row)
                migDac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('"
                        + sqlText(strTblTags[iTags][0]) + "')");
            }
            
            cs.setString(1, "APP");
            cs.setString(2, "TBL_TAGS");
            cs.setString(3, "0");
            cs.execute();

            // Retrieve the JNK_ENTRY_TAGS table linking TBL_TAGS and TBL_ENTRIES. 
            // Links to tags starting with '#' are not migrated.
            String[][] strEntryTags = dac.retrieveData("SELECT ENTRY_ID_FK, "
                    + "TAG_NAME_FK FROM JNK_ENTRY_TAGS INNER JOIN TBL_ENTRIES ON ENTRY_ID_FK = ENTRY_ID_PK "
                    + "WHERE TAG_NAME_FK NOT LIKE '#%' AND ENTRY_TYPE_FK NOT LIKE 'Glossary'");
            // increment through the array and convert the ENTRY_ID_FK as you go.
            for (int iEntryTags = 0; iEntryTags <= strEntryTags.length - 1; iEntryTags++) {
                // get the new entry_id value
                int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strEntryTags[iEntryTags][0]));
                strEntryTags[iEntryTags][0] = String.valueOf(intNewEntryIdFk);

                // run insert statement to write the data to the new table
                migDac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES ("
                        + strEntryTags[iEntryTags][0] + ", '"
                        + sqlText(strEntryTags[iEntryTags][1]) + "')");
            }
            
            cs.setString(1, "APP");
            cs.setString(2, "JNK_ENTRY_TAGS");
            cs.setString(3, "0");
            cs.execute();

            // Retrieve TBL_TRANSLATORS. Not transferring pre-loaded translators. 
            // Write to new tables each time, also need to be able to make reference to the 
            // new_id & old_id
            String[][] strTblTranslators = dac.retrieveData("SELECT "
                    + "TRANSLATOR_ID_PK, SURNAME, FIRST_NAME, PRE_LOADED,"
                    + "RECYCLE_BIN FROM TBL_TRANSLATORS WHERE PRE_LOADED = FALSE");

            int intNewTranslatorId = 0;
            // Only translators with PRE_LOADED = FALSE are copied. Both translation queries below
            // use the same filter, so each translator id they look up has a pair in
            // alTranslatorIdConversionIndex.
            for (int iTranslators = 0; iTranslators <= strTblTranslators.length - 1; iTranslators++) {
                // Create insert statement for each array element (row)
                migDac.runSQL("INSERT INTO TBL_TRANSLATORS "
                        + "(SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) "
                        + "VALUES ('"
                        + sqlText(strTblTranslators[iTranslators][1]) + "', '"
                        + sqlText(strTblTranslators[iTranslators][2]) + "', "
                        + strTblTranslators[iTranslators][3] + ", "
                        + strTblTranslators[iTranslators][4] + ")");

                // retrieve the new_id from the new table
                ResultSet rsTrans = migDac.getResultSet("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS ORDER BY TRANSLATOR_ID_PK");
                // This uses the same last-row lookup as the entries loop.
                rsTrans.last();
                intNewTranslatorId = rsTrans.getInt("TRANSLATOR_ID_PK");
                // create a new array with the old_id and the new_id in it. 
                int[] intIdConversion = {Integer.valueOf(strTblTranslators[iTranslators][0]), intNewTranslatorId};
                // Add the array to the index
                alTranslatorIdConversionIndex.add(iTranslators, intIdConversion);
            }

            cs.setString(1, "APP");
            cs.setString(2, "TBL_TRANSLATORS");
            cs.setString(3, "0");
            cs.execute();
            
            // Retrieve the hexagram_translations for those without pre-loaded translator 
            String[][] strHexagramTranslations = dac.retrieveData("SELECT "
                    + "TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK, "
                    + "TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK, "
                    + "TBL_HEXAGRAM_TRANSLATIONS.ENTRY_ID_CROSS_REF, "
                    + "TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_TITLE, "
                    + "TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_TEXT, "
                    + "TBL_TRANSLATORS.PRE_LOADED FROM TBL_HEXAGRAM_TRANSLATIONS "
                    + "INNER JOIN TBL_TRANSLATORS ON "
                    + "TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK ="
                    + "TBL_TRANSLATORS.TRANSLATOR_ID_PK WHERE TBL_TRANSLATORS.PRE_LOADED = FALSE");

            // increment through the array and convert the ENTRY_ID_CROSS_REF and TRANSLATOR_ID_FK
            for (int iHTrans = 0; iHTrans <= strHexagramTranslations.length - 1; iHTrans++) {
                // get the new entry_id value
                int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strHexagramTranslations[iHTrans][2]));
                strHexagramTranslations[iHTrans][2] = String.valueOf(intNewEntryIdFk);
                // get the new translator_id value
                intNewTranslatorId = getNewTranslatorIdFk(Integer.valueOf(strHexagramTranslations[iHTrans][0]));
                // intNewTranslatorId is reused here. It now holds the mapped id for this row, not
                // the last inserted translator.
                strHexagramTranslations[iHTrans][0] = String.valueOf(intNewTranslatorId);

                // run insert statement to write the data to the new table
                migDac.runSQL("INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, "
                        + "HEXAGRAM_ID_FK, ENTRY_ID_CROSS_REF, HEXAGRAM_TITLE) "
                        + "VALUES ("
                        + strHexagramTranslations[iHTrans][0] + ", "
                        + strHexagramTranslations[iHTrans][1] + ", "
                        + strHexagramTranslations[iHTrans][2] + ", '"
                        + sqlText(strHexagramTranslations[iHTrans][3]) + "')");
            }
            
            cs.setString(1, "APP");
            cs.setString(2, "TBL_HEXAGRAM_TRANSLATIONS");
            cs.setString(3, "0");
            cs.execute();

            // Retrieve the line_translations for those without pre-loaded translator 
            String[][] strLineTranslations = dac.retrieveData("SELECT "
                    + "TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK, "
                    + "TBL_LINE_TRANSLATIONS.LINE_ID_FK, "
                    + "TBL_LINE_TRANSLATIONS.ENTRY_ID_CROSS_REF, "
                    + "TBL_TRANSLATORS.PRE_LOADED FROM TBL_LINE_TRANSLATIONS "
                    + "INNER JOIN TBL_TRANSLATORS ON "
                    + "TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK ="
                    + "TBL_TRANSLATORS.TRANSLATOR_ID_PK WHERE TBL_TRANSLATORS.PRE_LOADED = FALSE");

            // increment through the array and convert the ENTRY_ID_CROSS_REF and TRANSLATOR_ID_FK
            for (int iLTrans = 0; iLTrans <= strLineTranslations.length - 1; iLTrans++) {
                // get the new entry_id value
                int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strLineTranslations[iLTrans][2]));
                strLineTranslations[iLTrans][2] = String.valueOf(intNewEntryIdFk);
                // get the new translator_id value
                intNewTranslatorId = getNewTranslatorIdFk(Integer.valueOf(strLineTranslations[iLTrans][0]));
                strLineTranslations[iLTrans][0] = String.valueOf(intNewTranslatorId);

                // run insert statement to write the data to the new table
                migDac.runSQL("INSERT INTO TBL_LINE_TRANSLATIONS (TRANSLATOR_ID_FK, "
                        + "LINE_ID_FK, ENTRY_ID_CROSS_REF) "
                        + "VALUES ("
                        + strLineTranslations[iLTrans][0] + ", "
                        + strLineTranslations[iLTrans][1] + ", "
                        + strLineTranslations[iLTrans][2] + ")");
            }
            
            cs.setString(1, "APP");
            cs.setString(2, "TBL_LINE_TRANSLATIONS");
            cs.setString(3, "0");
            cs.execute();
            
            // Retrieve the Formatting data for non Glossary entries
            String[][] strFormatting = dac.retrieveData("SELECT "
                    + "TBL_FORMATTING.ENTRY_ID_FK, "
                    + "TBL_FORMATTING.START_INDEX, "
                    + "TBL_FORMATTING.BLOCK_LENGTH, "
                    + "TBL_FORMATTING.TEXT_PANE, "
                    + "TBL_FORMATTING.BOLD, "
                    + "TBL_FORMATTING.ITALIC, "
                    + "TBL_FORMATTING.UNDERLINE, "
                    + "TBL_FORMATTING.SIZE, "
                    + "TBL_FORMATTING.FONT_FAMILY, "
                    + "TBL_FORMATTING.FOREGROUND, "
                    + "TBL_FORMATTING.ALIGNMENT, "
                    + "TBL_ENTRIES.ENTRY_ID_PK FROM TBL_FORMATTING "
                    + "INNER JOIN TBL_ENTRIES "
                    + "ON TBL_FORMATTING.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK "
                    + "WHERE ENTRY_TYPE_FK NOT LIKE 'Glossary'");

            // increment through the array and convert the ENTRY_ID_FK.
            for (int iFormatting = 0; iFormatting <= strFormatting.length - 1; iFormatting++) {
                // get the new entry_id value
                int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strFormatting[iFormatting][0]));
                strFormatting[iFormatting][0] = String.valueOf(intNewEntryIdFk);

                //Writing the SQL statement
                migDac.runSQL("INSERT INTO TBL_FORMATTING (ENTRY_ID_FK, "
                        + "START_INDEX, BLOCK_LENGTH, TEXT_PANE, BOLD, ITALIC, "
                        + "UNDERLINE, SIZE, FONT_FAMILY, FOREGROUND, ALIGNMENT) "
                        + "VALUES ("
                        + strFormatting[iFormatting][0] + ", "
                        + strFormatting[iFormatting][1] + ", "
                        + strFormatting[iFormatting][2] + ", '"
                        + sqlText(strFormatting[iFormatting][3]) + "', "
                        + strFormatting[iFormatting][4] + ", "
                        + strFormatting[iFormatting][5] + ", "
                        + strFormatting[iFormatting][6] + ", "
                        + strFormatting[iFormatting][7] + ", '"
                        + sqlText(strFormatting[iFormatting][8]) + "', '"
                        + sqlText(strFormatting[iFormatting][9]) + "', '"
                        + sqlText(strFormatting[iFormatting][10]) + "')");
            }
            
            cs.setString(1, "APP");
            cs.setString(2, "TBL_FORMATTING");
            cs.setString(3, "0");
            cs.execute();

            // Retrieve the Image data for non Glossary entries
            String[][] strImages = dac.retrieveData("SELECT "
                    + "TBL_IMAGES.IMAGE_ID_PK, "
                    + "TBL_IMAGES.ENTRY_ID_FK, "
                    + "TBL_IMAGES.INDEX_POSITION, "
                    + "TBL_IMAGES.FILE_PATH, "
                    + "TBL_ENTRIES.ENTRY_ID_PK FROM TBL_IMAGES "
                    + "INNER JOIN TBL_ENTRIES ON "
                    + "TBL_IMAGES.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK "
                    + "WHERE TBL_ENTRIES.ENTRY_TYPE_FK NOT LIKE 'Glossary'");

            // increment through the array and convert the ENTRY_ID_FK.
            for (int iImages = 0; iImages <= strImages.length - 1; iImages++) {
                // get the new entry_id value
                int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strImages[iImages][1]));
                strImages[iImages][1] = String.valueOf(intNewEntryIdFk);

                //Writing the SQL statement
                migDac.runSQL("INSERT INTO TBL_IMAGES (ENTRY_ID_FK, "
                        + "INDEX_POSITION, FILE_PATH) "
                        + "VALUES ("
                        + strImages[iImages][1] + ", "
                        + strImages[iImages][2] + ", '"
                        + sqlText(strImages[iImages][3]) + "')");

            }
            
            cs.setString(1, "APP");
            cs.setString(2, "TBL_IMAGES");
            cs.setString(3, "0");
            cs.execute();

            // Retrieve the Hyperlinks data for non Glossary entries
            String[][] strHyperlinks = dac.retrieveData("SELECT "
                    + "TBL_HYPERLINKS.HYPERLINK_ID_PK, "
                    + "TBL_HYPERLINKS.ENTRY_ID_FK, "
                    + "TBL_HYPERLINKS.INDEX_POSITION, "
                    + "TBL_HYPERLINKS.HYPERLINK_LABEL_TEXT, "
                    + "TBL_HYPERLINKS.URL, "
                    + "TBL_HYPERLINKS.ENTRY_LINK_CROSS_REF, "
                    + "TBL_HYPERLINKS.LABEL_REF, "
                    + "TBL_ENTRIES.ENTRY_ID_PK FROM TBL_HYPERLINKS "
                    + "INNER JOIN TBL_ENTRIES ON "
                    + "TBL_HYPERLINKS.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK "
                    + "WHERE TBL_ENTRIES.ENTRY_TYPE_FK NOT LIKE 'Glossary'");

            // Variable used to store the new cross reference id
            int intLinkCrossRefIdFk;
            // increment through the array and convert the ENTRY_ID_FK
            // and ENTRY_LINK_CROSS_REF.
            for (int iHyperlinks = 0; iHyperlinks <= strHyperlinks.length - 1; iHyperlinks++) {
                // get the new entry_id values
                int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strHyperlinks[iHyperlinks][1]));
                strHyperlinks[iHyperlinks][1] = String.valueOf(intNewEntryIdFk);
                // ENTRY_LINK_CROSS_REF is also an entry id and goes through the same map. A link
                // to a Glossary entry or an unmapped entry becomes 0 and prints an error.
                intLinkCrossRefIdFk = getNewEntryIdFk(Integer.valueOf(strHyperlinks[iHyperlinks][5]));
                strHyperlinks[iHyperlinks][5] = String.valueOf(intLinkCrossRefIdFk);


                //Writing the SQL statement
                migDac.runSQL("INSERT INTO TBL_HYPERLINKS (ENTRY_ID_FK, "
                        + "INDEX_POSITION, HYPERLINK_LABEL_TEXT, URL, "
                        + "ENTRY_LINK_CROSS_REF, LABEL_REF) "
                        + "VALUES ("
                        + strHyperlinks[iHyperlinks][1] + ", "
                        + strHyperlinks[iHyperlinks][2] + ", '"
                        + sqlText(strHyperlinks[iHyperlinks][3]) + "', '"
                        + sqlText(strHyperlinks[iHyperlinks][4]) + "', "
                        + strHyperlinks[iHyperlinks][5] + ", "
                        + strHyperlinks[iHyperlinks][6] + ")");
            }
            
            cs.setString(1, "APP");
            cs.setString(2, "TBL_HYPERLINKS");
            cs.setString(3, "0");
            cs.execute();
        } catch (Exception ex) {
            // Any exception ends the whole migration at the step reached, and every later step is
            // skipped. The message does not say which table was being copied.
            System.err.println("Error at MigrateJournalData<init>: " + ex);
        }
    }

    /**
     * getNewEntryIdFk method returns the new entryID to link the foreign keys 
     * with the new database. 
     * @param intOldEntryId
     * @return intNewEntryId
     */
    private int getNewEntryIdFk(int intOldEntryId) {
        //instantiate the required variables
        int intNewEntryId = 0;

        // Linear scan of the list, so copying n rows against m entries costs up to n times m
        // comparisons. With pairs {5, 1} and {9, 2}, old id 9 gives 2, while old id 7 gives 0 plus
        // an error line.
        try {
            // iterate through the alEntryIdConversionIndex looking for the new entryId
            try {
                for (int iConversionIndex = 0; iConversionIndex
                        <= alEntryIdConversionIndex.size() - 1; iConversionIndex++) {
                    int[] intConversionRecord = 
                            alEntryIdConversionIndex.get(iConversionIndex);
                    if (intConversionRecord[0] == intOldEntryId) {
                        //if the old entryId is found return the value
                        intNewEntryId = intConversionRecord[1];
                        break;

                    }
                }
                //if the old entryId is not found return 0
                if (intNewEntryId == 0) {
                    // The throw exists only to reach the error print below. 0 doubles as the
                    // not-found signal, so a real new id of 0 would also be reported as an error.
                    throw new Exception();
                }
            } catch (Exception ex) {
                System.err.println("Error at MigrateJournalData.getNewEntryIdFk: " + ex);
            }
        } finally {
            // Returning from finally always hands back the result and discards anything still
            // being thrown, including an Error.
            return intNewEntryId;
        }
    }

    /**
     * getNewTranslatorIdFk method returns the new translatorID to link the foreign keys 
     * with the new database. 
     * @param intOldTranslatorId
     * @return intNewTranslatorId
     */
    private int getNewTranslatorIdFk(int intOldTranslatorId) {
        //instantiate the required variables
        int intNewTranslatorId = 0;

        // Same contract as getNewEntryIdFk, applied to alTranslatorIdConversionIndex: the first
        // matching pair wins, and 0 plus an error line is returned when none matches.
        try {
            // iterate through the alTranslatorIdConversionIndex looking for the new TranslatorId
            try {
                for (int iConversionIndex = 0; iConversionIndex
                        <= alTranslatorIdConversionIndex.size() - 1; iConversionIndex++) {
                    int[] intConversionRecord = 
                            alTranslatorIdConversionIndex.get(iConversionIndex);
                    if (intConversionRecord[0] == intOldTranslatorId) {
                        //if the old TranslatorId is found return the value
                        intNewTranslatorId = intConversionRecord[1];
                        break;

                    }
                }
                //if the old TranslatorId is not found return 0
                if (intNewTranslatorId == 0) {
                    throw new Exception();
                }
            } catch (Exception ex) {
                System.err.println("Error at MigrateJournalData.getNewTranslatorIdFk: " + ex);
            }
        } finally {
            return intNewTranslatorId;
        }
    }

    /**
     * sqlText method doubles the quotes in a value so it stays inside an SQL
     * string literal
     * @param value
     * @return the value with quotes doubled
     */
    private static String sqlText(String value) {
        // String.valueOf turns a null value into the text null, so a null column is written as the
        // string 'null' rather than SQL NULL. For example, it's becomes it''s.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * setConnectionPath method sets the connection path to the journal folder
     */
    public void setConnectionPath() {
        try {
            JournalFolderPath jfp = new JournalFolderPath();
            // On failure the field keeps its previous value, which is null on the first call, and
            // the caller carries on.
            strConnectionPath = jfp.pathToRJFolder();
        } catch (Exception ex) {
            System.err.println("Error at MigrateData.setConnectionPath: " + ex);
        }

    }
}
