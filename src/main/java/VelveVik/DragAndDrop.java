/*
 * Builds a six-line cast on a Swing panel. The user drags single lines (values 6 to 9) or
 * three-line trigrams from palettes on the left onto six slots on the right, then clears or saves
 * the result. The state that paint and the mouse handlers share is the six-entry intDropLineValue
 * array, where -1 means an empty slot and index 0 is the bottom line. mousePressed starts a drag,
 * mouseDragged only swaps cursors, and mouseReleased writes the dropped values, then calls
 * setButtonEnableds and repaint. Saving passes the six values to a HexagramCalculationClass and
 * writes one row per derived hexagram through DataAccessClass.
 */
package VelveVik;

import TelvoRia.DataAccessClass;

import MainScreen.DragAndDropPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Acts as its own MouseListener and MouseMotionListener, so every hit test below works in this
 * component's pixel coordinates, built from the same constants that paint draws with; moving a
 * shape in paint means moving the matching tests too.
 */
public class DragAndDrop extends JComponent implements MouseListener, MouseMotionListener {
	
	// Custom Cursor Declarations
	public Cursor Drag_New_Yin;
	/**
	 * Each Drag_ cursor shows while an item is held away from the drop area, and its Drop_ partner
	 * shows while the item is over a drop target; all are assigned in createCustomCursors and are
	 * null until it runs.
	 */
	public Cursor Drop_New_Yin;
	public Cursor Drag_Old_Yin;
	public Cursor Drop_Old_Yin;
	public Cursor Drag_New_Yang;
	public Cursor Drop_New_Yang;
	public Cursor Drag_Old_Yang;
	public Cursor Drop_Old_Yang;
	public Cursor Drag_Li;
	public Cursor Drop_Li;
	public Cursor Drag_Kan;
	public Cursor Drop_Kan;
	public Cursor Drag_Kun;
	public Cursor Drop_Kun;
	public Cursor Drag_Gen;
	public Cursor Drop_Gen;
	public Cursor Drag_Dui;
	public Cursor Drop_Dui;
	public Cursor Drag_Zhen;
	public Cursor Drop_Zhen;
	public Cursor Drag_Qian;
	public Cursor Drop_Qian;
	public Cursor Drag_Xun;
	public Cursor Drop_Xun;
	
	// Instance Variables
	Image imgArrow;
	/**
	 * ecp supplies ecp.gui, the route to the screen size, the entry save, the entry id and the
	 * right-hand tab pane.
	 */
	DragAndDropPanel ecp;
	/**
	 * These five are reassigned at the start of every paint; the Back to Menu tests in
	 * mouseClicked and mouseMoved read the top and bottom values, so those tests use 0 until paint
	 * has run once.
	 */
	int intRectHeight;
	int intMenuButtonAdjustment;
	int intMenuButtonTextAdjustment;
	int intMenuButtonTopAdjustment;
	int intMenuButtonBottomAdjustment;
	/**
	 * Top y of each drop slot, index 0 the bottom line: 130, 115, 100 for slots 0 to 2 and 70, 55,
	 * 40 for slots 3 to 5, with the divider line at y 90 between the two groups.
	 */
	int[] intLineY;
	/**
	 * Left edge of the drop rectangle, which spans x 160 to 280; each slot starts 10 in and is 100
	 * wide, so slots cover x 170 to 270.
	 */
	int intDropLXBoundary = 160;
	int intDropRectangleYBoundary = 30;
	/**
	 * Value of each dropped line, 6, 7, 8 or 9, or -1 for an empty slot; the index matches
	 * intLineY, so index 0 is drawn lowest.
	 */
	int[] intDropLineValue;
	int intDragLXBoundary = 15;
	/**
	 * Right edge of the drag-line palette, 15 + 70 = 85, so the line hit band runs x 15 to 85.
	 */
	int intDragRXBoundary = intDragLXBoundary + 70;
	int intDragRectangleYBoundary = 30;
	/**
	 * Centre y of each draggable line, ordered by value 6, 7, 8, 9: 100, 80, 60, 40; mousePressed
	 * and mouseMoved accept a y within 3 pixels of these.
	 */
	int[] intDragLineY;
	/**
	 * True from a press on a drag line until the next release, and during that time intLineValue
	 * holds the line's value, 6 to 9.
	 */
	boolean blnLineDragging = false;
	int intLineValue = -1;
	/**
	 * Left edge of the trigram palette, 10; through intXLeftOffset and intXRightOffset the left
	 * column of boxes sits at x 20 to 50 and the right column at x 60 to 90.
	 */
	int intTrigramPanelX = intDragLXBoundary - 5;
	int intTrigramPanelY = 150;
	int intXLeftOffset = 10;
	int intXRightOffset = 50;
	/**
	 * Top y of each 30-pixel trigram row, 170, 220, 270 and 320, each row holding one trigram in
	 * the left column and one in the right.
	 */
	int intLiKan = intTrigramPanelY + 20;
	int intKunGen = intTrigramPanelY + 70;
	int intDuiZhen = intTrigramPanelY + 120;
	int intQianXun = intTrigramPanelY + 170;
	/**
	 * Holds one of the LI to XUN codes while a trigram is held, otherwise -1, which matches no
	 * case in setLineValuesFromTrigram or in the cursor switches.
	 */
	int intDraggedTrigram = -1;
	boolean blnTrigramDragging = false;
	/**
	 * Trigram codes 1 to 8, stored in intDraggedTrigram and used only as switch labels, so only
	 * their distinctness matters.
	 */
	final int LI = 1;
	final int KAN = 2;
	final int KUN = 3;
	final int GEN = 4;
	final int DUI = 5;
	final int ZHEN = 6;
	final int QIAN = 7;
	final int XUN = 8;
	/**
	 * Which half of the drop rectangle a trigram lands in; setLineValuesFromTrigram turns UPPER
	 * into index offset 3 and LOWER into 0.
	 */
	final int LOWER = 1;
	final int UPPER = 2;
	HexagramCalculationClass hcc;
	
	/**
	 * Set from the Graphics passed to each paint call and used only inside that paint and the
	 * drawDroppedLine calls it makes.
	 */
	Graphics2D g2;

	/**
	 * Rebuilt by every paint for the Clear, Save and Back to Menu buttons; the click and hover
	 * tests use their own numeric bounds, not these shapes.
	 */
	RoundRectangle2D recClear = null;
	RoundRectangle2D recSave = null;
	RoundRectangle2D recMenu = null;	
	
	/**
	 * setButtonEnableds recomputes the two enabled flags; mouseMoved sets the three mouse-over
	 * flags, which choose blue text in paint.
	 */
	Boolean blnClearEnabled = false;
	Boolean blnSaveEnabled = false;
	Boolean blnClearMouseOver = false;
	Boolean blnSaveMouseOver = false;
	Boolean blnMenuMouseOver = false;
	
	/**
	 * DragAndDrop() : class constructor method
	 * @param ecpIn
	 */
	public DragAndDrop(DragAndDropPanel ecpIn) {
		// Order matters here: ecp must be stored before ecp.gui is read, and the arrays and
		// cursors below must exist before the first paint or press, because paint indexes intLineY
		// and intDropLineValue and the press handler sets the custom cursors.
		super();
		
		ecp = ecpIn;
		
		// One calculator is kept for the life of the panel and reused by every saveCast.
		hcc = new HexagramCalculationClass(ecp.gui);
		
		// Add the mouse and mouse motion listeners
		addMouseListener(this);
		// Registers this object for its own presses, releases, clicks, drags and moves.
		addMouseMotionListener(this);
		
		// Set the component to visible
		setVisible(true);
		
		// Size it to the panel that paint draws: 300 wide, 655 high or 450 on screens under 900 high
		setPreferredSize(new Dimension(301, ecp.gui.mse.showScreenSize().getHeight() < 900 ? 451 : 656));
		
		// Initialize the line y array
		initializeLineYValues();
		
		// Initialize the line value array
		initializeDropLineValues();
		
		// Create the custom cursors
		createCustomCursors();
		
	} // End DragAndDrop()
	
	/****************************************************************************************************************/
	/******************************************* Graphical Output Section *******************************************/
	/****************************************************************************************************************/
	
	/**
	 * initializeLineYValues() : method to initialize the line y-coordinate arrays
	 */
	private void initializeLineYValues() {
		
		// Drag-line y values run from 100 down to 40 in steps of 20, index 0 lowest on screen.
		// Drop slots step by 15 within a trigram and jump 30 between trigrams, leaving room for
		// the divider at y 90. Example: index 3 is 30 + 40 = 70, the lowest slot of the upper
		// half.
		try {
			
			// Initialize the drag line y values array
			intDragLineY = new int[4];
			intDragLineY[0] = intDragRectangleYBoundary + 70;
			intDragLineY[1] = intDragRectangleYBoundary + 50;
			intDragLineY[2] = intDragRectangleYBoundary + 30;
			intDragLineY[3] = intDragRectangleYBoundary + 10;
			
			// Initialize the line drop y values array
			intLineY = new int[6];
			intLineY[0] = intDropRectangleYBoundary + 100;
			intLineY[1] = intDropRectangleYBoundary + 85;
			intLineY[2] = intDropRectangleYBoundary + 70;
			intLineY[3] = intDropRectangleYBoundary + 40;
			intLineY[4] = intDropRectangleYBoundary + 25;
			intLineY[5] = intDropRectangleYBoundary + 10;
			
		}
		catch (Exception ex) {
			System.err.println("Error at DropDiagram.initializeLineDropStatus: " + ex);
		} // End Catch Block
		
	} // End initializeLineYValues()
	
