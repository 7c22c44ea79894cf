/*
 * Names an environment by a string that toString returns unchanged; PRODUCTION is the shared
 * instance holding "PRODUCTION".
 */
package environment;

public abstract class Environment2 {
    public static final ProductionEnvironment PRODUCTION = new ProductionEnvironment("PRODUCTION");

    public final String value;

    public Environment2(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
