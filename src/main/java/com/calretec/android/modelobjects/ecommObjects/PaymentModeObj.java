/*
 * Describes the payment options offered at checkout and builds a list of them from a JSON
 * response. parsePaymentModes walks the "payment_options" array and fills one object per element
 * through its setters, mapping the partner code to a payment mode and a drawable resource id. The
 * class is Parcelable: writeToParcel and the Parcel constructor handle the same fields in the same
 * order, so objects can be passed between Android components. isCheckboxSelected is never set by
 * the parser; it is state carried alongside the parsed data and is kept through a Parcel.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import android.util.JsonToken;

import com.calretec.android.activities.R;
import com.calretec.android.payment.PaymentConstants;
import com.calretec.android.util.DebugLog;

import java.util.ArrayList;

/**
 * Because the parser calls a setter only for keys that are present and non-null, omitted values
 * keep Java defaults: 0 for numbers, false for booleans and null for strings and the mode.
 */
public class PaymentModeObj implements Parcelable {
    private PaymentConstants.PAYMENT_MODE paymentMode;
    private String paymentPartnerTitle;
    private String paymentOfferDescription;
    /**
     * This value is read with nextInt, so a fractional JSON number such as 10.5 throws, and the
     * whole parse then returns null.
     */
    private int paymentOfferPercentage;
    private String paymentTermsAndConditionUrl;
    /**
     * Amounts arrive as double but are kept as float. For example, 1234567.89 is stored as
     * 1234567.875.
     */
    private float paymentOfferAmount;
    private float paymentChargesAmount;
    private float paymentWalletBalance;
    private float payableAmount;

    /**
     * Package-private, unlike the other fields; it is filled from "is_wallet".
     */
    boolean isWallet;
    boolean isModeAvailableToProceedPayment;

    /**
     * Android drawable resource id chosen from the partner code. It stays 0 when the code is not
     * one of the five matched ones.
     */
    private int paymentDrawableImage;
    private boolean isCheckboxSelected;

    private boolean isWalletLinked;
    private String walletUserToken;
    private String walletMobileNumber;

