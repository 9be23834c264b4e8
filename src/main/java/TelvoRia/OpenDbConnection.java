package TelvoRia;

import MainScreen.MainScreenGui;

/**
 * Runs on its own thread to open the database connection and hand it to the wrapper.
 */
public class OpenDbConnection implements Runnable{
    DbConnection dbCon;
    DbConnectionWrapper dbcw;
    MainScreenGui gui;
    
    public OpenDbConnection(DbConnectionWrapper dbcwIn, MainScreenGui guiIn){
        // Send reference to wrapper so that can update it when connection has been made.  Also
        //gui for handling potential errors etc.
        dbcw = dbcwIn;
        gui = guiIn;
    }
    
    /**
     * Constructing DbConnection can block, so it runs on this thread. The wrapper gets the
     * connection only once construction returns.
     */
    @Override
    public void run() {
        dbCon = new DbConnection(gui);
        dbcw.setDbCon(dbCon);
    }
    
}
