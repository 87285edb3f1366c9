/*
 * Shows a full-screen dialog for a product whose offer price is unlocked once enough invited
 * friends have joined. The constructor inflates the layout, wires every click listener and shows a
 * shimmer placeholder in the horizontal friends list. setGamifiedDetails must be called later to
 * remove the shimmer, pick the invite or buy card, show prices, fill the friend slots and build
 * the share text. The buy card behaves differently by host activity. It redirects to the cart from
 * the product detail screen, or hands off to a GamifiedClickHandling callback from the video
 * details screen.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calretec.android.activities.EcommGamifiedUsersListActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpShareActivity;
import com.calretec.android.adapters.PriceGamificationUsersAdapter;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.ecommObjects.GamifiedBuyingDetails;
import com.calretec.android.modelobjects.ecommObjects.ProductPriceGamifiedBuyingDetails;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.shimmering.ShimmerRecyclerView;

import java.util.ArrayList;

public class EcommPriceGamificationDialog extends Dialog {
    View dialogView = null;
    Context context;
    /**
     * Set to true by setGamifiedDetails when no friends are still pending.
     */
    boolean isReadyToBuyNow;
    CardView buyCard, inviteCard;
    GamifiedClickHandling clickHandling;
    CustomTextView usersActiveCount;
    RelativeLayout relativeLayout;
    CustomTextView offerPrice;
    CustomTextView costPrice;
    /**
     * Text colours for the joined-count label, resolved in the constructor. Green means the joined
     * list can be opened; the secondary colour means it cannot.
     */
    int activeColor, inactiveColor;
    String rupeeSymbol;
    private ShimmerRecyclerView mRecyclerView;
    PriceGamificationUsersAdapter priceGamificationUsersAdapter;
    Activity activity;
    /**
     * Share text passed by the invite card. It stays empty until setGamifiedDetails builds it from
     * the referral template.
     */
    private String description = "";
    EcommProductDetails productDetails;

    /**
     * init runs before priceGamifiedBuyingDetails and the colours are assigned. That is fine
     * because the listeners and setGamifiedDetails read them only later. The field initializers at
     * the bottom run before this body, so the assignment here is not overwritten.
     */
    public EcommPriceGamificationDialog(Activity activity, EcommProductDetails productDetails) {
        super(activity, android.R.style.Theme_Light_NoTitleBar);
        this.context = activity;
        this.activity = activity;
        this.productDetails = productDetails;
        rupeeSymbol = context.getResources().getString(R.string.rupee_symbol);
        init(context);
        priceGamifiedBuyingDetails = productDetails.getProductPriceGamifiedBuyingDetails();
        activeColor = ContextCompat.getColor(activity, R.color.green_highlight);
        inactiveColor = ContextCompat.getColor(activity, R.color.secondary_color_3);
    }

    private void init(Context context) {
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        setDialog();
    }

    public void setGamifiedClickHandling(GamifiedClickHandling clickHandling) {
        this.clickHandling = clickHandling;
    }

    private void setDialog() {
        // The transparent window lets the inflated root layout act as the visible backdrop of the
        // full-screen dialog.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView = LayoutInflater.from(context).inflate(R.layout.price_gamification_popup, null);
        relativeLayout = dialogView.findViewById(R.id.gamification_layout);
        mRecyclerView = dialogView.findViewById(R.id.recyclerview_users_layout);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The shimmer stays visible until setGamifiedDetails calls hideShimmerAdapter and sets the
        // real adapter.
        mRecyclerView.showShimmerAdapter();

        usersActiveCount = dialogView.findViewById(R.id.price_gamification_text);
        offerPrice = dialogView.findViewById(R.id.price_gamification_offer_buy_op);
        costPrice = dialogView.findViewById(R.id.price_gamification_offer_buy_cp);
        buyCard = dialogView.findViewById(R.id.price_gamification_offer_buy_card);
        inviteCard = dialogView.findViewById(R.id.price_gamification_invite_card);
        mRecyclerView.setLayoutManager(mLayoutManager);
        buyCard.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                if (activity instanceof EcommProductDetailActivity) {
                    // The dialog is dismissed before the host activity redirects to the cart.
                    dismiss();
                    ((EcommProductDetailActivity) activity).gamifiedClickRedirectionToCart();
                    if (productDetails != null) {
                        CalretecEventTracking.getInstance(activity).sendGamifiedFinalBuyButtonEvent(activity,
                                productDetails.getId(), productDetails.getProductPriceGamifiedBuyingDetails()
                                        .getPriceExclTax(), productDetails.getProductPriceGamifiedBuyingDetails().getCostPrice());
                    }
                } else if (activity instanceof VideoDetailsActivity) {
                    // From video details the action is delegated to the registered callback. If
                    // none is set, or the host is any other activity, the buy click does nothing.
                    if (clickHandling != null) {
                        clickHandling.clickedOnBuy();
                    }
                }
            }
        }));
        inviteCard.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                // Shares whatever description holds at click time, so it is empty if details have
                // not been set yet.
                SpShareActivity.inviteGamifiedFriend(activity, productDetails, SpShareActivity.Purpose.GAMIFIED_BUYING_INVITE, description);
                if (productDetails != null) {
                    CalretecEventTracking.getInstance(activity).sendGamifiedInviteButtonEvent(activity,
                            productDetails.getId(), productDetails.getProductPriceGamifiedBuyingDetails()
                                    .getPriceExclTax(), productDetails.getProductPriceGamifiedBuyingDetails().getCostPrice());
                }
            }
        }));
        usersActiveCount.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                // Opens the joined-users list only once details have arrived and more than one
                // friend has joined. gamifiedBuyingDetails is null before setGamifiedDetails.
                if (gamifiedBuyingDetails != null && gamifiedBuyingDetails.getJoinedCount() > 1) {
                    EcommGamifiedUsersListActivity.newActivity(activity, null);
                }
            }
        }));
        // A tap on the root layout dismisses the dialog.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(dialogView);
    }

    public void setGamifiedDetails(GamifiedBuyingDetails gamifiedBuyingDetails) {
        mRecyclerView.hideShimmerAdapter();
        this.gamifiedBuyingDetails = gamifiedBuyingDetails;
        // Zero pending friends means the offer is unlocked, so the buy card replaces the invite
        // card.
        if (gamifiedBuyingDetails.getPendingCount() == 0) {
            isReadyToBuyNow = true;
            inviteCard.setVisibility(View.GONE);
            buyCard.setVisibility(View.VISIBLE);
        } else {
            inviteCard.setVisibility(View.VISIBLE);
            buyCard.setVisibility(View.GONE);
        }
        // The label becomes a tappable underlined link only when the server reports a joined list.
        if (gamifiedBuyingDetails.isAlreadyJoinedListAvailable()) {
            usersActiveCount.setTextColor(activeColor);
            usersActiveCount.setUnderline(true);
            usersActiveCount.setClickable(true);
        } else {
            usersActiveCount.setTextColor(inactiveColor);
            usersActiveCount.setUnderline(false);
            usersActiveCount.setClickable(false);
        }
        // Compares the doubles exactly. When both prices are equal, only one price is shown.
        // Prices are rounded up before display, so a cost of 499.2 shows as rupeeSymbol followed
        // by 500.
        if (priceGamifiedBuyingDetails.getCostPrice() == priceGamifiedBuyingDetails.getPriceExclTax()) {
            costPrice.setVisibility(View.GONE);
            offerPrice.setText(rupeeSymbol + (int) Math.ceil(priceGamifiedBuyingDetails.getCostPrice()));
        } else {
            costPrice.setVisibility(View.VISIBLE);
            offerPrice.setVisibility(View.VISIBLE);
            offerPrice.setText(rupeeSymbol + (int) Math.ceil(priceGamifiedBuyingDetails.getPriceExclTax()));
            costPrice.setText(rupeeSymbol + (int) Math.ceil(priceGamifiedBuyingDetails.getCostPrice()));

        }
        // The format string receives the joined count, then the required count.
        usersActiveCount.setText(activity.getResources().getString(R.string.new_signed_up_friends, gamifiedBuyingDetails.getJoinedCount(), gamifiedBuyingDetails.getNoOfUsersRequired()));
        ArrayList<UserInfo> temp = new ArrayList<>();
        // Caps the shown users at the required count. With 3 required and 5 joined, only the first
        // 3 are kept.
        if (gamifiedBuyingDetails.getJoinedUsersList().size() > gamifiedBuyingDetails.getNoOfUsersRequired()) {
            temp.addAll(gamifiedBuyingDetails.getJoinedUsersList().subList(0, gamifiedBuyingDetails.getNoOfUsersRequired()));
        } else {
            temp.addAll(gamifiedBuyingDetails.getJoinedUsersList());
        }
        // Fill the remaining slots with placeholder friends
        int i = temp.size();
        while (i < gamifiedBuyingDetails.getNoOfUsersRequired()) {
            UserInfo userInfoPending = new UserInfo();
            userInfoPending.setFirstName("Friend" + (++i));
            temp.add(userInfoPending);
        }
        priceGamificationUsersAdapter = new PriceGamificationUsersAdapter(context, temp);
        mRecyclerView.setAdapter(priceGamificationUsersAdapter);
        description = gamifiedBuyingDetails.getReferralDetails().getText();
        UserInfo user = ((Calretec) activity.getApplication()).getUser_2();
        // Longer tokens are replaced first. Otherwise "XXXX" would match the first four X's of
        // "XXXXX" and leave a stray X, and "XXX" would likewise eat part of "XXXX".
        if (description.contains("XXXXX")) {
            description = description.replace("XXXXX", "<link>");
        }
        // Without a logged-in user, only the link token has been replaced, so "XXXX" and "XXX"
        // remain in the share text.
        if (user == null) {
            return;
        }
        if (description.contains("XXXX")) {
            // The four-X token becomes the user's own referral code.
            description = description.replace("XXXX", user.getReferralInfo().getMy_referral());
        }
        if (description.contains("XXX")) {
            description = description.replace("XXX", "calretec points" + user.getReferralInfo().getPoints());
        }
        DebugLog.e("description::" + description);
    }


    /**
     * Only clickedOnBuy is invoked here, from the buy card when the dialog sits on the video
     * details screen.
     */
    public interface GamifiedClickHandling {
        void clickOnInvite();

        void clickedOnBuy();

    }

    /**
     * Both start null. The price details are assigned in the constructor, and the buying details
     * only in setGamifiedDetails.
     */
    ProductPriceGamifiedBuyingDetails priceGamifiedBuyingDetails = null;
    GamifiedBuyingDetails gamifiedBuyingDetails = null;

}