    /**
     * Reads one JSON value from reader and returns an empty list if there is nothing to read or
     * the value is null. Only the "payment_options" key is used; every other key is skipped.
     */
    public static ArrayList<PaymentModeObj> parsePaymentModes(JsonReader reader) {
        ArrayList<PaymentModeObj> paymentModeArrayList = new ArrayList<>();
        try {
            if (reader.hasNext()) {
                JsonToken token2 = reader.peek();
                if (JsonToken.NULL == token2) {
                    reader.nextNull();
                } else {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        JsonToken token3 = reader.peek();
                        if (JsonToken.NULL == token3) {
                            reader.nextNull();
                        } else {
                            if (name.equals("payment_options")) {
                                reader.beginArray();
                                DebugLog.i("In parseUsersTypes()");
                            } else {
                                DebugLog.i("Skipped: " + name);
                                reader.skipValue();
                                continue;
                            }
                            // Each array element yields one object appended in array order, so the
                            // list keeps the order the JSON gives.
                            while (reader.hasNext()) {
                                PaymentModeObj paymentModeObj = new PaymentModeObj();

                                JsonToken token4 = reader.peek();
                                if (JsonToken.NULL == token4) {
                                    reader.nextNull();
                                } else {
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String key = reader.nextName();
                                        JsonToken token7 = reader.peek();
                                        if (JsonToken.NULL == token7) {
                                            reader.nextNull();
                                        } else if ("payment_partner_title".equals(key)) {
                                            paymentModeObj.setPaymentPartnerTitle(reader.nextString());
                                        } else if ("payment_partner".equals(key)) {
                                            String paymentPartner = reader.nextString();
                                            // Partner codes are compared ignoring case. An
                                            // unrecognised code leaves paymentMode null and the
                                            // drawable id 0, and the object is still added to the
                                            // list.
                                            if (paymentPartner.equalsIgnoreCase("AMAZONPAY")) {
                                                paymentModeObj.setPaymentMode(PaymentConstants.PAYMENT_MODE.AMAZON_PAY);
                                                paymentModeObj.setPaymentDrawableImage(R.drawable.amazon_pay_ic);
                                            } else if (paymentPartner.equalsIgnoreCase("PAYTM")) {
                                                paymentModeObj.setPaymentMode(PaymentConstants.PAYMENT_MODE.PAYTM);
                                                paymentModeObj.setPaymentDrawableImage(R.drawable.paytm_logo);
                                            } else if (paymentPartner.equalsIgnoreCase("PAYONLINE")) {
                                                paymentModeObj.setPaymentMode(PaymentConstants.PAYMENT_MODE.ONLINE_PAY);
                                                paymentModeObj.setPaymentDrawableImage(R.drawable.pay_online);
                                            } else if (paymentPartner.equalsIgnoreCase("SIMPL")) {
                                                paymentModeObj.setPaymentMode(PaymentConstants.PAYMENT_MODE.SIMPL);
                                                paymentModeObj.setPaymentDrawableImage(R.drawable.simpl_ic);
                                            } else if (paymentPartner.equalsIgnoreCase("COD")) {
                                                paymentModeObj.setPaymentMode(PaymentConstants.PAYMENT_MODE.COD);
                                                paymentModeObj.setPaymentDrawableImage(R.drawable.cod_logo);
                                            }
                                        } else if ("offer_description".equals(key)) {
                                            paymentModeObj.setPaymentOfferDescription(reader.nextString());
                                        } else if ("offer_percentage".equals(key)) {
                                            paymentModeObj.setPaymentOfferPercentage(reader.nextInt());
                                        } else if ("offer_amount".equals(key)) {
                                            // Android's nextDouble also parses a quoted numeric
                                            // string. The double is boxed to Double for the
                                            // setter, which narrows it to float.
                                            paymentModeObj.setPaymentOfferAmount(reader.nextDouble());
                                        } else if ("charges_amount".equals(key)) {
                                            paymentModeObj.setPaymentChargesAmount(reader.nextDouble());
                                        } else if ("wallet_balance".equals(key)) {
                                            paymentModeObj.setPaymentWalletBalance(reader.nextDouble());
                                        } else if ("is_wallet".equals(key)) {
                                            paymentModeObj.setWallet(reader.nextBoolean());
                                        } else if ("terms_url".equals(key)) {
                                            paymentModeObj.setPaymentTermsAndConditionUrl(reader.nextString());
                                        } else if ("availability".equals(key)) {
                                            paymentModeObj.setModeAvailableToProceedPayment(reader.nextBoolean());
                                        } else if ("payable_amount".equals(key)) {
                                            paymentModeObj.setPayableAmount(reader.nextDouble());
                                        } else if ("linked".equals(key)) {
                                            paymentModeObj.setWalletLinked(reader.nextBoolean());
                                        } else if ("user_token".equals(key)) {
                                            paymentModeObj.setWalletUserToken(reader.nextString());
                                        } else if ("mobile_number".equals(key)) {
                                            paymentModeObj.setWalletMobileNumber(reader.nextString());
                                        } else {
                                            DebugLog.i("Skipped: " + key);
                                            reader.skipValue();
                                        }
                                    }
                                    reader.endObject();
                                }
                                paymentModeArrayList.add(paymentModeObj);
                            }
                            reader.endArray();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // On any exception the options parsed so far are dropped and null is returned. Callers
            // must tell null apart from an empty list.
            ex.printStackTrace();
            DebugLog.e("Exception: " + ex);
            return null;
        }
        return paymentModeArrayList;
    }

    public PaymentConstants.PAYMENT_MODE getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(PaymentConstants.PAYMENT_MODE paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentPartnerTitle() {
        return paymentPartnerTitle;
    }

    public void setPaymentPartnerTitle(String paymentPartnerTitle) {
        this.paymentPartnerTitle = paymentPartnerTitle;
    }

    public String getPaymentOfferDescription() {
        return paymentOfferDescription;
    }

    public void setPaymentOfferDescription(String paymentOfferDescription) {
        this.paymentOfferDescription = paymentOfferDescription;
    }

    public int getPaymentOfferPercentage() {
        return paymentOfferPercentage;
    }

    public void setPaymentOfferPercentage(int paymentOfferPercentage) {
        this.paymentOfferPercentage = paymentOfferPercentage;
    }

    public String getPaymentTermsAndConditionUrl() {
        return paymentTermsAndConditionUrl;
    }

    public void setPaymentTermsAndConditionUrl(String paymentTermsAndConditionUrl) {
        this.paymentTermsAndConditionUrl = paymentTermsAndConditionUrl;
    }

    public float getPaymentOfferAmount() {
        return paymentOfferAmount;
    }

    /**
     * The parameter is a boxed Double, so passing null throws NullPointerException at floatValue.
     * The same holds for the other Double setters below.
     */
    public void setPaymentOfferAmount(Double paymentOfferAmount) {
        this.paymentOfferAmount = paymentOfferAmount.floatValue();
    }

    public float getPaymentChargesAmount() {
        return paymentChargesAmount;
    }

    public void setPaymentChargesAmount(Double paymentChargesAmount) {
        this.paymentChargesAmount = paymentChargesAmount.floatValue();
    }

    public float getPaymentWalletBalance() {
        return paymentWalletBalance;
    }

    public void setPaymentWalletBalance(Double paymentWalletBalance) {
        this.paymentWalletBalance = paymentWalletBalance.floatValue();
    }

    public boolean isWallet() {
        return isWallet;
    }

    public void setWallet(boolean wallet) {
        isWallet = wallet;
    }

    public boolean isModeAvailableToProceedPayment() {
        return isModeAvailableToProceedPayment;
    }

    public void setModeAvailableToProceedPayment(boolean modeAvailableToProceedPayment) {
        isModeAvailableToProceedPayment = modeAvailableToProceedPayment;
    }

    public float getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(Double payableAmount) {
        this.payableAmount = payableAmount.floatValue();
    }

    public int getPaymentDrawableImage() {
        return paymentDrawableImage;
    }

    public void setPaymentDrawableImage(int paymentDrawableImage) {
        this.paymentDrawableImage = paymentDrawableImage;
    }

    public boolean isCheckboxSelected() {
        return isCheckboxSelected;
    }

    public void setCheckboxSelected(boolean checkboxSelected) {
        isCheckboxSelected = checkboxSelected;
    }

    public boolean isWalletLinked() {
        return isWalletLinked;
    }

    public String getWalletUserToken() {
        return walletUserToken;
    }

    public void setWalletUserToken(String walletUserToken) {
        this.walletUserToken = walletUserToken;
    }

    public String getWalletMobileNumber() {
        return walletMobileNumber;
    }

    public void setWalletMobileNumber(String walletMobileNumber) {
        this.walletMobileNumber = walletMobileNumber;
    }

    public void setWalletLinked(boolean walletLinked) {
        isWalletLinked = walletLinked;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The class also declares a Parcel constructor, so without this explicit no-argument
     * constructor Java would not supply one, and parsePaymentModes would not compile.
     */
    public PaymentModeObj() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in PaymentModeObj(Parcel) exactly. Each
        // boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.isWallet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isModeAvailableToProceedPayment ? (byte) 1 : (byte) 0);
        // The enum is stored as its ordinal, with -1 standing for null. The ordinal depends on the
        // declaration order of PAYMENT_MODE, so both sides must use the same enum.
        dest.writeInt(this.paymentMode == null ? -1 : this.paymentMode.ordinal());
        dest.writeString(this.paymentPartnerTitle);
        dest.writeString(this.paymentOfferDescription);
        dest.writeInt(this.paymentOfferPercentage);
        dest.writeString(this.paymentTermsAndConditionUrl);
        dest.writeFloat(this.paymentOfferAmount);
        dest.writeFloat(this.paymentChargesAmount);
        dest.writeFloat(this.paymentWalletBalance);
        dest.writeFloat(this.payableAmount);
        dest.writeInt(this.paymentDrawableImage);
        dest.writeByte(this.isCheckboxSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWalletLinked ? (byte) 1 : (byte) 0);
        dest.writeString(this.walletUserToken);
        dest.writeString(this.walletMobileNumber);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them, and treats any nonzero byte as
     * true.
     */
    protected PaymentModeObj(Parcel in) {
        this.isWallet = in.readByte() != 0;
        this.isModeAvailableToProceedPayment = in.readByte() != 0;
        int tmpPaymentMode = in.readInt();
        // -1 restores null. Any other value indexes values(); for example, 2 gives the third
        // declared constant.
        this.paymentMode = tmpPaymentMode == -1 ? null : PaymentConstants.PAYMENT_MODE.values()[tmpPaymentMode];
        this.paymentPartnerTitle = in.readString();
        this.paymentOfferDescription = in.readString();
        this.paymentOfferPercentage = in.readInt();
        this.paymentTermsAndConditionUrl = in.readString();
        this.paymentOfferAmount = in.readFloat();
        this.paymentChargesAmount = in.readFloat();
        this.paymentWalletBalance = in.readFloat();
        this.payableAmount = in.readFloat();
        this.paymentDrawableImage = in.readInt();
        this.isCheckboxSelected = in.readByte() != 0;
        this.isWalletLinked = in.readByte() != 0;
        this.walletUserToken = in.readString();
        this.walletMobileNumber = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects from a Parcel.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<PaymentModeObj> CREATOR = new Creator<PaymentModeObj>() {
        @Override
        public PaymentModeObj createFromParcel(Parcel source) {
            return new PaymentModeObj(source);
        }

        @Override
        public PaymentModeObj[] newArray(int size) {
            return new PaymentModeObj[size];
        }
    };
}
