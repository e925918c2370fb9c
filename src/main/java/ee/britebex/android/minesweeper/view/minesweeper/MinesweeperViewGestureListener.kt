/*
 * Callbacks for touch gestures on the board; taps and long taps report the touched cell, and a
 * fling reports its velocity.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import android.graphics.PointF

interface MinesweeperViewGestureListener {
	fun onFingerDown()

	fun onTap(cellLocation: CellLocation)

	fun onLongTap(cellLocation: CellLocation)

	fun onScaleGesture()

	fun onScrolled()

	fun onFling(velocity: PointF)

	fun onGestureChanged()
}
