/*
 * Turns Firebase Cloud Messaging data messages into system notifications, or hands them to the
 * MoEngage or CleverTap libraries. onMessageReceived copies the message data into Intent extras
 * and passes it to onFcmMessage, which takes one of three paths: a JSON payload under the
 * "default" key that this class shows itself, a non-silent MoEngage push, or a CleverTap push. The
 * first path may download an image with ImageLoadingAsyncTask before showNotification builds the
 * notification, choosing a builder by SDK level and reading from a NotificationData holder. The
 * library paths also write a referral link into the shared static Calretec.utmReferedLink.
 */
package com.calretec.android.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.push.PushManager;
import com.moengage.pushbase.push.MoEngageNotificationUtils;
import com.calretec.android.activities.SpSplash;
import com.calretec.android.imagecrop.R;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SpFcmMessageReceiver extends FirebaseMessagingService {
    /**
     * For Mixpanel Notifications.
     */
    public static final int MARKETING_NOTIFCATION_GENERAL_ID = 47;
    public static final int MARKETING_NOTIFCATION_SEARCH_OR_OFFER_ID = 48;
    public static final int MARKETING_NOTIFCATION_CART_ID = 49;
    public static final int MARKETING_NOTIFCATION_WISHLIST_ID = 50;
    public static final int MARKETING_NOTIFCATION_PRODUCT_DETAILS_ID = 51;
    public static final int MARKETING_NOTIFCATION_USER_LISTINGS_ID = 52;
    public static final int NOTIFCATION_ORDER_ID = 53;
    public static final int NOTIFICATION_GROUPS = 55;

    /**
     * Entry point for each incoming message; every exception is caught and logged so that a bad
     * payload cannot crash the messaging service.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            DebugLog.i("N_J_D");

            // Messages with no data map are ignored; only data messages reach the rest of the
            // pipeline.
            if (remoteMessage != null)
                if (remoteMessage.getData() != null) {
                    DebugLog.i("N_J_D" + remoteMessage.getData().toString());
                    String from = remoteMessage.getFrom();
                    Map<String, String> data = remoteMessage.getData();
                    Intent intent = new Intent();
                    // The intent is only a carrier for the payload: the data map becomes its
                    // extras so that every later step reads keys through getExtras.
                    Bundle bundle = mapToBundle(data);
                    intent.putExtras(bundle);
                    // The application context is passed on, not the service itself, because the
                    // notification and PendingIntent code only needs a long-lived context.
                    onFcmMessage(getApplicationContext(), intent, remoteMessage);
                }
        }catch (Exception e){
            DebugLog.e(""+e);
        }


    }

    /**
     * Copies every entry of the map into a Bundle as a string extra; if an exception is thrown
     * partway, the entries copied so far are still returned, and a null map yields an empty
     * bundle.
     */
    public Bundle mapToBundle(Map<String, String> data){
        Bundle bundle = new Bundle();
        try {
            Set mapSet = data.entrySet();
            Iterator mapIterator = mapSet.iterator();
            while (mapIterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) mapIterator.next();
                String keyValue = (String) mapEntry.getKey();
                String value = (String) mapEntry.getValue();
                bundle.putString(keyValue, value);
            }
        }catch (Exception e){
            DebugLog.e(""+e);
        }
        return bundle;
    }

    /**
     * This is used to show notification in android.
     *
     * @param context - context
     * @param intent  - intent
     */
    public void onFcmMessage(Context context, Intent intent, RemoteMessage remoteMessage) {
        if (intent.getExtras().containsKey("default")) {
            try {
                DebugLog.i("Amazon Sns Notification JSON");
                DebugLog.i("N_J_D" + intent.getExtras().getString("default"));
                // getString and getJSONObject throw if "notification_type" or "data" is missing,
                // which ends this path in the catch block with nothing shown.
                JSONObject defaultObjectJSONObject = new JSONObject(intent.getExtras().getString("default"));
                String notification_type = defaultObjectJSONObject.getString("notification_type");
                DebugLog.i("N_J_Deep_D" + defaultObjectJSONObject.toString());
                JSONObject jsonObject = defaultObjectJSONObject.getJSONObject("data");
                // The type is stored both as an extra and inside the data JSON, because
                // showNotification reads the extra and then copies it into the JSON it hands to
                // the launch activity.
                intent.putExtra("notification_type", notification_type);
                if (defaultObjectJSONObject.has("notification_type")) {
                    jsonObject.put("notification_type", defaultObjectJSONObject.getString("notification_type"));
                }
                intent.putExtra("data", jsonObject.toString());
                String imageUrl = null;
                if (jsonObject.has("url")) {
                    imageUrl = jsonObject.getString("url");
                }

                // Only URLs that start with "http" are downloaded. With the example above, the
                // image is fetched off the main thread and onPostExecute then calls
                // showNotification, because the "notification_type" extra is set.
                if (imageUrl != null &&
                        imageUrl.startsWith("http")) {
                    // Load image in background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        new ImageLoadingAsyncTask(context, intent).execute(imageUrl, null, null);
                    } else {
                        showNotification(context, intent, null);
                    }
                } else {
                    showNotification(context, intent, null);
                }
            } catch (Exception e) {
                DebugLog.e("" + e);
            }

        } else if (MoEngageNotificationUtils.isFromMoEngagePlatform(intent) && !MoEngageNotificationUtils.isSilentPush(intent.getExtras())) {
            DebugLog.e("is silent push" + MoEngageNotificationUtils.isSilentPush(intent.getExtras()));
            String moEngageNotificationType = null;
            JSONObject jsonData = null;
            JSONObject dataObject = null;

            // The "moengage_data" JSON is reshaped the same way as path one: its "data" string
            // becomes the object passed on, with "id" filled in only if absent and
            // "notification_type" always overwritten.
            String moengageData = intent.getExtras()
                    .getString("moengage_data");
            try {
                if (moengageData != null) {
                    jsonData = new JSONObject(moengageData);
                    moEngageNotificationType = jsonData.getString("notification_type");
                    String id = null;
                    if (jsonData.has("id")) {
                        id = jsonData.getString("id");
                    }
                    dataObject = new JSONObject(jsonData.getString("data"));

                    if (!dataObject.has("id")) {
                        dataObject.put("id", id);
                    }
                    dataObject.put("notification_type", moEngageNotificationType);

                    // The "From" marker and the reshaped "data" go into the same extras bundle
                    // that the MoEngage handler receives next.
                    intent.putExtra("From", "Calretec_Marketing_Notification");
                    intent.putExtra("data", dataObject.toString());

                }

                //MoEngage notification

                PushManager.getInstance().getPushHandler()
                        .handlePushPayload( context, intent.getExtras());


                // A link that already starts with the site prefix is stored as is; any other value
                // is treated as a path and the prefix is put in front, e.g. "/sale" becomes the
                // prefix followed by "/sale".
                if ( jsonData != null && jsonData.has("utm_link")) {
                    String utm_link = jsonData.getString("utm_link");
                    if (utm_link.startsWith("http://www.storefront.example")) {
                        Calretec.utmReferedLink = jsonData.getString("utm_link");
                    } else {
                        Calretec.utmReferedLink = "http://www.storefront.example" + jsonData.getString("utm_link");
                    }
                }
            } catch (Exception e) {
                DebugLog.e(""+e);
            }


            //FCM Data to bundle
        }else{
            // Path three: the raw message data is copied again into a fresh bundle, and CleverTap
            // decides from it whether the push is its own.
            try {
                Bundle extras = new Bundle();
                Set<String> keys = remoteMessage.getData().keySet();
                for (String key : keys) {
                    String data = remoteMessage.getData().get(key);
                    extras.putString(key, data);
                }

                CleverTapAPI.NotificationInfo notificationInfo = CleverTapAPI.getNotificationInfo(extras);
                if(notificationInfo.fromCleverTap){
                    //clevertap notification
                    String clevertapNotificationType = null;
                    JSONObject jsonData = null;
                    JSONObject dataObject = null;

                    String clevertapData = intent.getExtras()
                            .getString("clevertap_data");

                    // Fall back to the MoEngage payload.
                    if (clevertapData == null) {
                        clevertapData = intent.getExtras()
                                .getString("moengage_data");
                    }

                    if (clevertapData != null) {
                        jsonData = new JSONObject(clevertapData);
                        clevertapNotificationType = jsonData.getString("notification_type");
                        String id = null;
                        if (jsonData.has("id")) {
                            id = jsonData.getString("id");
                        }
                        dataObject = new JSONObject(jsonData.getString("data"));

                        if (!dataObject.has("id")) {
                            dataObject.put("id", id);
                        }

                        dataObject.put("notification_type", clevertapNotificationType);

                        intent.putExtra("From", "Calretec_Marketing_Notification");
                        intent.putExtra("data", dataObject.toString());

                    }

                    // Clever tap notification
                    CleverTapAPI.createNotification(getApplicationContext(), intent.getExtras());

                    // Same referral-link rule as the MoEngage path.
                    if (jsonData != null && jsonData.has("utm_link")) {
                        String utm_link = jsonData.getString("utm_link");
                        if (utm_link.startsWith("http://www.storefront.example")) {
                            Calretec.utmReferedLink = jsonData.getString("utm_link");
                        } else {
                            Calretec.utmReferedLink = "http://www.storefront.example" + jsonData.getString("utm_link");
                        }
                    }

                }

            }catch (Exception e){
                DebugLog.e(""+e);
            }
        }
    }

    /**
     * Returns an intent meant to be run when the user launches the app.
     */
    Intent getDefaultIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // A random action makes each returned intent unequal under Intent.filterEquals, so a
        // PendingIntent built from it does not match, and overwrite, an earlier one that shares
        // request code 0.
        intent.setAction("" + Math.random());
        return intent;
    }


    /**
     * Builds an instance of {@link NotificationData} based on a given {@link Intent}.
     */
    NotificationData readInboundIntent(Context context, Intent inboundIntent, Bitmap largeIcon) {
        // Reads the "mp_"-keyed extras into a NotificationData and returns null when there is no
        // message.
        PackageManager packageManager = context.getPackageManager();

        String message = inboundIntent.getStringExtra("mp_message");
        String ctaUrl = inboundIntent.getStringExtra("mp_cta");
        CharSequence title = inboundIntent.getStringExtra("mp_title");
        ApplicationInfo appInfo = null;
        if (message == null) {
            return null;
        }

        int icon = -1;
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This should never happen, we're looking up ourself?
        }

        if (appInfo != null) {
            icon = appInfo.icon;
        }

        // Title precedence: the "mp_title" extra, then the app's label, then a fixed fallback
        // text.
        if (title == null && appInfo != null) {
            // if we have no title from the campaign, use the app name
            title = packageManager.getApplicationLabel(appInfo);
        }

        if (title == null) {
            title = "A message for you"; // unlikely that we won't have resolved the app name at this point
        }

        // The tap target is the call-to-action URL when one is given, otherwise the app's launch
        // intent.
        Intent intent = buildNotificationIntent(context, ctaUrl);
        intent.putExtra("From", "Calretec_Marketing_Notification");

        return new NotificationData(icon, title, message, intent, largeIcon);
    }


    /**
     * A non-null ctaUrl gives an ACTION_VIEW intent for that URI; a null one gives the default
     * launch intent. Both get a random action, for the reason given in getDefaultIntent.
     */
    private Intent buildNotificationIntent(Context context, String ctaUrl) {
        Uri uri = null;
        Intent intent = null;
        if (ctaUrl != null) {
            uri = Uri.parse(ctaUrl);
        }
        if (uri == null) {
            intent = getDefaultIntent(context);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setAction("" + Math.random());

        }
        return intent;
    }

    /**
     * Downloads one image on a background thread and then, on the main thread, posts the
     * notification with that image as its large picture.
     */
    private class ImageLoadingAsyncTask extends AsyncTask<String, Void, Bitmap> {
        Context ctx;
        Intent intent;

        public ImageLoadingAsyncTask(Context context, Intent intent) {
            super();
            this.ctx = context;
            this.intent = intent;
        }

        @Override
        protected Bitmap doInBackground(String... fullUrl) {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            try {
                URL imageUrl = new URL(fullUrl[0]);
                conn = (HttpURLConnection) imageUrl
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();
                inputStream = conn.getInputStream();
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                // Intents that carry "notification_type" take the showNotification route; the
                // others go through the "mp_" extras route.
                if (intent.getExtras().containsKey("notification_type")) {
                    showNotification(ctx, intent, result);
                } else {
                    handleMixPanleNotificationIntent(ctx, intent, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a {@link Notification} from the data passed in, and the image we downloaded.
     */
    private Notification buildNotification(Context context,
                                           Intent inboundIntent, Bitmap largeIcon) {
        // Returns null when the intent has no "mp_message", and also on SDK levels below
        // Honeycomb, where no builder branch matches.
        NotificationData notificationData = readInboundIntent(context,
                inboundIntent, largeIcon);
        if (notificationData == null) {
            // Not a notification.
            return null;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its
        // extras; the random action on the intent keeps separate notifications from matching.
        PendingIntent pi = PendingIntent.getActivity(context, 0/*requestCode*/, notificationData.intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification baseNotification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            baseNotification = makeNotificationSDK21OrHigher(context, pi, notificationData);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //Build.VERSION_CODES.JELLY_BEAN
            baseNotification = makeNotificationSDK16OrHigher(context, pi, notificationData);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //Build.VERSION_CODES.HONEYCOMB
            baseNotification = makeNotificationSDK11OrHigher(context, pi, notificationData);
        }
        return baseNotification;
    }


    /**
     * Posts the "mp_" extras notification under MARKETING_NOTIFCATION_GENERAL_ID, so a newer one
     * replaces the older one.
     */
    private void handleMixPanleNotificationIntent(Context context, Intent inboundIntent, Bitmap largeIcon) {
        Context appContext = context.getApplicationContext();

        String mixPanelMessage = inboundIntent.getStringExtra("mp_message");
        if (mixPanelMessage == null) {
            return;
        }

        Notification notification = buildNotification(appContext,
                inboundIntent, largeIcon);
        if (notification != null) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(MARKETING_NOTIFCATION_GENERAL_ID, notification);
        }
    }

    /**
     * Builds a {@link Notification} for any SDK greater than 11. This is for older SDKs that don't
     * support large images or extended text in the notification panel.
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Notification makeNotificationSDK11OrHigher(Context context, PendingIntent pi,
                                                       NotificationData notificationData) {

        // getNotification is the older name for build. FLAG_AUTO_CANCEL removes the notification
        // when the user taps it.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(notificationData.icon).setTicker(notificationData.message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(notificationData.title)
                .setContentText(notificationData.message).setContentIntent(pi)
                .getNotification();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    /**
     * Builds a {@link Notification} for any SDK greater than 16. This builds up the image and
     * extended text stuff if it exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification makeNotificationSDK16OrHigher(Context context, PendingIntent pi,
                                                       NotificationData notificationData) {
        // A recycled bitmap cannot be drawn, so a recycled or missing image falls back to the
        // expanded-text style.
        if (notificationData.largeIcon != null && !notificationData.largeIcon.isRecycled()) {
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(notificationData.title)
                    .setSmallIcon(notificationData.icon)
                    .setContentText(notificationData.message)
                    .setTicker(notificationData.message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pi)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setStyle(new Notification.BigPictureStyle()
                            .bigPicture(notificationData.largeIcon)
                            .setSummaryText(notificationData.message)).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        } else {
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(notificationData.icon)
                    .setTicker(notificationData.message)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(notificationData.title)
                    .setContentText(notificationData.message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pi)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(notificationData.message)).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Notification makeNotificationSDK21OrHigher(Context context, PendingIntent pi,
                                                       NotificationData notificationData) {
        if (notificationData.largeIcon != null && !notificationData.largeIcon.isRecycled()) {
            // On this level the small icon, the large icon and the accent colour come from app
            // resources rather than from notificationData.icon; the picture variant uses dark grey
            // and the text variant uses red.
            Drawable drawable = context.getDrawable(R.drawable.ic_launcher);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(notificationData.title)
                    .setSmallIcon(com.calretec.android.activities.R.drawable.lollipop_icon)
                    .setLargeIcon(((BitmapDrawable) drawable).getBitmap())
                    .setColor(context.getResources().getColor(com.calretec.android.activities.R.color.dark_grey))
                    .setContentText(notificationData.message)
                    .setTicker(notificationData.message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pi)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setStyle(new Notification.BigPictureStyle()
                            .bigPicture(notificationData.largeIcon)
                            .setSummaryText(notificationData.message)).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        } else {
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(com.calretec.android.activities.R.drawable.lollipop_icon)
                    .setColor(context.getResources().getColor(com.calretec.android.activities.R.color.calretec_red))
                    .setTicker(notificationData.message)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(notificationData.title)
                    .setContentText(notificationData.message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pi)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(notificationData.message)).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            return notification;
        }
    }

    /**
     * Builds and posts a notification from the "notification_type", "id" and "data" extras; any
     * exception, such as a missing "message" in the data JSON or a missing type, is logged and
     * nothing is shown.
     */
    public void showNotification(Context context, Intent intent, Bitmap result) {
        try {
            String notificationType = intent.getExtras().getString("notification_type");
            String id = null;
            if (intent.getExtras().containsKey("id")) {
                id = intent.getExtras().getString("id");
            }
            JSONObject jsonData = new JSONObject(intent.getExtras().getString("data"));
            // The top-level "id" extra fills in the JSON only when the JSON has no "id" of its
            // own.
            if (!jsonData.has("id")) {
                jsonData.put("id", id);
            }

            jsonData.put("notification_type", notificationType);
            String message = jsonData.getString("message");
            int notificationId;
            // The type is matched without regard to case; e.g. "Cart" maps to ID 49. Unknown types
            // get a random ID in [0, Integer.MAX_VALUE), so they never replace one another.
            if (notificationType.equalsIgnoreCase("search")) {
                notificationId = MARKETING_NOTIFCATION_SEARCH_OR_OFFER_ID;
            } else if (notificationType.equalsIgnoreCase("cart")) {
                notificationId = MARKETING_NOTIFCATION_CART_ID;
            } else if (notificationType.equalsIgnoreCase("wishlist")) {
                notificationId = MARKETING_NOTIFCATION_WISHLIST_ID;
            } else if (notificationType.equalsIgnoreCase("listings")) {
                notificationId = MARKETING_NOTIFCATION_USER_LISTINGS_ID;
            } else if (notificationType.equalsIgnoreCase("product_details")) {
                notificationId = MARKETING_NOTIFCATION_PRODUCT_DETAILS_ID;
            } else if (notificationType.equalsIgnoreCase("order")) {
                notificationId = NOTIFCATION_ORDER_ID;
            } else {
                notificationId = (int) (Math.random() * Integer.MAX_VALUE);
            }
            int icon = -1;
            // The title defaults to a fixed text and is replaced by the app label whenever the
            // package lookup succeeds.
            CharSequence appName = "Message From Storefront";
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // This should never happen, we're looking up ourself?
            }

            if (appInfo != null) {
                icon = appInfo.icon;
                appName = packageManager.getApplicationLabel(appInfo);
            } else {
                icon = -1;
            }
            // Tapping opens SpSplash with the merged JSON under "data" and the "From" marker, so
            // the splash screen can tell where it was opened from.
            Intent launchIntent = new Intent(context, SpSplash.class);
            launchIntent.putExtra("From", "Calretec_Marketing_Notification");
            launchIntent.putExtra("data", jsonData.toString());
            launchIntent.setAction("" + Math.random());

            NotificationData notificationData = new NotificationData(icon, appName, message, launchIntent, result);
            PendingIntent pi = PendingIntent.getActivity(context, 0/*requestCode*/, notificationData.intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification baseNotification = null;
            NotificationChannel channel = null;
            // On Android O and later no builder below is called, so baseNotification stays null
            // and the channel branch further down posts the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "default";
                String channelName = "default";
                // Creating a channel that already exists with the same ID does not reset the
                // settings the user has chosen for it.
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("This is Storefront channel");
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                baseNotification = makeNotificationSDK21OrHigher(context, pi, notificationData);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //Build.VERSION_CODES.JELLY_BEAN
                baseNotification = makeNotificationSDK16OrHigher(context, pi, notificationData);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //Build.VERSION_CODES.HONEYCOMB
                baseNotification = makeNotificationSDK11OrHigher(context, pi, notificationData);
            }


            // A non-null notification means a pre-O builder ran; otherwise the channel must be
            // registered before posting to it.
            if (baseNotification != null) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, baseNotification);
            } else {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel.getId())
                        .setSmallIcon(com.calretec.android.activities.R.drawable.lollipop_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_launcher))
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)

                        .setContentTitle(appName)
                        .setContentText(message)
                        .setStyle(result != null ? new NotificationCompat.BigPictureStyle().bigPicture(result).setSummaryText(message) : new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setContentIntent(pi);
                Notification notification = notificationBuilder.build();
                notificationManager.notify(notificationId, notification);


            }
        } catch (Exception e) {
            DebugLog.e(""+e);
        }
    }

    /**
     * Immutable holder that passes the values one notification needs to the builders; only
     * largeIcon can be reassigned after construction.
     */
    static class NotificationData {
        public final int icon;
        public final CharSequence title;
        public final String message;
        public final Intent intent;
        /**
         * May be null when no image was downloaded; the builders check for this and for a recycled
         * bitmap.
         */
        public Bitmap largeIcon;

        private NotificationData(int icon, CharSequence title, String message, Intent intent, Bitmap largeIcon) {
            this.icon = icon;
            this.title = title;
            this.message = message;
            this.intent = intent;
            this.largeIcon = largeIcon;
        }
    }

}
