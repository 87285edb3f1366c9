package com.calretec.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Display;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.calretec.android.spoylwidgets.CalretecEditText;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class Utility {

    public enum PRODUCT_TYPE {
        LOOSE,
        SET
    }

    private static final Pattern YOUTUBE_LINK = Pattern.compile(
            "^(https?://)?(www\\.|m\\.)?(youtube\\.com/(watch\\?(.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)[\\w-]{11}.*$");
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9._]+$");
    private static final Pattern PHONE_NUMBER = Pattern.compile("^[0-9]{10}$");

    /*
     * Fresco loading. Each method gives a controller for the view (reusing its old one); an empty
     * url gives a controller with no image, so the placeholder shows.
     */

    private static ImageRequest imageRequest(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    private static PipelineDraweeControllerBuilder controllerBuilder(DraweeController oldController, DraweeView<?> view) {
        return Fresco.newDraweeControllerBuilder()
                .setOldController(oldController != null ? oldController : view.getController());
    }

    /**
     * Decodes the image at the size it is shown, width by height pixels.
     */
    public static DraweeController setEcommImageUri(String url, DraweeController oldController, int width, int height, DraweeView<?> view, Activity activity) {
        return controllerBuilder(oldController, view)
                .setImageRequest(imageRequest(url, width, height))
                .build();
    }

    /**
     * Decodes the image at its own size.
     */
    public static DraweeController setEcommImageUriWithoutResolutions(String url, DraweeView<?> view, Activity activity) {
        return controllerBuilder(null, view)
                .setImageRequest(imageRequest(url, 0, 0))
                .build();
    }

    /**
     * Square image decoded at size by size pixels.
     */
    public static DraweeController setImageUri(String url, DraweeController oldController, int size, DraweeView<?> view, Activity activity) {
        return setEcommImageUri(url, oldController, size, size, view, activity);
    }

    /**
     * Shows the smaller image at lowResUrl (when given) until the sized one arrives.
     */
    public static DraweeController setStaggeredEcommImageUri(String url, String lowResUrl, int width, int height, DraweeView<?> view, Activity activity) {
        return controllerBuilder(null, view)
                .setLowResImageRequest(imageRequest(lowResUrl, width, height))
                .setImageRequest(imageRequest(url, width, height))
                .build();
    }

    /**
     * Full-size image with its thumbnail shown first (at width by height) until it arrives.
     */
    public static DraweeController setEcommOriginalImageUri(String url, String thumbnailUrl, int width, int height, DraweeView<?> view, Activity activity) {
        return setEcommOriginalImageUri(url, thumbnailUrl, width, height, view, activity, null);
    }

    public static DraweeController setEcommOriginalImageUri(String url, String thumbnailUrl, int width, int height, DraweeView<?> view, Activity activity, ControllerListener<? super ImageInfo> listener) {
        return controllerBuilder(null, view)
                .setLowResImageRequest(imageRequest(thumbnailUrl, width, height))
                .setImageRequest(imageRequest(url, 0, 0))
                .setControllerListener(listener)
                .build();
    }

    /**
     * Round picture; with a name, its initials show until (or instead of) the picture.
     */
    public static void setFrescoRoundDraweeImage(SimpleDraweeView view, String url, String name) {
        setRoundImage(view, url, name, RoundingParams.asCircle());
    }

    public static void setFrescoRoundDraweeImageWithBorder(SimpleDraweeView view, String url, String name, int borderColor, int borderWidth) {
        setRoundImage(view, url, name, RoundingParams.asCircle().setBorder(borderColor, borderWidth));
    }

    private static void setRoundImage(SimpleDraweeView view, String url, String name, RoundingParams roundingParams) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setRoundingParams(roundingParams);
        if (StringUtils.isString(name)) {
            hierarchy.setPlaceholderImage(TextDrawable.builder().buildRound(getSingleNameInCaps(name), ColorGenerator.MATERIAL.getColor(name)));
        }
        view.setImageURI(StringUtils.isString(url) ? url : null);
    }

    /**
     * The file of the image in Fresco's disk cache, or null when it is not there.
     */
    public static File getCachedImageOnDiskFromFresco(Uri uri) {
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (resource == null) {
            resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
        }
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    /**
     * Writes the cached copy of the image as a JPEG in the upload folder, for sharing; null when
     * Fresco has no copy on disk.
     */
    public static File getFileForCachedImage(String url) {
        File cached = getCachedImageOnDiskFromFresco(Uri.parse(url));
        if (cached == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(cached.getPath());
        if (bitmap == null) {
            return null;
        }
        String path = storeImage(bitmap, "calretec_andy_" + Math.abs(url.hashCode()) + ".jpg");
        bitmap.recycle();
        return path.isEmpty() ? null : new File(path);
    }

    /**
     * Stores the bitmap in the upload folder and gives its path ("" on failure).
     */
    public static String storeImage(Bitmap image, String name) {
        return FileUtils.storeImage(Calretec.getContext(), image, name);
    }

    /**
     * Puts the cached images side by side, each in an equal column of the display's width, and
     * stores the result. Images not in the cache are left out; "" when none is.
     */
    public static String collagedImagePath(ArrayList<String> imageUrls, Display display) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (String url : imageUrls) {
            File file = getCachedImageOnDiskFromFresco(Uri.parse(url));
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        if (bitmaps.isEmpty()) {
            return "";
        }
        Point size = new Point();
        display.getSize(size);
        int cellWidth = size.x / bitmaps.size();
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            height = Math.max(height, cellWidth * bitmap.getHeight() / bitmap.getWidth());
        }
        Bitmap collage = Bitmap.createBitmap(cellWidth * bitmaps.size(), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            int cellHeight = cellWidth * bitmap.getHeight() / bitmap.getWidth();
            int top = (height - cellHeight) / 2;
            canvas.drawBitmap(bitmap, null, new Rect(i * cellWidth, top, (i + 1) * cellWidth, top + cellHeight), null);
            bitmap.recycle();
        }
        String path = storeImage(collage, "calretec_collage_" + System.currentTimeMillis() + ".jpg");
        collage.recycle();
        return path;
    }

    /**
     * Decodes the file at the smallest power-of-two reduction that is still at least
     * reqWidth by reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Deletes the named folder at the root of external storage with all it holds.
     */
    public static boolean deleteDirectory(String folderName) {
        return deleteRecursively(new File(Environment.getExternalStorageDirectory(), folderName));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /*
     * Text and numbers.
     */

    /**
     * Initials in capitals: first letter of the first word and of the last word. For example,
     * "john doe" gives "JD" and "john" gives "J".
     */
    public static String getSingleNameInCaps(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        String initials = words[0].substring(0, 1);
        if (words.length > 1) {
            initials += words[words.length - 1].substring(0, 1);
        }
        return initials.toUpperCase();
    }

    public static String getUserNameTwoLetters(String firstName, String lastName) {
        return getSingleNameInCaps((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName));
    }

    /**
     * For example "12.345" gives "12.35" and "7" gives "7.00" (half up).
     */
    public static String getVlaueWithTwoDecimalPoints(String value) {
        return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getVlaueWithSingleDecimalPoints(String value) {
        return new BigDecimal(value.trim()).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Counts as shown: 950 stays "950", 1234 gives "1.2k", 2500000 gives "2.5M".
     */
    public static String getRounnOffValue(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 999950) {
            return getVlaueWithSingleDecimalPoints("" + (count / 1000.0)) + "k";
        }
        return getVlaueWithSingleDecimalPoints("" + (count / 1000000.0)) + "M";
    }

    public static int intToDP(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds the utm_* parameters of the link the app was installed or opened from, if any.
     */
    public static JSONObject getUtmParamsJson(JSONObject jsonObject) {
        String link = Calretec.utmReferedLink;
        if (TextUtils.isEmpty(link)) {
            return jsonObject;
        }
        String query = link.contains("?") ? link.substring(link.indexOf('?') + 1) : link;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.startsWith("utm_")) {
                try {
                    jsonObject.put(pair.substring(0, equals), Uri.decode(pair.substring(equals + 1)));
                } catch (JSONException e) {
                    DebugLog.e("" + e);
                }
            }
        }
        return jsonObject;
    }

    /*
     * Checks.
     */

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Letters, digits, dots and underscores only.
     */
    public static boolean isValidUserName(CalretecEditText editText) {
        return USER_NAME.matcher(editText.getText().toString()).matches();
    }

    /**
     * Ten digits, with or without "+91" before them; otherwise the field shows an error.
     */
    public static boolean validateFormPhoneNumber(EditText editText) {
        String number = editText.getText().toString().trim();
        if (number.startsWith("+91")) {
            number = number.substring(3);
        }
        if (PHONE_NUMBER.matcher(number).matches()) {
            editText.setError(null);
            return true;
        }
        editText.setError("Enter valid Mobile Number");
        return false;
    }

    public static boolean isValidYoutubeLink(String url) {
        return url != null && YOUTUBE_LINK.matcher(url.trim()).matches();
    }

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isFrontCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * True when some installed app can send e-mail.
     */
    public static boolean isEmailClientAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Calls the number at once when the phone permission is granted, else opens the dialer with it.
     */
    public static void callCustomerCare(Context context, String phoneNumber) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
}
