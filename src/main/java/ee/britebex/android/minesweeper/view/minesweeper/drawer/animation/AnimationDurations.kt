/*
 * Holds base animation durations, in the same milliseconds as the uptime timestamps they are added
 * to. The wave, cell, colour, icon and corner getters multiply their base by multiplier on every
 * read, so a change to multiplier affects whatever reads these values afterwards. The remaining
 * getters return their constants unchanged.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

class AnimationDurations(var multiplier: Float = 1f) {
    companion object {
        private const val WAVE = 40L

        private const val FADE_IN = 1400L

        private const val CELL_WAVE = 90L
        private const val COLOR = 250L
        private const val CELL_REMOVAL = 700L
        /**
         * Negative on purpose: CellAnimations adds it to the start time of a removal without a
         * wave, so the animator's start lies 300 ms (times multiplier) before the given time and
         * the first frame is already partway through.
         */
        private const val CELL_REMOVAL_DELAY = -300L
        private const val ICON = 300L
        private const val ICON_DELAY = 50L

        private const val SCROLL = 600L

        private const val TRANSPARENCY = 600L

        private const val SHAKE: Long = 2000
        private const val SCALE: Long = 1800
        private const val SCALE_ACCELERATE: Long = 800
        private const val SCALE_DECELERATE: Long = 1000

        private const val HINT = 700L

        private const val CORNER = 200L
    }

    /**
     * Each scaled getter truncates toward zero with toLong, e.g. multiplier 0.5 gives wave 20 and
     * cellRemovalDelay -150.
     */
    val wave
        get() = (WAVE * multiplier).toLong()
    val cellWave
        get() = (CELL_WAVE * multiplier).toLong()
    val corner
        get() = (CORNER * multiplier).toLong()
    val cellRemovalDelay
        get() = (CELL_REMOVAL_DELAY * multiplier).toLong()
    val cellRemoval
        get() = (CELL_REMOVAL * multiplier).toLong()
    val color
        get() = (COLOR * multiplier).toLong()
    val icon
        get() = (ICON * multiplier).toLong()
    val iconDelay
        get() = (ICON_DELAY * multiplier).toLong()

    // The following durations are not scaled by the multiplier
    val fadeIn
        get() = FADE_IN
    val hint
        get() = HINT
    val scale
        get() = SCALE
    val scaleAccelerate
        get() = SCALE_ACCELERATE
    val scaleDecelerate
        get() = SCALE_DECELERATE
    val scroll
        get() = SCROLL
    val shake
        get() = SHAKE
    val transparency
        get() = TRANSPARENCY
}
