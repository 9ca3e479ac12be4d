/*
 * Bottom sheet that lists four menu entries in a vertical RecyclerView, reports the tapped
 * position to a listener set by the host, then closes itself. onCreateView builds the entries from
 * drawable and string resources, numbered 0 to 3, and hands them with the fragment's tag to
 * MenuAdapter. onStart makes the sheet's container transparent and the navigation bar white. If no
 * listener has been set, a tap only dismisses the sheet.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlusBottomMenu extends BottomSheetDialogFragment {


    /**
     * Held only on this instance, so a fragment the system re-creates has no listener until it is
     * set again.
     */
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onMenuClicked(int position);
    }
    @Override
    public int getTheme() {
        return R.style.CustomBottomSheetDialogTheme;
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        if (view != null) {
            // The parent is the sheet's container; clearing its background leaves only the
            // inflated layout's own background visible.
            View parent = (View) view.getParent();
            parent.setBackgroundResource(android.R.color.transparent); // ← 하단 박스 투명 처리
        }

        // 하단 시스템 네비바 색상을 흰색으로 설정
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_menu1, container, false);

        RecyclerView rvMenu = view.findViewById(R.id.rvMenu);
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));

        // The third argument runs 0 to 3 in list order.
        List<MenuItemModel> menuItems = new ArrayList<>(Arrays.asList(
                new MenuItemModel(R.drawable.plus_menu_lovestory, getString(R.string.lovestory_add), 0),
                new MenuItemModel(R.drawable.plus_menu_ofm, getString(R.string.plus_menu_item2), 1),
                new MenuItemModel(R.drawable.plus_menu_couple_shared_space, getString(R.string.couple_shared_space), 2),
                new MenuItemModel(R.drawable.plus_menu_add, getString(R.string.anniversary_add2), 3)

        ));

        // The fragment's tag is handed to the adapter unchanged.
        String fragmentTag = getTag();

        // The adapter's position is forwarded unchanged, and dismiss runs whether or not a
        // listener is set.
        MenuAdapter adapter = new MenuAdapter(menuItems,fragmentTag, position -> {
            if (listener != null) {
                listener.onMenuClicked(position);
            }
            dismiss(); // 자동 닫기
        });

        rvMenu.setAdapter(adapter);

        return view;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }
}
