/*
 * Shows a borderless dialog of 700 by 300 pixels, centred on the screen with a wait cursor,
 * holding the icon above a left-anchored loading message. The constructor lays both labels
 * straight onto the dialog with a GridBagLayout and makes the dialog visible, so constructing it
 * alone displays it.
 */
package MainScreen;

import global.MyLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SplashScreen_1 extends JDialog
{
	int intBoxWidth = 700; 
    int intBoxHeight = 300;
	
    
    public SplashScreen_1()
    {	  	
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        ImageIcon icon = new ImageIcon("support_files/zhong.png");
    	setIconImage(icon.getImage());
        MyLookAndFeel.setLookAndFeel();
       
        setUndecorated(true);
        
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        setLayout(gb);     
        
        // Half the screen minus half the box on each axis puts the box in the middle of the
        // screen.
        int intWidthLocation = (dimScreenSize.width/2) - (intBoxWidth/2);
        int intHeightLocation = (dimScreenSize.height/2) - (intBoxHeight/2);
       
        setLocation(new Point(intWidthLocation, intHeightLocation));

        setSize(intBoxWidth, intBoxHeight);
        
        setTitle("Resonance Journal");
        
        gc.anchor = GridBagConstraints.CENTER;       
        gc.gridy = 0;
        JLabel lblZhong = new JLabel(icon, JLabel.CENTER);
        add(lblZhong, gc);
        
        gc.insets = new Insets(10,0,0,0);
        gc.gridy = 1;
        // WEST pins the message to the left of its grid cell, and the 10-pixel top inset separates
        // it from the icon.
        gc.anchor = GridBagConstraints.WEST;
        JLabel lbl = new JLabel("Please wait while the Resonance Journal is loading  ...");
        Font fnt = new Font("sansserif", Font.PLAIN, 12);
        lbl.setFont(fnt);
        add(lbl, gc);
        
        setVisible(true);	    
    }

    
        
    /**
     * Shows the dialog on its own, without the rest of the program.
     */
    public static void main(String[] args) 
    {
    	new SplashScreen_1();
    }
    
}
