/*
 * Shows the current balance question. onCreateView inflates the layout, opens a CoupleDatabase
 * helper, binds views, picks the daily particle preset, attaches click listeners and applies theme
 * colors. refreshToday reads the Balance table to choose the row to show, then fills the option
 * texts, the remaining and completed counters and the all-done badge and box. onResume and
 * onHiddenChanged call refreshToday whenever the fragment comes back into view. Every query runs
 * under a lock on the helper; onDestroyView closes and clears it, after which refreshToday returns
 * early.
 */
package app.couple.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Random;

import princ.lifestyle.CoupleWidget.BalanceActivity;
import princ.lifestyle.CoupleWidget.CQCatView;
import princ.lifestyle.CoupleWidget.R;
import princ.utils.ParticleFXView;
import fx.MoneyColor;
import app.ui.ParticleStyle;

public class TodayFragment extends Fragment {
	/**
	 * Created per view in onCreateView and set back to null in onDestroyView; refreshToday checks
	 * it for null first.
	 */
	public CoupleDatabase dbHelper = null;
	/**
	 * Row chosen by the last refreshToday, or null when no acquired row exists.
	 */
	public BalanceItem currentItem = null;
	public ColorTheme themeColors = null;
	public boolean isDark = false;


	public CQCatView catView;
	
	
	public ImageView ivCategory;
	public TextView tvCategory, tvOptionA, tvOptionB, tvVs, btnChoose, tvBeforeCount,
			tvCompletedCount, tvScreenTitle, tvArchiveTitle, tvAll;
	public ImageView backBtn;
	public ImageView ivArrow;
	public TextView tvAllDoneBadge;
	public View allDoneBox;
	public TextView tvAllDoneTitle, tvAllDoneDesc;
	
	public ParticleFXView fx, fx2, fx3;

	public View todayCard, overlay, overlay2;
	public View bgRound1, bgRound2;
	public ImageView ivDone1, ivDone2;
	public View beforeCard, completedCard;
	public TextView tvBeforeLabel, tvCompletedLabel;

	public View vsLineLeft, vsLineRight;

	/**
	 * 완료 아카이브 열기
	 * @param filterMode 초기 필터
	 */
	public final void openArchive(int filterMode) {
		// Does nothing unless hosted by a BalanceActivity, since showTab and updateTabColors
		// belong to it.
		if (!(getActivity() instanceof BalanceActivity)) return;
		BalanceActivity act = (BalanceActivity) getActivity();
		Fragment frag = act.showTab("bg_archive");
		act.updateTabColors(false);
		// showTab may return another fragment type; the filter is applied only to an
		// ArchiveFragment.
		if (frag instanceof ArchiveFragment) {
			ArchiveFragment af = (ArchiveFragment) frag;
			af.filterMode = filterMode;
			af.updateFilterTabs();
			af.reloadEntries();
		}
	}

	/**
	 * 오늘의 밸런스 데이터 갱신
	 * currentItem, 현재 선택지, 카운트 반영
	 */
	public final void refreshToday() {
		// Returns early after onDestroyView has nulled the helper, or while the fragment has no
		// context.
		if (dbHelper == null || getContext() == null) return;
		BalanceItem item;
		// Both queries run under the helper's monitor, serializing them with any other block that
		// locks the same helper instance.
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// First choice is the unsealed acquired row that comes first by seq, then acquireDate,
			// then day; rows with acquireDate 0 are never shown.
			Cursor cursor = db.rawQuery("SELECT * FROM Balance WHERE acquireDate > 0 AND seal = 0 ORDER BY seq ASC, acquireDate ASC, day ASC LIMIT 1", null);
			item = cursor.moveToFirst() ? CoupleDatabase.balanceFromCursor(cursor) : null;
			cursor.close();
			// When every acquired row is sealed, this falls back to the last acquired row in
			// reverse order, so a finished question still shows; with no acquired rows, item stays
			// null.
			if (item == null) {
				Cursor fallback = db.rawQuery("SELECT * FROM Balance WHERE acquireDate > 0 ORDER BY seq DESC, acquireDate DESC, day DESC LIMIT 1", null);
				if (fallback.moveToFirst()) item = CoupleDatabase.balanceFromCursor(fallback);
				fallback.close();
			}
		}
		currentItem = item;
		// A row whose itemId has no matching question is treated the same as no row.
		PickerItem p = currentItem == null ? null : DateFormatter.getQuestion(currentItem.itemId);
		boolean hasRow = (currentItem != null && p != null);
		
