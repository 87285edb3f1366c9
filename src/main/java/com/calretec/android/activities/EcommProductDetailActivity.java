/*
 * Shows one store product's detail screen. The intent carries the product id as a string and,
 * optionally, an image URL. onCreate wires the views and asks the API manager for the product
 * details. The parsed result reaches onParserSuccessFull, which keeps it in ecommProductDetails
 * and fills every section through prepareProductDetails. Later actions (pincode check, like,
 * wishlist, add to cart, add to store) send further requests: raw replies come back to
 * onRequestSuccessFull, go through SpParserTask, and return to onParserSuccessFull, while failures
 * are handled in onCalretecFailure. The cart flows share isItemAlreadyAddedToCart,
 * isGamifiedAddToCartClicked, cartFlag and productIdTobeSent, and two event-bus subscriptions
 * opened in onCreate are closed in onDestroy.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.calretec.android.R;
import com.calretec.android.adapters.ProdDetailsCirclePageIndicatorAdapter;
import com.calretec.android.adapters.ecommAdapters.EcommProdDetailsSizesAdapter;
import com.calretec.android.adapters.ecommAdapters.ReviewsAdapter;
import com.calretec.android.customui.CustomSmoothViewPager;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.educationLibrary.HintCase;
import com.calretec.android.educationLibrary.hintcontentholders.SimpleHintContentHolder;
import com.calretec.android.educationLibrary.shapeanimators.RevealRectangularShapeAnimator;
import com.calretec.android.educationLibrary.shapeanimators.UnrevealRectangularShapeAnimator;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.InfluencerObject;
import com.calretec.android.modelobjects.ecommObjects.EcommMOQ;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.ecommObjects.EcommTitleDescription;
import com.calretec.android.modelobjects.ecommObjects.Feature;
import com.calretec.android.modelobjects.ecommObjects.GamifiedBuyingDetails;
import com.calretec.android.modelobjects.resellObjects.DeliveryPinCode;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.sharebuilder.MaterialActivityChooserBuilder;
import com.calretec.android.shimmering.ShimmerLayout;
import com.calretec.android.uiTypes.ItemsDiffCallback;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserRender;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommIndividualUser.EcommIndividualUserViewModel;
import com.calretec.android.uiTypes.ecommMOQ.EcommMOQModel;
import com.calretec.android.uiTypes.ecommMOQ.EcommMOQRender;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewRender;
import com.calretec.android.uiTypes.ecommUtiles.EcommClicksHandler;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.EcommAddInStoreDialog;
import com.calretec.android.util.EcommCommonDialog;
import com.calretec.android.util.EcommPriceGamificationDialog;
import com.calretec.android.util.EcommSizesDialog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class EcommProductDetailActivity extends BaseActivity {

    /**
     * Image carousel for the product. Its adapter comes from createAdapterForImages, and
     * mIndicator draws the page dots for it.
     */
    private CustomSmoothViewPager mPager;
    private PageIndicator mIndicator;
    private ProdDetailsCirclePageIndicatorAdapter mAdapter;

    /**
     * Stays hidden until prepareProductDetails makes it visible once the details are shown.
     */
    private RelativeLayout action_bar;

    private NestedScrollView nestedScrollView;
    private LinearLayout productDetailsLayout,detailsWholeLayout,zipcodeResultSection,moqLevelLayout;
    LinearLayout promotersLayout;
    private LinearLayout similar_layout, downloadShare, cartFloatButton, same_brand_layout;
    LinearLayout ecommInternationalLayout,prepaidLayout,codLayout;
    private CustomTextView titleTxt,brandTxt,cpTxt,spTxt,offerTxt,soldTag, deliveryReturnTxt;
    private CustomTextView locationTxt,codTxt, sourcingText;
    private CustomTextView descriptionTxt;
    private CustomTextView cartValueTxt,likesCount;
    @BindView(R.id.ecomm_prod_details_goto_cart_value_txt) CustomTextView goToCartValueTxt;
    private LinearLayout moqLinearLayout;
    LinearLayout buyLayout, gotocartLayout;
    LinearLayout addStoreLayout;
    private FrameLayout wishlistLayout, cartLayout;
    private CustomTextView wishlistCount,cartCount, sizeChartTxt, similarSeeAll, brandSeeAll, moqValue,setValue, moqSetsValue, perPcPerSetText;
    private EditText zipcodeEt;
    private ImageView codSuccessImage,deliverySuccessImage;
    /**
     * The wishlist pair decides the heart icon on both the normal and the gamified wishlist
     * buttons. "Added" is used whenever isItemAlreadyAddedToWishList becomes true.
     */
    private Drawable deliverySuccessDrawable,deliveryFailureDrawable,wishlistAddedDrawable,wishlistNotAddedDrawable;
    private LikeButton likeButton;
    private ImageView similar_prod_icon;
    private LinearLayout checkAvailabilityButton,availableSizesLayout;
    LinearLayout gamifiedBuyButtons, normalBuyButtons;
    RelativeLayout wholesaleLayout;
    private CustomTextView sizesHeading,sizesSubHeading;
    private ImageView clipboardDescription;
    /**
     * Read once in onCreate and put in front of every price text, which is cast to int first.
     */
    String rupeeSymbol;
    private LinearLayoutManager sizesRecyclerViewManger;
    private RecyclerView sizesRecyclerView, promotersRecyclerview, from_same_brand_rv, similar_prod_rv;
    /**
     * Renderer adapters for the similar-products, promoters and same-brand lists. Each one gets
     * its renderer registered in onCreate before it is attached.
     */
    private RendererRecyclerViewAdapter similar_prod_rv_adapter, promotersRvAdapter, from_same_brand_rv_adapter;
    private EcommProdDetailsSizesAdapter ecommProdDetailsSizesAdapter;

    private TextInputLayout ziplayout;

    /**
     * Stays null until the ECOMM_PRODUCT_DETAILS reply is parsed. Most click handlers return early
     * or skip their request while it is null.
     */
    private EcommProductDetails ecommProductDetails;
    /**
     * Product id read from the intent as a string. Several handlers turn it into a number with
     * Long.parseLong, so a non-numeric id throws at those points.
     */
    private String productId;
    /**
     * Adapter for the minimum-order-quantity tier list. prepareProductDetails fills it with
     * EcommMOQModel items.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;

    RecyclerView moqLayoutRecyclerView;
    private ImageView bulk_pricing_question_icon;

    private ImageView addToStoreImg;
    private CustomTextView addToStoreTxt;

    /**
     * Icons for the pincode result. COD and delivery each get an available or an unavailable icon,
     * chosen separately.
     */
    Drawable deliveryAvailableIcon, codAvailableIcon;
    Drawable codUnAvailableIcon;
    Drawable deliveryUnAvailableIcon;

    ScreenDimensions screenDimensions;

    Drawable addToStoreEnabledBg;
    Drawable addToStoreDisabledBg;

    Drawable addToStoreEnabledImg;
    Drawable addToStoreDisabledImg;


    /**
     * Copied from the server details in prepareProductDetails and updated by the wishlist replies.
     * When true, the wishlist button opens the wishlist screen instead of sending another add
     * request.
     */
    boolean isItemAlreadyAddedToWishList;
    /**
     * Copied from the server details and set true after a successful basket add. When true, the
     * buy buttons open the cart instead of adding the product again.
     */
    boolean isItemAlreadyAddedToCart;

    /**
     * Made once in onCreate and reused for the out-of-stock alert. Its text is set just before
     * each show.
     */
    EcommCommonDialog ecommCommonDialog;
    EcommAddInStoreDialog ecommShowMoqTextDialog;
    EcommAddInStoreDialog ecommAddInStoreDialog;
    /**
     * Made fresh on each tap of the gamified offer button. The GET_PRODUCT_REFERRED_USERS reply
     * later passes data into this instance.
     */
    EcommPriceGamificationDialog ecommPriceGamificationDialog;
    ArrayList<EcommMOQ> ecommMOQArrayList;

    RelativeLayout gamifyNormalBuyCard;
    CardView gamifyOfferBuyCard, gamifyGotoCartCard, gamifyOfferedGoToCartCard;
    LinearLayout gamifyNormalLayout, gamifyOfferedLayout;

    private CustomTextView gamifyBuyForNormalPriceValue, gamifyBuyForOfferPriceValue, gamifyBuyForCostPriceValue;
    @BindView(R.id.price_gamification_go_to_cart_cp) CustomTextView gamifyGoToNormalPriceValue;
    @BindView(R.id.wishlist_icon_gamified) ImageView gamifiedWishlistIcon;
    @BindView(R.id.wishlist_icon) ImageView wishlistIcon;
    @BindView(R.id.shimmer_loader) ShimmerLayout shimmerLoader;
    @BindView(R.id.details_view) LinearLayout detailsView;
    @BindView(R.id.ll_share_earn) LinearLayout shareEarnLayout;

    @BindView(R.id.ecomm_prod_details_feature) CustomTextView featureText;
    @BindView(R.id.feature_title) CustomTextView featureTitle;
    @BindView(R.id.ll_feature_layout) LinearLayout featureLayout;

    /**
     * Full-screen size picker dialog. setSizeDialog replaces it each time it runs.
     */
    Dialog sizesDialogView = null;

    /**
     * Mode flags read by the size dialog's done button. wishListFlag sends a like request, and
     * otherwise cartFlag (with a logged-in user id) sends the cart request.
     */
    boolean buyFlag=false;
    boolean wishListFlag=false;
    boolean cartFlag=false;
    /**
     * createRadioButtons resets this to false. While false, the done button works out the variant
     * id from the checked radio button.
     */
    boolean standaloneFlag=false;

    /**
     * Id of the size variant sent in the basket request. After a normal basket add succeeds, the
     * same id is sent to the wishlist-removal request.
     */
    int productIdTobeSent;
    /**
     * Radio group inside the size dialog. It is null until setSizeDialog inflates the dialog,
     * which createRadioButtons checks for.
     */
    RadioGroup sizes_layout = null;

    private CoordinatorLayout coordinatorlayout;
    public AppBarLayout appBarLayout;

    /**
     * Screen height in pixels, set in onCreate and used only to work out imageHeight.
     */
    int screenHeight=0;

    /**
     * Keeps the refresh value of the last DetailChange event received from the bus.
     */
    private boolean refreshDetails = false;

    private Subscription detailsDataChangeSubscription;
    @BindView(R.id.prod_edd_layout) RelativeLayout eddLinearLayout;
    @BindView(R.id.prod_edd_tv) CustomTextView productEDDTxt;
    @BindView(R.id.delivery_times_layout) LinearLayout deliveryDetailsLayout;
    @BindView(R.id.ll_non_return) LinearLayout nonReturnable;
    @BindView(R.id.returns_ic_layout) LinearLayout returnsLayout;
    @BindView(R.id.ll_wishlist) LinearLayout saveWishlistLayout;
    @BindView(R.id.ll_wishlist_gamified) LinearLayout saveGamifiedWishlistLayout;

    ReviewsAdapter reviewsAdapter;
    LinearLayoutManager reviewLayoutManager;
    /**
     * Vertical list for reviews. Its layout manager is created in onCreate, and
     * prepareRatingReviews attaches the adapter.
     */
    RecyclerView reviewRecyclerView;


    /**
     * Bus subscription that carries promoter follow changes. It is unregistered in onDestroy along
     * with the details subscription.
     */
    private Subscription followUserSubscription;

    private LinearLayout setDetailsLayout;

    /**
     * Option labels of the current product's sizes. prepareProductDetails rebuilds the list.
     */
    List<String> availableSizeOptions = new ArrayList<>();


    /**
     * Set true when a size radio button becomes checked. The done button refuses to go on while it
     * is false.
     */
    public boolean sizeSelected=false;
    /**
     * Option chosen in the horizontal size list. createRadioButtons pre-checks the radio button
     * whose option equals it, ignoring case.
     */
    String selectedSizeValue = " ";

    /**
     * Set from the SHOW_SIZES extra. When true, the first details reply simulates a tap on the
     * cart button so the size picker opens at once.
     */
    boolean showSizes = false;

    /**
     * Event type sent on RxEventBus. When its refresh field is true, this screen rebuilds the
     * image adapter and requests the details again.
     */
    public static class DetailChange{
        public boolean refresh = false;
        public DetailChange(boolean refresh)
        {
            this.refresh = refresh;
        }
    }

    /**
     * Marks the gamified ("buy now") cart flow. When true, cart requests go to the gamified
     * basket, the done button reads "Buy Now", and a successful add opens the shipping screen
     * instead of flipping the buy card.
     */
    boolean isGamifiedAddToCartClicked = false;

    /**
     * Fills the reviews list with two sample entries from EcommReviewListActivity.dummyData. It
     * uses reviewRecyclerView and reviewLayoutManager, so it can only run after onCreate has set
     * them.
     */
    private void prepareRatingReviews() {
        reviewsAdapter = new ReviewsAdapter(EcommProductDetailActivity.this,EcommReviewListActivity.dummyData(this, 2));
        reviewRecyclerView.setLayoutManager(reviewLayoutManager);
        reviewRecyclerView.setAdapter(reviewsAdapter);
    }

    /**
     * Intent extra keys. PRODUCT_ID always holds the id as a string, which is the form onCreate
     * reads back.
     */
    public static final String PRODUCT_ID = "product_id", IMAGE_URL = "image_url", SHOW_SIZES = "show_sizes";

    /**
     * Turns the numeric id into text before putting it in the intent, so an id of 42 arrives as
     * "42" and matches getStringExtra in onCreate.
     */
    public static void newActivity(Activity activity, long productId, String image_url) {
        Intent intent = new Intent(activity, EcommProductDetailActivity.class);
        intent.putExtra(PRODUCT_ID, "" + productId);
        intent.putExtra(IMAGE_URL, image_url);
        activity.startActivity(intent);
    }

    /**
     * Same as the plain launcher, but passes a shared-element transition on the tapped image,
     * using that view's own transition name, so the picture animates into the new screen.
     */
    public static void newActivity(Activity activity, long productId, String image_url, SimpleDraweeView draweeView) {
        Intent intent = new Intent(activity, EcommProductDetailActivity.class);
        intent.putExtra(PRODUCT_ID, "" + productId);
        intent.putExtra(IMAGE_URL, image_url);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, draweeView, draweeView.getTransitionName());
        activity.startActivity(intent, options.toBundle());
    }

    /**
     * Saves the promoted product and promoter ids in shared preferences before opening the screen.
     * isPromoted later compares them so the cart request can carry ref_user. Both keys are cleared
     * after any cart request attempt.
     */
    public static void newActivityWithKickback(Activity activity, long productId, String image_url,String promotedUserId) {
        SpSharedPreferences.getInstance(activity).put("promotedProductId",""+productId);
        SpSharedPreferences.getInstance(activity).put("promotedUserId",promotedUserId);
        Intent intent = new Intent(activity, EcommProductDetailActivity.class);
        intent.putExtra(PRODUCT_ID, "" + productId);
        intent.putExtra(IMAGE_URL, image_url);
        activity.startActivity(intent);
    }

    /**
     * Adds SHOW_SIZES=true so the screen opens the size picker as soon as the details arrive.
     */
    public static void newActiivtyWithSizes(Activity activity,long productId, String image_url){
        Intent intent = new Intent(activity, EcommProductDetailActivity.class);
        intent.putExtra(PRODUCT_ID, "" + productId);
        intent.putExtra(IMAGE_URL, image_url);
        intent.putExtra(SHOW_SIZES,true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecomm_product_detail);
        // ButterKnife.bind fills every @BindView field. It has to run right after setContentView
        // and before shimmerLoader or any other bound view is touched.
        ButterKnife.bind(this);
        // The shimmer placeholder runs until prepareProductDetails hides it and shows detailsView.
        shimmerLoader.startShimmerAnimation();

        productId = getIntent().getStringExtra(PRODUCT_ID);
        // finish() does not leave onCreate, so the setup below still runs. getProductDetails sends
        // nothing while productId is null.
        if(!StringUtils.isString(productId)){
            showToast("product does not exist");
            finish();
        }

        setSupportActionBar((Toolbar) findViewById(R.id.ecomm_pd_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra is read only when it is present. Without it, showSizes keeps its default of
        // false.
        if(getIntent().hasExtra(SHOW_SIZES)){
            showSizes = getIntent().getBooleanExtra(SHOW_SIZES, false);
        }

        coordinatorlayout = (CoordinatorLayout) this.findViewById(R.id.coordinator_layout);
        mPager = (CustomSmoothViewPager) findViewById(R.id.ecomm_pd_product_details_carousel_pager);
        // Keeps the parent view hierarchy from saving and restoring the pager's state. The pager
        // then shows whatever adapter createAdapterForImages attaches.
        mPager.setSaveFromParentEnabled(false);
        mIndicator = (PageIndicator) findViewById(R.id.ecomm_pd_product_details_carousel_pager_circles);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        setAppBarLayoutListener();

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        action_bar = (RelativeLayout) findViewById(R.id.action_bar);

        similar_layout = (LinearLayout) findViewById(R.id.similar_layout);
        downloadShare = (LinearLayout) findViewById(R.id.ll_download_share);
        cartFloatButton = (LinearLayout) findViewById(R.id.cart_float_button);
        same_brand_layout = (LinearLayout) findViewById(R.id.same_brand_layout);

        ecommInternationalLayout = (LinearLayout) findViewById(R.id.ecomm_prod_details_international);
        sourcingText = (CustomTextView) findViewById(R.id.cv_sourcing_text);

        similar_prod_icon = (ImageView) findViewById(R.id.similar_prod_icon);
        similar_prod_rv = (RecyclerView) findViewById(R.id.similar_prod_rv);
        from_same_brand_rv = (RecyclerView) findViewById(R.id.from_same_brand_rv);
        promotersRecyclerview = (RecyclerView) findViewById(R.id.rv_promoters);
        brandTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_brand);
        titleTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_title);

        locationTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_delivery_txt);
        codTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_cod_txt);
        cpTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_cp);
        spTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_sp);
        offerTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_offer);

        moqValue = (CustomTextView) findViewById(R.id.tv_moq_value);
        setValue = (CustomTextView) findViewById(R.id.tv_set_value);
        moqSetsValue = (CustomTextView) findViewById(R.id.tv_moq_sets_value);

        soldTag = (CustomTextView) findViewById(R.id.product_sold_label_tag);
        moqLevelLayout = (LinearLayout) findViewById(R.id.moq_levels_layout);
        bulk_pricing_question_icon = (ImageView) findViewById(R.id.bulk_pricing_question_icon);

        gamifyBuyForNormalPriceValue = (CustomTextView) findViewById(R.id.price_gamification_normal_buy_op);
        gamifyBuyForOfferPriceValue = (CustomTextView) findViewById(R.id.price_gamification_offer_buy_op);
        gamifyBuyForCostPriceValue = (CustomTextView) findViewById(R.id.price_gamification_offer_buy_cp);


        gamifyGotoCartCard = (CardView) findViewById(R.id.price_gamification_go_to_cart_card);


        gamifyNormalLayout = (LinearLayout) findViewById(R.id.price_gamification_normal_layout);
        gamifyOfferedLayout = (LinearLayout) findViewById(R.id.price_gamification_offer_buy_layout);
        gamifyOfferedGoToCartCard = (CardView) findViewById(R.id.price_gamification_offer_goto_cart);

        normalBuyButtons = (LinearLayout) findViewById(R.id.normal_buy_buttons);
        gamifiedBuyButtons = (LinearLayout) findViewById(R.id.gamified_buy_buttons);

        sizesRecyclerView = (RecyclerView) findViewById(R.id.ecomm_prod_details_sizes);
        productDetailsLayout = (LinearLayout) findViewById(R.id.ecomm_prod_details_details_layout);
        detailsWholeLayout = (LinearLayout) findViewById(R.id.ll_details_layout);
        zipcodeResultSection = (LinearLayout) findViewById(R.id.zipcode_result_section);
        descriptionTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_description);

        zipcodeEt = (EditText) findViewById(R.id.ecomm_prod_details_zipcode);
        ziplayout = (TextInputLayout) findViewById(R.id.ecomm_prod_details_ziplayout);

        deliverySuccessImage = (ImageView) findViewById(R.id.ecomm_prod_details_delivery_img);
        codSuccessImage = (ImageView) findViewById(R.id.ecomm_prod_details_cod_img);


        deliverySuccessDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_delivery_available,null);
        deliveryFailureDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_delivery_notavailable,null);
        wishlistAddedDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.float_wistlist_icon,null);
        wishlistNotAddedDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.feed_like_ic,null);

        likeButton =(LikeButton) findViewById(R.id.ecomm_prod_like_icon);

        wishlistLayout = (FrameLayout) findViewById(R.id.ecomm_prod_details_wishlist);
        cartLayout = (FrameLayout) findViewById(R.id.ecomm_prod_details_cart);
        wishlistCount = (CustomTextView) findViewById(R.id.ecomm_prod_details_wishlistCount);
        cartCount = (CustomTextView) findViewById(R.id.ecomm_prod_details_cartCount);
        likesCount = (CustomTextView) findViewById(R.id.ecomm_prod_details_likes_count);

        addStoreLayout = (LinearLayout) findViewById(R.id.ll_add_store);
        buyLayout = (LinearLayout) findViewById(R.id.ll_buy_layout);
        gotocartLayout = (LinearLayout) findViewById(R.id.ll_go_to_cart);

        cartValueTxt = (CustomTextView) findViewById(R.id.ecomm_prod_details_cart_value_txt);

        sizeChartTxt = (CustomTextView) findViewById(R.id.tv_sizechart);
        similarSeeAll = (CustomTextView) findViewById(R.id.tv_similar_see_all);
        brandSeeAll = (CustomTextView) findViewById(R.id.tv_similar_brand_see_all);
        wholesaleLayout = (RelativeLayout)findViewById(R.id.ecomm_prod_details_wholesale_layout);
        checkAvailabilityButton = (LinearLayout) findViewById(R.id.ecomm_prod_details_zip_click);
        moqLinearLayout = (LinearLayout) findViewById(R.id.prod_details_moq_layout);
        sizesHeading = (CustomTextView) findViewById(R.id.tv_sizes_heading);
        sizesSubHeading = (CustomTextView) findViewById(R.id.tv_sizes_sub_heading);

        availableSizesLayout = (LinearLayout) findViewById(R.id.prod_details_available_sizes_layout);
        clipboardDescription = (ImageView) findViewById(R.id.img_copy_description);

        perPcPerSetText = (CustomTextView)findViewById(R.id.ecomm_prod_details_pc_set);

        moqLayoutRecyclerView = (RecyclerView) findViewById(R.id.ecomm_prod_moq_recyclerview);
        addToStoreImg = (ImageView) findViewById(R.id.add_to_store_img);

        codLayout = (LinearLayout) findViewById(R.id.prod_details_cod_layout);
        prepaidLayout = (LinearLayout) findViewById(R.id.prod_details_prepaid_layout);
        deliveryReturnTxt = (CustomTextView) findViewById(R.id.delivery_return_txt);
        promotersLayout = (LinearLayout) findViewById(R.id.ll_promoters);


        gamifyNormalBuyCard = (RelativeLayout) findViewById(R.id.price_gamification_normal_buy_card);
        gamifyOfferBuyCard = (CardView) findViewById(R.id.price_gamification_offer_buy_card);

        addToStoreTxt = (CustomTextView) findViewById(R.id.ll_add_store_text);
        reviewRecyclerView = (RecyclerView) findViewById(R.id.reviews_recyclerview);
        reviewLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // The diff callback lets setItems update only the changed MOQ rows. With nested scrolling
        // turned off, the tier list scrolls along with the outer NestedScrollView.
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapter.setDiffCallback(new ItemsDiffCallback());
        mRecyclerViewAdapter.registerRenderer(createMOQRender());
        moqLayoutRecyclerView.setNestedScrollingEnabled(false);
        moqLayoutRecyclerView.setAdapter(mRecyclerViewAdapter);

        codAvailableIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_cod_available, null);
        codUnAvailableIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_cod_unavailable, null);
        deliveryAvailableIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_delivery_available, null);
        deliveryUnAvailableIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_delivery_unavailable, null);

        addToStoreEnabledBg = ResourcesCompat.getDrawable(getResources(), R.drawable.whatsapp_button_background, null);
        addToStoreDisabledBg = ResourcesCompat.getDrawable(getResources(), R.drawable.go_to_store_none_bg, null);

        addToStoreEnabledImg = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_store, null);
        addToStoreDisabledImg = ResourcesCompat.getDrawable(getResources(), R.drawable.disable_add_to_store, null);

        rupeeSymbol = getString(R.string.rupee_symbol);



        // Sizes are laid out in one horizontal row.
        sizesRecyclerViewManger = new LinearLayoutManager(EcommProductDetailActivity.this,LinearLayout.HORIZONTAL,false);
        sizesRecyclerView.setLayoutManager(sizesRecyclerViewManger);
        screenDimensions = new ScreenDimensions(EcommProductDetailActivity.this);

        screenHeight=screenDimensions.getScreenHeightPixels();
        // The image area takes 65.8% of the screen height: a 2000 px screen gives (int)1316.0 =
        // 1316 px.
        imageHeight = (int)(screenHeight*0.658);

        // Cart and wishlist buttons are wired before any data arrives. Their handlers check
        // ecommProductDetails and do nothing while it is null.
        addToCartOnclick();
        wishListOnclick();

        similar_prod_rv_adapter=new RendererRecyclerViewAdapter();

        similar_prod_rv_adapter.registerRenderer(createShowProductsViewRender());
        similar_prod_rv.setAdapter(similar_prod_rv_adapter);
        similar_prod_rv.addItemDecoration(new EcommBetweenSpacesItemDecoration(0, 8));

        from_same_brand_rv_adapter=new RendererRecyclerViewAdapter();

        from_same_brand_rv_adapter.registerRenderer(createShowProductsViewRender());
        from_same_brand_rv.setAdapter(from_same_brand_rv_adapter);
        from_same_brand_rv.addItemDecoration(new EcommBetweenSpacesItemDecoration(0, 8));

        promotersRvAdapter = new RendererRecyclerViewAdapter();
        promotersRvAdapter.registerRenderer(createIndividualUserItemViewRender());
        promotersRecyclerview.setAdapter(promotersRvAdapter);
        promotersRecyclerview.addItemDecoration(new EcommBetweenSpacesItemDecoration(0, 8));

        // Both dialogs are built once here and shown again on later taps. The MOQ info dialog
        // opens from the bulk-pricing question icon below.
        ecommCommonDialog = new EcommCommonDialog(this,null,false);
        ecommShowMoqTextDialog = new EcommAddInStoreDialog(this, true);

        // Has to run after mPager, mIndicator and addStoreLayout are found, because it attaches
        // the carousel adapter and sets the store and share-and-earn listeners.
        createAdapterForImages();
        clickListeners();

        bulk_pricing_question_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ecommShowMoqTextDialog!=null){
                    ecommShowMoqTextDialog.show();
                }
            }
        });

        deliveryReturnTxt.setClickable(true);

        deliveryReturnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the return-policy page in the in-app browser with a fixed title.
                SpBrowserActivity.newActivity(EcommProductDetailActivity.this, "https://www.shopwise.example/m_return_policy", "Return policy");
            }
        });
        // The bus subscriptions are opened before the first request, so a refresh event sent
        // during loading is still caught.
        registerSubscription();
        getProductDetails();

    }

    /**
     * Sends the details request, using the numeric form of productId and this class's name. A
     * non-numeric id makes Long.parseLong throw; the exception is only logged, so no request is
     * made and the shimmer keeps running.
     */
    public void getProductDetails(){
        if(productId != null){
            try{
                SpApiManager.getInstance(this).getEcommProductDetails(Long.parseLong(productId),this,EcommProductDetailActivity.class.getName());
            }catch(Exception e){
                DebugLog.e(""+e);
            }
        }
    }

    /**
     * Renderer for promoter rows. Tapping an influencer opens their profile store and logs a
     * profile-view event with the "Product_Promoters" source. Any other user gets a toast. Follow
     * taps do nothing here; the UserInfo subscription in registerSubscription updates a row's
     * follow state.
     */
    private ViewRenderer createIndividualUserItemViewRender() {
        return new EcommIndividualUserRender(this, new EcommIndividualUserRender.Listener() {
            @Override
            public void onUserClicked(EcommIndividualUserViewModel viewModel) {
                if (viewModel.getEcommChildCard().getUserInfo()!=null) {
                    if (viewModel.getEcommChildCard().getUserInfo().isInfluencer()) {
                        SpProfileStoreNewActivity.newProfileStoreActivity(EcommProductDetailActivity.this, viewModel.getEcommChildCard().getUserInfo().getUserID());
                        CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendProfileViewEVent(EcommProductDetailActivity.this, "Product_Promoters", viewModel.getEcommChildCard().getUserInfo().getUserID());
                    } else {
                        showToast("This user is not influencer so you can't view profile ");
                    }
                }

            }

            @Override
            public void onUserFollowClicked(EcommIndividualUserViewModel viewModel) {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        setWishlistAndCartCount();
    }
    private void clickListeners() {

        // The similar-products icon and both "see all" links all lead to gotoSimilarProductsPage.
        similar_prod_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSimilarProductsPage();
            }
        });

        // The cursor is shown only while the pincode field has focus.
        zipcodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    zipcodeEt.setCursorVisible(true);
                }else{
                    zipcodeEt.setCursorVisible(false);
                }
                
            }
        });
        
        zipcodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field hides the last pincode result, so an old answer is never
                // shown next to an empty input.
                if(editable.length()==0){
                    zipcodeResultSection.setVisibility(View.GONE);
                }
            }
        });

        checkAvailabilityButton.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Only input of exactly six characters is sent: "56001" shows the error and sends
                // nothing. The check looks only at length. The request carries the product id, and
                // its reply is handled in the PINCODE_CHECK branches of the parser callbacks,
                // which also dismiss the progress dialog.
                if(zipcodeEt.getText().toString().length()==6){

                    ziplayout.setErrorEnabled(false);
                    ziplayout.setError("");
                    if(ecommProductDetails!=null){
                        showProgressDialog(true);
                        SpApiManager.getInstance(EcommProductDetailActivity.this).checkPinCodeAvailability(""+zipcodeEt.getText().toString(),""+ecommProductDetails.getId(),EcommProductDetailActivity.this);
                    }

                }else{
                    ziplayout.setErrorEnabled(false);
                    ziplayout.setError("Enter valid pincode");
                }
            }
        });

        // Logs the size-chart tap with the product and category ids, then opens the chart URL in
        // the in-app browser.
        sizeChartTxt.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(ecommProductDetails!=null){
                    CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendSizeChartClickEvent(EcommProductDetailActivity.this, ""+ecommProductDetails.getId(), ecommProductDetails.getCategoryId());
                    SpBrowserActivity.newActivity(EcommProductDetailActivity.this, ecommProductDetails.getSizeChartUrl(), "Size Chart");
                }
            }
        });

        // The like count changes on screen before the server answers: 10 likes becomes 11 on check
        // and 9 on uncheck. The request then sends the new checked state, with the product id
        // narrowed to int.
        likeButton.setOnClickListener(new SecureActionClickListener(EcommProductDetailActivity.this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                if (ecommProductDetails != null) {
                    likeButton.performAnimation();
                    long likeCountValue = ecommProductDetails.getLikesCount();
                    if (likeButton.isChecked()) {
                        ecommProductDetails.setLikesCount(++likeCountValue);
                        likesCount.setText("" + likeCountValue);
                    } else {
                        ecommProductDetails.setLikesCount(--likeCountValue);
                        likesCount.setText("" + likeCountValue);
                    }

                    SpApiManager.getInstance(EcommProductDetailActivity.this).doProductLike((int) ecommProductDetails.getId(), likeButton.isChecked(), EcommProductDetailActivity.this);
                }
            }
        }));

        wishlistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpWishListActivity.newActivity(EcommProductDetailActivity.this);
            }
        });

        // Tracking failures, for example when there is no user, are swallowed. The cart screen
        // opens only outside the gamified flow, focused on this product id.
        cartLayout.setOnClickListener(new SecureActionClickListener(EcommProductDetailActivity.this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View view) {
                try {
                    UserInfo userInfo = ((Calretec) getApplication()).getUser_2();
                    CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendCartTopNavEvent(EcommProductDetailActivity.this, "Prd_det", userInfo.getUserID());
                }catch (Exception e){

                }
                if(!isGamifiedAddToCartClicked) {
                    SpCartActivity.newActivityWithProductId(EcommProductDetailActivity.this, Long.parseLong(productId));
                }
            }
        }));

        // Logs a see-all event with the numeric product id and the "Prd_det" source, then opens
        // similar products.
        similarSeeAll.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendSimilarSeeAllClickEvent(EcommProductDetailActivity.this, Long.parseLong(productId), "Prd_det");
                gotoSimilarProductsPage();
            }
        });
        // Uses the same event and the same destination as the similar-products link.
        brandSeeAll.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendSimilarSeeAllClickEvent(EcommProductDetailActivity.this, Long.parseLong(productId), "Prd_det");
                gotoSimilarProductsPage();
            }
        });
        // Builds the clipboard text from the description, then one "Title:Desc" line for each
        // detail row. With "Soft cotton" and the row {Fabric, Cotton}, the text is "Soft
        // cotton\nFabric:Cotton". Without loaded details, only the description is copied.
        clipboardDescription.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                StringBuilder titlesAndDescriptions = new StringBuilder();

                titlesAndDescriptions.append(descriptionTxt.getText().toString());

                if(ecommProductDetails != null) {
                    for (EcommTitleDescription temp : ecommProductDetails.getTitleDescriptionArrayList()) {
                        titlesAndDescriptions.append("\n");
                        titlesAndDescriptions.append(temp.getTitle() + ":" + temp.getDesc());
                    }
                }
                ClipData clip = ClipData.newPlainText("Copied Description", titlesAndDescriptions.toString());
                clipboard.setPrimaryClip(clip);
                showToast("Description Copied");
            }
        });

        // Shows the badge counts as soon as the listeners are ready, before any details arrive.
        setWishlistAndCartCount();
    }

    /**
     * Runs a Flip3dAnimation built from the front and back views on their shared container. The
     * add-to-basket success path uses it to turn the buy card into the go-to-cart card.
     */
    private void flipCard(View frontLayout, View backLayout, View whole) {
        Flip3dAnimation rotation = new Flip3dAnimation(frontLayout, backLayout);
        whole.startAnimation(rotation);
    }

    /**
     * Renderer for the similar and same-brand product cards. A card with a product and no JSON
     * request opens another detail screen for that product. Any other card is routed by
     * EcommClicksHandler from its card data. The tap is logged with this screen's product id,
     * which is already loaded because these lists are filled only from the details.
     */
    private ViewRenderer createShowProductsViewRender()
    {
        return new EcommShowProductsViewRender(this, new EcommShowProductsViewRender.Listener() {
            @Override
            public void onProductItemClicked(EcommShowProductsViewModel viewModel,  int itemPosition, SimpleDraweeView simpleDraweeView) {
                EcommClicksHandler ecommClicksHandler = new EcommClicksHandler(EcommProductDetailActivity.this,null);
                if(viewModel.getEcommChildCard() != null) {
                    if(viewModel.getEcommChildCard().getEcommProduct() != null) {
                        // A null or empty JSON request means there is no custom target, so the
                        // card opens this screen type directly.
                        if (viewModel.getEcommChildCard().getJsonRequest() == null || viewModel.getEcommChildCard().getJsonRequest().isEmpty() || viewModel.getEcommChildCard().getJsonRequest().length() == 0) {
                            newActivity(EcommProductDetailActivity.this, viewModel.getEcommChildCard().getEcommProduct().getId(), viewModel.getEcommChildCard().getEcommProduct().getImage());
                        } else {
                            ecommClicksHandler.extractAndRedirectToTargetScreen(viewModel.getEcommChildCard(), 0, viewModel.getCardTrackInfo());
                        }
                    }else {
                        ecommClicksHandler.extractAndRedirectToTargetScreen(viewModel.getEcommChildCard(), 0, viewModel.getCardTrackInfo());
                    }
                }
                CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendSimilarProductClickEvent(EcommProductDetailActivity.this,itemPosition,ecommProductDetails.getId(),viewModel.getId(),"Prd_det");
            }

            @Override
            public void onShareButtonClicked(EcommShowProductsViewModel viewModel,  int itemPosition) {

            }
        });

    }

    /**
     * The normal and the gamified wishlist buttons both run saveWishlist, behind
     * SecureActionClickListener.
     */
    public void wishListOnclick(){
        saveWishlistLayout.setOnClickListener(new SecureActionClickListener(EcommProductDetailActivity.this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                saveWishlist();
            }
        }));
        saveGamifiedWishlistLayout.setOnClickListener(new SecureActionClickListener(EcommProductDetailActivity.this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                saveWishlist();

            }
        }));
    }


    /**
     * Does nothing when offline. If the product is already in the wishlist, it opens the wishlist
     * screen for this product. Otherwise it sends the add request with the user id and the
     * details, and the WISHLIST_PRODUCT reply updates the count and the icons.
     */
    private void saveWishlist(){
        if(NetworkUtil.isOnline(EcommProductDetailActivity.this)){
            if(isItemAlreadyAddedToWishList){
                SpWishListActivity.newActivityWithProductId(EcommProductDetailActivity.this,Long.parseLong(productId));
            }else{
                showProgressDialog(true);
                if (ecommProductDetails != null) {
                    SpApiManager.getInstance(EcommProductDetailActivity.this).ecommAddProductToWishList(((Calretec) getApplication()).getUser_2().getId(), ecommProductDetails, EcommProductDetailActivity.this);
                    CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendWishlistButtonEvent(EcommProductDetailActivity.this, ecommProductDetails.getId(),"Prd_det");
                }
            }
        }
    }

    /**
     * Sets the four cart-related controls: the offered go-to-cart card, the gamified offer button,
     * the gamified normal-price button and the floating cart button.
     */
    public void addToCartOnclick(){
        // Once the gamified item is in the cart, this card goes straight to the shipping screen.
        gamifyOfferedGoToCartCard.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                Intent intent = new Intent(EcommProductDetailActivity.this,SpShippingActivity.class);
                startActivity(intent);
            }
        }));

        // Creates and shows the price gamification dialog first, then asks for the referred users.
        // The GET_PRODUCT_REFERRED_USERS reply passes its data into that dialog instance. The
        // event reads the gamified price details, so those need to be present once the details are
        // loaded.
        gamifyOfferedLayout.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                ecommPriceGamificationDialog = new EcommPriceGamificationDialog(EcommProductDetailActivity.this, ecommProductDetails);
                ecommPriceGamificationDialog.show();
                SpApiManager.getInstance(EcommProductDetailActivity.this).getProductReferredUsers(EcommProductDetailActivity.this,productId);
                if(ecommProductDetails!=null){
                    CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendGamifiedBuyButtonEvent(EcommProductDetailActivity.this,ecommProductDetails.getId(),ecommProductDetails.getProductPriceGamifiedBuyingDetails().getPriceExclTax(),ecommProductDetails.getProductPriceGamifiedBuyingDetails().getCostPrice());
                }

            }
        }));

        // Normal-price buy inside the gamified layout. It clears isGamifiedAddToCartClicked first
        // so the cart request goes to the normal basket. Unpublished products get the out-of-stock
        // alert.
        gamifyNormalLayout.setOnClickListener(new SecureActionClickListener(EcommProductDetailActivity.this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                if(ecommProductDetails==null){
                    return;
                }
                if(ecommProductDetails.isPublished()) {
                    isGamifiedAddToCartClicked = false;
                    // The product is already in the cart, so it logs a cart event and opens the
                    // cart screen instead of adding it again.
                    if(isItemAlreadyAddedToCart) {

                        try {
                            UserInfo userInfo = ((Calretec) getApplication()).getUser_2();
                            CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendCartButtonEvent(EcommProductDetailActivity.this, Long.parseLong(productId), false, "Prd_det", userInfo.getUserID());
                        }catch (Exception e){

                        }
                        if(!isGamifiedAddToCartClicked)
                            SpCartActivity.newActivity(EcommProductDetailActivity.this);
                    }else{
                        // A standalone product has a single variant, so the id of the first size
                        // model is sent straight away: a list holding id 501 sends "501". Other
                        // products open the size picker with cartFlag set, and the chosen size's
                        // id is sent from the dialog's done button.
                        if (ecommProductDetails.getStructure().equals("standalone")) {
                            productIdTobeSent = ecommProductDetails.getSizeModelArrayList().get(0).getId();
                            moveToCartApi("" + productIdTobeSent);
                        } else {
                            if (ecommProductDetails == null) return;
                            buyFlag = false;
                            wishListFlag = false;
                            cartFlag = true;
                            createRadioButtons();
                            setAnimation();
                        }
                    }
                }else{
                    if(ecommCommonDialog!=null){
                        ecommCommonDialog.setDialogWithText("Alert","Sorry, this item is currently out of stock please check back later");
                        ecommCommonDialog.show();
                    }
                }
            }
        }));

        // Floating cart button, also tapped through code when showSizes is set. It follows the
        // same branches as the gamified normal button but leaves isGamifiedAddToCartClicked as it
        // is.
        cartFloatButton.setOnClickListener(new SecureActionClickListener(EcommProductDetailActivity.this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                if(ecommProductDetails==null){
                    return;
                }
                if(ecommProductDetails.isPublished()) {


                    if(isItemAlreadyAddedToCart) {

                        try {
                            UserInfo userInfo = ((Calretec) getApplication()).getUser_2();
                            CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendCartButtonEvent(EcommProductDetailActivity.this, Long.parseLong(productId), false, "Prd_det", userInfo.getUserID());
                        }catch (Exception e){

                        }

                        if(!isGamifiedAddToCartClicked)
                            SpCartActivity.newActivity(EcommProductDetailActivity.this);
                    }else{

                        if (ecommProductDetails.getStructure().equals("standalone")) {
                            productIdTobeSent = ecommProductDetails.getSizeModelArrayList().get(0).getId();
                            moveToCartApi("" + productIdTobeSent);
                        } else {
                            if (ecommProductDetails == null) return;
                            buyFlag = false;
                            wishListFlag = false;
                            cartFlag = true;
                            createRadioButtons();
                            setAnimation();
                        }
                    }


                }else{
                    if(ecommCommonDialog!=null){
                        ecommCommonDialog.setDialogWithText("Alert","Sorry, this item is currently out of stock please check back later");
                        ecommCommonDialog.show();
                    }
                }
            }
        }));
    }

    /**
     * Enters the gamified buy flow. The flag is set before anything else, so moveToCartApi or the
     * size dialog sends the gamified basket request and the button reads "Buy Now". The flag is
     * cleared when the size dialog's backdrop is tapped or after the gamified add succeeds.
     */
    public void gamifiedClickRedirectionToCart(){
        isGamifiedAddToCartClicked = true;
        if(ecommProductDetails == null) return;
        if(ecommProductDetails.isPublished()) {
            if (ecommProductDetails.getStructure().equals("standalone")) {
                productIdTobeSent = ecommProductDetails.getSizeModelArrayList().get(0).getId();
                moveToCartApi("" + productIdTobeSent);
            } else {
                if (ecommProductDetails == null) return;
                buyFlag = false;
                wishListFlag = false;
                cartFlag = true;
                createRadioButtons();
                setAnimation();
            }
        }else{
            if(ecommCommonDialog!=null){
                ecommCommonDialog.setDialogWithText("Alert","Sorry, this item is currently out of stock please check back later");
                ecommCommonDialog.show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills every section from freshly parsed details and runs again on every refresh. It switches
     * from the shimmer to the content and sets prices, stock, sizes, buy buttons, store and return
     * sections. On the in-stock path it also rebuilds the size dialog.
     */
    private void prepareProductDetails(EcommProductDetails detailsItems){
        detailsView.setVisibility(View.VISIBLE);
        shimmerLoader.setVisibility(View.GONE);
        if(this.mAdapter!=null) {
            this.mAdapter.addAllImages(detailsItems.getImagesArray());
        }
        mAdapter.notifyDataSetChanged();

        brandTxt.setText(detailsItems.getBrand());
        titleTxt.setText(detailsItems.getTitle());
        // Prices are cast to int, so 499.99 shows as the rupee symbol followed by 499.
        cpTxt.setText(rupeeSymbol+(int)detailsItems.getCostPrice());

        if(detailsItems.getSourcing() != null && detailsItems.getSourcing().isIs_international()) {
            ecommInternationalLayout.setVisibility(View.VISIBLE);
            sourcingText.setText(detailsItems.getSourcing().getSourcingText());
        } else {
            ecommInternationalLayout.setVisibility(View.GONE);
        }

        // A minimum order of 1 or more sets the quantity text. A set product shows "2 Set (Each
        // Set of 6 pc)" for moq 2 and 6 items per set, or "2 Set" when the per-set count is below
        // 1. Other products show "2 Pc".
        if(detailsItems.getMoq()>=1) {
            moqLinearLayout.setVisibility(View.GONE);

            if(detailsItems.getProduct_type()== Utility.PRODUCT_TYPE.SET) {
                moqSetsValue.setVisibility(View.VISIBLE);
                moqValue.setVisibility(View.GONE);

                if(detailsItems.getNoOfItemsInSet() >= 1){
                    moqSetsValue.setText(detailsItems.getMoq() + " Set (Each Set of " + detailsItems.getNoOfItemsInSet() + " pc)");

                } else {
                     moqSetsValue.setText(detailsItems.getMoq()+" Set");
                }
            } else {
                moqSetsValue.setVisibility(View.GONE);
                moqValue.setText(detailsItems.getMoq()+" Pc");
                moqValue.setVisibility(View.VISIBLE);

            }
        }else {
            moqLinearLayout.setVisibility(View.GONE);
        }

        // The wishlist and cart state come from the server, and they choose the heart icons and
        // whether the buy layout or the go-to-cart layout is shown.
        isItemAlreadyAddedToWishList = detailsItems.isInWishlist();
        isItemAlreadyAddedToCart = detailsItems.isInCartList();

        if(isItemAlreadyAddedToWishList) {
            wishlistIcon.setImageDrawable(wishlistAddedDrawable);
            gamifiedWishlistIcon.setImageDrawable(wishlistAddedDrawable);
        } else {
            wishlistIcon.setImageDrawable(wishlistNotAddedDrawable);
            gamifiedWishlistIcon.setImageDrawable(wishlistNotAddedDrawable);
        }

        if(isItemAlreadyAddedToCart) {
            showCartLayout();
        } else {
            showBuyLayout();
        }



        // The offer price is shown only when it is nonzero and differs from the cost price. Cost
        // 999 with offer 699 shows 699 as the selling price, keeps the cost price visible and uses
        // 699 on every buy label. An offer of 0, or one equal to the cost, shows only the cost
        // price.
        if (detailsItems.getCostPrice() != detailsItems.getOfferPrice() && detailsItems.getOfferPrice() != 0) {
            cpTxt.setVisibility(View.VISIBLE);
            spTxt.setVisibility(View.VISIBLE);
            spTxt.setText(rupeeSymbol+(int)detailsItems.getOfferPrice());
            offerTxt.setText(detailsItems.getPercentage());
            cartValueTxt.setText(rupeeSymbol+(int)detailsItems.getOfferPrice());
            goToCartValueTxt.setText(rupeeSymbol+(int)detailsItems.getOfferPrice());
            gamifyBuyForNormalPriceValue.setText(getText(R.string.buy_for_cp)+" "+(int)detailsItems.getOfferPrice());
            gamifyGoToNormalPriceValue.setText(getText(R.string.buy_for_cp)+" "+(int)detailsItems.getOfferPrice());

        } else {
            cpTxt.setVisibility(View.GONE);
            offerTxt.setVisibility(View.GONE);
            spTxt.setText(rupeeSymbol + (int) detailsItems.getCostPrice());
            cartValueTxt.setText(rupeeSymbol+(int)detailsItems.getCostPrice());
            goToCartValueTxt.setText(rupeeSymbol+(int)detailsItems.getCostPrice());
            gamifyBuyForNormalPriceValue.setText(getText(R.string.buy_for_cp)+" "+(int)detailsItems.getCostPrice());
            gamifyGoToNormalPriceValue.setText(getText(R.string.buy_for_cp)+" "+(int)detailsItems.getCostPrice());
        }


        likesCount.setText(""+detailsItems.getLikesCount());
        // The like state is only ever set to liked here. A product the user has not liked keeps
        // the button's current state.
        if (detailsItems.isLikedProduct()) {
            likeButton.setLiked(true);
        }
        // The description and feature text are server HTML, so Html.fromHtml renders them as
        // formatted text.
        descriptionTxt.setText(Html.fromHtml(detailsItems.getDescription()));


        if(detailsItems.getFeature() != null) {
            Feature f = detailsItems.getFeature();
            featureTitle.setText(f.getTitle());
            featureText.setText(Html.fromHtml(f.getDescription()));
            featureLayout.setVisibility(View.VISIBLE);
        } else {
            featureLayout.setVisibility(View.GONE);
        }
        addDetailsToLinearLayout(detailsItems.getTitleDescriptionArrayList());


        // The similar-products section is shown only when the list has at least one item.
        if(detailsItems.getSimilarProductsList()!=null && detailsItems.getSimilarProductsList().size()>0){
            similar_prod_rv_adapter.addItems(detailsItems.getSimilarProductsList(),true);
            similar_layout.setVisibility(View.VISIBLE);
        }else{
            similar_layout.setVisibility(View.GONE);
        }

        if(detailsItems.getSameBrandProductsList()!=null && !detailsItems.getSameBrandProductsList().isEmpty()){
            same_brand_layout.setVisibility(View.VISIBLE);
        }else {
            same_brand_layout.setVisibility(View.GONE);
        }


        wholesaleLayout.setVisibility(View.GONE);

        // Each MOQ tier from the server is wrapped in an EcommMOQModel for the tier renderer, and
        // setItems swaps in the new list.
        if(detailsItems.getEcommMOQArrayList() != null){
            if (detailsItems.getEcommMOQArrayList().size() > 0) {
                moqLevelLayout.setVisibility(View.GONE);
                ArrayList models = new ArrayList<>();
                for (EcommMOQ temp : detailsItems.getEcommMOQArrayList()) {
                    models.add(new EcommMOQModel(temp));
                }
                mRecyclerViewAdapter.setItems(models);
            } else {
                moqLevelLayout.setVisibility(View.GONE);
            }
        } else {
            moqLevelLayout.setVisibility(View.GONE);
        }

        action_bar.setVisibility(View.VISIBLE);

        // The influencer status defaults to NONE when the details have no influencer object. Only
        // APPROVED shows the store button, reading "GO TO STORE" when the product is already in
        // the store. Every status except NONE uses the enabled store image.
        InfluencerObject.INFLUENCER_STATUS influencerStatus= InfluencerObject.INFLUENCER_STATUS.NONE;
        if(detailsItems.getInfluencerObject()!=null){
            influencerStatus = detailsItems.getInfluencerObject().getInfluencerStatus();
        }
        switch (influencerStatus){
            case NONE:
                hideOnlyAddStoreLayout();
                addToStoreImg.setImageDrawable(addToStoreDisabledImg);
                break;
            case APPROVED: {
                if (detailsItems.isInStore()) {
                    showGoStoreLayout();
                } else {
                    showAddStoreLayout();
                }
                addToStoreImg.setImageDrawable(addToStoreEnabledImg);
                break;
            }
            case REVIEW: {
                hideOnlyAddStoreLayout();
                addToStoreImg.setImageDrawable(addToStoreEnabledImg);
                break;
            }
            case REJECTED: {
                hideOnlyAddStoreLayout();
                addToStoreImg.setImageDrawable(addToStoreEnabledImg);
                break;
            }
        }
        addToStoreImg.invalidate();

        // The product counts as in stock when it is published and its set stock is not exactly 0,
        // so a negative stock value also takes this branch.
        if(detailsItems.isPublished() && detailsItems.getNetStockLevelForSet() != 0){
            soldTag.setVisibility(View.GONE);
            availableSizesLayout.setVisibility(View.VISIBLE);

            try {
                // Standalone products have no size choice, so the sizes section is hidden and its
                // tap listener does nothing.
                if(detailsItems.getStructure().equals("standalone")){
                    availableSizesLayout.setVisibility(View.GONE);
                    availableSizesLayout.setOnClickListener(new SpSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {

                        }
                    });
                }else{
                    availableSizesLayout.setVisibility(View.VISIBLE);
                    sizesHeading.setText("Available Sizes");
                    sizesSubHeading.setText("*Add to cart to select your size");
                    // availableSizeOptions is cleared first because this method runs again on every details
                    // refresh.
                    availableSizeOptions.clear();
                    for (SizeModel sizeModel : detailsItems.getSizeModelArrayList()) {
                        availableSizeOptions.add(sizeModel.getSizeinfo().getOption());
                    }

                    // Tapping a size in the horizontal list remembers that option and opens the
                    // size dialog with cartFlag set. createRadioButtons then pre-checks the
                    // matching radio button.
                    ecommProdDetailsSizesAdapter = new EcommProdDetailsSizesAdapter(EcommProductDetailActivity.this, detailsItems.getSizeModelArrayList(), new EcommProdDetailsSizesAdapter.Listener() {
                        @Override
                        public void sizeClicked(String sizeOption) {
                            selectedSizeValue = sizeOption;
                            cartFlag = true;
                            createRadioButtons();
                            setAnimation();
                        }
                    });

                    sizesRecyclerView.setAdapter(ecommProdDetailsSizesAdapter);

                }
            }catch (Exception e){
                DebugLog.e(""+e);
            }

            if(detailsItems.getEcommMOQArrayList() != null){
                if (detailsItems.getEcommMOQArrayList().size() > 0) {
                    ArrayList models = new ArrayList<>();
                    for (EcommMOQ temp : detailsItems.getEcommMOQArrayList()) {
                        models.add(new EcommMOQModel(temp));
                    }
                    mRecyclerViewAdapter.setItems(models);
                }
            }

            if(detailsItems.getSizeChartUrl() != null && !detailsItems.getSizeChartUrl().isEmpty()) {
                sizeChartTxt.setVisibility(View.VISIBLE);
            } else {
                sizeChartTxt.setVisibility(View.GONE);
            }

            // Gamified buying swaps the normal buy buttons for the gamified pair. When the
            // gamified details are present, that pair shows the cost price and the offer price
            // without tax.
            if(detailsItems.isGamifiedBuyingAllowed()) {
                gamifiedBuyButtons.setVisibility(View.VISIBLE);
                normalBuyButtons.setVisibility(View.GONE);
                if(detailsItems.getProductPriceGamifiedBuyingDetails() != null) {
                    gamifyBuyForCostPriceValue.setText(getResources().getString(R.string.rupee_symbol) + (int) detailsItems.getProductPriceGamifiedBuyingDetails().getCostPrice());
                    gamifyBuyForOfferPriceValue.setText(getResources().getString(R.string.rupee_symbol) + (int) detailsItems.getProductPriceGamifiedBuyingDetails().getPriceExclTax());
                }
            } else {
                normalBuyButtons.setVisibility(View.VISIBLE);
                gamifiedBuyButtons.setVisibility(View.GONE);
            }

            // The size dialog is built here on the in-stock path. createRadioButtons builds it
            // when it is still missing, and setAnimation depends on it.
            setSizeDialog();
        }else{
            soldTag.setVisibility(View.VISIBLE);
            availableSizesLayout.setVisibility(View.GONE);
        }


        // The promoter list is cleared before adding, so a refresh does not show the same
        // promoters twice.
        if(detailsItems.getPromotedusersList() != null && detailsItems.getPromotedusersList().size() > 0){
            promotersLayout.setVisibility(View.VISIBLE);
            promotersRvAdapter.getTotalmItems().clear();
            promotersRvAdapter.addItems(detailsItems.getPromotedusersList(),false);
        }else{
            promotersLayout.setVisibility(View.GONE);
        }

        // Non-returnable products show the non-return badge and hide the returns icon and the
        // return-policy link.
        if(!detailsItems.isReturnable()) {
            nonReturnable.setVisibility(View.VISIBLE);
            returnsLayout.setVisibility(View.GONE);
            deliveryReturnTxt.setVisibility(View.GONE);
        } else {
            nonReturnable.setVisibility(View.GONE);
        }

        // The badge opens an alert with the server's non-return text from this details object.
        nonReturnable.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showAlert(detailsItems.getNonReturnText());
            }
        });

    }



    /**
     * Shows the wholesale banner. Tapping it opens the product's wholesale URL with ACTION_VIEW,
     * read from ecommProductDetails at tap time.
     */
    public void setupWholeSaleLayout(){
        wholesaleLayout.setVisibility(View.VISIBLE);
        wholesaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ecommProductDetails.getWholesaleURL()));
                startActivity(browserIntent);
            }
        });
    }


    /**
     * Does nothing when the details are missing or the device is offline. For a published product
     * it logs the status, then: NONE, REVIEW and REJECTED show the add-in-store dialog; APPROVED
     * either sends the add-to-store request or, if the product is already in the store, opens the
     * user's profile store. Unpublished products are logged as NOT_PUBLISHED and get the
     * out-of-stock alert.
     */
    private void addToStore(EcommProductDetails details){
        if(ecommProductDetails == null || !NetworkUtil.isOnline(this))return;
        if(ecommProductDetails.isPublished()) {

            InfluencerObject.INFLUENCER_STATUS influencerStatus= InfluencerObject.INFLUENCER_STATUS.NONE;
            if(ecommProductDetails.getInfluencerObject()!=null){
                influencerStatus = ecommProductDetails.getInfluencerObject().getInfluencerStatus();
            }


            CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendAddToStoreButtonEvent(EcommProductDetailActivity.this, ecommProductDetails.getId(), "Prd_det", influencerStatus.toString());

            switch (influencerStatus) {
                case REVIEW:
                case REJECTED:
                case NONE: {
                    ecommAddInStoreDialog = new EcommAddInStoreDialog(this, ecommProductDetails);
                    ecommAddInStoreDialog.show();
                    break;
                }
                case APPROVED:{
                    if(!ecommProductDetails.isInStore()){
                        showProgressDialog(true);
                        if(ecommProductDetails!=null){
                            SpApiManager.getInstance(this).addToStore(((Calretec) EcommProductDetailActivity.this.getApplication()).getUser_2().getId(),ecommProductDetails,this);
                        }

                    }else{
                        UserInfo currentUser = ((Calretec) this.getApplicationContext()).getUser_2();
                        if(currentUser!=null){
                            SpProfileStoreNewActivity.newProfileStoreActivity(EcommProductDetailActivity.this, currentUser.getUserID());
                        }

                    }
                    break;
                }
            }

        }else{
            CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendAddToStoreButtonEvent(EcommProductDetailActivity.this, ecommProductDetails.getId(), "Prd_det", "NOT_PUBLISHED");

            if(ecommCommonDialog!=null){
                ecommCommonDialog.setDialogWithText("Alert","Sorry, this item is currently out of stock please check back later");
                ecommCommonDialog.show();
            }
        }
    }

    /**
     * Shares a collage made from the first product image plus a text message through the chooser.
     * Products without images share nothing, and any failure is only logged.
     */
    private void shareAction(EcommProductDetails details) {
        if(details==null)
            return;

        if (details != null && details.getImagesArray()!=null && !details.getImagesArray().isEmpty()) {
            try {
                // A nonzero offer price decides the price: a positive offer is used as it is, and
                // a negative one falls back to the cost price. With an offer of 0 the price stays
                // 0. The double is printed as it is, for example 699.0.
                double price = 0;
                if(details.getOfferPrice() !=0){
                    if(details.getOfferPrice() > 0){
                        price = details.getOfferPrice();
                    } else {
                        price = details.getCostPrice();
                    }
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(details.getImagesArray().get(0));
                String imagePath = Utility.collagedImagePath(imgList, getWindowManager().getDefaultDisplay());
                File photoURI = new File(imagePath);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoURI));
                share.setType("image");
                share.putExtra(Intent.EXTRA_TEXT, details.getTitle()+"\n\n" + "Hey!! I think this product is amazing. What do you think? \n" + details.getTitle() + " at just " +price+ " on Shopwise. \n" + "www.shopwise.example/mobile/product/?id=" + details.getId());
                new MaterialActivityChooserBuilder(this).withIntent(share).withPage("Product Details Page").show();

            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.e("" + e);
            }
        }
    }

    /**
     * Clears the old rows first so a refresh does not stack duplicates, then adds one
     * title/description row per entry. An empty list hides the whole details block.
     */
    private void addDetailsToLinearLayout(ArrayList<EcommTitleDescription> detailsArrayList){
        productDetailsLayout.removeAllViews();
        if(detailsArrayList.size()>0){
            detailsWholeLayout.setVisibility(View.VISIBLE);
            inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            for(EcommTitleDescription titleDescription:detailsArrayList){
                DetailsViewHolder detailsViewHolder = new DetailsViewHolder();

                // Inflating with a null root means the layout_* attributes on the item's root are
                // not applied. The row takes the default params that addView gives it.
                View layout = inflater.inflate(R.layout.ecomm_prod_details_item, null);

                detailsViewHolder.title = (CustomTextView) layout
                        .findViewById(R.id.ecomm_prod_details_item_title);

                detailsViewHolder.desc = (CustomTextView) layout
                        .findViewById(R.id.ecomm_prod_details_item_desc);

                detailsViewHolder.title.setText(titleDescription.getTitle());

                detailsViewHolder.desc.setText(titleDescription.getDesc());

                productDetailsLayout.addView(layout);
            }
        }else{
            detailsWholeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetched on demand in addDetailsToLinearLayout and kept for later rows.
     */
    private LayoutInflater inflater;

    /**
     * Holds the two text views of one detail row while the row is filled in. Nothing else keeps a
     * reference to it.
     */
    public class DetailsViewHolder{
        CustomTextView title,desc;
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes from, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {
        super.onRequestSuccessFull(from, spInputStreamMarkerInterface);
        switch (from) {
            case ECOMM_PRODUCT_DETAILS:
                new SpParserTask(this, SpRequestTypes.ECOMM_PRODUCT_DETAILS, spInputStreamMarkerInterface).execute();
                break;
            case PINCODE_CHECK:
                new SpParserTask(this, SpRequestTypes.PINCODE_CHECK, spInputStreamMarkerInterface).execute();
                break;
            case PRODUCTLIKES:
                new SpParserTask(this, SpRequestTypes.PRODUCTLIKES, spInputStreamMarkerInterface).execute();
                break;
            case PRODUCT_ADD_TO_BASKET:
                new SpParserTask(this, SpRequestTypes.PRODUCT_ADD_TO_BASKET, spInputStreamMarkerInterface).execute();
                break;
            case WISHLIST_PRODUCT:
                new SpParserTask(this, SpRequestTypes.WISHLIST_PRODUCT, spInputStreamMarkerInterface).execute();
                break;
            case DELETE_FROM_WISHLIST:
                new SpParserTask(this, SpRequestTypes.DELETE_FROM_WISHLIST, spInputStreamMarkerInterface).execute();
                break;
            case ADD_TO_STORE:
                new SpParserTask(this, SpRequestTypes.ADD_TO_STORE, spInputStreamMarkerInterface).execute();
                break;
            case GET_PRODUCT_REFERRED_USERS:
                new SpParserTask(this, SpRequestTypes.GET_PRODUCT_REFERRED_USERS, spInputStreamMarkerInterface).execute();
                break;
            case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                new SpParserTask(this, SpRequestTypes.ADD_GAMIFIED_PRODUCT_TO_BASKET, spInputStreamMarkerInterface).execute();
                break;

        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes from, Object loadedObjects) {
        super.onParserSuccessFull(from, loadedObjects);
        dismissProgressDialog();
        switch (from) {
            case ECOMM_PRODUCT_DETAILS:
                // The details are stored before prepareProductDetails runs, because the listeners
                // it sets read the field. With showSizes, tapping the cart button through code
                // opens the size picker straight away.
                this.ecommProductDetails = ((EcommProductDetails) loadedObjects);
                prepareProductDetails(ecommProductDetails);
                if(showSizes){
                    cartFloatButton.performClick();
                }else {
                    checkJoinShareEarnStatus();
                }
                break;
            case PINCODE_CHECK:
                DeliveryPinCode deliveryPinCode = (DeliveryPinCode)loadedObjects;
                zipcodeResultSection.setVisibility(View.VISIBLE);
                // COD and prepaid availability are shown independently, each with its own icon,
                // color and message.
                if (deliveryPinCode.isCOD()) {
                    codSuccessImage.setImageDrawable(codAvailableIcon);
                    codTxt.setTextColor(getResources().getColor(R.color.ecomm_prod_percentage));
                    codTxt.setText(getResources().getString(R.string.cod_success_msg));
                } else {
                    codSuccessImage.setImageDrawable(codUnAvailableIcon);
                    codTxt.setTextColor(getResources().getColor(R.color.secondary_color_2));
                    codTxt.setText(getResources().getString(R.string.cod_failure_msg));
                }
                if (deliveryPinCode.isPrepaid()) {
                    deliverySuccessImage.setImageDrawable(deliveryAvailableIcon);
                    locationTxt.setTextColor(getResources().getColor(R.color.ecomm_prod_percentage));
                    locationTxt.setText(getResources().getString(R.string.delivery_success_msg));
                } else {
                    deliverySuccessImage.setImageDrawable(deliveryUnAvailableIcon);
                    locationTxt.setTextColor(getResources().getColor(R.color.secondary_color_2));
                    locationTxt.setText(getResources().getString(R.string.delivery_failure_msg));
                }
                // When an estimated delivery date is present, it replaces the general
                // delivery-times block. Otherwise that block is shown again.
                if (deliveryPinCode != null && StringUtils.isString(deliveryPinCode.getEstimatedDeliveryDate())) {
                    eddLinearLayout.setVisibility(View.VISIBLE);
                    productEDDTxt.setText(getResources().getString(R.string.prod_edd_str, deliveryPinCode.getEstimatedDeliveryDate()));
                    deliveryDetailsLayout.setVisibility(View.GONE);
                } else {
                    eddLinearLayout.setVisibility(View.GONE);
                    deliveryDetailsLayout.setVisibility(View.VISIBLE);
                }
                CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendCheckPincodeAvailability(EcommProductDetailActivity.this,deliveryPinCode.getPinCode(),deliveryPinCode.isCOD(),true);
                break;
            case PRODUCT_ADD_TO_BASKET:
            // Both basket types share this branch. In the normal flow the global cart count goes
            // up only when the product had no quantity in the basket: 3 becomes 4. The product is
            // then marked as in the cart, and whichever buy card is visible flips to go-to-cart.
            case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                dismissProgressDialog();
                if(!isGamifiedAddToCartClicked) {
                    if (ecommProductDetails.getQuantityInBasker() == 0) {
                        int basketCount = ((Calretec) getApplication()).getCartCount();
                        ((Calretec) getApplication()).setCartCount(++basketCount);
                        setWishlistAndCartCount();
                    }
                    Calretec.callCountServicesFlag = true;
                    isItemAlreadyAddedToCart = true;

                    if (normalBuyButtons.getVisibility() == View.VISIBLE) {
                        flipCard(buyLayout, gotocartLayout, cartFloatButton);
                    }

                    if (gamifiedBuyButtons.getVisibility() == View.VISIBLE) {
                        flipCard(gamifyNormalBuyCard, gamifyGotoCartCard, gamifyNormalLayout);
                    }
                }

                // The cart price labels use the offer price when it is nonzero and the cost price
                // otherwise, cast to int.
                cartValueTxt.setText(rupeeSymbol+(int)(ecommProductDetails.getOfferPrice() != 0 ? ecommProductDetails.getOfferPrice() : ecommProductDetails.getCostPrice()));
                goToCartValueTxt.setText(rupeeSymbol+(int)(ecommProductDetails.getOfferPrice() != 0 ? ecommProductDetails.getOfferPrice() : ecommProductDetails.getCostPrice()));

                // Resets the shared shipping state to a normal cart checkout, not a buy-now
                // checkout.
                ShippingInfo shippingInfo = new ShippingInfo();
                shippingInfo.setBuyNow(false);
                Calretec.isBuyNow = false;
                ((Calretec)getApplication()).setShippingInfo(shippingInfo);
                double productAmount = 0;
                if(ecommProductDetails.getOfferPrice() > 0){
                    productAmount = ecommProductDetails.getOfferPrice();
                } else {
                    productAmount = ecommProductDetails.getCostPrice();
                }
                UserInfo userInfo = ((Calretec)getApplication()).getUser_2();

                // Gamified products log their gamified cost and tax-free price together with the
                // first image. Other products log a normal cart-add event.
                if(ecommProductDetails != null && ecommProductDetails.isGamifiedBuyingAllowed() && ecommProductDetails.getProductPriceGamifiedBuyingDetails() != null) {
                    CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendGamifiedCartAddEvent(EcommProductDetailActivity.this, ecommProductDetails.getId(), ecommProductDetails.getTitle(), ecommProductDetails.getImagesArray().get(0), ecommProductDetails.getProductPriceGamifiedBuyingDetails().getCostPrice(), ecommProductDetails.getProductPriceGamifiedBuyingDetails().getPriceExclTax(),"Prd_det", null, userInfo.getUserID());
                } else {
                    CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendCartAddEvent(EcommProductDetailActivity.this, ecommProductDetails, "Prd_det", null, userInfo.getUserID());
                }

                // After a normal add, the same variant id is sent to the wishlist-removal request,
                // and its reply lowers the wishlist count. A gamified add instead opens the
                // shipping screen with is_gamified and ends the gamified flow.
                if(!isGamifiedAddToCartClicked) {
                    showProgressDialog(true);
                    SpApiManager.getInstance(EcommProductDetailActivity.this).doDeleteWishListProductFromDetails(String.valueOf(productIdTobeSent), EcommProductDetailActivity.this);
                } else {
                    Intent intent = new Intent(EcommProductDetailActivity.this,SpShippingActivity.class);
                    intent.putExtra("is_gamified",true);
                    startActivity(intent);
                    isGamifiedAddToCartClicked = false;
                }
                break;
            case WISHLIST_PRODUCT:
                dismissProgressDialog();
                ResultInfo resultObject = (ResultInfo) loadedObjects;
                // A successful wishlist add raises the global count by one, flags the product and
                // fills both heart icons.
                if(resultObject.getIsSucess()) {
                    int wishListCount = ((Calretec) getApplication()).getWishListCount();
                    ((Calretec) getApplication()).setWishListCount(++wishListCount);
                    Calretec.callCountServicesFlag = true;
                    isItemAlreadyAddedToWishList = true;
                    wishlistIcon.setImageDrawable(wishlistAddedDrawable);
                    gamifiedWishlistIcon.setImageDrawable(wishlistAddedDrawable);
                    setWishlistAndCartCount();

                    try {
                        UserInfo user = ((Calretec) getApplication()).getUser_2();
                        if (ecommProductDetails != null) {
                            CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendWishlistAddEvent(EcommProductDetailActivity.this, ecommProductDetails, "Prd_det", user.getUserID());
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            case DELETE_FROM_WISHLIST:
                // Lowers the application's wishlist count by one and redraws the badges, without
                // reading the parsed result.
                int wishListCount = ((Calretec) getApplication()).getWishListCount();
                ((Calretec) getApplication()).setWishListCount(--wishListCount);
                setWishlistAndCartCount();
                break;

            case ADD_TO_STORE:
                // Shows the store button as GO TO STORE. An add that started in the add-in-store
                // dialog closes that dialog and opens the user's store. Otherwise the details are
                // marked as in the store, so the next tap on the store button opens the store.
                showGoStoreLayout();
                if (ecommAddInStoreDialog != null) {
                    if (ecommAddInStoreDialog.isAddInStoreAddedCalled) {
                        ecommAddInStoreDialog.dismiss();
                        UserInfo user = ((Calretec) this.getApplicationContext()).getUser_2();
                        if (user != null) {
                            SpProfileStoreNewActivity.newProfileStoreActivity(EcommProductDetailActivity.this, user.getUserID());
                        }
                    } else {
                        ecommProductDetails.setInStore(true);
                    }
                } else {
                    ecommProductDetails.setInStore(true);
                }
                break;
            case GET_PRODUCT_REFERRED_USERS:
                // The referred-users data goes into the gamification dialog opened by the offer
                // tap, but only when the pending count is zero or more.
                GamifiedBuyingDetails gamifiedBuyingDetails = (GamifiedBuyingDetails) loadedObjects;
                if(gamifiedBuyingDetails != null && (gamifiedBuyingDetails.getPendingCount() >= 0)){
                    ecommPriceGamificationDialog.setGamifiedDetails(gamifiedBuyingDetails);
                }

                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes from, Object loadedObject) {
        super.onCalretecFailure(from, loadedObject);
        dismissProgressDialog();
        switch (from) {
            case PINCODE_CHECK:
                // A failed pincode check shows both COD and delivery as unavailable, hides both
                // delivery blocks and logs the typed pincode as unavailable.
                ResultInfo resultInfo = (ResultInfo)loadedObject;
                zipcodeResultSection.setVisibility(View.VISIBLE);
                codSuccessImage.setImageDrawable(codUnAvailableIcon);
                codTxt.setTextColor(getResources().getColor(R.color.secondary_color_2));
                codTxt.setText(getResources().getString(R.string.cod_failure_msg));

                deliverySuccessImage.setImageDrawable(deliveryUnAvailableIcon);
                locationTxt.setTextColor(getResources().getColor(R.color.secondary_color_2));
                locationTxt.setText(getResources().getString(R.string.delivery_failure_msg));
                eddLinearLayout.setVisibility(View.GONE);
                deliveryDetailsLayout.setVisibility(View.GONE);
                CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendCheckPincodeAvailability(EcommProductDetailActivity.this,zipcodeEt.getText().toString().trim(),false,false);
                break;
            case PRODUCTLIKES:
                ResultInfo resultObject = (ResultInfo) loadedObject;
                // When the result's success flag is set, the like button goes back to not liked.
                // The count changed earlier is left as it is.
                if(resultObject.getIsSucess()) {
                    likeButton.setLiked(false);
                }
                break;
            case PRODUCT_ADD_TO_BASKET:
                // A failed basket add shows the server message, marks the product as not in the
                // cart and restores the buy layout with its price.
                ResultInfo resultInfo1 = (ResultInfo) loadedObject;
                showToast(resultInfo1.getMessage());

                isItemAlreadyAddedToCart = false;
                showBuyLayout();
                cartValueTxt.setText(rupeeSymbol + (ecommProductDetails.getOfferPrice() == 0 ? "" + ecommProductDetails.getCostPrice() : "" + ecommProductDetails.getOfferPrice()));
                goToCartValueTxt.setText(rupeeSymbol + (ecommProductDetails.getOfferPrice() == 0 ? "" + ecommProductDetails.getCostPrice() : "" + ecommProductDetails.getOfferPrice()));
                break;
            case WISHLIST_PRODUCT:
                ResultInfo resultObjectInfo = (ResultInfo) loadedObject;
                showToast(resultObjectInfo.getMessage());
                if(resultObjectInfo.getIsSucess()) {
                    isItemAlreadyAddedToWishList = true;
                    wishlistIcon.setImageDrawable(wishlistAddedDrawable);
                    gamifiedWishlistIcon.setImageDrawable(wishlistAddedDrawable);

                } else {
                    // A failure whose message contains "already" is treated as already saved, so
                    // the icon shows as added. Any other failure resets the wishlist state.
                    if (resultObjectInfo.getMessage().contains("already")) {
                        isItemAlreadyAddedToWishList = true;
                        wishlistIcon.setImageDrawable(wishlistAddedDrawable);
                        gamifiedWishlistIcon.setImageDrawable(wishlistAddedDrawable);
                    } else {
                        isItemAlreadyAddedToWishList = false;
                        wishlistIcon.setImageDrawable(wishlistNotAddedDrawable);
                        gamifiedWishlistIcon.setImageDrawable(wishlistNotAddedDrawable);
                    }
                }
                break;

            case GET_SHARE_POPUP:
                ResultInfo result = (ResultInfo) loadedObject;
                showToast(result.getMessage());
                // After a share-popup failure the popup preference is switched off.
                SpSharedPreferences.getInstance(EcommProductDetailActivity.this).put("shareAndEarnPopUp",false);
                break;

        }
    }

    /**
     * Redraws the badges from the counts kept on the application object. A count of 0, or no
     * logged-in user, hides the badge.
     */
    private void setWishlistAndCartCount() {

        if((((Calretec)EcommProductDetailActivity.this.getApplication()).getUser_2()!=null)){
            int wishListCount = ((Calretec)this.getApplication()).getWishListCount();
            int cartCount = ((Calretec)this.getApplication()).getCartCount();

            wishlistCount.setText("" +wishListCount);
            this.cartCount.setText( "" +cartCount);

            if(cartCount > 0){
                this.cartCount.setVisibility(View.VISIBLE);
                this.cartCount.invalidate();
            } else {
                this.cartCount.setVisibility(View.GONE);
            }

            if(wishListCount>0) {
                wishlistCount.setVisibility(View.VISIBLE);
                wishlistCount.invalidate();

            } else {
                wishlistCount.setVisibility(View.GONE);
            }
        }else{
            wishlistCount.setVisibility(View.GONE);
            this.cartCount.setVisibility(View.GONE);
        }

    }

    public void setAppBarLayoutListener() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });
    }

    int imageHeight = 0;

    /**
     * Returns the product's image URLs, or null while the details have not loaded.
     */
    public ArrayList<String> getImageurls() {

        if(ecommProductDetails!=null){
            return ecommProductDetails.getImagesArray();
        }

        return null;
    }

    EcommSizesDialog sizesDialog;

    /**
     * Builds the sizes dialog from the loaded details, their minimum order and their MOQ tiers.
     * ecommProductDetails must be loaded first.
     */
    private void showEcommSizesDialog() {
        sizesDialog = new EcommSizesDialog(EcommProductDetailActivity.this,ecommProductDetails,ecommProductDetails.getMoq(),ecommProductDetails.getEcommMOQArrayList());
    }

    /**
     * With an IMAGE_URL extra, the carousel adapter starts from that image so something shows
     * before the details load. It runs again on each refresh event, which also replaces the store
     * and share-and-earn listeners set below.
     */
    public void createAdapterForImages() {
            if(getIntent().hasExtra(IMAGE_URL)){
                mAdapter = new ProdDetailsCirclePageIndicatorAdapter(getSupportFragmentManager(), getIntent().getStringExtra(IMAGE_URL), EcommProductDetailActivity.this);
            }else{
                mAdapter = new ProdDetailsCirclePageIndicatorAdapter(getSupportFragmentManager(), EcommProductDetailActivity.this);
            }

        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);

        addStoreLayout.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View view) {
                if(ecommProductDetails==null){
                    return;
                }
                // A product already in the store opens the profile store screen with a null user
                // id. Otherwise the add-to-store request is sent, and its ADD_TO_STORE reply
                // switches the button to GO TO STORE.
                if(ecommProductDetails.isInStore()){
                    UserInfo currentUser = ((Calretec) EcommProductDetailActivity.this.getApplicationContext()).getUser_2();

                    if(currentUser!=null){
                        SpProfileStoreNewActivity.newProfileStoreActivity(EcommProductDetailActivity.this, null);
                    }
                }else{
                    showProgressDialog(true);
                    if(ecommProductDetails!=null){
                        SpApiManager.getInstance(EcommProductDetailActivity.this).addToStore(((Calretec) EcommProductDetailActivity.this.getApplication()).getUser_2().getId(),ecommProductDetails,EcommProductDetailActivity.this);
                    }
                }
            }
        }));

        shareEarnLayout.setOnClickListener(new SecureActionClickListener(this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View view) {
                // Share-and-earn works only once the details are loaded. It opens the share flow
                // and logs the share event.
                if(ecommProductDetails != null) {
                    showShareAndEarn(ecommProductDetails);
                    CalretecEventTracking.getInstance(EcommProductDetailActivity.this).sendShareButtonEvent(EcommProductDetailActivity.this, ecommProductDetails.getId(), "Prd_det", true);
                }
            }
        }));

    }

    private void gotoSimilarProductsPage(){
        // Opens the similar-products list for this product's numeric id.
        ECommProductListActivity.showSimilarProducts(EcommProductDetailActivity.this, Long.parseLong(productId));
    }

    private ViewRenderer createMOQRender() {
        return new EcommMOQRender(this, null);
    }

    private void showToolTipHint(View image){
        showToolHint(image);
    }

    /**
     * Shows a one-off hint over the target view. Closing it stores ecommDetailsEdu=false in shared
     * preferences.
     */
    private void showToolHint(View targetTipView) {
        SimpleHintContentHolder contentHolder = new SimpleHintContentHolder.Builder(targetTipView.getContext())
                .setContentTitle("Earn upto 1,00,000/Month")
                .setContentText("Click here to add this product to your store and start selling!")
                .setTitleStyle(R.style.title)
                .setContentStyle(R.style.content)
                .setMarginByResourcesId(R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin,
                        R.dimen.activity_vertical_margin, R.dimen.activity_horizontal_margin)
                .build();
        new HintCase(targetTipView.getRootView())
                .setTarget(targetTipView,false)
                .setCloseOnTouchView(false)
                .setShapeAnimators(new RevealRectangularShapeAnimator(), new UnrevealRectangularShapeAnimator())
                .setHintBlock(contentHolder)
                .setOnClosedListener(new HintCase.OnClosedListener() {
                    @Override
                    public void onClosed() {
                        SpSharedPreferences.getInstance(EcommProductDetailActivity.this).put("ecommDetailsEdu", false);
                    }
                }).show();
    }

    /**
     * Opens two bus subscriptions. A DetailChange with refresh true rebuilds the image adapter and
     * requests the details again. A UserInfo event updates the follow state of the promoter row
     * with the same user id.
     */
    public void registerSubscription() {
        detailsDataChangeSubscription = RxEventBus.getInstance().register(DetailChange.class, new Action1<DetailChange>() {
            @Override
            public void call(DetailChange detailChange) {
                refreshDetails = detailChange.refresh;
                if(detailChange.refresh) {
                    createAdapterForImages();
                    getProductDetails();
                }
            }
        });

        followUserSubscription = RxEventBus.getInstance().register(UserInfo.class, new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                // Finds the first promoter row whose user id matches, ignoring case. model is
                // cleared for every row that does not match, so only a real match gets written
                // back. For rows [banner, userA, userB], an event for userB updates position 2.
                int position = 0;
                if(userInfo != null && promotersRvAdapter!=null) {
                    EcommIndividualUserViewModel model = null;
                    for(int i=0; i<promotersRvAdapter.getTotalmItems().size(); i++) {
                        if(promotersRvAdapter.getTotalmItems().get(i) instanceof EcommIndividualUserViewModel) {
                            model = (EcommIndividualUserViewModel) promotersRvAdapter.getTotalmItems().get(i);
                            if(model.getEcommChildCard().getUserInfo().getUserID().equalsIgnoreCase(userInfo.getUserID())){
                                model.getEcommChildCard().getUserInfo().setFollowing(userInfo.isFollowing());
                                model.getEcommChildCard().getUserInfo().setJustFollowing(true);
                                position = i;
                                break;
                            }
                            model = null;
                        } else {
                            model = null;
                        }
                    }
                    if(model != null) {
                        promotersRvAdapter.getTotalmItems().set(position, model);
                        promotersRvAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Both subscriptions are released here. Otherwise the bus would keep sending events to this
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxEventBus.getInstance().unregister(detailsDataChangeSubscription);
        RxEventBus.getInstance().unregister(followUserSubscription);
    }

    private void showAddStoreLayout() {
        addStoreLayout.setVisibility(View.VISIBLE);
    }

    private void hideOnlyAddStoreLayout() {
        addStoreLayout.setVisibility(View.GONE);
    }

    private void showGoStoreLayout() {
        addStoreLayout.setVisibility(View.VISIBLE);
        addToStoreTxt.setText("GO TO STORE");
    }

    /**
     * Also resets the store button text to "ADD TO STORE".
     */
    private void showBuyLayout() {
        buyLayout.setVisibility(View.VISIBLE);
        gotocartLayout.setVisibility(View.GONE);
        addToStoreTxt.setText("ADD TO STORE");
    }

    private void showCartLayout() {
        gotocartLayout.setVisibility(View.VISIBLE);
        buyLayout.setVisibility(View.GONE);
    }

    /**
     * Content view of the size dialog. setAnimation, createRadioButtons and the done button look
     * up their child views in it.
     */
    View dialogView = null;
    Map<String,Integer> weekdayOrder=new HashMap<>();
    /**
     * Rebuilds the full-screen size dialog with a transparent window background. Tapping the
     * dimmed backdrop closes it, ends the gamified flow and resets the label color. The done
     * button turns the checked size into a like request or a cart request, depending on the mode
     * flags.
     */
    private void setSizeDialog() {
        sizesDialogView = new Dialog(this,android.R.style.Theme_Light_NoTitleBar);
        sizesDialogView.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogView = LayoutInflater.from(this).inflate(R.layout.sizes_selection_popup, null);
        sizes_layout = (RadioGroup) dialogView.findViewById(R.id.sizes_texts_layout);
        sizesDialogView.setCancelable(true);
        dialogView.findViewById(R.id.alpha_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizesDialogView.dismiss();
                isGamifiedAddToCartClicked = false;
                ((TextView) dialogView.findViewById(R.id.tv_selectSize)).setTextColor(Color.BLACK) ;
            }
        });
        dialogView.findViewById(R.id.tv_selectSize_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialogView.findViewById(R.id.bt_edit_done).setOnClickListener(new SecureActionClickListener(EcommProductDetailActivity.this, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                try {
                    // With no size checked, the label turns red and nothing is sent. sizeSelected
                    // is cleared at once, so a later tap needs a new check.
                    if(sizeSelected)
                    {
                        sizeSelected=false;
                        if(!standaloneFlag){
                            int selected = sizes_layout.getCheckedRadioButtonId();
                            View selectedView = sizes_layout.findViewById(selected);

                            int childPosition = sizes_layout.indexOfChild(selectedView);

                            // getCheckedRadioButtonId gives -1 when nothing is checked, so
                            // indexOfChild returns -1 and the dialog closes with a prompt.
                            if(childPosition==-1){
                                sizesDialogView.dismiss();
                                showToast("Please select size");
                                return;
                            }

                            // The radio button's position in the group counts only the
                            // getSizeModelArrayList() entries with size info, in list order, as
                            // createRadioButtons adds them. For example, with sizes [S, M, L] and
                            // "M" checked, childPosition is 1 and element 1's id is what goes into
                            // the cart request.
                            for (SizeModel sizeModel : ecommProductDetails.getSizeModelArrayList()) {
                                if (sizeModel.getSizeinfo() != null && childPosition-- == 0) {
                                    productIdTobeSent = sizeModel.getId();
                                    break;
                                }
                            }
                        }

                        if(wishListFlag){
                            showProgressDialog();
                            SpApiManager.getInstance(EcommProductDetailActivity.this).doProductLike((int) ecommProductDetails.getId(), likeButton.isChecked(), EcommProductDetailActivity.this);
                        }
                        else if(cartFlag&&(((Calretec)getApplication()).getUser_2()).getUserID()!=null)
                        {
                            try {
                                JSONArray jsonArray = new JSONArray();
                                JSONObject jsonObject = new JSONObject();

                                // Each cart item is the products endpoint with the variant id and
                                // a trailing slash, with quantity "1". Variant 501 gives the
                                // products URL followed by "501/".
                                jsonObject.put("url", SpRequestUrls.getInstance(EcommProductDetailActivity.this).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS)+productIdTobeSent+"/");
                                jsonObject.put("quantity", "1");

                                // ref_user is added only when isPromoted holds and a promoter id
                                // is stored.
                                if(isPromoted() && !(SpSharedPreferences.getInstance(EcommProductDetailActivity.this).getString("promotedUserId").isEmpty())){
                                    jsonObject.put("ref_user",SpSharedPreferences.getInstance(EcommProductDetailActivity.this).getString("promotedUserId"));
                                }


                                jsonArray.put(jsonObject);
                                showProgressDialog();
                                // A normal add sends the one-item array. The gamified flow sends
                                // the single object together with the product's gamified price
                                // details.
                                if(!isGamifiedAddToCartClicked) {
                                    SpApiManager.getInstance(EcommProductDetailActivity.this).productAddToBasket(jsonArray, EcommProductDetailActivity.this);
                                } else {
                                    showProgressDialog();
                                    SpApiManager.getInstance(EcommProductDetailActivity.this).productAddToGamifiedBasket(jsonObject, ecommProductDetails.getProductPriceGamifiedBuyingDetails(), EcommProductDetailActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The stored promotion ids are cleared whether or not the request
                                // was built, so a later add carries no promoter.
                                SpSharedPreferences.getInstance(EcommProductDetailActivity.this).put("promotedUserId", "");
                                SpSharedPreferences.getInstance(EcommProductDetailActivity.this).put("promotedProductId", "");

                            }
                        }
                        sizesDialogView.dismiss();
                        ((TextView) dialogView.findViewById(R.id.tv_selectSize)).setTextColor(Color.BLACK);
                    }
                    else {
                        showToast("Select Size");
                        ((TextView) dialogView.findViewById(R.id.tv_selectSize)).setTextColor(Color.RED);
                    }


                } catch (Exception e) {
                    DebugLog.e("" +e);
                }
            }
        }));
        sizesDialogView.setContentView(dialogView);
    }

    /**
     * True only when the stored promoted product id equals this productId and the logged-in user's
     * id differs from the stored promoter id. Stored "42" and "u7", opened as product 42 by user
     * "u9", gives true.
     */
    private boolean isPromoted() {

        if(SpSharedPreferences.getInstance(EcommProductDetailActivity.this).getString("promotedProductId").equals("" + productId)){
            if(((Calretec)getApplication()).getUser_2()!=null && !((Calretec)getApplication()).getUser_2().getId().equals(SpSharedPreferences.getInstance(EcommProductDetailActivity.this).getString("promotedUserId"))){
                return true;
            }
        }

        return false;
    }

    /**
     * Builds and sends the same cart JSON as the size dialog's done button, for a given variant
     * id. It is used when no size choice is needed. Nothing is sent when the logged-in user has no
     * user id, and the stored promotion ids are cleared afterwards.
     */
    private void moveToCartApi(String productId) {
        if(((Calretec) getApplication()).getUser_2().getUserID() != null){
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("url", SpRequestUrls.getInstance(this).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS)+""+productId+"/");
                jsonObject.put("quantity", "1");

                if(isPromoted() && !(SpSharedPreferences.getInstance(EcommProductDetailActivity.this).getString("promotedUserId").isEmpty())){
                    jsonObject.put("ref_user",SpSharedPreferences.getInstance(EcommProductDetailActivity.this).getString("promotedUserId"));
                }

                jsonArray.put(jsonObject);
                if(isGamifiedAddToCartClicked) {
                    showProgressDialog();
                    SpApiManager.getInstance(this).productAddToGamifiedBasket(jsonObject, ecommProductDetails.getProductPriceGamifiedBuyingDetails(), this);
                } else {
                    SpApiManager.getInstance(this).productAddToBasket(jsonArray, this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                SpSharedPreferences.getInstance(EcommProductDetailActivity.this).put("promotedUserId","");
                SpSharedPreferences.getInstance(EcommProductDetailActivity.this).put("promotedProductId","");
            }
        }
    }

    /**
     * Slides the white panel up and fades in the backdrop. setFillAfter keeps both at their end
     * state. It reads from dialogView, so setSizeDialog must have run first.
     */
    public void setAnimation(){
        Animation slideanimation,alphaAnimation;
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
        alphaAnimation.setFillAfter(true);
        slideanimation = AnimationUtils.loadAnimation(this,R.anim.slide_up);
        slideanimation.setFillAfter(true);

        dialogView.findViewById(R.id.white_layout).setAnimation(slideanimation);
        dialogView.findViewById(R.id.alpha_view).setAnimation(alphaAnimation);
    }

    // Fills the size dialog with one radio button per size; sizes without stock are not clickable.
    public void createRadioButtons(){
        // Builds the dialog if it is still missing. The group is then emptied and unchecked so a
        // reopened dialog does not keep old buttons or an old selection.
        if (sizes_layout == null) {
            setSizeDialog();
        }
        sizes_layout.removeAllViews();
        sizes_layout.clearCheck();
        sizeSelected = false;
        try {
            standaloneFlag = false;
            try {
                dialogView.findViewById(R.id.tv_selectSize_help).setVisibility(View.GONE);
            } catch (Exception e) {
                DebugLog.e("" + e);
            }
            // The dialog is shown before the buttons are added to it.
            sizesDialogView.show();
            // Buttons are built from the parallel arrays sizeOptions and sizeStocks. A SizeModel
            // without size info is skipped and does not advance index, so only the first index
            // slots are filled and read.
            ArrayList<SizeModel> sizeModels = ecommProductDetails.getSizeModelArrayList();
            String[] sizeOptions = new String[sizeModels.size()];
            String[] sizeStocks = new String[sizeModels.size()];
            Iterator<SizeModel> iterator = sizeModels.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                SizeModel sizeModel = iterator.next();
                if (sizeModel.getSizeinfo() != null) {
                    sizeOptions[index] = sizeModel.getSizeinfo().getOption();
                    sizeStocks[index] = "" + sizeModel.getStockInfo().getNetAvailableStock();
                    index++;
                }
            }
            new ArrayList<>();
            ((TextView) dialogView.findViewById(R.id.tv_selectSize)).setText("Select size: ");
            for (int i = 0; i < index; i++) {
                RadioButton sizeButton = new RadioButton(this);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.select_size_width_height), (int) getResources().getDimension(R.dimen.select_size_width_height));
                params.setMargins(30, 0, 0, 0);
                // Button ids are the indices 0 to index-1. The done handler finds the variant by
                // the button's position in the group, not by its id.
                sizeButton.setId(i);
                sizeButton.setMinimumWidth(100);
                sizeButton.setMinimumHeight(80);
                sizeButton.setTextSize(12.0f);
                sizeButton.setTypeface(FontDetails.getBoldFont(this));
                // STANDARD is shown as "SD", but the tag keeps the full word, which appears in the
                // "Selected size:" label.
                if (sizeOptions[i].equals("STANDARD")) {
                    sizeButton.setText("SD");
                    sizeButton.setTag("STANDARD");
                } else {
                    sizeButton.setText("" + sizeOptions[i]);
                    sizeButton.setTag(sizeOptions[i]);
                }
                sizeButton.setTextColor(Color.BLACK);
                // An empty StateListDrawable removes the radio circle, so only the circle
                // background drawables mark the state.
                sizeButton.setButtonDrawable(new StateListDrawable());
                sizeButton.setGravity(Gravity.CENTER);
                sizeButton.setLayoutParams(params);
                // Short labels get more side padding: "XL" gets 35 px on each side, while "XXXXL"
                // gets 15 px.
                if (sizeButton.getText().length() <= 3) {
                    sizeButton.setPadding(35, 0, 35, 0);
                } else {
                    sizeButton.setPadding(15, 0, 15, 0);
                }
                sizeButton.setBackgroundResource(R.drawable.sizes_selector);
                sizeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            sizeSelected = true;
                            sizeButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.size_selected, null));
                            sizeButton.setBackgroundResource(R.drawable.circle_shape_selected);
                            ((TextView) dialogView.findViewById(R.id.tv_selectSize)).setText("Selected size: " + sizeButton.getTag().toString());
                        } else {
                            sizeButton.setTextColor(Color.BLACK);
                            sizeButton.setBackgroundResource(R.drawable.circle_shape);
                        }
                    }
                });
                // Sizes with a stock of 0 or less get the unavailable style and are not clickable.
                // Integer.parseInt reads the stock back from its string form.
                if (Integer.parseInt(sizeStocks[i]) <= 0) {
                    sizeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_shape_unavailable, null));
                    sizeButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_disabled_color, null));
                    sizeButton.setClickable(false);
                } else {
                    sizeButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_shape, null));
                    sizeButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    sizeButton.setClickable(true);
                }
                // Checks the button matching the remembered option through performClick, which
                // runs the listener and sets sizeSelected.
                if (sizeOptions[i].equalsIgnoreCase(selectedSizeValue)) {
                    sizeButton.performClick();
                }
                sizes_layout.addView(sizeButton);
            }
            // The done button is labelled "Buy Now" in the gamified flow and "Add to cart"
            // otherwise.
            if (isGamifiedAddToCartClicked) {
                ((Button) dialogView.findViewById(R.id.bt_edit_done)).setText("Buy Now");
            } else {
                ((Button) dialogView.findViewById(R.id.bt_edit_done)).setText("Add to cart");
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        }
    }

    /**
     * Permission group 5 decides the path. If it is granted, the share screen opens. If a
     * rationale should be shown, a toast appears and the app settings open. Otherwise the
     * permissions are requested, and the share screen opens only on a grant.
     */
    private void shareProduct() {
        if (PermissionsManager.get().areMultiplePermissionsGranted(5)) {
            if (ecommProductDetails != null) {
                SpShareActivity.newActivity(this, ecommProductDetails, SpShareActivity.Purpose.SHARE_PRODUCT);
            }
        } else if (PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions(this, 5)) {
            showToast("Switch on Storage Permission to share pictures");
            PermissionsManager.get().intentToAppSettings(this);
        } else {
            PermissionsManager.get().requestMultiplePermissions(5).subscribe(new Action1<PermissionsResult>() {
                @Override
                public void call(PermissionsResult permissionsResult) {
                    if (permissionsResult.isGranted()) {
                        if (ecommProductDetails != null) {
                            SpShareActivity.newActivity(EcommProductDetailActivity.this, ecommProductDetails, SpShareActivity.Purpose.SHARE_PRODUCT);
                        }
                    } else {
                        showToast("Switch on Storage Permission to share pictures");
                    }
                }
            });
        }
    }

    /**
     * Makes a new alert dialog on each call, titled "Alert" and showing the given message.
     */
    public void showAlert(String message) {
        EcommCommonDialog alertDialog = new EcommCommonDialog(this);
        alertDialog.setDialogWithText("Alert", message);
        alertDialog.show();
    }

    private void loadItems(int page) {
    }

    @Override
    public void onProgressBarCancelled() {

    }
}
