/* Stand-in for Google Play services' client settings (Play services cannot run here). */
package d4;

public class n_2 {}
