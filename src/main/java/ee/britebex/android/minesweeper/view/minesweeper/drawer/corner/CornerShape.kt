/*
 * Describes a cell corner as a closed outline of six points in a unit square. It turns that
 * outline into an Android Path scaled to pixel bounds, and blends two outlines point by point so
 * one corner shape can morph into another. Subclasses set the six points for the top-right layout
 * in init and rotate them about the centre for the other corners. Each subclass has one instance
 * per corner, created once at file level and returned by the lookup functions. merge and path
 * assign only to newly created CornerShape objects.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.corner

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import ee.britebex.android.view.utils.getSize
import ee.britebex.android.view.utils.topLeft
import ee.britebex.android.view.utils.minus
import ee.britebex.android.view.utils.plus
import ee.britebex.android.view.utils.times

open class CornerShape {
    /**
     * The outline runs from first straight to second, curves through bezier to third, then goes
     * straight to fourth and fifth and back to first. Shapes without a curve put second, bezier
     * and third on one point.
     */
    protected var first = PointF()
    protected var second = PointF()
    protected var bezier = PointF()
    protected var third = PointF()
    protected var fourth = PointF()
    protected var fifth = PointF()

    /**
     * Compares only the six points, so instances of different subclasses, or a merged plain
     * CornerShape, are equal whenever their points match; hashCode hashes the same points to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CornerShape) return false

        if (first != other.first) return false
        if (second != other.second) return false
        if (bezier != other.bezier) return false
        if (third != other.third) return false
        if (fourth != other.fourth) return false
        if (fifth != other.fifth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = first.hashCode()
        result = 31 * result + second.hashCode()
        result = 31 * result + bezier.hashCode()
        result = 31 * result + third.hashCode()
        result = 31 * result + fourth.hashCode()
        result = 31 * result + fifth.hashCode()
        return result
    }

    /**
     * Linear blend: each point is this point times (1 - intensity) plus the other's point times
     * intensity, so 0 gives this shape and 1 the other. Blending first (0, 0) into (1, 1) at 0.25
     * gives (0.25, 0.25). Intensity is not clamped, so values outside 0..1 extrapolate.
     */
    fun merge(other: CornerShape, intensity: Float): CornerShape {
        val invProgress = 1 - intensity
        val merged = CornerShape()

        merged.first = (first * invProgress) + (other.first * intensity)
        merged.second = (second * invProgress) + (other.second * intensity)
        merged.bezier = (bezier * invProgress) + (other.bezier * intensity)
        merged.third = (third * invProgress) + (other.third * intensity)
        merged.fourth = (fourth * invProgress) + (other.fourth * intensity)
        merged.fifth = (fifth * invProgress) + (other.fifth * intensity)

        return merged
    }

    /**
     * Scales and shifts the unit points into bounds, then traces them; for bounds (10, 20, 70,
     * 80), the point (5/6, 0) lands at (60, 20).
     */
    fun path(bounds: RectF): Path = applyBounds(bounds).path

    /**
     * Turns the points about the square's centre (0.5, 0.5) by the corner's quarter turn; only
     * subclass constructors call it, once each.
     */
    protected fun rotate(corner: Corner) {
        rotate(PointF(.5f, .5f), corner)
    }

    /**
     * Built fresh on each read, so every caller gets its own Path.
     */
    private val path: Path
        get() {
            val path = Path()

            path.moveTo(first.x, first.y)
            path.lineTo(second.x, second.y)
            path.quadTo(bezier.x, bezier.y, third.x, third.y)
            path.lineTo(fourth.x, fourth.y)
            path.lineTo(fifth.x, fifth.y)
            path.close()

            return path
        }

    private fun applyBounds(bounds: RectF): CornerShape {
        val size = bounds.getSize()
        val offset = bounds.topLeft
        val corner = CornerShape()

        corner.first = (first * size) + offset
        corner.second = (second * size) + offset
        corner.bezier = (bezier * size) + offset
        corner.third = (third * size) + offset
        corner.fourth = (fourth * size) + offset
        corner.fifth = (fifth * size) + offset

        return corner
    }

    private fun rotate(center: PointF, corner: Corner) {
        first = rotate(first, center, corner)
        second = rotate(second, center, corner)
        bezier = rotate(bezier, center, corner)
        third = rotate(third, center, corner)
        fourth = rotate(fourth, center, corner)
        fifth = rotate(fifth, center, corner)
    }

    /**
     * Rotation about a pivot using the corner's exact sine and cosine. For BOTTOM_RIGHT (sin 1,
     * cos 0), the point (1, 0) becomes offset (0.5, -0.5), rotates to (0.5, 0.5), and ends at (1,
     * 1), so the top right corner moves to the bottom right.
     */
    private fun rotate(point: PointF, around: PointF, corner: Corner): PointF {
        val sin = corner.sin
        val cos = corner.cos
        val p = PointF(point.x, point.y) - around

        return (PointF(
            (p.x * cos) - (p.y * sin),
            (p.x * sin) + (p.y * cos)
        )) + around
    }
}

