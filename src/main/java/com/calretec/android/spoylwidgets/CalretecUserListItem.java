/*
 * A list row that shows a post author's round avatar, name, subtitle, pinned or promoted label, a
 * follow toggle and, for the author's own posts, an edit/delete menu. Construction inflates the
 * row layout and reads the styled attributes, and onFinishInflate looks up the child views that
 * every later method uses, so setUser relies on it having run. setUser binds one FeedPost: it
 * stores the host's callbacks and picks what to show from the user's influencer and follow flags
 * and the source string. A tap on follow goes through setFollowState, which updates the view and
 * the UserInfo first, then notifies the host, sends the request through SpApiManager, and records
 * tracking and an RxEventBus post.
 */
package com.calretec.android.spoylwidgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.posts.SpCreatePostActivity;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.TimeUtils;
import com.calretec.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class CalretecUserListItem extends LinearLayout {

    /**
     * Loaded once in initializeViews and reused by setUser's pinned/promoted branch on every bind,
     * so a bind does not read resources again.
     */
    private Drawable pinnedDrawable, promotedDrawable;
    private int pinnedColor, promotedColor;

    /**
     * Called by all five row click listeners in setUser, only when the user is an influencer or
     * the source is "Search".
     */
    public interface OnUserClick {
        void onUserItemClick(UserInfo userInfo);
    }

    public interface OnTopCalretecClick {
    }

    public interface OnProductClick {
        void onProductItemClick(Product productInfo);
    }

    /**
     * Called from setFollowState right after the local follow flag changes and before any network
     * request is sent.
     */
    public interface OnUserEdited {
        void onUserEdited(UserInfo userInfo);
    }

    public interface OnTopSpoylrEdited {
    }

    /**
     * Called by setFollowState after the follow or unfollow request has been handed to
     * SpApiManager, with no null check.
     */
    public interface OnFollowClicked {
        void onFollowClicked();
    }


    private SimpleDraweeView itemUserImage;

    private CustomTextView itemUserTitle;

    private CustomTextView itemSubtitle;

    private ImageView influencerImgIndicator;

    /**
     * homeFollowLayout holds the follow controls, and its visibility is changed only through
     * showFollowLayout and hideFollowLayout after the first setup; homeUserLayout is one of the
     * tap targets that opens the user.
     */
    private LinearLayout homeFollowLayout, homeUserLayout;

    private RelativeLayout wholeLayout;

    /**
     * setFollowView keeps exactly one of these two labels visible at a time.
     */
    private CustomTextView follow, following;

    private ImageView more_options;

    private ImageView followImageView;

    /**
     * Swapped into followImageView by setFollowView so that the icon matches the visible label.
     */
    private Drawable followImgDrawable, followingImgDrawable;

    /**
     * A pixel value from getDimension, which is why onFinishInflate applies it with
     * COMPLEX_UNIT_PX.
     */
    private float titleTextSize;

    /**
     * Only sets the first visibility in onFinishInflate; setUser then overrides it with the user's
     * influencer and follow state.
     */
    private boolean showFollowLayout = true;

    private OnUserClick onUserClick;

    private OnDeleteClicked onDeleteClicked;

    private OnUserEdited onUserEdited;

    private OnFollowClicked onFollowClicked;

    /**
     * Title colours chosen in setUser: influencerColor for influencers, normalColor for everyone
     * else.
     */
    private int normalColor, influencerColor;
    /**
     * The post from the last setUser call, which editPost passes on; it stays null until setUser
     * has run.
     */
    private FeedPost feedPostforEdit;
    /**
     * Compared with "Search" and "Profile" at bind time and again inside the click listeners, so a
     * later setSource call changes how taps behave but not what is already shown.
     */
    private String source;


    /**
     * Cast to BaseActivity when showing the not-influencer toast, so the view must live in a
     * BaseActivity.
     */
    private Context context;

    /**
     * Appended to the user's first name to build that toast message.
     */
    private String USER_NOT_INFLUENCER = " is not a influencer";


    // Promoted Pinned post related
    private ImageView promoteImg, dotImg;
    private CustomTextView promotePinnedTxt;
    /**
     * Label texts that setUser writes into promotePinnedTxt, together with the matching colour.
     */
    private String pinnedStr = "Pinned post";
    private String promotedStr = "Promoted";


    /**
     * Each constructor runs the same initializeViews, so the inflated layout, the label resources
     * and the attribute defaults are always set.
     */
    public CalretecUserListItem(Context context) {
        super(context);
        initializeViews(context, null);
    }


    /**
     * The pinned and promoted drawables and colors are loaded in initializeViews, so every
     * constructor sets them.
     */
    public CalretecUserListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }


    /**
     * Passes defStyle to the superclass only; initializeViews reads the attributes without it.
     */
    public CalretecUserListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context, attrs);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context
     *         the current context for the view.
     */
    private void initializeViews(Context context, AttributeSet attrs) {
        // Kept so that click listeners built later can reach the hosting activity.
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as the root, so the layout's children become children of this
        // row and can later be found with findViewById.
        inflater.inflate(R.layout.calretec_item_list_user, this);
        pinnedDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.feed_pined, null);
        promotedDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.feed_promote, null);
        pinnedColor = ResourcesCompat.getColor(context.getResources(), R.color.pinned_txt, null);
        promotedColor = ResourcesCompat.getColor(context.getResources(), R.color.promoted_txt, null);

        /*
         * Read the styled attributes: index 2 title text size, 1 show follow layout, 0 source
         * (if there is no source attribute declared, 'Closet' will be source by default).
         */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalretecUserListItem);
        // The default is the heading_text dimension, so rows declared without the attribute get
        // the standard heading size.
        titleTextSize = a.getDimension(2, context.getResources().getDimension(R.dimen.heading_text));
        showFollowLayout = a.getBoolean(1, true);
        source = a.getString(0);
        // With no source attribute, the row behaves as neither "Search" nor "Profile" in setUser.
        if (source == null) {
            source = "Closet";
        }
    }


    /**
     * Call this before setUser so that the subtitle and the follow and menu visibility are decided
     * with the right source.
     */
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // setRoundAsCircle makes the avatar circular; setUser later replaces this hierarchy
        // whenever a remote picture is loaded.
        itemUserImage = (SimpleDraweeView) findViewById(R.id.item_users_prof_img);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setRoundAsCircle(true);
        itemUserImage.getHierarchy().setRoundingParams(roundingParams);

        itemUserTitle = (CustomTextView) findViewById(R.id.item_users_title);
        // The size is in pixels because getDimension already converted it.
        itemUserTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        homeFollowLayout = (LinearLayout) findViewById(R.id.home_follow_layout);
        homeUserLayout = (LinearLayout) findViewById(R.id.home_layout_username);
        wholeLayout = (RelativeLayout) findViewById(R.id.follow_layout);
        follow = (CustomTextView) findViewById(R.id.follow);
        following = (CustomTextView) findViewById(R.id.following);
        itemSubtitle = (CustomTextView) findViewById(R.id.item_subtitle);
        more_options = (ImageView) findViewById(R.id.img_more_options);

        followImageView = (ImageView) findViewById(R.id.follow_img);
        influencerImgIndicator = (ImageView) findViewById(R.id.item_users_prof_influencer);


        // Promoted Pinned post related
        promotePinnedTxt = (CustomTextView) findViewById(R.id.item_subtitle_promoted_txt);
        promoteImg = (ImageView) findViewById(R.id.item_subtitle_promoted_img);
        dotImg = (ImageView) findViewById(R.id.item_subtitle_dot_img);


        // initializing image for follow, following, drawable for follow, following Drawables
        followingImgDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.following_ic, null);
        followImgDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.follow_ic, null);


        normalColor = ResourcesCompat.getColor(context.getResources(), R.color.ecomm_prod_op, null);
        influencerColor = ResourcesCompat.getColor(context.getResources(), R.color.influencer_color, null);

        // Sets only the first state from the styled attribute; setUser decides the visibility
        // again on every bind.
        if (showFollowLayout) {
            homeFollowLayout.setVisibility(View.VISIBLE);
        } else {
            homeFollowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * "HIDE" in any letter case is a sentinel that hides the subtitle instead of showing it;
     * subTitle must not be null, because equalsIgnoreCase is called on it.
     */
    public void setSubTitle(String subTitle) {
        if (subTitle.equalsIgnoreCase("HIDE")) {
            itemSubtitle.setVisibility(View.GONE);
        } else {
            itemSubtitle.setText(subTitle);
            itemSubtitle.setVisibility(View.VISIBLE);
        }
    }


    /***
     * Method should be called to update View with Respective Object
     *
     * @param feedPost
     *         - post whose user is shown
     * @param subTitle
     *         - subtitle you need to show for an object
     * @param activity
     * @param onUserClick
     */
    public void setUser(final FeedPost feedPost, final String subTitle, final Activity activity, final OnUserClick onUserClick, OnUserEdited onUserEdited, final OnDeleteClicked onDeleteClicked, OnFollowClicked onFollowClicked) {
        // Stored in fields so that setFollowState, deleteDialog and editPost, which run later from
        // clicks, can reach them.
        this.onUserClick = onUserClick;
        this.onUserEdited = onUserEdited;
        this.onDeleteClicked = onDeleteClicked;
        this.onFollowClicked = onFollowClicked;
        this.feedPostforEdit = feedPost;
        // feedPost must be non-null because it is dereferenced here; if the user is null, only the
        // cleared avatar changes and the rest of the row keeps its old content.
        final UserInfo user = feedPost.getUserInfo();
        ColorGenerator generator = ColorGenerator.DARK_MATERIAL;
        // getDimension already returns pixels. The same size is used for the letter avatar and the
        // Fresco resize.
        int size = (int) activity.getResources().getDimension(R.dimen.profile_pic_small_size);

        // Clears the image left by an earlier bind, so a reused row never shows the previous
        // user's picture while loading, or when the new user has no picture.
        itemUserImage.setImageDrawable(null);

        if (user != null) {
            // A null or empty picture URL leaves the avatar blank.
            if (user.getPic() != null && user.getPic().length() > 0) {
                // URLs containing "avatar.png" are not loaded; a round letter avatar is drawn
                // instead, with a colour that generator.getRandomColor picks again on each bind.
                if (user.getPic().contains("avatar.png")) {
                    TextDrawable drawable = null;
                    // With no last name, the letters come from the first name alone; otherwise
                    // they come from "first last".
                    if (user.getLastName() == null) {
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(size)  // width in px
                                .height(size)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(user.getFirstName()), generator.getRandomColor());
                    } else {
                        drawable = TextDrawable.builder()
                                .beginConfig()
                                .width(size)  // width in px
                                .height(size)
                                .endConfig()
                                .buildRound(Utility.getSingleNameInCaps(user.getFirstName() + " " + user.getLastName()), generator.getRandomColor());
                    }
                    itemUserImage.setImageDrawable(drawable);
                } else {

                    // Resizing to size by size pixels makes Fresco decode the picture at display
                    // size rather than at full resolution.
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(user.getPic()))
                            .setResizeOptions(new ResizeOptions(size, size))
                            .build();

                    // setOldController lets Fresco reuse the controller already attached to this
                    // view when rows are rebound.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(itemUserImage.getController())
                            .build();

                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setRoundAsCircle(true);

                    // Rebuilt on every remote-image bind with a red placeholder colour shown until
                    // the picture arrives, keeping the circular crop.
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                            .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(activity.getResources(), R.color.place_holder_calretec_red, null)))
                            .setRoundingParams(roundingParams)
                            .build();

                    itemUserImage.setHierarchy(hierarchy);

                    itemUserImage.setController(controller);
                }
            }

            // Same null check as the avatar: a missing last name shows the first name only.
            if (user.getLastName() == null) {
                itemUserTitle.setText(user.getFirstName());
            } else {
                itemUserTitle.setText(user.getFirstName() + " " + user.getLastName());
            }

            // The influencer flag sets the badge, the title colour and a first follow-layout
            // visibility, which the block after the getUser_2 lookup may override.
            if (user.isInfluencer()) {
                influencerImgIndicator.setVisibility(View.VISIBLE);
                itemUserTitle.setTextColor(influencerColor);
                showFollowLayout();
            } else {
                influencerImgIndicator.setVisibility(View.GONE);
                itemUserTitle.setTextColor(normalColor);
                hideFollowLayout();
            }

            // An explicit subtitle wins; when it is blank, the post's timestamp text is shown if
            // isTimeStampRequired, and otherwise the subtitle is hidden. For example, "   " trims
            // to empty and falls through to the timestamp check.
            if (subTitle == null || subTitle.trim().isEmpty()) {
                if (feedPost != null) {
                    if (feedPost.isTimeStampRequired()) {
                        TimeUtils timeUtils = new TimeUtils(feedPost.getDateCreated());
                        String time = timeUtils.getRemaingTime();
                        setSubTitle(time);
                    } else {
                        setSubTitle("HIDE");
                    }
                } else {
                    setSubTitle("HIDE");
                }
            } else {
                setSubTitle(subTitle);
            }

            // Search rows always hide the subtitle, even one passed in explicitly.
            if (source.equals("Search")) {
                setSubTitle("HIDE");
            }

            // Pinned is checked before promoted, so a post that is both shows "Pinned post" in
            // pinnedColor; a post that is neither hides the dot, the icon and the label.
            if (feedPost != null) {
                if (feedPost.isPinned()) {
                    promoteImg.setImageDrawable(pinnedDrawable);
                    dotImg.setVisibility(VISIBLE);
                    promotePinnedTxt.setVisibility(VISIBLE);
                    promoteImg.setVisibility(VISIBLE);
                    promotePinnedTxt.setText(pinnedStr);
                    promotePinnedTxt.setTextColor(pinnedColor);
                } else if (feedPost.isPromoted()) {
                    promoteImg.setImageDrawable(promotedDrawable);
                    dotImg.setVisibility(VISIBLE);
                    promotePinnedTxt.setVisibility(VISIBLE);
                    promoteImg.setVisibility(VISIBLE);
                    promotePinnedTxt.setText(promotedStr);
                    promotePinnedTxt.setTextColor(promotedColor);
                } else {
                    dotImg.setVisibility(GONE);
                    promotePinnedTxt.setVisibility(GONE);
                    promoteImg.setVisibility(GONE);
                }
            }

            // Shows or hides the owner's edit/delete menu before the click listeners are attached.
            setMoreOptionsView(user, activity);
            // This listener and the four that follow share one rule, read at tap time:
            // influencers, or any user in Search rows, go to onUserClick; other users get a toast
            // built from their first name.
            itemUserImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.isInfluencer() || source.equals("Search")) {
                        if (onUserClick != null) {
                            onUserClick.onUserItemClick(user);
                        }
                    } else {
                        ((BaseActivity) context).showToast(user.getFirstName() + USER_NOT_INFLUENCER);
                    }
                }
            });

            itemUserTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.isInfluencer() || source.equals("Search")) {
                        if (onUserClick != null) {
                            onUserClick.onUserItemClick(user);
                        }
                    } else {
                        ((BaseActivity) context).showToast(user.getFirstName() + USER_NOT_INFLUENCER);
                    }
                }
            });

            itemSubtitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.isInfluencer() || source.equals("Search")) {
                        if (onUserClick != null) {
                            onUserClick.onUserItemClick(user);
                        }
                    } else {
                        ((BaseActivity) context).showToast(user.getFirstName() + USER_NOT_INFLUENCER);
                    }
                }
            });

            wholeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.isInfluencer() || source.equals("Search")) {
                        if (onUserClick != null) {
                            onUserClick.onUserItemClick(user);
                        }
                    } else {
                        ((BaseActivity) context).showToast(user.getFirstName() + USER_NOT_INFLUENCER);
                    }
                }
            });
            // The username block follows the same rule as the avatar, title, subtitle and
            // whole-row taps.
            homeUserLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.isInfluencer() || source.equals("Search")) {
                        if (onUserClick != null) {
                            onUserClick.onUserItemClick(user);
                        }
                    } else {
                        ((BaseActivity) context).showToast(user.getFirstName() + USER_NOT_INFLUENCER);
                    }
                }
            });

            // The "follow" label is wrapped in SecureActionClickListener with action name
            // "follow"; its callback follows only influencers, through setFollowState with status
            // true.
            follow.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    if (user.isInfluencer()) {
                        setFollowState(user, true, activity);
                    }
                }
            }, "follow"));

            following.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {

                }
            }, "unfollow"));

            // A tap anywhere on the follow layout follows the user just as the label does.
            homeFollowLayout.setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    if (user.isInfluencer()) {
                        setFollowState(user, true, activity);
                    }
                }
            }, "follow"));

            // The application's user from getUser_2, whose id is compared with the row's user here
            // and sent as the follower in setFollowState.
            UserInfo userTemp = ((Calretec) activity.getApplication()).getUser_2();


            // When the application has no user, the follow layout keeps the visibility set by the
            // influencer check.
            if (userTemp != null) {
                // hiding follow layout
                if (!userTemp.getId().equalsIgnoreCase(String.valueOf(user.getId())) && !source.equals("Profile")) {
                    if (user.isInfluencer()) {
                        // isJustFollowing keeps the layout visible right after a follow so the
                        // "following" state can be seen. For example, an influencer followed
                        // earlier has isFollowing true and isJustFollowing false, so the layout is
                        // hidden; one followed just now stays visible.
                        if (user.isJustFollowing()) {
                            showFollowLayout();
                        } else {
                            if (!user.isFollowing()) {
                                showFollowLayout();
                            } else {
                                hideFollowLayout();
                            }
                        }
                        // Picks the follow or following label from the stored flag whenever the
                        // layout may be shown.
                        setFollowView(user.isFollowing());
                    } else {
                        hideFollowLayout();
                    }
                } else {
                    hideFollowLayout();
                }
            }


        }
    }

    /**
     * The order matters: the view and the UserInfo change first and onUserEdited fires, so the
     * host sees the new state before the request is sent. The same UserInfo instance is returned.
     */
    private UserInfo setFollowState(UserInfo user, boolean status, Activity activity) {
        setFollowView(status);
        user.setFollowing(status);

        if (onUserEdited != null) {
            onUserEdited.onUserEdited(user);
        }
        if (status) {
            try {
                // Request body holding the application user's id as follower and the row user's id
                // as user.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("follower", ((Calretec) activity.getApplication()).getUser_2().getId());
                jsonObject.put("user", user.getId());
                // An activity that implements SpVolleyCallback receives the request result;
                // otherwise the request is sent with a null callback. onFollowClicked must be set,
                // or the exception is caught below and tracking, the bus post and the count update
                // are skipped.
                if (activity instanceof SpVolleyCallback) {
                    SpApiManager.getInstance(activity).createFollowUser(jsonObject, (SpVolleyCallback) activity);
                    user.setJustFollowing(true);
                    onFollowClicked.onFollowClicked();
                } else {
                    SpApiManager.getInstance(activity).createFollowUser(jsonObject, null);
                    user.setJustFollowing(true);
                    onFollowClicked.onFollowClicked();
                }
                // Tracking carries the row's source, so the same follow is reported differently
                // from Search, Profile or the default.
                CalretecEventTracking.getInstance(activity).sendFollowEvent(activity, user.getUserID(), source);
                // Posts the updated UserInfo to RxEventBus so that other subscribers can pick up
                // the new follow state.
                RxEventBus.getInstance().post(user);
                // Stores getNoOfFollows plus one; for example, 10 becomes 11.
                user.setNoOfFollowers(user.getNoOfFollows() + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The unfollow branch deletes by user id and clears isJustFollowing, but sends no bus
            // post and changes no count.
            try {
                if (activity instanceof SpVolleyCallback) {
                    SpApiManager.getInstance(activity).deleteFollowUser(user.getId(), (SpVolleyCallback) activity);
                    user.setJustFollowing(false);
                    onFollowClicked.onFollowClicked();
                } else {
                    SpApiManager.getInstance(activity).deleteFollowUser(user.getId(), null);
                    user.setJustFollowing(false);
                    onFollowClicked.onFollowClicked();
                }
                CalretecEventTracking.getInstance(activity).sendUnFollowEvent(activity, user.getUserID(), source);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return user;
    }


    /**
     * Public so that a host can change the visibility as well; the next setUser call decides it
     * again.
     */
    public void hideFollowLayout() {
        homeFollowLayout.setVisibility(View.GONE);
    }

    public void showFollowLayout() {
        homeFollowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * true shows "following" with its icon, and false shows "follow" with its icon.
     */
    private void setFollowView(boolean status) {
        if (status) {
            following.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
            followImageView.setImageDrawable(followingImgDrawable);
        } else {
            following.setVisibility(View.GONE);
            follow.setVisibility(View.VISIBLE);
            followImageView.setImageDrawable(followImgDrawable);
        }
    }

    /**
     * The menu appears only when the row's user id equals the application user's id and the source
     * is "Profile"; userInfo.getId() must be non-null for the equals call.
     */
    private void setMoreOptionsView(UserInfo userInfo, Activity activity) {
        boolean isSelf = false;
        UserInfo user = ((Calretec) activity.getApplication()).getUser_2();
        if (user != null && userInfo != null) {
            if (userInfo.getId().equals(user.getId())) {
                if (source != null && source.equals("Profile")) {
                    isSelf = true;
                }
            }
        }
        if (isSelf) {
            more_options.setVisibility(View.VISIBLE);
            more_options.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    deletePopup(v, activity);
                }
            });
        } else {
            more_options.setVisibility(View.GONE);
        }
    }

    /**
     * Item order fixes the actions: position 0 is Edit and position 1 is Delete. The width is
     * measured from the adapter's content, and the popup is modal and anchored to the tapped icon.
     */
    private void deletePopup(View v, final Activity activity) {
        final ArrayList<String> temp = new ArrayList<String>();
        temp.add("Edit");
        temp.add("Delete");
        final ListPopupWindow pop = new ListPopupWindow(activity);
        ArrayAdapter<String> adt = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, temp);
        pop.setAdapter(adt);
        pop.setAnchorView(v);
        pop.setModal(true);
        int maxWidth = DisplayUtils.measureContentWidth(activity, adt);
        pop.setContentWidth(maxWidth);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The popup is dismissed before the edit screen or the confirmation dialog opens.
                pop.dismiss();
                if (position == 0) {
                    editPost(activity);
                } else if (position == 1) {
                    deleteDialog(activity);
                }
            }

        });
        pop.show();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes shows the BaseActivity progress
     * dialog and calls onPostDeleteClicked, and this class never dismisses that progress dialog;
     * any exception, such as a failed cast or an unset callback, is only printed.
     */
    private void deleteDialog(final Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder.setMessage("Are you sure ?").setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        try {
                            ((BaseActivity) activity).showProgressDialog();
                            onDeleteClicked.onPostDeleteClicked();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Implemented by the host, and called only after the user confirms Delete in deleteDialog.
     */
    public interface OnDeleteClicked {
        public void onPostDeleteClicked();
    }

    /**
     * Opens the edit screen with the post from the last setUser call.
     */
    public void editPost(Activity activity) {
        SpCreatePostActivity.editPost(activity, this.feedPostforEdit);
    }
}
