package com.calretec.android.parser;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.LinkedAccount;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.modelobjects.UserOrderReview;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.modelobjects.resellObjects.UserListingTab;
import com.calretec.android.network.SpByteArrayInputStream;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SocialMediaUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import org.json.JSONObject;
import android.location.Location;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ReferralInfo;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.util.Calretec;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.CartItem;
import com.calretec.android.modelobjects.resellObjects.CashBack;
import com.calretec.android.modelobjects.resellObjects.RequestProduct;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.ShippingMethods;
import com.calretec.android.modelobjects.resellObjects.CalretecPoints;
import com.calretec.android.modelobjects.resellObjects.SpoylpointsDiscountsInfo;
import com.calretec.android.modelobjects.resellObjects.VouchersDiscountsInfo;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.json.JSONException;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.VoucherInfo;
import com.calretec.android.util.ClosetUtils;
import com.calretec.android.util.Utility;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommMOQ;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.ecommObjects.EcommTitleDescription;
import com.calretec.android.modelobjects.ecommObjects.Feature;
import com.calretec.android.modelobjects.ecommObjects.ProductPriceGamifiedBuyingDetails;
import com.calretec.android.modelobjects.ecommObjects.Sourcing;
import com.calretec.android.modelobjects.resellObjects.ProductSizeInfo;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import java.util.List;
import java.util.UUID;
import com.calretec.android.modelobjects.resellObjects.BrandInfo;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.CategoryListItemElement;
import com.calretec.android.util.StringUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import com.calretec.android.modelobjects.resellObjects.OrderInfo;
import com.calretec.android.modelobjects.resellObjects.OrderLine;
import com.calretec.android.modelobjects.WishListCartCount;
import com.calretec.android.modelobjects.resellObjects.DeliveryPinCode;
import com.calretec.android.modelobjects.resellObjects.ReferralDetails;
import com.calretec.android.modelobjects.resellObjects.OrderDetails;
import com.calretec.android.modelobjects.resellObjects.TrackOderStatusMsg;
import com.calretec.android.util.TimeUtils;
import com.calretec.android.modelobjects.cashoutObjects.BankDetails;
import com.calretec.android.modelobjects.resellObjects.IFSCDetails;
import com.calretec.android.modelobjects.resellObjects.ProductReturnObject;
import com.calretec.android.modelobjects.resellObjects.CalretecTransInfo;
import com.calretec.android.modelobjects.resellObjects.SubCategoryItem;
import com.calretec.android.modelobjects.resellObjects.TrendingCategories;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.imagecrop.R;
import com.calretec.android.posts.modelObjects.AdditionalAppProps;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextViewModel;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import java.util.Random;
import com.calretec.android.modelobjects.PayTmObj;
import com.calretec.android.modelobjects.SpHashTagObj;
import com.calretec.android.modelobjects.WalletObj;
import com.calretec.android.modelobjects.ecommObjects.GamifiedBuyingDetails;
import com.calretec.android.modelobjects.ecommObjects.GamifiedUser;
import com.calretec.android.modelobjects.ecommObjects.PaymentModeObj;
import com.calretec.android.modelobjects.users.UserWithProducts;

/**
 * This class parses the JSON responses and fits them into the required model objects.
 */

public class SpJsonParser {

    private InputStream mInputStream;
    private SpInputStreamMarkerInterface spInputStreamMarkerInterface;

    public SpJsonParser(SpInputStreamMarkerInterface inStream) {
        spInputStreamMarkerInterface = inStream;
        // Only these two stream types are kept as the InputStream. Any other implementation leaves
        // mInputStream null, and getSpInputStream then returns null.
        if(inStream instanceof SpZipByteArrayInputStream){
            mInputStream = (SpZipByteArrayInputStream)inStream;
        }else if(inStream instanceof SpByteArrayInputStream){
            mInputStream = (SpByteArrayInputStream)inStream;
        }

    }

    private Context context;
    /**
     * Same as the single-argument constructor but also keeps the Context. Parsers built with the
     * other constructor have a null context.
     */
    public SpJsonParser(SpInputStreamMarkerInterface inStream, Context context) {
        spInputStreamMarkerInterface = inStream;
        if(inStream instanceof SpZipByteArrayInputStream){
            mInputStream = (SpZipByteArrayInputStream)inStream;
        }else if(inStream instanceof SpByteArrayInputStream){
            mInputStream = (SpByteArrayInputStream)inStream;
        }
        this.context = context;
    }

    public InputStream getSpInputStream(){
        return mInputStream;
    }



