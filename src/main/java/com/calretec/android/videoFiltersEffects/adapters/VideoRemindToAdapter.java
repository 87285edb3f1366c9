/*
 * Lists reminder targets, each row with a title, an icon and a switch, and records every switch
 * change in that row's ReminderObject. Toggles write into the list the adapter was given, which
 * getList returns, so a caller reads the chosen targets from it once the user is done. The row
 * views are filled by ButterKnife binding in the view holder.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.customviews.SwitchButton;
import com.calretec.android.videoFiltersEffects.PostModelObject.ReminderObject;

import java.util.ArrayList;

public class VideoRemindToAdapter extends RecyclerView.Adapter<VideoRemindToAdapter.RemindToViewHolder>{
    Context mContext;
    /**
     * The caller's list, not a copy. The selected flags set by the switches live in its objects.
     */
    ArrayList<ReminderObject> reminderObjectArrayList;

    public VideoRemindToAdapter(Context mContext, ArrayList<ReminderObject> reminderObjectArrayList) {
        this.mContext = mContext;
        this.reminderObjectArrayList = reminderObjectArrayList;
    }

    @Override
    public RemindToViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_post_remind_item,parent,false);
        return new RemindToViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RemindToViewHolder holder, final int position) {
        final ReminderObject object = reminderObjectArrayList.get(position);
        holder.remindText.setText(object.getTitle());
        // The icon is loaded from the drawable resource id stored on the model, with no theme.
        holder.remindIcon.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),object.getDrawableResourceId(),null));
        // The state is read from the model on every bind, since holders are recycled across rows.
        // The listener of the row this holder showed before is taken off first, so the new state
        // is not written into that row's object.
        holder.remindSwitch.setOnCheckedChangeListener(null);
        holder.remindSwitch.setChecked(object.isSelected());

        holder.remindSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Stores the new state on the model, then sets the switch to gray and, only when
                // it is on, to the credited color.
                object.setSelected(isChecked);
                buttonView.setButtonColor(android.R.color.darker_gray);
                if(isChecked){
                    buttonView.setButtonColor(R.color.calretec_money_credited_color);
                }
                // Puts the same object back at the position captured at bind time. The list
                // content was already updated through the object itself.
                reminderObjectArrayList.set(position,object);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminderObjectArrayList.size();
    }

    /**
     * Returns the live list, including every selected flag changed by the switches.
     */
    public ArrayList<ReminderObject> getList(){
        return reminderObjectArrayList;
    }

    public class RemindToViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.video_remind_txt)
        CustomTextView remindText;
        @BindView(R.id.video_remind_icon)
        ImageView remindIcon;
        @BindView(R.id.video_remind_switch)
        SwitchButton remindSwitch;
        public RemindToViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
