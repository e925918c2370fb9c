/*
 * Collects the cells that can be opened without guessing on a board whose mines are the receiver
 * set. Mine-free regions are flood-filled, and a region is kept when the solver, starting with
 * only that region opened, proves the whole board. The optimized path instead grows one safe set
 * from a known safe point, testing regions nearest first.
 */
package ee.britebex.android.minesweeper.algo.minefield

import ee.britebex.android.minesweeper.algo.BoardParams
import ee.britebex.android.minesweeper.algo.Point
import java.util.LinkedList

// Flood-fills from beginPoint, expanding only through cells that have no mine among their neighbours.
fun HashSet<Point>.safeAreaAt(beginPoint: Point, params: BoardParams): HashSet<Point> {
    val visited = hashSetOf<Point>()
    val area = hashSetOf<Point>()
    // Cells are popped from the head and appended at the tail, so they are visited breadth-first.
    val toCheckPoints = LinkedList<Point>()
    toCheckPoints.add(beginPoint)
    while (toCheckPoints.isNotEmpty()) {
        val point = toCheckPoints.pop()
        // Cells off the board or already seen are dropped; a cell with a mine neighbour is marked
        // visited but neither kept nor expanded.
        if (point in visited || point !in params.pointRange) {
            continue
        }
        visited.add(point)
        val neighbours = point.neighbours
        if (neighbours.none { it in this }) {
            area.add(point)
            toCheckPoints.addAll(neighbours)
        }
    }
    return area
}

fun HashSet<Point>.allSafeArea(params: BoardParams): HashSet<Point> {
    val areas = clickableAreaClusters(params).filter { isSafe(it, params) }
    return areas.fold(hashSetOf()) { result, item ->
        result.addAll(item)
        return@fold result
    }
}

fun HashSet<Point>.allSafeAreaOptimized(params: BoardParams, safePoint: Point): HashSet<Point> {
    // Nearest regions go first so the safe set grows early, letting more later regions touch it
    // and skip the solver.
    val areas = clickableAreaClusters(params).sortedByDistanceTo(safePoint)
    val safeArea = safeAreaAt(safePoint, params)
    areas.forEach {
        val isSafe = isSafeOptimized(it, params, safeArea)
        if (isSafe) {
            safeArea.addAll(it)
        }
    }
    return safeArea
}

/**
 * Sorts regions by the distance from target to each region's midPoint; sortedBy is stable, so ties
 * keep cluster order.
 */
private fun List<HashSet<Point>>.sortedByDistanceTo(target: Point): List<HashSet<Point>> =
    map { it to target.distanceTo(it.midPoint()) }.sortedBy { it.second }.map { it.first }

private fun HashSet<Point>.allClickableArea(params: BoardParams) = params.pointRange
    .filter { point -> point.withNeighbours.none { it in this } }.toHashSet()

/**
 * Picks any remaining clickable cell, flood-fills from it and removes the whole fill, so each
 * region is returned once.
 */
private fun HashSet<Point>.clickableAreaClusters(params: BoardParams): List<HashSet<Point>> {
    val allClickableArea = allClickableArea(params)
    return buildList {
        while (allClickableArea.isNotEmpty()) {
            val firstClickablePoint = allClickableArea.first()
            val safeAreaAtCurrentPoint = safeAreaAt(firstClickablePoint, params)

            allClickableArea.removeAll(safeAreaAtCurrentPoint)

            if (safeAreaAtCurrentPoint.isNotEmpty()) {
                add(safeAreaAtCurrentPoint)
            }
        }
    }
}

private fun HashSet<Point>.isSafe(area: HashSet<Point>, params: BoardParams): Boolean {
    return if (area.isEmpty()) false else isSolvable(params, area)
}

private fun HashSet<Point>.isSafeOptimized(
    area: HashSet<Point>,
    params: BoardParams,
    safeArea: HashSet<Point>
): Boolean {
    return if (area.isEmpty()) false else isSolvable(params, area, safeArea)
}

private fun HashSet<Point>.midPoint(): Point {
    // The divisor is nonzero here because clusters are only added when non-empty.
    return sum() / size
}

private fun HashSet<Point>.sum(): Point = this.fold(Point(0, 0)) { cur, point -> cur + point }
