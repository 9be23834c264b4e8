/*
 * Holds only a main method whose body is empty.
 */
package TelvoRia.TestData;

public class DBReport {
    public static void main(String[] strArgs){
    }
}
