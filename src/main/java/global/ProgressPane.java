/*
 * Shows a dialog with an indeterminate progress bar. Nothing is built in the constructor; all the
 * work happens in run(), so the object can be passed to a thread or an invoke call.
 */
package global;

import MainScreen.MainScreenGui;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Creates a dialog containing an indeterminate progress bar.
 */
public class ProgressPane extends JDialog implements Runnable {
    JProgressBar pBar;
    JPanel panProgressBar;
    MainScreenGui gui;
    
    public ProgressPane(MainScreenGui guiIn){
        this.gui = guiIn;
    }
    
    @Override
    public void run(){
        setSize(500, 500);
        setLocationRelativeTo(gui);
        panProgressBar = new JPanel();
        pBar = new JProgressBar();
        // The panel's default FlowLayout sizes the bar from its preferred size, overriding this
        // setSize.
        pBar.setSize(200, 10);
        pBar.setIndeterminate(true);
        panProgressBar.add(pBar);
        add(panProgressBar);
        setVisible(true);
    }
}
