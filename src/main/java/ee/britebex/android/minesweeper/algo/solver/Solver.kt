/*
 * Works out safe cells and mines from a board snapshot. Each public entry builds a fresh Board
 * from state, counts and mineCount, so no two calls share progress. Two stages take turns.
 * basicSolve applies the single-cell rules until a pass changes nothing: either all covered
 * neighbours are mines, or all of a cell's mines are already flagged. tankSolve then splits the
 * closed cells into clusters, tries every flag layout of one cluster, and keeps the cells that are
 * mines, or safe, in every layout that fits the numbers. Each stage writes its flags and openings
 * into the Board before the next pass reads it.
 */
package ee.britebex.android.minesweeper.algo.solver

import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.algo.listOfSetBitPositions
import java.util.LinkedList
import kotlin.math.absoluteValue

class Solver(private val state: List<List<Int>>, private val counts: List<List<Int>>, private val mineCount: Int) {

    /**
     * Repeats basic passes while they change the board. Only when a pass finds nothing does it try
     * the all-flagged shortcut and then one tank step. It returns after a tank step that also
     * changes nothing, with the final covers stored in solution.state.
     */
    fun solve(): Solution {
        val board = Board(state, counts, mineCount)
        val solution = Solution()

        do {
            val basicSolution = basicSolve(board)
            solution.add(basicSolution)
            if (!basicSolution.hasChanged) {
                // When every mine is flagged, every remaining closed cell must be safe, so all of
                // them are opened at once.
                if (board.flagCount == mineCount) {
                    solution.addOpened(openAllCosedLocations(board))
                }
                val clusterSolution = tankSolve(board)
                solution.add(clusterSolution)
                if (!clusterSolution.hasChanged) {
                    solution.state = board.covers
                    return solution
                }
            }
        } while (true)
    }

    /**
     * Runs the same loop as solve without recording steps. It returns true as soon as any opening
     * lands inside targetArea, and false once neither stage can progress. Flags alone never make
     * it return true.
     */
    fun isSolvableUntil(targetArea: HashSet<Point>): Boolean {
        val board = Board(state, counts, mineCount)

        do {
            val basicSolution = basicSolve(board)
            if (basicSolution.openedCells.any { targetArea.contains(it) }) {
                return true
            }

            if (!basicSolution.hasChanged) {
                if (board.flagCount == mineCount) {
                    if (openAllCosedLocations(board).any { targetArea.contains(it) }) {
                        return true
                    }
                }

                val clusterSolution = tankSolve(board)
                if (clusterSolution.openedCells.any { targetArea.contains(it) }) {
                    return true
                }

                if (!clusterSolution.hasChanged) {
                    return false
                }
            }
        } while (true)
    }

    /**
     * Gathers flags from one sweep of the flag rule plus a single tank step. The sweep never opens
     * cells and nothing is repeated, so flags that depend on later openings are not found.
     */
    fun tankFlags(): HashSet<Point> {
        val allFlagCells = HashSet<Point>()
        val board = Board(state, counts, mineCount)

        // flag every cell the basic rule allows on a working copy of the board
        board.forEachLocation { location ->
            allFlagCells.addAll(flagAroundIfPossible(board, location))
        }

        // tank solve and collect the flags it finds
        val clusterSolution = tankSolve(board)
        allFlagCells.addAll(clusterSolution.flaggedCells)

        return allFlagCells
    }

    private fun basicSolve(board: Board): Solution {
        val allFlaggedCells = HashSet<Point>()
        val allOpenedCells = HashSet<Point>()

        board.forEachLocation { location ->
            if (board.isCovered(location)) return@forEachLocation
            // Board changes take effect at once, so later cells in the same pass already see these
            // flags and openings.
            val flagged = flagAroundIfPossible(board, location)
            allFlaggedCells.addAll(flagged)
            val opened = openAroundIfPossible(board, location)
            allOpenedCells.addAll(opened)
        }

        return Solution(allOpenedCells, allFlaggedCells, board.covers)
    }

    /**
     * If the number of covered neighbours equals the cell's value, each of them must be a mine, so
     * every closed one is flagged. For example, a 2 with exactly two covered neighbours flags
     * both. A null or negative value yields an empty set.
     */
    private fun flagAroundIfPossible(board: Board, point: Point): HashSet<Point> {
        val count = board.value(point)
        if (count != null && count < 0) return HashSet()
        val neighbours = point.neighbours
        val coveredAroundCount = board.countCovered(neighbours)
        val allFlaggedCells = HashSet<Point>()
        if (count != null && coveredAroundCount == count) {
            neighbours.forEach { neighbour ->
                if (board.isClosed(neighbour)) {
                    board.flag(neighbour)
                    allFlaggedCells.add(neighbour)
                }
            }
        }
        return allFlaggedCells
    }

