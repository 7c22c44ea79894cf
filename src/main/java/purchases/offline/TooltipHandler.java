package purchases.offline;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * A view's tooltip before API 26: a long press or a hover shows the text, and one tooltip shows
 * at a time.
 */
public class TooltipHandler implements View.OnLongClickListener, View.OnHoverListener {
    /** The handler about to show. */
    public static TooltipHandler pendingHandler;
    /** The handler showing. */
    public static TooltipHandler activeHandler;

    public final View anchor;
    private final CharSequence text;
    private Toast toast;

    public TooltipHandler(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.text = text;
        anchor.setOnLongClickListener(this);
        anchor.setOnHoverListener(this);
    }

    /** Makes [handler] the one about to show. */
    public static void setPendingHandler(TooltipHandler handler) {
        pendingHandler = handler;
    }

    /** Hides this tooltip. */
    public void hide() {
        if (activeHandler == this) {
            activeHandler = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void show() {
        if (activeHandler != null) {
            activeHandler.hide();
        }
        activeHandler = this;
        toast = Toast.makeText(anchor.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public boolean onLongClick(View v) {
        show();
        return true;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            setPendingHandler(this);
            show();
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            hide();
        }
        return false;
    }
}
