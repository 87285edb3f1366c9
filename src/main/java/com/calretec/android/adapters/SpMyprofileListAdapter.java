/*
 * Binds a list of NavDrawerItem rows to profile_list_item views and turns a tap on each row into
 * an action chosen by its position. The constructor keeps the host activity, which the click
 * handlers cast to BaseActivity or SpMyprofileActivity to show progress dialogs and toasts. It
 * also keeps a caller-supplied callback that receives logout results. getView reuses rows through
 * ViewHolder tags and sets a fresh click listener on every bind. Positions 0 to 5 map to fixed
 * actions, and the unlink path removes index 4 from the shared data list and then redraws.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpInviteFriendActivity;
import com.calretec.android.activities.SpMyAddressActivity;
import com.calretec.android.activities.SpMyprofileActivity;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.NavDrawerItem;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.CalretecEventTracking;

import java.util.Collections;
import java.util.List;

public class SpMyprofileListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Passed to the logout request on both logout paths; the unlink request uses its own anonymous
     * callback instead.
     */
    private SpVolleyCallback callback;
    /**
     * The constructor stores the caller's list reference without copying it, so removing index 4
     * after an unlink also changes the caller's list.
     */
    List<NavDrawerItem> data = Collections.emptyList();

    public SpMyprofileListAdapter(Activity activity, List<NavDrawerItem> data, SpVolleyCallback callback) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when a row is removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Child views are looked up only for a newly inflated row; a recycled row already carries
        // its ViewHolder in the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.profile_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.left_title);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.left_img);
            viewHolder.row = (LinearLayout) convertView.findViewById(R.id.profile_list_row);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.left_nav_group_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DebugLog.i("title::"+data.get(position).getTitle());

        viewHolder.text.setTypeface(FontDetails.getRegularFont(activity));
        viewHolder.text.setText(data.get(position).getTitle());
        viewHolder.icon.setImageResource(data.get(position).getIcon());

        // Row 6 hides the arrow, and the click switch has no case for it, so tapping it does
        // nothing.
        if(position == 6){
            viewHolder.arrow.setVisibility(View.GONE);
        } else {
            viewHolder.arrow.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so the captured position matches the item this
        // recycled row currently shows.
        viewHolder.row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("adapter", "clicked");
                // The action is picked by list position, not by the item's title or icon, so
                // reordering the data list changes what each row does.
                switch (position) {
                    case 0:
                        // Opens the address screen in view mode through the "view_address" extra.
                        Intent intent = new Intent(activity, SpMyAddressActivity.class);
                        intent.putExtra("address_type", "view_address");
                        activity.startActivity(intent);
                        break;
                    case 1:
                        // Opens the invite screen and logs the click only when online; otherwise
                        // it shows a toast through SpMyprofileActivity, so that branch needs the
                        // host to be that type.
                        if (NetworkUtil.isOnline(activity)) {
                            Intent invitefrndintent = new Intent(activity, SpInviteFriendActivity.class);
                            activity.startActivity(invitefrndintent);
                            CalretecEventTracking.getInstance(activity).sendInviteFriendClickedEvent(activity,"Profile_Menu");
                        } else {
                            ((SpMyprofileActivity) activity).showToast(activity.getResources().getString(R.string.no_internet_text));
                        }
                        break;
                    case 2:
                        // Rows 2 and 3 open the same screen and differ only in the transaction
                        // type passed.
                        CalretecMoney.Companion.newActivity(activity, CalretecMoney.CalretecTransType.CALRETEC_MONEY);
                        CalretecEventTracking.getInstance(activity).sendCustomEvent(activity,"HM Calretec Money Event");
                        break;
                    case 3:
                        CalretecMoney.Companion.newActivity(activity,CalretecMoney.CalretecTransType.CALRETEC_POINTS);
                        CalretecEventTracking.getInstance(activity).sendCustomEvent(activity,"HM Calretec Points Event");
                        break;
                    case 4:
                        // With exactly five items, row 4 is treated as logout, like row 5; with
                        // more items it is the unlink row. For example, with six items a tap
                        // unlinks; on success index 4 is removed, leaving five items, so the next
                        // tap on the same position logs out.
                        if (data.size() == 5) {
                            // When offline, nothing happens and no toast is shown.
                            if (NetworkUtil.isOnline(activity)) {
                                ((BaseActivity) activity).showProgressDialog();
                                SpApiManager.getInstance(activity).logout(callback);
                            }
                        } else {
                            ((BaseActivity) activity).showProgressDialog();
                            // The progress dialog is shown before the request; every callback
                            // except onRequestSuccessFull dismisses it.
                            SpApiManager.getInstance(activity).unLinkPaytm(new SpVolleyCallback() {
                                @Override
                                public void onParserSuccessFull(SpRequestTypes type, Object responseObject) {
                                    ((BaseActivity) activity).dismissProgressDialog();
                                    switch (type) {
                                        // Only this one request type is acted on; any other type
                                        // only dismisses the dialog.
                                        case PAYTM_CHECK_BALANCE:
                                            if(responseObject instanceof ResultInfo) {
                                                ResultInfo resultInfo = (ResultInfo) responseObject;
                                                if(resultInfo.getIsSucess()){
                                                    // Dropping index 4 shrinks the list so the size
                                                    // check above routes later taps on this position to
                                                    // logout; notifyDataSetChanged rebinds the visible
                                                    // rows.
                                                    data.remove(4);
                                                    notifyDataSetChanged();
                                                }
                                                ((BaseActivity) activity).showToast(resultInfo.getMessage());
                                            }
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(VolleyError errorMessage, SpRequestTypes type) {
                                    ((BaseActivity) activity).dismissProgressDialog();
                                }

                                @Override
                                public void onCalretecFailure(SpRequestTypes type, Object responseObject) {
                                    ((BaseActivity) activity).dismissProgressDialog();
                                    // A Calretec-level failure is handled like success. If the result
                                    // still reports success, the row is removed, and the message
                                    // is shown either way.
                                    switch (type) {
                                        case PAYTM_CHECK_BALANCE:
                                            if (responseObject instanceof ResultInfo) {
                                                ResultInfo resultInfo = (ResultInfo) responseObject;
                                                if(resultInfo.getIsSucess()){
                                                    data.remove(4);
                                                    notifyDataSetChanged();
                                                }
                                                ((BaseActivity) activity).showToast(resultInfo.getMessage());
                                            }
                                            break;
                                    }
                                }

                                // An auth failure only dismisses the dialog; no message is shown.
                                @Override
                                public void onAuthFailure(SpRequestEntity requestObject) {
                                    ((BaseActivity) activity).dismissProgressDialog();
                                }

                                // Raw stream results are ignored for this request.
                                @Override
                                public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface inputStreamMarkerObject) {

                                }
                            });
                        }
                        break;
                    case 5:
                        // The adapter never dismisses the dialog shown here; the logout result
                        // goes to the constructor's callback.
                        if (NetworkUtil.isOnline(activity)) {
                            ((BaseActivity) activity).showProgressDialog();
                            SpApiManager.getInstance(activity).logout(callback);
                        }
                        break;
                }
            }

        });
        return convertView;
    }

    /**
     * Caches one row's child views and is stored as that row view's tag.
     */
    public static class ViewHolder {
        TextView text;
        ImageView icon, arrow;
        LinearLayout row;
    }
}
