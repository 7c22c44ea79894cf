/*
 * Snapshot holding a revision number, a view map and a list of parts, with equality and hashing
 * over all three.
 */
package app.capture;

import java.util.ArrayList;
import java.util.Map;

public final class ViewCache {
    public final ArrayList parts;
    public final long revision;
    public final Map views;

    public ViewCache(long j, Map map, ArrayList arrayList) {
        this.revision = j;
        this.views = map;
        this.parts = arrayList;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ViewCache) {
            ViewCache viewCache = (ViewCache) other;
            // The cheap revision check runs first; map and list equality then compare contents,
            // not identity.
            if (this.revision == viewCache.revision && this.views.equals(viewCache.views) && this.parts.equals(viewCache.parts)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computed as (Long.hashCode(revision)*31 + views)*31 + parts, so views and parts must be
        // non-null.
        return this.parts.hashCode() + ((this.views.hashCode() + (Long.hashCode(this.revision) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ViewCache(revision=" + this.revision + ", views=" + this.views + ", parts=" + this.parts + ")";
    }

}
