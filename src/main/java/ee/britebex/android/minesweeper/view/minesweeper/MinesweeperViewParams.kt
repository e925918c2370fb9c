/*
 * Holds the board state and display settings for a minesweeper view, and derives drawing data from
 * them. The state grid of Int values feeds two results. The first is a map of corner shapes,
 * chosen by comparing each cell's value with its eight neighbours. The second is a set of covering
 * rects, which merge coverable cells into rectangles: cells of value 1 whose whole 3x3
 * neighbourhood unites with 1. Covering rects are computed on a background thread, either in full
 * by recalculateCoveringRects or step by step from queued changes by modifyCoveringRects. Their
 * flags, queue, thread reference and result are guarded by the lock on
 * coveringRectModificationQueue. The scroll point, scale and shake offset combine into the board
 * offset, and changing scale notifies paramsListener.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.view.minesweeper.drawer.CoveringRects
import ee.britebex.android.minesweeper.view.minesweeper.drawer.MinesweeperViewPaints
import ee.britebex.android.minesweeper.view.minesweeper.drawer.animation.AnimationDurations
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.Corner
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerChanges
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerLocation
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.cornerCornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.filledCornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.innerCornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.leftEdgeCornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.rightEdgeCornerShape
import ee.britebex.android.utils.pxToDp
import ee.britebex.android.view.ViewParams
import ee.britebex.android.view.utils.bottomLeft
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.forEachPoint
import ee.britebex.android.view.utils.times
import java.security.InvalidParameterException
import java.util.LinkedList
import kotlin.concurrent.thread

/**
 * paramsListener is told through onScaleChanged each time scale takes a new value; no other event
 * is sent to it here.
 */
