/*
 * Hosts the couple-mode balance game screen with two bottom tabs, today and archive. onCreate
 * leaves at once unless AppUtils.coupleIndex is 1. Otherwise it opens the database, loads theme
 * colours and runs syncBalance to bring the Balance table up to the item catalogue. It then draws
 * a new balance item when stored flag 5140 differs from AppUtils.getCurrentFlag(). The tab views
 * get BalanceClickListener instances with indices 0 and 1. showTab swaps the tagged fragments and
 * updateTabColors recolours the tab bar, and selectTab does both.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.applovin.mediation.ads.MaxRewardedAd;

import ads.AdGate;

import io.bidmachine.ads.networks.gam.h_2;

import java.util.ArrayList;

import loading.LoadingDialog;

import app.couple.ui.AppUtils;
import app.couple.ui.ArchiveFragment;
import app.couple.ui.BalanceClickListener;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.PickerItem;
import app.couple.ui.TodayFragment;

/**
 * 밸런스 게임 Activity
 * 하단 탭 네비게이션을 통해 오늘의 밸런스 / 아카이브 전환.
 */
public class BalanceActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; stays null when onCreate finishes early outside
     * couple mode, which is why onDestroy checks for null.
     */
    public CoupleDatabase dbHelper = null;
    /**
     * Created in onCreate, then released and cleared in onDestroy.
     */
    public LoadingDialog statusBarHelper = null;

    public static final int defaultMode = 0;

    // Theme
    public ColorTheme themeColors = null;
    /**
     * Set from AppUtils.isDarkMode in onCreate; updateTabColors only consults it when no theme
     * colours are loaded.
     */
    public boolean isDarkMode = false;

    // 탭 UI
    public LinearLayout tabToday, tabArchive;
    public ImageView ivTabToday, ivTabArchive;
    public TextView tvTabToday, tvTabArchive;

    // 광고
    public h_2 nativeAd = null;
    public boolean adLoaded = false;
    public MaxRewardedAd rewardedAd = null;

    /**
     * 하단 탭 프래그먼트 전환.
     * @param tag "bg_today" 또는 "bg_archive"
     * @return 전환된 프래그먼트
     */
    public final Fragment showTab(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Both fragments are looked up by tag on every call, so one created earlier, including one
        // the FragmentManager restored after recreation, is reused rather than added a second
        // time.
        Fragment todayFrag = fm.findFragmentByTag("bg_today");
        Fragment archiveFrag = fm.findFragmentByTag("bg_archive");

        // Any tag other than "bg_today" selects the archive. The chosen fragment is shown and the
        // other hidden rather than replaced, so both keep their state.
        if (tag.equals("bg_today")) {
            if (todayFrag == null) {
                todayFrag = new TodayFragment();
                ft.add(R.id.balanceFragmentContainer, todayFrag, "bg_today");
            }
            ft.show(todayFrag);
            if (archiveFrag != null) ft.hide(archiveFrag);
            // commit() is asynchronous, so the returned fragment may not be attached yet when this
            // method returns.
            ft.commit();
            return todayFrag;
        } else {
            if (archiveFrag == null) {
                archiveFrag = new ArchiveFragment();
                ft.add(R.id.balanceFragmentContainer, archiveFrag, "bg_archive");
            }
            ft.show(archiveFrag);
            if (todayFrag != null) ft.hide(todayFrag);
            ft.commit();
            return archiveFrag;
        }
    }

    public final AdGate balanceLoader = new AdGate();

    /** Logs a tab tap as an analytics event. */
    public final void logEvent(String name) {
        AppUtils.logEvent(this, name, null);
    }

    /** Shows the today tab (true) or the archive tab and colours the tab bar to match. */
    public final void selectTab(boolean today) {
        showTab(today ? "bg_today" : "bg_archive");
        updateTabColors(today);
    }

    // 뒤로가기 시 페이드 전환
    @Override
    public final void onBackPressed() {
        // The superclass call finishes the activity; overridePendingTransition then swaps its
        // closing animation for a fade.
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 탭 아이콘 및 텍스트 색상을 선택 상태에 맞게 업데이트한다.
     */
    public final void updateTabColors(boolean todaySelected) {
        // Defaults come from colour resources. A loaded theme overrides them with midColor for the
        // selected tab and endColor for the other, and dark mode without a theme uses white and
        // grey.
        int activeColor = getColor(R.color.ba_point);
        int inactiveColor = getColor(R.color.cq_nav_unselected);

        if (themeColors != null) {
            activeColor = themeColors.midColor;
            inactiveColor = themeColors.endColor;
            // alpha도 반영
            ivTabToday.setAlpha(todaySelected ? 1.0f : 0.4f);
            tvTabToday.setAlpha(todaySelected ? 1.0f : 0.4f);
            ivTabArchive.setAlpha(todaySelected ? 0.4f : 1.0f);
            tvTabArchive.setAlpha(todaySelected ? 0.4f : 1.0f);
        } else if (isDarkMode) {
            activeColor = 0xFFFFFFFF;
            inactiveColor = 0xFF737373;
        }

        // One colour pair is swapped by todaySelected: with false, the today icon and label get
        // inactiveColor and the archive ones get activeColor.
        ivTabToday.setColorFilter(todaySelected ? activeColor : inactiveColor);
        tvTabToday.setTextColor(todaySelected ? activeColor : inactiveColor);
        ivTabArchive.setColorFilter(todaySelected ? inactiveColor : activeColor);
        tvTabArchive.setTextColor(todaySelected ? inactiveColor : activeColor);
    }


    /**
     * Activity 생성 및 UI 초기화.
     * 밸런스 데이터를 동기화하고 하단 탭 네비게이션을 설정한다.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 커플 모드(1)에서만 사용
        if(AppUtils.coupleIndex != 1) {
            // Any coupleIndex other than 1 closes the screen before the layout or database is set
            // up, so every field stays null and onDestroy relies on its null checks.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // Set layout
        setContentView(R.layout.activity_balance);

        View rootView = findViewById(R.id.rootView);
        AppUtils.applyInsets(this, rootView, -1);

        // LoadingDialog 초기화
        statusBarHelper = new LoadingDialog(this, getWindow(), true);

        // 데이터베이스 열기
        this.dbHelper = new CoupleDatabase(this);

        // 다크 모드 상태 확인
        this.isDarkMode = AppUtils.isDarkMode(this);

        // Load theme colors
        themeColors = AppUtils.loadThemeColors(this, dbHelper);

        // 밸런스 항목 동기화
        syncBalance(this, dbHelper);

        // 오늘의 밸런스 항목 갱신
        int currentFlag = AppUtils.getCurrentFlag();
        // This runs after syncBalance, so any Balance rows it adds are already in the table. The
        // && short-circuits, so drawRandomBalance only runs when flag 5140 differs from the
        // current flag, and the flag is only stored when the draw returns non-null. With stored 0
        // and current 7, the draw runs, and on success 5140 becomes 7 so later launches skip the
        // draw. A null draw leaves the old flag and the next onCreate tries again.
        if(dbHelper.getFlag(5140, 0) != currentFlag && dbHelper.drawRandomBalance(currentFlag) != null){
            dbHelper.setFlag(5140, currentFlag);
        }

        // 탭 UI 초기화
        tabToday = findViewById(R.id.tabToday);
        tabArchive = findViewById(R.id.tabArchive);
        ivTabToday = findViewById(R.id.ivTodayTab);
        ivTabArchive = findViewById(R.id.ivArchiveTab);
        tvTabToday = findViewById(R.id.tvTodayTab);
        tvTabArchive = findViewById(R.id.tvArchiveTab);

        // Index 0 goes to the today tab and 1 to the archive tab.
        tabToday.setOnClickListener(new BalanceClickListener(this, 0));
        tabArchive.setOnClickListener(new BalanceClickListener(this, 1));

        // 초기 프래그먼트 전환 (오늘의 밸런스)
        if (savedInstanceState == null) {
            // On a fresh start the today tab is shown. After recreation the FragmentManager has
            // already restored the fragments with their hidden state, so only the tab colours are
            // rebuilt.
            showTab("bg_today");
            updateTabColors(true);
        } else {
            Fragment archiveFrag = getSupportFragmentManager().findFragmentByTag("bg_archive");
            // Today counts as selected unless a restored archive fragment is visible.
            updateTabColors(archiveFrag == null || archiveFrag.isHidden());
        }

        // rootView 배경색 적용
        View rootViewBg = findViewById(R.id.rootView);
        View tvLine = findViewById(R.id.tvLine);
        // Theme colours win. Otherwise theme mode 3 from AppUtils.getThemeMode forces a black
        // background, and any other mode keeps the layout's own background.
        if (themeColors != null) {
            rootViewBg.setBackgroundColor(themeColors.startColor);
        } else if (AppUtils.getThemeMode(this) == 3) {
            rootViewBg.setBackgroundColor(0xFF000000);
        }
        ColorHelper.applyTabTheme(themeColors, isDarkMode, tvLine);
    }

    /**
     * Makes a Balance row for every item of the catalogue that has none yet (the shared tab's
     * unlock grants into these rows too).
     */
    public static void syncBalance(Context context, CoupleDatabase dbHelper) {
        // Locks on the dbHelper instance so callers sharing it cannot sync at the same time.
        // Nothing happens until DateFormatter.isReady is true, or when the catalogue list is null
        // or empty.
        synchronized (dbHelper) {
            if(DateFormatter.isReady(context)){
                ArrayList<PickerItem> fullCates;
                synchronized (DateFormatter.class) {
                    fullCates = DateFormatter.items;
                }
                if(fullCates != null && fullCates.size() > 0) {

                    // The sync runs only while the table has fewer rows than the catalogue has
                    // items, and then every item is written, not just the missing ones. With 10
                    // items and 8 rows, all 10 updates run and the items matching no itemId are
                    // inserted; 10 or more rows skip the whole block.
                    if(dbHelper.queryCount("SELECT COUNT(*) FROM Balance") < fullCates.size()) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        db.beginTransaction();
                        try {

                            // Both statements map startHour to itemId, startMinute to day and
                            // endHour to categoryId. Every other column of an inserted row starts
                            // at 0, or at an empty string for memo.
                            SQLiteStatement updateStmt = db.compileStatement("" + "UPDATE Balance SET day = ?, categoryId = ? WHERE itemId = ?");
                            SQLiteStatement insertStmt = db.compileStatement("" + "INSERT INTO Balance(" + "itemId, day, categoryId, acquireDate, myChoice, answerDate, seal, myGuess, sharedDate, partnerChoice, partnerGuess, memo, statA, statB, seq) " + "VALUES(" + "?, ?, ?, 0, 0, 0, 0, 0, 0, 0, 0, '', 0, 0, 0" + ")");

                            // Update first and insert only when the update touched no row, so an
                            // existing row keeps its other columns and only day and categoryId are
                            // refreshed.
                            for(PickerItem item : fullCates) {
                                updateStmt.clearBindings();
                                updateStmt.bindLong(1, item.startMinute);
                                updateStmt.bindLong(2, item.endHour);
                                updateStmt.bindLong(3, item.startHour);
                                int updated = updateStmt.executeUpdateDelete();
                                if(updated == 0) {
                                    insertStmt.clearBindings();
                                    insertStmt.bindLong(1, item.startHour);
                                    insertStmt.bindLong(2, item.startMinute);
                                    insertStmt.bindLong(3, item.endHour);
                                    insertStmt.executeInsert();
                                }
                            }
                            updateStmt.close();
                            insertStmt.close();
                            db.setTransactionSuccessful();
                        }
                        catch(Exception e) {
                            // An exception skips setTransactionSuccessful, so endTransaction rolls
                            // back every write of this pass and the error is only printed.
                            e.printStackTrace();
                        }
                        finally {
                            // A failure in endTransaction itself is swallowed, so the finally
                            // block never throws.
                            try { db.endTransaction(); } catch(Exception e) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Activity 파괴 시 LoadingDialog 해제 및 부모 클래스 onDestroy 호출.
     */
    @Override
    public final void onDestroy(){
        // LoadingDialog 해제
        if (statusBarHelper != null) {
            // Runs before super.onDestroy; both resources come from onCreate and are null if it
            // finished early.
            statusBarHelper.release();
            statusBarHelper = null;
        }
        if (dbHelper != null) dbHelper.close();

        // 부모 onDestroy 호출
        super.onDestroy();
    }
}
