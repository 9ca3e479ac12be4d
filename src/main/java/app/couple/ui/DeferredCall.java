/*
 * A Runnable that calls target.onWaterSent with the two stored ints, so the call can be handed to
 * anything that runs a Runnable.
 */
package app.couple.ui;

public final class DeferredCall implements Runnable {
   public final WaterResultCallback target;
   public final int firstArg;
   public final int secondArg;
   public final int mode;

   public DeferredCall(WaterResultCallback target, int firstArg, int secondArg, int mode) {

      this.mode = mode;
      this.target = target;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
   }

   @Override
   public final void run() {
      // Both branches make the same call with the same arguments, so every mode value gives the
      // same result.
      switch (this.mode) {
         case 0: {
            int first = this.firstArg;
            int second = this.secondArg;
            target.onWaterSent(first, second);
            break;
         }
         default: {
            int first = this.firstArg;
            int second = this.secondArg;
            target.onWaterSent(first, second);
         }
      }
   }
}
