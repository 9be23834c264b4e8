/*
 * Applies a database update through DataAccessClass: the GUI constructor runs both steps in order,
 * first replacing two translators by reloading them from XML, then adding two boolean filter
 * columns to TBL_JOURNAL_SETTINGS. The other constructor only stores a given DataAccessClass so a
 * caller can run one step.
 */
package TelvoRia;

import MainScreen.MainScreenGui;

/**
 * This class contains methods that need to be run to update the journal database.
 */
public class UpdateOnePointThree {
    
    DataAccessClass dac;
    MainScreenGui gui = null;
    
    public UpdateOnePointThree(MainScreenGui guiIn){
        try{
            gui = guiIn;
            dac = new DataAccessClass(gui);
            
            // Each step catches its own exceptions, so a failed translator reload does not stop
            // the column step.
            correctTranslationErrors();
            
            createEntryFilterJournalSetting();
            
        }catch(Exception ex){
            System.err.println("Error at UpdateOnePointThree.UpdateOnePointThree: " + ex);
        }
    }
    
    /**
     * For a single step of the update, run through its own method.
     */
    public UpdateOnePointThree(DataAccessClass dacIn){
        // gui stays null here, and correctTranslationErrors passes that null to YijingContent.
        dac = dacIn;
    }
    
    public void correctTranslationErrors(){
        try{
            // LIKE without wildcards matches the whole value; the rows are removed so the reload
            // below adds them afresh.
            dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE FIRST_NAME LIKE 'Hilary' AND SURNAME LIKE 'Barrett' ");
            dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE FIRST_NAME LIKE 'LiSe' AND SURNAME LIKE 'Heyboer' ");
            
            //Re-add these translators
            YijingContent yc =  new YijingContent(gui);
            yc.readHilarysTranslation(yc.getXMLDoc("HilarysTranslation.xml"));
            yc.readLiseTranslation(yc.getXMLDoc("LiSeYijingTranslation.xml"));
        }catch(Exception ex){
            System.err.println("Error at UpdateOnePointThree.correctTranslationErrors: " + ex);
        }
    }
    
    public void createEntryFilterJournalSetting(){
        try{
            dac.runSQL("ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN INCLUDE_ENTRY_TEXT_IN_FILTER BOOLEAN");
            System.out.println("Created INCLUDE_ENTRY_TEXT_IN_FILTER field in TBL_JOURNAL_SETTINGS");
            dac.runSQL("ALTER TABLE TBL_JOURNAL_SETTINGS ADD COLUMN INCLUDE_TAGS_IN_FILTER BOOLEAN");
            System.out.println("Created INCLUDE_TAGS_IN_FILTER field in TBL_JOURNAL_SETTINGS");
            
            // No WHERE clause: every settings row gets TRUE, since the new columns start out null.
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET INCLUDE_ENTRY_TEXT_IN_FILTER = TRUE ");
            dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET INCLUDE_TAGS_IN_FILTER = TRUE ");
        }catch(Exception ex){
            System.err.println("Error at UpdateOnePointThree.createEntryFilterJournalSetting: " + ex);
        }
    }
}
