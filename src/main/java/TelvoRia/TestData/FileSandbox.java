/*
 * Backs up and restores the database folder TelvoRia under the working directory. main only builds
 * the class, and the constructor only runs dbRestore, which swaps a folder picked in a chooser in
 * as the new TelvoRia and deletes the old tree through the recursive deleteFiles. dbBackup copies
 * TelvoRia into a folder named in a save dialog, the log, seg0 and tmp subfolders first and then
 * the top-level files. dbBackup, dbRestore and deleteFiles each catch their exceptions and print
 * them to standard output.
 */
package TelvoRia.TestData;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;

public class FileSandbox {
    File fle = new File("test.txt");
    Path pthSource = Paths.get("test.txt");
    Path pthDest;
    
    public FileSandbox(){
        try{
            dbRestore();
        }catch(Exception ex){
            System.out.println("Error at FileSandbox.FileSandbox: " + ex);
        }
    }
    
    /**
     * The target should not already hold non-empty log, seg0 or tmp folders: these directory
     * copies run unguarded, and replacing a non-empty directory throws, ending the backup in the
     * catch with earlier copies left in place.
     */
    public void dbBackup(){
        try{
            
                JFileChooser fc = new JFileChooser();
                fc.showSaveDialog(fc);
                File fleNewBackup = new File(fc.getSelectedFile().getPath());
                fleNewBackup.mkdir();

                // Create log directory
                Path pthSource = Paths.get("TelvoRia/log");
                Path pthDestination = Paths.get(fleNewBackup.getPath()+"/log");
                // Files.copy of a directory makes only an empty directory at the target; the loop
                // below fills it one level deep.
                Files.copy(pthSource, pthDestination, StandardCopyOption.REPLACE_EXISTING);

                //Add items to the log directory
                DirectoryStream<Path> ds = Files.newDirectoryStream(pthSource);
                for (Path i : ds){
                    System.out.println(i.getFileName());
                    Path pthLogSource = Paths.get("TelvoRia/log/"+i.getFileName());
                    Path pthLogDest = Paths.get(pthDestination+"/"+i.getFileName());
                    Files.copy(pthLogSource, pthLogDest, StandardCopyOption.REPLACE_EXISTING);
                }

                // Create seg0 directory
                pthSource = Paths.get("TelvoRia/seg0");
                pthDestination = Paths.get(fleNewBackup.getPath()+"/seg0");
                Files.copy(pthSource, pthDestination, StandardCopyOption.REPLACE_EXISTING);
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
                Files.copy(pthSource, pthDestination, StandardCopyOption.REPLACE_EXISTING);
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
                    if(!pthSrc.toFile().isDirectory()){
                    Files.copy(pthSrc, pthDest, StandardCopyOption.REPLACE_EXISTING);
                    }
                }      

        } catch(Exception ex){
            System.out.println("Error at FileSandbox.dbBackup: " + ex);
        }
    }
   
    /**
     * Works by renaming rather than copying: the live TelvoRia becomes TelvoRia_Old, the chosen
     * backup becomes TelvoRia, and only then is TelvoRia_Old deleted. A failed step returns early,
     * leaving the live database in place.
     */
    public void dbRestore(){
        try{
            // Choose the backup directory
        JFileChooser fc = new JFileChooser();
        // Only folders can be chosen, since the selection is renamed into the database folder.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.showOpenDialog(fc);
        File fleSelected = fc.getSelectedFile();
        // Keep the existing database if the chooser was cancelled
        if(fleSelected == null){
            System.out.println("Error at FileSandbox.dbRestore: User has cancelled the file chooser.");
            return;
        }
        
        // Set the live TelvoRia tree aside, relative to the working directory.
        File fleDispense = new File("TelvoRia");
        File fleOld = new File("TelvoRia_Old");
        // False when no TelvoRia exists yet; the restore then just renames the backup, with no
        // rollback or delete.
        boolean blnMoved = fleDispense.exists();
        // Returning before the backup is touched leaves both the live database and the backup as
        // they were.
        if(blnMoved && !fleDispense.renameTo(fleOld)){
            System.out.println("Error at FileSandbox.dbRestore: Could not move the existing database aside.");
            return;
        }
          
        // Rename the selected backup directory
        File fleRestored = fleDispense;
        // The backup folder is moved, not copied. After a successful rename it exists only under
        // the name TelvoRia.
        if(!fleSelected.renameTo(fleRestored)){
            System.out.println("Error at FileSandbox.dbRestore: Could not restore the selected backup.");
            if(blnMoved)
                fleOld.renameTo(fleDispense);
            return;
        }
        
        // Begin recursive deleting of the old directory
        if(blnMoved)
            deleteFiles(fleOld);

        } catch(Exception ex){
            System.out.println("Error at FileSandbox.dbRestore: " + ex);
        }
    }
    
    /**
     * Deletes depth-first because File.delete removes a directory only when it is empty: for
     * TelvoRia_Old/log/a.dat it deletes a.dat, then log, then TelvoRia_Old. listFiles returns null
     * for a non-directory; the loop then throws and the catch prints it.
     */
    private void deleteFiles(File fleSelected){
        
        try{
        File[] fls = fleSelected.listFiles();
        
        // Recursive delete of existing database directory
        for (File i : fls){
            System.out.println("Deleting: " + i.getName());
            if(i.isDirectory())
                deleteFiles(i);
            else
                i.delete();
         }
        System.out.println("Deleting: " + fleSelected.getName());
        fleSelected.delete();
        } catch(Exception ex){
            System.out.println("Error at FileSandbox.dbRestore: " + ex);
        }
    }
   
    public static void main(String[] args){
       FileSandbox fs = new FileSandbox();
    }
    
}
