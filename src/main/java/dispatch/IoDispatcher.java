/*
 * Dispatcher with no scheduler of its own: both Y and Z submit blocks to DefaultDispatcher's
 * scheduler with true as m's second argument, and differ only in the third argument.
 */
package dispatch;

import qc.a0_2;

import vc.o_2;

public final class IoDispatcher extends a0_2 {
   public static final IoDispatcher INSTANCE = new IoDispatcher();

   @Override
   public void Y(ub.h_2 context, Runnable block) {
      // Dispatchers.IO and Dispatchers.Default therefore share one scheduler.
      DefaultDispatcher.INSTANCE.scheduler.m(block, true, false);
   }

   @Override
   public void Z(ub.h_2 context, Runnable block) {
      DefaultDispatcher.INSTANCE.scheduler.m(block, true, true);
   }

   @Override
   public a0_2 b0(int parallelism, String name) {
      vc.b_2.a(parallelism);
      // At or above k.d, a named request wraps this in o_2 with the name and an unnamed one
      // returns this; below k.d the superclass decides.
      return parallelism >= k.d ? (name != null ? new o_2(this, name) : this) : super.b0(parallelism, name);
   }

   @Override
   public String toString() {
      return "Dispatchers.IO";
   }
}
