/*
 * Runs password protection end to end on one journal and its Derby server, in a fixed order,
 * because each step relies on the password the previous step left in force. First the protection
 * check box in Settings opens the set-password dialog, which type fills in before waiting for the
 * confirmation message. Then restart reboots the database, and the login dialog and direct
 * DriverManager logins are checked. Next come the two-page change-password dialog and a check that
 * only the new password works. Last, protection is turned off, which is read back from
 * start-up.xml and from the database property.
 */
package MainScreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import TelvoRia.DbConnection;

import global.PasswordProtectionClass;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

/**
 * Tools > Settings > Password: turning protection on sets Derby's user and start-up.xml, so that
 * the next start asks for the password and the database refuses any other; the password can be
 * changed, and protection turned off again.
 */
class PasswordProtectionTest {

	/**
	 * The network client URL of the journal's database; restart appends ";shutdown=true" to it to
	 * stop the database.
	 */
	static final String URL = "jdbc:derby://localhost/TelvoRia";

	@Test
	void protectionIsTurnedOnAskedForAtTheNextStartChangedAndTurnedOff() throws Exception {
		MainScreenGui gui = JournalTestSupport.startJournal();
		JDialog dlgSettings = ImportTest.openFromMenu(gui.msmBar.mItemSettings, "Journal Settings");
		AbstractButton chkProtect = JournalTestSupport.findButton(dlgSettings, "Enable/disable password protection.");

		JDialog dlgSet = JournalTestSupport.openDialog(chkProtect::doClick, "");
		// Two boxes are filled: the new password and its confirmation, both "secret".
		type(dlgSet, "secret", "secret");
		assertEquals("Your journal is now password protected!", ImportTest.lastMessage());
		// The flag is checked as raw text in the XML file in the working directory, not by parsing
		// it.
		assertTrue(Files.readString(Paths.get("start-up.xml")).contains("<passwordSet>true</passwordSet>"));

		// the next start: the database boots again, with authentication on
		restart(gui, "secret");
		// Building a PasswordProtectionClass on the journal is what raises the login dialog, so
		// openDialog runs the constructor and waits for the dialog titled "User Login:".
		JDialog dlgLogin = JournalTestSupport.openDialog(() -> new PasswordProtectionClass(gui), "User Login:");
		// Components are looked up and clicked on the event dispatch thread, as Swing requires.
		JournalTestSupport.onEdt(() -> {
			JPasswordField txfPassword = JournalTestSupport.findAll(dlgLogin, JPasswordField.class).get(0);
			// the box shows at its full size, not squeezed by a label that does not fit
			assertEquals(txfPassword.getPreferredSize(), txfPassword.getSize());
			txfPassword.setText("secret");
			JournalTestSupport.findButton(dlgLogin, "Submit").doClick();
		});
		// A connection made through the program's own DbConnection after the login must exist.
		assertNotNull(new DbConnection(gui).getConnection());
		// A wrong password for user3 is refused by the server itself with SQLState 08004, so
		// authentication is enforced beyond the dialog.
		assertEquals("08004", assertThrows(SQLException.class, () -> DriverManager.getConnection(URL, "user3", "guess")).getSQLState());

		// Changing the password takes two pages: the current password followed by Next, then the
		// new pair with OK.
		JDialog dlgChange = JournalTestSupport.openDialog(JournalTestSupport.findButton(dlgSettings, "Change password")::doClick, "");
		JournalTestSupport.onEdt(() -> {
			JournalTestSupport.findAll(dlgChange, JPasswordField.class).get(0).setText("secret");
			JournalTestSupport.findButton(dlgChange, "Next").doClick();
		});
		// The null leaves the first box of the second page as it is, and the new password is typed
		// into the next two boxes.
		type(dlgChange, null, "other", "other");
		assertEquals("Password changed successfully!", ImportTest.lastMessage());
		// The new password opens a connection, which is closed again, and the old one is refused,
		// so the change reached the database user.
		DriverManager.getConnection(URL, "user3", "other").close();
		assertThrows(SQLException.class, () -> DriverManager.getConnection(URL, "user3", "secret"));

		// turned off, the next boot asks for no password
		JournalTestSupport.answerNext(JOptionPane.OK_OPTION);
		// The second click on the same check box turns protection off, and the OK answer set up
		// just before is used for the prompt it raises.
		JournalTestSupport.onEdt(() -> chkProtect.doClick());
		assertTrue(Files.readString(Paths.get("start-up.xml")).contains("<passwordSet>false</passwordSet>"));
		// The query returns text, so the property is compared with the string "false".
		assertEquals("false", JournalTestSupport.query(gui, "VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.connection.requireAuthentication')")[0][0]);
	}

	/**
	 * Types the passwords into the boxes of a password dialog (a null skips a box), as keys would,
	 * and presses OK; the dialog's caller ends with a message.
	 */
	private static void type(JDialog dlg, String... strPasswords) throws Exception {
		// Remembers the message count so that the wait below can tell when the dialog's caller has
		// added its own message.
		int intMessages = JournalTestSupport.messages.size();
		JournalTestSupport.onEdt(() -> {
			List<JPasswordField> lstBoxes = JournalTestSupport.findAll(dlg, JPasswordField.class);
			for (int i = 0; i < strPasswords.length; i++) {
				if (strPasswords[i] == null) continue;
				lstBoxes.get(i).setText(strPasswords[i]);
				// setText fires no key events, so a KEY_RELEASED is sent to each box to let its
				// key listeners see the new text as if it had been typed.
				lstBoxes.get(i).dispatchEvent(new KeyEvent(lstBoxes.get(i), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
			}
			JournalTestSupport.findButton(dlg, "OK").doClick();
		});
		// the dialog's caller goes on after its modal wait ends, to its message
		for (int i = 0; i < 100 && JournalTestSupport.messages.size() == intMessages; i++)
			Thread.sleep(100);
	}

	/**
	 * Shuts the database down, as ending the program does, so that it boots again on the next
	 * connection, and gives the journal that connection.
	 */
	private static void restart(MainScreenGui gui, String strPassword) throws Exception {
		// A successful Derby shutdown is reported by throwing, so the exception is the expected
		// outcome and is swallowed.
		try {
			DriverManager.getConnection(URL + ";shutdown=true", "user3", strPassword);
		} catch (SQLException ex) {
			// 08006: the database was shut down
		}
		// This connection boots the database again, now with authentication required, and is
		// handed to the journal so that later queries go through it.
		gui.setDbConnection(DriverManager.getConnection(URL, "user3", strPassword));
	}
}
