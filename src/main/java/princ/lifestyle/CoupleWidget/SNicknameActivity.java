/*
 * Shows the nickname entry screen with the field focused, the keyboard requested and input limited
 * to 15 characters. Text changes go to a ForwardingTextWatcher. Clicks go to
 * NicknameClickListener2, with 1 for the complete button and 0 for the root container. When
 * AppUtils.getCustomTheme returns a theme, its startColor fills the background and its endColor,
 * at several alpha levels, colors the text and input. Otherwise the layout colors stay, with the
 * title in AppUtils.textColor.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;
import app.couple.ui.ForwardingTextWatcher;
import app.couple.ui.NicknameClickListener2;

public class SNicknameActivity extends AppCompatActivity {

    public static final int MODE_DEFAULT = 0;

    public View rootContainer;
    public TextView titleTv, counterTv;
    public EditText nicknameEt;
    public Button btnComplete;
    public ColorTheme colorTheme = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_nickname);

        AppUtils.setupSystemBars(this,findViewById(R.id.rootView), Color.WHITE);

        // adjustResize + 키보드 숨김 상태로 시작
        try {
            // Wrapped in try so a failure here does not stop onCreate. The mode is replaced
            // further down in any case.
            getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception ignored) {}

        rootContainer = findViewById(R.id.rootView);
        titleTv = findViewById(R.id.text_title);
        nicknameEt = findViewById(R.id.edit_nickname);
        AppUtils.setMaxLength(nicknameEt, 15);
        counterTv = findViewById(R.id.text_counter);
        btnComplete = findViewById(R.id.btn_complete);

        nicknameEt.requestFocus();


        titleTv.setTextColor(AppUtils.textColor);

        // setSoftInputMode replaces the whole mode, so the resize flag is passed again here and
        // the keyboard is requested visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // rootContainer is reassigned from the rootView lookup to the first child of the content
        // frame, or to the frame itself when it has no children. The click listener near the end
        // of onCreate is attached to this view.
        ViewGroup rootViewGroup = findViewById(android.R.id.content);
        if (rootViewGroup.getChildCount() > 0) {
            rootContainer = rootViewGroup.getChildAt(0);
        } else {
            rootContainer = rootViewGroup;
        }

        nicknameEt.addTextChangedListener(new ForwardingTextWatcher(this, 4));

        btnComplete.setOnClickListener(new NicknameClickListener2(this, 1));


        colorTheme = AppUtils.getCustomTheme(this);
        if(colorTheme != null){


            findViewById(R.id.rootView).setBackgroundColor(colorTheme.startColor);


            titleTv.setTextColor(colorTheme.endColor);

            // 서브타이틀 알파 0.6F
            int tint60 = ColorHelper.withAlpha(0.6F, colorTheme.endColor);

            TextView subtitleTv = findViewById(R.id.text_subtitle);
            subtitleTv.setTextColor(tint60);

            // 닉네임 입력 박스 배경 틴트 알파 0.15F
           ColorHelper.setBackgroundTint(ColorHelper.withAlpha(0.15F, colorTheme.endColor),
                   nicknameEt);

            nicknameEt.setTextColor(colorTheme.endColor);
            // 힌트 색 알파 0.5F
            nicknameEt.setHintTextColor(ColorHelper.withAlpha(0.5F, colorTheme.endColor));
            // The counter shares the subtitle's 60% tint.
            counterTv.setTextColor(tint60);

        }

        rootContainer.setOnClickListener(new NicknameClickListener2(this, 0));

        applyCompleteButtonStyle();

    }

    /**
     * A fixed grey pill with 30dp corners and grey text. It ignores colorTheme and is applied last
     * in onCreate.
     */
    public final void applyCompleteButtonStyle() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.parseColor("#dddddd"));
        bg.setCornerRadius(AppUtils.dpToPx(this, 30.0F));
        btnComplete.setBackground(bg);
        btnComplete.setTextColor(Color.parseColor("#AAAAAA"));
    }
}
