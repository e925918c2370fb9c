package ee.britebex.android.theme

/**
 * Fans a Theme out to child Themeables: setting the group's theme updates every registered child,
 * and newly added children receive the current theme.
 */
abstract class ThemeableGroup(theme: Theme) : Themeable {
    override var theme: Theme = theme
        set(value) {
            field = value
            for (themeable in themeables) {
               themeable.theme = value
            }
        }

    protected var themeables: MutableList<Themeable> = mutableListOf()

    open fun addThemeables(vararg themeables: Themeable) {
        for (themeable in themeables) {
            themeable.theme = theme
            this.themeables.add(themeable)
        }
    }

    /**
     * Children keep whatever theme they last received.
     */
    fun clearThemeables() {
        themeables.clear()
    }
}
