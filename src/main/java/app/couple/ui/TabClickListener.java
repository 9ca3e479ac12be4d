/*
 * Handles the main screen's tab-bar taps, chosen by kind. Kind 0 retries loading the current tab
 * if its load failed. Kinds 1 to 5 highlight and switch to a tab, and the default closes the
 * activity. Button positions and tab numbers differ after the third button, which is why
 * highlightTab and switchTab get different numbers.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.SMainActivity;

public final class TabClickListener implements View.OnClickListener
{

    public final int kind;
    public final SMainActivity activity;

    public TabClickListener(SMainActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            {
                if (!activity.isAlive())
                {
                    return;
                }

                // The canClick gate applies only to the retry.
                if (!AppUtils.canClick(true))
                {
                    return;
                }

                // Tab 3 has no retry branch, so the retry does nothing there.
                int tab = activity.currentTab;

                if (tab == 0)
                {
                    if (activity.loveStoryLoadFailed)
                    {
                        activity.resetLoveStory();
                    }
                }
                else if (tab == 1)
                {
                    if (activity.ofmLoadFailed)
                    {
                        activity.resetOfm();
                    }
                }
                else if (tab == 2)
                {
                    if (activity.cqLoadFailed)
                    {
                        activity.resetCq();
                    }
                }
                else if (tab == 4)
                {
                    if (activity.balanceLoadFailed)
                    {
                        activity.resetBalance();
                    }
                }

                return;
            }

            case 1:
            {
                if (!activity.isAlive())
                {
                    return;
                }

                // Tapping the tab that is already shown neither re-highlights nor reloads it.
                if (activity.currentTab != 0)
                {
                    activity.highlightTab(0);
                    activity.switchTab(0);
                }

                return;
            }

            case 2:
            {
                if (!activity.isAlive())
                {
                    return;
                }

                if (activity.currentTab != 1)
                {
                    activity.highlightTab(1);
                    activity.switchTab(1);
                }

                return;
            }

            case 3:
            {
                // Unlike the other tab kinds, this one skips the isAlive check.
                if (activity.currentTab != 2)
                {
                    activity.highlightTab(2);
                    activity.switchTab(2);
                }

                return;
            }

            case 4:
            {
                if (!activity.isAlive())
                {
                    return;
                }

                if (activity.currentTab != 4)
                {
                    // Button 3 maps to tab 4 and button 4 maps to tab 3, so the two indexes must
                    // stay paired this way.
                    activity.highlightTab(3);
                    activity.switchTab(4);
                }

                return;
            }

            case 5:
            {
                if (!activity.isAlive())
                {
                    return;
                }

                if (activity.currentTab != 3)
                {
                    activity.highlightTab(4);
                    activity.switchTab(3);
                }

                return;
            }

            default:
            {
                // Only the close branch checks for a null activity.
                if (activity == null)
                {
                    return;
                }

                if (!activity.isAlive())
                {
                    return;
                }

                AppUtils.closeActivity(activity);
            }
        }
    }

}
