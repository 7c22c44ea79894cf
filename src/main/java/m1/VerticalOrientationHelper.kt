/*
 * The vertical variant of the orientation helper. A view's size is its measured height plus its
 * top and bottom margins (40 + 4 + 4 = 48), the edge code is 1, and animation moves the view by
 * translationY.
 */
package m1

import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import app.purchases.PurchasesUtils
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/** Measures and moves views along the vertical axis. */
class VerticalOrientationHelper(layoutManager: h5.JsonHelpers) : PurchasesUtils(layoutManager) {
    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun getViewSize(view: View, params: ViewGroup.MarginLayoutParams): Int =
        view.measuredHeight + params.topMargin + params.bottomMargin

    override fun getEdge(): Int = 1

    override fun animateView(view: View, offset: Int): ViewPropertyAnimator = view.animate().translationY(offset.toFloat())
}
