/*
 * Predicate that checks whether a placement is still current. The engine must be open, on the same
 * generation, not hidden and interactive. The stored views for the key must equal the captured
 * map, and each view must still be the one the engine maps to its id. Only then is primaryListener
 * consulted.
 */
package app.capture;

import android.view.View;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DrawStateCondition implements Function0 {
    public final NativeUiEngine owner;
    public final long generation;
    public final String key;
    public final Map views;

    public DrawStateCondition(NativeUiEngine nativeUiEngine, long generation, String key, Map views) {
        this.owner = nativeUiEngine;
        this.generation = generation;
        this.key = key;
        this.views = views;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        NativeUiEngine engine = this.owner;
        long generation = this.generation;
        Map map = this.views;
        if (engine.closed || generation != engine.generation || engine.hidden || !engine.interactive) {
            return false;
        }
        // Compares the two maps by content with equals, not by identity.
        if (!Intrinsics.areEqual(engine.placementViews.get(key), map)) {
            return false;
        }
        if (!map.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Uses identity per view, so a view replaced under the same id fails the check.
                if (engine.getAnchorViews().get((String) entry.getKey()) != ((View) entry.getValue())) {
                    return false;
                }
            }
        }
        // primaryListener runs last, only after every cheaper check has passed.
        if ((Boolean) engine.primaryListener.invoke()) {
            return true;
        }
        return false;
    }
}
