/*
 * Builds and shows a settings screen in a RecyclerView from a flat list of SettingsItem rows, each
 * tagged with one of four view types. The list is built at construction and rebuilt by
 * refreshSettings from string resources and PR state; onBindViewHolder then draws each row by its
 * type. Taps on clickable menu rows reach handleMenuClick, and switch changes reach
 * handleSwitchClick; both dispatch on the item's string id to dialogs, intents or sign-out. The
 * hosting activity is held only through a WeakReference, and nearly every entry point first checks
 * that it is still alive. A nickname edit runs from the dialog to updateNickname, then to the
 * async CoupleFunctions callback, then to updateNicknameItem, which patches subtitles and notifies
 * only the rows that changed.
 */
package princ.lifestyle.CoupleWidget;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import princ.utils.PRUtil;

/**
 * The view type of each position is the type stored in its SettingsItem, so the list alone decides
 * which holder and layout a row gets.
 */
public class SSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly, so the adapter does not keep the activity alive; get() can return null once the
     * activity is collected, which is why callers go through isContextValid first.
     */
    private WeakReference<SMainActivity> contextRef;
    /**
     * Row order on screen is the order of this list, and adapter positions index straight into it.
     */
    private List<SettingsItem> settingsItems;

    // ViewType 상수
    private static final int TYPE_HEADER = 0;
    /**
     * Each of these values is stored in SettingsItem.type and returned unchanged by
     * getItemViewType, so each needs a case in onCreateViewHolder; any other value falls through
     * to the menu layout.
     */
    private static final int TYPE_MENU_ITEM = 1;
    private static final int TYPE_DIVIDER = 2;
    private static final int TYPE_SECTION_TITLE = 3;

    // 닉네임 저장 중복 호출 방지
    private volatile boolean isUpdatingNickname = false;

    /**
     * 안전한 context 접근을 위한 유틸리티 메서드
     */
    private boolean isContextValid() {
        // Returns false in three cases: the reference is cleared, the activity is finishing, or it
        // is destroyed. Callbacks that arrive late therefore do nothing instead of touching a dead
        // activity.
        SMainActivity context = contextRef.get();
        return context != null && !context.isFinishing() && !context.isDestroyed();
    }

    /**
     * Can return null; callers call isContextValid just before using the result.
     */
    private SMainActivity getContext() {
        return contextRef.get();
    }

    // 설정 메뉴 아이템 모델
    static class SettingsItem {
        /**
         * Starts as TYPE_MENU_ITEM from the constructor; only the factory methods below change it.
         */
        private int type;
        /**
         * The id is the key that handleMenuClick, handleSwitchClick and updateNicknameItem match
         * on. Non-menu rows get fixed or derived ids, so they can repeat; every divider, for
         * example, is "divider".
         */
        private String id;
        private String title;
        private String subtitle;
        private int iconResId;
        private boolean showArrow;
        /**
         * These three flags are public and written directly by initSettingsItems and by the switch
         * listener, unlike the private fields above.
         */
        public boolean clickable;
        public boolean showSwitch;
        /**
         * Keeps the switch state in the model, so a recycled holder rebound to this row shows the
         * same state.
         */
        public boolean isChecked;

        /**
         * Default row: a tappable menu item with an arrow, no switch and unchecked; the icon stays
         * 0 and the subtitle null until the setters run.
         */
        SettingsItem(String id, String title) {
            this.type = TYPE_MENU_ITEM;
            this.id = id;
            this.title = title;
            this.showArrow = true;
            this.clickable = true;
            this.showSwitch = false;
            this.isChecked = false;
        }

        // 섹션 제목 생성용 팩토리 메서드
        static SettingsItem createSection(String title) {
            // The title goes into the id, e.g. a section titled "Support" gets the id
            // "section_Support"; clickable is false, so it never reaches handleMenuClick.
            SettingsItem item = new SettingsItem("section_" + title, title);
            item.type = TYPE_SECTION_TITLE;
            item.clickable = false;
            return item;
        }

        // 구분선 생성용 팩토리 메서드
        static SettingsItem createDivider() {
            SettingsItem item = new SettingsItem("divider", "");
            item.type = TYPE_DIVIDER;
            item.clickable = false;
            return item;
        }

        // 헤더 생성용 팩토리 메서드
        static SettingsItem createHeader(String title) {
            SettingsItem item = new SettingsItem("header", title);
            item.type = TYPE_HEADER;
            item.clickable = false;
            return item;
        }

        // Getters
        int getType() { return type; }
        String getId() { return id; }
        String getTitle() { return title; }
        String getSubtitle() { return subtitle; }
        int getIconResId() { return iconResId; }
        boolean isShowArrow() { return showArrow; }
        boolean isClickable() { return clickable; }

        // Setters for chaining
        SettingsItem setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * An icon id of 0 means no icon; onBindViewHolder hides the ImageView for it.
         */
        SettingsItem setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        /**
         * Affects only rows without a switch; switch rows hide the arrow regardless.
         */
        SettingsItem setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }
    }

    // 헤더 뷰홀더
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the header title is bound; the header layout has no other bound views.
         */
        TextView tvTitle;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvHeaderTitle);
        }
    }

    // 구분선 뷰홀더
    static class DividerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Has no views to bind, and onBindViewHolder leaves divider holders untouched.
         */
        DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // 섹션 제목 뷰홀더
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView tvSectionTitle;

        SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSectionTitle = itemView.findViewById(R.id.tvSectionTitle);
        }
    }

    // 메뉴 아이템 뷰홀더
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSubtitle;
        ImageView ivArrow;
        public MaterialSwitch switch1;

        /**
         * All child views are looked up once here. Holders are recycled across rows, so
         * onBindViewHolder sets visibility and state on every bind rather than only on changes.
         */
        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.menuItemLayout);
            ivIcon = itemView.findViewById(R.id.ivMenuIcon);
            tvTitle = itemView.findViewById(R.id.tvMenuTitle);
            tvSubtitle = itemView.findViewById(R.id.tvMenuSubtitle);
            ivArrow = itemView.findViewById(R.id.ivMenuArrow);
            switch1 = itemView.findViewById(R.id.switch1);
        }
    }

    /**
     * The list is filled straight away; if the activity is already invalid, initSettingsItems
     * returns early and the adapter reports zero rows.
     */
    public SSettingsAdapter(SMainActivity context) {
        this.contextRef = new WeakReference<>(context);
        this.settingsItems = new ArrayList<>();
        initSettingsItems();
    }

    /**
     * Rebuilds the whole list in screen order: header, the optional account section,
     * notifications, app info, support, then logout. Sections are separated by dividers.
     */
    private void initSettingsItems() {
        if (!isContextValid()) return;

        SMainActivity context = getContext();
        // Clearing first lets refreshSettings call this again without duplicating rows.
        settingsItems.clear();

        // 1. 설정
        settingsItems.add(SettingsItem.createHeader(context.getString(R.string.settings)));

        // 계정 섹션
        if (PR.isConnectedCouple(false)) {
            // The account section is added only when PR.isConnectedCouple(false) is true; its rows
            // read PR.sCoupleDoc and PR.getUid() right here.
            settingsItems.add(SettingsItem.createSection(context.getString(R.string.account)));
            SettingsItem item = new SettingsItem("edit_profile", context.getString(R.string.nickname_edit)).setIcon(
                            R.drawable.nickname_icon)
                    .setSubtitle(PR.getSNickname(PR.getUid()));
            item.clickable = true;
            settingsItems.add(item);

            // Joins both names with a heart, e.g. user1Name "Min" and user2Name "Jun" give "Min ♡
            // Jun"; updateNicknameItem rebuilds this same string later.
            String coupleNames=PR.sCoupleDoc.user1Name + " ♡ " + PR.sCoupleDoc.user2Name;
            item = new SettingsItem("couple_info", context.getString(R.string.couple_info)).setIcon(R.drawable.couple_info)
                    .setSubtitle(coupleNames);
            item.clickable = true;
            settingsItems.add(item);

            // 계정 정보 조회
            item= new SettingsItem("account_info", context.getString(R.string.account_info)).setIcon(R.drawable.profile);
            item.clickable = true;
            settingsItems.add(item);


            // With a connected couple, the rows so far sit at positions 0 to 5: header, section,
            // edit_profile, couple_info, account_info, divider.
            settingsItems.add(SettingsItem.createDivider());
        }

        // 알림 타이틀
        settingsItems.add(SettingsItem.createSection(context.getString(R.string.notification)));

        // Icon 0 hides the icon; clickable is false, and showSwitch routes the row to the switch
        // branch of onBindViewHolder.
        SettingsItem loveStoryItem = new SettingsItem("lovestory",
                context.getString(R.string.plus_menu_item1)).setIcon(0).setShowArrow(false);
        loveStoryItem.clickable = false;
        loveStoryItem.showSwitch = true;
        settingsItems.add(loveStoryItem);

        SettingsItem anniversaryItem = new SettingsItem("OFM",
                context.getString(R.string.plus_menu_item2)).setIcon(0).setShowArrow(false);
        anniversaryItem.clickable = false;
        anniversaryItem.showSwitch = true;
        settingsItems.add(anniversaryItem);

        settingsItems.add(SettingsItem.createDivider());

        // 어플 정보
        settingsItems.add(SettingsItem.createSection(context.getString(R.string.app_info)));
        // getAppVersion falls back to "1.0.0" when the version cannot be read.
        String version = getAppVersion();
        settingsItems.add(
                new SettingsItem("app_version", context.getString(R.string.app_version)).setIcon(R.drawable.info)
                        .setSubtitle(version)
                        .setShowArrow(false));

        settingsItems.add(SettingsItem.createDivider());

        // 지원
        settingsItems.add(SettingsItem.createSection(context.getString(R.string.surport)));
        // Support rows keep the default arrow and clickable flag, and each carries a description
        // string as its subtitle.
        settingsItems.add(
                new SettingsItem("review", context.getString(R.string.review_nagigi)).setIcon(0)
                        .setSubtitle(context.getString(R.string.review_des)));
        settingsItems.add(
                new SettingsItem("bug_report", context.getString(R.string.report_bug)).setIcon(0)
                        .setSubtitle(context.getString(R.string.report_bug_des)));
        settingsItems.add(
                new SettingsItem("translation", context.getString(R.string.trans_request)).setIcon(0)
                        .setSubtitle(context.getString(R.string.trans_request_des)));
        settingsItems.add(
                new SettingsItem("share_app", context.getString(R.string.app_share)).setIcon(0)
                        .setSubtitle(context.getString(R.string.app_share_des)));
        // No subtitle is set, so the subtitle view is hidden; the row stays clickable and opens
        // the logout dialog.
        settingsItems.add(
                new SettingsItem("logout", context.getString(R.string.logout)).setIcon(0).setShowArrow(false));
    }

    @Override
    public int getItemViewType(int position) {
        return settingsItems.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so creating a holder does not depend on the weak
        // activity reference.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.item_s_setting_header, parent, false);
                return new HeaderViewHolder(headerView);
            case TYPE_DIVIDER:
                View dividerView = inflater.inflate(R.layout.item_s_settings_divider, parent, false);
                return new DividerViewHolder(dividerView);
            case TYPE_SECTION_TITLE:
                View sectionView = inflater.inflate(R.layout.item_s_settings_section, parent, false);
                return new SectionViewHolder(sectionView);
            case TYPE_MENU_ITEM:
            // Unknown view types share the menu case, so a bad type still gets a holder.
            default:
                View menuView = inflater.inflate(R.layout.item_s_settings_menu, parent, false);
                return new MenuViewHolder(menuView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // When the activity is invalid nothing is rebound, and a recycled holder keeps whatever it
        // last showed.
        if (!isContextValid()) return;

        SettingsItem item = settingsItems.get(position);

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(item.getTitle());

        } else if (holder instanceof MenuViewHolder) {
            MenuViewHolder menuHolder = (MenuViewHolder) holder;

            // 아이콘 설정
            if (item.getIconResId() != 0) {
                menuHolder.ivIcon.setVisibility(View.VISIBLE);
                menuHolder.ivIcon.setImageResource(item.getIconResId());
            } else {
                menuHolder.ivIcon.setVisibility(View.GONE);
            }


            // 제목 설정
            menuHolder.tvTitle.setText(item.getTitle());

            // 서브타이틀 설정
            if (item.getSubtitle() != null && !item.getSubtitle().isEmpty()) {
                menuHolder.tvSubtitle.setVisibility(View.VISIBLE);
                menuHolder.tvSubtitle.setText(item.getSubtitle());
                // 닉네임 아이템 특별 처리
                if ("edit_profile".equals(item.getId())) {
                    String nickname = PR.getSNickname(PR.getUid());
                    menuHolder.tvSubtitle.setText(nickname);
                }
            } else {
                menuHolder.tvSubtitle.setVisibility(View.GONE);
            }

            // 스위치/화살표 설정
            if (item.showSwitch) {
                menuHolder.switch1.setVisibility(View.VISIBLE);
                menuHolder.ivArrow.setVisibility(View.GONE);

                setSwitchColor(menuHolder.switch1);

                // listener 먼저 해제
                menuHolder.switch1.setOnCheckedChangeListener(null);
                // 상태 동기화
                menuHolder.switch1.setChecked(item.isChecked);
                // listener 다시 등록
                menuHolder.switch1.setOnCheckedChangeListener((btn, isChecked) -> {
                    if (!isContextValid()) return;
                    item.isChecked = isChecked;
                    handleSwitchClick(item);
                });

                // The switch is disabled and the row is made non-clickable, so the listener above
                // reacts only to changes made in code.
                menuHolder.switch1.setEnabled(false);

                menuHolder.itemLayout.setClickable(false);
                menuHolder.itemLayout.setAlpha(1.0f);

            } else {
                // The switch is hidden in case this holder last showed a switch row.
                menuHolder.switch1.setVisibility(View.GONE);
                menuHolder.ivArrow.setVisibility(item.isShowArrow() ? View.VISIBLE : View.GONE);
                // Every non-switch row gets a new click listener on each bind, replacing the old
                // one. Items whose clickable flag is false are dimmed to half alpha, and their
                // taps are ignored.
                menuHolder.itemLayout.setClickable(true);
                // 클릭 이벤트
                menuHolder.itemLayout.setOnClickListener(v -> {
                    if (!isContextValid()) return;
                    if (!item.isClickable()) return;
                    handleMenuClick(item);
                });

                // 비활성화 아이템 스타일링
                menuHolder.itemLayout.setAlpha(item.isClickable() ? 1.0f : 0.5f);
            }

        } else if (holder instanceof SectionViewHolder) {
            // Section rows bind only their title text.
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.tvSectionTitle.setText(item.getTitle());
        }

    }

    /**
     * ColorStateList uses the first state spec that matches, so checked comes before unchecked.
     * Index i of each color array pairs with states[i]. The ON track color reads PR.mThemeColor on
     * every bind.
     */
    public void setSwitchColor(MaterialSwitch mSwitch) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},   // ON
                new int[]{-android.R.attr.state_checked}   // OFF
        };

        // Thumb 색
        int[] thumbColors = new int[]{
                Color.WHITE, // ON
                Color.parseColor("#FAFAFA") // OFF
        };

        // Track 색
        int[] trackColors = new int[]{
                PR.mThemeColor, // ON
                Color.parseColor("#EEEEEE") // OFF
        };

