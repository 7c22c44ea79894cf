/* Stand-in for a Google Play services client (Play services cannot run here). */
package client;

public class BaseClient {
    private boolean connected = true;

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
