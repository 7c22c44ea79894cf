/*
 * Base for function objects whose arity is fixed at construction and returned by getArity.
 * toString is delegated to ReflectionFactory.renderLambdaToString.
 */
package runtime;

import java.io.Serializable;

public abstract class Lambda implements FunctionWithArity, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final String toString() {
        return ReflectionFactory.renderLambdaToString(this);
    }
}
