package net.dealingwithdata.dataaccess;

/**
 * Small working replacement of outside code: asks for another installation's journal folder.
 * Written by the issue "Export entries to another installation".
 */
public class JournalFolderPath {

	public String pathToRJFolder() {
		return null;
	}
}
