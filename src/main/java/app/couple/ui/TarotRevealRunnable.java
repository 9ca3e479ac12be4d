/*
 * Deferred step that moves the tarot screen out of share state 1 and resumes it. Mode 0 sets state
 * 3 and any other mode sets state 2. If the state is no longer 1 when the step runs, nothing
 * happens, so only the first such task to run takes effect.
 */
package app.couple.ui;

import princ.lifestyle.CoupleWidget.TarotActivity;

import core.ActivityHolder;

public final class TarotRevealRunnable implements Runnable {
   public final int mode;

   public final ActivityHolder session;

   public TarotRevealRunnable(ActivityHolder session, int unusedIndex, boolean unusedFlag, int mode) {
      this.mode = mode;
      this.session = session;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      if(mode != 0) {
         TarotActivity activity = (TarotActivity)this.session.activity;
         if(activity.shareState == 1) {
            activity.shareState = 2;
            activity.resumeAfterShare();
         }
      } else {
         TarotActivity activity = (TarotActivity)this.session.activity;
         if(activity.shareState == 1) {
            activity.shareState = 3;
            activity.resumeAfterShare();
         }

      }
   }
}
