package com.calretec.android.parser;
import android.util.JsonReader;
import android.util.JsonToken;
import com.calretec.android.modelobjects.cashoutObjects.BankDetails;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.IFSCDetails;
import com.calretec.android.modelobjects.resellObjects.ProductReturnObject;
import com.calretec.android.modelobjects.resellObjects.CalretecTransInfo;
import com.calretec.android.modelobjects.resellObjects.SubCategoryItem;
import com.calretec.android.modelobjects.resellObjects.TrendingCategories;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Streaming parsers over android.util.JsonReader. Each method reads from the reader's current
 * position, logs any error, and returns a partial or default result instead of throwing. Some
 * methods close the reader, so the caller must not read from it afterwards.
 */
public class SpJsonParser {



	//Read Calretec Money Transactions 

	public ArrayList<CalretecTransInfo> parseCalretecMoneyTransactions(JsonReader reader){

		// Reads an array of transaction objects, skipping unknown keys. A transaction is added
		// only once its closing brace has been read.
		CalretecTransInfo info;
		ArrayList<CalretecTransInfo> al = new ArrayList<CalretecTransInfo>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();

				info = new CalretecTransInfo();

				while (reader.hasNext()) {

					String name = reader.nextName();

					// Null is checked before the key is matched because nextString and nextInt
					// throw on a JSON null; the null is consumed and the field keeps its default.
					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}else if ("user".equals(name)) {
						// user is read as an int and stored as a string. A non-numeric value
						// throws, so parsing stops and only the transactions already completed are
						// returned.
						int userId = reader.nextInt();
						info.setId(userId+"");
						continue;
					}else if ("amount".equals(name)) {
						info.setAmount(reader.nextString());
						continue;
					}else if ("status".equals(name)) {
						info.setStatus(reader.nextString());
						continue;
					}else if ("date_updated".equals(name)) {
						info.setDate(reader.nextString());
						continue;
					}else if ("reference".equals(name)) {
						info.setReference(reader.nextString());
						continue;
					}else if ("line_reference".equals(name)) {
						info.setLineReferenceId(reader.nextString());
						continue;
					}else if ("points".equals(name)) {
						info.setPoints(reader.nextString());
						continue;
					}else if ("source_type".equals(name)) {
						info.setSourceType(reader.nextString());
						continue;
					}else if ("user_name".equals(name)) {
						info.setUserName(reader.nextString());
						continue;
					}else if ("phone_number".equals(name)) {
						info.setPhoneNumber(reader.nextString());						
						continue;
					}else if ("bank_details".equals(name)) {

						reader.beginObject();
						BankDetails bd = new BankDetails("", "", "", "", "","","", "", false);
						while (reader.hasNext()) {
							String name1 = reader.nextName();

							if (JsonToken.NULL == reader.peek()) { 
								reader.nextNull();
							}else if ("bank_name".equals(name1)) {
								bd.setBankName(reader.nextString());

							}else if ("account_number".equals(name1)) {
								bd.setAccountNumber(reader.nextString());

							}else if ("ifsc_code".equals(name1)) {
								bd.setIfscCode(reader.nextString());

							}else {
								reader.skipValue();
							}
						}
						reader.endObject();
						// Bank details are attached only when bank_name is present and not blank
						// after trimming; otherwise the transaction carries no bank details.
						if(bd.getBankName().trim().length()>0)
							info.setBankDetails(bd);				

						continue;
					}else {
						reader.skipValue();
					}
				}
				reader.endObject();
				al.add(info);

			}
			reader.endArray();

		}catch (Exception e) {
			e.printStackTrace();
		}
		return al;
	}

	//Read Sub Category Items
	public ArrayList<SubCategoryItem> parseSubCategoryItem(JsonReader reader){

		SubCategoryItem sci;
		ArrayList<SubCategoryItem> al = new ArrayList<SubCategoryItem>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();

				sci = new SubCategoryItem();

				while (reader.hasNext()) {

					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}else if ("path".equals(name)) {
						sci.setPath(reader.nextString());
						continue;
					}else if ("image".equals(name)) {
						sci.setImage(reader.nextString());
						continue;
					}else if ("depth".equals(name)) {
						sci.setDepth(reader.nextInt());
						continue;
					}else if ("id".equals(name)) {
						sci.setId(reader.nextInt());
						continue;
					}else if ("numchild".equals(name)) {
						sci.setNumchild(reader.nextInt());
						continue;
					}else if ("full_name".equals(name)) {
						sci.setFullName(reader.nextString());
						continue;
					}else if ("name".equals(name)) {
						sci.setName(reader.nextString());
						continue;
					}else if ("parent_category".equals(name)) {
						sci.setParentCategoryId(reader.nextInt());
						continue;
					}else {
						reader.skipValue();
					}
				}
				reader.endObject();
				al.add(sci);

			}
			reader.endArray();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return al;
	}



	public ArrayList<CategoryFilterObject> parseAlgoliaFilterCategories(JsonReader reader){

		ArrayList<CategoryFilterObject> al = new ArrayList<CategoryFilterObject>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();
					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("parent_categories".equals(name)){
						// If several objects carry parent_categories, the list from the last one
						// is returned. If the key never appears, the result is an empty list.
						al = readHomeCategories(reader);
						continue;
					}
					else {
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			reader.endArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return al;
	}


	public ArrayList<CategoryFilterObject> parseAlgoliaLeftFilters(JsonReader reader){

		ArrayList<CategoryFilterObject> al = new ArrayList<CategoryFilterObject>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();
					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("menu_items".equals(name)){
						// As with parent_categories, the last menu_items list wins and a missing
						// key yields an empty list.
						al = readHomeCategories(reader);
						continue;
					}
					else {
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			reader.endArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return al;
	}


	public ArrayList<CategoryFilterObject> parseAlgoliaSubFilters(JsonReader reader){

		ArrayList<CategoryFilterObject> al = new ArrayList<CategoryFilterObject>();

		try {
			reader.beginArray();
			while (reader.hasNext()) {
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("facets".equals(name)){
						// The last facets list wins, and a missing key yields an empty list.
						al = readHomeCategories(reader);
						continue;

					}
					else {
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			reader.endArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return al;
	}

	/**
	 * Reads an array of filter objects. If an element fails to parse, the elements already read
	 * are still returned and, unless the list is empty, go through the sort below.
	 */
	public ArrayList<CategoryFilterObject> readHomeCategories(JsonReader reader){


		CategoryFilterObject cfo;
		ArrayList<CategoryFilterObject> al = new ArrayList<CategoryFilterObject>();

		try {
			reader.beginArray();

			while (reader.hasNext()) {
				reader.beginObject();		
				cfo = new CategoryFilterObject();

				while(reader.hasNext()){
					String name1 = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("id".equals(name1)) {
						// If full_name and name both appear, the title is the one that comes later
						// in the object.
						cfo.setId(reader.nextString());		 
					}
					else if ("full_name".equals(name1)) {
						cfo.setTitle(reader.nextString()); 
						cfo.setIsSelected(false);
					}
					else if ("name".equals(name1)) {
						cfo.setTitle(reader.nextString()); 
					}
					else if ("image".equals(name1)) {
						cfo.setImageUrl(reader.nextString());		 
					}
					else if ("type".equals(name1)) {
						cfo.setType(reader.nextString());							
					}
					else if ("url".equals(name1)) {
						String url = reader.nextString();
						cfo.setUrl(url);	 
					}
					else if ("code".equals(name1)) {
						cfo.setCode(reader.nextString());	 
					}else if ("count".equals(name1)) {
						int count=reader.nextInt();
						// Counts of a thousand or more are shown as e.g. "1.2k"
						if(count >= 1000) {
							cfo.setShowCountInExpectedFormat(
									Utility.getVlaueWithSingleDecimalPoints("" + (double)((double)count/1000.0)) + "k");
						}
						else {
							cfo.setShowCountInExpectedFormat(count+"");
						}						
						cfo.setCount(count);
					}
					else {
						reader.skipValue();
					}
				}
				reader.endObject();
				al.add(cfo);
			}
			reader.endArray();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}

		// Price filters keep the server order; everything else is sorted
		if(!al.isEmpty() && al.get(0) != null) {				
			if(al.get(0).getType() != null && 
					!al.get(0).getType().equalsIgnoreCase("offer_price")) {
				Collections.sort(al);
			}
		}

		return al;
	}

	public TrendingCategories readTrendingCategories(JsonReader reader){

		TrendingCategories cfo = new TrendingCategories();
		try {
			// If the reader has nothing left, an empty TrendingCategories is returned.
			if (reader.hasNext()) {
				reader.beginObject();	
				DebugLog.i("In readTrendingCategories()");
				while(reader.hasNext()){
					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("trending".equals(name)) {
						// trending and suggestions share the SubCategoryItem format, so a bad
						// entry in either list cuts that list short.
						cfo.setTrending(parseSubCategoryItem(reader));
						continue;
					}
					else if ("suggestions".equals(name)) {	
						cfo.setSuggestions(parseSubCategoryItem(reader));
						continue;
					}
					else {
						DebugLog.i("Skipped: "+name);
						reader.skipValue();
					}
				}
			}

		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return cfo;
	}

	public ArrayList<String> parseProductTags(JsonReader reader){

		// This returns null if the input does not start with an array, and an empty list for "[]".
		ArrayList<String> list=null;
		try{  
			reader.beginArray();  
			list=new ArrayList<String>();
			DebugLog.i("In parseProdcuts()");

			while (reader.hasNext()) {						
				// Tags are lowercased as they are read.
				list.add(reader.nextString().toLowerCase());
			}
			reader.endArray();
			// Closing here ends the caller's reader as well.
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return list;

	}

	public IFSCDetails parseIFSCCheck(JsonReader reader){

		IFSCDetails details = null;
		try{  
			// The details object is created before any reading, so malformed input yields a partly
			// filled object rather than null.
			details=new IFSCDetails();
			DebugLog.i("In IFSC Check()");

			reader.beginObject();					
			while (reader.hasNext()) {
				String name = reader.nextName();

				if (JsonToken.NULL == reader.peek()) { 
					reader.nextNull();
				}
				else if("BANK".equals(name)){ 
					details.setBankName(reader.nextString());
					continue;
				}
				else if("BRANCH".equals(name)){ 
					details.setBranchName(reader.nextString());
					continue;
				}
				else if("CITY".equals(name)){ 
					details.setCity(reader.nextString());
					continue;
				}
				else if("DISTRICT".equals(name)){ 
					details.setState(reader.nextString());
					continue;
				}
				else {
					reader.skipValue();
				}
			}
			reader.endObject();
			// The reader is closed only after the whole object has been read.
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e); 
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return details;

	}

	public ProductReturnObject parseReturnProduct(JsonReader reader){

		ProductReturnObject item = new ProductReturnObject();
		try {
			if (reader.hasNext()) {
				reader.beginObject();				
				DebugLog.i("In readParseReturnProductMessage()");

				while(reader.hasNext()){
					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("shipping_address".equals(name)) {
						item.setPickupAddress(readUserAddress(reader));
						continue;
					}else if ("current_timestamp".equals(name)) {
						item.setCurrentTime(reader.nextString());
						continue;
					}else if ("pickup_days".equals(name)) {
						item.setNoOfDay(reader.nextInt());
						continue;
					}else if ("pickup_time_slots".equals(name)) {
						// Time slots keep their server order.
						reader.beginArray();
						ArrayList<String> timeSlots = new ArrayList<String>();
						while(reader.hasNext()){
							timeSlots.add(reader.nextString());
						}
						item.setTimeSlots(timeSlots); 
						reader.endArray();
						continue;
					}
					else if ("payment_type".equals(name)) { 
						reader.beginArray();
						ArrayList<String>paymentModes = new ArrayList<String>(2);
						while (reader.hasNext()) {
							paymentModes.add(reader.nextString());
						}
						// Only the first two payment types are shown, joined by a newline; for
						// example, ["A","B","C"] becomes "A\nB". An empty array leaves the field
						// unset.
						if(paymentModes.size()>1)
							item.setPaymentModeStr(paymentModes.get(0)+"\n"+paymentModes.get(1));
						else if(!paymentModes.isEmpty())
							item.setPaymentModeStr(paymentModes.get(0));
						reader.endArray();
						continue;
					}
					else if ("reason".equals(name)) {
						item.setProdReason(reader.nextString()); 
						continue;
					}
					else if ("reason_desc".equals(name)) {
						item.setProdReasonDesc(reader.nextString()); 
						continue;
					}
					else {
						DebugLog.i("Skipped: "+name);
						reader.skipValue();
					}
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
			// On a parse error the method returns here without closing the reader. The reader is
			// closed only after a successful parse.
			return item;
		}
		try {
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return item;

	}

	public ArrayList<String> parseTimeSlots(JsonReader reader){

		ArrayList<String> list = new ArrayList<String>();
		try {
			// Only pickup_time_slots is collected; every other key in the object is skipped.
			if (reader.hasNext()) {
				reader.beginObject();				
				DebugLog.i("In readParseReturnProductMessage()");
				while(reader.hasNext()){
					String name = reader.nextName();

					if (JsonToken.NULL == reader.peek()) { 
						reader.nextNull();
					}
					else if ("pickup_time_slots".equals(name)) {
						reader.beginArray();
						ArrayList<String> timeSlots = new ArrayList<String>();
						while(reader.hasNext()){
							timeSlots.add(reader.nextString());
						}
						list.addAll(timeSlots); 
						reader.endArray();
						continue;
					}
					else {
						DebugLog.i("Skipped: "+name);
						reader.skipValue();
					}
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
			// As in parseReturnProduct, the reader is closed only when parsing succeeds.
			return list;
		}
		try {
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		} catch(Exception e) {
			e.printStackTrace();
			DebugLog.e("Exception: "+e);
		}
		return list;

	}
}
