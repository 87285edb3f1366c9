/*
 * Turns a batch of parent cards into one flat, ordered list of view models for a render recycler
 * adapter. The constructor and addingComponentsToExistingList both pass cards to
 * setFetchedDataToUI, which picks a builder by child count and may add a bottom margin after each
 * card. A card with exactly one child goes to addingSingleChildComponent; a card with no children
 * or several goes to addRespectiveChildComponent. Both builders switch on the parent card type,
 * attach CardTrackInfo built from ids, positions and a target screen read from the child's JSON
 * request, and append to the shared allModelsList. Callers read that list through
 * getAllModelsList, and removeLoadMoreLayout trims a trailing show-more entry from it.
 */
package com.calretec.android.uiTypes.ecommUtiles;

import android.content.Context;

import com.calretec.android.imagecrop.R;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.posts.SpStaggeredPostsFragment;
import com.calretec.android.posts.SpUserFeedFragment;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.uiTypes.ecommBigSquareView.EcommSquareViewModel;
import com.calretec.android.uiTypes.ecommEmptyItem.EcommEmptyViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommChannelPosts.EcommChannelPostViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts.EcommFeedProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle.EcommFeedTitleViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommOldPostImage.EcommOldPostImageViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostLikesSummary.EcommPostLikeUsersViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts.EcommPostProductViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostText.EcommPostTextViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostVideoViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostWebVideoViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal.EcommFeedListViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader.EcommUserHeaderViewModel;
import com.calretec.android.uiTypes.ecommIconTextItem.EcommIconTextViewModel;
import com.calretec.android.uiTypes.ecommLandscapeImageBanner.EcommLandscapeImageBannerViewModel;
import com.calretec.android.uiTypes.ecommLandscapeImageFeature.EcommLandscapeImageFeatureViewModel;
import com.calretec.android.uiTypes.ecommLandscapeThinImageBanner.EcommLandscapeThinBannerViewModel;
import com.calretec.android.uiTypes.ecommListHorizontal.EcommHorizontalRecyclerViewModel;
import com.calretec.android.uiTypes.ecommListVertical.EcommVerticalRecyclerViewModel;
import com.calretec.android.uiTypes.ecommMarginItem.EcommMarginViewModel;
import com.calretec.android.uiTypes.ecommPortraitImageBanner.EcommPortraitImageBannerViewModel;
import com.calretec.android.uiTypes.ecommPortraitImageFeature.EcommPortraitImageFeatureViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList.EcommShowCardGridViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardList.EcommShowCardListViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowMore.EcommShowMoreViewModel;
import com.calretec.android.uiTypes.ecommSingleRectBanner.EcommSingleRectViewModel;
import com.calretec.android.uiTypes.ecommTopCategoryCarosuel.EcommTopCategoryViewModel;
import com.calretec.android.uiTypes.ecommVideoBanner.EcommWebVideoViewModel;
import com.calretec.android.uiTypes.ecommWebView.EcommWebViewModel;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance keeps one growing model list: every build call appends to the same allModelsList,
 * and nothing here resets it, so successive batches stack up in call order.
 */
public class EcommAddingComponentsToList {

    /**
     * Created in the constructor and appended to by every builder; removeLoadMoreLayout is the
     * only method here that removes entries. Insertion order is render order.
     */
    ArrayList<ViewModel> allModelsList = null;
    Context mContext;
    /**
     * Holds the batch given to the constructor; addingComponentsToExistingList builds from its
     * argument without storing that batch here.
     */
    ArrayList<EcommParentCard> parentCardArrayList;
    boolean isBottomMarginRequired;
    /**
     * Starts true and is set to false only by removeLoadMoreLayout, when it actually removes a
     * show-more model.
     */
    public boolean isShowMoreRequired = true;
    /**
     * Set to allModelsList.size() right after a pinned card's own models are added, so it counts
     * every model up to and including the last pinned card, and stays 0 when no card is pinned.
     * Example: the staggered-fragment top margin plus one pinned single SB card gives 2.
     */
    public int pinnedCountPositions = 0;
    ArrayList<EcommProduct> productsListArray;
    /**
     * Passed unchanged into the square, single-rect and user-header view models.
     */
    private String  source;
    /**
     * Its runtime class decides margin handling; the constructor and setFetchedDataToUI test it
     * with instanceof against the two feed fragment classes.
     */
    SpVolleyCallback spVolleyCallbackListener;

    /**
     * Builds the models for the first batch before returning, so getAllModelsList already holds
     * them once construction ends.
     */
    public EcommAddingComponentsToList(Context context, ArrayList<EcommParentCard> parentCardArrayList,
                                       SpVolleyCallback cb, boolean isBottomMarginRequired, String source){

        mContext = context;
        allModelsList = new ArrayList<>();
        this.parentCardArrayList = parentCardArrayList;
        this.isBottomMarginRequired = isBottomMarginRequired;
        this.source = source;
        spVolleyCallbackListener = cb;

        // Added before any card, so for the staggered posts fragment the top margin is at index 0
        // and is included in any later pinnedCountPositions value.
        if(spVolleyCallbackListener instanceof SpStaggeredPostsFragment){
            allModelsList.add(new EcommMarginViewModel(EcommComponentsDimensions.ECOMM_MARGIN_DEFAULT_TOP_HEIGHT));
        }

        setFetchedDataToUI(parentCardArrayList);
    }

    /**
     * Appends the new batch's models after the existing ones. Tracking positions restart at 0 for
     * this batch, because setFetchedDataToUI counts positions per call.
     */
    public void addingComponentsToExistingList(ArrayList<EcommParentCard> parentCardArrayList, int totalPage){
        setFetchedDataToUI(parentCardArrayList);;
    }

