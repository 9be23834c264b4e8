/*
 * Copies the open journal's data into a second journal installation that the user picks, one table
 * at a time, giving every row a new primary key in the destination. ExportEntries opens a
 * DisplayInfo dialog. Pressing OK while intStatus is BEGIN builds a Task. The Task's constructor
 * fetches the destination folder, opens the destination database as migDac and the source as dac,
 * and empties the conversion indexes. doInBackground then copies entries first, storing each
 * old-to-new entry id pair, and copies the dependent tables in a fixed order, rewriting their
 * foreign keys through those indexes. done copies the image files and shows the final report.
 * Progress flows from setProgress through propertyChange to the dialog's bar, and intStatus
 * (BEGIN, IN_PROGRESS, END) decides what the OK and Cancel buttons do.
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
import java.io.File;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

import net.dealingwithdata.dataaccess.JournalFolderPath;

//This class controls the data migration from one journal into a new journal installation.
public class ExportEntries implements PropertyChangeListener {
	
	DisplayInfo di;
	Task t;
	MainScreenGui gui;
	String[] strKeys;
	/**
	 * Holds BEGIN, IN_PROGRESS or END. The constructor sets BEGIN, doInBackground sets IN_PROGRESS
	 * and done sets END; actionPerformed reads it to choose each button's effect.
	 */
	int intStatus;
	/**
	 * These are final ints with constant initialisers, so they count as constant expressions and
	 * can serve as case labels in actionPerformed's switch.
	 */
	final int BEGIN = 1;
	final int END = 2;
	final int IN_PROGRESS = 3;
	/**
	 * Filled by setConnectionPath. The Task constructor appends "/TelvoRia" to it to open the
	 * destination database, and done uses it as the folder that image paths are copied under.
	 */
	String strConnectionPath;
	/**
	 * The destination database, built in the Task constructor; every INSERT and UPDATE of the
	 * migration runs through it.
	 */
	net.dealingwithdata.dataaccess.DataAccessClass migDac;
	/**
	 * The source database, built from gui in the Task constructor; every SELECT of the migration
	 * reads through it.
	 */
	DataAccessClass dac;
	ProgressPane progPan;
	/**
	 * Each element is int[]{old ENTRY_ID_PK, new ENTRY_ID_PK}, appended in source key order by the
	 * entry stage and searched linearly by getNewEntryIdFk in every later stage.
	 */
	ArrayList<int[]> alEntryIdConversionIndex;
	/**
	 * Same layout as the entry index, but for translators; filled by the translator stage and read
	 * by getNewTranslatorIdFk in both translation stages, so translators must be copied before
	 * those stages run.
	 */
	ArrayList<int[]> alTranslatorIdConversionIndex;
	
	//This is a dialog to display data migration messages and progress bars
	class DisplayInfo extends JDialog implements ActionListener{

		/**
		 * Range 0 to 100, matching SwingWorker's progress property; propertyChange copies each
		 * progress value into it.
		 */
		JProgressBar jProg;
		JTextPane txpDisplay;
		JButton btnOK, btnCancel;
		ExportEntries expDisplay;
		/**
		 * doInBackground and done append error lines here, and progressReport(11) places the
		 * accumulated text inside the failure message.
		 */
		String strError = "";
		
		/**
		 * Keeps the owning ExportEntries and then builds and shows the dialog. JDialog is
		 * non-modal by default, so setVisible returns at once and the caller goes on to set the
		 * first message.
		 */
		public DisplayInfo(ExportEntries mjdIn){
			
			try{
			
				expDisplay = mjdIn;
				
				setTitle("Export Entries to New Installation");
				setSize(500, 520);
			
				// expDisplay is assigned before this call because createContentPanel registers it
				// as a listener on the progress bar.
				add(createContentPanel());
				
				setVisible(true);
				
			}catch(Exception ex){
				System.err.println("Error at ExportEntries.DisplayInfo constructor: "+ex);
			}
			
		}
		
		/**
		 * Lays out a GridBag grid: row 0 is the scrolling message pane spanning two columns, row 1
		 * is the progress bar spanning two columns, and row 2 holds Cancel in column 0 and OK in
		 * column 1. The return in finally hands back the panel even if building stops partway, and
		 * any exception is only logged.
		 */
		private JPanel createContentPanel(){
			
			JPanel jp = new JPanel();
			
			try{
			
				GridBagLayout gb = new GridBagLayout();
				GridBagConstraints gc = new GridBagConstraints();
				
				jp.setLayout(gb);
				
				gc.gridy = 0;
				gc.gridx = 0;
				gc.insets = new Insets(0, 0, 5, 0);
				gc.gridwidth = 2;
				
				txpDisplay = new JTextPane();
				txpDisplay.setEditable(false);
				
				// The pane is read-only and offers no horizontal scroll bar; vertical scrolling
				// appears only once the report outgrows the 400-pixel height.
				JScrollPane scrDisplay = new JScrollPane(txpDisplay, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrDisplay.setPreferredSize(new Dimension(480, 400));
				
				jp.add(scrDisplay, gc);
				
				gc.gridy = 1;
				
				jProg = new JProgressBar(0, 100);
				jProg.setValue(0);
				jProg.setPreferredSize(new Dimension(480, 15));
				// The outer object receives every property event this bar fires, but
				// propertyChange reacts only to events named progress.
				jProg.addPropertyChangeListener(expDisplay);
				
				jp.add(jProg, gc);
				
				// Going back to a width of one column lets Cancel and OK sit side by side under
				// the full-width rows.
				gc.gridwidth = 1;
				
				gc.insets = new Insets(5, 0, 10, 0);
				gc.gridy = 2;
				gc.gridx = 0;
				
				Dimension dButtons = new Dimension(70, 28);
				
				btnCancel = new JButton("Cancel");
				btnCancel.setPreferredSize(dButtons);
				btnCancel.addActionListener(this);
				
				jp.add(btnCancel, gc);
				
				gc.gridx = 1;
				
				btnOK = new JButton("OK");
				btnOK.setPreferredSize(dButtons);
				btnOK.addActionListener(this);
				
				jp.add(btnOK, gc);
				
				return jp;
				
			}
			catch(Exception ex){
				System.err.println("Error at RecreateIndexSystem.DisplayInfo.createContentPanel: "+ex);
			}
			finally{
				return jp;
			}
			
		}
		
		/**
		 * Replaces the whole pane text, so each call wipes out the previous message or report.
		 */
		public void displayMessage(String strMessage){
			
			try{
				
				txpDisplay.setText(strMessage);
				
			}catch(Exception ex){
				System.err.println("Error at RecreateIndexSystem.DisplayInfo.displayMessage: "+ex);
			}
			
		}
		
		/**
		 * Builds a status list for the stage number given: in cases 0 to 9, the line for that
		 * stage reads IN PROGRESS, earlier lines read COMPLETE and later lines read pending. Case
		 * 10 marks every line complete, and case 11 is the failure text with strError appended.
		 * The numbers follow doInBackground's call order; for example progressReport(3) is called
		 * after tags are copied and shows entry tag data in progress. Any other number leaves
		 * strReport as initialised and clears the pane.
		 */
		public void progressReport(int intState){
			
			try{
				
				String strReport = "";
				
				switch(intState){
					
					case 0: strReport = "Transfering journal entries: IN PROGRESS ... "
							+"\nTransfering Yijing cast data: pending ..."
							+"\nTransfering tags : pending ..."
							+"\nTransfering entry tag data : pending ..."
							+"\nTransfering translators : pending ..."
							+"\nTransfering hexagram translations : pending ..."
							+"\nTransfering line translations: pending ..."
							+"\nTransfering entry formatting data : pending ..."
							+"\nTransfering image data : pending ..."
							+"\nTransfering hyperlink data : pending ..";
							break;
					case 1:strReport = "Transfering journal entries: COMPLETE. "
							+"\nTransfering Yijing cast data: IN PROGRESS ..."
							+"\nTransfering tags : pending ..."
							+"\nTransfering entry tag data : pending ..."
							+"\nTransfering translators : pending ..."
							+"\nTransfering hexagram translations : pending ..."
							+"\nTransfering line translations: pending ..."
							+"\nTransfering entry formatting data : pending ..."
							+"\nTransfering image data : pending ..."
							+"\nTransfering hyperlink data : pending ..";
							break;
					case 2:strReport = "Transfering journal entries: COMPLETE. "
							+"\nTransfering Yijing cast data: COMPLETE."
							+"\nTransfering tags : IN PROGRESS ..."
							+"\nTransfering entry tag data : pending ..."
							+"\nTransfering translators : pending ..."
							+"\nTransfering hexagram translations : pending ..."
							+"\nTransfering line translations: pending ..."
							+"\nTransfering image data : pending ..."
							+"\nTransfering hyperlink data : pending ..";
							break;
					case 3:strReport = "Transfering journal entries: COMPLETE."
							+"\nTransfering Yijing cast data: COMPLETE."
							+"\nTransfering tags : COMPLETE."
							+"\nTransfering entry tag data : IN PROGRESS ... "
							+"\nTransfering translators : pending ..."
							+"\nTransfering hexagram translations : pending ..."
							+"\nTransfering line translations: pending ..."
							+"\nTransfering entry formatting data : pending ..."
							+"\nTransfering image data : pending ..."
							+"\nTransfering hyperlink data : pending ..";
							break;
					case 4:strReport = "Transfering journal entries: COMPLETE."
							+"\nTransfering Yijing cast data: COMPLETE."
							+"\nTransfering tags : COMPLETE."
							+"\nTransfering entry tag data : COMPLETE."
							+"\nTransfering translators : IN PROGRESS ..."
							+"\nTransfering hexagram translations : pending ..."
							+"\nTransfering line translations: pending ..."
							+"\nTransfering entry formatting data : pending ..."
							+"\nTransfering image data : pending ..."
							+"\nTransfering hyperlink data : pending ..";
							break;
					case 5:strReport = "Transfering journal entries: COMPLETE ..." 
							+" \nTransfering Yijing cast data: COMPLETE ..."
							+"\nTransfering tags : COMPLETE ..."
							+"\nTransfering entry tag data : COMPLETE ..."
							+"\nTransfering translators : COMPLETE ..."
							+"\nTransfering hexagram translations : IN PROGRESS ..."
							+"\nTransfering line translations: pending ..."
							+"\nTransfering entry formatting data : pending ..."
							+"\nTransfering image data : pending ..."
							+"\nTransfering hyperlink data : pending ...";
							break;
					case 6:strReport = "Transfering journal entries: COMPLETE. "
							+"\nTransfering Yijing cast data: COMPLETE."
							+"\nTransfering tags : COMPLETE."
							+"\nTransfering entry tag data : COMPLETE."
							+"\nTransfering translators : COMPLETE."
							+"\nTransfering hexagram translations : COMPLETE."
							+"\nTransfering line translations : IN PROGRESS ..."
							+"\nTransfering entry formatting data : pending ..."
							+"\nTransfering image data : pending ..."
							+"\nTransfering hyperlink data : pending ..";
							break;
					case 7: strReport = "Transfering journal entries: COMPLETE. "
							+"\nTransfering Yijing cast data: COMPLETE."
							+"\nTransfering tags : COMPLETE."
							+"\nTransfering entry tag data : COMPLETE."
							+"\nTransfering translators : COMPLETE."
							+"\nTransfering hexagram translations : COMPLETE."
							+"\nTransfering line translations: COMPLETE."
							+"\nTransfering entry formatting data : IN PROGRESS ..."
							+"\nTransfering image data : pending ..."
							+"\nTransfering hyperlink data : pending ..";
							break;
					case 8: strReport = "Transfering journal entries: COMPLETE. "
							+"\nTransfering Yijing cast data: COMPLETE."
							+"\nTransfering tags : COMPLETE."
							+"\nTransfering entry tag data : COMPLETE."
							+"\nTransfering translators : COMPLETE ..."
							+"\nTransfering hexagram translations : COMPLETE."
							+"\nTransfering line translations: COMPLETE."
							+"\nTransfering entry formatting data : COMPLETE."
							+"\nTransfering image data : IN PROGRESS ..."
							+"\nTransfering hyperlink data : pending ..";
							break;
					case 9: strReport = "Transfering journal entries: COMPLETE. "
							+"\nTransfering Yijing cast data: COMPLETE."
							+"\nTransfering tags : COMPLETE."
							+"\nTransfering entry tag data : COMPLETE."
							+"\nTransfering translators : COMPLETE ..."
							+"\nTransfering hexagram translations : COMPLETE."
							+"\nTransfering line translations: COMPLETE."
							+"\nTransfering entry formatting data : COMPLETE."
							+"\nTransfering image data : COMPLETE ..."
							+"\nTransfering hyperlink data : IN PROGRESS ...";
							break;
					case 10:strReport = "Transfering journal entries: COMPLETE. "
							+"\nTransfering Yijing cast data: COMPLETE."
							+"\nTransfering tags : COMPLETE."
							+"\nTransfering entry tag data : COMPLETE."
							+"\nTransfering translators : COMPLETE ..."
							+"\nTransfering hexagram translations : COMPLETE."
							+"\nTransfering line translations: COMPLETE."
							+"\nTransfering entry formatting data : COMPLETE."
							+"\nTransfering image data : COMPLETE."
							+"\nTransfering hyperlink data : COMPLETE .."
							+"\n\n\nDATA MIGRATION COMPLETE!\n\nPlease click OK to close the export window.";
							break;
					case 11:strReport = " * DATA MIGRATION HAS FAILED.  PLEASE DELETE THE DESTINATION JOURNAL WHICH MAY NOW BE CORRUPT.  " 
							+"\n\nIf the destination journal (ie the one you selected from the pop up window when you started the export) contained any entries, please re-install the Resonance journal, and restore your entries from back up. "
							+"Please note that the source journal (ie the one you are currently using) should still be OK, and should NOT need to be re-installed."
							+strError
							+"\n\nPlease click OK to close the export window.";
							break;
				}
				// Set in one place after the switch so every case, including failure, replaces the
				// pane in the same way.
				txpDisplay.setText(strReport);
				
			}catch(Exception ex){
				System.err.println("Error at ExportEntries.DisplayInfo.progressReprort "+ex);
			}
		}
		
		/**
		 * propertyChange uses this to reach the bar.
		 */
		public JProgressBar getProgressBar(){
			return jProg;
		}

		/**
		 * OK starts the export at BEGIN and closes the dialog at END. Cancel closes the dialog
		 * before the export starts and cancels the worker while it runs. Any other combination of
		 * button and status does nothing.
		 */
		@Override
		public void actionPerformed(ActionEvent ae) {
			
			if (ae.getSource() == btnOK){
				
				switch(intStatus){
				
					// The Task constructor runs here on the event thread: it asks for the
					// destination folder and opens both databases before execute starts the
					// background work. Registering the outer object lets the worker's progress
					// events reach the bar.
					case BEGIN: t = new Task(expDisplay);
						t.addPropertyChangeListener(expDisplay);
						btnOK.setEnabled(false);
						t.execute();
						break;
				// END is set in done's finally block, after which OK is enabled again.
				case END: dispose();
					break;
				}	
			}else if(ae.getSource() == btnCancel){
				
				// Reads the same field as the switch above, since expDisplay is the ExportEntries
				// that created this dialog.
				if (expDisplay.intStatus == expDisplay.BEGIN){
					dispose();
				}else if(expDisplay.intStatus == expDisplay.IN_PROGRESS){
					// cancel(true) interrupts the worker. doInBackground checks isCancelled at the
					// top of most row loops and throws InterruptedException, and done then runs,
					// where get() throws CancellationException and the failure report is shown.
					t.cancel(true);
					JOptionPane.showMessageDialog(null, "Cancelling Export!", "Cancelling Export!", JOptionPane.WARNING_MESSAGE);
				}
			}
			
		}
		
	}
	
	//Class to run the data migration as a SwingWorker process
	class Task extends SwingWorker<ArrayList<String>, String>{
		
		ExportEntries expTask;
		/**
		 * Holds the FILE_PATH of each copied image row, in copy order; doInBackground returns it
		 * and done copies the files once the database stages have finished.
		 */
		ArrayList alImages;
		/**
		 * Set only by the general exception handler in doInBackground. It is needed because the
		 * finally return there swallows the exception, so get() in done would otherwise return
		 * normally after a failure.
		 */
		boolean blnMigrationError;
		
		/**
		 * Runs on the event thread when OK is pressed. Unqualified migDac, gui, dac and the two
		 * indexes are the outer ExportEntries fields, so each new Task resets the shared
		 * conversion indexes.
		 */
		public Task(ExportEntries expEntIn){
			
			expTask = expEntIn;
			blnMigrationError = false;
			expTask.di.btnOK.setEnabled(false);
			expTask.di.btnCancel.setEnabled(false);
			// Both buttons stay disabled until doInBackground turns Cancel back on; the
			// destination folder is fetched by the next call.
			expTask.di.displayMessage("Please select the new installation where you would like your existing entries to be exported.");
			
			// Must come before migDac is built, because the database path is formed from
			// strConnectionPath.
			expTask.setConnectionPath();
			
			//get the new installation's database
			migDac = new net.dealingwithdata.dataaccess.DataAccessClass(strConnectionPath+"/TelvoRia");
			
			//start network server
			migDac.startNetworkServer();
							
			gui = expTask.gui;//get selected connection
			// gui is copied from the same ExportEntries instance; the source reader is built from
			// it.
			dac = new DataAccessClass(gui);

			//data Index
			alEntryIdConversionIndex = new ArrayList<int[]>(100);
			// The initial capacities are only hints; both lists grow as rows are added.
			alTranslatorIdConversionIndex = new ArrayList<int[]>(10);
		}
		
		//This method fetches and returns the new entry_id_pk value from the alEntryIdConversionIndex ArrayList whenever an entry_id_fk needs to be 
		//written to a new table during data migration.
		private int getNewEntryIdFk(int intOldEntryId){
			
			int intNewEntryId = 0;
			
			try{
				
				for(int iConversionIndex = 0; iConversionIndex <= expTask.alEntryIdConversionIndex.size()-1;iConversionIndex++){
					
					int[] intConversionRecord = alEntryIdConversionIndex.get(iConversionIndex);
					
					if(intConversionRecord[0] == intOldEntryId){
						
						intNewEntryId = intConversionRecord[1];
						break;
					}
				
				}
				
				// Zero marks "not found": the thrown exception is caught and logged, and finally
				// still returns 0. Callers write that 0 into the foreign key column, so a lookup
				// of 7 in the index above gives 0.
				if (intNewEntryId == 0){
					throw new Exception();
				}
				
			}
			
			catch(Exception ex){
				System.err.println("Error at ExportEntries.getNewEntryIdFk: "+ex);
			}
			
			finally{
				return intNewEntryId;
			}
		}
		
		//This method fetches and returns the new translator_id_pk value from the alTranslatorIdConversionIndex ArrayList when a new translator id needs to be
		//inserted into the new installation
		private int getNewTranslatorIdFk(int intOldTranslatorId){
			
			// Works like getNewEntryIdFk over the translator index: a linear scan, with 0 returned
			// and logged when the old id has no pair.
			int intNewTranslatorId = 0;
			
			
			try{
				
				for(int iConversionIndex = 0; iConversionIndex <= expTask.alTranslatorIdConversionIndex.size()-1;iConversionIndex++){
					
					int[] intConversionRecord = alTranslatorIdConversionIndex.get(iConversionIndex);
					
					if(intConversionRecord[0] == intOldTranslatorId){
						
						intNewTranslatorId = intConversionRecord[1];
						break;
					}
				
				}
				
				if (intNewTranslatorId == 0){
					throw new Exception();
				}
				
			}
			
			catch(Exception ex){
				System.err.println("Error at ExportEntries.getNewTranslatorIdFk: "+ex);
			}
			
			finally{
				return intNewTranslatorId;
			}
			
		}

		/**
		 * Runs each stage in order: settings, entries, readings, tags, entry tags, translators,
		 * hexagram translations, line translations, formatting, images, hyperlinks. Each stage
		 * reads rows from dac, rewrites foreign keys through the indexes, inserts the rows into
		 * migDac, reports progress and then compresses the table. Entries must come first and
		 * translators before the translation stages, because later stages look up keys those
		 * stages recorded.
		 */
		@Override
		protected ArrayList<String> doInBackground() throws Exception {
			
			try{
				
				// From here on, Cancel cancels the worker instead of closing the dialog.
				expTask.intStatus = expTask.IN_PROGRESS;
				alImages = new ArrayList<String>(10);
				expTask.di.progressReport(0);
				
				// Enabled only now, so a cancel cannot arrive before the worker is running.
				expTask.di.btnCancel.setEnabled(true);
				
				//Get journal settings data and update the same in the new installation
				String [][] strJournalSettings = dac.retrieveData("SELECT SETTINGS_ID,DEFAULT_TRANSLATOR, JOURNAL_VERSION,"
												+" FIRST_USED, LICENCE_KEY FROM TBL_JOURNAL_SETTINGS"
												+" WHERE SETTINGS_ID = 1");
				
				// Only FIRST_USED and LICENCE_KEY are copied into the destination's settings row
				// 1; the other selected columns are read but not written. escapeLiteral keeps
				// quotes inside these values from ending the SQL string.
				migDac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET FIRST_USED = '"
									+escapeLiteral(strJournalSettings[0][3])
									+"', LICENCE_KEY = '"
									+escapeLiteral(strJournalSettings[0][4])
									+"'WHERE SETTINGS_ID = 1");
				
				//##########ENTRY MIGRATION################
				//migrate all non-Glossary entries first

				//start by getting all current entries that are not Glossary entries, in key order so that
				//a parent, which is always saved before its sub-entries, is in the conversion index before them
				String[][] strTblEntries = dac.retrieveData("SELECT ENTRY_ID_PK, ENTRY_TYPE_FK, ENTRY_DATE, ENTRY_TIME, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN"
											+" FROM TBL_ENTRIES WHERE ENTRY_TYPE_FK NOT LIKE 'Glossary' ORDER BY ENTRY_ID_PK");
				
				// intNewEntryId is reused for every row and holds the destination key just read
				// back for the current entry.
				int intNewEntryId = 0, intOldChildOf;
		        // Spreads 0 to 100 over the row indexes, so the last index reaches 100. For 5 rows
		        // the step is 25, giving 0, 25, 50, 75, 100. Double division never throws: 1 row
		        // gives a step of Infinity, 0 times Infinity is NaN, and the int cast of NaN is 0.
		        // With 0 rows the step is -100 and the loop does not run. The values stay within
		        // setProgress's allowed 0 to 100.
		        double dblProgressMarker = 100.00/(strTblEntries.length-1);
				
				//transfer the entries to the new database installation, write the new entry ids to a conversion table for later 
				//reference during data migration.
				for(int iEntries = 0; iEntries <= strTblEntries.length-1; iEntries++){
								
					//first check if thread has been cancelled
					if (isCancelled() == true){
						// Handled by the InterruptedException catch below, which shows the failure
						// report; the rows already inserted stay in the destination.
						throw new InterruptedException();
					}
					
					
					//write the entry row to the new database
					migDac.runSQL("INSERT INTO TBL_ENTRIES "
							+"(ENTRY_TYPE_FK, ENTRY_DATE, TITLE, CHILD_OF, ENTRY, RECYCLE_BIN) "
							+"VALUES ('"
							+escapeLiteral(strTblEntries[iEntries][1])+"', '"
							+escapeLiteral(strTblEntries[iEntries][2])+"', '"
							+escapeLiteral(strTblEntries[iEntries][4])+"', "
							+strTblEntries[iEntries][5]+", '"
							+escapeLiteral(strTblEntries[iEntries][6])+"', "
							+strTblEntries[iEntries][7]+")");
					
					// The new key is taken as the last row this SELECT, ordered by key, returns, and
					// rs.last() needs the result set from getResultSet to be scrollable. The row
					// just inserted has the highest key, so it comes back last.
					ResultSet rs = migDac.getResultSet("SELECT ENTRY_ID_PK FROM TBL_ENTRIES ORDER BY ENTRY_ID_PK");
					rs.last();
					intNewEntryId = rs.getInt("ENTRY_ID_PK");
					
					//check whether the entry is a top level entry
					if(strTblEntries[iEntries][5].equals("-9") 
							|| strTblEntries[iEntries][5].equals("-8")
							|| strTblEntries[iEntries][5].equals("-7")
							|| strTblEntries[iEntries][5].equals("-6")
							|| strTblEntries[iEntries][5].equals("-5")
							|| strTblEntries[iEntries][1].equals("Hexagram Translation")){
						
						//if the entry was originally a top level entry, skip checking the CHILD_OF value;
						//a Hexagram Translation's CHILD_OF is its translator's id + 100, set with the translations below
						
						
					}else{
						
						//case where new entry was a child entry, need to change the 'child of' key to match 
						//current entry id of parent entry.
						
						intOldChildOf = Integer.valueOf(strTblEntries[iEntries][5]);
						
						// The insert above stored the source parent id; this replaces it with the
						// parent's destination id. The lookup finds the parent because the
						// key-ordered SELECT has already recorded it, and gives 0 if the parent
						// was never recorded.
						migDac.runSQL("UPDATE TBL_ENTRIES SET CHILD_OF = " 
								+getNewEntryIdFk(intOldChildOf)
								+" WHERE ENTRY_ID_PK = " + intNewEntryId);
							
					}
					
					//Add the entry id conversion to the index
					int[] intIdConversion = new int[]{Integer.valueOf(strTblEntries[iEntries][0]),
													 intNewEntryId};
					
					// The index passed equals the current size, so this appends; list order
					// mirrors source key order.
					expTask.alEntryIdConversionIndex.add(iEntries, intIdConversion);
					
					setProgress((int) (iEntries * dblProgressMarker));
				}
								
				//Compress the entries table
				CallableStatement cs = gui.getDbConnection().prepareCall("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, ?)");
				// Runs Derby's SYSCS_COMPRESS_TABLE on schema APP. The third argument, 0, selects
				// the non-sequential mode. The statement is prepared on gui's connection rather
				// than through migDac, and it is reused after each later stage with only the table
				// name changed.
				cs.setString(1, "APP");
				cs.setString(2, "TBL_ENTRIES");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(1);
				
				//############MIGRATE HEXAGRAM CAST DATA################
				//migrate hexagram cast data
				//no translation lookups required here, just update the ENTRY_ID_FK foreign key
				//from the converesion index so it reflects the ENTRY_ID_PK of the entry it belongs to in the new database
				
				String [][] strJnkReadingsHexagrams = dac.retrieveData("SELECT READING_HEXAGRAM_INDEX, ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE,"
													+" SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, USING_NINES, USING_SIXES FROM JNK_READINGS_HEXAGRAMS"
													+" INNER JOIN TBL_ENTRIES ON ENTRY_ID_FK = ENTRY_ID_PK WHERE ENTRY_TYPE_FK NOT LIKE 'Glossary'");
				
				// Recomputed per stage because each table has its own row count; the same
				// 100/(n-1) rule applies.
				dblProgressMarker = 100.00/(strJnkReadingsHexagrams.length - 1);
				
				for(int iReadings = 0; iReadings <= strJnkReadingsHexagrams.length-1; iReadings++){
					
					//first check if task has been cancelled
					if (isCancelled() == true){
						throw new InterruptedException();
					}
					
					//get the new ENTRY_ID_PK using lookup function and update foreign key in array
					int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strJnkReadingsHexagrams[iReadings][1]));
					// The join repeats the entry stage's filter against Glossary entries, so each
					// owning entry was copied and has a pair in the index. The row array is
					// updated in place and then read by the INSERT.
					strJnkReadingsHexagrams[iReadings][1] = String.valueOf(intNewEntryIdFk);
					
					// READING_HEXAGRAM_INDEX is not written, so the destination assigns its own
					// key; the numeric columns are inserted as plain text without quotes.
					migDac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK,"
							+"TYPE, BEGINNING_LINE,  SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE,"
							+" TOP_LINE, USING_NINES, USING_SIXES) VALUES (" 
							+strJnkReadingsHexagrams[iReadings][1]+", "
							+strJnkReadingsHexagrams[iReadings][2]+", '"
							+escapeLiteral(strJnkReadingsHexagrams[iReadings][3])+"', "
							+strJnkReadingsHexagrams[iReadings][4]+", "
							+strJnkReadingsHexagrams[iReadings][5]+", "
							+strJnkReadingsHexagrams[iReadings][6]+", "
							+strJnkReadingsHexagrams[iReadings][7]+", "
							+strJnkReadingsHexagrams[iReadings][8]+", "
							+strJnkReadingsHexagrams[iReadings][9]+", "
							+strJnkReadingsHexagrams[iReadings][10]+", "
							+strJnkReadingsHexagrams[iReadings][11]+")");
					
					setProgress((int) (iReadings * dblProgressMarker));
				}
				
				cs.setString(1, "APP");
				cs.setString(2, "JNK_READINGS_HEXAGRAMS");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(2);
				
				//################MIGRATE TAGs (excluding system date tags)#############
				
				String [][] strTblTags = dac.retrieveData("SELECT TAG_NAME_PK FROM TBL_TAGS WHERE TAG_NAME_PK NOT LIKE '#%'");
				
				// Tags whose names start with # are excluded by the query, and tag rows have no
				// foreign keys to rewrite.
				dblProgressMarker = 100.00/(strTblTags.length-1);
				
				for(int iTags = 0; iTags <= strTblTags.length-1; iTags++){
					
					// The tag name is the key in this table and is copied unchanged.
					migDac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES ('"
								+escapeLiteral(strTblTags[iTags][0])+"')");
					
					setProgress((int) (iTags * dblProgressMarker));
				}
				
				cs.setString(1, "APP");
				cs.setString(2, "TBL_TAGS");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(3);
				
				//############MIGRATE ENTRY TAGS (excluding entries tagged with date tags)######
				//This is a lookup join on the conversion index ...
				
				String [][] strEntryTags = dac.retrieveData("SELECT ENTRY_ID_FK, TAG_NAME_FK FROM JNK_ENTRY_TAGS INNER JOIN TBL_ENTRIES ON ENTRY_ID_FK = ENTRY_ID_PK"
						+" WHERE TAG_NAME_FK NOT LIKE '#%' AND ENTRY_TYPE_FK NOT LIKE 'Glossary'");
				// Tags starting with # and tags of Glossary entries are excluded, matching the
				// tags copied in the previous stage.
				dblProgressMarker = 100.00/(strEntryTags.length-1);
				
				for(int iEntryTags = 0; iEntryTags <= strEntryTags.length-1; iEntryTags++){
					
					//first check if task has been cancelled
					if (isCancelled() == true){
						throw new InterruptedException();
					}
				 
					//get replacement foreign key from conversion index
					int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strEntryTags[iEntryTags][0]));
					strEntryTags[iEntryTags][0] = String.valueOf(intNewEntryIdFk);
					
					// Only the entry id changes; the tag name is written as it was read.
					migDac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES ("
									+strEntryTags[iEntryTags][0]+", '"
									+escapeLiteral(strEntryTags[iEntryTags][1])+"')");
					
					setProgress((int) (iEntryTags * dblProgressMarker));
							
				}
				
				cs.setString(1, "APP");
				cs.setString(2, "JNK_ENTRY_TAGS");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(4);
				
				//#############MIGRATE TRANSLATORS (excluding pre-loaded translators)#######
				//translators require their own conversion index
				
				String [][] strTblTranslators = dac.retrieveData("SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME, PRE_LOADED,"
											+"RECYCLE_BIN FROM TBL_TRANSLATORS WHERE PRE_LOADED = FALSE");
				
				// Reused for each inserted translator, and later for each translator id looked up
				// in the translation stages.
				int intNewTranslatorId = 0;
				
				//calculate additional percentage for each record
				dblProgressMarker = 100.00/(strTblTranslators.length-1);
				
				for(int iTranslators = 0; iTranslators <= strTblTranslators.length-1; iTranslators++){
					
					//first check if task has been cancelled
					if (isCancelled() == true){
						throw new InterruptedException();
					}
					
					//add this translator to the new database
					migDac.runSQL("INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) VALUES ('"
							+escapeLiteral(strTblTranslators[iTranslators][1])+"', '"
							+escapeLiteral(strTblTranslators[iTranslators][2])+"', "
							+strTblTranslators[iTranslators][3]+", "
							+strTblTranslators[iTranslators][4]+")");
					
					//get the new translator key
					ResultSet rsTrans = migDac.getResultSet("SELECT TRANSLATOR_ID_PK FROM TBL_TRANSLATORS ORDER BY TRANSLATOR_ID_PK");
					// Reads back the new key the same way as the entry stage: the last row of a
					// key-ordered SELECT, which holds the highest key.
					rsTrans.last();
					intNewTranslatorId = rsTrans.getInt("TRANSLATOR_ID_PK");
					
					//add this new key to the conversion index
					int[] intIdConversion = new int[]{Integer.valueOf(strTblTranslators[iTranslators][0]),
													 intNewTranslatorId};
					// Appends the pair at the current size; only translators with PRE_LOADED false
					// get pairs, which is also the condition the translation queries use.
					expTask.alTranslatorIdConversionIndex.add(iTranslators, intIdConversion);
					
					setProgress((int) (iTranslators * dblProgressMarker));
				}
				
				cs.setString(1, "APP");
				cs.setString(2, "TBL_TRANSLATORS");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(5);
				
				//##################MIGRATE HEXAGRAM TRANSLATIONS i.e. TBL_HEXAGRAM_TRANSLATIONS (excluding pre-loaded translations)#######
				
				String [][] strHexagramTranslations = dac.retrieveData("SELECT TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK,"
						+" TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK, TBL_HEXAGRAM_TRANSLATIONS.ENTRY_ID_CROSS_REF,"
						+" TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_TITLE, TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_TEXT,"
						+" TBL_TRANSLATORS.PRE_LOADED FROM TBL_HEXAGRAM_TRANSLATIONS INNER JOIN TBL_TRANSLATORS ON"
						+" TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK =TBL_TRANSLATORS.TRANSLATOR_ID_PK"
						+" WHERE TBL_TRANSLATORS.PRE_LOADED = FALSE");
				
				// The join keeps only translations of translators with PRE_LOADED false, so each
				// translator id has a pair in the translator index.
				dblProgressMarker = 100.00/(strHexagramTranslations.length-1);
				
				for(int iHTrans = 0; iHTrans <= strHexagramTranslations.length-1; iHTrans++){
					
					//replace the appropriate foreign keys with their new counterparts
					int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strHexagramTranslations[iHTrans][2]));
					strHexagramTranslations[iHTrans][2] = String.valueOf(intNewEntryIdFk);
					
					// Both the entry and the translator keys are remapped before the insert;
					// HEXAGRAM_TEXT is selected but not written.
					intNewTranslatorId = getNewTranslatorIdFk(Integer.valueOf(strHexagramTranslations[iHTrans][0]));
					strHexagramTranslations[iHTrans][0] = String.valueOf(intNewTranslatorId);
					
					//insert in the migration database
					migDac.runSQL("INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, "
							+ "ENTRY_ID_CROSS_REF, HEXAGRAM_TITLE) VALUES "
							+"("
							+strHexagramTranslations[iHTrans][0]+", "
							+strHexagramTranslations[iHTrans][1]+", "
							+strHexagramTranslations[iHTrans][2]+", '"
							+escapeLiteral(strHexagramTranslations[iHTrans][3])+"')");
					// Uses the runSQL overload that takes bound values. For example, new
					// translator id 4 and new entry id 57 give entry 57 a CHILD_OF of 104; this is
					// why the entry stage leaves Hexagram Translation entries' CHILD_OF unchanged.
					migDac.runSQL("UPDATE TBL_ENTRIES SET CHILD_OF = ? WHERE ENTRY_ID_PK = ?", intNewTranslatorId + 100, intNewEntryIdFk);
					
					setProgress((int) (iHTrans * dblProgressMarker));
				}
				
				cs.setString(1, "APP");
				cs.setString(2, "TBL_HEXAGRAM_TRANSLATIONS");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(6);
				
				//####################MIGRATE LINE TRANSLATIONS (excluding pre-loaded line translations) #######
						
				String [][] strLineTranslations = dac.retrieveData("SELECT TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK, TBL_LINE_TRANSLATIONS.LINE_ID_FK,"
						+" TBL_LINE_TRANSLATIONS.ENTRY_ID_CROSS_REF, TBL_TRANSLATORS.PRE_LOADED FROM TBL_LINE_TRANSLATIONS"
						+" INNER JOIN TBL_TRANSLATORS ON TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK ="
						+"TBL_TRANSLATORS.TRANSLATOR_ID_PK WHERE TBL_TRANSLATORS.PRE_LOADED = FALSE");
				
				// Rows are limited to translators with PRE_LOADED false, the same set as the
				// hexagram stage.
				dblProgressMarker = 100.00/(strLineTranslations.length-1);
				
				for(int iLTrans = 0; iLTrans <= strLineTranslations.length-1; iLTrans++){
					
					//first check if task has been cancelled
					if (isCancelled() == true){
						throw new InterruptedException();
					}
					
					
					//replace the appropriate foreign keys with their new counterparts
					int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strLineTranslations[iLTrans][2]));
					strLineTranslations[iLTrans][2] = String.valueOf(intNewEntryIdFk);
					
					// Like the hexagram stage, each row needs both lookups; LINE_ID_FK is copied
					// unchanged.
					intNewTranslatorId = getNewTranslatorIdFk(Integer.valueOf(strLineTranslations[iLTrans][0]));
					strLineTranslations[iLTrans][0] = String.valueOf(intNewTranslatorId);
					
					migDac.runSQL("INSERT INTO TBL_LINE_TRANSLATIONS (TRANSLATOR_ID_FK,"
							+" LINE_ID_FK, ENTRY_ID_CROSS_REF)"
							+" VALUES (" 
							+strLineTranslations[iLTrans][0]+", "
							+strLineTranslations[iLTrans][1]+", "
							+strLineTranslations[iLTrans][2]+")");
					
					setProgress((int) (iLTrans * dblProgressMarker));
					
				}
				
				cs.setString(1, "APP");
				cs.setString(2, "TBL_LINE_TRANSLATIONS");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(7);
				
				//#################MIGRATE FORMATTING DATA i.e. TBL_FORMATTING (ignore glossary entries)########
		 		
				String [][] strFormatting = dac.retrieveData("SELECT TBL_FORMATTING.ENTRY_ID_FK, TBL_FORMATTING.START_INDEX, TBL_FORMATTING.BLOCK_LENGTH,"
						+" TBL_FORMATTING.TEXT_PANE, TBL_FORMATTING.BOLD, TBL_FORMATTING.ITALIC, TBL_FORMATTING.UNDERLINE, TBL_FORMATTING.SIZE,"
						+" TBL_FORMATTING.FONT_FAMILY, TBL_FORMATTING.FOREGROUND, TBL_FORMATTING.ALIGNMENT, TBL_ENTRIES.ENTRY_ID_PK"
						+" FROM TBL_FORMATTING INNER JOIN"
						+" TBL_ENTRIES ON TBL_FORMATTING.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK"
						+" WHERE ENTRY_TYPE_FK NOT LIKE 'Glossary'");
				
				// The last selected column (ENTRY_ID_PK from the join) is not used in the insert.
				dblProgressMarker = 100.00/(strFormatting.length-1);
				
				for(int iFormatting = 0; iFormatting <= strFormatting.length-1; iFormatting++){
					
					//first check if task has been cancelled
					if (isCancelled() == true){
						throw new InterruptedException();
					}
					
					//replace foreign key with its new counterpart
					int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strFormatting[iFormatting][0]));
					strFormatting[iFormatting][0] = String.valueOf(intNewEntryIdFk);
					
					// Text columns go through escapeLiteral inside quotes, while numeric and flag
					// columns are written as plain text.
					migDac.runSQL("INSERT INTO TBL_FORMATTING "
							+"(ENTRY_ID_FK, START_INDEX, BLOCK_LENGTH, TEXT_PANE, BOLD, "
							+"ITALIC, UNDERLINE, SIZE, FONT_FAMILY, FOREGROUND, "
							+"ALIGNMENT) VALUES ("
							+strFormatting[iFormatting][0]+", " 
							+strFormatting[iFormatting][1]+", "
							+strFormatting[iFormatting][2]+", '"
							+escapeLiteral(strFormatting[iFormatting][3])+"', "
							+strFormatting[iFormatting][4]+", "
							+strFormatting[iFormatting][5]+", "
							+strFormatting[iFormatting][6]+", "
							+strFormatting[iFormatting][7]+", '"
							+escapeLiteral(strFormatting[iFormatting][8])+"', '"
							+escapeLiteral(strFormatting[iFormatting][9])+"', '"
							+escapeLiteral(strFormatting[iFormatting][10])+"')");
					
					setProgress((int) (iFormatting * dblProgressMarker));
				}
				
				cs.setString(1, "APP");
				cs.setString(2, "TBL_FORMATTING");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(8);
				
				//################MIGRATE IMAGES TABLE i.e. TBL_IMAGES (ignore glossary entries) ################
		 		
				String [][] strImages = dac.retrieveData("SELECT TBL_IMAGES.IMAGE_ID_PK, TBL_IMAGES.ENTRY_ID_FK, TBL_IMAGES.INDEX_POSITION,"
						+" TBL_IMAGES.FILE_PATH, TBL_ENTRIES.ENTRY_ID_PK FROM TBL_IMAGES INNER JOIN TBL_ENTRIES"
						+" ON TBL_IMAGES.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK WHERE"
						+" TBL_ENTRIES.ENTRY_TYPE_FK NOT LIKE 'Glossary'");
				
				// IMAGE_ID_PK is selected but not written, so the destination assigns new image
				// keys.
				dblProgressMarker = 100.00/(strImages.length-1);
				
				for(int iImages = 0; iImages <= strImages.length-1;iImages++){
					
					//first check if task has been cancelled
					if (isCancelled() == true){
						throw new InterruptedException();
					}
					
					//replace foreign key with its new counterpart
					
					int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strImages[iImages][1]));
					strImages[iImages][1] = String.valueOf(intNewEntryIdFk);
					
					// The stored FILE_PATH text is written unchanged, and the same text is used
					// later to locate the file on disk in done.
					migDac.runSQL("INSERT INTO TBL_IMAGES (ENTRY_ID_FK, INDEX_POSITION,"
							+" FILE_PATH) VALUES ("
							+strImages[iImages][1]+", "
							+strImages[iImages][2]+", '"
							+escapeLiteral(strImages[iImages][3])+"')");
		
					//Add file paths to the arraylist so they can be copied after confirmation of success
					alImages.add(strImages[iImages][3]);
					
					setProgress((int) (iImages * dblProgressMarker));					

				}
				
				cs.setString(1, "APP");
				cs.setString(2, "TBL_IMAGES");
				cs.setString(3, "0");
				cs.execute();
				
				expTask.di.progressReport(9);
				
				//#######################MIGRATE HYPERLINKS ################################
				String [][] strHyperlinks = dac.retrieveData("SELECT TBL_HYPERLINKS.HYPERLINK_ID_PK, TBL_HYPERLINKS.ENTRY_ID_FK,"
						+" TBL_HYPERLINKS.INDEX_POSITION, TBL_HYPERLINKS.HYPERLINK_LABEL_TEXT, TBL_HYPERLINKS.URL,"
						+" TBL_HYPERLINKS.ENTRY_LINK_CROSS_REF, TBL_HYPERLINKS.LABEL_REF, TBL_ENTRIES.ENTRY_ID_PK"
						+" FROM TBL_HYPERLINKS INNER JOIN TBL_ENTRIES"
						+" ON TBL_HYPERLINKS.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK"
						+" WHERE TBL_ENTRIES.ENTRY_TYPE_FK NOT LIKE 'Glossary'"); 
				
				// Both the owning entry id and ENTRY_LINK_CROSS_REF are remapped, so the Glossary
				// filter applies only to the owning entry.
				dblProgressMarker = 100.00/(strHyperlinks.length-1);
				
				for(int iHyperlinks = 0; iHyperlinks <= strHyperlinks.length-1;iHyperlinks++){
					
					//first check if task has been cancelled
					if (isCancelled() == true){
						throw new InterruptedException();
					}
					
					//replace foreign key with its new counterpart
					int intNewEntryIdFk = getNewEntryIdFk(Integer.valueOf(strHyperlinks[iHyperlinks][1]));
					strHyperlinks[iHyperlinks][1] = String.valueOf(intNewEntryIdFk);
					
					// Every row's cross-reference goes through the entry index, so a value with no
					// pair there is written as 0.
					int intLinkCrossRefIdFk = getNewEntryIdFk(Integer.valueOf(strHyperlinks[iHyperlinks][5]));
					strHyperlinks[iHyperlinks][5] = String.valueOf(intLinkCrossRefIdFk);
					
					//insert hyperlink in the current row
					migDac.runSQL("INSERT INTO TBL_HYPERLINKS (ENTRY_ID_FK, INDEX_POSITION,"
							+" HYPERLINK_LABEL_TEXT, URL, ENTRY_LINK_CROSS_REF,"
							+" LABEL_REF) VALUES ("
							+strHyperlinks[iHyperlinks][1]+", "
							+strHyperlinks[iHyperlinks][2]+", '"
							+escapeLiteral(strHyperlinks[iHyperlinks][3])+"', '"
							+escapeLiteral(strHyperlinks[iHyperlinks][4])+"', "
							+strHyperlinks[iHyperlinks][5]+", "
							+strHyperlinks[iHyperlinks][6]+")");
					
					setProgress((int) (iHyperlinks * dblProgressMarker));		
				}
				
				cs.setString(1, "APP");
				cs.setString(2, "TBL_HYPERLINKS");
				cs.setString(3, "0");
				cs.execute();
				
			}catch(InterruptedException ie){
				
				// A cancel lands here: the failure report is shown at once and blnMigrationError
				// stays false.
				expTask.di.strError += ("\n\n**** Error at ExportEntries.Task.doInBackground: " + ie +"****");
				System.err.println("Error at ExportEntries.Task.doInBackground: "+ie);
				expTask.di.progressReport(11);
			}catch(Exception ex){
				// Other failures set the flag so that done shows the failure report instead of
				// copying images.
				expTask.di.strError += ("\n\n**** Error at ExportEntries.Task.doInBackground: " + ex +"****");
				System.err.println("Error at ExportEntries.Task.doInBackground: "+ex);
				blnMigrationError = true;
			}
			finally{
				// Returning from finally discards any exception, so get() in done returns this
				// list even when a stage failed.
				return alImages;
			}
			
		}
		
		/**
		 * Runs on the event thread after doInBackground returns or after the worker is cancelled.
		 * It copies image files only on success and always leaves the dialog in the END state.
		 */
		@Override
		protected void done(){
			
			try{
				if(!blnMigrationError){
					
					// get() refers to this Task through the outer field t. It returns the image
					// paths, or throws CancellationException after a cancel, which the catch below
					// turns into the failure report.
					ArrayList alImageFilePaths = null;
					
					//get arraylist of strings from the doInBackground method
					alImageFilePaths = expTask.t.get();
					
					//###################COPY SELECTED IMAGES TO NEW PATH#########
					File fleImageSource;
					File fleImageDest;
					
					for(int i =0; i <= alImageFilePaths.size()-1;i++){
						
						fleImageSource = new File(String.valueOf(alImageFilePaths.get(i)));
						// The destination file is the stored path placed under the new
						// installation's folder; the source is the stored path as given, so a
						// relative path resolves against the process's working directory.
						fleImageDest = new File(expTask.strConnectionPath+"/"+String.valueOf(alImageFilePaths.get(i)));
						
						// Missing source files are skipped. Existing destination files are skipped
						// as well, because Files.copy without options throws if the target exists;
						// a missing destination folder still throws and ends in the failure
						// report.
						if(fleImageSource.exists()){
							if(!fleImageDest.exists()){
								Files.copy(fleImageSource.toPath(), fleImageDest.toPath());
							}
						}
						
						System.out.println("Image source: "+fleImageSource.getAbsolutePath()
											+"\nImage Destination: "+fleImageDest.getAbsolutePath());
					}
					
					// Reached only when every copy in the loop succeeded.
					expTask.di.progressReport(10);
					
				}else{
					// The database stages failed, so no files are copied.
					expTask.di.strError += ("\n\n**** Error copying images at ExportEntries.Task.done ****");
					expTask.di.progressReport(11);
				}
				
			}
			catch(Exception ex){
				
				System.err.println("Error at ExportEntries.Task.done: "+ex);
				expTask.di.strError += ("\n\n**** Error copying images at ExportEntries.Task.done: " + ex + " ****");
				expTask.di.progressReport(11);
			}
			finally{
				
				//reset the di.btnOK and di.btnCancel	
				expTask.intStatus = expTask.END;
				// intStatus is set to END in the line above, so OK now closes the dialog; Cancel
				// stays disabled because nothing is left to cancel.
				expTask.di.btnOK.setEnabled(true);
				expTask.di.btnCancel.setEnabled(false);
								
			}
			
		}

		/**
		 * publish is never called in this class, so no chunks arrive here.
		 */
		@Override
		protected void process(List<String> chunks) {
			
		}
		
	}
	
	/**
	 * Builds and shows the dialog first; the export starts only when OK is pressed.
	 */
	public ExportEntries(MainScreenGui guiIn){
	
		try{
			
			gui = guiIn;
			di = new DisplayInfo(this);
			// Set before the welcome text so the first OK press takes the BEGIN branch.
			intStatus = BEGIN;
			di.displayMessage("Please confirm that you wish to export your entries from this "
							+"current journal into a new installation.  Please note the new "
							+"installation should already be in place before proceeding.\n\n"
							+"WARNING - Please ensure the source journal and destination "
							+"journal (if it contains any entries) are backed up before proceeding "
							+"with the export. Please also be aware that if you cancel the export "
							+"once it has started, you should delete the destination journal "
							+"which you had selected. \n\nPlease click OK to continue, or CANCEL to abort.");
			
			
		}catch(Exception ex){
			System.err.println("Error at ExportEntries constructor: "+ex);
		}
	}
	
	/**
	 * Receives events from both the progress bar and the Task. SwingWorker fires its progress
	 * events on the event thread, so setting the bar here stays on that thread.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		
		// Filtering by name ignores the worker's state events and the bar's own property events.
		if(pce.getPropertyName().equals("progress") ){
			
			int intProgress = (Integer) pce.getNewValue();
			di.getProgressBar().setValue(intProgress);
		}
	}

	//Doubles single quotes so a value can be written inside an SQL string literal
	private String escapeLiteral(String strValue){
		// Doubles each single quote so the value stays one SQL literal; for example O'Brien
		// becomes O''Brien. A null value is returned as null.
		return strValue == null ? null : strValue.replace("'", "''");
	}

	//Sets the connection path to the journal folder of the new installation
	public void setConnectionPath(){
		
		try{
			
			JournalFolderPath jfp = new JournalFolderPath();
			
			// If this throws, the error is only logged and strConnectionPath keeps its earlier
			// value.
			strConnectionPath = jfp.pathToRJFolder();
			
		}catch(Exception ex){
			System.err.println("Error at ExportEntries.setConnectionPath: "+ex);
		}
	}
}
