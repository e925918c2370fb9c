package ee.britebex.android.service.billing

import com.android.billingclient.api.Purchase

/**
 * In-app product status.
 */
enum class ProductStatus {
    //  Represents the status of product that is not yet purchased.
    MISSING,

    //  Represents the status of product that is purchased.
    PURCHASED,

    //  Represents the status of product that is waiting to be purchased.
    PENDING;

    companion object {
        /**
         * Returns corresponsive status type for the provided purchase state value.
         *
         * @param purchaseState integer value that has PurchaseState type
         */
        fun fromPurchaseState(purchaseState: Int) = when (purchaseState) {
            Purchase.PurchaseState.PURCHASED -> PURCHASED
            Purchase.PurchaseState.PENDING -> PENDING
            else -> MISSING
        }
    }
}