// Shape points use a unit square with the origin at the top left corner.
private const val MIN_UNIT = 0f
private const val MAX_UNIT = 1f
private const val CENTER_X = MAX_UNIT / 2
private const val CENTER_Y = MAX_UNIT / 2
private const val TOP_LEFT_X = MIN_UNIT
private const val TOP_LEFT_Y = MIN_UNIT
private const val TOP_RIGHT_X = MAX_UNIT
private const val TOP_RIGHT_Y = MIN_UNIT
private const val BOTTOM_RIGHT_X = MAX_UNIT
private const val BOTTOM_RIGHT_Y = MAX_UNIT
private const val BOTTOM_LEFT_X = MIN_UNIT
private const val BOTTOM_LEFT_Y = MAX_UNIT
private const val WIDTH = MAX_UNIT
/**
 * One sixth of the side: the width of the strip that the cut, edge and inner outlines leave open.
 */
private const val OUTER_DIAMETER = WIDTH / 6
/**
 * 1.5 × 1/6 = 0.25, the span of the inner curve on each axis.
 */
private const val INNER_DIAMETER = OUTER_DIAMETER * 1.5f
/**
 * The CORNER_* points repeat the literal points CornerCornerShape uses, so editing one does not
 * update the other.
 */
private const val CORNER_SECOND_X = WIDTH - OUTER_DIAMETER
private const val CORNER_SECOND_Y = MIN_UNIT
private const val CORNER_BEZIER_X = CORNER_SECOND_X
private const val CORNER_BEZIER_Y = OUTER_DIAMETER
private const val CORNER_THIRD_X = MAX_UNIT
private const val CORNER_THIRD_Y = OUTER_DIAMETER
private const val INNER_FIRST_X = MIN_UNIT
private const val INNER_FIRST_Y = OUTER_DIAMETER
/**
 * 5/6 - 1/4 = 7/12: the inner curve starts a quarter before the 5/6 line and ends at (5/6, 5/12).
 */
private const val INNER_SECOND_X = CORNER_SECOND_X - INNER_DIAMETER
private const val INNER_SECOND_Y = INNER_FIRST_Y
private const val INNER_BEZIER_X = INNER_SECOND_X + INNER_DIAMETER
private const val INNER_BEZIER_Y = INNER_FIRST_Y
private const val INNER_THIRD_X = INNER_BEZIER_X
private const val INNER_THIRD_Y = INNER_FIRST_Y + INNER_DIAMETER
private const val INNER_FOURTH_X = INNER_BEZIER_X
private const val INNER_FOURTH_Y = MAX_UNIT
private const val LEFT_EDGE_SECOND_X = WIDTH - OUTER_DIAMETER
/**
 * Evaluates to 0, the top edge.
 */
private const val LEFT_EDGE_SECOND_Y = INNER_FIRST_Y - INNER_FIRST_Y
private const val LEFT_EDGE_FOURTH_X = CORNER_SECOND_X
private const val LEFT_EDGE_FOURTH_Y = MAX_UNIT
private const val RIGHT_EDGE_FIRST_X = MIN_UNIT
private const val RIGHT_EDGE_FIRST_Y = OUTER_DIAMETER
private const val RIGHT_EDGE_SECOND_X = MAX_UNIT
private const val RIGHT_EDGE_SECOND_Y = OUTER_DIAMETER

// One shared instance per shape kind and corner.
val noneCornerShapeTopLeft = NoneCornerShape(Corner.TOP_LEFT)
val noneCornerShapeTopRight = NoneCornerShape(Corner.TOP_RIGHT)
val noneCornerShapeBottomRight = NoneCornerShape(Corner.BOTTOM_RIGHT)
val noneCornerShapeBottomLeft = NoneCornerShape(Corner.BOTTOM_LEFT)

