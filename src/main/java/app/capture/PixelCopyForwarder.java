/*
 * Adapts the PixelCopy finished callback to CopyResultHandler, passing the integer result straight
 * through as the handler's argument.
 */
package app.capture;

import android.view.PixelCopy;

public final class PixelCopyForwarder implements PixelCopy.OnPixelCopyFinishedListener {
    public final CopyResultHandler handler;

    public PixelCopyForwarder(CopyResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        handler.invoke(result);
    }
}
