/*
 * Turns on Derby's built-in authentication for the journal's database through the running
 * journal's connection, defining the user user3 with the password right. It then shuts the
 * database down and checks that DbConnection refuses the wrong password, flagging blnFailedLogin,
 * and connects with the right one.
 */
package MainScreen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import TelvoRia.DbConnection;

import java.sql.CallableStatement;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * The login job: with Derby authentication on, the journal's connection is refused for a wrong
 * password, which DbConnection reports through blnFailedLogin, and opens for the right one.
 */
class LoginTest {

	@Test
	void wrongPasswordIsRefusedAndTheRightOneConnects() throws Exception {
		MainScreenGui gui = JournalTestSupport.startJournal();
		// The properties are stored in the database itself through the journal's open connection.
		CallableStatement cs = gui.getDbConnection().prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)");
		String[][] strProperties = {{"derby.authentication.provider", "BUILTIN"},
				{"derby.connection.requireAuthentication", "true"}, {"derby.user.user3", "right"}};
		for (String[] strProperty : strProperties) {
			cs.setString(1, strProperty[0]);
			cs.setString(2, strProperty[1]);
			cs.execute();
		}
		try {
			// The shutdown connection gives user3 and right, the credentials just defined; a
			// shutdown always ends in an SQLException.
			DriverManager.getConnection("jdbc:derby://localhost/TelvoRia;shutdown=true", "user3", "right");
		} catch (SQLException ex) {
			// 08006: the database was shut down, and boots again with authentication on
		}

		gui.setPassword("wrong");
		// DbConnection gives null for the wrong password rather than throwing.
		assertNull(new DbConnection(gui).getConnection());
		assertTrue(gui.blnFailedLogin);

		// Cleared first, so the final assertion reflects only the second attempt.
		gui.blnFailedLogin = false;
		gui.setPassword("right");
		assertNotNull(new DbConnection(gui).getConnection());
		assertFalse(gui.blnFailedLogin);
	}
}