    /**
     * Mirror of the flag rule: once the flagged neighbours match the value, the rest are safe. For
     * example, a 1 touching one flag opens all its other closed neighbours.
     */
    private fun openAroundIfPossible(board: Board, point: Point): HashSet<Point> {
        val count = board.value(point)
        if (count != null && count < 0) return HashSet()
        val neighbours = point.neighbours
        val flaggedAroundCount = board.countFlagged(neighbours)
        val allOpenedCells = HashSet<Point>()
        if (count != null && flaggedAroundCount == count) {
            neighbours.forEach { neighbour ->
                if (board.isClosed(neighbour)) {
                    board.open(neighbour)
                    allOpenedCells.add(neighbour)
                }
            }
        }
        return allOpenedCells
    }

    /**
     * Clusters are tried smallest first, since brute force costs 2^size, and the loop stops at the
     * first cluster that yields a move. The moves are then applied to the board so the next basic
     * pass can build on them.
     */
    private fun tankSolve(board: Board): Solution {
        val solution = Solution()
        val clusters = clustersForTankSolve(board)
            .sortedBy { it.closedLocations.size }

        for (cluster in clusters) {
            solution.add(solveCluster(board, cluster))
            if (solution.hasChanged) break
        }

        for (opened in solution.openedCells) {
            board.open(opened)
        }

        for (flagged in solution.flaggedCells) {
            board.flag(flagged)
        }

        return solution
    }

    private fun solveCluster(
        board: Board,
        cluster: Cluster,
    ): Solution {
        // A layout is kept only if it fits the mines still unflagged. When the cluster holds every
        // closed cell, it must use exactly that many. Otherwise mines may also lie outside it, so
        // fewer is allowed. For example, with 3 mines left and all 5 closed cells in the cluster,
        // only 3-flag layouts survive.
        val allValidSolutions = solutionsInCluster(board, cluster)
            .filter { solution ->
                val remainingMines = board.mineCount - board.flagCount
                if (board.closedCount == cluster.closedLocations.size) {
                    solution.size == remainingMines
                }
                else {
                    solution.size <= remainingMines
                }
            }
        return foldClusterSolutions(cluster, allValidSolutions)
    }

    /**
     * A cell is flagged only if every valid layout flags it, and opened only if every layout
     * leaves it unflagged; with 4 valid layouts, a cell needs a count of 4. With no valid layouts
     * both maps stay empty and no move is made.
     */
    private fun foldClusterSolutions(
        cluster: Cluster,
        allValidSolutions: List<HashSet<Point>>
    ): Solution {
        val solution = Solution()
        val flagCounts = HashMap<Point, Int>()
        val openedCounts = HashMap<Point, Int>()

        allValidSolutions.forEach { validSolution ->
            validSolution.forEach { flagged ->
                flagCounts[flagged] = (flagCounts[flagged] ?: 0) + 1
            }
            // Cells of the cluster left unflagged in this layout count as safe in it.
            cluster.closedLocations.filter { !validSolution.contains(it) }.forEach { opened ->
                openedCounts[opened] = (openedCounts[opened] ?: 0) + 1
            }
        }

        flagCounts.forEach { entry ->
            if (entry.value == allValidSolutions.size) solution.addFlagged(entry.key)
        }

        openedCounts.forEach { entry ->
            if (entry.value == allValidSolutions.size) solution.addOpened(entry.key)
        }

        return solution
    }

    /**
     * Picks how to split the closed cells. With more than BOUNDARY_OPTIMIZATION_LIMIT inner cells,
     * only boundary cells are split. Otherwise, with more than MAX_CLUSTER_SIZE closed cells, all
     * of them are split. Otherwise they form a single cluster. For example, 15 closed with 5 on
     * the boundary gives 10, over 8, so only the boundary is used. Copies are passed because
     * separateIntoClusters empties its set.
     */
    private fun clustersForTankSolve(board: Board): List<Cluster> {
        val allClosed = board.closedLocations()
        val allBoundary = board.boundaryLocations()
        val innerClosedCount = allClosed.size - allBoundary.size
        return if (innerClosedCount > BOUNDARY_OPTIMIZATION_LIMIT) {
            separateIntoClusters(board, allBoundary.toHashSet())
        } else if (allClosed.size > MAX_CLUSTER_SIZE) {
            separateIntoClusters(board, allClosed.toHashSet())
        } else {
            listOf(Cluster(allClosed.toHashSet(), null))
        }
    }

    /**
     * closedLocations are the cells whose flags are enumerated. A null validationLocations means
     * every open neighbour of them must match exactly. Otherwise only the listed open cells must
     * match exactly, and the other open neighbours just must not exceed their values.
     */
    private class Cluster(
        val closedLocations: HashSet<Point>,
        val validationLocations: HashSet<Point>? = null,
    )

