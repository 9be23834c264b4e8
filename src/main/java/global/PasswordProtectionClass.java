/*
 * Turns password protection of an embedded Derby database on and off from a settings panel, and
 * prompts for the password at start-up. The constructor reads a true/false flag from start-up.xml
 * into the gui, and when it is set it blocks on a modal login dialog that hands the typed text to
 * the gui. The panel's checkbox and button route through actionPerformed to passwordProtect or
 * changePassword. Both open a modal SetPasswordDialog, read its result once it is hidden, then
 * write Derby database properties through SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY. Only enabling or
 * removing protection rewrites the XML flag. The shared state is the gui's password-set flag and
 * current password, which both dialogs read or write.
 */
package global;

import TelvoRia.XML_DocumentBuilder;

import MainScreen.MainScreenGui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.CallableStatement;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds the panel widgets as fields so that setSizing and actionPerformed can reach them after
 * getPasswordProtectionPanel has built them; calling setSizing before that ends in its catch
 * because the widgets are still null.
 */
public class PasswordProtectionClass implements ActionListener{
    MainScreenGui gui;
    JLabel lblInfo;
    JCheckBox chkProtect;
    JButton btnChangePassword;
    /**
     * Mode codes passed to SetPasswordDialog; 1 shows two fields (enter and confirm), 2 shows
     * three fields behind a Next step that checks the current password.
     */
    final int SET_PASSWORD = 1;
    final int CHANGE_PASSWORD = 2;
    /**
     * HTML wrappers filled in by setSizing and placed around every message-box text, including
     * those shown from the inner dialogs; they stay null until setSizing has run.
     */
    String strOpenHtml;
    String strCloseHtml;
    
    /**
     * Any failure while reading the flag or showing the login dialog is only logged, so the object
     * is still built and the caller gets no exception.
     */
    public PasswordProtectionClass(MainScreenGui guiIn){
        try{
            gui = guiIn;
            // Must run before the check below, because the gui's flag is only loaded from
            // start-up.xml here.
            setPasswordSet();
            // UserLoginDialog is modal and shows itself in its own constructor, so this call
            // blocks until the user submits.
            if(gui.getPasswordSet()){
                new UserLoginDialog(this);
            }
        }
        catch(Exception ex){
            System.err.println("Error at PasswordProtectionClass constructor: " + ex);
        }
    }
    
    /**
     * Builds a three-row panel: title label, protection checkbox, change-password button, all
     * anchored west in one column.
     */
    public JPanel getPasswordProtectionPanel(){
            JPanel panPasswordProtection = new JPanel();
        try{
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints gc = new GridBagConstraints();
            panPasswordProtection.setLayout(gb);
            panPasswordProtection.setBorder(BorderFactory.createLineBorder(Color.gray));
            
            gc.gridy = 0;
            gc.insets = new Insets(0, 0, 30, 0);
            gc.anchor = GridBagConstraints.WEST;
            lblInfo = new JLabel("Protect your journal with a password.");
            panPasswordProtection.add(lblInfo, gc);
            
            gc.gridy = 1;
            gc.insets = new Insets(0, 0, 10, 0);
            chkProtect = new JCheckBox("Enable/disable password protection.");
            chkProtect.addActionListener(this);
            panPasswordProtection.add(chkProtect, gc);
            
            gc.gridy = 2;
            btnChangePassword = new JButton("Change password");
            // The button is usable only while a password is set; actionPerformed refreshes this
            // after every checkbox toggle.
            btnChangePassword.setEnabled(gui.getPasswordSet());
            btnChangePassword.addActionListener(this);
            panPasswordProtection.add(btnChangePassword, gc);
            
            // Selecting the box in code does not fire the ActionListener, so building the panel
            // never triggers passwordProtect.
            chkProtect.setSelected(gui.getPasswordSet());
            
            // Runs after all three widgets exist, because setSizing sets fonts on them directly.
            setSizing();
            
        }
        catch(Exception ex){
            System.err.println("Error at PasswordProtectionClass.getPasswordProtectionSettingsPanel");
        }
        finally{
            // Returning from finally hands back the panel even if building it threw, so the caller
            // may get a partly filled panel instead of an exception.
            return panPasswordProtection;
        }
    }
    
