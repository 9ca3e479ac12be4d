/*
 * Dialog that applies a character and grade, with a color from a 24-swatch grid, to the left or
 * right profile of the couple in AppUtils.currentSlot. onViewCreated builds one of two layouts.
 * With gloss, the content is moved into a frame built by GlossDialogHelper; otherwise the inflated
 * popup is themed in place. Both then show the current left and right previews and start on the
 * side panel. showColorPanel switches to the color step, and applySelection writes flags chosen by
 * mode and slot, refreshes the main screen and posts a fragment result.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.ui.DpUtil;
import princ.lifestyle.CoupleWidget.CircleImageView;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.R;

public class CharacterApplyDialog extends DialogFragment {
    /**
     * Character and grade both index ColorHelper.images in updatePreview and are packed into the
     * stored flag in applySelection.
     */
    public int charId;
    public CircleImageView previewImage;
    public boolean gloss;
    public int grade;

    /**
     * Which side applySelection writes: 1 for left, 2 for right; any other value makes it only
     * dismiss.
     */
    public int mode = 0;
    /**
     * Index into ProfileCharacterAdapter.colors for both the preview and the stored color flag.
     */
    public int colorIndex = 0;

    // 좌/우 미리보기에 저장된 캐릭터 설정 또는 기본 색상을 적용
    public static void bindPreview(CircleImageView targetView, CoupleDatabase prefs, boolean from_LEFT) {
        // A missing sprite flag reads as -1 and a missing color index as 0, so an unset side takes
        // the else branch.
        int spriteFlag = loadSetting(prefs, from_LEFT, false); // 0 이상이면 캐릭터 설정값
        int index = loadSetting(prefs, from_LEFT, true); // 색상 인덱스

        if (spriteFlag >= 0) { // 이미지 사용함
            // The last argument is 0 for the left preview and 1 for the right.
            AppUtils.applyPreviewStyle(targetView, spriteFlag, index, (from_LEFT) ? 0 : 1);
        } else {
            targetView.setCircleBackgroundColor(Color.parseColor(ProfileCharacterAdapter.colors[0]));
            AppUtils.resetPreviewStyle(targetView, 0);
        }
    }

    /**
     * Picks the flag id from side and slot: slot 1 uses 1014..1017, slot 2 uses 1030..1033 and any
     * other slot 1034..1037, with the sprite on even ids and the color index on the next id. The
     * default is 0 for a color index and -1 for a sprite, which bindPreview treats as unset.
     */
    public static int loadSetting(CoupleDatabase prefs, boolean from_LEFT, boolean colorIndex) {
        int id;
        if (from_LEFT) { // 좌
            if (AppUtils.currentSlot == 1) {
                String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                id = colorIndex ? 1015 : 1014;
            } else if (AppUtils.currentSlot == 2) {
                String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                id = colorIndex ? 1031 : 1030;
            } else {
                String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                id = colorIndex ? 1035 : 1034;
            }
        } else {
            if (AppUtils.currentSlot == 1) {
                String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                id = colorIndex ? 1017 : 1016; // 1016: Sprite, 1017: Color index
            } else if (AppUtils.currentSlot == 2) {
                String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                id = colorIndex ? 1033 : 1032;
            } else {
                String[] codeLangs = CoupleDatabase.LANGUAGE_CODES;
                id = colorIndex ? 1037 : 1036;
            }
        }
        return prefs.getFlag(id, colorIndex ? 0 : -1);
    }

    public final void applySelection() {
        if (this.mode != 1 && this.mode != 2) {
            dismiss();
            return;
        }

        CoupleDatabase prefs = new CoupleDatabase(requireContext());
        ThemeStyle coupleData = prefs.findCouple(AppUtils.currentSlot);
        // Packs character and grade from 1000 up, so for non-negative inputs bindPreview treats
        // the value as set; charId 2 with grade 1 stores 1009, and pairs stay distinct only while
        // grade is 0..3.
        int newConfig = 1000 + (this.charId * 4) + this.grade;

        // Mode 1 writes the left-side ids for the current slot, the same ids loadSetting reads
        // with from_LEFT true.
        if (this.mode == 1) {
            if (AppUtils.currentSlot == 1) {
                prefs.setFlag(1014, newConfig);
                prefs.setFlag(1015, this.colorIndex);
            } else if (AppUtils.currentSlot == 2) {
                prefs.setFlag(1030, newConfig);
                prefs.setFlag(1031, this.colorIndex);
            } else {
                prefs.setFlag(1034, newConfig);
                prefs.setFlag(1035, this.colorIndex);
            }

            // Clears iconSmall and name on the slot's couple record and saves it; skipped when the
            // slot has no record.
            if (coupleData != null) {
                coupleData.iconSmall = null;
                coupleData.name = null;
                prefs.updateCouple(coupleData);
            }
        } else {
            if (AppUtils.currentSlot == 1) {
                prefs.setFlag(1016, newConfig);
                prefs.setFlag(1017, this.colorIndex);
            } else if (AppUtils.currentSlot == 2) {
                prefs.setFlag(1032, newConfig);
                prefs.setFlag(1033, this.colorIndex);
            } else {
                prefs.setFlag(1036, newConfig);
                prefs.setFlag(1037, this.colorIndex);
            }

            // Same for the right side, clearing iconLarge and label instead.
            if (coupleData != null) {
                coupleData.iconLarge = null;
                coupleData.label = null;
                prefs.updateCouple(coupleData);
            }
        }

        // Refreshes only when AppUtils holds a MainActivity: its theme, its profile images (read
        // through a new CoupleDatabase) and its pager pages.
        if (AppUtils.mainActivity != null) {
            AppUtils.refreshMainTheme(AppUtils.mainActivity);
            CoupleDatabase prefs1 = new CoupleDatabase(AppUtils.mainActivity);
            AppUtils.refreshProfileImages(AppUtils.mainActivity, prefs1);
            if (AppUtils.mainActivity.pagerAdapter != null) {
                AppUtils.mainActivity.pagerAdapter.notifyDataSetChanged();
            }
        }

        // Duration 0 is Toast.LENGTH_SHORT; the empty bundle under character_applied goes to
        // listeners on the parent fragment manager.
        Toast.makeText(requireContext(), R.string.cp_apply_done, 0).show();
        getParentFragmentManager().setFragmentResult("character_applied", new Bundle());
        dismiss();
    }

    public final void setupColorGrid(View view) {
        GridLayout gridLayout = (GridLayout) view.findViewById(R.id.colorGrid);
        this.previewImage = (CircleImageView) view.findViewById(R.id.previewCiv);
        // Swatches are 34 dp squares with 4 dp margins on every side and 10 dp rounded corners.
        int simpleSize = DpUtil.instance.dpToPx(34.0f);
        int dpToPx = DpUtil.instance.dpToPx(4.0f);

        // 색상 칸 24개 생성
        for (int i = 0; i < 24; i++) {
            TextView v = new TextView(requireContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(ProfileCharacterAdapter.colors[i]));
            drawable.setCornerRadius(DpUtil.instance.dpToPx(10.0f));
            v.setBackground(drawable);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = simpleSize;
            lp.height = simpleSize;
            lp.setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
            v.setLayoutParams(lp);
            v.setOnClickListener(new com.google.android.exoplayer2.ui.s_2(this, i, 2));
            gridLayout.addView(v);
        }
    }

    public final void setupAvatars(View view) {
        CircleImageView leftView = (CircleImageView) view.findViewById(R.id.leftCiv);
        CircleImageView rightView = (CircleImageView) view.findViewById(R.id.rightCiv);
        CoupleDatabase prefs = new CoupleDatabase(requireContext());
        bindPreview(leftView, prefs, true);
        bindPreview(rightView, prefs, false);
        // Avatar taps use DialogClickListener4 codes 3 for left and 4 for right.
        leftView.setOnClickListener(new DialogClickListener4(this, 3));
        rightView.setOnClickListener(new DialogClickListener4(this, 4));
    }

    /**
     * Needs titleView, sidePanel and colorPanel assigned first, as onViewCreated does; backButton
     * is null in the gloss layout and glossButton is only found there, hence the null checks.
     */
    public final void showSidePanel() {
        sidePanel.setVisibility(View.VISIBLE);
        colorPanel.setVisibility(View.GONE);
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }
        if (glossButton != null) {
            glossButton.setVisibility(View.GONE);
        }
        titleView.setText(R.string.cp_apply_side_title);
    }

    /**
     * Besides swapping panels, redraws the preview for the current selection.
     */
    public final void showColorPanel() {
        sidePanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.VISIBLE);
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
        if (glossButton != null) {
            glossButton.setVisibility(View.VISIBLE);
        }
        titleView.setText(R.string.cp_apply_color_title);
        updatePreview();
    }

    public final void updatePreview() {
        if (previewImage != null) {
            // colorIndex must lie within the 24 colors, and charId and grade within
            // ColorHelper.images, or this indexing throws.
            previewImage.setCircleBackgroundColor(Color.parseColor(ProfileCharacterAdapter.colors[colorIndex]));
            previewImage.setImageResource(ColorHelper.images[charId][grade]);
            CircleImageView circleImageView = previewImage;
            // Only invalidates when the scale or vertical bias actually changes.
            if (circleImageView.imageScale != 1.1f || circleImageView.imageVerticalBias != 0.25f) {
                circleImageView.imageScale = 1.1f;
                circleImageView.imageVerticalBias = 0.25f;
                circleImageView.invalidate();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Transparent window background and system bar colors let the layout draw its own
        // backdrop; contrast enforcement is turned off only on API 29 and later, where that call
        // exists.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setStatusBarColor(0);
            dialog.getWindow().setNavigationBarColor(0);
            if (Build.VERSION.SDK_INT >= 29) {
                dialog.getWindow().setNavigationBarContrastEnforced(false);
            }
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_character_apply, container, false);
    }

    public TextView titleView;
    public View sidePanel;
    public View colorPanel;
    public ImageView backButton;
    public View glossButton;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing keys fall back to 0 and false; with no arguments at all, the fields keep their
        // defaults.
        if (getArguments() != null) {
            charId = getArguments().getInt("charId", 0);
            grade = getArguments().getInt("grade", 0);
            gloss = getArguments().getBoolean("gloss", false);
        }

        if (gloss) {
            ViewGroup main = view.findViewById(R.id.applyRoot);
            View popupBox = view.findViewById(R.id.popupBox);
            View contentBox = view.findViewById(R.id.contentBox);
            ((ViewGroup) contentBox.getParent()).removeView(contentBox);
            main.removeView(popupBox);

            int dpToPx = DpUtil.instance.dpToPx(12.0f);
            contentBox.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
            // Taps on the root outside the frame use DialogClickListener4 code 5.
            main.setOnClickListener(new DialogClickListener4(this, 5));

            Context context = requireContext();
            // Twenty color resources in five groups of four, in the order ThemeColors receives
            // them.
            int[] ids = new int[]{
                    R.color.gp_pick_frame_center, R.color.gp_pick_frame_edge, R.color.gp_pick_frame_line, R.color.gp_pick_well, // 프레임(4항목)
                    R.color.gp_pick_primary_center, R.color.gp_pick_primary_edge, R.color.gp_pick_primary_line, R.color.gp_pick_primary_ink, // 주 버튼(4항목)
                    R.color.gp_pick_secondary_center, R.color.gp_pick_secondary_edge, R.color.gp_pick_secondary_line, R.color.gp_pick_secondary_ink, // 보조 버튼(4항목)
                    R.color.gp_pick_close_center, R.color.gp_pick_close_edge, R.color.gp_pick_close_line, R.color.gp_pick_close_ink, // 닫기 버튼(4항목)
                    R.color.gp_pick_title, R.color.gp_pick_title_outline, R.color.gp_pick_ink, R.color.gp_pick_ink2 // 제목/텍스트(4항목)
            };
            ThemeColors themeColors = new ThemeColors(context, ids, 32.0f);

            Dialog dialog = this.getDialog();
            // Falls back to a new Dialog when none is attached, so buildDialogLayout always
            // receives one.
            Dialog dialog1 = dialog == null ? new Dialog(requireContext()) : dialog;
            String title = getString(R.string.cp_apply_side_title);
            // DelayedActionRunnable codes: 0 for close, 1 for cancel and 2 for apply.
            DelayedActionRunnable closeAction = new DelayedActionRunnable(this, 0);
            com.google.android.exoplayer2.p1_2[] actions = new com.google.android.exoplayer2.p1_2[]{
                    new com.google.android.exoplayer2.p1_2(getString(R.string.cancel), false, new DelayedActionRunnable(this, 1)),
                    new com.google.android.exoplayer2.p1_2(getString(R.string.cp_effect_apply), true, new DelayedActionRunnable(this, 2))
            };
            actions[0].c = false;
            actions[1].c = false;

            FrameLayout dialogLayout = GlossDialogHelper.buildDialogLayout(dialog1, themeColors, title, contentBox, closeAction, actions);
            // Clickable, so taps on the frame are consumed and do not reach the root's listener.
            dialogLayout.setClickable(true);
            int width = GlossDialogHelper.computeDialogWidth(this.requireContext(), 48, 340);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
            layoutParams.addRule(13);
            main.addView(dialogLayout, layoutParams);

            // The title and the second action are found by tag in the built frame; this layout has
            // no back button.
            titleView = dialogLayout.findViewWithTag("gloss_title");
            glossButton = dialogLayout.findViewWithTag("gloss_btn_1");
            sidePanel = contentBox.findViewById(R.id.view1);
            colorPanel = contentBox.findViewById(R.id.view2);
            backButton = null;

            // Order matters: the title and panel fields above must be set before showSidePanel
            // uses them.
            setupAvatars(contentBox);
            setupColorGrid(contentBox);
            showSidePanel();
            GlossDialogHelper.animateIn(dialogLayout);

        } else {
            View popup_diet = view.findViewById(R.id.applyRoot);
            // Root taps use DialogClickListener4 code 0; the popup box gets its own listener, so
            // taps on it do not reach the root.
            popup_diet.setOnClickListener(new DialogClickListener4(this, 0));
            View popup_box = view.findViewById(R.id.popupBox);
            popup_box.setOnClickListener(new io.bidmachine.rendering.internal.view.privacy.d_2(0));
            titleView = view.findViewById(R.id.tvTitle);
            sidePanel = view.findViewById(R.id.view1);
            colorPanel = view.findViewById(R.id.view2);
            backButton = view.findViewById(R.id.btn2);
            ImageView btnOK = view.findViewById(R.id.btn1);
            ColorTheme _colorTheme = AppUtils.loadColorTheme(requireContext());
            AppUtils.applyThemeToView(requireContext(), view.findViewById(R.id.popupBox), _colorTheme);

            // Dark mode tints both buttons white; a color theme then overrides the tint with its
            // mid color and sets the title to its end color.
            if (AppUtils.isDarkMode(requireContext())) {
                backButton.setColorFilter(Color.parseColor("#ffffff"));
                btnOK.setColorFilter(Color.parseColor("#ffffff"));
            }

            if (_colorTheme != null) {
                int rgb = _colorTheme.midColor;
                titleView.setTextColor(_colorTheme.endColor);
                AppUtils.tintView(backButton, rgb);
                AppUtils.tintView(btnOK, rgb);
            }

            // The back button starts hidden because the dialog opens on the side panel; back uses
            // code 1 and OK uses code 2.
            backButton.setVisibility(View.INVISIBLE);
            backButton.setOnClickListener(new DialogClickListener4(this, 1));
            btnOK.setOnClickListener(new DialogClickListener4(this, 2));
            setupAvatars(view);
            setupColorGrid(view);
            showSidePanel();
        }
    }
}
