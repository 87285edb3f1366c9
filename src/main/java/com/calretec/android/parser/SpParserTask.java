/*
 * Parses one network response off the main thread and hands the outcome to a callback on the main
 * thread. doInBackground wraps the response in an SpJsonParser and reads a ResultInfo header, or
 * builds one for category requests. When the header reports success with no message, it dispatches
 * on the request type to a body parser whose return value replaces the header in parserResult. The
 * fields parserResult and isCalretecBussinessLogicFailed carry the outcome to onPostExecute, which
 * picks the success or failure callback from the flag.
 */
package com.calretec.android.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.JsonReader;

import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.util.DebugLog;

import java.io.IOException;
import java.io.InputStreamReader;

/** 
 * 
 * Json Parsing is a background operation, they are not synchronized. When the parse is done, the result is
 * passed to callBack.onParserSuccessFull() or callBack.onCalretecFailure()
 * 
 */
public class SpParserTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Receives the final outcome in onPostExecute; any exception thrown while calling it there is
	 * caught and logged.
	 */
	private SpVolleyCallback callBack = null;
	/**
	 * Selects both how the header is obtained and which body parser the switch calls; a type
	 * without a case in the switch leaves the header as the result.
	 */
	private SpRequestTypes requestType = null;
	/**
	 * Source of the JSON stream; when null, doInBackground skips all parsing, so parserResult
	 * stays null and the success callback receives null. It is set to null in the finally block
	 * once parsing ends.
	 */
	private SpInputStreamMarkerInterface response = null;
	/**
	 * Chooses the failure callback when true; set by a header whose success flag is false and by
	 * any exception during parsing. It starts false, so a null response or a first result that is
	 * not a ResultInfo still goes to the success path.
	 */
	private Boolean isCalretecBussinessLogicFailed = false;
	/**
	 * Written on the background thread and read in onPostExecute; holds the header until a body
	 * parser overwrites it, so after an exception it holds whatever was last assigned, which may
	 * be the header or null.
	 */
	private Object parserResult;
	/**
	 * Only passed through to SpJsonParser; stays null when the three-argument constructor is used.
	 */
	private Context context;

	/**
	 * Leaves context null, so the parser is built without one.
	 */
	public SpParserTask(SpVolleyCallback callBack, SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
		this.callBack = callBack;
		this.requestType = requestType;
		this.response = response;
	}

	/**
	 * Same as the other constructor but also supplies a context for the parser.
	 */
	public SpParserTask(SpVolleyCallback callBack, SpRequestTypes requestType, SpInputStreamMarkerInterface response,Context context) {
		this.callBack = callBack;
		this.requestType = requestType;
		this.response = response;
		this.context	=	context;
	}


	/**
	 * No extra setup before the background work; only the superclass behaviour runs.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Runs on a worker thread and returns nothing; the outcome travels through fields to
	 * onPostExecute. The header and the body are read from the same JsonReader, so the body parser
	 * starts where readResultInfo stopped.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		SpJsonParser parser = null;
		try {			
			if (response != null) {				
				JsonReader reader = null;

				// Built only after the null check, so the finally block's parser null test also
				// covers a constructor that throws.
				parser = new SpJsonParser(response,context);
				DebugLog.d("STRING RESULT: " +response.toString());
				// IFSC responses get their own top-level parse instead of the shared header; that
				// result enters the switch below only if it is a ResultInfo.
				if (requestType == SpRequestTypes.IFSC_CHECK) {
					reader = new JsonReader(new InputStreamReader(parser.getSpInputStream(), "UTF-8"));
					parserResult =parser.parseIFSCCheck(reader);
				} else {

					// No reader is created on this path, so reader stays null and the category
					// cases below read straight from the raw stream.
					if (requestType == SpRequestTypes.MEN_CATEGORIES || requestType == SpRequestTypes.WOMEN_CATEGORIES
							|| requestType == SpRequestTypes.GET_SUB_CATEGORIES) {
						// category responses have no result header; they are parsed from the raw stream below
						ResultInfo resultInfo = new ResultInfo();
						resultInfo.setIsSucess(true);
						parserResult = resultInfo;
					} else {
						// This reader is kept after the header is read and handed to the body
						// parser, so the stream is consumed in one pass.
						reader = new JsonReader(new InputStreamReader(parser.getSpInputStream(), "UTF-8"));
						parserResult = parser.readResultInfo(reader);
					}
				}
				// A result that is not a ResultInfo skips all further checks and, with the flag
				// still false, goes to the success callback unchanged.
				if (parserResult instanceof ResultInfo) {
					if (((ResultInfo) parserResult).getIsSucess()) {							
						// A success header that carries a message is passed on as is; the body is
						// parsed only when the message is null.
						if (((ResultInfo) parserResult).getMessage() == null) {
							
							// Several types share one parser, for example all three pincode checks
							// use parsePinCode and the basket add paths use
							// parseAddProductToBasket. Cases that call readResultInfo read a
							// second ResultInfo from the same reader after the header.
							switch (requestType) {
							case LOGIN:
								parserResult = parser.parseLoginResponse(reader);
								break;
							case APP_LOGIN:
								parserResult = parser.parseLoginResponse(reader);
								break;
							case REGISTER:
								parserResult = parser.parseUserDetails(reader);
								break;
							case PRODUCTS:
								parserResult = parser.parseProdcuts(reader);
								break;
							case ECOMM_PRODUCT_DETAILS:
								parserResult = parser.parseEcommProdcutDetails(reader);
								break;
							case GET_WISH_LIST:
								parserResult = parser.parseWishList(reader);
								break;
							// These three cases pass the raw stream rather than the reader, which
							// is null for category requests.
							case MEN_CATEGORIES:
								parserResult = parser.parseCategories(parser.getSpInputStream());
								break;
							case WOMEN_CATEGORIES:
								parserResult = parser.parseCategories(parser.getSpInputStream());
								break;
							case GET_SUB_CATEGORIES:
								parserResult = parser.parseCategories(parser.getSpInputStream());
								break;
							case GET_BASKET:
								parserResult = parser.parseAddProductToBasket(reader);
								break;
							case GET_BRANDS:
								parserResult = parser.parseBrands(reader);
								break;
							case CREATE_NEW_BRAND:
								parserResult = parser.readBrandRecord(reader);
								break;
							case GET_PRODUCT_TYPE:
								parserResult = parser.parseProductType(reader);
								break;
							case GET_PRODUCTS_BY_CATEGORY:
								parserResult = parser.parseProdcuts(reader);
								break;
							case GET_BASKET_DETAILS:
								parserResult = parser.parseBasketProductDetails(reader);
								break;
							case ADD_GAMIFIED_PRODUCT_TO_BASKET:
								parserResult = parser.parseAddProductToBasket(reader);
								break;
							case PRODUCT_ADD_TO_BASKET:
								parserResult = parser.parseAddProductToBasket(reader);
								break;
							case ADD_VOUCHER:
								parserResult = parser.parseCompleteBasket(reader);
								break;
							case REMOVE_VOUCHER:
								parserResult = parser.parseCompleteBasket(reader);
								break;
							case GET_MY_LISTINGS:
								parserResult = parser.parseProdcuts(reader);
								break;
							case GET_USER_DETAILS:
								parserResult = parser.parseUserDetails(reader);
								break;
							case GET_MY_DETAILS:
								parserResult = parser.parseMyUserDetails(reader);
								break;
							case GET_SOLD_ORDERS:
								parserResult = parser.parseOrders(reader);
								break;
							case GET_BOUGHT_ORDERS:
								parserResult = parser.parseOrders(reader);
								break;
							case CHECK_OTP:
								parserResult = parser.parseMessage(reader);
								break;
							case GET_PRODUCT_LIKED_USERS:
								parserResult = parser.parseLikedUsers(reader);
								break;

							case GET_CALRETEC_MONEY:
								parserResult = parser.parseCalretecMoney(reader);
								break;
							case GET_BANK_ACCOUNT:
								parserResult = parser.parseBankAccount(reader);
								break;
							case GET_SHIPPING_CHARGES:
								parserResult = parser.parseShippingMethods(reader);
								break;
							case GET_PRODUCT_SIZES:
								parserResult = parser.parseProductSizes(reader);
								break;
							case GET_CART_COUNT:
								parserResult = parser.parseCount(reader);
								break;
							case GET_WISHLIST_COUNT:
								parserResult = parser.parseCount(reader);
								break;
							case GET_CALRETEC_POINTS:
								parserResult = parser.parseCalretecPoints(reader);
								break;
							case USE_REFERRAL_CODE:
								parserResult = parser.parseCalretecPoints(reader);
								break;
							case GET_LOCATIONS:
								parserResult = parser.parseLocations(reader);
								break;
							case PINCODE_CHECK:
								parserResult = parser.parsePinCode(reader);
								break;
							case SHIPPING_ADDRESS:
								parserResult = parser.parseUserAddress(reader);
								break;
							case PICKUP_ADDRESS:
								parserResult = parser.parseUserAddress(reader);
								break;
							case MY_LISTINGS:
								parserResult = parser.parseProdcuts(reader);
								break;
							case FILTERS:
								parserResult = parser.parseFilterItems(reader);
								break;
							case REFERRAL_DETAILS:
								parserResult = parser.parseReferralDetails(reader);
								break;
							case GET_ORDER_DETAILS:
								parserResult = parser.parseOrderDetails(reader);
								break;
							case GET_TOP_CATEGORIES:
								parserResult = parser.parseTopCategories(reader);
								break;
							case PICKUP_PIN_CHECK:
								parserResult = parser.parsePinCode(reader);
								break;
							case ORDERS_PICKUP_PIN_CHECK:
								parserResult = parser.parsePinCode(reader);
								break;
							case GET_WISHLIST_CART_COUNT:
								parserResult = parser.parseWishlistAndCartCount(reader);
								break;
							case GET_MONEY_HISTORY_TRANS:
								parserResult = parser.parseCalretecMoneyTransactions(reader);
								break;
							case GET_MONEY_PENDING_TRANS:
								parserResult = parser.parseCalretecMoneyTransactions(reader);
								break;
							case GET_COMPLETE_BASKET_DETAILS:
								parserResult = parser.parseCompleteBasket(reader);
								break;
							case GET_BASKET_LINES:
								parserResult = parser.parseBasketLines(reader);
								break;
							case SEARCH_FILTERS:
								parserResult = parser.parseFilterItems(reader);
								break;
							case PRODUCT_TAGS:
								parserResult = parser.parseProductTags(reader);
								break;
							case IFSC_CHECK:
								parserResult = parser.parseIFSCCheck(reader);
								break;
							case RETURN_PRODUCT:
								parserResult = parser.parseReturnProduct(reader);
								break;
							case GET_TIME_SLOTS:
								parserResult = parser.parseTimeSlots(reader);
								break;
							case GET_MAIN_CATEGORIES:
								parserResult = parser.readHomeCategories(reader);
								break;
							case GET_ALGOLIA_MAIN_CATEGORIES:
								parserResult = parser.parseAlgoliaFilterCategories(reader);
								break;
							case GET_ALGOLIA_LEFT_FILTERS:
								parserResult = parser.parseAlgoliaLeftFilters(reader);
								break;
							case GET_ALGOLIA_SUB_FILTERS:
								parserResult = parser.parseAlgoliaSubFilters(reader);
								break;
							case GET_ECOMM_HOME:
								parserResult = parser.parseEcommParentCards(reader);
								break;
							case GET_PAYTM_CHECKSUM:
								parserResult = parser.readPaytmChecksum(reader);
								break;
							case GET_ECOMM_INTERMEDIATE:
								parserResult = parser.parseEcommParentCards(reader);
								break;
							case GET_ECOMM_SEARCH:
								parserResult = parser.parseEcommParentCards(reader);
								break;
							case GET_SEARCH_RESULTS:
								parserResult = parser.parseSearchResults(reader);
								break;
							case GET_CHECKOUT:
								parserResult = parser.parseGetCheckout(reader);
								break;
							case GET_ECOMM_PRODUCTS:
								parserResult = parser.parseEcommProductsList(reader);
								break;
							case GET_SEARCH_SUGG:
								parserResult = parser.parseSearchSuggestions(reader);
								break;
							case ECOMM_PRODUCT_CHILDS:
								parserResult = parser.parseEcommChildernProducts(reader);
								break;
							case GET_SECURE_CHECKOUT:
								parserResult = parser.readResultInfo(reader);
								break;
							case GET_STORE_PRODUCTS:
								parserResult = parser.parseWishList(reader);
								break;
							case POST_INFLUENCER_FORM:
								parserResult = parser.readResultInfo(reader);
								break;
							case GET_INFLUENCER_STATUS:
								parserResult = parser.getInfluencerStatus(reader);
								break;
							case GET_HOME_FEED:
								parserResult = parser.parseEcommParentCards(reader);
								break;
							case GET_MY_POSTS:
								parserResult = parser.parseUserPosts(reader);
								break;
							case GET_OLD_POSTS:
								parserResult = parser.parseOldPosts(reader);
								break;
							case GET_POST_DETAILS:
								parserResult = parser.parseFeedPost(reader);
								break;
							case GET_USERS_LIST:
								parserResult = parser.parseUserWithProducts(reader);
								break;
							case ADD_PRODUCT_QTY_BASKET:
								parserResult = parser.parseResultAddRemoveQtyBasket(reader);
								break;
							case REMOVE_PRODUCT_QTY_BASKET:
								parserResult = parser.parseResultAddRemoveQtyBasket(reader);
								break;
							case APPLY_CALRETEC_POINTS:
								parserResult = parser.parseCompleteBasket(reader);
								break;
							case GET_PRODUCT_REFERRED_USERS:
								parserResult = parser.readGamifiedUsersList(reader);
								break;
							case GET_GAMIFIED_USERS_LIST:
								parserResult = parser.getGamifiedUsersList(reader);
								break;
							case GET_PAYMENTS_LIST:
								parserResult = parser.getPaymentsListParser(reader);
								break;
							case GET_AMAZONPAY_BALANCE:
								parserResult = parser.getBalanceAmount(reader);
								break;
							case GET_AMAZON_PAY_STATUS:
								parserResult = parser.getParseWalletObj(reader);
								break;
							case GET_INFLUENCER_POST_STATUS:
								parserResult = parser.readResultInfo(reader);
								break;
							case GET_HASH_TAGS_LIST:
								parserResult = parser.parseHashObjsList(reader);
								break;
							case PAYTM_INITIATE_TRANSACTION:
								parserResult = parser.getParsePayTmObj(reader);
								break;
							case PAYTM_SEND_OTP:
								parserResult = parser.getParsePayTmObj(reader);
								break;
							case PAYTM_CHECK_BALANCE:
								parserResult = parser.readResultInfo(reader);
								break;
							// Types without a case keep the header ResultInfo as parserResult and
							// reach the success callback.
							default:
								break;
							}
						} else {
							// Keeps the success path, so onParserSuccessFull receives the header
							// together with its message.
							isCalretecBussinessLogicFailed = false;
						}
					} else {
						// The server reported failure, so onCalretecFailure receives the header
						// ResultInfo.
						isCalretecBussinessLogicFailed = true;
					}
				}
			}

		} catch (IOException ioe) {
			// Any IOException routes to the failure callback with whatever parserResult held at
			// that moment.
			ioe.printStackTrace();
			DebugLog.d("IOException In doInBackground()" + ioe);
			isCalretecBussinessLogicFailed = true;
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
			isCalretecBussinessLogicFailed = true;
		} finally {
			// Closes the stream on every path, including after exceptions; a failure to close is
			// only logged and does not change the outcome.
			if (parser != null && parser.getSpInputStream() != null) {
				try {
					parser.getSpInputStream().close();
				} catch (IOException ioe) {
					DebugLog.d("IOException In doInBackground()" + ioe);
				}
			}
			// releasing the response
			response = null;
		}

		// AsyncTask with a Void result type needs a return value, and null is the only one.
		return null;
	}

	/**
	 * Adds nothing to the default; when the task is cancelled, onPostExecute is not called, so
	 * neither callback fires.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Runs on the main thread after doInBackground; exactly one of the two callbacks is called per
	 * completed task, each receiving the request type and the current parserResult.
	 */
	@Override
	protected void onPostExecute(Void result) {
		try {
			if (isCalretecBussinessLogicFailed) {
				callBack.onCalretecFailure(requestType, parserResult);
			} else {
				callBack.onParserSuccessFull(requestType, parserResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

}
