package TelvoRia.TestData;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalTime;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * This class recreates the index system deleting and thereafter rebuilding the
 * primary and foreign keys
 */
public class RecreateIndexSystem implements PropertyChangeListener {

	// Instance variables
	DisplayInfo di;
	Task t;
	
	MainScreenGui gui;
	String [] strKeys;

	/**
	 * Public constructor that starts the recreate index task
	 * 
	 * @param guiIn
	 *            The main screen of the program
	 */
	public RecreateIndexSystem (MainScreenGui guiIn) {
		// The dialog is built before the task starts, so progressReport(0) in doInBackground
		// already has a text pane to write to.
		gui = guiIn;
		
		// Create and attach a program info display class for the task
		di = new DisplayInfo(this);
		
		// Iniialize the task & add property change listener
		t = new Task(this);
		// The listener is attached before execute(), so no "progress" event from the worker is
		// missed.
		t.addPropertyChangeListener(this);
		
		// execute() runs doInBackground on a worker thread and returns at once. The constructor
		// does not wait for the rebuild to finish.
		t.execute();

	} // constructor

	// ----------------
	// Inner classes
	// ----------------

	/**
	 * Class to task to delete and recreate index system
	 */
	class Task extends SwingWorker<String, String> {

		// Instance Variables
		RecreateIndexSystem rIndSysTask;

		/**
		 * Public constructor sets up class variables
		 */
		public Task(RecreateIndexSystem rIndSysIn) {
			rIndSysTask = rIndSysIn;

		}// constructor

		/**
		 * Order matters: all foreign keys are dropped before any primary key, because a primary
		 * key cannot be dropped while a foreign key still references it.
		 */
		@Override
		protected String doInBackground() throws Exception {
			String[][] strForeignKeyConstraints;
			String[][] strPrimaryKeyConstraints;

			rIndSysTask.di.progressReport(0);
			
			// Delete Foreign Key Constraints
			// Get list of foreign Key constraints
			DataAccessClass dac = new DataAccessClass(gui);
			
			// Lists every foreign key (TYPE 'F') on user tables (TABLETYPE 'T') as {table name,
			// constraint name} rows from the system catalog.
			strForeignKeyConstraints = dac.retrieveData("SELECT SYS.SYSTABLES.TABLENAME, SYS.SYSCONSTRAINTS.CONSTRAINTNAME FROM SYS.SYSTABLES INNER JOIN SYS.SYSCONSTRAINTS ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID WHERE SYS.SYSTABLES.TABLETYPE LIKE 'T' AND SYS.SYSCONSTRAINTS.\"TYPE\" LIKE 'F'");

			rIndSysTask.di.progressReport(1);

			// Set up progress markers.
			double dblProgressMarker = 100.0 / (strForeignKeyConstraints.length - 1);

			// Delete foreign key constraints while keeping track of progress
			for (int i = 0; i <= strForeignKeyConstraints.length - 1; i++) {

				// The table and constraint names come straight from the catalog query and are
				// concatenated into the statement.
				dac.runSQL("ALTER TABLE " + strForeignKeyConstraints[i][0] + " DROP CONSTRAINT "
						+ strForeignKeyConstraints[i][1]);

				// setProgress takes 0 to 100. For example, with 41 constraints the marker is 100 /
				// 40 = 2.5, so i = 40 gives exactly 100.
				setProgress((int) (i * dblProgressMarker));
			} // for

			// Get list of Primary Key Constraints
			strPrimaryKeyConstraints = dac.retrieveData("SELECT SYS.SYSTABLES.TABLENAME, SYS.SYSCONSTRAINTS.CONSTRAINTNAME FROM SYS.SYSTABLES INNER JOIN SYS.SYSCONSTRAINTS ON SYS.SYSTABLES.TABLEID = SYS.SYSCONSTRAINTS.TABLEID WHERE SYS.SYSTABLES.TABLETYPE LIKE 'T' AND SYS.SYSCONSTRAINTS.\"TYPE\" LIKE 'P'");

			// Primary keys are read only after the foreign keys are gone, so every row found here
			// can be dropped.
			rIndSysTask.di.progressReport(2);

			// Set up progress markers.
			dblProgressMarker = 100.0 / (strPrimaryKeyConstraints.length - 1);

			// Delete Primary Key Constraints while keeping track of progress
			for (int i = 0; i <= (strPrimaryKeyConstraints.length - 1); i++) {

				// Drops each primary key listed by the 'P' query, one statement per row.
				dac.runSQL("ALTER TABLE " + strPrimaryKeyConstraints[i][0] + " DROP CONSTRAINT "
						+ strPrimaryKeyConstraints[i][1]);

				setProgress((int) (i * dblProgressMarker));
			} // for

			// Create Primary Key statements for the tables
			// Get Primary Keys SQL statements
			rIndSysTask.createKeysSql();

			// Both key kinds are rebuilt from the fixed list in createKeysSql, not from the
			// constraints that were dropped.
			rIndSysTask.di.progressReport(3);

			// Set up progress markers.
			dblProgressMarker = 100.0 / (strKeys.length - 1);

			// Create Foriegn and Primary Keys for tables while keeping track of
			// progress
			for (int i = 0; i <= strKeys.length - 1; i++) {

				System.out.println("Count = " + i);

				// Statements run in array order, so each primary key exists before any foreign key
				// that references it.
				dac.runSQL(strKeys[i]);

				// The bar resets to 0 at the start of each phase, because progress is recalculated
				// per loop.
				setProgress((int) (i * dblProgressMarker));
			} // for

			// The result string is empty and carries no status.
			return ("");
		}

