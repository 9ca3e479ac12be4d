// Stand-in for io.bidmachine.rendering.ad.view.AdView (BidMachine is not served by the registry): the view
// of a rendered ad, with its log tag; CloseIconView marks it detached and releases it when it leaves the
// window, which drops its content.
package io.bidmachine.rendering.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public String logTag = "AdView";
    public boolean attached;

    public AdView(Context context) {
        super(context);
    }

    public void release() {
        removeAllViews();
    }
}
