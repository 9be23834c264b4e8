/*
 * Shows a modal dialog that either says the trial has expired or simply invites licence entry,
 * chosen by the form type given to the constructor. It offers a clickable label that opens the
 * purchase page in a browser, and a text box whose key is passed to the LicenceManager on Submit.
 * The constructor picks the wording first, then computes fonts and sizes from the GUI sizing,
 * builds the components, applies sizes and packs, and finally shows the dialog. Because the dialog
 * is modal, the constructor does not return until the dialog is hidden or closed.
 */
package global;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog is its own listener: mouse events from the link label and action events from the
 * Submit button both come back to this instance.
 */
public class DivertToLicencePurchase extends JDialog implements MouseListener, ActionListener {

    JLabel lblLink;
    JTextField txfLicenceKey;
    LicenceManager lm;
    /**
     * Form type passed to the constructor; only this value is tested, so any other value,
     * including enter_key, produces the licence-entry wording.
     */
    public final int divert = 0;
    public final int enter_key = 1;

    String strTitle = "";
    String strMessage = "";
    String strEnterLicence = "";
    private Font fntLink, fntHoverLink, fntText;

    private final JLabel lblMessage, lblEnterLicence;
    private final JButton btnSubmit;

    private Dimension dimFormSize, dimButton, dimTextBox;

    private final JLabel lblTitle;
    private Font fntTitle;

    /**
     * These are added to the form size in initializeSizing and halved into the outer insets,
     * giving 40 px left and right and 20 px top and bottom.
     */
    int intWidthAdjustment = 80;
    int intHeightAdjustment = 40;

