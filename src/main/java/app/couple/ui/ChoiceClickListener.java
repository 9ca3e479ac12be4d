/*
 * Forwards a tap to the owning fragment's setFilter: index 0 and 1 pass through unchanged, and
 * every other index becomes filter 2.
 */
package app.couple.ui;

import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener
{
	public final int index;
	public final QuestionArchiveFragment owner;
	public ChoiceClickListener(QuestionArchiveFragment owner, int index)
	{
		this.index = index;
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		switch (this.index) {
			case 0: this.owner.setFilter(0); break;
			case 1: this.owner.setFilter(1); break;
			default: this.owner.setFilter(2); break;
		}
	}
}
