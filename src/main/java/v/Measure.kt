package v

/**
 * One measure request and its answer: the horizontal and vertical behaviours [a] and [b], the
 * proposed sizes [c] and [d], the measured sizes [e] and [f], the baseline [g], whether it has one
 * [h], whether the sizes changed [i] and the strategy [j].
 */
class Measure {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField var c = 0
    @JvmField var d = 0
    @JvmField var e = 0
    @JvmField var f = 0
    @JvmField var g = 0
    @JvmField var h = false
    @JvmField var i = false
    @JvmField var j = 0
}
