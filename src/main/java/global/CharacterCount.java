package global;

//
// Prints the number of characters in a hexagram text string.
//


public class CharacterCount {
    /**
     * Prints the length of a fixed sample string, counted in UTF-16 chars.
     */
    public static void main(String[] args){
        String str = "Waiting / Waiting for a break in the weather (Orla)";
        System.out.println("There are " + str.length() + " characters in this text.");
    }
    
}
