/*
 * MainActivity runs the main screen: a ViewPager2 with a story list, a home card with the
 * anniversary list, and a month calendar, plus a tab bar, a side drawer menu and a floating action
 * button. onCreate loads the couple record for AppUtils.coupleId from CoupleDatabase and finishes
 * if there is none. setupPage builds the views for one pager slot. refreshHome rebuilds the home
 * header model and anniversary list from stored flags. Other screens pass work back through static
 * AppUtils fields such as coupleId, accentColor, cropTarget, the background choices, homeDirty and
 * busy, which this activity reads in onResume and onActivityResult. Colours flow from
 * applyBackground to applyThemeColors to updateTabIcons, and updateFloatingButton re-reads the
 * theme and current page each time it runs.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import spinner.ItemClickDispatcher;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.exoplayer2.m1_2;
import com.google.android.material.datepicker.k;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i;
import com.theartofdev.edmodo.cropper.CropImage;

import ads.AdGate;

import io.bidmachine.ads.networks.gam.h_2;
import io.bidmachine.media3.exoplayer.source.chunk.c_2;
import io.bidmachine.media3.extractor.l;
import io.bidmachine.nativead.utils.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import platform.NoticeStore;

import loading.LoadingDialog;

import callback.CompletionListener;

import app.couple.ui.AnimationCache;
import app.couple.ui.AnimationItem;
import app.couple.ui.AnniversaryDialog;
import app.couple.ui.AppUtils;
import app.couple.ui.AvatarImages;
import app.couple.ui.ColorHelper;
import app.couple.ui.BackCallback;
import app.couple.ui.CalendarSettings;
import core.BitmapUtils;
import app.couple.ui.CalendarViewHolder;
import app.couple.ui.CalendarTodayClickListener;
import app.couple.ui.CardResources;
import app.couple.ui.DateFormatter;
import app.couple.ui.ColorTheme;
import app.couple.ui.ConfirmDialog2;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ThemeStyle;
import app.couple.ui.DiaryListAdapter;
import app.couple.ui.ClickActionListener;
import app.couple.ui.DialogClickListener5;
import app.couple.ui.DialogDismissListener;
import app.couple.ui.MultiScreenAdapter;
import app.couple.ui.DrawerMenuListener;
import app.couple.ui.BackgroundEffect;
import app.couple.ui.EventDraft;
import app.couple.ui.GalleryAdapter2;
import app.couple.ui.GalleryItem;
import app.couple.ui.HomeCardViewHolder;
import core.HomeListHolder;
import app.couple.ui.ItemLongClickListener3;
import app.couple.ui.MainActionHandler;
import app.couple.ui.MainActivityRunnable;
import app.couple.ui.MainAnimationListener;
import app.couple.ui.MainClickListener;
import app.couple.ui.MainPageChangeCallback;
import app.couple.ui.MainPagerAdapter;
import app.couple.ui.MainScrollListener;
import app.couple.ui.MenuClickListener;
import app.couple.ui.MonthAdapter;
import app.couple.ui.CoupleDateRecord;
import app.couple.ui.PhotoPickerCallback;
import app.couple.ui.PhotoSlotActions;
import app.couple.ui.ProgressReporter;
import app.couple.ui.RecyclerScrollListener;
import app.couple.ui.ReminderEntry;
import app.couple.ui.CoupleData;
import app.couple.ui.ShopUnlocks;
import app.couple.ui.TarotCard;
import app.couple.ui.ThemeApplier;
import app.couple.ui.TreeGame;

import app.ui.DpUtil;
import fx.MoneyColor;
import util.StoryItemDecoration;
import app.ui.UiUtils;

/**
 * Most listeners, runnables and callbacks created here take the activity plus a small role number,
 * such as MainClickListener(this, 2) or PhotoPickerCallback(this, 3). One helper class serves
 * several controls this way, and the role number picks which action it performs. The public fields
 * are the state those helpers share with this class.
 */
public class MainActivity extends AppCompatActivity implements MaxAdViewAdListener {
    public static final int NONE = 0;
    public View tabIndicator;
    public ImageView iconStory;
    public ImageView iconHome;
    /**
     * Drawer labels, built in onCreate in the same order as menuIds. updateMenuBadgeCount counts
     * its length.
     */
    public String[] menuTitles;
    public ImageView iconCalendar;
    /**
     * Parallel to menuTitles: menuIds[n] is the section code for the label at menuTitles[n]. The
     * same code keeps its meaning across the Korean, general and es/fr/it/pt menu variants, even
     * when positions shift.
     */
    public int[] menuIds;
    public RelativeLayout tabStory;
    public DrawerLayout drawerLayout;
    public RelativeLayout tabHome;
    public ListView menuList;
    public RelativeLayout tabCalendar;
    public MaxRewardedAd rewardedAd;
    public ImageView menuButton;
    public ImageView menuButton3;
    /**
     * Pulse animator on floatingCard. updateFloatingButton cancels and nulls the previous one
     * before starting a new one, and onPause and onDestroy do the same. At most one pulse runs at
     * a time.
     */
    public ValueAnimator badgeAnimator;
    public TextView menuText3;
    public RelativeLayout floatingButton;
    public TextView titleLine;
    public ImageView floatingIcon;
    public ImageView floatingIconInner;
    public ViewPager2 pager;
    public CardView floatingCard;
    /**
     * Stays null until setupPage builds slot 1. refreshHome returns early while it is null, and
     * onActivityResult ignores crop results then.
     */
    public HomeListHolder homeList;
    /**
     * Home header views. The code null-checks it before each use, so photo and background updates
     * are skipped when no header is bound.
     */
    public HomeCardViewHolder headerHolder = null;
    public final c_2 taskHandler = new c_2(27);
    /**
     * Cap checked by addAnniversary. Once the anniversaries list holds 3000 entries, the editor is
     * not opened and the limit notice is shown.
     */
    public final int maxAnniversaries;
    /**
     * Pager page index: 0 is story, 1 is home, 2 is calendar, as used by updateTabIcons,
     * updateFloatingButton and updateEffectPlayback. onCreate sets it to 1 to match
     * pager.setCurrentItem(1, false).
     */
    public int currentPage;
    public CoupleDatabase database;
    /**
     * Record of the current couple slot. refreshHome and setupPage replace it from the database
     * and finish the activity when the lookup returns null.
     */
    public ThemeStyle couple;
    /**
     * List of EventDraft rebuilt by refreshHome through buildAnniversaryList and submitted to the
     * home adapter. onAnniversaryClick indexes into the same list, so positions match the list
     * last submitted.
     */
    public ArrayList anniversaries;
    /**
     * Captured once at construction and compared with koreanLanguage in onCreate to pick the
     * drawer menu variant.
     */
    public final String language;
    public final String koreanLanguage;
    public String loveLabel;
    /**
     * leftStart to rightEnd are written together by computeSideSpace. They keep their previous
     * values when that method finds no free space.
     */
    public int leftStart;
    public int leftEnd;
    public int rightStart;
    public int rightEnd;
    /**
     * Overlay helper created in onCreate and released in onDestroy. stopOverlay and
     * updateStatusBar null-check it, so calls after destruction do nothing.
     */
    public LoadingDialog statusBarHelper;
    /**
     * True when the inflated layout contains widePaneMarker. In that case the tab bar uses two
     * tabs for indicator movement, getPaneWidth halves the pager width, and refreshCalendar and
     * onDestroy act on calendarPage.
     */
    public boolean isWidePane;
    public ViewGroup bannerContainer;
    /**
     * Cached by applyBackground so styleDivider can style dividers created later the same way,
     * without the theme being passed around.
     */
    public boolean hasThemeDivider;
    public int dividerColor;
    public ColorTheme theme;
    public int selectedIndex;
    /**
     * True between onResume and onPause. updateEffectPlayback lets the tree effect run only while
     * this is true.
     */
    public boolean isActive;
    public boolean effectBlocked;
    /**
     * Set by refreshHome: true when the upcoming event's remaining day count is 0, false otherwise
     * or when there is no upcoming event.
     */
    public boolean isEventToday;
    /**
     * First anniversary that refreshHome found with count of zero or less. Its repeatCount is set
     * to its position in the list.
     */
    public EventDraft nextEvent;
    /**
     * Day key taken on the first onResume in which it is still 0. Later resumes leave it alone.
     */
    public int dateKey;
    /**
     * Receiver for date, time and time-zone changes. onResume registers it only while this is
     * null, and onDestroy unregisters it and clears it.
     */
    public m1_2 dateReceiver;
    public boolean rewardShown;
    public int rewardCount;
    public boolean rewardReady;
    public int retryCount;
    public final AdGate adGate;
    public MainPagerAdapter pagerAdapter;
    public MainPageChangeCallback pageCallback;
    /**
     * The three pickers are registered in onCreate with PhotoPickerCallback roles 2, 3 and 0.
     * backgroundPicker and largeBackgroundPicker are launched from onActivityResult after
     * cropTarget has been set to 3 or 4.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> photoPicker;
    public ActivityResultLauncher<PickVisualMediaRequest> backgroundPicker;
    public ActivityResultLauncher<PickVisualMediaRequest> largeBackgroundPicker;
    public boolean needsRefresh;
    /**
     * goTarot, goFortune and goTree are set in onCreate from intent extras or AppUtils pending
     * flags. onResume consumes them once and clears them before acting.
     */
    public boolean goTarot;
    public boolean goFortune;
    public boolean goTree;
    /**
     * Calendar captured in onCreate. onResume after a restart compares its day key with today's to
     * detect that the date has moved on.
     */
    public Calendar lastCheckDate;
    /**
     * Read once in onCreate. When true, refreshHome passes zero colours and false to
     * applyThemeColors even if a theme index is valid.
     */
    public boolean premium;
    public boolean showIntro;
    /**
     * Guard for toggleFloatingMenu: set to TRUE when a slide starts, and while it is TRUE further
     * toggles are ignored.
     */
    public Boolean animating;
    public boolean started;
    /**
     * Set by onRestart and cleared by onResume, which uses it to trigger the day-change check.
     */
    public boolean restarted;
    public int scrollOffset;
    public int storyScroll;
    /**
     * calendarPage and storyPage are built by setupPage for the calendar and story slots. Code
     * that uses them null-checks first, because a page may not have been built yet.
     */
    public CalendarViewHolder calendarPage;
    public ThemeApplier storyPage;
    public float dragStart;
    /**
     * toastPending, toast and toastRunnable are reset together in onPause: the runnable is removed
     * from handler and a shown toast is cancelled.
     */
    public boolean toastPending;
    public Toast toast;
    public final Handler handler;
    public final a_2 toastRunnable;
    public MultiScreenAdapter menuAdapter;
    /**
     * Blocks repeated calls to startSharedLogin until the next onResume clears it, so a double tap
     * launches login or the status load once.
     */
    public boolean loginInProgress;
    public int menuBadgeCount;
    /**
     * Cleared on any activity result whose resultCode is not RESULT_OK.
     */
    public Uri cameraUri;
    public static final String TAG = "MainActivity";
    // Flag 1401 as the header last read it: a tap on the header plays the heart effect.
    public boolean pendingLoad;
    // 1 while the home photos stand apart (MenuClickHandler role 7 toggles it).
    public int tabMode;

    public MainActivity() {
        // Defaults: no couple loaded, no theme, selectedIndex -1, rewardCount and retryCount start
        // at 1, showIntro true. Real values arrive in onCreate and refreshHome.
        maxAnniversaries = 3000;
        currentPage = 0;
        database = null;
        couple = new ThemeStyle();
        anniversaries = new ArrayList<>();
        // language is final and read from the default locale when the activity object is
        // constructed. The drawer menu compares against this captured value, not the locale at
        // click time.
        language = Locale.getDefault().getLanguage();
        koreanLanguage = "ko";
        loveLabel = "";
        leftStart = 0;
        leftEnd = 0;
        rightStart = 0;
        rightEnd = 0;
        statusBarHelper = null;
        isWidePane = false;
        bannerContainer = null;
        hasThemeDivider = false;
        dividerColor = 0;
        theme = null;
        selectedIndex = -1;
        isActive = false;
        effectBlocked = false;
        isEventToday = false;
        nextEvent = null;
        dateKey = 0;
        dateReceiver = null;
        rewardShown = false;
        rewardCount = 1;
        rewardReady = false;
        retryCount = 1;
        adGate = new AdGate();
        pagerAdapter = null;
        pageCallback = null;
        photoPicker = null;
        backgroundPicker = null;
        largeBackgroundPicker = null;
        needsRefresh = false;
        goTarot = false;
        goFortune = false;
        goTree = false;
        lastCheckDate = null;
        premium = false;
        showIntro = true;
        animating = Boolean.FALSE;
        started = false;
        restarted = false;
        scrollOffset = 0;
        storyScroll = 0;
        calendarPage = null;
        storyPage = null;
        dragStart = 0.0F;
        toastPending = false;
        toast = null;
        // Handler bound to the main looper. onPause removes toastRunnable from it.
        handler = new Handler(Looper.getMainLooper());
        toastRunnable = new a_2(this, 22);
        menuAdapter = null;
        loginInProgress = false;
        menuBadgeCount = 0;
        cameraUri = null;
    }

    // Half-sine bump of height h between x0 and x1, zero elsewhere.
    public static float bump(float x, float x0, float x1, float h) {
        // The range test includes both ends, where sin gives 0 and about 0. Example: x = 0.07, x0
        // = 0, x1 = 0.14, h = 0.16 gives (0.07 / 0.14) × π = π/2, sin = 1, result 0.16. Outside
        // the range the result is exactly 0, so bumps added or maxed together do not leak into
        // each other.
        if (!(x < x0) && !(x > x1)) {
            return (float) Math.sin((x - x0) / (x1 - x0) * Math.PI) * h;
        }
        return 0.0F;
    }

    // Heartbeat-like scale: two bumps over a 2.4 period.
    public static float pulseScale(float x) {
        // Example: x = 0.168 gives normalized 0.07, the peak of the first bump, so the scale is
        // 1.16. x = 0.648 gives 0.27, the peak of the second bump, so the scale is 1.10. Between
        // 0.14 and 0.2, and after 0.34, the result is exactly 1.0.
        float normalizedX = x / 2.4F;
        float mainBump = bump(normalizedX, 0.0F, 0.14F, 0.16F);
        float subBump = bump(normalizedX, 0.2F, 0.34F, 0.1F);
        // The two ranges do not overlap, so Math.max returns whichever bump is active, or 0.
        // Adding 1 turns that into a scale factor that rests at 1.
        return Math.max(mainBump, subBump) + 1.0F;
    }

