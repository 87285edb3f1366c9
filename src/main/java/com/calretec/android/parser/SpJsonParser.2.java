package com.calretec.android.parser;

import android.location.Location;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ReferralInfo;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SocialMediaUtils;
import com.calretec.android.util.Calretec;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Reads user, referral and product records from a JsonReader and maps their fields onto model objects.
 */
public class SpJsonParser {

    /**
     * Reads the fields of a user object whose opening brace the caller has already consumed. It
     * never consumes the closing brace, so the caller must call endObject. Any exception discards
     * the partly filled object and returns null, leaving the reader somewhere inside the object.
     */
    private UserInfo readUserInfo(JsonReader reader) {

        UserInfo info = new UserInfo();

        DebugLog.i("In readUserDetails()");

        try {

            while (reader.hasNext()) {

                String key = reader.nextName();

                // check if value is NULL
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    continue;
                }

                // Both key spellings write the same field, so if both are present the one that
                // appears later wins. The same applies to uid and user_uid for the UID.
                if ("id".equals(key) || "user_id".equals(key))
                {
                    info.setId(reader.nextString());

                } else if ("uid".equals(key))
                {
                    info.setUID(reader.nextString());

                } else if ("username".equals(key))
                {
                    info.setUserName(reader.nextString());

                } else if ("first_name".equals(key))
                {
                    info.setFirstName(reader.nextString());

                } else if ("last_name".equals(key))
                {
                    info.setLastName(reader.nextString());

                } else if ("full_name".equals(key))
                {
                    info.setFullName(reader.nextString());

                } else if ("email".equals(key))
                {
                    info.setEmail(reader.nextString());

                } else if ("phone_number".equals(key))
                {
                    info.setPhonenumber(reader.nextString());

                } else if ("last_login".equals(key))
                {
                    info.setLastLogin(reader.nextString());

                } else if ("flag".equals(key))
                {
                    info.setFlag_value(reader.nextInt());

                }else if ("profile_pic".equals(key))
                {
                    info.setPic(reader.nextString());
                }
                else if ("no_of_follows".equals(key))
                {
                    info.setNoOfFollows(reader.nextInt());
                }
                else  if("groups_count".equals(key)){
                    info.setNoOfGroups(reader.nextInt());
                }
                else  if("no_of_followers".equals(key)){
                    info.setNoOfFollowers(reader.nextInt());
                }
                else  if("total_active_listings".equals(key)){
                    info.setNoOfListing(reader.nextInt());
                }
                else  if("no_of_ratings".equals(key)){
                    info.setNoOfRatings(reader.nextInt());
                }else  if("total_requests".equals(key)){
                    info.setNoOfRequests(reader.nextInt());
                }
                else if ("gender".equals(key))
                {
                    info.setGender(reader.nextString());
                }else if ("is_follow".equals(key) || "is_following".equals(key)){
                    info.setFollowing(reader.nextBoolean());
                }
                else if ("bio_text".equals(key))
                {
                    info.setBio_text(reader.nextString());
                } else if ("cover_pic".equals(key))
                {
                    info.setCover_pic(reader.nextString());
                }else if ("referral".equals(key)){
                   // readReferral opens the referral object itself but leaves it open, so it is
                   // closed here after the call.
                   ReferralInfo referralInfo= readReferral(reader);
                   if(referralInfo!=null) {
                       info.setReferralInfo(referralInfo);
                   }
                    reader.endObject();

                }else if ("name".equals(key)){
                    info.setFirstName(reader.nextString());
                }else if ("user_uid".equals(key)){
                    info.setUID(reader.nextString());
                }
                else if ("referral_msg_1".equals(key)){
                    info.setReferral_msg_1(reader.nextString());
                }else if ("referral_msg_2".equals(key)){
                    info.setReferral_msg_2(reader.nextString());
                }
                else if ("rating".equals(key)){
                    info.setUserRating(reader.nextDouble());
                } else if ("total_active_listings".equals(key)){
                    info.setTotalActives(reader.nextInt());
                }
                else if ("total_items_sold".equals(key)){
                    info.setTotalItemsSold(reader.nextInt());
                }else if("city".equals(key)){
                    info.setCity(reader.nextString());
                }
                else if ("login_type".equals(key)){
                    info.setLoginType(reader.nextString());
                }
                else if("is_fb".equals(key)){
                    info.setFB(reader.nextBoolean());
                }
                else if ("is_direct_shipped".equals(key)){
                    info.setExpressDelivery(reader.nextBoolean());
                }
                else if ("is_mobile_verified".equals(key)){
                    info.setMobileVerified(reader.nextBoolean());
                }
                else if ("user_type".equals(key)){
                    // The match is exact and case-sensitive. Only "AGENT" gives an agent, and any
                    // other string, including "agent", falls back to customer.
                    String userType = reader.nextString();
                    switch (userType) {
                        case "AGENT":
                            info.setUserType(UserInfo.USER_TYPES.AGENT);
                            break;
                        default:
                            info.setUserType(UserInfo.USER_TYPES.CUSTOMER);
                            break;
                    }
                }

                else if ("is_influencer".equals(key)){
                    info.setInfluencer(reader.nextBoolean());
                }
                else if ("influencer_status".equals(key)){
                    // The comparison ignores case. Any status not listed below leaves NONE.
                    String status = reader.nextString();
                    InfluencerObject.INFLUENCER_STATUS influencerStatus;
                    influencerStatus = InfluencerObject.INFLUENCER_STATUS.NONE;

                    if (status.equalsIgnoreCase("REVIEW")){
                        influencerStatus = InfluencerObject.INFLUENCER_STATUS.REVIEW;
                    }else if (status.equalsIgnoreCase("REVIEW")){
                        influencerStatus = InfluencerObject.INFLUENCER_STATUS.REVIEW;
                    }
                    else if (status.equalsIgnoreCase("APPROVED"))
                    {
                        influencerStatus = InfluencerObject.INFLUENCER_STATUS.APPROVED;

                    }
                    else if (status.equalsIgnoreCase("REJECTED"))
                    {
                        influencerStatus = InfluencerObject.INFLUENCER_STATUS.REJECTED;
                    }

                    info.setInfluencerStatus(influencerStatus);
                }

                else if ("clicks".equals(key))
                {
                    info.setJsonRequestStr(reader.nextString());
                }
                else if ("insta_profile".equals(key)){
                    info.setInstaProfile(SocialMediaUtils.getInstaUrl(SocialMediaUtils.getInstaUrl(reader.nextString())));
                } else if("youtube_url".equals(key)){
                    info.setYoutubeProfile( reader.nextString());
                } else if ("tiktok_url".equals(key)){
                    info.setTiktokProfile(reader.nextString());
                } else if ("preferences".equals(key)){
                    info.setPreferences(getPreference(reader));
                }
                else {
                    // Unknown keys must still have their value consumed, or the next nextName call
                    // would land on a value and throw.
                    DebugLog.i("Skipped: " + key);
                    reader.skipValue();
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return info;
    }
    /**
     * Opens the referral object but does not close it; the caller must call endObject. If nothing
     * is left to read, no object is created and null is returned. Returns null on any exception.
     */
    public ReferralInfo readReferral(JsonReader reader){
        ReferralInfo info=null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readReferralInfoRecord()");
                 info=new ReferralInfo();

            }

            String key;
            while (reader.hasNext()) {
                key = reader.nextName();

                // check if value is NULL
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    continue;
                }

                if ("my_referral".equals(key)){
                    info.setMy_referral(reader.nextString());
                }else if ("friend_referral".equals(key)){
                    info.setFriend_referral(reader.nextInt());
                }else if ("product_referral".equals(key)){
                    info.setProduct_referral(reader.nextInt());
                }else if ("points".equals(key)){
                    info.setPoints(reader.nextInt());
                }else if ("is_visible".equals(key)){
                    info.setIs_visible(reader.nextBoolean());
                }else if ("is_used".equals(key)){
                    info.setIs_used(reader.nextBoolean());
                }
                else if ("pending_points".equals(key)){
                    info.setPendingPoints(reader.nextInt());
                }
                else {
                    DebugLog.i("Skipped: " + key);
                    reader.skipValue();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return info;
    }
    /**
     * Opens an object holding a "user" entry and product entries, but does not close it. The
     * result is null if nothing is left to read or if reading fails.
     */
    private UserInfo readUserProductsInfo(JsonReader reader) {
        UserInfo info=null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                info=new UserInfo();
                DebugLog.i("In readUser()");
            }

            String key;
            while (reader.hasNext()) {
                key = reader.nextName();

                // check if value is NULL
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    continue;
                }

                // readUserInfo may return null, and that replaces any user object already built
                // here.
                if ("user".equals(key)) {
                    // readUserInfo expects the object to be opened by the caller
                    reader.beginObject();
                    info = readUserInfo(reader);
                   reader.endObject();
                }else {
                    // Every key other than "user" is read as a single product. Each one replaces
                    // the product list with a fresh one-element list, so only the last non-null
                    // product remains.
                    ArrayList<Product> detaileedList = new ArrayList<>();
                    Product product=new Product();
                    product=readProduct(reader);
                    if(product!=null){
                        detaileedList.add(product);
                        info.setUserProductsList(detaileedList);
                    }
                    // Closes the product object that readProduct opened and left open.
                    reader.endObject();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return info;
    }
    /**
     * Expects a JSON array of product objects. Returns null if the array cannot be opened. If a
     * later element fails, the products read so far are returned and the reader is left unclosed.
     */
    public ArrayList<Product> parseProdcuts(JsonReader jsonReader)
    {
        ArrayList<Product> productsList = null;

        try {

            jsonReader.beginArray();
            productsList = new ArrayList<>();

            DebugLog.i("In parseProdcuts()");

            Product  product;

            while (jsonReader.hasNext()) {

                product = readProduct(jsonReader);
                // Null products are left out, so the list can be shorter than the array.
                if (product != null) {

                    productsList.add(product);
                }
                // readProduct opens each product object but leaves closing it to the caller.
                jsonReader.endObject();

            }

            jsonReader.endArray();
            jsonReader.close();

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
            DebugLog.e("Exception: " + e);

        } catch (IOException e) {

            e.printStackTrace();
            DebugLog.e("Exception: " + e);

        } catch (Exception e) {

            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }

        return productsList;
    }

    /**
     * Opens one product object and reads all its fields, but leaves the closing brace for the
     * caller. Returns null for a JSON null value, when nothing is left to read, or on any
     * exception, including a number parse failure in a nested field.
     */
    private Product readProduct(JsonReader reader) {

        Product product = null;

        try {
            if (reader.hasNext()) {


                // check if value is NULL
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                } else {
                    reader.beginObject();
                    product = new Product();
                    DebugLog.i("In readProduct()");

                    String key;
                    while (reader.hasNext()) {
                        key = reader.nextName();

                        // check if value is NULL
                        if (JsonToken.NULL == reader.peek()) {
                            reader.nextNull();
                            continue;
                        }

                        if ("id".equals(key)) {

                            product.setId(reader.nextLong());
                        } else if ("status".equals(key)){


                            product.setFollowing(reader.nextBoolean());

                        } else if ("is_sale".equals(key)) {

                            product.setIsForSale(reader.nextBoolean());

                        } else if ("date_approved".equals(key))

                        {
                            product.setDateTime(reader.nextString());

                        } else if ("location".equals(key))
                        {
                            product.setLocation(reader.nextString());

                        } else if ("comments_count".equals(key))
                        {
                            product.setCommentsCount(reader.nextString());

                        } else if ("title".equals(key)) {

                            product.setTitle(reader.nextString());

                        } else if ("like".equals(key)) {

                            product.setProductLiked(reader.nextBoolean());

                        } else if ("published".equals(key)) {

                            product.setPublished(reader.nextBoolean());

                        } else if ("is_blocked".equals(key)) {

                            product.setChatBlocked(reader.nextBoolean());

                        } else if ("condition".equals(key)) {

                            product.setConditionType(reader.nextString());

                        }else if ("product_likes".equals(key)) {

                            product.setProductLikes(reader.nextInt());

                        } else if ("position".equals(key)) {
                            // The position object is opened and closed here. Keys other than
                            // latitude and longitude are neither read nor skipped.
                            reader.beginObject();

                            while (reader.hasNext()) {

                                String key1 = reader.nextName();

                                // check if value is NULL
                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                    continue;
                                }


                                if ("latitude".equals(key1)) {

                                    product.setLatitude(reader.nextDouble());

                                } else if ("longitude".equals(key1)) {

                                    // The distance is worked out when the longitude arrives, using
                                    // whatever latitude is stored at that moment. Latitude must
                                    // therefore come before longitude in the object, or the
                                    // default latitude is used.
                                    product.setLongitude(reader.nextDouble());
                                    float[] results = new float[1];
                                    Location.distanceBetween(product.getLatitude(), product.getLongitude(), Calretec.current_latitude, Calretec.current_longitude, results);
                                    // distanceBetween writes metres into results[0]. Dividing by
                                    // 1000 gives kilometres.
                                    float distanceInKm = results[0] / 1000;
                                    // This rounds any fractional kilometre up: 2300 m gives 2.3,
                                    // then 3.3, then 3, while exactly 2000 m stays 2.
                                    if (distanceInKm % 1 != 0) {
                                        distanceInKm = distanceInKm + 1;
                                    }
                                    int finalDistanceInKm = (int) distanceInKm;
                                    product.setProductDistance(String.valueOf(finalDistanceInKm));

                                }
                            }
                            reader.endObject();

                        }

                        else if ("brand".equals(key))
                        {

                            try {

                                // The brand may be a nested record or a plain string. After a
                                // successful record read, the brand object is closed here.
                                product.setBrandInfo(readBrandRecord(reader));
                                reader.endObject();

                            } catch (Exception e) {

                                // The fallback reads the value as a string, so it relies on the
                                // failed attempt not having consumed the brand value.
                                product.setBrandName(reader.nextString());
                            }
                        }

                        else if ("user".equals(key))
                        {
                            reader.beginObject();
                            UserInfo userInfo=readUserInfo(reader);
                            product.setUserInfo(userInfo);
                            reader.endObject();
                        }

                        else if("created_by".equals(key)){
                            product.setSellerID(reader.nextString());
                        }
                        else if("structure".equals(key)){
                            product.setStructure(reader.nextString());
                        }

                        else if ("price_excl_tax".equals(key))
                        {
                            product.setOriginalPrice(reader.nextDouble());
                        }

                        else if ("image".equals(key))
                        {
                            // A single "image" string becomes a one-element list and replaces any
                            // list read from "images".
                            ArrayList<String> imagesUrlList = new ArrayList<>();
                            imagesUrlList.add(reader.nextString());
                            product.setImageUrls(imagesUrlList);
                        }
                        else if ("images".equals(key))
                        {

                            try {

                                reader.beginArray();
                                ArrayList<String> imagesUrlList = new ArrayList<>();
                                String imageUrl;

                                // Each array entry is an object. Only the first URL returned for
                                // it is kept, and the entry is closed here.
                                while (reader.hasNext())
                                {
                                    imageUrl = readImagesRecord(reader).get(0);
                                    if (imageUrl != null) {

                                        imagesUrlList.add(imageUrl);
                                    }
                                    reader.endObject();
                                }

                                // An empty images array leaves the existing image list untouched.
                                if (imagesUrlList.size() > 0) {
                                    product.setImageUrls(imagesUrlList);

                                }

                                reader.endArray();

                            } catch (Exception e) {
                                // Handles "images" sent as a single string instead of an array.
                                ArrayList<String> imagesUrlList = new ArrayList<>(1);
                                String imageUrl = reader.nextString();
                                if (imageUrl != null) {

                                    imagesUrlList.add(imageUrl);
                                }
                                if (imagesUrlList.size() > 0) {
                                    product.setImageUrls(imagesUrlList);

                                }
                            }
                        }

                        else if ("stockrecords".equals(key)) {

                            ArrayList<StockInfo> stockInfos = new ArrayList<>(1);
                            StockInfo stockInfo;

                                // "stockrecords" is read as a single record, not an array. The
                                // record is closed here.
                                stockInfo = readStockRecord(reader);
                                if (stockInfo != null) {
                                    stockInfos.add(stockInfo);
                                }



                            reader.endObject();
                            if (stockInfos.size() > 0) {
                                product.setStockInfo(stockInfos);
                            }
                        }

                        else if ("original_price".equals(key))
                        {
                            // "original_price" is stored as the offer price of a new one-element
                            // stock list. It replaces any stock list set by "stockrecords", so
                            // whichever key appears later wins.
                            ArrayList<StockInfo> stockInfos = new ArrayList<>(1);
                            StockInfo stockInfo=new StockInfo();


                            stockInfo.setOfferPrice(reader.nextDouble());
                            stockInfos.add(stockInfo);

                            if(stockInfos.size() > 0){
                                product.setStockInfo(stockInfos);
                            }
                        }

                        else if ("sizes".equals(key))
                        {
                            try {

                                product.setSizeModelList(readSizesArray(reader));


                            } catch (Exception e) {
                                // On failure the value is skipped so parsing of the remaining keys
                                // can go on.
                                DebugLog.e("" + e);
                                reader.skipValue();
                            }
                        }
                        else if("is_approved".equals(key)){
                            product.setIsApproved(reader.nextBoolean());
                        }
                        else if("is_rejected".equals(key)){
                            product.setRejected(reader.nextBoolean());
                        }

                        else if("is_located".equals(key)){
                            product.setLocated(reader.nextBoolean());

                        }
                        else if("location_permitted".equals(key)){
                            product.setLocationPermitted(reader.nextBoolean());
                        }

                        else if ("category".equals(key)) {

                            // A category may be an object with a string id and a name, or a bare
                            // id. A non-numeric id makes parseInt throw.
                            try {

                                reader.beginObject();

                                String key1;
                                while (reader.hasNext())
                                {
                                    key1 = reader.nextName();

                                    // check if value is NULL
                                    if (JsonToken.NULL == reader.peek())
                                    {
                                        reader.nextNull();
                                        continue;
                                    }

                                    if ("id".equals(key1))
                                    {

                                        product.setCategoryId(Integer.parseInt(reader.nextString()));

                                    } else if ("name".equals(key1))
                                    {
                                        product.setCategoryName(reader.nextString());

                                    } else {
                                        reader.skipValue();
                                    }
                                }

                                reader.endObject();
                            } catch (Exception e) {
                                // Fallback for a category sent as a bare id string. If this parse
                                // fails too, the exception reaches the outer catch and the whole
                                // product becomes null.
                                product.setCategoryId(Integer.parseInt(reader.nextString()));
                            }
                        }
                        else if ("category_name".equals(key)) {



                                  product.setCategoryName(reader.nextString());


                        }
                        else if ("selling_type".equals(key)) {

                          String sellingType=reader.nextString();

                            // Only "BOTH", in any case, sets the flag. Every other selling type
                            // clears it.
                            if(sellingType.equalsIgnoreCase("BOTH")){
                                product.setNearByAndBuyViaCalretec(true);
                            }
                            else {
                                product.setNearByAndBuyViaCalretec(false);
                            }


                        }
                        else if ("expiry_date".equals(key))
                        {
                          String  date=reader.nextString();
                            product.setExpiryDate(date);
                        }
                        else if("distance".equals(key)){
                            // The server distance string is rounded to the nearest whole number,
                            // so "2.6" becomes "3". It overwrites a distance computed from
                            // "position" if it appears later, and the reverse.
                            product.setProductDistance(""+Math.round(Float.valueOf(reader.nextString())));
                        }
                        else if ("has_similar".equals(key)){
                            product.setHasSimilarProducts(reader.nextBoolean());
                        }
                        else if ("disapproval_reason".equals(key)){
                            product.setDissApprovalReason(reader.nextString());
                        }else if ("parent_category".equals(key)){
                            product.setParentCategory(reader.nextInt());
                        }else if ("year_of_purchase".equals(key)){
                            product.setYop(reader.nextString());
                        }else if ("gamified_buying_allowed".equals(key)){
                            product.setGamifiedBuyingAllowed(reader.nextBoolean());
                        }
                        else {
                            DebugLog.i("Skipped: " + key);
                            reader.skipValue();
                        }
                    }
                }
            }
        }

        catch (Exception e) {
            // Any failure discards the partly built product rather than returning it half filled.
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }

        return product;
    }

}
