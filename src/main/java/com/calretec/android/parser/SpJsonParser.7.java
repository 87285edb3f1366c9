package com.calretec.android.parser;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.resellObjects.OrderInfo;
import com.calretec.android.modelobjects.resellObjects.OrderLine;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.RequestProduct;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.ShippingMethods;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.util.ClosetUtils;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Turns server JSON into model objects. Each parse method reads one top-level array and closes the
 * JsonReader only when the whole array was read. If it fails, the reader is left open where the
 * error happened.
 */
public class SpJsonParser {

    private Context context;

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

}
