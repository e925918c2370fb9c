/*
 * Themeable group holding animators that counts as running at a given time if any one of its
 * animators runs then, and never when the list is empty.
 */
package ee.britebex.android.view

import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.ThemeableGroup
import ee.britebex.android.view.animator.Animator

abstract class ViewAnimations(
    theme: Theme
) : ThemeableGroup(theme) {

    private val animators = mutableListOf<Animator>()

    fun isRunning(currentTime: Long) =
        animators.any { it.isRunning(currentTime) }

    fun addAnimators(vararg animators: Animator) {
        animators.forEach { this.animators.add(it) }
    }

}
