/*
 * Shows a dialog asking for URL text, then opens a results window listing every hyperlink whose
 * URL contains that text in any letter case, along with the title of its entry. The dialog's
 * button calls actionPerformed, which hides the dialog and builds the results frame. That frame's
 * table is filled by populateSearchResultsTable from the shared jtf and tbl fields, so the text
 * field must exist before the table is filled. The left join keeps hyperlinks that have no
 * matching entry, with an empty title.
 */
package TelvoRia.TestData;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class HyperlinkSearch implements ActionListener{
    JDialog jd;
    JFrame jf;
    MainScreenGui gui;
    /**
     * Set by createSearchDialog and read when the query is built; tbl is set in
     * createSearchResults before it is filled.
     */
    JTextField jtf;
    JTable tbl;
    
    public HyperlinkSearch(MainScreenGui guiIn){
        gui = guiIn;
        jd = createSearchDialog();
        // Packing before centring lets setLocationRelativeTo(null) centre the dialog at its final
        // size on the screen.
        jd.pack();
        jd.setLocationRelativeTo(null);
        jd.setVisible(true);
    }
    
/**
 * createSearchDialog method creates the dialog window to search the database
 * for the text in the text field
 * @return jdOut
 */
    public JDialog createSearchDialog(){
        JDialog jdOut = new JDialog();
        JPanel jp = new JPanel();
        jp.setPreferredSize(new Dimension(400, 50));
        jdOut.setContentPane(jp);
        jdOut.setTitle("Enter URL to search");
        jtf = new JTextField();
        jtf.setPreferredSize(new Dimension(200, 24));
        jp.add(jtf);
        JButton bt = new JButton("Search URL");
        bt.setPreferredSize(new Dimension(150, 24));
        bt.addActionListener(this);
        jp.add(bt);
        return jdOut;
    }
    
    public JFrame createSearchResults(){
        JFrame jfOut = new JFrame();
        JPanel jp = new JPanel();
        tbl = new JTable();
        JScrollPane jsp = new JScrollPane(tbl);
        jsp.setPreferredSize(new Dimension(800, 500));
        // This must follow the assignment of tbl above, because the fill method sets the model on
        // that field.
        populateSearchResultsTable();
        jp.add(jsp);
        jfOut.setContentPane(jp);
        jfOut.pack();
        jfOut.setVisible(true);
        return jfOut;
    }
    
    /**
 * actionPerformed method overrides the ActionListener interface method. The
 * dialog window is set invisible and the results frame is created.
 * @param ae ActionEvent
 */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // The dialog is only hidden, not disposed, so jtf still holds the typed text when the
        // query is built.
        jd.setVisible(false);
        jf = createSearchResults();
        jf.setLocationRelativeTo(null);
    }
    /**
 * populateSearchResultsTable method populates the results JTable.
 */
    private void populateSearchResultsTable() {
        DataAccessClass dac = new DataAccessClass(gui);
        try {
            // quotes in the search text are doubled so they stay inside the SQL literal
            String strSQL = "SELECT TBL_HYPERLINKS.HYPERLINK_ID_PK, "
                    + "TBL_HYPERLINKS.ENTRY_ID_FK, "
                    + "TBL_HYPERLINKS.URL,  "
                    + "TBL_HYPERLINKS.INDEX_POSITION, "
                    + "TBL_HYPERLINKS.LABEL_REF, "
                    + "TBL_ENTRIES.TITLE FROM TBL_HYPERLINKS "
                    + " LEFT JOIN  "
                    + " TBL_ENTRIES ON TBL_HYPERLINKS.ENTRY_ID_FK"
                    + " = TBL_ENTRIES.ENTRY_ID_PK "
                      + "WHERE LOWER(TBL_HYPERLINKS.URL) LIKE LOWER( '%" + jtf.getText().replace("'", "''") + "%')";
            // Each row follows the SELECT column order, which matches strColumns below. With input
            // Ab, the pattern becomes LIKE LOWER('%Ab%') against the lower-cased URL, so "xABy"
            // matches.
            String[][] strSearchData = dac.retrieveData(strSQL);
            String[] strColumns = {"Hyperlink ID", "Entry ID", "URL", "Index", "Label Ref", "Entry Title"};
            tbl.setModel( new DefaultTableModel(strSearchData, strColumns));
            // Setting the same minimum and maximum pins the ID columns at 80 and the Index and
            // Label Ref columns at 70, so URL and Entry Title share the remaining width.
            tbl.getColumnModel().getColumn(0).setMaxWidth(80);
            tbl.getColumnModel().getColumn(1).setMaxWidth(80);
            tbl.getColumnModel().getColumn(0).setMinWidth(80);
            tbl.getColumnModel().getColumn(1).setMinWidth(80);
            tbl.getColumnModel().getColumn(3).setMaxWidth(70);
            tbl.getColumnModel().getColumn(4).setMaxWidth(70);
            tbl.getColumnModel().getColumn(3).setMinWidth(70);
            tbl.getColumnModel().getColumn(4).setMinWidth(70);
        } catch (Exception ex) {
            // A failure is only printed, and the table keeps whatever model it already had.
            System.err.println("Error at JournalDatabase.TestData.HyperlinkSearch.populateSearchResultsTable: " + ex);

        }
    }
}
