/*
 * Shows a message dialog styled through an inline HTML div, then ends the JVM once the modal
 * dialog is dismissed.
 */
package TelvoRia.TestData;

import javax.swing.JOptionPane;

public class TestDialog
{

	public static void main(String[] strArgs)
	{
		String strMessage = "This is the message";
		String strStyle = "<html><div style = 'font-size: 18px; font-family: Comic Sans MS'>";

		JOptionPane.showMessageDialog(null, strStyle + strMessage + "</div></html>");

		System.exit(0);
	}

}
