/*
 * Opens a window about one tag: the left side lists the entries that carry the tag and are not in
 * the recycle bin, and the right side lists the other tags found in those entries, with how often
 * each occurs. Both lists are loaded by building SQL text and running it through DataAccessClass,
 * keeping the raw rows in strEntriesTableIndex and strRelatedTagsTableIndex and wrapping them in
 * table models. A combo box limits both lists to all, dated or looseleaf entries and reloads them
 * whenever it changes. Pressing an entry row saves the entry open on the main screen and loads the
 * pressed one there, while pressing a related tag makes it the current tag and reloads both lists.
 * Font, row and column sizes follow the main screen's label size setting and are recomputed
 * whenever the split divider moves.
 */
package MainScreen;

import TelvoRia.DataAccessClass;

import global.DivertToLicencePurchase;
import global.MyLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class TagInfo extends JFrame implements ActionListener, MouseListener, WindowListener, PropertyChangeListener
{
    MainScreenGui gui;
    
    /**
     * Tag whose information is shown; both queries read it, and it is replaced when a related tag
     * is pressed.
     */
    String strTagName;
    
    JTextField txfTagName;
    Font fntTagName;
    Font fntText;
    
    int intLHComponentWidth;
    int intRHComponentWidth;
    int intTagNameHeight;
    int intTableRowHeight;
    int intDateColumnWidth;
    int intTagsAppearingColumnWidth;
            
    JTable jtbEntries;
    JTable jtbRelatedTags;
    
    JScrollPane scrEntries;
    JScrollPane scrRelatedTags;
    
    JComboBox cmbSelectType;
    
    JSplitPane spl;
    JPanel panLeft;
    JPanel panRight;
    
    JScrollPane scrLeft;
    JScrollPane scrRight;
        
    /**
     * Raw rows from the entries query, one per table row and in the same order, so a table row
     * index can look up the entry id held in column 0.
     */
    String[][] strEntriesTableIndex;    
    /**
     * Rows of tag name and count that back the related-tags table, with the current tag's own row
     * removed.
     */
    String[][] strRelatedTagsTableIndex;
        
    /**
     * Set only at the end of the constructor; until then, divider events do not trigger resizing,
     * because the tables and their columns are not yet filled.
     */
    boolean blnFormComplete = false;
    
    
    public TagInfo(String strTagNameIn, MainScreenGui guiIn) throws Exception
    {
        super("Tag Information");
        gui = guiIn;
        strTagName = strTagNameIn;
        
        // Must run before the components are built, because the tag-name field takes fntTagName
        // straight away.
        initializeSizing();
        
        // On Mac the window starts 100 pixels wider, and setColWidths adds matching width to the
        // fixed columns there.
        if (System.getProperty("os.name").toLowerCase().startsWith("mac")) 
        {
            this.setSize(900, 500);
        }
        else
        {
            this.setSize(800, 500);
        }
        this.setMinimumSize(new Dimension(600, 300));
        
        ImageIcon icon = new ImageIcon("support_files/zhong.png");
    	this.setIconImage(icon.getImage());
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        MyLookAndFeel.setLookAndFeel();
        addWindowListener(this);
               
        this.setLocationRelativeTo(gui);       
        
        panLeft = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        panLeft.setLayout(gb);
        txfTagName = new JTextField(strTagName);
        txfTagName.setFont(fntTagName);
        txfTagName.setEditable(false);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        panLeft.add(txfTagName, gc);
        
        jtbEntries = new JTable();
        jtbEntries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	jtbEntries.addMouseListener(this); 
        jtbEntries.setFillsViewportHeight(true);        
        scrEntries = new JScrollPane(jtbEntries, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        gc.gridx = 0;
        gc.gridy = 1;
        panLeft.add(scrEntries, gc);
        
        // Item order matters: populateEntryList and populateRelatedTagsList branch on the selected
        // index 0, 1 or 2.
        cmbSelectType = new JComboBox<>();
        gc.gridx = 0;
        gc.gridy = 2;
        cmbSelectType.addItem("All Entries");
        cmbSelectType.addItem("Dated Journal Entries");
        cmbSelectType.addItem("Looseleaf Entries");
        cmbSelectType.addActionListener(this);
        panLeft.add(cmbSelectType, gc);
        
        scrLeft = new JScrollPane(panLeft, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                 
        
        
        panRight = new JPanel();
        scrRight = new JScrollPane(panRight, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        jtbRelatedTags = new JTable();
        scrRight.add(jtbRelatedTags);
        jtbRelatedTags = new JTable();
        jtbRelatedTags.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	jtbRelatedTags.addMouseListener(this); 
        jtbRelatedTags.setFillsViewportHeight(true);        
        scrRelatedTags = new JScrollPane(jtbRelatedTags, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
        panRight.add(scrRelatedTags);

             
        // The left half holds the tag name, the entry table and the combo box; the right half
        // holds the related-tags table. The divider starts at 400 pixels.
        spl = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrLeft, scrRight);        
        spl.addPropertyChangeListener(this);
        spl.setOneTouchExpandable(true);
        spl.setDividerLocation(400);
        add(spl);
        
        // The lists are filled only after the window is shown, and setSizing runs last because
        // setColWidths reads columns 0 and 1 of both tables, which exist only once their models
        // are set.
        setVisible(true);
        populateEntryList();
        populateRelatedTagsList();
        
        blnFormComplete = true;
        setSizing();
    }
    
    /**
     * Picks the tag-name field height and the table row height from the main screen's label size
     * descriptor, matched without regard to case; an unrecognised value gets the same 32 and 18 as
     * "medium". Any exception is printed and leaves the fields at their earlier values, which are
     * 0 on the first call.
     */
    public void initializeSizing()
    {
        try
        {
            fntTagName = gui.getGuiSizing().getEntryTitleFont();
            fntText = gui.getGuiSizing().getGuiLabelsFont();
            switch (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase())
            {
                case "x-small": 
                {
                    intTagNameHeight = 28; 
                    intTableRowHeight = 14;
                    break;
                }
                case "small": 
                {
                    intTagNameHeight = 30; 
                    intTableRowHeight = 16;
                    break;
                }
                case "medium":
                {
                    intTagNameHeight = 32; 
                    intTableRowHeight = 18;
                    break;
                }	
                case "large":
                {
                    intTagNameHeight = 34; 
                    intTableRowHeight = 20;
                    break;
                }	
                case "x-large": 
                {
                    intTagNameHeight = 36;
                    intTableRowHeight = 22;
                    break;
                }	
                default: 
                {
                    intTagNameHeight = 32; 
                    intTableRowHeight = 18;
                    break;
                }
            }		    
        }
        catch (Exception ex)
        {
            System.err.println("Error at TagInfo.initializeSizing: " + ex);
        }
    }
    
    /**
     * Derives component widths from the current divider position and window width, then reapplies
     * fonts, row heights and column widths. Example: a divider at 400 in an 800-wide window gives
     * 400 - 20 = 380 for the left components and 800 - 400 - 50 = 350 for the right table.
     */
    public void setSizing()
    {
        try
        {
            intLHComponentWidth = spl.getDividerLocation() - 20; 
            intRHComponentWidth = getWidth() - spl.getDividerLocation() - 50;
            setTableSizing();
            
            txfTagName.setFont(fntTagName);
            txfTagName.setPreferredSize(new Dimension(intLHComponentWidth, intTagNameHeight));
            
            jtbEntries.getTableHeader().setFont(fntText);
            jtbEntries.setFont(fntText);
            jtbEntries.setRowHeight(intTableRowHeight + 1);   
            
            jtbRelatedTags.getTableHeader().setFont(fntText);
            jtbRelatedTags.setFont(fntText);
            jtbRelatedTags.setRowHeight(intTableRowHeight + 1);
                        
            cmbSelectType.setFont(fntText);
            setColWidths();
        }
        catch (Exception ex)
        {
            System.err.println("Error at TagInfo.setSizing: " + ex);
        }
    }
    
    /**
     * The entry table is made 120 pixels shorter than the window because it shares its column with
     * the tag-name field and the combo box; the related-tags table is 60 shorter. For a 500-high
     * window that gives 380 and 440.
     */
    public void setTableSizing()
    {
        try
        {
            scrEntries.setPreferredSize(new Dimension(intLHComponentWidth, this.getSize().height - 120));
            scrRelatedTags.setPreferredSize(new Dimension(intRHComponentWidth, this.getSize().height - 60));            
        }
        catch (Exception ex)
        {
            System.err.println("Error at TagInfo.setTableSizing: " + ex);
        }
    }
    
    //Doubles single quotes so the value can be embedded in an SQL string literal
    private String escapeSql(String strValue)
    {
        // A null value stays null, and string concatenation then writes the text null into the
        // query.
        return strValue == null ? null : strValue.replace("'", "''");
    }
    
    /**
     * Queries the entries linked to strTagName through JNK_ENTRY_TAGS that are not in the recycle
     * bin, narrowed by the combo box and ordered newest date first, then replaces the entry
     * table's model. Errors are printed, and the table keeps its previous model if the failure
     * comes before setModel.
     */
    public void populateEntryList() throws Exception
    {
        try
        {
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            
            // Also refreshes the name field, which matters after a related tag has replaced
            // strTagName.
            txfTagName.setText(strTagName);
            String strSQL =
                "SELECT TBL_ENTRIES.ENTRY_ID_PK, TBL_ENTRIES.TITLE, TBL_ENTRIES.ENTRY_DATE " + 
                "FROM TBL_ENTRIES " + 
                "INNER JOIN JNK_ENTRY_TAGS " +
                "     ON TBL_ENTRIES.ENTRY_ID_PK = " + 
                "     JNK_ENTRY_TAGS.ENTRY_ID_FK " + 
                "WHERE JNK_ENTRY_TAGS.TAG_NAME_FK = '" + escapeSql(strTagName) + "' " + 
                "AND TBL_ENTRIES.RECYCLE_BIN = false";      
                        
            // Index 0 adds no type filter; index 1 keeps the four dated entry types; index 2 keeps
            // looseleaf entries only.
            if (cmbSelectType.getSelectedIndex() != 0)
            {
                if (cmbSelectType.getSelectedIndex() == 1 )
                {
                    strSQL = strSQL + " AND ((ENTRY_TYPE_FK = 'Dream') OR (ENTRY_TYPE_FK = 'General Journal Entry') OR (ENTRY_TYPE_FK = 'Synchronicity') OR (ENTRY_TYPE_FK = 'Yijing Reading'))";
                }
                else if (cmbSelectType.getSelectedIndex() == 2)
                {
                    strSQL = strSQL + " AND ENTRY_TYPE_FK = 'Looseleaf Entry'";
                }                
            }  
            strSQL = strSQL + " ORDER BY TBL_ENTRIES.ENTRY_DATE DESC";
            
            strEntriesTableIndex = dac.retrieveData(strSQL);
            dac.shutdownNetworkServer();  
                   
            String[] strColumnNames = {"Date", "Entries in which tag appears:"};
    	
            // The model gets the converted rows of date then title; the entry id stays only in
            // strEntriesTableIndex.
            DefaultTableModel dtmEntryList = new DefaultTableModel(convertFromEntriesTableIndex(), strColumnNames);	
            jtbEntries.setModel(dtmEntryList);
        }
        catch (Exception ex)
        {
            System.err.println("Error at TagInfo.populateEntryList: " + ex + " - Note to self: dont worry about null pointer exceptions which occur when a new entry is added.");
        }
    }

    /**
     * Counts, across every entry that carries strTagName and is not in the recycle bin, how often
     * each tag attached to those entries occurs, and lists the tags highest count first. The
     * subquery finds the ids of entries that carry the tag; the outer query groups every tag row
     * of those entries by tag name. Because each such entry also carries the current tag, that
     * tag's own row is removed by amendRelatedTagsList before the model is built.
     */
    public void populateRelatedTagsList() throws Exception
    {
        try
        {
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            
            //First create the search query for the tags that appear in the 
            //entries in which strTagName appears
            String strSQL =
                "SELECT TAG_NAME_FK, COUNT(TAG_NAME_FK) " +
                "FROM JNK_ENTRY_TAGS " +                    //TBL MAIN
                "INNER JOIN TBL_ENTRIES " +              
                "     ON JNK_ENTRY_TAGS.ENTRY_ID_FK = " +       
                "     TBL_ENTRIES.ENTRY_ID_PK " +              
                "WHERE ENTRY_ID_FK IN " +             
                "     (SELECT ENTRY_ID_FK " +        //Sub query to return entry ID's in which tag appears    
                "      FROM JNK_ENTRY_TAGS " +       //Sub query main table
                "      WHERE TAG_NAME_FK = '" + escapeSql(strTagName) + "') " +   
                "AND TBL_ENTRIES.RECYCLE_BIN = 'false' ";  //so that it doesn't count anything from recycle bin
             
                // The type filter is inserted before GROUP BY because SQL requires WHERE
                // conditions to come before grouping; index 2, for example, yields ... AND
                // ENTRY_TYPE_FK = 'Looseleaf Entry' GROUP BY TAG_NAME_FK ORDER BY
                // COUNT(TAG_NAME_FK) DESC.
                String strGroupSQL = "GROUP BY TAG_NAME_FK ";
                String strOrderBySQL = "ORDER BY COUNT(TAG_NAME_FK) DESC";
                String strDatedEntriesSQLClause = " AND ((ENTRY_TYPE_FK = 'Dream') OR (ENTRY_TYPE_FK = 'General Journal Entry') OR (ENTRY_TYPE_FK = 'Synchronicity') OR (ENTRY_TYPE_FK = 'Yijing Reading'))";
                String strLooseleafSQLClause = " AND ENTRY_TYPE_FK = 'Looseleaf Entry'";
                
                if (cmbSelectType.getSelectedIndex() == 0)
                {
                    strSQL = strSQL + strGroupSQL + strOrderBySQL;
                }
                else if (cmbSelectType.getSelectedIndex() == 1)
                {
                    strSQL = strSQL + strDatedEntriesSQLClause + strGroupSQL + strOrderBySQL;
                }
                else if (cmbSelectType.getSelectedIndex() == 2)
                {
                    strSQL = strSQL + strLooseleafSQLClause + strGroupSQL + strOrderBySQL;
                }
                
            // Each row holds a tag name and its count; for example, three entries tagged A, two of
            // which also carry B, give rows A 3 and B 2.
            strRelatedTagsTableIndex = dac.retrieveData(strSQL);
            
            // Skipped on an empty result, where the one-row-shorter array built in
            // amendRelatedTagsList would have a negative size and throw.
            if (strRelatedTagsTableIndex.length != 0)
            {
                amendRelatedTagsList();
            }                     
            dac.shutdownNetworkServer();                   
            
            // The header names the current tag, so it changes as related tags are followed.
            String[] strColumnNames = {"Tags appearing with '" + strTagName + "'", "Appears"};

            DefaultTableModel dtmRelatedTagsList = new DefaultTableModel(strRelatedTagsTableIndex, strColumnNames);	
            jtbRelatedTags.setModel(dtmRelatedTagsList);
        }
        catch (Exception ex)
        {
            System.err.println("Error at TagInfo.populateRelatedTagsList: " + ex);
        }
    }
    
    /**
     * Fixes the date and count columns at widths chosen from the label size descriptor, adding 30
     * pixels to each on Mac, and gives the title and tag-name columns what remains of their
     * table's current width. Example: "medium" on a system other than Mac gives 90 and 45, so with
     * a 380-wide entry table the title column is asked for 290.
     */
    private void setColWidths()
    {
        try
        {
            TableColumn colEntryDate = null;
            TableColumn colEntryTitle = null;
            // This throws when a table has fewer than two model columns; the catch below prints
            // the error, so the constructor calls this only after both tables are filled.
            colEntryDate = jtbEntries.getColumnModel().getColumn(0);					
            colEntryTitle = jtbEntries.getColumnModel().getColumn(1);					
            TableColumn colRelatedTags = null;
            TableColumn colOccurances = null;		
            colRelatedTags = jtbRelatedTags.getColumnModel().getColumn(0);					
            colOccurances = jtbRelatedTags.getColumnModel().getColumn(1);		


            switch (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase())
            {
                case "x-small": 
                {
                    intDateColumnWidth = 70;  
                    intTagsAppearingColumnWidth = 35;
                    break;
                }
                case "small": 
                {
                    intDateColumnWidth = 80;  
                    intTagsAppearingColumnWidth = 40;
                    break;
                }
                case "medium": 
                {
                    intDateColumnWidth = 90;  
                    intTagsAppearingColumnWidth = 45;
                    break;
                }	
                case "large": 
                {
                    intDateColumnWidth = 110;  
                    intTagsAppearingColumnWidth = 55;
                    break;
                }	
                case "x-large": 
                {
                    intDateColumnWidth = 120;
                    intTagsAppearingColumnWidth = 90;
                    break;
                }	
                default: 
                {
                    intDateColumnWidth = 90;
                    intTagsAppearingColumnWidth = 60;
                    break;
                }		    
            }


            if (System.getProperty("os.name").toLowerCase().startsWith("mac")) 
            {
                intDateColumnWidth = intDateColumnWidth + 30;
                intTagsAppearingColumnWidth = intTagsAppearingColumnWidth + 30;
            }

            colEntryDate.setPreferredWidth(intDateColumnWidth);
            colEntryTitle.setPreferredWidth(jtbEntries.getWidth() - intDateColumnWidth);			
            colOccurances.setPreferredWidth(intTagsAppearingColumnWidth);
            colRelatedTags.setPreferredWidth(jtbRelatedTags.getWidth() - intTagsAppearingColumnWidth);
        }
        catch (Exception ex)
        {
            System.err.println("Error at TabInfo.setColWidths: " + ex);
        }
    }
    
    //Method to switch retrieved data from table index format 
    //to presentation format
    
    public String[][] convertFromEntriesTableIndex()
    {   
        // The query selects id, title and date in that order, so columns 2 and 1 are copied to
        // give display rows of date then title; for example, {"17", "Title", "Date"} becomes
        // {"Date", "Title"}. Row order and count stay the same, which keeps the table rows aligned
        // with strEntriesTableIndex.
        int intLength = strEntriesTableIndex.length;
        String[][] strEntries = new String[intLength][2];
        for (int i = 0; i <= intLength - 1; i++)
        {
            strEntries[i][0] = strEntriesTableIndex[i][2];            
            strEntries[i][1] = strEntriesTableIndex[i][1];
        }
        return strEntries;
    }
    
    //Method to return the index in the TagInfo list
    //that corresponds to the entryId of the entry    
    //record passed through to this method
    
    public int getListIndexFromId(int intEntryId)
    {
        // Returns 0 when no row has the id, so a missing entry selects the first row.
        int intListIndex = 0;
        
        int intLength = strEntriesTableIndex.length;
        for (int i = 0; i <= intLength - 1; i++)
        {
            // Ids are compared as text against column 0 of the stored rows.
            if (strEntriesTableIndex[i][0].equals(String.valueOf(intEntryId)))
            {
                intListIndex = i;
                break;
            }
        }
        return intListIndex;
    }
    
    //If the TagName appears in the list of related tags (which it usually does), remove it

    private void amendRelatedTagsList()
    {                                
        // Expects exactly one row to equal strTagName, since the result has one row fewer; for
        // example, A 5, B 3, C 2 with current tag A becomes B 3, C 2. The match uses
        // case-sensitive String.equals.
        String[][] strNewRelatedTagsList = new String[strRelatedTagsTableIndex.length - 1][2];
        int intNewListCount = 0;
        for (int i = 0; i <= strRelatedTagsTableIndex.length - 1; i++)
        {
            if (!strRelatedTagsTableIndex[i][0].equals(strTagName))
            {
                strNewRelatedTagsList[intNewListCount][0] = strRelatedTagsTableIndex[i][0];
                strNewRelatedTagsList[intNewListCount][1] = strRelatedTagsTableIndex[i][1];
                intNewListCount++;
            }
        }
        strRelatedTagsTableIndex = strNewRelatedTagsList;
    }
    
    /**
     * Registered only on the combo box; it reloads both lists for the chosen entry type, and
     * finally resets the cursor even if loading fails.
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            populateEntryList();
            populateRelatedTagsList();
        }
        catch (Exception ex)
        {
            System.out.println("Error at TagInfo.actionPerformed: " + ex);
        }
        finally
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) 
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Presses on the entry table are ignored entirely while gui.mse.intSaveStatus is 4.
        if (e.getSource() == jtbEntries)
        {
            if (gui.mse.intSaveStatus != 4)
            {
                try
                {
                    gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  

                    Point pntMainEntryRow = e.getPoint();
                    // rowAtPoint returns -1 for a press below the last row, and the check skips
                    // that case. No row sorter is installed, so the view row equals the row of
                    // strEntriesTableIndex that supplies the entry id.
                    int intRowIndex = jtbEntries.rowAtPoint(pntMainEntryRow);
                    if (intRowIndex >= 0)
                    {
                        int intEntryId = Integer.valueOf(strEntriesTableIndex[intRowIndex][0]);
                        try
                        {
                            // The current entry is saved first. The clicked entry is loaded
                            // unless the save failed its checks (intEntryStatus still 2); then the
                            // current entry stays open.
                            gui.mse.saveEntry();
                            if (gui.mse.intEntryStatus != 2)
                            {
                                gui.mse.getEntryRecord(intEntryId);
                                // Reselects the loaded entry's row by its id, keeping the
                                // highlight in step with the entry shown on the main screen.
                                int intListIndex = getListIndexFromId(intEntryId);
                                jtbEntries.getSelectionModel().setSelectionInterval(intListIndex, intListIndex);
                            }
                        }
                        catch (Exception ex)
                        {
                            System.out.println(" !!!!! Error getting Entry Record !!!!! ");
                        }
                    }
                }

                catch (Exception e1) 
                {
                    return;
                }
                finally
                {
                    // The finally block restores the cursors on both windows even when the catch
                    // above returns.
                    gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
        
        // A pressed related tag becomes the current tag, read from column 0 of the selected row,
        // so the name field and both lists reload for it.
        if (e.getSource() == jtbRelatedTags)
        {
            try
            {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  

                Point pntMainEntryRow = e.getPoint();
                int intRowIndex = jtbRelatedTags.rowAtPoint(pntMainEntryRow);
                if (intRowIndex >= 0)
                {
                    try
                    {            
                        int intRow = jtbRelatedTags.getSelectedRow();           
                        strTagName = String.valueOf(jtbRelatedTags.getValueAt(intRow, 0));
                        populateEntryList();
                        populateRelatedTagsList();
                    }
                    catch (Exception ex)
                    {
                            System.out.println(" !!!!! Error getting Entry Record !!!!! ");
                    }
                }
            }

            catch (Exception e1) 
            {
                return;
            }
            finally
            {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) 
    {
    }

    @Override
    public void mouseEntered(MouseEvent e) 
    {
    }

    @Override
    public void mouseExited(MouseEvent e) 
    {
    }

    /**
     * When the window first opens and the licence check fails, it hides this form, opens
     * DivertToLicencePurchase with the main screen's licence manager, and calls the main screen's
     * killTagInfoForm.
     */
    @Override
    public void windowOpened(WindowEvent e) 
    {
        if (!gui.getLicenceManager().isValid()) 
        {
            setVisible(false);
            DivertToLicencePurchase dtp = new DivertToLicencePurchase(gui.getLicenceManager(), 0);
            gui.killTagInfoForm();
        }
    }

    @Override
    public void windowClosing(WindowEvent e) 
    {
        gui.requestFocus();
    }

    /**
     * Clears the main screen's gui.ti reference once this window is disposed, then returns focus
     * to the main screen.
     */
    @Override
    public void windowClosed(WindowEvent e)
    {
        gui.ti = null;
        gui.requestFocus();        
    }

    @Override
    public void windowIconified(WindowEvent e) 
    {
    }

    @Override
    public void windowDeiconified(WindowEvent e) 
    {
    }

    @Override
    public void windowActivated(WindowEvent e) 
    {
    }

    @Override
    public void windowDeactivated(WindowEvent e) 
    {
    }

    /**
     * Reacts only to lastDividerLocation changes of the split pane, and only after construction,
     * so dragging the divider resizes the components and columns to fit the new split.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
        final JSplitPane sourceSplitPane = (JSplitPane) pce.getSource();
        final String propertyName = pce.getPropertyName();        
        if (propertyName.equals(JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY)) 
        {
            if (blnFormComplete)
            {
                setSizing();
            }
        }
    }
}
