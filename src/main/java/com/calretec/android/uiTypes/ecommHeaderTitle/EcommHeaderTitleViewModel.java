/*
 * Holds what one header row needs. That is either its own title, more-text, image URL, padding and
 * title size, or an EcommChildCard plus a background colour. Each constructor fills one of these
 * sets, and there are no setters. EcommHeaderTitleRender takes the card path whenever
 * ecommChildCard is non-null and reads moreText and bgImageUrl directly through package access.
 */
package com.calretec.android.uiTypes.ecommHeaderTitle;

import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommHeaderTitleViewModel implements ViewModel {
    private String titleText;
    String moreText;
    String bgImageUrl;
    /**
     * Each side stays 8 unless a constructor sets it. EcommHeaderTitleRender's bindView reads none
     * of the four padding values.
     */
    private int paddingTop = 8;
    private int paddingBottom = 8;
    private int paddingLeft = 8;
    private int paddingRight = 8;
    EcommChildCard ecommChildCard;
    /**
     * Only the non-card path reads this value. It maps to a dimen resource in
     * EcommHeaderTitleRender.
     */
    private TextSizeType titleTextSizeType = TextSizeType.SUBHEADING;
    private String bgColor;


    /**
     * The single value is applied to all four sides, so passing 12 makes top, bottom, left and
     * right all 12.
     */
    public EcommHeaderTitleViewModel(String titleText, String moreText, int paddingTop) {

        this.titleText = titleText;
        this.moreText = moreText;

        this.paddingBottom = paddingTop;
        this.paddingLeft = paddingTop;
        this.paddingRight = paddingTop;
        this.paddingTop = paddingTop;

    }

    public EcommHeaderTitleViewModel(String titleText, String moreText, int paddingTop, TextSizeType textSizeType) {

        this.titleText = titleText;
        this.moreText = moreText;


        this.paddingBottom = paddingTop;
        this.paddingLeft = paddingTop;
        this.paddingRight = paddingTop;
        this.paddingTop = paddingTop;

        this.titleTextSizeType = textSizeType;
    }

    /**
     * Padding stays at 8 on each side and the title size stays SUBHEADING.
     */
    public EcommHeaderTitleViewModel(String titleText, String moreText, String bgImageUrl) {

        this.titleText = titleText;
        this.moreText = moreText;
        this.bgImageUrl = bgImageUrl;

    }

    public EcommHeaderTitleViewModel(String titleText, String moreText, String bgImage, int paddingTop,
                                     int paddingBottom, int paddingLeft, int paddingRight) {

        this.titleText = titleText;
        this.moreText = moreText;
        this.bgImageUrl = bgImage;

        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;

    }

    /**
     * The card constructor leaves titleText, moreText and bgImageUrl null. The colour is trimmed,
     * so " #FF0000 " becomes "#FF0000". A null colour stays null, which tells the render to skip
     * the colour fallback.
     */
    public EcommHeaderTitleViewModel(EcommChildCard ecommChildCard, String bgColor) {

        this.ecommChildCard = ecommChildCard;
        if (bgColor != null) {
            this.bgColor = bgColor.trim();
        } else {
            this.bgColor = null;
        }
    }


    public String getTitleText() {
        return titleText;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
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


    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }


    public String getBgColor() {
        return bgColor;
    }


    /**
     * Each constant selects a text-size dimen in EcommHeaderTitleRender's non-card path.
     */
    public enum TextSizeType {
        TITLE, HEADING, SUBHEADING, PARAGRAPH;
    }

}
