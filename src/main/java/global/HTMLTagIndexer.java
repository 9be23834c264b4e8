package global;

import java.util.ArrayList;

/**
 * Indexes the tags of one HTML string. Each record holds the start index, the end index of the
 * closing tag (-1 until it closes) and the tag type. alTextOnlyIndex maps each text character to
 * its position in the string.
 */
public class HTMLTagIndexer {
    ArrayList<ArrayList> alTagRecords;
    ArrayList<Integer> alTextOnlyIndex;
    /**
     * getTagType returns -1 for any tag not listed here.
     */
    final int BOLD = 1, BR = 2, FONT = 3, HTML = 4, ITALICS = 5, HEAD = 6, BODY = 7;
    String strHTMLDoc;
    
    public HTMLTagIndexer(String strHTMLDocIn) {
        strHTMLDoc = strHTMLDocIn;
    }
    
    /**
     * scanHTML must run first, because it creates both lists.
     */
    public void listTagIndexRecords() {
        System.out.println("Tag Rec Id\t\tStart Loc\t\tEnd Loc\t\t\tTagType");
        for (int iRecords = 0; iRecords <= alTagRecords.size() - 1; iRecords++) {
            ArrayList<Integer> alDisplayFields = alTagRecords.get(iRecords);
            System.out.print(iRecords);
            for (int iFields = 0; iFields <= 2; iFields++){
                System.out.print("\t\t\t" + alDisplayFields.get(iFields));
            }
            System.out.print("\n");
        }
        listTextOnlyIndex();
    }
    
    public void listTextOnlyIndex() {
        System.out.println("Text Only Index\t\tHTML Doc Index");
        for (int i = 0; i <= alTextOnlyIndex.size() - 1; i++) {
            System.out.println(i + "\t\t\t" + alTextOnlyIndex.get(i));
        }
    }
    
    /**
     * Spaces are removed before matching. "<b>" is matched exactly so that "<br>" and "<body>" do
     * not count as bold.
     */
    private int getTagType(String strTagBuild) {
        //Check if the passed in tag is supported by determining type
        int intTag = -1;
        try {
            strTagBuild = strTagBuild.toLowerCase();
            strTagBuild = strTagBuild.replace(" ", "");
            if (strTagBuild.contains("<b>") || strTagBuild.contains("</b>")) intTag = BOLD;
            else
            if (strTagBuild.contains("br")) intTag = BR;
            else
            if (strTagBuild.contains("font")) intTag = FONT;
            else
            if (strTagBuild.contains("html")) intTag = HTML;
            else
            if (strTagBuild.contains("<i>") || strTagBuild.contains("</i>")) intTag = ITALICS;
            else
            if (strTagBuild.contains("head")) intTag = HEAD;
            else
            if (strTagBuild.contains("body")) intTag = BODY;
            
        } catch (Exception ex) {
            System.err.println("Error at HTMLTagIndexer.getTagType: " + ex);
        }
        return intTag;
    }
    
    /**
     * Searches from the end, so it returns the most recently added open record of the type.
     */
    private int getMyOpeningTag(int intTagType) {
        //Retrieve location of opening tag, if it is not found return -1
        int intTagIndex = -1;
        try {
            for (int i = alTagRecords.size() - 1; i >= 0; i--) {
                ArrayList<Integer> alFindTagFields = alTagRecords.get(i);
                if (alFindTagFields.get(2) == intTagType && alFindTagFields.get(1) == -1) {
                    intTagIndex = i;
                    break;
                }
            }
        } catch (Exception ex) {
            System.err.println("Error at HTMLTagIndexer.getMyOpeningTag: " + ex);
        } finally {
            return intTagIndex;
        }
    }
    
    private void listHTMLCharacterStream(String strHTMLDoc) {
        //Display a list of natural language characters and their positions within an
        //HTML string.
        for (int i = 0; i <= strHTMLDoc.length() - 1; i ++) {
            System.out.println(i + "\t" + strHTMLDoc.charAt(i));
        }
    }
    
    /**
     * Each call rebuilds both lists. A '<' with no later '>' or a closing tag with no matching
     * record throws, and the lists stay partly built.
     */
    public void scanHTML(){
        //Create an index of HTML tags and the corresponding location of the html string
        try {
            boolean blnDocStartFlag = false; //Switch to true when doc start detected
            alTagRecords = new ArrayList<ArrayList>(25);
            alTextOnlyIndex = new ArrayList<Integer>();
            String strTagBuild = "";
            System.out.println("******************** ");
            System.out.println("HTML String = " + strHTMLDoc);
            System.out.println("******************** ");
            listHTMLCharacterStream(strHTMLDoc);
            int intTagIndex = 0; //initialize index of arraylist to zero
            int intTextOnlyCount = 0; //initialize count of text like characters
            // The inner loop advances i to the '>', and the for step then moves past it.
            for (int i = 0; i <= strHTMLDoc.length() - 1; i ++) {
                if (strHTMLDoc.charAt(i) == '<') {
                    int intTagStartLocation = i;
                    while (strHTMLDoc.charAt(i) != '>') {
                        strTagBuild = strTagBuild + strHTMLDoc.charAt(i);
                        i++;
                    }
                    strTagBuild = strTagBuild + '>';
                    if (!strTagBuild.startsWith("</")) {
                        //Add the tag fields into the arraylist
                        ArrayList<Integer> alTagFields = new ArrayList<Integer>(3);
                        alTagFields.add(0,intTagStartLocation);
                        alTagFields.add(1,-1); //end location describes operating space
                        alTagFields.add(2,getTagType(strTagBuild));
                        alTagRecords.add(intTagIndex, alTagFields);
                        System.out.println("Tag: " + strTagBuild);
                        intTagIndex++;
                    } else {
                        //Manipulate the last written opening tag in the arraylist.
                        //Get location of last opening tag
                        int intManipulatedTagIndex = getMyOpeningTag(getTagType(strTagBuild));
                        ArrayList<Integer> alManipulateTagFields = alTagRecords.get(intManipulatedTagIndex);
                        // The end location is the index of the closing '>'. For example, "</b>"
                        // starting at 10 ends at 13.
                        alManipulateTagFields.set(1, intTagStartLocation + strTagBuild.length() - 1);
                        alTagRecords.set(intManipulatedTagIndex, alManipulateTagFields);
                        System.out.println("Tag: " + strTagBuild);
                    }
                    //Clear the tag string build
                    strTagBuild = "";
                } else {
                    //Build index for text only characters in the HTML string
                    //I N T E R C E P T blank spaces before first document char <-------<<
                    //If not switch and if text character
                    if (!blnDocStartFlag) {
                        //Check if the doc text has started
                        int intAscii = (int) strHTMLDoc.charAt(i);
                        //Document is considered to have started when any char over ASCII 32
                        if (intAscii >= 33) blnDocStartFlag = true;
                    }
                    if (blnDocStartFlag) {
                        alTextOnlyIndex.add(i);
                        intTextOnlyCount++;
                    }
                }
            }
        } catch (Exception ex) {
            System.err.println("Error at HTMLTagIndexer.scanHTML: " + ex);
        }
    }
}
