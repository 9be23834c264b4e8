/*
 * main calls doSomething(true), which throws a plain Exception that main catches and reports on
 * standard output.
 */
package global;

public class ImportTitleTooLongException {
    
    public static void doSomething(boolean bln) throws Exception {
      if (bln) {
          throw new Exception();
      }
    }
    
    public static void main(String[] args) {
        try {
            doSomething(true);
        } catch (Exception ex) {
            System.out.println("This is a new exception ... I think!");
        }
    }
}
