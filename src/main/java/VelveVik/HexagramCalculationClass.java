/*
 * Converts between three forms of a hexagram and derives related hexagrams from them: a number
 * from 1 to 64, a six-character string of '0' and '1', and an array of six line values from 6 to
 * 9. The number/string conversions, the changing-line flips and the steps of change are pure
 * lookups and character edits. The name, translation, line-value, nuclear, contrasting, opposite
 * and stored-step lookups each build their own DataAccessClass from the shared gui and query the
 * database. Index 0 of every array and string holds line position 1 and index 5 holds position 6,
 * matching how getLineValues fills them. Most methods catch errors, print them and return a
 * fallback such as -1, an empty string or a partly filled result, while getLineValues and
 * applyChangingLines let exceptions reach the caller.
 */
package VelveVik;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Holds no hexagram state of its own; the only field is the screen reference, so one instance can
 * serve any number of readings and calls can come in any order.
 */
public class HexagramCalculationClass {
    
    /**
     * Passed unchanged to every DataAccessClass this class creates; it is set only by the
     * constructor.
     */
    MainScreenGui gui;
    
    public HexagramCalculationClass(MainScreenGui guiIn){
        
        gui = guiIn;
        
    }
    
    /**
     * Maps a line name to its position. Both "using sixes" and "using nines" share 7, one past the
     * six real positions, so callers cannot tell them apart from the result alone.
     */
    public int getLineNumber(String argLineName){
        
        // Stays -1 for any name not listed below, and that is what callers receive after the error
        // dialog closes.
        int intLineNumber = -1;
        
        switch(argLineName){
            
            case "beginning":
                intLineNumber = 1;
                break;
            case "second":
                intLineNumber = 2;
                break;
            case "third":
                intLineNumber = 3;
                break;
            case "fourth":
                intLineNumber = 4;
                break;
            case "fifth":
                intLineNumber = 5;
                break;
            case "top":
                intLineNumber = 6;
                break;
            case "using sixes":
                intLineNumber = 7;
                break;
            case "using nines":
                intLineNumber = 7;
                break;
            default:
                // Blocks the caller with a modal dialog on an unknown name; a null name never
                // reaches here, because switching on a null String throws before any case is
                // tested.
                JOptionPane.showMessageDialog(null, "HexagramCalculationClass.getLineNumber: Invalid Argument Error.");
                break;
            
        }
        
        return intLineNumber;
        
    }
    
    /**
     * Inverse of getLineNumber for positions 1 to 6 only; 7 has no name here, so "using
     * sixes"/"using nines" do not round-trip.
     */
    public String getLineName(int argLineNumber){
        
        // Returned unchanged for any number outside 1 to 6, with no dialog, unlike getLineNumber's
        // -1 plus message.
        String strLineName = "";
        
        switch(argLineNumber){
            
            case 1:
                strLineName = "beginning";
                break;
            case 2:
                strLineName = "second";
                break;
            case 3:
                strLineName = "third";
                break;
            case 4:
                strLineName = "fourth";
                break;
            case 5:
                strLineName = "fifth";
                break;
            case 6:
                strLineName = "top";
                break;
            default:
               break; 
        }
        
        return strLineName;
        
    }
    
    /**
     * Reads the six stored line values of one hexagram, one query per position, into an array
     * indexed by position minus one, so the result can feed convertLineValuesToBinary and its
     * siblings directly.
     */
    public int[] getLineValues(int argHexagramNo) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception{

        
        int[] intLineValues = new int[6];
        
        String strSQL = null;
        
        DataAccessClass dac = new DataAccessClass(gui);
        
        // A failure to start the server is only printed; the queries below still run and fail on
        // their own if the database is unreachable.
        try {
            dac.startNetworkServer();
           }catch(Exception ex){
           System.err.println("Error at HexagramCalculationClass.getLineValues: " + ex);
        }
              
        // This placeholder array is replaced by each retrieveData result, so its size has no
        // effect.
        String[][] strQueryResult = new String[1][1];
        
        //Get line values from TBL_LINES table
        for (int iLineNo = 1; iLineNo <= 6; iLineNo++) {
            
            // The hexagram number is an int, so the query text is built from digits only; the line
            // position comes from the loop counter.
            strSQL = "SELECT LINE_VALUE FROM TBL_LINES WHERE HEXAGRAM_ID_FK = " + argHexagramNo + " AND LINE_POSITION = " + iLineNo;
        
            strQueryResult = dac.retrieveData(strSQL);
            
            // Takes the first cell of the first row. A query or parse exception leaves the method
            // here, before the shutdown step below is reached.
            intLineValues[iLineNo - 1] = Integer.parseInt(strQueryResult[0][0]);
            
        }
        
        try {
            dac.shutdownNetworkServer();
           }catch(Exception ex){
           System.err.println("Error at HexagramCalculationClass.getLineValues: " + ex);
        }
        
        return intLineValues;
        
    }
    
