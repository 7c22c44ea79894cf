/*
 * Robolectric tests that drive helper routines one at a time through their public calls and check
 * the exact values they produce. The routines cover shape corners and state lists, text view
 * metrics, font metadata and container parsing, parcel fields, bundles and preferences, file
 * paths, layout measuring, telemetry storage and upload, and saved state. The tests share only the
 * application context, which supplies cache and files directories, preferences, the content
 * resolver and system services. Several build their input byte by byte, so the expected numbers in
 * the asserts follow from the offsets written just above them.
 */
package helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.widget.TextView;
import androidx.lifecycle.LifecycleRegistry;
import app.adapter.AbsoluteCornerSize;
import formats.AlternateFormat;
import app.adapter.RelativeCornerSize;
import app.adapter.RoundedCornerTreatment;
import app.adapter.ShapeAppearanceModel;
import app.adapter.ShapePath;
import app.adapter.StateListShapeAppearanceModel;
import app.plugin.PluginUtils;
import app.purchases.PurchasesUtils;
import app.res.Styleables;
import app.state.StateListBuilder;
import app.util.AbstractHelper;
import app.util2.AppHelpers;
import com.getcapacitor.PluginRestarter;
import com.innova.blackboard.R;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import kotlinx.serialization.json.Json;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import support.StateRegistry;

