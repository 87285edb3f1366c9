/*
 * Carries a shipping and payment summary between Android components: order identity, address lines
 * and a ShippingAddress, basket lines and the main basket, voucher and points discount lists,
 * cashback and points objects, and money totals kept as two-decimal strings. It extends
 * ShippingMethods, so the chosen method's code, charges, currency and tax travel in the same
 * object. Some setters derive values rather than store them: setDiscount depends on bagTotal and
 * the inherited tax, and setGrandTotal on basket, so those must be set first. writeToParcel and
 * the Parcel constructor must handle every field in the same order and with the same type.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShippingInfo extends ShippingMethods implements Parcelable {
    private String orderNumber;
    private String title;

    private CalretecPoints calretecPoints;
    private CashBack cashback;
    private String firstName;
    private String lastName;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public CalretecPoints getCalretecPoints() {
        return calretecPoints;
    }

    public void setCalretecPoints(CalretecPoints calretecPoints) {
        this.calretecPoints = calretecPoints;
    }

    public CashBack getCashback() {
        return cashback;
    }

    public void setCashback(CashBack cashback) {
        this.cashback = cashback;
    }

    private int addressId;
    private String line1;
    private String line2;
    private String line3;
    private String line4;

    /**
     * Money totals kept as text; setBagTotal, setDiscount, setTotal and setGrandTotal pass values
     * through getDecimalValue, so they hold strings such as "108.00", while the Parcel constructor
     * restores whatever text was written.
     */
    private String bagTotal;
    private String discount;
    private String total;
    private String grandTotal;

    private boolean isBuyNow;
    /**
     * Travels as a Serializable, not a Parcelable, in both parcel methods.
     */
    private ShippingAddress shippingAddress;
    private boolean isAddressForYourSelf;
    private String shippingDuration;

    /**
     * Starts true in both constructors; the Parcel constructor then replaces it with the flag read
     * from the parcel.
     */
    private boolean isCODAvailable = true;

    private double totalDiscount;
    /**
     * Boxed so it can be null; it is parcelled with writeValue and readValue, which carry a null
     * through.
     */
    private Float finalAppliedSPMoney;
    private String finalPayableAmount;
    private String totalTax;

    public Float getFinalAppliedSPMoney() {
        return finalAppliedSPMoney;
    }

    public void setFinalAppliedSPMoney(Float finalAppliedSPMoney) {
        this.finalAppliedSPMoney = finalAppliedSPMoney;
    }

    public String getFinalPayableAmount() {
        return finalPayableAmount;
    }

    public void setFinalPayableAmount(String finalPayableAmount) {
        this.finalPayableAmount = finalPayableAmount;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    /**
     * Lists are kept by reference: setters store the caller's list, while the Parcel constructor
     * builds new ones.
     */
    private ArrayList<VouchersDiscountsInfo> voucherDiscountInfoList;
    private ArrayList<SpoylpointsDiscountsInfo> spoylpointsDiscountInfoList;

    public ArrayList<SpoylpointsDiscountsInfo> getSpoylpointsDiscountInfoList() {
        return spoylpointsDiscountInfoList;
    }

    public void setSpoylpointsDiscountInfoList(ArrayList<SpoylpointsDiscountsInfo> spoylpointsDiscountInfoList) {
        this.spoylpointsDiscountInfoList = spoylpointsDiscountInfoList;
    }

    // this is the list of products
    private ArrayList<BasketProductDetails> basketProductsList;

    public ShippingInfo() {
        isCODAvailable = true;
    }

    protected ShippingInfo(Parcel in) {
        isCODAvailable = true;
        bagTotal = in.readString();
        discount = in.readString();
        total = in.readString();
        grandTotal = in.readString();
        isBuyNow = in.readByte() != 0;
        shippingAddress = (ShippingAddress) in.readSerializable();
        isAddressForYourSelf = in.readByte() != 0;
        totalDiscount = in.readDouble();

        finalAppliedSPMoney = (Float) in.readValue(Float.class.getClassLoader());
        finalPayableAmount = in.readString();
        totalTax = in.readString();

        // Each list is created empty first, then readList adds the parcelled entries into it.
        basketProductsList = new ArrayList<>();
        in.readList(basketProductsList, BasketProductDetails.class.getClassLoader());

        voucherDiscountInfoList = new ArrayList<>();
        in.readList(voucherDiscountInfoList, VouchersDiscountsInfo.class.getClassLoader());

        spoylpointsDiscountInfoList = new ArrayList<>();
        in.readList(spoylpointsDiscountInfoList, SpoylpointsDiscountsInfo.class.getClassLoader());

        // The DecimalFormat itself travels as a Serializable and replaces the one made by the
        // field initializer, so getDecimalValue goes on using the sender's formatter after
        // unparcelling.
        basket = in.readParcelable(BasketProductDetails.class.getClassLoader());
        df = (DecimalFormat) in.readSerializable();

        firstName = in.readString();
        lastName = in.readString();

        line1 = in.readString();
        line2 = in.readString();
        line3 = in.readString();
        line4 = in.readString();

        shippingDuration = in.readString();
        isCODAvailable = in.readByte() != 0;

        orderNumber = in.readString();
        title = in.readString();
        addressId = in.readInt();
        calretecPoints = in.readParcelable(CalretecPoints.class.getClassLoader());
        cashback = in.readParcelable(CashBack.class.getClassLoader());

        // The chosen shipping method's fields, held by the ShippingMethods superclass.
        setCode(in.readString());
        setCodCharges(in.readInt());
        setCurrency(in.readString());
        setExcl_tax(in.readString());
        setIncl_tax(in.readString());
        setTax(in.readString());
        setDescription(in.readString());
    }

    public static final Creator<ShippingInfo> CREATOR = new Creator<ShippingInfo>() {
        @Override
        public ShippingInfo createFromParcel(Parcel in) {
            return new ShippingInfo(in);
        }

        @Override
        public ShippingInfo[] newArray(int size) {
            return new ShippingInfo[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getLine4() {
        return line4;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }

    public String getBagTotal() {
        return bagTotal;
    }

    /**
     * Parses the text as a float and stores it with two decimals, e.g. "99.5" becomes "99.50";
     * text that is not a number makes Float.valueOf throw NumberFormatException, and null throws
     * NullPointerException.
     */
    public void setBagTotal(String bagTotal) {
        this.bagTotal = getDecimalValue(bagTotal);
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * Does not store the argument: it stores bagTotal plus the inherited tax minus the given
     * value. Example: bagTotal "100.00", getTax() "18" and discount "10" give 100 + 18 - 10 = 108,
     * stored as "108.00". bagTotal and the tax must already hold numeric text, or parsing throws.
     */
    public void setDiscount(String discount) {
        this.discount = getDecimalValue(String.valueOf(Float.parseFloat(bagTotal) + Float.parseFloat(getTax()) - Float.parseFloat(discount)));
    }

    public String getTotal() {
        return total;
    }

    /**
     * Stored reformatted, e.g. "12" becomes "12.00".
     */
    public void setTotal(String total) {
        this.total = getDecimalValue(total);
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    /**
     * Adds the argument to the basket's tax-inclusive total, stores the sum with two decimals and
     * copies it into finalPayableAmount. Example: a basket total of "250" and an argument of
     * "40.5" give "290.50" in both fields. basket must be set first, or the call throws
     * NullPointerException.
     */
    public void setGrandTotal(String grandTotal) {
        this.grandTotal = getDecimalValue(String.valueOf(Float.parseFloat(basket.getTotalInclTax()) + Float.parseFloat(grandTotal)));
        finalPayableAmount = this.grandTotal;
    }

    public ArrayList<BasketProductDetails> getBasketProductsList() {
        return basketProductsList;
    }

    public void setBasketProductsList(ArrayList<BasketProductDetails> basketProductsList) {
        this.basketProductsList = basketProductsList;
    }

    private BasketProductDetails basket;

    public BasketProductDetails getBasket() {
        return basket;
    }

    public void setBasket(BasketProductDetails basket) {
        this.basket = basket;
    }

    /**
     * Parses value as a float and formats it with df, which has the "0.00" pattern and at most two
     * fraction digits, so 3.456 gives "3.46" and 7 gives "7.00".
     */
    private String getDecimalValue(String value) {
        df.setMaximumFractionDigits(2);
        return String.valueOf(df.format(Float.valueOf(value)));
    }

    /**
     * The field initializer runs before either constructor body, so df already exists when any
     * setter calls getDecimalValue.
     */
    private DecimalFormat df = new DecimalFormat("0.00"); // currency format with two decimal places

    public ArrayList<VouchersDiscountsInfo> getVoucherDiscountInfoList() {
        return voucherDiscountInfoList;
    }

    public void setVoucherDiscountInfoList(ArrayList<VouchersDiscountsInfo> voucherDiscountInfoList) {
        this.voucherDiscountInfoList = voucherDiscountInfoList;
    }

    public boolean isBuyNow() {
        return isBuyNow;
    }

    public void setBuyNow(boolean buyNow) {
        isBuyNow = buyNow;
    }


    public String getShippingDuration() {
        return shippingDuration;
    }

    public void setShippingDuration(String shippingDuration) {
        this.shippingDuration = shippingDuration;
    }

    public boolean isCODAvailable() {
        return isCODAvailable;
    }

    public void setCODAvailable(boolean CODAvailable) {
        isCODAvailable = CODAvailable;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public boolean isAddressForYourSelf() {
        return isAddressForYourSelf;
    }

    public void setAddressForYourSelf(boolean addressForYourSelf) {
        isAddressForYourSelf = addressForYourSelf;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as single bytes, 1 for true and 0 for false, which the Parcel constructor
     * turns back with != 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bagTotal);
        dest.writeString(discount);
        dest.writeString(total);
        dest.writeString(grandTotal);
        dest.writeByte((byte) (isBuyNow ? 1 : 0));
        dest.writeSerializable(shippingAddress);
        dest.writeByte((byte) (isAddressForYourSelf ? 1 : 0));
        dest.writeDouble(totalDiscount);

        dest.writeValue(finalAppliedSPMoney);
        dest.writeString(finalPayableAmount);
        dest.writeString(totalTax);
        dest.writeList(basketProductsList);
        dest.writeList(voucherDiscountInfoList);
        dest.writeList(spoylpointsDiscountInfoList);


        dest.writeParcelable(basket, flags);
        dest.writeSerializable(df);

        dest.writeString(firstName);
        dest.writeString(lastName);

        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(line3);
        dest.writeString(line4);

        dest.writeString(shippingDuration);
        dest.writeByte((byte) (isCODAvailable ? 1 : 0));

        dest.writeString(orderNumber);
        dest.writeString(title);

        dest.writeInt(addressId);

        dest.writeParcelable(calretecPoints, flags);
        dest.writeParcelable(cashback, flags);

        // The inherited shipping method fields are written through their getters, in the order the
        // Parcel constructor passes them to the matching setters.
        dest.writeString(getCode());
        dest.writeInt(getCodCharges());
        dest.writeString(getCurrency());
        dest.writeString(getExcl_tax());
        dest.writeString(getIncl_tax());
        dest.writeString(getTax());
        dest.writeString(getDescription());
    }


}
