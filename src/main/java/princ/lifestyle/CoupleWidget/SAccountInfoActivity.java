/*
 * Shows the signed-in Firebase user's email, display name and nickname, with rows that lead to
 * other account actions. onCreate inflates the layout, binds the views into public fields, gives
 * the back button and two rows AccountInfoClickListener instances, fills the values through
 * refreshUserInfo and then recolors everything when a custom theme exists. onResume calls
 * refreshUserInfo again, so the values are rebuilt each time the screen returns to the foreground.
 * The FirebaseUser in user is captured once in onCreate and reused by every later refresh.
 */
package princ.lifestyle.CoupleWidget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.couple.ui.AccountInfoClickListener;
import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;

public class SAccountInfoActivity extends AppCompatActivity {


    /**
     * Read once in onCreate; it stays null when nobody is signed in, and refreshUserInfo then
     * writes nothing.
     */
    public FirebaseUser user;
    public ImageView btnBack;
    public TextView titleView;
    public ImageView nameArrow;
    public ImageView nicknameArrow;
    public ImageView accountManageArrow;
    public TextView emailLabel, emailValue;
    public TextView nameLabel, nameValue;
    public TextView nicknameLabel, nicknameValue;
    public TextView accountManageLabel;
    public RelativeLayout accountBrokenLayout;
    public RelativeLayout accountManageLayout;
    public final static int DEFAULT_CODE = 0;
    public TextView accountBrokenLabel;
    public ImageView emailArrow;
    public ColorTheme theme = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_account_info);
        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), -1);

        user = FirebaseAuth.getInstance().getCurrentUser();
        btnBack = findViewById(R.id.btnBack);

        // In dark mode the back icon is tinted white first; a custom theme further down overrides
        // it with the theme's icon color.
        if(AppUtils.isDarkMode(this)) AppUtils.tintIcon(btnBack,"#ffffff");

        titleView = findViewById(R.id.tvTitle);


        RelativeLayout layoutEmail = findViewById(R.id.layoutEmail);
        emailLabel = findViewById(R.id.tvEmailLabel);
        emailValue = findViewById(R.id.tvEmailValue);

        emailArrow = findViewById(R.id.ivEmailArrow);

        RelativeLayout layoutName = findViewById(R.id.layoutName);
        nameLabel = findViewById(R.id.tvNameLabel);
        nameValue = findViewById(R.id.tvNameValue);
        nameArrow = findViewById(R.id.ivNameArrow);

        RelativeLayout layoutNickname = findViewById(R.id.layoutNickname);
        nicknameLabel = findViewById(R.id.tvNicknameLabel);
        nicknameValue = findViewById(R.id.tvNicknameValue);
        nicknameArrow = findViewById(R.id.ivNicknameArrow);

        accountManageLayout = findViewById(R.id.layoutAccountManage);
        accountManageLabel = findViewById(R.id.tvAccountManageLabel);
        accountManageArrow = findViewById(R.id.ivAccountManageArrow);

        accountBrokenLayout = findViewById(R.id.layoutBroken);
        accountBrokenLabel = findViewById(R.id.tvAccountBrokenLabel);

        // The three views share one listener class, and only the second argument (0, 1 or 2) tells
        // the instances apart.
        btnBack.setOnClickListener(new AccountInfoClickListener(this, 0));
        accountBrokenLayout.setOnClickListener(new AccountInfoClickListener(this, 1));
        accountManageLayout.setOnClickListener(new AccountInfoClickListener(this, 2));


        // This only sets text, so running it before theming has no effect on colors. Because
        // onResume follows onCreate, the values are filled twice on first launch.
        refreshUserInfo();
        theme = AppUtils.getCustomTheme(this);

        if(theme != null) {
            // Labels keep the full theme text color, while values and arrows use grayText, which
            // is the text color passed through withAlpha with 0.6f.
            int grayText = ColorHelper.withAlpha(0.6f, theme.textColor);
            findViewById(R.id.rootView).setBackgroundColor(theme.backgroundColor);
            AppUtils.tintView(btnBack, theme.iconColor);
            titleView.setTextColor(theme.textColor);
            emailLabel.setTextColor(theme.textColor);
            nameLabel.setTextColor(theme.textColor);
            nicknameLabel.setTextColor(theme.textColor);
            accountManageLabel.setTextColor(theme.textColor);
            accountBrokenLabel.setTextColor(theme.textColor);
            emailValue.setTextColor(grayText);
            nameValue.setTextColor(grayText);
            nicknameValue.setTextColor(grayText);

            AppUtils.tintView(emailArrow,grayText);
            AppUtils.tintView(nameArrow,grayText);
            AppUtils.tintView(nicknameArrow,grayText);
            AppUtils.tintView(accountManageArrow,grayText);

            int dividerColor = ColorHelper.withAlpha(0.3f, theme.textColor);
            View divider1 = findViewById(R.id.divider1);
            // Each divider is colored only when findViewById finds it; the other views in this
            // method are used without such a check.
            if (divider1 != null) divider1.setBackgroundColor(dividerColor);
            View divider2 = findViewById(R.id.divider2);
            if (divider2 != null) divider2.setBackgroundColor(dividerColor);
            View divider3 = findViewById(R.id.divider3);
            if (divider3 != null) divider3.setBackgroundColor(dividerColor);
        }


    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshUserInfo();
    }
    public final void refreshUserInfo() {
        // With no signed-in user, the value views keep the text from the layout.
        if (user != null) {

            String email = user.getEmail();
            // A null email, display name or nickname is shown as the literal "none", but an empty
            // string is shown as is.
            emailValue.setText(email != null ? email : "none");


            String name = user.getDisplayName();
            nameValue.setText((name != null) ? name : "none");


            // The nickname comes from AppUtils and is keyed by AppUtils.getUserId(), not read from
            // the FirebaseUser held in user.
            String uid = AppUtils.getUserId();
            String nickname = AppUtils.getNickname(uid);
            nicknameValue.setText((nickname != null) ? nickname : "none");
        }
    }

}
