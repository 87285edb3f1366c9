/*
 * Gathers everything about one post being composed and carries it all through a Parcel: its text,
 * tagged products and hashtags, whether it is a video or an image with the matching details
 * object, a progress status and several flags. Tagged products and hashtags are kept twice, as
 * object lists and as JSON array strings. setPostTaggedProductsArray and setHashTagsArray rebuild
 * the strings from the lists, and the string getters call those builders, so a read reflects the
 * lists at that moment. writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package com.calretec.android.videoFiltersEffects.PostModelObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.customui.PostProgressBarView;
import com.calretec.android.modelobjects.SpHashTagObj;
import com.calretec.android.modelobjects.ecommObjects.EcommBaseProduct;
import com.calretec.android.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calretec.hashtag.HashTagHelper;

public class VideoImagePostObj implements Parcelable {
    public static final String POST_OBJ_PARCEL_STR = "postObj";

    String postText = null;
    /**
     * Null when no products are tagged; otherwise it is rebuilt from taggedProducts.
     */
    String postTaggedProductsArray; // Product IDs JSONArray
    /**
     * JSON array of objects with id and title keys, built by setHashTagsArray.
     */
    String hashTagsArray; // Hash Tag JSONArray

    ArrayList<SpHashTagObj> hashTagObjArrayList;

    /**
     * Written to the Parcel alongside the ID string, so the products survive as whole objects and
     * not only as IDs.
     */
    ArrayList<EcommBasePostProduct> taggedProducts; // For ui
    boolean needToShareToSocialMedia;
    VIDEO_POST_TYPE videoPostType; // Image or Video

    VideoPostDetails videoPostDetails; // if videoPostType = "video"
    ImagePostDetails imagePostDetails; // if videoPostType = "image"

    /**
     * Stored in the Parcel as its ordinal, or -1 when null.
     */
    PostProgressBarView.POSTING_PROGRESS_STATUS postingProgressStatus;
    boolean isSocialMediaShare;

    public boolean isNeedToDownloadVideo() {
        return isNeedToDownloadVideo;
    }

    public void setNeedToDownloadVideo(boolean needToDownloadVideo) {
        isNeedToDownloadVideo = needToDownloadVideo;
    }

    boolean isNeedToDownloadVideo;
    String feedId;

    boolean isFromGallery;

    public boolean isFromGallery() {
        return isFromGallery;
    }

    public void setFromGallery(boolean fromGallery) {
        isFromGallery = fromGallery;
    }

    public enum VIDEO_POST_TYPE {
        VIDEO,
        IMAGE,
    }

    public VideoImagePostObj() {
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    /**
     * Stores the list, then collects each product's getId() into a JSONArray in list order, so two
     * products give a two-element array of their IDs. A null or empty list leaves the ID string
     * null.
     */
    public void setPostTaggedProductsArray(ArrayList<EcommBasePostProduct> taggedProducts) {
        this.taggedProducts = taggedProducts;
        String taggedProductsJoiningStr = null;
        if (taggedProducts != null && taggedProducts.size() > 0) {
            JSONArray products = new JSONArray();
            for (EcommBaseProduct productObj : taggedProducts) {
                products.put((productObj.getId()));
            }
            if (products.length() > 0) {
                taggedProductsJoiningStr = products.toString();
            }
        }

        postTaggedProductsArray = taggedProductsJoiningStr;
    }

    /**
     * Copies into a fresh list, so later edits to the caller's list are not seen. tagList must not
     * be null, because addAll would throw.
     */
    public void setHashTagObjArrayList(List<SpHashTagObj> tagList) {
        hashTagObjArrayList = new ArrayList<>();
        hashTagObjArrayList.addAll(tagList);
    }

    /**
     * Turns each helper tag into an SpHashTagObj, copying its id and using its tag string as the
     * name, and replaces any earlier list.
     */
    public void setAllHashTagsList(List<HashTagHelper.HashTagObj> list) {
        ArrayList<SpHashTagObj> arrayList = new ArrayList<>();
        for (HashTagHelper.HashTagObj obj : list) {
            SpHashTagObj hashTagObj = new SpHashTagObj();
            hashTagObj.setId(obj.getId());
            hashTagObj.setName(obj.getTagString());
            arrayList.add(hashTagObj);
        }
        hashTagObjArrayList = arrayList;
    }

    // Use this when the video/images are tagged with products.
    public void setTaggedProducts(ArrayList<EcommBasePostProduct> taggedProducts) {
        this.taggedProducts = taggedProducts;
    }

    // Post needs to be shared on social media
    public void setNeedToShareToSocialMedia(boolean needToShareToSocialMedia) {
        this.needToShareToSocialMedia = needToShareToSocialMedia;
    }

    public void setVideoPostType(VIDEO_POST_TYPE videoPostType) {
        this.videoPostType = videoPostType;
    }

    public void setVideoPostDetails(VideoPostDetails videoPostDetails) {
        this.videoPostDetails = videoPostDetails;
    }

    public void setImagePostDetails(ImagePostDetails imagePostDetails) {
        this.imagePostDetails = imagePostDetails;
    }

    public String getPostText() {
        return postText;
    }

    /**
     * Rebuilds the string from taggedProducts on each call, so products set through
     * setTaggedProducts are reflected too. A null or empty list also clears the stored string to
     * null.
     */
    public String getPostTaggedProductsArray() {
        if (taggedProducts != null && taggedProducts.size() > 0) {
            setPostTaggedProductsArray(taggedProducts);
        } else {
            postTaggedProductsArray = null;
        }
        return postTaggedProductsArray;
    }

    public ArrayList<SpHashTagObj> getHashTagObjArrayList() {
        return hashTagObjArrayList;
    }

    public ArrayList<EcommBasePostProduct> getTaggedProducts() {
        return taggedProducts;
    }

    public boolean isNeedToShareToSocialMedia() {
        return needToShareToSocialMedia;
    }

    public VIDEO_POST_TYPE getVideoPostType() {
        return videoPostType;
    }

    public VideoPostDetails getVideoPostDetails() {
        return videoPostDetails;
    }

    public ImagePostDetails getImagePostDetails() {
        return imagePostDetails;
    }

    /**
     * Rebuilds only when the list has entries. With a null or empty list it returns whatever
     * string was last stored, such as one read from a Parcel, or null.
     */
    public String getHashTagsArray() {
        if (hashTagObjArrayList != null && hashTagObjArrayList.size() > 0)
            setHashTagsArray(hashTagObjArrayList);

        return hashTagsArray;
    }

    /**
     * Turns each tag into an object with id and title keys, so a tag with no id named food becomes
     * {"id":" ","title":"#food"}. A null or empty id is replaced by a single space, and that
     * change is written into the caller's object itself. If a JSONException interrupts the loop,
     * it is logged and the tags added before it are still stored.
     */
    public void setHashTagsArray(ArrayList<SpHashTagObj> hashTagTextList) {
        JSONArray hashTags = new JSONArray();
        SpHashTagObj obj1 = new SpHashTagObj();
        try {
            for (int i = 0; i < hashTagTextList.size(); i++) {
                SpHashTagObj obj = hashTagTextList.get(i);
                JSONObject hashTagObj = new JSONObject();
                if (obj.getId() == null || obj.getId().isEmpty()) {
                    obj.setId(" ");
                }
                hashTagObj.put("id", obj.getId());
                if (obj.getName() != null) {
                    hashTagObj.put("title", "#" + obj.getName());
                } else {
                    // Falls back to the display name when the name is null; both forms get a
                    // leading #.
                    hashTagObj.put("title", "#" + obj.getDisplayName());
                }
                hashTags.put(hashTagObj);
            }
        } catch (JSONException e) {
            DebugLog.e(e.getMessage());
        }
        hashTagsArray = hashTags.toString();
    }

    public PostProgressBarView.POSTING_PROGRESS_STATUS getPostingProgressStatus() {
        return postingProgressStatus;
    }

    public void setPostingProgressStatus(PostProgressBarView.POSTING_PROGRESS_STATUS postingProgressStatus) {
        this.postingProgressStatus = postingProgressStatus;
    }

    public boolean isSocialMediaShare() {
        return isSocialMediaShare;
    }

    public void setSocialMediaShare(boolean socialMediaShare) {
        isSocialMediaShare = socialMediaShare;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; a new field has to be
     * written and read at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postText);
        dest.writeString(this.postTaggedProductsArray);
        dest.writeString(this.hashTagsArray);
        dest.writeTypedList(this.hashTagObjArrayList);
        dest.writeTypedList(this.taggedProducts);
        dest.writeByte(this.needToShareToSocialMedia ? (byte) 1 : (byte) 0);
        // Enums are written as ordinals with -1 for null, so VIDEO writes 0 and IMAGE writes 1.
        dest.writeInt(this.videoPostType == null ? -1 : this.videoPostType.ordinal());
        // writeParcelable records the class name, so a null details object is written as such and
        // comes back as null.
        dest.writeParcelable(this.videoPostDetails, flags);
        dest.writeParcelable(this.imagePostDetails, flags);
        dest.writeInt(this.postingProgressStatus != null ? this.postingProgressStatus.ordinal() : -1);
        dest.writeByte(this.isSocialMediaShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedToDownloadVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.feedId);
        dest.writeByte(this.isFromGallery ? (byte) 1 : (byte) 0);
    }

    protected VideoImagePostObj(Parcel in) {
        this.postText = in.readString();
        this.postTaggedProductsArray = in.readString();
        this.hashTagsArray = in.readString();
        // A list written as null by writeTypedList comes back as null, not as an empty list.
        this.hashTagObjArrayList = in.createTypedArrayList(SpHashTagObj.CREATOR);
        this.taggedProducts = in.createTypedArrayList(EcommBasePostProduct.CREATOR);
        this.needToShareToSocialMedia = in.readByte() != 0;
        int tmpVideoPostType = in.readInt();
        // Any value other than -1 indexes values(), which relies on both sides sharing the same
        // enum order.
        this.videoPostType = tmpVideoPostType == -1 ? null : VIDEO_POST_TYPE.values()[tmpVideoPostType];
        this.videoPostDetails = in.readParcelable(VideoPostDetails.class.getClassLoader());
        this.imagePostDetails = in.readParcelable(ImagePostDetails.class.getClassLoader());
        int tmpPostingProgressStatus = in.readInt();
        // Uses the same ordinal scheme as the post type, applied to the progress status.
        this.postingProgressStatus = tmpPostingProgressStatus == -1 ? null : PostProgressBarView.POSTING_PROGRESS_STATUS.values()[tmpPostingProgressStatus];
        this.isSocialMediaShare = in.readByte() != 0;
        this.isNeedToDownloadVideo = in.readByte() != 0;
        this.feedId = in.readString();
        this.isFromGallery = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VideoImagePostObj> CREATOR = new Parcelable.Creator<VideoImagePostObj>() {
        @Override
        public VideoImagePostObj createFromParcel(Parcel source) {
            return new VideoImagePostObj(source);
        }

        @Override
        public VideoImagePostObj[] newArray(int size) {
            return new VideoImagePostObj[size];
        }
    };
}
