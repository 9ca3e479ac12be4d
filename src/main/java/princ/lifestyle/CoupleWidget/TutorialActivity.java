/*
 * Runs a two-page tutorial screen that collects two names and two photos, with a Lottie animation
 * and a check toggle. onCreate binds the views and loads a CoupleDatabase and an optional
 * ColorTheme. It wires clicks to TutorialClickListener instances that call back into the public
 * fields and methods kept here. togglePage slides between the pages with four prebuilt
 * TranslateAnimations and moves the animation to a matching frame range through playFrames, which
 * uses the animating flag to drop calls while a range plays. Cropped photos return through
 * onActivityResult, which scales, saves and shows them for the side in AppUtils.selectedSide and
 * the couple in AppUtils.currentCoupleId.
 */
package princ.lifestyle.CoupleWidget;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import app.couple.ui.AppUtils;
import app.couple.ui.AppUtils2;
import app.couple.ui.CallbackDispatcher;
import app.couple.ui.ColorTheme;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.DateSetListener;
import couple.PlayFramesListener;
import app.couple.ui.ThemeStyle;
import app.couple.ui.TutorialClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Locale;

import spinner.AnimationListener;

public class TutorialActivity extends AppCompatActivity {

    //widget item
    public RelativeLayout firstPage;
    /**
     * togglePage swaps firstPage and secondPage so that after each switch one is VISIBLE and the
     * other GONE.
     */
    public RelativeLayout secondPage;
    /**
     * Driven only through playFrames; onCreate parks it on frame 20 before any range is played.
     */
    public LottieAnimationView pageAnimation;
    public TextView infoText;
    public Button nextButton;
    /**
     * Its image and tint are derived from checkState by updateCheckImage.
     */
    public ImageView checkImage;
    public EditText leftNameInput;
    public EditText rightNameInput;
    public CircleImageView leftPhoto;
    public CircleImageView rightPhoto;

    /**
     * Opened in onCreate and closed in onDestroy; flags are read and written by numeric key.
     */
    public CoupleDatabase prefs;
    /**
     * Read once when the activity object is constructed; onCreate compares it to pick checkState.
     */
    public final String language = Locale.getDefault().getLanguage();
    public final String defaultLanguage = "ko";
    /**
     * A fresh ThemeStyle from onCreate; onActivityResult stores each picked photo and its saved
     * file name here.
     */
    public ThemeStyle coupleData = null;
    /**
     * The value 1 selects the enabled check image and tint; any other value selects the disabled
     * one.
     */
    public int checkState;
    public boolean dirty = false;
    public ColorTheme colorScheme = null;
    /**
     * Registered in onCreate, before the activity starts, as registerForActivityResult requires;
     * its results go to a CallbackDispatcher built with 4.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher = null;
    /**
     * togglePage ignores a forward request when this is already false and a back request when it
     * is already true.
     */
    public boolean onFirstPage = true;
    /**
     * Set to true by playFrames when a range starts; while it is true, every further playFrames
     * call returns without playing.
     */
    public boolean animating = false;
    public final DateSetListener dateListener = new DateSetListener(this, 1);

    final public static int defaultMode = 0;

    /**
     * These four are built in onCreate with 500 ms durations; their x offsets are fractions of the
     * parent's width.
     */
    public TranslateAnimation slideInRight;
    public TranslateAnimation slideOutLeft;
    public TranslateAnimation slideInLeft;
    public TranslateAnimation slideOutRight;


    /**
     * Picks the enabled or disabled check drawable from checkState, then tints it: with a colour
     * scheme, midColor when enabled and endColor otherwise; without one, white in a dark theme,
     * else no filter.
     */
    public final void updateCheckImage()
    {
        // checkImage is bound partway through onCreate, so an earlier call must return here rather
        // than throw.
        if(checkImage == null)
        {
            return;
        }

        checkImage.setImageResource(this.checkState == 1 ? R.drawable.check_enable : R.drawable.check_disable);
        if(colorScheme != null)
        {
            AppUtils.tintImage(checkImage, this.checkState == 1 ? colorScheme.midColor : colorScheme.endColor);
        }
        else if(AppUtils.isDarkTheme(this))
        {
            checkImage.setColorFilter(Color.parseColor("#ffffff"));
        }
        else
        {
            // Clearing matters because the view can still hold the white filter from an earlier
            // call.
            checkImage.clearColorFilter();
        }
    }

