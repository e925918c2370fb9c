package ee.britebex.android.service.billing

/**
 * Type of Billing service calls fails.
 */
enum class PurchaseFailure {
    //  Product, for required processing call couldn't be found
    PRODUCT_MISSING,

    //  Real purchase calls was failed to non-user-related reason
    PAYMENT_FAILED,

    //  User cancelled purchase process
    USER_CANCELLED
}