    public final void toggleFloatingMenu() {
        // A visible button slides out to the right with an anticipate curve. Otherwise it slides
        // back in with an overshoot curve. Both animations last 400 ms and are ignored while
        // animating is TRUE.
        if (floatingButton.getVisibility() == View.VISIBLE) {
            if (!animating) {
                animating = Boolean.TRUE;
                // Moves horizontally from 0 to 1.0 of the view's own width. The vertical values
                // stay at 0, so the button leaves sideways by exactly its width.
                Animation slideOut = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                slideOut.setDuration(400L);
                slideOut.setInterpolator(
                        AnimationUtils.loadInterpolator(this, android.R.anim.anticipate_interpolator));
                // Role 0 marks the slide-out animation and role 1 the slide-in, so one listener
                // class handles both ends.
                slideOut.setAnimationListener(new MainAnimationListener(this, 0));
                floatingButton.startAnimation(slideOut);
            }
        } else if (!animating) {
            animating = Boolean.TRUE;
            Animation slideIn = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            slideIn.setDuration(400L);
            slideIn.setInterpolator(
                    AnimationUtils.loadInterpolator(this, android.R.anim.overshoot_interpolator));
            slideIn.setAnimationListener(new MainAnimationListener(this, 1));
            // Icon, word and colours are refreshed before the slide-in starts, so the button
            // appears already matching the current page and theme.
            updateFloatingButton();
            floatingButton.startAnimation(slideIn);
        }
    }

    public final void updateSharedDot() {
        // The layout may not contain the dot, in which case nothing is done.
        View dot = findViewById(R.id.ivSharedNewDot);
        if (dot == null) {
            return;
        }
        int visibility = View.VISIBLE;
        // The dot stays visible only when signed in, shareStatus is loaded, and the shared
        // sequence number differs from the value stored in flag 5130. Every other path hides it.
        if (AppUtils.isSignedIn(false)) {
            CoupleData status = AppUtils.shareStatus;
            if (status != null) {
                // matched chooses sharedSeqUser2, otherwise sharedSeqUser1. The value is narrowed
                // to int before comparing. Example: matched with sharedSeqUser2 = 12 and flag 5130
                // = 12 hides the dot. A value of 13 leaves it visible.
                int total = (int) (status.matched ? status.sharedSeqUser2 : status.sharedSeqUser1);
                if (total == database.getFlag(5130, 0)) {
                    visibility = View.GONE;
                }
            } else {
                visibility = View.GONE;
            }
        } else {
            visibility = View.GONE;
        }
        dot.setVisibility(visibility);
    }

