/*
 * Tracks removal animations per cell. animate creates a CellAnimator for each location in a change
 * set whose value is zero. Each start is delayed by the cell's distance from a wave origin, or
 * pulled earlier by the removal delay. cell is polled for each cell on each frame and returns the
 * current cover, or null when there is none. lastAnimationEnd holds the latest end time scheduled,
 * so isRunning stays true until the last cell has finished.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import ee.britebex.android.minesweeper.view.minesweeper.CellLocation
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.minesweeper.view.minesweeper.StateChanges
import ee.britebex.android.minesweeper.view.minesweeper.drawer.cell.RoundedCellCover

class CellAnimations(private val params: MinesweeperViewParams) {

    private var animationStates = HashMap<CellLocation, CellAnimator>()
    /**
     * Only raised by registerAnimationEndTime, never lowered, so an earlier, longer animation
     * keeps isRunning true.
     */
    private var lastAnimationEnd = 0L
    private var startTime = 0L

    fun isRunning(currentTime: Long) = currentTime < lastAnimationEnd

    fun animate(startTime: Long, changes: StateChanges, waveStart: CellLocation){
        // Only change sets with value zero are animated; any other value returns without touching
        // state.
        if (changes.value != 0) return
        this.startTime = startTime
        changes.locations.forEach {
            animateCell(CellLocation(it), waveStart, startTime)
        }
    }

    fun animate(startTime: Long, changes: StateChanges){
        if (changes.value != 0) return
        this.startTime = startTime + params.durations.cellRemovalDelay
        changes.locations.forEach {
            animateCell(CellLocation(it), this.startTime)
        }
    }


    /**
     * Returns null both when no animator exists and when it has ended; an ended animator is
     * removed only here, on the first poll after its end.
     */
    fun cell(location: CellLocation, time: Long): RoundedCellCover? {
        return animationStates[location]?.let { animator ->
            return if (animator.hasEnded(time)) {
                animationStates.remove(location)
                null
            }
            else animator.cellCover(time)
        }
    }

    private fun animateCell(cellLocation: CellLocation, startLocation: CellLocation, time: Long) {
        // Each unit of distance from waveStart delays the cell by cellWave ms, e.g. a distance of
        // 2.5 with multiplier 1 starts 225 ms after time.
        val delay = time + (startLocation.distance(cellLocation) * params.durations.cellWave).toLong()
        animateCell(cellLocation, delay)
    }

    private fun animateCell(cellLocation: CellLocation, time: Long): Long {
        val animator = CellAnimator(params, time)
        // Replaces any animator already running for this location.
        animationStates[cellLocation] = animator
        val endTime = time + params.durations.cellRemoval
        registerAnimationEndTime(endTime)
        return endTime
    }

    private fun registerAnimationEndTime(endTime: Long) {
        if(endTime > lastAnimationEnd) lastAnimationEnd = endTime
    }
}
