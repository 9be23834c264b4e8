package TelvoRia.TestData;

import TelvoRia.DbConnection;

import java.io.File;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Development helper that starts a network server in this JVM and runs maintenance and test-data
 * jobs over one connection. closeDatabase stops that server again.
 */
public class PopulateTestData {
	//Declarations
	Connection dbCon = null;
	NetworkServerControl nsc = null;
	int[] intLineValue = new int[6];
	final int HEADS = 3;
	final int TAILS = 2;

	//constructor
	public PopulateTestData() throws Exception{
		//This creates an instance of the enclosed network server
		//in the same JVM as the application and starts it
		nsc = new NetworkServerControl();
		//makes the server write its console output to System.out
		nsc.start(new PrintWriter(System.out,true));
		DbConnection db = new DbConnection();
		dbCon = db.getConnection();
	}

	/***
	 * Runs an update statement against the database and shows an error dialog if it fails.
	 * @param argSQL
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws SQLException
	 */
	public void runSQL(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
		Statement stmt = null;
		stmt = dbCon.createStatement();
		try{
			// A failure is shown in a dialog rather than thrown, so callers that loop over
			// statements carry on with the next one. The statement is still logged below as
			// executed.
			stmt.executeUpdate(argSQL);
		}catch(Exception ex){
			System.err.println(ex.getMessage());
			JOptionPane.showMessageDialog(null, "Sorry  - there was a problem with the last database operation.\n\n  Error: - " + ex + "   \n\nIf you were attempting to save this may not have been successful.", "Database Error", JOptionPane.ERROR_MESSAGE);
		}
		System.out.println("SQL Executed: \n" + argSQL + "\n");
		if(stmt != null)
			try{stmt.close();}catch(Exception ex){}
	}

