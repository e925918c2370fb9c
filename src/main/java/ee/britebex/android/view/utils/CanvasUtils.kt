/*
 * Lets Canvas drawCircle and drawText take a PointF by passing its x and y to the platform's
 * float-coordinate overloads.
 */
package ee.britebex.android.view.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

fun Canvas.drawCircle(centerPoint: PointF, radius: Float, paint: Paint) {
    drawCircle(centerPoint.x, centerPoint.y, radius, paint)
}

fun Canvas.drawText(text: String, startBottomLeft: PointF, paint: Paint) {
    drawText(text, startBottomLeft.x, startBottomLeft.y, paint)
}
