/*
 * Lets the user build a cast history filter from a primary hexagram number, changing lines,
 * hexagram types and a date range, then turns it into SQL AND clauses and an HTML summary for
 * CastHistoryResults. The constructor builds the controls. When asked, it prefills them from the
 * current entry's Primary cast, then applies sizes and fonts. Two check box listeners keep the
 * choices consistent: ticking a changing line or Unchanging leaves Primary as the only type, and
 * ticking any other type clears and disables the line boxes. Every change re-runs validation to
 * enable or disable View Results. On View Results, getSQLAnd rebuilds the clause and the message
 * fields that actionPerformed reads right after it.
 */
package VelveVik;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import global.DateProcessingClass;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Serves as the ActionListener for the hexagram combo and the View Results button. The check boxes
 * use the two anonymous listeners declared further down instead.
 */
public class CastHistoryPanel extends JPanel implements ActionListener {

    //
    // fields
    //
    JTable tblCastHistory;
    /**
     * Supplies the sizing and fonts for setSizing, and in populateGinaPanel the current entry id
     * and the context for DataAccessClass.
     */
    MainScreenGui gui;
    /**
     * Holds the results panel from the latest successful View Results; each new request replaces
     * it, getCastHistoryResultsPanel returns it and killCastHistoryResults clears it.
     */
    CastHistoryResults chr;
    /**
     * Item index equals hexagram number: index 0 is "-" for nothing chosen and indexes 1 to 64
     * hold "1" to "64", which validateFilterRequest and populateGinaPanel both rely on.
     */
    JComboBox cmbPrimaryHNo;
    JScrollPane scrCastHistory;
    /**
     * Converts the From and To text into SQL date strings inside getDateClause.
     */
    DateProcessingClass dpc = new DateProcessingClass();
    Font fntHeadings;
    Font fntItems;

    //
    //  Lines panel stuff
    //
    JPanel panLines;
    /**
     * Parallel to chkTypes index by index; setSizing walks chkTypes.length while styling these
     * labels, so both arrays must keep the same length of 8.
     */
    private JLabel[] lblType;
    JLabel lblLines;
    /**
     * Index 0 to 5 are the changing lines from Beginning up to Top and index 6 is Unchanging;
     * getLineString and populateGinaPanel map by this index order, not by screen order.
     */
    JCheckBox[] chkLines;

    //
    // Types panel stuff
    //
    JPanel panTypes;
    JLabel lblTypes;
    /**
     * Parallel to chkLines with the same length of 7; setSizing indexes it with chkLines.length.
     */
    private JLabel[] lblLinePosition;
    /**
     * Index 0 is Primary and 1 to 7 are the other types, in the same order as the switch in
     * getSQLAnd; the listeners and enableTypeCheckBoxes treat index 0 apart from the rest.
     */
    JCheckBox[] chkTypes;

    //
    // Date From, To panel stuff
    //
    JTextField txfFrom;
    JTextField txfTo;
    JButton btnRemoveFilter;
    JButton btnApplyFilter;

    //
    // Temp Message String
    //
    String strHexagramMessage;
    /**
     * The hexagram, line and type messages are rebuilt on each getSQLAnd call and joined in
     * actionPerformed into the summary handed to the results.
     */
    String strLineMessage;
    String strTypeMessage;
    String strFullCriteriaMessage;
    private final JLabel lblHexagram;
    private final JLabel lblFrom;
    private final JLabel lblTo;

//
// methods
//
    public CastHistoryPanel(MainScreenGui guiIn, boolean blnGinaPanel) {

        // so we can call sizing method
        gui = guiIn;

        // layout stuff
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        // Labels go in grid column 1 and their controls in column 2, each control spanning two
        // columns, with one filter per row; nothing is placed in column 0.
        setLayout(gbl);

//
// row 0
//

//
// Hexagram No.
//
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The same gbc is changed and reused for every add; GridBagLayout keeps its own copy at
        // each add, so each field that matters is set again before every add.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 0, 20, 5);

        lblHexagram = new JLabel("Hexagram");
        add(lblHexagram, gbc);

        // prepare combo items
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 0, 20, 5);
        // 65 slots so that "-" sits at 0 and the numbers 1 to 64 land on their own index.
        String[] strHexagramNos = new String[65];
        strHexagramNos[0] = "-";
        for (int i = 1; i <= 64; i++) {
            strHexagramNos[i] = String.valueOf(i);
        }

