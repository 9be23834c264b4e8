/*
 * Builds the main window's menu bar and carries out the commands chosen from it, working through
 * the main screen object passed to the constructor. The constructor creates each menu in display
 * order. Plain items use this class as their listener. Editing, styling and alignment entries are
 * Swing editor actions with key bindings on the entry text pane. One UndoManager backs the Undo
 * and Redo actions, and a listener on the pane's styled document feeds or clears it; after each
 * change the two actions refresh each other's enabled state. actionPerformed matches the event
 * source against the item fields and hands the work to the main screen, its helpers or new
 * dialogs, while setSizing reapplies the label font to the menus and their items.
 */
package MainScreen;

import VelveVik.CastHistorySearchForm;

import Import_Entries.IChingReadingsJournal.ImportICRJ;
import Import_Entries.ReadTextTemplate;

import TelvoRia.DataAccessClass;
import TelvoRia.ExportEntries;
import TelvoRia.JournalBackup;

import global.DivertToLicencePurchase;
import global.JournalSettingsDialog;
import global.LicenceManager;
import global.PrintPreview;
import global.TextFormattingClass;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Acts as the listener for every plain menu item. Style and Edit entries are Action objects that
 * run on their own and never pass through actionPerformed.
 */
public class MainScreenMenuBar extends JMenuBar implements ActionListener{
	  
    /**
     * The only public field. The other menus and items are package-visible fields that
     * actionPerformed compares by reference against the event source, so a new item needs both a
     * field and a branch there.
     */
    public JMenu mnuFile;
    JMenuItem mItemTest;
    JMenuItem mItemApplyFormatting;
    JMenuItem mItemDBBackup ;
    JMenuItem mItemDBRestore ;
    JMenuItem mItemExit;

    /**
     * One undo history is shared by the document listener, which adds to it or clears it, and by
     * both actions, which step through it and read canUndo and canRedo to set their enabled state.
     */
    UndoManager undo = new UndoManager();
    UndoAction undoAction;
    RedoAction redoAction;
    /**
     * Filled once in the constructor from the text pane's actions, keyed by each action's NAME
     * value; getActionByName reads from it.
     */
    HashMap<Object,Action> actions;

    JMenu mnuIChing;
    JMenuItem mItemHexagramBrowser;
    JMenuItem mItemCastHistorySearch;
    JMenuItem mItemNewTranslator;

    JMenu mnuImport;
    JMenuItem mItemTextTemplate;
    JMenuItem mItemIChingReadingsJournal;
    
    JMenu mnuEntries;
    JMenuItem mItemSaveEntry;
    JMenuItem mItemNewEntry;
    JMenuItem mItemNewSubEntry;
    JMenuItem mItemRecycleEntry;
    JMenuItem mItemRecycleBin;
    JMenuItem mItemAdvancedSearch;
    JMenu sbmnuSearch;
    JMenuItem mItemReviewRandomEntry;
    JMenuItem mItemPrint;
    
    JMenu mnuStyle;
    JMenu mnuFont;
    JMenu mnuSize;
    JMenu mnuForeground;
    JMenuItem mItemRemoveFormatting;
    
    JMenu mnuTools;
    JMenuItem mItemSettings;
    JMenu mnuUtilitiesSub;
    JMenuItem mItemCompressDatabase;
    JMenuItem mItemDiagnosticReport;
    JMenuItem mItemExportEntries;
    
    JMenu mnuWindows;
    JMenuItem mItemHideLHSidebar;
    JMenuItem mItemResetWindows;
    JMenuItem mItemHideRHSidebar;
    JMenuItem mItemRHWidth;
    JMenuItem mItemRHDivider;
    JMenuItem mItemScreenSize;
    
    JMenu mnuInsert;
    JMenuItem mItemImage;
    JMenuItem mItemHyperLink;
    JMenuItem mItemLinkToEntry;

    /**
     * The owning main window. The constructor reads its text pane and its formatting helper's
     * styled document at once, so both must already exist when this menu bar is built.
     */
    MainScreenGui guiMainScreen;
    /**
     * Reassigned to the main screen's current formatting helper at the start of every
     * actionPerformed call.
     */
    TextFormattingClass tcf;

    JMenu mnuHelp;
    JMenuItem mItemViewHelp;
    JMenuItem mItemGlossary;
    JMenuItem mItemAbout;
    JMenuItem mItemEnterKey;
    
