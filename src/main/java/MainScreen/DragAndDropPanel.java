/*
 * Wraps a single DragAndDrop component, which receives this panel at construction, centered in a
 * GridBagLayout that spans two columns with a 38-pixel top inset.
 */
package MainScreen;

import VelveVik.DragAndDrop;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class DragAndDropPanel extends JPanel{
    public MainScreenGui gui;
    public DragAndDrop dnd;
    public DragAndDropPanel(MainScreenGui guiIn){
        gui = guiIn;
        
        GridBagLayout gbEcp = new GridBagLayout();
        GridBagConstraints gsEcp = new GridBagConstraints();
        setLayout(gbEcp);
        
        gsEcp.gridx = 0;
        gsEcp.gridy = 0;
        gsEcp.gridwidth = 2;
        gsEcp.insets = new Insets(38, 0, 0, 0);
        gsEcp.anchor = GridBagConstraints.CENTER;
        dnd = new DragAndDrop(this);
        add(dnd, gsEcp);
        
    } 
}//end DragAndDropPanel class
