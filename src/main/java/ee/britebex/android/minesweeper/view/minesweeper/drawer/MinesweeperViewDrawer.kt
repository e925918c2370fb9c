/*
 * Renders one frame of the minesweeper board onto a Canvas. Each draw call reads the animation at
 * a single uptime value and writes that frame's scale, scroll and shake into the shared params and
 * the sizes from bounds into the paints. It then paints grid lines, numbers, cell covers with
 * their corners and icons, and after them the fade-in path and the hint. For each cell the cover
 * is a plain rect, a rounded rect or four corner shapes drawn one by one, and animated shapes and
 * colours win over the ones in params. The paints are shared objects, so each step sets its own
 * colour and alpha before it draws.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.SystemClock

import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.view.minesweeper.CellLocation
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewBounds
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.minesweeper.view.minesweeper.StateRange
import ee.britebex.android.minesweeper.view.minesweeper.drawer.animation.MinesweeperViewAnimation
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.Corner
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerLocation
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.FilledCornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.InnerCornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.LeftEdgeCornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.RightEdgeCornerShape
import ee.britebex.android.minesweeper.view.minesweeper.drawer.line.LineDrawer
import ee.britebex.android.theme.Theme
import ee.britebex.android.view.ViewDrawer
import ee.britebex.android.view.utils.alpha
import ee.britebex.android.view.utils.bottomLeft
import ee.britebex.android.view.utils.ceilAndFloor
import ee.britebex.android.view.utils.centerRectF
import ee.britebex.android.view.utils.forceGetDrawableCopy
import ee.britebex.android.view.utils.intersects
import ee.britebex.android.view.utils.plus
import ee.britebex.android.view.utils.getRect
import ee.britebex.android.view.utils.getSize
import ee.britebex.android.view.utils.times
import ee.britebex.android.view.utils.topLeft
import ee.britebex.android.view.utils.withTransparency

/**
 * The invalidate callback asks for the next frame while animation runs, and onAnimationFinished is
 * called on every frame in which animation.isRunning is false.
 */
