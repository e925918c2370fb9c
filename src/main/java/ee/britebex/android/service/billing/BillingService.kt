package ee.britebex.android.service.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Provides BillingClient and allows performing calls for all supported products.
 *
 * @property context Activity for launching purchase process
 * @property listener listener for handling purchase result
 * @property skus list of sku to support in the app
 * @property isConnected boolean, indicates was initialization performed or not
 *
 * @see com.android.billingclient.api.BillingClient
 */
class BillingService(
    private val context: Activity,
    private val listener: BillingServiceListener,
    private val skus: List<String>
) :
    BillingClientStateListener,
    SkuDetailsResponseListener,
    PurchasesUpdatedListener {

    /**
     * Billing client instance, required to be used in all billing operations.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Holds the SKU of the current purchase so a failure can be reported for it; it is cleared
     * after one failure report.
     */
    private var skuIdInProcess: String? = null

    var isConnected = false
        private set

    var shopItems: List<ShopItem>? = null
        private set

    init {
        connect()
    }

    /**
     * The client reconnects at once on any disconnect, with no retry limit or delay.
     */
    override fun onBillingServiceDisconnected() {
        isConnected = false
        connect()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Purchases are reported refreshed first, then shop items and acknowledgements are
        // queried; those calls need the connection set up here.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            isConnected = true
            listener.onPurchasesRefreshed()
            updateShopItems()
            acknowledgePurchasedProducts()
        } else {
            isConnected = false
        }
    }

    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?
    ) {
        // Only one SKU is queried per purchase, so any result other than exactly one detail is
        // treated as a missing product.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && skuDetailsList != null
            && skuDetailsList.size == 1
        ) {
            val skuDetails = skuDetailsList.first()
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()

            // The purchase screen is launched on the UI thread because this callback may arrive on
            // another thread.
            context.runOnUiThread {
                billingClient.launchBillingFlow(context, flowParams)
            }
        } else {
            failPurchaseInProcess(PurchaseFailure.PRODUCT_MISSING)
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Only the first purchase in the list is reported as the success.
                if (purchases != null && purchases.isNotEmpty()) {
                    listener.onPurchaseSuccess(Product.fromPurchase(purchases.first()))
                } else {
                    failPurchaseInProcess(PurchaseFailure.PAYMENT_FAILED)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                failPurchaseInProcess(PurchaseFailure.USER_CANCELLED)
            }
            else -> {
                failPurchaseInProcess(PurchaseFailure.PAYMENT_FAILED)
            }
        }
    }

    /**
     * Returns list of all purchased products.
     */
    fun getPurchasedProducts(): List<Product> {
        // This is a synchronous query; every caller of getProduct, isBought and consumeItem runs
        // it and its acknowledgement side effect.
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val products = purchasesResult.purchasesList
            ?.map { Product.fromPurchase(it) }
            ?: emptyList()

        // Each listing also acknowledges purchased but unacknowledged products, so reading
        // purchases has this side effect.
        products.filter { it.doesNeedAcknowledgement() }
            .forEach { acknowledgePurchasedProduct(it) }

        return products
    }

    /**
     * Returns product if it was purchased or with product status as [ProductStatus.MISSING].
     *
     * @param skuId product to get status
     * @return product instance with status and token
     */
    fun getProduct(skuId: String): Product {
        val purchasedProducts = getPurchasedProducts()
        return purchasedProducts.find { it.skuId == skuId }
            ?: Product(skuId, ProductStatus.MISSING)
    }

    /**
     * Shortcut method for calling [getProduct] and checking its status.
     *
     * @param skuId product to get status
     * @return true if product was purchased, otherwise - false
     */
    fun isBought(skuId: String): Boolean = getProduct(skuId).status == ProductStatus.PURCHASED

    /**
     * Invokes payment form from the play store.
     *
     * @param skuId SKU of the product to purchase
     */
    fun buyItem(skuId: String) {
        SkuDetailsParams.newBuilder()
            .setSkusList(listOf(skuId))
            .setType(BillingClient.SkuType.INAPP)
            .build()
            .also {
                // The SKU is stored before the async query, so the response callback can find it.
                skuIdInProcess = skuId
                billingClient.querySkuDetailsAsync(it, this)
            }
    }

    /**
     * Handles all purchased products to get them acknowledged.
     */
    fun acknowledgePurchasedProducts() {
        getPurchasedProducts()
    }

    /**
     * Performs consume call for purchased item to allow purchase it again.
     *
     * @param skuId SKU of the purchased product to consume
     */
    fun consumeItem(skuId: String) {
        val product = getProduct(skuId)
        // A product with no token cannot be consumed, so it is skipped without a report.
        if (product.token == null) return

        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(product.token)
            .build()

        // The consume result is ignored, so a failed consume is not reported.
        billingClient.consumeAsync(params) { _, _ -> }
    }

    /**
     * Consumes all purchased products at once.
     */
    fun consumeAllPurchasedItems() {
        getPurchasedProducts().forEach { consumeItem(it.skuId) }
    }

    /**
     * Updates product details for all supported skus (stored in skus).
     */
    fun updateShopItems() {
        // If not connected, this only starts a connection; setup success then calls this again.
        if (!isConnected) {
            connect()
        } else {
            SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build()
                .also {
                    // A null detail list leaves shopItems null, and it is replaced as a whole on
                    // each response.
                    billingClient.querySkuDetailsAsync(it) { _, skuDetailList ->
                        shopItems = skuDetailList?.map { skuDetails -> ShopItem(skuDetails) }
                    }
                }
        }
    }

    fun isReady(): Boolean = billingClient.isReady

    private fun connect() {
        billingClient.startConnection(this)
    }

    private fun acknowledgePurchasedProduct(product: Product) {
        // Pending and missing products are never acknowledged.
        if (product.status != ProductStatus.PURCHASED) return
        if (product.token == null) return

        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(product.token)
            .build()

        // The acknowledgement result is ignored; a failed acknowledgement is retried on the next
        // purchase listing.
        billingClient.acknowledgePurchase(params) {}
    }

    private fun Product.doesNeedAcknowledgement() =
        status == ProductStatus.PURCHASED && isAcknowledged.not()

    private fun failPurchaseInProcess(failure: PurchaseFailure) {
        // Only a purchase still in process is reported, so a second failure for the same purchase
        // is dropped.
        skuIdInProcess?.let {
            listener.onPurchaseFail(it, failure)
            skuIdInProcess = null
        }
    }

    companion object {
        private val TAG = BillingService::class.java.simpleName
    }
}
