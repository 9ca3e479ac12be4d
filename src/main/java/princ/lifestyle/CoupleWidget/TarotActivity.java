/*
 * Runs a daily tarot screen: the user swipes a carousel of 22 face-down cards, taps one, and the
 * activity draws a card with SecureRandom, saves it locally, optionally shares it with a connected
 * partner, then flies a card to the centre and fills in the result panel. On later launches the
 * same day, onCreate reads the stored pick and jumps straight to the result, unless a redraw was
 * in progress when the instance state was saved. Many views, animators and overlays are kept in
 * public fields so helper listeners can reach them. Each animator, listener registration and
 * posted callback held here is cancelled or removed in onDestroy, and the result overlays are also
 * cleared by clearOverlays.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import ui.animation.AnimationUpdateHandler;

import core.ActivityHolder;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.firestore.FirebaseFirestore;

import ads.AdGate;

import effects.GradientStripeDrawable;

import java.util.ArrayList;
import java.util.Random;

import com.google.firebase.firestore.ListenerRegistration;
import sync.CoupleQueryListener;

import loading.LoadingDialog;

import task.AdTimeoutRunner;

import spinner.SpinnerTouchListener;

import app.couple.ui.ParticleView;
import app.couple.ui.CallbackDispatcher;
import app.couple.ui.ColorHelper;
import couple.TypeTextRunnable;
import couple.MatchResultListener;
import app.couple.ui.SmokeView;
import app.couple.ui.TarotFlipListener;
import app.couple.ui.AppUtils;
import app.couple.ui.TarotAnimationListener;
import app.couple.ui.LoadingSpinnerView;
import app.couple.ui.HeartsView;
import app.couple.ui.TarotClickListener;
import app.couple.ui.TarotCard;
import app.couple.ui.ScrollSnapRunnable;
import app.couple.ui.TarotScrollListener;
import app.couple.ui.TarotInfoDialog;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.BackCallback;
import app.couple.ui.TarotAnimatorUpdateListener;
import app.couple.ui.TarotAnimationListener2;
import app.couple.ui.TarotRevealRunnable2;
import app.couple.ui.TarotTask;
import app.couple.ui.SparkleView;
import app.couple.ui.CenterVerticallyRunnable;

import app.ui.DpUtil;
import app.ui.CardAnimator;

public class TarotActivity extends AppCompatActivity {

    /**
     * shareState moves from DEFAULT_STATE (0) to this value when a share is scheduled in
     * onCardPicked; any value other than SHARE_STATE_DONE makes resumeAfterShare show the delay
     * toast.
     */
    private static final int SHARE_STATE_WAITING = 1;
    /**
     * Only compared against here, in resumeAfterShare, to suppress the delay toast; nothing in
     * this class assigns it.
     */
    private static final int SHARE_STATE_DONE = 2;
    /** The share state before any share has started. */
    public static final int DEFAULT_STATE = 0;

    /**
     * Opened in onCreate and closed in onDestroy; every pick is written through it before any
     * sharing starts.
     */
    public CoupleDatabase tarotStore = null;
    /**
     * Must hold exactly 22 cards; onCreate finishes the activity otherwise, because picks index
     * into it with values from 0 to 21.
     */
    public ArrayList<TarotCard> cards = null;
    /**
     * Guard that makes onCardPicked run only once per tap sequence; it is reset to false only when
     * onCreate restores a saved result.
     */
    public boolean picking = false;
    public View pickLayout = null;
    public ScrollView resultLayout = null;
    public LinearLayout cardContainer = null;
    /**
     * True while the user is drawing a different card for today; it is saved across recreation and
     * cleared once a new card has been picked.
     */
    public boolean redrawMode = false;
    /**
     * The live Firestore snapshot registration for the partner's card; it is removed before a new
     * one is made and again in onDestroy.
     */
    public ListenerRegistration matchRequest = null;
    public boolean matchShown = false;
    /**
     * Share progress: 0 before any share, SHARE_STATE_WAITING after one is scheduled,
     * SHARE_STATE_DONE when finished.
     */
    public int shareState = 0;
    /**
     * Delayed task posted 12 seconds after a pick when a couple is connected; it is cancelled in
     * resumeAfterShare and onDestroy.
     */
    public TarotTask shareRunnable = null;
    public ValueAnimator shareAnimator = null;
    /**
     * When true, shareAnimator is paused and waiting; resumeAfterShare resumes it and clears the
     * flag.
     */
    public boolean shareWaiting = false;
    public boolean pickDone = false;
    public ParticleView particleView = null;
    public ValueAnimator pulseAnimator = null;
    public LoadingSpinnerView ovalView = null;
    public HeartsView glowView = null;
    public TextView tapHintView = null;
    public ValueAnimator tapHintAnimator = null;
    public CardAnimator highlightDrawable = null;
    public ValueAnimator glowAnimator = null;
    public SparkleView particleBackground = null;
    public ValueAnimator revealAnimator = null;
    public CardAnimator resultHighlight = null;
    public final Random random = new Random();
    public int cardWidth;
    public int cardHeight;
    public int cardSpacing;
    /**
     * An int value of -1 is opaque white (0xFFFFFFFF), so this is the highlight colour until
     * onCreate picks one from the card's luck.
     */
    public int highlightColor = -1;
    /**
     * Highlight strength copied into each CardAnimator; it is 0.6 for low-luck cards and -1
     * otherwise.
     */
    public float highlightAlpha = -1f;
    public int luckLevel = 3;
    public ValueAnimator spinAnimator = null;
    public LoadingSpinnerView frontOverlay = null;
    public HeartsView backOverlay = null;
    public SmokeView resultOverlay = null; // 결과 카드 오버레이
    public TarotInfoDialog shareDialog = null;
    /**
     * frontScrollOffset, backScrollOffset and resultScrollOffset hold the resultLayout scrollY at
     * the moment each overlay was placed; updateOverlayPositions subtracts them from the current
     * scroll.
     */
    public int frontScrollOffset = 0;
    public int backScrollOffset = 0;
    public int resultScrollOffset = 0;
    /**
     * Subtracted from the clip top of resultOverlay only, shifting its visible band by this many
     * pixels.
     */
    public int resultBaseMargin = 0; // 결과 카드 오버레이 클리핑 보정값
    public MaxRewardedAd rewardedAd = null;
    public LoadingDialog shareHelper = null;
    public boolean sharePending = false;
    public SmokeView cardOverlay;
    /** The card whose result is shown, once bindResultDetails has run. */
    public TarotCard currentCard = null;
    public SmokeView cardOverlayPrev;
    /**
     * Created in setupCards for the card carousel scroll view, together with a second
     * ScrollSnapRunnable posted for the initial position.
     */
    public ScrollSnapRunnable scrollListener = null;
    public ValueAnimator scrollAnimator = null;
    /**
     * Every delayed step is posted here, such as typing characters, share timeouts and callbacks;
     * onDestroy clears all of them at once with removeCallbacksAndMessages(null).
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Generation counter for typeText: each time the result text is rebound it is incremented, so
     * any typing chain started with an older id stops at its next step.
     */
    public int requestId = 0;
    public final AdGate lock = new AdGate();

    // 탭 안내 문구 표시 + 알파 펄스 반복
    public final void showTapHint(final ImageView targetCard) {
        // The hint is added to the window's decor view, so it floats above the activity layout
        // rather than scrolling with it.
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        // Card centre (top + half height + translationY) plus half the scaled height, which is the
        // card's bottom edge after scaling; for example top 100, height 600, translationY 0 and
        // scale 1 give 100 + 300 + 300 = 700.
        float startY = targetCard.getTop() + cardHeight / 2f
                + targetCard.getTranslationY() + cardHeight * targetCard.getScaleY() / 2f;

        tapHintView = new TextView(this);
        tapHintView.setText(R.string.tarot_tap_open);
        tapHintView.setTextColor(0xFFFFFFFF);
        tapHintView.setTextSize(15f);
        tapHintView.setGravity(Gravity.CENTER_HORIZONTAL);
        tapHintView.setAlpha(0.2f);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the hint 48dp below the card's bottom edge as a first guess, before the text has
        // been measured.
        lp.topMargin = (int) (startY + DpUtil.instance.dpToPx(48f));
        root.addView(tapHintView, lp);

        // 레이아웃 후 위치 보정
        final ViewGroup capturedRoot = root;
        final FrameLayout.LayoutParams capturedLp = lp;
        final float capturedStartY = startY;
        // Posted so the correction runs after layout, when the hint's measured height is known.
        tapHintView.post(new CenterVerticallyRunnable(tapHintView, capturedLp, capturedStartY, capturedRoot));

        // 알파 펄스 반복
        tapHintAnimator = ValueAnimator.ofFloat(0.2f, 1.0f);
        tapHintAnimator.setDuration(1800);
        tapHintAnimator.setRepeatCount(ValueAnimator.INFINITE);
        tapHintAnimator.setRepeatMode(ValueAnimator.REVERSE);
        tapHintAnimator.addUpdateListener(new AnimationUpdateHandler(tapHintView, 9));
        tapHintAnimator.start();
    }

    // 카드 이미지 하이라이트 적용 후 강조 애니메이션 시작
    public final void highlightCard(ImageView card) {
        // Kept in highlightDrawable so the glow animator started below, and onDestroy, can reach
        // the same drawable.
        CardAnimator hl = new CardAnimator();
        highlightDrawable = hl;
        hl.progress = 0f;
        hl.invalidateSelf();
        highlightDrawable.setColor(highlightColor);
        CardAnimator current = highlightDrawable;
        // Strength is only written, and the drawable only redrawn, when it differs from the
        // current value.
        if (current.strength != highlightAlpha) {
            current.strength = highlightAlpha;
            current.invalidateSelf();
        }
        card.setForeground(highlightDrawable);
        // Zero delay, so the glow starts immediately on the tapped card.
        startGlowAnimation(0L);
    }

    public final void revealResult() {
        // 기존 오버레이 정리
        clearOverlays();

        ImageView cardIv = findViewById(R.id.resultCardIv);

        // 카드 이미지 하이라이트 오버레이
        resultHighlight = new CardAnimator();
        resultHighlight.progress = 0f;
        resultHighlight.invalidateSelf();
        resultHighlight.setColor(highlightColor);
        if (resultHighlight.strength != highlightAlpha) {
            resultHighlight.strength = highlightAlpha;
            resultHighlight.invalidateSelf();
        }
        cardIv.setForeground(resultHighlight);

        // reveal 애니메이션 중에는 클릭 차단
        cardIv.setOnClickListener(null);

        // A first step runs 400ms after this call, long before the earliest reveal start of 2s.
        cardIv.postDelayed(new TarotRevealRunnable2(this, cardIv, 0), 400);

        // 2~5.5초 사이 임의 지연 후 공개 애니메이션
        int delay = 2000 + random.nextInt(3500);
        startRevealAnimation(delay);
    }

    // 재시작/재뽑기 전 모든 오버레이 제거
    public final void clearOverlays() {
        // The animators are cancelled before the views go away.
        if (revealAnimator != null) {
            revealAnimator.cancel();
            revealAnimator = null;
        }
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        if (frontOverlay != null) {
            // Each field is set to null before its view is detached, so a second call finds
            // nothing left to remove.
            View v = frontOverlay;
            frontOverlay = null;
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        if (backOverlay != null) {
            HeartsView hv = backOverlay;
            backOverlay = null;
            // The animating flag is turned off before the view leaves the hierarchy.
            hv.animating = false;
            if (hv.getParent() instanceof ViewGroup) {
                ((ViewGroup) hv.getParent()).removeView(hv);
            }
        }
        if (resultOverlay != null) {
            SmokeView rv = resultOverlay;
            resultOverlay = null;
            rv.animating = false;
            if (rv.getParent() instanceof ViewGroup) {
                ((ViewGroup) rv.getParent()).removeView(rv);
            }
        }
        // 결과 카드 위치 및 하이라이트 해제
        ImageView cardIv = findViewById(R.id.resultCardIv);
        // Undoes any vertical offset the reveal gave the result card; the null check matters when
        // this runs from onDestroy after an early finish.
        if (cardIv != null) cardIv.setTranslationY(0f);
        if (resultHighlight != null) {
            // A progress of -1 is what this method sets on the result highlight before dropping
            // its reference.
            resultHighlight.setProgress(-1f);
            resultHighlight = null;
        }
    }

    // 스크롤 시 오버레이 위치/클리핑 업데이트
    public final void updateOverlayPositions() {
        // Returns early when the result layout has not been looked up yet.
        if (resultLayout == null) return;
        int sy = resultLayout.getScrollY();
        if (backOverlay != null) {
            // off is how far the content has scrolled since the overlay was placed; for example
            // placed at scrollY 100 and now at 160 gives off = 60, so the overlay moves up 60px
            // with the content.
            int off = sy - backScrollOffset;
            backOverlay.setTranslationY(-off);
            clipToScrollArea(backOverlay, off, 0);
        }
        if (frontOverlay != null) {
            int off = sy - frontScrollOffset;
            frontOverlay.setTranslationY(-off);
            clipToScrollArea(frontOverlay, off, 0);
        }
        if (resultOverlay != null) {
            int off = sy - resultScrollOffset;
            resultOverlay.setTranslationY(-off);
            // The result overlay is the only one clipped with an extra margin, resultBaseMargin.
            clipToScrollArea(resultOverlay, off, resultBaseMargin);
        }
    }

    // 한 글자씩 타이핑 표시 (reqScreenId가 현재 요청과 다르면 중단)
    public final void typeText(final TextView req, final String reqLine2, final int reqId,
                               long reqTimeout, int reqScreenId, final Runnable reqVector) {
        // Stale chains exit here: once requestId has been incremented by a rebind, runnables
        // posted with the old id do nothing.
        if (reqScreenId != requestId) return;
        if (isFinishing() || isDestroyed()) return;
        // reqId is the count of characters shown and must lie between 0 and the text length, or
        // substring throws; for the text "abc" and reqId 2 the view shows "ab".
        req.setText(reqLine2.substring(0, reqId));
        if (reqId < reqLine2.length()) {
            // Schedules the next step after reqTimeout ms, passing the same id and callback along.
            mainHandler.postDelayed(
                    new TypeTextRunnable(this, req, reqLine2, reqId, reqTimeout, reqScreenId, reqVector),
                    reqTimeout);
        } else if (reqVector != null) {
            // After the full text is shown, the completion callback runs 150ms later, if one was
            // given.
            mainHandler.postDelayed(reqVector, 150);
        }
    }

    // 선택된 카드는 1.0, 양옆은 0.82로 축소(점진적)
    public final void applyCarouselScale(int scrollX) {
        // Viewport centre in content coordinates: half the screen width plus the horizontal
        // scroll.
        float center = getResources().getDisplayMetrics().widthPixels / 2f + scrollX;
        for (int j = 0; j < cardContainer.getChildCount(); j++) {
            View card = cardContainer.getChildAt(j);
            // Card j's centre in content coordinates: left padding, plus j steps of cardSpacing,
            // plus half a card width.
            float cardCenterX = cardWidth / 2f
                    + (j * cardSpacing + cardContainer.getPaddingLeft());
            // Distance from the viewport centre measured in card steps, so 1.0 means one neighbour
            // away.
            float dist = Math.abs((cardCenterX - center) / cardSpacing);
            // Scale falls by 0.18 per step and stops at 0.82: distance 0 gives 1.0, 0.5 gives
            // 0.91, and 1 or more gives 0.82.
            float scale = Math.max(0.82f, 1f - dist * 0.18f);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setRotation(0f);
            card.setTranslationY(0f);
            card.setAlpha(1f);
            // Negative Z by distance, so the card nearest the centre draws above its neighbours.
            card.setTranslationZ(-dist);
        }
    }

    // pick 단계 스크림 토글
    public final void setHeaderScrim(boolean on) {
        View topLayout = findViewById(R.id.topLayout);
        if (topLayout == null) return;
        // Resource 0 clears the background, removing the scrim.
        topLayout.setBackgroundResource(on ? R.drawable.bg_tarot_header_scrim : 0);
    }

    // 카드 오버레이 제거
    public final void clearCardOverlays() {
        // Both the previous and the current card overlay are stopped and detached; each field ends
        // up null.
        SmokeView prev = cardOverlayPrev;
        if (prev != null) {
            prev.animating = false;
            if (prev.getParent() instanceof ViewGroup)
                ((ViewGroup) cardOverlayPrev.getParent()).removeView(cardOverlayPrev);
            cardOverlayPrev = null;
        }
        SmokeView current = cardOverlay;
        if (current == null) return;
        current.animating = false;
        if (current.getParent() instanceof ViewGroup)
            ((ViewGroup) cardOverlay.getParent()).removeView(cardOverlay);
        cardOverlay = null;
    }

    // 결과 스크롤 영역 밖으로 나간 오버레이 부분 잘라내기
    public final void clipToScrollArea(View view, int scrollOffset, int extraOffset) {
        // Needs both a view and the result layout; before layout the width or height is 0 and
        // clipping is skipped.
        if (view == null || resultLayout == null) return;
        int width = getWindow().getDecorView().getWidth();
        if (width <= 0 || resultLayout.getHeight() <= 0) return;
        int[] loc = new int[2];
        resultLayout.getLocationInWindow(loc);
        // The clip rectangle is in the overlay's own coordinates, so the scroll offset is added to
        // cancel the -off translation set in updateOverlayPositions; the visible band then stays
        // over the result layout on screen, moved up by extraOffset.
        int top = loc[1] + scrollOffset - extraOffset;
        int bottom = resultLayout.getHeight() + top;
        view.setClipBounds(new Rect(0, top, width, bottom));
    }

    // 리소스 이미지를 180도 회전한 비트맵 생성
    public final Bitmap loadRotatedBitmap(int resId) {
        // Returns null when the resource cannot be decoded as a bitmap.
        Bitmap source = BitmapFactory.decodeResource(getResources(), resId);
        if (source == null) return null;
        Matrix matrix = new Matrix();
        // A 180-degree rotation keeps the width and height unchanged.
        matrix.postRotate(180f);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // The source is recycled only when createBitmap returned a new bitmap, so the bitmap
        // handed back is never recycled.
        if (rotated != source) {
            source.recycle();
        }
        return rotated;
    }

    public final void onCardPicked(View clickedCard) {
        // Ignores further taps while a pick is in progress or once one has been made.
        if (picking) return;
        picking = true;

        // 카드 선택 순간 보안 난수 생성
        java.security.SecureRandom secureRng = new java.security.SecureRandom();
        // Picks an index from 0 to 21, matching the 22-card list, and an orientation.
        int index = secureRng.nextInt(22);
        boolean isReverse = secureRng.nextBoolean();

        // 다른 카드 보기: 이전 카드와 다른 카드 재추첨
        if (redrawMode) {
            // The previous pick is stored as index * 2 + (reversed ? 1 : 0), with -1 when none
            // exists; for example 7 means card 3 reversed. The loop redraws while the new index
            // equals the old one, in either orientation, and is skipped for -1.
            int prevData = tarotStore.getFlag(5121, -1);
            while (prevData >= 0 && index == prevData / 2) {
                index = secureRng.nextInt(22);
                isReverse = secureRng.nextBoolean();
            }
        }
        int today = TarotCard.getTodayKey();

        // DB 저장 먼저 실행 (공유보다 우선)
        boolean savedRow, savedFlag;
        // In a redraw, today's row most likely exists, so update is tried first and insert is the
        // fallback; a first pick tries insert first. Either way one of the two should succeed.
        if (redrawMode) {
            savedRow = tarotStore.updateTarot(today, index, isReverse ? 1 : 0);
            if (!savedRow) savedRow = tarotStore.insertTarot(today, index, isReverse ? 1 : 0);
        } else {
            savedRow = tarotStore.insertTarot(today, index, isReverse ? 1 : 0);
            if (!savedRow) savedRow = tarotStore.updateTarot(today, index, isReverse ? 1 : 0);
        }
        // The flag copy is written separately, and only its success triggers the widget refresh
        // below.
        savedFlag = tarotStore.saveTarotFlag(today, index, isReverse ? 1 : 0);
        // Failures are logged, not shown to the user; the pick still proceeds and is displayed.
        if (!savedRow || !savedFlag) {
            Log.e("TAROT", "뽑기 로컬 저장 실패 date=" + today + " card=" + index
                    + " row=" + savedRow + " flag=" + savedFlag);
        }

        // Records today's key under a separate flag after a redraw.
        if (redrawMode) tarotStore.setFlag(5123, today);

        if (savedFlag) TarotWidget.requestUpdate(this);

        // 공유 예약
        if (ColorHelper.isCoupleConnected()) {
            // Posts the share task 12s ahead and starts the partner share at the same moment;
            // resumeAfterShare cancels the pending task.
            shareState = SHARE_STATE_WAITING;
            shareRunnable = new TarotTask(this, index, isReverse);
            mainHandler.postDelayed(shareRunnable, 12000);
            ColorHelper.shareTarot(TarotCard.getTodayKey(), index, isReverse ? 1 : 0,
                    new ActivityHolder(this, index, isReverse));
        }

        // Cleared here so a later saved instance state does not restore redraw mode.
        redrawMode = false;
        pickDone = true;
        // 나머지 카드 페이드아웃
        for (int i = 0; i < cardContainer.getChildCount(); i++) {
            View card = cardContainer.getChildAt(i);
            // Every card, including the tapped one, becomes unclickable; only the others fade out.
            card.setClickable(false);
            if (card != clickedCard) {
                card.animate().alpha(0f).setDuration(350).start();
            }
        }

        // 가이드 텍스트 + 헤더 숨김
        findViewById(R.id.pickGuideTv).animate().alpha(0f).setDuration(350).start();
        findViewById(R.id.topLayout).animate().alpha(0f).setDuration(350).start();

        // 별 이펙트 시작
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        particleView = new ParticleView(this);
        particleView.setAlpha(0f);
        // -1 is MATCH_PARENT, so the star layer covers the whole decor view.
        rootView.addView(particleView, new ViewGroup.LayoutParams(-1, -1));
        particleView.animating = true;
        particleView.lastFrameNanos = 0L;
        particleView.postInvalidateOnAnimation();
        particleView.animate().alpha(1f).setDuration(500).start();
        // The resting sparkle background fades out while the pick effect takes over.
        if (particleBackground != null) {
            View bg = particleBackground;
            bg.animate().alpha(0f).setDuration(400).withEndAction(new AdTimeoutRunner(bg, 21)).start();
        }

        // 선택된 카드 위치 계산 (스케일 포함)
        int[] loc = new int[2];
        clickedCard.getLocationInWindow(loc);
        // getLocationInWindow gives the scaled card's top-left, so adding half the scaled size
        // gives its on-screen centre; for example x 100, width 540 and scale 0.82 give 100 + 221.4
        // = 321.4.
        float offsetX = loc[0] + clickedCard.getWidth() * clickedCard.getScaleX() / 2f;
        float offsetY = loc[1] + clickedCard.getHeight() * clickedCard.getScaleY() / 2f;

        // 플리핑 카드 (카드 뒷면)
        ImageView flippingCard = new ImageView(this);
        flippingCard.setImageResource(AppUtils.getCardBackResId(this));
        flippingCard.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The flying copy is laid out at full card size, centred on the tapped card, and the same
        // scale and rotation are then applied so it matches exactly.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        lp.leftMargin = (int) (offsetX - cardWidth / 2f);
        lp.topMargin = (int) (offsetY - cardHeight / 2f);
        flippingCard.setLayoutParams(lp);
        flippingCard.setScaleX(clickedCard.getScaleX());
        flippingCard.setScaleY(clickedCard.getScaleY());
        flippingCard.setRotation(clickedCard.getRotation());
        rootView.addView(flippingCard);
        // The original card is hidden so only the flying copy is seen.
        clickedCard.setAlpha(0f);
        picking = true;

        final TarotCard card = cards.get(index);

        // 결과 패널 미리 채우기
        bindResultDetails(card, index, isReverse);
        TextView lineTv = findViewById(R.id.resultLineTv);
        TextView descTv = findViewById(R.id.resultTextTv);
        // Incrementing this stops any typing chain still running from an earlier bind.
        requestId++;
        lineTv.setMinHeight(0);
        descTv.setMinHeight(0);
        lineTv.setText(isReverse ? card.reversedLine : card.upLine);
        descTv.setText(isReverse ? card.reversedText : card.upText);
        ImageView resultCardIv = findViewById(R.id.resultCardIv);
        resultCardIv.setVisibility(View.INVISIBLE);
        resultLayout.setAlpha(1f);
        resultLayout.setVisibility(View.INVISIBLE);
        // Resets the scroll so the new result starts at the top.
        resultLayout.scrollTo(0, 0);

        // The flying card ends 240dp wide; with a 180dp card this is about 1.33 on any density.
        float endScale = (float) DpUtil.instance.dpToPx(240f) / cardWidth;
        // Translations that move the card's centre to the centre of the decor view.
        float targetX = rootView.getWidth() / 2f - offsetX;
        float targetY = rootView.getHeight() / 2f - offsetY;

        // A larger camera distance, scaled by density, reduces perspective distortion during the
        // 3D flip.
        flippingCard.setCameraDistance(
                8000 * getResources().getDisplayMetrics().density);
        flippingCard.animate()
                .translationX(targetX)
                .translationY(targetY)
                .rotation(0f)
                .scaleX(endScale)
                .scaleY(endScale)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(450)
                .setListener(new TarotFlipListener(this, flippingCard, index, isReverse))
                .start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot);
        // Edge-to-edge drawing is set up first; insets are then handled by a CallbackDispatcher on
        // rootView.
        AppUtils.setupEdgeToEdge(this, findViewById(R.id.rootView), Color.WHITE);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), new CallbackDispatcher(this, 3));

        tarotStore = new CoupleDatabase(this);
        cards = TarotCard.loadCards(this);
        // The rest of the screen assumes 22 cards, so any other count closes the activity with a
        // fade.
        if (cards.size() != 22) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // 닫기 버튼
        ((ImageView) findViewById(R.id.closeBtn)).setOnClickListener(new TarotClickListener(this, 0));
        // Back presses go through a dispatcher callback registered for this activity.
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 4));

        // 배경: 하늘 그라데이션 + 파티클
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        root.setBackgroundResource(R.drawable.bg_tarot_sky);
        if (particleBackground == null) {
            particleBackground = new SparkleView(this);
            // Inserted at index 0 so the sparkles draw behind all the other decor content.
            root.addView(particleBackground, 0, new ViewGroup.LayoutParams(-1, -1));
            particleBackground.running = true;
            particleBackground.lastFrameNanos = 0L;
            particleBackground.postInvalidateOnAnimation();
        }
        // rootView is made transparent so the sky gradient and sparkles on the decor view show
        // through.
        findViewById(R.id.rootView).setBackgroundColor(Color.TRANSPARENT);

        // 상단 아이콘/제목 색상
        AppUtils.setTint((ImageView) findViewById(R.id.closeBtn), "#ffffff");
        ((TextView) findViewById(R.id.titleTv)).setTextColor(Color.WHITE);
        AppUtils.setTint((ImageView) findViewById(R.id.historyBtn), "#ffffff");

        // 윈도우 인셋
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // setNavigationBarContrastEnforced exists from API 29, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(
                getWindow(), getWindow().getDecorView());
        // Light appearance is off, so the status and navigation bar icons draw light against the
        // dark sky.
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);

        // 기록 버튼
        findViewById(R.id.historyBtn).setOnClickListener(new TarotClickListener(this, 1));

        // 레이아웃 참조
        pickLayout = findViewById(R.id.pickLayout);
        resultLayout = findViewById(R.id.resultLayout);
        cardContainer = findViewById(R.id.cardContainer);

        // 결과 화면 스크롤 리스너
        resultLayout.setOnScrollChangeListener(new TarotScrollListener(this, 1));

        // Today's key is compared with the stored pick date to decide between result and pick
        // screens.
        int currentKey = TarotCard.getTodayKey();
        // 재뽑기 모드 복원
        redrawMode = savedInstanceState != null
                && savedInstanceState.getBoolean("tarot_redraw_mode", false);

        // 오늘 이미 뽑았으면 결과 상태 복원
        if (!redrawMode && tarotStore.getFlag(5120, 0) == currentKey) {
            // Decodes index * 2 + reversed; for example 9 gives card 4, reversed. The default 0
            // would mean card 0 upright.
            int packed = tarotStore.getFlag(5121, 0);
            int index = packed / 2;
            boolean reverse = packed % 2 == 1;
            picking = false;

            // 운세 기반 하이라이트 설정 (카드 이미지 강조용)
            if (index >= 0 && index < cards.size()) {
                final TarotCard card = cards.get(index);
                int luck = card.getLuck(reverse);
                luckLevel = luck;
                // Luck 1 or lower gives a dark tint at strength 0.6, luck 4 or higher a gold tint,
                // and anything else white; only low luck sets a strength other than -1.
                if (luck <= 1) { highlightColor = 0xFF100E18; }
                else if (luck >= 4) { highlightColor = 0xFFE1C287; }
                else { highlightColor = 0xFFFFFFFF; }
                highlightAlpha = luck <= 1 ? 0.6f : -1f;

                // 카드 선택 레이어 숨기고 결과 바로 표시
                pickLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setAlpha(1f);
                setHeaderScrim(false); // 바로 결과 화면이라 스크림 불필요

                // 결과 바로 표시
                bindResultDetails(card, index, reverse);
                ImageView cardIvVis = findViewById(R.id.resultCardIv);
                cardIvVis.setVisibility(View.VISIBLE);
                TextView lineTv = findViewById(R.id.resultLineTv);
                TextView descTv = findViewById(R.id.resultTextTv);
                // Increments the typing generation before the text is set directly, as in
                // onCardPicked.
                requestId++;
                lineTv.setMinHeight(0);
                descTv.setMinHeight(0);
                lineTv.setText(reverse ? card.reversedLine : card.upLine);
                descTv.setText(reverse ? card.reversedText : card.upText);
                bindMatchResult(index, reverse);

                // reveal 애니메이션
                revealResult();
            } else {
                // A stored index outside 0 to 21 closes the screen instead of showing a result.
                finish();
            }
        } else {
            setupCards();
        }
    }

    // 화면 종료 시 오버레이/애니메이션/리스너/광고 정리
    @Override
    public final void onDestroy() {
        // Overlays and animators are stopped first, while their fields are still set.
        clearCardOverlays();
        clearOverlays();
        if (glowAnimator != null) {
            glowAnimator.cancel();
            glowAnimator = null;
        }
        highlightDrawable = null;
        if (tapHintAnimator != null) {
            tapHintAnimator.cancel();
            tapHintAnimator = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        if (matchRequest != null) {
            matchRequest.remove();
            matchRequest = null;
        }
        if (shareDialog != null) {
            // The dialog is dismissed inside try so a failure while tearing down does not stop the
            // rest of the cleanup.
            try { if (shareDialog.isShowing()) shareDialog.dismiss(); }
            catch (Exception ig) {}
            shareDialog = null;
        }
        if (shareRunnable != null) mainHandler.removeCallbacks(shareRunnable);
        cancelShare();
        if (shareAnimator != null) {
            shareAnimator.cancel();
            shareAnimator = null;
        }
        // Drops every callback still queued on mainHandler, including typing steps and delayed
        // reveal work.
        mainHandler.removeCallbacksAndMessages(null);
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        if (rewardedAd != null) {
            try {
                // The listener is cleared before destroy so no ad callback reaches this activity
                // afterwards.
                rewardedAd.setListener(null);
                rewardedAd.destroy();
            } catch (Exception ig) {}
            rewardedAd = null;
        }
        // The database is closed last, after every step that might still use it.
        if (tarotStore != null) tarotStore.close();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only redraw mode is saved; onCreate reads it back to decide whether to restore today's
        // result.
        outState.putBoolean("tarot_redraw_mode", redrawMode);
    }

    // 공유 진행 표시 숨김
    public final void cancelShare() {
        // Only hides the dialog and keeps it for reuse; it is released in onDestroy.
        if (shareHelper == null) return;
        shareHelper.dismiss();
    }

    // 탭 안내 문구 페이드아웃 후 제거
    public final void hideTapHint() {
        if (tapHintAnimator != null) {
            tapHintAnimator.cancel();
            tapHintAnimator = null;
        }
        View hint = tapHintView;
        if (hint != null) {
            // The field is cleared first so a second call does not fade the same view again.
            tapHintView = null;
            hint.animate().alpha(0f).setDuration(300).withEndAction(new AdTimeoutRunner(hint, 22)).start();
        }
    }

    public final boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    // 공유 대기 종료: 예약 취소, 진행 표시 숨김, 대기 중인 애니메이션 재개
    public final void resumeAfterShare() {
        // Does nothing once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        mainHandler.removeCallbacks(shareRunnable);
        cancelShare();
        // Shows a delay notice unless the share reached SHARE_STATE_DONE.
        if (shareState != SHARE_STATE_DONE) {
            Toast.makeText(this, R.string.tarot_share_delay, Toast.LENGTH_LONG).show();
        }
        // Resumes the animation paused while waiting for the share, and only once.
        if (shareWaiting && shareAnimator != null) {
            shareWaiting = false;
            shareAnimator.resume();
        }
    }

    // 카드 이미지 하이라이트 애니메이션 (지정 시간 동안 진행)
    public final void animateHighlight(ImageView iv, long delay) {
        CardAnimator hl = new CardAnimator();
        hl.progress = 0f;
        hl.invalidateSelf();
        hl.setColor(highlightColor);
        if (hl.strength != highlightAlpha) {
            hl.strength = highlightAlpha;
            hl.invalidateSelf();
        }
        iv.setForeground(hl);

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        // Duration is at least 1ms, so a delay of 0 still runs the animator and its end listener.
        anim.setDuration(Math.max(1L, delay));
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new TarotAnimationListener2(hl, 1));
        anim.addListener(new GradientStripeDrawable(hl, false, iv, 3));
        anim.start();
    }

    // 오늘의 운세 결과 카드 바인딩
    public final void bindResultDetails(TarotCard card, int index, boolean reverse) {
        // Stored so other code can read the card whose result is displayed.
        currentCard = card;
        TextView redrawBtn = findViewById(R.id.redrawBtn);
        redrawBtn.setVisibility(View.VISIBLE);
        redrawBtn.setOnClickListener(new TarotClickListener(this, 2));

        ImageView cardIv = findViewById(R.id.resultCardIv);
        TextView nameTv = findViewById(R.id.resultNameTv);
        TextView dirTv = findViewById(R.id.resultDirTv);
        TextView kwTv = findViewById(R.id.resultKeywordTv);

        // 카드 이미지
        int arcanaResId = TarotCard.getMajorArcanaResId(this, index);
        // A resource id of 0 leaves the previous image in place.
        if (arcanaResId != 0) {
            cardIv.setImageResource(arcanaResId);
        }
        // Reversed cards are shown upside down by rotating the view, not the bitmap.
        cardIv.setRotation(reverse ? 180f : 0f);

        // 카드 이름 + 방향
        nameTv.setText(card.name);
        dirTv.setText(reverse ? R.string.tarot_reversed
                : R.string.tarot_upright);

        // 운세 레벨 (하트 5개)
        LinearLayout luckLayout = findViewById(R.id.resultLuckLayout);
        // Cleared first so rebinding does not append a second row of hearts.
        luckLayout.removeAllViews();
        int luck = card.getLuck(reverse);
        int iconSize = DpUtil.instance.dpToPx(20f);
        int iconMargin = DpUtil.instance.dpToPx(4f);
        // Always five hearts, with the first luck of them filled; luck 3 gives three filled and
        // two empty, 0 or less gives none filled, and 5 or more gives all filled.
        for (int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(i < luck
                    ? R.drawable.heart_icon_on : R.drawable.heart_icon_off);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setColorFilter(0xFFFFFFFF);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            if (i > 0) lp.leftMargin = iconMargin;
            iv.setLayoutParams(lp);
            luckLayout.addView(iv);
        }

        // 키워드
        StringBuilder kw = new StringBuilder();
        // Each keyword gets a leading '#' and two spaces between; ["love", "hope"] becomes "#love
        // #hope", and an empty list gives an empty string.
        for (String k : card.keywords) {
            if (kw.length() > 0) kw.append("  ");
            kw.append("#").append(k);
        }
        kwTv.setText(kw.toString());
    }

    // 운세 공개 애니메이션 (지연 후 시작)
    public final void startRevealAnimation(long delay) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setStartDelay(delay);
        anim.setDuration(900);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new TarotAnimatorUpdateListener(this, 0));
        anim.addListener(new TarotAnimationListener(this, 1));
        // Stored so clearOverlays and onDestroy can cancel it even before the start delay has
        // passed.
        revealAnimator = anim;
        anim.start();
    }

    // 카드 이미지 강조 애니메이션 (지연 후 시작)
    public final void startGlowAnimation(long delay) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setStartDelay(delay);
        anim.setDuration(900);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new TarotAnimatorUpdateListener(this, 1));
        anim.addListener(new TarotAnimationListener(this, 0));
        // Stored so onDestroy can cancel it.
        glowAnimator = anim;
        anim.start();
    }

    // 커플 카드 매칭 영역 바인딩 + 상대 카드 실시간 구독
    public final void bindMatchResult(int index, boolean reverse) {
        View matchLayout = findViewById(R.id.matchLayout);
        // Without a connected couple, the match section is hidden and no listener is registered.
        if (!ColorHelper.isCoupleConnected()) {
            matchLayout.setVisibility(View.GONE);
            return;
        }
        matchLayout.setVisibility(View.VISIBLE);
        ImageView infoBtn = findViewById(R.id.matchInfoBtn);
        AppUtils.setTint(infoBtn, "#B3FFFFFF");
        infoBtn.setOnClickListener(new TarotClickListener(this, 3));
        ImageView myCardIv = findViewById(R.id.matchMyCardIv);
        ImageView partnerCardIv = findViewById(R.id.matchPartnerCardIv);
        TextView percentTv = findViewById(R.id.matchPercentTv);
        TextView bandTv = findViewById(R.id.matchBandTv);

        int arcanaResId = TarotCard.getMajorArcanaResId(this, index);
        if (arcanaResId != 0) {
            myCardIv.setImageResource(arcanaResId);
        }
        myCardIv.setRotation(reverse ? 180f : 0f);
        partnerCardIv.setImageResource(AppUtils.getCardBackResId(this));
        partnerCardIv.setRotation(0f);
        // Placeholder state until the partner's card arrives through the snapshot listener.
        percentTv.setText("?");
        bandTv.setText(R.string.tarot_match_wait);

        int today = TarotCard.getTodayKey();
        ListenerRegistration registration = null;
        // Any earlier registration is removed so rebinding does not leave two listeners updating
        // the same views.
        if (matchRequest != null) {
            matchRequest.remove();
            matchRequest = null;
        }
        MatchResultListener listener = new MatchResultListener(this, partnerCardIv, index, reverse,
                percentTv, bandTv, today);
        // Checked again just before registering; if the connection has gone, matchRequest ends up
        // null.
        if (ColorHelper.isCoupleConnected()) {
            String userId = AppUtils.getUserId();
            // Listens to the shared document Couples/<coupleId>/Tarot/cur.
            registration = FirebaseFirestore.getInstance().collection("Couples").document(AppUtils.getCoupleId())
                    .collection("Tarot").document("cur").addSnapshotListener(new CoupleQueryListener(2, userId, listener));
        }
        matchRequest = registration;
    }

    public final void setupCards() {
        pickLayout.setVisibility(View.VISIBLE);
        pickLayout.setAlpha(1f);
        resultLayout.setVisibility(View.GONE);
        setHeaderScrim(true);
        findViewById(R.id.pickGuideTv).setAlpha(1f);

        // 카드 크기 계산
        cardWidth = DpUtil.instance.dpToPx(180f);
        cardHeight = DpUtil.instance.dpToPx(302f);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        // The gap between cards is 34dp; the margin below gives each card after the first exactly
        // that gap.
        cardSpacing = cardWidth + DpUtil.instance.dpToPx(34f);

        // 첫/마지막 카드가 가운데 오도록 패딩 설정
        int sidePadding = (screenW - cardWidth) / 2;
        cardContainer.setPadding(sidePadding, 0, sidePadding, 0);

        final HorizontalScrollView scrollView = findViewById(R.id.cardScroll);

        for (int i = 0; i < 22; i++) {
            ImageView card = new ImageView(this);
            card.setImageResource(AppUtils.getCardBackResId(this));
            card.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            if (i > 0) lp.leftMargin = cardSpacing - cardWidth;
            card.setLayoutParams(lp);
            // All 22 cards share the same click action; which card is drawn does not depend on the
            // one tapped.
            card.setOnClickListener(new TarotClickListener(this, 4));
            cardContainer.addView(card);
        }

        scrollListener = new ScrollSnapRunnable(this, scrollView, 0);
        scrollView.setOnScrollChangeListener(new TarotScrollListener(this, 0));
        scrollView.setOnTouchListener(new SpinnerTouchListener(this, 3));
        // 레이아웃 완료 후 초기 위치 설정
        scrollView.post(new ScrollSnapRunnable(this, scrollView, 1));
    }

    // 공유 진행 표시
    public final void showShareLoading() {
        if (isActivityGone()) return;
        // Created once and reused; cancelShare only hides it and onDestroy releases it.
        if (shareHelper == null) {
            shareHelper = new LoadingDialog(this, getWindow(), false);
        }
        shareHelper.show();
    }
}
