/* Stand-in for the Google Mobile Ads SDK's query info (the SDK cannot run here). */
package signals;

import android.os.Bundle;

public final class QueryInfo {
    public final String query;
    public final Bundle extras;
    public final String requestJson;

    public QueryInfo(String query, Bundle extras, String requestJson) {
        this.query = query;
        this.extras = extras;
        this.requestJson = requestJson;
    }
}
