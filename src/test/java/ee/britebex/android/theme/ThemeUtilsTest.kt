package ee.britebex.android.theme

import android.app.Activity
import android.graphics.Color
import com.android.billingclient.api.BillingClient
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.utils.AMOLED_THEMES_SKU
import ee.britebex.android.minesweeper.utils.allSkus
import ee.britebex.android.service.billing.BillingService
import ee.britebex.android.service.billing.BillingServiceListener
import ee.britebex.android.service.billing.Product
import ee.britebex.android.service.billing.PurchaseFailure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    @After
    fun tearDown() = BillingClient.setBought(AMOLED_THEMES_SKU, false)

    @Test
    fun amoledThemesAreAllowedOnlyOnceBought() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val billingService = BillingService(activity, object : BillingServiceListener {
            override fun onPurchasesRefreshed() {}
            override fun onPurchaseSuccess(product: Product) {}
            override fun onPurchaseFail(skuId: String, failure: PurchaseFailure) {}
        }, allSkus)
        val amoledNames = getAllThemes(activity).map { it.name }.filter { it.contains("AMOLED") }

        val before = getAllowedThemes(activity, billingService).map { it.name }
        BillingClient.setBought(AMOLED_THEMES_SKU, true)
        val after = getAllowedThemes(activity, billingService).map { it.name }

        assertEquals(10, amoledNames.size)
        assertEquals(emptyList<String>(), before.filter { it in amoledNames })
        assertEquals(before + amoledNames, after)
    }
}
