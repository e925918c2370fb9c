/*
 * Exposes the logo's drawing area as the square returned by getCenterBiggestSquare of these
 * bounds, recomputed on every read.
 */
package ee.britebex.android.minesweeper.view.logo

import android.graphics.RectF

import ee.britebex.android.view.ViewBounds
import ee.britebex.android.view.utils.*

class MinesweeperLogoBounds() : ViewBounds() {

    val logoBounds: RectF
        get() = getCenterBiggestSquare()

}
