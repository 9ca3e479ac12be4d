/*
 * Shows the user's birth chart in one of two modes, chosen by ColorHelper.getMode(): mode 1 shows
 * a zodiac chart of sun and moon signs, and any other value shows a saju chart of four pillars.
 * onCreate picks the titles and wires the back and unlock buttons to FortuneSajuClickListener with
 * codes 0 and 1. On every resume, refreshViews reloads the chart and the unlock counter from
 * CoupleDatabase and closes the activity if no chart exists. It then builds either the full chart
 * views or a row of progress blocks. Each container it fills is cleared first, so repeated resumes
 * never stack duplicate rows.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.couple.ui.AppUtils;
import app.couple.ui.CalendarSettings;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.ColorHelper;
import app.couple.ui.FortuneSajuClickListener;
import app.couple.ui.LayoutMetrics;
import app.couple.ui.LayoutState;
import app.couple.ui.RewardedAdManager;

public class FortuneSajuActivity extends AppCompatActivity {

//-----< DISPLAY CONSTANTS >-----
public static final int[] elementNames = {
	R.string.zodiac_elem_0,
	R.string.zodiac_elem_1,
	R.string.zodiac_elem_2,
	R.string.zodiac_elem_3,
};
/**
 * Indexed by zodiacChart.step after clamping to 0..2, while the four elementNames entries are
 * indexed by zodiacChart.count and by a sign value modulo 4.
 */
public static final int[] modifierNames = {
	R.string.zodiac_mod_0,
	R.string.zodiac_mod_1,
	R.string.zodiac_mod_2,
};

//-----< FIELDS >-----
public CoupleDatabase progressStore;      //< Holds the unlock progress
public RewardedAdManager loader;           //< Released in onDestroy
public int           mode;                 //< Selects which unlock counter is read

/**
 * Only the field for the current mode is loaded and read during a refresh. The other field keeps
 * whatever it held before.
 */
public LayoutState   sajuChart;            //< Chart used in Saju mode
public LayoutMetrics zodiacChart;          //< Chart used in Zodiac mode

/**
 * Titles are chosen once here. The chart content below them is rebuilt on every resume by
 * refreshViews.
 */
@Override public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.fortune_saju);

	// Both objects are created before onResume runs, because refreshViews reads progressStore
	// straight away.
	progressStore = new CoupleDatabase(this);
	loader = new RewardedAdManager(this);
	AppUtils.applyRootBackground(this, findViewById(R.id.rootView), 
		getResources().getColor(R.color.saju_bg));
	
	// The value 1 selects zodiac wording; every other value falls back to the saju strings.
	boolean isZodiacMode = (ColorHelper.getMode() == 1);
	((TextView)findViewById(R.id.sajuTitleTv)).setText(
		isZodiacMode ? R.string.zodiac_my_chart : R.string.fortune_my_saju);
	((TextView)findViewById(R.id.sajuPowerTitleTv)).setText(
		isZodiacMode ? R.string.zodiac_power_title : R.string.saju_power_title);
	((TextView)findViewById(R.id.sajuUnlockTitleTv)).setText(
		isZodiacMode ? R.string.zodiac_unlock_title : R.string.fortune_unlock_title);

//---< BACK BUTTON >------------------------------------≤≤≤≤≤≤
	findViewById(R.id.sajuBackBtn).setOnClickListener(
		new FortuneSajuClickListener(this, 0));

//---< UNLOCK BUTTON >----------------------------------≤≤≤≤≤≤
	findViewById(R.id.sajuUnlockBtn).setOnClickListener(
		new FortuneSajuClickListener(this, 1));
}

/**
 * The null checks cover the case where a field was never assigned. The ad manager is released
 * before the store is closed.
 */
@Override public final void onDestroy() {
	if(loader != null) loader.release();
	if (progressStore != null) progressStore.close();
	super.onDestroy();
}

@Override public final void onResume() {
	super.onResume();
	// Rebuilding here means that changes saved to the store while the activity was paused appear
	// when the user returns.
	refreshViews();
}

