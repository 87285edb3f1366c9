/*
 * Collects the string names of fields that appear in JSON request and response bodies, as
 * constants that parsing code and request-building code can share. Every field of an interface is
 * implicitly public, static and final. Each value here is a compile-time constant, so the compiler
 * copies the literal into every class that reads it, and changing a value means rebuilding those
 * classes too. Several constants under different names hold the same string, so a lookup through
 * either name reaches the same JSON field, while editing the value behind one name leaves the
 * other unchanged.
 */
package com.calretec.android.parser;

/**
 * A class that implements this interface can use every constant without qualification, but a field
 * it declares with the same name hides the inherited constant.
 */
public interface SpJsonKeys {

	/**
	 * Address JSONKeys
	 */
	public String ADDRESS = "address";
	public String FULL_NAME = "full_name";
	public String ID = "id";
	public String USER_ID = "user_id";
	/**
	 * LINE1 to LINE4 are four separate keys, and LINES is yet another key, so code that reads the
	 * numbered form will not find data sent under "lines".
	 */
	public String LINE1 = "line1";
	public String LINE2 = "line2";
	public String LINE3 = "line3";
	public String LINE4 = "line4";
	public String STATE = "state";
	public String MOBILE_NUMBER = "mobile_number";
	public String LINES = "lines";
	/**
	 * The constant name and the JSON text differ here, so search payloads for
	 * "is_default_for_shipping" rather than for anything containing "address".
	 */
	public String IS_DEFAULT_ADDRESS = "is_default_for_shipping";
	
	/**
	 * Shipping method JSONKeys
	 */
	public String SHIPPING_CHARGE = "shipping_charge";

	/**
	 * Unlike most keys in this interface, the PAY_TM_* values are upper case. String equality and
	 * JSON key lookup are case-sensitive, so "SEND_OTP" never matches "send_otp".
	 */
	public String PAY_TM_SEND_OTP = "SEND_OTP";

	public String PAY_TM_VALIDATE_OTP = "VALIDATE_OTP";

	public String PAY_TM_CHECK_BALANCE = "CHECK_BALANCE";

	public String PAY_TM_INIT_TRANSACTION = "INIT_TRANSACTION";
	
	public String PAY_TM_UNLINK = "UNLINK";
	
	public String PAYTM_USER_TOKEN = "user_token";

	public String REQUEST_METHOD = "request_method";

	/**
	 * Also upper case, unlike PAYTM_DEVICE_ID and PAYTM_DEVICE_IP nearby, which are lower snake
	 * case.
	 */
	public String PAYTM_MOBILE = "PAYTM_MOBILE";

	public String PAYTM_DEVICE_ID = "device_id";

	/**
	 * TOKEN, PAYTM_USER_TOKEN ("user_token") and PAYTM_TXT_TOKEN ("txt_token") are three distinct
	 * keys that cannot stand in for one another.
	 */
	public String TOKEN = "token";

	public String PAYTM_TXT_TOKEN = "txt_token";

	public String PAYTM_DEVICE_IP = "device_ip";

	public String PAYMENT_PARTNER = "payment_partner";

	public String PAYMENT_STATUS = "payment_status";

	public String PAYMENT_PARTNER_TITLE = "payment_partner_title";

	public String FB_PROFILE = "fb_profile";

	/**
	 * Holds the same string as USER_POINTS, whereas TOTAL_POINTS, PENDING_POINTS and
	 * DISCOUNT_POINTS each name a different field.
	 */
	public String POINTS = "points";

	public String CART_COUNT = "cart_count";

	public String SHARE_CARD = "share_card";

	public String USER_PRODUCT_REFERRAL = "product_referral";

	public String USER_FRIEND_REFERRAL = "friend_referral";

	/**
	 * The JSON text is "referred_by", which matches neither the word in the constant name nor
	 * REFERENCE ("reference").
	 */
	public String REFFERENCE_ID = "referred_by";

	public String PARENT_CATEGORY = "parent_category";

	/**
	 * Distinct from MOQ, whose value is "minimum_order_quantity", so the two constants read
	 * different fields.
	 */
	public String MOQ_LIST = "moq";

	public String PARENT = "parent";

	/**
	 * "user_name" with an underscore is a different key from USER_NAME's "username".
	 */
	public String POINTS_USER_NAME = "user_name";

