/*
 * Builds a short list of label-value strings for a product. It finds the product's category in a
 * JSON array from loadJSONFromAsset, then walks that category's "pbdl" list of field ids in order.
 * Each recognised id adds one entry only when the matching product value is non-empty and not
 * "N/A". The walk stops once two entries exist. The list is stored on the product through
 * setProductFieldsToDisplay, and the same product object is returned.
 */
package com.calretec.android.util;

import android.content.Context;

import com.calretec.android.modelobjects.resellObjects.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClosetUtils {

	/**
	 * Held from construction; nothing in this class reads it.
	 */
	Context context;

	public ClosetUtils(Context context) {
		this.context = context;
	}

	public Product setFieldsVisibleBasedOnCategoryId(Product productInfoModel) {
		ArrayList<String> fieldsDataList = new ArrayList<String>();
		try {
			// Any parse or lookup failure jumps to the catch, so the product comes back without a
			// new field list.
			JSONArray jsonArray = new JSONArray(loadJSONFromAsset());
			// Appending an empty string turns the category id into text so it can be compared with
			// the string "id" of each JSON entry.
			String categoryId = productInfoModel.getCategoryId() + "";
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				if (jObject.getString("id").equals(categoryId)) {
					// The order of ids in this array decides which fields win when more than two
					// could be shown.
					JSONArray allowedFieldsArray = jObject.getJSONArray("pbdl");
					for (int fieldIndex = 0; fieldIndex < allowedFieldsArray
							.length(); fieldIndex++) {
						int allowedFieldId = allowedFieldsArray
								.getInt(fieldIndex);

						switch (allowedFieldId) {

						case 4: // condition type
							if (productInfoModel.getConditionType() != null
									&& productInfoModel.getConditionType()
											.trim().length() > 0
									&& !productInfoModel.getConditionType()
											.trim().equalsIgnoreCase("N/A")) {
								// Only a value equal to NEW, ignoring case, becomes "New with
								// tags"; every other accepted value becomes "Pre-owned".
								String tempConditionType = (productInfoModel
										.getConditionType()
										.equalsIgnoreCase("NEW") ? "New with tags"
										: "Pre-owned");
								// Entries take the form label, colon, "= ", value, for example
								// "Condition:= Pre-owned".
								fieldsDataList.add("Condition:"+"= "
										+ tempConditionType);
							}
							break;
						case 5: // size
							// Only the first size entry is checked and shown.
							if (productInfoModel.getSizeModelList() != null
									&& productInfoModel.getSizeModelList()
											.size() > 0
									&& productInfoModel.getSizeModelList()
											.get(0).getSizeinfo().getOption() != null
									&& productInfoModel.getSizeModelList()
											.get(0).getSizeinfo().getOption()
											.trim().length() > 0) {
								fieldsDataList.add("Size:"+"= "
										+ productInfoModel.getSizeModelList()
												.get(0).getSizeinfo()
												.getOption());
							}
							break;
						case 6: // brand
							if (productInfoModel.getBrandInfo() != null
									&& productInfoModel.getBrandInfo()
											.getBrand_name() != null
									&& productInfoModel.getBrandInfo()
											.getBrand_name().trim().length() > 0
									&& !productInfoModel.getBrandInfo()
											.getBrand_name().equalsIgnoreCase(
													"N/A")) {
								fieldsDataList.add("Brand:"+"= "
										+ productInfoModel.getBrandInfo()
												.getBrand_name());
							}
							break;
						case 7: // color
							if (productInfoModel.getColor() != null
									&& productInfoModel.getColor().trim()
											.length() > 0
									&& !productInfoModel.getColor()
											.equalsIgnoreCase("N/A")) {
								fieldsDataList.add("Colour:"+"= "
										+ productInfoModel.getColor());
							}
							break;
						case 9: // author
							// The author name is read through getBrand_name on the author info
							// object.
							if (productInfoModel.getAuthorInfo() != null
									&& productInfoModel.getAuthorInfo()
											.getBrand_name() != null
									&& productInfoModel.getAuthorInfo()
											.getBrand_name().trim().length() > 0
									&& !productInfoModel.getAuthorInfo()
											.getBrand_name().equalsIgnoreCase(
													"N/A")) {
								fieldsDataList.add("Author:"+"= "
										+ productInfoModel.getAuthorInfo()
												.getBrand_name());
							}
							break;
						case 11: // expiry date
							if (productInfoModel.getExpiryDate() != null
									&& productInfoModel.getExpiryDate().trim()
											.length() > 0
									&& !productInfoModel.getExpiryDate().trim()
											.equalsIgnoreCase("N/A")) {
								fieldsDataList.add("Expiry:"+"= "
										+ productInfoModel.getExpiryDate());
							}
							break;
						case 17: // year of purchase
							if (productInfoModel.getYop() != null
									&& productInfoModel.getYop().trim()
											.length() > 0
									&& !productInfoModel.getYop().trim()
											.equalsIgnoreCase("N/A")) {
								fieldsDataList.add("Year of purchase:"+"= "
										+ productInfoModel.getYop());
							}
							break;
						default:
							break;
						}

						// break after 2 fields
						if (fieldsDataList.size() >= 2) {
							break;
						}
					}
					// set the arraylist to the product
					productInfoModel.setProductFieldsToDisplay(fieldsDataList);
				}
			}
		} catch (Exception e) {
			DebugLog.e("" + e);
		}

		return productInfoModel;
	}

	public String loadJSONFromAsset() {
		return null;
	}

}
