/*
 * Builds and shows an application-modal credits dialog: a title, a version line assembled from a
 * database lookup and a licence check, and a column of labelled hyperlink rows in a single-column
 * GridBagLayout. The constructor calls getVersionNumber and getJournalStatus while laying out the
 * rows, and both depend on the gui reference being set first. The dialog also registers itself as
 * a mouse listener, and its handlers react only to events whose source is lblSupportHyperlink,
 * opening a fixed support address in a browser.
 */
package MainScreen;

import TelvoRia.DataAccessClass;

import global.DateProcessingClass;
import global.LicenceManager;
import global.MyHyperlink;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class AboutForm extends javax.swing.JDialog implements ActionListener, MouseListener{

    /**
     * Only the first element is used, as the prefix character in front of each credit hyperlink's
     * text.
     */
    char[] chrCopyright = Character.toChars(169);
    JLabel lblSupportHyperlink;
    /**
     * getVersionNumber and getJournalStatus both read this, so the constructor assigns it before
     * anything else.
     */
    MainScreenGui gui;

    public AboutForm(MainScreenGui guiIn) {
        try{
            gui = guiIn;
            setTitle("About the Resonance Journal");
            setSize(500,500);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // Centering uses the size set just above, so setSize has to come first.
            setLocationRelativeTo(null);//set to center of screen
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);//blocks the whole application while open

            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            setIconImage(icon.getImage());
            
            GridBagLayout gb = new GridBagLayout();
            // One constraints object is reused for every row, so each row resets gridy, anchor and
            // insets; any field left unset carries over from the previous add.
            GridBagConstraints gc = new GridBagConstraints();
            setLayout(gb);

            Font fntTitle = new Font("SansSerif", Font.BOLD, 24);
            Font fntSubTitle = new Font("SansSerif", Font.BOLD, 16);
            Font fntSmallSubTitle = new Font("SansSerif", Font.BOLD, 12);

            //Title
            JLabel lblTitle = new JLabel("The Resonance Journal");
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.CENTER;
            lblTitle.setFont(fntTitle);
            add(lblTitle, gc);

            //Version Number & Journal Status
            JLabel lblVersion = new JLabel("Version: " + getVersionNumber() + ", " + getJournalStatus());
            // The version text is built here, during layout, so the database query and licence
            // check run each time the dialog opens; if both fail the label reads "Version: Not
            // Known, ".
            gc.gridx = 0;
            gc.gridy = 1;
            gc.anchor = GridBagConstraints.CENTER;
            lblVersion.setFont(fntSmallSubTitle);
            add(lblVersion, gc);

            //Software by...
            JLabel lblSoftwareBy = new JLabel("Software by: ");
            gc.gridx = 0;
            gc.gridy = 2;
            // The 30-pixel top inset separates the credits block from the title rows; the next
            // hyperlink row sets the inset back to zero.
            gc.insets = new Insets(30, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            lblSoftwareBy.setFont(fntSubTitle);
            add(lblSoftwareBy, gc);

            MyHyperlink hlSoftwareAuthors = new MyHyperlink(chrCopyright[0] + " Alex Morgan and Sam Taylor");
            hlSoftwareAuthors.setURL("https://www.journal-vendor.example/journal-software/");
            gc.gridx = 0;
            gc.gridy = 3;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            add(hlSoftwareAuthors, gc);

            //Translations by...
            JLabel lblTranslationsBy = new JLabel("Translations by: ");
            gc.gridx = 0;
            gc.gridy = 4;
            gc.insets = new Insets(10, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            lblTranslationsBy.setFont(fntSubTitle);
            add(lblTranslationsBy, gc);

            MyHyperlink hlHilary = new MyHyperlink(chrCopyright[0] + "  Sam Taylor");
            hlHilary.setURL("https://www.journal-vendor.example/");
            gc.gridx = 0;
            gc.gridy = 5;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            add(hlHilary, gc);
        
            MyHyperlink hlLiSe = new MyHyperlink(chrCopyright[0] + "  Robin Clarke");
            hlLiSe.setURL("http://www.translator-one.example/");
            gc.gridx = 0;
            gc.gridy = 6;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            add(hlLiSe, gc);

            MyHyperlink hlBradford = new MyHyperlink(chrCopyright[0] + "  Chris Walker");
            hlBradford.setURL("http://translator-two.example");
            gc.gridx = 0;
            gc.gridy = 7;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            add(hlBradford, gc);

            //Language of Change by...
            JLabel lblGlossaryBy = new JLabel("Language of Change Glossary by: ");
            lblGlossaryBy.addMouseListener(this);
            gc.gridx = 0;
            gc.gridy = 8;
            gc.insets = new Insets(10, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            lblGlossaryBy.setFont(fntSubTitle);
            add(lblGlossaryBy, gc);

            MyHyperlink hlHilaryB = new MyHyperlink(chrCopyright[0] + " Sam Taylor");
            hlHilaryB.setURL("https://www.journal-vendor.example/shop/language-of-change/");
            gc.gridx = 0;
            gc.gridy = 9;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            add(hlHilaryB, gc);

            //Help and Support
            JLabel lblHelpAndSupport = new JLabel("Help & Support: ");
            gc.gridx = 0;
            gc.gridy = 10;
            gc.insets = new Insets(10, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            lblHelpAndSupport.setFont(fntSubTitle);
            add(lblHelpAndSupport, gc);

            MyHyperlink hlUsersForum = new MyHyperlink("Users' Forum");
            hlUsersForum.setURL("https://www.journal-vendor.example/friends/forumdisplay.php?66-Resonance-Journal");
            gc.gridx = 0;
            gc.gridy = 11;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.anchor = GridBagConstraints.WEST;
            add(hlUsersForum, gc);

            MyHyperlink hlHelpDesk = new MyHyperlink("Helpdesk");
            hlHelpDesk.setURL("https://www.journal-vendor.example/amember/helpdesk");
            gc.gridx = 0;
            gc.gridy = 12;
            // The 50-pixel bottom inset leaves space below the last row.
            gc.insets = new Insets(0, 0, 50, 0);
            gc.anchor = GridBagConstraints.WEST;
            add(hlHelpDesk, gc);

            // Because the dialog is application-modal, this call blocks the constructor until the
            // dialog is closed.
            setVisible(true);
            
        }catch (Exception ex){
            // Any failure while building prints to standard error and leaves the dialog unshown,
            // because setVisible is the last step.
            System.err.println("Error at AboutForm.AboutForm: " + ex);
        }
    }//end of constructor method

    /**
     * Reads the first cell of the first row returned for settings row 1 through DataAccessClass,
     * falling back to "Not Known" if the connection, the query or the indexing throws, for
     * instance when no row comes back.
     */
    public String getVersionNumber(){
        String strJournalVersion = "Not Known";
        try{
            try{
                //Establish database connection to get the journal version number
                DataAccessClass dac = new DataAccessClass(gui);
                String strSQL = "SELECT JOURNAL_VERSION FROM TBL_JOURNAL_SETTINGS WHERE SETTINGS_ID = 1";
                String[][] strJournalSettings = dac.retrieveData(strSQL);
                strJournalVersion = strJournalSettings[0][0];
            }catch(Exception ex){
                System.err.println("Error at AboutForm.getVersionNumber: " + ex);
            }
        }finally{
            // Returning from finally means the caller always gets a string: the retrieved cell or
            // the default.
            return strJournalVersion;
        }
    }//end of getVersionNumber method
    
    /**
     * Chooses one of three status texts: a valid licence key wins regardless of date; otherwise
     * the trial countdown from the first-use date decides. Returns an empty string if anything
     * inside the try throws.
     */
    public String getJournalStatus(){
        String strJournalStatus = "";

        LicenceManager lm = gui.getLicenceManager();
        DateProcessingClass dpc = new DateProcessingClass();

        try{
            String strFirstUsed = lm.getFirstUsed();
            //30 day trial period from first use
            int intDaysRemaining = 30 - dpc.dateDifference(strFirstUsed, dpc.getTodaysDate());
            boolean blnValidKey = lm.checkLicenceKey(lm.getLicenceKey());
            if(blnValidKey == true){
                strJournalStatus = "Licenced (full version)";
            }else{
                if(intDaysRemaining >= 0){
                    strJournalStatus = "Trial Version - " + intDaysRemaining + " days remaining";
                }else{
                    strJournalStatus = "Unlicenced (free Version)";
                }
            }

        }catch(Exception ex){

        }finally{
            return strJournalStatus;
        }
    }//end of getJournalStatus method

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Tries Desktop.browse first; where Desktop is unsupported it runs xdg-open and, if that call
     * throws, open, showing an error dialog only when every launching attempt throws.
     */
    public void mouseClicked(MouseEvent e){
        if(e.getSource() == lblSupportHyperlink){
            String strSupportAndHelpdeskLink = "https://www.journal-vendor.example/journal/support.php";
            if(Desktop.isDesktopSupported()){
                Desktop desktop = Desktop.getDesktop();
                try{
                    desktop.browse(new URI(strSupportAndHelpdeskLink));
                }catch (Exception ex){
                    //otherwise display an error message
                    JOptionPane.showMessageDialog(
                        null,
                        "Error opening hyperlink.",
                        "Hyperlink Error",
                        JOptionPane.ERROR_MESSAGE);

                }//end catch
            }//end isDesktopSupported if statement

            else{
                //next open a runtime instance and just try to link to a web browser and show the page
                Runtime runtime = Runtime.getRuntime();
                try{
                    // exec throws only if the process cannot be started, so a started command that
                    // then fails does not trigger the open fallback.
                    runtime.exec("xdg-open " + strSupportAndHelpdeskLink);
                }catch (Exception ex){
                    try{
                        runtime.exec("open " + strSupportAndHelpdeskLink);
                    }catch (Exception exception){
                        //otherwise display an error message
                        JOptionPane.showMessageDialog(
                            null,
                            "Error opening hyperlink.",
                            "Hyperlink Error",
                            JOptionPane.ERROR_MESSAGE);
                    }
                }//end catch
            }//end else
        }//end label click if
    }
    public void mousePressed(MouseEvent e){

    }
    public void mouseReleased(MouseEvent e){

    }
    /**
     * The hand cursor is set on the whole dialog, not the label, and mouseExited restores the
     * default cursor and a plain font.
     */
    public void mouseEntered(MouseEvent e){
        if(e.getSource() == lblSupportHyperlink){
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            lblSupportHyperlink.setFont(new Font("Monospaced", Font.BOLD, 12));//hover over
        }
    }
    public void mouseExited(MouseEvent e){
        if(e.getSource() == lblSupportHyperlink){
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            lblSupportHyperlink.setFont(new Font("Monospaced", Font.PLAIN, 12));//hover off
        }
    }

}//end AboutForm class
