/*
 * Backs up the database folder TelvoRia, resolved against the working directory, into a folder the
 * user names in a save dialog. dbBackup creates that folder, recreates the log, seg0 and tmp
 * subfolders and copies their entries, then copies the plain files at the top of TelvoRia. The
 * main window shows a wait cursor during the copy, which a finally block resets; success and
 * failure each end in a message dialog.
 */
package TelvoRia;

import MainScreen.MainScreenGui;

import java.awt.Cursor;
import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Copies the database folder "TelvoRia", resolved against the working directory, into a
 * folder the user picks in a save dialog.
 */
public class JournalBackup {
    
    /**
     * Main window whose cursors are switched; the finally block uses it even on cancel, so it must
     * not be null.
     */
    MainScreenGui gui;
    
    public JournalBackup(MainScreenGui guiIn){
        gui = guiIn;
    }
    
    public void dbBackup(){
        // This method copies the necessary files to the backup directory
        try{
            // Use FileChooser to ask directory
            JFileChooser fc = new JFileChooser();
            // The dialog's return value is not read; a null selected file is what marks a cancel
            // below.
            fc.showSaveDialog(fc);
            
            if(fc.getSelectedFile() != null){
            // Make Cursor WAIT_CURSOR
            gui.getTxpEntryText().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Make the selected backup directory
            File fleNewBackup = new File(fc.getSelectedFile().getPath());
            // The mkdir result is ignored: an existing folder is reused, and if the folder cannot
            // be made the first copy into it throws and the catch reports the failure.
            fleNewBackup.mkdir();

            //Create log directory
            Path pthSource = Paths.get("TelvoRia/log");
            Path pthDestination = Paths.get(fleNewBackup.getPath()+"/log");
            // Files.copy on a directory only creates an empty directory at the target, so the
            // entries are copied in the loop below; the check skips that step when the folder
            // already exists, because replacing a non-empty directory would throw.
            if(!Files.isDirectory(pthDestination)){
            Files.copy(pthSource, pthDestination, StandardCopyOption.REPLACE_EXISTING);
            }
            
            // Add items to the log directory
            DirectoryStream<Path> ds = Files.newDirectoryStream(pthSource);
            // Copies each entry one level deep, overwriting same-named files, so backing up into
            // the same folder twice refreshes it.
            for (Path i : ds){
                System.out.println(i.getFileName());
                Path pthLogSource = Paths.get("TelvoRia/log/"+i.getFileName());
                Path pthLogDest = Paths.get(pthDestination+"/"+i.getFileName());
                Files.copy(pthLogSource, pthLogDest, StandardCopyOption.REPLACE_EXISTING);
            }
            
            // Create seg0 directory
            pthSource = Paths.get("TelvoRia/seg0");
            pthDestination = Paths.get(fleNewBackup.getPath()+"/seg0");
            if(!Files.isDirectory(pthDestination)){
            Files.copy(pthSource, pthDestination, StandardCopyOption.REPLACE_EXISTING);
            }
            //Add items to seg0 directory
            ds = Files.newDirectoryStream(pthSource);
            for (Path i : ds){
                System.out.println(i.getFileName());
                Path pthSeg0Source = Paths.get("TelvoRia/seg0/"+i.getFileName());
                Path pthSeg0Dest = Paths.get(pthDestination+"/"+i.getFileName());
                Files.copy(pthSeg0Source, pthSeg0Dest, StandardCopyOption.REPLACE_EXISTING);
            }
            
            //Create tmp directory
            pthSource = Paths.get("TelvoRia/tmp");
            pthDestination = Paths.get(fleNewBackup.getPath()+"/tmp");
            if(!Files.isDirectory(pthDestination)){
            Files.copy(pthSource, pthDestination, StandardCopyOption.REPLACE_EXISTING);
            }
            // Add items to tmp directory
            ds = Files.newDirectoryStream(pthSource);
            for (Path i : ds){
                System.out.println(i.getFileName());
                Path pthTmpSource = Paths.get("TelvoRia/tmp/"+i.getFileName());
                Path pthTmpDest = Paths.get(pthDestination+"/"+i.getFileName());
                Files.copy(pthTmpSource, pthTmpDest, StandardCopyOption.REPLACE_EXISTING);
            }
            
            //Add files to main directory
            pthSource = Paths.get("TelvoRia");
            pthDestination = Paths.get(fleNewBackup.getPath());
            
            ds = Files.newDirectoryStream(pthSource);
            for (Path i : ds){
                System.out.println(i.getFileName());
                Path pthSrc = Paths.get("TelvoRia/"+i.getFileName());
                Path pthDest = Paths.get(pthDestination+"/"+i.getFileName());
                // Directories are skipped here because log, seg0 and tmp were already copied with
                // their entries above.
                if(!pthSrc.toFile().isDirectory()){
                Files.copy(pthSrc, pthDest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            
            // Reached only if every copy succeeded. Any exception jumps to the catch, which shows
            // an error dialog.
            JOptionPane.showMessageDialog(null, "Backup complete!");
            }
        else
            System.err.println("Error at "+this.getClass().getCanonicalName()+ ".dbBackup: " + "User has cancelled the file chooser.");
            
        } catch(Exception ex){
            System.err.println("Error at "+this.getClass().getCanonicalName()+ ".dbBackup: " + ex);
            // Files copied before the exception stay in the backup folder; nothing is rolled back.
            JOptionPane.showMessageDialog(null, "Backup failed: " + ex, "Backup", JOptionPane.ERROR_MESSAGE);
        } finally{
            // Reset cursor
            gui.getSplPan().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Runs after success, failure and cancel alike, so the cursor is reset in each case.
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
