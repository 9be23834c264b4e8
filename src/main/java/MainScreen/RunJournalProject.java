/*
 * Starts an embedded Derby network server, opens a database connection through DbConnection, then
 * builds the main window on the event dispatch thread and, on macOS, fixes its split pane divider
 * positions. main constructs a splash, runs the constructor on the main thread, and disposes the
 * splash only after the constructor returns. Every step is preceded by a modal dialog, so startup
 * waits for the user to dismiss each one. resetWindows applies the same divider layout three
 * times: once right away, then in two chained invokeLater passes on the event dispatch thread.
 */
package MainScreen;

import TelvoRia.DbConnection;

import java.io.PrintWriter;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.derby.drda.NetworkServerControl;

public class RunJournalProject {
 SplashScreen splash;
 /**
  * Server control created in the constructor; it stays referenced after startup, and a failed
  * start is only reported, not retried.
  */
 NetworkServerControl nsc;
 DbConnection dbCon;

    public RunJournalProject() {
        // Starts empty so the error report in the inner catch can still be built if DbConnection
        // throws before a status is set.
        String strStartUpDbError = "";
        try {
            JOptionPane.showMessageDialog(null, Thread.currentThread().getName() + ": RunJournalProject constuctor");
            System.out.println("Thread: " + Thread.currentThread().getName()
                    + " (" + SwingUtilities.isEventDispatchThread() + "):  RunJournalProject constuctor");
            JOptionPane.showMessageDialog(null, Thread.currentThread().getName() + ": RunJournalProject constuctor: "
                    + "Attempting to start network server ... 1");
            nsc = null;
            System.out.println("Attempting to start network server ... \n");
            JOptionPane.showMessageDialog(null, Thread.currentThread().getName() + ": RunJournalProject constuctor: "
                    + "Attempting to start network server ... 2");
            nsc = new NetworkServerControl();
            // The PrintWriter flushes on every println, so server output reaches standard out as
            // it is written.
            nsc.start(new PrintWriter(System.out, true));
            
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            JOptionPane.showMessageDialog(null, "Error at RunJournalProject.main: " + ex, "Error",  JOptionPane.ERROR_MESSAGE);   
        } finally {
            // Connection and GUI setup sit in finally, so they run whether or not the server start
            // threw.
            try {
                JOptionPane.showMessageDialog(null, Thread.currentThread().getName() + ": RunJournalProject constuctor: "
                        + "Attempting to create Database Connection ...              ... ");
                dbCon = new DbConnection();
                System.out.println("RunJournalProject: db connection object returned");
                // A null connection does not stop startup; the window is still opened, and only
                // the status text and a dialog record the failure.
                if (dbCon.getConnection() == null) {
                    strStartUpDbError = "Database Connection failed at start up ... \n\n";
                    JOptionPane.showMessageDialog(null, "RunJournalProject constuctor: " + "Database Connection failed at start up");
                } else {
                    strStartUpDbError = "DB Connection was established successfully ...";
                    JOptionPane.showMessageDialog(null, "RunJournalProject constuctor: " + "DB Connection was established successfully ...");
                }

                // invokeAndWait blocks this thread until the window is built, which is why main's
                // splash.dispose follows the visible GUI. Because invokeAndWait throws an Error on
                // the event dispatch thread, which catch Exception does not handle, the
                // constructor must run off that thread.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            JOptionPane.showMessageDialog(null, "RunJournalProject constuctor: " + "Opening guiMainScreen ...");
                            MainScreenGui gui = new MainScreenGui();
                            // Only when the lower-cased os.name starts with "mac" is the window
                            // packed and its dividers recomputed; other systems keep
                            // MainScreenGui's own layout.
                            if (System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                                gui.pack();
                                resetWindows(gui);
                            }
                        } catch (Exception ex) {
                            System.err.println(ex.getMessage());
                            JOptionPane.showMessageDialog(null, "Error opening guiMainScreen: " + ex, "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
            } catch (Exception ex) {

                System.err.println(ex.getMessage());
                // The report combines the status from the connection step with one line per stack
                // frame of the caught exception.
                String str = "Nature of error: \n\n"
                        + strStartUpDbError
                        + ex + "\n\nIssues located at: ";
                StackTraceElement[] ste = ex.getStackTrace();
                for (StackTraceElement s : ste) {
                    str += "\nStack Trace: " + s.getClassName() + ": " + s.getMethodName() + " at line: " + s.getLineNumber()
                            + "\n******** ";
                }
                JOptionPane.showMessageDialog(null, str, "Error Detail Report", JOptionPane.ERROR_MESSAGE);
            } // end try/catch
        } // end try/catch/finally
    }

    public static void main(String[] args) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, SQLException, Exception {
        final SplashScreen splash;
        System.out.println("Thread: " + Thread.currentThread().getName()
                + " (" + SwingUtilities.isEventDispatchThread() + "):  RunJournalProject.main");        
        splash = new SplashScreen("");
        
        JOptionPane.showMessageDialog(null, Thread.currentThread().getName() + ": RunJournalProject.main "
                + "(before Inv Later) ...");
        JOptionPane.showMessageDialog(null, Thread.currentThread().getName() + ": RunJournalProject.main (invokeLater)");
        // Runs on the main thread and returns only after the connection attempt and the window
        // construction are finished.
        new RunJournalProject();
        splash.dispose();

    } // end main

    /**
     * Sets both divider positions from the width returned by guiMainScreen.mse.showScreenSize(),
     * with no check that the width is positive.
     */
    public static void resetWindows(final MainScreenGui guiMainScreen) {

        int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
        // Integer division happens before multiplication, so the result is truncated to a multiple
        // of 28: a width of 1440 gives 14 * 28 = 392.
        int intLHDividerLocation = (intScreenWidth / 100) * 28;
        guiMainScreen.splPan.setDividerLocation(intLHDividerLocation);
        // The nested divider is placed within the width left of the outer one, again truncated:
        // with 1440, (1440 - 392) / 100 = 10, so 10 * 66 = 660.
        int intRHDividerLocation = ((intScreenWidth - intLHDividerLocation) / 100) * 66;
        guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);
        System.out.println("\n****RunJournalProject.resetWindows(1)"
                + "\nLeft Divider = " + guiMainScreen.splPan.getDividerLocation()
                + "\nRight Divider = " + guiMainScreen.splPanNested.getDividerLocation() + "\n****\n");

        // Queued so the same positions are applied again after events already waiting on the
        // dispatch thread have run, overwriting any layout they change.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
                int intLHDividerLocation = (intScreenWidth / 100) * 28;
                guiMainScreen.splPan.setDividerLocation(intLHDividerLocation);
                int intRHDividerLocation = ((intScreenWidth - intLHDividerLocation) / 100) * 66;
                guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);
                System.out.println("\n****RunJournalProject.resetWindows(2)"
                        + "\nLeft Divider = " + guiMainScreen.splPan.getDividerLocation()
                        + "\nRight Divider = " + guiMainScreen.splPanNested.getDividerLocation() + "\n****\n");
                // switch to the other tab and back again, keeping the current selection
                if (guiMainScreen.getRHTabbedPane().getSelectedIndex() == 0) {
                    guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
                    guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
                } else {
                    guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
                    guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
                }
                // A third pass is queued from inside the second, so it runs after whatever the tab
                // switches above put on the event queue, and it repeats the same divider
                // calculation and tab toggle.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
                        int intLHDividerLocation = (intScreenWidth / 100) * 28;
                        guiMainScreen.splPan.setDividerLocation(intLHDividerLocation);
                        int intRHDividerLocation = ((intScreenWidth - intLHDividerLocation) / 100) * 66;
                        guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);
                        System.out.println("\n****RunJournalProject.resetWindows(3)"
                                + "\nLeft Divider = " + guiMainScreen.splPan.getDividerLocation()
                                + "\nRight Divider = " + guiMainScreen.splPanNested.getDividerLocation() + "\n****\n");
                        // switch to the other tab and back again, keeping the current selection
                        if (guiMainScreen.getRHTabbedPane().getSelectedIndex() == 0) {
                            guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
                            guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
                        } else {
                            guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
                            guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
                        }
                    }
                });
            } // end run
        });

    }
}
