/*
 * Rounds a fraction to an alpha, so 0.5 gives round(127.5) = 128, where asIntAlpha truncates to
 * 127.
 */
package ee.britebex.android.view.utils

import kotlin.math.round

val Float.alpha: Int
    get() = round(255 * this).toInt()
