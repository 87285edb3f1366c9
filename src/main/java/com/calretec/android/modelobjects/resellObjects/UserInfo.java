/*
 * Holds one user's profile, account details, social counts and flags for the resell screens, and
 * moves that data between three forms. getUserJSONObject writes a subset of fields to a JSONObject
 * under server-style keys. setUserJsonObject reads a smaller subset back from that object's string
 * form. writeToParcel and the Parcel constructor carry every field except linkedAccounts and
 * orderReview, in one fixed order, and CREATOR rebuilds instances from it; those two fields come
 * back null after a Parcel round trip. Both enum fields travel as ordinals in JSON and Parcel
 * alike. Most getters return fields as stored, while getFirstName and getFullName derive display
 * text.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.LinkedAccount;
import com.calretec.android.modelobjects.UserOrderReview;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.StringUtils;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable, ViewModel {
    /**
     * Gson reads and writes this field under the key "is_show_onboarding". Because the class has a
     * no-argument constructor, Gson keeps the default true when that key is absent.
     */
    @SerializedName("is_show_onboarding")
    private boolean showOnBoarding = true;
    private String id;
    /**
     * firstName, lastName, phonenumber and pic start as empty text on a new instance. A Parcel or
     * setUserJsonObject can still replace them with null.
     */
    private String firstName = "";
    private String lastName = "";
    private String userName;
    private String userID;
    private String email;
    private String password;
    private String phonenumber = "";
    private String pic = "";
    private boolean isFB;
    private int flag_value;
    private int noOfFollows;
    private int noOfFollowers;
    private boolean isMobileVerified;
    private String fullName;
    private Preference preferences;
    private boolean isOldPostsAvailable;
    private boolean isInfluencer;
    private boolean expressDelivery;
    private int noOfGroups;
    private int noOfListing;
    private int noOfRatings;
    private int noOfRequests;
    private String facebookId;
    private String location;
    private boolean isFollowing;
    private double userRating;
    private double latitude;
    private double longitude;
    private int totalActives;
    private int totalItemsSold;
    private String city;
    private boolean isNBPermitted;
    /**
     * Android calls createFromParcel to rebuild an instance. It hands the Parcel to the protected
     * constructor, which must read values in exactly the order writeToParcel wrote them.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    private ArrayList<Product> userProductsList;
    private ArrayList<UserListingTab> userListingTabs;
    private ReferralInfo referralInfo;
    private String gender;
    private ArrayList<LinkedAccount> linkedAccounts;
    private String bio_text;
    private String status_msg;
    private String cover_pic;
    private UserOrderReview orderReview;

    public ArrayList<LinkedAccount> getLinkedAccounts() {
        return linkedAccounts;
    }

    public void setLinkedAccounts(ArrayList<LinkedAccount> linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }


    public UserInfo() {

    }

    public UserOrderReview getOrderReview() {
        return orderReview;
    }

    public void setOrderReview(UserOrderReview orderReview) {
        this.orderReview = orderReview;
    }

    public boolean isInfluencer() {
        return isInfluencer;
    }

    public void setInfluencer(boolean influencer) {
        isInfluencer = influencer;
    }

    /**
     * JSON and Parcel store these constants by ordinal, with AGENT as 0 and CUSTOMER as 1. Adding
     * or reordering constants changes how values already stored decode.
     */
    public enum USER_TYPES {AGENT, CUSTOMER}

    /**
     * A new instance starts as CUSTOMER. A Parcel holding -1 restores this field as null.
     */
    private USER_TYPES userType = USER_TYPES.CUSTOMER;

    public boolean isExpressDelivery() {
        return expressDelivery;
    }

    public void setExpressDelivery(boolean expressDelivery) {
        this.expressDelivery = expressDelivery;
    }

    public int getNoOfGroups() {
        return noOfGroups;
    }

    public void setNoOfGroups(int noOfGroups) {
        this.noOfGroups = noOfGroups;
    }

    /**
     * A new instance starts as NONE. As with userType, the value travels by ordinal, and a Parcel
     * holding -1 restores null here.
     */
    InfluencerObject.INFLUENCER_STATUS influencerStatus = InfluencerObject.INFLUENCER_STATUS.NONE;

    public InfluencerObject.INFLUENCER_STATUS getInfluencerStatus() {
        return influencerStatus;
    }

    public void setInfluencerStatus(InfluencerObject.INFLUENCER_STATUS influencerStatus) {
        this.influencerStatus = influencerStatus;
    }

    private String loginType;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public boolean isFB() {
        return isFB;
    }

    public void setFB(boolean FB) {
        isFB = FB;
    }

    private String referral_msg_1 = "";
    private String referral_msg_2 = "";

    public String getReferral_msg_1() {
        return referral_msg_1;
    }

    public void setReferral_msg_1(String referral_msg_1) {
        this.referral_msg_1 = referral_msg_1;
    }

    public String getReferral_msg_2() {
        return referral_msg_2;
    }

    public void setReferral_msg_2(String referral_msg_2) {
        this.referral_msg_2 = referral_msg_2;
    }

    private boolean isSuccess;
    private String message;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        // Removes every line feed only in the returned text, so a stored "Ann\nMarie" returns
        // "AnnMarie". The field itself keeps the line feed, and JSON and Parcel write it
        // unchanged.
        return firstName.replace("\n", "");
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Sets userID, the value returned by getUserID and written under the "uid" key.
     */
    public void setUID(String UID) {
        this.userID = UID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFlag_value() {
        return flag_value;
    }

    public void setFlag_value(int flag_value) {
        this.flag_value = flag_value;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ArrayList<Product> getUserProductsList() {
        return userProductsList;
    }

    public void setUserProductsList(ArrayList<Product> userProductsList) {
        this.userProductsList = userProductsList;
    }

    public ArrayList<UserListingTab> getUserListingTabs() {
        return userListingTabs;
    }

    public void setUserListingTabs(ArrayList<UserListingTab> userListingTabs) {
        this.userListingTabs = userListingTabs;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isShowOnBoarding() {
        return showOnBoarding;
    }

    public void setShowOnBoarding(boolean showOnBoarding) {
        this.showOnBoarding = showOnBoarding;
    }

    public Preference getPreferences() {
        return preferences;
    }

    public void setPreferences(Preference preferences) {
        this.preferences = preferences;
    }

    /**
     * Builds a new JSONObject on each call, with the flags as JSON booleans and both enums as
     * ordinals. Both exit paths return the same object, so if a put throws, the keys added before
     * it are still returned.
     */
    public JSONObject getUserJSONObject() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", id);
            jobj.put("uid", userID);
            jobj.put("first_name", firstName);
            jobj.put("last_name", lastName);
            jobj.put("email", email);
            jobj.put("phone_number", phonenumber);
            jobj.put("profile_pic", pic);
            jobj.put("gender", gender);
            jobj.put("bio_text", bio_text);
            jobj.put("status_msg", status_msg);
            jobj.put("cover_pic", cover_pic);
            jobj.put("is_fb", isFB);
            jobj.put("insta_profile", instaProfile);
            jobj.put("youtube_url", youtubeProfile);
            jobj.put("tiktok_url", tiktokProfile);
            jobj.put("preferences", preferences);
            jobj.put("is_mobile_verified", isMobileVerified);

            // The inner try keeps a failure here from reaching the outer catch. For example, a
            // null userType, which a Parcel can restore, throws at ordinal(). The error is logged,
            // influencer_status and login_type are skipped, and the referral key is still added.
            try {
                jobj.put("is_influencer", isInfluencer);
                // Stores an index rather than a name, so CUSTOMER is written as 1.
                jobj.put("user_type", userType.ordinal());
                jobj.put("influencer_status", influencerStatus.ordinal());
                jobj.put("login_type", loginType);
            } catch (Exception ee) {
                DebugLog.e("" + ee);
            }
            // The referral is stored as the text that ReferralInfo.toString returns, not as a
            // nested JSON object, and the key is left out when no referral is set.
            if (getReferralInfo() != null) {
                jobj.put("referral", getReferralInfo().toString());
            }
            return jobj;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * Only the keys read here are restored. All other fields keep their current values. A missing
     * text key, which getUserJSONObject leaves out for a null field, is restored as null. The reads
     * run in order, and a missing id, uid or is_fb, or a mistyped key, stops at that point. Fields
     * before it are then updated and fields after it are not.
     */
    public void setUserJsonObject(String object) {
        try {
            // If the string itself is not valid JSON, this line throws before any field is
            // assigned, so the instance stays unchanged.
            JSONObject jobj = new JSONObject(object);
            this.id = jobj.getString("id");
            this.userID = jobj.getString("uid");
            this.firstName = jobj.optString("first_name", null);
            this.lastName = jobj.optString("last_name", null);
            this.email = jobj.optString("email", null);
            this.phonenumber = jobj.optString("phone_number", null);
            this.pic = jobj.optString("profile_pic", null);
            this.bio_text = jobj.optString("bio_text", null);
            this.status_msg = jobj.optString("status_msg", null);
            this.cover_pic = jobj.optString("cover_pic", null);
            this.isFB = jobj.getBoolean("is_fb");
            try {
                // user_type is used as an index into USER_TYPES, so 1 gives CUSTOMER. An
                // out-of-range value such as 5 throws, and the inner catch logs it, leaving both
                // userType and loginType unchanged.
                this.userType = USER_TYPES.values()[jobj.getInt("user_type")];
                this.loginType = jobj.getString("login_type");
            } catch (Exception e) {
                DebugLog.e("" + e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a raw JSON object that JSON conversion never touches. The Parcel carries it as its
     * string form.
     */
    private org.json.JSONObject jsonObject;

    public org.json.JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(org.json.JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    private String lastLogin;

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public ReferralInfo getReferralInfo() {
        return referralInfo;
    }

    public void setReferralInfo(ReferralInfo referralInfo) {
        this.referralInfo = referralInfo;
    }

    public int getNoOfFollows() {
        return noOfFollows;
    }

    public void setNoOfFollows(int noOfFollows) {
        this.noOfFollows = noOfFollows;
    }

    public int getNoOfFollowers() {
        return noOfFollowers;
    }

    public void setNoOfFollowers(int noOfFollowers) {
        this.noOfFollowers = noOfFollowers;
    }

    public int getNoOfListing() {
        return noOfListing;
    }

    public void setNoOfListing(int noOfListing) {
        this.noOfListing = noOfListing;
    }

    public int getNoOfRatings() {
        return noOfRatings;
    }

    public void setNoOfRatings(int noOfRatings) {
        this.noOfRatings = noOfRatings;
    }

    public void setNoOfRequests(int noOfRequests) {
        this.noOfRequests = noOfRequests;
    }

    public int getNoOfRequests() {
        return noOfRequests;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public double getUserRating() {
        return userRating;
    }

    public void setUserRating(double userRating) {
        this.userRating = userRating;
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

    public int getTotalActives() {
        return totalActives;
    }

    public void setTotalActives(int totalActives) {
        this.totalActives = totalActives;
    }

    public int getTotalItemsSold() {
        return totalItemsSold;
    }

    public void setTotalItemsSold(int totalItemsSold) {
        this.totalItemsSold = totalItemsSold;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isNBPermitted() {
        return isNBPermitted;
    }

    public void setNBPermitted(boolean NBPermitted) {
        isNBPermitted = NBPermitted;
    }

    public String getBio_text() {
        return bio_text;
    }

    public void setBio_text(String bio_text) {
        this.bio_text = bio_text;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        // When StringUtils.isString rejects fullName, the name is built from the first and last
        // names joined by a space. For example, a firstName of "Ann\n" and a lastName of "Lee"
        // give "Ann Lee", since getFirstName strips the line feed.
        if (!StringUtils.isString(fullName)) {
            return getFirstName() + " " + getLastName();
        } else {
            return fullName;
        }
    }

    public boolean isMobileVerified() {
        return isMobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        isMobileVerified = mobileVerified;
    }

    public USER_TYPES getUserType() {
        return userType;
    }

    public void setUserType(USER_TYPES userType) {
        this.userType = userType;
    }

    String jsonRequestStr;

    public String getJsonRequestStr() {
        return jsonRequestStr;
    }

    public void setJsonRequestStr(String jsonRequestStr) {
        this.jsonRequestStr = jsonRequestStr;
    }

    boolean isJustFollowing;

    public boolean isJustFollowing() {
        return isJustFollowing;
    }

    public void setJustFollowing(boolean justFollowing) {
        isJustFollowing = justFollowing;
    }

    String instaProfile;

    public String getInstaProfile() {
        return instaProfile;
    }

    public void setInstaProfile(String instaProfile) {
        this.instaProfile = instaProfile;
    }

    String youtubeProfile;

    public String getYoutubeProfile() {
        return youtubeProfile;
    }

    public void setYoutubeProfile(String youtubeProfile) {
        this.youtubeProfile = youtubeProfile;
    }

    String tiktokProfile;

    public String getTiktokProfile() {
        return tiktokProfile;
    }

    public void setTiktokProfile(String tiktokProfile) {
        this.tiktokProfile = tiktokProfile;
    }

    public boolean isOldPostsAvailable() {
        return isOldPostsAvailable;
    }

    public void setOldPostsAvailable(boolean oldPostsAvailable) {
        isOldPostsAvailable = oldPostsAvailable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.userName);
        dest.writeString(this.userID);
        dest.writeString(this.email);
        dest.writeString(this.phonenumber);
        dest.writeString(this.password);
        dest.writeString(this.pic);
        dest.writeByte(this.isFB ? (byte) 1 : (byte) 0);
        dest.writeInt(this.flag_value);
        dest.writeInt(this.noOfFollows);
        dest.writeInt(this.noOfFollowers);
        dest.writeByte(this.isMobileVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.jsonRequestStr);
        dest.writeByte(this.isJustFollowing ? (byte) 1 : (byte) 0);
        dest.writeString(this.instaProfile);
        dest.writeString(this.youtubeProfile);
        dest.writeString(this.tiktokProfile);
        dest.writeString(this.fullName);
        // preferences goes through Java serialization, so Preference and everything it holds must
        // stay Serializable.
        dest.writeSerializable(this.preferences);
        dest.writeByte(this.isOldPostsAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showOnBoarding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInfluencer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expressDelivery ? (byte) 1 : (byte) 0);
        dest.writeInt(this.noOfGroups);
        dest.writeInt(this.noOfListing);
        dest.writeInt(this.noOfRatings);
        dest.writeInt(this.noOfRequests);
        dest.writeString(this.facebookId);
        dest.writeString(this.location);
        // writeTypedList pairs with createTypedArrayList(Product.CREATOR) on the read side.
        // writeList records each element's class, so readList needs a class loader to rebuild the
        // UserListingTab entries.
        dest.writeTypedList(this.userProductsList);
        dest.writeList(this.userListingTabs);
        // A missing jsonObject is written as a null string so the reader can restore null instead
        // of parsing.
        dest.writeString(this.jsonObject != null ? this.jsonObject.toString() : null);
        dest.writeString(this.lastLogin);
        dest.writeParcelable(this.referralInfo, flags);
        dest.writeString(this.gender);
        dest.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeDouble(this.userRating);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.totalActives);
        dest.writeInt(this.totalItemsSold);
        dest.writeString(this.city);
        dest.writeString(this.bio_text);
        dest.writeString(this.status_msg);
        dest.writeString(this.cover_pic);
        dest.writeByte(this.isNBPermitted ? (byte) 1 : (byte) 0);
        dest.writeString(this.loginType);
        // -1 marks a null enum, and any other value is the ordinal, so AGENT is written as 0.
        dest.writeInt(this.userType == null ? -1 : this.userType.ordinal());
        dest.writeInt(this.influencerStatus == null ? -1 : this.influencerStatus.ordinal());
        dest.writeString(this.referral_msg_1);
        dest.writeString(this.referral_msg_2);
    }

    /**
     * Field initializers run before this body, but every read below overwrites them. Defaults such
     * as CUSTOMER or the empty names therefore do not survive when the Parcel holds -1 or null.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.userName = in.readString();
        this.userID = in.readString();
        this.email = in.readString();
        this.phonenumber = in.readString();
        this.password = in.readString();
        this.pic = in.readString();
        this.isFB = in.readByte() != 0;
        this.flag_value = in.readInt();
        this.noOfFollows = in.readInt();
        this.noOfFollowers = in.readInt();
        this.isMobileVerified = in.readByte() != 0;
        this.jsonRequestStr = in.readString();
        this.isJustFollowing = in.readByte() != 0;
        this.instaProfile = in.readString();
        this.youtubeProfile = in.readString();
        this.tiktokProfile = in.readString();
        this.fullName = in.readString();
        this.preferences = (Preference) in.readSerializable();
        this.isOldPostsAvailable = in.readByte() != 0;
        this.showOnBoarding = in.readByte() != 0;
        this.isInfluencer = in.readByte() != 0;
        this.expressDelivery = in.readByte() != 0;
        this.noOfGroups = in.readInt();
        this.noOfListing = in.readInt();
        this.noOfRatings = in.readInt();
        this.noOfRequests = in.readInt();
        this.facebookId = in.readString();
        this.location = in.readString();
        this.userProductsList = in.createTypedArrayList(Product.CREATOR);
        // readList adds into an existing list, so the list is created first.
        userListingTabs = new ArrayList<>();
        in.readList(userListingTabs, UserListingTab.class.getClassLoader());
        // The string is consumed before it is parsed. Text that fails to parse is logged and
        // leaves jsonObject null, without shifting any of the reads that follow.
        try {
            String jsonString = in.readString();
            if (jsonString != null) {
                this.jsonObject = new org.json.JSONObject(jsonString);
            } else {
                this.jsonObject = null;
            }
        } catch (JSONException e) {
            DebugLog.e("" + e);
        }

        this.lastLogin = in.readString();
        this.referralInfo = in.readParcelable(ReferralInfo.class.getClassLoader());
        this.gender = in.readString();
        this.isFollowing = in.readByte() != 0;
        this.isSuccess = in.readByte() != 0;
        this.message = in.readString();
        this.userRating = in.readDouble();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.totalActives = in.readInt();
        this.totalItemsSold = in.readInt();
        this.city = in.readString();
        this.bio_text = in.readString();
        this.status_msg = in.readString();
        this.cover_pic = in.readString();
        this.isNBPermitted = in.readByte() != 0;
        this.loginType = in.readString();
        int tmpUserType = in.readInt();
        // -1 restores null, and any other value indexes USER_TYPES, so 0 gives AGENT.
        this.userType = tmpUserType == -1 ? null : USER_TYPES.values()[tmpUserType];
        int tmpInfluencerStatus = in.readInt();
        this.influencerStatus = tmpInfluencerStatus == -1 ? null : InfluencerObject.INFLUENCER_STATUS.values()[tmpInfluencerStatus];
        this.referral_msg_1 = in.readString();
        this.referral_msg_2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stays Serializable so writeSerializable can carry it through a Parcel. Gson maps isEnable to
     * the key "is_enable" and status by its field name.
     */
    public static class Preference implements Serializable {
        @SerializedName("is_enable")
        private boolean isEnable;
        private String status;

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
