package com.calretec.android.parser;

import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.ecommObjects.EcommMOQ;
import com.calretec.android.modelobjects.ecommObjects.Sourcing;
import com.calretec.android.modelobjects.resellObjects.BrandInfo;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ProductSizeInfo;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.util.ClosetUtils;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Streaming parsers over android.util.JsonReader for product, size and stock JSON. Null values are
 * consumed with nextNull and most unknown keys with skipValue. Key order in the JSON does not
 * matter, except where a branch reads fields set earlier.
 */
public class SpJsonParser {

    public ArrayList<ProductSizeInfo> parseProductSizes(JsonReader reader) {
        ArrayList<ProductSizeInfo> productsArrayList = null;
        try {

            reader.beginArray();
            productsArrayList = new ArrayList<ProductSizeInfo>();

            DebugLog.i("In parseProdcuts()");

            while (reader.hasNext()) {
                productsArrayList=readProductSizeInfo(reader);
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
}
