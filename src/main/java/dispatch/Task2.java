/*
 * Abstract Runnable base holding a task's submission time and whether it is blocking; both fields
 * stay mutable after construction.
 */
package dispatch;

public abstract class Task2 implements Runnable {
   public long submissionTime;
   public boolean blocking;

   public Task2(long submissionTime, boolean blocking) {
      super();
      this.submissionTime = submissionTime;
      this.blocking = blocking;
   }
}
