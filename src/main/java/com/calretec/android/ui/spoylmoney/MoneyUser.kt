/*
 * Gson model of a user's name and profile picture, both null unless set.
 */
package com.calretec.android.ui.spoylmoney

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MoneyUser {

    @Expose
    @SerializedName("name")
    var name: String? = null
    @Expose
    @SerializedName("profile_pic")
    var profilePic: String? = null
}
