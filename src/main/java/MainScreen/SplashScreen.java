package MainScreen;

import global.MyLookAndFeel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SplashScreen extends JDialog
{
	/**
	 * Fixed dialog size in pixels, read both by setSize and by the centring arithmetic below.
	 */
	int intBoxWidth = 700; 
    int intBoxHeight = 300;
	
    
    public SplashScreen(String strVersion)
    {	  	
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        ImageIcon icon = new ImageIcon("support_files/zhong.png");
    	setIconImage(icon.getImage());
        MyLookAndFeel.setLookAndFeel();
        setUndecorated(true);
        
        //make the dialog translucent
        JPanel pan = new JPanel();
        // An alpha of 150 out of 255 lets about 40 percent of whatever is behind the panel show
        // through.
        final Color clrSplash = new Color(115, 115, 130, 150);
        
        pan.setBackground(clrSplash);
        add(pan);
        pan.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED)); 
        
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        pan.setLayout(gb);  
        
        
        // Top-left corner that centres the box: on a 1920 by 1080 screen, x = 960 - 350 = 610 and
        // y = 540 - 150 = 390.
        int intWidthLocation = (dimScreenSize.width/2) - (intBoxWidth/2);
        int intHeightLocation = (dimScreenSize.height/2) - (intBoxHeight/2);
       
        setLocation(new Point(intWidthLocation, intHeightLocation));

        setSize(intBoxWidth, intBoxHeight);
        
        setTitle("Resonance Journal");
        
        // One GridBagConstraints object is reused for every row, and insets carry over until they
        // are changed, so the icon row below also gets this 20-pixel bottom inset.
        gc.insets = new Insets(0,0,20,0);
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.CENTER;       
        
        JLabel lblTitle = new JLabel("Resonance Journal");
        lblTitle.setForeground(Color.WHITE);
        lblTitle.setFont(new Font("sansserif", Font.BOLD, 40));
        pan.add(lblTitle, gc);
        
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridy = 1;
        JLabel lblZhong = new JLabel(icon, JLabel.CENTER);
        pan.add(lblZhong, gc);
        
        gc.insets = new Insets(15,0,0,0);
        gc.gridy = 2;
        gc.anchor = GridBagConstraints.CENTER;       
        JLabel lbVersion = new JLabel("Version: " + strVersion);
        lbVersion.setForeground(Color.WHITE);
        lbVersion.setFont(new Font("sansserif", Font.PLAIN, 10));
        pan.add(lbVersion, gc);
        
        gc.insets = new Insets(0,0,0,0);
        gc.gridy = 3;
        gc.anchor = GridBagConstraints.CENTER;
        char c = '\u00a9';       
        String strCopyright = Character.toString(c);
        JLabel lbCopyright = new JLabel( strCopyright + " Alex Sample, Sam Example");
        lbCopyright.setForeground(Color.WHITE);
        lbCopyright.setFont(new Font("sansserif", Font.PLAIN, 10));
        pan.add(lbCopyright, gc);
        
        gc.insets = new Insets(5,0,0,0);
        gc.gridy = 4;
        JLabel lbl = new JLabel("Please wait while the Resonance Journal is loading  ...");
        lbl.setForeground(Color.WHITE);
        Font fnt = new Font("sansserif", Font.PLAIN, 14);
        lbl.setFont(fnt);
        pan.add(lbl, gc);
        
        setVisible(true);	    
    }

    
        
    /**
     * Stand-alone entry point that shows the splash with a sample version string, without starting
     * the rest of the program.
     */
    public static void main(String[] args) 
    {
    	new SplashScreen("2.0");
    }
    
}
