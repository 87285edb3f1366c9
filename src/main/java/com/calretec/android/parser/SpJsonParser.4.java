package com.calretec.android.parser;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.VoucherInfo;
import com.calretec.android.modelobjects.resellObjects.VouchersDiscountsInfo;
import com.calretec.android.util.ClosetUtils;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SpJsonParser{

	private Context context;

	/**
	 * 
	 * This parses Json response and returns <BasketProductDetails>
	 * objects
	 * 
	 */
	private BasketProductDetails readBasketProduct(JsonReader reader) {

		BasketProductDetails basketProductDetails = null;
		ClosetUtils mUtils = new ClosetUtils(context);

		try{

			if(reader.hasNext()){
				reader.beginObject();
				basketProductDetails = new BasketProductDetails();

				DebugLog.i("In readBasketProduct()");

				while (reader.hasNext()) {
					String keyName = reader.nextName();

					// A null value is consumed and its setter is skipped, so that field keeps its
					// default.
					if (JsonToken.NULL == reader.peek()) {
						reader.nextNull();
						continue;
					}

					if ("id".equals(keyName)) {
						// The id is read as an int and line_group_id as a long, and both are
						// stored as strings. A value outside that range, or a non-numeric one,
						// throws and makes the method return null.
						basketProductDetails.setId(String.valueOf(reader.nextInt()));
					} 
					else if("line_group_id".equals(keyName)){
						basketProductDetails.setLineGrroupId(String.valueOf(reader.nextLong()));
					}
					else if("owner".equals(keyName)){
						basketProductDetails.setOwner(reader.nextString());
					}
					else if("total_excl_tax".equals(keyName)){
						basketProductDetails.setTotalExclTax(reader.nextString());
					}
					else if("total_excl_tax_excl_discounts".equals(keyName)){
						basketProductDetails.setTotalExclTaxExclDiscounts(reader.nextString());
					}
					else if("total_incl_tax".equals(keyName)){
						basketProductDetails.setTotalInclTax(reader.nextString());
					}
					else if("total_incl_tax_excl_discounts".equals(keyName)){
						basketProductDetails.setTotalInclTaxExclDiscounts(reader.nextString());
					}
					else if("total_tax".equals(keyName)){
						basketProductDetails.setTotalTax(reader.nextString());
					}
					else if("lines".equals(keyName)){
						basketProductDetails.setLines(reader.nextString());
					}
					else if("url".equals(keyName)){
						basketProductDetails.setUrl(reader.nextString());
					}
					else if("is_discount_applied".equals(keyName)){
						basketProductDetails.setDiscountApplied(reader.nextBoolean());
					}
					else if("product".equals(keyName)){
						Product product = readCartProduct(reader, mUtils);
						if(product != null){
							basketProductDetails.setProduct(product);
						}
						// This closes the product object, so readCartProduct has to return with
						// that object still open.
						reader.endObject();
					}
					else if("quantity".equals(keyName)){
						basketProductDetails.setQuantity(reader.nextString());
					}
					else if("price_currency".equals(keyName)){
						basketProductDetails.setPriceCurrency(reader.nextString());

					}
					else if("price_excl_tax".equals(keyName)){
						basketProductDetails.setPriceExclTax(reader.nextString());

					}
					else if("price_incl_tax".equals(keyName)){
						basketProductDetails.setPriceInclTax(reader.nextString());

					}
					else if("price_incl__disctax_exclounts".equals(keyName)){
						basketProductDetails.setPriceInclTaxExclDiscounts(reader.nextString());

					}
					else if("price_excl_tax_excl_discounts".equals(keyName)){
						basketProductDetails.setPriceExclTaxExclDiscounts(reader.nextString());

					}
					else if("attributes".equals(keyName)){
						// The attributes value is consumed whole, whatever its shape.
						reader.skipValue();
					}

					else if("warning".equals(keyName)){
						basketProductDetails.setWarning(reader.nextString());

					}
					else if("basket".equals(keyName)){
						basketProductDetails.setBasket(reader.nextString());

					}
					else if("stockrecords".equals(keyName)){
						basketProductDetails.setStockrecord(reader.nextString());
					}
					else if("date_created".equals(keyName)){
						basketProductDetails.setDateCreated(reader.nextString());

					}
					else if("shipping_duration".equals(keyName)){
						basketProductDetails.setShippingDuration(reader.nextString());
					}
					else if ("return_accepted".equals(keyName)) {
						basketProductDetails.setReturnAccepted(reader.nextBoolean());
					}
					else if("voucher_discounts".equals(keyName)){
						reader.beginArray();
						ArrayList<VouchersDiscountsInfo> vouchersDiscountsInfoList = new ArrayList<VouchersDiscountsInfo>();
						while (reader.hasNext()) {
							VouchersDiscountsInfo voucherDiscountInfo = readVoucherDiscountsInfo(reader);

							// Entries that fail to parse come back as null and are dropped.
							if(voucherDiscountInfo != null){
								vouchersDiscountsInfoList.add(voucherDiscountInfo);
							}	
						}

						// An empty or all-null voucher array leaves the voucher discounts unset
						// rather than setting an empty list.
						if(vouchersDiscountsInfoList.size()>0){
							basketProductDetails.setVoucherDiscounts(vouchersDiscountsInfoList);
						}

						reader.endArray();
					}
					else {
						DebugLog.i("Skipped: "+keyName);
						reader.skipValue();
					}

				} 

				reader.endObject();
			}

			// This runs after the object is closed. Any exception here, including a null result or
			// a missing product, makes the method return null.
			if (basketProductDetails.getProduct().getSizeModelList() != null && basketProductDetails.getProduct().getSizeModelList().size() > 0) {
				basketProductDetails.setSizeQuntityString(((SizeModel) basketProductDetails.getProduct().getSizeModelList().get(0)).getSizeinfo().getOption());

			}
			// This runs after the size-list step, so for a SET product the string from
			// getSizesForSet replaces the first size option.
			if (basketProductDetails.getProduct().getProduct_type() == Utility.PRODUCT_TYPE.SET) {
				basketProductDetails.setSizeQuntityString(basketProductDetails.getProduct().getSizesForSet());

			}


		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
			return null;
		}

		return basketProductDetails;
	}




	/**
	 * 
	 * This parses Json response and returns <EcommProductDetails>
	 * objects
	 * 
	 */
	public EcommProductDetails parseEcommProdcutDetails(JsonReader reader){

		EcommProductDetails ecommProductDetails = null;
		DebugLog.i("In parseEcommProdcutDetails()");

		try{
			// If this throws, null is returned. If only close throws, the parsed details are still
			// returned.
			ecommProductDetails = readEcommProductDetails(reader);

			// The reader is closed here, so it cannot be used again after this call.
			reader.close(); 
		}catch(UnsupportedEncodingException ue){
			ue.printStackTrace();
			DebugLog.e("Exception: "+ue);
		}catch(IOException ioe){
			ioe.printStackTrace();
			DebugLog.e("Exception: "+ioe);
		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
		}

		return ecommProductDetails;
	}

	private VouchersDiscountsInfo readVoucherDiscountsInfo(JsonReader reader) {

		VouchersDiscountsInfo vouchersDiscountsInfo = null;

		try{

			// With no value left to read, nothing is consumed and null is returned.
			if(reader.hasNext()){
				reader.beginObject();
				vouchersDiscountsInfo = new VouchersDiscountsInfo();

				DebugLog.i("In readVoucherDetails()");

				while (reader.hasNext()) {
					String keyName = reader.nextName();

					if (JsonToken.NULL == reader.peek()) {
						reader.nextNull();
						continue;
					}

					if ("name".equals(keyName)) {
						vouchersDiscountsInfo.setName(reader.nextString());
					} 
					else if("description".equals(keyName)){
						vouchersDiscountsInfo.setDescription(reader.nextString());
					}
					else if("amount".equals(keyName)){
						vouchersDiscountsInfo.setAmount(reader.nextString());
					}
					else if("voucher".equals(keyName)){
						vouchersDiscountsInfo.setVoucher(readVoucherInfo(reader));
					}

					else{
						DebugLog.i("Skipped: "+keyName);
						reader.skipValue();
					}
				} 
				reader.endObject();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
			return null;
		}

		return vouchersDiscountsInfo;
	}

	public VoucherInfo readVoucherInfo(JsonReader reader){

		VoucherInfo voucherInfo = null;

		try{

			// With no value left to read, nothing is consumed and null is returned.
			if(reader.hasNext()){
				reader.beginObject();
				voucherInfo = new VoucherInfo();

				while (reader.hasNext()) {
					String keyName = reader.nextName();

					if (JsonToken.NULL == reader.peek()) {
						reader.nextNull();
						continue;
					}

					if ("name".equals(keyName)) {
						voucherInfo.setVocName(reader.nextString());
					} 
					else if("code".equals(keyName)){
						voucherInfo.setVocCode(reader.nextString());
					}
					else if("start_datetime".equals(keyName)){
						voucherInfo.setVocStartDate(reader.nextString());
					}
					else if("end_datetime".equals(keyName)){
						voucherInfo.setVocEndDate(reader.nextString());
					}

					else{
						DebugLog.i("Skipped: "+keyName);
						reader.skipValue();
					}
				} 
				reader.endObject();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
			return null;
		}

		return voucherInfo;
	}

	public ResultInfo readResultInfo(JsonReader reader){

		ResultInfo resultInfo = null;
		// Lenient mode stays set on this reader after the method returns, so later reads through
		// it also accept relaxed JSON.
		reader.setLenient(true);

		try{
			if(reader.hasNext()){
				reader.beginObject();
				resultInfo = new ResultInfo();

				while (reader.hasNext()) {
					String keyName = reader.nextName();

					if (JsonToken.NULL == reader.peek()) {
						reader.nextNull();
						continue;
					}

					if ("is_success".equals(keyName)) {
						resultInfo.setIsSucess(reader.nextBoolean());
					} 
					else if("message".equals(keyName)){
						resultInfo.setMessage(reader.nextString());
					}
					else if("data".equals(keyName)){
						// Leaves the reader positioned at the data value
						if (JsonToken.NULL != reader.peek()) {
							return resultInfo;
						}else{
							continue;
						}

					}
					else{
						DebugLog.i("Skipped: "+keyName);
						// Any key not handled above ends the loop, and its value is left unread in
						// the reader.
						break;
					}
				}
				

				// The object is closed only when is_success is false or a message was read.
				// Otherwise it stays open for the caller.
				if(!resultInfo.getIsSucess()){
					reader.endObject();
				}
				else if(resultInfo.getMessage() != null){
					reader.endObject();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			DebugLog.e("Exception: "+ex);
			return null;
		}

		return resultInfo;
	}



}