    private ArrayList<EcommParentCard> removeDuplicateItems(ArrayList<EcommParentCard> arrayList){
        parentCardArrayList.addAll(arrayList);
        ArrayList<EcommParentCard> returnedArrayList = new ArrayList<>();
        returnedArrayList.addAll(arrayList);

        ArrayList<EcommParentCard> deletingArrayList = new ArrayList<>();
        LinkedHashSet<EcommParentCard> set = new LinkedHashSet<>();
        for(EcommParentCard ecommParentCard:parentCardArrayList){
            if(!set.add(ecommParentCard)){
                deletingArrayList.add(ecommParentCard);
            }
        }
        set.clear();
        if(deletingArrayList.size()>0){
            returnedArrayList.removeAll(deletingArrayList);
        }
        return returnedArrayList;
    }

    /**
     * Walks the batch in order; position is the card's index within this batch and is handed to
     * the builders as parentCardPosition for tracking.
     */
    private void setFetchedDataToUI(ArrayList<EcommParentCard> parentCardArrayList){
        int position = 0;
        for (EcommParentCard parentCard : parentCardArrayList) {
            // Dispatch by child count: a null or empty list and a list of two or more both go to
            // addRespectiveChildComponent, which handles both; exactly one child goes to
            // addingSingleChildComponent, whose get(0) relies on that. Example: 3 children take
            // the multi path, 1 child the single path.
            if (parentCard.getChildCardsList() == null || parentCard.getChildCardsList().isEmpty()) {
                addRespectiveChildComponent(parentCard, position);
            }else if(parentCard.getChildCardsList().size() > 1){
                addRespectiveChildComponent(parentCard, position);
            } else{
                addingSingleChildComponent(parentCard, position);
            }

            // Inside either feed fragment, a card that carries a feed post never gets a margin
            // here. Others get one only when they ask for it: the feed height for individual-user
            // and feed-product cards, the default height for every other type.
            if(spVolleyCallbackListener instanceof SpStaggeredPostsFragment || spVolleyCallbackListener instanceof SpUserFeedFragment){
                if(parentCard.getFeedPost() == null && parentCard.isBottomMarginRequired())
                    if(parentCard.getParentCardType() == EcommParentCard.PARENT_CARD_TYPE.FEED_INDIVIDUAL_USERS ||
                            parentCard.getParentCardType() == EcommParentCard.PARENT_CARD_TYPE.FEED_PRODUCT)
                       allModelsList.add(new EcommMarginViewModel(EcommComponentsDimensions.ECOMM_MARGIN_FEED_DEFAULT_HEIGHT));
                    else
                        allModelsList.add(new EcommMarginViewModel(EcommComponentsDimensions.ECOMM_MARGIN_DEFAULT_HEIGHT));
            }else {
                 // Outside the two feed fragments the feed post is not looked at; the card's own
                 // flag alone decides, and the height is always the default.
                 if (parentCard.isBottomMarginRequired())
                    allModelsList.add(new EcommMarginViewModel(EcommComponentsDimensions.ECOMM_MARGIN_DEFAULT_HEIGHT));
            }
            // Incremented for every card, including ones whose type is null or unhandled and that
            // add nothing, so positions always equal the card's index in the batch.
            position++;
        }
    }

