/*
 * Task that wraps a Runnable together with the submission time and blocking flag held in Task2,
 * runs the block directly, and renders a debug string.
 */
package dispatch;

import qc.g0_2;

public final class RunnableTask extends Task2 {
   public final Runnable block;

   public RunnableTask(long submissionTime, Runnable block, boolean blocking) {
      super(submissionTime, blocking);
      this.block = block;
   }

   @Override
   public void run() {
      this.block.run();
   }

   @Override
   public String toString() {
      // Builds e.g. "Task[MyRunnable@" plus g0_2.w(block) plus ", 1234, "; a_2.q then appends the
      // mode and the closing ']'.
      StringBuilder builder = (new StringBuilder("Task[")).append(this.block.getClass().getSimpleName()).append('@').append(g0_2.w(this.block)).append(", ").append(this.submissionTime).append(", ");
      String mode;
      if (this.blocking) {
         mode = "Blocking";
      } else {
         mode = "Non-blocking";
      }

      return androidx.compose.foundation.text.a_2.q(builder, mode, ']');
   }
}
