package VelveVik;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import global.MyLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;

/**
 * Browser window for one hexagram: a diagram on the left, then the number and name, the trigrams,
 * and tabs for the text and related hexagrams. The hbe field initializer runs after the JFrame
 * constructor but before the body below, so hbe receives this frame while msGui is still null and
 * no components exist yet.
 */
public class HexagramBrowserGui_archived extends JFrame
{
    // The event handler
    HexagramBrowserEvents_archived hbe = new HexagramBrowserEvents_archived(this);

    // The reference to the main screen, so I can use the methods from that
    MainScreenGui msGui;
    
    // The dimensions of elements on various parts of this form
    Dimension dimHNameTitle, dimHNumberTitle, dimHNameSub, dimHNumberSub, dimContextButton, dimSmallButton;
    Dimension dimStandardButton, dimLargeButton, dimLongCombo;
    Border bor;
        
    // The index for the select translation combo
    String[] strSelectTranslatorIndex;
    // The array of translators in the combo
    String[] strSelectTranslatorList;
    
    //----------------------------------------------------------------------------------------------------------------
    // The left hand section: the diagram
    
    // The diagram
    HexagramDiagram hd;
    // The text in the area overlaying the diagram
    JTextArea txaDiagram;
    
    //----------------------------------------------------------------------------------------------------------------
    // Upper bar: combo box to select hexagram, and text box to display name
    
    // The combo to select the hexagram number
    JComboBox cboHNumber;
    // The text with the hexagram name
    JTextField txfHName;

    //----------------------------------------------------------------------------------------------------------------
    // The two panels: the top shows the trigrams, the bottom the text
    
    // Nuclear relationship
    JTextField txfNuclearHNumber, txfNuclearHName;
    
    // Paired relationship
    JTextField txfCompHNumber, txfPairedHName;
    
    // Opposite relationship
    JTextField txfOppHNumber, txfOppHName;
            
    // Nuclear button
    JButton btnNuclear;
    
    // Complementary button
    JButton btnComp;
    
    // Opposite button
    JButton btnOpp;
    
    JPanel panTrigrams;
    JLabel  lblTrigramPanel, lblUpperName, lblUpperTrans, lblLowerName, lblLowerTrans;
    
    JPanel panTrigramLines;
    TrigramDiagram triUpper, triLower;
    
    // The hexagram text panel - containing the scroll pane 
    JTextPane txpHexagramText;
    JScrollPane scrHTPanel;
    JButton btnNext, btnPrevious;

    JComboBox cboSelectHexagram;
    JLabel lblSelectHexagram;
    JComboBox cboSelectTranslation;
    JLabel lblSelectTranslation;

    // The button to let the user add notes to the hexagram
    JButton btnUserNotes;
    
