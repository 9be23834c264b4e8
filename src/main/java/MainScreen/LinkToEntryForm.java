/*
 * Shows a modal dialog listing entries not in the recycle bin, newest first, lets the user narrow
 * them by a title filter, and hands the clicked entry's ID and title back to the caller. The
 * constructor builds the grid layout, loads the unfiltered list through populateEntriesTable,
 * applies fonts and sizes from the main window's label size setting, and then shows itself.
 * Because the dialog is application-modal, setVisible blocks until dispose, so the caller can read
 * the getters as soon as construction returns. strTableIndex holds ID, date and title per row, and
 * mouseClicked reads it by row index to fill the selection. Resizing reruns the width arithmetic
 * in componentResized.
 */
package MainScreen;

import TelvoRia.DataAccessClass;

import global.TextFormattingClass;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Acts as its own listener for table clicks, button actions and window resizes, so each handler
 * tells its source apart by comparing against the fields.
 */
public class LinkToEntryForm extends JDialog implements MouseListener, ActionListener, ComponentListener {

    // Create empty MainScreenGui, JTable to be linked to other globally used classes, settings, and arrays.
    TextFormattingClass tcf;
    /**
     * Taken from tcf; supplies the fonts, the label size descriptor, the parent for centering and
     * the connection for DataAccessClass.
     */
    MainScreenGui gui;
    JTable tblEntries;
    /**
     * One row per table row, with column 0 the entry ID, 1 the date and 2 the title; no row sorter
     * is installed, so a view row index from the table indexes this array directly.
     */
    String[][] strTableIndex;
    JScrollPane scrEntries;

    // Create JLabel, JTextField and JButton components to put in the Dialog window.
    JLabel lblLinkDescription;
    JTextField txfLinkDescription;
    JLabel lblFilter;
    JTextField txfFilter;
    JButton btnApply;
    JButton btnRemove;
    JButton btnCreate;
    JButton btnCancel;

    // Used to return Entry ID to calling form.
    private int intEntryLinkId;
    private String strLinkDescription;
    private boolean blnCancelStatus;

    // Font size and row height instance variables based on what is set in labelSizeDescriptor.
    Font fntSmall;
    Font fntLarge;
    Font fntVerySmall;
    /**
     * intRowHeight sets table rows, intCompHeight sets text fields and buttons (Create and Cancel
     * get 4 more), and intDateColWidth sets the date column.
     */
    int intRowHeight;
    int intCompHeight;
    int intDateColWidth;

