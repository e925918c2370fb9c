/*
 * Holds display data for one purchasable item, filled directly or from a SkuDetails.
 */
package ee.britebex.android.service.billing

import com.android.billingclient.api.SkuDetails

data class ShopItem(var skuId: String, var name: String, var description: String, var price: String){
    constructor(sku : SkuDetails) : this(sku.sku, sku.title, sku.description, sku.price)
}
