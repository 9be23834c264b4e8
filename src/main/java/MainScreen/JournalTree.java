/*
 * Builds and maintains a Swing JTree that mirrors the journal database. Under a root with id -10
 * sit fixed base nodes with ids -9 to -5, entry nodes keyed by their positive entry ids, and
 * translator nodes keyed as -100 minus the translator id; each node carries a NodeInfo holding its
 * id, title, recorded parent id and recycle flag. getEntryTreeNodes fills the model from SQL
 * queries at construction, and again when updateJournalTreeForICRJImport installs a new model; the
 * other public methods move, insert or re-flag nodes in place to follow changes made elsewhere.
 * Nearly every lookup goes through getNode, a depth-first search by id. Selections and
 * right-clicks call into gui.mse, saving the current entry before loading the chosen one, and
 * popup commands route to gui.mse, gui.recBin and the translator dialog. Translator commands
 * depend on the id stored by the last right-click on a translator node.
 */
package MainScreen;

import TelvoRia.DataAccessClass;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own listener for tree selection, mouse presses, popup menu actions and model
 * changes; the four model-change callbacks are empty.
 */
public class JournalTree extends JPanel implements TreeSelectionListener, MouseListener, ActionListener, TreeModelListener 
    {
    /**
     * Shared with other classes through this public field and getTree; built over dtm in the
     * constructor and given a different model only by updateJournalTreeForICRJImport.
     */
    public JTree tre; 
    /**
     * Current tree model. Structural changes go through insertNodeInto or removeNodeFromParent so
     * that the JTree receives model events, except for the base and translator subtrees built with
     * add during loading, which send none.
     */
    DefaultTreeModel dtm;
    /**
     * Cached root. getTreeRoot refreshes it from dtm, but several methods read it directly, so
     * after a model swap it still names the old root until getTreeRoot next runs.
     */
    private DefaultMutableTreeNode ndeRoot;
    MainScreenGui gui;
    boolean [] blnNodeVisibilities;
    /**
     * Rebuilt by createContextMenu on every right-click; its items send their action commands back
     * to actionPerformed.
     */
    JPopupMenu popup;
    /**
     * Font from gui.getEvenSmallerLabelFont, set by setSizing and reused for each popup item; it
     * stays null if that lookup throws.
     */
    Font fntEvenSmallerLabelFont;
    /**
     * Positive translator id taken from the last right-clicked translator node, e.g. node -103
     * stores 3. Translator menu building and translator actions rebuild the node id as -100 minus
     * this value; 0 means no translator is stored.
     */
    int intStoredTranslatorId;
    
    //-----------------------------------------------------------------------------------TREE INITIALISATION-------------------------------------------------------------------------//
    
    public JournalTree(MainScreenGui in) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception
        {
        gui = in;
        // White inner panel that actually holds the tree; this outer panel only lays it out
        // left-aligned.
        JPanel pan = new JPanel();
        pan.setBackground(Color.WHITE);
        FlowLayout flo = new FlowLayout(FlowLayout.LEFT);
        setLayout(flo);
        
        //apply the Mac-specific correction on Apple OS's
        String strOS = System.getProperty("os.name");
        // os.name is matched by lower-cased prefix, so any value beginning with Mac in any case
        // triggers the correction before the tree is built.
        if (strOS.toLowerCase().startsWith("mac"))
            gui.mse.correctMacProblem();
        
        // The root records parent 0 and the base nodes record -10 as their parent; getNode never
        // matches the root itself, because it only searches below the node it is given.
        NodeInfo nInfoRoot = new NodeInfo(-10, "Entries", 0, false);
        ndeRoot = new DefaultMutableTreeNode(nInfoRoot);
        // dtm must be assigned before getEntryTreeNodes runs, because that method inserts entry
        // nodes through dtm.insertNodeInto.
        dtm = new DefaultTreeModel(ndeRoot);
        tre = new JTree(dtm);
        
        // Must follow the JTree's creation, since setSizing sets the tree's font; it also loads
        // the font that popup items use later.
        setSizing();
        // Loads every node from the database; load failures are reported in a dialog inside that
        // method and the constructor carries on with whatever nodes were added.
        getEntryTreeNodes(ndeRoot);
        
        tre.putClientProperty("JTree.lineStyle", "Angled");
        tre.addTreeSelectionListener(this);        
        // Single selection means valueChanged only ever deals with one selected node.
        tre.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JScrollPane trePan = new JScrollPane(tre,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        pan.add(tre);
        // Mouse presses and releases drive the right-click menu through displayNodePopupMenu.
        tre.addMouseListener(this);
        add(pan);
        }
    
    /**
     * Applies the GUI's small label font to the tree and keeps it for popup items; a failure is
     * printed and the tree keeps its previous font.
     */
    public void setSizing()
        {
        try
            {
            fntEvenSmallerLabelFont = gui.getEvenSmallerLabelFont();
            tre.setFont(fntEvenSmallerLabelFont);
            }
        
        catch (Exception ex)
            {
            System.err.println("Error at JournalTree.setSizing: " + ex);
            }
        }
    
    /**
     * Adds a node for a newly created entry as the first child of the node with intParentId,
     * matching the load order in which later entries sit at the top, then expands its ancestors so
     * it shows. If no node has intParentId, getNode returns a detached fallback node and the new
     * node is attached there, out of view. The new node starts with its recycle flag false.
     */
    public void addNewEntry(int intEntryId, String strTitle, int intParentId)
        {
        try
            {  
            DefaultMutableTreeNode ndeParent = getNode(intParentId, getTreeRoot());
            
            NodeInfo nInfoNewEntry = new NodeInfo(intEntryId, strTitle, intParentId, false);
            DefaultMutableTreeNode ndeNewEntry = new DefaultMutableTreeNode(nInfoNewEntry);
            
            // insertNodeInto fires the insertion event the JTree needs to redraw; index 0 puts the
            // node above its siblings.
            dtm.insertNodeInto(ndeNewEntry,ndeParent,0);
            
            Object[] objPathToNewEntry = ndeNewEntry.getPath();
            TreePath tpPathToNode = new TreePath(objPathToNewEntry);
            
            // makeVisible expands every ancestor on the path but does not select the node, so
            // valueChanged does not run here.
            tre.makeVisible(tpPathToNode); 
            }
        
        catch (Exception ex)
            {
            System.err.println("Error at Journal Tree.addNewEntry: " + ex);
            }
        }
    
    /**
     * Moves a node, with its whole subtree, to the top of the Recycle Bin node (-7), then sets the
     * in-memory recycle flag on the ids gui.mse.getChildEntries returns for it. Only NodeInfo
     * flags change here; the database is updated by the caller, e.g. the recycle translator action
     * calls gui.mse.recycleTranslator first.
     */
    public void placeInRecycleBinNode(int intEntryToRecycleId)
        {
        try
            {
            DefaultMutableTreeNode ndeEntryToRecycle = getNode(intEntryToRecycleId, getTreeRoot());            
            DefaultMutableTreeNode ndeRecycleBin = getNode(-7, getTreeRoot());
            
            // A node can only have one parent, so it is detached first; removeNodeFromParent also
            // fires the removal event for its old position.
            dtm.removeNodeFromParent(ndeEntryToRecycle);
            dtm.insertNodeInto(ndeEntryToRecycle, ndeRecycleBin, 0); 
            
            setRecycleFieldBinForNodes(gui.mse.getChildEntries(intEntryToRecycleId), true);
            }
        
        catch(Exception ex)
            {
            System.err.println("Error at Journal Tree.placeInRecycleBinNode: " + ex);
            }
        }
        
    /**
     * Moves a hexagram translation node to the top of its translator's node, located through the
     * -100 minus translator id rule, e.g. translator 4 gives node -104. Both searches start from
     * the ndeRoot field rather than from getTreeRoot.
     */
    public void moveHTransToParent(int intHTransId, int intTranslatorId)
        {
        try
            {
            System.out.println("treEntries.moveHTransToParent; EntryId = " + intHTransId + " ...");
            DefaultMutableTreeNode ndeHTrans = getNode(intHTransId,ndeRoot);
            DefaultMutableTreeNode ndeTranslator = getNode(-100 - intTranslatorId, ndeRoot);
            
            dtm.removeNodeFromParent(ndeHTrans);
            dtm.insertNodeInto(ndeHTrans,ndeTranslator, 0);
            }
        
        catch (Exception ex)
            {
            System.out.println("Error at JournalTree.moveHTransToNewParent: " + ex);
            }
            
        }
    
    public void moveHTransToIndexPosition(int intHTransId, int intHNo, int intTranslatorId)
        {
        //this routine creates an integer list of all translated entries
        //for a translator and then moves the nominated entry to an index
        //position between hexagram references in the list
        
        DataAccessClass dac = new DataAccessClass(gui);
        // Stays 0 when the translator has no translation rows, but in that case the move below is
        // skipped entirely.
        int intIndex = 0; 
        
        try
            {
            // ORDER BY returns the hexagram numbers ascending, which the index scan below depends
            // on to find the first larger number.
            String [][] strHTranslations = dac.retrieveData("SELECT HEXAGRAM_ID_FK FROM TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = " + intTranslatorId +
                                                                  " ORDER BY HEXAGRAM_ID_FK");
            
            if (strHTranslations.length != 0) //only if hexagram translations are in the DB
                {
                int [] intHList = new int[strHTranslations.length];
                for (int i = 0; i <= strHTranslations.length - 1; i++)
                    intHList[i] = Integer.valueOf(strHTranslations[i][0]);
                
                // Finds the first listed number greater than intHNo, or one past the end if none
                // is greater. E.g. list 1, 5, 12 with intHNo 7 gives index 2, and intHNo 20
                // reaches the last element without a break and gives 3.
                for (int i = 0; i <= intHList.length - 1; i++)
                    {
                    if (intHNo < intHList[i])
                        {       
                        intIndex = i;
                        break;
                        }
                    if (i == intHList.length - 1) //if this is the last
                        intIndex = i + 1;
                    }
                
                System.out.println("treEntries.moveHTransToIndexPosition ...");
                DefaultMutableTreeNode ndeHTrans = getNode(intHTransId,ndeRoot);
                DefaultMutableTreeNode ndeTranslator = getNode(-100 - intTranslatorId, ndeRoot);
            
                // The index is applied to the translator's children after this removal;
                // insertNodeInto throws when the index exceeds that child count, and the catch
                // below prints the error.
                dtm.removeNodeFromParent(ndeHTrans);
                dtm.insertNodeInto(ndeHTrans,ndeTranslator, intIndex);
                }
            }
        
        catch (Exception ex)
            {
            System.err.println("Error at JournalTree.moveHTransToIndexPosition: " + ex);
            }
        }
    
    public void moveLineTransToIndexPosition(int intEntryId, int intLinePos, int intHexagramNo, int intTranslatorId)
        {
        //this routine creates an integer list of all translated lines
        //of a hexagram for a translator and then moves the nominated entry to an index
        //position between line positions in the list
        
        DataAccessClass dac = new DataAccessClass(gui);
        int intIndex = 0; 
        
        try
            {
            // Line positions of every line this translator has translated for the hexagram. This
            // query has no ORDER BY, so the scan below works on rows in whatever order the
            // database returns them.
            String [][] strLinePositions = dac.retrieveData("SELECT TBL_LINES.LINE_POSITION FROM TBL_LINES "+
                                                            "INNER JOIN TBL_LINE_TRANSLATIONS ON "+
                                                            "TBL_LINES.LINE_ID_PK = TBL_LINE_TRANSLATIONS.LINE_ID_FK "+
                                                            "WHERE TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK = " + intTranslatorId +
                                                            " AND TBL_LINES.HEXAGRAM_ID_FK = " + intHexagramNo);
            
            if (strLinePositions.length != 0) //only if line translations are in the DB
                {
                int [] intLPosList = new int[strLinePositions.length];
                for (int i = 0; i <= strLinePositions.length - 1; i++)
                    intLPosList[i] = Integer.valueOf(strLinePositions[i][0]);
                
                // Same scan as in moveHTransToIndexPosition: positions 1, 3, 6 with intLinePos 4
                // give index 2, and intLinePos 9 gives 3.
                for (int i = 0; i <= intLPosList.length - 1; i++)
                    {
                    if (intLinePos < intLPosList[i])
                        {       
                        intIndex = i;
                        break;
                        }
                    if (i == intLPosList.length - 1) //if this is the last
                        intIndex = i + 1;
                    }
                // Finds the entry id of this translator's hexagram translation, whose node becomes
                // the new parent. Only the first row is used, and an empty result makes the [0][0]
                // access throw into the catch.
                String [][] strHexagramTrans = dac.retrieveData("SELECT ENTRY_ID_CROSS_REF FROM TBL_HEXAGRAM_TRANSLATIONS "+
                                                                 "WHERE TRANSLATOR_ID_FK = " + intTranslatorId +
                                                                 " AND HEXAGRAM_ID_FK = " + intHexagramNo);
                
                System.out.println("treEntries.moveLineTransToIndexPosition ...");
                DefaultMutableTreeNode ndeLTrans = getNode(intEntryId,ndeRoot);
                DefaultMutableTreeNode ndeHTrans = getNode(Integer.valueOf(strHexagramTrans[0][0]), ndeRoot);
            
                dtm.removeNodeFromParent(ndeLTrans);
                dtm.insertNodeInto(ndeLTrans,ndeHTrans, intIndex);
                }
            }
            
        catch (Exception ex)
            {
            System.err.println("Error at JournalTree.moveLineTransToIndexPosition: " + ex);
            }
        }
    
    /**
     * Sets the recycle flag in the NodeInfo of each listed node and leaves every node where it is
     * in the tree. An id that matches no node sets the flag on getNode's detached fallback node,
     * so it has no effect. The loop sits inside the try, so an exception stops it with earlier ids
     * already changed.
     */
    public void setRecycleFieldBinForNodes(int [] intEntryIds, boolean blnSetRecycleBin)
        {
        try 
            {
            for (int i = 0; i <= intEntryIds.length - 1; i ++)
                {
                DefaultMutableTreeNode nde = getNode(intEntryIds[i], getTreeRoot());
                NodeInfo nInfo = (NodeInfo) nde.getUserObject();
                nInfo.setRecycleBin(blnSetRecycleBin);
                }
            }
        
        catch(Exception ex)
            {
            System.err.println("Error at Journal Tree.setRecycleBinNodes: " + ex);
            }

        }
    
    /**
     * List form of the same update, used with results from getThreadEntryIds; a null element fails
     * when unboxed and ends the loop in the catch.
     */
    public void setRecycleFieldBinForNodes(ArrayList<Integer> alEntryIds, boolean blnSetRecycleBin)
        {
        try 
            {
            for (int i = 0; i <= alEntryIds.size() - 1; i ++)
                {
                DefaultMutableTreeNode nde = getNode(alEntryIds.get(i), getTreeRoot());
                NodeInfo nInfo = (NodeInfo) nde.getUserObject();
                nInfo.setRecycleBin(blnSetRecycleBin);
                }
            }
        
        catch(Exception ex)
            {
            System.err.println("Error at Journal Tree.setRecycleBinNodes: " + ex);
            }

        }
    
    /**
     * Returns the ids of every entry and translator node above intEntryId, nearest first, followed
     * by that entry's thread from getChildEntries: intEntryId itself and its descendants. E.g. entry
     * 42 under entry 17 under Dated Entries gives 17, 42 and then the children of 42; a hexagram
     * translation gives its translator node, such as -103.
     */
    public ArrayList<Integer> getThreadEntryIds(int intEntryId)
        {
        // i only counts passes of the loop below and is not read afterwards.
        int intChildOf = 0;
        int intCurrentId = 0;
        int i = 0;
        ArrayList<Integer> alThreadIds = new ArrayList(5);
        
        try
            {
            intChildOf = 0;
            intCurrentId = intEntryId;
            
            // Climbs one level per pass through the recorded childOf values, not through the
            // tree's actual parents, so a node placed under the Recycle Bin still climbs through
            // its original parents. Only ids above 0 or below -10 are collected, and the loop ends
            // once a parent id falls between -9 and -1. A parent id of -10 or 0 matches no node,
            // and the fallback node's parent -1 then ends the loop.
            do
                {
                i++; 
                DefaultMutableTreeNode ndeEntry = getNode(intCurrentId, getTreeRoot());
                NodeInfo nInfo = (NodeInfo) ndeEntry.getUserObject();
                intChildOf = nInfo.getChildOf();
                    
                if ((intChildOf > 0)||(intChildOf < -10))//if an entry or translator node, not one of the base node ids
                    alThreadIds.add(intChildOf);
                    
                intCurrentId = intChildOf;
                } 
            while((intChildOf <= -10)||(intChildOf >= 0)); //while the parent is not one of the base nodes between -10 and 0

            //now, add all the child entries of the original entry to the array list
            int [] intChildEntries = gui.mse.getChildEntries(intEntryId);
            if (intChildEntries.length != 0)
                {
                for (int c =0; c <= intChildEntries.length - 1; c++)
                    alThreadIds.add(intChildEntries[c]);
                }
            }   

        
        catch (Exception ex)
            {
            System.err.println("Error at Journal Tree.getParentEntryIds: " + ex);
            }
            
        finally
            {
            // Returning from finally hands back whatever was collected, even when an exception
            // stopped the climb part way.
            return alThreadIds;
            }
        }
    
    /**
     * Builds the five base nodes under the ndeRoot parameter, which may be a fresh root for a
     * model about to be installed, and fills them from the database in two passes: ordinary
     * entries first, then translators with their hexagram and line translations. Entry nodes are
     * inserted through dtm, so dtm must already be the model that owns this root. A recycled node
     * whose parent is not recycled goes straight under the Recycle Bin, so a recycled subtree
     * keeps its shape below its topmost recycled node. Any exception stops loading and is shown in
     * a dialog without being rethrown.
     */
    public void getEntryTreeNodes(DefaultMutableTreeNode ndeRoot) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception 
        {   
        try 
            {
            //instantiate the base tree node objects
            NodeInfo nInfoDatedEntries = new NodeInfo(-9, "Journal Entries (Dated)", -10, false);
            NodeInfo nInfoLooseleafEntries = new NodeInfo(-8, "Looseleaf Entries", -10, false);           
            NodeInfo nInfoYijingTranslations = new NodeInfo(-6, "Yijing Translations", -10, false);
            NodeInfo nInfoRecycleBin = new NodeInfo(-7, "Recycle Bin", -10, false);
            NodeInfo nInfoGlossary = new NodeInfo(-5, "Glossary", -10, false);
            
            DefaultMutableTreeNode ndeDatedEntries = new DefaultMutableTreeNode(nInfoDatedEntries);
            DefaultMutableTreeNode ndeLooseleafEntries = new DefaultMutableTreeNode(nInfoLooseleafEntries);
            DefaultMutableTreeNode ndeYijingTranslations = new DefaultMutableTreeNode(nInfoYijingTranslations);
            DefaultMutableTreeNode ndeRecycleBin = new DefaultMutableTreeNode(nInfoRecycleBin);
            DefaultMutableTreeNode ndeGlossary = new DefaultMutableTreeNode(nInfoGlossary);
            //add the tree node objects to the root hierachy
            ndeRoot.add(ndeDatedEntries);
            // Added in this order, the base nodes show as Journal Entries (Dated), Looseleaf
            // Entries, Glossary, Yijing Translations and Recycle Bin.
            ndeRoot.add(ndeLooseleafEntries);
            ndeRoot.add(ndeGlossary);
            ndeRoot.add(ndeYijingTranslations);
            ndeRoot.add(ndeRecycleBin);
            
            //access the database and extract a 2D array that stores data about the entries
            DataAccessClass dac = new DataAccessClass(gui);
            
            //first, create the non-translation treenodes
            String strSQL = "SELECT ENTRY_ID_PK, TITLE, CHILD_OF, RECYCLE_BIN FROM TBL_ENTRIES "
                    + "WHERE ENTRY_TYPE_FK !=  'Hexagram Translation' AND ENTRY_TYPE_FK != 'Line Translation' "
                    + "ORDER BY CHILD_OF, ENTRY_DATE, ENTRY_ID_PK";
            
            // Rows come grouped by parent id ascending, so the children of the negative base ids
            // come before the children of entries. The default branch below finds an entry parent
            // only if that parent's own row was inserted earlier in this list.
            String [][] strSortedList = dac.retrieveData(strSQL);
            
            //now, create the tree nodes from the array of entry data
            int intListCount = strSortedList.length;
            System.out.println("\nCreating " + intListCount + " tree nodes for non-translation entries ...");
            for (int i = 0; i <= intListCount - 1; i++)
                {
                int intId = Integer.valueOf(strSortedList[i][0]);
                String strTitle = strSortedList[i][1];
                int intParent = Integer.valueOf(strSortedList[i][2]);
                // Boolean.valueOf is true only for the text true in any letter case, so any other
                // RECYCLE_BIN value reads as not recycled.
                boolean blnRecycleBin = Boolean.valueOf(strSortedList[i][3]);
                
                // The node records its database parent even when it ends up under the Recycle Bin;
                // getThreadEntryIds and getThreadParentForRestore climb these recorded ids.
                NodeInfo nInfo = new NodeInfo(intId,strTitle,intParent, blnRecycleBin);
                DefaultMutableTreeNode ndeChild = new DefaultMutableTreeNode(nInfo);
            
                DefaultMutableTreeNode ndeParent;
                // Insertion is at index 0, which reverses the query order among siblings: two
                // entries under Dated Entries, read oldest first, end up with the newest on top.
                // Base parents are matched directly, and any other parent id is searched for among
                // the nodes built so far.
                switch (intParent)
                    {
                    case -9 : ndeParent = ndeDatedEntries; break;
                    case -8 : ndeParent = ndeLooseleafEntries; break;
                    case -6 : ndeParent = ndeYijingTranslations; break;
                    case -5 : ndeParent = ndeGlossary; break; 
                    default : ndeParent = getNode(intParent,ndeRoot);break;
                    }
                
                //if the node is recycled but its parent is not, place it directly under the Recycle Bin
                if (blnRecycleBin && !getParentNodeRecycleBin(ndeParent))
                    ndeParent = ndeRecycleBin;
                
                //area for potential problem if list not sorted
                dtm.insertNodeInto(ndeChild,ndeParent, 0);
                }
            
            System.out.println("Completed tree node creation for non-translation entries.\n\n");
            
            //second, create the translation tree nodes
            //first, extract a list of all the translators from TBL_TRANSLATORS
            strSQL = "SELECT TRANSLATOR_ID_PK, SURNAME, FIRST_NAME, RECYCLE_BIN FROM TBL_TRANSLATORS "+
                     "WHERE PRE_LOADED = FALSE ORDER BY SURNAME, FIRST_NAME";
            // Only translators with PRE_LOADED false get nodes, in surname then first-name order;
            // they are appended with add, so that order is kept on screen.
            String [][] strTranslatorList = dac.retrieveData(strSQL);
            
                //beginning of loop that assembles a subtree for an individual translator
        
            for (int iTranslators = 0; iTranslators <= strTranslatorList.length - 1; iTranslators++)
                {
                //create the translator node and leaf subtree to the root
                int intTranslatorId = Integer.valueOf(strTranslatorList[iTranslators][0]);
                // Maps translator ids into the range at or below -100, e.g. translator 3 gives
                // -103, which keeps them clear of entry and base ids; displayNodePopupMenu treats
                // any id at or below -100 as a translator.
                int intTranslatorNodeId = (intTranslatorId * -1) - 100 ;
                String strTranslatorName = strTranslatorList[iTranslators][1]
                                            + ", " + strTranslatorList[iTranslators][2];
                DefaultMutableTreeNode ndeChild; //initialise terminology
                DefaultMutableTreeNode ndeParent; 
                
               
                // A recycled translator hangs directly under the Recycle Bin with recorded parent
                // -7, and any other translator under Yijing Translations with parent -6. The text
                // is upper-cased and compared to TRUE, so the flag is read case-insensitively here
                // as well.
                if (strTranslatorList[iTranslators][3].toUpperCase().equals("TRUE"))
                    {
                        NodeInfo nInfo = null;
                        nInfo = new NodeInfo(intTranslatorNodeId,strTranslatorName,-7, true);
                        ndeChild = new DefaultMutableTreeNode(nInfo);
                        ndeParent = ndeRecycleBin;
                    }
                
                else //if translator is not to be recycled
                    {
                        NodeInfo nInfo = new NodeInfo(intTranslatorNodeId,strTranslatorName,-6, false);
                        ndeChild = new DefaultMutableTreeNode(nInfo);
                        ndeParent = ndeYijingTranslations;
                    }
                
                ndeParent.add(ndeChild);
                
                //next, if any, create the nodes for the individual hexagram translations to the appropriate translator node
                strSQL = "SELECT TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK, "+
                         "TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK,TBL_ENTRIES.ENTRY_ID_PK, TBL_ENTRIES.TITLE,"+
                         "TBL_ENTRIES.RECYCLE_BIN  "
                         + "FROM TBL_HEXAGRAM_TRANSLATIONS INNER JOIN TBL_ENTRIES "+
                         "ON TBL_HEXAGRAM_TRANSLATIONS.ENTRY_ID_CROSS_REF = TBL_ENTRIES.ENTRY_ID_PK "+
                         "WHERE TBL_HEXAGRAM_TRANSLATIONS.TRANSLATOR_ID_FK = " + intTranslatorId +
                         " ORDER BY TBL_HEXAGRAM_TRANSLATIONS.HEXAGRAM_ID_FK";
                
                // One row per hexagram this translator has translated, in hexagram number order,
                // each joined to its entry row for the title and recycle flag.
                String [][] strTranslatedHexagrams = dac.retrieveData(strSQL);
                
                for (int iTranslatedHexagrams = 0; iTranslatedHexagrams <= strTranslatedHexagrams.length - 1;
                            iTranslatedHexagrams++)
                    {
                    int intHexagramId = Integer.valueOf(strTranslatedHexagrams[iTranslatedHexagrams][1]);
                    int intEntryId = Integer.valueOf(strTranslatedHexagrams[iTranslatedHexagrams][2]);
                    // The label starts with the hexagram number, e.g. hexagram 12 with entry title
                    // Notes shows as 12. Notes.
                    String strTitle = intHexagramId + ". " + strTranslatedHexagrams[iTranslatedHexagrams][3];
                    boolean blnRecycleBin = Boolean.valueOf(strTranslatedHexagrams[iTranslatedHexagrams][4]);
                    
                    // The recorded parent is the translator node id, so getThreadEntryIds climbs
                    // from a hexagram translation up to its translator, e.g. -103.
                    NodeInfo nInfo = new NodeInfo(intEntryId,strTitle,intTranslatorNodeId, blnRecycleBin);
                    DefaultMutableTreeNode ndeHexagram;
                    ndeChild = new DefaultMutableTreeNode(nInfo);
                    // Searched from the root, so the translator node is found whether it hangs
                    // under Yijing Translations or under the Recycle Bin.
                    ndeParent = getNode(intTranslatorNodeId, ndeRoot);
                    
                    // A recycled hexagram translation under a translator that is not recycled goes
                    // to the Recycle Bin; under a recycled translator it stays with the
                    // translator.
                    if (blnRecycleBin && !getParentNodeRecycleBin(ndeParent))
                        ndeParent = ndeRecycleBin;
                        
                    ndeParent.add(ndeChild);
                    
                    
                    //if any translations of lines, create several corresponding child nodes on the
                        //hexagram reference node
                    ndeHexagram = ndeChild;
                    // Saved because intEntryId is reused for each line translation below; the line
                    // nodes are attached to the node found by this hexagram translation entry id.
                    int intParentHexagramEntryId = intEntryId;
                    
                    strSQL = "SELECT " +
                                    "TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK, "+
                                    "TBL_LINES.HEXAGRAM_ID_FK, "+
                                    "TBL_LINES.LINE_POSITION, "+
                             "TBL_ENTRIES.ENTRY_ID_PK, TBL_ENTRIES.TITLE, "+
                             "TBL_ENTRIES.RECYCLE_BIN "+
                             "FROM TBL_LINE_TRANSLATIONS "+
                             "INNER JOIN TBL_LINES "+
                                "ON TBL_LINE_TRANSLATIONS.LINE_ID_FK = TBL_LINES.LINE_ID_PK "+
                             "INNER JOIN TBL_ENTRIES "+
                                "ON TBL_LINE_TRANSLATIONS.ENTRY_ID_CROSS_REF = TBL_ENTRIES.ENTRY_ID_PK "+
                             "WHERE TBL_LINE_TRANSLATIONS.TRANSLATOR_ID_FK =  " + intTranslatorId +
                                " AND TBL_LINES.HEXAGRAM_ID_FK = " + intHexagramId +
                                "ORDER BY TBL_LINES.LINE_POSITION";
                    
                    // Line translations of this hexagram by this translator, one row per
                    // translated line, each joined to its entry for title and recycle flag.
                    String [][] strTranslatedLines = dac.retrieveData(strSQL);
                    
                    for (int iTranslatedLines = 0; iTranslatedLines <= strTranslatedLines.length - 1;
                                iTranslatedLines++)
                        {
                        intEntryId = Integer.valueOf(strTranslatedLines[iTranslatedLines][3]);
                        int intParentHexagramId = Integer.valueOf(strTranslatedLines[iTranslatedLines][1]);
                        strTitle = strTranslatedLines[iTranslatedLines][4];
                        blnRecycleBin = Boolean.valueOf(strTranslatedLines[iTranslatedLines][5]);
                        
                        // The recorded parent here is the hexagram number from TBL_LINES, while
                        // the node is attached under the hexagram translation's entry node found
                        // by intParentHexagramEntryId.
                        nInfo = new NodeInfo(intEntryId,strTitle,intParentHexagramId, blnRecycleBin);
                        ndeChild = new DefaultMutableTreeNode(nInfo);
                        ndeParent = getNode(intParentHexagramEntryId, ndeRoot);
                        
                        // Same recycle rule as above: a recycled line under an unrecycled hexagram
                        // translation goes to the Recycle Bin.
                        if (blnRecycleBin && !getParentNodeRecycleBin(ndeParent))
                            ndeParent = ndeRecycleBin;
                            

                        ndeParent.add(ndeChild);
                        }  
                    }               
                }
            
             //make the tree view visible to the first node in the tree - in this case Dated Entries
            Object[] objPath = ndeDatedEntries.getPath();
            TreePath tpPathToNode = new TreePath(objPath);
            // Expands the root so that the base nodes are showing; Dated Entries itself stays
            // collapsed.
            tre.makeVisible(tpPathToNode); 
            } 
        
        catch (Exception ex)
            {
             System.out.println("Error at JournalTree.getEntryTreeNodes: " + ex);
             // Reports the failure without rethrowing, so both the constructor and the import
             // rebuild carry on with a partly built tree.
             JOptionPane.showMessageDialog(null, "Entries have not loaded into the journal tree view. \n"+
                                                 "The journal may still open, but 'entry tree view' will \n"+
                                                 "not be available for this session.\n\n" + ex,
                                                 "Journal Tree Issue",
                                                 JOptionPane.INFORMATION_MESSAGE);

            }

        } //end of gettreenodes method
    
    
    /**
     * Returns the hexagram number (TBL_LINES.HEXAGRAM_ID_FK) of the line that the given entry
     * translates, taken from the first matching row. An empty result makes the [0][0] access
     * throw, and then, as for any failure, the finally block returns 0.
     */
    public int getLineTransParentId(int intLineTransEntryId, DataAccessClass dac)
        {
        int intParentEntryId = 0;
        
        try
            {
            String [][] strParentEntry = dac.retrieveData("SELECT TBL_LINES.HEXAGRAM_ID_FK "+
                                                "FROM TBL_LINES "+
                                                "INNER JOIN TBL_LINE_TRANSLATIONS "+
                                                "ON TBL_LINE_TRANSLATIONS.LINE_ID_FK = TBL_LINES.LINE_ID_PK "+
                                                "INNER JOIN TBL_ENTRIES "+
                                                "ON TBL_LINE_TRANSLATIONS.ENTRY_ID_CROSS_REF = TBL_ENTRIES.ENTRY_ID_PK "+
                                                "WHERE TBL_ENTRIES.ENTRY_ID_PK = " + intLineTransEntryId);
            
            intParentEntryId = Integer.valueOf(strParentEntry[0][0]);
            }
        
        catch (Exception ex)
            {
            System.err.println("Error at JournalTree.getLineTransParentId: " + ex);
            }
        
        finally 
            {
            return intParentEntryId;
            }
        }
    
    /**
     * Returns the recycle flag of the node passed in; during loading it decides whether a recycled
     * child can stay under that parent. Base nodes are created unrecycled, so at load time
     * recycled children of base nodes go to the Recycle Bin.
     */
    private boolean getParentNodeRecycleBin(DefaultMutableTreeNode ndeParent)
        {
        Object objInfo = ndeParent.getUserObject();
        NodeInfo nInfo = (NodeInfo) objInfo;
        
        NodeInfo thisNode = (NodeInfo)objInfo;
        
        return thisNode.getRecycleBin();
        }
    
    /* mouse presses and releases on the tree show a context menu for the
       node under the pointer (right button only); for entry nodes the
       current entry is saved and the selected entry record is loaded
     */   
        
    public void mouseClicked(MouseEvent e){}
    
    /**
     * Both press and release come here, so a single right-click can run displayNodePopupMenu
     * twice, each run building and showing a fresh menu and repeating the save and load.
     */
    public void mousePressed(MouseEvent e)
        {
        displayNodePopupMenu(e);
        }
     
    public void mouseReleased(MouseEvent e)
        {
        displayNodePopupMenu(e);
        }
    
    public void mouseEntered(MouseEvent e){}
    
    public void mouseExited(MouseEvent e){}
    
    /**
     * Acts only on button 3 and only over a row; the node id picks the menu. Entries (id 1 and
     * above) are split by their recycle flag; then come Dated and Looseleaf, the Recycle Bin,
     * Yijing Translations and translators (id -100 and below). Glossary (-5) and the root (-10)
     * fall through every branch and get no menu.
     */
    private void displayNodePopupMenu(MouseEvent e)
        {
        if (e.getButton() == MouseEvent.BUTTON3)
            {
            int intX = e.getX();
            int intY = e.getY();
            // Null when the pointer is not over any row, which ends the handling.
            TreePath path = tre.getPathForLocation(intX, intY);
            if (path != null)
                {
                DefaultMutableTreeNode nde = (DefaultMutableTreeNode)path.getLastPathComponent();            
                NodeInfo ndeSelected = getNodeInfo(nde);
                int intId = ndeSelected.getId();
                boolean blnRecycleBinStatus = ndeSelected.getRecycleBin();
                
                //if is an entry node that is not in the Recycle Bin
                if ((intId >= 1)&&(!blnRecycleBinStatus))
                    {
                    try
                        {
                        gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  
                        // The entry type from gui.mse chooses between the two translation menus
                        // and the standard entry menu.
                        String strEntryType = gui.mse.getEntryType(intId);
                         //create the context menu
                        if ((strEntryType.equals("Hexagram Translation")) || (strEntryType.equals("Line Translation")))
                            {
                            if (strEntryType.equals("Hexagram Translation"))
                                createContextMenu("HexagramTranslation");
                            else
                                createContextMenu("LineTranslation");
                            }

                        else //if a standard entry
                            createContextMenu("StandardEntry");
                        popup.show(tre, intX, intY);

                        //update the UI field based on the node selected by the user
                        gui.mse.saveEntry();
                        // The current entry is saved and the clicked one loaded. Menu actions such
                        // as "create sub" and "restore entry" read gui.mse.getEntryId(), so they
                        // act on this entry. A save that failed its checks keeps the entry, without the menu.
                        if (gui.mse.intEntryStatus == 2) popup.setVisible(false);
                        else gui.mse.getEntryRecord(ndeSelected.getId());
                        }

                    catch (Exception ex)
                        {
                        System.err.println("Error at JournalTree.displayNodePopUpMenu: " + ex);
                        }

                    finally
                        {
                        // Reset in finally so the wait cursor clears even when the save or the
                        // load throws.
                        gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    }     
                
                //if is an entry node that is in the Recycle Bin
                else if ((intId >= 1)&&(blnRecycleBinStatus))
                    {
                    //create the context menu
                    //these would be single nodes (that are entry records) within the Recycle Bin
                    createContextMenu("Restore");
                    // Unlike the branch above, no wait cursor is set around this save and load,
                    // and an exception in them is only printed.
                    popup.show(tre, intX, intY);
                    
                    //update the UI
                    try
                        {
                        gui.mse.saveEntry();
                        if (gui.mse.intEntryStatus == 2) popup.setVisible(false);		// as above
                        else gui.mse.getEntryRecord(ndeSelected.getId());
                        }
    
                    catch (Exception ex)
                        {
                        System.err.println("Error at JournalTree.displayNodePopUpMenu: " + ex);
                        }
                    }
                
                //if a base node
                else if ((intId == -9)||(intId == -8)) //if dated or looseleaf baseNode
                    {     
                    // Base node menus leave the currently loaded entry untouched; no save or load
                    // happens for them.
                    createContextMenu("EntryBaseNode");
                    popup.show(tre, intX, intY);
                    }

                else if (intId == -7) //if the Recycle Bin base node
                    {
                    createContextMenu("RecycleBin");
                    popup.show(tre, intX, intY);
                    }
                
                else if (intId == -6) //if Yijing
                    {
                    createContextMenu("NewTranslator");
                    popup.show(tre, intX, intY);
                    }
                
                else if (intId <= -100) //if a translator record
                    {
                    // The later translator actions rebuild the node id from this stored value, and
                    // the menu is built for it, so it is stored first.
                    setStoredTranslatorId(intId);
                    // A translator node under the Recycle Bin also lands here, because only the id
                    // decides; createContextMenu then reads the translator's recycle status from
                    // the database.
                    createContextMenu("TranslatorRecord");
                    popup.show(tre, intX, intY);
                    }
                } //path != null
            } //right mouse button
        }
    
    /**
     * Replaces popup with a new menu for one node kind; the command strings set here are the ones
     * actionPerformed compares. An unknown kind, or TranslatorRecord with no stored translator id,
     * produces an empty menu.
     */
    public void createContextMenu(String strType)
        {
        if (popup != null) 
            popup = null; //destroy pre-existing popup menu instance
        
        popup = new JPopupMenu();
        String strMenuTitle = ""; //i.e. the title appearing on the menu
        String strActionCommand = ""; //i.e. command triggered by selecting menu item
        
        switch(strType)
            {
            case "StandardEntry" :
                strMenuTitle = "New Sub Entry"; strActionCommand = "create sub"; createContextMenuItem(strMenuTitle, strActionCommand);    
                strMenuTitle = "Recycle Entry"; strActionCommand = "recycle"; createContextMenuItem(strMenuTitle, strActionCommand);  
                break;
                
            case "HexagramTranslation" :                    
                strMenuTitle = "New Line Translation"; strActionCommand = "create sub"; createContextMenuItem(strMenuTitle, strActionCommand);    
                strMenuTitle = "Recycle Hexagram"; strActionCommand = "recycle"; createContextMenuItem(strMenuTitle, strActionCommand);  
                break;
                
            // Line translations offer only recycling, sent as the same recycle command that
            // ordinary entries use.
            case "LineTranslation" :
                strMenuTitle = "Recycle Hexagram"; strActionCommand = "recycle"; createContextMenuItem(strMenuTitle, strActionCommand);  
                break;
                
            case "EntryBaseNode" :
                strMenuTitle = "New Entry"; strActionCommand = "new entry"; createContextMenuItem(strMenuTitle, strActionCommand);  
                break;
                
            case "RecycleBin" :
                strMenuTitle = "Open Recycle Bin"; strActionCommand = "recycle bin"; createContextMenuItem(strMenuTitle, strActionCommand);  
                break;
            
            case "Restore" :
                strMenuTitle = "Restore Entry"; strActionCommand = "restore entry"; createContextMenuItem(strMenuTitle, strActionCommand); 
                break;
                
            case "NewTranslator" :
                strMenuTitle = "New Translator"; strActionCommand = "new translator"; createContextMenuItem(strMenuTitle, strActionCommand);
                break;
                
            case "TranslatorRecord" :
                // A stored id of 0 means no translator was recorded, e.g. node -100 stores 0, and
                // then no items are added.
                if(intStoredTranslatorId != 0)
                    {
                    // Read fresh from the database each time the menu is built, not from the
                    // node's NodeInfo flag.
                    boolean blnRecycleStatus = getTranslatorRecycleStatus();
                    
                    // A translator that is not recycled gets New Hexagram Translation, Edit
                    // Translator and Recycle Translator; a recycled one gets Delete Translator and
                    // then Restore Translator.
                    if (blnRecycleStatus == false) //not recycled
                        {
                        strMenuTitle = "New Hexagram Translation"; strActionCommand = "new hexagram translation";
                        createContextMenuItem(strMenuTitle, strActionCommand);
                        
                        strMenuTitle = "Edit Translator"; strActionCommand = "edit translator"; 
                        createContextMenuItem(strMenuTitle, strActionCommand);
                        }
                    
                    else //if recycled, only option is to permanently delete or restore translator
                        {
                        strMenuTitle = "Delete Translator"; strActionCommand = "delete translator"; 
                        createContextMenuItem(strMenuTitle, strActionCommand);
                        }
                    
                    if (blnRecycleStatus == false)
                        {
                        strMenuTitle = "Recycle Translator"; strActionCommand = "recycle translator";
                        createContextMenuItem(strMenuTitle, strActionCommand);
                        }
                    
                    else //if recycled
                        {
                        strMenuTitle = "Restore Translator"; strActionCommand = "restore translator";
                        createContextMenuItem(strMenuTitle, strActionCommand);
                        }
                    }
                
                break;
                
            default :
                break;
            }
        }
    
    /**
     * Each item reports to this class's actionPerformed with the given command and uses the stored
     * small font.
     */
    private void createContextMenuItem(String strMenuItem, String strActionCommand)
        {
        try
            {
            JMenuItem menuItem = new JMenuItem(strMenuItem);
            menuItem.setActionCommand(strActionCommand);
            menuItem.setFont(fntEvenSmallerLabelFont);
            menuItem.addActionListener(this);
            popup.add(menuItem);
            }
        
        catch (Exception ex)
            {
            System.err.println("Error at JournalTree.createContextMenuItem: " + ex);
            }
        }
    
    /**
     * Looks up RECYCLE_BIN for the stored translator, starting the data access network server
     * before the query. Returns false when no id is stored, when the lookup throws, or when no row
     * comes back, since the [0][0] access then throws and the finally block returns the default.
     */
    private boolean getTranslatorRecycleStatus() 
        {
        boolean blnRecycleStatus = false;
        
        try 
            {
            if (intStoredTranslatorId != 0)
                {
                DataAccessClass dac = new DataAccessClass(gui);
                dac.startNetworkServer();
                String strRecycleStatus[][] = dac.retrieveData("SELECT RECYCLE_BIN FROM TBL_TRANSLATORS "+
                                                                "WHERE TRANSLATOR_ID_PK = " + intStoredTranslatorId);
                
                blnRecycleStatus = Boolean.valueOf(strRecycleStatus[0][0]);
                }
            }
        
        catch(Exception ex)
            {
            System.err.println("Error at JournalTree.getTranslatorRecycleStatus: " + ex);
            }
        
        finally
            {
            return blnRecycleStatus;
            }
        
        }
    
    private void setStoredTranslatorId(int intNodeId)
        {
        // Inverts the node id rule: node -103 gives abs(-103 + 100) = 3.
        intStoredTranslatorId = Math.abs(intNodeId + 100);
        }
    
    /**
     * Dispatches the popup commands set in createContextMenu. Entry commands act on the entry
     * currently loaded in gui.mse, which the right-click that opened the menu loaded; translator
     * commands rebuild the node id from intStoredTranslatorId. Most branches show the wait cursor
     * and reset it in finally.
     */
    public void actionPerformed(ActionEvent e)
        {
        if (e.getActionCommand().equals("create sub"))
            {
            try 
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  
                // The parent is the entry currently loaded in gui.mse, i.e. the one the
                // right-click selected.
                gui.mse.createSubEntry(gui.mse.getEntryId(), false);
                }
            
            catch (Exception ex)
                    {
                    System.err.println("JournalTree.ActionPerformed: Create Sub - " + ex);
                    }
                    
            finally
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }            
            }
        
        else if (e.getActionCommand().equals("recycle"))
            {
             try
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  
                // Errors are logged under the MainScreenEvents logger; the cursor is reset after
                // the catch rather than in a finally, which reaches it for every exception the
                // catch handles.
                gui.mse.recycleEntry();
                }
        
            catch (Exception ex)
                {
                Logger.getLogger(MainScreenEvents.class.getName()).log(Level.SEVERE, null, ex);
                }
        
            System.out.println("\nRecycle Button Click triggering tree and calendar updates\n");
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        
        else if (e.getActionCommand().equals("recycle bin"))
            {
            try
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                // An existing recycle bin form is shown again with its column widths reset and its
                // select-all box and selection cleared; otherwise gui.mse.openRecycleBin builds
                // it.
                if (gui.recBin.blnFormCreated)
                    {   
                    gui.recBin.setVisible(true);
                    gui.recBin.setTableWidths();
                    gui.recBin.chkAll.setSelected(false);
                    gui.recBin.lsm.clearSelection();
                    }
                
                else
                    {
                     try 
                         {
                         gui.mse.openRecycleBin();
                         }
                     
                     catch(Exception ex)
                         {
                         System.err.println("JournalTree.actionPerformed: error at call to mse.openRecycleBin");
                         }
                    }
                }
            
            catch (Exception e1) {}
            
            finally
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        
        else if (e.getActionCommand().equals("restore entry"))
            {
            try
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Restores the entry currently loaded in gui.mse and sets the main Recycle
                // button's label back; exceptions here are dropped without a message.
                gui.recBin.restoreEntries(gui.mse.getEntryId());
                gui.btnRecycle.setText("Recycle");
                }
            
            catch (Exception e1) {}
            
            finally 
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        
        else if (e.getActionCommand().equals("new entry"))
            {
            try 
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  
                // Reached from the Dated and Looseleaf base node menus.
                gui.mse.newEntry();
                } 
            
            catch (Exception ex)
                {
                System.err.println("JournalTree.actionPerformed: error at call to mse.newEntry");
                }
            
            finally
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        
        else if (e.getActionCommand().equals("new translator"))
            {
            //opens blank translator dialog form
            try
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                TranslatorDialogForm tdf = gui.getTranslatorDialogForm();
                // The form returned by gui.getTranslatorDialogForm is replaced at once by a newly
                // constructed one, held only in this local variable.
                tdf = new TranslatorDialogForm(gui);
                }
            
            catch (Exception ex)
                {
                System.err.println("JournalTree.actionPerformed: error creating TranslatorDialogForm: " + ex);
                }
            
            finally
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        
        else if (e.getActionCommand().equals("edit translator"))
            {
            try 
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                TranslatorDialogForm tdf = gui.getTranslatorDialogForm();
                // Constructed with the stored positive translator id, not the node id.
                tdf = new TranslatorDialogForm(gui, intStoredTranslatorId);
                }
            
            catch (Exception ex)
                {
                System.err.println("JournalTree.actionPerformed: error creating the" + 
                                    "TranslatorDialogForm to edit: " + ex);
                }
            
            finally 
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        
        else if (e.getActionCommand().equals("recycle translator"))
            {
            try
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Rebuilds the node id, e.g. stored 3 gives -103. The database is updated first,
                // then gui.treEntries moves the node and its subtree into the Recycle Bin.
                int intTranslatorNodeId = (0 - intStoredTranslatorId) - 100;
                gui.mse.recycleTranslator(intTranslatorNodeId, true);
                gui.treEntries.placeInRecycleBinNode(intTranslatorNodeId);
                }
            
            catch (Exception ex)
                {
                System.err.println("JournalTree.actionPerformed: error recycling translator: " + ex);
                }
            
            finally
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
            
        else if (e.getActionCommand().equals("restore translator"))
            {
            try
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                restoreTranslator();
                }
            
            catch (Exception ex)
                {
                System.err.println("JournalTree.actionPerformed: error restoring translator: " + ex);
                }
            
            finally
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        
        else if (e.getActionCommand().equals("delete translator"))
            {
            try
                {
                //reminder - need to ensure that translations by this translator are deleted from tbl_hexagram_trans/
                    //also if any translations are referenced in the text of an entry, then these entries need
                                        //to be updated
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                int intTranslatorNodeId = (0 - intStoredTranslatorId) - 100;
                
                // The translator is looked up only below the Recycle Bin, since Delete Translator
                // is offered only for translators whose database flag is recycled; the model and
                // node go to gui.mse.deleteTranslator, and the entry table is refreshed afterward.
                DefaultMutableTreeNode ndeParent = getNode(-7, ndeRoot);
                DefaultMutableTreeNode ndeTranslatorForDeletion = getNode(intTranslatorNodeId, ndeParent);
                gui.mse.deleteTranslator(intTranslatorNodeId, dtm, ndeTranslatorForDeletion);
                gui.mse.updateEntryTable();
                }
            
            catch (Exception ex)
                {
                System.err.println("JournalTree.actionPerformed: error restoring translator: " + ex);
                }
            
            finally
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        
        else if (e.getActionCommand().equals("new hexagram translation"))
            {
            try 
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The translator node id, e.g. -103 for stored id 3, is passed as the parent id of
                // the new entry.
                gui.mse.createSubEntry((0 - intStoredTranslatorId) - 100, false);
                }
            
            catch (Exception ex)
                {
                System.err.println("JournalTree.actionPerformed: error restoring translator: " + ex);
                }
            
            finally
                {
                gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
    
    /**
     * Marks the stored translator as not recycled in the database through gui.mse, moves its node
     * and subtree to the top of Yijing Translations, and clears the recycle flag on the ids
     * getThreadEntryIds returns. Index 0 puts the restored translator first rather than in the
     * surname order used at load.
     */
    public void restoreTranslator()
        {
        try 
            {
            int intTranslatorNodeId = (0 - intStoredTranslatorId) - 100;
            gui.mse.recycleTranslator(intTranslatorNodeId, false);
            //update the database,the local recycle bin tree and local the journal tree
            DefaultMutableTreeNode ndeTreeRoot = getTreeRoot();
            DefaultMutableTreeNode ndeTranslator = getNode(intTranslatorNodeId, ndeTreeRoot);
            DefaultMutableTreeNode ndeYijingTranslations = getNode(-6, ndeTreeRoot); 
            
            getDefaultTreeModel().removeNodeFromParent(ndeTranslator);
            getDefaultTreeModel().insertNodeInto(ndeTranslator, ndeYijingTranslations, 0);
            
            // For a translator node the upward climb adds nothing, because its recorded parent is
            // -6 or -7, so the list is just what gui.mse.getChildEntries returns for the node id.
            setRecycleFieldBinForNodes(getThreadEntryIds(intTranslatorNodeId), false);
            }
        
        catch (Exception ex)
            {
            System.err.println("Error at JournalTree.restoreTranslator: " + ex);
            }
        }
    
    /**
     * The constructor registers this object only for selection and mouse events, and these
     * callbacks do nothing.
     */
    public void treeNodesChanged(TreeModelEvent tme){}
    
    public void treeNodesInserted(TreeModelEvent tme){}
    
    public void treeNodesRemoved(TreeModelEvent tme){}
    
    public void treeStructureChanged(TreeModelEvent tme){}
    
    // Represent an association between an object and a string.
    // The object is stored in a tree node and the string is
    // displayed as the node's label in a JTree component.  
    public class NodeInfo 
        {
        /**
         * Entry ids are above 0, base ids run from -10 to -5, translator nodes are -100 minus the
         * translator id, and getNode's detached fallback node uses -1.
         */
        private int intId = 0;
        private String strTitle = "";
        /**
         * Recorded parent id from the database or the base layout; it has no setter, so it is not
         * updated when a node moves in the tree.
         */
        private int intChildOf = -1;
        /**
         * In-memory recycle flag, set at load and by setRecycleFieldBinForNodes; it chooses the
         * popup menu and the button phase for entry nodes.
         */
        private boolean blnRecycleBin = false;
        
        
        public NodeInfo(int intIdIn, String strTitleIn, int intChildOfIn, boolean blnRecycleBinIn)
            {
            intId = intIdIn;
            strTitle = strTitleIn;
            intChildOf = intChildOfIn;
            blnRecycleBin = blnRecycleBinIn;
            }
        
        public int getId()
            {
            return intId;
            }

        public String getTextInfo()
            {
            // Title with the id appended, e.g. Notes - ID = 42; the tree label itself comes from
            // toString.
            return strTitle + " - ID = " + intId; 
            }
        
        public int getChildOf()
            {
            return intChildOf;
            }
        
        public boolean getRecycleBin()
            {
            return blnRecycleBin;
            }
        
        public void setTitle(String strNewTitle)
            {
            strTitle = strNewTitle;
            }

        @Override
        public String toString() 
            {
            // The JTree's default renderer shows this text, so setTitle changes the label once the
            // tree repaints or is told through the model, e.g. with nodeChanged.
            return strTitle;
            }
        
        public void setRecycleBin(boolean blnSetting)
            {
            blnRecycleBin = blnSetting;
            } 

        } // End of NodeInfo class
    
    
    public NodeInfo getNodeInfo(DefaultMutableTreeNode nde)
        {
        // Every node this class creates carries a NodeInfo, so the cast holds for nodes taken from
        // this tree.
        Object objInfo = nde.getUserObject();
        return (NodeInfo)objInfo;
        }
    
    /**
     * Depth-first search below ndeParent: each child is checked, then that child's whole subtree,
     * before the next sibling; ndeParent itself is never matched. When nothing matches, it returns
     * a new detached node whose NodeInfo has id -1, parent -1 and recycle false, so the result is
     * never null. E.g. searching for 42 from the root checks Dated Entries and all its descendants
     * before Looseleaf Entries.
     */
    public DefaultMutableTreeNode getNode(int intId, DefaultMutableTreeNode ndeParent)
        {
        NodeInfo nInfo = new NodeInfo(-1,"Dummy Node",-1, false);
        DefaultMutableTreeNode ndeReturn = new DefaultMutableTreeNode(nInfo);
                
        int intChildren = ndeParent.getChildCount();
        
        if (intChildren >= 1) //if node has a child, children or grandchildren
            {
            DefaultMutableTreeNode ndeChild = (DefaultMutableTreeNode)ndeParent.getFirstChild();
            
            for (int i = 0; i <= intChildren - 1; i++)
                {
                Object objInfo = ndeChild.getUserObject();
                nInfo = (NodeInfo) objInfo;
        
                if (nInfo.getId() == intId)
                    {
                    ndeReturn = ndeChild;
                    break;
                    }
                    
                else //i.e. if node has children
                    {
                    int intGrandChildren = ndeChild.getChildCount();
                    if (intGrandChildren >= 1)
                        {
                        // The recursive result is either the match or the fallback node; its id
                        // tells which.
                        DefaultMutableTreeNode ndeGrandChild = getNode(intId,ndeChild);
                        
                        objInfo = ndeGrandChild.getUserObject();
                        nInfo = (NodeInfo) objInfo;
                        
                        if (nInfo.getId() == intId)
                            {
                            ndeReturn = ndeGrandChild;
                            break;
                            }                        
                        }
                    }
                    
                    // getNextSibling gives null after the last child, but the loop runs exactly
                    // intChildren times, so that null is never used.
                    ndeChild = ndeChild.getNextSibling();                
                }
            }
        
        return ndeReturn;
        }
    
    /**
     * Starting from an entry under the Recycle Bin, climbs its recorded parent ids while each
     * parent is also found below the bin and flagged recycled, and returns the topmost recycled
     * node. E.g. with 30 in the bin, 31 under 30 and 32 under 31, and 30's recorded parent 12
     * outside the bin, a call with 32 returns 30. An id not under the bin returns -1, the fallback
     * node's id.
     */
    public int getThreadParentForRestore(int intEntryId)
        {
        DefaultMutableTreeNode ndeRecycleBin = getNode(-7, (DefaultMutableTreeNode)dtm.getRoot());
        DefaultMutableTreeNode ndeChild = getNode(intEntryId, ndeRecycleBin);
        int intChildId = 0, intParentId = 0;
        
        boolean blnLoop = true;
        while (blnLoop)
            {
            NodeInfo nInfo = getNodeInfo(ndeChild);
            intChildId = nInfo.intId;
            intParentId = nInfo.intChildOf;
                
            DefaultMutableTreeNode ndeParent = getNode(intParentId, ndeRecycleBin);
                
            nInfo = getNodeInfo(ndeParent);
            // A parent outside the bin is not found, and the fallback node's false flag ends the
            // loop.
            if ((nInfo.blnRecycleBin == true) && (nInfo.getId() != -7))
                {
                ndeChild = ndeParent;
                blnLoop = true;
                }
            
            else
                blnLoop = false;
            }
        
        return intChildId;
        }
    
    
    public void updateJournalTree() throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception   
        {
        
        }
    
    /**
     * Rebuilds the whole tree from the database into a fresh root and model, then gives the JTree
     * that model, dropping every earlier node. dtm is reassigned before loading because
     * getEntryTreeNodes inserts through it; the ndeRoot field keeps the old root until getTreeRoot
     * is next called.
     */
    public void updateJournalTreeForICRJImport() throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception
        {
        NodeInfo nInfoRoot = new NodeInfo(-10, "Entries", 0, false);
        DefaultMutableTreeNode ndeRoot = new DefaultMutableTreeNode(nInfoRoot);
        dtm = new DefaultTreeModel(ndeRoot);
        getEntryTreeNodes(ndeRoot);
        tre.setModel(dtm);
        }
    
    public void getNodeVisibilities()
        {
        }
    
    private String getNodeTitle(DefaultMutableTreeNode nde)
        {
        // Returns the label the tree shows for the node.
        NodeInfo nInfo = null;
        try
            {
            Object obj = nde.getUserObject();
            nInfo = (NodeInfo) obj;
            }
        catch (Exception ex)
            {
            System.err.println("Error at JournalTree.getNodeTitle: " + ex);
            }
        
        finally
            {
            return nInfo.toString();
            }
        }
            
    public void setNodeVisibilities()
        {
        
        }
        
    /**
     * Runs on every selection change. For entry nodes the current entry is saved before the
     * selected one is loaded, and the button phase then follows the node's recycle flag.
     */
    public void valueChanged(TreeSelectionEvent e)
        {
        try
            {
            DefaultMutableTreeNode nde = (DefaultMutableTreeNode)tre.getLastSelectedPathComponent();            
            Object objInfo = nde.getUserObject();
            NodeInfo nInfo = (NodeInfo) objInfo;
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  
   
                
            //only entry nodes (id above 0) load an entry record;
            //base and translator nodes start a new blank entry instead
            if (nInfo.getId() <= 0)
                gui.mse.newEntry();
    
            else //if not blank entry record
                {   
                NodeInfo thisNode = (NodeInfo)objInfo;
                gui.mse.saveEntry();
                if (gui.mse.intEntryStatus == 2)		// a save that failed its checks keeps the entry; the node can be chosen again
                    {
                    // Returning skips the load and the button phase; the finally block still
                    // restores the cursor.
                    tre.clearSelection();
                    return;
                    }
                
                int intEntryId = thisNode.getId();
                gui.mse.getEntryRecord(intEntryId);
                

                // Phase 4 for entries flagged recycled and 3 otherwise; the phases themselves are
                // handled by gui.mse.buttonPhase.
                if (thisNode.getRecycleBin())
                    gui.mse.buttonPhase(4);
                else
                    gui.mse.buttonPhase(3);
                }
            }
        
        catch (Exception ex)
            {
            System.err.println(ex);
            }
        
        finally
            {
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
   
    public DefaultMutableTreeNode getTreeRoot()
        {
        // Refreshes the cached field from the installed model, so methods that read ndeRoot
        // directly see the current root once this has run.
        ndeRoot = (DefaultMutableTreeNode)getDefaultTreeModel().getRoot();
        return ndeRoot;
        }
    
    public DefaultTreeModel getDefaultTreeModel()
        {
        return dtm;
        }
    
    public JTree getTree()
        {
        return tre;
        }
    }
