/*
 * Opens a JDBC connection to the Derby database. It first polls the Derby network server until a
 * ping succeeds, then connects with fixed user properties, adding the password that the main
 * screen holds when that password is non-empty. No failure reaches the caller; it comes back as a
 * null connection. The SQL state decides whether a shutdown is printed, a refused login is flagged
 * on the screen, or the error is printed.
 */
package TelvoRia;

import MainScreen.MainScreenGui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Opens connections to the journal's Derby database through the network server, as user user3.
 */
public class ConnectTo {

	public Connection getConnection(String strUrl) {
		// Without a screen no password is sent and a refused login cannot be flagged, so it is
		// only printed.
		return getConnection(strUrl, null);
	}

	/**
	 * Returns the connection, or null on failure. The journal's password, when one was given at
	 * login, goes with it; a refused password sets gui.blnFailedLogin.
	 */
	public Connection getConnection(String strUrl, MainScreenGui gui) {
		Connection con = null;
		try {
			waitForNetworkServer();
			Properties prp = new Properties();
			prp.setProperty("user", "user3");
			if (gui != null && gui.getPassword() != null && !gui.getPassword().isEmpty())
				prp.setProperty("password", gui.getPassword());
			con = DriverManager.getConnection(strUrl, prp);
		} catch (SQLException ex) {
			// Derby gives 08004 both for a refused login and for a missing database
			if (ex.getSQLState().equals("XJ015"))
				System.out.println("Database Shutdown");
			else if (ex.getSQLState().equals("08004") && ex.getMessage().contains("authentication") && gui != null)
				gui.blnFailedLogin = true;
			else
				System.err.println("Error at ConnectTo.getConnection: " + ex);
		} catch (Exception ex) {
			System.err.println("Error at ConnectTo.getConnection: " + ex);
		}
		return con;
	}

	/**
	 * The network server starts in the background, so it may not answer yet; waits up to 10 seconds.
	 */
	private void waitForNetworkServer() throws Exception {
		NetworkServerControl nsc = new NetworkServerControl();
		// After the last failed ping the method returns without throwing, so the connect attempt
		// still runs and reports its own error.
		for (int i = 0; i < 50; i++) {
			try {
				nsc.ping();
				return;
			} catch (Exception ex) {
				Thread.sleep(200);
			}
		}
	}
}
