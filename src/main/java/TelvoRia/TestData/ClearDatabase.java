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

/**
 * Resets the journal database to its shipping state. It starts a Derby network server, clears the
 * licence and usage fields, restores default settings and deletes user content. All the work
 * happens in the constructor.
 */
public class ClearDatabase {
    Connection dbCon;
    NetworkServerControl nsc;
    
    public ClearDatabase(){
        try{
            // Start NetWorkServerControl and attach to database
            nsc = new NetworkServerControl();
            // The server must be running before DbConnection(true) connects. Its log goes to
            // stdout with autoflush.
            nsc.start(new PrintWriter(System.out, true));
            DbConnection db = new DbConnection(true);
            dbCon = db.getConnection();
            
            runSQL("UPDATE TBL_JOURNAL_SETTINGS SET LICENCE_KEY = null");
            runSQL("UPDATE TBL_JOURNAL_SETTINGS SET FIRST_USED = null");
            runSQL("UPDATE TBL_JOURNAL_SETTINGS SET JOURNAL_VERSION = '2.0'");
            
            // Reset journal settings to defaults
            runSQL("UPDATE TBL_JOURNAL_SETTINGS SET DEFAULT_FONT_SIZE = 14, DEFAULT_FONT_NAME = 'SansSerif', DEFAULT_ALIGNMENT = 'justified', DEFAULT_FOREGROUND = 'black', LABEL_SIZE = 'medium', LABEL_FONT = 'SansSerif', TITLE_BOLD = TRUE");
            
            // Set the Barrett translation as the default translation
            String[][] strHilary = retrieveData("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = 'Barrett'");
            // Takes the first matching row. If no translator is named Barrett, the array is empty,
            // this index throws, and every delete below is skipped.
            int intHilaryId = Integer.valueOf(strHilary[0][0]);
            runSQL("UPDATE TBL_JOURNAL_SETTINGS SET DEFAULT_TRANSLATOR = " + intHilaryId + " WHERE SETTINGS_ID = 1 " );   
            
            // delete all entries except glossary and Welcome Entry
            runSQL("DELETE FROM TBL_ENTRIES WHERE ENTRY_TYPE_FK NOT LIKE 'Glossary' AND TITLE NOT LIKE 'Welcome'");
            
            // Delete non preloaded translators
            runSQL("DELETE FROM TBL_TRANSLATORS WHERE PRE_LOADED = FALSE");
            
            // Delete user defined tags (tags starting with # are kept, % being the wildcard)
            runSQL("DELETE FROM TBL_TAGS WHERE TAG_NAME_PK  NOT LIKE '#%'");
        }catch (Exception ex){
            System.err.println(ex);
        }finally{
            // dbCon stays null if the server or the connection failed to start.
            if (dbCon != null){
                try{
                    dbCon.close();
                }catch(Exception ex){
                    System.out.println("Error closing dbCon: " + ex);
                }
            }
            
            try{
                // If the constructor of NetworkServerControl threw, nsc is null and the exception
                // lands in this catch.
                nsc.shutdown();
            }catch(Exception ex){
                System.out.println("Error shutting down networkserver: " + ex);
            }
        }    
    }
    
    /**
     * A failing statement is reported on stderr and in a dialog, not rethrown, so callers go on to
     * the next statement. The "SQL Executed" line prints even after a failure. Only
     * createStatement can throw out of here.
     */
    public void runSQL (String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
        Statement stmt = null;
        stmt = dbCon.createStatement();
        
        try{
            stmt.executeUpdate(argSQL);
        } catch(Exception ex){
            System.err.println(ex.getMessage());
            JOptionPane.showMessageDialog(null, "Sorry  - there was a problem with the last database operation.\n\n  Error: - "+ ex +"   \n\nIf you were attempting to save this may not have been successful.", "Database Error", JOptionPane.ERROR_MESSAGE); 
        }
        
        System.out.println("SQL Executed: " + "\n" + argSQL + "\n");
        if (stmt != null){
            try{
                stmt.close();
            }catch(Exception e){
            }
        }
    }
   
    /**
     * Returns null on any error and a zero-row array for an empty result. SQL NULL becomes "0" for
     * INTEGER, "false" for BOOLEAN, "null" for DATE and TIME, and stays null for VARCHAR.
     */
    public String[][] retrieveData (String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
        // This method takes an SQL statement as a method argument and queries the database.
        // it then returns the results as a two-dimensional String array.
        
        String[][] strData = null;
        
        try{
            Statement stmt = null;
            ResultSet rst = null;
            ResultSetMetaData rsmd = null;
            int intRows = 0;
            int intColumns = 0;

            // To enable scrollability the ResultSet is created with a ResultSet.TYPE_SCROLL_INSENSITIVE parameter
            stmt = dbCon.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rst = stmt.executeQuery(argSQL);
            rsmd = rst.getMetaData();
                
            // Set the number of rows from the ResultSet and get the appropriate number of columns
            // from the resultSetMetaData
            rst.last();
            // The index of the last row is the row count. For example, 3 rows gives 3. An empty
            // result gives 0, and the loops then never run.
            intRows = rst.getRow();
            intColumns = rsmd.getColumnCount();

            // Use the number of Rows and Columns to create the required array size
            // (String, int, date, time, long, boolean available)
            strData = new String[intRows][intColumns];
                
            rst.first();
            for (int iRows = 0; iRows <= intRows - 1; iRows++){
                // Insert data into the correct position in the array
                for (int iCols = 0; iCols <= (intColumns - 1); iCols++) {
                        switch(rsmd.getColumnTypeName(iCols + 1)){ 
                            case "INTEGER": strData[iRows][iCols] = String.valueOf(rst.getInt(iCols + 1));
                                break;
                            case "VARCHAR": strData[iRows][iCols] = rst.getString(iCols + 1);
                                break;
                            case "DATE": strData[iRows][iCols] = String.valueOf(rst.getDate(iCols + 1));
                                break;
                            case "TIME": strData[iRows][iCols] = String.valueOf(rst.getTime(iCols + 1));
                                break;
                            case "BOOLEAN": strData[iRows][iCols] = String.valueOf(rst.getBoolean(iCols + 1));
                                break;
                            case "LONG VARCHAR": strData[iRows][iCols] = rst.getString(iCols + 1);
                                break;
                            default: strData[iRows][iCols] = "Database data-type not yet supported";                           
                                break;
                        }
                    }
                    // After the last row this moves past the end, which is harmless because the
                    // loop ends there.
                    rst.next();
                }
        
            if (rst != null){
                rst.close();
            }
            if(stmt != null){       
                stmt.close();
            }
            
        }catch(Exception ex){
            System.err.println("Error at DataAccessClass.retrieveData: " + ex);
        }
        
        return strData;
    }

    /**
     * Running this class wipes user data from the database.
     */
    public static void main(String[] args){
        ClearDatabase cd = new ClearDatabase();
    }
}
