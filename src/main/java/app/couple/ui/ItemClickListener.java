/*
 * Reads the tapped row's HolderState from the adapter and, according to item.count, sets a
 * StickerLookup or AdTimeoutRunner as the sheet's dismissCallback. Only after that callback is
 * assigned does it dismiss the sheet.
 */
package app.couple.ui;

import android.view.View;

import app.adapter.CallbackAdapter;
import task.AdTimeoutRunner;

/**
 * 목록 항목을 탭하면 항목 종류에 맞는 동작을 지정하고 시트를 닫는다.
 */
public final class ItemClickListener implements View.OnClickListener
{
	public final ContentViewHolder holder;
	public final AnniversaryAdapter adapter;
	public ItemClickListener(AnniversaryAdapter adapter, ContentViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public final void onClick(View v){
		AnniversaryAdapter adapter = this.adapter;
		CallbackAdapter cb = adapter.callback;
		ContentViewHolder holder = this.holder;
		int pos = holder.getBindingAdapterPosition();
		// -1 means the holder is no longer bound to a position; taps then do nothing.
		if (pos == -1 || cb == null) return;
		HolderState item = (HolderState) adapter.items.get(pos);
		CommentsBottomSheet sheet = (CommentsBottomSheet) cb.target;
		if (CommentsBottomSheet.mainActivity == null || item == null) return;
		// count 0 needs a session, 2 needs a listener with colorIndex below 9, and 1 needs a
		// profile; anything else leaves the sheet open.
		if (item.count == 0) {
			if (item.session != null) {
				sheet.dismissCallback = new StickerLookup(cb, item, 0);
				sheet.dismiss();
			}
		} else if (item.count == 2) {
			EventDraft info = item.listener;
			if (info != null && info.colorIndex < 9) {
				sheet.dismissCallback = new AdTimeoutRunner(item, 8);
				sheet.dismiss();
			}
		} else if (item.count == 1 && item.profile != null) {
			sheet.dismissCallback = new StickerLookup(cb, item, 1);
			sheet.dismiss();
		}
	}
}