	public String UID = "uid";

	public String VERIFICATION_HASH = "verification_hash";

	public String TOTAL_POINTS = "total_points";

	public String INSTA_PROFILE = "insta_profile";

	public String IS_INFLUENCER = "is_influencer";

	public String INFLUENCER_STATUS = "influencer_status";

	public String LOGIN_TYPE = "login_type";

	/**
	 * Holds the same "postcode" string as POSTCODE, so the two constants are interchangeable for
	 * lookups.
	 */
	public String PINCODE = "postcode";

	public String USER_MY_REFERRAL = "my_referral";

	public String API_TYPE = "api_type";

	public String MEDIA_LINK = "media_link";

	public String REFERRAL_TEXT = "referral_text";

	public String REFERRAL_TITLE = "referral_title";
	public String SCR1_BTN_MSG_1 = "scr1_btn_msg_1";
	public String SCR1_BTN_MSG_2 = "scr1_btn_msg_2";

	public String REFERRAL_MSG_1 = "referral_msg_1";

	public String REFERRAL_MSG_2 = "referral_msg_2";

	/**
	 * USER_REFERRAL and REFERRAL both hold "referral", while USER_MY_REFERRAL,
	 * USER_PRODUCT_REFERRAL and USER_FRIEND_REFERRAL each hold a different string.
	 */
	public String USER_REFERRAL = "referral";

	public String REFERRAL = "referral";

	public String REFERRAL_DESCRIPTION = "referral_description";

	public String REFERRAL_DETAILS = "referral_details";

	public String ACTION_URL = "action_url";

	public String MIN = "min";

	public String MAX = "max";

	/**
	 * Both date keys end in "_datetime" even though the constant names end in DATE, so a search
	 * for "end_date" misses them.
	 */
	public String END_DATE = "end_datetime";

	public String START_DATE = "start_datetime";

	public String JSON_REQUEST = "json_request";

	/**
	 * Holds "code", the same string as CODE. AMAZON_AUTHORIZATION_CODE ("authorization_code") is a
	 * different string.
	 */
	public String AMAZON_AUTH_CODE = "code";

	public String AMAZON_CLIENT_ID = "client_id";

	public String AMAZON_GRANT_TYPE = "grant_type";

	public String AMAZON_AUTHORIZATION_CODE = "authorization_code";

	public String AMAZON_REDIRECT_URI = "redirect_uri";

	public String AMAZON_AUTH = "amazon_auth";

	public String AMAZON_CODE_VERIFIER = "code_verifier";

	public String BRAND_NAME = "brand_name";

	public String IS_MOBILE_VERIFICATION_REQUIRED = "mobile_verification_required";

	public String IS_MOBILE_VERIFIED = "is_mobile_verified";

	/**
	 * AVAILABLITY and AVAILABILITY both hold "availability", so either spelling of the constant
	 * reaches the same field.
	 */
	public String AVAILABLITY = "availability";

	public String COMMENTS_COUNT = "comments_count";

	public String NO_OF_LIKES = "no_of_likes";

	/**
	 * The JSON text ends in "_date", even though the constant name ends in MSG.
	 */
	public String ESTIMATED_DELIVERY_MSG = "edd_date";

	/**
	 * The date_* keys here and DATE_SHIPPED further down are separate fields. DATE holds the bare
	 * "date", and LINE_DATES holds "line_dates".
	 */
	public String DATE_CREATED = "date_created";

	public String DATE_PLACED = "date_placed";

	public String DATE_APPROVED = "date_approved";

	public String DATE_UPDATED = "date_updated";

	public String DATE_DELIVERED = "date_delivered";

	public String DATE_CONFIRMED = "date_confirmed";

	public String DATE_VERIFIED = "date_verified";

	public String BUTTON_TXTS = "button_texts";

	public String MOBILE = "mobile";

	public String PRODUCT_ID = "product_id";

	public String TITLE = "title";

	public String URL = "url";

	public String OPTION = "option";

	public String VALUE = "value";

	/**
	 * Holds the same "no_of_items_in_set" string as PRODUCT_NO_OF_ITEMS_IN_SET.
	 */
	public String QIS = "no_of_items_in_set";

	public String NET_STOCK_LEVEL = "net_stock_level";

