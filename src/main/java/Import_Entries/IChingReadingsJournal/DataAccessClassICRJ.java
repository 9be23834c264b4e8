package Import_Entries.IChingReadingsJournal;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import org.apache.derby.drda.NetworkServerControl;

public class DataAccessClassICRJ {

//********  C L A S S   M E M B E R S   H E R E  *******	
  
	final String strIChingDbConnectionICRJ = "jdbc:ucanaccess://";
	final String strDataBase;
	private String[] prpComboListIndex;
	
////*******************  C O N S T R U C T O R  ******************************	

	public DataAccessClassICRJ(String strPathIn) {
		// Every connection in this class opens this URL, which is the fixed UCanAccess prefix followed
		// by the database path given here.
		strDataBase = strIChingDbConnectionICRJ + strPathIn;
	} //  end constructor
	


//*****************  C L A S S   M E T H O D S    H E R E  ****************
		
// Creates a new database.
	
	public void create() throws ClassNotFoundException, InstantiationException,
	      IllegalAccessException {
		ConnectToICRJ conTo = new ConnectToICRJ();		
		// The ";create = true" suffix is added only for this call, and the connection it returns
		// is not kept.
		conTo.getConnection(strDataBase + ";create = true");
		System.out.println("Database Created.");
	}		
	
// Starts the Derby network server	

	public void startNetworkServer() {
		try {
			NetworkServerControl nsc = new NetworkServerControl();
			// The PrintWriter flushes automatically, so server messages appear on the console as
			// they happen. Any failure is only printed.
			nsc.start(new PrintWriter(System.out, true));
		} catch (Exception ex) {
			System.err.println("Error at DataAccessClass.startNetworkServer: " + ex);
		}
	}	

// Builds the Derby shutdown URL but does not use it
	
	public void shutdownNetworkServer() {
		try {
			String s = "jdbc:derby://localhost/;shutdown=true";
		} catch (Exception ex) {
			System.err.println("Error at DataAccessClass.shutdownNetworkServer: " + ex);
		}
	}


// This method returns a two dimensional String array containing requested data
	
	public String[][] retrieveData(String argSQL) throws ClassNotFoundException, 
	     InstantiationException, IllegalAccessException, SQLException {

		String[][] strData = null;

		try {
			Connection con = null;
			Statement stmt = null;
			ResultSet rst = null;
			ResultSetMetaData rsmd = null;
	
			int intRows = 0;
			int intColumns = 0;

			ConnectToICRJ conTo = new ConnectToICRJ();
			con = conTo.getConnection(strDataBase);
			// The result set must be scrollable, because the row count below is found by jumping
			// to the last row and back.
			stmt = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
			                           ResultSet.CONCUR_READ_ONLY);
			rst = stmt.executeQuery(argSQL);
			rsmd = rst.getMetaData();
			// last() followed by getRow() gives the number of rows. An empty result gives 0, which
			// makes a zero-row array and skips the loop.
			rst.last();
			intRows = rst.getRow();
			intColumns = rsmd.getColumnCount();
			strData = new String[intRows][intColumns];
			// The cursor goes back to the first row before reading, so row iRows of the array
			// matches the cursor position.
			rst.first();			
									
			for (int iRows = 0; iRows <= intRows -1; iRows++) { // Rows in set
	            for (int iCols = 0; iCols <= intColumns -1; iCols++) { // Columns
	            	
	            	// Converts each column by its database type name
	            	switch(rsmd.getColumnTypeName(iCols + 1)) {
	                
	            	case "INTEGER" : strData[iRows][iCols] = 
	                     String.valueOf(rst.getInt(iCols + 1));
	                    break;
	                case "VARCHAR" : strData[iRows][iCols] = 
	                	 rst.getString(iCols + 1);
	                    break;
	                case "DATE" : strData[iRows][iCols] = 
	                	 String.valueOf(rst.getDate(iCols + 1));
	                    break;
	                case "TIME" : strData[iRows][iCols] = 
	                	 String.valueOf(rst.getTime(iCols + 1));
	                    break;
	                case "BOOLEAN" : strData[iRows][iCols] =
	                     String.valueOf(rst.getBoolean(iCols + 1));
	                    break;
	                case "LONG VARCHAR" : strData[iRows][iCols] =
	                     rst.getString(iCols + 1);
	                    break;
	                case "COUNTER" : strData[iRows][iCols] = 
	                	 String.valueOf(rst.getInt(iCols + 1)); 
	                    break;
	                case "TIMESTAMP" :
	                case "DATETIME" : strData[iRows][iCols] = 
	                	 String.valueOf(rst.getDate(iCols + 1)); 
	                    break;
	                case "LONGCHAR" :
	                	try {
	                	// If the cast or read fails, this cell stays null and only a message is
	                	// printed.
	                	strData[iRows][iCols] = (String)rst.getObject(iCols + 1);
	                	} catch (Exception ex) {
	                		System.err.println("Error reading LONGCHAR at row: " + iRows);
	                	}
	                	break;
	                case "BIT" :
	                	try {
	                		boolean bln = (boolean)rst.getObject(iCols + 1);
	                		strData[iRows][iCols] = String.valueOf(bln);
	                	} catch (Exception ex) {
	                		System.err.println("Error reading BIT at row: " + iRows);
	                	}
	                	break;
	                // An unlisted type stores this fixed text in place of the value, so callers
	                // can receive it as data.
	                default: strData[iRows][iCols] = 
	                	"Database data-type not yet supported"; break;
	            	} // end of switch
	            } // end for (iCols = 0;...)
	            // Moves to the next row only after every column of the current row has been read.
	            rst.next();
	        } // end for (iRows = ...)
	       if (stmt != null) stmt.close();
	       if (con != null) con.close();
	
		} catch (Exception ex) {
			// Any failure is printed and passed on, so no caller gets null or a partly filled array.
			System.err.println("Error at DataAccessClass.retrieveData: " + ex);
			throw ex;
		}
        return strData;
	}		
		
