/*
 * Mutable holder of search filter choices: boxed Boolean flags for filter modes, closet scope, top
 * products or closets, price and condition options, plus lists of available and selected locations
 * for closets and requests. Nothing here ties one flag to another, so callers set and read each
 * through its own getter and setter. Every flag starts as false, while the four lists stay null
 * until a setter supplies them.
 */
package com.calretec.android.modelobjects.resellObjects;

import java.util.ArrayList;

public class SearchFilterInfo {

    /**
     * Flags are boxed Boolean, so a setter may store null; a caller that unboxes such a getter
     * result into a boolean would then throw NullPointerException.
     */
    private Boolean isFilterBy = false;

    private Boolean isLocationsBy = false;
    private Boolean isPopularityBy = false;

    private Boolean isAllClosets = false;
    private Boolean isFollowingClosets = false;

    /**
     * Setters keep the caller's list reference without copying, so later changes made through
     * either side show in both.
     */
    private ArrayList<String> closetLocations;
    private ArrayList<String> requestLocations;

    private ArrayList<String> closetSelectedLocations;
    private ArrayList<String> requestSelectedLocations;

    private Boolean isTopProducts = false;
    private Boolean isTopClosets = false;

    private Boolean isPrice = false;
    private Boolean isCondition = false;

    private Boolean isPriceHigh = false;

    /**
     * Three separate condition flags, so any number of them can be true at once; nothing in this
     * class keeps them exclusive.
     */
    private Boolean isConditionNew = false;
    private Boolean isConditionGently = false;
    private Boolean isConditionUsed = false;


    public SearchFilterInfo() {
    }

    public Boolean getIsConditionGently() {
        return isConditionGently;
    }

    public void setIsConditionGently(Boolean isConditionGently) {
        this.isConditionGently = isConditionGently;
    }

    public Boolean getIsConditionUsed() {
        return isConditionUsed;
    }

    public void setIsConditionUsed(Boolean isConditionUsed) {
        this.isConditionUsed = isConditionUsed;
    }

    public Boolean getIsConditionNew() {
        return isConditionNew;
    }

    public void setIsConditionNew(Boolean isConditionNew) {
        this.isConditionNew = isConditionNew;
    }

    public Boolean getIsPrice() {
        return isPrice;
    }

    public void setIsPrice(Boolean price) {
        isPrice = price;
    }

    public Boolean getIsCondition() {
        return isCondition;
    }

    public void setIsCondition(Boolean condition) {
        isCondition = condition;
    }

    public Boolean getIsPriceHigh() {
        return isPriceHigh;
    }

    public void setIsPriceHigh(Boolean priceHigh) {
        isPriceHigh = priceHigh;
    }

    public Boolean getIsFilterBy() {
        return isFilterBy;
    }

    public void setIsFilterBy(Boolean filterBy) {
        isFilterBy = filterBy;
    }

    public Boolean getIsAllClosets() {
        return isAllClosets;
    }

    public void setIsAllClosets(Boolean allClosets) {
        isAllClosets = allClosets;
    }

    public Boolean getIsFollowingClosets() {
        return isFollowingClosets;
    }

    public void setIsFollowingClosets(Boolean followingClosets) {
        isFollowingClosets = followingClosets;
    }

    public ArrayList<String> getClosetLocations() {
        return closetLocations;
    }

    public void setClosetLocations(ArrayList<String> closetLocations) {
        this.closetLocations = closetLocations;
    }

    public ArrayList<String> getRequestLocations() {
        return requestLocations;
    }

    public void setRequestLocations(ArrayList<String> requestLocations) {
        this.requestLocations = requestLocations;
    }

    public Boolean getIsTopProducts() {
        return isTopProducts;
    }

    public void setIsTopProducts(Boolean topProducts) {
        isTopProducts = topProducts;
    }

    public Boolean getIsTopClosets() {
        return isTopClosets;
    }

    public void setIsTopClosets(Boolean topClosets) {
        isTopClosets = topClosets;
    }

    public ArrayList<String> getClosetSelectedLocations() {
        return closetSelectedLocations;
    }

    /**
     * Stores the given list as is; clearClosetsSelectedLocationsArrayList later empties this same
     * object.
     */
    public void setClosetSelectedLocations(ArrayList<String> closetSelectedLocationsArrList) {
        closetSelectedLocations = closetSelectedLocationsArrList;
    }

    public ArrayList<String> getRequestSelectedLocations() {
        return requestSelectedLocations;
    }

    public void setRequestSelectedLocations(ArrayList<String> requestSelectedLocationsArrList) {
        requestSelectedLocations = requestSelectedLocationsArrList;
    }

    public Boolean getIsLocationsBy() {
        return isLocationsBy;
    }

    public void setIsLocationsBy(Boolean locationsBy) {
        isLocationsBy = locationsBy;
    }

    public Boolean getIsPopularityBy() {
        return isPopularityBy;
    }

    public void setIsPopularityBy(Boolean popularityBy) {
        isPopularityBy = popularityBy;
    }

    /**
     * Empties the selected closet locations in place, which also empties the list the caller
     * passed to setClosetSelectedLocations. That list must have been set first: while the field is
     * still null, clear() throws NullPointerException. The request selected locations are left as
     * they are.
     */
    public void clearClosetsSelectedLocationsArrayList() {
        closetSelectedLocations.clear();
    }


}
