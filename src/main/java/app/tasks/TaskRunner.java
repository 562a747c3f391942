/*
 * Runs one of many unrelated small jobs, picked by the integer kind, from a single Runnable type:
 * passing a finished future to its callback, draining a serial executor's queue, resuming
 * coroutines, starting up measurement and applying consent defaults, and driving repeating UI
 * ticks. Each instance carries two untyped slots, target and payload, whose meaning depends on
 * kind, and run() casts them to match. A runner built with the wrong objects for its kind fails
 * with a ClassCastException only when it runs. Kinds 6, 22, 24, 26 and 27 post or dispatch the
 * same instance again, so its fields and any payload rewritten during a run carry over to the next
 * run. toString gives readable text for kinds 0 and 3.
 */
package app.tasks;

import androidx.core.view.ViewCompat;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.android.HandlerDispatcher;

import measurement.AppIdentity;
import measurement.AppInfo;
import measurement.BackgroundJob;
import measurement.ConsentSettings;
import measurement.ConsentType;
import measurement.DelayedTask;
import measurement.DmaConsent;
import measurement.EventStorage;
import measurement.FeatureFlag;
import measurement.FetchManifestsContinuation;
import measurement.Flags;
import measurement.FrontendTask;
import measurement.GlideRequestHandle;
import measurement.ImageFetchGuard;
import measurement.InitConfig;
import measurement.InstallReferrerHelper;
import measurement.LogChannel;
import measurement.MeasurementEngine;
import measurement.MeasurementFrontend;
import measurement.MeasurementLog;
import measurement.MeasurementPrefs;
import measurement.MeasurementRuntime;
import measurement.MeasurementScheduler;
import measurement.MeasurementService;
import measurement.MeasurementSettings;
import measurement.MeasurementUtils;
import measurement.PersistedLong;
import measurement.PlatformInfo;
import measurement.PropertyParcel;
import measurement.ResolveStoreNameContinuation;
import measurement.SchedulerHost;
import measurement.ScreenInfo;
import measurement.ServiceBinder;
import measurement.ServiceClient;
import measurement.ServiceConnectionHandler;
import measurement.ServiceTask;
import measurement.TcfPrefListener;
import measurement.TriggerUri;
import measurement.UploadController;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.internal.measurement.G;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.U_2;
import com.google.android.gms.internal.measurement.V3_2;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.alnotor.launchpadtv.ui.main.MainActivity;
import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.DiffUtil;
import com.google.android.material.behavior.SwipeDismissAccess;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import app.home.DailyCheckJob;

import binder.BaseProxy;
import callbacks.IndexedTask;
import com.google.common.base.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import component.Component;
import dialogs.NoticeDialog;
import dispatch.BoundedDispatcher;
import executor.SerialExecutor;
import listdiff.DiffResultTask;
import listdiff.ListDiffer;
import taskapi.CompletionListener;
import taskapi.TaskResult;
import threading.WorkerConfig;
import threads.ThreadChecks;
import wrappers.AppPackageInfo;

