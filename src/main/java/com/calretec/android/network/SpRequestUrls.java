/*
 * Maps each request type to a full endpoint URL for the app's backend. A lazily created shared
 * instance builds two hosts once, when it is constructed. The e-commerce host is the backend base
 * followed by "/eapi/", and the payment host is the base followed by "/". The base is taken from
 * the run-time system property when that is set, and from the build configuration otherwise.
 * getRequestUrl switches on the request type and appends a versioned path to one of these hosts,
 * returning an empty string for any type it does not list. Because the hosts are fixed at
 * construction, the property must be set before the first getInstance call to affect them, whereas
 * outsideHost and the two payment result cases read the property or rootHost at each call.
 */
package com.calretec.android.network;

import android.content.Context;

import com.calretec.android.activities.BuildConfig;

/**
 * Instances come only through getInstance, because the constructor is private; all endpoint paths
 * live in the one switch in getRequestUrl.
 */
public class SpRequestUrls {

    /**
     * The one shared instance. It is null until the first getInstance call builds it, and every
     * later call returns it unchanged.
     */
    private static SpRequestUrls mInstance;
    /**
     * The backend base. It is static and public and stays null until the first instance is built.
     * The two payment result cases read it at call time, so a later reassignment reaches them, but
     * it does not reach mEcommHost or paymentHost, which were captured in the constructor. The
     * constructor adds its own slashes, so a base ending in "/" would put a double slash into
     * every URL.
     */
    public static String rootHost;
    /**
     * Base plus "/". In this class it is read only by the GET_PAYTM_CHECKSUM case, which keeps
     * that endpoint outside the "/eapi/" segment.
     */
    private String paymentHost;
    /**
     * Its leading slash means the base needs no trailing slash. Its trailing slash means every
     * case path below starts without one.
     */
    public static final String ECOMM_SUB_Host = "/eapi/";
    /**
     * The prefix for nearly every case. For a base B, APP_LOGIN yields B/eapi/v3/login/.
     */
    private String mEcommHost;
    /**
     * Read at run time; when set, its value replaces BuildConfig.BASE_URL as the backend base.
     */
    public static final String BASE_URL_PROPERTY = "calretec.base_url";

    /**
     * The context argument is not read. All hosts derive from the backend base, and rootHost is
     * overwritten every time an instance is built.
     */
    private SpRequestUrls(Context context) {
        // System.getProperty returns the second argument when the property is unset, so the
        // build-time base applies unless the property was set before this runs.
        rootHost = System.getProperty(BASE_URL_PROPERTY, BuildConfig.BASE_URL);
        // This must follow the rootHost assignment. Joining a still-null rootHost would produce
        // the literal text "null/eapi/".
        mEcommHost = rootHost + ECOMM_SUB_Host;
        // Payment paths sit directly under the base root, so for base B the checksum URL is
        // B/paytm/v1/generate-checksum/.
        paymentHost = rootHost + "/";
    }

    /**
     * An outside host as "https://host/", or, when the base is overridden at run time, the path
     * "/host/" under that base.
     */
    public static String outsideHost(String host) {
        // The property is read on every call and not cached. Setting or clearing it later changes
        // this result immediately, unlike the hosts fixed in the constructor.
        String base = System.getProperty(BASE_URL_PROPERTY);
        return base == null ? "https://" + host + "/" : base + "/" + host + "/";
    }

    /**
     * Only the context of the first call reaches the constructor, and the constructor does not
     * read it. Later calls get the existing instance whatever context they pass.
     */
    public static SpRequestUrls getInstance(Context context) {
        // Construction happens at most once per null check here, so the base is resolved the first
        // time this runs and reused afterwards.
        if (mInstance == null) {
            mInstance = new SpRequestUrls(context);
        }
        return mInstance;
    }

