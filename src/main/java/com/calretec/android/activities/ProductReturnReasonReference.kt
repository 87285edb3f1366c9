/*
 * A property reference bound to one OrderItemDetailsActivity instance. It reads and writes that
 * activity's productReturnReason through the receiver and reports the property's name, its owning
 * class and the JVM signature of its getter.
 */
package com.calretec.android.activities

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Mutable reference to OrderItemDetailsActivity.productReturnReason
private class ProductReturnReasonReference(activity: OrderItemDetailsActivity)
    : MutablePropertyReference0(activity) {
    /**
     * Reads the current value from the bound activity on each call.
     */
    public override fun get(): Any? {
        return (receiver as OrderItemDetailsActivity).productReturnReason
    }

    /**
     * The cast throws if the value is not a String, including null.
     */
    public override fun set(value: Any?) {
        (receiver as OrderItemDetailsActivity).productReturnReason = value as String
    }

    public override val name: String get() {
        return "productReturnReason"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OrderItemDetailsActivity::class.java)
    }

    /**
     * Gives the getter's JVM descriptor: no parameters, returning String.
     */
    public override fun getSignature(): String {
        return "getProductReturnReason()Ljava/lang/String;"
    }
}
