/*
 * Describes a share-and-earn invite that Gson builds from JSON: a title, a short title, a
 * description and a nested ProfileShareObj with two image URLs. It is parcelable, so it can be
 * passed between Android components. Its two getters fall back to an empty string when the nested
 * profile or one of its URLs is null. The companion's binding adapters let layouts load round,
 * white-bordered Fresco images for the user's picture and the referrer's picture.
 */
package com.calretec.android.sharebuilder.modelobj

import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calretec.android.activities.R
import com.calretec.android.util.Utility

data class ShareEarnInviteObj(
    @SerializedName("profile_pic")
    @Expose
    var profilePic: ProfileShareObj,
    @SerializedName("desc")
    @Expose
    var description: String,
    @SerializedName("title")
    @Expose
    var title: String,
    @SerializedName("feed_title")
    @Expose
    var shortTitle:String) :Parcelable   {
    /**
     * The null checks are needed because Gson can leave null in non-null Kotlin properties when a
     * JSON field is missing. In that case the getter returns "".
     */
    val referralUrl: String
        get() {
            if (profilePic != null && profilePic.refferedImageUrl != null) {
                return profilePic.refferedImageUrl
            }
            return ""
        }

    val myUserUrl: String
        get() {
            return if (profilePic != null && profilePic.logginInUserImgUrl != null) {
                profilePic.logginInUserImgUrl
            } else ""

        }

    /**
     * The reads must match writeToParcel exactly: the nested profile comes first, then
     * description, title and shortTitle. The nested object is read with ProfileShareObj's class
     * loader so its CREATOR can be found.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<ProfileShareObj>(ProfileShareObj::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Writes the nested profile through its own writeToParcel, with no flags.
            writeParcelable(profilePic, 0)
            writeString(description)
            writeString(title)
            writeString(shortTitle)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareEarnInviteObj> = object : Parcelable.Creator<ShareEarnInviteObj> {
            override fun createFromParcel(source: Parcel): ShareEarnInviteObj = ShareEarnInviteObj(source)
            override fun newArray(size: Int): Array<ShareEarnInviteObj?> = arrayOfNulls(size)
        }


        @JvmStatic
        @BindingAdapter("profileImageurl")
        fun profileImage(view: SimpleDraweeView, imageurl: String) {
            Utility.setFrescoRoundDraweeImageWithBorder(view, imageurl, null, ResourcesCompat.getColor(view.resources, R.color.white, null), 5)
        }

        @JvmStatic
        @BindingAdapter("referralImageurl", "otherUserName")
        fun referralLoadImage(view: SimpleDraweeView, imageurl: String, name: String) {
            // If the name is empty, nothing is loaded and the view keeps its current image.
            if (name.isNotEmpty()) {
                // For example, "Invited by\nAlex" splits into two parts and passes "Alex". Any
                // text after a third line is ignored.
                if (name.contains("\n")) {
                    // Multi-line names use their second line
                    val finalName = name.split("\n")[1]
                    Utility.setFrescoRoundDraweeImageWithBorder(view, imageurl, finalName, ResourcesCompat.getColor(view.resources, R.color.white, null), 5)
                } else {
                    Utility.setFrescoRoundDraweeImageWithBorder(view, imageurl, name, ResourcesCompat.getColor(view.resources, R.color.white, null), 5)

                }
            }
        }

    }
}
