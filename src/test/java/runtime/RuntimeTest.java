/*
 * Tests Kotlin runtime helpers for class references, function arity checks, map casts and lambda
 * toString, with Parse serving as a one-argument lambda.
 */
package runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import kotlin.jvm.functions.Function1;
import org.junit.Test;

public class RuntimeTest {
    /**
     * A lambda of arity 1 that parses its string argument to an Integer; only its arity and type
     * are exercised.
     */
    static final class Parse extends Lambda implements Function1 {
        Parse() {
            super(1);
        }

        @Override
        public Object invoke(Object text) {
            return Integer.valueOf((String) text);
        }
    }

    @Test
    public void classReferencesUseKotlinNamesAndCompareBoxedClasses() {
        class Helper {}
        // Simple names follow Kotlin: int[] is IntArray, an object array is Array, and a local
        // class keeps its own name.
        assertEquals("String", Reflection.createKotlinClass(String.class).getSimpleName());
        assertEquals("IntArray", Reflection.createKotlinClass(int[].class).getSimpleName());
        assertEquals("Array", Reflection.createKotlinClass(String[].class).getSimpleName());
        assertEquals("Helper", Reflection.createKotlinClass(Helper.class).getSimpleName());
        assertEquals("RuntimeTest", Reflection.createKotlinClass(RuntimeTest.class).getSimpleName());
        // int and Integer give equal references whose hash is Integer.class's hash, while Long
        // gives a different one.
        assertEquals(Reflection.createKotlinClass(int.class), Reflection.createKotlinClass(Integer.class));
        assertEquals(Reflection.createKotlinClass(int.class).hashCode(), Integer.class.hashCode());
        assertNotEquals(Reflection.createKotlinClass(int.class), Reflection.createKotlinClass(Long.class));
        // Function types are numbered by their arity, so Function3 maps to 3.
        assertEquals(Integer.valueOf(3), ClassReference.typeIds.get(kotlin.jvm.functions.Function3.class));
    }

    @Test
    public void functionArityAndMutableMapCasts() {
        Parse parse = new Parse();
        assertTrue(TypeIntrinsics.isFunctionOfArity(1, parse));
        assertFalse(TypeIntrinsics.isFunctionOfArity(2, parse));
        assertFalse(TypeIntrinsics.isFunctionOfArity(0, "not a function"));
        // A null argument passes the check, while a function of another arity throws
        // ClassCastException naming the target Function2 type.
        TypeIntrinsics.checkFunctionArity(2, null);
        ClassCastException e = assertThrows(ClassCastException.class, () -> TypeIntrinsics.checkFunctionArity(2, parse));
        assertEquals(Parse.class.getName() + " cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // A map that is already mutable comes back as the same instance.
        assertTrue(TypeIntrinsics.asMutableMap(map) == map);
    }

    @Test
    public void lambdasRenderAsTheirFunctionType() {
        // A lambda's toString is the name of its function type.
        assertEquals("Function1", new Parse().toString());
    }
}
