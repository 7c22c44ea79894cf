/*
 * Drives the Filesystem, CapacitorHttp, Browser, SystemBars and Camera plugins through Page.
 * Before each test a local HttpServer starts; it serves one fixed file and echoes every other
 * request, giving the HTTP and download calls a real peer, and it stops after the test. Activities
 * the plugins start are captured through Robolectric shadows, and their results are fed back with
 * callOnActivityResult. Only then does the test await the original call.
 */
package com.innova.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.view.WindowInsets;
import com.capacitorjs.plugins.browser.BrowserControllerActivity;
import com.sun.net.httpserver.HttpServer;
import io.ionic.libs.ioncameralib.view.IONCAMROpenPhotoPickerActivity;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The filesystem, HTTP, browser, system-bar and camera jobs, as the page calls them through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    /**
     * Base64 image bytes, decoded with default flags, that the camera tests write to files and
     * hand to the content resolver.
     */
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /** A server on this machine that echoes each request: method, query, a header and the body. */
    private HttpServer server;
    /**
     * Scheme, host and bound port of the server; requests append their path to it.
     */
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            // /file.txt returns fixed text for the download test; every other path is echoed.
            if (exchange.getRequestURI().getPath().equals("/file.txt")) {
                body = "downloaded".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/plain");
            } else {
                // Reads the whole request body as UTF-8 and echoes the method, the raw query, the
                // X-Token header and the body as a JSON object.
                String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                try {
                    body = new JSONObject().put("method", exchange.getRequestMethod()).put("query", exchange.getRequestURI().getQuery())
                            .put("token", exchange.getRequestHeaders().getFirst("X-Token")).put("body", sent).toString().getBytes(StandardCharsets.UTF_8);
                } catch (org.json.JSONException e) {
                    // The handler may throw only IOException, so the JSON error is wrapped in one.
                    throw new java.io.IOException(e);
                }
                exchange.getResponseHeaders().add("Content-Type", "application/json");
            }
            // The body is built in full first, so the exact length goes in the headers.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, since it was chosen at 746.
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Stops with no delay for exchanges still open.
        server.stop(0);
    }

    private static JSONObject data(Page page, String plugin, String method, JSONObject options) throws Exception {
        JSONObject answer = page.call(plugin, method, options);
        // Puts the whole answer in the failure message; on success, returns its data, which may be
        // null.
        assertTrue(answer.toString(), answer.getBoolean("success"));
        return answer.optJSONObject("data");
    }

    private static String errorCode(Page page, String plugin, String method, JSONObject options) throws Exception {
        // Returns the error code of a call expected to be rejected.
        return page.call(plugin, method, options).getJSONObject("error").getString("code");
    }

    /** Runs the app until the plugin has started an activity for its result; plain starts are skipped. */
    private static ShadowActivity.IntentForResult startedForResult(Page page, Activity activity) throws Exception {
        // Up to 500 polls, each running 10 ms, for 5000 ms of clock in all; a start with a
        // negative request code is passed over and polling goes on.
        for (int i = 0; i < 500; i++) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && started.requestCode >= 0) {
                return started;
            }
            page.run(10);
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void filesystemReadsWritesDirectoriesAndDownloads() throws Exception {
        Page page = new Page();
        // Written straight into the app's files directory, which the DATA directory reads from, as
        // 802 shows.
        Files.write(new File(page.activity.getFilesDir(), "notes.txt").toPath(), "hello world".getBytes(StandardCharsets.UTF_8));
        JSONObject notes = new JSONObject().put("path", "notes.txt").put("directory", "DATA").put("encoding", "utf8");
        assertEquals("hello world", data(page, "Filesystem", "readFile", notes).getString("data"));
        // Without an encoding the data comes back as base64 of "hello world"; trim drops any
        // trailing line break before comparing.
        assertEquals("aGVsbG8gd29ybGQ=", data(page, "Filesystem", "readFile", new JSONObject().put("path", "notes.txt").put("directory", "DATA")).getString("data").trim());
        // A missing file gives code FILESYSTEM-0008.
        assertEquals("FILESYSTEM-0008", errorCode(page, "Filesystem", "readFile", new JSONObject().put("path", "missing.txt").put("directory", "DATA")));

        // The options are copied through toString, so adding chunkSize leaves notes unchanged for
        // the calls after.
        String chunks = page.post("Filesystem", "readFileInChunks", new JSONObject(notes.toString()).put("chunkSize", 4));
        StringBuilder read = new StringBuilder();
        // Every chunk is an answer under the same callback id, so each pass rebuilds the text from
        // all answers so far. An empty chunk ends the read and is written as "|": "hell", "o wo",
        // "rld", then "" gives "hello world|".
        for (int i = 0; i < 500 && !read.toString().endsWith("|"); i++) {
            page.run(10);
            read.setLength(0);
            for (JSONObject answer : page.answers) {
                if (answer.getString("callbackId").equals(chunks)) {
                    String chunk = answer.getJSONObject("data").getString("data");
                    read.append(chunk.isEmpty() ? "|" : chunk);
                }
            }
        }
        assertEquals("hello world|", read.toString());

        // Without recursive, a/b cannot be made while "a" does not exist, giving FILESYSTEM-0010.
        assertEquals("FILESYSTEM-0010", errorCode(page, "Filesystem", "mkdir", new JSONObject().put("path", "a/b").put("directory", "DATA")));
        data(page, "Filesystem", "mkdir", new JSONObject().put("path", "a/b").put("directory", "DATA").put("recursive", true));
        JSONObject stat = data(page, "Filesystem", "stat", new JSONObject().put("path", "a").put("directory", "DATA"));
        assertEquals("directory", stat.getString("type"));
        assertEquals("file", data(page, "Filesystem", "stat", notes).getString("type"));
        // Removing a non-empty directory without recursive gives FILESYSTEM-0011.
        assertEquals("FILESYSTEM-0011", errorCode(page, "Filesystem", "rmdir", new JSONObject().put("path", "a").put("directory", "DATA")));
        data(page, "Filesystem", "rmdir", new JSONObject().put("path", "a").put("directory", "DATA").put("recursive", true));
        data(page, "Filesystem", "deleteFile", notes);
        // A second delete of the same file finds nothing and reports not found.
        assertEquals("FILESYSTEM-0008", errorCode(page, "Filesystem", "deleteFile", notes));

        // recursive creates the parent "in"; the answer's path is absolute and is read back
        // directly.
        JSONObject download = data(page, "Filesystem", "downloadFile", new JSONObject().put("url", base + "/file.txt").put("path", "in/file.txt").put("directory", "CACHE").put("recursive", true));
        assertEquals("downloaded", new String(Files.readAllBytes(new File(download.getString("path")).toPath()), StandardCharsets.UTF_8));
        // Nothing listens on port 1, so the download fails with this message prefix.
        JSONObject failed = page.call("Filesystem", "downloadFile", new JSONObject().put("url", "http://localhost:1/file.txt").put("path", "x.txt").put("directory", "CACHE"));
        assertTrue(failed.getJSONObject("error").getString("message").startsWith("Error downloading file: "));
    }

    @Test
    public void httpRequestsCarryHeadersParamsAndJson() throws Exception {
        Page page = new Page();
        // Headers pass through to the request, and params become the query string.
        JSONObject get = data(page, "CapacitorHttp", "get", new JSONObject().put("url", base + "/echo").put("headers", new JSONObject().put("X-Token", "t1"))
                .put("params", new JSONObject().put("q", "a b").put("tag", new JSONArray().put("x").put("y"))));
        assertEquals(200, get.getInt("status"));
        JSONObject echo = get.getJSONObject("data");
        assertEquals("GET", echo.getString("method"));
        // The space is encoded as "+", and the array repeats its key, once per element.
        assertEquals("q=a+b&tag=x&tag=y", echo.getString("query"));
        assertEquals("t1", echo.getString("token"));

        // Object data with a JSON content type is sent as a JSON body, which the echo returns as a
        // string to parse.
        JSONObject post = data(page, "CapacitorHttp", "post", new JSONObject().put("url", base + "/echo")
                .put("headers", new JSONObject().put("Content-Type", "application/json")).put("data", new JSONObject().put("name", "Ada")));
        assertEquals("POST", post.getJSONObject("data").getString("method"));
        assertEquals("Ada", new JSONObject(post.getJSONObject("data").getString("body")).getString("name"));

        JSONObject refused = page.call("CapacitorHttp", "get", new JSONObject().put("url", "http://localhost:1/"));
        // A refused connection reports the exception's simple class name as its code.
        assertEquals("ConnectException", refused.getJSONObject("error").getString("code"));
    }

    @Test
    public void browserReportsWhenThePageIsClosed() throws Exception {
        Page page = new Page();
        // Opening without a url is rejected.
        assertFalse(page.call("Browser", "open", new JSONObject()).getBoolean("success"));
        data(page, "Browser", "open", new JSONObject().put("url", "https://example.com/"));
        // The plugin starts its controller activity through the application; the test builds that
        // activity from the same intent.
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrowserControllerActivity controller = Robolectric.buildActivity(BrowserControllerActivity.class, opened).setup().get();
        // The controller starts the page view for a result; cancelling that result acts as the
        // user closing the page.
        ShadowActivity.IntentForResult view = shadowOf(controller).getNextStartedActivityForResult();
        assertEquals(Uri.parse("https://example.com/"), view.intent.getData());
        shadowOf(controller).receiveResult(view.intent, Activity.RESULT_CANCELED, null);
        page.run(20);
        assertTrue(controller.isFinishing());
        // The controller finishes, and browserFinished is the only event.
        assertEquals(java.util.Arrays.asList("browserFinished"), page.eventNames());
    }

    @Test
    public void systemBarInsetsReachThePage() throws Exception {
        Page page = new Page();
        // Status bar inset 24 at the top, navigation bar inset 48 at the bottom, dispatched on the
        // UI thread; the run at 877 lets them be handled.
        page.activity.runOnUiThread(() -> page.bridge.getWebView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()));
        page.run(20);
        JSONObject insets = data(page, "SystemBars", "getInsets", new JSONObject());
        assertEquals(24, insets.getInt("top"));
        assertEquals(48, insets.getInt("bottom"));
        // The bottom inset also reaches the page as a CSS variable in pixels.
        assertTrue(Page.scripts.stream().anyMatch(s -> s.contains("'--safe-area-inset-bottom','48px'")));
    }

    @Test
    public void cameraPicksUpToTheLimit() throws Exception {
        Page page = new Page();
        // Multiple selection with a limit of 2.
        String picking = page.post("Camera", "chooseFromGallery", new JSONObject().put("allowMultipleSelection", true).put("limit", 2));
        // The plugin's picker activity is built from its intent, and in turn starts the system
        // picker for a result.
        ShadowActivity.IntentForResult picker = startedForResult(page, page.activity);
        Activity pickerActivity = Robolectric.buildActivity(IONCAMROpenPhotoPickerActivity.class, picker.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(pickerActivity).getNextStartedActivityForResult();
        ClipData clip = null;
        // Writes three files; the clip starts with photo0, then adds photo1 and photo2, so one
        // more is picked than the limit allows.
        for (int i = 0; i < 3; i++) {
            File photo = new File(page.activity.getCacheDir(), "photo" + i + ".png");
            Files.write(photo.toPath(), PNG);
            clip = clip == null ? ClipData.newRawUri(null, Uri.fromFile(photo)) : clip;
            if (i > 0) {
                clip.addItem(new ClipData.Item(Uri.fromFile(photo)));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers the pick to the picker activity, whose own result goes back to the main
        // activity under the plugin's request code.
        shadowOf(pickerActivity).receiveResult(system.intent, Activity.RESULT_OK, picked);
        shadowOf(page.activity).callOnActivityResult(picker.requestCode, shadowOf(pickerActivity).getResultCode(), shadowOf(pickerActivity).getResultIntent());
        JSONArray results = page.await(picking, 5000).getJSONObject("data").getJSONArray("results");
        // Only two results are kept, in pick order, so the second is photo1.
        assertEquals(2, results.length());
        assertTrue(results.getJSONObject(1).getString("uri").endsWith("photo1.png"));
        assertNotNull(results.getJSONObject(0).getString("thumbnail"));

        String cancelled = page.post("Camera", "chooseFromGallery", new JSONObject());
        shadowOf(page.activity).callOnActivityResult(startedForResult(page, page.activity).requestCode, Activity.RESULT_CANCELED, null);
        // Cancelling the gallery gives code OS-PLUG-CAMR-0020.
        assertEquals("OS-PLUG-CAMR-0020", page.await(cancelled, 5000).getJSONObject("error").getString("code"));
    }

    @Test
    public void cameraEditsImagesAndCopiesContentUris() throws Exception {
        Page page = new Page();
        // Content uri whose stream marks closed when the plugin closes it.
        Uri content = Uri.parse("content://media/external/images/media/7.png");
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(page.activity.getContentResolver());
        boolean[] closed = new boolean[1];
        resolver.registerInputStream(content, new ByteArrayInputStream(PNG) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        // Before the editor starts, the content uri is copied to a .png file, and the input stream
        // is closed.
        String editing = page.post("Camera", "editURIPhoto", new JSONObject().put("uri", content.toString()));
        ShadowActivity.IntentForResult editor = startedForResult(page, page.activity);
        String input = editor.intent.getStringExtra("IMAGE_EDITOR_IN_URI_EXTRAS");
        assertTrue(input, input.startsWith("file://") && input.endsWith(".png"));
        assertTrue(Files.exists(new File(Uri.parse(input).getPath()).toPath()));
        assertTrue(closed[0]);
        String output = editor.intent.getStringExtra("IMAGE_EDITOR_OUT_URI_EXTRAS");
        // The test writes the output file where the editor would, then returns that path as the
        // editor's result.
        Files.write(new File(output).toPath(), PNG);
        shadowOf(page.activity).callOnActivityResult(editor.requestCode, Activity.RESULT_OK, new Intent().putExtra("IMAGE_EDITOR_OUT_URI_EXTRAS", output));
        assertEquals(output, page.await(editing, 5000).getJSONObject("data").getJSONArray("results").getJSONObject(0).getString("uri"));

        String base64 = android.util.Base64.encodeToString(PNG, 0);
        // editPhoto takes base64 input; a cancelled edit gives code OS-PLUG-CAMR-0013.
        String cancelled = page.post("Camera", "editPhoto", new JSONObject().put("inputImage", base64));
        shadowOf(page.activity).callOnActivityResult(startedForResult(page, page.activity).requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("OS-PLUG-CAMR-0013", page.await(cancelled, 5000).getJSONObject("error").getString("code"));
    }
}
