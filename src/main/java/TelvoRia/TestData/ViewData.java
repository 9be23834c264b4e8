/*
 * Console tool that starts the Derby network server, opens a connection through DbConnection, runs
 * one SQL query and prints every value of its result. It then closes the connection and shuts the
 * server down. The constructor sets the shared dbCon and nsc fields that runSQL, retrieveData and
 * closeDatabase rely on, so it must succeed first. executeSQL builds a query string, prints it and
 * passes it to queryDatabase. queryDatabase reads the whole result into a String[][] through
 * retrieveData before printing it row by row.
 */
package TelvoRia.TestData;

import TelvoRia.DbConnection;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import org.apache.derby.drda.NetworkServerControl;

public class ViewData {
    
    
   /**
    * Stays null if the constructor fails. runSQL then throws NullPointerException from
    * createStatement to its caller, while retrieveData catches the same exception and returns
    * null.
    */
   Connection dbCon = null;
   /**
    * Started in the constructor and shut down in closeDatabase. If construction failed before it
    * was assigned, closeDatabase reports the resulting NullPointerException through its catch.
    */
   NetworkServerControl nsc;
  
   
   /** View data in the database tables via the console. 
     */
    
    public ViewData()
    
    {
        
         // A failure at any step prints one line and leaves the remaining fields unset, rather
         // than throwing from the constructor.
         try
        {
            //  Start the JavaDB Server.
            nsc = new NetworkServerControl();
            nsc.start(new PrintWriter(System.out, true));
                
            DbConnection db = new DbConnection();
            dbCon = db.getConnection() ;
     
        }
        catch (Exception ex)
        {
            System.err.println("Error at ViewData<init>: " + ex);
        }
        
     
    } 
    
