package w8

/** The unit of a subscription period. */
enum class t_2 {
    DAY,
    WEEK,
    MONTH,
    YEAR,
    UNKNOWN,
}

/** A subscription period: [value] [unit]s, from its ISO 8601 form [iso8601]. */
class v_2(val value: Int, val unit: t_2, val iso8601: String)

/** Reads one part of an ISO 8601 period, such as "3M", as its number; an empty part is 0. */
object h {
    @JvmField
    val d = GroupParser()

    class GroupParser {
        fun h(group: String): Number = if (group.isEmpty()) 0 else group.dropLast(1).toDouble()
    }
}

