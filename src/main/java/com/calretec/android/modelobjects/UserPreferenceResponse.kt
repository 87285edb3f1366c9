/*
 * Gson response wrapper with an is_success flag and the items from "data". If "data" never
 * arrives, reading preferenceList throws because it is lateinit.
 */
package com.calretec.android.modelobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserPreferenceResponse : Serializable {
    @SerializedName("is_success")
    var isSuccess = false

    @SerializedName("data")
    lateinit var preferenceList :ArrayList<UserPreferenceItem>
}
