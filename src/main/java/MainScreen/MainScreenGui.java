package MainScreen;

import VelveVik.CastHistoryPanel;
import VelveVik.HexagramBrowserEvents;
import VelveVik.HexagramBrowserGui;
import VelveVik.ThreeCoinOracle;

import TelvoRia.DatabaseScript;
import TelvoRia.DbConnection;
import TelvoRia.DbConnectionWrapper;
import TelvoRia.OpenDbConnection;

import Search_Form.SearchForm;

import global.GuiSizing;
import global.JournalSettingsDialog;
import global.LicenceManager;
import global.MyHyperlink;
import global.MyLookAndFeel;
import global.PasswordProtectionClass;
import global.TextFormattingClass;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.PrintWriter;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Main screen for the Journal software.
 */
public class MainScreenGui extends JFrame {

	private boolean blnPasswordSet = false;
	public boolean blnFailedLogin = false;
	private String strPassword;
	ThreadInfo threadInfo = new ThreadInfo();
	public MainScreenEvents mse;								// gives access to this class's event handling methods
	NetworkServerControl nsc = null;							// used to start/stop Derby server
	Connection con = null;										// database connection object

	RecycleBin recBin;

	MainScreenMenuBar msmBar;
	public JournalTree treEntries;
	public JournalCalendar treCalendar;
	public TagCloudData tcd;
	public DragAndDropPanel ecp;
	public EntryMethodPanel emp;
	public ThreeCoinOracle tco;
	public SelectCastByClick scc;
	private TextFormattingClass tfcEntryText;
	private YijingTranslationPanel ytp;
	TranslatorDialogForm tdf;
	private SearchForm sf;
	private GuiSizing guiSizing;								// object containing methods to obtain sizing details and calculations
	private LicenceManager lm;									// object containing methods to manage licencing
	private HexagramBrowserGui hbg;								// creates and maintains the Hexagram browser window
	TagInfo ti;

	Dimension dimMediumButton;
	JDialog pBar;

	// Main screen sidebar panel details ------------------------
	public JSplitPane splPan;
	public JSplitPane splPanNested;
	public JPanel panLHSideBar;
	JScrollPane scrLHSideBar;
	GridBagLayout grdLH;
	GridBagConstraints gcLH;

	// Contents of LHS of main screen sidebar -------------------
	JButton btnFilter, btnAdvanced, btnRemoveFilter;
	JTextField txfFilter;
	JTabbedPane tpanEntries;
	JTable jtbEntryList;									// entry list displays the journal content
	JScrollPane scrEntryTable, scrEntryList;
	JPanel panEntryList, panCalendar;
	JTree treEntryTree;
	Border bor;

	// Main screen central panel details ------------------------
	public JPanel panCentral;
	JScrollPane scrCentral;
	GridBagLayout gbCentral;
	GridBagConstraints gcCentral;

	// Contents of central panel --------------------------------
	JLabel lblTitle;
	JTextField txfTitle;
	JLabel lblDate;
	JTextField txfDate;
	JTextPane txpTags;							// added name to differentiate from entry tags
	JPopupMenu popTag, popEntryTags;
	JMenuItem[] mItemTags;
	JPopupMenu popTagMouseOver;
	JMenuItem mItemRemoveTag;
	JButton lblTags;
	JLabel lblAddTag, lblType;
	JComboBox cmbType;
	JComboBox cmbAddTag;
	JButton btnAddTagCTA;
	JLabel lblEntryText;
	public JTextPane txpEntryText;						// entry text component
	boolean blnEnabledEntryText = true;					// enables text editing in entries
	JScrollPane scrEntryText;							// entry text component
	JButton btnRecycle, btnSave, btnNew, btnNewSubEntry;

	// Right Hand side panel details ----------------------------
	JPanel panRHSideBar;
	JScrollPane scrRHSideBar;

	// TPane details - LHS of RH Sidebar ------------------------
	JTabbedPane tpanRH;

	// Contents of tPane ----------------------------------------
	JPanel panTagList;
	JTable jtbTagList;
	JScrollPane scrTagList;
	JLabel lblTagEntries, lblTagDatabase;						// headings for buttons
	JButton btnAddTag, btnRemoveTag;							// buttons to add/remove tags to/from entries
	JButton btnCreateTag, btnEditTag, btnDeleteTag, btnTagInfo;	// buttons to interact with tag database
	JTextField txfTagFilter;										// box containing text used to filter tag database listing
	JComboBox cmbTagFilterSetting;								// combo box containing filter settings
	JButton btnTagFilter, btnRemoveTagFilter;					// buttons to apply / remove filter
	JPanel panTagCloudPanel;
	// next three components are for displaying the tagcloud
	JTextPane txpTagCloud;
	JScrollPane scrTagCloud;
	JScrollPane scrTagCloudPanel;
	YijingCastPanel panYijingCast;
	CastHistoryPanel panCastHistory;
	SplashScreen splash;

	// Application sizing variables
	Font fntLabels;
	Font fntTableText;
	Font fntTitle;
	Font fntSmallerLabel;
	Font fntEvenSmallerLabel;
	Font fntTinyLabel;
	Font fntReallyTinyLabel;
	float fltSmallerLabelSize;
	float fltEvenSmallerLabelSize;
	float fltTinyLabelSize;
	float fltReallyTinyLabelSize;
	int intFilterBoxHeight;			// use to set height of text boxes used for advanced search filter terms and tag filter

	public JournalSettingsDialog jsd;			// settings dialog box
	public PasswordProtectionClass ppc;

