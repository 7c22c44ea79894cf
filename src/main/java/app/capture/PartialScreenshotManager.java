/*
 * Captures parts of a window or of given views into bitmaps, hands their files and scaled frames
 * to a caller as JSON under a random token, and later lays those bitmaps back over the window as
 * image views. capture() polls part bounds on the main-thread handler until they repeat for
 * several frames. It then draws or pixel-copies every part into one bitmap covering their union,
 * and sendResult() records the result as a Capture in requests. parseParts() and showOverlay()
 * check new frames against a stored Capture before placing the overlay. hideViews(),
 * restoreViews() and release() undo visibility, overlays and files per token, and a generation
 * counter lets later calls stop polls already in flight.
 */
package app.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import geometry.RectUtils;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;

/**
 * Holds every capture, overlay and hidden-view set for its lifetime; close() ends pending polls,
 * releases all tokens and shuts the executor down.
 */
public final class PartialScreenshotManager implements AutoCloseable {
    /**
     * Delay between bound polls in capture(), about one frame at 60 Hz.
     */
    private static final long STABILITY_INTERVAL_MS = 16;
    /**
     * Consecutive repeats of the same bounds needed before capturing: after a reading that resets
     * the count to 0, three more identical readings are required.
     */
    private static final int STABILITY_FRAMES = 3;
    /**
     * A poll whose startTime lies this far or further in the past, measured with uptimeMillis,
     * gives up with an empty result.
     */
    private static final long STABILITY_TIMEOUT_MS = 1_000;
    /**
     * Cap on both the union rectangle and the summed part rectangles; at four bytes per ARGB_8888
     * pixel the merged bitmap stays within 32,000,000 bytes.
     */
    private static final long MAX_CAPTURE_PIXELS = 8_000_000L;
    /**
     * Main-thread handler: poll retries, the delayed overlay task and PixelCopy results all run on
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final File cacheDir;
    /**
     * Stored captures keyed by the random token that sendResult() hands out, kept in insertion
     * order.
     */
    public final LinkedHashMap<String, Capture> requests = new LinkedHashMap<>();
    /**
     * Tokens read by onOverlayDrawn(); release() takes a token out of this set.
     */
    public final LinkedHashSet<String> dismissed = new LinkedHashSet<>();
    /**
     * Token that owns the hidden views, paired with each view and its visibility before hiding;
     * null when nothing is hidden.
     */
    public Pair<String, List<Pair<View, Integer>>> hiddenViews;
    /**
     * closed is set by close(); closed or stale make a pending capture() poll end with an empty
     * result, and capture() clears capturing whenever it ends a poll itself.
     */
    public boolean closed, capturing, stale;
    /**
     * Last cached set of captured parts; capture() may reuse its bitmaps, and deletePart() keeps
     * any bitmap it still holds.
     */
    public ViewCache snapshot;
    /**
     * Bumped by hideViews() and clearAll(); a capture() poll started under another value stops on
     * its next run.
     */
    public long generation;
    /**
     * Image views currently placed in a window's overlay, together with their token; null when
     * none are shown.
     */
    public CopyRequest overlay;

    public PartialScreenshotManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Hides the views only while the token's capture still matches the window and reference view;
     * a false return leaves every visibility untouched.
     */
    public boolean startCapture(String token, Window window, View reference, List<View> views) {
        checkMainThread();
        if (findRequest(token, window, reference) == null) return false;
        hideViews(token, views);
        return true;
    }

    /**
     * Undoes everything tied to one token: its dismissed mark, its hidden views, its overlay, and
     * its stored capture with any part files and bitmaps that no other holder shares.
     */
    public void release(String token) {
        dismissed.remove(token);
        checkMainThread();
        Pair<String, List<Pair<View, Integer>>> hidden = hiddenViews;
        if (Objects.equals(hidden != null ? hidden.getFirst() : null, token)) {
            restoreViews();
        }
        if (Objects.equals(overlay != null ? overlay.token : null, token)) removeOverlay();
        // The capture leaves requests before its parts are deleted, so deletePart() does not find
        // them in this capture and keep them; parts shared with snapshot or another capture
        // survive.
        Capture capture = requests.remove(token);
        if (capture != null) {
            List<CapturedPart> parts = capture.parts;
            ArrayList<CapturedPart> copy = new ArrayList<>(parts);
            for (CapturedPart part : copy) {
                deletePart(part);
            }
        }
    }

