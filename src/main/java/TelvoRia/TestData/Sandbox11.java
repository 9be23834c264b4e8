/*
 * main only constructs an instance, and the empty constructor leaves gui null.
 */
package TelvoRia.TestData;

import MainScreen.MainScreenGui;

public class Sandbox11{

	MainScreenGui gui;
	public Sandbox11 () {
	
	} // constructor
	
	
	public static void main(String[] args) {
		
		new Sandbox11 ();
		
	}// main

} // class Sandbox11