    public LinkToEntryForm(TextFormattingClass tcfIn){

        tcf = tcfIn; // Used to set the Font for the input and output.
        gui = tcf.getGui();
        // -1 marks no selection; Create stays disabled until mouseClicked stores a different ID.
        intEntryLinkId = -1;
        strLinkDescription = "";
        blnCancelStatus = true;
        
        this.addComponentListener(this);

        // Set the Zhong icon to use for the form.
        ImageIcon icon = new ImageIcon("support_files/zhong.png");
        setIconImage(icon.getImage());

        try {

            // Must run before populateEntriesTable and setSizing, since both read the fonts,
            // heights and date column width it sets.
            this.initializeSizing();

            // Configure JDialog.
            this.setTitle("Link To Entry");
            this.setSize(600, 700);
            // The minimum of 500 by 700 keeps width-175 at 325 and height-200 at 500, matching the
            // scroll pane's minimum size.
            this.setMinimumSize(new Dimension(500, 700));
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            this.setLocationRelativeTo(gui);
            // With this modality the setVisible call at the end of the constructor blocks until
            // the dialog is disposed.
            this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

            // Instantiate the GridBagLayout manager and GridBagConstraints.  This controls the appearance of the form.
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints gc = new GridBagConstraints();
            this.setLayout(gb);
            
            /*
            * Row 0:  Description of the selected entry.
            */
            
            // Row 0, Column 0:  lblLinkDescription.
            lblLinkDescription = new JLabel("Text to display:  ");
            // The single GridBagConstraints object is reused for every component, so any field not
            // reset here keeps its value from the previous add.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new Insets(0,0,3,3);
            this.add(lblLinkDescription, gc);
            
            // Row 0, Column 1-3:  txfLinkDescription.
            txfLinkDescription = new JTextField();
            // Only mouseClicked writes this field; the user cannot type a description.
            txfLinkDescription.setEditable(false);
            txfLinkDescription.setEnabled(false);
            gc.gridx = 1;
            gc.gridy = 0;
            gc.gridwidth = 3;
            gc.insets = new Insets(0,0,3,0);
            add(txfLinkDescription, gc);
            
            /*
            * Row 1, Column 1-3:  The table of entries.
            */
            
            // Generate tblEntries.  This displays the entries that match the user's filter, sorted by entry date descending.
            tblEntries = createEntriesTable();
            // This scroll pane, not the one made inside createEntriesTable, is the one added to
            // the layout and resized later.
            scrEntries = new JScrollPane(tblEntries, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrEntries.setMinimumSize(new Dimension(325, 500));
            tblEntries.setFillsViewportHeight(true);
            String strSQLAnd = "";  // Create a blank WHERE clause filter.
            // An empty string leaves only the recycle bin condition in the query, so every such
            // entry is listed.
            populateEntriesTable(strSQLAnd);

            BorderFactory.createLineBorder(Color.gray);

            gc.gridx = 1;
            gc.gridy = 1;
            gc.gridwidth = 3;
            add(scrEntries, gc);
            
            /*
            * Row 2:  lblFilter, txfFilter, btnApply, btnRemove.
            */
            
            // Row 2, Column 0:  lblFilter.
            lblFilter = new JLabel("Filter List:  ");
            gc.gridx = 0;
            gc.gridy = 2;
            // gridwidth must go back to 1 because the shared constraints still hold 3 from the
            // table row.
            gc.gridwidth = 1;
            add(lblFilter, gc);
            
            // Row 2, Column 1:  txfFilter.
            txfFilter = new JTextField();
            gc.gridx = 1;
            gc.gridy = 2;
            gc.gridwidth = 1;
            add(txfFilter, gc);
            
            // Row 2, Column 2:  btnApply.
            btnApply = new JButton("Apply Filter");
            btnApply.addActionListener(this);
            gc.gridx = 2;
            gc.gridy = 2;
            gc.gridwidth = 1;
            // The EAST anchor stays set for btnRemove and the button panel as well, since nothing
            // resets it.
            gc.anchor = GridBagConstraints.EAST;
            add(btnApply, gc);
            
            // Row 2, Column 3:  btnRemove.
            btnRemove = new JButton("Remove Filter");
            btnRemove.addActionListener(this);
            gc.gridx = 3;
            gc.gridy = 2;
            gc.gridwidth = 1;
            add(btnRemove, gc);
            
            /*
            * Row 3:  btnCreate, btnCancel.
            */
            
            // Add a blank JPanel so the buttons are whithin the last row.
            JPanel pan = new JPanel();
            gc.gridx = 1;
            gc.gridy = 3;
            gc.gridwidth = 3;
            gc.insets = new Insets(0,0,10,0);
            add(pan, gc);

            // Column 0:  btnCreate.
            btnCreate = new JButton("Create Link");
            btnCreate.addActionListener(this);
            // Enabled by mouseClicked once a row with an ID other than -1 is clicked.
            btnCreate.setEnabled(false);
            pan.add(btnCreate);

            // Column 1:  btnCancel.
            btnCancel = new JButton("Cancel");
            btnCancel.addActionListener(this);
            pan.add(btnCancel);
            
            // Runs after every component exists because it dereferences each one; with the
            // 600-wide size, widths come out as 425 for the description and table, 212 for the
            // filter, 101 for each filter button and 141 for Create and Cancel.
            this.setSizing();
            
            this.setVisible(true);

        } catch (Exception ex){
            System.err.println("Error at LinkToEntryForm.LinkToEntryForm: " + ex);
        }

    }
    
    private void initializeSizing(){
        try{
            
            // Set fonts for the form to match the input font.
            fntSmall = gui.getSmallerLabelFont();
            fntLarge = gui.getGuiSizing().getGuiLabelsFont();
            fntVerySmall = gui.getTinyLabelFont();

            // Set components' height based on the text size and set font for entry.

            switch (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()){
                case "x-small":
                    intRowHeight = 16;
                    intCompHeight = 26;
                    intDateColWidth = 75;
                    break;
                case "small":
                    intRowHeight = 18;
                    intCompHeight = 28;
                    intDateColWidth = 85;
                    break;
                case "medium":
                    intRowHeight = 20;
                    intCompHeight = 32;
                    intDateColWidth = 95;
                    break;
                case "large":
                    intRowHeight = 22;
                    intCompHeight = 34;
                    intDateColWidth = 105;
                    break;
                case "x-large":
                    intRowHeight = 24;
                    intCompHeight = 36;
                    intDateColWidth = 120;
                    break;
                default:
                    intRowHeight = 20;
                    intCompHeight = 30;
                    intDateColWidth = 95;
                    break;
            }
            
        } catch (Exception ex) {
            System.err.println("Error at LinkToEntryForm.initializeSizing: " + ex);
        }
    }
    
    private void setSizing(){
        try{

            // Set fonts for instance variables.
            lblLinkDescription.setFont(fntSmall);
            txfLinkDescription.setFont(fntLarge);
            lblFilter.setFont(fntSmall);
            txfFilter.setFont(fntSmall);
            tblEntries.setFont(fntLarge);
            tblEntries.getTableHeader().setFont(fntSmall);
            tblEntries.setRowHeight(intRowHeight);
            btnApply.setFont(fntVerySmall);
            btnRemove.setFont(fntVerySmall);
            btnCreate.setFont(fntLarge);
            btnCancel.setFont(fntLarge);
            
            // Fine tune the height and width of the components.
            txfLinkDescription.setPreferredSize(new Dimension(this.getSize().width-175, intCompHeight));
            scrEntries.setPreferredSize(new Dimension(this.getSize().width-175, 500));
            txfFilter.setPreferredSize(new Dimension((this.getSize().width-175) / 2, intCompHeight));      
            btnApply.setPreferredSize(new Dimension(((this.getSize().width-175) / 4)-5, intCompHeight));
            btnApply.setMinimumSize(new Dimension(((this.getSize().width-175) / 4)-5, intCompHeight));
            btnApply.setMaximumSize(new Dimension(((this.getSize().width-175) / 4)-5, intCompHeight));
            btnRemove.setPreferredSize(new Dimension(((this.getSize().width-175) / 4)-5, intCompHeight));
            btnRemove.setMinimumSize(new Dimension(((this.getSize().width-175) / 4)-5, intCompHeight));
            btnRemove.setMaximumSize(new Dimension(((this.getSize().width-175) / 4)-5, intCompHeight));
            btnCreate.setPreferredSize(new Dimension((this.getSize().width-175) / 3, intCompHeight+4));
            btnCreate.setMinimumSize(new Dimension((this.getSize().width-175) / 3, intCompHeight+4));
            btnCreate.setMaximumSize(new Dimension((this.getSize().width-175) / 3, intCompHeight+4));
            btnCancel.setPreferredSize(new Dimension((this.getSize().width-175) / 3, intCompHeight+4));
            btnCancel.setMinimumSize(new Dimension((this.getSize().width-175) / 3, intCompHeight+4));
            btnCancel.setMaximumSize(new Dimension((this.getSize().width-175) / 3, intCompHeight+4));

        } catch (Exception ex) {
            System.err.println("Error at LinkToEntryForm.setSizing: " + ex);
        }
    }
    
    /**
     * Assigns tblEntries and scrEntries as fields and returns the table; the return sits in
     * finally, so the method returns whatever tblEntries holds even when an exception was caught.
     */
    private JTable createEntriesTable(){

        try {

            // Instantiate JTable and add mouse listener so the app detects the row user is selecting.
            tblEntries = new JTable();
            tblEntries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tblEntries.addMouseListener(this);
            tblEntries.setFillsViewportHeight(true);
            
            // Add a scroll pane so the table scrolls if the number of items is too long to display.
            scrEntries = new JScrollPane(tblEntries, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        } catch (Exception ex) {
            System.err.println("Error at LinkToEntryForm.createEntriesTable: " + ex);
        } finally {
            return tblEntries;
        }

    }
    
    /**
     * strAnd is appended right after the recycle bin condition, so it must be empty or begin with
     * AND; each call replaces both the table model and strTableIndex.
     */
    public void populateEntriesTable(String strAnd){
        try {

            DataAccessClass dac = new DataAccessClass(gui); // Used to access the database.
            dac.startNetworkServer();

            String strSQL = null;  // SQL to use when calling the database.

            // Get all the data for entries that match the user's filter and are not in the Recycle Bin, sorted by entry date descending.  Will be used to populate the table.
            strSQL = "SELECT ENTRY_ID_PK, TBL_ENTRIES.ENTRY_DATE, TITLE "
                   + "FROM TBL_ENTRIES "
                   + "WHERE TBL_ENTRIES.RECYCLE_BIN != true "
                   + strAnd
                   + " ORDER BY TBL_ENTRIES.ENTRY_DATE DESC";
            
            // convertToTableIndex also assigns strTableIndex itself, so the ID array and the table
            // rows are rebuilt together.
            strTableIndex = convertToTableIndex(dac.retrieveData(strSQL));

            // Copy the date and title columns into the table data.
            int intRowLength = strTableIndex.length;
            // Rows get three cells but only the first two are filled, from index columns 1 and 2;
            // an index row of {42, d, Trip} becomes {d, Trip, null}, and the model sizes rows to
            // the two column names.
            String[][] strTableData = new String[intRowLength][3];
            for (int iRows = 0; iRows <= intRowLength-1; iRows++){
                for (int iColumns = 0; iColumns <= 1; iColumns++){
                    strTableData[iRows][iColumns] = strTableIndex[iRows][iColumns+1];
                }
            }

            String[] strColumnNames = {"Date", "Entry Title"};

            DefaultTableModel dtm = new DefaultTableModel(strTableData, strColumnNames);
            // Setting a new model makes JTable rebuild its columns and drop earlier widths, so
            // setColumnWidths has to run after every repopulate.
            this.tblEntries.setModel(dtm);
            this.setColumnWidths();
                    
            dac.shutdownNetworkServer();
	} catch (Exception ex){
            System.err.println("Error at LinkToEntry.populateEntriesTable: " + ex);
        }
    }
    
    /**
     * Copies the first three columns of each row, in order ID, date, title; any extra columns are
     * dropped and an empty result gives a zero-length index.
     */
    public String[][] convertToTableIndex(String[][] strTableData){
        int intLength = strTableData.length;
        strTableIndex = new String[intLength][3];
        for(int i = 0; i <= intLength-1; i++){
            strTableIndex[i][0] = strTableData[i][0];  // Entry ID
            strTableIndex[i][1] = strTableData[i][1];  // Entry Date
            strTableIndex[i][2] = strTableData[i][2];  // entry Title
        }
        return strTableIndex;
    }
    
    /**
     * Linear search comparing the ID as text, returning the first matching row; for example ID 42
     * in row 3 gives 3, while no match or an empty index gives 0, the same as a match in row 0.
     */
    public int getListIndexFromId(int intEntryId){
        int intListIndex = 0;
        int intLength = strTableIndex.length;
        for(int i = 0; i <= intLength-1; i++){
            if(strTableIndex[i][0].equals(String.valueOf(intEntryId))){
                intListIndex = i;
                break;
            }
        }
        return intListIndex;
    }

    /**
     * @return the intEntryLinkId
     */
    public int getEntryLinkId() {
        return intEntryLinkId;
    }

    /**
     * @return the strLinkDescription
     */
    public String getLinkDescription() {
        return strLinkDescription;
    }

    /**
     * @return the blnCancelStatus
     */
    public boolean getCancelStatus() {
        return blnCancelStatus;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            Point pntMainEntryRow = e.getPoint();  // Get the x and y of the row that was clicked.
            // rowAtPoint gives -1 for clicks below the last row, so the array read throws and the
            // catch keeps the earlier selection and button state unchanged.
            int intRowIndex = tblEntries.rowAtPoint(pntMainEntryRow);  // Find the index of the row that was clicked.
            
            this.intEntryLinkId = Integer.valueOf(strTableIndex[intRowIndex][0]);  // Get the Entry ID from the array.
            
            // Only an ID read as -1 keeps Create disabled; any other parsed ID enables it.
            if (this.intEntryLinkId != -1){
                btnCreate.setEnabled(true);
            } else {
                btnCreate.setEnabled(false);
            }        
        
            this.strLinkDescription = strTableIndex[intRowIndex][2];

            txfLinkDescription.setText(this.strLinkDescription);
            
        } catch (Exception ex){
            System.err.println("LinkToEntryForm.mouseClicked did not hit a valid entry.  Proberbly just clicked white space in table.  Should not be a problem.");
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Intentionally blank.
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Intentionally blank.
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Intentionally blank.
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Intentionally blank.
    }

    private void setColumnWidths(){
        TableColumn dateCol = null;
        TableColumn titleCol = null;

        dateCol = this.tblEntries.getColumnModel().getColumn(0);
        // The date column's preferred width follows the size setting and is capped at 150, leaving
        // the rest of the width to the title column under JTable's default auto-resize.
        dateCol.setPreferredWidth(intDateColWidth);
        dateCol.setMaxWidth(150);

        titleCol = this.tblEntries.getColumnModel().getColumn(1);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() == this.btnApply){  // btnApply filters the table according to the user's input.

                // Wraps the filter text in % and applies UPPER to both sides, making a
                // case-insensitive substring match on the title; straight apostrophes become ´
                // first, so bob's is sent as LIKE UPPER('%bob´s%').
                String strAnd = " AND UPPER (TITLE)"
                        + " LIKE UPPER('%" + txfFilter.getText().replace("'","´") + "%')";

            // Refiltering does not clear intEntryLinkId, txfLinkDescription or the Create button
            // state, so an earlier pick stays chosen even if its row is filtered out.
            this.populateEntriesTable(strAnd);

        } else if (e.getSource() == this.btnRemove){  // btnRemove removes the filter.
            
            String strAnd = "";  // Remove the WHERE filter.

            this.populateEntriesTable(strAnd);

        } else if (e.getSource() == this.btnCreate){  // btnCreate keeps the selected Entry ID and closes the form.
            // Clearing the flag before dispose is what marks a confirmed pick; dispose ends the
            // modal wait in the constructor.
            blnCancelStatus = false;            
            this.dispose();
        } else if (e.getSource() == this.btnCancel){  // btnCancel closes the form.
            blnCancelStatus = true;
            this.dispose();  // Return to sender with no value.
        }
        
    }

    @Override
    public void componentResized(ComponentEvent ce) {

        // The dialog registers only itself, so this check filters to its own resize events.
        if (ce.getSource() == this){
            
            // Reset sizing of all components.  This will be called every time the user resizes the JDialog window.

            txfLinkDescription.setPreferredSize(new Dimension(this.getSize().width-175, intCompHeight));
            txfLinkDescription.setMinimumSize(new Dimension(this.getSize().width-175, intCompHeight));
            txfLinkDescription.setMaximumSize(new Dimension(this.getSize().width-175, intCompHeight));
            // Table height follows window height minus 200, so the default 700 gives 500.
            scrEntries.setPreferredSize(new Dimension(this.getSize().width-175, this.getSize().height-200));
            scrEntries.setMinimumSize(new Dimension(this.getSize().width-175, this.getSize().height-200));
            scrEntries.setMaximumSize(new Dimension(this.getSize().width-175, this.getSize().height-200));
            
            /*
            *   Fine-tune the height and width of the components.
            */
            int intTableWidth = scrEntries.getSize().width;
            txfFilter.setPreferredSize(new Dimension((intTableWidth) / 2, intCompHeight));
            txfFilter.setMinimumSize(new Dimension((intTableWidth) / 2, intCompHeight));
            txfFilter.setMaximumSize(new Dimension((intTableWidth) / 2, intCompHeight));
            btnApply.setPreferredSize(new Dimension(((intTableWidth) / 4)-5, intCompHeight));
            btnApply.setMinimumSize(new Dimension(((intTableWidth) / 4)-5, intCompHeight));
            btnApply.setMaximumSize(new Dimension(((intTableWidth) / 4)-5, intCompHeight));
            btnRemove.setPreferredSize(new Dimension(((intTableWidth) / 4)-5, intCompHeight));
            btnRemove.setMinimumSize(new Dimension(((intTableWidth) / 4)-5, intCompHeight));
            btnRemove.setMaximumSize(new Dimension(((intTableWidth) / 4)-5, intCompHeight));
            
        }
        
    }
    
    /**
     * The remaining ComponentListener methods have no work; only resizing changes the layout.
     */
    @Override
    public void componentMoved(ComponentEvent ce) {
        
    }

    @Override
    public void componentShown(ComponentEvent ce) {
        
    }

    @Override
    public void componentHidden(ComponentEvent ce) {
        
    }

}
