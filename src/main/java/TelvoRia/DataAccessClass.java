package TelvoRia;

import MainScreen.MainScreenGui;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import org.apache.derby.drda.NetworkServerControl;

/**
 * This class contains all the methods and functions used to store, modify and retrieve data from the database.
 */

public class DataAccessClass 
{
	/**
	 * Network client URL on the local host and default port; every query goes through the
	 * connection held by gui.
	 */
	String strConnection = "jdbc:derby://localhost/TelvoRia";
	private String[] prpComboListIndex;
	
	MainScreenGui gui = null;
    
    public DataAccessClass(MainScreenGui guiIn)
    {
        try
        {
        	gui = guiIn;
        }
        catch (Exception ex) { System.err.println("Erorr at DataAccessClass <init>: " + ex); }
    }
    
    public void create() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
    	ConnectTo conTo = new ConnectTo();
		// Derby creates the database if it does not exist when the URL carries the create
		// attribute. The new database is built through this connection.
		gui.setDbConnection(conTo.getConnection(strConnection + ";create = true",gui));
		System.out.println("Database Created.");
    }
    
    public String test()
    {
        String strDbReport = "";
        try
        {            
            // Starts the Derby network server with its log on standard output; returns "" if
            // starting or reading runtime info fails.
            NetworkServerControl nsc = new NetworkServerControl();
            PrintWriter pw = new PrintWriter(System.out,true);     
            nsc.start(pw); 
            strDbReport = nsc.getRuntimeInfo();
        }
        catch (Exception ex) { System.err.println("Error at FormEvents.test: " + ex); }
        finally { return strDbReport; }
    }
    
    public void startNetworkServer()
    {
    }
    
    public void shutdownNetworkServer() 
    { 
        try 
        {
            String s = "jdbc:derby://localhost/;shutdown=true";
        } 
        catch (Exception ex) { System.err.println("Error at DataAccessClass.shutdownNetworkServer: " + ex); }
    }
    
    /**
     * Makes unqualified table names resolve to APP on the shared connection. A failure is only
     * logged, and the query that follows still runs.
     */
    private void setSchema()
    {
    	try
    	{
            Statement stmt2 = gui.getDbConnection().createStatement();
            stmt2.executeUpdate("SET SCHEMA APP");
            stmt2.close();
    	}catch(Exception ex) { System.err.println("Error at DataAccessClass.setSchema: " + ex); }
    }
    
    public String[][] retrieveData(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    	String strData[][] = null; 
    	System.out.println("DataAccessClass.retrieveData: retrieving data: " + argSQL);
        try
        {
            setSchema();
            
            Statement stmt = null;
            ResultSet rst = null;
            
            stmt = gui.getDbConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rst = stmt.executeQuery(argSQL);
            strData = getDataArray(rst);
            if (stmt != null) { stmt.close(); }            
        }        
        catch (Exception ex) { System.err.println("Error at DataAccessClass.retrieveData: " + ex); }
        finally { System.out.println("DataAccessClass.retrieveData: data retrieved. "); return strData; }
    }
    
    /**
     * As retrieveData(String), for SQL whose values are passed as parameters (?).
     */
    public String[][] retrieveData(String argSQL, Object... argParams)
    {
    	String strData[][] = null; 
        try
        {
            setSchema();
            PreparedStatement pstmt = gui.getDbConnection().prepareStatement(argSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < argParams.length; i++) { pstmt.setObject(i + 1, argParams[i]); }
            strData = getDataArray(pstmt.executeQuery());
            pstmt.close();
        }        
        catch (Exception ex) { System.err.println("Error at DataAccessClass.retrieveData: " + ex); }
        return strData;
    }
    
    /**
     * Reads every row of the result set into an array of text values, then closes it.
     */
    private String[][] getDataArray(ResultSet rst) throws SQLException
    {
            String strData[][] = null; 
            ResultSetMetaData rsmd = null;
            int intRows = 0;
            int intColumns = 0;           
            rsmd= rst.getMetaData();
            // The result set is scrollable so that last() and getRow() give the row count before
            // the array is sized. An empty result leaves getRow() at 0 and yields a zero-row
            // array.
            rst.last(); intRows = rst.getRow(); intColumns = rsmd.getColumnCount();
            
            strData = new String[intRows][intColumns];
            rst.first();
            
            for (int iRows = 0; iRows <= intRows-1; iRows++) //Repeat for each row
            {//Populate the data array
                    // JDBC columns count from 1 while the array counts from 0, hence iCols+1
                    // throughout.
                    for (int iCols = 0; iCols <= intColumns-1; iCols++) //Repeat for each column in this row
                        switch (rsmd.getColumnTypeName(iCols+1))
                        {
                            // A NULL INTEGER comes back as "0", a NULL DATE, TIME or BOOLEAN as
                            // "null" or "false", and a NULL VARCHAR as a real null.
                            case "INTEGER": strData[iRows][iCols] = String.valueOf(rst.getInt(iCols+1)); break;
                            case "VARCHAR": strData[iRows][iCols] = rst.getString(iCols+1); break;
                            case "DATE": strData[iRows][iCols] = String.valueOf(rst.getDate(iCols+1)); break;
                            case "TIME": strData[iRows][iCols] = String.valueOf(rst.getTime(iCols+1)); break;
                            case "BOOLEAN": strData[iRows][iCols] = String.valueOf(rst.getBoolean(iCols+1)); break;
                            case "LONG VARCHAR": strData[iRows][iCols] = rst.getString(iCols+1); break;
                            default: strData[iRows][iCols] = "Database data-type not yet supported";
                        }
                rst.next(); //Proceed to the next row                    
            }
            if (rst != null) { rst.close(); } 
            return strData;
    }
    
    /**
     * intRow is used as a JDBC column position, so it counts from 1.
     */
    public void getColumnMetaData(String argSQL, int intRow) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    	String strData[][] = null; 
        try
        {
            setSchema();
            
            Statement stmt = null;
            ResultSet rst = null;
            ResultSetMetaData rsmd = null;
            
            new ConnectTo();
            stmt = gui.getDbConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rst = stmt.executeQuery(argSQL);
            rsmd= rst.getMetaData();
                
            System.out.println("\n\nColumn Name: " + rsmd.getColumnName(intRow) + 
								"\nData Type: " + rsmd.getColumnTypeName(intRow) + 
					 			"\nColumn Size: " + rsmd.getColumnDisplaySize(intRow) + "\n\n");
        	if (rst != null) { try { rst.close(); } catch (Exception e) {} } 
        	if (stmt != null) { try { stmt.close(); } catch (Exception e) {} }
        }        
       catch (Exception ex) { System.err.println("Error at DataAccessClass.retrieveData: " + ex); }
   }
    
    public ResultSet getResultSet(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    	ResultSet rst = null;
    		setSchema();
            
            Statement stmt = null;
            
            // The statement is left open because closing it would also close the returned result
            // set; the caller owns both.
            stmt = gui.getDbConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rst = stmt.executeQuery(argSQL);
           
            return rst;
   }
    
    public String[] retrieveComboList(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    	String[][] strList = retrieveData(argSQL);
    	// Needs at least one row: reading strList[0] fails on an empty or null result.
    	int intListLength = strList.length; int intListColLen = strList[0].length;
    	System.out.println("Rows = " + intListLength + "; Columns = " + intListColLen);
    	String[] strComboList = new String[intListLength];
    	for(int i = 0; i <= intListLength-1; i++) { strComboList[i] = strList[i][0]; }
    	return strComboList;
    }
    /**
      * Returns a String array suitable for populating a combobox.
      * @param argSQL Controls the SQL of the query
      * @param argIdCol Identifies the index (zero-based) column number which holds the index number for this
      * 		method to correctly populate the index array. For each row the column with the pk value for this record is removed.
      * @param argSeparator Controls the display format;  true means columns are separated by commas, false indicates simple spaces
    */    
    public String[] retrieveComboList(String argSQL, int argIdCol, boolean argSeparator) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    	String[][] strList = retrieveData(argSQL);
    	int intListLength = strList.length; int intListColLen = strList[0].length;
    	System.out.println("Rows = " + intListLength + "; Columns = " + intListColLen);
    	String[] strComboList = new String[intListLength]; //The array which is ultimately used for the combobox
    	// This index runs parallel to strComboList: position n holds the pk of combo item n, and
    	// each call replaces the previous index.
    	prpComboListIndex = new String[intListLength]; //Index (by row) of results
    	// This array is reused for every row and the argIdCol slot is never written, so it stays
    	// null; condenseToComboListItem skips that slot.
    	String [] condenseTempArray = new String[intListColLen]; //Temporary shorter array one slot for each column
    	for(int iRows = 0; iRows <= intListLength-1; iRows++) //Repeat for each row
    	{
    		for(int iCols = 0; iCols <= intListColLen-1; iCols++) //Repeat for each column in this row
    		{
    			if (iCols == argIdCol) { prpComboListIndex[iRows] = strList[iRows][iCols]; } //If this column holds the index (pk value for the row) then store it in the ComboListIndex
    			else { condenseTempArray[iCols] = strList[iRows][iCols]; } //Store all other columns for the row in temp array for condensing.
    			if (iCols == intListColLen-1) { strComboList[iRows] = condenseToComboListItem(condenseTempArray,argIdCol,argSeparator); } //After the last column, condense the row into the combo list value for that row.
    		}
    	}    	
    	return strComboList;
    }
    /**
     * Example: columns {"7","Smith","John"} with argIdCol 0 give "Smith, John" when argSeparator
     * is true and "Smith John " (trailing space) when false.
     */
    private String condenseToComboListItem(String[] argRowCols, int argIdCol, boolean argSeparator)
    {
    	String strCondensedRow = ""; //The combobox list item		
    	for(int iCols = 0; iCols <= argRowCols.length-1; iCols++) //Iterate through temp string column(s) for this row
		{
			if (iCols == argIdCol) { /*do nothing (we don't want to add the pk column to combo list*/  }
			else  { 
					strCondensedRow = strCondensedRow + argRowCols[iCols]; 
					if(argSeparator) //We must comma separate the values for this combo-box item
					{
						// The comma is left off only after the final column, so when argIdCol is
						// the last column the result ends in ", ".
						if(iCols == argRowCols.length-1) { /*Is last column so do nothing but avoid adding comma.*/ } 
						else { strCondensedRow = strCondensedRow + ", "; }						
					}
					else { strCondensedRow = strCondensedRow + " "; } //Just add another space before the next column
				  }
		}
    	return strCondensedRow;    	
    }
    /**
     * Hands back the same array that the last three-argument retrieveComboList built, not a copy.
     */
    public String[] getComboListIndex() { String[] strComboBoxListIndex = prpComboListIndex; return strComboBoxListIndex; }    
    public String getIdFromComboIndex(int argIndexPosition, String[] argIndexArray)
    {
    	String strIdValue = "";
    	// Any position outside the array, including -1 from an empty selection, returns "".
    	for(int i = 0; i <= argIndexArray.length-1; i++) { if(i == argIndexPosition) { strIdValue = argIndexArray[i]; break; } }
    	return strIdValue;
    }
    
    public int getComboIndexFromId(int argId, String[] argComboIndex) { 
    	// A missing id also returns 0, which cannot be told apart from a match at the first
    	// position; a null array is caught and gives 0 as well.
    	int intIndexPosition = 0; 
    	try 
    	{ 
	    	for(int i = 0; i <= argComboIndex.length-1; i++) 
	    	{
	    		if(String.valueOf(argId).equals(argComboIndex[i])) 
	    		{
	    			intIndexPosition = i; break;
	    		} 
	    	} 
    	}
    	catch (Exception ex) { System.err.println("Error at DataAccessClass.getComboIndexFromId: " + ex); }
    	finally { return intIndexPosition; }
    }
    
    /** run SQL statement*/
    public void runSQL(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
        setSchema();
        Statement stmt = null;
        gui.getThreadInfo().setMessageText("dac.runSQL: ");
        stmt = gui.getDbConnection().createStatement();
        // Statement failures are shown to the user instead of thrown, so callers carry on as if it
        // ran; a failure creating the statement still propagates.
        try { stmt.executeUpdate(argSQL); }
        catch (Exception ex) { showDatabaseError(ex); }
        System.out.println("SQL Executed: \n" + argSQL + "\n");
        if (stmt != null) { try { stmt.close(); } catch (Exception e) {} }
    }
    /**
     * As runSQL(String), for SQL whose values are passed as parameters (?).
     */
    public void runSQL(String argSQL, Object... argParams) throws SQLException
    {
        setSchema();
        PreparedStatement pstmt = gui.getDbConnection().prepareStatement(argSQL);
        try {
            for (int i = 0; i < argParams.length; i++) { pstmt.setObject(i + 1, argParams[i]); }
            pstmt.executeUpdate();
        }
        catch (Exception ex) { showDatabaseError(ex); }
        finally { pstmt.close(); }
    }
    /**
     * Statement failures are shown to the user instead of thrown.
     */
    private void showDatabaseError(Exception ex)
    {
        System.err.println(ex.getMessage()); 
        JOptionPane.showMessageDialog(null, "Sorry  - there was a problem with the last database operation.\n\n" + 
												"  Error: - " + ex + "   \n\n" + 
												"If you were attempting to save this may not have been successful.", "Database Error", JOptionPane.ERROR_MESSAGE);
    }
    /**
     * Method which will return the PK from tbl_translators which matches the given surname and firstname.
     */
    public int getTranslatorId(String argSurname, String argFirstName) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    	int intTranslatorId = 0;
    	String[][] strTranslatorId = new String[1][1];
		// Quotes in the names are doubled so they stay inside the SQL string literals
		String strSQL = "SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = '" + String.valueOf(argSurname).replace("'", "''") + "'AND FIRST_NAME = '" + String.valueOf(argFirstName).replace("'", "''") + "'";
		strTranslatorId = retrieveData(strSQL);
		// No matching row makes [0][0] fail; with several matches the first row returned is used.
		intTranslatorId = Integer.parseInt(strTranslatorId[0][0]);
		return intTranslatorId;
    }
    
  public int getLineId(int argHexagramNo, int argLineNo) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
  {
	  int intLineId = 0;
	  String[][] strLineId = new String[1][1];
	  // Both values are ints, so they go into the SQL without quoting.
	  String strSQL = "SELECT LINE_ID_PK FROM TBL_LINES WHERE HEXAGRAM_ID_FK = " + argHexagramNo + "AND LINE_POSITION = " + argLineNo;
	  strLineId = retrieveData(strSQL);
	  // As with translators, no match fails here and the first of several matches wins.
	  intLineId = Integer.parseInt(strLineId[0][0]);
	  return intLineId;
  }
    
    public void queryDatabase(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    	String[][] strQuery = retrieveData(argSQL);
    	for(int iRows = 0; iRows <= strQuery.length-1; iRows++)
    	{
    		// The row 0 width is only read once a row exists, so an empty result prints nothing.
    		for(int iCols = 0; iCols <= strQuery[0].length-1; iCols++)
    		{
    			System.out.println(strQuery[iRows][iCols]);
    		}
    		System.out.println("********");
    	}
    }
    
    /** Compresses the tables of the database*/
 	public void compressDatabase() throws SQLException
 	{
 		 try
 		 {//Compress each table in turn
 			setSchema();
 			
             // One call is reused with its parameters set again for each table. A failure stops
             // the remaining tables, and those already done stay compressed.
             CallableStatement cs = gui.getDbConnection().prepareCall("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, ?)");
             cs.setString(1, "APP");
             cs.setString(2,"TBL_ENTRIES");
             // The third argument is Derby's SEQUENTIAL flag; 0 rebuilds the indexes together
             // rather than one at a time.
             cs.setString(3,"0");
             cs.execute();
             cs.setString(1, "APP");
             cs.setString(2,"TBL_HYPERLINKS");
             cs.setString(3,"0");
             cs.execute();
             cs.setString(1, "APP");
             cs.setString(2,"TBL_FORMATTING");
             cs.setString(3,"0");
             cs.execute();
             cs.setString(1, "APP");
             cs.setString(2,"TBL_TAGS");
             cs.setString(3,"0");
             cs.execute();
             cs.setString(1, "APP");
             cs.setString(2,"JNK_ENTRY_TAGS");
             cs.setString(3,"0");
             cs.execute();
             cs.setString(1, "APP");
             cs.setString(2,"JNK_READINGS_HEXAGRAMS");
             cs.setString(3,"0");
             cs.execute();
             cs.setString(1, "APP");
             cs.setString(2,"TBL_TRANSLATORS");
             cs.setString(3,"0");
             cs.execute();
             cs.setString(1, "APP");
             cs.setString(2,"TBL_HEXAGRAM_TRANSLATIONS");
             cs.setString(3,"0");
             cs.execute();
             cs.setString(1, "APP");
             cs.setString(2,"TBL_LINE_TRANSLATIONS");
             cs.setString(3,"0");
             cs.execute();
	         JOptionPane.showMessageDialog(null, "Compression complete.", "Database Compression", JOptionPane.INFORMATION_MESSAGE);
 		 }
 		 catch (Exception ex) { JOptionPane.showMessageDialog(null, "The compress database function encountered an error", "Error", JOptionPane.ERROR_MESSAGE); }         
 	}
 	
 	public void diagnosticReport()
 	{
 		try
 		{
 			// COUNT always returns exactly one row, so [0][0] exists even for an empty table.
 			// COUNT of a column skips NULLs in that column.
 			String[][] strTblEntries = retrieveData("SELECT COUNT (ENTRY_ID_PK) FROM TBL_ENTRIES");
 			String[][] strTblHyperlinks = retrieveData("SELECT COUNT (HYPERLINK_ID_PK) FROM TBL_HYPERLINKS");
 			String[][] strTblFormatting = retrieveData("SELECT COUNT (ENTRY_ID_FK) FROM TBL_FORMATTING");
 			String[][] strTblTags = retrieveData("SELECT COUNT (TAG_NAME_PK) FROM TBL_TAGS");
 			String[][] strJnkEntryTags = retrieveData("SELECT COUNT (ENTRY_ID_FK) FROM JNK_ENTRY_TAGS");
 			String[][] strJnkReadingsHexagrams = retrieveData("SELECT COUNT (READING_HEXAGRAM_INDEX) FROM JNK_READINGS_HEXAGRAMS");
 			String[][] strTblTranslators = retrieveData("SELECT COUNT (TRANSLATOR_ID_PK) FROM TBL_TRANSLATORS");
 			String[][] strTblHexagramTranslations = retrieveData("SELECT COUNT (TRANSLATOR_ID_FK) FROM TBL_HEXAGRAM_TRANSLATIONS");
 			String[][] strTblLineTranslations = retrieveData("SELECT COUNT (TRANSLATOR_ID_FK) FROM TBL_LINE_TRANSLATIONS");
 			
 			String strReport =
 			"TBL_ENTRIES: " + strTblEntries[0][0] +
 			"\nTBL_HYPERLINKS: " + strTblHyperlinks[0][0] +
 			"\nTBL_FORMATTING: " + strTblFormatting[0][0] +
 			"\nTBL_TAGS: " + strTblTags[0][0] +
 			"\nJNK_ENTRY_TAGS: " + strJnkEntryTags[0][0] +
 			"\nJNK_READINGS_HEXAGRAMS: " + strJnkReadingsHexagrams[0][0] +
 			"\nTBL_TRANSLATORS: " + strTblTranslators[0][0] +
 			"\nTBL_HEXAGRAM_TRANSLATIONS: " + strTblHexagramTranslations[0][0] +
 			"\nTBL_LINE_TRANSLATIONS: " + strTblLineTranslations[0][0];
 			
 			System.out.println("\n\n**** DIAGNOSTIC REPORT ****\n" + strReport + "\n********");
 			new DiagnosticReportForm(strReport);
 		}
 		catch(Exception ex) { System.err.println("Error at TelvoRia.DataAccessClass.diagnosticReport: " + ex); }
 	}
}
