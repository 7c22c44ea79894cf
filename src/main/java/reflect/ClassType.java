package reflect;

/**
 * A Kotlin class reference, as the runtime package models it.
 */
public interface ClassType {
}