	public String REASON_DESC = "reason_desc";

	public String MESSAGE = "message";

	public String CHECKSUM = "checksum";

	/**
	 * The value is camelCase, unlike the snake_case keys around it, and must be matched with that
	 * exact casing.
	 */
	public String MERCHANT_TRANSACTION_ID = "merchantTransactionId";

	public String PAY_URL = "pay_url";

	/**
	 * These upper-case bank keys differ from their lower-case neighbours: "BANK" is not
	 * BANK_NAME's "bank_name", "CITY" is not CITY's "city", and "DISTRICT" is not DISTRICT's
	 * "district".
	 */
	public String BANK_NAMEE = "BANK";

	public String BANK_CITY = "CITY";

	public String IS_TRANSFER_FOR_PAYTM = "IS_TRANSFER_FOR_PAYTM";

	public String BRANCH_NAME = "BRANCH";

	public String BANK_DISTRICT = "DISTRICT";

	public String TRANSFER_TYPE = "transfer_type";

	/**
	 * BANK_TRANSFER and IS_TRANSFER_FOR_PAYTM hold their own names in upper case, while
	 * TRANSFER_TYPE is lower case.
	 */
	public String	BANK_TRANSFER ="BANK_TRANSFER";

	public String NON_RETURN_TEXT = "non_return_text";

	public String TOTAL_ITEMS_SOLD = "total_items_sold";

	public String PROMPT = "prompt";

	public String POST_ID = "post_id";

	public String NOTIFICATION_TYPE = "notification_type";

	public String CAMPAIGN_NAME = "campaign_name";

	public String CAMPAIGN_ID = "campaign_id";

	public String COMMENT_ID = "comment_id";

	public String POST = "post";

	public String GAMIFIED_BUYING_DETAILS = "gamified_buying_details";

	public String CASHBACK = "cashback";

	public String CASHBACK_ID = "cashback_id";

	public String CASHBACK_NAME = "cashback_name";

	public String GAMIFIED_BUYING_ALLOWED = "gamified_buying_allowed";

	public String IS_USED = "is_used";

	public String COD_CHARGES = "cod_charges";

	public String IS_SUCCESS = "is_success";

	public String COD = "cod";

	/**
	 * Same string as PINCODE.
	 */
	public String POSTCODE = "postcode";

	public String TOTAL_DISCOUNT = "total_discount";

	public String DATE_SHIPPED = "date_shipped";

	public String WALLET_BALANCE = "wallet_balance";

	/**
	 * The key is "is_enabled", not "is_enable".
	 */
	public String IS_ENABLE = "is_enabled";

	public String NUM_IN_STOCK = "num_in_stock";

	/**
	 * The key is "num_allocated", without the word stock that appears in the constant name.
	 */
	public String NUM_ALLOC_STOCK = "num_allocated";

	public String TRACKING = "tracking";

	public String OWNER = "owner";

	public String PAYMENT_WALLET_LINKED = "linked";

	public String BALANCE = "balance";

	public String NO_OF_COMMENTS = "no_of_comments";

	public String ORIGINAL_HEIGHT = "original_height";

	public String ORIGINAL_WIDTH = "original_width";

	public String PATH = "path";

	public String LINE_ID = "line_id";

	public String SHIPPING_DURATION = "shipping_duration";

	public String SHIPPING_METHODS = "shipping_methods";

	public String SHIPPING_METHOD_CODE = "shipping_method_code";

	/**
	 * The key is "gst", shorter than the constant name suggests.
	 */
	public String GSTIN = "gst";

	public String CITY = "city";

	public String REASON = "reason";

	public String LINE_GROUP_ID = "line_group_id";

	public String ORIGINAL_PRICE = "original_price";

	public String OFFER_PRICE = "offer_price";

	public String IS_SALE = "is_sale";

	public String OFFER_PERCENTAGE = "offer_percentage";

	public String IS_DIRECT_SHIPPED = "is_direct_shipped";

	public String COMMISSION = "commission";

	public String TRENDING = "trending";

	public String DEPTH = "depth";

	public String NO_OF_VIEWS = "no_of_views";

	public String HAS_SIMILAR = "has_similar";

	public String PRICE_RETAIL = "price_retail";

