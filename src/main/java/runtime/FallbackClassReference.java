/*
 * Minimal ClassHolder wrapping a Java class. It equals another FallbackClassReference only when
 * both wrap the same class, hashes by that class, and prints with a note that Kotlin reflection is
 * unavailable.
 */
package runtime;

public final class FallbackClassReference implements ClassHolder {
    public final Class jClass;

    public FallbackClassReference(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final Class getJClass() {
        return jClass;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof FallbackClassReference &&
                Preconditions.areEqual(jClass, ((FallbackClassReference) other).jClass);
    }

    @Override
    public final int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public final String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
