/*
 * Maps between cell indices, board units (one cell is cellWidth wide) and view pixels, where
 * params.scale is the number of pixels per board unit. It reads scale, scrollPoint and boardOffset
 * from the shared params, and it writes scale and scrollPoint back in updateScale, scroll and
 * resetScaleAndScroll, so those calls change what every derived getter returns afterwards. This
 * object is itself the view rectangle and is passed as the RectF to the *In methods. Scroll limits
 * let the board be dragged a third of the view past each edge, or pin it centered when it is
 * small, and scale stays between a fit-based minimum and a maximum at which three cells span the
 * view.
 */
package ee.britebex.android.minesweeper.view.minesweeper

import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.SizeF

import ee.britebex.android.minesweeper.view.minesweeper.drawer.corner.CornerLocation
import ee.britebex.android.utils.spToPx
import ee.britebex.android.view.ViewBounds
import ee.britebex.android.view.utils.*

import kotlin.math.ceil
import kotlin.math.floor

class MinesweeperViewBounds(private val params: MinesweeperViewParams) : ViewBounds() {

	/**
	 * One cell measures 1 in board units, so every on-view size is this multiplied by scale.
	 */
	val cellWidth: Float = 1f

	val cellWidthOnView: Float
		get() = cellWidth * params.scale

	fun cellWidthOnView(scale: Float) = cellWidth * scale

	/**
	 * Evaluated once, at construction, from whatever size this rectangle and the board have at
	 * that moment.
	 */
	val zoomOutScale: Float = this.zoomOutScaleIn(this)

	val numberSize
		get() = cellWidthOnView * 0.5f

	val hintSize
		get() = params.context.spToPx(18f)

	/**
	 * Width comes from the length of the first row and height from the row count, so state must
	 * hold at least one row.
	 */
	val boardSize: SizeF
		get() = SizeF(cellWidth * params.state[0].size, cellWidth * params.state.size)

	val boardSizeOnView: SizeF
		get() = boardSize(params.scale)

	fun boardSize(scale: Float) = boardSize * scale

	val scrollBounds: RectF
		get() = scrollBounds(params.scale)

	/**
	 * Returns the range of scrollPoint values in board units. It starts at the overshoot, and its
	 * size is (view minus board) divided by scale, minus two overshoots. Example: view 900 px
	 * wide, scale 100 and 16 columns give an overshoot of 3 and a width of -13, so x runs from 3
	 * down to -10, which leaves 3 units of margin at either edge.
	 */
	fun scrollBoundsIn(bounds: RectF, scale: Float): RectF {
		val boardSize = boardSize(scale)
		val overshoot = scrollOvershootIn(bounds, scale)
		val overshootPoint = PointF(0f, 0f) + overshoot

		var widthHeight = (bounds.getSize() - boardSize) / scale - overshoot * 2f

		var point = overshootPoint

		val centered = bounds.centerRectF(boardSize)

		// When the board plus both margins fits across the view, the horizontal range collapses to
		// zero at the centered position.
		if (widthHeight.width > 0) {
			widthHeight = SizeF(0f, widthHeight.height)
			point = PointF(centered.left / scale, point.y)
		}

		if (widthHeight.height > 0) {
			widthHeight = SizeF(widthHeight.width, 0f)
			point = PointF(point.x, centered.top / scale)
		}

		return PointF(point.x, point.y).rectF(widthHeight)
	}

	fun scrollBounds(scale: Float): RectF = scrollBoundsIn(this, scale)

	fun offsetBounds(scale: Float): RectF = this.scrollBounds(scale).run {
		RectF(
			left * scale, top * scale, right * scale, bottom * scale
		)
	}

	val scrollOvershoot
		get() = scrollOvershoot(params.scale)

	/**
	 * A third of the view size, expressed in board units.
	 */
	fun scrollOvershootIn(bounds: RectF, scale: Float) =
		bounds.getSize() / 3f / scale

	fun scrollOvershoot(scale: Float) = this.scrollOvershootIn(this, scale)

	fun isScrollWithinBounds() = params.scrollPoint.isIn(scrollBounds)

	fun isScrollXWithinBounds() = scrollBounds.containsX(params.scrollPoint.x)

	fun isScrollYWithinBounds() = scrollBounds.containsY(params.scrollPoint.y)

	val boardRectF: RectF
		get() = PointF(0f, 0f).rectF(boardSize)

	val boardRectFOnView: RectF
		get() = params.boardOffset.rectF(boardSizeOnView)

	val lineWidth: Float
		get() = cellWidthOnView / 35f

