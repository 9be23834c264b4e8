/*
 * Shows the journal entries matched by a search in a table of date, title and hexagram type, and
 * moves the main screen to whichever entry the user clicks. The constructor lays out an HTML
 * criteria pane above a single-selection table and fills it through populateResultsTable. That
 * method runs a query with a caller-supplied extra condition, keeps every result row with its
 * entry id in strResultsTableIndex, and shows all columns except the id. Releasing the mouse on a
 * row maps the row back to its id through that array, saves the current entry, loads the chosen
 * one and reselects the row. Window events keep chp.gui.mse.chrp set to this window only while it
 * is active, and on closing, iconifying or losing activation they call chp.killCastHistoryResults.
 */
package VelveVik;

import TelvoRia.DataAccessClass;

import global.DivertToLicencePurchase;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class CastHistoryResults extends JFrame implements ActionListener, MouseListener, WindowListener, ComponentListener{
    
    /**
     * The search panel that opened this window; through chp.gui the window reaches fonts, the main
     * entry screen (mse), the licence manager and the sidebar used for placement.
     */
    CastHistoryPanel chp;
    JTable tblCastHistoryResults;
    /**
     * One row per query result in query order: [0] entry id, [1] date, [2] title, [3] hexagram
     * type; table row i matches row i here because the display model is built in the same order
     * and no row sorter is set.
     */
    String[][] strResultsTableIndex;
    JScrollPane scrCriteria;
    Font fnt;
    private JTextPane jtpCriteria;
    /**
     * Set by initializeFonts from the label size descriptor and applied to the table in setSizing.
     */
    int intTableRowHeight;
    private JScrollPane scrCastHistoryResults;
    private JButton btnClose;
    
    public CastHistoryResults(CastHistoryPanel chpIn, String strSQLAnd, String strCriteriaMessage){
        // constructor
        chp = chpIn; // to allow access from this class to fields in the constructing class
        try{
            // Must run before setSizing, which applies fnt and intTableRowHeight to the
            // components.
            initializeFonts();
            setTitle("Cast History Results");
            ImageIcon icon = new ImageIcon("support_files/zhong.png");
            this.setIconImage(icon.getImage());
            setSize(600,800);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setLocationRelativeTo(chp.gui.panLHSideBar);
            addWindowListener(this);
            JPanel panel = new JPanel();
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();        
            panel.setLayout(layout);
            add(panel);
            // Criteria element of GridbagLayout
            constraints.gridx = 0;
            constraints.gridy = 0;
            jtpCriteria = new JTextPane();
            jtpCriteria.setContentType("text/html");
            scrCriteria = new JScrollPane(jtpCriteria,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            jtpCriteria.setText(strCriteriaMessage);
            // Deferred so it runs after the pane has handled the new HTML, leaving the first lines
            // of the criteria in view.
            SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {
                 scrCriteria.getVerticalScrollBar().setValue(0);
             }
            });
            panel.add(scrCriteria, constraints);
            // Results list element of GridbagLayout
            constraints.gridx = 0;
            constraints.gridy = 1;
            
            tblCastHistoryResults = createResultsTable();
            scrCastHistoryResults = new JScrollPane(tblCastHistoryResults,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            tblCastHistoryResults.setFillsViewportHeight(true);
            // Retrieve list from database here...
            populateResultsTable(strSQLAnd);
            setColumnWidths(); // call so column widths set when initial table displayed
            BorderFactory.createLineBorder(Color.gray);
            panel.add(scrCastHistoryResults, constraints);
            // End of GridbagLayout elements
            // Button
            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.anchor = GridBagConstraints.EAST;
            btnClose = new JButton("Close");
            btnClose.addActionListener(this);
            panel.add(btnClose, constraints);
           
            // Preferred sizes come from the 600x800 size set above, so the criteria pane starts at
            // 550x150 and the results pane at 550x555.
            setSizing();
            setVisible(true);
            // From here on every resize of the frame recomputes the two panes' preferred sizes in
            // componentResized.
            addComponentListener(this);
        } // end try(general)
        catch(Exception ex){
            System.err.println(
                "Error at CastHistoryResults.CastHistoryResults: " + ex);
        }    
    } // end constructor
    
    /**
     * The size descriptor is matched case-insensitively to a row height: x-small 22, small 26,
     * medium 30, large 34, x-large 36, and any other text 30, so "Large" gives 34.
     */
    public void initializeFonts(){
        // get size of font... to be applied to Results list component in particular
        try{
            fnt = chp.gui.getGuiSizing().getGuiLabelsFont();
            String strFontSizeDescriptor = chp.gui.getGuiSizing()
                .getLabelSizeDescriptor();
            switch (strFontSizeDescriptor.toLowerCase()){
                case "x-small":
                    intTableRowHeight = 22;
                    break;
                case "small":
                    intTableRowHeight = 26;
                    break;
                case "medium":
                    intTableRowHeight = 30;
                    break;
                case "large":
                    intTableRowHeight = 34;
                    break;
                case "x-large":
                    intTableRowHeight = 36;
                    break;
                default:
                    intTableRowHeight = 30;
                    break;
            }
        }
        catch(Exception ex){
            System.err.println(
                "Error at CastHistoryResults.initializeFonts: " + ex);
        }
    } // end initializeFonts
    
    /**
     * Both panes are 50 pixels narrower than the frame, and the results pane is 245 pixels shorter
     * than it; the minimum sizes stop the panes shrinking below 450 pixels wide as the frame gets
     * smaller.
     */
    public void setSizing() {
        try{
            // Apply font
            jtpCriteria.setFont(fnt);
            tblCastHistoryResults.setFont(fnt);
            tblCastHistoryResults.getTableHeader().setFont(fnt);
            tblCastHistoryResults.setRowHeight(intTableRowHeight);
            btnClose.setFont(fnt);
            // Preferred size
            scrCriteria.setPreferredSize(new Dimension(
                this.getWidth() - 50, 150));
            scrCastHistoryResults.setPreferredSize(new Dimension(
                this.getWidth() - 50, this.getHeight() - 245));
            // Minimum size
            this.setMinimumSize(new Dimension(500,500));
            scrCriteria.setMinimumSize(new Dimension(450, 150));
            scrCastHistoryResults.setMinimumSize(new Dimension(450, 255));
        } // end try
        catch(Exception ex){
            System.err.println(
                "Error at CastHistoryResults.setSizing: " + ex);
        }
    } // end setSizing
   
    /**
     * The return sits in finally, so the caller gets whatever table was assigned to the field even
     * if setting it up threw; the table reports mouse events to this window's mouseReleased.
     */
    private JTable createResultsTable(){
        // Create the table instance which will receive the results
        try{
            tblCastHistoryResults = new JTable();
            tblCastHistoryResults.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
            tblCastHistoryResults.addMouseListener(this);
            tblCastHistoryResults.setFillsViewportHeight(true);
            JScrollPane scrMultisearchResults = new JScrollPane(
                tblCastHistoryResults,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        } // end try
        catch(Exception ex){
            System.err.println(
                "Error at CastHistoryResults.CastHistoryResults: " + ex);
            } // end catch
        finally{
            return tblCastHistoryResults;
        }
    } // End createResultsTable
    
    /**
     * strAnd is appended straight after the recycle-bin condition, so it must be text that can
     * continue a WHERE clause (for example one or more AND conditions) or be empty, in which case
     * every entry not in the recycle bin is listed. The inner join gives one row per matching
     * hexagram record, so an entry can appear on several rows, newest dates first.
     */
    public void populateResultsTable(String strAnd){
        try{
            DataAccessClass dac = new DataAccessClass(chp.gui);
            dac.startNetworkServer();
            String strSQL = null;
           strSQL = "SELECT TBL_ENTRIES.ENTRY_ID_PK, " +
              "TBL_ENTRIES.ENTRY_DATE, " +
              "TBL_ENTRIES.TITLE, " +
              "JNK_READINGS_HEXAGRAMS.TYPE " +
              "FROM TBL_ENTRIES INNER JOIN JNK_READINGS_HEXAGRAMS " +
              "      ON TBL_ENTRIES.ENTRY_ID_PK = " +
                "JNK_READINGS_HEXAGRAMS.ENTRY_ID_FK " +
              "WHERE TBL_ENTRIES.RECYCLE_BIN != true " +
              strAnd +
              " ORDER BY TBL_ENTRIES.ENTRY_DATE DESC";
            // The rows returned must hold at least the four selected columns in SELECT order,
            // since the index copies positions 0 to 3.
            strResultsTableIndex = convertToResultsTableIndex(
                dac.retrieveData(strSQL));
            int intRowLength = strResultsTableIndex.length;
            
            // Copies index columns 1 to 3 and drops the id, so an index row {id, date, title,
            // type} is shown as {date, title, type}.
            String[][] strResultsTableData = new String[intRowLength][3];
            for(int iRows = 0; iRows <= intRowLength-1; iRows++){
                for(int iColumns = 0; iColumns <= 2; iColumns++){
                   strResultsTableData[iRows][iColumns] = 
                       strResultsTableIndex[iRows][iColumns+1];
                }
            }
            
            String[] strColumnNames = {"Date","Entry Title","Hexagram Type"};
            DefaultTableModel dtm = new DefaultTableModel(strResultsTableData,
                strColumnNames);
            
            tblCastHistoryResults.setModel(dtm);
            dac.shutdownNetworkServer();
        } // end main try
        catch(Exception ex){
            System.err.println(
                "Error at CastHistoryResults.populateResultsTable: " + ex);
        } // end catch
    } // End populateResultsTable
    
    /**
     * Copies the first four columns of each row into a fresh array, assigns it to
     * strResultsTableIndex as well as returning it, and ignores any extra columns; an empty result
     * gives an empty array and an empty table.
     */
    public String[][] convertToResultsTableIndex(
        String[][] strResultsTableData){
        int intLength = strResultsTableData.length;
        strResultsTableIndex = new String[intLength][4];
        for(int i = 0; i <= intLength - 1; i++){
            strResultsTableIndex[i][0] = strResultsTableData[i][0];
            strResultsTableIndex[i][1] = strResultsTableData[i][1];
            strResultsTableIndex[i][2] = strResultsTableData[i][2];
            strResultsTableIndex[i][3] = strResultsTableData[i][3];
        }
        return strResultsTableIndex;
    } // end convertToResultsTableIndex
    
    /**
     * Compares each row's id text with the decimal form of intEntryId and returns the first
     * matching row. When the id is absent the result is 0, the same as a match in the first row,
     * and an entry listed on several rows always yields its earliest, newest-dated row.
     */
    public int getListIndexFromId(int intEntryId){
        
        // given an ID, searches for it in the data table, and returns its row
        int intListIndex = 0;
        int intLength = strResultsTableIndex.length;
        for(int i = 0; i<=intLength-1; i++){
            // Check each row in order for the given Entry ID
            if (strResultsTableIndex[i][0].equals(String.valueOf(intEntryId))){
                intListIndex = i;
                break;
            }
        }
        return intListIndex;
    } // end getListIndexFromId
    
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Clicks are ignored while the main screen's save status is 4; otherwise both the main window
     * and this one show a wait cursor until the finally block restores them.
     */
    @Override
    public void mouseReleased(MouseEvent e) {    
        // Check if not in middle of saving (save status 4)
        if(e.getSource() == tblCastHistoryResults
            && (chp.gui.mse.intSaveStatus != 4)){
            try{
                // set cursor
                chp.gui.setCursor(Cursor.getPredefinedCursor(
                    Cursor.WAIT_CURSOR));
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Point pntMainEntryRow = e.getPoint();
                // rowAtPoint gives -1 for a click in the empty area below the last row, which the
                // table fills because it fills the viewport height, so such clicks do nothing.
                int intRowIndex = tblCastHistoryResults.rowAtPoint(pntMainEntryRow);
                if(intRowIndex >= 0){
                    // The id text is parsed as an int; a failure is swallowed by the outer catch,
                    // and the cursors are still reset.
                    int intEntryId =
                        Integer.valueOf(strResultsTableIndex[intRowIndex][0]);
                    // Save any changes before navigating
                    try{
                        chp.gui.mse.saveEntry(); // before navigation
                        // Returning here still runs the outer finally, so the cursors go back to
                        // default while the current entry stays loaded.
                        if (chp.gui.mse.intEntryStatus == 2) return; // a save that failed its checks keeps the entry
                        chp.gui.mse.getEntryRecord(intEntryId); // navigation
                        chp.gui.mse.saveEntry(); // after navigation
                        // Reselects the first row holding this id, which can differ from the
                        // clicked row when the entry appears more than once.
                        int intListIndex = getListIndexFromId(intEntryId);
                        tblCastHistoryResults.getSelectionModel().setSelectionInterval(
                            intListIndex,intListIndex);
                        chp.gui.mse.showSelectedInEntryView(intEntryId);
                    }
                    catch(Exception ex){
                        System.out.println(" !!!!! Error getting Entry Record !!!!! ");
                    }
                } // end if
            }
            catch(Exception e2){
            }
            finally{
                // re-set cursor
                chp.gui.setCursor(Cursor.getPredefinedCursor(
                    Cursor.DEFAULT_CURSOR));
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } // end if
    } // end mouseReleased

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
    
    /**
     * Only the title column has no maximum width, so it takes whatever width the capped date (at
     * most 150) and type (at most 160) columns leave; the method needs the model's three columns
     * to exist.
     */
    private void setColumnWidths(){
        // Set Column Widths etc for Table
        TableColumn dateCol = null;
        TableColumn titleCol = null;
        TableColumn typeCol = null;

        dateCol = tblCastHistoryResults.getColumnModel().getColumn(0);
        dateCol.setMaxWidth(150);
        dateCol.setPreferredWidth(120);
        titleCol = tblCastHistoryResults.getColumnModel().getColumn(1);
        titleCol.setPreferredWidth(210);
        typeCol = tblCastHistoryResults.getColumnModel().getColumn(2);
        typeCol.setMaxWidth(160);
        typeCol.setPreferredWidth(150);
    } // end setColumnWidths

    /**
     * When the licence is not valid, the window is hidden, the search panel's from and to fields
     * are cleared, the purchase prompt is shown, and the panel is asked to remove this results
     * window.
     */
    @Override
    public void windowOpened(WindowEvent e) {
        // check if entitled to use
        if(!chp.gui.getLicenceManager().isValid()){
            setVisible(false);
            chp.txfFrom.setText("");
            chp.txfTo.setText("");
            new DivertToLicencePurchase(chp.gui.getLicenceManager(), 0);
            chp.killCastHistoryResults();
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Clearing chrp means the main screen no longer holds this window once the user starts
        // closing it.
        chp.gui.mse.chrp = null;
        chp.gui.requestFocus();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        // Runs after dispose, whether the window closed through the Close button or through
        // DISPOSE_ON_CLOSE.
        chp.gui.mse.chrp = null;
        chp.killCastHistoryResults();
        chp.gui.requestFocus();
    }

    @Override
    public void windowIconified(WindowEvent e) {
        chp.gui.mse.chrp = null;
        chp.gui.requestFocus();
        chp.killCastHistoryResults();
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
        // While this window is active, the main screen can reach it through chrp; each path that
        // ends activation sets chrp back to null.
        chp.gui.mse.chrp = this;
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        // Any loss of activation, such as focus moving to another window, clears chrp, requests
        // focus on the main window and asks chp to remove this window.
        chp.gui.mse.chrp = null;
        chp.gui.requestFocus();
        chp.killCastHistoryResults(); 
    }

    @Override
    public void componentResized(ComponentEvent ce) {
        // Uses the same formulas as setSizing, so resizing to 700x900 gives a 650x150 criteria
        // pane and a 650x655 results pane.
        if(ce.getSource() == this){
            scrCriteria.setPreferredSize(new Dimension(
                this.getWidth() - 50, 150));
            scrCastHistoryResults.setPreferredSize(new Dimension(
                this.getWidth() - 50, this.getHeight() - 245));
        }
    }

    @Override
    public void componentMoved(ComponentEvent ce) {
    }

    @Override
    public void componentShown(ComponentEvent ce) {
    }

    @Override
    public void componentHidden(ComponentEvent ce) {
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // dispose releases the window and leads to windowClosed, which clears chrp and asks chp to
        // remove this window.
        if(ae.getSource() == btnClose){
            setVisible(false);
            dispose();
        }
    } // end actionPerformed
    
} // end class
