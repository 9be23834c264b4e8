/*
 * Switches Swing to the platform's system look and feel unless that class is already installed;
 * any error is printed rather than thrown, so start-up goes on.
 */
package global;

import javax.swing.UIManager;

/**
 * Sets the look and feel that every window of the journal is built with.
 */
public class MyLookAndFeel {

	/**
	 * Installs the system look and feel, once; the current one stays if that fails.
	 */
	public static void setLookAndFeel() {
		try {
			String strLookAndFeel = UIManager.getSystemLookAndFeelClassName();
			if (!UIManager.getLookAndFeel().getClass().getName().equals(strLookAndFeel))
				UIManager.setLookAndFeel(strLookAndFeel);
		} catch (Exception ex) {
			System.err.println("Error at MyLookAndFeel.setLookAndFeel: " + ex);
		}
	}
}
