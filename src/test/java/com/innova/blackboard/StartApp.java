package com.innova.blackboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric. Given -Dcall=Plugin.method and optionally
 * -Doptions='{json}', it makes that call as the page would, runs the app until the call settles,
 * and prints the answer and every event emitted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Page page = new Page();
        assertNotNull(page.bridge);
        assertSame(page.activity.getWindow().getDecorView().findViewById(android.R.id.content), page.bridge.getWebView().getParent());
        System.out.println("MainActivity started: bridge with WebView, plugins " + page.bridge.getPlugins().keySet());

        String call = System.getProperty("call");
        if (call == null || call.isEmpty()) {
            return;
        }
        int dot = call.indexOf('.');
        JSONObject options = new JSONObject(System.getProperty("options", "{}"));
        long timeout = Long.parseLong(System.getProperty("timeout", "30000"));
        JSONObject answer = page.call(call.substring(0, dot), call.substring(dot + 1), options, timeout);
        for (JSONObject event : page.events) {
            System.out.println("event " + event.optString("eventName") + " " + event.opt("data"));
        }
        System.out.println(answer == null ? "no answer within " + timeout + " ms" : "answer " + answer.toString(2));
    }
}
