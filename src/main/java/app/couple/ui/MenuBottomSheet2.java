/*
 * Shows a bottom sheet with one menu row for each entry in the static
 * OurFirstMemoriesActivity.categories. Every row uses the same add icon, the category label and
 * the entry's index. onCreateView loads the color theme and styles the sheet; onStart reuses that
 * theme to style the dialog, so onStart relies on onCreateView having run. Row clicks go to a
 * MenuAdapter that receives the fragment tag and a DispatchListener built with code 16.
 */
package app.couple.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.media2.MultiTaskHandler;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

public class MenuBottomSheet2 extends BottomSheetDialogFragment {
    
    /**
     * Null until onCreateView loads it; onStart then passes it to ColorHelper.
     */
    public ColorTheme theme = null;
    public CropImageResultCallback cropCallback;

    @Override
    public int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_menu1, container, false);
        theme = AppUtils.loadColorTheme(getContext());
        View layoutRoot = view.findViewById(R.id.layoutRoot);
        ColorHelper.applySheetBackground(layoutRoot, theme);
        View dragBar = view.findViewById(R.id.dragBar);
        ColorHelper.applyDragBarColor(dragBar, theme);
        
        RecyclerView rvMenu = view.findViewById(R.id.rvMenu);
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));

        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        for (int i = 0; i < OurFirstMemoriesActivity.categories.size(); i++) {
            // Each category is cast to FortuneProfile, so the shared list must hold only that
            // type. i passes the entry's position in that list to its row.
            FortuneProfile cat = (FortuneProfile) OurFirstMemoriesActivity.categories.get(i);
            menuItems.add(new MenuItem2(R.drawable.plus_menu_add, cat.label, i));
        }
        MenuAdapter adapter = new MenuAdapter(menuItems, getTag(), theme, new DispatchListener(this, 16));
        rvMenu.setAdapter(adapter);

        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // 시트(Layout Root) 바로 뒤의 배경 제거 -> 투명화
        View root = getView();
        // getView is checked for null before the container around the sheet is given a transparent
        // background.
        if (root != null) {
            ((View) root.getParent()).setBackgroundResource(android.R.color.transparent);
        }

        // 하단 시스템 바(네비게이션 바) 색상 동기화
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The navigation bar color is set only when both the dialog and its window exist.
            getDialog().getWindow().setNavigationBarColor(requireContext().getColor(R.color.colorBackground));
        }

        // Theme styling runs after the navigation bar color is set.
        ColorHelper.applyDialogTheme(getDialog(), theme);
        ColorHelper.setupDialog(getDialog());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Window insets for the sheet's root view are handled by a MultiTaskHandler built with
        // code 20.
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(20));
    }
}
