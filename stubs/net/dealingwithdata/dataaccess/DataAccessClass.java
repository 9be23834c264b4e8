// Small working replacement of outside code (no registry serves this package): data access to
// another installation's journal database, used by Export Entries and MigrateJournalData.
package net.dealingwithdata.dataaccess;

import TelvoRia.ConnectTo;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Works on the Derby database at the given folder through the running network server, as user3.
 * The database is never created here, so a wrong folder fails. runSQL and getResultSet throw on
 * failure: the export counts on that to report it.
 */
public class DataAccessClass {

	String strConnection;
	Connection con;
	Statement stmtResult;

	public DataAccessClass(String strDbPath) {
		try {
			// an absolute path gives jdbc:derby://localhost//path/TelvoRia
			strConnection = "jdbc:derby://localhost/" + strDbPath.replace('\\', '/');
		} catch (Exception ex) {
			System.err.println("Error at DataAccessClass<init>: " + ex);
		}
	}

	/**
	 * The program has started the server already; it is started only when it does not answer.
	 */
	public void startNetworkServer() {
		try {
			NetworkServerControl nsc = new NetworkServerControl();
			try {
				nsc.ping();
			} catch (Exception exNotRunning) {
				nsc.start(new PrintWriter(System.out, true));
			}
		} catch (Exception ex) {
			System.err.println("Error at DataAccessClass.startNetworkServer: " + ex);
		}
	}

	/**
	 * Values may be passed as parameters (?).
	 */
	public void runSQL(String strSQL, Object... objParams) throws SQLException {
		try (PreparedStatement stmt = getConnection().prepareStatement(strSQL)) {
			for (int i = 0; i < objParams.length; i++) stmt.setObject(i + 1, objParams[i]);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			System.err.println("Error at DataAccessClass.runSQL: " + ex);
			throw ex;
		}
	}

	/**
	 * A scrollable result; its statement stays open until the next call.
	 */
	public ResultSet getResultSet(String strSQL) throws SQLException {
		try {
			if (stmtResult != null) stmtResult.close();
			stmtResult = getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			return stmtResult.executeQuery(strSQL);
		} catch (SQLException ex) {
			System.err.println("Error at DataAccessClass.getResultSet: " + ex);
			throw ex;
		}
	}

	/**
	 * Connects on first use, since the callers build this object before starting the server.
	 */
	private Connection getConnection() throws SQLException {
		if (con == null) {
			con = new ConnectTo().getConnection(strConnection);
			if (con == null) throw new SQLException("No journal database at " + strConnection);
			try (Statement stmt = con.createStatement()) {
				stmt.executeUpdate("SET SCHEMA APP");
			}
		}
		return con;
	}
}
