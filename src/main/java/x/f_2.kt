package x

import u.ConstraintWidget
import v.b_2

/** Measures one widget: answers the request in the measure object. */
fun interface f_2 {
    fun b(widget: ConstraintWidget, measure: b_2)
}