class MinesweeperViewParams(
    context: Context,
    private val paramsListener: MinesweeperViewParamsListener
) : ViewParams(context) {
    companion object {
        private val TAG = MinesweeperViewParams::class.java.simpleName
    }

    var viewListener: MinesweeperViewListener? = null

    var isInitialMeasureDone = false

    var areNumbersVisible = false
    var areIconsVisible = false
    var areLinesVisible = false

    /**
     * Rows are indexed by y, then cells by x, so a cell is read as state[y][x]; cellCountX reads
     * row 0, so the grid must have at least one row.
     */
    var state: List<List<Int>> = mutableListOf(mutableListOf(0))

    var numberColorIndex = 0
        private set

    var showHint = false

    /**
     * Rebuilt by updateCornerShapes; cornerChanges reads the old shapes from here and records a
     * change only for corners found in this map.
     */
    var currentCornerShapes: HashMap<CornerLocation, CornerShape> = HashMap()

    var scale: Float = 1.0f
        set(value) {
            // Compared before storing so the listener fires only on a real change, e.g. setting
            // 1.0 while scale is 1.0 sends nothing.
            val changed = value != field
            field = value

            if (changed)
                paramsListener.onScaleChanged()
        }

    /**
     * Top-left place of the scrolling window in unscaled board units.
     * Multiplied by [scale] it gives the board offset.
     */
    var scrollPoint = PointF()

    /**
     * Subtracted from the scaled scroll point by boardOffset, boardOffsetX and boardOffsetY, but
     * not by pointOffset or boardOffsetOfScrollPoint.
     */
    var scrollShakeOffset = PointF()

    var counts: List<List<Int>> = listOf(listOf(0))

    var isContentVisible = true

    /**
     * Turning the flag off stops all covering-rect work, while turning it on only stores the flag
     * and starts no recalculation.
     */
    var isDrawingOptimizationEnabled = true
        set(value) {
            field = value

            // Drawing optimization disabled,
            // Stop what we're doing.
            if (!value) {
                // Under the same lock the worker uses before publishing, so once this block ends
                // no worker can store a result.
                synchronized(coveringRectModificationQueue) {
                    coveringRectsThread?.interrupt()
                    coveringRectModificationQueue.clear()
                    shouldStopCalculatingCoveringRects = true
                    isRecalculatingCoveringRects = false
                    isModifyingCoveringRects = false
                    coveringRects = null
                }
            }
        }

    // These will be modified when a new covering-rects are being calculated/modified in the background.
    // These are basically not null when they are useful.
    var coveringRects: CoveringRects? = null
    /**
     * Holds changes waiting to be applied to the covering rects, and is also the lock object for
     * every covering-rect field below.
     */
    val coveringRectModificationQueue = LinkedList<StateChanges>()
    var isRecalculatingCoveringRects = false
    var isModifyingCoveringRects = false
    var coveringRectsThread: Thread? = null
    /**
     * Checked by coveringRects on every point and by the modifying worker on every loop; only
     * recalculateCoveringRects sets it back to false.
     */
    var shouldStopCalculatingCoveringRects = false

    /**
     * Filled by updateNumberStartOffsets with one draw origin per digit, where index i is the
     * origin for digit i (0 to 8).
     */
    var numberStartOffsets: Array<PointF> = arrayOf()

    var isZoomingEnabled = true
    var isScrollingEnabled = true
    var isInteractingWithBoardEnabled = true

    val paints = MinesweeperViewPaints(context)

    var isCellClickDeadZoneEnabled = true

    val durations = AnimationDurations()

    /**
     * Indices passed to theme.getColor; colorIndexOfValue and colorOfValue map cell values onto
     * these three.
     */
    val closedCellColorIndex = 10
    val markedCellColorIndex = 11

    val mineCellColorIndex = 9

    /**
     * surroundings is a 3x3 grid indexed [row][column] with the cell itself at [1][1]. For each
     * corner, l and t are the two edge neighbours touching that corner in clockwise order, and c
     * is the diagonal between them. For example, TOP_RIGHT takes l from the top cell [0][1], t
     * from the right cell [1][2] and c from [0][2].
     */
    private fun shape(
        corner: Corner,
        surroundings: Array<Array<Boolean>>
    ): CornerShape {
        val lSurrounds: Boolean
        val tSurrounds: Boolean
        val cSurrounds: Boolean

        when (corner) {
            Corner.TOP_LEFT -> {
                lSurrounds = surroundings[1][0]
                tSurrounds = surroundings[0][1]
                cSurrounds = surroundings[0][0]
            }

            Corner.TOP_RIGHT -> {
                lSurrounds = surroundings[0][1]
                tSurrounds = surroundings[1][2]
                cSurrounds = surroundings[0][2]
            }

            Corner.BOTTOM_RIGHT -> {
                lSurrounds = surroundings[1][2]
                tSurrounds = surroundings[2][1]
                cSurrounds = surroundings[2][2]
            }

            Corner.BOTTOM_LEFT -> {
                lSurrounds = surroundings[2][1]
                tSurrounds = surroundings[1][0]
                cSurrounds = surroundings[2][0]
            }
        }

        // Both edge neighbours united, together with the diagonal, give a filled corner; without
        // the diagonal they give a corner-corner shape. Only l gives a left edge, only t a right
        // edge, and neither gives an inner corner. E.g. TOP_LEFT with left and top matching but
        // top-left not matching yields cornerCornerShape.
        return if (lSurrounds && tSurrounds) {
            if (cSurrounds)
                filledCornerShape(corner)
            else
                cornerCornerShape(corner)
        } else if (lSurrounds) {
            leftEdgeCornerShape(corner)
        } else if (tSurrounds) {
            rightEdgeCornerShape(corner)
        } else {
            innerCornerShape(corner)
        }
    }

    /**
     * Same 3x3 layout as surroundings, but any neighbour listed in changes.locations is judged by
     * changes.value instead of the current state.
     */
    private fun changedSurroundings(
        location: CellLocation,
        value: Int,
        changes: StateChanges
    ) = arrayOf(
        arrayOf(
            changedStateOf(location.x - 1, location.y - 1, value, changes),
            changedStateOf(location.x, location.y - 1, value, changes),
            changedStateOf(location.x + 1, location.y - 1, value, changes)
        ),
        arrayOf(
            changedStateOf(location.x - 1, location.y, value, changes),
            changedStateOf(location.x, location.y, value, changes),
            changedStateOf(location.x + 1, location.y, value, changes)
        ),
        arrayOf(
            changedStateOf(location.x - 1, location.y + 1, value, changes),
            changedStateOf(location.x, location.y + 1, value, changes),
            changedStateOf(location.x + 1, location.y + 1, value, changes)
        )
    )

    private fun surroundings(
        state: List<List<Int>>,
        location: CellLocation,
        value: Int
    ): Array<Array<Boolean>> {
        return arrayOf(
            arrayOf(
                stateOf(state, location.x - 1, location.y - 1, value),
                stateOf(state, location.x, location.y - 1, value),
                stateOf(state, location.x + 1, location.y - 1, value)
            ),
            arrayOf(
                stateOf(state, location.x - 1, location.y, value),
                stateOf(state, location.x, location.y, value),
                stateOf(state, location.x + 1, location.y, value)
            ),
            arrayOf(
                stateOf(state, location.x - 1, location.y + 1, value),
                stateOf(state, location.x, location.y + 1, value),
                stateOf(state, location.x + 1, location.y + 1, value)
            )
        )
    }

    /**
     * An index outside the grid, including a negative one, throws and is caught, so cells beyond
     * the board never unite and edge cells get edge shapes.
     */
    private fun stateOf(
        state: List<List<Int>>,
        x: Int,
        y: Int,
        value: Int
    ) = try {
        value unitesWith state[y][x]
    } catch (e: Exception) {
        false
    }

    /**
     * Lets cornerChanges see the board as it will be once changes are applied, without writing to
     * state.
     */
    private fun changedStateOf(
        x: Int,
        y: Int,
        value: Int,
        changes: StateChanges
    ) = if (Point(x, y) in changes.locations)
        value unitesWith changes.value
    else
        stateOf(state, x, y, value)

    // Values 1 and 5 unite with each other, as do 2 and 4; any other value only with itself.
    private infix fun Int.unitesWith(other: Int) = when (this) {
        // The relation is symmetric: 5 unitesWith 1 and 1 unitesWith 5 are both true, while 3
        // unitesWith 1 is false in either order.
        1, 5 -> other == 1 || other == 5
        2, 4 -> other == 2 || other == 4
        else -> other == this
    }

    /**
     * Walks every cell of the current board and gives each cell with a value above 0 four entries,
     * one per corner; cells of value 0 or less get none. E.g. a 2x2 board of 1s yields 16 entries.
     */
    fun cornerShapes(state: List<List<Int>>) = hashMapOf<CornerLocation, CornerShape>().apply {
        stateRect.forEachPoint {
            val location = CellLocation(it.x, it.y)
            // stateRect comes from the state property, so the state passed in must be at least as
            // large as it in both directions.
            val value = state[it.y][it.x]

            surroundings(state, location, value).let { surroundings ->
                if (value > 0) {
                    for (corner in Corner.values()) {
                        val shape = shape(corner, surroundings)
                        put(CornerLocation(location, corner), shape)
                    }
                }
            }
        }
    }

    /**
     * Same size as the current state, with every cell set to 1.
     */
    private fun filledState() = mutableListOf<MutableList<Int>>().apply {
        repeat(cellCountY) {
            add(MutableList(cellCountX) { 1 })
        }
    }

    /**
     * Returns a grid sized to inRect, indexed [y - inRect.top][x - inRect.left]. A cell is true
     * only if its value is 1 and all nine cells around and including it unite with 1, so
     * board-edge cells are never coverable. The callback gets absolute board points in row-major
     * order, because Array builds its rows and cells in index order.
     */
    private fun coverableArea(
        inRect: Rect,
        onCoverableCellPassed: ((Point) -> Unit)? = null
    ): Array<Array<Boolean>> {
        val startPoint = Point(inRect.left, inRect.top)
        return Array(inRect.height()) { y ->
            Array(inRect.width()) { x ->
                val point = Point(x, y) + startPoint
                val cellValue = cellValue(point)

                if (cellValue == 1) {
                    val location = CellLocation(point.x, point.y)
                    val canBeCovered = surroundings(state, location, 1).areAllSurroundingsFilled()

                    if (canBeCovered && onCoverableCellPassed != null) {
                        onCoverableCellPassed(point)
                    }

                    canBeCovered
                } else
                    false
            }
        }
    }

    /**
     * Counts the start cell as 1 without checking it, then extends while the cells to the right
     * are true. E.g. row [T,T,T,F] from x=0 returns 3, and the last column returns 1.
     */
    private fun Array<Array<Boolean>>.exploreCoveringToRight(startPoint: Point): Int {
        var farthestX = 1
        while (true) {
            val x = startPoint.x + farthestX
            if (x < this[0].size) {
                if (this[startPoint.y][x]) {
                    farthestX += 1
                } else {
                    break
                }
            } else {
                break
            }
        }

        return farthestX
    }

    /**
     * The start row counts as 1; each later row is added only if all width cells from startPoint.x
     * are true. E.g. with width 3, if the next row is all true and the one after has a false, it
     * returns 2.
     */
    private fun Array<Array<Boolean>>.exploreCoveringToDown(startPoint: Point, width: Int): Int {
        var farthestY = 1
        while (true) {
            val y = startPoint.y + farthestY

            // Reached end of board. End.
            if (y >= size) {
                return farthestY
            }

            val canExtend = (startPoint.x until startPoint.x + width).all { x ->
                this[y][x]
            }

            if (canExtend)
                farthestY++
            else
                break
        }

        return farthestY
    }

    /**
     * Greedy: the width is fixed first as the full run to the right, then the height is extended
     * for that width, so the rect is the widest from the point, not always the largest by area.
     */
    private fun Array<Array<Boolean>>.exploreCoveringRect(startPoint: Point): Rect {
        val width = exploreCoveringToRight(startPoint)
        val height = exploreCoveringToDown(startPoint, width)

        return rect(startPoint, width, height)
    }

    /**
     * Includes the centre cell as well as the eight neighbours.
     */
    private fun Array<Array<Boolean>>.areAllSurroundingsFilled() = all {
        it.all { it }
    }

    private fun rect(point: Point, width: Int, height: Int) =
        ee.britebex.android.view.utils.rect(point.agPoint, width, height)

    /**
     * Works on a copy made with Rect(this), so the receiver is left unchanged.
     */
    private operator fun Rect.plus(point: Point): Rect {
        val agPoint = point.agPoint
        return Rect(this).apply {
            offset(agPoint.x, agPoint.y)
        }
    }

    private val Point.agPoint get() = android.graphics.Point(x, y)

    private val android.graphics.Point.dPoint get() = Point(x, y)

    /**
     * For each location named in changes.cornerChangeLocations, works out the cell's value and 3x3
     * surroundings after the change. It records the old shape and the new shape for each corner
     * that already has an entry in currentCornerShapes. The new shape is null when the new value
     * is 0 or less.
     */
    fun cornerChanges(changes: StateChanges) = CornerChanges().apply {
        for (point in changes.cornerChangeLocations) {
            val location = CellLocation(point)
            val value = changedValueOf(location, changes)

            val changedSurroundings = changedSurroundings(location, value, changes)

            for (corner in Corner.values()) {
                val cornerLocation = CornerLocation(location, corner)
                val oldCorner = currentCornerShapes[cornerLocation]

                if (oldCorner != null) {
                    val newCorner = if (value > 0)
                        shape(corner, changedSurroundings)
                    else
                        null
                    oldCorners[cornerLocation] = oldCorner
                    newCorners[cornerLocation] = newCorner
                }
            }
        }
    }

    /**
     * Replaces the board with y rows of x cells set to 1; unlike the no-argument version it leaves
     * currentCornerShapes as it was. Throws InvalidParameterException when x or y is below 1.
     */
    fun setFilledState(x: Int, y: Int) {
        if (x < 1 || y < 1) throw InvalidParameterException("X and Y cannot be less than 1.")

        val newState = MutableList(y) {
            MutableList(x) {
                1
            }
        }

        state = newState
    }

    /**
     * Keeps the current dimensions and rebuilds the corner shapes to match the refilled board.
     */
    fun setFilledState() {
        state = filledState()
        updateCornerShapes()
    }

    /**
     * Gives the value a cell will have after changes; cells outside the board read as 0.
     */
    fun changedValueOf(location: CellLocation, changes: StateChanges) = location.point.let {
        if (it in changes.locations)
            changes.value
        else
            try {
                state[it.y][it.x]
            } catch (e: Exception) {
                0
            }
    }

    /**
     * Throws for off-board locations, unlike cellValue(point), which returns 0.
     */
    fun cellValue(location: CellLocation) =
        state[location.y][location.x]

    fun cellValue(point: Point) = try {
        state[point.y][point.x]
    } catch (e: Exception) {
        0
    }

    /**
     * Taken from row 0 only, so every row is assumed to have the same length.
     */
    val cellCountX get() = state[0].size

    val cellCountY get() = state.size

    private val stateRect get() = Rect(0, 0, state[0].size, state.size)

    val boardRect get() = Rect(0, 0, cellCountX, cellCountY)

    /**
     * Combines the scaled scroll point with the shake, matching boardOffsetX and boardOffsetY.
     * E.g. scrollPoint (10, 4), scale 2 and shake (1, 0) give 10*2-1 = 19 and 4*2-0 = 8.
     */
    fun boardOffset(scale: Float) = scrollPoint
        .let {
            it * scale
        }
        .let {
            PointF(it.x, it.y).apply {
                offset(-scrollShakeOffset.x, -scrollShakeOffset.y)
            }
        }

    fun boardOffsetX(scale: Float) = scrollPoint.x * scale - scrollShakeOffset.x

    fun boardOffsetY(scale: Float) = scrollPoint.y * scale - scrollShakeOffset.y

    val boardOffset get() = boardOffset(scale)

    fun boardOffsetOfScrollPoint(scale: Float, scrollPoint: PointF) = scrollPoint * scale

    val boardOffsetX get() = boardOffsetX(scale)

    val boardOffsetY get() = boardOffsetY(scale)

    /**
     * Adds the scaled scroll point to point without subtracting the shake offset.
     */
    fun pointOffset(point: PointF, scale: Float) = PointF(point.x, point.y).apply {
        val boardOffset = scrollPoint * scale

        offset(boardOffset.x, boardOffset.y)
    }

    fun scrollPosition(boardOffset: PointF) =
        PointF(scrollPosition(boardOffset.x), scrollPosition(boardOffset.y))

    /**
     * Divides by the current scale, turning an offset back into scroll units with no shake, e.g.
     * 20 at scale 2 gives 10.
     */
    fun scrollPosition(boardOffset: Float) = boardOffset / scale

    fun isCellLocationOnBoard(location: CellLocation) = location.x >= 0
            && location.x < cellCountX
            && location.y >= 0
            && location.y < cellCountY

    /**
     * Unlike recalculateCoveringRects, this keeps the queued changes and the thread reference. The
     * stop flag stays set until the next recalculation, so a later modifying worker ends at once.
     */
    fun interruptCalculatingCoveringRects() {
        synchronized(coveringRectModificationQueue) {
            coveringRects = null

            shouldStopCalculatingCoveringRects = true
            coveringRectsThread?.interrupt()
            isModifyingCoveringRects = false
            isRecalculatingCoveringRects = false
        }
    }

    /**
     * Under the lock it drops the current worker, the result and all queued changes, then starts a
     * fresh full-board calculation. While it runs coveringRects is null, so modifyCoveringRects
     * only queues changes. A later modifyCoveringRects call applies them once a result exists.
     */
    fun recalculateCoveringRects() {
        synchronized(coveringRectModificationQueue) {
            coveringRectsThread?.interrupt()
            coveringRectsThread = null
            coveringRects = null
            coveringRectModificationQueue.clear()
            isModifyingCoveringRects = false

            isRecalculatingCoveringRects = true
            // The stop flag is reset before the worker starts, so a stop requested after this
            // call is kept and ends the calculation.
            shouldStopCalculatingCoveringRects = false
            // thread { } from kotlin.concurrent starts the worker at once; it reads state without
            // holding the lock.
            coveringRectsThread = thread {
                val result = coveringRects(boardRect)

                synchronized(coveringRectModificationQueue) {
                    // The identity check keeps a worker that a later call has replaced from
                    // publishing its stale result.
                    if (coveringRectsThread === Thread.currentThread() && !shouldStopCalculatingCoveringRects) {
                        coveringRects = result
                        isRecalculatingCoveringRects = false
                    }
                }
            }
        }
    }

    fun modifyCoveringRects(changes: StateChanges) {
        synchronized(coveringRectModificationQueue) {
            coveringRectModificationQueue.add(changes)

            // Only one modifying worker runs at a time; while one is running, new changes just
            // join the queue and it pops them in turn.
            if (!isModifyingCoveringRects)
                startModifyingCoveringRects()
        }
    }

    /**
     * Called by modifyCoveringRects while it holds coveringRectModificationQueue.
     */
    fun startModifyingCoveringRects() {
        // Works only when a result exists. It takes the result away from the field, so readers see
        // null until the worker publishes the updated set.
        coveringRects?.let {
            var coveringRects: CoveringRects = it

            this.coveringRects = null
            isModifyingCoveringRects = true
            // Replacing coveringRectsThread makes any earlier worker fail its identity check and
            // stop.
            coveringRectsThread = thread {
                while (true) {
                    val changes = synchronized(coveringRectModificationQueue) {
                        // A stopped or replaced worker ends here without publishing.
                        if (shouldStopCalculatingCoveringRects || coveringRectsThread !== Thread.currentThread())
                            return@synchronized null

                        try {
                            // When the queue is empty, LinkedList.pop throws. The catch then
                            // publishes the result and clears isModifyingCoveringRects in the same
                            // locked block. A modifyCoveringRects call made after that therefore
                            // starts a new worker instead of queueing for one that has finished.
                            coveringRectModificationQueue.pop()
                        } catch (e: Exception) {
                            // No more changes. We have the modified covering rects
                            isModifyingCoveringRects = false
                            this.coveringRects = coveringRects
                            null
                        }
                    } ?: break

                    // Applied outside the lock, so callers adding changes do not wait for the
                    // calculation.
                    coveringRects = modifyCoveringRectsOnce(changes, coveringRects)
                }
            }
        }
    }

    fun modifyCoveringRectsOnce(changes: StateChanges, coveringRects: CoveringRects): CoveringRects {
        // The rects that affectedRects reports for the changed corner locations; with none, the
        // same set is returned unchanged.
        val affectedRects = coveringRects.affectedRects(changes.cornerChangeLocations)

        if (affectedRects.isEmpty())
            return coveringRects
        else {
            // If coveringRects(it) returns null because the calculation was stopped, that affected
            // rect is neither removed nor replaced.
            val builder = CoveringRects.Builder(coveringRects)

            // Covering rects recalculated from the cells of the affected rects.
            // They are added to the builder after all removals.
            val explodedRects = mutableListOf<CoveringRects>()

            // For each affected rect...
            affectedRects
                .forEach {
                    // Recalculate its covering rects.
                    coveringRects(it)?.let { coveringRects ->
                        // Those will be added afterwards.
                        explodedRects.add(coveringRects)

                        // Remove the original affected rect.
                        builder.remove(it)
                    }
                }

            explodedRects.forEach {
                builder.add(it)
            }

            return builder.build()
        }
    }

    /**
     * Returns [inRect] as a set of rectangles that can be drawn with fewer calls,
     * or null when the calculation was stopped.
     */
    fun coveringRects(inRect: Rect): CoveringRects? {
        // Both sets hold absolute board coordinates; coveredPoints lists every cell inside a
        // returned rect.
        val coveringRects = HashSet<Rect>()
        val coveredPoints = HashSet<Point>()

        // Will be filled from the nearest to the farthest.
        val coverablePoints = LinkedList<Point>()

        // This will be an array of the rect
        // that would enable us to work really easy.
        val coverableArea = coverableArea(inRect) {
            coverablePoints.add(it)
        }

        // We need this to calculate which point of the coverable area
        // will be needed later when adding rects to the result.
        val startPoint = Point(inRect.left, inRect.top)

        // The points come in row-major order, so each rect grows from its uncovered cell nearest
        // the top-left.
        for (point in coverablePoints) {
            // Checked once per point, so a stop or interrupt ends the work within one rect
            // exploration and leaves no partial result.
            if (shouldStopCalculatingCoveringRects || Thread.currentThread().isInterrupted)
                return null

            // Cells already inside an earlier rect are skipped, and they are also cleared in
            // coverableArea, so rects never overlap. E.g. a 3x2 coverable block gives one rect
            // from its first cell, and the other five cells are skipped.
            if (point in coveredPoints)
                continue
            else
                coverableArea.exploreCoveringRect(point - startPoint).let {
                    // Only add the result if it covers more than 1 cell.
                    if (it.width() > 1 || it.height() > 1) {
                        // The explored rect is in local coordinates, so startPoint moves it back
                        // to the board. A single-cell run is neither added nor marked covered.
                        coveringRects += it + startPoint

                        it.forEachPoint { point ->
                            coveredPoints += point.dPoint + startPoint

                            // These are also covered. Set them uncoverable.
                            coverableArea[point.y][point.x] = false
                        }
                    }
                }
        }

        // Catches a stop set after the last point was checked.
        if (shouldStopCalculatingCoveringRects)
            return null

        return CoveringRects(coveringRects, coveredPoints)
    }

    fun getClosedCellColor() = theme.getColor(closedCellColorIndex)

    fun getMarkedCellColor() = theme.getColor(markedCellColorIndex)

    fun getMineCellColor() = theme.getColor(mineCellColorIndex)

    fun getNumberColor() = theme.getColor(numberColorIndex)

    /**
     * 2 and 4 use the marked colour and 3 the mine colour; every other value, including 0, 1 and
     * 5, uses the closed-cell colour.
     */
    fun colorOfValue(value: Int) = when (value) {
        2, 4 -> getMarkedCellColor()

        3 -> getMineCellColor()

        else -> getClosedCellColor()
    }

    fun colorIndexOfValue(value: Int) = when (value) {
        2, 4 -> markedCellColorIndex

        3 -> mineCellColorIndex

        else -> closedCellColorIndex
    }

    /**
     * Throws for off-board locations because it reads through cellValue(location).
     */
    fun colorOfCell(location: CellLocation) = colorOfValue(cellValue(location))

    val scaleDp get() = pxToDp(context, scale)

    fun updateCornerShapes() {
        currentCornerShapes = cornerShapes(state)
    }

    /**
     * For each digit 0 to 8, measures the first character with numberPaint, centres those bounds
     * in a square cell of cellWidth, and stores the bottom-left of the centred bounds as that
     * digit's draw origin.
     */
    fun updateNumberStartOffsets(cellWidth: Float) {
        val numberPaint = paints.numberPaint
        val cellRectF = RectF(0f, 0f, cellWidth, cellWidth)

        numberStartOffsets = Array(9) {
            val text = it.toString()
            val bounds = Rect()

            numberPaint.getTextBounds(text, 0, 1, bounds)

            cellRectF.centerRectF(RectF(bounds)).bottomLeft
        }
    }

    /**
     * Thresholds on scaleDp: lines need more than 30, icons more than 21 and numbers more than 17.
     * E.g. 25 shows numbers and icons but not lines.
     */
    val shouldLinesBeVisible get() = scaleDp > 30

    val shouldNumbersBeVisible get() = scaleDp > 17

    val shouldIconsBeVisible get() = scaleDp > 21
}
