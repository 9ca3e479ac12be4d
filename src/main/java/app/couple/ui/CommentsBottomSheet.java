/*
 * Bottom sheet that shows one calendar day's items. Memories, photo entries and notes passed in
 * through static fields are wrapped into a single adapter list, and an empty-state layout replaces
 * the list when all three are empty. The day comes from the static calendar, and the header icons
 * and close button share one click listener class, told apart by type codes. openAddMemory checks
 * a per-page item limit and then opens the add screen, either with a given memory or with a fresh
 * template dated to that calendar. The theme read in onViewCreated is applied again when the
 * dialog starts.
 */
package app.couple.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;

import app.adapter.CallbackAdapter;
import app.media2.MultiTaskHandler;
import princ.lifestyle.CoupleWidget.FMAddItemActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.OurFirstMemoriesActivity;
import princ.lifestyle.CoupleWidget.R;

public class CommentsBottomSheet extends BottomSheetDialogFragment {

    public RecyclerView commentsList;
    public AnniversaryAdapter adapter;
    /**
     * The day this sheet shows; it dates the header and the new-memory template, so it must be set
     * before the view is created or openAddMemory runs.
     */
    public static Calendar calendar;
    public Runnable dismissCallback;
    /**
     * These static lists feed the adapter when the view is created and also the empty check; they
     * must be assigned beforehand, and null counts as empty.
     */
    public static ArrayList<EmojiIcons> memoryRecords;
    public static ArrayList<OrderedEntry> photoRecords;
    public static ArrayList<EventDraft> noteRecords;
    public ImageView shareIcon;
    public ImageView saveIcon;
    public ImageView likeIcon;
    public ImageView giftIcon;
    /**
     * Context that openAddMemory uses for the database, the limit dialog and the launch; it must
     * be set before that static method runs.
     */
    public static MainActivity mainActivity;
    public TextView commentCount;
    public RelativeLayout emptyLayout;
    /**
     * Read in onViewCreated and applied again in onStart; null leaves the default styling.
     */
    public ColorTheme theme = null;

