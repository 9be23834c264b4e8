/*
 * Fills a text pane's styled document through named styles instead of markup: a regular base with
 * bold, italic and image variants derived from it. The constructor clears the pane, rebinds Ctrl+B
 * and registers the styles with addStylesToDoc. That registration must come before the inserts,
 * since they look the styles up by name from strStyles. The passage goes in italic, followed by a
 * single space carrying the image style's icon attribute. Exceptions during set-up are discarded.
 */
package TelvoRia.TestData;

import global.HTMLTagIndexer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

public class Sandbox5 implements MouseListener, PropertyChangeListener
{
	JTextPane txp;
	String strTextContent;
	HTMLTagIndexer hti;
	StyledDocument sDoc;
	/**
	 * Style names looked up by index: 0 regular, 1 bold, 2 italic, 3 image.
	 */
	String[] strStyles = { "regular", "bold", "italic", "image" };

	public Sandbox5()
	{
		try
		{
			JFrame fme = new JFrame();

			final FlowLayout flo = new FlowLayout();
			fme.setLayout(flo);

			fme.setTitle("Sandbox");

			fme.setSize(500, 500);
			fme.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			txp = new JTextPane();
			JScrollPane jsc = new JScrollPane(txp,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			txp.setContentType("text/html");
			txp.setPreferredSize(new Dimension(300,300));
			txp.addMouseListener(this);

			new StyledEditorKit.BoldAction();

			fme.add(jsc);

			fme.setVisible(true);

			strTextContent = "The Creative\n" +
					"The Creative works sublime success.\n" +
					"Furthering through perseverence\n" +
					"Daxiang\n" +
					"The movement of Heaven is full of Power.\n" +
					"Thus the superior man makes himself strong and untiring.\n";

			txp.setText(strTextContent);

			//Get the styled document
			sDoc = txp.getStyledDocument();

			// The styled document reference is taken between the two setText calls, and this call
			// empties the pane before the styled text is appended at sDoc.getLength().
			txp.setText(null);

			//Override default CTRL + B
			InputMap im = txp.getInputMap();
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK);

			//Put the new action to override the original action
			im.put(ks, "font-bold");
			// Ctrl+B in the pane's focused input map now resolves to this BoldAction, which
			// toggles bold on the selected text.
			txp.getActionMap().put("font-bold", new StyledEditorKit.BoldAction());

			//When application starts, add all the styles to the document
			addStylesToDoc(sDoc);

			//Insert text into the Document
			sDoc.insertString(sDoc.getLength(), strTextContent, sDoc.getStyle(strStyles[2]));

			//Add an image to the text
			sDoc.insertString(sDoc.getLength(), " ", sDoc.getStyle(strStyles[3]));

		}
		catch (Exception ex)
		{
			//Do nothing
		}

	}//End of Constructor

	/**
	 * Parent chain: regular inherits from the default StyleContext's default style, and bold,
	 * italic and image each inherit from regular, so the size 12 set on regular reaches all three.
	 */
	private void addStylesToDoc(StyledDocument sDoc)
	{
		//Create the "regular" style to be a common ancestor
		final Style styDefault = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

		Style styRegular = sDoc.addStyle(strStyles[0], styDefault);
		StyleConstants.setFontSize(styRegular, 12);
		// The family is set on the shared default style itself, not on regular. Regular and its
		// children therefore get SansSerif through the parent chain, as does any other style
		// resolving against that default.
		StyleConstants.setFontFamily(styDefault, "SansSerif");

		//This style is identical to style regular except it is 'bold'
		Style styBold = sDoc.addStyle(strStyles[1], styRegular);
		StyleConstants.setBold(styBold, true);

		Style styItalic = sDoc.addStyle(strStyles[2], styRegular);
		StyleConstants.setItalic(styItalic, true);

		//Create the styling for the image
		Style styImage = sDoc.addStyle(strStyles[3], styRegular);
		StyleConstants.setAlignment(styImage, StyleConstants.ALIGN_CENTER);

		// The path is relative, so it resolves against the working directory the program is
		// started from.
		ImageIcon img = new ImageIcon("support_files/view.jpg", "View from Musbury Tor");
		if (img != null)
		{
			StyleConstants.setIcon(styImage, img);
		}
	}

	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public void propertyChange(PropertyChangeEvent evt)
	{
		System.out.println("Property Changed: " + evt.getPropertyName());

	}

	public static void main(String[] args)
	{
		new Sandbox5();
	}

}