    /**
     * Looks up the stored name for a hexagram number. The return inside finally means any
     * exception is printed and discarded, and the caller gets "" for a missing or failed lookup.
     */
    public String getHexagramName(int intHNo){
        
        String strHName = "";
        
        try{
        
            DataAccessClass dac = new DataAccessClass(gui);
                        
            dac.startNetworkServer();
                        
            String[][] strHexagramName = dac.retrieveData("SELECT HEXAGRAM_NAME FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = " + intHNo);
            
            // Only the first row's first column is used, so a query returning several rows still
            // yields one name.
            strHName = strHexagramName[0][0];
            
        }catch(Exception ex){
            
            System.out.println("Error at HexagramCalculationClass.getHexagramName: " + ex);
            
        }finally{
            
            return strHName;
            
        }
        
        
    }
    
    /**
     * Two queries in sequence: the default translator id from the settings row with SETTINGS_ID 1,
     * then that translator's title for the hexagram.
     */
    public String getHexagramNameTranslation(int intHNo){
        
        // Kept whenever the title query returns anything other than exactly one row, or either
        // query throws.
        String strHName = "Translation not available";
        
        try{
        
            DataAccessClass dac = new DataAccessClass(gui);
                        
            String[][] strDefaultTranslatorId = dac.retrieveData("SELECT DEFAULT_TRANSLATOR FROM TBL_JOURNAL_SETTINGS WHERE SETTINGS_ID = 1");
            
            // Integer.valueOf fails on a non-numeric translator id, which lands in the catch and
            // keeps the default text.
            String[][] strHexagram = dac.retrieveData("SELECT HEXAGRAM_TITLE FROM TBL_HEXAGRAM_TRANSLATIONS WHERE TRANSLATOR_ID_FK = " + Integer.valueOf(strDefaultTranslatorId[0][0]) + " AND HEXAGRAM_ID_FK = " + intHNo);
                        
            // Zero rows or several rows both leave the fallback text in place; only a single match
            // is accepted.
            if(strHexagram.length == 1){
                strHName = strHexagram[0][0];
            }
            
        }catch(Exception ex){
            
            System.out.println("Error at HexagramCalculationClass.getHexagramName: " + ex);
            
        }finally{
            
            return strHName;
            
        }
        
        
    }
    
