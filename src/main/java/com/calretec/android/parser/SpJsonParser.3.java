package com.calretec.android.parser;

import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.CartItem;
import com.calretec.android.modelobjects.resellObjects.CashBack;
import com.calretec.android.modelobjects.resellObjects.ReferralInfo;
import com.calretec.android.modelobjects.resellObjects.RequestProduct;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.ShippingMethods;
import com.calretec.android.modelobjects.resellObjects.CalretecPoints;
import com.calretec.android.modelobjects.resellObjects.SpoylpointsDiscountsInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.modelobjects.resellObjects.VouchersDiscountsInfo;
import com.calretec.android.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class SpJsonParser {

	// readFilterRequest is a near-duplicate of readRequest that also reads the users block.
	private RequestProduct readFilterRequest(JsonReader reader) {
		RequestProduct request = null;

		try {
			// An empty enclosing container, or a JSON null in place of the object, returns null
			// without opening anything.
			if (reader.hasNext()) {
				JsonToken token = reader.peek();
				if (JsonToken.NULL == token) {
					reader.nextNull();
				} else {
					// The request object is opened here but never closed in this method; the
					// caller must call endObject after a non-null return. A null return may come
					// from an empty container or a JSON null (nothing opened) or from a failure
					// part way through the object.
					reader.beginObject();
					request = new RequestProduct();
					DebugLog.i("In readRequest()");
					while (reader.hasNext()) {
						String name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("id".equals(name)) {
							request.setId(reader.nextLong());
						} else if ("location".equals(name)) {
							request.setLocation(reader.nextString());
						} else if ("title".equals(name)) {
							request.setTitle(reader.nextString());

						} else if ("user".equals(name)) {
							UserInfo userinfo = new UserInfo();
							userinfo.setId(reader.nextString());
							request.setUserInfo(userinfo);
						} else if ("description".equals(name)) {
							request.setDescription(reader.nextString());
						} else if ("category".equals(name)) {
							// nextString also returns a JSON number as text, so both 7 and "7"
							// give category 7; a value like "7.5" throws and the whole request
							// becomes null.
							int category_id = Integer.parseInt(reader
									.nextString());
							request.setCategoryId(category_id);
						} else if ("color".equals(name)) {
							request.setColor(reader.nextString());
						} else if ("users".equals(name)) {
							reader.beginObject();
							UserInfo userinfo = new UserInfo();
							while (reader.hasNext()) {
								name = reader.nextName();
								token = reader.peek();
								if (JsonToken.NULL == token) {
									reader.nextNull();
									continue;

								}

								if ("id".equals(name)) {
									userinfo.setId(reader.nextString());
								} else if ("uid".equals(name)) {
									userinfo.setUID(reader.nextString());
								} else if ("username".equals(name)) {
									userinfo.setUserName(reader.nextString());
								} else if ("first_name".equals(name)) {
									userinfo.setFirstName(reader.nextString());
								} else if ("last_name".equals(name)) {
									userinfo.setLastName(reader.nextString());
								} else if ("email".equals(name)) {
									userinfo.setEmail(reader.nextString());
								} else if ("phone_number".equals(name)) {
									userinfo.setPhonenumber(reader.nextString());
								} else if ("last_login".equals(name)) {
									userinfo.setLastLogin(reader.nextString());
								} else if ("flag".equals(name)) {
									// nextInt throws on a fractional or out-of-range flag, and
									// that makes the whole request null.
									userinfo.setFlag_value(reader.nextInt());
								} else if ("profile_pic".equals(name)) {
									userinfo.setPic(reader.nextString());

								} else if ("no_of_follows".equals(name)) {
									userinfo.setNoOfFollows(reader.nextInt());
								} else if ("no_of_followers".equals(name)) {
									userinfo.setNoOfFollowers(reader.nextInt());
								} else if ("total_listings".equals(name)) {
									userinfo.setNoOfListing(reader.nextInt());
								} else if ("total_requests".equals(name)) {
									userinfo.setNoOfRequests(reader.nextInt());
								} else if ("referral".equals(name)) {
									ReferralInfo referral = readReferral(reader);
									if (referral != null) {
										userinfo.setReferralInfo(referral);

									}
									// This closes the referral object, so readReferral must return
									// with that object still open; the referral is kept only when
									// it is not null.
									reader.endObject();
								} else {
									DebugLog.i("Skipped: " + name);

									reader.skipValue();
								}
							}
							// Whichever of "user" or "users" comes later in the object replaces
							// the UserInfo set by the other.
							request.setUserInfo(userinfo);

							reader.endObject();
						} else if ("picture".equals(name)) {
							ArrayList<String> images = new ArrayList<String>();
							// A single picture string is wrapped in a one-element list.
							images.add(reader.nextString());
							request.setImageUrls(images);

						} else {
							DebugLog.i("Skipped: " + name);
							reader.skipValue();
						}

					}

				}

			}
		} catch (Exception e) {
			// Any failure returns null and leaves the reader part way through the request object,
			// so the caller cannot keep reading the same stream.
			e.printStackTrace();
			DebugLog.e("Exception: " + e);
			return null;
		}

		return request;
	}

	private RequestProduct readRequest(JsonReader reader) {
		RequestProduct request = null;

		try {
			// Same entry rules as readFilterRequest: an empty container or a JSON null returns
			// null.
			if (reader.hasNext()) {
				JsonToken token = reader.peek();
				if (JsonToken.NULL == token) {
					reader.nextNull();
				} else {
					// As in readFilterRequest, the object opened here is left open for the caller
					// to close.
					reader.beginObject();
					request = new RequestProduct();
					DebugLog.i("In readRequest()");
					while (reader.hasNext()) {
						String name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("id".equals(name)) {
							request.setId(reader.nextLong());
						} else if ("location".equals(name)) {
							request.setLocation(reader.nextString());
						} else if ("title".equals(name)) {
							request.setTitle(reader.nextString());

						} else if ("user".equals(name)) {
							UserInfo userinfo = new UserInfo();
							userinfo.setId(reader.nextString());
							request.setUserInfo(userinfo);
						} else if ("description".equals(name)) {
							request.setDescription(reader.nextString());
						} else if ("category".equals(name)) {
							int category_id = Integer.parseInt(reader
									.nextString());
							request.setCategoryId(category_id);
						} else if ("color".equals(name)) {
							request.setColor(reader.nextString());
						}

						else if ("picture".equals(name)) {
							ArrayList<String> images = new ArrayList<String>();
							images.add(reader.nextString());
							request.setImageUrls(images);

						} else {
							DebugLog.i("Skipped: " + name);
							reader.skipValue();
						}

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);
			return null;
		}

		return request;
	}

	public void parseBasketProducts(InputStream body) {

		String line;
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(body,
					"UTF-8"));
			StringBuilder total = new StringBuilder();
			while ((line = r.readLine()) != null) {
				total.append(line);
			}

			JSONObject jsonbject = new JSONObject(total.toString());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DebugLog.i("BASKET JSON: ");

	}

	/**
	 * used when add to basket
	 */
	public BasketProductDetails parseAddProductToBasket(JsonReader reader) {
		BasketProductDetails basketProduct = null;
		try {

			// If readBasketProduct throws, this empty instance is returned rather than null.
			basketProduct = new BasketProductDetails();

			DebugLog.i("In parseAddBasketProdcuts()");

			basketProduct = readBasketProduct(reader);
			// The reader is closed only on success; after an exception it stays open for the
			// caller.
			reader.close();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		}

		return basketProduct;
	}

	/**
	 * parses the response containing the basket and its lines
	 */

	public CartItem parseCompleteBasket(JsonReader reader) {
		CartItem cartItem = null;

		try {

			// cartItem exists before anything can throw, so this method never returns null; after
			// a failure it holds whatever was set before the error.
			cartItem = new CartItem();

			BasketProductDetails basketProduct = new BasketProductDetails();
			// STEP 1 read object and identify its property
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				JsonToken token = reader.peek();
				// A JSON null consumes its value and skips the setter, so the field keeps its
				// default. Every branch must consume exactly one value for the name it matched.
				if (JsonToken.NULL == token) {
					reader.nextNull();
					continue;
				}
				// "basket" object are here
				if ("basket".equals(name)) {

					reader.beginObject();
					while (reader.hasNext()) {
						name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("id".equals(name)) {
							basketProduct.setId(reader.nextString());
						} else if ("shipping_duration".equals(name)) {
							basketProduct.setShippingDuration(reader.nextString());

						} else if ("voucher_discounts".equals(name)) {
							reader.beginArray();
							ArrayList<VouchersDiscountsInfo> vouchersDiscountsInfos = new ArrayList<VouchersDiscountsInfo>();

							while (reader.hasNext()) {

								VouchersDiscountsInfo vouchersDiscountsInfo = readVoucherDiscountsInfo(reader);
								if (vouchersDiscountsInfo != null) {

									vouchersDiscountsInfos.add(vouchersDiscountsInfo);
								}
							}
							// The list is stored only when at least one entry parsed, so an empty
							// array leaves the previous value in place.
							if (vouchersDiscountsInfos.size() > 0) {
								basketProduct.setVoucherDiscounts(vouchersDiscountsInfos);
							}
							reader.endArray();

						} else if ("spoylpoints_discounts".equals(name)) {
							reader.beginArray();
							ArrayList<SpoylpointsDiscountsInfo> spoylpointsDiscountsInfos = new ArrayList<SpoylpointsDiscountsInfo>();

							while (reader.hasNext()) {

								SpoylpointsDiscountsInfo spoylpointsDiscountsInfo = readSpoylpointsDiscountsInfo(reader);
								if (spoylpointsDiscountsInfo != null) {

									spoylpointsDiscountsInfos.add(spoylpointsDiscountsInfo);
								}
							}
							// As with vouchers, an empty array or one made only of nulls sets
							// nothing.
							if (spoylpointsDiscountsInfos.size() > 0) {
								basketProduct.setSpoylpointsDiscounts(spoylpointsDiscountsInfos);
							}
							reader.endArray();

						} else if ("basket_type".equals(name)) {
							String basket_type = reader.nextString();
							// Matching is case-insensitive; any other value, including an empty
							// string, means not buy-now.
							if (basket_type != null && basket_type.equalsIgnoreCase("Buynow")) {
								basketProduct.setBasketTypeBuyNow(true);
							} else {
								basketProduct.setBasketTypeBuyNow(false);
							}
						} else if ("total_excl_tax".equals(name)) {
							basketProduct.setTotalExclTax(reader.nextString());
						} else if ("total_excl_tax_excl_discounts".equals(name)) {
							basketProduct
									.setTotalExclTaxExclDiscounts(reader.nextString());
						} else if ("total_incl_tax".equals(name)) {
							basketProduct.setTotalInclTax(reader.nextString());
						} else if ("total_incl_tax_excl_discounts".equals(name)) {
							basketProduct
									.setTotalInclTaxExclDiscounts(reader.nextString());
						} else if ("total_tax".equals(name)) {
							basketProduct.setTotalTax(reader.nextString());
						} else if ("cgst".equals(name)) {
							// nextDouble accepts a JSON number or a numeric string here.
							basketProduct.setCgst(reader.nextDouble());
						} else if ("sgst".equals(name)) {
							basketProduct.setSgst(reader.nextDouble());
						} else if ("url".equals(name)) {
							basketProduct.setLines(reader.nextString());
						} else if ("total_discount".equals(name)) {
							basketProduct.setTotalDiscount(reader.nextDouble());
						}

						else if ("lines".equals(name)) {
							// access each line item and save to arraylist

							reader.beginArray();
							ArrayList<BasketProductDetails> basketProductDetailsList = new ArrayList<BasketProductDetails>();
							DebugLog.i("In parseBasketProdcuts()");

							while (reader.hasNext()) {
								// setup the basket

								BasketProductDetails basketProductDetails = readBasketProduct(reader);
								if (basketProductDetails != null) {

									basketProductDetailsList
											.add(basketProductDetails);
								}

							}

							reader.endArray();

							// Null lines are dropped; if none remain, the cart's line list is left
							// unset.
							if (basketProductDetailsList.size() > 0) {
								cartItem.setBasketProductDetailsArrayList(basketProductDetailsList);

							}

						} else if ("shipping_address".equals(name)) {
							ArrayList<ShippingAddress> shippingAddressArrayList = null;
							shippingAddressArrayList = new ArrayList<ShippingAddress>();
							// Each array element must be an object; any other value throws and
							// ends the basket parse.
							reader.beginArray();

								DebugLog.i("In parseShippingMethods");
							while (reader.hasNext()) {
								ShippingAddress shippingAddress = new ShippingAddress();
								reader.beginObject();
								while (reader.hasNext()) {
									name = reader.nextName();
									token = reader.peek();
									if (JsonToken.NULL == token) {
										reader.nextNull();
										continue;
									}

										if ("first_name".equals(name)) {
											shippingAddress
													.setName(reader
															.nextString());
										} else if ("line1".equals(name)) {
											shippingAddress
													.setAddress1(reader
															.nextString());
										} else if ("line2".equals(name)) {
											shippingAddress
													.setAddress2(reader
															.nextString());
										} else if ("line3".equals(name)) {
											shippingAddress
													.setLandmark(reader
															.nextString());
										} else if ("line4".equals(name)) {
											shippingAddress.setCity(reader
													.nextString());
										} else if ("postcode".equals(name)) {
											shippingAddress.setPin(reader
													.nextString());
										} else if ("state".equals(name)) {
											shippingAddress.setState(reader
													.nextString());

										} else if ("phone_number"
												.equals(name)) {
											shippingAddress
													.setMobile(reader
															.nextString());

										} else if ("gst".equals(name)) {
											shippingAddress.setGst(reader
													.nextString());

										}
										else if ("pan".equals(name)) {
											shippingAddress.setPan(reader
													.nextString());

										}
										else if ("email".equals(name)) {
											shippingAddress
													.setEmail(reader
															.nextString());
										} else {
											DebugLog.i("Skipped: " + name);
											reader.skipValue();
										}
									}
								reader.endObject();
								shippingAddressArrayList.add(shippingAddress);

							}
							reader.endArray();
							// Every address in the array is parsed, but only the first is kept; an
							// empty array leaves the cart's address unset.
							if (!shippingAddressArrayList.isEmpty()) {
								cartItem.setShippingAddress(shippingAddressArrayList.get(0));
							}
						}

						else {
							DebugLog.i("Skipped: " + name);
							reader.skipValue();
						}

					}

					reader.endObject();

				} else if ("shipping_methods".equals(name)) {
					reader.beginArray();
					ArrayList<ShippingMethods> shippingMethodsArrayList = new ArrayList<ShippingMethods>();
					DebugLog.i("In parseShippingMethods");
					while (reader.hasNext()) {

						ShippingMethods shippingMethods = readShippingMethods(reader);
						if (shippingMethods != null) {
							shippingMethodsArrayList.add(shippingMethods);
						}

						// This endObject closes each shipping method element, so
						// readShippingMethods must return with that element's object still open,
						// even when it returns null.
						reader.endObject();

					}
					reader.endArray();

					if (shippingMethodsArrayList.size() > 0) {

						cartItem.setShippingMethodsList(shippingMethodsArrayList);
					}
				} else if ("calretec_points".equals(name)) {
					CalretecPoints calretecPoints = new CalretecPoints();
					reader.beginObject();

					while (reader.hasNext()) {
						// setup the calretecPoints

						name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("total_points".equals(name)) {
							int total_calretec = reader.nextInt();
							calretecPoints.setTotalCalretecPoints(total_calretec);

						} else if ("discount_points".equals(name)) {
							double discountpoints=reader.nextDouble();
							// The double is narrowed through its decimal text, e.g. 12.5 becomes
							// "12.5" and then 12.5f; the result is the float nearest that text.
							float finalDiscountPoints=Float.parseFloat(""+discountpoints);
							calretecPoints.setDiscountPoints(finalDiscountPoints);
						}

						else {

							reader.skipValue();

						}

					}

					reader.endObject();
					// calretec_points and cashback are siblings of "basket" at the top level, but
					// they are stored on the same basket details object.
					basketProduct.setCalretecPoints(calretecPoints);

				} else if ("cashback".equals(name)) {
					// access calretec cashback object
					reader.beginObject();

					// set cashback object
					CashBack cashBack = new CashBack();

					while (reader.hasNext()) {
						// setup the cashBack

						name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("cashback_id".equals(name)) {
							long cashback_id = reader.nextLong();
							cashBack.setId(cashback_id);

						} else if ("cashback_name".equals(name)) {
							cashBack.setName(reader.nextString());
						} else if ("amount".equals(name)) {
							// nextInt throws on a fractional amount, and that aborts the rest of
							// the basket parse.
							cashBack.setAmount(reader.nextInt());
						} else if ("message".equals(name)) {
							cashBack.setMessage(reader.nextString());
						}

						else {

							reader.skipValue();

						}

					}

					reader.endObject();

					basketProduct.setCashBack(cashBack);

				}

				else if ("card_details".equals(name)) {
					DebugLog.i("In parseEcommParentCards");
					// parseEcommParentCards must consume the whole card_details value, or the next
					// nextName call reads from the wrong place.
					cartItem.setEcommParentCardArrayList(parseEcommParentCards(reader));
				} else {
					DebugLog.i("Skipped: " + name);
					reader.skipValue();

				}

			}

			reader.endObject();

			// Basket details are attached only after the whole object is read, so any failure
			// leaves cartItem without them, even if lines were already set.
			cartItem.setBasketProductDetails(basketProduct);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		}

		return cartItem;
	}

	/**
	 * parses the response containing the basket and its lines
	 */
	public CartItem parseBasketLines(JsonReader reader) {
		// Reads only id, the two excl-tax totals, url, lines and card_details; all other basket
		// fields are skipped. The result is never null.
		CartItem cartItem = null;

		try {

			cartItem = new CartItem();

			BasketProductDetails basketProduct = new BasketProductDetails();
			// STEP 1 read object and identify its property
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				JsonToken token = reader.peek();
				if (JsonToken.NULL == token) {
					reader.nextNull();
					continue;
				}
				// "basket" object are here
				if ("basket".equals(name)) {

					reader.beginObject();
					while (reader.hasNext()) {
						name = reader.nextName();
						token = reader.peek();
						if (JsonToken.NULL == token) {
							reader.nextNull();
							continue;
						}

						if ("id".equals(name)) {
							basketProduct.setId(reader.nextString());
						}

						else if ("total_excl_tax".equals(name)) {
							basketProduct.setTotalExclTax(reader.nextString());
						} else if ("total_excl_tax_excl_discounts".equals(name)) {
							basketProduct
									.setTotalExclTaxExclDiscounts(reader.nextString());
						} else if ("url".equals(name)) {
							basketProduct.setLines(reader.nextString());
						}

						else if ("lines".equals(name)) {
							// access each line item and save to arraylist

							reader.beginArray();
							ArrayList<BasketProductDetails> basketProductDetailsList = new ArrayList<BasketProductDetails>();

							DebugLog.i("In parseBasketProdcuts()");

							while (reader.hasNext()) {
								// setup the basket

								BasketProductDetails basketProductDetails = readBasketProduct(reader);
								if (basketProductDetails != null) {

									basketProductDetailsList.add(basketProductDetails);
								}

							}

							reader.endArray();

							if (basketProductDetailsList.size() > 0) {
								cartItem.setBasketProductDetailsArrayList(basketProductDetailsList);

							}

						} else {
							DebugLog.i("Skipped: " + name);
							reader.skipValue();
						}

					}

					reader.endObject();

				} else if ("card_details".equals(name)) {
					cartItem.setEcommParentCardArrayList(parseEcommParentCards(reader));
				}
				else {
					DebugLog.i("Skipped: " + name);
					reader.skipValue();

				}

			}

			reader.endObject();

			cartItem.setBasketProductDetails(basketProduct);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		}

		return cartItem;
	}

	/**
	 * parses an array of basket lines
	 */
	public ArrayList<BasketProductDetails> parseBasketProductDetails(
			JsonReader reader) {
		ArrayList<BasketProductDetails> basketProductDetailsList = null;

		try {

			reader.beginArray();

			// A failure in beginArray returns null; a later failure returns the lines read so far.
			basketProductDetailsList = new ArrayList<BasketProductDetails>();

			DebugLog.i("In parseBasketProdcuts()");

			while (reader.hasNext()) {
				// setup the basket

				BasketProductDetails basketProductDetails = readBasketProduct(reader);
				// Null entries from readBasketProduct are left out, so the list can be shorter
				// than the array.
				if (basketProductDetails != null) {

					basketProductDetailsList.add(basketProductDetails);
				}

			}

			reader.endArray();

			// Closed only when the whole array parsed; on failure the reader stays open.
			reader.close();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: " + e);

		}

		return basketProductDetailsList;
	}

}
