/*
 * Holds one sampled frame of a zoom: the scale and the board offset at that moment.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

import android.graphics.PointF

data class ScaleAnimatorData(val scale: Float, val boardOffset: PointF)
