/*
 * Bottom sheet listing two menu entries. onCreateView loads the saved ColorTheme into settings and
 * colors the root and drag bar with it. It then fills a vertical RecyclerView through MenuAdapter,
 * whose clicks reach a DispatchListener built with this fragment. onStart reuses settings to theme
 * the dialog window, so it relies on onCreateView having run first.
 */
package app.couple.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media2.MultiTaskHandler;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Arrays;
import java.util.List;

import princ.lifestyle.CoupleWidget.R;

public class MenuBottomSheetDialog extends BottomSheetDialogFragment {
    public io.bidmachine.media3.exoplayer.source.chunk.c_2 callback;
    /**
     * Null until onCreateView loads it; onStart passes it to ColorHelper.
     */
    public ColorTheme settings = null;

    @Override
    public final int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle

            savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.bottom_sheet_menu1, viewGroup, false);
        this.settings = AppUtils.loadTheme(getContext());
        View findViewById = inflate.findViewById(R.id.layoutRoot);
        ColorTheme theme = this.settings;
        ColorHelper.applyRootBackground(findViewById, theme);
        ColorHelper.applyDragBar(inflate.findViewById(R.id.dragBar), theme);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rvMenu);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        String string = getString(R.string.bg_view_content);
        String string2 = getString(R.string.plus_menu_item3);
        // Each entry pairs a drawable with a localized label and a distinct int, 0 or 1, and
        // Arrays.asList returns a fixed-size list.
        List<MenuItem2> asList = Arrays.asList(
                new MenuItem2(R.drawable.pr_answer_view, string, 0),
                new MenuItem2(R.drawable.share_couple, string2, 1));
        // The tag this sheet was shown with goes to the adapter, or null if it was shown without
        // one.
        String tag = getTag();
        ColorTheme theme2 = this.settings;
        DispatchListener listener = new DispatchListener(this, 4);
        recyclerView.setAdapter(
                new MenuAdapter(asList, tag, theme2, listener));
        return inflate;
    }

    @Override
    public final void onStart() {
        super.onStart();
        View view = getView();
        // The sheet's parent container is made transparent so only the themed root background
        // shows.
        if (view != null) {
            ((View) view.getParent()).setBackgroundResource(android.R.color.transparent);
        }
        // The navigation bar color is set only when the dialog and its window exist, which is not
        // the case before the dialog is created.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setNavigationBarColor(requireContext().getColor(R.color.colorBackground));
        }
        ColorHelper.applyDialogTheme(getDialog(), this.settings);
        ColorHelper.setupDialog(getDialog());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(12));
    }
}