class MinesweeperViewDrawer(
    val params: MinesweeperViewParams,
    val bounds: MinesweeperViewBounds,
    val animation: MinesweeperViewAnimation,
    val invalidate: () -> Unit,
    val onAnimationFinished: () -> Unit
) : ViewDrawer() {

    /**
     * Both getters read params on each access, so they always follow the instance params holds at
     * that moment.
     */
    private val theme: Theme get() = params.theme
    private val paints: MinesweeperViewPaints get() = params.paints

    /**
     * Each icon comes from its own call so it can carry its own colour filter from drawIcons; the
     * three mine icons load the same resource but are tinted differently.
     */
    private val flagIcon = params.context.forceGetDrawableCopy(R.drawable.round_flag_24)
    private val clickedMineIcon = params.context.forceGetDrawableCopy(R.drawable.mine_24dp)
    private val markedMineIcon = params.context.forceGetDrawableCopy(R.drawable.mine_24dp)
    private val revealedMineIcon = params.context.forceGetDrawableCopy(R.drawable.mine_24dp)

    override fun draw(canvas: Canvas) {
        // One timestamp is used for the whole frame so every animation query in this pass
        // describes the same moment.
        val time = SystemClock.uptimeMillis()
        // Params are updated first so every later step in this frame reads this frame's scale,
        // scroll position and shake offset.
        updateParams(time)
        val isInFadingState = animation.isFading(time)
        val args = DrawingArgs(canvas, time, bounds.getDrawingRange(), params.coveringRects)
        if (params.isContentVisible) {
            drawContent(args)
        }
        // The fade path is drawn after the content, so it covers whatever the content drew beneath
        // it.
        if (isInFadingState) {
            drawFading(args)
        }
        // The hint stays on screen while its animation runs even after showHint is cleared, which
        // lets the fade-out finish.
        if (params.showHint || animation.isHintAnimating(args.time)) {
            drawHint(args)
        }
        // This must stay the last step so the animation state it checks belongs to the frame just
        // drawn.
        drawAgainIfIsAnimating(args)
    }

    /**
     * Order matters: lines and numbers come first, cell covers paint over them, and icons are
     * drawn last on top of the covers.
     */
    private fun drawContent(args: DrawingArgs) {
        if (params.areLinesVisible || animation.areLinesAnimating(args.time)) {
            drawLines(args)
        }
        if (params.areNumbersVisible || animation.areNumbersAnimating(args.time)) {
            drawNumbers(args)
        }
        drawCellCoversWithCorners(args)
        drawIcons(args)
    }

    private fun updateParams(time: Long) {
        params.scale = animation.scale(time)
        params.scrollPoint = animation.scrollPosition(time)
        params.scrollShakeOffset = animation.shakeOffset(time)
        paints.hintFontSize = bounds.hintSize
        paints.numberFontSize = bounds.numberSize
        paints.lineWidth = bounds.lineWidth
    }

    // this is needed to guarantee that animation won't ever be skipped.
    private var wasAnimatingLastTime = false

    /**
     * If animation was running on the previous frame but has stopped now, invalidate is still
     * called once more so the final state gets drawn; the flag is reset in the same call, and
     * onAnimationFinished fires on every frame where nothing is running.
     */
    private fun drawAgainIfIsAnimating(args: DrawingArgs) {
        val isAnimating = animation.isRunning(args.time)
        if (wasAnimatingLastTime || isAnimating) {
            wasAnimatingLastTime = true
            invalidate()
        }
        if (!isAnimating) {
            wasAnimatingLastTime = false
            onAnimationFinished()
        }
    }

    /**
     * The path from the animation is filled with the closed-cell colour.
     */
    private fun drawFading(args: DrawingArgs) {
        val fadingPath = animation.fadeInPath(args.time)
        val paint = paints.cellPaint.apply {
            color = params.getClosedCellColor()
        }
        args.canvas.drawPath(fadingPath, paint)
    }

    /**
     * The text is placed by taking the bottom-left corner of its bounds centred in the view,
     * because drawText takes the x of the text start and its baseline y.
     */
    private fun drawHint(args: DrawingArgs) {
        val paint = hintPaint(args.time)
        val text = "Tap to begin."
        val position = bounds
            .textBoundsAtCenter(text, paint)
            .bottomLeft
        args.canvas.drawText(text, position.x, position.y, paint)
    }

    /**
     * With optimisation on, large covering rects are filled first and any cell whose point lies in
     * coveredPoints is skipped; with it off, every cell in the drawing range gets its own cover.
     */
    private fun drawCellCoversWithCorners(args: DrawingArgs) {
        val usingOptimization = params.isDrawingOptimizationEnabled
        if (usingOptimization) {
            drawCoveringRects(args)
        }
        args.drawingRange.forEach { position ->
            val skip = usingOptimization
                    && isCoveredByCoveringRects(position, args)
            if (!skip) {
                drawCellCoverWithCorners(position, args)
            }
        }
    }

    private fun drawCoveringRects(args: DrawingArgs) {
        val paint = paints.cellPaint.apply {
            color = params.getClosedCellColor()
        }
        val rects = args.coveringRects?.rects
        if (rects != null) {
            for (rect in rects) {
                val rectF = bounds
                    .boundsOfRect(rect)
                    .ceilAndFloor()
                // Rects that do not intersect the view bounds are not drawn.
                if (rectF intersects bounds) {
                    args.canvas.drawRect(rectF, paint)
                }
            }
        }
    }

    /**
     * A null CoveringRects or a null coveredPoints set yields false, so no cell is skipped.
     */
    private fun isCoveredByCoveringRects(
        position: CellLocation,
        args: DrawingArgs
    ): Boolean = args.coveringRects?.coveredPoints
        ?.contains(position.point)
        ?: false

    /**
     * The checks go from the cheapest draw to the most costly, and the animated overlay is drawn
     * on top whichever branch ran.
     */
    private fun drawCellCoverWithCorners(position: CellLocation, args: DrawingArgs) {
        when {
            areAllCornersFilled(position) -> drawFilledCellCover(position, args)
            areAllCornersRounded(position) -> drawRoundedCellCover(position, args)
            else -> drawCellCornersSeparately(position, args)
        }
        drawAnimationCellCover(position, args)
    }

    /**
     * A corner that has an animated shape blocks this path, so the animated shape can be drawn in
     * drawCellCornersSeparately; a missing shape also fails, because null is not a
     * FilledCornerShape.
     */
    private fun areAllCornersFilled(position: CellLocation): Boolean {
        return Corner.values().all { corner ->
            val cornerLocation = CornerLocation(position, corner)
            !animation.doesShapeExist(cornerLocation) &&
                    params
                        .currentCornerShapes[cornerLocation]
                        .let { shape -> shape is FilledCornerShape }
        }
    }

    /**
     * The same checks as areAllCornersFilled, but every corner must hold an InnerCornerShape.
     */
    private fun areAllCornersRounded(position: CellLocation): Boolean {
        return Corner.values().all { corner ->
            val cornerLocation = CornerLocation(position, corner)
            !animation.doesShapeExist(cornerLocation) &&
                    params
                        .currentCornerShapes[cornerLocation]
                        .let { shape -> shape is InnerCornerShape }
        }
    }

    private fun drawFilledCellCover(position: CellLocation, args: DrawingArgs) {
        val bounds = bounds
            .cellBoundsOnView(position)
            .ceilAndFloor()
        val paint = paints.cellPaint
        paint.color = colorOfCell(position, args)
        args.canvas.drawRect(bounds, paint)
    }

    private fun drawRoundedCellCover(position: CellLocation, args: DrawingArgs) {
        val bounds = bounds.cellBoundsOnView(position)
        val paint = paints.cellPaint.apply {
            color = colorOfCell(position, args)
        }
        // Example: a 60px cell gives a centred 50px rect (60 × 0.8333333) and a corner radius of
        // 7.5px (0.125 × 60); the radius is taken from the full cell width, not from the smaller
        // rect.
        val resizedBounds = bounds
            .centerRectF(bounds.getSize() * 0.8333333f)
        val r = 0.125f * bounds.width()
        args.canvas.drawRoundRect(resizedBounds, r, r, paint)
    }

    private fun drawCellCornersSeparately(position: CellLocation, args: DrawingArgs) {
        Corner.values().forEach { corner ->
            val cornerLocation = CornerLocation(position, corner)
            drawCellCorner(cornerLocation, args)
        }
    }

    /**
     * The animated cell is drawn over the static cover, using the same colour lookup, so an
     * animated colour applies to it too.
     */
    private fun drawAnimationCellCover(position: CellLocation, args: DrawingArgs) {
        val animationCell = animation.cell(position, args.time)
        if (animationCell != null) {
            val cellBounds = bounds.cellBoundsOnView(position)
            val paint = paints.cellPaint
            paint.color = colorOfCell(position, args)
            animationCell.draw(cellBounds, args.canvas, paint)
        }
    }

    /**
     * An animated shape replaces the stored one; if neither exists, nothing is drawn for this
     * corner.
     */
    private fun drawCellCorner(cornerLocation: CornerLocation, args: DrawingArgs) {
        val cornerShape =
            animation.shape(cornerLocation, args.time)
                ?: params.currentCornerShapes[cornerLocation]
        if (cornerShape != null) {
            drawCornerShape(cornerShape, cornerLocation, args)
        }
    }

    private fun drawCornerShape(
        cornerShape: CornerShape,
        cornerLocation: CornerLocation,
        args: DrawingArgs
    ) {
        val bounds = bounds
            .cornerBounds(cornerLocation)
            .ceilAndFloor()
        val paint = paints.cellPaint
        paint.color = colorOfCell(cornerLocation.cellLocation, args)
        // Shapes that reduce to a rectangle are drawn with drawRect, and only the other shapes
        // build a path.
        val rectReplacement = cornerShapeReplacementRect(
            cornerShape,
            cornerLocation.corner,
            bounds
        )
        if (rectReplacement != null) {
            args.canvas.drawRect(rectReplacement, paint)
        } else {
            val path = cornerShape.path(bounds)
            args.canvas.drawPath(path, paint)
        }
    }

    /**
     * FilledCornerShape uses the whole corner bounds; the two edge shapes trim the bounds on one
     * side, and which side depends on the corner; any other shape returns null.
     */
    private fun cornerShapeReplacementRect(
        cornerShape: CornerShape,
        corner: Corner,
        bounds: RectF
    ): RectF? = when (cornerShape) {
        is FilledCornerShape -> {
            bounds
        }
        is LeftEdgeCornerShape -> {
            when (corner) {
                Corner.TOP_RIGHT -> rectFOnSide(bounds, Side.LEFT)
                Corner.BOTTOM_RIGHT -> rectFOnSide(bounds, Side.TOP)
                Corner.BOTTOM_LEFT -> rectFOnSide(bounds, Side.RIGHT)
                Corner.TOP_LEFT -> rectFOnSide(bounds, Side.BOTTOM)
            }
        }
        is RightEdgeCornerShape -> {
            when (corner) {
                Corner.TOP_RIGHT -> rectFOnSide(bounds, Side.BOTTOM)
                Corner.BOTTOM_RIGHT -> rectFOnSide(bounds, Side.LEFT)
                Corner.BOTTOM_LEFT -> rectFOnSide(bounds, Side.TOP)
                Corner.TOP_LEFT -> rectFOnSide(bounds, Side.RIGHT)
            }
        }
        else -> null
    }

    private enum class Side { TOP, RIGHT, BOTTOM, LEFT }

    /**
     * The Side names the part that is kept. Example: bounds 30px wide give x = 5, so TOP pulls the
     * bottom up by 5px and keeps the top part.
     */
    private fun rectFOnSide(
        bounds: RectF,
        side: Side
    ): RectF {
        val rectF = RectF(bounds)
        val x = bounds.width() * 0.16666667f
        when (side) {
            Side.TOP -> rectF.bottom -= x
            Side.RIGHT -> rectF.left += x
            Side.BOTTOM -> rectF.top += x
            Side.LEFT -> rectF.right -= x
        }
        return rectF
    }

    private fun drawLines(args: DrawingArgs) {
        val paint = paints.linePaint
        paint.color = theme.getColor(15)
        if (animation.areLinesAnimating(args.time)) {
            // Without the reset to 255 the shared paint would keep the last animated alpha after
            // the animation stops.
            paint.alpha = animation.linesTransparency(args.time).alpha
        } else {
            paint.alpha = 255
        }
        val lineDrawer = LineDrawer(params, bounds, args.drawingRange)
        lineDrawer.draw(args.canvas, paint)
    }

    private fun drawNumbers(args: DrawingArgs) {
        val paint = paints.numberPaint
        paint.color = params.getNumberColor()
        if (animation.areNumbersAnimating(args.time)) {
            paint.alpha = animation.numbersTransparency(args.time).alpha
        } else {
            paint.alpha = 255
        }
        // Numbers appear only on cells whose state is 0 and whose count is at least 1.
        args.drawingRange.forEach { position ->
            if (params.state[position.y][position.x] != 0) {
                return@forEach
            }
            val mineCount = params.counts[position.y][position.x]
            if (mineCount >= 1) {
                drawNumber(args.canvas, position, paint)
            }
        }
    }

    private fun drawNumber(canvas: Canvas, position: CellLocation, paint: Paint) {
        val mineCount = params.counts[position.y][position.x]
        val text = mineCount.toString()
        // The offset table is indexed by the mine count, so it needs an entry for every count that
        // can occur.
        val offset = params.numberStartOffsets[mineCount]
        val topLeft = bounds.cellBoundsOnView(position).topLeft + offset
        canvas.drawText(text, topLeft.x, topLeft.y, paint)
    }

    /**
     * Filters are set again on each frame, so changes to the theme colours show on the next draw.
     */
    private fun drawIcons(args: DrawingArgs) {
        flagIcon.setColorFilter(markedIconColor, PorterDuff.Mode.MULTIPLY)
        clickedMineIcon.setColorFilter(clickedMineIconColor, PorterDuff.Mode.MULTIPLY)
        markedMineIcon.setColorFilter(markedIconColor, PorterDuff.Mode.MULTIPLY)
        revealedMineIcon.setColorFilter(revealedMineIconColor, PorterDuff.Mode.MULTIPLY)
        val iconAlpha = if (animation.areIconsAnimating(args.time)) {
            animation.iconsTransparency(args.time).alpha
        } else {
            255
        }
        // Only the flag icon takes the animated alpha; the three mine icons are not given an alpha
        // here.
        flagIcon.alpha = iconAlpha
        val areIconsVisible = areIconsVisible(args)
        args.drawingRange.forEach { position ->
            if (areIconsVisible || isMine(position)) {
                drawIcon(position, args.canvas, args.time)
            }
        }
    }

    private fun drawIcon(position: CellLocation, canvas: Canvas, time: Long) {
        val cellValue = params.cellValue(position)
        // Cell values 2 to 5 each map to a drawable, and any other value returns without drawing.
        val drawable = when (cellValue) {
            2 -> flagIcon
            3 -> clickedMineIcon
            4 -> markedMineIcon
            5 -> revealedMineIcon
            else -> return
        }
        val bounds = bounds.cellBoundsOnView(position)
        // Without an animated scale the icon covers half the cell, centred: a 60px cell gets a
        // 30px icon.
        val scale = animation.icon(position, time) ?: 0.5f
        drawable.icon(bounds, scale).draw(canvas)
    }

    /**
     * An animated colour for the cell wins over the one stored in params.
     */
    private fun colorOfCell(position: CellLocation, args: DrawingArgs): Int =
        animation.color(position, args.time)
            ?: params.colorOfCell(position)

    private fun hintPaint(time: Long): Paint =
        paints.hintPaint.apply {
            val baseColor = params.theme.getColor(17)
            // While the hint animates, the theme colour takes the animated transparency; otherwise
            // it is drawn with the theme colour as it is.
            color = if (animation.isHintAnimating(time)) {
                baseColor.withTransparency(animation.hintAlpha(time))
            } else baseColor
        }

    // cell values 3, 4 and 5 are drawn with a mine icon
    private fun isMine(position: CellLocation): Boolean {
        return params
            .cellValue(position)
            .let {
                it == 3
                        || it == 4
                        || it == 5
            }
    }

    /**
     * Icons count as visible while they are switched on or while their animation is still running.
     */
    private fun areIconsVisible(data: DrawingArgs): Boolean =
        params.areIconsVisible || animation.areIconsAnimating(data.time)

    private val revealedMineIconColor: Int
        get() = params.theme.getColor(17)

    private val markedIconColor: Int
        get() = params.theme.getColor(5)

    private val clickedMineIconColor: Int
        get() = params.theme.getColor(6)

    // scales the drawable to the given fraction of the bounds, centered
    private fun Drawable.icon(bounds: RectF, size: Float): Drawable {
        // The drawable's own bounds are changed and the same instance is returned, so each icon
        // keeps the bounds of the last cell it was drawn in.
        setBounds(bounds.centerRectF(bounds.getSize() * size).getRect())
        return this
    }

    /**
     * A per-frame bundle: the canvas, the timestamp, the range of cells to draw and the covering
     * rects, all taken once at the start of draw.
     */
    class DrawingArgs(
        val canvas: Canvas,
        val time: Long,
        val drawingRange: StateRange,
        val coveringRects: CoveringRects?
    )

}
