package com.calretec.android.parser;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.OrderDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.TrackOderStatusMsg;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.TimeUtils;
import com.calretec.android.util.Utility;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SpJsonParser {



	/**
	 * Reads one order object into OrderDetails. Any exception is logged and swallowed, so the
	 * caller may get a partly filled object rather than an error.
	 */
	public OrderDetails parseOrderDetails(JsonReader reader) {
		ArrayList<TrackOderStatusMsg> trackMsgObjList=null;
		ArrayList<TrackOderStatusMsg> getTrackMsgObjArray = null;
		HashMap<String,ArrayList<TrackOderStatusMsg>> datesHashmap=null;
		OrderDetails orderDetail=null;
		
		try {	
			orderDetail=new OrderDetails();
			reader.beginObject();
			
			while (reader.hasNext()) {
				String name = reader.nextName();
				// A null value for any key is consumed here and that field is left unset. This
				// check must come before the name dispatch because nextString() throws on a NULL
				// token.
				if (JsonToken.NULL == reader.peek()) {
					reader.nextNull();
				}  
				
				else if ("quantity".equals(name)) {
					orderDetail.setQuantity(reader.nextString());
				} 
				else if ("number".equals(name)) {
					orderDetail.setOrderNumber(reader.nextString());
				}  
				else if ("order_id".equals(name)) {
					orderDetail.setId(reader.nextString());
				}  
				else if ("line_group_id".equals(name)) {
					// Android's nextLong() also accepts a numeric string value.
					orderDetail.setLienGroupId(reader.nextLong());
				}
				else if ("return_accepted".equals(name)) {
					orderDetail.setReturnAccepted(reader.nextBoolean());
				}  
				else if ("price_excl_tax".equals(name)) {
					orderDetail.setPrice_excl_tax(reader.nextString());
				}
				else if ("price_incl_tax".equals(name)) {
					orderDetail.setPrice_incl_tax(reader.nextString());
				}  
				else if ("price_incl_tax_excl_discounts".equals(name)) {
					orderDetail.setPrice_incl_tax_excl_discounts(reader.nextString());
				}  
				else if ("price_excl_tax_excl_discounts".equals(name)) {
					orderDetail.setPrice_excl_tax_excl_discounts(reader.nextString());
				}  
				else if ("status".equals(name)) {
					orderDetail.setStatus(reader.nextString());
				}  
				else if ("tracking".equals(name)) {
					orderDetail.setTrackingUrl(reader.nextString());
				}
				else if ("order".equals(name)) {
					orderDetail.setEstimatedDispatchDate(reader.nextString());
				}
				else if ("pickup_dates".equals(name)) {
					reader.beginArray();
					ArrayList<String> pickUpArray=new ArrayList<String>();
					while (reader.hasNext()) {
						if (reader.hasNext()) {
							if (JsonToken.NULL == reader.peek()) {
								reader.nextNull();
							}  
							else{
								pickUpArray.add(reader.nextString());	
							}	
						}	
					}	
					reader.endArray();
					if(pickUpArray.size()>0) {
						orderDetail.setPickupDatesArray(pickUpArray);
					}	
				}
				else if ("current_time".equals(name)) {
					orderDetail.setCurrentPickUpTime(reader.nextString());
				}
				else if ("line_dates".equals(name)) {
					datesHashmap=new HashMap<>();	
					if (reader.hasNext()) {
						reader.beginObject();
						DebugLog.i("In readTrackingArray())");
						while (reader.hasNext()) {
							String datesAndMsg = reader.nextName();
							if (JsonToken.NULL == reader.peek()) {
								reader.nextNull();
							} 
							else if ("placed".equals(datesAndMsg)) {
								reader.beginArray();
								getTrackMsgObjArray=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {	
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {

										// Runs for every placed message in array order, before
										// sorting, so the last one in the array wins.
										orderDetail.setOrerPlacedDate(trackMsgObj.getDate()); 
										getTrackMsgObjArray.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(getTrackMsgObjArray.size()>0) {
									// The list is only sorted and stored when non-empty, so a
									// status with an empty array gets no key in the map.
									Collections.sort(getTrackMsgObjArray);
									datesHashmap.put("placed", getTrackMsgObjArray);	 
								}
							}

							else if ("confirmed".equals(datesAndMsg)) {
								reader.beginArray();
								// A new list is made for each status, so each map entry owns its
								// own list even though the variable is shared.
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("confirmed",trackMsgObjList);	

								}
							}

							else if ("processing".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("processing", trackMsgObjList);
								}
							}
							else if ("shipped".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {    
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();	 
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("shipped", trackMsgObjList);
								}
							}
							else if ("delivered".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("delivered", trackMsgObjList);
								}
							}
							else if ("returned".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("returned", trackMsgObjList);
								}
							}
							else if ("cancelled".equals(datesAndMsg)) {
								reader.beginArray();
								trackMsgObjList=new ArrayList<TrackOderStatusMsg>();
								while (reader.hasNext()) {
									TrackOderStatusMsg trackMsgObj = readTrackMsg(reader);
									if(trackMsgObj!=null) {
										trackMsgObjList.add(trackMsgObj);
									}
									reader.endObject();
								}
								reader.endArray();
								if(trackMsgObjList.size()>0) {
									Collections.sort(trackMsgObjList);
									datesHashmap.put("cancelled", trackMsgObjList);
								}
							}
							else {
								DebugLog.i("Skipped: "+datesAndMsg);
								reader.skipValue();
							}
						}
						reader.endObject();
					}
				}
				else if ("shipping_address".equals(name)) {
					ShippingAddress shippingAddress=new ShippingAddress();
					reader.beginObject();

					while (reader.hasNext()) {
						String shipAddressParams = reader.nextName();
						if (JsonToken.NULL == reader.peek()) {
							reader.nextNull();
						} 
						else if ("first_name".equals(shipAddressParams)) {
							shippingAddress.setName(reader.nextString());
						} 
						else if ("line1".equals(shipAddressParams)) {
							shippingAddress.setAddress1(reader.nextString());
						}  
						else if ("line2".equals(shipAddressParams)) {
							shippingAddress.setAddress2(reader.nextString());
						}
						else if ("line3".equals(shipAddressParams)) {
							shippingAddress.setLandmark(reader.nextString());
						}  
						else if ("line4".equals(shipAddressParams)) {
							// line4 and state both write the state field, so whichever key comes
							// later in the object wins.
							shippingAddress.setState(reader.nextString());
						}  
						else if ("postcode".equals(shipAddressParams)) {
							shippingAddress.setPin(reader.nextString());
						}
						else if ("state".equals(shipAddressParams)) {
							shippingAddress.setState(reader.nextString());
						}
						else if ("phone_number".equals(shipAddressParams)) {
							shippingAddress.setMobile(reader.nextString());
						} 
						else if ("label".equals(shipAddressParams)) {
							shippingAddress.setTitle(reader.nextString());
						}
						else if ("pan".equals(shipAddressParams)) {
							shippingAddress.setPan(reader.nextString());
						}
						else if ("gst".equals(shipAddressParams)) {
							shippingAddress.setGst(reader.nextString());
						}
						else if ("email".equals(shipAddressParams)) {
							shippingAddress.setEmail(reader.nextString());
						}
						else {
							DebugLog.i("Skipped: "+shipAddressParams);
							reader.skipValue();	
						}
					}
					reader.endObject();
					orderDetail.setShippingAddress(shippingAddress);
				} 
				else if ("pickup_address".equals(name)) {
					// errors inside the address array are logged and the partial list is kept
					ArrayList<ShippingAddress> pickupAddressList=null;
					try {
						reader.beginArray();
						pickupAddressList=new ArrayList<ShippingAddress>();
						DebugLog.i("In parseUserAddress()");
						while (reader.hasNext()) {
							ShippingAddress pickupAddress = readUserAddress(reader);
							if(pickupAddress!=null) {
								pickupAddressList.add(pickupAddress);
							}
							// Each address element is closed here, after readUserAddress returns.
							reader.endObject();
						}
						reader.endArray();
					}catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						DebugLog.e("Exception: "+e);
					} catch (IOException e) {
						e.printStackTrace();
						DebugLog.e("Exception: "+e);
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.e("Exception: "+e);
					}
					// This is null if beginArray itself failed; otherwise it holds whatever was
					// read before any error.
					orderDetail.setPicupAddress(pickupAddressList);
				} 
				else if ("product".equals(name)) {
					Product prodObj=new Product();
					reader.beginObject();

					while (reader.hasNext()) {
						String product = reader.nextName();
						if (JsonToken.NULL == reader.peek()) {
							reader.nextNull();
						}
						else if ("parent".equals(product)) {
							prodObj.setId(reader.nextLong());
						}  
						else if ("title".equals(product)) {
							prodObj.setTitle(reader.nextString());
						}  
						else if ("color".equals(product)) {
							prodObj.setColor(reader.nextString());
						}  
						else if ("brand".equals(product)) {
							prodObj.setBrandName(reader.nextString());
						}	
						else if ("sizes_in_set".equals(product)) {
							prodObj.setSizesForSet(reader.nextString());
						}

						else if ("product_selling_type".equals(product)) {
							// The match is exact and case-sensitive. Any other value, including
							// "set", maps to LOOSE.
							if (reader.nextString().equals("SET")) {
								prodObj.setProduct_type(Utility.PRODUCT_TYPE.SET);
							} 
							else {
								prodObj.setProduct_type(Utility.PRODUCT_TYPE.LOOSE);
							}
						}
						else if ("no_of_items_in_set".equals(product)) {
							prodObj.setNoOfItemsInSet(reader.nextLong());
						}
						else if ("images".equals(product)) {
							// The value is read as one string, so the list always holds exactly
							// one URL.
							ArrayList<String> imagesArray=new ArrayList<String>();
							imagesArray.add(reader.nextString());

							if(imagesArray.size()>0) {
								prodObj.setImageUrls(imagesArray);
							}	
						}
						else if ("category".equals(product)) {
							prodObj.setCategoryId(reader.nextInt());
						}
						else if ("expiry_date".equals(product)) {
							prodObj.setExpiryDate(reader.nextString());
						}
						else if("source".equals(product)) {
							String source = reader.nextString();
							// The match ignores case. Other sources leave the ecommerce flag at
							// its default.
							if(source.equalsIgnoreCase("ECOM")) {
								prodObj.setEcommProduct(true);
							}
						}
						else if ("children".equals(product)) {
							// children and sizes both set the same size list, so whichever appears
							// later in the product wins.
							prodObj.setSizeModelList(readOrderProductSizesArray(reader));
						}
						else if ("sizes".equals(product)) {
							prodObj.setSizeModelList(readSizesObject(reader));
						}
						else {
							DebugLog.i("Skipped: "+product);
							reader.skipValue();	
						}
					}
					reader.endObject();
					orderDetail.setOrderProduct(prodObj);
					// Builds the size text by joining options with no separator. For example,
					// options "S" and "M" give "SM". Sizes with null size info add nothing.
					if(orderDetail.getOrderProduct().getSizeModelList()!=null &&
							orderDetail.getOrderProduct().getSizeModelList().size()>0){
						String sizequantity="";
						ArrayList<SizeModel> sizeModelArr = orderDetail.getOrderProduct().getSizeModelList();
						for(int i=0;i<sizeModelArr.size();i++){
							SizeModel sizeModel = sizeModelArr.get(i);
							if(sizeModel.getSizeinfo()!=null){
							sizequantity = sizequantity+sizeModel.getSizeinfo().getOption();
							}
						}
						orderDetail.setSizeQuantityStr(sizequantity);
					}
				}
				else if("edd_date".equals(name)) {
					orderDetail.setEstimatedDeliveryDateStr(reader.nextString());
				}
				else {
					DebugLog.i("Skipped: "+name);
					reader.skipValue();
				}
			}
			
			// This is reached only on a clean parse. Any earlier failure jumps to the catches,
			// leaving the reader mid-stream.
			reader.endObject();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		
		// This is applied after the try, so it happens even when parsing failed part-way. It is
		// null if line_dates never appeared.
		orderDetail.setDatesAndStatusMsgHash(datesHashmap);
		return orderDetail;
	}
	
	/**
	 * Reads an array of {id, name} objects. The reader is closed only on success. On an exception
	 * the list read so far is returned, or null if the outer array never opened.
	 */
	public ArrayList<CategoryFilterObject> parseTopCategories(
			JsonReader reader) {
		CategoryFilterObject category =null;
		ArrayList<CategoryFilterObject> categoryFilterList = null;
		try {	
			reader.beginArray();
			categoryFilterList=new ArrayList<CategoryFilterObject>();
			DebugLog.i("In parseTopCategories()");
			while (reader.hasNext()) {
				if (reader.hasNext()) {
					reader.beginObject();
					category=new CategoryFilterObject();
					DebugLog.i("In readTopCategories()");
					while (reader.hasNext()) {
						String categories = reader.nextName();
						if (JsonToken.NULL == reader.peek()) {
							reader.nextNull();
						} 
						else if ("id".equals(categories)) {
							category.setId(reader.nextString());
						} 
						else if ("name".equals(categories)) {
							category.setTitle(reader.nextString());
						}  
						
						else {
							DebugLog.i("Skipped: "+categories);
							reader.skipValue();
						}
					}
				}
				// This sits outside the inner hasNext() block but always pairs with the
				// beginObject() above, because the outer loop already ensured an element exists.
				reader.endObject();
				// category is non-null from the first element on, so every element is added,
				// including ones with only null fields.
				if(category!=null) {
					categoryFilterList.add(category);
				}
			}
			reader.endArray();
	        // Closes the caller's reader, so it cannot be reused after this call.
	        reader.close();
			
			
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return categoryFilterList;

	}

	/**
	 * Opens the message object but does not close it. Every caller must call endObject() after
	 * this returns, or the reader is left inside the object.
	 */
	private TrackOderStatusMsg readTrackMsg(JsonReader reader) {
		String trackMsgDate=null;
		TrackOderStatusMsg readMsg =new TrackOderStatusMsg();

		try {	
			if (reader.hasNext()) {
				reader.beginObject();
				DebugLog.i("In readTrackOderMsg())");
				while (reader.hasNext()) {
					String trackMsg = reader.nextName();
					if (JsonToken.NULL == reader.peek()) {
						// Any null-valued field makes the whole message null. The loop still runs
						// to the end of the object, so the reader stays aligned for the caller's
						// endObject().
						readMsg=null;
						reader.nextNull();
					} 
					else if ("date".equals(trackMsg)) {
						trackMsgDate=reader.nextString();
						TimeUtils getDateTime=new TimeUtils(trackMsgDate);
						readMsg.setDate(getDateTime.getDeliveredDateTimeFormat());
						readMsg.setMilliSeconds(getDateTime.millisToLongDHMS());

					} 
					else if ("message".equals(trackMsg)) {
						// Once readMsg is null, the message value is skipped rather than read, so
						// the token is still consumed.
						if(readMsg!=null){
							readMsg.setDateMsg(reader.nextString());
						}else{
							DebugLog.i("Skipped: track date field empty"+ trackMsg);
							reader.skipValue();
						}
					}
					else {
						DebugLog.i("Skipped: "+trackMsg);
						reader.skipValue();
					}
				}
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return readMsg;
	}

	
}
