package holders

/** The customer-info listener [listener] that hears of updates and errors. */
class CustomerInfoHolder(@JvmField val listener: events.Listener?)
