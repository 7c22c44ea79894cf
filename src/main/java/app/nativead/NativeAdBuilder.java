/*
 * Turns a loaded native ad into a styled Android view tree and finishes the JavaScript load call
 * that asked for it. When the ad arrives, the builder first checks that its PendingLoad is still
 * the one stored under snapshotKey and wins the shared settled flag; otherwise the ad is destroyed
 * unused. It then builds a NativeAdView from styleOptions through StyleResolver, wraps it in a
 * hidden clipping FrameLayout and attaches that container to the parent of the AdMob WebView. On
 * success it stores a NativeAdState in plugin.nativeAds, may post a projection task to the
 * WebView, hooks paid-event reporting, emits nativeAdLoaded and resolves the call.
 */
package app.nativead;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.community.admob.AdMob;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.NativeAdViewDelegate;
import com.google.android.gms.internal.ads.NativeAdImage;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.internal.ads.PaidEventListenerProxy;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function0;
import adslog.AdsLogger;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBuilder implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdPlugin plugin;
    public final String adUnitId;
    public final String snapshotKey;
    public final PendingLoad pendingLoad;
    /**
     * Set from false to true by whichever path settles the load first. Once it is set,
     * onNativeAdLoaded destroys any ad it receives instead of showing it.
     */
    public final AtomicBoolean settled;
    public final String feedId;
    public final String sessionId;
    public final String slotKey;
    /**
     * Only the exact value "small" is special-cased; any other value builds the medium layout,
     * which has a MediaView and a larger body and icon.
     */
    public final String templateSize;
    /**
     * Read through StyleResolver for colors, corner radius, border width and font sizes; each
     * lookup supplies its own default when the key is missing.
     */
    public final JSObject styleOptions;

    public NativeAdBuilder(
            NativeAdPlugin plugin,
            String adUnitId,
            String snapshotKey,
            PendingLoad pendingLoad,
            AtomicBoolean settled,
            String feedId,
            String sessionId,
            String slotKey,
            String templateSize,
            JSObject styleOptions) {
        this.plugin = plugin;
        this.adUnitId = adUnitId;
        this.snapshotKey = snapshotKey;
        this.pendingLoad = pendingLoad;
        this.settled = settled;
        this.feedId = feedId;
        this.sessionId = sessionId;
        this.slotKey = slotKey;
        this.templateSize = templateSize;
        this.styleOptions = styleOptions;
    }

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        final PluginCall call = pendingLoad.call;
        Function0 appContextProvider = plugin.appContextProvider;
        Function0 contextProvider = plugin.contextProvider;
        // An ad whose request was replaced or removed no longer matches the map entry. The
        // compareAndSet ensures the call is settled at most once. In either case nothing will
        // display the ad, so it is destroyed to release it.
        if (plugin.pendingLoads.get(snapshotKey) != pendingLoad
                || !settled.compareAndSet(false, true)) {
            nativeAd.destroy();
            return;
        }
        // Removed before building so that later paths, such as the failure listener, no longer see
        // this load as pending.
        plugin.pendingLoads.remove(snapshotKey);
        boolean isSmall = templateSize.equals("small");
        if (isSmall) {
            MediaContent mediaContent = nativeAd.getMediaContent();
            // The small template has no MediaView, so a video ad cannot be shown there. The load
            // is failed with code -1, and the same payload goes both to the nativeAdFailedToLoad
            // event and to the rejection.
            if (mediaContent != null && mediaContent.hasVideoContent()) {
                String message =
                        "Small native ad template does not support video ads; use Medium";
                nativeAd.destroy();
                JSObject data = NativeAdPlugin.eventPayload(feedId, sessionId, slotKey);
                data.put("code", -1);
                data.put("message", message);
                plugin.emit("nativeAdFailedToLoad", data);
                call.reject(message, "-1", null, data);
                return;
            }
        }

        Context mainContext = (Context) contextProvider.invoke();
        StyleResolver style = new StyleResolver();
        style.styleOptions = styleOptions;
        // Screen density is handed to the resolver for its dp conversions, so sizes below are
        // written in dp.
        style.density = mainContext.getResources().getDisplayMetrics().density;

        NativeAdView adView = new NativeAdView(mainContext);
        style.adView = adView;
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        GradientDrawable background = new GradientDrawable();
        background.setColor(style.colorOption("backgroundColor", Color.WHITE));
        background.setCornerRadius(
                style.dp(style.floatOption("cornerRadius", 0f)));
        int borderWidth = style.dp(style.floatOption("borderWidth", 0f));
        // A stroke is only set for a positive width, so the default border width of 0 draws no
        // border at all, whatever borderColor says.
        if (borderWidth > 0) {
            background.setStroke(
                    borderWidth,
                    style.colorOption("borderColor", Color.TRANSPARENT));
        }
        adView.setBackground(background);

        LinearLayout content = new LinearLayout(mainContext);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = isSmall ? 12 : 12;
        content.setPadding(
                style.dp(padding), style.dp(padding),
                style.dp(padding), style.dp(padding));
        adView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // In the medium template the MediaView has height 0 and weight 1, so it takes whatever
        // height the text block leaves, and never less than 120 dp.
        if (!isSmall) {
            MediaView mediaView = new MediaView(mainContext);
            mediaView.setMinimumHeight(style.dp(120));
            content.addView(mediaView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1));
            adView.setMediaView(mediaView);
        }

        LinearLayout text = new LinearLayout(mainContext);
        text.setOrientation(LinearLayout.VERTICAL);
        // The small template lets the text block fill the content height with no top gap. The
        // medium one wraps it under the media with an 8 dp gap.
        text.setPadding(0, style.dp(isSmall ? 0 : 8), 0, 0);
        content.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                isSmall ? LinearLayout.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView adLabel = new TextView(mainContext);
        adLabel.setText("Ad");
        adLabel.setTextSize(10);
        adLabel.setTextColor(Color.WHITE);
        adLabel.setBackgroundColor(Color.DKGRAY);
        adLabel.setGravity(Gravity.CENTER);
        text.addView(adLabel, new LinearLayout.LayoutParams(
                style.dp(28),
                style.dp(20)));

        TextView headline = new TextView(mainContext);
        headline.setText(nativeAd.getHeadline());
        // The headline size is clamped to 12–24 sp: an option of 30 gives 24, 8 gives 12, and a
        // missing option gives 16.
        headline.setTextSize(Math.min(24, Math.max(12,
                style.floatOption("headlineFontSize", 16))));
        headline.setTextColor(style.colorOption("headlineColor", Color.BLACK));
        headline.setMaxLines(2);
        text.addView(headline);
        adView.setHeadlineView(headline);

        TextView body = new TextView(mainContext);
        body.setText(nativeAd.getBody());
        // The body size is clamped to 10–18 sp, with a default of 13. The body is hidden in the
        // small template, and also whenever the ad has no body text.
        body.setTextSize(Math.min(18, Math.max(10,
                style.floatOption("bodyFontSize", 13))));
        body.setTextColor(style.colorOption("bodyColor", Color.DKGRAY));
        body.setMaxLines(isSmall ? 1 : 2);
        body.setVisibility(isSmall || nativeAd.getBody() == null ? View.GONE
            : View.VISIBLE);
        text.addView(body);
        adView.setBodyView(body);

        LinearLayout actions = new LinearLayout(mainContext);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        text.addView(actions, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(mainContext);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NativeAdImage iconImage = nativeAd.icon;
        // If the ad has no icon image, or the image has no drawable, the icon view is hidden
        // instead of showing an empty square.
        if (iconImage != null && iconImage.drawable != null) {
            icon.setImageDrawable((Drawable) iconImage.drawable);
        } else {
            icon.setVisibility(View.GONE);
        }
        int size = style.dp(isSmall ? 28 : 32);
        actions.addView(icon, new LinearLayout.LayoutParams(size, size));
        adView.setIconView(icon);

        TextView advertiser = new TextView(mainContext);
        advertiser.setText(nativeAd.getAdvertiser());
        advertiser.setTextSize(11);
        advertiser.setMaxLines(1);
        advertiser.setVisibility(nativeAd.getAdvertiser() == null ? View.GONE : View.VISIBLE);
        // Width 0 with weight 1 lets the advertiser text take the row space left between the icon
        // and the button, which pushes the button to the end.
        actions.addView(advertiser, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1));
        adView.setAdvertiserView(advertiser);

        Button callToAction = new Button(mainContext);
        callToAction.setText(nativeAd.getCallToAction());
        // The call-to-action size is clamped to 12–18 sp, with a default of 13. The default
        // background is the opaque blue rgb(33, 150, 243).
        callToAction.setTextSize(Math.min(18, Math.max(12,
                style.floatOption("callToActionFontSize", 13))));
        callToAction.setTextColor(
                style.colorOption("callToActionTextColor", Color.WHITE));
        callToAction.setBackgroundColor(
                style.colorOption(
                    "callToActionBackgroundColor",
                    Color.rgb(33, 150, 243)));
        callToAction.setVisibility(nativeAd.getCallToAction() == null ? View.GONE : View.VISIBLE);
        int actionHeight = style.dp(isSmall ? 32 : 40);
        actions.addView(callToAction, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                actionHeight));
        adView.setCallToActionView(callToAction);

        AdChoicesView adChoices = new AdChoicesView(mainContext);
        int choiceSize = style.dp(24);
        // AdChoices is added to the ad view itself, not to the content column, so it overlays a 24
        // dp square in the top-end corner.
        adView.addView(adChoices, new FrameLayout.LayoutParams(
                choiceSize,
                choiceSize,
                Gravity.END | Gravity.TOP));
        adView.setAdChoicesView(adChoices);

        // Called after every asset view has been registered, so the ad is bound to the complete
        // set of views.
        adView.setNativeAd(nativeAd);
        Context browserContext = (Context) contextProvider.invoke();
        final FrameLayout shieldContainer = new FrameLayout(browserContext);
        shieldContainer.setClipChildren(true);
        shieldContainer.setClipToPadding(true);
        // The container starts GONE, so attaching it to the WebView's parent below does not yet
        // make the ad visible.
        shieldContainer.setVisibility(View.GONE);
        shieldContainer.addView(adView);
        View sampleWebView = AdMob.getWebView((Context) appContextProvider.invoke());
        ViewParent shieldAttachedParent =
            sampleWebView == null ? null : sampleWebView.getParent();
        // The container can attach only to a ViewGroup parent of the view from AdMob.getWebView. Without
        // one, the load is abandoned below.
        final ViewGroup attachParent =
            shieldAttachedParent instanceof ViewGroup
                ? (ViewGroup) shieldAttachedParent
                : null;
        // No usable parent means the view cannot be placed. The ad is torn down and the call is
        // rejected without a code or data, and no state or event is recorded.
        if (attachParent == null) {
            NativeAdViewDelegate adViewDelegate = adView.b;
            if (adViewDelegate != null) {
                try {
                    // declares the checked RemoteException for the catch below
                    if (false) {
                        throw (RemoteException) null;
                    }
                    adViewDelegate.v();
                } catch (RemoteException error) {
                    AdsLogger.error("Unable to destroy native ad view", error);
                }
            }
            nativeAd.destroy();
            call.reject("AdMob WebView parent is unavailable", null, null, null);
            return;
        }
        Drawable backgroundDrawable = adView.getBackground();
        GradientDrawable backgroundGradient =
            backgroundDrawable instanceof GradientDrawable
                ? (GradientDrawable) backgroundDrawable
                : null;
        ColorStateList backgroundTint =
            backgroundGradient == null ? null : backgroundGradient.getColor();
        // The fill color is read back from the drawable set above. opaqueBackground is true only
        // for full alpha: the default white gives 255 and so true, while a color with alpha 128
        // would give false.
        Integer backgroundColor = backgroundTint == null
                ? null
                : backgroundTint.getDefaultColor();
        NativeAdState state = new NativeAdState(
                feedId,
                isSmall,
                pendingLoad.token,
                nativeAd,
                adView,
                shieldContainer,
                backgroundColor != null && Color.alpha(backgroundColor) == 255);
        // The state is registered before the container is attached, so lookups by snapshotKey
        // already find this ad once it is in the hierarchy.
        plugin.nativeAds.put(snapshotKey, state);
        attachParent.addView(shieldContainer);
        String projectionSelector =
                call.getString("projectionSelector", null);
        // A projection is set up only when the JavaScript call passes projectionSelector. Each
        // load gets a random loadId in its placement identity. The task is posted to the WebView's
        // queue, so it runs after the current work; if the view is not a WebView, the identity is
        // still stored but no task is posted.
        if (projectionSelector != null) {
            JSObject placement = NativeAdPlugin.eventPayload(
                    feedId,
                    sessionId,
                    slotKey);
            placement.put("loadId", UUID.randomUUID().toString());
            state.projectionIdentity = placement;
            View projectionView = AdMob.getWebView((Context) appContextProvider.invoke());
            WebView webView = projectionView instanceof WebView
                    ? (WebView) projectionView
                    : null;
            if (webView != null) {
                webView.post(new ProjectionCreateTask(
                        plugin,
                        snapshotKey,
                        state,
                        webView,
                        feedId,
                        sessionId,
                        slotKey,
                        placement,
                        projectionSelector,
                        nativeAd,
                        adView));
            }
        }

        PaidEventListener paidEventListener =
                new PaidEventListener(
                    plugin,
                    snapshotKey,
                    state,
                    nativeAd,
                    adUnitId,
                    feedId,
                    slotKey,
                    sessionId);
        // A failure to register the paid-event listener is only logged; the load still succeeds.
        try {
            nativeAd.delegate.setPaidEventListener(new PaidEventListenerProxy(paidEventListener));
        } catch (RemoteException error) {
            AdsLogger.error("Failed to setOnPaidEventListener", error);
        }

        // The event is emitted before the call is resolved, so listeners get nativeAdLoaded no
        // later than the awaiting promise settles.
        plugin.emit("nativeAdLoaded", NativeAdPlugin.eventPayload(feedId, sessionId,
            slotKey));
        call.resolve();
    }
}
