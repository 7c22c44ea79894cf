/*
 * Mutable holder for one int, whose text form is the bare number.
 */
package runtime;

import java.io.Serializable;

public final class IntRef implements Serializable {
    public int element;

    @Override
    public final String toString() {
        return String.valueOf(element);
    }
}
