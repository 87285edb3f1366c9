/*
 * Holds one listed product's data as a mutable bean that can travel between Android components as
 * a Parcel. Most members are plain getters and setters, but a few shape their input: the two price
 * setters round up, setTags ignores "none", and getBrandInfo substitutes a placeholder brand.
 * calculateDistance combines this product's coordinates with a static current location and stores
 * the result as text. Equality and hashing depend only on the id. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, because a Parcel holds bare
 * values with no field names.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.modelobjects.ecommObjects.EcommMOQ;
import com.calretec.android.modelobjects.ecommObjects.Sourcing;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Holds data of a single feed item
 */


public class Product implements Parcelable, ViewModel {

    /**
     * Of these strings, material, title, length, hip, bust, waist and yop start as "" while the
     * rest start as null. So on a freshly built Product only the first group can be used without a
     * null check.
     */
    private String productApiUrl, productTypeName, description, categoryName, categoryFullName, productTypeId, size,
            sellerID, location, sellerName, sellerPic, dateTime, commentsCount, material = "", title = "", brandName, length = "", hip = "", bust = "", waist = "", yop = "";
    /**
     * Package-private, like id and isEcommProduct, so code in the same package can write it
     * without the setter.
     */
    String model;
    /**
     * None of the list and array fields are copied by their setters or getters, so a caller that
     * changes a list it passed in or got back also changes this product.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<StockInfo> stockInfo;
    private ArrayList<BrandInfo> brandInfoList;
    private ArrayList<SizeModel> sizeModelList;
    /**
     * These ints default to 0 when unset and are written to the Parcel as full ints.
     */
    private int productWishListId, categoryId, productLikes, productDislikes, parentCategory, netStockAvailable;
    /**
     * The only field equals and hashCode look at; it stays 0 until setId or the Parcel constructor
     * fills it.
     */
    long id;
    private long parentId;
    private boolean isFollowing = false;
    /**
     * isForSale and isLocated start as true, unlike every other boolean here, which starts as
     * false.
     */
    private boolean isForSale = true;
    private boolean isLocated = true;
    private BrandInfo brandInfo, authorInfo;
    /**
     * Sourcing is not written to the Parcel, so a Product rebuilt by CREATOR has it as null
     * whatever the sender held.
     */
    private Sourcing sourcing;
    private String color, conditionType, postcode, phoneNumber;
    /**
     * Of these flags, isSelectedForShare is the only one not written to the Parcel, so it comes
     * back false after a round trip.
     */
    private boolean status, isProductLiked, isInWishList, isInCart, negotiable, serviceCharges, isFeatured, isPublished,
            isChatBlocked, isSelectedForShare;
    private UserInfo userInfo;
    private String dateCreated, dateUpdated, sizeCode, structure, productDistance;

    private String[] sizeNamesArray;
    private int[] sizeIdsArray;
    private ArrayList<String> productFieldsToDisplay;
    /**
     * Written with writeSerializable, so its keys and values must stay Serializable; Integer keys
     * and String values meet that.
     */
    private HashMap<Integer, String> imageChangesObj;
    private UploadAddress uploadAddress;
    /**
     * Both default to 0.0 and are the start point that calculateDistance measures from.
     */
    private double latitude, longitude;
    private boolean isLocationPermitted;

