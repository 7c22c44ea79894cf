/*
 * Static helpers for a plugin layer that bridges web calls to native Android features: an HTTP
 * request runner, response and config parsers, text view layout adjusters, billing and ad value
 * mappers, and media picker and cache file helpers. The class has no fields, so most methods are
 * independent, stateless conversions. performHttpRequest is the main flow: it reads options from a
 * plugin call, checks isSslPinningExcluded, writes any request body, then decodes the response
 * through readLines and parseJsonValue. getSourcesForPurpose builds its list through
 * parseRemoteSources, and dedupeSourcesByUrl can then collapse sources that share a URL. Several
 * methods route checked exceptions through rethrowUnchecked so they escape without being declared.
 */
package app.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.ActionMode;
import android.widget.TextView;

import kotlin.NoWhenBranchMatchedException;

import adclient.AdClientContext;
import adclient.AdInfoData;
import adclient.AdRequestData;

import app.util.AbstractHelper;

import attributes.AttributeKey;
import attributes.CustomKey;
import attributes.DisplayNameKey;
import attributes.EmailKey;
import attributes.FcmTokensKey;
import attributes.PhoneNumberKey;
import attributes.ReservedAttribute;

import com.android.billingclient.api.BillingResult;

import runtime.Preconditions;


import com.amazon.device.iap.model.ProductType;
import com.getcapacitor.Bridge;
import com.getcapacitor.JSArray;
import com.getcapacitor.PluginCall;
import com.google.android.gms.internal.ads.AdsFlags;
import com.google.android.gms.internal.ads.AdsExecutors;
import com.google.android.gms.internal.ads.EventReporter;
import com.google.android.gms.internal.ads.AdResponseConfig;
import com.google.android.gms.internal.ads.AdsFlag;
import com.google.android.gms.internal.play_billing.DelegationApiParams;
import com.google.android.gms.internal.play_billing.BillingLogger;
import com.google.android.gms.internal.play_billing.SharedHelpers;
import com.google.android.gms.internal.play_billing.MessageBuilder;
import com.google.android.gms.internal.play_billing.RequestParams;

import compat.CompatTextView;
import compat.HttpConnectionBuilder;

import components.ButtonComponentState;
import components.ComponentBase;
import components.ComponentState;
import components.IconComponentState;
import components.ImageComponentState;
import components.StackComponentState;
import components.TextComponentState;
import components.TimelineComponentState;

import currency.CurrencyBalance;
import currency.CurrencyBalances;

import kotlin.time.DurationUnit;

import emoji.MetadataTable;

import enums.IntEnums;

import etag.ETagValue;
import etag.StoredResponse;

import io.ionic.libs.ionfilesystemlib.model.IONFILEFileType;
import io.ionic.libs.ionfilesystemlib.model.IONFILEMetadataResult;

import futures.ListenerNode;
import futures.SettableFutureBase;
import futures.WaiterNode;

import http.HttpUrlConnectionWrapper;


import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import json.JsonList;
import json.JsonMap;
import json.JsonNode;
import json.JsonNodes;
import json.JsonScalar;

import purchases.logging.LogConfig;
import purchases.logging.LogRegistry;

import mediatype.ImageAndVideo;
import mediatype.ImageOnly;
import mediatype.MediaType;
import mediatype.PickerTab;
import mediatype.VideoOnly;

import org.json.JSONException;
import org.json.JSONObject;

import pickmedia.PickMediaRequest;

import precompute.TextLayoutParams;

import purchases.Logger;
import purchases.LogLevel;
import purchases.Offering;
import purchases.Offerings;
import purchases.Placements;
import purchases.StoreProductType;
import purchases.VerificationStatus;

import remoteconfig.ConfigSection;
import remoteconfig.ConfigSections;
import remoteconfig.DefaultSources;
import remoteconfig.RemoteSource;
import remoteconfig.SourcePurpose;

import sdk.SdkExtensionVersions;

import app.adapter.ShapePath;

import strings.StringFormats;

import tasks.DispatchTask;


import textcompat.TextViewApi28;

import textselection.WrappedActionModeCallback;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;
import kotlin.time.DurationUnitKt;
import com.getcapacitor.JSObject;

/**
 * Abstract only because of the six abstract hooks at the end; every helper is static and is called
 * without an instance.
 */
public abstract class PluginUtils {

    /**
     * Builds an ordered, duplicate-free set of offering IDs: the current offering first, then
     * placement IDs sorted by placement key, then the default placement ID. LinkedHashSet keeps
     * the first position of a repeated ID. Example: current "a", placements {z:"b", y:"a"},
     * default "c" gives keys y then z, so "a" is skipped as a duplicate, "b" is added, then "c",
     * for [a, b, c]. Missing placements give just the current ID, or an empty set if there is
     * none.
     */
    public static final LinkedHashSet collectOfferingIds(Offerings offerings) {
        Preconditions.checkParameterNotNull(offerings, "<this>");
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Offering currentOffering = offerings.current;
        if (currentOffering != null) {
            linkedHashSet.add(currentOffering.identifier);
        }
        Placements placementConfig = offerings.placements;
        if (placementConfig != null) {
            // Copying into a TreeMap sorts by placement key, so the ID order does not depend on
            // the source map's iteration order; the keys must be mutually comparable or the copy
            // throws.
            Iterable values = new TreeMap((Map) placementConfig.offeringIdsByPlacement).values();
            Preconditions.checkExpressionNotNull(values, "config.offeringIdsByPlacement.toSortedMap().values");
            // Null offering IDs in the placement map are skipped rather than added.
            for (Object offeringId : values) {
                if (offeringId != null) {
                    linkedHashSet.add(offeringId);
                }
            }
            String defaultOfferingId = placementConfig.defaultOfferingId;
            if (defaultOfferingId != null) {
                linkedHashSet.add(defaultOfferingId);
            }
        }
        return linkedHashSet;
    }