		/**
		 * publish is never called, so this is never invoked.
		 */
		@Override
		protected void process(List<String> chunks) {

		}

		@Override
		protected void done() {
			// done runs on the event thread once doInBackground returns or throws. get() rethrows
			// a failure, which is shown under the phase it stopped; otherwise the report switches
			// to state 4.
			try {
				get();
				rIndSysTask.di.progressReport(4);
			} catch (Exception ex) {
				rIndSysTask.di.displayMessage("Error: " + ex);
				System.err.println("Error at RecreateIndexSystem.Task.done: " + ex);
			}
		} // done

	}

	/**
	 * Inner class to display information on what the task is doing to the
	 * user.
	 */
	class DisplayInfo extends JDialog {

		// Instance variables
		JProgressBar jProg;
		JTextPane txpDisplay;
		/**
		 * Set before createContentPanel runs, because that method registers this object as a
		 * listener on the progress bar.
		 */
		RecreateIndexSystem rIndSysDisplay;

		/**
		 * Public constructor: Sets up the JDialog for displaying information
		 * 
		 */
		public DisplayInfo(RecreateIndexSystem rIndSysIn) {

			try {
				// Set inance variables
				rIndSysDisplay = rIndSysIn;

				// Set dialog title and size
				this.setTitle("Recreate Database Index System");
				// The 480-wide scroll pane and progress bar fit inside this 500-wide dialog.
				this.setSize(500, 500);

				// Add information to dialog
				this.add(createContentPanel());

				// Dislay start message
				displayMessage("Starting to recreate index system ....");

				// Set dialog visible
				this.setVisible(true);
			} //Try
			
			catch (Exception ex) {
				// A failure here is only printed, so the dialog may be partly built or not shown.
				System.err.println("Error at RecreateIndexSystem.DisplayInfo constructor: " + ex);
			}//catch

		}// Constructor

