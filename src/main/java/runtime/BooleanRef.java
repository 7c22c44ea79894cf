/*
 * Mutable holder for one boolean, whose text form is the bare value.
 */
package runtime;

import java.io.Serializable;

public final class BooleanRef implements Serializable {
    public boolean element;

    @Override
    public final String toString() {
        return String.valueOf(element);
    }
}
