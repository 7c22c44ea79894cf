package runtime;

import core.FunctionType;

/**
 * Lets a function state its own arity. isFunctionOfArity checks this before inferring arity from
 * the interface type.
 */
public interface FunctionWithArity extends FunctionType {
    int getArity();
}
