package com.calretec.android.parser;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.PayTmObj;
import com.calretec.android.modelobjects.SpHashTagObj;
import com.calretec.android.modelobjects.WalletObj;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.ecommObjects.GamifiedBuyingDetails;
import com.calretec.android.modelobjects.ecommObjects.GamifiedUser;
import com.calretec.android.modelobjects.ecommObjects.PaymentModeObj;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ReferralDetails;
import com.calretec.android.modelobjects.resellObjects.SpoylpointsDiscountsInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.modelobjects.users.UserWithProducts;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.ClosetUtils;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Streaming parsers over android.util.JsonReader. Each reader must leave the stream at a position
 * its caller expects, so the pairing of begin and end calls across methods matters.
 */
public class SpJsonParser {

    private Context context;

    private EcommProduct readEcommProduct(JsonReader reader) {
        EcommProduct ecommProduct = new EcommProduct();
        try {

            // The closing brace is never consumed here, so the caller must call endObject after
            // this returns.
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();

                // A JSON null is consumed here so the field keeps its default value. The NULL
                // check must come before the key checks, because nextString or nextLong on a null
                // token would throw.
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                } else if ("primary_image".equals(name) || "img".equals(name)) {
                    ecommProduct.setImage(reader.nextString());
                } else if ("offer_price".equals(name) || "price" .equals(name)) {
                    String offerPrice = reader.nextString();
                    double offerPriceValue = 0;
                    if(offerPrice != null){
                        // A non-numeric string throws NumberFormatException, which the IOException
                        // handler does not catch, so it reaches the caller.
                        offerPriceValue =  Double.parseDouble(offerPrice);
                    }
                    ecommProduct.setOfferPrice(offerPriceValue);
                        /*%offer = [(mrp - selling price)/mrp]*100*/
                    if (ecommProduct.getCostPrice() > 0) {
                        // Truncates toward zero: cost price 999 and offer price 700 give 29.93,
                        // shown as "(29% off)". This only runs if cost_price came earlier in the
                        // object; otherwise the cost_price branch computes it.
                        ecommProduct.setPercentage("(" + ((int) (((ecommProduct.getCostPrice() - ecommProduct.getOfferPrice()) / ecommProduct.getCostPrice()) * 100)) + "% off)");
                    }
                } else if ("product_id" .equals(name) || "id" .equals(name)) {
                    ecommProduct.setProdId(reader.nextLong());
                } else if ("title" .equals(name)) {
                    ecommProduct.setTitle(reader.nextString());
                } else if ("brand" .equals(name)) {
                    ecommProduct.setBrand(reader.nextString());
                } else if ("cost_price" .equals(name)) {
                    String costPrice = reader.nextString();
                    double costPriceValue = 0;
                    if(costPrice != null){
                        costPriceValue =  Double.parseDouble(costPrice);
                    }
                    ecommProduct.setCostPrice(costPriceValue);
                        /*%offer = [(mrp - selling price)/mrp]*100*/
                    if (ecommProduct.getOfferPrice() > 0) {
                        // Computes the same percentage when cost_price comes after offer_price, so
                        // either key order gives a label. With cost price 1000 and offer price
                        // 750: (1000 - 750) / 1000 * 100 = 25, giving "(25% off)".
                        ecommProduct.setPercentage("(" + ((int) (((ecommProduct.getCostPrice() - ecommProduct.getOfferPrice()) / ecommProduct.getCostPrice()) * 100)) + "% off)");
                    }
                } else if ("minimum_order_quantity" .equals(name)) {
                    ecommProduct.setMoqForGrid(reader.nextLong());
                }else if ("product_selling_type".equals(name)) {
                    // Any value other than exactly "SET" is treated as LOOSE, including different
                    // letter case.
                    if (reader.nextString().equals("SET")) {
                        ecommProduct.setProduct_type(Utility.PRODUCT_TYPE.SET);
                    } else ecommProduct.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);

                }else if ("no_of_items_in_set".equals(name)) {
                    ecommProduct.setNoOfItemsInSet(reader.nextLong());
                } else if ("clicks".equals(name)) {
                    ecommProduct.setClicksJsonString(reader.nextString());
                }else if ("is_in_wishlist" .equals(name)) {
                    ecommProduct.setProductAddedToWishList(reader.nextBoolean());
                } else {
                    DebugLog.i("Skipped: " + name);
                    reader.skipValue();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return ecommProduct;
    }
    /**
     * Wraps each post in a FEED_POST parent card with one child card whose subtitle is "post". A
     * post that readFeedPost returns as null is left out. Any exception ends the loop silently and
     * returns the cards read so far.
     */
    public ArrayList<EcommParentCard> parseUserPosts(JsonReader reader){
        ArrayList<EcommParentCard> feedPostList = new ArrayList<EcommParentCard>();
        try {
            reader.beginArray();

            while (reader.hasNext()) {
                EcommParentCard ecommParentCard = new EcommParentCard();
                ecommParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_POST);


                FeedPost feedPost = readFeedPost(reader);
                if(feedPost != null) {

                    ecommParentCard.setFeedPost(feedPost);
                    ArrayList<EcommChildCard> childCardsList = new ArrayList<>();
                    EcommChildCard ecommChildCard = new EcommChildCard();
                    ecommChildCard.setSubTitle("post");
                    childCardsList.add(ecommChildCard);
                    ecommParentCard.setChildCardsList(childCardsList);
                }
                // Only cards that received the "post" child pass this check, so posts that failed
                // to parse never reach the list.
                if (ecommParentCard.getChildCardsList() != null && ecommParentCard.getChildCardsList().size() > 0) {
                    feedPostList.add(ecommParentCard);
                }
            }

            reader.endArray();
        } catch (Exception e) {
        }
        return feedPostList;
    }

    /**
     * Same as parseUserPosts, but the cards are typed OLD_FEED_POST.
     */
    public ArrayList<EcommParentCard> parseOldPosts(JsonReader reader){
        ArrayList<EcommParentCard> feedPostList = new ArrayList<EcommParentCard>();
        try {
            reader.beginArray();

            while (reader.hasNext()) {
                EcommParentCard ecommParentCard = new EcommParentCard();
                ecommParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.OLD_FEED_POST);


                FeedPost feedPost = readFeedPost(reader);
                if(feedPost != null) {
                    ecommParentCard.setFeedPost(feedPost);
                    ArrayList<EcommChildCard> childCardsList = new ArrayList<>();
                    EcommChildCard ecommChildCard = new EcommChildCard();
                    ecommChildCard.setSubTitle("post");
                    childCardsList.add(ecommChildCard);
                    ecommParentCard.setChildCardsList(childCardsList);
                }
                if (ecommParentCard.getChildCardsList() != null && ecommParentCard.getChildCardsList().size() > 0) {
                    feedPostList.add(ecommParentCard);
                }
            }

             reader.endArray();
        } catch (Exception e) {
        }
        return feedPostList;
    }
    public ArrayList<UserWithProducts> parseUserWithProducts(JsonReader reader){
        return UserWithProducts.readUserWithProducts(reader);
    }


    public BasketProductDetails parseResultAddRemoveQtyBasket(JsonReader reader) {
        BasketProductDetails basketProductDetails = null;
        // Built once per call and passed down to readCartProduct for the product entry.
        ClosetUtils closetUtils = new ClosetUtils(context);
        try {
            basketProductDetails = new BasketProductDetails();
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();

                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                } else if ("id".equals(name)) {
                    basketProductDetails.setId(reader.nextString());
                } else if ("price_excl_tax".equals(name)) {
                    basketProductDetails.setPriceExclTax(reader.nextString());
                } else if ("price_excl_tax_excl_discounts".equals(name)) {
                    basketProductDetails.setPriceExclTaxExclDiscounts(reader.nextString());
                } else if ("price_incl_tax".equals(name)) {
                    basketProductDetails.setPriceInclTax(reader.nextString());
                } else if ("basket_total_excl_tax_excl_discounts" .equals(name)) {
                    basketProductDetails.setTotalExclTaxExclDiscounts(reader.nextString());
                } else if ("need_to_refresh" .equals(name)) {
                    basketProductDetails.setNeedToRefreshBasket(reader.nextBoolean());
                } else if ("quantity" .equals(name)) {
                    basketProductDetails.setQuantity(reader.nextString());
                } else if ("product" .equals(name)) {
                    Product productItem = readCartProduct(reader, closetUtils);
                    if (productItem != null) {
                        basketProductDetails.setProduct(productItem);
                    }
                    // Consumes the product object's closing brace. The reader must be sitting on
                    // that brace when readCartProduct returns.
                    reader.endObject();
                } else {
                    DebugLog.i("Skipped: " + name);
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            // Unlike the other readers, every failure path returns the partly filled object rather
            // than null, so callers cannot tell a failed parse from a short response.
            return basketProductDetails;
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return basketProductDetails;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return basketProductDetails;
        }
        return basketProductDetails;
    }


    /**
     * Returns null when there is no next value or on any exception. Otherwise it returns an object
     * with only name and amount set.
     */
    private SpoylpointsDiscountsInfo readSpoylpointsDiscountsInfo(JsonReader reader) {
        SpoylpointsDiscountsInfo spoylpointsDiscountsInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                spoylpointsDiscountsInfo = new SpoylpointsDiscountsInfo();
                DebugLog.i("In readVoucherDetails()");
                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                    } else if ("name".equals(name)) {
                        spoylpointsDiscountsInfo.setName(reader.nextString());
                    } else if ("points".equals(name)) {
                        // The "points" value is stored as the amount.
                        spoylpointsDiscountsInfo.setAmount(reader.nextString());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            return spoylpointsDiscountsInfo;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
    }

    /**
     * Returns an empty details object when the value is absent or JSON null, and null on any
     * exception. Unknown keys at both levels are skipped.
     */
    public GamifiedBuyingDetails readGamifiedUsersList(JsonReader reader) {
        GamifiedBuyingDetails gamifiedBuyingDetails = new GamifiedBuyingDetails();
        try {
            if (reader.hasNext()) {
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                } else {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if (JsonToken.NULL == reader.peek()) {
                            reader.nextNull();
                        } else if ("invite_details".equals(name)) {
                            reader.beginObject();
                            DebugLog.i("In readInviteDetailsRequest()");
                            while (reader.hasNext()) {
                                String name2 = reader.nextName();
                                // This inner loop has no NULL check, so each known key here must
                                // carry a real value.
                                if ("no_of_users_required".equals(name2)) {
                                    gamifiedBuyingDetails.setNoOfUsersRequired(reader.nextInt());
                                } else if ("pending_count".equals(name2)) {
                                    gamifiedBuyingDetails.setPendingCount(reader.nextInt());
                                } else if ("joined_count".equals(name2)) {
                                    gamifiedBuyingDetails.setJoinedCount(reader.nextInt());
                                }else if ("joined_users_count".equals(name2)) {
                                    // Only whether the count is above zero is kept; the number
                                    // itself is not stored.
                                    if (reader.nextInt() > 0) {
                                        gamifiedBuyingDetails.setAlreadyJoinedListAvailable(true);
                                    } else
                                        gamifiedBuyingDetails.setAlreadyJoinedListAvailable(false);
                                }
                                else if ("users" .equals(name2)) {
                                    reader.beginArray();
                                    ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();
                                    while (reader.hasNext()) {
                                        // Each user's braces are opened and closed here, and
                                        // readUserInfo reads only the fields in between.
                                        reader.beginObject();
                                        UserInfo userInfo = readUserInfo(reader);

                                        // Derive first and last name from the full name when no first name is given
                                        if ( userInfo.getFirstName() == null  || userInfo.getFirstName().length() == 0)
                                        {
                                            try {
                                                String[] split = userInfo.getFullName().split(" ");
                                                if (split.length > 1) {
                                                    userInfo.setFirstName(split[0]);
                                                    userInfo.setLastName(split[1]);
                                                } else {
                                                    userInfo.setFirstName(split[0]);

                                                }
                                            }catch (Exception e){
                                                userInfo.setFirstName(userInfo.getFullName());
                                            }
                                        }
                                        reader.endObject();
                                        if (userInfo != null) {
                                            userInfoList.add(userInfo);
                                        }
                                    }
                                    reader.endArray();
                                    gamifiedBuyingDetails.setJoinedUsersList(userInfoList);
                                }  else {
                                    DebugLog.i("Skipped: " + name2);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        } else if ("referral_details".equals(name)) {
                            reader.beginObject();
                            DebugLog.i("In readReferralDetailsRequest()");
                            ReferralDetails referralDetails = new ReferralDetails();
                            while (reader.hasNext()) {
                                String name2 = reader.nextName();
                                if ("referral_description".equals(name2)) {
                                    referralDetails.setDescription(reader.nextString());
                                } else if ("referral_text".equals(name2)) {
                                    referralDetails.setText(reader.nextString());
                                } else if ("referral_title".equals(name2)) {
                                    referralDetails.setTitle(reader.nextString());
                                } else {
                                    DebugLog.i("Skipped: " + name2);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            gamifiedBuyingDetails.setReferralDetails(referralDetails);
                        } else {
                            DebugLog.i("Skipped: " + name);
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
            }
            return gamifiedBuyingDetails;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
    }

    public ArrayList<Object> getGamifiedUsersList(JsonReader reader){
        return GamifiedUser.getUsersList(reader);
    }

    public ArrayList<PaymentModeObj> getPaymentsListParser(JsonReader reader){
        return PaymentModeObj.parsePaymentModes(reader);
    }

    public WalletObj getParseWalletObj(JsonReader reader){
        return WalletObj.parseWalletObject(reader);
    }
    public PayTmObj getParsePayTmObj(JsonReader reader){
        return PayTmObj.parseWalletObject(reader);
    }

    /**
     * Returns null when the value is absent, when there is no "balance" key, or on any exception.
     * If "balance" repeats, the last one wins.
     */
    public Float getBalanceAmount(JsonReader reader) {
        Float balanceAmount = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In pareseAmazonBalanceAmount()");
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                    } else if ("balance".equals(name)) {
                        // Read as a double and narrowed to float, so large or very precise amounts
                        // lose digits.
                        balanceAmount = (float) reader.nextDouble();
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            return balanceAmount;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
    }

    public ArrayList<SpHashTagObj> parseHashObjsList (JsonReader reader)
    {
        return SpHashTagObj.parseUserAddress(reader);
    }

}
