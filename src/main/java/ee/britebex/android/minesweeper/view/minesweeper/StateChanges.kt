/*
 * Collects the cells touched by one state change sharing one value, plus each cell and its eight
 * neighbours in a second set.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import ee.britebex.android.minesweeper.algo.Point

class StateChanges(
        val value: Int
) {
    val locations = HashSet<Point>()
    val cornerChangeLocations = HashSet<Point>()

    fun addLocation(point: Point) {
        locations.add(point)

        // For (2,3) this adds every point with x 1..3 and y 2..4. The sets drop duplicates where
        // neighbourhoods overlap, and the points may lie off the board.
        cornerChangeLocations.add(point)
        cornerChangeLocations.add(point + Point(0, 1))
        cornerChangeLocations.add(point + Point(1, 0))
        cornerChangeLocations.add(point + Point(1, 1))
        cornerChangeLocations.add(point + Point(0, -1))
        cornerChangeLocations.add(point + Point(-1, 0))
        cornerChangeLocations.add(point + Point(-1, -1))
        cornerChangeLocations.add(point + Point(-1, 1))
        cornerChangeLocations.add(point + Point(1, -1))
    }

    fun addAllLocations(points: Collection<Point>) {
        points.forEach { point ->
            addLocation(point)
        }
    }
}
