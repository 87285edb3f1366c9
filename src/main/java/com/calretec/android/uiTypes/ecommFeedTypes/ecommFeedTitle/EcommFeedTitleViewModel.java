/*
 * Carries the header text, subtitle, icon flag, see-more request string, title size flag and a
 * FeedPost for EcommFeedTitleRender. Padding and text size type have fixed defaults and no
 * setters.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle;

import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommFeedTitleViewModel implements ViewModel {

    /**
     * Padding defaults to 8 on every side and the size type to SUBHEADING. These have getters
     * only, so nothing in this class changes them.
     */
    private int paddingTop = 8;
    private int paddingBottom = 8;
    private int paddingLeft = 8;
    private int paddingRight = 8;
    private TextSizeType titleTextSizeType = TextSizeType.SUBHEADING;

    String titleTxt;
    String subtitleTxt;
    boolean toShowIcon;
    String jsonRequest;
    /**
     * The renderer reads this field directly. True shows the title in the large view instead of
     * the normal one.
     */
    boolean titleInBigSize;

    FeedPost feedPost;

    /**
     * Stores the arguments as given, without checks. A null title makes the renderer skip binding
     * altogether.
     */
    public EcommFeedTitleViewModel(String title,String subTitle,boolean toShowIcon,String jsonRequest, boolean titleInBigSize, FeedPost feedPost){
        titleTxt = title;
        subtitleTxt = subTitle;
        this.toShowIcon = toShowIcon;
        this.jsonRequest = jsonRequest;
        this.titleInBigSize = titleInBigSize;
        this.feedPost = feedPost;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public TextSizeType getTitleTextSizeType() {
        return titleTextSizeType;
    }

    public boolean isToShowIcon() {
        return toShowIcon;
    }

    public void setToShowIcon(boolean toShowIcon) {
        this.toShowIcon = toShowIcon;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public String getSubtitleTxt() {
        return subtitleTxt;
    }

    public void setSubtitleTxt(String subtitleTxt) {
        this.subtitleTxt = subtitleTxt;
    }

    public String getJsonRequest() {
        return jsonRequest;
    }

    public FeedPost getFeedPost() {
        return feedPost;
    }

    /**
     * Size categories for the title; this class uses SUBHEADING as its default.
     */
    public enum TextSizeType {
        TITLE, HEADING, SUBHEADING, PARAGRAPH
    }

}
