package TelvoRia.TestData;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.derby.drda.NetworkServerControl;

/***
 * Turns on built-in authentication for the journal database. The network server is
 * started here so that the database can be reached through a network connection.
 */
public class PasswordProtect {
	Connection myCon;						// Connection object
	String strConnectionPath = "jdbc:derby://localhost/TelvoRia";
	NetworkServerControl nsc; 
	ResultSet rs; 							// ResultSet object
	PreparedStatement pStat;				// PreparedStatement object
	Statement stmt; 

	public PasswordProtect(){
		// create a new connection
		try {
			// start the network server to allow connections over the network
			nsc = new NetworkServerControl();	
			PrintWriter pw = new PrintWriter(System.out, true);
			// The server has to be running before connecting, because the URL goes over the
			// network through the client driver rather than opening the database files directly.
			nsc.start(pw);			
			// start returns before the server is listening, so wait up to 10 seconds until it
			// answers a ping
			for (int i = 0; i < 50; i++) {
				try {
					nsc.ping();
					break;
				} catch (Exception e) {
					Thread.sleep(200);
				}
			}
			myCon = getConnection(strConnectionPath);
		}

		catch(Exception ex){
			// If construction fails, myCon stays null and protectDatabase ends in its own catch.
			System.err.println(ex.getMessage());
		}
	}

	// get a connection
	private Connection getConnection(String strURL){
		Connection con = null;
		try{
			// load the JDBC driver (this one for derby)
			Class.forName( "org.apache.derby.jdbc.ClientDriver" );
			try {
				// connect to the database
				con = DriverManager.getConnection( strURL );
			} catch(SQLException ex) {
				// Database has been shutdown gracefully
				if ( ex.getSQLState().equals("XJ015") ){
					System.out.println("Database Shutdown");
				}
				// Some other SQL problem
				else{
					System.err.println("Error at getConnection: " + ex);
				}
			}
		}
		catch(Exception ex){
			System.err.println(ex.getMessage());
		}
		// Null when the driver can't be loaded or the connect fails; the reason is only printed.
		return con;
	}
	
	/**
	 * Sets the database properties that switch on built-in authentication,
	 * then creates the 'admin' user.
	 */
	private void protectDatabase(){
		try{
			// One statement is reused for both properties. The provider is set first, so that once
			// authentication is required there is already a user store to check against.
			CallableStatement cs = myCon.prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)" );
			cs.setString(1, "derby.authentication.provider");
			cs.setString(2, "BUILTIN");
			cs.execute();
			// from now on connections have to be authenticated
			cs.setString(1, "derby.connection.requireAuthentication");
			cs.setString(2, "true");
			cs.execute(); 
			// The user is created on the same connection, which was opened before authentication
			// was required.
			createNewUser("admin", "ADMIN_PASSWORD_PLACEHOLDER"); 
			cs.close();
		}
		catch (Exception ex){
			System.err.println("Error at protectDatabase: " + ex);
		}
	}
	/**
	 * Creates a new user by setting the database property derby.user.* to the given password.
	 * @param strUserName
	 * @param strPassword
	 */
	public void createNewUser(String strUserName, String strPassword){
		try{
			CallableStatement cs = myCon.prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)" );
			// Each user becomes a property named derby.user plus the name, so "admin" gives
			// derby.user.admin. Calling again with the same name replaces the password.
			cs.setString(1, "derby.user." + strUserName);
			cs.setString(2, strPassword);
			cs.execute();
			cs.close();
		}
		catch (Exception ex){
			System.err.println("Error at createNewUser: " + ex);
		}
	}
	public static void main(String[] strArgs){
		// for development, doesn't need to be run at any other time
		try{
			PasswordProtect pp = new PasswordProtect();
			pp.protectDatabase();			// run database protect method
		}
		catch(Exception ex){
			System.err.println("Error at TelvoRia.TestData.PassWordProtect: " + ex);
		}
	}
}
