/*
 * Parcelable hashtag model with a streaming JSON parser. parseHashTags walks a JSON array and
 * hands each element to readSpHashObj. That method opens the object and fills the id, name,
 * display name and use count, and the array loop then closes each object. Parceling writes and
 * reads the four fields in one fixed order.
 */
package com.calretec.android.modelobjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import android.util.JsonToken;

import com.calretec.android.util.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Model class for a hashtag.
 */
public class SpHashTagObj implements Parcelable {
    /**
     * Rebuilds objects through the protected Parcel constructor.
     */
    public static final Creator<SpHashTagObj> CREATOR = new Creator<SpHashTagObj>() {
        @Override
        public SpHashTagObj createFromParcel(Parcel in) {
            return new SpHashTagObj(in);
        }

        @Override
        public SpHashTagObj[] newArray(int size) {
            return new SpHashTagObj[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getHashTagsCount() {
        return hashTagsCount;
    }

    public void setHashTagsCount(int hashTagsCount) {
        this.hashTagsCount = hashTagsCount;
    }

    String id;
    String name;
    String displayName;
    /**
     * Use count from the no_of_times_used key; it stays 0 when the key is absent or null.
     */
    int hashTagsCount;

    /**
     * Method to parse JSON String into model class objects.
     * @param reader - JSONReader containing response.
     * @return {@link ArrayList<SpHashTagObj> } Array list of hashtag objects
     */
    public static ArrayList<SpHashTagObj> parseHashTags(JsonReader reader) {
        // Stays null if beginArray throws, so callers may get null rather than an empty list. An
        // empty array yields an empty list.
        ArrayList<SpHashTagObj> mArrayList = null;
        try {
            reader.beginArray();
            mArrayList = new ArrayList<SpHashTagObj>();

            DebugLog.i("In parseHashTags()");

            // readSpHashObj opens each object but leaves it open, so closing it here puts the
            // reader at the next element.
            while (reader.hasNext()) {
                SpHashTagObj mHashTagObj = readSpHashObj(reader);
                if (mHashTagObj != null) {
                    mArrayList.add(mHashTagObj);
                }
                reader.endObject();
            }
            reader.endArray();
            // The reader is closed after a successful pass, so the caller cannot read anything
            // after the array.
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

        return mArrayList;
    }

    /**
     * Expects the reader to be positioned at an object. Returns a filled instance, or null after
     * logging any read error.
     */
    private static SpHashTagObj readSpHashObj(JsonReader reader) {
        SpHashTagObj mHashTagObj = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                mHashTagObj = new SpHashTagObj();

                DebugLog.i("In readHashObj()");

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                    } else if ("id".equals(name)) {
                        mHashTagObj.setId(reader.nextString());
                    } else if ("title".equals(name)) {
                        mHashTagObj.setName(reader.nextString());
                        mHashTagObj.setDisplayName(mHashTagObj.getName());
                    } else if ("no_of_times_used".equals(name)) {
                        // nextInt also accepts a numeric string, but a fractional value throws and
                        // turns this element into null.
                        mHashTagObj.setHashTagsCount(reader.nextInt());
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
        return mHashTagObj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeInt(hashTagsCount);
    }

    public SpHashTagObj(){

    }

    protected SpHashTagObj(Parcel in) {
        id = in.readString();
        name = in.readString();
        displayName = in.readString();
        hashTagsCount = in.readInt();
    }


}
