/*
 * Decides once, at construction, whether this installation runs on a licence key or within a
 * 30-day trial, reading the first row of TBL_JOURNAL_SETTINGS. If no first-use date is stored, it
 * records today's date. Callers then read isValid, ask setEntryTextEditingEnablement whether
 * editing should start enabled, or call displayNagScreen. displayNagScreen opens the inner
 * NagScreen dialog on the event thread, and that dialog submits keys back through setLicenceKey.
 * Storing a new key never updates blnIsValid, so a new licence only takes effect when a new
 * manager is built on the next start.
 */
package global;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**Software trialling licence manager class.
 * */
public class LicenceManager{
    /**
     * Set only by the constructor. It stays false for a two-column (beta) settings row, a version
     * below 0.2, or any error while reading.
     */
    boolean blnIsValid = false;
    String strLicenceKey = null;
    /**
     * Parsed by getDateFromString in setEntryTextEditingEnablement and compared with the first-use
     * date there.
     */
    String strCutOffDate = "2017-05-24"; //needed to establish whether entry text editing should be disabled on software start up.
    
    MainScreenGui gui;
    
    /**
     * Instance constants passed to displayNagScreen; NagScreen compares its status with them to
     * choose its texts and height.
     */
    public final int WITHIN_TRIAL = 1;
    public final int POST_TRIAL = 2;
    
    
    public LicenceManager(MainScreenGui guiIn){
        try{
            gui = guiIn;
            DataAccessClass dac = new DataAccessClass(gui);
        
            // Only row 0 is used. Its columns are read by position: 2 as the version number, 3 as
            // the first-use date and 4 as the licence key.
            String[][] strJournalSettings = dac.retrieveData("SELECT * FROM TBL_JOURNAL_SETTINGS");
        
            // A row of exactly two columns is treated as the beta schema: no key or date is read
            // and blnIsValid stays false.
            if(Double.valueOf(strJournalSettings[0].length) == 2){
                JOptionPane.showMessageDialog(null, "Journal database is still in beta.  Licence keys are not yet supported", "Licence Key Not Supported", JOptionPane.ERROR_MESSAGE);
            }else{
                // A non-numeric version throws, is caught below and leaves blnIsValid false.
                double dblVersionNo = Double.valueOf(strJournalSettings[0][2]);

                if(dblVersionNo >= 0.2){
                    strLicenceKey = strJournalSettings[0][4];

                    String strFirstUsed = strJournalSettings[0][3];


                    // A missing date arrives as the text "null"; setFirstUsed writes today's date
                    // to the table.
                    if(strFirstUsed.equals("null")){
                        setFirstUsed();
                    }
                    // With no stored key, validity follows the trial window alone; with a key, it
                    // follows the key check alone, whatever the trial state.
                    if(strLicenceKey == null){
                        if(checkWithinTrialPeriod(strFirstUsed)){
                            blnIsValid = true;
                        }else{
                            blnIsValid = false;
                        }
                    }else if(checkLicenceKey(strLicenceKey)){
                        blnIsValid = true;
                    }else{
                        blnIsValid = false;
                    }
                }
            }
        }catch(Exception ex){System.err.println("Error at LicenceManager constructor: " + ex);}
    }
    
    /**Method to determine whether the provided licence key is a valid key or not.
     * 
     * @param strLicenceKey is the entered licence key in string format
     * @return a boolean variable reflecting the licence key validation.
     */
    public boolean checkLicenceKey(String strLicenceKey){
        // Shadows the field, so checking a key never changes this manager's validity.
        boolean blnIsValid = false;
        
        try{
            // Characters before the first hyphen form part one. Everything after it forms part
            // two, since intKeyPart never returns to 1. Spaces are dropped everywhere and later
            // hyphens are dropped too, so "12 3-45-6" yields "123" and "456".
            char[] chrLicenceKey = strLicenceKey.toCharArray();
            String strKeyPartOne = "", strKeyPartTwo = "";
            int intKeyPart = 1;

            for(int i = 0; i <= chrLicenceKey.length-1; i++){
                if ((chrLicenceKey[i] == '-') || (intKeyPart != 1)){
                    intKeyPart = 2;
                    if ((chrLicenceKey[i] != '-') && (intKeyPart == 2) && (chrLicenceKey[i] != ' ')){
                        strKeyPartTwo = strKeyPartTwo + chrLicenceKey[i];
                    }
                }else{
                    if(chrLicenceKey[i] != ' '){
                        strKeyPartOne = strKeyPartOne + chrLicenceKey[i];
                    }
                }
            }

            // Throws for an empty part (no hyphen, or nothing after it) or for non-digits. The
            // catch then leaves the result false.
            int intKeyPartOne = Integer.valueOf(strKeyPartOne);
            int intKeyPartTwo = Integer.valueOf(strKeyPartTwo);
            
            // Part two must equal a value computed from part one in int arithmetic, which wraps
            // for very large part-one values.
            int intValidateKey = (intKeyPartOne*500/2)+580;
            intValidateKey = (int)Math.floor(intValidateKey);             
            if(intValidateKey == intKeyPartTwo){
                //is a valid key.
                blnIsValid = true;
            }
        }catch(Exception ex){System.err.println("Error at LicenceManager.checkLicenceKey: " + ex);}
        finally{return blnIsValid;}
    }
    
