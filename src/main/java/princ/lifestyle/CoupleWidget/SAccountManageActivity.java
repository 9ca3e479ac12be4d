/*
 * Builds the account management screen: a title, one delete-account row and a bulleted warning
 * assembled from three string resources. The back button and the delete row get
 * AccountClickListener instances with codes 0 and 1. When a custom theme exists, it recolors the
 * background, back icon, title, description, warning and divider. The screen keeps no state beyond
 * its views and the theme.
 */
package princ.lifestyle.CoupleWidget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.couple.ui.AccountClickListener;
import app.couple.ui.AppUtils;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;

public class SAccountManageActivity extends AppCompatActivity {


    public ImageView btnBack;
    public TextView titleView;
    public RelativeLayout deleteAccountLayout;
    public TextView deleteAccountLabel, deleteAccountDesc;
    public TextView warningText;
    public final static int DEFAULT_CODE = 0;
    public ColorTheme theme = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_account_manage);
        AppUtils.applyWindowInsets(this, findViewById(R.id.rootView), -1);

        FirebaseAuth.getInstance().getCurrentUser();
        FirebaseFirestore.getInstance();
        btnBack = findViewById(R.id.btnBack);

        if(AppUtils.isDarkMode(this)) AppUtils.tintIcon(btnBack,"#ffffff");

        titleView = findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.account_manage));

        deleteAccountLayout = findViewById(R.id.layoutDeleteAccount);
        deleteAccountLabel = findViewById(R.id.tvDeleteAccountLabel);
        deleteAccountDesc = findViewById(R.id.tvDeleteAccountDesc);
        warningText = findViewById(R.id.tv_warning);

        deleteAccountLabel.setText(getString(R.string.delete_account));
        deleteAccountDesc.setText(getString(R.string.delete_account_confirm1));
        // Each of the three confirm strings gets a bullet prefix, and they are joined with
        // newlines, giving "•A\n•B\n•C". The first string is also reused as the row description
        // above.
        warningText.setText("•"+getString(R.string.delete_account_confirm1)+            "\n•"+
                getString(R.string.delete_account_confirm2)+          "\n•"+
                getString(R.string.delete_account_confirm3));


        btnBack.setOnClickListener(new AccountClickListener(this, 0));
        deleteAccountLayout.setOnClickListener(new AccountClickListener(this, 1));

        theme = AppUtils.getCustomTheme(this);
        if(theme != null) {
            findViewById(R.id.rootView).setBackgroundColor(theme.backgroundColor);
            AppUtils.tintView(btnBack, theme.iconColor);
            titleView.setTextColor(theme.textColor);
            // The delete label keeps its layout color. Only the description and the warning take
            // the theme text color at 0.6 alpha.
            deleteAccountDesc.setTextColor(ColorHelper.withAlpha(0.6f, theme.textColor));
            warningText.setTextColor(ColorHelper.withAlpha(0.6f, theme.textColor));
            View divider1 = findViewById(R.id.divider1);
            // The divider is colored only if the layout contains it, using the text color at 0.3
            // alpha.
            if (divider1 != null) divider1.setBackgroundColor(ColorHelper.withAlpha(0.3f, theme.textColor));
        }


    }


}
