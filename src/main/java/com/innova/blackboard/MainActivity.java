/*
 * Hosts the app in the Capacitor bridge and registers each plugin the page calls, from ads and
 * purchases to files, HTTP, browser, system bars and camera.
 */
package com.innova.blackboard;

import android.os.Bundle;

import app.nativead.NativeAdPlugin;
import com.capacitorjs.plugins.browser.BrowserPlugin;
import com.capacitorjs.plugins.camera.CameraPlugin;
import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.plugin.CapacitorHttp;
import com.getcapacitor.plugin.SystemBars;
import com.getcapacitor.community.admob.AdMob;
import com.revenuecat.purchases.capacitor.PurchasesPlugin;
import plugins.AppOpenAdPlugin;

/**
 * The app's one activity: the Capacitor bridge with the app's plugins.
 */
public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(AdMob.class);
        registerPlugin(AppOpenAdPlugin.class);
        registerPlugin(NativeAdPlugin.class);
        registerPlugin(PurchasesPlugin.class);
        registerPlugin(FilesystemPlugin.class);
        registerPlugin(CapacitorHttp.class);
        registerPlugin(BrowserPlugin.class);
        registerPlugin(SystemBars.class);
        registerPlugin(CameraPlugin.class);
        // All plugins are registered before super.onCreate, because BridgeActivity builds the
        // bridge there and loads the registered plugins with it; a plugin registered after this
        // call would not be available to the page.
        super.onCreate(savedInstanceState);
    }
}
