/*
 * Static checks behind Kotlin casts: treating a map as mutable, testing a function object's arity,
 * and raising a ClassCastException whose message names the actual and expected types. Every failed
 * check goes through throwCce, which always throws.
 */
package runtime;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import kotlin.jvm.functions.Function4;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableMap;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TypeIntrinsics {
    public static Map asMutableMap(LinkedHashMap map) {
        // Only a map marked as a read-only Kotlin mapping is rejected. A plain LinkedHashMap
        // carries neither marker and is returned unchanged.
        if ((map instanceof KMappedMarker) && !(map instanceof KMutableMap)) {
            throwCce(map, "kotlin.collections.MutableMap");
            // This line is never reached, because throwCce always throws.
            throw null;
        }
        return map;
    }

    public static void checkFunctionArity(int arity, Object obj) {
        // A null object passes without error.
        if (obj != null && !isFunctionOfArity(arity, obj)) {
            throwCce(obj, "kotlin.jvm.functions.Function" + arity);
            throw null;
        }
    }

    public static boolean isFunctionOfArity(int arity, Object obj) {
        if (!(obj instanceof Function)) {
            return false;
        }
        int objArity;
        // An object's own arity wins when it implements FunctionWithArity. Otherwise only
        // Function0 to Function4 are recognised and anything else gets -1, so a plain Function5
        // implementation fails even the check for arity 5.
        if (obj instanceof FunctionWithArity) {
            objArity = ((FunctionWithArity) obj).getArity();
        } else if (obj instanceof Function0) {
            objArity = 0;
        } else if (obj instanceof Function1) {
            objArity = 1;
        } else if (obj instanceof Function2) {
            objArity = 2;
        } else if (obj instanceof Function3) {
            objArity = 3;
        } else if (obj instanceof Function4) {
            objArity = 4;
        } else {
            objArity = -1;
        }
        return objArity == arity;
    }

    public static void throwCce(Object object, String expectedType) {
        // A null object appears as "null" in the message.
        String message = SharedHelpers.concat(object == null ? "null" : object.getClass().getName(), " cannot be cast to ", expectedType);

        ClassCastException e = new ClassCastException(message);
        Preconditions.sanitizeStackTrace(e, TypeIntrinsics.class.getName());
        throw e;
    }
}