val filledCornerShapeTopLeft = FilledCornerShape(Corner.TOP_LEFT)
val filledCornerShapeTopRight = FilledCornerShape(Corner.TOP_RIGHT)
val filledCornerShapeBottomRight = FilledCornerShape(Corner.BOTTOM_RIGHT)
val filledCornerShapeBottomLeft = FilledCornerShape(Corner.BOTTOM_LEFT)

val leftEdgeCornerShapeTopLeft = LeftEdgeCornerShape(Corner.TOP_LEFT)
val leftEdgeCornerShapeTopRight = LeftEdgeCornerShape(Corner.TOP_RIGHT)
val leftEdgeCornerShapeBottomRight = LeftEdgeCornerShape(Corner.BOTTOM_RIGHT)
val leftEdgeCornerShapeBottomLeft = LeftEdgeCornerShape(Corner.BOTTOM_LEFT)

val rightEdgeCornerShapeTopLeft = RightEdgeCornerShape(Corner.TOP_LEFT)
val rightEdgeCornerShapeTopRight = RightEdgeCornerShape(Corner.TOP_RIGHT)
val rightEdgeCornerShapeBottomRight = RightEdgeCornerShape(Corner.BOTTOM_RIGHT)
val rightEdgeCornerShapeBottomLeft = RightEdgeCornerShape(Corner.BOTTOM_LEFT)

val cornerCornerShapeTopLeft = CornerCornerShape(Corner.TOP_LEFT)
val cornerCornerShapeTopRight = CornerCornerShape(Corner.TOP_RIGHT)
val cornerCornerShapeBottomRight = CornerCornerShape(Corner.BOTTOM_RIGHT)
val cornerCornerShapeBottomLeft = CornerCornerShape(Corner.BOTTOM_LEFT)

val innerCornerShapeTopLeft = InnerCornerShape(Corner.TOP_LEFT)
val innerCornerShapeTopRight = InnerCornerShape(Corner.TOP_RIGHT)
val innerCornerShapeBottomRight = InnerCornerShape(Corner.BOTTOM_RIGHT)
val innerCornerShapeBottomLeft = InnerCornerShape(Corner.BOTTOM_LEFT)

/**
 * Each lookup returns the shared instance for the corner, so repeated calls give the same object.
 * The when covers every Corner, so a new enum value fails to compile until every lookup handles
 * it.
 */
fun noneCornerShape(corner: Corner): NoneCornerShape = when (corner) {
    Corner.TOP_LEFT -> noneCornerShapeTopLeft
    Corner.TOP_RIGHT -> noneCornerShapeTopRight
    Corner.BOTTOM_RIGHT -> noneCornerShapeBottomRight
    Corner.BOTTOM_LEFT -> noneCornerShapeBottomLeft
}

fun filledCornerShape(corner: Corner): FilledCornerShape = when (corner) {
    Corner.TOP_LEFT -> filledCornerShapeTopLeft
    Corner.TOP_RIGHT -> filledCornerShapeTopRight
    Corner.BOTTOM_RIGHT -> filledCornerShapeBottomRight
    Corner.BOTTOM_LEFT -> filledCornerShapeBottomLeft
}

fun leftEdgeCornerShape(corner: Corner): LeftEdgeCornerShape = when (corner) {
    Corner.TOP_LEFT -> leftEdgeCornerShapeTopLeft
    Corner.TOP_RIGHT -> leftEdgeCornerShapeTopRight
    Corner.BOTTOM_RIGHT -> leftEdgeCornerShapeBottomRight
    Corner.BOTTOM_LEFT -> leftEdgeCornerShapeBottomLeft
}

fun rightEdgeCornerShape(corner: Corner): RightEdgeCornerShape = when (corner) {
    Corner.TOP_LEFT -> rightEdgeCornerShapeTopLeft
    Corner.TOP_RIGHT -> rightEdgeCornerShapeTopRight
    Corner.BOTTOM_RIGHT -> rightEdgeCornerShapeBottomRight
    Corner.BOTTOM_LEFT -> rightEdgeCornerShapeBottomLeft
}

fun cornerCornerShape(corner: Corner): CornerCornerShape = when (corner) {
    Corner.TOP_LEFT -> cornerCornerShapeTopLeft
    Corner.TOP_RIGHT -> cornerCornerShapeTopRight
    Corner.BOTTOM_RIGHT -> cornerCornerShapeBottomRight
    Corner.BOTTOM_LEFT -> cornerCornerShapeBottomLeft
}