	fun cellBoundsOnView(location: CellLocation): RectF {
		return cellBoundsOnView(location, params.scale)
	}

	fun cellBoundsOnView(location: CellLocation, scale: Float): RectF {
		val boardOffset = params.boardOffset(scale)

		return RectF(cellBoundsOnBoard(location, scale)).apply {
			offset(boardOffset.x, boardOffset.y)
		}
	}

	fun cellBoundsOnBoard(location: CellLocation) = cellBoundsOnBoard(location, params.scale)

	fun cellBoundsOnBoard(location: CellLocation, scale: Float): RectF {
		val cellSizeOnView = cellWidthOnView(scale)

		return (
				PointF(location.x.toFloat(), location.y.toFloat()) * cellSizeOnView
				).square(cellSizeOnView)
	}

	fun cornerBounds(location: CornerLocation): RectF {
		return cellBoundsOnView(location.cellLocation).cornerRect(location.corner)
	}

	fun pointOnBoard(pointOnView: PointF): PointF {
		// Convert to board coordinates by removing the scroll offset.
		return pointOnView / params.scale - params.scrollPoint
	}

	fun numberBounds(cellLocation: CellLocation, text: String, paint: Paint): RectF {
		// getTextBounds overwrites this Rect, so its starting value does not matter.
		val rect = Rect(getRect())

		paint.getTextBounds(text, 0, text.length, rect)

		val textBounds = RectF(rect)

		return cellBoundsOnView(cellLocation).centerRectF(textBounds)
	}

	fun textBoundsAtCenter(text: String, paint: Paint): RectF {
		val boardRect = boardRectFOnView
		val boundsRect = boardRect.getRect()
		paint.getTextBounds(text, 0, text.length, boundsRect)
		val textBounds = RectF(boundsRect)

		return boardRect.centerRectF(textBounds)
	}

	/**
	 * Returns the bottom-left corner of the text box after it is centered in the cell.
	 */
	fun numberStartPoint(cellLocation: CellLocation, text: String, paint: Paint): PointF {
		return numberBounds(cellLocation, text, paint).let {
			PointF(
				it.left, it.bottom
			)
		}
	}

	/**
	 * Rounds down, so points left of or above the board map to negative indices.
	 */
	fun cellLocation(point: PointF): CellLocation {
		val cellWidthOnView = cellWidthOnView

		// Example: boardOffset (50, 20), cell width 40 and point (130, 15) give (80, -5) on the
		// board, which is cell (2, -1).
		val pointOnBoard = point - params.boardOffset

		// Need to subtract board offset from point.
		return CellLocation(
			floor(pointOnBoard.x / cellWidthOnView).toInt(),
			floor(pointOnBoard.y / cellWidthOnView).toInt(),
		)
	}

	/**
	 * The board point under the focus is taken before scale changes, then scrollPoint is solved so
	 * that the same point stays under the focus. Example: scale 2, scroll (0, 0), focus (100, 100)
	 * and factor 2 give board point (50, 50), scale 4 and scroll (-25, -25).
	 */
	fun updateScale(focusOnView: PointF, scaleFactor: Float) {
		val focusOnBoard = pointOnBoard(focusOnView)
		val scale = (params.scale * scaleFactor).let {
			when {
				it < minScale -> minScale
				it > maxScale -> maxScale
				else -> it
			}
		}
		params.scale = scale
		params.scrollPoint = (focusOnView / params.scale) - focusOnBoard
	}

	/**
	 * Each axis moves opposite to the gesture distance, and at half speed once scrollPoint is
	 * outside the scroll bounds, which resists dragging further past the edge.
	 */
	fun scroll(distanceX: Float, distanceY: Float) {
		val scrollBounds = scrollBounds

		if (scrollBounds.containsX(params.scrollPoint.x)) {
			params.scrollPoint.x -= distanceX
		} else {
			params.scrollPoint.x -= distanceX / 2
		}

		if (scrollBounds.containsY(params.scrollPoint.y)) {
			params.scrollPoint.y -= distanceY
		} else {
			params.scrollPoint.y -= distanceY / 2
		}
	}

	val targetScrollPoint: PointF
		get() = targetScrollPoint(params.scale)

	/**
	 * The centre of the scroll range centres the board. In the 16-column example above, x = -3.5
	 * places the board's left edge at (9 - 16) / 2.
	 */
	fun targetScrollPointIn(bounds: RectF, scale: Float): PointF =
		scrollBoundsIn(bounds, scale).getCenterPointF()

