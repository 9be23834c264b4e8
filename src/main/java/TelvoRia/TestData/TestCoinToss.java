/*
 * Tosses a simulated coin 200 times, printing each result and the final tallies.
 */
package TelvoRia.TestData;

public class TestCoinToss
{

	public static void main(String[] args)
	{
		int intOne = 0, intTwo = 0, intCoinToss;

		for (int i = 1; i <= 200; i++)
		{
			// random() is in [0, 1), so doubling and truncating gives 0 or 1, and adding 1 yields
			// 1 or 2.
			intCoinToss = (int)(Math.random() * 2) + 1;
			System.out.println("Coin Toss: " + intCoinToss);

			if (intCoinToss == 1) {intOne++;}
			else if (intCoinToss == 2) {intTwo++;}
		}
		System.out.println("Number of one's: " + intOne + "\nNumber of two's: " + intTwo);
	}
}
