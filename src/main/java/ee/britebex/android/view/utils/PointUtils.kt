/*
 * Integer Point helpers: component-wise division and Euclidean distance in float.
 */
package ee.britebex.android.view.utils

import android.graphics.Point
import kotlin.math.sqrt

/**
 * Integer division truncates toward zero, so (7,-7)/2 is (3,-3), and a zero divisor throws
 * ArithmeticException.
 */
operator fun Point.div(number: Int): Point = Point(x / number, y / number)

fun Point.distanceTo(other: Point): Float {
    val dx = (x - other.x).toFloat()
    val dy = (y - other.y).toFloat()
    return sqrt(dx * dx + dy * dy)
}
