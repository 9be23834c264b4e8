/*
 * Schedules a TimerTask that prints a line every two seconds after a two-second delay, sleeps the
 * calling thread for ten seconds, then cancels the timer. The task therefore runs about four or
 * five times, depending on timing at the ten-second mark.
 */
package TelvoRia.TestData;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTest {

    /** Dummy class to test the TimerTask methods
    */
    public class MyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            try
            {
                System.out.println("TimerTask Executed" );
                
            }
            catch (Exception ex)
            {
                System.err.println("Error at MyTimerTask.run: " + ex);
            }
        }
    }
    
    public TimerTest()
    {
        MyTimerTask mtt = new MyTimerTask();
        
        System.out.println("Timer Test Start ***\n");
        Timer t = new Timer();
        
        // Wait two seconds, then run this task every two seconds.
        //               What, Delay, Period
	t.schedule(mtt, 2000, 2000);
       
        try
        {
           Thread.sleep(10000); 
        }
        catch (Exception e )
        {
            
        }
        
        
        // Without cancel, the Timer's thread would keep the JVM running after the constructor
        // returns.
        t.cancel();
        System.out.println("\nTimer Test End ***" );
    }
    
  
    public static void main(String[] args) 
    {
       new TimerTest();
    }
    
}
