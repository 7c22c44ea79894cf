/*
 * Keeps a fixed-capacity stack of reusable objects: acquire pops the most recently released one,
 * and both release methods push onto the top.
 */
package pool

class ObjectPool {
    constructor(max: Int) {
        if (max <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        item = arrayOfNulls<Any>(max)
    }

    constructor() {
        item = arrayOfNulls<Any>(256)
    }

    @JvmField
    var size: Int = 0
    @JvmField
    val item : Array<Any?>

    /**
     * Returns null when empty. The vacated slot is cleared, so the pool holds no reference to a
     * handed-out object.
     */
    fun acquire(): Any? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = item[lastPooledIndex] as Any

            item[lastPooledIndex] = null
            size--
            return instance
        }
        return null
    }

     /**
      * A full pool silently drops the instance, and duplicates are not checked.
      */
     fun release(instance: androidx.constraintlayout.core.ArrayRow)  {
        if (size < item.size) {
            item[size] = instance
            size++
        }
    }

     /**
      * Scans pooled entries by identity and returns false when full.
      */
     fun tryRelease(instance: Any?): Boolean {
        for (i in 0 until size) {
            if (item[i] === instance) {
            throw IllegalStateException("Already in the pool!")
           }
        }
        if (size < item.size) {
            item[size] = instance
            size++
            return true
        }
        return false
    }
}
