/*
 * Shows a bottom-sheet menu of feature entries with new badges, themed by a ColorTheme loaded when
 * the view is created. onCreateView builds the item list from CoupleDatabase flags and helper
 * checks. It hands the list to a MenuAdapter whose row style comes from this fragment's tag and
 * whose clicks go to a DispatchListener bound to this fragment. onStart reuses the same colors for
 * the dialog window, which relies on onCreateView having run first.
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
import java.util.List;

import app.media2.MultiTaskHandler;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import princ.lifestyle.CoupleWidget.R;

public class MenuBottomSheet extends BottomSheetDialogFragment {
    public DispatchListener callback;
    /**
     * Null until onCreateView loads it; onStart later passes it to applyDialogTheme.
     */
    public ColorTheme colors = null;

    @Override
    public int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_menu1, container, false);

        // 테마 적용
        colors = AppUtils.loadColorTheme(getContext());
        ColorHelper.applyRootTheme(
                view.findViewById(R.id.layoutRoot),
                colors
        );
        ColorHelper.applyDragBarTheme(view.findViewById(R.id.dragBar), colors);

        // RecyclerView 설정
        RecyclerView recyclerView = view.findViewById(R.id.rvMenu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        CoupleDatabase database = new CoupleDatabase(getContext());

        // 메뉴 리스트 생성
        List<MenuItem2> items = new ArrayList<>();
        // The third constructor argument numbers the entries 0 to 4 in list order. The fortune
        // entry may be left out, and then the tree entry numbered 4 sits at list position 3.
        MenuItem2 menuItem1 = new MenuItem2(R.drawable.menu_cq, getString(R.string.cq_couple_question), 0);
        boolean cqNew = false;
        // The badge shows only in badge mode 1, and only while the value stored under key 5102
        // differs from the current day key; once they match it stays hidden.
        if(AppUtils.newBadgeMode == 1){
            int dayKey = AppUtils.currentDayKey();
            cqNew = database.getFlagInt(5102, 0) != dayKey;
        }
        menuItem1.badge = cqNew;
        items.add(menuItem1);

        MenuItem2 menuItem3 = new MenuItem2(R.drawable.plus_menu_tarot, getString(R.string.tarot_title), 1);
        // Same rule with key 5120, compared against the tarot day key; the && skips the database
        // read when badge mode is not 1.
        boolean tarotNew = AppUtils.newBadgeMode == 1
                && database.getFlagInt(5120, 0) != TarotCard.getTodayKey();
        menuItem3.badge = tarotNew;
        items.add(menuItem3);

        MenuItem2 menuItem4 = new MenuItem2(R.drawable.menu_ba, getString(R.string.bg_title), 2);
        boolean baNew = DateFormatter.hasNewBgItem(database);
        menuItem4.badge = baNew;
        items.add(menuItem4);

        // A negative variant leaves out the fortune entry, so the list has four or five items;
        // variant 0 picks the first icon and any positive value the second.
        if (ColorHelper.getFortuneVariant() >= 0) {
            int fortuneIcon = ColorHelper.getFortuneVariant() == 0 ? R.drawable.plus_menu_fortune1 : R.drawable.plus_menu_fortune2;
            MenuItem2 menuItem5 = new MenuItem2(fortuneIcon, getString(R.string.fortune_title), 3);
            boolean fortuneNew = ColorHelper.hasNewFortune(database);
            menuItem5.badge = fortuneNew;
            items.add(menuItem5);
        }

        MenuItem2 menuItem6 = new MenuItem2(R.drawable.plus_menu_lovetree, getString(R.string.game_tree_title), 4);
        boolean treeNew = TreeGame.needsSync(database);
        menuItem6.badge = treeNew;
        items.add(menuItem6);

        // 어댑터 설정
        String menuType = getTag();
        // The fragment tag becomes the adapter's menu type, so the tag used when showing this
        // sheet decides the row layout.
        recyclerView.setAdapter(new MenuAdapter(items, menuType, colors, new DispatchListener(this, 28)));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        View bottomSheet = getView();
        if (bottomSheet != null) {
            View parent = (View) bottomSheet.getParent();
            // Clears the sheet container's background so only the inflated layout's own background
            // shows.
            parent.setBackgroundResource(android.R.color.transparent);
        }
        // The dialog and its window can both be absent at this point, hence the two checks before
        // setting the navigation bar color.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setNavigationBarColor(requireContext().getColor(R.color.colorBackground));
        }
        ColorHelper.applyDialogTheme(getDialog(), colors);
        ColorHelper.setupDialogWindow(getDialog());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(23));
    }

}
