/*
 * Shows a frame holding three MyHyperlink components stacked in one centred column, each built a
 * different way. The first uses the no-argument constructor with setText and setURL, the second a
 * text constructor with setURL, and the third a constructor taking both text and URL.
 */
package TelvoRia.TestData;

import global.MyHyperlink;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;

public class TestMyHyperlinkClass extends JFrame
{
	public TestMyHyperlinkClass ()
	{
		setTitle("Testing the  MyHyperlink Class");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(500, 500);
		setVisible(true);

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		setLayout(gb);
		gc.anchor = GridBagConstraints.CENTER;

		MyHyperlink mh = new MyHyperlink();
		mh.setText("Sample Company");
		mh.setURL("http://www.sample-company.example");
		// The same constraints object is reused with only gridy changed; GridBagLayout copies the
		// constraints on add, so rows 0, 1 and 2 stay distinct.
		gc.gridy = 0;
		add(mh, gc);

		MyHyperlink mhLakeDistrict = new MyHyperlink("English Lake District");
		mhLakeDistrict.setURL("http://www.region-guide.example/");
		gc.gridy = 1;
		add(mhLakeDistrict, gc);

		MyHyperlink mhLakeDistrictFB = new MyHyperlink("Lake District on Facebook", "https://www.facebook.com/sample.page");
		gc.gridy = 2;
		add(mhLakeDistrictFB, gc);
		// The frame is already showing, so the links are laid out only once it is validated again.
		revalidate();
	}

	public static void main(String[] strArgs)
	{
		new TestMyHyperlinkClass();
	}
}
