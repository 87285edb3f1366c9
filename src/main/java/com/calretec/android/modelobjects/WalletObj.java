/*
 * Payment record with a streaming JSON parser. parseWalletObject reads one JSON object into a new
 * instance and skips unknown keys. It converts amount to a float and the payment_status text to
 * the PAYMENT_STATUS enum.
 */
package com.calretec.android.modelobjects;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calretec.android.util.DebugLog;

public class WalletObj {
    String  orderNumber;

    /**
     * Parsed from text without regard to case; any unrecognised status becomes FAILED.
     */
    public enum PAYMENT_STATUS  {
        APPROVED,
        PENDING,
        FAILED
    }


    /**
     * Boxed, so it stays null when amount is missing or JSON null.
     */
    Float amount;
    String sourceType;
    PAYMENT_STATUS paymentStatus;


    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    String pay_url;
    String reference ;


    /**
     * Returns an empty instance when there is no next token or the value is JSON null, and null
     * when any read throws. The object's closing brace is left unread for the caller.
     */
    public static WalletObj parseWalletObject(JsonReader reader) {

        WalletObj  walletObj=new WalletObj();
        try {
            if (reader.hasNext()) {
                if (JsonToken.NULL == reader.peek()) {
                    reader.nextNull();
                } else {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if (JsonToken.NULL == reader.peek()) {
                            reader.nextNull();
                        } else if (name.equals("amount")) {
                            // Read as a double and narrowed to float in setAmount, so precision is
                            // lost past about seven significant digits; for example, 1234567.89 is
                            // stored as 1234567.875.
                            walletObj.setAmount(reader.nextDouble());
                        } else if (name.equals("source_type")) {
                            walletObj.setSourceType(reader.nextString());
                        } else if (name.equals("reference")) {
                            walletObj.setReference(reader.nextString());
                        } else if (name.equals("payment_status")) {
                            String status = reader.nextString();
                            // Example: "approved" maps to APPROVED, "Pending" to PENDING, and any
                            // other text such as "declined" to FAILED.
                            if(status.equalsIgnoreCase("APPROVED")){
                                walletObj.setPaymentStatus(PAYMENT_STATUS.APPROVED);
                            }else  if(status.equalsIgnoreCase("PENDING")){
                                walletObj.setPaymentStatus(PAYMENT_STATUS.PENDING);
                            }else{
                                walletObj.setPaymentStatus(PAYMENT_STATUS.FAILED);
                            }
                        }
                        else if (name.equals("pay_url")) {
                            walletObj.setPay_url(reader.nextString());
                        }
                       else if (name.equals("order_number")) {
                            walletObj.setOrderNumber(reader.nextString());

                        }
                        else {
                            DebugLog.i("Skipped: " + name);
                            reader.skipValue();
                        }
                    }
                }
            }
            return walletObj;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Exception: " + e);
        }
        return null;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Float getAmount() {
        return amount;
    }

    /**
     * Takes a Double to match nextDouble and stores its float value.
     */
    public void setAmount(Double amount) {
        this.amount = amount.floatValue();
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public PAYMENT_STATUS getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PAYMENT_STATUS paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
