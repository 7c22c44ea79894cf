/*
 * Exposes loadAd and showAd to the page. Each reads an ad unit id from the call and posts an
 * ActionRunnable to the main thread. The runnable gets the one shared AppOpenManager and the
 * plugin itself as the event emitter.
 */
package plugins;

import app.callbacks.ActionRunnable;
import app.events.EventEmitter;
import appopen.AppOpenManager;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * App-open ads: load one per ad unit id, then show the loaded one.
 */
@CapacitorPlugin(name = "AppOpenAd")
public class AppOpenAdPlugin extends Plugin implements EventEmitter {
    /**
     * Shared by both methods, so showAd can fall back on this manager's activeKey.
     */
    final AppOpenManager manager = new AppOpenManager();

    @Override
    public void notifyEvent(String eventName, JSObject data) {
        // Events reach the page's listeners through Capacitor's listener registry.
        notifyListeners(eventName, data);
    }

    @PluginMethod
    public void loadAd(PluginCall call) {
        String adUnitId = call.getString("adUnitId");
        getBridge().executeOnMainThread(new ActionRunnable(manager, adUnitId, getContext(), this, call, 5));
    }

    @PluginMethod
    public void showAd(PluginCall call) {
        // When the call has no adUnitId, the manager's activeKey is used instead.
        String adUnitId = call.getString("adUnitId", manager.activeKey);
        getBridge().executeOnMainThread(new ActionRunnable(adUnitId, manager, call, getActivity(), this));
    }
}
