/*
 * Keeps all board data in params and derives geometry from bounds; a change updates params, starts
 * any animations, then calls redraw. Long presses are timed here with a saved downEvent and a
 * delayed runnable, and once one fires it swallows the rest of that touch. Replacing the whole
 * board goes through onBoardChanged, which recomputes corners and covering rects and redoes the
 * initial fit. Cell edits go through applyChanges, which animates from the old values before
 * writing the new ones.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import android.content.Context
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import ee.britebex.android.minesweeper.algo.Point
import ee.britebex.android.minesweeper.view.minesweeper.drawer.MinesweeperViewDrawer
import ee.britebex.android.minesweeper.view.minesweeper.drawer.animation.AnimationDurations
import ee.britebex.android.minesweeper.view.minesweeper.drawer.animation.FadeInListener
import ee.britebex.android.minesweeper.view.minesweeper.drawer.animation.MinesweeperViewAnimation
import ee.britebex.android.view.ThemeableView
import java.util.concurrent.CountDownLatch
import kotlin.math.hypot
import util.concurrent.MainThreadExecutor

/**
 * The game board: joins params, bounds, animation, drawer and gestures. Taps and long taps reach
 * the listener as cells; drag, fling and pinch scroll and zoom the board. The controller may call
 * in from other threads, so state changes are applied on the UI thread before the call returns.
 */
