/*
 * Rearranges a mine set after the first click so that the click is free of mines and, in the two
 * safe variants, so that a solver can work out the board from that click. modifyMinefield moves
 * any mine on the click or its neighbours to a random cell outside that area. The safe variants
 * then repeat a cycle: build numbers from the mines, run Solver from a grid where only the click
 * is open, and move the mines they pick. The cycle ends when the solver covers the board or
 * nothing is left to move. modifyClickPoint and its rotation form leave the mines in place and
 * find a nearby click cell that has no mine around it.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.BoardParams
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.algo.PointRange
import ee.britebex.android.minesweeper.algo.Size
import ee.britebex.android.minesweeper.algo.solver.Solution
import ee.britebex.android.minesweeper.algo.solver.Solver
import java.util.LinkedList

fun modifyMinefield(minefield: HashSet<Point>, params: BoardParams, clickPoint: Point) {
    val fixedPoints = clickPoint.withNeighbours
    modifyMinefield(minefield, params.pointRange, fixedPoints)
}

fun modifyMinefield(minefield: HashSet<Point>, pointRange: PointRange, excludedPoints: HashSet<Point>) {
    val minefieldSize = minefield.size
    // The refill loop below can only restore the original count when the board has at least that
    // many cells.
    if (pointRange.count() < minefieldSize) {
        throw IllegalArgumentException("Number of mines exceeds the number of cells.")
    }
    excludedPoints.forEach { fixedPoint ->
        if (minefield.contains(fixedPoint)) {
            minefield.remove(fixedPoint)
            // Each mine removed from the excluded area is replaced by a random cell that holds no
            // mine and is not excluded, so the mine count stays at minefieldSize.
            while (minefield.size < minefieldSize) {
                val newPoint = pointRange.random()
                val pointAllowed = !minefield.contains(newPoint) && !excludedPoints.contains(newPoint)
                if (pointAllowed) {
                    minefield.add(newPoint)
                }
            }
        }
    }
}

fun modifySafeMinefield(minefield: HashSet<Point>, params: BoardParams, clickPoint: Point) {
    modifyMinefield(minefield, params, clickPoint)
    // The grid is indexed by y then x, with 0 at the click and -1 on every other cell.
    val solverState = stateWithClickPoint(params, clickPoint)
    while (true) {
        val numbers = generateNumbers(params, minefield)
        val solution = Solver(solverState, numbers, minefield.size).solve()
        // The one added here counts the clicked cell, so the loop ends once the solver has changed
        // every other cell.
        if (solution.changedCount + 1 >= params.cellCount) {
            // solved with no flags
            break
        }
        // This is true when an opened cell still has an in-board neighbour that the solver neither
        // opened nor flagged.
        val uncertainOpenCell = solution.openedCells.any {
            it.neighbours.any { point ->
                point.isUnchanged(solution, clickPoint, params)
            }
        }
        // When the solver got stuck beside such a cell, every mine it did not flag is moved.
        // Otherwise the flagged cells that hold mines are moved.
        val invalidPoints = if (uncertainOpenCell) {
            // none of the flags are valid found the mine to remove
            minefield.filterNot { solution.flaggedCells.contains(it) }.toSet()
        } else {
            // we assume all the opened cells are ok, so find the invalid flags
            solution.flaggedCells.intersect(minefield)
        }
        if (invalidPoints.isEmpty()) {
            break
        }
        // Including the removed cells stops a mine from landing back where it just was or on the
        // click area.
        val fixedPoints = invalidPoints + clickPoint.withNeighbours
        invalidPoints.forEach { invalidPoint ->
            minefield.remove(invalidPoint)
            var newPoint = params.pointRange.random()
            while (fixedPoints.contains(newPoint) || minefield.contains(newPoint)) {
                newPoint = params.pointRange.random()
            }
            minefield.add(newPoint)
        }
    }
}

fun modifySafeMinefield2(minefield: HashSet<Point>, params: BoardParams, clickPoint: Point) {
    modifyMinefield(minefield, params, clickPoint)
    val solverState = stateWithClickPoint(params, clickPoint)
    while (true) {
        val numbers = generateNumbers(params, minefield)
        val solution = Solver(solverState, numbers, minefield.size).solve()
        if (solution.changedCount + 1 >= params.cellCount) {
            // solved with no flags
            break
        }
        val uncertainOpenCell = solution.openedCells.any {
            it.neighbours.any { point ->
                point.isUnchanged(solution, clickPoint, params)
            }
        }
        val invalidPoints = if (uncertainOpenCell) {
            // none of the flags are valid found the mine to remove
            minefield.filterNot { solution.flaggedCells.contains(it) }.toSet()
        } else {
            // we assume all the opened cells are ok, so find the invalid flags
            solution.flaggedCells.intersect(minefield)
        }
        if (invalidPoints.isEmpty()) {
            break
        }

        minefield.removeAll(invalidPoints)

        // Example: 100 cells with changedCount 95 gives 0.95, and 2 moved mines with 18 left gives
        // about 0.11, so addMissingMines is tried.
        val efficacy = solution.changedCount.toFloat() / params.cellCount
        val perfection = invalidPoints.size.toFloat() / minefield.size
        if (efficacy > 0.9f && perfection < 0.2f && addMissingMines(minefield, params, clickPoint)) {
            break
        }

        val fixedPoints = invalidPoints + clickPoint.withNeighbours
        // addMissingMines may already have added some mines, so only the remaining gap up to
        // mineCount is filled here.
        repeat(params.mineCount - minefield.size) {
            var newPoint = params.pointRange.random()
            while (fixedPoints.contains(newPoint) || minefield.contains(newPoint)) {
                newPoint = params.pointRange.random()
            }
            minefield.add(newPoint)
        }
    }
}

/**
 * This searches outward breadth-first from the click over in-board cells. It returns the first
 * cell that has no mine on it or around it, or the original click if no such cell exists.
 */