    /**
     * next true moves from page one to page two and false moves back; a request in the direction
     * already reached does nothing.
     */
    public final void togglePage(boolean next)
    {
        if(next)
        {
            if(onFirstPage)
            {
                firstPage.startAnimation(slideOutLeft);
                // The incoming page is made VISIBLE before its slide starts so it is drawn while
                // it moves in.
                secondPage.setVisibility(View.VISIBLE);
                secondPage.startAnimation(slideInRight);
                firstPage.setVisibility(View.GONE);
                onFirstPage = false;
                nextButton.setText(R.string.complete);

                // Forward plays frames 20 to 35 and going back plays 0 to 15, both in increasing
                // order because start is below end.
                playFrames(pageAnimation, 20, 35);
            }
        }
        else
        {
            if(!onFirstPage)
            {
                secondPage.startAnimation(slideOutRight);
                firstPage.setVisibility(View.VISIBLE);
                firstPage.startAnimation(slideInLeft);
                secondPage.setVisibility(View.GONE);
                nextButton.setText(R.string.next);
                onFirstPage = true;

                playFrames(pageAnimation, 0, 15);
            }
        }
    }

    /**
     * Plays the frames between start and end once, forward when start <= end and backward
     * otherwise, and does nothing while animating is true.
     */
    public final void playFrames(LottieAnimationView ani, final int start, final int end)
    {
        if(animating)
        {
            return;
        }

        // Frame bounds cannot be applied before the composition exists, so a PlayFramesListener
        // holding the same arguments is registered for the load and the call ends here.
        if(ani.getComposition() == null)
        {
            // play the frames once the composition has loaded
            PlayFramesListener loadedListener = new PlayFramesListener(this, ani, start, end);
            if(ani.getComposition() != null)
            {
                playFrames(ani, start, end);
            }
            ani.addLottieOnCompositionLoadedListener(loadedListener);
            return;
        }

        // Set before playing so that any call made during this range is dropped by the check at
        // the top.
        animating = true;
        // Stops any running play so the new bounds and start frame take effect cleanly.
        ani.cancelAnimation();

        // Example: start 35 and end 20 give low 20 and high 35, speed -1 and a start at frame 35,
        // so playback runs down to 20; start 20 and end 35 give speed 1 from frame 20.
        final int high = Math.max(start, end);
        final int low = Math.min(start, end);
        ani.setMinAndMaxFrame(low, high);
        if(start <= end)
        {
            ani.setSpeed(1.0f);
            ani.setFrame(low);
        }
        else
        {
            ani.setSpeed(-1.0f);
            ani.setFrame(high);
        }
        // A repeat count of 0 gives a single pass over the range.
        ani.setRepeatCount(0);
        ani.setRepeatMode(ValueAnimator.RESTART);
        // Clearing first leaves exactly one AnimationListener attached, however many times this
        // method runs.
        ani.removeAllAnimatorListeners();
        ani.addAnimatorListener(new AnimationListener(this, 9));
        ani.playAnimation();
    }


