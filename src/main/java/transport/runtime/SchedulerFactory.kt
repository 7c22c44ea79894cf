package transport.runtime

typealias SchedulerFactory = javax.inject.Provider<*>
