package transport.scheduling

typealias EventStore = t3.d_2
typealias ClientHealthMetricsStore = t3.c_2