    /**
     * Acts only on request code 203 with RESULT_OK; any other result is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 203) {
            // The crop result is read through CropImage from the returned intent.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Bitmap bitmap_tmp = null;
                Uri resultUri = result.getUri();
                // A missing Uri or an undecodable file ends the handling without changing any
                // state.
                if(resultUri == null)
                {
                    return ;
                }


                // BitmapFactory.decodeFile returns null when the path cannot be read or decoded as
                // an image.
                bitmap_tmp = BitmapFactory.decodeFile(resultUri.getPath());
                if(bitmap_tmp == null)
                {
                    return ;
                }

                // 1 = left photo, 2 = right photo
                if( AppUtils.selectedSide == 1)
                {
                    // The scaled bitmap is kept in coupleData, saved at quality 90 under a
                    // per-couple name, copied to a widget image for couple ids 1 to 3, shown with
                    // a border, and then a per-couple flag is set to -1.
                    Bitmap photo_ = AppUtils2.scaleBitmap(bitmap_tmp);

                    coupleData.iconSmall = photo_;
                    coupleData.name = AppUtils.getPhotoName(AppUtils.currentCoupleId, 1);
                    AppUtils2.saveBitmap(this, photo_, coupleData.name, 90);
                    // For a couple id outside 1 to 3, the photo is still saved and shown, but no
                    // widget copy or flag is written.
                    if( AppUtils.currentCoupleId == 1)
                        AppUtils2.saveWidgetImage(this, photo_, "CoupleWidgetleftw.png");
                    else if( AppUtils.currentCoupleId == 2)
                        AppUtils2.saveWidgetImage(this, photo_, "CoupleWidgetC2leftw.png");
                    else if( AppUtils.currentCoupleId == 3)
                        AppUtils2.saveWidgetImage(this, photo_, "CoupleWidgetC3leftw.png");

                    AppUtils.setPhoto(leftPhoto, photo_);
                    AppUtils.updatePhotoBorder(leftPhoto,true);
                    if( AppUtils.currentCoupleId == 1)
                        prefs.setFlag(1014, -1);
                    else if( AppUtils.currentCoupleId == 2)
                        prefs.setFlag(1030, -1);
                    else if( AppUtils.currentCoupleId == 3)
                        prefs.setFlag(1034, -1);
                }
                else if( AppUtils.selectedSide == 2)
                {
                    // Mirrors the left side, but uses iconLarge and label and passes false to the
                    // border call.
                    Bitmap photo_ = AppUtils2.scaleBitmap(bitmap_tmp);

                    coupleData.iconLarge = photo_;
                    coupleData.label = AppUtils.getPhotoName(AppUtils.currentCoupleId, 2);
                    AppUtils2.saveBitmap(this, photo_, coupleData.label, 90);
                    if( AppUtils.currentCoupleId == 1)
                        AppUtils2.saveWidgetImage(this, photo_, "CoupleWidgetrightw.png");
                    else if( AppUtils.currentCoupleId == 2)
                        AppUtils2.saveWidgetImage(this, photo_, "CoupleWidgetC2rightw.png");
                    else if( AppUtils.currentCoupleId == 3)
                        AppUtils2.saveWidgetImage(this, photo_, "CoupleWidgetC3rightw.png");

                    AppUtils.setPhoto(rightPhoto, photo_);
                    AppUtils.updatePhotoBorder(rightPhoto,false);
                    if( AppUtils.currentCoupleId == 1)
                        prefs.setFlag(1016, -1);
                    else if( AppUtils.currentCoupleId == 2)
                        prefs.setFlag(1032, -1);
                    else if( AppUtils.currentCoupleId == 3)
                        prefs.setFlag(1036, -1);

                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);
        // The root starts white; when a colour scheme exists, its startColor replaces this later
        // in onCreate.
        AppUtils.setupRootView(this, findViewById(R.id.rootView), Color.WHITE);

        AppUtils.currentActivity = this;
        firstPage = findViewById(R.id.view1);
        secondPage = findViewById(R.id.view2);
        nextButton = findViewById(R.id.btn_complete);
        pageAnimation = findViewById(R.id.pageLottie);
        // Frame 20 is where the forward range played by togglePage begins.
        pageAnimation.setFrame(20);

        coupleData = new ThemeStyle();
        prefs = new CoupleDatabase(this);
        // May be null; a null scheme skips all the theming at the end of onCreate.
        colorScheme = AppUtils.loadColorTheme(this, prefs);

        infoText = findViewById(R.id.textView16);
        infoText.setOnClickListener(new TutorialClickListener(this, 0));
        infoText.setText(AppUtils.formatDate(coupleData.date,false));
        View layout = findViewById(R.id.rlBottom);
        // INVISIBLE rather than GONE keeps the bottom row's space in the layout for couple ids
        // other than 1.
        if(AppUtils.currentCoupleId != 1)
        {
            layout.setVisibility(View.INVISIBLE);
        }
        pageAnimation.setOnClickListener(new TutorialClickListener(this, 1));
        nextButton.setOnClickListener(new TutorialClickListener(this, 2));

        // The language check below always overwrites both the flag and checkState: ko or zh gives
        // 0, and any other language gives 1.
        checkState = prefs.getFlag(15,1);
        if(language.equals(defaultLanguage) || language.equals("zh") || language.equals("zh-rTW"))
        {
            prefs.setFlag(15,0);
            checkState = 0;
        }
        else
        {
            prefs.setFlag(15,1);
            checkState = 1;
        }

        // With a default of 0, a flag that is absent or 0 is set to 1; any other stored value is
        // left as it is.
        if(prefs.getFlag(27,0) == 0)
        {
            prefs.setFlag(27,1);
        }

        checkImage = findViewById(R.id.imageView12);
        checkImage.setOnClickListener(new TutorialClickListener(this, 3));
        updateCheckImage();

        // Example: slideInRight starts one parent width to the right (1.0) and ends in place (0.0)
        // with no vertical move; each of the other three uses the same form with its own x values.
        slideInRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInRight.setDuration(500);

        slideOutLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutLeft.setDuration(500);

        slideInLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInLeft.setDuration(500);

        slideOutRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutRight.setDuration(500);

        secondPage.setOnClickListener(new TutorialClickListener(this, 4));

        leftNameInput = findViewById(R.id.leftName);
        rightNameInput = findViewById(R.id.rightName);
        // Each name field is capped at 15 characters.
        AppUtils.setMaxLength(leftNameInput, 15);
        AppUtils.setMaxLength(rightNameInput, 15);

        ImageView heartImage = findViewById(R.id.imageView2);
        heartImage.setImageResource(R.drawable.new_heart2_);
        // The accent colour is applied first, then white in a dark theme; with a colour scheme,
        // midColor overrides both below.
        heartImage.setColorFilter(AppUtils.accentColor);
        if(AppUtils.isDarkTheme(this))
        {
            AppUtils.tintImageHex(heartImage, "#ffffff");
        }

        leftPhoto = findViewById(R.id.imageView1Per);
        AppUtils.applyPhotoStyle(leftPhoto, coupleData.kind);
        leftPhoto.setOnClickListener(new TutorialClickListener(this, 5));

        rightPhoto = findViewById(R.id.ImageView01Per);
        AppUtils.applyPhotoStyle(rightPhoto, coupleData.kind);
        rightPhoto.setOnClickListener(new TutorialClickListener(this, 6));

        // Registered here because registration must happen before the activity reaches the started
        // state.
        pickImageLauncher =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
                        new CallbackDispatcher(this, 4));

        // Without a scheme, the layout keeps its default colours and the rest of onCreate is
        // skipped.
        if( colorScheme == null )
        {
            return;
        }
        findViewById(R.id.rootView).setBackgroundColor(colorScheme.startColor);

        // blendARGB moves 60% of the way from startColor to endColor in each channel; for example,
        // a channel of 0 in start and 100 in end gives 60.
        final int commentColor = ColorUtils.blendARGB(colorScheme.startColor, colorScheme.endColor, 0.6f);
        ((TextView) findViewById(R.id.textView3)).setTextColor(colorScheme.midColor);
        ((TextView) findViewById(R.id.helloWorld2)).setTextColor(colorScheme.midColor);
        ((TextView) findViewById(R.id.textView16)).setTextColor(colorScheme.endColor);
        ((TextView) findViewById(R.id.textView18)).setTextColor(commentColor);
        View divider = findViewById(R.id.textView17);
        divider.setBackgroundColor(colorScheme.endColor);
        divider.setAlpha(0.5f);

        AppUtils.tintImage((ImageView) findViewById(R.id.imageView2), colorScheme.midColor);

        // endColor with its alpha replaced by 128 of 255, about half opacity, whatever endColor's
        // own alpha was.
        final int hintColor = ColorUtils.setAlphaComponent(colorScheme.endColor, 128);

        TextView[] textMembers = { findViewById(R.id.leftName),
                findViewById(R.id.rightName) };

        for(TextView textMember: textMembers) {
            textMember.setTextColor(colorScheme.endColor);
            textMember.setHintTextColor(hintColor);
        }

        ImageView[] icons = { findViewById(R.id.imageView3),
                findViewById(R.id.imageView4) };

        for(ImageView icon: icons) {
            AppUtils.tintImage(icon, colorScheme.endColor);
            icon.setAlpha(0.5f);
        }

        // mutate gives this button its own drawable state, so recolouring it does not change other
        // views that share the background resource; a background that is not a GradientDrawable is
        // left as it is.
        Drawable background = nextButton.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable nextBack = (GradientDrawable) background.mutate();
            nextBack.setColor(colorScheme.midColor);
            nextButton.setBackground(nextBack);
        }
        nextButton.setTextColor(colorScheme.startColor);

        updateCheckImage();
    }

    /**
     * prefs is null if onCreate never reached the point where it is created.
     */
    @Override public final void onDestroy() { if (prefs != null) prefs.close(); super.onDestroy(); }
}
