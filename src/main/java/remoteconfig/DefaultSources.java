package remoteconfig;

import java.util.Collections;
import java.util.List;

/** The API sources used when the configuration names none. The backend here is the in-memory stand-in, so there are none. */
public final class DefaultSources {
    public static final List<RemoteSource> API_SOURCES = Collections.emptyList();

    private DefaultSources() {}
}