		/**
		 * Method to content panel to be added to the dialog
		 * 
		 * @return
		 */
		private JPanel createContentPanel() {
			JPanel jp = new JPanel();

			try {
				// Set layout manager and layout constraints
				GridBagLayout gb = new GridBagLayout();
				GridBagConstraints gc = new GridBagConstraints();
				jp.setLayout(gb);

				// Show text field
				gc.gridy = 0;
				// gridy 0 and 1 stack the text pane above the bar, with a 5-pixel gap between
				// them.
				gc.insets = new Insets(0, 0, 5, 0);
				txpDisplay = new JTextPane();

				txpDisplay.setEditable(false);

				// With no horizontal scrollbar, long messages wrap instead of scrolling sideways.
				JScrollPane scrDisplay = new JScrollPane(txpDisplay,
						JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrDisplay.setPreferredSize(new Dimension(480, 400));

				jp.add(scrDisplay, gc);

				// Add progress bar
				gc.gridy = 1;
				// The 0 to 100 range matches the range SwingWorker.setProgress accepts.
				jProg = new JProgressBar(0, 100);
				jProg.setValue(0);
				jProg.setPreferredSize(new Dimension(480, 15));

				// The handler below acts only on "progress" events, so other property changes from
				// the bar are ignored.
				jProg.addPropertyChangeListener(rIndSysDisplay);

				jp.add(jProg, gc);

			} // Try
			catch (Exception ex) {
				System.err
						.println("Error at RecreateIndexSystem.DisplayInfo.createContentPanel: "
								+ ex);
			}// catch

			return jp;
		} // createContenetPanel

		/**
		 * Public method to add messages to the text field on the dialog.
		 * 
		 * @param strMessage
		 */
		public void displayMessage(String strMessage) {

			try {
				// Appends rather than replaces. Each line is stamped with the time, the thread
				// name, and whether it runs on the event thread.
				txpDisplay.setText(txpDisplay.getText() + "\n"
						+ LocalTime.now() + " "
						+ Thread.currentThread().getName() + "; EDT: "
						+ SwingUtilities.isEventDispatchThread() + ": "
						+ strMessage);
			} // try
			catch (Exception ex) {
				System.err
						.println("Error at RecreateIndexSystem.DisplayInfo.displayMessage: "
								+ ex);
			} // catch

		}// displayMessage

		/**
		 * Method controls what text is displayed based upon the progress that
		 * needs to be reported.
		 * 
		 * @param intState
		 *            The current progress of the recreate indexes task.
		 */
		public void progressReport(int intState) {
			try {
				String strReport = "";

				// States 0 to 4 follow the phases of doInBackground in order. Any other value
				// leaves strReport empty and clears the pane.
				switch (intState) {

				// If 0 then just starting.
				case 0:
					strReport = "Deleting foreign keys: pending ... "
							+ "\nDeleting primary keys: pending ..."
							+ "\nRebulding primary and foreign Keys: pending ...";
					break;

				// If 1 then delete foreign keys in progress.
				case 1:
					strReport = "Deleting foreign keys: in progress ... "
							+ "\nDeleting primary keys: pending ..."
							+ "\nRebulding primary and foreign Keys: pending ...";
					break;

				// If 2 then delete Primary keys in progress.
				case 2:
					strReport = "Deleting foreign keys: completed. "
							+ "\nDeleting primary keys: in progress ..."
							+ "\nRebulding primary and foreign Keys: pending ...";
					break;

				// If 3 then rebulding primary and foreign keys in progress.
				case 3:
					strReport = "Deleting foreign keys: completed. "
							+ "\nDeleting primary keys: completed."
							+ "\nRebulding primary and foreign Keys: in progress ...";
					break;

				// If 4 then task completed
				case 4:
					strReport = "Deleting foreign keys: completed."
							+ "\nDeleting primary keys: completed. "
							+ "\nRebulding primary and foreign Keys: completed. ";
					break;
				}// switch

				// Replaces all text, so the start message from displayMessage is overwritten by
				// the first report.
				txpDisplay.setText(strReport);
			} // try
			catch (Exception ex) {
				System.err
						.println("Error at RecreateIndexSystem.DisplayInfo.progressReprort "
								+ ex);
			}// catch
		} // progressReport

		/**
		 * Accessor method for the JProgressbar.
		 * 
		 * @return Returns the JProgressBar.
		 */
		public JProgressBar getProgressBar() {
			return jProg;
		} // getProgressBar

	}// Class DisplayInfo

	// -----------------
	// Overriden methods
	// -----------------