    public Sourcing getSourcing() {
        return sourcing;
    }
    public void setSourcing(Sourcing sourcing) {
        this.sourcing = sourcing;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        // Math.ceil lifts any fraction to the next whole number toward positive infinity: 12.01
        // becomes 13.0, 12.0 stays 12.0 and -2.5 becomes -2.0. The Parcel constructor assigns the
        // field directly, but it only receives values written from this field.
        this.costPrice = Math.ceil(costPrice);
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(double offerPrice) {
        // Rounded up the same way as the cost price, so 99.2 is stored as 100.0.
        this.offerPrice = Math.ceil(offerPrice);
    }

    /**
     * Declared below the accessors that use them, which Java allows for fields. Only the setters
     * round; a value read back from a Parcel is stored as is.
     */
    private double costPrice, offerPrice;
    private String sizesForSet;
    private boolean isDraft;

    public String getSizesForSet() {
        return sizesForSet;
    }

    public void setSizesForSet(String sizesForSet) {
        this.sizesForSet = sizesForSet;
    }


    /**
     * Both are longs and are written with writeLong, so the Parcel constructor must read them with
     * readLong at the same position.
     */
    private long noOfItemsInSet, moqForGrid;


    public int getNetStockAvailable() {
        return netStockAvailable;
    }

    public void setNetStockAvailable(int netStockAvailable) {
        this.netStockAvailable = netStockAvailable;
    }


    /**
     * Carried across a Parcel as the enum ordinal, or -1 for null, so it is not serialized by
     * name.
     */
    private Utility.PRODUCT_TYPE product_type;

    public Utility.PRODUCT_TYPE getProduct_type() {
        return product_type;
    }

    public void setProduct_type(Utility.PRODUCT_TYPE product_type) {
        this.product_type = product_type;
    }


    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public BrandInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(BrandInfo authorInfo) {
        this.authorInfo = authorInfo;
    }


    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String[] getSizeNamesArray() {
        return sizeNamesArray;
    }

    public void setSizeNamesArray(String[] sizeNamesArray) {
        this.sizeNamesArray = sizeNamesArray;
    }

    public HashMap<Integer, String> getImageChangesObj() {
        return imageChangesObj;
    }

    public void setImageChangesObj(HashMap<Integer, String> imageChangesObj) {
        this.imageChangesObj = imageChangesObj;
    }

    public boolean isSelectedForShare() {
        return isSelectedForShare;
    }

    public void setSelectedForShare(boolean selectedForShare) {
        isSelectedForShare = selectedForShare;
    }


    /**
     * Both start as "", so an unset value reads as an empty string rather than null.
     */
    private String phoneModel = "", expiryDate = "";

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    private Partner partner;

    public Partner getPartner() {
        return partner;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
    }

    public String getProductDistance() {
        return productDistance;
    }

    public void setProductDistance(String productDistance) {
        this.productDistance = productDistance;
    }

    /**
     * Starts as "" and keeps that value until setTags receives something other than "none".
     */
    private String tags = "";

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        // The match ignores case, so "None" or "NONE" are dropped too and the previous value
        // stays, which is "" if nothing was set before. A null argument throws
        // NullPointerException here, because equalsIgnoreCase is called on it.
        if (!tags.equalsIgnoreCase("none"))
            this.tags = tags;
    }

