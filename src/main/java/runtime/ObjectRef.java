/*
 * Mutable holder for one object reference. Its text form is the object's string, or "null" when it
 * holds nothing.
 */
package runtime;

import java.io.Serializable;

public final class ObjectRef implements Serializable {
    public Object element;

    @Override
    public final String toString() {
        return String.valueOf(element);
    }
}
