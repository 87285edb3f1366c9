package com.calretec.android.parser;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import com.calretec.android.imagecrop.R;
import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.ProductSizeInfo;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.modelObjects.AdditionalAppProps;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextViewModel;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewModel;
import com.calretec.android.util.DebugLog;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Streaming parsers over android.util.JsonReader. Each method expects the reader to sit on a
 * particular token and consumes exactly one JSON value from there. Read failures are caught and
 * logged, so callers get a partial result, an empty list or null instead of an exception.
 */
public class SpJsonParser {

    /**
     * Read only in parseSearchSuggestions, when a "hits" group is non-empty. It must be set before
     * then, or the resource lookup throws and the generic catch ends parsing with the sections
     * built so far.
     */
    private Context context;

    /**
     * Parses the search suggestion hits into one titled vertical list per hit group.
     *
     * @param reader : JsonReader positioned at the suggestions array
     * @return : list of view models to render
     */
    public ArrayList<ViewModel> parseSearchSuggestions(JsonReader reader) {
        ArrayList<ViewModel> viewModelArrayList = new ArrayList<>();
        try {
            reader.beginArray();
            DebugLog.i("In parseProdcuts()");

            //EXECUTE WHILE HAS NEXT IN ARRAY.
            while (reader.hasNext()) {
                reader.beginObject();

                //ITERATE THROUGH OBJECTS, FETCH NESTED JSON RESPONSES.
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // A null value is consumed and its key ignored, so the switch only sees keys
                    // with real values.
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    //PARSE DIFFERENT TYPES OF DATA IN HITS.
                    switch (name) {
                        case "hits":
                            reader.beginObject();
                            while (reader.hasNext()) {
                                EcommIconTextViewModel ecommViewModel;
                                // The group key does two jobs. It picks the parsing branch (any
                                // key containing "user", in any case, is read as user profiles)
                                // and, upper-cased, becomes the section title, e.g. "users" gives
                                // user headers under "USERS".
                                String key = reader.nextName();
                                ArrayList<ViewModel> horizontalListViewModels = new ArrayList<>();
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    EcommChildCard ecommChildCardModel = new EcommChildCard();
                                    UserInfo userInfoModel = new UserInfo();
                                    while (reader.hasNext()) {
                                        // This reuses the outer name variable. That is harmless
                                        // only because the outer switch has already dispatched on
                                        // it.
                                        name = reader.nextName();
                                        // This test is repeated per field and again when the card
                                        // is built below, so both must use the same rule for a
                                        // group to be parsed and rendered the same way.
                                        if (key.toLowerCase().contains("user")) {
                                            // User Profile will be rendered. Parse data and add this for rendering
                                            if (name.equals("profile_pic")) {
                                                userInfoModel.setPic(reader.nextString());
                                            } else if (name.equals("first_name")) {
                                                userInfoModel.setFirstName(reader.nextString());
                                            } else if (name.equals("last_name")) {
                                                userInfoModel.setLastName(reader.nextString());
                                            } else if (name.equals("uid")) {
                                                userInfoModel.setUID(reader.nextString());
                                            } else if (name.equals("id")) {
                                                // The numeric id is read as an int and stored as
                                                // text, e.g. 1053 becomes "1053".
                                                int id = reader.nextInt();
                                                userInfoModel.setId(String.valueOf(id));
                                            } else {
                                                reader.skipValue();
                                            }
                                        } else {
                                            // "name" and "title" both fill the title. If an object
                                            // carries both, the later one is set last.
                                            if (name.equals("name") || name.equals("title")) {
                                                ecommChildCardModel.setTitle(reader.nextString());
                                            } else if (name.equals("type"))
                                                ecommChildCardModel.setSubTitle(reader.nextString());
                                            else if (name.equals("count"))
                                                ecommChildCardModel.setJsonRequest(reader.nextInt() + "");
                                            else {
                                                reader.skipValue();
                                            }
                                        }
                                    }
                                    if (key.toLowerCase().contains("user")) {
                                        EcommUserHeaderViewModel ecommUserHeaderViewModel = new EcommUserHeaderViewModel(userInfoModel, "", "");
                                        horizontalListViewModels.add(ecommUserHeaderViewModel);
                                    } else {
                                        ecommViewModel = new EcommIconTextViewModel(ecommChildCardModel, key);
                                        ecommViewModel.setIconType(EcommIconTextViewModel.IconType.SEARCH);
                                        ecommViewModel.setPadding(12);
                                        horizontalListViewModels.add(ecommViewModel);
                                    }
                                    reader.endObject();
                                }
                                // An empty hit group adds no section, so it never shows a title
                                // with no rows.
                                if (horizontalListViewModels.size() > 0) {
                                    // The list id comes from Random, so it differs on every parse
                                    // and is not a stable key for the same group.
                                    EcommVerticalRecyclerViewModel ecommVerticalRecyclerViewModel = new EcommVerticalRecyclerViewModel(new Random().nextInt(), new ArrayList<ViewModel>(horizontalListViewModels), "#FFFFFF", 0.0F, 8, key.toUpperCase());
                                    ecommVerticalRecyclerViewModel.setTitleBackgroundColor("#F9F9F9");
                                    ecommVerticalRecyclerViewModel.setTitleSize(10);
                                    ecommVerticalRecyclerViewModel.setTitleLeftPadding((int) context.getResources().getDimension(R.dimen.activity_vertical_margin));
                                    viewModelArrayList.add(ecommVerticalRecyclerViewModel);
                                }
                                reader.endArray();
                            }
                            reader.endObject();
                            break;
                        default:
                            DebugLog.i("Skipped: " + name);
                            reader.skipValue();
                    }
                }
                reader.endObject();
            }
            reader.endArray();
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

