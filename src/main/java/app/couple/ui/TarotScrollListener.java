/*
 * Routes scroll events from a tarot screen by mode. Mode 0 rescales the carousel for the new
 * horizontal offset and debounces the activity's scrollListener runnable, and any other mode
 * repositions the overlays.
 */
package app.couple.ui;

import android.os.Handler;
import android.view.View;

import princ.lifestyle.CoupleWidget.TarotActivity;

public final class TarotScrollListener implements View.OnScrollChangeListener {
  public final int mode;
  public final TarotActivity activity;

  @Override
  public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    int mode = this.mode;
    TarotActivity tarotActivity = this.activity;
    switch (mode) {
      case 0: {
        tarotActivity.applyCarouselScale(scrollX);
        Handler handler = tarotActivity.mainHandler;
        Runnable runnable = tarotActivity.scrollListener;
        if (runnable != null) {
          // Removing and reposting the runnable on every event means it runs only after scrolling
          // has paused for 90 ms.
          handler.removeCallbacks(runnable);
          handler.postDelayed(tarotActivity.scrollListener, 90L);
          return;
        }
        return;
      }
      default: {
        tarotActivity.updateOverlayPositions();
        return;
      }
    }
  }

  public TarotScrollListener(TarotActivity tarotActivity, int mode) {
    this.mode = mode;
    this.activity = tarotActivity;
  }
}
