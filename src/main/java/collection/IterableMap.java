package collection;

import java.util.LinkedHashMap;
import java.util.WeakHashMap;

/** A map in insertion order that knows its live iterators {@link #iterators}. */
public final class IterableMap<K, V> extends LinkedHashMap<K, V> {
    public final WeakHashMap<MapIterator, Boolean> iterators = new WeakHashMap<>();
}