	public String IS_OWN_BRAND = "is_own_brand";

	/**
	 * None of the USER_NO_OF_* values carry a "user_" prefix. USER_NO_OF_REQUESTS and
	 * USER_NO_OF_LISTING hold "total_requests" and "total_listings" rather than "no_of_..."
	 * strings.
	 */
	public String USER_NO_OF_FOLLOWS = "no_of_follows";

	public String USER_NO_OF_FOLLOWERS = "no_of_followers";

	public String PRODUCT_LIKES = "product_likes";

	public String USER_NO_OF_RATINGS = "no_of_ratings";

	public String USER_NO_OF_REQUESTS = "total_requests";

	public String USER_NO_OF_LISTING = "total_listings";

	/**
	 * Same string as TOTAL_ACTIVE_LISTINGS.
	 */
	public String USER_TOTAL_ACTIVE_LISTINGS = "total_active_listings";

	public String IS_BLOCKED = "is_blocked";

	public String IS_FOLLOWING = "is_following";

	public String PINCODE_MSGS = "pincode_msgs";

	public String AVAILABILITY = "availability";

	public String QUANTITY = "quantity";

	public String PERCENTAGE = "percentage";

	public String STRUCTURE = "structure";

	public String SIZE_CHART = "size_chart";

	public String ADDITIONAL_APP_PROPS = "additional_app_props";

	/**
	 * Each POPUP_* value is the constant's own name in upper case.
	 */
	public String POPUP_PROMPT = "POPUP_PROMPT";

	public String POPUP_RESP_GREAT = "POPUP_RESP_GREAT";

	public String POPUP_RESP_AW = "POPUP_RESP_AW";

	public String POPUP_FEEDBACK = "POPUP_FEEDBACK";

	public String LATITUDE = "latitude";

	public String LONGITUDE = "longitude";

	public String CURRENT_TIME_STAMP = "current_timestamp";

	public String DELIVERED = "delivered";

	public String RETURNED = "returned";

	public String PROCESSING = "processing";

	public String PLACED = "placed";

	public String ORDER_LINES = "order_lines";

	public String PRODUCT_IMG = "product_img";

	public String CHECKOUT_DATA = "checkout_data";

	/**
	 * Four order keys differ from one another: "order_number" here, ORDER_NUMBER's "number",
	 * ORDER's "order" and ORDER_ID's "order_id".
	 */
	public String CHECKOUT_ORDER_NUMBER = "order_number";

	public String RECENT_LIKES = "recent_likes";

	public String JOINED_USERS_COUNT = "joined_users_count";

	public String RETURN_ACCEPTED = "return_accepted";

	public String TIME_VISIBLE = "time_visible";

	public String ORDER = "order";

	public String IS_IN_STORE = "is_in_store";

	public String FACETS = "facets";

	public String BASKET_TYPE = "basket_type";

	public String LOCATION_PERMITTED = "location_permitted";

	public String BASKET = "basket";

	/**
	 * The value uses the plural "attributes_", whereas ATTRIBUTE_OPTIONS uses the singular
	 * "attribute_options".
	 */
	public String ATTRIBUTE_VALUES = "attributes_values";

	public String SIMILAR_PRODUCTS = "similar_products";

	public String RECOMMENDED_PRODUCTS = "recommended_products";

	public String INVITE_DETAILS = "invite_details";

	public String HITS = "hits";

	public String NO_OF_USERS_REQUIRED = "no_of_users_required";

	/**
	 * The key is the bare word "distance", with no location prefix.
	 */
	public String LOCATION_DISTANCE = "distance";

	/**
	 * "numchild" has no underscore, unlike the other multi-word keys.
	 */
	public String NUM_CHILD = "numchild";

	public String IS_ACTIVE = "is_active";

	public String IS_WALLET = "is_wallet";

	public String CARD_DETAILS = "card_details";

	public String CHILDERN = "children";

	/**
	 * The key is "original", not "images", so it differs from IMAGES, while ORIGINAL_HEIGHT and
	 * ORIGINAL_WIDTH use "original_" as a prefix.
	 */
	public String IMAGES_KEY = "original";

	public String SOURCE = "source";

	public String ATTRIBUTES = "attributes";

	public String POSITION = "position";

	public String CATEGORY = "category";