    /**
     * The order of the add calls fixes the menus from left to right: File, Edit, Yijing, Import,
     * Entries, Insert, Style, Tools, Windows, Help.
     */
    public MainScreenMenuBar(MainScreenGui in) {
    	guiMainScreen = in;
    	
        actions = createActionTable(guiMainScreen.txpEntryText);  // Maps the text pane's actions by name.
        
        // The undo listener goes on the styled document held by the formatting helper, so edits
        // made to that document reach the shared UndoManager whatever their source.
        StyledDocument sDoc = guiMainScreen.getTextFormattingClass().getSDoc();
   	   	Document doc = (Document) (sDoc);
   	   	doc.addUndoableEditListener(new MyUndoableEditListener());
    	
        mnuFile = new JMenu("File");
        add(mnuFile);
        mItemDBBackup = new JMenuItem("Back up journal entries");
        mItemDBBackup.addActionListener(this);
        mnuFile.add(mItemDBBackup);
        mItemDBRestore = new JMenuItem("Restore Journal Entries");
        mItemDBRestore.addActionListener(this);
        mnuFile.add(mItemDBRestore);
        mItemExit = new JMenuItem("Exit Journal");
        mItemExit.addActionListener(this);
       	mnuFile.add(mItemExit);
       	
        // createEditMenu also creates undoAction and redoAction, which the document listener
        // registered above calls after every edit.
        JMenu mnuEdit = createEditMenu();
        add(mnuEdit);
        
        mnuIChing = new JMenu("Yijing");
        add(mnuIChing);
        mItemHexagramBrowser = new JMenuItem("Open Hexagram Browser");
        // Ctrl+H opens the browser, while Alt+H belongs to Link to Website. In the same way,
        // Ctrl+T and Alt+T keep Cast History Search apart from New Translator.
        mItemHexagramBrowser.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
        mItemHexagramBrowser.addActionListener(this);
        mnuIChing.add(mItemHexagramBrowser);
        mItemCastHistorySearch = new JMenuItem("Cast History Search");
        mItemCastHistorySearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
        mItemCastHistorySearch.addActionListener(this);
        mnuIChing.add(mItemCastHistorySearch);
        mItemNewTranslator = new JMenuItem("New Translator");
        mItemNewTranslator.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.ALT_MASK));
        mItemNewTranslator.addActionListener(this);
        mnuIChing.add(mItemNewTranslator);
        
        mnuImport = new JMenu("Import");
        add(mnuImport);
        mItemTextTemplate = new JMenuItem("From Text Template");
        mItemTextTemplate.addActionListener(this);
        mnuImport.add(mItemTextTemplate);

        mItemIChingReadingsJournal = new JMenuItem("From I Ching Readings Journal");
        mItemIChingReadingsJournal.addActionListener(this);
        mnuImport.add(mItemIChingReadingsJournal);

        mnuEntries = new JMenu("Entries");
        add(mnuEntries);
        mItemSaveEntry = new JMenuItem("Save Entry");
        // Ctrl+S saves the entry; Alt+S, without Ctrl, opens Settings.
        mItemSaveEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        mItemSaveEntry.addActionListener(this);
        
        mItemNewEntry =  new JMenuItem("Add New Entry");
        mItemNewEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        
        mItemNewEntry.addActionListener(this);
        
        mItemNewSubEntry = new JMenuItem("New Sub Entry");
        // The modifier masks are separate bits, so adding them is the same as OR-ing them.
        // ALT_MASK (8) plus CTRL_MASK (2) gives 10, meaning Ctrl+Alt+N, which differs from Ctrl+N
        // for a new entry.
        mItemNewSubEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK+ActionEvent.CTRL_MASK));
        mItemNewSubEntry.addActionListener(this);

        mItemRecycleEntry = new JMenuItem("Recycle Entry");
        // Ctrl+Alt+R recycles the current entry and Ctrl+R opens the bin. Alt+R alone is bound
        // separately, in the text pane's input map, to right alignment.
        mItemRecycleEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK+ActionEvent.CTRL_MASK));
        mItemRecycleEntry.addActionListener(this);
        
        mItemRecycleBin = new JMenuItem("Open Recycle Bin");
        mItemRecycleBin.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        mItemRecycleBin.addActionListener(this);
        
        mItemAdvancedSearch = new JMenuItem("Advanced Search Form");
        mItemAdvancedSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.ALT_MASK));
        mItemAdvancedSearch.addActionListener(this);
        
        mItemReviewRandomEntry = new JMenuItem("Review Random Entry");
        mItemReviewRandomEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
        mItemReviewRandomEntry.addActionListener(this);

        // The items are created first and added here in one block, which sets their order in the
        // menu. Print is appended after the block, so it comes last.
        mnuEntries.add(mItemSaveEntry);
        mnuEntries.add(mItemNewEntry);
        mnuEntries.add(mItemNewSubEntry);
        mnuEntries.add(mItemRecycleEntry);
        mnuEntries.add(mItemRecycleBin);      
        mnuEntries.add(mItemAdvancedSearch);
        mnuEntries.add(mItemReviewRandomEntry);
        
        mItemPrint = new JMenuItem("Print Entry");
        mItemPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        mItemPrint.addActionListener(this);
        mnuEntries.add(mItemPrint);
        
        mnuInsert = new JMenu("Insert");
        add(mnuInsert);
        mItemImage = new JMenuItem("Insert Image");
        mItemImage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.ALT_MASK));
        mItemImage.addActionListener(this);
        mnuInsert.add(mItemImage); 
        
        mItemHyperLink = new JMenuItem("Link to Website");
        mItemHyperLink.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.ALT_MASK));
        mItemHyperLink.addActionListener(this);
        mnuInsert.add(mItemHyperLink); 
        
        mItemLinkToEntry = new JMenuItem("Link To Entry");
        mItemLinkToEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.ALT_MASK));
        mItemLinkToEntry.addActionListener(this);
        mnuInsert.add(mItemLinkToEntry); 
        
        // createStyleMenu assigns the mnuStyle field and returns it, so this local names the same
        // menu object.
        JMenu mnuStyle = createStyleMenu();
        add(mnuStyle);
                
        // Tools is filled, including its Utilities submenu, before it is added to the bar.
        mnuTools = new JMenu("Tools");
        
        mItemSettings = new JMenuItem("Settings");
        mItemSettings.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
        mItemSettings.addActionListener(this);
        mnuTools.add(mItemSettings);
        
        mnuUtilitiesSub = new JMenu("Utilities");    
        mItemCompressDatabase = new JMenuItem("Compress Journal Database");
        mItemCompressDatabase.addActionListener(this);
        mnuUtilitiesSub.add(mItemCompressDatabase);
        
        mItemDiagnosticReport = new JMenuItem("Diagnostic Report");
        mItemDiagnosticReport.addActionListener(this);
        mnuUtilitiesSub.add(mItemDiagnosticReport);
        
        mItemExportEntries = new JMenuItem("Export Entries");
        mItemExportEntries.addActionListener(this);
        mnuUtilitiesSub.add(mItemExportEntries);

        mnuTools.add(mnuUtilitiesSub);
        add(mnuTools);
        
        mnuWindows = new JMenu("Windows");
        mItemHideLHSidebar = new JMenuItem("Toggle Left Sidebar");
        // Function keys are given by name. F1, F2 and F3 toggle the left sidebar, reset the layout
        // and toggle the right sidebar, all through actionPerformed.
        mItemHideLHSidebar.setAccelerator(KeyStroke.getKeyStroke("F1"));
        mItemHideLHSidebar.addActionListener(this);
        mnuWindows.add(mItemHideLHSidebar);
        
        mItemResetWindows = new JMenuItem("Reset Windows");
        mItemResetWindows.setAccelerator(KeyStroke.getKeyStroke("F2"));
        mItemResetWindows.addActionListener(this);
        mnuWindows.add(mItemResetWindows);
        
        
        mItemHideRHSidebar = new JMenuItem("Toggle Right Sidebar");
        mItemHideRHSidebar.setAccelerator(KeyStroke.getKeyStroke("F3"));
        mItemHideRHSidebar.addActionListener(this);
        mnuWindows.add(mItemHideRHSidebar);
        add(mnuWindows);
        
        mnuHelp = new JMenu("Help");
        mItemViewHelp = new JMenuItem("View Help");
        mItemViewHelp.addActionListener(this);
        mnuHelp.add(mItemViewHelp);
        mItemGlossary = new JMenuItem("Language of Change pdf");
        mItemGlossary.addActionListener(this);
        mnuHelp.add(mItemGlossary);
        mItemAbout = new JMenuItem("About");
        mItemAbout.addActionListener(this);
        mnuHelp.add(mItemAbout);
        // This item checks the stored key before offering a purchase; see the mItemEnterKey branch
        // of actionPerformed.
        mItemEnterKey = new JMenuItem("Enter/Purchase Licence Key");
        mItemEnterKey.addActionListener(this);
        mnuHelp.add(mItemEnterKey);
        add(mnuHelp);
        
    }
     
    /**
     * Builds the Style menu from StyledEditorKit actions. Each applies its attribute to the
     * selection of the text component found from the event or from focus, so these items never
     * reach actionPerformed. Bold, italic and underline are also bound in the window-wide input
     * map, and the alignments in the pane's focused map. Remove Formatting, the last item, is the
     * only one that uses this class as its listener.
     */
    protected JMenu createStyleMenu() { 
        
        mnuStyle = new JMenu("Style");	

        Action actBold = new StyledEditorKit.BoldAction();
        // The shortcut here is only text padded into the label. The key itself works through the
        // input and action map entries below, not through a menu accelerator.
        actBold.putValue(Action.NAME, "Bold                Ctrl+B");
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+B work whenever the main window has focus, not only
        // when the text pane does. The string key ties this input map entry to the action map
        // entry on the next line, so the two names must match.
        guiMainScreen.txpEntryText.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK),"makeItBold");
        guiMainScreen.txpEntryText.getActionMap().put("makeItBold",actBold);
        mnuStyle.add(actBold);
        
        Action actItalic = new StyledEditorKit.ItalicAction();
        actItalic.putValue(Action.NAME, "Italic                Ctrl+I");
        guiMainScreen.txpEntryText.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK),"makeItItalic");
        guiMainScreen.txpEntryText.getActionMap().put("makeItItalic",actItalic);
        mnuStyle.add(actItalic);

        Action actUnderline = new StyledEditorKit.UnderlineAction();
        actUnderline.putValue(Action.NAME, "Underline       Ctrl+U");
        guiMainScreen.txpEntryText.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK),"makeItUnderline");
        guiMainScreen.txpEntryText.getActionMap().put("makeItUnderline",actUnderline);
        mnuStyle.add(actUnderline);
        
        mnuStyle.addSeparator();
        
        mnuSize = new JMenu("Font Size");
          // Each FontSizeAction carries a label and a point size. Choosing the 14 item, for
          // example, sets 14 points on the selected text.
          mnuSize.add(new StyledEditorKit.FontSizeAction("10", 10));
          mnuSize.add(new StyledEditorKit.FontSizeAction("11", 11));
          mnuSize.add(new StyledEditorKit.FontSizeAction("12", 12));
          mnuSize.add(new StyledEditorKit.FontSizeAction("14", 14));
          mnuSize.add(new StyledEditorKit.FontSizeAction("16", 16));
          mnuSize.add(new StyledEditorKit.FontSizeAction("18", 18));
          mnuSize.add(new StyledEditorKit.FontSizeAction("24", 24));
          mnuSize.add(new StyledEditorKit.FontSizeAction("36", 36));
        mnuStyle.add(mnuSize); 

        mnuStyle.addSeparator();
        
        mnuFont = new JMenu("Font Name"); mnuStyle.add(mnuFont);
          // The second argument is the family name stored in the text attribute. "Sans Serif" in
          // the menu therefore applies the logical family SansSerif.
          mnuFont.add(new StyledEditorKit.FontFamilyAction("Serif", "Serif"));
          mnuFont.add(new StyledEditorKit.FontFamilyAction("Sans Serif", "SansSerif"));
          mnuFont.add(new StyledEditorKit.FontFamilyAction("Andalus", "Andalus"));
          mnuFont.add(new StyledEditorKit.FontFamilyAction("Calibri", "Calibri"));
          mnuFont.add(new StyledEditorKit.FontFamilyAction("Comic Sans MS", "Comic Sans MS"));
          mnuFont.add(new StyledEditorKit.FontFamilyAction("Garamond", "Garamond"));
          mnuFont.add(new StyledEditorKit.FontFamilyAction("Verdana", "Verdana"));
         
        mnuStyle.addSeparator();
        
        mnuForeground = new JMenu("Text Colour");
          // Each ForegroundAction sets the given AWT colour constant as the colour of the selected
          // text.
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Black", Color.black));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Grey", Color.gray));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Dark Grey", Color.darkGray));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Light Grey", Color.lightGray));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Red", Color.red));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Green", Color.green));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Blue", Color.blue));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Magenta", Color.magenta));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Cyan", Color.cyan));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Orange", Color.orange));	
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Pink", Color.pink));
          mnuForeground.add(new StyledEditorKit.ForegroundAction("Yellow", Color.yellow));
	  	mnuStyle.add(mnuForeground);
	  	
	  	mnuStyle.addSeparator();
	  	
        // The menu item and the Alt+J binding use two separate AlignmentAction instances with the
        // same alignment. The label shows the shortcut only as text.
        mnuStyle.add(new StyledEditorKit.AlignmentAction("Justified           Alt+J", StyleConstants.ALIGN_JUSTIFIED));
        // getInputMap with no argument returns the pane's WHEN_FOCUSED map, so the alignment keys
        // work only while the text pane has focus, unlike bold, italic and underline. The value
        // stored is the action object itself rather than a name string.
        InputMap im = guiMainScreen.txpEntryText.getInputMap();
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_J, ActionEvent.ALT_MASK);
        im.put(ks, new StyledEditorKit.AlignmentAction("Justified", StyleConstants.ALIGN_JUSTIFIED));
        
        mnuStyle.add(new StyledEditorKit.AlignmentAction("Centre              Alt+C" , StyleConstants.ALIGN_CENTER));
        im = guiMainScreen.txpEntryText.getInputMap();
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.ALT_MASK);
        im.put(ks, new StyledEditorKit.AlignmentAction("Centre", StyleConstants.ALIGN_CENTER));

        mnuStyle.add(new StyledEditorKit.AlignmentAction("Left                   Alt+L" , StyleConstants.ALIGN_LEFT));
        im = guiMainScreen.txpEntryText.getInputMap();
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK);
        im.put(ks, new StyledEditorKit.AlignmentAction("Left", StyleConstants.ALIGN_LEFT));

        mnuStyle.add(new StyledEditorKit.AlignmentAction("Right                Alt+R" , StyleConstants.ALIGN_RIGHT));
        im = guiMainScreen.txpEntryText.getInputMap();
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK);
        im.put(ks, new StyledEditorKit.AlignmentAction("Right", StyleConstants.ALIGN_RIGHT));
 
        mnuStyle.addSeparator();

        // Remove Formatting is the only Style item routed through actionPerformed. Its accelerator
        // is Alt+Z, which is separate from Ctrl+Z for undo.
        mItemRemoveFormatting = new JMenuItem("Remove Formatting");
        mItemRemoveFormatting.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.ALT_MASK));
        mItemRemoveFormatting.addActionListener(this);
        mnuStyle.add(mItemRemoveFormatting); 

        return mnuStyle;    
    }    

    /**
     * Builds the Edit menu and binds its keys in the text pane's focused input map. Undo and Redo
     * are single instances used both as menu items and as key bindings, so enabling or disabling
     * them affects both. Cut, Copy and Paste each use one instance for the menu and a second one
     * for the key. The menu font is set here once, and setSizing sets it again later.
     */
    protected JMenu createEditMenu(){
        JMenu menu = new JMenu("Edit");
        menu.setFont(guiMainScreen.getGuiSizing().getGuiLabelsFont());

        InputMap inputMap = guiMainScreen.txpEntryText.getInputMap();

        // Created disabled. It becomes enabled only after the listener records an edit and
        // updateUndoState finds that canUndo is true.
        undoAction = new UndoAction();
        undoAction.putValue(Action.NAME, "Undo          Ctrl+Z");
        KeyStroke keyUndo = KeyStroke.getKeyStroke(KeyEvent.VK_Z,ActionEvent.CTRL_MASK);
        inputMap.put(keyUndo, undoAction);
        menu.add(undoAction);

        redoAction = new RedoAction();
        redoAction.putValue(Action.NAME, "Redo          Ctrl+Y");
        KeyStroke keyRedo = KeyStroke.getKeyStroke(KeyEvent.VK_Y,ActionEvent.CTRL_MASK);
        inputMap.put(keyRedo, redoAction);
        menu.add(redoAction);

        Action actCut = new DefaultEditorKit.CutAction();
        actCut.putValue(Action.NAME, "Cut               Ctrl+X");
        InputMap im = guiMainScreen.txpEntryText.getInputMap();
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK);
        // The key is bound to a fresh CutAction, not to actCut, so renaming or disabling actCut
        // leaves the Ctrl+X binding unchanged. Copy and Paste below follow the same pattern.
        im.put(ks, new DefaultEditorKit.CutAction());
        menu.add(actCut);

        Action actCopy = new DefaultEditorKit.CopyAction();
        actCopy.putValue(Action.NAME, "Copy            Ctrl+C");
        im = guiMainScreen.txpEntryText.getInputMap();
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK);
        im.put(ks, new DefaultEditorKit.CopyAction());
        menu.add(actCopy);

        Action actPaste = new DefaultEditorKit.PasteAction();
        actPaste.putValue(Action.NAME, "Paste           Ctrl+V");
        im = guiMainScreen.txpEntryText.getInputMap();
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK);
        im.put(ks, new DefaultEditorKit.PasteAction());
        menu.add(actPaste);
        
        return menu;
    }

    /**
     * Runs for each undoable edit the styled document reports. It reads the main screen's
     * retrieval flag, so that flag must be set for the whole time an entry is being put on screen;
     * otherwise the loading edits join the history instead of clearing it.
     */
    protected class MyUndoableEditListener implements UndoableEditListener {
        @Override
        public void undoableEditHappened(UndoableEditEvent e){
            // The new edit is recorded before both actions are refreshed. Redo is refreshed as
            // well because adding an edit to an UndoManager drops any edits that could have been
            // redone. An entry put on screen starts a history of its own: the edits that load it
            // clear the history instead of joining it, so undo never brings back another entry.
            if (guiMainScreen.mse.blnRetrievingEntryRecord) undo.discardAllEdits();
            else undo.addEdit(e.getEdit());
            // New formatting, too, is a change of the entry, to be saved like typing (a recycled
            // entry is read only).
            if (!guiMainScreen.mse.blnRetrievingEntryRecord && guiMainScreen.txpEntryText.isEditable())
                guiMainScreen.getTextFormattingClass().setButtonPhase();
            undoAction.updateUndoState();
            redoAction.updateRedoState();
        }
    }

    /**
     * Serves as both the Undo menu item and the Ctrl+Z binding. It starts disabled because the
     * UndoManager is empty.
     */
    class UndoAction extends AbstractAction {
        public UndoAction(){
            super("Undo");
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // If undo throws CannotUndoException, the message and stack trace go to the console
            // and both states are still refreshed, so the menu stays in step with the manager.
            try{
                undo.undo();
            }catch (CannotUndoException ex){
                System.out.println("Unable to undo: " + ex);
                ex.printStackTrace();
            }
            // Undoing moves an edit to the redo side, so both actions must be refreshed, not just
            // this one.
            updateUndoState();
            redoAction.updateRedoState();
        }

        /**
         * Enabled exactly when the shared manager can undo. The label is written back with the
         * same text in both branches.
         */
        protected void updateUndoState(){
            if(undo.canUndo()) {
                setEnabled(true);
                putValue(Action.NAME, "Undo           Ctrl+Z");
            }else{
                setEnabled(false);
                putValue(Action.NAME, "Undo           Ctrl+Z");        
            }
        }
    }

    /**
     * The redo counterpart of UndoAction, working on the same shared manager; it starts disabled.
     */
    class RedoAction extends AbstractAction {
        public RedoAction(){
            super("Redo");
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e){
            try{
                undo.redo();
            }catch(CannotRedoException ex){
                System.out.println("Unable to redo: " + ex);
                ex.printStackTrace();
            }
            // Redoing returns an edit to the undo side, so Undo is refreshed as well.
            updateRedoState();
            undoAction.updateUndoState();
        }

        /**
         * Enabled exactly when canRedo is true; the label text is the same in both branches.
         */
        protected void updateRedoState(){
            if (undo.canRedo()){
                setEnabled(true);
                putValue(Action.NAME, "Redo           Ctrl+Y");
            }else{
                setEnabled(false);
                putValue(Action.NAME, "Redo           Ctrl+Y");
            }
        }
    }

    /**
     * Maps each of the component's actions by its NAME value. If two actions share a name, the
     * later one in the array replaces the earlier.
     */
    private HashMap<Object,Action> createActionTable(JTextComponent textComponent){
        HashMap<Object,Action> actions = new HashMap<Object,Action>();
        Action[] actionsArray = textComponent.getActions();
        for (int i = 0; i < actionsArray.length; i++){
            Action action = actionsArray[i];
            actions.put(action.getValue(Action.NAME), action);
        }
        return actions;
    }

    /**
     * Returns null for a name that is not in the table.
     */
    private Action getActionByName(String name){
        return (Action)(actions.get(name));
    }

    /**
     * Single dispatcher for the plain menu items. Each branch tests the source by reference; the
     * first match wins and the rest are skipped. An exception that escapes a branch reaches the
     * outer catch and is printed to standard error, so the call returns normally. Many branches
     * show the wait cursor while the main screen works and restore the default cursor in a finally
     * block.
     */
    @Override
    public void actionPerformed(ActionEvent evnt) {
        // Refreshed on every call, so the field always points to the formatting helper the main
        // screen holds now.
        tcf = guiMainScreen.getTextFormattingClass();
        
    	try{
	    	if (evnt.getSource() == mItemDBBackup) {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		// The wait cursor is set before dbBackup is called and reset after it returns.
	    		JournalBackup jb = new JournalBackup(guiMainScreen);
	    		jb.dbBackup();
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	} else if (evnt.getSource() == mItemDBRestore) {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		// Restoring is not done inside this application; this item only shows
	    		// instructions.
	    		JOptionPane.showMessageDialog(null, "To restore a backup file, please \nclose your journal, and run the \nthe Journal Restorer application.", "Restore",JOptionPane.INFORMATION_MESSAGE );
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	} else if (evnt.getSource() == mItemExit) {
	    		// closes as the window's close button does, which saves the open entry first
	    		guiMainScreen.dispatchEvent(new WindowEvent(guiMainScreen, WindowEvent.WINDOW_CLOSING));
	    	} else if (evnt.getSource() == mItemCompressDatabase) {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		// A new DataAccessClass is made for each command, and nothing is kept between
	    		// calls.
	    		DataAccessClass dac = new DataAccessClass(guiMainScreen);
	    		dac.compressDatabase();
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	} else if (evnt.getSource() == mItemDiagnosticReport) {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		DataAccessClass dac = new DataAccessClass(guiMainScreen);
	    		dac.diagnosticReport();
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	} else if (evnt.getSource() == mItemExportEntries) {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		// The export object is only constructed here; no reference to it is stored.
	    		new ExportEntries(guiMainScreen);
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	} else if (evnt.getSource() == mItemPrint) {
	    	    // "SingleEntry" is passed as the preview mode together with the main screen.
	    	    new PrintPreview("SingleEntry", guiMainScreen);
	    	} else if (evnt.getSource() == mItemTest) {
	    		// The test item performs no action.
	    } else if (evnt.getSource() == mItemHexagramBrowser) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Any exception from building the browser is caught and dropped, and finally
                // restores the default cursor either way.
                guiMainScreen.createHexagramBrowser();
            } catch (Exception exx) {
            } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } else if (evnt.getSource() == mItemCastHistorySearch) {
            // Each selection constructs a new search form.
            new CastHistorySearchForm(guiMainScreen);
        } else if (evnt.getSource() == mItemNewTranslator) {
            TranslatorDialogForm tdf = guiMainScreen.getTranslatorDialogForm();
            // Each selection builds a new translator dialog for the main screen.
            tdf = new TranslatorDialogForm(guiMainScreen);
        } else if (evnt.getSource() == mItemTextTemplate) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Both import items follow the same pattern: construct the importer, drop any
                // exception, and restore the cursor in finally.
                new ReadTextTemplate(guiMainScreen);
            } catch (Exception exx) {
            } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } else if (evnt.getSource() == mItemIChingReadingsJournal) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                new ImportICRJ(guiMainScreen);
            } catch (Exception exx) {
            } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
	    } else if (evnt.getSource() == mItemSaveEntry) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Save, new entry, sub entry and recycle all delegate to the main screen's entry
                // handler. An exception from any of them is dropped and the cursor is restored.
                guiMainScreen.mse.saveEntry();
            } catch (Exception exx) {
            } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
	 	} else if (evnt.getSource() == mItemNewEntry) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                guiMainScreen.mse.newEntry();
            } catch (Exception exx) {
            } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
		} else if (evnt.getSource() == mItemNewSubEntry) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The sub entry is created under the id of the entry now on screen; false is
                // passed through unchanged to createSubEntry.
                guiMainScreen.mse.createSubEntry(guiMainScreen.mse.getEntryId(),false);
            } catch (Exception exx) {
            } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
		} else if (evnt.getSource() == mItemRecycleEntry) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                guiMainScreen.mse.recycleEntry();
            } catch (Exception exx) {
            } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } else if (evnt.getSource() == mItemRecycleBin) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // The recycle bin form is reused once built. Later openings only show it,
                    // reset its column widths, clear its select-all box and empty its row
                    // selection, so no earlier selection carries over.
                    if(guiMainScreen.recBin.blnFormCreated){
                        // Show the existing recycle bin form again
                        guiMainScreen.recBin.setVisible(true);
                        guiMainScreen.recBin.setTableWidths();
                        guiMainScreen.recBin.chkAll.setSelected(false);
                        guiMainScreen.recBin.lsm.clearSelection(); 
                    } else {  // Create the recycle bin form
                    	guiMainScreen.mse.openRecycleBin();
                    }
            } catch(Exception ex){
                System.err.println("Error attempting to open recycle Bin (MainScreenMenuBar.actionPerformed" + ex);
            } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }        
   		} else if (evnt.getSource() == mItemAdvancedSearch) {
            try {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             	  guiMainScreen.createSearchForm();      	  
            } catch(Exception ex){
                System.err.println("Error attempting to open advanced search form (MainScreenMenuBar.actionPerformed" + ex);
           } finally {
                guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }	            	
		}  else if (evnt.getSource() == mItemReviewRandomEntry) {
            {
                try {
                    
                     // The current entry is saved before another one replaces it on screen.
                     guiMainScreen.mse.saveEntry();
                     // This return still runs the finally block below, which sets the default
                     // cursor.
                     if (guiMainScreen.mse.intEntryStatus == 2) return;		// a save that failed its checks keeps the entry
                	
                     // A result of 0 leads to the message below saying no such entries exist. Any
                     // other value is loaded as an entry id.
                     int intRandomEntryId = guiMainScreen.mse.getRandomEntry();
                     if (intRandomEntryId!= 0){
                    	 guiMainScreen.mse.getEntryRecord(intRandomEntryId);
                     } else { 
                    	 String strMessage = "This feature returns a random Yijing entry, \nbut your journal doesn't appear to have any \nentries of this type at present.";
                         JOptionPane.showMessageDialog(null, strMessage, "Random Entry Not Available",JOptionPane.INFORMATION_MESSAGE );
                     }
                } catch(Exception ex){
                    System.err.println("Error attempting to open Entry Filter Settings Form form (MainScreenMenuBar.actionPerformed" + ex);
                } finally {
                    guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }        
        	
    		}      
   
		} else if (evnt.getSource() == mItemRemoveFormatting) { 
		  // Remove Formatting is handled entirely by the formatting helper.
		  guiMainScreen.getTextFormattingClass().removeFormatting();
		  
    	} else if (evnt.getSource() == mItemRHDivider) {
            // Shows the stored right-hand value in a plain message box.
            JOptionPane.showMessageDialog(null, guiMainScreen.mse.intRight);
    	} else if (evnt.getSource() == mItemRHWidth) {
            JOptionPane.showMessageDialog(null, "tpanRH Width: " + guiMainScreen.mse.intRH );
    	} else if (evnt.getSource() == mItemScreenSize) {
            // Every value is read at the moment the item is chosen; showScreenSize is called once
            // for the width and once for the height.
            String str = "Screen Width = " + guiMainScreen.mse.showScreenSize().width + "\nScreen Height = " + guiMainScreen.mse.showScreenSize().height  
            	   + "\n\nRight Hand Divider Position = " + guiMainScreen.splPanNested.getDividerLocation()
            	   + "\nRight Hand Width = " + guiMainScreen.mse.intRH
            	   + "\n\nLeft Hand Divider Position = " + guiMainScreen.splPan.getDividerLocation()
   				   + "\n\ntPanRH Width =" + guiMainScreen.tpanRH.getWidth() ;
            JOptionPane.showMessageDialog(null, str, "Screen Dimensions",JOptionPane.INFORMATION_MESSAGE );

    	} else if (evnt.getSource() == mItemImage) {
    	  try {
    		  guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		  // The image is inserted at the text pane's current caret position.
    		  guiMainScreen.getTextFormattingClass().createImage(guiMainScreen.txpEntryText.getCaretPosition());
    	  } catch (Exception ex){

    	  } finally {
    		  guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	  }
    	
    	} else if (evnt.getSource() == mItemHyperLink) {
    		try {
    			guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    			// true requests a link to a website. The Link To Entry branch below passes false
    			// to the same method for a link to another entry.
    			guiMainScreen.getTextFormattingClass().createHyperlink(guiMainScreen.txpEntryText.getCaretPosition(), true);
    		} catch (Exception ex){

    		} finally {
    			guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		}
    	
    	} else if (evnt.getSource() == mItemLinkToEntry) {
    		try {
    			guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    			guiMainScreen.getTextFormattingClass().createHyperlink(guiMainScreen.txpEntryText.getCaretPosition(), false);
    		} catch (Exception ex){

    		} finally {
    			guiMainScreen.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		}
    	 
		} else if (evnt.getSource() == mItemSettings) {
				// Each selection builds a new settings dialog and stores it on the main screen,
				// replacing any earlier reference.
				guiMainScreen.jsd = new JournalSettingsDialog(guiMainScreen);	
		} else if (evnt.getSource() == mItemViewHelp) {
			// The system is matched by the prefix of the lower-cased os.name: "win" uses
			// Desktop.browse and "mac" runs the open command. Any other system fails both tests
			// and nothing happens.
			String strOS = System.getProperty("os.name").toLowerCase();   // Checks to see if we are using Windows
			String strUserGuide = "UserGuide.pdf";
			if (strOS.startsWith("win")){ 
				// Hyperlink for windows.  
				Desktop desktop = Desktop.getDesktop();
				try {
					// The URI holds only the file name, with no scheme or folder.
					desktop.browse(new URI(strUserGuide));
				} catch (Exception exx) {
					JOptionPane.showMessageDialog(null, "Error opening hyperlink." + exx,
							"Hyperlink Error", JOptionPane.ERROR_MESSAGE);
				}
			} else if (strOS.startsWith("mac")){
				// Hyperlink for Mac
				Runtime runtime = Runtime.getRuntime();
				try {
					// Runtime.exec with a single string splits the command on spaces, so the file
					// name must not contain any. xdg-open is tried only if this exec throws; a
					// non-zero exit from open does not trigger it, because exec does not wait for
					// the process.
					runtime.exec( "open " + strUserGuide );
				} catch (Exception ex1){
					try {
						runtime.exec( "xdg-open " + strUserGuide );
					} catch (Exception exx2){
						JOptionPane.showMessageDialog(null, "Error opening hyperlink.",
								"Hyperlink Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
        } else if (evnt.getSource() == mItemGlossary) {
    		// Uses the same operating-system dispatch as View Help, with the glossary file in
    		// place of the user guide.
    		String strOS = System.getProperty("os.name").toLowerCase();   // Checks to see if we are using Windows
			String strGlossary = "LanguageofChange.pdf";
			if (strOS.startsWith("win")){ 
				// Hyperlink for windows.  
				Desktop desktop = Desktop.getDesktop();
				try {
					desktop.browse(new URI(strGlossary));
				} catch (Exception exx) {
					JOptionPane.showMessageDialog(null, "Error opening hyperlink." + exx,
							"Hyperlink Error", JOptionPane.ERROR_MESSAGE);
				}
			} else if (strOS.startsWith("mac")){
				// Hyperlink for Mac
				Runtime runtime = Runtime.getRuntime();
				try {
					runtime.exec( "open " + strGlossary );
				} catch (Exception ex1){
					try {
						runtime.exec( "xdg-open " + strGlossary );
					} catch (Exception exx2){
						JOptionPane.showMessageDialog(null, "Error opening hyperlink.",
								"Hyperlink Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
            
        } else if (evnt.getSource() == mItemAbout) {
            // Each selection builds a new About form.
            new AboutForm(guiMainScreen);

	    } else if (evnt.getSource() == mItemEnterKey) {
	        LicenceManager lm = guiMainScreen.getLicenceManager();
            // Check to see if the licence has already been entered.
            if (lm.checkLicenceKey(lm.getLicenceKey())){
                JOptionPane.showMessageDialog(null, "A valid licence has already been entered. Thank you.",
            			   "Already Licensed",JOptionPane.INFORMATION_MESSAGE );
            } else {
                new DivertToLicencePurchase(lm, 1);
            }

 	   } else if (evnt.getSource() == mItemResetWindows) {
        try {
            int intLHDividerLocation = guiMainScreen.splPan.getDividerLocation();
            int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
            // Integer division truncates before the multiply, so the left divider lands slightly
            // under 28% of the screen width. For 1920 pixels, 1920/100 = 19 and 19*28 = 532, not
            // 537.6.
            intLHDividerLocation = (intScreenWidth/100) * 28;
            guiMainScreen.splPan.setDividerLocation(intLHDividerLocation);
            // The right divider takes 66% of what remains, again truncated first: (1920-532)/100 =
            // 13, and 13*66 = 858.
            int intRHDividerLocation = ((intScreenWidth - intLHDividerLocation)/100) * 66;
            guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);
            // Prints the applied positions to standard output.
            System.out.println("\n****\nLeft Divider = " + guiMainScreen.splPan.getDividerLocation()
                    + "\nRight Divider = " + guiMainScreen.splPanNested.getDividerLocation() + "\n****\n");
            // Reapply the divider positions later and switch the right hand tab back and forth to refresh it
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
                    int intLHDividerLocation = (intScreenWidth/100) * 28;
                    guiMainScreen.splPan.setDividerLocation(intLHDividerLocation);
                    int intRHDividerLocation = ((intScreenWidth - intLHDividerLocation)/100) * 66;
                    guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);
                    // With index 0 selected, it goes to 1 and then back to 0. Otherwise it goes to
                    // 0 and then to 1, so a tab at index 2 or higher ends on index 1.
                    if (guiMainScreen.getRHTabbedPane().getSelectedIndex() == 0) {
                        guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
                        guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
                    } else {
                        guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
                        guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
                    }
                }
            });
        } catch (java.lang.Exception ex) {
        }
 	   } else if (evnt.getSource() == mItemHideLHSidebar) {
        try {
            int intDividerLocation = guiMainScreen.splPan.getDividerLocation();
            // A divider at 0 or 1 counts as hidden. Anything larger is collapsed to 0, and a
            // hidden sidebar is restored to the truncated 28% width, which is 532 on a 1920-pixel
            // screen.
            if (intDividerLocation > 1) {
                guiMainScreen.splPan.setDividerLocation(0);
            } else {
                int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
                int intLeft = (intScreenWidth/100) * 28;
                guiMainScreen.splPan.setDividerLocation(intLeft);
            }
            // Resize the components once the divider has moved
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    guiMainScreen.mse.setComponentSizes();
                }
            });
        } catch (java.lang.Exception ex) {
        }
 	   } else if (evnt.getSource() == mItemHideRHSidebar) {
        try {
            //Get the current divider location for the right hand splitpane
            int intRHDividerLocation = guiMainScreen.splPanNested.getDividerLocation();
            int intLHDividerLocation = guiMainScreen.splPan.getDividerLocation();
            int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
            // The right sidebar counts as showing when the two divider positions add up to at
            // least 50 pixels less than the screen width. On a 1920 screen with left 532 and right
            // 858, 1390 <= 1870, so it is hidden by moving the nested divider to 1920-532 = 1388.
            // Otherwise it is restored to 66% of the remaining width, 858.
            if (intRHDividerLocation + intLHDividerLocation <= intScreenWidth- 50) {   // The right hand side is showing, so hide it
                 guiMainScreen.splPanNested.setDividerLocation(intScreenWidth- intLHDividerLocation);

            } else {
                 intRHDividerLocation = ((intScreenWidth - intLHDividerLocation)/100) * 66;
                 guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);
            }
          } catch (java.lang.Exception ex) {
          }
	    } 
      }catch (Exception ex) {
	    	System.err.println("Action Performed Error" + ex);
	    }      
	}

    /**
     * Reapplies the current GUI labels font to every top-level menu and to each of its direct
     * items. It then does the same for the items of four submenus, which the first loop reaches
     * only as items and does not enter. It reads the font at call time and relies on the
     * constructor having built all four submenus.
     */
    public void setSizing() {

        Font fntLabelsFont = guiMainScreen.getGuiSizing().getGuiLabelsFont();

        // getItem returns null for a separator, so setFont throws NullPointerException and the
        // empty catch skips that slot.
        for (int iMenu = 0; iMenu <= super.getMenuCount() - 1; iMenu++) {
            JMenu mnu = this.getMenu(iMenu);
            mnu.setFont(fntLabelsFont);
            for (int iItem = 0; iItem <= mnu.getItemCount() - 1; iItem++) {
                try {
                    mnu.getItem(iItem).setFont(fntLabelsFont);
                } catch (java.lang.NullPointerException ex) {
                } // Used to catch nulls for menu separators
            }
        }

        // These are the nested menus under Tools and Style whose contents the loop above does not
        // touch.
        JMenu[] subMenus = {mnuUtilitiesSub, mnuFont, mnuSize, mnuForeground};
        for (JMenu m : subMenus) {
            for (int iItem = 0; iItem <= m.getItemCount() - 1; iItem++) {
                try {
                    m.getItem(iItem).setFont(fntLabelsFont);
                } catch (java.lang.NullPointerException ex) {
                } // Used to catch nulls for menu separators 
            }
        }
    }

    /**
     * Returns the live menu item itself, so any change made through it shows in the Entries menu.
     */
    public JMenuItem getNewSubEntryMenuItem(){
    	return mItemNewSubEntry;
    }
    
    
}
