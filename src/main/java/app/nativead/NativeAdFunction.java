/*
 * A one-argument callback whose behavior is chosen by kind; each branch casts target and arg to
 * the types it needs. The branches cover several jobs: settling a plugin call from a hide result,
 * releasing a mutex, and formatting or annotating serial descriptors. Others toggle a
 * NativeUiEngine's state, write or capture JSON elements, forward customer info updates, call a
 * no-argument function, or render a collection element. Any throwable raised by a branch is
 * rethrown unchanged through sneakyThrow.
 */
package app.nativead;


import app.capture.NativeUiEngine;
import app.capture.PartialScreenshotManager;

import com.getcapacitor.PluginCall;
import com.revenuecat.purchases.capacitor.PurchasesPlugin;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonEncoder;

import org.json.JSONObject;
import kotlin.jvm.functions.Function0;

public final class NativeAdFunction implements Function1 {
    /**
     * Selects the branch in invoke. target must have the type that branch casts to, or invoke
     * throws ClassCastException.
     */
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
                // arg must be a non-null Boolean, because unboxing null throws.
                boolean hidden = (Boolean) arg;
                if (hidden) {
                    call.resolve();
                } else {
                    call.reject("Native ad projection did not finish hiding", null, null, null);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Mutex cont = (Mutex) target;
                Throwable cause = (Throwable) arg;
                // The Throwable argument is ignored, and unlock always receives a null owner.
                cont.unlock(null);
                return Unit.INSTANCE;
            }
            case 2: {
                // Builds a label for element i. For example, an element named id whose
                // descriptor's serial name is kotlin.Int gives "id: kotlin.Int".
                SerialDescriptor desc = (SerialDescriptor) target;
                int i = (Integer) arg;
                // i must be a valid element index, or the lookup throws.
                return desc.getElementName(i) + ": " + desc.getElementDescriptor(i).getSerialName();
            }
            case 3: {
                List annotations = (List) target;
                ClassSerialDescriptorBuilder builder = (ClassSerialDescriptorBuilder) arg;
                // Here arg is the builder being configured and target is the list to install on
                // it.
                builder.setAnnotations(annotations);
                return Unit.INSTANCE;
            }
            case 4: {
                SerialDescriptor desc = (SerialDescriptor) target;
                int i = (Integer) arg;
                // Uses the same formatting as kind 2.
                return desc.getElementName(i) + ": " + desc.getElementDescriptor(i).getSerialName();
            }
            case 5: {
                NativeUiEngine engine = (NativeUiEngine) target;
                boolean active = (Boolean) arg;
                // This runs through checkMainThread before controller state changes, so it must
                // be invoked on the main thread.
                engine.internal = active;
                PartialScreenshotManager controller = engine.placementController;
                PartialScreenshotManager.checkMainThread();
                controller.stale = active;
                // The generation is bumped on every call, even when active did not change.
                controller.generation += 1L;
                JSONObject detail = new JSONObject().put("active", active);
                engine.sendEvent(null, null, detail);
                return Unit.INSTANCE;
            }
            case 6: {
                JsonEncoder enc = (JsonEncoder) target;
                JsonElement elem = (JsonElement) arg;
                enc.encodeJsonElement(elem);
                return Unit.INSTANCE;
            }
            case 7: {
                Ref.ObjectRef elem = (Ref.ObjectRef) target;
                JsonElement elem2 = (JsonElement) arg;
                // Stores the element in the shared reference so the caller can read it after the
                // callback returns.
                elem.element = elem2;
                return Unit.INSTANCE;
            }
            case 8: {
                // target is the plugin and arg is the update map.
                return PurchasesPlugin.onCustomerInfoUpdated((PurchasesPlugin) target, (Map) arg);
            }
            case 9: {
                Function0 method = (Function0) target;
                return method.invoke();
            }
            default: {
                // The collection itself prints as a placeholder instead of recursing into its own
                // string form. Other elements use String.valueOf, so null becomes "null".
                return arg == (kotlin.collections.AbstractCollection) target ? "(this Collection)" : String.valueOf(arg);
            }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only marks that the path never returns
            // normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a kind 1 callback around lock.
     */
    public NativeAdFunction(Mutex lock, Object owner) {
        kind = 1;
        target = lock;
    }

    // Rethrows checked exceptions unchanged through invoke.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
