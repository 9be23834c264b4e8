/*
 * A small applet with a button above a bold label; each button press toggles whether the label is
 * shown.
 */
package global;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;

public class TestApplet extends JApplet implements ActionListener{
    
    JLabel lbl;
    @Override
    public void init(){
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
                
        setLayout(gb);
        
        gc.gridx = 0;
        // The label takes row 1 and the button, added later, takes row 0, so the grid rows, not
        // the order of adds, put the button on top.
        gc.gridy = 1;
        
        setSize(500, 500);
        Font fnt = new Font("SansSerif", Font.BOLD, 24);
        lbl = new JLabel("This is a test applet!");
        lbl.setFont(fnt);
        add(lbl, gc);
        
        gc.gridx = 0;
        gc.gridy = 0;
        JButton btn = new JButton("Press!");
        // GridBagLayout sizes the button from its preferred size, so this setSize call does not
        // shrink it.
        btn.setSize(new Dimension(10, 10));
        btn.addActionListener(this);
        add(btn, gc);
        
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The label's visibility is flipped: a hidden label is shown, and a visible one is hidden.
        if(lbl.isVisible() == false){
            lbl.setVisible(true);
        } else{
         lbl.setVisible(false);
                }
    }
    
    
}
