package global;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateProcessingClass {
    
    /**
     * Takes fixed character positions: year 0-3, month 5-6, day 8-9. The separators are never
     * checked. Input shorter than 10 characters throws ArrayIndexOutOfBoundsException, and null
     * throws NullPointerException.
     */
    public Date getSqlDate(String argDate){
    //   This method converts the date in the format YYYY-MM-DD to a Java SQL date
        String strSqlDate = "";
        Date dteSql = null;
        
    //  If the incoming is an empty string return the current date.
        if(argDate.equals("")){
            // An empty string is replaced with today's date, so the result is then the current
            // day.
            argDate = this.getTodaysDate();
        }
        
        char[] chrDate = argDate.toCharArray();
        String strYear = String.valueOf(chrDate[0]) + String.valueOf(chrDate[1]) + String.valueOf(chrDate[2]) + String.valueOf(chrDate[3]);
        String strMonth = String.valueOf(chrDate[5]) + String.valueOf(chrDate[6]);
        String strDay = String.valueOf(chrDate[8]) + String.valueOf(chrDate[9]);
        strSqlDate = strYear + "-" + strMonth + "-" + strDay;
        // Date.valueOf throws IllegalArgumentException if the rebuilt text is not a yyyy-[m]m-[d]d
        // date.
        dteSql = Date.valueOf(strSqlDate);
        
        return dteSql;
    }
    
    public Date getSqlDateFromInternationalFormat(String argDate){
    //   This method converts the date in the format DD-MM-YYYY to a Java SQL date
        String strSqlDate = "";
        Date dteSql = null;
        
        // Reads DD-MM-YYYY by position: day 0-1, month 3-4, year 6-9. It has the same length rules
        // as getSqlDate but no empty-string default.
        char[] chrDate = argDate.toCharArray();
        String strYear = String.valueOf(chrDate[6]) + String.valueOf(chrDate[7]) + String.valueOf(chrDate[8]) + String.valueOf(chrDate[9]);
        String strMonth = String.valueOf(chrDate[3]) + String.valueOf(chrDate[4]);
        String strDay = String.valueOf(chrDate[0]) + String.valueOf(chrDate[1]);
        strSqlDate = strYear + "-" + strMonth + "-" + strDay;
        dteSql = Date.valueOf(strSqlDate);
        return dteSql;
    }    
    
    public String getTodaysDate(){
    //  This method returns today's date in the format YYYY-MM-DD
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The date is taken in the JVM default time zone.
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }
    
    public int dateDifference(String strFrom, String strTo){
    //  This method takes two date strings in the format YYYY-MM-DD and determines the number
    //  of days between them.
        int intDays = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date d1 = null;
        java.util.Date d2 = null;
        
        try{
            d1 = sdf.parse(strFrom);
            d2 = sdf.parse(strTo);
            long lngDateDiff = d2.getTime() - d1.getTime();
            // There are 86,400,000 ms in a day, and the division truncates toward zero. A span of
            // 23 hours therefore counts as 0 days, and the result is negative when strTo is
            // earlier than strFrom.
            long lngDayDiff = lngDateDiff / (24*60*60*1000);
            intDays = (int)lngDayDiff;
        } catch (Exception ex){System.err.println("Error at DateProcessingClass.dateDifference: " + ex);}
        
        return intDays;
    }

    public String getMonthNameFromNumber(int intMonthNo){
    //   This method returns the three letter month name from the month no
        String strMonthName = "";
        // Any number outside 1 to 12 returns an empty string.
        switch(intMonthNo){
            case  1: strMonthName = "Jan"; break;
            case  2: strMonthName = "Feb"; break;
            case  3: strMonthName = "Mar"; break;
            case  4: strMonthName = "Apr"; break;
            case  5: strMonthName = "May"; break;
            case  6: strMonthName = "Jun"; break;
            case  7: strMonthName = "Jul"; break;
            case  8: strMonthName = "Aug"; break;
            case  9: strMonthName = "Sep"; break;
            case  10: strMonthName = "Oct"; break;
            case  11: strMonthName = "Nov"; break;
            case  12: strMonthName = "Dec"; break;            
        } // End of switch
        return strMonthName;
    }
    
    /**
     * Checks only the pattern of digits and hyphens, not calendar ranges, so a month of 99 passes.
     * A string too short to index throws inside the try, but false is already set by the length
     * check, so false is returned.
     */
    public boolean validateDate(String strDate){
    //  This method is used to ensure that the entered date is in the correct format of YYYY-MM-DD.
    //  If an invalid character is present then the method will return false.
        boolean blnValidationPassed = true;
        
        try{
        // Split the string into characters
            char[] chrDate = strDate.toCharArray();
        // If the length of the array of characters does not equal 10 then return false
            if(chrDate.length != 10){ blnValidationPassed = false;}
        // Does position five and eight of the array contain the - an hyphens?
            if(chrDate[4] != '-'|| chrDate[7] != '-'){  blnValidationPassed = false;}
        // Check that the characters are either the hyphen or numeric 0 to 9   
            for(int i = 0; i <= chrDate.length - 1; i++){
                if(i != 4 && i != 7){ // Ignore these characters because they have already been checked.
                    if(chrDate[i] < '0' || chrDate[i] > '9'){ blnValidationPassed = false;}
                }// End of if
            }//End of for
        } catch (Exception ex){System.err.println("Error at DateProcessingClass. validateDate: " + ex);}
        finally{ return blnValidationPassed;}
    } // End of validateDate
    
    public java.util.Date getDateFromString(String strDate){
    //   This method accepts a date in the form of a string with the format YYYY-MM-DD
    //   and returns that date in the java.util.date data type.
        java.util.Date dt = null;
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over; for example,
        // month 13 becomes January of the next year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            // Returns null if parsing fails, including for null input.
            dt = sdf.parse(strDate);
        } catch (Exception ex){System.err.println("Error at .getDateFromString: " + ex);}
        finally{return dt;}
    }
    
    public String getStringFromDate(java.util.Date dt){
    //  This method takes a java.util.date and returns a string with the value in the
    //  format YYYY-MM-DD.
        String strDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            // A null date makes format throw; it is caught, and null is returned.
            strDate = sdf.format(dt);
        } catch (Exception ex){ System.err.println("Error at getStringFromDate: " + ex);}
        finally{return strDate;}
    }
    
} // End of class
