/*
 * Shows hashtag suggestions as rows of name and count in a RecyclerView, and on a row tap passes
 * the tag to the hosting activity, which adds it to the post. The adapter keeps the list it is
 * given rather than a copy, and clearListAndUpdate refills that same list in place and redraws
 * every row. The context passed in must be a VideoCapturePostActivity that is also a BaseActivity,
 * because the click handler casts it to both.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.SpHashTagObj;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;

import java.util.ArrayList;

public class VideoFilterTagsListAdapter extends RecyclerView.Adapter<VideoFilterTagsListAdapter.TagsViewHolder> {
    /**
     * Backing list shared with the caller. getItemCount and onBindViewHolder read it directly, so
     * any change to it must be followed by a notify call.
     */
    ArrayList<SpHashTagObj> spHashTagObjArrayList;
    Context mContext;

    public VideoFilterTagsListAdapter(Context mContext, ArrayList<SpHashTagObj> spHashTagObjArrayList) {
        this.spHashTagObjArrayList = spHashTagObjArrayList;
        this.mContext = mContext;
    }

    @Override
    public TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_post_hash_tag_item,parent,false);
        return new TagsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagsViewHolder holder, final int position) {
        final SpHashTagObj spHashTagObj = spHashTagObjArrayList.get(position);
        holder.tvHashTagName.setText(spHashTagObj.getDisplayName());
        // The count is turned into a String first, because setText with an int would be taken as a
        // string resource id.
        holder.tvHashTagCount.setText(""+spHashTagObj.getHashTagsCount());
        holder.itemView.setClickable(true);
        holder.itemView.setTag(spHashTagObj);
        // Each bind replaces the listener, so a tap acts on the tag this recycled row now shows.
        // The toast shows the tag name before the tag is added.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).showToast(spHashTagObj.getDisplayName());
                ((VideoCapturePostActivity) mContext).addHashTag(spHashTagObj);
            }
        });
    }

    @Override
    public int getItemCount() {
        return spHashTagObjArrayList.size();
    }

    class TagsViewHolder extends RecyclerView.ViewHolder {

        CustomTextView tvHashTagName;
        CustomTextView tvHashTagCount;

        public TagsViewHolder(View itemView) {
            super(itemView);
            tvHashTagName = (CustomTextView)itemView.findViewById(R.id.video_hash_tag_name);
            tvHashTagCount = (CustomTextView)itemView.findViewById(R.id.video_hash_tag_count);
        }
    }

    /**
     * Empties the backing list, copies in the new tags and redraws all rows. An empty argument
     * leaves the list blank.
     */
    public void clearListAndUpdate(ArrayList<SpHashTagObj> spHashTagObjs){
        spHashTagObjArrayList.clear();
        spHashTagObjArrayList.addAll(spHashTagObjs);
        notifyDataSetChanged();
    }
}
