package com.calretec.android.parser;

import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.resellObjects.OrderInfo;
import com.calretec.android.modelobjects.resellObjects.OrderLine;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.RequestProduct;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.ShippingMethods;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.DebugLog;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import org.json.JSONObject;

    public class SpJsonParser {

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

    }
