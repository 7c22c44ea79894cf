/*
 * Anchor rendering mode; AdResultHandler recycles pending capture bitmaps only in VIEW mode.
 */
package app.capture;

public enum RenderMode {
    COMPOSITED,
    VIEW
}
