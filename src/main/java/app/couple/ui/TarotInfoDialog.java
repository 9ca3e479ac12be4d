/*
 * Shows a title-less info dialog with a title, body text and an OK button on a rounded dark purple
 * panel. On Android 12 and later, when the window manager reports cross-window blur as enabled,
 * the panel is made more transparent and the content behind it is blurred. Otherwise a more opaque
 * panel is used alone.
 */
package app.couple.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import princ.lifestyle.CoupleWidget.R;

public final class TarotInfoDialog extends Dialog {
  public final String title;
  public final String body;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Value 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
    requestWindowFeature(1);

    setContentView(R.layout.dialog_tarot_info);

    Window window = this.getWindow();
    if (window != null) {
        // 다이얼로그 크기 제한
        window.setLayout((int) AppUtils.dpToPx(this.getContext(), 270.0F), -2);
        
        // 블러 지원 여부 확인 및 배경색 설정
        boolean blurSupported = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
                // Blur can be turned off at runtime even on supported versions, so the check runs
                // each time the dialog is created. Any exception just leaves blur off.
                if (wm != null && wm.isCrossWindowBlurEnabled()) {
                    blurSupported = true;
                }
            } catch (Exception ignored) {}
        }

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        
        // 배경 투명도 설정 (블러 지원 시 반투명, 미지원 시 불투명)
        // #241945
        int bgAlpha = blurSupported ? 196 : 240; 
        // Only the RGB of this constant is used. The alpha is 196/255, about 77%, with blur and
        // 240/255, about 94%, without.
        int bgColor = 0x241945;
        bg.setColor(Color.argb(bgAlpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
        bg.setCornerRadius(AppUtils.dpToPx(this.getContext(), 14f));
        window.setBackgroundDrawable(bg);

        if (blurSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.setBackgroundBlurRadius((int) AppUtils.dpToPx(this.getContext(), 30f));
        }
    }

    TextView tvTitle = this.findViewById(R.id.tvInfoTitle);
    TextView tvBody = this.findViewById(R.id.tvInfoBody);
    TextView btnOk = this.findViewById(R.id.btnInfoOk);
    tvTitle.setText(this.title);
    tvBody.setText(this.body);
    btnOk.setText(R.string.ok);
    btnOk.setOnClickListener(new DialogClickListener5(this, 10));
  }

  public TarotInfoDialog(Context context, String title, String body) {
    super(context, R.style.IosAlertDialogTheme);
    this.title = title;
    this.body = body;
  }
}
