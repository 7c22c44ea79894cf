package purchases.offline;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * A view's tooltip before API 26: a long press or a hover shows the text, and one tooltip shows
 * at a time. {@link #k} is the handler about to show, {@link #l} the one showing.
 */
public class TooltipHandler implements View.OnLongClickListener, View.OnHoverListener {
    public static TooltipHandler k;
    public static TooltipHandler l;

    public final View a;
    private final CharSequence text;
    private Toast toast;

    public TooltipHandler(View anchor, CharSequence text) {
        this.a = anchor;
        this.text = text;
        anchor.setOnLongClickListener(this);
        anchor.setOnHoverListener(this);
    }

    /** Makes [handler] the one about to show. */
    public static void b(TooltipHandler handler) {
        k = handler;
    }

    /** Hides this tooltip. */
    public void a() {
        if (l == this) {
            l = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void show() {
        if (l != null) {
            l.a();
        }
        l = this;
        toast = Toast.makeText(a.getContext(), text, Toast.LENGTH_SHORT);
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
            b(this);
            show();
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            a();
        }
        return false;
    }
}
