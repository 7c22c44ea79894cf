/*
 * Wraps a call to coverBeforeScroll on the stored receiver as a one-argument Kotlin function, so
 * it can go where a Function1 is expected.
 */
package purchases;

import app.capture.DragInfo;
import app.capture.NativeUiEngine;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import runtime.LambdaReference;

/**
 * The function reference NativeUiEngine::coverBeforeScroll, run when a drag starts.
 */
public final class CoverFunction extends LambdaReference implements Function1 {
    public final int kind;

    /**
     * The first six arguments go to LambdaReference, unused is dropped, and kind is only stored.
     */
    public CoverFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * The receiver must be a NativeUiEngine and the argument a DragInfo, or the casts throw
     * ClassCastException.
     */
    @Override
    public Object invoke(Object drag) {
        ((NativeUiEngine) receiver).coverBeforeScroll((DragInfo) drag);
        return Unit.INSTANCE;
    }
}
