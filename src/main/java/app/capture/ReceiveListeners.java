package app.capture;

import java.util.List;
import java.util.Map;

public final class ReceiveListeners {
    public final List update;
    public final Projection projection;
    public final Map match;

    /**
     * update and match are passed to na.g_2.e with their names, but projection is not. hashCode
     * calls projection.hashCode() directly.
     */
    public ReceiveListeners(List list, Projection projection, Map map) {
        na.g_2.e(list, "update");
        na.g_2.e(map, "match");
        this.update = list;
        this.projection = projection;
        this.match = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiveListeners)) {
            return false;
        }
        ReceiveListeners receiveListeners = (ReceiveListeners) obj;
        return na.g_2.a(this.update, receiveListeners.update) && na.g_2.a(this.projection, receiveListeners.projection) && na.g_2.a(this.match, receiveListeners.match);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.update.hashCode() * 31;
        // Equals (update * 31 + projection) * 31 + match. Reordering the fields changes every hash
        // value.
        return this.match.hashCode() + ((hashCode + this.projection.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "ReceiveListeners(update=" + this.update + ", projection=" + this.projection + ", match=" + this.match + ")";
    }
}
