/*
 * Callbacks through which a game controller reports mine-count changes, timer start, readiness
 * (fresh or resumed), start, win and loss.
 */
package ee.britebex.android.minesweeper.game

import ee.britebex.android.minesweeper.algo.Point

interface MinesweeperControllerListener {
    fun onMinesCountChanged(count: Int)
    fun onStartTimeCounter(duration: Long)
    fun onGameWon()
    fun onGameLost(mineLocation: Point)
    fun onGameReady(isResumingGame: Boolean)
    fun onGameStarted()
}