    /**
     * Builds the models for a card with exactly one child. Most types append a single view model
     * with tracking; the two feed post types can append a run of models in sequence.
     */
    private void addingSingleChildComponent(EcommParentCard parentCard, int parentCardPosition){
        ViewModel viewModel = null;
        String bgColor = parentCard.getBgColor();
        EcommParentCard.PARENT_CARD_TYPE type = parentCard.getParentCardType();
        ArrayList<EcommChildCard> childCardArrayList = parentCard.getChildCardsList();
        // Read before the type check; the caller guarantees the list holds exactly one element, so
        // get(0) cannot fail here.
        EcommChildCard ecommChildCard = childCardArrayList.get(0);
        String title = parentCard.getTitle();
        int parentCardId = parentCard.getId();
        String subTile = parentCard.getSubtitle();
        // A card with no type adds nothing, and because this returns early pinnedCountPositions is
        // not updated either, even for a pinned card.
        if (type == null) return;
        CardTrackInfo cardTrackInfo;

        switch (type) {
            case SB:
                viewModel = new EcommSquareViewModel(ecommChildCard, source);
                // Single-child tracking records parent id, position, type name, title and child
                // id; unlike the multi-child builder it sets no child position, click count or
                // click position.
                cardTrackInfo = new CardTrackInfo();
                cardTrackInfo.setParentCardId(parentCardId);
                cardTrackInfo.setParentCardPosition(parentCardPosition);
                cardTrackInfo.setParentCardType(type.name());
                cardTrackInfo.setParentCardTitle(title);
                cardTrackInfo.setChildCardId(((EcommSquareViewModel) viewModel).getEcommChildCard().getId());
                try {
                    // The request is parsed as a JSON array and every element with a target_screen
                    // key overwrites the last, so the final one wins. Example:
                    // [{target_screen:A},{},{target_screen:B}] gives B. A request that is not an
                    // array throws, is logged, and the model is still added without a target
                    // screen.
                    JSONArray jsonArray = new JSONArray(((EcommSquareViewModel) viewModel)
                            .getEcommChildCard().getJsonRequest());
                    if (jsonArray.length() > 0)
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject objectToSend = jsonArray.getJSONObject(k);
                            if (objectToSend.has("target_screen"))
                                cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                        }
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
                ((EcommSquareViewModel) viewModel).setCardTrackInfo(cardTrackInfo);
                allModelsList.add(viewModel);
                break;
            case SLB:
                // Same tracking as the square card; the single-rect model additionally takes the
                // context.
                viewModel = new EcommSingleRectViewModel(mContext, ecommChildCard, source);
                cardTrackInfo = new CardTrackInfo();
                cardTrackInfo.setParentCardId(parentCardId);
                cardTrackInfo.setParentCardPosition(parentCardPosition);
                cardTrackInfo.setParentCardType(type.name());
                cardTrackInfo.setParentCardTitle(title);
                cardTrackInfo.setChildCardId(((EcommSingleRectViewModel) viewModel).getEcommChildCard().getId());

                try {
                    JSONArray jsonArray = new JSONArray(((EcommSingleRectViewModel) viewModel).getEcommChildCard().getJsonRequest());
                    if (jsonArray.length() > 0) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject objectToSend = jsonArray.getJSONObject(k);
                            if (objectToSend.has("target_screen"))
                                cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                        }
                    }

                } catch (Exception ex) {
                    DebugLog.e("" + ex);
                }
                ((EcommSingleRectViewModel) viewModel).setCardTrackInfo(cardTrackInfo);
                allModelsList.add(viewModel);
                break;
            case FML:
                // Uses the same single-rect model as SLB; only the target screen handling below
                // differs.
                viewModel = new EcommSingleRectViewModel(mContext, ecommChildCard, source);
                cardTrackInfo = new CardTrackInfo();
                cardTrackInfo.setParentCardId(parentCardId);
                cardTrackInfo.setParentCardPosition(parentCardPosition);
                cardTrackInfo.setParentCardType(type.name());
                cardTrackInfo.setParentCardTitle(title);
                cardTrackInfo.setChildCardId(((EcommSingleRectViewModel) viewModel).getEcommChildCard().getId());
                try {
                    // Unlike the other single cases, the whole request string is stored as the
                    // target screen without any JSON parsing.
                    cardTrackInfo.setTargetScreen(((EcommSingleRectViewModel) viewModel).getEcommChildCard().getJsonRequest());
                } catch (Exception ex) {
                    DebugLog.e("" + ex);
                }
                ((EcommSingleRectViewModel) viewModel).setCardTrackInfo(cardTrackInfo);
                allModelsList.add(viewModel);
                break;
            case WEB:
                // The web model gets the child card only, without source or context.
                viewModel = new EcommWebViewModel(ecommChildCard);
                cardTrackInfo = new CardTrackInfo();
                cardTrackInfo.setParentCardId(parentCardId);
                cardTrackInfo.setParentCardPosition(parentCardPosition);
                cardTrackInfo.setParentCardType(type.name());
                cardTrackInfo.setParentCardTitle(title);
                cardTrackInfo.setChildCardId(((EcommWebViewModel) viewModel).getEcommChildCard().getId());
                try {
                    JSONArray jsonArray = new JSONArray(((EcommWebViewModel) viewModel)
                            .getEcommChildCard().getJsonRequest());
                    // No length check is needed: an empty array makes the loop run zero times and
                    // the target screen stays unset.
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject objectToSend = jsonArray.getJSONObject(k);
                        if (objectToSend.has("target_screen"))
                            cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                    }
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
                ((EcommWebViewModel) viewModel).setCardTrackInfo(cardTrackInfo);
                allModelsList.add(viewModel);
                break;
            case VIDEO:
                // Only the video URL is handed on and no CardTrackInfo is attached; nothing is
                // added when the child is null or StringUtils.isString rejects the URL.
                if(ecommChildCard!=null&& StringUtils.isString(ecommChildCard.getVideoUrl()))
                    allModelsList.add(new EcommWebVideoViewModel(ecommChildCard.getVideoUrl()));
                break;
            case FEED_POST:
                // Pinned and promoted flags are copied from the parent card onto the post before
                // any model is built, so every model built from this post sees them.
                FeedPost feedPost = parentCard.getFeedPost();
                feedPost.setPinned(parentCard.isPinned());
                feedPost.setPromoted(parentCard.isPromoted());

                // Media type is compared ignoring case. A video whose link passes the YouTube
                // check gets the web video model and any other video the native one; "image" gets
                // the image model; any other or null type adds no media model.
                if (feedPost.getPost().getMediaType() != null && feedPost.getPost().getMediaType().equalsIgnoreCase("video")) {
                    if(Utility.isValidYoutubeLink(feedPost.getPost().getMediaLink())){
                        allModelsList.add(new EcommPostWebVideoViewModel(feedPost));
                    }else
                        allModelsList.add(new EcommPostVideoViewModel(feedPost));
                } else if (feedPost.getPost().getMediaType() != null && feedPost.getPost().getMediaType().equalsIgnoreCase("image")) {
                    EcommPostImageViewModel ecommPostImageViewModel = new EcommPostImageViewModel(feedPost);
                    allModelsList.add(ecommPostImageViewModel);
                }

                // When recent likers exist, a 5-unit margin goes in first, then a likes summary
                // built from the likers, the like count and the post id as a string.
                if((feedPost.getRecentlyLikesUsersList()!=null && feedPost.getRecentlyLikesUsersList().size()>0)){
                    allModelsList.add(new EcommMarginViewModel(5));
                    allModelsList.add(new EcommPostLikeUsersViewModel(feedPost.getRecentlyLikesUsersList(),
                            feedPost.getPostLikesCount(), feedPost.getId()+""));
                }
                break;
            case OLD_FEED_POST:
                // Builds a run of models for one legacy post: a feed-height margin, an optional
                // user header and text, then one of three bodies chosen by whether a video URL is
                // set, else whether a post image is set, else neither.
                FeedPost oldFeedPost = parentCard.getFeedPost();
                oldFeedPost.setPinned(parentCard.isPinned());
                oldFeedPost.setPromoted(parentCard.isPromoted());

                allModelsList.add(new EcommMarginViewModel(EcommComponentsDimensions.ECOMM_MARGIN_FEED_DEFAULT_HEIGHT));

                if(oldFeedPost.getUserInfo()!=null){
                    allModelsList.add(new EcommUserHeaderViewModel(oldFeedPost, source));
                }

                if(oldFeedPost.getPostText()!=null && !oldFeedPost.getPostText().isEmpty()){
                    allModelsList.add(new EcommPostTextViewModel(oldFeedPost));
                }

