/*
 * Persists the chosen theme name in a private SharedPreferences file and resolves it back to a
 * Theme from getAllThemes.
 */
package ee.britebex.android.data.themeselection

import android.content.Context

import ee.britebex.android.minesweeper.R
import ee.britebex.android.theme.Theme
import ee.britebex.android.theme.getAllThemes

val Context.savedTheme: Theme
    get() {
        val savedThemeName = this.savedThemeName
        val themes = getAllThemes(this)

        // An unknown or stale name falls back to the first theme, so the theme list must not be
        // empty.
        return themes.firstOrNull { it.name == savedThemeName } ?: themes[0]
    }

/**
 * A missing key yields the default theme name, and the elvis also covers a null returned by
 * getString.
 */
val Context.savedThemeName: String
    get() = getThemeNameSharedPreferences().getString(
        getString(R.string.theme_name_key),
        getString(R.string.default_theme_name)
    ) ?: getString(R.string.default_theme_name)

fun Context.saveThemeName(name: String) {
    val sharedPreferences = getThemeNameSharedPreferences()
    val key = getString(R.string.theme_name_key)

    with(sharedPreferences.edit()) {
        putString(key, name)
        apply()
    }
}

private fun Context.getThemeNameSharedPreferences() =
    getSharedPreferences(getString(R.string.theme_name_file_key), Context.MODE_PRIVATE)