// Runs a query and returns a ResultSet
		
	public ResultSet getResultSet(String argSQL) throws ClassNotFoundException, 
	     InstantiationException, IllegalAccessException, SQLException {
		
		Connection con = null;
		Statement stmt = null;
		ResultSet rst = null;
		
		ConnectToICRJ conTo = new ConnectToICRJ();
		con = conTo.getConnection(strDataBase);
		stmt = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
		                           ResultSet.CONCUR_READ_ONLY);
		rst = stmt.executeQuery(argSQL);
		
		// The returned result set depends on the statement and connection, which are left open
		// here.
		return rst;
	}

// Method to return data in a format to populate a combolist.
// Takes the first column of the dataset returned by the retrieveData
// method above.		
		
	public String[] retrieveComboList(String argSQL) throws ClassNotFoundException,
	      InstantiationException, IllegalAccessException, SQLException {

		String[][] strList = retrieveData(argSQL);
		int intListLength = strList.length;
		// An empty result gives zero rows and zero columns.
		int intListColLen = intListLength == 0 ? 0 : strList[0].length;
		System.out.println("Rows = " + intListLength + "; Columns = " + intListColLen);
		String[] strComboList = new String[intListLength];
		
		for (int i = 0; i <= intListLength - 1; i++) {
			strComboList[i] = strList[i][0];
		}	
		return strComboList;
	}
	
// Overloaded Method to allow dataset concatenation in combolist	
// Concatenates the non-id columns of each row into one combolist item and
// stores the id column values in the combolist index.
	
	public String[] retrieveComboList(String argSQL, int argIdCol, boolean argSeparator)
	     throws ClassNotFoundException, InstantiationException, IllegalAccessException,
	     SQLException {
		
		String[][] strList = retrieveData(argSQL);
		int intListLength = strList.length;
		int intListColLen = intListLength == 0 ? 0 : strList[0].length;
		System.out.println("Rows = " + intListLength + "; Columns = " + intListColLen);
		String[] strComboList = new String[intListLength];
		// Each call replaces the index array, so getComboListIndex always refers to the latest
		// call to this method.
		prpComboListIndex = new String[intListLength];
		// This row buffer is reused for every row. The id column slot is never written, and
		// condenseToComboListItem skips it anyway.
		String[] condenseTempArray = new String[intListColLen]; // Temp array for row information holding columns
		
		// Iterate through the dataset adding the information to the relevant array 
		// element
		
        for (int iRows = 0; iRows <= intListLength -1; iRows++) { 
        	for (int iCols = 0; iCols <= intListColLen -1; iCols++) {
				if (iCols == argIdCol) {
				   prpComboListIndex[iRows] = strList[iRows][iCols];
				} else {
				   condenseTempArray[iCols] = strList[iRows][iCols];
				}
			    // The item is built only after the last column of the row has been read. For the
			    // row {"7","Wilhelm","Baynes"} with argIdCol 0, the index gets "7" and the item
			    // becomes "Wilhelm, Baynes".
			    if (iCols == intListColLen -1) {
			    	strComboList[iRows] = condenseToComboListItem(
			    			condenseTempArray, argIdCol, argSeparator);
		       }		
	      } // end inner for
	     } // end outer for
	  return strComboList;
	 }
	
	// This private method returns a row of data as one string by condensing each 
	// array element in the row of data.
	
	private String condenseToComboListItem(String[] argRowCols, int argIdCol, 
	                                       boolean argSeparator) {
		String strCondensedRow = "";

		// With a separator, ", " goes after every column except the last array column. Without
		// one, every value is followed by a space, so "Wilhelm Baynes " keeps a trailing space.
		for (int iCols = 0; iCols <= argRowCols.length - 1; iCols++) {
			if (iCols != argIdCol) {
				strCondensedRow += argRowCols[iCols];
				if (argSeparator) {
					if (iCols != argRowCols.length - 1) strCondensedRow += ", ";
				} else {
					strCondensedRow += " ";
				}
			}
		}
		return strCondensedRow;
	}
	
	// This public method returns the Combolist Index array
	
	public String[] getComboListIndex() {
		// This returns the stored array itself and not a copy, so caller changes show up here.
		String[] strComboBoxListIndex = prpComboListIndex;
		return strComboBoxListIndex;
	}
	
	// This public method returns the Id column from the combolist Index based on
	// the index position (index position = selected row).  Index array is passed as an
	// argument.	
	
	public String getIdFromComboIndex(int argIndexPosition, String[] argIndexArray) {
		// Returns "" when the position is outside the array.
		String strIdValue = "";
		
		for (int i = 0; i <= argIndexArray.length - 1; i++) {
			if (i == argIndexPosition) {
				strIdValue = argIndexArray[i];
				break;
			}
		}
		return strIdValue;
	}
	
	// This public method returns the the index position from the combolist.  This
	// will be the position in the array of the ID value for that line.  Combolist
	// Index array is passed as an argument.	
	
	public int getComboIndexFromId(int argId, String[] argComboIndex) {
		// Returns -1 when the id is absent. The match is on text, so "07" would not match 7.
		int intIndexPosition = -1;
		
		for (int i = 0; i <= argComboIndex.length - 1; i++) {
			if ((String.valueOf(argId)).equals(argComboIndex[i])) {
				intIndexPosition = i;
				break;
			}
		}
		return intIndexPosition;
	}
	
