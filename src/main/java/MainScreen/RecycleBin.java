/*
 * A Swing window lists recycled entries in a table and lets the user restore or permanently delete
 * the selected ones. The constructor only stores the main GUI and registers listeners. createForm
 * must run afterwards to build the table, the buttons and the selection model. Sizing reads the
 * main GUI's label size to pick fonts and pixel sizes. Table rows map to entry ids through
 * gui.mse.strTableDataIndex, and both restore paths and the delete path work on whole threads from
 * gui.mse.getChildEntries, updating the database through DataAccessClass, the entry tree in
 * gui.treEntries and the calendar in gui.treCalendar.
 */
package MainScreen;

import TelvoRia.DataAccessClass;

import java.awt.Color;
import java.awt.Cursor;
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
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The frame is its own listener for mouse, button, resize, window and selection events, so each
 * handler tells its sources apart by comparing the event source with the component fields.
 */
public class RecycleBin extends JFrame implements MouseListener, ActionListener, ComponentListener, WindowListener, ListSelectionListener {

    JTextPane jta;
    JTable jtbRecycleList;
    JScrollPane scrEntryList;
    JPanel panControlButtons;
    JButton btnRestore;
    JButton btnDelete;
    JButton btnClear;
    JButton btnClose;
    JCheckBox chkAll;
    MainScreenGui gui;
    /**
     * Entry id of the last table row clicked; actionPerformed uses it to narrow the selection back
     * to that single row when Select All is unticked. It stays 0 until a row is clicked.
     */
    int intRecyleEntryId = 0;
    /**
     * Set true only at the very end of createForm, so isRecBinFormCreated reports false until
     * every component exists and the frame has been shown.
     */
    boolean blnFormCreated = false;
    ListSelectionModel lsm;
    Font fntLabels;
    Font fntSmallLabels;
    /**
     * The sizing fields from here down are filled by initializeSizing from the main GUI's label
     * size and applied by setSizing and setTableSize.
     */
    int intRowHeight;
    int intCompHeight;
    int intButtonWidth;
    int intDateColWidth;
    Dimension dimButton;
    /**
     * Horizontal allowance used three times over by setTableSize; the default size case does not
     * assign it, so it keeps its earlier value, 0 if no named size has been seen.
     */
    int intGap;

    /**
     * Builds nothing visible: it keeps the main GUI and registers this frame for its own resize
     * and window events. createForm must be called before the table, the buttons or lsm exist, and
     * handlers that run earlier only print the resulting error.
     */
    public RecycleBin(MainScreenGui mainGui) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception {
        super("Recycle Bin");
        gui = mainGui;
        addComponentListener(this);
        addWindowListener(this);
    }

