/*
 * Starts the Derby network server, opens a database connection and the main screen, then has
 * SubEntryRetrievalClass retrieve the sub-entries of entry 1256 and print their ids. All of this
 * runs in the constructor, so main only builds an instance. The class also has its own recursive
 * doIt, which walks child entries through MainScreenEvents and collects them in alSubEntryIds for
 * printIds. The constructor calls the SubEntryRetrievalClass versions instead.
 */
package TelvoRia.TestData;

import TelvoRia.DbConnection;

import MainScreen.MainScreenEvents;
import MainScreen.MainScreenGui;

import global.SubEntryRetrievalClass;

import java.io.PrintWriter;
import java.util.ArrayList;

import org.apache.derby.drda.NetworkServerControl;

/**
 * This is a small test harness to conduct unit testing on the retrieval of sub-entries & hyperlinks.
 */
public class TestSubEntryRetrieval {

    MainScreenGui gui;
    MainScreenEvents mse;
    /**
     * Accumulates across doIt calls and is never cleared, so running doIt twice appends a second
     * copy of the ids.
     */
    ArrayList<Integer> alSubEntryIds = new ArrayList<>();
    
    public TestSubEntryRetrieval()
    {
        try
        {

           // Start the Derby network server.
           @SuppressWarnings("deprecation")
           NetworkServerControl nsc = new NetworkServerControl();
	   nsc.start(new PrintWriter(System.out, true));
           // Instantiate a database connection & the GUI.
           new DbConnection();
           gui = new MainScreenGui();
           
           // Instantiate main screen events.
           mse = new MainScreenEvents(gui);
           
           // Get an instance of SubEntryRetrieval Class.
           SubEntryRetrievalClass serc = new SubEntryRetrievalClass(gui);
           
           // Run the test harness.
           serc.retrieve( 1256 );
           
           // Now get the array of Ids.
           serc.getSubEntryArray();
           
           // Print the Ids
           serc.printIds();
           
          
        }
        catch (Exception ex)
        {
            System.err.println("Error @ TestSubEntryRetrieval: " + ex );
        }
    }
    
    // Recursive method implemented here for testing..
    public void doIt(int intId)
    {
        try
        {
           int[] intSubEntryIds = mse.getChildEntries(  intId );
           for( int i = 0; i <= intSubEntryIds.length - 1; i++ )
           {
               int intRetrievedId = intSubEntryIds[i]; 
               
               // Guard against an entry referring to itself.
               if( intRetrievedId !=  intId)
               {
                   alSubEntryIds.add( intRetrievedId);
                   // Recursion is depth-first and each id is added before its children. For
                   // example, if 1 has children [2, 3] and 2 has child [4], doIt(1) records 2, 4,
                   // 3. An id reached from two parents is recorded twice.
                   doIt( intRetrievedId);
                   
               }// if( intRetrievedId !=  intId
           }// for( int i = 0; i <= intSubEntryIds.length - 1; i++ 
        }// try 
        catch (Exception ex)
        {
            // An exception here ends only this level of recursion, because the call that raised it
            // catches it itself; the caller's loop carries on with its remaining children.
            System.err.println("Error @ TestSubEntryRetrieval.doIt: " + ex );
        }
        
        
    }
    // Prints the Sub Entry Ids in the arraylist.
    public void printIds()
    {
        try
        {
            int intListCount = alSubEntryIds.size();
            for( int  i = 0; i <= intListCount - 1; i++ )
            {
               System.out.println( "Sub Entry Id: " + alSubEntryIds.get( i ) );
            }
        }
        catch (Exception ex)
        {
            System.err.println("Error @ TestSubEntryRetrieval.printIds: " + ex );
        }
        
    }
    
    
  
    public static void main(String[] args) 
    {
        new TestSubEntryRetrieval();
    }
    
}
