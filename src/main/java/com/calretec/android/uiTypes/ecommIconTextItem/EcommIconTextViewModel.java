/*
 * Holds one icon-and-text row. The row is either an EcommChildCard whose parent section title
 * picks the icon, or a bare title, icon type, padding and colour. EcommIconTextRender reads the
 * card, IconType and padding. Padding and icon type can be changed after construction, and
 * CardTrackInfo is attached only through its setter.
 */
package com.calretec.android.uiTypes.ecommIconTextItem;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommIconTextViewModel implements ViewModel {
    private String title;
    private IconType iconType;
    /**
     * EcommIconTextRender treats this value as dp and applies it on all four sides.
     */
    private int padding = 8;
    private int color;
    CardTrackInfo cardTrackInfo;

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    private EcommChildCard ecommChildCard = null;
    private String parentTitle;

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * The parent title is matched ignoring case, so "recent" gives RECENT and "TRENDING" gives
     * TRENDING. Any other title, and also null or empty, gives EMPTY.
     */
    public EcommIconTextViewModel(EcommChildCard ecommChildCard, String parentTitle) {
        this.ecommChildCard = ecommChildCard;
        this.parentTitle = parentTitle;

        if (parentTitle != null && !parentTitle.isEmpty()) {
            if (parentTitle.equalsIgnoreCase("Recent")) {
                iconType = IconType.RECENT;
            } else if (parentTitle.equalsIgnoreCase("Trending")) {
                iconType = IconType.TRENDING;
            } else {
                iconType = IconType.EMPTY;
            }
        } else {
            iconType = IconType.EMPTY;
        }
    }

    /**
     * This constructor leaves ecommChildCard null, and EcommIconTextRender's bindView reads the
     * title only from the card.
     */
    public EcommIconTextViewModel(String title, IconType iconType, int padding, int color) {
        this.iconType = iconType;
        this.title = title;
        this.padding = padding;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public IconType getIconType() {
        return iconType;
    }

    public void setIconType(IconType iconType) {
        this.iconType = iconType;
    }

    public int getPadding() {
        return padding;
    }

    public int getColor() {
        return color;
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }


    /**
     * Each value selects the icon drawable in EcommIconTextRender, and EMPTY hides the icon.
     */
    public enum IconType {
        RECENT, TRENDING, SEARCH, EMPTY
    }
}
