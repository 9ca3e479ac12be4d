/*
 * Lists archived couple questions from the CoupleQuestion table in a RecyclerView, filtered by
 * three tabs. onCreateView creates the database if needed, loads the theme, wires the tabs and
 * back button and builds an empty CardAdapter. refreshQuestions fills that adapter on every
 * resume, whenever the fragment is shown again and whenever setFilter changes the tab. Only rows
 * with acquire_date > 0 appear, newest first. On the all tab the adapter may also show a header
 * card or a footer card, chosen from the acquired and unacquired counts and a stored day. The
 * database is closed in onDestroy.
 */
package app.couple.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.CQAnswerActivity;
import princ.lifestyle.CoupleWidget.CQMainActivity;
import princ.lifestyle.CoupleWidget.R;

/**
* 지난 질문 보관함 화면
*/
public class QuestionArchiveFragment extends Fragment{
    /**
     * Tab codes are kept in filter, handed to ChoiceClickListener and used to choose the WHERE
     * clause in refreshQuestions.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_BEFORE = 1; // seal = 0 인 질문
    private static final int FILTER_COMPLETED = 2; // seal = 1 인 질문

    /**
     * Starts on the all tab. Change it through setFilter so the tab styles and the list stay in
     * step.
     */
    public int filter = FILTER_ALL;

    /**
     * Created in onCreateView only while still null, so a database assigned earlier is reused. It
     * is closed in onDestroy and also serves as the lock around queries.
     */
    public CoupleDatabase database = null;
    
    /**
     * Set only when attached to a CQMainActivity and cleared on detach; at other times the back
     * button does nothing.
     */
    public CQMainActivity hostActivity = null;
    
    public ColorTheme styleConfig = null;
    
    /**
     * Holds the dark-mode result; it goes with styleConfig to every ColorHelper call and to the
     * adapter.
     */
    public boolean isEnabled = false;
    
    public long lastRefreshTime = 0L;

    public TextView titleText, subtitleText;
    public ImageView decorImage, backButton;
    public TextView tabAll, tabBefore, tabCompleted;
    public RecyclerView questionList;
    public RelativeLayout emptyView;

    public CardAdapter adapter;
    public boolean loaded = false;

    // 질문 카드 내역을 선택하면 답변 페이지로 이동한다.
    public static void openQuestion(QuestionArchiveFragment fragment, int questionId){
        // Nothing starts while the fragment has no activity.
        if(fragment.getActivity() == null) return;
        Intent intent = new Intent(fragment.getActivity(), CQAnswerActivity.class);
        intent.putExtra("cq_question_id", questionId);
        AppUtils.startIntent(fragment.getActivity(), intent);
    }

