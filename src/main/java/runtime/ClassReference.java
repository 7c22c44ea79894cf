/*
 * Class descriptor whose text form notes that Kotlin reflection is unavailable. It wraps a Java
 * class, derives a Kotlin-style simple name from it, and compares and hashes by the Java class
 * that PurchasesUtils.toJavaClass returns. A static table, filled once at class load, maps the
 * interfaces Function0 through Function22 to their positions.
 */
package runtime;

import app.purchases.PurchasesUtils;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import reflect.ClassType;
import kotlin.text.StringsKt;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public final class ClassReference implements ClassType, ClassHolder {
    public final Class jClass;

    public ClassReference(Class jClass) {
        Preconditions.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public final Class getJClass() {
        return jClass;
    }

    public final String getSimpleName() {
        Class jClass = this.jClass;
        Preconditions.checkNotNullParameter(jClass, "jClass");
        if (jClass.isAnonymousClass()) {
            return null;
        }
        // For a local class, the prefix up to the enclosing method or constructor name plus '$' is
        // dropped. For example, "run$Helper" in method run gives "Helper", and if that prefix is
        // absent the whole simple name is kept.
        if (jClass.isLocalClass()) {
            String simpleName = jClass.getSimpleName();
            Method enclosingMethod = jClass.getEnclosingMethod();
            if (enclosingMethod != null) {
                return StringsKt.substringAfter(simpleName, enclosingMethod.getName() + "$", simpleName);
            }
            Constructor enclosingConstructor = jClass.getEnclosingConstructor();
            if (enclosingConstructor != null) {
                return StringsKt.substringAfter(simpleName, enclosingConstructor.getName() + "$", simpleName);
            }
            // With neither an enclosing method nor a constructor, the part after the last '$' is
            // used, or the whole name when it has no '$'.
            return StringsKt.substringAfterLast(simpleName, '$', simpleName);
        }
        if (jClass.isArray()) {
            Class componentType = jClass.getComponentType();
            String arrayName = null;
            // Only a primitive component with a Kotlin name gets that name plus "Array". Object
            // arrays and unmapped primitives all become plain "Array".
            if (componentType.isPrimitive()) {
                String kotlinName = Preconditions.kotlinClassName(componentType.getName());
                if (kotlinName != null) {
                    arrayName = kotlinName.concat("Array");
                }
            }
            if (arrayName == null) {
                return "Array";
            }
            return arrayName;
        }
        // Other classes use the Kotlin name from kotlinClassName when it finds one, and Java's
        // simple name otherwise.
        String kotlinName = Preconditions.kotlinClassName(jClass.getName());
        return kotlinName == null ? jClass.getSimpleName() : kotlinName;
    }

    @Override
    public final boolean equals(Object other) {
        // Only another ClassReference can be equal, and both sides are compared by the class that
        // toJavaClass returns. hashCode uses the same class, so equal references hash alike.
        return other instanceof ClassReference
                && PurchasesUtils.toJavaClass(this).equals(PurchasesUtils.toJavaClass((ClassType) other));
    }

    @Override
    public final int hashCode() {
        return PurchasesUtils.toJavaClass(this).hashCode();
    }

    @Override
    public final String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }

    // Maps each function type to its number of parameters
    public static final Map typeIds;

    static {
        // The array order fixes each value, so Function0 maps to 0 and Function22 maps to 22.
        Iterable types = ArraysKt.asList(new Class[] {
                Function0.class,
                Function1.class,
                Function2.class,
                Function3.class,
                Function4.class,
                Function5.class,
                Function6.class,
                Function7.class,
                Function8.class,
                Function9.class,
                Function10.class,
                Function11.class,
                Function12.class,
                Function13.class,
                Function14.class,
                Function15.class,
                Function16.class,
                Function17.class,
                Function18.class,
                Function19.class,
                Function20.class,
                Function21.class,
                Function22.class
        });
        // collectionSizeOrDefault sizes the list from the source collection, 23 entries here, and
        // falls back to 10 only for non-collections.
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(types, 10));
        int index = 0;
        for (Object item : types) {
            // The negative-index check guards against the counter overflowing int, which 23
            // entries cannot reach.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            list.add(new Pair(item, index));
            index += 1;
        }
        // toMap turns the (class, index) pairs into the lookup, with the index stored as a boxed
        // Integer.
        typeIds = MapsKt.toMap(list);
    }
}