	public String PREFERENCES = "preferences";

	public String VIDEO = "video";

	public String TEXT = "text";

	public String IMAGES = "images";

	public String IMAGE = "image";

	public String ID_OBJ = "id_obj";

	public String PRODUCT_TITLE = "product_title";

	public String LIKE = "like";

	public String STATUS = "status";

	public String TYPE = "type";

	public String ORDER_REVIEW = "order_review";

	public String MEDIA_TYPE = "media_type";

	public String LABEL = "label";

	public String VALUE_OPTION = "value_option";

	public String CGST = "cgst";

	public String CONDITION = "condition";

	public String YEAR_OF_PURCHASE = "year_of_purchase";

	public String CATEGORY_NAME = "category_name";

	public String GENERAL_ID = "general_id";

	public String SGST = "sgst";

	public String ATTRIBUTE_OPTIONS = "attribute_options";

	public String PRODUCT_SELLING_TYPE = "product_selling_type";

	public String SELLING_TYPE = "selling_type";

	public String PRODUCT_PUBLISHED = "published";

	public String QUANTITY_IN_BASKET = "quantity_in_basket";

	public String IS_APPROVED = "is_approved";

	public String USERS = "users";

	/**
	 * Same string as USER_PROF_PIC.
	 */
	public String PROFILE_PIC = "profile_pic";

	public String VISIBLE_NAME = "visible_name";

	public String CANCELLED = "cancelled";

	public String SHIPPED = "shipped";

	public String BRAND = "brand";

	public String COST_PRICE = "cost_price";

	public String IS_DISCOUNT_APPLIED = "is_discount_applied";

	public String VOUCHER_DISCOUNTS = "voucher_discounts";

	public String LINE_DATES = "line_dates";

	/**
	 * Same string as AMAZON_AUTH_CODE.
	 */
	public String CODE = "code";

	public String ORDER_NUMBER = "number";

	/**
	 * TotalTax and the other camel-case Total* constants, BasketTotalExclTaxExclDiscounts among
	 * them, still hold snake_case values.
	 */
	public String TotalTax = "total_tax";

	public String TAX = "tax";

	public String HASHTAGS = "hashtags";

	public String SIZE = "size";

	public String EXCL_TAX = "excl_tax";

	public String INCL_TAX = "incl_tax";

	public String PAYABLE_AMOUNT = "payable_amount";

	public String PRICE_EXCL_TAX = "price_excl_tax";

	public String PRICE_EXCL_TAX_EXCL_DISCOUNTS = "price_excl_tax_excl_discounts";

	public String PRICE_INCL_DISC_TAX_EXCL = "price_incl__disctax_exclounts";

	public String PRICE_INCL_TAX_EXL_DISC = "price_incl_tax_excl_discounts";

	public String PRICE_INC_TAX = "price_incl_tax";

	public String LINE = "line";

	public String CREATED_BY = "created_by";

	public String COVER_PIC = "cover_pic";

	public String ORDER_ID = "order_id";

	public String PRICE = "price";

	public String COLOR = "color";

	public String OFFER_AMOUNT = "offer_amount";

	public String OFFER_DESCRIPTION = "offer_description";

	public String BUYERNAME = "buyer_name";

	public String SELLARNAME = "seller_name";

	public String NAME = "name";

	public String PAYMENT_OPTIONS = "payment_options";

	/**
	 * The constant name is plural but the key is the singular "payment_type", while
	 * PAYMENT_OPTIONS uses the plural "payment_options".
	 */
	public String PAYMENT_TYPES = "payment_type";

	public String SOURCE_TYPE = "source_type";

	public String STATE_CODE = "state_code";

	public String CURRENT_TIME = "current_time";

	public String EXPIRY_DATE = "expiry_date";

	/**
	 * The key is "display_order", which is a different field from POSITION ("position").
	 */
	public String IMAGE_DISPLAY_POSITION = "display_order";

	public String THUMBNAIL_IMG = "thumbnail_img";

	public String DESCRIPTION = "description";

	public String MEASURE_GENDER = "gender";

	public String STORE = "store";

	public String REFERENCE = "reference";

	public String FIRST_NAME = "first_name";

	public String LAST_NAME = "last_name";

	public String USER_NAME = "username";

	public String DATE = "date";

