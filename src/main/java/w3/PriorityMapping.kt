package w3

import com.google.android.datatransport.Priority

/** Upload priorities as the event store numbers them. */
object PriorityMapping {
    @JvmStatic
    fun toInt(priority: Priority): Int = priority.ordinal

    @JvmStatic
    fun valueOf(value: Int): Priority = Priority.values().getOrElse(value) { Priority.DEFAULT }
}
