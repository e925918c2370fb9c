/*
 * Names the two purchasable SKUs, collects them in allSkus, and asks a given BillingService
 * whether a particular one has been bought.
 */
package ee.britebex.android.minesweeper.utils

import ee.britebex.android.service.billing.BillingService

const val REMOVE_ADS_SKU = "remove_ads"
const val AMOLED_THEMES_SKU = "amoled_themes"

val allSkus = listOf(REMOVE_ADS_SKU, AMOLED_THEMES_SKU)

fun isAdRemovalBought(billingService: BillingService) = billingService.isBought(REMOVE_ADS_SKU)

fun areAmoledThemesBought(billingService: BillingService) = billingService.isBought(AMOLED_THEMES_SKU)
