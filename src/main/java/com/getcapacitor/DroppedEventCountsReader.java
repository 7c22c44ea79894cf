/*
 * Groups cursor rows into a nested count map, then wraps that map in a ClientMetrics together with
 * a string taken from the metrics builder.
 */
package com.getcapacitor;

import android.database.Cursor;
import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.functions.Function1;

/** Kind 5 reads the dropped-event counts from a cursor into the upload metrics. */
public final class DroppedEventCountsReader implements Function1<Cursor, Object> {
    private final int kind;
    private final Object target;
    private final Map<String, Map<Integer, Long>> counts;
    private final Object builder;

    public DroppedEventCountsReader(int kind, Object target, Map<String, Map<Integer, Long>> counts, Object builder) {
        this.kind = kind;
        this.target = target;
        this.counts = counts;
        this.builder = builder;
    }

    @Override
    public Object invoke(Cursor cursor) {
        while (cursor.moveToNext()) {
            // Column 0 gives the outer key, column 1 the inner key and column 2 the count. Rows
            // (a,1,5) and (a,2,3) give {a={1=5, 2=3}}, and a repeated pair keeps the later count.
            Map<Integer, Long> bySource = counts.computeIfAbsent(cursor.getString(0), key -> new HashMap<>());
            bySource.put(cursor.getInt(1), cursor.getLong(2));
        }
        h2.MultiPurposeHelper metrics = (h2.MultiPurposeHelper) builder;
        // A null builder, or a null e, gives an empty string.
        return new p3.ClientMetrics(counts, metrics != null && metrics.e != null ? (String) metrics.e : "");
    }
}
