/*
 * Streams a store JSON object into a Store with its title and product list, reading each product
 * through readEcommProduct on the same JsonReader. Parse errors are logged and swallowed, so
 * callers always get an object back, possibly only partly filled.
 */
package com.calretec.android.modelobjects.users;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.util.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Store {
    /**
     * Null until a non-null "title" is read.
     */
    String title;
    /**
     * Stays null when "products" is absent, null or an empty array.
     */
    ArrayList<EcommProduct> ecommProductArrayList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<EcommProduct> getEcommProductArrayList() {
        return ecommProductArrayList;
    }

    public void setEcommProductArrayList(ArrayList<EcommProduct> ecommProductArrayList) {
        this.ecommProductArrayList = ecommProductArrayList;
    }

    /**
     * Expects the reader to be positioned at a store object and consumes it through its closing
     * brace on success; other keys are skipped, so unknown fields are tolerated.
     */
    public static Store readStoreDetails(JsonReader jsonReader){
        Store store = new Store();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // A null value is consumed and the field keeps its default, so "title": null
                // leaves title null rather than throwing in nextString.
                if(JsonToken.NULL == jsonReader.peek()){
                    jsonReader.nextNull();
                    continue;
                }
                if("products".equals(name)){
                    ArrayList<EcommProduct> ecommProductArrayList = new ArrayList<>();
                    // Each array element is handed to readEcommProduct, which must consume exactly
                    // one object so the next hasNext sees the following element.
                    jsonReader.beginArray();
                    while(jsonReader.hasNext()){
                        EcommProduct ecommProduct = readEcommProduct(jsonReader);
                        if(ecommProduct != null){
                            ecommProductArrayList.add(ecommProduct);
                        }
                    }
                    jsonReader.endArray();
                    // An empty array such as "products": [] keeps the list null, so callers must
                    // treat null as no products.
                    if(ecommProductArrayList.size()>0){
                        store.setEcommProductArrayList(ecommProductArrayList);
                    }
                }else if("title".equals(name)){
                    store.setTitle(jsonReader.nextString());
                }
                else{
                    // Values of unknown keys are consumed whole, including nested objects or
                    // arrays, so the next nextName stays aligned.
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        }catch (UnsupportedEncodingException e) {
            // After any failure the reader may be left mid-object, and the store read so far is
            // still returned.
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return store;
    }

    /**
     * Reads one product object and never returns null. On an error, the product holds only the
     * fields read before the failure. A non-numeric "id" or "price" is skipped and left unset.
     */
    public static EcommProduct readEcommProduct(JsonReader jsonReader){
        // Fields of the new product stay at their defaults when a key is absent or null.
        EcommProduct ecommProduct = new EcommProduct();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if(JsonToken.NULL == jsonReader.peek()){
                    jsonReader.nextNull();
                    continue;
                }
                if("id".equals(name)){
                    try {
                        // For example "id": 12.5 cannot be represented exactly as a long, so the
                        // read fails with NumberFormatException and the id stays unset.
                        ecommProduct.setProdId(jsonReader.nextLong());
                    } catch (NumberFormatException e) {
                        // skipValue consumes the value the failed read left in place, so the loop
                        // stays aligned with the next name.
                        jsonReader.skipValue();
                    }
                }
                else if("img".equals(name)){
                    ecommProduct.setImage(jsonReader.nextString());
                }
                else if("price".equals(name)){
                    try {
                        ecommProduct.setOfferPrice(jsonReader.nextDouble());
                    } catch (NumberFormatException e) {
                        jsonReader.skipValue();
                    }
                }
                else if("brand".equals(name)){
                    ecommProduct.setBrand(jsonReader.nextString());
                }
                else if("title".equals(name)){
                    ecommProduct.setTitle(jsonReader.nextString());
                }
                else if("is_in_wishlist".equals(name)){
                    // A non-boolean here throws IllegalStateException, which the outer catch
                    // handles, ending the read with the fields parsed so far.
                    ecommProduct.setProductAddedToWishList(jsonReader.nextBoolean());
                }
                else{
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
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
        return ecommProduct;
    }
}
