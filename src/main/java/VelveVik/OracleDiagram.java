/*
 * Draws the lines cast so far by a ThreeCoinOracle in a fixed 130 by 130 white box, using absolute
 * pixel positions. Each paint reads the oracle's intLineValue array, where -1 marks a line not yet
 * cast, and draws each cast line in its row. Values 6 and 9 get their changing marker here
 * directly from the value.
 */
package VelveVik;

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

import javax.swing.JComponent;

public class OracleDiagram extends JComponent {
    ThreeCoinOracle tco;
    int[] intLineY;
    int intDropLXBoundary = 0;
    /**
     * Evaluated at construction from the field above, giving 5; declaration order makes
     * intDropLXBoundary already set.
     */
    int intHexagramLXBoundary  = intDropLXBoundary + 5;
    int intDropRectangleYBoundary = 0;

    Graphics2D g2 ;


    public OracleDiagram(ThreeCoinOracle tcoIn){
        this.tco = tcoIn;
        this.setPreferredSize( new Dimension(130, 130));
        this.setVisible(true);
        intLineY = new int[6];
        // Row 1 is at the bottom (110) and row 6 at the top (10), 20 pixels apart.
        intLineY[0] = this.intDropRectangleYBoundary + 110;
        intLineY[1] = this.intDropRectangleYBoundary + 90;
        intLineY[2] = this.intDropRectangleYBoundary + 70;
        intLineY[3] = this.intDropRectangleYBoundary + 50;
        intLineY[4] = this.intDropRectangleYBoundary + 30;
        intLineY[5] = this.intDropRectangleYBoundary + 10;
    }

  
    @Override
    public void paint(Graphics g){
        this.g2= (Graphics2D) g;

        //Setup a rectangle the user will drop the lines into
        //Smooth off the image
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setColor(Color.gray);

       Shape rect = new Rectangle2D.Float(this.intDropLXBoundary, this.intDropRectangleYBoundary,130, 130);
       g2.setStroke(new BasicStroke(1.0f));
        g2.setColor(Color.WHITE);
        // The outline is drawn in white, the same as the fill, so the box shows no gray border;
        // the gray set above is replaced before any drawing.
        g2.draw(rect);
       g2.setColor(Color.WHITE);
       g2.fill(rect);

       for (int i = 0; i <= 5; i++){
        // Rows still marked -1 are left blank, so lines appear as they are cast.
        if (tco.intLineValue[i] != -1){
            this.drawDroppedLine(g2,  this.intLineY[i], tco.intLineValue[i]);
        }
       }
    }


// <editor-fold   defaultstate="collapsed" desc="  Drawing the Lines  ">

     //===============================================================================================
    private void drawDroppedLine(Graphics2D g2, int intY, int intValue){
     //===============================================================================================
     try{
        //Draw the line
        Shape shapeLine = null;
        // Any value other than 6 to 9 draws nothing.
        switch (intValue){
        case 6: 
            //Line broken and changing
            shapeLine = new Line2D.Float(this.intHexagramLXBoundary + 14, intY + 5, intHexagramLXBoundary + 45, intY + 5);
            g2.setColor(Color.GRAY);
            g2.setStroke(new BasicStroke(10.0f));
            g2.draw(shapeLine);
            
            shapeLine = new Line2D.Float(this.intHexagramLXBoundary + 75, intY + 5, intHexagramLXBoundary + 106, intY + 5);                      
            g2.draw(shapeLine);
            //Draw x
            g2.setStroke(new BasicStroke(2.0f));
           // The cross spans x 60 to 70 and the same 10 pixels of height, centred in the gap
           // between the halves.
           Shape shapeLinex1 = new Line2D.Float(this.intHexagramLXBoundary + 55, intY, intHexagramLXBoundary + 65, intY + 10);
            g2.draw(shapeLinex1);
            Shape shapeLinex2 = new Line2D.Float(this.intHexagramLXBoundary + 55, intY + 10, intHexagramLXBoundary + 65, intY );
            g2.draw(shapeLinex2);
        break;
        case 7: 
            //Line solid
            shapeLine = new Line2D.Float(this.intHexagramLXBoundary + 14, intY + 5, intHexagramLXBoundary + 106, intY + 5);                      
            g2.setColor(Color.GRAY);
            g2.setStroke(new BasicStroke(10.0f));
            g2.draw(shapeLine);
            break;
        case 8:
            //Line broken
            shapeLine = new Line2D.Float(this.intHexagramLXBoundary + 14, intY + 5, intHexagramLXBoundary + 45, intY + 5);                      
            g2.setColor(Color.GRAY);
            g2.setStroke(new BasicStroke(10.0f));
            g2.draw(shapeLine);
            shapeLine = new Line2D.Float(this.intHexagramLXBoundary + 75, intY + 5, intHexagramLXBoundary + 106, intY + 5);                      
            g2.draw(shapeLine);
            break;
        case 9:
            //Line solid and changing
            shapeLine = new Line2D.Float(this.intHexagramLXBoundary + 14, intY + 5, intHexagramLXBoundary + 106, intY + 5);                      
            g2.setColor(Color.GRAY);
            g2.setStroke(new BasicStroke(10.0f));
            g2.draw(shapeLine);
            //Draw circle
            Shape shapeElipse = new Ellipse2D.Float(this.intHexagramLXBoundary + 53, intY - 2, 14, 14);
            g2.setStroke(new BasicStroke(2.0f));
            g2.draw(shapeElipse);
        }

     }
     catch (Exception ex){
         System.err.println("Error at DragAndDrop.drawDroppedLine: "  +  ex);
     }
    }
    //===============================================================================================
    // </editor-fold>
}
