/*
 * Builds and shows a modal settings dialog that puts three panels, each supplied by a helper
 * reachable from the main GUI (text style attributes, display sizing and password protection),
 * into tabs above a Close button. The constructor collects those helpers first, then builds the
 * content pane: the tabbed pane, then the button, then setSizing. setSizing must run after both
 * exist because it resizes them. Since the dialog is modal, the constructor's final setVisible
 * call blocks until the dialog is disposed.
 */
package global;

import MainScreen.MainScreenGui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JournalSettingsDialog extends JDialog implements ActionListener{
    JTabbedPane tpanContent;
    TextFormattingClass tfc;
    MainScreenGui gui;
    JButton btnClose;
    TextFormattingClass.DefaultStyleAttributes dsa;
    
    GuiSizing guiSizing;
    private JTabbedPane tpan;
    
    public JournalSettingsDialog(MainScreenGui guiIn){
        gui = guiIn;
        tfc = gui.getTextFormattingClass();        
        // The returned attributes object supplies the panel for the first tab, so it must be set
        // before createContentPane runs.
        dsa = tfc.setDefaultStyleAttributes();        
        guiSizing = gui.getGuiSizing();
        
        setTitle("Journal Settings");
        setResizable(false);
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ImageIcon icon = new ImageIcon("support_files/zhong.png");
        setIconImage(icon.getImage());
        setContentPane(createContentPane());
        setLocationRelativeTo(null);
        setVisible(true);
    }
    
    private JPanel createContentPane(){
        JPanel panContent = new JPanel();
        
        try{
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints gc = new GridBagConstraints();
            panContent.setLayout(gb);
        
            gc.gridx = 0;
            gc.gridy = 0;        
            tpanContent = createContentTabbedPane();
            panContent.add(tpanContent, gc);

            gc.gridx = 0;
            gc.gridy = 1;
            gc.insets = new Insets(10,0,0,0);
            gc.anchor = GridBagConstraints.EAST;
            btnClose = new JButton("Close");
            btnClose.addActionListener(this);
            panContent.add(btnClose, gc);
            // Runs last because it touches tpan and btnClose; called earlier, it would hit nulls,
            // and the error would only be printed.
            setSizing();
        }catch(Exception ex){System.err.println("Error at JournalSettingsDialog.createContentPanel: " + ex);}
        finally{
            // Returning from finally hands back the panel even when building it failed part way,
            // and no exception reaches the constructor.
            return panContent;
        }
    }
    
    private JTabbedPane createContentTabbedPane(){
        tpan = new JTabbedPane();
        
        try{
            JPanel panStyleAttributes = dsa.createStyleAttributesPanel();
            tpan.add("Entry Text Style", panStyleAttributes);
            tpan.add("Interface Style", gui.getGuiSizing().createDisplaySizingPanel(this));
            tpan.add("Password", gui.getPasswordProtectionClass().getPasswordProtectionPanel());
        }catch(Exception ex){System.err.println("Error at JournalSettingsDialog.createContentTabbedPanel: " + ex);}
        finally{return tpan;}
    }
    
    /**Method to set the sizing of the dialog and its components according to 
     * the user's chosen size settings.
     * */
    public void setSizing(){
        try{
            int intOffset = 0;
            // The lower-cased descriptor picks a font offset and a fixed dialog size, so matching
            // ignores case. For example, "large" gives offset 4 and 700x600. Any unrecognised
            // descriptor gets the "medium" values.
            switch(guiSizing.getLabelSizeDescriptor().toLowerCase()){
                case "x-small": intOffset = 0;  setSize(625, 500); setMinimumSize(new Dimension(625, 500)); break;
                case "small": intOffset = 1; setSize(650, 550); setMinimumSize(new Dimension(650, 550)); break;
                case "medium": intOffset = 2; setSize(670, 570); setMinimumSize(new Dimension(670, 570)); break;
                case "large": intOffset = 4; setSize(700, 600); setMinimumSize(new Dimension(700, 600)); break;
                case "x-large": intOffset = 5; setSize(750, 650); setMinimumSize(new Dimension(750, 650)); break;
                default: intOffset = 2; setSize(670, 570); setMinimumSize(new Dimension(670, 570)); break;
            }
            // The tab font is the label font shrunk by the offset, so a 16-point label font with
            // "small" gives 15-point tab titles.
            tpan.setFont(guiSizing.fntGuiLabels.deriveFont((float)guiSizing.fntGuiLabels.getSize() - intOffset));
            
            btnClose.setPreferredSize(guiSizing.dimButton);
            btnClose.setFont(guiSizing.fntGuiLabels);
            
            // Recentres, because the size may have changed since the constructor centred the
            // dialog.
            setLocationRelativeTo(null);
        }catch(Exception ex){System.err.println("Error at GuiSizing.setSizing: " + ex);}
    }
    
    @Override
    public void actionPerformed(ActionEvent ae){
        if(ae.getSource() == btnClose){
            dispose();
        }
    }
}