    /**
     * Lookup from a six-character line string, position 1 first, to its hexagram number. Input
     * should already be reduced to '0'/'1', for example by convertLineValuesToBinary; for example
     * "101011" gives 37.
     */
    public int getHexagramFromBinaryLineValues(String strBinary){
        
        // Returned for any string that is not one of the 64 listed patterns, including "", strings
        // of the wrong length and raw line values such as "789677".
        int intHNumber = -1;
        
        try{
            
            // A null argument throws here and is caught below, so the result is -1 rather than an
            // exception.
            switch(strBinary){
                
                case "111111":
                    intHNumber = 1;
                    break;
                case "000000":
                    intHNumber = 2;
                    break;
                case "100010":
                    intHNumber = 3;
                    break;
                case "010001":
                    intHNumber = 4;
                    break;
                case "111010":
                    intHNumber = 5;
                    break;
                case "010111":
                    intHNumber = 6;
                    break;
                case "010000":
                    intHNumber = 7;
                    break;
                case "000010":
                    intHNumber = 8;
                    break;
                case "111011":
                    intHNumber = 9;
                    break;
                case "110111":
                    intHNumber = 10;
                    break;
                case "111000":
                    intHNumber = 11;
                    break;
                case "000111":
                    intHNumber = 12;
                    break;
                case "101111":
                    intHNumber = 13;
                    break;
                case "111101":
                    intHNumber = 14;
                    break;
                case "001000":
                    intHNumber = 15;
                    break;
                case "000100":
                    intHNumber = 16;
                    break;
                case "100110":
                    intHNumber = 17;
                    break;
                case "011001":
                    intHNumber = 18;
                    break;
                case "110000":
                    intHNumber = 19;
                    break;
                case "000011":
                    intHNumber = 20;
                    break;
                case "100101":
                    intHNumber = 21;
                    break;
                case "101001":
                    intHNumber = 22;
                    break;
                case "000001":
                    intHNumber = 23;
                    break;
                case "100000":
                    intHNumber = 24;
                    break;
                case "100111":
                    intHNumber = 25;
                    break;
                case "111001":
                    intHNumber = 26;
                    break;
                case "100001":
                    intHNumber = 27;
                    break;
                case "011110":
                    intHNumber = 28;
                    break;
                case "010010":
                    intHNumber = 29;
                    break;
                case "101101":
                    intHNumber = 30;
                    break;
                case "001110":
                    intHNumber = 31;
                    break;
                case "011100":
                    intHNumber = 32;
                    break;
                case "001111":
                    intHNumber = 33;
                    break;
                case "111100":
                    intHNumber = 34;
                    break;
                case "000101":
                    intHNumber = 35;
                    break;
                case "101000":
                    intHNumber = 36;
                    break;
                case "101011":
                    intHNumber = 37;
                    break;
                case "110101":
                    intHNumber = 38;
                    break;
                case "001010":
                    intHNumber = 39;
                    break;
                case "010100":
                    intHNumber = 40;
                    break;
                case "110001":
                    intHNumber = 41;
                    break;
                case "100011":
                    intHNumber = 42;
                    break;
                case "111110":
                    intHNumber = 43;
                    break;
                case "011111":
                    intHNumber = 44;
                    break;
                case "000110":
                    intHNumber = 45;
                    break;
                case "011000":
                    intHNumber = 46;
                    break;
                case "010110":
                    intHNumber = 47;
                    break;
                case "011010":
                    intHNumber = 48;
                    break;
                case "101110":
                    intHNumber = 49;
                    break;
                case "011101":
                    intHNumber = 50;
                    break;
                case "100100":
                    intHNumber = 51;
                    break;
                case "001001":
                    intHNumber = 52;
                    break;
                case "001011":
                    intHNumber = 53;
                    break;
                case "110100":
                    intHNumber = 54;
                    break;
                case "101100":
                    intHNumber = 55;
                    break;
                case "001101":
                    intHNumber = 56;
                    break;
                case "011011":
                    intHNumber = 57;
                    break;
                case "110110":
                    intHNumber = 58;
                    break;
                case "010011":
                    intHNumber = 59;
                    break;
                case "110010":
                    intHNumber = 60;
                    break;
                case "110011":
                    intHNumber = 61;
                    break;
                case "001100":
                    intHNumber = 62;
                    break;
                case "101010":
                    intHNumber = 63;
                    break;
                case "010101":
                    intHNumber = 64;
                    break;
                default:
                    break;
                
            }            
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.intHNumber: " + ex);
            
        }finally{
            
            // The return inside finally hands back -1 or the matched number and swallows any
            // exception.
            return intHNumber;
        
        }
        
    }
    
