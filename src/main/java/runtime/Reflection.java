/*
 * Holds one ReflectionFactory, chosen once at class load. It uses the full Kotlin reflection
 * implementation when that class can be loaded, cast and instantiated, and the plain factory
 * otherwise. createKotlinClass always wraps the class in a new ClassReference.
 */
package runtime;

public abstract class Reflection {
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory factoryImpl = null;
        try {
            Class<?> implNative = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            factoryImpl = (ReflectionFactory) implNative.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException error) {
        }

        factory = factoryImpl != null ? factoryImpl : new ReflectionFactory();
    }

    public static ClassReference createKotlinClass(Class jClass) {
        return new ClassReference(jClass);
    }
}
