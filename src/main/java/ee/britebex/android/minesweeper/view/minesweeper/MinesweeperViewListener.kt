/*
 * Callbacks for cell clicks and long clicks at board points, scale changes and finished
 * animations.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import ee.britebex.android.minesweeper.algo.Point

interface MinesweeperViewListener {
    fun onCellClicked(location: Point)
    fun onCellLongClicked(location: Point)
    fun onScaleChanged(scale: Float)
    fun onAnimationFinished()
}
