package runtime;

/**
 * A declaration container backed by a Java class.
 */
public interface ClassHolder {
    Class getJClass();
}
