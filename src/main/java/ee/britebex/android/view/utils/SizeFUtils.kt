package ee.britebex.android.view.utils

import android.util.SizeF

/**
 * Width over height: below 1 is portrait.
 */
val SizeF.ratio: Float
    get() = width / height

operator fun SizeF.minus(other: SizeF): SizeF = SizeF(width - other.width, height - other.height)

/**
 * Takes the number off both sides: 10×6 minus 2 is 8×4.
 */
operator fun SizeF.minus(number: Float): SizeF = SizeF(width - number, height - number)

/**
 * 10×6 times 0.5 is 5×3.
 */
operator fun SizeF.times(number: Float): SizeF = SizeF(width * number, height * number)

operator fun SizeF.div(number: Float): SizeF = SizeF(width / number, height / number)
