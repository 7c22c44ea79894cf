/*
 * Kotlin Function that reports its parameter count, which TypeIntrinsics reads before trying the
 * function interfaces.
 */
package runtime;

import kotlin.Function;

public interface FunctionWithArity extends Function {
    int getArity();
}
