/* Stand-in for Google Play services' API client type (Play services cannot run here). */
package a5;

public interface ApiClient {}
