/*
 * A JLabel that acts as a clickable link, and each constructor styles it the same way: blue text,
 * a plain font, and the label registered as its own mouse listener. A click runs executeURLLink on
 * the stored address. That method uses the desktop browser when Desktop is supported; otherwise it
 * tries the xdg-open command and then open. Hovering makes the text bold with a hand cursor, and
 * leaving restores the plain font and the default cursor.
 */
package global;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * MyHyperlink.java is the class which creates a hyperlink. To construct the
 * hyperlink, use one of the overloaded constructors available. To assign
 * hyperlink text, use setText(). To assign a URL location to the hyperlink, use
 * the setURL() method.
 *
 */

public class MyHyperlink extends JLabel implements MouseListener {

    /**
     * Address handed to the browser or launcher; it stays null until setURL or the two-argument
     * constructor sets it.
     */
    private String strURL;

    public MyHyperlink() {
        this.addMouseListener(this);
        this.setForeground(Color.BLUE);
        Font editorFont = this.getFont();
        // deriveFont(Font.PLAIN) keeps the current family and size and only clears bold or italic,
        // so the hover handlers later toggle the style alone.
        Font newFont = editorFont.deriveFont(Font.PLAIN);
        this.setFont(newFont);
    }

    public MyHyperlink(String strLinkText) {
        this.setText(strLinkText);
        this.addMouseListener(this);
        this.setForeground(Color.BLUE);
        Font editorFont = this.getFont();
        Font newFont = editorFont.deriveFont(Font.PLAIN);
        this.setFont(newFont);

    }
    
    /**
     * The URL is stored here, so a click works right away without a separate setURL call.
     */
    public MyHyperlink(String strLinkText, String strURLIn) {
        this.setText(strLinkText);
        this.setURL(strURLIn);
        this.addMouseListener(this);
        this.setForeground(Color.BLUE);
        Font editorFont = this.getFont();
        Font newFont = editorFont.deriveFont(Font.PLAIN);
        this.setFont(newFont);
    }

    //*****************************************************//
    public void setURL(String str) {
        strURL = str;
    }

    public String getURL() {
        return strURL;
    }

    //*********************************************//
    public void executeURLLink() {
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();
                try {
                    // A malformed address makes the URI constructor throw, and that lands in the
                    // same catch as a browse failure, so both show one error dialog.
                    desktop.browse(new URI(strURL));
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(
                            null,
                            "Error opening hyperlink.",
                            "Hyperlink Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            } else {
                Runtime runtime = Runtime.getRuntime();
                try {
                    // Used only when Desktop is unsupported; if exec throws for xdg-open, the open
                    // command is tried next, and only if that also throws is the dialog shown.
                    runtime.exec("xdg-open " + strURL);
                } catch (Exception ex) {
                    try {
                        runtime.exec("open " + strURL);
                    } catch (Exception exception) {
                        JOptionPane.showMessageDialog(
                                null,
                                "Error opening hyperlink.",
                                "Hyperlink Error",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } catch (Exception ex) {
            // This outer catch only logs, covering failures outside the inner handlers, such as
            // the dialogs themselves.
            System.err.println("Error at MyHyperlink.executeURLLInk: " + ex);
        }
    }

    //*********************************************//
    @Override
    public void mouseClicked(MouseEvent me) {
        // Any click opens the link, whichever mouse button is used.
        executeURLLink();
    }

    @Override
    public void mousePressed(MouseEvent me) {
        
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        
    }

    @Override
    public void mouseEntered(MouseEvent me) {
        // Entering switches to bold with a hand cursor; mouseExited reverses both changes, so the
        // two handlers must stay symmetric.
        Font editorFont = this.getFont();
        Font newFont = editorFont.deriveFont(Font.BOLD);
        this.setFont(newFont);
        this.setCursor(
                Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent me) {
        Font editorFont = this.getFont();
        Font newFont = editorFont.deriveFont(Font.PLAIN);
        this.setFont(newFont);
        this.setCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
