package s8

/** A replacement mode that is not one of the store's. */
class InvalidReplacementModeException : IllegalArgumentException("Invalid replacement mode.")
