/*
 * Draws a square hexagram picture for one hexagram number, with changing-line markers for one
 * reading. The constructor or setHNumber loads the six line values through
 * HexagramCalculationClass. Each paint draws a bordered white square, then paintHexagram draws the
 * six lines, then, when an entry id is set, setChangingLines reads the reading's flags and
 * overlays markers. The Graphics2D in g2 and the line heights in intLine1 to intLine6 are set
 * during paint and paintHexagram and read later by paintChangingLine, so the markers depend on
 * that order.
 */
package VelveVik;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.sql.SQLException;

import javax.swing.JComponent;

public class HexagramDiagram extends JComponent {

    MainScreenGui gui = null;
    //hn stands for hexagram number
    private int prpHNumber;
    /**
     * Side length in pixels; every position and stroke width below is a fraction of it.
     */
    private int intSize = 0;
    /**
     * Six values, one per line from bottom (index 0) to top, each expected to be 6, 7, 8 or 9.
     */
    private int[] intLineValues;
    /**
     * Reading whose changing lines are overlaid; 0 means none are looked up.
     */
    private int intEntryId;
    private int intLine1;
    private int intLine2;
    private int intLine3;
    private int intLine4;
    private int intLine5;
    private int intLine6;
    Graphics2D g2 = null;

    public HexagramDiagram(int argHNumber, int intSizeIn, int intEntryIdIn, MainScreenGui guiIn) {
        System.out.println("HexagramDiagram<init>: ");
        this.gui = guiIn;
        this.prpHNumber = argHNumber;
        this.intSize = intSizeIn;
        this.intEntryId = intEntryIdIn;

        this.setPreferredSize(new Dimension(this.intSize, this.intSize));
        this.setVisible(true);
        //Retrieve the hexagram info from the db
        try {
            HexagramCalculationClass hcc = new HexagramCalculationClass(this.gui);
            // If this throws, the error is only printed and intLineValues stays null, so later
            // paints fail inside paint's own catch and are only logged.
            this.intLineValues = hcc.getLineValues(this.prpHNumber);
        } catch (Exception ex) {
            System.err.println("Error at HexagramDiagram.setHNumber");
        }

    }

    //Set properties
    public void setHNumber(int argHNumber) {
        // Reloads the line values but does not repaint; the new lines appear on the next paint.
        try {
            this.prpHNumber = argHNumber;
            HexagramCalculationClass hcc = new HexagramCalculationClass(this.gui);
            this.intLineValues = hcc.getLineValues(this.prpHNumber);
        } catch (Exception ex) {
            System.err.println("Error at HexagramDiagram.setHNumber");
        }
    }

