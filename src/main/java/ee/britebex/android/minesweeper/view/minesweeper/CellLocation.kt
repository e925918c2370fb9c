/*
 * Integer cell coordinates that convert to the algorithm's Point or to android.graphics.Point and
 * can measure the distance to another cell.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import ee.britebex.android.minesweeper.algo.Point

import kotlin.math.pow
import kotlin.math.sqrt

data class CellLocation(val x: Int, val y: Int) {

	constructor(point: Point) : this(point.x, point.y)

	override fun toString(): String {
		return "($x, $y)"
	}

	val point
		get() = Point(x, y)

	val agPoint
		get() = android.graphics.Point(x, y)

	/**
	 * Straight-line distance in cells; for example, (0, 0) to (3, 4) gives 5.
	 */
	fun distance(other: CellLocation): Float {
		return sqrt((x - other.x).toDouble().pow(2) + (y - other.y).toDouble().pow(2)).toFloat()
	}
}