    /**
     * Builds the layout in a fixed order. Sizes are computed first because setSizing needs the
     * fonts and dimButton. The table and its selection model come before the buttons whose
     * handlers use them. The frame is shown only after fonts and sizes are applied.
     */
    public void createForm() {
        initializeSizing();
        setSize(800, 800);
        setMinimumSize(new Dimension(600, 400));
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Add List Panels to the form
        JPanel panDisplay = new JPanel();
        GridBagLayout gbDisplay = new GridBagLayout();
        GridBagConstraints gcDisplay = new GridBagConstraints();
        panDisplay.setLayout(gbDisplay);
        // The list's scroll pane sits in column 0 and spans both rows, so the button panel and the
        // Close button can stack in column 1 beside it.
        gcDisplay.gridx = 0;
        gcDisplay.gridy = 0;
        gcDisplay.gridheight = 2;
        // Set Icon Image
        ImageIcon icon = new ImageIcon("support_files/zhong.png");
        setIconImage(icon.getImage());
        try {
            // The table is created before gui.mse.updateEntryTable is called. Its selection model
            // is then fetched once and shared by valueChanged, getSelectedEntries and the Select
            // All handler.
            jtbRecycleList = new JTable();
            gui.mse.updateEntryTable();
            lsm = jtbRecycleList.getSelectionModel();
            lsm.addListSelectionListener(this);
        } catch (Exception ex) {
            // If table setup fails the error is logged and the build carries on with whatever was
            // created.
            Logger.getLogger(RecycleBin.class.getName()).log(Level.SEVERE, null, ex);
        }
        jtbRecycleList.addMouseListener(this);
        jtbRecycleList.setFillsViewportHeight(true);
        scrEntryList = new JScrollPane(jtbRecycleList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        panDisplay.add(scrEntryList, gcDisplay);
        // Add Control Buttons
        gcDisplay.anchor = GridBagConstraints.NORTHWEST;
        gcDisplay.gridx = 1;
        gcDisplay.gridy = 0;
        gcDisplay.gridheight = 1;
        gcDisplay.insets = new Insets( 0, 10, 0, 0);
        panControlButtons = createControlButtonPanel();
        panDisplay.add(panControlButtons, gcDisplay);
        // Close goes in the lower cell of column 1, pushed to that cell's bottom-right corner.
        gcDisplay.anchor = GridBagConstraints.SOUTHEAST;
        gcDisplay.gridx = 1;
        gcDisplay.gridy = 1;
        gcDisplay.gridheight = 1;
        btnClose = new JButton("Close");
        btnClose.addActionListener(this);
        panDisplay.add(btnClose, gcDisplay);
        add(panDisplay);
        // size fonts and components
        setSizing();
        setVisible(true);
        blnFormCreated = true;
    }

    /**
     * Fixes column 0 at intDateColWidth with a ceiling 50 pixels wider; at medium sizing, 95 gives
     * a preferred width of 95 and a maximum of 145. It is reapplied after clicks and after table
     * refreshes.
     */
    public void setTableWidths() {
        // Set date column width
        TableColumn dateCol = null;
        TableColumn titleCol = null;
        dateCol = jtbRecycleList.getColumnModel().getColumn(0);
        dateCol.setPreferredWidth(intDateColWidth);
        dateCol.setMaxWidth(intDateColWidth + 50);
    }

    /**
     * Stacks Restore, Delete, Clear and the Select All box in one bordered column. The insets give
     * 5 pixels of padding at the top, sides and bottom with no gap between the buttons, and only
     * the checkbox is anchored left. The controls are also kept in fields because setSizing and
     * setButtonEnableds reach them later.
     */
    private JPanel createControlButtonPanel() {
        JPanel panControlButtons = new JPanel();
        Border bor = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
        panControlButtons.setBorder(bor);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panControlButtons.setLayout(gbl);
        btnRestore = new JButton("Restore Selected Entry");
        btnRestore.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        panControlButtons.add(btnRestore, gbc);
        btnDelete = new JButton("Delete Entry");
        btnDelete.addActionListener(this);
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 5, 0, 5);
        panControlButtons.add(btnDelete, gbc);
        btnClear = new JButton("Clear Selection");
        btnClear.addActionListener(this);
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 5, 5, 5);
        panControlButtons.add(btnClear, gbc);
        chkAll = new JCheckBox("Select All");
        chkAll.addActionListener(this);
        gbc.gridy = 3;
        gbc.insets = new Insets(0, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        panControlButtons.add(chkAll, gbc);
        return panControlButtons;
    }

    /**
     * Maps the main GUI's label size name, compared in lower case, to row height, component
     * height, column 0 width, button width and gap. For example, "Large" gives 22, 34, 105, 225
     * and 40. An unknown name takes the default values. Any failure is printed and leaves the
     * earlier values in place.
     */
    public void initializeSizing() {
        try {
            fntLabels = gui.getGuiSizing().getGuiLabelsFont();
            fntSmallLabels = gui.getEvenSmallerLabelFont();
            switch (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase()) {
                case "x-small":
                    intRowHeight = 16;
                    intCompHeight = 26;
                    intDateColWidth = 75;
                    intButtonWidth = 150;
                    intGap = 10;
                    break;
                case "small":
                    intRowHeight = 18;
                    intCompHeight = 28;
                    intDateColWidth = 85;
                    intButtonWidth = 175;
                    intGap = 20;
                    break;
                case "medium":
                    intRowHeight = 20;
                    intCompHeight = 32;
                    intDateColWidth = 95;
                    intButtonWidth = 200;
                    intGap = 30;
                    break;
                case "large":
                    intRowHeight = 22;
                    intCompHeight = 34;
                    intDateColWidth = 105;
                    intButtonWidth = 225;
                    intGap = 40;
                    break;
                case "x-large":
                    intRowHeight = 24;
                    intCompHeight = 36;
                    intDateColWidth = 120;
                    intButtonWidth = 250;
                    intGap = 50;
                    break;
                default:
                    intRowHeight = 20;
                    intCompHeight = 30;
                    intDateColWidth = 95;
                    intButtonWidth = 175;
                    break;
            }
            // os.name is compared in lower case, so any name starting with Mac matches; large
            // sizing then gives 105 + 10 = 115.
            if (System.getProperty("os.name").toLowerCase().startsWith("mac")) {
                intDateColWidth += 10;
            }
            // A single Dimension is shared by all four buttons, so they all get the same preferred
            // size.
            dimButton = new Dimension(intButtonWidth, intCompHeight);
        } catch (Exception ex) {
            System.err.println("Error at RecycleBin.initializeSizing: " + ex);
        }
    }

