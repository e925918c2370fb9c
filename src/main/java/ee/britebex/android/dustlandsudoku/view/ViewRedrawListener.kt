/*
 * Callback that asks a listener to redraw.
 */
package ee.britebex.android.dustlandsudoku.view

interface ViewRedrawListener {
    fun redraw()
}
