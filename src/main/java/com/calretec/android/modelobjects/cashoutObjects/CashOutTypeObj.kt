/*
 * Gson model for a cash-out type with read-only type and name fields and a mutable is_selected
 * flag.
 */
package com.calretec.android.modelobjects.cashoutObjects

import com.google.gson.annotations.SerializedName

data class CashOutTypeObj(@field:SerializedName("type") val type : String, @field:SerializedName("name") val name : String,
                          @field:SerializedName("is_selected") var isSelected : Boolean)
