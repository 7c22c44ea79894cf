package time

typealias UptimeClock = p6.a_2
