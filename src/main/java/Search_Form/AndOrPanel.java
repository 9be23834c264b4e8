/*
 * Shows a bordered, vertical pair of And and Or radio buttons that a ButtonGroup keeps mutually
 * exclusive; callers pick one with setSelection(0 or 1) and read the choice through the getters.
 */
package Search_Form;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class AndOrPanel extends JPanel{
    JRadioButton rbAnd;
    JRadioButton rbOr;
    /**
     * Both codes are compile-time constants, which lets them serve as case labels in setSelection.
     */
    private final int intAND = 0;
    private final int intOR = 1;
    
    public AndOrPanel(){
        Border bor = BorderFactory.createLineBorder(Color.GRAY);
        setBorder(bor);

        javax.swing.BoxLayout bxl = new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS);
        setLayout(bxl);


        rbAnd = new JRadioButton("And");
        add(rbAnd);

        rbOr = new JRadioButton("Or");
        add(rbOr);

        // The group allows at most one selected button, and neither is selected until setSelection
        // or a click.
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbAnd);
        bg.add(rbOr);
    }
   
    
    public void setSelection(int intSelection){
        try{
            switch(intSelection){
                case intAND: rbAnd.setSelected(true); break;
                case intOR: rbOr.setSelected(true); break;
                // Any other code, such as 2, is thrown and caught just below, so it only logs to
                // stderr and leaves the selection unchanged.
                default: throw new Exception();
            }
        }catch(Exception ex){
            System.err.println("Error at Search_Form.AndOrPanel.setSelection: " + ex);
        }
    }
    public JRadioButton getRbAnd() {
        return rbAnd;
    }
    public JRadioButton getRbOr() {
        return rbOr;
    }
}
