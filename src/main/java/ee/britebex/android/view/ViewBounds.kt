/*
 * Content rectangle of a view, with the view's padding stored beside it. withPadding returns a new
 * rectangle grown by that padding on each side.
 */
package ee.britebex.android.view

import android.graphics.RectF

abstract class ViewBounds() : RectF() {
    var paddingLeft = 0f
    var paddingRight = 0f
    var paddingTop = 0f
    var paddingBottom = 0f

    val withPadding: RectF
        get() = RectF(
            left - paddingLeft,
            top - paddingTop,
            right + paddingRight,
            bottom + paddingBottom
        )

    /**
     * null makes ThemeableView fill the measure spec size on that axis.
     */
    open val requiredWidth: Float? = null
    open val requiredHeight: Float? = null

}
