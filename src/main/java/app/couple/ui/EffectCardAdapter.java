/*
 * Feeds the theme shop's effect list into a RecyclerView of cards. The constructor filters the
 * effects from DateFormatter.getEffects, then resolves each kept effect's drawable name to a
 * resource id once, storing the ids in an array that shares the list's indexes. onCreateViewHolder
 * inflates a card and fixes its height when cardHeight is positive. onBindViewHolder loads the
 * image with Glide and sets lock, progress and selection state from CoupleDatabase, and
 * onViewRecycled cancels the image load. Taps on a card go to ThemeShopClickListener with mode 0,
 * and taps on its preview icon with mode 1.
 */
package app.couple.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.ThemeShopActivity;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

// 이펙트 카드 목록 어댑터
public final class EffectCardAdapter extends RecyclerView.Adapter
{
	/**
	 * Effects shown, in getEffects order; drawableIds is built from it at construction, so it must
	 * not change size or order afterwards.
	 */
	public final ArrayList items;
	public final CoupleDatabase store;
	public final ThemeShopActivity activity;
	
	public final int cardHeight; // 카드 높이 (0 이하면 변경 안 함)
	/**
	 * Same length and order as items; 0 marks a name that getIdentifier did not find.
	 */
	public final int[] drawableIds; // 캐시된 리소스 id 배열
	public final ThemeShopActivity shopHost;
	
	public EffectCardAdapter(ThemeShopActivity activity, CoupleDatabase store, int cardHeight, ThemeShopActivity shopHost)
	{
		this.activity = activity;
		this.store = store;
		this.items = new ArrayList<>();
	
		java.util.Iterator it = DateFormatter.getEffects().iterator();
		while (it.hasNext())
		{
			BackgroundEffect e = (BackgroundEffect) it.next();
			
			// 숨김 이펙트는 앞의 두 id만 검사
			int[] ids = ShopUnlocks.hiddenItemIds;
			boolean isHidden = false;
			// Only the ids at index 0 and 1 mark an effect as hidden, so hiddenItemIds needs at
			// least two entries.
			for (int i = 0; i < 2; i++) {
				if (ids[i]==e.id) { isHidden = true; break; }
			}
					
			// A hidden effect is listed only once it is unlocked; every other effect is listed
			// regardless.
			if (!isHidden || DateFormatter.isEffectUnlocked(store, e))
				items.add(e);
		}
		this.cardHeight = cardHeight;
		this.shopHost = shopHost;
		
		// 어댑터 생성 시 한 번만 리소스 이름 -> id 룩업 수행
		this.drawableIds = new int[items.size()];
		for (int i = 0; i < drawableIds.length; i++) {
			BackgroundEffect e = (BackgroundEffect) items.get(i);
			drawableIds[i] = activity.getResources().getIdentifier(e.resourceName, "drawable", activity.getPackageName());
		}
	}
	@Override public final int getItemCount() { return items.size(); }
	@Override public final void onBindViewHolder(RecyclerView.ViewHolder h, int pos)
	{
		CardViewHolder2 vh = (CardViewHolder2) h;
		BackgroundEffect e = (BackgroundEffect) items.get(pos);

		TextView title = vh.title;
		ImageView icon = vh.icon;
		TextView subtitle = vh.subtitle;
		int price = e.price;
		int d = e.id;

		title.setText(price);
		int resId = drawableIds[pos]; // 캐시된 id 사용
		// With resId 0 no image is requested for this card.
		if (resId != 0) {
			// 카드 높이가 지정되면 그 크기로 로드
			if (cardHeight > 0) {
				// A positive cardHeight requests a square decode of cardHeight by cardHeight
				// pixels, then center-crops into it.
				Glide.with(activity)
					.load(resId)
					.override(cardHeight, cardHeight)
					.centerCrop()
					.into(icon);
			} else {
				Glide.with(activity)
					.load(resId)
					.centerCrop()
					.into(icon);
			}
		}
			// Progress value for this effect, read with the effect id as the key.
			int currentScore = store.getSettingValue(d);
			boolean unlocked = DateFormatter.isEffectUnlocked(store, e);
			boolean isCurrent = (store.getModeFlagValue() == d);
	
			// Example: a locked effect with currentScore 3 and ordinal 10 shows 3/10 and the lock
			// image; an unlocked one hides both.
			if (unlocked)
			{
				subtitle.setVisibility(View.GONE);
			}
			else
			{
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setText(currentScore + "/" + e.ordinal);
			}
	
			vh.badge.setVisibility(View.VISIBLE);
			vh.shareIcon.setVisibility(unlocked ? View.GONE : View.VISIBLE);
			// The selected marker shows only for the effect whose id equals the stored mode flag
			// value.
			vh.arrow.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
	
			// 카드 / 미리보기 아이콘 클릭 리스너
			vh.root.setOnClickListener(new ThemeShopClickListener(this, e, vh, 0));
			vh.checkmark.setOnClickListener(new ThemeShopClickListener(this, e, vh, 1));
	}
	@Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vt)
	{
		// attachToRoot is false because RecyclerView adds the view itself.
		View v = LayoutInflater.from(activity).inflate(R.layout.item_effect_card, parent, false);
		CardViewHolder2 vh = new CardViewHolder2(v);
		vh.root = v.findViewById(R.id.cardRoot);
		CardView cardView = (CardView) v.findViewById(R.id.cardView);
		vh.icon = (ImageView) v.findViewById(R.id.imgEffect);
		vh.title = (TextView) v.findViewById(R.id.effectName);
		vh.badge = v.findViewById(R.id.lockDim);
		vh.shareIcon = (ImageView) v.findViewById(R.id.imgLock);
		vh.subtitle = (TextView) v.findViewById(R.id.txtProgress);
		vh.arrow = (ImageView) v.findViewById(R.id.imgSelected);
		vh.checkmark = (ImageView) v.findViewById(R.id.imgPreviewIcon);

		// 카드 높이가 지정되면 CardView 높이를 고정
		if (cardHeight > 0) {
			ViewGroup.LayoutParams cp = cardView.getLayoutParams();
			cp.height = cardHeight;
			cardView.setLayoutParams(cp);
		}
		return vh;
	}

    // 뷰홀더 재활용 시 이미지 로드 해제
	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder holder)
	{
		CardViewHolder2 vh = (CardViewHolder2) holder;
		// Clearing the pending Glide request stops an old load from landing in a reused icon.
		RequestManager requests = Glide.with(activity);
		requests.clear(vh.icon);
	}

}
