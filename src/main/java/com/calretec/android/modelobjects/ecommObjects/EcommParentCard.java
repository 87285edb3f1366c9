/*
 * Describes one parent card: id, titles, position, background color and image, layout flags, a
 * PARENT_CARD_TYPE, and optional child cards, users, a FeedPost and products. compareTo sorts
 * cards by position. equals and hashCode identify a card by its feed post id when it has a post
 * and by its card id when it has none, so two separate objects can match in collections.
 * EcommChildCard also uses the ECOMM_TARGET_SCREEN enum declared here and parcels it by ordinal.
 */
package com.calretec.android.modelobjects.ecommObjects;

import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DebugLog;

import java.util.ArrayList;

public class EcommParentCard implements Comparable<EcommParentCard> {
    private int id;
    private String title;
    private String subtitle;
    private int position;
    private String bgColor;
    private String bgImage;
    /**
     * Both layout flags start true, so a card keeps its bottom margin and child padding until a
     * setter turns them off.
     */
    private boolean bottomMarginRequired = true;
    private boolean childCardPaddingRequired = true;
    private PARENT_CARD_TYPE parentCardType;
    private ArrayList<EcommChildCard> childCardsList;
    private ArrayList<UserInfo> usersInfoList;
    private FeedPost feedPost;
    private ArrayList<EcommProduct> productArrayList;
    private boolean isPinned;
    private boolean isPromoted;

    /**
     * Set through setParentCardType. Nothing in this class branches on the constant, and the field
     * stays null until it is set.
     */
    public enum PARENT_CARD_TYPE {

        MTC,MLB,MLF,MPB,MPF,MSTB,FML,FMP,MTLB,SLB,SB,MDL,WEB,RV,RP,
        WISHLIST_PRODUCTS,GIF, GRID_PRODUCTS,
        FEED_USER_HEADER,
        FEED_POST_TEXT, FEED_POST,FEED_POST_IMAGE,FEED_INDIVIDUAL_USERS,FEED_POST_PRODUCTS,FEED_PRODUCT,
        FEED_TITLE, VIDEO,
        CHANNEL_LIST, CHANNEL_POSTS,
        OLD_FEED_POST
    }

    /**
     * EcommChildCard parcels these by ordinal (PRODUCT 0, PRODUCT_DETAILS 1, INVITE_FRIEND 2).
     * Adding constants at the end keeps earlier ordinals the same, while inserting or reordering
     * constants changes them.
     */
    public enum ECOMM_TARGET_SCREEN{
        PRODUCT,PRODUCT_DETAILS,INVITE_FRIEND
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public boolean isBottomMarginRequired() {
        return bottomMarginRequired;
    }

    public void setBottomMarginRequired(boolean bottomMarginRequired) {
        this.bottomMarginRequired = bottomMarginRequired;
    }

    public boolean isChildCardPaddingRequired() {
        return childCardPaddingRequired;
    }

    public void setChildCardPaddingRequired(boolean childCardPaddingRequired) {
        this.childCardPaddingRequired = childCardPaddingRequired;
    }

    public PARENT_CARD_TYPE getParentCardType() {
        return parentCardType;
    }

    public void setParentCardType(PARENT_CARD_TYPE parentCardType) {
        this.parentCardType = parentCardType;
    }

    /**
     * Returns the stored list itself, which may be null. A caller that sorts it reorders this
     * card's own children by EcommChildCard position.
     */
    public ArrayList<EcommChildCard> getChildCardsList() {
        return childCardsList;
    }

    public void setChildCardsList(ArrayList<EcommChildCard> childCardsList) {
        this.childCardsList = childCardsList;
    }

    public ArrayList<UserInfo> getUsersInfoList() {
        return usersInfoList;
    }

    public void setUsersInfoList(ArrayList<UserInfo> usersInfoList) {
        this.usersInfoList = usersInfoList;
    }

    public FeedPost getFeedPost() {
        return feedPost;
    }

    public void setFeedPost(FeedPost feedPost) {
        this.feedPost = feedPost;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList<EcommProduct> getProductArrayList() {
        return productArrayList;
    }

    public void setProductArrayList(ArrayList<EcommProduct> productArrayList) {
        this.productArrayList = productArrayList;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public boolean isPromoted() {
        return isPromoted;
    }

    public void setPromoted(boolean promoted) {
        isPromoted = promoted;
    }

    @Override
    public int compareTo(EcommParentCard o) {

        // Sorts ascending by position; for example 3 against 1 gives 2. Equal positions give 0
        // even when equals returns false for the two cards.
        if (this.getPosition() != o.getPosition())
            return this.getPosition() - o.getPosition();

        return 0;
    }

    /**
     * Two cards that both carry a feed post match by post id. Two cards without one match by card
     * id. Any exception falls back to reference equality after logging.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            // Null or a different type falls back to Object.equals, which returns false in both
            // cases.
            if (obj == null || !(obj instanceof EcommParentCard)) {
                return super.equals(obj);
            }
            EcommParentCard temp = (EcommParentCard) obj;

            // If either side lacks a feed post, the cards match only when neither has one and the
            // card ids are equal. A post card never equals a plain card.
            if (temp.getFeedPost() == null ||getFeedPost() == null) {
                return temp.getFeedPost() == null && getFeedPost() == null && id == temp.getId();
            }

            // Both cards have posts here, so only the post ids decide; card ids, positions and
            // types are ignored.
            return  getFeedPost().getId() == temp.getFeedPost().getId();
        } catch (Exception e) {
            DebugLog.e("" + e);
            return super.equals(obj);
        }
    }

    /**
     * Uses the feed post id when a post is attached. Otherwise it uses the card id.
     */
    @Override
    public int hashCode() {
        try {
            // Stays consistent with equals: equal post cards share a post id and equal plain cards
            // share a card id, so equal cards get equal hashes.
            if (getFeedPost() != null)
                return getFeedPost().getId();
            return id;
        } catch (Exception e) {
            DebugLog.e("" + e);
            return super.hashCode();
        }
    }
}
