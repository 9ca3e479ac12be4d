/*
 * Opens a WebView screen with JavaScript and DOM storage enabled. It loads the "html" intent extra
 * as a string, or the "link" extra as a URL when no HTML was passed. If neither is present the
 * view stays blank; the close button gets its own listener.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.k;

import app.couple.ui.AppUtils;

public class PRHtmlActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr_html_view);
        View rootView = findViewById(R.id.rootView);
        AppUtils.setupEdgeToEdge(this, rootView, Color.parseColor("#fefefe"));
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);// Enable JavaScript
        webView.getSettings().setDomStorageEnabled(true);// Enable Local Storage

        // Get HTML data from intent (it can be passed as a string)
        String htmlData = getIntent().getStringExtra("html");
        String link = getIntent().getStringExtra("link");
        if (htmlData != null) {
            // The HTML is loaded with a null base URL, and when it is present the "link" extra is
            // ignored.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        }else {
            if (link != null) {
                webView.loadUrl(link);
            }
        }
        ImageView close = findViewById(R.id.btnClose);
        close.setOnClickListener(new k(this,16));
    }
}