        cmbPrimaryHNo = new JComboBox(strHexagramNos);
        // Selecting a hexagram reaches actionPerformed, which first re-checks whether View Results
        // may be enabled; the combo's action command is not "View Results", so no query runs.
        cmbPrimaryHNo.addActionListener(this);
        add(cmbPrimaryHNo, gbc);

//
// row 1
//
//
// Lines
//
        gbc.insets = new Insets(5, 0, 20, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;

        lblLines = new JLabel("Lines");
        add(lblLines, gbc);

        // line check boxes
        gbc.insets = new Insets(0, 0, 20, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;

        // Besides returning the panel, createLinesPanel fills chkLines and lblLinePosition, which
        // setSizing, the listeners and populateGinaPanel index into, so it must run before them.
        panLines = createLinesPanel();
        add(panLines, gbc);

//
// row 2
//
//
// Types
//
        gbc.insets = new Insets(5, 0, 20, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;

        lblTypes = new JLabel("Types");
        add(lblTypes, gbc);

        gbc.insets = new Insets(0, 0, 20, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;

        // type check boxes
        panTypes = createTypesPanel();
        add(panTypes, gbc);

//
// row 3
//
// From
//
        gbc.insets = new Insets(20, 0, 0, 5);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;

        lblFrom = new JLabel("From");
        add(lblFrom, gbc);

        // from date field
        gbc.insets = new Insets(20, 0, 0, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;

        // Free text; blank means no bound on that side, anything else goes through dpc when
        // results are requested.
        txfFrom = new JTextField();
        add(txfFrom, gbc);

        // row 4
        // To
        gbc.insets = new Insets(5, 0, 0, 5);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;

        lblTo = new JLabel("To");
        add(lblTo, gbc);

        // to date field
        gbc.insets = new Insets(5, 0, 0, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;

        txfTo = new JTextField();
        add(txfTo, gbc);

//
// Row 5
//
        gbc.insets = new Insets(20, 0, 0, 5);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;

        // The button text is also its action command, which actionPerformed compares with "View
        // Results", so renaming the label changes the dispatch too.
        btnApplyFilter = new JButton("View Results");
        btnApplyFilter.addActionListener(this);
        // Starts disabled because nothing is chosen yet; it is enabled once a hexagram is chosen
        // and at least one type is ticked.
        btnApplyFilter.setEnabled(false);
        add(btnApplyFilter, gbc);

        // Clear Button
        gbc.insets = new Insets(5, 0, 0, 5);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;

        btnRemoveFilter = new JButton("Remove Filter");
        btnRemoveFilter.addActionListener(this);
        btnRemoveFilter.setFont(fntHeadings);
        btnRemoveFilter.setEnabled(false);

        // populate panel from information sent in if from Gina Panel
        if (blnGinaPanel) {
            // Runs after every check box exists, because it ticks boxes and selects the combo
            // item, and before setSizing, which only styles them.
            populateGinaPanel();
        }

        // Sizes and fonts are applied last, once every control it touches has been created.
        setSizing();
        setVisible(true);

    }  // end of constructor

    /**
     * Builds a bold heading font from the sizing font family and label size, takes a smaller item
     * font, then sets fixed pixel sizes on the combo and date fields by platform and size
     * descriptor. Descriptors other than the five listed leave sizes unchanged. Any exception is
     * printed and the remaining font assignments are skipped.
     */
    public void setSizing() {
        try {

//
// label fonts
//
            int intHeadings = gui.getGuiSizing().getGuiLabelsFont().getSize();
            gui.getGuiSizing().getFontFriendlyName();
            fntHeadings = new Font(gui.getGuiSizing().getFontFriendlyName(), Font.BOLD, intHeadings);
            fntItems = gui.getEvenSmallerLabelFont();

//
// component sizes
//
            if (!System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                switch (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()) {
                    // For example, "x-small" off Mac gives a 50 by 26 combo and 70 by 22 date
                    // fields; "small" and "medium" share one size, as do "large" and "x-large".
                    case "x-small":
                        cmbPrimaryHNo.setMinimumSize(new Dimension(50, 26));
                        cmbPrimaryHNo.setPreferredSize(new Dimension(50, 26));

                        // from
                        txfFrom.setPreferredSize(new Dimension(70, 22));
                        txfFrom.setMinimumSize(new Dimension(70, 22));
                        txfTo.setPreferredSize(new Dimension(70, 22));
                        txfTo.setMinimumSize(new Dimension(70, 22));
                        break;
                    case "small":
                    case "medium":
                        cmbPrimaryHNo.setMinimumSize(new Dimension(55, 28));
                        cmbPrimaryHNo.setPreferredSize(new Dimension(55, 28));

                        // from
                        txfFrom.setPreferredSize(new Dimension(85, 25));
                        txfFrom.setMinimumSize(new Dimension(85, 25));
                        txfTo.setPreferredSize(new Dimension(85, 25));
                        txfTo.setMinimumSize(new Dimension(85, 25));
                        break;
                    case "large":
                    case "x-large":
                        cmbPrimaryHNo.setMinimumSize(new Dimension(60, 30));
                        cmbPrimaryHNo.setPreferredSize(new Dimension(60, 30));

                        // from
                        txfFrom.setPreferredSize(new Dimension(100, 29));
                        txfFrom.setMinimumSize(new Dimension(100, 29));
                        txfTo.setPreferredSize(new Dimension(100, 29));
                        txfTo.setMinimumSize(new Dimension(100, 29));
                        break;
                }  // end of switch
            } else {  // we'er dealing with osx
                switch (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()) {
                    case "x-small":
                        cmbPrimaryHNo.setMinimumSize(new Dimension(50, 24));
                        cmbPrimaryHNo.setPreferredSize(new Dimension(50, 24));

                        // from
                        txfFrom.setPreferredSize(new Dimension(70, 22));
                        txfFrom.setMinimumSize(new Dimension(70, 22));
                        txfTo.setPreferredSize(new Dimension(70, 22));
                        txfTo.setMinimumSize(new Dimension(70, 22));
                        break;
                    case "small":
                    case "medium":
                        cmbPrimaryHNo.setMinimumSize(new Dimension(55, 26));
                        cmbPrimaryHNo.setPreferredSize(new Dimension(55, 26));

                        // from
                        txfFrom.setPreferredSize(new Dimension(85, 25));
                        txfFrom.setMinimumSize(new Dimension(85, 25));
                        txfTo.setPreferredSize(new Dimension(85, 25));
                        txfTo.setMinimumSize(new Dimension(85, 25));
                        break;
                    case "large":
                    case "x-large":
                        cmbPrimaryHNo.setMinimumSize(new Dimension(60, 28));
                        cmbPrimaryHNo.setPreferredSize(new Dimension(60, 28));

                        // from
                        txfFrom.setPreferredSize(new Dimension(100, 29));
                        txfFrom.setMinimumSize(new Dimension(100, 29));
                        txfTo.setPreferredSize(new Dimension(100, 29));
                        txfTo.setMinimumSize(new Dimension(100, 29));
                        break;
                }  // end of switch
            }
//
// now assign fonts size to fonts
//
            lblHexagram.setFont(fntHeadings);
            cmbPrimaryHNo.setFont(fntHeadings);
            lblLines.setFont(fntHeadings);
            lblTypes.setFont(fntHeadings);

            //
            // check box labels
            //
            lblFrom.setFont(fntItems);
            txfFrom.setFont(fntItems);
            lblTo.setFont(fntItems);
            txfTo.setFont(fntItems);
            btnApplyFilter.setFont(fntHeadings);
            // also check boxes
            for (int i = 0; i <= chkLines.length - 1; i++) {
                lblLinePosition[i].setFont(fntItems);
            }
            for (int i = 0; i <= chkTypes.length - 1; i++) {
                lblType[i].setFont(fntItems);
            }
        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.setSizing: " + ex);
        } finally {

        }
    } // end of setSizing method

    /**
     * Builds the line panel as check box and label pairs, Top on row 0 down to Beginning on row 5,
     * with Unchanging on row 7. Array indexes run the other way from the screen rows. It assigns
     * panLines itself, and because the return sits in finally the panel is handed back even after
     * an exception is logged part way.
     */
    private JPanel createLinesPanel() {
        panLines = new JPanel();
        try {
            GridBagLayout gbLines = new GridBagLayout();
            GridBagConstraints gcLines = new GridBagConstraints();
            panLines.setLayout(gbLines);

            //
            // labels for check boxes
            //
            lblLinePosition = new JLabel[7];

            //
            // line panel checkboxes
            //
            chkLines = new JCheckBox[7];

            ///////////// Line 1 //////////
            gcLines.anchor = GridBagConstraints.NORTHWEST;
            gcLines.insets = new Insets(5, 0, 0, 0);
            gcLines.gridx = 0;
            gcLines.gridy = 0;
            // Screen row 0 holds index 5 (Top): indexes count lines from the bottom, so
            // getLineString's switch and populateGinaPanel's column offset line up with them.
            chkLines[5] = new JCheckBox();
            panLines.add(chkLines[5], gcLines);

            gcLines.insets = new Insets(5, 2, 0, 0);
            gcLines.gridx = 1;
            gcLines.gridy = 0;
            lblLinePosition[5] = new JLabel("Top");
            panLines.add(lblLinePosition[5], gcLines);

            //////////////// Line 2 ////////////////
            gcLines.insets = new Insets(0, 0, 0, 0);
            gcLines.gridx = 0;
            gcLines.gridy = 1;
            chkLines[4] = new JCheckBox();
            panLines.add(chkLines[4], gcLines);

            gcLines.insets = new Insets(0, 2, 0, 0);
            gcLines.gridx = 1;
            gcLines.gridy = 1;
            lblLinePosition[4] = new JLabel("Fifth");
            panLines.add(lblLinePosition[4], gcLines);

            //////////////// Line 3 ////////////////
            gcLines.insets = new Insets(0, 0, 0, 0);
            gcLines.gridx = 0;
            gcLines.gridy = 2;
            chkLines[3] = new JCheckBox();
            panLines.add(chkLines[3], gcLines);

            gcLines.insets = new Insets(0, 2, 0, 0);
            gcLines.gridx = 1;
            gcLines.gridy = 2;
            lblLinePosition[3] = new JLabel("Fourth");
            panLines.add(lblLinePosition[3], gcLines);

            ////////////// Line 4 ////////////////////
            gcLines.insets = new Insets(0, 0, 0, 0);
            gcLines.gridx = 0;
            gcLines.gridy = 3;
            chkLines[2] = new JCheckBox();
            panLines.add(chkLines[2], gcLines);

            gcLines.insets = new Insets(0, 2, 0, 0);
            gcLines.gridx = 1;
            gcLines.gridy = 3;
            lblLinePosition[2] = new JLabel("Third");
            panLines.add(lblLinePosition[2], gcLines);

            //////////// Line 5 ///////////
            gcLines.insets = new Insets(0, 0, 0, 0);
            gcLines.gridx = 0;
            gcLines.gridy = 4;
            chkLines[1] = new JCheckBox();
            panLines.add(chkLines[1], gcLines);

            gcLines.insets = new Insets(0, 2, 0, 0);
            gcLines.gridx = 1;
            gcLines.gridy = 4;
            lblLinePosition[1] = new JLabel("Second");
            panLines.add(lblLinePosition[1], gcLines);

            //////////// Line 6 ///////////////////
            gcLines.insets = new Insets(0, 0, 0, 0);
            gcLines.gridx = 0;
            gcLines.gridy = 5;
            chkLines[0] = new JCheckBox();
            panLines.add(chkLines[0], gcLines);

            gcLines.insets = new Insets(0, 0, 0, 0);
            gcLines.gridx = 1;
            gcLines.gridy = 5;
            lblLinePosition[0] = new JLabel("Beginning");
            panLines.add(lblLinePosition[0], gcLines);

            //////////// SPACE ///////////////////
            ///////////// Line 7 //////////////////
            gcLines.insets = new Insets(10, 0, 0, 0);
            gcLines.gridx = 0;
            gcLines.gridy = 7;

            chkLines[6] = new JCheckBox();
            panLines.add(chkLines[6], gcLines);

            gcLines.insets = new Insets(10, 0, 0, 0);
            gcLines.gridx = 1;
            gcLines.gridy = 7;
            lblLinePosition[6] = new JLabel("Unchanging");
            panLines.add(lblLinePosition[6], gcLines);
            // All seven boxes share actListLineTickBox, which re-reads the whole set on each click
            // rather than only the box clicked.
            for (int i = 0; i <= 6; i++) {
                chkLines[i].addActionListener(actListLineTickBox);
            }

        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.createLinesPanel: " + ex);
        } finally {
            return panLines;
        }
    }

    /**
     * Builds the type panel with rows 0 to 7 top to bottom in chkTypes index order, Primary first.
     * As with the line panel, it returns from finally even after a logged exception.
     */
    private JPanel createTypesPanel() {
        panTypes = new JPanel();
        try {
            GridBagLayout gbTypes = new GridBagLayout();
            GridBagConstraints gcTypes = new GridBagConstraints();
            panTypes.setLayout(gbTypes);

            //
            // labels for check boxes
            //
            lblType = new JLabel[8];

            //
            // panel checkboxes
            //
            chkTypes = new JCheckBox[8];

            ///////////// Line 1 //////////
            gcTypes.anchor = GridBagConstraints.NORTHWEST;
            gcTypes.insets = new Insets(5, 0, 0, 0);
            gcTypes.gridx = 0;
            gcTypes.gridy = 0;
            chkTypes[0] = new JCheckBox();
            panTypes.add(chkTypes[0], gcTypes);

            gcTypes.insets = new Insets(5, 2, 0, 0);
            gcTypes.gridx = 1;
            gcTypes.gridy = 0;
            lblType[0] = new JLabel("Primary");
            panTypes.add(lblType[0], gcTypes);

            //////////////// Line 2 ////////////////
            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 0;
            gcTypes.gridy = 1;
            chkTypes[1] = new JCheckBox();
            panTypes.add(chkTypes[1], gcTypes);

            gcTypes.insets = new Insets(0, 2, 0, 0);
            gcTypes.gridx = 1;
            gcTypes.gridy = 1;
            lblType[1] = new JLabel("Relating");
            panTypes.add(lblType[1], gcTypes);

            //////////////// Line 3 ////////////////
            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 0;
            gcTypes.gridy = 2;
            chkTypes[2] = new JCheckBox();
            panTypes.add(chkTypes[2], gcTypes);

            gcTypes.insets = new Insets(0, 2, 0, 0);
            gcTypes.gridx = 1;
            gcTypes.gridy = 2;
            lblType[2] = new JLabel("Nuclear");
            panTypes.add(lblType[2], gcTypes);

            ////////////// Line 4 ////////////////////
            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 0;
            gcTypes.gridy = 3;
            chkTypes[3] = new JCheckBox();
            panTypes.add(chkTypes[3], gcTypes);

            gcTypes.insets = new Insets(0, 2, 0, 0);
            gcTypes.gridx = 1;
            gcTypes.gridy = 3;
            lblType[3] = new JLabel("Contrasting");
            panTypes.add(lblType[3], gcTypes);

            //////////// Line 5 ///////////
            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 0;
            gcTypes.gridy = 4;
            chkTypes[4] = new JCheckBox();
            panTypes.add(chkTypes[4], gcTypes);

            gcTypes.insets = new Insets(0, 2, 0, 0);
            gcTypes.gridx = 1;
            gcTypes.gridy = 4;
            lblType[4] = new JLabel("Opposite");
            panTypes.add(lblType[4], gcTypes);

            //////////// Line 6 ///////////////////
            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 0;
            gcTypes.gridy = 5;
            chkTypes[5] = new JCheckBox();
            panTypes.add(chkTypes[5], gcTypes);

            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 1;
            gcTypes.gridy = 5;
            lblType[5] = new JLabel("Steps of Change");
            panTypes.add(lblType[5], gcTypes);

            //////////// Line 7 /////////////////////////
            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 0;
            gcTypes.gridy = 6;
            chkTypes[6] = new JCheckBox();
            panTypes.add(chkTypes[6], gcTypes);

            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 1;
            gcTypes.gridy = 6;
            lblType[6] = new JLabel("Yin Pattern of Change");
            panTypes.add(lblType[6], gcTypes);

            //////////////// Line 8 ////////////////
            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 0;
            gcTypes.gridy = 7;
            chkTypes[7] = new JCheckBox();
            panTypes.add(chkTypes[7], gcTypes);

            gcTypes.insets = new Insets(0, 0, 0, 0);
            gcTypes.gridx = 1;
            gcTypes.gridy = 7;
            lblType[7] = new JLabel("Yang Pattern of Change");
            panTypes.add(lblType[7], gcTypes);

            // All eight boxes share actListTypeTickBox, which looks at every type except Primary.
            for (int i = 0; i <= 7; i++) {
                chkTypes[i].addActionListener(actListTypeTickBox);
            }

        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.createTypesPanel: " + ex);
        } finally {
            return panTypes;
        }
    }

    /**
     * Handles both the combo and the View Results button. Button state is refreshed first so that
     * picking a hexagram can enable the button, and only the button's command goes on to build a
     * query.
     */
    @Override
    
    public void actionPerformed(ActionEvent e) {
        setFilterButtonEnableds();

        if (e.getActionCommand().equals("View Results")) {

            //
            // now make sure you got valid data back
            //
            boolean blnRequestOK = validateFilterRequest();
            // Validation runs again here instead of trusting the button state alone.
            if (blnRequestOK) {
                try {
                    // Java evaluates arguments left to right, so getSQLAnd runs before the message
                    // fields are joined and the summary reflects this request. If getSQLAnd
                    // rethrows, for example from the date conversion, the error is logged here and
                    // chr keeps its previous panel.
                    chr = new CastHistoryResults(this, getSQLAnd(), strHexagramMessage + strLineMessage + strTypeMessage);
                } catch (Exception ex) {
                    System.err.println("Error at CastHistoryPanel.actionPerformed: " + ex);
                }
            }
        }
    } // end of actionPerformed

    /**
     * Passes only when a hexagram is chosen (index not 0) and at least one of the eight type boxes
     * is ticked; lines and dates are optional. Hexagram 12 with no type ticked fails, for
     * instance. The return sits in finally, so after an exception it gives the flag as it stood at
     * that moment.
     */
    private boolean validateFilterRequest() {
        boolean blnValidationPassed = true;
        try {

            // check if primary hexagram selected
            if (cmbPrimaryHNo.getSelectedIndex() == 0) {
                blnValidationPassed = false;
            }
            // check if check boxes ticked

            //
            // for now only check type, others can be blank
            //
            boolean blnTickedFlag = false;

            for (int i = 0; i <= 7; i++) {
                if (chkTypes[i].isSelected()) {
                    blnTickedFlag = true;
                }
            }
            if (!blnTickedFlag) {
                blnValidationPassed = false;
            }

        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.validateFilterRequest: " + ex);
        } finally {
            return blnValidationPassed;
        }
    }

    /**
     * Makes View Results enabled exactly when validateFilterRequest passes; it is called from both
     * check box listeners, from actionPerformed and after the prefill. Typing in the date fields
     * does not call it.
     */
    public void setFilterButtonEnableds() {
        try {
            if (validateFilterRequest()) {
                btnApplyFilter.setEnabled(true);
            } else {
                btnApplyFilter.setEnabled(false);
            }
        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.setFilterButtonEnableds: " + ex);
        } finally {

        }
    } // end of setFilterButtonEnableds method

    /**
     * The rules run inside the loop, so each pass applies them with the flag as counted so far,
     * and the last pass (i = 6) decides the final state. Ticking Second alone: pass 0 enables
     * types, unticks Primary and enables Unchanging; pass 1 sets the flag, disables Unchanging,
     * ticks Primary and clears and disables types 1 to 7; later passes repeat that. The end state
     * is Primary alone with Unchanging disabled.
     */
    ActionListener actListLineTickBox = new ActionListener() {
        // when a check box for a line is ticked
        // disable the unchanging box, tick Primary and disable all other type boxes
        // if no lines are ticked enable the unchanging box and all type boxes

        public void actionPerformed(ActionEvent evt) {
            boolean blnTickedFlag = false;
            for (int i = 0; i <= 6; i++) {
                // if any changing line is ticked then disable the unchanging box
                if (chkLines[i].isSelected()) {
                    blnTickedFlag = true;
                    // Unchanging being ticked still sets the flag, so Primary is forced, but it
                    // must not disable its own box.
                    if (i != 6) // we don't mind if this one is disabled and unticked so don't bother checking it
                    {
                        chkLines[6].setEnabled(false);
                    }
                }
                if (blnTickedFlag) {
                    // turn on Primary type box and turn off and grey out all the others
                    chkTypes[0].setSelected(true);
                    enableTypeCheckBoxes(false);
                } else {
                    // turn off Primary type box
                    enableTypeCheckBoxes(true);
                    chkTypes[0].setSelected(false);
                    chkLines[6].setEnabled(true);
                }

                // With Unchanging ticked, pass 0 already clears boxes 0 to 5 before their own
                // passes look at them, so this listener never leaves Unchanging and a changing
                // line both ticked.
                if (chkLines[6].isSelected()) {
                    // untick the line boxes and disable them all
                    enableLineCheckBoxes(false);
                } else {
                    enableLineCheckBoxes(true);
                }
            }
            // Refreshes View Results after the boxes settle, since ticking lines can tick Primary
            // and so make the filter valid.
            setFilterButtonEnableds();
        }

    };   // end of actListLineTickBox

    /**
     * Primary (index 0) is outside the loop, so Primary alone may be combined with lines, while
     * any of the other seven types clears and disables all line boxes, Unchanging included. As in
     * the line listener, the last pass (i = 7) settles the state, and unticking the last such type
     * re-enables the lines.
     */
    ActionListener actListTypeTickBox = new ActionListener() {
        // when a check box for a type is ticked
        // turn off any check boxes for lines and disable them

        public void actionPerformed(ActionEvent evt) {
            System.out.println("\nactListTypeCheckBox\n");
            boolean blnTickedFlag = false;
            for (int i = 1; i <= 7; i++) {
                if (chkTypes[i].isSelected()) {
                    blnTickedFlag = true;
                }
                // if any are ticked then disable all the line boxes
                if (blnTickedFlag) {
                    // untick the line boxes and disable them all
                    enableLineCheckBoxes(false);
                    chkLines[6].setSelected(false);
                    chkLines[6].setEnabled(false);
                } else {
                    enableLineCheckBoxes(true);
                    chkLines[6].setEnabled(true);
                }
            }
            setFilterButtonEnableds();
        }
    };   // end of actListTypeTickBox

    /**
     * Touches indexes 1 to 7 only; callers tick or untick Primary themselves. Passing true only
     * re-enables and never re-ticks a box.
     */
    private void enableTypeCheckBoxes(boolean blnEnable) {
        // this method enables all items in the types menu (except Primary) and if you pass false it unticks them all too
        try {
            for (int i = 1; i <= 7; i++) {
                // untick the type boxes when disabling them
                if (!blnEnable) {
                    chkTypes[i].setSelected(blnEnable);
                }
                chkTypes[i].setEnabled(blnEnable);
            }
        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.enableTypeCheckBoxes: " + ex);
        } finally {

        }
    }  // end of enableTypeCheckBoxes method

    /**
     * Covers indexes 0 to 5 only; callers handle Unchanging (6) on its own, since the line
     * listener clears the changing lines while Unchanging stays ticked and usable.
     */
    private void enableLineCheckBoxes(boolean blnEnable) {
        // this method enables the six changing line boxes and if you pass false it unticks them all too
        try {
            for (int i = 0; i <= 5; i++) {
                // untick the line boxes when disabling them
                if (!blnEnable) {
                    chkLines[i].setSelected(blnEnable);
                }
                chkLines[i].setEnabled(blnEnable);
            }
        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.enableTypeCheckBoxes: " + ex);
        } finally {

        }
    }  // end of enableLineCheckBoxes method

    /**
     * Every clause begins with " AND ", so the text needs a condition before it; the three message
     * fields are rebuilt as a side effect. Hexagram 5 with Primary and Nuclear ticked, no lines
     * and no dates gives " AND (JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = 5) AND
     * (JNK_READINGS_HEXAGRAMS.TYPE = 'PRIMARY' OR JNK_READINGS_HEXAGRAMS.TYPE = 'NUCLEAR')".
     */
    private String getSQLAnd() {
        // this method parses the user's entries and returns the AND clauses that go after "WHERE" in an SQL query
        String strSQLAnd = "";
        // getLineString appends to this only when Primary is ticked; otherwise the check after the
        // loop finds it unchanged and adds n/a.
        strLineMessage = "<br/><b>Changing Line(s):</b> ";
        strTypeMessage = "<br/><b>Hexagram Type(s):</b> ";
        strFullCriteriaMessage = "";
        try {
            // process the primary hexagram no
            strSQLAnd = strSQLAnd + " AND (JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = " + Integer.valueOf(String.valueOf(cmbPrimaryHNo.getSelectedItem())) + ")";
            strHexagramMessage = "<b>Hexagram:</b>  " + cmbPrimaryHNo.getSelectedItem();
            // process the types menu
            int c = 0;
            // c counts ticked types, so only the first one opens the group and the "; &nbsp;"
            // separator starts from the second.
            for (int i = 0; i <= 7; i++) {
                if (chkTypes[i].isSelected()) {
                    c++;
                    String strType = "";
                    switch (i) {
                        case 0:
                            strType = "PRIMARY";
                            break;
                        case 1:
                            strType = "RELATING";
                            break;
                        case 2:
                            strType = "NUCLEAR";
                            break;
                        case 3:
                            strType = "CONTRASTING";
                            break;
                        case 4:
                            strType = "OPPOSITE";
                            break;
                        case 5:
                            strType = "STEPS_OF_CHANGE";
                            break;
                        case 6:
                            strType = "YIN_PATTERN_OF_CHANGE";
                            break;
                        case 7:
                            strType = "YANG_PATTERN_OF_CHANGE";
                            break;
                    } // end of switch type

                    // Primary is index 0, so when ticked it is always first and opens the group
                    // without checking c. With lines it opens two brackets and closes the inner
                    // one after the line text, so Primary plus Top gives " AND
                    // ((JNK_READINGS_HEXAGRAMS.TYPE = 'PRIMARY' AND
                    // JNK_READINGS_HEXAGRAMS.TOP_LINE = TRUE)" before the group closes.
                    if (strType.equals("PRIMARY")) {
                        String strPrimary = "JNK_READINGS_HEXAGRAMS.TYPE = 'PRIMARY'";
                        String strLine = getLineString();

                        if (strLine.equals("")) {
                            strSQLAnd = strSQLAnd + " AND (" + strPrimary;
                        } else {
                            strSQLAnd = strSQLAnd + " AND ((" + strPrimary + strLine + ")";
                        }
                    } else {
                        // The first ticked type opens the group and later ones join with OR, so
                        // the types are alternatives and a row matches any one of them.
                        if (c == 1) {
                            strSQLAnd = strSQLAnd + " AND (";
                        } else {
                            strSQLAnd = strSQLAnd + " OR ";
                        }
                        strSQLAnd = strSQLAnd + "JNK_READINGS_HEXAGRAMS.TYPE = '" + strType + "'";
                    }

                    // assemble result message
                    if (c == 1) {
                        strTypeMessage = strTypeMessage + " &nbsp;" + strType;
                    } else {
                        strTypeMessage = strTypeMessage + "; &nbsp;" + strType;
                    }

                }
            }
            // Closes the group opened by the first ticked type; this needs at least one type
            // ticked, which validation requires, or the brackets would not balance.
            strSQLAnd = strSQLAnd + ")";

            // Still equal to its starting text means getLineString added no line, either because
            // Primary was not ticked or because no line box was ticked.
            if (strLineMessage.equals("<br/><b>Changing Line(s):</b> ")) {
                strLineMessage = strLineMessage + " &nbsp;n/a";
            }
            
            // add date range to clause if not blank
            String strDateClause = getDateClause();
            if (!strDateClause.equals("")) {
                strSQLAnd = strSQLAnd + " AND (" + strDateClause + ")";
            }
           
            // "n/a" goes only into the summary text; the SQL is built from the date clause alone.
            String strFrom = txfFrom.getText();
            if (strFrom.equals("")) {
                strFrom = "n/a";
            }
            String strTo = txfTo.getText();
            if (strTo.equals("")) {
                strTo = "n/a";
            }
            
            strTypeMessage = strTypeMessage + "<br/><b>From: </b> &nbsp;" + strFrom + "<br/><b>To: </b> &nbsp;" + strTo;
            
        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.getSQLAnd: " + ex);
            // Rethrown after logging so that actionPerformed opens no results for a half-built
            // clause; the finally block still prints whatever SQL was built so far.
            throw ex;
        } finally {
            System.out.println(strSQLAnd);
        }
        return strSQLAnd;
    }  // end of getSQLAnd method

    /**
     * Builds the line part of the Primary clause. Ticked lines are ANDed, so Second and Top
     * together match only casts where both are changing. Unchanging expands to all six columns
     * being FALSE. Each ticked position is also added to strLineMessage, with "; &nbsp;" before
     * every one after the first.
     */
    private String getLineString() {
        // returns the portion of the SQL statement that deals with lines
        String strLine = "";
        try {
            int cLines = 0;
            // i maps straight to the column: 0 Beginning through 5 Top, and 6 Unchanging, the same
            // order as chkLines.
            for (int i = 0; i <= 6; i++) {
                if (chkLines[i].isSelected()) {
                    cLines++;
                    String strLinePosition = "";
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
                        case 6:
                            strLinePosition = "UNCHANGING";
                            break;
                    }  // end of switch
                    // With Second and Fourth ticked, the message gains " &nbsp;SECOND_LINE;
                    // &nbsp;FOURTH_LINE".
                    if (cLines == 1) {
                        strLineMessage = strLineMessage + " &nbsp;" + strLinePosition;
                    } else {
                        strLineMessage = strLineMessage + "; &nbsp;" + strLinePosition;
                    }

                    if (!strLinePosition.equals("") && !strLinePosition.equals("UNCHANGING")) {
                        strLine = strLine + " AND JNK_READINGS_HEXAGRAMS." + strLinePosition + " = TRUE";
                    } else if (strLinePosition.equals("UNCHANGING")) {
                        // for the unchanging line, we need to make sure all are false
                        strLine = strLine + " AND JNK_READINGS_HEXAGRAMS.BEGINNING_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.SECOND_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.THIRD_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.FOURTH_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.FIFTH_LINE = FALSE AND JNK_READINGS_HEXAGRAMS.TOP_LINE = FALSE";
                    }

                }
            }  // end of for lines

        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.getLineString: " + ex);
        } finally {
        }
        return strLine;
    }  // end of getLineString method
    
    
    /**
     * Returns "" when both date fields are empty, otherwise one or two comparisons on
     * TBL_ENTRIES.ENTRY_DATE. " AND " is added only when both fields are filled, giving a lower
     * and an upper bound. Each date goes through dpc.getSqlDateFromInternationalFormat. If that
     * throws, the exception is logged and passed on, so no results open for a broken clause.
     */
    private String getDateClause() {
        String strDateClause = "";
        try {
            // From alone yields only the >= comparison and To alone only the <= one, with no AND
            // in front.
            if (!txfFrom.getText().equals("")) {
                strDateClause = strDateClause + "TBL_ENTRIES.ENTRY_DATE >= '" + dpc.getSqlDateFromInternationalFormat(txfFrom.getText()) + "'";
               
                if (!txfTo.getText().equals("")) {
                    // The joining AND is added only when both fields hold text, so neither
                    // one-sided case starts with a stray AND.
                    strDateClause =strDateClause + " AND ";
               }
            }
            if (!txfTo.getText().equals("")) {
                strDateClause =strDateClause + "TBL_ENTRIES.ENTRY_DATE <= '" + dpc.getSqlDateFromInternationalFormat(txfTo.getText()) + "'";
            }
            
         
        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.getDateClause: " + ex);
            throw ex;
        }
        return strDateClause;
    }
    
    /**
     * Prefills the filter from the current entry's Primary cast row: the combo is set from
     * HEXAGRAM_ID_FK, and each line column whose text is "true" ticks its box. If no column is
     * "true", Unchanging is ticked instead. Any exception is logged and leaves the remaining steps
     * undone.
     */
    private void populateGinaPanel() {
        // this method populates the items here from the Gina panel.  It is called only if the blnGinaPanel input in the constructor is set to true
        try {
            System.out.println("\nPopulateGinaPanel\n");
            // The entry id goes straight into the query text below.
            int intCurrentId = gui.mse.getEntryId();
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            // Only the first returned row is read; its column 0 is the hexagram id and columns 1
            // to 6 run Beginning to Top.
            String[][] strCastInfo = dac.retrieveData("SELECT HEXAGRAM_ID_FK, BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE FROM JNK_READINGS_HEXAGRAMS WHERE ENTRY_ID_FK = " + intCurrentId + " AND TYPE = 'PRIMARY'");
            // index 0 is "-", so the hexagram number maps straight to the combo index
             cmbPrimaryHNo.setSelectedIndex(Integer.valueOf(strCastInfo[0][0]));
            // now tick the changing lines; if it turns out that ALL lines are false, tick unchanging
            boolean blnAllFalseFlag = true;
            for (int i = 1; i <= 6; i++) {
                // Compares with the exact text "true"; column i goes to chkLines[i - 1] because
                // column 0 holds the hexagram id.
                if (strCastInfo[0][i].equals("true")) {
                    chkLines[i - 1].setSelected(true);
                    blnAllFalseFlag = false;
                }
            }

            // if all lines are false then tick unchanging line and disable the other ones
            if (blnAllFalseFlag) {
                // setSelected fires no action events, so the listener rules are applied by hand
                // here: changing lines cleared and disabled, then Primary ticked and the other
                // types cleared and disabled.
                chkLines[6].setSelected(true);
                enableLineCheckBoxes(false);
            }
            // turn on Primary type box
            chkTypes[0].setSelected(true);
            enableTypeCheckBoxes(false);
            // With a hexagram selected and Primary ticked, validation passes and View Results
            // becomes enabled.
            setFilterButtonEnableds();
        } catch (Exception ex) {
            System.err.println("Error at CastHistoryPanel.populateGinaPanel: " + ex);
        }
    }  // end of populateGinaPanel method

    /**
     * Null before any successful View Results and after killCastHistoryResults.
     */
    public CastHistoryResults getCastHistoryResultsPanel() {
        return chr;
    }

    /**
     * Clears only the stored reference; nothing else is done to the results panel here.
     */
    public void killCastHistoryResults() {
        chr = null;
    }

} // end of CastHistoryPanel class
