/*
 * Gson model for one preference screen item and its selectable options. The JSON keys come from
 * @SerializedName, and Option describes each entry of the "data" list.
 */
package com.calretec.android.modelobjects

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserPreferenceItem :Serializable{

    @Expose
    @SerializedName("ttile")
    var title :String ? = ""

    @Expose
    @SerializedName("subtitle")
    var subtitle :String ? = ""

    @Expose
    @SerializedName("display_order")
    var displayOrder = 0

    @SerializedName("min_required")
    var minRequired = 0

    @Expose
    @SerializedName("screen")
    var screen :String ? = ""

    @Expose
    @SerializedName("data")
    var preferenceList : ArrayList<Option>?= null

    class Option : Serializable {
        @Expose
        @SerializedName("id")
        var id :String ? = ""

        @Expose
        @SerializedName("title")
        var title :String = ""

        @SerializedName("media_type")
        var mediaType :String ? = ""

        @SerializedName("media_link")
        var mediaLink :String ? = ""

        var isSelected = false
        @SerializedName("is_available_to_user")
        var availableToUser = false

    }
}
