package app.uiconfig

import purchases.UiConfig

/**
 * The outcome of resolving the UI config.
 */
sealed class UiConfigResult

data class UiConfigLoaded(val uiConfig: UiConfig) : UiConfigResult()

/** Why there is no UI config: the topic is absent, it cannot be resolved, or the read failed. */
sealed class UiConfigUnavailable : UiConfigResult() {
    object Absent : UiConfigUnavailable()

    object Unavailable : UiConfigUnavailable()

    object Failed : UiConfigUnavailable()
}
