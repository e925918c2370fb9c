/*
 * A single callback fired when the scale changes, with no value passed.
 */
package ee.britebex.android.minesweeper.view.minesweeper

interface MinesweeperViewParamsListener {
  fun onScaleChanged()
}