    /**
     * All three default to false and travel in the Parcel as one byte each.
     */
    private boolean isActive, isApproved, isMyBrand;

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean active) {
        isActive = active;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setIsApproved(boolean approved) {
        isApproved = approved;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    private String dissApprovalReason;
    /**
     * Stored exactly as given; unlike costPrice and offerPrice, its setter does not round.
     */
    private double originalPrice;

    public boolean isMyBrand() {
        return isMyBrand;
    }

    public void setIsMyBrand(boolean isMyBrand) {
        this.isMyBrand = isMyBrand;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getYop() {
        return yop;
    }

    public void setYop(String yop) {
        this.yop = yop;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public UploadAddress getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(UploadAddress uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public ArrayList<SizeModel> getSizeModelList() {
        return sizeModelList;
    }

    public void setSizeModelList(ArrayList<SizeModel> sizeModelList) {
        this.sizeModelList = sizeModelList;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setSizeCode(String sizeCode) {
        this.sizeCode = sizeCode;
    }

    public int[] getSizeIdsArray() {
        return sizeIdsArray;
    }

    public void setSizeIdsArray(int[] sizeIdsArray) {
        this.sizeIdsArray = sizeIdsArray;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getCategoryFullName() {
        return categoryFullName;
    }

    public void setCategoryFullName(String categoryFullName) {
        this.categoryFullName = categoryFullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public int getProductWishListId() {
        return productWishListId;
    }

    public void setProductWishListId(int productWishListId) {
        this.productWishListId = productWishListId;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public ArrayList<StockInfo> getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(ArrayList<StockInfo> stockInfo) {
        this.stockInfo = stockInfo;
    }

    public String getProductApiUrl() {
        return productApiUrl;
    }

    public void setProductApiUrl(String productApiUrl) {
        this.productApiUrl = productApiUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BrandInfo getBrandInfo() {
        // Lazily fills a missing brand with a new BrandInfo named "N/A" and keeps it in the field.
        // Later calls return that same object, and writeToParcel sends it from then on. If this
        // getter is never called, writeToParcel still writes null, because it reads the field
        // directly.
        if (brandInfo == null) {
            brandInfo = new BrandInfo();
            brandInfo.setBrand_name("N/A");
        }
        return brandInfo;
    }

    public void setBrandInfo(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    public String getSellerID() {
        return sellerID;
    }

    public void setSellerID(String sellerID) {
        this.sellerID = sellerID;
    }

    public ArrayList<BrandInfo> getBrandInfoList() {
        return brandInfoList;
    }

    public void setBrandInfoList(ArrayList<BrandInfo> brandInfoList) {
        this.brandInfoList = brandInfoList;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    /**
     * Returns the field that defaults to true, so a product never told otherwise counts as for
     * sale.
     */
    public boolean getIsForSale() {
        return isForSale;
    }

    public void setIsForSale(boolean forSale) {
        isForSale = forSale;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isProductLiked() {
        return isProductLiked;
    }

    public void setProductLiked(boolean productLiked) {
        isProductLiked = productLiked;
    }

    public int getProductLikes() {
        return productLikes;
    }

    public void setProductLikes(int productLikes) {
        this.productLikes = productLikes;
    }

    public int getProductDislikes() {
        return productDislikes;
    }

    public void setProductDislikes(int productDislikes) {
        this.productDislikes = productDislikes;
    }

    public String getSellerPic() {
        return sellerPic;
    }

    public void setSellerPic(String sellerPic) {
        this.sellerPic = sellerPic;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public boolean isInWishList() {
        return isInWishList;
    }

    public void setInWishList(boolean inWishList) {
        isInWishList = inWishList;
    }

    public boolean isInCart() {
        return isInCart;
    }

    public void setInCart(boolean inCart) {
        isInCart = inCart;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isNegotiable() {
        return negotiable;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public boolean isServiceCharges() {
        return serviceCharges;
    }

    public void setServiceCharges(boolean serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public boolean isPublished() {
        return isPublished;
    }

    public void setPublished(boolean published) {
        isPublished = published;
    }

    public boolean isChatBlocked() {
        return isChatBlocked;
    }

    public void setChatBlocked(boolean chatBlocked) {
        isChatBlocked = chatBlocked;
    }

    /**
     * Named getIsLocated with the setter named setLocated; the field defaults to true.
     */
    public boolean getIsLocated() {
        return isLocated;
    }

    public void setLocated(boolean located) {
        isLocated = located;
    }

    public ArrayList<String> getProductFieldsToDisplay() {
        return productFieldsToDisplay;
    }

    public int getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(int parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setProductFieldsToDisplay(ArrayList<String> productFieldsToDisplay) {
        this.productFieldsToDisplay = productFieldsToDisplay;
    }


    /**
     * Like noOfItemsInSet, a long that is 0 until set.
     */
    public long getMoqForGrid() {
        return moqForGrid;
    }

    public void setMoqForGrid(long moqForGrid) {
        this.moqForGrid = moqForGrid;
    }

    /**
     * Leaves every field at its declared default; the Parcel path uses the protected constructor
     * instead.
     */
    public Product() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isLocationPermitted() {
        return isLocationPermitted;
    }

    public void setLocationPermitted(boolean LocationPermitted) {
        isLocationPermitted = LocationPermitted;
    }

    /**
     * Measures from this product's latitude/longitude to the static current location held in
     * Calretec. It stores the result as a whole number of kilometres in string form. Unset
     * coordinates are 0.0, and the distance is then measured from that point.
     */
    public void calculateDistance() {
        // Location.distanceBetween writes the metres into the first slot of the array it is given,
        // so the array needs at least one element.
        float distance[] = new float[1];
        // The current location is read at call time from shared static fields, so calling this
        // again after they change gives a new result. Nothing here checks whether
        // isLocationPermitted is set.
        Location.distanceBetween(getLatitude(), getLongitude(), Calretec.current_latitude, Calretec.current_longitude, distance);
        // The float metres are divided by 1000 and rounded half up: 1499 m gives 1.499 and "1",
        // 1500 m gives "2", and 400 m gives "0". The text replaces whatever productDistance held
        // before.
        setProductDistance(String.valueOf(Math.round(distance[0] / 1000)));
    }

    private boolean isNearByAndBuyViaCalretec;

    public boolean isNearByAndBuyViaCalretec() {
        return isNearByAndBuyViaCalretec;
    }

    public void setNearByAndBuyViaCalretec(boolean nearByAndBuyViaCalretec) {
        isNearByAndBuyViaCalretec = nearByAndBuyViaCalretec;
    }

    private int viewsCount;
    private boolean isRejected, hasSimilarProducts;

    public int getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
    }

    public boolean isRejected() {
        return isRejected;
    }

    public void setRejected(boolean rejected) {
        isRejected = rejected;
    }

    public boolean isHasSimilarProducts() {
        return hasSimilarProducts;
    }

    public void setHasSimilarProducts(boolean hasSimilarProducts) {
        this.hasSimilarProducts = hasSimilarProducts;
    }

    public String getDissApprovalReason() {
        return dissApprovalReason;
    }

    public void setDissApprovalReason(String dissApprovalReason) {
        this.dissApprovalReason = dissApprovalReason;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }


    @Override
    public boolean equals(Object obj) {
        // Any two Products with the same id are equal whatever their other fields hold. Two
        // products that were never given an id both have 0 and so count as equal. A null argument
        // fails the instanceof check and gives false.
        return obj instanceof Product && ((Product) obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of id, so id 42 hashes as "42".hashCode(). Equal ids give equal
        // strings, which keeps this in step with equals in hash-based collections.
        return ("" + id).hashCode();
    }

    /**
     * Package-private; written to the Parcel as a byte just after sizeIdsArray.
     */
    boolean isEcommProduct;
    /**
     * After unparcelling, this list is an empty list rather than null even if the sender held
     * null, because the Parcel constructor always creates it before reading into it.
     */
    private ArrayList<EcommMOQ> ecommMOQArrayList;

    public boolean isEcommProduct() {
        return isEcommProduct;
    }

    public void setEcommProduct(boolean ecommProduct) {
        isEcommProduct = ecommProduct;
    }

    private boolean isGamifiedBuyingAllowed;

    public long getNoOfItemsInSet() {
        return noOfItemsInSet;
    }

    public boolean isGamifiedBuyingAllowed() {
        return isGamifiedBuyingAllowed;
    }

    public void setGamifiedBuyingAllowed(boolean gamifiedBuyingAllowed) {
        isGamifiedBuyingAllowed = gamifiedBuyingAllowed;
    }

    public void setNoOfItemsInSet(long noOfItemsInSet) {
        this.noOfItemsInSet = noOfItemsInSet;
    }

    public ArrayList<EcommMOQ> getEcommMOQArrayList() {
        return ecommMOQArrayList;
    }

    public void setEcommMOQArrayList(ArrayList<EcommMOQ> ecommMOQArrayList) {
        this.ecommMOQArrayList = ecommMOQArrayList;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * on one side must change the same way on the other, or every later read picks up another
     * field's bytes. Each boolean is one byte, and any nonzero value reads as true.
     */
    protected Product(Parcel in) {
        isFollowing = in.readByte() != 0;
        isForSale = in.readByte() != 0;
        isLocated = in.readByte() != 0;
        productApiUrl = in.readString();
        productWishListId = in.readInt();
        id = in.readLong();
        title = in.readString();
        productTypeId = in.readString();
        productTypeName = in.readString();
        description = in.readString();
        // A list written as null comes back as null here, not as an empty list.
        imageUrls = in.createStringArrayList();
        stockInfo = in.createTypedArrayList(StockInfo.CREATOR);
        brandInfoList = in.createTypedArrayList(BrandInfo.CREATOR);
        // Uses BrandInfo's class loader so the nested object can be rebuilt; a null written by
        // writeParcelable reads back as null.
        brandInfo = in.readParcelable(BrandInfo.class.getClassLoader());
        parentCategory = in.readInt();
        // authorInfo is also a BrandInfo and sits after parentCategory, matching its position in
        // writeToParcel.
        authorInfo = in.readParcelable(BrandInfo.class.getClassLoader());
        sellerID = in.readString();
        sellerName = in.readString();
        color = in.readString();
        categoryId = in.readInt();
        categoryName = in.readString();
        categoryFullName = in.readString();
        size = in.readString();
        conditionType = in.readString();
        location = in.readString();
        postcode = in.readString();
        phoneNumber = in.readString();
        status = in.readByte() != 0;
        dateTime = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        isProductLiked = in.readByte() != 0;
        productLikes = in.readInt();
        productDislikes = in.readInt();
        sellerPic = in.readString();
        isInWishList = in.readByte() != 0;
        isInCart = in.readByte() != 0;
        isChatBlocked = in.readByte() != 0;
        dateCreated = in.readString();
        dateUpdated = in.readString();
        model = in.readString();
        negotiable = in.readByte() != 0;
        serviceCharges = in.readByte() != 0;
        isFeatured = in.readByte() != 0;
        isPublished = in.readByte() != 0;
        commentsCount = in.readString();
        material = in.readString();
        // An array written as null reads back as null.
        sizeIdsArray = in.createIntArray();
        isEcommProduct = in.readByte() != 0;
        noOfItemsInSet = in.readLong();
        moqForGrid = in.readLong();
        ecommMOQArrayList = new ArrayList<>();
        // readList appends into the list given, so the list must exist first. Each element is
        // rebuilt with EcommMOQ's class loader.
        in.readList(ecommMOQArrayList, EcommMOQ.class.getClassLoader());
        costPrice = in.readDouble();
        offerPrice = in.readDouble();
        sizesForSet = in.readString();
        netStockAvailable = in.readInt();
        int tmpProduct_type = in.readInt();
        // -1 marks a null enum; any other value indexes PRODUCT_TYPE.values(), so both sides must
        // share the same constant order. For example, 2 maps to the third declared constant.
        product_type = tmpProduct_type == -1 ? null : Utility.PRODUCT_TYPE.values()[tmpProduct_type];
        isDraft = in.readByte() != 0;
        sizeNamesArray = in.createStringArray();
        sizeCode = in.readString();
        sizeModelList = in.createTypedArrayList(SizeModel.CREATOR);
        parentId = in.readLong();
        uploadAddress = in.readParcelable(UploadAddress.class.getClassLoader());
        structure = in.readString();
        productFieldsToDisplay = in.createStringArrayList();
        // readSerializable returns a Serializable, so the raw cast assumes the writer always
        // stored a HashMap here; null stays null.
        imageChangesObj = (HashMap) in.readSerializable();
        latitude = in.readDouble();
        longitude = in.readDouble();
        productDistance = in.readString();
        isLocationPermitted = in.readByte() != 0;
        isNearByAndBuyViaCalretec = in.readByte() != 0;
        viewsCount = in.readInt();
        isRejected = in.readByte() != 0;
        hasSimilarProducts = in.readByte() != 0;
        dissApprovalReason = in.readString();
        originalPrice = in.readDouble();
        phoneModel = in.readString();
        expiryDate = in.readString();
        partner = in.readParcelable(Partner.class.getClassLoader());
        tags = in.readString();
        isActive = in.readByte() != 0;
        isApproved = in.readByte() != 0;
        brandName = in.readString();
        isMyBrand = in.readByte() != 0;
        length = in.readString();
        hip = in.readString();
        bust = in.readString();
        waist = in.readString();
        yop = in.readString();
        isGamifiedBuyingAllowed = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild Products, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the framework then fills.
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 states that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sets the wire layout that the Parcel constructor reads back field by field, starting
        // with three one-byte flags.
        dest.writeByte((byte) (isFollowing ? 1 : 0));
        dest.writeByte((byte) (isForSale ? 1 : 0));
        dest.writeByte((byte) (isLocated ? 1 : 0));
        dest.writeString(productApiUrl);
        dest.writeInt(productWishListId);
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(productTypeId);
        dest.writeString(productTypeName);
        dest.writeString(description);
        // writeStringList and writeTypedList accept null and mark it, so a null list comes back as
        // null.
        dest.writeStringList(imageUrls);
        dest.writeTypedList(stockInfo);
        dest.writeTypedList(brandInfoList);
        // The flags given by the caller are passed on to each nested Parcelable.
        dest.writeParcelable(brandInfo, flags);
        dest.writeInt(parentCategory);
        dest.writeParcelable(authorInfo, flags);
        dest.writeString(sellerID);
        dest.writeString(sellerName);
        dest.writeString(color);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(categoryFullName);
        dest.writeString(size);
        dest.writeString(conditionType);
        dest.writeString(location);
        dest.writeString(postcode);
        dest.writeString(phoneNumber);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(dateTime);
        dest.writeParcelable(userInfo, flags);
        dest.writeByte((byte) (isProductLiked ? 1 : 0));
        dest.writeInt(productLikes);
        dest.writeInt(productDislikes);
        dest.writeString(sellerPic);
        dest.writeByte((byte) (isInWishList ? 1 : 0));
        dest.writeByte((byte) (isInCart ? 1 : 0));
        dest.writeByte((byte) (isChatBlocked ? 1 : 0));
        dest.writeString(dateCreated);
        dest.writeString(dateUpdated);
        dest.writeString(model);
        dest.writeByte((byte) (negotiable ? 1 : 0));
        dest.writeByte((byte) (serviceCharges ? 1 : 0));
        dest.writeByte((byte) (isFeatured ? 1 : 0));
        dest.writeByte((byte) (isPublished ? 1 : 0));
        dest.writeString(commentsCount);
        dest.writeString(material);
        dest.writeIntArray(sizeIdsArray);
        dest.writeByte((byte) (isEcommProduct ? 1 : 0));
        dest.writeLong(noOfItemsInSet);
        dest.writeLong(moqForGrid);
        // writeList writes each element as a tagged value, so EcommMOQ objects must be Parcelable
        // or otherwise writable by Parcel.writeValue.
        dest.writeList(ecommMOQArrayList);
        dest.writeDouble(costPrice);
        dest.writeDouble(offerPrice);
        dest.writeString(sizesForSet);
        dest.writeInt(netStockAvailable);
        // null becomes -1 and any constant becomes its ordinal, the inverse of the lookup in the
        // Parcel constructor.
        dest.writeInt(product_type == null ? -1 : product_type.ordinal());
        dest.writeByte((byte) (isDraft ? 1 : 0));
        dest.writeStringArray(sizeNamesArray);
        dest.writeString(sizeCode);
        dest.writeTypedList(sizeModelList);
        dest.writeLong(parentId);
        dest.writeParcelable(uploadAddress, flags);
        dest.writeString(structure);
        dest.writeStringList(productFieldsToDisplay);
        // Written as one serialized HashMap, which the constructor casts back.
        dest.writeSerializable(imageChangesObj);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(productDistance);
        dest.writeByte((byte) (isLocationPermitted ? 1 : 0));
        dest.writeByte((byte) (isNearByAndBuyViaCalretec ? 1 : 0));
        dest.writeInt(viewsCount);
        dest.writeByte((byte) (isRejected ? 1 : 0));
        dest.writeByte((byte) (hasSimilarProducts ? 1 : 0));
        dest.writeString(dissApprovalReason);
        dest.writeDouble(originalPrice);
        dest.writeString(phoneModel);
        dest.writeString(expiryDate);
        dest.writeParcelable(partner, flags);
        // Writes the field directly, so a "none" that setTags rejected never reaches the Parcel.
        dest.writeString(tags);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isApproved ? 1 : 0));
        dest.writeString(brandName);
        dest.writeByte((byte) (isMyBrand ? 1 : 0));
        dest.writeString(length);
        dest.writeString(hip);
        dest.writeString(bust);
        dest.writeString(waist);
        dest.writeString(yop);
        // The last field in the layout; a new field must follow it here and after the matching
        // read in the Parcel constructor.
        dest.writeByte((byte) (isGamifiedBuyingAllowed ? 1 : 0));
    }
}