    /**
     * Pulls fonts and the base button size from the gui's sizing object and applies them to the
     * panel widgets, and also builds the HTML wrappers used by all messages.
     */
    public void setSizing(){
        try{
            Font fntValues = gui.getGuiSizing().fntValues;
            Font fntLabels = gui.getGuiSizing().fntLabels;
            // Title font is the label font grown by 4 points; a 12-point label font gives a
            // 16-point title.
            Font fntTitle = fntLabels.deriveFont(fntLabels.getSize() + 4F);
            strOpenHtml = gui.mse.getHtmlStyle(fntLabels);
            strCloseHtml = gui.mse.getHtmlStyle(null);
            Dimension dimButton = gui.getGuiSizing().dimButton;
            // The change-password button is 90 pixels wider than a standard button at the same
            // height, e.g. 100x30 becomes 190x30.
            Dimension dimLargeButton = new Dimension(new Dimension(dimButton.width + 90, dimButton.height));
            
            lblInfo.setFont(fntTitle);
            chkProtect.setFont(fntLabels);
            btnChangePassword.setFont((fntLabels));
            btnChangePassword.setPreferredSize(dimLargeButton);
            
        }
        catch(Exception ex){
            System.err.println("Error at PasswordProtectionClass.setSizing");
        }
    }
    
    /**
     * Loads the password-set flag from start-up.xml into the gui; on any read failure the gui flag
     * keeps whatever value it had.
     */
    public void setPasswordSet(){
        try{
            XML_DocumentBuilder docBuilder = new XML_DocumentBuilder();
            Document doc = docBuilder.getDocument("start-up.xml");
            
            Element elmtStart = doc.getDocumentElement();
            // The layout is read by position: the root's first child node must be the flag element
            // and that element's first child its text, so a whitespace or comment node placed
            // first sends the read into the catch.
            Node ndePasswordSet = elmtStart.getFirstChild();
            Node ndePasswordSetValue = ndePasswordSet.getFirstChild();
            // Boolean.valueOf gives true only for "true" in any letter case; any other text, or a
            // null value, gives false.
            gui.setPasswordSet(Boolean.valueOf(ndePasswordSetValue.getNodeValue()));
        }
        catch(Exception ex){
            System.err.println("Error at PasswordProtectionClass.setPasswordSet: " + ex);
        }
    }
    
    /**
     * Rewrites the same positional text node read by setPasswordSet and saves the whole document
     * back over start-up.xml.
     */
    public void writeToPasswordSet(String strValue){
        try{
            XML_DocumentBuilder docBuilder = new XML_DocumentBuilder();
            Document doc = docBuilder.getDocument("start-up.xml");
            
            Element elmtStart = doc.getDocumentElement();
            Node ndePasswordSet = elmtStart.getFirstChild();
            Node ndePasswordSetValue = ndePasswordSet.getFirstChild();
            // The new value is changed only in the in-memory DOM; nothing reaches disk until the
            // transform below completes.
            ndePasswordSetValue.setNodeValue(strValue);
                    
                //write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		DOMSource source = new DOMSource(doc);
		// Output goes to the same relative path it was read from, so both methods depend on the
		// same working directory.
		StreamResult result =  new StreamResult(new File("start-up.xml"));
		transformer.transform(source, result);

		System.out.println("File saved!");
        }
        catch(Exception ex){
            System.err.println("Error at PasswordProtectionClass.setPasswordSet: " + ex);
        }
    }
    
