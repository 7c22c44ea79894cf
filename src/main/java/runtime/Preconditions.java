/*
 * Sends null checks and equality tests on to the Kotlin runtime's Intrinsics, maps Java class
 * names to Kotlin simple names through a table filled once at class load, and trims stack traces.
 * Several public methods are alternate names for the same Intrinsics call.
 */
package runtime;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null and equality checks for the runtime package, and the Kotlin names of Java classes.
 */
public final class Preconditions {
    /**
     * Written only in the static initializer and only read after that.
     */
    private static final Map<String, String> KOTLIN_NAMES = new HashMap<>();

    static {
        // Flat Java-name, Kotlin-name pairs. The length must stay even, because the loop reads two
        // entries at a time. A primitive and its box share one Kotlin name, so both "int" and
        // "java.lang.Integer" map to "Int".
        String[] pairs = {
            "boolean", "Boolean", "char", "Char", "byte", "Byte", "short", "Short",
            "int", "Int", "float", "Float", "long", "Long", "double", "Double",
            "java.lang.Boolean", "Boolean", "java.lang.Character", "Char", "java.lang.Byte", "Byte",
            "java.lang.Short", "Short", "java.lang.Integer", "Int", "java.lang.Float", "Float",
            "java.lang.Long", "Long", "java.lang.Double", "Double", "java.lang.Object", "Any",
            "java.lang.String", "String", "java.lang.CharSequence", "CharSequence",
            "java.lang.Throwable", "Throwable", "java.lang.Number", "Number",
            "java.lang.Comparable", "Comparable", "java.lang.Enum", "Enum",
            "java.lang.Iterable", "Iterable", "java.util.Iterator", "Iterator",
            "java.util.Collection", "Collection", "java.util.List", "List", "java.util.Set", "Set",
            "java.util.Map", "Map", "java.util.Map$Entry", "Entry",
        };
        for (int i = 0; i < pairs.length; i += 2) {
            KOTLIN_NAMES.put(pairs[i], pairs[i + 1]);
        }
    }

    private Preconditions() {}

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    /**
     * Handles nulls: two nulls count as equal.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** The Kotlin simple name of a primitive or built-in Java class name, or null. */
    public static String kotlinClassName(String javaName) {
        // For example, "java.util.Map$Entry" gives "Entry", and an unlisted name such as
        // "java.util.ArrayList" gives null.
        return KOTLIN_NAMES.get(javaName);
    }

    /** Drops the stack frames above the caller of classNameToDrop's method. */
    public static Throwable sanitizeStackTrace(Throwable throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // A value of -1 means no frame matched, so copyOfRange then keeps the whole trace.
        int lastIndex = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            // There is no break, so the last matching frame wins. With frames [A, X, B, X, C] and
            // X to drop, lastIndex ends at 3 and only C remains.
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        // Replaces the trace on the throwable itself and returns that same object.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, stackTrace.length));
        return throwable;
    }
}
