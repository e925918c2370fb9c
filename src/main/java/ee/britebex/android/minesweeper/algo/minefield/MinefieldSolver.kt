/*
 * Decides whether the solver can clear a mine layout starting from a given opened area. The grid
 * state and cell numbers are built from the layout, then the solver's result is checked for cells
 * it left neither opened, flagged nor initially opened.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.BoardParams
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.algo.solver.Solution
import ee.britebex.android.minesweeper.algo.solver.Solver

fun buildSolver(minefield: HashSet<Point>, params: BoardParams, openedArea: HashSet<Point>): Solver {
    val state = params.stateWithOpenedArea(openedArea)
    val numbers = generateNumbers(params, minefield)
    return Solver(state, numbers, params.mineCount)
}

/**
 * A single clicked cell is treated as an opened area of size one.
 */
fun HashSet<Point>.isSolvable(params: BoardParams, clickPoint: Point): Boolean {
    return this.isSolvable(params, hashSetOf(clickPoint))
}

fun HashSet<Point>.isSolvable(params: BoardParams, openedArea: HashSet<Point>): Boolean {
    val solution = buildSolver(this, params, openedArea).solve()
    val unopenedCells = solution.unopenedCells(params, openedArea)
    // Solvable only when no cell in the board range is left undecided.
    return unopenedCells.isEmpty()
}

// An area touching the already known safe area counts as solvable without running the solver.
fun HashSet<Point>.isSolvable(params: BoardParams, openedArea: HashSet<Point>, safeArea: HashSet<Point>): Boolean {
    val isClickableSafeArea = openedArea.any { it in safeArea }
    // The || short-circuits, so the solver is built only when the opened area misses the safe
    // area.
    return isClickableSafeArea || buildSolver(this, params, openedArea).isSolvableUntil(safeArea)
}

// Opened cells are 0, unopened cells are -1.
private fun BoardParams.stateWithOpenedArea(openedArea: HashSet<Point>) = List(size.height) { y ->
    MutableList(size.width) { x -> if (Point(x, y) in openedArea) 0 else -1 }
}

private fun Solution.unopenedCells(params: BoardParams, openedArea: HashSet<Point>): HashSet<Point> = params
    .pointRange
    .filter { !openedCells.contains(it) && !flaggedCells.contains(it) && !openedArea.contains(it) }
    .toHashSet()