                // A non-empty video URL picks this body even when the link fails the YouTube
                // check; then no video model is added, only the products section may follow, and
                // the post image is not looked at.
                if(oldFeedPost.getVideoUrl()!=null && !oldFeedPost.getVideoUrl().isEmpty()){
                    if(Utility.isValidYoutubeLink(oldFeedPost.getVideoUrl())){
                        allModelsList.add(new EcommPostWebVideoViewModel(oldFeedPost));
                    }

                    if(oldFeedPost.getProductsList()!=null && oldFeedPost.getProductsList().size()>0){
                        EcommChildCard childCard = new EcommChildCard();
                        childCard.setTitle(title);
                        // A null or empty title falls back to "Shop the Look", and a null or empty
                        // subtitle to an empty string.
                        EcommFeedTitleViewModel ecommFeedTitleViewModel = new EcommFeedTitleViewModel((title != null && !title.isEmpty())?title:"Shop the Look",
                                (subTile != null && !subTile.isEmpty())?subTile:"", true, null, true, oldFeedPost);
                        allModelsList.add(ecommFeedTitleViewModel);
                        List<EcommPostProductViewModel> postProductViewModelList = new ArrayList<>();
                        for(EcommProduct ecommProduct: oldFeedPost.getProductsList()){
                            EcommPostProductViewModel ecommPostProductViewModel = new EcommPostProductViewModel(ecommProduct);
                            ecommPostProductViewModel.setStoreUserId(oldFeedPost.getUserInfo().getId());

                            // With more than four products, the last one is flagged as the video
                            // product and given the feed id. Example: with 5 products the fifth is
                            // built when the list already holds 4, and 4 equals 5 - 1; with
                            // exactly 4 products none is flagged.
                            if(oldFeedPost.getProductsList().size()>4)
                                if(postProductViewModelList.size() == oldFeedPost.getProductsList().size()-1) {
                                    ecommPostProductViewModel.setVideoProduct(true);
                                    ecommPostProductViewModel.setFeedId(""+oldFeedPost.getId());
                                }
                            postProductViewModelList.add(ecommPostProductViewModel);
                        }
                        // The container id is the hash of a fresh random UUID, so it differs on
                        // every build, even for the same post.
                        int ecommFeedListViewModelId = UUID.randomUUID().hashCode();
                        // A new ArrayList copy of the local list is passed, so the model does not
                        // share the list built here.
                        allModelsList.add(new EcommFeedListViewModel(ecommFeedListViewModelId, new ArrayList<>(postProductViewModelList),bgColor));
                    }

                } else if(oldFeedPost.getPostImage()!=null && !oldFeedPost.getPostImage().isEmpty()){
                    // Image body: the legacy image model, then the same products section as the
                    // video body but without any video-product flag.
                    allModelsList.add(new EcommOldPostImageViewModel(oldFeedPost));

                    if(oldFeedPost.getProductsList()!=null && oldFeedPost.getProductsList().size()>0){
                        EcommChildCard childCard = new EcommChildCard();
                        childCard.setTitle(title);
                        EcommFeedTitleViewModel ecommFeedTitleViewModel = new EcommFeedTitleViewModel((title != null && !title.isEmpty())?title:"Shop the Look", (subTile != null && !subTile.isEmpty())?subTile:"", true, null, true, oldFeedPost);
                        allModelsList.add(ecommFeedTitleViewModel);
                        List<EcommPostProductViewModel> postProductViewModelList = new ArrayList<>();
                        for(EcommProduct ecommProduct: oldFeedPost.getProductsList()){
                            EcommPostProductViewModel ecommPostProductViewModel = new EcommPostProductViewModel(ecommProduct);
                            ecommPostProductViewModel.setStoreUserId(oldFeedPost.getUserInfo().getId());
                            postProductViewModelList.add(ecommPostProductViewModel);
                        }
                        int ecommFeedListViewModelId = UUID.randomUUID().hashCode();
                        allModelsList.add(new EcommFeedListViewModel(ecommFeedListViewModelId, new ArrayList<>(postProductViewModelList),bgColor));
                    }
                }else {//For Old Feed type for products directly in feeds

                    // Neither video nor image: the title row is added only for a non-empty title,
                    // with no fallback text.
                    EcommChildCard childCard = new EcommChildCard();
                    childCard.setTitle(title);
                    if(title!=null && !title.isEmpty()) {
                        allModelsList.add(new EcommFeedTitleViewModel(title, subTile, false, null, false, oldFeedPost));
                    }

                    List<EcommFeedProductViewModel> productViewModelList = new ArrayList<>();
                    // Without products the loop is skipped, yet the horizontal list below is still
                    // added, holding no items.
                    if(oldFeedPost.getProductsList()!=null && !oldFeedPost.getProductsList().isEmpty())
                    for(EcommProduct ecommProduct: oldFeedPost.getProductsList()){
                        EcommFeedProductViewModel ecommFeedProductViewModel = new EcommFeedProductViewModel(ecommProduct);
                        ecommFeedProductViewModel.setStoreUserId(oldFeedPost.getUserInfo().getId());
                        productViewModelList.add(ecommFeedProductViewModel);
                    }
                    int ecommFeedListViewModelId = UUID.randomUUID().hashCode();
                    allModelsList.add(new EcommFeedListViewModel(ecommFeedListViewModelId, new ArrayList<>(productViewModelList),bgColor));
                }

