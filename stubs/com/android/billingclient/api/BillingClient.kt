// Stand-in for Google Play Billing (com.android.billingclient.api, the SkuDetails-era API), which no
// registry here serves. It connects at once and lists the app's products from a small catalogue, but
// takes no payment: a purchase attempt always ends unpaid, and nothing is bought until a test calls
// BillingClient.setBought. Callbacks arrive on the main thread, as from the real library.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingResult(val responseCode: Int)

class SkuDetails(val sku: String, val title: String, val description: String, val price: String)

class Purchase(val sku: String, val purchaseState: Int, val purchaseToken: String, val isAcknowledged: Boolean) {
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)
}

class SkuDetailsParams(val skusList: List<String>, val skuType: String) {
    class Builder {
        private var skus = listOf<String>()
        private var type = BillingClient.SkuType.INAPP
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails?) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class ConsumeParams(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = ConsumeParams(token)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Does nothing here; in the real library it enables support for pending purchases.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        // Connects at once: isReady is true before the setup callback runs and never turns false.
        // The real client connects to Google Play asynchronously.
        mainHandler.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        // Answers from the fixed catalogue and ignores the product type; the real library asks
        // Google Play.
        val details = params.skusList.mapNotNull { catalogue[it] }.toMutableList()
        mainHandler.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details) }
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        val purchases = synchronized(bought) {
            // Ignores skuType. Every purchase is PURCHASED and gets a made-up "token:" token,
            // unlike the opaque tokens that Google Play issues.
            bought.map { (sku, acknowledged) -> Purchase(sku, Purchase.PurchaseState.PURCHASED, tokenOf(sku), acknowledged) }
        }
        return Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), purchases)
    }

    /**
     * No payment can be taken here, so every purchase flow ends unpaid, without a purchase.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // Ignores the activity and params and opens no purchase screen, which the real library
        // does. It returns BILLING_UNAVAILABLE and also posts that result, with null purchases, to
        // the update listener.
        val result = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE)
        mainHandler.post { purchasesUpdatedListener?.onPurchasesUpdated(result, null) }
        return result
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val sku = skuOf(params.purchaseToken)
        val code = synchronized(bought) {
            if (sku != null && bought.containsKey(sku)) { bought[sku] = true; BillingResponseCode.OK } else BillingResponseCode.ITEM_NOT_OWNED
        }
        mainHandler.post { listener.onAcknowledgePurchaseResponse(BillingResult(code)) }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val sku = skuOf(params.purchaseToken)
        val code = synchronized(bought) {
            if (sku != null && bought.remove(sku) != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        }
        mainHandler.post { listener.onConsumeResponse(BillingResult(code), params.purchaseToken) }
    }

    companion object {
        private const val TOKEN_PREFIX = "token:"

        /** The store's products: id to title, description and price. */
        private val catalogue = listOf(
            SkuDetails("remove_ads", "Remove ads", "No more ads between games", "0.99 €"),
            SkuDetails("amoled_themes", "AMOLED themes", "Ten black themes for AMOLED screens", "0.99 €")
        ).associateBy { it.sku }

        /** Bought products, each with whether its purchase has been acknowledged. */
        private val bought = LinkedHashMap<String, Boolean>()

        fun newBuilder(context: Context) = Builder()

        /**
         * For tests only: marks a product bought (or not), as if a payment had gone through.
         */
        @JvmStatic
        fun setBought(sku: String, isBought: Boolean) {
            synchronized(bought) { if (isBought) bought[sku] = false else bought.remove(sku) }
        }

        private fun tokenOf(sku: String) = TOKEN_PREFIX + sku

        private fun skuOf(token: String) = token.removePrefix(TOKEN_PREFIX).takeIf { token.startsWith(TOKEN_PREFIX) }
    }
}
