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


}
