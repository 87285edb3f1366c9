// Stand-in for the Amazon Pay silentpay SDK (not served): a charge result read from a result intent.
package amazonpay.silentpay;

import android.content.Intent;

public class ChargeResponse {

    private final String transactionId;
    private final String status;

    private ChargeResponse(String transactionId, String status) {
        this.transactionId = transactionId;
        this.status = status;
    }

    /** Null when the intent carries no charge status. */
    public static ChargeResponse fromIntent(Intent intent) {
        String status = intent != null ? intent.getStringExtra("amazonpay.silentpay.CHARGE_STATUS") : null;
        return status != null ? new ChargeResponse(intent.getStringExtra("amazonpay.silentpay.TRANSACTION_ID"), status) : null;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatus() {
        return status;
    }
}
