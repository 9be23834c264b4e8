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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * Frame for browsing hexagrams: a diagram, number picker and name on top, trigram panels and
 * Previous/Next buttons in the middle, and tabs for text and context hexagrams below. All
 * listeners are the single HexagramBrowserEvents object.
 */
public class HexagramBrowserGui extends JFrame{


    /* Main classes within this Frame */
    HexagramBrowserEvents hbe;
    MainScreenGui msGui;

    /* Fonts */
    Font fntHTitles;

    /* Dimensions */
    Dimension dimHNameTitle, dimHNumberTitle, dimHNameSub, dimHNumberSub, dimContextButton, dimSmallButton;

    /*Borders*/
    Border bor;

    /*Translation Access Strings*/
    String strSelectTranslatorIndex[];
    String strSelectTranslatorList[];

    /* Components */

    HexagramDiagram hd;
    JTextArea txaDiagram;
    JComboBox cboHNumber;

    JTextField txfHName;

    JTextField txfNuclearHNumber;
    JTextField txfNuclearHName;

    JTextField txfCompHNumber;
    JTextField txfPairedHName;

    JTextField txfOppHNumber;
    JTextField txfOppHName;

    JButton btnNuclear;
    JButton btnComp;
    JButton btnOpp;

    //Panel to show line structure and name of both trigrams
    JPanel panTrigrams;
    JLabel lblTrigramPanel;
    JLabel lblUpperName;
    JLabel lblUpperTrans;
    JLabel lblLowerName;
    JLabel lblLowerTrans;

    //Trigram Diagrams
    JPanel panTrigramLines;
    TrigramDiagram triUpper;
    TrigramDiagram triLower;

    //Hexagram text and buttons for moving between hexagrams
    JTextPane     txpHexagramText;    //hexagram text
    JScrollPane   scrHTPanel;     //hexagram text panel
    JButton       btnNext;
    JButton       btnPrevious;

    JComboBox cboSelectHexagram;
    JLabel lblSelectHexagram;

    //Translation selection
    JComboBox cboSelectTranslation;
    JLabel lblSelectTranslation;

    //Button to access user data
    JButton btnUserNotes;

    /*
    Constructor
     */

