/*
 * showBanner attaches at once if the WebView's parent is already laid out; otherwise it waits on a
 * global layout listener and posts a delayed runnable for the timeout. attach then removes any old
 * banner, builds the AdView, wraps it in a full-size FrameLayout added to the parent, starts the
 * load and resolves the call. bannerView and adViewLayout are the shared state: attach sets them
 * together, resumeBanner checks them and removeBanner clears them. Each size change, including the
 * 0x0 on removal, goes out as bannerAdSizeChanged.
 */
package banner;

import ads.AdController;
import ads.AdOptions;
import com.google.android.gms.ads.AdView;
import adrequest.AdRequestFactory;
import app.callbacks.ActionRunnable;
import app.callbacks.CallbackRouter;
import app.errors.FailurePayload;
import app.events.EventEmitter;
import app.util.AbstractHelper;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import java.util.function.Consumer;
import javax.inject.Provider;
import com.google.android.gms.ads.AdRequest;
import x2.BannerSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shows one banner over the WebView's parent, once that parent has laid out, and hides, resumes
 * and removes it. The banner's events go to the plugin's listeners.
 */
public final class BannerController extends AdController {
    /**
     * Delay in milliseconds before the runnable that showBanner posts on the main handler runs,
     * whether or not layout has happened yet.
     */
    public static final long LAYOUT_TIMEOUT_MS = 5000L;

    /**
     * Set together with adViewLayout in attach and cleared together in removeBanner; null means
     * there is no banner.
     */
    public AdView bannerView;
    public FrameLayout adViewLayout;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BannerController(Provider contextProvider, Provider activityProvider, Provider emitterProvider, String tag, String name) {
        super(contextProvider, activityProvider, emitterProvider, tag, name);
    }

    public void emit(String eventName, JSObject data) {
        ((EventEmitter) emitterProvider.get()).notifyEvent(eventName, data);
    }

    /** On the main thread: waits for the WebView's parent, then shows the banner. */
    public void showBanner(WebView webView, AdOptions options, PluginCall call) {
        // true attaches to the parent as it is at that moment; false rejects the call and attaches
        // nothing.
        Consumer<Boolean> onLayout = laidOut -> {
            if (laidOut) {
                attach((ViewGroup) webView.getParent(), options, call);
            } else {
                call.reject("Banner parent never appeared");
            }
        };
        // Fast path: a parent that is already laid out needs no listener and no timeout.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null && parent.isLaidOut()) {
            onLayout.accept(true);
            return;
        }
        // One-element arrays let the lambda set the flag and remove itself, because lambdas
        // capture only effectively final locals; the delayed runnable gets the same arrays.
        boolean[] isLaidOut = {false};
        ViewTreeObserver.OnGlobalLayoutListener[] layoutListener = new ViewTreeObserver.OnGlobalLayoutListener[1];
        layoutListener[0] = () -> {
            ViewGroup current = (ViewGroup) webView.getParent();
            // The flag stops a later layout pass from attaching twice; a null parent means the
            // WebView isn't attached yet, so waiting goes on.
            if (!isLaidOut[0] && current != null && current.isLaidOut()) {
                isLaidOut[0] = true;
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener[0]);
                onLayout.accept(true);
            }
        };
        webView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener[0]);
        main.postDelayed(new ActionRunnable(this, isLaidOut, webView, layoutListener, onLayout, 7), LAYOUT_TIMEOUT_MS);
    }

    private void attach(ViewGroup parent, AdOptions options, PluginCall call) {
        // Clears any earlier banner first, so each show leaves at most one banner attached.
        removeBanner();
        Activity activity = (Activity) activityProvider.get();
        AdRequest request = AdRequestFactory.create(options);
        AdView view = new AdView(activity);
        view.setAdUnitId(AbstractHelper.getAdUnitId(options, request, tag, activity));
        view.setOnPaidEventListener(new CallbackRouter(5, this, view));
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                emit("bannerAdLoaded", new JSObject().put("adUnitId", view.getAdUnitId()));
                emit("bannerAdSizeChanged", new BannerSize(view.getWidth(), view.getHeight()));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                emit("bannerAdFailedToLoad", new FailurePayload(error.getMessage(), error.getCode()));
            }

            @Override
            public void onAdImpression() {
                emit("bannerAdImpression", new JSObject());
            }
        });
        FrameLayout layout = new FrameLayout(activity);
        // Any position starting with "TOP" pins the banner to the top; every other value puts it
        // at the bottom. It is always centered horizontally.
        int vertical = options.position.startsWith("TOP") ? Gravity.TOP : Gravity.BOTTOM;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, vertical | Gravity.CENTER_HORIZONTAL);
        // The same margin goes on top and bottom, so it moves the banner in from whichever edge it
        // sits on.
        params.setMargins(0, options.margin, 0, options.margin);
        layout.addView(view, params);
        // The wrapper fills the parent so the gravity above can place the banner within it.
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerView = view;
        adViewLayout = layout;
        // The call resolves once loading starts; a load failure arrives later as
        // bannerAdFailedToLoad, not as a rejection.
        view.loadAd(request);
        call.resolve();
    }

    /** On the main thread: shows a hidden banner again. */
    public void resumeBanner(PluginCall call) {
        if (bannerView == null) {
            call.reject("There is no banner to resume");
            return;
        }
        // adViewLayout is set whenever bannerView is, so this cannot meet a null layout.
        adViewLayout.setVisibility(View.VISIBLE);
        bannerView.resume();
        emit("bannerAdSizeChanged", new BannerSize(bannerView.getWidth(), bannerView.getHeight()));
        call.resolve();
    }

    /** On the main thread: takes the banner away for good. */
    public void removeBanner() {
        if (bannerView == null) {
            return;
        }
        // The wrapper is removed only if it still has a parent.
        ViewGroup parent = (ViewGroup) adViewLayout.getParent();
        if (parent != null) {
            parent.removeView(adViewLayout);
        }
        // After this, resumeBanner rejects and a second removeBanner returns early.
        bannerView.destroy();
        bannerView = null;
        adViewLayout = null;
        emit("bannerAdSizeChanged", new BannerSize(0, 0));
    }
}
