package listeners;

import app.events.EventEmitter;
import com.getcapacitor.JSObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Reports that a full-screen ad of the given kind is shown; kind 5 is the app-open ad.
 */
public final class DismissListener implements Function0 {
    public final int kind;
    public final EventEmitter emitter;

    public DismissListener(int kind, EventEmitter emitter) {
        this.kind = kind;
        this.emitter = emitter;
    }

    @Override
    public Object invoke() {
        emitter.notifyEvent("appOpenAdShowed", new JSObject());
        return Unit.INSTANCE;
    }
}
