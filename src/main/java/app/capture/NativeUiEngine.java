/*
 * Bridges a WebView page and native Android views through a JavaScript runtime read from assets.
 * The runtime is registered as a document-start script and also evaluated on the current page.
 * Messages go to the page through evaluateScript, which runs code only on an allowed origin. The
 * constructor records the engine in a per-WebView registry and joins a window-wide touch callback
 * shared by all engines. receivePlacement accepts page placement updates only while the recorded
 * anchor views are current. hide and close bump the generation counter, clear updating and adjust
 * view visibility; close also undoes registration and the touch hook.
 */
package app.capture;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;

import androidx.activity.MultiTaskRunnable;
import androidx.activity.SmallFunction;

import app.adapter.MultiAdapter;
import app.callback.FileCallback;
import app.nativead.AdEventTask;
import app.nativead.NativeAdFunction;
import app.nativead.PlacementValidator;
import app.nativead.ProjectionEligibility;
import app.script.ScriptRegistrar;
import app.util.Util;
import app.web.WebViewHelper;

import purchases.CoverFunction;
import purchases.DrawFunction;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import androidx.webkit.WebViewFeature;

public final class NativeUiEngine implements AutoCloseable {

    /**
     * Per-WebView registry mapping engineId to a WeakReference of the engine; the constructor adds
     * entries and close or a failed start removes them.
     */
    public static final WeakHashMap engineRegistry;
    public static final WeakHashMap windowCallbacks = new WeakHashMap();
    public final Window window;
    public final WebView webView;
    /**
     * Set only to VIEW here, so computeClippedRects returns null and finishUpdate skips its
     * listener in any other mode.
     */
    public final RenderMode anchorMode;
    public final Function0 primaryListener;
    /**
     * Run by finishUpdate, and only in VIEW mode while the engine is visible and interactive.
     */
    public final Function0 secondaryListener;
    /**
     * Receives the placement JSON in receivePlacement. If it is null, the update is only
     * validated.
     */
    public final PlacementValidator placementListener;
    public final HostPlatform platform;
    /**
     * JSON array text of the allowed origins, spliced into every evaluated script as an includes()
     * check.
     */
    public final String allowedOrigins;
    /**
     * Supplies the current anchor view for getAnchorViews; a null result means there is no anchor.
     */
    public final AdEventTask viewProvider;
    /**
     * "nativeUI" followed by the 32 hex digits of a dashless UUID. It keys the registry, the cache
     * directory and every runtime call.
     */
    public final String engineId;
    public final PartialScreenshotManager placementController;
    /**
     * Handle of the document-start script registration. close removes the script through its
     * delegate.
     */
    public final MultiAdapter scriptHandle;
    /**
     * Built from the shared window callback, this engine's touch listener and the window; close
     * invokes it.
     */
    public final CallbackRemover interactionHandle;
    public final LinkedHashMap placements;
    public final LinkedHashSet pendingViews;
    public float scale;
    /**
     * Volatile so other threads see close. It is set once and never reset.
     */
    public volatile boolean closed;
    /**
     * Per placement id, the anchor views recorded for it, which receivePlacement compares with
     * getAnchorViews.
     */
    public final LinkedHashMap placementViews;
    public JSONObject lastPayload;
    public String lastScript;
    /** The page session whose messages this engine serves. */
    public String projectionDataKey;
    /** Whether a touch on the window is in progress. */
    public boolean internal;
    public String lastMessage;
    public String lastUrl;
    public boolean enabled;
    /**
     * Starts as "native"; hide switches it to "none". close consults it when visibilityMode is
     * null.
     */
    public String defaultMode;
    public boolean updating;
    /**
     * Incremented by hide and close.
     */
    public long generation;
    /**
     * Anchor views that hide turned INVISIBLE, so close can restore them.
     */
    public final LinkedHashSet hiddenViews;
    public boolean hidden;
    public final DrawFunction drawAction;
    /**
     * When non-null, this overrides defaultMode in close. The value "none" makes close snapshot
     * and restore every view's visibility.
     */
    public volatile String visibilityMode;
    public boolean interactive;
    public boolean resetOnShow;
    public boolean scrollCovered;

    static {
        WeakHashMap weakHashMap = new WeakHashMap();
        engineRegistry = weakHashMap;
    }

