/*
 * Draws the mine icon from the params into the square given by the logo bounds, tinting it with
 * the params' logo color through a multiply color filter.
 */
package ee.britebex.android.minesweeper.view.logo

import android.graphics.Canvas
import android.graphics.PorterDuff

import ee.britebex.android.view.ViewDrawer
import ee.britebex.android.view.utils.*

class MinesweeperLogoDrawer(
	private val params: MinesweeperLogoParams,
	private val bounds: MinesweeperLogoBounds,
) : ViewDrawer() {

	override fun draw(canvas: Canvas) {
		params.mineIcon.apply {
			// The shared drawable is repositioned on each draw, so a change in the bounds is
			// picked up on the next frame.
			bounds = this@MinesweeperLogoDrawer.bounds.logoBounds.getRect()
			setColorFilter(params.logoColor, PorterDuff.Mode.MULTIPLY)
			draw(canvas)
		}
	}
}
