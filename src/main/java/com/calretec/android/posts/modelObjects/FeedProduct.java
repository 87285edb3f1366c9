/*
 * Holds a tagged product as Gson parses it and implements the imported ViewModel interface, so it
 * can be passed wherever that type is expected. It moves between screens as a Parcel that carries
 * both the parsed fields and the device-set postId.
 */
package com.calretec.android.posts.modelObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product tagged in a post ("products" of the post details). postId is stamped on by the
 * screen that lists the products, and isInCart is set once the product is added to the cart.
 */
public class FeedProduct implements Parcelable, ViewModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("brand")
    @Expose
    private String brandName;
    @SerializedName("primary_image")
    @Expose
    private String mediaUrl;
    /**
     * Both prices stay as the strings the reply sends; nothing here parses them, so formatting and
     * arithmetic are left to the caller.
     */
    @SerializedName("offer_price")
    @Expose
    private String price;
    @SerializedName("cost_price")
    @Expose
    private String costPrice;
    @SerializedName("gamified_buying_allowed")
    @Expose
    private boolean gamifiedBuyingAllowed;
    /**
     * Starts as the reply's value; setIsInCart overrides it on the device.
     */
    @SerializedName("is_in_cart")
    @Expose
    private boolean isInCart;
    /**
     * Set through setPostId rather than by parse annotations; it is parcelled last, after the two
     * flag bytes, in both directions.
     */
    private String postId;

    public FeedProduct() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public boolean getGamifiedBuyingAllowed() {
        return gamifiedBuyingAllowed;
    }

    public boolean getIsInCart() {
        return isInCart;
    }

    public void setIsInCart(boolean isInCart) {
        this.isInCart = isInCart;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Reads six strings, two flag bytes and then postId, in the order writeToParcel writes them; a
     * nonzero byte reads as true.
     */
    protected FeedProduct(Parcel in) {
        id = in.readString();
        title = in.readString();
        brandName = in.readString();
        mediaUrl = in.readString();
        price = in.readString();
        costPrice = in.readString();
        gamifiedBuyingAllowed = in.readByte() != 0;
        isInCart = in.readByte() != 0;
        postId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(brandName);
        dest.writeString(mediaUrl);
        dest.writeString(price);
        dest.writeString(costPrice);
        dest.writeByte((byte) (gamifiedBuyingAllowed ? 0x01 : 0x00));
        dest.writeByte((byte) (isInCart ? 0x01 : 0x00));
        dest.writeString(postId);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances, and uses newArray when it
     * needs a typed array of them.
     */
    public static final Parcelable.Creator<FeedProduct> CREATOR = new Parcelable.Creator<FeedProduct>() {
        @Override
        public FeedProduct createFromParcel(Parcel in) {
            return new FeedProduct(in);
        }

        @Override
        public FeedProduct[] newArray(int size) {
            return new FeedProduct[size];
        }
    };
}
