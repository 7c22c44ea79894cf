package app.adapter;

import androidx.webkit.ScriptHandler;
import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

/**
 * A registered document-start script; removing the delegate removes the script.
 */
public final class MultiAdapter {
    public final ScriptHandlerBoundaryInterface delegate;

    public MultiAdapter(ScriptHandler handler) {
        this.delegate = handler::remove;
    }
}