/** Helper jobs that the app's flows don't reach, each through its public call. */
@RunWith(RobolectricTestRunner.class)
public class HelperJobsTest {
    /**
     * Robolectric's application; its cache and files directories, preferences and shadowed content
     * resolver hold the inputs of the file, preference and URI tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shapesFromAttributesStateListsAndCorners() {
        // Every corner gets family cut and size 8px, then the top-left family is overridden to
        // rounded and the bottom-left size to 50%.
        TypedArray attributes = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerFamily, "cut").addAttribute(R.attr.cornerFamilyTopLeft, "rounded")
                .addAttribute(R.attr.cornerSize, "8px").addAttribute(R.attr.cornerSizeBottomLeft, "50%").build(), Styleables.shapeAppearance);
        ShapeAppearanceModel model = ShapeAppearanceModel.createFromTypedArray(attributes, new AbsoluteCornerSize(0)).build();
        assertTrue(model.topLeftCorner instanceof RoundedCornerTreatment);
        assertTrue(model.topRightCorner instanceof AlternateFormat);
        // On a 100 × 40 rectangle the absolute size stays 8, while 50% gives 20, half of the
        // shorter side 40.
        assertEquals(8f, model.topRightCornerSize.getCornerSize(new RectF(0, 0, 100, 40)), 0);
        assertEquals(20f, model.bottomLeftCornerSize.getCornerSize(new RectF(0, 0, 100, 40)), 0);
        assertEquals(new RelativeCornerSize(0.5f), model.bottomLeftCornerSize);

        // The state arrays are written directly: entry 0 matches the pressed state, and entry 1
        // has an empty spec, which matches any state set.
        StateListBuilder builder = new StateListBuilder();
        ShapeAppearanceModel pressed = model.withCornerSize(2);
        ((int[][]) builder.stateSpecs)[0] = new int[] {android.R.attr.state_pressed};
        ((int[][]) builder.stateSpecs)[1] = new int[0];
        ((ShapeAppearanceModel[]) builder.shapes)[0] = pressed;
        ((ShapeAppearanceModel[]) builder.shapes)[1] = model;
        builder.count = 2;
        builder.defaultShape = model;
        StateListShapeAppearanceModel states = new StateListShapeAppearanceModel(builder);
        assertSame(pressed, states.getShapeForState(new int[] {android.R.attr.state_pressed}));
        // Focused matches no pressed spec, so the lookup falls through to the empty spec and
        // returns model.
        assertSame(model, states.getShapeForState(new int[] {android.R.attr.state_focused}));
        assertTrue(states.isStateful());
        // With count 1 only the pressed entry is searched; focused misses it, and the builder's
        // default shape, model, is returned.
        builder.count = 1;
        assertSame(model, new StateListShapeAppearanceModel(builder).getShapeForState(new int[] {android.R.attr.state_focused}));

        ShapePath path = new ShapePath();
        // After the call with 8 and 1, the path ends at (8, 0) heading at 270 degrees.
        new RoundedCornerTreatment().onScrollChanged(path, 8, 1);
        assertEquals(8f, path.endX, 0.001);
        assertEquals(0f, path.endY, 0.001);
        assertEquals(270f, path.currentAngle, 0);
    }

    @Test
    public void textViewBaselinesAndLineSpacing() {
        TextView view = new TextView(context);
        Paint.FontMetricsInt metrics = view.getPaint().getFontMetricsInt();
        // Bottom padding becomes the requested distance minus the font's bottom metric, so bottom
        // + 10 leaves padding 10.
        PluginUtils.setLastBaselineToBottom(view, metrics.bottom + 10);
        assertEquals(10, view.getPaddingBottom());
        // A request smaller than that metric does not lower the padding.
        PluginUtils.setLastBaselineToBottom(view, 0);
        assertEquals(10, view.getPaddingBottom());
        // Spacing is set as extra over the font's line height, so height + 5 gives an extra of 5.
        PluginUtils.setLineSpacingPx(view, view.getPaint().getFontMetricsInt(null) + 5);
        assertEquals(5f, view.getLineSpacingExtra(), 0);
        PluginUtils.setFirstBaselineToTop(view, 30);
        TextView framework = new TextView(context);
        framework.setFirstBaselineToTopHeight(30);
        // The helper's top padding must equal what the framework's own setter gives for the same
        // 30.
        assertEquals(framework.getPaddingTop(), view.getPaddingTop());
        assertThrows(IllegalArgumentException.class, () -> PluginUtils.setLineSpacingPx(view, -1));
    }

    /**
     * Writes the bytes to the file and maps them read-only; the mapping stays usable after the try
     * block closes the file and channel.
     */
    private static MappedByteBuffer map(File file, byte[] bytes) throws IOException {
        java.nio.file.Files.write(file.toPath(), bytes);
        try (RandomAccessFile access = new RandomAccessFile(file, "r")) {
            return access.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, bytes.length);
        }
    }

    @Test
    public void emojiFontMetadata() throws Exception {
        // A 64-byte big-endian font with one table record at offset 12 that points to a table at
        // 28. That table holds a count of 1, followed at 44 by one map entry with offset 24 and
        // length 16.
        ByteBuffer font = ByteBuffer.allocate(64).order(ByteOrder.BIG_ENDIAN);
        font.putInt(0x00010000).putShort((short) 1).position(12);
        font.putInt(1835365473).putInt(0).putInt(28).putInt(0);
        font.putInt(0).putInt(0).putInt(0).putInt(1);
        font.putInt(1164798569).putInt(24).putInt(16);
        // These little-endian values form the metadata at 52, the table offset 28 plus the map
        // offset 24. The root offset 8 gives position 60, the value 4 at 60 puts the vtable at 60
        // − 4 = 56, and the short 6 at 56 is its size.
        font.order(ByteOrder.LITTLE_ENDIAN).putInt(52, 8).putInt(60, 4).putShort(56, (short) 6);
        emoji.MetadataTable table = PluginUtils.readMetadataFromBuffer(map(new File(context.getCacheDir(), "font.ttf"), font.array()));
        assertEquals(60, table.position);
        assertEquals(56, table.vtableStart);
        assertEquals(6, table.vtableSize);

        byte[] noMeta = font.array().clone();
        // Changing byte 12, the first byte of the table record's tag, leaves no table the reader
        // accepts.
        noMeta[12] = 'x';
        IOException e = assertThrows(IOException.class, () -> PluginUtils.readMetadataFromBuffer(map(new File(context.getCacheDir(), "plain.ttf"), noMeta)));
        assertEquals("Cannot read metadata.", e.getMessage());
    }

    @Test
    public void safeParcelFields() {
        Parcel parcel = Parcel.obtain();
        // beginParcelSection returns the start position, which finishParcelSection needs to close
        // the section once the fields are written.
        int start = PurchasesUtils.Companion.beginParcelSection(parcel, 20293);
        // The int field is written by hand: a header for field 2 declaring 4 bytes, then the value
        // itself.
        PurchasesUtils.Companion.writeCombinedInt(parcel, 2, 4);
        parcel.writeInt(42);
        PurchasesUtils.Companion.writeStringField(parcel, 3, "hi");
        PurchasesUtils.Companion.finishParcelSection(parcel, start);
        parcel.setDataPosition(0);
        // Reading mirrors writing: the object header yields the end position, and each field
        // header is read with readInt and handed to the matching reader. validateObjectEnd then
        // checks that the reads stopped at that end.
        int end = AppHelpers.readObjectHeader(parcel);
        assertEquals(42, AppHelpers.readIntField(parcel, parcel.readInt()));
        assertEquals("hi", AppHelpers.readString(parcel, parcel.readInt()));
        AppHelpers.validateObjectEnd(parcel, end);

        // Offset 8 is past the object header, at the int field's header; asking for a long from a
        // field that declares 4 bytes throws.
        parcel.setDataPosition(8);
        assertThrows(RuntimeException.class, () -> AppHelpers.readLongField(parcel, parcel.readInt()));
        parcel.setDataPosition(0);
        // Overwriting the first int with 7 replaces the object header, so the header check fails
        // and reports the value in hex.
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        RuntimeException bad = assertThrows(RuntimeException.class, () -> AppHelpers.readObjectHeader(parcel));
        assertTrue(bad.getMessage(), bad.getMessage().startsWith("Expected object header. Got 0x7"));
        parcel.recycle();
    }

    private static byte[] element(int size, int type, int padding) {
        // Each element is 32 + size + padding bytes: 24 zero bytes, then size and type as
        // little-endian ints at 24 and 28, data bytes 1, 2, … size, then zero padding.
        ByteBuffer element = ByteBuffer.allocate(32 + size + padding).order(ByteOrder.LITTLE_ENDIAN);
        element.position(24);
        element.putInt(size).putInt(type);
        for (int i = 0; i < size; i++) {
            element.put((byte) (i + 1));
        }
        return element.array();
    }

    @Test
    public void rcContainer() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {'R', 'C', 1, 0, 0, 0, 0, 0});
        // element(5, 1, 3) is 32 + 5 + 3 = 40 bytes, and element(8, 2, 0) is also 40. The first
        // element is taken as the config and the rest as the element list.
        out.write(element(5, 1, 3));
        out.write(element(8, 2, 0));
        y7.RcContainer container = PurchasesUtils.Companion.parseRcContainer(out.toByteArray());
        assertEquals(5, container.getConfig().remaining());
        assertEquals(1, container.getElements().size());
        assertEquals(2, container.getElements().get(0).getType());
        assertEquals(8, container.getElements().get(0).getData().remaining());

        byte[] bad = out.toByteArray().clone();
        bad[1] = 'X';
        assertEquals("Invalid magic bytes. Expected ASCII \"RC\".", assertThrows(y7.RcContainerException.class, () -> PurchasesUtils.Companion.parseRcContainer(bad)).getMessage());
        // 50 bytes keep the 8-byte header and the 40-byte config but only 2 bytes of the second
        // element.
        byte[] truncated = java.util.Arrays.copyOf(out.toByteArray(), 50);
        assertThrows(y7.RcContainerException.class, () -> PurchasesUtils.Companion.parseRcContainer(truncated));
        // A header with no elements at all fails for lack of the config element.
        assertEquals("Missing config element (element 0).", assertThrows(y7.RcContainerException.class,
                () -> PurchasesUtils.Companion.parseRcContainer(new byte[] {'R', 'C', 1, 0, 0, 0, 0, 0})).getMessage());
    }

    @Test
    public void streamsCopyAndCloseQuietly() throws Exception {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Only the last byte is non-zero, so a copy that loses or shifts the tail fails the
        // compare.
        byte[] data = new byte[20000];
        data[19999] = 9;
        AbstractHelper.Companion.copyStream(new ByteArrayInputStream(data), copy);
        assertArrayEquals(data, copy.toByteArray());
        // closeQuietly swallows an IOException from close but lets the IllegalStateException below
        // through.
        AbstractHelper.Companion.closeQuietly(() -> {
            throw new IOException("ignored");
        });
        Closeable failing = () -> {
            throw new IllegalStateException("kept");
        };
        assertThrows(IllegalStateException.class, () -> AbstractHelper.Companion.closeQuietly(failing));
    }

    @Test
    public void bundlesCompareMapAndLoadFromPreferences() throws Exception {
        Bundle a = new Bundle();
        a.putIntArray("ids", new int[] {1, 2});
        Bundle nested = new Bundle();
        nested.putString("k", "v");
        a.putBundle("inner", nested);
        // b starts as a copy of a and then gets a distinct int array with the same elements, so
        // equality must compare arrays by content.
        Bundle b = new Bundle(a);
        b.putIntArray("ids", new int[] {1, 2});
        assertTrue(AppHelpers.bundlesEqual(a, b));
        // Replacing the nested bundle with an empty one makes the two unequal, so nested bundles
        // are compared by content too.
        b.putBundle("inner", new Bundle());
        assertFalse(AppHelpers.bundlesEqual(a, b));
        Bundle c = new Bundle();
        c.putString("a", null);
        c.putInt("b", 1);
        Bundle d = new Bundle(c);
        // c and d differ only in b; the null string under a is present in both.
        d.putInt("b", 2);
        assertFalse(AppHelpers.bundlesEqual(c, d));
        a.putInt("n", 3);
        assertEquals(Map.of("k", "v"), AppHelpers.bundleToStringMap(nested));

        context.getSharedPreferences("ads", 0).edit().putString("consent", "yes").putInt("count", 4).apply();
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("flag", true).apply();
        // Each spec entry names a bundle key, a preference key and a type, read by the asserts as
        // 0 string, 1 int and 2 boolean. The key ads/consent reads consent from the file ads,
        // while flag, with no slash, reads the default preferences.
        JSONArray spec = new JSONArray()
                .put(new JSONObject().put("bk", "c").put("sk", "ads/consent").put("type", 0))
                .put(new JSONObject().put("bk", "n").put("sk", "ads/count").put("type", 1))
                .put(new JSONObject().put("bk", "f").put("sk", "flag").put("type", 2))
                .put(new JSONObject().put("bk", "x").put("sk", "ads/count").put("type", 0));
        Bundle loaded = AppHelpers.loadPreferencesBundle(context, spec.toString());
        assertEquals("yes", loaded.getString("c"));
        assertEquals(4, loaded.getInt("n"));
        assertTrue(loaded.getBoolean("f"));
        // Entry x asks for ads/count as type 0 although an int is stored there, and the key is
        // left out of the bundle.
        assertFalse(loaded.containsKey("x"));
        // Text that is not JSON yields the shared Bundle.EMPTY instance itself.
        assertSame(Bundle.EMPTY, AppHelpers.loadPreferencesBundle(context, "not json"));
    }

    @Test
    public void jsonToBundleWriterParcelAndPlainValues() throws Exception {
        JSONObject json = new JSONObject().put("s", "t").put("n", 2).put("inner", new JSONObject().put("b", true)).put("list", new JSONArray().put("x"));
        Bundle bundle = PurchasesUtils.Companion.jsonToBundle(json);
        assertEquals("t", bundle.getString("s"));
        // The nested JSON object comes back as a nested Bundle.
        assertTrue(bundle.getBundle("inner").getBoolean("b"));

        StringWriter text = new StringWriter();
        PurchasesUtils.Companion.writeJsonObject(new JsonWriter(text), json);
        JSONObject back = PurchasesUtils.Companion.readJsonObject(new JsonReader(new StringReader(text.toString())));
        // Writing and then reading through the JSON stream must reproduce the object with the same
        // keys, order and values.
        assertEquals(json.toString(), back.toString());

        Parcel parcel = Parcel.obtain();
        PurchasesUtils.Companion.writeBundleField(parcel, 4, bundle);
        parcel.setDataPosition(0);
        // Field 4's header int is read first and passed to readBundle, mirroring writeBundleField.
        assertEquals("t", AppHelpers.readBundle(parcel, parcel.readInt()).getString("s"));
        parcel.recycle();

        Map<String, ?> plain = AbstractHelper.Companion.toPlainMap(Json.Default.parseToJsonElement("{\"a\":1,\"b\":[true,\"x\"],\"c\":null}"));
        // The JSON number 1 becomes an Integer, the array becomes a List, and JSON null becomes a
        // Java null.
        assertEquals(1, plain.get("a"));
        assertEquals(java.util.Arrays.asList(true, "x"), plain.get("b"));
        assertNull(plain.get("c"));
    }

    @Test
    public void capacitorFilePaths() throws Exception {
        String base = "http://localhost";
        // A file URI maps to the base, then the _capacitor_file_ prefix, then the file's path.
        assertEquals(base + "/_capacitor_file_/data/a.png", AbstractHelper.Companion.getCapacitorFilePath(context, base, Uri.parse("file:///data/a.png")));
        // A content URI of this photos authority maps to its last segment, appended straight after
        // the prefix with no slash.
        assertEquals(base + "/_capacitor_file_photo7", AbstractHelper.Companion.getCapacitorFilePath(context, base,
                Uri.parse("content://com.google.android.apps.photos.content/p/photo7")));

        Uri shared = Uri.parse("content://files.example/shared/9");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Arrays.asList("_display_name"));
        // The provider reports the display name dir/..x.txt. The stream content is copied into the
        // files directory as _x.txt, and the returned path points at that copy.
        cursor.setResults(new Object[][] {{"dir/..x.txt"}});
        shadowOf(context.getContentResolver()).setCursor(shared, cursor);
        shadowOf(context.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream("shared".getBytes(StandardCharsets.UTF_8)));
        File copied = new File(context.getFilesDir(), "_x.txt");
        assertEquals(base + "/_capacitor_file_" + copied.getPath(), AbstractHelper.Companion.getCapacitorFilePath(context, base, shared));
        assertEquals("shared", new String(java.nio.file.Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void measurePassAndRelayout() {
        u.ConstraintWidgetContainer root = new u.ConstraintWidgetContainer();
        u.ConstraintWidget ratio = new u.ConstraintWidget();
        // The ratio widget gets horizontal behavior 3, default 4 and ratio 1.5; the fixed widget
        // keeps its defaults.
        ratio.listDimensionBehaviors[0] = 3;
        ratio.resolvedMatchConstraintDefault[0] = 4;
        ratio.dimensionRatio = 1.5f;
        u.ConstraintWidget fixed = new u.ConstraintWidget();
        root.children.add(ratio);
        root.children.add(fixed);
        feature.TaskDispatcher measurer = new feature.TaskDispatcher(root);
        int[] seen = new int[1];
        measurer.measureWidget(2, ratio, (widget, measure) -> {
            seen[0] = measure.horizontalBehavior;
            measure.measuredWidth = 120;
            measure.measuredHeight = 80;
            measure.measuredBaseline = 60;
        });
        // The callback saw horizontal behavior 1, and its 120 × 80 and baseline 60 became the
        // widget's size and set hasBaseline.
        assertEquals(1, seen[0]);
        assertEquals(120, ratio.getWidth());
        assertEquals(80, ratio.getHeight());
        assertTrue(ratio.hasBaseline);
        // Only the ratio widget is collected, not the fixed one, and collecting marks the graph
        // dirty.
        measurer.collectMatchConstraintWidgets(root);
        assertEquals(java.util.Arrays.asList(ratio), measurer.getSource());
        assertTrue(root.measureState.graphDirty);
        root.minWidth = -5;
        // Resizing to 300 × 200 on pass 3 sets width 300, raises the negative minimum width to 0
        // and runs one layout.
        measurer.resizeAndLayout(root, 3, 300, 200);
        assertEquals(300, root.getWidth());
        assertEquals(0, root.minWidth);
        assertEquals(3, root.pass);
        assertEquals(1, root.getLayouts());
        android.view.View view = new android.view.View(context);
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(30, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(20, android.view.View.MeasureSpec.EXACTLY));
        android.view.ViewGroup.MarginLayoutParams margins = new android.view.ViewGroup.MarginLayoutParams(0, 0);
        margins.topMargin = 5;
        // Orientation 1 measures vertically: height 20 plus top margin 5 gives 25.
        assertEquals(25, PurchasesUtils.Companion.createOrientationHelper(new h5.JsonHelpers(), 1).getViewSize(view, margins));
    }

    @Test
    public void telemetryStoresSchedulesAndUploads() throws Exception {
        t3.SQLiteEventStore store = new t3.SQLiteEventStore(context);
        com.google.android.datatransport.runtime.TransportContext target = com.google.android.datatransport.runtime.TransportContext.builder().setBackendName("cct").build();
        // Two events for the same cct target, one stamped now and one stamped 1L.
        store.persist(target, new transport.EventData("t", System.currentTimeMillis(), new byte[] {1}, Map.of("k", "v")));
        store.persist(target, new transport.EventData("t", 1L, new byte[] {2}, Map.of()));
        assertEquals(2, store.loadEvents(store.getDb(), target, 10).size());
        store.recordDropped(3, droppedreasons.DropReason.MESSAGE_TOO_OLD, "src");
        // CallbackAdapter 20 returns client metrics in which the 3 drops recorded for src appear
        // at index 1 of its list.
        p3.ClientMetrics metrics = (p3.ClientMetrics) new app.bridge.CallbackAdapter(20, store).execute();
        assertEquals(Long.valueOf(3), metrics.getDroppedBySource().get("src").get(1));
        // CallbackAdapter 21 returns 1, and afterwards only one of the two stored events remains.
        assertEquals(1, new app.bridge.CallbackAdapter(21, store).execute());
        assertEquals(1, store.loadEvents(store.getDb(), target, 10).size());

        // Scheduling leaves a pending job in the JobScheduler whose extras carry the backend name.
        new feature.TaskDispatcher(6, context, store, s3.SchedulerConfig.defaults()).schedule(target, 1, false);
        android.app.job.JobInfo job = ((android.app.job.JobScheduler) context.getSystemService("jobscheduler")).getAllPendingJobs().get(0);
        assertEquals("cct", job.getExtras().getString("backendName"));

        // Port 0 lets the system pick a free port; the handler gunzips the request body and
        // answers with a wait of 1000 ms.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
        String[] received = new String[1];
        server.createContext("/log", exchange -> {
            received[0] = new String(new java.util.zip.GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "{\"nextRequestWaitMillis\":1000}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            java.net.URL endpoint = new java.net.URL("http://localhost:" + server.getAddress().getPort() + "/log");
            k3.CctTransportBackend backend = new k3.CctTransportBackend(new z1.JsonDataEncoder(new d7.EncoderConfig(Map.of(), Map.of(), null, true)), 1000, endpoint);
            l5.HttpRequest request = new l5.HttpRequest(endpoint, new l3.BatchedLogRequest(java.util.Arrays.asList(Map.of("logSource", "src", "events", java.util.Arrays.asList(new byte[] {1})))), null);
            k3.HttpResponse response = new app.bridge.CallbackAdapter(0, backend).sendRequest(request);
            assertEquals(200, response.code);
            assertEquals(1000L, response.nextRequestMillis);
            JSONObject sent = new JSONObject(received[0]).getJSONArray("logRequest").getJSONObject(0);
            assertEquals("src", sent.getString("logSource"));
            // The single event byte {1} travels base64-encoded as AQ==, and the server's 1000
            // becomes nextRequestMillis.
            assertEquals("AQ==", sent.getJSONArray("events").getString(0));
        } finally {
            // The server is stopped even when an assert fails, so it does not outlive the test.
            server.stop(0);
        }
        l5.HttpRequest refused = new l5.HttpRequest(new java.net.URL("http://localhost:1/log"), new l3.BatchedLogRequest(java.util.Collections.emptyList()), null);
        // Nothing is expected to listen on port 1; the failed connection comes back as code 500
        // instead of an exception.
        assertEquals(500, new app.bridge.CallbackAdapter(0, new k3.CctTransportBackend(new z1.JsonDataEncoder(new d7.EncoderConfig(Map.of(), Map.of(), null, true)), 1000, refused.url)).sendRequest(refused).code);
    }

    @Test
    public void savedStateRestoresAndSaves() {
        // The lifecycle sits in an array so that the anonymous owner can return a registry that
        // was built with the owner itself.
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        state.StateOwner owner = new state.StateOwner() {
            @Override
            public LifecycleRegistry getLifecycle() {
                return lifecycle[0];
            }

            @Override
            public androidx.savedstate.SavedStateRegistry getSavedStateRegistry() {
                throw new UnsupportedOperationException();
            }
        };
        lifecycle[0] = new LifecycleRegistry(owner);
        PluginRestarter restarter = new PluginRestarter(owner);
        Bundle saved = new Bundle();
        Bundle states = new Bundle();
        Bundle form = new Bundle();
        form.putString("draft", "hello");
        states.putBundle("form", form);
        states.putBundle("old", new Bundle());
        saved.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", states);
        // Restoring reads the states stored under the BundlableSavedStateRegistry key.
        restarter.performRestore2(saved);
        StateRegistry registry = (StateRegistry) restarter.delegate;
        assertEquals("hello", registry.consumeRestoredStateForKey("form").getString("draft"));
        // Restored state is handed out once: a second consume of form gives null.
        assertNull(registry.consumeRestoredStateForKey("form"));
        // A second restore on the same restarter throws.
        assertThrows(IllegalStateException.class, () -> restarter.performRestore2(saved));

        registry.registerSavedStateProvider("list", () -> {
            Bundle list = new Bundle();
            list.putInt("scroll", 12);
            return list;
        });
        Bundle out = new Bundle();
        // Saving writes each provider's bundle plus restored states never consumed, so list and
        // old are written and the consumed form is not.
        restarter.saveState(out);
        Bundle written = out.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        assertEquals(12, written.getBundle("list").getInt("scroll"));
        assertTrue(written.containsKey("old"));
        assertFalse(written.containsKey("form"));
    }
}
