package VelveVik;

import MainScreen.MainScreenGui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Draws one trigram, either the upper or lower three lines of hexagram prpHNumber, inside a small
 * 22 by 20 box.
 */
public class TrigramDiagram extends JComponent {
    //MainScreenGui
    MainScreenGui gui = null;
    
    //HProperties - hNumber and trigram level
    private int prpHNumber;
    private String prpLevel;
    
    //CONSTRUCTOR
    public TrigramDiagram(int argHNumber, String argLevel, MainScreenGui guiIn) {
        //initialize instance of mainscreengui
        gui = guiIn;
        
        //define hexagram number property
        prpHNumber = argHNumber;
        
        //define 'level' (i.e. upper or lower of trigram to paint)
        prpLevel = argLevel;
        
        //size
        setPreferredSize(new Dimension(22,20));
        
        //visibility
        setVisible(true);
        
        //background colour
        setBackground(Color.BLUE);
    }

    //hNumber property setter
	public void setHNumber(int argHNumber) {
		// No repaint is triggered here, so the new number shows only on the next paint.
		prpHNumber = argHNumber;
	}

	
	//invoke paint
	@Override
    public void paint(Graphics g) {
        //Graphics2D = cast from Graphics
        try {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
            //rectangle
            g2.setColor(Color.gray);
            Shape rect = new Rectangle2D.Float(1,1, 22, 20);
            
            // Set stroke width
            g2.setStroke(new BasicStroke(1));
        
            // draw rectangle
            g2.draw(rect);
        
            // fill white
            g2.setColor(Color.white);
            g2.fill(rect);
            
            // paint needed trigram
            paintTrigram(g2);
            
        } catch (Exception ex) {
            // Any failure in painting, including in the hexagram lookup, is logged and leaves the
            // box partly drawn.
            Logger.getLogger(TrigramDiagram.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
	
	private void paintTrigram(Graphics2D argG2) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception {
	    //set lines to paint depending on level
	    // 0, 1 and 2 for lower
	    // 3, 4 and 5 for upper
	    int intFrom = 0;
	    int intTo = 0;
	    // Only the exact strings "upper" and "lower" are matched. Any other level leaves both
	    // bounds at 0, so only the bottom line of the hexagram is drawn.
	    if ("upper".equals(prpLevel)) {
    	    intFrom = 3;
    	    intTo = 5;
        } else if("lower".equals(prpLevel)) {
            intFrom = 0;
            intTo = 2;
        }
        
        //get hexagram line values
        HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
        // The array is read at indices intFrom to intTo, so it needs at least intTo + 1 entries.
        int[] intLineValues = hcc.getLineValues(prpHNumber);

        //loop through three lines of trigram
        for (int i=intFrom; i<=intTo; i++) {
            //stipulate where line should paint depending on hexagram line being covered
            // bottom line = 16
            // middle line = 10
            // top line = 4
            int yLine = i+1;
            
            // Both trigrams use the same three rows because each component draws only one trigram.
            // Indices 0 and 3 go to the bottom (16), 1 and 4 to the middle (10), and 2 and 5 to
            // the top (4). The i + 1 start value survives only in the default case, which indices
            // 0 to 5 never reach.
            switch(i) {
                case 0:
                    yLine = 16;
                    break;
                case 1:
                    yLine = 10;
                    break;
                case 2:
                    yLine = 4;
                    break;
                case 3:
                    yLine = 16;
                    break;
                case 4:
                    yLine = 10;
                    break;
                case 5:
                    yLine = 4;
                    break;
                default:
                    System.out.println("Error - line number not recognized.");
            }
            
    	    // pull out necessary line value for current line
    	    // 7 and 9 = solid whole line; 6 and 8 = two separate lines without centre
            switch (intLineValues[i]) {
                // 6 and 8 are both drawn broken: two segments, 3 to 8 and 14 to 19, with a gap
                // from 8 to 14. 7 and 9 are both drawn as one solid line from 3 to 19, so changing
                // lines look the same as unchanging ones. Any other value, such as -1, draws
                // nothing for that row.
                case 6: {
                    //paint first line,
                    //shape = line
                    int xStart = 3;
                    int xFinish = 8;
                                
                    //draw line using method
                    paintLine(argG2, xStart, xFinish, yLine);
                    
                    //paint second line
                    xStart = 14;
                    xFinish = 19;   

                    //draw line using method
                    paintLine(argG2, xStart, xFinish, yLine);
                     
                    break;
                }                
                case 7: {
                    int xStart = 3;
                    int xFinish = 19;
                    paintLine(argG2, xStart, xFinish, yLine);
                    break;
                }                
                case 8: {
                    //paint first line,
                    //shape = line
                    int xStart = 3;
                    int xFinish = 8;
                                
                    //draw line using method
                    paintLine(argG2, xStart, xFinish, yLine);
                    
                    //paint second line
                    xStart = 14;
                    xFinish = 19;   

                    //draw line using method
                    paintLine(argG2, xStart, xFinish, yLine);
                    
                    break;
                }
                case 9: {
                    int xStart = 3;
                    int xFinish = 19;
                    paintLine(argG2, xStart, xFinish, yLine); 
                    break;
                }
                default:
                    System.out.println("Error - line value not recognized.");
            }
	    }
    }
    
    // re-usable method to paint line
	private void paintLine(Graphics2D argG2, int xStart, int xFinish, int yLine) {
        // shape = line 
        Shape line = new Line2D.Float(xStart, yLine, xFinish, yLine);
        
        // Set stroke width 
        argG2.setStroke(new BasicStroke(3)); 
        // Set stroke colour 
        argG2.setColor(Color.GRAY);
        // draw line
        argG2.draw(line);
	}
}
