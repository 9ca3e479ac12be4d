/*
 * Handles WebView console messages and JavaScript dialogs in one of two modes chosen by type. Type
 * 0 sends them to MraidLogger and confirms every dialog. Any other type leaves console messages to
 * the default WebChromeClient and logs dialogs through VastLogger before cancelling them.
 */
package io.bidmachine.iab.mraid

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import io.bidmachine.ConsoleMessageSupplier
import io.bidmachine.ParamsLambda
import io.bidmachine.iab.vast.VastLogger

internal class MraidChromeClient(private val type: Int) : WebChromeClient() {

    /**
     * The callback is never invoked, so the WebView gets no visited-link history from this client.
     */
    override fun getVisitedHistory(valueCallback: ValueCallback<Array<String>>?) {}

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return when (type) {
            0 -> {
                // A missing message returns false, leaving the console message to the WebView's
                // default handling.
                if (consoleMessage == null || consoleMessage.message() == null) {
                    false
                } else {
                    // Debug logging is skipped when the level is off or when the check against
                    // "Uncaught ReferenceError" returns true.
                    if (MraidLogger.LOG.isLoggable(Log.DEBUG) && !nc.m_2.p0(
                            consoleMessage.message(),
                            "Uncaught ReferenceError",
                            false
                        )
                    ) {
                        MraidLogger.debug("JS console", ParamsLambda(5, consoleMessage.sourceId(), consoleMessage))
                    }
                    if (MraidLogger.LOG.isLoggable(Log.ERROR) && nc.m_2.p0(
                            consoleMessage.message(),
                            "AppodealAlert",
                            false
                        )
                    ) {
                        // Logged at error level only when the same kind of check against the alert
                        // marker string returns true.
                        MraidLogger.error("Appodeal", ConsoleMessageSupplier(consoleMessage, 2))
                    }
                    // Returning true marks the message as handled even when neither log call ran.
                    true
                }
            }
            else -> super.onConsoleMessage(consoleMessage)
        }
    }

    override fun onJsAlert(webView: WebView?, str: String?, message: String?, jsResult: JsResult): Boolean {
        when (type) {
            0 -> {
                MraidLogger.debug("JS alert", LogMessageSupplier(message, 0))
                jsResult.confirm()
            }
            else -> {
                VastLogger.log("JS alert", message)
                jsResult.cancel()
            }
        }
        // Returning true tells the WebView this client handled the alert, so no default dialog
        // appears; the confirm or cancel above ends the page's wait.
        return true
    }

    override fun onJsConfirm(webView: WebView?, str: String?, message: String?, jsResult: JsResult): Boolean {
        when (type) {
            0 -> {
                MraidLogger.debug("JS confirm", LogMessageSupplier(message, 1))
                jsResult.confirm()
            }
            else -> {
                VastLogger.log("JS confirm", message)
                jsResult.cancel()
            }
        }
        return true
    }

    override fun onJsPrompt(
        webView: WebView?,
        str: String?,
        message: String?,
        str2: String?,
        jsPromptResult: JsPromptResult,
    ): Boolean {
        when (type) {
            0 -> {
                MraidLogger.debug("JS prompt", LogMessageSupplier(message, 2))
                jsPromptResult.confirm()
            }
            else -> {
                VastLogger.log("JS prompt", message)
                jsPromptResult.cancel()
            }
        }
        return true
    }
}
