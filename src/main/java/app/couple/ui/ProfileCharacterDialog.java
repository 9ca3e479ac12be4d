/*
 * A dialog fragment that lets the user pick a profile character from a list and a background
 * colour from 24 swatches, with a circular avatar as the preview. newInstance stores the call type
 * as a name in the arguments, and onViewCreated maps it back to callType 1 to 3. The saved
 * character and colour indices are then loaded from CoupleDatabase flags keyed by gender and
 * profile slot, and the buttons are wired. Two panes share the space: the character recycler and
 * the colour panel. setPanelVisible slides between them, and panelClosed records which pane is
 * showing. updateAvatar reads selectedIndex and colorIndex, so both must stay valid indexes into
 * the adapter's tables.
 */
package app.couple.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxRewardedAd;

import consent.ConsentChecker;
import loading.LoadingDialog;
import princ.lifestyle.CoupleWidget.CircleImageView;
import princ.lifestyle.CoupleWidget.R;

public class ProfileCharacterDialog extends DialogFragment {

    public RelativeLayout panelLayout;
    public TranslateAnimation slideInFromRight;
    public TranslateAnimation slideOutLeft;
    public TranslateAnimation slideInFromLeft;
    public TranslateAnimation slideOutRight;
    /**
     * True while the character list shows and the colour panel is hidden. setPanelVisible flips
     * it, and the first button branches on it.
     */
    public boolean panelClosed = true;
    /**
     * selectedIndex indexes ProfileCharacterAdapter.profileImages; colorIndex indexes
     * ProfileCharacterAdapter.colors, and the swatches set it to a value from 0 to 23.
     */
    public int selectedIndex = 0;
    public int colorIndex = 0;
    public RecyclerView recyclerView;
    public ProfileCharacterAdapter adapter;
    public CircleImageView avatarView;
    public ImageView btnSecond, btnFirst;

    /**
     * 1 is MAIN, 2 is SETTING and 3 is TUTORIAL. It keeps the default 1 when the arguments or
     * their "call_type" entry are missing.
     */
    public int callType = 1;

    /**
     * Only types 1 to 3 are accepted, and any other value such as newInstance(0) throws
     * NullPointerException. The type is kept as a name in the fragment arguments, which the
     * framework restores when the fragment is recreated.
     */
    public static ProfileCharacterDialog newInstance(int type) {
        ProfileCharacterDialog fragment = new ProfileCharacterDialog();
        Bundle args = new Bundle();

        String typeName = null;
        switch (type) {
            case 1:
                typeName = ("MAIN");
                break;
            case 2:
                typeName = ("SETTING");
                break;
            case 3:
                typeName = ("TUTORIAL");
                break;
            default:
                throw new NullPointerException();
        }

        args.putString("call_type", typeName);
        fragment.setArguments(args);
        return fragment;
    }

    public final ConsentChecker stateHolder = new ConsentChecker();
    public MaxRewardedAd rewardedAd = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // The transparent window background and bars let the inflated layout draw its own
            // themed box.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
            android.view.View decorView = window.getDecorView();
            if (decorView != null) {
                // Draw the dialog content behind the status and navigation bars
                decorView.setSystemUiVisibility(
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        return dialog;
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_character_popup, container, false);
    }

    public LoadingDialog pendingTask = null;
    public boolean adLoaded = false;
    public int savedIndex = -1;

