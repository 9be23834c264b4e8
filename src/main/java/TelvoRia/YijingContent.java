package TelvoRia;

import VelveVik.HexagramCalculationClass;

import MainScreen.MainScreenGui;

import java.sql.SQLException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the structures and translations of the yijing from XML documents
 * and writes them into the database.
 */
public class YijingContent 
{
    //Class members:
    MainScreenGui gui = null;

    /**
     * The gui reference is handed to every DataAccessClass and HexagramCalculationClass this class
     * creates.
     */
    public YijingContent(MainScreenGui guiIn)
    {
                try
                {
                gui = guiIn;
                
                } //End try()               
                
                catch (Exception ex)
                {
                System.err.println("Error at YijingContent <init>: "+ ex);
                
                } //End catch()

    } //End <init>()

    /**
     * Returns the parsed document for a file name under support_files. It does not check whether
     * the file or its root element exist.
     */
    public Document getXMLDoc(String argFile)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
        XML_DocumentBuilder docBuilder = new XML_DocumentBuilder();
        Document doc = null;
        // The path is relative to the process working directory, inside support_files.
        String strPath = "support_files\\"+ argFile;
        
        doc = docBuilder.getDocument(strPath);
        Element root = doc.getDocumentElement();
        
        return doc;
        
    } //End() getXMLDoc

    //Method for saving system structures - i.e., data tables indepenedent of text.
    void readYiJingStructure(Document argDoc)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    // Indexed by hexagram number 1 to 64. Index 0 is never written.
    int[] intHNumber = new int[65];
    String[] strHName = new String[65];
    int[] intNuclear = new int[65];
    int[] intContrasting = new int[65];
    int[] intOpposite = new int[65];
    
    //Get the root element;
    Element root = argDoc.getDocumentElement();
    
    //Use a single iterator to loop through all paths in the XML doc.
    int i = 1;
    DataAccessClass dac = new DataAccessClass(gui);
    
    //First record
    Node ndeHexagram =  root.getFirstChild();
    // Every walk in this class moves by getFirstChild and getNextSibling and assumes each child
    // element follows directly after the previous one. A whitespace or comment node between
    // elements would shift every later step and break the parse.
    Node ndeHNumber = ndeHexagram.getFirstChild();
    Node ndeHNumberTxt = ndeHNumber.getFirstChild();
    Node ndeHName = ndeHNumber.getNextSibling();
    Node ndeHNameTxt = ndeHName.getFirstChild();
    Node ndeNuclear = ndeHName.getNextSibling();
    Node ndeNuclearTxt = ndeNuclear.getFirstChild();
    Node ndeContrasting = ndeNuclear.getNextSibling();
    Node ndeContrastingTxt = ndeContrasting.getFirstChild();
    Node ndeOpposite = ndeContrasting.getNextSibling();
    Node ndeOppositeTxt = ndeOpposite.getFirstChild();
    
    // Integer.parseInt throws NumberFormatException if the text is empty or not numeric, including
    // text padded with spaces, which ends the whole import.
    intHNumber[i] = Integer.parseInt(ndeHNumberTxt.getNodeValue());
    strHName[i] = ndeHNameTxt.getNodeValue();
    intNuclear[i] = Integer.parseInt(ndeNuclearTxt.getNodeValue());
    intContrasting[i] = Integer.parseInt(ndeContrastingTxt.getNodeValue());
    intOpposite[i] = Integer.parseInt(ndeOppositeTxt.getNodeValue());
    
    //Print data out to the console, for testing purposes
    System.out.println("Hexagram Number = "+ intHNumber[i] +";\t"+ "Hexagram Name = "+ strHName[i] +";\tNuclear = "
    + intNuclear[i] +";\tContrasting = "+ intContrasting[i] +";\tOpposite = "+ intOpposite[i] +";");
    
    //Enter data to the table
    String strSQL = "INSERT INTO TBL_HEXAGRAMS (HEXAGRAM_ID_PK, HEXAGRAM_NAME, NUCLEAR, CONTRASTING, OPPOSITE) "
    + "VALUES ("+ intHNumber[i] +",'"+ strHName[i] +"', "+ intNuclear[i] +", "+ intContrasting[i] +", "+ intOpposite[i] +")";
    // The primary key comes from the number in the file, not from i, so the rows follow the file's
    // numbering even if its order differs.
    dac.runSQL(strSQL);
                    
    //Drop into a loop for succeeding records
    //Condition should be equal to the number of hexagrams (this is a finite data set).
    for (i = 2; i <= 64; i++)
    {
    // Needs at least 64 hexagram siblings. If there are fewer, getNextSibling returns null and the
    // next call throws a NullPointerException. Extra elements after the 64th are ignored.
    ndeHexagram = ndeHexagram.getNextSibling();
    ndeHNumber = ndeHexagram.getFirstChild();
    ndeHNumberTxt = ndeHNumber.getFirstChild();
    ndeHName = ndeHNumber.getNextSibling();
    ndeHNameTxt = ndeHName.getFirstChild();
    ndeNuclear = ndeHName.getNextSibling();
    ndeNuclearTxt = ndeNuclear.getFirstChild();
    ndeContrasting = ndeNuclear.getNextSibling();
    ndeContrastingTxt = ndeContrasting.getFirstChild();
    ndeOpposite = ndeContrasting.getNextSibling();
    ndeOppositeTxt = ndeOpposite.getFirstChild();
        
    intHNumber[i] = Integer.parseInt(ndeHNumberTxt.getNodeValue());
    strHName[i] = ndeHNameTxt.getNodeValue();
    intNuclear[i] = Integer.parseInt(ndeNuclearTxt.getNodeValue());
    intContrasting[i] = Integer.parseInt(ndeContrastingTxt.getNodeValue());
    intOpposite[i] = Integer.parseInt(ndeOppositeTxt.getNodeValue());
    
    //Print data out to the console, for testing purposes.
    System.out.println("Hexagram Number = "+ intHNumber[i] +";\t"+ "Hexagram Name = "+ strHName[i] +";\tNuclear = "
    + intNuclear[i] +";\tContrasting = "+ intContrasting[i] +";\tOpposite = "+ intOpposite[i] +";");
    
    //Enter data to the table
    strSQL = "INSERT INTO TBL_HEXAGRAMS (HEXAGRAM_ID_PK, HEXAGRAM_NAME, NUCLEAR, CONTRASTING, OPPOSITE) "
    + "VALUES ("+ intHNumber[i] +",'"+ strHName[i] +"', "+ intNuclear[i] +", "+ intContrasting[i] +", "+ intOpposite[i] +")";
    dac.runSQL(strSQL);
    
    } //End for (i)

    } //End readYiJingStructure()            

    //Method for writing Pinyin Transcription to the database.
    void readYijingPinyin(Document argDoc)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {        
        // Indexed 1 to 64 like the structure arrays. Index 0 is never written.
        int[] intHNumber = new int[65];
        String[] strHName = new String[65];
        String[] strPinyin = new String[65];
        
        //Get the root element;
        Element root = argDoc.getDocumentElement();
        
        //Use a single iterator to loop through all paths in the XML doc.
        int i = 1;
        DataAccessClass dac = new DataAccessClass(gui);
        
        //First record
        Node ndeHexagram =  root.getFirstChild();
        Node ndeHNumber = ndeHexagram.getFirstChild();
        Node ndeHNumberTxt = ndeHNumber.getFirstChild();
        Node ndeHName = ndeHNumber.getNextSibling();
        Node ndeHNameTxt = ndeHName.getFirstChild();
        Node ndePinyin = ndeHName.getNextSibling();
        Node ndePinyinTxt = ndePinyin.getFirstChild();
        
        intHNumber[i] = Integer.parseInt(ndeHNumberTxt.getNodeValue());
        strHName[i] = ndeHNameTxt.getNodeValue();
        strPinyin[i] = ndePinyinTxt.getNodeValue();
        
        //Print data out to the console, for testing purposes
        System.out.println("Hexagram Number = "+ intHNumber[i] +";\t"+ "Hexagram Name = "+ strHName[i] +";\t"
                    + "Pinyin = "+ strPinyin[i] +";");
        
        //Enter data to the table
        System.out.println("Entering translator record for Pinyin Transcription");
        // The translator row is inserted only once, with the first record, and the loop below
        // reuses it.
        String strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) "
                        + "VALUES ('Transcription', 'Pinyin', TRUE, FALSE)";
        dac.runSQL(strSQL);
        
        System.out.println("Entering Pinyin Transcription in TBL_HEXAGRAM_TRANSLATIONS");
        // The literal translator id 1 relies on the Pinyin translator record inserted just above
        // being the first row in TBL_TRANSLATORS. Run this before any other translator import, on
        // an empty table.
        strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, HEXAGRAM_TEXT) "
                        + "VALUES (1, "+ intHNumber[i] +",'"+ strHName[i] +"', '"+ strPinyin[i] +"')";
        dac.runSQL(strSQL);
                        
        //Drop into a loop for succeeding records
        //Condition should be equal to the number of hexagrams (this is a finite data set).
        for (i = 2; i <= 64; i++)
        {
        ndeHexagram = ndeHexagram.getNextSibling();
        ndeHNumber = ndeHexagram.getFirstChild();
        ndeHNumberTxt = ndeHNumber.getFirstChild();
        ndeHName = ndeHNumber.getNextSibling();
        ndeHNameTxt = ndeHName.getFirstChild();
        ndePinyin = ndeHName.getNextSibling();
        ndePinyinTxt = ndePinyin.getFirstChild();
        
        intHNumber[i] = Integer.parseInt(ndeHNumberTxt.getNodeValue());
        strHName[i] = ndeHNameTxt.getNodeValue();
        strPinyin[i] = ndePinyinTxt.getNodeValue();

        //Print data out to the console, for testing purposes
        System.out.println("Hexagram Number = "+ intHNumber[i] +";\t"+ "Hexagram Name = "+ strHName[i] +";\t"
                    + "Pinyin = "+ strPinyin[i] +";");
        
        //Enter data to the table
        System.out.println("Entering Pinyin Transcription in TBL_HEXAGRAM_TRANSLATIONS");
        strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, HEXAGRAM_TEXT) "
                        + "VALUES (1 , "+ intHNumber[i] +",'"+ strHName[i] +"', '"+ strPinyin[i] +"')";
        dac.runSQL(strSQL);

        } //End for (i)

    } //End readYiJingPinyin()
    
    //Method to insert line numbers into the database.
    public void insertLineNumbers() 
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception
    {
        DataAccessClass dac = new DataAccessClass(gui);
        String strSQL = "";
        
        System.out.println("Inserting line numbers into TBL_LINES ... ");
        
            // 64 hexagrams times 6 positions gives 384 rows, and the loop below adds 2 more,
            // giving 386. That matches the record count read in enterLineNumbers.
            for (int iHexagrams = 1; iHexagrams <= 64; iHexagrams++)
            {
                                    
               for (int iLines = 1; iLines <= 6; iLines++)
                {
                    System.out.println(iHexagrams +";\t"+ iLines);
                    //Enter data into database
                    strSQL =  "INSERT INTO TBL_LINES (HEXAGRAM_ID_FK, LINE_POSITION) VALUES ("+ iHexagrams +", "+ iLines +")";
                    dac.runSQL(strSQL);
                    
                } //End for (iLines)
               
            } //End for (iHexagrams)
                    
            //Hexagrams 1 and 2 have a seventh line
            for (int iHexagrams = 1; iHexagrams <= 2; iHexagrams++)        
            {
                // Position 7 exists only for hexagrams 1 and 2, matching intLineTotal in the
                // translation importers.
                System.out.println(iHexagrams +";\t"+ "7");
                strSQL =  "INSERT INTO TBL_LINES (HEXAGRAM_ID_FK, LINE_POSITION) VALUES ("+ iHexagrams +", 7)";
                dac.runSQL(strSQL);                
            }
        
    } //End insertLineNumbers()
  
    public void enterLineNumbers(Document argDoc)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException            
    {
        HexagramCalculationClass hcc = new HexagramCalculationClass(gui);
        int intLineNumberConversion = 0;
        int intLineValueConversion = 0;
        
        //Get the root element;
        Element root = argDoc.getDocumentElement();
        
        //Declare XML doc subpaths        
        /*Note: the size of the following arrays is equal to the total number of lines
        (64 hexagrams x 6 lines, plus the seventh lines of hexagrams 1 and 2).*/
        int[] intHNumber = new int[386];
        int[] intLineNumber = new int[386];
        int[] intLineValue = new int[386];
        int[] intChangingTo = new int[386];
        
        Node ndeQLV = null;
        Node ndeHNo = null;
        Node ndeHNoTxt = null;
        Node ndeLNo = null;
        Node ndeLNoTxt = null;
        Node ndeLB =  null;
        Node ndeLBTxt = null;
        Node ndeCT = null;
        Node ndeCTTxt = null;

        //Use a for loop to move down each branch of the XML document.    
        for (int i = 0; i <= 385; i++)
        {
        // A new DataAccessClass is created for every record, unlike the importers that build one
        // per method.
        DataAccessClass dac = new DataAccessClass(gui);
            
        // Here the index starts at 0, so the 386 records fill indices 0 to 385. The other
        // importers start at 1 and leave index 0 unused.
        if (i == 0)
        {
        ndeQLV = root.getFirstChild();
        
        } //End if (i == 0)
                
        else
        {
        ndeQLV = ndeQLV.getNextSibling();
        
        } //End else

          ndeHNo = ndeQLV.getFirstChild();
          ndeHNoTxt = ndeHNo.getFirstChild();
          ndeLNo = ndeHNo.getNextSibling();
          ndeLNoTxt = ndeLNo.getFirstChild();
          ndeLB =  ndeLNo.getNextSibling();
          ndeLBTxt = ndeLB.getFirstChild();
          ndeCT = ndeLB.getNextSibling();
          ndeCTTxt = ndeCT.getFirstChild();
        
        //Set values
         intLineNumberConversion = hcc.getLineNumber(ndeLNoTxt.getNodeValue());
                        // Maps the file's line value text to the stored value: "0" to 8, "1" to 7,
                        // "-1" to -1. Any other text is stored as -2 rather than rejected.
                        switch (ndeLBTxt.getNodeValue())
                        {
                        case "0": intLineValueConversion = 8;
                        break;
                        case "1": intLineValueConversion = 7;
                        break;
                        case "-1": intLineValueConversion = -1;
                        break;
                        default: intLineValueConversion = -2;
                        
                        }
        
        // The line position is taken from the converted text above, not from the loop index, so
        // the file may list lines in any order.
        intHNumber[i] = Integer.parseInt(ndeHNoTxt.getNodeValue());
        intLineNumber[i] = intLineNumberConversion;
        intLineValue[i] = intLineValueConversion;
        intChangingTo[i] = Integer.parseInt(ndeCTTxt.getNodeValue());
                        
        System.out.println("Hexagram Number = "+ intHNumber[i] +"\n"+ 
                                           "Line Number  = "+ intLineNumber[i] +"\n"+ 
                                           "Line Value = "+ intLineValue[i] +"\n"+ 
                                           "Changing To = "+ intChangingTo[i]);
        
        System.out.println("Entering HexagramTrigram record in JNK_HEXAGRAMS_TRIGRAMS");
        String strSQL = "INSERT INTO TBL_LINES (HEXAGRAM_ID_FK, LINE_POSITION, LINE_VALUE, CHANGING_TO) "
                        + "VALUES ("+ intHNumber[i] +","+ intLineNumber[i] +", "+ intLineValue[i] +", "+ intChangingTo[i] +")";
        dac.runSQL(strSQL);
                                
        } //End for (i)
        
    } //End enterLineNumbers()           

    //Single method for entering Trigram names (Trigrams positions entered using an adaptation of the readYiJingStructure method)
    public boolean enterTrigramNames()
    {
        boolean blnHasWorked = true;
        DataAccessClass dac = new DataAccessClass(gui);
        String strSQL = null;

        try
        {
        // Each name is used both as the TBL_TRIGRAMS key and, unchanged, as the title in
        // TBL_TRIGRAM_TRANSLATIONS.
        String[] strTrigrams = {"Dui", "Gen", "Kan", "Kun", "Li", "Qian", "Xun", "Zhen"};

        for (int i = 0; i <= 7; i++)
        {
        //Enter data into tables;
        strSQL = "INSERT INTO TBL_TRIGRAMS (TRIGRAM_PK) VALUES ('"+ strTrigrams[i] +"')";
        dac.runSQL(strSQL);

        // Also uses translator id 1, so it assumes the Pinyin translator record already exists as
        // the first row of TBL_TRANSLATORS.
        strSQL = "INSERT INTO TBL_TRIGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, TRIGRAM_FK, TRIGRAM_TITLE, RECYCLE_BIN) "
        + "VALUES (1, '"+ strTrigrams[i] +"', '"+ strTrigrams[i] +"', FALSE)";
        dac.runSQL(strSQL);        
        
        } //End for (i)
                
        } //End try()
        
        catch (Exception ex)
        {
        // The first failure stops the loop, so later trigrams are not inserted. The caller only
        // learns of it through the false result.
        blnHasWorked = false;
        System.out.println(ex.getMessage());
        
        } //End catch
    
    return blnHasWorked;
        
    } //End enterTrigramNames()

    //Method for writing trigram positions to the database.
    void readHexagramTrigramStructure(Document argDoc)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
    //Get the root element;
    Element root = argDoc.getDocumentElement();

    // 128 records, two for each of the 64 hexagrams. Indices run from 1 to 128 and index 0 is
    // unused.
    int[] intHNumber = new int[129];
    String[] strTName = new String[129];
    String[] strPos = new String[129];
        
    Node ndeHT = null;
        
    //Use a single iterator to loop through all paths in the XML doc, starting at 1).
    for (int i = 1; i <= 128; i++)
    {
    // A new DataAccessClass is created for every record.
    DataAccessClass dac = new DataAccessClass(gui);
        
    if (i == 1)
    {
    ndeHT = root.getFirstChild();
            
    } //End if (i)
    
    else
    {
    ndeHT = ndeHT.getNextSibling();
    
    } //End else
    
    Node ndeID = ndeHT.getFirstChild();
    Node ndeIDTxt = ndeID.getFirstChild();
    Node ndeTName = ndeID.getNextSibling();
    Node ndeTNameTxt = ndeTName.getFirstChild();
    Node ndePos = ndeTName.getNextSibling();
    Node ndePosTxt = ndePos.getFirstChild();

    intHNumber[i] = Integer.parseInt(ndeIDTxt.getNodeValue());
    strTName[i] = ndeTNameTxt.getNodeValue();
    strPos[i] = ndePosTxt.getNodeValue();

    //Print data out to the console, for testing purposes.
    System.out.println("Hexagram Number = "+ intHNumber[i] +";\t" 
    +"Trigram Name = "+ strTName[i] +";\t"
    + "Trigram Position = "+ strPos[i] +";");

    //Enter data to the table
    System.out.println("Entering HexagramTrigram record in JNK_HEXAGRAMS_TRIGRAMS");
    String strSQL = "INSERT INTO JNK_HEXAGRAMS_TRIGRAMS (HEXAGRAM_ID_FK, TRIGRAM_FK, TRIGRAM_POSITION_FK)"
            + " VALUES ("+ intHNumber[i] +",'"+ strTName[i] +"', '"+ strPos[i] +"')";
    dac.runSQL(strSQL);
                    
    } //End for (int i = 1)        

    } //End readHexagramTrigramStructure()
    
    //Method for writing the LiSe line-by-line translation to the database
    public void readLiseTranslation(Document argDoc)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException        
    {
    //Get Root Element;
    Element root = argDoc.getDocumentElement();
    
    //Declare objects and counters
    int intHNumber = 0;
    int intTranslatorId = 0;
    String strTitle = null;
    String strHText = null;
    String strText = null;
    String strImage = null;
    String strCom = null;

    String strLine = null;
    String strLineCom = null;
    int intLineTotal = 0;

    //Declare XML document sub-paths
    Node ndeHexagram = null;
        
    //Enter translator data
    DataAccessClass dac = new DataAccessClass(gui);
    System.out.println("Entering translator record for Lise");
    String strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) "
            + "VALUES ('Heyboer', 'LiSe', TRUE, FALSE)";
    dac.runSQL(strSQL);

    //Set up first hexagram record
    //Move through XML doc to get hexagram data
    for (int i = 1; i <= 64; i++)        
    {
        if (i == 1)
        {
        ndeHexagram = root.getFirstChild();
    
        } //End if (i)
            
        else
        {
        ndeHexagram = ndeHexagram.getNextSibling();
        
        } //End else

        Node ndeHNumber = ndeHexagram.getFirstChild();
        Node ndeHNumberTxt = ndeHNumber.getFirstChild();
        Node ndeTitle = ndeHNumber.getNextSibling();
        Node ndeTitleTxt = ndeTitle.getFirstChild();
        Node ndeHText = ndeTitle.getNextSibling();
        Node ndeHTextTxt = ndeHText.getFirstChild();
        Node ndeImage = ndeHText.getNextSibling();
        Node ndeImageTxt = ndeImage.getFirstChild();
        Node ndeCom = ndeImage.getNextSibling();
        Node ndeComTxt = ndeCom.getFirstChild();

        intHNumber = Integer.parseInt(ndeHNumberTxt.getNodeValue());
        strTitle = ndeTitleTxt.getNodeValue();
        strHText = ndeHTextTxt.getNodeValue();
        strImage = ndeImageTxt.getNodeValue();
        strCom = ndeComTxt.getNodeValue();
        // Looks up the id of the translator row inserted at the start of this method. That row
        // must exist before the loop runs.
        intTranslatorId = dac.getTranslatorId("Heyboer", "LiSe");

        System.out.println("Hexagram Number = "+ intHNumber +"\n"
        + "Hexagram Title: "+ strTitle +"\n"
        + "Hexagram Text: "+ strHText +"\n"
        + "Image:"+ strImage +"\n"
        + "Commentary: "+ strCom);

        //Format the hexagram text as HTML
        strText = "<b><u>Judgement:<u></b><br/><br/><i>"+ strHText +"</i><br/><br/><br/><b><u>Image:</u></b><br/><br/><i>"
                    + strImage +"</i><br/><br/><br/>"
                    + "<b><u>Commentary:</u></b><br/><br/>"+ strCom +"<br/><br/>";	
        
        //Note: turn all single apostrophes into accute characters:
        //Compile this data as an insertion string
        strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS "
            + "(TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, HEXAGRAM_TEXT) VALUES "
            + "("+ intTranslatorId +", "+ intHNumber +",'"+ strTitle.replace("'", "´") +"', '"+ strText.replace("'", "´") +"')";

        //Run the operation in the database
        dac.runSQL(strSQL);
                
        //For each line, iterate as above
        if (intHNumber != 1 && intHNumber != 2)
        {
        // Hexagrams 1 and 2 carry seven line entries and all others carry six. This must agree
        // with the TBL_LINES rows, since getLineId is asked for positions 1 to intLineTotal.
        intLineTotal = 6;
        }

        else if (intHNumber == 1 || intHNumber == 2)
        {
        intLineTotal = 7;
        }

        // Per line: [0] is the line element, [1] its text, [2] the following commentary element
        // and [3] that element's text.
        Node[][] ndeLine = new Node[intLineTotal][4];
                
                //Move through each line and enter the data into the database
                for (int iLine = 0; iLine <= (intLineTotal - 1); iLine++)
                {
                
                if (iLine == 0)
                {
                // The first line element comes right after the commentary element of the same
                // hexagram.
                ndeLine[iLine][0] = ndeCom.getNextSibling();
                
                } //End if (iLine == 0)
                
                else
                {
                // Each line pair starts right after the previous line's commentary element. The
                // last commentary's next sibling is not read, so the next hexagram is reached from
                // ndeHexagram instead.
                ndeLine[iLine][0] = ndeLine[iLine - 1][2].getNextSibling();
                
                } //End else   
                
                ndeLine[iLine][1] = ndeLine[iLine][0].getFirstChild();                
                ndeLine[iLine][2] = ndeLine[iLine][0].getNextSibling();                
                ndeLine[iLine][3] = ndeLine[iLine][2].getFirstChild();                

                strLine = ndeLine[iLine][1].getNodeValue();
                strLineCom = ndeLine[iLine][3].getNodeValue();
                
                //Organize the content of this element in an XML string that can be parsed into HTML.
                String strLineText = "<i>"+ strLine +"</i><br/><br/>" + strLineCom +"<br/><br/>";  
                
                    System.out.println("Line "+ (iLine + 1) +": "+ strLine +"\n"+ strLineCom);
                                
                    //Acquire the ID for this line.
                    int intLineId = dac.getLineId(intHNumber, (iLine + 1));
                    // Apostrophes become acute accents so that no quote in the text can end the
                    // single-quoted SQL literal early.
                    strSQL = "INSERT INTO TBL_LINE_TRANSLATIONS"
                        + " (TRANSLATOR_ID_FK, LINE_ID_FK, LINE_TEXT) VALUES"
                        + " ("+ intTranslatorId +", "+ intLineId +",'"+ strLineText.replace("'", "´") +"')";

                    //Run the operation in the database.
                    dac.runSQL(strSQL);
                
                } //End for (iLine)
                                
    } //End for (i)
        
    } //End method() readLiseTranslation()
    
    //Method for reading the structure of Hilary's Translation into the database.
    public void readHilarysTranslation(Document argDoc)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException        
    {
    //Get Root Element;
    Element root = argDoc.getDocumentElement();
    
    //Declare objects and counters
    int intHNumber = 0;
    int intTranslatorId = 0;
    String strTitle = null;
    String strKeyQuestions = null;

    String strHText = null;
    String strHTextCom = null;
    String strText = null;

    String strImage = null;
    String strImageCom = null;

    String strSequence = null;
    String strSeqCom = null;

    String strPairCom1 = null;
    String strPair = null;
    String strPairCom2 = null;

    String strLine = null;
    String strLineCom = null;
    int intLineTotal = 0;

    //Declare XML document sub-paths
    Node ndeHexagram = null;
        
    DataAccessClass dac = new DataAccessClass(gui);
        //Start the Network Server.
        dac.startNetworkServer();
        
    //Enter translator data
    System.out.println("Entering translator record for Hilary");
    String strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) "
            + "VALUES ('Barrett', 'Hilary', TRUE, FALSE)";
    dac.runSQL(strSQL);

    //Set up first hexagram record
    //Move through XML doc to get hexagram data
    for (int i = 1; i <= 64; i++)
        {
        if (i == 1)
        {
        ndeHexagram = root.getFirstChild();
        
        } //End if (i)
        
        else
        {
        ndeHexagram = ndeHexagram.getNextSibling();
        
        } //End else
        
        Node ndeHNumber = ndeHexagram.getFirstChild();
        Node ndeHNumberTxt = ndeHNumber.getFirstChild();
        Node ndeTitle = ndeHNumber.getNextSibling();
        Node ndeTitleTxt = ndeTitle.getFirstChild();
        Node ndeKeyQuestions = ndeTitle.getNextSibling();
        Node ndeKeyQuestionsTxt = ndeKeyQuestions.getFirstChild();

        Node ndeHText = ndeKeyQuestions.getNextSibling();
        Node ndeHTextTxt = ndeHText.getFirstChild();
        Node ndeHTextCom = ndeHText.getNextSibling();
        Node ndeHTextComTxt = ndeHTextCom.getFirstChild();

        Node ndeImage = ndeHTextCom.getNextSibling();
        Node ndeImageTxt = ndeImage.getFirstChild();
        Node ndeImageCom = ndeImage.getNextSibling();
        Node ndeImageComTxt = ndeImageCom.getFirstChild();

        Node ndeSequence = ndeImageCom.getNextSibling();
        
            Node ndeSequenceTxt = ndeSequence.getFirstChild();
            Node ndeSeqCom = ndeSequence.getNextSibling();
            Node ndeSeqComTxt = ndeSeqCom.getFirstChild();
        
                Node ndePairCom1 = ndeSeqCom.getNextSibling();
                Node ndePairCom1Txt = ndePairCom1.getFirstChild();
                Node ndePair = ndePairCom1.getNextSibling();
                Node ndePairTxt = ndePair.getFirstChild();
                Node ndePairCom2 = ndePair.getNextSibling();
                Node ndePairCom2Txt = ndePairCom2.getFirstChild();
                
        intHNumber = Integer.parseInt(ndeHNumberTxt.getNodeValue());
        strTitle = ndeTitleTxt.getNodeValue();
        strKeyQuestions = ndeKeyQuestionsTxt.getNodeValue();

        strHText = ndeHTextTxt.getNodeValue();
            strHTextCom = ndeHTextComTxt.getNodeValue();

        strImage = ndeImageTxt.getNodeValue();
            strImageCom = ndeImageComTxt.getNodeValue();
        
        //Some hexagrams have no sequence text
        try
        {
        // An empty sequence element has no text child, so getFirstChild returns null and
        // getNodeValue throws; the catch turns that into the "Not applicable" placeholder. Any
        // other failure inside this try, including one from the commentary read, is treated the
        // same way, and both fields are overwritten together.
        strSequence = ndeSequenceTxt.getNodeValue();
            strSeqCom = ndeSeqComTxt.getNodeValue();
            
        }
        
        catch (Exception ex)
        {
        // The placeholder text is then written into the stored HTML like real content.
        strSequence = "Not applicable";
        strSeqCom = "Not applicable";
        }
        
        strPairCom1 = ndePairCom1Txt.getNodeValue();
        strPair = ndePairTxt.getNodeValue();
        strPairCom2 = ndePairCom2Txt.getNodeValue();
                
        // Looks up the translator row inserted before the loop, so that insert must have succeeded
        // first.
        intTranslatorId = dac.getTranslatorId("Barrett", "Hilary");

        System.out.println("Hexagram Number = "+ intHNumber +"\n"
        + "Hexagram Title: "+ strTitle +"\n"
        + "KeyQuestins: "+ strKeyQuestions + "\n"
        + "Hexagram Text: "+ strHText +"\n"                
        + "Hexagram Text Commentary: "+ strHTextCom +"\n"    
        + "Image:"+ strImage +"\n"                    
        + "Image Commentary: "+ strImageCom +"\n"                    
        + "Sequence: "+ strSequence +"\n"                    
        + "Sequence Commentary: "+ strSeqCom +"\n"                
        + "Pair: "+ strPairCom1 +"\n"                    
            + "\t\t"+ strPair +"\n"                    
            + "\t\t"+ strPairCom2);

        //Format the hexagram text as HTML
        strText = "<b><u>Key Questions:<u></b><br/><br/>"+ strKeyQuestions +"<br/><br/>"
                    + "<b><u>Oracle:</u></b><br/><br/><i>"+ strHText +"</i><br/><br/>"+ strHTextCom +"<br/><br/>"
                    + "<b><u>Image:</u></b><br/><br/><i>"+ strImage +"</i><br/><br/>"+ strImageCom +"<br/><br/>"                    
                    + "<b><u>Sequence:</u></b><br/><br/><i>"+ strSequence +"</i><br/><br/>"+ strSeqCom
                    + "</i><br/><br/>"
                    + "<b><u>Pair:</u></b><br/><br/>"+ strPairCom1 +"<br/><br/><i>"+ strPair +"</i><br/><br/>"+ strPairCom2
                    + "<br/><br/>";	
        
        //Note: turn all single apostrophes into accute characters:
        //Compile this data as an insertion string
        strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS "
            + "(TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, HEXAGRAM_TEXT) VALUES "
                    + "("+ intTranslatorId +", "+ intHNumber
                + ",'"+ strTitle.replace("'","´") +"', '"+ strText.replace("'","´") +"')";

        //Run the operation in the database
        dac.runSQL(strSQL);                
        
        //For each line, iterate as above
        if (intHNumber != 1 && intHNumber != 2)
        {
        intLineTotal = 6;
        }

        else if (intHNumber == 1 || intHNumber == 2)
        {
        intLineTotal = 7;
        }

                Node[][] ndeLine = new Node[intLineTotal][4];
                
                //Move through each line and enter the data into the database
                for (int iLine = 0; iLine <= (intLineTotal - 1); iLine++)
                {
                
                if (iLine == 0)
                {
                // In this layout the line elements follow the second pair commentary element.
                ndeLine[iLine][0] = ndePairCom2.getNextSibling();
                
                } //End if (iLine == 0)
                
                else
                {
                ndeLine[iLine][0] = ndeLine[iLine - 1][2].getNextSibling();
                
                } //End else   
                
                ndeLine[iLine][1] = ndeLine[iLine][0].getFirstChild();                
                ndeLine[iLine][2] = ndeLine[iLine][0].getNextSibling();                
                ndeLine[iLine][3] = ndeLine[iLine][2].getFirstChild();                

                strLine = ndeLine[iLine][1].getNodeValue();
                strLineCom = ndeLine[iLine][3].getNodeValue();
                
                //Organize the content of this element in an XML string that can be parsed into HTML.
                String strLineText = "<i>"+ strLine +"</i><br/><br/>" + strLineCom +"<br/><br/>";  
                
                    System.out.println("Line "+ (iLine + 1) +": "+ strLine +"\n"+ strLineCom);
                                
                    //Acquire the ID for this line.
                    int intLineId = dac.getLineId(intHNumber, (iLine + 1));
                        int intLinePosition = iLine + 1;
                        
                    // Unlike the other importers, the stored line text is prefixed with its
                    // 1-based position, for example "Line 3: ".
                    strSQL = "INSERT INTO TBL_LINE_TRANSLATIONS"
                            + " (TRANSLATOR_ID_FK, LINE_ID_FK, LINE_TEXT) VALUES"
                            + " ("+ intTranslatorId +", "+ intLineId +", 'Line "+ intLinePosition +": "+ strLineText.replace("'", "´") +"')";

                    //Run the operation in the database.
                    dac.runSQL(strSQL);
                
                } //End for (iLine)
                                
            } //End for (i)
        
    } //End readHilarysTranslation()
    
    //Method for extracting Bradford's content from the prepared XML document.
    public void readBradfordTranslation(Document argDoc)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
        // Any exception ends the whole import at that point and is only printed. The caller never
        // receives it, despite the throws clause.
        try
        {
        //Get Root Element;
        Element root = argDoc.getDocumentElement();

        //Declare objects and counters
        int intHNumber = 0;
        int intTranslatorId = 0;
        String strTitle = null;
        String strTranslation = null;

        int intLineTotal = 0;

        //Declare XML document sub-paths
        Node ndeHexagram = null;

        DataAccessClass dac = new DataAccessClass(gui);
        //Start the Network Server.
        dac.startNetworkServer();

        //Enter translator data
        System.out.println("Entering translator record for Bradford");
        String strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED, RECYCLE_BIN) "
                + "VALUES ('Hatcher', 'Bradford', TRUE, FALSE)";
        dac.runSQL(strSQL);

        //Set up first hexagram record
        //Move through XML doc to get hexagram data
        for (int i = 1; i <= 64; i++) {
            if (i == 1) {
                ndeHexagram = root.getFirstChild();

            } //End if (i)
            else {
                ndeHexagram = ndeHexagram.getNextSibling();

            } //End else

            Node ndeHNumber = ndeHexagram.getFirstChild();
            Node ndeHNumberTxt = ndeHNumber.getFirstChild();

            Node ndeTitle = ndeHNumber.getNextSibling();
            Node ndeTitleTxt = ndeTitle.getFirstChild();

            Node ndeTranslation = ndeTitle.getNextSibling();
            Node ndeTranslationTxt = ndeTranslation.getFirstChild();

            intHNumber = Integer.parseInt(ndeHNumberTxt.getNodeValue());
            strTitle = ndeTitleTxt.getNodeValue();
            strTranslation = ndeTranslationTxt.getNodeValue();

            // Needs the translator row inserted before the loop.
            intTranslatorId = dac.getTranslatorId("Hatcher", "Bradford");

            System.out.println("Hexagram Number = " + intHNumber + "\n"
                    + "Hexagram Title: " + strTitle + "\n"
                    + "Translation: " + strTranslation);
            
            //Compile this data as an insertion string
            strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS "
                    + "(TRANSLATOR_ID_FK, HEXAGRAM_ID_FK, HEXAGRAM_TITLE, HEXAGRAM_TEXT) VALUES "
                    + "(" + intTranslatorId + ", " + intHNumber
                    + ",'" + strTitle.replace("'", "´") + "', '" + strTranslation.replace("'", "´") + "')";

            //Run the operation in the database
            dac.runSQL(strSQL);

            //For each line, iterate as above
            if (intHNumber != 1 && intHNumber != 2) {
                intLineTotal = 6;
            } else if (intHNumber == 1 || intHNumber == 2) {
                intLineTotal = 7;
            }

            // Only two columns: here each line is a single element [0] with its text [1], with no
            // separate commentary element.
            Node[][] ndeLine = new Node[intLineTotal][2];

            //Move through each line and enter the data into the database
            for (int iLine = 0; iLine <= (intLineTotal - 1); iLine++) {

                if (iLine == 0) {
                    ndeLine[iLine][0] = ndeTranslation.getNextSibling();

                } //End if (iLine == 0)
                else {
                    // The next line is the direct sibling of the previous line element.
                    ndeLine[iLine][0] = ndeLine[iLine - 1][0].getNextSibling();

                } //End else   
                ndeLine[iLine][1] = ndeLine[iLine][0].getFirstChild();

                String strLineText = ndeLine[iLine][1].getNodeValue();

                System.out.println("Line " + (iLine + 1) + ": " + strLineText + "\n");

                //Acquire the ID for this line.
                int intLineId = dac.getLineId(intHNumber, (iLine + 1));
                int intLinePosition = iLine + 1;

                strSQL = "INSERT INTO TBL_LINE_TRANSLATIONS"
                        + " (TRANSLATOR_ID_FK, LINE_ID_FK, LINE_TEXT) VALUES"
                        + " (" + intTranslatorId + ", " + intLineId + ", '" + strLineText.replace("'", "´") + "')";

                //Run the operation in the database.
                dac.runSQL(strSQL);

            } //End for (iLine)

        } //End for (i)
        
        } //End try()
        
        catch (Exception ex)
        {
            System.err.println("Error at ReadBradfordsTranslation: "+ ex);            
        }
        

    } //End readBradfordTranslation()

    public void createHexagramTags()
    {
        try
        {        
            DataAccessClass dac = new DataAccessClass(gui);
            dac.startNetworkServer();
            
            // Creates 64 tags named "# hexagram 1" up to "# hexagram 64".
            for (int i = 1; i <=64; i++)
            {
                //Create the tag
                dac.runSQL("INSERT INTO TBL_TAGS (TAG_NAME_PK) VALUES '# hexagram "+ i +"'");
                
            } //End for()
            
            // Reached only if all 64 inserts succeeded. On an exception the catch below prints it
            // and the method returns normally.
            dac.shutdownNetworkServer();
        }
        
        catch (Exception ex)
        {
            System.err.println("Error at YijingContent.createHexagramTags: "+ ex);            
        }
        
    } //End createHexagramTags()
    
public static void main(String[] args)                        
throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, Exception
{

} //End main()
    
} //End YijingContent class
