/*
 * Converts lengths between dp, sp and pixels with the given context's display metrics.
 */
package ee.britebex.android.utils

import android.content.Context
import android.util.TypedValue

/**
 * Converts with the display metrics of the given context.
 */
fun dpToPx(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/**
 * Undoes dpToPx by dividing by density: at density 2, 30 px gives 15 dp.
 */
fun pxToDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

fun Context.spToPx(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
