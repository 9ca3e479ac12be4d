/*
 * Click listener that does nothing, though attaching it still makes a view clickable.
 */
package app.couple.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }

}