    @Override
    public void paint(Graphics g) {
        //Paint the bordered white square

          try {
              System.out.println("HexagramDiagram.paint:");
              g2 = (Graphics2D) g;

            //Smooth off the image
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);


            g2.setColor(Color.gray);

            // Integer division shrinks the square so its border stays inside the component, e.g.
            // size 200 gives a 196 by 196 square at (1,1).
            Shape rect = new Rectangle2D.Float(1, 1, this.intSize - (this.intSize / 50), this.intSize - (this.intSize / 50));
            // Border width is 6% of the size, e.g. 12 pixels for size 200.
            float fltStrokeSize = (float) ((float) this.intSize * .06);
            // This stroke is never reset before paintHexagram, so the hexagram lines are drawn
            // with the same width.
            g2.setStroke(new BasicStroke(fltStrokeSize));
             g2.draw(rect);
             g2.setColor(Color.WHITE);
             // The stroke is centred on the outline, so filling afterwards covers its inner half
             // and leaves only the outer half of the gray border showing.
             g2.fill(rect);
            
              // Must run before setChangingLines because it records the line heights the markers
              // use.
              paintHexagram();
              //Changing lines
            //If an entry id has been passsed in, check for changing lines from the db
            if (this.intEntryId != 0) {
                // Runs a database query on every repaint.
                setChangingLines();
            }

        } catch (Exception ex) {
            System.err.println("Error at HexagramDiagram.paint: " + ex);
        }


    }
    //=============================================================================

    /** This method paints the full hexagram lines
     * @throws java.lang.ClassNotFoundException
     * @throws java.lang.InstantiationException
     * @throws java.lang.IllegalAccessException
     * @throws java.sql.SQLException
     * @throws java.lang.Exception
     *
     */
    private void paintHexagram() throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception {
        //=============================================================================
        Graphics2D argG2 = this.g2;
        double dblXStart;
        int xStart;
        double dblXFinish;
        int xFinish;
        for (int i = 0; i <= 5; i++) {
            // This starting value is replaced by every case below.
            int yLine = i + 1;
            switch (i) {
                case 0:
                    //Line 1
                    double dblYLine = .88 * this.intSize;
                    yLine = (int) Math.floor(dblYLine);
                    this.intLine1 = yLine;
                    break;
                case 1:
                    //Line 2
                    dblYLine = .73 * this.intSize;
                    yLine = (int) Math.floor(dblYLine);
                    this.intLine2 = yLine;
                    break;
                case 2:
                    //Line 3
                    dblYLine = .58 * this.intSize;
                    yLine = (int) Math.floor(dblYLine);
                    this.intLine3 = yLine;
                    break;
                case 3:
                    //Line 4
                    dblYLine = .43 * this.intSize;
                    yLine = (int) Math.floor(dblYLine);
                    this.intLine4 = yLine;
                    break;
                case 4:
                    //Line 5
                    dblYLine = .28 * this.intSize;
                    yLine = (int) Math.floor(dblYLine);
                    this.intLine5 = yLine;
                    break;
                case 5:
                    //Line 6
                    dblYLine = .13 * this.intSize;
                    yLine = (int) Math.floor(dblYLine);
                    this.intLine6 = yLine;
                    break;
                default:
                    System.out.println("Error - line number not recognized.");
                    break;
            }

            // Values 6 and 8 both draw two segments, from 10% to 39% and from 61% to 90% of the
            // width (20 to 78 and 122 to 180 for size 200); 7 and 9 draw one from 10% to 90%. No
            // marker is drawn here; markers come only from setChangingLines.
            switch (this.intLineValues[i]) {
                case 6:
                    //Broken line changing
                    dblXStart = .1 * this.intSize;
                    xStart = (int) Math.floor(dblXStart);
                    dblXFinish = .39 * this.intSize;
                    xFinish = (int) Math.floor(dblXFinish);
                    paintLine(argG2, xStart, xFinish, yLine);
                    dblXStart = .61 * this.intSize;
                    xStart = (int) Math.floor(dblXStart);
                    dblXFinish = .9 * this.intSize;
                    xFinish = (int) Math.floor(dblXFinish);
                    paintLine(argG2, xStart, xFinish, yLine);
                    break;
                case 7:
                    // Solid
                    dblXStart = .1 * this.intSize;
                    xStart = (int) Math.floor(dblXStart);

                    dblXFinish = .9 * this.intSize;
                    xFinish = (int) Math.floor(dblXFinish);
                    paintLine(argG2, xStart, xFinish, yLine);
                    break;
                case 8:
                    //Broken line
                    dblXStart = .1 * this.intSize;
                    xStart = (int) Math.floor(dblXStart);
                    dblXFinish = .39 * this.intSize;
                    xFinish = (int) Math.floor(dblXFinish);
                    paintLine(argG2, xStart, xFinish, yLine);
                    dblXStart = .61 * this.intSize;
                    xStart = (int) Math.floor(dblXStart);
                    dblXFinish = .9 * this.intSize;
                    xFinish = (int) Math.floor(dblXFinish);
                    paintLine(argG2, xStart, xFinish, yLine);
                    break;
                case 9:
                    //Solid changing
                    dblXStart = .1 * this.intSize;
                    xStart = (int) Math.floor(dblXStart);
                    dblXFinish = .9 * this.intSize;
                    xFinish = (int) Math.floor(dblXFinish);
                    paintLine(argG2, xStart, xFinish, yLine);
                    break;
                default:
                    // An unknown value draws nothing for that row.
                    System.out.println("Error - line value not recognized.");
                    break;
            }

        }
    }
    //=============================================================================

    public void setChangingLines() {
        try {
            DataAccessClass dac = new DataAccessClass(this.gui);
            // Called before the query each time this method runs.
            dac.startNetworkServer();

            //Select changing lines from the hexagram db
            System.out.println("HexagramDiagram.setChangingLines: ");
            String strChangingLines[][] = dac.retrieveData("SELECT BEGINNING_LINE, SECOND_LINE, THIRD_LINE, FOURTH_LINE, FIFTH_LINE, TOP_LINE FROM JNK_READINGS_HEXAGRAMS WHERE ENTRY_ID_FK = " + this.intEntryId + " AND TYPE = 'PRIMARY'");
            for (int i = 0; i <= 5; i++) {
                int intLinePosition = i + 1;
                //If a line is a changing line, then paint it
                if (strChangingLines[0][i].equals("true")) {
                    // A solid line gets the circle marker and a broken line the cross; lines whose
                    // loaded value is already 6 or 9 get no marker here.
                    if (this.intLineValues[i] == 7) {
                        paintChangingLine(9, intLinePosition);
                    } else if (this.intLineValues[i] == 8) {
                        paintChangingLine(6, intLinePosition);
                    }
                }
            }
        } catch (Exception ex) {
            System.err.println("Error at HexagramDiagram.setChangingLines: " + ex);
        }
    }

    //===========================================================
    private void paintChangingLine(int intLineValue, int intLinePosition) {
        //===========================================================

        try {
            int intY = 0;
            // A position outside 1 to 6 leaves intY at 0, the top edge.
            switch (intLinePosition) {
                case 1:
                    intY = this.intLine1;
                    break;
                case 2:
                    intY = this.intLine2;
                    break;
                case 3:
                    intY = this.intLine3;
                    break;
                case 4:
                    intY = this.intLine4;
                    break;
                case 5:
                    intY = this.intLine5;
                    break;
                case 6:
                    intY = this.intLine6;
                    break;
            }

            // Marker stroke is 2% of the size, truncated, e.g. 4 pixels for size 200.
            int intStrokeSize = (int) (this.intSize * .02);
            g2.setStroke(new BasicStroke(intStrokeSize));
            g2.setColor(Color.GRAY);
            if (intLineValue == 6) {
                // For size 200 the cross runs from x 90 to 110 and from 10 pixels above to 10
                // below the line, centred on the gap of a broken line.
                int intOffset = (int) (this.intSize * .05);
                int intLeftX = (int) (this.intSize * .45);
                int intRightX = (int) (this.intSize * .55);
                Shape shapeLinex1 = new Line2D.Float(intLeftX, intY - intOffset, intRightX, intY + intOffset);
                g2.draw(shapeLinex1);
                Shape shapeLinex2 = new Line2D.Float(intLeftX, intY + intOffset, intRightX, intY - intOffset);
                g2.draw(shapeLinex2);
            } else if (intLineValue == 9) {
                // For size 200 the circle is 24 pixels wide with its left edge at 88 and top at 10
                // above the line, so its centre sits at x 100, 2 pixels below the line.
                int intCircleSize = (int) (this.intSize * .12);
                int intOffset = (int) (this.intSize * .05);
                int intX = (int) (this.intSize * .44);
                Shape shapeElipse = new Ellipse2D.Float(intX, intY - intOffset, intCircleSize, intCircleSize);
                g2.draw(shapeElipse);
            }


        } catch (Exception ex) {
            System.err.println("Error at HexagramDiagram.paintChangingLine: " + ex);
        }


    }

    // <editor-fold   defaultstate="collapsed" desc="  Additional Methods  ">
    //=============================================================================
    private void paintLine(Graphics2D argG2, int xStart, int xFinish, int yLine) {
        //=============================================================================
        //draw Line
        Shape line = new Line2D.Float(xStart, yLine, xFinish, yLine);
        // Uses whatever stroke is already set on the graphics, here the border stroke from paint.
        argG2.setColor(Color.GRAY);
        argG2.draw(line);
    }
// </editor-fold>
}
