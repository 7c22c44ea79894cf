/* Stand-in for Google Play services' combined connection listener (Play services cannot run here). */
package b5;

public interface m_2 extends a5.h, a5.i {}