    /**
     * Reverse of getHexagramFromBinaryLineValues: the 64 pairs below are the same as in that
     * table, so number to string to number gives back the original number for 1 to 64.
     */
    public String getLineValuesFromHexagramNumber(int intHNumber){
        
        // Numbers outside 1 to 64 return "". Callers that then index into toCharArray(), such as
        // getDecimalLineValues and getRelatingHexagram, fail inside their own try blocks.
        String strBinary = "";
        
        try{
            
            switch(intHNumber){
                
                case 1:
                    strBinary = "111111";
                    break;
                case 2:
                    strBinary = "000000";
                    break;
                case 3:
                    strBinary = "100010";
                    break;
                case 4:
                    strBinary = "010001";
                    break;
                case 5:
                    strBinary = "111010";
                    break;
                case 6:
                    strBinary = "010111";
                    break;
                case 7:
                    strBinary = "010000";
                    break;
                case 8:
                    strBinary = "000010";
                    break;
                case 9:
                    strBinary = "111011";
                    break;
                case 10:
                    strBinary = "110111";
                    break;
                case 11:
                    strBinary = "111000";
                    break;
                case 12:
                    strBinary = "000111";
                    break;
                case 13:
                    strBinary = "101111";
                    break;
                case 14:
                    strBinary = "111101";
                    break;
                case 15:
                    strBinary = "001000";
                    break;
                case 16:
                    strBinary = "000100";
                    break;
                case 17:
                    strBinary = "100110";
                    break;
                case 18:
                    strBinary = "011001";
                    break;
                case 19:
                    strBinary = "110000";
                    break;
                case 20:
                    strBinary = "000011";
                    break;
                case 21:
                    strBinary = "100101";
                    break;
                case 22:
                    strBinary = "101001";
                    break;
                case 23:
                    strBinary = "000001";
                    break;
                case 24:
                    strBinary = "100000";
                    break;
                case 25:
                    strBinary = "100111";
                    break;
                case 26:
                    strBinary = "111001";
                    break;
                case 27:
                    strBinary = "100001";
                    break;
                case 28:
                    strBinary = "011110";
                    break;
                case 29:
                    strBinary = "010010";
                    break;
                case 30:
                    strBinary = "101101";
                    break;
                case 31:
                    strBinary = "001110";
                    break;
                case 32:
                    strBinary = "011100";
                    break;
                case 33:
                    strBinary = "001111";
                    break;
                case 34:
                    strBinary = "111100";
                    break;
                case 35:
                    strBinary = "000101";
                    break;
                case 36:
                    strBinary = "101000";
                    break;
                case 37:
                    strBinary = "101011";
                    break;
                case 38:
                    strBinary = "110101";
                    break;
                case 39:
                    strBinary = "001010";
                    break;
                case 40:
                    strBinary = "010100";
                    break;
                case 41:
                    strBinary = "110001";
                    break;
                case 42:
                    strBinary = "100011";
                    break;
                case 43:
                    strBinary = "111110";
                    break;
                case 44:
                    strBinary = "011111";
                    break;
                case 45:
                    strBinary = "000110";
                    break;
                case 46:
                    strBinary = "011000";
                    break;
                case 47:
                    strBinary = "010110";
                    break;
                case 48:
                    strBinary = "011010";
                    break;
                case 49:
                    strBinary = "101110";
                    break;
                case 50:
                    strBinary = "011101";
                    break;
                case 51:
                    strBinary = "100100";
                    break;
                case 52:
                    strBinary = "001001";
                    break;
                case 53:
                    strBinary = "001011";
                    break;
                case 54:
                    strBinary = "110100";
                    break;
                case 55:
                    strBinary = "101100";
                    break;
                case 56:
                    strBinary = "001101";
                    break;
                case 57:
                    strBinary = "011011";
                    break;
                case 58:
                    strBinary = "110110";
                    break;
                case 59:
                    strBinary = "010011";
                    break;
                case 60:
                    strBinary = "110010";
                    break;
                case 61:
                    strBinary = "110011";
                    break;
                case 62:
                    strBinary = "001100";
                    break;
                case 63:
                    strBinary = "101010";
                    break;
                case 64:
                    strBinary = "010101";
                    break;
                default:
                    break;
                
            }            
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.intHNumber: " + ex);
            
        }finally{
            
            return strBinary;
        
        }
                
    }
    