        // Never null. On a failure the sections finished before it are still returned.
        return viewModelArrayList;
    }

    /*
     * Reads the size list of the child products and closes the reader
     */
    public ArrayList<SizeModel> parseEcommChildernProducts(JsonReader in) {
        // Stays null if reading throws, so callers must handle a null result.
        ArrayList<SizeModel> sizeModelArrayList = null;
        try {
            DebugLog.i("In parseEcommChildernProducts()");
            sizeModelArrayList = readEcommChildrenProducts(in);
            // The reader is closed only after reading completes. An exception skips this call.
            in.close();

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

        return sizeModelArrayList;
    }

    /**
     * Returns null instead of throwing when reading the sizes fails.
     */
    private ArrayList<SizeModel> readEcommChildrenProducts(JsonReader in) {
        ArrayList<SizeModel> sizeModel = null;
        try {
            sizeModel = readSizesArray(in);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return sizeModel;
    }

    /**
     * Unlike the other size readers, this expects a single object, not an array. On success the
     * result always holds exactly one SizeModel, even for an empty object.
     */
    private ArrayList<SizeModel> readNewCartProductSizesArray(JsonReader reader) {
        ArrayList<SizeModel> sizesArray = new ArrayList<SizeModel>();
        try {
            SizeModel sizeModel = new SizeModel();
            reader.beginObject();
            while (reader.hasNext()) {
                String sizeModelObject = reader.nextName();
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                    continue;
                }
                if ("attributes_values".equals(sizeModelObject)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();

                        ProductSizeInfo productSizeInfo = new ProductSizeInfo();

                        while (reader.hasNext()) {
                            String attributesValues = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("value".equals(attributesValues)) {
                                productSizeInfo.setCode(reader.nextString());
                            } else if ("value_option".equals(attributesValues)) {
                                productSizeInfo.setOption_id(reader.nextInt());
                            } else if ("name".equals(attributesValues)) {
                                productSizeInfo.setOption(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // setSizeinfo is called once per attributes_values entry, in array order.
                        sizeModel.setSizeinfo(productSizeInfo);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // The model is added only after its object closes, so an IOException leaves the list
            // empty.
            sizesArray.add(sizeModel);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sizesArray;
    }

    /**
     * Reads an array of cart lines, each with "id", "quantity" and a "sizes" object holding
     * "attributes_values". Only IOException is caught. Other runtime exceptions from a wrong token
     * type or a bad number reach the caller.
     */
    private ArrayList<SizeModel> readCartProductSizesArray(JsonReader reader) {
        ArrayList<SizeModel> sizesArray = new ArrayList<SizeModel>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                SizeModel sizeModel = new SizeModel();
                while (reader.hasNext()) {
                    String sizeModelObject = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("id".equals(sizeModelObject)) {
                        sizeModel.setId(reader.nextInt());
                    } else if ("quantity".equals(sizeModelObject)) {
                        sizeModel.setQuantityInBasket(reader.nextInt());
                    } else if ("sizes".equals(sizeModelObject)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String sizesObject = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("attributes_values".equals(sizesObject)) {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    reader.beginObject();

                                    ProductSizeInfo productSizeInfo = new ProductSizeInfo();

                                    while (reader.hasNext()) {
                                        String attributesValues = reader.nextName();
                                        if (JsonToken.NULL == reader.peek()) {
                                            reader.nextNull();
                                            continue;
                                        }
                                        if ("value".equals(attributesValues)) {
                                            productSizeInfo.setCode(reader.nextString());
                                        } else if ("value_option".equals(attributesValues)) {
                                            productSizeInfo.setOption_id(reader.nextInt());
                                        } else if ("name".equals(attributesValues)) {
                                            productSizeInfo.setOption(reader.nextString());
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                    sizeModel.setSizeinfo(productSizeInfo);
                                }
                                reader.endArray();
                            } else {
                                reader.skipValue();
                            }

                        }
                        reader.endObject();
                    } else {
                        DebugLog.i("Skipped: " + sizeModelObject);
                        reader.skipValue();
                    }
                }
                // This is added before endObject, so if closing the object fails the line is
                // already in the returned list.
                sizesArray.add(sizeModel);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sizesArray;
    }

    /**
     * Same shape as the cart reader, except the line key is "line_id" and each attribute also
     * reads its own "id".
     */
    private ArrayList<SizeModel> readOrderProductSizesArray(JsonReader reader) {
        ArrayList<SizeModel> sizesArray = new ArrayList<SizeModel>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                SizeModel sizeModel = new SizeModel();
                while (reader.hasNext()) {
                    String sizeModelObject = reader.nextName();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }
                    if ("line_id".equals(sizeModelObject)) {
                        sizeModel.setLineId(reader.nextInt());
                    } else if ("quantity".equals(sizeModelObject)) {
                        sizeModel.setQuantityInBasket(reader.nextInt());
                    } else if ("sizes".equals(sizeModelObject)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String sizesObject = reader.nextName();
                            if (JsonToken.NULL == reader.peek()) {
                                reader.nextNull();
                                continue;
                            }
                            if ("attributes_values".equals(sizesObject)) {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    reader.beginObject();

                                    ProductSizeInfo productSizeInfo = new ProductSizeInfo();

                                    while (reader.hasNext()) {
                                        String attributesValues = reader.nextName();
                                        if (JsonToken.NULL == reader.peek()) {
                                            reader.nextNull();
                                            continue;
                                        }
                                        if ("id".equals(attributesValues)) {
                                            productSizeInfo.setId(reader.nextInt());
                                        } else if ("value".equals(attributesValues)) {
                                            productSizeInfo.setCode(reader.nextString());
                                        } else if ("value_option".equals(attributesValues)) {
                                            productSizeInfo.setOption_id(reader.nextInt());
                                        } else if ("name".equals(attributesValues)) {
                                            productSizeInfo.setOption(reader.nextString());
                                        } else {
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                    sizeModel.setSizeinfo(productSizeInfo);
                                }
                                reader.endArray();
                            } else {
                                reader.skipValue();
                            }

                        }
                        reader.endObject();
                    } else {
                        DebugLog.i("Skipped: " + sizeModelObject);
                        reader.skipValue();
                    }
                }
                sizesArray.add(sizeModel);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sizesArray;
    }

    /**
     * Returns null when the reader has no next token. Otherwise it returns an object whose status
     * defaults to NONE when "status" is missing or null.
     */
    public InfluencerObject getInfluencerStatus(JsonReader reader) {
        InfluencerObject influencerObject = null;
        String status = "NONE";
        String message = null;
        try {
            if (reader.hasNext()) {
                reader.beginObject();
                DebugLog.i("In read Influencer");
                while (reader.hasNext()) {
                    String dataobject = reader.nextName();
                    // A fresh object is created for every field, before the null check. Only the
                    // last one survives. That loses nothing because status and message are applied
                    // after the loop.
                    influencerObject = new InfluencerObject();
                    if (JsonToken.NULL == reader.peek()) {
                        reader.nextNull();
                        continue;
                    }

                    switch (dataobject) {
                        case "status":
                            status = reader.nextString();
                            break;
                        case "message":
                            message = reader.nextString();
                            break;
                        default:
                            DebugLog.i("Skipped: " + dataobject);
                            reader.skipValue();
                    }
                }
                reader.endObject();

                // The match ignores case, and any unrecognised text falls back to NONE, e.g.
                // "approved" gives APPROVED and "PENDING" gives NONE.
                InfluencerObject.INFLUENCER_STATUS influencer_status = InfluencerObject.INFLUENCER_STATUS.NONE;
                if (status.equalsIgnoreCase("REVIEW")) {
                    influencer_status = InfluencerObject.INFLUENCER_STATUS.REVIEW;
                } else if (status.equalsIgnoreCase("APPROVED")) {
                    influencer_status = InfluencerObject.INFLUENCER_STATUS.APPROVED;
                } else if (status.equalsIgnoreCase("REJECTED")) {
                    influencer_status = InfluencerObject.INFLUENCER_STATUS.REJECTED;
                }

                // An empty object still yields a status of NONE
                if (influencerObject == null) {
                    influencerObject = new InfluencerObject();
                }
                influencerObject.setInfluencerStatus(influencer_status);
                influencerObject.setMessage(message);
            }
        } catch (IOException e) {
            // If reading fails after the first field, the object returned has been created but its
            // status and message were never set.
            e.printStackTrace();
        }

        return influencerObject;
    }

    /**
     * Always returns exactly one FEED_POST card. Its feed post is null when readFeedPost finds an
     * empty object or fails.
     */
    public ArrayList<EcommParentCard> parseFeedPost(JsonReader in) {
        ArrayList<EcommParentCard> arrayList = new ArrayList<EcommParentCard>();
        FeedPost feedPostModel = readFeedPost(in);

        EcommParentCard ecommParentCardModel = new EcommParentCard();
        EcommChildCard childCard = new EcommChildCard();
        ArrayList<EcommChildCard> childCardList = new ArrayList<EcommChildCard>();

        ecommParentCardModel.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_POST);
        childCard.setSubTitle("POST");
        childCardList.add(childCard);
        ecommParentCardModel.setFeedPost(feedPostModel);
        ecommParentCardModel.setChildCardsList(childCardList);
        arrayList.add(ecommParentCardModel);

        return arrayList;
    }

    /**
     * Expects the reader at a post object. Returns null for an empty object and on any exception,
     * dropping whatever had been read.
     */
    private FeedPost readFeedPost(JsonReader in) {

        DebugLog.i("In readPostDetails()");
        try {
            in.beginObject();
            FeedPost feedPostModel = null;
            while (in.hasNext()) {
                // Created lazily, so "{}" yields null instead of an empty FeedPost.
                if (feedPostModel == null)
                    feedPostModel = new FeedPost();
                String feedObject = in.nextName();

                if (JsonToken.NULL == in.peek()) {
                    in.nextNull();
                    continue;
                }

                if ("id".equals(feedObject)) {

                    // The outer post id is read as an int, while the nested "post" object reads
                    // its id as a string.
                    feedPostModel.setId(in.nextInt());

                } else if ("user".equals(feedObject)) {
                    // This call site opens and closes the user object, so readUserInfo must read
                    // only the members between the braces.
                    in.beginObject();
                    UserInfo userInfoModel = readUserInfo(in);
                    if (userInfoModel != null)
                        feedPostModel.setUserInfo(userInfoModel);
                    in.endObject();
                } else if ("post_text".equals(feedObject)) {
                    feedPostModel.setPostText(in.nextString());

                } else if ("date_created".equals(feedObject)) {
                    feedPostModel.setDateCreated(in.nextString());
                } else if ("date_updated".equals(feedObject)) {
                    feedPostModel.setDateUpdated(in.nextString());
                } else if ("time_visible".equals(feedObject)) {
                    // "time_visible" drives whether a timestamp is required.
                    feedPostModel.setTimeStampRequired(in.nextBoolean());

                } else if ("image".equals(feedObject)) {
                    feedPostModel.setPostImage(in.nextString());

                } else if ("video".equals(feedObject) || "sp_video".equals(feedObject)) {
                    feedPostModel.setVideoUrl(in.nextString());
                } else if ("products".equals(feedObject)) {

                    ArrayList<EcommProduct> productsArrayList = new ArrayList<EcommProduct>();
                    in.beginArray();
                    while (in.hasNext()) {
                        // No beginObject here, so readEcommProduct must open the product object
                        // itself and leave its closing brace for the endObject that follows.
                        EcommProduct ecommProductModel = readEcommProduct(in);
                        in.endObject();
                        if (ecommProductModel != null) {
                            productsArrayList.add(ecommProductModel);
                        }
                    }
                    in.endArray();
                    // The product list is set only when at least one product was read, so an empty
                    // array leaves the field untouched.
                    if (productsArrayList.size() > 0)
                        feedPostModel.setProductsList(productsArrayList);

                } else if ("is_liked".equalsIgnoreCase(feedObject)) {
                    in.beginObject();
                    while (in.hasNext()) {
                        String likeObject = in.nextName();

                        if (JsonToken.NULL == in.peek()) {
                            in.nextNull();
                            continue;
                        }

                        if ("is_liked".equals(likeObject)) {
                            feedPostModel.setPostLiked(in.nextBoolean());
                        } else if ("likes".equals(likeObject)) {
                            feedPostModel.setPostLikesCount(in.nextInt());
                        } else if ("recent_likes".equals(likeObject)) {

                            in.beginArray();
                            ArrayList<UserInfo> userModelArraylist = new ArrayList<UserInfo>();
                            while (in.hasNext()) {
                                in.beginObject();
                                UserInfo userInfoModel = readUserInfo(in);
                                in.endObject();
                                if (userInfoModel != null) {
                                    userModelArraylist.add(userInfoModel);
                                }
                            }
                            in.endArray();
                            // An empty recent_likes array leaves the field untouched.
                            if (userModelArraylist.size() > 0) {
                                feedPostModel.setRecentlyLikesUsersList(userModelArraylist);
                            }
                        } else {
                            DebugLog.i("Skipped: " + feedObject);
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("post".equals(feedObject)) {
                    in.beginObject();
                    Post post = new Post();
                    while (in.hasNext()) {
                        String postObject = in.nextName();

                        if (JsonToken.NULL == in.peek()) {
                            in.nextNull();
                            continue;
                        }

                        if (postObject.equals("id")) {
                            post.setId(in.nextString());
                        } else if (postObject.equals("text")) {
                            post.setText(in.nextString());
                        } else if (postObject.equals("created_on")) {
                            // "created_on" is read as a long, while "date_created" stays text.
                            post.setCreatedOn(in.nextLong());
                        } else if (postObject.equals("date_created")) {
                            post.setDateCreated(in.nextString());
                        } else if (postObject.equals("media_type")) {
                            post.setMediaType(in.nextString());
                        } else if (postObject.equals("media_link")) {
                            post.setMediaLink(in.nextString());
                        } else if (postObject.equals("download_url")) {
                            post.setDownloadLink(in.nextString());
                        } else if (postObject.equals("no_of_likes")) {
                            post.setNoOfLikes(in.nextInt());
                        } else if (postObject.equals("no_of_views")) {
                            post.setNoOfViews(in.nextInt());
                        } else if (postObject.equals("no_of_comments")) {
                            post.setNoOfComments(in.nextInt());
                        } else if (postObject.equals("is_liked")) {
                            post.setIsLiked(in.nextBoolean());
                        } else if (postObject.equals("thumbnail_img")) {
                            post.setThumbnailImg(in.nextString());
                        } else if (postObject.equals("is_bookmarked")) {
                            post.setBookmarked(in.nextBoolean());
                        } else if (postObject.equals("additional_app_props")) {
                            // Only the four size fields are kept. Other keys are skipped, and
                            // nulls leave defaults in place.
                            in.beginObject();
                            AdditionalAppProps additionalAppProps = new AdditionalAppProps();
                            while (in.hasNext()) {
                                String additionalAppPropsObject = in.nextName();

                                if (JsonToken.NULL == in.peek()) {
                                    in.nextNull();
                                    continue;
                                }

                                if (additionalAppPropsObject.equals("width"))
                                    additionalAppProps.setWidth(in.nextInt());
                                else if (additionalAppPropsObject.equals("height"))
                                    additionalAppProps.setHeight(in.nextInt());
                                else if (additionalAppPropsObject.equals("original_height"))
                                    additionalAppProps.setOriginalHeight(in.nextInt());
                                else if (additionalAppPropsObject.equals("original_width"))
                                    additionalAppProps.setOriginalWidth(in.nextInt());
                                else
                                    in.skipValue();
                            }
                            in.endObject();
                            post.setAdditionalAppProps(additionalAppProps);
                        } else if ("is_product_post".equals(postObject)) {
                            post.setProductPost(in.nextBoolean());
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                    feedPostModel.setPost(post);
                } else if ("author".equals(feedObject)) {
                    in.beginObject();
                    CommentUser author = new CommentUser();
                    while (in.hasNext()) {
                        String commentUserObject = in.nextName();

                        if (JsonToken.NULL == in.peek()) {
                            in.nextNull();
                            continue;
                        }

                        if ("id".equals(commentUserObject)) {
                            author.setId(in.nextInt());
                        } else if ("uid".equals(commentUserObject)) {
                            author.setUId(in.nextString());
                        } else if ("full_name".equals(commentUserObject) || "name".equals(commentUserObject)) {
                            author.setName(in.nextString());
                        } else if ("is_influencer".equals(commentUserObject)) {
                            author.setIsInfluencer(in.nextBoolean());
                        } else if ("profile_pic".equals(commentUserObject)) {
                            author.setProfilePic(in.nextString());
                        } else if ("is_following".equals(commentUserObject)) {
                            author.setFollowing(in.nextBoolean());
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                    feedPostModel.setAuthor(author);
                } else {
                    DebugLog.i("Skipped: " + feedObject);
                    in.skipValue();
                }
            }
            in.endObject();
            return feedPostModel;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return null;
    }
}