    /**
     * Expects the reader positioned before the top-level response object. A "user": null entry
     * leaves the Login with no UserInfo. An absent "user" key leaves the empty UserInfo created
     * above.
     */
    public Login parseLoginResponse(JsonReader reader) {
        UserInfo user = new UserInfo();
        Login loginInfo = new Login();
        String name;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    if (name.equalsIgnoreCase("user")) user = null;
                } else if ("user".equals(name)) {
                    reader.beginObject();
                    user = readUserInfo(reader);
                    reader.endObject();
                } else if ("mobile_verification_required".equals(name)) {
                    loginInfo.setMobileVerificationRequired(reader.nextBoolean());
                } else if ("preferences".equals(name)) {
                    if (null != user) {
                        user.setPreferences(getPreference(reader));
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
        // Runs even after a caught parse error, so the caller may get a partly filled Login.
        loginInfo.setUserInfo(user);
        return loginInfo;
    }

    /**
     * The reader must be on an object value. Keys that are missing or unknown leave the Preference
     * defaults unchanged.
     */
    private UserInfo.Preference getPreference(JsonReader reader) throws Exception {
        String k;
        reader.beginObject();
        UserInfo.Preference preference = new UserInfo.Preference();
        while (reader.hasNext()) {
            k = reader.nextName();
            if ("is_enabled".equals(k)) {
                preference.setEnable(reader.nextBoolean());
            } else if ("status".equals(k)) {
                preference.setStatus(reader.nextString());
            } else reader.skipValue();
        }
        reader.endObject();
        return preference;
    }


    /**
     * Expects the reader before the user object. The reader is closed instead of calling
     * endObject, so nothing after this object is read. On any exception an empty UserInfo is
     * returned rather than null.
     */
    public UserInfo parseUserDetails(JsonReader reader) {
        UserInfo userInfo = new UserInfo();
        try {
            reader.beginObject();
            userInfo = readUserInfo(reader);
            reader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return userInfo;
    }


    /**
     * Unlike parseUserDetails, this returns null on any exception. Fields may come at the top
     * level or inside a nested "user" object. A "user" entry replaces the UserInfo built so far,
     * so top-level fields read before it are discarded.
     */
    public UserInfo parseMyUserDetails(JsonReader reader) {
        UserInfo userInfo = null;
        // This list is set on the result even when no "tabs" key is present, giving an empty list
        // rather than none.
        ArrayList<UserListingTab> userListingTabs = new ArrayList<>();
        try {
            String name;
            if (reader.hasNext()) {
                reader.beginObject();
                userInfo = new UserInfo();
                DebugLog.i("In readUser()");
                while (reader.hasNext()) {
                    name = reader.nextName();
                    // Explicit JSON nulls are consumed so the reader advances, and the field keeps
                    // its default.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                    } else if ("user".equals(name)) {
                        reader.beginObject();
                        userInfo = readUserInfo(reader);
                        reader.endObject();
                    } else if ("id".equals(name)) {
                        userInfo.setId(reader.nextString());
                    } else if ("uid".equals(name)) {
                        userInfo.setUID(reader.nextString());
                    } else if ("first_name".equals(name)) {
                        userInfo.setFirstName(reader.nextString());
                    } else if ("last_name".equals(name)) {
                        userInfo.setLastName(reader.nextString());
                    } else if ("profile_pic".equals(name)) {
                        userInfo.setPic(reader.nextString());
                    } else if ("cover_pic".equals(name)) {
                        userInfo.setCover_pic(reader.nextString());
                    } else if ("bio_text".equals(name)) {
                        userInfo.setBio_text(reader.nextString());
                    } else if ("email".equals(name)) {
                        userInfo.setEmail(reader.nextString());
                    } else if ("phone_number".equals(name)) {
                        userInfo.setPhonenumber(reader.nextString());
                    } else if ("is_mobile_verified".equals(name)) {
                        userInfo.setMobileVerified(reader.nextBoolean());
                    } else if ("phone_number".equals(name)) {
                        userInfo.setPhonenumber(reader.nextString());
                    } else if ("gender".equals(name)) {
                        userInfo.setGender(reader.nextString());
                    } else if ("referral".equals(name)) {

                        userInfo.setReferralInfo(readReferral(reader));

                        // Closes the referral object, so readReferral has to return with that
                        // object still open. Otherwise this call throws.
                        reader.endObject();
                    } else if ("is_influencer".equals(name)) {
                        userInfo.setInfluencer(reader.nextBoolean());
                    } else if ("no_of_followers".equals(name)) {
                        userInfo.setNoOfFollowers(reader.nextInt());
                    } else if ("influencer_status".equals(name)) {
                        // Matching is case-insensitive against the enum names. Any other string,
                        // including an empty one, maps to NONE.
                        String status = reader.nextString();
                        InfluencerObject.INFLUENCER_STATUS status_enum = InfluencerObject.INFLUENCER_STATUS.NONE;
                        if (status.equalsIgnoreCase(InfluencerObject.INFLUENCER_STATUS.REVIEW.name())) {
                            status_enum =  InfluencerObject.INFLUENCER_STATUS.REVIEW;
                        } else if (status.equalsIgnoreCase(InfluencerObject.INFLUENCER_STATUS.REVIEW.name())) {
                            status_enum = InfluencerObject.INFLUENCER_STATUS.REVIEW;
                        } else if (status.equalsIgnoreCase(InfluencerObject.INFLUENCER_STATUS.APPROVED.name())) {
                            status_enum = InfluencerObject.INFLUENCER_STATUS.APPROVED;
                        } else if (status.equalsIgnoreCase(InfluencerObject.INFLUENCER_STATUS.REJECTED.name())) {
                            status_enum = InfluencerObject.INFLUENCER_STATUS.REJECTED;
                        }
                        userInfo.setInfluencerStatus(status_enum);

                    } else if ("tabs".equals(name)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            UserListingTab userListingTab = readUserListingTab(reader);
                            if(null != userListingTab){
                                userListingTabs.add(userListingTab);
                            }
                            // readUserListingTab opens each tab object but does not close it, so
                            // the loop must close it here before the next element.
                            reader.endObject();
                        }
                        userInfo.setUserListingTabs(userListingTabs);
                        reader.endArray();
                    } else if ("login_type".equals(name)) {
                        userInfo.setLoginType(reader.nextString());
                    } else if ("insta_profile".equals(name)) {
                        userInfo.setInstaProfile(SocialMediaUtils.getInstaUrl(reader.nextString()));
                    } else if ("youtube_url".equals(name)) {
                        userInfo.setYoutubeProfile(reader.nextString());
                    } else if ("tiktok_url".equals(name)) {
                        userInfo.setTiktokProfile(reader.nextString());
                    } else if ("preferences".equals(name)) {
                        userInfo.setPreferences(getPreference(reader));
                    } else if ("old_post_exists".equals(name)) {
                        userInfo.setOldPostsAvailable(reader.nextBoolean());
                    } else if ("order_review".equals(name)) {
                        // Each popup section starts from the object already held by orderReview
                        // and is set back afterwards. Titles or subtitles absent from the response
                        // keep whatever that object held.
                        UserOrderReview orderReview = new UserOrderReview();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                            } else if ("order_id".equals(name)) {
                                orderReview.setOrderId(reader.nextString());
                            } else if ("prompt".equals(name)) {
                                orderReview.setPrompt(reader.nextBoolean());
                            } else if ("product_img".equals(name)) {
                                orderReview.setProdImg(reader.nextString());
                            } else if ("line_id".equals(name)) {
                                orderReview.setLineId(reader.nextInt());
                            } else if ("data".equals(name)) {
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    name = reader.nextName();
                                    // The section keys are compared case-sensitively, unlike the
                                    // influencer status.
                                    if ("POPUP_FEEDBACK".equals(name)) {
                                        UserOrderReview.Feedback feedback = orderReview.getFeedback();
                                        reader.beginObject();
                                        while (reader.hasNext()) {
                                            name = reader.nextName();
                                            if ("title".equals(name)) {
                                                feedback.setTitle(reader.nextString());
                                            } else if ("subtitle".equals(name)) {
                                                feedback.setSubtitle(reader.nextString());
                                            } else {
                                                reader.skipValue();
                                            }
                                        }
                                        reader.endObject();
                                        orderReview.setFeedback(feedback);
                                    } else if ("POPUP_PROMPT".equals(name)) {
                                        UserOrderReview.Prompt prompt = orderReview.getPrompt();
                                        reader.beginObject();
                                        while (reader.hasNext()) {
                                            name = reader.nextName();
                                            if ("title".equals(name)) {
                                                prompt.setTitle(reader.nextString());
                                            } else if ("subtitle".equals(name)) {
                                                prompt.setSubtitle(reader.nextString());
                                            } else {
                                                reader.skipValue();
                                            }
                                        }
                                        reader.endObject();
                                        // This is the overload taking the Prompt object, separate
                                        // from the boolean "prompt" flag read above.
                                        orderReview.setPrompt(prompt);
                                    } else if ("POPUP_RESP_GREAT".equals(name)) {
                                        UserOrderReview.RespGreat respGreat = orderReview.getRespGreat();
                                        reader.beginObject();
                                        while (reader.hasNext()) {
                                            name = reader.nextName();
                                            if ("title".equals(name)) {
                                                respGreat.setTitle(reader.nextString());
                                            } else if ("subtitle".equals(name)) {
                                                respGreat.setSubtitle(reader.nextString());
                                            } else {
                                                reader.skipValue();
                                            }
                                        }
                                        reader.endObject();
                                        orderReview.setRespGreat(respGreat);
                                    } else if ("POPUP_RESP_AW".equals(name)) {
                                        UserOrderReview.RespAw respAw = orderReview.getRespAw();
                                        reader.beginObject();
                                        while (reader.hasNext()) {
                                            name = reader.nextName();
                                            if ("title".equals(name)) {
                                                respAw.setTitle(reader.nextString());
                                            } else if ("subtitle".equals(name)) {
                                                respAw.setSubtitle(reader.nextString());
                                            } else {
                                                reader.skipValue();
                                            }
                                        }
                                        reader.endObject();
                                        orderReview.setRespAw(respAw);
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        userInfo.setOrderReview(orderReview);
                    }
                    else if ("linked_accounts".equals(name)) {
                        ArrayList<LinkedAccount> linkedAccounts = new ArrayList<>();
                        reader.beginArray();
                        while(reader.hasNext()){
                            reader.beginObject();
                            LinkedAccount tempLinkedAccount = new LinkedAccount();
                            while(reader.hasNext()){
                                name = reader.nextName();
                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                }else if ("account".equals(name)) {
                                    tempLinkedAccount.setAccountName(reader.nextString());
                                } else if ("status".equals(name)) {
                                    tempLinkedAccount.setLinked(reader.nextBoolean());
                                }else {
                                    reader.skipValue();
                                }
                            }
                            // One LinkedAccount is added per array element in response order, even
                            // when both keys are missing or null.
                            linkedAccounts.add(tempLinkedAccount);
                            reader.endObject();
                        }
                        reader.endArray();
                        userInfo.setLinkedAccounts(linkedAccounts);
                    }
                    else {
                        // Unknown keys are logged and skipped so later keys in the same object
                        // still parse.
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        userInfo.setUserListingTabs(userListingTabs);
        return userInfo;
    }

    // Opens the tab object but leaves it to the caller to close.
    private UserListingTab readUserListingTab(JsonReader reader) {
        UserListingTab userListingTab = new UserListingTab();
        try {
            String name;
            // When no element remains, the object is not opened and an empty tab is returned.
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readUserListingTab())");
                while (reader.hasNext()) {
                    name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                    } else if ("id".equals(name)) {
                        userListingTab.setId(reader.nextInt());
                    } else if ("title".equals(name)) {
                        userListingTab.setTitle(reader.nextString());
                    } else if ("url".equals(name)) {
                        userListingTab.setUrl(reader.nextString());
                    } else if ("json_request".equals(name)) {
                        userListingTab.setJsonRequest(reader.nextString());
                    }else if ("count".equals(name)) {
                        userListingTab.setCount(reader.nextInt());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            }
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
        return userListingTab;
    }

    /**
     * Expects the reader before the message object and closes it afterwards. The result is null if
     * readMessage fails inside the object, but an empty JSONObject if beginObject itself fails.
     */
    public JSONObject parseMessage(JsonReader reader) {
        JSONObject messageObj = new JSONObject();
        try {
            reader.beginObject();
            messageObj = readMessage(reader);
            reader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return messageObj;
    }

    /**
     * The caller must have opened the object already; this neither opens nor closes it. Only three
     * keys are copied, and the others are skipped so iteration stays in step.
     */
    private JSONObject readMessage(JsonReader reader) {
        String name;
        JSONObject messageObj = new JSONObject();
        DebugLog.i("In readMessage()");
        try {
            while (reader.hasNext()) {
                name = reader.nextName();
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                } else if ("is_success".equals(name)) {
                    messageObj.put("is_success", reader.nextBoolean());
                } else if ("message".equals(name)) {
                    messageObj.put("message", reader.nextString());
                } else if ("status".equals(name)) {
                    // "status" is read as a boolean here, so a string value throws and the whole
                    // result becomes null.
                    messageObj.put("status", reader.nextBoolean());
                } else {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return messageObj;
    }

/**
 * Reads user, referral and product records from a JsonReader and maps their fields onto model objects.
 */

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
                    int totalActiveListings = reader.nextInt();
                    info.setNoOfListing(totalActiveListings);
                    info.setTotalActives(totalActiveListings);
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

	// readFilterRequest is a near-duplicate of readRequest that also reads the users block.
	private RequestProduct readFilterRequest(JsonReader reader) {
		RequestProduct request = null;

		try {
			// An empty enclosing container, or a JSON null in place of the object, returns null
			// without opening anything.
			if (reader.hasNext()) {
				JsonToken token = reader.peek();
				if (JsonToken.NULL == token) {
					reader.nextNull();
				} else {
					// The request object is opened here but never closed in this method; the
					// caller must call endObject after a non-null return. A null return may come
					// from an empty container or a JSON null (nothing opened) or from a failure
					// part way through the object.
					reader.beginObject();
					request = new RequestProduct();
					DebugLog.i("In readRequest()");
					while (reader.hasNext()) {
						String name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("id".equals(name)) {
							request.setId(reader.nextLong());
						} else if ("location".equals(name)) {
							request.setLocation(reader.nextString());
						} else if ("title".equals(name)) {
							request.setTitle(reader.nextString());

						} else if ("user".equals(name)) {
							UserInfo userinfo = new UserInfo();
							userinfo.setId(reader.nextString());
							request.setUserInfo(userinfo);
						} else if ("description".equals(name)) {
							request.setDescription(reader.nextString());
						} else if ("category".equals(name)) {
							// nextString also returns a JSON number as text, so both 7 and "7"
							// give category 7; a value like "7.5" throws and the whole request
							// becomes null.
							int category_id = Integer.parseInt(reader
									.nextString());
							request.setCategoryId(category_id);
						} else if ("color".equals(name)) {
							request.setColor(reader.nextString());
						} else if ("users".equals(name)) {
							reader.beginObject();
							UserInfo userinfo = new UserInfo();
							while (reader.hasNext()) {
								name = reader.nextName();
								token = reader.peek();
								if (JsonToken.NULL == token) {
									reader.nextNull();
									continue;

								}

								if ("id".equals(name)) {
									userinfo.setId(reader.nextString());
								} else if ("uid".equals(name)) {
									userinfo.setUID(reader.nextString());
								} else if ("username".equals(name)) {
									userinfo.setUserName(reader.nextString());
								} else if ("first_name".equals(name)) {
									userinfo.setFirstName(reader.nextString());
								} else if ("last_name".equals(name)) {
									userinfo.setLastName(reader.nextString());
								} else if ("email".equals(name)) {
									userinfo.setEmail(reader.nextString());
								} else if ("phone_number".equals(name)) {
									userinfo.setPhonenumber(reader.nextString());
								} else if ("last_login".equals(name)) {
									userinfo.setLastLogin(reader.nextString());
								} else if ("flag".equals(name)) {
									// nextInt throws on a fractional or out-of-range flag, and
									// that makes the whole request null.
									userinfo.setFlag_value(reader.nextInt());
								} else if ("profile_pic".equals(name)) {
									userinfo.setPic(reader.nextString());

								} else if ("no_of_follows".equals(name)) {
									userinfo.setNoOfFollows(reader.nextInt());
								} else if ("no_of_followers".equals(name)) {
									userinfo.setNoOfFollowers(reader.nextInt());
								} else if ("total_listings".equals(name)) {
									userinfo.setNoOfListing(reader.nextInt());
								} else if ("total_requests".equals(name)) {
									userinfo.setNoOfRequests(reader.nextInt());
								} else if ("referral".equals(name)) {
									ReferralInfo referral = readReferral(reader);
									if (referral != null) {
										userinfo.setReferralInfo(referral);

									}
									// This closes the referral object, so readReferral must return
									// with that object still open; the referral is kept only when
									// it is not null.
									reader.endObject();
								} else {
									DebugLog.i("Skipped: " + name);

									reader.skipValue();
								}
							}
							// Whichever of "user" or "users" comes later in the object replaces
							// the UserInfo set by the other.
							request.setUserInfo(userinfo);

							reader.endObject();
						} else if ("picture".equals(name)) {
							ArrayList<String> images = new ArrayList<String>();
							// A single picture string is wrapped in a one-element list.
							images.add(reader.nextString());
							request.setImageUrls(images);

						} else {
							DebugLog.i("Skipped: " + name);
							reader.skipValue();
						}

					}

				}

			}
		} catch (Exception e) {
			// Any failure returns null and leaves the reader part way through the request object,
			// so the caller cannot keep reading the same stream.
			e.printStackTrace();
			DebugLog.e("Exception: " + e);
			return null;
		}

		return request;
	}

	private RequestProduct readRequest(JsonReader reader) {
		RequestProduct request = null;

		try {
			// Same entry rules as readFilterRequest: an empty container or a JSON null returns
			// null.
			if (reader.hasNext()) {
				JsonToken token = reader.peek();
				if (JsonToken.NULL == token) {
					reader.nextNull();
				} else {
					// As in readFilterRequest, the object opened here is left open for the caller
					// to close.
					reader.beginObject();
					request = new RequestProduct();
					DebugLog.i("In readRequest()");
					while (reader.hasNext()) {
						String name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("id".equals(name)) {
							request.setId(reader.nextLong());
						} else if ("location".equals(name)) {
							request.setLocation(reader.nextString());
						} else if ("title".equals(name)) {
							request.setTitle(reader.nextString());

						} else if ("user".equals(name)) {
							UserInfo userinfo = new UserInfo();
							userinfo.setId(reader.nextString());
							request.setUserInfo(userinfo);
						} else if ("description".equals(name)) {
							request.setDescription(reader.nextString());
						} else if ("category".equals(name)) {
							int category_id = Integer.parseInt(reader
									.nextString());
							request.setCategoryId(category_id);
						} else if ("color".equals(name)) {
							request.setColor(reader.nextString());
						}

						else if ("picture".equals(name)) {
							ArrayList<String> images = new ArrayList<String>();
							images.add(reader.nextString());
							request.setImageUrls(images);

						} else {
							DebugLog.i("Skipped: " + name);
							reader.skipValue();
						}

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);
			return null;
		}

		return request;
	}

	public void parseBasketProducts(InputStream body) {

		String line;
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(body,
					"UTF-8"));
			StringBuilder total = new StringBuilder();
			while ((line = r.readLine()) != null) {
				total.append(line);
			}

			JSONObject jsonbject = new JSONObject(total.toString());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DebugLog.i("BASKET JSON: ");

	}

	/**
	 * used when add to basket
	 */
	public BasketProductDetails parseAddProductToBasket(JsonReader reader) {
		BasketProductDetails basketProduct = null;
		try {

			// If readBasketProduct throws, this empty instance is returned rather than null.
			basketProduct = new BasketProductDetails();

			DebugLog.i("In parseAddBasketProdcuts()");

			basketProduct = readBasketProduct(reader);
			// The reader is closed only on success; after an exception it stays open for the
			// caller.
			reader.close();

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

		return basketProduct;
	}

	/**
	 * parses the response containing the basket and its lines
	 */

	public CartItem parseCompleteBasket(JsonReader reader) {
		CartItem cartItem = null;

		try {

			// cartItem exists before anything can throw, so this method never returns null; after
			// a failure it holds whatever was set before the error.
			cartItem = new CartItem();

			BasketProductDetails basketProduct = new BasketProductDetails();
			// STEP 1 read object and identify its property
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				JsonToken token = reader.peek();
				// A JSON null consumes its value and skips the setter, so the field keeps its
				// default. Every branch must consume exactly one value for the name it matched.
				if (JsonToken.NULL == token) {
					reader.nextNull();
					continue;
				}
				// "basket" object are here
				if ("basket".equals(name)) {

					reader.beginObject();
					while (reader.hasNext()) {
						name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("id".equals(name)) {
							basketProduct.setId(reader.nextString());
						} else if ("shipping_duration".equals(name)) {
							basketProduct.setShippingDuration(reader.nextString());

						} else if ("voucher_discounts".equals(name)) {
							reader.beginArray();
							ArrayList<VouchersDiscountsInfo> vouchersDiscountsInfos = new ArrayList<VouchersDiscountsInfo>();

							while (reader.hasNext()) {

								VouchersDiscountsInfo vouchersDiscountsInfo = readVoucherDiscountsInfo(reader);
								if (vouchersDiscountsInfo != null) {

									vouchersDiscountsInfos.add(vouchersDiscountsInfo);
								}
							}
							// The list is stored only when at least one entry parsed, so an empty
							// array leaves the previous value in place.
							if (vouchersDiscountsInfos.size() > 0) {
								basketProduct.setVoucherDiscounts(vouchersDiscountsInfos);
							}
							reader.endArray();

						} else if ("spoylpoints_discounts".equals(name)) {
							reader.beginArray();
							ArrayList<SpoylpointsDiscountsInfo> spoylpointsDiscountsInfos = new ArrayList<SpoylpointsDiscountsInfo>();

							while (reader.hasNext()) {

								SpoylpointsDiscountsInfo spoylpointsDiscountsInfo = readSpoylpointsDiscountsInfo(reader);
								if (spoylpointsDiscountsInfo != null) {

									spoylpointsDiscountsInfos.add(spoylpointsDiscountsInfo);
								}
							}
							// As with vouchers, an empty array or one made only of nulls sets
							// nothing.
							if (spoylpointsDiscountsInfos.size() > 0) {
								basketProduct.setSpoylpointsDiscounts(spoylpointsDiscountsInfos);
							}
							reader.endArray();

						} else if ("basket_type".equals(name)) {
							String basket_type = reader.nextString();
							// Matching is case-insensitive; any other value, including an empty
							// string, means not buy-now.
							if (basket_type != null && basket_type.equalsIgnoreCase("Buynow")) {
								basketProduct.setBasketTypeBuyNow(true);
							} else {
								basketProduct.setBasketTypeBuyNow(false);
							}
						} else if ("total_excl_tax".equals(name)) {
							basketProduct.setTotalExclTax(reader.nextString());
						} else if ("total_excl_tax_excl_discounts".equals(name)) {
							basketProduct
									.setTotalExclTaxExclDiscounts(reader.nextString());
						} else if ("total_incl_tax".equals(name)) {
							basketProduct.setTotalInclTax(reader.nextString());
						} else if ("total_incl_tax_excl_discounts".equals(name)) {
							basketProduct
									.setTotalInclTaxExclDiscounts(reader.nextString());
						} else if ("total_tax".equals(name)) {
							basketProduct.setTotalTax(reader.nextString());
						} else if ("cgst".equals(name)) {
							// nextDouble accepts a JSON number or a numeric string here.
							basketProduct.setCgst(reader.nextDouble());
						} else if ("sgst".equals(name)) {
							basketProduct.setSgst(reader.nextDouble());
						} else if ("url".equals(name)) {
							basketProduct.setLines(reader.nextString());
						} else if ("total_discount".equals(name)) {
							basketProduct.setTotalDiscount(reader.nextDouble());
						}

						else if ("lines".equals(name)) {
							// access each line item and save to arraylist

							reader.beginArray();
							ArrayList<BasketProductDetails> basketProductDetailsList = new ArrayList<BasketProductDetails>();
							DebugLog.i("In parseBasketProdcuts()");

							while (reader.hasNext()) {
								// setup the basket

								BasketProductDetails basketProductDetails = readBasketProduct(reader);
								if (basketProductDetails != null) {

									basketProductDetailsList
											.add(basketProductDetails);
								} else if (reader.peek() != JsonToken.BEGIN_OBJECT && reader.peek() != JsonToken.END_ARRAY) {
									// The line was left part-way through, so the rest of the basket cannot be read.
									throw new IllegalStateException("Basket line left part-way through");
								}

							}

							reader.endArray();

							// Null lines are dropped; if none remain, the cart's line list is left
							// unset.
							if (basketProductDetailsList.size() > 0) {
								cartItem.setBasketProductDetailsArrayList(basketProductDetailsList);

							}

						} else if ("shipping_address".equals(name)) {
							ArrayList<ShippingAddress> shippingAddressArrayList = null;
							shippingAddressArrayList = new ArrayList<ShippingAddress>();
							// Each array element must be an object; any other value throws and
							// ends the basket parse.
							reader.beginArray();

								DebugLog.i("In parseShippingMethods");
							while (reader.hasNext()) {
								ShippingAddress shippingAddress = new ShippingAddress();
								reader.beginObject();
								while (reader.hasNext()) {
									name = reader.nextName();
									token = reader.peek();
									if (JsonToken.NULL == token) {
										reader.nextNull();
										continue;
									}

										if ("first_name".equals(name)) {
											shippingAddress
													.setName(reader
															.nextString());
										} else if ("line1".equals(name)) {
											shippingAddress
													.setAddress1(reader
															.nextString());
										} else if ("line2".equals(name)) {
											shippingAddress
													.setAddress2(reader
															.nextString());
										} else if ("line3".equals(name)) {
											shippingAddress
													.setLandmark(reader
															.nextString());
										} else if ("line4".equals(name)) {
											shippingAddress.setCity(reader
													.nextString());
										} else if ("postcode".equals(name)) {
											shippingAddress.setPin(reader
													.nextString());
										} else if ("state".equals(name)) {
											shippingAddress.setState(reader
													.nextString());

										} else if ("phone_number"
												.equals(name)) {
											shippingAddress
													.setMobile(reader
															.nextString());

										} else if ("gst".equals(name)) {
											shippingAddress.setGst(reader
													.nextString());

										}
										else if ("pan".equals(name)) {
											shippingAddress.setPan(reader
													.nextString());

										}
										else if ("email".equals(name)) {
											shippingAddress
													.setEmail(reader
															.nextString());
										} else {
											DebugLog.i("Skipped: " + name);
											reader.skipValue();
										}
									}
								reader.endObject();
								shippingAddressArrayList.add(shippingAddress);

							}
							reader.endArray();
							// Every address in the array is parsed, but only the first is kept; an
							// empty array leaves the cart's address unset.
							if (!shippingAddressArrayList.isEmpty()) {
								cartItem.setShippingAddress(shippingAddressArrayList.get(0));
							}
						}

						else {
							DebugLog.i("Skipped: " + name);
							reader.skipValue();
						}

					}

					reader.endObject();

				} else if ("shipping_methods".equals(name)) {
					reader.beginArray();
					ArrayList<ShippingMethods> shippingMethodsArrayList = new ArrayList<ShippingMethods>();
					DebugLog.i("In parseShippingMethods");
					while (reader.hasNext()) {

						ShippingMethods shippingMethods = readShippingMethods(reader);
						if (shippingMethods != null) {
							shippingMethodsArrayList.add(shippingMethods);
						}

						// This endObject closes each shipping method element, so
						// readShippingMethods must return with that element's object still open,
						// even when it returns null.
						reader.endObject();

					}
					reader.endArray();

					if (shippingMethodsArrayList.size() > 0) {

						cartItem.setShippingMethodsList(shippingMethodsArrayList);
					}
				} else if ("calretec_points".equals(name)) {
					CalretecPoints calretecPoints = new CalretecPoints();
					reader.beginObject();

					while (reader.hasNext()) {
						// setup the calretecPoints

						name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("total_points".equals(name)) {
							int total_calretec = reader.nextInt();
							calretecPoints.setTotalCalretecPoints(total_calretec);

						} else if ("discount_points".equals(name)) {
							double discountpoints=reader.nextDouble();
							// The double is narrowed through its decimal text, e.g. 12.5 becomes
							// "12.5" and then 12.5f; the result is the float nearest that text.
							float finalDiscountPoints=Float.parseFloat(""+discountpoints);
							calretecPoints.setDiscountPoints(finalDiscountPoints);
						}

						else {

							reader.skipValue();

						}

					}

					reader.endObject();
					// calretec_points and cashback are siblings of "basket" at the top level, but
					// they are stored on the same basket details object.
					basketProduct.setCalretecPoints(calretecPoints);

				} else if ("cashback".equals(name)) {
					// access calretec cashback object
					reader.beginObject();

					// set cashback object
					CashBack cashBack = new CashBack();

					while (reader.hasNext()) {
						// setup the cashBack

						name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("cashback_id".equals(name)) {
							long cashback_id = reader.nextLong();
							cashBack.setId(cashback_id);

						} else if ("cashback_name".equals(name)) {
							cashBack.setName(reader.nextString());
						} else if ("amount".equals(name)) {
							// nextInt throws on a fractional amount, and that aborts the rest of
							// the basket parse.
							cashBack.setAmount(reader.nextInt());
						} else if ("message".equals(name)) {
							cashBack.setMessage(reader.nextString());
						}

						else {

							reader.skipValue();

						}

					}

					reader.endObject();

					basketProduct.setCashBack(cashBack);

				}

				else if ("card_details".equals(name)) {
					DebugLog.i("In parseEcommParentCards");
					// parseEcommParentCards must consume the whole card_details value, or the next
					// nextName call reads from the wrong place.
					cartItem.setEcommParentCardArrayList(parseEcommParentCards(reader));
				} else {
					DebugLog.i("Skipped: " + name);
					reader.skipValue();

				}

			}

			reader.endObject();

			// Basket details are attached only after the whole object is read, so any failure
			// leaves cartItem without them, even if lines were already set.
			cartItem.setBasketProductDetails(basketProduct);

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

		return cartItem;
	}

	/**
	 * parses the response containing the basket and its lines
	 */
	public CartItem parseBasketLines(JsonReader reader) {
		// Reads only id, the two excl-tax totals, url, lines and card_details; all other basket
		// fields are skipped. The result is never null.
		CartItem cartItem = null;

		try {

			cartItem = new CartItem();

			BasketProductDetails basketProduct = new BasketProductDetails();
			// STEP 1 read object and identify its property
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				JsonToken token = reader.peek();
				if (JsonToken.NULL == token) {
					reader.nextNull();
					continue;
				}
				// "basket" object are here
				if ("basket".equals(name)) {

					reader.beginObject();
					while (reader.hasNext()) {
						name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("id".equals(name)) {
							basketProduct.setId(reader.nextString());
						}

						else if ("total_excl_tax".equals(name)) {
							basketProduct.setTotalExclTax(reader.nextString());
						} else if ("total_excl_tax_excl_discounts".equals(name)) {
							basketProduct
									.setTotalExclTaxExclDiscounts(reader.nextString());
						} else if ("url".equals(name)) {
							basketProduct.setLines(reader.nextString());
						}

						else if ("lines".equals(name)) {
							// access each line item and save to arraylist

							reader.beginArray();
							ArrayList<BasketProductDetails> basketProductDetailsList = new ArrayList<BasketProductDetails>();

							DebugLog.i("In parseBasketProdcuts()");

							while (reader.hasNext()) {
								// setup the basket

								BasketProductDetails basketProductDetails = readBasketProduct(reader);
								if (basketProductDetails != null) {

									basketProductDetailsList.add(basketProductDetails);
								}

							}

							reader.endArray();

							if (basketProductDetailsList.size() > 0) {
								cartItem.setBasketProductDetailsArrayList(basketProductDetailsList);

							}

						} else {
							DebugLog.i("Skipped: " + name);
							reader.skipValue();
						}

					}

					reader.endObject();

				} else if ("card_details".equals(name)) {
					cartItem.setEcommParentCardArrayList(parseEcommParentCards(reader));
				}
				else {
					DebugLog.i("Skipped: " + name);
					reader.skipValue();

				}

			}

			reader.endObject();

			cartItem.setBasketProductDetails(basketProduct);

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

		return cartItem;
	}

	/**
	 * parses an array of basket lines
	 */
	public ArrayList<BasketProductDetails> parseBasketProductDetails(
			JsonReader reader) {
		ArrayList<BasketProductDetails> basketProductDetailsList = null;

		try {

			reader.beginArray();

			// A failure in beginArray returns null; a later failure returns the lines read so far.
			basketProductDetailsList = new ArrayList<BasketProductDetails>();

			DebugLog.i("In parseBasketProdcuts()");

			while (reader.hasNext()) {
				// setup the basket

				BasketProductDetails basketProductDetails = readBasketProduct(reader);
				// Null entries from readBasketProduct are left out, so the list can be shorter
				// than the array.
				if (basketProductDetails != null) {

					basketProductDetailsList.add(basketProductDetails);
				}

			}

			reader.endArray();

			// Closed only when the whole array parsed; on failure the reader stays open.
			reader.close();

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

		return basketProductDetailsList;
	}

	/**
	 * 
	 * This parses Json response and returns <BasketProductDetails>
	 * objects
	 * 
	 */
	private BasketProductDetails readBasketProduct(JsonReader reader) {

		BasketProductDetails basketProductDetails = null;
		ClosetUtils mUtils = new ClosetUtils(context);

		try{

			if(reader.hasNext()){
				reader.beginObject();
				basketProductDetails = new BasketProductDetails();

				DebugLog.i("In readBasketProduct()");

				while (reader.hasNext()) {
					String keyName = reader.nextName();

					// A null value is consumed and its setter is skipped, so that field keeps its
					// default.
					if (JsonToken.NULL == reader.peek()) {
						reader.nextNull();
						continue;
					}

					if ("id".equals(keyName)) {
						// The id is read as an int and line_group_id as a long, and both are
						// stored as strings. A value outside that range, or a non-numeric one,
						// throws and makes the method return null.
						basketProductDetails.setId(String.valueOf(reader.nextInt()));
					} 
					else if("line_group_id".equals(keyName)){
						basketProductDetails.setLineGrroupId(String.valueOf(reader.nextLong()));
					}
					else if("owner".equals(keyName)){
						basketProductDetails.setOwner(reader.nextString());
					}
					else if("total_excl_tax".equals(keyName)){
						basketProductDetails.setTotalExclTax(reader.nextString());
					}
					else if("total_excl_tax_excl_discounts".equals(keyName)){
						basketProductDetails.setTotalExclTaxExclDiscounts(reader.nextString());
					}
					else if("total_incl_tax".equals(keyName)){
						basketProductDetails.setTotalInclTax(reader.nextString());
					}
					else if("total_incl_tax_excl_discounts".equals(keyName)){
						basketProductDetails.setTotalInclTaxExclDiscounts(reader.nextString());
					}
					else if("total_tax".equals(keyName)){
						basketProductDetails.setTotalTax(reader.nextString());
					}
					else if("lines".equals(keyName)){
						basketProductDetails.setLines(reader.nextString());
					}
					else if("url".equals(keyName)){
						basketProductDetails.setUrl(reader.nextString());
					}
					else if("is_discount_applied".equals(keyName)){
						basketProductDetails.setDiscountApplied(reader.nextBoolean());
					}
					else if("product".equals(keyName)){
						Product product = readCartProduct(reader, mUtils);
						if(product != null){
							basketProductDetails.setProduct(product);
						}
						// This closes the product object, so readCartProduct has to return with
						// that object still open.
						reader.endObject();
					}
					else if("quantity".equals(keyName)){
						basketProductDetails.setQuantity(reader.nextString());
					}
					else if("price_currency".equals(keyName)){
						basketProductDetails.setPriceCurrency(reader.nextString());

					}
					else if("price_excl_tax".equals(keyName)){
						basketProductDetails.setPriceExclTax(reader.nextString());

					}
					else if("price_incl_tax".equals(keyName)){
						basketProductDetails.setPriceInclTax(reader.nextString());

					}
					else if("price_incl__disctax_exclounts".equals(keyName)){
						basketProductDetails.setPriceInclTaxExclDiscounts(reader.nextString());

					}
					else if("price_excl_tax_excl_discounts".equals(keyName)){
						basketProductDetails.setPriceExclTaxExclDiscounts(reader.nextString());

					}
					else if("attributes".equals(keyName)){
						// The attributes value is consumed whole, whatever its shape.
						reader.skipValue();
					}

					else if("warning".equals(keyName)){
						basketProductDetails.setWarning(reader.nextString());

					}
					else if("basket".equals(keyName)){
						basketProductDetails.setBasket(reader.nextString());

					}
					else if("stockrecords".equals(keyName)){
						basketProductDetails.setStockrecord(reader.nextString());
					}
					else if("date_created".equals(keyName)){
						basketProductDetails.setDateCreated(reader.nextString());

					}
					else if("shipping_duration".equals(keyName)){
						basketProductDetails.setShippingDuration(reader.nextString());
					}
					else if ("return_accepted".equals(keyName)) {
						basketProductDetails.setReturnAccepted(reader.nextBoolean());
					}
					else if("voucher_discounts".equals(keyName)){
						reader.beginArray();
						ArrayList<VouchersDiscountsInfo> vouchersDiscountsInfoList = new ArrayList<VouchersDiscountsInfo>();
						while (reader.hasNext()) {
							VouchersDiscountsInfo voucherDiscountInfo = readVoucherDiscountsInfo(reader);

							// Entries that fail to parse come back as null and are dropped.
							if(voucherDiscountInfo != null){
								vouchersDiscountsInfoList.add(voucherDiscountInfo);
							}	
						}

						// An empty or all-null voucher array leaves the voucher discounts unset
						// rather than setting an empty list.
						if(vouchersDiscountsInfoList.size()>0){
							basketProductDetails.setVoucherDiscounts(vouchersDiscountsInfoList);
						}

						reader.endArray();
					}
					else {
						DebugLog.i("Skipped: "+keyName);
						reader.skipValue();
					}

				} 

				reader.endObject();
			}

			// This runs after the object is closed. Any exception here, including a null result or
			// a missing product, makes the method return null.
			if (basketProductDetails.getProduct().getSizeModelList() != null && basketProductDetails.getProduct().getSizeModelList().size() > 0) {
				basketProductDetails.setSizeQuntityString(basketProductDetails.getProduct().getSizeModelList().get(0).getSizeinfo().getOption());

			}
			// This runs after the size-list step, so for a SET product the string from
			// getSizesForSet replaces the first size option.
			if (basketProductDetails.getProduct().getProduct_type() == Utility.PRODUCT_TYPE.SET) {
				basketProductDetails.setSizeQuntityString(basketProductDetails.getProduct().getSizesForSet());

			}


		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
			return null;
		}

		return basketProductDetails;
	}




	/**
	 * 
	 * This parses Json response and returns <EcommProductDetails>
	 * objects
	 * 
	 */
	public EcommProductDetails parseEcommProdcutDetails(JsonReader reader){

		EcommProductDetails ecommProductDetails = null;
		DebugLog.i("In parseEcommProdcutDetails()");

		try{
			// If this throws, null is returned. If only close throws, the parsed details are still
			// returned.
			ecommProductDetails = readEcommProductDetails(reader);

			// The reader is closed here, so it cannot be used again after this call.
			reader.close(); 
		}catch(UnsupportedEncodingException ue){
			ue.printStackTrace();
			DebugLog.e("Exception: "+ue);
		}catch(IOException ioe){
			ioe.printStackTrace();
			DebugLog.e("Exception: "+ioe);
		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
		}

		return ecommProductDetails;
	}

	private VouchersDiscountsInfo readVoucherDiscountsInfo(JsonReader reader) {

		VouchersDiscountsInfo vouchersDiscountsInfo = null;

		try{

			// With no value left to read, nothing is consumed and null is returned.
			if(reader.hasNext()){
				reader.beginObject();
				vouchersDiscountsInfo = new VouchersDiscountsInfo();

				DebugLog.i("In readVoucherDetails()");

				while (reader.hasNext()) {
					String keyName = reader.nextName();

					if (JsonToken.NULL == reader.peek()) {
						reader.nextNull();
						continue;
					}

					if ("name".equals(keyName)) {
						vouchersDiscountsInfo.setName(reader.nextString());
					} 
					else if("description".equals(keyName)){
						vouchersDiscountsInfo.setDescription(reader.nextString());
					}
					else if("amount".equals(keyName)){
						vouchersDiscountsInfo.setAmount(reader.nextString());
					}
					else if("voucher".equals(keyName)){
						vouchersDiscountsInfo.setVoucher(readVoucherInfo(reader));
					}

					else{
						DebugLog.i("Skipped: "+keyName);
						reader.skipValue();
					}
				} 
				reader.endObject();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
			return null;
		}

		return vouchersDiscountsInfo;
	}

	public VoucherInfo readVoucherInfo(JsonReader reader){

		VoucherInfo voucherInfo = null;

		try{

			// With no value left to read, nothing is consumed and null is returned.
			if(reader.hasNext()){
				reader.beginObject();
				voucherInfo = new VoucherInfo();

				while (reader.hasNext()) {
					String keyName = reader.nextName();

					if (JsonToken.NULL == reader.peek()) {
						reader.nextNull();
						continue;
					}

					if ("name".equals(keyName)) {
						voucherInfo.setVocName(reader.nextString());
					} 
					else if("code".equals(keyName)){
						voucherInfo.setVocCode(reader.nextString());
					}
					else if("start_datetime".equals(keyName)){
						voucherInfo.setVocStartDate(reader.nextString());
					}
					else if("end_datetime".equals(keyName)){
						voucherInfo.setVocEndDate(reader.nextString());
					}

					else{
						DebugLog.i("Skipped: "+keyName);
						reader.skipValue();
					}
				} 
				reader.endObject();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
			return null;
		}

		return voucherInfo;
	}

	public ResultInfo readResultInfo(JsonReader reader){

		ResultInfo resultInfo = null;
		// Lenient mode stays set on this reader after the method returns, so later reads through
		// it also accept relaxed JSON.
		reader.setLenient(true);

		try{
			if(reader.hasNext()){
				reader.beginObject();
				resultInfo = new ResultInfo();

				while (reader.hasNext()) {
					String keyName = reader.nextName();

					if (JsonToken.NULL == reader.peek()) {
						reader.nextNull();
						continue;
					}

					if ("is_success".equals(keyName)) {
						resultInfo.setIsSucess(reader.nextBoolean());
					} 
					else if("message".equals(keyName)){
						resultInfo.setMessage(reader.nextString());
					}
					else if("data".equals(keyName)){
						// Leaves the reader positioned at the data value
						if (JsonToken.NULL != reader.peek()) {
							return resultInfo;
						}else{
							continue;
						}

					}
					else{
						DebugLog.i("Skipped: "+keyName);
						// While is_success is false the value is skipped and reading goes on, since
						// the object is closed below.
						if(!resultInfo.getIsSucess()){
							reader.skipValue();
							continue;
						}
						// Otherwise any key not handled above ends the loop, and its value is left
						// unread in the reader.
						break;
					}
				}
				

				// The object is closed only when is_success is false or a message was read.
				// Otherwise it stays open for the caller.
				if(!resultInfo.getIsSucess()){
					reader.endObject();
				}
				else if(resultInfo.getMessage() != null){
					reader.endObject();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
			return null;
		}

		return resultInfo;
	}

    /**
     * Parses one product-details object from the reader and returns the filled model. It returns
     * null when the reader has no next value, or when any step throws; a failure discards
     * everything read so far. Keys may come in any order, but several branches read fields set by
     * earlier keys, as noted below.
     */
    private EcommProductDetails readEcommProductDetails(JsonReader reader) {
        try {
            EcommProductDetails ecommProductDetails = null;

            // Only an available value is opened as an object; otherwise the method returns the
            // null set above without consuming anything.
            if (reader.hasNext()) {

                reader.beginObject();
                ecommProductDetails = new EcommProductDetails();
                DebugLog.i("In readEcommProductDetails()");

                while (reader.hasNext()) {
                    String key = reader.nextName();
                    // A JSON null for any key is consumed and ignored, so the matching field keeps
                    // whatever value the model already had. The same rule applies in every nested
                    // object below.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                    } else if (key.equals("similar_products")) {
                        reader.beginArray();
                        DebugLog.i("In parseEcommSimilarProduct()");
                        // Similar products are wrapped as child cards in show-products view
                        // models, unlike recommended products, which are kept as plain
                        // EcommProduct objects.
                        ArrayList<EcommShowProductsViewModel> eCommSimilarProductList = new ArrayList<>();
                        while (reader.hasNext()) {
                            EcommProduct similarProduct = new EcommProduct();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String name = reader.nextName();

                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (name.equals("primary_image")) {
                                    similarProduct.setImage(reader.nextString());
                                } else if (name.equals("offer_price")) {
                                    String price = reader.nextString();
                                    similarProduct.setOfferPrice(price != null ? Double.parseDouble(price) : 0.0);
                                    // The discount label is computed by whichever of offer_price
                                    // and cost_price arrives second, because each branch checks
                                    // that the other price is already positive. For example, cost
                                    // 1000 and offer 750 give (1000 - 750) / 1000 * 100 = 25,
                                    // shown as "(25% off)". The int cast truncates, so 33.9
                                    // becomes 33.
                                    if (similarProduct.getCostPrice() > 0)
                                        similarProduct.setPercentage("(" + (int) (((similarProduct.getCostPrice() - similarProduct.getOfferPrice()) / similarProduct.getCostPrice()) * 100) + "% off)");
                                } else if (name.equals("product_id")) {
                                    similarProduct.setProdId(reader.nextLong());
                                } else if (name.equals("title")) {
                                    similarProduct.setTitle(reader.nextString());
                                } else if (name.equals("brand")) {
                                    similarProduct.setBrand(reader.nextString());
                                } else if (name.equals("cost_price")) {
                                    String price = reader.nextString();
                                    similarProduct.setCostPrice(price != null ? Double.parseDouble(price) : 0.0);
                                    if (similarProduct.getOfferPrice() > 0)
                                        similarProduct.setPercentage("(" + (int) (((similarProduct.getCostPrice() - similarProduct.getOfferPrice()) / similarProduct.getCostPrice()) * 100) + "% off)");

                                } else if (name.equals("minimum_order_quantity")) {
                                    similarProduct.setMoqForGrid(reader.nextLong());
                                } else if (name.equals("product_selling_type")) {
                                    String product_type_info = reader.nextString();
                                    // Only the exact, case-sensitive value "SET" marks a set;
                                    // every other string becomes LOOSE.
                                    if (product_type_info.equals("SET"))
                                        similarProduct.setProduct_type(Utility.PRODUCT_TYPE.SET);
                                    else
                                        similarProduct.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                                } else if (name.equals("no_of_items_in_set")) {
                                    similarProduct.setNoOfItemsInSet(reader.nextLong());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            EcommChildCard ecommChildCard = new EcommChildCard();
                            ecommChildCard.setEcommProduct(similarProduct);
                            EcommShowProductsViewModel ecommShowProductsViewModel = new EcommShowProductsViewModel(ecommChildCard);
                            eCommSimilarProductList.add(ecommShowProductsViewModel);
                        }
                        reader.endArray();
                        ecommProductDetails.setSimilarProductsList(eCommSimilarProductList);
                    } else if (key.equals("has_similar")) {
                        ecommProductDetails.setSimilarProductsAvailable(reader.nextBoolean());
                    } else if (key.equals("id")) {
                        ecommProductDetails.setProdId(reader.nextLong());
                    } else if (key.equals("title")) {
                        ecommProductDetails.setTitle(reader.nextString());
                    } else if (key.equals("description")) {
                        ecommProductDetails.setDescription(reader.nextString());
                    } else if (key.equals("features")) {
                        Feature feature = new Feature();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String featureName = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                            } else if (featureName.equals("title")) {
                                feature.setTitle(reader.nextString());
                            } else if (featureName.equals("description")) {
                                feature.setDescription(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        ecommProductDetails.setFeature(feature);
                    } else if (key.equals("structure")) {
                        ecommProductDetails.setStructure(reader.nextString());
                    } else if (key.equals("category")) {
                        ecommProductDetails.setCategoryId(reader.nextString());
                    } else if (key.equals("parent_category")) {
                        ecommProductDetails.setParentCategoryId(reader.nextString());
                    } else if (key.equals("recommended_products")) {
                        // Recommended products read only image, prices, id, title and brand. Other
                        // keys, such as minimum_order_quantity, are skipped here. The list is
                        // stored as the same-brand list.
                        reader.beginArray();
                        DebugLog.i("In parseEcommRecommendedProduct()");
                        ArrayList<EcommProduct> ecommRecommendedArrayList = new ArrayList<>();
                        while (reader.hasNext()) {
                            EcommProduct similarProduct = new EcommProduct();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String name = reader.nextName();

                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (name.equals("primary_image")) {
                                    similarProduct.setImage(reader.nextString());
                                } else if (name.equals("offer_price")) {
                                    String price = reader.nextString();
                                    similarProduct.setOfferPrice(price != null ? Double.parseDouble(price) : 0.0);
                                    if (similarProduct.getCostPrice() > 0)
                                        similarProduct.setPercentage("(" + (int) (((similarProduct.getCostPrice() - similarProduct.getOfferPrice()) / similarProduct.getCostPrice()) * 100) + "% off)");
                                } else if (name.equals("product_id")) {
                                    similarProduct.setProdId(reader.nextLong());
                                } else if (name.equals("title")) {
                                    similarProduct.setTitle(reader.nextString());
                                } else if (name.equals("brand")) {
                                    similarProduct.setBrand(reader.nextString());
                                } else if (name.equals("cost_price")) {
                                    String price = reader.nextString();
                                    similarProduct.setCostPrice(price != null ? Double.parseDouble(price) : 0.0);
                                    if (similarProduct.getOfferPrice() > 0)
                                        similarProduct.setPercentage("(" + (int) (((similarProduct.getCostPrice() - similarProduct.getOfferPrice()) / similarProduct.getCostPrice()) * 100) + "% off)");

                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            ecommRecommendedArrayList.add(similarProduct);
                        }
                        reader.endArray();
                        ecommProductDetails.setSameBrandProductsList(ecommRecommendedArrayList);
                    } else if (key.equals("details")) {
                        reader.beginArray();
                        DebugLog.i("In parseEcommDetailsList");
                        ArrayList<EcommTitleDescription> eCommProductDetailsList = new ArrayList<>();
                        while (reader.hasNext()) {
                            EcommTitleDescription eCommTitleDescription = new EcommTitleDescription();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String name = reader.nextName();

                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (name.equals("title")) {
                                    eCommTitleDescription.setTitle(reader.nextString());
                                } else if (name.equals("description")) {
                                    eCommTitleDescription.setDesc(reader.nextString());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            eCommProductDetailsList.add(eCommTitleDescription);
                        }
                        reader.endArray();
                        ecommProductDetails.setTitleDescriptionArrayList(eCommProductDetailsList);
                    } else if (key.equals("images")) {
                        reader.beginArray();
                        ArrayList<String> strings = new ArrayList<>();
                        while (reader.hasNext()) {
                            // Null results from readImages are dropped. The image array is
                            // replaced only when at least one image remains, so an empty or
                            // all-null array leaves the previous value in place.
                            String imagesData = readImages(reader);
                            if (imagesData != null) {
                                strings.add(imagesData);
                            }
                        }
                        if (strings.size() > 0) {
                            ecommProductDetails.setImagesArray(strings);
                        }
                        reader.endArray();
                    } else if (key.equals("brand")) {
                        ecommProductDetails.setBrand(readBrandRecord(reader).getBrand_name());
                        reader.endObject();
                    } else if (key.equals("color")) {
                        ecommProductDetails.setColor(reader.nextString());
                    } else if (key.equals("price")) {
                        // The percentage is computed only after the whole price object has been
                        // read, so both prices are known whatever their order inside it. For
                        // example, cost 500 and price_excl_tax 400 give "(20% off)".
                        if (reader.hasNext()) {
                            reader.beginObject();
                            DebugLog.i("In read PRICE");
                            while (reader.hasNext()) {
                                String price = reader.nextName();
                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (price.equals("cost_price")) {
                                    ecommProductDetails.setCostPrice(reader.nextDouble());
                                } else if (price.equals("price_excl_tax")) {
                                    ecommProductDetails.setOfferPrice(reader.nextDouble());
                                } else if (price.equals("net_stock_level")) {
                                    // net_stock_level is kept so that a later product_selling_type
                                    // of "SET" can build its single size entry from it.
                                    ecommProductDetails.setNetStockLevelForSet(reader.nextInt());
                                } else {
                                    DebugLog.i("Skipped: " + price);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            ecommProductDetails.setPercentage("(" + (int) (((ecommProductDetails.getCostPrice() - ecommProductDetails.getOfferPrice()) / ecommProductDetails.getCostPrice()) * 100) + "% off)");
                        }
                    } else if (key.equals("like")) {
                        ecommProductDetails.setLikedProduct(reader.nextBoolean());
                    } else if (key.equals("is_in_wishlist")) {
                        ecommProductDetails.setInWishlist(reader.nextBoolean());
                    } else if (key.equals("is_in_basket")) {
                        ecommProductDetails.setInCartList(reader.nextBoolean());
                    } else if (key.equals("is_in_store")) {
                        ecommProductDetails.setInStore(reader.nextBoolean());
                    } else if (key.equals("quantity_in_basket")) {
                        int qty = reader.nextInt();
                        // The basket quantity from this key is used only if no quantity was set
                        // before, for example by a size in "children" with a positive quantity.
                        if (ecommProductDetails.getQuantityInBasker() == 0) {
                            //Set Quantity for Set Product from Cart.
                            if (ecommProductDetails.getProduct_type().equals(Utility.PRODUCT_TYPE.SET) && ecommProductDetails.getSizeModelArrayList() != null && ecommProductDetails.getSizeModelArrayList().size() > 0) {
                                // For a set product, the single size entry gets this quantity. The
                                // size list is then rebuilt with only that entry, or left empty
                                // when its net available stock is not positive.
                                SizeModel sizeModel = ecommProductDetails.getSizeModelArrayList().get(0);
                                sizeModel.setQuantityInBasket(qty);
                                ArrayList<SizeModel> sizeModelArrayList = new ArrayList<>();
                                if (sizeModel.getStockInfo().getNetAvailableStock() > 0)
                                    sizeModelArrayList.add(sizeModel);
                                ecommProductDetails.setSizeModelArrayList(sizeModelArrayList);
                            }
                            ecommProductDetails.setQuantityInBasker(qty);
                        }
                    } else if (key.equals("structure")) {
                        ecommProductDetails.setStructure(reader.nextString());
                    } else if (key.equals("likes")) {
                        ecommProductDetails.setLikesCount(reader.nextLong());
                    } else if (key.equals("wholesale_redirect_url")) {
                        ecommProductDetails.setWholesaleURL(reader.nextString());
                    } else if (key.equals("children")) {
                        // A failure while reading the sizes is only logged; parsing goes on with the next key.
                        try {
                            ecommProductDetails.setSizeModelArrayList(readSizesArray(reader));

                            // The basket quantity comes from the first size, in list order, whose
                            // quantity in basket is positive. Later sizes are ignored.
                            if (ecommProductDetails.getSizeModelArrayList() != null && ecommProductDetails.getSizeModelArrayList().size() > 0) {
                                for (SizeModel sizeModel : ecommProductDetails.getSizeModelArrayList()) {
                                    if (sizeModel.getQuantityInBasket() > 0) {
                                        ecommProductDetails.setQuantityInBasker(sizeModel.getQuantityInBasket());
                                        break;
                                    }
                                }
                            }
                        } catch (Exception sizesException) {
                            DebugLog.e("" + sizesException);
                        }
                    } else if (key.equals("minimum_order_quantity")) {
                        ecommProductDetails.setMoq(reader.nextInt());
                    } else if (key.equals("product_selling_type")) {
                        String product_type_info = reader.nextString();
                        // A set product has no real sizes. One "Add Quantity" entry is built from
                        // the product id, the basket quantity, the stock level and the prices read
                        // so far. It therefore reflects "price" and "quantity_in_basket" only if
                        // those keys came earlier in the object.
                        if (product_type_info.equals("SET")) {
                            ecommProductDetails.setProduct_type(Utility.PRODUCT_TYPE.SET);
                            ProductSizeInfo productSizeInfo = new ProductSizeInfo();
                            StockInfo stockInfo = new StockInfo();
                            productSizeInfo.setOption("Add Quantity");
                            SizeModel sizeModel = new SizeModel();
                            // The id is converted through its string form into an int.
                            sizeModel.setId(Integer.parseInt("" + ecommProductDetails.getId()));
                            sizeModel.setQuantityInBasket(ecommProductDetails.getQuantityInBasker());
                            stockInfo.setNetAvailableStock(ecommProductDetails.getNetStockLevelForSet());
                            stockInfo.setOfferPrice(ecommProductDetails.getOfferPrice());
                            stockInfo.setCostPrice(ecommProductDetails.getCostPrice());
                            sizeModel.setStockInfo(stockInfo);
                            sizeModel.setSizeinfo(productSizeInfo);
                            ArrayList<SizeModel> sizeModelArrayList = new ArrayList<>();
                            // The entry is listed only when net stock is positive; otherwise the
                            // size list is empty. In both cases it replaces any sizes already read
                            // from "children".
                            if (sizeModel.getStockInfo().getNetAvailableStock() > 0)
                                sizeModelArrayList.add(sizeModel);
                            ecommProductDetails.setSizeModelArrayList(sizeModelArrayList);
                        } else {
                            ecommProductDetails.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                        }
                    } else if (key.equals("no_of_items_in_set")) {
                        ecommProductDetails.setNoOfItemsInSet(reader.nextLong());
                    } else if (key.equals("published")) {
                        ecommProductDetails.setPublished(reader.nextBoolean());
                    } else if (key.equals("is_international")) {
                        ecommProductDetails.setInternationalProduct(reader.nextBoolean());
                    } else if (key.equals("sizes_in_set")) {
                        ecommProductDetails.setSizesForSet(reader.nextString());
                    } else if (key.equals("moq")) {
                        reader.beginArray();
                        DebugLog.i("In parseMOQList");
                        ArrayList<EcommMOQ> eCommMOQList = new ArrayList<>();
                        while (reader.hasNext()) {
                            EcommMOQ ecommMOQ = new EcommMOQ();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String name = reader.nextName();

                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (name.equals("max")) {
                                    // Each tier keeps its min/max quantity bounds, its price and
                                    // its offer percentage as sent. No check is made that min is
                                    // not above max.
                                    ecommMOQ.setMaxQty(reader.nextInt());
                                } else if (name.equals("min")) {
                                    ecommMOQ.setMinQty(reader.nextInt());
                                } else if (name.equals("price")) {
                                    ecommMOQ.setPriceValue(reader.nextDouble());
                                } else if (name.equals("percentage")) {
                                    ecommMOQ.setOfferPercentage(reader.nextDouble());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            // The unit suffix depends on the product type known when "moq" is
                            // read. Any type other than LOOSE, including a type not yet read,
                            // gives " set".
                            if (ecommProductDetails.getProduct_type() == Utility.PRODUCT_TYPE.LOOSE) {
                                ecommMOQ.setPcOrSet(" pc");
                            } else {
                                ecommMOQ.setPcOrSet(" set");
                            }
                            eCommMOQList.add(ecommMOQ);
                        }
                        reader.endArray();
                        ecommProductDetails.setEcommMOQArrayList(eCommMOQList);
                    } else if (key.equals("influencer")) {
                        // The influencer object stays null, and the product field is left
                        // unchanged, when the influencer object has no members. A new object is
                        // created for each member, so only the last one receives the status and
                        // message.
                        InfluencerObject influencerObject = null;
                        if (reader.hasNext()) {
                            String status = "NONE";
                            reader.beginObject();
                            DebugLog.i("In read Influencer");
                            String message = null;
                            while (reader.hasNext()) {
                                String priceQuantity = reader.nextName();
                                influencerObject = new InfluencerObject();
                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (priceQuantity.equals("status")) {
                                    // Status matching is case-insensitive. A missing, null or
                                    // unrecognised status stays NONE.
                                    status = reader.nextString();
                                } else if (priceQuantity.equals("message")) {
                                    message = reader.nextString();
                                } else {
                                    DebugLog.i("Skipped: " + priceQuantity);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();

                            InfluencerObject.INFLUENCER_STATUS status_n = InfluencerObject.INFLUENCER_STATUS.NONE;

                            if (status.equalsIgnoreCase("REVIEW")) {
                                status_n = InfluencerObject.INFLUENCER_STATUS.REVIEW;
                            } else if (status.equalsIgnoreCase("APPROVED")) {
                                status_n = InfluencerObject.INFLUENCER_STATUS.APPROVED;
                            } else if (status.equalsIgnoreCase("REJECTED")) {
                                status_n = InfluencerObject.INFLUENCER_STATUS.REJECTED;
                            }
                            if (influencerObject != null) {
                                influencerObject.setInfluencerStatus(status_n);
                                influencerObject.setMessage(message);
                            }
                        }

                        if (influencerObject != null) {
                            ecommProductDetails.setInfluencerObject(influencerObject);
                        }
                    } else if (key.equals("promoters")) {
                        List feedViewModelList = new ArrayList<>();
                        List eCommPromotedUserList = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // Each promoter is an object whose members readUserInfo consumes
                            // between this beginObject and the endObject below.
                            reader.beginObject();
                            UserInfo userInfo = readUserInfo(reader);
                            reader.endObject();
                            EcommChildCard ecommChildCard = new EcommChildCard();
                            ecommChildCard.setUserInfo(userInfo);
                            EcommIndividualUserViewModel ecommIndividualUserViewModel = new EcommIndividualUserViewModel(ecommChildCard);
                            eCommPromotedUserList.add(ecommIndividualUserViewModel);
                        }
                        reader.endArray();
                        // A random hash serves as the id for the horizontal feed list built around
                        // a copy of the promoter view models.
                        int subRandomUniqueNumberForChild = UUID.randomUUID().hashCode();
                        feedViewModelList.add(new EcommFeedListViewModel(subRandomUniqueNumberForChild, new ArrayList<>(eCommPromotedUserList), ""));
                        // The product stores the promoter view models themselves, one per
                        // promoter, in array order.
                        ecommProductDetails.setPromotedusersList(eCommPromotedUserList);
                    } else if (key.equals("sourcing")) {
                        Sourcing sourcing = new Sourcing();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String name = reader.nextName();

                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                            } else if (name.equals("is_international")) {
                                sourcing.setIs_international(reader.nextBoolean());
                            } else if (name.equals("text")) {
                                sourcing.setSourcingText(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        ecommProductDetails.setSourcing(sourcing);
                    } else if (key.equals("size_chart")) {
                        ecommProductDetails.setSizeChartUrl(reader.nextString());
                    } else if (key.equals("gamified_buying_allowed")) {
                        ecommProductDetails.setGamifiedBuyingAllowed(reader.nextBoolean());
                    } else if (key.equals("gamified_buying_details")) {
                        ProductPriceGamifiedBuyingDetails productPriceGamifiedBuyingDetails = new ProductPriceGamifiedBuyingDetails();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String name = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                            } else if (name.equals("price")) {
                                // The gamified price is a nested object with its own stock level
                                // and prices. It is stored separately from the main "price" fields
                                // and does not change the discount label.
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String priceData = reader.nextName();
                                    if (JsonToken.NULL == reader.peek()) {
                                        reader.nextNull();
                                    } else if (priceData.equals("net_stock_level")) {
                                        productPriceGamifiedBuyingDetails.setNetStockLevel(reader.nextInt());
                                    } else if (priceData.equals("price_excl_tax")) {
                                        productPriceGamifiedBuyingDetails.setPriceExclTax(reader.nextDouble());
                                    } else if (priceData.equals("cost_price")) {
                                        productPriceGamifiedBuyingDetails.setCostPrice(reader.nextDouble());
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                            } else if (name.equals("campaign_name")) {
                                productPriceGamifiedBuyingDetails.setCampaignName(reader.nextString());
                            } else if (name.equals("campaign_id")) {
                                productPriceGamifiedBuyingDetails.setCampaignId(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        ecommProductDetails.setProductPriceGamifiedBuyingDetails(productPriceGamifiedBuyingDetails);
                    } else if (key.equals("return_accepted")) {
                        ecommProductDetails.setReturnable(reader.nextBoolean());
                    } else if (key.equals("non_return_text")) {
                        ecommProductDetails.setNonReturnText(reader.nextString());
                    } else {
                        // Unknown keys are logged and their whole value is skipped, so new server
                        // fields do not break parsing.
                        DebugLog.i("Skipped: " + key);
                        reader.skipValue();
                    }

                }
                reader.endObject();
            }
            return ecommProductDetails;
        } catch (Exception exception) {
            exception.printStackTrace();
            DebugLog.e("Exception: " + exception);
            return null;
        }
    }

    /**
     * Reads a top-level array of product-type objects. The caller owns each record's closing
     * brace, so a record that ends early still leaves the reader aligned. On any failure it
     * returns the types read so far, or null if the array never opened.
     */
    public ArrayList<Product> parseProductType(JsonReader reader) {
        ArrayList<Product> productTypes = null;

        try {

            reader.beginArray();
            productTypes = new ArrayList<>();
            DebugLog.i("In parseProductTypes()");
            while (reader.hasNext()) {
                Product type = readProductTypeRecord(reader);
                if (type != null) {
                    productTypes.add(type);
                }


                // readProductTypeRecord opens the object but never closes it, so it must be closed
                // here. Dropping this line breaks the next iteration.
                reader.endObject();
            }

            reader.endArray();

            reader.close();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return productTypes;
    }

    /**
     * Opens one object and reads its fields, leaving the closing brace for the caller. Returns
     * null without consuming anything when no element remains, and null on any exception.
     */
    public Product readProductTypeRecord(JsonReader reader) {
        Product type = null;

        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readProductTypeRecord()");
                type = new Product();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // A JSON null is consumed and skipped, so the setter is never called and the
                    // field keeps its default.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("id".equals(name)) {
                        type.setProductTypeId(reader.nextString());
                    } else if ("name".equals(name)) {
                        type.setProductTypeName(reader.nextString());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return type;
    }


    /**
     * Returns null when "lines" is absent or null. Top-level fields other than "lines" are
     * discarded.
     */
    public ArrayList<Product> parseWishList(JsonReader reader) {
        ArrayList<Product> wishList = null;

        try {

            reader.beginObject();
            String wishListId = null;

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    continue;
                }

                if ("owner".equals(name)) {
                    reader.skipValue();
                } else if ("date_created".equals(name)) {

                    reader.skipValue();
                } else if ("visibility".equals(name)) {
                    reader.skipValue();
                } else if ("lines".equals(name)) {
                    wishList = new ArrayList<>();

                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        // Only the first field of a line is checked for the line id
                        String firstName = reader.nextName();
                        if ("id".equals(firstName)) {
                            // wishListId is declared outside the loop, so a line without a leading
                            // id keeps the value from an earlier line. It stays null if no line
                            // has had one.
                            wishListId = reader.nextString();
                            DebugLog.i("VALUE ID " + wishListId);
                        } else {
                            reader.skipValue();
                        }
                        while (reader.hasNext()) {
                            String nameType = reader.nextName();
                            if ("product".equals(nameType)) {
                                if (reader.hasNext()) {
                                    Product type = readWishListProduct(reader);
                                    if (type != null) {
                                        // Integer.parseInt throws on a null or non-numeric id.
                                        // That exception ends the whole parse, and only the
                                        // products added so far are returned.
                                        type.setProductWishListId((Integer.parseInt(wishListId)));
                                        wishList.add(type);
                                    }


                                }

                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    }

                    reader.endArray();
                } else {
                    DebugLog.i("Skipped: " + name);
                    reader.skipValue();
                }
            }

            reader.close();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return wishList;
    }


    /**
     * Collects only the "original" entry of one image object and leaves the closing brace to the
     * caller. Returns an empty list when no element remains and null on any exception.
     */
    private ArrayList<String> readImagesRecord(JsonReader reader) {
        ArrayList<String> image_url = new ArrayList<>();
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readImagesRecord()");
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("original".equals(name)) {
                        image_url.add(reader.nextString());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return image_url;
    }




    /**
     * Each filter starts active, with the closing brace left to the caller. Returns null on any
     * exception.
     */
    public CategoryFilterObject readFilterObject(JsonReader reader) {
        CategoryFilterObject filterInfo = null;

        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readFilterInfoRecord()");
                filterInfo = new CategoryFilterObject();
                filterInfo.setActive(true);
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("id".equals(name)) {
                        filterInfo.setId(reader.nextString());
                    } else if ("name".equals(name)) {
                        filterInfo.setTitle(reader.nextString());
                    } else if ("group_name".equals(name)) {
                        filterInfo.setGroupName(reader.nextString());
                    } else if ("count".equals(name)) {
                        int count = reader.nextInt();
                        // Integer division truncates before Math.round sees the value. For
                        // example, 1999 gives "1k", 2500 gives "2k", and 999 stays "999".
                        if(count>=1000){
                            int temp = Math.round(count/1000);
                            filterInfo.setShowCountInExpectedFormat(temp+"k");
                        }else{
                            filterInfo.setShowCountInExpectedFormat(count+"");
                        }

                        filterInfo.setCount(count);
                    } else if ("url".equals(name)) {
                        filterInfo.setUrl(reader.nextString());
                    } else if ("type".equals(name)) {
                        filterInfo.setType(reader.nextString());
                        // Any filter carrying a type or code is forced back to unselected,
                        // whatever order the fields arrive in.
                        filterInfo.setIsSelected(false);
                    } else if ("code".equals(name)) {
                        filterInfo.setCode(reader.nextString());
                        filterInfo.setIsSelected(false);
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return filterInfo;
    }


    /**
     * "name", "brand_name" and "author_name" all write the same brand name, so the last one in the
     * object wins.
     */
    public BrandInfo readAuthorRecord(JsonReader reader) {
        BrandInfo authorInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readBrandInfoRecord()");
                authorInfo = new BrandInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(name)) {
                        // The id is read as a long, so an id that is not numeric throws and makes
                        // the whole record null.
                        authorInfo.setBrand_id(reader.nextLong());
                    } else if ("name".equals(name) ||"brand_name".equals(name) ) {
                        authorInfo.setBrand_name(reader.nextString());
                    } else if ("author_name".equals(name)) {
                        authorInfo.setBrand_name(reader.nextString());
                    }else if ("designer".equals(name)) {
                        authorInfo.setBrand_designer(reader.nextString());
                    } else if ("is_own_brand".equals(name)) {
                        authorInfo.setIsMyBrand(reader.nextBoolean());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return authorInfo;
    }

    /**
     * Unlike readAllBrands, only "brand_name" sets the name here; a plain "name" key is skipped.
     */
    public BrandInfo readBrandRecord(JsonReader reader) {
        BrandInfo brandInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readBrandInfoRecord()");
                brandInfo = new BrandInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(name)) {
                        brandInfo.setBrand_id(reader.nextLong());
                    } else if ("brand_name".equals(name)) {
                        brandInfo.setBrand_name(reader.nextString());
                    } else if ("designer".equals(name)) {
                        brandInfo.setBrand_designer(reader.nextString());
                    } else if ("is_own_brand".equals(name)) {
                        brandInfo.setIsMyBrand(reader.nextBoolean());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return brandInfo;
    }

    /**
     * Only "name" sets the brand name here; "brand_name" is skipped.
     */
    public BrandInfo readAllBrands(JsonReader reader) {
        BrandInfo brandInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readBrandInfoRecord()");
                brandInfo = new BrandInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(name)) {
                        brandInfo.setBrand_id(reader.nextLong());
                    } else if ("name".equals(name)) {
                        brandInfo.setBrand_name(reader.nextString());
                    } else if ("designer".equals(name)) {
                        brandInfo.setBrand_designer(reader.nextString());
                    } else if ("is_own_brand".equals(name)) {
                        brandInfo.setIsMyBrand(reader.nextBoolean());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return brandInfo;
    }

    /**
     * Numeric stock and price fields. A value of the wrong type throws and makes the whole record
     * null.
     */
    private StockInfo readStockRecord(JsonReader reader) {
        StockInfo stockInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readStockRecord()");
                stockInfo = new StockInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("price_retail".equals(name)) {
                        stockInfo.setPriceRetail(reader.nextDouble());
                    } else if ("cost_price".equals(name)) {
                        stockInfo.setCostPrice(reader.nextDouble());
                    } else if ("num_in_stock".equals(name)) {
                        stockInfo.setNumInStock(reader.nextLong());
                    } else if ("num_allocated".equals(name)) {
                        stockInfo.setNumAllocStock(reader.nextLong());
                    } else if ("net_stock_level".equals(name)) {
                        stockInfo.setNetAvailableStock(reader.nextLong());
                    } else if ("product".equals(name)) {
                        stockInfo.setProduct(reader.nextLong());
                    } else if ("price_excl_tax".equals(name)) {
                        // The tax-exclusive price is also used as the offer price.
                        Double priceExclTax = reader.nextDouble();
                        stockInfo.setOfferPrice(priceExclTax);
                        stockInfo.setPriceExclTax(priceExclTax);
                    } else if ("discount".equals(name)) {
                        stockInfo.setDiscount(reader.nextDouble());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return stockInfo;
    }

    /**
     * Reads a single string value rather than an object. Returns null for a JSON null, when no
     * element remains, or on failure.
     */
    private String readImages(JsonReader reader) {
        String url = null;
        try {
            if (reader.hasNext()) {

                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    return url;
                }
                url = reader.nextString();
                DebugLog.i("image url = " + url);

            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return url;
    }

    /**
     * Parses filter options, then reshapes them based on the first item only. Any exception
     * returns whatever list stands at that moment.
     */
    public ArrayList<CategoryFilterObject> parseFilterItems(JsonReader reader) {

        List<CategoryFilterObject> catergories = null;

        try {

            reader.beginArray();
            CategoryFilterObject selected_value = new CategoryFilterObject();
            catergories = new ArrayList<>();
            DebugLog.i("In parseBrands()");
            while (reader.hasNext()) {
                CategoryFilterObject catergory = readFilterObject(reader);
                if (catergory != null) {
                    catergories.add(catergory);
                }

                reader.endObject();
            }

            reader.endArray();

            reader.close();
            boolean shouldSort = false;
            // An empty array makes get(0) throw. The exception is caught, so an empty list is
            // returned.
            CategoryFilterObject filterObject = catergories.get(0);
            // Items with a non-empty url are returned in server order. A null type on the first
            // item throws and leaves the list unsorted.
            if (filterObject.getUrl() == null || filterObject.getUrl().length() == 0) {
                if (filterObject.getType().equals("sizes")
                        || filterObject.getType().equals("distance")
                        || filterObject.getType().equals("price_range")) {
                    if (filterObject.getType().equalsIgnoreCase("sizes")) {

                        if (filterObject.getGroupName() != null && filterObject.getGroupName().length() > 0) {
                            // Group the sizes by group name, each group headed by an inactive title item
                            HashMap<String, List<CategoryFilterObject>> groupByList = new HashMap<>();
                            List<String> groupNames = new ArrayList<>();
                            for (int i = 0; i < catergories.size(); i++) {
                                CategoryFilterObject value = catergories.get(i);
                                if(value != null){
                                    // Items without a group name are collected under "OTHERS".
                                    String key = value.getGroupName() != null ? value.getGroupName()
                                            : "OTHERS";

                                    if (i == 0) {
                                        groupNames.add(key);
                                        continue;
                                    }

                                    boolean isContained = false;
                                    for (int j = 0; j < groupNames.size(); j++) {
                                        if (key.equalsIgnoreCase(groupNames.get(j))) {
                                            isContained = true;
                                            break;
                                        }

                                        if (!isContained) {
                                            groupNames.add(key);
                                            break;
                                        }
                                    }
                                }
                            }

                            if (groupNames.size() > 0) {
                                for (int i = 0; i < groupNames.size(); i++) {
                                    groupByList.put(groupNames.get(i), new ArrayList<CategoryFilterObject>());
                                }
                            }

                            if (groupByList.size() > 0) {
                                for (int i = 0; i < catergories.size(); i++) {
                                    String itemGroup = catergories.get(i).getGroupName() != null
                                            ? catergories.get(i).getGroupName() : "OTHERS";
                                    for (int j = 0; j < groupByList.size(); j++) {
                                        if (groupByList.containsKey(itemGroup)) {
                                            groupByList.get(itemGroup).add(
                                                    catergories.get(i));
                                            break;
                                        }

                                    }
                                }
                            }

                            List<CategoryFilterObject> groupedItems = new ArrayList<>();

                            for (Map.Entry<String, List<CategoryFilterObject>> entry : groupByList
                                    .entrySet()) {
                                String groupName = entry.getKey();
                                String title = entry.getKey();
                                CategoryFilterObject item_group_value = new CategoryFilterObject();
                                // The title row has id "0" and is inactive and unselected, so it
                                // can be told apart from real options.
                                item_group_value.setId("0");
                                item_group_value.setType("sizes");
                                item_group_value.setTitle(StringUtils.getCamelCase(title.replace("_", " ")));
                                item_group_value.setIsSelected(false);
                                item_group_value.setActive(false);
                                List<CategoryFilterObject> groupItems = groupByList.get(groupName);
                                // Groups that received no items get no title row.
                                if (groupItems != null && groupItems.size() > 0) {
                                    groupItems.add(0, item_group_value);
                                    groupedItems.addAll(groupItems);
                                }
                            }

                            catergories = groupedItems;
                        }
                    }

                } else {
                    // The sort happens only when the first item has no url and its type is not
                    // sizes, distance or price_range.
                    shouldSort = true;
                }
            }

            if (shouldSort) {
                Collections.sort(catergories);
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return (ArrayList<CategoryFilterObject>) catergories;
    }

    /**
     * Each brand object is closed here, because readAllBrands leaves its closing brace open.
     */
    public ArrayList<BrandInfo> parseBrands(JsonReader reader) {

        ArrayList<BrandInfo> list_brans = null;

        try {

            reader.beginArray();
            Product product = new Product();
            list_brans = new ArrayList<>();
            DebugLog.i("In parseBrands()");
            while (reader.hasNext()) {
                BrandInfo brandInfo = readAllBrands(reader);
                if (brandInfo != null) {
                    list_brans.add(brandInfo);
                }

                reader.endObject();
            }

            product.setBrandInfoList(list_brans);

            reader.endArray();

            reader.close();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return list_brans;
    }

    /**
     * Reads the whole stream as UTF-8 and expects a top-level "data" array. Each element is walked
     * with parent -1 and level -1. Unlike the reader-based parsers, any failure returns null
     * rather than a partial list.
     */
    public ArrayList<CategoryListItemElement> parseCategories(InputStream inputStream) {
        List<CategoryListItemElement> category_list = new ArrayList<CategoryListItemElement>();
        String jsonString = null;
        try{
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            jsonString = getStringFromInputStream(inputStreamReader);
            JSONObject categories = new JSONObject(jsonString);
            JSONArray values = categories.getJSONArray("data");
            for (int i =0;i<values.length();i++){
                JSONObject category_element = values.getJSONObject(i);
                int id = category_element.getInt("id");
                String name = category_element.getJSONObject("data").getString("name");
                ArrayList<CategoryListItemElement> list = new ArrayList<CategoryListItemElement>();
                category_list.addAll(readCategories(category_element,-1,list,-1));
            }
            // Sorting uses CategoryListItemElement's own ordering, which replaces the depth-first
            // order built below.
            Collections.sort(category_list);

        }catch (Exception e){
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            category_list = null;
        }
        return (ArrayList<CategoryListItemElement>) category_list;

    }

    /**
     * Adds the node and its descendants to category_list and returns the list. An exception
     * part-way through returns what was added so far.
     */
    public ArrayList<CategoryListItemElement> readCategories(JSONObject jsonObject,int parent_id,ArrayList<CategoryListItemElement> category_list,int level){
        try{
            JSONObject data_item = jsonObject.getJSONObject("data");
            String name = data_item.getString("name");
            String icon;
            if(data_item.has("visible_name")){
                String visibleName = data_item.getString("visible_name");
                // A literal "null" string, an empty name and a missing key all mean no visible
                // name. The same value fills both icon arguments.
                icon= visibleName != null && visibleName.length()> 0 && !visibleName.equalsIgnoreCase("null") ?  visibleName : null;
            }
            else{
                icon = null;
            }


            if(!jsonObject.has("children")){

                    int id = jsonObject.getInt("id");
                    // A count of -1 means the server sent none.
                    int count = jsonObject.has("count") ? jsonObject.getInt("count") : -1;
                DebugLog.d("EXPECTED_VALUE:   " + level);
                    // Men and Women leaves are dropped entirely.
                    if(!name.equalsIgnoreCase("Men") && !name.equalsIgnoreCase("Women"))
                        category_list.add(new CategoryListItemElement(name,0 + level,id,parent_id,false,false,icon,false,count,icon));

                    return category_list;

            }else{

                JSONArray categories=null;
                try{
                    categories = jsonObject.getJSONArray("children");

                }catch (Exception e){
                    e.printStackTrace();
                    DebugLog.e("Exception: " + e);
                }

                // A node with an empty or unreadable "children" value is neither added nor
                // descended into.
                if(categories!=null && categories.length()>0){
                    int id = jsonObject.getInt("id");
                    int count = jsonObject.has("count") ? jsonObject.getInt("count") : -1;

                    if(name.equalsIgnoreCase("Men") || name.equalsIgnoreCase("Women")){
                        // Not listed itself; its children start at the top level with no parent
                        id = -1;
                        // Combined with the increment below, children of Men or Women sit at level
                        // 0 under parent -1. For example, at the top Women's child is at level 0,
                        // whereas a top-level "Shoes" is added at level -1 and its children at 0.
                        level = -1;
                    }else
                        category_list.add(new CategoryListItemElement(name,0 + level,id,parent_id,true,false,icon,false,count,icon));
                    // Children record this node's id as their parent and sit one level deeper.
                    parent_id = id;
                    level++;
                    for(int i = 0;i<categories.length();i++){
                        JSONObject item = categories.getJSONObject(i);
                        // Each child gets a fresh list, and its results are appended in order,
                        // giving a depth-first, parent-before-children sequence.
                        category_list.addAll(readCategories(item,parent_id,new ArrayList<CategoryListItemElement>(),level));
                    }
                }

            }
        }
        catch (Exception e){
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return category_list;
    }

/**
 * Turns server JSON into model objects. Each parse method reads one top-level array and closes the
 * JsonReader only when the whole array was read. If it fails, the reader is left open where the
 * error happened.
 */

    /**
     * Gets the string from input stream.
     *
     * @param is the reader to read lines from
     * @return the lines joined without line separators
     */
    public String getStringFromInputStream(InputStreamReader is) {
        // Lines are joined with no separator, so "a\nb" comes back as "ab". If an IOException
        // happens partway, the text read so far is returned.
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(is);
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        } 
        finally {
        	// Closing the BufferedReader also closes the InputStreamReader it wraps, so the caller
        	// must not reuse it.
        	if (rd != null) {
    			try {
    				rd.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
        
        }
        
        return sb.toString();
    }

    public ArrayList<ShippingMethods> parseShippingMethods(JsonReader jsonReader) {
        // This stays null if the input does not start with an array. A failure after that returns
        // the list with the items read so far.
        ArrayList<ShippingMethods> methodsArrayList = null;

        try {
            jsonReader.beginArray();
            methodsArrayList = new ArrayList<>();
            DebugLog.i("In parseProdcuts()");
            while (jsonReader.hasNext()) {
                ShippingMethods shippingAddress = readShippingMethods(jsonReader);
                if (shippingAddress != null)
                    methodsArrayList.add(shippingAddress);
                // The object is closed here, not in readShippingMethods, so that helper must stop
                // after the last field without consuming the closing brace.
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
        return methodsArrayList;
    }

    public ArrayList<RequestProduct> parseOldRequests(JsonReader jsonReader){
        ArrayList<RequestProduct> requestProductArrayList = null;

        try {
            jsonReader.beginArray();
            requestProductArrayList = new ArrayList<>();
            DebugLog.i("In parseProdcuts()");
            while (jsonReader.hasNext()) {
                RequestProduct request = readRequest(jsonReader);
                if (request != null)
                    requestProductArrayList.add(request);
                // readRequest must leave the reader inside the element object, because the object
                // is ended here.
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
        return requestProductArrayList;
    }

    public ArrayList<RequestProduct> parseFilterRequests(JsonReader jsonReader){
        ArrayList<RequestProduct> requestProductArrayList = null;

        try {
            jsonReader.beginArray();
            requestProductArrayList = new ArrayList<>();
            DebugLog.i("In parseProdcuts()");
            while (jsonReader.hasNext()) {
                RequestProduct request = readFilterRequest(jsonReader);
                if (request != null)
                    requestProductArrayList.add(request);
                // readFilterRequest must leave the reader inside the element object, because the
                // object is ended here.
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
        return requestProductArrayList;
    }

    /**
     * Parses the orders array into a flat list where each OrderInfo is followed by its OrderLines.
     */
    public ArrayList<Object> parseOrders(JsonReader jsonReader) {
        // There are two failure modes. If the input is not an array, or the outer catch fires, the
        // result is null or a partial list. If any order or line fails inside, the method returns
        // null, not a partial list.
        ArrayList<Object> mOrderInfoLinesList = null;
        ClosetUtils closetUtils= new ClosetUtils(context);
        try {

            jsonReader.beginArray();
            mOrderInfoLinesList = new ArrayList<>();
            DebugLog.i("In parseOrders()");

            // Each order adds its OrderInfo and then all its OrderLines. For example, orders A(2
            // lines) and B(1 line) give [A, a1, a2, B, b1].
            while (jsonReader.hasNext()) {

                OrderInfo orderInfo = null;
                ArrayList<OrderLine> orderLinesList =null;
                try {
                    if(jsonReader.hasNext()) {
                        orderLinesList = new ArrayList<>();
                        // A null array element leaves orderInfo null, so the field loop below is
                        // skipped and nothing is added for it.
                        if (JsonToken.NULL == jsonReader.peek()) {
                            jsonReader.nextNull();
                        } else {
                            jsonReader.beginObject();
                            orderInfo = new OrderInfo();
                            DebugLog.i("In readOrder()");
                        }
                    }

                    while (orderInfo != null && jsonReader.hasNext()) {

                        String key1 = jsonReader.nextName();
                        // A null value is consumed and the field is left at the model's default.
                        // Every nested loop below applies the same rule.
                        if (JsonToken.NULL == jsonReader.peek()) {
                            jsonReader.nextNull();
                            continue;
                        } else if ("order_number".equals(key1)) {
                            orderInfo.setOrderId(jsonReader.nextString());
                        } else if ("status".equals(key1)) {
                            orderInfo.setStatus(jsonReader.nextString());
                        } else if ("date_placed".equals(key1)) {
                            orderInfo.setDatePlaced(jsonReader.nextString());
                        } else if ("lines".equals(key1)) {

                            // "lines" are collected into a separate list and only added to the
                            // result after the whole order object has been read.
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {

                                OrderLine orderLine = new OrderLine();
                                try {
                                    if(jsonReader.hasNext()) {
                                        jsonReader.beginObject();

                                        Product product = null;
                                        while (jsonReader.hasNext()) {
                                            String key2 = jsonReader.nextName();

                                            if (JsonToken.NULL == jsonReader.peek()) {
                                                jsonReader.nextNull();
                                                continue;
                                            } else if ("status".equals(key2)) {
                                                orderLine.setStatus(jsonReader.nextString());
                                            } else if ("return_accepted".equals(key2)) {
                                                orderLine.setItemReturnable(jsonReader.nextBoolean());
                                            } else if ("id".equals(key2)) {
                                                orderLine.setId(jsonReader.nextString());
                                            } else if ("product".equals(key2)) {
                                                // A new Product is made for each "product" key and
                                                // is run through closetUtils only after its object
                                                // is fully read. That way the category and every
                                                // other field are set before
                                                // setFieldsVisibleBasedOnCategoryId sees it.
                                                product = new Product();

                                                jsonReader.beginObject();
                                                while (jsonReader.hasNext()) {

                                                    String key3 = jsonReader.nextName();
                                                    if (JsonToken.NULL == jsonReader.peek()) {
                                                        jsonReader.nextNull();
                                                        continue;
                                                    } else if ("parent".equals(key3)) {
                                                        product.setId(jsonReader.nextLong());
                                                    } else if ("title".equals(key3)) {
                                                        product.setTitle(jsonReader.nextString());
                                                    } else if ("sizes".equals(key3)) {
                                                        ArrayList<SizeModel> sizesList = readSizesObject(jsonReader);
                                                        product.setSizeModelList(sizesList);
                                                    } else if ("color".equals(key3)) {
                                                        product.setColor(jsonReader.nextString());
                                                    } else if ("brand".equals(key3)) {
                                                        product.setBrandName(jsonReader.nextString());
                                                    } else if ("sizes_in_set".equals(key3)) {
                                                        product.setSizesForSet(jsonReader.nextString());
                                                    } else if ("product_selling_type".equals(key3)) {
                                                        // Only the exact, case-sensitive value "SET" marks a
                                                        // set. Any other string, including "set", becomes
                                                        // LOOSE.
                                                        if (jsonReader.nextString().equals("SET"))
                                                            product.setProduct_type(Utility.PRODUCT_TYPE.SET);
                                                        else
                                                            product.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                                                    } else if ("no_of_items_in_set".equals(key3)) {

                                                        product.setNoOfItemsInSet(jsonReader.nextLong());
                                                    } else if ("images".equals(key3)) {
                                                        // "images" is read as a single string, not an array,
                                                        // so the product gets a one-element URL list.
                                                        ArrayList<String> mOrderedImageUrl = new ArrayList<>();
                                                        mOrderedImageUrl.add(jsonReader.nextString());
                                                        if (mOrderedImageUrl.size() > 0)
                                                            product.setImageUrls(mOrderedImageUrl);
                                                    } else if ("category".equals(key3)) {
                                                        product.setCategoryId(jsonReader.nextInt());
                                                    } else if ("expiry_date".equals(key3)) {
                                                        product.setExpiryDate(jsonReader.nextString());
                                                    } else if ("source".equals(key3)) {
                                                        // The match is case-insensitive. Values other than
                                                        // "ECOM" leave the ecomm flag at its default rather
                                                        // than clearing it.
                                                        if (jsonReader.nextString().equalsIgnoreCase("ECOM")) {
                                                            product.setEcommProduct(true);
                                                        }

                                                    } else if ("children".equals(key3)) {
                                                        ArrayList<SizeModel> orderedProductSizeList = readOrderProductSizesArray(jsonReader);
                                                        product.setSizeModelList(orderedProductSizeList);
                                                    } else {
                                                        DebugLog.i("Skipped: " + key3);
                                                        jsonReader.skipValue();
                                                    }
                                                }
                                                jsonReader.endObject();
                                                orderLine.setOrderProduct(closetUtils.setFieldsVisibleBasedOnCategoryId(product));
                                            } else if ("line_group_id".equals(key2)) {
                                                orderLine.setId(jsonReader.nextString());
                                            } else if ("quantity".equals(key2)) {
                                                orderLine.setQuantity(jsonReader.nextInt());
                                            } else if ("price_incl_tax".equals(key2)) {
                                                orderLine.setPrice_incl_tax(jsonReader.nextString());
                                            } else if ("price_incl_tax_excl_discounts".equals(key2)) {
                                                orderLine.setPrice_incl_tax_excl_discounts(jsonReader.nextString());
                                            } else if ("price_excl_tax".equals(key2)) {
                                                orderLine.setPrice_excl_tax(jsonReader.nextString());
                                            } else if ("price_excl_tax_excl_discounts".equals(key2)) {
                                                orderLine.setPrice_excl_tax_excl_discount(jsonReader.nextString());
                                            } else {
                                                DebugLog.i("Skipped: " + key2);
                                                jsonReader.skipValue();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DebugLog.e("Exception: " + e);
                                    // A failure inside any line aborts the whole parse with null,
                                    // even if earlier orders were read.
                                    return null;
                                }
                                jsonReader.endObject();
                                // This builds a display string from the size options in list
                                // order. Entries without size info still get a separator, so
                                // options S, (none), M give "S, , M".
                                if (orderLine.getOrderProduct().getSizeModelList() != null
                                        && (orderLine.getOrderProduct().getSizeModelList().size() > 0)) {
                                    ArrayList<SizeModel> sizeModelList = orderLine.getOrderProduct().getSizeModelList();
                                    String sizeQuantity = "";
                                    StringBuilder sizeQuantityBuilder = new StringBuilder();
                                    for (int c = 0; c < sizeModelList.size(); c++) {
                                        SizeModel sizeModel = sizeModelList.get(c);
                                        if (sizeModel.getSizeinfo() != null)
                                            sizeQuantityBuilder.append(sizeModel.getSizeinfo().getOption());
                                        if (c != sizeModelList.size() - 1) {
                                            sizeQuantityBuilder.append(", ");
                                        }
                                    }
                                    sizeQuantity = sizeQuantityBuilder.toString();
                                    orderLine.setSizeQuantityStr(sizeQuantity);
                                }

                                // Every line shares the same OrderInfo instance, so order fields
                                // that appear after "lines" in the JSON are still visible through
                                // it once parsing ends.
                                orderLine.setOrderInfo(orderInfo);
                                orderLinesList.add(orderLine);

                            }
                            jsonReader.endArray();
                        } else if ("shipping_address".equals(key1)) {
                            // Address keys map to model fields by position. line3 is stored as the
                            // landmark and line4 as the city.
                            ShippingAddress shippingAddress = new ShippingAddress();
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                String key2 = jsonReader.nextName();
                                if (JsonToken.NULL == jsonReader.peek()) {
                                    jsonReader.nextNull();
                                    continue;
                                } else if ("first_name".equals(key2)) {
                                    shippingAddress.setName(jsonReader.nextString());
                                } else if ("line1".equals(key2)) {
                                    shippingAddress.setAddress1(jsonReader.nextString());
                                } else if ("line2".equals(key2)) {
                                    shippingAddress.setAddress2(jsonReader.nextString());
                                } else if ("line3".equals(key2)) {
                                    shippingAddress.setLandmark(jsonReader.nextString());
                                } else if ("line4".equals(key2)) {
                                    shippingAddress.setCity(jsonReader.nextString());
                                } else if ("postcode".equals(key2)) {
                                    shippingAddress.setPin(jsonReader.nextString());
                                } else if ("state".equals(key2)) {
                                    shippingAddress.setState(jsonReader.nextString());
                                } else if ("phone_number".equals(key2)) {
                                    shippingAddress.setMobile(jsonReader.nextString());
                                } else if ("gst".equals(key2)) {
                                    shippingAddress.setGst(jsonReader.nextString());
                                } else if ("pan".equals(key2)) {
                                    shippingAddress.setPan(jsonReader.nextString());
                                } else if ("email".equals(key2)) {
                                    shippingAddress.setEmail(jsonReader.nextString());
                                } else {
                                    DebugLog.i("Skipped: " + key2);
                                    jsonReader.skipValue();
                                }

                            }
                            jsonReader.endObject();
                            orderInfo.setShippingAddress(shippingAddress);
                        } else {
                            DebugLog.i("Skipped: " + key1);
                            jsonReader.skipValue();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.e("Exception: " + e);
                    // A failure while reading an order's fields returns null for the whole call,
                    // discarding orders already collected.
                    return null;
                }
                // The order and its lines are appended only after the order object has been read
                // in full, so a failed order adds nothing partial.
                if (orderInfo != null) {
                    mOrderInfoLinesList.add(orderInfo);
                    mOrderInfoLinesList.addAll(orderLinesList);
                }
                jsonReader.endObject();
            }
            jsonReader.endArray();
            // The reader is closed only after the outer array ends. Any exception in the outer try
            // skips the close.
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
        return mOrderInfoLinesList;
    }

        /**
         * Reads one shipping method object at the reader's current position. A JSON null or an
         * exhausted position yields null. Any parse failure also yields null, and the reader is
         * left wherever the failure happened, so the caller cannot keep reading the same stream.
         */
        private ShippingMethods readShippingMethods(JsonReader reader) {
            try{
                ShippingMethods shippingMethods = null;

                if(reader.hasNext()){
                    // A literal null must be consumed with nextNull() before returning, or the
                    // enclosing structure's next read would see the unconsumed NULL token.
                    if(JsonToken.NULL == reader.peek()){
                        reader.nextNull();
                        return shippingMethods;
                    }

                    reader.beginObject();

                    shippingMethods = new ShippingMethods();

                    DebugLog.i("In readShippingMethods");

                    while(reader.hasNext()){
                        String name = reader.nextName();

                        // A null-valued member is consumed and skipped, so its setter is never
                        // called and the model keeps its default for that field.
                        if(JsonToken.NULL == reader.peek()){
                            reader.nextNull();
                            continue;
                        }

                        if("code".equals(name)){
                            shippingMethods.setCode(reader.nextString());
                        } else if("name".equals(name)){
                            shippingMethods.setName(reader.nextString());
                        } else if("cod_charges".equals(name)){
                            // nextInt() throws if the value is fractional or outside int range.
                            // That lands in the catch below and discards the whole method, not
                            // just this field.
                            shippingMethods.setCodCharges(reader.nextInt());
                        } else if("price".equals(name)){
                            // The nested "price" object has no model of its own. Its members are
                            // stored flat on ShippingMethods, and unknown members are skipped so
                            // the inner endObject() still lines up.
                            reader.beginObject();

                            while(reader.hasNext()){
                                String name_inner = reader.nextName();

                                if(JsonToken.NULL == reader.peek()){
                                    reader.nextNull();
                                    continue;
                                }

                                if("currency".equals(name_inner)){
                                    shippingMethods.setCurrency(reader.nextString());
                                } else if("excl_tax".equals(name_inner)){
                                    shippingMethods.setExcl_tax(reader.nextString());
                                } else if("incl_tax".equals(name_inner)){
                                    shippingMethods.setIncl_tax(reader.nextString());
                                } else if("tax".equals(name_inner)){
                                    shippingMethods.setTax(reader.nextString());
                                } else {
                                    DebugLog.i("Skipped: "+name_inner);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        } else if("description".equals(name)){
                            shippingMethods.setDescription(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                }
                return shippingMethods;
            }catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
            }
            return null;
        }

        /**
         * Reads one order object into OrderInfo, including nested order lines and the shipping
         * address. It follows the same rules as the other readers: null in, null out, and any
         * exception discards the whole order.
         */
        private OrderInfo readOrder(JsonReader reader) {
            try {
                OrderInfo order = null;
                if(reader.hasNext()){

                    if(JsonToken.NULL == (reader.peek())){
                        reader.nextNull();
                        return order;
                    }
                    reader.beginObject();

                    order = new OrderInfo();

                    DebugLog.i("In readOrder()");

                    while(reader.hasNext()){
                        String name = reader.nextName();

                        // This check also covers "order_lines" and "shipping_address": a null
                        // value there leaves the list or address unset instead of opening an array
                        // or object.
                        if(JsonToken.NULL == (reader.peek())){
                            reader.nextNull();
                            continue;
                        }

                        if("number".equals(name)){
                            order.setOrderId(reader.nextString());
                        } else if("status".equals(name)){
                            order.setStatus(reader.nextString());
                        } else if("date_placed".equals(name)){
                            order.setDatePlaced(reader.nextString());
                        } else if("buyer_name".equals(name)){
                            order.setBuyerName(reader.nextString());
                        } else if("order_lines".equals(name)){
                            ArrayList<OrderLine> orderLineArrayList = new ArrayList<>();

                            // Every element of "order_lines" is opened as an object. A null
                            // element would throw at beginObject() and drop the whole order.
                            reader.beginArray();

                            while(reader.hasNext()){

                                OrderLine orderLine = new OrderLine();
                                if(reader.hasNext()){

                                    reader.beginObject();

                                    while(reader.hasNext()){
                                        String innerLabel = reader.nextName();

                                        if(JsonToken.NULL == (reader.peek())){
                                            reader.nextNull();
                                            continue;
                                        }

                                        if("id".equals(innerLabel)){
                                            orderLine.setId(reader.nextString());
                                        } else if("product".equals(innerLabel)){

                                            Product product = new Product();

                                            reader.beginObject();

                                            while(reader.hasNext()){
                                                String productLabel = reader.nextName();

                                                if(JsonToken.NULL == (reader.peek())){
                                                    reader.nextNull();
                                                    continue;
                                                }

                                                if("id".equals(productLabel)){
                                                    // nextLong() needs an integral value. A string token
                                                    // is accepted only if it parses as a long.
                                                    product.setId(reader.nextLong());
                                                } else if("title".equals(productLabel)){
                                                    product.setTitle(reader.nextString());
                                                } else if("seller_name".equals(productLabel)){
                                                    product.setSellerName(reader.nextString());
                                                } else if("size".equals(productLabel)){
                                                    product.setSize(reader.nextString());
                                                } else if("color".equals(productLabel)){
                                                    product.setColor(reader.nextString());
                                                } else if("images".equals(productLabel)){
                                                    ArrayList<String> images = new ArrayList<>();

                                                    // "images" is read as a single string value, so the
                                                    // list always holds exactly one URL.
                                                    images.add(reader.nextString());

                                                    if(images.size() > 0){
                                                        product.setImageUrls(images);
                                                    }
                                                } else if("structure".equals(productLabel)) {
                                                    product.setStructure(reader.nextString());
                                                } else if ("sizes".equals(productLabel)) {
                                                    // The reader is handed over positioned on the
                                                    // "sizes" value. readSizesObject must consume
                                                    // exactly that value so the loop resumes on the next
                                                    // product member.
                                                    product.setSizeModelList(readSizesObject(reader));
                                                }else {
                                                    DebugLog.i("Skipped: " + productLabel);
                                                    reader.skipValue();
                                                }
                                            }

                                            reader.endObject();

                                            orderLine.setOrderProduct(product);
                                        } else if("status".equals(innerLabel)){
                                            orderLine.setStatus(reader.nextString());
                                        } else if("title".equals(innerLabel)){
                                            orderLine.setTitle(reader.nextString());
                                        } else if("price_incl_tax".equals(innerLabel)){
                                            orderLine.setPrice_incl_tax(reader.nextString());
                                        } else if("price_incl_tax_excl_discounts".equals(innerLabel)){
                                            orderLine.setPrice_incl_tax_excl_discounts(reader.nextString());
                                        } else if("line_dates".equals(innerLabel)){
                                            reader.beginObject();
                                            while(reader.hasNext()){
                                                String lineDatesLabel = reader.nextName();

                                                if(JsonToken.NULL == (reader.peek())){
                                                    reader.nextNull();
                                                    continue;
                                                }

                                                if("date_placed".equals(lineDatesLabel)){
                                                    orderLine.setDatePlaced(reader.nextString());
                                                } else if("date_confirmed".equals(lineDatesLabel)){
                                                    orderLine.setDateConfirmed(reader.nextString());
                                                } else if("date_delivered".equals(lineDatesLabel)){
                                                    orderLine.setDateDelivered(reader.nextString());
                                                } else if("date_shipped".equals(lineDatesLabel)){
                                                    orderLine.setDateShipped(reader.nextString());
                                                } else if("date_verified".equals(lineDatesLabel)){
                                                    orderLine.setDateVerified(reader.nextString());
                                                } else {
                                                    DebugLog.i("Skipped: " + lineDatesLabel);
                                                    reader.skipValue();
                                                }
                                            }
                                            reader.endObject();
                                        } else {
                                            DebugLog.i("Skipped: " + innerLabel);
                                            reader.skipValue();
                                        }
                                    }
                                }
                                // Closes the order-line object opened above; each line is added
                                // only after its object is fully consumed.
                                reader.endObject();
                                orderLineArrayList.add(orderLine);
                            }
                            reader.endArray();

                            order.setOrderLineList(orderLineArrayList);
                        } else if("shipping_address".equals(name)){
                            // Only the member names listed below are mapped. "line3" goes to the
                            // landmark and "line4" to the city.
                            ShippingAddress shippingAddress = new ShippingAddress();

                            reader.beginObject();

                            while(reader.hasNext()){
                                String label_inner = reader.nextName();

                                if(JsonToken.NULL == (reader.peek())){
                                    reader.nextNull();
                                    continue;
                                }

                                if("first_name".equals(label_inner)){
                                    shippingAddress.setName(reader.nextString());
                                } else if("line1".equals(label_inner)){
                                    shippingAddress.setAddress1(reader.nextString());
                                } else if("line2".equals(label_inner)){
                                    shippingAddress.setAddress2(reader.nextString());
                                } else if("line3".equals(label_inner)){
                                    shippingAddress.setLandmark(reader.nextString());
                                } else if("line4".equals(label_inner)){
                                    shippingAddress.setCity(reader.nextString());
                                } else if("postcode".equals(label_inner)){
                                    shippingAddress.setPin(reader.nextString());
                                } else if("state".equals(label_inner)){
                                    shippingAddress.setState(reader.nextString());
                                } else if("phone_number".equals(label_inner)){
                                    shippingAddress.setMobile(reader.nextString());
                                } else if("email".equals(label_inner)){
                                    shippingAddress.setEmail(reader.nextString());
                                } else if("pan".equals(label_inner)){
                                    shippingAddress.setPan(reader.nextString());
                                } else if("gst".equals(label_inner)){
                                    shippingAddress.setGst(reader.nextString());
                                } else if("phone_number".equals(label_inner)){
                                    shippingAddress.setMobile(reader.nextString());
                                } else {
                                    DebugLog.i("Skipped: " + label_inner);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();

                            order.setShippingAddress(shippingAddress);
                        } else {
                            DebugLog.i("Skipped: " + name);
                            reader.skipValue();
                        }
                    }
                }
                return order;
            }catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
            }
            return null;
        }

        /**
         * Parses a single product request and returns it.
         */
        public Product parseGetRequests(JsonReader jsonReader) {
            Product products = null;
            try {
                products = new Product();

                DebugLog.i("In parseProdcuts()");

                products  = readGetRequest(jsonReader);

            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
            }
            return products;
        }

        /**
         * Reads one request object into RequestProduct. Null-valued members are skipped, and any
         * exception returns null.
         */
        private RequestProduct readGetRequest(JsonReader reader) {
            try{
                RequestProduct requestProduct = null;

                if(reader.hasNext()){
                    if(JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        return requestProduct;
                    }

                    reader.beginObject();

                    requestProduct = new RequestProduct();

                    DebugLog.i("In readRequest()");

                    while(reader.hasNext()){
                        String label = reader.nextName();

                        if(JsonToken.NULL == reader.peek()) {
                            reader.nextNull();
                            continue;
                        }

                        if("id".equals(label)){
                            requestProduct.setId(reader.nextLong());
                        } else if("location".equals(label)){
                            requestProduct.setLocation(reader.nextString());
                        } else if("title".equals(label)){
                            requestProduct.setTitle(reader.nextString());
                        } else if("user".equals(label)){
                            // "user" is read as a plain value, not an object. nextString() also
                            // accepts a number token and returns its text, so a numeric id becomes
                            // a string id.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setId(reader.nextString());
                            requestProduct.setUserInfo(userInfo);
                        } else if("description".equals(label)){
                            requestProduct.setDescription(reader.nextString());
                        } else if("category".equals(label)){
                            reader.beginObject();
                            while(reader.hasNext()){
                                String label1 = reader.nextName();

                                if(JsonToken.NULL == reader.peek()){
                                    reader.nextNull();
                                    continue;
                                }

                                if("id".equals(label1)){
                                    // The category is a nested object whose id and name are stored
                                    // flat on the request. nextInt() failing here discards the
                                    // whole request.
                                    requestProduct.setCategoryId(reader.nextInt());
                                } else if("name".equals(label1)){
                                    requestProduct.setCategoryName(reader.nextString());
                                } else {
                                    DebugLog.i("Skipped: "+label1);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        } else if("color".equals(label)){
                            requestProduct.setColor(reader.nextString());
                        } else if("picture".equals(label)){
                            ArrayList<String> images = new ArrayList<>();
                            // "picture" is a single string, stored as a one-element list.
                            images.add(reader.nextString());

                            requestProduct.setImageUrls(images);
                        }else {
                            DebugLog.i("Skipped: "+label);
                            reader.skipValue();
                        }
                    }
                }

                return requestProduct;
            }catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
            }
            return null;
        }

        /**
         * Parses a top-level array of users and closes the reader only when the whole array was
         * read. The result is null if the array cannot be opened. After a later failure, it holds
         * the users read up to that point.
         */
        public ArrayList<UserInfo> parseLikedUsers(JsonReader jsonReader) {

            ArrayList<UserInfo> userInfoArrayList = null;

            try {

                jsonReader.beginArray();

                userInfoArrayList = new ArrayList<>();

                DebugLog.i("In parseUsersTypes()");

                while (jsonReader.hasNext()) {

                    // Null array elements are consumed and left out of the result.
                    if(jsonReader.peek() == JsonToken.NULL){
                        jsonReader.nextNull();
                        continue;
                    }

                    // readUserInfo works inside an already opened object, and this method closes
                    // it. Both calls must stay around it, or the reader goes out of step.
                    jsonReader.beginObject();

                    UserInfo user = readUserInfo(jsonReader);

                    jsonReader.endObject();

                    if(null != user) {
                        userInfoArrayList.add(user);
                    }
                }

                jsonReader.endArray();

                jsonReader.close();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                DebugLog.e("Exception: " + e1);
            } catch (IOException e2) {
                e2.printStackTrace();
                DebugLog.e("Exception: " + e2);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
            }
            return userInfoArrayList;
        }

        /**
         * Same contract as parseLikedUsers: the object is opened and closed here around
         * readUserInfo. The list is null only if the array cannot be opened.
         */
        public ArrayList<UserInfo> parseAllGroupUserList(JsonReader jsonReader) {

            ArrayList<UserInfo> userInfoArrayList = null;

            try {

                jsonReader.beginArray();

                userInfoArrayList = new ArrayList<>();

                DebugLog.i("In parseUsersTypes()");

                while (jsonReader.hasNext()) {

                    jsonReader.beginObject();

                    if(JsonToken.NULL == jsonReader.peek()){
                        jsonReader.nextNull();
                    } else {
                        UserInfo user = readUserInfo(jsonReader);

                        if(null != user) {
                            userInfoArrayList.add(user);
                        }
                    }
                    jsonReader.endObject();
                }

                jsonReader.endArray();

                jsonReader.close();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                DebugLog.e("Exception: " + e1);
            } catch (IOException e2) {
                e2.printStackTrace();
                DebugLog.e("Exception: " + e2);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
            }
            return userInfoArrayList;
        }

        /**
         * Opens the top-level object, lets readCalretecMoney read its members, then closes the
         * reader. The result is null if the member loop fails. It is empty if beginObject() fails.
         * It is still filled if only close() fails.
         */
        public JSONObject parseCalretecMoney(JsonReader reader) {
            JSONObject calretecMoneyJsonObject = new JSONObject();
            try {

                reader.beginObject();

                calretecMoneyJsonObject = readCalretecMoney(reader);

                reader.close();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
            }

            return calretecMoneyJsonObject;
        }

        /**
         * Reads members of an object that the caller has already opened and does not consume its
         * END_OBJECT. A null-valued member is left out of the result. Any exception returns null,
         * not the partly filled object.
         */
        private JSONObject readCalretecMoney(JsonReader reader) {

            JSONObject calretecMoneyJsonObject = new JSONObject();

            DebugLog.i("In readMessage()");

            try {
                while(reader.hasNext()){
                    String name = reader.nextName();

                    if(JsonToken.NULL == reader.peek()){
                        reader.nextNull();
                    } else if("user".equals(name)){
                        // "user" is stored as an int, "calretec_money" as a string (a number token is
                        // returned as its text), and "is_request_raised" as a boolean. A value of
                        // the wrong type throws and the whole result becomes null.
                        calretecMoneyJsonObject.put("user", reader.nextInt());
                    } else if("calretec_money".equals(name)) {
                        calretecMoneyJsonObject.put("calretec_money", reader.nextString());
                    } else if("is_request_raised".equals(name)) {
                        calretecMoneyJsonObject.put("is_request_raised", reader.nextBoolean());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
                return null;
            }

            return calretecMoneyJsonObject;
        }

        /**
         * Same contract as readCalretecMoney: the caller opens the object, members with null values
         * are left out, unknown names are skipped, and any exception returns null.
         */
        private JSONObject readBankAccount(JsonReader reader) {

            JSONObject bankAccountJsonObject = new JSONObject();

            DebugLog.i("In readMessage()");

            try {
                while(reader.hasNext()){
                    String name = reader.nextName();

                    if(JsonToken.NULL == reader.peek()){
                        reader.nextNull();
                    } else if("name".equals(name)){
                        bankAccountJsonObject.put("name", reader.nextString());
                    } else if("bank_name".equals(name)){
                        bankAccountJsonObject.put("bank_name", reader.nextString());
                    } else if("account_number".equals(name)){
                        bankAccountJsonObject.put("account_number", reader.nextString());
                    } else if("ifsc_code".equals(name)){
                        bankAccountJsonObject.put("ifsc_code", reader.nextString());
                    } else {
                        DebugLog.i("Skipped: "+name);
                        reader.skipValue();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: "+e);
                return null;
            }
            return bankAccountJsonObject;
        }

        /**
         * Returns null if reading the members fails, and an empty object if beginObject() fails.
         * The reader is closed only on success.
         */
        public JSONObject parseBankAccount(JsonReader reader) {

            JSONObject bankAccountJsonObject = new JSONObject();
            try {

                reader.beginObject();

                bankAccountJsonObject = readBankAccount(reader);

                reader.close();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
                DebugLog.e("Exception: "+e);
            } catch (Exception e){
                e.printStackTrace();
                DebugLog.e("Exception: "+e);
            }

            return bankAccountJsonObject;
        }

/**
 * Streaming parsers over android.util.JsonReader for product, size and stock JSON. Null values are
 * consumed with nextNull and most unknown keys with skipValue. Key order in the JSON does not
 * matter, except where a branch reads fields set earlier.
 */

    public ArrayList<ProductSizeInfo> parseProductSizes(JsonReader reader) {
        ArrayList<ProductSizeInfo> productsArrayList = null;
        try {

            reader.beginArray();
            productsArrayList = new ArrayList<ProductSizeInfo>();

            DebugLog.i("In parseProdcuts()");

            while (reader.hasNext()) {
                ArrayList<ProductSizeInfo> productSizeInfos = readProductSizeInfo(reader);
                if (productSizeInfos != null) {
                    productsArrayList.addAll(productSizeInfos);
                }
                // readProductSizeInfo opens each element with beginObject but does not close it;
                // this endObject consumes the closing brace. The two must change together.
                reader.endObject();

            }
            reader.endArray();
            // On success the reader is closed, so the caller cannot read anything after this
            // array. If any step throws, endArray and close are skipped, and the method returns
            // whatever was assigned before the failure: null if beginArray itself failed.
            reader.close();
        } catch(UnsupportedEncodingException ex) {
            // UnsupportedEncodingException extends IOException, so this catch must stay ahead of
            // the IOException one.
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return productsArrayList;
    }

    /**
     * Reads one size object. "code" is kept aside, and each "attribute_options" entry becomes a
     * ProductSizeInfo carrying its id and option. Returns null if any step throws. The object is
     * left open for the caller to close.
     */
    private ArrayList<ProductSizeInfo> readProductSizeInfo(JsonReader reader) {
        ArrayList<ProductSizeInfo> productSizeInfoArrayList=new ArrayList<ProductSizeInfo>();
        String sizeCode="";


        try {

            if(reader.hasNext()) {
                        reader.beginObject();
                        DebugLog.i("In readUser()");

                        while (reader.hasNext()) {
                            String ColumnName = reader.nextName();
                            // Consuming the null moves the reader on to the next name, and the
                            // field keeps its default.
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;

                            }

                            if ("code".equals(ColumnName)) {
                                sizeCode=reader.nextString();
                            } else if ("attribute_options".equals(ColumnName)) {
                                reader.beginArray();
                                while(reader.hasNext()){
                                    reader.beginObject();
                                    ProductSizeInfo prod = new ProductSizeInfo();
                                    while (reader.hasNext()){
                                      String option= reader.nextName();
                                        if (JsonToken.NULL == reader.peek()) {
                                            reader.nextNull();
                                            continue;

                                        }
                                        else if ("id".equals(option)){
                                            prod.setId(reader.nextInt());
                                        }
                                        else if ("option".equals(option)){
                                            prod.setOption(reader.nextString());
                                        }
                                    }
                                    reader.endObject();
                                    productSizeInfoArrayList.add(prod);
                                }
                                reader.endArray();

                            } else {
                                reader.skipValue();
                            }
                        }
                    }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        // The size code is stored on the first option entry only.
        productSizeInfoArrayList.get(0).setCode(sizeCode);
        return productSizeInfoArrayList;

    }

    /**
     * Reads an array of size objects. Inside "attributes", value maps to the code, value_option to
     * the option id, and name to the option label. Every attribute entry is passed to setSizeinfo
     * in array order.
     */
    public ArrayList<SizeModel> readSizesArray(JsonReader reader) {
        ArrayList<SizeModel> sizeModelArrayList = new ArrayList<SizeModel>();
        try{
            reader.beginArray();

            while(reader.hasNext())
            {
                reader.beginObject();
                SizeModel sizeModel=new SizeModel();

                while(reader.hasNext()) {

                    String option = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;

                    }
                    if ("id".equals(option)) {
                        sizeModel.setId(reader.nextInt());
                    } else if ("attributes".equals(option)) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            ProductSizeInfo prod = new ProductSizeInfo();
                            while (reader.hasNext()) {
                                String attr = reader.nextName();
                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                    continue;

                                }
                                if ("value".equals(attr)) {
                                    prod.setCode(reader.nextString());
                                } else if ("value_option".equals(attr)) {
                                    prod.setOption_id(reader.nextInt());
                                } else if ("name".equals(attr)) {
                                    prod.setOption(reader.nextString());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            sizeModel.setSizeinfo(prod);

                        }
                        reader.endArray();
                    } else if ("stockrecords".equals(option)) {

                        StockInfo stockInfo=readStockRecord(reader);
                        // This endObject closes the stockrecords object after readStockRecord
                        // returns. The pair must agree on which of them consumes the closing
                        // brace.
                        reader.endObject();
                        sizeModel.setStockInfo(stockInfo);

                    } else if ("quantity_in_basket".equals(option)) {
                        sizeModel.setQuantityInBasket(reader.nextInt());
                    }

                    else  {
                        DebugLog.i("Skipped: " + option);
                        reader.skipValue();
                    }
                }
                sizeModelArrayList.add(sizeModel);
                reader.endObject();

            }
            reader.endArray();
            return sizeModelArrayList;
        } catch (IOException e) {
            // Only IOException is caught and answered with the list built so far.
            // IllegalStateException on an unexpected token, and NumberFormatException from
            // nextInt, reach the caller.
            e.printStackTrace();
            return sizeModelArrayList;
        }
    }

    /**
     * Reads one size object into a single-element list. At the top level only "id" and
     * "attributes_values" are read. In each attribute entry, value maps to the code, value_option
     * to the option id, and name to the option label.
     */
    private ArrayList<SizeModel> readSizesObject(JsonReader reader) {
        ArrayList<SizeModel> sizeModelArrayList = new ArrayList<SizeModel>();
        try{

            reader.beginObject();
            SizeModel sizeModel=new SizeModel();


            while(reader.hasNext()) {

                String colName = reader.nextName();
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    continue;

                }
                if ("id".equals(colName)) {
                    sizeModel.setId(reader.nextInt());
                }
                else if ("attributes_values".equals(colName)) {
                    reader.beginArray();
                    while(reader.hasNext()){
                        reader.beginObject();
                        ProductSizeInfo prod = new ProductSizeInfo();
                        while (reader.hasNext()){
                            String option= reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;

                            }
                            else if ("value".equals(option)){
                                prod.setCode(reader.nextString());
                            }
                            else if ("value_option".equals(option)){
                                prod.setOption_id(reader.nextInt());
                            }
                            else if ("name".equals(option)){
                                prod.setOption(reader.nextString());
                            }
                            else {
                                reader.skipValue();
                            }

                        }
                        reader.endObject();
                        sizeModel.setSizeinfo(prod);
                    }
                    reader.endArray();
                }
            }
            // Exactly one SizeModel is returned per object. If an exception is thrown before this
            // add, the list comes back empty.
            sizeModelArrayList.add(sizeModel);
            reader.endObject();

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sizeModelArrayList;
    }

    /**
     * Reads one wish-list product object. Returns null when the value is JSON null, when the
     * enclosing container has no more values, or when any step throws.
     */
    private Product readWishListProduct(JsonReader reader) {
        Product product = null;
        try {

            if (reader.hasNext()) {
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();

                } else {

                    reader.beginObject();
                    product = new Product();
                    DebugLog.i("In readProduct()");

                    while (reader.hasNext()) {
                        String ColumnName = reader.nextName();
                        if (JsonToken.NULL == reader.peek()) {
                            reader.nextNull();
                            continue;

                        }
                        if ("id".equals(ColumnName)) {
                            product.setId(reader.nextLong());
                        } else if ("parent".equals(ColumnName)) {
                            product.setParentId(reader.nextInt());
                        } else if ("status".equals(ColumnName)) {
                            product.setFollowing(reader.nextBoolean());
                        } else if ("is_sale".equals(ColumnName)) {
                            product.setIsForSale(reader.nextBoolean());
                        }
                        else if ("date_updated".equals(ColumnName)) {
                            // "date_updated" and "date_approved" write the same field, so
                            // whichever appears later in the object wins.
                            product.setDateTime(reader.nextString());
                        }
                        else if ("date_approved".equals(ColumnName)) {
                            product.setDateTime(reader.nextString());
                        }
                        else if ("is_active".equals(ColumnName)) {
                            product.setIsActive(reader.nextBoolean());
                        } else if ("title".equals(ColumnName)) {
                            product.setTitle(reader.nextString());
                        } else if ("published".equals(ColumnName)) {
                            product.setPublished(reader.nextBoolean());
                        }
                        else if ("category".equals(ColumnName)) {
                            product.setCategoryId(reader.nextInt());
                        }
                        else if ("color".equals(ColumnName)) {
                            product.setColor(reader.nextString());
                        }
                        else if ("brand".equals(ColumnName)) {
                            product.setBrandName(reader.nextString());
                        }
                        else if ("author_name".equals(ColumnName)) {
                            BrandInfo seller = new BrandInfo();
                            seller.setBrand_name(reader.nextString());
                            product.setAuthorInfo(seller);
                        }
                        else if ("created_by".equals(ColumnName)) {
                            product.setSellerID(reader.nextString());
                        } else if ("gamified_buying_allowed".equals(ColumnName)) {
                            product.setGamifiedBuyingAllowed(reader.nextBoolean());
                        }
                        else if ("sizes".equals(ColumnName)) {
                            // "sizes" is read as an array of objects, falling back to a single object
                            try{
                                List<SizeModel> sizeModelList = new ArrayList<>();
                                // When the next token is an object, beginArray throws
                                // IllegalStateException without moving the reader, so the fallback
                                // below can still start readSizesObject at that object.
                                reader.beginArray();
                                while (reader.hasNext()){
                                    sizeModelList.addAll(readSizesObject(reader));
                                }
                                // The cast holds because the list was created as an ArrayList just
                                // above.
                                product.setSizeModelList((ArrayList<SizeModel>) sizeModelList);
                                reader.endArray();
                            }catch(Exception e){
                                // If this second attempt also throws, the error is swallowed and
                                // the product keeps whatever size list it had before.
                                try{
                                    ArrayList<SizeModel> sizeModelList= readSizesObject(reader);
                                    product.setSizeModelList(sizeModelList);
                                }catch (Exception ex){

                                }

                            }
                        }  else if ("images".equals(ColumnName)) {

                            // "images" must be a single string here. An array makes nextString
                            // throw, and the whole product comes back null.
                            ArrayList<String> imgUrls = new ArrayList<String>();
                            String item = reader.nextString();
                            if (item != null) {
                                imgUrls.add(item);
                            }
                            if (imgUrls.size() > 0) {
                                product.setImageUrls(imgUrls);
                            }
                        }
                        else if ("gamified_buying_allowed".equals(ColumnName)) {

                            product.setGamifiedBuyingAllowed(reader.nextBoolean());
                        }
                        else if ("stockrecords".equals(ColumnName)) {

                            ArrayList<StockInfo> stockInfo = new ArrayList<StockInfo>();
                            StockInfo item = readStockRecord(reader);
                            if (item != null) {
                                stockInfo.add(item);
                            }

                            if (stockInfo.size() > 0) {
                                product.setStockInfo(stockInfo);
                            }
                            // Closes the stockrecords object after readStockRecord, as in
                            // readSizesArray. Both places must stay in step with what
                            // readStockRecord consumes.
                            reader.endObject();
                        }

                        else if ("structure".equals(ColumnName)) {
                            product.setStructure(reader.nextString());
                        }

                        else if ("expiry_date".equals(ColumnName)) {
                            product.setExpiryDate(reader.nextString());
                        }
                        else if ("year_of_purchase".equals(ColumnName)) {
                            product.setYop(reader.nextString());
                        }
                        else if ("source".equals(ColumnName)) {
                            // The comparison ignores case, so "ecom" also counts. Any other value
                            // marks the product as not e-commerce.
                            if(reader.nextString().equalsIgnoreCase("ECOM")){
                                product.setEcommProduct(true);
                            }else{
                                product.setEcommProduct(false);
                            }
                        }
                        else if ("price".equals(ColumnName)) {
                            if (reader.hasNext()) {

                                reader.beginObject();
                                DebugLog.i("In read PRICE");

                                while (reader.hasNext()) {
                                    ColumnName = reader.nextName();
                                    if (JsonToken.NULL == reader.peek()) {
                                        reader.nextNull();
                                        continue;

                                    }
                                    if ("cost_price".equals(ColumnName)) {
                                        product.setCostPrice(reader.nextDouble());
                                    } else if ("price_excl_tax".equals(ColumnName)) {
                                        product.setOfferPrice(reader.nextDouble());
                                    }
                                    else if ("net_stock_level".equals(ColumnName)) {
                                        product.setNetStockAvailable(reader.nextInt());
                                    }

                                    else {
                                        DebugLog.i("Skipped: " + ColumnName);
                                        reader.skipValue();

                                    }

                                }

                                reader.endObject();

                            }

                        }
                        else if ("minimum_order_quantity".equals(ColumnName)) {
                            // The minimum order quantity is read as a long, unlike the int min and
                            // max of the tiers.
                            product.setMoqForGrid(reader.nextLong());
                        }
                        else if ("product_selling_type".equals(ColumnName)) {
                            // A SET product gets one synthetic size entry with option "Add
                            // Quantity" and quantity 0, built from fields read earlier in the same
                            // object. For this to work, "id" and "stockrecords" must come before
                            // this key. The entry replaces any list set by an earlier "sizes" key,
                            // and a later "sizes" key replaces it in turn.
                            if(reader.nextString().equals("SET")){
                                product.setProduct_type(Utility.PRODUCT_TYPE.SET);
                                ProductSizeInfo prod = new ProductSizeInfo();
                                prod.setOption("Add Quantity");
                                SizeModel sizeModel=new SizeModel();
                                // The long id is narrowed through its decimal string. An id above
                                // 2147483647, such as 3000000000, makes parseInt throw, and the
                                // whole product parse returns null.
                                sizeModel.setId(Integer.parseInt(product.getId()+""));
                                sizeModel.setQuantityInBasket(0);
                                sizeModel.setStockInfo(product.getStockInfo().get(0));
                                sizeModel.setSizeinfo(prod);
                                ArrayList<SizeModel>sizeModelArrayList=new ArrayList<SizeModel>();
                                sizeModelArrayList.add(sizeModel);
                                product.setSizeModelList(sizeModelArrayList);
                            }else{
                                product.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                            }
                        }
                        else if ("no_of_items_in_set".equals(ColumnName)) {
                            product.setNoOfItemsInSet(reader.nextLong());
                        }
                        else if ("sizes_in_set".equals(ColumnName)) {
                            product.setSizesForSet(reader.nextString());
                        }else if ("moq".equals(ColumnName)) {
                            // Each tier keeps max, min, price and percentage. Null fields are
                            // skipped and keep their defaults, and other keys are skipped with
                            // skipValue.
                            reader.beginArray();
                            ArrayList<EcommMOQ> moqArrayList=new ArrayList<EcommMOQ>();
                            DebugLog.i("In parseMOQList");
                            while (reader.hasNext()) {
                                EcommMOQ moq=new EcommMOQ();
                                reader.beginObject();
                                while(reader.hasNext()){
                                    String col_Name = reader.nextName();

                                    if (JsonToken.NULL == reader.peek()) {
                                        reader.nextNull();
                                        continue;

                                    }
                                    else if ("max".equals(col_Name)) {
                                        moq.setMaxQty(reader.nextInt());
                                    }
                                    else if ("min".equals(col_Name)) {
                                        moq.setMinQty(reader.nextInt());
                                    }
                                    else if ("price".equals(col_Name)) {
                                        moq.setPriceValue(reader.nextDouble());
                                    }
                                    else if ("percentage".equals(col_Name)) {
                                        moq.setOfferPercentage(reader.nextDouble());
                                    }
                                    else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                                // This uses the type set so far, so "product_selling_type" must
                                // come before "moq". Otherwise each tier's unit reflects the type
                                // the product held before that key was read.
                                if(product.getProduct_type() == Utility.PRODUCT_TYPE.LOOSE)
                                    moq.setPcOrSet(" pc");
                                else
                                    moq.setPcOrSet(" set");

                                moqArrayList.add(moq);
                            }
                            reader.endArray();
                            product.setEcommMOQArrayList(moqArrayList);

                        }
                        else {
                            DebugLog.i("Skipped: " + ColumnName);
                            reader.skipValue();
                        }

                    }

                    reader.endObject();

                }

            }
            return product;

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
    }

    /**
     * Reads one cart product object, with the same null rules as readWishListProduct.
     */
    private Product readCartProduct(JsonReader reader, ClosetUtils cls) {
        Product product = null;
        try {

            if (reader.hasNext()) {
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();

                } else {

                    reader.beginObject();
                    product = new Product();
                    DebugLog.i("In readProduct()");

                    while (reader.hasNext()) {
                        String ColumnName = reader.nextName();
                        if (JsonToken.NULL == reader.peek()) {
                            reader.nextNull();
                            continue;

                        }
                        if ("id".equals(ColumnName)) {
                            product.setId(reader.nextLong());
                        }else if ("source".equals(ColumnName)) {
                            // Only "ECOM", in any case, sets the flag. Other values leave it as it
                            // was.
                            if(reader.nextString().equalsIgnoreCase("ECOM")){
                                product.setEcommProduct(true);
                            }}
                        else if ("parent".equals(ColumnName)) {
                            product.setParentId(reader.nextLong());
                        }
                        else if ("is_active".equals(ColumnName)) {
                            product.setIsActive(reader.nextBoolean());
                        } else if ("title".equals(ColumnName)) {
                            product.setTitle(reader.nextString());
                        } else if ("published".equals(ColumnName)) {
                            product.setPublished(reader.nextBoolean());
                        }
                        else if ("category".equals(ColumnName)) {
                            product.setCategoryId(reader.nextInt());
                        }
                        else if ("brand".equals(ColumnName)) {
                            product.setBrandName(reader.nextString());
                        }
                        else if ("images".equals(ColumnName)) {

                            ArrayList<String> imgUrls = new ArrayList<String>();
                            String item = reader.nextString();
                            if (item != null) {
                                imgUrls.add(item);
                            }
                            if (imgUrls.size() > 0) {
                                product.setImageUrls(imgUrls);
                            }
                        }

                        else if ("expiry_date".equals(ColumnName)) {
                            product.setExpiryDate(reader.nextString());
                        }
                        else if ("color".equals(ColumnName)) {
                            product.setColor(reader.nextString());
                        }
                        else if ("children".equals(ColumnName)) {
                            // "children" and "sizes" both replace the size list, so the later key
                            // wins. A SET entry built from "product_selling_type" is replaced the
                            // same way.
                            ArrayList<SizeModel> sizeModels=readCartProductSizesArray(reader);
                            product.setSizeModelList(sizeModels);

                        }else if ("sizes".equals(ColumnName)) {
                            ArrayList<SizeModel> sizeModels=readNewCartProductSizesArray(reader);
                            product.setSizeModelList(sizeModels);

                        }
                        else if ("price".equals(ColumnName)) {
                            if (reader.hasNext()) {

                                reader.beginObject();
                                DebugLog.i("In read PRICE");

                                while (reader.hasNext()) {
                                    ColumnName = reader.nextName();
                                    if (JsonToken.NULL == reader.peek()) {
                                        reader.nextNull();
                                        continue;

                                    }
                                    if ("cost_price".equals(ColumnName)) {
                                        product.setCostPrice(reader.nextDouble());
                                    } else if ("price_excl_tax".equals(ColumnName)) {
                                        product.setOfferPrice(reader.nextDouble());
                                    }
                                    else if ("net_stock_level".equals(ColumnName)) {
                                        product.setNetStockAvailable(reader.nextInt());
                                    }

                                    else {
                                        DebugLog.i("Skipped: " + ColumnName);
                                        reader.skipValue();

                                    }

                                }

                                reader.endObject();

                            }

                        }
                        else if ("product_selling_type".equals(ColumnName)) {
                            // Builds the same kind of synthetic SET entry, but its stock info is
                            // copied from the product's price fields. "id" and "price" must come
                            // before this key, or the entry copies whatever values the product
                            // held before they were read.
                            if(reader.nextString().equals("SET")){
                                product.setProduct_type(Utility.PRODUCT_TYPE.SET);
                                ProductSizeInfo prod = new ProductSizeInfo();
                                StockInfo stockInfo=new StockInfo();
                                prod.setOption("Add Quantity");
                                SizeModel sizeModel=new SizeModel();
                                sizeModel.setId(Integer.parseInt(product.getId()+""));
                                sizeModel.setQuantityInBasket(0);
                                stockInfo.setNetAvailableStock(product.getNetStockAvailable());
                                stockInfo.setOfferPrice(product.getOfferPrice());
                                stockInfo.setCostPrice(product.getCostPrice());
                                sizeModel.setStockInfo(stockInfo);
                                sizeModel.setSizeinfo(prod);
                                ArrayList<SizeModel>sizeModelArrayList=new ArrayList<SizeModel>();
                                sizeModelArrayList.add(sizeModel);
                                product.setSizeModelList(sizeModelArrayList);
                            }else{
                                product.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                            }
                        }
                        else if ("no_of_items_in_set".equals(ColumnName)) {
                            product.setNoOfItemsInSet(reader.nextLong());
                        }
                        else if ("sizes_in_set".equals(ColumnName)) {
                            product.setSizesForSet(reader.nextString());
                        }else if ("sourcing".equals(ColumnName)) {
                            Sourcing sourcing=new Sourcing();
                            reader.beginObject();
                                while (reader.hasNext()){
                                    ColumnName = reader.nextName();
                                    if (JsonToken.NULL == reader.peek()) {
                                        reader.nextNull();
                                        continue;

                                    }
                                    else if("is_international".equals(ColumnName)){
                                        sourcing.setIs_international(reader.nextBoolean());
                                    }
                                    else if("text".equals(ColumnName)){
                                        sourcing.setSourcingText(reader.nextString());
                                    }else {
                                        reader.skipValue();
                                    }

                                }
                                reader.endObject();
                                product.setSourcing(sourcing);

                        }
                        else {
                            DebugLog.i("Skipped: " + ColumnName);
                            reader.skipValue();
                        }

                    }

                }

            }
            // The product object is returned still open, since no endObject runs here. The caller
            // must consume its closing brace.
            return product;

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
    }

/**
 * Each public parse method takes a JsonReader positioned at the start of a response body and
 * returns a model or null. Failures are logged, never thrown. Most methods close the reader only
 * when parsing succeeds.
 */

    /**
     * Returns the "count" value, or 0 when the key is missing, null or unreadable. Any failure
     * inside the object returns 0 without closing the reader.
     */
    public int parseCount(JsonReader reader) {
        JSONObject userInfo = new JSONObject();
        int count = 0;
        try {
            reader.beginObject();
            DebugLog.i("In readMessage()");
            try {
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // A null value is consumed so the loop stays on the next name; the field keeps
                    // its default.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("count".equals(name)) {
                        count = reader.nextInt();
                        continue;
                    }
                    reader.skipValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
                return 0;
            }
            reader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return count;
    }

    /**
     * Returns null only when the top level is not an object. Once beginObject succeeds, a later
     * failure returns the partly filled WishListCartCount instead of null.
     */
    public WishListCartCount parseWishlistAndCartCount(JsonReader reader) {
        JSONObject userInfo = new JSONObject();
        WishListCartCount wishListCartCount = null;
        try {
            reader.beginObject();
            wishListCartCount = new WishListCartCount();
            DebugLog.i("In readMessage()");
            try {
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("wishlist_count".equals(name)) {
                        wishListCartCount.setWishListCount(reader.nextInt());
                    } else if ("cart_count".equals(name)) {
                        wishListCartCount.setCartCount(reader.nextInt());
                    } else if ("is_token_available".equals(name)) {
                        wishListCartCount.setIsTokenAvailable(reader.nextString());
                    } else if ("show_calretec_money".equals(name)) {
                        wishListCartCount.setNeedToShowCalretecMoney(reader.nextBoolean());
                    } else if ("share_card".equals(name)) {
                        // The caller closes the share_card object right after readEcommChildCard
                        // returns, so the reader is back at the next key of the outer object.
                        wishListCartCount.setEcommChildCard(readEcommChildCard(reader, true));
                        reader.endObject();
                    }else {
                        reader.skipValue();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
                // This returns the partial object and leaves the reader open.
                return wishListCartCount;
            }
            reader.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return wishListCartCount;
    }

    /**
     * Returns null if readReferral throws. The reader is closed only after a successful read.
     */
    public ReferralInfo parseCalretecPoints(JsonReader reader) {
        ReferralInfo referralInfo = null;
        try {

            try {
                referralInfo=readReferral(reader);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("Exception: " + e);
                return null;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return referralInfo;
    }


    /**
     * Expects a flat array of strings. The list is created before the loop, so a failure on one
     * element returns the locations read up to that point. If the body is not an array, it returns
     * null.
     */
    public ArrayList<String> parseLocations(JsonReader reader) {
        ArrayList<String> locationList = null;
        try {
            reader.beginArray();
            locationList = new ArrayList<>();
            DebugLog.i("In parseProdcuts()");
            while (reader.hasNext()) {
                locationList.add(reader.nextString());
            }
            reader.endArray();
            reader.close();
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
        return locationList;
    }

    /**
     * Returns "" when the reader has no next value or the object has no "location" key, and null
     * on any failure. It consumes the object's fields but never calls endObject, so the caller
     * must close it.
     */
    private String readLocation(JsonReader reader) {
        String location = "";
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readUser()");
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("location".equals(name)) {
                        location = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return location;
    }

    /**
     * Returns null when the reader has no next value, and also on any failure, even after some
     * fields were set. Values are read with nextString, which also accepts JSON numbers, so a
     * postcode sent as 560001 is stored as "560001".
     */
    public DeliveryPinCode parsePinCode(JsonReader reader) {
        DeliveryPinCode deliveryPinCode = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In parsePinCode()");
                deliveryPinCode = new DeliveryPinCode();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    // Most fields accept either of two key names.
                    if ("pin".equals(name) || "postcode".equals(name)) {
                        deliveryPinCode.setPinCode(reader.nextString());
                    } else if ("district".equals(name) || "city".equals(name)) {
                        deliveryPinCode.setDistrictOrCity(reader.nextString());
                    } else if ("pre_paid".equals(name) || "prepaid".equals(name)) {
                        deliveryPinCode.setIsPrepaid(reader.nextString());
                    } else if ("pickup".equals(name) || "availability".equals(name)) {
                        deliveryPinCode.setIsPickup(reader.nextString());
                    } else if ("cod".equals(name)) {
                        deliveryPinCode.setIsCOD(reader.nextString());
                    } else if ("state_code".equals(name) || "state".equals(name)) {
                        deliveryPinCode.setStateCode(reader.nextString());
                    } else if ("button_texts".equals(name)) {
                        // The nested objects below are opened and closed here, so the outer loop
                        // resumes at the next top-level key.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("scr1_btn_msg_1".equals(name)) {
                                deliveryPinCode.setMsg1(reader.nextString());
                            } else if ("scr1_btn_msg_2".equals(name)) {
                                deliveryPinCode.setMsg2(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else if ("seller_commission".equals(name)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("commission".equals(name)) {
                                deliveryPinCode.setCommission(reader.nextInt());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else if ("pincode_msgs".equals(name)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("success".equals(name)) {
                                deliveryPinCode.setPincodeSuccMsg(reader.nextString());
                            } else if ("fail".equals(name)) {
                                deliveryPinCode.setPincodeFailMsg(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else if ("edd_date".equals(name)) {
                        deliveryPinCode.setEstimatedDeliveryDate(reader.nextString());
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return deliveryPinCode;
    }

    /**
     * Returns null if the body is not an array. Otherwise it returns the addresses read before any
     * failure.
     */
    public ArrayList<ShippingAddress> parseUserAddress(JsonReader reader) {
        ArrayList<ShippingAddress> list = null;
        try {
            reader.beginArray();
            list = new ArrayList<>();
            DebugLog.i("In parseUserAddress()");
            while (reader.hasNext()) {
                ShippingAddress shippingAddress = readUserAddress(reader);
                if (shippingAddress != null) {
                    list.add(shippingAddress);
                }
                // readUserAddress opens each address object but never closes it, so this endObject
                // is what moves the reader to the next array element.
                reader.endObject();
            }
            reader.endArray();
            reader.close();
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
        return list;
    }
    /**
     * Returns null when the reader has no next value or a field fails to parse. It leaves the
     * object open for the caller.
     */
    private ShippingAddress readUserAddress(JsonReader reader) {
        ShippingAddress shippingAddress = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                shippingAddress = new ShippingAddress();
                DebugLog.i("In readUserAddress()");
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // A null field is skipped, so a null first_name leaves the name unset before
                    // last_name is appended.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(name)) {
                        shippingAddress.setId(reader.nextInt());
                    } else if ("first_name".equals(name)) {
                        shippingAddress.setName(reader.nextString());
                    } else if ("last_name".equals(name)) {
                        // This assumes first_name comes before last_name in the object. The full
                        // name is built by appending " " and the last name to whatever name is
                        // already stored.
                        shippingAddress.setName(shippingAddress.getName() + " " + reader.nextString());
                    } else if ("line1".equals(name)) {
                        shippingAddress.setAddress1(reader.nextString());
                    } else if ("line2".equals(name)) {
                        shippingAddress.setAddress2(reader.nextString());
                    } else if ("line3".equals(name)) {
                        shippingAddress.setLandmark(reader.nextString());
                    } else if ("line4".equals(name)) {
                        shippingAddress.setCity(reader.nextString());
                    } else if ("state".equals(name)) {
                        shippingAddress.setState(reader.nextString());
                    } else if ("postcode".equals(name)) {
                        shippingAddress.setPin(reader.nextString());
                    } else if ("phone_number".equals(name)) {
                        // Spaces are removed, so "98 765 43210" is stored as "9876543210".
                        shippingAddress.setMobile(reader.nextString().replace(" ", ""));
                    } else if ("is_default_for_shipping".equals(name)) {
                        shippingAddress.setDefault(reader.nextBoolean());
                    } else if ("pan".equals(name)) {
                        shippingAddress.setPan(reader.nextString());
                    } else if ("gst".equals(name)) {
                        shippingAddress.setGst(reader.nextString());
                    } else if ("email".equals(name)) {
                        shippingAddress.setEmail(reader.nextString());
                    } else if ("save_as_user_address".equals(name)) {
                        shippingAddress.setSavedAddress(reader.nextBoolean());
                    } else if ("label".equals(name)) {
                        String addressLabel = reader.nextString();
                        // A label that is empty or only whitespace becomes "Other".
                        if (addressLabel.trim().isEmpty()) {
                            shippingAddress.setTitle("Other");
                        } else {
                            shippingAddress.setTitle(addressLabel);
                        }
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            return null;
        }
        return shippingAddress;
    }
    /**
     * Always returns a non-null ReferralDetails. On failure, the fields read so far are kept and
     * the rest stay unset.
     */
    public ReferralDetails parseReferralDetails(JsonReader reader) {
        ReferralDetails referralDetails = new ReferralDetails();

            try {
                if (reader.hasNext()) {
                    reader.beginObject();
                    DebugLog.i("In parseActivityFeedsAndInsertIntoDB()");
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if (JsonToken.NULL == reader.peek()) {
                            reader.nextNull();
                            continue;
                        }
                        if ("referral_title".equals(name)) {
                            referralDetails.setTitle(reader.nextString());
                        } else if ("referral_text".equals(name)) {
                            referralDetails.setText(reader.nextString());
                        } else if ("referral_description".equals(name)) {
                            referralDetails.setDescription(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
                reader.close();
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
        return referralDetails;
    }

    /**
     * The result holds "products" as a list of Product and "user" (singular) as a list of
     * UserInfo. A key is present only if that array appeared before parsing stopped. Failures are
     * only logged, and the map read so far is returned.
     */
    public HashMap parseHomePageDynamicSearch(JsonReader reader)  {
        HashMap map=new HashMap();

        try {
            if(reader.hasNext()) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("products".equals(name)) {
                        reader.beginArray();
                        ArrayList<Product> productList = new ArrayList<>();
                        DebugLog.i("In parseProdcuts()");
                        while (reader.hasNext()) {
                            // Null products are dropped. The product object is closed here after
                            // readProduct returns.
                            Product catItems = readProduct(reader);
                            if (catItems != null)
                                productList.add(catItems);
                            reader.endObject();
                        }
                        reader.endArray();
                        map.put("products", productList);
                    } else if ("users".equals(name)) {
                        reader.beginArray();
                        ArrayList<UserInfo> userList = new ArrayList<>();
                        while (reader.hasNext()) {
                            // Each user object is opened here before readUserInfo and closed after
                            // it.
                            reader.beginObject();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                            } else {
                                UserInfo child = readUserInfo(reader);
                                if (child != null)
                                    userList.add(child);
                            }
                            reader.endObject();
                        }
                        reader.endArray();
                        map.put("user",userList);
                    } else {
                        // Unknown keys are skipped so later keys are still read.
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            }
            // The reader is closed after every key of the object has been read.
            reader.close();
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
        return map;
    }

	/**
	 * Reads one order object into OrderDetails. Any exception is logged and swallowed, so the
	 * caller may get a partly filled object rather than an error.
	 */
	public OrderDetails parseOrderDetails(JsonReader reader) {
		ArrayList<TrackOderStatusMsg> trackMsgObjList=null;
		ArrayList<TrackOderStatusMsg> getTrackMsgObjArray = null;
		HashMap<String,ArrayList<TrackOderStatusMsg>> datesHashmap=null;
		OrderDetails orderDetail=null;
		
		try {	
			orderDetail=new OrderDetails();
			reader.beginObject();
			
			while (reader.hasNext()) {
				String name = reader.nextName();
				// A null value for any key is consumed here and that field is left unset. This
				// check must come before the name dispatch because nextString() throws on a NULL
				// token.
				if (JsonToken.NULL == reader.peek()) {
					reader.nextNull();
				}  
				
				else if ("quantity".equals(name)) {
					orderDetail.setQuantity(reader.nextString());
				} 
				else if ("number".equals(name)) {
					orderDetail.setOrderNumber(reader.nextString());
				}  
				else if ("order_id".equals(name)) {
					orderDetail.setId(reader.nextString());
				}  
				else if ("line_group_id".equals(name)) {
					// Android's nextLong() also accepts a numeric string value.
					orderDetail.setLienGroupId(reader.nextLong());
				}
				else if ("return_accepted".equals(name)) {
					orderDetail.setReturnAccepted(reader.nextBoolean());
				}  
				else if ("price_excl_tax".equals(name)) {
					orderDetail.setPrice_excl_tax(reader.nextString());
				}
				else if ("price_incl_tax".equals(name)) {
					orderDetail.setPrice_incl_tax(reader.nextString());
				}  
				else if ("price_incl_tax_excl_discounts".equals(name)) {
					orderDetail.setPrice_incl_tax_excl_discounts(reader.nextString());
				}  
				else if ("price_excl_tax_excl_discounts".equals(name)) {
					orderDetail.setPrice_excl_tax_excl_discounts(reader.nextString());
				}  
				else if ("status".equals(name)) {
					orderDetail.setStatus(reader.nextString());
				}  
				else if ("tracking".equals(name)) {
					orderDetail.setTrackingUrl(reader.nextString());
				}
				else if ("order".equals(name)) {
					orderDetail.setEstimatedDispatchDate(reader.nextString());
				}
				else if ("pickup_dates".equals(name)) {
					reader.beginArray();
					ArrayList<String> pickUpArray=new ArrayList<String>();
					while (reader.hasNext()) {
						if (reader.hasNext()) {
							if (JsonToken.NULL == reader.peek()) {
								reader.nextNull();
							}  
							else{
								pickUpArray.add(reader.nextString());	
							}	
						}	
					}	
					reader.endArray();
					if(pickUpArray.size()>0) {
						orderDetail.setPickupDatesArray(pickUpArray);
					}	
				}
				else if ("current_time".equals(name)) {
					orderDetail.setCurrentPickUpTime(reader.nextString());
				}
				else if ("line_dates".equals(name)) {
					datesHashmap=new HashMap<>();	
					if (reader.hasNext()) {
						reader.beginObject();
						DebugLog.i("In readTrackingArray())");
						while (reader.hasNext()) {
							String datesAndMsg = reader.nextName();
							if (JsonToken.NULL == reader.peek()) {
								reader.nextNull();
							} 
							else if ("placed".equals(datesAndMsg)) {
								reader.beginArray();
								getTrackMsgObjArray=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {	
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {

										// Runs for every placed message in array order, before
										// sorting, so the last one in the array wins.
										orderDetail.setOrerPlacedDate(trackMsgObj.getDate()); 
										getTrackMsgObjArray.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(getTrackMsgObjArray.size()>0) {
									// The list is only sorted and stored when non-empty, so a
									// status with an empty array gets no key in the map.
									Collections.sort(getTrackMsgObjArray);
									datesHashmap.put("placed", getTrackMsgObjArray);	 
								}
							}

							else if ("confirmed".equals(datesAndMsg)) {
								reader.beginArray();
								// A new list is made for each status, so each map entry owns its
								// own list even though the variable is shared.
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("confirmed",trackMsgObjList);	

								}
							}

							else if ("processing".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("processing", trackMsgObjList);
								}
							}
							else if ("shipped".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {    
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();	 
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("shipped", trackMsgObjList);
								}
							}
							else if ("delivered".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("delivered", trackMsgObjList);
								}
							}
							else if ("returned".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("returned", trackMsgObjList);
								}
							}
							else if ("cancelled".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("cancelled", trackMsgObjList);
								}
							}
							else {
								DebugLog.i("Skipped: "+datesAndMsg);
								reader.skipValue();
							}
						}
						reader.endObject();
					}
				}
				else if ("shipping_address".equals(name)) {
					ShippingAddress shippingAddress=new ShippingAddress();
					reader.beginObject();

					while (reader.hasNext()) {
						String shipAddressParams = reader.nextName();
						if (JsonToken.NULL == reader.peek()) {
							reader.nextNull();
						} 
						else if ("first_name".equals(shipAddressParams)) {
							shippingAddress.setName(reader.nextString());
						} 
						else if ("line1".equals(shipAddressParams)) {
							shippingAddress.setAddress1(reader.nextString());
						}  
						else if ("line2".equals(shipAddressParams)) {
							shippingAddress.setAddress2(reader.nextString());
						}
						else if ("line3".equals(shipAddressParams)) {
							shippingAddress.setLandmark(reader.nextString());
						}  
						else if ("line4".equals(shipAddressParams)) {
							// line4 holds the city.
							shippingAddress.setCity(reader.nextString());
						}  
						else if ("postcode".equals(shipAddressParams)) {
							shippingAddress.setPin(reader.nextString());
						}
						else if ("state".equals(shipAddressParams)) {
							shippingAddress.setState(reader.nextString());
						}
						else if ("phone_number".equals(shipAddressParams)) {
							shippingAddress.setMobile(reader.nextString());
						} 
						else if ("label".equals(shipAddressParams)) {
							shippingAddress.setTitle(reader.nextString());
						}
						else if ("pan".equals(shipAddressParams)) {
							shippingAddress.setPan(reader.nextString());
						}
						else if ("gst".equals(shipAddressParams)) {
							shippingAddress.setGst(reader.nextString());
						}
						else if ("email".equals(shipAddressParams)) {
							shippingAddress.setEmail(reader.nextString());
						}
						else {
							DebugLog.i("Skipped: "+shipAddressParams);
							reader.skipValue();	
						}
					}
					reader.endObject();
					orderDetail.setShippingAddress(shippingAddress);
				} 
				else if ("pickup_address".equals(name)) {
					// errors inside the address array are logged and the partial list is kept
					ArrayList<ShippingAddress> pickupAddressList=null;
					try {
						reader.beginArray();
						pickupAddressList=new ArrayList<ShippingAddress>();
						DebugLog.i("In parseUserAddress()");
						while (reader.hasNext()) {
							ShippingAddress pickupAddress = readUserAddress(reader);
							if(pickupAddress!=null) {
								pickupAddressList.add(pickupAddress);
							}
							// Each address element is closed here, after readUserAddress returns.
							reader.endObject();
						}
						reader.endArray();
					}catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						DebugLog.e("Exception: "+e);
					} catch (IOException e) {
						e.printStackTrace();
						DebugLog.e("Exception: "+e);
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.e("Exception: "+e);
					}
					// This is null if beginArray itself failed; otherwise it holds whatever was
					// read before any error.
					orderDetail.setPicupAddress(pickupAddressList);
				} 
				else if ("product".equals(name)) {
					Product prodObj=new Product();
					reader.beginObject();

					while (reader.hasNext()) {
						String product = reader.nextName();
						if (JsonToken.NULL == reader.peek()) {
							reader.nextNull();
						}
						else if ("parent".equals(product)) {
							prodObj.setId(reader.nextLong());
						}  
						else if ("title".equals(product)) {
							prodObj.setTitle(reader.nextString());
						}  
						else if ("color".equals(product)) {
							prodObj.setColor(reader.nextString());
						}  
						else if ("brand".equals(product)) {
							prodObj.setBrandName(reader.nextString());
						}	
						else if ("sizes_in_set".equals(product)) {
							prodObj.setSizesForSet(reader.nextString());
						}

						else if ("product_selling_type".equals(product)) {
							// The match is exact and case-sensitive. Any other value, including
							// "set", maps to LOOSE.
							if (reader.nextString().equals("SET")) {
								prodObj.setProduct_type(Utility.PRODUCT_TYPE.SET);
							} 
							else {
								prodObj.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
							}
						}
						else if ("no_of_items_in_set".equals(product)) {
							prodObj.setNoOfItemsInSet(reader.nextLong());
						}
						else if ("images".equals(product)) {
							// The value is read as one string, so the list always holds exactly
							// one URL.
							ArrayList<String> imagesArray=new ArrayList<String>();
							imagesArray.add(reader.nextString());

							if(imagesArray.size()>0) {
								prodObj.setImageUrls(imagesArray);
							}	
						}
						else if ("category".equals(product)) {
							prodObj.setCategoryId(reader.nextInt());
						}
						else if ("expiry_date".equals(product)) {
							prodObj.setExpiryDate(reader.nextString());
						}
						else if("source".equals(product)) {
							String source = reader.nextString();
							// The match ignores case. Other sources leave the ecommerce flag at
							// its default.
							if(source.equalsIgnoreCase("ECOM")) {
								prodObj.setEcommProduct(true);
							}
						}
						else if ("children".equals(product)) {
							// children and sizes both set the same size list, so whichever appears
							// later in the product wins.
							prodObj.setSizeModelList(readOrderProductSizesArray(reader));
						}
						else if ("sizes".equals(product)) {
							prodObj.setSizeModelList(readSizesObject(reader));
						}
						else {
							DebugLog.i("Skipped: "+product);
							reader.skipValue();	
						}
					}
					reader.endObject();
					orderDetail.setOrderProduct(prodObj);
					// Builds the size text by joining options with no separator. For example,
					// options "S" and "M" give "SM". Sizes with null size info add nothing.
					if(orderDetail.getOrderProduct().getSizeModelList()!=null &&
							orderDetail.getOrderProduct().getSizeModelList().size()>0){
						String sizequantity="";
						ArrayList<SizeModel> sizeModelArr = orderDetail.getOrderProduct().getSizeModelList();
						for(int i=0;i<sizeModelArr.size();i++){
							SizeModel sizeModel = sizeModelArr.get(i);
							if(sizeModel.getSizeinfo()!=null){
							sizequantity = sizequantity+sizeModel.getSizeinfo().getOption();
							}
						}
						orderDetail.setSizeQuantityStr(sizequantity);
					}
				}
				else if("edd_date".equals(name)) {
					orderDetail.setEstimatedDeliveryDateStr(reader.nextString());
				}
				else {
					DebugLog.i("Skipped: "+name);
					reader.skipValue();
				}
			}
			
			// This is reached only on a clean parse. Any earlier failure jumps to the catches,
			// leaving the reader mid-stream.
			reader.endObject();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		
		// This is applied after the try, so it happens even when parsing failed part-way. It is
		// null if line_dates never appeared.
		orderDetail.setDatesAndStatusMsgHash(datesHashmap);
		return orderDetail;
	}
	
	/**
	 * Reads an array of {id, name} objects. The reader is closed only on success. On an exception
	 * the list read so far is returned, or null if the outer array never opened.
	 */
	public ArrayList<CategoryFilterObject> parseTopCategories(
			JsonReader reader) {
		CategoryFilterObject category =null;
		ArrayList<CategoryFilterObject> categoryFilterList = null;
		try {	
			reader.beginArray();
			categoryFilterList=new ArrayList<CategoryFilterObject>();
			DebugLog.i("In parseTopCategories()");
			while (reader.hasNext()) {
				if (reader.hasNext()) {
					reader.beginObject();
					category=new CategoryFilterObject();
					DebugLog.i("In readTopCategories()");
					while (reader.hasNext()) {
						String categories = reader.nextName();
						if (JsonToken.NULL == reader.peek()) {
							reader.nextNull();
						} 
						else if ("id".equals(categories)) {
							category.setId(reader.nextString());
						} 
						else if ("name".equals(categories)) {
							category.setTitle(reader.nextString());
						}  
						
						else {
							DebugLog.i("Skipped: "+categories);
							reader.skipValue();
						}
					}
				}
				// This sits outside the inner hasNext() block but always pairs with the
				// beginObject() above, because the outer loop already ensured an element exists.
				reader.endObject();
				// category is non-null from the first element on, so every element is added,
				// including ones with only null fields.
				if(category!=null) {
					categoryFilterList.add(category);
				}
			}
			reader.endArray();
	        // Closes the caller's reader, so it cannot be reused after this call.
	        reader.close();
			
			
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return categoryFilterList;

	}

	/**
	 * Opens the message object but does not close it. Every caller must call endObject() after
	 * this returns, or the reader is left inside the object.
	 */
	private TrackOderStatusMsg readTrackMsg(JsonReader reader) {
		String trackMsgDate=null;
		TrackOderStatusMsg readMsg =new TrackOderStatusMsg();

		try {	
			if (reader.hasNext()) {
				reader.beginObject();
				DebugLog.i("In readTrackOderMsg())");
				while (reader.hasNext()) {
					String trackMsg = reader.nextName();
					if (JsonToken.NULL == reader.peek()) {
						// Any null-valued field makes the whole message null. The loop still runs
						// to the end of the object, so the reader stays aligned for the caller's
						// endObject().
						readMsg=null;
						reader.nextNull();
					} 
					else if ("date".equals(trackMsg)) {
						trackMsgDate=reader.nextString();
						if(readMsg!=null){
							TimeUtils getDateTime=new TimeUtils(trackMsgDate);
							readMsg.setDate(getDateTime.getDeliveredDateTimeFormat());
							readMsg.setMilliSeconds(getDateTime.dateToMillis());
						}

					} 
					else if ("message".equals(trackMsg)) {
						// Once readMsg is null, the message value is skipped rather than read, so
						// the token is still consumed.
						if(readMsg!=null){
							readMsg.setDateMsg(reader.nextString());
						}else{
							DebugLog.i("Skipped: track date field empty"+ trackMsg);
							reader.skipValue();
						}
					}
					else {
						DebugLog.i("Skipped: "+trackMsg);
						reader.skipValue();
					}
				}
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return readMsg;
	}

/**
 * Streaming parsers over android.util.JsonReader. Each method reads from the reader's current
 * position, logs any error, and returns a partial or default result instead of throwing. Some
 * methods close the reader, so the caller must not read from it afterwards.
 */

	//Read Calretec Money Transactions 

	public ArrayList<CalretecTransInfo> parseCalretecMoneyTransactions(JsonReader reader){

		// Reads an array of transaction objects, skipping unknown keys. A transaction is added
		// only once its closing brace has been read.
		CalretecTransInfo info;
		ArrayList<CalretecTransInfo> al = new ArrayList<CalretecTransInfo>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();

				info = new CalretecTransInfo();

				while (reader.hasNext()) {

					String name = reader.nextName();

					// Null is checked before the key is matched because nextString and nextInt
					// throw on a JSON null; the null is consumed and the field keeps its default.
					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}else if ("user".equals(name)) {
						// user is read as an int and stored as a string. A non-numeric value
						// throws, so parsing stops and only the transactions already completed are
						// returned.
						int userId = reader.nextInt();
						info.setId(userId+"");
						continue;
					}else if ("amount".equals(name)) {
						info.setAmount(reader.nextString());
						continue;
					}else if ("status".equals(name)) {
						info.setStatus(reader.nextString());
						continue;
					}else if ("date_updated".equals(name)) {
						info.setDate(reader.nextString());
						continue;
					}else if ("reference".equals(name)) {
						info.setReference(reader.nextString());
						continue;
					}else if ("line_reference".equals(name)) {
						info.setLineReferenceId(reader.nextString());
						continue;
					}else if ("points".equals(name)) {
						info.setPoints(reader.nextString());
						continue;
					}else if ("source_type".equals(name)) {
						info.setSourceType(reader.nextString());
						continue;
					}else if ("user_name".equals(name)) {
						info.setUserName(reader.nextString());
						continue;
					}else if ("phone_number".equals(name)) {
						info.setPhoneNumber(reader.nextString());						
						continue;
					}else if ("bank_details".equals(name)) {

						reader.beginObject();
						BankDetails bd = new BankDetails("", "", "", "", "","","", "", false);
						while (reader.hasNext()) {
							String name1 = reader.nextName();

							if (JsonToken.NULL == reader.peek()) { 
								reader.nextNull();
							}else if ("bank_name".equals(name1)) {
								bd.setBankName(reader.nextString());

							}else if ("account_number".equals(name1)) {
								bd.setAccountNumber(reader.nextString());

							}else if ("ifsc_code".equals(name1)) {
								bd.setIfscCode(reader.nextString());

							}else {
								reader.skipValue();
							}
						}
						reader.endObject();
						// Bank details are attached only when bank_name is present and not blank
						// after trimming; otherwise the transaction carries no bank details.
						if(bd.getBankName().trim().length()>0)
							info.setBankDetails(bd);				

						continue;
					}else {
						reader.skipValue();
					}
				}
				reader.endObject();
				al.add(info);

			}
			reader.endArray();

		}catch (Exception e) {
			e.printStackTrace();
		}
		return al;
	}

	//Read Sub Category Items
	public ArrayList<SubCategoryItem> parseSubCategoryItem(JsonReader reader){

		SubCategoryItem sci;
		ArrayList<SubCategoryItem> al = new ArrayList<SubCategoryItem>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();

				sci = new SubCategoryItem();

				while (reader.hasNext()) {

					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}else if ("path".equals(name)) {
						sci.setPath(reader.nextString());
						continue;
					}else if ("image".equals(name)) {
						sci.setImage(reader.nextString());
						continue;
					}else if ("depth".equals(name)) {
						sci.setDepth(reader.nextInt());
						continue;
					}else if ("id".equals(name)) {
						sci.setId(reader.nextInt());
						continue;
					}else if ("numchild".equals(name)) {
						sci.setNumchild(reader.nextInt());
						continue;
					}else if ("full_name".equals(name)) {
						sci.setFullName(reader.nextString());
						continue;
					}else if ("name".equals(name)) {
						sci.setName(reader.nextString());
						continue;
					}else if ("parent_category".equals(name)) {
						sci.setParentCategoryId(reader.nextInt());
						continue;
					}else {
						reader.skipValue();
					}
				}
				reader.endObject();
				al.add(sci);

			}
			reader.endArray();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return al;
	}



	public ArrayList<CategoryFilterObject> parseAlgoliaFilterCategories(JsonReader reader){

		ArrayList<CategoryFilterObject> al = new ArrayList<CategoryFilterObject>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();
					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("parent_categories".equals(name)){
						// If several objects carry parent_categories, the list from the last one
						// is returned. If the key never appears, the result is an empty list.
						al = readHomeCategories(reader);
						continue;
					}
					else {
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			reader.endArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return al;
	}


	public ArrayList<CategoryFilterObject> parseAlgoliaLeftFilters(JsonReader reader){

		ArrayList<CategoryFilterObject> al = new ArrayList<CategoryFilterObject>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();
					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("menu_items".equals(name)){
						// As with parent_categories, the last menu_items list wins and a missing
						// key yields an empty list.
						al = readHomeCategories(reader);
						continue;
					}
					else {
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			reader.endArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return al;
	}


	public ArrayList<CategoryFilterObject> parseAlgoliaSubFilters(JsonReader reader){

		ArrayList<CategoryFilterObject> al = new ArrayList<CategoryFilterObject>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("facets".equals(name)){
						// The last facets list wins, and a missing key yields an empty list.
						al = readHomeCategories(reader);
						continue;

					}
					else {
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			reader.endArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return al;
	}

	/**
	 * Reads an array of filter objects. If an element fails to parse, the elements already read
	 * are still returned and, unless the list is empty, go through the sort below.
	 */
	public ArrayList<CategoryFilterObject> readHomeCategories(JsonReader reader){


		CategoryFilterObject cfo;
		ArrayList<CategoryFilterObject> al = new ArrayList<CategoryFilterObject>();

		try {
			reader.beginArray();

			while (reader.hasNext()) {
				reader.beginObject();		
				cfo = new CategoryFilterObject();

				while(reader.hasNext()){
					String name1 = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("id".equals(name1)) {
						// If full_name and name both appear, the title is the one that comes later
						// in the object.
						cfo.setId(reader.nextString());		 
					}
					else if ("full_name".equals(name1)) {
						cfo.setTitle(reader.nextString()); 
						cfo.setIsSelected(false);
					}
					else if ("name".equals(name1)) {
						cfo.setTitle(reader.nextString()); 
					}
					else if ("image".equals(name1)) {
						cfo.setImageUrl(reader.nextString());		 
					}
					else if ("type".equals(name1)) {
						cfo.setType(reader.nextString());							
					}
					else if ("url".equals(name1)) {
						String url = reader.nextString();
						cfo.setUrl(url);	 
					}
					else if ("code".equals(name1)) {
						cfo.setCode(reader.nextString());	 
					}else if ("count".equals(name1)) {
						int count=reader.nextInt();
						// Counts of a thousand or more are shown as e.g. "1.2k"
						if(count >= 1000) {
							cfo.setShowCountInExpectedFormat(
									Utility.getVlaueWithSingleDecimalPoints("" + ((double)count/1000.0)) + "k");
						}
						else {
							cfo.setShowCountInExpectedFormat(count+"");
						}						
						cfo.setCount(count);
					}
					else {
						reader.skipValue();
					}
				}
				reader.endObject();
				al.add(cfo);
			}
			reader.endArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}

		// Price filters keep the server order; everything else is sorted
		if(!al.isEmpty() && al.get(0) != null) {				
			if(al.get(0).getType() != null && 
					!al.get(0).getType().equalsIgnoreCase("offer_price")) {
				Collections.sort(al);
			}
		}

		return al;
	}

	public TrendingCategories readTrendingCategories(JsonReader reader){

		TrendingCategories cfo = new TrendingCategories();
		try {
			// If the reader has nothing left, an empty TrendingCategories is returned.
			if (reader.hasNext()) {
				reader.beginObject();	
				DebugLog.i("In readTrendingCategories()");
				while(reader.hasNext()){
					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("trending".equals(name)) {
						// trending and suggestions share the SubCategoryItem format, so a bad
						// entry in either list cuts that list short.
						cfo.setTrending(parseSubCategoryItem(reader));
						continue;
					}
					else if ("suggestions".equals(name)) {	
						cfo.setSuggestions(parseSubCategoryItem(reader));
						continue;
					}
					else {
						DebugLog.i("Skipped: "+name);
						reader.skipValue();
					}
				}
			}

		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return cfo;
	}

	public ArrayList<String> parseProductTags(JsonReader reader){

		// This returns null if the input does not start with an array, and an empty list for "[]".
		ArrayList<String> list=null;
		try{  
			reader.beginArray();  
			list=new ArrayList<String>();
			DebugLog.i("In parseProdcuts()");

			while (reader.hasNext()) {						
				// Tags are lowercased as they are read.
				list.add(reader.nextString().toLowerCase());
			}
			reader.endArray();
			// Closing here ends the caller's reader as well.
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return list;

	}

	public IFSCDetails parseIFSCCheck(JsonReader reader){

		IFSCDetails details = null;
		try{  
			// The details object is created before any reading, so malformed input yields a partly
			// filled object rather than null.
			details=new IFSCDetails();
			DebugLog.i("In IFSC Check()");

			reader.beginObject();					
			while (reader.hasNext()) {
				String name = reader.nextName();

				if (JsonToken.NULL == reader.peek()) { 
					reader.nextNull();
				}
				else if("BANK".equals(name)){ 
					details.setBankName(reader.nextString());
					continue;
				}
				else if("BRANCH".equals(name)){ 
					details.setBranchName(reader.nextString());
					continue;
				}
				else if("CITY".equals(name)){ 
					details.setCity(reader.nextString());
					continue;
				}
				else if("DISTRICT".equals(name)){ 
					details.setState(reader.nextString());
					continue;
				}
				else {
					reader.skipValue();
				}
			}
			reader.endObject();
			// The reader is closed only after the whole object has been read.
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return details;

	}

	public ProductReturnObject parseReturnProduct(JsonReader reader){

		ProductReturnObject item = new ProductReturnObject();
		try {
			if (reader.hasNext()) {
				reader.beginObject();				
				DebugLog.i("In readParseReturnProductMessage()");

				while(reader.hasNext()){
					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("shipping_address".equals(name)) {
						item.setPickupAddress(readUserAddress(reader));
						reader.endObject();
						continue;
					}else if ("current_timestamp".equals(name)) {
						item.setCurrentTime(reader.nextString());
						continue;
					}else if ("pickup_days".equals(name)) {
						item.setNoOfDay(reader.nextInt());
						continue;
					}else if ("pickup_time_slots".equals(name)) {
						// Time slots keep their server order.
						reader.beginArray();
						ArrayList<String> timeSlots = new ArrayList<String>();
						while(reader.hasNext()){
							timeSlots.add(reader.nextString());
						}
						item.setTimeSlots(timeSlots); 
						reader.endArray();
						continue;
					}
					else if ("payment_type".equals(name)) { 
						reader.beginArray();
						ArrayList<String>paymentModes = new ArrayList<String>(2);
						while (reader.hasNext()) {
							paymentModes.add(reader.nextString());
						}
						// Only the first two payment types are shown, joined by a newline; for
						// example, ["A","B","C"] becomes "A\nB". An empty array leaves the field
						// unset.
						if(paymentModes.size()>1)
							item.setPaymentModeStr(paymentModes.get(0)+"\n"+paymentModes.get(1));
						else if(!paymentModes.isEmpty())
							item.setPaymentModeStr(paymentModes.get(0));
						reader.endArray();
						continue;
					}
					else if ("reason".equals(name)) {
						item.setProdReason(reader.nextString()); 
						continue;
					}
					else if ("reason_desc".equals(name)) {
						item.setProdReasonDesc(reader.nextString()); 
						continue;
					}
					else {
						DebugLog.i("Skipped: "+name);
						reader.skipValue();
					}
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
			// On a parse error the method returns here without closing the reader. The reader is
			// closed only after a successful parse.
			return item;
		}
		try {
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return item;

	}

	public ArrayList<String> parseTimeSlots(JsonReader reader){

		ArrayList<String> list = new ArrayList<String>();
		try {
			// Only pickup_time_slots is collected; every other key in the object is skipped.
			if (reader.hasNext()) {
				reader.beginObject();				
				DebugLog.i("In readParseReturnProductMessage()");
				while(reader.hasNext()){
					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("pickup_time_slots".equals(name)) {
						reader.beginArray();
						ArrayList<String> timeSlots = new ArrayList<String>();
						while(reader.hasNext()){
							timeSlots.add(reader.nextString());
						}
						list.addAll(timeSlots); 
						reader.endArray();
						continue;
					}
					else {
						DebugLog.i("Skipped: "+name);
						reader.skipValue();
					}
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
			// As in parseReturnProduct, the reader is closed only when parsing succeeds.
			return list;
		}
		try {
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return list;

	}

/**
 * Streams JSON from android.util.JsonReader into model objects. Each public parse method logs and
 * swallows every exception and returns whatever it had built before the failure. A JSON null for
 * any key is consumed and skipped, so the model field keeps its default.
 */

    /**
     * Expects a top-level array of product objects. Each field accepts two key spellings (for
     * example "id" or "product_id"), so two payload shapes share one parser. If parsing fails
     * partway, the list holds only the products that were fully read; the half-read product is
     * dropped.
     */
    public ArrayList<EcommProduct> parseEcommProductsList(JsonReader reader) {
        ArrayList<EcommProduct> productList = new ArrayList<>();

        try {
            reader.beginArray();

            while (reader.hasNext()) {
                reader.beginObject();

                EcommProduct mProduct = new EcommProduct();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    // The null must be consumed here; otherwise the next nextName() would fail on
                    // the unread value.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("id".equals(name) || "product_id".equals(name)) {
                        mProduct.setProdId(reader.nextLong());
                    } else if ("title".equals(name) || "product_title".equals(name)) {
                        mProduct.setTitle(reader.nextString());
                    } else if ("brand".equals(name) || "brand_name".equals(name)) {
                        mProduct.setBrand(reader.nextString());
                    } else if ("images".equals(name) || "image".equals(name)) {
                        mProduct.setImage(reader.nextString());
                    } else if ("gamified_buying_allowed".equals(name)) {
                        mProduct.setGamifyProductEnabled(reader.nextBoolean());
                    } else if ("stockrecords".equals(name)) {
                        ArrayList<StockInfo> mStockList = new ArrayList<>(1);
                        StockInfo stockObj = readStockRecord(reader);
                        if (stockObj != null)
                            mStockList.add(stockObj);
                        // This endObject closes the stock-record object, so readStockRecord must
                        // return with the reader still inside that object.
                        reader.endObject();

                        if (mStockList.size() > 0) {
                            StockInfo mStock = mStockList.get(0);
                            mProduct.setCostPrice(mStock.getCostPrice());
                            mProduct.setOfferPrice(mStock.getOfferPrice());
                            // Only the first stock record is used. For example, cost 1000 and
                            // offer 750 give (1000 - 750) / 1000 * 100 = 25, which becomes "(25%
                            // off)". The int cast truncates, so 33.3 becomes 33.
                            mProduct.setPercentage("(" + (int) (((mProduct.getCostPrice() - mProduct.getOfferPrice()) / mProduct.getCostPrice()) * 100) + "% off)");
                        }
                    } else if ("source".equals(name)) {
                        mProduct.setSource(reader.nextString());
                    } else if ("cost_price".equals(name)) {
                        // Prices come as strings; JsonReader.nextString also returns a numeric
                        // token as text. Text that is not a number throws NumberFormatException,
                        // which ends the whole list parse.
                        String cost_price = reader.nextString();
                        mProduct.setCostPrice(cost_price != null ? Double.parseDouble(cost_price) : 0);
                        // Key order in the object is not fixed, so the discount is computed by
                        // whichever of cost_price and offer_price arrives second, once the other
                        // one is non-zero.
                        if (mProduct.getOfferPrice() > 0)
                            mProduct.setPercentage("(" + (int) (((mProduct.getCostPrice() - mProduct.getOfferPrice()) / mProduct.getCostPrice()) * 100) + "% off)");
                    } else if ("offer_price".equals(name)) {
                        String offer_price = reader.nextString();
                        mProduct.setOfferPrice(offer_price != null ? Double.parseDouble(offer_price) : 0);

                        if (mProduct.getCostPrice() > 0)
                            mProduct.setPercentage("(" + (int) (((mProduct.getCostPrice() - mProduct.getOfferPrice()) / mProduct.getCostPrice()) * 100) + "% off)");
                    } else if ("minimum_order_quantity".equals(name)) {
                        mProduct.setMoqForGrid(reader.nextLong());
                    } else if ("product_selling_type".equals(name)) {
                        String product_type = reader.nextString();
                        // The comparison is case-sensitive, and every value other than exactly
                        // "SET" maps to LOOSE.
                        if (product_type.equals("SET"))
                            mProduct.setProduct_type(Utility.PRODUCT_TYPE.SET);
                        else
                            mProduct.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                    } else if ("no_of_items_in_set".equals(name)) {
                        mProduct.setNoOfItemsInSet(reader.nextLong());
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();

                // Products with a missing or empty source default to "RECOMM".
                if (mProduct.getSource() == null || mProduct.getSource().length() == 0)
                    mProduct.setSource("RECOMM");

                productList.add(mProduct);
            }
            reader.endArray();

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        }
        return productList;
    }

    /**
     * Expects a top-level array of parent-card objects. On an exception it returns the cards
     * completed so far.
     */
    public ArrayList<EcommParentCard> parseEcommParentCards(JsonReader mReader) {

        ArrayList<EcommParentCard> parentCardList = new ArrayList<>();

        try {

            mReader.beginArray();

            while (mReader.hasNext()) {

                mReader.beginObject();

                EcommParentCard mParentCard = new EcommParentCard();

                while (mReader.hasNext()) {
                    String name = mReader.nextName();

                    if (JsonToken.NULL == mReader.peek()) {
                        mReader.nextNull();
                        continue;
                    }

                    if ("id".equals(name)) {
                        // nextInt throws NumberFormatException on a non-integral or non-numeric
                        // value and leaves that value unread. skipValue then consumes it, and the
                        // id falls back to 0.
                        try {
                            mParentCard.setId(mReader.nextInt());
                        } catch (NumberFormatException e) {
                            mReader.skipValue();
                            mParentCard.setId(0);
                        }
                    } else if ("title".equals(name)) {
                        mParentCard.setTitle(mReader.nextString());
                    } else if ("bottom_margin".equals(name)) {
                        // A non-boolean value makes nextBoolean throw IllegalStateException
                        // without consuming it. After skipping it, the margin is forced off even
                        // if card_type "FP" or "FU" had already turned it on. A valid
                        // bottom_margin that comes after card_type also overrides that default.
                        try {
                            mParentCard.setBottomMarginRequired(mReader.nextBoolean());
                        } catch (IllegalStateException e) {
                            mReader.skipValue();
                            if (mParentCard.isBottomMarginRequired())
                                mParentCard.setBottomMarginRequired(false);
                        }
                    } else if ("cc_padding".equals(name)) {
                        mParentCard.setChildCardPaddingRequired(mReader.nextBoolean());
                    } else if ("background_color".equals(name)) {
                        String backgroundColor = mReader.nextString();
                        // "None", in any letter case, means no colour and is stored as null; an
                        // empty string is kept as it is.
                        if (backgroundColor != null && backgroundColor.length() > 0 && backgroundColor.equalsIgnoreCase("None"))
                            backgroundColor = null;
                        mParentCard.setBgColor(backgroundColor);
                    } else if ("background_image".equals(name))
                        mParentCard.setBgImage(mReader.nextString());
                    else if ("card_type".equals(name)) {
                        String cardType = mReader.nextString();
                        // An unlisted code leaves the card type unset. "GIF" is rendered as SLB.
                        switch (cardType) {
                            case "MLB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MLB);
                                break;
                            case "MSTB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MSTB);
                                break;
                            case "MLF":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MLF);
                                break;
                            case "MTLB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MTLB);
                                break;
                            case "MPB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MPB);
                                break;
                            case "MPF":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MPF);
                                break;
                            case "GIF":
                            case "SLB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.SLB);
                                break;
                            case "SB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.SB);
                                break;
                            case "MDL":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MDL);
                                break;
                            case "WEB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.WEB);
                                break;
                            case "WISHLIST":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.WISHLIST_PRODUCTS);
                                break;
                            case "RV":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.RV);
                                break;
                            case "RP":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.RP);
                                break;
                            case "FML":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FML);
                                break;
                            case "FMP":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FMP);
                                break;
                            case "FP":
                                // Feed posts and feed users default to a bottom margin unless a
                                // later bottom_margin key changes it.
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_POST);
                                mParentCard.setBottomMarginRequired(true);
                                break;
                            case "FU":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_INDIVIDUAL_USERS);
                                mParentCard.setBottomMarginRequired(true);
                                break;
                            case "FPR":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_PRODUCT);
                                break;
                            case "GRID":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.GRID_PRODUCTS);
                                break;
                            case "VIDEO":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.VIDEO);
                                break;
                            case "CP":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.CHANNEL_POSTS);
                                break;
                            case "CL":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.CHANNEL_LIST);
                                break;
                            case "MTC":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MTC);
                                break;
                        }
                    } else if ("images".equals(name)) {
                        ArrayList<EcommChildCard> childList = new ArrayList<>();

                        mReader.beginArray();

                        DebugLog.i("In parseEcommChildCards()");
                        while (mReader.hasNext()) {
                            EcommChildCard eChildCard = readEcommChildCard(mReader, false);

                            // The scaling only applies when card_type appears before images in the
                            // object; otherwise the type is still unset at this point. Both sides
                            // are cut to 60% and truncated, so 333 becomes 199.
                            if (mParentCard.getParentCardType() == EcommParentCard.PARENT_CARD_TYPE.CHANNEL_POSTS) {
                                eChildCard.setWidth((int) (eChildCard.getWidth() * (60.0 / 100.0)));
                                eChildCard.setHeight((int) (eChildCard.getHeight() * (60.0 / 100.0)));
                            }

                            // readEcommChildCard always returns a card, even an empty one.
                            if (eChildCard != null) {
                                // A fallback id of 0 is still copied, because only negative ids
                                // are excluded.
                                if (mParentCard.getId() > -1)
                                    eChildCard.setParentId(mParentCard.getId());

                                // The "more" option is shown exactly when the card carries a
                                // "clicks" request.
                                if (eChildCard.getEcommProduct() != null) {
                                    if (eChildCard.getJsonRequest() != null)
                                        eChildCard.getEcommProduct().setNeededToShowMoreOption(true);
                                    else
                                        eChildCard.getEcommProduct().setNeededToShowMoreOption(false);
                                }

                                childList.add(eChildCard);
                            }

                            // readEcommChildCard opens each element object but leaves it open, so
                            // it is closed here.
                            mReader.endObject();
                        }
                        mReader.endArray();

                        childList.size();

                        // An empty array leaves the card's child list unset rather than set to an
                        // empty list.
                        if (childList.size() > 0)
                            mParentCard.setChildCardsList(childList);

                    } else if ("feed_post".equals(name)) {
                        // No endObject follows this call, unlike the users and products branches,
                        // so readFeedPost must consume the whole feed_post value itself.
                        FeedPost mPost = readFeedPost(mReader);

                        if (mPost != null) {
                            mParentCard.setFeedPost(mPost);

                            ArrayList<EcommChildCard> childList = new ArrayList<>();
                            // A single placeholder child with subtitle "post" gives a feed-post
                            // card one item to show; the post itself is held on the parent card.
                            EcommChildCard eChildCard = new EcommChildCard();
                            eChildCard.setSubTitle("post");
                            childList.add(eChildCard);

                            mParentCard.setChildCardsList(childList);
                        }
                    } else if ("users".equals(name)) {
                        ArrayList<EcommChildCard> childList = new ArrayList<>();
                        mReader.beginArray();

                        while (mReader.hasNext()) {
                            // Each user object is opened and closed here, around readUserInfo.
                            mReader.beginObject();
                            UserInfo mInfo = readUserInfo(mReader);
                            mReader.endObject();

                            EcommChildCard eChildCard = new EcommChildCard();
                            eChildCard.setUserInfo(mInfo);

                            childList.add(eChildCard);
                        }
                        mReader.endArray();

                        if (childList.size() > 0)
                            mParentCard.setChildCardsList(childList);
                    } else if ("products".equals(name)) {
                        ArrayList<EcommProduct> productList = new ArrayList<>();
                        mReader.beginArray();

                        while (mReader.hasNext()) {
                            EcommProduct mProduct = readEcommProduct(mReader);
                            // This endObject closes each product object, so readEcommProduct must
                            // return with the reader still inside it.
                            mReader.endObject();
                            productList.add(mProduct);
                        }
                        mReader.endArray();

                        if (productList.size() > 0)
                            mParentCard.setProductArrayList(productList);
                    } else if ("is_pinned".equals(name))
                        mParentCard.setPinned(mReader.nextBoolean());
                    else if ("is_promoted".equals(name))
                        mParentCard.setPromoted(mReader.nextBoolean());
                    else {
                        mReader.skipValue();
                    }
                }
                mReader.endObject();

                parentCardList.add(mParentCard);
            }
            mReader.endArray();

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        }
        return parentCardList;
    }

    /**
     * Reads one child-card object but does not call endObject; the caller must close it. If the
     * array has no next element, an empty card is returned. On an exception, the partly filled
     * card is returned.
     */
    private EcommChildCard readEcommChildCard(JsonReader reader, boolean isProduct) {
        EcommChildCard mChildCard = new EcommChildCard();
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readEcommChildCard())");
                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("id".equals(name))
                        mChildCard.setId(reader.nextInt());
                    else if ("image".equals(name))
                        mChildCard.setImage(reader.nextString());
                    else if ("video".equals(name))
                        mChildCard.setVideoUrl(reader.nextString());
                    else if ("display_order".equals(name))
                        mChildCard.setPosition(reader.nextInt());
                    else if ("clicks".equals(name))
                        mChildCard.setJsonRequest(reader.nextString());
                    else if ("title".equals(name))
                        mChildCard.setTitle(reader.nextString());
                    else if ("sub_title".equals(name))
                        mChildCard.setSubTitle(reader.nextString());
                    else if ("width".equals(name))
                        mChildCard.setWidth(reader.nextInt());
                    else if ("height".equals(name))
                        mChildCard.setHeight(reader.nextInt());
                    else if ("product".equals(name)) {
                        EcommProduct childCardProduct = new EcommProduct();

                        reader.beginObject();
                        while (reader.hasNext()) {
                            String pname = reader.nextName();

                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }

                            if ("id".equals(pname))
                                childCardProduct.setProdId(reader.nextLong());
                            else if ("brand".equals(pname))
                                childCardProduct.setBrand(reader.nextString());
                            else if ("cost_price".equals(pname))
                                childCardProduct.setCostPrice(reader.nextDouble());
                            else if ("price_excl_tax".equals(pname)) {
                                String expTax = reader.nextString();
                                childCardProduct.setOfferPrice(expTax != null ? Double.parseDouble(expTax) : 0);

                                if (childCardProduct.getCostPrice() > 0)
                                    childCardProduct.setPercentage("(" + (int) (((childCardProduct.getCostPrice() - childCardProduct.getOfferPrice()) / childCardProduct.getCostPrice()) * 100) + "% off)");
                            } else if ("source".equals(pname))
                                childCardProduct.setSource(reader.nextString());
                            else if ("clicks".equals(pname))
                                childCardProduct.setClicksJsonString(reader.nextString());
                            else {
                                DebugLog.i("Skipped: " + pname);
                                reader.skipValue();
                            }
                        }
                        reader.endObject();

                        // This is recomputed after the whole product object, so the value holds
                        // whatever order the two prices came in. For example, cost 1200 and offer
                        // 900 give "(25% off)".
                        if (childCardProduct.getCostPrice() > 0)
                            childCardProduct.setPercentage("(" + (int) (((childCardProduct.getCostPrice() - childCardProduct.getOfferPrice()) / childCardProduct.getCostPrice()) * 100) + "% off)");
                        mChildCard.setEcommProduct(childCardProduct);
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            }

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        }
        return mChildCard;
    }

    /**
     * Returns the first "checksum" value as soon as it is found, leaving the rest of the object
     * unread, so the reader must not be reused afterwards. It returns "" when the input is empty
     * or has no checksum key, and null on an exception.
     */
    public String readPaytmChecksum(JsonReader mReader) {
        try {
            if (mReader.hasNext()) {
                mReader.beginObject();

                while (mReader.hasNext()) {
                    String name = mReader.nextName();


                    if (JsonToken.NULL == mReader.peek()) {
                        mReader.nextNull();
                        continue;
                    }

                    if ("checksum".equals(name))
                        return mReader.nextString();
                    else
                        mReader.skipValue();
                }
            }
            return "";
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
            return null;
        }
    }

    /**
     * Expects an array of objects in which a "hits" key holds a product array. It returns null,
     * not an empty list, when no hits key is present. If several objects have hits, the last one
     * wins.
     */
    public ArrayList<EcommProduct> parseSearchResults(JsonReader mReader) {
        ArrayList<EcommProduct> list = null;
        try {
            mReader.beginArray();

            DebugLog.i("In parseProdcuts()");
            while (mReader.hasNext()) {
                mReader.beginObject();

                while (mReader.hasNext()) {
                    String name = mReader.nextName();

                    if (JsonToken.NULL == mReader.peek()) {
                        mReader.nextNull();
                        continue;
                    }

                    switch (name) {
                        case "hits":
                            // parseEcommProductsList catches its own exceptions, so a failure
                            // inside hits does not reach the catch blocks here.
                            list = parseEcommProductsList(mReader);
                            break;
                        default:
                            DebugLog.i("Skipped: ");
                            mReader.skipValue();
                    }
                }
                mReader.endObject();

            }
            mReader.endArray();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        }

        return list;
    }

    /**
     * Expects a single object and returns its order_number. It returns null when the key is absent
     * or null.
     */
    public String parseGetCheckout(JsonReader mReader) {
        String orderNumber = null;
        try {
            mReader.beginObject();
            while (mReader.hasNext()) {
                String name = mReader.nextName();

                if (JsonToken.NULL == mReader.peek()) {
                    mReader.nextNull();
                    continue;
                }

                switch (name) {
                    case "order_number":
                        orderNumber = mReader.nextString();
                        break;
                    default:
                        mReader.skipValue();
                        break;
                }
            }
            mReader.endObject();

            // The reader is closed only after a full successful parse; on an exception it is left
            // open, and any order number read before the failure is still returned.
            mReader.close();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);

        }

        return orderNumber;
    }

/**
 * Streaming parsers over android.util.JsonReader. Each method expects the reader to sit on a
 * particular token and consumes exactly one JSON value from there. Read failures are caught and
 * logged, so callers get a partial result, an empty list or null instead of an exception.
 */

    /**
     * Parses the search suggestion hits into one titled vertical list per hit group.
     *
     * @param reader : JsonReader positioned at the suggestions array
     * @return : list of view models to render
     */
    public ArrayList<ViewModel> parseSearchSuggestions(JsonReader reader) {
        ArrayList<ViewModel> viewModelArrayList = new ArrayList<>();
        try {
            reader.beginArray();
            DebugLog.i("In parseProdcuts()");

            //EXECUTE WHILE HAS NEXT IN ARRAY.
            while (reader.hasNext()) {
                reader.beginObject();

                //ITERATE THROUGH OBJECTS, FETCH NESTED JSON RESPONSES.
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // A null value is consumed and its key ignored, so the switch only sees keys
                    // with real values.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    //PARSE DIFFERENT TYPES OF DATA IN HITS.
                    switch (name) {
                        case "hits":
                            reader.beginObject();
                            while (reader.hasNext()) {
                                EcommIconTextViewModel ecommViewModel;
                                // The group key does two jobs. It picks the parsing branch (any
                                // key containing "user", in any case, is read as user profiles)
                                // and, upper-cased, becomes the section title, e.g. "users" gives
                                // user headers under "USERS".
                                String key = reader.nextName();
                                ArrayList<ViewModel> horizontalListViewModels = new ArrayList<>();
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    EcommChildCard ecommChildCardModel = new EcommChildCard();
                                    UserInfo userInfoModel = new UserInfo();
                                    while (reader.hasNext()) {
                                        // This reuses the outer name variable. That is harmless
                                        // only because the outer switch has already dispatched on
                                        // it.
                                        name = reader.nextName();
                                        // This test is repeated per field and again when the card
                                        // is built below, so both must use the same rule for a
                                        // group to be parsed and rendered the same way.
                                        if (key.toLowerCase().contains("user")) {
                                            // User Profile will be rendered. Parse data and add this for rendering
                                            if (name.equals("profile_pic")) {
                                                userInfoModel.setPic(reader.nextString());
                                            } else if (name.equals("first_name")) {
                                                userInfoModel.setFirstName(reader.nextString());
                                            } else if (name.equals("last_name")) {
                                                userInfoModel.setLastName(reader.nextString());
                                            } else if (name.equals("uid")) {
                                                userInfoModel.setUID(reader.nextString());
                                            } else if (name.equals("id")) {
                                                // The numeric id is read as an int and stored as
                                                // text, e.g. 1053 becomes "1053".
                                                int id = reader.nextInt();
                                                userInfoModel.setId(String.valueOf(id));
                                            } else {
                                                reader.skipValue();
                                            }
                                        } else {
                                            // "name" and "title" both fill the title. If an object
                                            // carries both, the later one is set last.
                                            if (name.equals("name") || name.equals("title")) {
                                                ecommChildCardModel.setTitle(reader.nextString());
                                            } else if (name.equals("type"))
                                                ecommChildCardModel.setSubTitle(reader.nextString());
                                            else if (name.equals("count"))
                                                ecommChildCardModel.setJsonRequest(reader.nextInt() + "");
                                            else {
                                                reader.skipValue();
                                            }
                                        }
                                    }
                                    if (key.toLowerCase().contains("user")) {
                                        EcommUserHeaderViewModel ecommUserHeaderViewModel = new EcommUserHeaderViewModel(userInfoModel, "", "");
                                        horizontalListViewModels.add(ecommUserHeaderViewModel);
                                    } else {
                                        ecommViewModel = new EcommIconTextViewModel(ecommChildCardModel, key);
                                        ecommViewModel.setIconType(EcommIconTextViewModel.IconType.SEARCH);
                                        ecommViewModel.setPadding(12);
                                        horizontalListViewModels.add(ecommViewModel);
                                    }
                                    reader.endObject();
                                }
                                // An empty hit group adds no section, so it never shows a title
                                // with no rows.
                                if (horizontalListViewModels.size() > 0) {
                                    // The list id comes from Random, so it differs on every parse
                                    // and is not a stable key for the same group.
                                    EcommVerticalRecyclerViewModel ecommVerticalRecyclerViewModel = new EcommVerticalRecyclerViewModel(new Random().nextInt(), new ArrayList<ViewModel>(horizontalListViewModels), "#FFFFFF", 0.0F, 8, key.toUpperCase());
                                    ecommVerticalRecyclerViewModel.setTitleBackgroundColor("#F9F9F9");
                                    ecommVerticalRecyclerViewModel.setTitleSize(10);
                                    ecommVerticalRecyclerViewModel.setTitleLeftPadding((int) context.getResources().getDimension(R.dimen.activity_vertical_margin));
                                    viewModelArrayList.add(ecommVerticalRecyclerViewModel);
                                }
                                reader.endArray();
                            }
                            reader.endObject();
                            break;
                        default:
                            DebugLog.i("Skipped: " + name);
                            reader.skipValue();
                    }
                }
                reader.endObject();
            }
            reader.endArray();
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

        // Never null. On a failure the sections finished before it are still returned.
        return viewModelArrayList;
    }

    /*
     * Reads the size list of the child products and closes the reader
     */
    public ArrayList<SizeModel> parseEcommChildernProducts(JsonReader in) {
        // Stays null if reading throws, so callers must handle a null result.
        ArrayList<SizeModel> sizeModelArrayList = null;
        try {
            DebugLog.i("In parseEcommChildernProducts()");
            sizeModelArrayList = readEcommChildrenProducts(in);
            // The reader is closed only after reading completes. An exception skips this call.
            in.close();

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

        return sizeModelArrayList;
    }

    /**
     * Returns null instead of throwing when reading the sizes fails.
     */
    private ArrayList<SizeModel> readEcommChildrenProducts(JsonReader in) {
        ArrayList<SizeModel> sizeModel = null;
        try {
            sizeModel = readSizesArray(in);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return sizeModel;
    }

    /**
     * Unlike the other size readers, this expects a single object, not an array. On success the
     * result always holds exactly one SizeModel, even for an empty object.
     */
    private ArrayList<SizeModel> readNewCartProductSizesArray(JsonReader reader) {
        ArrayList<SizeModel> sizesArray = new ArrayList<SizeModel>();
        try {
            SizeModel sizeModel = new SizeModel();
            reader.beginObject();
            while (reader.hasNext()) {
                String sizeModelObject = reader.nextName();
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    continue;
                }
                if ("attributes_values".equals(sizeModelObject)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();

                        ProductSizeInfo productSizeInfo = new ProductSizeInfo();

                        while (reader.hasNext()) {
                            String attributesValues = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("value".equals(attributesValues)) {
                                productSizeInfo.setCode(reader.nextString());
                            } else if ("value_option".equals(attributesValues)) {
                                productSizeInfo.setOption_id(reader.nextInt());
                            } else if ("name".equals(attributesValues)) {
                                productSizeInfo.setOption(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // setSizeinfo is called once per attributes_values entry, in array order.
                        sizeModel.setSizeinfo(productSizeInfo);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // The model is added only after its object closes, so an IOException leaves the list
            // empty.
            sizesArray.add(sizeModel);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sizesArray;
    }

    /**
     * Reads an array of cart lines, each with "id", "quantity" and a "sizes" object holding
     * "attributes_values". Only IOException is caught. Other runtime exceptions from a wrong token
     * type or a bad number reach the caller.
     */
    private ArrayList<SizeModel> readCartProductSizesArray(JsonReader reader) {
        ArrayList<SizeModel> sizesArray = new ArrayList<SizeModel>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                SizeModel sizeModel = new SizeModel();
                while (reader.hasNext()) {
                    String sizeModelObject = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(sizeModelObject)) {
                        sizeModel.setId(reader.nextInt());
                    } else if ("quantity".equals(sizeModelObject)) {
                        sizeModel.setQuantityInBasket(reader.nextInt());
                    } else if ("sizes".equals(sizeModelObject)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String sizesObject = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("attributes_values".equals(sizesObject)) {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    reader.beginObject();

                                    ProductSizeInfo productSizeInfo = new ProductSizeInfo();

                                    while (reader.hasNext()) {
                                        String attributesValues = reader.nextName();
                                        if (JsonToken.NULL == reader.peek()) {
                                            reader.nextNull();
                                            continue;
                                        }
                                        if ("value".equals(attributesValues)) {
                                            productSizeInfo.setCode(reader.nextString());
                                        } else if ("value_option".equals(attributesValues)) {
                                            productSizeInfo.setOption_id(reader.nextInt());
                                        } else if ("name".equals(attributesValues)) {
                                            productSizeInfo.setOption(reader.nextString());
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                    sizeModel.setSizeinfo(productSizeInfo);
                                }
                                reader.endArray();
                            } else {
                                reader.skipValue();
                            }

                        }
                        reader.endObject();
                    } else {
                        DebugLog.i("Skipped: " + sizeModelObject);
                        reader.skipValue();
                    }
                }
                // This is added before endObject, so if closing the object fails the line is
                // already in the returned list.
                sizesArray.add(sizeModel);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sizesArray;
    }

    /**
     * Same shape as the cart reader, except the line key is "line_id" and each attribute also
     * reads its own "id".
     */
    private ArrayList<SizeModel> readOrderProductSizesArray(JsonReader reader) {
        ArrayList<SizeModel> sizesArray = new ArrayList<SizeModel>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                SizeModel sizeModel = new SizeModel();
                while (reader.hasNext()) {
                    String sizeModelObject = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("line_id".equals(sizeModelObject)) {
                        sizeModel.setLineId(reader.nextInt());
                    } else if ("quantity".equals(sizeModelObject)) {
                        sizeModel.setQuantityInBasket(reader.nextInt());
                    } else if ("sizes".equals(sizeModelObject)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String sizesObject = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("attributes_values".equals(sizesObject)) {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    reader.beginObject();

                                    ProductSizeInfo productSizeInfo = new ProductSizeInfo();

                                    while (reader.hasNext()) {
                                        String attributesValues = reader.nextName();
                                        if (JsonToken.NULL == reader.peek()) {
                                            reader.nextNull();
                                            continue;
                                        }
                                        if ("id".equals(attributesValues)) {
                                            productSizeInfo.setId(reader.nextInt());
                                        } else if ("value".equals(attributesValues)) {
                                            productSizeInfo.setCode(reader.nextString());
                                        } else if ("value_option".equals(attributesValues)) {
                                            productSizeInfo.setOption_id(reader.nextInt());
                                        } else if ("name".equals(attributesValues)) {
                                            productSizeInfo.setOption(reader.nextString());
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                    sizeModel.setSizeinfo(productSizeInfo);
                                }
                                reader.endArray();
                            } else {
                                reader.skipValue();
                            }

                        }
                        reader.endObject();
                    } else {
                        DebugLog.i("Skipped: " + sizeModelObject);
                        reader.skipValue();
                    }
                }
                sizesArray.add(sizeModel);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sizesArray;
    }

    /**
     * Returns null when the reader has no next token. Otherwise it returns an object whose status
     * defaults to NONE when "status" is missing or null.
     */
    public InfluencerObject getInfluencerStatus(JsonReader reader) {
        InfluencerObject influencerObject = null;
        String status = "NONE";
        String message = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In read Influencer");
                while (reader.hasNext()) {
                    String dataobject = reader.nextName();
                    // A fresh object is created for every field, before the null check. Only the
                    // last one survives. That loses nothing because status and message are applied
                    // after the loop.
                    influencerObject = new InfluencerObject();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    switch (dataobject) {
                        case "status":
                            status = reader.nextString();
                            break;
                        case "message":
                            message = reader.nextString();
                            break;
                        default:
                            DebugLog.i("Skipped: " + dataobject);
                            reader.skipValue();
                    }
                }
                reader.endObject();

                // The match ignores case, and any unrecognised text falls back to NONE, e.g.
                // "approved" gives APPROVED and "PENDING" gives NONE.
                InfluencerObject.INFLUENCER_STATUS influencer_status = InfluencerObject.INFLUENCER_STATUS.NONE;
                if (status.equalsIgnoreCase("REVIEW")) {
                    influencer_status = InfluencerObject.INFLUENCER_STATUS.REVIEW;
                } else if (status.equalsIgnoreCase("APPROVED")) {
                    influencer_status = InfluencerObject.INFLUENCER_STATUS.APPROVED;
                } else if (status.equalsIgnoreCase("REJECTED")) {
                    influencer_status = InfluencerObject.INFLUENCER_STATUS.REJECTED;
                }

                // An empty object still yields a status of NONE
                if (influencerObject == null) {
                    influencerObject = new InfluencerObject();
                }
                influencerObject.setInfluencerStatus(influencer_status);
                influencerObject.setMessage(message);
            }
        } catch (IOException e) {
            // If reading fails after the first field, the object returned has been created but its
            // status and message were never set.
            e.printStackTrace();
        }

        return influencerObject;
    }

    /**
     * Always returns exactly one FEED_POST card. Its feed post is null when readFeedPost finds an
     * empty object or fails.
     */
    public ArrayList<EcommParentCard> parseFeedPost(JsonReader in) {
        ArrayList<EcommParentCard> arrayList = new ArrayList<EcommParentCard>();
        FeedPost feedPostModel = readFeedPost(in);

        EcommParentCard ecommParentCardModel = new EcommParentCard();
        EcommChildCard childCard = new EcommChildCard();
        ArrayList<EcommChildCard> childCardList = new ArrayList<EcommChildCard>();

        ecommParentCardModel.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_POST);
        childCard.setSubTitle("POST");
        childCardList.add(childCard);
        ecommParentCardModel.setFeedPost(feedPostModel);
        ecommParentCardModel.setChildCardsList(childCardList);
        arrayList.add(ecommParentCardModel);

        return arrayList;
    }

    /**
     * Expects the reader at a post object. Returns null for an empty object and on any exception,
     * dropping whatever had been read.
     */
    private FeedPost readFeedPost(JsonReader in) {

        DebugLog.i("In readPostDetails()");
        try {
            in.beginObject();
            FeedPost feedPostModel = null;
            while (in.hasNext()) {
                // Created lazily, so "{}" yields null instead of an empty FeedPost.
                if (feedPostModel == null)
                    feedPostModel = new FeedPost();
                String feedObject = in.nextName();

                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }

                if ("id".equals(feedObject)) {

                    // The outer post id is read as an int, while the nested "post" object reads
                    // its id as a string.
                    feedPostModel.setId(in.nextInt());

                } else if ("user".equals(feedObject)) {
                    // This call site opens and closes the user object, so readUserInfo must read
                    // only the members between the braces.
                    in.beginObject();
                    UserInfo userInfoModel = readUserInfo(in);
                    if (userInfoModel != null)
                        feedPostModel.setUserInfo(userInfoModel);
                    in.endObject();
                } else if ("post_text".equals(feedObject)) {
                    feedPostModel.setPostText(in.nextString());

                } else if ("date_created".equals(feedObject)) {
                    feedPostModel.setDateCreated(in.nextString());
                } else if ("date_updated".equals(feedObject)) {
                    feedPostModel.setDateUpdated(in.nextString());
                } else if ("time_visible".equals(feedObject)) {
                    // "time_visible" drives whether a timestamp is required.
                    feedPostModel.setTimeStampRequired(in.nextBoolean());

                } else if ("image".equals(feedObject)) {
                    feedPostModel.setPostImage(in.nextString());

                } else if ("video".equals(feedObject) || "sp_video".equals(feedObject)) {
                    feedPostModel.setVideoUrl(in.nextString());
                } else if ("products".equals(feedObject)) {

                    ArrayList<EcommProduct> productsArrayList = new ArrayList<EcommProduct>();
                    in.beginArray();
                    while (in.hasNext()) {
                        // No beginObject here, so readEcommProduct must open the product object
                        // itself and leave its closing brace for the endObject that follows.
                        EcommProduct ecommProductModel = readEcommProduct(in);
                        in.endObject();
                        if (ecommProductModel != null) {
                            productsArrayList.add(ecommProductModel);
                        }
                    }
                    in.endArray();
                    // The product list is set only when at least one product was read, so an empty
                    // array leaves the field untouched.
                    if (productsArrayList.size() > 0)
                        feedPostModel.setProductsList(productsArrayList);

                } else if ("is_liked".equalsIgnoreCase(feedObject)) {
                    in.beginObject();
                    while (in.hasNext()) {
                        String likeObject = in.nextName();

                        if (JsonToken.NULL == in.peek()) {
                            in.nextNull();
                            continue;
                        }

                        if ("is_liked".equals(likeObject)) {
                            feedPostModel.setPostLiked(in.nextBoolean());
                        } else if ("likes".equals(likeObject)) {
                            feedPostModel.setPostLikesCount(in.nextInt());
                        } else if ("recent_likes".equals(likeObject)) {

                            in.beginArray();
                            ArrayList<UserInfo> userModelArraylist = new ArrayList<UserInfo>();
                            while (in.hasNext()) {
                                in.beginObject();
                                UserInfo userInfoModel = readUserInfo(in);
                                in.endObject();
                                if (userInfoModel != null) {
                                    userModelArraylist.add(userInfoModel);
                                }
                            }
                            in.endArray();
                            // An empty recent_likes array leaves the field untouched.
                            if (userModelArraylist.size() > 0) {
                                feedPostModel.setRecentlyLikesUsersList(userModelArraylist);
                            }
                        } else {
                            DebugLog.i("Skipped: " + feedObject);
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("post".equals(feedObject)) {
                    in.beginObject();
                    Post post = new Post();
                    while (in.hasNext()) {
                        String postObject = in.nextName();

                        if (JsonToken.NULL == in.peek()) {
                            in.nextNull();
                            continue;
                        }

                        if (postObject.equals("id")) {
                            post.setId(in.nextString());
                        } else if (postObject.equals("text")) {
                            post.setText(in.nextString());
                        } else if (postObject.equals("created_on")) {
                            // "created_on" is read as a long, while "date_created" stays text.
                            post.setCreatedOn(in.nextLong());
                        } else if (postObject.equals("date_created")) {
                            post.setDateCreated(in.nextString());
                        } else if (postObject.equals("media_type")) {
                            post.setMediaType(in.nextString());
                        } else if (postObject.equals("media_link")) {
                            post.setMediaLink(in.nextString());
                        } else if (postObject.equals("download_url")) {
                            post.setDownloadLink(in.nextString());
                        } else if (postObject.equals("no_of_likes")) {
                            post.setNoOfLikes(in.nextInt());
                        } else if (postObject.equals("no_of_views")) {
                            post.setNoOfViews(in.nextInt());
                        } else if (postObject.equals("no_of_comments")) {
                            post.setNoOfComments(in.nextInt());
                        } else if (postObject.equals("is_liked")) {
                            post.setIsLiked(in.nextBoolean());
                        } else if (postObject.equals("thumbnail_img")) {
                            post.setThumbnailImg(in.nextString());
                        } else if (postObject.equals("is_bookmarked")) {
                            post.setBookmarked(in.nextBoolean());
                        } else if (postObject.equals("additional_app_props")) {
                            // Only the four size fields are kept. Other keys are skipped, and
                            // nulls leave defaults in place.
                            in.beginObject();
                            AdditionalAppProps additionalAppProps = new AdditionalAppProps();
                            while (in.hasNext()) {
                                String additionalAppPropsObject = in.nextName();

                                if (JsonToken.NULL == in.peek()) {
                                    in.nextNull();
                                    continue;
                                }

                                if (additionalAppPropsObject.equals("width"))
                                    additionalAppProps.setWidth(in.nextInt());
                                else if (additionalAppPropsObject.equals("height"))
                                    additionalAppProps.setHeight(in.nextInt());
                                else if (additionalAppPropsObject.equals("original_height"))
                                    additionalAppProps.setOriginalHeight(in.nextInt());
                                else if (additionalAppPropsObject.equals("original_width"))
                                    additionalAppProps.setOriginalWidth(in.nextInt());
                                else
                                    in.skipValue();
                            }
                            in.endObject();
                            post.setAdditionalAppProps(additionalAppProps);
                        } else if ("is_product_post".equals(postObject)) {
                            post.setProductPost(in.nextBoolean());
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                    feedPostModel.setPost(post);
                } else if ("author".equals(feedObject)) {
                    in.beginObject();
                    CommentUser author = new CommentUser();
                    while (in.hasNext()) {
                        String commentUserObject = in.nextName();

                        if (JsonToken.NULL == in.peek()) {
                            in.nextNull();
                            continue;
                        }

                        if ("id".equals(commentUserObject)) {
                            author.setId(in.nextInt());
                        } else if ("uid".equals(commentUserObject)) {
                            author.setUId(in.nextString());
                        } else if ("full_name".equals(commentUserObject) || "name".equals(commentUserObject)) {
                            author.setName(in.nextString());
                        } else if ("is_influencer".equals(commentUserObject)) {
                            author.setIsInfluencer(in.nextBoolean());
                        } else if ("profile_pic".equals(commentUserObject)) {
                            author.setProfilePic(in.nextString());
                        } else if ("is_following".equals(commentUserObject)) {
                            author.setFollowing(in.nextBoolean());
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                    feedPostModel.setAuthor(author);
                } else {
                    DebugLog.i("Skipped: " + feedObject);
                    in.skipValue();
                }
            }
            in.endObject();
            return feedPostModel;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return null;
    }

/**
 * Streaming parsers over android.util.JsonReader. Each reader must leave the stream at a position
 * its caller expects, so the pairing of begin and end calls across methods matters.
 */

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
                } else if (reader.peek() != JsonToken.BEGIN_OBJECT && reader.peek() != JsonToken.END_ARRAY) {
                    // The post was left part-way through, so the rest of the array cannot be read.
                    break;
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
        return SpHashTagObj.parseHashTags(reader);
    }

}
