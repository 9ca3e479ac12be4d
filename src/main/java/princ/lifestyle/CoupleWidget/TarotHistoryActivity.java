/*
 * Lists every tarot draw stored in the Tarot table, newest first, with the memo saved for each
 * date. onCreate runs two queries under a lock on dbHelper, builds the history list and the memo
 * map, then lays a star-sky background and a SparkleView behind the content and makes the system
 * bars transparent. With no history, or a card list that is not exactly 22 long, it shows the
 * empty text. Otherwise it attaches a MultiListAdapter built from this activity and a click
 * listener for the items. onDestroy dismisses the memo dialog and closes the database under the
 * same lock.
 */
package princ.lifestyle.CoupleWidget;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.couple.ui.AppUtils;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DialogClickListener5;
import app.couple.ui.MemoDialog;
import app.couple.ui.MultiListAdapter;
import app.couple.ui.SparkleView;
import app.couple.ui.TarotCard;
import app.couple.ui.TarotHistoryItemClickListener;

public class TarotHistoryActivity extends AppCompatActivity {

    public static final int NONE = 0;
    public CoupleDatabase dbHelper = null;
    public ArrayList<TarotCard> cards = null;
    public ArrayList<int[]> history = null;       // [date, cardIdx, reversed]
    public HashMap<Integer, String> memos = null;         // {date: memo}
    public MultiListAdapter adapter = null;
    public MemoDialog dialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot_history);

        AppUtils.setupRootView(this, this.findViewById(R.id.rootView), -1);

        this.dbHelper = new CoupleDatabase(this);
        this.cards = TarotCard.loadCards(this);

        // 최신순 타로 기록 [date, cardIdx, reversed]
        ArrayList<int[]> historyList;
        // Locks on dbHelper, the same lock onDestroy takes before closing it, so a read never
        // overlaps the close.
        synchronized (this.dbHelper) {
            historyList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = this.dbHelper.getReadableDatabase()
                        .rawQuery("SELECT date, cardIdx, reversed FROM Tarot ORDER BY date DESC", null);
                while (cursor.moveToNext()) {
                    // Columns are read by position, in the order of the SELECT list.
                    historyList.add(new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)});
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        this.history = historyList;

        // 메모가 있는 날짜만 {date: memo}
        HashMap<Integer, String> memoMap;
        synchronized (this.dbHelper) {
            memoMap = new HashMap<>();
            Cursor cursor = null;
            try {
                cursor = this.dbHelper.getReadableDatabase()
                        .rawQuery("SELECT date, memo FROM Tarot WHERE memo IS NOT NULL AND memo <> ''", null);
                while (cursor.moveToNext()) {
                    memoMap.put(cursor.getInt(0), cursor.getString(1));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        this.memos = memoMap;

        ImageView btn_close = findViewById(R.id.closeBtn);
        btn_close.setOnClickListener(new DialogClickListener5(this, 9));

        android.view.ViewGroup root = (android.view.ViewGroup) getWindow().getDecorView();
        // 부모 배경을 별이 흐르는 밤하늘로
        root.setBackgroundResource(R.drawable.bg_tarot_sky);
        // 그 위에 별이 빛나는 SparkleView 레이어를 맨 아래에 추가
        SparkleView sparkles = new SparkleView(this);
        // Index 0 puts the sparkle layer below every existing child of the decor view, so it draws
        // behind the content.
        root.addView(sparkles, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Marks the animation as running and resets the frame time to 0, then asks for the first
        // frame on the next animation tick.
        sparkles.running = true;
        sparkles.lastFrameNanos = 0L;
        sparkles.postInvalidateOnAnimation();
        // The root is made transparent so the sky background and the sparkles show through.
        findViewById(R.id.rootView).setBackgroundColor(Color.TRANSPARENT);
        AppUtils.setImageTint((ImageView)this.findViewById(R.id.closeBtn), "#ffffff");
        // 시스템 바(상태바/내비바) 로 별하늘이 퍼지도록 투명화 + 대비 강제 오버레이 해제
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // setNavigationBarContrastEnforced exists only from API 29, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        androidx.core.view.WindowInsetsControllerCompat ic =
                new androidx.core.view.WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // false selects light bar icons, which stay readable on the dark sky.
        ic.setAppearanceLightStatusBars(false);
        ic.setAppearanceLightNavigationBars(false);

        ListView listView = findViewById(R.id.listView);
        TextView emptyTv = findViewById(R.id.emptyTv);

        // Requires exactly 22 cards; for example 21 loaded cards shows the empty view even when
        // history has rows.
        if (this.history.isEmpty() || this.cards.size() != 22) {
            listView.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
            return;
        }

        this.adapter = new MultiListAdapter(this, this);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new TarotHistoryItemClickListener(this));
    }

    @Override
    public final void onDestroy() {
        if (this.dialog != null) {
            // Exceptions from dismiss are ignored so the database below is still closed.
            try { if (this.dialog.isShowing()) this.dialog.dismiss(); } catch (Exception ignored) {}
            this.dialog = null;
        }
        if (this.dbHelper != null) {
            synchronized (this.dbHelper) {
                this.dbHelper.close();
            }
        }
        super.onDestroy();
    }
}
