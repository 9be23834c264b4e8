package MainScreen;

import TelvoRia.DataAccessClass;

import global.DivertToLicencePurchase;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/** This class creates and filters the tag cloud
 * shown on the main screen.
 *
 */
public class TagCloudData implements MouseListener, ActionListener, ItemListener, KeyListener {
	
    MainScreenGui gui;
    JLabel lblTag[];
    JPanel panTagCloudFilter;
    JLabel lblFromTcf, lblToTcf;
    JTextField txfFromTcf, txfToTcf;
    JComboBox cmbTagTypeFilterTcf;
    JButton btnApplyTagFilter, btnRemoveTagFilter;

    /**
     * The filter components stay null until createTagCloudFilter runs.
     */
    public TagCloudData(MainScreenGui guiIn) {
	gui = guiIn;
    }

    /**This method deletes all of the formatting and tags from the tag cloud
     * pane and repopulates it every time it is called. It doesn't simply add
     * new tags to the tag cloud.<br>
     * This method also handles the setting of tag sizes within the tag cloud.
     * Each tag's share of all tag counts is scaled between the smallest and
     * largest share and mapped onto font sizes in steps of five percent.
     * @param blnFiltered specifies whether this method is being used by the 
     * tag cloud filter to show a filtered version of the tag cloud or if it 
     * is merely drawing a non-filtered tag cloud. This parameter is needed 
     * because there are two versions of the SQL used depending on whether
     * the filter is applied.
     * @return false when the filter's SQL could not be built, for a date not in dd/mm/yyyy form
     * @see #createTagCloudFilter()
     */
    public boolean populateTagCloud(boolean blnFiltered) {
	boolean blnSqlBuilt = false;
	// The finally block always resets the status message, even when loading fails.
	try {
	    System.out.println("\n\n **** TagCloudDate.populateTagCloud **** \n\n");
            gui.getThreadInfo().setMessageText("Starting populateTagCloudData");
	    String strTotalTagCountSQL = "SELECT COUNT(TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN TBL_ENTRIES ON "
		    + "JNK_ENTRY_TAGS.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK "
		    + "WHERE TBL_ENTRIES.RECYCLE_BIN != TRUE";
	    String strIndividualTagCountsSQL = "SELECT TAG_NAME_FK, COUNT(TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN TBL_ENTRIES ON "
		    + "JNK_ENTRY_TAGS.ENTRY_ID_FK = TBL_ENTRIES.ENTRY_ID_PK "
		    + "WHERE TBL_ENTRIES.RECYCLE_BIN != TRUE GROUP BY TAG_NAME_FK";
	    // The pane is cleared before any query runs. If a query or a parse fails, the catch below
	    // leaves the cloud empty rather than half filled or stale.
	    gui.txpTagCloud.setText("");
	    int intPercent = 0;
	    int intScaledPercentage = 0;
	    StyledDocument sDoc = gui.txpTagCloud.getStyledDocument();
	    Style sDef = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
	    String strStyleNames[] = {"sty8", "sty9", "sty10", "sty11", "sty12", "sty13"};
	    String strStyleThisTagWith = null;
	    //Process for filtering tag cloud when one of the tag cloud filters are used
	    if (blnFiltered) {
		// The filter fields must already exist, so createTagCloudFilter has to run before a
		// filtered call.
		strTotalTagCountSQL = buildTotalTagCountSQL();
		strIndividualTagCountsSQL = buildIndividualTagCountsSQL();
	    }
	    blnSqlBuilt = true;
	    DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
	    String strTotalTagCount[][] = dac.retrieveData(strTotalTagCountSQL);
	    // Parsing the count, or calling getMax on an empty result, throws when there is nothing to
	    // count. The exception is caught below and the cloud stays empty.
	    double dblTotalTagCount = Integer.valueOf(strTotalTagCount[0][0]);
	    String strIndividualTagCounts[][] = dac.retrieveData(strIndividualTagCountsSQL);
            dac.shutdownNetworkServer();
	    // A new label array replaces the one from the previous call every time the cloud is
	    // repopulated.
	    lblTag = new JLabel[strIndividualTagCounts.length];
	    int intMaxTagCount = getMax(strIndividualTagCounts);
	    double dblInitialMax = ((double) intMaxTagCount / dblTotalTagCount) * 100;
	    int intMinTagCount = getMin(strIndividualTagCounts);
	    double dblInitialMin = ((double) intMinTagCount / dblTotalTagCount) * 100;
	    int intFinalMax = 100;
	    int intFinalMin = 0;
	    for (int i = 0; i <= strIndividualTagCounts.length - 1; i++) {
		double dblTagCount = (double) Integer.valueOf(strIndividualTagCounts[i][1]);
		double dblPercent = (dblTagCount / dblTotalTagCount) * 100;
		intPercent = (int) Math.round(dblPercent);
		// Maps each tag's share linearly onto 0..100 between the smallest and largest share. For
		// example, counts 2, 5 and 10 out of 20 give shares 10, 25 and 50, so the 25 share scales
		// to 100 * (25 - 10) / (50 - 10) = 37.5, which rounds to 38 and gets font size 15. When
		// every tag has the same count, the division is 0.0 / 0.0 = NaN, Math.round(NaN) gives 0,
		// and every tag is drawn at size 8.
		intScaledPercentage = (int) Math.round((((intFinalMax - intFinalMin) * (dblPercent - dblInitialMin)) / (dblInitialMax - dblInitialMin)) + intFinalMin);
		lblTag[i] = new JLabel(strIndividualTagCounts[i][0] + " ("+ strIndividualTagCounts[i][1] + ")  ");
		lblTag[i].addMouseListener(this);
		int intSemiColonSize = 0;
		//setting sizes of tags - in steps of five percent.
		
		//lowest range
		if (intScaledPercentage >= 0 && intScaledPercentage <= 5) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 8);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 8;
		} else if (intScaledPercentage >= 6 && intScaledPercentage <= 10) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 9);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 9;
		} else if (intScaledPercentage >= 11 && intScaledPercentage <= 15) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 10);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 10;
		} else if (intScaledPercentage >= 16 && intScaledPercentage <= 20) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 11);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 11;
		//middle range
		} else if (intScaledPercentage >= 21 && intScaledPercentage <= 25) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 12);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 12;
		} else if (intScaledPercentage >= 26 && intScaledPercentage <= 30) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 13);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 13;
		} else if (intScaledPercentage >= 31 && intScaledPercentage <= 35) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 14);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 14;
		} else if (intScaledPercentage >= 36 && intScaledPercentage <= 40) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 15);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 15;
		} else if (intScaledPercentage >= 41 && intScaledPercentage <= 45) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 16);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 16;
		} else if (intScaledPercentage >= 46 && intScaledPercentage <= 50) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 17);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 17;
		//highest range
		} else if (intScaledPercentage >= 51 && intScaledPercentage <= 55) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 18);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 18;
		} else if (intScaledPercentage >= 56 && intScaledPercentage <= 60) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 19);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 19;
		} else if (intScaledPercentage >= 61 && intScaledPercentage <= 65) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 20);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 20;
		} else if (intScaledPercentage >= 66 && intScaledPercentage <= 70) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 21);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 21;
		} else if (intScaledPercentage >= 71 && intScaledPercentage <= 75) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 22);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 22;
		} else if (intScaledPercentage >= 76 && intScaledPercentage <= 80) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 23);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 23;
		} else if (intScaledPercentage >= 81 && intScaledPercentage <= 85) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 24);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 24;
		} else if (intScaledPercentage >= 86 && intScaledPercentage <= 90) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 25);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 25;
		} else if (intScaledPercentage >= 91 && intScaledPercentage <= 95) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 26);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 26;
		} else if (intScaledPercentage >= 96 && intScaledPercentage <= 100) {
		    Font fnt = new Font("Dialog", Font.PLAIN, 27);
		    lblTag[i].setFont(fnt);
		    intSemiColonSize = 27;
		}

		// The "tag" style is added again on every pass so that its component attribute points at
		// the current label before the text is inserted. Setting the component after insertString
		// would not change what has already been inserted.
		Style styTag = sDoc.addStyle("tag", sDef);
		StyleConstants.setComponent(styTag, lblTag[i]);
		sDoc.insertString(sDoc.getLength(), lblTag[i] + "", sDoc.getStyle("tag"));
		// A two-space run at font size 5 separates neighbouring tags without taking much room.
		Style stySemiColon = sDoc.addStyle("semiColon", sDef);
		StyleConstants.setFontSize(stySemiColon, 5);
		sDoc.insertString(sDoc.getLength(), "  ", sDoc.getStyle("semiColon"));
	    }
	} catch (Exception ex) {
	    System.err.println("Error at TagCloudData.populateTagCloud: " + ex);
	} finally {
            gui.getThreadInfo().setMessageText("Ending populateTagCloudData");
	    System.out.println("\n\n **** Finished populating tag cloud ****\n\n");
	}
	return blnSqlBuilt;
    }

    /** Builds one of the two SQL statements used to generate the tag cloud. Depending on
     * what values are in the date fields and the tag type combo box of the tag cloud filter
     * the sql statement that is built by this method differs in a number of ways
     * @return the sql string for retrieving the total of all tag counts for all tags
     */
    private String buildTotalTagCountSQL() {
	String strTotalTagCountSQL = "";
	Date dteFrom = null;
	Date dteTo = null;
	String strTagType = "";
	// An empty field means no bound on that side. Text that is not in dd/mm/yyyy form makes
	// getSqlDate throw, and populateTagCloud catches it and reports the filter as not built.
	if (!txfFromTcf.getText().equals("")) {
	    dteFrom = getSqlDate(txfFromTcf.getText());
	}
	if (!txfToTcf.getText().equals("")) {
	    dteTo = getSqlDate(txfToTcf.getText());
	}
	// This compares by identity with the literals added in createTagCloudFilter, so the item text
	// must stay identical in both places. Tag names starting with '#' count as system generated.
	if (cmbTagTypeFilterTcf.getSelectedItem() == "show user created tags") {
	    strTagType = " JNK_ENTRY_TAGS.TAG_NAME_FK NOT LIKE '#%' ";
	} else if (cmbTagTypeFilterTcf.getSelectedItem() == "show system generated tags") {
	    strTagType = " JNK_ENTRY_TAGS.TAG_NAME_FK LIKE '#%' ";
	}
	//if filtered by date, decide whether to include the clause " AND"
	if (strTagType != "" && (dteFrom != null || dteTo != null)) {
	    strTagType = " AND" + strTagType;
	}
	//filtering by both dates
	if (dteFrom != null && dteTo != null) {
	    // A java.sql.Date prints as yyyy-mm-dd, so 01/02/2020 becomes ENTRY_DATE >= '2020-02-01'.
	    // Both bounds are inclusive.
	    strTotalTagCountSQL = "SELECT COUNT(JNK_ENTRY_TAGS.TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN "
		    + "   TBL_ENTRIES ON "
		    + "               JNK_ENTRY_TAGS.ENTRY_ID_FK = "
		    + "                  TBL_ENTRIES.ENTRY_ID_PK WHERE "
		    + "        (ENTRY_DATE >= '" + dteFrom + "'" + " AND "
		    + "ENTRY_DATE <= '" + dteTo + "') AND TBL_ENTRIES.RECYCLE_BIN != TRUE" + " " + strTagType;
	//only filtering by from date
	} else if (dteFrom != null && dteTo == null) {
	    strTotalTagCountSQL = "SELECT COUNT(JNK_ENTRY_TAGS.TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN "
		    + "   TBL_ENTRIES ON "
		    + "               JNK_ENTRY_TAGS.ENTRY_ID_FK = "
		    + "                  TBL_ENTRIES.ENTRY_ID_PK WHERE "
		    + "        (ENTRY_DATE >= '" + dteFrom + "') AND TBL_ENTRIES.RECYCLE_BIN != TRUE" + " " + strTagType;
	//only filtering by to date
	} else if (dteFrom == null && dteTo != null) {
	    strTotalTagCountSQL = "SELECT COUNT(JNK_ENTRY_TAGS.TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN "
		    + "   TBL_ENTRIES ON "
		    + "               JNK_ENTRY_TAGS.ENTRY_ID_FK = "
		    + "                  TBL_ENTRIES.ENTRY_ID_PK WHERE "
		    + "        (ENTRY_DATE <= '" + dteTo + "') AND TBL_ENTRIES.RECYCLE_BIN != TRUE" + " " + strTagType;
	//not filtering by date
	} else if (dteFrom == null && dteTo == null) {
	    // Without dates, only recycled entries are excluded unless a tag type is chosen, which
	    // is then added with AND.
	    if (cmbTagTypeFilterTcf.getSelectedItem() != "show all tag types") {
		strTagType = "AND" + strTagType;
	    }
	    strTagType = "WHERE TBL_ENTRIES.RECYCLE_BIN != TRUE " + strTagType;
	    strTotalTagCountSQL = "SELECT COUNT(JNK_ENTRY_TAGS.TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN "
		    + "   TBL_ENTRIES ON "
		    + "               JNK_ENTRY_TAGS.ENTRY_ID_FK = "
		    + "                  TBL_ENTRIES.ENTRY_ID_PK " + strTagType;
	}
	return strTotalTagCountSQL;
    }

    /** Builds one of the two SQL statements used to generate the tag cloud. Depending on
     * what values are in the date fields and the tag type combo box of the tag cloud filter
     * the sql statement that is built by this method differs in a number of ways.
     * @return the sql string for retrieving the total count of every tag
     */
    private String buildIndividualTagCountsSQL() {
	String strIndividualTagCountsSQL = "";
	Date dteFrom = null;
	Date dteTo = null;
	String strTagType = "";
	if (!txfFromTcf.getText().equals("")) {
	    dteFrom = getSqlDate(txfFromTcf.getText());
	}
	if (!txfToTcf.getText().equals("")) {
	    dteTo = getSqlDate(txfToTcf.getText());
	}
	if (cmbTagTypeFilterTcf.getSelectedItem() == "show user created tags") {
	    strTagType = " JNK_ENTRY_TAGS.TAG_NAME_FK NOT LIKE '#%' ";
	} else if (cmbTagTypeFilterTcf.getSelectedItem() == "show system generated tags") {
	    strTagType = " JNK_ENTRY_TAGS.TAG_NAME_FK LIKE '#%' ";
	}
	//if filtered by date, decide whether to include the clause " AND"
	if (strTagType != "" && (dteFrom != null || dteTo != null)) {
	    strTagType = " AND" + strTagType;
	}
	//filtering by both dates
	if (dteFrom != null && dteTo != null) {
	    // strTagType ends with a space, and the empty case is preceded by " ". Either way, "GROUP
	    // BY" never runs into the preceding text.
	    strIndividualTagCountsSQL = "SELECT TAG_NAME_FK, COUNT(TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN "
		    + "   TBL_ENTRIES ON "
		    + "               JNK_ENTRY_TAGS.ENTRY_ID_FK = "
		    + "                  TBL_ENTRIES.ENTRY_ID_PK WHERE "
		    + "         ENTRY_DATE >= '" + dteFrom + "'" + " AND "
		    + "ENTRY_DATE <= '" + dteTo + "'" + " AND TBL_ENTRIES.RECYCLE_BIN != TRUE " + strTagType
		    + "GROUP BY TAG_NAME_FK";
	//only filtering by from date
	} else if (dteFrom != null && dteTo == null) {
	    strIndividualTagCountsSQL = "SELECT TAG_NAME_FK, COUNT(TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN "
		    + "   TBL_ENTRIES ON "
		    + "               JNK_ENTRY_TAGS.ENTRY_ID_FK = "
		    + "                  TBL_ENTRIES.ENTRY_ID_PK WHERE "
		    + "         ENTRY_DATE >= '" + dteFrom + "'" + " AND TBL_ENTRIES.RECYCLE_BIN != TRUE "
		    + strTagType + "GROUP BY TAG_NAME_FK";
	//only filtering by to date
	} else if (dteFrom == null && dteTo != null) {
	    strIndividualTagCountsSQL = "SELECT TAG_NAME_FK, COUNT(TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN "
		    + "   TBL_ENTRIES ON "
		    + "               JNK_ENTRY_TAGS.ENTRY_ID_FK = "
		    + "                  TBL_ENTRIES.ENTRY_ID_PK WHERE "
		    + "         ENTRY_DATE <= '" + dteTo + "'" + " AND TBL_ENTRIES.RECYCLE_BIN != TRUE "
		    + strTagType + "GROUP BY TAG_NAME_FK";
	//not filtering by date
	} else if (dteFrom == null && dteTo == null) {
	    // With no dates and no tag type, the recycle-bin condition is followed directly by "GROUP BY",
	    // and the trailing space in that literal keeps them apart.
	    if (cmbTagTypeFilterTcf.getSelectedItem() != "show all tag types") {
		strTagType = "AND" + strTagType;
	    }
	    strTagType = "WHERE TBL_ENTRIES.RECYCLE_BIN != TRUE " + strTagType;
	    strIndividualTagCountsSQL = "SELECT TAG_NAME_FK, COUNT(TAG_NAME_FK) FROM "
		    + "JNK_ENTRY_TAGS INNER JOIN "
		    + "   TBL_ENTRIES ON "
		    + "               JNK_ENTRY_TAGS.ENTRY_ID_FK = "
		    + "                  TBL_ENTRIES.ENTRY_ID_PK "
		    + strTagType + "GROUP BY TAG_NAME_FK";
	}
	return strIndividualTagCountsSQL;
    }

    /** Converts the users date value for the tag cloud filter into a sql compatible date
     * which can be compared against dates in the tag cloud.
     * @param argDate represents the date in the form dd/mm/yyyy
     * @return the date as a java.sql.Date
     */
    public Date getSqlDate(String argDate) {
	String strSqlDate = "";
	Date dteSql = null;
	// Reads characters by fixed position, so the input must be at least 10 characters long, day
	// first. The separators at positions 2 and 5 are never read. For example, "05/11/2021" becomes
	// "2021-11-05". Shorter text throws ArrayIndexOutOfBoundsException, and an impossible date
	// makes Date.valueOf throw IllegalArgumentException.
	char[] chrDate = argDate.toCharArray();
	String strYear = String.valueOf(chrDate[6]) + String.valueOf(chrDate[7])
		+ String.valueOf(chrDate[8]) + String.valueOf(chrDate[9]);
	String strMonth = String.valueOf(chrDate[3]) + String.valueOf(chrDate[4]);
	String strDay = String.valueOf(chrDate[0]) + String.valueOf(chrDate[1]);
	strSqlDate = strYear + "-" + strMonth + "-" + strDay;
	dteSql = Date.valueOf(strSqlDate);
	return dteSql;
    }

    /** Get the maximum tag count in the whole tag cloud
     * @param strIndividualTagCounts - the two dimensional result array from the result of the 
     * individual tag count query
     * @return the highest tag count for all tags
     */
    private int getMax(String[][] strIndividualTagCounts) {
	// Requires at least one row. Column 1 holds the count as text.
	int intMax = Integer.valueOf(strIndividualTagCounts[0][1]);
	int intCount;
	for (int i = 1; i <= strIndividualTagCounts.length - 1; i++) {
	    intCount = Integer.valueOf(strIndividualTagCounts[i][1]);
	    if (intCount > intMax) {
		intMax = intCount;
	    }
	}
	return intMax;
    }

    /** Get the minimum tag count in the whole tag cloud
     * @param strIndividualTagCounts - the two dimensional result array from the result of the 
     * individual tag count query
     * @return the lowest tag count for a single tag
     */
    private int getMin(String[][] strIndividualTagCounts) {
	// Requires at least one row, as getMax does.
	int intMin = Integer.valueOf(strIndividualTagCounts[0][1]);
	int intCount;
	for (int i = 1; i <= strIndividualTagCounts.length - 1; i++) {
	    intCount = Integer.valueOf(strIndividualTagCounts[i][1]);
	    if (intCount < intMin) {
		intMin = intCount;
	    }
	}
	return intMin;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    /** Contains the functionality for tag cloud 
     * labels when you click on them in the tag cloud. 
     * It opens up the TagInfo frame.
     * @param e
     */
    @Override
    public void mousePressed(MouseEvent e) {
	JLabel lbl = (JLabel) e.getSource();
	String strTag = lbl.getText();
	//removing tag count from string
	strTag = removeTagCountFromString(strTag);
        //disposing tag info which already exists
        try {
            // Closes any tag info frame that is already open, so only one exists at a time. Before
            // the first click, ti is null and the NullPointerException is ignored.
            gui.ti.dispose();
        } catch (NullPointerException npe) {}
        //creating tag info for particular tag
        try {
            // The wait cursor covers the time TagInfo takes to build. The finally block restores
            // the default cursor even if construction fails.
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            gui.txpTagCloud.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    gui.ti = new TagInfo(strTag, gui);
	} catch (Exception ex) {
	    System.err.println("Error at TagCloudData.MousePressed whilst opening the tag info frame " + ex);
	} finally  {
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            gui.txpTagCloud.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));            
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /** Listens for the mouse entering any label within the 
     * tag cloud even if the mouse enters the tag when it is a 
     * different size. Changes the color of the label to blue.
     * Also changes the cursor to a finger cursor
     * @param e - the mouse entered event
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        gui.txpTagCloud.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	JLabel lbl = (JLabel) e.getSource();
	String strTag = lbl.getText();
	strTag = removeTagCountFromString(strTag);
	lbl.setForeground(Color.BLUE);
    }

    /** Listens for the mouse exiting any label within the 
     * tag cloud even if the mouse exits the tag when it is a 
     * different size. Changes the color of the label to black.
     * Also changes the cursor to a normal cursor
     * @param e - the mouse exited event 
     */
    @Override
    public void mouseExited(MouseEvent e) {
        gui.txpTagCloud.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	JLabel lbl = (JLabel) e.getSource();
	String strTag = lbl.getText();
	strTag = removeTagCountFromString(strTag);
	lbl.setForeground(Color.BLACK);
    }

    /** JLabel's within the tag cloud have a count in brackets
     * next to them but this method removes it so that what is left
     * is just the actual text of the tag.
     * @param strTag
     * @return the same string without the count in brackets
     * e.g. zoo (5)
     */
    private String removeTagCountFromString(String strTag) {
	char c;
	int intTrueStringLength = 0;
	int intStringLength = strTag.length();
	// Scans from the end, so a '(' inside the tag name itself is kept. For "zoo (5)  " the '(' is
	// found at i = 5, and cutting at i - 2 = 3 drops the space before it and leaves "zoo". Labels
	// built in populateTagCloud always contain " (", so the loop stops before i reaches 0.
	for (int i = intStringLength; i >= 0; i--) {
	    c = strTag.charAt(i - 1);
	    if (c == '(') {
		intTrueStringLength = i - 2;
		break;
	    }
	}
	strTag = strTag.substring(0, intTrueStringLength);
	return strTag;
    }

    /** Creates a panel with labels and fields 
     * in the main screen tag cloud filter.
     * @return the tag cloud filter panel
     */
    public JPanel createTagCloudFilter() {
	panTagCloudFilter = new JPanel();
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();
	panTagCloudFilter.setLayout(gbl);
	//from label
	lblFromTcf = new JLabel("Date From:");
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.anchor = GridBagConstraints.WEST;
	gc.gridx = 0;
	gc.gridy = 0;
	panTagCloudFilter.add(lblFromTcf, gc);
	//to label
	lblToTcf = new JLabel("To: (dd/mm/yyyy)");
	gc.gridx = 1;
	gc.gridy = 0;
	panTagCloudFilter.add(lblToTcf, gc);
	//from text field
	txfFromTcf = new JTextField();
	txfFromTcf.addKeyListener(this);
	gc.gridx = 0;
	gc.gridy = 1;
	panTagCloudFilter.add(txfFromTcf, gc);
	//to text field
	txfToTcf = new JTextField();
	txfToTcf.addKeyListener(this);
	gc.gridx = 1;
	gc.gridy = 1;
	panTagCloudFilter.add(txfToTcf, gc);
	//tag type combo box
	cmbTagTypeFilterTcf = new JComboBox();
	cmbTagTypeFilterTcf.addItem("show all tag types");
	cmbTagTypeFilterTcf.addItem("show user created tags");
	cmbTagTypeFilterTcf.addItem("show system generated tags");
	cmbTagTypeFilterTcf.addItemListener(this);
	// Besides this class, the combo also reports mouse events to gui.mse.
	cmbTagTypeFilterTcf.addMouseListener(gui.mse);
	gc.gridx = 0;
	gc.gridy = 2;
	// The combo spans both date columns, and gridwidth is reset to 1 for the buttons that follow.
	gc.gridwidth = 2;
	panTagCloudFilter.add(cmbTagTypeFilterTcf, gc);
	//apply filter button
	btnApplyTagFilter = new JButton("Apply Filter");
	btnApplyTagFilter.addActionListener(this);
	gc.gridx = 2;
	gc.gridy = 1;
        gc.gridwidth = 1;
	panTagCloudFilter.add(btnApplyTagFilter, gc);
	//remove filter button
	btnRemoveTagFilter = new JButton("Remove Filter");
	btnRemoveTagFilter.addActionListener(this);
	gc.gridx = 2;
	gc.gridy = 2;
	gc.gridwidth = 1;
	panTagCloudFilter.add(btnRemoveTagFilter, gc);
	setSizing();
	return panTagCloudFilter;
    }

    /** Changes the sizes of gui components so the frame size can
     * be changed at runtime without having everything overlap or miss
     * itself.
     */
    public void setSizing() {
	try {
	    //checking size of label font for the rest of the tag cloud.
	    //if gui.getReallyTinyLabelFont() is drastically different
	    //from the standard label size then use a smaller or bigger font
	    //so the labels make more sense.
	    int intDateFilterLabelSize = gui.getReallyTinyLabelFont().getSize();
	    int intFilterButtonLabelSize = gui.getSmallerLabelFont().getSize();
	    // Keeps the date labels at 8 points or more and the button text at 16 points or less,
	    // whatever font sizes the gui supplies.
	    if (intDateFilterLabelSize < 8) {
		intDateFilterLabelSize = 8;
	    }
	    if (intFilterButtonLabelSize > 16) {
		intFilterButtonLabelSize = 16;
	    }
	    Font fntDateFilterLabelFont = new Font("SansSerif", Font.BOLD, intDateFilterLabelSize);
	    Font fntFilterButtonLabelsFont = gui.getSmallerLabelFont().deriveFont((float) intFilterButtonLabelSize);
	    Dimension dateDim;
	    // The descriptor is compared case-insensitively. Larger descriptors get a smaller combo
	    // font and taller date fields, and any other value falls back to the clamped button font.
	    if (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("x-large")) {
		cmbTagTypeFilterTcf.setFont(gui.getReallyTinyLabelFont());
		dateDim = new Dimension(100, 28);
	    } else if (gui.getGuiSizing().getLabelSizeDescriptor().toLowerCase().equals("large")) {
		cmbTagTypeFilterTcf.setFont(gui.getTinyLabelFont());
		dateDim = new Dimension(100, 27);
	    } else {
		cmbTagTypeFilterTcf.setFont(fntFilterButtonLabelsFont);
		dateDim = new Dimension(100, 25);
	    }
	    //text fields
	    txfToTcf.setPreferredSize(dateDim);
	    txfToTcf.setMinimumSize(dateDim);
	    txfFromTcf.setPreferredSize(dateDim);
	    txfFromTcf.setMinimumSize(dateDim);
	    //labels and buttons
	    lblFromTcf.setFont(fntDateFilterLabelFont);
	    lblToTcf.setFont(fntDateFilterLabelFont);
	    btnApplyTagFilter.setFont(fntFilterButtonLabelsFont);
	    btnRemoveTagFilter.setFont(fntFilterButtonLabelsFont);
	    txfFromTcf.setFont(gui.getSmallerLabelFont());
	    txfToTcf.setFont(gui.getSmallerLabelFont());
	} catch (Exception ex) {
	    System.err.println("Error at TagCloudData.setSizing: " + ex);
	}
    }

    /** Enables or disables the apply filter and
     * remove filter buttons depending on the states
     * of the filter fields and combos.
     */
    public void setApplyFilterEnabled() {
	//disable apply filter button if all components of the filter have been set back to default settings
	if (txfFromTcf.getText().equals("") && txfToTcf.getText().equals("") && cmbTagTypeFilterTcf.getSelectedIndex() == 0) {
	    // Remove stays disabled in both branches. Only applying a filter in actionPerformed
	    // enables it.
	    btnApplyTagFilter.setEnabled(false);
	    btnRemoveTagFilter.setEnabled(false);
	} else {
	    btnApplyTagFilter.setEnabled(true);
	    btnRemoveTagFilter.setEnabled(false);
	}
    }

    public void setTcfEnableds() {
    }

    @Override
    public void actionPerformed(ActionEvent ex) {
	if (ex.getSource() == btnApplyTagFilter) {
            // Without a valid licence, the filter inputs are put back to their defaults and the
            // cloud is left as it is.
            if (gui.getLicenceManager().isValid()) {
                // The inputs are locked while a filter is applied, so what the fields show always
                // matches the cloud until Remove Filter is pressed. A filter that cannot be built
                // leaves the whole cloud and the inputs open to be corrected.
                if (!populateTagCloud(true)) {
                    populateTagCloud(false);
                    return;
                }
                btnApplyTagFilter.setEnabled(false);
                btnRemoveTagFilter.setEnabled(true);
                txfFromTcf.setEnabled(false);
                txfToTcf.setEnabled(false);
                cmbTagTypeFilterTcf.setEnabled(false);
            } else {
                txfFromTcf.setText("");
                txfToTcf.setText("");
                cmbTagTypeFilterTcf.setSelectedIndex(0);
                new DivertToLicencePurchase(gui.getLicenceManager(), 0);
            }
	} else if (ex.getSource() == btnRemoveTagFilter) {
	    // The cloud is redrawn unfiltered first. The fields are cleared before the combo is reset,
	    // because a change of selection fires itemStateChanged, and setApplyFilterEnabled must
	    // then see empty fields to disable Apply.
	    populateTagCloud(false);
	    txfFromTcf.setText("");
	    txfToTcf.setText("");
	    cmbTagTypeFilterTcf.setSelectedIndex(0);
	    btnRemoveTagFilter.setEnabled(false);
	    txfFromTcf.setEnabled(true);
	    txfToTcf.setEnabled(true);
	    cmbTagTypeFilterTcf.setEnabled(true);
	}
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
	if (e.getSource() == cmbTagTypeFilterTcf) {
	    setApplyFilterEnabled();
	}
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
	// Re-evaluated after every key so that Apply is enabled as soon as any date text exists.
	if (e.getSource() == txfFromTcf || e.getSource() == txfToTcf) {
	    setApplyFilterEnabled();
	}
    }
}