	public String USER_TYPE = "user_type";

	/**
	 * Same string as USER_LOCATION.
	 */
	public String LOCATION = "location";

	public String TERMS_URL = "terms_url";

	public String WISHLIST_COUNT = "wishlist_count";

	public String RATING = "rating";

	public String CALRETEC_POINTS = "calretec_points";

	public String LINKED_ACCOUNTS = "linked_accounts";

	public String TOTAL_ACTIVE_LISTINGS = "total_active_listings";

	public String LINE_REFERENCE = "line_reference";

	public String STOCKRECORDS = "stockrecords";

	public String SOURCING = "sourcing";

	public String CALRETEC_MONEY = "calretec_money";

	public String ACCOUNT_NUMBER = "account_number";

	public String SHIPPING_ADDRESS = "shipping_address";

	public String BANK_ACCOUNT = "bank_account";

	public String ACCOUNT = "account";

	public String BANK_NAME = "bank_name";

	public String IFSC_CODE = "ifsc_code";

	public String TotalExclTax = "total_excl_tax";

	public String TotalInclTax = "total_incl_tax";

	public String TotalExclTaxExclDiscounts = "total_excl_tax_excl_discounts";

	public String TotalInclTaxExclDiscounts = "total_incl_tax_excl_discounts";

	/**
	 * None of the ECOMM_* values carry a prefix: they are "details", "width", "height", "clicks"
	 * and so on, so other code may use the same keys.
	 */
	public String ECOMM_DETAILS = "details";

	public String USER_FLAG = "flag";

	public String ECOMM_CARD_WIDTH = "width";

	public String ECOMM_CARD_HEIGHT = "height";

	public String ECOMM_CLICKS = "clicks";

	public String ECOMM_IS_PROMOTED = "is_promoted";

	public String ECOMM_IS_PINNED = "is_pinned";

	public String PROMOTERS = "promoters";

	public String ECOMM_BOTTOM_MARGIN = "bottom_margin";

	public String ECOMM_BACKGROUND_IMAGE = "background_image";

	public String ECOMM_BACKGROUND_COLOR = "background_color";

	public String ECOMM_CC_PADDING = "cc_padding";

	/**
	 * Holds "category", the same string as CATEGORY, and not a separate id key.
	 */
	public String CATEGORYID = "category";

	public String MOQ = "minimum_order_quantity";

	public String MENU_ITEMS = "menu_items";

	public String AMOUNT = "amount";

	public String USER_BIO_TEXT = "bio_text";

	public String USER_EMAIL = "email";

	/**
	 * Holds "phone_number", the same string as PHONE_NUMBER. MOBILE ("mobile") and MOBILE_NUMBER
	 * ("mobile_number") are different keys.
	 */
	public String USER_MOBILE = "phone_number";

	public String USER_LOCATION = "location";

	public String USER_NO_OF_GROUPS = "groups_count";

	public String USER_PROF_PIC = "profile_pic";

	public String USER_POINTS = "points";

	/**
	 * Same string as PRODUCTS.
	 */
	public String USER_PRODUCTS = "products";

	public String USER_LAST_LOGIN = "last_login";

	public String USER_UID = "user_uid";

	public String SUGGESTIONS = "suggestions";

	public String IS_LIKED = "is_liked";

	public String IS_BOOKMARKED = "is_bookmarked";

	public String COUNT = "count";

	public String NO_OF_TIMES_USED = "no_of_times_used";

	public String IS_VISIBLE = "is_visible";

	public String IS_FOLLOW = "is_follow";

	public String SP_VIDEO = "sp_video";

	public String DOWNLOAD_URL = "download_url";

	public String YOUTUBE_URL = "youtube_url";

	public String TIKTOK_URL = "tiktok_url";

	public String CREATED_ON = "created_on";

	public String USER = "user";

	public String PRODUCTS = "products";

	public String OLD_POST_EXISTS = "old_post_exists";

	/**
	 * Same string as DATA.
	 */
	public String BODY_DATA = "data";

	public String IS_PRODUCT_POST = "is_product_post";

	/**
	 * "sub_title" is a different key from SUBTITLE's "subtitle".
	 */
	public String SUB_TITLE = "sub_title";

	public String TABS = "tabs";

	public String PENDING_COUNT = "pending_count";