	/**
	 * initializeDropLineValues() : method to initialize the drop lines value array
	 */
	public void initializeDropLineValues() {
		
		// Replaces the array with a fresh one of six -1 values, so every slot shows as empty; it
		// does not touch the Clear or Save flags, so a later caller needs setButtonEnableds and
		// repaint for the buttons to match.
		try {
			
			intDropLineValue = new int[6];
			
			for (int i = 0; i <= 5; i++) {
				intDropLineValue[i] = -1;
			} // End For Loop
			
		}
		catch (Exception ex) {
			System.err.println("Error at DragAndDrop.initializeDropLineValues: " + ex);
		} // End Catch Block
		
	} // End initializeDropLineValues()
	
	/**
	 * paint() : method description in Java API reference
	 */
	public void paint(Graphics g) {
		
		// Everything is redrawn from the fields on each call; if a step throws, the rest of the
		// panel is left undrawn and the exception is only printed.
		try {
			
			// Create a Graphics Context Instance
			g2 = (Graphics2D)g;
			
			// Turn on antialiasing
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

			// Set the drawing color to gray
			g2.setColor(Color.gray);
			
			// Default layout for screens 900 or more pixels high: a 655-high panel with the Back
			// to Menu button 600 below the drop rectangle's top, that is, at y 630 to 648.
			intRectHeight = 655;
			intMenuButtonAdjustment = 600;
			intMenuButtonTextAdjustment = 614;
			intMenuButtonTopAdjustment = 600;
			intMenuButtonBottomAdjustment = 614;
			
			// Smaller screens get a shorter panel and a higher menu button
			if(ecp.gui.mse.showScreenSize().getHeight() < 900) {
				// On shorter screens the panel is 450 high and the button moves up to y 430 to
				// 448; the hit tests pick up these values once this paint has run.
				intMenuButtonTopAdjustment = 400;
				intMenuButtonBottomAdjustment = 414;
				intRectHeight = 450;
				intMenuButtonAdjustment = 400;
				intMenuButtonTextAdjustment = 414;
			}
				
			Shape rect = new Rectangle2D.Float(0f, 0f, 300f, intRectHeight);
			
			float fltStrokeSize = 6f;
			g2.setStroke(new BasicStroke(fltStrokeSize));
			// The 6-pixel border is stroked first and the same rectangle is then filled white,
			// which paints over the inner half of the border.
			g2.draw(rect);
			g2.setColor(Color.WHITE);
			g2.fill(rect);
			
			g2.setStroke(new BasicStroke(1));
			g2.setColor(Color.gray);
			
			// Draw the Drag Lines header
			g2.drawString("Drag Lines:", intDragLXBoundary - 5, intDragRectangleYBoundary - 5);

			// Draw the rectangle for the drag lines
			rect = new Rectangle2D.Float(intDragLXBoundary - 5, intDragRectangleYBoundary, 85f, 80f);
			// Drag palette box, x 10 to 95 and y 30 to 110, enclosing the four lines at y 40 to
			// 100.
			g2.setStroke(new BasicStroke(1));
			g2.setColor(Color.gray);
			g2.draw(rect);
			
			// Draw the drag lines
			g2.drawString("6", intDragLXBoundary + 70, intDragLineY[0] + 5);
			// Value 6 is drawn as two 20-pixel dashes with a small X in the gap, at y 100.
			Shape shapeLine = new Line2D.Float(intDragLXBoundary + 5, intDragLineY[0], intDragLXBoundary + 25, intDragLineY[0]);
			g2.setColor(Color.GRAY);
			g2.setStroke(new BasicStroke(6));
			g2.draw(shapeLine);
			shapeLine = new Line2D.Float((intDragRXBoundary - 25), intDragLineY[0], (intDragRXBoundary - 5), intDragLineY[0]);
			g2.draw(shapeLine);
			g2.setStroke(new BasicStroke(2));
			Shape shapeLinex1 = new Line2D.Float((intDragLXBoundary + 30), intDragLineY[0] - 5, (intDragRXBoundary - 30), intDragLineY[0] + 5);
			g2.draw(shapeLinex1);
			Shape shapeLinex2 = new Line2D.Float((intDragLXBoundary + 30), intDragLineY[0] + 5, (intDragRXBoundary - 30), intDragLineY[0] - 5);
			g2.draw(shapeLinex2);
			// Value 7 is one unbroken line at y 80.
			g2.drawString("7", intDragLXBoundary + 70, intDragLineY[1] + 5);
			shapeLine = new Line2D.Float(intDragLXBoundary + 5, intDragLineY[1], intDragRXBoundary - 5, intDragLineY[1]);
			g2.setStroke(new BasicStroke(6));
			g2.draw(shapeLine);
			// Value 8 is the two dashes without a mark, at y 60.
			g2.drawString("8", intDragLXBoundary + 70, intDragLineY[2] + 5);
			g2.setStroke(new BasicStroke(6));
			shapeLine = new Line2D.Float(intDragLXBoundary + 5, intDragLineY[2], intDragLXBoundary + 25, intDragLineY[2]);
			g2.draw(shapeLine);
			shapeLine = new Line2D.Float((intDragRXBoundary - 25), intDragLineY[2], (intDragRXBoundary - 5), intDragLineY[2]);
			g2.draw(shapeLine);
			// Value 9 is an unbroken line at y 40 with a small circle; the digit labels sit at x
			// 85, the right end of the line hit band.
			g2.drawString("9", intDragLXBoundary + 70, intDragLineY[3] + 5);
			shapeLine = new Line2D.Float(intDragLXBoundary + 5, intDragLineY[3], intDragRXBoundary - 5, intDragLineY[3]);
			g2.draw(shapeLine);
			Shape shapeElipse = new Ellipse2D.Float((intDragLXBoundary + 30), intDragLineY[3] - 5, 10, 10);
			g2.setStroke(new BasicStroke(2));
			g2.draw(shapeElipse);
			g2.setStroke(new BasicStroke(1));
			
			// Draw the Drag Trigrams section
			g2.drawString("Drag Trigrams:", intTrigramPanelX, intTrigramPanelY - 5);
			
			// The trigram line width is thinner than the 6-pixel palette lines, so three lines fit
			// inside a 30-pixel box.
			BasicStroke bsTrigramLine = new BasicStroke(3);

			// Trigram palette box, x 10 to 100 and y 150 to 360, holding four rows of two 30-pixel
			// boxes.
			rect = new Rectangle2D.Float(intTrigramPanelX, intTrigramPanelY, 90f, 210f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			// Li Line 1
			g2.setStroke(new BasicStroke(1));
			// Each trigram box draws three lines at offsets 22, 15 and 8 below its top, the first
			// being the bottom line; a broken line is two 7-pixel dashes at +5 to +12 and +18 to
			// +25. Each pattern matches what setLineValuesFromTrigram writes, solid as 7 and
			// broken as 8.
			g2.drawString("Li", (intTrigramPanelX + intXLeftOffset) + 10, intLiKan - 3);
			rect = new Rectangle2D.Float(intTrigramPanelX + intXLeftOffset, intLiKan, 30f, 30f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intLiKan + 22, intTrigramPanelX + intXLeftOffset + 25, intLiKan + 22);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intLiKan + 15, intTrigramPanelX + intXLeftOffset + 12, intLiKan + 15);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 18, intLiKan + 15, intTrigramPanelX + intXLeftOffset + 25, intLiKan + 15);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intLiKan + 8, intTrigramPanelX + intXLeftOffset + 25, intLiKan + 8);
			g2.draw(shapeLine);

