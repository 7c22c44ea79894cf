/*
 * Abstract base for callable references that records the receiver, owning class, name, signature
 * and whether the callable is top level, with a transient slot for a reflected form.
 */
package runtime;

import java.io.Serializable;

import reflect.CallableType;

public abstract class CallableReferenceBase implements CallableType, Serializable {
    public transient CallableType reflected;

    public final Object receiver;

    public final String signature;

    public final Class owner;

    public final String name;

    public final boolean isTopLevel;

    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public final ClassHolder getOwner() {
        // Top-level callables get a FallbackClassReference, and all others get a new
        // ClassReference through Reflection.
        if (isTopLevel) {
            return new FallbackClassReference(owner);
        }
        return Reflection.createKotlinClass(owner);
    }
}
