/*
 * Collects every animation of the minesweeper board in one place: cover and corner shape changes,
 * cell colours and icons, scrolling, flinging, zooming, shaking, the fade-in, the hint and the
 * transparency of lines, numbers and icons. Start methods stamp each animation with
 * SystemClock.uptimeMillis() or a given start time. The drawer then samples values by passing a
 * frame timestamp `at` to the query methods. Scroll and scale start values are read from params
 * and bounds on each call rather than kept here. isRunning ORs every animator together, so a
 * caller can keep redrawing until all of them have finished.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.os.SystemClock

import ee.britebex.android.minesweeper.view.minesweeper.CellLocation
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewBounds
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.minesweeper.view.minesweeper.StateChanges
import ee.britebex.android.minesweeper.view.minesweeper.drawer.cell.RoundedCellCover
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerChanges
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerLocation
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerShape
import ee.britebex.android.view.utils.angleTowards
import ee.britebex.android.view.utils.getCenterPointF
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.containsX
import ee.britebex.android.view.utils.containsY
import ee.britebex.android.view.utils.div
import ee.britebex.android.view.utils.fitIn
import ee.britebex.android.view.utils.topLeft

class MinesweeperViewAnimation(
    private val params: MinesweeperViewParams,
    private val bounds: MinesweeperViewBounds,
    private val fadeInListener: FadeInListener
) {
    private val cornerShapeAnimations = CornerShapeAnimations(params)
    private val cellAnimations = CellAnimations(params)
    private val cellColorAnimations = CellColorAnimations(params)
    private val iconAnimations = IconAnimations(params)

    /**
     * The scroll and hint animators are replaced by a fresh instance on each start, which drops
     * any animation still in progress. The no-argument ScrollAnimation starts idle.
     */
    private var scrollXAnimation = ScrollAnimation(params)
    private var scrollYAnimation = ScrollAnimation(params)
    private var scaleAnimator = ScaleAnimator(params)
    private var decelerationX = Deceleration()
    private var decelerationY = Deceleration()
    private var shakeAnimator = ShakeAnimator(params)
    private val fadeInAnimator = FadeInAnimator(params, bounds, fadeInListener)
    /**
     * Placeholder until fadeInHint or fadeOutHint replaces it with one stamped at the current
     * uptime.
     */
    private var hintAnimator = HintAnimator(params, 0L, false)

    /**
     * Three separate transparency animators, so lines, numbers and icons can fade in or out on
     * their own schedules.
     */
    private val linesAnimator = TransparencyAnimator(params)
    private val numbersAnimator = TransparencyAnimator(params)
    private val iconsAnimator = TransparencyAnimator(params)


    fun flingX(velocityX: Float) {
        decelerationX.start(velocityX)
    }

    fun flingY(velocityY: Float) {
        decelerationY.start(velocityY)
    }

    /**
     * Starts the X and Y scroll animations from the current scroll point to the nearest point
     * inside the scroll bounds. Both share one start time, so the two axes finish in step. An axis
     * already inside the bounds animates from a value to itself.
     */
    fun scrollToBounds() {
        val time = SystemClock.uptimeMillis()

        val from = params.scrollPoint
        val to = from.targetScrollPoint()

        scrollXAnimation = ScrollAnimation(
            params,
            from.x,
            to.x,
            time)

        scrollYAnimation = ScrollAnimation(
            params,
            from.y,
            to.y,
            time)
    }

    /**
     * Per-axis snap back, so one axis can return to bounds while the other axis' animation is left
     * untouched.
     */
    fun scrollXToBounds() {
        val from = params.scrollPoint
        val to = from.targetScrollPoint().x
        scrollX(to)
    }

    fun scrollYToBounds() {
        val from = params.scrollPoint
        val to = from.targetScrollPoint().y
        scrollY(to)
    }

    fun scrollX(to: Float) {
        val time = SystemClock.uptimeMillis()

        val from = params.scrollPoint

        scrollXAnimation = ScrollAnimation(
            params,
            from.x,
            to,
            time)
    }

    fun scrollY(to: Float) {
        val time = SystemClock.uptimeMillis()

        val from = params.scrollPoint

        scrollYAnimation = ScrollAnimation(
            params,
            from.y,
            to,
            time)
    }

    /**
     * The start values come from params, not from a running scaleAnimator. A zoom begun during
     * another zoom therefore restarts from the stored scale and offset.
     */
    fun zoomToOffset(toScale: Float, targetBoardOffset: PointF) {
        scaleAnimator.fromScale = params.scale
        scaleAnimator.toScale = toScale
        scaleAnimator.fromBoardOffset = params.boardOffset
        scaleAnimator.toBoardOffset = targetBoardOffset

        scaleAnimator.start()
    }

    /**
     * Targets the board offset of cellLocation at the new scale, then passes it through fitIn with
     * the offset bounds for that scale before zooming.
     */
    fun zoomTo(scale: Float, cellLocation: CellLocation) {
        val targetOffset = bounds
            .boardOffsetOfLocation(cellLocation, scale)
            .fitIn(bounds.offsetBounds(scale))

        zoomToOffset(scale, targetOffset)
    }

    fun zoomToScrollPoint(targetScale: Float, scrollPosition: PointF) {
        val targetBoardOffset =
            params.boardOffsetOfScrollPoint(targetScale, scrollPosition)
        zoomToOffset(targetScale, targetBoardOffset)
    }

    /**
     * The parameter shadows the bounds field, so this.bounds is needed to reach the view bounds.
     * The board is sized at the zoom-out scale and centred in the given rectangle, and the
     * top-left of that centred rectangle becomes the target offset.
     */
    fun zoomOutTo(bounds: RectF) {
        val scale = this.bounds.zoomOutScaleIn(bounds)

        zoomToOffset(
            scale,
            bounds
                .centerRectF(this.bounds.boardSize(scale))
                .topLeft)
    }

    fun zoomOut() {
        zoomOutTo(bounds)
    }

    fun changeCovers(
        changes: StateChanges,
        cornerChanges: CornerChanges,
        waveStart: CellLocation
    ) {
        cornerShapeAnimations.animate(changes, cornerChanges, waveStart)

        val time = SystemClock.uptimeMillis()
        // Cells start halfway through the corner animation
        val animationCenter = (cornerShapeAnimations.lastAnimationEnd - time) / 2 + time

        // Cell cover animations run only when changes.value is zero; otherwise only corner shapes
        // animate.
        if (changes.value == 0) {
            cellAnimations.animate(animationCenter, changes, waveStart)
        }
    }

    /**
     * Without a wave start, cells are anchored at the end of the corner animation instead of at
     * its middle.
     */
    fun changeCovers(changes: StateChanges, cornerChanges: CornerChanges) {
        cornerShapeAnimations.animate(changes, cornerChanges)

        if (changes.value == 0) {
            val animationCenter = cornerShapeAnimations.lastAnimationEnd
            cellAnimations.animate(animationCenter, changes)
        }
    }

    fun fadeIn() {
        fadeInAnimator.start()
    }

    /**
     * Returns the end time of this colour change, so a caller can start the next step right after
     * it.
     */
    fun animateColor(location: CellLocation, fromColor: Int, toColor: Int, startAt: Long): Long {
        cellColorAnimations.animate(location, fromColor, toColor, startAt)

        return startAt + params.durations.color
    }

    fun animateIcon(location: CellLocation, startAt: Long) {
        iconAnimations.animate(location, startAt)
    }

    fun cell(location: CellLocation, at: Long): RoundedCellCover? {
        return cellAnimations.cell(location, at)
    }

    fun shape(location: CornerLocation, at: Long): CornerShape? {
        return cornerShapeAnimations.shape(location, at)
    }

    fun doesShapeExist(location: CornerLocation) = cornerShapeAnimations.doesExist(location)

    fun color(location: CellLocation, at: Long) = cellColorAnimations.color(at, location)

    fun icon(location: CellLocation, at: Long) = iconAnimations.size(at, location)

    fun animateLines(isFadingIn: Boolean) {
        linesAnimator.start(isFadingIn)
    }

    fun animateNumbers(isFadingIn: Boolean) {
        numbersAnimator.start(isFadingIn)
    }

    fun animateIcons(isFadingIn: Boolean) {
        iconsAnimator.start(isFadingIn)
    }

    fun linesTransparency(at: Long) = linesAnimator.transparency(at)

    fun numbersTransparency(at: Long) = numbersAnimator.transparency(at)

    fun iconsTransparency(at: Long) = iconsAnimator.transparency(at)

    fun areLinesAnimating(at: Long) = linesAnimator.isRunning(at)

    fun areNumbersAnimating(at: Long) = numbersAnimator.isRunning(at)

    fun areIconsAnimating(at: Long) = iconsAnimator.isRunning(at)

    /**
     * Picks the scroll position for one frame. A running zoom takes priority and gives its board
     * offset divided by its scale. Otherwise each axis uses its fling if one is active, then its
     * scroll animation, and finally the stored scroll point. hasX and hasY record whether the
     * current point lies inside the scroll bounds; both are passed to the deceleration and to its
     * stop check.
     */
    fun scrollPosition(at: Long): PointF {
        val bounds = bounds.scrollBounds
        val scrollPoint = params.scrollPoint
        val boardOffset = params.boardOffset

        val hasX = bounds.containsX(scrollPoint.x)
        val hasY = bounds.containsY(scrollPoint.y)

        if (scaleAnimator.isRunning(at)) {
            val data = scaleAnimator.value(at)
            return data.boardOffset / data.scale
        }

        val x = when {
            decelerationX.isRunning ->
                params.scrollPosition(decelerationX.position(hasX, boardOffset.x, at))
            scrollXAnimation.isRunning(at) -> scrollXAnimation.scrollPoint(at)
            else -> params.scrollPoint.x
        }

        val y = when {
            decelerationY.isRunning ->
                params.scrollPosition(decelerationY.position(hasY, boardOffset.y, at))
            scrollYAnimation.isRunning(at) -> scrollYAnimation.scrollPoint(at)
            else -> params.scrollPoint.y
        }

        // Sampling has a side effect here: when a fling stops, the axis is sent back into bounds
        // with a scroll animation. The snap-back is started from this point, so it happens only
        // when a frame samples the position.
        if (decelerationX.hasJustStopped(hasX)) {
            scrollXToBounds()
        }

        if (decelerationY.hasJustStopped(hasY)) {
            scrollYToBounds()
        }

        return PointF(x, y)
    }

    fun shakeOffset(at: Long) = shakeAnimator.offset(at)

    fun scale(at: Long): Float {
        return if (scaleAnimator.isRunning(at)) {
            scaleAnimator.value(at).scale
        } else {
            params.scale
        }
    }

    fun hintAlpha(at: Long) = hintAnimator.alpha(at)

    fun fadeInHint() {
        hintAnimator = HintAnimator(params, SystemClock.uptimeMillis(), true)
    }

    fun fadeOutHint() {
        hintAnimator = HintAnimator(params, SystemClock.uptimeMillis(), false)
    }

    fun isHintAnimating(at: Long) = hintAnimator.isRunning(at)

    /**
     * Stops the motion animators only; cover, colour, icon, hint, transparency and shake
     * animations keep running.
     */
    fun interruptScroll() {
        scrollXAnimation.interrupt()
        scrollYAnimation.interrupt()
        decelerationX.interrupt()
        decelerationY.interrupt()
        scaleAnimator.interrupt()
    }

    fun interruptFadeIn() {
        fadeInAnimator.interrupt()
    }

    fun interrupt() {
        interruptScroll()
        interruptFadeIn()
    }

    /**
     * Stays true while any one of the fifteen animators is active, so the view keeps redrawing
     * until the last one finishes.
     */
    fun isRunning(at: Long): Boolean {
        return cornerShapeAnimations.isRunning(at) ||
                cellAnimations.isRunning(at) ||
                scrollXAnimation.isRunning(at) ||
                scrollYAnimation.isRunning(at) ||
                decelerationX.isRunning ||
                decelerationY.isRunning ||
                cellColorAnimations.isRunning(at) ||
                iconAnimations.isRunning(at) ||
                scaleAnimator.isRunning(at) ||
                fadeInAnimator.isRunning(at) ||
                hintAnimator.isRunning(at) ||
                linesAnimator.isRunning(at) ||
                numbersAnimator.isRunning(at) ||
                iconsAnimator.isRunning(at) ||
                shakeAnimator.isRunning(at)
    }

    fun isFading(at: Long) = fadeInAnimator.isRunning(at)

    fun fadeInPath(at: Long): Path = fadeInAnimator.path(at)

    fun interruptScale() = scaleAnimator.interrupt()

    fun shake(fromLocation: CellLocation) {
        val centerOfCell = bounds.cellBoundsOnView(fromLocation).getCenterPointF()
        val angle = centerOfCell.angleTowards(bounds.getCenterPointF())
        // The shake distance is one eighth of a cell's width on the view, for example 10 px for an
        // 80 px cell. It points from the cell's centre toward the view's centre.
        val offset = bounds.cellWidthOnView / 8f
        shakeAnimator.start(offset, angle)
    }

    /**
     * Clamps each axis into the scroll bounds. With left 0 and right 500, x = -40 becomes 0, x =
     * 620 becomes 500, and x = 200 stays as it is.
     */
    private fun PointF.targetScrollPoint(): PointF {
        val bounds = bounds.scrollBounds

        val x = when {
            bounds.containsX(x) -> x
            x < bounds.left -> bounds.left
            else -> bounds.right
        }

        val y = when {
            bounds.containsY(y) -> y
            y < bounds.top -> bounds.top
            else -> bounds.bottom
        }

        return PointF(x, y)
    }

}
