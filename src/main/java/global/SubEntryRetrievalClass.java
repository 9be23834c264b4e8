package global;

import MainScreen.MainScreenGui;

import java.util.ArrayList;

/**
 * Retrieves and stores in an ArrayList all of the child/grandchild/descendant 
 * entries of a given entry.
 */
public class SubEntryRetrievalClass {
    /*
     * Other class references
     */
    MainScreenGui gui;
    
    /*
     * Value for aggregate sub entry id values
     */
    ArrayList<Integer> alSubEntryIds;
    
    /**************************************************************************/
    /**
     * Constructor
     * @param guiIn 
     */
    public SubEntryRetrievalClass(MainScreenGui guiIn){
        try{
            this.gui = guiIn;
        } catch(Exception ex){System.err.println(
                "Error at SubEntryRetrievalClass constructor: " +ex);}
    }
    
    /**************************************************************************/
    /**
     * Calls the appropriate methods to systematically retrieve the list of 
     * all subentries for a given entry id.
     * @param intId 
     */
    public void retrieve(int intId){
        try{
            
            // Each call starts a fresh list. printIds and getSubEntryArray read this list, so
            // retrieve must run first; otherwise getSubEntryArray returns null.
            alSubEntryIds = new ArrayList<>(100);
            buildSubEntryIdList(intId);
            
        } catch(Exception ex){System.err.println(
                "Error at SubEntryRetrievalClass.retrieve: " +ex);}
    }
    
    /**************************************************************************/
    /**
     * Builds a growing base array of entry ids. 
     * @param intId 
     */
    public void buildSubEntryIdList(int intId){
        try{
            // Depth-first: each child is added, then its own descendants, before the next sibling.
            // E.g. entry 1 with children 2 and 3, where 2 has child 4, yields 2, 4, 3.
            int[] intSubEntryIds = gui.mse.retrieveChildEntries(intId);
            
            //For each of these sub ids.
            for(int i=0; i<=intSubEntryIds.length-1; i++){
                
                // A child equal to the id being searched is skipped, so an entry listed as its own
                // child does not recurse on itself.
                int intRetrievedId = intSubEntryIds[i];
                
                //If one of the sub entry ids is not the original search id.
                if(intRetrievedId != intId){
                    //Add to the ArrayList.
                    alSubEntryIds.add(intRetrievedId);
                    
                    //Detect if this sub entry id may also have sub entries.
                    buildSubEntryIdList(intRetrievedId);
                }
            }
        } catch(Exception ex){System.err.println(
            "Error at SubEntryRetrievalClass.buildSubEntryIdList: " +ex);}
    }
    
    /**************************************************************************/
    /**
     * Prints all of the id values in the aggregate ArrayList.
     */
    public void printIds(){
        try{
            int intListCount = alSubEntryIds.size();
            for(int i=0; i<=intListCount-1; i++){
                System.out.println("Sub Entry Id: "
                        +alSubEntryIds.get(i));

            }
        } catch(Exception ex){System.err.println(
                "Error @ TestSubEntryRetrieval.printIds: " +ex);}
    }
    
    /**************************************************************************/
    /**
     * Aggregates the sub entry ids for a given list into an integer array.
     * This will include any children/grandchildren, etc. entry ids.
     * @return 
     */
    public int[] getSubEntryArray(){
        int[] intEntryIds = null;
        
        try{
            int intArraySize = alSubEntryIds.size();
            // Same order as the list; an entry with no descendants gives an empty array.
            intEntryIds = new int[intArraySize];

            for(int i=0; i<=intArraySize-1; i++){
                intEntryIds[i] = alSubEntryIds.get(i);
            }    
        } catch(Exception ex){System.err.println(
                "Error at SubEntryRetrievalClass.getSubEntryArray: " +ex);}
            finally{
            return intEntryIds;
        }
    }
}
