package com.calretec.android.parser;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.WishListCartCount;
import com.calretec.android.modelobjects.resellObjects.DeliveryPinCode;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ReferralDetails;
import com.calretec.android.modelobjects.resellObjects.ReferralInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.DebugLog;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;


/**
 * Each public parse method takes a JsonReader positioned at the start of a response body and
 * returns a model or null. Failures are logged, never thrown. Most methods close the reader only
 * when parsing succeeds.
 */
public class SpJsonParser {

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
                        // Parsing stops at the first unknown key.
                        DebugLog.i("Skipped: " + name);
                        break;
                    }
                }
            }
            // Because of the break above, any keys after the first unknown one are never read
            // before the reader is closed.
            reader.close();
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
        return map;
    }




}
