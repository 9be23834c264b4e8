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

/**
 * Each instance starts its own Derby network server, and close() is what shuts it down.
 */
public class DBTesting {
    // This class tests whether connections and basic requests can be made
    // to a Derby DB
    
    Connection myCon;
    
    // Default connection path
    String strConnectionPath = "jdbc:derby://localhost/TelvoRia";
    NetworkServerControl nsc;
    ResultSet rs;
    PreparedStatement pStat;
    Statement stmt;
    
    
    public DBTesting(){
        // Constructor just attempts to connect to database connection.
        try{
            // Create and connect to networkServerControl locally
            nsc = new NetworkServerControl();
            PrintWriter pw = new PrintWriter(System.out, true);
            nsc.start(pw);
            // getConnection returns null instead of throwing, so myCon may be null. Later calls
            // then fail inside their own catch blocks.
            myCon = getConnection(strConnectionPath);
            
            
        }catch(Exception ex){
            System.err.println(ex.getMessage());
        }
    }

    public DBTesting(String strNewDB){
        // Constructor attempts to connect to the specified database connection
        try{
            // Create and connect to networkServerControl locally
            nsc = new NetworkServerControl();
            PrintWriter pw = new PrintWriter(System.out, true);
            nsc.start(pw);
            myCon = getConnection(strNewDB);
        }catch(Exception ex){
            System.err.println(ex.getMessage());
        } 
    }
    
    /**
     * agrSql holds the JDBC URL. Returns null when the driver is missing or the connection is
     * refused.
     */
    private Connection getConnection(String agrSql){
        // Declare Connection object
        Connection con = null;
        
        try{
            // Load driver for derby
            Class.forName("org.apache.derby.jdbc.ClientDriver");
            // Pass driver to connection
            String url = agrSql;
            
            String user = "user3";
            String pw = "<DB_PASSWORD>";
            
            try{                            
                con = DriverManager.getConnection(url, user, pw);    
            }catch(SQLException ex){
                // XJ015 is the SQLState Derby reports for a completed system shutdown, so it is
                // logged as a notice and not as an error.
                if(ex.getSQLState().equals("XJ015")){
                    System.out.println("Database Shutdown");
                    
                }else
                System.err.println("Error at ConnectTo.getConnection: " + ex);
            }
            
        } catch(Exception ex){
            System.err.println(ex.getMessage());
        }
        return con;
    }
    
    /**
     * The first failing close skips the rest. The server shutdown is reached only if every earlier
     * close succeeded.
     */
    public void close() throws Exception{
        // No exceptions will be thrown as we are closing and we need to be sure that everything 
        // is in fact closed down. 
        try{
            if (pStat != null)
                pStat.close();
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
            if (myCon != null)
                myCon.close();
            nsc.shutdown();
            
        }catch(Exception ex){
            System.err.println("DBTesting.close: " + ex);
        }
    }
    
    /**
     * Returns null if the query failed. Each call replaces the stmt and rs fields, so close() only
     * sees the latest ones.
     */
    public ResultSet getData(String strSQL){
        
        String[][] strData = null;
        try{
            setSchema();
            stmt = myCon.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = stmt.executeQuery(strSQL);
        }catch(Exception ex){
            System.err.println(ex.getCause());
        }
        return rs;
    }
    
    private void setSchema(){
        // Sets the default schema for the connection for the life of the
        // connection.
        try{
            Statement stmt2 = myCon.createStatement();
            // SET SCHEMA lasts for the connection's life. Repeating it on each getData call makes
            // unqualified table names resolve in APP.
            stmt2.executeUpdate("SET SCHEMA APP");
            stmt2.close();
            
        }catch(Exception ex){
            System.err.println("Error at DBTesting.setSchema: " + ex);
        }
    }
    
    public void createNewUser(String strUserName, String strPassword){
        // This method creates a new user in the database, with the supplied password.
        
        try{
            
            // The derby.user.<name> property takes effect for logins only when the database uses
            // Derby's built-in authentication.
            CallableStatement cs = myCon.prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)");
            cs.setString(1, "derby.user." + strUserName);
            // A call to this method is used to add an attribute to the specified database.  By passing in a field as a property, the 
            //NAME (named derby.user.userName) can be used to create a new logon and creates the new user.  The value of the attribute is
            //set as the password
            cs.setString(2, strPassword);
            // run callable statement.
            cs.execute();
            // Close the callable statement
            cs.close();
        } catch (Exception ex){
            System.err.println("Error at DBTesting.createNewUser: " + ex);
        }
    }
    
    /**
     * strType is bound as a parameter. It may carry the LIKE wildcards % and _, but it is never
     * parsed as SQL. Returns null on failure.
     */
    public ResultSet getQuickData(String strType){
        String strPrep = "";
        try{
            strPrep = "SELECT ENTRY_ID_PK, TITLE, ENTRY_TYPE_FK FROM TBL_ENTRIES WHERE ENTRY_TYPE_FK LIKE ?";
            //Create a Prepared Statement, and execute and retrieve return value as a ResultSet
            pStat = myCon.prepareStatement(strPrep);
            // Set search criteria to the entry type
            pStat.setString(1, strType);
            // Excecute query
            rs = pStat.executeQuery();
        }catch(Exception ex){
            System.err.println("DBTesting.getQuickData: " + ex);
        }
        return rs;
    }
    
    /**
     * Needs a scrollable ResultSet such as the one getData returns. On a forward-only set last()
     * throws and 0 is returned, and an empty set also gives 0. The cursor is left on the last row.
     */
    public int getRowCount(ResultSet rsIn){
        //Update return count
        int i = 0;
        try{
            rsIn.last();
            i = rsIn.getRow();
            
        } catch (Exception ex){
            System.err.println(ex.getMessage());
        }
        return i;
    }
    
    /**
     * If getData returns null, rs.next() throws, close() is skipped and the server keeps running.
     */
    public static void main(String[] strArgs){
        // Connect to a test DB, create a user, print the test data and close the connection
        try{
            DBTesting db = new DBTesting("jdbc:derby://localhost/c:/users/jdoe/documents/aaaa/a/Jdoe_DB1;");
            db.createNewUser("user4", "<NEW_USER_PASSWORD>");
        
            ResultSet rs = db.getData("SELECT ID_PK, TITLE FROM TBL_TEST");
        
            while(rs.next()){
                System.out.println("ID: " + rs.getInt("ID_PK") +"\nTITLE: "+ rs.getString("TITLE"));
            }
             System.out.println("\n\nClosing DB Objects ...\n");
            db.close();
            
        }catch(Exception ex){
            System.err.println(ex.getMessage());
        }
        
    }
}
