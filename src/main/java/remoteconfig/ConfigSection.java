package remoteconfig;

import java.util.Map;

/** One section of the remote configuration: its JSON values by key. */
public final class ConfigSection {
    public final Map<String, json.JsonNode> values;

    public ConfigSection(Map<String, json.JsonNode> values) {
        this.values = values;
    }
}
