/*
 * Accepts item clicks on an AdapterView and ignores them, so a tap has no effect.
 */
package app.couple.ui;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
