/*
 * Shows a notices screen whose entries come from a Firestore collection picked by the app
 * language. onCreate builds the list, progress bar and adapter, points Firestore at the
 * FirebaseApp from AdBlockChecker, and applies the saved colour theme if there is one. onStart
 * registers a snapshot listener that hands each update to NoticeEventListener along with this
 * activity, and onStop removes it, so updates arrive only while the screen is started.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import spinner.ItemClickDispatcher;

import com.google.android.material.datepicker.k;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

import com.google.firebase.firestore.ListenerRegistration;

import app.couple.ui.AdBlockChecker;
import app.couple.ui.AppUtils;
import app.couple.ui.NoticeEventListener;
import app.couple.ui.MultiScreenAdapter;
import app.couple.ui.ColorTheme;
import app.couple.ui.MemoryDraft;

public class CommunicationActivity extends AppCompatActivity {

    public FirebaseFirestore firestore;

    public ListenerRegistration listenerRegistration;
    
    public MultiScreenAdapter adapter = null;
    public ListView listView = null;
    public ProgressBar progressBar;
    /**
     * Final, so the adapter and listener, which both hold this activity, always reach the same
     * list instance.
     */
    public final ArrayList<MemoryDraft> items = new ArrayList<>();
    
    /** 공통 테마 */
    public ColorTheme theme = null;

    public int noticeCount = 0;
    public int unreadCount = 0;

    /** Day keys of the "update" and "guide" notices; opening one stores its key as read. */
    public int updateDate = 0;
    public int guideDate = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communication);

        // White is the default window colour, and it stays in place when no theme is saved.
        AppUtils.applyWindowColor(this, findViewById(R.id.rootView), 0xFFFFFFFF);
        ImageView closeBtn = (ImageView) findViewById(R.id.prCloseBtn);
        closeBtn.setOnClickListener(new k(this, 10));
        // In dark mode the close icon is tinted white, but a loaded theme recolours it again
        // further down.
        if (AppUtils.isDarkMode(this)) AppUtils.setIconTint(closeBtn, "#ffffff");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.ListView02);
        // A transparent cache hint keeps the list from painting a solid colour over the themed
        // background while scrolling.
        listView.setCacheColorHint(Color.parseColor("#00000000"));

        adapter = new MultiScreenAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDispatcher(this, 2));

        firestore = FirebaseFirestore.getInstance(AdBlockChecker.getNoticeApp(this));

        theme = AppUtils.loadTheme(this);
        // Without a saved theme the screen keeps its default colours, so returning here skips only
        // the recolouring.
        if (theme == null) return;

        findViewById(R.id.rootView).setBackgroundColor(theme.startColor); 
        
        AppUtils.setIconColor((ImageView) findViewById(R.id.prCloseBtn), theme.midColor);
        
        ((TextView) findViewById(R.id.textView1)).setTextColor(theme.endColor);
        
        TextView lineTv = (TextView) findViewById(R.id.textViewLine);
        lineTv.setTextColor(theme.endColor);
        // The divider line uses the same text colour as the title but at 40% opacity.
        lineTv.setAlpha(0.40f);
    }
    
    // Firestore
    // ================
	@Override
	public final void onStart() {
		super.onStart();
		
		String currentLang = AppUtils.getLanguage();
		String fireDocPath;

		// Language codes map to collection names, with both "zh" and "zh-rTW" going to notice_zh,
		// and any other code, such as "es", falling back to notice_en.
		if (currentLang.equals("ko")) fireDocPath = "notice_ko";
		else if (currentLang.equals("zh") || currentLang.equals("zh-rTW")) fireDocPath = "notice_zh";
		else if (currentLang.equals("ru")) fireDocPath = "notice_ru";
		else if (currentLang.equals("ja")) fireDocPath = "notice_ja";
		else if (currentLang.equals("pt")) fireDocPath = "notice_pt";
		else if (currentLang.equals("de")) fireDocPath = "notice_de";
		else if (currentLang.equals("fr")) fireDocPath = "notice_fr";
		else if (currentLang.equals("uk")) fireDocPath = "notice_uk";
		else fireDocPath = "notice_en";

		// The listener is registered anew on each start and ordered ascending by lastTime, and its
		// handle is kept so onStop can remove it.
		listenerRegistration = firestore.collection(fireDocPath).orderBy("lastTime").addSnapshotListener(new NoticeEventListener(CommunicationActivity.this));
	}
	@Override
	public final void onStop() {
		super.onStop();
		
		// Clearing the handle after removing it means a later stop without a new start does
		// nothing.
		if ( listenerRegistration != null ) {
			listenerRegistration.remove();
			listenerRegistration = null;
		}
	}

}
