// Stand-in for the Amazon Pay silentpay SDK (not served): the screen Amazon Pay would show; it finishes at once with an "unavailable" error (register it in the manifest).
package amazonpay.silentpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class APayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(APayError.EXTRA_ERROR, "Amazon Pay is not available"));
        finish();
    }
}
