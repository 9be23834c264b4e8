package TelvoRia;

import TelvoRia.TestData.TestDataEntry;

import MainScreen.MainScreenGui;

import java.io.File;
import java.sql.SQLException;

/**
 * Builds the journal schema and its seed rows on first run only.
 */
public class DatabaseScript {

    MainScreenGui gui = null;

    public DatabaseScript(MainScreenGui guiIn) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception {

        gui = guiIn;

//        Only create the database if it does not exist yet
        File fle = new File("TelvoRia");
        // The check only asks whether a path named TelvoRia exists in the working
        // directory. It never looks at the tables, so any existing path of that name skips every
        // step below, and running from another directory starts a fresh build.
        if (fle.exists()) {
            System.out.println("Database already exists");
        } else {
//            Create the database and add the tables
            DataAccessClass dbs = new DataAccessClass(gui);
            dbs.create();
            
            // Tables are created parent first: every table here is created after all the tables
            // its foreign keys reference. Moving a CREATE above its referenced table makes the
            // statement fail.
            String strSQL = "CREATE TABLE TBL_ENTRY_TYPE ("
                    + "TYPE_PK VARCHAR(30), "
                    + "PRIMARY KEY (TYPE_PK))";

            
//          Execute the SQL string to create the TBL_ENTRY_TYPE table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_ENTRY_TYPE created successfully.\n\n");
//          Now create the TBL_ENTRIES table
            System.out.println("Creating TBL_ENTRIES");
            // ENTRY uses 32672, Derby's largest VARCHAR length. Deleting an entry type cascades to
            // its entries, and each entry's delete cascades into images, hyperlinks, formatting,
            // tag links, reading hexagrams and cross-referencing translations. CHILD_OF is a plain
            // INT with no foreign key.
            strSQL = "CREATE TABLE TBL_ENTRIES ("
                    + "ENTRY_ID_PK INT NOT NULL GENERATED ALWAYS AS IDENTITY, "
                    + "ENTRY_TYPE_FK VARCHAR(30), "
                    + "ENTRY_DATE DATE, "
                    + "ENTRY_TIME TIME, "
                    + "TITLE VARCHAR(250), "
                    + "CHILD_OF INT,"
                    + "ENTRY VARCHAR(32672), "
                    + "PRIMARY KEY (ENTRY_ID_PK), "
                    + "RECYCLE_BIN BOOLEAN, "
                    + "FOREIGN KEY (ENTRY_TYPE_FK) "
                    + "    REFERENCES TBL_ENTRY_TYPE (TYPE_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";
//          Execute the SQL string to create the Journal Entries table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_ENTRIES created successfully.\n\n");

//          Now create the TBL_IMAGES table
            strSQL = "CREATE TABLE TBL_IMAGES ("
                    + "IMAGE_ID_PK INT NOT NULL GENERATED ALWAYS AS IDENTITY, "
                    + "ENTRY_ID_FK INT NOT NULL, "
                    + "INDEX_POSITION INT NOT NULL, "
                    + "FILE_PATH VARCHAR(150), "
                    + "PRIMARY KEY (IMAGE_ID_PK), "
                    + "FOREIGN KEY (ENTRY_ID_FK) "
                    + "    REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";

//         Execute the SQL string to create the table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_IMAGES created successfully.\n\n");
//          Now create the TBL_HYPERLINKS table

            strSQL = "CREATE TABLE TBL_HYPERLINKS ("
                    + "HYPERLINK_ID_PK INT NOT NULL GENERATED ALWAYS AS IDENTITY, "
                    + "ENTRY_ID_FK INT NOT NULL, "
                    + "INDEX_POSITION INT NOT NULL, "
                    + "HYPERLINK_LABEL_TEXT VARCHAR(350), "
                    + "URL VARCHAR(350),"
                    + "ENTRY_LINK_CROSS_REF INT, "
                    + "LABEL_REF INT, "
                    + "PRIMARY KEY (HYPERLINK_ID_PK), "
                    + "FOREIGN KEY (ENTRY_ID_FK) "
                    + "    REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";
//         Execute the SQL string to create the table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_HYPERLINKS created successfully.\n\n");

//          Create the TBL_FORMATTING table.
            strSQL = "CREATE TABLE TBL_FORMATTING ("
                    + "ENTRY_ID_FK INT NOT NULL, "
                    + "START_INDEX INT NOT NULL, "
                    + "BLOCK_LENGTH INT NOT NULL, "
                    + "TEXT_PANE VARCHAR(30) NOT NULL, "
                    + "BOLD BOOLEAN, "
                    + "ITALIC BOOLEAN, "
                    + "UNDERLINE BOOLEAN, "
                    + "SIZE INTEGER, "
                    + "FONT_FAMILY VARCHAR(30), "
                    + "FOREGROUND VARCHAR(30), "
                    + "ALIGNMENT VARCHAR(30), "
                    + "PRIMARY KEY (ENTRY_ID_FK, START_INDEX), "
                    + "FOREIGN KEY (ENTRY_ID_FK) "
                    + "    REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";
//         Execute the SQL string to create the table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_FORMATTING created successfully.\n\n");

//          Now create the TBL_TAGS table
            strSQL = "CREATE TABLE TBL_TAGS ("
                    + "TAG_NAME_PK VARCHAR(50), "
                    + "RECYCLE_BIN BOOLEAN, "
                    + "PRIMARY KEY (TAG_NAME_PK))";

//          Execute the SQL string to create the tags table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_TAGS created successfully.\n\n");

//          Now create the JNK_ENTRY_TAGS table
            strSQL = "CREATE TABLE JNK_ENTRY_TAGS ("
                    + "ENTRY_ID_FK INT NOT NULL,"
                    + "TAG_NAME_FK VARCHAR(50), "
                    + "PRIMARY KEY (ENTRY_ID_FK, TAG_NAME_FK), "
                    + "FOREIGN KEY (ENTRY_ID_FK) "
                    + "    REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (TAG_NAME_FK) "
                    + "    REFERENCES TBL_TAGS (TAG_NAME_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";

//          Execute the SQL string to create the entry tags table.
            dbs.runSQL(strSQL);

            System.out.println("JNK_ENTRY_TAGS created successfully.\n\n");

//          Now create the TBL_Hexagrams table
            System.out.println("Creating TBL_Hexagrams");

            // HEXAGRAM_ID_PK is not an identity column, so whoever inserts hexagrams supplies the
            // ids. NUCLEAR, CONTRASTING and OPPOSITE are plain INTs with no foreign keys.
            strSQL = "CREATE TABLE TBL_HEXAGRAMS ("
                    + "HEXAGRAM_ID_PK INT NOT NULL, "
                    + "HEXAGRAM_NAME VARCHAR(10),"
                    + "NUCLEAR INT, "
                    + "CONTRASTING INT, "
                    + "OPPOSITE INT, "
                    + "PRIMARY KEY (HEXAGRAM_ID_PK))";

//          Execute the SQL string to create the hexagrams table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_HEXAGRAMS created successfully.\n\n");

            // Despite its name, HEXAGRAM_TYPE_FK is this table's own primary key.
            // JNK_READINGS_HEXAGRAMS.TYPE references it.
            strSQL = "CREATE TABLE TBL_HEXAGRAM_TYPE ("
                    + "HEXAGRAM_TYPE_FK VARCHAR(30), "
                    + "PRIMARY KEY (HEXAGRAM_TYPE_FK))";

//          Execute the SQL string to create the hexagram type table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_HEXAGRAM_TYPE created successfully.\n\n");

//          Now create the JNK_READINGS_HEXAGRAMS table.
            System.out.println("Creating JNK_READINGS_HEXAGRAMS");

            // The key is (entry, hexagram, type), not the identity column, so a reading can hold
            // the same hexagram only once per type. TYPE must match a row in TBL_HEXAGRAM_TYPE.
            strSQL = "CREATE TABLE JNK_READINGS_HEXAGRAMS ("
                    + "READING_HEXAGRAM_INDEX INT NOT NULL GENERATED ALWAYS AS IDENTITY, "
                    + "ENTRY_ID_FK INT NOT NULL,"
                    + "HEXAGRAM_ID_FK INT NOT NULL, "
                    + "TYPE VARCHAR(30) NOT NULL,"
                    + "BEGINNING_LINE BOOLEAN, "
                    + "SECOND_LINE BOOLEAN,"
                    + "THIRD_LINE BOOLEAN,"
                    + "FOURTH_LINE BOOLEAN,"
                    + "FIFTH_LINE BOOLEAN,"
                    + "TOP_LINE BOOLEAN,"
                    + "USING_NINES BOOLEAN,"
                    + "USING_SIXES BOOLEAN,"
                    + "PRIMARY KEY (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE), "
                    + "FOREIGN KEY (ENTRY_ID_FK) "
                    + "    REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (HEXAGRAM_ID_FK) "
                    + "    REFERENCES TBL_HEXAGRAMS (HEXAGRAM_ID_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE,"
                    + "FOREIGN KEY (TYPE) "
                    + "    REFERENCES TBL_HEXAGRAM_TYPE (HEXAGRAM_TYPE_FK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";

//          Execute the SQL string to create the readings/hexagrams table.
            dbs.runSQL(strSQL);

            System.out.println("JNK_READINGS_HEXAGRAMS created successfully.\n\n");

//          Now create the TBL_LINES table
            System.out.println("Creating TBL_LINES");

            strSQL = "CREATE TABLE TBL_LINES ("
                    + "LINE_ID_PK INT GENERATED ALWAYS AS IDENTITY, "
                    + "HEXAGRAM_ID_FK INT, "
                    + "LINE_POSITION INT, "
                    + "LINE_VALUE INT, "
                    + "CHANGING_TO INT,"
                    + "PRIMARY KEY (LINE_ID_PK), "
                    + "FOREIGN KEY (HEXAGRAM_ID_FK) "
                    + "    REFERENCES TBL_HEXAGRAMS (HEXAGRAM_ID_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE) ";

//          Execute the SQL string to create the lines table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_LINES created successfully.\n\n");

//          Create the TBL_TRANSLATORS table
            System.out.println("Creating TBL_TRANSLATORS");

            strSQL = "CREATE TABLE TBL_TRANSLATORS ("
                    + "TRANSLATOR_ID_PK INT NOT NULL GENERATED ALWAYS AS IDENTITY, "
                    + "SURNAME VARCHAR(30), "
                    + "FIRST_NAME VARCHAR(30), "
                    + "PRE_LOADED BOOLEAN, "
                    + "RECYCLE_BIN BOOLEAN, "
                    + "PRIMARY KEY (TRANSLATOR_ID_PK))";

//          Execute the SQL string to create the translators table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_TRANSLATORS created successfully.\n\n");

//          Create the TBL_HEXAGRAM_TRANSLATIONS table
            System.out.println("Creating TBL_HEXAGRAM_TRANSLATIONS");

            // The identity column is part of the key, so the same translator and hexagram pair may
            // appear many times. Deleting the entry named in ENTRY_ID_CROSS_REF deletes the
            // translation row as well.
            strSQL = "CREATE TABLE TBL_HEXAGRAM_TRANSLATIONS ("
                    + "HEXAGRAM_TRANSLATION_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY, "
                    + "TRANSLATOR_ID_FK INT NOT NULL, "
                    + "HEXAGRAM_ID_FK INT NOT NULL, "
                    + "HEXAGRAM_TITLE VARCHAR(50) NOT NULL, "
                    + "HEXAGRAM_TEXT VARCHAR(32672), "
                    + "ENTRY_ID_CROSS_REF INT, "
                    + "PRIMARY KEY (HEXAGRAM_TRANSLATION_ID, TRANSLATOR_ID_FK, HEXAGRAM_ID_FK), "
                    + "FOREIGN KEY (TRANSLATOR_ID_FK) "
                    + "     REFERENCES TBL_TRANSLATORS (TRANSLATOR_ID_PK) "
                    + "     ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (HEXAGRAM_ID_FK) "
                    + "     REFERENCES TBL_HEXAGRAMS (HEXAGRAM_ID_PK) "
                    + "     ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (ENTRY_ID_CROSS_REF) "
                    + "     REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
                    + "     ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";

//          Execute the SQL string to create the hexagram translations table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_HEXAGRAM_TRANSLATIONS created successfully.\n\n");

//          Create the TBL_LINE_TRANSLATIONS table
            System.out.println("Creating TBL_LINE_TRANSLATIONS");

            // As with hexagram translations, the pair of translator and line may repeat. Deleting
            // the cross-referenced entry removes the line translation.
            strSQL = "CREATE TABLE TBL_LINE_TRANSLATIONS ("
                    + "LINE_TRANSLATION_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY, "
                    + "TRANSLATOR_ID_FK INT NOT NULL, "
                    + "LINE_ID_FK INT NOT NULL, "
                    + "LINE_TEXT VARCHAR(32672), "
                    + "ENTRY_ID_CROSS_REF INT, "
                    + "PRIMARY KEY (LINE_TRANSLATION_ID, TRANSLATOR_ID_FK, LINE_ID_FK), "
                    + "FOREIGN KEY (TRANSLATOR_ID_FK) "
                    + "     REFERENCES TBL_TRANSLATORS (TRANSLATOR_ID_PK) "
                    + "     ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (LINE_ID_FK) "
                    + "     REFERENCES TBL_LINES (LINE_ID_PK) "
                    + "     ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (ENTRY_ID_CROSS_REF) "
                    + "     REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
                    + "     ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";

//          Execute the SQL string to create the line translations table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_LINE_TRANSLATIONS created successfully.\n\n");

//          Create the TBL_TRIGRAMS table
            System.out.println("Creating TBL_TRIGRAMS");

            // Trigram keys are at most 5 characters. TRIGRAM_FK columns in the other tables use
            // the same width.
            strSQL = "CREATE TABLE TBL_TRIGRAMS ("
                    + "TRIGRAM_PK VARCHAR(5) NOT NULL, "
                    + "PRIMARY KEY (TRIGRAM_PK))";

//          Execute the SQL string to create the trigram table
            dbs.runSQL(strSQL);

            System.out.println("TBL_TRIGRAMS created successfully.\n\n");

//          Create the TBL_TRIGRAM_POSITIONS table
            System.out.println("Creating TBL_TRIGRAM_POSITIONS");

            strSQL = "CREATE TABLE TBL_TRIGRAM_POSITIONS ("
                    + "POSITION_PK VARCHAR(5) NOT NULL, "
                    + "PRIMARY KEY (POSITION_PK))";

//          Execute the SQL string to create the trigram position table
            dbs.runSQL(strSQL);

            System.out.println("TBL_TRIGRAM_POSITIONS created successfully.\n\n");

//          Now add the two records to the TBL_TRIGRAM_POSITIONS table
            System.out.println("Creating the Trigram Position records");

            // These two rows must exist before any JNK_HEXAGRAMS_TRIGRAMS row can name a position.
            // 'Upper' and 'Lower' are exactly 5 characters, the column's full width.
            strSQL = "INSERT INTO TBL_TRIGRAM_POSITIONS (POSITION_PK) VALUES ('Upper')";
            dbs.runSQL(strSQL);

            strSQL = "INSERT INTO TBL_TRIGRAM_POSITIONS (POSITION_PK) VALUES ('Lower')";
            dbs.runSQL(strSQL);

//          Create the JNK_HEXAGRAMS_TRIGRAMS table
            System.out.println("Creating JNK_HEXAGRAMS_TRIGRAMS");

            strSQL = "CREATE TABLE JNK_HEXAGRAMS_TRIGRAMS ("
                    + "HEXAGRAM_TRIGRAM_PK INT NOT NULL GENERATED ALWAYS AS IDENTITY, "
                    + "HEXAGRAM_ID_FK INT NOT NULL, "
                    + "TRIGRAM_FK VARCHAR(5) NOT NULL, "
                    + "TRIGRAM_POSITION_FK VARCHAR(5) NOT NULL, "
                    + "PRIMARY KEY (HEXAGRAM_TRIGRAM_PK), "
                    + "FOREIGN KEY (HEXAGRAM_ID_FK) "
                    + "    REFERENCES TBL_HEXAGRAMS (HEXAGRAM_ID_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (TRIGRAM_FK) "
                    + "    REFERENCES TBL_TRIGRAMS (TRIGRAM_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (TRIGRAM_POSITION_FK) "
                    + "    REFERENCES TBL_TRIGRAM_POSITIONS (POSITION_PK) "
                    + "    ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";

//          Execute the SQL string to create the JNK_HEXAGRAMS_TRIGRAMS table
            dbs.runSQL(strSQL);

            System.out.println("JNK_HEXAGRAMS_TRIGRAMS created successfully.\n\n");

//          Create the TBL_TRIGRAM_TRANSLATIONS table
            System.out.println("Creating TBL_TRIGRAM_TRANSLATIONS");

            strSQL = "CREATE TABLE TBL_TRIGRAM_TRANSLATIONS ("
                    + "TRANSLATOR_ID_FK INT NOT NULL, "
                    + "TRIGRAM_FK VARCHAR(5) NOT NULL, "
                    + "TRIGRAM_TITLE VARCHAR(50) NOT NULL, "
                    + "RECYCLE_BIN BOOLEAN, "
                    + "PRIMARY KEY (TRANSLATOR_ID_FK, TRIGRAM_FK), "
                    + "FOREIGN KEY (TRANSLATOR_ID_FK) "
                    + "     REFERENCES TBL_TRANSLATORS (TRANSLATOR_ID_PK) "
                    + "     ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE, "
                    + "FOREIGN KEY (TRIGRAM_FK) "
                    + "     REFERENCES TBL_TRIGRAMS (TRIGRAM_PK) "
                    + "     ON UPDATE RESTRICT "
                    + "     ON DELETE CASCADE)";

//          Execute the SQL string to create the trigram translations table
            dbs.runSQL(strSQL);

            System.out.println("TBL_TRIGRAM_TRANSLATIONS created successfully.\n\n");

//          Now we create the TBL_JOURNAL_SETTINGS table which holds
//          the default translator.
            System.out.println("Creating TBL_JOURNAL_SETTINGS");

            // The table is meant to hold one row, with SETTINGS_ID 1, inserted just below.
            strSQL = "CREATE TABLE TBL_JOURNAL_SETTINGS ("
                    + "SETTINGS_ID INT NOT NULL PRIMARY KEY, "
                    + "DEFAULT_TRANSLATOR INT)";

//          Execute the SQL string to create the settings table.
            dbs.runSQL(strSQL);

            System.out.println("TBL_JOURNAL_SETTINGS created successfully.");

            System.out.println("Creating the settings record in TBL_JOURNAL_ENTRIES ... ");
            // DEFAULT_TRANSLATOR is a plain INT with no foreign key. Derby identity columns start
            // at 1 by default, so 1 points at the first row inserted into TBL_TRANSLATORS, if any.
            strSQL = "INSERT INTO TBL_JOURNAL_SETTINGS (SETTINGS_ID, DEFAULT_TRANSLATOR) "
                    + "VALUES (1,1)";

            dbs.runSQL(strSQL);
            System.out.println("Successfully created the setting record. \n\n");

//           Now create the data for the TBL_ENTRY_TYPE table
            System.out.println("Inserting initial data for TBL_ENTRY_TYPE ... ");
            // The values are pasted into the SQL text. A value containing a single quote would end
            // the literal early, and each value must fit TYPE_PK's 30 characters.
            String[] strTypes = {"General Journal Entry", "Looseleaf Entry", "Yijing Reading", "Dream",
                "Synchronicity", "Hexagram Translation", "Line Translation", "Glossary"};

            for (int i = 0; i <= strTypes.length - 1; i++) {
                strSQL = "INSERT INTO TBL_ENTRY_TYPE (TYPE_PK) "
                        + "VALUES ('" + strTypes[i] + "')";
                dbs.runSQL(strSQL);
            }
            System.out.println("Successfully created the initial Entry Type data. \n\n");

//          Now create the hexagram type data
            System.out.println("Inserting initial data for TBL_HEXAGRAM_TYPE ... ");

            // Each name must fit 30 characters and must match the TYPE values written to
            // JNK_READINGS_HEXAGRAMS. The longest here is 22.
            String[] strHexagramTypes = {"PRIMARY", "RELATING", "YIN_PATTERN_OF_CHANGE", "YANG_PATTERN_OF_CHANGE",
                "NUCLEAR", "CONTRASTING", "OPPOSITE", "STEPS_OF_CHANGE"};

            for (int i = 0; i <= strHexagramTypes.length - 1; i++) {
                strSQL = "INSERT INTO TBL_HEXAGRAM_TYPE (HEXAGRAM_TYPE_FK) "
                        + "VALUES ('" + strHexagramTypes[i] + "')";
                dbs.runSQL(strSQL);
            }

            System.out.println("Successfully created the initial hexagram Type data. \n\n");


//          Now develop and populate the Yijing content
            System.out.println("Creating Yijing Content ...");
            // Runs only after every table and lookup row above is in place.
            // The Yijing structure comes first: the Pinyin transcription must be translator 1.
            YijingContent yc = new YijingContent(gui);
            yc.readYiJingStructure(yc.getXMLDoc("YijingStructure.xml"));
            yc.readYijingPinyin(yc.getXMLDoc("YijingPinyin.xml"));
            yc.enterLineNumbers(yc.getXMLDoc("YijingLines.xml"));
            yc.enterTrigramNames();
            yc.readHexagramTrigramStructure(yc.getXMLDoc("HexagramTrigrams.xml"));
            yc.createHexagramTags();
            TestDataEntry tde = new TestDataEntry(gui);
            tde.TestData();


//          Add the version, first used and licence key columns
//            to the settings table
            strSQL = "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN JOURNAL_VERSION VARCHAR(30)";
            dbs.runSQL(strSQL);
            
            // The new column is filled on the single settings row. It is raised to 1.2 further
            // down, so a fresh database ends at 1.2.
            strSQL = "UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '0.1'";
            dbs.runSQL(strSQL);

            strSQL = "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN FIRST_USED DATE";
            // The new column is null on the existing settings row.
            dbs.runSQL(strSQL);

            strSQL = "ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN LICENCE_KEY VARCHAR(30)";
            dbs.runSQL(strSQL);

//          Add the entry text and interface settings, with their default values
            String[] strSettingColumns = {"DEFAULT_FONT_SIZE INT", "DEFAULT_FONT_NAME VARCHAR(30)", "DEFAULT_ALIGNMENT VARCHAR(30)",
                "DEFAULT_FOREGROUND VARCHAR(30)", "LABEL_SIZE VARCHAR(30)", "LABEL_FONT VARCHAR(30)", "TITLE_BOLD BOOLEAN"};
            for (String strColumn : strSettingColumns) {
                dbs.runSQL("ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN " + strColumn);
            }
            dbs.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET DEFAULT_FONT_SIZE = 14, DEFAULT_FONT_NAME = 'SansSerif', DEFAULT_ALIGNMENT = 'justified', "
                    + "DEFAULT_FOREGROUND = 'black', LABEL_SIZE = 'medium', LABEL_FONT = 'SansSerif', TITLE_BOLD = TRUE");
            new UpdateOnePointThree(dbs).createEntryFilterJournalSetting();

//          Update the version to 1.2 and add the # line tags
            String strTagName;
            // Adds tags "# line 1" through "# line 7". '#' and space are not LIKE wildcards, so
            // the LIKE behaves as an equality test. The lookup keeps a second run from breaking
            // TBL_TAGS's primary key, and RECYCLE_BIN is left null.
            for (int i = 1; i <= 7; i++) {
                strTagName = "# line " + i;
//              Does this already exist?
                String[][] strTagRecord = dbs.retrieveData("SELECT TAG_NAME_PK FROM "
                        + "TBL_TAGS WHERE TAG_NAME_PK LIKE '" + strTagName + "'");
                if(strTagRecord.length == 0){
                    dbs.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('" + strTagName + "')");
                }
            }
//          Now update with the new version number
            strSQL = "UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.2'";
            // Set last, after the line tags, so a database at 1.2 already has them.
            dbs.runSQL(strSQL);

//         Shut down the database
            dbs.shutdownNetworkServer();
        }
    }
}
