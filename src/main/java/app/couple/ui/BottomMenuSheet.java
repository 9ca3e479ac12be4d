/*
 * Bottom-sheet menu fragment that inflates a themed layout and fills a vertical list with four
 * fixed menu entries. onCreateView loads the color theme into themeInfo and paints the background
 * and drag bar with it. onStart later reuses the same themeInfo for the navigation bar and dialog
 * setup, so it relies on onCreateView having run first. The list adapter also receives the
 * fragment tag, the theme and a DispatchListener bound to this fragment.
 */
package app.couple.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.media2.MultiTaskHandler;
import princ.lifestyle.CoupleWidget.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomMenuSheet extends BottomSheetDialogFragment {
    public DispatchListener cohortCallback;
    /**
     * Null until onCreateView loads the theme; onStart passes it on unchanged, null or not.
     */
    public ColorTheme themeInfo = null;

    @Override
    public final int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bottom_sheet_menu1, container, false);
        this.themeInfo = AppUtils.getColorTheme(getContext());
        ColorHelper.applyBackground(root.findViewById(R.id.layoutRoot), this.themeInfo);
        ColorHelper.applyDragBar(root.findViewById(R.id.dragBar), this.themeInfo);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rvMenu);
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each MenuItem2 pairs an icon and a localized label with a number from 0 to 3 in display
        // order: add category, graph, reorder and change emoticon.
        recyclerView.setAdapter(new MenuAdapter(Arrays.asList(new MenuItem2[]{new MenuItem2(R.drawable.pr_add_icon, getString(R.string.category_add), 0), new MenuItem2(R.drawable.pr_graph_icon, getString(R.string.emo_graph), 1), new MenuItem2(R.drawable.pr_move_icon, getString(R.string.category_reorder), 2), new MenuItem2(R.drawable.pr_menu_emoticon, getString(R.string.emoticon_change), 3)}), getTag(), this.themeInfo, new DispatchListener(this, 17)));
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        View bottomSheet = getView();
        // The sheet's parent container gets its background replaced only when the fragment has a
        // view.
        if (bottomSheet != null) {
            ((View) bottomSheet.getParent()).setBackgroundResource(17170445);
        }
        // Both the dialog and its window are checked before the navigation bar takes the app
        // background color. applyNavigationBar then runs afterwards with themeInfo.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setNavigationBarColor(requireContext().getColor(R.color.colorBackground));
        }
        ColorHelper.applyNavigationBar(getDialog(), this.themeInfo);
        ColorHelper.configureDialog(getDialog());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int i = 21;
        // Window insets on the root view are handled by a MultiTaskHandler created with 21.
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(i));
    }
}
