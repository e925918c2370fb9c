/*
 * A palette icon that expands into a scrollable row of themes. Params hold the state: theme,
 * choice list, active index, expansion and scroll position. Bounds give positions from params,
 * animations change params over time, and the drawer paints from all three. A drag moves the
 * scroll position directly, and a fling hands its velocity to the decelerate animation. When the
 * finger lifts, the row springs back into range unless that deceleration is still running.
 */
package ee.britebex.android.view.themeselector

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable

/**
 * A palette icon that expands into a scrollable row of themes; tapping a theme reports it. Touches
 * outside the icon, or outside the row while expanded, fall through to the views below.
 */
class ThemeSelector2(context: Context, attrs: AttributeSet) : View(context, attrs), Themeable, ThemeSelector2GestureListener {

    /**
     * Declared first, because each object below takes the earlier ones in its constructor.
     */
    private val params = ThemeSelector2Params(context)
    private val bounds = ThemeSelector2Bounds(params)
    private val animations = ThemeSelector2Animations(params, bounds)
    private val drawer = ThemeSelector2Drawer(params, bounds, animations, context, ::invalidate)
    private val gestureDetector = GestureDetector(context, ThemeSelector2Gestures(params, bounds, this))

    private var onThemeSelected: ((Theme) -> Unit)? = null

    override var theme: Theme
        get() = params.theme
        set(value) {
            params.theme = value
            invalidate()
        }

    /**
     * Null when no theme of that name is among the choices.
     */
    var activeThemeName: String?
        get() = params.themeChoice.getOrNull(params.activeThemeIndex)?.name
        set(value) {
            // indexOfFirst gives -1 when no name matches, including for null, and the getter then
            // turns that into null through getOrNull.
            params.activeThemeIndex = params.themeChoice.indexOfFirst { it.name == value }
            invalidate()
        }

    fun setThemeChoice(themes: List<Theme>) {
        // Keeps the active theme by name across the new list, because its index may differ there
        // or be gone.
        val activeName = activeThemeName
        params.themeChoice = themes
        activeThemeName = activeName
    }

    fun setOnThemeSelectedListener(listener: (Theme) -> Unit) {
        onThemeSelected = listener
    }

    fun expand() {
        params.isExpanded = true
        animations.expand()
        invalidate()
    }

    fun collapse() {
        // Returns early, so collapsing an already collapsed selector neither animates nor redraws.
        if (!params.isExpanded) return
        params.isExpanded = false
        animations.collapse()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        bounds.drawableBounds.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (w - paddingRight).toFloat(),
            (h - paddingBottom).toFloat()
        )
    }

    override fun onDraw(canvas: Canvas) {
        drawer.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        val handled = gestureDetector.onTouchEvent(event)
        // The detector has no callback for a plain finger lift, so ACTION_UP is caught here.
        if (event.action == MotionEvent.ACTION_UP) onUp()
        return handled
    }

    override fun onDown() {
        animations.interrupt()
    }

    override fun onUp() {
        // A fling that is still running keeps moving after the lift; otherwise an overscrolled row
        // springs back into range.
        if (!animations.decelerate.isRunning) animations.bounceIntoScrollBounds()
        invalidate()
    }

    override fun onScroll(distance: Float) {
        params.scrollPosition -= distance
        invalidate()
    }

    override fun onFling(velocity: Float) {
        animations.decelerate(velocity)
        invalidate()
    }

    override fun onIconTapped() {
        if (params.isExpanded) collapse() else expand()
    }

    override fun onThemeTapped(index: Int) {
        // A tap on the theme that is already active still reports it, but skips the change
        // animation.
        if (index != params.activeThemeIndex) {
            animations.animateThemeOptionChange(params.activeThemeIndex, index)
            params.activeThemeIndex = index
            invalidate()
        }
        onThemeSelected?.invoke(params.themeChoice[index])
    }

}
