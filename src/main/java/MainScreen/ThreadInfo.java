/*
 * Shows a window that logs messages, each stamped with the time, the calling thread's name and
 * whether that thread is the Swing event dispatch thread. The constructor builds the window
 * hidden, so a caller must call setVisible(true) itself, as main does. setMessageText appends to
 * the text pane, and the two buttons either add blank lines or empty the log.
 */
package MainScreen;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.LocalTime;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class ThreadInfo extends JFrame implements ActionListener {
    
    JTextPane jTxt;
    JPanel jp;
    JButton jbClear;
    JButton jbCarraigeReturn;
    
    /**
     * Closing this frame ends the whole JVM because of EXIT_ON_CLOSE, not only this window.
     */
    public ThreadInfo() {
        setTitle("Thread Info");
        try {
            setSize( 600, 550 );
            setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
            jp = createContentPane();
            setContentPane(jp);
            setLocationRelativeTo(null);
            setVisible(false);
        }
        catch ( Exception ex ) {
            System.err.println("Error in ThreadInfo constructor: " + ex);
        }
    }

    /**
     * The text pane spans both grid columns in row 0, with the two buttons side by side in row 1.
     * The finally block returns the panel even if a step throws, so a partly built panel can come
     * back.
     */
    public JPanel createContentPane() {
        JPanel jp = new JPanel();
        try {
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints gc = new GridBagConstraints();
            jp.setLayout(gb);
            // row 0
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridwidth = 2;
            jTxt = new JTextPane();
            jTxt.setEditable(false);
            JScrollPane jScr = new JScrollPane( jTxt, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            jScr.setPreferredSize(new Dimension (580,460));
            jp.add(jScr,gc);
            // row 1
            gc.gridx = 0;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.insets = new Insets ( 5, 0, 0, 5 );
            jbCarraigeReturn = new JButton("Carraige Return");
            jbCarraigeReturn.addActionListener(this);
            jp.add(jbCarraigeReturn,gc);
            gc.gridx = 1;
            jbClear = new JButton("Clear");
            jbClear.addActionListener(this);
            jp.add(jbClear,gc);
        }
        catch ( Exception ex ) {
            System.err.println("Error at ThreadInfo.createContentPane: " + ex);
        }
        finally {
            return jp;
        }
    }
    
    public void setMessageText (String strMessage) {
        try {
            // The whole text is read and rewritten on each call, producing an entry such as a
            // newline, then "10:15:30.123 main; EDT: false: "msg"".
            jTxt.setText(jTxt.getText()+"\n" + LocalTime.now() + " " + Thread.currentThread().getName() +
                                "; EDT: " + SwingUtilities.isEventDispatchThread() + ": \""  + strMessage + "\"");  
        }
        catch ( Exception ex ) {
            System.err.println("Error at  ThreadInfo.setMessageText: " + ex);
        }
    }
    
    @Override
    public void actionPerformed ( ActionEvent ae ) {
        // Buttons are told apart by comparing the event source by identity.
        if ( ae.getSource() == jbClear )
            jTxt.setText("");
        else if ( ae.getSource() == jbCarraigeReturn )
            jTxt.setText(jTxt.getText()+"\n\n");
    }
    
    public static void main (String[] strArgs) {
        // Building the frame on the event thread means the first logged message reports EDT: true.
        SwingUtilities.invokeLater( new Runnable() { 
            public void run() {
                ThreadInfo ti = new ThreadInfo();
                ti.setMessageText("Hello World!");
                ti.setVisible(true);
            }
        });
    }
}
