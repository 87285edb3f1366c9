/*
 * Holds the logged-in user's and the referrer's image URLs, which Gson fills from the JSON fields
 * "logged_in" and "referred_by", and carries them across Parcel boundaries.
 */
package com.calretec.android.sharebuilder.modelobj

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProfileShareObj(
    @SerializedName("logged_in")
    @Expose
    var logginInUserImgUrl: String,
    @SerializedName("referred_by")
    @Expose
    var refferedImageUrl: String
):Parcelable {
    /**
     * Reads the two strings in the same order writeToParcel writes them. Changing either order
     * would swap the two URLs.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(logginInUserImgUrl)
            writeString(refferedImageUrl)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileShareObj> = object : Parcelable.Creator<ProfileShareObj> {
            override fun createFromParcel(source: Parcel): ProfileShareObj = ProfileShareObj(source)
            override fun newArray(size: Int): Array<ProfileShareObj?> = arrayOfNulls(size)
        }
    }
}
