/*
 * An immutable pairing of rectangles with the board points they cover. The Builder copies one
 * instance, merges others into it, and removes rects along with their points.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer

import android.graphics.Rect

import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.view.utils.forEachPoint

data class CoveringRects(val rects: Set<Rect>, val coveredPoints: Set<Point>) {
    /**
     * Returns each rect that contains at least one modified point, stopping the scan at the first
     * hit. Rect.contains excludes the right and bottom edges, so (0,0,2,2) matches (1,1) but not
     * (2,2).
     */
    fun affectedRects(modifiedPoints: HashSet<Point>): List<Rect> {
        val result = ArrayList<Rect>()

        for (rect in rects) {
            var affected = false

            for (p in modifiedPoints) {
                if (rect.contains(p.x, p.y)) {
                    affected = true
                    break
                }
            }

            if (affected) {
                result.add(rect)
            }
        }

        return result
    }

    class Builder(initial: CoveringRects) {
        /**
         * Mutable copies, so the initial instance is left unchanged.
         */
        private val rects = initial.rects.toMutableSet()
        private val coveredPoints = initial.coveredPoints.toMutableSet()

        fun add(coveringRects: CoveringRects) {
            rects.addAll(coveringRects.rects)
            coveredPoints.addAll(coveringRects.coveredPoints)
        }

        /**
         * Drops every point forEachPoint yields for the rect, even one that another remaining rect
         * still covers.
         */
        fun remove(rect: Rect) {
            rects.remove(rect)
            rect.forEachPoint { point ->
                coveredPoints.remove(point.dPoint)
            }
        }

        fun build(): CoveringRects {
            return CoveringRects(rects, coveredPoints)
        }

        private val android.graphics.Point.dPoint
            get() = Point(x, y)
    }
}
