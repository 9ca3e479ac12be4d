/*
 * Base dispatcher that hands every dispatched Runnable to the shared scheduler c_2 through c_2.o,
 * and exposes that scheduler as its Executor.
 */
package dispatch;

import java.util.concurrent.Executor;

import qc.b1_2;

public abstract class ExecutorDispatcher extends b1_2 {
   /**
    * Must be set before Y, Z or c0 run; DefaultDispatcher sets it in its static block.
    */
   public c_2 scheduler;

   @Override
   public final void Y(ub.h_2 context, Runnable block) {
      c_2.o(this.scheduler, block, 6);
   }

   @Override
   public final void Z(ub.h_2 context, Runnable block) {
      c_2.o(this.scheduler, block, 2);
   }

   @Override
   public final Executor c0() {
      return this.scheduler;
   }
}
