/*
 * Concrete Environment2 whose constructor passes the given name straight through.
 */
package environment;

public final class ProductionEnvironment extends Environment2 {
    public ProductionEnvironment(String name) {
        super(name);
    }
}
