/*
 * Base for view painters; subclasses implement draw, and redraw does nothing without a listener.
 */
package ee.britebex.android.view

import android.graphics.Canvas

import ee.britebex.android.dustlandsudoku.view.ViewRedrawListener

abstract class ViewDrawer(private val redrawListener: ViewRedrawListener? = null) {

    protected fun redraw() { redrawListener?.redraw() }
    abstract fun draw(canvas: Canvas)

}
