/*
 * Extends the listing product with the data of a full product page: image URLs, similar and
 * same-brand products, sizes, descriptions, category ids, wishlist and cart flags, minimum order
 * quantities and gamified buying values. Apart from setMoq, which raises values below 1 to 1,
 * accessors store and return what they are given, lists included, without copying. Parceling first
 * runs the parent's writeToParcel and Parcel constructor, then appends this class's fields in one
 * fixed order that both methods here must keep identical. Only fields written in writeToParcel
 * survive a parcel round trip.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class EcommProductDetails extends EcommProduct {

    private ArrayList<String> imagesArray;
    /**
     * Parceled as a typed list and rebuilt with EcommShowProductsViewModel.CREATOR, so elements
     * must stay of that type.
     */
    private ArrayList<EcommShowProductsViewModel> similarProductsList;
    /**
     * Rebuilt with EcommProduct.CREATOR, so each element comes back as a plain EcommProduct.
     */
    private ArrayList<EcommProduct> sameBrandProductsList;
    private long likesCount;
    private boolean isLikedProduct;
    private boolean isSimilarProductsAvailable;

    private ArrayList<SizeModel> sizeModelArrayList;
    private String description;
    private String color;
    private ArrayList<EcommTitleDescription> titleDescriptionArrayList;
    private String structure;
    private String categoryId;
    private String parentCategoryId;
    private boolean isInWishlist;
    private boolean isInCartList;
    private String wholesaleURL;
    /**
     * influencerObject, promotedusersList, nonReturnText, sourcing, isGamifiedBuyingAllowed,
     * sizeChartUrl, feature and isReturnable are not written by writeToParcel. A copy made through
     * a Parcel holds null or false for them.
     */
    private InfluencerObject influencerObject;
    /**
     * Shadows the parent's NoOfItemsInSet. This class's accessors read and write only this field,
     * yet both fields go into the parcel, the parent's first.
     */
    private long noOfItemsInSet;
    /**
     * Kept at 1 or more when set through setMoq; it defaults to 0 and is read raw from a parcel.
     */
    private int moq;
    private ArrayList<EcommMOQ> ecommMOQArrayList;
    private boolean isInStore;
    private List<ViewModel> promotedusersList;
    private int quantityInBasker;
    private boolean isInternationalProduct;
    private String nonReturnText;
    private Sourcing sourcing;
    private boolean isGamifiedBuyingAllowed;
    /**
     * Written last with writeParcelable and read back with its class loader; a null value
     * round-trips as null.
     */
    private ProductPriceGamifiedBuyingDetails productPriceGamifiedBuyingDetails;
    private boolean isReadyToGamifiedBuyNow;
    private String sizeChartUrl;
    private Feature feature;
    private boolean isReturnable;

    public boolean isReturnable() {
        return isReturnable;
    }

    public void setReturnable(boolean returnable) {
        isReturnable = returnable;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public ProductPriceGamifiedBuyingDetails getProductPriceGamifiedBuyingDetails() {
        return productPriceGamifiedBuyingDetails;
    }

    public void setProductPriceGamifiedBuyingDetails(ProductPriceGamifiedBuyingDetails productPriceGamifiedBuyingDetails) {
        this.productPriceGamifiedBuyingDetails = productPriceGamifiedBuyingDetails;
    }

    public boolean isGamifiedBuyingAllowed() {
        return isGamifiedBuyingAllowed;
    }

    public void setGamifiedBuyingAllowed(boolean gamifiedBuyingAllowed) {
        isGamifiedBuyingAllowed = gamifiedBuyingAllowed;
    }

    public String getSizeChartUrl() {
        return sizeChartUrl;
    }

    public void setSizeChartUrl(String sizeChartUrl) {
        this.sizeChartUrl = sizeChartUrl;
    }

    public Sourcing getSourcing() {
        return sourcing;
    }

    public void setSourcing(Sourcing sourcing) {
        this.sourcing = sourcing;
    }

    public  List<ViewModel> getPromotedusersList() {
        return promotedusersList;
    }

    public void setPromotedusersList( List<ViewModel> promotedusersList) {
        this.promotedusersList = promotedusersList;
    }

    public int getQuantityInBasker() {
        return quantityInBasker;
    }

    public void setQuantityInBasker(int quantityInBasker) {
        this.quantityInBasker = quantityInBasker;
    }

    public InfluencerObject getInfluencerObject() {
        return influencerObject;
    }

    public void setInfluencerObject(InfluencerObject influencerObject) {
        this.influencerObject = influencerObject;
    }

    public String getWholesaleURL() {
        return wholesaleURL;
    }

    public void setWholesaleURL(String wholesaleURL) {
        this.wholesaleURL = wholesaleURL;
    }

    public ArrayList<String> getImagesArray() {
        return imagesArray;
    }

    public void setImagesArray(ArrayList<String> imagesArray) {
        this.imagesArray = imagesArray;
    }

    public ArrayList<EcommShowProductsViewModel> getSimilarProductsList() {
        return similarProductsList;
    }

    public void setSimilarProductsList(ArrayList<EcommShowProductsViewModel> similarProductsList) {
        this.similarProductsList = similarProductsList;
    }

    public ArrayList<EcommProduct> getSameBrandProductsList() {
        return sameBrandProductsList;
    }

    public void setSameBrandProductsList(ArrayList<EcommProduct> sameBrandProductsList) {
        this.sameBrandProductsList = sameBrandProductsList;
    }

    public long getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(long likesCount) {
        this.likesCount = likesCount;
    }

    public boolean isLikedProduct() {
        return isLikedProduct;
    }

    public void setLikedProduct(boolean likedProduct) {
        isLikedProduct = likedProduct;
    }

    public boolean isSimilarProductsAvailable() {
        return isSimilarProductsAvailable;
    }

    public void setSimilarProductsAvailable(boolean similarProductsAvailable) {
        isSimilarProductsAvailable = similarProductsAvailable;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<EcommTitleDescription> getTitleDescriptionArrayList() {
        return titleDescriptionArrayList;
    }

    public void setTitleDescriptionArrayList(ArrayList<EcommTitleDescription> titleDescriptionArrayList) {
        this.titleDescriptionArrayList = titleDescriptionArrayList;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public ArrayList<SizeModel> getSizeModelArrayList() {
        return sizeModelArrayList;
    }

    public void setSizeModelArrayList(ArrayList<SizeModel> sizeModelArrayList) {
        this.sizeModelArrayList = sizeModelArrayList;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public boolean isInWishlist() {
        return isInWishlist;
    }

    public void setInWishlist(boolean inWishlist) {
        isInWishlist = inWishlist;
    }

    public boolean isInCartList() {
        return isInCartList;
    }

    public void setInCartList(boolean inCartList) {
        isInCartList = inCartList;
    }

    public int getMoq() {
        return moq;
    }

    public void setMoq(int moq) {
        // setMoq(0) and setMoq(-2) both store 1, while setMoq(10) stores 10. This is a separate
        // int from the parent's moqForGrid, which has the same rule.
        if (moq <= 0) {
            this.moq = 1;
        } else {
            this.moq = moq;
        }
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public long getNoOfItemsInSet() {
        return noOfItemsInSet;
    }

    /**
     * Overrides the parent setter and writes only this class's field; the parent's NoOfItemsInSet
     * is not updated.
     */
    public void setNoOfItemsInSet(long noOfItemsInSet) {
        this.noOfItemsInSet = noOfItemsInSet;
    }

    public ArrayList<EcommMOQ> getEcommMOQArrayList() {
        return ecommMOQArrayList;
    }

    public void setEcommMOQArrayList(ArrayList<EcommMOQ> ecommMOQArrayList) {
        this.ecommMOQArrayList = ecommMOQArrayList;
    }

    public boolean isInStore() {
        return isInStore;
    }

    public void setInStore(boolean inStore) {
        isInStore = inStore;
    }

    public boolean isInternationalProduct() {
        return isInternationalProduct;
    }

    public void setInternationalProduct(boolean internationalProduct) {
        isInternationalProduct = internationalProduct;
    }

    public String getNonReturnText() {
        return nonReturnText;
    }

    public void setNonReturnText(String nonReturnText) {
        this.nonReturnText = nonReturnText;
    }

    public boolean isReadyToGamifiedBuyNow() {
        return isReadyToGamifiedBuyNow;
    }

    public void setisReadyToGamifiedBuyNow(boolean readyToGamifiedBuyNow) {
        isReadyToGamifiedBuyNow = readyToGamifiedBuyNow;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run first: the Parcel constructor calls super(in) before reading anything of its
        // own, so the parent's fields lead the parcel.
        super.writeToParcel(dest, flags);

        // Typed lists are written without a per-element class name, so the reader must pass the
        // matching CREATOR for each list.
        dest.writeStringList(this.imagesArray);
        dest.writeTypedList(this.similarProductsList);
        dest.writeTypedList(this.sameBrandProductsList);
        dest.writeByte(this.isLikedProduct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSimilarProductsAvailable ? (byte) 1 : (byte) 0);

        dest.writeTypedList(this.sizeModelArrayList);
        dest.writeString(this.description);
        dest.writeString(this.color);
        // writeList writes each element with writeValue, which records its type. Elements must be
        // of a type writeValue supports, otherwise it throws a RuntimeException.
        dest.writeList(this.titleDescriptionArrayList);
        dest.writeString(this.structure);
        dest.writeString(this.categoryId);
        dest.writeString(this.parentCategoryId);
        dest.writeByte(this.isInWishlist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInCartList ? (byte) 1 : (byte) 0);
        // Sits between the cart flag and wholesaleURL rather than at its declaration; what must
        // match is the order of the writes and reads, not of the declarations.
        dest.writeLong(this.likesCount);
        dest.writeString(this.wholesaleURL);
        dest.writeInt(this.moq);
        dest.writeLong(this.noOfItemsInSet);
        dest.writeList(this.ecommMOQArrayList);
        dest.writeByte(this.isInStore ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quantityInBasker);
        dest.writeByte(this.isInternationalProduct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReadyToGamifiedBuyNow ? (byte) 1 : (byte) 0);
        dest.writeParcelable(productPriceGamifiedBuyingDetails, flags);
    }

    public EcommProductDetails() {
    }

    protected EcommProductDetails(Parcel in) {
        super(in);
        // createStringArrayList and createTypedArrayList return null when a null list was written,
        // so these lists can be null after a round trip.
        this.imagesArray = in.createStringArrayList();
        this.similarProductsList = in.createTypedArrayList(EcommShowProductsViewModel.CREATOR);
        this.sameBrandProductsList = in.createTypedArrayList(EcommProduct.CREATOR);
        this.isLikedProduct = in.readByte() != 0;
        this.isSimilarProductsAvailable = in.readByte() != 0;
        this.sizeModelArrayList = in.createTypedArrayList(SizeModel.CREATOR);
        this.description = in.readString();
        this.color = in.readString();
        // readList appends into the list it is given, so a fresh list is created first. A null
        // list written by writeList is read back here as an empty list, not null.
        this.titleDescriptionArrayList = new ArrayList<>();
        in.readList(this.titleDescriptionArrayList, EcommTitleDescription.class.getClassLoader());
        this.structure = in.readString();
        this.categoryId = in.readString();
        this.parentCategoryId = in.readString();
        this.isInWishlist = in.readByte() != 0;
        this.isInCartList = in.readByte() != 0;
        this.likesCount = in.readLong();
        this.wholesaleURL = in.readString();
        // Read raw, so the minimum-of-1 rule in setMoq is not reapplied; an unset moq comes back
        // as 0.
        this.moq = in.readInt();
        this.noOfItemsInSet = in.readLong();
        this.ecommMOQArrayList = new ArrayList<>();
        in.readList(this.ecommMOQArrayList, EcommMOQ.class.getClassLoader());
        this.isInStore = in.readByte() != 0;
        this.quantityInBasker = in.readInt();
        this.isInternationalProduct = in.readByte() != 0;
        this.isReadyToGamifiedBuyNow = in.readByte() != 0;
        this.productPriceGamifiedBuyingDetails = in.readParcelable(ProductPriceGamifiedBuyingDetails.class.getClassLoader());
    }

    /**
     * Gives unparceling its own creator, so it builds an EcommProductDetails and reads the
     * appended fields rather than stopping after the parent's and yielding a plain EcommProduct.
     */
    public static final Parcelable.Creator<EcommProductDetails> CREATOR = new Parcelable.Creator<EcommProductDetails>() {
        @Override
        public EcommProductDetails createFromParcel(Parcel source) {
            return new EcommProductDetails(source);
        }

        @Override
        public EcommProductDetails[] newArray(int size) {
            return new EcommProductDetails[size];
        }
    };
}
