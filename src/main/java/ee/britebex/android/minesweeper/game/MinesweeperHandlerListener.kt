/*
 * Receives the handler's four message kinds: saving the scale, starting and stepping a replay, and
 * revealing a mine at a point.
 */
package ee.britebex.android.minesweeper.game

import ee.britebex.android.minesweeper.algo.Point

interface MinesweeperHandlerListener {
    fun onSaveScale()
    fun onNextMoveOnReplay()
    fun onStartReplay()
    fun revealMine(mineLocation: Point)
}
