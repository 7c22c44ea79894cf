package com.capacitorjs.plugins.browser;

import android.content.Intent;
import app.bridge.CallbackAdapter;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import q2.BrowserSession;

/** Opens a page in the browser; {@code browserFinished} tells the page that it was closed. */
@CapacitorPlugin(name = "Browser")
public class BrowserPlugin extends Plugin {
    /** The session of the page that is open. */
    static BrowserSession session;

    @PluginMethod
    public void open(PluginCall call) {
        String url = call.getString("url");
        if (url == null || url.isEmpty()) {
            call.reject("Must provide a URL to open");
            return;
        }
        session = new BrowserSession(new CallbackAdapter(13, this));
        Intent intent = new Intent(getContext(), BrowserControllerActivity.class);
        intent.putExtra(BrowserControllerActivity.EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        call.resolve();
    }

    /** 2: the user closed the page. */
    public void onBrowserEvent(int event) {
        if (event == 2) {
            notifyListeners("browserFinished", new JSObject());
        }
    }
}
