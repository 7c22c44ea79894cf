package s8

/** A replacement mode that is not one of the store's. */
class g_2 : IllegalArgumentException("Invalid replacement mode.")
