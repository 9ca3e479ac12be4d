/*
 * Drives the story list page: it wires a RecyclerView to a DiaryAdapter, loads more pages as the
 * user nears the end, and switches between the list and an empty placeholder. Scrolling records in
 * the host, through page2Y, whether the list sits at its very top, and shows or hides the host's
 * floating add button to match. Tapping an entry opens a detail activity for it, and tapping the
 * empty placeholder opens the new-entry page. The constructor loads the first page; refreshData
 * scrolls back to the top and reloads from the first page.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class LoveStory {
    PR.MainHost mAct = null;
    View        mView = null;
    /**
     * These values are read once when the class loads, so a later locale change in the same
     * process is not reflected in them.
     */
    static Locale lo = Locale.getDefault();
    static String languages = lo.getLanguage();
    static String KOREAN = "ko";
    DataMgr     dataMgr = null;
    DiaryAdapter customAdapter = null;
    ImageView   addBtn = null;
    RecyclerView recyclerView = null;
    boolean     isScrolledDown = true;

    /**
     * mAct is checked for null before page2Y, the floating button or the new-entry page are
     * touched.
     */
    LoveStory(PR.MainHost act, View v){
        mAct  = act;
        mView = v;

        if(mAct != null) {
            mAct.page2Y = 0;
        }

        dataMgr = new DataMgr(mAct);

        recyclerView = (RecyclerView)  v.findViewById(R.id.lovestory_pager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(linearLayoutManager);

        int mainPicheight = getMainPicHeight(mAct);
        customAdapter = new DiaryAdapter(mAct, mainPicheight);
        // PREVENT_WHEN_EMPTY makes RecyclerView hold back saved scroll state until the adapter has
        // items, so a restore is not lost while the first page is still loading.
        customAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        customAdapter.setOnItemClickListener(new DiaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, Diary data) {
                // 根据日记条目的日期获取对应的贴纸信息
                PR.mSelectSticker = customAdapter.stickerMap.get(String.valueOf(data.nDate));
                // 启动显示日记条目详细信息的活动视图
                Intent intent = new Intent(mAct, LoveStoryViewActivity.class);
                // The detail activity receives only the entry's id; the sticker is passed through
                // the static PR.mSelectSticker set just above.
                intent.putExtra("ID", data.nId);
                mAct.startActivity(intent);
                // 设置活动视图动画效果
                mAct.overridePendingTransition(R.anim.topin,R.anim.hold);
            }
        });
        recyclerView.setAdapter(customAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.v("recyclerView", "dy: " + dy);

                if (dy != 0) {
                    // A negative dy means the content moved toward its top. A zero dy leaves the
                    // last direction unchanged, so the fling log in onScrollStateChanged reports
                    // the most recent real movement.
                    isScrolledDown = dy < 0;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // More pages are requested once the last visible row is within five of the end.
                // For example, with 20 rows loaded, the load starts when row 15 becomes visible.
                int limit = 5;

                if(mAct != null && layoutManager != null) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    // The list counts as at the top only when row 0 is visible and its top edge
                    // sits exactly at the list's top; any partial scroll counts as scrolled.
                    if (firstVisibleItemPosition == 0 && firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        mAct.page2Y = 0;
                        // plusBtnAni runs only when the button's visibility disagrees with the
                        // scroll position, so a stream of scroll events does not trigger it over
                        // and over.
                        if(mAct.floatingBtn.getVisibility() == View.INVISIBLE)
                        {
                            mAct.plusBtnAni();
                        }
                    } else {
                        mAct.page2Y = 100;
                        if(mAct.floatingBtn.getVisibility() == View.VISIBLE)
                        {
                            mAct.plusBtnAni();
                        }
                    }
                }

                // The loading and last-page flags stop repeated scroll events from starting
                // overlapping loads or loading past the final page.
                if(customAdapter.isLoading == false && customAdapter.isLastPage == false) {
                    if (lastVisibleItem >= (totalItemCount - limit)) {
                        customAdapter.loadNextPageAsync(new OnLoadPageCallback() {
                            @Override
                            public void onLoaded(int last) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Log.v("recyclerView", "SCROLL_STATE_FLING: ");
                    if (isScrolledDown) {
                        Log.v("recyclerView", "SCROLL_STATE_FLING: DOWN");
                    } else {
                        Log.v("recyclerView", "SCROLL_STATE_FLING: UP");
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.v("recyclerView", "SCROLL_STATE_IDLE: ");
                } else
                    Log.v("recyclerView", "SCROLL_STATE_TOUCH_SCROLL");
            }
        });

        // The placeholder is a shortcut to creating the first entry, but it acts only while the
        // adapter holds no data.
        RelativeLayout emptyView = (RelativeLayout)mView.findViewById(R.id.textView39);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对于空数据的时候显示emptyView，直接跳到新建页
                if (customAdapter.localDataSet.size() <= 0) {
                    if (mAct != null) {
                        PR.runAddLoveStory(mAct);
                    }
                }
            }
        });

        // The choice between placeholder and list waits for the first page, because before it
        // arrives the data set size is not final.
        customAdapter.loadNextPageAsync(new OnLoadPageCallback() {
            @Override
            public void onLoaded(int pageIndex) {
                setEmptyView();
            }
        });
    }

    public void refreshData(){
        // A refresh is skipped while a page load is running, so the two cannot overlap.
        if(customAdapter != null && recyclerView != null && customAdapter.isLoading == false){
            // Jumping to row 0 first puts the list at the top when the first page returns, which
            // matches page2Y being reset to 0 in the callback.
            recyclerView.scrollToPosition(0);
            customAdapter.resetAndLoadFirstPage(new OnLoadPageCallback() {
                @Override
                public void onLoaded(int pageIndex) {
                    setEmptyView();

                    if(mAct != null) {
                        mAct.page2Y = 0;
                        // Brings the add button back if scrolling had hidden it, since the list is
                        // now at the top.
                        if(mAct.floatingBtn != null && mAct.floatingBtn.getVisibility() == View.INVISIBLE){
                            mAct.plusBtnAni();
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the full width of the default display. For example, a width of 1080 px gives 1080 * 2 /
     * 3 = 720.
     */
    private int getMainPicHeight(Context mAct){
        WindowManager windowManager= (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x * 2 / 3;
    }

    /**
     * Shows the placeholder and hides the list when the adapter has no entries, and does the
     * reverse otherwise. It runs after the first load and after each refresh.
     */
    public void setEmptyView(){
        RelativeLayout emptyView = (RelativeLayout)mView.findViewById(R.id.textView39);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.lovestory_pager);
        if (customAdapter.localDataSet.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }else{
            emptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
