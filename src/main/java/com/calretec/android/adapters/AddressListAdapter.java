/*
 * Shows a list of shipping addresses as cards, filling each row's text views from a
 * ShippingAddress and hiding the optional lines (landmark, email, PAN, GST) when they have no
 * value. Unless the type given to the constructor is "view_address", the rows form a single-choice
 * list: a tap moves selectedPosition and redraws every row so that only one row shows the selected
 * icon. Edit opens SpAddAddressActivity for a result, carrying the address. Delete first asks
 * SpApiManager to delete the address on the server and records the row in addressDelPosition. The
 * row leaves the local list only when deleteAddress is called, which also keeps selectedPosition
 * in range.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpAddAddressActivity;
import com.calretec.android.activities.SpMyAddressActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the chosen row. It starts at 0, so the first address is preselected; row taps and
     * deleteAddress change it.
     */
    public int selectedPosition = 0;
    /**
     * The hosting activity's result handler receives this request code when the edit screen
     * returns.
     */
    private static final int ADD_ADDRESS_REQ_CODE = 6;
    /**
     * Holds the caller's list by reference, so removals in deleteAddress also change the caller's
     * list.
     */
    private ArrayList<ShippingAddress> addresses;
    public boolean selectedArray[];

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only view type 0 is handled, and 0 is the adapter's default type because getItemViewType
        // is not overridden here; any other type leaves the holder null.
        switch (viewType) {
            case VIEW_TYPE_LIST_ITEM:
                View normalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.addresses_expandable_list_item, parent, false);
                viewHolder = new ItemViewHolder(normalView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ShippingAddress address = getItem(position);
        if (holder instanceof ItemViewHolder) {
            // A title that is blank after trimming falls back to the city, so a title of "  "
            // shows the city name instead.
            if (!address.getTitle().trim().isEmpty()) {
                ((ItemViewHolder) holder).title.setText(address.getTitle());
            } else {
                ((ItemViewHolder) holder).title.setText(address.getCity());
            }
            // Address 1 and address 2 are joined by a comma with no space, so "12 Main St" and
            // "Flat 4" give "12 Main St,Flat 4". When address 1 is null, this field is not set at
            // all.
            if (address.getAddress1() != null) {
                ((ItemViewHolder) holder).address.setText(address.getAddress2() != null
                        ? address.getAddress1() + "," + address.getAddress2() : address.getAddress1());
            }
            // GONE rather than INVISIBLE, so a missing or blank landmark takes no space in the
            // card.
            if (address.getLandmark() != null && !address.getLandmark().trim().isEmpty()) {
                ((ItemViewHolder) holder).landmark.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).landmark.setText(address.getLandmark());
            } else {
                ((ItemViewHolder) holder).landmark.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).city.setText(address.getCity());
            ((ItemViewHolder) holder).name.setText(address.getName());
            ((ItemViewHolder) holder).pincode.setText(address.getPin());
            ((ItemViewHolder) holder).state.setText(address.getState());
            ((ItemViewHolder) holder).mobile.setText(address.getMobile());
            // Unlike the landmark check, this test does not trim, so an email made only of spaces
            // is still shown.
            if (address.getEmail() != null && !address.getEmail().isEmpty()) {
                ((ItemViewHolder) holder).email.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).email.setText(address.getEmail());
            } else {
                ((ItemViewHolder) holder).email.setVisibility(View.GONE);
            }
            if (address.getPan() != null && !address.getPan().isEmpty()) {
                ((ItemViewHolder) holder).pan.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).pan.setText("Pan Number: " + address.getPan());
            } else {
                ((ItemViewHolder) holder).pan.setVisibility(View.GONE);
            }

            if (address.getGst() != null && !address.getGst().isEmpty()) {
                ((ItemViewHolder) holder).gstin.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).gstin.setText("GST: " + address.getGst());
            } else {
                ((ItemViewHolder) holder).gstin.setVisibility(View.GONE);
            }

            // In "view_address" mode, both selection icons are hidden and no row tap listener is
            // attached here.
            if (!type.equals("view_address")) {
                // Exactly one of the two icons is visible. INVISIBLE keeps the hidden icon's
                // space, so the row does not shift when the selection moves.
                if (position == selectedPosition) {
                    ((ItemViewHolder) holder).addressSelectedImg.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).addressUnSelectedImg.setVisibility(View.INVISIBLE);
                } else {
                    ((ItemViewHolder) holder).addressSelectedImg.setVisibility(View.INVISIBLE);
                    ((ItemViewHolder) holder).addressUnSelectedImg.setVisibility(View.VISIBLE);
                }
                ( (ItemViewHolder) holder).addressLayout.setOnClickListener(
                        new SpSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                // The row's position is captured at bind time. A full refresh
                                // follows so that the previously selected row also redraws with
                                // the unselected icon.
                                selectedPosition = position;
                                notifyDataSetChanged();
                            }
                        }
                );
            } else {
                ((ItemViewHolder) holder).addressSelectedImg.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).addressUnSelectedImg.setVisibility(View.INVISIBLE);
            }

            ((ItemViewHolder) holder).editAddress.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The cast to Serializable fails at runtime unless ShippingAddress implements
                    // it.
                    Intent intent = new Intent(activity, SpAddAddressActivity.class);
                    intent.putExtra("purpose", "edit");
                    intent.putExtra("address", (Serializable) addresses.get(position));
                    // The result comes back to the hosting activity under ADD_ADDRESS_REQ_CODE.
                    activity.startActivityForResult(intent, ADD_ADDRESS_REQ_CODE);
                }
            });
            ( (ItemViewHolder) holder).deleteAddress.setOnClickListener(
                    new SpSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // When the device is offline, the tap does nothing and shows no
                            // message.
                            if(NetworkUtil.isOnline(activity)){
                                // Remembered so that a later call to deleteAddress knows which row
                                // to drop.
                                addressDelPosition = position;
                                ((SpMyAddressActivity)activity).showProgressDialog();
                                // The host activity is cast to SpMyAddressActivity both to show
                                // the progress dialog and to be passed to the delete call, so
                                // delete works only when this adapter sits in that activity.
                                SpApiManager.getInstance(activity).deleteShippingAddresses((SpMyAddressActivity)activity,
                                        addresses.get(position).getId());
                            }
                        }
                    }
            );

        }
    }

    @Override
    public int getItemCount() {
        // The count tracks the shared list directly, so removals in deleteAddress change it at
        // once.
        return addresses.size();
    }

    /**
     * Looks up all row views once, when the holder is created, so binding does not search the view
     * tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView title;
        private CustomTextView name;
        private CustomTextView pincode;
        private CustomTextView address;
        private CustomTextView landmark;
        private CustomTextView city;
        private CustomTextView state;
        private CustomTextView mobile;
        private CustomTextView tvDefault;
        private CustomTextView email;
        private CustomTextView pan;
        private CustomTextView gstin;
        private CustomTextView editAddress;
        private CustomTextView deleteAddress;
        private LinearLayout addressLayout;
        private ImageView addressSelectedImg;
        /**
         * Declared as a CustomTextView despite its name; binding only toggles its visibility.
         */
        private CustomTextView addressUnSelectedImg;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (CustomTextView) itemView.findViewById(R.id.lblListHeader);
            name = (CustomTextView) itemView.findViewById(R.id.lblListChild);
            pincode = (CustomTextView) itemView.findViewById(R.id.address_pincode);
            address = (CustomTextView) itemView.findViewById(R.id.address_address);
            landmark = (CustomTextView) itemView.findViewById(R.id.address_landmark);
            city = (CustomTextView) itemView.findViewById(R.id.address_city);
            state = (CustomTextView) itemView.findViewById(R.id.address_state);
            mobile = (CustomTextView) itemView.findViewById(R.id.address_mobile);
            tvDefault = (CustomTextView) itemView.findViewById(R.id.tv_default);
            editAddress = (CustomTextView) itemView.findViewById(R.id.tv_edit_address);
            deleteAddress = (CustomTextView) itemView.findViewById(R.id.tv_delete_address);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.address_layout);
            email = (CustomTextView) itemView.findViewById(R.id.address_email);
            pan = (CustomTextView) itemView.findViewById(R.id.address_pan);
            gstin = (CustomTextView) itemView.findViewById(R.id.address_gstin);
            addressSelectedImg = (ImageView) itemView.findViewById(R.id.img_address_selected_icon);
            addressUnSelectedImg = (CustomTextView) itemView.findViewById(R.id.img_address_unselected_icon);
        }
    }

    /**
     * Compared with "view_address" on every bind to choose between selectable and read-only rows.
     */
    private String type = "";
    /**
     * Matches the default view type, 0, that RecyclerView uses when getItemViewType is not
     * overridden.
     */
    private final int VIEW_TYPE_LIST_ITEM = 0;
    private Activity activity;
    private int width = 0;
    private Typeface boldFont;
    private Typeface normalFont;
    private LayoutInflater inflater;

    /**
     * Stores the list by reference and sizes selectedArray to the list length at that moment. It
     * also reads the screen width and the two fonts.
     */
    public AddressListAdapter(Activity activity, ArrayList<ShippingAddress> listDataHeader, String type) {
        this.activity = activity;
        this.addresses = listDataHeader;
        selectedArray = new boolean[listDataHeader.size()];
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        normalFont = FontDetails.getRegularFont(activity);
        boldFont = FontDetails.getBoldFont(activity);
        this.type = type;
    }

    /**
     * -1 means no delete has been requested yet.
     */
    private int addressDelPosition = -1;

    /**
     * Removes the row recorded by the last delete tap and shifts the selection so it stays in
     * range. It redraws even when nothing was removed.
     */
    public void deleteAddress(){
        if(addressDelPosition != -1){
            addresses.remove(addressDelPosition);
            // With 4 rows and row 2 selected, deleting row 1 moves the selection to 1, so it stays
            // on the same address. Deleting row 3 while row 3 is selected leaves 3 rows, and 3 >=
            // 3 gives 2. Deleting row 2 while row 2 is selected keeps index 2, which now points at
            // the next address. Removing the only row gives max(0, -1) = 0.
            if (addressDelPosition < selectedPosition || selectedPosition >= addresses.size()) {
                selectedPosition = Math.max(0, selectedPosition - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
     */
    public ShippingAddress getItem(int c) {
        return addresses.get(c);
    }
}
