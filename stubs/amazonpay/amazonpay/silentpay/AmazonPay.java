// Stand-in for the Amazon Pay silentpay SDK (not served): billing answers unpaid: its intents open APayActivity, which returns an error at once.
package amazonpay.silentpay;

import android.content.Context;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;

public final class AmazonPay {

    private AmazonPay() {
    }

    public static Intent getAuthorizationIntent(Context context, CustomTabsIntent customTabsIntent, String codeChallenge) {
        return new Intent(context, APayActivity.class).putExtra("amazonpay.silentpay.CODE_CHALLENGE", codeChallenge);
    }

    public static Intent getChargeIntent(Context context, CustomTabsIntent customTabsIntent, String chargePermissionId) {
        return new Intent(context, APayActivity.class).putExtra("amazonpay.silentpay.CHARGE_PERMISSION_ID", chargePermissionId);
    }
}
