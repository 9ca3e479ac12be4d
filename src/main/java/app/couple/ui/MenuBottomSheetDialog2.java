/*
 * Bottom sheet that lists item actions in a RecyclerView themed by the app's color theme: edit and
 * delete, plus share in couple mode 1. onCreateView reads the theme into a field, builds the menu
 * and hands it to MenuAdapter together with the fragment's tag. onStart runs after the view exists
 * and reuses that field to style the dialog window.
 */
package app.couple.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import princ.lifestyle.CoupleWidget.R;
import app.media2.MultiTaskHandler;

public class MenuBottomSheetDialog2 extends BottomSheetDialogFragment {

    public DispatchListener menuCallback;
    public ColorTheme theme = null;

    /**
     * Read when the dialog is built, giving it the custom bottom sheet style.
     */
    @Override public final int getTheme() { return R.style.CustomBottomSheetDialogTheme; }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_menu1, container, false);

        // Stored in a field because onStart needs the same theme for the dialog window.
        theme = AppUtils.getColorTheme(this.getContext());

        ColorHelper.applyRootTheme(view.findViewById(R.id.layoutRoot), theme);
        ColorHelper.applyDragBarTheme(view.findViewById(R.id.dragBar), theme);

        RecyclerView rv = view.findViewById(R.id.rvMenu);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        // ✨ 여기서 동적으로 메뉴 아이템 준비
        List<MenuItem2> menuList = Arrays.asList(
                new MenuItem2(R.drawable.pr_modify_icon, getString(R.string.edit), 0),
                new MenuItem2(R.drawable.pr_delete_icon, getString(R.string.del), 1),
                new MenuItem2(R.drawable.share_couple, getString(R.string.plus_menu_item3), 2)
        );

		// Any mode other than 1 replaces the list with edit and delete only. Ids 0 and 1 are kept,
		// so an entry keeps its id whichever list is used.
		if(AppUtils.coupleMode!=1)
		{
			menuList =Arrays.asList(
				 new MenuItem2(R.drawable.pr_modify_icon, getString(R.string.edit), 0),
                 new MenuItem2(R.drawable.pr_delete_icon, getString(R.string.del), 1)
			);
		}
		
        // The tag given when the sheet was shown is passed on to the adapter as the menu type. It
        // is null if none was given.
        String type = getTag();
        rv.setAdapter(new MenuAdapter(
                menuList,
                type,
                theme,
                new DispatchListener(this, 15)
        ));

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        View v=getView();
        // Makes the parent container of the inflated layout transparent, so only the layout's own
        // themed background shows.
        if(v!=null)((View)v.getParent()).setBackgroundResource(android.R.color.transparent);
        // The navigation bar takes colorBackground. This step is skipped when there is no dialog
        // or no window.
        if(getDialog()!=null&&getDialog().getWindow()!=null)getDialog().getWindow().setNavigationBarColor(requireContext().getColor(R.color.colorBackground));

        ColorHelper.applyDialogTheme(getDialog(), theme);
        ColorHelper.applyDialogStyle(getDialog());
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(19));
    }
}
