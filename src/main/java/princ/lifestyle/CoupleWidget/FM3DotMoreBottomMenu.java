package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Arrays;
import java.util.List;

/**
 * FM3DotMoreBottomMenu 는 사용자에게 선택 가능한 메뉴(추가, 수정, 삭제)를 보여주는
 * BottomSheetDialogFragment 입니다.
 *
 * <p>OnMenuClickListener 인터페이스를 제공하여 메뉴 클릭 이벤트를 상위 컴포넌트(Activity, Fragment 등)로 콜백합니다.
 * RecyclerView 를 사용하여 메뉴 아이템을 리스트 형태로 표시하며, MenuItemModel 클래스와 MenuAdapter 를 통해 데이터 바인딩을 수행합니다.
 */
public class FM3DotMoreBottomMenu extends BottomSheetDialogFragment {

    /**
     * 메뉴 아이템 클릭 이벤트 리스너 인터페이스입니다.
     */
    public interface OnMenuClickListener {
        /**
         * 메뉴 아이템이 클릭되었을 때 호출됩니다.
         *
         * @param position 클릭된 아이템의 위치 인덱스입니다. (0: 추가, 1: 수정, 2: 삭제)
         */
        void onMenuClicked(int position);
    }

    /** 외부로부터 등록된 메뉴 클릭 이벤트 리스너 */
    private OnMenuClickListener listener;

    /**
     * 등록된 OnMenuClickListener 를 설정합니다.
     *
     * @param listener 메뉴 클릭 콜백을 받을 리스너
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * 다이얼로그 테마를 커스텀 스타일로 지정합니다.
     *
     * @return 커스텀 바텀시트 테마 스타일 ID
     */
    @Override
    public int getTheme() {
        // Sheet style comes from this theme, not from the layout.
        return R.style.CustomBottomSheetDialogTheme;
    }

    /**
     * BottomSheet 가 표시되기 직전에 호출되어 배경 및 네비게이션 바 색상을 조정합니다.
     */
    @Override
    public void onStart() {
        // Clears the container's background so only the inflated layout's own background shows.
        super.onStart();
        View view = getView();
        if (view != null) {
            ((View) view.getParent()).setBackgroundResource(android.R.color.transparent);
        }
        // The window exists from onStart on, which is why the navigation bar color is set here and
        // not in onCreateView.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setNavigationBarColor(Color.WHITE);
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * BottomSheetDialogFragment 뷰 생성 시 호출되어, 메뉴 화면을 inflate 하고 데이터를 바인딩합니다.
     *
     * @param inflater           LayoutInflater
     * @param container          부모 ViewGroup
     * @param savedInstanceState 이전 상태 정보를 담은 Bundle (null 가능)
     * @return 초기화된 뷰 객체
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // bottom_sheet_menu1.xml 레이아웃을 inflate
        View view = inflater.inflate(R.layout.bottom_sheet_menu1, container, false);

        // RecyclerView 설정
        RecyclerView recyclerView = view.findViewById(R.id.rvMenu);
        // The menu order is fixed: position 0 add, 1 modify, 2 delete. This must match what
        // OnMenuClickListener callers expect.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 메뉴 아이템 데이터 준비 (아이콘 리소스 ID, 제목, 위치 인덱스)
        List<MenuItemModel> menuItems = Arrays.asList(
                new MenuItemModel(R.drawable.pr_add_icon, getString(R.string.chu_add), 0),
                new MenuItemModel(R.drawable.pr_modify_icon, getString(R.string.cate_modify), 1),
                new MenuItemModel(R.drawable.pr_delete_icon, getString(R.string.cate_delete), 2)
        );

        // The tag given to show() is passed to MenuAdapter as its theme.
        String theme = getTag();
        // Adapter 생성 및 클릭 콜백 설정, RecyclerView 에 연결
        MenuAdapter adapter = new MenuAdapter(menuItems, theme, position -> {
            // The listener is optional. The sheet closes after every click either way.
            if (listener != null) {
                listener.onMenuClicked(position);
            }
            dismiss(); // 클릭 후 Bottom Sheet 닫기
        });
        recyclerView.setAdapter(adapter);

        return view;
    }
}