/** A runnable whose work is selected by {@code kind}. */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in both run() and toString(). A kind with no case of its own falls to the
     * default branch, which needs payload to be a Ref.ObjectRef.
     */
    public final int kind;
    /**
     * Typed by kind. For kind 3, payload holds the runnable being executed at that moment and is
     * cleared after each task, which is what toString reports. Kinds 22 and 27 read and rewrite
     * these slots while running.
     */
    public Object target, payload;

    /**
     * Leaves target and payload null, so they must be assigned before run() for any kind whose
     * branch reads them.
     */
    public TaskRunner(int kind) {
        this.kind = kind;
    }
    /**
     * Stores target and payload in parameter order.
     */
    public TaskRunner(int kind, Object target, Object payload, boolean b) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }
    /**
     * The first argument goes into payload and the third into target, the reverse of the parameter
     * names. Callers pass the payload object first and the target object last.
     */
    public TaskRunner(Object target, int kind, Object payload) {
        this.kind = kind;
        this.payload = target;
        this.target = payload;
    }
    /**
     * Kind 24: keeps settling a swipe-dismiss drag, posting itself on each animation frame of the
     * view until the drag helper stops moving.
     */
    public TaskRunner(SwipeDismissBehavior behavior, View view, boolean b) {
        this.kind = 24;
        this.target = behavior;
        this.payload = view;
    }

    /**
     * Kind 3 worker for a SerialExecutor. payload starts null, meaning no task is running yet.
     */
    public TaskRunner(SerialExecutor executor) {
        this.kind = 3;
        this.target = executor;
    }
    /**
     * Kind 7: the continuation becomes target, and the J_2 task becomes payload, which run() then
     * uses as a binder proxy.
     */
    public TaskRunner(final FetchManifestsContinuation continuation, J_2 task, ServiceConnection connection) {
        this.kind = 7;
        this.payload = task;
        this.target = continuation;

    }

    /** Runs queued tasks until the queue is empty. */
    public void drainQueue() {
        // Collects any interrupt flag seen between tasks. Thread.interrupted() clears the flag so
        // the next task does not start interrupted, and the finally block sets it again once the
        // drain ends.
        boolean interrupted = false;
        // claimed turns true once this worker has claimed the executor (state 4), so the claim and
        // the runCount bump happen once per drain, not once per task.
        boolean claimed = false;
        try {
            while (true) {
                // Every read and write of state and every poll happens under the queue's monitor.
                // run() kind 3 takes the same lock when it recovers from an Error.
                synchronized (((SerialExecutor) target).queue) {
                    if (!claimed) {
                        // State 4 (which toString calls RUNNING) means another worker already
                        // holds the executor, so this one leaves without polling. This keeps
                        // queued tasks running one at a time.
                        if (((SerialExecutor) target).state == 4) {
                            return;
                        }
                        ((SerialExecutor) target).runCount++;
                        ((SerialExecutor) target).state = 4;
                        // Set once per drain, so runCount counts drains rather than tasks.
                        claimed = true;
                    }
                    // The polled task is stored in payload while the lock is still held, so
                    // toString on another thread sees either the task or null, never a
                    // half-updated state.
                    Runnable runnable = ((SerialExecutor) target).queue.poll();
                    this.payload = runnable;
                    // An empty queue drops state back to 1 (IDLE) inside the same synchronized
                    // block as the empty poll. No thread holding this lock can see an empty queue
                    // while state is still 4.
                    if (runnable == null) {
                        ((SerialExecutor) target).state = 1;
                        return;
                    }
                }
                // Bitwise OR keeps an interrupt seen earlier. For example, if the flag is set
                // before task A and clear before task B, interrupted stays true and the interrupt
                // is restored when the loop exits.
                interrupted = interrupted | Thread.interrupted();
                // The task runs outside the lock, so other threads can add to the queue while it
                // executes.
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and the loop goes on to the next task. An Error
                    // is not caught here; it leaves drainQueue and reaches run() kind 3.
                    SerialExecutor.LOG.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) payload), e);
                } finally {
                    // Cleared even when the task throws, so toString stops naming a task that has
                    // finished.
                    payload = null;
                }
            }
        } finally {
            // Puts back the interrupt that was cleared between tasks, so code above this worker
            // can still see it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Counts down the waiting latch on success; the result is read but not kept, and may be null
     * for a task that returns no value, so waiters must read it from the TaskResult.
     */
    private void finishSuccess() {
        // latchHolder is read under the listener's lock. A null holder means nobody is waiting,
        // and then no latch is counted down.
        synchronized (((CompletionListener) target).lock) {
            Ref.ObjectRef latchRef = ((CompletionListener) target).latchHolder;
            if (latchRef != null) {
                ((TaskResult) payload).getResult();
                ((CountDownLatch) latchRef.element).countDown();
            }
        }
    }

    /**
     * Mirror of finishSuccess for a failed task. It reads the exception under the same lock and
     * counts down the latch so a blocked waiter wakes up and checks the TaskResult itself.
     */
    private void finishFailure() {
        synchronized (((CompletionListener) target).lock) {
            Ref.ObjectRef latchRef = ((CompletionListener) target).latchHolder;
            if (latchRef != null) {
                ((TaskResult) payload).getException();
                ((CountDownLatch) latchRef.element).countDown();
            }
        }
    }
    @Override
    public final void run() {
    // Shared scratch counter starting at 0. Kind 22 uses it to count blocks run in a row, kind 27
    // uses it as the countdown index, and kind 15 reads it in its state check.
    int i = 0;
    switch (kind) {
        // Kind 0: passes the outcome of an already finished future in payload to the
        // FutureCallback in target. Exactly one of onSuccess or onFailure is called.
        case 0: {
            Future future = (Future)payload;
            FutureCallback listener = (FutureCallback)target;
            Throwable thrown = null;
            // The internal fast path returns the failure cause without throwing. A null result
            // means the future did not fail, and the code falls through to getDone.
            if (future instanceof InternalFutureFailureAccess) {
                thrown = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) future);
                if (thrown != null) {
                    listener.onFailure(thrown);
                    return;
                }
            }
            Object result;
            try {
                // Futures.getDone expects a finished future and throws IllegalStateException
                // otherwise. That is a RuntimeException, so it is caught below and passed to
                // onFailure.
                result = Futures.getDone(future);
            } catch (ExecutionException e) {
                // ExecutionException is unwrapped so the callback gets the task's own exception,
                // not the wrapper.
                listener.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e) {
                listener.onFailure(e);
                return;
            }
            // onSuccess is called outside the try, so an exception thrown by the callback itself
            // is never reported back to it through onFailure.
            listener.onSuccess(result);
            return;
        }
        case 1: {
            // payload is a Ref.ObjectRef holding the callback. A null element means the callback
            // was cleared, and the typeface is then dropped.
            FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) ((Ref.ObjectRef) payload).element;
            if (callback != null) {
                Typeface typeface = (Typeface)target;
                callback.onTypefaceRetrieved(typeface);
            }
            return;
        }
        // Kind 2 hands target to the Consumer held in payload.
        case 2:
            ((Consumer) payload).accept(target);
            return;
        case 3:
            try {
                drainQueue();
                return;
            } catch (Error error) {
                synchronized (((SerialExecutor)target).queue) {
                    ((SerialExecutor)target).state = 1;
                }
                throw error;
            }
        // Kind 4: resumes the continuation with Unit right on this thread. resumeUndispatched
        // skips a second dispatch because this runnable is already running on the given
        // dispatcher.
        case 4:
            ((CancellableContinuation) target).resumeUndispatched((CoroutineDispatcher) payload, Unit.INSTANCE);
            return;
        // Kind 5 does the same as kind 4 with the slots swapped: the continuation is in payload
        // and the handler dispatcher is in target.
        case 5:
            ((CancellableContinuation) payload).resumeUndispatched((HandlerDispatcher) target, Unit.INSTANCE);
            return;
        case 6: {
            ((SchedulerHost) payload).checkAlive();
            // On the main thread the runner only posts itself to the measurement scheduler, so the
            // delayed work itself runs off the main thread.
            if (ThreadChecks.isMainThread()) {
                ((SchedulerHost) payload).scheduler().post(this);
            } else {
                // A non-zero scheduledAt marks the task as pending. It is cleared before
                // execute(), so a second run of the same posting finds 0 and does nothing.
                boolean due = ((DelayedTask) target).scheduledAt != 0L;
                ((DelayedTask) target).scheduledAt = 0L;
                if (due) {
                    ((DelayedTask) target).execute();
                }
            }
            return;
        }
        case 7: { // GetInstallReferrerService
            FetchManifestsContinuation resolve = (FetchManifestsContinuation)target;
            InstallReferrerHelper helper = resolve.helper;
            MeasurementRuntime appManager = helper.runtime;
            MeasurementScheduler loader = appManager.scheduler;
            // Must run on the measurement worker thread; checkOnWorker enforces this before any
            // binder call.
            MeasurementRuntime.requireInitialized(loader);
            loader.checkOnWorker();
            J_2 task = (J_2) payload;
            MeasurementLog service = appManager.logger;
            // A null task means the referrer service binder was never set. A warning is logged
            // instead of calling it.
            if (task != null) {
                Bundle queryBundle = new Bundle();
                // The request bundle carries only this app's package name under "package_name".
                queryBundle.putString("package_name", resolve.packageName);
                try {
                    BaseProxy proxy = (L_2) task;
                    // Hand-built binder call: obtain a parcel, write the bundle, transact with
                    // code 1, then read the reply bundle through Bundle.CREATOR. The reply parcel
                    // is recycled once the bundle has been read.
                    Parcel value = proxy.obtainParcel();
                    G.c(value, queryBundle);
                    value = proxy.transact(value, 1);
                    Bundle refer = (Bundle) G.a(value, Bundle.CREATOR);
                    value.recycle();

                    // A null reply bundle is logged as an error. Any exception from the
                    // transaction is logged with its message.
                    if (refer == null) {
                        MeasurementRuntime.requireInitialized(service);
                        LogChannel f = service.error;
                        f.write("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    MeasurementRuntime.requireInitialized(service);
                    LogChannel f = service.error;
                    String message = e.getMessage();
                    f.writeValue(message, "Exception occurred while retrieving the Install Referrer");
                }
            } else {
                MeasurementRuntime.requireInitialized(service);
                LogChannel s = service.warning;
                s.write("Attempting to use Install Referrer Service while it is not initialized");
            }
            MeasurementScheduler t = helper.runtime.scheduler;
            MeasurementRuntime.requireInitialized(t);
            t.checkOnWorker();
            throw new IllegalStateException("Unexpected call on client side");
        }
        // Kind 8: measurement startup on the worker thread, with the MeasurementRuntime in target
        // and the InitConfig in payload. The steps run in a fixed order: build components,
        // initialize three of them, log, apply consent defaults, check app ids, then start
        // collection.
        case 8: {
            MeasurementRuntime app = (MeasurementRuntime)target;
            MeasurementScheduler loader1 = app.scheduler;
            MeasurementRuntime.requireInitialized(loader1);
            loader1.checkOnWorker();

            // Each component is built, started and only then assigned to the runtime. The
            // AppIdentity starts with counter 0, a null tag and the build version taken from the
            // InitConfig.
            PlatformInfo p = new PlatformInfo(app);
            p.setUp();
            app.platformInfo = p;

            InitConfig init = (InitConfig)payload;

            long a = init.buildVersion;
            AppIdentity email = new AppIdentity(app);
            email.counter = 0L;
            email.tag = null;
            email.buildVersion = a;
            email.start();
            app.appIdentity = email;

            EventStorage email1 = new EventStorage(app);
            email1.start();
            app.eventStorage = email1;

            ServiceClient base = new ServiceClient(app);
            base.start();
            app.serviceClient = base;

            // utils, prefs and appIdentity each go through the same guard. A second initialization
            // throws "Can't initialize twice". Each success adds one to initializedCount, which is
            // compared with componentCount further down.
            MeasurementUtils g1 = app.utils;
            if (g1.initialized) {
                throw new IllegalStateException("Can't initialize twice");
            }
            g1.setUpUtils();
            ((MeasurementRuntime)g1.runtime).initializedCount.incrementAndGet();
            g1.initialized = true;

            MeasurementPrefs v = app.prefs;
            if (v.initialized) {
                throw new IllegalStateException("Can't initialize twice");
            }
            v.setUpPrefs();
            ((MeasurementRuntime)v.runtime).initializedCount.incrementAndGet();
            v.initialized = true;

            AppIdentity e = app.appIdentity;
            if (e.initialized) {
                throw new IllegalStateException("Can't initialize twice");
            }
            e.setUpIdentity();
            ((MeasurementRuntime)e.runtime).initializedCount.incrementAndGet();
            e.initialized = true;

            MeasurementLog j = app.logger;
            MeasurementRuntime.requireInitialized(j);
            Long l = 95001L;
            LogChannel g = j.info;
            g.writeValue(l, "App measurement initialized, version");
            MeasurementRuntime.requireInitialized(j);
            g.write("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
            String packageName = email.getPackageName();
            // The faster-debug hints are logged only when no app id override is set. Which hint
            // appears depends on whether the package is the configured debug app.
            boolean empty = TextUtils.isEmpty(app.appIdOverride);
            MeasurementSettings settings = app.settings;
            if (empty) {
                if (g1.isDebugApp(packageName, settings.debugApp)) {
                    MeasurementRuntime.requireInitialized(j);
                    g.write("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                } else {
                    MeasurementRuntime.requireInitialized(j);
                    g.write("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + packageName);
                }
            }
            MeasurementRuntime.requireInitialized(j);
            j.debug.write("Debug-level message logging enabled");

            int componentCount = app.componentCount;
            AtomicInteger initializedCount = app.initializedCount;
            // A count mismatch logs the expected and actual numbers as an error, but startup
            // continues.
            if (componentCount != initializedCount.get()) {
                MeasurementRuntime.requireInitialized(j);
                Integer expected = app.componentCount;
                Integer actual = initializedCount.get();
                j.error.writeValues("Not all components initialized", expected, actual);
            }
            app.started = true;
            a0_2 initParams = init.initParams;
            MeasurementScheduler k = app.scheduler;
            MeasurementRuntime.requireInitialized(k);
            k.checkOnWorker();
            V3_2.a();
            // The trigger receiver is registered only when the flag is on and triggerSupport()
            // returns 1. Flag 2 passed to ContextCompat.registerReceiver is RECEIVER_EXPORTED.
            if (settings.isEnabled(null, Flags.TRIGGER_RECEIVER)) {
                MeasurementRuntime.requireNonNull(g1);
                g1.checkOnWorker();
                if (g1.triggerSupport() == 1L) {
                    g1.checkOnWorker();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    MeasurementRuntime runtime = (MeasurementRuntime)g1.runtime;
                    GlideRequestHandle receiver = new GlideRequestHandle(runtime);
                    ContextCompat.registerReceiver(runtime.context, receiver, filter, 2);
                    g1.log().debug.write("Registered app receiver");
                }
            }
            MeasurementRuntime.requireNonNull(v);
            ConsentSettings consent = v.consentSettings();
            T2.a();
            FeatureFlag consentFlag = Flags.ENUM_CONSENT_DEFAULTS;
            boolean enumDefaults = settings.isEnabled(null, consentFlag);
            ConsentType analytics = ConsentType.ANALYTICS_STORAGE;
            ImageFetchGuard uninitialized = ImageFetchGuard.UNINITIALIZED;
            long startTime = app.startTime;
            MeasurementFrontend frontend = app.frontend;
            int source = consent.source;
            ConsentSettings defaults;
            // With enum defaults on, the manifest defaults are tri-state. They are used only if at
            // least one is set and source -10 may be applied; otherwise the code falls back to the
            // reset or init-bundle paths.
            if (enumDefaults) {
                ImageFetchGuard adStorage = settings.getConsentDefault("google_analytics_default_allow_ad_storage");
                ImageFetchGuard analyticsStorage = settings.getConsentDefault("google_analytics_default_allow_analytics_storage");
                if (adStorage == uninitialized && analyticsStorage == uninitialized || !v.canApplyConsentSource(-10)) {
                    if (!TextUtils.isEmpty(app.identity().getGmpAppId())
                            && (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40)) {
                        MeasurementRuntime.requireStarted(frontend);
                        frontend.setConsent(new ConsentSettings(null, null, -10), startTime, false);
                        defaults = null;
                    } else if (TextUtils.isEmpty(app.identity().getGmpAppId()) && initParams != null) {
                        Bundle bundle = initParams.g_2;
                        if (bundle != null && v.canApplyConsentSource(30)) {
                            defaults = ConsentSettings.fromBundle(30, bundle);
                            if (!defaults.hasValues()) {
                                defaults = null;
                            }
                        } else {
                            defaults = null;
                        }
                    } else {
                        defaults = null;
                    }
                } else {
                    // Example: ad storage granted and analytics storage uninitialized gives a map
                    // with both entries at source -10. The uninitialized entry is stored as it is.
                    EnumMap map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_STORAGE, adStorage);
                    map.put(analytics, analyticsStorage);
                    defaults = new ConsentSettings(map, -10);
                }
            } else {
                Boolean adStorage = settings.getBooleanMeta("google_analytics_default_allow_ad_storage");
                Boolean analyticsStorage = settings.getBooleanMeta("google_analytics_default_allow_analytics_storage");
                // The boolean path needs only one of the two metadata values to be non-null, plus
                // permission for source -10.
                if ((adStorage != null || analyticsStorage != null) && v.canApplyConsentSource(-10)) {
                    defaults = new ConsentSettings(adStorage, analyticsStorage, -10);
                } else if (!TextUtils.isEmpty(app.identity().getGmpAppId())
                        && (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40)) {
                    MeasurementRuntime.requireStarted(frontend);
                    frontend.setConsent(new ConsentSettings(null, null, -10), startTime, false);
                    defaults = null;
                } else {
                    Bundle bundle;
                    // defaults is assigned only by the last clause. If any earlier clause is true,
                    // defaults becomes null. If the bundle parses but hasValues() is false, it is
                    // also nulled. Only a bundle with values keeps defaults set.
                    if (!TextUtils.isEmpty(app.identity().getGmpAppId()) || initParams == null || (bundle = initParams.g_2) == null
                            || !v.canApplyConsentSource(30) || !(defaults = ConsentSettings.fromBundle(30, bundle)).hasValues()) {
                        defaults = null;
                    }
                }
            }
            // Applied defaults replace the stored consent, so applyConsent below passes on the new
            // settings rather than the ones read from prefs.
            if (defaults != null) {
                MeasurementRuntime.requireStarted(frontend);
                frontend.setConsent(defaults, startTime, settings.isEnabled(null, Flags.CONSENT_UPDATE_NOTIFY));
                consent = defaults;
            }
            MeasurementRuntime.requireStarted(frontend);
            frontend.applyConsent(consent);
            v.checkOnWorker();
            // The stored DMA source decides whether source -10 or 30 may override it. A missing
            // preference is parsed from null.
            int dmaSource = DmaConsent.parse(v.sharedPrefs().getString("dma_consent_settings", null)).source;
            T2.a();
            // Labeled block: the first DMA source that applies wins, and break dma skips the
            // fallback steps.
            dma: {
                if (settings.isEnabled(null, consentFlag)) {
                    ImageFetchGuard adUserData = settings.getConsentDefault("google_analytics_default_allow_ad_user_data");
                    if (adUserData != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                        MeasurementRuntime.requireStarted(frontend);
                        EnumMap map = new EnumMap<>(ConsentType.class);
                        map.put(ConsentType.AD_USER_DATA, adUserData);
                        frontend.setDmaConsent(new DmaConsent(map, -10, null, null), settings.isEnabled(null, Flags.CONSENT_UPDATE_NOTIFY));
                        break dma;
                    }
                } else {
                    Boolean adUserData = settings.getBooleanMeta("google_analytics_default_allow_ad_user_data");
                    if (adUserData != null && ConsentSettings.canOverride(-10, dmaSource)) {
                        MeasurementRuntime.requireStarted(frontend);
                        frontend.setDmaConsent(new DmaConsent(adUserData, -10, null, null), settings.isEnabled(null, Flags.CONSENT_UPDATE_NOTIFY));
                        break dma;
                    }
                }
                // With a GMP app id and a stored DMA source of 0 or 30, DMA consent is reset to
                // unset values at source -10.
                if (!TextUtils.isEmpty(app.identity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementRuntime.requireStarted(frontend);
                    frontend.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), settings.isEnabled(null, Flags.CONSENT_UPDATE_NOTIFY));
                } else {
                    bundleConsent: {
                        if (TextUtils.isEmpty(app.identity().getGmpAppId()) && initParams != null) {
                            Bundle bundle = initParams.g_2;
                            if (bundle != null && ConsentSettings.canOverride(30, dmaSource)) {
                                DmaConsent fromBundle = DmaConsent.fromBundle(30, bundle);
                                Iterator iterator = fromBundle.values.values().iterator();
                                // Only apply the bundle when at least one value is set
                                do {
                                    // Example: if every value in the bundle is UNINITIALIZED, the
                                    // iterator runs out and the block is left without calling
                                    // setDmaConsent.
                                    if (!iterator.hasNext()) {
                                        break bundleConsent;
                                    }
                                } while ((ImageFetchGuard) iterator.next() == uninitialized);
                                MeasurementRuntime.requireStarted(frontend);
                                frontend.setDmaConsent(fromBundle, settings.isEnabled(null, Flags.CONSENT_UPDATE_NOTIFY));
                            }
                        }
                    }
                    // Outside bundleConsent, so the personalized-ads property is still set when
                    // the bundle had no DMA values. It is set only when personalizedAds has no
                    // stored value.
                    if (TextUtils.isEmpty(app.identity().getGmpAppId()) && initParams != null) {
                        Bundle bundle = initParams.g_2;
                        if (bundle != null && v.personalizedAds.get() == null) {
                            Boolean personalized = DmaConsent.personalizedAds(bundle);
                            if (personalized != null) {
                                MeasurementRuntime.requireStarted(frontend);
                                String value = personalized.toString();
                                frontend.setUserProperty(initParams.e, "allow_personalized_ads", value, false);
                            }
                        }
                    }
                }
            }
            h4_2.b.get();
            if (settings.isEnabled(null, Flags.TCF_DATA)) {
                Boolean tcfEnabled = settings.getBooleanMeta("google_analytics_tcf_data_enabled");
                // TCF is on unless the metadata explicitly says false. A missing value counts as
                // enabled.
                if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                    MeasurementRuntime.requireInitialized(j);
                    j.debug.write("TCF client enabled.");
                    MeasurementRuntime.requireStarted(frontend);
                    frontend.checkOnWorker();
                    frontend.log().debug.write("Register tcfPrefChangeListener.");
                    // The listener is created once and kept in a field. SharedPreferences holds
                    // change listeners only weakly, so the field keeps it alive between
                    // registrations.
                    if (frontend.tcfPrefListener == null) {
                        MeasurementRuntime runtime = (MeasurementRuntime) frontend.runtime;
                        frontend.tcfTask = new FrontendTask(frontend, runtime, 1);
                        TcfPrefListener prefListener = new TcfPrefListener();
                        prefListener.frontend = frontend;
                        frontend.tcfPrefListener = prefListener;
                    }
                    frontend.prefs().defaultPrefs().registerOnSharedPreferenceChangeListener(frontend.tcfPrefListener);
                    MeasurementRuntime.requireStarted(frontend);
                    frontend.refreshTcfData();
                }
            }
            PersistedLong firstOpen = v.firstOpenTime;
            // First-open time is written only while the stored value is 0, so later starts keep
            // the first recorded startTime.
            if (firstOpen.get() == 0L) {
                MeasurementRuntime.requireInitialized(j);
                Long time = startTime;
                j.verbose.writeValue(time, "Persisting first open");
                firstOpen.set(startTime);
            }
            MeasurementRuntime.requireStarted(frontend);
            InstallReferrerHelper referrer = frontend.installReferrerHelper;
            // The stored install referrer is cleared only when the helper is enabled and reports
            // that it needs a reset.
            if (referrer.isEnabled() && referrer.needsReset()) {
                MeasurementPrefs referrerPrefs = referrer.runtime.prefs;
                MeasurementRuntime.requireNonNull(referrerPrefs);
                referrerPrefs.installReferrer.set(null);
            }
            startup: {
                // When the runtime is not ready, only diagnostics run, and only if collection is
                // enabled. In that case the "Uploading is not possible" error is always the last
                // line logged.
                if (!app.isReady()) {
                    if (app.isCollectionEnabled()) {
                        MeasurementRuntime.requireNonNull(g1);
                        if (!g1.hasPermission("android.permission.INTERNET")) {
                            MeasurementRuntime.requireInitialized(j);
                            j.error.write("App is missing INTERNET permission");
                        }
                        if (!g1.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementRuntime.requireInitialized(j);
                            j.error.write("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context context = app.context;
                        // Receiver and service manifest checks are skipped for instant apps and
                        // when settings say to skip them.
                        if (!AppPackageInfo.from(context).isInstantApp() && !settings.skipsManifestCheck()) {
                            if (!MeasurementUtils.isReceiverEnabled(context)) {
                                MeasurementRuntime.requireInitialized(j);
                                j.error.write("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!MeasurementUtils.isServiceEnabled(context)) {
                                MeasurementRuntime.requireInitialized(j);
                                j.error.write("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementRuntime.requireInitialized(j);
                        j.error.write("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    boolean noAppId = TextUtils.isEmpty(app.identity().getGmpAppId());
                    ResolveStoreNameContinuation instanceId = v.appInstanceId;
                    // Runs when the GMP app id or the AdMob app id is set. If both are empty, the
                    // block is skipped.
                    appIds: {
                        if (noAppId) {
                            AppIdentity identity = app.identity();
                            identity.checkInitialized();
                            if (TextUtils.isEmpty(identity.admobAppId)) {
                                break appIds;
                            }
                        }
                        app.verifyStarted();
                        String gmpAppId = app.identity().getGmpAppId();
                        v.checkOnWorker();
                        String storedGmpAppId = v.sharedPrefs().getString("gmp_app_id", null);
                        AppIdentity identity = app.identity();
                        identity.checkInitialized();
                        String admobAppId = identity.admobAppId;
                        v.checkOnWorker();
                        // On an id change, all prefs are cleared but measurement_enabled is kept.
                        // For example, a stored false is read, wiped by clear(), then written back
                        // as false. If it was absent, it stays absent.
                        if (MeasurementUtils.appIdChanged(gmpAppId, storedGmpAppId, admobAppId, v.sharedPrefs().getString("admob_app_id", null))) {
                            MeasurementRuntime.requireInitialized(j);
                            j.info.write("Rechecking which service to use due to a GMP App Id change");
                            v.checkOnWorker();
                            v.checkOnWorker();
                            Boolean measurementEnabled;
                            if (v.sharedPrefs().contains("measurement_enabled")) {
                                measurementEnabled = v.sharedPrefs().getBoolean("measurement_enabled", true);
                            } else {
                                measurementEnabled = null;
                            }
                            SharedPreferences.Editor editor = v.sharedPrefs().edit();
                            editor.clear();
                            editor.apply();
                            if (measurementEnabled != null) {
                                v.checkOnWorker();
                                SharedPreferences.Editor editor2 = v.sharedPrefs().edit();
                                editor2.putBoolean("measurement_enabled", measurementEnabled);
                                editor2.apply();
                            }
                            // After an id change, the session store is reset, the service is
                            // reconnected, first-open is set to this startTime, and the app
                            // instance id is cleared.
                            app.sessionStore().reset();
                            app.serviceClient.disconnect();
                            app.serviceClient.connect();
                            firstOpen.set(startTime);
                            instanceId.set(null);
                        }
                        // The current ids are saved every time, so the next start compares against
                        // these values.
                        String newGmpAppId = app.identity().getGmpAppId();
                        v.checkOnWorker();
                        SharedPreferences.Editor editor = v.sharedPrefs().edit();
                        editor.putString("gmp_app_id", newGmpAppId);
                        editor.apply();
                        AppIdentity updated = app.identity();
                        updated.checkInitialized();
                        String newAdmobAppId = updated.admobAppId;
                        v.checkOnWorker();
                        SharedPreferences.Editor editor2 = v.sharedPrefs().edit();
                        editor2.putString("admob_app_id", newAdmobAppId);
                        editor2.apply();
                    }
                    // Without analytics storage consent, the app instance id is cleared before it
                    // is handed to the frontend.
                    if (!v.consentSettings().isGranted(analytics)) {
                        instanceId.set(null);
                    }
                    MeasurementRuntime.requireStarted(frontend);
                    frontend.setAppInstanceId(instanceId.get());
                    MeasurementRuntime.requireNonNull(g1);
                    boolean remoteConfigPresent = false;
                    // Detects whether FirebaseRemoteConfig is present by loading it by name.
                    // ClassNotFoundException leaves the flag false, and then any stored rollout
                    // state is cleared with a warning.
                    try {
                        ((MeasurementRuntime) g1.runtime).context.getClassLoader()
                                .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        remoteConfigPresent = true;
                    } catch (ClassNotFoundException ignored) {
                    }
                    if (!remoteConfigPresent) {
                        ResolveStoreNameContinuation rollouts = v.rolloutState;
                        if (!TextUtils.isEmpty(rollouts.get())) {
                            MeasurementRuntime.requireInitialized(j);
                            j.warning.write("Remote config removed with active feature rollouts");
                            rollouts.set(null);
                        }
                    }
                    // With neither app id, break startup skips the collection setup that follows.
                    if (TextUtils.isEmpty(app.identity().getGmpAppId())) {
                        AppIdentity identity = app.identity();
                        identity.checkInitialized();
                        if (TextUtils.isEmpty(identity.admobAppId)) {
                            break startup;
                        }
                    }
                    boolean collectionEnabled = app.isCollectionEnabled();
                    SharedPreferences stored = v.preferences;
                    // Deferred collection is written only when no value is stored yet and
                    // collection is not deactivated by metadata. It is stored as the opposite of
                    // isCollectionEnabled().
                    if (stored == null || !stored.contains("deferred_analytics_collection")) {
                        Boolean deactivated = settings.getBooleanMeta("firebase_analytics_collection_deactivated");
                        if (!(deactivated != null && deactivated.booleanValue())) {
                            v.setDeferredCollection(!collectionEnabled);
                        }
                    }
                    if (collectionEnabled) {
                        MeasurementRuntime.requireStarted(frontend);
                        frontend.enableCollection();
                    }
                    UploadController uploader = app.uploadController;
                    MeasurementRuntime.requireStarted(uploader);
                    // Cancels the upload alarm, requests the app instance id into a fresh empty
                    // reference, and sends this app's info along with the stored event params to
                    // the service.
                    uploader.alarm.cancel();
                    app.service().requestAppInstanceId(new AtomicReference<>());
                    ServiceClient client = app.service();
                    Bundle params = v.eventParams.toBundle();
                    client.checkOnWorker();
                    client.checkInitialized();
                    AppInfo info = client.buildAppInfo(false);
                    client.runOnService(new IndexedTask(client, info, params, 10));
                }
            }
            V3_2.a();
            // Same gate as the receiver registration. When trigger support is present, a
            // BackgroundJob for the frontend starts on a new thread.
            if (settings.isEnabled(null, Flags.TRIGGER_RECEIVER)) {
                MeasurementRuntime.requireNonNull(g1);
                g1.checkOnWorker();
                if (g1.triggerSupport() == 1L) {
                    MeasurementRuntime.requireStarted(frontend);
                    BackgroundJob job = new BackgroundJob(0);
                    job.frontend = frontend;
                    new Thread(job).start();
                }
            }
            // Set last, so initDone is true only after every earlier step has finished without
            // throwing.
            v.initDone.set(true);
            return;
        }
        // Kind 9: a null property value clears the property, and a non-null value sets it. Both
        // need the app id to be non-null (checkNotNull throws otherwise), and nothing happens when
        // loadAppInfo finds no record.
        case 9: {
            ServiceBinder s = (ServiceBinder)target;
            s.engine.checkStarted();
            PropertyParcel q = (PropertyParcel)payload;
            Object value = q.property.getValue();
            MeasurementEngine t = s.engine;
            if (value == null) {
                String name = q.appId;
                Intrinsics.checkNotNull(name);
                AppInfo p = t.loadAppInfo(name);
                if (p != null) {
                    t.clearProperty(q, p);
                }
            } else {
                String r = q.appId;
                Intrinsics.checkNotNull(r);
                AppInfo u = t.loadAppInfo(r);
                if (u != null) {
                    t.setProperty(q, u);
                }
            }
            return;
        }
        case 10: {
            MeasurementFrontend frontend = (MeasurementFrontend)payload;
            frontend.checkOnWorker();
            int sdk = Build.VERSION.SDK_INT;
            // Only on API 30 and above. A trigger URI is queued when its source has no stored
            // timestamp or the stored one is older. Example: stored 100 and uri 150 is queued; uri
            // 90 is skipped.
            if (sdk >= 30) {
                SparseArray x = frontend.prefs().triggerTimestamps();

                for (TriggerUri d : ((List<TriggerUri>)target)) {
                    if (!x.contains(d.source) || (long)x.get(d.source) < d.timestamp) {
                        frontend.pendingTriggers().add(d);
                    }
                }
                frontend.processTriggers();
            }
            return;
        }
        case 11: {
            MeasurementFrontend frontend = (MeasurementFrontend)payload;
            MeasurementRuntime app = (MeasurementRuntime)frontend.runtime;
            boolean b = false;
            AppIdentity email = app.identity();
            String r = email.tag;
            String newTag = (String)target;
            // The identity is reset only when an existing non-null tag changes. Setting a tag over
            // null, or setting the same tag again, only stores it.
            if (r != null && !r.equals(newTag)) {
                b = true;
            }
            email.tag = newTag;
            if (b) {
                app.identity().resetIdentity();
            }
            return;
        }
        case 12: {
            MeasurementFrontend frontend = (MeasurementFrontend)target;
            Component sessions = frontend.sessions();

            Long sessionId;
            // A session id is returned only with analytics storage consent, a session that has not
            // expired, and a stored id other than 0. Every other case delivers null.
            if (!sessions.prefs().consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                sessions.log().caution.write("Analytics storage consent denied; will not get session id");
                sessionId = null;
            } else {
                MeasurementPrefs t = sessions.prefs();
                if (!t.isSessionExpired(System.currentTimeMillis()) && sessions.prefs().sessionId.get() != 0L) {
                    sessionId = sessions.prefs().sessionId.get();
                } else {
                    sessionId = null;
                }
            }

            MeasurementRuntime app = (MeasurementRuntime)frontend.runtime;
            U_2 logEventListener = (U_2)payload;
            if (sessionId != null) {
                MeasurementUtils m = app.utils;
                MeasurementRuntime.requireNonNull(m);
                m.deliverLong(logEventListener, sessionId);
            } else {
                // The null answer still goes to the listener, so the caller is not left waiting. A
                // RemoteException is logged instead of being thrown.
                try {
                    logEventListener.g(null);
                } catch (RemoteException e) {
                    MeasurementLog j = app.logger;
                    MeasurementRuntime.requireInitialized(j);
                    LogChannel f = j.error;
                    f.writeValue(e, "getSessionId failed with exception");
                }
            }
            return;
        }
        case 13: {
            MeasurementFrontend frontend = (MeasurementFrontend)target;
            Boolean bool = (Boolean)payload;
            // Kind 13: applies the Boolean in payload as the measurement-enabled setting, passing
            // true as the second argument.
            frontend.setMeasurementEnabled(bool, true);
            return;
        }
        case 14: {
            Component frontend = (MeasurementFrontend)target;
            MeasurementPrefs t = frontend.prefs();
            t.checkOnWorker();
            t.checkOnWorker();
            DmaConsent src = DmaConsent.parse(t.sharedPrefs().getString("dma_consent_settings", null));
            DmaConsent c = (DmaConsent)payload;
            // The new DMA consent is saved only when its source may override the stored source.
            // Otherwise the proposed source is logged and nothing changes.
            if (ConsentSettings.canOverride(c.source, src.source)) {
                String a = c.serialized;
                SharedPreferences u = t.sharedPrefs();
                SharedPreferences.Editor edit = u.edit();
                edit.putString("dma_consent_settings", a);
                edit.apply();
                MeasurementLog j = frontend.log();
                LogChannel f = j.verbose;
                f.writeValue(c, "Setting DMA consent. consent");
                MeasurementRuntime app = (MeasurementRuntime)frontend.runtime;
                MeasurementSettings settings = app.settings;
                FeatureFlag flag = Flags.DMA_CONSENT_SERVICE;
                if (settings.isEnabled(null, flag)) {
                    ServiceClient b = app.service();
                    b.checkOnWorker();
                    b.checkInitialized();
                    // With the DMA flag on, a dedicated ServiceTask is used when the client does
                    // not use the remote service or the GMS version is at least 241200. Every
                    // other case falls through to sendConsent(false).
                    if (!b.usesRemoteService() || b.utils().gmsVersion() >= 241200) {
                        ServiceClient q = app.service();
                        q.checkOnWorker();
                        q.checkInitialized();
                        ServiceTask task = new ServiceTask(1);
                        task.client = q;
                        q.runOnService(task);
                        return;
                    }
                }
                app.service().sendConsent(false);
            } else {
                MeasurementLog j = frontend.log();
                Integer proposed = c.source;
                LogChannel g = j.info;
                g.writeValue(proposed, "Lower precedence consent source ignored, proposed source");
            }
            return;
        }
        case 15: {
            MeasurementFrontend frontend = ((AppMeasurementDynamiteService)target).b.frontend;
            MeasurementRuntime.requireStarted(frontend);
            frontend.checkOnWorker();
            frontend.checkInitialized();
            Object current = frontend.eventInterceptor;
            Object interceptor = payload;
            // Setting the same interceptor again skips the check. A different interceptor passes
            // only while none is stored; otherwise checkState throws IllegalStateException.
            if (interceptor != current) {
                Preconditions.checkState(current == null || i != 0, "EventInterceptor already set.");
            }
            frontend.eventInterceptor = interceptor;
            return;
        }
        case 16: {
            ServiceClient b = (ServiceClient) target;
            MeasurementService service = b.service;
            if (service == null) {
                MeasurementLog j = b.log();
                j.error.write("Failed to send current screen to service");
            } else {
                try {
                    ScreenInfo screen = (ScreenInfo)payload;
                    // A null screen is sent as id 0 with null name and class. markServiceUsed runs
                    // only after the remote call returns normally.
                    if (screen == null) {
                        service.setCurrentScreen(0L, null, null, ((MeasurementRuntime)b.runtime).context.getPackageName());
                    } else {
                        service.setCurrentScreen(screen.id, screen.name, screen.className, ((MeasurementRuntime)b.runtime).context.getPackageName());
                    }
                    b.markServiceUsed();
                } catch (RemoteException e) {
                    MeasurementLog j = b.log();
                    LogChannel g = j.error;
                    g.writeValue(e, "Failed to send current screen to the service");
                }
            }
            return;
        }
        case 17: { // HandleServiceDisconnectedRunnable
            ServiceConnectionHandler t = (ServiceConnectionHandler)target;
            ServiceClient t1 = t.client;
            t1.checkOnWorker();
            // Acts only if the client still holds a service reference. It clears it, logs the
            // ComponentName from payload, and reconnects; an already cleared client is left alone.
            if (t1.service != null) {
                t1.service = null;
                MeasurementLog j = t1.log();
                LogChannel f_1 = j.verbose;
                ComponentName b0 = (ComponentName) this.payload;
                f_1.writeValue(b0, "Disconnected from device MeasurementService");
                t1.checkOnWorker();
                t1.connect();
            }
            return;
        }
        case 18: {
            MeasurementEngine t = (MeasurementEngine)payload;
            t.checkStarted();
            t.scheduler().checkOnWorker();
            // The pending list is created on first use. The runnable in target is appended and
            // processPending runs right away on the worker thread.
            if (t.pendingTasks == null) {
                t.pendingTasks = new ArrayList<>();
            }
            t.pendingTasks.add((Runnable) target);
            t.processPending();
            return;
        }
        case 19:
            finishSuccess();
            return;
        case 20:
            finishFailure();
            return;
        case 21: {
            // Kind 21: stores the callable's result or its failure in the TaskResult. Exceptions
            // are stored as they are, while Errors and other Throwables are wrapped in a
            // RuntimeException.
            TaskResult result = (TaskResult) payload;
            Callable callable = (Callable)target;

            try {
                result.setResult(callable.call());
            } catch (Exception e) {
                result.setException(e);
            } catch (Throwable e) {
                result.setException(new RuntimeException(e));
            }
            return;
        }
        case 22: {
            BoundedDispatcher bounded;
            CoroutineDispatcher dispatcher;

            // Runs up to 16 tasks in a row before yielding back to the dispatcher
            while (true) {
                try {
                    ((Runnable) payload).run();
                } catch (Throwable t) {
                    // A failing block goes to the coroutine exception handler, so one failure does
                    // not stop the loop.
                    CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, t);
                }

                bounded = (BoundedDispatcher)target;
                Runnable block = bounded.nextTask();
                if (block == null) {
                    return;
                }

                payload = block;
                // i counts blocks run in this turn. Once it reaches 16 the dispatcher is asked on
                // every later block; if no dispatch is needed, the loop simply continues.
                if (++i < 16) {
                    continue;
                }

                dispatcher = bounded.dispatcher;
                if (dispatcher.isDispatchNeeded(bounded)) {
                    break;
                }
            }
            // Yields by dispatching this same runner, with the next block already stored in
            // payload, so that block runs first on the next turn.
            dispatcher.dispatch(bounded, this);
            return;
        }
        case 23: {
            DiffResultTask task = (DiffResultTask)target;
            ListDiffer differ = task.differ;
            // A result whose generation is no longer the newest is dropped. The list fields are
            // updated before dispatchUpdatesTo, so the update callbacks see the new list.
            if (differ.maxGeneration == task.generation) {
                differ.readOnlyList = Collections.unmodifiableList(differ.list = task.newList);
                DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) payload;
                diffResult.dispatchUpdatesTo(differ.updateCallback);
                differ.onListChanged(task.commitCallback);
            }
            return;
        }
        case 24: {
            ViewDragHelper dragHelper = SwipeDismissAccess.viewDragHelper((SwipeDismissBehavior) this.target);
            // Posts itself again on the next animation frame while the drag helper is still
            // settling. It stops once settling ends or the behavior has no helper.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                View view = (View) payload;
                ViewCompat.postOnAnimation(view, this);
            }
            return;
        }
        case 25: {
            WorkerConfig config = (WorkerConfig) target;
            // The network-detection policy is set on the current thread before the task runs and
            // stays in force on that thread afterwards. Any network access there ends the process
            // through penaltyDeath.
            if (config.strictNetwork) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectNetwork()
                        .penaltyDeath()
                        .build());
            }
            try {
                ((Runnable) payload).run();
            } catch (Throwable t) {
                // Any Throwable from the task goes to the config's error handler and is not
                // rethrown.
                config.errorHandler.handle(t);
            }
            return;
        }
        case 26: {
            MainActivity activity = (MainActivity) payload;
            // The check job is launched in the activity's lifecycle scope. The handler repost
            // below is not tied to that lifecycle and goes on as long as the handler runs.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DailyCheckJob(activity, null));
            Handler handler = (Handler) target;
            // It repeats every day by posting itself again.
            handler.postDelayed(this, DateUtils.DAY_IN_MILLIS);
            return;
        }
        case 27: {
            NoticeDialog dialog = (NoticeDialog) this.payload;
            boolean any = false;

            // Each tick takes one second off every positive countdown and refreshes that button's
            // text. getOrNull allows there to be fewer button views than countdowns.
            int length = dialog.countdowns.length;
            for (; i < length; i++) {
                int[] countdowns = dialog.countdowns;
                if (countdowns[i] > 0) {
                    countdowns[i]--;
                    TextView row = (TextView) CollectionsKt.getOrNull((List) dialog.buttonViews, i);
                    if (row != null) {
                        row.setText(dialog.buttonText(i));
                    }

                    // any is set only when an entry is still positive after its decrement.
                    // Example: {2,0,1} becomes {1,0,0} and ticks again; the next tick gives
                    // {0,0,0}, and the task stops.
                    if (dialog.countdowns[i] > 0) {
                        any = true;
                    }
                }
            }

            if (any) {
                ((LinearLayout) this.target).postDelayed(this, 1000L);
            } else {
                // Clearing countdownTask marks the dialog as having no tick scheduled.
                dialog.countdownTask = null;
            }
            return;
        }
        // Any other kind stores target into the Ref.ObjectRef held in payload.
        default:
            ((Ref.ObjectRef) this.payload).element = this.target;
        return;
    }
}
    @Override
    public String toString() {
        // Kind 0 shows the callback, kind 3 shows the running task or the executor state, and
        // every other kind uses Object's default text.
        switch (this.kind) {
        case 0: {
            MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(TaskRunner.class.getSimpleName());
            helper.addValue((FutureCallback) this.target);
            return helper.toString();
        }
        case 3: {
            Runnable running = (Runnable) payload;

            // The initial value is always replaced by the switch. Any state outside 1 to 4 shows
            // as "null".
            String state =  "QUEUED";
            switch (((SerialExecutor) target).state)
                {
                    case 1:
                        state = "IDLE";
                        break;
                    case 2:
                        state = "QUEUING";
                        break;
                    case 3:
                        state = "QUEUED";
                        break;
                    case  4:
                        state = "RUNNING";
                        break;

                    default:
                        state = "null";
                }
            // A task stored in payload, which drainQueue sets only while running it, takes
            // precedence over the state name.
            return running != null ? "SequentialExecutorWorker{running=" + running + "}" : "SequentialExecutorWorker{state=" + state + "}";
        }
        default:
            return super.toString();
        }
    }
}
