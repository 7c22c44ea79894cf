package purchases

import org.json.JSONObject

/**
 * The UI configuration from remote config: the app settings, localizations, variable config and
 * custom variables.
 */
data class UiConfig(
    val app: JSONObject,
    val localizations: JSONObject,
    val variableConfig: JSONObject,
    val customVariables: JSONObject,
)
