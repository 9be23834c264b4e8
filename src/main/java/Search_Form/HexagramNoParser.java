/*
 * Parses a comma-separated list of hexagram numbers and builds an OR'd SQL condition on
 * JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK in strAnd, printing each character and the finished clause
 * to standard output.
 */
package Search_Form;

import java.util.ArrayList;

public class HexagramNoParser {
    ArrayList<Integer> alHNos;
    String strAnd = "AND (";

    public HexagramNoParser(String strHNos){
        alHNos = new ArrayList<>(8);
        char[] chrHNos = strHNos.toCharArray();
        int intLength = chrHNos.length;
        String strBuildIt = "";
        for(int i = 0; i <= intLength - 1; i++){
            char chr = chrHNos[i];
            System.out.println(chr);
            // Digits build up in strBuildIt, a comma (44) closes the current number, and any other
            // character, such as a space, is skipped, so "1, 22" gives 1 and 22.
            if(chr >= 48 && chr <= 57){//chr is a digit
                strBuildIt = strBuildIt + String.valueOf(chr);
            }else if(chr == 44){
                alHNos.add(Integer.valueOf(strBuildIt));
                strBuildIt = "";
            }
        }

        // grab last integer...
        alHNos.add(Integer.valueOf(strBuildIt));

        //build the AND clause
        boolean blnDirty = false;
        // "1,22,32" yields "AND (JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = 1 OR ... = 22 OR ... =
        // 32) ".
        for(int i = 0; i <= alHNos.size() -1; i++){
            if(blnDirty)
                strAnd = strAnd + " OR ";
            strAnd = strAnd + "JNK_READINGS_HEXAGRAMS.HEXAGRAM_ID_FK = " + alHNos.get(i);
            blnDirty = true;
        }

        strAnd = strAnd + ") ";
        System.out.println(strAnd);
    }

    public static void main(String[] args){
        HexagramNoParser hno = new HexagramNoParser("1,22,32");
    }
}
