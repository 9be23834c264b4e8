/*
 * Opens a 500 x 500 window whose text pane renders a fixed HTML passage. On every mouse release in
 * the pane, it prints the selection offsets and then each character of the markup string with its
 * index. The constructor stores that markup in strTextContent, which mouseReleased later walks.
 * Exceptions in both the constructor and the handler are swallowed.
 */
package TelvoRia.TestData;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JTextPane;

public class Sandbox2 implements MouseListener
{
	JTextPane txp;
	String strTextContent;

	public Sandbox2()
	{
		try
		{
			JFrame fme = new JFrame();
			fme.setTitle("Sandbox");

			fme.setSize(500, 500);
			fme.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			txp = new JTextPane();
			txp.setContentType("text/html");
			txp.setPreferredSize(new Dimension(490,490));
			txp.addMouseListener(this);

			fme.add(txp);

			fme.setVisible(true);

			String strTitle = "<html><font size = \"6\"><b>The Creative</b></font><br/>";
			String strHText = "<i>The Creative works sublime success. <br/>Furthering through perseverence</i><br/>";
			String strImageTitle = "<font size = \"5\"><b>Daxiang</b></font><br/>";
			String strImage = "<i>The movement of Heaven is full of Power.<br/>" +
					"  Thus the superior man makes himself strong and untiring</i></html>";

			// Kept in the field so mouseReleased can list the raw markup, tags included, rather
			// than the rendered text.
			strTextContent = strTitle + strHText + strImageTitle + strImage;
			txp.setText(strTextContent);

		}
		catch (Exception ex){}

	}//End of Constructor

	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e)
	{
		try
		{
			// These offsets count positions in the pane's document model, where tags take no room,
			// so they do not match indexes in the markup listing below.
			System.out.println("Start: " + txp.getSelectionStart() + "\nEnd: " + txp.getSelectionEnd());
			txp.getDocument();

			//Converts the String to a char array
			char [] chrArray = strTextContent.toCharArray();

			//Loop through the array and inspect each of the characters
			for (int i = 0; i <= chrArray.length - 1; i++)
			{
				System.out.println(i + "\t" + chrArray[i]);
			}

		}
		catch (Exception ex)
		{
			//Do Nothing
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	private void Test()
	{

	}

	public static void main(String[] args)
	{
		new Sandbox2();
	}

}
