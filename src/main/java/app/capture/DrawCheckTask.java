/*
 * Acts as a deferred check on a NativeUiEngine placement chosen by kind: kinds 0 and 1 both send
 * the engine a "Native UI did not draw" event for the tag with empty details and return Unit.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class DrawCheckTask implements Function0 {
    public final int kind;
    public final NativeUiEngine owner;
    public final String tag;

    public DrawCheckTask(NativeUiEngine owner, String tag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final Object invoke() {
        JSONObject details;
        switch (kind) {
            case 0:
                details = new JSONObject();
                owner.sendEvent(tag, "Native UI did not draw", details);
                break;
            case 1:
                details = new JSONObject();
                owner.sendEvent(tag, "Native UI did not draw", details);
                break;
            default:
                NativeUiEngine engine = this.owner;
                // Any other kind returns whether the placement is live: engine not closed, not
                // hidden, interactive and still holding a view for the tag.
                return Boolean.valueOf(!engine.closed && !engine.hidden && engine.interactive && engine.placementViews.containsKey(tag));
        }
        return Unit.INSTANCE;
    }
}