			// Kan Line 1
			g2.drawString("Kan", (intTrigramPanelX + intXRightOffset) + 4, intLiKan - 3);
			// The right column uses the same drawing shifted to x 60 through intXRightOffset.
			rect = new Rectangle2D.Float(intTrigramPanelX + intXRightOffset, intLiKan, 30f, 30f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			// Kan Line 2
			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intLiKan + 22, intTrigramPanelX + intXRightOffset + 12, intLiKan + 22);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 18, intLiKan + 22, intTrigramPanelX + intXRightOffset + 25, intLiKan + 22);
			g2.draw(shapeLine);

			// Kan Line 3
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intLiKan + 15, intTrigramPanelX + intXRightOffset + 25, intLiKan + 15);
			g2.draw(shapeLine);

			// Kan Line 4
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intLiKan + 8, intTrigramPanelX + intXRightOffset + 12, intLiKan + 8);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 18, intLiKan + 8, intTrigramPanelX + intXRightOffset + 25, intLiKan + 8);
			g2.draw(shapeLine);

			// Kun Line 1
			g2.drawString("Kun", (intTrigramPanelX + intXLeftOffset) + 4, intKunGen  - 3);
			// Second row, boxes at y 220 to 250.
			rect = new Rectangle2D.Float(intTrigramPanelX + intXLeftOffset, intKunGen, 30f, 30f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intKunGen + 22, intTrigramPanelX + intXLeftOffset + 12, intKunGen + 22);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 18, intKunGen + 22, intTrigramPanelX + intXLeftOffset + 25, intKunGen + 22);
			g2.draw(shapeLine);


			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intKunGen + 15, intTrigramPanelX + intXLeftOffset + 12, intKunGen + 15);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 18, intKunGen + 15, intTrigramPanelX + intXLeftOffset + 25, intKunGen + 15);
			g2.draw(shapeLine);


			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intKunGen + 8, intTrigramPanelX + intXLeftOffset + 12, intKunGen + 8);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 18, intKunGen + 8, intTrigramPanelX + intXLeftOffset + 25, intKunGen + 8);
			g2.draw(shapeLine);

			// Gen Line 1
			g2.drawString("Gen", (intTrigramPanelX + intXRightOffset) + 3, intKunGen  - 3);
			rect = new Rectangle2D.Float(intTrigramPanelX + intXRightOffset, intKunGen, 30f, 30f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			// Gen Line 2
			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intKunGen + 22, intTrigramPanelX + intXRightOffset + 12, intKunGen + 22);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 18, intKunGen + 22, intTrigramPanelX + intXRightOffset + 25, intKunGen + 22);
			g2.draw(shapeLine);

			// Gen Line 3
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intKunGen + 15, intTrigramPanelX + intXRightOffset + 12, intKunGen + 15);
			g2.draw(shapeLine);

			// Gen Line 4
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 18, intKunGen + 15, intTrigramPanelX + intXRightOffset + 25, intKunGen + 15);
			g2.draw(shapeLine);

			// Gen Line 5
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intKunGen + 8, intTrigramPanelX + intXRightOffset + 25, intKunGen + 8);
			g2.draw(shapeLine);

			// Dui Line 1
			g2.drawString("Dui", (intTrigramPanelX + intXLeftOffset) + 5, intDuiZhen  - 3);
			// Third row, boxes at y 270 to 300.
			rect = new Rectangle2D.Float(intTrigramPanelX + intXLeftOffset, intDuiZhen, 30f, 30f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intDuiZhen + 22, intTrigramPanelX + intXLeftOffset + 25, intDuiZhen + 22);
			g2.draw(shapeLine);

			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intDuiZhen + 15, intTrigramPanelX + intXLeftOffset + 25, intDuiZhen + 15);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intDuiZhen + 8, intTrigramPanelX + intXLeftOffset + 12, intDuiZhen + 8);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 18, intDuiZhen + 8, intTrigramPanelX + intXLeftOffset + 25, intDuiZhen + 8);
			g2.draw(shapeLine);

			// Zhen Line 1
			g2.drawString("Zhen", (intTrigramPanelX + intXRightOffset) + 1, intDuiZhen  - 3);
			rect = new Rectangle2D.Float(intTrigramPanelX + intXRightOffset, intDuiZhen, 30f, 30f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			// Zhen Line 2
			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intDuiZhen + 22, intTrigramPanelX + intXRightOffset + 25, intDuiZhen + 22);
			g2.draw(shapeLine);

			// Zhen Line 3
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intDuiZhen + 15, intTrigramPanelX + intXRightOffset + 12, intDuiZhen + 15);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 18, intDuiZhen + 15, intTrigramPanelX + intXRightOffset + 25, intDuiZhen + 15);
			g2.draw(shapeLine);

			// Zhen Line 4
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intDuiZhen + 8, intTrigramPanelX + intXRightOffset + 12, intDuiZhen + 8);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 18, intDuiZhen + 8, intTrigramPanelX + intXRightOffset + 25, intDuiZhen + 8);
			g2.draw(shapeLine);

			// Qian Line 1
			g2.drawString("Qian", (intTrigramPanelX + intXLeftOffset) + 2, intQianXun  - 3);
			// Fourth row, boxes at y 320 to 350.
			rect = new Rectangle2D.Float(intTrigramPanelX + intXLeftOffset, intQianXun, 30f, 30f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			// Qian Line 2
			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intQianXun + 22, intTrigramPanelX + intXLeftOffset + 25, intQianXun + 22);
			g2.draw(shapeLine);

			// Qian Line 3
			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intQianXun + 15, intTrigramPanelX + intXLeftOffset + 25, intQianXun + 15);
			g2.draw(shapeLine);

			// Qian Line 4
			shapeLine = new Line2D.Float(intTrigramPanelX + intXLeftOffset + 5, intQianXun + 8, intTrigramPanelX + intXLeftOffset + 25, intQianXun + 8);
			g2.draw(shapeLine);

			// Xun Line 1
			g2.drawString("Xun", (intTrigramPanelX + intXRightOffset) + 5, intQianXun  - 3);
			rect = new Rectangle2D.Float(intTrigramPanelX + intXRightOffset, intQianXun, 30f, 30f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(rect);

			// Xun Line 2
			g2.setStroke(bsTrigramLine);
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intQianXun + 22, intTrigramPanelX + intXRightOffset + 12, intQianXun + 22);
			g2.draw(shapeLine);

			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 18, intQianXun + 22, intTrigramPanelX + intXRightOffset + 25, intQianXun + 22);
			g2.draw(shapeLine);

			// Xun Line 3
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intQianXun + 15, intTrigramPanelX + intXRightOffset + 25, intQianXun + 15);
			g2.draw(shapeLine);

			// Xun Line 4
			shapeLine = new Line2D.Float(intTrigramPanelX + intXRightOffset + 5, intQianXun + 8, intTrigramPanelX + intXRightOffset + 25, intQianXun + 8);
			g2.draw(shapeLine);
			
			// Reset the line thickness
			g2.setStroke(new BasicStroke(1));
			
			// Reset the color to gray
			g2.setColor(Color.gray);
			
			// Draw the Drop Lines section
			g2.drawString("Drop Lines/Trigrams:", intDropLXBoundary, intDropRectangleYBoundary - 5);
			
			// Draw the arrow image
			g2.drawImage(imgArrow, intDropLXBoundary - 50, intDropRectangleYBoundary + 60, this);
			
			// Draw the drop lines rectangle
			rect = new Rectangle2D.Float(intDropLXBoundary, intDropRectangleYBoundary, 120, 120);
			// The drop rectangle spans x 160 to 280 and y 30 to 150. The line drawn at y 90 splits
			// it into the upper half (slots 3 to 5) and the lower half (slots 0 to 2), the same
			// halves mouseReleased uses for trigram drops. The arrow image is drawn just left of
			// that divider.
			g2.setStroke(new BasicStroke(1));
			g2.setColor(Color.gray);
			g2.draw(rect);
			shapeLine = new Line2D.Float(intDropLXBoundary, intDropRectangleYBoundary + 60, intDropLXBoundary + 120, intDropRectangleYBoundary + 60);
			g2.setStroke(new BasicStroke(1));
			g2.draw(shapeLine);
			
			// Draw an empty slot for each unset line, otherwise the dropped line
			if(intDropLineValue[0] == -1) {
				// An empty slot, value -1, shows a 100 by 10 outline at its top y; a filled slot
				// shows the line drawn by drawDroppedLine at the same y instead.
				rect = new Rectangle2D.Float(intDropLXBoundary + 10, intLineY[0], 100, 10);
				g2.setStroke(new BasicStroke(1));
				g2.draw(rect);
			}
			else {
				// A value outside 6 to 9 matches no case in drawDroppedLine, so such a slot would
				// show neither an outline nor a line.
				drawDroppedLine(g2, intLineY[0], intDropLineValue[0]);
			}
			
			if(intDropLineValue[1] == -1) {
				g2.setStroke(new BasicStroke(1));
				rect = new Rectangle2D.Float(intDropLXBoundary + 10, intLineY[1], 100, 10);
				g2.setStroke(new BasicStroke(1));
				g2.draw(rect);
			}
			else {
				drawDroppedLine(g2, intLineY[1], intDropLineValue[1]);
			}
			
			if(intDropLineValue[2] == -1) {
				rect = new Rectangle2D.Float(intDropLXBoundary + 10, intLineY[2], 100, 10);
				g2.setStroke(new BasicStroke(1));
				g2.draw(rect);
			}
			else {
				drawDroppedLine(g2, intLineY[2], intDropLineValue[2]);
			}
			
			if(intDropLineValue[3] == -1) {
				rect = new Rectangle2D.Float(intDropLXBoundary + 10, intLineY[3], 100, 10);
				g2.setStroke(new BasicStroke(1));
				g2.draw(rect);
			}
			else {
				drawDroppedLine(g2, intLineY[3], intDropLineValue[3]);
				}
			
			if(intDropLineValue[4] == -1) {
				rect = new Rectangle2D.Float(intDropLXBoundary + 10, intLineY[4], 100, 10);
				g2.setStroke(new BasicStroke(1));
				g2.draw(rect);
			}
			else {
				drawDroppedLine(g2, intLineY[4], intDropLineValue[4]);
				}
			
			if(intDropLineValue[5] == -1) {
				rect = new Rectangle2D.Float(intDropLXBoundary + 10, intLineY[5], 100, 10);
				g2.setStroke(new BasicStroke(1));
				g2.draw(rect);
			}
			else {
				drawDroppedLine(g2, intLineY[5], intDropLineValue[5]);
			}
			
			// Draw boxes for Clear and Save buttons
			recClear = new RoundRectangle2D.Float(this.intDropLXBoundary, this.intDropRectangleYBoundary + 130,
					50f, 18f, 10f, 10f);
			// Clear sits at x 160 to 210 and Save at x 230 to 280, both at y 160 to 178;
			// mouseClicked and mouseMoved test these same ranges.
			g2.setStroke(new BasicStroke(1));
			g2.draw(recClear);
			
			recSave = new RoundRectangle2D.Float(this.intDropLXBoundary + 70, this.intDropRectangleYBoundary + 130,
					50f, 18f, 10f, 10f);
			g2.setStroke(new BasicStroke(1));
			g2.draw(recSave);
			
			// Draw the Clear button according to its enabled state
			if(blnClearEnabled == false) {
				
				// Execute if the Clear button is not enabled
				g2.setColor(Color.WHITE);
				// The disabled look is a white fill with light gray text; the label is drawn after
				// the fill so it stays on top.
				g2.fill(recClear);
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawString("Clear", this.intDropLXBoundary + 9, this.intDropRectangleYBoundary + 144);
				
			}
			else {
				
				// Execute if the Clear button is enabled
				g2.setColor(Color.LIGHT_GRAY);
				// The enabled look is a light gray fill, with blue text while the pointer is over
				// the button and dark gray otherwise.
				g2.fill(recClear);
				
				if(blnClearMouseOver == true) {
					g2.setColor(Color.BLUE);
				}
				else {
					g2.setColor(Color.DARK_GRAY);
				}
				
				g2.drawString("Clear", this.intDropLXBoundary + 9, this.intDropRectangleYBoundary + 144);
				
			} // End if(blnClearEnabled == false)
			
			// Draw the Save button according to its enabled state
			if(blnSaveEnabled == false) {
				
				// Execute if the Save button is not enabled
				g2.setColor(Color.WHITE);
				g2.fill(recSave);
				g2.setColor(Color.LIGHT_GRAY);
				g2.drawString("Save", this.intDropLXBoundary + 78, this.intDropRectangleYBoundary + 144);
				
			}
			else {
				
				// Execute if the Save button is enabled
				g2.setColor(Color.LIGHT_GRAY);
				g2.fill(recSave);
				
				if(blnSaveMouseOver == true) {
					g2.setColor(Color.BLUE);
				}
				else {
					g2.setColor(Color.DARK_GRAY);
				}
				
				g2.drawString("Save", this.intDropLXBoundary + 78, this.intDropRectangleYBoundary + 144);
				
			} // End if(blnSaveEnabled)
			
			// Draw Back to Menu Button on Screen
			recMenu = new RoundRectangle2D.Float(this.intDropLXBoundary, this.intDropRectangleYBoundary + 
					this.intMenuButtonAdjustment, 120f, 18f, 10f, 10f);
			
			// Back to Menu has no disabled state: it is always filled and responds to hover. It is
			// 120 wide and 18 high, starting at y 30 + intMenuButtonAdjustment.
			g2.setStroke(new BasicStroke(1));
			g2.setColor(Color.GRAY);
			g2.draw(recMenu);
			g2.setColor(Color.LIGHT_GRAY);
			g2.fill(recMenu);
			
			if(blnMenuMouseOver == false) {
				g2.setColor(Color.DARK_GRAY);
			}
			else {
				g2.setColor(Color.BLUE);
			}

			// Draw the button
			g2.drawString("Back to Menu", this.intDropLXBoundary + 23, this.intDropRectangleYBoundary + 
			this.intMenuButtonTextAdjustment);
									
		}
		catch (Exception ex) {
			System.err.println("Error at HexagramDiagram.paint: " + ex);
		} // End Catch Block
		
	} // End paint()
	
	/**
	 * drawDroppedLine() : method to draw the drop line
	 * @param Graphics2D g2
	 * @param int intY
	 * @param int intValue
	 */
	private void drawDroppedLine(Graphics2D g2, int intY, int intValue) {
		
		try {

			Shape shapeLine = null;
			
			// Drop lines are 10 pixels thick and centred on intY + 5, so they cover the slot
			// outline they replace. The broken forms leave a gap from x 205 to 235, where 6 gets
			// an X; the unbroken 9 gets a circle centred at x 220. Any other value, including -1,
			// draws nothing.
			switch (intValue) {
			
			case 6:
				
				// Value 6: two 31-pixel dashes with an X, x 215 to 225, filling the gap.
				shapeLine = new Line2D.Float((this.intDropLXBoundary + 14), intY + 5 , (this.intDropLXBoundary + 45), intY + 5);
				g2.setColor(Color.GRAY);
				g2.setStroke(new BasicStroke(10));
				g2.draw(shapeLine);
				shapeLine = new Line2D.Float((this.intDropLXBoundary + 75), intY + 5, (this.intDropLXBoundary + 106), intY + 5);
				g2.draw(shapeLine);
				g2.setStroke(new BasicStroke(2));
				Shape shapeLinex1 = new Line2D.Float((this.intDropLXBoundary + 55), intY, (this.intDropLXBoundary + 65), intY + 10);
				g2.draw(shapeLinex1);
				Shape shapeLinex2 = new Line2D.Float((this.intDropLXBoundary + 55), intY + 10, (this.intDropLXBoundary + 65), intY);
				g2.draw(shapeLinex2);
				
				break;
				
			case 7:
				
				// Value 7: one line from x 174 to 266.
				shapeLine = new Line2D.Float((this.intDropLXBoundary + 14), intY + 5, (this.intDropLXBoundary + 106), intY + 5);
				g2.setColor(Color.GRAY);
				g2.setStroke(new BasicStroke(10));
				g2.draw(shapeLine);
				
				break;
				
			case 8:

				// Value 8: the two dashes of value 6 without the X.
				shapeLine = new Line2D.Float((this.intDropLXBoundary + 14), intY + 5, (this.intDropLXBoundary + 45), intY + 5);
				g2.setColor(Color.GRAY);
				g2.setStroke(new BasicStroke(10));
				g2.draw(shapeLine);
				shapeLine = new Line2D.Float((this.intDropLXBoundary + 75), intY + 5, (this.intDropLXBoundary + 106), intY + 5);
				g2.draw(shapeLine);
				
				break;
				
			case 9:
				
				// Value 9: the full line with a 14-pixel circle over its centre, spanning y intY -
				// 2 to intY + 12.
				shapeLine = new Line2D.Float((this.intDropLXBoundary + 14), intY + 5, (this.intDropLXBoundary + 106), intY + 5);
				g2.setColor(Color.GRAY);
				g2.setStroke(new BasicStroke(10));
				g2.draw(shapeLine);
				Shape shapeElipse = new Ellipse2D.Float((this.intDropLXBoundary + 53), intY - 2, 14, 14);
				g2.setStroke(new BasicStroke(2));
				g2.draw(shapeElipse);
				
				break;
				
			} // End switch
			
		}
		catch (Exception ex) {
			System.err.println("Error at DragAndDrop.drawDroppedLine: " + ex);
		} // End Catch Block
		
	} // End drawDroppedLine()
	
	/****************************************************************************************************************/
	/******************************************** Mouse Catching Section ********************************************/
	/****************************************************************************************************************/
	
	/**
	 * mouseClicked() : method description in Java API reference
	 */
	public void mouseClicked(MouseEvent e) {

		// A click arrives after the press and release handlers have already run for the same
		// gesture; the button areas lie outside every drag source and drop target, so those
		// handlers change no values.
		double x = e.getPoint().getX();
		double y = e.getPoint().getY();
		
		// If the user clicks the clear button
        if(x >= this.intDropLXBoundary && x <= this.intDropLXBoundary + 50 && y >= this.intDropRectangleYBoundary + 130
        		&& y <= this.intDragRectangleYBoundary + 148 && blnClearEnabled == true) {
        	
        	// Reset the drop lines and trigrams
        	for(int i = 0; i <= 5; i++) {
        		// Clear works only while enabled and only within x 160 to 210, y 160 to 178. After
        		// the slots are emptied, setButtonEnableds finds nothing set and disables both
        		// Clear and Save before the repaint.
        		intDropLineValue[i] = -1;
        	}
        	
        	setButtonEnableds();
        	repaint();
            
        // If the user clicks the save button
        }
        else if(x >= this.intDropLXBoundary + 70 && x <= this.intDropLXBoundary + 120 
        		&& y >= this.intDropRectangleYBoundary + 130 && y <= this.intDragRectangleYBoundary + 148
        		&& blnSaveEnabled == true) {
        	
        	// Change the cursor to indicate work is being done
        	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        	// saveCast runs to completion on the event thread between the two cursor changes. The
        	// slots keep their values afterwards, so the same cast stays on screen and Save stays
        	// enabled.
        	saveCast();
        	
        	// Reset the cursor
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	
        }
        // If the user clicks the Back to Menu button
        else if(x >= this.intDropLXBoundary && x <= this.intDropLXBoundary + 120 
        		&& y >= this.intDropRectangleYBoundary + intMenuButtonTopAdjustment
        		&& y <= this.intDragRectangleYBoundary + intMenuButtonBottomAdjustment + 4) {
        	// Reset Mouse Over Variables
        	blnMenuMouseOver = false;
        	
        	// Apply the divider location
        	if(ecp.gui.mse.showScreenSize().getWidth() < 1280)
				ecp.gui.mse.setGuiDividers();

			// Create the entry method tabbed pane
			ecp.gui.getRHTabbedPane().removeAll();
			// The right-hand tab pane is emptied, then refilled with three tabs in this order: the
			// first from createEntryMethodPanel, the other two from getters on ecp.gui. Before
			// this, the menu hover flag is dropped, and setGuiDividers runs on screens narrower
			// than 1280 pixels.
			ecp.gui.getRHTabbedPane().add("Create New Cast", ecp.gui.createEntryMethodPanel());
			ecp.gui.getRHTabbedPane().add("Tag Database List", ecp.gui.getTagListPanel());
			ecp.gui.getRHTabbedPane().add("Tag Cloud", ecp.gui.getTagCloudPanel());
			
        }

	} // End mouseClicked()
	
	/**
	 * setButtonEnableds() : method to set the button enabled states
	 */
	public void setButtonEnableds() {
		
		// One pass sets both flags: blnStarted becomes true on any filled slot and blnComplete
		// becomes false on any empty one. Example: [7, -1, -1, -1, -1, -1] enables Clear but not
		// Save; six filled slots enable both; six -1 values disable both.
		boolean blnStarted = false;
		boolean blnComplete = true;
		
		try {
			
			for (int i = 0; i <= 5; i++) {
				if(intDropLineValue[i] != -1) {
					blnStarted = true;
				}
				else {
					blnComplete = false;
				}
			} // End For Loop
			
			if(blnStarted == true) {
				blnClearEnabled = true;
			}
			else {
				blnClearEnabled = false;
			}
			if(blnComplete == true) {
				blnSaveEnabled = true;
			}
			else {
				blnSaveEnabled = false;
			}
			
		} // End Try Block
		catch (Exception ex) {
			System.err.println("Error at DragAndDrop.setButtonEnableds: " + ex);
		} // End Catch Block
		
	} // End setButtonEnableds()
	
	/**
	 * validateCast() : method to validate the cast before saving it
	 * @return blnValidationPassed
	 */
	private boolean validateCast() {
		
		// Returns true only when all six slots hold a value other than -1, the same test that
		// enables Save; the return sits in finally, so a value is returned even after a caught
		// exception.
		boolean blnValidationPassed = true;
		
		try {
			
			for(int i = 0; i <= 5; i++) {
				if(intDropLineValue[i] == -1) {
					blnValidationPassed = false;
				}
			} // End For Loop			
			
		}
		catch (Exception ex) {
			System.err.println("Error at DragAndDrop.validateCast: " + ex);
		} // End Catch Block
		finally {
			
			return blnValidationPassed;
			
		} // End Finally
		
	} // End validateCast()
	
	/**
	 * saveCast() : method to save the cast to the database
	 */
	private void saveCast() {
		
		try {
			
			// Save the entry, which the cast makes a reading
			ecp.gui.getCmbType().setSelectedItem("Yijing Reading");
			// Order matters here: the type is selected before saveEntry runs, and the entry id is
			// read only afterwards.
			ecp.gui.mse.saveEntry();
			
			// Get the Entry ID
			int intEntryId = ecp.gui.mse.getEntryId();
			if(intEntryId == 0) return;		// the entry failed its checks and was not saved
			
			// Determine the Hexagram for the reading
			int intHexagram = hcc.getHexagramFromBinaryLineValues(hcc.convertLineValuesToBinary(intDropLineValue));
			
			// Determine which lines are changing lines
			boolean blnBeginning = false;
			// A slot counts as changing when it holds 6 or 9, while 7 and 8 leave its flag false.
			// Example: values [7, 9, 8, 8, 6, 7] set only blnSecond and blnFifth.
			boolean blnSecond = false;
			boolean blnThird = false;
			boolean blnFourth = false;
			boolean blnFifth = false;
			boolean blnTop = false;
			boolean blnUsingNines = false;
			boolean blnUsingSixes = false;
			
			if(intDropLineValue[0] == 6 || intDropLineValue[0] == 9) {
				blnBeginning = true;
			}
			if(intDropLineValue[1] == 6 || intDropLineValue[1] == 9) {
				blnSecond = true;
			}
			if(intDropLineValue[2] == 6 || intDropLineValue[2] == 9) {
				blnThird = true;
			}
			if(intDropLineValue[3] == 6 || intDropLineValue[3] == 9) {
				blnFourth = true;
			}
			if(intDropLineValue[4] == 6 || intDropLineValue[4] == 9) {
				blnFifth = true;
			}
			if(intDropLineValue[5] == 6 || intDropLineValue[5] == 9) {
				blnTop = true;
			}
			
			// Determine if the Universal Nines and Sixes are being given.
			if(intHexagram == 1 && blnBeginning == true && blnSecond == true && blnThird == true
					&& blnFourth == true && blnFifth == true && blnTop == true) {
				// The nines flag needs hexagram 1 with all six lines changing, and the sixes flag
				// needs hexagram 2 with all six changing; any other cast leaves both false.
				blnUsingNines = true;
			}
			if(intHexagram == 2 && blnBeginning == true && blnSecond == true && blnThird == true
					&& blnFourth == true && blnFifth == true && blnTop == true) {
				blnUsingSixes = true;
			}
			
			// Save the primary hexagram
			DataAccessClass dac = new DataAccessClass(ecp.gui);
			
			// The PRIMARY row is the only one carrying the six line flags. String concatenation
			// writes each boolean as the text true or false and each id as a plain integer.
			dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE, BEGINNING_LINE, " +
					"SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE, USING_NINES, USING_SIXES) VALUES " +
					"(" + intEntryId + ", " + intHexagram + ", 'PRIMARY', " + blnBeginning + ", " + 
					blnSecond + ", " + blnThird + ", " + blnFourth + " ," + blnFifth + ", " + blnTop + ", " + 
					blnUsingNines + ", " + blnUsingSixes + ")");
			
			// Add the "# hexagram _" tag for this reading
			dac.runSQL("INSERT INTO JNK_ENTRY_TAGS (ENTRY_ID_FK, TAG_NAME_FK) VALUES (" + 
			intEntryId + ", '# hexagram " + intHexagram + "')");
			
			// If the hexagram is not unchanging, save the relating hexagram
			if(hcc.isUnchanging(hcc.convertLineValuesToBoolean(intDropLineValue)) == false) {
				
				// Get the relating hexagram
				int intRelatingNo = hcc.getHexagramFromBinaryLineValues(hcc.applyChangingLines(intDropLineValue));
				
				// The RELATING row is written only when isUnchanging returns false for the boolean
				// form of the six values. Its number comes from applyChangingLines on the raw
				// values, converted back to a hexagram number.
				dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) " +
						"VALUES (" + intEntryId + ", " + intRelatingNo + ", 'RELATING')");
				
			} // End if(not unchanging)
			
			// Save the yin pattern of change hexagram
			int intYinPatternOfChange = hcc.getYinPatternOfChange(hcc.convertLineValuesToBoolean(intDropLineValue));
			// The yin and yang pattern rows are written for every saved cast, whether or not any
			// line is changing.
			dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) " +
					"VALUES (" + intEntryId + ", " + intYinPatternOfChange + ", 'YIN_PATTERN_OF_CHANGE')");
			
			// Save the yang pattern of change hexagram
			int intYangPatternOfChange = hcc.getYangPatternOfChange(hcc.convertLineValuesToBoolean(intDropLineValue));
			dac.runSQL("INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK, HEXAGRAM_ID_FK, TYPE) " +
					"VALUES (" + intEntryId + ", " + intYangPatternOfChange + ", 'YANG_PATTERN_OF_CHANGE')");
			
			// Save the nuclear hexagram
			int intNuclearHexagram = hcc.getNuclearHexagram(intHexagram);
			// The NUCLEAR, CONTRASTING and OPPOSITE rows are each derived from the primary
			// hexagram number alone, not from the six line values.
			String strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) " + 
			              "VALUES (" + intEntryId + ", " + intNuclearHexagram + ", 'NUCLEAR')";
			dac.runSQL(strSQL);
			
			// Save the contrasting hexagram
			int intConstrastingHexagram = hcc.getContrastingHexagram(intHexagram);
			strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) " +
			             "VALUES (" + intEntryId + ", " + intConstrastingHexagram + ", 'CONTRASTING')";
			dac.runSQL(strSQL);
			
			// Save the opposite hexagram
			int intOppositeHexagram = hcc.getOppositeHexagram(intHexagram);
			strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) " +
			                 "VALUES (" + intEntryId + ", " + intOppositeHexagram + ", 'OPPOSITE')";
			dac.runSQL(strSQL);						
						
			// Get the steps of change
			ArrayList<Integer> intStepsOfChange = hcc.calculateStepsOfChange(intDropLineValue);
			
			// Writes one STEPS_OF_CHANGE row per list element, in list order; an empty list writes
			// none.
			for(int i = 0; i <= intStepsOfChange.size() - 1; i++) {
				
				// Save the steps to the database
				strSQL = "INSERT INTO JNK_READINGS_HEXAGRAMS (ENTRY_ID_FK,HEXAGRAM_ID_FK,TYPE) " +
				         "VALUES (" + intEntryId + ", " + intStepsOfChange.get(i) + ", 'STEPS_OF_CHANGE')";
				dac.runSQL(strSQL);
				
			} // End for(Steps of Change Loop)
			
			// Shutdown the database connection
			dac.shutdownNetworkServer();
			
			// Get the entry record for the saved entry
			ecp.gui.mse.getEntryRecord(intEntryId);

		}
		catch (Exception ex) {
			// An exception at any step is only printed: rows already inserted stay, and the later
			// inserts, the shutdown call and the reload of the entry record are skipped.
			System.err.println("Error at DragAndDrop.saveCast: " + ex);
		} // End Catch Block
		
	} // End saveCast()
	
	/**
	 * mousePressed() : method description in Java API reference
	 */
	public void mousePressed(MouseEvent e) {
		
		// Checks the four line bands first, then the eight trigram boxes. A press outside all of
		// them sets no drag flag, so the release that follows only resets the cursor. Example: a
		// press at (40, 78) is within x 15 to 85 and within 3 pixels of y 80, so it starts
		// dragging value 7.
		double x = e.getPoint().getX();
        double y = e.getPoint().getY();
        
        if(x >= intDragLXBoundary && x <= intDragRXBoundary 
        		&& y >= intDragLineY[0] - 3 && y <= intDragLineY[0] + 3) {
        	
        	blnLineDragging = true;
        	setCursor(Drag_Old_Yin);
        	// The value stored here is what mouseReleased later writes into a slot.
        	intLineValue = 6;
        	
        }
        else if(x >= intDragLXBoundary && x <= intDragRXBoundary 
        		&& y >= intDragLineY[1] - 3 && y <= intDragLineY[1] + 3) {
        	
        	blnLineDragging = true;
        	setCursor(Drag_New_Yang);
        	intLineValue = 7;
        	
        }
        else if(x >= intDragLXBoundary && x <= intDragRXBoundary 
        		&& y >= intDragLineY[2] - 3 && y <= intDragLineY[2] + 3) {
        	
        	blnLineDragging = true;
        	setCursor(Drag_New_Yin);
        	intLineValue = 8;
        	
        }
        else if(x >= intDragLXBoundary && x <= intDragRXBoundary 
        		&& y >= intDragLineY[3] - 3 && y <= intDragLineY[3] + 3) {
        	
        	blnLineDragging = true;
        	setCursor(Drag_Old_Yang);
        	intLineValue = 9;
        	
        }
        else if(x >= intTrigramPanelX + intXLeftOffset && x <= intTrigramPanelX + intXLeftOffset + 30
        		&& y >= intLiKan && y <= intLiKan + 30) {
        	
        	// A trigram press records only its code; the slot values are written on release.
        	blnTrigramDragging = true;
        	setCursor(Drag_Li);
        	intDraggedTrigram = LI;
        	
        }
        else if(x >= intTrigramPanelX + intXRightOffset && x <= intTrigramPanelX + intXRightOffset + 30
        		&& y >= intLiKan && y <= intLiKan + 30) {
        	
        	blnTrigramDragging = true;
        	setCursor(Drag_Kan);
        	intDraggedTrigram = KAN;
        	
        }
        else if(x >= intTrigramPanelX + intXLeftOffset && x <= intTrigramPanelX + intXLeftOffset + 30
        		&& y >= intKunGen && y <= intKunGen + 30) {
        	
        	blnTrigramDragging = true;
        	setCursor(Drag_Kun);
        	intDraggedTrigram = KUN;
        	
        }
        else if(x >= intTrigramPanelX + intXRightOffset && x <= intTrigramPanelX + intXRightOffset + 30
        		&& y >= intKunGen && y <= intKunGen + 30) {
        	
        	blnTrigramDragging = true;
        	setCursor(Drag_Gen);
        	intDraggedTrigram = GEN;
        	
        }
        else if(x >= intTrigramPanelX + intXLeftOffset && x <= intTrigramPanelX + intXLeftOffset + 30
        		&& y >= intDuiZhen && y <= intDuiZhen + 30) {
        	
        	blnTrigramDragging = true;
        	setCursor(Drag_Dui);
        	intDraggedTrigram = DUI;
        	
        }
        else if(x >= intTrigramPanelX + intXRightOffset && x <= intTrigramPanelX + intXRightOffset + 30
        		&& y >= intDuiZhen && y <= intDuiZhen + 30) {
        	
        	blnTrigramDragging = true;
        	setCursor(Drag_Zhen);
        	intDraggedTrigram = ZHEN;
        	
        }
        else if(x >= intTrigramPanelX + intXLeftOffset && x <= intTrigramPanelX + intXLeftOffset + 30
        		&& y >= intQianXun && y <= intQianXun + 30) {
        	
        	blnTrigramDragging = true;
        	setCursor(Drag_Qian);
        	intDraggedTrigram = QIAN;
        	
        } 
        else if(x >= intTrigramPanelX + intXRightOffset && x <= intTrigramPanelX + intXRightOffset + 30
        		&& y >= intQianXun && y <= intQianXun + 30) {
        	
        	blnTrigramDragging = true;
        	setCursor(Drag_Xun);
        	intDraggedTrigram = XUN;
        	
        }		

	} // End mousePressed()
	
	/**
	 * mouseReleased() : method description in Java API reference
	 */
	public void mouseReleased(MouseEvent e) {
		
		// A drop is judged at the release point alone, not at the press or along the drag path.
		int intX = e.getX();
		int intY = e.getY();
		
		if(blnLineDragging == true) {
			
			// A line is accepted only inside one slot's box, x 170 to 270 and y intLineY[i] to
			// intLineY[i] + 10; a release between slots or elsewhere discards the line without
			// changing any value. Example: a release at (200, 118) lies within 115 to 125, so slot
			// 1 gets the value.
			if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[0] && intY <= intLineY[0] + 10) {
	    		
	    		// Dropping onto a filled slot overwrites its value.
	    		intDropLineValue[0] = intLineValue;
	    		setButtonEnableds();
	    		repaint();
	    		
	    	}
	    	else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[1] && intY <= intLineY[1] + 10) {
	    		
	    		intDropLineValue[1] = intLineValue;
	    		setButtonEnableds();
	    		repaint();
	    		
	    	}
	    	else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[2] && intY <= intLineY[2] + 10) {
	    		
	    		intDropLineValue[2] = intLineValue;
	    		setButtonEnableds();
	    		repaint();
	    		
	    	}
			else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[3] && intY <= intLineY[3] + 10) {
	    		
	    		intDropLineValue[3] = intLineValue;
	    		setButtonEnableds();
	    		repaint();
	    		
	    	}
			else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[4] && intY <= intLineY[4] + 10) {
	    		
	    		intDropLineValue[4] = intLineValue;
	    		setButtonEnableds();
	    		repaint();
	    		
	    	}
			else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[5] && intY <= intLineY[5] + 10) {
	    		
	    		intDropLineValue[5] = intLineValue;
	    		setButtonEnableds();
	    		repaint();
	    		
	    	}
			
		} // End if Line Dragging
		
		if(blnTrigramDragging == true) {
			
			// Trigram drops use the whole halves of the rectangle: y 30 to 90 fills slots 3 to 5
			// and y 90 to 150 fills slots 0 to 2, with y 90 exactly taken by the first test. Lines
			// already in those slots are overwritten.
			if(intX >= intDropLXBoundary && intX <= intDropLXBoundary + 120
					&& intY >= intDropRectangleYBoundary && intY <= intDropRectangleYBoundary + 60) {
				
				setLineValuesFromTrigram(UPPER);
				setButtonEnableds();
				
			}
			else if(intX >= intDropLXBoundary && intX <= intDropLXBoundary + 120
					&& intY >= intDropRectangleYBoundary + 60 && intY <= intDropRectangleYBoundary + 120) {
				
				setLineValuesFromTrigram(LOWER);
				setButtonEnableds();
				
			}
			
			// Repaint happens on every trigram release, including one that missed the drop area.
			repaint();
			
		} // End if Trigram Dragging
		
		// Reset the cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		// Reset the variables to their original state
    	intLineValue = -1;
    	// All drag state is cleared on every release, whether or not a drag was under way, so the
    	// next press starts clean.
    	intDraggedTrigram = -1;
    	blnLineDragging = false;
    	blnTrigramDragging = false;

	} // End mouseReleased()
	
	/**
	 * setLineValuesFromTrigram() : method to set the line values based on the trigram dropped
	 * @param int intTrigramPosition
	 */
	private void setLineValuesFromTrigram(int intTrigramPosition) {
		
		try {
			
			// intOffset picks the three slots: 0 for slots 0 to 2, 3 for slots 3 to 5. Each case
			// writes offset + 0 as the bottom line, using 7 for solid and 8 for broken. Example:
			// GEN dropped on the upper half sets slots 3, 4 and 5 to 8, 8 and 7.
			int intOffset = -1;
			
			if(intTrigramPosition == UPPER) {
				intOffset = 3;
			}
			else if(intTrigramPosition == LOWER) {
				intOffset = 0;
			} // End if intTrigramPosition == UPPER/LOWER
			
			// Any other intDraggedTrigram, such as -1, matches no case and leaves every slot
			// unchanged.
			switch (intDraggedTrigram) {
			
			case LI:
				
				intDropLineValue[2 + intOffset] = 7;
				intDropLineValue[1 + intOffset] = 8;
				intDropLineValue[0 + intOffset] = 7;
				
				break;
				
			case KAN:

				intDropLineValue[2 + intOffset] = 8;
				intDropLineValue[1 + intOffset] = 7;
				intDropLineValue[0 + intOffset] = 8;
				
				break;
				
			case KUN:
				
				intDropLineValue[2 + intOffset] = 8;
				intDropLineValue[1 + intOffset] = 8;
				intDropLineValue[0 + intOffset] = 8;
				
				break;
				
			case GEN:
				
				intDropLineValue[2 + intOffset] = 7;
				intDropLineValue[1 + intOffset] = 8;
				intDropLineValue[0 + intOffset] = 8;
				
				break;
				
			case DUI:
				
				intDropLineValue[2 + intOffset] = 8;
				intDropLineValue[1 + intOffset] = 7;
				intDropLineValue[0 + intOffset] = 7;
				
				break;
				
			case ZHEN:
				
				intDropLineValue[2 + intOffset] = 8;
				intDropLineValue[1 + intOffset] = 8;
				intDropLineValue[0 + intOffset] = 7;
				
				break;
				
			case QIAN:
			
				intDropLineValue[2 + intOffset] = 7;
				intDropLineValue[1 + intOffset] = 7;
				intDropLineValue[0 + intOffset] = 7;
				
				break;
				
			case XUN:
				
				intDropLineValue[2 + intOffset] = 7;
				intDropLineValue[1 + intOffset] = 7;
				intDropLineValue[0 + intOffset] = 8;
				
				break;
				
			} // End switch
			
		}
		catch (Exception ex) {
			
			System.err.println("Error at DragAndDrop.setLineValuesFromTrigram: " + ex);
			
		} // End Catch Block
		
	} // End setLineValuesFromTrigram
	
	/**
	 * mouseEntered() : method description in Java API reference
	 */
	public void mouseEntered(MouseEvent me) {

	} // End mouseEntered()
	
	/**
	 * mouseExited() : method description in the Java API reference
	 */
	public void mouseExited(MouseEvent me) {
		
		// The default cursor is restored whenever the pointer leaves the panel.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		// Only the Clear and Save hover flags are cleared here, and no repaint is requested, so
		// their text colour changes at the next paint.
		if(blnClearMouseOver == true) {
			blnClearMouseOver = false;
		}
		
		if(blnSaveMouseOver == true) {
			blnSaveMouseOver = false;
		}
		
	} // End mouseExited()
	
	 /**
     * mouseDragged() : method description in the Java API reference
     */
    public void mouseDragged(MouseEvent me) {

    	// Get the x and y coordinates of the mouse event
        int intX = me.getX();
        // Only the cursor changes while dragging; no slot value is set until mouseReleased. The
        // areas tested here match the release tests, so the drop cursor appears exactly where a
        // release would be accepted.
        int intY = me.getY();
        
        if(blnLineDragging == true) {
        
	        // All six slot branches make the same call; the only thing that matters is whether the
	        // point lies in any slot.
	        if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[0] && intY <= intLineY[0] + 10) {
	    		
	    		setDropLine(intLineValue);
	    		
	    	}
	    	else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[1] && intY <= intLineY[1] + 10) {
	    		
	    		setDropLine(intLineValue);
	    		
	    	}
	    	else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[2] && intY <= intLineY[2] + 10) {
	    		
	    		setDropLine(intLineValue);
	    		
	    	}
	    	else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[3] && intY <= intLineY[3] + 10) {
	    		
	    		setDropLine(intLineValue);
	    		
	    	}
	    	else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[4] && intY <= intLineY[4] + 10) {
	    		
	    		setDropLine(intLineValue);
	    		
	    	}
	    	else if(intX >= intDropLXBoundary + 10 && intX <= intDropLXBoundary + 110
	    			&& intY >= intLineY[5] && intY <= intLineY[5] + 10) {
	    		
	    		setDropLine(intLineValue);
	    		
	    	}
	    	else {
	    		
	    		setDragLine(intLineValue);
	    		
	    	}
	    	
        } // End if Line Dragging
        
        if(blnTrigramDragging == true) {
        	
        	// Either half of the drop rectangle shows the drop cursor for a held trigram;
        	// otherwise the drag cursor is shown.
        	if(intX >= intDropLXBoundary && intX <= intDropLXBoundary + 120
					&& intY >= intDropRectangleYBoundary && intY <= intDropRectangleYBoundary + 60) {

        		setDropTrigram(intDraggedTrigram);
				
			}
			else if(intX >= intDropLXBoundary && intX <= intDropLXBoundary + 120
					&& intY >= intDropRectangleYBoundary + 60 && intY <= intDropRectangleYBoundary + 120) {
				
				setDropTrigram(intDraggedTrigram);
				
			}
			else {
				setDragTrigram(intDraggedTrigram);
			}
        	
        } // End if Trigram Dragging

    } // End mouseDragged()
	
	/**
	 * setDropLine() : method to set the cursor when you are over the drop area
	 * @param int intLineValue
	 */
	private void setDropLine(int intLineValue) {

		try {
			
			// Maps 6 to 9 to the Drop_ cursor for that value; any other value, such as the -1 used
			// when no line is held, gives the default cursor.
			switch (intLineValue) {
			
			case 6:
				
				setCursor(Drop_Old_Yin);
				
				break;
				
			case 7:
				
				setCursor(Drop_New_Yang);
					
				break;
					
			case 8:
					
				setCursor(Drop_New_Yin);
					
				break;
					
			case 9:
					
				setCursor(Drop_Old_Yang);
					
				break;
				
			default:
				
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
			} // End switch
			
		}
		catch (Exception ex) {
			System.err.println("Error at DragAndDrop.getDropLine: " + ex);
		} // End Catch Block
		
	} // End setDropLine()
	
	/**
	 * setDragLine() : method to set the cursor for the line being dragged
	 * @param int intLineValue
	 */
	private void setDragLine(int intLineValue) {
		
		try {
			
			// Same mapping as setDropLine but to the Drag_ cursors, used while the held line is
			// outside every slot.
			switch (intLineValue) {
			
			case 6:
				
				setCursor(Drag_Old_Yin);
				
				break;
				
			case 7:
				
				setCursor(Drag_New_Yang);
					
				break;
					
			case 8:
					
				setCursor(Drag_New_Yin);
					
				break;
					
			case 9:
					
				setCursor(Drag_Old_Yang);
					
				break;
				
			default:
				
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
			} // End switch
			
		}
		catch (Exception ex) {
			System.err.println("Error at DragAndDrop.getDropLine: " + ex);
		} // End Catch Block
		
	} // End setDragLine
	
	/**
	 * setDropTrigram() : method to set the cursor when a trigram is over the drop area
	 * @param int intTrigram
	 */
	private void setDropTrigram(int intTrigram) {
		
		try {
			
			// Maps each trigram code to its Drop_ cursor; -1 or an unknown code falls through to
			// the default cursor.
			switch (intTrigram) {
			
			case LI:
				
				setCursor(Drop_Li);
				
				break;
				
			case KAN:
	
				setCursor(Drop_Kan);
					
				break;
					
			case KUN:
					
				setCursor(Drop_Kun);
					
				break;
					
			case GEN:
					
				setCursor(Drop_Gen);
					
				break;
				
			case DUI:
				
				setCursor(Drop_Dui);
				
				break;
				
			case ZHEN:
				
				setCursor(Drop_Zhen);
					
				break;
					
			case QIAN:
					
				setCursor(Drop_Qian);
					
				break;
					
			case XUN:
					
				setCursor(Drop_Xun);
					
				break;
				
			default:
				
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
			} // End switch
			
		}
		catch (Exception ex) {
			System.err.println("Error at DragAndDrop.getDropLine: " + ex);
		} // End Catch Block
		
	} // End setDropTrigram()
	
	/**
	 * setDragTrigram() : method to set the cursor for the trigram being dragged
	 * @param int intTrigram
	 */
	private void setDragTrigram(int intTrigram) {
		
		try {
			
			// Maps each trigram code to its Drag_ cursor, used while the held trigram is outside
			// the drop rectangle; -1 gives the default cursor.
			switch (intTrigram) {
			
			case LI:
				
				setCursor(Drag_Li);
				
				break;
				
			case KAN:
	
				setCursor(Drag_Kan);
					
				break;
					
			case KUN:
					
				setCursor(Drag_Kun);
					
				break;
					
			case GEN:
					
				setCursor(Drag_Gen);
					
				break;
				
			case DUI:
				
				setCursor(Drag_Dui);
				
				break;
				
			case ZHEN:
				
				setCursor(Drag_Zhen);
					
				break;
					
			case QIAN:
					
				setCursor(Drag_Qian);
					
				break;
					
			case XUN:
					
				setCursor(Drag_Xun);
					
				break;
				
			default:
				
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
			} // End switch
			
		}
		catch (Exception ex) {
			System.err.println("Error at DragAndDrop.getDropLine: " + ex);
		} // End Catch Block
		
	} // End setDragTrigram()
	
	/**
	 * mouseMoved() : method description in the Java API reference
	 */
	public void mouseMoved(MouseEvent me) {
		
		// Runs only while no button is held. Four independent checks follow: the cursor over the
		// drag sources, then the hover flags for Clear, Save and Back to Menu.
		double x = me.getPoint().getX();
        double y = me.getPoint().getY();
        
        if(x >= intDragLXBoundary && x <= intDragRXBoundary 
        		&& y >= intDragLineY[0] - 3 && y <= intDragLineY[0] + 3) {
        	
        	// A hand cursor over any of the four drag lines or eight trigram boxes uses the same
        	// bands as mousePressed; anywhere else gets the default cursor.
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intDragLXBoundary && x <= intDragRXBoundary 
        		&& y >= intDragLineY[1] - 3 && y <= intDragLineY[1] + 3) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intDragLXBoundary && x <= intDragRXBoundary 
        		&& y >= intDragLineY[2] - 3 && y <= intDragLineY[2] + 3) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intDragLXBoundary && x <= intDragRXBoundary 
        		&& y >= intDragLineY[3] - 3 && y <= intDragLineY[3] + 3) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intTrigramPanelX + intXLeftOffset && x <= intTrigramPanelX + intXLeftOffset + 30
        		&& y >= intLiKan && y <= intLiKan + 30) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intTrigramPanelX + intXRightOffset && x <= intTrigramPanelX + intXRightOffset + 30
        		&& y >= intLiKan && y <= intLiKan + 30) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intTrigramPanelX + intXLeftOffset && x <= intTrigramPanelX + intXLeftOffset + 30
        		&& y >= intKunGen && y <= intKunGen + 30) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intTrigramPanelX + intXRightOffset && x <= intTrigramPanelX + intXRightOffset + 30
        		&& y >= intKunGen && y <= intKunGen + 30) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intTrigramPanelX + intXLeftOffset && x <= intTrigramPanelX + intXLeftOffset + 30
        		&& y >= intDuiZhen && y <= intDuiZhen + 30) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intTrigramPanelX + intXRightOffset && x <= intTrigramPanelX + intXRightOffset + 30
        		&& y >= intDuiZhen && y <= intDuiZhen + 30) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intTrigramPanelX + intXLeftOffset && x <= intTrigramPanelX + intXLeftOffset + 30
        		&& y >= intQianXun && y <= intQianXun + 30) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }
        else if(x >= intTrigramPanelX + intXRightOffset && x <= intTrigramPanelX + intXRightOffset + 30
        		&& y >= intQianXun && y <= intQianXun + 30) {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	
        }	        
        else {
        	
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	
        }
        
        // If the mouse is over the clear button
        if(x >= this.intDropLXBoundary && x <= this.intDropLXBoundary + 50 && y >= this.intDropRectangleYBoundary + 130
        		&& y <= this.intDragRectangleYBoundary + 148 && blnClearEnabled == true) {
        	
        	// The Clear hover flag is set only while Clear is enabled, and repaint is called on
        	// every move inside the button, not only on entry.
        	blnClearMouseOver = true;
        	repaint();  
        	
        }
        else if(blnClearMouseOver == true) {
        	
        	// Runs only when the first test failed and the flag is still set; it drops the flag
        	// and repaints once the point is on or beyond the button's edges.
        	if(x <= this.intDropLXBoundary || x >= this.intDropLXBoundary + 50 || 
        	   y <= this.intDropRectangleYBoundary + 130 ||	y >= this.intDragRectangleYBoundary + 148) { 
        	
        		blnClearMouseOver = false;
        		repaint();
        	}
        	
        } // End if Clear Button
        
        // If the mouse is over the save button
        if(x >= this.intDropLXBoundary + 70 && x <= this.intDropLXBoundary + 120 
        		&& y >= this.intDropRectangleYBoundary + 130 && y <= this.intDragRectangleYBoundary + 148
        		&& blnSaveEnabled == true) {
        	
        	blnSaveMouseOver = true;
        	repaint();
        	
        }
        else if(blnSaveMouseOver == true) {
        	
        	if(x <= this.intDropLXBoundary + 70 || x >= this.intDropLXBoundary + 120 ||
        			y <= this.intDropRectangleYBoundary + 130 || y >= this.intDragRectangleYBoundary + 148) {
        		
        		blnSaveMouseOver = false;
        		repaint();
        		
        	}
        	
        } // End if Save Button
        
        // If the mouse is over the Back to Menu button
        if(x >= this.intDropLXBoundary && x <= this.intDropLXBoundary + 120 
        		&& y >= this.intDropRectangleYBoundary + this.intMenuButtonTopAdjustment
        		&& y <= this.intDragRectangleYBoundary + this.intMenuButtonBottomAdjustment + 4) {
        	
        	// Back to Menu hover uses the bounds paint last set: y 630 to 648 on tall screens, or
        	// 430 to 448 on short ones.
        	blnMenuMouseOver = true;
        	repaint();
        	
        }
        else if(blnMenuMouseOver == true) {
        	
        	if(x <= this.intDropLXBoundary || x >= this.intDropLXBoundary + 120 ||
        			y <= this.intDropRectangleYBoundary + this.intMenuButtonTopAdjustment 
        			|| y >= this.intDragRectangleYBoundary + this.intMenuButtonBottomAdjustment + 4) {
        		
        		blnMenuMouseOver = false;
        		repaint();
        		
        	}
        	
        } // End if Menu Button

	} // End mouseMoved() method
	
	/****************************************************************************************************************/
	/*********************************************** Set Cursors Section ********************************************/
	/****************************************************************************************************************/
	
	/**
	 * createCustomCursors() : method to create the custom cursors
	 */
	private void createCustomCursors() {

		// getBestCursorSize returns the supported cursor size closest to 10 by 10. Every cursor's
		// hot spot is the floor of half that width and height. Example: a 32 by 32 size gives a
		// hot spot at (16, 16).
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension intCursorSize = tk.getBestCursorSize(10, 10);
		double dblCX = intCursorSize.width * 0.5;
		double dblCY = intCursorSize.height * 0.5;
		int intCX = (int)Math.floor(dblCX);
		int intCY = (int)Math.floor(dblCY);
		
		// Load the arrow image for the drop lines panel
		imgArrow = tk.getImage("support_files/cursor_images/arrow.gif");
		
		// Images come from Toolkit.getImage with paths relative to the working directory, so the
		// program must run from the folder that holds support_files. imgArrow, which paint draws,
		// is also loaded here, so paint shows no arrow before this method runs.
		Image cursorImage = tk.getImage("support_files/cursor_images/Drag_New_Yin.gif");
		// The third argument is the cursor's descriptive name for accessibility; each Drag_ and
		// Drop_ field gets one cursor from its own file.
		Drag_New_Yin = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag new yin");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_New_Yin.gif");
		Drop_New_Yin = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop new yin");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Old_Yin.gif");
		Drag_Old_Yin = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag old yin");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Old_Yin.gif");
		Drop_Old_Yin = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop old yin");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_New_Yang.gif");
		Drag_New_Yang = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag new yang");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_New_Yang.gif");
		Drop_New_Yang = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop new yang");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Old_Yang.gif");
		Drag_Old_Yang = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag old yang");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Old_Yang.gif");
		Drop_Old_Yang = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop old yang");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Li_1.gif");
		Drag_Li = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag li");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Li_1.gif");
		Drop_Li = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop li");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Kan.gif");
		Drag_Kan = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag kan");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Kan.gif");
		Drop_Kan = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop kan");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Kun.gif");
		Drag_Kun = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag kun");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Kun.gif");
		Drop_Kun = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop kun");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Gen.gif");
		Drag_Gen = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag gen");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Gen.gif");
		Drop_Gen = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop gen");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Dui.gif");
		Drag_Dui = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag dui");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Dui.gif");
		Drop_Dui = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop dui");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Zhen.gif");
		Drag_Zhen = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag zhen");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Zhen.gif");
		Drop_Zhen = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop zhen");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Qian.gif");
		Drag_Qian = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag qian");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Qian.gif");
		Drop_Qian = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop qian");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drag_Xun.gif");
		Drag_Xun = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drag xun");
		
		cursorImage = tk.getImage("support_files/cursor_images/Drop_Xun.gif");
		// This is the last pair, so all 24 cursor fields have been assigned once this line runs.
		Drop_Xun = tk.createCustomCursor(cursorImage, new Point(intCX, intCY), "drop xun");
		
	} // End createCustomCursors()
	
} // End DragAndDrop Class
