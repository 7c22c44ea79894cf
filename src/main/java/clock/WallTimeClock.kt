package clock

typealias WallTimeClock = q.b_2
