/*
 * Animates the rounded corner shapes around cells whose state changed. Each animate call stamps
 * the current uptime and walks the changed locations that lie on the board. For every Corner of
 * such a cell, it schedules a CornerShapeAnimator from the old shape to the new one when they
 * differ. It also schedules a shrink to InnerCornerShape when the cell is disappearing. The wave
 * variant delays each corner by its distance from the wave origin times the wave duration, while
 * the plain variant uses distance zero. shape is polled per corner and frame, and doesExist
 * reports whether a corner currently has an animator.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.os.SystemClock
import ee.britebex.android.minesweeper.view.minesweeper.CellLocation
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.minesweeper.view.minesweeper.StateChanges
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.Corner
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerChanges
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerLocation
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.InnerCornerShape

class CornerShapeAnimations(
        private val params: MinesweeperViewParams) {
    /**
     * Bundles one cell's inputs, so that the changed value, old and new corner maps, wave distance
     * and start time travel together through the private helpers.
     */
    private class AnimationArgs(
            val newValue: Int,
            val cornerChanges: CornerChanges,
            val distance: Float,
            val time: Long
    )

    private var animationStates = HashMap<CornerLocation, CornerShapeAnimator>()
    /**
     * Within this class only raised, by registerAnimationEndTime, and never reset between animate
     * calls.
     */
    var lastAnimationEnd = 0L
    var startTime = 0L

    /**
     * Strictly between the last animate call's timestamp and the latest end; in the same
     * millisecond as that call it reports false.
     */
    fun isRunning(currentTime: Long): Boolean
            = currentTime < lastAnimationEnd && currentTime > startTime

    fun animate(
            changes: StateChanges, cornerChanges: CornerChanges,
            waveStart: CellLocation) {

        // Uses the uptime clock, so the times given to shape and isRunning must also come from
        // SystemClock.uptimeMillis.
        startTime = SystemClock.uptimeMillis()
        val now = startTime

        for (point in changes.cornerChangeLocations) {
            val location = CellLocation(point)
            // Off-board locations are skipped before isCellDisappearing indexes params.state with
            // them.
            if (!params.isCellLocationOnBoard(location)) continue

            val distance = waveStart.distance(location)
            // Passed on as newValue; with params.state it decides whether the cell's corners also
            // shrink away.
            val gain = params.changedValueOf(location, changes)

            animateShapesInCell(location,
                                AnimationArgs(gain, cornerChanges, distance, now))
        }
    }

    fun animate(
            changes: StateChanges, cornerChanges: CornerChanges
    ) {
        startTime = SystemClock.uptimeMillis()
        val now = startTime

        for (point in changes.cornerChangeLocations) {
            val location = CellLocation(point)
            if (!params.isCellLocationOnBoard(location)) continue

            val gain = params.changedValueOf(location, changes)

            // Distance 0 starts every corner at now, with no wave delay.
            animateShapesInCell(location,
                                AnimationArgs(gain, cornerChanges, 0f, now))
        }

    }

    fun doesExist(location: CornerLocation)
            = location in animationStates

    /**
     * An ended animator is removed on the first poll after its end, and null is returned from then
     * on.
     */
    fun shape(location: CornerLocation, time: Long): CornerShape? {
        val animator = animationStates[location]

        if(animator != null) {
            return if (animator.hasEnded(time)) {
                animationStates.remove(location)
                null
            } else {
                animator.shape(time)
            }
        }

        return null
    }

    private fun animateShapesInCell(
            cellLocation: CellLocation,
            args: AnimationArgs) {

        // Shape changes are stored first, so for a disappearing cell the shrink below overwrites
        // the same corner entries and wins.
        animateShapeChangesInCell(cellLocation, args)

        if (isCellDisappearing(cellLocation, args.newValue)) {
            animateDisappearingCells(cellLocation, args)
        }
    }

    private fun animateShapeChangesInCell(
            cellLocation: CellLocation, args: AnimationArgs) {
        Corner.values().forEach {
            val corner = CornerLocation(cellLocation, it)
            animateShapeChange(corner, args)
        }
    }

    private fun animateShapeChange(cornerLocation: CornerLocation, args: AnimationArgs) {
        val startShape = args.cornerChanges.oldCorners[cornerLocation]
        val endShape = args.cornerChanges.newCorners[cornerLocation]

        // Corners missing from either map, or unchanged, get no new animator, so an animation
        // already running there continues.
        if(startShape != null && endShape != null && startShape != endShape) {
            val time = args.time
            // E.g. distance 3 with wave 40 starts the corner 120 ms after now.
            val startTime = time + (args.distance * params.durations.wave).toLong()
            val endTime = animateCorner(cornerLocation, startShape, endShape, startTime)
            registerAnimationEndTime(endTime)
        }
    }

    private fun animateDisappearingCells(
            cellLocation: CellLocation, args: AnimationArgs) {
        Corner.values().forEach {
            val cornerLocation = CornerLocation(cellLocation, it)
            animateDisappearingCorner(cornerLocation, args)
        }
    }

    private fun animateDisappearingCorner(
            cornerLocation: CornerLocation, args: AnimationArgs) {

        val oldShape = args.cornerChanges.oldCorners[cornerLocation]
        // The target is always the inner shape for this corner, whatever newCorners holds.
        val newShape = InnerCornerShape(cornerLocation.corner)

        // Only the old shape is needed; a corner absent from oldCorners is left as it is.
        if (oldShape != null) {
            val startTime = args.time + (args.distance * params.durations.wave).toLong()
            val endTime = animateCorner(cornerLocation, oldShape, newShape, startTime)
            registerAnimationEndTime(endTime)
        }
    }

    private fun isCellDisappearing(cellLocation: CellLocation, gain: Int): Boolean {
        // A cell disappears when params.state is non-zero at it and the changed value is zero;
        // state is indexed by row (y) first.
        return params.state[cellLocation.y][cellLocation.x] != 0 && gain == 0
    }

    private fun animateCorner(
            location: CornerLocation,
            from: CornerShape, to: CornerShape,
            startTime: Long): Long {
        // Replaces any animator already stored for this corner.
        val cornerShapeAnimator = CornerShapeAnimator(params, from, to, startTime)
        animationStates[location] = cornerShapeAnimator
        // E.g. a start 120 ms after now, with corner 200, ends at now + 320.
        val endTime = startTime + params.durations.corner
        registerAnimationEndTime(endTime)
        return endTime
    }

    private fun registerAnimationEndTime(endTime: Long) {
        if (endTime > lastAnimationEnd) lastAnimationEnd = endTime
    }

}
