/*
 * Both buttons go through gotoLoginPage, which builds the intent with prepareExtraParameters,
 * starts the intro screen and then finishes this activity. Deep-link extras are read from the URI
 * this activity was launched with. The button's choice is always added as "shoporstore", whether
 * or not a URI is present.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calretec.android.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;

/**
 * Lets the user choose between shopping and opening a store, then forwards
 * to the intro screen with the choice and any deep link extras.
 */

public class SpWelcomeActivity extends AppCompatActivity {
    CustomTextView btShop;
    CustomTextView btStore;
    private void gotoLoginPage(String shopOrStore)
    {
        Intent intent= prepareExtraParameters(new Intent(SpWelcomeActivity.this, SpSpoilIntroActivity.class),shopOrStore);
        startActivity(intent);
        // Finishing here drops the welcome screen from the back stack, so Back from the intro
        // screen does not return to it.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_welcome);
        btShop=(CustomTextView)findViewById(R.id.bt_shop);
        btStore=(CustomTextView)findViewById(R.id.bt_store);
        btShop.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                gotoLoginPage("Home_Shop");
            }
        });

        btStore.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                gotoLoginPage("store");
            }
        });
    }
    public Intent prepareExtraParameters(Intent intent, String shopOrStore) {
        // Only deep-link launches carry data; a plain launch gets just the shop-or-store extra.
        if (getIntent().getData() != null) {
            Uri data = getIntent().getData();
            String uriID = data.getQueryParameter("id");
            // Paths are tested in order and only the first match adds extras. Choosing store
            // always sends the id as shared_listings_id, whatever the path. For example, a product
            // path with id 5 and the store choice gives shared_listings_id "5".
            if (data.getPath().toLowerCase().contains("user")||shopOrStore.equals("store")) {
                // Concatenating with "" turns a missing id parameter into the text "null" rather
                // than a null extra.
                intent.putExtra("shared_listings_id", "" + uriID);
            }
            else if (data.getPath().toLowerCase().contains("product")) {
                intent.putExtra("shared_product_id", "" + uriID);
            }
            else if (data.getPath().toLowerCase().contains("invitefriend")) {
                intent.putExtra("deeplink_invite_friend", "invitefriend");
            }
            else if (data.getPath().toLowerCase().contains("blog")) {
                intent.putExtra("deeplink_blog", "blog");
            }
            else if (data.getPath().toLowerCase().contains("browsecategories")) {
                intent.putExtra("deeplink_browse_categories", "browsecategories");
            }
            else if (data.getPath().toLowerCase().contains("cart")) {
                intent.putExtra("deeplink_browse_cart", "cart");
            }
            else if (data.getPath().toLowerCase().contains("wishlist")) {
                intent.putExtra("deeplink_wishlist", "wishlist");
            }
            else if (data.getPath().toLowerCase().contains("homepage")) {
                intent.putExtra("deeplink_homepage", "homepage");
            }
            else if (data.getPath().toLowerCase().contains("similarproducts")) {
                // Missing product or category parameters likewise become the text "null".
                String productId = data.getQueryParameter("product_id");
                String categoryId = data.getQueryParameter("category_id");

                intent.putExtra("product_id", "" + productId);
                intent.putExtra("category_id", "" + categoryId);
            }
            else if (data.getPath().toLowerCase().contains("sellingorder")||data.getPath().toLowerCase().contains("buyingorder")) {
                intent.putExtra("deeplink_order", "order");
                // Unlike the other ids, line_id is stored as-is and can be null.
                intent.putExtra("line_id", data.getQueryParameter("line_id"));
            }
            else if (data.getPath().toLowerCase().contains("promote")){
                // The promote path reads its id from the productId parameter, not from id.
                intent.putExtra("shared_product_id", "" + data.getQueryParameter("productId"));
            }


        }
        intent.putExtra("shoporstore",shopOrStore);
        return intent;
    }

}
