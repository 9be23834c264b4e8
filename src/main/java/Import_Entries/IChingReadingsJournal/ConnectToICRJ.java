/*
 * Opens a JDBC connection from the full URL the caller passes in; any failure is printed to
 * standard error and gives null, so callers must check the result before use.
 */
package Import_Entries.IChingReadingsJournal;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a connection to the MS Access database of an I Ching Readings Journal through UCanAccess.
 */
public class ConnectToICRJ {

	/**
	 * Returns the connection, or null after printing the error.
	 */
	public Connection getConnection(String strUrl) {
		Connection con = null;
		try {
			con = DriverManager.getConnection(strUrl);
		} catch (Exception ex) {
			System.err.println("Error at ConnectToICRJ.getConnection: " + ex);
		}
		return con;
	}
}
