package p3

/** The upload metrics: the dropped-event counts per log source and the app's namespace. */
class ClientMetrics(val droppedBySource: Map<String, Map<Int, Long>>, val appNamespace: String)
