/*
 * Opens a centred 800 x 800 frame, built on the event dispatch thread, whose content pane is a
 * text pane rendering HTML wrapped in a div with an inline font-size style.
 */
package TelvoRia.TestData;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class TestHtmlStyles extends JFrame
{
	JTextPane txp;

	public TestHtmlStyles()
	{
		super("Test HTML Styles");

		setSize(800, 800);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setLocationRelativeTo(null);

		setContentPane(createTextPane());
		setVisible(true);
	}

	private JTextPane createTextPane()
	{
		txp = new JTextPane();
		txp.setContentType("text/html");
		String strCSS = "<div style = 'font-size: 36;'>";
		String strText = "<h1>Test Test</h1>This is some test text. <br/><i> It is entrirely random</i>.  " +
				"The words are not important." +
				"It's just the styling that is being tested here.";
		String strEnd = "</div>";

		// The div opens before and closes after the whole passage, so its style covers the heading
		// and the body text alike.
		txp.setText(strCSS + strText + strEnd);
		return txp;
	}

	public static void main(String[] strArgs)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				new TestHtmlStyles();
			}
		});
	}
}
