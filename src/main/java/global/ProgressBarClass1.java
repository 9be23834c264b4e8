package global;

import MainScreen.MainScreenGui;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * 
 * This is a progress bar which uses an indeterminate progress bar. It
 * is used when a long-running process is hit.
 */
public class ProgressBarClass1 extends JDialog implements Runnable {
    /*
     * The progress bar
     */
    JProgressBar pbar;
    MainScreenGui gui;
    String strTitle;
    
    /**************************************************************************/
    /**
     * Constructor
     * @param argIn
     * @param argTitle 
     */
    public ProgressBarClass1(MainScreenGui argIn, String argTitle){
       // The constructor only stores the owner screen and title. Nothing is built or shown until
       // run() is called.
       this.gui = argIn;
        this.strTitle = argTitle;
    }
    
    @Override
    public void run(){
        
        /*
         * Set title, position and size of dialog box.
         */
        setTitle(strTitle);
        // Positioned relative to the main screen, but the dialog was created without an owner, so
        // it is not owned by that window.
        setLocationRelativeTo(gui);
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
        this.setAlwaysOnTop(true);
    }
}
