package formats

import app.adapter.ShapePath
import app.plugin.PluginUtils

/** A cut corner: a straight line across the corner instead of an arc. */
class AlternateFormat : PluginUtils() {
    override fun onScrollChanged(path: ShapePath, size: Float, interpolation: Float) {
        val cut = size * interpolation
        path.reset(0f, cut, 180f, 180f - 90f)
        path.lineTo(cut, 0f)
    }
}
