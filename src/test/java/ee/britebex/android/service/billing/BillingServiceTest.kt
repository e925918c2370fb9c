/*
 * Drives one BillingService through a whole shop session on a Robolectric activity, checking
 * products, purchases and a failed buy. The billing client posts its callbacks to the main looper,
 * so the test idles that looper after construction and again after the buy. Only then are the
 * posted callbacks run and their results visible. The listener turns each callback into a string
 * in events, so the last assertion checks both which callbacks came and their order.
 */
package ee.britebex.android.service.billing

import android.app.Activity
import android.os.Looper
import ee.britebex.android.minesweeper.utils.allSkus
import ee.britebex.android.minesweeper.utils.isAdRemovalBought
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs the billing service against the billing stand-in, which lists the products but never takes a
 * payment.
 */
@RunWith(RobolectricTestRunner::class)
class BillingServiceTest {

    /**
     * An ordered log of listener callbacks, compared as a whole list at the end, so an extra or
     * reordered callback fails the test.
     */
    private val events = mutableListOf<String>()

    private val listener = object : BillingServiceListener {
        override fun onPurchasesRefreshed() { events += "refreshed" }
        override fun onPurchaseSuccess(product: Product) { events += "bought ${product.skuId}" }
        override fun onPurchaseFail(skuId: String, failure: PurchaseFailure) { events += "failed $skuId $failure" }
    }

    @Test
    fun shopListsTheProductsAndAPurchaseAttemptFailsUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val billingService = BillingService(activity, listener, allSkus)
        // Runs the setup and product-query callbacks queued on the main looper, which the checks
        // below depend on.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(billingService.isConnected && billingService.isReady())
        // Compares lists, so the shop items must come back in the same order as allSkus.
        assertEquals(allSkus, billingService.shopItems!!.map { it.skuId })
        assertTrue(billingService.shopItems!!.all { it.name.isNotEmpty() && it.price.isNotEmpty() })
        assertEquals(emptyList<Product>(), billingService.getPurchasedProducts())
        assertFalse(isAdRemovalBought(billingService))

        billingService.buyItem(allSkus.first())
        shadowOf(Looper.getMainLooper()).idle()

        // The buy produces no purchase. The expected log needs exactly one refresh before the
        // failure, and the buy's unpaid result must reach the listener as PAYMENT_FAILED for this
        // SKU.
        assertEquals(listOf("refreshed", "failed ${allSkus.first()} PAYMENT_FAILED"), events)
        assertFalse(isAdRemovalBought(billingService))
    }
}
