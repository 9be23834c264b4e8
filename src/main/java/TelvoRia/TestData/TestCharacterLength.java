/*
 * Prints the char count of a sample sentence; the first assignment is replaced before it is
 * measured, so only the second string is counted.
 */
package TelvoRia.TestData;

public class TestCharacterLength
{

	public static void main(String[] strArgs)
	{
		String str = "yy xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx yy";
		str = "For some 3,000 years, people have turned to the I Ching, the Book of Changes, to help them uncover the meaning of their experience, to bring their actions into harmony with their underlying purpose, and above all to build a foundation of confident...";

		// Same figure as str.length(): the number of UTF-16 code units.
		System.out.println("String length = " + str.toCharArray().length);
	}
}