    @Override
    public final void onDestroy() {
        // Releases any pending loading dialog before the fragment is torn down, and clears the
        // field so it is not released twice.
        if (pendingTask != null) {
            pendingTask.release();
            pendingTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This reverses the mapping in newInstance. A name outside MAIN, SETTING and TUTORIAL
        // throws IllegalArgumentException.
        if (getArguments() != null) {
            String typeName = getArguments().getString("call_type");

            if (typeName != null) {
                if (typeName == null) {
                    throw new NullPointerException("Name is null");
                } else if (typeName.equals(("MAIN"))) {
                    callType = 1;
                } else if (typeName.equals(("SETTING"))) {
                    callType = 2;
                } else if (typeName.equals(("TUTORIAL"))) {
                    callType = 3;
                } else {
                    throw new IllegalArgumentException(
                            "No enum constant princ.lifestyle.CoupleWidget.PCharacterType.".concat(typeName));
                }

            }
        }

        RelativeLayout overlay = view.findViewById(R.id.loveCardRoot);
        // A tap on the full-screen root outside the popup box closes the dialog.
        overlay.setOnClickListener((android.view.View v) -> {
            dismiss();
        });

        RelativeLayout box = view.findViewById(R.id.popupBox);
        // Swallow clicks so they do not reach the dismissing root
        box.setOnClickListener((android.view.View v) -> {

        });
        btnSecond = view.findViewById(R.id.btn2);
        btnFirst = view.findViewById(R.id.btn1);
        recyclerView = view.findViewById(R.id.view1);
        panelLayout = view.findViewById(R.id.view2);

        // In dark mode the buttons are tinted white first. When a theme exists, its tint is
        // applied afterwards and so is set last.
        if (AppUtils.isDarkMode(requireContext())) {
            btnSecond.setColorFilter(android.graphics.Color.parseColor("#ffffff"));
            btnFirst.setColorFilter(android.graphics.Color.parseColor("#ffffff"));
        }

        ColorTheme theme = AppUtils.getColorTheme(requireContext());
        AppUtils.applyThemeBackground(requireContext(), box, theme);

        if (theme != null) {
            int pinkMid = theme.midColor;
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            if (tvTitle != null)
                tvTitle.setTextColor(theme.endColor);
            AppUtils.tintImage(btnSecond, pinkMid);
            AppUtils.tintImage(btnFirst, pinkMid);
        }

        // A gender of 1 is passed to the adapter as a girl, and updateAvatar uses the first image
        // column for it.
        boolean isGirl = AppUtils.gender == 1;
        adapter = new ProfileCharacterAdapter(this, isGirl);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // For gender 1 the character index is read from key 1014, 1030 or 1034 for slot 1, slot 2
        // or any other slot; otherwise from key 1016, 1032 or 1036. The colour always sits at the
        // next key; for example, gender 2 in slot 2 reads character key 1032 and colour key 1033.
        CoupleDatabase db = new CoupleDatabase(requireContext());
        int saved = -1;

        // Saved character for the current gender and profile slot
        if (AppUtils.gender == 1) {
            if (AppUtils.profileSlot == 1) {
                saved = db.getFlag(1014, -1);
            } else if (AppUtils.profileSlot == 2) {
                saved = db.getFlag(1030, -1);
            } else {
                saved = db.getFlag(1034, -1);
            }
        } else {
            if (AppUtils.profileSlot == 1) {
                saved = db.getFlag(1016, -1);
            } else if (AppUtils.profileSlot == 2) {
                saved = db.getFlag(1032, -1);
            } else {
                saved = db.getFlag(1036, -1);
            }
        }

        // An invalid saved index falls back to -1, so the defaults of character 0 and colour 0
        // stay in place.
        if (ColorHelper.isInvalidCharacterIndex(saved))
            saved = -1;

        // The colour is read only when a character was saved; otherwise colorIndex stays 0.
        if (saved != -1) {
            selectedIndex = saved;
            if (AppUtils.gender == 1) {
                if (AppUtils.profileSlot == 1) {
                    colorIndex = db.getFlag(1015, 0);
                } else if (AppUtils.profileSlot == 2) {
                    colorIndex = db.getFlag(1031, 0);
                } else {
                    colorIndex = db.getFlag(1035, 0);
                }
            } else {
                if (AppUtils.profileSlot == 1) {
                    colorIndex = db.getFlag(1017, 0);
                } else if (AppUtils.profileSlot == 2) {
                    colorIndex = db.getFlag(1033, 0);
                } else {
                    colorIndex = db.getFlag(1037, 0);
                }
            }
        }

        // The second button only returns from the colour panel to the character list.
        btnSecond.setOnClickListener((android.view.View v) -> {
            setPanelVisible(false);
        });

        // On the colour panel the first button saves the character (DialogClickListener2 role 0).
        btnFirst.setOnClickListener((android.view.View v) -> {
            if (panelClosed) {
                setPanelVisible(true);
            } else {
                new DialogClickListener2(this, 0).onClick(v);
            }
        });

        // All four slides last 300 ms and move by parent widths: 1.0 is one width to the right and
        // -1.0 is one width to the left. Opening the colour panel slides the list out to the left
        // and the panel in from the right, and closing does the reverse.
        slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInFromRight.setDuration(300);

        slideOutLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutLeft.setDuration(300);

        slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInFromLeft.setDuration(300);

        slideOutRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutRight.setDuration(300);

        avatarView = getView().findViewById(R.id.imageView45);
        // Position i in this array must match colors[i], and the loop below needs all 24 entries.
        TextView[] tvs = new TextView[] {
                getView().findViewById(R.id.textView69), getView().findViewById(R.id.textView70),
                getView().findViewById(R.id.textView71), getView().findViewById(R.id.textView72),
                getView().findViewById(R.id.textView73), getView().findViewById(R.id.textView74),
                getView().findViewById(R.id.tvColor7), getView().findViewById(R.id.tvColor8),
                getView().findViewById(R.id.tvColor9), getView().findViewById(R.id.tvColor10),
                getView().findViewById(R.id.tvColor11), getView().findViewById(R.id.tvColor12),
                getView().findViewById(R.id.tvColor13), getView().findViewById(R.id.tvColor14),
                getView().findViewById(R.id.tvColor15), getView().findViewById(R.id.tvColor16),
                getView().findViewById(R.id.tvColor17), getView().findViewById(R.id.tvColor18),
                getView().findViewById(R.id.tvColor19), getView().findViewById(R.id.tvColor20),
                getView().findViewById(R.id.tvColor21), getView().findViewById(R.id.tvColor22),
                getView().findViewById(R.id.tvColor23), getView().findViewById(R.id.tvColor24)
        };
        for (int i = 0; i < 24; i++) {
            String hex = ProfileCharacterAdapter.colors[i];
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(android.graphics.Color.parseColor(hex));
            gd.setCornerRadius(32f);
            tvs[i].setBackground(gd);
            // The tag holds the swatch index, so one lambda shape can tell which swatch was
            // tapped. A tap only changes the preview; saving goes through the first button.
            tvs[i].setTag(i);
            tvs[i].setOnClickListener((android.view.View v) -> {
                colorIndex = (Integer) v.getTag();
                updateAvatar();
            });
        }

        // Shows the loaded or default indices as soon as the view is set up.
        updateAvatar();

        ((android.view.View) btnSecond.getParent()).setVisibility(android.view.View.INVISIBLE);

    }

    /**
     * The panelClosed guard makes a call for the state already shown do nothing, so its animations
     * do not play again.
     */
    public final void setPanelVisible(boolean show) {
        if (show) {
            if (panelClosed) {
                recyclerView.startAnimation(slideOutLeft);
                panelLayout.setVisibility(android.view.View.VISIBLE);
                ((android.view.View) btnSecond.getParent()).setVisibility(android.view.View.VISIBLE);
                panelLayout.startAnimation(slideInFromRight);

                // The recycler is set to GONE right after its slide-out starts.
                recyclerView.setVisibility(android.view.View.GONE);
                panelClosed = false;
                updateAvatar();
            }
        } else {
            if (!panelClosed) {
                panelLayout.startAnimation(slideOutRight);
                recyclerView.setVisibility(android.view.View.VISIBLE);
                recyclerView.startAnimation(slideInFromLeft);

                panelLayout.setVisibility(android.view.View.GONE);
                ((android.view.View) btnSecond.getParent()).setVisibility(android.view.View.INVISIBLE);
                panelClosed = true;
            }
        }
    }

    /**
     * For example, with selectedIndex 3, colorIndex 5 and gender 1, this shows profileImages[3][0]
     * on colors[5]. An index outside either table throws ArrayIndexOutOfBoundsException.
     */
    public final void updateAvatar() {
        int[] entry = ProfileCharacterAdapter.profileImages[selectedIndex];
        int imgResId = AppUtils.gender == 1 ? entry[0] : entry[1];
        avatarView.setCircleBackgroundColor(Color.parseColor(ProfileCharacterAdapter.colors[colorIndex]));
        avatarView.setImageResource(imgResId);
    }

    public final void showAdMessage() {
        // This returns while the fragment is detached, because requireContext would throw there.
        if (getActivity() == null)
            return;
        Toast.makeText(requireContext(), R.string.adver_trans4, Toast.LENGTH_SHORT).show();
    }

}
