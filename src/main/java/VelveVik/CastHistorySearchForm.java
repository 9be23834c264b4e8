/*
 * Opens a fixed-size 700-pixel-high window containing the cast history search panel, near the main
 * screen's right sidebar. Its width grows with the interface label size, and the look and feel is
 * applied before the panel is created so the panel's components pick it up.
 */
package VelveVik;

import MainScreen.MainScreenGui;

import global.MyLookAndFeel;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class CastHistorySearchForm extends JFrame  {
    MainScreenGui gui;

    public CastHistorySearchForm(MainScreenGui guiIn) {
        super("Cast History Search Criteria");
        try{
            gui = guiIn;
            MyLookAndFeel.setLookAndFeel();
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setSize(getFormWidth(),700);
            // Resizing is turned off, so the width chosen by getFormWidth stays for the life of
            // the window.
            setResizable(false);
            setLocationRelativeTo(gui.getRHSideBar());
            // Set icon image
            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            this.setIconImage(icon.getImage());
            // Add Cast History panel
            CastHistoryPanel chp = new CastHistoryPanel(gui, false);
            this.add(chp);
            this.setVisible(true);
        } // end try
        catch(Exception ex){
            System.err.println(
                "Error at CastHistorySearchForm.CastHistorySearchForm: " + ex);
            }
    } // end constructor
    
    /**
     * Width steps by 25 pixels from 300 for x-small to 400 for x-large, matched
     * case-insensitively; an unknown descriptor or a failed lookup leaves 300. Because the return
     * sits in finally, a width is returned even after an exception.
     */
    private int getFormWidth(){
        int intWidth = 300;
        try{
            String strSizeDescriptor = gui.getGuiSizing().getLabelSizeDescriptor();
            switch (strSizeDescriptor.toLowerCase()) {
                case "x-small":
                    intWidth = 300;
                    break;
                case "small":
                    intWidth = 325;
                    break;
                case "medium":
                    intWidth = 350;
                    break;
                case "large":
                    intWidth = 375;
                    break;
                case "x-large":
                    intWidth = 400;
                    break;
                default:
                    intWidth = 300;
                    break;
            }
        } // end try
        catch(Exception ex){
            System.err.println(
                "Error at CastHistorySearchForm.getFormWidth: " + ex);
        }
        finally{
            return intWidth;
        } // end finally
    } // end getFormWidth
}
