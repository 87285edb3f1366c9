/*
 * Gson model that wraps a list of cash-out type objects in one field.
 */
package com.calretec.android.modelobjects.cashoutObjects

import com.google.gson.annotations.SerializedName

data class CashOutTypes(
    @SerializedName("")
    val cashOutTypesList: List<CashOutTypeObj>
)
