/*
 * Lets a Swing file chooser show folders, so the user can browse, and only files ending in jpg,
 * jpeg, png or gif, in any letter case.
 */
package global;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the images that can be inserted into an entry.
 */
public class ImageFileFilter extends FileFilter {

	@Override
	public boolean accept(File fle) {
		return fle.isDirectory() || fle.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)");
	}

	@Override
	public String getDescription() {
		return "Images (*.jpg, *.jpeg, *.png, *.gif)";
	}
}
