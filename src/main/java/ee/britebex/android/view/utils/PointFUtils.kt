/*
 * Vector arithmetic and geometry on PointF for custom drawing: element-wise operators with
 * scalars, SizeF and other points, clamping into a RectF, linear blending, distance, rotation
 * about a pivot and atan2 angles. Each operation that returns a PointF builds a new one and leaves
 * the receiver unchanged.
 */
package ee.britebex.android.view.utils

import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.util.SizeF
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Truncates toward zero, so (-1.7, 2.9) becomes (-1, 2).
 */
val PointF.point: Point
    get() = Point(x.toInt(), y.toInt())

fun PointF.isIn(rect: RectF): Boolean = rect.contains(this)

fun PointF.isXIn(rect: RectF): Boolean = rect.containsX(x)

fun PointF.isYIn(rect: RectF): Boolean = rect.containsY(y)


/**
 * Intensity 0 keeps this point and 1 gives other; (0,0) merged with (10,20) at 0.25 gives (2.5,
 * 5).
 */
fun PointF.merge(other: PointF, intensity: Float): PointF {
    val otherMultiplier = 1 - intensity
    return PointF(
        x * otherMultiplier + other.x * intensity,
        y * otherMultiplier + other.y * intensity
    )
}

fun ceil(point: PointF): PointF = PointF(kotlin.math.ceil(point.x), kotlin.math.ceil(point.y))

/**
 * kotlin.math.round sends halves to the even neighbour, so 2.5 becomes 2.
 */
fun round(point: PointF): PointF = PointF(round(point.x), round(point.y))

operator fun PointF.times(number: Float): PointF = PointF(x * number, y * number)

operator fun PointF.times(size: SizeF): PointF = PointF(x * size.width, y * size.height)

operator fun PointF.div(number: Float): PointF = PointF(x / number, y / number)

operator fun PointF.plus(other: PointF): PointF = PointF(x + other.x, y + other.y)

operator fun PointF.minus(other: PointF): PointF = PointF(x - other.x, y - other.y)

operator fun PointF.plus(number: Float): PointF = PointF(x + number, y + number)

operator fun PointF.minus(number: Float): PointF = PointF(x - number, y - number)

operator fun PointF.plus(size: SizeF): PointF = PointF(x + size.width, y + size.height)

operator fun PointF.minus(size: SizeF): PointF = PointF(x - size.width, y - size.height)

/**
 * Clamps each axis on its own; (-5, 50) in a rect spanning 0..10 on both axes becomes (0, 10).
 */
fun PointF.fitIn(rect: RectF): PointF {
    return PointF(
        if (x < rect.left) rect.left else if (x > rect.right) rect.right else x,
        if (y < rect.top) rect.top else if (y > rect.bottom) rect.bottom else y
    )
}

fun PointF.distanceTo(other: PointF): Float {
    val dx = (x - other.x).toDouble()
    val dy = (y - other.y).toDouble()
    return sqrt(dx * dx + dy * dy).toFloat()
}

/**
 * Shifts to the pivot, applies the standard rotation matrix and shifts back; with screen y
 * pointing down, positive radians turn clockwise, so (1,0) around the origin by π/2 lands near
 * (0,1).
 */
fun PointF.rotate(radians: Float, around: PointF): PointF {
    val angleSine = sin(radians)
    val angleCosine = cos(radians)
    val diffPoint = PointF(x, y) - around
    return PointF(
        diffPoint.x * angleCosine - diffPoint.y * angleSine,
        diffPoint.x * angleSine + diffPoint.y * angleCosine
    ) + around
}

fun PointF.angleTowards(other: PointF): Float {
    val diffPoint = other - this
    return atan2(diffPoint.y, diffPoint.x)
}

/**
 * Equals center.angleTowards(this); atan2 results lie in -π..π.
 */
fun PointF.angleFrom(center: PointF): Float {
    val diffPoint = this - center
    return atan2(diffPoint.y, diffPoint.x)
}
