package app.purchases.handlers

import app.iam.sync.ConfigTopic
import org.json.JSONObject
import purchases.UiConfig

/**
 * Assembles a topic's parts, read as JSON, into its configuration. Kind 4 builds the UI config
 * from the "app", "localizations", "variable_config" and "custom_variables" parts; a missing part
 * reads as empty.
 */
class ActionHandler(val kind: Int, val topic: ConfigTopic) : (Map<String, JSONObject>) -> UiConfig? {
    override fun invoke(parts: Map<String, JSONObject>): UiConfig? {
        if (parts.isEmpty()) return null
        return UiConfig(
            parts["app"] ?: JSONObject(),
            parts["localizations"] ?: JSONObject(),
            parts["variable_config"] ?: JSONObject(),
            parts["custom_variables"] ?: JSONObject(),
        )
    }
}