    /**
     * Detaches every image view of the current overlay from the root it was added to and forgets
     * the overlay; it does not check the thread, and with no overlay it only sets the field to
     * null.
     */
    public void removeOverlay() {
        CopyRequest request = overlay;
        if (request != null) {
            List<ImageView> views = request.views;
            ArrayList<ImageView> copy = new ArrayList<>(views);
            for (ImageView view : copy) {
                request.root.getOverlay().remove(view);
            }
        }
        overlay = null;
    }

    /**
     * Only one token's views are hidden at a time: any earlier set is restored first, so its saved
     * visibilities are not lost.
     */
    public void hideViews(String token, List<? extends View> views) {
        checkMainThread();
        restoreViews();
        // Bumping the generation makes any capture() poll started before this call end on its next
        // run.
        generation = generation + 1;
        // All original visibilities are recorded before any view changes, so a view listed twice
        // still has its real value restored.
        List<Pair<View, Integer>> list = new ArrayList<>(views.size());
        for (View view : views) {
            int visibility = view.getVisibility();
            list.add(new Pair<>(view, visibility));
        }
        for (Pair<View, Integer> pair : list) {
            // 4 is View.INVISIBLE: the views stop drawing but keep their layout space, so other
            // views do not move.
            pair.getFirst().setVisibility(4);
        }
        hiddenViews = new Pair<>(token, list);
    }

    /**
     * True when the token owns the hidden set; a null token matches when nothing is hidden.
     */
    public boolean isHidden(String token) {
        checkMainThread();
        Pair<String, List<Pair<View, Integer>>> hidden = hiddenViews;
        return Objects.equals(hidden != null ? hidden.getFirst() : null, token);
    }

    /**
     * Puts back each saved visibility and clears the record; with nothing hidden it only leaves
     * hiddenViews null.
     */
    public void restoreViews() {
        checkMainThread();
        Pair<String, List<Pair<View, Integer>>> hidden = hiddenViews;
        if (hidden != null) {
            List<Pair<View, Integer>> list = hidden.getSecond();
            if (list != null) {
                for (Pair<View, Integer> pair : list) {
                    pair.getFirst().setVisibility(pair.getSecond().intValue());
                }
            }
        }
        hiddenViews = null;
    }

    /**
     * Acts only for the overlay's own token, and then removes the overlay only when its entry flag
     * equals markDismissed; every other call leaves it in place.
     */
    public void removeOverlayFor(String token, boolean markDismissed) {
        checkMainThread();
        CopyRequest request = overlay;
        if (!Objects.equals(request != null ? request.token : null, token)) {
            return;
        }
        CopyRequest current = overlay;
        if (current != null && current.entry == markDismissed) {
            removeOverlay();
        }
    }

