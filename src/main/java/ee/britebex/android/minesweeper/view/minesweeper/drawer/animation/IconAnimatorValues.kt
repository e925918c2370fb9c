/*
 * Pairs an icon's size and transparency in one immutable value.
 */
package ee.britebex.android.minesweeper.view.minesweeper.drawer.animation

data class IconAnimatorValues(
    val size: Float,
    val transparency: Float
)