    companion object {
        private val TAG = Solver::class.java.simpleName
        // a cluster is brute-forced in 2^MAX_CLUSTER_SIZE steps at most
        private const val MAX_CLUSTER_SIZE = 10
        // if more closed cells than this lie off the boundary, only the
        // boundary cells are solved (optimization)
        private const val BOUNDARY_OPTIMIZATION_LIMIT = 8
    }

    private fun countNeighbouringAlternativeFlags(
        board: Board,
        location: Point,
        alternativeFlagLocations: HashSet<Point>
    ): Int {
        // Counts neighbours flagged either on the board or in the layout being tested.
        return location.neighbours.count { isAlternativelyFlagged(board, it, alternativeFlagLocations) }
    }

    private fun isAlternativelyFlagged(
        board: Board,
        location: Point,
        alternativeFlagLocations: HashSet<Point>
    ): Boolean {
        return alternativeFlagLocations.contains(location) || board.isFlagged(location)
    }

    /**
     * Collects the opened cells touching any of locations; these are the values a layout is
     * checked against.
     */
    private fun openNeighbours(board: Board, locations: HashSet<Point>): HashSet<Point> {
        val openNeighbours = HashSet<Point>()
        locations.forEach { closedLocation ->
            closedLocation.neighbours.forEach { neighbour ->
                if (board.isOpened(neighbour) && !openNeighbours.contains(neighbour)) {
                    openNeighbours.add(neighbour)
                }
            }
        }
        return openNeighbours
    }

    private fun solutionsInCluster(board: Board, cluster: Cluster): List<HashSet<Point>> {
        val allValidSolutions = ArrayList<HashSet<Point>>()
        val validationLocations: HashSet<Point>
        val optionalValidationLocations: HashSet<Point>

        if (cluster.validationLocations != null) {
            validationLocations = cluster.validationLocations
            optionalValidationLocations = openNeighbours(board, cluster.closedLocations)
                .filter { !validationLocations.contains(it) }
                .toHashSet()
        } else {
            validationLocations = openNeighbours(board, cluster.closedLocations)
            optionalValidationLocations = HashSet()
        }

        val list = cluster.closedLocations.toList()
        val n = list.size
        // Each i below 2^n is turned into a set of cells through its set bits, so every subset of
        // the n cells is tested once. For example, n = 3 gives 8 layouts, from none flagged to all
        // three.
        for (i in 0 until (1 shl n)) {
            val alternativeFlags = i.listOfSetBitPositions().map { list[it] }.toHashSet()
            var flagsAreValid = validationLocations.all { validation ->
                val value = board.value(validation) ?: return@all true
                if (value >= 0) {
                    countNeighbouringAlternativeFlags(board, validation, alternativeFlags) == value
                } else {
                    true
                }
            }

            // Optional cells may have closed neighbours outside this cluster that still hold
            // mines, so they only require the count not to exceed their value.
            if (flagsAreValid) {
                flagsAreValid = optionalValidationLocations.all { validation ->
                    val value = board.value(validation) ?: return@all true
                    if (value >= 0) {
                        countNeighbouringAlternativeFlags(board, validation, alternativeFlags) <= value
                    } else {
                        true
                    }
                }
            }

            if (flagsAreValid) allValidSolutions.add(alternativeFlags)
        }

        return allValidSolutions
    }

    /**
     * Flood fill that empties the given set. A start cell with no opened neighbour is dropped.
     * Otherwise the fill spreads to every closed cell that shares an opened neighbour with a cell
     * already taken. Popped cells that were already taken or lie outside the set are ignored,
     * which ends the fill. Components larger than MAX_CLUSTER_SIZE are cut into micro clusters
     * instead.
     */
    private fun separateIntoClusters(board: Board, locations: HashSet<Point>): List<Cluster> {
        val result = ArrayList<Cluster>()

        while (locations.isNotEmpty()) {
            val first = locations.first()
            if (board.countOpened(first.neighbours) == 0) {
                locations.remove(first)
                continue
            }
            val cluster = HashSet<Point>()
            val todo = LinkedList<Point>()
            todo.add(first)
            while (todo.isNotEmpty()) {
                val elem = todo.pop()
                if (locations.contains(elem)) {
                    cluster.add(elem)
                    locations.remove(elem)
                    val openNeighbours = elem.neighbours
                        .filter { board.isOpened(it) }
                    val allClosedNeighbours = HashSet<Point>()
                    for (open in openNeighbours) {
                        allClosedNeighbours.addAll(open.neighbours
                            .filter { board.isClosed(it) })
                    }
                    todo.addAll(allClosedNeighbours)
                }
            }
            if (cluster.size <= MAX_CLUSTER_SIZE) {
                result.add(Cluster(cluster, null))
            } else {
                result.addAll(separateIntoMicroClusters(board, cluster))
            }
        }

        return result
    }