/**
 * Reads the mode, the chart and the unlock counter, then fills either the detailed chart views or
 * the progress blocks. It can call finish() and return early, before any view is touched.
 */
public final void refreshViews() {
	final int[] elemColor = DateFormatter.elementColorIds;
	final int[] elemStr   = DateFormatter.elementNameIds;
	final int[] stemIdx   = DateFormatter.stemIndexes;

	mode = ColorHelper.getSettingValue(progressStore);

	//-----< Load chart >-----
	boolean isZodiacMode = (ColorHelper.getMode() == 1);
	if(isZodiacMode) {
		zodiacChart = ColorHelper.loadZodiacChart(progressStore);
		// bottom is used below as the sun sign, so a negative value means there is no usable chart
		// and the screen closes.
		if(zodiacChart == null || zodiacChart.bottom < 0) { finish(); return; }
	} else {
		sajuChart = ColorHelper.loadSajuChart(progressStore);
		if(sajuChart == null) { finish(); return; }
	}

	//-----< Unlock progress >-----
	final CalendarSettings couple = progressStore.getCoupleDate(AppUtils.ACTIVE_COUPLE_ID);
	// A missing couple record counts as zero progress, so the chart stays locked.
	int progress = (couple == null) ? 0 : (mode == 0 ? couple.startHour : couple.endHour); 
	// The unlock goal is 1 in zodiac mode and 3 in saju mode. For example, saju progress 2 keeps
	// the chart locked, and progress 3 or more unlocks it.
	boolean isUnlocked = (progress >= (ColorHelper.getMode() == 1 ? 1 : 3));

	//-----< Identity card and Effect card >-----
	if(isZodiacMode) {
		((TextView)findViewById(R.id.sajuMeTv)).setText(getString(
			R.string.zodiac_me_fmt, ColorHelper.zodiacName(this, zodiacChart.bottom)));
		// Zodiac mode has no identity description, so that text view is hidden rather than left
		// with stale text.
		findViewById(R.id.sajuMeDescTv).setVisibility(View.GONE);

		int elem = zodiacChart.count, mod = zodiacChart.step;
		// Out-of-range values fall back to index 0 so the array lookups stay in bounds. For
		// example, count 5 shows elementNames[0].
		if(elem < 0 || elem > 3) elem = 0; if(mod < 0 || mod > 2) mod = 0;
		((TextView)findViewById(R.id.sajuGyeokTv)).setText(
			getString(elementNames[elem])+" · "+getString(modifierNames[mod]));
		((TextView)findViewById(R.id.sajuGyeokDescTv)).setText(ColorHelper.zodiacDescription(
			this, zodiacChart.left*10000 + zodiacChart.top*100 + zodiacChart.right, "znatal_"+zodiacChart.bottom));
	} else {
		// The raw day stem is first mapped through stemIndexes and then through elementIndex to
		// reach the element used as "me".
		int stem = stemIdx[sajuChart.dayStem]; 
		((TextView)findViewById(R.id.sajuMeTv)).setText(getString(R.string.saju_me_fmt, 
			getString(elemStr[DateFormatter.elementIndex(stem)])));
		TextView descView = findViewById(R.id.sajuMeDescTv);
		descView.setVisibility(View.VISIBLE);
		descView.setText(getString(DateFormatter.elementDescIds[DateFormatter.elementIndex(stem)]));

		// gyeokIndex is clamped to the 10 entries of the gyeok name and description arrays, with
		// index 0 as the fallback.
		int gz = sajuChart.gyeokIndex; if(gz < 0 || gz >= 10) gz = 0;
		((TextView)findViewById(R.id.sajuGyeokTv)).setText(getString(DateFormatter.gyeokNameIds[gz]));
		((TextView)findViewById(R.id.sajuGyeokDescTv)).setText(getString(DateFormatter.gyeokDescIds[gz]));
	}

	// Exactly one of the two boxes is visible: sajuLockedBox when unlocked, and sajuUnlockBox
	// while progress is still short of the goal.
	findViewById(R.id.sajuLockedBox).setVisibility(isUnlocked ? View.VISIBLE : View.GONE);
	findViewById(R.id.sajuUnlockBox).setVisibility(isUnlocked ? View.GONE   : View.VISIBLE);
	if(isUnlocked) {
		if(isZodiacMode) {
			//-----< Zodiac pillars (Sun/Moon) >-----
			LinearLayout pw = findViewById(R.id.sajuPillarBox);
			// The box must be emptied before the pillars are created, because createPillarView
			// adds a start margin whenever the box already has a child. Each pillar is added
			// before the next one is built, so only the second gets a margin.
			pw.removeAllViews();
			findViewById(R.id.sajuPillarNoteTv).setVisibility(View.GONE);
			pw.addView(createPillarView(zodiacChart.bottom, getString(R.string.zodiac_sun), true)); //< The 1st pillar is highlighted
			pw.addView(createPillarView(zodiacChart.width , getString(R.string.zodiac_moon), false));

			//-----< Element Distribution >-----
			LinearLayout dw = findViewById(R.id.sajuPowerBox);
			dw.removeAllViews();
			findViewById(R.id.sajuPowerNoteTv).setVisibility(View.GONE);
			int[] counts = new int[4];
			// Each sign contributes to element sign % 4, and a negative sign counts as 0. For
			// example, sun 5 and moon 1 both land on element 1, giving one row at 100%, while sun
			// 0 and moon 3 give two rows at 50% each.
			counts[(zodiacChart.bottom<0?0:zodiacChart.bottom)%4]++;
			counts[(zodiacChart.width <0?0:zodiacChart.width )%4]++;
			for(int e=0; e<4; e++) {
				if(counts[e] == 0) continue;
				String label = getString(elementNames[e]);
				// e already runs from 0 to 3, so ei always equals e.
				int ei = (e >= 0 && e <= 3 ? e : 0);
				int color   = ColorHelper.elementColors[ei];
				int percent = counts[e] * 50; //< Each of the two signs counts 50%
				float d = getResources().getDisplayMetrics().density;
				LinearLayout row = new LinearLayout(this); row.setOrientation(LinearLayout.HORIZONTAL); row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(0, (int)(4*d), 0, (int)(4*d));
				TextView lv = new TextView(this); 
				lv.setText(label); 
				lv.setTextSize(12); lv.setTextColor(getColor(R.color.saju_ink2)); lv.setWidth((int)(52*d));
				row.addView(lv);
				LinearLayout bf = new LinearLayout(this); 
				bf.setOrientation(LinearLayout.HORIZONTAL); 
				bf.setBackgroundResource(R.drawable.round_bg_sunk); 
				bf.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(8*d), 1));
				View bv = new View(this); 
				bv.setBackgroundResource(R.drawable.round_bg_accent); 
				bv.getBackground().mutate().setTint(getColor(color));
				// The bar and the spacer share the track by weight, percent against 100 - percent.
				// Math.max(1, …) keeps each weight positive, so a 100% row still leaves a 1/101
				// sliver.
				bv.setLayoutParams(new LinearLayout.LayoutParams(0, -1, Math.max(1, percent)));
				bf.addView(bv);
				View rem = new View(this);
				rem.setLayoutParams(new LinearLayout.LayoutParams(0, -1, Math.max(1, 100 - percent)));
				bf.addView(rem); row.addView(bf); dw.addView(row);
			}

		//-----< Body Density >-----
		((TextView)findViewById(R.id.sajuBodyTv)).setText(ColorHelper.zodiacName(this, zodiacChart.bottom));
		// A moon sign without a confirmed time gets an asterisk, and the note below switches to
		// the matching explanation.
		String timedHint = zodiacChart.visible ? "" : " *";
		((TextView)findViewById(R.id.sajuBodyDescTv)).setText(
			getString(R.string.zodiac_sun)+" · "+ColorHelper.zodiacName(this, zodiacChart.bottom)+"\n"+
			getString(R.string.zodiac_moon)+" · "+ColorHelper.zodiacName(this, zodiacChart.width)+timedHint);
		((TextView)findViewById(R.id.sajuHourNoteTv)).setText(zodiacChart.visible
			? getString(R.string.zodiac_hour_used) : getString(R.string.zodiac_moon_unsure));
		} else {
		//-----< Four pillars >-----
		LinearLayout pw = findViewById(R.id.sajuPillarBox);
		pw.removeAllViews();
		findViewById(R.id.sajuPillarNoteTv).setVisibility(View.VISIBLE);
		int[] pillarKeys = { R.string.saju_pillar_year, R.string.saju_pillar_month, R.string.saju_pillar_day, R.string.saju_pillar_hour };
		// Index 2 is the day pillar; its stem, dayStem, is the one used as "me" throughout this
		// mode.
		int[] stems = { sajuChart.yearStem, sajuChart.monthStem, sajuChart.dayStem , sajuChart.hourStem };
		// Stems and branches line up with pillarKeys by index: year, month, day, hour.
		int[] brnch = { sajuChart.yearBranch, sajuChart.monthBranch, sajuChart.dayBranch, sajuChart.hourBranch };
		for(int i = 0; i < 4; i++) {
			String pKey = getString(pillarKeys[i]); int sI = stems[i], bI = brnch[i];
			boolean isMe = (i == 2);
			float d = getResources().getDisplayMetrics().density;
			LinearLayout item = new LinearLayout(this); item.setOrientation(LinearLayout.VERTICAL); item.setGravity(Gravity.CENTER);
			item.setBackgroundResource(isMe ? R.drawable.round_bg_accent_soft : R.drawable.round_bg_sunk_line);
			item.setPadding((int)(4*d), (int)(10*d), (int)(4*d), (int)(10*d));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1); 
			if(pw.getChildCount() > 0) lp.setMarginStart((int)(8*d)); item.setLayoutParams(lp);
			TextView ptv = new TextView(this); ptv.setText(pKey); ptv.setTextSize(10); ptv.setTextColor(getColor(R.color.saju_ink3));
			ptv.setPadding(0, 0, 0, (int)(7*d)); item.addView(ptv);
			// A negative stem or branch index marks a pillar with no value, which is drawn as a
			// single dash.
			if(sI >= 0 && bI >= 0) { 
				// The name arrays are indexed by the raw value. The colour uses the mapped index
				// from stemIndexes or branchIndexes, which createLabel then turns into an element.
				String st = getResources().getStringArray(R.array.saju_stem_names)[sI]; item.addView(createLabel(stemIdx[sI], st)); 
				String br = getResources().getStringArray(R.array.saju_branch_names)[bI]; item.addView(createLabel(DateFormatter.branchIndexes[bI], br)); 
			} else { TextView tv = new TextView(this); tv.setText("-"); tv.setTextSize(25); tv.setTextColor(getColor(R.color.saju_ink3)); item.addView(tv); }
			pw.addView(item);
		}

		//-----< Five Element distribution >-----
		LinearLayout dw = findViewById(R.id.sajuPowerBox); dw.removeAllViews();
		findViewById(R.id.sajuPowerNoteTv).setVisibility(View.VISIBLE);
		// The total is at least 1, so the division below never divides by zero.
		int tot = Math.max(1, sajuChart.totalPower);
		for(int e = 0; e < 5; e++) {
			int val = sajuChart.elementPowers[e], per = (val*1000)/tot;
			float d = getResources().getDisplayMetrics().density;
			LinearLayout row = new LinearLayout(this); row.setOrientation(LinearLayout.HORIZONTAL); row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(0, (int)(4*d), 0, (int)(4*d));
			TextView lv = new TextView(this); lv.setText(elemStr[DateFormatter.elementIndex(e)]); lv.setTextSize(12);
			lv.setTextColor(getColor(elemColor[DateFormatter.elementIndex(e)])); lv.setWidth((int)(40*d)); row.addView(lv);
			LinearLayout bf = new LinearLayout(this); bf.setOrientation(LinearLayout.HORIZONTAL); 
			bf.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(9*d), 1)); bf.setBackgroundResource(R.drawable.round_bg_sunk);
			View bv = new View(this); bv.setBackgroundResource(R.drawable.round_bg_sunk);
			bv.getBackground().mutate().setTint(getColor(elemColor[DateFormatter.elementIndex(e)]));
			bv.setLayoutParams(new LinearLayout.LayoutParams(0, -1, Math.max(1,per)));
			bf.addView(bv); View rem = new View(this); rem.setLayoutParams(new LinearLayout.LayoutParams(0,-1,Math.max(1,1000-per)));
			bf.addView(rem); row.addView(bf);
			TextView vv = new TextView(this); vv.setText(String.format(Locale.US, "%d.%d", per/10, per%10));
			vv.setTextSize(11.5f); vv.setTextColor(getColor(R.color.saju_ink3));
			vv.setGravity(Gravity.END); vv.setWidth((int)(36*d)); vv.setPadding((int)(8*d), 0, 0, 0); row.addView(vv); dw.addView(row);
		}
		int dStem = stemIdx[sajuChart.dayStem];
		TextView aiRank = new TextView(this);
		int rank = 1, myVal = sajuChart.elementPowers[DateFormatter.elementIndex(dStem)];
		// The rank counts only elements with strictly greater power, so ties share a rank. For
		// example, powers {4,2,4,1,1} with myVal 2 give rank 3.
		for(int i = 0; i < 5; i++) if(sajuChart.elementPowers[i] > myVal) rank++;
		aiRank.setText(getString(R.string.saju_me_power_fmt, getString(elemStr[DateFormatter.elementIndex(dStem)]), rank));
		aiRank.setTextSize(11.5f); aiRank.setLineSpacing((int)(3 * getResources().getDisplayMetrics().density), 1.0f);
		aiRank.setTextColor(getColor(R.color.saju_ink3)); aiRank.setPadding(0, (int)(10*getResources().getDisplayMetrics().density), 0, 0);
		dw.addView(aiRank);

		//-----< Governance Table >-----
		for(int e = 0; e < 5; e++) {
			float d = getResources().getDisplayMetrics().density;
			LinearLayout row = new LinearLayout(this); row.setOrientation(LinearLayout.HORIZONTAL); row.setPadding(0, (int)(3*d), 0, (int)(3*d));
			TextView name = new TextView(this); name.setText(elemStr[DateFormatter.elementIndex(e)]); name.setTextSize(11.5f);
			name.setTextColor(getColor(elemColor[DateFormatter.elementIndex(e)])); name.setWidth((int)(40*d)); row.addView(name);
			// Adding 5 keeps the difference non-negative before % 5, because Java's % keeps the
			// sign. For example, element 1 against a day element of 3 gives (1 - 3 + 5) % 5 = 3.
			TextView relTv = new TextView(this); relTv.setText(DateFormatter.relationNames[(DateFormatter.elementIndex(e)-DateFormatter.elementIndex(dStem)+5)%5]); relTv.setTextSize(11.5f); relTv.setLineSpacing((int)(3*d), 1.0f);
			relTv.setTextColor(getColor(R.color.saju_ink3)); relTv.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1)); 
			row.addView(relTv); dw.addView(row);
		}

		//-----< Body Density >-----
		int totS = Math.max(1, sajuChart.totalPower);
		// Integer percentage of the allied power. For example, ally 7 out of 20 gives 35, and the
		// opposing group is shown as 100 - 35 = 65.
		int body = (sajuChart.allyPower * 100) / totS;
		((TextView)findViewById(R.id.sajuBodyTv)).setText(getString(new int[]{R.string.saju_body_weak, R.string.saju_body_mid, R.string.saju_body_strong}[sajuChart.strengthLevel>=0&&sajuChart.strengthLevel<3?sajuChart.strengthLevel:0]));
		// The allied group is the day element plus the one before it in the cycle, (i + 4) % 5.
		// The opposing group is the next three elements. For example, day element 0 gives {0, 4}
		// against {1, 2, 3}.
		StringBuilder b = new StringBuilder(getString(R.string.saju_army_fmt, DateFormatter.joinNames(this, new int[]{DateFormatter.elementIndex(dStem), (DateFormatter.elementIndex(dStem)+4)%5}), body, DateFormatter.joinNames(this, new int[]{(DateFormatter.elementIndex(dStem)+1)%5, (DateFormatter.elementIndex(dStem)+2)%5, (DateFormatter.elementIndex(dStem)+3)%5}), 100-body)).append("\n").append(getString(R.string.saju_need_fmt, DateFormatter.joinNames(this, sajuChart.primaryNeeds), DateFormatter.joinNames(this, sajuChart.secondaryNeeds)));
		((TextView)findViewById(R.id.sajuBodyDescTv)).setText(b.toString()); ((TextView)findViewById(R.id.sajuHourNoteTv)).setText(sajuChart.hourKnown ? getString(R.string.saju_hour_used) : getString(R.string.saju_hour_missing));
		}
	} else {
		//-----< Unlock progress blocks >-----
		final float d = getResources().getDisplayMetrics().density;
		((TextView)findViewById(R.id.sajuProgressTv)).setText(getString(R.string.saju_progress_fmt, progress, (ColorHelper.getMode() == 1 ? 1 : 3)));
		// Cleared first so that resuming while still locked does not add a second set of blocks.
		LinearLayout pb = findViewById(R.id.sajuProgressBox); pb.removeAllViews();
		for(int i = 0; i < (ColorHelper.getMode() == 1 ? 1 : 3); i++) {
			View block = new View(this); block.setBackgroundResource(R.drawable.round_bg_sunk);
			// mutate() gives this block its own drawable state, so tinting it does not recolour
			// the other blocks that share the same background resource. The first `progress`
			// blocks are filled.
			if(i < progress) block.getBackground().mutate().setTint(getColor(R.color.saju_accent));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1);
			// Every block except the first gets a 6dp start gap.
			if(i > 0) lp.setMarginStart((int)(6*d)); block.setLayoutParams(lp); pb.addView(block);
		}
	}
}