	/**
	 * Property change event handler.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pce) {

		if (pce.getPropertyName().equals("progress")) {
			// SwingWorker delivers progress as an Integer, which is unboxed here.
			int intProgress = (int) pce.getNewValue();
			di.getProgressBar().setValue(intProgress);
		}// if
	} // propertyChange

	// ----------------
	// Instance Methods
	// ----------------

	/**
	 * Method creates an SQL statement used to rebuild foreign and primary keys
	 * 
	 */
	private void createKeysSql() {

		try {

			// The size must equal the number of entries filled below, indexes 0 to 39, because the
			// rebuild loop runs over the whole array.
			strKeys = new String[40];

			// TBL_ENTRY TYPE
			strKeys[0] = "ALTER TABLE TBL_ENTRY_TYPE ADD PRIMARY KEY (TYPE_PK)";

			// TBL_ENTRIES
			strKeys[1] = "ALTER TABLE TBL_ENTRIES ADD PRIMARY KEY (ENTRY_ID_PK)";
			// Every foreign key is placed after the primary key of the table it references. New
			// entries must keep that order or the ALTER fails.
			strKeys[2] = "ALTER TABLE TBL_ENTRIES ADD CONSTRAINT ENTRIES_ENTRY_ID_CON "
					+ "Foreign Key (ENTRY_TYPE_FK) REFERENCES TBL_ENTRY_TYPE (TYPE_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_IMAGES
			strKeys[3] = "ALTER TABLE TBL_IMAGES ADD PRIMARY KEY (IMAGE_ID_PK)";
			strKeys[4] = "ALTER TABLE TBL_IMAGES ADD CONSTRAINT IMAGES_ENTRY_ID_CON "
					+ "Foreign Key (ENTRY_ID_FK) REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_HYPERLINKS
			strKeys[5] = "ALTER TABLE TBL_HYPERLINKS ADD PRIMARY KEY (HYPERLINK_ID_PK)";
			strKeys[6] = "ALTER TABLE TBL_HYPERLINKS ADD CONSTRAINT HYPERLINKS_ENTRY_ID_CON "
					+ "Foreign Key (ENTRY_ID_FK) REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_FORMATTING
			strKeys[7] = "ALTER TABLE TBL_FORMATTING ADD PRIMARY KEY (ENTRY_ID_FK, START_INDEX)";
			strKeys[8] = "ALTER TABLE TBL_FORMATTING ADD CONSTRAINT FORMATTING_ENTRY_ID_CON "
					+ "Foreign Key (ENTRY_ID_FK) REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_TAGS
			strKeys[9] = "ALTER TABLE TBL_TAGS ADD PRIMARY KEY (TAG_NAME_PK)";

			// JNK_ENTRY_TAGS
			strKeys[10] = "ALTER TABLE JNK_ENTRY_TAGS ADD PRIMARY KEY (ENTRY_ID_FK, TAG_NAME_FK)";
			strKeys[11] = "ALTER TABLE JNK_ENTRY_TAGS ADD CONSTRAINT ENTRY_TAGS_ENTRY_ID_CON "
					+ "Foreign Key (ENTRY_ID_FK) REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			strKeys[12] = "ALTER TABLE JNK_ENTRY_TAGS ADD CONSTRAINT ENTRY_TAGS_TAG_NAME_CON "
					+ "Foreign Key (TAG_NAME_FK) REFERENCES TBL_TAGS (TAG_NAME_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBl_HEXAGRAMS
			strKeys[13] = "ALTER TABLE TBL_HEXAGRAMS ADD PRIMARY KEY (HEXAGRAM_ID_PK)";

			// TBL_HEXAGRAM_TYPE
			strKeys[14] = "ALTER TABLE TBL_HEXAGRAM_TYPE ADD PRIMARY KEY (HEXAGRAM_TYPE_FK)";

			// JNK_READINGS_HEXAGRAMS
			strKeys[15] = "ALTER TABLE JNK_READINGS_HEXAGRAMS ADD PRIMARY KEY (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE)";
			strKeys[16] = "ALTER TABLE JNK_READINGS_HEXAGRAMS ADD CONSTRAINT READS_HGRAMS_ENTRY_ID_CON "
					+ "Foreign Key (ENTRY_ID_FK) REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			strKeys[17] = "ALTER TABLE JNK_READINGS_HEXAGRAMS ADD CONSTRAINT READS_HGRAMS_HGRAM_ID_CON "
					+ "Foreign Key (HEXAGRAM_ID_FK) REFERENCES TBL_HEXAGRAMS (HEXAGRAM_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			// References TBL_HEXAGRAM_TYPE, whose primary key is added earlier at index 14.
			strKeys[18] = "ALTER TABLE JNK_READINGS_HEXAGRAMS ADD CONSTRAINT READS_HGRAMS_TYPE_CON "
					+ "Foreign Key (TYPE) REFERENCES TBL_HEXAGRAM_TYPE (HEXAGRAM_TYPE_FK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_LINES
			strKeys[19] = "ALTER TABLE TBL_LINES ADD PRIMARY KEY (LINE_ID_PK)";
			strKeys[20] = "ALTER TABLE TBL_LINES ADD CONSTRAINT LINES_HGRAM_ID_CON "
					+ "Foreign Key (HEXAGRAM_ID_FK) REFERENCES TBL_HEXAGRAMS (HEXAGRAM_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_TRANSLATORS
			strKeys[21] = "ALTER TABLE TBL_TRANSLATORS ADD PRIMARY KEY (TRANSLATOR_ID_PK)";

			// TBL_HEXAGRAM_TRANSLATIONS
			strKeys[22] = "ALTER TABLE TBL_HEXAGRAM_TRANSLATIONS ADD PRIMARY KEY "
					+ "(HEXAGRAM_TRANSLATION_ID, TRANSLATOR_ID_FK, HEXAGRAM_ID_FK)";
			strKeys[23] = "ALTER TABLE TBL_HEXAGRAM_TRANSLATIONS ADD CONSTRAINT HGRAM_TRANS_TRANR_ID_CON "
					+ "Foreign Key (TRANSLATOR_ID_FK) REFERENCES TBL_TRANSLATORS (TRANSLATOR_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			strKeys[24] = "ALTER TABLE TBL_HEXAGRAM_TRANSLATIONS ADD CONSTRAINT HGRAM_TRANS_HGRAM_ID_CON "
					+ "Foreign Key (HEXAGRAM_ID_FK) REFERENCES TBL_HEXAGRAMS (HEXAGRAM_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			// ENTRY_ID_CROSS_REF links to TBL_ENTRIES, whose key is added at index 1.
			strKeys[25] = "ALTER TABLE TBL_HEXAGRAM_TRANSLATIONS ADD CONSTRAINT HGRAM_TRANS_ENTRY_ID_CON "
					+ "Foreign Key (ENTRY_ID_CROSS_REF) REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_LINE_TRANSLATIONS
			strKeys[26] = "ALTER TABLE TBL_LINE_TRANSLATIONS ADD PRIMARY KEY "
					+ "(LINE_TRANSLATION_ID, TRANSLATOR_ID_FK, LINE_ID_FK)";
			strKeys[27] = "ALTER TABLE TBL_LINE_TRANSLATIONS ADD CONSTRAINT LINE_TRANS_TRANR_ID_CON "
					+ "Foreign Key (TRANSLATOR_ID_FK) REFERENCES TBL_TRANSLATORS (TRANSLATOR_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			strKeys[28] = "ALTER TABLE TBL_LINE_TRANSLATIONS ADD CONSTRAINT LINE_TRANS_LINE_ID_CON "
					+ "Foreign Key (LINE_ID_FK) REFERENCES TBL_LINES (LINE_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			strKeys[29] = "ALTER TABLE TBL_LINE_TRANSLATIONS ADD CONSTRAINT LINE_TRANS_ENTRY_ID_CON "
					+ "Foreign Key (ENTRY_ID_CROSS_REF) REFERENCES TBL_ENTRIES (ENTRY_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_TRIGRAMS
			strKeys[30] = "ALTER TABLE TBL_TRIGRAMS ADD PRIMARY KEY (TRIGRAM_PK)";

			// TBL_TRIGRAM_POSITIONS
			strKeys[31] = "ALTER TABLE TBL_TRIGRAM_POSITIONS ADD PRIMARY KEY (POSITION_PK)";

			// JNK_HEXAGRAMS_TRIGRAMS
			strKeys[32] = "ALTER TABLE JNK_HEXAGRAMS_TRIGRAMS ADD PRIMARY KEY "
					+ "(HEXAGRAM_TRIGRAM_PK)";
			strKeys[33] = "ALTER TABLE JNK_HEXAGRAMS_TRIGRAMS ADD CONSTRAINT HGRAM_TGRAMS_HGRAM_ID_CON "
					+ "Foreign Key (HEXAGRAM_ID_FK) REFERENCES TBL_HEXAGRAMS (HEXAGRAM_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			strKeys[34] = "ALTER TABLE JNK_HEXAGRAMS_TRIGRAMS ADD CONSTRAINT HGRAM_TGRAMS_TGRAM_ID_CON "
					+ "Foreign Key (TRIGRAM_FK) REFERENCES TBL_TRIGRAMS (TRIGRAM_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			strKeys[35] = "ALTER TABLE JNK_HEXAGRAMS_TRIGRAMS ADD CONSTRAINT HGRAM_TGRAMS_TGRAM_POSTN_CON "
					+ "Foreign Key (TRIGRAM_POSITION_FK) REFERENCES TBL_TRIGRAM_POSITIONS (POSITION_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_TRIGRAM_TRANSLATIONS
			strKeys[36] = "ALTER TABLE TBL_TRIGRAM_TRANSLATIONS ADD PRIMARY KEY "
					+ "(TRANSLATOR_ID_FK, TRIGRAM_FK)";
			strKeys[37] = "ALTER TABLE TBL_TRIGRAM_TRANSLATIONS ADD CONSTRAINT TGRAM_TRANS_TRANR_ID_CON "
					+ "Foreign Key (TRANSLATOR_ID_FK) REFERENCES TBL_TRANSLATORS (TRANSLATOR_ID_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";
			strKeys[38] = "ALTER TABLE TBL_TRIGRAM_TRANSLATIONS ADD CONSTRAINT TGRAM_TRANS_TGRAM_ID_CON "
					+ "Foreign Key (TRIGRAM_FK) REFERENCES TBL_TRIGRAMS (TRIGRAM_PK) "
					+ "ON UPDATE RESTRICT ON DELETE CASCADE";

			// TBL_JOURNAL_SETTINGS
			strKeys[39] = "ALTER TABLE TBL_JOURNAL_SETTINGS ADD PRIMARY KEY (SETTINGS_ID)";

		}// try
		catch (Exception ex) {
			System.err.println("Error at RecreateIndexSystem.createKeys: "
					+ ex);
		}

	} // createKeys
} // class RecreateIndexSystem