    /**
     * Method to examine whether the current date falls within the trial period for 
     * the software.
     * 
     * @param strFirstUsed the date of first use recorded in a string.
     * @return a boolean variable reflecting whether the current date falls within
     * the corresponding trial period, that is, whether 30 days has elapsed or not.
     */
    public boolean checkWithinTrialPeriod(String strFirstUsed){
        boolean blnWithinTrialPeriod = false;
        DateProcessingClass dpc = new DateProcessingClass();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        
        try{
            // Inclusive limit: a first-use date 30 days before today still counts as within the
            // trial, and 31 does not. A date that cannot be processed throws and yields false.
            if(dpc.dateDifference(strFirstUsed, dpc.getTodaysDate()) <= 30){
                blnWithinTrialPeriod = true;
            }else{
                blnWithinTrialPeriod = false;
            }
        }catch(Exception ex){System.err.println("Error at LicenceManager.checkWithinTrialPeriod: " + ex);}
        finally{return blnWithinTrialPeriod;}
    }
    
    /**
     * Method to retrieve the first used date from the trial.
     * @return a string value representing the date of first use
     */
    public String getFirstUsed(){
        DataAccessClass dac = new DataAccessClass(gui);
        String strFirstUsed = "";
        
        try{
            String[][] strSettingsRecord = dac.retrieveData("SELECT FIRST_USED FROM TBL_JOURNAL_SETTINGS");
            // An empty table throws on the index; the error is printed and the method returns an
            // empty string.
            strFirstUsed = strSettingsRecord[0][0];
        }catch(Exception ex){System.err.println("Error at LicenceManager.getFirstUsed: " + ex);}
        finally{return strFirstUsed;}
    }
    
    /**
     * Method to set the 'first used' date to be today's date.  This method only 
     * is called when the 'first used' date is null and so must be set when the software
     * is first used.
     */
    public void setFirstUsed(){        
        DateProcessingClass dpc = new DateProcessingClass();
        DataAccessClass dac = new DataAccessClass(gui);
        // The server is started before the update. The UPDATE has no WHERE clause, so every
        // settings row gets today's date.
        dac.startNetworkServer();
        
        try{       
            String strTodaysDate = dpc.getTodaysDate();
            String strSQL = "UPDATE TBL_JOURNAL_SETTINGS SET FIRST_USED = '" + strTodaysDate + "'";
            dac.runSQL(strSQL);
        }catch(Exception ex){System.err.println("Error at LicenceManager.setFirstUsed: " + ex);}
    }
    
    /**
     * Method to ascertain whether a date is already assigned to
     * FIRST_USED field within TBL_JOURNAL_SETTINGS.
     * 
     * @return boolean value reflecting the presence of a value in FIRST_USED field
     * within TBL_JOURNAL_SETTINGS; this boolean will be false if no date is present,
     * and true if there is a date present.
     */
    public boolean checkFirstUsedDatePresent(){
        boolean blnDatePresent = false;
        DataAccessClass dac = new DataAccessClass(gui);
        dac.startNetworkServer();
        
        try{
            String[][] strFirstUsed = dac.retrieveData("SELECT FIRST_USED FROM TBL_JOURNAL_SETTINGS");
            // The text "null" is how a missing date comes back from retrieveData, so only that
            // value counts as absent.
            if(strFirstUsed[0][0].equals("null")){
                blnDatePresent = false;
            }else{
                blnDatePresent = true;
            }
        }catch(Exception ex){System.err.println("Error at LicenceManager.checkFirstUsedDatePresent: " + ex);}
        return blnDatePresent;
    }
    
