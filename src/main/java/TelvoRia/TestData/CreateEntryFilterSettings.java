/*
 * Entry point that creates an instance and calls its setting method, whose body is empty.
 */
package TelvoRia.TestData;

public class CreateEntryFilterSettings {
    
    public static void main(String[] args){
        CreateEntryFilterSettings cfs = new CreateEntryFilterSettings();
        cfs.createEntryFilterJournalSetting();
    }
    
    public void createEntryFilterJournalSetting(){
}
}