    /**
     * Builds small, possibly overlapping clusters around the values of one oversized component.
     * There is one per L-shaped group of three orthogonally adjacent open cells, and one per pair
     * of nearby open cells sharing at least two closed neighbours. Each uses its open cells as
     * exact validation and their closed neighbours as the cells to enumerate.
     */
    private fun separateIntoMicroClusters(board: Board, locations: HashSet<Point>): List<Cluster> {
        val allClusters = ArrayList<Cluster>()

        val openNeighbours = openNeighbours(board, locations).toHashSet()
        val triplets = ArrayList<HashSet<Point>>()
        openNeighbours.forEach { neighbour ->
            val neighbourNeighbours = neighbour.neighboursWithoutCorners.filter { openNeighbours.contains(it) }
            // With exactly two orthogonal open neighbours, a third cell is taken only if it lies
            // on the axis other than the first one's. So a straight line of three yields no
            // triplet, while a corner does.
            if (neighbourNeighbours.size == 2) {
                val other = neighbourNeighbours.first()
                val candidates = (if (other.isHorizontalNeighbourTo(neighbour)) {
                    neighbour.verticalNeighbours
                } else {
                    neighbour.horizontalNeighbours
                }).filter { openNeighbours.contains(it) }
                if (candidates.size == 1) {
                    val third = candidates.first()
                    triplets.add(hashSetOf(neighbour, other, third))
                }
            }
        }

        triplets.forEach { triplet ->
            val closedNeighbours = closedNeighbours(board, triplet.toList())
            allClusters.add(Cluster(closedNeighbours, triplet))
        }

        // The pair loop empties openNeighbours, so it must run after the triplet loop. Removing
        // first before the inner loop also keeps a cell from pairing with itself.
        val tuples = HashSet<PointPair>()
        while (openNeighbours.isNotEmpty()) {
            val first = openNeighbours.first()
            openNeighbours.remove(first)
            openNeighbours.forEach { second ->
                if (isCloseEnough(first, second)) {
                    if (haveSameClosedNeighbours(board, first, second)) {
                        tuples.add(PointPair(first, second))
                    }
                }
            }
        }

        tuples.forEach { tuple ->
            val closedNeighbours = closedNeighbours(board, tuple.toList())
            allClusters.add(Cluster(closedNeighbours, tuple.toHashSet()))
        }

        return allClusters
    }

    /**
     * Accepts offsets up to 2 on both axes, except exactly 2 on both. For example, (0,0) with
     * (2,1) passes, but (0,0) with (2,2) or (3,0) fails.
     */
    private fun isCloseEnough(point: Point, other: Point): Boolean {
        val dx = (point.x - other.x).absoluteValue
        val dy = (point.y - other.y).absoluteValue
        if (dx == 2 && dy == 2) return false
        if (dx <= 2 && dy <= 2) return true
        return false
    }

    private fun haveSameClosedNeighbours(board: Board, one: Point, second: Point): Boolean {
        val commonClosedNeighbours = one.neighbours.intersect(second.neighbours)
        // Passes when at least two closed cells neighbour both points.
        return commonClosedNeighbours.filter { board.isClosed(it) }.size >= 2
    }

    private fun closedNeighbours(board: Board, locations: Collection<Point>): HashSet<Point> {
        val closedNeighbours = HashSet<Point>()
        locations.forEach {
            closedNeighbours.addAll(it.neighbours.filter { board.isClosed(it) })
        }
        return closedNeighbours
    }

    /**
     * Opens every closed cell and returns them; solve and isSolvableUntil call it only once
     * flagCount equals mineCount.
     */
    private fun openAllCosedLocations(board: Board): HashSet<Point> {
        val closedLocations = board.locations().filter { board.isClosed(it) }
        closedLocations.forEach {
            board.open(it)
        }
        return closedLocations.toHashSet()
    }


    /**
     * An unordered pair: (a, b) equals (b, a), and the summed hash gives both orders the same
     * hash, so tuples holds each pair once.
     */
    private data class PointPair(val first: Point, val second: Point) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PointPair

            return first == other.first && second == other.second
                    || first == other.second && second == other.first
        }

        override fun hashCode(): Int {
            return first.hashCode() + second.hashCode() // + / * is commutative
        }

        fun toList(): List<Point> {
            return listOf(first, second)
        }

        fun toHashSet(): HashSet<Point> {
            return hashSetOf(first, second)
        }
    }

}