class MinesweeperView(context: Context, attrs: AttributeSet) : ThemeableView(context, attrs),
    MinesweeperViewParamsListener, FadeInListener, MinesweeperViewGestureListener {

    override val params = MinesweeperViewParams(context, this)
    override val bounds = MinesweeperViewBounds(params)
    private val animation = MinesweeperViewAnimation(params, bounds, this)
    /**
     * The trailing lambda runs when the drawer reports its animations finished, and passes that on
     * to the view listener.
     */
    override val drawer = MinesweeperViewDrawer(params, bounds, animation, ::redraw) {
        params.viewListener?.onAnimationFinished()
    }
    override val gestures = MinesweeperViewGestures(params, bounds, this)

    /**
     * The long press is timed here, so the delay can come from the settings.
     */
    var longClickDelay = ViewConfiguration.getLongPressTimeout().toLong()
    /**
     * A copy of the last ACTION_DOWN, recycled when the next one arrives; the long-press runnable
     * hands it to the gestures.
     */
    private var downEvent: MotionEvent? = null
    /**
     * Set when the long-press runnable fires; makes onTouchEvent swallow the rest of that touch.
     */
    private var isLongPressed = false
    /**
     * Set by onFling, so the release does not snap the board back into bounds during the fling
     * animation.
     */
    private var isFlung = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val longPress = Runnable {
        downEvent?.let {
            isLongPressed = true
            gestures.onLongPress(it)
        }
    }

    init {
        initializeGestureDetector()
        gestureDetector.setIsLongpressEnabled(false)
        // Sets number offsets for the initial cell width; onScaleChanged keeps them current
        // afterwards.
        params.updateNumberStartOffsets(bounds.cellWidthOnView)
    }

    var state: List<List<Int>>
        get() = params.state
        set(value) = onUiThread {
            // Unlike counts, this setter is moved to the UI thread and blocks a calling worker
            // thread until it is done.
            params.state = value
            onBoardChanged()
        }

    var counts: List<List<Int>>
        get() = params.counts
        set(value) {
            params.counts = value
            redraw()
        }

    var showHint: Boolean
        get() = params.showHint
        set(value) {
            // Fades only when the value actually changes; the value is stored either way.
            if (value != params.showHint) {
                if (value) animation.fadeInHint() else animation.fadeOutHint()
            }
            params.showHint = value
            redraw()
        }

    var zoomingEnabled: Boolean
        get() = params.isZoomingEnabled
        set(value) {
            params.isZoomingEnabled = value
        }

    var scrollingEnabled: Boolean
        get() = params.isScrollingEnabled
        set(value) {
            params.isScrollingEnabled = value
        }

    var interactingWithBoardEnabled: Boolean
        get() = params.isInteractingWithBoardEnabled
        set(value) {
            params.isInteractingWithBoardEnabled = value
        }

    val scalePx: Float
        get() = params.scale

    val scrollPosition: PointF
        get() = PointF(params.scrollPoint.x, params.scrollPoint.y)

    val durations: AnimationDurations
        get() = params.durations

    fun setListener(listener: MinesweeperViewListener) {
        params.viewListener = listener
    }

    fun isPointOnBoard(point: Point) = params.isCellLocationOnBoard(CellLocation(point))

    fun setFilledState(width: Int, height: Int) = onUiThread {
        params.setFilledState(width, height)
        onBoardChanged()
    }

    /**
     * Closes every cell again, as before the first move.
     */
    fun resetState() = onUiThread {
        params.setFilledState()
        onBoardChanged()
    }

    fun changeState(changes: StateChanges) = onUiThread { applyChanges(changes, null) }

    fun changeStateWithWave(changes: StateChanges, waveStart: Point) =
        onUiThread { applyChanges(changes, CellLocation(waveStart)) }

    fun setDrawingOptimizationEnabled(isEnabled: Boolean) = onUiThread {
        params.isDrawingOptimizationEnabled = isEnabled
        // Covering rects are only kept up to date while optimisation is on, so they are rebuilt
        // when it is turned on.
        if (isEnabled) params.recalculateCoveringRects()
        redraw()
    }

    fun setContentVisible(isVisible: Boolean) {
        params.isContentVisible = isVisible
        redraw()
    }

    fun fadeIn() {
        animation.fadeIn()
        redraw()
    }

    fun interruptFadeIn() {
        animation.interruptFadeIn()
        redraw()
    }

    fun shake(location: Point) = onUiThread {
        animation.shake(CellLocation(location))
        redraw()
    }

    /**
     * Zooms to the given scale, kept within the view's scale limits, centred on the cell.
     */
    fun zoomTo(scale: Float, location: Point) = onUiThread {
        animation.zoomTo(limitedScale(scale), CellLocation(location))
        redraw()
    }

    /**
     * Zooms to the given scale and scroll position, as a saved game left them.
     */
    fun zoomTo(scale: Float, scrollPosition: PointF) = onUiThread {
        animation.zoomToScrollPoint(limitedScale(scale), scrollPosition)
        redraw()
    }

    override fun onMeasured() {
        // The initial fit runs once, and only after the view has a non-zero size. onBoardChanged
        // clears the flag to make it run again.
        if (!params.isInitialMeasureDone && bounds.width() > 0 && bounds.height() > 0) {
            params.isInitialMeasureDone = true
            bounds.resetScaleAndScroll()
            onScaleChanged()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isLongPressed = false
                isFlung = false
                // The previous copy is recycled before a new one is taken, because obtain draws
                // from a pool.
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
                // The timer is cancelled by moving past touch slop, a second finger, a release or
                // a cancel.
                postDelayed(longPress, longClickDelay)
            }
            MotionEvent.ACTION_MOVE -> downEvent?.let {
                // For example, with a slop of 24 px, a move of (15, 20) is 25 px away and cancels
                // the long press.
                if (hypot(event.x - it.x, event.y - it.y) > touchSlop) removeCallbacks(longPress)
            }
            MotionEvent.ACTION_POINTER_DOWN -> removeCallbacks(longPress)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> removeCallbacks(longPress)
        }

        val isReleased = event.actionMasked == MotionEvent.ACTION_UP
                || event.actionMasked == MotionEvent.ACTION_CANCEL
        if (isLongPressed) {
            // After a long press the release must not count as a tap, so the detectors see a
            // cancel instead.
            if (isReleased) {
                val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                super.onTouchEvent(cancel)
                cancel.recycle()
            }
            return true
        }

        val isHandled = super.onTouchEvent(event)
        // After a release that was not a fling, the board eases back within its bounds; a fling is
        // left to its own animation.
        if (isReleased && !isFlung) {
            animation.scrollToBounds()
            redraw()
        }
        return isHandled
    }

    // <MinesweeperViewParamsListener>
    override fun onScaleChanged() {
        // Font size and number offsets follow the cell size on every scale change.
        params.paints.numberFontSize = bounds.numberSize
        params.updateNumberStartOffsets(bounds.cellWidthOnView)

        // Numbers, icons and lines animate only when their visibility flips, not on every scale
        // step.
        if (params.areNumbersVisible != params.shouldNumbersBeVisible) {
            params.areNumbersVisible = params.shouldNumbersBeVisible
            animation.animateNumbers(params.areNumbersVisible)
        }
        if (params.areIconsVisible != params.shouldIconsBeVisible) {
            params.areIconsVisible = params.shouldIconsBeVisible
            animation.animateIcons(params.areIconsVisible)
        }
        if (params.areLinesVisible != params.shouldLinesBeVisible) {
            params.areLinesVisible = params.shouldLinesBeVisible
            animation.animateLines(params.areLinesVisible)
        }
        params.viewListener?.onScaleChanged(params.scale)
    }

    // <FadeInListener>
    override fun onFadeInFinished() {
        params.isContentVisible = true
        redraw()
    }

    // <MinesweeperViewGestureListener>
    override fun onFingerDown() {
        animation.interruptScroll()
    }

    override fun onTap(cellLocation: CellLocation) {
        // Taps are forwarded even while interaction is disabled; only long taps check that flag.
        params.viewListener?.onCellClicked(cellLocation.point)
    }

    override fun onLongTap(cellLocation: CellLocation) {
        if (params.isInteractingWithBoardEnabled) params.viewListener?.onCellLongClicked(cellLocation.point)
    }

    override fun onScaleGesture() {}

    override fun onScrolled() {}

    override fun onFling(velocity: PointF) {
        isFlung = true
        animation.flingX(velocity.x)
        animation.flingY(velocity.y)
        redraw()
    }

    override fun onGestureChanged() {
        redraw()
    }

    /**
     * Animates the changed cells from the old state, then stores the new one.
     */
    private fun applyChanges(changes: StateChanges, waveStart: CellLocation?) {
        // Corner changes are computed against the old state, so this must run before params.state
        // is replaced.
        val cornerChanges = params.cornerChanges(changes)
        // One timestamp for all cells, so their colour animations start together and icons start
        // iconDelay later.
        val time = SystemClock.uptimeMillis()
        for (point in changes.locations) {
            val location = CellLocation(point)
            // Off-board locations get no animation; the rewrite below only visits existing cells,
            // so they are ignored there too.
            if (!params.isCellLocationOnBoard(location)) continue

            val fromColor = params.colorIndexOfValue(params.cellValue(location))
            val toColor = params.colorIndexOfValue(changes.value)
            if (fromColor != toColor) animation.animateColor(location, fromColor, toColor, time)
            // Any value of 2 or more also gets an icon animation.
            if (changes.value >= 2) animation.animateIcon(location, time + params.durations.iconDelay)
        }
        if (waveStart != null) {
            animation.changeCovers(changes, cornerChanges, waveStart)
        } else {
            animation.changeCovers(changes, cornerChanges)
        }

        // The state is rebuilt as new lists rather than edited in place. For example, a change at
        // (3,1) replaces the fourth value of row 1.
        params.state = params.state.mapIndexed { y, row ->
            row.mapIndexed { x, value -> if (Point(x, y) in changes.locations) changes.value else value }
        }
        for ((cornerLocation, shape) in cornerChanges.newCorners) {
            // A null shape means the corner no longer has one, so its entry is removed.
            if (shape != null) {
                params.currentCornerShapes[cornerLocation] = shape
            } else {
                params.currentCornerShapes.remove(cornerLocation)
            }
        }
        // Only the changed cells' rects are adjusted, instead of recalculating them all.
        if (params.isDrawingOptimizationEnabled) params.modifyCoveringRects(changes)
        redraw()
    }

    private fun onBoardChanged() {
        params.updateCornerShapes()
        if (params.isDrawingOptimizationEnabled) params.recalculateCoveringRects()
        // Clearing the flag makes onMeasured refit scale and scroll for the new board, provided
        // the view already has a size.
        params.isInitialMeasureDone = false
        onMeasured()
        redraw()
    }

    /**
     * For example, with limits of 0.5 and 4, a scale of 6 becomes 4 and 0.2 becomes 0.5.
     */
    private fun limitedScale(scale: Float) = when {
        scale < bounds.minScale -> bounds.minScale
        scale > bounds.maxScale -> bounds.maxScale
        else -> scale
    }

    /** Called from another thread, waits until the block has run, so the caller reads the board after it. */
    private fun onUiThread(block: () -> Unit) {
        // On the main thread the block runs directly; waiting on the latch there would deadlock.
        if (Looper.myLooper() == Looper.getMainLooper()) return block()
        val done = CountDownLatch(1)
        MainThreadExecutor.INSTANCE.execute {
            try {
                block()
            } finally {
                done.countDown()
            }
        }
        done.await()
    }
}
