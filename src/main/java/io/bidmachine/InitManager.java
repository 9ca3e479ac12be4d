/*
 * Restores the cached init response and starts new init requests for the app key. It registers a
 * session observer so that each session start triggers a fresh request. A single lock guards the
 * current request, and starting a new one first detaches the old one. Results reach the listener
 * created in the constructor, which carries the session id current at that time.
 */
package io.bidmachine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.bidmachine.core.DeviceInfoUtils;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.util.PreferencesUtils;

import storage.PreferencesProvider;

public final class InitManager {

    public final Context context;
    public final String appKey;
    public final MultiCallbackHandler trackingObject;
    public final InitResponseListener sessionTask;
    /**
     * Guards initRequest, so that clearing and starting requests from different threads do not
     * interleave.
     */
    public final Object lock = new Object();
    public InitRequest initRequest = null;

    public InitManager(Context context,
                       String appKey,
                       MultiCallbackHandler trackingObject) {
        SessionObserver observer = new SessionObserver(this);
        SessionManager manager = SessionManager.get();
        this.context = context;
        this.appKey = appKey;
        this.trackingObject = trackingObject;
        // The session id is captured once here. Later sessions reuse this listener with the id
        // from construction time.
        sessionTask = new InitResponseListener(this, manager.getSessionId());
        // The observer is registered last, after all fields are set, so a session start fired
        // during registration sees a fully built manager.
        manager.addObserver(observer);
    }

    // Restores the cached init response; a cached value that cannot be parsed is removed
    public final void loadInitData(final Executable executable) {
        Context context = this.context;
        SharedPreferences sharedPrefs = PreferencesProvider.get(context);
        InitResponse initResponse = null;
        String initDataEncoded = sharedPrefs.getString("initData", null);
        try {
            initResponse = InitResponse.parseFrom(Base64.decode(initDataEncoded, Base64.DEFAULT));
        } catch (Exception error) {
            // An unparsable cached value is deleted, so the next load does not fail on it again.
            PreferencesUtils.removeKey(sharedPrefs, "initData");
        }
        String sessionId = PreferencesUtils.getString(PreferencesProvider.get(context), "init_data_session_id");
        if (sessionId == null) {
            // A missing stored session id is turned into an empty string rather than null.
            sessionId = "";
        }
        // The executable is called only when parsing succeeded. With no usable cache it is never
        // called.
        if (initResponse != null) {
            executable.execute(new InitData(initResponse, sessionId));
        }
    }

    public final void clearInitRequest() {
        synchronized (lock) {
            if (initRequest != null) {
                // The old request loses its listener, so a late result from it cannot reach the
                // session listener.
                initRequest.listener = null;
                initRequest = null;
            }
        }
    }

    public final void startInitRequest() {
        synchronized (lock) {
            // Calling clearInitRequest while holding the lock is fine because Java monitors are
            // reentrant.
            clearInitRequest();
            InitRequest request = new InitRequest(context, appKey, UrlProvider.getInitUrlQueue());
            initRequest = request;
            request.listener = sessionTask;
            request.trackingObject.eventStart(TrackEventType.InitLoading, null);
            // The network work runs off the calling thread through a CommentClickListener wrapping
            // the new request.
            DeviceInfoUtils.runInBackground(new CommentClickListener(request));
        }
    }

}
