/*
 * Runnable that calls z_2's static method b, c or a with the owner and web view, chosen by action
 * 0, 1 or any other value, so the call runs on whatever thread or queue executes it.
 */
package app.webview;

import android.webkit.WebView;

import com.vungle.ads.internal.ui.z_2;

public final class WebViewRunnable implements Runnable {
    public final int action;
    public final z_2 owner;
    public final WebView webView;

    public WebViewRunnable(z_2 owner, WebView webView, int action) {
        this.action = action;
        this.owner = owner;
        this.webView = webView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        z_2 owner = this.owner;
        WebView webView = this.webView;
        switch (action) {
            case 0:
                z_2.b(owner, webView);
                return;
            case 1:
                z_2.c(owner, webView);
                return;
            default:
                z_2.a(owner, webView);
                return;
        }
    }
}