		setContentVisible(hasRow);
		if (hasRow) {
			tvOptionA.setText(p.title);
			tvOptionB.setText(p.note);
			tvCategory.setText(DateFormatter.getCategoryLabel(p.endHour));
			ivCategory.setImageResource(DateFormatter.getCategoryIcon(getContext(), p.endHour));
			// A completed row keeps the button visible but faded, shows the completed label and
			// sets the cat's hand pose to 1.
			boolean selected = currentItem.isCompleted();
			btnChoose.setText(selected ? R.string.bg_tap_completed : R.string.bg_choose);
			btnChoose.setAlpha(selected ? 0.45f : 1f);
			if (catView != null) catView.setHand(selected ? 1 : 0);
		} else {
			// Clears stale text left over from the previous row.
			tvOptionA.setText("");
			tvOptionB.setText("");
			tvCategory.setText("");
			ivCategory.setImageDrawable(null);
			btnChoose.setText(R.string.bg_choose);
			btnChoose.setAlpha(1f);
			if (catView != null) catView.setHand(0);
		}

		int remaining;
		synchronized (dbHelper) {
			remaining = dbHelper.queryCount("SELECT COUNT(*) FROM Balance WHERE acquireDate > 0 AND seal = 0");
		}
		int completed;
		synchronized (dbHelper) {
			completed = dbHelper.queryCount("SELECT COUNT(*) FROM Balance WHERE acquireDate > 0 AND seal = 1");
		}
		tvBeforeCount.setText(String.valueOf(remaining));
		tvCompletedCount.setText(String.valueOf(completed));

