/*
 * Shows a three-column grid of character entries, one TierSpec per pair with x from 25 down to 0
 * and y from 0 to 2. The window is drawn edge to edge with transparent system bars, and a
 * CharacterBookInsetsListener handles the insets and is also set as the adapter's select listener.
 * On every onResume the code opens a CoupleDatabase, calls TreeGame.unlockNewItems, sets each
 * spec's selected flag from ShopUnlocks.isAvailable, and redraws the grid.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.couple.ui.CharacterBookInsetsListener;
import app.couple.ui.TierSpec;
import app.couple.ui.CharacterBookAdapter;
import app.couple.ui.AppUtils;
import app.couple.ui.TreeGame;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ShopUnlocks;
import app.couple.ui.DialogClickListener5;

import app.ui.DpUtil;

public class CharacterBookActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public final ArrayList<TierSpec> bookItems = new ArrayList<>();
    public CharacterBookAdapter bookAdapter;
    public Toast toast;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_book);
        AppUtils.applyWindowInsets(this,findViewById(R.id.rootView), -1);
        Window w = getWindow();
        w.setStatusBarColor(Color.TRANSPARENT);
        w.setNavigationBarColor(Color.TRANSPARENT);
        // The navigation-bar contrast setting exists only from API 29 on, so it is skipped on
        // older devices.
        if (Build.VERSION.SDK_INT >= 29){ w.setNavigationBarContrastEnforced(false); }

        final View rootView = findViewById(R.id.rootView);
        ViewCompat.setOnApplyWindowInsetsListener(
            rootView,
            new CharacterBookInsetsListener(this)
        );
        // Requests an inset pass so the listener runs once it is attached, without waiting for a
        // later layout change.
        rootView.requestApplyInsets();

        findViewById(R.id.closeBtn).setOnClickListener(
            new DialogClickListener5(this, 0)
        );

        // 26 values of x times 3 values of y give 78 entries, in order (25,0), (25,1), (25,2),
        // (24,0) and so on, which fills the three-column grid row by row.
        bookItems.clear();
        for (int x = 25; x >= 0; x--) {
            for (int y = 0; y < 3; y++) {
                bookItems.add(new TierSpec(x,y));
            }
        }

        final RecyclerView bookList = findViewById(R.id.bookList);
        bookList.setLayoutManager(
                new GridLayoutManager(this, 3)
        );

        final int[] bg = CharacterBookAdapter.GRADIENT_COLORS;

        final int screenW = getResources().getDisplayMetrics().widthPixels;
        // Width of one of three columns, minus the item margins
        final int availableGridWidth = screenW
                - DpUtil.instance.dpToPx(8f) * 2;
        // For a 1080 px wide screen at density 3, 8 dp is 24 px, so 1032 px is left; 1032 / 3 =
        // 344, minus 2 × 12 px gives a 320 px slot.
        final int slotWidth = availableGridWidth / 3
                - DpUtil.instance.dpToPx(4f) * 2;

        bookAdapter = new CharacterBookAdapter(
            this,
            bookItems,
            slotWidth
        );

        bookAdapter.onSelectListener = new CharacterBookInsetsListener(this);

        bookList.setAdapter(bookAdapter);
    }

    @Override
    public final void onResume() {
        super.onResume();

        final CoupleDatabase db = new CoupleDatabase(this);
        TreeGame.unlockNewItems(db);

        for (TierSpec spec : bookItems) {
            // For a spec with level 25 and tier 2 this gives 75 + 2 + 10001 = 10078, and level 0
            // with tier 0 gives 10001.
            final int id = spec.level * 3 + spec.tier + 10001;
            spec.selected =
                    ShopUnlocks.isAvailable(db, id);
        }

        if (bookAdapter != null) {
            // Every spec's flag may have changed, so the whole grid is rebound.
            bookAdapter.notifyDataSetChanged();
        }
    }
}
