/*
 * Fills a list with 1, 2 and 3, inserts 10 after them, then prints all four values in order.
 */
package TelvoRia.TestData;

import java.util.ArrayList;

public class Sandbox {

	ArrayList<Integer> al = new ArrayList<>(3);
	
	
	public Sandbox () {
		
		int a = 1;
		int b = 2;
		int c = 3;
		
		al.add(a);
		al.add(b);
		al.add(c);
		
		// Index 3 equals the list size here, so this appends 10 at the end.
		al.add(3, 10);
		
		for (int i = 0; i<=3; i++) {
			
			int intRetrieve = al.get(i);
			
			System.out.println(intRetrieve);
			
		}// for
		
	} // constructor
	
	public static void main(String[] args) {
	
		new Sandbox();

	} // main

} // class Sandbox
