/*
 * Tests the app's custom views by sending them synthetic touch sequences through
 * dispatchTouchEvent, as a real screen touch would arrive. laidOut first gives each view an exact
 * size and places it at the origin, so the coordinates used in each test fall inside known bounds.
 * gesture turns a list of points into a down, moves and an up that share one down time, 10 ms
 * apart. Each test then checks only the view's callbacks and public state: clicks, switch states,
 * slider value, selection, chosen theme and ad callbacks.
 */
package ee.britebex.android.view

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import ee.britebex.android.minesweeper.R
import ee.britebex.android.theme.Theme
import ee.britebex.android.view.adview.TextAdView
import ee.britebex.android.view.adview.TextAdViewBounds
import ee.britebex.android.view.button.ThemeableButton
import ee.britebex.android.view.slider.Slider
import ee.britebex.android.view.swipeselector.SwipeSelectorView
import ee.britebex.android.view.switchview.ThemeableSwitch
import ee.britebex.android.view.themeselector.ThemeSelector2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Touches go through dispatchTouchEvent, so each view's own gesture parts decide what happens.
 */
@RunWith(RobolectricTestRunner::class)
class ViewTouchTest {

    /**
     * Views are built from the application context with an empty attribute set, so each view uses
     * its own defaults.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val attrs = Robolectric.buildAttributeSet().build()

    /**
     * EXACTLY specs force the measured size to the given width and height, and layout at (0, 0)
     * makes touch coordinates equal view-local coordinates.
     */
    private fun <T : View> T.laidOut(width: Int, height: Int): T = apply {
        measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, width, height)
    }

    /** Sends one event per point, 10 ms apart: down at the first, moves, up at the last. */
    private fun View.gesture(vararg points: Pair<Float, Float>): Boolean {
        // One down time shared by every event ties them into a single gesture.
        val downTime = SystemClock.uptimeMillis()
        var handled = false
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // Event times step by 10 ms, so the four-point fling below covers 200 px in 30 ms.
            // That speed is what a view measuring velocity sees.
            val event = MotionEvent.obtain(downTime, downTime + i * 10L, action, x, y, 0)
            // The dispatch call comes first so the || never skips an event; the result is true if
            // any event was consumed.
            handled = dispatchTouchEvent(event) || handled
            // Each event goes back to the pool once dispatched and is not used again.
            event.recycle()
        }
        return handled
    }

    /**
     * A tap is a down and an up at the same point, 10 ms apart.
     */
    private fun View.tap(x: Float, y: Float) = gesture(x to y, x to y)

    @Test
    fun buttonTapReachesItsClickListenerUnlessLocked() {
        val button = ThemeableButton(context, attrs).apply { text = "Play" }.laidOut(240, 48)
        var clicks = 0
        button.setOnClickListener { clicks++ }

        // The centre of the 240 by 48 button.
        button.tap(120f, 24f)
        assertEquals(1, clicks)

        button.setLocked(true)
        // A locked button consumes none of the tap's events and its click listener does not run,
        // so the count stays at 1.
        assertFalse(button.tap(120f, 24f))
        assertEquals(1, clicks)
    }

    @Test
    fun switchTapFlipsItAndCallsOnSwitch() {
        val switch = ThemeableSwitch(context, attrs).laidOut(48, 48)
        val states = mutableListOf<Boolean>()
        switch.setOnSwitch { states += it }

        switch.tap(24f, 24f)
        switch.tap(24f, 24f)

        // The switch starts off and reports each new state, so two taps give true then false.
        assertEquals(listOf(true, false), states)
    }

    @Test
    fun draggingTheKnobChangesTheValueWithinZeroToOne() {
        val slider = Slider(context, attrs).laidOut(300, 30)
        val calls = mutableListOf<String>()
        slider.setOnKnobGrabbed { calls += "grabbed" }
        slider.setOnKnobReleased { calls += "released:${slider.value}" }

        // The knob starts at value 0, its centre one radius (15) from the left
        slider.gesture(15f to 15f, 40f to 15f, 150f to 15f, 150f to 15f)
        // x = 150 is the horizontal middle of the 300-wide slider.
        assertEquals(0.5f, slider.value, 0.01f)

        // x = 900 lies far past the right edge, so the value must clamp to exactly 1.
        slider.gesture(150f to 15f, 200f to 15f, 900f to 15f, 900f to 15f)
        assertEquals(1f, slider.value)
        // Each drag reports one grab and one release. The release string needs the value to be
        // exactly 0.5, which is tighter than the 0.01 tolerance above.
        assertEquals(listOf("grabbed", "released:0.5", "grabbed", "released:1.0"), calls)
    }

    @Test
    fun swipeSelectorFlingStepsToTheNextLabelAndStopsAtTheLast() {
        val selector = SwipeSelectorView(context, attrs).laidOut(400, 56)
        val reported = mutableListOf<Int>()
        selector.setLabels(arrayOf("Easy", "Medium", "Hard"))
        // The selection is set before the listener is attached, so reported should hold only
        // changes made by touch.
        selector.setSelection(1)
        selector.setOnSelectionChangedListener { reported += it }

        // A quick move to the left
        val flingLeft = arrayOf(300f to 28f, 250f to 28f, 150f to 28f, 100f to 28f)
        selector.gesture(*flingLeft)
        // Moving left steps from index 1 to the next label, index 2.
        assertEquals(2, selector.selection)

        selector.gesture(*flingLeft)
        // At the last label a further fling changes nothing and reports nothing, so the listener
        // fires only on a real change.
        assertEquals(2, selector.selection)
        assertEquals(listOf(2), reported)
    }

    @Test
    fun themeSelectorExpandsOnItsIconAndReportsTheTappedTheme() {
        val themes = listOf(Theme(context, R.array.aurum), Theme(context, R.array.ambra))
        val selector = ThemeSelector2(context, attrs).laidOut(400, 48)
        selector.setThemeChoice(themes)
        // The first theme starts active, so picking the second is a real change.
        selector.activeThemeName = themes[0].name
        val selected = mutableListOf<Theme>()
        selector.setOnThemeSelectedListener { selected += it }

        // Options are 36 wide with 12 gaps, left of the 48-wide icon: the second is centred at 328
        assertFalse(selector.tap(328f, 24f))
        // x = 376 is the centre of the 48-wide icon at the right end of the 400-wide view (352 to
        // 400), which expands the options.
        selector.tap(376f, 24f)
        selector.tap(328f, 24f)

        // Only the option tap reports a theme; the icon tap reports nothing, and the active name
        // follows the choice.
        assertEquals(listOf(themes[1]), selected)
        assertEquals(themes[1].name, selector.activeThemeName)
    }

    @Test
    fun textAdCloseAndTextTapsReachTheirCallbacks() {
        val adView = TextAdView(context, attrs).laidOut(400, 56)
        adView.setText("Remove ads")
        // Measured and laid out again after setText, so the bounds read below come from a pass
        // made with the text set.
        adView.laidOut(400, 56)
        val calls = mutableListOf<String>()
        adView.onCloseClicked = { calls += "close" }
        adView.onAdClicked = { calls += "ad" }
        // Reads the view's private getBounds by reflection (isAccessible is needed for that), so
        // the taps hit the view's own close-icon and text rectangles instead of fixed coordinates.
        val bounds = TextAdView::class.java.getDeclaredMethod("getBounds")
            .apply { isAccessible = true }.invoke(adView) as TextAdViewBounds

        adView.tap(bounds.closeIconBounds.centerX(), bounds.closeIconBounds.centerY())
        adView.tap(bounds.textBounds.centerX(), bounds.textBounds.centerY())

        // Each tap fires only its own callback, in tap order.
        assertEquals(listOf("close", "ad"), calls)
    }
}
