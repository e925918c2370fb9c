package ee.britebex.android.theme

import android.graphics.Color
import ee.britebex.android.minesweeper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeUtilsTest {

    @Test
    fun getAllThemesLoadsEveryThemeWithItsOwnNameAndColours() {
        val context = RuntimeEnvironment.getApplication()

        val themes = getAllThemes(context)

        assertEquals(19, themes.size)
        assertEquals(19, themes.map { it.name }.filter { it.isNotEmpty() }.toSet().size)
        assertEquals(19, themes.map { it.id }.toSet().size)
        // Theme equality compares the colours only
        assertEquals(19, themes.distinct().size)
        for (theme in themes) {
            for (i in 0 until ThemeColor.COUNT) {
                assertEquals("${theme.name} colour $i", 0xFF, Color.alpha(theme.getColor(i)))
            }
        }
        // The saved-theme fallback looks the default up by name
        assertTrue(themes.any { it.name == context.getString(R.string.default_theme_name) })
    }
}
