/*
 * Paints the drawable held in the params into the rectangle from the bounds, tinted with the
 * params color, reading all three on every draw; nothing is drawn while the drawable is null.
 */
package ee.britebex.android.view.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import ee.britebex.android.view.ViewDrawer
import ee.britebex.android.view.utils.getRect

class ThemeableDrawableDrawer(
    private val params: ThemeableDrawableParams,
    private val bounds: ThemeableDrawableBounds
) : ViewDrawer() {

    companion object {
        private val TAG: String = ThemeableDrawableDrawer::class.java.simpleName
    }

    override fun draw(canvas: Canvas) {
        params.drawable?.apply {
            // The qualified reference is needed because inside apply a bare bounds would mean the
            // Drawable's own bounds property.
            bounds = this@ThemeableDrawableDrawer.bounds.getRect()
            colorFilter = this@ThemeableDrawableDrawer.getColorFilter()
            draw(canvas)
        }
    }

    private fun getColorFilter(): ColorFilter {
        // MULTIPLY scales each channel by the color, so white areas take the color and black stays
        // black.
        return PorterDuffColorFilter(params.color, PorterDuff.Mode.MULTIPLY)
    }

}
