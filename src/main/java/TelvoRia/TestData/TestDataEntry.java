/*
 * Seeds the database through DataAccessClass with one translator, that translator's text for
 * hexagram 1, and eight trigram titles. The translator row must be inserted first, because its id,
 * looked up by name, is the foreign key in every later insert.
 */
package TelvoRia.TestData;

import TelvoRia.DataAccessClass;

import MainScreen.MainScreenGui;

import java.sql.SQLException;

public class TestDataEntry
{
	MainScreenGui gui;

	public TestDataEntry(MainScreenGui guiIn)
	{
		gui = guiIn;
	}

	public void TestData() throws ClassNotFoundException,
	InstantiationException, IllegalAccessException, SQLException
	{
		DataAccessClass dbs = new DataAccessClass(gui);
		String strSQL;

		strSQL = "INSERT INTO TBL_TRANSLATORS (SURNAME, FIRST_NAME, PRE_LOADED) " +
				" VALUES('Barrett', 'Hilary', TRUE)";

		dbs.runSQL(strSQL);

		// Fetched by surname and first name right after the insert, so it picks up the row just
		// added.
		int intHilaryId = dbs.getTranslatorId("Barrett", "Hilary");

		strSQL = "INSERT INTO TBL_HEXAGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, HEXAGRAM_ID_FK," +
				" HEXAGRAM_TITLE, HEXAGRAM_TEXT) VALUES (" + intHilaryId + ", 1, 'Creative Force'," +
				" 'Creative Force.  From the Source, creating success. Constancy" +
				" bears fruit.')";

		dbs.runSQL(strSQL);

		String[][] strTrigramTrans =
			{
				{"Zhen", "Thunder"},
				{"Xun", "Wind or Wood"},
				{"Li", "Fire and Light"},
				{"Kun", "Earth"},
				{"Dui", "Lake or Marsh"},
				{"Qian", "Heaven"},
				{"Kan", "Water"},
				{"Gen", "Mountain"}
			};

		// The bound 7 covers the eight rows of strTrigramTrans; adding a row means changing this
		// limit too.
		for (int iRows = 0; iRows <= 7; iRows++)
		{
			strSQL = "INSERT INTO TBL_TRIGRAM_TRANSLATIONS (TRANSLATOR_ID_FK, TRIGRAM_FK," +
					" TRIGRAM_TITLE, RECYCLE_BIN) VALUES (" + intHilaryId + ", " +
					"'" + strTrigramTrans[iRows][0] + "', '" + strTrigramTrans[iRows][1] + "', " +
					"FALSE)";

			dbs.runSQL(strSQL);
		}


	}


	//The main method
	public static void main(String[] args)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, SQLException, Exception
	{
	}
}