	public String PENDING_POINTS = "pending_points";

	public String NO_OF_TAGS = "no_of_tags";

	public String IS_IN_WISHLIST = "is_in_wishlist";

	public String APP_VERSION = "app_version";

	public String APP_TYPE = "app_type";

	public String APP_TYPE_ANDROID = "android";

	public String PRICE_CURRENCY = "price_currency";

	public String AUTHOR_NAME = "author_name";

	public String SUCCESS = "success";

	public String SIZES = "sizes";

	public String OTP = "otp";

	public String PARENT_CATEGORIES = "parent_categories";

	public String PRODUCT = "product";

	public String SPOYLPOINTS_DISCOUNTS = "spoylpoints_discounts";

	public String CARD_TYPE = "card_type";

	public String GROUP_NAME = "group_name";

	public String POST_TEXT = "post_text";

	public String TARGET_SCREEN = "target_screen";

	public String BANK_DETAILS = "bank_details";

	public String CHARGES_AMOUNT = "charges_amount";

	public String SIZES_IN_SET = "sizes_in_set";
	
	public String VOUCHER = "voucher";

	public String PRODUCT_NO_OF_ITEMS_IN_SET = "no_of_items_in_set";

    public String BasketTotalExclTaxExclDiscounts = "basket_total_excl_tax_excl_discounts";

	public String AUTHOR = "author";

	public String BRAND_DESIGNER = "designer";

	public String CONFIRMED = "confirmed";

	public String CURRENCY = "currency";

	public String DATA = "data";

	public String DISAPPROVAL_REASON = "disapproval_reason";

	public String DISCOUNT = "discount";

	public String DISCOUNT_POINTS = "discount_points";

	public String DISTRICT = "district";

	public String FAIL = "fail";

	public String FEATURES = "features";

	public String FEED_POST = "feed_post";

	/**
	 * The value is mixed case with no underscores, unlike the other keys here.
	 */
	public String FROM_WHICH_SCREEN = "ScreenToScreen";

	public String IMG = "img";

	public String INFLUENCER = "influencer";

	public String IS_FB = "is_fb";

	public String IS_INTERNATIONAL = "is_international";

	/**
	 * The key says "basket" even though the constant name says cart, matching QUANTITY_IN_BASKET's
	 * wording.
	 */
	public String IS_IN_CART = "is_in_basket";

	public String IS_LINKED = "is_linked";

	public String IS_LOCATED = "is_located";

	public String IS_REJECTED = "is_rejected";

	public String IS_REQ_RAISED = "is_request_raised";

	public String IS_TOKEN_AVAILABLE = "is_token_available";

	public String JOINED_COUNT = "joined_count";

	/**
	 * LIKES, LIKE, NO_OF_LIKES, PRODUCT_LIKES and RECENT_LIKES hold five different strings.
	 */
	public String LIKES = "likes";

	public String NEED_TO_REFRESH = "need_to_refresh";

	public String PAN = "pan";

	public String PHONE_NUMBER = "phone_number";

	public String PICKUP = "pickup";

	public String PICKUP_ADDRESS = "pickup_address";

	public String PICKUP_DATES = "pickup_dates";

	public String PICKUP_DAYS = "pickup_days";

	public String PICKUP_TIME_SLOTS = "pickup_time_slots";

	public String PICTURE = "picture";

	public String PIN = "pin";

	public String PLATFORM = "platform";

	/**
	 * PREPAID ("prepaid") and PRE_PAID ("pre_paid") are separate keys.
	 */
	public String PREPAID = "prepaid";

	public String PRE_PAID = "pre_paid";

	public String PRIMARY_IMAGE = "primary_image";

	/**
	 * "save_as_user_addr" and "save_as_user_address" are distinct keys, so a value sent under one
	 * is not found under the other.
	 */
	public String SAVE_AS_USER_ADDRESS = "save_as_user_addr";

	public String SAVE_AS_USER_ADDRESS_full = "save_as_user_address";

	public String SELLER_COMMISSION = "seller_commission";

	public String SHOW_CALRETEC_MONEY = "show_calretec_money";

	public String SUBTITLE = "subtitle";

	public String WARNING = "warning";

	public String WHOLESALE_REDIRECT_URL = "wholesale_redirect_url";

}