// Track Decoration 색 (아웃라인)
        int[] trackDecorationColors = new int[]{
                Color.TRANSPARENT,      // ON
                Color.parseColor("#dfdfdf") // OFF
        };

// 적용
        ColorStateList thumbTint = new ColorStateList(states, thumbColors);
        // Thumb and track tints are applied on every API level; only the outline below is gated.
        ColorStateList trackTint = new ColorStateList(states, trackColors);
        mSwitch.setThumbTintList(thumbTint);
        mSwitch.setTrackTintList(trackTint);

// Track Decoration 색 (아웃라인) -> @RequiresApi Android 12 (API 31) 이상
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Below API 31 the outline keeps the switch's default tint.
            ColorStateList outlineColor = new ColorStateList(states, trackDecorationColors);
            mSwitch.setTrackDecorationTintList(outlineColor);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row type, dividers and section titles included.
        return settingsItems.size();
    }

    // 스위치 클릭 처리
    private void handleSwitchClick(SettingsItem item) {
        if (!isContextValid()) return;

        // Only the two switch ids are handled; any other id does nothing here.
        switch (item.getId()) {
            case "lovestory":
                changeLoveStoryAlarm(item.isChecked);
                break;
            case "OFM":
                changeOFMAlarm(item.isChecked);
                break;
        }
    }

    // 메뉴 클릭 처리
    private void handleMenuClick(SettingsItem item) {
        if (!isContextValid()) return;

        SMainActivity context = getContext();

        // The switch mirrors the ids built in initSettingsItems. "app_version" and any other id
        // not listed do nothing when tapped.
        switch (item.getId()) {
            case "edit_profile":
                showEditProfileDialog();
                break;
            case "couple_info":
                showCoupleInfoDialog();
                break;
            case "account_info":
                // 계정 정보 액티비티로 이동
                Intent intent = new Intent(context, SAccountInfoActivity.class);
                // The activity itself serves as the Context, so no new-task flag is needed.
                context.startActivity(intent);
                break;
            case "review":
                openPlayStoreReview();
                break;
            case "bug_report":
                openBugReportDialog();
                break;
            case "translation":
                openTranslationRequestDialog();
                break;
            case "share_app":
                shareApp();
                break;
            case "logout":
                showLogoutConfirmDialog();
                break;
        }
    }

    // 프로필 수정 다이얼로그
    private void showEditProfileDialog() {
        if (!isContextValid()) return;

        SMainActivity context = getContext();

        // A null root is passed because the dialog supplies the parent once setView attaches the
        // view.
        View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_edit_profile, null);
        EditText etNickname = dialogView.findViewById(R.id.etNickname);

        // The current name is captured once here; the save lambda compares against it, and
        // setSelection puts the cursor at its end.
        String currentNickname = PR.getSNickname(PR.getUid());
        etNickname.setText(currentNickname);
        etNickname.setSelection(currentNickname.length());

        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.nickname_edit))
                .setView(dialogView)
                .setPositiveButton(context.getString(R.string.save), (dialogInterface, which) -> {
                    // The input is trimmed first, so " Min " against a current "Min" counts as
                    // unchanged; an empty or unchanged name closes the dialog without a request.
                    String newNickname = etNickname.getText().toString().trim();
                    if (!newNickname.isEmpty() && !newNickname.equals(currentNickname)) {
                        updateNickname(newNickname);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create();

        // The rounded background is applied after show(), and only when the dialog has a window.
        dialog.show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
    }

    // 닉네임 업데이트 (최대 업로드 횟수 체크)
    private void updateNickname(String newNickname) {
        // The flag blocks a second request while one is in flight; it is set just before the call
        // and cleared at the top of both callbacks.
        if (!isContextValid() || isUpdatingNickname) return;
        // 최대 업로드 횟수 체크
        if (PR.getUploadCnt(getContext()) >= PR.MAX_UPLOAD_COUNT) {
            // Once the count reaches PR.MAX_UPLOAD_COUNT, only a toast is shown and no request is
            // made.
            Toast.makeText(getContext(), R.string.day_upload_max, Toast.LENGTH_SHORT).show();
            return;
        }
        // 업로드 횟수 증가
        PR.setUploadCnt(getContext());

        // The counter was incremented before the request is sent, so every attempt counts toward
        // the limit, including one that ends in onError.
        SMainActivity context = getContext();
        isUpdatingNickname = true;
        // Loading turns on here; each callback turns it off only when the activity is still valid.
        context.setLoading(true);

        // The result comes back through the listener, not as a return value, so everything after
        // the update happens inside onSuccess or onError.
        CoupleFunctions.updateMyCoupleName(context, newNickname,
                new CoupleFunctions.OnUpdateCoupleNameListener() {
                    @Override
                    public void onSuccess(String updatedName) {
                        // The flag is cleared before the validity check, so the next edit is not
                        // blocked even if the activity went away.
                        isUpdatingNickname = false;

                        if (!isContextValid()) return;

                        SMainActivity ctx = getContext();

                        // shared preference 업데이트
                        PR.setSharedString(ctx, PR.SHARED_STR_NICKNAME, updatedName);

                        // sCoupleDoc 업데이트
                        if (PR.sCoupleDoc != null) {
                            // Whichever couple slot matches the current uid gets the new name; if
                            // neither matches, the document is left as it was.
                            String currentUserUid = PR.getUid();
                            if (currentUserUid.equals(PR.sCoupleDoc.user1)) {
                                PR.sCoupleDoc.user1Name = updatedName;
                            } else if (currentUserUid.equals(PR.sCoupleDoc.user2)) {
                                PR.sCoupleDoc.user2Name = updatedName;
                            }
                        }

                        // Must run after the sCoupleDoc update above, because the couple_info
                        // subtitle is rebuilt from that document.
                        updateNicknameItem(updatedName);
                        ctx.setLoading(false);
                        // Rechecked because the calls above run on an activity that may have
                        // started finishing.
                        if (isContextValid()) {
                            Toast.makeText(ctx, ctx.getString(R.string.nickname_changed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        isUpdatingNickname = false;

                        if (!isContextValid()) return;

                        SMainActivity ctx = getContext();
                        ctx.setLoading(false);
                        // The error message from CoupleFunctions is shown as it is, with no local
                        // wording.
                        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 닉네임 항목 UI 업데이트
    private void updateNicknameItem(String newNickname) {
        // Scans the whole list rather than assuming positions; with a connected couple the hits
        // are edit_profile at 2 and couple_info at 3. Without that section nothing matches, and
        // nothing is notified.
        if (!isContextValid()) return;

        List<Integer> changedPositions = new ArrayList<>();
        for (int i = 0; i < settingsItems.size(); i++) {
            SettingsItem item = settingsItems.get(i);

            if ("edit_profile".equals(item.getId())) {
                item.setSubtitle(newNickname);
                changedPositions.add(i);

            }

            if ("couple_info".equals(item.getId()) && PR.sCoupleDoc != null) {
                // Same order as the list build: user1Name first, then user2Name, read from the
                // document that was already updated with the new name.
                String coupleSubtitle = PR.sCoupleDoc.user1Name + " ♡ " + PR.sCoupleDoc.user2Name;
                item.setSubtitle(coupleSubtitle);
                changedPositions.add(i);
            }
        }

        // 변경된 항목만 업데이트
        for (Integer position : changedPositions) {
            // Per-position notifications rebind just these rows and leave the others alone.
            notifyItemChanged(position);

        }
    }

    // 설정 새로고침
    public void refreshSettings() {
        // A full notifyDataSetChanged is needed here because a rebuild can add or drop the account
        // section, which shifts the row count and every later position.
        if (!isContextValid()) return;
        initSettingsItems();
        notifyDataSetChanged();
    }

    // 커플 정보 다이얼로그
    private void showCoupleInfoDialog() {
        // Returns without feedback when there is no couple document.
        if (!isContextValid() || PR.sCoupleDoc == null) return;

        SMainActivity context = getContext();
        // The message is the connect-date label, the formatted createdAt date, a blank line, then
        // one "name: email" line for each partner.
        String message = context.getString(R.string.couple_connect_date) + "\n" + PR.getDisplayYMDYForDiary(
                context,
                PR.timestampToCalendar(PR.sCoupleDoc.createdAt)) + "\n\n" +
                PR.sCoupleDoc.user1Name + ": " + PR.sCoupleDoc.user1Email + "\n" +
                PR.sCoupleDoc.user2Name + ": " + PR.sCoupleDoc.user2Email;

        // show() runs inside the argument, so the dialog is already visible when PR.dialogRounded
        // receives it.
        PR.dialogRounded(
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.couple_info))
                        .setMessage(message)
                        .setPositiveButton(context.getString(R.string.ok), null)
                        .show()
        );
    }

    // 플레이 스토어 리뷰 열기
    private void openPlayStoreReview() {
        if (!isContextValid()) return;

        SMainActivity context = getContext();
        // The market: scheme opens the store app; if nothing handles it, startActivity throws, and
        // the catch opens the web store page for the same package id.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    // 버그 리포트
    private void openBugReportDialog() {
        if (!isContextValid()) return;

        SMainActivity context = getContext();
        // The subject joins the bug label with the version, e.g. "[<report_bug text>]Couple Widget
        // v.1.0.0 Android" when getAppVersion falls back.
        PRUtil.SendBugEmail(context, "[" + context.getString(R.string.report_bug) + "]Couple Widget v."+getAppVersion()+" Android");
    }

    // 번역 요청 페이지 열기
    private void openTranslationRequestDialog() {
        if (!isContextValid()) return;

        SMainActivity context = getContext();
        Intent intent = new Intent(context, PRHtmlActivity.class);
        // The code from PR.getNation() picks one form URL, passed to PRHtmlActivity as the "link"
        // extra. "zh" and "zh-rTW" share one form, and any other code gets the last form.
        String lang = PR.getNation();

        if (lang.equals("ko")) {
            intent.putExtra("link", "https://forms.gle/2XT7yYY42ES3y2aE9");
        } else if (lang.equals("de")) {
            intent.putExtra("link", "https://forms.gle/1qE7viYYNRHpttgJ8");
        } else if (lang.equals("zh") || lang.equals("zh-rTW")) {
            intent.putExtra("link", "https://forms.gle/WwRDWqfurNr5SAnPA");
        } else if (lang.equals("ru")) {
            intent.putExtra("link", "https://forms.gle/TwsiVC8tC1oWcwpDA");
        } else if (lang.equals("ja")) {
            intent.putExtra("link", "https://forms.gle/Zi6hEKSnLHfiaJDz6");
        } else if (lang.equals("fr")) {
            intent.putExtra("link", "https://forms.gle/ebdeXsT6jHK7xVgF8");
        } else if (lang.equals("it")) {
            intent.putExtra("link", "https://forms.gle/3ZkWGVyN3RSGsxeC8");
        } else if (lang.equals("es")) {
            intent.putExtra("link", "https://forms.gle/Z7R36vvtdFQW6Nre6");
        } else if (lang.equals("pt")) {
            intent.putExtra("link", "https://forms.gle/qmicXGBAp9b9iMPX9");
        } else {
            intent.putExtra("link", "https://forms.gle/TWF5vuup3WsHzAUv6");
        }

        context.startActivity(intent);
    }

    // 앱 공유
    private void shareApp() {
        if (!isContextValid()) return;

        SMainActivity context = getContext();
        // Plain-text share: the subject is the app name, and the body is the recommendation text
        // followed by the store URL for this package.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

        String shareContent = context.getString(R.string.recomand_app)
                + "\nhttps://play.google.com/store/apps/details?id="
                + context.getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);

        // Wrapping in a chooser shows the app picker every time instead of using a saved default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_share)));
    }

    // 로그아웃 확인 다이얼로그
    private void showLogoutConfirmDialog() {
        if (!isContextValid()) return;

        SMainActivity context = getContext();

        // The dialog is already showing when it is handed to PR.dialogRounded; only the "yes"
        // button does anything.
        PR.dialogRounded(
                new AlertDialog.Builder(context).setTitle(context.getString(R.string.logout))
                        .setMessage(context.getString(R.string.logout_confirm))
                        .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
                            // Checked again because the tap can come after the activity has
                            // started finishing.
                            if (!isContextValid()) return;

                            SMainActivity activity = getContext();

                            GoogleSignInClient mGoogleSignInClient;
                            // The client is built with the same sign-in options as an ID-token
                            // request, so its signOut acts on the Google account behind the
                            // Firebase session.
                            GoogleSignInOptions gso =
                                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                            .requestIdToken(activity.getString(R.string.default_web_client_id))
                                            .requestEmail()
                                            .build();
                            // Build a GoogleSignInClient with the options specified by gso.
                            mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

                            FirebaseAuth.getInstance().signOut();
                            // Both sign-outs start before the local couple state is cleared and
                            // the activity is finished.
                            if (mGoogleSignInClient != null) {
                                mGoogleSignInClient.signOut();
                            }

                            // 로컬 데이터 정리
                            PR.setSharedString(activity, PR.SHARED_STR_COUPLE_ID, null);
                            // The couple id is cleared in shared preferences and the in-memory
                            // document is dropped, so a later isConnectedCouple check or
                            // refreshSettings starts from no couple.
                            PR.sCoupleDoc = null;

                            // activity 종료
                            PR.finish(activity);
                        })
                        .setNegativeButton(context.getString(R.string.no), null)
                        .show()
        );
    }

    // 앱 버전 가져오기
    private String getAppVersion() {
        // "1.0.0" is returned both when the activity is gone and when the package lookup throws.
        if (!isContextValid()) return "1.0.0";

        SMainActivity context = getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    // 스위치 선택 callback
    public void changeLoveStoryAlarm(boolean checked) {


    }

    /**
     * Called from handleSwitchClick with the new checked state of the "OFM" row;
     * changeLoveStoryAlarm plays the same role for "lovestory".
     */
    public void changeOFMAlarm(boolean checked) {


    }

    /**
     * 리소스 정리
     */
    public void cleanup() {
        // Both fields are nulled, so after this the adapter must not be bound, counted or
        // refreshed; those paths dereference these fields directly.
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }

        if (settingsItems != null) {
            settingsItems.clear();
            settingsItems = null;
        }

        // Reset so a request still in flight at teardown does not leave the flag set.
        isUpdatingNickname = false;
    }

}
