package reflect;

/**
 * A Kotlin callable reference, as the runtime package models it.
 */
public interface CallableType {
}
