/*
 * Represents a text ad tied to a purchasable SKU, with a per-ad shown count and an interacted flag
 * stored in the same preferences file that AdData uses. Keys are built from the ad id, so each ad
 * has its own entries. isAllowed gates an ad on how often the app has been opened, prior
 * interaction and billing state. In the companion, getAll returns an empty list, so getAllowed is
 * empty and getNext returns null.
 */
package ee.britebex.android.minesweeper.data.ad

import android.content.Context
import android.content.SharedPreferences
import ee.britebex.android.data.init.appInitializedCount
import ee.britebex.android.minesweeper.R
import ee.britebex.android.service.billing.BillingService

class TextAd(val id: String, val name: String, private val skuId: String, private val minAppOpenings: Int, private val context: Context) {

    /**
     * The format string is resolved and filled with the id on each access, for example one key per
     * ad for "shown count".
     */
    private val interactedKey: String
        get() = String.format(context.getString(R.string.text_ad_interacted_format), id)
    private val shownCountKey: String
        get() = String.format(context.getString(R.string.text_ad_shown_count_format), id)

    /**
     * Checks run in order and the first failing one returns false. Billing is consulted only after
     * the cheaper local checks pass.
     */
    fun isAllowed(billingService: BillingService): Boolean {
        if (context.appInitializedCount < minAppOpenings) {
            return false
        }

        if (hasBeenInteractedWith) {
            return false
        }

        if (!billingService.isConnected) {
            return false
        }

        // Reached only when the service is connected, so isBought is never asked while
        // disconnected.
        if (billingService.isBought(skuId)) {
            return false
        }

        return true
    }

    fun increaseShownCount() {
        shownCount++
    }

    /**
     * Missing keys read as 0.
     */
    var shownCount: Int
        get() {
            return sharedPreferences.getInt(shownCountKey, 0)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putInt(shownCountKey, value)
            editor.apply()
        }

    var hasBeenInteractedWith: Boolean
        get() {
            return sharedPreferences.getBoolean(interactedKey, false)
        }
        set(value) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(interactedKey, value)
            editor.apply()
        }

    /**
     * Opens the same file as AdData's getAdSharedPreferences, so both share one ad data store.
     */
    private val sharedPreferences: SharedPreferences
        get() {
            val dataFileName = context.getString(R.string.ad_data_file_key)
            return context.getSharedPreferences(dataFileName, Context.MODE_PRIVATE)
        }

    companion object {

        private val TAG: String = TextAd::class.java.simpleName

        fun getAll(context: Context) = listOf<TextAd>()

        fun getAllowed(context: Context, billingService: BillingService) = getAll(context).filter { it.isAllowed(billingService) }

        /**
         * maxByOrNull picks the allowed ad with the highest shown count, the first such ad on a
         * tie, and null when none is allowed.
         */
        fun getNext(context: Context, billingService: BillingService): TextAd? {
            return getAllowed(context, billingService)
                .maxByOrNull { it.shownCount }
        }
    }

}
