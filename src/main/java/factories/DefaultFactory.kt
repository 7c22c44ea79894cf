package factories

/** Kind 28: makes dates, so that the customer-info cache's clock can be changed. */
class DefaultFactory(private val kind: Int) {
    fun now(): java.util.Date = java.util.Date()
}
