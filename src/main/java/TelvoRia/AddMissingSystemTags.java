/*
 * Adds a "# hexagram N" tag to each Yijing entry that lacks one, after the user confirms in a
 * dialog. Pressing OK starts a Task worker that reads every primary entry-hexagram pair, looks for
 * a matching tag and inserts one when none is found. The worker reports progress through
 * setProgress, which reaches propertyChange and moves the dialog's progress bar. The shared
 * intStatus field moves from BEGIN to IN_PROGRESS to END, and it decides what the OK and Cancel
 * buttons do.
 */
package TelvoRia;

import MainScreen.MainScreenGui;

import global.ProgressPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

/**
 * This class adds any missing hexagram tags to Yijing entries
 *
 */
public class AddMissingSystemTags implements PropertyChangeListener {

	DisplayInfo di;
	Task t;
	MainScreenGui gui;
	String[] strKeys;
	/**
	 * Holds BEGIN, IN_PROGRESS or END; the button handler and the worker both read and change it.
	 */
	int intStatus;
	final int BEGIN = 1;
	final int END = 2;
	final int IN_PROGRESS = 3;
	DataAccessClass dac;
	ProgressPane progPan;
	
	public AddMissingSystemTags(MainScreenGui guiIn) {
		try {
		gui = guiIn;
		// The dialog makes itself visible while it is being built, so the prompt text is written
		// into a dialog that is already on screen.
		di = new DisplayInfo(this);
		intStatus = BEGIN;
		di.displayMessage("This item with add any hexagram tags that are missing from Yijing entries " +
		                  "\n\nPlease click OK to continue, or CANCEL to abort.");
		} catch (Exception ex) {
			System.err.println("Error at ExportEntries constructor: " + ex);
		}
	} // end constructor

//****************  I N N E R    C L A S S    H E R E  *******************

// An inner class to display information while the task runs

	class DisplayInfo extends JDialog implements ActionListener {

		JProgressBar jProg;
		JTextPane txpDisplay;  JButton btnOK;  JButton btnCancel;
		AddMissingSystemTags amstDisplay;
		String strError = "";
		
		public DisplayInfo(AddMissingSystemTags mjdIn) {
			try {
			amstDisplay = mjdIn;
			setTitle("Export Entries to New Installation");
		    setSize(500, 520);
		    add(createContentPanel());
		    setVisible(true);
			} catch (Exception ex) {
				System.err.println("Error at ExportEntries.DisplayInfo constructor: " + ex);
			}
		}
		
// This method creates the content panel
		
		private JPanel createContentPanel() {
			JPanel jp = new JPanel();
			try {
			GridBagLayout gb = new GridBagLayout();
			GridBagConstraints gc = new GridBagConstraints();
			jp.setLayout(gb);
			
			gc.gridy = 0; gc.gridx = 0; gc.insets = new Insets(0,0,5,0); gc.gridwidth = 2;
			txpDisplay = new JTextPane(); txpDisplay.setEditable(false);
			JScrollPane scrDisplay = new JScrollPane(txpDisplay,
		              JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		    scrDisplay.setPreferredSize(new Dimension(480, 400));
			jp.add(scrDisplay, gc);
		
			gc.gridy = 1;
			jProg = new JProgressBar(0, 100); jProg.setValue(0);
			jProg.setPreferredSize(new Dimension(480, 15));
			// This class listens to the bar's property changes, but progress values come from the
			// worker's "progress" events, which propertyChange copies into this bar.
			jProg.addPropertyChangeListener(amstDisplay);
			jp.add(jProg, gc);
			
			gc.gridwidth = 1; gc.insets = new Insets(5,0,10,0); gc.gridy = 2;
			gc.gridx = 0; Dimension dButtons = new Dimension(70, 28);
			btnCancel = new JButton("Cancel"); btnCancel.setPreferredSize(dButtons);
			btnCancel.addActionListener(this);
			jp.add(btnCancel, gc);
			
			gc.gridx = 1;
			btnOK = new JButton("OK"); btnOK.setPreferredSize(dButtons);
			btnOK.addActionListener(this);
			jp.add(btnOK, gc);
			
			} catch (Exception ex) {
				System.err.println("Error at RecreateIndexSystem.DisplayInfo.createContentPanel: " + ex);
			}
			return jp;
		}
		
// This method allows messages to be written to the screen for a user
		
		public void displayMessage(String strMessage) {
			try {
			txpDisplay.setText(strMessage);
			} catch (Exception ex) {
				System.err.println("Error at RecreateIndexSystem.DisplayInfo.displayMessage: " + ex);
			}
		} 
			
// This method reports on status of the task		

			public void progressReport(int intState) {
				// Codes are 0 for running, 1 for finished and 2 for error; any other code leaves
				// the pane empty.
				try {
				String strReport = "";
				switch (intState) {
					case 0 : strReport = " IN PROGRESS ..."; break;
					case 1 : strReport = "COMPLETE. "; break;
					case 2 : strReport = "ERROR"; break;
				}
				txpDisplay.setText(strReport);
				} catch (Exception ex) {
					System.err.println("Error at ExportEntries.DisplayInfo.progressReprort " + ex);
				}
			}
			
			public JProgressBar getProgressBar() {
				return jProg;
			}
	
// This method fires if a button is pressed		
			
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == btnOK) {
				switch (intStatus) {
				// A new Task is built on every start, since a SwingWorker can be executed only
				// once.
				case BEGIN : t = new Task(amstDisplay);
				             t.addPropertyChangeListener(amstDisplay);
				             btnOK.setEnabled(false);
				             t.execute();
				           break;
				case END : dispose();
				           break;
				}
			} else if (ae.getSource() == btnCancel) {
				// Cancel closes the dialog only before the run starts; once the run has ended it
				// does nothing.
				if (amstDisplay.intStatus == amstDisplay.BEGIN) {
					dispose();
				} else if (amstDisplay.intStatus == amstDisplay.IN_PROGRESS) {
					// Cancelling sets the flag that the loop checks before each entry, and
					// interrupts the worker thread.
					t.cancel(true);
					JOptionPane.showMessageDialog(null, "Cancelling Task!",
				          "Cancelling Task!",	JOptionPane.WARNING_MESSAGE);
				}
			}
		}	
					
	} // end inner class
	