    /**
     * Reduces line values to the binary form: the six values are concatenated as digits, then 6
     * and 8 become '0' and 7 and 9 become '1'. For example {7,8,9,6,7,7} gives "789677" and then
     * "101011".
     */
    public String convertLineValuesToBinary(int[]intLineValue){
        
        String strBinary = "";
        
        try{
            
            // Fewer than six elements throws on the missing index and is caught, returning the
            // shorter string built so far; extra elements beyond index 5 are ignored.
            for(int i = 0; i <= 5; i++){
                // Values outside 6 to 9 are concatenated as their full decimal text and survive
                // the replacements below. For example 10 adds "10", making the string longer than
                // six, so the later lookup returns -1.
                strBinary += intLineValue[i];
            }
            
            // Each replace works on single characters across the whole string, which is correct
            // only because every expected value is a single digit from 6 to 9.
            strBinary = strBinary.replace("6", "0");
            strBinary = strBinary.replace("7", "1");
            strBinary = strBinary.replace("8", "0");
            strBinary = strBinary.replace("9", "1");
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.converLineValuesToBinary: " + ex);
            
        }finally{
            
            return strBinary;
            
        }
        
    }
    
    /**
     * Gives the binary string of the hexagram after every changing line flips: 6 becomes '1' and 9
     * becomes '0'. For example {7,8,9,6,7,7} goes from "101011" to "100111", which
     * getHexagramFromBinaryLineValues maps to 25. No try block, so a short or null array throws to
     * the caller.
     */
    public String applyChangingLines(int[] intLineValue){
         
        // The base string already has 6 as '0' and 9 as '1', so the loop below only has to
        // overwrite the changing positions.
        String strBinary = this.convertLineValuesToBinary(intLineValue);

        char[] chrBinary = strBinary.toCharArray();
        
        for (int i = 0; i <= 5; i++) {

            if(intLineValue[i] == 6){

                chrBinary[i] = '1';        

            }else if(intLineValue[i] ==9){

                chrBinary[i] = '0';        

            }

        }
        
        // Returns the string, not a number; callers pass it to getHexagramFromBinaryLineValues to
        // get the resulting hexagram.
        return String.valueOf(chrBinary);
         
    }

    /**
     * Marks each position true when its value is 6 or 9 and false for anything else, including 7,
     * 8 and out-of-range values. For example {7,8,9,6,7,7} gives {F,F,T,T,F,F}.
     */
    public boolean[] convertLineValuesToBoolean(int[] intLineValue){
        
        boolean[] blnLineBoolean = new boolean[6];
        
        try{
            
            // A short array throws partway through and is caught; positions not reached stay
            // false, the default for a new boolean array.
            for(int i = 0; i <= 5; i++){
            
                if((intLineValue[i] == 6) || (intLineValue[i] == 9)){

                    blnLineBoolean[i] = true;

                }else{

                    blnLineBoolean[i] = false;

                }
                
            }
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.convertLineValuesToBoolean: " + ex);
            
        }finally{
            
            return blnLineBoolean;
            
        }
                
    }
    
    /**
     * Builds a pattern in which changing lines are '0' and all others '1', then looks it up. For
     * example {F,F,T,T,F,F} gives "110011", hexagram 61.
     */
    public int getYinPatternOfChange(boolean[] blnLineBoolean){
        
        String strLineBinary = "";
        
        try{
        
           // A null or short array throws into the catch, and the lookup below then gets a string
           // shorter than six characters, which yields -1.
           for(int i = 0; i <=5; i++){
               if(blnLineBoolean[i]){

                   strLineBinary += "0";

               }else{

                   strLineBinary += "1";

               }
           }

        }catch(Exception ex){
            
            System.err.println("Error at HexagramCaluclationClass.getYinPatternOfChange: " + ex);
            
        }finally{
            
            // Running the lookup in finally means it happens even after a failure in the loop, and
            // its result replaces any exception.
            return this.getHexagramFromBinaryLineValues(strLineBinary);
            
        }
        
    }
    
