/* Stand-in for Google Play services' connection callbacks (Play services cannot run here). */
package a5;

public interface ConnectionCallbacks {}