	fun targetScrollPoint(scale: Float): PointF = targetScrollPointIn(this, scale)

	val targetBoardOffset: PointF
		get() = targetBoardOffset(params.scale)

	/**
	 * Returns the view centre minus the cell's centre in pixels, which is the offset that brings
	 * that cell to the middle. Example: a view centre of (450, 800) and cell (2, 3) at scale 100
	 * give (200, 450).
	 */
	fun boardOffsetOfLocation(cellLocation: CellLocation, scale: Float): PointF {
		val point = getCenterPointF() - cellBoundsOnBoard(cellLocation, scale).getCenterPointF()

		return point
	}

	fun boardOffsetOfLocation(cellLocation: CellLocation): PointF =
		boardOffsetOfLocation(cellLocation, params.scale)

	/**
	 * Converts the target scroll point from board units to pixels.
	 */
	fun targetBoardOffsetIn(bounds: RectF, scale: Float) = targetScrollPointIn(bounds, scale) * scale

	fun targetBoardOffset(scale: Float): PointF = targetBoardOffsetIn(this, scale)

	/**
	 * Resets to minScale, not to the zoomOutScale property, and sets scale first so that the
	 * scroll target is computed for the new scale.
	 */
	fun resetScaleAndScroll() {
		val zoomOutScale = minScale

		params.apply {
			scale = zoomOutScale
			scrollPoint = targetScrollPoint
		}
	}

	/**
	 * Divides the view by the board along the side chosen by comparing their ratios, then by 1.25
	 * so the board fills 80% of that side. Example: on the width branch, 900 px over 9 units gives
	 * 80.
	 */
	fun minScaleIn(bounds: RectF): Float = run {
		val board = boardSize
		val parent = bounds.getSize()

		val (width, length) = when {
			board.ratio > parent.ratio -> parent.width to board.width
			else -> parent.height to board.height
		}

		(width / length) / 1.25f
	}

	val minScale
		get() = minScaleIn(this)

	/**
	 * Scale at which three cells span the view's width when ratio < 1, and its height otherwise.
	 * Example: 900 px wide gives 300.
	 */
	val maxScale
		get() = this.getSize().let {
			val orientationFactor = 3f
			val portrait = it.ratio < 1
			val denominator = cellWidth * orientationFactor

			if (portrait) {
				it.width / denominator
			} else it.height / denominator
		}

	/**
	 * Same side choice as minScaleIn but without the 1.25 margin, so the board exactly fills that
	 * side.
	 */
	fun zoomOutScaleIn(bounds: RectF): Float = boardSize.run {
		val parent = bounds.getSize()

		val (width, length) = when {
			ratio > parent.ratio -> parent.width to width
			else -> parent.height to height
		}

		width / length
	}

	/**
	 * Returns the inclusive column and row index ranges to draw. Example: offset x -130, cell 40
	 * and view 900 give a start of floor(3.25) = 3 and an end of 3 + 23 = 26, cut down to the last
	 * column. If the start lies beyond the last cell, the range comes out empty.
	 */
	fun getDrawingRange(): StateRange {
		val cellWidthOnView = cellWidthOnView

		val parentSize = getSize()

		val boardOffset = params.boardOffset

		var startX = floor(-boardOffset.x / cellWidthOnView).toInt()
		if (startX < 0) startX = 0
		var startY = floor(-boardOffset.y / cellWidthOnView).toInt()
		if (startY < 0) startY = 0

		var endX = startX + ceil(parentSize.width / cellWidthOnView).toInt()
		if (endX >= params.cellCountX) endX = params.cellCountX - 1
		var endY = startY + ceil(parentSize.height / cellWidthOnView).toInt()
		if (endY >= params.cellCountY) endY = params.cellCountY - 1

		return StateRange(
			IntRange(startX, endX),
			IntRange(startY, endY),
		)
	}

	/**
	 * Turns a rectangle of cell indices into view pixels. Example: (1, 2, 3, 4) with cell 40 and
	 * offset (10, 0) gives (50, 80, 130, 160).
	 */
	fun boundsOfRect(rect: Rect): RectF {
		val cellWidthOnView = cellWidthOnView

		val boardOffset = params.boardOffset

		return RectF(
			rect.left * cellWidthOnView + boardOffset.x,
			rect.top * cellWidthOnView + boardOffset.y,
			rect.right * cellWidthOnView + boardOffset.x,
			rect.bottom * cellWidthOnView + boardOffset.y,
		)
	}

	companion object {
		private val TAG = MinesweeperViewBounds::class.java.simpleName
	}
}