//------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//-----< HELPERS >-----
//------------------------------------------------------------------------------------------------------------------------------------------------------------------------

public final LinearLayout createPillarView(int val, String label, boolean isMe) {
	// Builds one zodiac sign tile. Values outside 0..11 are shown as sign 0, and the colour comes
	// from the sign's element, val % 4.
	float d = getResources().getDisplayMetrics().density;
	if(val < 0 || val > 11) val = 0;
	LinearLayout item = new LinearLayout(this); item.setOrientation(LinearLayout.VERTICAL); item.setGravity(Gravity.CENTER);
	item.setBackgroundResource(isMe ? R.drawable.round_bg_accent_soft : R.drawable.round_bg_sunk_line);
	item.setPadding((int)(4*d), (int)(12*d), (int)(4*d), (int)(12*d));
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1);
	// Reads the live child count of the pillar box, so the result depends on how many tiles were
	// already added when this is called.
	if(((LinearLayout)findViewById(R.id.sajuPillarBox)).getChildCount() > 0) lp.setMarginStart((int)(8*d));
	item.setLayoutParams(lp);
	TextView ptv = new TextView(this); ptv.setText(label); ptv.setTextSize(11); ptv.setTextColor(getColor(R.color.saju_ink3)); ptv.setGravity(Gravity.CENTER); item.addView(ptv);
	TextView vtv = new TextView(this); vtv.setText(ColorHelper.zodiacName(this, val)); vtv.setTextSize(17);
	int elem = val % 4;
	vtv.setTextColor(getColor(ColorHelper.elementColors[elem >= 0 && elem <= 3 ? elem : 0])); vtv.setGravity(Gravity.CENTER);
	vtv.setPadding(0, (int)(5*d), 0, 0); item.addView(vtv);
	return item;
}

/**
 * The value passed in is turned into an element by elementIndex to colour the large bold glyph.
 * The callers pass values already mapped through stemIndexes or branchIndexes.
 */
public final TextView createLabel(int idx, String txt) {
	TextView tv = new TextView(this); tv.setText(txt); tv.setTextSize(25); tv.setTypeface(null, Typeface.BOLD);
	tv.setTextColor(getColor(DateFormatter.elementColorIds[DateFormatter.elementIndex(idx)]));
	tv.setGravity(Gravity.CENTER); return tv;
}

} // End of FortuneSajuActivity class
