package com.calretec.android.parser;

import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Streams JSON from android.util.JsonReader into model objects. Each public parse method logs and
 * swallows every exception and returns whatever it had built before the failure. A JSON null for
 * any key is consumed and skipped, so the model field keeps its default.
 */
public class SpJsonParser {

    /**
     * Expects a top-level array of product objects. Each field accepts two key spellings (for
     * example "id" or "product_id"), so two payload shapes share one parser. If parsing fails
     * partway, the list holds only the products that were fully read; the half-read product is
     * dropped.
     */
    public ArrayList<EcommProduct> parseEcommProductsList(JsonReader reader) {
        ArrayList<EcommProduct> productList = new ArrayList<>();

        try {
            reader.beginArray();

            while (reader.hasNext()) {
                reader.beginObject();

                EcommProduct mProduct = new EcommProduct();

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    // The null must be consumed here; otherwise the next nextName() would fail on
                    // the unread value.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("id".equals(name) || "product_id".equals(name)) {
                        mProduct.setProdId(reader.nextLong());
                    } else if ("title".equals(name) || "product_title".equals(name)) {
                        mProduct.setTitle(reader.nextString());
                    } else if ("brand".equals(name) || "brand_name".equals(name)) {
                        mProduct.setBrand(reader.nextString());
                    } else if ("images".equals(name) || "image".equals(name)) {
                        mProduct.setImage(reader.nextString());
                    } else if ("gamified_buying_allowed".equals(name)) {
                        mProduct.setGamifyProductEnabled(reader.nextBoolean());
                    } else if ("stockrecords".equals(name)) {
                        ArrayList<StockInfo> mStockList = new ArrayList<>(1);
                        StockInfo stockObj = readStockRecord(reader);
                        if (stockObj != null)
                            mStockList.add(stockObj);
                        // This endObject closes the stock-record object, so readStockRecord must
                        // return with the reader still inside that object.
                        reader.endObject();

                        if (mStockList.size() > 0) {
                            StockInfo mStock = mStockList.get(0);
                            mProduct.setCostPrice(mStock.getCostPrice());
                            mProduct.setOfferPrice(mStock.getOfferPrice());
                            // Only the first stock record is used. For example, cost 1000 and
                            // offer 750 give (1000 - 750) / 1000 * 100 = 25, which becomes "(25%
                            // off)". The int cast truncates, so 33.3 becomes 33.
                            mProduct.setPercentage("(" + (int) (((mProduct.getCostPrice() - mProduct.getOfferPrice()) / mProduct.getCostPrice()) * 100) + "% off)");
                        }
                    } else if ("source".equals(name)) {
                        mProduct.setSource(reader.nextString());
                    } else if ("cost_price".equals(name)) {
                        // Prices come as strings; JsonReader.nextString also returns a numeric
                        // token as text. Text that is not a number throws NumberFormatException,
                        // which ends the whole list parse.
                        String cost_price = reader.nextString();
                        mProduct.setCostPrice(cost_price != null ? Double.parseDouble(cost_price) : 0);
                        // Key order in the object is not fixed, so the discount is computed by
                        // whichever of cost_price and offer_price arrives second, once the other
                        // one is non-zero.
                        if (mProduct.getOfferPrice() > 0)
                            mProduct.setPercentage("(" + (int) (((mProduct.getCostPrice() - mProduct.getOfferPrice()) / mProduct.getCostPrice()) * 100) + "% off)");
                    } else if ("offer_price".equals(name)) {
                        String offer_price = reader.nextString();
                        mProduct.setOfferPrice(offer_price != null ? Double.parseDouble(offer_price) : 0);

                        if (mProduct.getCostPrice() > 0)
                            mProduct.setPercentage("(" + (int) (((mProduct.getCostPrice() - mProduct.getOfferPrice()) / mProduct.getCostPrice()) * 100) + "% off)");
                    } else if ("minimum_order_quantity".equals(name)) {
                        mProduct.setMoqForGrid(reader.nextLong());
                    } else if ("product_selling_type".equals(name)) {
                        String product_type = reader.nextString();
                        // The comparison is case-sensitive, and every value other than exactly
                        // "SET" maps to LOOSE.
                        if (product_type.equals("SET"))
                            mProduct.setProduct_type(Utility.PRODUCT_TYPE.SET);
                        else
                            mProduct.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
                    } else if ("no_of_items_in_set".equals(name)) {
                        mProduct.setNoOfItemsInSet(reader.nextLong());
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();

                // Products with a missing or empty source default to "RECOMM".
                if (mProduct.getSource() == null || mProduct.getSource().length() == 0)
                    mProduct.setSource("RECOMM");

                productList.add(mProduct);
            }
            reader.endArray();

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        }
        return productList;
    }