    /**
     * Applies the checkbox state to the database: true asks for a new password and switches
     * Derby's built-in authentication on, false asks for confirmation and switches it off; at the
     * end it stores in the gui the state actually reached.
     */
    private void passwordProtect(boolean blnProtect){
        CallableStatement cs = null;
        boolean blnCancelSetPassword = false;
        try{
            // One prepared call is reused for every property below by rebinding both parameters
            // before each execute.
            cs = gui.getDbConnection().prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)");
            if(blnProtect){
                // The dialog is modal and shows itself in its constructor, so the next lines run
                // only after OK, Cancel or a window close has hidden it.
                SetPasswordDialog spd = new SetPasswordDialog(this, SET_PASSWORD);
                String strPassword = spd.getNewPassword();
                boolean blnOkd = spd.getOKd();
                // The password and OK flag are read before dispose, because they come from the
                // dialog's fields.
                spd.dispose();
                // Both conditions are required: an empty string stands for mismatched or cancelled
                // input, and blnOkd separates OK from other ways of closing.
                if(!strPassword.equals("") && blnOkd){
                    // The provider and the require-authentication property are set before the user
                    // entries, so the stored users become the credentials Derby checks.
                    cs.setString(1,"derby.authentication.provider");
                    cs.setString(2, "BUILTIN");
                    cs.execute();
                    cs.setString(1,"derby.connection.requireAuthentication");
                    cs.setString(2, "true");
                    cs.execute();
                    cs.setString(1,"derby.user.user3");
                    cs.setString(2, strPassword);
                    cs.execute();
                    cs.setString(1,"derby.user.admin");
                    cs.setString(2, "<ADMIN_PASSWORD>");
                    cs.execute();
                    // The XML flag changes only after all four property calls succeed; a failure
                    // in any of them jumps to the catch and leaves the file unchanged.
                    writeToPasswordSet("true");
                    gui.setPassword(strPassword);
                    JOptionPane.showMessageDialog(null, strOpenHtml + "Your journal is now password protected!" + strCloseHtml,
                            "Password Set",JOptionPane.INFORMATION_MESSAGE);
                }
                else{
                    // Unticking the box keeps the panel in line with the unchanged database, and
                    // the flag below makes the stored state false.
                    chkProtect.setSelected(false);
                    blnCancelSetPassword = true;
                    JOptionPane.showMessageDialog(null, strOpenHtml + "Your password has NOT been set!<br/>" + 
                            "You may have clicked 'CANCEL', or entered <br/>unmatching passwords etc." + strCloseHtml, 
                            "Password NOT Set!", JOptionPane.ERROR_MESSAGE);
                }
            }
            else if(!blnProtect){
                // Any answer other than OK, including closing the confirm box, counts as a cancel.
                int intConfirm = JOptionPane.showConfirmDialog(null, strOpenHtml + 
                  "Please confirm the removal of password protection." + strCloseHtml,
                  "Remove Password Protection?", JOptionPane.OK_CANCEL_OPTION);
                if(intConfirm == JOptionPane.OK_OPTION){
                    cs.setString(1,"derby.authentication.provider");
                    // Passing null as the value clears the property, so these four calls undo what
                    // the enable branch set.
                    cs.setString(2, null);
                    cs.execute();
                    cs.setString(1,"derby.connection.requireAuthentication");
                    cs.setString(2, "false");
                    cs.execute();
                    cs.setString(1,"derby.user.user3");
                    cs.setString(2, null);
                    cs.execute();
                    cs.setString(1,"derby.user.admin");
                    cs.setString(2, null);
                    cs.execute();
                    // As in the enable branch, the file is written only after the database calls
                    // succeed.
                    writeToPasswordSet("false");
                    gui.setPassword(null);
                    
                }
                else{
                    // removal cancelled, protection stays on
                    chkProtect.setSelected(true);
                    // Forcing blnProtect to true makes the final setPasswordSet record that
                    // protection is still on.
                    blnProtect = true;
                }
            }
            // Turns a cancelled enable into a stored false; the four outcomes are enable done
            // true, enable cancelled false, removal done false, removal cancelled true.
            if(blnCancelSetPassword && blnProtect){
                blnProtect = false;
            }
            // Skipped when anything above throws, so after a database failure the gui flag keeps
            // its previous value while the checkbox may already show the new one.
            gui.setPasswordSet(blnProtect);
            cs.close();
        }
        catch(Exception ex){
            System.err.println("Error at PasswordProtectionClass.passwordProtect: " + ex);
        }
    }
    
    /**
     * Sets a new password for the same Derby user, but only after the dialog has matched the
     * existing password against gui.getPassword(); the XML flag is left alone because protection
     * stays on.
     */
    private void changePassword(){
        try{
            SetPasswordDialog spd = new SetPasswordDialog(this, CHANGE_PASSWORD);
            String strPassword = spd.getNewPassword();
            boolean blnOkd = spd.getOKd();
            spd.dispose();
            // An empty result covers a cancel, a wrong current password or a new password that
            // does not match its confirmation.
            if(!strPassword.equals("") && blnOkd){
                CallableStatement cs = gui.getDbConnection().prepareCall
                                            ("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)");
                cs.setString(1,"derby.user.user3");
                cs.setString(2, strPassword);
                cs.execute();
                // The gui copy is updated after the database accepts the change, so a failed call
                // leaves the old password in both places.
                gui.setPassword(strPassword);
                
                JOptionPane.showMessageDialog(null, strOpenHtml + 
                        "Password changed successfully!" + strCloseHtml,
                        "Password Changed!", JOptionPane.INFORMATION_MESSAGE);
            }
            else{
                JOptionPane.showMessageDialog(null, strOpenHtml + 
                        "Your password has NOT been changed!  <br/>" + 
                        "You may have clicked 'CANCEL', or entered <br/>unmatching passwords." +
                        strCloseHtml, 
                        "Password NOT Changed!", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch(Exception ex){
            JOptionPane.showMessageDialog(null, "Error changing password!");
            System.err.println("Error at PasswordProtectionClass.passwordProtect: " + ex);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e){
        // The checkbox already holds its new state when the event arrives, so isSelected() is the
        // state the user asked for.
        if(e.getSource() == chkProtect){
            passwordProtect(chkProtect.isSelected());
            // Reads the flag passwordProtect stored, so the button follows what was actually
            // reached rather than what was clicked.
            btnChangePassword.setEnabled(gui.getPasswordSet());
        }
        else if(e.getSource() == btnChangePassword){
            changePassword();
        }
    }
    
    /**
     * Modal start-up prompt with one password field and a Submit button; Submit or Enter stores
     * the typed text in the gui and closes the dialog.
     */
    private class UserLoginDialog extends JDialog implements ActionListener,KeyListener{
        PasswordProtectionClass ppc;
        JLabel lblPasswordMessage;
        JPasswordField txfPassword;
        JButton btnSubmit;
        JButton btnCancel;
        Dimension dimDialogSize, dimTextBox, dimButton;
        Font fntPasswordMessage, fntText;

        /**
         * Sizes and fonts are initialised first because the location below depends on
         * dimDialogSize.
         */
        private UserLoginDialog(PasswordProtectionClass ppcIn){
            try{
                ppc = ppcIn;
                initializeSizing();
                setModal(true);
                setTitle("User Login:");
                GridBagLayout gb = new GridBagLayout();
                setLayout(gb);
                GridBagConstraints gc = new GridBagConstraints();
                Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // Horizontally centred: on a 1920-wide screen a 400-wide dialog starts at x = 960
                // - 200 = 760.
                int intWidthLocation = dimScreenSize.width/2 - dimDialogSize.width/2;
                // On a 1080-high screen with a 150-high dialog this gives 540 - (75 - 90) = 555,
                // which is 90 below the centred top of 465.
                int intHeightLocation = dimScreenSize.height/2 - (dimDialogSize.height/2 - 90);//90 pixels below centre
                ImageIcon icon = new ImageIcon("support_files/zhong.png");
                setIconImage(icon.getImage());

                MyLookAndFeel.setLookAndFeel();
                setLocation(new Point(intWidthLocation, intHeightLocation));

                gc.anchor = GridBagConstraints.WEST;
                gc.gridx = 0; gc.gridy = 0;
                gc.insets = new Insets(5,5,5,5);
                lblPasswordMessage = new JLabel("Please enter your password:");
                add(lblPasswordMessage, gc);

                gc.gridx = 0; gc.gridy = 1;
                txfPassword = new JPasswordField();
                txfPassword.addKeyListener(this);
                add(txfPassword, gc);

                gc.gridx = 1; gc.gridy = 1;
                btnSubmit = new JButton("Submit");
                btnSubmit.addActionListener(this);
                btnSubmit.addKeyListener(this);
                add(btnSubmit, gc);

                setSizing();

                // The dialog is modal, so this call returns only after login() hides it.
                setVisible(true);
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.UserLoginDialog constructor: " + ex);
            }
        }

        /**
         * Fixed sizes used by this dialog, independent of the gui's sizing settings.
         */
        private void initializeSizing(){
            try{
                fntPasswordMessage = new Font("SansSerif", Font.BOLD,18);
                fntText = new Font("SansSerif", Font.PLAIN,16);
                dimDialogSize = new Dimension(400, 150);
                dimTextBox = new Dimension(250, 34);
                dimButton = new Dimension(100,34);
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.UserLoginDialog.initializeSizing: " + ex);
            }
        }

        private void setSizing(){
            try{
                setSize(dimDialogSize); 
                lblPasswordMessage.setFont(fntPasswordMessage);
                txfPassword.setPreferredSize(dimTextBox);
                txfPassword.setFont(fntText);
                btnSubmit.setPreferredSize(dimButton);
                btnSubmit.setFont(fntText);
                // Fonts wider than this size was made for (Linux) would squeeze the password box
                // to nothing, so the dialog grows to what it needs.
                pack();
                // After pack the dialog is never smaller than its nominal 400x150; a packed
                // 380x120 grows to 400x150, while a packed 430x160 is kept.
                setSize(Math.max(getWidth(), dimDialogSize.width), Math.max(getHeight(), dimDialogSize.height));
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.UserLoginDialog.setSizing: " + ex);
            }
        }

        /**
         * Stores the typed text as the gui's current password without comparing it to anything
         * here, then closes the dialog, which releases the blocked caller.
         */
        private void login(){
            try{
                // getPassword returns a char array, and String.valueOf turns it into the String
                // the gui keeps.
                ppc.gui.setPassword(String.valueOf(txfPassword.getPassword()));
                setVisible(false);
                dispose();
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.UserLoginDialog.login: " + ex);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try{
                login();
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.UserLoginDialog.actionPerformed: " + ex);
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
            //not implemented
        }

        @Override
        public void keyPressed(KeyEvent e) {
            try{
                // Enter in the password field or on Submit logs in, the same as clicking Submit.
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    login();
                }
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.UserLoginDialog.KeyPressed: " + ex);
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            //not implemented
        }
    }
    
    /**
     * Modal dialog used in two modes: set (two matching fields) and change (current password, then
     * new and confirm). The caller reads getNewPassword and getOKd after it is hidden, and must
     * dispose it afterwards.
     */
    public class SetPasswordDialog extends JDialog implements ActionListener, KeyListener, WindowListener{
        PasswordProtectionClass ppc;
        int intDialogFunctionType;
        boolean blnPasswordValid;
        /**
         * blnCancel and blnOKd record how the dialog was closed; each stays false until Cancel or
         * OK is used, or Yes is answered in windowClosing.
         */
        boolean blnCancel = false;
        boolean blnOKd = false;
        
        JLabel lblHeading; //Set password or Change password.
        JLabel lbl1, lbl2, lbl3;
        JPasswordField txf1, txf2,txf3;
        JButton btnOK;
        JButton btnCancel;
        JButton btnNext;
        Font fntLabels, fntValues;
        Dimension dimTextBox, dimButton, dimNextButton;
        Dimension dimDialog;
        
        /**
         * The window listener is added before display so that closing from the title bar goes
         * through windowClosing.
         */
        public SetPasswordDialog(PasswordProtectionClass ppcIn, int intDialogFunctionTypeIn){
            try{
                ppc = ppcIn;
                intDialogFunctionType = intDialogFunctionTypeIn;
                setModal(true);
                addWindowListener(this);
                ImageIcon icon = new ImageIcon("support_files/zhong.png");
                setIconImage(icon.getImage());
                
                
                initializeSizing();
                // The dialog keeps this fixed size, since no pack call follows, so the sizes
                // picked in initializeSizing must fit the widest row.
                setSize(dimDialog);
                
                GridBagLayout gb = new GridBagLayout();
                GridBagConstraints gc = new GridBagConstraints();
                setLayout(gb);
                Insets insets = new Insets(5,5,0,5); //bottom inset 0; the button panel below uses larger insets
                gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 3; gc.anchor = GridBagConstraints.CENTER;
                //Top row - label describing function
                gc.insets = new Insets(5,5,20,5);
                lblHeading = new JLabel();
                add(lblHeading, gc);

                // 2nd row - label, text box for first password and Next button
                gc.gridwidth = 1;
                gc.insets = insets;
                gc.anchor = GridBagConstraints.WEST;
                gc.gridx = 0; gc.gridy = 1;
                lbl1 = new JLabel();
                add(lbl1, gc);
                gc.gridx = 1;
                txf1 = new JPasswordField();
                txf1.addKeyListener(this);
                add(txf1, gc);
                gc.gridx = 2;
                btnNext = new JButton("Next");
                // Hiding the dialog here has no effect because it is not yet shown; the
                // setVisible(true) at the end displays it.
                setVisible(false);
                btnNext.addActionListener(this);
                btnNext.addKeyListener(this);
                add(btnNext, gc);

                //3rd row - label and text box for new password
                gc.gridx = 0; gc.gridy = 2;
                lbl2 = new JLabel();
                add(lbl2, gc);
                gc.gridx = 1;
                txf2 = new JPasswordField();
                txf2.addKeyListener(this);
                add(txf2, gc);

                //row 4 - label and text box for confirmation
                gc.gridx = 0; gc.gridy = 3;
                lbl3 = new JLabel();
                add(lbl3, gc);
                gc.gridx = 1;
                txf3 = new JPasswordField();
                txf3.addKeyListener(this);
                add(txf3, gc);
                
                //buttons
                JPanel panButtons = new JPanel();
                gc.insets = new Insets(10,5,10,0); gc.anchor = GridBagConstraints.EAST; gc.gridwidth = 2; gc.gridx = 0; gc.gridy = 4;
                    btnCancel = new JButton("Cancel");
                    btnCancel.addActionListener(this);
                    btnCancel.addKeyListener(this);
                    panButtons.add(btnCancel);
                    btnOK = new JButton("OK");
                    btnOK.addActionListener(this);
                    btnOK.addKeyListener(this);
                    panButtons.add(btnOK);
                add(panButtons, gc);
                


                // Sizing, centring and mode labels are applied after every widget has been added,
                // since all three touch those widgets.
                setSizing();
                setLocationRelativeTo(null);
                setDialogLabels();
                
                // Blocks here until OK, Cancel or a window close hides the dialog, which lets the
                // calling method continue.
                setVisible(true);
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.setPasswordDialog constructor: " + ex);
            }
        }
        
        /**
         * Picks widget sizes from the gui's label size descriptor, widens the form and text boxes,
         * and adds more room on macOS.
         */
        private void initializeSizing(){
            try{
                fntLabels = ppc.gui.getGuiSizing().getGuiLabelsFont();
                fntValues = ppc.gui.getSmallerLabelFont();
                int intBoxWidth;
                int intCompHeight;
                int intButtonWidth;
                int intNextButtonWidth;
                int intFormWidth;
                int intFormHeight;
                
                
                // Matching ignores letter case, so "Large" and "large" give the same sizes; an
                // unknown descriptor falls back to the medium values.
                switch(ppc.gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()){
                    case "x-small": intBoxWidth = 150; intCompHeight = 28; intButtonWidth = 75;  intNextButtonWidth = 50; 
                        intFormWidth = 400; intFormHeight = 300; break;
                    case "small": intBoxWidth = 175; intCompHeight = 30; intFormWidth = 425; intFormHeight = 325;
                        intButtonWidth = 100; intNextButtonWidth = 55; break;
                    case "medium": intBoxWidth = 200; intCompHeight = 32; intFormWidth = 450; intFormHeight = 350;
                        intButtonWidth = 125; intNextButtonWidth = 55; break;
                    case "large": intBoxWidth = 225; intCompHeight = 34; intFormWidth = 495; intFormHeight = 375;
                        intButtonWidth = 150;  intNextButtonWidth= 60; break;
                    case "x-large": intBoxWidth = 250; intCompHeight = 36; intFormWidth = 560; intFormHeight = 400;
                        intButtonWidth = 175; intNextButtonWidth = 65; break;
                    default: intBoxWidth = 200; intCompHeight = 32; intFormWidth = 450; intFormHeight = 350;
                        intButtonWidth = 125; intNextButtonWidth = 55; break;
                }
                // Worked example for "large": box 225+50 = 275, form 495+100 = 595 by 375; on
                // macOS the form becomes 645 wide and the Next button 60+30 = 90.
                intFormWidth += 100; 
                intBoxWidth += 50;
                if(System.getProperty("os.name").toLowerCase().startsWith("mac")){
                    intFormWidth += 50;
                    intNextButtonWidth += 30;
                }

                dimDialog = new Dimension(intFormWidth, intFormHeight);
                dimTextBox = new Dimension(intBoxWidth, intCompHeight);                
                dimButton = new Dimension(intButtonWidth, intCompHeight);
                dimNextButton = new Dimension(intNextButtonWidth, intCompHeight);
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.setPasswordDialog.initializeSizing: " + ex);
            }
        }
        
        private void setSizing(){
            try{
                // The heading is 8 points larger than the labels, e.g. 14 becomes 22.
                lblHeading.setFont(fntLabels.deriveFont(fntLabels.getSize() + 8F));
                lbl1.setFont(fntLabels);
                lbl2.setFont(fntLabels);
                lbl3.setFont(fntLabels);
                txf1.setFont(fntLabels);
                txf2.setFont(fntLabels);
                txf3.setFont(fntLabels);
                txf1.setPreferredSize(dimTextBox);
                txf2.setPreferredSize(dimTextBox);                
                txf3.setPreferredSize(dimTextBox);                
                btnCancel.setFont(fntLabels);
                btnOK.setFont(fntLabels);
                btnNext.setFont(fntLabels);
                btnCancel.setPreferredSize(dimButton);
                btnOK.setPreferredSize(dimButton);
                btnNext.setPreferredSize(dimNextButton);
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.setPasswordDialog.setSizing: " + ex);
            }
        }
        
        /**
         * Configures the widgets for the mode; OK always starts disabled and is enabled by key
         * handling once the entries match.
         */
        private void setDialogLabels(){
            try{
                switch(intDialogFunctionType){
                    case SET_PASSWORD:
                        lblHeading.setText("<html><b>Set Password</b><html>");
                        lbl1.setText("Enter password: ");
                        lbl2.setText("Confirm password: ");
                        lbl3.setVisible(false);
                        txf3.setVisible(false);
                        btnNext.setVisible(false);
                        // In set mode the third row and Next are hidden, so only the enter and
                        // confirm fields are used.
                        btnOK.setEnabled(false);
                        break;
                    case CHANGE_PASSWORD:
                        lblHeading.setText("<html><b>Change Password</b><html>");
                        lbl1.setText("Enter existing password: ");
                        lbl2.setText("Enter new password: ");
                        lbl3.setText("Confirm new password: ");
                        lbl3.setVisible(true);
                        txf3.setVisible(true);
                        // In change mode the new-password fields stay disabled until nextClicked
                        // accepts the current password.
                        txf2.setEnabled(false);
                        txf3.setEnabled(false);
                        btnOK.setEnabled(false);
                        btnNext.setVisible(true);
                        break;
                }
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.setPasswordDialog.setDialogLabels: " + ex);
            }
        }
        
        /**
         * Plain, case-sensitive string equality; "abc" and "abc" give true, "abc" and "ABC" false.
         * A null first argument ends in the catch, and either way the result falls back to false.
         */
        private boolean validatePassword(String strPW1, String strPW2){
            boolean blnValidPassword = false;
            try{
                if(strPW1.equals(strPW2)){
                    blnValidPassword = true;
                    
                }
                else{
                    blnValidPassword = false;                    
                }
                
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.setPasswordDialog.validatePassword: " + ex);
            }
            finally{
                return blnValidPassword;
            }
        }
        
        /**
         * Re-checks the fields after the dialog closes and returns the new password only when the
         * checks pass; otherwise it returns "", which callers treat as failure.
         */
        public String getNewPassword(){
            String strNewPassword = "";
            try{
                // In set mode both fields must match; two empty fields also match, but the "" they
                // give is still rejected by the callers.
                if(intDialogFunctionType == SET_PASSWORD){
                    if(validatePassword(String.valueOf(txf1.getPassword()),String.valueOf(txf2.getPassword()))){
                        strNewPassword = String.valueOf(txf1.getPassword());
                        blnPasswordValid = true;
                        btnOK.setEnabled(true);
                    }else{
                        strNewPassword = "";
                        blnPasswordValid = false;
                    }
                }
                else if(intDialogFunctionType == CHANGE_PASSWORD){
                    // In change mode the first field must equal the gui's current password and the
                    // two new fields must match, e.g. current "old1", new "new2" twice returns
                    // "new2".
                    if(validatePassword(String.valueOf(txf1.getPassword()),ppc.gui.getPassword())){
                        txf2.setEnabled(true);
                        txf3.setEnabled(true);
                        if(validatePassword(String.valueOf(txf2.getPassword()),String.valueOf(txf3.getPassword()))){
                            strNewPassword = String.valueOf(txf2.getPassword());
                            blnPasswordValid = true;
                            btnOK.setEnabled(true);
                        }
                        else{
                            blnPasswordValid = false;
                            strNewPassword = "";
                        }
                    }                    
                }
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.setPasswordDialog.getNewPassword: " + ex);
            }
            finally{
                if(blnCancel) strNewPassword = ""; //a cancelled dialog never returns a password
                return strNewPassword;
            }
        }
        
        /**
         * True after OK is clicked, after any key is pressed on OK, or after Yes is answered when
         * the window is closed.
         */
        public boolean getOKd(){
            return blnOKd;
        }
        
        /**
         * Second step of change mode: a correct current password locks the first field and Next
         * and unlocks the new-password fields.
         */
        private void nextClicked(){
            try{
              if(validatePassword(String.valueOf(txf1.getPassword()),ppc.gui.getPassword())){
                  txf2.setEnabled(true);
                  txf3.setEnabled(true);
                  txf1.setEnabled(false);
                  btnNext.setEnabled(false);
              }
              else{
                  JOptionPane.showMessageDialog(null, 
                          PasswordProtectionClass.this.strOpenHtml + "The password entered was incorrect!" + 
                          PasswordProtectionClass.this.strCloseHtml,
                          "Incorrect Password", JOptionPane.ERROR_MESSAGE);
                  // A wrong entry clears the field and leaves the new-password fields disabled, so
                  // the user can retry.
                  txf1.setText("");
              }
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.setPasswordDialog.nextClicked: " + ex);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Only hides the dialog and records the choice; the caller reads the result and
            // disposes the dialog.
            if(e.getSource() == btnOK){
                setVisible(false);
                blnOKd = true;
            }
            else if(e.getSource() == btnCancel){
                setVisible(false);
                blnCancel = true;
            }
            else if(e.getSource() == btnNext){
                nextClicked();
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {
            //not required
        }

        @Override
        public void keyPressed(KeyEvent e) {
            try{
                
                // Enter in the current-password field or on Next runs the same check as clicking
                // Next, but only in change mode.
                if(((e.getSource() == txf1 && intDialogFunctionType == CHANGE_PASSWORD)
                    || e.getSource() == btnNext) && e.getKeyCode() == KeyEvent.VK_ENTER &&
                        intDialogFunctionType == CHANGE_PASSWORD){
                    nextClicked();
                }else if(intDialogFunctionType == SET_PASSWORD && e.getSource() == txf2
                        && e.getKeyCode() == KeyEvent.VK_ENTER){
                    // Enter in the last field of either mode moves focus to OK instead of closing
                    // the dialog.
                    btnOK.requestFocus();
                }
                else if(intDialogFunctionType == CHANGE_PASSWORD && e.getSource() == txf3
                        && e.getKeyCode() == KeyEvent.VK_ENTER){
                    btnOK.requestFocus();
                }
                else if(e.getSource() == btnOK){
                    setVisible(false);
                    blnOKd = true;
                }
                else if(e.getSource() == btnCancel){
                    setVisible(false);
                    blnCancel = true;
                }
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.SetPasswordDialog.KeyPressed: " + ex);
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            try{
                // Runs after each key release so OK tracks the match live; when a guarded field is
                // empty the branch is skipped and OK keeps its last state.
                if(intDialogFunctionType == SET_PASSWORD && (e.getSource() == txf1 || e.getSource() == txf2)
                        && !String.valueOf(txf1.getPassword()).equals("")
                        && !String.valueOf(txf2.getPassword()).equals("")){
                    if(validatePassword(String.valueOf(txf1.getPassword()), String.valueOf(txf2.getPassword()))){
                        btnOK.setEnabled(true);
                    }
                    else{
                        btnOK.setEnabled(false);
                    }
                }else if(intDialogFunctionType == CHANGE_PASSWORD && (e.getSource() == txf2 || e.getSource() == txf3)
                        && !String.valueOf(txf1.getPassword()).equals("")
                        && !String.valueOf(txf2.getPassword()).equals("")){
                    // In change mode the new and confirm fields are compared; the current password
                    // is checked in nextClicked, not here.
                    if(validatePassword(String.valueOf(txf2.getPassword()), String.valueOf(txf3.getPassword()))){
                        btnOK.setEnabled(true);
                    }
                    else{
                        btnOK.setEnabled(false);
                    }
                }
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.SetPasswordDialog.KeyReleased: " + ex);
            }
        }

        @Override
        public void windowOpened(WindowEvent e) {
            //not required
        }

        /**
         * Closing from the title bar without OK or Cancel asks whether to save; the dialog still
         * hides afterwards, which releases the waiting caller.
         */
        @Override
        public void windowClosing(WindowEvent e) {
            try{
                if(!blnOKd && !blnCancel){
                    int intResponse = JOptionPane.showConfirmDialog(this, PasswordProtectionClass.this.strOpenHtml + 
                            "Your changes have not been saved.  Do you wish to save them?" + PasswordProtectionClass.this.strCloseHtml, 
                            "Save Changes?", JOptionPane.YES_NO_OPTION);
                    // Yes counts as OK, so the caller accepts the result if getNewPassword's
                    // re-check passes; No leaves both flags false and the caller treats it as a
                    // cancel.
                    if(intResponse == JOptionPane.YES_OPTION){
                        blnOKd = true;
                    }
                }
            }
            catch(Exception ex){
                System.err.println("Error at PasswordProtectionClass.SetPasswordDialog.windowClosing: " + ex);
            }
        }

        @Override
        public void windowClosed(WindowEvent e) {
            //not required
        }

        @Override
        public void windowIconified(WindowEvent e) {
            //not required
        }

        @Override
        public void windowDeiconified(WindowEvent e) {
            //not required
        }

        @Override
        public void windowActivated(WindowEvent e) {
            //not required
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
            //not required
        }
        
        
    }
    
    
}
