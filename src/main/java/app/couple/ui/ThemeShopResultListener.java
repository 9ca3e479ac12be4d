/*
 * Refreshes the theme shop's adapters whenever a fragment result arrives. The request key and
 * bundle are ignored, so every result triggers a refresh.
 */
package app.couple.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import princ.lifestyle.CoupleWidget.ThemeShopActivity;

public final class ThemeShopResultListener implements FragmentResultListener {
  public final ThemeShopActivity activity;

  public ThemeShopResultListener(ThemeShopActivity themeShopActivity) {
    this.activity = themeShopActivity;
  }

  @Override
  public void onFragmentResult(String requestKey, Bundle bundle) {
    this.activity.refreshAdapters();
  }
}
