/*
 * Draws short separator dashes between neighbouring board cells onto a Canvas. draw derives the
 * dash size from the current cell width and takes the scroll offset from params, then walks every
 * cell in range. For each cell it may draw a vertical dash on the cell's left edge and a
 * horizontal dash on its top edge, each centred along that edge. A dash is skipped when the two
 * cells it separates hold the same non-zero value in params.state, which is indexed [row][column].
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.line

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewBounds
import ee.britebex.android.minesweeper.view.minesweeper.MinesweeperViewParams
import ee.britebex.android.minesweeper.view.minesweeper.StateRange

class LineDrawer(
    val params: MinesweeperViewParams,
    val bounds: MinesweeperViewBounds,
    val range: StateRange
) {
    fun draw(canvas: Canvas, paint: Paint) {
        val cellWidth = bounds.cellWidthOnView
        // Example: with cellWidth 65, lineLength is 40 and lineStartOffset is 12.5, so the dash
        // sits centred on the 65-pixel edge.
        val lineLength = cellWidth / LINE_LENGTH_AND_CELL_RATIO
        val lineStartOffset = (cellWidth - lineLength) / 2
        val scrollOffset = params.boardOffset
        val args = LineArgs(
            cellWidth,
            lineLength,
            lineStartOffset,
            scrollOffset,
            paint
        )
        drawLines(canvas, args)
    }

    private fun drawLines(canvas: Canvas, args: LineArgs) {
        for (x in range.x) {
            // lineX and lineY form the cell's top-left corner on screen, shifted by the board
            // scroll offset.
            val lineX = x * args.cellWidth + args.scrollOffset.x
            for (y in range.y) {
                val lineY = y * args.cellWidth + args.scrollOffset.y
                if (shouldDrawVerticalLine(x, y)) {
                    drawVerticalLine(canvas, lineX, lineY, args)
                }
                if (shouldDrawHorizontalLine(x, y)) {
                    drawHorizontalLine(canvas, lineX, lineY, args)
                }
            }
        }
    }

    private fun drawVerticalLine(
        canvas: Canvas,
        x: Float,
        y: Float,
        args: LineArgs
    ) {
        val start = PointF(x, y + args.lineStartOffset)
        val end = PointF(x, y + args.lineStartOffset + args.lineLength)
        val line = Line(start, end)
        line.draw(canvas, args.paint)
    }

    private fun drawHorizontalLine(
        canvas: Canvas,
        x: Float,
        y: Float,
        args: LineArgs
    ) {
        val start = PointF(x + args.lineStartOffset, y)
        val end = PointF(x + args.lineStartOffset + args.lineLength, y)
        val line = Line(start, end)
        line.draw(canvas, args.paint)
    }

    private fun shouldDrawHorizontalLine(x: Int, y: Int): Boolean {
        // The y != 0 test runs first, so row 0 never reads state[-1]. The first row gets no top
        // dash.
        return y != 0 && !isCoverHorizontallyOnBothSides(x, y)
    }

    private fun isCoverHorizontallyOnBothSides(x: Int, y: Int): Boolean {
        val topCover = params.state[y - 1][x].toInt()
        val bottomCover = params.state[y][x].toInt()
        // If either side is 0, the dash is drawn, even when both sides are 0.
        return topCover != 0 && bottomCover != 0 && topCover == bottomCover
    }

    private fun shouldDrawVerticalLine(x: Int, y: Int): Boolean {
        // The x != 0 test likewise keeps x - 1 in bounds and leaves column 0 without a left dash.
        return x != 0 && !isCoverVerticallyOnBothSides(x, y)
    }

    private fun isCoverVerticallyOnBothSides(x: Int, y: Int): Boolean {
        val leftCover = params.state[y][x - 1].toInt()
        val rightCover = params.state[y][x].toInt()
        return leftCover != 0 && rightCover != 0 && leftCover == rightCover
    }

    /**
     * Holds the values that draw computes once, so each per-cell call reuses them.
     */
    private class LineArgs(
        val cellWidth: Float,
        val lineLength: Float,
        val lineStartOffset: Float,
        val scrollOffset: PointF,
        val paint: Paint
    )

    companion object {
        const val LINE_LENGTH_AND_CELL_RATIO = 1.625f
    }
}
