/*
 * Holds one captured region: its id, frame rectangle, bitmap and file, with equality, hashing and
 * a text form over all four.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class CapturedPart {
    public final RectF frame;
    public final File file;
    public final String id;
    public final Bitmap bitmap;

    /**
     * Only id goes through Intrinsics.checkNotNullParameter; the other fields are stored as given.
     */
    public CapturedPart(String id, RectF frame, Bitmap bitmap, File file) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.frame = frame;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CapturedPart)) {
            return false;
        }
        CapturedPart part = (CapturedPart) other;
        // Intrinsics.areEqual tolerates nulls, so two parts with null frames can still be equal.
        if (!Intrinsics.areEqual(this.id, part.id) || !Intrinsics.areEqual(this.frame, part.frame) || !Intrinsics.areEqual(this.bitmap, part.bitmap) || !Intrinsics.areEqual(this.file, part.file)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as ((id*31 + frame)*31 + bitmap)*31 + file, which dereferences every field, so
        // frame, bitmap and file must be non-null here, unlike in equals.
        return this.file.hashCode() + ((this.bitmap.hashCode() + ((this.frame.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Part(id=" + this.id + ", frame=" + this.frame + ", bitmap=" + this.bitmap + ", file=" + this.file + ")";
    }

}
