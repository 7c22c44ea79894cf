package u

/**
 * A laid-out widget: its dimension behaviours [o0] (3 is match-constraint), the match defaults
 * [t] (4 is ratio), the dimension ratio [V], its size, and its baseline [Z] with [E] telling
 * whether it has one.
 */
open class e_2 {
    @JvmField val o0 = IntArray(2)
    @JvmField val t = IntArray(2)
    @JvmField var V = 0f
    @JvmField var E = false
    @JvmField var Z = 0
    private var width = 0
    private var height = 0

    fun o(): Int = width

    fun i(): Int = height

    fun K(width: Int) {
        this.width = width
    }

    fun H(height: Int) {
        this.height = height
    }
}

/** The state of a container's measure pass; [b] says its dependency graph is out of date. */
class MeasureState {
    @JvmField var b = false
}

/**
 * A widget that holds others [p0]: its minimum sizes [a0] and [b0], the pass it lays out with
 * [s0] and its measure state [r0].
 */
open class f_2 : e_2() {
    @JvmField val p0 = ArrayList<e_2>()
    @JvmField var a0 = 0
    @JvmField var b0 = 0
    @JvmField var s0 = 0
    @JvmField val r0 = MeasureState()
    var layouts = 0
        private set

    /** Lays the children out again. */
    fun Q() {
        layouts++
    }
}
