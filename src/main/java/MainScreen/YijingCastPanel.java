package MainScreen;

import VelveVik.HexagramCalculationClass;
import VelveVik.HexagramDiagram;

import TelvoRia.DataAccessClass;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * YijingCastPanel
 * 
 * 
 * This panel displays a Yijing cast: the primary hexagram and, if the cast is changing, the relating
 * (changing to) hexagram. If the primary hexagram is unchanging, there can of course be no relating hexagram.
 * 
 * It also displays a tabbed pane with the primary hexagram text, changing lines, relating hexagram text,
 * patterns of change, hexagrams of context and steps of change.
 * 
 * Methods:
 * 
 *              YijingCastPanel(MainScreenGui guiIn, int intPrimaryIn, int intRelatingIn, int intYinPatternOfChangeIn,int intYangPatternOfChangeIn, int intNuclearHexagramIn, int intContrastingHexagramIn, int intOppositeHexagramIn)
 *              private void createCastReport()
 *              public void setSizing()
 *              private boolean isTransUserGenerated(int intPrimary)
 *              public String[] getHexagramTranslation(int intPrimary)
 *              public String getChangingLines(int intPrimary, boolean blnUserGeneratedTrans)
 *              public String getLinePositionName(int intLinePosition)
 *              private int getLineId(DataAccessClass dac, int intHNo, int intLinePosition)
 *              public JTextPane getTxpHText()
 *              
 */
public class YijingCastPanel extends JPanel {
    /**
     * The panel is built for one cast. setSizing may be called again later to reapply sizes, and
     * each call rebuilds the report text from the database.
     */
    MainScreenGui gui;
    
    /**
     * Stays -1 until setDefaultTranslator reads the journal setting, and every translation query
     * filters on it.
     */
    int intTranslatorId = -1;

    //Primary hexagram data
    HexagramDiagram hdPrimary;
    JTextField txfPrimaryHNo, txfPrimaryHName;
    JTabbedPane tpanHInfo;
    JTextPane txpHText;
    JScrollPane scrHText;

    //Relating hexagram data
    JPanel panRelating;
    HexagramDiagram hdRelating;
    JTextField txfRelatingHNo, txfRelatingHName;
    JLabel lblRelating;

    //Fonts for components
    int intPrimaryFontSize;
    Font fntPrimary, fntRelating, fntRelatingLabel;
    String strFontForHText;
    int intDefaultFontSizeForHText;
    int intH1FontSizeForHText;
    int intH2FontSizeForHText;

    //hexagram names and calculations (patterns, steps of change, changing line positions)
    HexagramCalculationClass hcc;

    //primary and relating hexagram numbers
    int intPrimary, intRelating;

    //yin and yang patterns of change for each cast
    int intYinPatternOfChange, intYangPatternOfChange;

    //contexts (nuclear, contrasting and opposite hexagrams) for each cast
    int intNuclearHexagram, intContrastingHexagram, intOppositeHexagram;
    private int intPrimaryBoxHeight;

