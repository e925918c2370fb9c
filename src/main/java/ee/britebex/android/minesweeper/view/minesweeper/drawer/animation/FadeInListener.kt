/*
 * Callback that FadeInAnimator.isRunning invokes once when a started fade-in finishes.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

interface FadeInListener {
    fun onFadeInFinished()
}