fun innerCornerShape(corner: Corner): InnerCornerShape = when (corner) {
    Corner.TOP_LEFT -> innerCornerShapeTopLeft
    Corner.TOP_RIGHT -> innerCornerShapeTopRight
    Corner.BOTTOM_RIGHT -> innerCornerShapeBottomRight
    Corner.BOTTOM_LEFT -> innerCornerShapeBottomLeft
}

// Shapes are laid out for the top right corner and rotated for the others.
class FilledCornerShape(corner: Corner) : CornerShape() {
    /**
     * Full unit square; second, bezier and third all sit at (1, 0), so the curve collapses and the
     * corner stays square.
     */
    init {
        first = PointF(TOP_LEFT_X, TOP_LEFT_Y)
        second = PointF(TOP_RIGHT_X, TOP_RIGHT_Y)
        bezier = PointF(TOP_RIGHT_X, TOP_RIGHT_Y)
        third = PointF(TOP_RIGHT_X, TOP_RIGHT_Y)
        fourth = PointF(BOTTOM_RIGHT_X, BOTTOM_RIGHT_Y)
        fifth = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        if (corner != Corner.TOP_RIGHT) {
            rotate(corner)
        }
    }
}

/**
 * Covers the square except a 1/6 strip along the top and along the right, joined by a curve from
 * (7/12, 1/6) through (5/6, 1/6) to (5/6, 5/12).
 */
class InnerCornerShape(corner: Corner) : CornerShape() {
    init {
        first = PointF(INNER_FIRST_X, INNER_FIRST_Y)
        second = PointF(INNER_SECOND_X, INNER_SECOND_Y)
        bezier = PointF(INNER_BEZIER_X, INNER_BEZIER_Y)
        third = PointF(INNER_THIRD_X, INNER_THIRD_Y)
        fourth = PointF(INNER_FOURTH_X, INNER_FOURTH_Y)
        fifth = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        if (corner != Corner.TOP_RIGHT) {
            rotate(corner)
        }
    }
}

/**
 * Rectangle from x 0 to 5/6 at full height, leaving a 1/6 strip open on the right in the top-right
 * layout.
 */
class LeftEdgeCornerShape(corner: Corner) : CornerShape() {
    init {
        first = PointF(TOP_LEFT_X, TOP_LEFT_Y)
        second = PointF(LEFT_EDGE_SECOND_X, LEFT_EDGE_SECOND_Y)
        bezier = PointF(LEFT_EDGE_SECOND_X, LEFT_EDGE_SECOND_Y)
        third = PointF(LEFT_EDGE_SECOND_X, LEFT_EDGE_SECOND_Y)
        fourth = PointF(LEFT_EDGE_FOURTH_X, LEFT_EDGE_FOURTH_Y)
        fifth = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        if (corner != Corner.TOP_RIGHT) {
            rotate(corner)
        }
    }
}

/**
 * All six points sit at (0, 1) and rotate together, so the outline encloses no area; merging from
 * it grows the other shape out of that single point.
 */
class NoneCornerShape(corner: Corner) : CornerShape() {
    init {
        first = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        second = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        bezier = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        third = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        fourth = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        fifth = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        if (corner != Corner.TOP_RIGHT) {
            rotate(corner)
        }
    }
}

/**
 * Rectangle over the full width from y 1/6 down, leaving a 1/6 strip open along the top in the
 * top-right layout.
 */
class RightEdgeCornerShape(corner: Corner) : CornerShape() {
    init {
        first = PointF(RIGHT_EDGE_FIRST_X, RIGHT_EDGE_FIRST_Y)
        second = PointF(RIGHT_EDGE_SECOND_X, RIGHT_EDGE_SECOND_Y)
        bezier = PointF(RIGHT_EDGE_SECOND_X, RIGHT_EDGE_SECOND_Y)
        third = PointF(RIGHT_EDGE_SECOND_X, RIGHT_EDGE_SECOND_Y)
        fourth = PointF(BOTTOM_RIGHT_X, BOTTOM_RIGHT_Y)
        fifth = PointF(BOTTOM_LEFT_X, BOTTOM_LEFT_Y)
        if (corner != Corner.TOP_RIGHT) {
            rotate(corner)
        }
    }
}