    /**
     * Deletes the part's file and recycles its bitmap unless the same Bitmap object, compared by
     * identity, is still held by the snapshot or by any stored capture. Reused parts share bitmaps
     * between these holders, so recycling one still in use would leave the other holder with a
     * recycled bitmap.
     */
    public void deletePart(CapturedPart part) {
        ViewCache cache = snapshot;
        if (cache != null) {
            List<CapturedPart> parts = cache.parts;
            for (CapturedPart existingPart : parts) {
                if (existingPart.bitmap == part.bitmap) {
                    return;
                }
            }
        }
        Collection<Capture> values = requests.values();
        if (values != null && !values.isEmpty()) {
            for (Capture capture : values) {
                ArrayList<CapturedPart> captureParts = capture.parts;
                if (!captureParts.isEmpty()) {
                    List<CapturedPart> existingParts = captureParts;
                    for (CapturedPart existingPart : existingParts) {
                        if (existingPart.bitmap == part.bitmap) {
                            return;
                        }
                    }
                }
            }
        }
        File file = part.file;
        Bitmap bitmap = part.bitmap;
        // The result of delete() is ignored; the bitmap is recycled even if the file could not be
        // removed.
        file.delete();
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Resets to an empty state: stops pending polls, clears stale, restores hidden views and
     * releases every token.
     */
    public void clearAll() {
        checkMainThread();
        generation++;
        stale = false;
        ViewCache cache = snapshot;
        // snapshot is cleared before tokens are released, so deletePart() no longer keeps bitmaps
        // because of it.
        snapshot = null;
        restoreViews();
        // Iterates over a copy of the keys because release() removes entries from requests.
        Iterator<String> it = new ArrayList<>(requests.keySet()).iterator();
        while (it.hasNext()) {
            release(it.next());
        }
        // By now requests is empty and snapshot is null, so every part of the old snapshot is
        // deleted.
        if (cache != null) {
            List<CapturedPart> parts = cache.parts;
            ArrayList<CapturedPart> copy = new ArrayList<>(parts);
            for (CapturedPart part : copy) {
                deletePart(part);
            }
        }
    }

    /**
     * Throws unless called on the main looper's thread; a thread with no looper also fails, since
     * myLooper() then returns null.
     */
    public static void checkMainThread() {
        if (!Objects.equals(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /**
     * Replaces the overlay with one image view per captured part, placed at the part's captured
     * frame or moved to its frame in newFrames, and optionally clipped by oldClips. It returns
     * false when the token's capture is missing or no longer matches the window, when any new
     * frame is rejected, or when the decor view is not a ViewGroup; in that last case the earlier
     * overlay has already been removed.
     */
    public boolean showOverlay(String token, Window window, WebView reference, LinkedHashMap<String, RectF> newFrames, boolean permanent, LinkedHashMap<String, RectF> oldClips) {
        checkMainThread();
        Capture request = findRequest(token, window, reference);
        if (request != null) {
            ArrayList<CapturedPart> parts = request.parts;
            if (newFrames != null && !parts.isEmpty()) {
                for (CapturedPart part : parts) {
                    String partId = part.id;
                    RectF partFrame = part.frame;
                    RectF newFrame = newFrames.get(partId);
                    // Each part needs a valid new frame whose size is within 0.1 px of the
                    // captured one. Any mismatch rejects the whole call before the current overlay
                    // is touched. A null newFrames skips this check.
                    if (newFrame == null || !RectUtils.isValid(newFrame) || Math.abs(newFrame.width() - partFrame.width()) > 0.1f || Math.abs(newFrame.height() - partFrame.height()) > 0.1f) {
                        return false;
                    }
                }
            }
            removeOverlay();
            View decorView = window.getDecorView();
            ViewGroup root = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
            if (root != null) {
                ArrayList<Integer> decorLocation = getWindowLocation(root);
                ArrayList<Integer> referenceLocation = getWindowLocation(reference);
                ArrayList<ImageView> views = new ArrayList<>(parts.size());
                for (CapturedPart part : parts) {
                    RectF adjustedFrame = part.frame;
                    String partId = part.id;
                    // Only the offset of a new frame is applied; its size was checked to match the
                    // part, so the bitmap keeps its captured size.
                    RectF overlayFrame = new RectF(adjustedFrame);
                    RectF shiftedFrame = newFrames != null ? newFrames.get(partId) : null;
                    if (shiftedFrame != null) {
                        RectF oldFrame = part.frame;
                        overlayFrame.offset(shiftedFrame.left - oldFrame.left, shiftedFrame.top - oldFrame.top);
                    }
                    // Frames are in reference-view coordinates; adding the reference's window
                    // location minus the decor view's converts them to decor coordinates, e.g. a
                    // reference at (0, 200) over a decor at (0, 0) moves a frame top of 50 to 250.
                    float viewportToDecor = referenceLocation.get(0).intValue() - decorLocation.get(0).intValue();
                    float referenceToDecor = referenceLocation.get(1).intValue() - decorLocation.get(1).intValue();
                    overlayFrame.offset(viewportToDecor, referenceToDecor);
                    Context context = reference.getContext();
                    ImageView imageView = new ImageView(context);
                    imageView.setImageBitmap(part.bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setClickable(false);
                    imageView.setImportantForAccessibility(2);
                    // Edges are rounded outward so the view covers the whole fractional frame,
                    // with FIT_XY stretching the bitmap over it; layout() sets the bounds directly
                    // rather than through a parent layout pass.
                    int frameLeft = (int) Math.floor(overlayFrame.left);
                    int frameTop = (int) Math.floor(overlayFrame.top);
                    int frameRight = (int) Math.ceil(overlayFrame.right);
                    int frameBottom = (int) Math.ceil(overlayFrame.bottom);
                    imageView.layout(frameLeft, frameTop, frameRight, frameBottom);
                    if (oldClips != null) {
                        RectF oldClip = oldClips.get(partId);
                        if (oldClip != null) {
                            // The clip is moved to decor coordinates the same way, then made
                            // relative to the view's left and top, rounded inward and clamped to
                            // the view; e.g. frame left 10.5 with clip left 20 gives ceil(9.5) =
                            // 10, and clip right 60.2 gives floor(49.7) = 49.
                            RectF clipRect = new RectF(oldClip);
                            float clipShiftX = referenceLocation.get(0).intValue() - decorLocation.get(0).intValue();
                            float clipShiftY = referenceLocation.get(1).intValue() - decorLocation.get(1).intValue();
                            clipRect.offset(clipShiftX, clipShiftY);
                            double deltaLeft = (double) clipRect.left - overlayFrame.left;
                            int clipLeft = (int) Math.ceil(deltaLeft);
                            if (clipLeft < 0) {
                                clipLeft = 0;
                            }
                            double deltaTop = (double) clipRect.top - overlayFrame.top;
                            int clipTop = (int) Math.ceil(deltaTop);
                            if (clipTop < 0) {
                                clipTop = 0;
                            }
                            double deltaRight = (double) clipRect.right - overlayFrame.left;
                            int clipRight = (int) Math.floor(deltaRight);
                            // getWidth() and getHeight() are already valid here because layout()
                            // ran just above.
                            int viewWidth = imageView.getWidth();
                            if (clipRight > viewWidth) {
                                clipRight = viewWidth;
                            }
                            double deltaBottom = (double) clipRect.bottom - overlayFrame.top;
                            int clipBottom = (int) Math.floor(deltaBottom);
                            int viewHeight = imageView.getHeight();
                            if (clipBottom > viewHeight) {
                                clipBottom = viewHeight;
                            }
                            imageView.setClipBounds(new Rect(clipLeft, clipTop, clipRight, clipBottom));
                        }
                    }
                    root.getOverlay().add(imageView);
                    views.add(imageView);
                }
                overlay = new CopyRequest(token, permanent, root, views);
                androidx.emoji2.text.DelayedTask removeTask = new androidx.emoji2.text.DelayedTask(4, this, overlay, token);
                handler.postDelayed(removeTask, 500L);
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the caller's JSON into frames in reference-view pixels keyed by part id, returning
     * null unless every entry is well formed and the ids are exactly those of the capture stored
     * under the JSON token. Coordinates are in viewportWidth units: a reference 1080 wide with
     * viewportWidth 360 gives scale 3, so x 100 becomes 300, the inverse of what sendResult()
     * reports.
     */
    public LinkedHashMap<String, RectF> parseParts(JSONObject json, WebView reference) {
        JSONArray partsArray = json.optJSONArray("parts");
        if (partsArray != null) {
            double viewportWidth = json.optDouble("viewportWidth");
            // Android's optDouble returns NaN for a missing key, so a missing, infinite, zero or
            // negative viewportWidth is rejected here, as are a reference of zero width and an
            // empty parts array.
            if (Math.abs(viewportWidth) <= Double.MAX_VALUE && !(viewportWidth <= 0.0) && reference.getWidth() > 0
                    && partsArray.length() != 0) {
                double scale = reference.getWidth() / viewportWidth;
                LinkedHashMap<String, RectF> map = new LinkedHashMap<>();
                int length = partsArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject partJson = partsArray.optJSONObject(i);
                    if (partJson == null) {
                        // Any malformed entry rejects the whole result rather than dropping one
                        // part.
                        return null;
                    }
                    double x = partJson.optDouble("x");
                    double y = partJson.optDouble("y");
                    double width = partJson.optDouble("width");
                    double height = partJson.optDouble("height");
                    Double[] values = new Double[] {x, y, width, height};
                    // Rejects NaN and infinite values.
                    for (Double value : values) {
                        if (!(Math.abs(value) <= Double.MAX_VALUE)) {
                            return null;
                        }
                    }
                    if (width <= 0.0 || height <= 0.0) {
                        return null;
                    }
                    // Right and bottom are scaled from x + width and y + height, so the frame
                    // keeps its size in proportion to the scale.
                    RectF frame = new RectF((float) (x * scale), (float) (y * scale),
                            (float) ((x + width) * scale), (float) ((y + height) * scale));
                    if (!RectUtils.isValid(frame)) {
                        return null;
                    }
                    // Several ids may share one frame; each of them maps to the same RectF
                    // instance.
                    JSONArray ids = partJson.optJSONArray("ids");
                    if (ids == null || ids.length() == 0) {
                        return null;
                    }
                    int idCount = ids.length();
                    for (int j = 0; j < idCount; j++) {
                        Object value = ids.opt(j);
                        String id = value instanceof String ? (String) value : null;
                        // An id repeated within one part or across parts rejects the whole result.
                        if (id == null || id.length() == 0 || map.containsKey(id)) {
                            return null;
                        }
                        map.put(id, frame);
                    }
                }
                // With no capture for the token the expected set is empty, and since map is not
                // empty the sets never match, so null is returned.
                if (!map.isEmpty()) {
                    Set<String> parsedIds = map.keySet();
                    String token = json.optString("token");
                    Capture capture = requests.get(token);
                    Set<String> expectedIds;
                    if (capture != null) {
                        ArrayList<CapturedPart> parts = capture.parts;
                        ArrayList<String> idList = new ArrayList<>(parts.size());
                        for (CapturedPart part : parts) {
                            idList.add(part.id);
                        }
                        expectedIds = new LinkedHashSet<>(idList);
                    } else {
                        expectedIds = Collections.emptySet();
                    }
                    // Set equality ignores order: the parsed ids must be the capture's ids, with
                    // none missing and none extra.
                    if (Objects.equals(parsedIds, expectedIds)) {
                        return map;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs at most once per drawn flag: it detaches the draw listener, may remove the overlay,
     * then tells the callback whether to proceed. The callback gets true only when the token has
     * not been dismissed and either removeNow is set or the current overlay is no longer this
     * copyRequest.
     */
    public static void onOverlayDrawn(Ref.BooleanRef drawn, ViewTreeObserver viewTreeObserver, Ref.ObjectRef<ViewTreeObserver.OnDrawListener> listenerRef, PartialScreenshotManager partialScreenshotManager, CopyRequest copyRequest, String token, ImageDrawCallback imageDrawCallback, boolean removeNow) {
        if (drawn.element) {
            return;
        }
        drawn.element = true;
        // removeOnDrawListener throws on an observer that is no longer alive, so the listener is
        // detached only from a live one.
        if (viewTreeObserver.isAlive()) {
            ViewTreeObserver.OnDrawListener onDrawListener = listenerRef.element;
            viewTreeObserver.removeOnDrawListener(onDrawListener);
        }
        // Removal goes through removeOverlayFor(token, true), so it happens only when the
        // overlay's entry flag is true.
        if (removeNow && partialScreenshotManager.overlay == copyRequest) {
            partialScreenshotManager.removeOverlayFor(token, true);
        }
        imageDrawCallback.invoke(!partialScreenshotManager.dismissed.contains(token) && (removeNow || partialScreenshotManager.overlay != copyRequest));
    }

    /**
     * Marks the manager closed so pending polls end, releases all state and shuts the executor
     * down; shutdown() lets already queued tasks finish but accepts no new ones.
     */
    @Override
    public void close() {
        checkMainThread();
        closed = true;
        ViewCache cache = snapshot;
        // The snapshot is taken and cleared before clearAll(), and its parts are deleted
        // afterwards, once requests is empty.
        snapshot = null;
        clearAll();
        if (cache != null) {
            List<CapturedPart> parts = cache.parts;
            ArrayList<CapturedPart> copy = new ArrayList<>(parts);
            for (CapturedPart part : copy) {
                deletePart(part);
            }
        }
        ExecutorService executorService = executor;
        executorService.shutdown();
    }

    /**
     * One poll of the capture loop, run on the main handler. It ends with an empty JSON result
     * when the manager is closed or stale, its generation is outdated, startTime is 1000 ms or
     * more in the past, the bounds callback throws, or any bound has an empty key or is invalid.
     * Otherwise it waits for stable bounds, then reuses cached parts or renders every part into
     * one union bitmap, by drawing the supplied views or by PixelCopy of the window.
     */
    public static void capture(final PartialScreenshotManager manager, final long captureGeneration, final long startTime, final Function0 spanResetCallback, final Window window, final View view, final double contentWidth, final Function0 supplier, final long revision, final AdResultHandler adResultHandler, Map<String, RectF> previousBounds, int stableFrames) {
        if (manager.closed || manager.generation != captureGeneration || manager.stale) {
            manager.capturing = false;
            adResultHandler.invoke(new JSONObject());
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis() - startTime;
        if (uptimeMillis >= STABILITY_TIMEOUT_MS) {
            manager.capturing = false;
            adResultHandler.invoke(new JSONObject());
            return;
        }
        LinkedHashMap<String, RectF> bounds;
        try {
            // Each RectF is copied so the bounds kept for the next poll's comparison are this
            // poll's own values, not objects the callback may hand out again.
            Map<String, RectF> current = (Map<String, RectF>) spanResetCallback.invoke();
            bounds = new LinkedHashMap<>();
            for (Map.Entry<String, RectF> entry : current.entrySet()) {
                String key = entry.getKey();
                RectF value = entry.getValue();
                bounds.put(key, new RectF(value));
            }
        } catch (Exception e) {
            manager.capturing = false;
            adResultHandler.invoke(new JSONObject());
            return;
        }
        // An empty bounds map counts as invalid, so a page with no parts ends the poll at once.
        boolean allValid = !bounds.isEmpty();
        for (Map.Entry<String, RectF> entry : bounds.entrySet()) {
            if (entry.getKey().length() == 0 || !RectUtils.isValid(entry.getValue())) {
                allValid = false;
                break;
            }
        }
        if (!allValid) {
            manager.capturing = false;
            adResultHandler.invoke(new JSONObject());
            return;
        }
        // Waits until the bounds stay unchanged for a few frames in a row.
        if (bounds.equals(previousBounds)) {
            stableFrames = stableFrames + 1;
        } else {
            stableFrames = 0;
        }
        // The poll is posted again 16 ms later with these bounds and the count; e.g. four
        // identical readings after a changed one give counts 0, 1, 2, 3, and the fourth proceeds.
        if (stableFrames < STABILITY_FRAMES) {
            manager.handler.postDelayed(new PlacementRunnable(bounds, stableFrames, manager, captureGeneration, startTime, spanResetCallback, window, view, contentWidth, supplier, revision, adResultHandler), STABILITY_INTERVAL_MS);
            return;
        }
        // With a views supplier the parts are drawn from those views; without one they are copied
        // from the window's pixels.
        Map<String, View> views = supplier != null ? (Map<String, View>) supplier.invoke() : null;
        DispatchCallback callback = new DispatchCallback(0, manager, adResultHandler);
        // Before API 26 neither path runs and the result is empty; PixelCopy.request with a Window
        // needs API 26.
        if (Build.VERSION.SDK_INT < 26) {
            callback.invoke(new JSONObject());
            return;
        }
        View decorView = window.getDecorView();
        final ArrayList<Integer> location = getWindowLocation(view);
        // scale turns view pixels into content units for sendResult(), e.g. contentWidth 360 over
        // a 1080-pixel view gives 1/3.
        double scale = contentWidth / view.getWidth();
        int decorViewWidth = decorView.getWidth();
        int decorViewHeight = decorView.getHeight();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        ViewCache viewCache = manager.snapshot;
        // The cached parts are reused when the same views are shown at the same sizes.
        boolean isReusable;
        if (views == null || viewCache == null) {
            isReusable = false;
        } else {
            List<CapturedPart> parts = viewCache.parts;
            isReusable = viewCache.revision == revision && viewCache.views.equals(views);
            if (isReusable && !parts.isEmpty()) {
                for (CapturedPart part : parts) {
                    RectF partBounds = part.frame;
                    // A part is reused only if its file still exists and its id has new bounds of
                    // exactly the same width and height; one failing part voids reuse of the whole
                    // set.
                    if (!part.file.isFile()) {
                        isReusable = false;
                        break;
                    }
                    RectF newBounds = bounds.get(part.id);
                    if (newBounds == null || newBounds.width() != partBounds.width() || newBounds.height() != partBounds.height()) {
                        isReusable = false;
                        break;
                    }
                }
            }
        }
        if (isReusable) {
            // Reused parts keep the cached bitmap and file but take the new frames, so a moved
            // part is reported at its new position without copying pixels; the bitmaps are then
            // shared with snapshot, which deletePart() checks for.
            ArrayList<CapturedPart> cachedParts = viewCache.parts;
            ArrayList<CapturedPart> reusedParts = new ArrayList<>(cachedParts.size());
            for (CapturedPart cachedPart : cachedParts) {
                RectF updatedFrame = new RectF(bounds.get(cachedPart.id));
                String id = cachedPart.id;
                Bitmap bitmap = cachedPart.bitmap;
                File file = cachedPart.file;
                reusedParts.add(new CapturedPart(id, updatedFrame, bitmap, file));
            }
            sendResult(manager, decorViewWidth, decorViewHeight, location, viewWidth, viewHeight, callback, scale, reusedParts);
            return;
        }
        LinkedHashMap<String, Rect> rects = new LinkedHashMap<>();
        for (Map.Entry<String, RectF> entry : bounds.entrySet()) {
            String partId = entry.getKey();
            RectF partBounds = entry.getValue();
            Rect rect;
            if (views != null) {
                // Drawn views need no margin: each rect is the part bounds offset by the view's
                // window location and rounded outward.
                int left = (int) Math.floor((double) partBounds.left + location.get(0).intValue());
                int top = (int) Math.floor((double) partBounds.top + location.get(1).intValue());
                int right = (int) Math.ceil((double) partBounds.right + location.get(0).intValue());
                int bottom = (int) Math.ceil((double) partBounds.bottom + location.get(1).intValue());
                rect = new Rect(left, top, right, bottom);
            } else {
                // Pixel copies take a margin around each part, kept inside the window.
                int marginLeft = (int) Math.floor(location.get(0).floatValue() + partBounds.left - 12.0);
                if (marginLeft < 0) {
                    marginLeft = 0;
                }
                int marginTop = (int) Math.floor(location.get(1).floatValue() + partBounds.top - 12.0);
                if (marginTop < 0) {
                    marginTop = 0;
                }
                int marginRight = (int) Math.ceil(location.get(0).floatValue() + partBounds.right + 12.0);
                if (marginRight > decorViewWidth) {
                    marginRight = decorViewWidth;
                }
                int marginBottom = (int) Math.ceil(location.get(1).floatValue() + partBounds.bottom + 12.0);
                if (marginBottom > decorViewHeight) {
                    marginBottom = decorViewHeight;
                }
                rect = new Rect(marginLeft, marginTop, marginRight, marginBottom);
            }
            rects.put(partId, rect);
        }
        for (Map.Entry<String, Rect> entry : rects.entrySet()) {
            Rect value = entry.getValue();
            // A rect can be empty, for instance a part lying wholly outside the window after
            // clamping; that ends the capture with an empty result.
            if (value.isEmpty()) {
                callback.invoke(new JSONObject());
                return;
            }
        }
        // All parts share one bitmap covering their union, so a single copy or draw pass fills
        // them.
        Rect unionFromAll = new Rect();
        for (Rect rect : rects.values()) {
            unionFromAll.union(rect);
        }
        // Both the union and the summed areas are capped, computed as long: parts far apart make
        // the union large, overlapping margins make the sum large; 2000 by 4000 passes, 2000 by
        // 4001 fails.
        if ((long) unionFromAll.width() * unionFromAll.height() > MAX_CAPTURE_PIXELS) {
            callback.invoke(new JSONObject());
            return;
        }
        long totalPixels = 0;
        for (Rect rect : rects.values()) {
            totalPixels += (long) rect.width() * rect.height();
        }
        if (totalPixels > MAX_CAPTURE_PIXELS) {
            callback.invoke(new JSONObject());
            return;
        }
        Bitmap mergedBitmap = null;
        try {
            // A RuntimeException from createBitmap ends the capture with an empty result.
            mergedBitmap = Bitmap.createBitmap(unionFromAll.width(), unionFromAll.height(), Bitmap.Config.ARGB_8888);
        } catch (RuntimeException e) {
            callback.invoke(new JSONObject());
            return;
        }
        Objects.requireNonNull(mergedBitmap);
        try {
            // Both paths finish through the same CopyResultHandler, which gets the union bitmap,
            // the part rects and the geometry of this poll.
            CopyResultHandler copyHandler = new CopyResultHandler(manager, captureGeneration, mergedBitmap, callback, rects, unionFromAll, location, decorView, decorViewWidth, decorViewHeight, view, viewWidth, viewHeight, views, revision, scale);
            if (views == null) {
                // The copy result is delivered on manager.handler, so completion runs on the main
                // thread.
                PixelCopy.request(window, unionFromAll, mergedBitmap, new PixelCopyForwarder(copyHandler), manager.handler);
            } else {
                // Each bounds id needs a view and each view an id; a mismatch throws and is caught
                // below like any other failure.
                if (!Objects.equals(views.keySet(), bounds.keySet())) {
                    throw new IllegalStateException("Check failed.");
                }
                Canvas canvas = new Canvas(mergedBitmap);
                for (Map.Entry<String, View> viewEntry : views.entrySet()) {
                    String viewId = viewEntry.getKey();
                    View partView = viewEntry.getValue();
                    Rect destination = rects.get(viewId);
                    int saveCount = canvas.save();
                    // Each view is drawn at its rect's offset inside the union bitmap and clipped
                    // to its own size; save() and restoreToCount() keep one view's transform and
                    // clip from carrying into the next.
                    canvas.translate(destination.left - unionFromAll.left, destination.top - unionFromAll.top);
                    canvas.clipRect(0, 0, partView.getWidth(), partView.getHeight());
                    partView.draw(canvas);
                    canvas.restoreToCount(saveCount);
                }
                // 0 is PixelCopy.SUCCESS, so the drawn path reports success through the same
                // handler as a pixel copy.
                copyHandler.invoke(0);
            }
        } catch (RuntimeException e) {
            mergedBitmap.recycle();
            callback.invoke(new JSONObject());
        }
        return;
    }

    /**
     * Stores the parts as a new Capture under a random UUID token, together with the decor size,
     * reference location and reference size that findRequest() later compares, then reports the
     * token and parts to the callback. Each part lists its single id, a file URI, and its frame
     * multiplied by scale.
     */
    public static void sendResult(PartialScreenshotManager manager, int width, int height, ArrayList<Integer> origin, int viewportWidth, int viewportHeight, DispatchCallback callback, double scale, ArrayList<CapturedPart> parts) {
        try {
            String token = UUID.randomUUID().toString();
            manager.requests.put(token, new Capture(width, height, origin, viewportWidth, viewportHeight, parts));
            JSONObject json = new JSONObject().put("token", token);
            List<CapturedPart> capturedParts = parts;
            ArrayList<JSONObject> partsJson = new ArrayList<>(capturedParts.size());
            for (CapturedPart part : capturedParts) {
                RectF rect = part.frame;
                JSONObject partJson = new JSONObject().put("ids", new JSONArray(Collections.singletonList(part.id))).put("url", Uri.fromFile(part.file).toString()).put("x", rect.left * scale).put("y", rect.top * scale).put("width", rect.width() * scale).put("height", rect.height() * scale);
                partsJson.add(partJson);
            }
            JSONObject result = json.put("parts", new JSONArray(partsJson));
            callback.invoke(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the view's top-left in window coordinates as a two-element list [x, y], so positions
     * can be compared with equals().
     */
    public static ArrayList<Integer> getWindowLocation(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        ArrayList<Integer> locationList = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            locationList.add(Integer.valueOf(location[i]));
        }
        return locationList;
    }

    /**
     * Returns the token's capture only while the decor size and the reference view's window
     * location and size are exactly as when it was taken; after the window resizes or the
     * reference moves or resizes it returns null.
     */
    public Capture findRequest(String token, Window window, View view) {
        Capture capture = requests.get(token);
        if (capture != null && window.getDecorView().getWidth() == capture.width && window.getDecorView().getHeight() == capture.height && getWindowLocation(view).equals(capture.origin) && view.getWidth() == capture.referenceWidth && view.getHeight() == capture.referenceHeight) {
            return capture;
        }
        return null;
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called, so no throws clause is needed
        // while the original Throwable is thrown as is; the return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