    public void executeSQL()
    {
        try
        {
            
            
            // Each assignment to strSQLQuery replaces the previous one, so only the query built
            // last, just before the print, is run.
            String strSQLQuery = "SELECT * FROM TBL_LINE_TRANSLATIONS WHERE ENTRY_ID_CROSS_REF = 23";
            strSQLQuery = "SELECT * FROM TBL_ENTRIES WHERE ENTRY_ID_PK = 23";
            strSQLQuery = "SELECT * FROM TBL_ENTRIES";
            
             // Get the line positions of hexagram 7 that have no translation by translator 4 for hexagram 9.
            strSQLQuery = "SELECT LINE_POSITION FROM TBL_LINES WHERE HEXAGRAM_ID_FK = 7 AND LINE_POSITION NOT IN " +
                          " (SELECT TBL_LINES.LINE_POSITION "  +
                          " FROM TBL_LINES " +
                          "  INNER JOIN TBL_LINE_TRANSLATIONS " +
                          " ON TBL_LINES.LINE_ID_PK = " +  
                          "  TBL_LINE_TRANSLATIONS.LINE_ID_FK " +  
                          "  WHERE TBL_LINES.HEXAGRAM_ID_FK = 9 " +  
                          "  AND TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK = 4 )"  ;
            
            
            strSQLQuery = "SELECT TBL_LINES.LINE_POSITION FROM TBL_LINES INNER JOIN TBL_LINE_TRANSLATIONS " +
                           "ON TBL_LINES.LINE_ID_PK = TBL_LINE_TRANSLATIONS.LINE_ID_FK " + 
                          "WHERE TBL_LINE_TRANSLATIONS.ENTRY_ID_CROSS_REF = 269" ;

          
            // Joins hexagram translations to their entries for translator 4 and orders by
            // hexagram, giving each hexagram's entry id, title and recycle-bin flag.
            strSQLQuery = "SELECT TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK, TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK," +
                           "TBL_ENTRIES.ENTRY_ID_PK, TBL_ENTRIES.TITLE," + 
                           "TBL_ENTRIES.RECYCLE_BIN " +
                          " FROM TBL_HEXAGRAM_TRANSLATIONS INNER JOIN TBL_ENTRIES " +
                          "ON " +
                          "TBL_HEXAGRAM_TRANSLATIONS.ENTRY_ID_CROSS_REF = TBL_ENTRIES.ENTRY_ID_PK " +
                          "WHERE TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK = 4 " +
                          "ORDER BY TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK";
                          
         
            // Same join, limited to entries not in the recycle bin and returning only the entry id
            // and hexagram.
            strSQLQuery = "SELECT TBL_ENTRIES.ENTRY_ID_PK, TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK " + 
                        "FROM TBL_ENTRIES  INNER JOIN TBL_HEXAGRAM_TRANSLATIONS " + 
                        "ON TBL_ENTRIES.ENTRY_ID_PK = TBL_HEXAGRAM_TRANSLATIONS.ENTRY_ID_CROSS_REF " + 
                        " WHERE TBL_ENTRIES.RECYCLE_BIN = FALSE AND TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK = 4 " ;
                        
                        
            // Search titles, entry text and tags.
             strSQLQuery = "SELECT TBL_ENTRIES.TITLE, JNK_ENTRY_TAGS.TAG_NAME_FK " +
                           "FROM TBL_ENTRIES LEFT JOIN JNK_ENTRY_TAGS " +
                           "ON TBL_ENTRIES.ENTRY_ID_PK = JNK_ENTRY_TAGS.ENTRY_ID_FK " +
                           " WHERE UPPER(JNK_ENTRY_TAGS.TAG_NAME_FK) LIKE UPPER('XYXY%') OR UPPER(TBL_ENTRIES.TITLE) LIKE UPPER('XYXY%') OR UPPER(TBL_ENTRIES.ENTRY) LIKE UPPER('XYXY%')" +
                           "ORDER BY ENTRY_DATE DESC, ENTRY_TIME DESC " ;
           
            
            // Full search with tags.
            strSQLQuery = "SELECT TBL_ENTRIES.TITLE FROM TBL_ENTRIES WHERE ENTRY_ID_PK IN " +
                         "(SELECT ENTRY_ID_PK FROM TBL_ENTRIES LEFT JOIN JNK_ENTRY_TAGS ON " +
                          "TBL_ENTRIES.ENTRY_ID_PK = JNK_ENTRY_TAGS.ENTRY_ID_FK  " + 
                          "WHERE " + 
                          "UPPER(JNK_ENTRY_TAGS.TAG_NAME_FK) LIKE UPPER('XYXY%') OR UPPER(TBL_ENTRIES.TITLE) LIKE UPPER('XYXY%') OR UPPER(TBL_ENTRIES.ENTRY) LIKE UPPER('XYXY%')" +
                          "ORDER BY ENTRY_DATE DESC, ENTRY_TIME DESC) " + 
                          "ORDER BY ENTRY_DATE DESC, ENTRY_TIME DESC " ;

            
            // The parentheses group the title, text and tag matches so that the
            // primary-hexagram-30 condition applies to all three. Because that condition tests a
            // column of a left-joined table, entries with no reading row fail it and are dropped.
            strSQLQuery = "SELECT TBL_ENTRIES.TITLE FROM TBL_ENTRIES WHERE ENTRY_ID_PK IN " +
                         "(SELECT ENTRY_ID_PK FROM TBL_ENTRIES LEFT JOIN JNK_ENTRY_TAGS ON " +
                          "TBL_ENTRIES.ENTRY_ID_PK = JNK_ENTRY_TAGS.ENTRY_ID_FK " +
                          "LEFT JOIN JNK_READINGS_HEXAGRAMS " +
                          "ON TBL_ENTRIES.ENTRY_ID_PK = JNK_READINGS_HEXAGRAMS.ENTRY_ID_FK " + 
                          "WHERE " + 
                          "(UPPER(JNK_ENTRY_TAGS.TAG_NAME_FK) LIKE UPPER('XYXY%') OR UPPER(TBL_ENTRIES.TITLE) LIKE UPPER('XYXY%') OR UPPER(TBL_ENTRIES.ENTRY) LIKE UPPER('XYXY%'))" +
                          "AND (JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = 30 AND JNK_READINGS_HEXAGRAMS.TYPE = 'PRIMARY')) " + 
                          "ORDER BY ENTRY_DATE DESC, ENTRY_TIME DESC " ;
                        
                        
            // Filter by upper trigram.
             //Only returns the readings.
             strSQLQuery = "SELECT TITLE FROM TBL_ENTRIES " +
               "INNER JOIN JNK_READINGS_HEXAGRAMS " +
               "ON " +
               "TBL_ENTRIES.ENTRY_ID_PK = " + 
               " JNK_READINGS_HEXAGRAMS.ENTRY_ID_FK " + 
               "INNER JOIN JNK_HEXAGRAMS_TRIGRAMS " +
               "ON " +
               "JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = " +
               "JNK_HEXAGRAMS_TRIGRAMS.HEXAGRAM_ID_FK " +
               "WHERE UPPER(TRIGRAM_FK) LIKE 'KAN' AND TRIGRAM_POSITION_FK LIKE 'Upper' AND JNK_READINGS_HEXAGRAMS.TYPE = 'PRIMARY'" ;

          
             // Selecting titles through an IN subquery returns each matching entry once, even when
             // the joins produce several rows for it, such as one per tag.
             strSQLQuery = "SELECT TBL_ENTRIES.TITLE FROM TBL_ENTRIES WHERE ENTRY_ID_PK IN " +
                     "(SELECT " +
                     "ENTRY_ID_PK FROM TBL_ENTRIES " +
                     "LEFT JOIN JNK_ENTRY_TAGS " +
                     "ON TBL_ENTRIES.ENTRY_ID_PK = JNK_ENTRY_TAGS.ENTRY_ID_FK LEFT JOIN JNK_READINGS_HEXAGRAMS " +
                     "ON TBL_ENTRIES.ENTRY_ID_PK = JNK_READINGS_HEXAGRAMS.ENTRY_ID_FK " +
                     "LEFT JOIN JNK_HEXAGRAMS_TRIGRAMS " +
                     "ON JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = JNK_HEXAGRAMS_TRIGRAMS.HEXAGRAM_ID_FK " +
                     "WHERE " +
                     "(JNK_HEXAGRAMS_TRIGRAMS.TRIGRAM_FK = 'Kan' AND TRIGRAM_POSITION_FK = 'Upper') " +
                     "AND " +
                     "JNK_READINGS_HEXAGRAMS.TYPE = 'PRIMARY') " +
                     "ORDER BY ENTRY_DATE DESC, ENTRY_TIME DESC " ;
           
                              
             // Clear the trial expiry date.
             String strSQLUpdate = "UPDATE TBL_JOURNAL_SETTINGS SET FIRST_USED = null" ;
             
             
             // Select all entries.
             strSQLQuery = "SELECT * FROM TBL_ENTRIES" ;
             
             // Clear the licence key.
             strSQLUpdate = "UPDATE TBL_JOURNAL_SETTINGS SET LICENCE_KEY = null" ;
             
             // Clear the trial expiry date.
             strSQLUpdate = "UPDATE TBL_JOURNAL_SETTINGS SET FIRST_USED = null" ;
             
                  
             //   Update the version in database.
             strSQLUpdate = "UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '1.3'" ;
            
                        

                      // The fragment starts with AND, so it can only follow an existing WHERE
                      // condition, as in the query below. Both sides are upper-cased so the match
                      // ignores case.
                      String strAnd = "AND (UPPER(TBL_ENTRIES.TITLE) LIKE UPPER('%yijing%')  " +
                                      "OR UPPER(TBL_ENTRIES.ENTRY) LIKE UPPER('%yijing%') )" ;
             
             
             // Search entries for 'yijing', newest first.
            strSQLQuery = "SELECT ENTRY_ID_PK, ENTRY_DATE, TITLE FROM TBL_ENTRIES " +
                          " WHERE RECYCLE_BIN != true AND ENTRY_TYPE_FK NOT LIKE 'Glossary' " + 
                          strAnd +
                          " ORDER BY ENTRY_DATE DESC, ENTRY_TIME DESC " ;
          
            
            strSQLQuery = "SELECT ENTRY_ID_PK, TITLE FROM TBL_ENTRIES WHERE TITLE LIKE 'The king assumes his place, \u738B\u5047 , wang jia'" ;
           strSQLQuery = "SELECT * FROM TBL_FORMATTING WHERE ENTRY_ID_FK = 8364" ; 
           
           strSQLQuery = "SELECT * FROM TBL_HYPERLINKS WHERE HYPERLINK_LABEL_TEXT LIKE 'The king assumes his place, \u738B\u5047 , wang jia'" ;
           
           strSQLQuery = "SELECT * FROM TBL_HEXAGRAM_TRANSLATIONS WHERE HEXAGRAM_TITLE LIKE '%9'" ;
           strSQLQuery = "SELECT * FROM TBL_ENTRIES" ;
            
           // Upper-casing both sides makes the name match ignore case.
           strSQLQuery = "SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE UPPER(SURNAME) LIKE UPPER('HATCHER') " + 
                         " AND UPPER(FIRST_NAME) LIKE UPPER('BRADFORD') ";
           
           strSQLQuery = "SELECT HEXAGRAM_TITLE, ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = 613"  ;
          
           
           
           strSQLUpdate = "ALTER TABLE TBL_HEXAGRAM_TRANSLATIONS ALTER COLUMN HEXAGRAM_TITLE SET DATA TYPE VARCHAR(250)" ;
           
           // Retrieve the transcription translator.
           strSQLQuery =  "SELECT * FROM TBL_TRANSLATORS WHERE SURNAME LIKE 'Transcription'";

           strSQLQuery = "SELECT * FROM TBL_ENTRIES";
           
           // Readings whose primary hexagram contains the trigram Li.
           strSQLQuery = "SELECT ENTRY_ID_PK, ENTRY_DATE, TITLE FROM TBL_ENTRIES " + 
                         "LEFT JOIN JNK_READINGS_HEXAGRAMS  " +
                "ON TBL_ENTRIES.ENTRY_ID_PK = JNK_READINGS_HEXAGRAMS.ENTRY_ID_FK " +
                "LEFT JOIN JNK_HEXAGRAMS_TRIGRAMS " +
                "ON JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK =  " +
                "JNK_HEXAGRAMS_TRIGRAMS.HEXAGRAM_ID_FK " + 
                "WHERE " +
                "RECYCLE_BIN != TRUE " +
                "AND JNK_READINGS_HEXAGRAMS.TYPE LIKE 'PRIMARY' " + 
                "AND TRIGRAM_FK LIKE 'Li' " + 
                "ORDER BY ENTRY_DATE DESC, ENTRY_TIME DESC " ;
           
            // Print the SQL statement, then run it.
            System.out.println( strSQLQuery );
           
            // In the query run here, the WHERE conditions on TYPE and TRIGRAM_FK reject the NULLs
            // produced by the left joins, so entries without a primary reading are left out. There
            // is no DISTINCT, so an entry appears once for each joined row that matches. A
            // NullPointerException from queryDatabase, when retrieveData returns null, is reported
            // by the catch below.
            queryDatabase( strSQLQuery );
           
                        
                                      
        }
        catch (Exception ex)
        {
            System.err.println("Error at executeSQL: " + ex);
        }
        
      
    }

   
    /**
     * Executes an update or DDL statement on dbCon. createStatement sits outside the try, so a
     * failure to create the statement goes to the caller. A failure of the statement itself prints
     * the message, shows an error dialog and carries on. The SQL is echoed as executed in both
     * cases, and errors on close are ignored.
     */
    public void runSQL(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {

        
        Statement stmt = null;
         
        // Create the Statement
        stmt = dbCon.createStatement();
            
        try
        {
             // Execute the command to update database.
             stmt.executeUpdate(argSQL);
             
        }
        catch (Exception ex)
        {
           System.err.println( ex.getMessage() );
           
           //  Tell the user the operation failed.
           JOptionPane.showMessageDialog(null, "Sorry  - there was a problem with the last database operation.\n\n  Error: - " + ex + "   \n\nIf you were attempting to save this may not have been successful." , "Database Error", JOptionPane.ERROR_MESSAGE);
        }
    
    //  For Checking.
      System.out.println( "SQL Executed: \n" + argSQL + "\n");
        
        
    //  Close statement.
    if (stmt != null) 
    {
         try
         {
            stmt.close(); 
         }
            
          catch (Exception e) {}
                
    }
       
      
   }
           
    /**
     * A return inside finally discards any exception from the try, which is why the finally
     * warning is suppressed. Callers receive null when the failure comes before the array is
     * allocated, or a partly filled array when it comes during the copy.
     */
    @SuppressWarnings("finally")
    public String[][] retrieveData( String argSQL ) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {

                // Array to hold data.
                String[][] strData = null;
               
              // Will hold the returned query data.
              Statement stmt = null;
              ResultSet rst = null;
              
              // Data about the retrieved data; column names etc...
              // We need this to find out the number of rows & columns in the query.
              ResultSetMetaData rsmd = null;

              // Holds the number of rows, columns, from query String.
              int intRows = 0;
              int intColumns = 0;

              
              try
              {
                  
                  // A scroll-insensitive result set is needed for last() and first() below; a
                  // forward-only one would reject these cursor moves.
                  stmt = dbCon.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

                  rst = stmt.executeQuery(argSQL);

                   // Get some metadata about the resultset (returned data).
                   rsmd = rst.getMetaData();
                   
                   // Get the number of rows.
                  // Must move cursor to last row then read the row-number to get the number of records.
                   rst.last();
                   // On an empty result, last() finds no row and getRow() returns 0, so the array
                   // has zero rows and the copy loop never runs.
                   intRows = rst.getRow();
                   
                 
                   // get the number of columns.
                   intColumns = rsmd.getColumnCount();

                  // Initialize the array to hold data.
                 strData = new String[intRows][intColumns];

                 // Start putting data in the array.
                 rst.first();
                 
                 for( int iRows = 0; iRows <= intRows - 1 ; iRows++ ) 
                 {
                        for( int iCols = 0; iCols <= intColumns - 1 ; iCols++) 
                        {
                                // JDBC columns are numbered from 1, hence iCols + 1 for every
                                // access.
                                String columnType = rsmd.getColumnTypeName(iCols + 1);

                                switch (columnType) 
                                {
                                    case "INTEGER":
                                        // getInt returns 0 for SQL NULL, so a NULL integer column
                                        // reads as "0".
                                        strData[iRows][iCols] = String.valueOf( rst.getInt( iCols + 1));   
                                        break;

                                    case ("VARCHAR"):
                                        // getString returns null for SQL NULL, leaving a null
                                        // element. The DATE and TIME cases go through
                                        // String.valueOf and turn a NULL into "null", and a NULL
                                        // boolean becomes "false".
                                        strData[iRows][iCols] = rst.getString( iCols + 1);
                                        break;

                                    case ("DATE"):
                                        strData[iRows][iCols] = String.valueOf( rst.getDate( iCols + 1) );  
                                        break;

                                    case ("TIME"):
                                        strData[iRows][iCols] = String.valueOf( rst.getTime( iCols + 1));  
                                        break;

                                    case ("BOOLEAN"):
                                        strData[iRows][iCols] = String.valueOf( rst.getBoolean( iCols + 1));  
                                        break;

                                    case ("LONG VARCHAR"):
                                        strData[iRows][iCols] = rst.getString( iCols + 1);  
                                        break;

                                    default:
                                       // Any other column type name, for example DOUBLE, is stored
                                       // as this placeholder text instead of its value.
                                       strData[iRows][iCols] = "Database data-type not yet supported";

                               }// switch
                       }		  

                         // Advances the cursor after each row is copied. The loop count comes from
                         // intRows, not from the value next() returns.
                         rst.next();

                } // for( int iRows = 0; iRows <= intRows - 1 ; iRows++ ) 

               //  Close resultset & statement to avoid memory leaks.
                if (rst != null ) 
                {
                    rst.close();

                }

                if (stmt != null) 
                {
                          stmt.close();

                }

       } // try
       
       catch ( Exception ex)
       {
          // Display error message.
          System.err.println("Error at DataAccessClass.retrieveData: " + ex  );
         
       } // catch


        finally
        {
            // Pass back the retrieved data, whatever went wrong.
            return strData;

        }// finally

        
     }
    
    /**
     * Prints each value on its own line, with a row of asterisks after each record. A null from
     * retrieveData makes strQuery.length throw NullPointerException.
     */
    public void queryDatabase( String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    //  Run database query & catch the returned data.
        String [][] strQuery = retrieveData(argSQL);
    
        //  Print out showing columns.
        for (int iRows = 0; iRows <= strQuery.length-1; iRows++)
        {
            // Every row has the same width, so the first row's length serves for all. When there
            // are no rows, the outer loop never runs and strQuery[0] is never read.
            for(int iCols = 0; iCols <= strQuery[0].length - 1; iCols++)
            {
                System.out.println( strQuery[iRows][iCols]);
            }
            
            System.out.println("********");
        }
    
    }
       
    
     public void closeDatabase()
     {
         try
         {
             
            // Close the connection, ignoring any failure.
            try 
            {
               // Errors closing the connection are ignored so that the server shutdown below still
               // runs.
               dbCon.close();
            }
            catch (Exception e){}
            

            nsc.shutdown();
        }
        catch (Exception ex)
        {
            System.err.println("Error at closeDatabase: " + ex);
        }
         
      
     }

   
   
    
    public static void main(String[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception 
    {
        
        
        // Construction starts the server and sets dbCon, which executeSQL needs. closeDatabase
        // must come last because it closes that connection and stops the server.
        ViewData view = new ViewData();
        view.executeSQL();
        view.closeDatabase();
        
       
    }
    
}
