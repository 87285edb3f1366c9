/*
 * Turns a JSON object whose "users" array lists gamified users into a flat list for a feed. Each
 * array entry fills a new GamifiedUser through its setters, and users are split by status into an
 * active group and a redeemed group. For each group that is not empty, the returned list holds a
 * title view model followed by that group's users, with active users first; the element types are
 * mixed, so the list is typed ArrayList<Object>. The reader must be positioned at the value to
 * parse, and any parsing exception makes the method return null instead of a partial list.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleViewModel;
import com.calretec.android.util.DebugLog;

import java.util.ArrayList;

/**
 * One user's display name, picture value and status as read from the JSON; every field stays null
 * until its setter runs.
 */
public class GamifiedUser {
    String userName;
    String userPic;
    GAMIFIED_USER_STATUS gamifiedUserStatus;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public GAMIFIED_USER_STATUS getGamifiedUserStatus() {
        return gamifiedUserStatus;
    }

    public void setGamifiedUserStatus(GAMIFIED_USER_STATUS gamifiedUserStatus) {
        this.gamifiedUserStatus = gamifiedUserStatus;
    }

    /**
     * getUsersList only ever assigns ACTIVE or REDEEMED. The enum is package-private, so only code
     * in this package can name it.
     */
    enum GAMIFIED_USER_STATUS {UPCOMMING, ACTIVE, REDEEMED}

    /**
     * Consumes one JSON value from reader. If there is no next value, or the value is a JSON null,
     * the result is an empty list rather than null.
     */
    public static ArrayList<Object> getUsersList(JsonReader reader) {
        ArrayList<Object> gamifiedUserList = new ArrayList<>();
        ArrayList<Object> recentSignupList = new ArrayList<>();
        ArrayList<Object> redeemedUsersList = new ArrayList<>();
        try {
            if (reader.hasNext()) {
                JsonToken token2 = reader.peek();
                if (JsonToken.NULL == token2) {
                    reader.nextNull();

                } else {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        JsonToken token3 = reader.peek();
                        if (JsonToken.NULL == token3) {
                            reader.nextNull();
                        } else {
                            // Only the "users" key is opened as an array. Any other non-null key
                            // is skipped whole, and continue moves on to the next key, so the
                            // array loop below runs only for "users".
                            if ("users".equals(name)) {
                                reader.beginArray();
                                DebugLog.i("In parseUsersTypes()");

                            } else {
                                DebugLog.i("Skipped: " + name);
                                reader.skipValue();
                                continue;
                            }
                            while (reader.hasNext()) {
                                GamifiedUser gamifiedUser = new GamifiedUser();
                                JsonToken token4 = reader.peek();
                                if (JsonToken.NULL == token4) {
                                    reader.nextNull();
                                } else {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String key = reader.nextName();
                                        JsonToken token7 = reader.peek();
                                        if (JsonToken.NULL == token7) {
                                            reader.nextNull();
                                        } else if ("full_name".equals(key)) {
                                            gamifiedUser.setUserName(reader.nextString());
                                        } else if ("status".equals(key)){
                                            String status = (reader.nextString());
                                            // The match ignores case, so "active" and "Active"
                                            // both give ACTIVE. Every other string, including an
                                            // unknown one, becomes REDEEMED.
                                            if(status.equalsIgnoreCase("ACTIVE")) {
                                                gamifiedUser.setGamifiedUserStatus(GAMIFIED_USER_STATUS.ACTIVE);
                                            } else {
                                                gamifiedUser.setGamifiedUserStatus(GamifiedUser.GAMIFIED_USER_STATUS.REDEEMED);
                                            }
                                        } else if ("profile_pic".equals(key)) {
                                            gamifiedUser.setUserPic(reader.nextString());
                                        }else {
                                            DebugLog.i("Skipped: " + name);
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                }
                                // A user whose "status" was missing or null keeps a null status,
                                // which is not ACTIVE, so that user also lands in the redeemed
                                // group.
                                if (gamifiedUser.getGamifiedUserStatus() == GAMIFIED_USER_STATUS.ACTIVE) {
                                    recentSignupList.add(gamifiedUser);
                                } else {
                                    redeemedUsersList.add(gamifiedUser);
                                }
                            }

                            reader.endArray();
                        }
                    }
                    reader.endObject();

                }
            }
        } catch (Exception ex) {
            // Any failure, such as malformed JSON or an array where a string is expected, discards
            // both partial groups. Callers must therefore treat null apart from an empty list.
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
            return null;

        }

        if (recentSignupList.size() > 0) {
            // The count is read before the header is inserted, because arguments are evaluated
            // before add runs. For example, two active users give "RECENT SIGNUPS (2)" and a group
            // of three entries with the header at index 0.
            recentSignupList.add(0, new EcommFeedTitleViewModel("RECENT SIGNUPS (" + recentSignupList.size() + ")", null, false, null, false, null));
            gamifiedUserList.addAll(recentSignupList);
        }

        // The redeemed group is appended after the recent-signup group, so it always follows it. A
        // group with no users adds no header at all.
        if(redeemedUsersList.size() > 0) {
            redeemedUsersList.add(0, new EcommFeedTitleViewModel("FRIENDS YOU\u2019VE REDEEMED (" + redeemedUsersList.size() + ")", null, false, null, false, null));
            gamifiedUserList.addAll(redeemedUsersList);
        }

        return gamifiedUserList;
    }
}
