/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (the SDK cannot run here): a closed,
 * b failed to load, c impression, d loaded, e opened, i clicked.
 */
package x3;

public abstract class c_2 {
    public void a() {}

    public void b(m_2 error) {}

    public void c() {}

    public void d() {}

    public void e() {}

    public void i() {}
}
