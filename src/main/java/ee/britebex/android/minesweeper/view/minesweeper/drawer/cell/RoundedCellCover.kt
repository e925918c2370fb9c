/*
 * Draws a rounded rectangle centred in the given bounds, sized as the bounds' size scaled by 5/6
 * and by size.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.cell

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.getSize
import ee.britebex.android.view.utils.times

class RoundedCellCover(private val size : Float) {
    fun draw(bounds: RectF, canvas: Canvas, paint: Paint) {
        val rectF = bounds
            .centerRectF(
                bounds.getSize() * (5f / 6f) * size)
        // The radius follows the full bounds width, not the scaled rectangle: a 60-wide cell gets
        // radius 7.5 whatever size is.
        val dynamicRadius = bounds.width() * 1 / 8
        canvas.drawRoundRect(
            rectF, dynamicRadius, dynamicRadius, paint)
    }
}
