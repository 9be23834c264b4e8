/*
 * Starts the Derby network server, opens a database connection, clears three preloaded translators
 * and reloads their translations from XML files through YijingContent, then opens the hexagram
 * browser. The static main runs the loading stage and then hands the shared MainScreenGui and
 * DataAccessClass to an instance. That instance's getHexagramTranslationInProgress looks up the
 * Hatcher translator id and selects it in the browser's translator combo box. Any exception in
 * either stage is printed to standard error and ends that stage.
 */
package TelvoRia.TestData;

import VelveVik.HexagramBrowserGui;

import TelvoRia.DataAccessClass;
import TelvoRia.DbConnection;
import TelvoRia.YijingContent;

import MainScreen.MainScreenGui;

import java.io.PrintWriter;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Test harness that reloads the preloaded translations into the database
 * and then opens the hexagram browser on the first hexagram.
 */
@SuppressWarnings("FieldMayBeFinal")
public class TestRead {
    
    /**
     * Passed as a string to changeHexagram, so the browser opens on hexagram 1.
     */
    String strHexagram = "1";
    
    MainScreenGui gui;

    public TestRead(MainScreenGui guiIn)
    {
        gui = guiIn;
    }
    
   
    public static void main(String[] strArgs) 
    {
       try
       {
           // Start the Derby network server.
           NetworkServerControl nsc = new NetworkServerControl();
	   // Server log output goes to standard output with autoflush on, so messages appear as they
	   // are written.
	   nsc.start(new PrintWriter(System.out, true));

           // Instantiate a database connection.
           new DbConnection();
           // The GUI is built first because DataAccessClass, YijingContent and this class all take
           // it in their constructors.
           MainScreenGui gui = new MainScreenGui();
           DataAccessClass dac = new DataAccessClass(gui);
            
           // Remove any existing preloaded translators.
           dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE SURNAME LIKE 'Hatcher'" );
           dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE SURNAME LIKE 'Barrett'" );
           dac.runSQL("DELETE FROM TBL_TRANSLATORS WHERE SURNAME LIKE 'Heyboer'" );
        
           
           //  Initialize an instance of the YijingContent class.
           YijingContent yc = new YijingContent(gui);
             
           // Load Bradford's translation.
           yc.readBradfordTranslation( yc.getXMLDoc( "BradfordTranslation.xml" ));
           
           // Load Hilary's translation.
           yc.readHilarysTranslation(yc.getXMLDoc( "HilarysTranslation.xml" ));

           // Load Lise's translation.
           yc.readLiseTranslation(yc.getXMLDoc( "LiseYijingTranslation.xml" ));
     
           
           // The message names only Bradford's file, but it is printed after all three loads have
           // returned.
           System.out.println("\n\n\n **************************\nBradford Translation Read Successfully\n **************************\n");
           
           // Instantiate this class.
           TestRead tr = new TestRead(gui);
           
           // Display the results.
           tr.getHexagramTranslationInProgress(dac);
       }   
        
       
       catch (Exception ex)
       {
              // Any failure from starting the server through to the display ends main here with a
              // single line on standard error.
              System.err.println("Error: " + ex  );
       }
             
    }
     
    
    
       /**
        * Looks up the preloaded Bradford translator, opens the hexagram browser
        * on the current hexagram and selects that translator in the combo box.
        */
       private void getHexagramTranslationInProgress(DataAccessClass dac) 
       {
        
			
            try 
                {  
                    String strSQL = "SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE PRE_LOADED = TRUE AND SURNAME LIKE 'Hatcher'";
                    String[][]strTranslatorRecord = dac.retrieveData(strSQL);
                    // Takes the first column of the first row. If no preloaded Hatcher row exists,
                    // this index throws, and the catch below prints the error instead of opening
                    // the browser.
                    String strBradfordsId = strTranslatorRecord[0][0];
                    
                    strSQL = "UPDATE TBL_JOURNAL_SETTINGS SET DEFAULT_TRANSLATOR = " + strBradfordsId + "WHERE SETTINGS_ID = 1";
                    
                    HexagramBrowserGui hb = new HexagramBrowserGui(gui);

                    // Show the hexagram, then switch to Bradford's translation.
                    hb.getHexagamBrowserEvents().changeHexagram(strHexagram );
                    // Integer.valueOf turns the id string back into a number, and the result of
                    // getComboIndexFromId with the browser's translator index becomes the combo
                    // position. A non-numeric id throws NumberFormatException, which is caught
                    // below.
                    hb.getSelectTranslatorComboBox().setSelectedIndex( dac.getComboIndexFromId( Integer.valueOf( strBradfordsId ), hb.getSelectTranslatorIndex()));
      
                }// try
			catch( Exception ex)
			{
			     System.err.print("Error: " + ex);
			}      
		}  
            
	  
    
}
