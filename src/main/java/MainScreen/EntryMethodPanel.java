/*
 * Offers three buttons, each of which saves the current entry and then swaps the content of the
 * main window's right-hand tab pane to a different entry panel. Sizing has two steps.
 * initializeSizing picks a button Dimension from the GUI's size descriptor and the operating
 * system. setSizing then applies that Dimension and the GUI label font once the buttons exist, so
 * the constructor calls them in that order.
 */
package MainScreen;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class EntryMethodPanel extends JPanel implements ActionListener{

    MainScreenGui gui;
    JButton btnDragAndDrop;
    JButton btnSelectHexagram;
    JButton btnThreeCoinOracle;
    Font fntButtonLabel;
    /**
     * Shared preferred size for all three buttons; stays null if initializeSizing throws.
     */
    Dimension dimSize;

    public EntryMethodPanel(MainScreenGui guiIn){

        gui = guiIn;

        GridBagLayout gbEmp = new GridBagLayout();
        GridBagConstraints gsEmp = new GridBagConstraints();
        setLayout(gbEmp);

        //create sizing
        initializeSizing();

        //create buttons
        gsEmp.gridx = 0;
        gsEmp.gridy = 0;
        gsEmp.anchor = GridBagConstraints.CENTER;
        btnDragAndDrop = new JButton("Drag and Drop Lines");
        btnDragAndDrop.addActionListener(this);
        add(btnDragAndDrop, gsEmp);

        gsEmp.gridx = 0;
        gsEmp.gridy = 1;
        gsEmp.anchor = GridBagConstraints.CENTER;
        btnSelectHexagram = new JButton("Select From List");
        btnSelectHexagram.addActionListener(this);
        add(btnSelectHexagram, gsEmp);

        gsEmp.gridx = 0;
        gsEmp.gridy = 2;
        gsEmp.anchor = GridBagConstraints.CENTER;
        // The large bottom inset on the last button pushes the column of buttons toward the top of
        // the panel.
        gsEmp.insets = new Insets(0, 0, 285, 0);
        btnThreeCoinOracle = new JButton("Three Coin Oracle");
        btnThreeCoinOracle.addActionListener(this);
        add(btnThreeCoinOracle, gsEmp);

        //apply sizing
        setSizing();
    }//end EntryMethodPanel constructor

    public void initializeSizing(){
        
        try{
            int intWidth, intHeight;
            
            // Matching is case-insensitive; an unrecognised descriptor gets the same 175 x 30 as
            // "small", and a null one throws and is caught, leaving dimSize unset.
            switch(gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()){
                case "x-small":
                    intWidth = 170;
                    intHeight = 28;
                    break;
                case "small":
                    intWidth = 175;
                    intHeight = 30;
                    break;
                case "medium":
                    intWidth = 180;
                    intHeight = 32;
                    break;
                case "large":
                    intWidth = 185;
                    intHeight = 34;
                    break;
                case "x-large":
                    intWidth = 200;
                    intHeight = 36;
                    break;
                default:
                    intWidth = 175;
                    intHeight = 30;
                    break;
            }
            
            //buttons need extra width on macOS
            if (System.getProperty("os.name").toLowerCase().startsWith("mac") )
            {
                // For example, "medium" on macOS gives 190 x 32.
                intWidth += 10;
            }
           
            System.out.println("\n\nEMP Button Size = " + intWidth + " x " + intHeight);
           
            dimSize = new Dimension(intWidth,intHeight);
            
        }
        catch(Exception ex){
            System.err.println("Error at EntryMethodPanel.initializeSizing: " + ex);            
        }
    }//end initializeSizing method

    public void setSizing(){
        try{
            btnDragAndDrop.setPreferredSize(dimSize);
            btnDragAndDrop.setFont(gui.getGuiSizing().getGuiLabelsFont());
            btnSelectHexagram.setPreferredSize(dimSize);
            btnSelectHexagram.setFont(gui.getGuiSizing().getGuiLabelsFont());
            btnThreeCoinOracle.setPreferredSize(dimSize);
            btnThreeCoinOracle.setFont(gui.getGuiSizing().getGuiLabelsFont());
        }
        catch(Exception ex){
            System.err.println("Error at EntryMethodPanel.setFontSizing: " + ex);            
        }
    }//end setSizing method

    public void actionPerformed(ActionEvent e){
        try{
            //Save the current entry before switching the entry method.
            gui.mse.saveEntry();

            if(e.getSource() == btnDragAndDrop){
                
                // Each branch clears the tab pane and rebuilds it: a newly created entry panel
                // first, then the same shared tag list and tag cloud panels added again.
                gui.tpanRH.removeAll();
                gui.tpanRH.add("Drag and Drop", gui.createEnterCastPanel());
                gui.tpanRH.add("Tag Database List", gui.panTagList);
                gui.tpanRH.add("Tag Cloud", gui.panTagCloudPanel);
                // Only the drag-and-drop choice collapses the split pane divider, and only when
                // the reported screen width is below 1280 pixels.
                if (gui.mse.showScreenSize().getWidth() < 1280) {
                    gui.splPan.setDividerLocation(0);
                }
            }
            else if(e.getSource() == btnThreeCoinOracle){

                gui.tpanRH.removeAll();
                gui.tpanRH.add("Three Coin Oracle", gui.createThreeCoinOracle());
                gui.tpanRH.add("Tag Database List", gui.panTagList);
                gui.tpanRH.add("Tag Cloud", gui.panTagCloudPanel);
            }
            else if(e.getSource() == btnSelectHexagram){
                
                gui.tpanRH.removeAll();
                gui.tpanRH.add("Manual Selection", gui.createSelectCastByClick());
                gui.tpanRH.add("Tag Database List", gui.panTagList);
                gui.tpanRH.add("Tag Cloud", gui.panTagCloudPanel);
            }
        }catch (Exception ex){
            System.err.println("Error at EntryMethodPanel.actionPerformed: " + ex);
        }
    }//end actionPerformed method

}//end EntryMethodPanel class