    /**
     * Mirror of getYinPatternOfChange, with changing lines as '1' and the rest '0'. For example
     * {F,F,T,T,F,F} gives "001100", hexagram 62.
     */
    public int getYangPatternOfChange(boolean[] blnLineBoolean){
        
        String strLineBinary = "";
        
        try{
        
           // As in the yin version, a failure here leaves a partial string that the lookup below
           // turns into -1.
           for(int i = 0; i <=5; i++){
               if(blnLineBoolean[i]){

                   strLineBinary += "1";

               }else{

                   strLineBinary += "0";

               }
           }

        }catch(Exception ex){
            
            System.err.println("Error at HexagramCaluclationClass.getYinPatternOfChange: " + ex);
            
        }finally{
            
            return this.getHexagramFromBinaryLineValues(strLineBinary);
            
        }
        
    }
    
    /**
     * True only when none of positions 1 to 6 is marked changing; it stops at the first changing
     * line found.
     */
    public boolean isUnchanging(boolean[] blnChanging){
               
        boolean blnIsUnchanging = true;
      
        // A null or short array is caught; the result is then true unless a changing line was
        // already found before the failure.
        try{
        
            for(int i = 0; i <= 5; i++){
                if(blnChanging[i]){
                   blnIsUnchanging = false;
                   break;
                }
            }
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.isUnchanging: " + ex);
            
        }finally{
            
            return blnIsUnchanging;
            
        }
    
    }
    
    /**
     * Reads the stored nuclear hexagram number for a hexagram; a missing row, a non-numeric value
     * or a connection error all give -1.
     */
    public int getNuclearHexagram(int intHNumber){
        
        int intNuclearHexagram = -1;
        
        DataAccessClass dac = new DataAccessClass(gui);
        
        try{
                    
            dac.startNetworkServer();
            
            // The relation is taken from the hexagram's own row, not computed from its lines.
            String[][] strData = dac.retrieveData("SELECT NUCLEAR FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = " + intHNumber);
            
            intNuclearHexagram = Integer.valueOf(strData[0][0]);
            
            // Shutdown sits inside the try after the parse, so it runs only when the lookup
            // succeeded.
            dac.shutdownNetworkServer();
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.getNuclearHexagram: " + ex);
            
        }finally{
            
            return intNuclearHexagram;
            
        }
            
    }
    
    /**
     * Same pattern as getNuclearHexagram, reading the CONTRASTING column instead; the result is -1
     * on any failure.
     */
    public int getContrastingHexagram(int intHNumber){
        
        int intContrastingHexagram = -1;
        
        DataAccessClass dac = new DataAccessClass(gui);
        
        try{
                    
            dac.startNetworkServer();
            
            String[][] strData = dac.retrieveData("SELECT CONTRASTING FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = " + intHNumber);
            
            intContrastingHexagram = Integer.valueOf(strData[0][0]);
            
            dac.shutdownNetworkServer();
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.getConstrastingHexagram: " + ex);
            
        }finally{
            
            return intContrastingHexagram;
            
        }
            
    }
    
    /**
     * Reads the OPPOSITE column for a hexagram and returns -1 on failure, like the two methods
     * above.
     */
    public int getOppositeHexagram(int intHNumber){
        
        int intOppositeHexagram = -1;
                
        DataAccessClass dac = new DataAccessClass(gui);
        
        try{
            
            String[][] strData = dac.retrieveData("SELECT OPPOSITE FROM TBL_HEXAGRAMS WHERE HEXAGRAM_ID_PK = " + intHNumber);
            
            // A null or non-numeric cell throws in Integer.valueOf, which lands in the catch and
            // keeps -1.
            intOppositeHexagram = Integer.valueOf(strData[0][0]);
            
            dac.shutdownNetworkServer();
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.getOppositeHexagram: " + ex);
            
        }finally{
            
            return intOppositeHexagram;
            
        }
            
    }
    
