/*
 * Carries the same bound reference to productReturnReason in expression-bodied form, with get,
 * set, name, signature and owner all resolved from the bound OrderItemDetailsActivity.
 */
package com.calretec.android.activities

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection

// Mutable reference to OrderItemDetailsActivity.productReturnReason
private class ProductReturnReasonReference11(activity: OrderItemDetailsActivity) : MutablePropertyReference0(activity) {

    override fun get() = (receiver as OrderItemDetailsActivity).productReturnReason

    /**
     * A value that is not a String, including null, makes the cast throw before anything is
     * assigned.
     */
    override fun set(value: Any?) {
        (receiver as OrderItemDetailsActivity).productReturnReason = value as String
    }

    override val name get() = "productReturnReason"

    override fun getSignature() = "getProductReturnReason()Ljava/lang/String;"

    override fun getOwner() = Reflection.getOrCreateKotlinClass(OrderItemDetailsActivity::class.java)

}
