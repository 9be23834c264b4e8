/*
 * Shows a splash, then on the event dispatch thread builds a MainScreenGui and a small frame with
 * a button. The button opens the system print dialog and prints a one-page greeting. TestPrinter
 * is both the button's listener and the Printable handed to the print job. The splash is disposed
 * only after invokeAndWait returns, once both windows exist.
 */
package TelvoRia.TestData;

import MainScreen.MainScreenGui;
import MainScreen.SplashScreen;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TestPrinter implements Printable, ActionListener
{
	MainScreenGui gui;

	public TestPrinter(MainScreenGui guiIn)
	{
		gui = guiIn;
	}
	@Override
	public int print(Graphics g, PageFormat pf, int intPage) throws PrinterException
	{
		// Only page index 0 exists, so the job prints exactly one page.
		if (intPage > 0)
		{
			return Printable.NO_SUCH_PAGE;
		}
		Graphics2D g2d = (Graphics2D)g;
		// Moves the origin to the printable area's corner, so (100, 100) is measured from the
		// margins; g is the same object as g2d, so the shift applies to drawString.
		g2d.translate(pf.getImageableX(), pf.getImageableY());
		g.drawString("Hello Word", 100, 100);

		//PAGE EXISTS
		return Printable.PAGE_EXISTS;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		PrinterJob pJob = PrinterJob.getPrinterJob();
		pJob.setPrintable(this);
		// printDialog returns false when the user cancels, and then nothing is printed.
		boolean blnOk = pJob.printDialog();

		if (blnOk)
		{
			try
			{
				pJob.print();
			}
			catch (PrinterException ex) {System.out.println("Job failed to print!");}
		}
	}

	public static void main(String[] strArgs) throws Exception
	{
		SplashScreen splash = new SplashScreen("2.0");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			@Override
			public void run()
			{
				MainScreenGui gui = new MainScreenGui();
				JFrame jf = new JFrame("Hello World Printer");

				jf.addWindowListener(new WindowAdapter ()
				{
					@Override
					public void windowClosing(WindowEvent e)
					{
						System.exit(0);
					}
				});

				JButton jb = new JButton("Print Hello World");
				jb.addActionListener(new TestPrinter(gui));
				jf.add(jb);
				jf.pack();
				jf.setVisible(true);

				//Are we in Macintosh?
				if (System.getProperty("os.name").toLowerCase().startsWith("mac"))
				{
					gui.pack();
					MainScreenGui.resetWindows(gui);
				}
			}
		});
		splash.dispose();
	}
}
