/*
 * Backs a selectable list showing brands, plain strings, sizes, colors or product types, with the
 * mode fixed in the constructor by the first non-null list argument and product types as the
 * fallback. getCount and getView read whichever list that mode filled, while uploadField
 * separately decides how rows react to taps. Sizes allow many ticks kept in checkBoxList; colors,
 * brands and authors keep a single selected_position and report it to
 * SpGetBrandsAndOthersListActivity.makeItemClick; any other value hides the checkbox. Methods that
 * change rows or selection finish with notifyDataSetChanged so visible rows are redrawn.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpGetBrandsAndOthersListActivity;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.BrandInfo;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ProductSizeInfo;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class SpCustomBrandsAndOtherListAdapter extends BaseAdapter {

	/**
	 * Rows shown in brand mode: the full brand list or, after filterBrandListView, only its
	 * matches; brandsList keeps the unfiltered source.
	 */
	List<BrandInfo> searchList = new ArrayList<BrandInfo>();
    ArrayList<ProductSizeInfo> sizesList = new ArrayList<ProductSizeInfo>();
    List<String> searchStringList = new ArrayList<String>();
	Activity activity;
	ArrayList<BrandInfo> brandsList;
    ArrayList<String> stringList;
	ArrayList<Product> productsList;
	ArrayList<CategoryFilterObject> colorsList;
	LayoutInflater inflator;

	/**
	 * One tick flag per row, indexed by position, for the string, size and color modes; it stays
	 * null in brand and product-type mode.
	 */
	boolean[] checkBoxList;
	boolean isBrands = false;
	boolean isProductType = false;
	boolean isSizes = false;
	boolean isColors = false;
	String uploadField = "";
    /**
     * Row index of the single selection used by the color, brand and author behaviours; -1 means
     * nothing is selected.
     */
    int selected_position = -1;

	BrandInfo brandinfo;

	public SpCustomBrandsAndOtherListAdapter(Activity activity,
                                             ArrayList<BrandInfo> brandsList, List<String> stringList,
                                             ArrayList<Product> producTypeList, ArrayList<ProductSizeInfo> sizesList,
                                             ArrayList<CategoryFilterObject> colorsList, String uploadField) {
		this.activity = activity;
		this.uploadField = uploadField;

		// Only the first non-null list among brands, strings, sizes and colors is used; the flags
		// set here pick which list getCount and getView read.
		if (brandsList != null) {
			isBrands = true;
			isProductType = false;
			isSizes = false;
			// Appends an "Others" entry to the list passed in, so the caller's own list grows by
			// one and this entry sits last before any filtering.
			brandinfo = new BrandInfo();
			brandinfo.setBrand_name("Others");
			brandsList.add(brandinfo);
			this.brandsList = brandsList;
			this.searchList.addAll(brandsList);
		} else if (stringList != null) {
            isBrands = false;
            isProductType = false;
            isSizes = false;
            this.searchStringList.addAll(stringList);
            this.stringList = new ArrayList<String>(stringList);
            checkBoxList = new boolean[stringList.size()];
        } else if (sizesList != null) {
            isBrands = false;
            isProductType = false;
            isSizes = true;
            this.sizesList.addAll(sizesList);
            checkBoxList = new boolean[sizesList.size()];
            // When the application object holds a checkbox array, it replaces the fresh all-false
            // one, so its entries decide which size rows start ticked.
            if (((Calretec) activity.getApplication()).getCheckBoxList() != null) {
                checkBoxList = ((Calretec) activity.getApplication()).getCheckBoxList();
            }
        }else if (colorsList != null){
            isBrands = false;
            isProductType = false;
            isSizes = false;
            isColors = true;
            this.colorsList = new ArrayList<CategoryFilterObject>(colorsList);
            checkBoxList = new boolean[colorsList.size()];
        } else {
            isProductType = true;
            isBrands = false;
            isSizes = false;
            this.productsList = producTypeList;
        }

        inflator = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
        // Checked in the same order as the constructor set the flags; with none set, the count
        // comes from the copied string list.
        if (isBrands) {
            return searchList.size();
        } else if(isProductType) {
            return productsList.size();
        }else if(isSizes){
            return sizesList.size();
        }else if(isColors){
            return colorsList.size();
        }else{
            return searchStringList.size();
        }

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the element; callers get the data through the list
		// getters below.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflator.inflate(R.layout.item_brands_and_other_list,
					parent, false);
			holder.tvBrandTitle = (TextView) view.findViewById(R.id.tv_brands_and_others_list);
			holder.checkBox = (CheckBox) view.findViewById(R.id.chklist);
            holder.multiColorImage = (ImageView) view.findViewById(R.id.iv_multicolor);
            holder.colorPalette = view.findViewById(R.id.color_palette);
			holder.tvBrandTitle.setTypeface(FontDetails.getRegularFont(activity));
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		// Row behaviour follows uploadField, compared without case, and is independent of which
		// list the constructor picked.
		if (uploadField.equalsIgnoreCase("SIZES")) {
			// Tags carry the row index that the size listeners read back when tapped.
			holder.tvBrandTitle.setTag(position);
			holder.checkBox.setTag(position);
            // Tapping the title flips that row's tick, e.g. false to true, and redraws so the
            // checkbox is re-bound to the new state.
            holder.tvBrandTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (checkBoxList[pos]) {
                        checkBoxList[pos] = false;
                        notifyDataSetChanged();
                    } else {
                        checkBoxList[pos] = true;
                        notifyDataSetChanged();
                    }
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					int pos = (int) buttonView.getTag();
					checkBoxList[pos] = isChecked;
				}
			});
			// Set after the new listener is attached, so on a recycled row the listener fires with
			// this row's tag and only writes back the same value.
			holder.checkBox.setChecked(checkBoxList[position]);
		} else if(uploadField.equalsIgnoreCase("COLOR")){
            // The old listener is removed before setChecked so restoring a recycled row's state
            // cannot fire a listener from an earlier binding and move the selection.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(position == selected_position);
            holder.tvBrandTitle.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Selecting sets the single index and redraws, which unticks the previously
                    // selected row through the setChecked above, then tells the activity.
                    selected_position = position;
                    notifyDataSetChanged();
                    ((SpGetBrandsAndOthersListActivity) activity).makeItemClick(v, position, 0);
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a tick selects; unticking the chosen box leaves selected_position as it
                    // is.
                    if (isChecked) {
                        selected_position = position;
                        notifyDataSetChanged();
                        ((SpGetBrandsAndOthersListActivity) activity).makeItemClick(buttonView, position, 0);
                    }
                }
            });
        } else if (uploadField.equalsIgnoreCase("BRANDS") || uploadField.equalsIgnoreCase("AUTHORS")) {
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(position == selected_position);
            holder.tvBrandTitle.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    selected_position = position;
                    notifyDataSetChanged();
                    ((SpGetBrandsAndOthersListActivity) activity).makeItemClick(v, position, 0);
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selected_position = position;
                        notifyDataSetChanged();
                        ((SpGetBrandsAndOthersListActivity) activity).makeItemClick(buttonView, position, 0);
                    }
                }
            });
        }else {
			// Any other uploadField hides the checkbox; since uploadField is fixed per adapter,
			// every row then stays without one.
			holder.checkBox.setVisibility(View.GONE);
		}
		if (isBrands) {
			BrandInfo brand = searchList.get(position);
                holder.tvBrandTitle.setText(brand.getBrand_name());
		} else if (isProductType) {
			Product product = productsList.get(position);
			holder.tvBrandTitle.setText(product.getProductTypeName());
		} else if (isSizes) {
            ProductSizeInfo size = sizesList.get(position);
            holder.tvBrandTitle.setText(size.getOption());
        } else if(isColors){
            CategoryFilterObject color = colorsList.get(position);
            holder.tvBrandTitle.setText(color.getTitle());
            if(position == colorsList.size()-1){
                //if last item show as multicolor
                holder.colorPalette.setVisibility(View.GONE);
                holder.multiColorImage.setVisibility(View.VISIBLE);
            }else{
                // Both visibilities are set on every bind because a recycled row may have been the
                // multicolor row.
                holder.colorPalette.setVisibility(View.VISIBLE);
                holder.multiColorImage.setVisibility(View.GONE);
                // Codes without a leading '#' get one added before parsing, e.g. "FF0000" becomes
                // "#FF0000"; Color.parseColor throws IllegalArgumentException for text it cannot
                // read.
                if(!color.getCode().startsWith("#")) {
                    holder.colorPalette.setBackgroundColor(Color.parseColor("#" + color.getCode()));
                } else {
                    holder.colorPalette.setBackgroundColor(Color.parseColor(color.getCode()));
                }
            }
        } else {
            holder.tvBrandTitle.setText(searchStringList.get(position));
        }
		return view;
	}

	static class ViewHolder {
		TextView tvBrandTitle;
		CheckBox checkBox;
		View colorPalette;
		ImageView multiColorImage;
	}

	/**
	 * Rebuilds searchList from brandsList: queries of up to three characters after trimming show
	 * every brand, e.g. "nik" lists all while "nike" keeps only names containing "nike", compared
	 * in lower case. Usable only in brand mode, where brandsList is set.
	 */
	public void filterBrandListView(String text) {
		text = text.toLowerCase().trim();
		// The selected brand object is captured before the list is cleared, so the selection can
		// follow it to its new index.
		BrandInfo selectedBrand = (selected_position >= 0 && selected_position < searchList.size())
				? searchList.get(selected_position) : null;
		searchList.clear();
		if (text.length() <= 3)
			searchList.addAll(brandsList);
		else if (text.length() > 3) {
			for (BrandInfo brand : brandsList) {
				if (brand.getBrand_name().toLowerCase(Locale.getDefault())
						.contains(text))
					searchList.add(brand);
			}
		}
		// indexOf gives -1 when the selected brand was filtered out, which leaves no row ticked,
		// and the selection then stays lost even when the filter is cleared later.
		if (selectedBrand != null)
			selected_position = searchList.indexOf(selectedBrand);
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's live filtered list, not a copy, so it matches row positions.
	 */
	public List<BrandInfo> getBrandsList() {
		return searchList;
	}

    public List<String> getStringsList(){
        return searchStringList;
    }

    public List<CategoryFilterObject> getColorsList(){
        return colorsList;
    }

	public List<Product> getProductType() {
		return productsList;

	}

	/**
	 * Returns the array itself, so the caller sees later tick changes.
	 */
	public boolean[] getCheckedItems() {
		return checkBoxList;

	}

    /**
     * Scans every color and keeps the last title match; with no match the previous selection
     * stays.
     */
    public void setColorSelectedPosition(String colorName){
        int colorPosition = 0;
        for(CategoryFilterObject colorsObj : colorsList){
            if(colorsObj.getTitle().equals(colorName)){
                selected_position = colorPosition;
            }
            colorPosition++;
        }
        notifyDataSetChanged();
    }

    /**
     * The index is taken from the unfiltered brandsList, which equals the row position only while
     * searchList holds the whole list.
     */
    public void setBrandSelectedPosition(long brand_id){
        int brandPosition = 0;
        for(BrandInfo brandObj : brandsList){
            if (brand_id == brandObj.getBrand_id()) {
                selected_position = brandPosition;
            }
            brandPosition++;
        }
        notifyDataSetChanged();
    }
}
