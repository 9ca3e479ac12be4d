/*
 * Click handler for the archive screen. Action 0 closes the host activity with a fade. Action 1
 * shows all entries with filter 0, action 2 selects single mode, and any other action selects dual
 * mode. Each filter change refreshes the tabs before it reloads the entries.
 */
package app.couple.ui;

import android.view.View;

public final class FragmentActionClickListener implements View.OnClickListener {
	public final int action;
	public final ArchiveFragment fragment;

	public FragmentActionClickListener(ArchiveFragment archiveFragment, int action) {
		this.action = action;
		fragment = archiveFragment;
	}

	@Override
	public final void onClick(View view) {
		ArchiveFragment archiveFragment = fragment;
		switch (action) {
			case 1:
				String[] languageCodes = CoupleDatabase.LANGUAGE_CODES;
				archiveFragment.filterMode = 0;
				archiveFragment.updateFilterTabs();
				archiveFragment.reloadEntries();
				return;
			case 2:
				archiveFragment.filterMode = CoupleDatabase.MODE_SINGLE;
				archiveFragment.updateFilterTabs();
				archiveFragment.reloadEntries();
				return;
			default:
				archiveFragment.filterMode = CoupleDatabase.MODE_DUAL;
				archiveFragment.updateFilterTabs();
				archiveFragment.reloadEntries();
				return;
			case 0:
				// getActivity() is null once the fragment is detached, and then the click does
				// nothing.
				if (archiveFragment.getActivity() != null) {
					archiveFragment.getActivity().finish();
					archiveFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					return;
				}
				return;
		}
	}
}
