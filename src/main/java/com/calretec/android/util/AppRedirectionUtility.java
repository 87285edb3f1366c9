/*
 * Turns Firebase Dynamic Links into in-app navigation and creates shareable short links. On the
 * incoming side, extractShortenToLength resolves a link, stores the resolved URI in the deepLink
 * field, and passes it to redirectionForDeepLink. That method saves promotion or referral values
 * to shared preferences and starts SpSwitchHomeActivity with an extra chosen by the link path. On
 * the outgoing side, buildDeepLink wraps a URI in a long dynamic link, shortenLink shortens it
 * asynchronously, and copyToClipBoard puts the result on the clipboard. The context given to the
 * constructor must be a BaseActivity, because the listeners and the toast cast it to one.
 */
package com.calretec.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;

public class AppRedirectionUtility {

    /**
     * Set only by the success callback in extractShortenToLength; redirectionForDeepLink reads it
     * for logging and preferences, so that method needs it non-null when called.
     */
    Uri deepLink = null;
    Context mContext;

    public AppRedirectionUtility(Context context){
        this.mContext = context;

    }

    /**
     * Preference writes use the deepLink field, while the extra selection uses the parameter; the
     * shown caller passes the same URI for both. Matching is a case-insensitive substring test on
     * the path, and the first matching branch wins.
     */
    public void redirectionForDeepLink(Context context, Uri deepLink) {
        DebugLog.e("deeplink::" + this.deepLink.toString());
        DebugLog.e("deeplink::" + this.deepLink.getQueryParameter("productId"));
        DebugLog.e("deeplink::" + this.deepLink.getQueryParameter("userId"));
        // Remember promotion / gamified referral details from the stored deep link
        if(this.deepLink.getPath().toLowerCase().contains("promote")){
            SpSharedPreferences.getInstance(mContext).put("promotedProductId",this.deepLink.getQueryParameter("productId"));
            SpSharedPreferences.getInstance(mContext).put("promotedUserId",this.deepLink.getQueryParameter("userId"));
        }
        else if(this.deepLink.getPath().toLowerCase().contains("gamified")){
            SpSharedPreferences.getInstance(mContext).put("gamifiedProductId",this.deepLink.getQueryParameter("productId"));
            SpSharedPreferences.getInstance(mContext).put("gamifiedUserId",this.deepLink.getQueryParameter("userId"));
            SpSharedPreferences.getInstance(mContext).put("gamifiedCampaignId",this.deepLink.getQueryParameter("campaignId"));
            SpSharedPreferences.getInstance(mContext).put("userReferredCode",this.deepLink.getQueryParameter("referral"));
        }
        // The activity is started even when deepLink is null or no branch matches, in which case
        // it carries no routing extra.
        Intent intent = new Intent(context, SpSwitchHomeActivity.class);
        if (deepLink != null) {
            // Concatenating with an empty string turns an absent id into the text "null", e.g. a
            // user path without an id yields shared_listings_id = "null".
            String deepLinkId = deepLink.getQueryParameter("id");
            // Order matters: a path such as /user/promote matches here before the promote branch
            // is ever tested.
            if (deepLink.getPath().toLowerCase().contains("user")) {
                intent.putExtra("shared_listings_id", "" + deepLinkId);
            } else if (deepLink.getPath().toLowerCase().contains("product") && !deepLink.getPath().toLowerCase().contains("similarproducts")) {
                intent.putExtra("shared_product_id", "" + deepLinkId);
            }
            else if (deepLink.getPath().toLowerCase().contains("invitefriend")) {
                intent.putExtra("deeplink_invite_friend", "invitefriend");
            }
            else if (deepLink.getPath().toLowerCase().contains("blog")) {
                intent.putExtra("deeplink_blog", "blog");
            }
            else if (deepLink.getPath().toLowerCase().contains("browsecategories")) {
                intent.putExtra("deeplink_browse_categories", "browsecategories");
            }
            else if (deepLink.getPath().toLowerCase().contains("cart")) {
                intent.putExtra("deeplink_browse_cart", "cart");
            }
            else if (deepLink.getPath().toLowerCase().contains("wishlist")) {
                intent.putExtra("deeplink_wishlist", "wishlist");
            }
            else if (deepLink.getPath().toLowerCase().contains("homepage")) {
                intent.putExtra("deeplink_homepage", "homepage");
            }
            else if (deepLink.getPath().toLowerCase().contains("similarproducts")) {
                String productId = deepLink.getQueryParameter("product_id");
                String categoryId = deepLink.getQueryParameter("category_id");
                intent.putExtra("product_id", "" + productId);
                intent.putExtra("category_id", "" + categoryId);
            }
            else if (deepLink.getPath().toLowerCase().contains("sellingorder") || deepLink.getPath().toLowerCase().contains("buyingorder")) {
                intent.putExtra("deeplink_order", "order");
                // Unlike the other ids, line_id is put without concatenation, so a missing
                // parameter leaves a null extra.
                String line_id = deepLink.getQueryParameter("line_id");
                intent.putExtra("line_id", line_id);
            }
            else if (deepLink.getPath().toLowerCase().contains("promote")) {
                String productId = deepLink.getQueryParameter("productId");
                intent.putExtra("shared_product_id", "" + productId);
            }
            else if (deepLink.getPath().toLowerCase().contains("influencer_form")) {
                intent.putExtra("deeplink_influencer_form", "");
            }
            else if (deepLink.getPath().toLowerCase().contains("feedpost")) {
                intent.putExtra("shared_post_id", "" + deepLinkId);
            }
            else if (deepLink.getPath().toLowerCase().contains("gamified")) {
                String productId = deepLink.getQueryParameter("productId");
                intent.putExtra("shared_product_id", "" + productId);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Resolves the link asynchronously, with listeners scoped to the activity so they are dropped
     * once it stops. When no link data is returned nothing happens, and a failure is only logged.
     */
    public void extractShortenToLength(Uri deeplink) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(deeplink)
                .addOnSuccessListener((BaseActivity)mContext, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData != null) {

                            String shortLinkForm = null;
                            deepLink = pendingDynamicLinkData.getLink();
                            DebugLog.d("STRING URL:" + shortLinkForm);
                            redirectionForDeepLink(mContext, deepLink);
                        }
                    }
                })
                .addOnFailureListener((BaseActivity) mContext, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        DebugLog.e("getDynamicLink:onFailure", e);
                    }
                });

    }

    /**
     * Builds the long link locally with the Android minimum app version and iOS parameters, then
     * hands it to shortenLink. The url builder is filled only later, when shortening completes, so
     * it is still empty when this method returns.
     */
    public void buildDeepLink(Uri deeplink, int minimum_version, final StringBuilder url) {

        Uri deepLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setDynamicLinkDomain("links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setMinimumVersion(minimum_version)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.www.spoilapp")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .setFallbackUrl(Uri.parse("https://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=YOUR_APP_STORE_ID&mt=8"))
                                .build())
                .setLink(deeplink)
                .buildDynamicLink()
                .getUri();
        shortenLink(deepLink, url);

    }


    /**
     * On failure nothing is appended or copied and no error is reported.
     */
    private void shortenLink(Uri deeplink, final StringBuilder url) {

        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLongLink(deeplink)
                .buildShortDynamicLink()
                .addOnCompleteListener((BaseActivity) mContext, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {

                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            DebugLog.e("shortLink::" + shortLink.toString());
                            DebugLog.e("flowChartLink::" + flowchartLink.toString());
                            // A null url skips the append; the link is still copied.
                            if (url != null) {
                                url.append(shortLink);
                            }
                            copyToClipBoard(shortLink.toString());

                        }
                    }
                });
    }

    /**
     * Wraps the text as plain clip data, so a null description becomes the text "null". The toast
     * message is fixed whatever text is copied.
     */
    public void copyToClipBoard(String description) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Description", "" + description);
        clipboard.setPrimaryClip(clip);
        ((BaseActivity)mContext).showToast("Copied profile link ");
    }
}
