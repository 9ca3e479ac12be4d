/*
 * Ignores both AdapterView selection callbacks, for places that need a listener but act on no
 * selection.
 */
package app.couple.ui;

import android.view.View;
import android.widget.AdapterView;

public class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