    /**
     * Method to set the LICENCE_KEY field with the licence key, if valid.
     * @param strLicenceKey the supplied licence key by the user.
     * @return boolean value reflecting the validity of the inputted licence key.
     * Will be false if invalid, true if valid.
     */
    public boolean setLicenceKey(String strLicenceKey){
        boolean blnValidated = false;
        try{
             // Only a key that passes checkLicenceKey is written, and blnIsValid is left as it
             // was; hence the message asking the user to reopen the journal.
             if(checkLicenceKey(strLicenceKey)){
                //key is valid.  Enter into database.
                DataAccessClass dac = new DataAccessClass(gui);                
                dac.startNetworkServer();
                // No WHERE clause, so every row's LICENCE_KEY is overwritten.
                dac.runSQL("UPDATE TBL_JOURNAL_SETTINGS SET LICENCE_KEY = '" + strLicenceKey + "'");
                JOptionPane.showMessageDialog(null, "Thank you for upgrading to the full version\nof The Resonance Journal.  Please close \nand reopen your journal to activate the \nupgrade.", "Upgraded to Full Version", JOptionPane.INFORMATION_MESSAGE);
                blnValidated = true;
            }
        }catch(Exception ex){System.err.println("Error at LicenceManager.setLicenceKey: " + ex);}
        finally{return blnValidated;}
    }
    
    /**Method to reflect the current validity of the licence.
     * 
     * @return boolean variable reflecting the existing validity of the licence key.
     */
    public boolean isValid(){
        return blnIsValid;
    }
    
    /**
     * Method to retrieve the licence key previously entered.  Will return
     * null if no licence key previously entered into the system.
     * 
     * @return a String variable representing if one exists already the licence key 
     * as previously entered into the system.
     */
    public String getLicenceKey(){
        return strLicenceKey;
    }
    
    /**
     * Method to determine whether the entry text editing text field should be enabled
     * on software startup.  The first use date is determined.  If the first use
     * date is not after the cut off date then the text area will be enabled. If the trial
     * period is in force or a valid licence exists then again the text area will be
     * enabled.  Otherwise disabled.
     * 
     * @return boolean reflecting whether the text area for entry text editing should
     * be enabled or not.
     */
    public boolean setEntryTextEditingEnablement(){
        boolean blnEnable = false;
        
        try{
            System.out.println("\nLicenceManager: determine whether the entry text box should be enabled based on trialware status!.\n");
            
            DateProcessingClass dpc = new DateProcessingClass();
            // Checks run in order: stored licence, then trial window, then the cut-off comparison,
            // so a licence or live trial always enables editing.
            if(this.isValid()){
                blnEnable = true; //ie, there is a valid licence for this software; ensure editing is enabled.
                System.out.println("LicenceManager: there IS a valid licence for this software.");
            }else if(checkWithinTrialPeriod(this.getFirstUsed())){
                blnEnable = true;  //software is within trial period.  Enable.
                System.out.println("LicenceManager: software IS within trial period.");
            }else{
                //software is outside of trial period; compare the first used date
                //with the cut off date.

                Date dt = dpc.getDateFromString(this.getFirstUsed());
                Date dtCutOffDate = dpc.getDateFromString(strCutOffDate);
                // after is strict, so a first use on the cut-off day itself still enables editing.
                // Any exception along the way leaves the result false.
                if(dt.after(dtCutOffDate)){
                    //disable entry text editing as installation post cut off date and now out of trial period.
                    System.out.println("LicenceManager: entry text editing will be disabled.");
                    blnEnable = false;
                }else{
                    //enable editing as the software was first used before the cut off date.
                    blnEnable = true;
                    System.out.println("\nLicenceManager: software was first used prior to cut off for post trial entry text disablement.\n");
                }
            }
        }catch(Exception ex){System.err.println("Error at LicenceManager.enableEntryTextEditing: " + ex);}
        finally{return blnEnable;}
    }
    
