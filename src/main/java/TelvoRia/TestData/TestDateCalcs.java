/*
 * Parses two fixed yyyy-MM-dd strings and prints the whole days between them; parse failures are
 * ignored.
 */
package TelvoRia.TestData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestDateCalcs
{
	public static void main(String[] args)
	{
		String dateStart = "2014-11-01";
		String dateEnd = "2014-11-13";

		//Custom Date Format
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;

		try
		{
			d1 = sdf.parse(dateStart);
			d2 = sdf.parse(dateEnd);

			//In Milliseconds
			long lngDateDiff = d2.getTime() - d1.getTime();
			// A day is 86,400,000 ms; a 12-day gap of 1,036,800,000 ms gives 12, and integer
			// division drops any leftover hours.
			long lngDayDiff = (lngDateDiff / (1000 * 60 * 60 * 24));

			System.out.println("Date Diff = " + lngDayDiff + " days!");
		}
		catch (Exception ex)
		{
			//Do nothing
		}
	}
}
