package ee.britebex.android.view.utils

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.SizeF
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.Corner
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

/**
 * toInt truncates towards zero: 1.7 becomes 1 and -1.7 becomes -1, so the rect can shrink;
 * ceilAndFloor grows it.
 */
fun RectF.getRect(): Rect = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

fun RectF.getSize(): SizeF = SizeF(width(), height())

fun RectF.getCenterPointF(): PointF = PointF(centerX(), centerY())

val RectF.topLeft: PointF
    get() = PointF(left, top)

val RectF.bottomLeft: PointF
    get() = PointF(left, bottom)

/**
 * A rect of the given size with the same centre as this one.
 */
fun RectF.centerRectF(size: SizeF): RectF {
    // Centre 50,50 and size 20×10 gives 40,45 to 60,55.
    val left = centerX() - size.width / 2
    val top = centerY() - size.height / 2
    return RectF(left, top, left + size.width, top + size.height)
}

fun RectF.centerRectF(inner: RectF): RectF = centerRectF(inner.getSize())

/**
 * The point's x and y are the width and height.
 */
fun RectF.centerRectF(size: PointF): RectF = centerRectF(SizeF(size.x, size.y))

/**
 * The largest square that fits, centred.
 */
fun RectF.getCenterBiggestSquare(): RectF {
    // A 100×60 rect gives a 60×60 square from 20,0 to 80,60.
    val side = min(width(), height())
    return centerRectF(SizeF(side, side))
}

/**
 * Moves every side inwards by the amount.
 */
fun RectF.decreasedBy(amount: Float): RectF =
    RectF(left + amount, top + amount, right - amount, bottom - amount)

/**
 * RectF.contains leaves out the right and bottom edges, unlike containsX and containsY, and is
 * false for an empty rect.
 */
fun RectF.contains(point: PointF): Boolean = contains(point.x, point.y)

/**
 * Both edges count as inside.
 */
fun RectF.containsX(x: Float): Boolean = x in left..right

fun RectF.containsY(y: Float): Boolean = y in top..bottom

/**
 * Rects that only touch at an edge do not count as intersecting.
 */
infix fun RectF.intersects(other: RectF): Boolean = RectF.intersects(this, other)

/**
 * Grows outwards to whole pixels, so neighbouring rects meet without a gap.
 */
fun RectF.ceilAndFloor(): RectF = RectF(floor(left), floor(top), ceil(right), ceil(bottom))

/**
 * The smallest rect that holds both.
 */
fun RectF.smallestCommonRectF(other: RectF): RectF = RectF(this).apply { union(other) }

/**
 * The quarter of this rect at the given corner.
 */
fun RectF.cornerRect(corner: Corner): RectF {
    // The four quarters share the centre lines as their inner edges.
    val centerX = centerX()
    val centerY = centerY()
    return when (corner) {
        Corner.TOP_LEFT -> RectF(left, top, centerX, centerY)
        Corner.TOP_RIGHT -> RectF(centerX, top, right, centerY)
        Corner.BOTTOM_RIGHT -> RectF(centerX, centerY, right, bottom)
        Corner.BOTTOM_LEFT -> RectF(left, centerY, centerX, bottom)
    }
}

/**
 * A negative size reaches left or up from the point; the rect is sorted either way.
 */
fun PointF.rectF(size: SizeF): RectF = RectF(x, y, x + size.width, y + size.height).apply { sort() }

/**
 * A negative side gives a square up and to the left of the point.
 */
fun PointF.square(side: Float): RectF = rectF(SizeF(side, side))

/**
 * Top-left 2,3 with 4×5 gives 2,3 to 6,8.
 */
fun rect(topLeft: Point, width: Int, height: Int): Rect =
    Rect(topLeft.x, topLeft.y, topLeft.x + width, topLeft.y + height)

/**
 * Row by row, right and bottom edges excluded.
 */
inline fun Rect.forEachPoint(action: (Point) -> Unit) {
    // 0,0 to 2,2 visits 0,0; 1,0; 0,1; 1,1. An empty rect visits nothing.
    for (y in top until bottom) {
        for (x in left until right) {
            action(Point(x, y))
        }
    }
}
