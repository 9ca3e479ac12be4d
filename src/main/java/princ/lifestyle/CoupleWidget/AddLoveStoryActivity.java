/*
 * Screen for writing a new love story entry or editing an existing one, with a text editor, an
 * optional cropped photo, a sticker and an optional send switch. onCreate reads the Year, Month,
 * Day and ID extras and builds the date. When ID is non-zero it loads the stored entry, then wires
 * the views to listener objects that receive this activity and applies the saved color theme.
 * showStickerDialog builds the sticker picker around a ColorSlots holder, and updateStickerView
 * draws whatever is in the sticker field. onActivityResult turns a finished crop into a scaled
 * bitmap shown in the photo slot, and onDestroy releases the database and loading dialog.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import loading.LoadingDialog;

import app.couple.ui.AddLoveStoryCallback;
import app.couple.ui.AppUtils;
import app.couple.ui.AppUtils2;
import app.couple.ui.CheckedChangeListener;
import app.couple.ui.ClickActionListener;
import app.couple.ui.ColorPickerClickListener;
import app.couple.ui.ColorSlots;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateFormatter;
import app.couple.ui.DateSelection;
import app.couple.ui.DialogDismissListener2;
import app.couple.ui.DispatchListener;
import app.couple.ui.EmptyClickListener;
import app.couple.ui.FormatToolbar;
import app.couple.ui.GraphemeLengthFilter;
import app.couple.ui.IconGridAdapter;
import app.couple.ui.OrderedEntry;
import app.couple.ui.StickerTabClickListener;
import app.couple.ui.StoryEditClickListener;

public class AddLoveStoryActivity extends AppCompatActivity {
    // Magic values
    private static final int CROP_RESULT = 203;

    // Sticker Selection Data
    public DateSelection sticker = null;
    /**
     * Set only when editing an entry while AppUtils.selectedSticker is non-null: a field-by-field
     * copy of sticker with its own Calendar.
     */
    public DateSelection editedSticker = null;

    // Activity State Variable
    public boolean isDirty = false;
    /**
     * The date parts come from the intent extras, each defaulting to 0. After onCreate, month is
     * one-based, so Month extra 4 leaves month at 5, while date holds Calendar.MONTH 4 (May).
     */
    public int year = 0;
    public int month = 0;
    public int day = 0;

    public int storyId = 0;        // Working entry ID (0 = New Story)
    public Calendar date = Calendar.getInstance();
    public OrderedEntry story = null;     // Current story being edited

    // UI Components
    public TextView dateView = null;
    public CoupleDatabase database = null;
    /**
     * Cleared when a cropped photo is shown in onActivityResult.
     */
    public boolean hasPendingPhoto = false;
    public RichEditText contentEditor = null; // entry (본문)
    public FormatToolbar editorTheme = null;
    public MaterialSwitch sendSwitch;
    public RelativeLayout sendLayout;
    public RelativeLayout rootLayout;
    public boolean sendEnabled = true;

    // Sticker Image and frame
    public ImageView stickerFrame = null;
    public ImageView stickerView = null;

    // Photo Related
    public ImageView photoRemoveView = null;
    public ImageView photoView = null;

    public boolean placeholderFlag = false;
    /**
     * Picture count from the database; at 1000 or more, onCreate collapses the photo slot unless
     * the edited entry already has a photo.
     */
    public int pictureCode = 0;

    public LoadingDialog statusBar = null;
    public boolean isDarkMode = false;
    public ColorTheme theme = null;
    public ActivityResultLauncher<PickVisualMediaRequest> photoPicker = null;
    /**
     * The latest cropped photo, already scaled by AppUtils2.scaleToWidth to width 1024.
     */
    public Bitmap selectedBitmap = null;
    public int cropMode = 2;
    public boolean unusedFlag = false;
    /**
     * storyId equal to this means a new story; any other value is loaded from the database.
     */
    public static final int NO_VALUE = 0;
    public AddLoveStoryActivity() {
        Locale.getDefault().getLanguage();
    }

    /**
     * Opens the sticker picker dialog, seeded from the current sticker. sticker.month is the
     * sticker id (below 10000 for icon stickers, 10000 plus an index for frame stickers), and
     * sticker.year is its color. All dialog state lives in a ColorSlots object that the dialog's
     * listeners and adapter receive.
     */
    public final void showStickerDialog() {
        // Current sticker id and color, or -1 when no sticker is set
        int argMonth = (sticker != null) ? sticker.month : -1;
        int argPosition = (sticker != null) ? sticker.year : -1;

        AddLoveStoryCallback callback = new AddLoveStoryCallback(this);
        ColorSlots manager = new ColorSlots();
        manager.activity = null;
        manager.callback = null;
        manager.stickerId = -1;
        manager.frameColor = -1;
        manager.iconColor = -1;
        manager.previewResource = -1;
        manager.iconMode = false;
        manager.frameMode = true;
        manager.adapter = null;
        manager.database = null;
        // Slot i of each palette is loaded from the database under key 40+i for frame colors and
        // 80+i for icon colors.
        manager.frameColors = new int[]{0, 0, 0, 0, 0, 0};
        manager.frameColorKeys = new int[]{40, 41, 42, 43, 44, 45};
        manager.iconColors = new int[]{0, 0, 0, 0, 0, 0};
        manager.iconColorKeys = new int[]{80, 81, 82, 83, 84, 85};
        manager.iconColorButton = null;
        manager.colorViews = new ImageView[]{null, null, null, null, null, null};
        // There are seven ids but only the first six are bound by the slot loop; the seventh view
        // is fetched separately as iconColorButton.
        manager.colorViewIds = new int[]{R.id.imageView18, R.id.imageView19, R.id.imageView20, R.id.imageView21,
                R.id.imageView22, R.id.imageView27, R.id.imageView27_1};
        Locale.getDefault().getLanguage();
        manager.activity = this;
        Dialog dialog = new Dialog(this);
        manager.callback = callback;
        manager.stickerId = argMonth;
        manager.frameColor = argPosition;
        manager.database = new CoupleDatabase(this);

        // Load the saved palette colors, falling back to the defaults
        for (int slot = 0; slot < 6; slot++) {
            manager.frameColors[slot] = manager.database.getSavedColor(manager.frameColorKeys[slot], Color.parseColor("#ffffff"));
        }
        manager.iconColors[0] = manager.database.getSavedColor(manager.iconColorKeys[0], Color.parseColor("#9d9d9d"));
        manager.iconColors[1] = manager.database.getSavedColor(manager.iconColorKeys[1], Color.parseColor("#f4558e"));
        manager.iconColors[2] = manager.database.getSavedColor(manager.iconColorKeys[2], Color.parseColor("#7c7ef8"));
        manager.iconColors[3] = manager.database.getSavedColor(manager.iconColorKeys[3], Color.parseColor("#a0e45c"));
        manager.iconColors[4] = manager.database.getSavedColor(manager.iconColorKeys[4], Color.parseColor("#d98944"));
        manager.iconColors[5] = manager.database.getSavedColor(manager.iconColorKeys[5], Color.parseColor("#3d3d3d"));

        // Three seeds. With no sticker, the default preview icon2_60 is used with id 10060, the
        // first frame color and the sixth icon color. An id below 10000 is an icon sticker tinted
        // with the stored color. Otherwise it is a frame sticker whose resource index is the id
        // minus 10000, so 10060 gives 60, and frameColor keeps the stored color set above.
        int selectedId = manager.stickerId;
        if (selectedId == -1) {
            manager.previewResource = R.drawable.icon2_60;
            manager.stickerId = 10060;
            manager.frameColor = manager.frameColors[0];
            manager.iconColor = manager.iconColors[5];
        } else if (selectedId < 10000) {
            manager.previewResource = AppUtils.getIconStickerResource(argMonth);
            manager.iconMode = true;
            manager.frameMode = false;
            manager.frameColor = manager.frameColors[0];
            manager.iconColor = argPosition;
        } else {
            manager.previewResource = AppUtils.getFrameStickerResource(argMonth - 10000);
            manager.iconColor = manager.iconColors[0];
        }

        // The no-title feature has to be requested before setContentView, as Android rejects
        // feature requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOwnerActivity(manager.activity);
        dialog.setContentView(R.layout.stiker_select_popup);
        // Looked up before the mode-dependent visibility below, which shows this button only in
        // icon mode.
        manager.iconColorButton = (ImageView) dialog.findViewById(R.id.imageView27_1);

        ImageView closeButton = (ImageView) dialog.findViewById(R.id.imageView26);
        closeButton.setOnClickListener(new DialogDismissListener2(dialog, 3));
        ImageView confirmButton = (ImageView) dialog.findViewById(R.id.imageView17);
        confirmButton.setOnClickListener(new ClickActionListener(3, manager, dialog));
        ((RelativeLayout) dialog.findViewById(R.id.backLayer)).setOnClickListener(new EmptyClickListener());

        for (int slot = 0; slot < 6; slot++) {
            manager.colorViews[slot] = (ImageView) dialog.findViewById(manager.colorViewIds[slot]);
            // Each palette view is tagged with its slot index, so one listener type serves all six
            // and the index is readable from the tapped view's tag.
            manager.colorViews[slot].setTag(Integer.valueOf(slot));
            manager.colorViews[slot].setOnClickListener(new ColorPickerClickListener(manager, 0));
        }
        // Runs only after the loop has filled every colorViews entry with a view from the dialog.
        manager.refreshColorViews();
        ((ImageView) dialog.findViewById(R.id.imageView23)).setOnClickListener(new ColorPickerClickListener(manager, 1));

        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        AddLoveStoryActivity owner = manager.activity;
        // The adapter is also kept in manager.adapter, so the holder can reach the list's adapter.
        listView.setAdapter(manager.adapter = new IconGridAdapter(manager, owner));

        ImageView framePreview = (ImageView) dialog.findViewById(R.id.imageView24);
        manager.framePreview = framePreview;
        ImageView stickerPreview = (ImageView) dialog.findViewById(R.id.imageView25);
        manager.stickerPreview = stickerPreview;
        ImageView iconPreview = (ImageView) dialog.findViewById(R.id.imageView255);
        manager.iconPreview = iconPreview;
        // In icon mode the resource goes to the icon preview; otherwise it goes to the sticker
        // preview, which sits over the tinted frame preview.
        if (manager.iconMode) {
            iconPreview.setImageResource(manager.previewResource);
        } else {
            stickerPreview.setImageResource(manager.previewResource);
        }
        AppUtils.tintView(iconPreview, manager.iconColor);
        AppUtils.tintView(framePreview, manager.frameColor);

        // Tabs switching between frame stickers and icon stickers
        TextView frameTab = (TextView) dialog.findViewById(R.id.textView46);
        TextView iconTab = (TextView) dialog.findViewById(R.id.textView47);
        frameTab.setOnClickListener(new StickerTabClickListener(manager, frameTab, iconTab, 0));
        iconTab.setOnClickListener(new StickerTabClickListener(manager, frameTab, iconTab, 1));
        // The active tab gets stickerSelectColor and the other colorStickerBG2. The icon color
        // button and the icon preview show only in icon mode.
        if (manager.iconMode) {
            manager.iconColorButton.setVisibility(View.VISIBLE);
            framePreview.setVisibility(View.INVISIBLE);
            iconPreview.setVisibility(View.VISIBLE);
            stickerPreview.setVisibility(View.INVISIBLE);
            frameTab.setBackgroundColor(manager.activity.getColor(R.color.colorStickerBG2));
            iconTab.setBackgroundColor(manager.activity.getColor(R.color.stickerSelectColor));
        } else {
            manager.iconColorButton.setVisibility(View.INVISIBLE);
            framePreview.setVisibility(View.VISIBLE);
            iconPreview.setVisibility(View.INVISIBLE);
            stickerPreview.setVisibility(View.VISIBLE);
            frameTab.setBackgroundColor(manager.activity.getColor(R.color.stickerSelectColor));
            iconTab.setBackgroundColor(manager.activity.getColor(R.color.colorStickerBG2));
        }

        // Dark theme first tints the close, confirm and imageView58 icons white. When a color
        // theme exists, the tints below run later and replace these.
        if (AppUtils.isDarkTheme(manager.activity)) {
            closeButton.setColorFilter(Color.parseColor("#ffffff"));
            AppUtils.setTintHex(confirmButton, "#ffffff");
            AppUtils.setTintHex((ImageView) dialog.findViewById(R.id.imageView58), "#ffffff");
        }

        // The header background comes from the theme. Title text and divider use endColor, and
        // icons use midColor; the divider is drawn at 30% opacity.
        ColorTheme dialogTheme = AppUtils.getThemeColors(manager.activity);
        View header = dialog.findViewById(R.id.relativeLayout4);
        AppUtils.applyThemeBackground(manager.activity, header, dialogTheme);
        if (dialogTheme != null) {
            int textColor = dialogTheme.endColor;
            int iconColor = dialogTheme.midColor;
            TextView title = (TextView) dialog.findViewById(R.id.textView40);
            if (title != null) {
                title.setTextColor(textColor);
            }
            AppUtils.tintView(confirmButton, iconColor);
            AppUtils.tintView(closeButton, iconColor);
            AppUtils.tintView((ImageView) dialog.findViewById(R.id.imageView58), iconColor);
            View divider = dialog.findViewById(R.id.textView44);
            if (divider != null) {
                divider.setBackgroundColor(textColor);
                divider.setAlpha(0.3F);
            }
        }
        dialog.show();
    }

    /**
     * Draws the sticker field into the two stacked image views. An icon sticker (id below 10000)
     * hides the frame and tints the icon with sticker.year. A frame sticker shows the stiker_back
     * frame tinted with that color and clears the filter on the sticker image so it keeps its own
     * colors. With no sticker the empty placeholder shows, tinted white only in dark mode.
     */
    public final void updateStickerView() {
        if (sticker != null) {
            if (sticker.month < 10000) {

                stickerFrame.setVisibility(View.INVISIBLE);

                stickerView.setImageResource(AppUtils.getIconStickerResource(sticker.month));
                AppUtils.tintView(stickerView, sticker.year);

            } else {
                stickerFrame.setVisibility(View.VISIBLE);

                stickerFrame.setImageResource(R.drawable.stiker_back);

                AppUtils.tintView(stickerFrame, sticker.year);

                stickerView.setColorFilter(null);
                stickerView.setImageResource(AppUtils.getFrameStickerResource(sticker.month - 10000));
            }
        } else {
            stickerFrame.setVisibility(View.INVISIBLE);

            stickerView.setImageResource(R.drawable.empty_sticker);
            if (isDarkMode) {
                AppUtils.setTintHex(stickerView, "#ffffff");
            } else {
                stickerView.setColorFilter(null);
            }
        }
    }

    /**
     * Handles only the crop request code. On RESULT_OK it decodes the cropped file at the result
     * URI's path; a null URI or a failed decode returns silently and leaves the current photo
     * unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CROP_RESULT) {
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = cropResult.getUri();

                if (resultUri == null) {
                    return;
                }

                // URI → Bitmap 변환
                Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                if (bitmap == null) {
                    return;
                }

                // 1024 기준으로 리사이즈
                selectedBitmap = AppUtils2.scaleToWidth(bitmap, 1024);

                // The filter is cleared so the photo is not drawn in the theme tint that onCreate
                // may have put on the empty slot.
                hasPendingPhoto = false;
                photoView.setImageBitmap(selectedBitmap);
                photoView.setColorFilter(null);
                photoRemoveView.setVisibility(View.VISIBLE);
                // The remove label is shown together with the remove icon, as when an entry with a
                // stored photo is opened.
                findViewById(R.id.photoRemoveWord).setVisibility(View.VISIBLE);

            } else if (resultCode == 204) {
                // Crop 에러
                Toast.makeText(this, String.valueOf(cropResult.getError()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets up the editor screen from the intent extras. If no couple exists for
     * AppUtils.coupleMode it finishes with a fade and returns before the editor, date view and
     * buttons are set up.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.memo_main2);
        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), -1);
        AppUtils.setLightStatusBar(true);

        // Registered during onCreate because the activity result API requires launchers to be
        // registered before the activity is started.
        photoPicker = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                new DispatchListener(this, 0)
        );

        statusBar = new LoadingDialog(this, getWindow(), true);

        photoRemoveView = (ImageView) findViewById(R.id.imageView54);
        photoRemoveView.setVisibility(View.INVISIBLE);
        photoRemoveView.setOnClickListener(new StoryEditClickListener(this, 0));

        photoView = findViewById(R.id.imageView49);
        AppUtils.setCornerRadius(photoView, 8f);
        photoView.setOnClickListener(new StoryEditClickListener(this, 1));


        // imageView33 is the sticker image (stickerView) and imageView333 the frame behind it
        // (stickerFrame); the local stickerFrame0 is the sticker image.
        ImageView stickerFrame0 = (ImageView) findViewById(R.id.imageView33);
        stickerFrame = (ImageView) findViewById(R.id.imageView333);
        stickerView = stickerFrame0;

        isDarkMode = AppUtils.isDarkTheme(AddLoveStoryActivity.this);
        // Dark mode tints the photo button, sticker image and two swipe icons white; a theme found
        // later re-tints them.
        if (isDarkMode == true) {

            ImageView stickerImageView = findViewById(R.id.imageView49);
            AppUtils.setTintHex(stickerImageView, "#ffffff");

            ImageView pic1 = stickerFrame0;
            AppUtils.setTintHex(pic1, "#ffffff");

            ImageView swipe1 = (ImageView) findViewById(R.id.imageView24);
            ImageView swipe2 = (ImageView) findViewById(R.id.imageView4);

            AppUtils.setTintHex(swipe1, "#ffffff");
            AppUtils.setTintHex(swipe2, "#ffffff");

        }

        stickerFrame0.setOnClickListener(new StoryEditClickListener(this, 2));

        Intent didi = getIntent();
        year = didi.getIntExtra("Year", 0);
        month = didi.getIntExtra("Month", 0);
        day = didi.getIntExtra("Day", 0);

        // Calendar months are zero-based, so Month is stored into date as is and only the month
        // field is shifted to one-based afterwards.
        storyId = didi.getIntExtra("ID", 0);
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, day);
        month = month + 1;
        database = new CoupleDatabase(AddLoveStoryActivity.this);
        story = new OrderedEntry();

        // This runs before the date is given to story and before any editor view is wired, so a
        // finished activity keeps only the database and loading dialog that onDestroy releases.
        if (database.findCouple(AppUtils.coupleMode) == null) {
            AddLoveStoryActivity.this.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // story.timestamp and date are the same Calendar object here.
        story.timestamp = date;
        contentEditor = (RichEditText) this.findViewById(R.id.editText2);
        contentEditor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

        // Limits the entry body to 1000 characters as counted by GraphemeLengthFilter.
        contentEditor.setFilters(new InputFilter[]{new GraphemeLengthFilter(1000)});
        editorTheme = new FormatToolbar(this, contentEditor);
        // Hides the soft keyboard so the screen does not open with it raised.
        InputMethodManager i = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (i != null) {
            i.hideSoftInputFromWindow(contentEditor.getWindowToken(), 0);
        }
        rootLayout = findViewById(R.id.rootView);
        rootLayout.setOnClickListener(new StoryEditClickListener(this, 3));

        pictureCode = database.countPictures();
        if (storyId != NO_VALUE) {

            // In edit mode the stored timestamp replaces the intent date, so the date view below
            // shows the entry's own date. The body is rebuilt from the stored title and tag
            // through DateFormatter.format.
            story = database.getDiaryEntry(AppUtils.coupleMode, storyId);

            date = story.timestamp;
            contentEditor.setText(DateFormatter.format(this, story.title, story.tag, true));

            // The sticker is taken from the shared AppUtils.selectedSticker, not from the loaded
            // entry.
            if (AppUtils.selectedSticker != null) {
                editedSticker = new DateSelection();
                sticker = AppUtils.selectedSticker;
                // The calendar is cloned so editedSticker does not share a Calendar with sticker,
                // which is the same object as AppUtils.selectedSticker.
                editedSticker.calendar = (Calendar) sticker.calendar.clone();
                editedSticker.year = sticker.year;
                editedSticker.month = sticker.month;
                editedSticker.id = sticker.id;
                updateStickerView();
            }

            // A note longer than three characters is treated as an image file name under the app's
            // files directory and loaded into the photo view with Glide.
            if (story.note != null && story.note.length() > 3) {
                File diaryImg = new File(AddLoveStoryActivity.this.getFilesDir(), story.note);
                Glide.with(this)
                        .load(diaryImg)
                        .into(photoView);

                photoView.setColorFilter(null);
                photoRemoveView.setVisibility(View.VISIBLE);
                findViewById(R.id.photoRemoveWord).setVisibility(View.VISIBLE);
            } else {

                // Hide the photo slot once the picture limit is reached
                if (pictureCode >= 1000) {

                    RelativeLayout picFrame = findViewById(R.id.picview);
                    ViewGroup.LayoutParams params = picFrame.getLayoutParams();
                    // Zero width collapses the slot; INVISIBLE alone would still keep its space in
                    // the layout.
                    params.width = 0;
                    picFrame.setLayoutParams(params);
                    picFrame.setVisibility(View.INVISIBLE);
                }
            }
        } else {

            // New stories get the same limit check, since they have no photo yet.
            if (pictureCode >= 1000) {

                RelativeLayout picFrame = findViewById(R.id.picview);
                ViewGroup.LayoutParams params = picFrame.getLayoutParams();
                params.width = 0;
                picFrame.setLayoutParams(params);
                picFrame.setVisibility(View.INVISIBLE);
            }
        }

        dateView = findViewById(R.id.editText1);
        // Set after the edit path so it reflects the stored timestamp when editing.
        dateView.setText(AppUtils.formatDate(date));

        View close_rl = findViewById(R.id.close_rl);
        close_rl.setOnClickListener(new StoryEditClickListener(this, 4));

        View ok_rl = findViewById(R.id.ok_rl);
        ok_rl.setOnClickListener(new StoryEditClickListener(this, 5));

        sendLayout = findViewById(R.id.sendLayout);
        sendSwitch = findViewById(R.id.switch1);

        theme = AppUtils.loadColorTheme(AddLoveStoryActivity.this, database);

        // The send switch appears only when AppUtils.isFeatureEnabled(false) is true, the story is
        // new and coupleMode is 1. Otherwise sendEnabled is false and the switch is hidden and
        // disabled.
        boolean isPaidUser = AppUtils.isFeatureEnabled(false);
        if (isPaidUser && storyId == NO_VALUE && AppUtils.coupleMode == 1) {

            AppUtils.styleSwitch(AddLoveStoryActivity.this, sendSwitch, theme);
            // The switch starts from the shared AppUtils.appFlag value.
            sendSwitch.setChecked(AppUtils.appFlag);

            sendSwitch.setOnCheckedChangeListener(new CheckedChangeListener(0));

        } else {
            sendEnabled = false;
            sendLayout.setVisibility(View.INVISIBLE);
            sendSwitch.setEnabled(false);
        }
        // The keyboard listener receives a callback that wraps this activity.
        AppUtils.setupKeyboardListener(findViewById(R.id.rootView), new AddLoveStoryCallback(this));

        // A theme recolors the screen: background from startColor, text from endColor, icons from
        // midColor. It runs last so it replaces the white dark-mode tints set earlier.
        if (theme != null) {
            // root
            rootLayout.setBackgroundColor(theme.startColor);

            // date text (menubar)
            dateView.setTextColor(theme.endColor);

            // photo container
            ImageView photoBtn = findViewById(R.id.imageView49);

            // keep the photo untinted when the story has one
            if (story.note != null && story.note.length() > 3) {
                photoBtn.setColorFilter(null);
            } else {
                AppUtils.tintView(photoBtn, theme.midColor);
            }

            // apply background color on underlying drawable
            GradientDrawable photoBg = (GradientDrawable) photoBtn.getBackground();
            if (photoBg != null) {
                photoBg.setColor(theme.startColor);
            }

            TextView placeholder = findViewById(R.id.textView55v4);
            placeholder.setTextColor(theme.endColor);

            // sticker placeholder is tinted only when no sticker is set
            ImageView stickerImageView = findViewById(R.id.imageView33);
            if (sticker == null) {
                AppUtils.tintView(stickerImageView, theme.midColor);
            }

            // swipe icons
            ImageView swipe1 = findViewById(R.id.imageView24);
            ImageView swipe2 = findViewById(R.id.imageView4);
            AppUtils.tintView(swipe1, theme.midColor);
            AppUtils.tintView(swipe2, theme.midColor);

            // editor text colors
            contentEditor.setTextColor(theme.endColor);

            // The hint color is halfway between background and text, so white on black gives a mid
            // grey.
            int mixedColor = androidx.core.graphics.ColorUtils.blendARGB(theme.startColor, theme.endColor, 0.5f);
            contentEditor.setHintTextColor(mixedColor);

            // editor toolbar
            if (editorTheme != null) {
                // Null only if the FormatToolbar constructor failed to return, so the toolbar
                // normally picks up both theme colors.
                editorTheme.setColors(theme.endColor, theme.midColor);
            }
        }
    }

    /**
     * Closes the database opened in onCreate before the framework teardown, then releases the
     * loading dialog and drops the reference.
     */
    @Override
    public final void onDestroy() {

        if (database != null) database.close();
        super.onDestroy();

        if (statusBar != null) {
            statusBar.release();
            statusBar = null;
        }
    }
}
