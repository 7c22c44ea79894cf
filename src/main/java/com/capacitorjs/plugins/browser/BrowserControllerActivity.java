package com.capacitorjs.plugins.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.bridge.CallbackAdapter;

/** Shows the page in the device's browser and reports when the user comes back. */
public class BrowserControllerActivity extends ComponentActivity {
    static final String EXTRA_URL = "url";

    /** The session this activity shows the page of. */
    public q2.BrowserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = BrowserPlugin.session;
        CallbackAdapter onClosed = new CallbackAdapter(13, this);
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onClosed.onActivityResult(result));
        if (savedInstanceState == null) {
            launcher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(EXTRA_URL))));
        }
    }
}
