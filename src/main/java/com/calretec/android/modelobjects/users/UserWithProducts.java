/*
 * Parses a JSON array of user objects into UserWithProducts entries, one per element. For each
 * object it reads profile fields by key and hands the nested "store" object to
 * Store.readStoreDetails on the same reader. That call must consume the whole store object before
 * this loop asks for the next name. Null values leave fields at their Java defaults (null, false,
 * 0). Any exception ends parsing, is logged, and the users completed so far are returned. The
 * reader is closed only after the full array has been read.
 */
package com.calretec.android.modelobjects.users;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calretec.android.util.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UserWithProducts {
    String name;
    String uId;
    String id;
    String profilePic;
    /**
     * Defaults to false when "is_influencer" is absent or null.
     */
    boolean isInfluencer;
    boolean isFollowing;
    /**
     * Defaults to 0 when absent or null; nextInt fails on fractional or out-of-range values.
     */
    int noOfFollowers;
    Store store;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public boolean isInfluencer() {
        return isInfluencer;
    }

    public void setInfluencer(boolean influencer) {
        isInfluencer = influencer;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public int getNoOfFollowers() {
        return noOfFollowers;
    }

    public void setNoOfFollowers(int noOfFollowers) {
        this.noOfFollowers = noOfFollowers;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    /**
     * Expects the reader at the start of an array whose elements are all objects; a non-object
     * element throws and stops parsing.
     */
    public static ArrayList<UserWithProducts> readUserWithProducts(JsonReader jsonReader){
        ArrayList<UserWithProducts> userWithProductsArrayList = new ArrayList<>();
        try {
            jsonReader.beginArray();
            DebugLog.i("In user with products()");
            while (jsonReader.hasNext()) {
                // A fresh user per element, so no field leaks from one element to the next.
                jsonReader.beginObject();
                UserWithProducts userWithProducts = new UserWithProducts();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    if(JsonToken.NULL == jsonReader.peek()){
                        jsonReader.nextNull();
                        continue;
                    }
                    if("name".equals(name)){
                        userWithProducts.setName(jsonReader.nextString());
                    }
                    else if("uid".equals(name)){
                        userWithProducts.setuId(jsonReader.nextString());
                    }
                    else if("id".equals(name)){
                        userWithProducts.setId(jsonReader.nextString());
                    }
                    else if("profile_pic".equals(name)){
                        userWithProducts.setProfilePic(jsonReader.nextString());
                    }
                    else if("is_influencer".equals(name)){
                        userWithProducts.setInfluencer(jsonReader.nextBoolean());
                    }
                    else if("is_following".equals(name)){
                        userWithProducts.setFollowing(jsonReader.nextBoolean());
                    }
                    else if("no_of_followers".equals(name)){
                        // For example "no_of_followers": 1.5 makes nextInt throw
                        // NumberFormatException, which ends the whole parse through the outer
                        // catch.
                        userWithProducts.setNoOfFollowers(jsonReader.nextInt());
                    }
                    else if("store".equals(name)){
                        // Store parsing advances this shared reader past the store object, then
                        // control returns here for the next key.
                        Store store = Store.readStoreDetails(jsonReader);
                        if(store != null){
                            userWithProducts.setStore(store);
                        }
                    }
                    else{
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                // A user is appended only after its closing brace is read, so a failure inside one
                // object drops that user but keeps the earlier ones.
                userWithProductsArrayList.add(userWithProducts);
            }
            jsonReader.endArray();
            // Closing the reader here means the caller must not read from it after a successful
            // parse.
            jsonReader.close();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        // Never null: empty if the array could not even be opened, partial after a mid-array
        // failure.
        return userWithProductsArrayList;
    }
}
