package w8

/** The unit of a subscription period. */
enum class PeriodUnit {
    DAY,
    WEEK,
    MONTH,
    YEAR,
    UNKNOWN,
}

/** A subscription period: [value] [unit]s, from its ISO 8601 form [iso8601]. */
class Period(val value: Int, val unit: PeriodUnit, val iso8601: String)

/** Reads one part of an ISO 8601 period, such as "3M", as its number; an empty part is 0. */
object PeriodParsers {
    @JvmField
    val group = GroupParser()

    class GroupParser {
        fun parse(group: String): Number = if (group.isEmpty()) 0 else group.dropLast(1).toDouble()
    }
}

