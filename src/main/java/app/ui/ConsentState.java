/*
 * Fields default to null or zero until assigned; the listeners read activity, navigator and
 * consentInfo, so set these before any callback fires.
 */
package app.ui;

import com.google.android.ump.ConsentInformation;

import princ.lifestyle.CoupleWidget.LoadingActivity;

import core.LoadingContinuation;

/** UMP(동의) 리스너들이 공유하는 상태. */
public final class ConsentState {
    public LoadingActivity activity;
    public LoadingContinuation navigator;
    public ConsentInformation consentInfo;
    public int formState;
}