	/***
	 * This is a query method that returns none, one, or any number of
	 * rows and columns from the database. It takes a String parameter as SQL.
	 * The result of the query is returned as a two-dimensional String array
	 * laid out like the table of results.
	 * @param argSQL
	 * @return
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws SQLException
	 */
	public String[][] retrieveData(String argSQL)throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
		// Stays null if the query fails, so callers get null rather than an exception.
		String[][] strData = null;
		try{
			//reuseable variables for connection
			Statement stmt = null;
			//create a ResultSet
			ResultSet rst = null;				
			//method properties
			ResultSetMetaData rsmd = null;
			int intRows = 0;
			int intColumns = 0;
			//create the statement
			stmt = dbCon.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			//execute the SQL
			rst = stmt.executeQuery(argSQL);
			//call the ResultSetMetaData method
			rsmd = rst.getMetaData();
			//move to the last row to derive number of rows returned by query
			rst.last();
			// After last(), getRow gives the row count; with 3 rows the array is [3][columns]. An
			// empty result gives 0, so the loops don't run.
			intRows = rst.getRow();
			intColumns = rsmd.getColumnCount();
			//make an array to contain the data to be returned
			//this will be [intRows][intColumns] in size
			strData = new String[intRows][intColumns];
			//loop through the ResultSet and obtain the data
			rst.first();
			for(int iRows = 0; iRows <= intRows - 1; iRows++){
				for(int iCols = 0; iCols <= intColumns - 1; iCols++){
					// JDBC columns are 1-based, hence iCols + 1. A SQL NULL in an INTEGER column
					// becomes "0" because getInt returns 0, while DATE and TIME NULLs become
					// "null". Any type not listed gets the placeholder text instead of its value.
					switch(rsmd.getColumnTypeName(iCols + 1)){
						case "INTEGER":
							strData[iRows][iCols] = String.valueOf(rst.getInt(iCols+1));
							break;
						case "VARCHAR":
							strData[iRows][iCols] = rst.getString(iCols+1);
							break;
						case "DATE":
							strData[iRows][iCols] = String.valueOf(rst.getDate(iCols+1));
							break;
						case "TIME":
							strData[iRows][iCols] = String.valueOf(rst.getTime(iCols+1));
							break;
						case "BOOLEAN":
							strData[iRows][iCols] = String.valueOf(rst.getBoolean(iCols+1));
							break;
						case "LONG VARCHAR":
							strData[iRows][iCols] = rst.getString(iCols+1);
							break;
						default:
							strData[iRows][iCols] = "Database data-type not yet supported";
							break;
					}
				}
				// After the last row this moves past the end and returns false, which ends nothing
				// by itself; the row count bounds the loop.
				rst.next();
			}
			if(rst != null)rst.close();
			if(stmt != null)stmt.close();
		}catch(Exception ex){
			System.err.println("Error at DataAccessClass.retrieveData: " + ex);
		}
		return strData;
	}

	public void queryDatabase(String argSQL) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
		String[][] strQuery = retrieveData(argSQL);
		for(int iRows = 0; iRows <= strQuery.length - 1; iRows++){
			// Index 0 is only read inside the row loop, so an empty result never touches it.
			for(int iCols = 0; iCols <= strQuery[0].length - 1; iCols++){
				System.out.println(strQuery[iRows][iCols]);
			}
			System.out.println("********");
		}
	}
	/***
	 * Closes the connection and shuts down the network server,
	 * hence closes the database - NOT the application.
	 */
	public void closeDatabase(){
		// Close errors are ignored so the server shutdown still runs.
		try{dbCon.close();}catch(Exception ex){}
		try{nsc.shutdown();}catch(Exception ex){System.err.println("Error at closeDatabase: " + ex);}
	}
	/***
	 * Fills the tag tables with test data: numbered tags are added to TBL_TAGS
	 * and the first five are linked to every entry that isn't a glossary entry.
	 */
	private void createTestData(){
		try{
			int intEntryId = 0;
			Statement stmt = null;
			ResultSet rst = null;				
			stmt = dbCon.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// Without wildcards, NOT LIKE 'Glossary' acts as a plain inequality.
			rst = stmt.executeQuery("SELECT ENTRY_ID_PK FROM TBL_ENTRIES WHERE ENTRY_TYPE_FK NOT LIKE 'Glossary'");
			rst.last();
			int rowCount = rst.getRow();
			// The row count is taken once and the cursor is put back on the first row before the
			// loop reads it.
			rst.first();

			//first we clear JNK_ENTRY_TAGS table
			this.runSQL("DELETE FROM JNK_ENTRY_TAGS");

			//add 707 numbered tags
			for(int i = 1; i <= 707; i++){
				// Names run "tagY 1" to "tagY 707". The link loop only uses the first five, which
				// exist because they are inserted first.
				String strTagName = "tagY "+i;
				this.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('"+strTagName+"')");
			}


			// Each entry gets five links, so 40 entries give 200 rows.
			for(int i = 1; i <= rowCount; i++){
				intEntryId = rst.getInt(1);
				for (int c = 1; c <= 5; c++){
					String strTagName = "tagY "+c;
					this.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES ("+intEntryId+", '"+strTagName+"')");
				}
				rst.next();
			}

		}catch(Exception ex){
			System.err.println("Error at populateTestData.createTestData: "+ex);
		}
	}
	
	
	
	/***
	 * This method creates a directory to store *.del files and copies the data
	 * from each table in the database into those files. A reuseable callablestatement
	 * is run over a loop, with the table names pulled from the database by
	 * the method retrieveData()
	 * 
	 * This returns the boolean true if the export was successful.
	 * @return boolean
	 */
	public boolean exportDbTables(){
		boolean blnSuccess = false;
		try{
			//make a new directory for the temp files
			File f = new File("temp");
			f.mkdir();
			//a reuseable callablestatement to perform the export
			CallableStatement cs = dbCon.prepareCall("CALL SYSCS_UTIL.SYSCS_EXPORT_TABLE (null, ?, ?, null, null, null)");
			//get the table names
			String[][] strTables = retrieveData("SELECT SYS.SYSTABLES.TABLENAME FROM SYS.SYSTABLES WHERE TABLETYPE LIKE 'T'");
			for(int i = 0; i <= strTables.length - 1; i++){
				//set the parameters in callableStatement	
				String strTableName = strTables[i][0];
				cs.setString(1, strTableName);
				cs.setString(2, "temp/"+strTableName+".del");
				cs.execute();
			}
			cs.close();
			// True only if every table was exported. The first failure jumps to the catch, leaving
			// any files already written.
			blnSuccess = true;
		}catch(Exception ex){
			System.err.println("Error at populateTestDate.exportEntryTable: " + ex);
		}
		return blnSuccess;
	}
	
	
	
	/***
	 * Drops the foreign key and primary key constraints on the database tables,
	 * exports the table data, empties the tables and imports the data back in.
	 */
	public void migrateTableData(){
		try{
			String[][] strForeignKeyConstraints = this.retrieveData("SELECT SYS.SYSTABLES.TABLENAME, SYS.SYSCONSTRAINTS.CONSTRAINTNAME FROM SYS.SYSTABLES INNER JOIN SYS.SYSCONSTRAINTS ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID WHERE SYS.SYSTABLES.TABLETYPE LIKE 'T' AND SYS.SYSCONSTRAINTS.\"TYPE\" LIKE 'F'");
			// Foreign keys are dropped before primary keys, because a primary key still referenced
			// by a foreign key can't be dropped.
			for(int i = 0; i <= strForeignKeyConstraints.length - 1; i++){
				this.runSQL("ALTER TABLE "+strForeignKeyConstraints[i][0]+" DROP CONSTRAINT "+strForeignKeyConstraints[i][1]);
			}
			String[][] strPrimaryKeyConstraints = this.retrieveData("SELECT SYS.SYSTABLES.TABLENAME, SYS.SYSCONSTRAINTS.CONSTRAINTNAME FROM SYS.SYSTABLES INNER JOIN SYS.SYSCONSTRAINTS ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID WHERE SYS.SYSTABLES.TABLETYPE LIKE 'T' AND SYS.SYSCONSTRAINTS.\"TYPE\" LIKE 'P'");
			for(int i = 0; i <= strPrimaryKeyConstraints.length - 1; i++){
				this.runSQL("ALTER TABLE "+strPrimaryKeyConstraints[i][0]+" DROP CONSTRAINT "+strPrimaryKeyConstraints[i][1]);
			}
			// Tables are emptied only after a successful export, so no table is cleared without a
			// file to import from.
			if(exportDbTables()){
				String[][] strTables = retrieveData("SELECT SYS.SYSTABLES.TABLENAME FROM SYS.SYSTABLES WHERE SYS.SYSTABLES.TABLETYPE LIKE 'T'");
				for(int i = 0; i <= strTables.length - 1; i++){
					this.runSQL("DELETE FROM "+strTables[i][0]);
				}
				// The final 1 selects replace mode, in which existing rows are removed before the
				// file is loaded.
				CallableStatement cs = dbCon.prepareCall("CALL SYSCS_UTIL.SYSCS_IMPORT_TABLE (null, ?, ?, null, null, null, 1)");
				boolean blnImportFailed = false;
				//this assumes a matching export file exists for each table name
				for(int i = 0; i <= strTables.length - 1; i++){
					cs.setString(1, strTables[i][0]);
					cs.setString(2, "temp/"+strTables[i][0]+".del");
					try{
						cs.execute();
					}catch(SQLException ex){
						blnImportFailed = true;
						System.err.println("Error importing table " + strTables[i][0] + ": " + ex);
					}
				}
				cs.close();
				if(blnImportFailed){
					JOptionPane.showMessageDialog(null, "One or more tables could not be imported from the files in the temp directory", "Import Failed", JOptionPane.ERROR_MESSAGE);
				}
			}else{
				JOptionPane.showMessageDialog(null, "There was a problem exporting table data to external os files", "Export Failed", JOptionPane.ERROR_MESSAGE);
			}
		}catch(Exception ex){
			System.err.println("Error at populateTestDate.migrateTableData: " + ex);
		}
	}
	/***
	 * Exports the TBL_ENTRIES data with a query and imports it back into
	 * the listed columns of TBL_ENTRIES.
	 */
	public void importTryAgain(){
		try{
			File f = new File("temp");
			f.mkdir();
			// This writes to the same file name that exportDbTables uses for TBL_ENTRIES.
			CallableStatement cs = dbCon.prepareCall("CALL SYSCS_UTIL.SYSCS_EXPORT_QUERY ('SELECT ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN FROM TBL_ENTRIES', 'temp/TBL_ENTRIES.del', null, null, null)");
			cs.execute();
			cs.close();
			// The import names its columns, so columns not listed take their default or generated
			// values. Replace mode 1 removes the existing rows.
			CallableStatement cs1 = dbCon.prepareCall("CALL SYSCS_UTIL.SYSCS_IMPORT_DATA (NULL, 'TBL_ENTRIES', 'ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN',NULL, 'temp/TBL_ENTRIES.del',NULL, NULL, NULL,  1)");
			cs1.execute();
			cs1.close();
		}catch(Exception ex){
			System.err.println("Error at populateTestDate.importTryAgain: " + ex);
		}
	}
	
	/***
	 * Backs up the database into the directory 'backupdir'.
	 */
	public void backUpDatabase(){
		try{
			// The relative directory resolves against the server JVM's working directory, which is
			// this process here.
			CallableStatement cs = dbCon.prepareCall(" CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE('backupdir')");
			cs.execute();
			cs.close();
		}catch(Exception ex){
			System.err.println("Error at populateTestDate.exportEntryTable: " + ex);
		}
	}
	/***
	 * Run this method to compress the database
	 * @throws SQLException
	 */
	public void compressDatabase()throws SQLException{
		try{
			// Every table is in schema APP, and a new table has to be added to this list by hand.
			// A failure on any table skips the rest and shows the error dialog.
			CallableStatement cs = dbCon.prepareCall( "CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, ?)" );
			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_ENTRIES" );
			// A nonzero value selects sequential mode, which rebuilds the table and its indexes
			// one at a time, using less memory.
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_HYPERLINKS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_FORMATTING" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_TAGS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "JNK_ENTRY_TAGS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "JNK_READINGS_HEXAGRAMS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_TRANSLATORS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_HEXAGRAM_TRANSLATIONS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_LINE_TRANSLATIONS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_ENTRY_TYPE" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_IMAGES" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_HEXAGRAMS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_HEXAGRAM_TYPE" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_LINES" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_TRIGRAMS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_TRIGRAM_POSITIONS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_TRIGRAM_TRANSLATIONS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "JNK_HEXAGRAMS_TRIGRAMS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			cs.setString( 1, "APP" );  // user (schema)
			cs.setString( 2, "TBL_JOURNAL_SETTINGS" );
			cs.setShort( 3, (short) 1 );  // sequential mode
			cs.execute();

			JOptionPane.showMessageDialog(null, "Journal database compression complete", "Database Compression", JOptionPane.INFORMATION_MESSAGE);
		}catch(Exception ex){
			JOptionPane.showMessageDialog(null, "The compress database function encountered an error", "Error", JOptionPane.ERROR_MESSAGE);
			System.err.println("Error at populateTestDate.compressDatabase:: " + ex);
		}
	}
/***
 * Drops a constraint on the JNK_ENTRY_TAGS table and runs a CREATE INDEX statement.
 */
	public void recreateTableIndexes(){
		try{
			this.runSQL("ALTER TABLE JNK_ENTRY_TAGS DROP CONSTRAINT SQL141023125042560");
			this.runSQL("CREATE INDEX");
		}catch(Exception ex){
			System.err.println("");
		}
	}
	public static void main(String[] strArgs)throws Exception{
		//for development, doesn't need to be run at any other time
		PopulateTestData ptd = new PopulateTestData();
		ptd.importTryAgain();
	}

}
