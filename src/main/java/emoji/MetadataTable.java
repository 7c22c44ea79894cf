package emoji;

import java.nio.ByteBuffer;

/** The emoji font's metadata table: where its root and vtable lie in the font bytes. */
public final class MetadataTable {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;
}
