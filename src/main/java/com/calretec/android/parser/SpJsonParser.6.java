package com.calretec.android.parser;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.resellObjects.BrandInfo;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.CategoryListItemElement;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.StringUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpJsonParser {

    /**
     * Reads a top-level array of product-type objects. The caller owns each record's closing
     * brace, so a record that ends early still leaves the reader aligned. On any failure it
     * returns the types read so far, or null if the array never opened.
     */
    public ArrayList<Product> parseProductType(JsonReader reader) {
        ArrayList<Product> productTypes = null;

        try {

            reader.beginArray();
            productTypes = new ArrayList<>();
            DebugLog.i("In parseProductTypes()");
            while (reader.hasNext()) {
                Product type = readProductTypeRecord(reader);
                if (type != null) {
                    productTypes.add(type);
                }


                // readProductTypeRecord opens the object but never closes it, so it must be closed
                // here. Dropping this line breaks the next iteration.
                reader.endObject();
            }

            reader.endArray();

            reader.close();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return productTypes;
    }

    /**
     * Opens one object and reads its fields, leaving the closing brace for the caller. Returns
     * null without consuming anything when no element remains, and null on any exception.
     */
    public Product readProductTypeRecord(JsonReader reader) {
        Product type = null;

        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readProductTypeRecord()");
                type = new Product();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // A JSON null is consumed and skipped, so the setter is never called and the
                    // field keeps its default.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("id".equals(name)) {
                        type.setProductTypeId(reader.nextString());
                    } else if ("name".equals(name)) {
                        type.setProductTypeName(reader.nextString());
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
        return type;
    }


    /**
     * Returns null when "lines" is absent or null. Top-level fields other than "lines" are
     * discarded.
     */
    public ArrayList<Product> parseWishList(JsonReader reader) {
        ArrayList<Product> wishList = null;

        try {

            reader.beginObject();
            String wishListId = null;

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    continue;
                }

                if ("owner".equals(name)) {
                    reader.skipValue();
                } else if ("date_created".equals(name)) {

                    reader.skipValue();
                } else if ("visibility".equals(name)) {
                    reader.skipValue();
                } else if ("lines".equals(name)) {
                    wishList = new ArrayList<>();

                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        // Only the first field of a line is checked for the line id
                        String firstName = reader.nextName();
                        if ("id".equals(firstName)) {
                            // wishListId is declared outside the loop, so a line without a leading
                            // id keeps the value from an earlier line. It stays null if no line
                            // has had one.
                            wishListId = reader.nextString();
                            DebugLog.i("VALUE ID " + wishListId);
                        } else {
                            reader.skipValue();
                        }
                        while (reader.hasNext()) {
                            String nameType = reader.nextName();
                            if ("product".equals(nameType)) {
                                while (reader.hasNext()) {
                                    Product type = readWishListProduct(reader);
                                    if (type != null) {
                                        // Integer.parseInt throws on a null or non-numeric id.
                                        // That exception ends the whole parse, and only the
                                        // products added so far are returned.
                                        type.setProductWishListId((Integer.parseInt(wishListId)));
                                        wishList.add(type);
                                    }


                                }

                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    }

                    reader.endArray();
                } else {
                    DebugLog.i("Skipped: " + name);
                    reader.skipValue();
                }
            }

            reader.close();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return wishList;
    }


    /**
     * Collects only the "original" entry of one image object and leaves the closing brace to the
     * caller. Returns an empty list when no element remains and null on any exception.
     */
    private ArrayList<String> readImagesRecord(JsonReader reader) {
        ArrayList<String> image_url = new ArrayList<>();
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readImagesRecord()");
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("original".equals(name)) {
                        image_url.add(reader.nextString());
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
        return image_url;
    }




    /**
     * Each filter starts active, with the closing brace left to the caller. Returns null on any
     * exception.
     */
    public CategoryFilterObject readFilterObject(JsonReader reader) {
        CategoryFilterObject filterInfo = null;

        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readFilterInfoRecord()");
                filterInfo = new CategoryFilterObject();
                filterInfo.setActive(true);
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("id".equals(name)) {
                        filterInfo.setId(reader.nextString());
                    } else if ("name".equals(name)) {
                        filterInfo.setTitle(reader.nextString());
                    } else if ("group_name".equals(name)) {
                        filterInfo.setGroupName(reader.nextString());
                    } else if ("count".equals(name)) {
                        int count = reader.nextInt();
                        // Integer division truncates before Math.round sees the value. For
                        // example, 1999 gives "1k", 2500 gives "2k", and 999 stays "999".
                        if(count>=1000){
                            int temp = Math.round(count/1000);
                            filterInfo.setShowCountInExpectedFormat(temp+"k");
                        }else{
                            filterInfo.setShowCountInExpectedFormat(count+"");
                        }

                        filterInfo.setCount(count);
                    } else if ("url".equals(name)) {
                        filterInfo.setUrl(reader.nextString());
                    } else if ("type".equals(name)) {
                        filterInfo.setType(reader.nextString());
                        // Any filter carrying a type or code is forced back to unselected,
                        // whatever order the fields arrive in.
                        filterInfo.setIsSelected(false);
                    } else if ("code".equals(name)) {
                        filterInfo.setCode(reader.nextString());
                        filterInfo.setIsSelected(false);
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
        return filterInfo;
    }


    /**
     * "name", "brand_name" and "author_name" all write the same brand name, so the last one in the
     * object wins.
     */
    public BrandInfo readAuthorRecord(JsonReader reader) {
        BrandInfo authorInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readBrandInfoRecord()");
                authorInfo = new BrandInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(name)) {
                        // The id is read as a long, so an id that is not numeric throws and makes
                        // the whole record null.
                        authorInfo.setBrand_id(reader.nextLong());
                    } else if ("name".equals(name) ||"brand_name".equals(name) ) {
                        authorInfo.setBrand_name(reader.nextString());
                    } else if ("author_name".equals(name)) {
                        authorInfo.setBrand_name(reader.nextString());
                    }else if ("designer".equals(name)) {
                        authorInfo.setBrand_designer(reader.nextString());
                    } else if ("is_own_brand".equals(name)) {
                        authorInfo.setIsMyBrand(reader.nextBoolean());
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
        return authorInfo;
    }

    /**
     * Unlike readAllBrands, only "brand_name" sets the name here; a plain "name" key is skipped.
     */
    public BrandInfo readBrandRecord(JsonReader reader) {
        BrandInfo brandInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readBrandInfoRecord()");
                brandInfo = new BrandInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(name)) {
                        brandInfo.setBrand_id(reader.nextLong());
                    } else if ("brand_name".equals(name)) {
                        brandInfo.setBrand_name(reader.nextString());
                    } else if ("designer".equals(name)) {
                        brandInfo.setBrand_designer(reader.nextString());
                    } else if ("is_own_brand".equals(name)) {
                        brandInfo.setIsMyBrand(reader.nextBoolean());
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
        return brandInfo;
    }

    /**
     * Only "name" sets the brand name here; "brand_name" is skipped.
     */
    public BrandInfo readAllBrands(JsonReader reader) {
        BrandInfo brandInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readBrandInfoRecord()");
                brandInfo = new BrandInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(name)) {
                        brandInfo.setBrand_id(reader.nextLong());
                    } else if ("name".equals(name)) {
                        brandInfo.setBrand_name(reader.nextString());
                    } else if ("designer".equals(name)) {
                        brandInfo.setBrand_designer(reader.nextString());
                    } else if ("is_own_brand".equals(name)) {
                        brandInfo.setIsMyBrand(reader.nextBoolean());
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
        return brandInfo;
    }

    /**
     * Numeric stock and price fields. A value of the wrong type throws and makes the whole record
     * null.
     */
    private StockInfo readStockRecord(JsonReader reader) {
        StockInfo stockInfo = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readStockRecord()");
                stockInfo = new StockInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("price_retail".equals(name)) {
                        stockInfo.setPriceRetail(reader.nextDouble());
                    } else if ("cost_price".equals(name)) {
                        stockInfo.setCostPrice(reader.nextDouble());
                    } else if ("num_in_stock".equals(name)) {
                        stockInfo.setNumInStock(reader.nextLong());
                    } else if ("num_allocated".equals(name)) {
                        stockInfo.setNumAllocStock(reader.nextLong());
                    } else if ("net_stock_level".equals(name)) {
                        stockInfo.setNetAvailableStock(reader.nextLong());
                    } else if ("product".equals(name)) {
                        stockInfo.setProduct(reader.nextLong());
                    } else if ("price_excl_tax".equals(name)) {
                        // The tax-exclusive price is also used as the offer price.
                        Double priceExclTax = reader.nextDouble();
                        stockInfo.setOfferPrice(priceExclTax);
                        stockInfo.setPriceExclTax(priceExclTax);
                    } else if ("discount".equals(name)) {
                        stockInfo.setDiscount(reader.nextDouble());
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
        return stockInfo;
    }

    /**
     * Reads a single string value rather than an object. Returns null for a JSON null, when no
     * element remains, or on failure.
     */
    private String readImages(JsonReader reader) {
        String url = null;
        try {
            if (reader.hasNext()) {

                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    return url;
                }
                url = reader.nextString();
                DebugLog.i("image url = " + url);

            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return url;
    }

    /**
     * Parses filter options, then reshapes them based on the first item only. Any exception
     * returns whatever list stands at that moment.
     */
    public ArrayList<CategoryFilterObject> parseFilterItems(JsonReader reader) {

        List<CategoryFilterObject> catergories = null;

        try {

            reader.beginArray();
            CategoryFilterObject selected_value = new CategoryFilterObject();
            catergories = new ArrayList<>();
            DebugLog.i("In parseBrands()");
            while (reader.hasNext()) {
                CategoryFilterObject catergory = readFilterObject(reader);
                if (catergory != null) {
                    catergories.add(catergory);
                }

                reader.endObject();
            }

            reader.endArray();

            reader.close();
            boolean dontSort = false;
            // An empty array makes get(0) throw. The exception is caught, so an empty list is
            // returned.
            CategoryFilterObject filterObject = catergories.get(0);
            // Items with a non-empty url are returned in server order. A null type on the first
            // item throws and leaves the list unsorted.
            if (filterObject.getUrl() == null || filterObject.getUrl().length() == 0) {
                if (filterObject.getType().equals("sizes")
                        || filterObject.getType().equals("distance")
                        || filterObject.getType().equals("price_range")) {
                    if (filterObject.getType().equalsIgnoreCase("sizes")) {

                        if (filterObject.getGroupName() != null && filterObject.getGroupName().length() > 0) {
                            // Group the sizes by group name, each group headed by an inactive title item
                            HashMap<String, List<CategoryFilterObject>> groupByList = new HashMap<>();
                            List<String> countryList = new ArrayList<>();
                            for (int i = 0; i < catergories.size(); i++) {
                                CategoryFilterObject value = catergories.get(i);
                                if(value != null){
                                    // Items without a group name are collected under "OTHERS".
                                    String key = value.getGroupName() != null ? value.getGroupName()
                                            : "OTHERS";

                                    if (i == 0) {
                                        countryList.add(key);
                                        continue;
                                    }

                                    boolean isContained = false;
                                    for (int j = 0; j < countryList.size(); j++) {
                                        if (key.equalsIgnoreCase(countryList.get(j))) {
                                            isContained = true;
                                            break;
                                        }

                                        if (!isContained) {
                                            countryList.add(key);
                                            break;
                                        }
                                    }
                                }
                            }

                            if (countryList.size() > 0) {
                                for (int i = 0; i < countryList.size(); i++) {
                                    groupByList.put(countryList.get(i), new ArrayList<CategoryFilterObject>());
                                }
                            }

                            if (groupByList.size() > 0) {
                                for (int i = 0; i < catergories.size(); i++) {
                                    String itemGroup = catergories.get(i).getGroupName() != null
                                            ? catergories.get(i).getGroupName() : "OTHERS";
                                    for (int j = 0; j < groupByList.size(); j++) {
                                        if (groupByList.containsKey(itemGroup)) {
                                            groupByList.get(itemGroup).add(
                                                    catergories.get(i));
                                            break;
                                        }

                                    }
                                }
                            }

                            List<CategoryFilterObject> superGroupByListOfCityModels = new ArrayList<>();

                            for (Map.Entry<String, List<CategoryFilterObject>> entry : groupByList
                                    .entrySet()) {
                                String groupName = entry.getKey();
                                String title = entry.getKey();
                                CategoryFilterObject item_group_value = new CategoryFilterObject();
                                // The title row has id "0" and is inactive and unselected, so it
                                // can be told apart from real options.
                                item_group_value.setId("0");
                                item_group_value.setType("sizes");
                                item_group_value.setTitle(StringUtils.getCamelCase(title.replace("_", " ")));
                                item_group_value.setIsSelected(false);
                                item_group_value.setActive(false);
                                List<CategoryFilterObject> cityModels = groupByList.get(groupName);
                                // Groups that received no items get no title row.
                                if (cityModels != null && cityModels.size() > 0) {
                                    cityModels.add(0, item_group_value);
                                    superGroupByListOfCityModels.addAll(cityModels);
                                }
                            }

                            catergories = superGroupByListOfCityModels;
                        }
                    }

                } else {
                    // Despite its name, dontSort set to true is what triggers the sort. This
                    // happens only when the first item has no url and its type is not sizes,
                    // distance or price_range.
                    dontSort = true;
                }
            }

            if (dontSort) {
                Collections.sort(catergories);
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return (ArrayList<CategoryFilterObject>) catergories;
    }

    /**
     * Each brand object is closed here, because readAllBrands leaves its closing brace open.
     */
    public ArrayList<BrandInfo> parseBrands(JsonReader reader) {

        ArrayList<BrandInfo> list_brans = null;

        try {

            reader.beginArray();
            Product product = new Product();
            list_brans = new ArrayList<>();
            DebugLog.i("In parseBrands()");
            while (reader.hasNext()) {
                BrandInfo brandInfo = readAllBrands(reader);
                if (brandInfo != null) {
                    list_brans.add(brandInfo);
                }

                reader.endObject();
            }

            product.setBrandInfoList(list_brans);

            reader.endArray();

            reader.close();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return list_brans;
    }

    /**
     * Reads the whole stream as UTF-8 and expects a top-level "data" array. Each element is walked
     * with parent -1 and level -1. Unlike the reader-based parsers, any failure returns null
     * rather than a partial list.
     */
    public ArrayList<CategoryListItemElement> parseCategories(InputStream inputStream) {
        List<CategoryListItemElement> category_list = new ArrayList<CategoryListItemElement>();
        String jsonString = null;
        try{
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            jsonString = getStringFromInputStream(inputStreamReader);
            JSONObject categories = new JSONObject(jsonString);
            JSONArray values = categories.getJSONArray("data");
            for (int i =0;i<values.length();i++){
                JSONObject category_element = values.getJSONObject(i);
                int id = category_element.getInt("id");
                String name = category_element.getJSONObject("data").getString("name");
                ArrayList<CategoryListItemElement> list = new ArrayList<CategoryListItemElement>();
                category_list.addAll(readCategories(category_element,-1,list,-1));
            }
            // Sorting uses CategoryListItemElement's own ordering, which replaces the depth-first
            // order built below.
            Collections.sort(category_list);

        }catch (Exception e){
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
            category_list = null;
        }
        return (ArrayList<CategoryListItemElement>) category_list;

    }

    /**
     * Adds the node and its descendants to category_list and returns the list. An exception
     * part-way through returns what was added so far.
     */
    public ArrayList<CategoryListItemElement> readCategories(JSONObject jsonObject,int parent_id,ArrayList<CategoryListItemElement> category_list,int level){
        try{
            JSONObject data_item = jsonObject.getJSONObject("data");
            String name = data_item.getString("name");
            String icon;
            if(data_item.has("visible_name")){
                String visibleName = data_item.getString("visible_name");
                // A literal "null" string, an empty name and a missing key all mean no visible
                // name. The same value fills both icon arguments.
                icon= visibleName != null && visibleName.length()> 0 && !visibleName.equalsIgnoreCase("null") ?  visibleName : null;
            }
            else{
                icon = null;
            }


            if(!jsonObject.has("children")){

                    int id = jsonObject.getInt("id");
                    // A count of -1 means the server sent none.
                    int count = jsonObject.has("count") ? jsonObject.getInt("count") : -1;
                DebugLog.d("EXPECTED_VALUE:   " + level);
                    // Men and Women leaves are dropped entirely.
                    if(!name.equalsIgnoreCase("Men") && !name.equalsIgnoreCase("Women"))
                        category_list.add(new CategoryListItemElement(name,0 + level,id,parent_id,false,false,icon,false,count,icon));

                    return category_list;

            }else{

                JSONArray categories=null;
                try{
                    categories = jsonObject.getJSONArray("children");

                }catch (Exception e){
                    e.printStackTrace();
                    DebugLog.e("Exception: " + e);
                }

                // A node with an empty or unreadable "children" value is neither added nor
                // descended into.
                if(categories!=null && categories.length()>0){
                    int id = jsonObject.getInt("id");
                    int count = jsonObject.has("count") ? jsonObject.getInt("count") : -1;

                    if(name.equalsIgnoreCase("Men") || name.equalsIgnoreCase("Women")){
                        // Not listed itself; its children start at the top level with no parent
                        id = -1;
                        // Combined with the increment below, children of Men or Women sit at level
                        // 0 under parent -1. For example, at the top Women's child is at level 0,
                        // whereas a top-level "Shoes" is added at level -1 and its children at 0.
                        level = -1;
                    }else
                        category_list.add(new CategoryListItemElement(name,0 + level,id,parent_id,true,false,icon,false,count,icon));
                    // Children record this node's id as their parent and sit one level deeper.
                    parent_id = id;
                    level++;
                    for(int i = 0;i<categories.length();i++){
                        JSONObject item = categories.getJSONObject(i);
                        // Each child gets a fresh list, and its results are appended in order,
                        // giving a depth-first, parent-before-children sequence.
                        category_list.addAll(readCategories(item,parent_id,new ArrayList<CategoryListItemElement>(),level));
                    }
                }

            }
        }
        catch (Exception e){
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return category_list;
    }
}
