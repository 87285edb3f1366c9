package com.calretec.android.parser;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommMOQ;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.ecommObjects.EcommTitleDescription;
import com.calretec.android.modelobjects.ecommObjects.Feature;
import com.calretec.android.modelobjects.ecommObjects.ProductPriceGamifiedBuyingDetails;
import com.calretec.android.modelobjects.ecommObjects.Sourcing;
import com.calretec.android.modelobjects.resellObjects.ProductSizeInfo;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SpJsonParser {

    /**
     * Parses one product-details object from the reader and returns the filled model. It returns
     * null when the reader has no next value, or when any step throws; a failure discards
     * everything read so far. Keys may come in any order, but several branches read fields set by
     * earlier keys, as noted below.
     */
    private EcommProductDetails readEcommProductDetails(JsonReader reader) {
        try {
            EcommProductDetails ecommProductDetails = null;

            // Only an available value is opened as an object; otherwise the method returns the
            // null set above without consuming anything.
            if (reader.hasNext()) {

                reader.beginObject();
                ecommProductDetails = new EcommProductDetails();
                DebugLog.i("In readEcommProductDetails()");

                while (reader.hasNext()) {
                    String key = reader.nextName();
                    // A JSON null for any key is consumed and ignored, so the matching field keeps
                    // whatever value the model already had. The same rule applies in every nested
                    // object below.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                    } else if (key.equals("similar_products")) {
                        reader.beginArray();
                        DebugLog.i("In parseEcommSimilarProduct()");
                        // Similar products are wrapped as child cards in show-products view
                        // models, unlike recommended products, which are kept as plain
                        // EcommProduct objects.
                        ArrayList<EcommShowProductsViewModel> eCommSimilarProductList = new ArrayList<>();
                        while (reader.hasNext()) {
                            EcommProduct similarProduct = new EcommProduct();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String name = reader.nextName();

                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (name.equals("primary_image")) {
                                    similarProduct.setImage(reader.nextString());
                                } else if (name.equals("offer_price")) {
                                    String price = reader.nextString();
                                    similarProduct.setOfferPrice(price != null ? Double.parseDouble(price) : 0.0);
                                    // The discount label is computed by whichever of offer_price
                                    // and cost_price arrives second, because each branch checks
                                    // that the other price is already positive. For example, cost
                                    // 1000 and offer 750 give (1000 - 750) / 1000 * 100 = 25,
                                    // shown as "(25% off)". The int cast truncates, so 33.9
                                    // becomes 33.
                                    if (similarProduct.getCostPrice() > 0)
                                        similarProduct.setPercentage("(" + (int) (((similarProduct.getCostPrice() - similarProduct.getOfferPrice()) / similarProduct.getCostPrice()) * 100) + "% off)");
                                } else if (name.equals("product_id")) {
                                    similarProduct.setProdId(reader.nextLong());
                                } else if (name.equals("title")) {
                                    similarProduct.setTitle(reader.nextString());
                                } else if (name.equals("brand")) {
                                    similarProduct.setBrand(reader.nextString());
                                } else if (name.equals("cost_price")) {
                                    String price = reader.nextString();
                                    similarProduct.setCostPrice(price != null ? Double.parseDouble(price) : 0.0);
                                    if (similarProduct.getOfferPrice() > 0)
                                        similarProduct.setPercentage("(" + (int) (((similarProduct.getCostPrice() - similarProduct.getOfferPrice()) / similarProduct.getCostPrice()) * 100) + "% off)");

                                } else if (name.equals("minimum_order_quantity")) {
                                    similarProduct.setMoqForGrid(reader.nextLong());
                                } else if (name.equals("product_selling_type")) {
                                    String product_type_info = reader.nextString();
                                    // Only the exact, case-sensitive value "SET" marks a set;
                                    // every other string becomes LOOSE.
                                    if (product_type_info.equals("SET"))
                                        similarProduct.setProduct_type(Utility.PRODUCT_TYPE.SET);
                                    else
                                        similarProduct.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                                } else if (name.equals("no_of_items_in_set")) {
                                    similarProduct.setNoOfItemsInSet(reader.nextLong());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            EcommChildCard ecommChildCard = new EcommChildCard();
                            ecommChildCard.setEcommProduct(similarProduct);
                            EcommShowProductsViewModel ecommShowProductsViewModel = new EcommShowProductsViewModel(ecommChildCard);
                            eCommSimilarProductList.add(ecommShowProductsViewModel);
                        }
                        reader.endArray();
                        ecommProductDetails.setSimilarProductsList(eCommSimilarProductList);
                    } else if (key.equals("has_similar")) {
                        ecommProductDetails.setSimilarProductsAvailable(reader.nextBoolean());
                    } else if (key.equals("id")) {
                        ecommProductDetails.setProdId(reader.nextLong());
                    } else if (key.equals("title")) {
                        ecommProductDetails.setTitle(reader.nextString());
                    } else if (key.equals("description")) {
                        ecommProductDetails.setDescription(reader.nextString());
                    } else if (key.equals("features")) {
                        Feature feature = new Feature();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String featureName = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                            } else if (featureName.equals("title")) {
                                feature.setTitle(reader.nextString());
                            } else if (featureName.equals("description")) {
                                feature.setDescription(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        ecommProductDetails.setFeature(feature);
                    } else if (key.equals("structure")) {
                        ecommProductDetails.setStructure(reader.nextString());
                    } else if (key.equals("category")) {
                        ecommProductDetails.setCategoryId(reader.nextString());
                    } else if (key.equals("parent_category")) {
                        ecommProductDetails.setParentCategoryId(reader.nextString());
                    } else if (key.equals("recommended_products")) {
                        // Recommended products read only image, prices, id, title and brand. Other
                        // keys, such as minimum_order_quantity, are skipped here. The list is
                        // stored as the same-brand list.
                        reader.beginArray();
                        DebugLog.i("In parseEcommRecommendedProduct()");
                        ArrayList<EcommProduct> ecommRecommendedArrayList = new ArrayList<>();
                        while (reader.hasNext()) {
                            EcommProduct similarProduct = new EcommProduct();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String name = reader.nextName();

                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (name.equals("primary_image")) {
                                    similarProduct.setImage(reader.nextString());
                                } else if (name.equals("offer_price")) {
                                    String price = reader.nextString();
                                    similarProduct.setOfferPrice(price != null ? Double.parseDouble(price) : 0.0);
                                    if (similarProduct.getCostPrice() > 0)
                                        similarProduct.setPercentage("(" + (int) (((similarProduct.getCostPrice() - similarProduct.getOfferPrice()) / similarProduct.getCostPrice()) * 100) + "% off)");
                                } else if (name.equals("product_id")) {
                                    similarProduct.setProdId(reader.nextLong());
                                } else if (name.equals("title")) {
                                    similarProduct.setTitle(reader.nextString());
                                } else if (name.equals("brand")) {
                                    similarProduct.setBrand(reader.nextString());
                                } else if (name.equals("cost_price")) {
                                    String price = reader.nextString();
                                    similarProduct.setCostPrice(price != null ? Double.parseDouble(price) : 0.0);
                                    if (similarProduct.getOfferPrice() > 0)
                                        similarProduct.setPercentage("(" + (int) (((similarProduct.getCostPrice() - similarProduct.getOfferPrice()) / similarProduct.getCostPrice()) * 100) + "% off)");

                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            ecommRecommendedArrayList.add(similarProduct);
                        }
                        reader.endArray();
                        ecommProductDetails.setSameBrandProductsList(ecommRecommendedArrayList);
                    } else if (key.equals("details")) {
                        reader.beginArray();
                        DebugLog.i("In parseEcommDetailsList");
                        ArrayList<EcommTitleDescription> eCommProductDetailsList = new ArrayList<>();
                        while (reader.hasNext()) {
                            EcommTitleDescription eCommTitleDescription = new EcommTitleDescription();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String name = reader.nextName();

                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (name.equals("title")) {
                                    eCommTitleDescription.setTitle(reader.nextString());
                                } else if (name.equals("description")) {
                                    eCommTitleDescription.setDesc(reader.nextString());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            eCommProductDetailsList.add(eCommTitleDescription);
                        }
                        reader.endArray();
                        ecommProductDetails.setTitleDescriptionArrayList(eCommProductDetailsList);
                    } else if (key.equals("images")) {
                        reader.beginArray();
                        ArrayList<String> strings = new ArrayList<>();
                        while (reader.hasNext()) {
                            // Null results from readImages are dropped. The image array is
                            // replaced only when at least one image remains, so an empty or
                            // all-null array leaves the previous value in place.
                            String imagesData = readImages(reader);
                            if (imagesData != null) {
                                strings.add(imagesData);
                            }
                        }
                        if (strings.size() > 0) {
                            ecommProductDetails.setImagesArray(strings);
                        }
                        reader.endArray();
                    } else if (key.equals("brand")) {
                        ecommProductDetails.setBrand(readBrandRecord(reader).getBrand_name());
                        reader.endObject();
                    } else if (key.equals("color")) {
                        ecommProductDetails.setColor(reader.nextString());
                    } else if (key.equals("price")) {
                        // The percentage is computed only after the whole price object has been
                        // read, so both prices are known whatever their order inside it. For
                        // example, cost 500 and price_excl_tax 400 give "(20% off)".
                        if (reader.hasNext()) {
                            reader.beginObject();
                            DebugLog.i("In read PRICE");
                            while (reader.hasNext()) {
                                String price = reader.nextName();
                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (price.equals("cost_price")) {
                                    ecommProductDetails.setCostPrice(reader.nextDouble());
                                } else if (price.equals("price_excl_tax")) {
                                    ecommProductDetails.setOfferPrice(reader.nextDouble());
                                } else if (price.equals("net_stock_level")) {
                                    // net_stock_level is kept so that a later product_selling_type
                                    // of "SET" can build its single size entry from it.
                                    ecommProductDetails.setNetStockLevelForSet(reader.nextInt());
                                } else {
                                    DebugLog.i("Skipped: " + price);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            ecommProductDetails.setPercentage("(" + (int) (((ecommProductDetails.getCostPrice() - ecommProductDetails.getOfferPrice()) / ecommProductDetails.getCostPrice()) * 100) + "% off)");
                        }
                    } else if (key.equals("like")) {
                        ecommProductDetails.setLikedProduct(reader.nextBoolean());
                    } else if (key.equals("is_in_wishlist")) {
                        ecommProductDetails.setInWishlist(reader.nextBoolean());
                    } else if (key.equals("is_in_basket")) {
                        ecommProductDetails.setInCartList(reader.nextBoolean());
                    } else if (key.equals("is_in_store")) {
                        ecommProductDetails.setInStore(reader.nextBoolean());
                    } else if (key.equals("quantity_in_basket")) {
                        int qty = reader.nextInt();
                        // The basket quantity from this key is used only if no quantity was set
                        // before, for example by a size in "children" with a positive quantity.
                        if (ecommProductDetails.getQuantityInBasker() == 0) {
                            //Set Quantity for Set Product from Cart.
                            if (ecommProductDetails.getProduct_type().equals(Utility.PRODUCT_TYPE.SET) && ecommProductDetails.getSizeModelArrayList() != null && ecommProductDetails.getSizeModelArrayList().size() > 0) {
                                // For a set product, the single size entry gets this quantity. The
                                // size list is then rebuilt with only that entry, or left empty
                                // when its net available stock is not positive.
                                SizeModel sizeModel = ecommProductDetails.getSizeModelArrayList().get(0);
                                sizeModel.setQuantityInBasket(qty);
                                ArrayList<SizeModel> sizeModelArrayList = new ArrayList<>();
                                if (sizeModel.getStockInfo().getNetAvailableStock() > 0)
                                    sizeModelArrayList.add(sizeModel);
                                ecommProductDetails.setSizeModelArrayList(sizeModelArrayList);
                            }
                            ecommProductDetails.setQuantityInBasker(qty);
                        }
                    } else if (key.equals("structure")) {
                        ecommProductDetails.setStructure(reader.nextString());
                    } else if (key.equals("likes")) {
                        ecommProductDetails.setLikesCount(reader.nextLong());
                    } else if (key.equals("wholesale_redirect_url")) {
                        ecommProductDetails.setWholesaleURL(reader.nextString());
                    } else if (key.equals("children")) {
                        // A failure while reading the sizes is only logged; parsing goes on with the next key.
                        try {
                            ecommProductDetails.setSizeModelArrayList(readSizesArray(reader));

                            // The basket quantity comes from the first size, in list order, whose
                            // quantity in basket is positive. Later sizes are ignored.
                            if (ecommProductDetails.getSizeModelArrayList() != null && ecommProductDetails.getSizeModelArrayList().size() > 0) {
                                for (SizeModel sizeModel : ecommProductDetails.getSizeModelArrayList()) {
                                    if (sizeModel.getQuantityInBasket() > 0) {
                                        ecommProductDetails.setQuantityInBasker(sizeModel.getQuantityInBasket());
                                        break;
                                    }
                                }
                            }
                        } catch (Exception sizesException) {
                            DebugLog.e("" + sizesException);
                        }
                    } else if (key.equals("minimum_order_quantity")) {
                        ecommProductDetails.setMoq(reader.nextInt());
                    } else if (key.equals("product_selling_type")) {
                        String product_type_info = reader.nextString();
                        // A set product has no real sizes. One "Add Quantity" entry is built from
                        // the product id, the basket quantity, the stock level and the prices read
                        // so far. It therefore reflects "price" and "quantity_in_basket" only if
                        // those keys came earlier in the object.
                        if (product_type_info.equals("SET")) {
                            ecommProductDetails.setProduct_type(Utility.PRODUCT_TYPE.SET);
                            ProductSizeInfo productSizeInfo = new ProductSizeInfo();
                            StockInfo stockInfo = new StockInfo();
                            productSizeInfo.setOption("Add Quantity");
                            SizeModel sizeModel = new SizeModel();
                            // The id is converted through its string form into an int.
                            sizeModel.setId(Integer.parseInt("" + ecommProductDetails.getId()));
                            sizeModel.setQuantityInBasket(ecommProductDetails.getQuantityInBasker());
                            stockInfo.setNetAvailableStock(ecommProductDetails.getNetStockLevelForSet());
                            stockInfo.setOfferPrice(ecommProductDetails.getOfferPrice());
                            stockInfo.setCostPrice(ecommProductDetails.getCostPrice());
                            sizeModel.setStockInfo(stockInfo);
                            sizeModel.setSizeinfo(productSizeInfo);
                            ArrayList<SizeModel> sizeModelArrayList = new ArrayList<>();
                            // The entry is listed only when net stock is positive; otherwise the
                            // size list is empty. In both cases it replaces any sizes already read
                            // from "children".
                            if (sizeModel.getStockInfo().getNetAvailableStock() > 0)
                                sizeModelArrayList.add(sizeModel);
                            ecommProductDetails.setSizeModelArrayList(sizeModelArrayList);
                        } else {
                            ecommProductDetails.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                        }
                    } else if (key.equals("no_of_items_in_set")) {
                        ecommProductDetails.setNoOfItemsInSet(reader.nextLong());
                    } else if (key.equals("published")) {
                        ecommProductDetails.setPublished(reader.nextBoolean());
                    } else if (key.equals("is_international")) {
                        ecommProductDetails.setInternationalProduct(reader.nextBoolean());
                    } else if (key.equals("sizes_in_set")) {
                        ecommProductDetails.setSizesForSet(reader.nextString());
                    } else if (key.equals("moq")) {
                        reader.beginArray();
                        DebugLog.i("In parseMOQList");
                        ArrayList<EcommMOQ> eCommMOQList = new ArrayList<>();
                        while (reader.hasNext()) {
                            EcommMOQ ecommMOQ = new EcommMOQ();
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String name = reader.nextName();

                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (name.equals("max")) {
                                    // Each tier keeps its min/max quantity bounds, its price and
                                    // its offer percentage as sent. No check is made that min is
                                    // not above max.
                                    ecommMOQ.setMaxQty(reader.nextInt());
                                } else if (name.equals("min")) {
                                    ecommMOQ.setMinQty(reader.nextInt());
                                } else if (name.equals("price")) {
                                    ecommMOQ.setPriceValue(reader.nextDouble());
                                } else if (name.equals("percentage")) {
                                    ecommMOQ.setOfferPercentage(reader.nextDouble());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            // The unit suffix depends on the product type known when "moq" is
                            // read. Any type other than LOOSE, including a type not yet read,
                            // gives " set".
                            if (ecommProductDetails.getProduct_type() == Utility.PRODUCT_TYPE.LOOSE) {
                                ecommMOQ.setPcOrSet(" pc");
                            } else {
                                ecommMOQ.setPcOrSet(" set");
                            }
                            eCommMOQList.add(ecommMOQ);
                        }
                        reader.endArray();
                        ecommProductDetails.setEcommMOQArrayList(eCommMOQList);
                    } else if (key.equals("influencer")) {
                        // The influencer object stays null, and the product field is left
                        // unchanged, when the influencer object has no members. A new object is
                        // created for each member, so only the last one receives the status and
                        // message.
                        InfluencerObject influencerObject = null;
                        if (reader.hasNext()) {
                            String status = "NONE";
                            reader.beginObject();
                            DebugLog.i("In read Influencer");
                            String message = null;
                            while (reader.hasNext()) {
                                String priceQuantity = reader.nextName();
                                influencerObject = new InfluencerObject();
                                if (JsonToken.NULL == reader.peek()) {
                                    reader.nextNull();
                                } else if (priceQuantity.equals("status")) {
                                    // Status matching is case-insensitive. A missing, null or
                                    // unrecognised status stays NONE.
                                    status = reader.nextString();
                                } else if (priceQuantity.equals("message")) {
                                    message = reader.nextString();
                                } else {
                                    DebugLog.i("Skipped: " + priceQuantity);
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();

                            InfluencerObject.INFLUENCER_STATUS status_n = InfluencerObject.INFLUENCER_STATUS.NONE;

                            if (status.equalsIgnoreCase("REVIEW")) {
                                status_n = InfluencerObject.INFLUENCER_STATUS.REVIEW;
                            } else if (status.equalsIgnoreCase("APPROVED")) {
                                status_n = InfluencerObject.INFLUENCER_STATUS.APPROVED;
                            } else if (status.equalsIgnoreCase("REJECTED")) {
                                status_n = InfluencerObject.INFLUENCER_STATUS.REJECTED;
                            }
                            influencerObject.setInfluencerStatus(status_n);
                            influencerObject.setMessage(message);
                        }

                        if (influencerObject != null) {
                            ecommProductDetails.setInfluencerObject(influencerObject);
                        }
                    } else if (key.equals("promoters")) {
                        List feedViewModelList = new ArrayList<>();
                        List eCommPromotedUserList = new ArrayList<>();
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // Each promoter is an object whose members readUserInfo consumes
                            // between this beginObject and the endObject below.
                            reader.beginObject();
                            UserInfo userInfo = readUserInfo(reader);
                            reader.endObject();
                            EcommChildCard ecommChildCard = new EcommChildCard();
                            ecommChildCard.setUserInfo(userInfo);
                            EcommIndividualUserViewModel ecommIndividualUserViewModel = new EcommIndividualUserViewModel(ecommChildCard);
                            eCommPromotedUserList.add(ecommIndividualUserViewModel);
                        }
                        reader.endArray();
                        // A random hash serves as the id for the horizontal feed list built around
                        // a copy of the promoter view models.
                        int subRandomUniqueNumberForChild = UUID.randomUUID().hashCode();
                        feedViewModelList.add(new EcommFeedListViewModel(subRandomUniqueNumberForChild, new ArrayList<>(eCommPromotedUserList), ""));
                        // The product stores the promoter view models themselves, one per
                        // promoter, in array order.
                        ecommProductDetails.setPromotedusersList(eCommPromotedUserList);
                    } else if (key.equals("sourcing")) {
                        Sourcing sourcing = new Sourcing();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String name = reader.nextName();

                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                            } else if (name.equals("is_international")) {
                                sourcing.setIs_international(reader.nextBoolean());
                            } else if (name.equals("text")) {
                                sourcing.setSourcingText(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        ecommProductDetails.setSourcing(sourcing);
                    } else if (key.equals("size_chart")) {
                        ecommProductDetails.setSizeChartUrl(reader.nextString());
                    } else if (key.equals("gamified_buying_allowed")) {
                        ecommProductDetails.setGamifiedBuyingAllowed(reader.nextBoolean());
                    } else if (key.equals("gamified_buying_details")) {
                        ProductPriceGamifiedBuyingDetails productPriceGamifiedBuyingDetails = new ProductPriceGamifiedBuyingDetails();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String name = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                            } else if (name.equals("price")) {
                                // The gamified price is a nested object with its own stock level
                                // and prices. It is stored separately from the main "price" fields
                                // and does not change the discount label.
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String priceData = reader.nextName();
                                    if (JsonToken.NULL == reader.peek()) {
                                        reader.nextNull();
                                    } else if (priceData.equals("net_stock_level")) {
                                        productPriceGamifiedBuyingDetails.setNetStockLevel(reader.nextInt());
                                    } else if (priceData.equals("price_excl_tax")) {
                                        productPriceGamifiedBuyingDetails.setPriceExclTax(reader.nextDouble());
                                    } else if (priceData.equals("cost_price")) {
                                        productPriceGamifiedBuyingDetails.setCostPrice(reader.nextDouble());
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                            } else if (name.equals("campaign_name")) {
                                productPriceGamifiedBuyingDetails.setCampaignName(reader.nextString());
                            } else if (name.equals("campaign_id")) {
                                productPriceGamifiedBuyingDetails.setCampaignId(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        ecommProductDetails.setProductPriceGamifiedBuyingDetails(productPriceGamifiedBuyingDetails);
                    } else if (key.equals("return_accepted")) {
                        ecommProductDetails.setReturnable(reader.nextBoolean());
                    } else if (key.equals("non_return_text")) {
                        ecommProductDetails.setNonReturnText(reader.nextString());
                    } else {
                        // Unknown keys are logged and their whole value is skipped, so new server
                        // fields do not break parsing.
                        DebugLog.i("Skipped: " + key);
                        reader.skipValue();
                    }

                }
                reader.endObject();
            }
            return ecommProductDetails;
        } catch (Exception exception) {
            exception.printStackTrace();
            DebugLog.e("Exception: " + exception);
            return null;
        }
    }
}
