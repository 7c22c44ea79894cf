package com.innova.blackboard;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

/**
 * The app's one activity: the Capacitor bridge with the app's plugins.
 */
public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
