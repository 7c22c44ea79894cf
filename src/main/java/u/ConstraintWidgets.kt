package u

/**
 * A laid-out widget: its dimension behaviours (3 is match-constraint), the match defaults (4 is
 * ratio), the dimension ratio, its size, and its baseline distance with whether it has one.
 */
open class ConstraintWidget {
    @JvmField val listDimensionBehaviors = IntArray(2)
    @JvmField val resolvedMatchConstraintDefault = IntArray(2)
    @JvmField var dimensionRatio = 0f
    @JvmField var hasBaseline = false
    @JvmField var baselineDistance = 0
    private var width = 0
    private var height = 0

    fun getWidth(): Int = width

    fun getHeight(): Int = height

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }
}

/** The state of a container's measure pass: whether its dependency graph is out of date. */
class MeasureState {
    @JvmField var graphDirty = false
}

/**
 * A widget that holds others: its children, its minimum sizes, the pass it lays out with and its
 * measure state.
 */
open class ConstraintWidgetContainer : ConstraintWidget() {
    @JvmField val children = ArrayList<ConstraintWidget>()
    @JvmField var minWidth = 0
    @JvmField var minHeight = 0
    @JvmField var pass = 0
    @JvmField val measureState = MeasureState()
    var layouts = 0
        private set

    /** Lays the children out again. */
    fun layout() {
        layouts++
    }
}
