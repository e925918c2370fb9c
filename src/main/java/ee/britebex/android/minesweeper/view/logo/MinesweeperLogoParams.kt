/*
 * Holds the logo's resources: the mine drawable, loaded once at construction, and a theme color
 * read anew on each access.
 */
package ee.britebex.android.minesweeper.view.logo

import android.content.Context

import ee.britebex.android.minesweeper.R
import ee.britebex.android.view.ViewParams

class MinesweeperLogoParams(context: Context) : ViewParams(context) {

	/**
	 * The !! makes construction throw if the drawable cannot be loaded.
	 */
	val mineIcon = context.getDrawable(R.drawable.mine_224dp)!!

	val logoColor
		get() = theme.getColor(10)

}