    /**
     * Counts the stored memories in the current page's table, where pages 2 and 3 have their own
     * tables and all others share one. It then fills FMAddItemActivity.template and launches the
     * add screen. A non-null memory becomes the template directly; null builds a new one from the
     * first category.
     */
    public static void openAddMemory(EmojiIcons memory) {
        CoupleDatabase prefStore = new CoupleDatabase(mainActivity);
        int originPage = AppUtils.coupleIndex;
        int count = 0;
        synchronized (prefStore) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqLiteDatabase = prefStore.getReadableDatabase();
                if (originPage == 2) {
                    cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) AS count FROM FirstMemoriesSubC2", null);
                } else {
                    if (originPage == 3) {
                        cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) AS count FROM FirstMemoriesSubC3", null);
                    } else {
                        cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) AS count FROM FirstMemoriesSub", null);
                    }
                }

                if (cursor.moveToFirst()) count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        // Only new entries are capped: with 1500 or more rows stored and a null memory, the limit
        // dialog is shown and nothing opens.
        if (memory == null && count >= 1500) {
            AppUtils.showItemLimitDialog(mainActivity);
            prefStore.close();
            return;
        }

        // Cached categories are used if non-empty; otherwise they are reloaded for the current
        // page into the static field, and if still empty nothing is launched and the helper is
        // just closed.
        if (OurFirstMemoriesActivity.categories != null && !OurFirstMemoriesActivity.categories.isEmpty() || !(OurFirstMemoriesActivity.categories = new ArrayList<>(prefStore.getFirstMemoryCategories(AppUtils.coupleIndex))).isEmpty()) {
            if (memory == null) {
                // The first category's index seeds the new template.
                FortuneProfile colors = (FortuneProfile) OurFirstMemoriesActivity.categories.get(0);
                FMAddItemActivity.template = new EmojiIcons(colors.index);
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the template
                // takes the sheet's date. The target calendar is a clone, so changing one does not
                // move the other, and both day values start at that date's day index.
                FMAddItemActivity.template.cal.set(calendar.get(1), calendar.get(2), calendar.get(5));
                FMAddItemActivity.template.targetCal = (Calendar) FMAddItemActivity.template.cal.clone();
                FMAddItemActivity.template.baseDay = AppUtils.getDayIndex(FMAddItemActivity.template.cal);
                FMAddItemActivity.template.dDay = FMAddItemActivity.template.baseDay;
            } else {
                FMAddItemActivity.template = memory;
            }
            Intent intent = new Intent(mainActivity, FMAddItemActivity.class);
            intent.putExtra("SEND_VIA", 1);
            AppUtils.launchActivity(mainActivity, intent);
        }
        prefStore.close();
    }

    /**
     * Switches between the list and the empty layout. It returns early when the fragment is not
     * attached, and it null-checks the views because onDestroyView clears them.
     */
    public final void updateEmptyState() {
        if (!isAdded() || isDetached() || isRemoving() || getContext() == null) return;
        boolean notesEmpty = noteRecords == null || noteRecords.isEmpty();
        boolean memoriesEmpty = memoryRecords == null || memoryRecords.isEmpty();
        boolean photosEmpty = photoRecords == null || photoRecords.isEmpty();
        // The empty layout is shown only when every list is empty
        if (notesEmpty && memoriesEmpty && photosEmpty) {
            if (commentsList != null) commentsList.setVisibility(View.GONE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (commentsList != null) commentsList.setVisibility(View.VISIBLE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.calendar_bottom_sheet, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        // Clears references to the old view hierarchy; updateEmptyState null-checks these fields,
        // so later calls simply skip them.
        commentsList = null;
        adapter = null;
        emptyLayout = null;
        commentCount = null;
        likeIcon = null;
        giftIcon = null;
        shareIcon = null;
        saveIcon = null;
        super.onDestroyView();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The callback runs once and is then cleared, so a second dismiss does not fire it again.
        if (dismissCallback != null) {
            dismissCallback.run();
            dismissCallback = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Guarded because the dialog or its window may be absent.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setNavigationBarColor(requireContext().getColor(R.color.colorBackground));

        ColorHelper.applyDialogTheme(getDialog(), theme);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(14));
        commentsList = view.findViewById(R.id.commentsRecyclerView);
        emptyLayout = view.findViewById(R.id.emptyCommentLayout);
        commentCount = view.findViewById(R.id.commentCount);

        commentCount.setText(AppUtils.formatDate(calendar));
        likeIcon = view.findViewById(R.id.imageView62);
        giftIcon = view.findViewById(R.id.imageView63);
        shareIcon = view.findViewById(R.id.imageView65);
        saveIcon = view.findViewById(R.id.imageView64);
        // One listener class serves every header icon; type codes 0 to 3 pick the action, and 4 is
        // used for the close button further down.
        likeIcon.setOnClickListener(new DayPickerClickListener(this, 0));
        giftIcon.setOnClickListener(new DayPickerClickListener(this, 1));
        shareIcon.setOnClickListener(new DayPickerClickListener(this, 2));
        saveIcon.setOnClickListener(new DayPickerClickListener(this, 3));
        getContext();

        ArrayList<OrderedEntry> pictureDetails = photoRecords;
        ArrayList<EmojiIcons> anniversaryItems = memoryRecords;
        ArrayList<EventDraft> memoryItems = noteRecords;
        // The adapter's click callback routes back to this sheet through type 29.
        CallbackAdapter click = new CallbackAdapter(this, 29);
        AnniversaryAdapter anniversaryAdapter = new AnniversaryAdapter();
        anniversaryAdapter.callback = click;
        // Items are appended in a fixed order: memories with count 1, then photo entries with
        // count 0, then notes with count 2. The count field therefore tells the adapter which of
        // the three payload fields each entry holds.
        anniversaryAdapter.items = new ArrayList<>();

        if (anniversaryItems != null && anniversaryItems.size() > 0) {
            for (int i = 0; i < anniversaryItems.size(); i++) {
                HolderState viewHolder = new HolderState();
                viewHolder.count = 1;
                viewHolder.profile = anniversaryItems.get(i);
                anniversaryAdapter.items.add(viewHolder);
            }
        }

        if (pictureDetails != null && pictureDetails.size() > 0) {
            for (int i = 0; i < pictureDetails.size(); i++) {
                HolderState viewHolder = new HolderState();
                viewHolder.count = 0;
                viewHolder.session = pictureDetails.get(i);
                anniversaryAdapter.items.add(viewHolder);
            }
        }

        if (memoryItems != null && memoryItems.size() > 0) {
            for (int i = 0; i < memoryItems.size(); i++) {
                HolderState viewHolder = new HolderState();
                viewHolder.count = 2;
                viewHolder.listener = memoryItems.get(i);
                anniversaryAdapter.items.add(viewHolder);
            }
        }

        adapter = anniversaryAdapter;
        commentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentsList.setAdapter(adapter);
        commentsList.setHasFixedSize(true);
        adapter.registerAdapterDataObserver(new AdapterChangeObserver3(this));
        ImageView groupImage = view.findViewById(R.id.closeButton);
        groupImage.setOnClickListener(new DayPickerClickListener(this, 4));
        // Dark mode tints the close and header icons white before the theme colours below are
        // applied.
        if (AppUtils.isDarkMode(requireContext())) {
            AppUtils.setTint(groupImage, "#ffffff");
            AppUtils.setTint(likeIcon, "#ffffff");
            AppUtils.setTint(giftIcon, "#ffffff");
            AppUtils.setTint(shareIcon, "#ffffff");
            AppUtils.setTint(saveIcon, "#ffffff");
        }

        // Read from the context each time the view is created; a null theme skips all recolouring.
        theme = AppUtils.getColorTheme(getContext());
        if (theme != null) {
            ColorHelper.applyBackground(view, theme);
            ColorHelper.tintDragHandle(view.findViewById(R.id.dragHandle), theme);
            ColorHelper.applyTextColor(theme, commentCount);
            ColorHelper.tintIcon(theme, groupImage);
            ColorHelper.applyDividerColor(theme, view.findViewById(R.id.divider1), view.findViewById(R.id.divider2));

            TextView emptyText = view.findViewById(R.id.emptyCommentText);
            // The empty-state text uses the theme's end colour at 60% opacity.
            if (emptyText != null)
                emptyText.setTextColor(ColorHelper.withAlpha(0.6F, theme.endColor));

            View inputLayout = view.findViewById(R.id.inputLayout);
            if (inputLayout != null) inputLayout.setBackgroundColor(theme.startColor);

            ColorHelper.tintIcons(theme, likeIcon, giftIcon, shareIcon, saveIcon);
        }

        TextView pdfButton = view.findViewById(R.id.pdfButton);
        // The PDF button and the share icon are hidden here, even though share was given a
        // listener above.
        if (pdfButton != null && getContext() != null) pdfButton.setVisibility(View.GONE);

        if (shareIcon != null) shareIcon.setVisibility(View.GONE);
        getDialog().setOnShowListener(new DialogShowListener(this, 1));
        // Runs at the end so the first visibility matches the static lists.
        updateEmptyState();
    }
}
