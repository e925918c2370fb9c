/*
 * Builds theme lists from array resources. The nine default themes are always included. The ten
 * AMOLED themes are appended either unconditionally or only when areAmoledThemesBought reports
 * them bought for the given BillingService. Each call creates fresh Theme objects, and the list
 * order follows the order written in the two builders.
 */
package ee.britebex.android.theme

import android.content.Context
import ee.britebex.android.minesweeper.R
import ee.britebex.android.minesweeper.utils.areAmoledThemesBought
import ee.britebex.android.service.billing.BillingService

fun getAllThemes(context: Context): List<Theme> {
    val themeList = getDefaultThemes(context).toMutableList()
    themeList.addAll(getAmoledThemes(context))
    return themeList
}

/**
 * Default themes come first, so their positions are the same here as in getAllThemes.
 */
fun getAllowedThemes(context: Context, billingService: BillingService) : List<Theme> {
    val themeList = getDefaultThemes(context).toMutableList()

    if (areAmoledThemesBought(billingService)) {
        themeList.addAll(getAmoledThemes(context))
    }

    return themeList
}

private fun getDefaultThemes(context: Context): List<Theme> {
    return listOf(
        Theme(context, R.array.aurum),
        Theme(context, R.array.ambra),
        Theme(context, R.array.alpine),
        Theme(context, R.array.nennau),
        Theme(context, R.array.kawa),
        Theme(context, R.array.rossa),
        Theme(context, R.array.diletto),
        Theme(context, R.array.monokai),
        Theme(context, R.array.laurel)
    )
}

private fun getAmoledThemes(context: Context): List<Theme> {
    return listOf(
        Theme(context, R.array.amoled),
        Theme(context, R.array.red_amoled),
        Theme(context, R.array.pink_amoled),
        Theme(context, R.array.purple_amoled),
        Theme(context, R.array.blue_amoled),
        Theme(context, R.array.cyan_amoled),
        Theme(context, R.array.green_amoled),
        Theme(context, R.array.lime_amoled),
        Theme(context, R.array.yellow_amoled),
        Theme(context, R.array.orange_amoled)
    )
}
