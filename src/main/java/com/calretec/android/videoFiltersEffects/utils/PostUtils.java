/*
 * Gathers static helpers for creating, uploading and sharing image and video posts. A post in
 * progress is a VideoImagePostObj, kept on the Calretec application object through
 * setVideoImagePostObj and getVideoImagePostObj so that several screens see the same one.
 * saveVideoWithFilter sends it either to ApplyFiltersThread or straight to UploadPostIntentService
 * through callUploadPostService, whose UploadPostResultReceiver reports back. The share helpers
 * build a FeedPost for ShareBottomDialog or a chooser intent. The rest read intent extras, handle
 * files and media durations, and map PostDetails to feed cards.
 */
package com.calretec.android.videoFiltersEffects.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.modelObjects.CommentUser;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.FeedProduct;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.android.videoFiltersEffects.PostModelObject.ImagePostDetails;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoPostDetails;
import com.calretec.android.videoFiltersEffects.services.ApplyFiltersThread;
import com.calretec.android.videoFiltersEffects.services.UploadPostIntentService;
import com.calretec.android.videoFiltersEffects.services.UploadPostResultReceiver;
import com.calretec.videoprocessinglib.uilts.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostUtils {

    public static String LOG_VIDEO_CAMERA_CONST = "VIDEO_POST: ";

    /**
     * Deletes each path and asks the media scanner to rescan it so the media store drops the
     * entry. Whenever it returns, the result is true: a null or empty list keeps the initial true,
     * and each loop pass sets true whatever file.delete returned.
     */
    public static boolean deleteVideosFromPath(Context context, ArrayList<String> pathList) {

        boolean isDeleted = true;

        if (pathList != null && pathList.size() > 0) {
            isDeleted = false;

            for (String path : pathList) {
                File file = new File(path);
                file.delete();
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                isDeleted = true;
            }
        }
        return isDeleted;
    }


    public static void callUploadPostService(Context context, VideoImagePostObj postObj) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, and the receiver's callbacks and toasts then run there. The context must also
        // be a BaseActivity for those toasts.
        UploadPostResultReceiver postResultReceiver = new UploadPostResultReceiver(new Handler(), context);

        Intent intent = new Intent(context, UploadPostIntentService.class);
        intent.putExtra(UploadPostResultReceiver.POST_RESULT_RECEIVER, postResultReceiver);
        intent.putExtra("postObj", postObj);
        context.startService(intent);
    }

    /**
     * Nothing happens when the post has no video details. A filter type or muted sound sends the
     * video through ApplyFiltersThread to ImageUtil.getFinalDesVideoPath() without a share intent.
     * Only when neither is set does this method start the upload itself.
     */
    public static void saveVideoWithFilter(Context context, VideoImagePostObj videoImagePostObj) {
        VideoPostDetails vpdet = videoImagePostObj.getVideoPostDetails();

        if (vpdet != null) {
            if (vpdet.getVideoFilterType() != null || vpdet.isSoundMute()) {
                // to apply filters
                new ApplyFiltersThread(context, vpdet.getVideoFilePath(), ImageUtil.getFinalDesVideoPath(), vpdet.isSoundMute(), vpdet.getVideoFilterType(), false).composeVideo();
            } else {
                // to upload video post
                PostUtils.callUploadPostService(context, videoImagePostObj);
            }
        }
    }

    public static void applyFilterToShareVideo(Context context, String vPath, String dPath, boolean isSoundMute, FilterType filterType, boolean callShareIntent) {
        new ApplyFiltersThread(context, vPath, dPath, isSoundMute, filterType, callShareIntent).composeVideo();
    }

    /**
     * Wraps path and feedId into a VideoImagePostObj and opens the share dialog. A postType of
     * "video" in any letter case makes a video post, and every other value makes an image post.
     */
    public static void downloadAndSharePost(Context context, String path, boolean isFirstLaunch, String postType, String feedId) {
        VideoImagePostObj videoImagePostObj = null;
        videoImagePostObj = new VideoImagePostObj();
        videoImagePostObj.setFeedId(feedId);

        if (postType.equalsIgnoreCase("video")) {
            videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.VIDEO);
            // The video is shared from the given path.
            videoImagePostObj.setVideoPostDetails(new VideoPostDetails());
            videoImagePostObj.getVideoPostDetails().setVideoFilePath(path);
            shareImageVideoPost(context, videoImagePostObj);
        } else {
            videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.IMAGE);
            ImagePostDetails imagePostDetails = new ImagePostDetails();
            imagePostDetails.setImagePostPath(path);
            videoImagePostObj.setImagePostDetails(imagePostDetails);
            shareImageVideoPost(context, videoImagePostObj);
        }
    }


    public static void moveToHomeScreen(Context context) {
        Intent intent = new Intent(context, SpSwitchHomeActivity.class);
        context.startActivity(intent);
    }


    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it. The image is
     * decoded at full size, with no sampling.
     */
    public static Bitmap getBitmapFromPath(String thumbPath) {
        Bitmap bitmap = null;
        File file = new File(thumbPath);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bitmap;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes it to thumbnail.jpeg in
     * the cache directory. The name is fixed, so each call overwrites the previous thumbnail.
     * Returns the path, or null for a null bitmap or an I/O failure.
     */
    public static String saveImage(Context context, Bitmap finalBitmap) {
        String imageFilePath = null;

        if (finalBitmap != null) {
            String fname = "thumbnail.jpeg";
            File file = new File(context.getCacheDir(), fname);
            try {
                file.createNewFile();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(bitmapdata);
                    fileOutputStream.flush();
                } finally {
                    // Closing in finally releases the file handle even when write or flush throws.
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                DebugLog.e("" + e);
                return null;
            }
            imageFilePath = "" + file.getPath();
        }
        return imageFilePath;
    }

    /**
     * Names the file by the current time to the second, using the pattern yyyyMM_dd-HHmmss plus a
     * fixed suffix. Two calls within one second therefore return the same path, and the directory
     * is not created here.
     */
    public static String getVideoFilePath() {
        final File dir = PostUtils.getAndroidMoviesFolder();
        return (dir.getAbsolutePath() + "/" + (new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date())) + "GPUCameraRecorder.mp4");
    }

    public static File getAndroidMoviesFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    /**
     * Reads the DURATION column, which MediaStore holds in milliseconds, for the given content
     * URI. Returns 0 when the query gives no cursor or no rows, and the cursor is closed in either
     * case. No limit is checked here, so callers compare the value themselves.
     */
    public static long checkVideoDurationValidation(Context context, Uri selectedImageUri) {
        long duration = 0;
        DebugLog.d("Video POSTINGUri: " + selectedImageUri);
        String[] projection = {MediaStore.Video.Media.DURATION};
        Cursor cursor = MediaStore.Video.query(context.getContentResolver(), selectedImageUri, projection);
        if (cursor != null && cursor.moveToFirst()) {

            int duration_Index = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            duration = cursor.getLong(duration_Index);
        }
        if (cursor != null) {
            cursor.close();
        }

        return duration;
    }

    /**
     * Each of these three readers returns its type's default (null, false or 0) when the intent,
     * its extras or the key is absent. Callers therefore cannot tell a missing key from a stored
     * default.
     */
    public static String getStringFromIntent(Intent intent, String key) {
        String strToReturn = null;
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(key)) {
            strToReturn = intent.getExtras().getString(key);
        }
        return strToReturn;
    }

    public static boolean getBooleanFromIntent(Intent intent, String key) {
        boolean booleanToReturn = false;
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(key)) {
            booleanToReturn = intent.getExtras().getBoolean(key);
        }
        return booleanToReturn;
    }

    public static int getIntFromIntent(Intent intent, String key) {
        int intToReturn = 0;
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(key)) {
            intToReturn = intent.getExtras().getInt(key);
        }
        return intToReturn;
    }

    /**
     * Stored on the application object so it outlives the activity. The application must be Calretec.
     */
    public static void setVideoImagePostObj(Context context, VideoImagePostObj videoImagePostObj) {
        ((Calretec) context.getApplicationContext()).setVideoImagePostObj(videoImagePostObj);
    }

    /**
     * Returns what the Calretec application object holds, so the same cast requirement applies.
     */
    public static VideoImagePostObj getVideoImagePostObj(Context context) {
        return ((Calretec) context.getApplicationContext()).getVideoImagePostObj();
    }

    /**
     * getFeedPostDetails answers with PostDetails; the older post screens show it as the single
     * FEED_POST card they read from a feed post: the author as its user, the media as its image or
     * video, and the tagged products.
     */
    public static ArrayList<EcommParentCard> toFeedPostCards(List<PostDetails> postDetailsList) {
        ArrayList<EcommParentCard> cards = new ArrayList<>();
        for (PostDetails details : postDetailsList) {
            Post post = details.getPost();
            FeedPost feedPost = new FeedPost();
            feedPost.setPost(post);
            feedPost.setAuthor(details.getAuthor());
            feedPost.setHashtags(details.getHashtags());
            // The post id must be a decimal string within int range. Otherwise parseInt throws and
            // the whole conversion fails, not just this card.
            feedPost.setId(Integer.parseInt(post.getId()));
            feedPost.setPostId(post.getId());
            feedPost.setPostText(post.getText());
            feedPost.setDateCreated(post.getDateCreated());
            // A null isLiked counts as not liked.
            feedPost.setPostLiked(Boolean.TRUE.equals(post.getIsLiked()));
            feedPost.setPostLikesCount(post.getNoOfLikes());
            // The comparison is case-sensitive, so any media type other than exactly "video",
            // including null, is treated as an image.
            if ("video".equals(post.getMediaType())) {
                feedPost.setVideoUrl(post.getMediaLink());
            } else {
                feedPost.setPostImage(post.getMediaLink());
            }
            CommentUser author = details.getAuthor();
            // Without an author, the feed post has no UserInfo set.
            if (author != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setId(String.valueOf(author.getId()));
                userInfo.setUID(author.getUId());
                userInfo.setFirstName(author.getName());
                userInfo.setPic(author.getProfilePic());
                userInfo.setFollowing(author.isFollowing());
                userInfo.setInfluencer(author.getIsInfluencer());
                feedPost.setUserInfo(userInfo);
            }
            ArrayList<EcommProduct> products = new ArrayList<>();
            // A null products list yields an empty list on the feed post, never null.
            if (details.getProducts() != null) {
                for (FeedProduct feedProduct : details.getProducts()) {
                    EcommProduct product = new EcommProduct();
                    product.setProdId(Long.parseLong(feedProduct.getId()));
                    product.setTitle(feedProduct.getTitle());
                    product.setBrand(feedProduct.getBrandName());
                    product.setImage(feedProduct.getMediaUrl());
                    // Prices arrive as strings, so "19.99" becomes 19.99. A null or non-numeric
                    // price throws and aborts the conversion.
                    product.setOfferPrice(Double.parseDouble(feedProduct.getPrice()));
                    product.setCostPrice(Double.parseDouble(feedProduct.getCostPrice()));
                    products.add(product);
                }
            }
            feedPost.setProductsList(products);
            // Every card gets exactly one child card, with the subtitle "POST".
            EcommChildCard childCard = new EcommChildCard();
            childCard.setSubTitle("POST");
            ArrayList<EcommChildCard> childCards = new ArrayList<>();
            childCards.add(childCard);
            EcommParentCard card = new EcommParentCard();
            card.setParentCardType(EcommParentCard.PARENT_CARD_TYPE.FEED_POST);
            card.setFeedPost(feedPost);
            card.setChildCardsList(childCards);
            cards.add(card);
        }
        return cards;
    }

    /**
     * Builds a minimal FeedPost that carries only the feed id and a Post with the media path and
     * type, then shows it in ShareBottomDialog. The context must be a BaseActivity for the
     * fragment manager. Any post type other than IMAGE, including null, is taken as a video.
     */
    public static void shareImageVideoPost(Context context, VideoImagePostObj videoImagePostObj) {
        FeedPost feedPost = new FeedPost();
        Post post = new Post();
        feedPost.setPostId(videoImagePostObj.getFeedId());

        if (videoImagePostObj.getVideoPostType() == VideoImagePostObj.VIDEO_POST_TYPE.IMAGE) {
            post.setMediaLink(videoImagePostObj.getImagePostDetails().getImagePostPath());
            post.setMediaType("image");
            feedPost.setPost(post);
            ShareBottomDialog bottomDialog = ShareBottomDialog.Companion.newInstance(feedPost);
            bottomDialog.show(((BaseActivity) context).getSupportFragmentManager(), "SHARE");
        } else {
            post.setMediaLink(videoImagePostObj.getVideoPostDetails().getVideoFilePath());
            post.setMediaType("video");
            feedPost.setPost(post);
            ShareBottomDialog bottomDialog = ShareBottomDialog.Companion.newInstance(feedPost);
            bottomDialog.show(((BaseActivity) context).getSupportFragmentManager(), "SHARE");
        }
    }


    public static void shareVideoPost(Context context, String videoPath) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Video post....");
        share.putExtra(Intent.EXTRA_TEXT, "Checkout the latest video");
        // Remote URLs are attached as plain strings. Local files go through FileProvider, whose
        // authority must match the provider declared in the manifest, and getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        if (videoPath.contains("http://") || videoPath.contains("https://")) {
            share.putExtra(Intent.EXTRA_STREAM, videoPath);
        } else {
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.calretec.android.activities.provider", new File(videoPath)));
        }
        context.startActivity(Intent.createChooser(share, "Share Video"));
    }

    /**
     * Fills in image details on the given object, or on a new one when it is null, and marks it as
     * an IMAGE post. Any earlier image details are replaced, and the same instance is returned.
     */
    public static VideoImagePostObj setUpImagePostDetails(VideoImagePostObj videoImagePostObj, String imagePath) {
        ImagePostDetails imgpostObj = new ImagePostDetails();
        imgpostObj.setImagePostPath(imagePath);

        if (videoImagePostObj == null) {
            videoImagePostObj = new VideoImagePostObj();
        }
        videoImagePostObj.setImagePostDetails(imgpostObj);
        videoImagePostObj.setVideoPostType(VideoImagePostObj.VIDEO_POST_TYPE.IMAGE);
        return videoImagePostObj;
    }

    public static void loadImagePreview(SimpleDraweeView imagePreviewView, String imagePath) {
        // Any path containing "http" takes the remote branch, which also covers https.
        if (imagePath.contains("http") || imagePath.contains("https")) {
            imagePreviewView.setImageURI(Uri.parse(imagePath));
        } else {
            Uri destinationUri = Uri.parse("file://" + imagePath);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // The local file may have been rewritten at the same path. Its cached copy is evicted,
            // the pipeline caches are cleared and disk caching is turned off for this request, all
            // to force a fresh decode.
            imagePipeline.evictFromCache(destinationUri);
            imagePipeline.clearCaches();

            imagePreviewView.setController(null);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(destinationUri).disableDiskCache().build();
            imagePreviewView.setController(Fresco.
                    newDraweeControllerBuilder().
                    setImageRequest(imageRequest).
                    setOldController(imagePreviewView.getController()).
                    build());
            imagePreviewView.invalidate();
        }
    }

    public static void copyToClipBoard(Context ct, String copiedText) {
        // Below Honeycomb only the older text ClipboardManager exists. Newer devices get a
        // ClipData with the label "Copied Text".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ct.getSystemService(ct.CLIPBOARD_SERVICE);
            clipboard.setText(copiedText);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ct.getSystemService(ct.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", copiedText);
            clipboard.setPrimaryClip(clip);
        }
    }
}
