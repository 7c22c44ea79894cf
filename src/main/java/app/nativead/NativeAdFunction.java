package app.nativead;

import androidx.activity.c0_2;

import app.capture.NativeUiEngine;
import app.capture.PlacementController;

import com.getcapacitor.PluginCall;
import com.revenuecat.purchases.capacitor.PurchasesPlugin;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import lb.q0_2;
import lb.v_2;

import org.json.JSONObject;

/**
 * Behaviour is chosen by kind, and target's type must match that kind. A mismatched pair fails
 * with ClassCastException.
 */
public final class NativeAdFunction implements Function1 {
    public final int kind;
    public final Object target;

    public NativeAdFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            switch (kind) {
            case 0: {
                PluginCall call = (PluginCall) target;
                // Unboxing a null argument throws NullPointerException rather than rejecting the
                // call.
                boolean hidden = (Boolean) arg;
                if (hidden) {
                    call.resolve();
                } else {
                    call.reject("Native ad projection did not finish hiding", null, null, null);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                gb.d_2 cont = (gb.d_2) target;
                Throwable cause = (Throwable) arg;
                // The Throwable argument is ignored, and cont.d always receives null.
                cont.d(null);
                return Unit.INSTANCE;
            }
            case 2: {
                jb.g_2 desc = (jb.g_2) target;
                int i = (Integer) arg;
                // i must be a valid index into both f and g, or the lookup throws.
                return desc.f[i] + ": " + desc.g[i].b();
            }
            case 3: {
                v_2 ser = (v_2) target;
                jb.a_2 builder = (jb.a_2) arg;
                builder.b = (List) ser.c;
                return Unit.INSTANCE;
            }
            case 4: {
                q0_2 desc = (q0_2) target;
                int i = (Integer) arg;
                return desc.e[i] + ": " + desc.j(i).b();
            }
            case 5: {
                NativeUiEngine engine = (NativeUiEngine) target;
                boolean active = (Boolean) arg;
                // This runs through assertMainThread before controller state changes, so it must
                // be invoked on the main thread.
                engine.internal = active;
                PlacementController controller = engine.placementController;
                PlacementController.assertMainThread();
                controller.active = active;
                // The revision is bumped on every call, even when active did not change.
                controller.revision += 1L;
                JSONObject detail = new JSONObject().put("active", active);
                engine.sendEvent(null, null, detail);
                return Unit.INSTANCE;
            }
            case 6: {
                nb.o_2 enc = (nb.o_2) target;
                mb.l_2 elem = (mb.l_2) arg;
                enc.N((String) z9.h.f1(enc.a), elem);
                return Unit.INSTANCE;
            }
            case 7: {
                Ref.ObjectRef elem = (Ref.ObjectRef) target;
                mb.l_2 elem2 = (mb.l_2) arg;
                elem.element = elem2;
                return Unit.INSTANCE;
            }
            case 8: {
                return PurchasesPlugin.d((PurchasesPlugin) target, (Map) arg);
            }
            case 9: {
                c0_2 method = (c0_2) target;
                return method.b();
            }
            default: {
                // The identity check prints a marker when a collection contains itself, instead of
                // recursing into its own string form.
                return arg == (z9.c_2) target ? "(this Collection)" : String.valueOf(arg);
            }
            }
        } catch (Throwable thrown) {
            // Any exception, checked or not, leaves invoke unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The owner argument is ignored, and this always builds kind 1.
     */
    public NativeAdFunction(gb.d_2 lock, gb.c_2 owner) {
        kind = 1;
        target = lock;
    }

    // Rethrows checked exceptions unchanged through invoke.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
