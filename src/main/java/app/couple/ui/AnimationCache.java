/*
 * Shows a full-screen popup card built from an AnimationItem: the card's count decides which
 * texts, icons and buttons appear, its locked flag picks a drawable image over a Lottie animation,
 * and a saved color theme or the dark palette recolors the popup. newInstance stores the card in
 * the arguments, onCreateDialog makes the window transparent and edge to edge, and onViewCreated
 * binds the views and posts LayoutUpdateTask work. dismissWithAnimation slides everything out and
 * then runs LayoutUpdateTask type 1. onResume posts the hide task once, and onPause, onStop, the
 * exit and onDestroyView all cancel it through cancelHideTask. Loaded Lottie compositions are
 * looked up in a static map that every instance shares.
 */
package app.couple.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.HashMap;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import princ.lifestyle.CoupleWidget.R;

public class AnimationCache extends DialogFragment {

    public LottieAnimationView animationView;

    public RelativeLayout loveCardRoot;
    public RelativeLayout popupBox;
    public ImageView imgTitle;
    public TextView tvTitle;
    public TextView lbBody;
    public ImageView btn2, btnSave, btnShare, btnInstagram, btnThread;
    public LinearLayout viewBottom;
    public ImageView imgMain;
    public KonfettiView konfettiView;
    public RelativeLayout contentBox;
    public TextView backupBtn;

    /**
     * Fallback when no card was set. A recreated fragment reads its card back from the arguments.
     */
    public static final AnimationItem DEFAULT_CARD = new AnimationItem("", "", "aha", 2, false);
    /**
     * Non-null only from the onResume that posts hideTask until the next cancelHideTask clears it.
     */
    public Handler hideHandler;
    /**
     * Created once in onResume with type 20; it stays set after cancellation, and extraStarted
     * keeps it from being posted again.
     */
    public io.bidmachine.nativead.utils.a_2 hideTask;

    /**
     * Set by newInstance or restored from the arguments in onViewCreated; count values 1, 3, 4, 7,
     * 8 and 9 change the layout, and locked picks a drawable instead of Lottie.
     */
    public AnimationItem card;

    public boolean isAnimating = false;
    /** Run once a count-9 card closed after its button was pressed (LayoutUpdateTask). */
    public Callback3 pendingHolder = null;

    public boolean isPremium = false;

    /**
     * Holds the generated memory button only when card.animation was non-null, so
     * dismissWithAnimation can slide it out with the popup.
     */
    public TextView dayMemoryView = null;
    public boolean isClosing = false;
    /** Set when the card's button (backupBtn) was pressed; LayoutUpdateTask acts on it after the exit. */
    public boolean confirmed = false;
    /**
     * Stays null unless the saved theme index is in range and its stored variant reaches the
     * theme's variant; its colors are only applied for non-premium users.
     */
    public ColorTheme theme = null;
    /**
     * True for card counts 3 and 4; extraStarted makes onResume post hideTask at most once per
     * fragment instance, so a task cancelled by onPause is not restarted.
     */
    public boolean hasExtraAnimation = false;
    public boolean extraStarted = false;

    public int dismissCount = 0;

    /**
     * Guards dismissWithAnimation so a second call while the exit is running does nothing.
     */
    public boolean dismissing = false;
    /**
     * Static, so compositions outlive each popup and are shared by every instance; it is keyed by
     * the card's file name, and onViewCreated only reads from it.
     */
    public static final HashMap<String, LottieComposition> compositionCache = new HashMap<>();

    /**
     * Runs the exit once: the confetti fades in 200 ms while the window dim, the memory button and
     * the popup animate for 400 ms, and the popup's end action then runs LayoutUpdateTask type 1.
     */
    public final void dismissWithAnimation() {
        if (dismissing) return;
        dismissing = true;

        AppUtils.setTransitionPending(false);

        // Removes any pending hideTask so it cannot fire during or after the exit.
        cancelHideTask();
        // 콘페티 fade out
        if (konfettiView != null) {
            konfettiView.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .start();
        }
        // 배경 dim fade out (완전 투명까지)
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window w = getDialog().getWindow();
            // The same params object is changed and passed back to setAttributes on each frame,
            // because editing it alone does not update the window; e.g. a dim of 0.6 falls to 0
            // over 400 ms.
            WindowManager.LayoutParams lp = w.getAttributes();
            ValueAnimator dimAnim = ValueAnimator.ofFloat(lp.dimAmount, 0f);
            dimAnim.setDuration(400);
            dimAnim.addUpdateListener(animation -> {
                lp.dimAmount = (float) animation.getAnimatedValue();
                w.setAttributes(lp);
            });
            dimAnim.start();
        }

