/*
 * Handles clicks on one of three tabs in FortuneDetailSheetFragment. Clicking the tab that is
 * already current calls loadFor(null). Otherwise tab 1 is shown at once. Tabs 2 and 3 are shown at
 * once only when the matching outgoing or incoming request is already on the fragment; otherwise
 * loadFor runs with a callback carrying the target tab.
 */
package app.couple.ui;

import android.view.View;

public final class TabClickListener2 implements View.OnClickListener {
    public final int tab;
    public final FortuneDetailSheetFragment fragment;

    public TabClickListener2(FortuneDetailSheetFragment fortuneDetailSheetFragment, int tab) {
        this.tab = tab;
        this.fragment = fortuneDetailSheetFragment;
    }

    @Override
    public final void onClick(View view) {

        int currentTab = AppUtils.currentTab;
        FortuneDetailSheetFragment fragment = this.fragment;
        // Listener tabs map to fragment tabs as 0 → 1, 1 → 2, and anything else → 3.
        switch (this.tab) {
            case 0:
                if (currentTab != 1) {
                    fragment.showTab(1);
                    return;
                } else {
                    fragment.loadFor(null);
                    return;
                }
            case 1:
                if (currentTab != 2) {
                    // When no outgoing request is held yet, it is loaded first, with a callback
                    // that names tab 2.
                    if (fragment.outgoingRequest == null) {
                        fragment.loadFor(new androidx.core.content.res.a_2(fragment, 2, 10));
                        return;
                    } else {
                        fragment.showTab(2);
                        return;
                    }
                } else {
                    fragment.loadFor(null);
                    return;
                }
            default:
                if (currentTab == 3) {
                    fragment.loadFor(null);
                    return;
                }
                // The incoming request works the same way as the outgoing one: with it present,
                // tab 3 opens directly; without it, loadFor runs with a callback naming tab 3.
                if (fragment.incomingRequest != null) {
                    fragment.showTab(3);
                    return;
                } else {
                    fragment.loadFor(new androidx.core.content.res.a_2(fragment, 3, 10));
                    return;
                }
        }
    }
}