    /**
     * Lists the hexagram reached by flipping each changing line on its own, in line order from
     * position 1 to 6. For example {7,8,9,6,7,7} gives primary "101011"; flipping position 3 gives
     * "100011" (42) and flipping position 4 gives "101111" (13), so the result is [42, 13].
     */
    public ArrayList<Integer> calculateStepsOfChange(int[] intDecimalLineValues){
                
        //The number of steps will not exceed 6.
        ArrayList<Integer> intStepsOfChange = new ArrayList<>(6); 
                        
        try{
            
            // The base string must come from the same line values, so that restoring a flipped
            // character below puts back exactly the primary's bit for that position.
            String strBinary = this.convertLineValuesToBinary(intDecimalLineValues);
                           
            char[] chrBinary = strBinary.toCharArray();
            
            // Overwritten at each changing line, so it only ever holds the string for the current
            // single flip.
            String strStep = "";
            
            //Step through all six lines.
            for(int i = 0; i<= 5; i++){
                
                //Only changing lines will participate.
                //Is it an active yin line? 
                if (intDecimalLineValues[i] == 6){

                    //Change it to yang.
                    chrBinary[i] = '1';

                    //Get the resultant hexagram from the binary.
                    strStep = String.valueOf(chrBinary);
                                        
                    // Each step differs from the primary in exactly one line, because the previous
                    // flip was undone before this one was made.
                    intStepsOfChange.add(this.getHexagramFromBinaryLineValues(strStep));

                    //Change it back to yin.
                    chrBinary[i] = '0';

                }else if (intDecimalLineValues[i] == 9){
                    
                    //Is it an active yang line?
                    //Change it to yin.
                    chrBinary[i] = '0';

                    //Get the resultant hexagram from the binary.
                    strStep = String.valueOf(chrBinary);
                      
                    // A lookup that fails still adds -1 to the list, so the list length always
                    // equals the number of 6s and 9s processed.
                    intStepsOfChange.add(this.getHexagramFromBinaryLineValues(strStep));

                    //Change it back to yang.
                    chrBinary[i] = '1';
                    
                }
                
            }
            
        }catch(Exception ex){
                            
            System.err.println("Error at HexagramCalculationClass.calculateStepsOfChange: " + ex);
            
        }finally{
            
            // An exception midway, such as a short array, is printed and the steps collected so
            // far are returned.
            return intStepsOfChange;
            
        } 
        
    }
    
    /**
     * Reads the steps of change stored for a journal entry, in the stored index order, rather than
     * recomputing them with calculateStepsOfChange.
     */
    public ArrayList<Integer> getStepsOfChange(int intCurrentEntryId){
        
        //The number of steps will not exceed 6.
        ArrayList<Integer> intStepsOfChange = new ArrayList<>(6);
        
        DataAccessClass dac = new DataAccessClass(gui);
        
        try{
            
            dac.startNetworkServer();
            
            // Column 0 holds the index used only for ordering; column 1 holds the hexagram number
            // that is kept.
            String[][] strStepsOfChange = dac.retrieveData("SELECT READING_HEXAGRAM_INDEX, HEXAGRAM_ID_FK FROM JNK_READINGS_HEXAGRAMS WHERE ENTRY_ID_FK = " + intCurrentEntryId + " AND TYPE = 'STEPS_OF_CHANGE'" + "ORDER BY READING_HEXAGRAM_INDEX");
            
            //Step through all resultant hexagrams in the reading.
            for(int i = 0; i<= strStepsOfChange.length - 1; i++){
                
                // A non-numeric value stops the loop; the steps added before it are still
                // returned.
                intStepsOfChange.add(Integer.valueOf(strStepsOfChange[i][1]));
                
            }
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.getStepsOfChange: " + ex);
            
        }finally{
            
            return intStepsOfChange;
            
        }
        
    }
    
    /**
     * Rebuilds the six line values from a hexagram number and a changing-line mask, as the inverse
     * of convertLineValuesToBinary combined with convertLineValuesToBoolean. For example hexagram
     * 37 ("101011") with {F,F,T,T,F,F} gives {7,8,9,6,7,7}.
     */
    public int[] getDecimalLineValues(int intHNo, boolean[] blnChangingLines){
        
        // Returned as all zeros when the number is outside 1 to 64, because indexing the empty
        // string's char array throws on the first pass.
        int[] intDecimalLineValues = new int[6];
        
        try{
            
            String strBinary = this.getLineValuesFromHexagramNumber(intHNo);
            
            char[] chrBinary = strBinary.toCharArray();
            
            int intBinary;
            
            for(int i = 0; i<= 5; i++){
                                
                // Converts the '0' or '1' character to its digit, so only these two values reach
                // the checks below.
                intBinary = Integer.valueOf(String.valueOf(chrBinary[i]));
                
                // An unchanging line keeps its side: 0 becomes 8 and 1 becomes 7.
                if(!blnChangingLines[i]){
                    
                    if(intBinary == 0){
                        
                        intDecimalLineValues[i] = 8;
                        
                    }else if(intBinary == 1){
                        
                        intDecimalLineValues[i] = 7;
                                                
                    }
                    
                }else if(blnChangingLines[i]){
                    
                    if(intBinary == 0){
                        
                        intDecimalLineValues[i] = 6;
                        
                    }else if(intBinary == 1){
                        
                        intDecimalLineValues[i] = 9;
                                                
                    }
                    
                }
                                
            }
                        
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.getDecimalLineValues: " + ex);
            
        }finally{
            
            return intDecimalLineValues;
           
        }
        
    }
    