        // 추억 보기 버튼도 내려가기
        if (dayMemoryView != null) {
            dayMemoryView.animate()
                    .translationY(1000)
                    .alpha(0f)
                    .setDuration(400)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
        // 1000 px down is the same offset the popup starts from in onViewCreated, so the exit
        // retraces the entry path.
        popupBox.animate()
                .translationY(1000)
                .alpha(0f)
                .setDuration(400)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new LayoutUpdateTask(this, 1))
                .start();
    }

    /**
     * Nulling the handler makes later calls do nothing until onResume creates a new one; hideTask
     * itself is kept.
     */
    public final void cancelHideTask() {
        if (hideHandler != null) {
            if (hideTask != null) {
                hideHandler.removeCallbacks(hideTask);
            }
            hideHandler = null;
        }
    }

    /**
     * The card is kept in a field and in the arguments, so a fragment the system recreates reads it
     * back in onViewCreated.
     */
    public static AnimationCache newInstance(AnimationItem card) {
        AnimationCache popup = new AnimationCache();

        Bundle args = new Bundle();
        popup.card = card;
        args.putSerializable("card", card);
        popup.setArguments(args);

        return popup;
    }

    /**
     * Turns the dialog window into a transparent full-bleed surface: the bars are transparent and
     * drawn by the window, the navigation contrast scrim is off on API 29 and up, content may
     * extend into short-edge cutouts on API 28 and up, and the decor stops fitting system windows,
     * through setDecorFitsSystemWindows on API 30 and up and through layout flags before that.
     */
    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= 29) {
                window.setNavigationBarContrastEnforced(false);
            }


            // Lets the window lay out over the whole screen, including the areas behind the system
            // bars.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            if (android.os.Build.VERSION.SDK_INT >= 28) {
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false);
            } else {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                }
            }

        }
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.love_card, container, false);
    }

    /**
     * Binds every view, resolves the card and theme, sets texts and visibility by card.count,
     * starts the image or Lottie animation and adds the memory button; LayoutUpdateTask type 0 is
     * posted last so it runs after layout.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once per view creation; the theme block below asks AppUtils again.
        isPremium = AppUtils.isPremiumUser(requireContext());

        backupBtn = view.findViewById(R.id.backupBtn);

        // 1. 뷰 연결
        animationView = view.findViewById(R.id.animationView);

        loveCardRoot = view.findViewById(R.id.loveCardRoot);
        popupBox = view.findViewById(R.id.popupBox);

        contentBox = view.findViewById(R.id.contentBox);


        imgTitle = view.findViewById(R.id.imgTitle);
        tvTitle = view.findViewById(R.id.tvTitle);
        lbBody = view.findViewById(R.id.lbBody);

        btn2 = view.findViewById(R.id.btn2);
        btnSave = view.findViewById(R.id.btnSave);
        btnShare = view.findViewById(R.id.btnShare);
        btnInstagram = view.findViewById(R.id.btnInstagram);
        btnThread = view.findViewById(R.id.btnThread);
        viewBottom = view.findViewById(R.id.viewBottom);

        imgMain = view.findViewById(R.id.imgMain);
        konfettiView = view.findViewById(R.id.konfettiView);


        // 2. 기본 카드 설정
        if (card == null && getArguments() != null) {
            card = (AnimationItem) getArguments().getSerializable("card");
        }
        if (card == null) {
            card = DEFAULT_CARD;
        }
        if (card == null) {
            dismiss();
            return;
        }
        // [테마 적용] 저장된 테마를 읽고 variant 매칭 확인
        {
            // Flag 2999 holds the saved theme index, with -1 meaning none, and flag 2100 plus that
            // index holds the stored variant; e.g. index 3 reads flag 2103, and a stored 1 against
            // a theme variant of 2 leaves theme null.
            CoupleDatabase db = new CoupleDatabase(requireContext());
            int savedThemeIdx = db.getFlag(2999, -1);
            if (savedThemeIdx >= 0 && savedThemeIdx < DateFormatter.getThemeCount()) {
                ColorTheme t = DateFormatter.getTheme(savedThemeIdx);
                int savedVariant = db.getFlag(2100 + savedThemeIdx, 0);
                if (savedVariant >= t.variant) {
                    theme = t;
                }
            }
        }
        // Premium users skip the theme colors; their popup keeps the layout colors unless the
        // theme-mode block below changes them.
        if (theme != null && !AppUtils.isPremiumUser(requireContext())) {
            // 팝업 배경색
            ColorHelper.applyBackgroundColor(theme.startColor, popupBox);
            // 텍스트 색상
            ColorHelper.applyTextColors(theme, tvTitle, lbBody);
            // 아이콘 틴트
            ColorHelper.applyIconTint(theme, imgTitle);
            // X 버튼 + 뒤로가기 버튼
            ColorHelper.applyButtonTint(theme, btn2);
            if (backupBtn != null) backupBtn.setTextColor(theme.midColor);
            // 공유/저장 아이콘 틴트
            ColorHelper.applyIconTints(theme, btnSave, btnShare, btnInstagram, btnThread);
        }
        // 팝업 초기 위치 (아래에 숨김 → 애니메이션으로 올라옴)
        popupBox.setTranslationY(1000);

        // 3. 버튼 리스너
        ShareImageClickListener shareListener = new ShareImageClickListener(this,3);
        btn2.setOnClickListener(shareListener);
        loveCardRoot.setOnClickListener(new ShareImageClickListener(this,4));
        // 카드 영역 클릭 시 닫히지 않게 (이벤트 소비만)

        popupBox.setOnClickListener(new io.bidmachine.rendering.internal.view.privacy.d_2(1));

        // Runs after the theme block, so in any theme mode other than 1 the dark #3B3B3B
        // background and the white icon tints override the theme's colors; the text colors set by
        // the theme stay.
        if (AppUtils.getThemeMode(requireContext()) != 1) {
            ColorHelper.applyBackgroundColor(Color.parseColor("#3B3B3B"), popupBox);

            imgTitle.setColorFilter(Color.parseColor("#ffffff"));
            btn2.setColorFilter(Color.parseColor("#ffffff"));
            btnSave.setColorFilter(Color.parseColor("#ffffff"));
            btnShare.setColorFilter(Color.parseColor("#ffffff"));
            btnInstagram.setColorFilter(Color.parseColor("#ffffff"));
            btnThread.setColorFilter(Color.parseColor("#ffffff"));
        }

        // 저장 버튼
        btnSave.setOnClickListener(new ShareImageClickListener(this,5)
        );

        // 공유 버튼
        btnShare.setOnClickListener(new ShareImageClickListener(this, 6));
        btnInstagram.setOnClickListener(new ShareImageClickListener(this, 7));
        btnThread.setOnClickListener(new ShareImageClickListener(this, 0));

        // 백업 (count==8 일때만)
        if (card.count == 8){
            backupBtn.setText(getString(R.string.lock_off));
            if (theme != null && !isPremium){
                backupBtn.setTextColor(theme.midColor);
            }else {
                backupBtn.setTextColor(Color.parseColor("#f13a3a"));
            }
        }
        // 광고 보기 (count==9 일때만)
        if (card.count == 9){
            backupBtn.setText(getString(R.string.ad_view));
            if (theme != null && !isPremium){
                backupBtn.setTextColor(theme.midColor);
            }else {
                backupBtn.setTextColor(Color.parseColor("#f13a3a"));
            }
        }
        backupBtn.setOnClickListener(new ShareImageClickListener(this,1));

        // 4. 카드 타입에 따라 텍스트/이미지 표시
        if (card.count == 1) {
            lbBody.setText(card.title + "\n\n" + card.name);
        } else {
            tvTitle.setText(card.name);
            lbBody.setText(card.title);
        }

        // backupBtn stays visible only for counts 7, 8 and 9.
        if (card.count != 7 && card.count != 8 && card.count != 9){
            backupBtn.setVisibility(View.INVISIBLE);
        }

        // Count 1 keeps imgTitle and viewBottom, count 3 hides only imgTitle, and all other counts
        // hide both; INVISIBLE still takes space, so viewBottom is also collapsed to height 0
        // unless the count is 7, 8 or 9.
        if (card.count == 3) {
            imgTitle.setVisibility(View.INVISIBLE);
        } else if (card.count != 1) {
            imgTitle.setVisibility(View.INVISIBLE);
            viewBottom.setVisibility(View.INVISIBLE);
            if (card.count != 7 && card.count != 8 && card.count != 9){
                ViewGroup.LayoutParams resetParams = viewBottom.getLayoutParams();
                resetParams.height = 0;
                viewBottom.setLayoutParams(resetParams);
            }
        }

        // Posted so LayoutUpdateTask type 2 runs after lbBody has been laid out with its new text.
        lbBody.post(new LayoutUpdateTask(this, 2));

        // 5. 애니메이션 타입에 따라 Lottie 또는 이미지 표시
        if (card.locked ) {
            // getIdentifier returns 0 when no drawable has that name, and the image is then
            // cleared instead of set.
            int resId = getResources().getIdentifier(card.fileName, "drawable", requireContext().getPackageName());
            if (resId != 0) {
                imgMain.setImageResource(resId);
            } else {
                imgMain.setImageDrawable(null);
            }
        } else {
            // A cached composition is applied at once, and low power mode limits it to 3 repeats.
            // On a miss the file name goes to LottieCompositionFactory.fromAsset and AnimationLoadCallback type 1 continues
            // from there.
            LottieComposition cached = compositionCache.get(card.fileName);
            if (cached != null) {
                animationView.setComposition(cached);
                if (AppUtils.lowPowerMode) {
                    animationView.setRepeatCount(3);
                }
                animationView.playAnimation();
            } else {
                LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(requireContext(), card.fileName);
                task.addListener(new AnimationLoadCallback(this,1));
                task.addFailureListener(new LottieErrorLogger(2));
            }
            // For these files every layer's color is replaced: a themed non-premium user gets
            // theme.endColor through applyAnimationColor, and otherwise a color filter on the "**"
            // key path, which matches all content, uses -1 (opaque white) for premium users or
            // AppUtils.defaultColor.
            if ("fmcategory31.lottie".equals(card.fileName) ||"LoveCard030.lottie".equals(card.fileName)  || "LoveCard066.lottie".equals(card.fileName)  || "LoveCard093.lottie".equals(card.fileName)  || "LoveCard051.lottie".equals(card.fileName) || "LoveCard069.lottie".equals(card.fileName) || "rocket_loading.lottie".equals(card.fileName)){
                boolean isPre = isPremium;
                LottieAnimationView applyAni = animationView;

                if (theme != null && !isPre) {
                    AppUtils.applyAnimationColor(true, applyAni, theme.endColor);
                } else {
                    int targetColor = isPre ? -1 : AppUtils.defaultColor;

                    SimpleColorFilter colorFilterCallback =
                            new SimpleColorFilter(targetColor);

                    applyAni.addValueCallback(
                            new KeyPath("**"),
                            LottieProperty.COLOR_FILTER,
                            new LottieValueCallback(colorFilterCallback)
                    );
                }


            }
        }

        // 6. 추가 애니메이션 체크
        if (card.count == 3 || card.count == 4) {
            hasExtraAnimation = true;
        }

        // The memory button exists only for cards with an animation; it uses theme colors for a
        // non-premium user with a saved theme, dark gray with white text for premium users, and
        // otherwise white with #222222 text.
        if (card.animation != null && loveCardRoot != null && popupBox != null) {
            float density = getResources().getDisplayMetrics().density;
            int bgColor, textColor;
            if (theme != null && !isPremium) {
                bgColor = theme.startColor;
                textColor = theme.endColor;
            } else if (isPremium) {
                bgColor = Color.parseColor("#3B3B3B");
                textColor = Color.WHITE;
            } else {
                bgColor = Color.WHITE;
                textColor = Color.parseColor("#222222");
            }

            // 1. 추억 보기 버튼 생성
            TextView dayMemoryBtn = new TextView(requireContext());
            dayMemoryBtn.setText(R.string.day_memory_open);
            dayMemoryBtn.setTextColor(textColor);
            dayMemoryBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dayMemoryBtn.setTypeface(null, Typeface.BOLD);
            dayMemoryBtn.setGravity(Gravity.CENTER);

            // Sizes are dp converted to pixels; at density 3.0 the padding is 60 by 30 px and the
            // corner radius 66 px.
            int padH = (int) (20 * density);
            int padV = (int) (10 * density);
            dayMemoryBtn.setPadding(padH, padV, padH, padV);

            GradientDrawable btnShape = new GradientDrawable();
            btnShape.setColor(bgColor);
            btnShape.setCornerRadius(22 * density);
            dayMemoryBtn.setBackground(btnShape);

            // 2. 레이아웃 설정 (부모: loveCardRoot)
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // popupBox 바로 아래에 위치하도록 설정
            btnParams.addRule(RelativeLayout.BELOW, R.id.popupBox);
            btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            btnParams.topMargin = (int) (16 * density); // 팝업창과의 간격 약간 부여

            // konfettiView 위/아래 레이어 조정
            int konfettiIndex = -1;
            if (konfettiView != null) {
                konfettiIndex = loveCardRoot.indexOfChild(konfettiView);
            }

            // 3. 부모 뷰에 추가
            if (konfettiIndex >= 0) {
                loveCardRoot.addView(dayMemoryBtn, konfettiIndex, btnParams);
            } else {
                loveCardRoot.addView(dayMemoryBtn, btnParams);
            }

            // 4. 애니메이션을 위해 아래로 살짝 숨김 상태로 초기화
            dayMemoryBtn.setTranslationY(1000);

            // 5. 클릭 리스너
            dayMemoryBtn.setOnClickListener(new ShareImageClickListener(this,2));

            dayMemoryView = dayMemoryBtn;
        }

        // Posted last so LayoutUpdateTask type 0 runs after popupBox has been measured, with every
        // view and dayMemoryView already set.
        popupBox.post(new LayoutUpdateTask(this,0));
    }

    /** 뷰를 비트맵으로 캡처 */
    @SuppressWarnings("deprecation")
    public static Bitmap captureViewBitmap(View view, boolean isDarkTheme) {
        // The view must already be laid out, since Bitmap.createBitmap throws for a width or
        // height of 0; the canvas is filled with #3B3B3B or white first so transparent parts of
        // the view come out opaque.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(isDarkTheme ? android.graphics.Color.parseColor("#3B3B3B") : android.graphics.Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Stretches the dialog window to match the screen on each start, once the dialog and its
     * window exist.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
    }

    /**
     * Pauses the Lottie animation and stops the hide task and confetti while the popup is not in
     * the foreground; onResume resumes the animation but does not repost the task.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (animationView != null) {
            animationView.pauseAnimation();
        }
        cancelHideTask();

        // 콘페티 정지
        if (konfettiView != null) {
            konfettiView.reset();
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Only restarts playback that is not already running, so an animation started in
        // onViewCreated is not restarted.
        if (animationView != null && !animationView.isAnimating()) {
            animationView.playAnimation();
        }
        if (hasExtraAnimation && !extraStarted) {
            extraStarted = true;
            // new Handler() binds to the looper of the calling thread, here the main thread.
            hideHandler = new Handler();
            hideTask = new io.bidmachine.nativead.utils.a_2(this, 20);
            hideHandler.post(hideTask);

        }
    }

    /**
     * Repeats the cancellation and confetti reset of onPause.
     */
    @Override
    public final void onStop() {
        super.onStop();
        cancelHideTask();
        // 콘페티 정지
        if (konfettiView != null) {
            konfettiView.reset();
        }
    }

    /**
     * Stops and clears the Lottie view and cancels the hide task before the views are torn down.
     */
    @Override
    public final void onDestroyView() {
        if (animationView != null) {
            animationView.cancelAnimation();
            animationView.clearAnimation();
            animationView.setImageDrawable(null);
        }

        cancelHideTask();
        super.onDestroyView();
    }

}