// This inner class executes the task on another thread
	
	class Task extends SwingWorker<String, Void> {
		AddMissingSystemTags amstTask;
		boolean blnTaskError;
		
		public Task(AddMissingSystemTags expEntIn) {
			amstTask = expEntIn;
			blnTaskError = false;
			// Both buttons stay disabled until doInBackground turns Cancel back on, so the run
			// cannot be started twice.
			amstTask.di.btnOK.setEnabled(false);
			amstTask.di.btnCancel.setEnabled(false);
			gui = amstTask.gui;
			dac = new DataAccessClass(gui);
		}
		
		@Override 
		protected String doInBackground() throws Exception {
			try {
			amstTask.intStatus = amstTask.IN_PROGRESS;
			amstTask.di.progressReport(0);
			amstTask.di.btnCancel.setEnabled(true);
			// Each result row holds the entry id in column 0 and its primary hexagram number in
			// column 1.
			String[][] strYijingEntries = dac.retrieveData("SELECT ENTRY_ID_FK, HEXAGRAM_ID_FK " +
					   "FROM JNK_READINGS_HEXAGRAMS WHERE TYPE LIKE 'PRIMARY'");
			// This spreads 0 to 100 across the row indexes; for example, 101 rows give a step of
			// 1.0, so row 50 reports 50 and the last row reports 100.
			double dblProgressMarker = 100.0/(strYijingEntries.length - 1);
			String[][] strHexagramTag;
			int intEntryId; int intHexagramId;
			for (int i = 0; i <= strYijingEntries.length - 1; i++) {
				// Throwing here leaves the loop at once; the catch below logs it and shows ERROR.
				if (isCancelled()) {
					throw new InterruptedException();
				} 
				intEntryId = Integer.valueOf(strYijingEntries[i][0]);
				intHexagramId = Integer.valueOf(strYijingEntries[i][1]);
				// The tag name is built as "# hexagram " plus the number, so entry 7 with hexagram
				// 12 is checked for "# hexagram 12".
				strHexagramTag = dac.retrieveData("SELECT TAG_NAME_FK FROM JNK_ENTRY_TAGS " +
	                "WHERE ENTRY_ID_FK = " + intEntryId + " AND TAG_NAME_FK LIKE '# hexagram " +
				    intHexagramId + "'");
			    // An empty result means the entry has no matching tag, so only then is one
			    // inserted; entries already tagged are left as they are.
			    if (strHexagramTag.length == 0) {
			    	dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (" +
			    			   intEntryId + ", '# hexagram " + intHexagramId + "')");
			    }
				setProgress((int) ((i * dblProgressMarker)));
			}
			
			} catch (InterruptedException ie) {
				amstTask.di.strError += ("\n\n**** Error at AddMissingSystemTags.Task.doInBackground: " + ie + "****");
				System.err.println("Error at AddMissingSystemTags.Task.doInBackground: " + ie);
				amstTask.di.progressReport(2);
			} catch (Exception ex) {
				amstTask.di.strError += ("\n\n**** Error at AddMissingSystemTags.Task.doInBackground: " + ex + "****");
				System.err.println("Error at AddMissingSystemTags.Task.doInBackground: " + ex);
				blnTaskError = true;
			}
			return "";
		} // end doInBackground method

// This method fires when the background task is finished	
		
		@Override
		protected void done() {
			try {
		      // A cancelled run reaches this point too, and isCancelled() sends it to the ERROR
		      // report even though doInBackground caught the interruption.
		      if (blnTaskError == false && !isCancelled()) {
			     amstTask.di.progressReport(1);
		      } else {
			     amstTask.di.progressReport(2);
		      }
			} catch (Exception ex) {
				System.err.println("Error at AddMissingSystemTags.Task.done: " + ex);
				amstTask.di.progressReport(2);
			} finally {
				// This always runs, so OK is re-enabled and closes the dialog in the END state
				// whether the run succeeded or not.
				amstTask.intStatus = amstTask.END;
				amstTask.di.btnOK.setEnabled(true);
				amstTask.di.btnCancel.setEnabled(false);
			}
		}
	} // end inner class
	
// This method fires when the background task changes property ('progress')	
	
	public void propertyChange(PropertyChangeEvent pce) {
		// Other events, such as the worker's "state" changes, are ignored.
		if (pce.getPropertyName().equals("progress")) {
			int intProgress = (int) pce.getNewValue();
			di.getProgressBar().setValue(intProgress);
		}
	}
	
} // end class
