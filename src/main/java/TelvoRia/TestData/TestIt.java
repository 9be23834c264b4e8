/*
 * Opens an empty titled frame that ends the program when closed.
 */
package TelvoRia.TestData;

import javax.swing.JFrame;

public class TestIt
{
	public TestIt()
	{
		try
		{
			String strPath = "TelvoRia";
			String strSQLStatement = "SELECT TITLE FROM TBL_ENTRIES";
			String[] strColumnNames = {"Entry Id", "Title"};

			JFrame frm = new JFrame();

			frm.setSize(500, 500);
			frm.setTitle("List Test");
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// pack() replaces the 500 x 500 size with the preferred size of the empty content
			// pane, so the frame opens at its smallest decorated size.
			frm.pack();
			frm.setVisible(true);

		}
		catch (Exception ex)
		{
			System.err.println("Error at TelvoRia.TestData.TestIt.main: " + ex);

		}
	}

	public static void main(String[] args)
	{
		new TestIt();

	}

}
