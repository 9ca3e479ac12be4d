/*
 * Shows a two-item menu as a bottom sheet, colored from the theme that AppUtils loads.
 * onCreateView loads that theme, paints the root background and the drag bar, and gives the items
 * to a MenuAdapter together with the fragment's tag and a DispatchListener. onStart runs after the
 * view exists: it makes the sheet's parent container transparent, colors the navigation bar and
 * applies the same theme to the dialog. onViewCreated attaches a window-insets listener to the
 * root view.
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

import princ.lifestyle.CoupleWidget.R;

public class MenuBottomSheet3 extends BottomSheetDialogFragment {

  public io.bidmachine.ads.networks.gam.h_2 adHelper;
  /**
   * Null until onCreateView runs; onStart reads it afterwards for the dialog theme, so the two
   * callbacks share this value.
   */
  public ColorTheme themeColors = null;

  @Override
  public int getTheme() {
    return R.style.CustomBottomSheetDialogTheme;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.bottom_sheet_menu1, container, false);
    
    themeColors = AppUtils.loadColorTheme(getContext());
    View rootLayout = view.findViewById(R.id.layoutRoot);
    ColorHelper.applyBackground(rootLayout, themeColors);
    View dragBar = view.findViewById(R.id.dragBar);
    ColorHelper.applyDragBar(dragBar, themeColors);
    RecyclerView rvMenu = view.findViewById(R.id.rvMenu);
    rvMenu.setLayoutManager(new LinearLayoutManager(MenuBottomSheet3.this.getContext()));
    // The last argument of each item (0, 1) matches its position in the list.
    MenuItem2[] items = new MenuItem2[] {
        new MenuItem2(R.drawable.pr_answer_view, this.getString(R.string.cq_answer_view), 0),
        new MenuItem2(R.drawable.share_couple, this.getString(R.string.plus_menu_item3), 1),
    };
    rvMenu.setAdapter(new MenuAdapter(Arrays.asList(items), this.getTag(), themeColors, new DispatchListener(this, 8)));
    
    
    
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    View view = getView();
    if (view != null) {
      View parent = (View) view.getParent();
      // The parent is the container the bottom sheet dialog places the view in; clearing its
      // background lets only the themed layoutRoot background show.
      parent.setBackgroundResource(android.R.color.transparent);
    }
    
    // Both the dialog and its window can be null, so the navigation bar color is set only when
    // both exist.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().setNavigationBarColor(
          requireContext().getColor(R.color.colorBackground));
    }
    ColorHelper.applyDialogTheme(getDialog(), themeColors);
    ColorHelper.setupDialog(getDialog());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(13));
  }

}
