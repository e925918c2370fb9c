/*
 * Callbacks that ThemeSelector2Gestures issues after hit-testing touches against the selector's
 * bounds.
 */
package ee.britebex.android.view.themeselector

interface ThemeSelector2GestureListener {
    fun onFling(velocity: Float)
    fun onScroll(distance: Float)
    fun onDown()
    fun onUp()
    fun onIconTapped()
    fun onThemeTapped(index: Int)
}
