/* Stand-in for Google Play services' connection-failure listener (Play services cannot run here). */
package a5;

public interface OnConnectionFailedListener {}
