/*
 * Builds random mine sets and the helpers around them: numbered grids and the board cells that no
 * known safe area covers. Each generateSafe variant first draws mines. It then picks a click
 * point, at random or from the GenerationInfo start point, and passes the set to a modify step.
 * Only after that does it compute the safe area, so the area reflects that step. Coverage counts
 * every Rotation, so a cell is covered once any rotation of a stored safe area contains it.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.BoardParams
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.algo.PointRange
import ee.britebex.android.minesweeper.algo.Size

/**
 * The click point is random and is not kept in the result, and the id is left null.
 */
fun generateSafeMinefield(params: BoardParams): MinefieldInfo {
    val mines = generateMinefield(params)
    val clickPoint = params.pointRange.random()
    modifySafeMinefield(mines, params, clickPoint)
    val safeArea = mines.safeAreaAt(clickPoint, params)
    return MinefieldInfo(
        minefield = mines,
        params = params,
        safeArea = safeArea
    )
}

/**
 * Differs from generateSafeMinefield only in taking the safe area from allSafeArea over the whole
 * board rather than safeAreaAt the click.
 */
fun generateSafeMinefieldWithAllSafeArea(params: BoardParams): MinefieldInfo {
    val mines = generateMinefield(params)
    val clickPoint = params.pointRange.random()
    modifySafeMinefield(mines, params, clickPoint)
    val safeArea = mines.allSafeArea(params)
    return MinefieldInfo(
        minefield = mines,
        params = params,
        safeArea = safeArea
    )
}

fun generateSafeMinefieldWithAllSafeAreaOptimized(info: GenerationInfo): MinefieldInfo {
    val params = info.params
    val mines = generateMinefield(params)
    // A supplied start point, such as one from chooseStartPoint, replaces the random click.
    val clickPoint = info.startPoint ?: params.pointRange.random()
    modifySafeMinefield(mines, params, clickPoint)
    val safeArea = mines.allSafeAreaOptimized(params, clickPoint)
    return MinefieldInfo(
        minefield = mines,
        params = params,
        safeArea = safeArea
    )
}

fun generateSafeMinefieldWithAllSafeAreaOptimized2(info: GenerationInfo): MinefieldInfo {
    val params = info.params
    val mines = generateMinefield(params)
    val clickPoint = info.startPoint ?: params.pointRange.random()
    // Identical to generateSafeMinefieldWithAllSafeAreaOptimized except that it calls
    // modifySafeMinefield2.
    modifySafeMinefield2(mines, params, clickPoint)
    val safeArea = mines.allSafeAreaOptimized(params, clickPoint)
    return MinefieldInfo(
        minefield = mines,
        params = params,
        safeArea = safeArea
    )
}

fun generateMinefield(params: BoardParams): HashSet<Point> {
    return generateMinefield(params.mineCount, params.pointRange)
}

fun generateNumbers(params: BoardParams, mines: HashSet<Point>): List<List<Int>> {
    // The grid is indexed by row first: the cell at x=2, y=0 is array[0][2].
    val array = ArrayList<List<Int>>(params.size.height)
    for (y in 0 until params.size.height) {
        val row = ArrayList<Int>(params.size.width)
        for (x in 0 until params.size.width) {
            row.add(countSurroundingMines(mines, Point(x, y)))
        }
        array.add(row)
    }
    return array
}

fun uncoveredPoint(params: BoardParams, safeAreas: List<HashSet<Point>>): Point? {
    val uncoveredArea = uncoveredArea(params, safeAreas)
    return if (uncoveredArea.isNotEmpty())
        uncoveredArea.random() else null
}

fun chooseStartPoint(params: BoardParams, safeAreas: List<HashSet<Point>>): Point {
    // Falls back to any random board point once every cell is covered.
    return uncoveredPoint(params, safeAreas) ?: params.pointRange.random()
}

fun uncoveredArea(params: BoardParams, areas: List<HashSet<Point>>): List<Point> {
    val totalCoveredArea = hashSetOf<Point>()
    for (area in areas) {
        // Each area is added in all of its rotations, not just as stored.
        totalCoveredArea.addCoveredArea(area, params)
    }
    val uncoveredArea = arrayListOf<Point>()
    for (point in params.pointRange) {
        if (point !in totalCoveredArea) {
            uncoveredArea.add(point)
        }
    }
    return uncoveredArea
}

fun HashSet<Point>.addCoveredArea(other: HashSet<Point>, params: BoardParams) {
    val coveredAreaRotated = other.rotated(params)
    addAll(coveredAreaRotated)
}

fun HashSet<Point>.removeCoveredArea(covered: HashSet<Point>, params: BoardParams) {
    val coveredAreaRotated = covered.rotated(params)
    removeAll(coveredAreaRotated)
}

private fun countSurroundingMines(mines: HashSet<Point>, location: Point): Int {
    // A mine cell gets 9 instead of a neighbour count, so the grid marks mines in place.
    if (location in mines) return 9
    return location.neighbours.count { it in mines }
}

private fun generateMinefield(mineCount: Int, pointRange: PointRange): HashSet<Point> {
    // Throws IllegalArgumentException when there are more mines than cells; an equal count is
    // allowed.
    require(pointRange.count() >= mineCount) { "Number of mines exceeds the number of cells." }

    val mines = hashSetOf<Point>()
    // Draws random points until enough distinct ones exist, so zero mines returns an empty set at
    // once and a nearly full board needs many repeated draws.
    while (mines.size < mineCount) {
        val point = pointRange.random()
        if (point !in mines)
            mines.add(point)
    }
    return mines
}

private fun Point.rotatedPoints(size: Size): List<Point> =
    Rotation.values().map { this.rotated(size, it) }

/**
 * Produces the union of every rotation of each point, so one point can contribute up to four.
 */
private fun HashSet<Point>.rotated(params: BoardParams): HashSet<Point> {
    val rotated = hashSetOf<Point>()
    for (point in this) {
        rotated.addAll(point.rotatedPoints(params.size))
    }
    return rotated
}