    /**
     * Expects a top-level array of parent-card objects. On an exception it returns the cards
     * completed so far.
     */
    public ArrayList<EcommParentCard> parseEcommParentCards(JsonReader mReader) {

        ArrayList<EcommParentCard> parentCardList = new ArrayList<>();

        try {

            mReader.beginArray();

            while (mReader.hasNext()) {

                mReader.beginObject();

                EcommParentCard mParentCard = new EcommParentCard();

                while (mReader.hasNext()) {
                    String name = mReader.nextName();

                    if (JsonToken.NULL == mReader.peek()) {
                        mReader.nextNull();
                        continue;
                    }

                    if ("id".equals(name)) {
                        // nextInt throws NumberFormatException on a non-integral or non-numeric
                        // value and leaves that value unread. skipValue then consumes it, and the
                        // id falls back to 0.
                        try {
                            mParentCard.setId(mReader.nextInt());
                        } catch (NumberFormatException e) {
                            mReader.skipValue();
                            mParentCard.setId(0);
                        }
                    } else if ("title".equals(name)) {
                        mParentCard.setTitle(mReader.nextString());
                    } else if ("bottom_margin".equals(name)) {
                        // A non-boolean value makes nextBoolean throw IllegalStateException
                        // without consuming it. After skipping it, the margin is forced off even
                        // if card_type "FP" or "FU" had already turned it on. A valid
                        // bottom_margin that comes after card_type also overrides that default.
                        try {
                            mParentCard.setBottomMarginRequired(mReader.nextBoolean());
                        } catch (IllegalStateException e) {
                            mReader.skipValue();
                            if (mParentCard.isBottomMarginRequired())
                                mParentCard.setBottomMarginRequired(false);
                        }
                    } else if ("cc_padding".equals(name)) {
                        mParentCard.setChildCardPaddingRequired(mReader.nextBoolean());
                    } else if ("background_color".equals(name)) {
                        String backgroundColor = mReader.nextString();
                        // "None", in any letter case, means no colour and is stored as null; an
                        // empty string is kept as it is.
                        if (backgroundColor != null && backgroundColor.length() > 0 && backgroundColor.equalsIgnoreCase("None"))
                            backgroundColor = null;
                        mParentCard.setBgColor(backgroundColor);
                    } else if ("background_image".equals(name))
                        mParentCard.setBgImage(mReader.nextString());
                    else if ("card_type".equals(name)) {
                        String cardType = mReader.nextString();
                        // An unlisted code leaves the card type unset. "GIF" is rendered as SLB.
                        switch (cardType) {
                            case "MLB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MLB);
                                break;
                            case "MSTB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MSTB);
                                break;
                            case "MLF":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MLF);
                                break;
                            case "MTLB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MTLB);
                                break;
                            case "MPB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MPB);
                                break;
                            case "MPF":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MPF);
                                break;
                            case "GIF":
                            case "SLB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.SLB);
                                break;
                            case "SB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.SB);
                                break;
                            case "MDL":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MDL);
                                break;
                            case "WEB":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.WEB);
                                break;
                            case "WISHLIST":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.WISHLIST_PRODUCTS);
                                break;
                            case "RV":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.RV);
                                break;
                            case "RP":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.RP);
                                break;
                            case "FML":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FML);
                                break;
                            case "FMP":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FMP);
                                break;
                            case "FP":
                                // Feed posts and feed users default to a bottom margin unless a
                                // later bottom_margin key changes it.
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_POST);
                                mParentCard.setBottomMarginRequired(true);
                                break;
                            case "FU":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_INDIVIDUAL_USERS);
                                mParentCard.setBottomMarginRequired(true);
                                break;
                            case "FPR":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_PRODUCT);
                                break;
                            case "GRID":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.GRID_PRODUCTS);
                                break;
                            case "VIDEO":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.VIDEO);
                                break;
                            case "CP":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.CHANNEL_POSTS);
                                break;
                            case "CL":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.CHANNEL_LIST);
                                break;
                            case "MTC":
                                mParentCard.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.MTC);
                                break;
                        }
                    } else if ("images".equals(name)) {
                        ArrayList<EcommChildCard> childList = new ArrayList<>();

                        mReader.beginArray();

                        DebugLog.i("In parseEcommChildCards()");
                        while (mReader.hasNext()) {
                            EcommChildCard eChildCard = readEcommChildCard(mReader, false);

                            // The scaling only applies when card_type appears before images in the
                            // object; otherwise the type is still unset at this point. Both sides
                            // are cut to 60% and truncated, so 333 becomes 199.
                            if (mParentCard.getParentCardType() == EcommParentCard.PARENT_CARD_TYPE.CHANNEL_POSTS) {
                                eChildCard.setWidth((int) (eChildCard.getWidth() * (60.0 / 100.0)));
                                eChildCard.setHeight((int) (eChildCard.getHeight() * (60.0 / 100.0)));
                            }

                            // readEcommChildCard always returns a card, even an empty one.
                            if (eChildCard != null) {
                                // A fallback id of 0 is still copied, because only negative ids
                                // are excluded.
                                if (mParentCard.getId() > -1)
                                    eChildCard.setParentId(mParentCard.getId());

                                // The "more" option is shown exactly when the card carries a
                                // "clicks" request.
                                if (eChildCard.getEcommProduct() != null) {
                                    if (eChildCard.getJsonRequest() != null)
                                        eChildCard.getEcommProduct().setNeededToShowMoreOption(true);
                                    else
                                        eChildCard.getEcommProduct().setNeededToShowMoreOption(false);
                                }

                                childList.add(eChildCard);
                            }

                            // readEcommChildCard opens each element object but leaves it open, so
                            // it is closed here.
                            mReader.endObject();
                        }
                        mReader.endArray();

                        childList.size();

                        // An empty array leaves the card's child list unset rather than set to an
                        // empty list.
                        if (childList.size() > 0)
                            mParentCard.setChildCardsList(childList);

                    } else if ("feed_post".equals(name)) {
                        // No endObject follows this call, unlike the users and products branches,
                        // so readFeedPost must consume the whole feed_post value itself.
                        FeedPost mPost = readFeedPost(mReader);

                        if (mPost != null) {
                            mParentCard.setFeedPost(mPost);

                            ArrayList<EcommChildCard> childList = new ArrayList<>();
                            // A single placeholder child with subtitle "post" gives a feed-post
                            // card one item to show; the post itself is held on the parent card.
                            EcommChildCard eChildCard = new EcommChildCard();
                            eChildCard.setSubTitle("post");
                            childList.add(eChildCard);

                            mParentCard.setChildCardsList(childList);
                        }
                    } else if ("users".equals(name)) {
                        ArrayList<EcommChildCard> childList = new ArrayList<>();
                        mReader.beginArray();

                        while (mReader.hasNext()) {
                            // Each user object is opened and closed here, around readUserInfo.
                            mReader.beginObject();
                            UserInfo mInfo = readUserInfo(mReader);
                            mReader.endObject();

                            EcommChildCard eChildCard = new EcommChildCard();
                            eChildCard.setUserInfo(mInfo);

                            childList.add(eChildCard);
                        }
                        mReader.endArray();

                        if (childList.size() > 0)
                            mParentCard.setChildCardsList(childList);
                    } else if ("products".equals(name)) {
                        ArrayList<EcommProduct> productList = new ArrayList<>();
                        mReader.beginArray();

                        while (mReader.hasNext()) {
                            EcommProduct mProduct = readEcommProduct(mReader);
                            // This endObject closes each product object, so readEcommProduct must
                            // return with the reader still inside it.
                            mReader.endObject();
                            productList.add(mProduct);
                        }
                        mReader.endArray();

                        if (productList.size() > 0)
                            mParentCard.setProductArrayList(productList);
                    } else if ("is_pinned".equals(name))
                        mParentCard.setPinned(mReader.nextBoolean());
                    else if ("is_promoted".equals(name))
                        mParentCard.setPromoted(mReader.nextBoolean());
                    else {
                        mReader.skipValue();
                    }
                }
                mReader.endObject();

                parentCardList.add(mParentCard);
            }
            mReader.endArray();

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        }
        return parentCardList;
    }

    /**
     * Reads one child-card object but does not call endObject; the caller must close it. If the
     * array has no next element, an empty card is returned. On an exception, the partly filled
     * card is returned.
     */
    private EcommChildCard readEcommChildCard(JsonReader reader, boolean isProduct) {
        EcommChildCard mChildCard = new EcommChildCard();
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In readEcommChildCard())");
                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    if ("id".equals(name))
                        mChildCard.setId(reader.nextInt());
                    else if ("image".equals(name))
                        mChildCard.setImage(reader.nextString());
                    else if ("video".equals(name))
                        mChildCard.setVideoUrl(reader.nextString());
                    else if ("display_order".equals(name))
                        mChildCard.setPosition(reader.nextInt());
                    else if ("clicks".equals(name))
                        mChildCard.setJsonRequest(reader.nextString());
                    else if ("title".equals(name))
                        mChildCard.setTitle(reader.nextString());
                    else if ("sub_title".equals(name))
                        mChildCard.setSubTitle(reader.nextString());
                    else if ("width".equals(name))
                        mChildCard.setWidth(reader.nextInt());
                    else if ("height".equals(name))
                        mChildCard.setHeight(reader.nextInt());
                    else if ("product".equals(name)) {
                        EcommProduct childCardProduct = new EcommProduct();

                        reader.beginObject();
                        while (reader.hasNext()) {
                            String pname = reader.nextName();

                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }

                            if ("id".equals(pname))
                                childCardProduct.setProdId(reader.nextLong());
                            else if ("brand".equals(pname))
                                childCardProduct.setBrand(reader.nextString());
                            else if ("cost_price".equals(pname))
                                childCardProduct.setCostPrice(reader.nextDouble());
                            else if ("price_excl_tax".equals(pname)) {
                                String expTax = reader.nextString();
                                childCardProduct.setOfferPrice(expTax != null ? Double.parseDouble(expTax) : 0);

                                if (childCardProduct.getCostPrice() > 0)
                                    childCardProduct.setPercentage("(" + (int) (((childCardProduct.getCostPrice() - childCardProduct.getOfferPrice()) / childCardProduct.getCostPrice()) * 100) + "% off)");
                            } else if ("source".equals(pname))
                                childCardProduct.setSource(reader.nextString());
                            else if ("clicks".equals(pname))
                                childCardProduct.setClicksJsonString(reader.nextString());
                            else {
                                DebugLog.i("Skipped: " + pname);
                                reader.skipValue();
                            }
                        }
                        reader.endObject();

                        // This is recomputed after the whole product object, so the value holds
                        // whatever order the two prices came in. For example, cost 1200 and offer
                        // 900 give "(25% off)".
                        childCardProduct.setPercentage("(" + (int) (((childCardProduct.getCostPrice() - childCardProduct.getOfferPrice()) / childCardProduct.getCostPrice()) * 100) + "% off)");
                        mChildCard.setEcommProduct(childCardProduct);
                    } else {
                        DebugLog.i("Skipped: " + name);
                        reader.skipValue();
                    }
                }
            }

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        }
        return mChildCard;
    }

    /**
     * Returns the first "checksum" value as soon as it is found, leaving the rest of the object
     * unread, so the reader must not be reused afterwards. It returns "" when the input is empty
     * or has no checksum key, and null on an exception.
     */
    public String readPaytmChecksum(JsonReader mReader) {
        try {
            if (mReader.hasNext()) {
                mReader.beginObject();

                while (mReader.hasNext()) {
                    String name = mReader.nextName();


                    if (JsonToken.NULL == mReader.peek()) {
                        mReader.nextNull();
                        continue;
                    }

                    if ("checksum".equals(name))
                        return mReader.nextString();
                    else
                        mReader.skipValue();
                }
            }
            return "";
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
            return null;
        }
    }

    /**
     * Expects an array of objects in which a "hits" key holds a product array. It returns null,
     * not an empty list, when no hits key is present. If several objects have hits, the last one
     * wins.
     */
    public ArrayList<EcommProduct> parseSearchResults(JsonReader mReader) {
        ArrayList<EcommProduct> list = null;
        try {
            mReader.beginArray();

            DebugLog.i("In parseProdcuts()");
            while (mReader.hasNext()) {
                mReader.beginObject();

                while (mReader.hasNext()) {
                    String name = mReader.nextName();

                    if (JsonToken.NULL == mReader.peek()) {
                        mReader.nextNull();
                        continue;
                    }

                    switch (name) {
                        case "hits":
                            // parseEcommProductsList catches its own exceptions, so a failure
                            // inside hits does not reach the catch blocks here.
                            list = parseEcommProductsList(mReader);
                            break;
                        default:
                            DebugLog.i("Skipped: ");
                            mReader.skipValue();
                    }
                }
                mReader.endObject();

            }
            mReader.endArray();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        }

        return list;
    }

    /**
     * Expects a single object and returns its order_number. It returns null when the key is absent
     * or null.
     */
    public String parseGetCheckout(JsonReader mReader) {
        String orderNumber = null;
        try {
            mReader.beginObject();
            while (mReader.hasNext()) {
                String name = mReader.nextName();

                if (JsonToken.NULL == mReader.peek()) {
                    mReader.nextNull();
                    continue;
                }

                switch (name) {
                    case "order_number":
                        orderNumber = mReader.nextString();
                        break;
                    default:
                        mReader.skipValue();
                        break;
                }
            }
            mReader.endObject();

            // The reader is closed only after a full successful parse; on an exception it is left
            // open, and any order number read before the failure is still returned.
            mReader.close();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);

        }

        return orderNumber;
    }
}
