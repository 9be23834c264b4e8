// Small working replacement of outside code (no registry serves this package): asks for another
// installation's folder, used by Export Entries and MigrateJournalData.
package net.dealingwithdata.dataaccess;

import javax.swing.JFileChooser;

public class JournalFolderPath {

	/**
	 * Returns the chosen installation folder, the one holding its TelvoRia/ and support_files/,
	 * or null when the chooser is cancelled.
	 */
	public String pathToRJFolder() {
		String strPath = null;
		try {
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle("Select the new installation's folder");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				strPath = fc.getSelectedFile().getAbsolutePath();
			}
		} catch (Exception ex) {
			System.err.println("Error at JournalFolderPath.pathToRJFolder: " + ex);
		}
		return strPath;
	}
}
