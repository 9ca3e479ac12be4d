package app.measurement;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import app.adapter.CallbackAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcs;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import princ.lifestyle.CoupleWidget.CQSDetailActivity;
import princ.lifestyle.CoupleWidget.SLoginActivity;

import executor.WorkerThreadFactory;
import startup.StartupInitializer;
import tasks.DelayedNetworkTask;

import app.couple.ui.AppUtils;
import app.couple.ui.CloudBackupRestorer;
import app.couple.ui.CommentBottomSheet;
import app.couple.ui.CommentSheetFragment;
import app.couple.ui.CoupleData;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.LoginCallbackHandler;
import app.couple.ui.Note;
import app.couple.ui.OperationCallback;
import app.couple.ui.Question;
import app.couple.ui.ActionDispatcher;

/**
 * One Runnable whose work is chosen by taskType. Each case casts target and payload to its own
 * types, so the taskType given to a constructor must match those casts or run() throws
 * ClassCastException.
 */
public final class MeasurementTask implements Runnable {
    public final Object target;
    public final int taskType;
    public final Object payload;


    /**
     * taskType must name a case in run() whose casts fit target and payload.
     */
    public MeasurementTask(int taskType, Object target, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Type 1 answers a session id request through callback; a null activityRef fails here rather
     * than later in run().
     */
    public MeasurementTask(HomeActivityRef activityRef, zzcs callback) {
        taskType = 1;
        this.payload = callback;
        this.target = Objects.requireNonNull(activityRef);
    }

    /**
     * The boolean is ignored. Payload comes first and target third, unlike the three-argument
     * constructor.
     */
    public MeasurementTask(Object tmp, boolean tmp1, Object target, int taskType) {
        this.payload = tmp;
        this.target = target;
        this.taskType = taskType;
    }


    /**
     * Type 9; tag is not kept, only the runnable and the service it is queued on.
     */
    public MeasurementTask(CallbackAdapter tag, MeasurementService scion, Runnable runnable) {

        this.taskType = 9;
        this.payload = scion;
        this.target = runnable;
    }

    /**
     * Type 6; screenInfo may be null, which run() sends as a cleared screen.
     */
    public MeasurementTask(FlameEffectView flameEffectView, ScreenInfo screenInfo) {
        taskType = 6;
        this.payload = screenInfo;
        this.target = Objects.requireNonNull(flameEffectView);
    }

    /**
     * Any taskType without its own case falls to default, which treats target as a
     * CommentSheetFragment.
     */
    @Override
    public final void run() {
        int taskType = this.taskType;
        Object target = this.target;
        Object payload = this.payload;
        switch (taskType) {
            case 11:
                WorkerThreadFactory factory = (WorkerThreadFactory) target;
                // The policy applies only to the thread running this task. With penaltyDeath, any
                // network call on it ends the process.
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                // Throwables from the wrapped runnable are swallowed so the worker thread
                // survives. They are logged only when the tag is loggable at level 6 (ERROR).
                try {
                    ((Runnable) payload).run();
                    return;
                } catch (Throwable th) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", th);
                        return;
                    }
                    return;
                }
            case 0:
                SimpleServiceConnection serviceConnection = (SimpleServiceConnection) target;
                MeasurementService measurementService = serviceConnection.service;
                measurementService.verifyInitialized();
                // A null value from property.c.zza() clears the conditional property; otherwise it
                // is saved. If no metadata can be built for the app id, neither happens.
                zzah property = (zzah) payload;
                if (property.c.zza() == null) {
                    String appId = property.a;
                    Preconditions.checkNotNull(appId);
                    zzr metadata = measurementService.buildAppMetadata(appId);
                    if (metadata != null) {
                        measurementService.clearConditionalProperty(property, metadata);
                        return;
                    }
                    return;
                }
                String appId2 = property.a;
                Preconditions.checkNotNull(appId2);
                zzr metadata2 = measurementService.buildAppMetadata(appId2);
                if (metadata2 != null) {
                    measurementService.saveConditionalProperty(property, metadata2);
                    return;
                }
                return;
            case 1:
                zzcs callback = (zzcs) payload;
                HomeActivityRef sessionRef = (HomeActivityRef) target;
                MeasurementScion refScion = (MeasurementScion) sessionRef.scion;
                SessionHandler sessionHandler = refScion.sessionHandler;
                MeasurementScion.ensureLifecycleInitialized(sessionHandler);
                MeasurementScion sessionScion = (MeasurementScion) sessionHandler.scion;
                // sessionId stays null unless analytics storage consent is granted, the session
                // has not timed out at the current clock time, and the stored id is nonzero.
                Long sessionId = null;
                PersistedConfig config = sessionScion.config;
                PersistedConfig config2 = sessionScion.config;
                MeasurementScion.ensureInitialized(config);
                if (!config.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    MeasurementLogger consentLogger = sessionScion.logger;
                    MeasurementScion.ensureLoggerInitialized(consentLogger);
                    consentLogger.debug.log("Analytics storage consent denied; will not get session id");
                } else {
                    MeasurementScion.ensureInitialized(config2);
                    long now = sessionScion.clock.currentTimeMillis();

                    if (!config2.isSessionTimedOut(now)) {
                        MeasurementScion.ensureInitialized(config2);
                        if (config2.sessionId.get() != 0L) {
                            MeasurementScion.ensureInitialized(config2);
                            sessionId = config2.sessionId.get();
                        }
                    }
                }
                if (sessionId != null) {
                    MeasurementUtils utils = ((MeasurementScion) sessionRef.scion).utils;
                    MeasurementScion.ensureInitialized(utils);
                    utils.deliverLong(callback, sessionId);
                    return;
                }

                // A null result tells the caller there is no session id. A failed delivery is
                // logged, not rethrown.
                try {
                    callback.zzb(null);
                    return;
                } catch (RemoteException e) {
                    MeasurementLogger errorLogger = ((MeasurementScion) sessionRef.scion).logger;
                    MeasurementScion.ensureLoggerInitialized(errorLogger);
                    errorLogger.error.logWith("getSessionId failed with exception", e);
                    return;
                }
            case 2:
                HomeActivityRef enabledRef = (HomeActivityRef) target;
                // payload must be a non-null Boolean; null fails on unboxing.
                enabledRef.setEnabled((Boolean) payload, true);
                return;
            case 3:
                HomeActivityRef consentRef = (HomeActivityRef) target;
                DmaConsentSettings proposed = (DmaConsentSettings) payload;
                MeasurementScion consentScion = (MeasurementScion) consentRef.scion;
                PersistedConfig consentConfig = consentScion.config;
                MeasurementLogger consentLog = consentScion.logger;
                MeasurementScion.ensureInitialized(consentConfig);
                consentConfig.checkOnWorkerThread();
                consentConfig.checkOnWorkerThread();
                DmaConsentSettings stored = DmaConsentSettings.parse(consentConfig.getPreferences().getString("dma_consent_settings", null));
                int proposedSource = proposed.source;
                // The stored settings are replaced only when canReplace lets the proposed source
                // override the stored one. Otherwise the call is logged and nothing changes. An
                // absent key passes null to parse.
                if (!ConsentState.canReplace(proposedSource, stored.source)) {
                    MeasurementScion.ensureLoggerInitialized(consentLog);
                    consentLog.info.logWith("Lower precedence consent source ignored, proposed source", proposedSource);
                    return;
                }
                SharedPreferences.Editor editor = consentConfig.getPreferences().edit();
                editor.putString("dma_consent_settings", proposed.serialized);
                // apply() writes to disk asynchronously, but later reads of these preferences
                // already see the new value.
                editor.apply();
                MeasurementScion.ensureLoggerInitialized(consentLog);
                consentLog.verbose.logWith("Setting DMA consent(FE)", proposed);
                MeasurementScion consentScion2 = (MeasurementScion) consentRef.scion;
                // After storing, the service is told. Without DMA support a consent update is sent
                // only when canSendConsent allows it.
                if (consentScion2.serviceClient().supportsDmaConsent()) {
                    FlameEffectView dmaClient = consentScion2.serviceClient();
                    dmaClient.checkOnWorkerThread();
                    dmaClient.checkInitialized();
                    ServiceRunnable dmaTask = new ServiceRunnable(dmaClient, 1);
                    dmaClient.enqueue(dmaTask);
                } else {
                    FlameEffectView consentClient = consentScion2.serviceClient();
                    consentClient.checkOnWorkerThread();
                    consentClient.checkInitialized();
                    if (consentClient.canSendConsent()) {
                        zzr consentMetadata = consentClient.createAppMetadata(false);
                        consentClient.enqueue(new CharacterSelectListener(consentClient, consentMetadata));
                        return;
                    }
                    return;
                }
                return;
            case 4:
                HomeActivityRef interceptorRef = ((AppMeasurementDynamiteService) target).a.activityRef;
                MeasurementScion.ensureLifecycleInitialized(interceptorRef);
                io.bidmachine.media3.exoplayer.source.chunk.c_2 interceptor = (io.bidmachine.media3.exoplayer.source.chunk.c_2) payload;
                interceptorRef.checkOnWorkerThread();
                interceptorRef.checkInitialized();
                // The interceptor can be set once. Replacing a non-null interceptor with a
                // different one, including null, fails checkState. Setting the same one again is
                // allowed.
                if (interceptor != interceptorRef.eventInterceptor) {
                    Preconditions.checkState(interceptorRef.eventInterceptor == null, "EventInterceptor already set.");
                }
                interceptorRef.eventInterceptor = interceptor;
                return;
            case 5:
                // Roles are reversed here: target holds the new user id and payload the ref.
                HomeActivityRef userRef = (HomeActivityRef) payload;
                String newUserId = (String) target;
                TimeZoneItem identity = ((MeasurementScion) userRef.scion).appIdentity();
                String previousUserId = identity.userId;
                // Identity data is reset only when a previous non-null id differs. Going from null
                // to an id, or setting the same id again, keeps the data. Going from an id to null
                // resets it.
                boolean changed = previousUserId != null && !previousUserId.equals(newUserId);
                identity.userId = newUserId;
                if (changed) {
                    MeasurementScion userScion = (MeasurementScion) userRef.scion;
                    userScion.appIdentity().resetData();
                    return;
                }
                return;
            case 6:
                FlameEffectView screenClient = (FlameEffectView) target;
                MeasurementServiceApi serviceApi = screenClient.service;
                MeasurementScion screenScion = (MeasurementScion) screenClient.scion;
                // With no service bound, the screen update is dropped and logged.
                if (serviceApi == null) {
                    MeasurementLogger screenLogger = screenScion.logger;
                    MeasurementScion.ensureLoggerInitialized(screenLogger);
                    screenLogger.error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screen = (ScreenInfo) payload;
                    if (screen == null) {
                        // A null screen is sent as instance id 0 with no name or class.
                        serviceApi.setCurrentScreen(0L, null, null, screenScion.context.getPackageName());
                    } else {
                        serviceApi.setCurrentScreen(screen.screenInstanceId, screen.screenName, screen.screenClass, screenScion.context.getPackageName());
                    }
                    // Reached only if the remote call did not throw.
                    screenClient.onServiceCallSucceeded();
                    return;
                } catch (RemoteException e2) {
                    MeasurementLogger screenErrorLogger = ((MeasurementScion) screenClient.scion).logger;
                    MeasurementScion.ensureLoggerInitialized(screenErrorLogger);
                    screenErrorLogger.error.logWith("Failed to send current screen to the service", e2);
                    return;
                }
            case 7:
                ServiceConnectionHandler disconnectHandler = (ServiceConnectionHandler) target;
                disconnectHandler.client.onServiceDisconnected((ComponentName) payload);
                return;
            case 12:
                Context context = (Context) payload;
                TaskCompletionSource source = (TaskCompletionSource) target;
                try {
                    // Success completes the task with null and an Exception completes it
                    // exceptionally. Errors are not caught and leave the task pending.
                    StartupInitializer.initialize(context);
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            case 8:
                ServiceConnectionHandler failureHandler = (ServiceConnectionHandler) target;
                FlameEffectView failedClient = failureHandler.client;
                // The service reference is cleared before deciding whether to retry.
                failedClient.service = null;
                // Only error code 7777 schedules a reconnect. Every other code goes straight to
                // handleConnectionFailure.
                if (((ConnectionResult) payload).getErrorCode() != 7777) {
                    failedClient.handleConnectionFailure();
                    return;
                }
                // The single-thread executor is created once and reused for later retries.
                if (failedClient.reconnectExecutor == null) {
                    failedClient.reconnectExecutor = Executors.newScheduledThreadPool(1);
                }

                ScheduledExecutorService reconnectExecutor = failedClient.reconnectExecutor;
                io.bidmachine.nativead.utils.a_2 retryTask = new io.bidmachine.nativead.utils.a_2(this, 8);
                // The retry runs after reconnectDelay milliseconds on the executor thread, not on
                // this one.
                reconnectExecutor.schedule(retryTask, ((Long) BalanceRewardHandler.reconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                return;
            case 9:
                MeasurementService pendingService = (MeasurementService) payload;
                pendingService.verifyInitialized();
                Runnable pendingTask = (Runnable) target;
                // Must run on the scheduler's worker thread; the pending list is not otherwise
                // guarded.
                pendingService.getScheduler().checkOnWorkerThread();
                // The list is created lazily. The task is appended before processing, so it is
                // included in this pass.
                if (pendingService.pendingTasks == null) {
                    pendingService.pendingTasks = new ArrayList<>();
                }
                pendingService.pendingTasks.add(pendingTask);
                pendingService.processPendingTasks();
                return;
            case 10:
                CallbackAdapter jobAdapter = (CallbackAdapter) payload;
                JobParameters parameters = (JobParameters) target;
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((ActionCallback) (Service) jobAdapter.target).onJobFinished(parameters);
                return;
            case 13:
                CQSDetailActivity activity = (CQSDetailActivity) target;
                ArrayList<Note> cqsComments = activity.comments;
                String target2 = (String) payload;
                Question pendingDoc = CQSDetailActivity.pendingDoc;
                // Nothing is removed while the UI cannot be shown.
                if (!activity.canShowUi()) return;
                for (int f=0; f<cqsComments.size(); f++) {
                    if (cqsComments.get(f).docId != null && cqsComments.get(f).docId.equals(target2)) {
                        cqsComments.remove(f);
                        if (activity.commentAdapter != null) activity.commentAdapter.notifyItemRemoved(f);
                        // Only the first comment with a matching docId is removed. Stopping here
                        // keeps f as the exact index passed to notifyItemRemoved.
                        break;
                    }
                }
                return;
            case 14:
                CoupleDatabase db = (CoupleDatabase) target;
                SQLiteDatabase db2 = null;
                Cursor cur2 = null;
                // flag reports the result. It is false when the database is unavailable, an update
                // changes no row, or anything throws.
                boolean flag = true;

                try {
                    db2 = db.getWritableDatabase();
                    if (db2 != null && db2.isOpen()) {
                        db2.beginTransaction();
                        ArrayList<String[]> res2 = new ArrayList<>();
                        // Dates whose length is not 8 are rewritten through AppUtils.formatDate.
                        // All rows are read before the cursor is closed, so no update runs while
                        // it is open.
                        cur2 = db2.rawQuery("SELECT _id, date FROM Diary WHERE length(date) != 8", null);
                        while (cur2.moveToNext()) {
                            String[] tmp = new String[2];
                            Calendar c2 = Calendar.getInstance();
                            int id = cur2.getInt(cur2.getColumnIndexOrThrow("_id"));
                            CoupleDatabase.parseDateInto(cur2.getString(cur2.getColumnIndexOrThrow("date")), c2);
                            tmp[0] = "" + AppUtils.formatDate(c2);
                            tmp[1] = String.valueOf(id);
                            res2.add(tmp);
                        }
                        cur2.close();
                        // already closed, so the error path must not close it again
                        cur2 = null;
                        // An update that matches no row stops the loop, and the transaction ends
                        // without success, so no row is changed. With no rows to fix, flag stays
                        // true and an empty transaction commits.
                        for (String[] row : res2) {
                            ContentValues cv = new ContentValues();
                            cv.put("date", row[0]);
                            if (!(db2.update("Diary", cv, "_id=?", new String[]{row[1]}) > 0)) {
                                flag = false;
                                break;
                            }
                        }
                        if (flag) {
                            db2.setTransactionSuccessful();
                            db2.endTransaction();
                        } else if (db2.isOpen() && db2.inTransaction()) {
                            db2.endTransaction();
                        }
                    } else {
                        flag = false;
                    }
                } catch (Exception e2) {
                    if (db2 != null) {
                        try {
                            if (db2.isOpen() && db2.inTransaction()) {
                                db2.endTransaction();
                            }
                        } catch (Exception e3) {
                        }
                    }
                    if (cur2 != null) {
                        try {
                            if (!cur2.isClosed()) {
                                cur2.close();
                            }
                        } catch (Exception e3) {
                        }
                    }
                    flag = false;
                }
                // The result is delivered on the main thread whatever the outcome.
                new Handler(Looper.getMainLooper()).post(new DelayedNetworkTask(5, this, flag));
                return;
            case 15:
                String[] columnNames = CoupleDatabase.columnNames;
                ((CoupleDatabase) payload).setFlag(48, AppUtils.currentDate());
                ((CoupleDatabase) payload).setFlag(47, 1);
                ((CoupleDatabase) payload).setFlag(46, 1);

                // The callback is reached through two ActionDispatcher levels and then a
                // CloudBackupRestorer.
                OperationCallback mCallback = ((CloudBackupRestorer) ((ActionDispatcher) ((ActionDispatcher) target).target).target).callback;
                if (mCallback != null) {
                    mCallback.onSuccess();
                    return;
                }
                return;
            case 16:
                CommentBottomSheet sheet1 = (CommentBottomSheet) target;
                ArrayList<Note> cqsComments1 = sheet1.comments;
                String target3 = (String) payload;
                // Same removal as type 13, but gated on isViewAlive: first docId match only, then
                // stop.
                if (!sheet1.isViewAlive()) return;
                for (int f=0; f<cqsComments1.size(); f++) {
                    if (cqsComments1.get(f).docId != null && cqsComments1.get(f).docId.equals(target3)) {
                        cqsComments1.remove(f);
                        if (sheet1.commentAdapter != null) sheet1.commentAdapter.notifyItemRemoved(f);
                        break;
                    }
                }

                return;
            case 17:
                SLoginActivity login = (SLoginActivity) target;
                // When the activity is no longer alive, only isRedirecting is reset. Otherwise
                // work continues with an ActionDispatcher of type 17 wrapping this task.
                if (!SLoginActivity.isActivityAlive(login)) {
                    login.isRedirecting = false;
                } else {
                    new io.bidmachine.media3.extractor.l(login).o(new ActionDispatcher(this, 17));
                }
                return;
            case 18:
                LoginCallbackHandler loginHandler = (LoginCallbackHandler) target;
                // The question is dropped if the activity is no longer alive.
                if (SLoginActivity.isActivityAlive(loginHandler.activity)) {
                    loginHandler.activity.onQuestionReceived((Question) payload);
                }
                return;
            default:
                CommentSheetFragment sheet12 = (CommentSheetFragment) target;
                ArrayList<Note> cqsComments12 = sheet12.comments;
                String target32 = (String) payload;
                // Same first-match removal, gated on isReady.
                if (!sheet12.isReady()) return;
                for (int f=0; f<cqsComments12.size(); f++) {
                    if (cqsComments12.get(f).docId != null && cqsComments12.get(f).docId.equals(target32)) {
                        cqsComments12.remove(f);
                        if (sheet12.commentAdapter != null) sheet12.commentAdapter.notifyItemRemoved(f);
                        break;
                    }
                }

                return;
        }
    }
}
