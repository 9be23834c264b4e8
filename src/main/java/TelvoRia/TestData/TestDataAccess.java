package TelvoRia.TestData;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Test harness that starts a local Derby network server, connects through the client driver and
 * prints query results.
 */
public class TestDataAccess
{
	Connection con;

	private TestDataAccess()
	{
		try
		{
			Class.forName("org.apache.derby.jdbc.ClientDriver");

			/*****
			 * Starts the Server Mode of the Apache Derby Database
			 */
			NetworkServerControl nsc = new NetworkServerControl();
			// The server is started before connecting because the client URL reaches the database
			// over localhost.
			nsc.start(new PrintWriter(System.out, true));

			// getConnection returns null rather than throwing on SQL errors, so con may be null
			// here.
			con = getConnection();
		}
		catch (Exception ex)
		{
			System.err.println("Error at TestDataAccess <init> " + ex);
		}
	}//End of Constructor

	private Connection getConnection() throws ClassNotFoundException
	{
		Connection con = null;

		try
		{
			con = DriverManager.getConnection("jdbc:derby://localhost/c:/Resonance Journal/TelvoRia");
		}
		catch (SQLException ex)
		{
			// SQLState XJ015 is Derby's code for a system shutdown, so it is reported as a
			// message, not an error.
			if (ex.getSQLState().equals("XJ015"))
			{
				System.out.println("Database Shutdown");
			}
			else
			{
				System.err.println("Error at TestDataAccess.getConnection: " + ex);
			}
		}
		return con;
	}

	private String[][] getData(String strSql)
	{
		String[][] strData = null;

		try
		{
			// A scrollable result set is needed for last() and first(), which count the rows
			// before the array is filled.
			Statement stmt = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rst =	stmt.executeQuery(strSql);

			//Create an object to determine the number of columns and rows that this recordset contains
			ResultSetMetaData rsmd = rst.getMetaData();
			rst.last();

			//Get the number of columns
			int intColumns = rsmd.getColumnCount();
			// After last(), getRow() is the row count; an empty result gives 0 and a zero-row
			// array.
			int intRows = rst.getRow();

			strData = new String[intRows][intColumns];

			//Get the data from the database
			//Return to the first row
			rst.first();

			//Loop through the rows
			for (int iRows = 0; iRows <= intRows - 1; iRows++)
			{
				for (int iCols = 0; iCols <= intColumns - 1; iCols++)
				{
					// JDBC columns are 1-based, hence iCols + 1. Types not listed store a
					// placeholder string.
					switch(rsmd.getColumnTypeName(iCols + 1))
					{
					case "INTEGER":
						strData[iRows][iCols] = String.valueOf(rst.getInt(iCols + 1));
						break;

					case "VARCHAR":
						// getString gives null for SQL NULL, while getInt and getBoolean turn NULL
						// into 0 and false.
						strData[iRows][iCols] = rst.getString(iCols + 1);
						break;

					case "DATE":
						strData[iRows][iCols] = String.valueOf(rst.getDate(iCols + 1));
						break;

					case "TIME":
						strData[iRows][iCols] = String.valueOf(rst.getTime(iCols + 1));
						break;

					case "BOOLEAN":
						strData[iRows][iCols] = String.valueOf(rst.getBoolean(iCols + 1));
						break;

					case "LONG VARCHAR":
						strData[iRows][iCols] = rst.getString(iCols + 1);
						break;

					default:
						strData[iRows][iCols] = "Database data-type not yet supported";
						break;
					}
				}
				// The loop count, not the return value of next(), ends the iteration.
				rst.next();
			}

			//Clear the resources of the declared objects
			if (rst != null) rst.close();
			if (stmt != null) stmt.close();

		}
		catch (Exception ex)
		{
			System.err.println("Error at TestDataAccess.getData: " + ex);
		}

		// Returns null if the query or the connection failed.
		return strData;
	}//End of getData

	public void queryDatabase(String strSql) throws ClassNotFoundException,
	InstantiationException, IllegalAccessException, SQLException
	{
		//Get the database query and assign to an object
		String[][] strQuery = getData(strSql);

		//Write out that data from the object to test the data has been returned correctly
		for (int iRows = 0; iRows <= strQuery.length - 1; iRows++)
		{
			// Column count comes from row 0, which is only read when at least one row exists.
			for (int iCols = 0; iCols <= strQuery[0].length - 1; iCols++)
			{
				System.out.println(strQuery[iRows][iCols]);
			}
			System.out.println("********");
		}
	}

	public void closeConnection()
	{
		try
		{
			con.close();
			con = null;
		}
		catch (Exception ex)
		{
			System.err.println("Error at TestDataAccess.closeConnection: " + ex);
		}
	}

	//Main method
	public static void main(String[] args) throws Exception
	{
		//Open a new connection to the Database Server
		TestDataAccess tda = new TestDataAccess();

		tda.getData("SELECT * FROM TBL_ENTRIES WHERE ENTRY_TYPE_FK LIKE 'General Journal Entry'");
		tda.queryDatabase("SELECT * FROM TBL_ENTRIES WHERE ENTRY_TYPE_FK LIKE 'General Journal Entry'");


		//Close the connection to the database
		tda.closeConnection();
	}

}//End of TestClass TestDataAccess