    /**
     * Builds the JPanel representing the Yijing cast. Uses the GUI to get the size of the display, then sets
     * layout to GridBagLayout and creates and sizes the primary and relating hexagram components.
     * 
     * @param guiIn - the GUI passed to the constructor
     * @param int intPrimaryIn - integer representing the primary hexagram for the cast
     * @param int intRelatingIn - integer representing the relating or changing to hexagram for the cast
     * @param int intYinPatternOfChangeIn – integer representing the yin pattern of change for the cast
     * @param int intYangPatternOfChangeIn – integer representing the yang pattern of change for the cast
     * @param int intNuclearHexagramIn – integer for the nuclear hexagram of context of the cast
     * @param int intContrastingHexagramIn – integer for the contrasting hexagram of context of the cast
     * @param int intOppositeHexagramIn – integer for the opposite hexagram of context of the cast
     */
    public YijingCastPanel(MainScreenGui guiIn, int intPrimaryIn, int intRelatingIn, int intYinPatternOfChangeIn,
            int intYangPatternOfChangeIn, int intNuclearHexagramIn, int intContrastingHexagramIn,
            int intOppositeHexagramIn) {
        System.out.println("\n****Building YijingCastPanel ....****\n");
        gui = guiIn;

        //get the hexagram numbers. First is primary, relating is changing to
        intPrimary = intPrimaryIn;
        intRelating = intRelatingIn;
        this.intYinPatternOfChange = intYinPatternOfChangeIn;
        this.intYangPatternOfChange = intYangPatternOfChangeIn;
        this.intNuclearHexagram = intNuclearHexagramIn;
        this.intContrastingHexagram = intContrastingHexagramIn;
        this.intOppositeHexagram = intOppositeHexagramIn;
        
        this.initializeFonts();
        

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        this.setLayout(gb);

        // Must exist before the name lookups below.
        hcc = new HexagramCalculationClass(gui);
        //base x and y determine where the primary hexagram number and name fields are placed
        int intBaseX = 1;
        int intBaseY = 0;

        //Get the screen size
        int intScreenWidth = gui.mse.showScreenSize().width;
        int intScreenHeight = gui.mse.showScreenSize().height;

        //if screen width is below 1280, move the primary hexagram fields to the next row
        if (intScreenWidth < 1280) {
            intBaseX = 0;
            intBaseY = 1;
        }
        //Create and add Hexagram Diagram
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;

        if (intScreenWidth < 1280) {
            gc.insets = new Insets(15, 5, 5, 5);
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridheight = 1;
            gc.gridwidth = 2;
            // Narrow screens use diagram size 50 with a matching 50 x 50 minimum.
            this.hdPrimary = new HexagramDiagram(intPrimary, 50, gui.mse.getEntryId(), gui);
            this.hdPrimary.setMinimumSize(new Dimension(50, 50));
        } else {
            gc.insets = new Insets(0, 5, 5, 5);
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridheight = 2;
            this.hdPrimary = new HexagramDiagram(intPrimary, 80, gui.mse.getEntryId(), gui);
            this.hdPrimary.setMinimumSize(new Dimension(100, 100));
        }
        this.add(hdPrimary, gc);

        //set size and add primary textfields to the panel
        gc.gridx = intBaseX;
        // Wide: column 1, row 0, beside the diagram spanning rows 0 and 1. Narrow: column 0, row
        // 1, under the diagram spanning two columns.
        gc.gridy = intBaseY;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        if (intScreenWidth < 1280) {
            gc.insets = new Insets(5, 5, 5, 5);
        }
        this.txfPrimaryHNo = new JTextField();
        this.txfPrimaryHNo.setText(String.valueOf(intPrimary));
        this.txfPrimaryHNo.setEditable(false);
        this.add(this.txfPrimaryHNo, gc);

        //the primary hexagram name spans 3 columns on narrow screens
        gc.gridx = intBaseX + 1;
        gc.gridy = intBaseY;
        if (intScreenWidth < 1280) {
            gc.gridwidth = 3;
        } else {
            gc.gridwidth = 1;
        }
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;

        this.txfPrimaryHName = new JTextField();
        // Set from hcc here, then replaced by the translated title once createCastReport runs.
        this.txfPrimaryHName.setText(hcc.getHexagramName(intPrimary));
        this.txfPrimaryHName.setEditable(false);
        this.add(this.txfPrimaryHName, gc);

        //get the relating/changing to hexagram, if there is one
        if (intRelating != 0) {
            //On wide screens, display the relating hexagram beside the primary hexagram fields
            if (intBaseX == 1) {
                intBaseX = 2;
            } //on narrow screens it gets its own row spanning 4 columns
            else {
                intBaseX = 0;
                // On wide screens gridwidth is left at 1, as set for the primary name field.
                gc.gridwidth = 4;
            }

            gc.gridx = intBaseX;
            // Wide screens put the relating panel at column 2, row 1, beside the primary fields
            // and next to the two-row diagram. Narrow screens put it at column 0, row 2, below the
            // primary fields.
            gc.gridy = intBaseY + 1;
            gc.gridheight = 1;
            gc.insets = new Insets(5, 8, 5, 5);

            Border bdrRelating = BorderFactory.createLineBorder(Color.LIGHT_GRAY);

            this.panRelating = new JPanel();
            this.panRelating.setBorder(bdrRelating);

            GridBagLayout gbRelating = new GridBagLayout();
            GridBagConstraints gcRelating = new GridBagConstraints();
            this.panRelating.setLayout(gbRelating);

            //Add header label for relating/changing to panel - give more space between this and the labels for primary
            //hexagram
            gcRelating.insets = new Insets(0, 4, 1, 0);
            gcRelating.gridx = 0;
            gcRelating.gridy = 0;
            gcRelating.gridwidth = 3;
            gcRelating.anchor = GridBagConstraints.NORTHWEST;
            this.lblRelating = new JLabel("Changing To:");
            this.panRelating.add(lblRelating, gcRelating);

            //Add relating hexagram
            gcRelating.insets = new Insets(1, 2, 2, 0);
            gcRelating.gridx = 0;
            gcRelating.gridy = 1;
            gcRelating.gridheight = 2;
            gcRelating.gridwidth = 1;
            gcRelating.anchor = GridBagConstraints.NORTHWEST;
            // The relating diagram gets 0 where the primary diagram gets the current entry id.
            hdRelating = new HexagramDiagram(intRelating, 20, 0, gui);
            this.panRelating.add(hdRelating, gcRelating);

            //Create textfield for relating hexagram number
            gcRelating.insets = new Insets(0, 2, 3, 0);
            gcRelating.gridx = 1;
            gcRelating.gridy = 1;
            gcRelating.gridheight = 1;
            this.txfRelatingHNo = new JTextField();
            this.txfRelatingHNo.addMouseListener(gui.mse);
            // These sizes are replaced by the descriptor-based ones when setSizing runs at the end
            // of the constructor.
            this.txfRelatingHNo.setPreferredSize(new Dimension(25, 22));
            this.txfRelatingHNo.setMinimumSize(new Dimension(25, 22));
            this.txfRelatingHNo.setText(String.valueOf(intRelating));
            this.txfRelatingHNo.setEditable(false);
            this.panRelating.add(txfRelatingHNo, gcRelating);

            //Create textfield for relating/changing to hexagram title
            gcRelating.insets = new Insets(0, 0, 0, 4);
            gcRelating.gridx = 2;
            gcRelating.gridy = 1;
            gcRelating.gridheight = 1;
            gcRelating.fill = GridBagConstraints.HORIZONTAL;
            this.txfRelatingHName = new JTextField();
            this.txfRelatingHName.addMouseListener(gui.mse);
            this.txfRelatingHName.setPreferredSize(new Dimension(125, 22));
            this.txfRelatingHName.setMinimumSize(new Dimension(125, 22));
            this.txfRelatingHName.setText(hcc.getHexagramName(intRelating));
            this.txfRelatingHName.setEditable(false);
            this.panRelating.add(txfRelatingHName, gcRelating);

            this.add(panRelating, gc);
        }

        //The hexagram text pane spans 4 columns on narrow screens, 3 otherwise
        gc.gridx = 0;
        // The text pane sits two rows below the primary fields: row 2 on wide screens, and row 3
        // on narrow ones, where the fields were moved down to row 1.
        gc.gridy = intBaseY + 2;
        gc.gridheight = 1;
        if (gui.mse.showScreenSize().width < 1280) {
            gc.gridwidth = 4;
        } else {
            gc.gridwidth = 3;
        }

        if (intScreenWidth >= 1280) {
            gc.insets = new Insets(20, 5, 0, 5);
        } else {
            gc.insets = new Insets(15, 5, 0, 5);
        }

        gc.fill = GridBagConstraints.BOTH;

        this.tpanHInfo = new JTabbedPane();

        //format and size text pane for primary hexagram text
        Border bdrHInfo = BorderFactory.createLineBorder(Color.gray);
        this.txpHText = new JTextPane();
        this.txpHText.setEditable(false);
        this.scrHText = new JScrollPane(this.txpHText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrHText.setBorder(bdrHInfo);
        // Integer division happens before the multiply, so on a 1080-pixel-high screen the minimum
        // height is 1080 / 100 = 10, times 71 = 710, minus 100 = 610, rather than about 667.
        this.scrHText.setMinimumSize(new Dimension(gui.mse.getRHWidth() - 90, gui.mse.showScreenSize().height / 100 * 71
                - 100));

        this.tpanHInfo.add("Hexagram Text", scrHText);

        //set sizing for all components 
        this.setSizing();

        this.add(tpanHInfo, gc);

    }

    /**
     * Gets primary hexagram translation and changing line information.
     * 
     * @param none
     */
    private void createCastReport() {
        // Stays empty for an unchanging cast, so the report goes straight from the primary text to
        // the patterns of change.
        String strRelating = "";

        //get default translator ID
        this.setDefaultTranslator();

        //get primary and, if there is one, changing to/ relating hexagram translation, and set user generated 
        //boolean if it's user generated
        String[] strPrimaryHexagramTranslation = this.getHexagramTranslation(intPrimary);
        // For an unchanging cast intRelating is 0, and this returns the "Unchanging." pair without
        // touching the database.
        String[] strRelatingHexagramTranslation = this.getHexagramTranslation(intRelating);
        boolean blnUserGeneratedTrans = this.isTransUserGenerated(intPrimary);
        // The format is decided from the primary hexagram's translation only. The same flag then
        // picks the format for the changing lines and the relating text.
        if (blnUserGeneratedTrans) {
            this.txpHText.setContentType("text/plain");
        } else {
            this.txpHText.setContentType("text/html");
        }

        //Get the changing lines and relating/changing to hexagram information, if it exists
        if (intRelating != 0) {
            if (!blnUserGeneratedTrans) {
                strRelating = "<h2>Changing Lines</h2>" + getChangingLines(intPrimary, false)
                    + "************************<br/><br/>"
                        + "<h1>Relating Hexagram</h1><h2><u>" + intRelating + ", "
                        + strRelatingHexagramTranslation[0] + "</u></h2>" + strRelatingHexagramTranslation[1];
            } else {
                strRelating = "\n\nChanging Lines:\n\n" + getChangingLines(intPrimary, true)
                    + "\n************************\n\n"
                        + "Relating Hexagram: " + intRelating + ", " + strRelatingHexagramTranslation[0] + "\n"
                        + strRelatingHexagramTranslation[1] + "\n";
            }
        }

        //We have to use html to display the HTML if it's not a user generated translation. Otherwise, we have to 
        //use plain text so the newline characters show
        String strTemp = "";

        if (!blnUserGeneratedTrans) {
            //Check if this is the Bradford Hatcher translation. If it is, add a note pointing to the
            //translator's website.
            String[] strTranslatorName = gui.mse.getTranslatorName(intTranslatorId);

            // Both name parts must match for the note to be added, and it is only added in HTML
            // mode.
            if (strTranslatorName[0].equals("Bradford") && strTranslatorName[1].equals("Hatcher")) {
                strRelating = strRelating
                        + "<div style = 'text-align: center'; 'margin: 20px'><hr/><small>More " +
                                "information related to this translation can be found on Bradfords Hatcher's " +
                                "website - <u>hermetica.info</u></small></div><br/>";
            }
            
            //Get information for top of page that designates it as an html page with styles for the headers
            strTemp = "<head><style>" +
                    "h1 {font-size: " + this.intH1FontSizeForHText + "px; font-family: " + this.strFontForHText + "}" +
                    " h2 {font-size: " + this.intH2FontSizeForHText + "px; font-family: " + this.strFontForHText + "}" +
                    " small {font-size: " + (this.intDefaultFontSizeForHText - 3) + "px; font-family: " + 
                            this.strFontForHText + "}" + "#default_text {font-size: " + 
                            this.intDefaultFontSizeForHText + "px; font-family:" + this.strFontForHText + "}" +
                    "</style></head><body><div id = 'default_text'>";

            strTemp = strTemp + "<h1>Primary Hexagram</h1><h2><u>" + intPrimary + ", "
                    + strPrimaryHexagramTranslation[0] + "</u></h2>" + strPrimaryHexagramTranslation[1]
                    + strRelating + "************************<br/><br/><h2>Patterns of Change, Hexagrams of Context, " +
                    		"and Steps of Change" +
                            "</h2><b>Yin Pattern of Change = </b>" + this.intYinPatternOfChange + ", " + 
                            this.hcc.getHexagramNameTranslation(intYinPatternOfChange)
                    + "<br/>" +
                    		"<b>Yang Pattern of Change = </b>" + this.intYangPatternOfChange + ", " + 
                    		this.hcc.getHexagramNameTranslation(intYangPatternOfChange)
                    + "<br/><b>Nuclear Hexagram = </b>" + this.intNuclearHexagram + ", " + 
                            this.hcc.getHexagramNameTranslation(intNuclearHexagram) + "<br/>" +
                    		"<b>Contrasting Hexagram = </b>" + this.intContrastingHexagram + ", " + 
                    		this.hcc.getHexagramNameTranslation(intContrastingHexagram) + "<br/>" + 
                    "<b>Opposite Hexagram = </b>" + this.intOppositeHexagram + ", " + 
                    this.hcc.getHexagramNameTranslation(intOppositeHexagram);
        } else {
            strTemp = "Primary Hexagram: " + intPrimary + ", " + strPrimaryHexagramTranslation[0] + "\n"
                    + strPrimaryHexagramTranslation[1] + strRelating +
                    "\n************************ \n\nPatterns of Change, Hexagrams of Context, and Steps of " +
                    "Change:\n" +
                    "Yin Pattern of Change = " + this.intYinPatternOfChange + ", " + this.hcc.getHexagramNameTranslation(intYinPatternOfChange) + "\n" +
                    "Yang Pattern of Change = " + this.intYangPatternOfChange + ", " + this.hcc.getHexagramNameTranslation(intYangPatternOfChange) + "\n" +
                    "Nuclear Hexagram = " + this.intNuclearHexagram + ", " + this.hcc.getHexagramNameTranslation(intNuclearHexagram) + "\n" +
                    "Contrasting Hexagram = " + this.intContrastingHexagram + ", " + this.hcc.getHexagramNameTranslation(intContrastingHexagram) + "\n" +
                    "Opposite Hexagram = " + this.intOppositeHexagram + ", " + this.hcc.getHexagramNameTranslation(intOppositeHexagram);
        }
        //Repopulate the JTextFields with the hexagram titles
        this.txfPrimaryHName.setText(strPrimaryHexagramTranslation[0]);
        // txfRelatingHName is null when the cast has no relating hexagram.
        try {
            this.txfRelatingHName.setText(strRelatingHexagramTranslation[0]);
        } catch (NullPointerException ex) {
            System.out.println("No relating hexagram for this entry");
        }
        
        //Get the steps of change and line positions and add them to the output
        ArrayList<Integer> intStepsOfChange = this.hcc.getStepsOfChange(gui.mse.getEntryId());
        ArrayList<Integer> intChangingLinePositions = hcc.getChangingLinePositions(intPrimary, intStepsOfChange);
        for (int i = 0; i <= intStepsOfChange.size() - 1; i++) {
            if (!blnUserGeneratedTrans) {
                strTemp = strTemp + "<br/><b>Line " + intChangingLinePositions.get(i) + ": Step of Change = </b>"
                        + intStepsOfChange.get(i) + ", " + hcc.getHexagramNameTranslation(intStepsOfChange.get(i));
            } else {
                strTemp = strTemp + "\nLine " + intChangingLinePositions.get(i) + ": Step of Change = "
                        + intStepsOfChange.get(i) + ", " + hcc.getHexagramNameTranslation(intStepsOfChange.get(i));
            }
        }
        //Close the tags since this is in HTML

        if (!blnUserGeneratedTrans) {
            strTemp = strTemp + "</div></body></head>";
        }

        this.txpHText.setText(strTemp);
        // Deferred so the scroll reset runs after the events already queued by setText, leaving
        // the report shown from the top.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrHText.getVerticalScrollBar().setValue(0);
                System.out.println("Yijing Cast Panel invokeLater ... ");
            }
        });

    }

    private String strFontName;
    private int intRelatingLabelFontSize;
    private int intRelatingFontSize;
    int intRelatingHexagramTextBoxHeight;
    int intRelatingHexagramTextBoxWidth = 125;
    int intRelatingHNoTextBoxWidth = 25;

    /**
     * Sets font sizes and text box sizes from the GuiSizing label size descriptor. It runs in the
     * constructor and again on every setSizing call.
     */
    private void initializeFonts() {
        try {
            //set intPrimaryFontSize to the entry title font size minus 3
            intPrimaryFontSize = gui.getGuiSizing().getEntryTitleFont().getSize() - 3;
            //get current sizes from GuiSizing object
            strFontName = gui.getGuiSizing().getGuiLabelsFont().getName();
            String strFontSizeDescriptor = gui.getGuiSizing().getLabelSizeDescriptor();
            this.intRelatingHexagramTextBoxWidth = 125;
            
            
            //set font and box sizes based on the GuiSizing label size descriptor
            switch (strFontSizeDescriptor.toLowerCase()) {
            case "x-small":
                this.intRelatingLabelFontSize = 8;
                this.intRelatingFontSize = 8;
                this.intPrimaryFontSize = 12;
                this.intPrimaryBoxHeight = 28;
                this.intRelatingHexagramTextBoxHeight = 23;
                this.intDefaultFontSizeForHText = 8;
                this.intH1FontSizeForHText = 12;
                this.intH2FontSizeForHText = 10;
                
                break;
            case "small":
                this.intRelatingLabelFontSize = 8;
                this.intRelatingFontSize = 9;
                this.intPrimaryFontSize = 13;
                this.intPrimaryBoxHeight = 32;
                this.intRelatingHexagramTextBoxHeight = 23;
                this.intDefaultFontSizeForHText = 9;
                this.intH1FontSizeForHText = 15;
                this.intH2FontSizeForHText = 11;
                
                break;
            case "medium":
                this.intRelatingLabelFontSize = 9;
                this.intRelatingFontSize = 10;
                this.intPrimaryFontSize = 14;
                this.intPrimaryBoxHeight = 34;
                this.intRelatingHexagramTextBoxHeight = 24;
                this.intDefaultFontSizeForHText = 10;
                this.intH1FontSizeForHText = 18;
                this.intH2FontSizeForHText = 12;
                
                break;
            case "large":
                this.intRelatingLabelFontSize = 10;
                this.intRelatingFontSize = 11;
                this.intPrimaryFontSize = 15;
                this.intPrimaryBoxHeight = 34;
                this.intRelatingHexagramTextBoxHeight = 25;
                this.intDefaultFontSizeForHText = 12;
                this.intH1FontSizeForHText = 20;
                this.intH2FontSizeForHText = 14;
                
                break;
            case "x-large":
                this.intRelatingLabelFontSize = 10;
                this.intRelatingFontSize = 11;
                this.intPrimaryFontSize = 16;
                this.intRelatingHexagramTextBoxHeight = 25;
                this.intRelatingHNoTextBoxWidth = 25;
                this.intPrimaryBoxHeight = 38;
                this.intDefaultFontSizeForHText = 14;
                this.intH1FontSizeForHText = 22;
                this.intH2FontSizeForHText = 16;
                
                break;
            default:
                this.intRelatingLabelFontSize = 9;
                this.intRelatingFontSize = 10;
                this.intPrimaryFontSize = 13;
                this.intRelatingHexagramTextBoxHeight = 36;
                this.intDefaultFontSizeForHText = 10;
                this.intH1FontSizeForHText = 18;
                this.intH2FontSizeForHText = 12;
                this.intPrimaryBoxHeight = 30;
                break;
            }
            // Screens narrower than 1440 pixels get a relating name box 20 pixels narrower, e.g.
            // from 125 to 105.
            if (gui.mse.showScreenSize().width < 1440) {
                this.intRelatingHexagramTextBoxWidth = this.intRelatingHexagramTextBoxWidth - 20;
            }
            
        } catch (Exception ex) {
            System.err.println("Error at YijingCastPanel.initializeFonts: " + ex);
        }

    }
    
    /**
     * Adjusts the size and fonts of the components, then rebuilds the cast report.
     */
    public void setSizing() {
        try {
            this.initializeFonts();
            
            // The relating fields are null for an unchanging cast, and the NullPointerException
            // skips only the relating sizes.
            try {
                this.txfRelatingHNo.setPreferredSize(new Dimension(this.intRelatingHNoTextBoxWidth, 
                        this.intRelatingHexagramTextBoxHeight));
                this.txfRelatingHNo.setMinimumSize(new Dimension(this.intRelatingHNoTextBoxWidth, 
                        this.intRelatingHexagramTextBoxHeight));
                this.txfRelatingHName.setPreferredSize(new Dimension(this.intRelatingHexagramTextBoxWidth, 
                        this.intRelatingHexagramTextBoxHeight));
                this.txfRelatingHName.setMinimumSize(new Dimension(this.intRelatingHexagramTextBoxWidth, 
                        this.intRelatingHexagramTextBoxHeight));
            } catch (NullPointerException npe) {
                System.out.println("\n***There isn't a relating panel for this" +
                        " reading!***\n");
            }

            //primary panel
            this.txfPrimaryHNo.setPreferredSize(new Dimension(35, this.intPrimaryBoxHeight));
            this.txfPrimaryHNo.setMinimumSize(new Dimension(35, this.intPrimaryBoxHeight));
            this.txfPrimaryHName.setMinimumSize(new Dimension(75, this.intPrimaryBoxHeight));

            //create new fonts for primary, and relating panels
            this.fntPrimary = new Font(strFontName, Font.BOLD, intPrimaryFontSize);
            this.fntRelatingLabel = new Font(strFontName, Font.BOLD,
                    this.intRelatingLabelFontSize);
            this.fntRelating = new Font(strFontName, Font.PLAIN, this.intRelatingFontSize);
            // Must be set before createCastReport, which writes this font name into the report's
            // CSS.
            this.strFontForHText = strFontName;

            //add fonts to components
            this.txfPrimaryHName.setFont(fntPrimary);
            this.txfPrimaryHNo.setFont(fntPrimary);

            // Same case as above: only the relating fonts are skipped when there is no relating
            // panel.
            try {
                this.lblRelating.setFont(fntRelatingLabel);
                this.txfRelatingHNo.setFont(fntRelating);
                this.txfRelatingHName.setFont(fntRelating);
            } catch (NullPointerException npe) {
                System.out.println("\n****No relating panel to populate. Not a "
                        + "problem!****\n");

            }
            // The report is rebuilt on every call so the new sizes reach the HTML, which means the
            // database is queried again each time.
            this.createCastReport();
        } catch (Exception ex) {
            System.err.println("Error at YijingCastPanel.setSizing: " + ex);
        }
    }

    /**
     * Checks to see if translation was generated by user, and sets boolean,
     * blnUserGenerated, accordingly.
     * 
     * @param intPrimary - integer representing hexagram number
     * @return true if it's user generated. False if not.
     */
    private boolean isTransUserGenerated(int intPrimary) {
        boolean blnUserGenerated = false;
        String[][] strCrossRef = null;
        try {
            try {
                DataAccessClass dac = new DataAccessClass(gui);
                strCrossRef = dac.retrieveData("SELECT ENTRY_ID_CROSS_REF FROM "
                        + "TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = " + this.intTranslatorId + 
                        " AND HEXAGRAM_ID_FK = " + intPrimary);
                
                // A cross reference of "0" marks a built-in translation; any other value is the id
                // of the journal entry holding the user's text. An empty result makes this index
                // throw, so a missing translation row counts as not user generated.
                if(!strCrossRef[0][0].equals("0")){
                    blnUserGenerated = true;
                }
            } catch (Exception ex) {
                //no cross reference was found, so it isn't user generated
                if(strCrossRef == null){
                    blnUserGenerated = false;
                }
            }
        } finally {
            // Returning from finally discards any exception, so every failure reports false.
            return blnUserGenerated;
        }
    }

    /**
     * Gets default translator set by user and sets intTranslatorId accordingly.
     * 
     * @param none
     */
    private void setDefaultTranslator() {
        // Reads DEFAULT_TRANSLATOR from the journal settings into intTranslatorId, then sets the
        // text pane's focusability according to the translator's name.
        DataAccessClass dac = new DataAccessClass(gui);

        try {

            // The server is started only for this query and shut down straight after, before the
            // name lookup.
            dac.startNetworkServer();
            String[][] strTranslatorId = dac.retrieveData("SELECT"
                    + " DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS");

            dac.shutdownNetworkServer();

            // If the settings table is empty or the value is not numeric, this throws, the error
            // is logged and intTranslatorId keeps its previous value.
            this.intTranslatorId = Integer.valueOf(strTranslatorId[0][0]);

            //Check if this is the Bradford Hatcher translation. If it is, the text pane needs to be unfocusable so
            //that the user doesn't have to click twice to visit Mr. Hatchers website.
            String[] strTranslatorName = gui.mse.getTranslatorName(this.intTranslatorId);

            if (strTranslatorName[0].equals("Bradford") && strTranslatorName[1].equals("Hatcher")) {
                this.txpHText.setFocusable(false);
            } else {
                this.txpHText.setFocusable(true);
            }

        } catch (Exception ex) {
            System.err.println("Error at YijingCastPanel.setDefaultTranslator:"
                    + " " + ex);
        }
    }

    /**
     * Gets hexagram translation for primary and returns it. If none exists, the
     * array 'Translation not available.' Translation not available.' is stored
     * in strHexagramTranslation. For hexagram 0 the cast is reported as unchanging.
     * 
     * @param intPrimary - integer representing the primary hexagram number
     * @return String[] - String array containing hexagarm translation
     */
    public String[] getHexagramTranslation(int intPrimary) {
        String[] strHexagramTranslation = new String[2];
        DataAccessClass dac = new DataAccessClass(gui);

        try {
            // Hexagram 0 stands for no hexagram and skips the database.
            if (intPrimary != 0) {
                dac.startNetworkServer();

                String[][] strHTransData = dac.retrieveData("SELECT HEXAGRAM_TITLE,"
                        + " HEXAGRAM_TEXT, ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_"
                        + "TRANSLATIONS WHERE HEXAGRAM_ID_FK = " + intPrimary
                        + " AND TRANSLATOR_ID_FK = " + this.intTranslatorId);

                if (strHTransData.length != 0) {
                    //check to see if the cross reference id is equal to 0. If
                    //it isn't, then this is a user generated translation, and
                    //we have to put the user generated text into the text area
                    if (!strHTransData[0][2].equals("0")) {
                        // Entries in the recycle bin are excluded. If the referenced entry is
                        // there, the text is shown as not available.
                        String[][] strUserTranslation = dac.retrieveData("SELECT "
                                + "ENTRY FROM TBL_ENTRIES WHERE RECYCLE_BIN ="
                                + " FALSE AND ENTRY_ID_PK = "
                                + Integer.valueOf(strHTransData[0][2]));
                        //put the user written translation into the text area
                        strHTransData[0][1] = strUserTranslation.length != 0 ? strUserTranslation[0][0] : "Translation not available.";
                    }

                    //check to see if the result set is NOT empty. If it's not empty then we
                    //know we have a result we can set
                    if (strHTransData.length != 0) {
                        //set the array to the first result row
                        strHexagramTranslation = strHTransData[0];
                        //set the hexagram title textfield
                        this.txfPrimaryHName.setText(strHTransData[0][0]);

                    } else {
                        strHexagramTranslation[0] = "Translation not available.";
                        strHexagramTranslation[1] = "Translation not available.";
                    }
                } else {
                    strHexagramTranslation[0] = "Translation not available.";
                    strHexagramTranslation[1] = "Translation not available.";
                }
            } else if (intPrimary == 0) {
                strHexagramTranslation[0] = "Unchanging.";
                strHexagramTranslation[1] = "Cast is unchanging.";
            }
        } catch (Exception ex) {
            System.err.println("Error at YijingCastPanel.getHexagramTranslation: "
                    + ex);

        } finally {
            // Returning from finally means callers always get a two-element array and never an
            // exception; after a failure its entries may be null.
            return strHexagramTranslation;
        }
    }

    /**
     * Gets changing lines text for each changing line of intPrimary hexagram.
     * 
     * @param int intPrimary - integer for the primary hexagram number
     * @param boolean blnUserGeneratedTrans - boolean for if the translation is user generated or not
     * @return String - String containing changing lines text and names
     */
    public String getChangingLines(int intPrimary, boolean blnUserGeneratedTrans) {
        String strChangingLines = "";
        DataAccessClass dac = new DataAccessClass(gui);

        System.out.println("YijingCastPanel.getChangingLines");

        try {
            //get the changing line flags from JNK_READINGS_HEXAGRAMS for the selected entry id.
            //There are 8 items -- beginning line, second line, third line, fourth line, fifth line,
            //top line, using nines, and using sixes
            String[][] strLines = dac.retrieveData("SELECT "
                    + "BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, "
                    + "FIFTH_LINE, TOP_LINE, USING_NINES,USING_SIXES "
                    + "FROM JNK_READINGS_HEXAGRAMS WHERE ENTRY_ID_FK = "
                    + gui.mse.getEntryId() + " AND TYPE = 'PRIMARY'");

            //go through the 8 elements. If it is true then we need to display
            //the data from the corresponding line as a changing line.
            for (int i = 0; i <= 7; i++) {
                //check to see if this line is a changing line
                String strLinePosition = "";
                // A flag counts only when its text is exactly "true".
                if (strLines[0][i].equals("true")) {

                    //get the right name for the positions of the line
                    switch (i) {
                    case 0:
                        strLinePosition = "BEGINNING_LINE";
                        break;
                    case 1:
                        strLinePosition = "SECOND_LINE";
                        break;
                    case 2:
                        strLinePosition = "THIRD_LINE";
                        break;
                    case 3:
                        strLinePosition = "FOURTH_LINE";
                        break;
                    case 4:
                        strLinePosition = "FIFTH_LINE";
                        break;
                    case 5:
                        strLinePosition = "TOP_LINE";
                        break;
                    case 7:
                        strLinePosition = "USING_NINES";
                        break;
                    case 8:
                        strLinePosition = "USING_SIXES";
                        break;
                    }

                    //get translation for changing line
                    //line positions start at 1; using nines and using sixes both map to position 7
                    int intLinePosition = i + 1;
                    if (intLinePosition == 8) {
                        intLinePosition = 7;
                    }
                    String[][] strTranslationData = dac.retrieveData("SELECT "
                            + "LINE_TEXT, ENTRY_ID_CROSS_REF FROM "
                            + "TBL_LINE_TRANSLATIONS WHERE LINE_ID_FK = "
                            + this.getLineId(dac, intPrimary, intLinePosition) + " AND "
                            + "TRANSLATOR_ID_FK = " + this.intTranslatorId);

                    //check to see if the array is not empty
                    if (strTranslationData.length != 0) {
                        // The flag comes from the primary hexagram's translation. Column 1 holds
                        // the journal entry id of the user's text.
                        if (blnUserGeneratedTrans) {
                            //get the user generated text
                            String[][] strUserTranslation = dac.retrieveData("SELECT"
                                    + " ENTRY FROM TBL_ENTRIES WHERE ENTRY_ID_PK ="
                                    + " " + Integer.valueOf(strTranslationData[0][1]));
                            //set it to the appropriate index
                            strTranslationData[0][0] = strUserTranslation[0][0];
                        }
                    }

                    // The ArrayIndexOutOfBoundsException caught below comes from an empty
                    // strTranslationData, where no translation row matched the line and
                    // translator.
                    try {
                        //add the strLineName and translation data to the string for output
                        //check to see if it's user - generated. If not, then we have to use html. otherwise, it's
                        //plain text so just append the value
                        if (!blnUserGeneratedTrans) {
                            String strLineName = "<b><u>" + getLinePositionName(intLinePosition) + "</u></b>";

                            strChangingLines = strChangingLines + "<b><u>" + strLineName
                                    + "</u></b><br/><br/>" + strTranslationData[0][0];
                        } else {
                            String strLineName = "" + getLinePositionName(intLinePosition);

                            strChangingLines = strChangingLines + "" + strLineName + ":\n"
                                    + strTranslationData[0][0] + "\n\n";
                        }
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        //change the user generated value to false because it wasn't a user generated translation
                        blnUserGeneratedTrans = false;

                        //blnUserGeneratedTrans was just cleared, so the plain text message is always used
                        if (blnUserGeneratedTrans) {
                            strChangingLines = strChangingLines + "<b><u><br/>" + this.getLinePositionName(intLinePosition)
                                    + "</u></b>" + "<br/><br/>Line translation not available." + "<br/><br/>";
                        } else {
                            strChangingLines = strChangingLines + "\n" + this.getLinePositionName(intLinePosition)
                                    + ":\n Line translation not available.\n";
                        }
                    }
                }

            }

            dac.shutdownNetworkServer();
        } catch (Exception ex) {
            System.err.println("Error at YijingCastPanel.getChangingLines: " + ex);

        } finally {
            // Returning from finally means a failure part-way through still returns the lines
            // built so far.
            return strChangingLines;
        }

    }

    /**
     * Gets changing line name based on intLinePosition. Returns an empty
     * string if the position number is unknown.
     * 
     * @param intLinePosition -integer for the changing line position for the given hexagram
     * @return strLineName
     */
    public String getLinePositionName(int intLinePosition) {
        String strLineName = "";

        try {
            // Any other position number leaves the name empty.
            switch (intLinePosition) {
            case 1:
                strLineName = "Beginning line Changing";
                break;
            case 2:
                strLineName = "Second Line Changing";
                break;
            case 3:
                strLineName = "Third Line Changing";
                break;
            case 4:
                strLineName = "Fourth Line Changing";
                break;
            case 5:
                strLineName = "Fifth Line Changing";
                break;
            case 6:
                strLineName = "Top Line Changing";
                break;
            case 7:
                strLineName = "All Lines Changing";
                break;
            }
        } catch (Exception ex) {
            System.err.println("Error at YijingCastPanel.getLinePositionName: " + ex);
        } finally {

            return strLineName;
        }
    }

    /**
     * Gets the line id pk for the intHNo hexagram at position intLinePosition and
     * returns it.
     * 
     * @param DataAccessClass dac - DataAccessClass object for class making request
     * @param int intHNo - integer for the hexagram number
     * @param int intLinePosition - integer for the changing line position within the hexagram cast
     * @return int - integer for the line id pk, or -1 if not found
     */
    private int getLineId(DataAccessClass dac, int intHNo, int intLinePosition) {
        int intLineId = -1;

        try {
            String[][] strLineId = dac.retrieveData("SELECT "
                    + "LINE_ID_PK FROM TBL_LINES WHERE HEXAGRAM_ID_FK = "
                    + intHNo + " AND LINE_POSITION = " + intLinePosition);

            // With no matching row this throws, and -1 is returned so the caller's translation
            // query finds nothing.
            intLineId = Integer.valueOf(strLineId[0][0]);
        } catch (Exception ex) {
            System.err.println("Error at YijingCastPanel.getLineId: " + ex);
        } finally {
            return intLineId;
        }
    }

    /**
     * Returns the text pane holding the hexagram text.
     * 
     * @return JTextPane with the cast report.
     */
    public JTextPane getTxpHText() {
        return this.txpHText;
    }
}
