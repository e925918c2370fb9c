/*
 * Holds a drawable read from layout attributes and a color read from the theme; obtainParameters
 * must run before the drawer has anything to draw.
 */
package ee.britebex.android.view.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import ee.britebex.android.minesweeper.R
import ee.britebex.android.view.ViewParams
import ee.britebex.android.view.utils.copy

class ThemeableDrawableParams(context: Context) : ViewParams(context) {

    companion object {
        private val TAG: String = ThemeableDrawableParams::class.java.simpleName
    }

    var drawable: Drawable? = null

    fun obtainParameters(attrs: AttributeSet) {
        val arr = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ThemeableDrawable,
            0,
            0
        )

        try {
            // If the attribute is absent, drawable becomes null, replacing any earlier value.
            drawable = arr.getDrawable(
                0
            )?.let {
                it.copy()
            }
        } finally {
            // Recycling in finally releases the typed array even if reading the drawable throws.
            arr.recycle()
        }
    }

    /**
     * Read from the theme on each access rather than stored.
     */
    val color: Int
        get() = theme.getColor(0)

}