    /**
     * Walks a big-endian table directory whose layout matches the OpenType font format to find the
     * 'meta' table, then that table's list of data maps to find the emoji entry. It returns a
     * MetadataTable pointing at that entry's little-endian root object and vtable. Every failure
     * ends in IOException, rethrown unchecked.
     */
    public static MetadataTable readMetadataFromBuffer(MappedByteBuffer mappedByteBuffer) {
        try {
            long metaOffset;
            // Works on a duplicate so the position and byte-order changes below never move the
            // caller's buffer; the content is shared, not copied.
            ByteBuffer buffer = mappedByteBuffer.duplicate();
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.position(buffer.position() + 4);
            // Masking with 65535 reads the table count as an unsigned 16-bit value. The cap of 100
            // rejects implausible counts before the record loop walks past real data.
            int tableCount = buffer.getShort() & 65535;
            if (tableCount > 100) {
                throw new IOException("Cannot read metadata.");
            }
            // Skips the rest of the directory header so the position sits on the first 16-byte
            // table record.
            buffer.position(buffer.position() + 6);
            int tableIndex = 0;
            // Each pass consumes one 16-byte record: tag, 4 skipped bytes, offset, 4 skipped
            // bytes. If no tag matches, the -1 sentinel leads to the IOException at the end.
            while (true) {
                if (tableIndex >= tableCount) {
                    metaOffset = -1;
                    break;
                }
                int tag = buffer.getInt();
                buffer.position(buffer.position() + 4);
                // Masking with 4294967295L turns the signed int into an unsigned 32-bit offset
                // held in a long.
                long tableOffset = ((long) buffer.getInt()) & 4294967295L;
                buffer.position(buffer.position() + 4);
                // table tag 'meta'
                if (1835365473 == tag) {
                    metaOffset = tableOffset;
                    break;
                }
                tableIndex++;
            }
            if (metaOffset != -1) {
                // This is an absolute move to metaOffset written as a relative step; the int cast
                // limits usable offsets to the int range.
                buffer.position(buffer.position() + (int) (metaOffset - buffer.position()));
                // Skips the 12 bytes that precede the data-map count in the 'meta' table header.
                buffer.position(buffer.position() + 12);
                long listCount = 4294967295L & ((long) buffer.getInt());
                for (int listIndex = 0; listIndex < listCount; listIndex++) {
                    int type = buffer.getInt();
                    long entryOffset = ((long) buffer.getInt()) & 4294967295L;
                    // Reads and discards the entry's third field so each pass advances exactly 12
                    // bytes to the next entry.
                    buffer.getInt();
                    // metadata entry tagged 'Emji' or 'emji'
                    if (1164798569 == type || 1701669481 == type) {
                        // Entry offsets are relative to the start of the 'meta' table, so the
                        // table's own offset is added.
                        buffer.position((int) (metaOffset + entryOffset));
                        MetadataTable metadata = new MetadataTable();
                        // The directory fields are big-endian, but the embedded entry is read
                        // little-endian from here on.
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        // The root is found through a relative offset stored at the entry start.
                        // Example: position 1000 holding 16 gives root 1016; if the int at 1016 is
                        // 8, the vtable starts at 1008 and its first short is the vtable size.
                        int rootOffset = buffer.getInt(buffer.position());
                        int rootPosition = buffer.position() + rootOffset;
                        metadata.buffer = buffer;
                        metadata.position = rootPosition;
                        metadata.vtableStart = rootPosition - buffer.getInt(rootPosition);
                        metadata.vtableSize = ((ByteBuffer) metadata.buffer).getShort(metadata.vtableStart);
                        return metadata;
                    }
                }
                throw new IOException("Cannot read metadata.");
            }
            throw new IOException("Cannot read metadata.");
        } catch (Throwable th) {
            // Rethrows the original IOException or runtime failure unchanged, without wrapping and
            // without declaring it.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Joins lines with the platform line separator between them but not after the last one. A
     * trailing newline is dropped and "\r\n" input is normalised; an empty stream gives "". Bytes
     * are decoded with the default charset. Closing the reader at the end also closes the given
     * stream.
     */
    public static String readLines(InputStream inputStream) throws IOException {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                sb.append(line);
                line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(System.getProperty("line.separator"));
                }
            }
            return sb.toString();
        }
    }

    /**
     * Copies the reader in 8192-char chunks until read returns -1. The reader is left open for the
     * caller to close.
     */
    public static final String readFully(Reader reader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        char[] buffer = new char[8192];
        for (int count = reader.read(buffer); count >= 0; count = reader.read(buffer)) {
            stringWriter.write(buffer, 0, count);
        }
        String string = stringWriter.toString();
        Preconditions.checkExpressionNotNull(string, "toString(...)");
        return string;
    }

    /**
     * Runs one HTTP request described by a plugin call. It reads the options, builds the
     * connection, writes a body for DELETE, PATCH, POST or PUT, and connects. It returns a
     * JSObject holding status, headers, final URL, data, and error when the server sent an error
     * stream. Any failure, including IOException, JSONException and a bad URL, is rethrown
     * unchecked.
     */
    public static JSObject performHttpRequest(PluginCall call, String method, Bridge bridge) {
        Object responseData;
        try {
            String urlString = call.getString("url", "");
            JSObject callData = call.getData();
            JSObject headers = call.getObject("headers", new JSObject());
            JSObject params = call.getObject("params", new JSObject());
            Integer connectTimeout = call.getInt("connectTimeout", null);
            Integer readTimeout = call.getInt("readTimeout", null);
            Boolean disableRedirects = call.getBoolean("disableRedirects", null);
            Boolean shouldEncodeUrlParams = call.getBoolean("shouldEncodeUrlParams", Boolean.TRUE);
            String responseTypeName = call.getString("responseType", null);
            // Text is the default response type. The loop maps candidates 1 to 5 to arraybuffer,
            // blob, document, json and text, and takes the first name that matches the option
            // case-insensitively. A missing or unknown option keeps text, since
            // equalsIgnoreCase(null) is false.
            int responseType = SharedHelpers.TEXT_RESPONSE_TYPE;
            for (int candidate : IntEnums.values(5)) {
                String typeName = "text";
                if (candidate != 1) {
                    if (candidate != 2) {
                        if (candidate == 3) {
                            typeName = "document";
                        } else if (candidate == 4) {
                            typeName = "json";
                        } else if (candidate != 5) {
                            throw null;
                        }
                    } else {
                        typeName = "blob";
                    }
                } else {
                    typeName = "arraybuffer";
                }
                if (typeName.equalsIgnoreCase(responseTypeName)) {
                    responseType = candidate;
                    break;
                }
            }
            String dataType = call.getString("dataType", null);
            // An explicit method argument takes priority over the call's "method" option, which
            // defaults to GET.
            if (method == null) {
                method = call.getString("method", "GET");
            }
            Locale locale = Locale.ROOT;
            // Locale.ROOT keeps upper-casing independent of the device locale, so a method name is
            // not changed by locale-specific case rules.
            String upperCase = method.toUpperCase(locale);
            boolean hasBody = upperCase.equals("DELETE") || upperCase.equals("PATCH") || upperCase.equals("POST") || upperCase.equals("PUT");
            // User-Agent precedence: an "x-cap-user-agent" header wins and is always removed so it
            // is never sent; otherwise an existing User-Agent in either spelling is kept;
            // otherwise the bridge config's overridden agent string is used.
            String userAgent = headers.getString("x-cap-user-agent");
            if (userAgent != null) {
                headers.put("User-Agent", userAgent);
            }
            headers.remove("x-cap-user-agent");
            if (!headers.has("User-Agent") && !headers.has("user-agent")) {
                headers.put("User-Agent", bridge.getConfig().getOverriddenUserAgentString());
            }
            URL url = new URL(urlString);
            HttpConnectionBuilder connectionBuilder = new HttpConnectionBuilder();
            connectionBuilder.url = url;
            connectionBuilder.method = upperCase;
            connectionBuilder.headers = headers;
            connectionBuilder.setUrlParams(params, shouldEncodeUrlParams);
            connectionBuilder.connectTimeout = connectTimeout;
            connectionBuilder.readTimeout = readTimeout;
            connectionBuilder.disableRedirects = disableRedirects;
            connectionBuilder.build();
            HttpUrlConnectionWrapper connection = (HttpUrlConnectionWrapper) connectionBuilder.connection;
            // The socket factory is applied unless a pinning plugin reports the domain as
            // excluded. When no such plugin is installed, isSslPinningExcluded returns false, so
            // the factory is applied.
            if (bridge != null && !isSslPinningExcluded(bridge, url).booleanValue()) {
                connection.applySslSocketFactory(bridge);
            }
            if (hasBody) {
                // The body is looked up as an array, then an object, then a string, and finally as
                // whatever raw value the call data holds under "data".
                Object data = call.getArray("data", null);
                if (data == null && (data = call.getObject("data", null)) == null && (data = call.getString("data", null)) == null) {
                    data = callData.opt("data");
                }
                if (data != null) {
                    HttpURLConnection urlConnection = connection.connection;
                    urlConnection.setDoOutput(true);
                    String requestProperty = urlConnection.getRequestProperty("Content-Type");
                    // With no Content-Type request header, no body is written at all, even for
                    // POST or PUT.
                    if (requestProperty != null && !requestProperty.isEmpty()) {
                        if (requestProperty.contains("application/json")) {
                            String body = data.toString();
                            if (body == null) {
                                body = "";
                            }
                            connection.writeBody(body);
                        } else {
                            // dataType "file" takes the else branch below, which base64-decodes
                            // the data and writes the raw bytes.
                            if (dataType == null || !dataType.equals("file")) {
                                // A form-urlencoded body is written as fields only when the data
                                // is a JSObject; any other value, or a failure while writing,
                                // falls back to the value's toString.
                                if (requestProperty.contains("application/x-www-form-urlencoded")) {
                                    try {
                                        if (data instanceof JSObject) {
                                            connection.writeFormBody((JSObject) data);
                                        } else {
                                            throw new JSONException("JSValue could not be coerced to JSObject.");
                                        }
                                    } catch (Exception unused) {
                                        connection.writeBody(data.toString());
                                    }
                                } else if (dataType != null && dataType.equals("formData")) {
                                    // Takes the boundary from the header or creates one. Example:
                                    // "multipart/form-data; boundary=\"abc\"; charset=x" yields
                                    // "\"abc\"; charset=x", is cut at ";" to "\"abc\"", then
                                    // trimmed and unquoted to "abc".
                                    int boundaryIndex = requestProperty.indexOf("boundary=");
                                    String boundary = boundaryIndex == -1 ? null : requestProperty.substring(boundaryIndex + 9);
                                    if (boundary == null) {
                                        boundary = UUID.randomUUID().toString();
                                        // A generated boundary is also written back into
                                        // Content-Type so the server can split the parts.
                                        urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                                    } else {
                                        int separatorIndex = boundary.indexOf(";");
                                        if (separatorIndex != -1) {
                                            boundary = boundary.substring(0, separatorIndex);
                                        }
                                        String trimmed = boundary.trim();
                                        if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
                                            trimmed = trimmed.substring(1, trimmed.length() - 1);
                                        }
                                        boundary = trimmed;
                                    }
                                    if (!(data instanceof JSArray)) {
                                        throw new JSONException("JSValue could not be coerced to JSArray.");
                                    }
                                    try (DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream())) {
                                        // Each part must be a JSONObject with type, key and value.
                                        // A missing field throws JSONException. Types other than
                                        // "string" and "base64File" are skipped, and so are
                                        // non-object elements.
                                        for (Object part : ((JSArray) data).toList()) {
                                            if (part instanceof JSONObject) {
                                                JSONObject partJson = (JSONObject) part;
                                                String partType = partJson.getString("type");
                                                String partKey = partJson.getString("key");
                                                String partValue = partJson.getString("value");
                                                if (partType.equals("string")) {
                                                    dataOutputStream.writeBytes("--" + boundary + "\r\n");
                                                    dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + partKey + "\"\r\n\r\n");
                                                    dataOutputStream.write(partValue.getBytes(StandardCharsets.UTF_8));
                                                    dataOutputStream.writeBytes("\r\n");
                                                } else if (partType.equals("base64File")) {
                                                    String fileName = partJson.getString("fileName");
                                                    String contentType = partJson.getString("contentType");
                                                    dataOutputStream.writeBytes("--" + boundary + "\r\n");
                                                    dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + partKey + "\"; filename=\"" + fileName + "\"\r\n");
                                                    dataOutputStream.writeBytes("Content-Type: " + contentType + "\r\n");
                                                    dataOutputStream.writeBytes("Content-Transfer-Encoding: binary\r\n");
                                                    dataOutputStream.writeBytes("\r\n");
                                                    // java.util.Base64 exists from API 26; older devices
                                                    // use the android.util decoder with default flags.
                                                    if (Build.VERSION.SDK_INT >= 26) {
                                                        dataOutputStream.write(Base64.getDecoder().decode(partValue));
                                                    } else {
                                                        dataOutputStream.write(android.util.Base64.decode(partValue, 0));
                                                    }
                                                    dataOutputStream.writeBytes("\r\n");
                                                }
                                            }
                                        }
                                        // The closing delimiter ends with "--" after the boundary,
                                        // which marks the end of the multipart body.
                                        dataOutputStream.writeBytes("--" + boundary + "--\r\n");
                                        dataOutputStream.flush();
                                    }
                                } else {
                                    connection.writeBody(data.toString());
                                }
                            } else {
                                try (DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream())) {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        dataOutputStream.write(Base64.getDecoder().decode(data.toString()));
                                    }
                                    dataOutputStream.flush();
                                }
                            }
                        }
                    }
                }
            }
            // The live connection stays in the call data under this key while the request runs and
            // is removed after a successful disconnect.
            callData.put("activeCapacitorHttpUrlConnection", connection);
            HttpURLConnection httpConnection = connection.connection;
            httpConnection.connect();
            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives.
            int responseCode = httpConnection.getResponseCode();
            JSObject response = new JSObject();
            response.put("status", responseCode);
            JSObject responseHeaders = new JSObject();
            // Headers with several values are joined with ", " into one string per name.
            for (Map.Entry<String, List<String>> entry : httpConnection.getHeaderFields().entrySet()) {
                responseHeaders.put(entry.getKey(), TextUtils.join(", ", entry.getValue()));
            }
            response.put("headers", responseHeaders);
            response.put("url", httpConnection.getURL());
            // An error stream is present for error statuses. Its body is parsed as JSON only when
            // Content-Type contains "application/json" or "application/vnd.api+json"; otherwise it
            // is returned as text.
            InputStream errorStream = httpConnection.getErrorStream();
            String headerField = httpConnection.getHeaderField("Content-Type");
            if (errorStream != null) {
                boolean isJson = false;
                for (int candidate : new int[]{1, 2}) {
                    if (headerField != null && !isJson) {
                        String jsonContentType;
                        if (candidate == 1) {
                            jsonContentType = "application/json";
                        } else if (candidate == 2) {
                            jsonContentType = "application/vnd.api+json";
                        } else {
                            if (candidate != 3) {
                                throw null;
                            }
                            jsonContentType = "text/html";
                        }
                        isJson = headerField.contains(jsonContentType);
                    }
                }
                responseData = isJson ? parseJsonValue(readLines(errorStream)) : readLines(errorStream);
            } else if (headerField != null && headerField.contains("application/json")) {
                responseData = parseJsonValue(readLines(httpConnection.getInputStream()));
            } else {
                InputStream inputStream = httpConnection.getInputStream();
                int responseOrdinal = IntEnums.ordinal(responseType);
                // arraybuffer and blob responses are returned base64-encoded
                if (responseOrdinal != 0 && responseOrdinal != 1) {
                    // Among the other ordinals, 3 goes through parseJsonValue and the rest are
                    // returned as joined text lines.
                    responseData = responseOrdinal != 3 ? readLines(inputStream) : parseJsonValue(readLines(inputStream));
                } else {
                    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
                        responseData = android.util.Base64.encodeToString(byteArray, 0, byteArray.length, 0);
                    }
                }
            }
            response.put("data", responseData);
            if (httpConnection.getErrorStream() != null) {
                response.put("error", true);
            }
            httpConnection.disconnect();
            callData.remove("activeCapacitorHttpUrlConnection");
            return response;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Sets objArr[fromIndex] through objArr[toIndex - 1] to null. fromIndex >= toIndex does
     * nothing, and indices outside the array throw ArrayIndexOutOfBoundsException.
     */
    public static final void nullifyRange(Object[] objArr, int fromIndex, int toIndex) {
        Preconditions.checkParameterNotNull(objArr, "<this>");
        while (fromIndex < toIndex) {
            objArr[fromIndex] = null;
            fromIndex++;
        }
    }

    /**
     * Makes the distance from the view's top to its first baseline equal the requested pixels. API
     * 28+ delegates to the platform setter; older versions adjust the top padding. Negative input
     * throws IllegalArgumentException.
     */
    public static void setFirstBaselineToTop(TextView view, int firstBaselineToTopHeight) {
        if (firstBaselineToTopHeight < 0) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT >= 28) {
            TextViewApi28.setFirstBaselineToTopHeight(view, firstBaselineToTopHeight);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
        int top;
        // With font padding included, the taller top metric is used instead of ascent. Both are
        // negative because they sit above the baseline.
        if (view.getIncludeFontPadding()) {
            top = fontMetricsInt.top;
        } else {
            top = fontMetricsInt.ascent;
        }
        // Padding is changed only when the target exceeds the font's own extent, so it never goes
        // negative and an existing larger top padding is replaced. Example: top -20 and target 30
        // give top padding 10; a target of 15 leaves the view unchanged.
        if (firstBaselineToTopHeight > Math.abs(top)) {
            view.setPadding(view.getPaddingLeft(), firstBaselineToTopHeight + top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Mirrors setFirstBaselineToTop for the bottom edge on every API level. bottom and descent are
     * positive, below the baseline. Example: bottom 6 and target 20 give bottom padding 14; a
     * target of 5 changes nothing.
     */
    public static void setLastBaselineToBottom(TextView view, int lastBaselineToBottomHeight) {
        if (lastBaselineToBottomHeight < 0) {
            throw new IllegalArgumentException();
        }
        Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
        int bottom;
        if (view.getIncludeFontPadding()) {
            bottom = fontMetricsInt.bottom;
        } else {
            bottom = fontMetricsInt.descent;
        }
        if (lastBaselineToBottomHeight > Math.abs(bottom)) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), lastBaselineToBottomHeight - bottom);
        }
    }

    /**
     * getFontMetricsInt(null) returns the font's natural line spacing in pixels, and the
     * difference is added as extra spacing with multiplier 1. Example: natural 19 and requested 24
     * add 5; requested 16 adds -3. An equal value leaves spacing untouched.
     */
    public static void setLineSpacingPx(TextView view, int lineHeight) {
        if (lineHeight < 0) {
            throw new IllegalArgumentException();
        }
        int fontMetricsInt = view.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontMetricsInt) {
            view.setLineSpacing(lineHeight - fontMetricsInt, 1.0f);
        }
    }

    /**
     * API sources fall back to DefaultSources.API_SOURCES when the remote config yields none. BLOB
     * sources read the "url_format" key instead of "url" and may come back empty.
     */
    public static List getSourcesForPurpose(ConfigSections sections, SourcePurpose purpose) {
        Preconditions.checkParameterNotNull(purpose, "purpose");
        switch (purpose) {
            case API: {
                List apiSources = parseRemoteSources(sections, "api", "url");
                return apiSources.isEmpty() ? DefaultSources.API_SOURCES : apiSources;
            }
            case BLOB:
                return parseRemoteSources(sections, "blob", "url_format");
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the shared base held by each concrete component state. A state type not tested here
     * throws NoWhenBranchMatchedException.
     */
    public static final ComponentBase unwrapBase(ComponentState state) {
        Preconditions.checkParameterNotNull(state, "<this>");
        if (state instanceof TextComponentState) {
            return ((TextComponentState) state).base;
        }
        if (state instanceof ImageComponentState) {
            return ((ImageComponentState) state).base;
        }
        if (state instanceof StackComponentState) {
            return ((StackComponentState) state).base;
        }
        if (state instanceof ButtonComponentState) {
            return ((ButtonComponentState) state).base;
        }
        if (state instanceof IconComponentState) {
            return ((IconComponentState) state).base;
        }
        if (state instanceof TimelineComponentState) {
            return ((TimelineComponentState) state).base;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Builds a one-line summary of a billing result: the debug message, the response code name,
     * then the sub-response code name. Example: code 7 with sub-code 1 gives "DebugMessage: <msg>.
     * ErrorCode: ITEM_ALREADY_OWNED. SubResponseCode: " followed by
     * PAYMENT_DECLINED_DUE_TO_INSUFFICIENT_FUNDS and '.'.
     */
    public static final String describeBillingResult(BillingResult billingOutcome) {
        Preconditions.checkParameterNotNull(billingOutcome, "<this>");
        String strValueOf;
        StringBuilder sb = new StringBuilder("DebugMessage: ");
        sb.append(billingOutcome.getDebugMessage());
        sb.append(". ErrorCode: ");
        switch (billingOutcome.getResponseCode()) {
            case -3:
                strValueOf = "SERVICE_TIMEOUT";
                break;
            case -2:
                strValueOf = "FEATURE_NOT_SUPPORTED";
                break;
            case -1:
                strValueOf = "SERVICE_DISCONNECTED";
                break;
            case 0:
                strValueOf = "OK";
                break;
            case 1:
                strValueOf = "USER_CANCELED";
                break;
            case 2:
                strValueOf = "SERVICE_UNAVAILABLE";
                break;
            case 3:
                strValueOf = "BILLING_UNAVAILABLE";
                break;
            case 4:
                strValueOf = "ITEM_UNAVAILABLE";
                break;
            case 5:
                strValueOf = "DEVELOPER_ERROR";
                break;
            case 6:
                strValueOf = "ERROR";
                break;
            case 7:
                strValueOf = "ITEM_ALREADY_OWNED";
                break;
            case 8:
                strValueOf = "ITEM_NOT_OWNED";
                break;
            case 12:
                strValueOf = "NETWORK_ERROR";
                break;
            // Unlisted codes, including 9 to 11, show the raw number, for example
            // "UNKNOWN_BILLING_RESPONSE_CODE (10)".
            default:
                strValueOf = "UNKNOWN_BILLING_RESPONSE_CODE (" + billingOutcome.getResponseCode() + ")";
                break;
        }
        sb.append(strValueOf);
        sb.append(". SubResponseCode: ");
        int subcode = billingOutcome.getOnPurchasesUpdatedSubResponseCode();
        // The sub-code maps 0, 1 and 2 to names; any other value is shown as
        // "UNKNOWN_SUB_RESPONSE_CODE (n)".
        return StringFormats.appendAndFinish(sb, subcode != 0 ? subcode != 1 ? subcode != 2 ? "UNKNOWN_SUB_RESPONSE_CODE (" + subcode + ")" : "USER_INELIGIBLE" : "PAYMENT_DECLINED_DUE_TO_INSUFFICIENT_FUNDS" : "NO_APPLICABLE_SUB_RESPONSE_CODE", '.');
    }

    public static final JSObject fileInfoToJs(IONFILEMetadataResult fileInfo) {
        Preconditions.checkParameterNotNull(fileInfo, "<this>");
        JSObject jSObject = new JSObject();
        jSObject.put("name", fileInfo.getName());
        // Only a Directory type is reported as "directory"; every other file type becomes "file".
        jSObject.put("type", fileInfo.getType() instanceof IONFILEFileType.Directory ? "directory" : "file");
        jSObject.put("size", fileInfo.getSize());
        jSObject.put("mtime", fileInfo.getLastModifiedTimestamp());
        jSObject.put("ctime", fileInfo.getCreatedTimestamp());
        jSObject.put("uri", fileInfo.getUri().toString());
        return jSObject;
    }

    /**
     * Consumable and entitled items both map to INAPP, and subscriptions map to SUBS. A null
     * argument fails in the switch before any mapping.
     */
    public static final StoreProductType toBillingType(ProductType productType) {
        switch (productType) {
            case CONSUMABLE:
                return StoreProductType.INAPP;
            case ENTITLED:
                return StoreProductType.INAPP;
            case SUBSCRIPTION:
                return StoreProductType.SUBS;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the inner callback of a wrapper created by wrapCallback on API 26 and above; any
     * other callback is returned as is.
     */
    public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
        return ((callback instanceof WrappedActionModeCallback) && Build.VERSION.SDK_INT >= 26) ? ((WrappedActionModeCallback) callback).wrapped : callback;
    }

    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback, TextView textView) {
        // Wraps only on API 26 and 27. A null callback, or one that is already wrapped, is
        // returned unchanged, so wrapping never nests.
        return (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 27 || (callback instanceof WrappedActionModeCallback) || callback == null) ? callback : new WrappedActionModeCallback(callback, textView);
    }

    /**
     * Packs the two serialized request messages under fixed keys; the receiving side must read the
     * same key names.
     */
    public static Bundle buildRequestBundle(DelegationApiParams metadata, RequestParams requestParams) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("REQUEST_METADATA", metadata.toByteArray());
        bundle.putByteArray("REQUEST_PARAMS", requestParams.toByteArray());
        return bundle;
    }

    public static DelegationApiParams buildDelegationParams(Context context) {
        // copyOnWrite precedes every mutation so each change lands on the builder's own instance
        // before the setter runs.
        MessageBuilder builder = DelegationApiParams.newBuilder();
        builder.copyOnWrite();
        DelegationApiParams.u((DelegationApiParams) builder.instance);
        builder.copyOnWrite();
        DelegationApiParams.v((DelegationApiParams) builder.instance);
        String packageName = context.getPackageName();
        builder.copyOnWrite();
        DelegationApiParams.setPackageName((DelegationApiParams) builder.instance, packageName);
        builder.copyOnWrite();
        DelegationApiParams.t((DelegationApiParams) builder.instance);
        String valueOf;
        // If the package info lookup fails, a warning is logged and the version code is left out
        // instead of failing the build.
        try {
            valueOf = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            BillingLogger.warn("DelegationApiParamsBuilder", "No version code is found!");
            valueOf = null;
        }
        if (valueOf != null) {
            builder.copyOnWrite();
            DelegationApiParams.setVersionCode((DelegationApiParams) builder.instance, valueOf);
        }
        return (DelegationApiParams) builder.build();
    }

    /**
     * Maps "requester_type_N" for N 0 to 8 to "N", null or empty to "unspecified", and any other
     * string to itself. strSubstring starts as "0" for the type_0 match, then becomes "8" for the
     * last check.
     */
    public static String normalizeRequesterType(String requesterType) {
        if (TextUtils.isEmpty(requesterType)) {
            return "unspecified";
        }
        String strSubstring = "0";
        if (!"requester_type_0".equals(requesterType)) {
            if ("requester_type_1".equals(requesterType)) {
                return "1";
            }
            if ("requester_type_2".equals(requesterType)) {
                return "2";
            }
            if ("requester_type_3".equals(requesterType)) {
                return "3";
            }
            if ("requester_type_4".equals(requesterType)) {
                return "4";
            }
            if ("requester_type_5".equals(requesterType)) {
                return "5";
            }
            if ("requester_type_6".equals(requesterType)) {
                return "6";
            }
            if ("requester_type_7".equals(requesterType)) {
                return "7";
            }
            strSubstring = "8";
            if (!"requester_type_8".equals(requesterType)) {
                return requesterType;
            }
        }
        return strSubstring;
    }

    /**
     * Returns "unspecified" only when the request or its extras are null; otherwise it returns the
     * extras value, which is null when the key is absent.
     */
    public static String getQueryInfoType(AdRequestData request) {
        if (request != null) {
            BaseBundle extras = request.extras;
            if (extras != null) {
                return extras.getString("query_info_type");
            }
        }
        return "unspecified";
    }

    /**
     * A nested bundle under the adapter key takes precedence over the outer bundle.
     * requester_type_0 maps to 1, and _1 through _8 map to 3 through 10. Empty, missing or unknown
     * values give 2. Example: "requester_type_4" gives 6.
     */
    public static int getRequesterTypeValue(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        if (bundle2 != null) {
            bundle = bundle2;
        }
        String string = bundle.getString("query_info_type");
        if (TextUtils.isEmpty(string)) {
            return 2;
        }
        return "requester_type_0".equals(string) ? 1 : "requester_type_1".equals(string) ? 3 : "requester_type_2".equals(string) ? 4 : "requester_type_3".equals(string) ? 5 : "requester_type_4".equals(string) ? 6 : "requester_type_5".equals(string) ? 7 : "requester_type_6".equals(string) ? 8 : "requester_type_7".equals(string) ? 9 : "requester_type_8".equals(string) ? 10 : 2;
    }

    /**
     * Does nothing unless the flag in the shared client context is on; otherwise the event is
     * dispatched on an executor, so the caller does not wait for it.
     */
    public static void postAdEvent(EventReporter reporter, String eventName, Pair... pairArr) {
        AdsFlag flag = AdsFlags.Q7;
        if (!(Boolean) AdClientContext.INSTANCE.flags.get(flag)) {
            return;
        }
        AdsExecutors.a.execute(new DispatchTask(reporter, eventName, pairArr, 17, false));
    }

    /**
     * Classifies a response: flag s set gives 2; no info and no ad string gives 1; info only gives
     * 3; ad string only gives 4; both give 5.
     */
    public static int getAdResponseType(AdResponseConfig adResponse) {
        if (adResponse.s) {
            return 2;
        }
        AdRequestData request = adResponse.d;
        AdInfoData info = request.info;
        String adString = request.adString;
        if (info == null && adString == null) {
            return 1;
        }
        if (info == null || adString == null) {
            return info != null ? 3 : 4;
        }
        return 5;
    }

    public static final PickMediaRequest createPickerOptions(MediaType mediaType) {
        int pickImagesMaxLimit;
        int sdkInt = Build.VERSION.SDK_INT;
        // The platform pick limit is read only where that API exists, on SDK 33+ or on SDK 30+
        // with extension version 2 or higher; elsewhere the limit is Integer.MAX_VALUE.
        pickImagesMaxLimit = (sdkInt >= 33 || (sdkInt >= 30 && SdkExtensionVersions.extensionVersion() >= 2)) ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
        PickMediaRequest request = new PickMediaRequest();
        request.mediaType = ImageAndVideo.INSTANCE;
        if (sdkInt >= 33 || (sdkInt >= 30 && SdkExtensionVersions.extensionVersion() >= 2)) {
            MediaStore.getPickImagesMaxLimit();
        }
        // Overwrites the ImageAndVideo default set above, so the caller's media type always wins.
        request.mediaType = mediaType;
        request.maxItems = pickImagesMaxLimit;
        request.tab = PickerTab.DEFAULT;
        return request;
    }

    /**
     * Subscriptions are reported as AUTO_RENEWABLE_SUBSCRIPTION and in-app items as
     * NON_SUBSCRIPTION; any other enum value throws NoWhenBranchMatchedException.
     */
    public static final String getProductTypeName(StoreProductType productType) {
        switch (productType) {
            case SUBS:
                return "AUTO_RENEWABLE_SUBSCRIPTION";
            case INAPP:
                return "NON_SUBSCRIPTION";
            case UNKNOWN:
                return "UNKNOWN";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Formats objArr[offset] to objArr[offset + length - 1] like a list's toString. The capacity
     * length * 3 + 2 is only a starting size. An element identical to owner prints as "(this
     * Collection)", so a collection that contains itself does not recurse forever. Example: ["a",
     * owner, null] gives "[a, (this Collection), null]".
     */
    public static final String arrayToString(Object[] objArr, int offset, int length, Collection owner) {
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            Object element = objArr[offset + index];
            if (element == owner) {
                sb.append("(this Collection)");
            } else {
                sb.append(element);
            }
        }
        sb.append("]");
        String string = sb.toString();
        Preconditions.checkExpressionNotNull(string, "toString(...)");
        return string;
    }

    /**
     * A null handler yields null instead of a proxy. cls must be an interface that this class's
     * loader can see, or Proxy throws IllegalArgumentException.
     */
    public static Object createProxy(Class cls, InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        return cls.cast(Proxy.newProxyInstance(PluginUtils.class.getClassLoader(), new Class[]{cls}, invocationHandler));
    }

    /**
     * Bounds are checked before order, so (-1, 2, 5) throws IndexOutOfBoundsException while (3, 2,
     * 5) throws IllegalArgumentException. fromIndex == toIndex is accepted as an empty range.
     */
    public static void checkRangeBounds(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(StringFormats.formatPair(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
        }
    }

    /**
     * Converts a double between units without losing fractions. It asks how many target units fit
     * in one source unit: if that is at least 1 it multiplies; if TimeUnit truncates it to 0 it
     * divides by the reverse ratio. Example: 2.5 seconds to milliseconds gives 1000, so 2500.0;
     * 2500 ms to seconds gives 0, so 2500 / 1000 = 2.5.
     */
    public static final double convertDuration(double value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        Preconditions.checkParameterNotNull(targetUnit, "targetUnit");
        TimeUnit timeUnit = DurationUnitKt.toTimeUnit(targetUnit);
        TimeUnit timeUnit2 = DurationUnitKt.toTimeUnit(sourceUnit);
        long jConvert = timeUnit.convert(1L, timeUnit2);
        return jConvert > 0 ? value * jConvert : value / timeUnit2.convert(1L, timeUnit);
    }

    /**
     * TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE on
     * overflow. Example: 1500 ms to seconds gives 1.
     */
    public static final long convertTime(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        Preconditions.checkParameterNotNull(sourceUnit, "sourceUnit");
        Preconditions.checkParameterNotNull(targetUnit, "targetUnit");
        return DurationUnitKt.toTimeUnit(targetUnit).convert(value, DurationUnitKt.toTimeUnit(sourceUnit));
    }

    public static final JSObject uriToJsObject(Uri uri) {
        Preconditions.checkParameterNotNull(uri, "uri");
        JSObject jSObject = new JSObject();
        jSObject.put("uri", uri.toString());
        return jSObject;
    }

    /**
     * Keeps one source per URL: the lowest priority number wins, a tie goes to the higher weight,
     * and a full tie keeps the earlier one. The LinkedHashMap keeps each URL's first position even
     * when its value is replaced. Example: A(u, p2, w5) then B(u, p1, w1) keeps B, in A's place.
     */
    public static List dedupeSourcesByUrl(List list) {
        Preconditions.checkParameterNotNull(list, "sources");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            RemoteSource source = (RemoteSource) it.next();
            String url = source.url;
            int weight = source.weight;
            int priority = source.priority;
            RemoteSource existing = (RemoteSource) linkedHashMap.get(url);
            if (existing == null) {
                linkedHashMap.put(url, source);
            } else {
                int existingWeight = existing.weight;
                int existingPriority = existing.priority;
                // A warning is logged only when duplicates disagree; exact repeats are dropped
                // silently.
                if (priority != existingPriority || weight != existingWeight) {
                    LogLevel severity = LogLevel.WARN;
                    Logger logHandler = LogRegistry.logger;
                    // Logs only when the configured level orders at or before WARN.
                    if (LogConfig.level.compareTo(severity) <= 0) {
                        logHandler.log(SharedHelpers.logTag(severity, new StringBuilder("[Purchases] - ")), "Found remote config sources sharing the same URL with conflicting priority/weight (" + url + "). Keeping the highest-priority one (lowest priority number), tie-broken by weight.");
                    }
                }
                if (priority < existingPriority || (priority == existingPriority && weight > existingWeight)) {
                    linkedHashMap.put(url, source);
                }
            }
        }
        Collection collectionValues = linkedHashMap.values();
        Preconditions.checkExpressionNotNull(collectionValues, "bestByUrl.values");
        return CollectionsKt.toList(collectionValues);
    }

    /**
     * Rebuilds a cached response from its JSON form. Absent timestamps use -1 as the marker and
     * become null dates, so a stored -1 also reads back as null. Missing verificationResult means
     * NOT_REQUESTED. Missing eTag, responseCode or payloadChecksum, malformed JSON, or an unknown
     * verification name (valueOf throws IllegalArgumentException) all return null.
     */
    public static StoredResponse deserializeResponse(String json) {
        try {
            JSONObject stored = new JSONObject(json);
            long lastRefreshTime = stored.optLong("lastRefreshTime", -1L);
            Long lastRefreshValue = Long.valueOf(lastRefreshTime);
            if (lastRefreshTime == -1) {
                lastRefreshValue = null;
            }
            Date date = lastRefreshValue != null ? new Date(lastRefreshValue.longValue()) : null;
            long requestTime = stored.optLong("requestDate", -1L);
            Long requestValue = Long.valueOf(requestTime);
            if (requestTime == -1) {
                requestValue = null;
            }
            Date requestDate = requestValue != null ? new Date(requestValue.longValue()) : null;
            VerificationStatus verificationStatus = VerificationStatus.NOT_REQUESTED;
            if (stored.has("verificationResult")) {
                String verification = stored.getString("verificationResult");
                Preconditions.checkExpressionNotNull(verification, "jsonObject.getString(SER\u2026NAME_VERIFICATION_RESULT)");
                verificationStatus = VerificationStatus.valueOf(verification);
            }
            String eTag = stored.getString("eTag");
            Preconditions.checkExpressionNotNull(eTag, "jsonObject.getString(SERIALIZATION_NAME_ETAG)");
            return new StoredResponse(new ETagValue(eTag, date), stored.getInt("responseCode"), requestDate, verificationStatus, stored.optBoolean("isLoadShedderResponse", false), stored.optBoolean("isFallbackURL", false), stored.getLong("payloadChecksum"));
        } catch (IllegalArgumentException | JSONException unused) {
            return null;
        }
    }

    /**
     * Copies a content URI into a new "edit_" temp file in the cache directory and returns that
     * file's URI, or null on failure. The input stream is closed on every path.
     */
    public static Uri copyUriToCacheFile(Context context, Uri uri) {
        InputStream inputStream = null;
        File cacheFile;
        FileOutputStream fileOutputStream;
        try {
            String suffix = ".jpeg";
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return null;
            }
            String uriString = uri.toString();
            Preconditions.checkExpressionNotNull(uriString, "toString(...)");
            // Suffix choice is case-insensitive: ".png" for URIs ending in .png, ".jpeg" for those
            // ending in .jpeg, and ".jpg" for everything else.
            if (StringsKt.endsWith(uriString, ".png", true)) {
                suffix = ".png";
            } else {
                String uriString2 = uri.toString();
                Preconditions.checkExpressionNotNull(uriString2, "toString(...)");
                if (!StringsKt.endsWith(uriString2, ".jpeg", true)) {
                    suffix = ".jpg";
                }
            }
            cacheFile = File.createTempFile("edit_", suffix, context.getCacheDir());
            fileOutputStream = new FileOutputStream(cacheFile);
        } catch (Exception unused) {
            AbstractHelper.closeQuietly(inputStream);
            return null;
        }
        try {
            ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
        } catch (Throwable th) {
            // Exceptions from the copy end in a null return after closing the output stream. An
            // Error rethrown here is not caught by the inner catch and propagates to the caller.
            try {
                AbstractHelper.closeWithSuppressed(fileOutputStream, th);
                throw rethrowUnchecked(th);
            } catch (Exception unused) {
                return null;
            }
        } finally {
            AbstractHelper.closeQuietly(inputStream);
        }
        try {
            fileOutputStream.close();
            return Uri.fromFile(cacheFile);
        } catch (Exception unused) {
            return null;
        }
    }

    public static final AttributeKey fromAttributeKey(String key) {
        // Reserved attribute keys map to their singleton key objects with exact, case-sensitive
        // matching; any other string becomes a CustomKey.
        return key.equals(ReservedAttribute.EMAIL.key()) ? EmailKey.INSTANCE : key.equals(ReservedAttribute.DISPLAY_NAME.key()) ? DisplayNameKey.INSTANCE : key.equals(ReservedAttribute.PHONE_NUMBER.key()) ? PhoneNumberKey.INSTANCE : key.equals(ReservedAttribute.FCM_TOKENS.key()) ? FcmTokensKey.INSTANCE : new CustomKey(key);
    }

    public static ResolveInfo resolvePickImagesActivity(Context context) {
        // Returns the activity that handles the PICK_IMAGES intent action, or null when none
        // resolves.
        return context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112);
    }

    /**
     * Builds a cache File for the URI's decoded last path segment without creating it on disk. A
     * URI with no path segment fails checkNotNull. Names that already end in ".jpg" or ".jpeg"
     * (case-sensitive) are kept; others get "." plus the current millis plus ".jpeg", so
     * "photo.png" becomes "photo.png.<millis>.jpeg".
     */
    public static File createCacheFileFor(Context context, Uri uri) {
        String strDecode = Uri.decode(uri.toString());
        Preconditions.checkExpressionNotNull(strDecode, "decode(...)");
        String lastPathSegment = Uri.parse(strDecode).getLastPathSegment();
        Preconditions.checkNotNull(lastPathSegment);
        String fileName = (!StringsKt.endsWith(lastPathSegment, ".jpg", false) && !StringsKt.endsWith(lastPathSegment, ".jpeg", false))
                ? lastPathSegment + "." + System.currentTimeMillis() + ".jpeg" : lastPathSegment;
        return new File(context.getCacheDir(), fileName);
    }

    /**
     * Captures the settings needed to lay out the view's text ahead of time. API 28+ takes them
     * from the platform; older versions copy the paint and choose a direction heuristic.
     */
    public static TextLayoutParams createTextParams(CompatTextView textView) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            return new TextLayoutParams(TextViewApi28.getTextMetricsParams(textView));
        }
        // A copy of the paint is used so later changes to the view's paint do not alter these
        // params.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        // Password fields are always laid out left-to-right.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else {
            if (sdkInt >= 28 && (textView.getInputType() & 15) == 3) {
                byte directionality = Character.getDirectionality(TextViewApi28.getDigitStrings(DecimalFormatSymbols.getInstance(textView.getTextLocale()))[0].codePointAt(0));
                if (directionality == 1 || directionality == 2) {
                    heuristic = TextDirectionHeuristics.RTL;
                } else {
                    heuristic = TextDirectionHeuristics.LTR;
                }
            } else {
                // TextView direction constants map 2 to any-RTL, 3 to LTR, 4 to RTL, 5 to locale,
                // and 7 to first-strong-RTL; 6 keeps the first-strong-LTR default. Inherit or
                // first-strong falls back to first-strong-RTL when the layout direction is RTL.
                boolean isRtl = textView.getLayoutDirection() == 1;
                switch (textView.getTextDirection()) {
                    case 2:
                        heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case 3:
                        heuristic = TextDirectionHeuristics.LTR;
                        break;
                    case 4:
                        heuristic = TextDirectionHeuristics.RTL;
                        break;
                    case 5:
                        heuristic = TextDirectionHeuristics.LOCALE;
                        break;
                    case 6:
                        break;
                    case 7:
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    default:
                        if (isRtl) {
                            heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        }
                        break;
                }
            }
        }
        return new TextLayoutParams(textPaint, heuristic, breakStrategy, hyphenationFrequency);
    }

    /**
     * ImageAndVideo returns null, meaning no single MIME filter; images and videos get their
     * wildcard types.
     */
    public static String getMimeType(MediaType input) {
        Preconditions.checkParameterNotNull(input, "input");
        if (input instanceof ImageOnly) {
            return "image/*";
        }
        if (input instanceof VideoOnly) {
            return "video/*";
        }
        if (input instanceof ImageAndVideo) {
            return null;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Maps a single-bit flag 1 << n, for n from 0 to 9, to n. Example: 32 gives 5. Combined flags
     * such as 3, zero, and larger bits throw IllegalArgumentException.
     */
    public static int flagToIndex(int type) {
        if (type == 1) {
            return 0;
        }
        if (type == 2) {
            return 1;
        }
        if (type == 4) {
            return 2;
        }
        if (type == 8) {
            return 3;
        }
        if (type == 16) {
            return 4;
        }
        if (type == 32) {
            return 5;
        }
        if (type == 64) {
            return 6;
        }
        if (type == 128) {
            return 7;
        }
        if (type == 256) {
            return 8;
        }
        if (type == 512) {
            return 9;
        }
        throw new IllegalArgumentException(SharedHelpers.concat("type needs to be >= FIRST and <= LAST, type=", type));
    }

    public static Boolean isSslPinningExcluded(Bridge bridge, URL url) {
        try {
            Class<?> pinningClass = null;
            // The two pinning class names are tried in order, and the first that loads is used.
            for (String className : new String[]{"io.ionic.sslpinning.SSLPinning", "com.getcapacitor.community.sslpinning.SSLPinning"}) {
                try {
                    pinningClass = Class.forName(className);
                    break;
                } catch (ClassNotFoundException unused) {
                }
            }
            if (pinningClass == null) {
                return Boolean.FALSE;
            }
            Method declaredMethod = pinningClass.getDeclaredMethod("isDomainExcluded", Bridge.class, URL.class);
            // Each call creates a fresh instance through the no-argument constructor and invokes
            // isDomainExcluded reflectively. Any reflective failure yields FALSE, meaning the
            // domain is treated as not excluded.
            return (Boolean) declaredMethod.invoke(pinningClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]), bridge, url);
        } catch (Exception unused) {
            return Boolean.FALSE;
        }
    }

    /**
     * UserManager.isUserUnlocked requires API 24, so callers must check the level first.
     */
    public static boolean isUserUnlocked2(Context context) {
        return ((UserManager) context.getSystemService(UserManager.class)).isUserUnlocked();
    }

    /**
     * Produces {"all": {key: {balance, name, code, serverDescription}}}. The LinkedHashMap keeps
     * the source map's iteration order and is pre-sized for its entry count.
     */
    public static final Map toBalancesJs(CurrencyBalances currencyBalances) {
        Preconditions.checkParameterNotNull(currencyBalances, "<this>");
        Map balances = currencyBalances.all;
        LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(balances.size()));
        Iterator iterator = balances.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            CurrencyBalance balance = (CurrencyBalance) entry.getValue();
            Preconditions.checkParameterNotNull(balance, "<this>");
            linkedHashMap.put(key, MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("balance", balance.balance), new kotlin.Pair("name", balance.name), new kotlin.Pair("code", balance.code), new kotlin.Pair("serverDescription", balance.serverDescription)}));
        }
        return MapsKt.mapOf(new kotlin.Pair("all", linkedHashMap));
    }

    /**
     * Turns response text into the closest JSON value. The checks run in order: null, true, false,
     * empty, a quoted string (quotes stripped, escapes left as they are), an integer, a decimal
     * with digits on both sides of the point, then an object, then an array. Example: " 42 " gives
     * Integer 42, "\"hi\"" gives hi, and "1e5" is left to the object and array parsers.
     */
    public static Object parseJsonValue(String text) {
        JSONObject object = new JSONObject();
        try {
            if ("null".equals(text.trim())) {
                return JSONObject.NULL;
            }
            if ("true".equals(text.trim())) {
                return Boolean.TRUE;
            }
            if ("false".equals(text.trim())) {
                return Boolean.FALSE;
            }
            if (text.trim().length() <= 0) {
                return "";
            }
            if (text.trim().matches("^\".*\"$")) {
                return text.trim().substring(1, text.trim().length() - 1);
            }
            if (text.trim().matches("^-?\\d+$")) {
                return Integer.valueOf(Integer.parseInt(text.trim()));
            }
            if (text.trim().matches("^-?\\d+(\\.\\d+)?$")) {
                return Double.valueOf(Double.parseDouble(text.trim()));
            }
            try {
                object = new JSObject(text);
                return object;
            } catch (JSONException unused) {
                return new JSArray(text);
            }
        } catch (JSONException unused2) {
            // When neither the object nor the array parse succeeds, the original untrimmed text is
            // returned.
            return text;
        }
    }

    /**
     * Reads sources from sections[sectionName].sources. A missing section or a non-list value
     * gives an empty list. An entry is kept only if it is a map with a string under urlKey plus
     * integer priority and weight; anything else is skipped silently. List order is preserved.
     */
    public static List parseRemoteSources(ConfigSections sections, String sectionName, String urlKey) {
        ConfigSection section;
        JsonNode sourcesNode;
        if (sections != null && (section = (ConfigSection) sections.get(sectionName)) != null) {
            sourcesNode = (JsonNode) section.values.get("sources");
        } else {
            sourcesNode = null;
        }
        JsonList sourceList = sourcesNode instanceof JsonList ? (JsonList) sourcesNode : null;
        if (sourceList == null) {
            return CollectionsKt.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        for (JsonNode node : (List<JsonNode>) sourceList.items) {
            JsonMap sourceMap = node instanceof JsonMap ? (JsonMap) node : null;
            RemoteSource source;
            if (sourceMap != null) {
                List defaultSources = DefaultSources.API_SOURCES;
                Object urlValue = sourceMap.get(urlKey);
                JsonScalar urlScalar = urlValue instanceof JsonScalar ? (JsonScalar) urlValue : null;
                String url;
                if (urlScalar != null) {
                    if (!urlScalar.isString()) {
                        urlScalar = null;
                    }
                    url = urlScalar != null ? urlScalar.content() : null;
                } else {
                    url = null;
                }
                if (url != null) {
                    Object priorityValue = sourceMap.get("priority");
                    JsonScalar priorityScalar = priorityValue instanceof JsonScalar ? (JsonScalar) priorityValue : null;
                    Integer priority = priorityScalar != null ? JsonNodes.intOrNull(priorityScalar) : null;
                    if (priority != null) {
                        Object weightValue = sourceMap.get("weight");
                        JsonScalar weightScalar = weightValue instanceof JsonScalar ? (JsonScalar) weightValue : null;
                        Integer weight = weightScalar != null ? JsonNodes.intOrNull(weightScalar) : null;
                        source = weight != null ? new RemoteSource(url, priority.intValue(), weight.intValue()) : null;
                    } else {
                        source = null;
                    }
                } else {
                    source = null;
                }
            } else {
                source = null;
            }
            if (source != null) {
                arrayList.add(source);
            }
        }
        return arrayList;
    }

    /**
     * T is inferred as RuntimeException at call sites, so checked exceptions pass the compiler.
     * The cast is erased, so the original throwable is rethrown unchanged. The RuntimeException
     * return type lets callers write "throw rethrowUnchecked(th)", which ends the path.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * This and the next five abstract hooks take waiter and listener nodes of SettableFutureBase.
     * The static code here never calls them, so each subclass defines their behaviour.
     */
    public abstract void onEntryMoved(WaiterNode waiter, WaiterNode next);

    public abstract void onScrollChanged(ShapePath path, float start, float end);

    public abstract void onThreadAssigned(WaiterNode waiter, Thread thread);

    public abstract boolean shouldMerge(SettableFutureBase future, ListenerNode expected, ListenerNode update);

    public abstract boolean shouldReplace(SettableFutureBase future, Object expected, Object update);

    public abstract boolean shouldSwap(SettableFutureBase future, WaiterNode expected, WaiterNode update);
}
