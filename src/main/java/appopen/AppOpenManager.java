package appopen;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app-open ads, one entry per ad unit id, and the ad unit whose ad is shown next.
 */
public final class AppOpenManager {
    public final Map entries = new LinkedHashMap<String, AppOpenEntry>();
    public String activeKey;
}
