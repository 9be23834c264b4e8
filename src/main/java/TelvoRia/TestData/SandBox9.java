package TelvoRia.TestData;

public class SandBox9 {

	/**
	 * Standalone entry point with no body.
	 */
	public static void main(String[] args) {
		
	} // main
}// class SandBox9
