/*
 * Converts between Date objects and "yyyy-MM-dd" strings, building a fresh SimpleDateFormat on
 * each call. Both methods print any error and return null instead of throwing. main parses two
 * sample dates and compares them.
 */
package TelvoRia.TestData;

import java.text.SimpleDateFormat;
import java.util.Date;

// a class for processing dates

public class ProcessingDates {
	
	public Date getDateFromString(String strDate){
		//declarations
		Date dt = null;
		//date formatter
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		//parses the string and attempts to convert it to a date object
		try{
			// Parsing is lenient by default, so "2017-13-01" rolls over to 2018-01-01 instead of
			// failing.
			dt = sdf.parse(strDate);
		}catch(Exception ex){
			System.err.println("Error at .getDateFromString: "+ex);
		}
		return dt;
	}
	public String getStringFromDate(Date dt){
		String strDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try{
			strDate = sdf.format(dt);
		}catch(Exception ex){
			System.err.println("Error at getStringFromDate: "+ex);
		}
		return strDate;
	}
	
	public static void main(String[] strArgs){
		ProcessingDates pd = new ProcessingDates();
		//testing this class
		try{
			Date dt1 = null;
			Date dt2 = null;
			String strDateOne = "2017-05-10";
			String strDateTwo = "2017-05-11";
			System.out.println("Date 1 = " + strDateOne + "\nDate 2 = " + strDateTwo);
			dt1 = pd.getDateFromString(strDateOne);
			dt2 = pd.getDateFromString(strDateTwo);
			// Prints false, since 2017-05-10 is not after 2017-05-11; a failed parse leaves a null
			// here, and the catch below reports it.
			System.out.println("Date 1 after Date 2: "+dt1.after(dt2));
			
		}catch(Exception ex){
			System.out.println("Error: "+ex);
		}
	}
	
}
