package collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/** Walks a snapshot of a map's entries, so the map may change while it walks. */
public final class MapIterator implements Iterator<Map.Entry<?, ?>> {
    private final Iterator<? extends Map.Entry<?, ?>> entries;

    public MapIterator(IterableMap<?, ?> map) {
        this.entries = new ArrayList<>(map.entrySet()).iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Map.Entry<?, ?> next() {
        return entries.next();
    }
}
