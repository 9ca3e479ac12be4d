/*
 * Shows the couple's "first memories" screen: a vertical list of categories and their sub-items,
 * loaded from CoupleDatabase into two static lists that the adapter, the add/edit dialog and the
 * reorder callback all work from. onCreate counts daily opens and computes an emoji-unlock state.
 * On first run it also stores five default categories and arms a tutorial, then reloads both lists
 * from the database. onResume shows the tutorial and the unlock dialogs, and refreshes decorations
 * or rows when the shop-checked values read by loadLimits have changed. The plus button switches
 * an edit mode that swaps the list to categories only, and drag-and-drop is wired through
 * ItemTouchHelper.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2;

import io.bidmachine.ads.networks.gam.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import loading.LoadingDialog;

import app.couple.ui.AnimationCache;
import app.couple.ui.AnimationItem;
import app.couple.ui.AppUtils;
import app.couple.ui.CategoryAddClickListener;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.DateFormatter;
import app.couple.ui.EmojiIcons;
import app.couple.ui.FortuneProfile;
import app.couple.ui.MemoriesClickListener3;
import app.couple.ui.MemoriesController;
import app.couple.ui.MemoryAdapter;
import app.couple.ui.MemoryReorderCallback;
import app.couple.ui.MemoryTimelineAdapter;
import app.couple.ui.RefreshRunnable;
import app.couple.ui.ShopUnlocks;

import decoration.MemoryItemDecoration;

public class OurFirstMemoriesActivity extends AppCompatActivity {
    /**
     * Holds the list's item animator while edit mode runs with no animator; toggleEditMode puts it
     * back on exit and clears this field.
     */
    public RecyclerView.ItemAnimator savedItemAnimator = null;
    public boolean editMode = false;
    public ImageView plusButton;
    public ImageView backButton;
    public LoadingDialog windowHelper = null;
    public View rootView = null;
    public CoupleDatabase prefs;
    public RecyclerView recyclerView;
    public MemoryTimelineAdapter adapter;
    /**
     * Static, so the list outlives one instance and is shared with the adapter. saveCategory
     * assigns a new list here instead of changing the old one in place.
     */
    public static ArrayList<FortuneProfile> categories = new ArrayList<>();
    public static ArrayList<EmojiIcons> otherItems = new ArrayList<>();
    public boolean showTutorial = false;
    /**
     * Handed to MemoryItemDecoration in onCreate.
     */
    public final MemoriesController decorationState = new MemoriesController(this);
    public int unlockedEmoji = 0;
    public boolean isDarkTheme = false;
    public HashMap<Integer, List> cacheMap = new HashMap<>();
    public int selectedAnimIndex = 0;
    /**
     * Read from flag 3238 by loadLimits; it is 0 when the flag is unset or when ShopUnlocks
     * reports the derived unlock as not available.
     */
    public int savedIndexA = 0;
    /**
     * Same as savedIndexA, but for flag 3236 with unlock group 12.
     */
    public int savedIndexB = 0;
    public ColorTheme theme=null;

    /**
     * Writes straight to the database and leaves the in-memory lists alone; onCreate reloads them
     * afterwards. The count field carries the animation index that showCategoryDialog later reads
     * from it.
     */
    public final void addDefaultCategory(int category, int text_id) {
        FortuneProfile fortune = new FortuneProfile();
        fortune.count = category;
        fortune.label = getString(text_id);
        fortune.enabled = true;
        prefs.insertCategory(AppUtils.defaultOwner, fortune);
    }

    /**
     * Matches on index, not object identity. For example, with list indexes [4, 7], a category
     * with index 7 replaces slot 1, while index 9 is appended as a third entry. The result is
     * always a new FortuneProfile built from the argument.
     */
    public final void saveCategory(FortuneProfile category) {
        ArrayList<FortuneProfile> newList = new ArrayList<>(categories);
        int indexToReplace = -1;
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).index == category.index) {
                indexToReplace = i;
                break;
            }
        }

        FortuneProfile newFortune = new FortuneProfile(category);
        if (indexToReplace >= 0) {
            newList.set(indexToReplace, newFortune);
        } else {
            newList.add(newFortune);
        }
        categories = newList;

        adapter.rebuildList(newList, otherItems);
    }
    /**
     * Each flag goes through the same steps. A positive value is turned into an unlock id with
     * DateFormatter.toUnlockId (group 13 for A, 12 for B). It is dropped to 0 if ShopUnlocks says
     * that id is not available. Zero or negative values skip the check and are stored as read.
     */
    public final void loadLimits(){
        boolean isPremium = AppUtils.isPremium;

        CoupleDatabase prefs = new CoupleDatabase(this);
        // Uses a local CoupleDatabase, not the prefs field, so it works even before onCreate has
        // set the field.
        int val = prefs.getFlag(3238, 0);
        if(val > 0) {
            int unlockId = DateFormatter.toUnlockId(13, val);
            if (!ShopUnlocks.isAvailable(prefs, unlockId))
                val = 0;
        }
        savedIndexA = val;

        prefs = new CoupleDatabase(this);
        val = prefs.getFlag(3236, 0);
        if(val > 0) {
            int unlockId = DateFormatter.toUnlockId(12, val);
            if (!ShopUnlocks.isAvailable(prefs, unlockId))
                val = 0;
        }
        savedIndexB = val;
    }
    /**
     * An index of -1 marks a new category. Only new ones hit the 100-item cap: with 100
     * categories, index -1 opens the limit dialog, while editing index 5 still goes ahead.
     */
    public final void showCategoryDialog(FortuneProfile fortune) {
        // 1. Check limits
        if (categories.size() >= 100 && fortune.index == -1) {
            AppUtils.showLimitDialog(this);
            return;
        }

        // 2. Setup Dialog
        final Dialog dialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOwnerActivity(this);
        dialog.setContentView(R.layout.fm_add_category);
        if(theme!=null)
        {
            ColorHelper.stylePopup(dialog,theme,R.id.popupBox);
            ColorHelper.styleTitle(dialog,theme,R.id.tvTitle);
            ColorHelper.styleInput(dialog,theme,R.id.leftName);
            ColorHelper.styleButtons(dialog,theme,R.id.btn1,R.id.btn2);
            ColorHelper.styleIcon(dialog,theme,R.id.imageView3);
        }


        ImageView cancel = dialog.findViewById(R.id.btn1);
        EditText editText = dialog.findViewById(R.id.leftName);
        // Caps the category name at 40 characters.
        AppUtils.setMaxLength(editText,40);
        LottieAnimationView animationView = dialog.findViewById(R.id.animationView);

        // 3. Pre-fill data if Editing
        if (fortune.label != null && !fortune.label.isEmpty()) {
            editText.setText(fortune.label);
        }

        // Icon index of the category
        selectedAnimIndex = fortune.count;

        // 4. Click Listeners
        cancel.setOnClickListener(new g0_2(11, editText, dialog));
        ImageView btn2 = dialog.findViewById(R.id.btn2);
        // The save listener gets the same fortune object, so an edit keeps its index while a new
        // entry still carries -1.
        btn2.setOnClickListener(new CategoryAddClickListener(this, editText, fortune, animationView, dialog));

        // Dark Theme Tinting
        if (isDarkTheme) {
            AppUtils.setImageTintHex(cancel, "#ffffff");
            AppUtils.setImageTintHex(btn2, "#ffffff");
        }

        // Setup Icon Adapter (Horizontal List)
        RecyclerView recyclerView = dialog.findViewById(R.id.hRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        MemoryAdapter iconAdapter = new MemoryAdapter();
        iconAdapter.activity = this;
        recyclerView.setAdapter(iconAdapter);

        // Listener to change icon
        iconAdapter.listener =  new h_2(25, this, animationView);

        setCategoryAnimation(animationView, selectedAnimIndex);
        // Back presses and outside taps cannot close the dialog; only the two buttons' listeners
        // are left to handle it.
        dialog.setCancelable(false);
        dialog.show();
    }

    // Toggles edit mode on and off
    public final void toggleEditMode() {
        editMode = !editMode;
        plusButton.setImageResource(editMode ? R.drawable.done_b : R.drawable.pr_add_icon);
        ((TextView) findViewById(R.id.plusBtnWord)).setText(editMode ? R.string.label_done : R.string.label_menu);

        if (editMode) {
            // Enter Edit Mode
            savedItemAnimator = recyclerView.getItemAnimator();
            recyclerView.setItemAnimator(null);

            // In edit mode the adapter gets a flat snapshot of categories only, without
            // otherItems. This is the form that drag reordering acts on.
            ArrayList<Object> snapshot = new ArrayList<>(categories);
            adapter.submitList(snapshot, new RefreshRunnable(this, 0));
        } else {
            // Exit Edit Mode
            recyclerView.setItemAnimator(savedItemAnimator);
            savedItemAnimator = null;

            // Clears the adapter's edit-mode list before rebuilding the normal grouped view from
            // both static lists.
            adapter.items = null;
            adapter.rebuildList(categories, otherItems);
        }

        // Refresh rows for the new mode
        int count = adapter.getItemCount();
        if (count > 0) {
            // Payload 1 lets bound rows do a partial rebind for the mode change instead of a full
            // rebind.
            adapter.notifyItemRangeChanged(0, count, 1);
        }
    }

    /**
     * animIndex must be a valid row of CATEGORY_DRAWABLES. Each row holds a file base name without
     * ".lottie" and a scale string; for example "1.2" draws the animation 1.2 times larger on both
     * axes.
     */
    public final void setCategoryAnimation(LottieAnimationView view, int animIndex) {
        String[][] array = FortuneProfile.CATEGORY_DRAWABLES;
        view.setAnimation(array[animIndex][0] + ".lottie");
        float scale = Float.parseFloat(array[animIndex][1]);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // The play call and the startAnimation tinting both happen only when the view is idle.
        // Changing the file while it is already playing keeps the current playback and tint.
        if (!view.isAnimating()) {
            view.playAnimation();
            boolean dark = this.isDarkTheme;
            StringBuilder sb = new StringBuilder();
            sb.append(array[animIndex][0]);
            sb.append(".lottie");
            startAnimation(dark, view, sb.toString());
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.our_first_memories);

        rootView = findViewById(R.id.rootView);
        AppUtils.setupEdgeToEdge(this, rootView, Color.WHITE);
        windowHelper = new LoadingDialog(this, getWindow(), true);
        prefs = new CoupleDatabase(this);
        AppUtils.currentActivity=this;

        int val = 0;
        // Locks on this activity's prefs instance while the open counter is read and updated.
        synchronized (prefs) {
            // --- EMOJI UNLOCK SURPRISE LOGIC ---
            // Increments a persistent open count once per day.
            // At 3 opens  → smile emoji unlock
            // At 10 opens → love emoji unlock
            int today = AppUtils.todayIndex();
            // Flag 5107 holds the last counted day and 5106 the count of distinct days opened.
            // Flags 5108 and 5109 mark one-time unlocks. For example, the third distinct day makes
            // opens 3, sets 5108 and gives val 2; the tenth day sets 5109 and gives val 3. If both
            // flags first trip on the same day, both are set and val is 3.
            int lastOpenDay = prefs.getFlag(5107, 0);
            if (lastOpenDay != today) {
                // First open of this day — count it
                int opens = prefs.getFlag(5106, 0) + 1;
                prefs.setFlag(5106, opens);
                prefs.setFlag(5107, today);

                boolean unlockSmile = false;
                boolean unlockLove  = false;

                if (prefs.getFlag(5108, 0) == 0 && opens >= 3) {
                    prefs.setFlag(5108, 1);
                    unlockSmile = true;
                }

                if (prefs.getFlag(5109, 0) == 0 && opens >= 10) {
                    prefs.setFlag(5109, 1);
                    unlockLove = true;
                }

                if (unlockLove) {
                    // The love unlock takes precedence over the smile unlock
                    val = 3;
                } else if (unlockSmile) {
                    val = 2;
                }
            }
        }
        // Used by onResume, which shows the matching dialog once and resets this to 0.
        unlockedEmoji = val;
        theme=AppUtils.loadColorTheme(this,prefs);
        backButton = findViewById(R.id.imageView47);
        // Without the back button the layout is not usable, so the screen closes with a fade
        // before any list setup.
        if (backButton == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        backButton.setOnClickListener(new MemoriesClickListener3(this,0));

        plusButton = findViewById(R.id.plusBtn);
        if(theme!=null)
        {
            rootView.setBackgroundColor(theme.startColor);
            AppUtils.setImageTint(backButton,theme.midColor);
            AppUtils.setImageTint(plusButton,theme.midColor);
            ((TextView)findViewById(R.id.textView1)).setTextColor(theme.endColor);
            TextView text=findViewById(R.id.textViewLine);
            text.setTextColor(theme.endColor);
            text.setAlpha(.3f);
        }
        // The dark-mode white tint is applied after the theme tint, so it overrides theme.midColor
        // on both buttons.
        isDarkTheme = AppUtils.isDarkMode(this);
        if (isDarkTheme) {
            AppUtils.setImageTintHex(backButton, "#ffffff");
            AppUtils.setImageTintHex(plusButton, "#ffffff");
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Built on the static lists as they stand; rebuildList at the end of onCreate supplies the
        // freshly loaded ones.
        adapter = new MemoryTimelineAdapter(categories, otherItems, this, isDarkTheme);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // PREVENT_WHEN_EMPTY holds back restoring the scroll position until the adapter has items.
        recyclerView.getAdapter().setStateRestorationPolicy(androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);

        // Sets savedIndexA and savedIndexB here so that the onResume comparison that follows sees
        // no change on first start.
        loadLimits();

        recyclerView.addItemDecoration(new MemoryItemDecoration(decorationState));

        // Setup Drag & Drop
        MemoryReorderCallback touchCallback = new MemoryReorderCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Setup Add Button
        plusButton.setOnClickListener(new MemoriesClickListener3(this,1));

        // Flag 1018 is 0 only before the first run. It is set before the five defaults are
        // inserted, with animation indexes 1, 2, 3, 49 and 4.
        if (prefs.getFlag(1018, 0) == 0) {
            showTutorial = true;
            prefs.setFlag(1018, 1);

            // Add default categories
            addDefaultCategory(1, R.string.date);
            addDefaultCategory(2, R.string.gift);
            addDefaultCategory(3, R.string.food);
            addDefaultCategory(49, R.string.travel);
            addDefaultCategory(4, R.string.movie);
        }

        // Wrapped in new ArrayLists, so the adapter and saveCategory work on lists owned by this
        // activity.
        categories = new ArrayList<>(prefs.getFirstMemoryCategories(AppUtils.defaultOwner));
        otherItems = new ArrayList<>(prefs.getFirstMemorySubs(AppUtils.defaultOwner));

        adapter.rebuildList(categories, otherItems);
    }
    @Override
    public final void onDestroy() {
        // Closes the database before super.onDestroy runs.
        if (prefs != null) prefs.close();
        super.onDestroy();

        LoadingDialog statusBarHelper = windowHelper;
        if (statusBarHelper != null) {
            statusBarHelper.release();
            windowHelper = null;
        }
        if (AppUtils.currentActivity == this) {
            AppUtils.currentActivity = null;
        }

        // Clears the shared static lists only when this is a real finish and no other instance has
        // registered as AppUtils.currentActivity. A configuration change keeps them.
        if (this.isFinishing() && AppUtils.currentActivity == null) {
            categories.clear();
            otherItems.clear();
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Snapshots the old values, reloads, and refreshes only what changed. A new savedIndexA
        // redraws the decorations. A new savedIndexB rebinds every row with payload 2, for example
        // when 4 drops to 0 because its unlock is no longer available.
        int quickLimit = this.savedIndexA;
        int resetLimit = this.savedIndexB;

        loadLimits();

        if(recyclerView != null && adapter != null) {
            if(quickLimit != this.savedIndexA)
                recyclerView.invalidateItemDecorations();

            if(resetLimit != this.savedIndexB)
                adapter.notifyItemRangeChanged(0,adapter.getItemCount(),2);
        }

        // Runs once: the flag comes from first-run setup in onCreate and is cleared here.
        if (showTutorial) {
            showTutorial = false;
            AnimationCache tutorial = AnimationCache.newInstance(new AnimationItem(
                    getString(R.string.plus_menu_item2),
                    getString(R.string.ofm_tutorial_text),
                    "ofm_tutorial.lottie", 5, false
            ));
            tutorial.show(getSupportFragmentManager(), "LoveCardDialog");
        }

        if (unlockedEmoji != 0) {
            int state = unlockedEmoji;
            unlockedEmoji = 0; // reset so it doesn't fire again

            String anim, title, subtitle;
            // State 3 is the love unlock after 10 opens; any other non-zero state is the smile
            // unlock after 3. This matches the thresholds in onCreate.
            if (state == 3) {
                // Unlocked after 10 opens
                anim     = "emoji3_love2.lottie";
                title    = getString(R.string.emoji_unlocked_title);
                subtitle = String.format(getString(R.string.emoji_unlocked_body), 10);
            } else {
                // Unlocked after 3 opens
                anim     = "emoji2_smile2.lottie";
                title    = getString(R.string.emoji_unlocked_title);
                subtitle = String.format(getString(R.string.emoji_unlocked_body), 3);
            }
            AnimationCache.newInstance(new AnimationItem(title, subtitle, anim, 5, false)).show(getSupportFragmentManager(), "LoveCardDialog");
        }
    }
    /**
     * Dark mode always tints with -1. In light mode a loaded theme tints with theme.midColor,
     * passing true as the first argument. With no theme it falls back to tintLottie(false, view,
     * -1).
     */
    public final void startAnimation(boolean isDark, LottieAnimationView view, String name) {
        if (isDark) {
            AppUtils.tintLottie(isDark, view, -1);
        } else if(theme != null) {
            AppUtils.tintLottie(true, view, theme.midColor);
        } else
            AppUtils.tintLottie(isDark, view, -1);
    }
}
