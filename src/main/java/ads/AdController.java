package ads;

import javax.inject.Provider;

/**
 * What every ad executor of the plugin holds: where to find the context and the activity, the
 * plugin's events, the plugin's log tag and the executor's name.
 */
public abstract class AdController {
    public final Provider contextProvider;
    public final Provider activityProvider;
    public final Provider emitterProvider;
    public final String tag;
    public final String name;

    public AdController(Provider contextProvider, Provider activityProvider, Provider emitterProvider, String tag, String name) {
        this.contextProvider = contextProvider;
        this.activityProvider = activityProvider;
        this.emitterProvider = emitterProvider;
        this.tag = tag;
        this.name = name;
    }
}
