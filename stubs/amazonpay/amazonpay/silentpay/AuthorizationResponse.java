// Stand-in for the Amazon Pay silentpay SDK (not served): an authorization result read from a result intent.
package amazonpay.silentpay;

import android.content.Intent;

public class AuthorizationResponse {

    public enum Status {
        GRANTED,
        DENIED
    }

    private final Status status;
    private final String authCode;
    private final String clientId;
    private final String redirectUri;

    private AuthorizationResponse(Status status, String authCode, String clientId, String redirectUri) {
        this.status = status;
        this.authCode = authCode;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    /** Null when the intent carries no authorization status. */
    public static AuthorizationResponse fromIntent(Intent intent) {
        String status = intent != null ? intent.getStringExtra("amazonpay.silentpay.STATUS") : null;
        if (status == null) {
            return null;
        }
        return new AuthorizationResponse(Status.valueOf(status), intent.getStringExtra("amazonpay.silentpay.AUTH_CODE"),
                intent.getStringExtra("amazonpay.silentpay.CLIENT_ID"), intent.getStringExtra("amazonpay.silentpay.REDIRECT_URI"));
    }

    public Status getStatus() {
        return status;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