		// Example: 2 unsealed and 5 sealed acquired rows, with none at acquireDate 0, give
		// remaining 2, completed 5, allAcquired true and a badge for 7.
		int totalItems = remaining + completed;
		boolean hasUnacquired;
		synchronized (dbHelper) {
			hasUnacquired = dbHelper.queryCount("SELECT COUNT(*) FROM Balance WHERE acquireDate = 0") > 0;
		}
		// Requires at least one acquired row, so an empty table never counts as all acquired.
		boolean allAcquired = !hasUnacquired && totalItems > 0;
		if (tvAllDoneBadge != null) {
			if (allAcquired) {
				tvAllDoneBadge.setText(getString(R.string.bg_all_acquired_badge, totalItems));
				tvAllDoneBadge.setVisibility(View.VISIBLE);
			} else {
				tvAllDoneBadge.setVisibility(View.GONE);
			}
		}
		// 고를게 없음: 전부 획득했고 미완 0건
		boolean noOpenRemaining = allAcquired && remaining == 0;
		if (allDoneBox != null) allDoneBox.setVisibility(noOpenRemaining ? View.VISIBLE : View.GONE);
		// Example: 7 rows, all acquired and sealed, give remaining 0, so the done box appears and
		// the card content is hidden, even though the fallback row was filled in above.
		if (noOpenRemaining) setContentVisible(false);
	}

	/**
	 * 카드 컨텐츠 가시성 토글 (등록된 밸런스 없을 때 감추기)
	 * @param visible 표시 여부
	 */
	public final void setContentVisible(boolean visible) {
		// Card content uses INVISIBLE so it keeps its space, while the choose button uses GONE and
		// frees it.
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		
		if (ivCategory != null) ivCategory.setVisibility(visibility);
		if (tvCategory != null) tvCategory.setVisibility(visibility);
		if (tvOptionA != null) tvOptionA.setVisibility(visibility);
		if (tvOptionB != null) tvOptionB.setVisibility(visibility);
		// Toggles the vs text's parent rather than the text itself, taking the whole container
		// with it.
		if (tvVs != null) ((View)tvVs.getParent()).setVisibility(visibility);
		
		if (btnChoose != null) btnChoose.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** onCreateView: NavigationClickListener(모드별) 클릭 리스너 부착 */
	@Override  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.bg_fragment_today, container, false);
		// A new helper for each created view; onDestroyView closes it.
		dbHelper = new CoupleDatabase(getContext());

		catView = (CQCatView) view.findViewById(R.id.catView);
		if (catView != null) catView.setBalanceMode(true);
		
		ivCategory = view.findViewById(R.id.ivCategory);
		tvCategory = view.findViewById(R.id.tvCategory);
		tvOptionA = view.findViewById(R.id.tvOptionA);
		tvOptionB = view.findViewById(R.id.tvOptionB);
		tvVs = view.findViewById(R.id.tvVs);
		btnChoose = view.findViewById(R.id.btnChoose);
		tvBeforeCount = view.findViewById(R.id.tvBeforeCount);
		tvCompletedCount = view.findViewById(R.id.tvCompletedCount);
		backBtn = view.findViewById(R.id.backBtn);
		tvScreenTitle = view.findViewById(R.id.tvScreenTitle);
		tvArchiveTitle = view.findViewById(R.id.tvArchiveTitle);
		tvAll = view.findViewById(R.id.tvAll);
		ivArrow = view.findViewById(R.id.ivArrow);
		tvAllDoneBadge = view.findViewById(R.id.tvAllDoneBadge);
		allDoneBox = view.findViewById(R.id.allDoneBox);
		tvAllDoneTitle = view.findViewById(R.id.tvAllDoneTitle);
		tvAllDoneDesc = view.findViewById(R.id.tvAllDoneDesc);
		
		vsLineLeft = view.findViewById(R.id.vsLineLeft);
		vsLineRight = view.findViewById(R.id.vsLineRight);
		
		fx = view.findViewById(R.id.fx);
		fx2 = view.findViewById(R.id.fx2);
		fx3 = view.findViewById(R.id.fx3);

		todayCard = view.findViewById(R.id.todayCard);
		overlay = view.findViewById(R.id.overlay);
		overlay2 = view.findViewById(R.id.overlay2);
		bgRound1 = view.findViewById(R.id.bgRound1);
		bgRound2 = view.findViewById(R.id.bgRound2);
		ivDone1 = view.findViewById(R.id.ivDone1);
		ivDone2 = view.findViewById(R.id.ivDone2);
		beforeCard = view.findViewById(R.id.beforeCard);
		completedCard = view.findViewById(R.id.completedCard);
		tvBeforeLabel = view.findViewById(R.id.tvBeforeLabel);
		tvCompletedLabel = view.findViewById(R.id.tvCompletedLabel);

		// 이펙트 기본 세팅
		fx.setEffect(ParticleStyle.SPARKLE);
		fx.setDensityFactor(1.0f);
		int effectIdx = 2;
		if (dbHelper != null) {
			// 하루에 한 번 새 랜덤 스타일(가운데 fx는 SPARKLE 고정)
			int today = AppUtils.todayKey();
			// Flag 5144 holds the day key of the last draw and flag 5145 the drawn index. The
			// stored index is reused only if it was drawn today and lies within 1 to 13; the
			// assignment inside the condition runs only when the day matches.
			if (dbHelper.getFlag(5144, 0) == today
					&& (effectIdx = dbHelper.getFlag(5145, 0)) >= 1 && effectIdx <= 13) {
				// 오늘 이미 뽑힌 스타일 재사용
			} else {
				// The returned value is the index the random draw below skips over.
				int count = DailyQuestionFragment.pickDailyStyle(dbHelper);
				// 1..13 중 랜덤 선택, count 이상이면 한 칸 건너뜀
				effectIdx = 1 + new Random().nextInt(12);
				if (effectIdx >= count) effectIdx++;
				// Stored so that later views on the same day reuse the same preset.
				dbHelper.setFlag(5144, today);
				dbHelper.setFlag(5145, effectIdx);
			}
		}
		DailyQuestionFragment.applyEffectPreset(effectIdx, fx2, fx3, MoneyColor.GOLD);

		// The second argument tells the listener which view was tapped: back 0, choose 1, view all
		// 2, before card 3, completed card 4.
		backBtn.setOnClickListener(new NavigationClickListener(this, 0));
		btnChoose.setOnClickListener(new NavigationClickListener(this, 1));
		((LinearLayout) view.findViewById(R.id.btnViewAll)).setOnClickListener(new NavigationClickListener(this, 2));
		if (beforeCard != null) beforeCard.setOnClickListener(new NavigationClickListener(this, 3));
		if (completedCard != null) completedCard.setOnClickListener(new NavigationClickListener(this, 4));
		// Theme colors are applied only here, so a dark-mode or theme change shows up only when
		// the view is recreated.
		isDark = AppUtils.isDarkMode(getContext());
		themeColors = AppUtils.loadThemeColors(getActivity(), dbHelper);
		// Without a theme, the layout's own colors stay.
		if (!ColorHelper.isThemed(themeColors, isDark)) {
			// 기본 색상만 사용
		} else {
			ColorHelper.applyTitleColors(themeColors, isDark, tvScreenTitle, tvArchiveTitle, tvOptionA, tvOptionB, tvBeforeCount, tvCompletedCount, tvBeforeLabel, tvCompletedLabel, tvAllDoneTitle);
			ColorHelper.applySubTextColors(themeColors, isDark, tvAll, tvAllDoneDesc);
			ColorHelper.applyIconTint(themeColors, isDark, backBtn);
			if (ivArrow != null) AppUtils.setTint(ivArrow, isDark ? Color.WHITE : themeColors.iconColor);

			// In dark mode, accents are white instead of the theme accent color.
			int textColor = isDark ? Color.WHITE : themeColors.accentColor;
			if (tvCategory != null) tvCategory.setTextColor(textColor);
			if (tvAllDoneBadge != null) tvAllDoneBadge.setTextColor(textColor);
			if (tvVs != null) tvVs.setTextColor(textColor);
			if (vsLineLeft != null) vsLineLeft.setBackgroundColor(textColor);
			if (vsLineRight != null) vsLineRight.setBackgroundColor(textColor);

			ColorHelper.applyCardBackground(todayCard, themeColors, isDark);
			ColorHelper.applyOverlays(themeColors, isDark, overlay, overlay2);
			// 선택 버튼 스타일은 라이트 모드에서만 적용
			if (!isDark) {
				ColorHelper.applyButtonStyle(btnChoose, themeColors, isDark);
			}

			ColorHelper.applyStatCard(beforeCard, themeColors, isDark);
			ColorHelper.applyStatCard(completedCard, themeColors, isDark);

			ColorHelper.applyDoneBadge(bgRound1, ivDone1, themeColors, isDark);
			ColorHelper.applyDoneBadge(bgRound2, ivDone2, themeColors, isDark);
		}
		return view;
	}

	/** onHiddenChanged: 재표시 시 refresh */
	@Override public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments switched with hide and show get no onResume, so showing the fragment again
		// refreshes here.
		if (!hidden) refreshToday();
	}

	/** onPause: CQCatView 애니 중단 */
	@Override public final void onPause() { super.onPause(); if (catView != null) catView.stopAnimations(); }
	
	/** onResume: refresh + CQCatView 재개 */
	@Override public final void onResume() { super.onResume(); refreshToday(); if (catView != null) catView.startAnimations(); }

	/** onDestroyView: 뷰마다 만든 DB 헬퍼 닫기 */
	@Override public final void onDestroyView() {
		super.onDestroyView();
		if (dbHelper != null) {
			// Closes under the same lock the queries take, so it waits for any block holding that
			// lock; nulling the helper afterwards makes later refreshToday calls return early.
			synchronized (dbHelper) {
				dbHelper.close();
			}
			dbHelper = null;
		}
	}
	

}
