/*
 * Holds a mutable pair of horizontal and vertical offset values.
 */
package app.touch;

public final class Offset {
    public float offsetX;
    public float offsetY;
}
