/*
 * Holds one DbConnection, which is null until setDbCon is called.
 */
package TelvoRia;

public class DbConnectionWrapper {
    
    DbConnection dbCon; 
    
    public void setDbCon(DbConnection dbConIn){
        dbCon = dbConIn;
    }
    
    public DbConnection getDbConnection(){
        return dbCon;
    }
}