    public DivertToLicencePurchase(LicenceManager lmIn, int intFormType) {

        // The strings must be set before setTitle and the JLabel constructors below read them,
        // otherwise those would see empty text.
        setVariableInformationText(intFormType);
        
        // lm has to be assigned before initializeSizing, which reads the GUI sizing through it.
        lm = lmIn;
        initializeSizing(intFormType);
        setTitle(strTitle);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // With modality on, the setVisible(true) at the end blocks the caller until Submit
        // succeeds or the window is closed.
        setModal(true);
        setResizable(false);
        
        // set icon image
        ImageIcon icon = new ImageIcon("support_files/zhong.png");        
        setIconImage(icon.getImage());

        // layout initialization - main gui Panel & layout
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        setLayout(gb);
        // sets grid padding
        gc.insets = new Insets(intHeightAdjustment/2, intWidthAdjustment/2, intHeightAdjustment/2, intWidthAdjustment/2);

        // panel content
        JPanel panContent = new JPanel();
        GridBagLayout gbContent = new GridBagLayout();
        GridBagConstraints gcContent = new GridBagConstraints();
        panContent.setLayout(gbContent);

        // add form-specific components to panel
        // label (title)
        gcContent.gridx = 0;
        gcContent.gridy = 0;
        gcContent.gridwidth = 2;
        gcContent.anchor = GridBagConstraints.CENTER;

        lblTitle = new JLabel(strTitle);
        
        panContent.add(lblTitle, gcContent);
        
        // label (message)
        gcContent.gridx = 0;
        gcContent.gridy = 1;
        gcContent.gridwidth = 2;
        gcContent.anchor = GridBagConstraints.NORTHWEST;

        lblMessage = new JLabel(strMessage);
        
        panContent.add(lblMessage, gcContent);

        // hyperlink (clickable link to purchase)
        gcContent.gridx = 0;
        // gridwidth is still 2 from the message label, so the link spans both columns.
        gcContent.gridy = 2;
        gcContent.anchor = GridBagConstraints.CENTER;

        lblLink = new JLabel("Purchase Journal Licence");
        lblLink.setForeground(Color.BLUE);

        lblLink.addMouseListener(this);
        
        panContent.add(lblLink, gcContent);

        // label (message)
        gcContent.gridx = 0;
        gcContent.gridy = 3;
        gcContent.gridwidth = 2;
        gcContent.anchor = GridBagConstraints.NORTHWEST;

        lblEnterLicence = new JLabel(strEnterLicence);

        panContent.add(lblEnterLicence, gcContent);

        // Text box - enter licence key
        gcContent.gridx = 0;
        gcContent.gridy = 4;
        gcContent.gridwidth = 1;
        // These insets stay on gcContent, so the Submit button in the same row also gets the 50 px
        // bottom gap.
        gcContent.insets = new Insets(0, 0, 50, 0);

        txfLicenceKey = new JTextField();
        // This preferred size is provisional; setSizing replaces it with dimTextBox.
        txfLicenceKey.setPreferredSize(new Dimension(75, 28));

        panContent.add(txfLicenceKey, gcContent);

        // submit button
        gcContent.gridx = 1;
        gcContent.gridy = 4;
        gcContent.gridwidth = 1;
        
        btnSubmit = new JButton("Submit");
        btnSubmit.addActionListener(this);
        
        panContent.add(btnSubmit, gcContent);

        // add panel content to form
        add(panContent, gc);
        
        // Must run after every component exists, since it sets fonts and sizes on each of them and
        // then packs.
        setSizing();
        
        setLocationRelativeTo(null);
        setVisible(true);
    }
    
    
    public void initializeSizing(int intFormType) {
        try {
            // initialize text fonts
            fntText = new Font("SansSerif", Font.PLAIN, lm.gui.getGuiSizing().getGuiLabelsFont().getSize());
            // Other fonts are offsets of the GUI label size; for example a 14 pt label font gives
            // an 18 pt link, 22 pt bold title and 18 pt bold hover link.
            fntLink = new Font("SansSerif", Font.PLAIN, fntText.getSize() + 4);
            fntTitle = new Font("SansSerif", Font.BOLD, fntText.getSize() + 8);
            fntHoverLink = new Font("SansSerif", Font.BOLD, fntText.getSize() + 4);
            
            int intCompHeight;
            int intButtonWidth;
            int intFormWidth;
            int intFormHeight;
            
            // obtain gui size and set relevant sizes
            switch (lm.gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()) {
                case "x-small":
                    intCompHeight = 26;
                    intButtonWidth = 130;
                    intFormWidth = 325;
                    intFormHeight = 380;
                    
                    break;
                case "small":
                    intCompHeight = 28;
                    intButtonWidth = 140;
                    intFormWidth = 360;
                    intFormHeight = 380;
                    break;
                case "medium":
                    intCompHeight = 32;
                    intButtonWidth = 160;
                    
                    int intTextBoxWidth = 400;                    
                    intFormWidth = 413;
                    intFormHeight = 430;
                    break;
                case "large":
                    intCompHeight = 34;
                    intButtonWidth = 170;
                    
                    intFormWidth = 444;
                    intFormHeight = 450;
                    break;
                case "x-large":
                    intCompHeight = 36;
                    intButtonWidth = 200;
                    
                    intFormWidth = 510;
                    intFormHeight = 500;
                    break;
                default:
                    intCompHeight = 30;
                    intButtonWidth = 85;
                    
                    intFormWidth = 400;
                    intFormHeight = 380;
                    break;
            }
            
            // if mac, needs a bit of adjustment with these changes
            if(System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                // Integer division truncates before multiplying: a 140 px button gains 140/100*5 =
                // 5 px, while the default 85 px button gains nothing because 85/100 is 0; a 360 px
                // form gains 30 px.
                intButtonWidth += intButtonWidth / 100 * 5;
                intFormWidth += intFormWidth / 100 * 10;
            }
            
            // width & height adjustments set above
            intFormWidth += intWidthAdjustment;
            intFormHeight += intHeightAdjustment;

            // set form dimensions from previously determined values
            dimFormSize = new Dimension(intFormWidth, intFormHeight);
            dimButton = new Dimension(intButtonWidth, intCompHeight);
            // The text box takes what remains of the form width after the button, a 40 px gap and
            // the width adjustment; for "small" that is 440 - 180 - 80 = 180 px.
            dimTextBox = new Dimension(
                    (int)(dimFormSize.getWidth() - (dimButton.getWidth() + 40) - intWidthAdjustment),
                    intCompHeight
            );
        } catch (Exception ex) {
            // If any step fails, the error is printed and the fonts and dimensions not yet
            // assigned stay unset for setSizing.
            System.err.println("Error at DivertToLicencePurchase.initializeSizing: " + ex);
        }
    }
    
    public void setSizing() {
        try {
            // sets size and fonts of form elements, reliant on font variables assigned above
            setSize(dimFormSize);

            lblTitle.setFont(fntTitle);
            
            lblMessage.setFont(fntText);
            lblLink.setFont(fntLink);
            lblEnterLicence.setFont(fntText);
            
            txfLicenceKey.setFont(fntText);
            btnSubmit.setFont(fntText);

            btnSubmit.setPreferredSize(dimButton);
            txfLicenceKey.setPreferredSize(dimTextBox);
            // Fonts wider than these sizes were made for (Linux) would squeeze the labels to a word
            // a line and push the key box out of sight, so the form grows to what it needs.
            pack();
            // Each dimension takes the larger of the packed and the preset size; for example
            // packed 500 x 400 against 440 x 420 gives 500 x 420.
            setSize(Math.max(getWidth(), dimFormSize.width), Math.max(getHeight(), dimFormSize.height));
        } catch (Exception ex) {
            System.err.println("Error at DivertToLicencePurchase.setSizing: " + ex);
        }
    }

