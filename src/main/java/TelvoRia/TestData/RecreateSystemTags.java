/*
 * main builds an instance and calls createHexagramTags, whose body holds no statements.
 */
package TelvoRia.TestData;

public class RecreateSystemTags {

	public void createHexagramTags () {
		
		}// createHexagramTags
	
	public static void main (String [] strArgs) {
		RecreateSystemTags rst = new RecreateSystemTags();
		rst.createHexagramTags ();
	}// main

}// class RecreateSystemTags
