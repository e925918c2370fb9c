package ee.britebex.android.service.billing

/**
 * Defines the callbacks for handling Android billing client processes.
 */
interface BillingServiceListener {

    /**
     * Called on every update of purchases status.
     *
     */
    fun onPurchasesRefreshed()

    /**
     * Called when purchase calls was successful.
     *
     * @param product instance of the purchased product
     */
    fun onPurchaseSuccess(product: Product)

    /**
     * Called when purchase calls was failed and contains meaningful reason type.
     *
     * @param skuId id of try-to-purchase product
     * @param failure type of failure happened
     */
    fun onPurchaseFail(skuId: String, failure: PurchaseFailure)
}