    /**
     * @param type of request
     * @return url of the request
     */
    public String getRequestUrl(SpRequestTypes type) {
        // This initial value is what a type with no case below returns, so an unlisted type yields
        // an empty string rather than an exception.
        String requestUrl = "";
        // There is no default branch. Passing a null type throws NullPointerException, as a Java
        // switch on an enum does.
        switch (type) {

            // APP_LOGIN, LOGIN, VERIFY and LOGOUT all return the same v3/login/ URL, so the URL
            // alone does not tell these four types apart.
            case APP_LOGIN:
                requestUrl = mEcommHost + "v3/login/";
                break;
            case REGISTER:
                requestUrl = mEcommHost + "v1/register/";
                break;
            case LOGIN:
                requestUrl = mEcommHost + "v3/login/";
                break;
            case VERIFY:
                requestUrl = mEcommHost + "v3/login/";
                break;
            // PRODUCTS, ECOMM_PRODUCTS, PRODUCT_DETAILS and PRODUCT_DETAILS_V3 share v1/products/,
            // as do GET_ECOMM_PRODUCTS and ECOMM_PRODUCT_CHILDS further down.
            case PRODUCTS:
                requestUrl = mEcommHost + "v1/products/";
                break;

            case ECOMM_PRODUCTS:
                requestUrl = mEcommHost + "v1/products/";
                break;

            case PRODUCT_DETAILS:
                requestUrl = mEcommHost + "v1/products/";
                break;

            case PRODUCT_DETAILS_V3:
                requestUrl = mEcommHost + "v1/products/";
                break;

            // Among the product detail cases, this is the one that maps to the v3 products path.
            case ECOMM_PRODUCT_DETAILS:
                requestUrl = mEcommHost + "v3/products/";
                break;
            case PRODUCT_PUBLISH:
                requestUrl = mEcommHost + "v1/products/publish/";
                break;
            // WISHLIST_PRODUCT and GET_WISH_LIST share v1/wishlist/. The two delete types differ:
            // this one uses v1/wishlist/delete/, while DELETE_FROM_WISHLIST uses
            // v1/wishlist/product/delete/.
            case WISHLIST_PRODUCT:
                requestUrl = mEcommHost + "v1/wishlist/";
                break;

            case DELETE_WISHLIST_PRODUCT:
                requestUrl = mEcommHost + "v1/wishlist/delete/";
                break;

            case LOGOUT:
                requestUrl = mEcommHost + "v3/login/";
                break;

            case GET_PRODUCTS_BY_CATEGORY:
                requestUrl = mEcommHost + "v1/products/category/";
                break;

            // Three category types share the singular v1/category/ path, while GET_ALL_CATEGORIES
            // uses v1/products/categories/.
            case MEN_CATEGORIES:
                requestUrl = mEcommHost + "v1/category/";
                break;

            case GET_MAIN_CATEGORIES:
                requestUrl = mEcommHost + "v1/category/";
                break;

            case GET_ECOMM_MAIN_CATEGORIES:
                requestUrl = mEcommHost + "v1/category/";
                break;

            case GET_WISH_LIST:
                requestUrl = mEcommHost + "v1/wishlist/";
                break;

            // New uploads go to v4, while edits go to PRODUCT_DETAILS_EDITED_UPLOAD on v3 with the
            // update/ path.
            case PRODUCT_DETAILS_UPLOAD:
                requestUrl = mEcommHost + "v4/products/upload/";
                break;

            case PRODUCT_DETAILS_EDITED_UPLOAD:
                requestUrl = mEcommHost + "v3/products/update/";
                break;

            // Basket reads use three different paths: v1/basket/ here, the plural v1/baskets/ for
            // GET_BASKET_DETAILS, and v5/basket/ for GET_COMPLETE_BASKET_DETAILS.
            case GET_BASKET:

                requestUrl = mEcommHost + "v1/basket/";
                break;
            case UPLOAD_PRODUCT_IMAGES:
                requestUrl = mEcommHost + "v1/products/uploadimage/";
                break;

            case GET_BRANDS:
                requestUrl = mEcommHost + "v1/products/brands/";
                break;

            case GET_PRODUCT_TYPE:
                requestUrl = mEcommHost + "v1/products/types/";
                break;
            // Follow and unfollow sit under the graph/ segment of the e-commerce host, like the
            // post and comment cases further down.
            case CREATE_FOLLOW_USER:
                requestUrl = mEcommHost + "graph/v1/follow-user/";
                break;
            case DELETE_FOLLOW_USER:
                requestUrl = mEcommHost + "graph/v1/unfollow-user/";
                break;

            case GET_BASKET_DETAILS:
                requestUrl = mEcommHost + "v1/baskets/";
                break;
            // Adding products uses v1, while deleting a product and adding or removing a voucher
            // use v2 basket paths.
            case PRODUCT_ADD_TO_BASKET:
                requestUrl = mEcommHost + "v1/basket/add-products/";
                break;
            case DELETE_CART_ITEM:
                requestUrl = mEcommHost + "v2/basket/delete-product/";
                break;
            case ADD_VOUCHER:
                requestUrl = mEcommHost + "v2/basket/add-voucher/";
                break;
            case REMOVE_VOUCHER:
                requestUrl = mEcommHost + "v2/basket/delete-voucher/";
                break;

            case PRODUCTLIKES:
                requestUrl = mEcommHost + "v1/products/like/";
                break;

            case CHECKOUT:
                requestUrl = mEcommHost + "v1/checkout/";
                break;

            case GET_SECURE_CHECKOUT:
                requestUrl = mEcommHost + "v1/checkout/availability/";
                break;

            case GET_MY_LISTINGS:
                requestUrl = mEcommHost + "v2/products/user/listing/";
                break;

            // GET_ALL_CHAT_GROUPS and UPDATE_OR_ADD_PARTICIPANTS_TO_CHAT_GROUP return the same
            // v2/chat/group/ URL.
            case GET_ALL_CHAT_GROUPS:
                requestUrl = mEcommHost + "v2/chat/group/";
                break;

            case GET_SEARCHED_GROUPS:
                requestUrl = mEcommHost + "v2/chat/search/";
                break;


            case UPDATE_OR_ADD_PARTICIPANTS_TO_CHAT_GROUP:
                requestUrl = mEcommHost + "v2/chat/group/";
                break;

            case GET_USER_DETAILS:
                requestUrl = mEcommHost + "v2/users/";
                break;
            // POST_REQUEST and GET_ALL_REQUESTS share v1/products/product-request/.
            // GET_OLD_REQUESTS adds list/ to the same path.
            case POST_REQUEST:
                requestUrl = mEcommHost + "v1/products/product-request/";
                break;
            case UPDATE_PROFILE:
                requestUrl = mEcommHost + "v1/user/update-profile/";
                break;
            case GET_OLD_REQUESTS:
                requestUrl = mEcommHost + "v1/products/product-request/list/";
                break;

            case GET_SOLD_ORDERS:
                requestUrl = mEcommHost + "v1/orders/seller/";
                break;

            // GET_BOUGHT_ORDERS and GET_COMPLETE_ORDER_DETAILS both return v2/orders/, while sold
            // orders use the separate v1/orders/seller/ path.
            case GET_BOUGHT_ORDERS:
                requestUrl = mEcommHost + "v2/orders/";
                break;
            case CONFIRM_SELLING:
                requestUrl = mEcommHost + "v3/orderlines/update-status/";
                break;
            case GET_ALL_REQUESTS:
                requestUrl = mEcommHost + "v1/products/product-request/";
                break;

            // The country code is fixed in the path, and this case takes no argument to change it.
            case GET_COUNTRY_IN:
                requestUrl = mEcommHost + "v1/countries/IN/";
                break;

            // SEND_OTP, CHECK_OTP and RESEND_OTP share the v1/user/otp/ prefix, while
            // CASHOUT_VERIFY_OTP_URL uses v1/user/verify-otp/.
            case SEND_OTP:
                requestUrl = mEcommHost + "v1/user/otp/generate/";
                break;
            case CHECK_OTP:
                requestUrl = mEcommHost + "v1/user/otp/check/";
                break;

            case DELETE_FROM_WISHLIST:
                requestUrl = mEcommHost + "v1/wishlist/product/delete/";
                break;

            case FORGOT_PASSWORD:
                requestUrl = mEcommHost + "v1/user/forgot-password/";
                break;
            case CHANGE_PASSWORD:
                requestUrl = mEcommHost + "v1/user/change-password/";
                break;
            case GET_PRODUCT_LIKED_USERS:
                requestUrl = mEcommHost + "v2/products/likes-list/";
                break;

            case GET_CALRETEC_MONEY:
                requestUrl = mEcommHost + "v2/spoylmoney/";
                break;

            case TRANSFER_CALRETEC_MONEY:
                requestUrl = mEcommHost + "v2/spoylmoney/transfer/";
                break;

            // GET_BANK_ACCOUNT and UPDATE_BANK_ACCOUNT use the v1 bank-account path.
            // CREATE_BANK_ACCOUNT and GET_BANK_DETAILS_LIST use the v2 path.
            case GET_BANK_ACCOUNT:
                requestUrl = mEcommHost + "v1/spoylmoney/bank-account/";
                break;

            case CREATE_BANK_ACCOUNT:
                requestUrl = mEcommHost + "v2/spoylmoney/bank-account/";
                break;

            case UPDATE_BANK_ACCOUNT:
                requestUrl = mEcommHost + "v1/spoylmoney/bank-account/";
                break;

            case GET_ALL_CATEGORIES:
                requestUrl = mEcommHost + "v1/products/categories/";
                break;

            case GET_SHIPPING_CHARGES:
                requestUrl = mEcommHost + "v1/basket/shipping-methods/";
                break;

            case GET_PRODUCT_SIZES:
                requestUrl = mEcommHost + "v2/products/sizes/";
                break;
            case GET_CART_COUNT:
                requestUrl = mEcommHost + "v1/basket/count/";
                break;

            case GET_WISHLIST_COUNT:
                requestUrl = mEcommHost + "v1/wishlist/count/";
                break;

            case DELETE_CHAT:
                requestUrl = mEcommHost + "v1/chat/delete-user/";
                break;

            // GET_CALRETEC_POINTS and USE_REFERRAL_CODE share "v1/user/referral/".
            case GET_CALRETEC_POINTS:
                requestUrl = mEcommHost + "v1/user/referral/";
                break;

            case USE_REFERRAL_CODE:
                requestUrl = mEcommHost + "v1/user/referral/";
                break;

            case UPDATE_DEVICE_TOKEN:
                requestUrl = mEcommHost + "v1/user/push-notifications/register/";
                break;

            case GET_USER_PLATFORM:
                requestUrl =   mEcommHost +  "v1/user/push-notifications/user-details/";
                break;

            case GET_LOCATIONS:
                requestUrl =   mEcommHost +  "v1/products/locations/";
                break;

            case PINCODE_CHECK:
                requestUrl =   mEcommHost +  "v1/checkout/check-pincode/";
                break;


            case SHIPPING_ADDRESS:
                requestUrl = mEcommHost + "v1/user/addresses/";
                break;

            case GET_SORT_BY_PRICE_CONDITION:
                requestUrl = mEcommHost + "v1/products/filter/";
                break;

            case GET_FILTERS_LIST:
                requestUrl = mEcommHost + "v2/products/filters/";
                break;
            case GET_ALL_CATEGORY_FILTERS:
                requestUrl = mEcommHost + "v1/products/categories/filter/";
                break;
            case CHECK_APP_VERSION:
                requestUrl = mEcommHost + "v1/check-version/";
                break;

            case PICKUP_ADDRESS:
                requestUrl = mEcommHost + "v1/partners/addresses/";
                break;

            case MY_LISTINGS:
                requestUrl = mEcommHost + "v1/products/user/listing/";
                break;

            case FILTERS:
                requestUrl = mEcommHost + "v1/products/filters-list/";
                break;

            // Each FILTERS version selects its own versioned path. ECOMM_FILTERS_V1 returns
            // exactly the same URL as FILTERS.
            case FILTERS_V2:
                requestUrl = mEcommHost + "v2/products/filters-list/";
                break;

            case FILTERS_V3:
                requestUrl = mEcommHost + "v3/products/filters-list/";
                break;

            case FILTERS_V4:
                requestUrl = mEcommHost + "v4/products/filters-list/";
                break;

            case ECOMM_FILTERS_V1:
                requestUrl = mEcommHost + "v1/products/filters-list/";
                break;

            case ACTIVITY_FEED_DATA:
                requestUrl = mEcommHost + "v1/feed/activities/";
                break;

            case REFERRAL_DETAILS:
                requestUrl = mEcommHost + "v2/referral-text/";
                break;

            case NOTIFICATION_SETTINGS:
                requestUrl = mEcommHost + "v1/notification-settings/";
                break;

            case GET_ORDER_DETAILS:
                requestUrl = mEcommHost + "v1/orders/";
                break;

            case GET_ORDER_DETAILS_FROM_MONEY_POINTS:
                requestUrl = mEcommHost + "v1/orderlines/";
                break;

            case GET_TOP_CATEGORIES:
                requestUrl = mEcommHost + "v1/products/top-categories/";
                break;

            case RESEND_OTP:
                requestUrl = mEcommHost + "v1/user/otp/resend/";
                break;

            case PICKUP_PIN_CHECK:
                requestUrl = mEcommHost + "v1/products/check-pickup/";
                break;

            case ORDERS_PICKUP_PIN_CHECK:
                requestUrl = mEcommHost + "v1/orders/check-pickup/";
                break;

            case GET_WISHLIST_CART_COUNT:
                requestUrl = mEcommHost + "v2/users/wc_count/";
                break;

            case GET_MONEY_HISTORY_TRANS:
                requestUrl = mEcommHost + "v2/spoylmoney/transactions/history/";
                break;

            case GET_POINTS_HISTORY_TRANS:
                requestUrl = mEcommHost + "v2/users/sp/history/history/";
                break;

            case GET_POINTS_PENDING_TRANS:
                requestUrl = mEcommHost + "v2/users/sp/history/pending/";
                break;

            case GET_MONEY_PENDING_TRANS:
                requestUrl = mEcommHost + "v2/spoylmoney/transactions/pending/";
                break;

            case GET_COMPLETE_BASKET_DETAILS:
                requestUrl = mEcommHost + "v5/basket/";
                break;

            case SEARCH_FILTERS:
                requestUrl= mEcommHost +"v1/products/search/filters-data/";
                break;

            case GET_CALRETEC_ZONE_CARDS:
                requestUrl= mEcommHost +"v2/spoylzone/";
                break;

            case PRODUCT_TAGS:
                requestUrl= mEcommHost +"v1/products/tags/";
                break;
            case IFSC_CHECK:
                // An external host, not built from mEcommHost; it follows only a run-time base.
                requestUrl= outsideHost("ifsc.razorpay.com");
                break;

            case GET_FILTERS_BRANDS_V2:
                requestUrl= mEcommHost +"v2/products/filters/brands/search/";
                break;
            case GET_FILTERS_BRANDS_V3:
                requestUrl= mEcommHost +"v2/products/brands/";
                break;

            case RETURN_PRODUCT:
                requestUrl= mEcommHost +"v2/orders/return/";
                break;
            case GET_TIME_SLOTS:
                requestUrl= mEcommHost +"v1/orders/time-slots/";
                break;

            case EDIT_PROD_PRICE_FROM_CHAT:
                requestUrl= mEcommHost +"v1/products/update/price/";
                break;
            case GET_MY_DETAILS:
                requestUrl= mEcommHost +"v2/user/";
                break;
            case GET_MY_RECOMM_DETAILS:
                requestUrl= mEcommHost +"v2/user/";
                break;
            case ONBOARDING_URL:
                requestUrl= mEcommHost +"v1/users/preferences/initial/";
                break;
            case SHIPPING_NEW_ADDRESS:
                requestUrl= mEcommHost +"v1/checkout/shipping-address/";
                break;

            case POST_CANCEL_ORDER_REASON:
                requestUrl= mEcommHost +"v2/orders/buyer/update-status/";
                break;

            // The success and failure URLs are built on rootHost directly, without "/eapi/". For
            // base B the success URL is B/payu/success/. Because rootHost is read here at call
            // time, these two cases follow any later change to it.
            case PAYTM_SUCCESS_URL:
                requestUrl= rootHost +"/payu/success/";
                break;

            case PAYTM_FAIL_URL:
                requestUrl= rootHost +"/payu/failure/";
                break;

            // COMMON_URL and GET_ECOMM_HOST return the bare e-commerce host with nothing appended,
            // so any path must be added to the returned string.
            case COMMON_URL:
                requestUrl= mEcommHost;
                break;


            case GET_ECOMM_HOME:
                requestUrl= mEcommHost + "home/v2/";
                break;

            // This is the only case that reads paymentHost. PAYTM_INITIATE_TRANSACTION and
            // PAYTM_ADD_MONEY_URL are built on mEcommHost instead.
            case GET_PAYTM_CHECKSUM:
                requestUrl= paymentHost + "paytm/v1/generate-checksum/";
                break;





            case GET_ECOMM_INTERMEDIATE:
                requestUrl= mEcommHost + "home/v2/intermediate/";
                break;

            case GET_ECOMM_SEARCH:
                requestUrl= mEcommHost + "home/v1/search/";
                break;

            // The search, suggestion and filter paths in this group are still joined to
            // mEcommHost; none of them is built through outsideHost.
            case GET_SEARCH_RESULTS:
                requestUrl= mEcommHost + "algolia/v1/search/";
                break  ;

            case GET_ECOMM_PRODUCTS:
                requestUrl= mEcommHost + "v1/products/";
                break;

            case GET_ECOMM_HOST:
                requestUrl= mEcommHost;
                break;

            case GET_ECOMM_COLLECTIONS:
                requestUrl= "home/v1/collections/";
                break;

            case GET_SEARCH_SUGG:
                requestUrl= mEcommHost + "algolia/v2/suggestions/";
                break;
            case GET_ALGOLIA_MAIN_CATEGORIES:
                requestUrl= mEcommHost + "algolia/v1/parent-category-list/";
                break;
            case GET_ALGOLIA_LEFT_FILTERS:
                requestUrl= mEcommHost + "algolia/v1/filters-menu-items/";
                break;
            case GET_ALGOLIA_SUB_FILTERS:
                requestUrl= mEcommHost + "algolia/v1/filters-list/";
                break;
            case ECOMM_PRODUCT_CHILDS:
                requestUrl= mEcommHost + "v1/products/";
                break;
            case UPDATE_MOBILE_NO:
                requestUrl= mEcommHost + "v1/user/update-profile/";
                break;
            case ADD_TO_STORE:
                requestUrl= mEcommHost + "v1/store/";
                break;
            case DELETE_STORE_PRODUCT:
                requestUrl= mEcommHost + "v1/store/product/delete/";
                break;
            case POST_INFLUENCER_FORM:
                requestUrl= mEcommHost + "v1/users/influencer/";
                break;

            // CREATE_POST and GET_POST_DETAILS return the same graph/v1/post/ URL.
            case CREATE_POST:
                requestUrl= mEcommHost +"graph/v1/post/";
                break;
            case UPDATE_POST:
                requestUrl= mEcommHost +"post/v1/update/";
                break;
            case GET_HOME_FEED:
                requestUrl= mEcommHost +"home/v3/feed/";
                break;
            case GET_MY_POSTS:
                requestUrl= mEcommHost +"graph/v1/user/posts";
                break;
            case GET_INFLUENCER_STORE_LIST:
                requestUrl= mEcommHost +"v1/store/list/";
                break;
            case GET_POST_DETAILS:
                requestUrl= mEcommHost +"graph/v1/post/";
                break;
            case POST_LIKE:
                requestUrl= mEcommHost +"graph/v1/post/like/";
                break;
            // This URL ends in an open query parameter, so appending a value fills it in. For
            // example, appending 7 gives .../likes-list/?post=7. The followers case below works
            // the same way with user_id.
            case GET_USERS_LIST:
                requestUrl= mEcommHost +"graph/v1/post/v1/likes-list/?post=";
                break;
            case GET_FOLLOWERS_LIST:
                requestUrl= mEcommHost +"graph/v1/user/followers/?user_id=";
                break;
            case ADD_PRODUCT_QTY_BASKET:
                requestUrl= mEcommHost +"v1/basket/add-quantity/";
                break;
            case REMOVE_PRODUCT_QTY_BASKET:
                requestUrl= mEcommHost +"v1/basket/remove-quantity/";
                break;
            case APPLY_CALRETEC_POINTS:
                requestUrl= mEcommHost  +"v1/basket/apply-spoylpoints/";
                break;
            case GET_BASKET_LINES:
                requestUrl= mEcommHost  +"v2/basket/lines/";
                break;
            // The literal token <product_id> stays in the returned string, because nothing in this
            // method substitutes it.
            case GET_PRODUCT_REFERRED_USERS:
                requestUrl= mEcommHost  +"v3/products/<product_id>/ref-details/";
                break;
            case ADD_GAMIFIED_PRODUCT_TO_BASKET:
                requestUrl= mEcommHost  +"v1/basket/add-gamified-product/";
                break;

            case GET_AMAZONPAY_BALANCE:
                requestUrl= mEcommHost  +"amazonpay/v1/link/";
                break;
            case GET_GAMIFIED_USERS_LIST:
                requestUrl= mEcommHost  +"v1/gamified/ref-list/";
                break;
            case GET_PAYMENTS_LIST:
                requestUrl= mEcommHost  +"v3/checkout/payment-options/";
                break;
            case GET_AMAZON_PAY_STATUS:
                requestUrl= mEcommHost  +"v1/pre-checkout/";
                break;
            case GET_INFLUENCER_POST_STATUS:
                requestUrl= mEcommHost  +"graph/v1/post-check/";
                break;
            case GET_HASH_TAGS_LIST:
                // Like the comment list below, this URL ends in an open query parameter, so the
                // appended text becomes the value of q or post_id.
                requestUrl= mEcommHost  +"graph/v1/hashtag/search/?q=";
                break;
            case GET_POST_COMMENTS:
                requestUrl= mEcommHost  +"graph/v1/comment/list/?post_id=";
                break;

            case POST_COMMENT:
                requestUrl= mEcommHost  +"graph/v1/comment/";
                break;
            // The wishlist, store and search-min URLs in this group end in page= or user=, which
            // the appended value completes.
            case GET_WISH_LIST_IN_POST:
                requestUrl= mEcommHost  +"v2/wishlist/?page=";
                break;
            case GET_STORE_IN_POST:
                requestUrl= mEcommHost  +"v2/store/?user=";
                break;
            case COMMENT_LIKE:
                requestUrl= mEcommHost  +"graph/v1/comment/like/";
                break;
            // BOOKMARK_VIDEO, BOOKMARKED_POSTS and GET_MORE_BOOKMARKED_POSTS all return
            // graph/v1/post/bookmark/.
            case BOOKMARK_VIDEO:
                requestUrl= mEcommHost  +"graph/v1/post/bookmark/";
                break;
            case TAG_DETAILS:
                requestUrl= mEcommHost  +"graph/v1/hashtag/posts/";
                break;
            case GET_SEARCH_IN_POST:
                requestUrl= mEcommHost  +"algolia/v1/search-min/?page=";
                break;
            case BOOKMARKED_POSTS:
                requestUrl= mEcommHost  +"graph/v1/post/bookmark/";
                break;
            case EDIT_POST:
                requestUrl= mEcommHost  +"graph/v1/post-update/";
                break;
            case GET_MORE_POSTS:
                requestUrl= mEcommHost  +"graph/v1/stream/posts/";
                break;
            case GET_MORE_USER_POSTS:
                requestUrl= mEcommHost  +"graph/v1/user/posts/";
                break;
            case GET_MORE_BOOKMARKED_POSTS:
                requestUrl= mEcommHost  +"graph/v1/post/bookmark/";
                break;
            case GET_MORE_HASHTAG_POSTS:
                requestUrl= mEcommHost  +"graph/v1/hashtag/posts/";
                break;
            case GET_MORE_CHANNEL_POSTS:
                requestUrl= mEcommHost  +"graph/v1/channel/posts/";
                break;
            case GET_TRENDING_HASH_TAGS:
                requestUrl= mEcommHost  +"graph/v1/hashtag/trending/";
                break;
            // GET_ONBOARDING has no statements of its own and falls through, so both types return
            // v1/user/onboarding/.
            case GET_ONBOARDING:
            case POST_PREFERENCE:
                requestUrl= mEcommHost  +"v1/user/onboarding/";
                break;
            case POST_VIEW:
                requestUrl= mEcommHost  +"graph/v1/post/view/";
                break;
            case GET_OLD_POSTS:
                requestUrl= mEcommHost  +"post/v2/list/";
                break;

            case GET_COMPLETE_ORDER_ITEM_DETAILS:
                requestUrl= mEcommHost  +"v2/orders/lines/";
                break;
            case GET_COMPLETE_ORDER_DETAILS:
                requestUrl= mEcommHost  +"v2/orders/";
                break;
            case PAYTM_INITIATE_TRANSACTION:
                requestUrl= mEcommHost  +"paytm/v1/wallet/";
                break;
            // The URL ends in "?", so whatever is appended is read as the query string.
            case PAYTM_ADD_MONEY_URL:
                requestUrl= mEcommHost  +"paytm/v1/redirect/?";
                break;
            case POST_REVIEW_DATA:
                requestUrl= mEcommHost  +"v1/user/order-review/";
                break;
            case GET_BANK_DETAILS_LIST:
                requestUrl= mEcommHost  +"v2/spoylmoney/bank-account/";
                break;
            case CASHOUT_VERIFY_OTP_URL:
                requestUrl= mEcommHost  +"v1/user/verify-otp/";
                break;
            case GET_CASHOUT_TYPES_LIST:
                requestUrl= mEcommHost  +"v1/spoylmoney/sources/";
                break;
            // The two share-and-earn cases differ only in their last segment, accept/ versus
            // invite/.
            case GET_SHARE_JOIN_RESP:
                requestUrl= mEcommHost  +"v1/shareearn/accept/";
                break;
            case GET_SHARE_POPUP:
                requestUrl= mEcommHost  +"v1/shareearn/invite/";
                break;
        }
        // This is the only exit point of the method. Each URL is rebuilt from the fields on every
        // call, and nothing is cached per type.
        return requestUrl;
    }
}
