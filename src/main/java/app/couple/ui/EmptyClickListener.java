/*
 * A View click listener whose onClick ignores every click and does nothing.
 */
package app.couple.ui;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