    public final void refreshCalendar() {
        // Acts only in wide-pane layouts. On other layouts this call does nothing, and callers
        // such as refreshTheme also notify pagerAdapter separately.
        if (isWidePane) {
            CalendarViewHolder calVH = this.calendarPage;
            if (calVH != null) {
                MonthAdapter monthAdp = calVH.adapter;
                if (monthAdp != null) {
                    // loadState is incremented before the eight caches and the loading and loaded
                    // month sets are emptied. notifyDataSetChanged then rebinds months with no
                    // cached data, so they are rebuilt from the database.
                    monthAdp.loadState++;
                    monthAdp.eventCache.clear();
                    monthAdp.holidayCache.clear();
                    monthAdp.reminderCache.clear();
                    monthAdp.dayCache.clear();
                    monthAdp.weekCache.clear();
                    monthAdp.layoutCache.clear();
                    monthAdp.loadingMonths.clear();
                    monthAdp.loadedMonths.clear();
                    this.calendarPage.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public final void refreshHome() {
        // The root backgrounds are repainted from the stored theme before the early return below,
        // so colours update even while the home page is not built yet.
        ColorTheme gradation = AppUtils.loadTheme(this);
        boolean showTheme = true;
        int statusBarColor = gradation != null ? gradation.backgroundColor : 0;
        int progressbarColor = gradation != null ? gradation.lineColor : 0;
        applyBackground(statusBarColor, progressbarColor, gradation != null);
        // Without the pager or home list there is no adapter to update, so the rest of the rebuild
        // waits for a later call.
        if (pager == null || homeList == null) {
            return;
        }
        // The couple record is re-read on every refresh. If it has disappeared, the activity
        // closes with a fade instead of drawing stale data.
        if ((this.couple = this.database.findCouple(AppUtils.coupleId)) == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        theme = AppUtils.loadTheme(this);
        updateFloatingButton();
        // Birthdays and the stored couple id are refreshed here, so dialogs opened later from the
        // list read current values from AppUtils.
        AppUtils.currentBirthdays = this.database.getCoupleDate(AppUtils.coupleId);
        AppUtils.setCoupleId(this, this.couple == null ? 0 : this.couple.id);
        // The header model starts with every theme, widget, skin and effect slot at -1 or null,
        // meaning none. The steps below fill in only the slots that pass their checks.
        GalleryItem item = new GalleryItem();
        item.themeIndex = -1;
        item.themeBackgroundColor = 0;
        item.themeAccentColor = 0;
        item.themeLineColor = 0;
        item.themeImage = null;
        item.themeName = null;
        item.widgetThemeIndex = -1;
        item.widgetThemeColor = 0;
        item.widgetThemeImage = null;
        item.widgetThemeName = null;
        item.widgetSkinIndex = -1;
        item.effectKind = -1;
        item.effectMode = -1;
        item.effectFile = null;
        item.particleStyle = null;
        item.moneyColor = MoneyColor.GOLD;
        item.accentColor = AppUtils.accentColor;
        // A theme is considered only when a theme is loaded at all. Flag 2999 holds the chosen
        // index, and it is applied only if it is in range and unlocked.
        if (theme != null) {
            int themeIdx = this.database.getFlag(2999, -1);
            if (themeIdx >= 0 && themeIdx < DateFormatter.getThemeCount()) {
                ColorTheme stored = DateFormatter.getTheme(themeIdx);
                // Unlock check: the counter in flag 2100 + index must reach the theme's
                // requiredCount. Example: index 3, flag 2103 = 5, requiredCount = 5 applies the
                // theme and also replaces AppUtils.accentColor globally. A counter of 4 leaves
                // themeIndex at -1.
                if (this.database.getFlag(2100 + themeIdx, 0) >= stored.requiredCount) {
                    item.themeIndex = themeIdx;
                    item.themeBackgroundColor = stored.backgroundColor;
                    int accent = item.themeAccentColor = stored.accentColor;
                    item.themeLineColor = stored.lineColor;
                    item.themeImage = stored.image;
                    item.themeName = stored.name;
                    AppUtils.accentColor = accent;
                } else {
                    item.themeIndex = -1;
                }
            } else {
                item.themeIndex = -1;
            }
        }
        // Linear search for the effect whose id equals the stored mode flag value. The first match
        // wins. With no match, effect stays null.
        int flagCode = this.database.getModeFlagValue();
        ArrayList effectList = DateFormatter.getEffects();
        int effectCount = effectList.size();
        BackgroundEffect effect = null;
        for (int index = 0; index < effectCount; index++) {
            BackgroundEffect candidate = (BackgroundEffect) effectList.get(index);
            if (candidate.id == flagCode) {
                effect = candidate;
                break;
            }
        }
        // The selected effect is applied only when it is found in the effect list and owned. An
        // unknown or unowned id leaves effectKind at -1.
        if (effect != null && DateFormatter.isEffectUnlocked(this.database, effect)) {
            item.effectKind = flagCode;
            item.effectMode = effect.index;
            item.effectFile = effect.name;
            item.particleStyle = effect.category;
            item.moneyColor = effect.grade;
        } else {
            item.effectKind = -1;
        }
        // Reference dates: schedule.date gives the start day, and schedule.timestamp is the moment
        // counted from. enabled is copied to item.finished. Flag 15 (default 1) selects the
        // counting mode passed to countDays.
        ReminderEntry schedule = this.database.computeBreakSchedule(AppUtils.coupleId, this.couple.date);
        int year = schedule.date.get(Calendar.YEAR);
        int month = schedule.date.get(Calendar.MONTH) + 1;
        int day = schedule.date.get(Calendar.DATE);
        int countMode = this.database.getFlag(15, 1);
        int computed = CardResources.countDays(year, month, day, schedule.timestamp, countMode);
        item.dayCount = computed;
        item.dayCountText = AppUtils.formatDayCount(this, computed);
        item.finished = schedule.enabled;
        int coupleId = AppUtils.coupleId;
        // Couple slots 1 and 2 keep their character choices in dedicated groups of four flags. Any
        // other id uses the 1034 to 1037 group. A character of -1 means no character is set.
        if (coupleId == 1) {
            item.leftCharacter = this.database.getFlag(1014, -1);
            item.rightCharacter = this.database.getFlag(1016, -1);
            item.leftCharacterStyle = this.database.getFlag(1015, 0);
            item.rightCharacterStyle = this.database.getFlag(1017, 0);
        } else if (coupleId == 2) {
            item.leftCharacter = this.database.getFlag(1030, -1);
            item.rightCharacter = this.database.getFlag(1032, -1);
            item.leftCharacterStyle = this.database.getFlag(1031, 0);
            item.rightCharacterStyle = this.database.getFlag(1033, 0);
        } else {
            item.leftCharacter = this.database.getFlag(1034, -1);
            item.rightCharacter = this.database.getFlag(1036, -1);
            item.leftCharacterStyle = this.database.getFlag(1035, 0);
            item.rightCharacterStyle = this.database.getFlag(1037, 0);
        }
        ThemeStyle info = this.couple;
        item.leftImage = info.iconSmall;
        item.rightImage = info.iconLarge;
        item.leftName = info.hint;
        item.rightName = info.description;
        item.loveLabel = loveLabel;
        // Calendar.set with year, month and day keeps the current time-of-day fields, so anchor is
        // the start date at the present clock time. today is the reference timestamp.
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(schedule.timestamp);
        Calendar anchor = Calendar.getInstance();
        anchor.set(schedule.date.get(Calendar.YEAR), schedule.date.get(Calendar.MONTH),
                schedule.date.get(Calendar.DATE));
        // cycleGap counts whole months from start to reference. A second, fresh Calendar goes to
        // remainingDays, so whatever happens to that argument cannot change anchor, which is still
        // needed for the comparison below.
        int cycleGap = AppUtils.monthsBetween(today, anchor);
        Calendar anchor2 = Calendar.getInstance();
        anchor2.set(schedule.date.get(Calendar.YEAR), schedule.date.get(Calendar.MONTH),
                schedule.date.get(Calendar.DATE));
        int dayGap = AppUtils.remainingDays(today, anchor2, cycleGap);
        String dayStr;
        // With no whole month yet, the period text is built from the plain day count instead of a
        // months-and-days pair.
        if (cycleGap == 0) {
            dayStr = AppUtils.formatPeriod(this, 0, computed);
        } else {
            dayStr = AppUtils.formatPeriod(this, cycleGap, dayGap);
        }
        item.periodText = dayStr;
        item.extraOption = this.couple.scale != 0;
        long todayMs = today.getTimeInMillis();
        // When the start date lies after the reference time and the gap is at least one month, the
        // period text is replaced with a value built from a minus sign and dayStr.
        if (anchor.getTimeInMillis() > todayMs && cycleGap > 0) {
            item.periodText = androidx.compose.foundation.text.a_2.D("-", dayStr);
        }
        ThemeStyle info2 = this.couple;
        item.altLayout = info2.columns == 1;
        item.background = info2.iconFull;
        int coupleId2 = AppUtils.coupleId;
        // The default background index (stored default 54) and the flag for the built-in
        // background come from a separate pair of flags per couple slot. Other ids share the 1051
        // and 3202 pair.
        if (coupleId2 == 1) {
            item.defaultBackground = this.database.getFlag(37, 54);
            item.googleBackground = this.database.getFlag(3200, 0) != 0;
        } else if (coupleId2 == 2) {
            item.defaultBackground = this.database.getFlag(1050, 54);
            item.googleBackground = this.database.getFlag(3201, 0) != 0;
        } else {
            item.defaultBackground = this.database.getFlag(1051, 54);
            item.googleBackground = this.database.getFlag(3202, 0) != 0;
        }
        item.premiumBackground = this.database.getFlag(CoupleDatabase.premiumBackgroundKey(AppUtils.coupleId), 1);
        item.premiumBackgroundOn = this.database.getFlag(CoupleDatabase.premiumBackgroundOnKey(AppUtils.coupleId), 0) != 0;
        item.largeBackground = this.database.getFlag(CoupleDatabase.largeBackgroundKey(AppUtils.coupleId), 0);
        // customBackground defaults to on (1). While it is on, the widget theme and skin slots
        // below are ignored.
        item.customBackground = this.database.getFlag(CoupleDatabase.customBackgroundKey(AppUtils.coupleId), 1) != 0;
        int sTomb = this.database.getWidgetSlotValue(AppUtils.coupleId);
        int sStone = this.database.getSlotValueChecked(AppUtils.coupleId);
        // A skin slot takes precedence: when a skin index is set and custom backgrounds are off,
        // the widget theme slot is forced to -1 so both are never applied together.
        if (sStone >= 0 && !item.customBackground) {
            item.widgetSkinIndex = sStone;
            sTomb = -1;
        }
        // A widget theme slot is used only when its counter flag reaches the theme's
        // requiredCount. Otherwise widgetThemeIndex stays -1.
        if (sTomb >= 0 && !item.customBackground) {
            ColorTheme widgetTheme = DateFormatter.getTheme(sTomb);
            if (this.database.getCounterFlag(sTomb) >= widgetTheme.requiredCount) {
                item.widgetThemeIndex = sTomb;
                item.widgetThemeColor = widgetTheme.backgroundColor;
                item.widgetThemeImage = widgetTheme.image;
                item.widgetThemeName = widgetTheme.name;
            }
        }
        // Fallback for premium users who have neither a theme nor a skin, no custom background and
        // no background image: the next slot is taken from the database if it is in range and
        // unlocked.
        if (item.widgetThemeIndex < 0 && item.widgetSkinIndex < 0 && AppUtils.isPremium(this)
                && !item.customBackground && item.background == null) {
            int newZigu = this.database.getNextSlot();
            if (newZigu >= 0 && newZigu < DateFormatter.getThemeCount()) {
                ColorTheme widgetTheme = DateFormatter.getTheme(newZigu);
                if (this.database.getCounterFlag(newZigu) >= widgetTheme.requiredCount) {
                    item.widgetThemeIndex = newZigu;
                    item.widgetThemeColor = widgetTheme.backgroundColor;
                    item.widgetThemeImage = widgetTheme.image;
                    item.widgetThemeName = widgetTheme.name;
                }
            }
        }
        // Flag 31 defaults to 1, so the anniversary list is built with isSolar true unless the
        // flag was explicitly set to 0.
        boolean isSolar = this.database.getFlag(31, 1) != 0;
        this.anniversaries = this.database.buildAnniversaryList(this.couple, AppUtils.currentBirthdays, isSolar);
        // orbHolder collects the progress, days-left and title values assigned below. It is set to
        // null when there is no upcoming event to show.
        io.bidmachine.media3.extractor.a_2 orbHolder = new io.bidmachine.media3.extractor.a_2();
        isEventToday = false;
        ReminderEntry bills = this.database.computeBreakSchedule(AppUtils.coupleId, this.couple.date);
        // A finished schedule (enabled true) shows no next-event bar. Only an unfinished one scans
        // the list.
        if (!bills.enabled) {
            Calendar calStart = bills.date;
            int cycIdx = 0;
            String title;
            Calendar closest;
            int daysLeft;
            // The scan skips entries with count > 0 and stops at the first with count ≤ 0, whose
            // absolute count becomes daysLeft. Example: counts 5, 2, -3, 0 stop at position 2 with
            // daysLeft 3. An exhausted list leaves closest null, and daysLeft 10 is not used.
            while (true) {
                int size = this.anniversaries.size();
                title = "";
                if (cycIdx >= size) {
                    daysLeft = 10;
                    closest = null;
                    break;
                }
                EventDraft prospect = (EventDraft) this.anniversaries.get(cycIdx);
                int count = prospect.count;
                if (count > 0) {
                    cycIdx++;
                    continue;
                }
                closest = prospect.remindTime;
                String prospectTitle = prospect.title;
                daysLeft = Math.abs(count);
                int type = prospect.colorIndex;
                // colorIndex values from 11000000 up to but not including 12000000 are birthday
                // entries. Their title comes from birthdayText instead of the stored title.
                title = type >= 11000000 && type < 12000000 ? AppUtils.birthdayText(1, "") : prospectTitle;
                nextEvent = prospect;
                prospect.repeatCount = cycIdx;
                break;
            }
            if (closest != null) {
                // Flag 15 also picks how progress is counted. Mode 0 adds 1 to both day spans, so
                // start day and end day are both included. Other modes use the raw spans.
                int breakEvery = this.database.getFlag(15, 1);
                Calendar hoy = Calendar.getInstance();
                hoy.setTimeInMillis(bills.timestamp);
                float barFilled = 0.0F;
                float capped = 100.0F;
                int progress;
                // Mode 0 example: start to event is 99 days, so allTime is 100. Start to today is
                // 24, so doneTime is 25. The result is 25 percent. Negative ratios stay 0 and
                // values above 100 are clamped. If allTime ≤ 0, progress stays 0.
                if (breakEvery == 0) {
                    int allTime = AppUtils.daysBetween(calStart, closest) + 1;
                    int doneTime = AppUtils.daysBetween(calStart, hoy) + 1;
                    if (allTime > 0) {
                        float ratio = doneTime * 100.0F / allTime;
                        if (!(ratio < 0.0F)) {
                            barFilled = ratio;
                        }
                        if (barFilled > 100.0F) {
                            barFilled = 100.0F;
                        }
                    }
                    progress = (int) barFilled;
                } else {
                    int allTime = AppUtils.daysBetween(calStart, closest);
                    int doneTime = AppUtils.daysBetween(calStart, hoy);
                    if (allTime > 0) {
                        float ratio = doneTime * 100.0F / allTime;
                        if (!(ratio < 0.0F)) {
                            barFilled = ratio;
                        }
                        if (!(barFilled > 100.0F)) {
                            capped = barFilled;
                        }
                    }
                    progress = (int) capped;
                }
                orbHolder.b = progress;
                orbHolder.c = daysLeft;
                orbHolder.a = title;
            } else {
                orbHolder = null;
            }
        } else {
            orbHolder = null;
        }
        if (orbHolder != null) {
            item.nextEventProgress = orbHolder.b;
            item.nextEventTitle = orbHolder.a;
            int remaining = orbHolder.c;
            // Zero days left marks the event as today and uses the today label. Any other value
            // gets a countdown label. nextEventProgress -1 tells the header there is no bar.
            if (remaining == 0) {
                isEventToday = true;
                item.nextEventLabel = AppUtils.todayLabel();
            } else {
                isEventToday = false;
                item.nextEventLabel = AppUtils.ddayLabel(remaining);
            }
        } else {
            item.nextEventProgress = -1;
        }
        // The header lives in adapter position 0 and is refreshed by notifyItemChanged. The list
        // itself goes through submitList, which runs MainActivityRunnable role 4 once the new list
        // is committed.
        GalleryAdapter2 holder = (GalleryAdapter2) homeList.adapter;
        holder.currentItem = item;
        holder.notifyItemChanged(0);
        ListAdapter listAdapter = (GalleryAdapter2) homeList.adapter;
        listAdapter.submitList(this.anniversaries, new MainActivityRunnable(this, 4));
        // Theme colours are applied only when the stored theme passed the unlock check and premium
        // is false. Otherwise zero colours and false restore the plain look.
        if (item.themeIndex < 0) {
            showTheme = false;
        }
        if (premium) {
            showTheme = false;
        }
        applyThemeColors(showTheme ? item.themeBackgroundColor : 0, showTheme ? item.themeLineColor : 0, showTheme);
        // Needed because applyThemeColors returns before updating tab icons in its themed branch.
        updateTabIcons(this.currentPage);
    }

    public final void refreshTheme() {
        // When no theme loads, the current couple id is written back through setCoupleId before
        // the pages are redrawn.
        if ((theme = AppUtils.loadTheme(this)) == null) {
            ThemeStyle info = this.couple;
            if (info != null) {
                AppUtils.setCoupleId(this, info.id);
            }
        }
        // Rebinds pager pages, clears the calendar caches, then repaints the floating button, root
        // colours and tab icons. Unlike refreshHome, premium does not suppress the theme colours
        // here.
        RecyclerView.Adapter ad = this.pagerAdapter;
        if (ad != null) {
            ad.notifyDataSetChanged();
        }
        refreshCalendar();
        updateFloatingButton();
        ColorTheme current = theme;
        boolean grOn = current != null;
        applyThemeColors(grOn ? current.backgroundColor : 0, grOn ? current.lineColor : 0, grOn);
        updateTabIcons(currentPage);
        ThemeApplier story = this.storyPage;
        if (story != null) {
            CoupleDatabase storyDatabase = story.dbHelper;
            // The story page reloads its colour theme from its own database helper, reapplies it
            // to its root view, and refreshes its decorations if their inputs changed, then
            // redraws decorations and items.
            story.themeConfig = AppUtils.loadColorTheme(story.activity, storyDatabase);
            story.applyTheme(story.rootView);
            story.refreshDecorationsIfChanged();
            RecyclerView storyList = story.recyclerView;
            if (storyList != null) {
                storyList.invalidateItemDecorations();
            }
            RecyclerView.Adapter storyAdapter = story.pagerAdapter;
            if (storyAdapter != null) {
                storyAdapter.notifyDataSetChanged();
            }
        }
        CalendarViewHolder calendar = this.calendarPage;
        if (calendar != null) {
            calendar.setupCalendar();
        }
    }

    public final void openBio() {
        // Without a stored couple date the settings screen opens in bio mode to collect one.
        // Otherwise the bio screen opens directly.
        if (database.getCoupleDate(AppUtils.coupleId) == null) {
            Intent intent = new Intent(this, BioSettingActivity.class);
            intent.putExtra("IsBio", true);
            AppUtils.launch(this, intent);
            return;
        }
        AppUtils.launch(this, new Intent(this, BioActivity.class));
    }

    public final boolean showLoveCard(EventDraft event, boolean replay, boolean dismissible, CoupleDateRecord pendingCard) {
        // Returns false only for a null event or a non-zero count. Every other path returns true,
        // even when building or showing the dialog throws.
        if (event == null || event.count != 0) {
            return false;
        }
        int type = event.colorIndex;
        String animation;
        String title;
        String message;
        // Type ranges: below 11000000 is a love card, 12000000 and above is a special card,
        // 11000000 up to 11099999 is the first person's birthday, and 11100000 up to 11999999 is
        // the second person's.
        if (type < 11000000) {
            title = event.title;
            // On a first showing, a random message 0 to 9 and card 1 to 6 are picked and stored in
            // flags 1012 and 1013, so a later replay reads them back and shows the same card.
            if (!replay) {
                int messageIndex = new Random().nextInt(10);
                message = AvatarImages.loveCardMessage(messageIndex);
                this.database.setFlag(1012, messageIndex);
                int cardIndex = new Random().nextInt(6) + 1;
                this.database.setFlag(1013, cardIndex);
                // Cards 2 to 6 map to fixed animation names. Card 1 falls to the default name.
                switch (cardIndex) {
                    case 2:
                        animation = "LoveCard098";
                        break;
                    case 3:
                        animation = "LoveCard089";
                        break;
                    case 4:
                        animation = "LoveCard032";
                        break;
                    case 5:
                        animation = "LoveCard023";
                        break;
                    case 6:
                        animation = "LoveCard019";
                        break;
                    default:
                        animation = "LoveCard099";
                        break;
                }
            } else {
                message = AvatarImages.loveCardMessage(this.database.getFlag(1012, 0));
                int cardIndex = this.database.getFlag(1013, 0);
                String[] names = CardResources.loveCardNames;
                // Replay reads the stored card index. Indexes below 7 select from
                // CardResources.loveCardNames and larger ones use its first entry. An unset flag
                // gives 0.
                animation = cardIndex < 7 ? names[cardIndex] : names[0];
            }
        } else {
            if (type >= 12000000) {
                try {
                    // Example: type 12000003 gives index 3, whose third parameter gets ".lottie"
                    // appended. Index 7 is built with its third parameter unchanged and a true
                    // final argument.
                    int animationIndex = type - 12000000;
                    String[] params = CardResources.specialCardInfo(animationIndex);
                    AnimationItem animItem;
                    if (animationIndex == 7) {
                        animItem = new AnimationItem(params[0], params[1], params[2], 3, true);
                    } else {
                        animItem = new AnimationItem(params[0], params[1], params[2] + ".lottie", 3, false);
                    }
                    animItem.dismissible = dismissible;
                    animItem.animation = pendingCard;
                    // A special card returns here with its own dialog, so the love-card and
                    // birthday dialog built below is not reached.
                    AnimationCache.newInstance(animItem).show(getSupportFragmentManager(), "LoveCardDialog");
                    return true;
                } catch (Exception ignored) {
                    return true;
                }
            }
            // The title starts from birthdayText with the person's name and is replaced by
            // birthdayTitle when birthday dates are loaded. The first person uses startDate and
            // the second uses endDate.
            if (type < 11100000) {
                title = AppUtils.birthdayText(1, couple.hint);
                CalendarSettings birthdays = AppUtils.currentBirthdays;
                if (birthdays != null) {
                    title = AppUtils.birthdayTitle(this, birthdays.startDate, event.remindTime);
                }
                message = AppUtils.birthdayText(2, couple.hint);
            } else {
                title = AppUtils.birthdayText(1, couple.description);
                CalendarSettings birthdays = AppUtils.currentBirthdays;
                if (birthdays != null) {
                    title = AppUtils.birthdayTitle(this, birthdays.endDate, event.remindTime);
                }
                message = AppUtils.birthdayText(2, couple.description);
            }
            animation = "BirthdayCake";
        }
        try {
            // The shared dialog for love cards and birthdays. pendingCard rides along on the item,
            // and an exception while showing is ignored.
            AnimationItem animItem = new AnimationItem(title, message, animation + ".lottie", 3, false);
            animItem.dismissible = dismissible;
            animItem.animation = pendingCard;
            AnimationCache.newInstance(animItem).show(getSupportFragmentManager(), "LoveCardDialog");
            return true;
        } catch (Exception ignored) {
        }
        return true;
    }

    public final void openSharedSpace() {
        // The shared space is offered only for couple slot 1. Other slots get a toast.
        if (AppUtils.coupleId != 1) {
            Toast.makeText(this, R.string.main_profile_only, Toast.LENGTH_SHORT).show();
            return;
        }
        // Until SHARED_AGE_CHECK_NOTICE is set, an age-restriction dialog that cannot be cancelled
        // is shown instead. PhotoPickerCallback role 1 handles its confirm button.
        if (getSharedPreferences("couplewidget", 0).getInt("SHARED_AGE_CHECK_NOTICE", 0) == 0) {
            Dialog dialog = ConfirmDialog2.show(this, getString(R.string.age_restriction),
                    getString(R.string.age_restriction_des),
                    getString(R.string.age_restriction_ok),
                    getString(R.string.age_restriction_cancel), new PhotoPickerCallback(this, 1), null);
            if (dialog != null) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            return;
        }
        // Flag 47 still 0 means consent has not been given. The consent dialog continues through
        // MainActionHandler role 1, and login is not started yet.
        if (database.getFlag(47, 0) == 0) {
            AppUtils.showConsentDialog(this, new MainActionHandler(this, 1));
            return;
        }
        startSharedLogin();
    }

    public final void startSharedLogin() {
        if (loginInProgress) {
            return;
        }
        loginInProgress = true;
        // A signed-in user loads the share status with MainActionHandler role 2. Otherwise the
        // login screen opens. Either way loginInProgress stays true until onResume.
        if (AppUtils.isSignedIn(false)) {
            AppUtils.loadShareStatus(this, new MainActionHandler(this, 2));
            return;
        }
        AppUtils.launchClass(this, SLoginActivity.class);
    }

    public final void showLoveLabelDialog() {
        Dialog dialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE, and ColorDrawable(0) makes the window background
        // transparent, so only the edit_popup layout is visible.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOwnerActivity(this);
        dialog.setContentView(R.layout.edit_popup);
        ColorHelper.applyDialogTheme(dialog, theme);
        View okButton = (TextView) dialog.findViewById(R.id.textView21);
        ((RelativeLayout) dialog.findViewById(R.id.backLayer))
                .setOnClickListener(new DialogDismissListener(dialog, 1));
        okButton.setOnClickListener(new ClickActionListener(2, this, dialog));
        TextView input = (EditText) dialog.findViewById(R.id.editText1);
        // Input is limited to 30 characters and starts with the current loveLabel.
        AppUtils.setMaxLength(input, 30);
        input.setText(loveLabel);
        dialog.setCancelable(true);
        dialog.show();
    }

    public final void openFortune() {
        // The same fortune-variant test decides in onCreate whether FortuneWidget is enabled. A
        // negative variant makes this a no-op.
        if (ColorHelper.getFortuneVariant() >= 0) {
            AppUtils.launch(this, new Intent(this, FortuneActivity.class));
        }
    }

    public final void openTarot() {
        AppUtils.launch(this, new Intent(this, TarotActivity.class));
    }

    public final void onFloatingMenuItem(int item) {
        // Menu codes 1 to 3 and 5 to 8 open screens or editors. Code 4 and unknown codes do
        // nothing.
        switch (item) {
            case 1:
                openCoupleQuestions();
                return;
            case 2:
                openTarot();
                return;
            case 3:
                AppUtils.launch(this, new Intent(this, BalanceActivity.class));
                return;
            case 5:
                addAnniversary(Calendar.getInstance());
                return;
            case 6:
                AppUtils.launch(this, new Intent(this, OurFirstMemoriesActivity.class));
                return;
            case 7:
                openBio();
                return;
            case 8:
                openFortune();
                return;
            default:
                return;
        }
    }

    public final void showProfileMenu(int side) {
        // The four options are handed to the picker together with side, so one menu serves both
        // profile photos and PhotoSlotActions knows which side was tapped.
        String[] options = {getString(R.string.profile_pic),
                getString(R.string.profile_character),
                getString(R.string.profile_pic_del),
                getString(R.string.profile_nickname)};
        i picker = new i(this, options, -1, new PhotoSlotActions(this, side));
        picker.e_2 = getString(R.string.profile);
        picker.i();
    }

    public final void updateMenuBadgeCount() {
        // The badge count equals the number of drawer labels, minus one when the app is already
        // exempt from battery optimization. Example: 12 labels and exempt gives 11. No couple or
        // no built menu gives 0.
        if (this.couple != null) {
            String[] titles = this.menuTitles;
            if (titles != null) {
                this.menuBadgeCount = titles.length;
                new Intent();
                String pkgName = this.getPackageName();
                if (((PowerManager) this.getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(pkgName)) {
                    this.menuBadgeCount--;
                }
                return;
            }
        }
        this.menuBadgeCount = 0;
    }

    public final void setMenu3Visible(boolean show) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so neighbouring
        // controls do not shift when it is hidden.
        if (show) {
            menuButton3.setVisibility(View.VISIBLE);
            menuText3.setEnabled(true);
            menuText3.setVisibility(View.VISIBLE);
            return;
        }
        menuButton3.setVisibility(View.INVISIBLE);
        menuText3.setEnabled(false);
        menuText3.setVisibility(View.INVISIBLE);
    }

    public final void checkPendingCard() {
        // Flag 1011 records today's key only when a card was built and showPendingCard reports it
        // shown.
        CoupleDateRecord card = DateFormatter.buildCardOptions(this, this.database, AppUtils.coupleId, null);
        if (card != null && CardResources.showPendingCard(this, card)) {
            this.database.setFlag(1011, AppUtils.todayKey());
        }
    }

    public final void updateEffectPlayback() {
        HomeCardViewHolder holder = this.headerHolder;
        // The tree effect runs only while the activity is active, the home page (index 1) is
        // current, and effectBlocked is false. Example: switching to the calendar page pauses it.
        // A hidden or missing tree view is left untouched.
        if (holder != null && holder.treeView != null
                && holder.treeView.getVisibility() == View.VISIBLE) {
            this.headerHolder.treeView.setPaused(!(this.isActive
                    && this.currentPage == 1
                    && !this.effectBlocked));
        }
    }

    public final void updateTabIcons(int tab) {
        int activeTabColor;
        int inactiveTabColor;
        // Display mode 1 uses the theme's line colour for both states, or dark and light grey
        // without a theme. Every other mode uses white and light grey.
        if (AppUtils.getDisplayMode(this) != 1) {
            activeTabColor = Color.parseColor("#ffffff");
            inactiveTabColor = Color.parseColor("#dddddd");
        } else {
            ColorTheme stripeColor = theme;
            if (stripeColor != null) {
                activeTabColor = stripeColor.lineColor;
                inactiveTabColor = activeTabColor;
            } else {
                activeTabColor = Color.parseColor("#444444");
                inactiveTabColor = Color.parseColor("#bbbbbb");
            }
        }

        // All three icons are first reset to the inactive tint. The selected tab then gets the
        // active tint and its filled drawable. A tab value outside 0 to 2 leaves all inactive with
        // their images unchanged.
        this.iconStory.setColorFilter(inactiveTabColor);
        this.iconHome.setColorFilter(inactiveTabColor);
        this.iconCalendar.setColorFilter(inactiveTabColor);

        switch (tab) {
            case 0:
                this.iconStory.setColorFilter(activeTabColor);
                this.iconStory.setImageResource(R.drawable.story);
                this.iconHome.setImageResource(R.drawable.home_d);
                this.iconCalendar.setImageResource(R.drawable.calendar_tap_disable);
                break;

            case 1:
                this.iconHome.setColorFilter(activeTabColor);
                this.iconStory.setImageResource(R.drawable.story_disable);
                this.iconHome.setImageResource(R.drawable.home);
                this.iconCalendar.setImageResource(R.drawable.calendar_tap_disable);
                break;

            case 2:
                this.iconCalendar.setColorFilter(activeTabColor);
                this.iconStory.setImageResource(R.drawable.story_disable);
                this.iconHome.setImageResource(R.drawable.home_d);
                this.iconCalendar.setImageResource(R.drawable.calendar_tap);
                break;
        }
    }

    public final void showAnniversaryEditor(EventDraft draftItem) {
        // An id of -1 marks a new entry.
        boolean isNewEntry = (draftItem.id == -1);
        String tag = "AddAniversaryBottomSheetFragment";
        // A sheet already showing under this tag blocks a second one.
        if (AppUtils.isFragmentShowing(tag)) {
            return;
        }
        DialogFragment fragment = new AnniversaryDialog();
        // The dialog receives its activity, item and new-entry flag through static fields set just
        // before show, so they must be assigned before the fragment reads them.
        AnniversaryDialog.mainActivity = this;
        AnniversaryDialog.editingItem = draftItem;
        AnniversaryDialog.isNewItem = isNewEntry;
        fragment.show(getSupportFragmentManager(), tag);
    }

    public final void addAnniversary(Calendar calendarObj) {
        if (this.anniversaries.size() < this.maxAnniversaries) {
            EventDraft entry = new EventDraft();
            // The start time is a clone, so the editor can change it without altering the Calendar
            // the caller passed in.
            entry.startTime = (Calendar) calendarObj.clone();
            showAnniversaryEditor(entry);
            return;
        }
        AppUtils.showLimitReached(this);
    }

    public final void onAnniversaryClick(int position, boolean isSaved) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= this.anniversaries.size()) {
            return;
        }

        EventDraft draft = (EventDraft) this.anniversaries.get(position);
        int type = draft.colorIndex;

        // Types below 9 are user anniversaries. One that is due today and not yet saved replays
        // its love card. Otherwise an edit and delete picker opens, and its handler receives this
        // draft.
        if (type < 9) {
            if (draft.count == 0 && !isSaved) {
                showLoveCard(draft, true, true, null);
                return;
            }
            String[] options = {
                    this.getString(R.string.edit),
                    this.getString(R.string.del)
            };
            i picker = new i(this, options, -1, new h_2(24, this, draft));
            picker.e_2 = this.getString(R.string.new_anniversary);
            picker.i();
            return;
        }

        // Type 9 only replays the love card on its day. Other days do nothing.
        if (type == 9) {
            if (draft.count == 0) {
                showLoveCard(draft, true, true, null);
            }
            return;
        }

        // Types from 10 up to 10999999 match no branch and show nothing. A null currentBirthdays
        // throws inside the try, so no dialog appears.
        try {
            if (type >= 12000000) {
                int animationIndex = type - 12000000;
                // The special-card texts used here come from AvatarImages with parameters 0, 3 and
                // 4, unlike showLoveCard, which uses CardResources parameters 0, 1 and 2. Both use
                // a distinct flag for index 7.
                String[] params = AvatarImages.specialCardTexts(animationIndex);
                AnimationItem animItem;
                if (animationIndex == 7) {
                    animItem = new AnimationItem(params[0], params[3], params[4], 2, true);
                } else {
                    animItem = new AnimationItem(params[0], params[3], params[4], 2, false);
                }
                animItem.dismissible = true;
                AnimationCache.newInstance(animItem).show(getSupportFragmentManager(), "LoveCardDialog");
                return;
            }
            // The birthday dialogs use mode 2 and are always dismissible. The first person's uses
            // startDate, the second person's uses endDate.
            if (type >= 11000000 && type < 12000000) {
                if (type < 11100000) {
                    String header = AppUtils.birthdayTitle(this, AppUtils.currentBirthdays.startDate, draft.remindTime);
                    String subtitle = AppUtils.birthdayText(2, this.couple.hint);
                    AnimationItem animItem = new AnimationItem(header, subtitle, "BirthdayCake.lottie", 2, false);
                    animItem.dismissible = true;
                    AnimationCache.newInstance(animItem).show(getSupportFragmentManager(), "LoveCardDialog");
                    return;
                }
                String header = AppUtils.birthdayTitle(this, AppUtils.currentBirthdays.endDate, draft.remindTime);
                String subtitle = AppUtils.birthdayText(2, this.couple.description);
                AnimationItem animItem = new AnimationItem(header, subtitle, "BirthdayCake.lottie", 2, false);
                animItem.dismissible = true;
                AnimationCache.newInstance(animItem).show(getSupportFragmentManager(), "LoveCardDialog");
            }
        } catch (Exception ignored) {
        }
    }

    public final void styleDivider(View v) {
        if (v == null) {
            return;
        }
        // A themed divider takes the theme's line colour at 30 percent opacity. The plain divider
        // uses the resource colour at full opacity, so alpha is reset when the theme is removed.
        if (this.hasThemeDivider) {
            v.setBackgroundColor(this.dividerColor);
            v.setAlpha(0.3F);
            return;
        }
        v.setBackgroundColor(this.getColor(R.color.dividerColor2));
        v.setAlpha(1.0F);
    }

    public final void applyBackground(int bgColor, int stripeColor, boolean hasGradation) {
        // With a theme, bgColor is kept and the stripe view is tinted. Without one, bgColor is
        // replaced by black in display mode 3 or by the resource background colour.
        if (hasGradation) {
            View stripe = findViewById(R.id.textView61);
            if (stripe != null) {
                stripe.setBackgroundColor(stripeColor);
                stripe.setAlpha(0.3F);
            }
        } else if (AppUtils.getDisplayMode(this) == 3) {
            bgColor = Color.parseColor("#000000");
        } else {
            bgColor = this.getColor(R.color.colorBackground);
        }

        int[] rootIds = {
                R.id.rootView,
                R.id.drawer_layout,
                R.id.llmain,
                R.id.tvTitle,
                R.id.titleFillView,
                R.id.leftRoot
        };

        // The six root views are painted alike. Ids missing from the current layout are skipped.
        for (int index = 0; index < 6; index++) {
            View rootView = findViewById(rootIds[index]);
            if (rootView != null) {
                rootView.setBackgroundColor(bgColor);
            }
        }

        // These fields are stored before styling paneDivider, so styleDivider reads the new values
        // both here and for later callers.
        this.hasThemeDivider = hasGradation;
        this.dividerColor = stripeColor;
        styleDivider(findViewById(R.id.paneDivider));
    }

    public final void applyThemeColors(int bgColor, int stripeColor, boolean hasGradation) {
        applyBackground(bgColor, stripeColor, hasGradation);
        int iconTintColor;
        if (hasGradation) {
            // Themed screens tint the menu icons with the stripe colour. Otherwise getIconColor
            // gives black in display mode 1 and white in other modes.
            iconTintColor = stripeColor;
        } else {
            iconTintColor = getIconColor();
        }
        ImageView menu = this.menuButton;
        if (menu != null) {
            menu.setColorFilter(iconTintColor);
        }
        ImageView menuBtn2 = (ImageView) findViewById(R.id.menuBtn2);
        if (menuBtn2 != null) {
            menuBtn2.setColorFilter(iconTintColor);
        }
        ImageView menu3 = this.menuButton3;
        if (menu3 != null) {
            menu3.setColorFilter(iconTintColor);
        }
        // In the themed branch with all tab icons present, only the indicator tint changes and the
        // method returns early. Callers such as refreshHome and refreshTheme then call
        // updateTabIcons themselves.
        if (hasGradation && this.iconStory != null && this.iconHome != null && this.iconCalendar != null) {
            View indicator = this.tabIndicator;
            if (indicator != null) {
                indicator.setBackgroundTintList(ColorStateList.valueOf(stripeColor));
            }
            return;
        }
        // Clearing the tint list removes a previous theme tint from the indicator.
        View indicator = this.tabIndicator;
        if (indicator != null) {
            indicator.setBackgroundTintList(null);
        }
        updateTabIcons(this.currentPage);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 203 is the request code of the CropImage library's crop screen. Results are handled only
        // once the home list exists, and -1 is RESULT_OK.
        if (requestCode == 203) {
            if (homeList == null) {
                return;
            }
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == -1) {
                Uri croppedUri = result.getUri();
                if (croppedUri == null) {
                    return;
                }
                try {
                    // The cropped image is decoded from the Uri's file path. A null bitmap stops
                    // the handling.
                    Bitmap bitmap = BitmapFactory.decodeFile(croppedUri.getPath());
                    if (bitmap == null) {
                        return;
                    }
                    // cropTarget picks the destination: 1 is the left photo, 2 the right photo, 4
                    // a large background scaled to 1024, and anything else a normal background
                    // scaled to 700.
                    int target = AppUtils.cropTarget;
                    if (target == 1) {
                        Bitmap resized = BitmapUtils.resizeProfile(bitmap);
                        if (resized == null) {
                            return;
                        }
                        ThemeStyle info = this.couple;
                        info.iconSmall = resized;
                        info.name = AppUtils.imageFileName(AppUtils.coupleId, 1);
                        BitmapUtils.saveToFile(this, resized, this.couple.name, 90);
                        int coupleId = AppUtils.coupleId;
                        // The widget keeps its own copy per couple slot. Slots other than 1 to 3
                        // get no widget copy.
                        if (coupleId == 1) {
                            BitmapUtils.saveWidgetFile(this, resized, "CoupleWidgetleftw.png");
                        } else if (coupleId == 2) {
                            BitmapUtils.saveWidgetFile(this, resized, "CoupleWidgetC2leftw.png");
                        } else if (coupleId == 3) {
                            BitmapUtils.saveWidgetFile(this, resized, "CoupleWidgetC3leftw.png");
                        }
                        HomeCardViewHolder holder = this.headerHolder;
                        if (holder != null) {
                            holder.photoLeft.setImageBitmap(resized);
                            this.headerHolder.photoLeft.setVisibility(View.VISIBLE);
                            this.headerHolder.placeholderLeft.setVisibility(View.GONE);
                        }
                        int coupleId2 = AppUtils.coupleId;
                        if (coupleId2 == 1) {
                            // Clearing the left character flag means the new photo is shown
                            // instead of a character.
                            this.database.setFlag(1014, -1);
                        } else if (coupleId2 == 2) {
                            this.database.setFlag(1030, -1);
                        } else if (coupleId2 == 3) {
                            this.database.setFlag(1034, -1);
                        }
                        // The record is saved first so refreshHome re-reads it with the new image.
                        // Widgets and scheduled updates follow.
                        this.database.updateCouple(this.couple);
                        refreshHome();
                        AppUtils.updateAllWidgets(this, this.database);
                        AppUtils.scheduleUpdates(this);
                    } else if (target == 2) {
                        Bitmap resized = BitmapUtils.resizeProfile(bitmap);
                        if (resized == null) {
                            return;
                        }
                        ThemeStyle info = this.couple;
                        info.iconLarge = resized;
                        info.label = AppUtils.imageFileName(AppUtils.coupleId, 2);
                        BitmapUtils.saveToFile(this, resized, this.couple.label, 90);
                        int coupleId = AppUtils.coupleId;
                        if (coupleId == 1) {
                            BitmapUtils.saveWidgetFile(this, resized, "CoupleWidgetrightw.png");
                        } else if (coupleId == 2) {
                            BitmapUtils.saveWidgetFile(this, resized, "CoupleWidgetC2rightw.png");
                        } else if (coupleId == 3) {
                            BitmapUtils.saveWidgetFile(this, resized, "CoupleWidgetC3rightw.png");
                        }
                        HomeCardViewHolder holder = this.headerHolder;
                        if (holder != null) {
                            holder.photoRight.setImageBitmap(resized);
                            this.headerHolder.photoRight.setVisibility(View.VISIBLE);
                            this.headerHolder.placeholderRight.setVisibility(View.GONE);
                        }
                        int coupleId2 = AppUtils.coupleId;
                        if (coupleId2 == 1) {
                            this.database.setFlag(1016, -1);
                        } else if (coupleId2 == 2) {
                            this.database.setFlag(1032, -1);
                        } else if (coupleId2 == 3) {
                            this.database.setFlag(1036, -1);
                        }
                        this.database.updateCouple(this.couple);
                        refreshHome();
                        AppUtils.updateAllWidgets(this, this.database);
                        AppUtils.scheduleUpdates(this);
                    } else if (target == 4) {
                        Bitmap scaled = BitmapUtils.scaleDown(bitmap, 1024);
                        ThemeStyle info = this.couple;
                        info.iconFull = scaled;
                        info.tag = AppUtils.imageFileName(AppUtils.coupleId, 3);
                        ThemeStyle saved = this.couple;
                        // A failed save returns before any flag changes, leaving the previous
                        // background settings in place.
                        if (BitmapUtils.saveLargeBackground(this, saved.iconFull, saved.tag) == null) {
                            return;
                        }
                        // A large custom image sets both the large flag and the custom flag. The
                        // normal branch below writes large 0 and custom 1.
                        this.database.setFlag(CoupleDatabase.largeBackgroundKey(AppUtils.coupleId), 1);
                        this.database.setFlag(CoupleDatabase.customBackgroundKey(AppUtils.coupleId), 1);
                        this.database.updateCouple(this.couple);
                        refreshHome();
                        HomeCardViewHolder holder = this.headerHolder;
                        if (holder != null) {
                            holder.backgroundImage.setImageBitmap(scaled);
                        }
                    } else {
                        Bitmap scaled = BitmapUtils.scaleDown(bitmap, 700);
                        ThemeStyle info = this.couple;
                        info.iconFull = scaled;
                        info.tag = AppUtils.imageFileName(AppUtils.coupleId, 3);
                        ThemeStyle saved = this.couple;
                        if (BitmapUtils.saveBackground(this, saved.iconFull, saved.tag) == null) {
                            return;
                        }
                        this.database.setFlag(CoupleDatabase.largeBackgroundKey(AppUtils.coupleId), 0);
                        this.database.setFlag(CoupleDatabase.customBackgroundKey(AppUtils.coupleId), 1);
                        this.database.updateCouple(this.couple);
                        refreshHome();
                        HomeCardViewHolder holder = this.headerHolder;
                        if (holder != null) {
                            holder.backgroundImage.setImageBitmap(scaled);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // From here on, results are handled only on RESULT_OK. A cancelled crop, which already
        // passed the branch above, also clears cameraUri here. A successful 203 matches none of
        // the request codes below.
        if (resultCode != -1) {
            cameraUri = null;
            return;
        }
        // 11 refreshes home, widgets, scheduled updates and the notification. 21 rebinds pages and
        // the calendar and updates widgets. 77 applies a default background choice. 78 applies a
        // premium background choice.
        if (requestCode != 11) {
            if (requestCode != 21) {
                // 3202 is the built-in-background flag for slots other than 1 and 2. Only choice 1
                // uses it.
                int googleKey = 3202;
                ActivityResultContracts.PickVisualMedia.ImageOnly imageOnly =
                        ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
                if (requestCode != 77) {
                    if (requestCode == 78) {
                        try {
                            int choice = AppUtils.premiumBackgroundChoice;
                            // Choice 0 sets cropTarget 4 and turns the app lock off before
                            // launching the large-background picker, so its crop result lands in
                            // the large-image branch above.
                            if (choice == 0) {
                                AppUtils.cropTarget = 4;
                                try {
                                    AppUtils.setAppLockEnabled(false);
                                    ActivityResultLauncher<PickVisualMediaRequest> launcher = this.largeBackgroundPicker;
                                    PickVisualMediaRequest.Builder builder = new PickVisualMediaRequest.Builder();
                                    builder.setMediaType(imageOnly);
                                    launcher.launch(builder.build());
                                } catch (Exception ignored) {
                                }
                            } else if (choice == 1) {
                                // Choice 1 shows the premium gallery image at once, stores its
                                // index with premium on, clears the built-in flag, sets the large
                                // and custom flags, and deletes any custom image file so it no
                                // longer overrides the selection.
                                int index = AppUtils.premiumBackgroundIndex;
                                int resource = PremiumGalleryActivity.getDefaultImageRes(index);
                                HomeCardViewHolder holder = this.headerHolder;
                                if (holder != null) {
                                    holder.backgroundImage.setBackgroundColor(0);
                                    this.headerHolder.backgroundImage.setImageResource(resource);
                                }
                                this.database.setFlag(CoupleDatabase.premiumBackgroundKey(AppUtils.coupleId), index);
                                this.database.setFlag(CoupleDatabase.premiumBackgroundOnKey(AppUtils.coupleId), 1);
                                CoupleDatabase db = this.database;
                                int coupleId = AppUtils.coupleId;
                                if (coupleId == 1) {
                                    googleKey = 3200;
                                } else if (coupleId == 2) {
                                    googleKey = 3201;
                                }
                                db.setFlag(googleKey, 0);
                                this.database.setFlag(CoupleDatabase.largeBackgroundKey(AppUtils.coupleId), 1);
                                this.database.setFlag(CoupleDatabase.customBackgroundKey(AppUtils.coupleId), 1);
                                ThemeStyle info = this.couple;
                                if (info.iconFull != null) {
                                    this.database.deleteImage(info.tag);
                                    ThemeStyle cleared = this.couple;
                                    cleared.iconFull = null;
                                    cleared.tag = null;
                                    this.database.updateCouple(cleared);
                                }
                                refreshHome();
                            } else if (choice == 2) {
                                // Choice 2 selects a widget theme slot and clears the skin. Choice
                                // 3 does the reverse. Both turn custom backgrounds off, so
                                // refreshHome consults the slots.
                                this.database.setWidgetSlotValue(AppUtils.coupleId, AppUtils.themeSlotChoice);
                                this.database.setSlotValueChecked(AppUtils.coupleId, -1);
                                this.database.setFlag(CoupleDatabase.customBackgroundKey(AppUtils.coupleId), 0);
                                refreshHome();
                            } else if (choice == 3) {
                                this.database.setSlotValueChecked(AppUtils.coupleId, AppUtils.skinSlotChoice);
                                this.database.setWidgetSlotValue(AppUtils.coupleId, -1);
                                this.database.setFlag(CoupleDatabase.customBackgroundKey(AppUtils.coupleId), 0);
                                refreshHome();
                            } else {
                                refreshHome();
                            }
                            // The choice is reset after any branch, so a later result with code 78
                            // does not repeat it. An exception skips this reset.
                            AppUtils.premiumBackgroundChoice = -1;
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // A negative choice is treated as 0, which opens the photo picker.
                    if (AppUtils.defaultBackgroundChoice < 0) {
                        AppUtils.defaultBackgroundChoice = 0;
                    }
                    int choice = AppUtils.defaultBackgroundChoice;
                    if (choice == 0) {
                        // cropTarget 3 routes the later crop result to the normal-size background
                        // branch.
                        AppUtils.cropTarget = 3;
                        try {
                            AppUtils.setAppLockEnabled(false);
                            ActivityResultLauncher<PickVisualMediaRequest> launcher = this.backgroundPicker;
                            PickVisualMediaRequest.Builder builder = new PickVisualMediaRequest.Builder();
                            builder.setMediaType(imageOnly);
                            launcher.launch(builder.build());
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            // Any other choice is a built-in image. Its index and the built-in
                            // flag go into the same per-slot flags that refreshHome reads, premium
                            // and large are turned off, custom is turned on, and any custom image
                            // is deleted.
                            int resource = DefaultGalleryActivity.getImage(choice);
                            HomeCardViewHolder holder = this.headerHolder;
                            if (holder != null) {
                                holder.backgroundImage.setImageResource(resource);
                            }
                            int coupleId = AppUtils.coupleId;
                            if (coupleId == 1) {
                                this.database.setFlag(37, AppUtils.defaultBackgroundChoice);
                                this.database.setFlag(3200, 1);
                            } else if (coupleId == 2) {
                                this.database.setFlag(1050, AppUtils.defaultBackgroundChoice);
                                this.database.setFlag(3201, 1);
                            } else {
                                this.database.setFlag(1051, AppUtils.defaultBackgroundChoice);
                                this.database.setFlag(3202, 1);
                            }
                            this.database.setFlag(CoupleDatabase.premiumBackgroundOnKey(AppUtils.coupleId), 0);
                            this.database.setFlag(CoupleDatabase.largeBackgroundKey(AppUtils.coupleId), 0);
                            this.database.setFlag(CoupleDatabase.customBackgroundKey(AppUtils.coupleId), 1);
                            ThemeStyle info = this.couple;
                            if (info.iconFull != null) {
                                this.database.deleteImage(info.tag);
                                ThemeStyle cleared = this.couple;
                                cleared.iconFull = null;
                                cleared.tag = null;
                                this.database.updateCouple(cleared);
                            }
                            refreshHome();
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else {
                RecyclerView.Adapter ad = this.pagerAdapter;
                if (ad != null) {
                    ad.notifyDataSetChanged();
                }
                refreshCalendar();
                AppUtils.updateAllWidgets(this, this.database);
                AppUtils.scheduleUpdates(this);
            }
        } else {
            refreshHome();
            AppUtils.updateAllWidgets(this, this.database);
            AppUtils.scheduleUpdates(this);
            AppUtils.showNotification(this, this.database);
        }
    }

    /**
     * All eight MaxAdViewAdListener callbacks have empty bodies, so ad view events change nothing
     * in this activity.
     */
    @Override
    public final void onAdClicked(MaxAd ad) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Wide-pane mode is decided once, by whether the layout inflated for this configuration
        // contains the marker view.
        this.isWidePane = (findViewById(R.id.widePaneMarker) != null);
        SharedPreferences prefs = getSharedPreferences("couplewidget", 0);
        // darkMode defaults to 1. Mode 3 paints the root, drawer, title and divider views black at
        // once, before the rest of setup runs.
        AppUtils.applyDisplayMode(this, prefs.getInt("darkMode", 1), false);
        if (prefs.getInt("darkMode", 1) == 3) {
            View rootView = findViewById(R.id.rootView);
            if (rootView != null) {
                Color.parseColor("#0d0d0d");
                rootView.setBackgroundColor(Color.BLACK);
                View drawer = findViewById(R.id.drawer_layout);
                if (drawer != null) {
                    drawer.setBackgroundColor(Color.BLACK);
                }
                View tv = findViewById(R.id.tvTitle);
                if (tv != null) {
                    tv.setBackgroundColor(Color.BLACK);
                }
                View tfv = findViewById(R.id.titleFillView);
                if (tfv != null) {
                    tfv.setBackgroundColor(Color.BLACK);
                }
                View divider = findViewById(R.id.textView59);
                if (divider != null) {
                    divider.setBackgroundColor(Color.BLACK);
                }
                ((RelativeLayout) findViewById(R.id.leftRoot)).setBackgroundColor(Color.parseColor("#000000"));
            }
        }
        AppUtils.applyInsets(this, findViewById(R.id.rootView), -1);
        // The back-press callback is tied to this activity's lifecycle, so the dispatcher removes
        // it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 2));
        this.premium = AppUtils.isPremium(this);
        try {
            PackageManager pm = getPackageManager();
            ComponentName fortuneWidget = new ComponentName(this, FortuneWidget.class);
            // A DEFAULT state counts as enabled. The component setting is written only when it
            // differs from the fortune-variant test, and DONT_KILL_APP keeps the process alive.
            // Failures are ignored.
            boolean enabled = (pm.getComponentEnabledSetting(fortuneWidget)
                    != PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
            boolean wantEnable = (ColorHelper.getFortuneVariant() >= 0);
            if (enabled != wantEnable) {
                pm.setComponentEnabledSetting(fortuneWidget, wantEnable
                                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception ignored) {
        }
        // A database helper is constructed before the tree widget is enabled. Errors in either
        // step are ignored.
        try {
            new CoupleDatabase(this);
            LoveTreeWidget.enableWidget(this);
        } catch (Exception ignored) {
        }
        NoticeStore.initialize(this);
        new l(this).o(new CompletionListener(14));
        this.statusBarHelper = new LoadingDialog(this, getWindow(), true);
        // The shared list of open activities is created once per process and reused by later
        // creations.
        if (AppUtils.openActivities == null) {
            AppUtils.openActivities = new ArrayList<>();
        }
        this.titleLine = (TextView) findViewById(R.id.titleLine);
        this.restarted = false;
        this.needsRefresh = false;
        this.lastCheckDate = Calendar.getInstance();
        // registerForActivityResult has to be called before the activity is started, which is why
        // all three pickers are registered here and not when they are first needed.
        this.photoPicker = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                new PhotoPickerCallback(this, 2));
        this.backgroundPicker = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                new PhotoPickerCallback(this, 3));
        this.largeBackgroundPicker = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                new PhotoPickerCallback(this, 0));
        // DpUtil's shared metrics are filled from the default display, so the later dpToPx calls
        // in computeSideSpace and setupPage have a density to work with.
        DpUtil dpUtil = DpUtil.instance;
        dpUtil.metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dpUtil.metrics);
        // Static reference to the running main screen, cleared in onDestroy.
        AppUtils.mainActivity = this;
        // Each deep-link request is read from the intent extra or a pending static flag, and both
        // are cleared, so a later recreation does not open the target again.
        if (getIntent().getBooleanExtra("goTarot", false) || AppUtils.pendingTarot) {
            getIntent().removeExtra("goTarot");
            AppUtils.pendingTarot = false;
            this.goTarot = true;
        }
        if (getIntent().getBooleanExtra("goFortune", false) || AppUtils.pendingFortune) {
            getIntent().removeExtra("goFortune");
            AppUtils.pendingFortune = false;
            this.goFortune = true;
        }
        if (getIntent().getBooleanExtra("goTree", false) || AppUtils.pendingTree) {
            getIntent().removeExtra("goTree");
            AppUtils.pendingTree = false;
            this.goTree = true;
        }
        this.homeList = null;
        this.floatingButton = (RelativeLayout) findViewById(R.id.flotingBtn);
        this.floatingCard = (CardView) findViewById(R.id.flotingCard);
        this.floatingIcon = (ImageView) findViewById(R.id.roundedImage);
        this.floatingIconInner = (ImageView) findViewById(R.id.roundedImage2);
        this.floatingButton.setOnLongClickListener(new ItemLongClickListener3(this, 2));
        this.floatingButton.setOnClickListener(new MainClickListener(this, 2));
        this.database = new CoupleDatabase(this);
        this.theme = AppUtils.loadTheme(this);
        {
            CoupleDatabase db = this.database;
            Locale.getDefault().getLanguage();
            // While flag 111 is 0, flag 110 cycles 0, 1, 2, 3, 4, 0 on each creation. Example: a
            // stored 4 is reset to 0.
            if (db.getFlag(111, 0) == 0) {
                int launchCount = db.getFlag(110, 0);
                if (launchCount >= 4) {
                    db.setFlag(110, 0);
                } else {
                    db.setFlag(110, launchCount + 1);
                }
            }
        }
        this.loveLabel = this.database.getLoveLabel();
        ThemeStyle found = this.database.findCouple(AppUtils.coupleId);
        this.couple = found;
        // Without a couple record, the stored id is reset to 0 and the activity closes before any
        // page is built.
        if (found == null) {
            AppUtils.setCoupleId(this, 0);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        AppUtils.setCoupleId(this, found.id);
        AppUtils.currentBirthdays = this.database.getCoupleDate(AppUtils.coupleId);
        {
            SharedPreferences sp = getSharedPreferences("couplewidget", 0);
            // First run sets AppStarted, schedules notifications and alarms, updates widgets, and
            // writes VerCheck 10100, so the upgrade block below does not run on a fresh install.
            if (sp.getInt("AppStarted", 0) == 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("AppStarted", 1);
                editor.commit();
                AppUtils.scheduleNotifications(this);
                AppUtils.scheduleAlarms(this);
                AppUtils.updateAllWidgets(this, this.database);
                SharedPreferences.Editor e = sp.edit();
                e.putInt("VerCheck", 10100);
                e.commit();
            }
            int ver = sp.getInt("VerCheck", 0);
            // An older VerCheck triggers the upgrade. Below 152, older flag values are copied into
            // newer keys: couple size and text colour into 20 and 21, and flags 13, 3, 4 and 14
            // into 22, 24, 25 and 26. Then 10100 is recorded and schedules are rebuilt.
            if (ver != 10100) {
                if (ver < 152) {
                    this.database.setFlag(20, this.couple.size);
                    this.database.setFlag(21, this.couple.textColor);
                    this.database.setFlag(22, this.database.getFlag(13, Color.parseColor("#ee000000")));
                    this.database.setFlag(24, this.database.getFlag(3, 0));
                    this.database.setFlag(25, this.database.getFlag(4, Color.parseColor("#bbbbbb")));
                    this.database.setFlag(26, this.database.getFlag(14, 1));
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("VerCheck", 10100);
                editor.commit();
                AppUtils.scheduleNotifications(this);
                AppUtils.scheduleAlarms(this);
            }
        }
        // The backup check is skipped when a deep link is pending. next is flag 89 plus one,
        // capped at 100000000, and flag 89 is written back only when a prompt is shown.
        if (AppUtils.autoBackupCheck && !AppUtils.skipAutoBackup && !this.goTarot && !this.goFortune && !this.goTree) {
            CoupleDatabase db = this.database;
            boolean shouldBackup;
            if (db == null) {
                shouldBackup = false;
            } else {
                int current = db.getFlag(89, 1);
                int next = current < 100000000 ? current + 1 : current;
                // Example: stored 4 gives next 5, a milestone, so the prompt shows if flag 16 is
                // still -1. Stored 200 gives next 201, above 150, so it prompts when both dates in
                // flags 48 and 16 are at least 50 days old. Exceptions from the date helpers count
                // as no prompt.
                if (next != 5 && next != 15 && next != 30 && next != 100) {
                    if (next <= 150) {
                        shouldBackup = false;
                    } else {
                        try {
                            if (AppUtils.daysSince(AppUtils.dateFromKey(db.getFlag(48, 20000101))) < 50
                                    || AppUtils.daysSince(AppUtils.dateFromKey(db.getFlag(16, -1))) < 50) {
                                shouldBackup = false;
                            } else {
                                db.setFlag(48, AppUtils.todayKey());
                                shouldBackup = true;
                            }
                        } catch (Exception ignored) {
                            shouldBackup = false;
                        }
                    }
                } else {
                    shouldBackup = db.getFlag(16, -1) == -1;
                }
                if (shouldBackup && next != current) {
                    db.setFlag(89, next);
                }
            }
            if (shouldBackup) {
                // Clearing the static flag keeps later creations in the same process from
                // prompting again.
                AppUtils.autoBackupCheck = false;
                AppUtils.launchClass(this, AutoBackupActivity.class);
            }
        }
        this.currentPage = 1;
        this.tabIndicator = findViewById(R.id.tabIndicator);
        this.iconStory = (ImageView) findViewById(R.id.iconStory);
        this.iconHome = (ImageView) findViewById(R.id.iconHome);
        this.iconCalendar = (ImageView) findViewById(R.id.iconCalendar);
        this.tabStory = (RelativeLayout) findViewById(R.id.tabStory);
        this.tabHome = (RelativeLayout) findViewById(R.id.tabHome);
        this.tabCalendar = (RelativeLayout) findViewById(R.id.tabCalendar);
        updateTabIcons(1);
        this.tabStory.setOnClickListener(new MainClickListener(this, 3));
        this.tabHome.setOnClickListener(new MainClickListener(this, 0));
        this.tabCalendar.setOnClickListener(new MainClickListener(this, 1));
        // The indicator stays transparent until MainActivityRunnable role 1 runs. That runnable is
        // posted to the home tab's queue, so it runs after this method returns, when the tabs can
        // have measured sizes.
        this.tabIndicator.setAlpha(0.0F);
        this.tabHome.post(new MainActivityRunnable(this, 1));
        this.menuButton = (ImageView) findViewById(R.id.menuBtn);
        this.menuButton.setColorFilter(getIconColor());
        ((TextView) findViewById(R.id.tvMenu1))
                .setOnClickListener(new MenuClickListener(this, 0));
        this.menuButton.setOnClickListener(new MenuClickListener(this, 0));
        {
            ImageView menuButton2 = (ImageView) findViewById(R.id.menuBtn2);
            menuButton2.setColorFilter(getIconColor());
            View tv = (TextView) findViewById(R.id.tvMenu2);
            tv.setOnClickListener(new MenuClickListener(this, 1));
            menuButton2.setOnClickListener(new MenuClickListener(this, 1));
            // The second menu button and its label are made invisible, keeping their space, for
            // couple slots other than 1. The third follows the same rule through setMenu3Visible.
            if (AppUtils.coupleId != 1) {
                menuButton2.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.INVISIBLE);
            }
        }
        this.menuButton3 = (ImageView) findViewById(R.id.menuBtn3);
        this.menuButton3.setColorFilter(getIconColor());
        this.menuText3 = (TextView) findViewById(R.id.tvMenu3);
        this.menuText3.setOnClickListener(new MenuClickListener(this, 2));
        this.menuButton3.setOnClickListener(new MenuClickListener(this, 2));
        setMenu3Visible(AppUtils.coupleId == 1);

        this.pager = (ViewPager2) findViewById(R.id.cw_main_pager);
        // The pager does not save its own state, so each creation starts on page 1 without
        // animation. An offscreen limit of 3 keeps the three pages bound once they are set up.
        this.pager.setSaveEnabled(false);
        MainPagerAdapter adapter = this.pagerAdapter = new MainPagerAdapter(this);
        this.pager.setAdapter(adapter);
        MainPageChangeCallback callback = this.pageCallback = new MainPageChangeCallback(this);
        this.pager.registerOnPageChangeCallback(callback);
        this.pager.setCurrentItem(1, false);
        this.pager.setOffscreenPageLimit(3);

        // The drawer menu is built only while no menu adapter exists. Korean uses literal labels,
        // es/fr/it/pt omit the bio entry, and the shared-space entry appears only for couple slot
        // 1.
        MultiScreenAdapter existing = this.menuAdapter;
        if (existing == null) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<Integer> isection = new ArrayList<>();
            final boolean bCouple = (AppUtils.coupleId == 1);

            final String w = this.koreanLanguage;
            final String v_ = this.language;
            // Example: Spanish with couple slot 2 gives ten entries, with section codes 0, 1, 3,
            // 7, 4, 5, 8, 9, 10, 11.
            if (v_.equals(w)) {
                items.add(getString(R.string.theme_shop));
                isection.add(0);
                if (bCouple) {
                    items.add("\ucee4\ud50c \uacf5\uc720\ud568");
                    isection.add(2);
                }
                items.add(getString(R.string.plus_menu_item2));
                isection.add(1);
                items.add("\ub7ec\ube0c \uce74\ub4dc");
                isection.add(3);
                items.add(getString(R.string.bio_txt));
                isection.add(6);
                items.add("\ucee4\ubba4\ub2c8\ud2f0");
                isection.add(7);
                items.add("\uc124\uc815");
                isection.add(4);
                items.add("\uc0dd\uc77c \uc124\uc815");
                isection.add(5);
                items.add(getString(R.string.backup_n_restore));
                isection.add(8);
                items.add(getString(R.string.display_mode));
                isection.add(9);
                items.add(getString(R.string.profiles));
                isection.add(10);
                items.add("\uc54c\ub78c \uacc4\uc18d \ucf1c\uae30");
                isection.add(11);
            } else if (!v_.equals("es") && !v_.equals("fr") && !v_.equals("it") && !v_.equals("pt")) {
                items.add(getString(R.string.theme_shop));
                isection.add(0);
                if (bCouple) {
                    items.add(getString(R.string.couple_shared_space));
                    isection.add(2);
                }
                items.add(getString(R.string.plus_menu_item2));
                isection.add(1);
                items.add("LOVE CARD");
                isection.add(3);
                items.add(getString(R.string.bio_txt));
                isection.add(6);
                items.add(getString(R.string.communty));
                isection.add(7);
                items.add(getString(R.string.settings));
                isection.add(4);
                items.add(getString(R.string.birth_setting));
                isection.add(5);
                items.add(getString(R.string.backup_n_restore));
                isection.add(8);
                items.add(getString(R.string.display_mode));
                isection.add(9);
                items.add(getString(R.string.profiles));
                isection.add(10);
                items.add(getString(R.string.alarm_on));
                isection.add(11);
            } else {
                items.add(getString(R.string.theme_shop));
                isection.add(0);
                if (bCouple) {
                    items.add(getString(R.string.couple_shared_space));
                    isection.add(2);
                }
                items.add(getString(R.string.plus_menu_item2));
                isection.add(1);
                items.add("LOVE CARD");
                isection.add(3);
                items.add(getString(R.string.communty));
                isection.add(7);
                items.add(getString(R.string.settings));
                isection.add(4);
                items.add(getString(R.string.birth_setting));
                isection.add(5);
                items.add(getString(R.string.backup_n_restore));
                isection.add(8);
                items.add(getString(R.string.display_mode));
                isection.add(9);
                items.add(getString(R.string.profiles));
                isection.add(10);
                items.add(getString(R.string.alarm_on));
                isection.add(11);
            }
            this.menuTitles = items.toArray(new String[0]);
            this.menuIds = new int[isection.size()];
            for (int index = 0; index < isection.size(); index++) {
                this.menuIds[index] = isection.get(index);
            }

            this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // FOCUS_BLOCK_DESCENDANTS stops children of the drawer layout from taking focus.
            this.drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            this.menuList = (ListView) findViewById(R.id.slider);
            this.menuList.setCacheColorHint(Color.parseColor("#00000000"));
            // Clicks go to ItemClickDispatcher role 3. menuIds maps each clicked position to its
            // section code.
            this.menuList.setOnItemClickListener(new ItemClickDispatcher(this, 3));
            // The badge count is computed before the adapter is created and attached.
            updateMenuBadgeCount();
            MultiScreenAdapter menuAdapter = this.menuAdapter = new MultiScreenAdapter(this, this);
            this.menuList.setAdapter(menuAdapter);
            this.drawerLayout.addDrawerListener(new DrawerMenuListener(this));
        } else {
            try {
                ((MainActivity) existing.activity).updateMenuBadgeCount();
                existing.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
        AppUtils.scheduleUpdates(this);
        updateFloatingButton();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The database is closed first. The badge pulse, the card transform and the static
        // activity reference are cleared next.
        if (this.database != null) this.database.close();
        ValueAnimator animator = this.badgeAnimator;
        if (animator != null) {
            animator.cancel();
            this.badgeAnimator = null;
        }
        UiUtils.resetTransform(floatingCard);
        AppUtils.mainActivity = null;
        m1_2 receiver = this.dateReceiver;
        if (receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is ignored here so destruction continues.
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            this.dateReceiver = null;
        }
        taskHandler.J();
        LoadingDialog helper = statusBarHelper;
        if (helper != null) {
            helper.release();
            statusBarHelper = null;
        }
        HomeListHolder list = this.homeList;
        if (list != null) {
            RecyclerView pv = (RecyclerView) list.recyclerView;
            // Detaching the home adapter releases the RecyclerView's hold on it and its views.
            if (pv != null && pv.getAdapter() != null) {
                ((RecyclerView) this.homeList.recyclerView).setAdapter(null);
            }
        }
        MainPageChangeCallback callback = this.pageCallback;
        if (callback != null) {
            ViewPager2 viewPager = this.pager;
            if (viewPager != null) {
                viewPager.unregisterOnPageChangeCallback(callback);
                this.pageCallback = null;
            }
        }
        View fab = this.floatingButton;
        if (fab != null) {
            fab.clearAnimation();
        }
        View indicator = tabIndicator;
        if (indicator != null) {
            indicator.clearAnimation();
        }
        // The calendar page is released here only in wide-pane layouts.
        if (isWidePane) {
            CalendarViewHolder calendar = this.calendarPage;
            if (calendar != null) {
                calendar.release();
                this.calendarPage = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The activity is marked inactive before updating effect playback, so the tree effect
        // pauses.
        this.isActive = false;
        updateEffectPlayback();
        ValueAnimator animator = this.badgeAnimator;
        if (animator != null) {
            animator.cancel();
            this.badgeAnimator = null;
        }
        UiUtils.resetTransform(floatingCard);
        // A slide animation still running on the floating button is cancelled.
        View fab = this.floatingButton;
        if (fab != null && fab.getAnimation() != null) {
            this.floatingButton.getAnimation().cancel();
        }
        // A queued toast is dropped and a shown toast is cancelled, so neither appears after the
        // activity has left the foreground.
        this.handler.removeCallbacks(this.toastRunnable);
        this.toastPending = false;
        Toast shown = this.toast;
        if (shown != null) {
            shown.cancel();
            this.toast = null;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("LifeCycle", "onRestart \ud638\ucd9c\ub428");
        // The flag makes the next onResume check whether the calendar day changed while the
        // activity was stopped.
        this.restarted = true;
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // isActive is set before updateEffectPlayback, so the tree effect can resume when the home
        // page is current.
        this.isActive = true;
        updateEffectPlayback();
        CoupleDatabase db = this.database;
        if (db != null) {
            db.updateDayCounter();
        }
        // Clearing the guard lets startSharedLogin run again after returning from login or any
        // other screen.
        this.loginInProgress = false;
        AppUtils.applyDisplayMode(this, getSharedPreferences("couplewidget", 0).getInt("darkMode", 1), false);
        AppUtils.applyInsets(this, findViewById(R.id.rootView), -1);
        updateFloatingButton();
        MultiScreenAdapter adapter = this.menuAdapter;
        if (adapter != null) {
            try {
                ((MainActivity) adapter.activity).updateMenuBadgeCount();
                adapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
        // The receiver is registered once per activity and kept through pause and resume.
        // RECEIVER_NOT_EXPORTED means only system or in-app broadcasts reach it.
        if (this.dateReceiver == null) {
            if (dateKey == 0) {
                dateKey = AppUtils.todayKey();
            }
            this.dateReceiver = new m1_2(this, 8);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.DATE_CHANGED");
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            ContextCompat.registerReceiver(this, this.dateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        CoupleDatabase db2 = this.database;
        if (db2 != null) {
            this.loveLabel = db2.getLoveLabel();
        }
        // After a restart, a change of day relaunches LoadingActivity and closes this screen.
        // Example: created at 23:50 and resumed at 00:10 the next day gives different day keys, so
        // the app reloads.
        if (this.needsRefresh || this.restarted) {
            if (this.restarted) {
                this.restarted = false;
                if (this.lastCheckDate != null) {
                    Calendar today = Calendar.getInstance();
                    if (AppUtils.dayKey(this.lastCheckDate) != AppUtils.dayKey(today)) {
                        this.lastCheckDate = today;
                        AppUtils.launch(this, new Intent(this, LoadingActivity.class));
                        AppUtils.finishWithFade(this);
                        return;
                    }
                }
            }
            // AppUtils.busy: a story or a memory was saved or deleted on a screen opened from here.
            if (this.needsRefresh || AppUtils.busy) {
                this.needsRefresh = false;
                AppUtils.busy = false;
                RecyclerView.Adapter ad = this.pagerAdapter;
                if (ad != null) {
                    ad.notifyDataSetChanged();
                }
                refreshCalendar();
            }
        }
        // Other screens set homeDirty to ask for a home rebuild on return. It is cleared before
        // refreshing.
        if (AppUtils.homeDirty) {
            AppUtils.homeDirty = false;
            refreshHome();
        }
        boolean tarot = this.goTarot;
        if (tarot || this.goFortune || this.goTree) {
            boolean fortune = this.goFortune;
            // When several deep links are set, fortune wins over tarot, and tarot over tree.
            // Example: tarot and fortune both set opens fortune. The flags are cleared before
            // acting.
            boolean tree = !fortune && !tarot && this.goTree;
            this.goTarot = false;
            this.goFortune = false;
            this.goTree = false;
            // These features belong to couple slot 1. From another slot that has a slot-1 record,
            // the app switches to slot 1 and relaunches LoadingActivity with the same request as
            // an extra.
            if (AppUtils.coupleId != 1) {
                CoupleDatabase db3 = this.database;
                if (db3 != null && db3.loadCouple(1) != null) {
                    AppUtils.setCoupleId(this, 1);
                    Intent intent = new Intent(this, LoadingActivity.class);
                    intent.putExtra("cId", 1);
                    intent.putExtra(tree ? "goTree" : fortune ? "goFortune" : "goTarot", true);
                    AppUtils.launch(this, intent);
                    AppUtils.finishWithFade(this);
                    return;
                }
            }
            // The target screen opens after a 400 ms delay through MainActivityRunnable roles 0, 2
            // and 3.
            if (tree) {
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityRunnable(this, 0), 400L);
            } else if (fortune) {
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityRunnable(this, 2), 400L);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityRunnable(this, 3), 400L);
            }
        }
        View dot = findViewById(R.id.ivTarotNewDot);
        if (dot != null) {
            int visibility = View.VISIBLE;
            // The tarot dot is shown only for couple slot 1 when at least one of five checks
            // reports something new. Other slots hide it.
            if (AppUtils.coupleId == 1) {
                CoupleDatabase db4 = this.database;
                boolean hasNew = (db4 != null && db4.getFlag(5102, 0) != AppUtils.todayKey())
                        || (AppUtils.coupleId == 1 && db4 != null && db4.getFlag(5120, 0) != TarotCard.getTodayKey())
                        || DateFormatter.hasNewBgItem(db4)
                        || ColorHelper.hasNewFortune(db4)
                        || TreeGame.needsSync(db4);
                if (!hasNew) {
                    visibility = View.GONE;
                }
            } else {
                visibility = View.GONE;
            }
            dot.setVisibility(visibility);
        }
        // The shared-space dot is recomputed on every resume, after onStart may have cleared
        // shareStatus.
        updateSharedDot();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // One fixed string entry is added to the saved state. Nothing in this class reads it back.
        bundle.putString("\ubc31\uc5c5 \ud0a4", "\ubc31\uc5c5 \ud560 \ub370\uc774\ud130");
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.started = true;
        // Other couple slots drop the shared status, which makes updateSharedDot hide its dot.
        // Slot 1 loads it only after the shared-login notice preference has been set.
        if (AppUtils.coupleId != 1) {
            AppUtils.shareStatus = null;
            return;
        }
        if (getSharedPreferences("couplewidget", 0).getInt("SHARED_LOGIN_COUPLE_NOTICE", 0) == 0) {
            return;
        }
        AppUtils.loadShareStatus(this, new MainActionHandler(this, 0));
    }

    @Override
    public final void onStop() {
        super.onStop();
        started = false;
        taskHandler.J();
    }

    public final void refreshPage(int kind) {
        // Kind 1 rebuilds home, kind 0 resets and reloads the story list, and kind 2 sets up the
        // calendar again. Other kinds do nothing.
        if (kind == 1) {
            refreshHome();
            return;
        }
        if (kind == 0) {
            ThemeApplier story = this.storyPage;
            if (story != null) {
                RecyclerView listView = story.recyclerView;
                DiaryListAdapter diaryAdapter = story.pagerAdapter;
                if (diaryAdapter != null && listView != null) {
                    // The story list scrolls to the top, its page counter is bumped, its item,
                    // extra and sticker collections are emptied, and loading starts again from
                    // scratch with ProgressReporter role 3.
                    story.refreshDecorationsIfChanged();
                    listView.scrollToPosition(0);
                    ProgressReporter loadCallback = new ProgressReporter(story, 3);
                    diaryAdapter.pageIndex++;
                    diaryAdapter.loading = false;
                    diaryAdapter.items.clear();
                    diaryAdapter.extraItems.clear();
                    diaryAdapter.stickerMap.clear();
                    diaryAdapter.loading = false;
                    diaryAdapter.loaded = false;
                    diaryAdapter.notifyDataSetChanged();
                    diaryAdapter.loadItems(loadCallback);
                }
            }
        } else if (kind == 2) {
            CalendarViewHolder calendar = this.calendarPage;
            if (calendar != null) {
                calendar.setupCalendar();
            }
        }
    }

    public final int getPaneWidth() {
        // The width falls back from the home list to the pager to the screen width, using the
        // first one that is positive.
        HomeListHolder list = this.homeList;
        if (list != null) {
            View pv = (RecyclerView) list.recyclerView;
            if (pv != null && pv.getWidth() > 0) {
                return ((RecyclerView) this.homeList.recyclerView).getWidth();
            }
        }
        View pagerView = this.pager;
        int pagerWidth;
        if (pagerView != null && pagerView.getWidth() > 0) {
            pagerWidth = this.pager.getWidth();
        } else {
            pagerWidth = 0;
        }
        if (pagerWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            pagerWidth = dm.widthPixels;
        }
        // The wide pane splits the pager or screen width in two after subtracting 1. Example: 1600
        // gives 1599 / 2 = 799. A home list width is returned as measured, without halving.
        if (isWidePane) {
            pagerWidth--;
            pagerWidth /= 2;
        }
        return pagerWidth;
    }

    public final int getIconColor() {
        // Display mode 1 gets black icons. Every other mode gets white.
        if (AppUtils.getDisplayMode(this) == 1) {
            return Color.BLACK;
        }
        return Color.WHITE;
    }

    public final int computeSideSpace(int px) {
        int pw = getPaneWidth();
        int center = pw / 2 - px;
        DpUtil dpUtil = DpUtil.instance;
        // free is half the pane width minus px minus 127 dp. With 1 dp equal to 1 px, pane 400 and
        // px 20 give center 180 and free 53, so leftStart 15, leftEnd 68, rightStart 285, rightEnd
        // 232. A free value of zero or less returns 0 and leaves the four fields unchanged.
        int free = center - dpUtil.dpToPx(127.0F);
        if (free <= 0) {
            return 0;
        }
        leftEnd = (leftStart = dpUtil.dpToPx(15.0F)) + free;
        rightEnd = (rightStart = pw - dpUtil.dpToPx(115.0F)) - free;
        return free;
    }

    public final void stopOverlay() {
        LoadingDialog helper = statusBarHelper;
        if (helper != null) {
            helper.dismiss();
        }
    }

    public final void updateStatusBar() {
        LoadingDialog helper = statusBarHelper;
        if (helper != null) {
            helper.update();
        }
    }

    public final void updateFloatingButton() {
        ImageView icon = this.floatingIcon;
        int accent = AppUtils.accentColor;
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        // Base look: accent tint on a white card. Non-light modes switch both to grey, and a
        // loaded theme then overrides the icon with its accent and the inner icon with its
        // background colour.
        icon.setColorFilter(accent, mode);
        floatingCard.setCardBackgroundColor(Color.WHITE);
        if (AppUtils.getDisplayMode(this) != 1) {
            this.floatingIcon.setColorFilter(Color.parseColor("#555555"), mode);
            floatingCard.setCardBackgroundColor(Color.parseColor("#555555"));
        }
        floatingIconInner.setColorFilter(Color.parseColor("#ffffff"), mode);
        ColorTheme current = theme;
        if (current != null) {
            this.floatingIcon.setColorFilter(current.accentColor, mode);
            floatingIconInner.setColorFilter(theme.backgroundColor, mode);
            titleLine.setBackgroundColor(theme.lineColor);
            titleLine.setAlpha(0.4F);
        }
        int page = this.currentPage;
        // The word on the button names what a tap opens, as the inner icon does.
        TextView word = (TextView) findViewById(R.id.floatingWord);
        int iconBadge = 3;
        int cardBadge = 4;
        // The inner icon and the word follow the current page: add on story, Our First Moments on
        // calendar. On home, couple slot 1 picks by flag 5151 (1 tarot, 2 background, 3 fortune, 4
        // love tree, other couple questions), and other slots show add.
        if (page == 0) {
            floatingIconInner.setImageResource(R.drawable.plus_menu_add);
            word.setText(R.string.label_add);
        } else if (page == 1) {
            if (AppUtils.coupleId != 1) {
                floatingIconInner.setImageResource(R.drawable.plus_menu_add);
                word.setText(R.string.label_add);
            } else {
                CoupleDatabase db = this.database;
                int ordinal;
                if (db != null) {
                    ordinal = db.getFlag(5151, 0);
                } else {
                    ordinal = 0;
                }
                if (ordinal == 4) {
                    floatingIconInner.setImageResource(R.drawable.plus_menu_lovetree);
                    word.setText(R.string.game_tree_title);
                } else if (ordinal == 1) {
                    floatingIconInner.setImageResource(R.drawable.plus_menu_tarot);
                    word.setText(R.string.tarot_title);
                } else if (ordinal == 2) {
                    floatingIconInner.setImageResource(R.drawable.menu_ba);
                    word.setText(R.string.bg_title);
                } else if (ordinal == 3) {
                    floatingIconInner.setImageResource(ColorHelper.getFortuneVariant() == 0
                            ? R.drawable.plus_menu_fortune1
                            : R.drawable.plus_menu_fortune2);
                    word.setText(R.string.fortune_title);
                } else {
                    floatingIconInner.setImageResource(R.drawable.menu_cq_on);
                    word.setText(R.string.cq_couple_question);
                }
            }
        } else if (page == 2) {
            floatingIconInner.setImageResource(R.drawable.plus_menu_ofm);
            word.setText(R.string.label_our_first_moments);
        }
        if (this.floatingIcon != null) {
            CoupleDatabase db = this.database;
            if (db != null) {
                // The icon badge is 3 when flag 1003 is set, otherwise 1 for flag 1001, otherwise
                // 0. The card badge is 4, 2 or 0 from flags 1004 and 1002 in the same way.
                // Example: only 1001 set gives icon badge 1 and card badge 0.
                boolean first = db.isFlagEnabled(1001);
                boolean second = this.database.isFlagEnabled(1002);
                boolean third = this.database.isFlagEnabled(1003);
                boolean fourth = this.database.isFlagEnabled(1004);
                if (!third) {
                    iconBadge = first ? 1 : 0;
                }
                if (!fourth) {
                    cardBadge = second ? 2 : 0;
                }
                ColorTheme badgeTheme = theme;
                // Badge colour precedence: theme accent, then grey in non-light modes, then the
                // global accent colour.
                int badgeColor = badgeTheme != null ? badgeTheme.accentColor
                        : AppUtils.getDisplayMode(this) != 1 ? Color.parseColor("#555555") : AppUtils.accentColor;
                UiUtils.setIconStyle(this.floatingIcon, iconBadge, badgeColor);
                // The old pulse is cancelled and the card transform reset before a new animator
                // starts, so scales do not build up. createPulseAnimator may return null, which
                // leaves no pulse running.
                ValueAnimator animator = this.badgeAnimator;
                if (animator != null) {
                    animator.cancel();
                    this.badgeAnimator = null;
                }
                UiUtils.resetTransform(floatingCard);
                ValueAnimator pulse = UiUtils.createPulseAnimator(cardBadge, floatingCard);
                this.badgeAnimator = pulse;
                if (pulse != null) {
                    pulse.start();
                }
            }
        }
    }

    public final void setupPage(int slot, View v) {
        AppUtils.mainActivity = this;
        // If the couple is not loaded yet, it is fetched with a fresh database helper. A missing
        // record finishes the activity before any page is built.
        if (this.couple == null) {
            CoupleDatabase db = new CoupleDatabase(this);
            ThemeStyle found = db.findCouple(AppUtils.coupleId);
            this.couple = found;
            if (found == null) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }
            AppUtils.currentBirthdays = db.getCoupleDate(AppUtils.coupleId);
        }
        // PREVENT_WHEN_EMPTY holds back scroll-state restoration until an adapter has items, so a
        // restored position is not lost on an empty first bind.
        RecyclerView.Adapter.StateRestorationPolicy policy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY;
        if (slot == 1) {
            // Slot 1 is home, slot 0 is story, and any other slot builds the calendar.
            HomeListHolder holder = new HomeListHolder();
            holder.adapter = null;
            holder.recyclerView = null;
            this.homeList = holder;
            holder.recyclerView = (RecyclerView) v.findViewById(R.id.mainRecyclerView);
            ((RecyclerView) this.homeList.recyclerView).setLayoutManager(
                    new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.homeList.adapter = new GalleryAdapter2(this, this.couple);
            ((RecyclerView) this.homeList.recyclerView).setAdapter((GalleryAdapter2) this.homeList.adapter);
            ((RecyclerView) this.homeList.recyclerView).getAdapter().setStateRestorationPolicy(policy);
            ((RecyclerView) this.homeList.recyclerView).setItemAnimator(null);
            ((RecyclerView) this.homeList.recyclerView).setHasFixedSize(true);
            ((RecyclerView) this.homeList.recyclerView).setItemViewCacheSize(4000);
            ((RecyclerView) this.homeList.recyclerView).getRecycledViewPool().setMaxRecycledViews(0, 3);
            ((RecyclerView) this.homeList.recyclerView).getRecycledViewPool().setMaxRecycledViews(1, 3000);
            ((RecyclerView) this.homeList.recyclerView).setDrawingCacheEnabled(true);
            ((RecyclerView) this.homeList.recyclerView).setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The header and footer taps use PhotoPickerCallback roles 4 and 5. The scroll
            // listener receives the activity.
            GalleryAdapter2 gallery = (GalleryAdapter2) this.homeList.adapter;
            gallery.headerClickListener = new PhotoPickerCallback(this, 4);
            gallery.footerClickListener = new PhotoPickerCallback(this, 5);
            ((RecyclerView) this.homeList.recyclerView).addOnScrollListener(new MainScrollListener(this));
            return;
        }
        if (slot == 0) {
            // The story page owns its own database helper and starts with no adapter, list or
            // theme, plus zeroed decoration and premium baselines.
            ThemeApplier story = new ThemeApplier();
            story.dbHelper = null;
            story.pagerAdapter = null;
            story.recyclerView = null;
            story.initialized = true;
            story.themeConfig = null;
            story.lastDecorationKey = 0;
            story.lastPremiumState = false;
            ProgressReporter decorationCallback = new ProgressReporter(story, 0);
            story.activity = this;
            story.rootView = v;
            this.storyScroll = 0;
            CoupleDatabase storyDatabase = story.dbHelper = new CoupleDatabase(this);
            if (AppUtils.getDisplayMode(this) == 3) {
                ((RelativeLayout) v.findViewById(R.id.rootView)).setBackgroundColor(Color.parseColor("#000000"));
            }
            story.themeConfig = AppUtils.loadColorTheme(this, storyDatabase);
            story.applyTheme(v);
            RecyclerView storyList = (RecyclerView) v.findViewById(R.id.lovestory_pager);
            story.recyclerView = storyList;
            storyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            Display disp = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point sz = new Point();
            disp.getSize(sz);
            // fallbackHeight is two thirds of the screen width, for example 1080 gives 720.
            // fallbackWidth is the full width and stickers are 30 dp. The share button appears for
            // premium users.
            int ileW = sz.x * 2 / 3;
            DiaryListAdapter diaryAdapter = new DiaryListAdapter();
            diaryAdapter.spanCount = 60;
            diaryAdapter.items = new ArrayList<>();
            diaryAdapter.extraItems = new ArrayList<>();
            diaryAdapter.stickerMap = new HashMap<>();
            diaryAdapter.loading = false;
            diaryAdapter.loaded = false;
            diaryAdapter.pageIndex = 0;
            diaryAdapter.fallbackWidth = 0;
            diaryAdapter.stickerSize = 0;
            diaryAdapter.showShareButton = false;
            diaryAdapter.lastUpdateTime = 0L;
            diaryAdapter.selectionMode = false;
            diaryAdapter.parentView = null;
            diaryAdapter.activity = this;
            diaryAdapter.fallbackHeight = ileW;
            diaryAdapter.stickerSize = DpUtil.instance.dpToPx(30.0F);
            diaryAdapter.showShareButton = AppUtils.isPremium(this);
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            diaryAdapter.fallbackWidth = size.x;
            // Stable ids let the story list keep item views matched across the full reloads done
            // in refreshPage.
            diaryAdapter.setHasStableIds(true);
            story.pagerAdapter = diaryAdapter;
            diaryAdapter.setStateRestorationPolicy(policy);
            diaryAdapter.imageConfig = new ProgressReporter(story, 1);
            storyList.setAdapter(diaryAdapter);
            // The current story value and premium-decoration state are stored as baselines.
            // refreshTheme and refreshPage later call refreshDecorationsIfChanged against them.
            story.lastDecorationKey = storyDatabase.getStoryValue();
            CoupleDatabase unlockDatabase = new CoupleDatabase(this);
            // The premium state is true only when flag 3267 equals 1 and shop item 1901 is
            // available.
            story.lastPremiumState = unlockDatabase.getFlag(3267, 0) == 1 && ShopUnlocks.isAvailable(unlockDatabase, 1901);
            storyList.addItemDecoration(new StoryItemDecoration(decorationCallback));
            storyList.addOnScrollListener(new RecyclerScrollListener(story));
            ((RelativeLayout) v.findViewById(R.id.textView39)).setOnClickListener(new k(story, 15));
            // The first story items load with ProgressReporter role 2, after the adapter and
            // decorations are attached. The page is stored for refreshTheme and refreshPage.
            diaryAdapter.loadItems(new ProgressReporter(story, 2));
            storyPage = story;
            return;
        }
        // The calendar starts with no selected position and a custom theme only for premium users.
        // Mode 3 paints its root black.
        CalendarViewHolder calendar = new CalendarViewHolder(v);
        calendar.position = -1;
        calendar.customTheme = false;
        calendar.activity = this;
        View rootView = (RelativeLayout) v.findViewById(R.id.rootView);
        if (AppUtils.getDisplayMode(this) == 3) {
            rootView.setBackgroundColor(Color.parseColor("#000000"));
        }
        calendar.customTheme = AppUtils.isPremium(this);
        calendar.rootLayout = (RelativeLayout) v.findViewById(R.id.rootView);
        calendar.calendarList = (RecyclerView) v.findViewById(R.id.rvCalendar);
        TextView monthText = calendar.headerText = (TextView) v.findViewById(R.id.tvCalendarMonth);
        TextView rightButton = calendar.badgeView = (TextView) v.findViewById(R.id.rightBtn);
        calendar.saturdayLabel = (TextView) v.findViewById(R.id.yo_to);
        calendar.sundayLabel = (TextView) v.findViewById(R.id.yo_il);
        calendar.mondayLabel = (TextView) v.findViewById(R.id.yo_wal);
        calendar.tuesdayLabel = (TextView) v.findViewById(R.id.yo_wha);
        calendar.wednesdayLabel = (TextView) v.findViewById(R.id.yo_su);
        calendar.thursdayLabel = (TextView) v.findViewById(R.id.yo_mog);
        calendar.fridayLabel = (TextView) v.findViewById(R.id.yo_kim);
        calendar.divider = (TextView) v.findViewById(R.id.tvLine);
        int textColor = getColor(R.color.black);
        int satColor = Color.parseColor("#E74C3C");
        int sunColor = getColor(R.color.black);
        String language = Locale.getDefault().getLanguage();
        // Korean and Japanese locales pass a fixed colour constant as the third weekday colour.
        // Other locales pass black.
        calendar.setWeekdayColors(textColor, satColor,
                language.equals("ko") || language.equals("ja") ? -13330213 : sunColor);
        calendar.setupCalendar();
        // Tapping the month title opens DialogClickListener5 role 5. The right button returns to
        // today.
        monthText.setOnClickListener(new DialogClickListener5(calendar, 5));
        rightButton.setOnClickListener(new CalendarTodayClickListener(calendar));
        calendarPage = calendar;
    }

    public final void moveTabIndicator(float positionOffset, int position) {
        RelativeLayout[] tabs;
        // The wide pane moves the indicator across two tabs, story and home. Otherwise it covers
        // three.
        if (this.isWidePane) {
            tabs = new RelativeLayout[]{this.tabStory, this.tabHome};
        } else {
            tabs = new RelativeLayout[]{this.tabStory, this.tabHome, this.tabCalendar};
        }
        if (position >= 0 && position < tabs.length) {
            View targetView = tabs[position];
            if (targetView != null) {
                float startX = targetView.getX();
                float viewWidth = targetView.getWidth();
                // Zero-width tabs or indicator are skipped, since they have not been laid out yet.
                // Example: tab 0 at x 0 and tab 1 at x 200, width 200, offset 0.5 and indicator
                // width 40 give startX 100 and indicator x 100 + 100 - 20 = 180.
                if (viewWidth != 0.0F) {
                    if (positionOffset > 0.0F && position < tabs.length - 1) {
                        View nextView = tabs[position + 1];
                        if (nextView != null) {
                            startX += (nextView.getX() - startX) * positionOffset;
                        }
                    }
                    int indicatorWidth = tabIndicator.getWidth();
                    if (indicatorWidth != 0) {
                        tabIndicator.setX(viewWidth / 2.0F + startX - indicatorWidth / 2.0F);
                    }
                }
            }
        }
    }

    public final void openCoupleQuestions() {
        // Couple questions are available for slot 1 only. Flag 5101 still 0 opens the intro
        // screen, and any other value opens the main questions screen.
        if (AppUtils.coupleId != 1) {
            return;
        }
        AppUtils.launch(this, this.database.getFlag(5101, 0) == 0
                ? new Intent(this, CQIntroActivity.class)
                : new Intent(this, CQMainActivity.class));
    }
}