    public HexagramBrowserGui(MainScreenGui guiIn)
        throws
        ClassNotFoundException,
        InstantiationException,
        IllegalAccessException,
        SQLException,
        Exception
    {

        /*
        Base classes
         */
        super("Hexagram Browser");

        // Stored before the events object is built, because that object receives this frame while
        // every component field is still null.
        msGui     = guiIn;
        // Built outside the try, so an exception from it leaves the constructor through the throws
        // clause; failures inside the try are only printed.
        hbe       = new HexagramBrowserEvents(this);

        // Any failure below is printed and swallowed, and setVisible is never reached, so the
        // frame stays hidden with whatever fields were set so far.
        try
        {
            MyLookAndFeel.setLookAndFeel();
            setSize(800, 600);
            setLocationRelativeTo(null);

            //Create base border
            bor = BorderFactory.createLineBorder(Color.gray);


            //Start database network server
            DataAccessClass dac = new DataAccessClass(msGui);
            // Started before the first retrieveComboList call, which needs the database.
            dac.startNetworkServer();

            addWindowListener(hbe);

            /* Add Application Icon */
            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            setIconImage(icon.getImage());

            /* Page Layout Manager */
            GridBagLayout gBag = new GridBagLayout();
            this.setLayout(gBag);

            GridBagConstraints gc = new GridBagConstraints();


            /**
             * ***********Create Components***************
             **/

            /**
             * ***********Top Row - Titles***************
             **/

            //Hexagram Diagram

            hd = new HexagramDiagram(hbe.getCurrentHexagram(), 100, 0, msGui);
            // The diagram fills column 0 across rows 0 and 1, beside both the title row and the
            // trigram row.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridwidth = 1;
            gc.gridheight = 2;
            gc.insets = new Insets(10, 0, 0, 20);
            gc.fill = GridBagConstraints.BOTH;
            add(hd, gc);

            //Hexagram number combo box (see beneath for Hexagram Title)
            //JComboBox chooses which one is displayed in diagram above
            String strSQL = "SELECT TBL_HEXAGRAMS.HEXAGRAM_ID_PK FROM TBL_HEXAGRAMS";
            // Each entry is one HEXAGRAM_ID_PK value. The listener is attached after the list is
            // loaded.
            cboHNumber = new JComboBox(dac.retrieveComboList(strSQL));
            cboHNumber.addActionListener(hbe);

            // gc is reused for every add, so any field not reset keeps its last value; gridy stays
            // 0 and gridwidth stays 1 here.
            gc.gridx = 1;
            gc.gridheight = 1;
            gc.insets = new Insets(10, 0, 0, 0); //top, left, bottom, right
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(cboHNumber, gc);


            //Hexagram name
            txfHName = new JTextField();
            txfHName.setEditable(false);
            gc.gridx = 2;
            gc.gridwidth = 3;
            gc.fill = GridBagConstraints.HORIZONTAL;
            System.out.println("The title font is " + txfHName.getFont());

            add(txfHName, gc);

            /**
             * ***********Middle Row - Diagrams for Hexagram and it's trigrams***************
             **/
            //Panel to display diagrams of the upper and lower trigrams
            panTrigramLines = new JPanel();
            GridBagLayout gbTrigramLines = new GridBagLayout();
            GridBagConstraints gbtd = new GridBagConstraints();
            panTrigramLines.setLayout(gbTrigramLines);
            panTrigramLines.setBorder(bor);

            gc.gridx = 1;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.gridheight = 1;
            gc.insets = new Insets(10, 0, 0, 2); //top, left, bottom, right
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            add(panTrigramLines, gc);

            //UPPER TRIGRAM
            triUpper = new TrigramDiagram(hbe.getCurrentHexagram(), "upper", msGui);

            gbtd.gridx = 0;
            gbtd.gridy = 0;
            gbtd.insets = new Insets(5, 0, 5, 0); //top, left, bottom, right
            gbtd.fill = GridBagConstraints.BOTH;
            panTrigramLines.add(triUpper, gbtd);


            //LOWER TRIGRAM
            triLower = new TrigramDiagram(hbe.getCurrentHexagram(), "lower", msGui);

            gbtd.gridx = 0;
            gbtd.gridy = 1;
            // Reset to zero because gbtd still holds the upper trigram's insets.
            gbtd.insets = new Insets(0, 0, 0, 0); //top, left, bottom, right
            panTrigramLines.add(triLower, gbtd);


            //Text Panel to give the names of the upper and lower trigram
            Dimension dimTrigramNames = new Dimension(50, 12);  //width, height

            panTrigrams = new JPanel();
            panTrigrams.setBorder(bor);
            GridBagLayout gbTrigrams = new GridBagLayout();
            panTrigrams.setLayout(gbTrigrams);

            gc.gridx = 2;
            gc.gridy = 1;
            // Covers columns 2 and 3 of row 1; Previous is also placed in column 3 of this row,
            // pushed right by its 175-pixel left inset.
            gc.gridwidth = 2;
            gc.gridheight = 1;
            gc.insets = new Insets(10, 0, 0, 0); //top, left, bottom, right
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.VERTICAL;
            add(panTrigrams, gc);

            GridBagConstraints gbt = new GridBagConstraints();

            lblTrigramPanel = new JLabel("Trigrams");

            gbt.gridx = 0;
            gbt.gridy = 0;
            gbt.gridwidth = 2;
            gbt.insets = new Insets(0, 8, 0, 5); //top, left, bottom, right
            gbt.anchor = GridBagConstraints.WEST;
            panTrigrams.add(lblTrigramPanel, gbt);

            //Upper Trigram Name as Label
            lblUpperName = new JLabel();//text changed in Events class
            lblUpperName.setPreferredSize(dimTrigramNames);

            gbt.gridwidth = 2;
            gbt.gridx = 0;
            gbt.gridy = 1;
            gbt.insets = new Insets(2, 12, 0, 2); //top, left, bottom, right
            gbt.anchor = GridBagConstraints.SOUTHWEST;
            panTrigrams.add(lblUpperName, gbt);

            //Lower Trigram anme
            lblLowerName = new JLabel();//text changed in Events class
            lblLowerName.setPreferredSize(dimTrigramNames);

            gbt.gridx = 0;
            gbt.gridy = 2;
            gbt.insets = new Insets(5, 12, 8, 2); //top, left, bottom, right
            gbt.anchor = GridBagConstraints.NORTHWEST;
            panTrigrams.add(lblLowerName, gbt);

            //Buttons to scroll through Panels of Hexagrams
            btnPrevious = new JButton("Previous");
            gc.gridx = 3;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.gridheight = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.NORTHEAST;
            gc.insets = new Insets(10, 175, 0, 0); //top, left, bottom, right
            add(btnPrevious, gc);
            btnPrevious.addActionListener(hbe);


            btnNext = new JButton("Next");
            gc.gridx = 4;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.gridheight = 1;
            gc.anchor = GridBagConstraints.NORTHEAST;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(10, 0, 0, 0); //top, left, bottom, right
            add(btnNext, gc);
            btnNext.addActionListener(hbe);

            /**
             * ***********Bottom Row - Tabbed pane with hexagram text and hexagrams of context***************
             **/


            //JTabbedPane to contain Hexagram Text and Hexagram Contexts
            JTabbedPane jtpCentre = new JTabbedPane();


            //Panel for hexagram text
            JPanel panHexagramText = new JPanel();
            panHexagramText.setBorder(bor);

            txpHexagramText = new JTextPane();
            // Text set on this pane is read as HTML.
            txpHexagramText.setContentType("text/html");
            txpHexagramText.setPreferredSize(new Dimension(595, 300));
            txpHexagramText.setEditable(false);

            // No horizontal scrollbar, so content wraps to the 595-pixel width and only scrolls
            // vertically.
            scrHTPanel = new JScrollPane(txpHexagramText, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrHTPanel.setPreferredSize(new Dimension(595, 300));

            panHexagramText.add(scrHTPanel);

            //GridBags
            gc.insets = new Insets(20, 0, 0, 0); //top, left, bottom, right


            //Panel for Hexagram Contexts
            JPanel panContext = new JPanel();
            panContext.setBorder(bor);

            GridBagLayout gbContext = new GridBagLayout();
            GridBagConstraints gcContext = new GridBagConstraints();
            panContext.setLayout(gbContext);
            panContext.setPreferredSize(new Dimension(595, 300));

            //Button for nuclear Hexagram
            btnNuclear = new JButton("Nuclear");
            // dimContextButton, dimHNumberSub and dimHNameSub are not assigned anywhere in this
            // constructor.
            btnNuclear.setPreferredSize(dimContextButton);

            gcContext.gridx = 0;
            gcContext.gridy = 0;
            gcContext.insets = new Insets(10, 10, 2, 0); //top, left, bottom, right
            panContext.add(btnNuclear, gcContext);
            btnNuclear.addActionListener(hbe);

            //Number for nuclear Hexagram
            txfNuclearHNumber = new JTextField("nuclear");
            txfNuclearHNumber.setEditable(false);
            txfNuclearHNumber.setPreferredSize(dimHNumberSub);

            gcContext.gridx = 1;
            gcContext.insets = new Insets(10, 10, 2, 0); //top, left, bottom, right
            gcContext.anchor = GridBagConstraints.EAST;
            panContext.add(txfNuclearHNumber, gcContext);

            //Name for nuclear Hexagram
            txfNuclearHName = new JTextField("nuclear");
            txfNuclearHName.setEditable(false);
            txfNuclearHName.setPreferredSize(dimHNameSub);

            gcContext.gridx = 2;
            // 00 is just 0; the name field sits flush against the number field.
            gcContext.insets = new Insets(10, 00, 2, 0); //top, left, bottom, right
            gcContext.fill = GridBagConstraints.HORIZONTAL;
            gcContext.anchor = GridBagConstraints.WEST;
            panContext.add(txfNuclearHName, gcContext);

            //Button for paired Hexagram
            btnComp = new JButton("Paired");
            btnComp.setPreferredSize(dimContextButton);

            gcContext.gridx = 0;
            gcContext.gridy = 1;
            gcContext.insets = new Insets(0, 10, 2, 0);
            panContext.add(btnComp, gcContext);
            btnComp.addActionListener(hbe);

            //Number for paired Hexagram
            txfCompHNumber = new JTextField();
            txfCompHNumber.setEditable(false);
            txfCompHNumber.setPreferredSize(dimHNumberSub);

            gcContext.gridx = 1;
            gcContext.insets = new Insets(0, 0, 2, 0);
            // Reset because fill HORIZONTAL carried over from the nuclear name field.
            gcContext.fill = GridBagConstraints.NONE;
            gcContext.anchor = GridBagConstraints.EAST;
            panContext.add(txfCompHNumber, gcContext);

            //Name for paired Hexagram
            txfPairedHName = new JTextField();
            txfPairedHName.setEditable(false);
            txfPairedHName.setPreferredSize(dimHNameSub);

            gcContext.gridx = 2;
            gcContext.fill = GridBagConstraints.HORIZONTAL;
            gcContext.anchor = GridBagConstraints.WEST;
            panContext.add(txfPairedHName, gcContext);

            //Button for opposite Hexagram
            btnOpp = new JButton("Opposite");
            btnOpp.setPreferredSize(dimContextButton);

            gcContext.gridx = 0;
            gcContext.gridy = 2;
            gcContext.insets = new Insets(0, 10, 2, 0);
            panContext.add(btnOpp, gcContext);
            btnOpp.addActionListener(hbe);

            //Number for Opp Hexagram
            txfOppHNumber = new JTextField();
            txfOppHNumber.setEditable(false);
            txfOppHNumber.setPreferredSize(dimHNumberSub);

            gcContext.gridx = 1;
            gcContext.insets = new Insets(0, 10, 2, 0);
            panContext.add(txfOppHNumber, gcContext);

            //Name for Opp Hexagram
            txfOppHName = new JTextField();
            txfOppHName.setEditable(false);
            txfOppHName.setPreferredSize(dimHNameSub);

            gcContext.gridx = 2;
            gcContext.insets = new Insets(0, 00, 2, 0);
            panContext.add(txfOppHName, gcContext);

            //Add Panels to JTabbedPane
            jtpCentre.add("Hexagram Text", panHexagramText);
            jtpCentre.add("Hexagrams of Context", panContext);

            gc.gridx = 0;
            gc.gridy = 2;
            // Spans all five columns (0 to 4) of row 2.
            gc.gridwidth = 5;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.WEST;
            add(jtpCentre, gc);

            //Selector for Translator
            lblSelectTranslation = new JLabel("Translation:");

            gc.gridx = 2;
            gc.gridy = 4;

            //Populate Combo Box
            strSQL = "SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME FROM TBL_TRANSLATORS";
            // Loaded from TBL_TRANSLATORS; the arguments 0 and true are passed as they stand.
            strSelectTranslatorList = dac.retrieveComboList(strSQL, 0, true);
            cboSelectTranslation = new JComboBox(strSelectTranslatorList);
            cboSelectTranslation.addActionListener(hbe);

            //get array of indexes so they can be harvested
            strSelectTranslatorIndex = dac.getComboListIndex();

            // gridy 4 and the 20-pixel top inset carry over from earlier settings of gc.
            gc.gridx = 3;
            gc.gridwidth = 2;
            gc.anchor = GridBagConstraints.EAST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(cboSelectTranslation, gc);

            // Called once every component exists and before the frame is shown.
            hbe.setSizing();
            setVisible(true);
        }
        catch (Exception ex) {
            System.err.println("Error at HexagramBrowserGui.HexagramBrowserGui: " + ex);
        }
    }

    public JComboBox getSelectTranslatorComboBox()
    {
        return cboSelectTranslation;
    }

    public HexagramBrowserEvents getHexagamBrowserEvents()
    {
        return hbe;
    }

    /**
     * Null if the constructor failed before the translator list was read.
     */
    public String[] getSelectTranslatorIndex()
    {
        return strSelectTranslatorIndex;
    }

}
