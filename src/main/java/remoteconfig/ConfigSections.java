/*
 * Looks up remote configuration sections by name in a map given at construction.
 */
package remoteconfig;

import java.util.Map;

/** The remote configuration's sections by name. */
public final class ConfigSections {
    private final Map<String, ConfigSection> sections;

    public ConfigSections(Map<String, ConfigSection> sections) {
        this.sections = sections;
    }

    public ConfigSection get(String name) {
        // Null when no section has that name.
        return sections.get(name);
    }
}
