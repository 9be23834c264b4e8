/*
 * Shows a frame holding an HTML text pane and fills its document with styled text. On each mouse
 * release it bolds the selected range and shows the document's plain text in a dialog. The shared
 * kit and document fields connect the constructor to the mouse handler, which edits hDoc directly.
 */
package TelvoRia.TestData;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class Sandbox1 implements MouseListener {

	JTextPane txp;
	
	String strTextContent;
	
	HTMLEditorKit hKit = new HTMLEditorKit ();
	HTMLDocument hDoc = new HTMLDocument ();
	
	public Sandbox1 () {
		
		try {
		JFrame fme = new JFrame ();
		
		fme.setTitle("Sandbox");
		fme.setSize(500, 500);
		fme.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		txp = new JTextPane();
		
		txp.setContentType("text/html");
		txp.setPreferredSize(new Dimension (490, 490));
		txp.addMouseListener(this);
		
		fme.add(txp);
		
		fme.setVisible(true);
		
		// setEditorKit installs a fresh default document, so setDocument must come after it or
		// hDoc would not be the document shown and edited.
		txp.setEditorKit(hKit);
		txp.setDocument(hDoc);
		
		String strTitle = "<font size = \"6\"><b>The Creative</b></font><br/>";
		
		String strHText = "<i>The Creative works sublime success. <br/>Furthering through perseverence</i><br/>";
		
		String strImageTitle = "<font size = \"5\"><b>Daxiang</b></font><br/>";
		
		String strImage = "<i>The movement of Heaven is full of Power.<br/>  Thus the superior man makes himself strong and untiring</i>";
		
		strTextContent = strTitle+strHText+strImageTitle+strImage;
		
		// Appends the combined HTML at the current end of hDoc.
		hKit.insertHTML(hDoc, hDoc.getLength(), strTextContent, 0, 0, null);
		
		System.out.println("Start: "+hDoc.getStartPosition()+"\nEnd: "+hDoc.getLength());
		
		} // try
		
		catch (Exception e) {
			
		}// catch
		
		
	}//Constructor
	
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		try {
			System.out.println("Start of Selection: "+txp.getSelectionStart() + "\nEnd of Selection: "+txp.getSelectionEnd());
			
			// Applies bold to the text between the selection start and end.
			SimpleAttributeSet sasBold = new SimpleAttributeSet();
			StyleConstants.setBold(sasBold, true);
			// The length is end minus start. With no selection the two are equal, the length is 0
			// and nothing is bolded. Passing false merges bold into the existing attributes
			// instead of replacing them.
			hDoc.setCharacterAttributes(txp.getSelectionStart(), txp.getSelectionEnd() - txp.getSelectionStart(), sasBold, false);

			// getText returns only the characters, without the HTML markup.
			JOptionPane.showMessageDialog(null, hDoc.getText(0, hDoc.getLength()));
		}// try
		catch (Exception e1) {
			
		}// catch
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	private void Test() {}//Test

	public static void main(String[] args) {

		new Sandbox1 ();

	} // main

} // class Sandbox1
