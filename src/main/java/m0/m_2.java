package m0;

import android.view.View;

/** Takes the window insets that reach a view; answers the insets left for its children. */
public interface m_2 {
    p1_2 x(View view, p1_2 insets);
}