fun modifyClickPoint(minefield: HashSet<Point>, params: BoardParams, clickPoint: Point): Point {
    val allPoints = mutableSetOf<Point>()
    val pointList = LinkedList<Point>().also { it.add(clickPoint) }
    while (pointList.isNotEmpty()) {
        val point = pointList.pop()
        allPoints.add(point)
        val neighbours = point.neighbours
        if (!neighbours.any { minefield.contains(it) } && !minefield.contains(point)) {
            return point
        }
        for (neighbour in neighbours) {
            if (!allPoints.contains(neighbour) && params.pointRange.contains(neighbour)) {
                pointList.add(neighbour)
            }
        }
    }
    return clickPoint
}

/**
 * For each rotation, the click is rotated and the search runs on this set. If the rotated click is
 * already clear, the original click is returned with that rotation. Otherwise the found cell is
 * mapped back with the opposite rotation, and the option closest to the click wins.
 */
fun HashSet<Point>.modifyClickPointWithRotation(params: BoardParams, clickPoint: Point): Pair<Point, Rotation>? {
    val options = mutableListOf<Pair<Point, Rotation>>()
    for (rotation in Rotation.values()) {
        val rotatedP = clickPoint.rotated(params.size, rotation)
        val newPoint = modifyClickPoint(this, params, rotatedP)
        if (newPoint == rotatedP) {
            return clickPoint to rotation
        }
        options.add(newPoint.rotated(params.size, rotation.opposite) to rotation)
    }
    return options.minByOrNull { it.first.distanceTo(clickPoint) }
}

fun HashSet<Point>.rotated(params: BoardParams, rotation: Rotation) =
    modified { point -> point.rotated(params.size, rotation) }

/**
 * These are flips. For a 10x8 board, (2,3) becomes (2,4) under LEFT, (7,4) under AROUND and (7,3)
 * under RIGHT.
 */
fun Point.rotated(size: Size, rotation: Rotation) = when (rotation) {
    Rotation.SAME -> this
    Rotation.LEFT -> Point(x, size.height - 1 - y)
    Rotation.AROUND -> Point(size.width - 1 - x, size.height - 1 - y)
    Rotation.RIGHT -> Point(size.width - 1 - x, y)
}

fun HashSet<Point>.modified(fn: (Point) -> Point) = this.map(fn).toHashSet()

private fun addMissingMines(
    minefield: HashSet<Point>,
    params: BoardParams,
    clickPoint: Point
): Boolean {
    // The candidate cells are all board cells except mines and the click area.
    val availablePositions = params.pointRange.toHashSet().also {
        it.removeAll(minefield)
        it.removeAll(clickPoint.withNeighbours)
    }
    val solverState = stateWithClickPoint(params, clickPoint)
    var minesToAdd = params.mineCount - minefield.size
    var loops = 0
    // Each try adds one random candidate and solves again. A mine that leaves the board unsolved
    // is taken back and counts toward the limit of 20. The rejected cell is never tried again.
    while (minesToAdd > 0 && availablePositions.isNotEmpty() && loops < 20) {
        val newPoint = availablePositions.random()
        minefield.add(newPoint)
        availablePositions.remove(newPoint)
        val numbers = generateNumbers(params, minefield)
        val solution = Solver(solverState, numbers, minefield.size).solve()
        if (solution.changedCount + 1 < params.cellCount) {
            minefield.remove(newPoint)
            loops++
        } else {
            minesToAdd--
        }
    }
    // On false, the mines that were accepted stay in minefield.
    return minesToAdd <= 0
}

private fun stateWithClickPoint(params: BoardParams, clickPoint: Point) =
    (0 until params.size.height).map { y ->
        (0 until params.size.width).map { x ->
            if (clickPoint == Point(x, y)) 0 else -1
        }
    }

/**
 * True for an in-board cell other than the click that the solver neither opened nor flagged.
 */
private fun Point.isUnchanged(solution: Solution, clickPoint: Point, params: BoardParams) =
    !(solution.openedCells.contains(this) || solution.flaggedCells.contains(this) || this == clickPoint || !params.pointRange.contains(
        this
    ))