    /**
     * Method to show nag screen to remind users of licence status.
     * 
     * @param intTrialStatusIn integer denoting whether nag screen should display
     * trial period notification (intTrialStatusIn = 1) or post trial period 
     * (intTrialStatusIn = 2).
     */
    public void displayNagScreen(int intTrialStatusIn){
        // Captures this instance for the anonymous Runnable, where this would mean the Runnable.
        LicenceManager lm = this;
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){                
                new NagScreen(intTrialStatusIn, lm);
            }
        });
    }
    
    /**
     * Inner class NagScreen to display a nag screen to remind users of their licence
     * status.
     */
    public class NagScreen extends JDialog{
        /**
         * Created at field initialisation so createGui can attach listeners, and
         * initialiseMessageVariables can set their texts, before anything else touches them.
         */
        JButton btnPurchase = new JButton(), btnUseFree = new JButton();
        JButton btnSubmit;
        JTextField txfSubmit;
        JLabel lblMessage, lblTitle = new JLabel();
        int intTrialStatus;
        String strMessage = "";
        LicenceManager lm;
        private Font fntText, fntTitle;
        private Dimension dimButton, dimTextBox, dimFormSize;
        private JLabel lblEnterKey;

        /**
         * createGui calls initializeSizing first, so dimFormSize exists before setSizing and the
         * size check below use it.
         */
        public NagScreen(int intTrialStatusIn, LicenceManager lmIn){
            this.intTrialStatus = intTrialStatusIn;
            lm = lmIn;

            setSize(400, 380); //initialise size; ensure this is not too small.            
            // With no title bar, the dialog can only be hidden through its buttons or a successful
            // key submission.
            setUndecorated(true);
            setModal(true);
            setContentPane(createGui());                    
            // Fonts wider than the sizes were made for (Linux) would squeeze the labels to a word a
            // line and push the key box out of sight, so the form grows to what it needs.
            pack();
            // Keeps the larger of each dimension. If pack gives 420x360 and a within-trial
            // "medium" form wants 448x366, the result is 448x366.
            setSize(Math.max(getWidth(), dimFormSize.width), Math.max(getHeight(), dimFormSize.height));
            setLocationRelativeTo(null);
            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            setIconImage(icon.getImage());
            setVisible(true);
        }

        private JPanel createGui(){
            JPanel pan = new JPanel();    
            // Must come before the components are built, because setSizing in the finally block
            // reads the fonts and dimensions it sets.
            initializeSizing();
            
            // Gives the borderless dialog a visible raised edge.
            pan.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

            try{
                GridBagLayout gb = new GridBagLayout();
                GridBagConstraints gc = new GridBagConstraints();
                pan.setLayout(gb);

                gc.gridx = 0;
                gc.gridy = 0;
                gc.gridwidth = 2;
                gc.anchor = GridBagConstraints.CENTER;
                // The title spans both grid columns and is centred over the rows below.
                pan.add(lblTitle, gc);
                gc.gridx = 0;
                gc.gridy = 1;
                gc.insets = new Insets(15,0,10,0);
                lblMessage = new JLabel();                
                pan.add(lblMessage, gc);                        

                JPanel panButtons = new JPanel();
                gc.gridy = 2;
                GridBagLayout gbButtons = new GridBagLayout();
                panButtons.setLayout(gbButtons);
                GridBagConstraints gcButtons = new GridBagConstraints();

                gcButtons.insets = new Insets(0,0,0,5);
                // All three buttons share actLstNag, which tells them apart by event source.
                btnPurchase.addActionListener(actLstNag);
                panButtons.add(btnPurchase, gcButtons);                    
                gcButtons.insets = new Insets(0,5,0,0);
                btnUseFree.addActionListener(actLstNag);
                panButtons.add(btnUseFree, gcButtons);                    

                pan.add(panButtons, gc);

                //set title, message and button texts according to the trial status
                initialiseMessageVariables();

                //new row
                gc.gridy = 3;
                gc.gridx = 0;
                gc.gridwidth = 2;
                gc.insets = new Insets(10,0,0,0);
                lblEnterKey = new JLabel("<html><div>If you already have a licence key, please enter it in the box below <br> and click 'submit key'.</div></html)");
                pan.add(lblEnterKey, gc);

                //new row
                gc.gridy = 4;
                JPanel panSubmit = new JPanel();
                pan.add(panSubmit, gc);
                txfSubmit = new JTextField();
                panSubmit.add(txfSubmit);
                btnSubmit = new JButton("Submit Key");
                btnSubmit.addActionListener(actLstNag);
                // setSizing in the finally block runs even if building failed, and then sizes
                // whatever components exist.
                panSubmit.add(btnSubmit);
            }catch(Exception ex){System.err.println("Error at LicenceManager.NagScreen.createGui: " + ex);}
            finally{setSizing(); return pan;}
        }
        
        /**
         * Method to initialise the string variable defining the trial message to be
         * prompted to the user, when trial period is in force (ie, when intTrialStatus
         * is of value WITHIN_TRIAL).
         */
        private void initialiseMessageVariables(){
            try{
                DateProcessingClass dpc = new DateProcessingClass();
                // Computed for both statuses but used only within the trial. For example, 12 days
                // since first use leaves 18.
                int intTrialDaysLeft = 30 - dpc.dateDifference(lm.getFirstUsed(), dpc.getTodaysDate());
                if(this.intTrialStatus == lm.WITHIN_TRIAL){
                    lblTitle.setText("Resonance Journal Trial Version");
                    this.setTitle(lblTitle.getText());
                    // Two-digit and one-digit counts differ only in the number of non-breaking
                    // spaces in the message.
                    if(intTrialDaysLeft >= 10){
                        strMessage = "<html><p>Thank you &nbsp;for trying the Resonance Journal!  &nbsp;&nbsp;&nbsp;There are <b> " + intTrialDaysLeft+ " </b> days <br>left of your 30 day trial.</p></html>";
                    }else{
                        strMessage = "<html><p>Thank you &nbsp;for trying the Resonance Journal!  &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;There are <b> " + intTrialDaysLeft+ " </b> days <br>left of your 30 day trial.</p></html>";
                    }
                    lblMessage.setText(strMessage);
                    btnPurchase.setText("Purchase licence");
                    btnUseFree.setText("Continue trial");                    
                }else{
                    //post trial notification.
                    lblTitle.setText("Trial Period Expired");
                    this.setTitle(lblTitle.getText());
                    strMessage = "<html><p>Your  trial period of the Resonance Journal  has come to an end.<br>To re-enable text editing and search facilities, please purchase<br>a licence.</p><br>Thank you.</html>";
                    lblMessage.setText(strMessage);
                    btnPurchase.setText("Purchase licence");
                    btnUseFree.setText("Use the 'lite' version");
                }
            }catch(Exception ex){System.err.println("Error at LicenceManager.NagScreen.initialiseMessageVariables: " + ex);}
        }
        
        /**Method to initialise sizing of the form's components according to the 
        * currently selected GUI sizing variables within GuiSizing corresponding to 
        * the currently selected display size.
        * */
        public void initializeSizing(){
            try{
                int intCompHeight, intButtonWidth, intFormWidth, intFormHeight,
                        intTextBoxWidth;

                // The text font follows the current GUI label size, and the title is 10 points
                // larger, so a 14-point label font gives a 24-point title.
                fntText = new Font("SansSerif", Font.PLAIN, lm.gui.getGuiSizing().getGuiLabelsFont().getSize());
                fntTitle = new Font("SansSerif", Font.BOLD, fntText.getSize()+10);

                // gui here is the enclosing manager's field, the same instance as lm.gui. An
                // unknown descriptor falls to the default row.
                switch(gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()){
                    case "x-small": intCompHeight = 26; intButtonWidth = 130; intFormWidth = 350; intFormHeight = 380; break;
                    case "small": intCompHeight = 28; intButtonWidth = 140; intFormWidth = 390; intFormHeight = 380; break;
                    case "medium": intCompHeight = 32; intButtonWidth = 160; intTextBoxWidth = 400; intFormWidth = 448; intFormHeight = 430; break;
                    case "large": intCompHeight = 34; intButtonWidth = 185; intFormWidth = 484; intFormHeight = 450; break;
                    case "x-large": intCompHeight = 36; intButtonWidth = 200; intFormWidth = 557; intFormHeight = 500; break;
                    default: intCompHeight = 30; intButtonWidth = 85; intFormWidth = 400; intFormHeight = 380; break;
                }

                //if MacosX, add 5% to button width and 10% to form width
                if(System.getProperty("os.name").toLowerCase().startsWith("mac")){
                    // Integer division happens before multiplying, so whole hundreds only count: a
                    // width of 185 gains 1*5 = 5 (190), and 557 gains 5*10 = 50 (607).
                    intButtonWidth = intButtonWidth+(intButtonWidth/100*5);
                    intFormWidth = intFormWidth+(intFormWidth/100*10);
                }
                if(intTrialStatus == WITHIN_TRIAL){
                    // The within-trial form has fewer lines of text and is 15% shorter: 450
                    // becomes 450 - (int)67.5 = 383.
                    intFormHeight -= (int)(intFormHeight / 100f * 15);
                }

                dimFormSize = new Dimension(intFormWidth, intFormHeight);
                dimButton = new Dimension(intButtonWidth, intCompHeight);
                // Leaves room for the submit button plus 40 pixels on the same row: "medium" gives
                // 448 - (160 + 40) = 248.
                dimTextBox = new Dimension((int)(dimFormSize.getWidth() - (dimButton.getWidth() + 40)), intCompHeight);
            }catch(Exception ex){System.err.println("Error at LicenceManager.NagScreen.initializeSizing: " + ex);}
        }
        
        /**
         * Method to actually set sizing of components from the initialisation values provided
         * by initializeSizing method.
         */
        public void setSizing(){
            try{
                // Later replaced by the pack and max sizing in the constructor.
                setSize(dimFormSize);
                lblTitle.setFont(fntTitle);
                lblMessage.setFont(fntText);
                lblEnterKey.setFont(fntText);
                txfSubmit.setFont(fntText);
                btnPurchase.setFont(fntText);
                btnUseFree.setFont(fntText);
                btnSubmit.setFont(fntText);

                btnPurchase.setPreferredSize(dimButton);
                btnUseFree.setPreferredSize(dimButton);
                btnSubmit.setPreferredSize(dimButton);
                txfSubmit.setPreferredSize(dimTextBox);
            }catch(Exception ex){System.err.println("Error at LicenceManager.NagScreen.setSizing: " + ex);}        
        }
        
        /**
         * Method to hide the form.
         */
        private void closeNagScreen(){
            // Hides without disposing; with the modal dialog hidden, the blocked setVisible call
            // in the constructor returns.
            setVisible(false);
        }
        
        /**
         * Method to load the subscription web page for the trialware.  
         */
        private void openWebPurchasePage(){
            try{
                URI uri;            
                String strPurchaseLicence = "https://www.shop.example/journal/upgrade.php";

                // Without Desktop support, it tries xdg-open and falls back to open only if
                // starting the first command throws.
                if(Desktop.isDesktopSupported()){
                    Desktop desktop = Desktop.getDesktop();   

                    try{
                        uri = new URI(strPurchaseLicence);
                        desktop.browse(uri);
                    }catch(Exception ex){JOptionPane.showMessageDialog(null, "Error opening hyperlink.", "Hyperlink Error", JOptionPane.ERROR_MESSAGE);}
                }else{
                    Runtime runtime = Runtime.getRuntime();
                    try{runtime.exec("xdg-open " + strPurchaseLicence);
                    }catch(Exception ex){
                        try{runtime.exec("open " + strPurchaseLicence);                                
                        }catch(Exception exception){JOptionPane.showMessageDialog(null, "Error opening hyperlink.", "Hyperlink Error", JOptionPane.ERROR_MESSAGE);}
                    }
                }
            }catch(Exception ex){System.err.println("Error at LicenceManager.NagScreen.openWebPurchasePage: " + ex);}
        }
                
        ActionListener actLstNag = new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent ae){
                try{
                    if(ae.getSource().equals(btnSubmit)){
                        // setLicenceKey shows its own thank-you message on success. On failure the
                        // box is cleared and refocused, and the dialog stays open.
                        if(!lm.setLicenceKey(txfSubmit.getText())){
                            JOptionPane.showMessageDialog(null, "Unfortunately this licence has not been recognised as valid.  Please try again.", "Invalid Key", JOptionPane.ERROR_MESSAGE);
                            txfSubmit.setText("");
                            txfSubmit.requestFocus();
                        }else{
                            closeNagScreen();   
                        }
                    }else if(ae.getSource().equals(btnPurchase)){
                        openWebPurchasePage();
                        // Shown after the open attempt returns, whatever its outcome.
                        JOptionPane.showMessageDialog(null, "Thank you. The web order page is opening in your browser now ...", "Opening Order Page", JOptionPane.INFORMATION_MESSAGE);                        
                    }else if(ae.getSource().equals(btnUseFree)){                
                        // Hides the dialog the same way closeNagScreen does.
                        setVisible(false);
                    }                    
                }catch(Exception ex){System.err.println("Error at LicenceManager.NagScreen.actionPerformed: " + ex);}
            }
        };
    }
}
