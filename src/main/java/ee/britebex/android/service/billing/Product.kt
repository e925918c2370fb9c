package ee.britebex.android.service.billing

import com.android.billingclient.api.Purchase

/**
 * Data class that holds all required info about purchased product.
 *
 * @property skuId SKU of the purchased product
 * @property status in-app billing product status
 * @property token purchase token that is required for consuming item process
 */
data class Product(
    val skuId: String,
    val status: ProductStatus,
    val token: String? = null,
    val isAcknowledged: Boolean = false
) {
    companion object {
        /**
         * Builds an instance of product basing on its Purchase object.
         *
         * @param purchase Purchase instance of the product
         * @return Product object with essential parsed data
         */
        fun fromPurchase(purchase: Purchase) = Product(
            skuId = purchase.sku,
            status = ProductStatus.fromPurchaseState(purchase.purchaseState),
            token = purchase.purchaseToken,
            isAcknowledged = purchase.isAcknowledged
        )
    }
}