    /**
     * Every exception raised inside the try block is caught and printed, so none of the declared
     * exceptions reach the caller from that block. A failure part way leaves a frame holding only
     * the components added so far.
     */
    public HexagramBrowserGui_archived(MainScreenGui guiIn) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception
    {
        // Title bar text
        super("Hexagram Browser");
        // Create a link back to the main screen
        msGui = guiIn;        
        
        // If a step throws, everything after it is skipped, including setVisible and
        // shutdownNetworkServer at the end.
        try
        {
            // Set the look and feel
            MyLookAndFeel.setLookAndFeel();

            // Set up the initial size of the application - the user can resize this, but at this stage it's set to this
            setSize(800, 600);
            // Called after setSize, so the 800x600 frame is centred on the screen.
            setLocationRelativeTo(null);

            dimHNameTitle = new Dimension(300, 30);
            // Slightly wider on MacOS
            if (!System.getProperty("os.name").toLowerCase().startsWith("mac"))
                dimHNumberTitle = new Dimension(50, 30);
            else
                dimHNumberTitle = new Dimension(55, 30);
            
            dimHNameSub = new Dimension(200,25);
            dimHNameSub = new Dimension(200,25);
            dimHNumberSub = new Dimension(40, 25);
            dimContextButton = new Dimension(120,25);
            dimSmallButton = new Dimension(115,25);
            dimStandardButton = new Dimension(100,30);
            dimLargeButton = new Dimension(200,50);
            dimLongCombo = new Dimension(200, 25);
            
            // Border
            bor = BorderFactory.createLineBorder(Color.gray);            
            
            // The data access class - call the startNetworkServer method so at the end we can do shutdownNetworkServer
            DataAccessClass dac = new DataAccessClass(msGui);
            // Started before the first retrieveComboList call and shut down only after the
            // translator list is read, so both combo queries run while the server is up.
            dac.startNetworkServer();            
            
            // Attach the window listener of the hbe object to this object
            addWindowListener(hbe);
            
            // Set the icon
            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            // The relative path is resolved against the working directory, not this class's
            // location.
            setIconImage(icon.getImage());

            // We use the GridBagLayout
            GridBagLayout gBag = new GridBagLayout();
            setLayout(gBag);
            // This one constraints object is reused for every component on the frame. Any field
            // not reset keeps its last value, so each add inherits insets, fill, anchor and grid
            // span from the add before it.
            GridBagConstraints gc = new GridBagConstraints();

            //----------------------------------------------------------------------------------------------------
            // The diagram in the left panel
            // We use a custom component for this, which is defined elsewhere
            hd = new HexagramDiagram(hbe.getCurrentHexagram(), 100, 0, msGui);

            // Add this to the form
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridwidth = 1;
            // The diagram spans rows 0 and 1 of column 0, so it sits beside both the title row and
            // the trigram row.
            gc.gridheight = 2;
            gc.insets = new Insets(10,0,0,20);
            gc.fill = GridBagConstraints.BOTH;
            add(hd, gc);

            //---------------------------------------------------------------------------------------------------- 
            // The top line comprising text box to show hexagram number, and title text box - immediately across
            // from the diagram
            
            // Hexagram number
            String strSQL = "SELECT TBL_HEXAGRAMS.HEXAGRAM_ID_PK FROM TBL_HEXAGRAMS";

            // Shared by the number combo and the name field so the title row uses one font.
            Font fntHTitles = new Font("sansserif", Font.BOLD, 15);
            
            // Build the combo
            cboHNumber = new JComboBox(dac.retrieveComboList(strSQL));
            cboHNumber.setFont(fntHTitles);
            cboHNumber.setPreferredSize(dimHNumberTitle);
            // The listener is attached after construction. The first item the combo selects at
            // creation therefore fires no event into hbe.
            cboHNumber.addActionListener(hbe);
            
            // Add it to the form
            gc.gridx = 1;
            // gridy is still 0 and gridwidth still 1 from the diagram; only the height is reset
            // here.
            gc.gridheight = 1;
            gc.insets = new Insets(10,0,0,0);
            gc.fill = GridBagConstraints.HORIZONTAL;
            add (cboHNumber, gc);

            // Hexagram title
            txfHName = new JTextField();
            txfHName.setEditable(false);
            txfHName.setPreferredSize(dimHNameTitle);
            txfHName.setFont(fntHTitles);
            
            gc.gridx = 2;
            // Columns 2 to 4 of row 0, with the insets (10,0,0,0) carried from the number combo.
            gc.gridwidth = 3;
            gc.fill = GridBagConstraints.HORIZONTAL;
            
            // Show the font of hName
            System.out.println("The title font is " + txfHName.getFont());
            // Printed to standard output every time the frame is built.
            add(txfHName, gc);
            
            //---------------------------------------------------------------------------------------------------- 
            // The filled trigrams
            
            // The panTrigramLines contains two trigrams showing the lines
            panTrigramLines = new JPanel();
            // A separate layout and constraints object, so settings here do not leak into gc.
            GridBagLayout gbTrigramLines = new GridBagLayout();
            GridBagConstraints gbtd = new GridBagConstraints();
            panTrigramLines.setLayout(gbTrigramLines);
            panTrigramLines.setBorder(bor);

            // Add this to the form
            gc.gridx = 1;
            // Row 1, column 1: under the number combo and to the right of the lower half of the
            // diagram.
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.gridheight = 1;
            gc.insets = new Insets(10,0,0,2);
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            add(panTrigramLines, gc);

            // Add the two trigrams into the panel
            // Add the upper trigram
            triUpper = new TrigramDiagram(hbe.getCurrentHexagram(), "upper", msGui);
            gbtd.gridx = 0;
            gbtd.gridy = 0;
            gbtd.insets = new Insets(0,0,5,0);
            gbtd.fill = GridBagConstraints.BOTH;
            panTrigramLines.add(triUpper, gbtd);
            
            // The lower trigram
            triLower = new TrigramDiagram(hbe.getCurrentHexagram(), "lower", msGui);
            // fill BOTH carries over from the upper trigram, so both trigrams stretch the same
            // way.
            gbtd.gridx = 0;
            gbtd.gridy = 1;
            gbtd.insets = new Insets(0,0,0,0);
            panTrigramLines.add(triLower, gbtd);
            
            //---------------------------------------------------------------------------------------------------- 
            // The names of the two trigrams
            Dimension dimTrigramNames = new Dimension(23,10);
            Dimension dimTrigramTrans = new Dimension(80,10);
            
            Font fntTrigrams = new Font("Times New Roman", Font.PLAIN, 10);
            Font fntTrigramLink = new Font("Times New Roman", Font.ITALIC, 10);
            
            panTrigrams = new JPanel();
            panTrigrams.setBorder(bor);
            GridBagLayout gbTrigrams = new GridBagLayout();
            panTrigrams.setLayout(gbTrigrams);
            
            // Add the panTrigrams to the form
            gc.gridx = 2;
            // Columns 2 and 3 of row 1, to the right of the trigram lines.
            gc.gridy = 1;
            gc.gridwidth = 2;
            gc.gridheight = 1;
            gc.insets = new Insets(10,0,0,0);
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.VERTICAL;
            add(panTrigrams, gc);
            
            GridBagConstraints gbt = new GridBagConstraints();
            
            lblTrigramPanel = new JLabel("Trigrams");
            lblTrigramPanel.setFont(new Font("Time New Roman", Font.BOLD, 11));
            gbt.gridx = 0;
            gbt.gridy = 0;
            gbt.gridwidth = 2;
            gbt.insets = new Insets(2, 8, 0, 5);
            gbt.anchor = GridBagConstraints.WEST;
            panTrigrams.add(lblTrigramPanel, gbt);
            
            // Upper name
            lblUpperName = new JLabel();
            lblUpperName.setFont(fntTrigramLink);
            lblUpperName.setPreferredSize(dimTrigramNames);
            // Back to one column after the title label, which spanned both.
            gbt.gridwidth = 1;
            gbt.gridx = 0;
            gbt.gridy = 1;
            gbt.insets = new Insets(5,8,0,2);
            gbt.anchor = GridBagConstraints.SOUTHEAST;
            panTrigrams.add(lblUpperName, gbt);

            // Upper name translations
            lblUpperTrans = new JLabel();
            lblUpperTrans.setFont(fntTrigrams);
            lblUpperTrans.setPreferredSize(dimTrigramTrans);
            // gridy stays 1, so the translation shares the row with the upper name.
            gbt.gridx = 1;
            gbt.insets = new Insets(5, 5, 0, 5);
            gbt.anchor = GridBagConstraints.SOUTHWEST;
            panTrigrams.add(lblUpperTrans, gbt);

            // Lower name
            lblLowerName = new JLabel();
            lblLowerName.setFont(fntTrigramLink);
            lblLowerName.setPreferredSize(dimTrigramNames);
            gbt.gridx = 0;
            gbt.gridy = 2;
            gbt.insets = new Insets(5,8,8,2);
            gbt.anchor = GridBagConstraints.NORTHEAST;
            panTrigrams.add(lblLowerName, gbt);

            // Lower name translations
            lblLowerTrans = new JLabel();
            lblLowerTrans.setFont(fntTrigrams);
            lblLowerTrans.setPreferredSize(dimTrigramTrans);
            // gridy stays 2 from the lower name.
            gbt.gridx = 1;            
            gbt.insets = new Insets(5,5,8,5);
            gbt.anchor = GridBagConstraints.NORTHWEST;
            panTrigrams.add(lblLowerTrans, gbt);
            
            //---------------------------------------------------------------------------------------------------- 
            // Add the Next and Previous buttons
            
            btnPrevious = new JButton("Previous");
            btnPrevious.setPreferredSize(dimSmallButton);

            gc.gridx = 3;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.gridheight = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.NORTHEAST;
            // The left inset of 175 pushes the button to the right edge of column 3.
            gc.insets = new Insets(10,175,0,0);
            add(btnPrevious, gc);
            btnPrevious.addActionListener(hbe);

            btnNext = new JButton("Next");
            btnNext.setPreferredSize(dimSmallButton);
            
            gc.gridx = 4;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.gridheight = 1;
            gc.anchor = GridBagConstraints.NORTHEAST;
            // Unlike Previous, which fills its cell horizontally, Next keeps its preferred 115x25
            // size.
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(10,0,0,0);
            add(btnNext, gc);
            btnNext.addActionListener(hbe);
            
            //---------------------------------------------------------------------------------------------------- 
            // Set up the text boxes containing the hexagram text, and the box containing  the hexagrams of context
            // That is, a series of panels under the main hexagram text
            JTabbedPane jtpCentre = new JTabbedPane();
                        
            JPanel panHexagramText = new JPanel();
            panHexagramText.setBorder(bor);
            
            // Create the text pane to show the hexagram text
            txpHexagramText = new JTextPane();
            // With this content type, text given to setText is parsed as HTML, not shown as
            // literal markup.
            txpHexagramText.setContentType("text/html");
            txpHexagramText.setPreferredSize(new Dimension(595,300));
            txpHexagramText.setEditable(false);
            
            // Create the scroll pane
            scrHTPanel = new JScrollPane(txpHexagramText, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // Same 595x300 as the text pane. With no horizontal bar, width is fixed and content
            // can only scroll vertically.
            scrHTPanel.setPreferredSize(new Dimension(595,300));

            panHexagramText.add(scrHTPanel);
 
            //----------------------------------------------------------------------------------------------------------------
            // The panel shows the hexagram number and hexagram name of the nuclear hexagram contained within this hexagram
            
            gc.insets = new Insets(20,0,0,0);
            
            JPanel panContext = new JPanel();
            panContext.setBorder(bor);
            GridBagLayout gbContext = new GridBagLayout();
            GridBagConstraints gcContext = new GridBagConstraints();
            panContext.setLayout(gbContext);
            // Sized like the text scroll pane, so both tabs ask for the same 595x300.
            panContext.setPreferredSize(new Dimension(595,300));
            
            // The Nuclear label, hexagram number and name
            btnNuclear = new JButton("Nuclear");
            btnNuclear.setPreferredSize(dimContextButton);
            gcContext.gridx = 0;
            gcContext.gridy = 0;
            gcContext.insets = new Insets(10, 10, 2, 0);
            panContext.add(btnNuclear, gcContext);
            btnNuclear.addActionListener(hbe);
            
            txfNuclearHNumber = new JTextField("nuclear");
            txfNuclearHNumber.setEditable(false);
            txfNuclearHNumber.setPreferredSize(dimHNumberSub);
            gcContext.gridx = 1;
            gcContext.insets = new Insets(10, 10, 2, 0);
            // fill is still the default NONE here, so the number field keeps its 40x25 size.
            gcContext.anchor = GridBagConstraints.EAST;
            panContext.add(txfNuclearHNumber, gcContext);
            
            txfNuclearHName = new JTextField("nuclear");
            txfNuclearHName.setEditable(false);
            txfNuclearHName.setPreferredSize(dimHNameSub);
            gcContext.gridx = 2;
            gcContext.insets = new Insets(10, 0, 2, 0);
            gcContext.fill = GridBagConstraints.HORIZONTAL;
            gcContext.anchor = GridBagConstraints.WEST;
            panContext.add(txfNuclearHName, gcContext);
            
            //----------------------------------------------------------------------------------------------------------------
            // The "complementary" button and fields - labelled "Paired"
            btnComp = new JButton("Paired");
            btnComp.setPreferredSize(dimContextButton);
            gcContext.gridx = 0;
            gcContext.gridy = 1;
            gcContext.insets = new Insets(0, 10, 2, 0);
            // fill HORIZONTAL and anchor WEST carry over from the nuclear name field, so this
            // button stretches across its cell.
            panContext.add(btnComp, gcContext);
            btnComp.addActionListener(hbe);
            
            txfCompHNumber = new JTextField();
            txfCompHNumber.setEditable(false);
            txfCompHNumber.setPreferredSize(dimHNumberSub);
            gcContext.gridx = 1;
            gcContext.insets = new Insets(0, 0, 2, 0);
            // Reset so the number field stays 40 wide instead of inheriting HORIZONTAL.
            gcContext.fill = GridBagConstraints.NONE;
            gcContext.anchor = GridBagConstraints.EAST;
            panContext.add(txfCompHNumber, gcContext);

            txfPairedHName = new JTextField();
            txfPairedHName.setEditable(false);
            txfPairedHName.setPreferredSize(dimHNameSub);
            gcContext.gridx = 2;
            gcContext.fill = GridBagConstraints.HORIZONTAL;
            gcContext.anchor = GridBagConstraints.WEST;
            panContext.add(txfPairedHName, gcContext);
            
            //----------------------------------------------------------------------------------------------------------------
            // Opposite hexagram
            btnOpp = new JButton("Opposite");
            btnOpp.setPreferredSize(dimContextButton);
            gcContext.gridx = 0;
            gcContext.gridy = 2;
            gcContext.insets = new Insets(0, 10, 2, 0);
            // fill HORIZONTAL and anchor WEST carry over from the paired name field.
            panContext.add(btnOpp, gcContext);
            btnOpp.addActionListener(hbe);
            
            txfOppHNumber = new JTextField();
            txfOppHNumber.setEditable(false);
            txfOppHNumber.setPreferredSize(dimHNumberSub);
            gcContext.gridx = 1;
            gcContext.insets = new Insets(0, 10, 2, 0);
            // With fill HORIZONTAL and anchor WEST still in effect, this field lays out
            // differently from the nuclear and paired number fields.
            panContext.add(txfOppHNumber, gcContext);
            
            txfOppHName = new JTextField();
            txfOppHName.setEditable(false);
            txfOppHName.setPreferredSize(dimHNameSub);
            gcContext.gridx = 2;
            gcContext.insets = new Insets(0, 0, 2, 0);
            panContext.add(txfOppHName, gcContext);
            
            //----------------------------------------------------------------------------------------------------------------
            // Add these panels to the tabbed pane
            jtpCentre.add("Hexagram Text", panHexagramText);
            jtpCentre.add("Hexagrams of Context", panContext);

            //----------------------------------------------------------------------------------------------------------------
            // Add this tabbed pane to the form
            
            // Insets has a "public Insets(int top, int left, int bottom, int right)" so this puts a pixel buffer at the 
            // top, but no other sides
            gc.gridx = 0;
            // The top inset is the 20 set before the context panel was built, not the 10 used for
            // row 1.
            gc.gridy = 2;
            // Five columns, 0 to 4, so the tabbed pane spans the whole width under the diagram and
            // the upper rows.
            gc.gridwidth = 5;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.WEST;
            add(jtpCentre, gc);
            
            //----------------------------------------------------------------------------------------------------------------           
            // Add the button to show user notes
            
            btnUserNotes = new JButton("Your Notes");
            btnUserNotes.setPreferredSize(dimStandardButton);

            gc.gridx = 0;
            gc.gridy = 4;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.NORTHWEST;
            
            //----------------------------------------------------------------------------------------------------------------
            // Select translation label
            
            lblSelectTranslation = new JLabel("Translation:");
            gc.gridx = 2;
            gc.gridy = 4;
            
            //----------------------------------------------------------------------------------------------------------------
            // Build and insert the list of translations
            
            strSQL = "SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME FROM TBL_TRANSLATORS";
            
            // Build the combo
            strSelectTranslatorList = dac.retrieveComboList(strSQL, 0, true);
            cboSelectTranslation = new JComboBox(strSelectTranslatorList);
            // Added after construction, so the first translator selected at creation sends no
            // event to hbe.
            cboSelectTranslation.addActionListener(hbe);
            
            // Get the combo index
            strSelectTranslatorIndex = dac.getComboListIndex();
            
            // Still row 4 and top inset 20 from earlier. Row 3 has no component, so the combo sits
            // directly under the tabs.
            gc.gridx = 3;
            gc.gridwidth = 2;
            gc.anchor = GridBagConstraints.EAST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add (cboSelectTranslation, gc);            
            
            //----------------------------------------------------------------------------------------------------------------
            // Finish off by calling methods required to set up the form
            
            // Set up the colours, fonts etc
            hbe.setSizing();

            //----------------------------------------------------------------------------------------------------------------
            // Now display this form
            setVisible(true);
            
            //----------------------------------------------------------------------------------------------------------------
            // Finished using this, so close the connection
            dac.shutdownNetworkServer();
        }
        catch (Exception ex)
        {
            System.err.println("Error at HexagramBrowserGui.HexagramBrowserGui: " + ex);        
        }
    }

    //================================================================================================================
    // New object methods

    //----------------------------------------------------------------------------------------------------------------
    
    // Getters
    
    public JComboBox getSelectTranslatorComboBox()
    {
        // Null if the constructor failed before the translator combo was created.
        return cboSelectTranslation;
    }
    
    public HexagramBrowserEvents_archived getHexagamBrowserEvents()
    {
        return hbe;
    }
    
    // The index for the select translator combo
    public String[] getSelectTranslatorIndex()
    {
        // Returns the array itself, not a copy. It is null if the constructor failed before the
        // index was read.
        return strSelectTranslatorIndex;
    }
}
