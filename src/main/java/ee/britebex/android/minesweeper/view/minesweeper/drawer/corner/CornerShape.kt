package ee.britebex.android.minesweeper.view.minesweeper.drawer.corner

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import ee.britebex.android.view.utils.getSize
import ee.britebex.android.view.utils.getTopLeft
import ee.britebex.android.view.utils.minus
import ee.britebex.android.view.utils.plus
import ee.britebex.android.view.utils.times

/**
 * Outline in unit-square coordinates: straight edges plus one quadratic curve from second to third
 * through bezier.
 */
open class CornerShape {
    protected var first = PointF()
    protected var second = PointF()
    protected var bezier = PointF()
    protected var third = PointF()
    protected var fourth = PointF()
    protected var fifth = PointF()

    /**
     * Equality compares floats exactly, so the points must come from the same exact arithmetic to
     * match in a map key.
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
     * Linear blend of each point: intensity 0 gives this shape, 1 gives other, and 0.5 gives the
     * midpoint of each.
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
     * Scales the unit shape to the bounds' size and moves it to their top-left before building the
     * path.
     */
    fun path(bounds: RectF): Path = applyBounds(bounds).path

    protected fun rotate(corner: Corner) {
        rotate(PointF(.5f, .5f), corner)
    }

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
        val offset = bounds.getTopLeft()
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
     * Standard 2D rotation about a centre, e.g. (1, 0) about (0.5, 0.5) with BOTTOM_RIGHT (sin 1,
     * cos 0) gives (1, 1).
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
