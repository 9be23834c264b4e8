package net.dealingwithdata.dataaccess;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Small working replacement of outside code: data access to another installation's journal
 * database. Its members are written by the issue "Export entries to another installation".
 */
public class DataAccessClass {

	public DataAccessClass(String strDbPath) {
	}

	public void startNetworkServer() {
	}

	public void runSQL(String strSQL) throws SQLException {
		throw new SQLException("Not yet written: issue 'Export entries to another installation'");
	}

	public ResultSet getResultSet(String strSQL) throws SQLException {
		throw new SQLException("Not yet written: issue 'Export entries to another installation'");
	}
}
