/*
 * Shows the diary entries in a RecyclerView, with the entries held in the shared PR.diaryList and
 * the stickers in PR.stickerList, both loaded through DataMgr. onCreate resets the shared list,
 * stops if the main activity's data is missing, loads both lists and builds the adapter. Tapping
 * an entry looks up the sticker with the same calendar date, stores it in PR.mSelectSticker and
 * opens DetailViewActivity with the entry's ID. The add button opens DiaryViewActivity for today
 * only when no entry is dated today. Leaving clears PR.diaryList, which setEmptyView and isNull
 * treat as a reason to finish.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BabyDiaryListActivity extends Activity {


    boolean bLoadEnd = false;
    DataMgr dataMgr = null;


    public int mReadIdx = 0;
    public int posStartIdx = 0;
    public  int addCount = 0;

    DiaryAdapter customAdapter = null;
    /**
     * These statics are set once when the class loads, so a language change while the process
     * lives is not seen by the Korean check in the add button handler.
     */
    static Locale locale = Locale.getDefault();
    static String languages = locale.getLanguage();
    static String KOREAN = "ko";
    @Override
    public void onResume(){

        // The adapter is null when onCreate returned early, so nothing is refreshed then. Only the
        // stickers are reloaded here; the diary list itself is not reread.
        if( customAdapter != null){
            setEmptyView();
            PR.stickerList = dataMgr.getStickerDataAll();
            customAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Scans every entry and compares year, month and day against now, ignoring time of day; an
     * empty list gives false. It reads PR.diaryList without a null check, so callers run isNull
     * first.
     */
    public boolean isWritedToday(){
        final Calendar c = Calendar.getInstance();
        int nThisYear = c.get(Calendar.YEAR);
        int nThisMonth = c.get(Calendar.MONTH);
        int nThisDay = c.get(Calendar.DAY_OF_MONTH);

        for(int i=0;i<PR.diaryList.size();i++){
            Diary diary = PR.diaryList.get(i);
            int nDiaryYear = diary.dDate.get(Calendar.YEAR);
            int nDiaryMonth = diary.dDate.get(Calendar.MONTH);
            int nDiaryDay = diary.dDate.get(Calendar.DAY_OF_MONTH);

            if( nThisYear == nDiaryYear && nThisMonth == nDiaryMonth && nThisDay == nDiaryDay)
                return true;

        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Dropping the shared list means any later setEmptyView or isNull call on this screen
        // finishes it.
        PR.diaryList = null;
        finish();
        overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
    }

    public void setEmptyView(){
        // A null list means the screen was already left, so it finishes rather than touching
        // views.
        if( PR.diaryList == null ){
            finish();
            return;
        }
        View emptyImg = (View)findViewById(R.id.textView39);
        RecyclerView listView = (RecyclerView) findViewById(R.id.lovestory_pager);

        // With zero entries the placeholder textView39 is shown and the list hidden.
        if( PR.diaryList.size() <= 0){
            emptyImg.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }else {
            emptyImg.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_diary_list);

        // The list is created before isNull, so its diaryList check passes here and only the main
        // activity's data can make it fail.
        PR.diaryList = new ArrayList<Diary>();

        if( isNull()){
            finish();
            return;
        }

        PR.stickerList = new ArrayList<>();



        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            list.add("TEST DATA" + i);
        }

        dataMgr = new DataMgr(this);
        // The entries are added into the existing shared list, which is the same object later
        // handed to the adapter.
        dataMgr.getDiaryDataAll(true, PR.diaryList);
        PR.stickerList = dataMgr.getStickerDataAll();

        RecyclerView listView = (RecyclerView) findViewById(R.id.lovestory_pager);
        listView.setLayoutManager(new LinearLayoutManager(this));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Multiplying before the integer division keeps precision: a 1080 px wide screen gives
        // 1080 * 2 / 3 = 720.
        int cellWidth = size.x * 2 / 3 ;

        // Called after loading so the visibility matches the count just read.
        setEmptyView();


        // setup adapter
        customAdapter = new DiaryAdapter(PR.diaryList, cellWidth);
        customAdapter.setOnItemClickListener(new DiaryAdapter.OnItemClickListener() {

            @Override
            public void onItemClicked(int position, Diary item) {
                //send idx
                //want intent to DetailView

                int nDiaryYear = item.dDate.get(Calendar.YEAR);
                int nDiaryMonth = item.dDate.get(Calendar.MONTH);
                int nDiaryDay = item.dDate.get(Calendar.DAY_OF_MONTH);

                StickerItem stickItem = null;

                for (int i = 0; i < PR.stickerList.size(); i++) {
                    StickerItem Sticker = PR.stickerList.get(i);
                    int year = Sticker.dDate.get(Calendar.YEAR);
                    int month = Sticker.dDate.get(Calendar.MONTH);
                    int day = Sticker.dDate.get(Calendar.DAY_OF_MONTH);

                    // Takes the first sticker whose year, month and day equal the entry's; stickItem
                    // stays null when none matches, and that null is still stored.
                    if (nDiaryYear == year && nDiaryMonth == month && nDiaryDay == day) {
                        stickItem = Sticker;
                        break;
                    }
                }

                // The matched sticker travels through shared state; only the entry ID goes into
                // the intent.
                PR.mSelectSticker = stickItem;

                Intent newIntent = new Intent(BabyDiaryListActivity.this, DetailViewActivity.class);
                newIntent.putExtra("ID",item.nId);
                safedk_BabyDiaryListActivity_startActivity_11db40dd2dd7a4a8a36df69cdcfd35a0(BabyDiaryListActivity.this, newIntent);

                overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
            }
        });


        listView.setAdapter(customAdapter);

        initBtn();


    }

    /**
     * Returns true as soon as the main activity, its mData, that data's date or the diary list is
     * null; every caller finishes the screen on true.
     */
    public boolean isNull(){
        if( PR.mMainAct == null )
            return true;
        if( PR.mMainAct.mData == null)
            return true;
        if( PR.mMainAct.mData.dDate == null)
            return true;
        if( PR.diaryList == null)
            return true;

        return false;
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void safedk_BabyDiaryListActivity_startActivity_11db40dd2dd7a4a8a36df69cdcfd35a0(BabyDiaryListActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lprinc/lifestyle/CoupleWidget/BabyDiaryListActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public void initBtn() {


        ImageView addLayoutBtn = (ImageView)findViewById(R.id.addBtn);
        addLayoutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if( isNull() ){
                    finish();
                    return;
                }

                // Enforces one entry per day. Calendar.MONTH is zero-based, so in March the extra
                // "Month" carries 2.
                if( isWritedToday() == false) {
                    Calendar c = Calendar.getInstance();
                    int nYear = c.get(Calendar.YEAR);
                    int nMonth = c.get(Calendar.MONTH);
                    int nDate = c.get(Calendar.DAY_OF_MONTH);

                    Intent newIntent = new Intent(BabyDiaryListActivity.this, DiaryViewActivity.class);
                    newIntent.putExtra("Year",nYear );
                    newIntent.putExtra("Month",nMonth );
                    newIntent.putExtra("Day", nDate);
                    newIntent.putExtra("ID", 0); //new data
                    safedk_BabyDiaryListActivity_startActivity_11db40dd2dd7a4a8a36df69cdcfd35a0(BabyDiaryListActivity.this, newIntent);


                    overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
                }else{
                    // Korean uses hard-coded title and text; other languages get an empty title
                    // and the one_day_only string resource.
                    if( languages.equals(KOREAN))
                        PR.noticePopup(BabyDiaryListActivity.this, "알림", "커플일기는 하루에 한번만\n작성하실수 있어요~♡");
                    else
                        PR.noticePopup(BabyDiaryListActivity.this, "", getString(R.string.one_day_only));
                }

            }
        });


        ImageView closeBtn = (ImageView)findViewById(R.id.menuBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same exit path as onBackPressed: the shared list is cleared before finishing.
                PR.diaryList = null;
                finish();

                overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
            }
        });

    }

}
