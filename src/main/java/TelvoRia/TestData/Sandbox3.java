/*
 * Shows an HTML text pane inside a vertical-only scroll pane and runs HTMLTagIndexer over the
 * pane's markup once at start-up. On each mouse release it wraps the current selection in the
 * literal strings "<b>" and "</b>". The constructor wires the instance as the pane's mouse
 * listener before the text is loaded. Any exception there or in the handler is discarded.
 */
package TelvoRia.TestData;

import global.HTMLTagIndexer;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class Sandbox3 implements MouseListener
{
	JTextPane txp;
	String strTextContent;
	HTMLTagIndexer hti;
	HTMLEditorKit hKit = new HTMLEditorKit();
	HTMLDocument hDoc = new HTMLDocument();

	public Sandbox3()
	{
		try
		{
			JFrame fme = new JFrame();
			fme.setTitle("Sandbox");

			fme.setSize(500, 500);
			fme.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			txp = new JTextPane();
			JScrollPane jsc = new JScrollPane(txp,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			txp.setContentType("text/html");
			txp.setPreferredSize(new Dimension(490,490));
			txp.addMouseListener(this);

			fme.add(jsc);

			fme.setVisible(true);

			strTextContent = "<font size = \"6\"><b>The Creative</b></font><br/>" +
					"<i>The Creative works sublime success.<br/>Furthering through perseverence</i><br/>" +
					"<font size = \"5\"><b>Daxiang</b></font><br/>" +
					"<i>The movement of Heaven is full of Power.<br/>" +
					"Thus the superior man makes himself strong and untiring</i>";

			txp.setText(strTextContent);
			// getText() re-serializes the pane's document through its editor kit, so the indexer
			// sees that output rather than strTextContent verbatim.
			hti = new HTMLTagIndexer(txp.getText());
			hti.scanHTML();

		}
		catch (Exception ex){}

	}//End of Constructor

	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e)
	{
		try
		{
			System.out.println("Caret Position: " + txp.getCaretPosition() +
					"\nStart: " + txp.getSelectionStart() + "\nEnd: " + txp.getSelectionEnd());
			Document doc = txp.getDocument();

			// insertString adds plain characters to the model, so the tags appear as visible text
			// instead of being parsed; the end offset is read only after the opening tag has gone
			// in.
			doc.insertString(txp.getSelectionStart(), "<b>", null);
			doc.insertString(txp.getSelectionEnd(), "</b>", null);

		}
		catch (Exception ex)
		{
			//Do Nothing
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public static void main(String[] args)
	{
		new Sandbox3();
	}

}
