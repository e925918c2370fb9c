package ee.britebex.android.minesweeper.game

import ee.britebex.android.minesweeper.algo.Point
import java.util.HashSet
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Collects the cells opened by exploring the board from given points, spreading
 * through cells that have no surrounding mines.
 */
class CellExplorer(private val state: List<List<Int>>, private val counts: List<List<Int>>) {

    private val openedCells: MutableList<Point> = mutableListOf()
    private val visitedCells: HashSet<Point> = hashSetOf()
    var didExplore: Boolean = false
        private set

    val openedLocations: List<Point>
        get() = openedCells

    val center: Point
        get() {
            // Average of opened cell positions, e.g. (1,1) and (3,1) give (2,1). With nothing
            // opened this divides by zero.
            val sumOfCellsLocations: Point = openedCells.fold(Point(0,0)) { accumulator: Point, next: Point ->
                accumulator + next
            }

            return sumOfCellsLocations / openedCells.size
        }

    /**
     * Will add cells to `openedCells` if they meet the following conditions:
     * 1. Must be on board
     * 2. Must be closed cell
     */
    @Suppress("LocalVariableName")
    fun explore(fromPoints: List<Point>) {

        // Breadth-first flood fill. A closed cell is opened, and only cells with zero surrounding
        // mines spread to their eight neighbours.
        val queue: Queue<Point> = ConcurrentLinkedQueue(fromPoints)
        visitedCells.addAll(fromPoints)

        var point = queue.poll()

        while (point != null) {
            // Off-board neighbours are queued but dropped here. Opened numbered cells form the
            // border of the region.
            if (point.isCellOnBoard && point.isClosedCell) {
                openedCells.add(point)

                if (point.surroundingMinesCount == 0) {
                    didExplore = true

                    // visitedCells holds the starting points and every queued neighbour, so a
                    // neighbour reaching an already queued cell does not queue it again.
                    point.neighbours.forEach { neighbour: Point ->
                        if (!visitedCells.contains(neighbour)) {
                            queue.add(neighbour)
                            visitedCells.add(neighbour)
                        }
                    }
                }
            }

            point = queue.poll()
        }
    }

    fun explore(fromPoint: Point) = explore(listOf(fromPoint))

    private val Point.neighbours: List<Point>
        get() {
            val (x, y) = this
            return listOf(
                Point(x - 1, y - 1), Point(x - 1, y), Point(x - 1, y + 1),
                Point(x, y - 1), Point(x, y + 1),
                Point(x + 1, y - 1), Point(x + 1, y), Point(x + 1, y + 1)
            )
        }

    private val Point.isCellOnBoard: Boolean
        get() {
            // Width is taken from the first row, so the board must have at least one row and all
            // rows equal width.
            val width = state[0].size
            val height = state.size

            return x in 0 until width && y in 0 until height
        }

    private fun stateOf(location: Point): Int =
        if (location.isCellOnBoard) state[location.y][location.x] else 0

    private val Point.isClosedCell: Boolean
        get() = stateOf(this) == 1

    private val Point.surroundingMinesCount: Int
        get() = counts[y][x]
}
