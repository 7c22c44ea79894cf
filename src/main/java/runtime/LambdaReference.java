package runtime;

/**
 * A reference to a named function, usable as a function of a fixed arity. Bit 0 of flags marks a
 * top-level function.
 */
public abstract class LambdaReference extends CallableReferenceBase implements FunctionWithArity {
    public final int arity;

    public LambdaReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }
}
