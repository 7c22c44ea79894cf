package x

import u.e_2
import v.b_2

/** Measures one widget: answers the request in the measure object. */
fun interface f_2 {
    fun b(widget: e_2, measure: b_2)
}
