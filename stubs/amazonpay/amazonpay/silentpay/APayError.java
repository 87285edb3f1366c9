// Stand-in for the Amazon Pay silentpay SDK (not served): an error returned in a result intent.
package amazonpay.silentpay;

import android.content.Intent;

public class APayError extends Exception {

    static final String EXTRA_ERROR = "amazonpay.silentpay.ERROR";

    APayError(String message) {
        super(message);
    }

    /** Null when the intent carries no error. */
    public static APayError fromIntent(Intent intent) {
        String message = intent != null ? intent.getStringExtra(EXTRA_ERROR) : null;
        return message != null ? new APayError(message) : null;
    }
}