// This method runs updates, deletions and commands that do not strictly return
// data
		
	public void runSQL(String argSQL) throws ClassNotFoundException, 
	     InstantiationException, IllegalAccessException, SQLException {

		Connection con = null;
		Statement stmt = null;
		
		ConnectToICRJ conTo = new ConnectToICRJ();
		con = conTo.getConnection(strDataBase);
		stmt = con.createStatement();
	    try {
	       // A failed update is reported by message and dialog and is not thrown. The "SQL
	       // Executed" line is printed either way.
	       stmt.executeUpdate(argSQL);
	    } catch (Exception ex) {
	    	System.err.println(ex.getMessage());
	    	JOptionPane.showMessageDialog(null, "Sorry  - there was a problem with the last database operation.  \n" +
	                "If you were attempting to save this may not have been successful.", 
	                "Database Error", JOptionPane.ERROR_MESSAGE);
	    }

	    System.out.println("SQL Executed: \n" + argSQL + "\n");
	    if (stmt != null) stmt.close();
	    if (con != null) con.close();
	}		
	
// Doubles single quotes so a value can sit inside a quoted SQL literal
	
	private String escapeSql(String argValue) {
		// Doubles each quote, so "it's" becomes "it''s" and the value cannot end the literal
		// early.
		return argValue == null ? null : argValue.replace("'", "''");
	}
	
// Method to get the translator_id when a translator name is passed 
// in as an argument	
	
	public int getTranslatorId(String argSurname, String argFirstName) 
	       throws ClassNotFoundException, InstantiationException, IllegalAccessException,
	       SQLException {
		
		int intTranslatorId = 0;
		String[][] strTranslatorId = new String[1][1];
		
		// The closing quote before AND separates the tokens, so the missing space still gives
		// valid SQL.
		String strSQL = "SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS WHERE SURNAME = " +
	                     "'" + escapeSql(argSurname) + "'AND FIRST_NAME = '" + escapeSql(argFirstName) + "'";
		strTranslatorId = retrieveData(strSQL);
		// Only the first row is used. An empty result throws ArrayIndexOutOfBoundsException, and a
		// non-numeric value throws NumberFormatException.
		intTranslatorId = Integer.parseInt(strTranslatorId[0][0]);		             
		
		
		return intTranslatorId;
	} // *********  END GET TRANSLATOR ID METHOD  *****************	
	
// Method to get the line_id when a line_position and hexagram no. is passed
// in as an argument
	
	public int getLineId(int argHexagramNo, int argLineNo) 
	       throws ClassNotFoundException, InstantiationException, IllegalAccessException,
	       SQLException {
		
		int intLineId = 0;
		String[][] strLineId = new String[1][1];
		
		// Both values are ints, so they go in without quotes.
		String strSQL = "SELECT LINE_ID_PK FROM TBL_LINES WHERE " +
		                "HEXAGRAM_ID_FK = " + argHexagramNo + " AND LINE_POSITION = " + 
		                argLineNo;
		strLineId = retrieveData(strSQL);
		intLineId = Integer.parseInt(strLineId[0][0]);		             
		
		return intLineId;
	} // *********  END GET LINE ID METHOD  *****************
	
// This method runs a query against the database and then prints all results
// to console	
		
	public void queryDatabase(String argSQL) throws ClassNotFoundException, 
			InstantiationException, IllegalAccessException, SQLException {
		
		String[][] strQuery = retrieveData(argSQL);
		for (int iRows = 0; iRows <= strQuery.length -1; iRows++) {
			// The width of the first row is used for every row.
			for (int iCols = 0; iCols <= strQuery[0].length -1; iCols++) {
				System.out.println(strQuery[iRows][iCols]);
			}
			System.out.println("********");
		}			
	}

} // ************   END OF CLASS   ******************
