/*
 * Groups two lists of sub-category items, trending and suggestions, behind plain getters and
 * setters that neither copy nor check for null.
 */
package com.calretec.android.modelobjects.resellObjects;

import java.util.List;

public class TrendingCategories {

    private List<SubCategoryItem> trending;
    private List<SubCategoryItem> suggestions;

    public void setTrending(List<SubCategoryItem> trending){
        this.trending = trending;
    }
    public List<SubCategoryItem> getTrending(){
        return this.trending;
    }
    public void setSuggestions(List<SubCategoryItem> suggestions){
        this.suggestions = suggestions;
    }
    public List<SubCategoryItem> getSuggestions(){
        return this.suggestions;
    }

    /**
     * Builds a debug string from each list's own toString, printing "null" for a list that was
     * never set.
     */
    @Override
    public String toString() {
        return "TrendingCategories{" +
                "trending = '" + trending + '\'' +
                ",suggestions = '" + suggestions + '\'' +
                "}";

    }
}
