/*
 * Lets a Swing file chooser show every folder, so the user can browse, and only files ending in
 * .mdb or .accdb, whatever their letter case.
 */
package Import_Entries.IChingReadingsJournal;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the MS Access database of an I Ching Readings Journal.
 */
public class TxtFileFilter_MSAccess extends FileFilter {

	@Override
	public boolean accept(File fle) {
		return fle.isDirectory() || fle.getName().toLowerCase().matches(".*\\.(mdb|accdb)");
	}

	@Override
	public String getDescription() {
		return "MS Access databases (*.mdb, *.accdb)";
	}
}
