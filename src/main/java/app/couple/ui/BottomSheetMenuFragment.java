/*
 * Bottom-sheet dialog that shows three menu actions (add, modify, delete) in a vertical list,
 * colored from the stored color theme. onCreateView reads the theme and builds the list. onStart
 * reuses that same theme to style the dialog window, so the view must be created before onStart
 * has a theme to apply.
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
import java.util.List;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.media2.MultiTaskHandler;
import princ.lifestyle.CoupleWidget.R;

public class BottomSheetMenuFragment extends BottomSheetDialogFragment {

    public DispatchListener menuListener;
    public ColorTheme colorTheme = null;

    @Override
    public final int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_menu1, container, false);

        // Kept in a field because onStart styles the dialog with it; until this line runs the
        // field is null.
        colorTheme = AppUtils.getColorTheme(getContext());

        ColorHelper.applyBackground(v.findViewById(R.id.layoutRoot), colorTheme);
        ColorHelper.applyDragBarColor(v.findViewById(R.id.dragBar), colorTheme);

        RecyclerView rvMenu = v.findViewById(R.id.rvMenu);
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each entry pairs an icon and a label with an index, 0 to 2 in list order.
        List<MenuItem2> items = Arrays.asList(new MenuItem2(R.drawable.pr_add_icon, getString(R.string.chu_add), 0),
        new MenuItem2(R.drawable.pr_modify_icon, getString(R.string.cate_modify), 1),
        new MenuItem2(R.drawable.pr_delete_icon, getString(R.string.cate_delete), 2));

        // The tag the fragment was shown with and the theme go to the adapter, along with a
        // DispatchListener bound to this fragment with code 12.
        rvMenu.setAdapter(new MenuAdapter(items, getTag(), colorTheme, new DispatchListener(this, 12)));

        return v;
    }
    @Override
    public final void onStart() {
        super.onStart();
        View view = getView();
        // Clearing the parent container's background leaves only the layout's own background
        // visible.
        if (view != null)
            ((View) view.getParent()).setBackgroundResource(android.R.color.transparent);

        // Match the navigation bar to the background color
        if (getDialog() != null && getDialog().getWindow() != null) {
            int bgColor = requireContext().getColor(R.color.colorBackground);
            getDialog().getWindow().setNavigationBarColor(bgColor);
        }

        // Uses the theme stored by onCreateView.
        ColorHelper.applyDialogTheme(getDialog(),colorTheme);
        ColorHelper.setupDialog(getDialog());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Window-inset handling for the sheet content is delegated to a MultiTaskHandler created
        // with code 18.
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(18));
    }
}
