/*
 * Declares two methods, b and c, that take no arguments and return nothing.
 */
package m0

interface p0_2 {
    fun b()
    fun c()
}
