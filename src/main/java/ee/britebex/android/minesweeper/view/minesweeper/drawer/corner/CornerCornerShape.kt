/*
 * Defines a unit square whose top right corner is replaced by a curve from (5/6, 0) to (1, 1/6),
 * rotated about the centre for the other three corners.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.corner

import android.graphics.PointF

/*
TOP_RIGHT
[0,0]     ---  [5/6,0]
[5/6,1/6] ---    [1,1/6]
|                    |
[0,1]     ---    [1,1]
 */
class CornerCornerShape(corner: Corner) : CornerShape() {
    init {
        first = PointF(0f, 0f)
        second = PointF(5f / 6f, 0f)
        bezier = PointF(5f / 6f, 1f / 6f)
        third = PointF(1f, 1f / 6f)
        fourth = PointF(1f, 1f)
        fifth = PointF(0f, 1f)

        when (corner) {
            Corner.TOP_RIGHT -> Unit // do nothing / default
            else -> rotate(corner)
        }
    }
}