    /**
     * Applies the computed fonts and sizes to the controls, then resizes the scroll pane and
     * column 0; the checkbox alone uses the smaller font. If it runs before createForm, the first
     * null button throws and the error is only printed.
     */
    public void setSizing() {
        try {
            btnRestore.setFont(fntLabels);
            btnDelete.setFont(fntLabels);
            btnClear.setFont(fntLabels);
            btnRestore.setPreferredSize(dimButton);
            btnDelete.setPreferredSize(dimButton);
            btnClear.setPreferredSize(dimButton);
            chkAll.setFont(fntSmallLabels);
            btnClose.setFont(fntLabels);
            btnClose.setPreferredSize(dimButton);
            jtbRecycleList.setFont(fntLabels);
            jtbRecycleList.getTableHeader().setFont(fntLabels);
            jtbRecycleList.setRowHeight(intRowHeight);
            setTableSize();
            setTableWidths();
        } catch (Exception ex) {
            System.err.println("Error at RecycleBin.setSizing: " + ex);
        }
    }

    /**
     * Called on every resize as well as from setSizing, so the list follows the frame size. A
     * resize before createForm hits a null scroll pane, and the error is only printed.
     */
    private void setTableSize() {
        try {
            // The list takes the frame width less 200 pixels and three gaps, and the height less
            // 80. An 800 by 800 frame at medium sizing (gap 30) gives 800 - 200 - 90 = 510 wide
            // and 720 high. Setting the minimum as well keeps GridBagLayout from falling back to a
            // smaller size.
            int intTableWidth = this.getSize().width - 200 - 3 * intGap;
            int intTableHeight = this.getSize().height - 80;
            scrEntryList.setPreferredSize(new Dimension(intTableWidth, intTableHeight));
            scrEntryList.setMinimumSize(new Dimension(intTableWidth, intTableHeight));
        } catch (Exception ex) {
            System.err.println("Error at RecycleBin.setTableSize: " + ex);
        }
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        Point pnt = me.getPoint();
        int intRowIndex = jtbRecycleList.rowAtPoint(pnt);
        // The clicked row is mapped to its entry id through the second plane of
        // gui.mse.strTableDataIndex, column 0 of that row, parsed as an integer.
        String[][][] strTableDataIndex = gui.mse.strTableDataIndex;
        // a click below the last row gives no row index
        if (intRowIndex >= 0) {
            intRecyleEntryId = Integer.valueOf(strTableDataIndex[1][intRowIndex][0]);
        }
        // Reapply date column width
        setTableWidths();
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnRestore) {
            try {
                restoreEntries();
            } catch (Exception ex) {
                Logger.getLogger(RecycleBin.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (e.getSource() == btnDelete) {
            try {
                deleteEntries();
            } catch (Exception ex) {
                Logger.getLogger(RecycleBin.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (e.getSource() == chkAll) {
            // Unticking Select All narrows the selection back to the row whose id matches the last
            // clicked entry, stopping at the first match. With no match the index stays -1.
            int intEntryIndex = -1;
            String[][][] strTableDataIndex = gui.mse.strTableDataIndex;
            int intLength = strTableDataIndex[1].length;
            if (!chkAll.isSelected()) {
                for (int i = 0; i <= intLength - 1; i++) {
                    if (Integer.valueOf(strTableDataIndex[1][i][0]) == intRecyleEntryId) {
                        intEntryIndex = i;
                        break;
                    }
                }
                lsm.setSelectionInterval(intEntryIndex, intEntryIndex);
            } else {
                // Ticking it selects every row, 0 to length - 1, of the current data plane.
                lsm.setSelectionInterval(0, intLength - 1);
            }
        } else if (e.getSource() == btnClose) {
            setVisible(false);
        } else if (e.getSource() == btnClear) {
            // Clearing lsm goes through valueChanged, which disables the action buttons; the box
            // is unticked so that its state matches.
            lsm.clearSelection();
            chkAll.setSelected(false);
        }
    }

    /**
     * Deletes the whole thread of each selected entry: for every id from gui.mse.getChildEntries
     * it removes the tree node, the image files and the database row, then refreshes the list.
     * Nothing is removed unless the user answers Yes; No, Cancel and closing the dialog all leave
     * the data as it was. The finally block restores the normal pointer on all three components
     * whatever happens.
     */
    private void deleteEntries() {
        try {
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            gui.recBin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            DataAccessClass dac = new DataAccessClass(gui);
            String strSQLSortedList = "SELECT ENTRY_ID_PK, TITLE, CHILD_OF, RECYCLE_BIN "
                    + "FROM TBL_ENTRIES "
                    + "ORDER BY CHILD_OF, ENTRY_ID_PK";
            dac.retrieveData(strSQLSortedList);
            String strDelete = "DELETE FROM TBL_ENTRIES WHERE ENTRY_ID_PK ";
            // The ids are captured as an array up front, before any deletion refreshes the table.
            int[] intSelectedEntries = this.getSelectedEntries();
            // The pointer goes back to normal before the modal dialog, so the user does not see a
            // wait cursor while answering.
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.recBin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            String strMessage = "You are about to delete " + intSelectedEntries.length + " entry (or entries) from the recycle bin. "
                    + "<br/>NB Any sub-entries (child items) of this entry will also be deleted."
                    + "<br/>Do you want to proceed?";
            // The message is wrapped between gui.mse.getHtmlStyle(fntLabels) and
            // getHtmlStyle(null) so that it renders as styled HTML; the <br/> breaks depend on
            // that.
            int intResponse = JOptionPane.showConfirmDialog(this, gui.mse.getHtmlStyle(fntLabels) + strMessage + gui.mse.getHtmlStyle(null), "Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (intResponse == JOptionPane.YES_OPTION) {
                int[] intChildEntries = null;
                int intChildCount = 0;
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gui.recBin.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Select All is unticked before rows start disappearing, so it no longer claims
                // every row is selected.
                gui.recBin.chkAll.setSelected(false);
                for (int i = 0; i <= intSelectedEntries.length - 1; i++) {
                    // Each selected id expands to the list that gui.mse.getChildEntries returns,
                    // and every id in that list is deleted on its own.
                    intChildEntries = gui.mse.getChildEntries(intSelectedEntries[i]);
                    intChildCount = intChildEntries.length;
                    for (int iSub = 0; iSub <= intChildCount - 1; iSub++) {
                        int intEntryId = intChildEntries[iSub];
                        DefaultTreeModel dtm = gui.treEntries.getDefaultTreeModel();
                        // Delete node from tree
                        DefaultMutableTreeNode ndeDeleteThis = gui.treEntries.getNode(intEntryId, gui.treEntries.getTreeRoot());
                        // Nodes whose user object prints as Dummy Node stay in the tree, but their
                        // database row and images are still removed.
                        if (!ndeDeleteThis.getUserObject().toString().equals("Dummy Node")) {
                            dtm.removeNodeFromParent(ndeDeleteThis);
                        }
                        // Delete any images
                        deleteImageFiles(intEntryId, dac);
                        // deleteImageFiles runs first, so its lookup of file paths by entry id
                        // happens while the entry row still exists.
                        dac.runSQL(strDelete + " = " + intEntryId);
                        gui.mse.updateEntryTable();
                        setTableWidths();
                    }
                }
                // The network server is shut down once, after every thread has been deleted.
                dac.shutdownNetworkServer();
                // If the entry open in the editor is among the ids in intChildEntries, as left by
                // the outer loop's final pass, the editor is cleared and its fields and buttons
                // are made editable again. With no selection, intChildCount stays 0 and this check
                // is skipped.
                for (int i = 0; i <= intChildCount - 1; i++) {
                    if (intChildEntries[i] == gui.mse.getEntryId()) {
                        gui.mse.clearEntry();
                        gui.btnRecycle.setText("Recycle");
                        gui.txfTitle.setEditable(true);
                        gui.cmbType.setEnabled(true);
                        gui.txfDate.setEditable(true);
                        gui.txpEntryText.setEditable(true);
                        gui.cmbAddTag.setEnabled(true);
                        gui.btnSave.setVisible(true);
                        gui.btnNew.setVisible(true);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(RecycleBin.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.recBin.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Looks up every file path stored for the entry and deletes each file. File.delete reports
     * failure by returning false, which is ignored, so a missing file does not stop the loop. An
     * exception does stop it and is only printed.
     */
    void deleteImageFiles(int intEntryId, DataAccessClass dac){
        try{
            String[][] strImageRecords = dac.retrieveData("SELECT FILE_PATH FROM TBL_IMAGES WHERE ENTRY_ID_FK = "+intEntryId);
            for (int i = 0; i <= strImageRecords.length-1; i++){
                File fle = new File(strImageRecords[i][0]);
                fle.delete();
            }          
        }catch(Exception ex){
            System.err.println("Error at RecycleBin.deleteImageFiles: " + ex);
        }
    }
    
    /**
     * Restores the whole thread of each selected entry after a Yes answer. The thread's top node
     * moves to index 0 under the node named by its CHILD_OF. Each entry in the thread has
     * RECYCLE_BIN set false in the database, is put back under its parent node and is added to the
     * calendar. The finally block resets the cursors and refreshes the tag cloud even when the
     * user declines or an error occurs.
     */
    public void restoreEntries() {
        System.out.println("Recycle Bin - restoreEntries method");
        gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            String strRestore = "UPDATE TBL_ENTRIES SET RECYCLE_BIN = false WHERE ENTRY_ID_PK ";
            int[] intSelectedEntries = this.getSelectedEntries();
            // Get Font details for the confirm dialog
            String strFontName = gui.fntLabels.getName();
            int intFontSize = gui.fntLabels.getSize();
            // The dialog text is HTML sized and styled from the main GUI's label font, so the
            // <br/> breaks render as line breaks.
            String strMessage = "<html><div style='font-size: " + intFontSize + "; font-family: " + strFontName + ";'>";
            strMessage += "You are about to restore " + intSelectedEntries.length + " entry (or entries) from the recycle bin."
                    + "<br/>NB Any related sub or parent entries in the recycle bin will also be restored."
                    + "<br/>Do you want to proceed?";
            strMessage += "</div></html>";
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            int intResponse = JOptionPane.showConfirmDialog(this, strMessage, "Restore", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (intResponse == JOptionPane.YES_OPTION) {
                // Wait cursors go on this frame, the main GUI and its text pane only after the
                // user confirms.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gui.recBin.chkAll.setSelected(false);
                int iRestoredEntries = 0; // this acts as the index to the array
                // The calendar's restore array is sized before anything changes, by summing the
                // thread sizes of all selected entries through totalEntriesForRestoring.
                gui.treCalendar.intRestoredEntries = new int[totalEntriesForRestoring(intSelectedEntries)];
                for (int i = 0; i <= intSelectedEntries.length - 1; i++) {
                    // get thread parent for selected entry id
                    int intThreadParentId = gui.treEntries.getThreadParentForRestore(intSelectedEntries[i]);
                    if (intThreadParentId == -1) continue;		// no longer in the bin: restored with an earlier thread
                    // remove node from recycle bin folder
                    DefaultMutableTreeNode ndeThreadParent = gui.treEntries.getNode(intThreadParentId, gui.treEntries.getTreeRoot());
                    // Removing and then reinserting the thread's top node moves its whole subtree
                    // in one step.
                    gui.treEntries.getDefaultTreeModel().removeNodeFromParent(ndeThreadParent);
                    // get CHILD_OF of thread parent
                    String[][] strThreadParentChildOf = dac.retrieveData("SELECT CHILD_OF, ENTRY_TYPE_FK FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " + intThreadParentId);
                    int intThreadParentChildOf = Integer.valueOf(strThreadParentChildOf[0][0]);
                    // As in restoreEntries(int): a Hexagram Translation's CHILD_OF is its
                    // translator's id + 100, negated here to its translator's node.
                    if (strThreadParentChildOf[0][1].equals("Hexagram Translation")) {
                        intThreadParentChildOf = 0 - intThreadParentChildOf;
                    }
                    // use CHILD_OF to get node to move to.
                    DefaultMutableTreeNode ndeRestoreLocationParent = gui.treEntries.getNode(intThreadParentChildOf, gui.treEntries.getTreeRoot());
                    // insert node at position 0
                    gui.treEntries.getDefaultTreeModel().insertNodeInto(ndeThreadParent, ndeRestoreLocationParent, 0);
                    // Set  all nodes in the thread as restored
                    gui.treEntries.setRecycleFieldBinForNodes(gui.treEntries.getThreadEntryIds(intSelectedEntries[i]), false);
                    // get all entries from thread parent id
                    int[] intChildEntries = gui.mse.getChildEntries(intThreadParentId);
                    int intChildCount = intChildEntries.length;
                    for (int iSub = 0; iSub <= intChildCount - 1; iSub++) {
                        // set all isRecycleBin to false in database
                        dac.runSQL(strRestore + " = " + intChildEntries[iSub]);
                        // placeUnderParent moves a node only while its parent has id -7; nodes
                        // that the subtree move already placed under their parent stay where they
                        // are.
                        placeUnderParent(intChildEntries[iSub]);
                        // prepare to add entries back to calendar
                        gui.treCalendar.intRestoredEntries[iRestoredEntries] = intChildEntries[iSub];
                        // get title and date details to add
                        String[][] strChildEntry = dac.retrieveData("SELECT TITLE, ENTRY_DATE FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " + intChildEntries[iSub]);
                        String strTitle = strChildEntry[0][0];
                        String strDate = strChildEntry[0][1];
                        // Entries fill the restore array in visit order, with iRestoredEntries
                        // running on across threads: threads of 3 and 2 entries fill slots 0 to 2,
                        // then 3 to 4.
                        gui.treCalendar.addNewEntry(intChildEntries[iSub], strTitle, strDate);
                        gui.mse.updateEntryTable();
                        gui.getBtnSave().setVisible(true);
                        gui.getBtnNew().setVisible(true);
                        gui.mse.intEntryStatus = 3;
                        setTableWidths();
                        iRestoredEntries++;
                    }
                }
            }
            System.out.println("\n Recycle Method triggering tree and calendar updates\n");
        } catch (Exception ex) {
            Logger.getLogger(RecycleBin.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.tcd.populateTagCloud(false);
        }

    }
    
    /**
     * Counts the entries a restore would touch by adding up the length of each selected entry's
     * thread list; two threads of 3 and 2 entries give 5. The return sits in finally, so an
     * exception ends the count early and the partial sum is returned after being printed.
     */
    public int totalEntriesForRestoring(int[] intSelectedEntries){
        int intCount = 0;
        try{
            for (int i = 0; i <= intSelectedEntries.length - 1; i++) {
                int intThreadParentId = gui.treEntries.getThreadParentForRestore(intSelectedEntries[i]);
                int[] intChildEntries = gui.mse.getChildEntries(intThreadParentId);
                int intChildCount = intChildEntries.length;
                intCount = intCount + intChildCount;
            }
        }catch(Exception ex){
            System.err.println(ex);
        } finally{
        return intCount;
        }
    }
    
    /**
     * Restores the thread containing one given entry, as restoreEntries() does for a selection,
     * with its own confirm dialog. For a Hexagram or Line Translation it also restores the chain
     * of parent entries and the translator through restoreParentNodes. It leaves Select All and
     * this frame's cursor untouched.
     */
    public void restoreEntries(int intEntryId) {
        int intParentNodeId = 0;
        try {
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            String strRestore = "UPDATE TBL_ENTRIES SET RECYCLE_BIN = false WHERE ENTRY_ID_PK ";
            int[] intSelectedEntries = new int[]{intEntryId};
            // Get Font details for the confirm dialog
            String strFontName = gui.fntLabels.getName();
            int intFontSize = gui.fntLabels.getSize();
            String strMessage = "<html><div style='font-size: " + intFontSize + "; font-family: " + strFontName + ";'>";
            strMessage += "You are about to restore an entry from the recycle bin."
                    + "<br/>NB Any related sub or parent entries in the recycle bin will also be restored."
                    + "<br/>Do you want to proceed?";
            strMessage += "</div></html>";
            int intResponse = JOptionPane.showConfirmDialog(this, strMessage, "Restore", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (intResponse == JOptionPane.YES_OPTION) {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                int iRestoredEntries = 0; // this acts as the index to the array
                gui.treCalendar.intRestoredEntries = new int[totalEntriesForRestoring(intSelectedEntries)];
                for (int i = 0; i <= intSelectedEntries.length - 1; i++) {
                    // get thread parent for selected entry id
                    int intThreadParentId = gui.treEntries.getThreadParentForRestore(intSelectedEntries[i]);
                    // remove node from recycle bin folder
                    DefaultMutableTreeNode ndeThreadParent = gui.treEntries.getNode(intThreadParentId, gui.treEntries.getTreeRoot());
                    gui.treEntries.getDefaultTreeModel().removeNodeFromParent(ndeThreadParent);
                    // get CHILD_OF of thread parent
                    String[][] strThreadParentChildOf = dac.retrieveData("SELECT CHILD_OF, ENTRY_TYPE_FK FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " + intThreadParentId);
                    int intThreadParentChildOf = Integer.valueOf(strThreadParentChildOf[0][0]);
                    if (strThreadParentChildOf[0][1].equals("Hexagram Translation")) {
                        intThreadParentChildOf = 0 - intThreadParentChildOf;
                    } 
                    // use CHILD_OF to get node to move to.
                    DefaultMutableTreeNode ndeRestoreLocationParent = gui.treEntries.getNode(intThreadParentChildOf, gui.treEntries.getTreeRoot());
                    // insert node at position 0
                    gui.treEntries.getDefaultTreeModel().insertNodeInto(ndeThreadParent, ndeRestoreLocationParent, 0);
                    // Set  all nodes in the thread as restored
                    gui.treEntries.setRecycleFieldBinForNodes(gui.treEntries.getThreadEntryIds(intSelectedEntries[i]), false);
                    // get all entries from thread parent id
                    int[] intChildEntries = gui.mse.getChildEntries(intThreadParentId);
                    int intChildCount = intChildEntries.length;
                    // Yijing issue - restore all the parent nodes
                    if (isYijingTranslation(intEntryId, dac)) {
                        // restore it and all its parent nodes.
                        intParentNodeId = restoreParentNodes(intEntryId, dac);
                        // append the topmost restored parent to the child entries
                        int intLength = intChildEntries.length;
                        // setIntRestoredEntries receives a copy of the child ids that is one slot
                        // longer, with the topmost restored parent id in the last slot; children
                        // 11, 12 and 13 with parent 4 give {11, 12, 13, 4}.
                        int[] intNewArray = new int[intLength + 1];
                        for (int c = 0; c <= intLength - 1; c++) {
                            intNewArray[c] = intChildEntries[c];
                        }
                        intNewArray[intLength] = intParentNodeId;
                        gui.treCalendar.setIntRestoredEntries(intNewArray);
                    }
                    for (int iSub = 0; iSub <= intChildCount - 1; iSub++) {
                        // set all isRecycleBin to false in database
                        dac.runSQL(strRestore + " = " + intChildEntries[iSub]);
                        placeUnderParent(intChildEntries[iSub]);
                        // prepare to add entries back to calendar
                        gui.treCalendar.intRestoredEntries[iRestoredEntries] = intChildEntries[iSub];
                        // get title and date details to add
                        String[][] strChildEntry = dac.retrieveData("SELECT TITLE, ENTRY_DATE FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " + intChildEntries[iSub]);
                        String strTitle = strChildEntry[0][0];
                        String strDate = strChildEntry[0][1];
                        gui.treCalendar.addNewEntry(intChildEntries[iSub], strTitle, strDate);
                        gui.mse.updateEntryTable();
                        gui.getBtnSave().setVisible(true);
                        gui.getBtnNew().setVisible(true);
                        gui.mse.intEntryStatus = 3;
                        iRestoredEntries++;
                    }
                }
            }
            System.out.println("\n Recycle Method triggering tree and calendar updates\n");
        } catch (Exception ex) {
            Logger.getLogger(RecycleBin.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.txpEntryText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.tcd.populateTagCloud(false);
        }

    }

    /**
     * A sub-entry that was recycled on its own, before its thread, goes from the recycle bin
     * folder back under its parent's node.
     */
    private void placeUnderParent(int intEntryId) {
        DefaultMutableTreeNode ndeEntry = gui.treEntries.getNode(intEntryId, gui.treEntries.getTreeRoot());
        // Returns at once unless the node's current parent has id -7. Otherwise the node is
        // detached and inserted at index 0 under the node whose id is the entry's getChildOf
        // value.
        if (gui.treEntries.getNodeInfo((DefaultMutableTreeNode) ndeEntry.getParent()).getId() != -7) return;
        gui.treEntries.getDefaultTreeModel().removeNodeFromParent(ndeEntry);
        gui.treEntries.getDefaultTreeModel().insertNodeInto(ndeEntry,
                gui.treEntries.getNode(gui.treEntries.getNodeInfo(ndeEntry).getChildOf(), gui.treEntries.getTreeRoot()), 0);
    }

    /**
     * Reads the entry's type and answers true for Hexagram Translation or Line Translation. A
     * missing row or a failed query is printed and reported as false, and the return in finally
     * always supplies the flag.
     */
    private boolean isYijingTranslation(int intEntryId, DataAccessClass dac) {
        boolean blnYijingTranslation = false;
        try {
            String[][] strType = dac.retrieveData("SELECT ENTRY_TYPE_FK FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " + intEntryId);
            if (strType[0][0].equals("Hexagram Translation") || strType[0][0].equals("Line Translation")) {
                blnYijingTranslation = true;
            }
        } catch (Exception ex) {
            System.err.println("Error at RecycleBin.isYijingTranslation: " + ex);
        } finally {
            return blnYijingTranslation;
        }
    }

    /**
     * Walks upward from the entry through CHILD_OF, setting RECYCLE_BIN false on each entry still
     * marked true, until the parent id falls below -100; it then clears the translator's flag.
     * Example: a Line Translation with CHILD_OF 42, where entry 42 is a Hexagram Translation with
     * CHILD_OF 105, gives parent ids 42 then -105. The loop stops, the translator id is |-105 +
     * 100| = 5, and 42, the last entry visited, is returned.
     */
    public int restoreParentNodes(int intEntryId, DataAccessClass dac) {
        int intReturnEntryId = 0;
        try {
            Boolean blnRecycleBin = false;
            int intParentId = 0;
            String[][] strEntry = null;
            // walk up the parents, restoring each, until CHILD_OF drops below -100
            do {
                strEntry = dac.retrieveData("SELECT TITLE, CHILD_OF, RECYCLE_BIN, ENTRY_TYPE_FK FROM TBL_ENTRIES WHERE ENTRY_ID_PK = " + intEntryId);
                intParentId = Integer.valueOf(strEntry[0][1]);
                // a Hexagram Translation's CHILD_OF is its translator's id + 100: negated, it is
                // the translator's node id, below -100
                if (strEntry[0][3].equals("Hexagram Translation")) {
                    intParentId = 0 - intParentId;
                }
                // Boolean.valueOf(String) is true only for "true" in any letter case, so any other
                // stored value counts as false and skips the update.
                blnRecycleBin = Boolean.valueOf(strEntry[0][2]);
                if (blnRecycleBin) {
                    dac.runSQL("UPDATE TBL_ENTRIES SET RECYCLE_BIN = FALSE WHERE ENTRY_ID_PK = " + intEntryId);
                }
                intReturnEntryId = intEntryId;
                // continue with the parent as the new entry id
                intEntryId = intParentId;
            } while (intParentId >= -100);
            // update translator.
            int intTranslatorId = Math.abs(intParentId + 100);
            dac.runSQL("UPDATE TBL_TRANSLATORS SET RECYCLE_BIN = FALSE WHERE TRANSLATOR_ID_PK = " + intTranslatorId);
        } catch (Exception ex) {
            System.err.println("Error at RecycleBin.restoreParentNodes: " + ex);
        } finally {
            // On error the last id reached before the failure is returned, and the translator
            // update may not have run.
            return intReturnEntryId;
        }
    }

    /**
     * Compares the lead index, the row most recently added to the selection, with the highest
     * selected row. Lead 2 with max 5 gives true. A selection ending at its lead, such as rows 2
     * to 5 selected downward, gives false.
     */
    private boolean isMultipleSelection() {
        boolean blnMultipleSelection = false;
        int intFirst = lsm.getLeadSelectionIndex();
        int intLast = lsm.getMaxSelectionIndex();
        if (intLast - intFirst > 0) {
            blnMultipleSelection = true;
        }
        return blnMultipleSelection;
    }

    /**
     * Scans from the lowest to the highest selected row twice: first it counts the selected rows
     * to size the array, then it maps each one to its entry id through
     * strTableDataIndex[1][row][0]. Rows 1, 3 and 4 give an array of length 3. An empty selection
     * gives -1 for both bounds, and index -1 is never selected, so the result is an empty array.
     */
    private int[] getSelectedEntries() {
        int intFirst = lsm.getMinSelectionIndex();
        int intLast = lsm.getMaxSelectionIndex();
        // get number of selections.
        int intLength = 0;
        for (int i = intFirst; i <= intLast; i++) {
            if (lsm.isSelectedIndex(i)) {
                intLength++;
            }
        }
        int[] intSelectedEntries = new int[intLength];
        int intCount = 0;
        for (int i = intFirst; i <= intLast; i++) {
            if (lsm.isSelectedIndex(i)) {
                String[][][] strTableDataIndex = gui.mse.strTableDataIndex;
                intSelectedEntries[intCount] = Integer.valueOf(strTableDataIndex[1][i][0]);
                intCount++;
            }
        }
        return intSelectedEntries;
    }

    /**
     * Lets callers check whether createForm has run to its end.
     */
    public boolean isRecBinFormCreated() {
        return blnFormCreated;
    }

    @Override
    public void componentResized(ComponentEvent ce) {
        setTableSize();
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

    // implement WindowListener methods
    @Override
    public void windowOpened(WindowEvent we) {
    }

    @Override
    public void windowClosing(WindowEvent we) {
    }

    @Override
    public void windowClosed(WindowEvent we) {

    }

    @Override
    public void windowIconified(WindowEvent we) {
    }

    @Override
    public void windowDeiconified(WindowEvent we) {
    }

    /**
     * Each time the window gains focus the sizing is recomputed, so a label size changed in the
     * main GUI in the meantime is picked up. The buttons are then set to match the selection.
     * Before createForm, lsm is null and the error is only printed.
     */
    @Override
    public void windowActivated(WindowEvent we) {
        try {
            initializeSizing();
            setSizing();
            if (lsm.isSelectionEmpty()) {
                setButtonEnableds(true);
            } else {
                setButtonEnableds(false);
            }
        } catch (Exception ex) {
            System.err.println("Error at RecycleBin.windowActivated: " + ex);
        }
    }

    @Override
    public void windowDeactivated(WindowEvent we) {
    }

    /**
     * Only events from this table's selection model are acted on: any selection switches Restore,
     * Delete and Clear on, and an empty one switches them off.
     */
    @Override
    public void valueChanged(ListSelectionEvent lse) {
        try {
            if (lse.getSource() == lsm) {
                if (lsm.isSelectionEmpty()) {
                    setButtonEnableds(true);
                } else {
                    // enable buttons.
                    setButtonEnableds(false);
                }
            }
        } catch (Exception ex) {
            System.err.println("Error at RecycleBin.valueChanged: " + ex);
        }
    }

    /**
     * The flag means nothing is selected: true disables the three action buttons and false enables
     * them. Close and Select All are never changed here.
     */
    private void setButtonEnableds(boolean blnNothingSelected) {
        try {
            if (blnNothingSelected == true) {
                btnRestore.setEnabled(false);
                btnDelete.setEnabled(false);
                btnClear.setEnabled(false);
            } else {
                btnRestore.setEnabled(true);
                btnDelete.setEnabled(true);
                btnClear.setEnabled(true);
            }
        } catch (Exception ex) {
            System.err.println("Error at RecycleBin.setButtonEnableds: " + ex);
        }
    }
}
