/*
 * Shows a post's comments in a RecyclerView, followed by any extra rows that the load-more base
 * adapter supplies after them. Comments take positions 0 to size-1 with view type 9; every later
 * position, and its count and holder, is handed to SpBaseRecyclerLoadMoreAdapter. Binding fills
 * each row with the author's picture or a lettered avatar, the name, the comment's age, the like
 * count and the text. It also wires like toggling, profile opening for influencers, and long-press
 * deletion for the signed-in author. Deletion goes through a confirmation dialog and an
 * SpApiManager request whose success removes the comment. The list is the caller's own ArrayList,
 * held by reference, and each mutator refreshes the whole adapter with notifyDataSetChanged.
 */
package com.calretec.android.posts.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.adapters.SpBaseRecyclerLoadMoreAdapter;
import com.calretec.android.customui.like.LikeButton;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.posts.mentions.Mentionable;
import com.calretec.android.posts.modelObjects.Comment;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.PostComment;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.util.BetterLinkMovementMethod;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupCommentsAdapter extends SpBaseRecyclerLoadMoreAdapter {

    /**
     * Comments in display order. The constructor and replaceCommentsList store the caller's list
     * itself, so changes made through either side show in both.
     */
    ArrayList<PostComment> commentsArrayList = new ArrayList<PostComment>();
    /**
     * The MATERIAL palette supplies a random color for each lettered avatar, so the color can
     * differ between binds of the same user.
     */
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    Activity activity;
    boolean isMyProfile = false;
    SpVolleyCallback serviceCallBack;
    /**
     * Square pixel size requested for profile pictures, computed once in the constructor.
     */
    int width;
    /**
     * Set to the long-pressed position before the delete dialog opens, and readable from outside
     * the adapter.
     */
    public int selectedPosition;
    boolean isFromSinglePostList;

    public GroupCommentsAdapter(Activity activity, ArrayList<PostComment> commentsArrayList, SpVolleyCallback serviceCallBack) {
        this.activity = activity;
        this.commentsArrayList = commentsArrayList;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // dpToPx multiplies by the screen density; for example, a dimension of 40 on a density-2.0
        // screen gives 80.
        width = (int) dpToPx(activity.getResources().getDimension(R.dimen.profile_pic_small_size), metrics);

        this.serviceCallBack = serviceCallBack;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the comments are handled by the load-more base adapter
        if (position >= commentsArrayList.size()) {
            return super.getItemViewType(position);
        } else {
            // Type 9 marks a comment row, and onCreateViewHolder checks for the same value, so the
            // two must change together.
            return 9;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 20 comments plus one loading row from the base adapter gives 21, and
        // position 20 then goes to the base adapter.
        return commentsArrayList.size() + super.getItemCount();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == 9) {
            View mview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new GroupCommentViewHolder(mview);
        }

        // Every other view type is created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        if (viewholder instanceof GroupCommentViewHolder) {
            // Comment holders are created only for positions below the list size, so this get
            // stays in range as long as the list has not shrunk since the count was taken.
            PostComment postComment = commentsArrayList.get(position);
            final Comment comment = postComment.getCommentData();
            final CommentUser user = postComment.getCommentUser();

            final GroupCommentViewHolder holder = ((GroupCommentViewHolder) viewholder);
            // The tag carries the bound position to the long-click handler, which passes it to the
            // dialog as the index of the comment to delete.
            holder.commentsLayout.setTag(position);
            holder.commentsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    selectedPosition = position;
                    // Deletion is offered only when a user is signed in and that user's id matches
                    // the comment author's id, compared as strings ignoring case; in every other
                    // case the long press does nothing visible.
                    if (((Calretec) activity.getApplicationContext()).getUser_2() != null) {
                        String userid = String.valueOf(user.getId());

                        if (userid.equalsIgnoreCase(((Calretec) activity.getApplicationContext()).getUser_2().getId())) {
                            initiatePopupWindow("Do you want to delete this comment?", false, (int) view.getTag());

                        }
                    }
                    // Returning true consumes the long press in every case, so no click follows
                    // it.
                    return true;
                }
            });

            if (comment != null) {
                // When comment data is null, the time, likes, text and like state are not set
                // here, so those views keep whatever a previous bind put in them.
                holder.tvTime.setText(new TimeUtils(comment.getCreatedOn()).getRemaingTime());
                holder.tvLikesCount.setText("" + comment.getNoOfLikes());
            }


            // When profilePic is null, the image from the previous bind is cleared.
            if (user.getProfilePic() != null) {
                // A profile picture URL containing avatar.png is treated as the default avatar and
                // replaced by a round 50 by 50 drawable that shows the display name in a random
                // palette color.
                if (user.getProfilePic().contains("avatar.png")) {
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .width(50)
                            .height(50)
                            .endConfig()
                            .buildRound(String.valueOf(user.getName() == null ? user.getFullName() : user.getName()), mColorGenerator.getRandomColor());

                    holder.userImage.setImageDrawable(drawable);
                } else {


                    // The picture is decoded at width by width pixels rather than at its full
                    // size.
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(user.getProfilePic()))
                            .setResizeOptions(new ResizeOptions(width, width))
                            .build();

                    // Passing the old controller lets Fresco reuse it when the holder is recycled.
                    AbstractDraweeController controller = Fresco
                            .newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(holder.userImage.getController())
                            .build();

                    holder.userImage.setController(controller);

                }
            } else {
                holder.userImage.setController(null);
            }



            // The short name is preferred; the full name is shown only when getName returns null.
            holder.tvName.setText(user.getName() == null ? user.getFullName() : user.getName());
            if (comment != null) {
                holder.tvCommentText.setText(comment.getText());
                holder.commentLike.setLiked(comment.isLiked());
            }

            // Turns web addresses in the comment text into link spans.
            Linkify.addLinks(holder.tvCommentText, Linkify.WEB_URLS);
            holder.tvCommentText.setMovementMethod(BetterLinkMovementMethod.newInstance());

            holder.commentLike.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (comment != null) {
                        CalretecEventTracking.getInstance(Calretec.getContext()).sendClickEvent(Calretec.getContext(), "Comment like event", null);
                        holder.commentLike.performAnimation();
                        int commentLikesCount = comment.getNoOfLikes();
                        // The button's checked state after the tap decides the direction: checked
                        // adds one and unchecked subtracts one, so a count of 4 becomes 5 or 3.
                        // The new count is written back into the Comment, so a later bind shows
                        // it.
                        if (holder.commentLike.isChecked()) {
                            commentLikesCount++;
                            comment.setNoOfLikes(commentLikesCount);
                            holder.tvLikesCount.setText("" + commentLikesCount);

                        } else {
                            commentLikesCount--;
                            comment.setNoOfLikes(commentLikesCount);
                            holder.tvLikesCount.setText("" + commentLikesCount);

                        }
                        // The server is told only when the host is an SpSwitchHomeActivity or a
                        // VideoDetailsActivity, and that activity is passed to doCommentLike. In
                        // any other host the count changes only on screen and in the Comment.
                        if (activity instanceof SpSwitchHomeActivity) {
                            SpApiManager.getInstance(Calretec.getContext()).doCommentLike(comment.getId(), holder.commentLike.isChecked(), (SpSwitchHomeActivity) activity);
                        } else if (activity instanceof VideoDetailsActivity) {
                            SpApiManager.getInstance(Calretec.getContext()).doCommentLike(comment.getId(), holder.commentLike.isChecked(), (VideoDetailsActivity) activity);

                        }
                    }
                }
            });
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A profile page opens only for influencers, keyed by the user's UId as a
                    // string; taps on other users' pictures do nothing.
                    if (user.getIsInfluencer()) {
                        SpProfileStoreNewActivity.newProfileStoreActivity(activity, user.getUId() + "");
                    }

                }
            });

            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same rule as a tap on the picture.
                    if (user.getIsInfluencer()) {
                        SpProfileStoreNewActivity.newProfileStoreActivity(activity, user.getUId() + "");
                    }

                }
            });

            holder.tvCommentText.setClickable(true);
            // Replaces the movement method set after Linkify, so taps on the links are handled by
            // the platform LinkMovementMethod.
            holder.tvCommentText.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            // Rows after the comments are bound by the base adapter.
            super.onBindViewHolder(viewholder, position);
        }
    }

    /**
     * An inner, non-static class, so it can read the adapter's activity to set the comment font.
     */
    public class GroupCommentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout commentsLayout;
        SimpleDraweeView userImage;
        CustomTextView tvCommentText;
        CustomTextView tvName;
        CustomTextView tvTime;
        CustomTextView tvLikesCount;
        LikeButton commentLike;

        public GroupCommentViewHolder(View itemView) {
            super(itemView);
            tvCommentText = (CustomTextView) itemView.findViewById(R.id.item_tv_comments_text);
            tvLikesCount = (CustomTextView) itemView.findViewById(R.id.cv_likes_count);
            tvCommentText.setTypeface(FontDetails.getRegularFont(activity));
            tvName = (CustomTextView) itemView.findViewById(R.id.item_tv_comments_name);
            tvTime = (CustomTextView) itemView.findViewById(R.id.item_tv_comments_time);
            commentLike = (LikeButton) itemView.findViewById(R.id.comment_like_icon);
            userImage = (SimpleDraweeView) itemView.findViewById(R.id.item_comment_prof_img);
            // Round-as-circle is turned on over the 5-pixel corner radius, so the picture is
            // clipped to a circle.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setRoundAsCircle(true);
            userImage.getHierarchy().setRoundingParams(roundingParams);
            commentsLayout = (LinearLayout) itemView.findViewById(R.id.item_comments_layout);
        }
    }


    public void setIsFromSinglePostList(boolean isFromSinglePostList) {
        this.isFromSinglePostList = isFromSinglePostList;
    }

    /**
     * Removes by index and refreshes every row; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeDeletedItem(int position) {
        commentsArrayList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Makes each mention a clickable span that opens the mentioned user's profile store, drawn in
     * the mentions color with no underline. A mention at offset 5 with length 4 covers characters
     * 5 to 8 and needs text at least 9 characters long; a mention in shorter text is skipped with
     * a warning. Null entries are skipped, and a null view or an empty or null list leaves the
     * text unchanged.
     */
    private void highlightMentions(TextView textView, final List<Mentionable> mentions) {
        if (textView == null || mentions == null || mentions.isEmpty()) {
            return;
        }
        Spannable markedUpText = new SpannableString(textView.getText());
        for (final Mentionable mentionable : mentions) {
            if (mentionable != null) {
                int start = mentionable.getMentionOffset();
                int end = mentionable.getMentionOffset() + mentionable.getMentionLength();
                if (textView.length() >= end) {
                    ClickableSpan mentionClick = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            SpProfileStoreNewActivity.newProfileStoreActivity(activity, mentionable.getMentionedUserId());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(activity, R.color.mentions_default_color));
                            ds.setUnderlineText(false);
                        }
                    };
                    markedUpText.setSpan(mentionClick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The view's text is set again after each span, always from the same
                    // markedUpText, so the spans build up one on another.
                    textView.setText(markedUpText, TextView.BufferType.SPANNABLE);
                } else {
                    Log.w("Mentions Sample", "Mention lost. [" + mentionable + "]");
                }
            }
        }
    }

    /**
     * Scales a dp value by the display density.
     */
    private float dpToPx(float dip, DisplayMetrics displayMetrics) {
        return dip * displayMetrics.density;
    }

    /**
     * The comment is read when the dialog opens. On success, that comment object is removed from
     * the list.
     */
    private void initiatePopupWindow(String message, boolean isReportCommentStatus, int position) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);

        // The comment is taken by position now and captured for the OK handler, so a later change
        // in positions does not change which comment is deleted.
        final PostComment postComment = commentsArrayList.get(position);

        View dialogView = LayoutInflater.from(activity).inflate(android.R.layout.select_dialog_item, null);

        builder1.setTitle("Delete Comment");
        builder1.setMessage(message);
        builder1.setView(dialogView);

        builder1.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // OK deletes only when the dialog is not in report mode and the comment has data,
                // and the request is sent by the comment's id.
                if (!isReportCommentStatus && postComment.getCommentData() != null) {
                    SpApiManager.getInstance(activity).deleteComment(postComment.getCommentData().getId(), new SpVolleyCallback() {
                        @Override
                        public void onAuthFailure(SpRequestEntity spRequestEntity) {

                        }

                        @Override
                        public void onFailure(VolleyError error, SpRequestTypes method) {

                        }

                        @Override
                        public void onParserSuccessFull(SpRequestTypes method, Object result) {
                            switch (method) {
                                case DELETE_COMMENT:
                                    if (result instanceof ResultInfo) {
                                        ResultInfo info = (ResultInfo) result;
                                        // On success the comment is removed by object rather than
                                        // by its old position, so the right comment goes even if
                                        // the list has shifted. On a failed result the server's
                                        // message is shown as a toast, which needs
                                        // Calretec.getContext() to be a BaseActivity.
                                        if (info.getIsSucess()) {

                                            removeComment(postComment);

                                            notifyDataSetChanged();

                                        } else {
                                            ((BaseActivity) Calretec.getContext()).showToast(info.getMessage());
                                        }

                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onRequestSuccessFull(SpRequestTypes method, SpInputStreamMarkerInterface spInputStreamMarker) {

                        }

                        @Override
                        public void onCalretecFailure(SpRequestTypes spRequestTypes, Object o) {
                            switch (spRequestTypes) {
                                case DELETE_COMMENT:
                                    // A server-side failure shows its message as a toast, but only
                                    // when the payload is a ResultInfo.
                                    if (o instanceof ResultInfo) {
                                        ResultInfo info = (ResultInfo) o;
                                        ((BaseActivity) Calretec.getContext()).showToast(info.getMessage());

                                    }
                                    break;
                            }
                        }
                    });

                    // Closes the dialog as soon as the request is sent, without waiting for the
                    // response.
                    dialog.cancel();
                }

            }
        });
        builder1.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel only closes the dialog, so nothing is deleted.
                        dialogInterface.cancel();
                    }
                });

        builder1.show();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<PostComment> getCommentsList() {
        return commentsArrayList;
    }

    /**
     * Removes the given comment by equality. The list is unchanged if the comment is absent.
     */
    public void removeComment(PostComment comment) {
        commentsArrayList.remove(comment);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it appear on the next
     * refresh.
     */
    public void replaceCommentsList(ArrayList<PostComment> commentsList) {
        commentsArrayList = commentsList;
        notifyDataSetChanged();
    }

    public void addComment(PostComment comment) {
        // Inserting at index 0 puts a new comment at the top.
        commentsArrayList.add(0, comment);
        notifyDataSetChanged();
    }

    public void addComments(ArrayList<PostComment> commentsList) {
        // Appends after the existing comments, ahead of any row from the base adapter.
        commentsArrayList.addAll(commentsList);
        notifyDataSetChanged();
    }

    /**
     * Same as removeDeletedItem: the index must be within the list.
     */
    public void removeComment(int position) {
        commentsArrayList.remove(position);

        notifyDataSetChanged();
    }

    /**
     * Throws for an index outside the list; after a deletion, the same position can point to a
     * different comment.
     */
    public PostComment getSelectedComment(int position) {
        return commentsArrayList.get(position);
    }

}
