/* Stand-in for Google Play services' combined connection listener (Play services cannot run here). */
package b5;

public interface ConnectionListener extends a5.ConnectionCallbacks, a5.OnConnectionFailedListener {}