    /**
     * Only fills the three strings; the labels and title pick them up later in the constructor.
     */
    public void setVariableInformationText(int intFormType) {

            // The labels are HTML, so line breaks and &nbsp; runs fix the wrapping; the text is
            // not reflowed to the form width.
            if(intFormType == divert) {
                strTitle = "Trial Period Expired";
                
                strMessage = "<html><br/>Unfortunately &nbsp;your &nbsp;trial period &nbsp;has now &nbsp;expired, &nbsp;&nbsp;and the <br/>"
                                + "feature&nbsp; you &nbsp;are attempting &nbsp;to use is only &nbsp;available in &nbsp;the <br/>"
                                + "paid version of the software. &nbsp;To upgrade to the full version  <br/>"
                                + "of the Resonance Journal, please click this link to purchase <br/>"
                                + "a licence key: <br/><br/></p></html>";
                
                strEnterLicence = "<html><p><br/>If you already have a licence key, please enter it in the box<br/>"
                                + "below and click submit:</p><br/></html>";
            } else {
                strTitle = "Enter Licence Key";
                
                strMessage = "<html><p><br/>To &nbsp;upgrade to the &nbsp;full &nbsp;version of the &nbsp;Resonance Journal, <br/>"
                                + "please click this link to purchase a licence key.<br/><br/></p></html>";

                strEnterLicence = "<html><p><br/>If you already have a licence key, please enter it in the box <br/>"
                                + "below and click submit:</p><br/></html>";
            }
    }

    // mouse listeners for hyperlink
    @Override
    public void mouseClicked(MouseEvent e) {
        // Only the link label registers this listener, but the source is still checked before
        // acting.
        if (e.getSource() == lblLink) {                
            
            String strPurchaseLicence = "https://www.journal-vendor.example/journal/upgrade.php";

            //if possible open link in browser
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();

                try {                    
                    desktop.browse(new URI(strPurchaseLicence));
                } catch (Exception ex) {
                    // Any failure to build the URI or open the browser ends in this message rather
                    // than propagating.
                    JOptionPane.showMessageDialog(
                            null,
                            "Error opening hyperlink.",
                            "Hyperlink Error",
                            JOptionPane.ERROR_MESSAGE
                    );
                }
            } else {

                Runtime runtime = Runtime.getRuntime();

                try {
                    // exec throws when the command cannot be started, so the second command is
                    // tried only where the first is unavailable.
                    runtime.exec("xdg-open " + strPurchaseLicence);
                } catch (Exception ex) {
                    try {
                        runtime.exec("open " + strPurchaseLicence);
                    } catch (Exception exception) {
                        JOptionPane.showMessageDialog(
                                null,
                                "Error opening hyperlink.",
                                "Hyperlink Error",
                                JOptionPane.ERROR_MESSAGE
                        );
                    }
                }
            }
        }
    }

    // additional mouse action methods
    @Override
    public void mousePressed(MouseEvent e) {
        // necessary-to-override method - input event intentionally unspecified
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // necessary-to-override method - input event intentionally unspecified
    }

    @Override
    public void mouseEntered(MouseEvent e) {

        // The hand cursor is set on the whole dialog and reset in mouseExited, and the bold hover
        // font has the same size as the link font.
        if (e.getSource() == lblLink) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            lblLink.setFont(fntHoverLink);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {

        if (e.getSource() == lblLink) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            lblLink.setFont(fntLink);
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // A JButton's action command defaults to its text, so this matches the Submit button only
        // while its label stays "Submit".
        if (e.getActionCommand().equals("Submit")) {
            // An accepted key hides the dialog, which releases the modal block in the constructor;
            // a rejected key shows an error and leaves the dialog open so the user can try again.
            if (lm.setLicenceKey(txfLicenceKey.getText())) {
                setVisible(false);
            } else {
                JOptionPane.showMessageDialog(null,
                    "Sorry, the licence key you have entered is incorrect",
                    "Invalid Key",
                    JOptionPane.ERROR_MESSAGE
                );
            }
        }
    }
    
}
