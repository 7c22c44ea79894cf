/*
 * The horizontal variant of the orientation helper. A view's size is its measured width plus its
 * left and right margins (100 + 8 + 8 = 116), the edge code is 0, and animation moves the view by
 * translationX.
 */
package m1

import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import app.purchases.PurchasesUtils
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/** Measures and moves views along the horizontal axis. */
class HorizontalOrientationHelper(layoutManager: h5.JsonHelpers) : PurchasesUtils(layoutManager) {
    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun getViewSize(view: View, params: ViewGroup.MarginLayoutParams): Int =
        view.measuredWidth + params.leftMargin + params.rightMargin

    override fun getEdge(): Int = 0

    override fun animateView(view: View, offset: Int): ViewPropertyAnimator = view.animate().translationX(offset.toFloat())
}
