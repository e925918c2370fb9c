/*
 * Tracks the solver's view of a grid. A cover value of -1 means closed, -2 means flagged, and any
 * non-negative value means opened, in which case the cell's number comes from counts. The flag and
 * closed tallies are taken while the initial covers are copied, then adjusted by open and flag.
 */
package ee.britebex.android.minesweeper.algo.solver

import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.algo.assign
import ee.britebex.android.minesweeper.algo.get

class Board(
    initialCovers: List<List<Int>>,
    private val counts: List<List<Int>>,
    val mineCount: Int,
) {
    /**
     * Declared above covers so it is already zero when the covers initializer increments it;
     * declared below, it would be reset to zero after the counting.
     */
    var flagCount: Int = 0
        private set

    var closedCount: Int = 0
        private set

    val covers = initialCovers.map {
        it.map { value ->
            if (value == Board.FLAG) flagCount += 1
            if (value == Board.CLOSED) closedCount += 1
            value
        }.toMutableList()
    }

    fun forEachLocation(block: (Point) -> Unit) {
        for (j in covers.indices) {
            // Row width comes from the first row, so every row is taken to be that long.
            for (i in covers[0].indices) {
                block(Point(i, j))
            }
        }
    }

    fun open(location: Point) {
        when (value(location)) {
            CLOSED -> closedCount -= 1
            FLAG -> flagCount -= 1
        }
        covers.assign(location, 0)
    }

    fun flag(location: Point) {
        when (value(location)) {
            CLOSED -> {
                closedCount -= 1
                flagCount += 1
            }
            // Flagging a cell that is already flagged leaves both tallies unchanged.
            0 -> flagCount += 1
        }
        covers.assign(location, -2)
    }

    fun value(location: Point) =
        when (val state = covers[location]) {
            // A null lookup is passed through, and isCovered and isOpened then report false.
            null -> null
            else -> if (state >= 0) counts[location] else state
        }

    fun isFlagged(location: Point) = value(location) == FLAG
    fun isClosed(location: Point) = value(location) == CLOSED
    fun isCovered(location: Point) = value(location)?.let { it < 0 } ?: false
    fun isOpened(location: Point) = value(location)?.let { it >= 0 } ?: false

    fun countCovered(locations: List<Point>) =
        locations.count { isCovered(it) }

    fun countFlagged(locations: List<Point>) =
        locations.count { isFlagged(it) }

    fun countOpened(location: List<Point>) =
        location.count { isOpened(it) }

    fun isBoundary(location: Point) =
        location.neighbours.any { isOpened(it) }

    /**
     * Only closed cells with at least one opened neighbour count; flagged cells are excluded
     * because isClosed is false for them.
     */
    fun boundaryLocations() =
        closedLocations().filter { isBoundary(it) }

    fun closedLocations() =
        locations().filter { isClosed(it) }

    fun countClosed() =
        closedLocations().size

    fun locations() =
        mutableListOf<Point>().apply {
            forEachLocation { add(it) }
        }

    companion object {
        private const val CLOSED = -1
        private const val FLAG = -2
    }
}