    /**
     * Throws IllegalStateException off the main thread, IllegalArgumentException for a blank
     * projectionSelector, and UnsupportedOperationException without document-start script
     * support.
     */
    public NativeUiEngine(Window window, WebView webView, String projectionSelector, ReceiveListeners receiveListeners, ProjectionEligibility projection, AdEventTask provideDecorView, PlacementValidator updatePlacement, AdEventTask provideInteractiveView) throws IOException, JSONException {
        // Only localhost pages over either scheme are served. The same set feeds the origin
        // allow-list, the script registration and the includes() check.
        Set allowedOrigins = SetsKt.setOf(new String[]{"https://localhost", "http://localhost"});
        this.window = window;
        this.webView = webView;
        this.anchorMode = RenderMode.VIEW;
        this.primaryListener = projection;
        this.secondaryListener = provideDecorView;
        this.placementListener = updatePlacement;
        this.platform = HostPlatform.CAPACITOR;
        String allowedOriginsJson = new JSONArray(allowedOrigins).toString();
        Intrinsics.checkNotNullExpressionValue(allowedOriginsJson, "toString(...)");
        this.allowedOrigins = allowedOriginsJson;
        this.viewProvider = provideInteractiveView;
        String engineId = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(engineId, "toString(...)");
        this.engineId = "nativeUI".concat(StringsKt.replace(engineId, "-", "", false));
        // Each engine gets its own cache subdirectory, owned by the screenshot manager; the
        // failure path and close both call its close.
        File baseDir = new File(webView.getContext().getCacheDir(), Util.concat("native-ui-engine/", this.engineId));
        this.placementController = new PartialScreenshotManager(baseDir);
        this.placements = new LinkedHashMap();
        this.pendingViews = new LinkedHashSet();
        this.scale = 1f;
        this.placementViews = new LinkedHashMap();
        this.defaultMode = "native";
        this.enabled = true;
        this.hiddenViews = new LinkedHashSet();
        this.drawAction = new DrawFunction(3, VisualStateHelper.INSTANCE, VisualStateHelper.class, "draw", "draw(Landroid/webkit/WebView;Lkotlin/jvm/functions/Function0;Lkotlin/jvm/functions/Function1;)V", 0, 0);
        this.interactive = true;
        // Construction must run on the main thread because it changes the window callback and
        // drives the WebView.
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        if (StringsKt.isBlank(projectionSelector)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Startup options are serialized straight into the script. captureDelayMs is 50, and the
        // three projection lists come from ReceiveListeners, whose web list is always empty.
        JSONObject options = new JSONObject()
                .put("runtime", "capacitor")
                .put("id", this.engineId)
                .put("plugin", "AdMob")
                .put("projectionSelector", projectionSelector)
                .put("captureDelayMs", 50)
                .put("receiveListeners", new JSONObject()
                        .put("update", new JSONArray(receiveListeners.update))
                        .put("projection", new JSONObject()
                                .put("native", new JSONArray(receiveListeners.projection.nativeList))
                                .put("web", new JSONArray(receiveListeners.projection.webList))
                                .put("none", new JSONArray(receiveListeners.projection.noneList)))
                        .put("match", new JSONObject(receiveListeners.match)))
                .put("failedFallback", "native")
                .put("captureMode", "view");
        options.put("placementHandoff", true)
                .put("nativeDragHandoff", true);

        // Reads the bundled runtime as UTF-8 text through an 8192-character buffer.
        InputStream input = webView.getContext().getAssets().open("native-ui-engine.js");
        Intrinsics.checkNotNullExpressionValue(input, "open(...)");
        InputStreamReader reader = new InputStreamReader(input, Charsets.UTF_8);
        BufferedReader buffered = new BufferedReader(reader, 8192);
        String runtimeSource;
        try {
            runtimeSource = TextStreamsKt.readText(buffered);
        } catch (Throwable t) {
            // Close the reader and rethrow the original failure.
            try {
                throw t;
            } finally {
                CloseableKt.closeFinally(buffered, t);
            }
        }
        // Reached only after readText succeeds; on failure the reader is closed by closeFinally
        // instead.
        buffered.close();
        // The guard skips redefining the runtime when the page already has it. start still runs
        // each time with this engine's own options and id.
        String scriptSource = "if (!globalThis.WebViewNativeUIEngineRuntime) { " +
                runtimeSource +
                " } WebViewNativeUIEngineRuntime.start(" +
                options +
                ").catch(console.error);";

        // Checked before any registration, so a missing feature leaves nothing to undo.
        if (!WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            throw new UnsupportedOperationException("WebView document-start scripts are required");
        }

        WebViewHelper.allowOrigins(webView, allowedOrigins);
        Object getterResult = MapsKt.getValue(engineRegistry, webView);
        Intrinsics.checkNotNullExpressionValue(getterResult, "getValue(...)");
        ((Map) getterResult).put(this.engineId, new WeakReference(this));
        MultiAdapter scriptHandle = null;

        try {
            // The document-start registration covers later page loads, while evaluateScript starts
            // the runtime on the page already loaded.
            scriptHandle = ScriptRegistrar.register(this.webView, scriptSource, allowedOrigins);
            this.evaluateScript(scriptSource, null);
            this.scriptHandle = scriptHandle;
        } catch (Exception e) {
            // Undoes whatever succeeded (script handle, registry entry, manager cache) and then
            // rethrows the original exception.
            if (scriptHandle != null) {
                ((ScriptHandlerBoundaryInterface) scriptHandle.delegate).remove();
            }
            Map engines = (Map) engineRegistry.get(this.webView);
            if (engines != null) {
                WeakReference removedRef = (WeakReference) engines.remove(this.engineId);
            }
            this.placementController.close();
            throw e;
        }

        WeakHashMap windowCallbacks = TouchInterceptCallback.windowCallbacks;
        // A function reference to coverBeforeScroll, registered as the drag listener paired with
        // touchListener below.
        CoverFunction dragListener = new CoverFunction(1, this, NativeUiEngine.class, "coverBeforeScroll", "coverBeforeScroll(Lio/github/webview_native_ui/engine/NativeUIWindowInteraction$Drag;)V", 0, 0, 5);
        NativeAdFunction touchListener = new NativeAdFunction(5, this);
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        windowCallbacks = TouchInterceptCallback.windowCallbacks;
        Reference callbackRef = (WeakReference) windowCallbacks.get(window);
        TouchInterceptCallback callback;
        // All engines on a window share one TouchInterceptCallback, which wraps the window's
        // existing callback. A new one is created only when none is registered or its weak
        // reference was cleared.
        if (callbackRef == null || (callback = (TouchInterceptCallback) callbackRef.get()) == null) {
            Window.Callback existingCallback = window.getCallback();
            if (existingCallback == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            ViewConfiguration viewConfig = ViewConfiguration.get(window.getContext());
            // The platform's scaled touch-slop distance in pixels, handed to the new callback.
            int touchSlop = viewConfig.getScaledTouchSlop();
            callback = new TouchInterceptCallback(existingCallback, touchSlop);
            windowCallbacks.put(window, new WeakReference(callback));
            window.setCallback(callback);
        }
        callback.listeners.add(touchListener);
        callback.dragListeners.put(touchListener, dragListener);
        // Immediately tells the new listener whether a touch is already active, so an engine
        // created mid-gesture starts in step.
        touchListener.invoke(callback.active);
        this.interactionHandle = new CallbackRemover(callback, touchListener, window);
    }

    /**
     * Walks the sequence seeded by FileCallback(4, view) and advanced by SmallFunction(5) until it
     * yields null. It returns false at the first view with a scale other than 1 or any nonzero
     * rotation. A null view counts as untransformed.
     */
    public static boolean isUntransformed(View view) {
        SmallFunction parentOf = new SmallFunction(5);
        for (Iterator iterator = (view == null ? SequencesKt.emptySequence() : SequencesKt.generateSequence(new FileCallback(4, view).invoke(), (kotlin.jvm.functions.Function1<Object, Object>) parentOf)).iterator(); iterator.hasNext();) {
            View targetView = (View) iterator.next();
            if (targetView.getScaleX() != 1f || targetView.getScaleY() != 1f || targetView.getRotation() != 0f || targetView.getRotationX() != 0f || targetView.getRotationY() != 0f) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies a placement update from the page and returns whether the engine still accepts
     * updates afterwards. It returns false early when the engine is closed, hidden or not
     * interactive. A payload without "placement" is a no-op that returns true. Otherwise the
     * manager must report the id as hidden and the recorded views must match, or an error goes out
     * through sendEvent with requestId.
     */
    public static boolean receivePlacement(NativeUiEngine owner, JSONObject data, String placementId, String requestId) {
        if (owner.closed || owner.hidden || !owner.interactive) {
            return false;
        }
        JSONObject placement = data.optJSONObject("placement");
        if (placement == null) {
            return true;
        }
        Map placementViews = (Map) owner.placementViews.get(placementId);
        Map activeViews = owner.getAnchorViews();
        PartialScreenshotManager controller = owner.placementController;
        Intrinsics.checkNotNull(placementId);
        // isHidden must be true for this id; false also rejects the update.
        boolean hidden = controller.isHidden(placementId);
        // The placement stays valid only while every recorded view is still the active anchor view.
        boolean viewsMatch = placementViews != null && !placementViews.isEmpty();
        if (viewsMatch) {
            for (Object item : placementViews.entrySet()) {
                Map.Entry views = (Map.Entry) item;
                if (activeViews.get(views.getKey()) != views.getValue()) {
                    viewsMatch = false;
                    break;
                }
            }
        }
        // Example: recorded {view=A} against current anchor B fails, and a missing or empty
        // recording fails because viewsMatch starts false.
        if (!hidden || !viewsMatch) {
            owner.sendEvent(requestId, "Native placement token is no longer active", new JSONObject());
            return false;
        }
        try {
            PlacementValidator updatePlacement = owner.placementListener;
            if (updatePlacement != null) {
                updatePlacement.invoke(placement);
            }
            // Rechecked because the listener may have closed or hidden the engine while it ran.
            return !owner.closed && !owner.hidden && owner.interactive;
        } catch (Exception error) {
            JSONObject payload = new JSONObject();
            String errorMsg = error.getMessage();
            if (errorMsg == null) {
                errorMsg = "Native placement update failed";
            }
            owner.sendEvent(requestId, errorMsg, payload);
            return false;
        }
    }

    /**
     * Waits for the next decor-view draw. primaryCallback is wired through a PostDrawListener, and
     * fallbackCallback runs from a task posted 250 ms later. Both tasks share drawState, observer
     * and listenerRef, so each can see the other's progress and reach the registered listener.
     */
    public void observeDraws(Function0 primaryCallback, Function0 fallbackCallback) {
        View decorView = this.window.getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        Ref.ObjectRef listenerRef = new Ref.ObjectRef();
        Ref.BooleanRef drawState = new Ref.BooleanRef();
        DrawTimeoutTask primaryTask = new DrawTimeoutTask(drawState, observer, listenerRef, primaryCallback, 0);
        PostDrawListener postDrawListener = new PostDrawListener(decorView, primaryTask);
        // Stored before registration so any task holding listenerRef already sees the listener.
        listenerRef.element = postDrawListener;
        observer.addOnDrawListener(postDrawListener);
        // Invalidating requests a draw pass, so a draw happens even when nothing else changes on
        // screen.
        decorView.invalidate();
        DrawTimeoutTask fallbackTask = new DrawTimeoutTask(drawState, observer, listenerRef, fallbackCallback, 1);
        // Scheduled whether or not a draw occurs, so the fallback path runs after 250 ms
        // regardless.
        decorView.postDelayed(fallbackTask, 250L);
    }

    /**
     * Returns each view's rect relative to the WebView, intersected with every ancestor ViewGroup
     * that clips its children. The ancestor rect is inset by padding when it clips to padding, and
     * a fully clipped rect becomes empty. Example: a view spanning 0..100 under a clipping parent
     * spanning 0..60 with 10 px left padding yields 10..60.
     */
    public LinkedHashMap computeClippedRects(Map source) {
        if (this.anchorMode != RenderMode.VIEW) {
            return null;
        }
        int capacity = MapsKt.mapCapacity(source.size());
        LinkedHashMap clippedMap = new LinkedHashMap(capacity);
        for (Object item : source.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            Object entryKey = entry.getKey();
            View targetView = (View) entry.getValue();
            RectF bounds = getRectInWindow(targetView);
            for (ViewParent parentView = targetView.getParent(); parentView instanceof ViewGroup; parentView = parentView.getParent()) {
                ViewGroup group = (ViewGroup) parentView;
                if (group.getClipChildren()) {
                    RectF clipRect = this.getRectInWindow((View) parentView);
                    if (group.getClipToPadding()) {
                        clipRect.left = clipRect.left + (float) group.getPaddingLeft();
                        clipRect.top = clipRect.top + (float) group.getPaddingTop();
                        clipRect.right = clipRect.right - (float) group.getPaddingRight();
                        clipRect.bottom = clipRect.bottom - (float) group.getPaddingBottom();
                    }
                    // RectF.intersect leaves bounds unchanged when there is no overlap, so the
                    // explicit setEmpty is needed.
                    if (!bounds.intersect(clipRect)) {
                        bounds.setEmpty();
                    }
                }
            }
            clippedMap.put(entryKey, bounds);
        }
        return clippedMap;
    }

    @Override
    public void close() {
        // Repeated calls return at once because closed is set on the first call.
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.updating = false;
        // generation is bumped and updating cleared before any callback or script runs.
        this.generation = this.generation + 1L;
        this.interactionHandle.invoke();
        // Tells the page runtime to stop this engine id; this runs only on an allowed origin.
        this.evaluateScript("globalThis.WebViewNativeUIEngineRuntime?.stop('" + this.engineId + "')", null);
        ((ScriptHandlerBoundaryInterface) this.scriptHandle.delegate).remove();
        Map engines = (Map) engineRegistry.get(this.webView);
        if (engines != null) {
            WeakReference removedRef = (WeakReference) engines.remove(this.engineId);
        }
        // visibilityMode, when set, wins over defaultMode. After hide, both are "none".
        String effectiveMode = this.visibilityMode;
        if (effectiveMode == null) {
            effectiveMode = this.defaultMode;
        }
        boolean isNoneMode = Intrinsics.areEqual(effectiveMode, "none");
        Map restoreMap;
        // In none mode, every anchor, hidden and placement view's visibility is snapshotted before
        // the manager and maps are cleared, then re-applied afterwards. The views therefore end
        // with the visibility they had when close began.
        if (isNoneMode) {
            Collection anchorList = getAnchorViews().values();
            List combinedList = CollectionsKt.plus(anchorList, this.hiddenViews);
            Iterable placementIterable = this.placementViews.values();
            List placementList = new ArrayList();
            for (Object element : placementIterable) {
                Map inner = (Map) element;
                placementList.addAll(inner.values());
            }
            List allViews = CollectionsKt.plus(combinedList, placementList);
            // Capacity comes from the list size with a minimum of 16. Duplicate views collapse
            // because the map is keyed by view.
            int resultCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(allViews, 10));
            if (resultCapacity < 16) {
                resultCapacity = 16;
            }
            restoreMap = new LinkedHashMap(resultCapacity);
            for (Object item : allViews) {
                View view = (View) item;
                restoreMap.put(view, view.getVisibility());
            }
        } else {
            restoreMap = MapsKt.emptyMap();
        }
        this.placementController.close();
        this.pendingViews.clear();
        this.placementViews.clear();
        this.placements.clear();
        if (isNoneMode) {
            for (Map.Entry entry : (Iterable<Map.Entry>) restoreMap.entrySet()) {
                View visibilityView = (View) entry.getKey();
                int savedVisibility = ((Number) entry.getValue()).intValue();
                visibilityView.setVisibility(savedVisibility);
            }
        } else {
            // Outside none mode, only views still INVISIBLE (4) become VISIBLE (0); a view since
            // set to GONE stays GONE.
            for (Object item : this.hiddenViews) {
                View sourceView = (View) item;
                if (sourceView.getVisibility() == 4) {
                    sourceView.setVisibility(0);
                }
            }
        }
        this.hiddenViews.clear();
    }

    public void evaluateScript(String script, EvalResultCallback callback) {
        String wrappedScript = Util.concat("if (", this.allowedOrigins, ".includes(location.origin)) { ", script, " }");
        this.webView.evaluateJavascript(wrappedScript, callback);
    }

    /**
     * Gives the rect relative to the WebView's top-left in window pixels. Example: a view at (120,
     * 300) with the WebView at (0, 80) and size 50x40 gives (120, 220, 170, 260).
     */
    public RectF getRectInWindow(View view) {
        int[] targetPos = new int[2];
        int[] rootPos = new int[2];
        view.getLocationInWindow(targetPos);
        this.webView.getLocationInWindow(rootPos);
        int leftPx = targetPos[0] - rootPos[0];
        int topPx = targetPos[1] - rootPos[1];
        int rightPx = leftPx + view.getWidth();
        int bottomPx = topPx + view.getHeight();
        RectF rectFInstance = new RectF((float) leftPx, (float) topPx, (float) rightPx, (float) bottomPx);
        return rectFInstance;
    }

    /**
     * Must run on the main thread. It bumps both the engine's and the manager's generation and
     * marks the engine hidden, non-interactive and in mode "none". It removes the overlay,
     * restores the manager's views, then turns every VISIBLE anchor INVISIBLE and records it. The
     * callback is shared by a 5 s timeout task and the script result callback through the finished
     * flag.
     */
    public void hide(Function1 callback) {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
        this.generation = this.generation + 1L;
        this.updating = false;
        this.hidden = true;
        this.interactive = false;
        this.defaultMode = "none";
        this.visibilityMode = "none";
        this.resetOnShow = true;
        PartialScreenshotManager controller = this.placementController;
        PartialScreenshotManager.checkMainThread();
        controller.generation = controller.generation + 1L;
        controller.removeOverlay();
        controller.restoreViews();
        this.pendingViews.clear();
        Collection anchorList = this.getAnchorViews().values();
        // Only currently VISIBLE anchors are collected, so close later restores exactly those
        // views.
        List visibleViews = new ArrayList();
        for (View elementView : (Iterable<View>) anchorList) {
            if (((View) elementView).getVisibility() == 0) {
                visibleViews.add(elementView);
            }
        }
        for (View visibleElement : (Iterable<View>) visibleViews) {
            this.hiddenViews.add(visibleElement);
            visibleElement.setVisibility(4);
        }
        Ref.BooleanRef finished = new Ref.BooleanRef();
        MultiTaskRunnable timeoutTask = new MultiTaskRunnable(10, finished, callback);
        // The 5000 ms timeout and the script result callback hold the same finished flag and
        // callback.
        this.webView.postDelayed(timeoutTask, 5000L);
        this.evaluateScript(
                Util.concat("globalThis.WebViewNativeUIEngineRuntime?.hide('", this.engineId, "') === true"),
                new EvalResultCallback(finished, this, timeoutTask, callback)
        );
    }

    /**
     * Clears updating, and runs secondaryListener only in VIEW mode while visible and interactive.
     */
    public void finishUpdate() {
        this.updating = false;
        if (this.anchorMode == RenderMode.VIEW && !this.hidden && this.interactive) {
            this.secondaryListener.invoke();
        }
    }

    /**
     * A drag started on the window: the runtime covers the native view before the page scrolls
     * it.
     */
    public void coverBeforeScroll(DragInfo drag) {
        // Uses the same gate as receivePlacement: no event while closed, hidden or not
        // interactive.
        if (this.closed || this.hidden || !this.interactive) {
            return;
        }
        try {
            JSONObject detail = new JSONObject().put("downX", drag.downX).put("downY", drag.downY).put("dx", drag.dx).put("dy", drag.dy);
            this.sendEvent(null, null, new JSONObject().put("drag", detail));
        } catch (JSONException error) {
            // Wrapped as unchecked because the method declares no checked exceptions.
            throw new IllegalStateException(error);
        }
    }

    public void sendEvent(String eventType, String matchId, JSONObject params) {
        try {
            if (this.closed) {
                return;
            }
            if (this.platform == HostPlatform.CORDOVA) {
                JSONArray parts = params.optJSONArray("parts");
                if (parts != null) {
                    int partCount = parts.length();
                    for (int index = 0; index < partCount; index++) {
                        JSONObject partObj = parts.getJSONObject(index);
                        Uri partUri = Uri.parse(partObj.optString("url"));
                        if (Intrinsics.areEqual(partUri.getScheme(), "file")) {
                            String lastSegment = partUri.getLastPathSegment();
                            partObj.put("url", "/__native_ui_engine__/" + this.engineId + "/" + lastSegment);
                        }
                    }
                }
            }
            JSONArray args = new JSONArray()
                    .put(this.engineId)
                    .put(eventType == null ? JSONObject.NULL : eventType)
                    .put(params)
                    .put(matchId == null ? JSONObject.NULL : matchId);
            // The spread turns the JSON array into separate call arguments.
            this.evaluateScript("globalThis.WebViewNativeUIEngineRuntime?.receive(..." + args + ")", null);
        } catch (Throwable error) {
            // sneakyThrow rethrows JSONException or any other throwable unchanged, without
            // wrapping it.
            throw sneakyThrow(error);
        }
    }

    /**
     * A provided view becomes the single entry under "view", the key receivePlacement compares
     * recorded views against. With no view, an empty map is returned.
     */
    public Map getAnchorViews() {
        View provided = (View) viewProvider.invoke();
        Map mapResult;
        if (provided != null) {
            Pair entry = new Pair("view", provided);
            mapResult = MapsKt.mapOf(entry);
        } else {
            mapResult = MapsKt.emptyMap();
        }
        return mapResult;
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
