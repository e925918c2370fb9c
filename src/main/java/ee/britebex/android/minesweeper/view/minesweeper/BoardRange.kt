/*
 * A pair of mutable android.graphics.Point values marking a range's start and end.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import android.graphics.Point

data class BoardRange(var start: Point, var end: Point)
