/*
 * Helpers for packed ARGB colour ints: blend two colours channel by channel, or replace the alpha
 * while keeping red, green and blue.
 */
package ee.britebex.android.view.utils

import android.graphics.Color

/**
 * Blends all four channels, alpha included, so intensity 0 returns this colour and 1 returns
 * other.
 */
fun Int.mergeColor(other: Int, intensity: Float): Int {
    val newRed = mergeColorFragments(Color.red(this), Color.red(other), intensity)
    val newGreen = mergeColorFragments(Color.green(this), Color.green(other), intensity)
    val newBlue = mergeColorFragments(Color.blue(this), Color.blue(other), intensity)
    val newAlpha = mergeColorFragments(Color.alpha(this), Color.alpha(other), intensity)
    return Color.argb(newAlpha, newRed, newGreen, newBlue)
}

val Int.transparentColor: Int
    get() {
        val red = Color.red(this)
        val green = Color.green(this)
        val blue = Color.blue(this)
        return Color.argb(0, red, green, blue)
    }

fun Int.withTransparency(transparency: Float): Int {
    val alpha = (transparency * 255f).toInt()
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    return Color.argb(alpha, red, green, blue)
}

/**
 * Weighted average rounded to the nearest int; red 200 and 100 at intensity 0.25 give 200*0.75 +
 * 100*0.25 = 175.
 */
private fun mergeColorFragments(fragment1: Int, fragment2: Int, intensity: Float): Int {
    val progress = 1 - intensity
    return Math.round(fragment1 * progress + fragment2 * intensity)
}

/**
 * Clamps to 0..255 and truncates, so 0.5 gives 127 and 1.4 gives 255.
 */
val Float.asIntAlpha: Int
    get() = when {
        this > 1 -> 255
        this < 0 -> 0
        else -> (this * 255).toInt()
    }
