/*
 * Singleton dispatcher whose static block builds the shared scheduler c_2 from four k constants
 * before publishing INSTANCE; it refuses to close.
 */
package dispatch;

import qc.a0_2;

public final class DefaultDispatcher extends ExecutorDispatcher {
   public static final DefaultDispatcher INSTANCE;

   static {
      DefaultDispatcher dispatcher = new DefaultDispatcher();
      // The scheduler is assigned before INSTANCE is published, so IoDispatcher sees a non-null
      // scheduler when it reaches it through INSTANCE.
      dispatcher.scheduler = new c_2(k.c, k.d, k.a, k.e);
      INSTANCE = dispatcher;
   }

   @Override
   public a0_2 b0(int parallelism, String name) {
      // Parallelism is validated first; below k.c the superclass decides what to return.
      vc.b_2.a(parallelism);
      // When the requested parallelism is at least k.c, this dispatcher itself
      // is returned.
      return parallelism >= k.c ? this : super.b0(parallelism, name);
   }

   @Override
   public void close() {
      throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
   }

   @Override
   public String toString() {
      return "Dispatchers.Default";
   }
}
