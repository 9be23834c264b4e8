/*
 * Lets a Swing file chooser show every folder, so the user can browse, and only files ending in
 * .txt, whatever their letter case.
 */
package Import_Entries;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the text templates that entries are imported from.
 */
public class TxtFileFilter extends FileFilter {

	@Override
	public boolean accept(File fle) {
		return fle.isDirectory() || fle.getName().toLowerCase().endsWith(".txt");
	}

	@Override
	public String getDescription() {
		return "Text files (*.txt)";
	}
}
