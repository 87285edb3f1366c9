/*
 * Holds the data for one basket line and lets Android pass it between components as a Parcelable.
 * It carries the line's ids, quantity and price and total figures as strings, and its discount
 * lists, flags, GST amounts and nested product, cash-back and points objects. Callers fill it
 * through the setters after the no-argument constructor. writeToParcel and the Parcel constructor
 * flatten and rebuild the fields in one fixed order, and CREATOR connects the rebuild step to
 * Android's unparcelling.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BasketProductDetails implements Parcelable {
    private String id;
    private String owner;
    private String status;
    private String lines;

    private String url;
    private String productUrl;
    private String quantity;
    private String priceCurrency;
    private String priceExclTax;
    private String priceInclTax;
    private String priceInclTaxExclDiscounts;
    private String priceExclTaxExclDiscounts;
    private String warning;
    private String basket;
    private String stockrecord;
    private String dateCreated;
    private ArrayList<VouchersDiscountsInfo> voucherDiscounts;
    /**
     * Unlike the price and total fields, which are strings, the discount total is a double and
     * crosses the Parcel with writeDouble and readDouble.
     */
    private double totalDiscount;
    private boolean isBasketTypeBuyNow;
    private boolean isReturnAccepted;
    private ArrayList<SpoylpointsDiscountsInfo> spoylpointsDiscounts;
    private ArrayList<String> offerDiscounts;
    private Product product;
    /**
     * The boolean fields use "is" getters and setters without the "is" prefix, for example
     * setDiscountApplied for isDiscountApplied.
     */
    private boolean  isDiscountApplied;
    private String sizeQuntityString;
    private String lineGrroupId;
    private boolean needToRefreshBasket;
    private double cgst;
    private double sgst;

    private String totalExclTax;
    private String totalExclTaxExclDiscounts;
    private String totalInclTax;
    private String totalInclTaxExclDiscounts;
    private String totalTax;

    private String shippingDuration;
    private CashBack cashBack;
    private CalretecPoints calretecPoints;

    public ArrayList<SpoylpointsDiscountsInfo> getSpoylpointsDiscounts() {
        return spoylpointsDiscounts;
    }

    public void setSpoylpointsDiscounts(ArrayList<SpoylpointsDiscountsInfo> spoylpointsDiscounts) {
        this.spoylpointsDiscounts = spoylpointsDiscounts;
    }

    public double getCgst() {
        return cgst;
    }

    public void setCgst(double cgst) {
        this.cgst = cgst;
    }

    public double getSgst() {
        return sgst;
    }

    public void setSgst(double sgst) {
        this.sgst = sgst;
    }

    public CashBack getCashBack() {
        return cashBack;
    }

    public void setCashBack(CashBack cashBack) {
        this.cashBack = cashBack;
    }

    public CalretecPoints getCalretecPoints() {
        return calretecPoints;
    }

    public void setCalretecPoints(CalretecPoints calretecPoints) {
        this.calretecPoints = calretecPoints;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public ArrayList<VouchersDiscountsInfo> getVoucherDiscounts() {
        return voucherDiscounts;
    }

    public void setVoucherDiscounts(ArrayList<VouchersDiscountsInfo> voucherDiscounts) {
        this.voucherDiscounts = voucherDiscounts;
    }

    public ArrayList<String> getOfferDiscounts() {
        return offerDiscounts;
    }

    public void setOfferDiscounts(ArrayList<String> offerDiscounts) {
        this.offerDiscounts = offerDiscounts;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public String getPriceExclTax() {
        return priceExclTax;
    }

    public void setPriceExclTax(String priceExclTax) {
        this.priceExclTax = priceExclTax;
    }

    public String getPriceInclTax() {
        return priceInclTax;
    }

    public void setPriceInclTax(String priceInclTax) {
        this.priceInclTax = priceInclTax;
    }

    public String getPriceInclTaxExclDiscounts() {
        return priceInclTaxExclDiscounts;
    }

    public void setPriceInclTaxExclDiscounts(String priceInclTaxExclDiscounts) {
        this.priceInclTaxExclDiscounts = priceInclTaxExclDiscounts;
    }

    public String getPriceExclTaxExclDiscounts() {
        return priceExclTaxExclDiscounts;
    }

    public void setPriceExclTaxExclDiscounts(String priceExclTaxExclDiscounts) {
        this.priceExclTaxExclDiscounts = priceExclTaxExclDiscounts;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getBasket() {
        return basket;
    }

    public void setBasket(String basket) {
        this.basket = basket;
    }

    public String getStockrecord() {
        return stockrecord;
    }

    public void setStockrecord(String stockrecord) {
        this.stockrecord = stockrecord;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getTotalExclTax() {
        return totalExclTax;
    }

    public void setTotalExclTax(String totalExclTax) {
        this.totalExclTax = totalExclTax;
    }

    public String getTotalExclTaxExclDiscounts() {
        return totalExclTaxExclDiscounts;
    }

    public void setTotalExclTaxExclDiscounts(String totalExclTaxExclDiscounts) {
        this.totalExclTaxExclDiscounts = totalExclTaxExclDiscounts;
    }

    public String getTotalInclTax() {
        return totalInclTax;
    }

    public void setTotalInclTax(String totalInclTax) {
        this.totalInclTax = totalInclTax;
    }

    public String getTotalInclTaxExclDiscounts() {
        return totalInclTaxExclDiscounts;
    }

    public void setTotalInclTaxExclDiscounts(String totalInclTaxExclDiscounts) {
        this.totalInclTaxExclDiscounts = totalInclTaxExclDiscounts;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getShippingDuration() {
        return shippingDuration;
    }

    public void setShippingDuration(String shippingDuration) {
        this.shippingDuration = shippingDuration;
    }

    public boolean isDiscountApplied() {
        return isDiscountApplied;
    }

    public void setDiscountApplied(boolean discountApplied) {
        isDiscountApplied = discountApplied;
    }

    public String getSizeQuntityString() {
        return sizeQuntityString;
    }

    public void setSizeQuntityString(String sizeQuntityString) {
        this.sizeQuntityString = sizeQuntityString;
    }

    public boolean isReturnAccepted() {
        return isReturnAccepted;
    }

    public void setReturnAccepted(boolean returnAccepted) {
        isReturnAccepted = returnAccepted;
    }

    public String getLineGrroupId() {
        return lineGrroupId;
    }

    public void setLineGrroupId(String lineGrroupId) {
        this.lineGrroupId = lineGrroupId;
    }

    public boolean isNeedToRefreshBasket() {
        return needToRefreshBasket;
    }

    public void setNeedToRefreshBasket(boolean needToRefreshBasket) {
        this.needToRefreshBasket = needToRefreshBasket;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public boolean isBasketTypeBuyNow() {
        return isBasketTypeBuyNow;
    }

    public void setBasketTypeBuyNow(boolean basketTypeBuyNow) {
        isBasketTypeBuyNow = basketTypeBuyNow;
    }

    /**
     * Creates an empty line: object and list fields start null, doubles start at 0.0 and flags
     * start false until setters assign them.
     */
    public BasketProductDetails() {

    }

    /**
     * The order of the writes here is the only contract with the Parcel constructor below, because
     * a Parcel stores values by position and not by name. Any field added, removed or moved must
     * change in both places at the same position. Otherwise every later read takes the wrong
     * bytes, for example reading a string where a double was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(owner);
        dest.writeString(status);
        dest.writeString(lines);
        dest.writeString(url);
        dest.writeString(productUrl);
        dest.writeString(quantity);
        dest.writeString(priceCurrency);
        dest.writeString(priceExclTax);
        dest.writeString(priceInclTax);
        dest.writeString(priceInclTaxExclDiscounts);
        dest.writeString(priceExclTaxExclDiscounts);
        dest.writeString(warning);
        dest.writeString(basket);
        dest.writeString(stockrecord);
        dest.writeString(dateCreated);
        // A null list is written as a length marker of -1, and createTypedArrayList then returns
        // null, so null lists survive the round trip as null.
        dest.writeTypedList(voucherDiscounts);
        dest.writeDouble(totalDiscount);
        // Each flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(isBasketTypeBuyNow ? (byte) 1 : (byte) 0);
        dest.writeByte(isReturnAccepted ? (byte) 1 : (byte) 0);
        dest.writeTypedList(spoylpointsDiscounts);
        // Offer discounts are plain strings, so writeStringList is used here instead of a typed
        // list.
        dest.writeStringList(offerDiscounts);
        // writeParcelable records the object's class name before its contents, or a null marker
        // when product is null. readParcelable then returns null for that case.
        dest.writeParcelable(product, flags);
        dest.writeByte(isDiscountApplied ? (byte) 1 : (byte) 0);
        dest.writeString(sizeQuntityString);
        dest.writeString(lineGrroupId);
        dest.writeByte(needToRefreshBasket ? (byte) 1 : (byte) 0);
        dest.writeDouble(cgst);
        dest.writeDouble(sgst);
        dest.writeString(totalExclTax);
        dest.writeString(totalExclTaxExclDiscounts);
        dest.writeString(totalInclTax);
        dest.writeString(totalInclTaxExclDiscounts);
        dest.writeString(totalTax);
        dest.writeString(shippingDuration);
        // Cash-back and points are written last and must remain the final two reads in the
        // constructor.
        dest.writeParcelable(cashBack, flags);
        dest.writeParcelable(calretecPoints, flags);
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild this type from a Parcel.
     * newArray only allocates an array of the given size filled with nulls.
     */
    public static final Creator<BasketProductDetails> CREATOR = new Creator<BasketProductDetails>() {
        @Override
        public BasketProductDetails createFromParcel(Parcel in) {
            return new BasketProductDetails(in);
        }

        @Override
        public BasketProductDetails[] newArray(int size) {
            return new BasketProductDetails[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Each read consumes the
     * next value in the Parcel, so one out-of-order line shifts every later field.
     */
    protected BasketProductDetails(Parcel in) {
        id = in.readString();
        owner = in.readString();
        status = in.readString();
        lines = in.readString();
        url = in.readString();
        productUrl = in.readString();
        quantity = in.readString();
        priceCurrency = in.readString();
        priceExclTax = in.readString();
        priceInclTax = in.readString();
        priceInclTaxExclDiscounts = in.readString();
        priceExclTaxExclDiscounts = in.readString();
        warning = in.readString();
        basket = in.readString();
        stockrecord = in.readString();
        dateCreated = in.readString();
        // Each element is rebuilt through the element type's own CREATOR, which must read back
        // what that type's writeToParcel wrote.
        voucherDiscounts = in.createTypedArrayList(VouchersDiscountsInfo.CREATOR);
        totalDiscount = in.readDouble();
        // Any nonzero byte means true, matching the 1 or 0 written for each flag.
        isBasketTypeBuyNow = in.readByte() != 0;
        isReturnAccepted = in.readByte() != 0;
        spoylpointsDiscounts = in.createTypedArrayList(SpoylpointsDiscountsInfo.CREATOR);
        offerDiscounts = in.createStringArrayList();
        // The class loader resolves the class name stored by writeParcelable. The same pattern is
        // used for cashBack and calretecPoints below.
        product = in.readParcelable(Product.class.getClassLoader());
        isDiscountApplied = in.readByte() != 0;
        sizeQuntityString = in.readString();
        lineGrroupId = in.readString();
        needToRefreshBasket = in.readByte() != 0;
        cgst = in.readDouble();
        sgst = in.readDouble();
        totalExclTax = in.readString();
        totalExclTaxExclDiscounts = in.readString();
        totalInclTax = in.readString();
        totalInclTaxExclDiscounts = in.readString();
        totalTax = in.readString();
        shippingDuration = in.readString();
        cashBack = in.readParcelable(CashBack.class.getClassLoader());
        calretecPoints = in.readParcelable(CalretecPoints.class.getClassLoader());
    }
}
