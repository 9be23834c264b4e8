/*
 * Opens a JDBC connection to the Derby network URL in strPath through ConnectTo and keeps it for
 * getConnection. Each constructor tries once and, on a null result, waits ten seconds and tries
 * again; the GUI constructor skips that retry after a failed login. A second null is logged to
 * standard error rather than thrown, so callers get an object whose connection may still be null.
 */
package TelvoRia;

import MainScreen.MainScreenGui;

import java.sql.Connection;

public class DbConnection {

    /**
     * Stays null when both attempts fail; getConnection passes that null on.
     */
    private Connection con;
    MainScreenGui gui;
    String strPath = "jdbc:derby://localhost/TelvoRia";

    public DbConnection(MainScreenGui guiIn) {

        try {

            gui = guiIn;
            ConnectTo conTo = new ConnectTo();
            con = conTo.getConnection(strPath, gui);

            // After a failed login no retry is made, and con is left as first returned.
            if (con == null && !gui.blnFailedLogin) {
                System.out.println("Db connection is null. Trying again to Connect ...");
                Thread.sleep(10000);
                con = conTo.getConnection(strPath, gui);
                if (con == null) {
                    System.out.println("DB Connection failed again.");
                    // Throwing here only jumps to the catch below, which logs, so the constructor
                    // still returns normally.
                    throw new Exception();
                }
            }
            System.out.println("DB Connection established successfully.");

        } catch (Exception ex) {
            System.err.println("Error at DbConnection.setConnection: " + ex);
        }
    }

    /**
     * The gui field is never assigned on this path, so ConnectTo receives null for the GUI.
     */
    public DbConnection() {

        try {
            ConnectTo conTo = new ConnectTo();
            con = conTo.getConnection(strPath, gui);

            if (con == null) {
                System.out.println("Db connection is null. Trying again to Connect ...");
                Thread.sleep(10000);
                con = conTo.getConnection(strPath, gui);
                if (con == null) {
                    System.out.println("DB Connection failed again.");
                    throw new Exception();
                }
            }
            System.out.println("DB Connection established successfully.");

        } catch (Exception ex) {
            System.err.println("Error at DbConnection.setConnection: " + ex);
        }
    }
    
    /**
     * Calls the ConnectTo overload that takes only the URL, with the same single retry.
     */
    public DbConnection(boolean blnClearDatabase) {

        try {

            ConnectTo conTo = new ConnectTo();
            con = conTo.getConnection(strPath);

            if (con == null) {
                System.out.println("Db connection is null. Trying again to Connect ...");
                Thread.sleep(10000);
                con = conTo.getConnection(strPath);
                if (con == null) {
                    System.out.println("DB Connection failed again.");
                    throw new Exception();
                }
            }
            System.out.println("DB Connection established successfully.");


        } catch (Exception ex) {
            System.err.println("Error at DbConnection.setConnection: " + ex);
        }
    }

    public Connection getConnection() {
        return con;
    }
}