	/**
	 * Application entry point: shows the splash screen while the main screen is built on the Swing thread.
	 *
	 * @param strArgs Command line arguments (unused).
	 */
	public static void main(String[] strArgs) {
		try {
			String strVersion = "2.0";
			SplashScreen splash = new SplashScreen(strVersion);
			// invokeAndWait blocks until the frame is built on the Swing thread, so the splash
			// stays up for the whole construction.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					MainScreenGui gui = new MainScreenGui();
					// Macs need the frame packed and the dividers reset after creation
					if (System.getProperty("os.name").toLowerCase().startsWith("mac")) {
						// On Macs the frame is packed before the dividers are reset, so the reset
						// works on laid-out panels.
						gui.pack();
						MainScreenGui.resetWindows(gui);
					}
				}
			});
			// The splash is only disposed once construction has finished or thrown.
			splash.dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("Error at MainScreenGui.main: " + ex);
		}
	}

	/**
	 * Constructor for MainScreenGui.
	 */
	public MainScreenGui() {

		// Create gui and set some settings
		super("The Resonance Journal");

		try {

			// Output to track progress
			System.out.println("**** " + Thread.currentThread().getName() + " (" + SwingUtilities.isEventDispatchThread() + "): MainScreenGui constructor ****"); 

			// Start Derby network server
			nsc = new NetworkServerControl();
			nsc.start(new PrintWriter(System.out, true));

			// Prompt for password if set
			ppc = new PasswordProtectionClass(this);

			// Create the database on first use
			new DatabaseScript(this);

			// Create and activate connection to Derby database
			DbConnectionWrapper dbcw = new DbConnectionWrapper();
			// The database is opened on a separate thread, but join makes the constructor wait for
			// it. Nothing below runs until the connection attempt is over.
			Thread thdOpenDbConnection = new Thread(new OpenDbConnection(dbcw,this));
			thdOpenDbConnection.start();
			try {
				thdOpenDbConnection.join();
			} catch (InterruptedException ie) {
				// no code required
			}
			// dbcw is filled by the connection thread. It is read only after join has returned.
			DbConnection dbCon = dbcw.getDbConnection();
			con = dbCon.getConnection();

			// set to true in OpenDbConnection.run()
			if (blnFailedLogin) {
				JOptionPane.showMessageDialog(null, "The password submitted was incorrect!","Invalid Password",JOptionPane.ERROR_MESSAGE);
				// This ends the JVM before any main screen content is built, with exit status 0.
				System.exit(0);
			}

			// initializeGuiFonts reads guiSizing, so guiSizing has to be created first.
			guiSizing = new GuiSizing(this);
			initializeGuiFonts();
			mse = new MainScreenEvents(this);
			recBin = new RecycleBin(this);
			System.out.println("MainScreenGui<init>: creating journal tree ...");
			treEntries = new JournalTree(this);
			System.out.println("MainScreenGui<init>: Journal tree creation complete.\n");
			System.out.println("MainScreenGui<init>: creating journal calandar ...");
			treCalendar = new JournalCalendar(this);
			System.out.println("MainScreenGui<init>: Journal calandar creation complete.\n");
			tcd = new TagCloudData(this);
			ecp = new DragAndDropPanel(this);
			emp = new EntryMethodPanel(this);
			lm = new LicenceManager(this);
			// This must be set before createGuiContent. Both createEntryLabelPanel and the entry
			// text pane read blnEnabledEntryText.
			blnEnabledEntryText = lm.setEntryTextEditingEnablement();	// enablement of editing for entry text

			// This is set before createGuiContent builds its components, because Swing components
			// take the look and feel in force when they are created.
			MyLookAndFeel.setLookAndFeel();
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);		// closing is handled by the window listener
			// The window manager places the maximised frame. A location set here (centred, while the
			// frame has no size) would stay Java's idea of where it is under X11 window managers, and
			// popups such as the tag buttons' mouse-overs would show away from their components.
			setExtendedState(MAXIMIZED_BOTH);

			// dimension for most buttons
			dimMediumButton = new Dimension(100, 25);

			// add listeners where required
			this.addWindowListener(mse);				// need window listener for saving / closing etc.
			this.addWindowFocusListener(mse);			// need a focus listener to check for changes at the entry

			// Set application icon
			ImageIcon icon = new ImageIcon("support_files/zhong.png");
			this.setIconImage(icon.getImage());

			// Create GUI content
			this.createGuiContent();

		} catch (Exception ex) {
			// An exception here stops construction with only a printed message. Fields not yet
			// assigned stay null, and the frame may be left partly built.
			System.err.println("Error at  MainScreenGui constructor: " + ex);
		}
	}

	/**
	 * Creates main panel containing main screen entries.
	 */
	private void createGuiContent() {

		try {

			// LHS side Bar panel ---------------------------------------------------------->
			panLHSideBar = new JPanel();
			scrLHSideBar = new JScrollPane(panLHSideBar,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			grdLH = new GridBagLayout();
			gcLH = new GridBagConstraints();
			panLHSideBar.setLayout(grdLH);

			// Tabbed Panel of entries & calendar view
			tpanEntries = new JTabbedPane();
			tpanEntries.addMouseListener(mse);

			// Add borders and create scrolls as required
			bor = BorderFactory.createLineBorder(Color.gray);

			// add tabbed panel to contain entry lists
			gcLH.anchor = GridBagConstraints.WEST;
			// gcLH is reused for every component on the left sidebar. Any constraint not set again
			// carries over to the next add.
			gcLH.fill = GridBagConstraints.NONE;
			gcLH.insets = new Insets(0,0,0,0);
			gcLH.gridx = 0;
			gcLH.gridy = 0;
			gcLH.gridwidth = 3;
			gcLH.fill = GridBagConstraints.HORIZONTAL;
			panLHSideBar.add(tpanEntries,gcLH);

			// Entries list tab --------------->
			panEntryList = new JPanel();		// list in its own panel, rather than the scrollpane directly
			jtbEntryList = new JTable();
			jtbEntryList.setEnabled(false);
			// Mac-specific table correction
			if (System.getProperty("os.name").toLowerCase().startsWith("mac")) mse.correctMacProblem();
			mse.populateEntryList();
			jtbEntryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jtbEntryList.addMouseListener(mse);
			jtbEntryList.setFillsViewportHeight(true);
			scrEntryList = new JScrollPane(jtbEntryList,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			panEntryList.setBorder(bor);
			panEntryList.add(scrEntryList);
			tpanEntries.add("Entry List",panEntryList);

			// Journal file tree panel tab
			treEntries.setBackground(Color.white);
			JScrollPane scrEntries = new JScrollPane(treEntries,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrEntries.setBorder(bor);
			tpanEntries.add("Entry Tree",scrEntries);

			// Journal file calendar view tab
			treCalendar.setBackground(Color.white);
			JScrollPane scrCalendar = new JScrollPane(treCalendar,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrCalendar.setBorder(bor);
			tpanEntries.add("Calendar View",scrCalendar);

			// filter controls
			txfFilter = new JTextField();
			// intFilterBoxHeight is still 0 here. setSizing sets the real minimum size once the
			// height is known.
			txfFilter.setMinimumSize(new Dimension(150,intFilterBoxHeight));
			gcLH.insets = new Insets(10,0,0,0);
			gcLH.gridx = 0;
			gcLH.gridy = 2;
			gcLH.gridwidth = 2;
			panLHSideBar.add(txfFilter,gcLH);
			btnFilter = new JButton("Filter");
			btnFilter.setPreferredSize(new Dimension(100,31));
			btnFilter.addActionListener(mse);
			gcLH.gridx = 2;
			gcLH.gridwidth = 1;
			gcLH.anchor = GridBagConstraints.WEST;
			gcLH.fill = GridBagConstraints.NONE;
			panLHSideBar.add(btnFilter,gcLH);
			btnAdvanced = new JButton("Advanced Search");
			btnAdvanced.addActionListener(mse);
			gcLH.insets = new Insets(0,0,0,0);
			gcLH.gridx = 0;
			gcLH.gridy = 3;
			panLHSideBar.add(btnAdvanced,gcLH);
			btnRemoveFilter = new JButton("Clear");
			btnRemoveFilter.addActionListener(mse);
			btnRemoveFilter.setPreferredSize(new Dimension(100,28));
			btnRemoveFilter.setMaximumSize(new Dimension(100,28));
			btnRemoveFilter.setEnabled(false);
			gcLH.gridx = 2;
			gcLH.gridwidth = 1;
			panLHSideBar.add(btnRemoveFilter,gcLH);

			// Central panel ----------------------------------------------------------->
			panCentral = new JPanel();
			scrCentral = new JScrollPane(panCentral,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			gbCentral = new GridBagLayout();
			gcCentral = new GridBagConstraints();
			panCentral.setLayout(gbCentral);

			// first row - Title
			lblTitle = new JLabel("Title:");
			lblTitle.setPreferredSize(new Dimension(150,25));
			lblTitle.setMinimumSize(new Dimension(80,25));
			gcCentral.anchor = GridBagConstraints.NORTHWEST;
			gcCentral.gridx = 0;
			gcCentral.gridy = 0;
			panCentral.add(lblTitle,gcCentral);

			// second row - Title
			txfTitle = new JTextField();
			txfTitle.addMouseListener(mse);
			txfTitle.addKeyListener(mse);
			txfTitle.addFocusListener(mse);
			txfTitle.setMinimumSize(new Dimension(363,30));
			txfTitle.setPreferredSize(new Dimension(400,30));
			txfTitle.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			gcCentral.gridwidth = 2;
			gcCentral.anchor = GridBagConstraints.WEST;
			gcCentral.fill = GridBagConstraints.HORIZONTAL;
			gcCentral.gridx = 0;
			gcCentral.gridy = 1;
			panCentral.add(txfTitle,gcCentral);

			// third row - Type & Entry Date on one line for wide screens, otherwise on separate rows
			Dimension dimScreenSize = this.mse.showScreenSize();
			// Rows below the type and date controls are placed at intBaseY plus a fixed offset. A
			// narrow screen needs one extra row, so everything from the tags panel down moves down
			// by one.
			int intBaseY = 0;
			// A width of exactly 1280 counts as wide. Type and date then share row 2.
			if (dimScreenSize.width >= 1280) {
				intBaseY = 0;
				cmbType = new JComboBox();
				cmbType.setPreferredSize(new Dimension(200,25));
				cmbType.setMinimumSize(new Dimension(150,25));
				cmbType.addActionListener(mse);
				mse.populateTypeList();
				// Add to panel - type
				gcCentral.anchor = GridBagConstraints.WEST;
				gcCentral.fill = GridBagConstraints.NONE;
				gcCentral.insets = new Insets(7, 0, 5, 0);
				gcCentral.gridwidth = 1;
				gcCentral.gridx = 0;
				gcCentral.gridy = 2;
				panCentral.add(cmbType, gcCentral);
				// create text box containing entry date
				txfDate = new JTextField();
				txfDate.addKeyListener(mse);
				txfDate.setPreferredSize(new Dimension(105, 30));
				txfDate.setMinimumSize(new Dimension(105, 30));
				// Add to panel - entry date
				gcCentral.anchor = GridBagConstraints.EAST;
				gcCentral.gridx = 1;
				gcCentral.gridy = 2;
				panCentral.add(txfDate, gcCentral);
			} else {
				// second row for type
				intBaseY = 1;
				// On narrow screens the date takes row 2 and the type takes row 3.
				cmbType = new JComboBox();
				cmbType.setPreferredSize(new Dimension(200,25));
				cmbType.setMinimumSize(new Dimension(150,25));
				cmbType.addActionListener(mse);
				// Add to panel - type
				gcCentral.anchor = GridBagConstraints.WEST;
				gcCentral.fill = GridBagConstraints.NONE;
				gcCentral.insets = new Insets(0, 0, 5, 0);
				gcCentral.gridwidth = 1;
				gcCentral.gridx = 0;
				gcCentral.gridy = 3;
				panCentral.add(cmbType, gcCentral);
				// second row for entry date
				txfDate = new JTextField();
				txfDate.addKeyListener(mse);
				txfDate.setPreferredSize(new Dimension(100, 30));
				txfDate.setMinimumSize(new Dimension(100, 30));
				gcCentral.anchor = GridBagConstraints.WEST;
				gcCentral.insets = new Insets(5, 0, 5, 0);
				gcCentral.gridx = 0;
				gcCentral.gridy = 2;
				panCentral.add(txfDate, gcCentral);
			}

			// fourth row - Tags (complex as a subpanel)
			JPanel panTags = new JPanel();
			GridBagLayout gbTags = new GridBagLayout();
			GridBagConstraints gcTags = new GridBagConstraints();
			panTags.setLayout(gbTags);
			Border tagBorder = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
			panTags.setBorder(tagBorder);

			// tags panel position in central panel
			gcCentral.insets = new Insets(5,0,0,0);
			gcCentral.gridx = 0;
			// The tags panel is on row 3 on wide screens and row 4 on narrow ones.
			gcCentral.gridy = intBaseY + 3;
			gcCentral.gridwidth = 2;
			gcCentral.fill = GridBagConstraints.HORIZONTAL;
			cmbAddTag = new JComboBox();
			cmbAddTag.setEditable(true);							// allows strings other than list entries to be entered
			cmbAddTag.getEditor().setItem(" - Enter tag name - ");
			cmbAddTag.getEditor().getEditorComponent().setForeground(Color.LIGHT_GRAY);
			// When a combo box is editable, keystrokes and focus go to its editor component. The
			// listeners are attached there as well as to the combo box itself.
			cmbAddTag.getEditor().getEditorComponent().addKeyListener(mse);
			cmbAddTag.getEditor().getEditorComponent().addFocusListener(mse);
			cmbAddTag.addItemListener(mse);
			cmbAddTag.addFocusListener(mse);
			cmbAddTag.addKeyListener(mse);
			gcTags.gridwidth = 1;
			gcTags.anchor = GridBagConstraints.WEST;
			gcTags.fill = GridBagConstraints.HORIZONTAL;
			gcTags.gridx = 0;
			gcTags.gridy = 0;
			gcTags.insets = new Insets(5, 5, 0, 0);
			panTags.add(cmbAddTag,gcTags);
			btnAddTagCTA = new JButton("Add Tag");
			btnAddTagCTA.setPreferredSize(new Dimension(80,22));
			btnAddTagCTA.addActionListener(mse);
			gcTags.fill = GridBagConstraints.NONE;
			gcTags.anchor = GridBagConstraints.WEST;
			gcTags.gridx = 1;
			gcTags.gridy = 0;
			panTags.add(btnAddTagCTA,gcTags);
			lblTags = new JButton("View Tags");
			lblTags.addMouseListener(mse);
			gcTags.insets = new Insets(0, 5, 0, 0);
			gcTags.gridx = 0;
			gcTags.gridy = 1;
			gcTags.gridwidth = 2;
			gcTags.anchor = GridBagConstraints.WEST;
			gcTags.fill = GridBagConstraints.HORIZONTAL;
			panTags.add(lblTags,gcTags);

			txpTags = new JTextPane();
			txpTags.setPreferredSize(new Dimension(600, 25));
			txpTags.setEditable(false);
			gcTags.fill = GridBagConstraints.HORIZONTAL;
			gcTags.insets = new Insets(0, 5, 10, 5);
			gcTags.gridwidth = 3;
			gcTags.anchor = GridBagConstraints.WEST;
			gcTags.gridx = 0;
			gcTags.gridy = 2;
			panTags.add(txpTags,gcTags);

			panCentral.add(panTags,gcCentral);

			// fifth row - Entry box title
			// create JPanel to contain entry label and message about enabling entry box
			JPanel panEntryLabel = createEntryLabelPanel();

			gcCentral.gridwidth = 1;
			gcCentral.insets = new Insets(10,0,0,0);
			gcCentral.anchor = GridBagConstraints.NORTHWEST;
			gcCentral.gridx = 0;
			gcCentral.gridy = intBaseY + 4;
			panCentral.add(panEntryLabel,gcCentral);
			// txtPane into JScrollPane
			txpEntryText = new JTextPane();
			tfcEntryText = new TextFormattingClass(this,txpEntryText);			// object to hold formatting methods
			txpEntryText.addMouseListener(mse);
			txpEntryText.setEditable(true);
			txpEntryText.setEnabled(blnEnabledEntryText);
			scrEntryText = new JScrollPane(txpEntryText,20,31);		// 20 = vertical scrollbar as needed, 31 = no horizontal scrollbar
			scrEntryText.setPreferredSize(new Dimension(600,500));
			scrEntryText.setMinimumSize(new Dimension(363,500));
			gcCentral.fill = GridBagConstraints.HORIZONTAL;
			gcCentral.insets = new Insets(0,0,0,0);
			gcCentral.gridwidth = 2;
			gcCentral.gridx = 0;
			gcCentral.gridy = intBaseY + 5;
			panCentral.add(scrEntryText,gcCentral);

			// Add Entry buttons ----------------------------------------------------------------------------------------->

			JPanel panEntryButtons = new JPanel();
			GridBagLayout grdEntryButtons = new GridBagLayout();
			panEntryButtons.setLayout(grdEntryButtons);
			GridBagConstraints gbcEB = new GridBagConstraints();

			gcCentral.gridx = 0;
			gcCentral.fill = GridBagConstraints.NONE;
			gcCentral.gridy = intBaseY + 6;
			gcCentral.gridwidth = 2;
			gcCentral.insets = new Insets(10,0,0,0);
			gcCentral.anchor = GridBagConstraints.SOUTHWEST;

			btnRecycle = new JButton("Recycle");
			gbcEB.gridx = 0;
			gbcEB.insets = new Insets(0,0,0,5);
			gbcEB.anchor = GridBagConstraints.WEST;
			gbcEB.fill = GridBagConstraints.HORIZONTAL;
			gbcEB.weightx = 1;
			btnRecycle.addActionListener(mse);
			panEntryButtons.add(btnRecycle,gbcEB);

			btnSave = new JButton("Save Entry");
			btnSave.addActionListener(mse);
			gbcEB.gridx = 1;
			panEntryButtons.add(btnSave,gbcEB);

			btnNew = new JButton("New Entry");
			btnNew.addActionListener(mse);
			gbcEB.gridx = 2;
			panEntryButtons.add(btnNew,gbcEB);

			panCentral.add(panEntryButtons,gcCentral);

			splPan = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,scrLHSideBar,scrCentral);
			// A resize weight of 0.5 splits extra width equally between the two sides.
			splPan.setResizeWeight(0.5);
			splPan.setOneTouchExpandable(true);	// makes the sidebar a one click expand if required
			splPan.addPropertyChangeListener(mse);
			add(splPan);

			// RHS Side Bar panel ---------------------------------------------------------->
			panRHSideBar = new JPanel();
			scrRHSideBar = new JScrollPane(panRHSideBar,ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);		// horizontal scrolling only
			tpanRH = new JTabbedPane();
			panRHSideBar.add(tpanRH);

			// Tag list ---------------------------------------------------------->
			panTagList = new JPanel();
			panTagList.setBorder(bor);
			jtbTagList = new JTable();
			jtbTagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jtbTagList.setFillsViewportHeight(true);
			jtbTagList.setDefaultEditor(Object.class, null);		// read only, so that a double-click opens Tag Info
			jtbTagList.addMouseListener(mse);
			jtbTagList.setBorder(bor);
			scrTagList = new JScrollPane(jtbTagList,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			GridBagLayout gbTag = new GridBagLayout();
			GridBagConstraints gcTag = new GridBagConstraints();
			panTagList.setLayout(gbTag);

			// Add tag list scroll pane & controls to panel
			gcTag.gridx = 0;
			gcTag.gridy = 0;
			// The tag list spans rows 0 to 2. This leaves rows 3 and 4 in column 0 for the filter
			// field and the filter setting combo.
			gcTag.gridheight = 3;
			gcTag.anchor = GridBagConstraints.NORTHWEST;
			gcTag.fill = GridBagConstraints.HORIZONTAL;
			panTagList.add(scrTagList,gcTag);

			// filter controls
			txfTagFilter = new JTextField();
			gcTag.gridx = 0;
			gcTag.gridy = 3;
			gcTag.gridheight = 1;
			gcTag.fill = GridBagConstraints.HORIZONTAL;
			panTagList.add(txfTagFilter,gcTag);
			cmbTagFilterSetting = new JComboBox();
			cmbTagFilterSetting.addItem("tag starts with the above");
			cmbTagFilterSetting.addItem("tag contains the above anywhere");
			cmbTagFilterSetting.addItem("show system generated tags only");
			cmbTagFilterSetting.addItemListener(mse);
			cmbTagFilterSetting.addMouseListener(mse);
			gcTag.gridx = 0;
			gcTag.gridy = 4;
			gcTag.gridheight = 1;
			gcTag.fill = GridBagConstraints.NONE;
			panTagList.add(cmbTagFilterSetting,gcTag);
			btnTagFilter = new JButton("Apply Filter");
			btnTagFilter.addActionListener(mse);
			gcTag.gridx = 1;
			gcTag.gridy = 3;
			gcTag.gridheight = 1;
			gcTag.insets = new Insets(0,0,0,25);
			gcTag.fill = GridBagConstraints.HORIZONTAL;
			panTagList.add(btnTagFilter,gcTag);
			btnRemoveTagFilter = new JButton("Remove Filter");
			btnRemoveTagFilter.addActionListener(mse);
			gcTag.gridx = 1;
			gcTag.gridy = 4;
			gcTag.gridheight = 1;
			gcTag.insets = new Insets(0,0,40,25);
			gcTag.fill = GridBagConstraints.HORIZONTAL;
			panTagList.add(btnRemoveTagFilter,gcTag);

			// Add control buttons for dealing with tags

			// Create panel for buttons
			JPanel panButtons = new JPanel();
			GridBagLayout gbButtons = new GridBagLayout();
			GridBagConstraints gcButtons = new GridBagConstraints();
			panButtons.setLayout(gbButtons);

			// position of panel containing buttons
			gcTag.gridx = 1;
			gcTag.gridy = 0;
			gcTag.gridheight = 1;
			gcTag.insets = new Insets(30,0,0,15);
			gcTag.anchor = GridBagConstraints.WEST;

			// heading - buttons for journal entry
			lblTagEntries = new JLabel("Journal Entry");
			gcButtons.gridx = 0;
			gcButtons.gridy = 0;
			gcButtons.insets = new Insets(0,15,0,0);
			gcButtons.anchor = GridBagConstraints.WEST;
			gcButtons.fill = GridBagConstraints.HORIZONTAL;
			panButtons.add(lblTagEntries,gcButtons);

			// Add tag to currently displayed entry
			btnAddTag = new JButton("Add Tag");
			btnAddTag.addActionListener(mse);
			gcButtons.gridx = 0;
			gcButtons.gridy = 1;
			gcButtons.insets = new Insets(0,0,0,0);
			gcButtons.anchor = GridBagConstraints.CENTER;
			panButtons.add(btnAddTag,gcButtons);

			btnRemoveTag = new JButton("Remove Tag");
			btnRemoveTag.addMouseListener(mse);
			gcButtons.gridx = 0;
			gcButtons.gridy = 2;
			gcButtons.insets = new Insets(0,0,0,0);
			gcButtons.anchor = GridBagConstraints.CENTER;
			panButtons.add(btnRemoveTag,gcButtons);

			// Heading
			lblTagDatabase = new JLabel("Tag Database");
			gcButtons.gridx = 0;
			gcButtons.gridy = 3;
			gcButtons.insets = new Insets(20, 15, 0, 0);
			gcButtons.anchor = GridBagConstraints.CENTER;
			panButtons.add(lblTagDatabase,gcButtons);

			// Add buttons to interact with tag database
			// Button to create a tag
			btnCreateTag = new JButton("Create Tag");
			btnCreateTag.addActionListener(mse);
			gcButtons.gridx = 0;
			gcButtons.gridy = 4;
			gcButtons.insets = new Insets(0,0,0,0);
			gcButtons.anchor = GridBagConstraints.CENTER;
			panButtons.add(btnCreateTag,gcButtons);

			// Button to edit a tag
			btnEditTag = new JButton("Edit Tag");
			btnEditTag.addActionListener(mse);
			gcButtons.gridx = 0;
			gcButtons.gridy = 5;
			gcButtons.insets = new Insets(0,0,0,0);
			gcButtons.anchor = GridBagConstraints.CENTER;
			panButtons.add(btnEditTag,gcButtons);

			// Button to delete a tag
			btnDeleteTag = new JButton("Delete Tag");
			btnDeleteTag.addActionListener(mse);
			gcButtons.gridx = 0;
			gcButtons.gridy = 6;
			gcButtons.insets = new Insets(0,0,0,0);
			gcButtons.anchor = GridBagConstraints.CENTER;
			panButtons.add(btnDeleteTag,gcButtons);

			// Button to display tag info form
			btnTagInfo = new JButton("Tag Info");
			btnTagInfo.addActionListener(mse);
			gcButtons.gridx = 0;
			gcButtons.gridy = 7;
			gcButtons.insets = new Insets(0,0,15,0);
			gcButtons.anchor = GridBagConstraints.CENTER;
			panButtons.add(btnTagInfo,gcButtons);

			// add button panel to tag list panel
			panTagList.add(panButtons,gcTag);							// gcTag set above

			// TagCloud panel ---------------------------------------------------------->
			panTagCloudPanel = new JPanel();
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gc = new GridBagConstraints();
			panTagCloudPanel.setLayout(gbl);
			panTagCloudPanel.setBorder(bor);
			// create JTextPane to display tagcloud
			txpTagCloud = new JTextPane();
			gc.gridx = 0;
			gc.gridy = 0;
			txpTagCloud.setEditable(false);
			scrTagCloud = new JScrollPane(txpTagCloud,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			panTagCloudPanel.add(scrTagCloud,gc);
			// add filter panel
			tcd.panTagCloudFilter = tcd.createTagCloudFilter();
			gc.gridx = 0;
			gc.gridy = 1;
			gc.insets = new Insets(0, 0, 55, 0);
			panTagCloudPanel.add(tcd.panTagCloudFilter, gc);

			// Nested split pane separating the central panel from the right sidebar
			splPanNested = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,scrCentral,scrRHSideBar);
			// A Swing component has only one parent. Passing scrCentral to this split pane removes
			// it from splPan and leaves splPan's right side empty.
			splPanNested.setOneTouchExpandable(true);		// makes the sidebar a one click expand if required
			splPanNested.setResizeWeight(0.5);
			// With no constraint, JSplitPane.add fills its empty side. The final layout is left
			// sidebar | (central panel | right sidebar).
			splPan.add(splPanNested);
			splPanNested.addPropertyChangeListener(mse);

			// create menu
			this.mse.setRHSideBarPanels(0);
			this.msmBar = new MainScreenMenuBar(this);		// object to hold and control the menu bar
			setJMenuBar(msmBar);

			mse.setGuiDividers();

			// disable user editing
			this.mse.newEntry();

			splPan.getDividerLocation();
			splPanNested.getDividerLocation();

			mse.setComponentSizes();
			// This uses the same 1280-pixel threshold as the type and date layout.
			if (mse.showScreenSize().width < 1280) {
				// set tag buttons for smaller screen sizes like laptops
				mse.setTagButtonFormat();
			}

			// setSizing uses lblEntryText, msmBar and the right sidebar controls, so it can only
			// run after all of them exist. It runs before setVisible, so the frame first appears
			// at the chosen sizes.
			setSizing();
			setVisible(true);

			// show nag screen where no valid licence key exists - needs the frame to be visible
			if (!this.lm.checkLicenceKey(this.lm.getLicenceKey()) && !this.lm.checkWithinTrialPeriod(this.lm.getFirstUsed())) {
				// no licence and trial period over
				this.lm.displayNagScreen(2);
			} else if (!this.lm.checkLicenceKey(this.lm.getLicenceKey()) && this.lm.checkWithinTrialPeriod(this.lm.getFirstUsed())) {
				// no licence but still within trial period
				this.lm.displayNagScreen(1);
			}

			// The tag cloud and tag list are filled after the frame is visible and after any
			// licence screen.
			tcd.populateTagCloud(false);
			mse.populateTagList(false);
			mse.populateTagBox();

		} catch (Exception ex) {
			System.err.println("Error at MainScreenGui.createGuiContent: " + ex);
		}
	}

	/**
	 * Applies fonts and component sizes according to the current GUI sizing settings.
	 */
	public void setSizing() {

		try {

			initializeGuiFonts();

			// adjust filtering box heights according to label size
			intFilterBoxHeight = 28;
			// setSizing calls initializeGuiFonts first, so these checks see the current label
			// size. 17 means a label size of 18 and 15 means a label size of 16. Any other size
			// gives a filter box height of 28.
			if (fltSmallerLabelSize == 17f) {
				cmbType.setPreferredSize(new Dimension(240,32));
				intFilterBoxHeight = 32;									// big text
			} else if (fltSmallerLabelSize == 15f) {
				cmbType.setPreferredSize(new Dimension(200, 28));
				intFilterBoxHeight = 30;									// medium text
			} else {
				cmbType.setPreferredSize(new Dimension(200, 25));
				intFilterBoxHeight = 28;
			}

			// on Macs, widen the entry date field when using x-large fonts
			if (getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("x-large") && System.getProperty("os.name").toLowerCase().startsWith("mac"))
				txfDate.setPreferredSize(new Dimension(120,30));
			else if (!getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("x-large") && System.getProperty("os.name").toLowerCase().startsWith("mac"))
				txfDate.setPreferredSize(new Dimension(105,30));

			// These sizes depend on intFilterBoxHeight, so they must follow the label size checks
			// above.
			txfFilter.setMinimumSize(new Dimension(150,intFilterBoxHeight));
			btnFilter.setPreferredSize(new Dimension(100,intFilterBoxHeight));
			txfTagFilter.setMinimumSize(new Dimension(5,intFilterBoxHeight));
			treEntries.setSizing();
			treCalendar.setSizing();

			// left hand sidebar ---------------------------->
			btnAdvanced.setPreferredSize(new Dimension(170, 28));
			btnAdvanced.setMaximumSize(new Dimension(150,28));
			btnAdvanced.setFont(fntSmallerLabel);
			cmbAddTag.setPreferredSize(new Dimension(150, 20));
			cmbAddTag.setMinimumSize(new Dimension(150, 20));
			cmbAddTag.setFont(fntEvenSmallerLabel);
			btnAddTagCTA.setPreferredSize(new Dimension(100, 23));
			btnAddTagCTA.setFont(fntSmallerLabel);
			lblTags.setPreferredSize(new Dimension(100, 25));
			lblTags.setFont(fntSmallerLabel);

			msmBar.setSizing();

			tpanEntries.setFont(fntLabels);
			jtbEntryList.setFont(fntTableText);
			jtbEntryList.getTableHeader().setFont(fntTableText);
			btnFilter.setFont(fntSmallerLabel);
			txfFilter.setFont(fntSmallerLabel);
			btnRemoveFilter.setFont(fntEvenSmallerLabel);

			// central panel -------------------------------->
			lblTitle.setFont(fntLabels);
			lblEntryText.setFont(fntLabels);
			txfTitle.setFont(fntTitle);
			txfDate.setFont(fntSmallerLabel);
			cmbType.setFont(fntSmallerLabel);
			btnSave.setFont(fntSmallerLabel);
			btnRecycle.setFont(fntSmallerLabel);
			btnNew.setFont(fntSmallerLabel);

			// Right hand sidebar ----------------------------------->
			tpanRH.setFont(fntLabels);
			jtbTagList.setFont(fntTableText);
			jtbTagList.getTableHeader().setFont(fntTableText);
			// panYijingCast is not assigned in this class, so it may still be null.
			if (this.panYijingCast != null) getYijingCastPanel().setSizing();
			txfTagFilter.setFont(fntSmallerLabel);
			cmbTagFilterSetting.setFont(fntReallyTinyLabel);
			try {
				panCastHistory.setSizing();
			} catch (NullPointerException npe) {
				// cast history panel not yet created
			}

			if (emp != null) {
				emp.initializeSizing();
				emp.setSizing();
			}
			// scc, tco and ytp are only set by their create methods. Until those are called they
			// are null and are skipped here.
			if (scc != null) {
				scc.initializeSizing();
				scc.setSizing();
			}

			// This replaces the font set on cmbTagFilterSetting above. x-large uses the really
			// tiny font, large uses the tiny font, and any other size uses the smaller font.
			if (getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("x-large"))
				cmbTagFilterSetting.setFont(fntReallyTinyLabel);
			else if (getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("large"))
				cmbTagFilterSetting.setFont(fntTinyLabel);
			else
				cmbTagFilterSetting.setFont(fntSmallerLabel);

			// The cast to int drops any fraction of the tiny label size.
			Font fntRHButtonPanelLabel = new Font("Normal", Font.BOLD, (int) fltTinyLabelSize);
			lblTagEntries.setFont(fntRHButtonPanelLabel);
			lblTagDatabase.setFont(fntRHButtonPanelLabel);
			btnCreateTag.setFont(fntSmallerLabel);
			btnAddTag.setFont(fntSmallerLabel);
			btnRemoveTag.setFont(fntSmallerLabel);
			btnCreateTag.setFont(fntSmallerLabel);
			btnEditTag.setFont(fntSmallerLabel);
			btnDeleteTag.setFont(fntSmallerLabel);
			btnTagInfo.setFont(fntSmallerLabel);
			btnTagFilter.setFont(fntTinyLabel);
			if (getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("x-large"))
				btnRemoveTagFilter.setFont(fntReallyTinyLabel);
			else
				btnRemoveTagFilter.setFont(fntTinyLabel);

			getTagCloudData().setSizing();

			// hbg can be non-null while its events object is no longer usable. A
			// NullPointerException here is reported as the browser having been closed, and sizing
			// carries on.
			try {
				if (this.hbg != null) {
					HexagramBrowserEvents hbe = this.hbg.getHexagamBrowserEvents();
					hbe.setSizing();
				}
			} catch (NullPointerException npe) {
				System.out.println("\n**** Hexagram Browser closed! ****\n");
			}

			// ti and sf are set to null by killTagInfoForm and killSearchForm. A closed form is
			// then skipped here instead of being resized.
			if (ti != null) {
				ti.initializeSizing();
				ti.setSizing();
			}
			if (sf != null) {
				sf.initializeSizing();
				sf.setSizing();
			}
			if (tco != null) tco.setSizing();
			if (ytp != null) {
				ytp.initializeFonts();
				ytp.setSizing();
			}
			if (panCastHistory != null) {
				if (panCastHistory.getCastHistoryResultsPanel() != null) {
					panCastHistory.getCastHistoryResultsPanel().initializeFonts();
					panCastHistory.getCastHistoryResultsPanel().setSizing();
				}
			}

		} catch (Exception ex) {
			System.err.println("Error at MainScreenGui.setSizing: " + ex);
		}
	}

	/**
	 * Method to initialize font objects used in setting GUI sizes.
	 */
	private void initializeGuiFonts() {
		try {

			fntLabels = guiSizing.getGuiLabelsFont();
			fntTableText = guiSizing.getTableTextFont();
			fntTitle = guiSizing.getEntryTitleFont();
			// smaller fonts are derived from the label font size
			fltSmallerLabelSize = fntLabels.getSize() -1;
			fltEvenSmallerLabelSize = fntLabels.getSize() -2;
			fltTinyLabelSize = fntLabels.getSize() -3;
			fltReallyTinyLabelSize = fntLabels.getSize() -5;
			fntSmallerLabel = fntLabels.deriveFont((float) fltSmallerLabelSize);
			fntEvenSmallerLabel = fntLabels.deriveFont((float) fltEvenSmallerLabelSize);
			fntTinyLabel = fntLabels.deriveFont((float) fltTinyLabelSize);
			fntReallyTinyLabel = fntLabels.deriveFont((float) fltReallyTinyLabelSize);

		} catch (Exception ex) {
			System.err.println("Error at MainScreenGui.intitializeGuiFonts: " + ex);
		}
	}

	/**
	 * Method to return calculated height of filter boxes.
	 *
	 * @return Integer containing height setting of filter fields.
	 */
	public int getFilterBoxHeight() {
		return this.intFilterBoxHeight;
	}

	/**
	 * Returns smaller label font.
	 *
	 * @return Font object containing smaller label font.
	 */
	public Font getSmallerLabelFont() {
		return fntSmallerLabel;
	}

	/**
	 * Returns even smaller label font.
	 *
	 * @return Font object containing even smaller label font.
	 */
	public Font getEvenSmallerLabelFont() {
		return fntEvenSmallerLabel;
	}

	/**
	 * Returns tiny labels font.
	 *
	 * @return Font object containing tiny label font.
	 */
	public Font getTinyLabelFont() {
		return fntTinyLabel;
	}

	/**
	 * Returns really tiny labels font.
	 *
	 * @return Font object containing really tiny label font.
	 */
	public Font getReallyTinyLabelFont() {
		return fntReallyTinyLabel;
	}

	/**
	 * Method to format and return the JPanel that contains the entry label and, if editing is disabled,
	 * the message telling the user how to enable text box editing.
	 *
	 * @return JPanel containing the entry label and optional licence message.
	 */
	private JPanel createEntryLabelPanel() {

		// create JPanel for content
		JPanel jpEntryLabel = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		jpEntryLabel.setLayout(gb);

		try {

			// fifth row - Entry box title
			gc.gridx = 0;
			gc.anchor = GridBagConstraints.NORTHWEST;
			// weightx 1 lets the label's cell take the panel's spare width.
			gc.weightx = 1;
			lblEntryText = new JLabel("Entry: ");
			jpEntryLabel.add(lblEntryText,gc);

			// The licence message and link are only added when entry text editing is disabled.
			// Otherwise the panel holds just the label.
			if (!blnEnabledEntryText) {

				gc.gridx = 1;
				JLabel lblReEnable = new JLabel("(to re-enable editing, please ");
				jpEntryLabel.add(lblReEnable, gc);

				gc.gridx = 2;
				MyHyperlink lnkBuyLicence = new MyHyperlink("click here to order a licence","https://www.vendor.example/journal-software/upgrade/");
				jpEntryLabel.add(lnkBuyLicence, gc);

				JLabel lblClosingBracket = new JLabel(")");
				gc.gridx = 3;
				jpEntryLabel.add(lblClosingBracket, gc);

			}

		} catch (Exception ex) {
			System.err.println("Error at MainScreenGui.createEntryLabelPanel: " + ex);
		} finally {
			return jpEntryLabel;			// return jpEntryLabel even if error occurs
		}

	}

	/**
	 * Method to dynamically create a tag popup for use in deleting tags related to a journal entry.
	 *
	 * @param strTagName Name of tag to be removed from entry.
	 * @param intX X co-ordinate where popup is to be displayed.
	 * @param intY Y co-ordinate where popup is to be displayed.
	 * @param btn Instance of JButton upon which popup is to be shown.
	 */
	public void createTagPopup(String strTagName, int intX, int intY, JButton btn) {

		// create menu instance to show popup
		popTag = new JPopupMenu();

		mItemRemoveTag = new JMenuItem("Remove tag from entry");
		mItemRemoveTag.setFont(fntLabels);
		// The action command carries the tag name, so the listener knows which tag to remove.
		mItemRemoveTag.setActionCommand(strTagName);
		mItemRemoveTag.addActionListener(mse);
		popTag.add(mItemRemoveTag);

		// show popup
		popTag.show(btn, intX - 5, intY);

	}

	/**
	 * Method to dynamically create a popup showing a tag name when mousing over a button.
	 *
	 * @param strTagName Name of tag to be shown.
	 * @param intX X co-ordinate where popup is to be displayed.
	 * @param intY Y co-ordinate where popup is to be displayed.
	 * @param btn Instance of JButton upon which popup is to be shown.
	 */
	public void createTagMouseOver(String strTagName, int intX, int intY, JButton btn) {

		System.out.println("createTagMouseOver");

		// create menu instance to show popup
		popTagMouseOver = new JPopupMenu();

		JLabel lbl = new JLabel("  " + strTagName + "  ");
		lbl.setFont(fntLabels);
		popTagMouseOver.add(lbl);

		// show popup above the mouse position
		popTagMouseOver.show(btn, intX, intY - 40);

	}

	/**
	 * Method to dynamically create a popup showing an item name when mousing over a combo box.
	 *
	 * @param strItemName Name of item to be shown.
	 * @param intX X co-ordinate where popup is to be displayed.
	 * @param intY Y co-ordinate where popup is to be displayed.
	 * @param cmb Instance of component that has had mouseover
	 */
	public void createComboMouseOver(String strItemName, int intX, int intY, JComponent cmb) {

		System.out.println("createTagMouseOver");

		// create menu instance to show popup
		popTagMouseOver = new JPopupMenu();

		JLabel lbl = new JLabel("  " + strItemName + "  ");
		lbl.setFont(fntLabels);
		popTagMouseOver.add(lbl);

		// The combo popup appears 5 pixels below the pointer, while the tag button popup appears
		// 40 pixels above it.
		popTagMouseOver.show(cmb, intX, intY + 5);

	}

	// Method to dynamically create a popup containing the tags associated with an entry.
	public void createEntryTagListPopup(int intX, int intY, JButton btn) {
		try {

			// get entry tags
			popEntryTags = new JPopupMenu();
			String[] strEntryTags = mse.getEntryTagDataForPopup();
			// An empty tag array gives an empty popup, which is still shown.
			mItemTags = new JMenuItem[strEntryTags.length];
			for (int i = 0;i <= strEntryTags.length - 1;i++) {
				mItemTags[i] = new JMenuItem(strEntryTags[i]);
				mItemTags[i].setFont(fntLabels);
				// This compares object identity. Only the Remove Tag button itself gets commands
				// with the "remove " prefix. Every other caller gets the bare tag name.
				if (btn != btnRemoveTag) {
					mItemTags[i].setActionCommand(strEntryTags[i]);
				} else {
					mItemTags[i].setActionCommand("remove " + strEntryTags[i]);		// used to determine purpose of tag selection action
				}
				mItemTags[i].addActionListener(mse);
				popEntryTags.add(mItemTags[i]);
			}

			// show popup
			popEntryTags.show(btn, intX, intY);

		} catch (Exception ex) {
			System.err.println("Error at MainScreenGui.createEntryTagListPopup " + ex);
		}

	}

	// Method to return initialized object created from EnterCastPanel.
	public JPanel createEnterCastPanel() {
		// ecp is created once in the constructor. Each call resets its drop lines and button
		// states and returns the same panel.
		ecp.dnd.initializeDropLineValues();		// set drag and drop initial settings
		ecp.dnd.setButtonEnableds();			// set drag and drop initial button enablement
		return ecp;
	}

	// Method to return JPanel containing information on hexagram selection methods, initialized via constructor.
	public JPanel createEntryMethodPanel() {
		return emp;
	}

	// Method to return object to create / manage three coin oracle.
	public ThreeCoinOracle createThreeCoinOracle() {
		// Each call builds a new oracle and replaces tco. setSizing then resizes only the most
		// recent one.
		tco = new ThreeCoinOracle(this);
		return tco;
	}

	// Method to return object to create / manage select cast by click via graphics object.
	public SelectCastByClick createSelectCastByClick() {
		scc = new SelectCastByClick(this);
		return scc;
	}

	// Getter method for panTagList variable.
	public JPanel getTagListPanel() {
		return panTagList;
	}

	// Return tpanRH object.
	public JTabbedPane getRHTabbedPane() {
		return tpanRH;
	}

	// Return panRHSideBar object.
	public JPanel getRHSideBar() {
		return panRHSideBar;
	}

	// Return tagcloud panel object.
	public JPanel getTagCloudPanel() {
		return panTagCloudPanel;
	}

	// Return the TagCloudData class object.
	public TagCloudData getTagCloudData() {
		return tcd;
	}

	/**
	 * Returns string containing the title of the current entry.
	 *
	 * @return String containing the text of the title field
	 */
	public String getEntryTitle() {
		return txfTitle.getText();
	}

	/**
	 * Returns TextFormattingClass object used to manage formatting of the entry text box.
	 *
	 * @return TextFormattingClass object.
	 */
	public TextFormattingClass getTextFormattingClass() {
		return tfcEntryText;
	}

	/**
	 * Creates and returns YijingTranslationPanel object.
	 *
	 * @param blnLineTranslation Boolean to determine whether entire YijingTranslationPanel is required or just the line translation panel
	 * @return YijingTranslationPanel object.
	 */
	public YijingTranslationPanel createYijingTranslationPanel(boolean blnLineTranslation) {
		// Each call replaces ytp. getYijingTranslationPanel returns null until this has been
		// called once.
		ytp = new YijingTranslationPanel(this, blnLineTranslation);
		return ytp;
	}
	/**
	 * Returns the existing YijingTranslationPanel object without recreating it.
	 *
	 * @return YijingTranslationPanel object.
	 */
	public YijingTranslationPanel getYijingTranslationPanel() {
		return ytp;
	}

	/**
	 * Creates SearchForm object.
	 *
	 * @return SearchForm object.
	 */
	public SearchForm createSearchForm() {

		// Create instance of SearchForm object
		sf = new SearchForm(this);

		return sf;

	}

	/**
	 * Returns SearchForm object
	 *
	 * @return SearchForm object
	 */
	public SearchForm getSearchForm() {

		return sf;

	}

	/**
	 * Nullifies TagInfo object
	 */
	public void killTagInfoForm() {

		// nullify tag info object
		ti = null;

	}

	/**
	 * Nullifies SearchForm object
	 */
	public void killSearchForm() {

		// nullify search form object
		sf = null;

	}

	/**
	 * Returns Save button object.
	 *
	 * @return Save button object
	 */
	public JButton getBtnSave() {

		return btnSave;

	}

	/**
	 * Returns New Entry button object.
	 *
	 * @return New Entry button object
	 */
	public JButton getBtnNew() {

		return btnNew;

	}

	/**
	 * Returns Filter button object.
	 *
	 * @return Filter button object.
	 */
	public JButton getBtnFilter() {
		return btnFilter;
	}

	/**
	 * Returns Remove Filter button object.
	 *
	 * @return button object.
	 */
	public JButton getBtnRemoveFilter() {
		return btnRemoveFilter;
	}

	/**
	 * Returns Advanced Search button object.
	 *
	 * @return Advanced Search button object
	 */
	public JButton getBtnAdvancedSearch() {
		return btnAdvanced;
	}

	/**
	 * Returns the main screen menu bar.
	 *
	 * @return MainScreenMenuBar object
	 */
	public MainScreenMenuBar getMainScreenMenuBar() {
		return msmBar;
	}

	/**
	 * Returns TranslatorDialogForm object
	 *
	 * @return TranslatorDialogForm object
	 */
	public TranslatorDialogForm getTranslatorDialogForm() {
		return tdf;
	}

	/**
	 * Returns tabbed panel object created for display of journal entries.
	 *
	 * @return JTabbedPane object
	 */
	public JTabbedPane getTPanEntries() {
		return this.tpanEntries;
	}

	/**
	 * Method to return object containing journal calendar.
	 *
	 * @return JournalCalendar object
	 */
	public JournalCalendar getTreCalendar() {
		return this.treCalendar;
	}

	/**
	 * Returns title text field.
	 *
	 * @return JTextField object
	 */
	public JTextField getTxfTitle() {
		return txfTitle;
	}

	/**
	 * Returns Entry Type combo box.
	 *
	 * @return JComboBox object
	 */
	public JComboBox getCmbType() {
		return cmbType;
	}

	/**
	 * Returns entry text pane.
	 *
	 * @return JTextPane object
	 */
	public JTextPane getTxpEntryText() {
		return txpEntryText;
	}

	/**
	 * Returns MainScreenGui splitpane containing mainscreen panels
	 *
	 * @return JSplitPane object
	 */
	public JSplitPane getSplPan() {
		return splPan;
	}

	/**
	 * Returns the cast history panel
	 *
	 * @return CastHistoryPanel
	 */
	public CastHistoryPanel getCastHistoryPanel() {
		return panCastHistory;
	}

	/**
	 * Returns object containing licence file methods
	 *
	 * @return LicenceManager object
	 */
	public LicenceManager getLicenceManager() {
		return lm;
	}

	/**
	 * Returns connection to database.
	 *
	 * @return Connection object
	 */
	public Connection getDbConnection() {
		// con is set in the constructor, and by DataAccessClass.create for a new database. It is
		// null if construction failed before the connection was opened.
		return con;
	}

	public void setDbConnection(Connection conIn) {
		con = conIn;
	}

	public ThreadInfo getThreadInfo() {
		return this.threadInfo;
	}

	/**
	 * Returns enablement of entry text box.
	 *
	 * @return boolean value
	 */
	public boolean getEntryTextEnablement() {
		return blnEnabledEntryText;
	}

	/**
	 * Returns entry date text box value.
	 *
	 * @return Entry Date text box value.
	 */
	public String getEntryDate() {
		return txfDate.getText();
	}

	/**
	 * Returns selected entry type value.
	 *
	 * @return JComboBox select value.
	 */
	public String getEntryTypeValue() {
		// getSelectedItem returns null when nothing is selected. The cast fails if the selected
		// item is not a String.
		return (String) cmbType.getSelectedItem();
	}

	/**
	 * Returns YijingCastPanel object
	 *
	 * @return YijingCastPanel object.
	 */
	public YijingCastPanel getYijingCastPanel() {
		return this.panYijingCast;
	}

	/**
	 * Returns object containing GUI font sizes.
	 *
	 * @return GuiSizing object.
	 */
	public GuiSizing getGuiSizing() {
		return this.guiSizing;
	}

	/**
	 * Returns HexagramBrowserGui object.
	 *
	 * @return HexagramBrowserGui object.
	 */
	public HexagramBrowserGui getHexagramBrowser() {
		return this.hbg;
	}

	/**
	 * Method to return object that control access to journal database.
	 *
	 * @return PasswordProtectionClass object.
	 */
	public PasswordProtectionClass getPasswordProtectionClass() {
		return this.ppc;
	}

	// getter for blnPasswordSet
	public boolean getPasswordSet() {
		return this.blnPasswordSet;
	}

	// setter for blnPasswordSet
	public void setPasswordSet(boolean blnPasswordSetIn) {
		this.blnPasswordSet = blnPasswordSetIn;
	}

	// Getter for strPassword
	public String getPassword() {
		return this.strPassword;
	}

	// Setter for strPassword
	public void setPassword(String strPasswordIn) {
		this.strPassword = strPasswordIn;
	}

	public void createHexagramBrowser() {

		// Create new instance of HexagramBrowserGui
		try {

			this.hbg = new HexagramBrowserGui(this);

		} catch (Exception ex) {
			System.err.println("Error at MainScreenGui.createHexagramBrowser: " + ex);
		}

	}

	/**
	 * Resets the split pane dividers, then repeats the reset twice on the Swing thread,
	 * toggling the right hand tab selection each time to force the panels to be redrawn.
	 *
	 * @param guiMainScreen Main screen whose dividers are reset.
	 */
	public static void resetWindows(final MainScreenGui guiMainScreen) {

			// divider positions are calculated from the screen width
			int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
			// Divider positions are whole hundreds of pixels times a percentage, because the
			// division by 100 truncates first. For a width of 1366: 1366 / 100 = 13, and 13 * 28 =
			// 364. Any width from 1300 to 1399 gives the same 364.
			int intLHDividerLocation = intScreenWidth / 100 * 28;
			guiMainScreen.splPan.setDividerLocation(intLHDividerLocation);

			// The nested divider is measured within splPanNested, which starts after the left
			// divider, so it takes 66% of the remaining width. For a width of 1366: (1366 - 364) /
			// 100 = 10, and 10 * 66 = 660.
			int intRHDividerLocation = ((intScreenWidth - intLHDividerLocation) / 100) * 66;
			guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);

			System.out.println("\n****RunJournalProject.resetWindows(1)\nLeft Divider = " + guiMainScreen.splPan.getDividerLocation() + "\nRight Divider = " + guiMainScreen.splPanNested.getDividerLocation() + "\n****\n");

			// The same divider settings are applied again on the Swing thread, after the events
			// already queued. Each later pass is queued behind the one before, so the last setting
			// wins over any layout done in between.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {

					int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
					int intLHDividerLocation = intScreenWidth / 100 * 28;
					guiMainScreen.splPan.setDividerLocation(intLHDividerLocation);

					int intRHDividerLocation = ((intScreenWidth - intLHDividerLocation) / 100) * 66;
					guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);

					System.out.println("\n****RunJournalProject.resetWindows(2)\nLeft Divider = " + guiMainScreen.splPan.getDividerLocation() + "\nRight Divider = " + guiMainScreen.splPanNested.getDividerLocation() + "\n****\n");

					// switch to the other tab and back to force the selected panel to be drawn
					if (guiMainScreen.getRHTabbedPane().getSelectedIndex() == 0) {
						guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
						guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
					} else {
						guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
						guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
					}

					// This third pass is queued from inside the second, so it only runs after the
					// tab toggling above has been processed.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							int intScreenWidth = guiMainScreen.mse.showScreenSize().width;
							int intLHDividerLocation = intScreenWidth / 100 * 28;
							guiMainScreen.splPan.setDividerLocation(intLHDividerLocation);

							int intRHDividerLocation = ((intScreenWidth - intLHDividerLocation) / 100) * 66;
							guiMainScreen.splPanNested.setDividerLocation(intRHDividerLocation);

							System.out.println("\n****RunJournalProject.resetWindows(3)\nLeft Divider = " + guiMainScreen.splPan.getDividerLocation() + "\nRight Divider = " + guiMainScreen.splPanNested.getDividerLocation() + "\n****\n");

							// switch to the other tab and back to force the selected panel to be drawn
							if (guiMainScreen.getRHTabbedPane().getSelectedIndex() == 0) {
								guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
								guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
							} else {
								guiMainScreen.getRHTabbedPane().setSelectedIndex(0);
								guiMainScreen.getRHTabbedPane().setSelectedIndex(1);
							}
						}
					});
					
				}
			});

	}

}