                // Here recent likers add just a 5-unit margin; no likes summary model follows it
                // in this legacy case.
                if((oldFeedPost.getRecentlyLikesUsersList()!=null && oldFeedPost.getRecentlyLikesUsersList().size()>0)){
                    allModelsList.add(new EcommMarginViewModel(5));
                }
                break;
            default:
                break;
        }
        // Recorded after this card's own models but before any bottom margin that
        // setFetchedDataToUI adds, so that margin falls outside the pinned count.
        if(parentCard.isPinned()) pinnedCountPositions = allModelsList.size();
    }

    /**
     * Builds models for a card with no children or with two or more. Most types wrap their
     * children in a single horizontal, vertical, list or grid container; SLB and FML instead add
     * each child as its own top-level model.
     */
    private void addRespectiveChildComponent(EcommParentCard parentCard, int parentCardPosition){
        ViewModel viewModel = null;
        String title = parentCard.getTitle();
        String bgImage = parentCard.getBgImage();
        String bgColor = parentCard.getBgColor();
        ArrayList<EcommChildCard> ecommChildCardArrayList = parentCard.getChildCardsList();
        EcommParentCard.PARENT_CARD_TYPE type = parentCard.getParentCardType();
        int parentCardId = parentCard.getId();
        // A null type returns before the pinned update at the end of the method.
        if (type == null) return;
        CardTrackInfo cardTrackInfo;

        // Childless cards: only FEED_PRODUCT builds anything, from the parent's own product list;
        // every other type adds nothing, and the return also skips the pinned update.
        if(ecommChildCardArrayList == null || ecommChildCardArrayList.size() == 0){
            switch (type) {
                case FEED_PRODUCT:
                    EcommFeedTitleViewModel ecommFeedProductTitleViewModel = new EcommFeedTitleViewModel(title, null, false, null, false, null);
                    allModelsList.add(ecommFeedProductTitleViewModel);
                    List<EcommFeedProductViewModel> ecommFeedProductViewModelList = new ArrayList<>();
                    if(parentCard.getProductArrayList()!=null && !parentCard.getProductArrayList().isEmpty())
                    for(EcommProduct ecommProduct : parentCard.getProductArrayList()){
                        EcommFeedProductViewModel ecommFeedProductViewModel = new EcommFeedProductViewModel(ecommProduct);
                        ecommFeedProductViewModelList.add(ecommFeedProductViewModel);
                    }
                    int ecommFeedProductListViewModelId = UUID.randomUUID().hashCode();
                    // This container always gets a white background instead of the card's bgColor,
                    // and it is added even when the parent has no products.
                    allModelsList.add(new EcommFeedListViewModel(ecommFeedProductListViewModelId, new ArrayList<>(ecommFeedProductViewModelList),"#FFFFFF"));
                    break;
                default:
                    break;
            }
            return;
        }

        switch (type) {
            case FEED_INDIVIDUAL_USERS:
                EcommChildCard feedTitleCard = new EcommChildCard();
                feedTitleCard.setTitle(title);

                String jsonRequestStr = null;
                List<EcommIndividualUserViewModel> individualUserViewModelList = new ArrayList<>();
                if(ecommChildCardArrayList!=null && !ecommChildCardArrayList.isEmpty())
                    for(EcommChildCard ecommChildCard : ecommChildCardArrayList){
                        EcommIndividualUserViewModel ecommIndividualUserViewModel = new EcommIndividualUserViewModel(ecommChildCard);
                        // Each child's user info must be non-null. The title row gets the request
                        // string of the last child whose string is non-empty. Example: strings
                        // "a", empty, "c" give "c"; if none has one it stays null.
                        if(ecommChildCard.getUserInfo().getJsonRequestStr()!=null
                                && ecommChildCard.getUserInfo().getJsonRequestStr().length()!=0)
                        {
                            jsonRequestStr = ecommChildCard.getUserInfo().getJsonRequestStr();
                        }

                        individualUserViewModelList.add(ecommIndividualUserViewModel);
                    }
                // The title row is added before the list so it renders above it.
                EcommFeedTitleViewModel ecommFeedTitleViewModel = new EcommFeedTitleViewModel(title, null, false, jsonRequestStr, false, null);
                allModelsList.add(ecommFeedTitleViewModel);
                int ecommFeedListViewModelId = UUID.randomUUID().hashCode();
                allModelsList.add(new EcommFeedListViewModel(ecommFeedListViewModelId, new ArrayList<>(individualUserViewModelList),bgColor));
                break;
            case MTC:
                List<EcommTopCategoryViewModel> topCategoryViewModels = new ArrayList<>();
                // Each child gets its own CardTrackInfo; child position and click position are
                // both k and click count is the number of children. Example: the third of five
                // children is tracked as 2 of 5.
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    EcommTopCategoryViewModel topCategoryViewModel = new EcommTopCategoryViewModel(mContext, ecommChildCardArrayList.get(k));
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(topCategoryViewModel.getEcommChildCard().getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        // Parsed as an array; the last element carrying target_screen wins, and a
                        // parse failure is logged and leaves it unset.
                        JSONArray jsonArray = new JSONArray(topCategoryViewModel.getEcommChildCard().getJsonRequest());
                        for (int l = 0; l < jsonArray.length(); l++) {
                            JSONObject objectToSend = jsonArray.getJSONObject(l);
                            if (objectToSend.has("target_screen"))
                                cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                        }
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    topCategoryViewModel.setCardTrackInfo(cardTrackInfo);
                    topCategoryViewModels.add(topCategoryViewModel);
                }
                // The container id is the first child's id, so two cards whose first children
                // share an id produce containers with equal ids.
                int id = ecommChildCardArrayList.get(0).getId();
                viewModel = new EcommHorizontalRecyclerViewModel(id, new ArrayList(topCategoryViewModels)
                        , bgImage, bgColor, 0, EcommComponentsDimensions.ECOMM_RECYCLER_DEFAULT_PADDING, title, null);
                allModelsList.add(viewModel);
                break;
            case SLB:
                // Each child becomes a separate top-level model rather than an item inside a
                // container.
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommChildCardArrayList.get(k).getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        // Here the request is parsed as one JSON object, not as an array as in the
                        // single-child path; an array-form request throws, is logged, and the
                        // model is still added with no target screen.
                        JSONObject object = new JSONObject(ecommChildCardArrayList.get(k).getJsonRequest());
                        if (object.has("target_screen"))
                            cardTrackInfo.setTargetScreen(object.getString("target_screen"));
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    EcommSingleRectViewModel ecommSingleRectViewModel
                            = new EcommSingleRectViewModel(mContext, ecommChildCardArrayList.get(k), source);
                    ecommSingleRectViewModel.setCardTrackInfo(cardTrackInfo);
                    allModelsList.add(ecommSingleRectViewModel);
                }
                break;
            case FML:
                // Same per-child handling as SLB, including single-object parsing; tracking
                // records the FML type name.
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommChildCardArrayList.get(k).getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        JSONObject object = new JSONObject(ecommChildCardArrayList.get(k).getJsonRequest());
                        if (object.has("target_screen"))
                            cardTrackInfo.setTargetScreen(object.getString("target_screen"));
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    EcommSingleRectViewModel ecommSingleRectViewModel
                            = new EcommSingleRectViewModel(mContext, ecommChildCardArrayList.get(k), source);
                    ecommSingleRectViewModel.setCardTrackInfo(cardTrackInfo);
                    allModelsList.add(ecommSingleRectViewModel);
                }
                break;
            case FMP:
            case RV:
            case RP:
            case WISHLIST_PRODUCTS:
                // An empty model is placed first in the inner list, so child k sits at index k + 1
                // there while its tracked position stays k.
                List<ViewModel> ecommShowProductsViewModels = new ArrayList<>();
                ecommShowProductsViewModels.add(new EcommEmptyViewModel());
                if(ecommChildCardArrayList!=null && !ecommChildCardArrayList.isEmpty()){
                    int childCardPosition = 0;
                    for(EcommChildCard childCard : ecommChildCardArrayList){
                        EcommShowProductsViewModel ecommShowProductsViewModel = new EcommShowProductsViewModel(childCard);
                        cardTrackInfo = new CardTrackInfo();
                        cardTrackInfo.setParentCardId(parentCardId);
                        cardTrackInfo.setParentCardPosition(parentCardPosition);
                        cardTrackInfo.setParentCardType(type.name());
                        cardTrackInfo.setParentCardTitle(title);
                        cardTrackInfo.setChildCardId(ecommShowProductsViewModel.getEcommChildCard().getId());
                        cardTrackInfo.setChildCardPosition(childCardPosition);
                        cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                        cardTrackInfo.setClickPosition(childCardPosition);
                        try {
                            JSONObject object = new JSONObject(ecommShowProductsViewModel.getEcommChildCard().getJsonRequest());
                            if (object.has("target_screen"))
                                cardTrackInfo.setTargetScreen(object.getString("target_screen"));
                        } catch (Exception e) {
                            DebugLog.e("" + e);
                        }
                        ecommShowProductsViewModel.setCardTrackInfo(cardTrackInfo);
                        ecommShowProductsViewModels.add(ecommShowProductsViewModel);
                        childCardPosition++;
                    }
                    // The list model receives the background image and title; the card's bgColor
                    // is not passed to it.
                    int showCardListViewModelid = UUID.randomUUID().hashCode();
                    allModelsList.add(new EcommShowCardListViewModel(showCardListViewModelid,
                            new ArrayList<>(ecommShowProductsViewModels), bgImage, title));
                }
                break;
            case GRID_PRODUCTS:
                List<EcommShowProductsViewModel> ecommShowGridProductsViewModels = new ArrayList<>();
                if(ecommChildCardArrayList!=null && !ecommChildCardArrayList.isEmpty()){
                    int childCardPosition = 0;
                    for(EcommChildCard childCard : ecommChildCardArrayList){
                        EcommShowProductsViewModel ecommShowProductsViewModel = new EcommShowProductsViewModel(childCard);
                        cardTrackInfo = new CardTrackInfo();
                        cardTrackInfo.setParentCardId(parentCardId);
                        cardTrackInfo.setParentCardPosition(parentCardPosition);
                        cardTrackInfo.setParentCardType(type.name());
                        cardTrackInfo.setParentCardTitle(title);
                        cardTrackInfo.setChildCardId(ecommShowProductsViewModel.getEcommChildCard().getId());
                        cardTrackInfo.setChildCardPosition(childCardPosition);
                        cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                        cardTrackInfo.setClickPosition(childCardPosition);
                        try {
                            JSONObject object = new JSONObject(ecommShowProductsViewModel.getEcommChildCard().getJsonRequest());
                            if (object.has("target_screen"))
                                cardTrackInfo.setTargetScreen(object.getString("target_screen"));
                        } catch (Exception e) {
                            DebugLog.e("" + e);
                        }
                        ecommShowProductsViewModel.setCardTrackInfo(cardTrackInfo);
                        ecommShowGridProductsViewModels.add(ecommShowProductsViewModel);
                        childCardPosition++;
                    }
                    int showCardGridViewModelid = UUID.randomUUID().hashCode();
                    // A default-height margin is added before the grid, and the grid gets null in
                    // the slot where the list types pass the background image.
                    allModelsList.add(new EcommMarginViewModel(EcommComponentsDimensions.ECOMM_MARGIN_DEFAULT_HEIGHT));
                    allModelsList.add(new EcommShowCardGridViewModel(showCardGridViewModelid,
                            new ArrayList<>(ecommShowGridProductsViewModels),
                            null,
                            title));
                }
                break;
            case MLB:
                List<EcommLandscapeImageBannerViewModel> imageBannerViewModels = new ArrayList<>();
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    EcommLandscapeImageBannerViewModel ecommLandscapeImageBannerViewModel = new EcommLandscapeImageBannerViewModel(ecommChildCardArrayList.get(k));
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommLandscapeImageBannerViewModel.getEcommChildCard().getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        // Parsed as a single object, as in SLB; an array-form request is logged
                        // and leaves the target screen unset.
                        JSONObject object = new JSONObject(ecommLandscapeImageBannerViewModel
                                .getEcommChildCard().getJsonRequest());
                        if (object.has("target_screen"))
                            cardTrackInfo.setTargetScreen(object.getString("target_screen"));
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    ecommLandscapeImageBannerViewModel.setCardTrackInfo(cardTrackInfo);
                    imageBannerViewModels.add(ecommLandscapeImageBannerViewModel);
                }
                id = ecommChildCardArrayList.get(0).getId();
                viewModel = new EcommHorizontalRecyclerViewModel(id, new ArrayList(imageBannerViewModels)
                        , bgImage, bgColor, 0, EcommComponentsDimensions.ECOMM_RECYCLER_DEFAULT_PADDING, title, null);
                allModelsList.add(viewModel);
                break;
            case MLF:
                List<EcommLandscapeImageFeatureViewModel> imageFeatureViewModels = new ArrayList<>();
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    EcommLandscapeImageFeatureViewModel ecommLandscapeImageFeatureViewModel
                            = new EcommLandscapeImageFeatureViewModel(ecommChildCardArrayList.get(k));
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommLandscapeImageFeatureViewModel.getEcommChildCard().getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        // Parsed as an array with the last target_screen winning, as in the
                        // single-child path.
                        JSONArray jsonArray = new JSONArray(ecommLandscapeImageFeatureViewModel
                                .getEcommChildCard().getJsonRequest());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject objectToSend = jsonArray.getJSONObject(j);
                            if (objectToSend.has("target_screen"))
                                cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                        }
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    ecommLandscapeImageFeatureViewModel.setCardTrackInfo(cardTrackInfo);
                    imageFeatureViewModels.add(ecommLandscapeImageFeatureViewModel);
                }
                id = ecommChildCardArrayList.get(0).getId();
                viewModel = new EcommHorizontalRecyclerViewModel(id, new ArrayList(imageFeatureViewModels)
                        , bgImage, bgColor, 0, EcommComponentsDimensions.ECOMM_RECYCLER_DEFAULT_PADDING, title, null);
                allModelsList.add(viewModel);
                break;
            case MPF:
                List<EcommPortraitImageFeatureViewModel> portraitFeatureViewModels = new ArrayList<>();
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    EcommPortraitImageFeatureViewModel ecommPortraitImageFeatureViewModel
                            = new EcommPortraitImageFeatureViewModel(ecommChildCardArrayList.get(k));
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommPortraitImageFeatureViewModel.getEcommChildCard().getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        // Array parsing as in MLF; the horizontal container below uses the first
                        // child's id like the other carousel types.
                        JSONArray jsonArray = new JSONArray(ecommPortraitImageFeatureViewModel
                                .getEcommChildCard().getJsonRequest());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject objectToSend = jsonArray.getJSONObject(j);
                            if (objectToSend.has("target_screen"))
                                cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                        }
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    ecommPortraitImageFeatureViewModel.setCardTrackInfo(cardTrackInfo);
                    portraitFeatureViewModels.add(ecommPortraitImageFeatureViewModel);
                }
                id = ecommChildCardArrayList.get(0).getId();
                viewModel = new EcommHorizontalRecyclerViewModel(id, new ArrayList(portraitFeatureViewModels)
                        , bgImage, bgColor, 0, EcommComponentsDimensions.ECOMM_RECYCLER_DEFAULT_PADDING, title, null);
                allModelsList.add(viewModel);
                break;
            case CHANNEL_LIST:
            case MPB:
                // Both types share banner construction and tracking; type.name() records which of
                // the two the card was.
                List<EcommPortraitImageBannerViewModel> portraitBannerViewModels = new ArrayList<>();
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    EcommPortraitImageBannerViewModel ecommPortraitImageBannerViewModel
                            = new EcommPortraitImageBannerViewModel(ecommChildCardArrayList.get(k));
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommPortraitImageBannerViewModel.getEcommChildCard().getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        JSONArray jsonArray = new JSONArray(ecommPortraitImageBannerViewModel.getEcommChildCard().getJsonRequest());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject objectToSend = jsonArray.getJSONObject(j);
                            if (objectToSend.has("target_screen"))
                                cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                        }
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    ecommPortraitImageBannerViewModel.setCardTrackInfo(cardTrackInfo);
                    portraitBannerViewModels.add(ecommPortraitImageBannerViewModel);
                }
                id = ecommChildCardArrayList.get(0).getId();

                // This case serves two types. Only CHANNEL_LIST passes "#A900BE" as the last
                // argument; the other type builds the same banners with null.
                if(parentCard.getParentCardType() == EcommParentCard.PARENT_CARD_TYPE.CHANNEL_LIST){
                    viewModel = new EcommHorizontalRecyclerViewModel(id, new ArrayList(portraitBannerViewModels)
                            , bgImage, bgColor, 0, EcommComponentsDimensions.ECOMM_RECYCLER_DEFAULT_PADDING, title, "#A900BE");
                    allModelsList.add(viewModel);
                }else {
                    viewModel = new EcommHorizontalRecyclerViewModel(id, new ArrayList(portraitBannerViewModels)
                            , bgImage, bgColor, 0, EcommComponentsDimensions.ECOMM_RECYCLER_DEFAULT_PADDING, title, null);
                    allModelsList.add(viewModel);
                }

                break;
            case MTLB:
                // Same carousel pattern as MLB, but the request is parsed as an array, last
                // target_screen winning.
                List<EcommLandscapeThinBannerViewModel> thinBannerViewModels = new ArrayList<>();
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    EcommLandscapeThinBannerViewModel ecommLandscapeThinBannerViewModel = new EcommLandscapeThinBannerViewModel(ecommChildCardArrayList.get(k));
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommLandscapeThinBannerViewModel.getEcommChildCard().getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        JSONArray jsonArray = new JSONArray(ecommLandscapeThinBannerViewModel.getEcommChildCard().getJsonRequest());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject objectToSend = jsonArray.getJSONObject(j);
                            if (objectToSend.has("target_screen"))
                                cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                        }
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    ecommLandscapeThinBannerViewModel.setCardTrackInfo(cardTrackInfo);
                    thinBannerViewModels.add(ecommLandscapeThinBannerViewModel);
                }
                id = ecommChildCardArrayList.get(0).getId();
                viewModel = new EcommHorizontalRecyclerViewModel(id, new ArrayList(thinBannerViewModels)
                        , bgImage, bgColor, 0, EcommComponentsDimensions.ECOMM_RECYCLER_DEFAULT_PADDING, title, null);
                allModelsList.add(viewModel);
                break;
            case MDL:
                List<EcommIconTextViewModel> ecommIconTextViewModels = new ArrayList<>();
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    EcommIconTextViewModel ecommIconTextViewModel = new EcommIconTextViewModel(ecommChildCardArrayList.get(k), title);
                    // The title must be non-null here. Icon type is chosen by lowercase substring,
                    // tested in order: "recent" first, then "trending" or "popular", otherwise
                    // search. Example: "Recently Popular" gets RECENT because the first test
                    // matches.
                    if(title.toLowerCase().contains("recent")){
                        ecommIconTextViewModel.setIconType(EcommIconTextViewModel.IconType.RECENT);
                    }else if(title.toLowerCase().contains("trending") || title.toLowerCase().contains("popular")){
                        ecommIconTextViewModel.setIconType(EcommIconTextViewModel.IconType.TRENDING);
                    }else {
                        ecommIconTextViewModel.setIconType(EcommIconTextViewModel.IconType.SEARCH);
                    }
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommIconTextViewModel.getEcommChildCard().getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        JSONObject object = new JSONObject(ecommIconTextViewModel.getEcommChildCard().getJsonRequest());
                        if (object.has("target_screen"))
                            cardTrackInfo.setTargetScreen(object.getString("target_screen"));
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    ecommIconTextViewModel.setCardTrackInfo(cardTrackInfo);
                    ecommIconTextViewModels.add(ecommIconTextViewModel);
                }

                // The id comes from an unseeded Random, so it differs on each build; the
                // background is always white.
                EcommVerticalRecyclerViewModel ecommVerticalRecyclerViewModel = new EcommVerticalRecyclerViewModel(new Random().nextInt()
                        , new ArrayList(ecommIconTextViewModels), "#FFFFFF", 0, 8, title);
                ecommVerticalRecyclerViewModel.setTitleSize(14);
                // getDimension returns the resource in pixels as a float, truncated here to int
                // for the title's left padding.
                ecommVerticalRecyclerViewModel.setTitleLeftPadding((int) mContext.getResources().getDimension(R.dimen.activity_vertical_margin));
                allModelsList.add(ecommVerticalRecyclerViewModel);
                break;
            case CHANNEL_POSTS:
                List<EcommChannelPostViewModel> ecommChannelPostViewModels = new ArrayList<>();
                for (int k = 0; k < ecommChildCardArrayList.size(); k++) {
                    EcommChannelPostViewModel ecommChannelPostViewModel = new EcommChannelPostViewModel(ecommChildCardArrayList.get(k));
                    cardTrackInfo = new CardTrackInfo();
                    cardTrackInfo.setParentCardId(parentCardId);
                    cardTrackInfo.setParentCardPosition(parentCardPosition);
                    cardTrackInfo.setParentCardType(type.name());
                    cardTrackInfo.setParentCardTitle(title);
                    cardTrackInfo.setChildCardId(ecommChannelPostViewModel.getEcommChildCard().getId());
                    cardTrackInfo.setChildCardPosition(k);
                    cardTrackInfo.setClickCount(ecommChildCardArrayList.size());
                    cardTrackInfo.setClickPosition(k);
                    try {
                        JSONArray jsonArray = new JSONArray(ecommChannelPostViewModel.getEcommChildCard().getJsonRequest());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject objectToSend = jsonArray.getJSONObject(j);
                            if (objectToSend.has("target_screen"))
                                cardTrackInfo.setTargetScreen(objectToSend.getString("target_screen"));
                        }
                    } catch (Exception e) {
                        DebugLog.e("" + e);
                    }
                    ecommChannelPostViewModel.setCardTrackInfo(cardTrackInfo);
                    ecommChannelPostViewModels.add(ecommChannelPostViewModel);
                }
                id = ecommChildCardArrayList.get(0).getId();

                // Passes "#A900BE" as the last argument, the same value the CHANNEL_LIST branch
                // passes.
                viewModel = new EcommHorizontalRecyclerViewModel(id, new ArrayList(ecommChannelPostViewModels)
                        , bgImage, bgColor, 0, EcommComponentsDimensions.ECOMM_RECYCLER_DEFAULT_PADDING, title, "#A900BE");
                allModelsList.add(viewModel);
                break;
            default:
                break;
        }

        // Same rule as the single-child builder: counts every model up to this pinned card's last
        // one, before any bottom margin.
        if(parentCard.isPinned()) pinnedCountPositions = allModelsList.size();
    }

    /**
     * Returns the field itself, not a copy, so the caller sees later appends and trims, and
     * changes made by the caller affect this instance.
     */
    public ArrayList<ViewModel> getAllModelsList(){
        return allModelsList;
    }

    /**
     * The list must hold at least two models, since index size - 2 is read first. Looks for a
     * show-more model whose text contains neither "END" nor "-", second-to-last or last; on a
     * match it removes entries, sets isShowMoreRequired false and returns this same list.
     */
    public ArrayList<ViewModel> removeLoadMoreLayout(){
        // Second-to-last case removes the last two models: the show-more and whatever follows it.
        // Example: [..., ShowMore("Load more"), Margin] loses both entries.
        if(allModelsList.get(allModelsList.size()-2) instanceof EcommShowMoreViewModel){
            if(!((EcommShowMoreViewModel)allModelsList.get(allModelsList.size()-2)).getLoadMoreText().contains("END") &&
                    !((EcommShowMoreViewModel)allModelsList.get(allModelsList.size()-2)).getLoadMoreText().contains("-")){
                allModelsList.remove(allModelsList.size()-1);
                allModelsList.remove(allModelsList.size()-1);
                isShowMoreRequired = false;
                return allModelsList;
            }
        } else if(allModelsList.get(allModelsList.size()-1) instanceof EcommShowMoreViewModel &&
                !((EcommShowMoreViewModel)allModelsList.get(allModelsList.size()-1)).getLoadMoreText().contains("END") &&
                !((EcommShowMoreViewModel)allModelsList.get(allModelsList.size()-1)).getLoadMoreText().contains("-")){
            // Last-model case removes only the show-more. It is reached only when the
            // second-to-last model is not a show-more; if that one contains "END" or "-", the last
            // model is never examined.
            allModelsList.remove(allModelsList.size() - 1);
            isShowMoreRequired = false;
            return allModelsList;
        }
        // Null means nothing was removed and the list is unchanged; callers must check for it
        // before using the result.
        return null;
    }

    private int getRandomHeight(){
        final int[] heights = { 1200, 300, 700, 1700 };
        return heights[(new Random()).nextInt(heights.length)];
    }

}
