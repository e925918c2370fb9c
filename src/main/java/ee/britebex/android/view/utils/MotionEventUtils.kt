/*
 * Hit-tests a touch by turning the event's x and y into a PointF and delegating to the PointF
 * checks.
 */
package ee.britebex.android.view.utils

import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent

val MotionEvent.pointF: PointF
    get() = PointF(x, y)

fun MotionEvent.isIn(rect: RectF): Boolean = pointF.isIn(rect)

fun MotionEvent.isXIn(rect: RectF): Boolean = pointF.isXIn(rect)

fun MotionEvent.isYIn(rect: RectF) : Boolean = pointF.isYIn(rect)
