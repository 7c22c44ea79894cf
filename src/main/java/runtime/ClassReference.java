package runtime;

import app.purchases.PurchasesUtils;
import collections.ArrayUtils;
import collections.IterableUtils;
import collections.MapUtils;
import core.Pair2;
import functions.Function;
import functions.Function10;
import functions.Function11;
import functions.Function12;
import functions.Function13;
import functions.Function14;
import functions.Function15;
import functions.Function16;
import functions.Function17;
import functions.Function18;
import functions.Function19;
import functions.Function2;
import functions.Function20;
import functions.Function21;
import functions.Function22;
import functions.Function3;
import functions.Function5;
import functions.Function6;
import functions.Function7;
import functions.Function8;
import functions.Function9;
import functions.Supplier;
import purchases.Function4;
import reflect.ClassType;
import text.StringUtils;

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

    /**
     * Anonymous classes have no simple name, so null is returned.
     */
    public final String getSimpleName() {
        Class jClass = this.jClass;
        Preconditions.checkNotNullParameter(jClass, "jClass");
        if (jClass.isAnonymousClass()) {
            return null;
        }
        // A name prefixed with the enclosing method or constructor name and '$' loses that prefix.
        // "run$Helper" inside run() gives "Helper". Otherwise only the text after the last '$' is
        // kept; a name without '$' stays unchanged.
        if (jClass.isLocalClass()) {
            String simpleName = jClass.getSimpleName();
            Method enclosingMethod = jClass.getEnclosingMethod();
            if (enclosingMethod != null) {
                return StringUtils.substringAfter(simpleName, enclosingMethod.getName() + "$");
            }
            Constructor enclosingConstructor = jClass.getEnclosingConstructor();
            if (enclosingConstructor != null) {
                return StringUtils.substringAfter(simpleName, enclosingConstructor.getName() + "$");
            }
            return StringUtils.substringAfterLast(simpleName, '$', simpleName);
        }
        // Primitive arrays get the mapped component name plus "Array". Object arrays, and
        // primitives with no mapping, are all just "Array".
        if (jClass.isArray()) {
            Class componentType = jClass.getComponentType();
            String arrayName = null;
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
        // A mapped name is preferred; an unmapped class keeps its Java simple name.
        String kotlinName = Preconditions.kotlinClassName(jClass.getName());
        return kotlinName == null ? jClass.getSimpleName() : kotlinName;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and hashCode both go through PurchasesUtils.toJavaClass, so they stay
        // consistent.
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
        // Each class's position in this list is stored as its parameter count. Supplier at index 0
        // takes none, and Function22 at index 22 takes 22. Keep the order.
        Iterable types = ArrayUtils.asList(new Class[] {
                Supplier.class,
                Function.class,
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
        ArrayList list = new ArrayList(IterableUtils.collectionSizeOrDefault(types, 10));
        int index = 0;
        for (Object item : types) {
            // Guards the running index against int overflow before it is used as a count.
            if (index < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            list.add(new Pair2(item, index));
            index += 1;
        }
        typeIds = MapUtils.toMap(list);
    }
}
