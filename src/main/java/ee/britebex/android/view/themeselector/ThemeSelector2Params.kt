/*
 * Mutable state shared by the drawer and gesture handler: the button theme, expansion flag,
 * offered themes with the active index, and scroll position.
 */
package ee.britebex.android.view.themeselector

import android.content.Context

import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.Themeable

class ThemeSelector2Params(
    val context: Context
) : Themeable {
    override var theme: Theme = Theme(context)
    var isExpanded = false
    var activeThemeIndex = 0
    var themeChoice: List<Theme> = emptyList()
    var scrollPosition = 0f
}
