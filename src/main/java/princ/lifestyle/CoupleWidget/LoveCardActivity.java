/*
 * Shows a full-screen popup card built from the static LoveCardData handoff, and dismisses it with
 * an animation. onCreate reads dataCaChe, fills the text with setBody, then sets which views show
 * and how big the artwork is with setPopupLayout, and starts the Lottie animation or a drawable
 * plus optional confetti with addLottie. The card slides up from below once the first layout is
 * done. Save, share, Instagram and thread buttons render the content box to a bitmap and pass it
 * on. Closing runs one teardown sequence, which can also ask once for an in-app review, start a
 * cloud backup or start a battery check on PR.mMainAct.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;
import nl.dionsegijn.konfetti.xml.KonfettiView;

public class LoveCardActivity extends AppCompatActivity {

    /**
     * The card shown by this instance, taken from dataCaChe in onCreate; the click listeners and
     * layout methods all read it.
     */
    public LoveCardData data;

    /**
     * Static handoff slot: whatever LoveCardData was stored here last is what onCreate displays.
     * Until a caller replaces it, it holds an ANNIVERSARY card with empty first two strings.
     */
    static public LoveCardData dataCaChe = new LoveCardData("","","aha",LoveCardType.ANNIVERSARY);

    /**
     * Copied from the card data in onCreate; when true, the close teardown may ask for an in-app
     * review.
     */
    public boolean isInReviewOn = false;

    TextView okBtn;

    private RelativeLayout loveCardRoot;

    private RelativeLayout captureBox;
    private LottieAnimationView animationView=null;
    private ImageView imgMain;
    private RelativeLayout popupBox;
    private LinearLayout viewBottom;
    private ImageView imgTitle;
    private TextView tvTitle;
    private TextView lbBody;
    private ImageView btnClose;
    private ImageView btnSave;
    private ImageView btnShare;
    private ImageView btnInstagram;
    private ImageView btnThread;
    KonfettiView konfettiView;

    Handler kfHandler = null;
    Runnable konfettiRunnable = null;

    /**
     * Set only by the backup button so that the close teardown knows to call runCloudBackup for a
     * CLOUD_BACKUP card; closing any other way leaves it false.
     */
    boolean isBackupWant = false;

    /**
     * Decodes bg_temp.png from the cache directory into bgImageView if the file exists; any
     * exception is swallowed, so a missing view or unreadable file simply leaves the background
     * unchanged.
     */
    public void setBackground(){
        try{
            File file = new File(getCacheDir(), "bg_temp.png");
            if(file.exists()) {
                Bitmap bg = BitmapFactory.decodeFile(file.getAbsolutePath());
                ImageView ivBg = findViewById(R.id.bgImageView);
                ivBg.setImageBitmap(bg);
            }
        }
        catch (Exception e){
        }
    }
    /**
     * Static cache of parsed Lottie compositions keyed by asset name, kept across activity
     * instances so reopening a card with the same asset skips parsing it again.
     */
    static public Map<String,LottieComposition> lottieCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // API 26 gets its own layout; setPopupLayout and closeWithAnimation also branch on this
        // exact version, so the three checks must stay in step.
        if (Build.VERSION.SDK_INT == 26) {
            setContentView(R.layout.love_card_v26);
        }
        else{
            setContentView(R.layout.love_card);
        }

        // Makes the status and navigation bars transparent and lays content out behind them;
        // failures are ignored because the card works without it.
        try{
            Window window = getWindow();
            if(window != null){
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
                View decorView = window.getDecorView();
                if(decorView != null){
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); }
            }
        }
        catch (Exception e){

        }
        if(lottieCache == null) lottieCache = new HashMap<>();

        okBtn = findViewById(R.id.backupBtn);

        animationView = findViewById(R.id.animationView);
        loveCardRoot = findViewById(R.id.loveCardRoot);
        popupBox = findViewById(R.id.popupBox);
        imgTitle = findViewById(R.id.imgTitle);
        tvTitle = findViewById(R.id.tvTitle);
        lbBody = findViewById(R.id.lbBody);
        btnClose = findViewById(R.id.btn2);
        btnSave = findViewById(R.id.btnSave);
        btnShare = findViewById(R.id.btnShare);
        btnInstagram = findViewById(R.id.btnInstagram);
        btnThread = findViewById(R.id.btnThread);
        viewBottom = findViewById(R.id.viewBottom);
        imgMain = findViewById(R.id.imgMain);
        konfettiView = findViewById(R.id.konfettiView);
        captureBox = findViewById(R.id.contentBox);

        // Without the popup container nothing can be shown or animated, so the activity ends at
        // once.
        if (popupBox == null) {
            finish(); return; }

        // Starts the card 1000 px below its resting place; the post at the end of onCreate slides
        // it back to 0.
        popupBox.setTranslationY(1000f);

        btnClose.setOnClickListener(v -> closeWithAnimation());
        // Tapping outside the card closes it, except for NOTICE, CLOUD_BACKUP and
        // CONGRATULATION_LITE cards, which can only be closed with their buttons. data is read
        // when the tap happens, not when the listener is set.
        loveCardRoot.setOnClickListener(v -> { if(data.cardType != LoveCardType.NOTICE && data.cardType != LoveCardType.CLOUD_BACKUP && data.cardType != LoveCardType.CONGRATULATION_LITE)  closeWithAnimation(); });

        data = dataCaChe; if(data == null) return;

        isInReviewOn = dataCaChe.isInReviewOn;

        // An empty listener uses up taps on the card itself so that they do not reach loveCardRoot
        // and close the card.
        popupBox.setOnClickListener(v -> {});

        btnSave.setOnClickListener(v -> {
            // setPopupLayout hides viewBottom for every type except LOVECARD and CONGRATULATION,
            // so this guard limits save and share to those two cards; the same check guards the
            // three share buttons below.
            if(viewBottom.getVisibility() == View.INVISIBLE) return;
            Bitmap captured = getBitmapFromView(captureBox);
            String filename = "LoveCard_" + System.currentTimeMillis();
            saveImageToGallery(this, captured, filename);
        });

        btnShare.setOnClickListener(v -> {
            if(viewBottom.getVisibility() == View.INVISIBLE) return;
            Bitmap captured = getBitmapFromView(captureBox);
            shareImage(captured);
        });

        btnInstagram.setOnClickListener(v -> {
            if(viewBottom.getVisibility() == View.INVISIBLE) return;
            Bitmap captured = getBitmapFromView(captureBox);
            shareImageToInstagram(captured);
        });

        btnThread.setOnClickListener(v -> {
            if(viewBottom.getVisibility() == View.INVISIBLE) return;
            Bitmap captured = getBitmapFromView(captureBox);
            shareImageToThead(captured);
        });

        okBtn.setOnClickListener(v -> {
            // okBtn is hidden for every type but CLOUD_BACKUP, so only that card can set
            // isBackupWant.
            if(okBtn.getVisibility() == View.INVISIBLE) return;
            isBackupWant = true;
            closeWithAnimation();
        });

        // setBody must run before setPopupLayout, because the posted sizing step there reads the
        // line count of the body text set here.
        setBody();

        setPopupLayout();

        addLottie();

        // Posting waits until the first layout pass, so the slide-up from 1000 to 0 runs on a
        // measured view; OvershootInterpolator(1.52f) makes it pass 0 slightly and settle back.
        popupBox.post(new Runnable() {
            @Override public void run() {
                popupBox.animate().translationY(0f).setDuration(400).setInterpolator(new OvershootInterpolator(1.52f)).withEndAction(new Runnable() {
                    @Override public void run() {
                    } }).start();
            } });
    }

    /**
     * For image cards data.lottie is a drawable name that is looked up at runtime; getIdentifier
     * returns 0 when no such drawable exists, and then the image is cleared. Other cards play
     * data.lottie as an asset animation. Both congratulation types also start repeated confetti.
     */
    public void addLottie(){
        if(data.isImage){
            int resId = getResources().getIdentifier(data.lottie, "drawable", getPackageName());
            if (resId != 0) { imgMain.setImageResource(resId); }
            else { imgMain.setImageDrawable(null); }
        }
        else playCache();
        if(data.cardType == LoveCardType.CONGRATULATION || data.cardType == LoveCardType.CONGRATULATION_LITE) repeatCongrat();
    }

    /**
     * Counts confetti bursts in low-RAM mode. It is never reset, so it limits the total number of
     * bursts for this activity instance.
     */
    int conRepeatCnt = 0;

    /**
     * Fires one burst at once, then re-posts itself every 1000 ms. When PR.isLowRAM is set it
     * stops after the 10th burst: the count reaches 1 on the first run and 10 on the tenth, which
     * returns. Otherwise it runs until destroyCongrat nulls kfHandler, which stops the next
     * re-post.
     */
    public void repeatCongrat(){
        kfHandler = new Handler();
        konfettiRunnable = new Runnable() {
            @Override public void run() {
                playCongratPaticle();
                if(PR.isLowRAM) {
                    conRepeatCnt++;
                    if(conRepeatCnt >= 10 || kfHandler == null) return;
                    kfHandler.postDelayed(this, 1000);
                }
                else {
                    if(kfHandler == null) return;
                    kfHandler.postDelayed(this, 1000); } } };
        kfHandler.post(konfettiRunnable);
    }

    public void playCongratPaticle(){
        // Each burst emits at 40 particles per second for 1000 ms, so about 40 particles, each
        // living 1000 ms.
        EmitterConfig emitterConfig = new Emitter(1000, TimeUnit.MILLISECONDS).perSecond(40);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_triangle);

        Shape.DrawableShape drawableShape = new Shape.DrawableShape(drawable, true);

        Party party = new PartyFactory(emitterConfig)
                .angle(270) //A value of 270 f.e. shoots the particles upwards.
                .spread(120)
                .setSpeedBetween(0.5f, 2.5f)

                .timeToLive(1000)

                .shapes(Arrays.asList(Shape.Circle.INSTANCE, Shape.Square.INSTANCE, drawableShape))
                .colors(Arrays.asList(Color.parseColor("#FF2B2B"), Color.parseColor("#FF8C19"), Color.parseColor("#FFF218"), Color.parseColor("#5AF85A"), Color.parseColor("#1A99FF"), Color.parseColor("#6659FF"), Color.parseColor("#BF30F5")))
                .sizes(new Size(10, 5f, 0.2f))

                .position(0.0, 0.0, 1.0, 0.0)
                .build();

        // Brought to the front so that the particles draw over the card instead of behind it.
        konfettiView.bringToFront();
        konfettiView.start(party);
    }

    /**
     * Loads data.lottie as an asset through setAnimation and loops it forever. It posts to the UI
     * thread so that it can be called from any thread.
     */
    public void playLottie(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animationView.setAnimation(data.lottie);
                animationView.setRepeatCount(LottieDrawable.INFINITE);
                animationView.setRenderMode(RenderMode.AUTOMATIC);
                animationView.playAnimation();
            }
        });

    }

    /**
     * On a cache hit the composition plays at once. On a miss it is parsed from assets in the
     * background, then stored in lottieCache and played. With PR.isLowRAM the repeat count is 3,
     * so it plays 4 times in all. A load failure is only logged, and the view stays empty.
     */
    public void playCache(){
        LottieComposition composition = lottieCache.get(data.lottie);
        if(composition != null) {
            animationView.setComposition(composition);
            if(PR.isLowRAM) animationView.setRepeatCount(3);
            animationView.playAnimation();
        }
        else {
            LottieCompositionFactory.fromAsset(this, data.lottie)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition composition) {
                            lottieCache.put(data.lottie, composition);
                            animationView.setComposition(composition);
                            if(PR.isLowRAM) animationView.setRepeatCount(3);
                            animationView.playAnimation();
                        }
                    })
                    .addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable result) {
                            Log.e("Lottie","Failed to load Lottie",result);
                        }
                    });
        }
    }

    public void setBody(){
        // LOVECARD cards put the title under the body after a blank line inside lbBody and leave
        // tvTitle untouched; every other type fills tvTitle and lbBody separately.
        if (data.cardType ==  LoveCardType.LOVECARD){
            lbBody.setText(data.body + "\n\n" + data.title);
        }
        else{
            tvTitle.setText(data.title);
            lbBody.setText(data.body);
        }
    }

    public void setPopupLayout(){
        // The backup button shows only on CLOUD_BACKUP cards.
        if(data.cardType != LoveCardType.CLOUD_BACKUP ){ okBtn.setVisibility(View.INVISIBLE); }

        // CONGRATULATION keeps the share row, like LOVECARD. All other types hide it. CLOUD_BACKUP
        // keeps its height, while the rest collapse it to 0 so that it takes no space.
        if(data.cardType ==  LoveCardType.CONGRATULATION){
            imgTitle.setVisibility(View.INVISIBLE);
        }
        else if(data.cardType != LoveCardType.LOVECARD){
            imgTitle.setVisibility(View.INVISIBLE);
            viewBottom.setVisibility(View.INVISIBLE);
            if(data.cardType != LoveCardType.CLOUD_BACKUP) {
                ViewGroup.LayoutParams params = viewBottom.getLayoutParams();
                params.height = 0;
                viewBottom.setLayoutParams(params);
            }
        }

        // Posted because getLineCount is only valid after lbBody has been laid out.
        lbBody.post(new Runnable() {
            @Override
            public void run() {
                int cnt = lbBody.getLineCount();
                // API 26 uses its own layout and skips this sizing. Fewer body lines give larger
                // art: at most 4 lines give 320*7/10 = 224 in integer math; 5 or 6 lines give 192;
                // more than 6 give round(176.0) = 176.
                if (Build.VERSION.SDK_INT != 26) {
                    if(cnt <= 4) {
                        PR.setViewWH(animationView,320 * 7/10,320 * 7/10);
                        PR.setViewHeight(imgMain,320 * 7/10);
                    }
                    else if(cnt <= 6) {
                        PR.setViewWH(animationView,(int)Math.round(320 * 6.0/10),(int)Math.round(320 * 6.0/10));
                        PR.setViewHeight(imgMain,(int)Math.round(320 * 6.0/10));
                    }
                    else {
                        PR.setViewWH(animationView,(int)Math.round(320 * 5.5/10),(int)Math.round(320 * 5.5/10));
                        PR.setViewHeight(imgMain,(int)Math.round(320 * 5.5/10));
                    }

                    // The type checks below override the line-count size. CLOUD_BACKUP becomes 224
                    // by 160, scaled up 1.5 times. ANNIVERSARY becomes 208, for example 208 rather
                    // than 192 for a 5-line body, and 160 when the title matches the given string
                    // exactly.
                    if(data.cardType == LoveCardType.CLOUD_BACKUP){
                        PR.setViewWH(animationView,Math.round(320 * 7 /10),Math.round(320 * 5/10));
                        PR.setViewHeight(imgMain,Math.round(320 * 5/10));
                        animationView.setScaleX(1.5f); animationView.setScaleY(1.5f); }

                    if(data.cardType == LoveCardType.ANNIVERSARY){
                        PR.setViewWH(animationView,(int)Math.round(320 * 6.5/10),(int)Math.round(320 * 6.5/10));
                        PR.setViewHeight(imgMain,(int)Math.round(320 * 6.5/10));

                        if("실버데이".equals(data.title)) {
                            PR.setViewWH(animationView, (int) Math.round(320 * 5.0 / 10), (int) Math.round(320 * 5.0 / 10));
                            PR.setViewHeight(imgMain, (int) Math.round(320 * 5.0 / 10));}
                    }
                }
            }
        });
    }

    /**
     * Stops the animation and drops its drawable so that the composition is no longer drawn; safe
     * to call more than once, from close and from onDestroy.
     */
    public void destroyLottie(){
        if(animationView != null){
            animationView.cancelAnimation();
            animationView.clearAnimation();
            animationView.setImageDrawable(null);
        }
    }

    /**
     * Removes the pending burst and nulls kfHandler. A burst already running then sees null and
     * does not re-post. Because onPause calls this, confetti does not come back after the activity
     * resumes.
     */
    public void destroyCongrat(){
        if(kfHandler != null){
            if(konfettiRunnable != null){
                kfHandler.removeCallbacks(konfettiRunnable);
                kfHandler = null; }
        }
    }

    private void closeWithAnimation() {
        RelativeLayout popupLayout = findViewById(R.id.popupBox);

        // API 26 skips the exit animation and runs the same teardown at once. This block and the
        // withEndAction body below are duplicates, so a change to one must be made in both.
        if(Build.VERSION.SDK_INT == 26){
            PR.setIsMainUpate(false);
            destroyLottie();
            destroyCongrat();
            finish();

            // The review prompt appears at most once per install: a stored count of 0 is set to 1
            // before the request. It runs on PR.mMainAct because this activity has already called
            // finish.
            if(isInReviewOn && PR.mMainAct != null){
                DataMgr mDataMgr = new DataMgr(PR.mMainAct);
                SharedPreferences mSharePref = getSharedPreferences(PR.SHARED_NAME, Context.MODE_PRIVATE);
                int reviewCnt = mSharePref.getInt( PR.SHARED_REVIEW_CNT ,0);
                if(reviewCnt == 0) {
                    SharedPreferences.Editor reviewEdit = mSharePref.edit();
                    reviewEdit.putInt(PR.SHARED_REVIEW_CNT, 1); reviewEdit.apply();
                    requestReview(PR.mMainAct); }
            }

            if (data.cardType == LoveCardType.CLOUD_BACKUP && isBackupWant) {
                runCloudBackup();
            }

            // Runs only for a lite congratulation card whose body exactly equals the welcome_des
            // string resource.
            if (data.cardType == LoveCardType.CONGRATULATION_LITE && data.body.equals(getString(R.string.welcome_des)) ) {
                if(PR.mMainAct != null) PR.mMainAct.checkBatteryOptimization();
            }
            return;
        }

        // Slides the card 1000 px down while fading it out over 300 ms; the teardown runs only
        // when this animation ends.
        popupLayout.animate()
                .translationY(1000f).alpha(0f)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() { @Override public void run() {
                    PR.setIsMainUpate(false);
                    destroyLottie();
                    destroyCongrat();
                    finish();

                    if(isInReviewOn && PR.mMainAct != null){
                        DataMgr mDataMgr = new DataMgr(PR.mMainAct);
                        SharedPreferences mSharePref = getSharedPreferences(PR.SHARED_NAME, Context.MODE_PRIVATE);
                        int reviewCnt = mSharePref.getInt( PR.SHARED_REVIEW_CNT ,0);
                        if(reviewCnt == 0) {
                            SharedPreferences.Editor reviewEdit = mSharePref.edit();
                            reviewEdit.putInt(PR.SHARED_REVIEW_CNT, 1); reviewEdit.apply();
                            requestReview(PR.mMainAct); }
                        }
                    if (data.cardType == LoveCardType.CLOUD_BACKUP && isBackupWant) {
                        runCloudBackup();
                    }
                    if (data.cardType == LoveCardType.CONGRATULATION_LITE && data.body.equals(getString(R.string.welcome_des)) ) {
                        if(PR.mMainAct != null) PR.mMainAct.checkBatteryOptimization();
                    }
                } }).start();

        // Fades the dimmed root at the same time, 300 ms, so that the backdrop and the card vanish
        // together.
        loveCardRoot.animate()
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() { @Override public void run() {
                } }).start();
    }

    public void runCloudBackup(){
        PR.runMenuBackUp(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the animation that onPause paused. Confetti is not restarted because onPause
        // removed its runnable.
        if (animationView != null && !animationView.isAnimating()) { animationView.playAnimation(); }
    }

    @Override protected void onPause() { super.onPause();
        if(animationView!=null) animationView.pauseAnimation(); destroyCongrat(); }

    /**
     * Teardown comes before super.onDestroy so that the animation and pending confetti stop while
     * the views still exist.
     */
    @Override protected void onDestroy() { destroyLottie(); destroyCongrat(); super.onDestroy(); }

    /**
     * Renders the view as it currently looks into a new ARGB_8888 bitmap, 4 bytes per pixel, so a
     * 1000 by 1500 view needs 6,000,000 bytes. The view must already be laid out: createBitmap
     * throws IllegalArgumentException when the width or height is 0.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        // Only API 29 and up is handled: a MediaStore row is inserted with a display name, JPEG
        // type and a folder under Pictures, then the bitmap is written to it at quality 100. For
        // example, a file name of LoveCard_<millis> is saved as LoveCard_<millis>.jpg. Older
        // versions only show a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/YourAppFolder");

            ContentResolver resolver = context.getContentResolver();
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Toast.makeText(context, "Image save complete!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(context, "Save failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Supports Android 10 and above only!", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareImageToInstagram(Bitmap bitmap) {
        try {
            // Every share writes to the same cache/images/shared_image.png, so each share
            // overwrites the previous image.
            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs();

            File file = new File(cachePath, "shared_image.png");
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            // The authority must match a FileProvider declared for packageName + ".fileprovider";
            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured paths.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Limits the intent to one installed app package; when that package is missing,
            // startActivity throws ActivityNotFoundException, and the inner catch turns it into a
            // toast.
            shareIntent.setPackage("com.instagram.android");

            try { safedk_LoveCardActivity_startActivity_584d360ee1f263ca3ad3cf03c9a6ddf1(this, shareIntent); }
            catch (android.content.ActivityNotFoundException ex) { Toast.makeText(this, "The Instagram app is not installed.", Toast.LENGTH_SHORT).show(); }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Share Failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareImageToThead(Bitmap bitmap) {
        try {
            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs();

            File file = new File(cachePath, "shared_image.png");
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Same flow as the Instagram share, aimed at a different single app package, with its
            // own not-installed toast.
            shareIntent.setPackage("com.instagram.barcelona");

            try { safedk_LoveCardActivity_startActivity_584d360ee1f263ca3ad3cf03c9a6ddf1(this, shareIntent); }
            catch (android.content.ActivityNotFoundException ex) { Toast.makeText(this, "The Thread app is not installed.", Toast.LENGTH_SHORT).show(); }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Share Failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareImage(Bitmap bitmap) {
        try {
            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs();

            File file = new File(cachePath, "shared_image.png");
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Unlike the two single-app shares, this one opens the system chooser and grants read
            // access to the content URI so that whichever app is picked can open the file.
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            safedk_LoveCardActivity_startActivity_584d360ee1f263ca3ad3cf03c9a6ddf1(this, Intent.createChooser(shareIntent, "Share"));

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Share Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the Play In-App Review API: requestReviewFlow fetches a ReviewInfo asynchronously, and
     * only on success is the flow launched on the given activity. Failures and the flow result are
     * not acted on.
     */
    public void requestReview(Activity activity){
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> resultInfo = reviewManager.requestReviewFlow();
        resultInfo.addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                Task<Void> flowTask = reviewManager.launchReviewFlow(activity,task.getResult());
                flowTask.addOnCompleteListener(reviewTask -> {
                });
            }
        });
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void safedk_LoveCardActivity_startActivity_584d360ee1f263ca3ad3cf03c9a6ddf1(LoveCardActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lprinc/lifestyle/CoupleWidget/LoveCardActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }
}
