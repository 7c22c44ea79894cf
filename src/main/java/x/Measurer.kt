package x

import u.ConstraintWidget
import v.Measure

/** Measures one widget: answers the request in the measure object. */
fun interface Measurer {
    fun measure(widget: ConstraintWidget, measure: Measure)
}
