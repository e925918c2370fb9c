/*
 * Holds the Paint objects that board drawing shares: a filled cell paint, a round-capped line
 * paint and two text paints using the app typeface. The size properties read and write straight
 * through to those paints, so a change applies to every later draw with that paint.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer

import android.content.Context
import android.graphics.Paint

import ee.britebex.android.view.utils.Utils

class MinesweeperViewPaints(context: Context) {
    val cellPaint: Paint = getDefaultCellPaint()
    val linePaint: Paint = getDefaultLinePaint()
    val numberPaint: Paint = defaultTextPaint(context)
    val hintPaint: Paint = defaultTextPaint(context)

    /**
     * The number and hint paints are separate instances, so their sizes are set independently.
     */
    var numberFontSize: Float
        get() = numberPaint.textSize
        set(value) {
            numberPaint.textSize = value
        }

    var hintFontSize: Float
        get() = hintPaint.textSize
        set(value) {
            hintPaint.textSize = value
        }

    var lineWidth: Float
        get() = linePaint.strokeWidth
        set(value) {
            linePaint.strokeWidth = value
        }

    private fun getDefaultCellPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private fun getDefaultLinePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeCap = Paint.Cap.ROUND
    }

    private fun defaultTextPaint(context: Context) = Paint(
            Paint.ANTI_ALIAS_FLAG or Paint.EMBEDDED_BITMAP_TEXT_FLAG
    ).apply {
        typeface = Utils.getTypeface(context)
    }
}