    /**
     * For each step hexagram, finds the position of the primary's line whose CHANGING_TO column
     * names that step. The positions are returned in the same order as the steps, so the two lists
     * can be read in pairs.
     */
    public ArrayList<Integer> getChangingLinePositions(int intPrimaryHNo, ArrayList<Integer> intStepsOfChange){
        
        ArrayList<Integer> intChangingLinePositions = new ArrayList<>(6);
        
        // One DataAccessClass serves every query in the loop below.
        DataAccessClass dac = new DataAccessClass(gui);
        
        try{
            
            for(int i = 0; i<=intStepsOfChange.size() - 1; i++){
                    
                    // The server is started before every query, not once for the whole loop.
                    dac.startNetworkServer();

                    String[][] strChangingLinePositions = dac.retrieveData("SELECT LINE_POSITION FROM TBL_LINES WHERE HEXAGRAM_ID_FK = " + intPrimaryHNo + " AND CHANGING_TO = " + intStepsOfChange.get(i));
                    
                    // Only the first matching row is used. A step with no matching line throws
                    // here, stops the loop and returns only the positions found so far.
                    intChangingLinePositions.add(Integer.valueOf(strChangingLinePositions[0][0]));
                                        
                }
            
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.getChangingLinePositions: " + ex);
            
        }finally{
            
            return intChangingLinePositions;
            
        }
        
    }
        
    /**
     * Gives the hexagram after all changing lines flip. For example primary 37 ("101011") with
     * {F,F,T,T,F,F} becomes "100111", hexagram 25, the same result applyChangingLines gives for
     * {7,8,9,6,7,7}.
     */
    public int getRelatingHexagram(int intPrimaryHNo, boolean[] blnChangingLines){
        
        int intRelatingHNo = -1;
        
        try{
            
            // A primary outside 1 to 64 yields "", so the loop below throws on its first index and
            // the result stays -1.
            String strBinary = this.getLineValuesFromHexagramNumber(intPrimaryHNo);
            
            char[] chrBinary = strBinary.toCharArray();
            
            int intLineValue;
                        
            for(int i = 0; i<= 5; i++){
                                
                intLineValue = Integer.valueOf(String.valueOf(chrBinary[i]));
                
                // Lines not marked changing keep their character, so with no changing lines the
                // relating hexagram equals the primary.
                if(blnChangingLines[i]){
                    
                    if(intLineValue == 1){
                        
                        chrBinary[i] = '0';
                        
                    }else if(intLineValue == 0){
                        
                        chrBinary[i] = '1';
                                                
                    }
                    
                }
                                
            }
            
            // The string is rebuilt from the edited characters before the lookup;
            // String.valueOf(chrBinary) would give the same six characters.
            strBinary = "";
            
            for(int i = 0; i<= 5; i++){
                
                strBinary += chrBinary[i];
                
            }
            
            // Any character left that is not '0' or '1' makes this lookup return -1.
            intRelatingHNo = this.getHexagramFromBinaryLineValues(strBinary);
                        
        }catch(Exception ex){
            
            System.err.println("Error at HexagramCalculationClass.getRelatingHexagram: " + ex);
            
        }finally{
            
            // The return in finally means the caller always gets a number, and exceptions are only
            // printed.
            return intRelatingHNo;
           
        }
        
    }
    
}