    // DB에서 현재 탭에 맞는 질문을 읽은 후, 표시할 카드 리스트를 만든다.
    public final void refreshQuestions(){
        // Both are set in onCreateView, so a call before it, such as an early onHiddenChanged,
        // does nothing.
        if(database == null || adapter == null) return;
        ArrayList items;
        boolean hasFooter;
        // Queries run while holding the CoupleDatabase monitor, so other code that locks the same
        // object cannot run alongside them.
        synchronized (database) {
            items = new ArrayList<>();
            SQLiteDatabase db = database.getReadableDatabase();
            // Every tab shows only acquired questions; the before tab adds seal = 0 and the
            // completed tab adds seal = 1. The clause is built only from fixed strings.
            String where = "acquire_date > 0";
            // Starts true. Tabs other than all always set it to false, and the all tab keeps it
            // only when no unacquired questions remain and at least one is acquired.
            hasFooter = true;
            if (filter == FILTER_BEFORE) {
                where = "acquire_date > 0 AND seal = 0";
            } else if (filter == FILTER_COMPLETED) {
                where = "acquire_date > 0 AND seal = 1";
            }
            // Sorted by acquire_date and then day, both descending, so the latest question comes
            // first.
            Cursor cursor = db.rawQuery("SELECT * FROM CoupleQuestion WHERE " + where
                    + " ORDER BY acquire_date DESC, day DESC", null);
            while (cursor.moveToNext()) {
                items.add(CoupleDatabase.questionFromCursor(cursor));
            }
            cursor.close();
        }
        // 탭이 FILTER_ALL 일 때만 header / footer 카드 표시 여부를 정한다.
        boolean hasHeader;
        if(filter == FILTER_ALL) {
            // today and the day stored in flag 5103 are compared as plain ints, so both must use
            // the same encoding.
            int today = AppUtils.getTodayDate();
            int last_noti_day = database.getFlag(5103, 0);
            int acquiredCount;
            synchronized (database) {
                // A separate count of all acquired questions, independent of the rows loaded above
                // for the current tab.
                Cursor cursor = database.getReadableDatabase()
                        .rawQuery("SELECT COUNT(*) FROM CoupleQuestion WHERE acquire_date > 0", null);
                if (cursor.moveToFirst()) {
                    acquiredCount = cursor.getInt(0);
                } else {
                    acquiredCount = 0;
                }
                cursor.close();
            }
            // With no unacquired questions left, there is no header, and the footer stays only if
            // something is acquired (0 unacquired, 5 acquired gives footer only). With some left,
            // the header shows when flag 5103 is not today and more than one is acquired (3
            // unacquired, 2 acquired gives header only). Otherwise neither card shows.
            if (database.countUnacquiredQuestions() <= 0) {
                if (acquiredCount <= 0) hasFooter = false;
                hasHeader = false;
            } else if (last_noti_day != today && acquiredCount > 1) {
                // 하루 한 번만 header 카드를 표시한다
                hasHeader = true;
                hasFooter = false;
            } else {
                hasHeader = false;
                hasFooter = false;
            }
        } else {
            hasHeader = false;
            hasFooter = false;
        }
        // The empty view shows only when there are no rows and no footer; a footer by itself
        // counts as content.
        if(items.isEmpty() && !hasFooter) emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);
        // The adapter's list is replaced, not merged, and notifyDataSetChanged redraws every row.
        adapter.items = items;
        adapter.showShareCard = hasHeader;
        adapter.showAllAcquired = hasFooter;
        adapter.notifyDataSetChanged();
    }

    // 프래그먼트 내부에 있는 탭의 선택을 처리한다.
    public final void setFilter(int newFilter){
        // Choosing the tab that is already active returns here, with no restyle and no new query.
        if(this.filter == newFilter) return;
        this.filter = newFilter;
        updateTabs();
        refreshQuestions();
    }

    // 탭 선택 상태에 맞게 배경과 글자색을 갱신한다.
    public final void updateTabs() {
        // Skipped while detached, because colors come from the context. The tab views must already
        // have been found by onCreateView.
        if(getContext() == null) return;
        int colorWhite = getContext().getResources().getColor(android.R.color.white);
        int colorGray = getContext().getResources().getColor(R.color.text_2222);
        
        // These default backgrounds and colors are applied first. The ColorHelper calls below run
        // after them, so any property those calls set replaces these defaults.
        tabAll.setBackgroundResource(filter == FILTER_ALL ? R.drawable.bg_cq_tap_selected : R.drawable.bg_cq_tap_unselected);
        tabAll.setTextColor(filter == FILTER_ALL ? colorWhite : colorGray);
        tabBefore.setBackgroundResource(filter == FILTER_BEFORE ? R.drawable.bg_cq_tap_selected : R.drawable.bg_cq_tap_unselected);
        tabBefore.setTextColor(filter == FILTER_BEFORE ? colorWhite : colorGray);
        tabCompleted.setBackgroundResource(filter == FILTER_COMPLETED ? R.drawable.bg_cq_tap_selected : R.drawable.bg_cq_tap_unselected);
        tabCompleted.setTextColor(filter == FILTER_COMPLETED ? colorWhite : colorGray);
        
        ColorHelper.applyTabStyle(tabAll, filter == FILTER_ALL, styleConfig, isEnabled);
        ColorHelper.applyTabStyle(tabBefore, filter == FILTER_BEFORE, styleConfig, isEnabled);
        ColorHelper.applyTabStyle(tabCompleted, filter == FILTER_COMPLETED, styleConfig, isEnabled);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CQMainActivity) {
            hostActivity = (CQMainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the back button lambda cannot reach an activity that no longer hosts this
        // fragment.
        hostActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 레이아웃 inflate
        View view = inflater.inflate(R.layout.cq_fragment_archive, container, false);

        // A database assigned earlier is kept; otherwise one is created here and lasts until
        // onDestroy.
        if (database == null) database = new CoupleDatabase(getContext());
        isEnabled = AppUtils.isDarkMode(getContext());
        // The theme is read through the database, so the database must be ready before this line.
        styleConfig = AppUtils.getColorTheme(getActivity(), database);

        titleText = view.findViewById(R.id.tvScreenTitle);
        subtitleText = view.findViewById(R.id.textView105);
        decorImage = view.findViewById(R.id.imageView65);

        tabAll = view.findViewById(R.id.tabFilterAll);
        tabBefore = view.findViewById(R.id.tabFilterBefore);
        tabCompleted = view.findViewById(R.id.tabFilterCompleted);

        tabAll.setOnClickListener(new ChoiceClickListener(this, FILTER_ALL));
        tabBefore.setOnClickListener(new ChoiceClickListener(this, FILTER_BEFORE));
        tabCompleted.setOnClickListener(new ChoiceClickListener(this, FILTER_COMPLETED));

        backButton = view.findViewById(R.id.backBtn);
        // Back is forwarded to the host's OnBackPressedDispatcher, so the host's registered back
        // callbacks decide what happens.
        backButton.setOnClickListener(v -> {
            if (hostActivity != null) {
                hostActivity.getOnBackPressedDispatcher().onBackPressed();
            }
        });

        emptyView = view.findViewById(R.id.emptyView);

        // RecyclerView 설정
        questionList = view.findViewById(R.id.questionArchiveRecyclerView);
        questionList.setLayoutManager(new LinearLayoutManager(getContext()));
        Context context = getContext();
        // The adapter starts with no rows and both extra cards off; the first refreshQuestions in
        // onResume fills it.
        CardAdapter cardAdapter = new CardAdapter();
        cardAdapter.items = new ArrayList<>();
        cardAdapter.showShareCard = false;
        cardAdapter.showAllAcquired = false;
        cardAdapter.context = context;
        cardAdapter.colorTheme = styleConfig;
        cardAdapter.darkMode = isEnabled;
        cardAdapter.listener = new ItemRef(this);
        adapter = cardAdapter;
        questionList.setAdapter(adapter);

        // Runs once with the default styling here, then again below after the theme colors are
        // applied.
        updateTabs();

        // Color Engine 적용
        if (ColorHelper.isThemeApplied(styleConfig, isEnabled)) {
            ColorHelper.applyTitleColor(styleConfig, isEnabled, titleText);
            ColorHelper.applySubtitleColor(styleConfig, isEnabled, subtitleText);
            ColorHelper.applyIconColor(styleConfig, isEnabled, backButton);
            // decor icon color logic
            if(decorImage != null) {
                // In dark mode the decor tint is a fixed opaque color; otherwise it is the theme's
                // endColor at 0.4 alpha.
                int color = isEnabled ? 0xFF737373 : ColorHelper.applyAlpha(0.4f, styleConfig.endColor);
                AppUtils.setImageTint(decorImage, color);
            }
            updateTabs(); // tabs logic dependent on style
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The table is read again on every resume, so changes made on another screen appear on
        // return.
        refreshQuestions();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show and hide do not get onResume, so the list is refreshed here
        // when shown again.
        if (!hidden) {
            refreshQuestions();
        }
    }

    @Override
    public void onDestroy() {
        // The database is closed whether it was created here or assigned from outside.
        if (database != null) database.close();
        super.onDestroy();
    }
}
