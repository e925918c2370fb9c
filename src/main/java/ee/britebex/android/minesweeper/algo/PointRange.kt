/*
 * A rectangle of grid points built from an x range and a y range, usable for random picks,
 * membership tests, counting and row-by-row iteration.
 */
package ee.britebex.android.minesweeper.algo

import kotlin.math.abs
import kotlin.ranges.IntRange

class PointRange(
    val xRange: IntRange,
    val yRange: IntRange
) : Iterable<Point> {

    fun random(): Point {
        return Point(
            x = xRange.random(),
            y = yRange.random()
        )
    }

    fun contains(point: Point): Boolean {
        return xRange.contains(point.x) && yRange.contains(point.y)
    }

    /**
     * Product of the axis lengths, e.g. 3 × 2 values gives 6; an empty axis counts as 0.
     */
    fun count() = xRange.count * yRange.count

    // Number of values in the range
    private val IntRange.count: Int
        get() = if (isEmpty()) 0 else abs(last - first) / step + 1

    override fun iterator(): Iterator<Point> = PointRangeIterator(this)

    private class PointRangeIterator(
        private val range: PointRange
    ): Iterator<Point> {
        private val xRange: IntRange get() = range.xRange
        private val yRange: IntRange get() = range.yRange
        private var cursor: Point = Point(
            x = xRange.first,
            y = yRange.first
        )

        // Ends once the cursor's row passes yRange.last; an empty y range ends at once.
        override fun hasNext(): Boolean {
            return cursor.y <= yRange.last
        }

        // Returns the cursor, then steps x within the row or wraps to the first x of the next row,
        // so 2×2 yields (0,0),(1,0),(0,1),(1,1).
        override fun next(): Point {
            val current = cursor

            val nextX = current.x + 1

            cursor = if (xRange.contains(nextX))
                Point(
                    x = nextX,
                    y = current.y
                )
            else
                Point(
                    x = xRange.first,
                    y = current.y + 1
                )

            return current
        }
    }
}
