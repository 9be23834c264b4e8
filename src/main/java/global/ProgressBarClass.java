package global;

import TelvoRia.DbConnection;

import MainScreen.MainScreenGui;

import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.apache.derby.drda.NetworkServerControl;

/**
 * 
 * This is a progress bar which uses an indeterminate progress bar. It
 * is used when a long-running process is hit.
 */
public class ProgressBarClass extends JDialog {
    /*
     * The progress bar
     */
    JProgressBar pbar;
    
    /**************************************************************************/
    /**
     * Constructor
     * @param argIn
     * @param argTitle 
     */
    public ProgressBarClass(MainScreenGui argIn, String argTitle){
        /*
         * Set title, position and size of dialog box.
         */
        setTitle(argTitle);
        setLocationRelativeTo(argIn);
        setSize(250, 65);
        
        /*
         * Visuals
         */
        pbar = new JProgressBar();
        pbar.setIndeterminate(true);
        JPanel panProg = new JPanel();
        panProg.add(pbar);
        add(panProg);
        
        /*
         * Display the progress bar.
         */
        setVisible(true);
        // The dialog is not modal, so the constructor returns at once, and the caller must hide or
        // dispose it when the work ends. It is raised above other windows only after being shown.
        this.setAlwaysOnTop(true);
    }
    
    /**************************************************************************/
    /**
     * Main method for testing.
     * @param args 
     */
    public static void main(String[] args) {
        try{
            // Test harness: starts the Derby network server and a connection before building the
            // main screen, then shows the bar over it.
            NetworkServerControl nsc = new NetworkServerControl();
            nsc.start(new PrintWriter(System.out, true));
            DbConnection dbc = new DbConnection();
            MainScreenGui gui =  new MainScreenGui();
            ProgressBarClass pbc = new ProgressBarClass(gui, "Test prog bar!!!");
        } catch(Exception e){}
    }
}
