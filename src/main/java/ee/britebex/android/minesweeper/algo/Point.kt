package ee.britebex.android.minesweeper.algo

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * A cell of the board: x is the column, y the row.
 */
data class Point(
    val x: Int,
    val y: Int
) {
    operator fun plus(other: Point): Point = Point(x + other.x, y + other.y)

    operator fun minus(other: Point): Point = Point(x - other.x, y - other.y)

    /**
     * Integer division of both coordinates, truncated towards zero.
     */
    operator fun div(divisor: Int): Point = Point(x / divisor, y / divisor)

    /**
     * Euclidean distance in cells, for example (0,0) to (3,4) is 5.0.
     */
    fun distanceTo(other: Point): Float {
        val dx = (x - other.x).toFloat()
        val dy = (y - other.y).toFloat()
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * The 8 surrounding cells, not clipped to any board.
     */
    val neighbours: List<Point>
        get() = listOf(
            Point(x - 1, y - 1), Point(x, y - 1), Point(x + 1, y - 1),
            Point(x - 1, y), Point(x + 1, y),
            Point(x - 1, y + 1), Point(x, y + 1), Point(x + 1, y + 1)
        )

    /**
     * The 3x3 block around this cell, the cell itself included.
     */
    val withNeighbours: HashSet<Point>
        get() = neighbours.toHashSet().apply { add(this@Point) }

    val horizontalNeighbours: List<Point>
        get() = listOf(Point(x - 1, y), Point(x + 1, y))

    val verticalNeighbours: List<Point>
        get() = listOf(Point(x, y - 1), Point(x, y + 1))

    /**
     * The 4 cells sharing an edge, in this order: left, right, up, down.
     */
    val neighboursWithoutCorners: List<Point>
        get() = horizontalNeighbours + verticalNeighbours

    /**
     * True only for cells side by side in one row: (2,5) and (3,5) are, but (2,5) and (3,6) are
     * not.
     */
    fun isHorizontalNeighbourTo(other: Point): Boolean = y == other.y && abs(x - other.x) == 1
}
