/*
 * Turns a card's click configuration into navigation. The card's json request holds a JSON array
 * with one action object per clickable spot. getNoOfClicksInView counts these, and
 * extractAndRedirectToTargetScreen picks one by index and hands it to switchToRespectiveScreen.
 * That method opens the screen named by the action's target_screen, using its action_url, title
 * and json_request. The stored context must be a BaseActivity whose application is Calretec,
 * because most branches and isLoggedIn cast it that way. JSON errors are logged and end the
 * navigation with nothing opened.
 */
package com.calretec.android.uiTypes.ecommUtiles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BottomLoginActivity;
import com.calretec.android.activities.ECommIntermediateActivity;
import com.calretec.android.activities.ECommProductListActivity;
import com.calretec.android.activities.ECommSearchResultsActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.OldPostsListActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpBrowserActivity;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.activities.SpCategoryDetailsActivity;
import com.calretec.android.activities.SpInfluencerFormActivity;
import com.calretec.android.activities.SpInviteFriendActivity;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpUsersListActivity;
import com.calretec.android.activities.SpWishListActivity;
import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.SpChannelDetailActivity;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommClicksHandler {

  /**
   * Starts every screen and is cast to BaseActivity in most branches.
   */
  Context mContext;
  /**
   * Forwarded only in the PRODUCTS case, to the product list screen.
   */
  String source;

  public EcommClicksHandler(Context mContext,String source) {
    this.mContext = mContext;
    this.source = source;
  }

  /*
   ***    Counts the click actions listed in the card's json request.
   */
  public int getNoOfClicksInView( EcommChildCard ecommChildCard){

    // Stays 0 when the request is empty or is not a valid JSON array, so callers see no clickable
    // spots.
    int noOfClicks = 0;

    try {
      if (!(ecommChildCard.getJsonRequest().isEmpty())
              && !(ecommChildCard.getJsonRequest().length() == 0) ){

        // Each entry of the json array is one click action
        JSONArray jsonArray = new JSONArray(ecommChildCard.getJsonRequest().toLowerCase());
        // Lowercasing changes only the text, not the entry count. For example, a request with
        // three action objects gives 3.
        noOfClicks = jsonArray.length();
      }
    } catch (JSONException e){
      DebugLog.e(""+e);
    }

    return noOfClicks;
  }

  public void extractAndRedirectToTargetScreen(EcommChildCard ecommChildCard , int clickIndex,
                                               CardTrackInfo cardTrackInfo){

    try {

      String jsonRequest = ecommChildCard.getJsonRequest();

      JSONArray buttonClickJsonArray = new JSONArray(jsonRequest);

      // clickIndex is zero-based. An index outside the array makes get throw JSONException, which
      // is logged, and nothing opens.
      JSONObject jsonObject = (JSONObject) buttonClickJsonArray.get(clickIndex);

      // The parent id and the card go along with the action because the product list uses the card
      // id and the users list uses the card title.
      switchToRespectiveScreen(jsonObject,ecommChildCard.getParentId(),ecommChildCard,cardTrackInfo);

    } catch (JSONException e){
      DebugLog.e(""+e);
    }

  }

  private void switchToRespectiveScreen( JSONObject jsonObject, int parentId,
                                         EcommChildCard childCard, CardTrackInfo cardTrackInfo){

    try {
      // A missing key leaves its value empty, and an empty targetScreen matches no case, so
      // nothing opens.
      String targetScreen = "";
      String actionUrl = "";
      String jsonRequest = "";
      String title = "";

      // parse the ecommChildCardObject
      if (jsonObject.has("action_url"))
        actionUrl = jsonObject.getString("action_url");

      if (jsonObject.has("target_screen"))
        targetScreen = jsonObject.getString("target_screen");
      if (jsonObject.has("json_request"))
        jsonRequest = jsonObject.getString("json_request");

      if (jsonObject.has("title"))
        title = jsonObject.getString("title");

      // Matching is exact and case-sensitive. An unknown screen name reaches the empty default and
      // does nothing.
      switch (targetScreen){

        case "INTERMEDIATE":
          ECommIntermediateActivity.newActivity((BaseActivity) mContext,actionUrl,title);
          break;

        // The three app-wide filter lists are reset to empty lists before the list opens, so
        // filters picked earlier do not carry into this card's product list.
        case "PRODUCTS":
          ((Calretec)((BaseActivity) mContext).getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
          ((Calretec)((BaseActivity) mContext).getApplication()).setSelectedFilterCategories(new ArrayList<>());
          ((Calretec)((BaseActivity) mContext).getApplication()).setSelectedCategories(new ArrayList<>());
          // The whole action object is passed as JSON text, together with the parent and card ids,
          // source, tracking info and action url.
          ECommProductListActivity.newCardClickActivity((BaseActivity) mContext,jsonObject.toString(),
                  parentId,childCard.getId(),source, cardTrackInfo, actionUrl);
          break;

        case "PRODUCT_DETAILS":
          // json_request must hold product_id as text that parses to a long. For example, "1234"
          // opens product 1234.
          JSONObject jsonProductDetail = new JSONObject(jsonRequest);
          EcommProductDetailActivity.newActivity((BaseActivity) mContext,
                  Long.parseLong(jsonProductDetail.getString("product_id")),"");
          break;
        case "WISHLIST":
          // Wishlist, cart and invite screens need a signed-in user. Otherwise BottomLoginActivity
          // is shown instead.
          if (isLoggedIn())
            SpWishListActivity.newActivity((BaseActivity) mContext);
          else
            BottomLoginActivity.show((BaseActivity) mContext);

          break;
        case "CART":
          if (isLoggedIn())
            SpCartActivity.newActivity((BaseActivity) mContext);
          else
            BottomLoginActivity.show((BaseActivity) mContext);

          break;
        case "CATEGORIES":
          JSONObject jsonCategoryDetail = new JSONObject(jsonRequest);
          // The category names array must have at least two entries: index 0 labels the men branch
          // and index 1 the women branch.
          String[] strArrayTitles = mContext.getResources().getStringArray(R.array.left_nav_shop_cat_names);
          List<String> catTitleslist = Arrays.asList(strArrayTitles);

          // Only a parent_category of "1" picks men. Any other value, such as "2", picks women.
          if(jsonCategoryDetail.getString("parent_category").equalsIgnoreCase("1")) {
            SpCategoryDetailsActivity.newCategoryDetailsIntent(
                    mContext,true, "1",catTitleslist.get(0),R.drawable.filters_men,
                    "men");
          }
          else
          {
            SpCategoryDetailsActivity.newCategoryDetailsIntent(
                    mContext, true, "2",catTitleslist.get(1),R.drawable.filters_women,
                    "women");
          }
          break;

        case "INVITE_FRIEND":
          if (isLoggedIn()){
            Intent intent = new Intent(mContext, SpInviteFriendActivity.class);
            mContext.startActivity(intent);
          } else {
            BottomLoginActivity.show((BaseActivity) mContext);
          }
          break;

        case "WEB_VIEW":
          // Opens the in-app browser with the action url and title as extras, even when the url is
          // empty.
          Intent intent = new Intent(mContext, SpBrowserActivity.class);
          intent.putExtra("url", actionUrl);
          intent.putExtra("title", title);
          mContext.startActivity(intent);
          break;

        case "BROWSER":
          // Hands the url to whatever app handles ACTION_VIEW. An empty url opens nothing.
          if (actionUrl != null && !actionUrl.isEmpty()){
            Intent intentDefault = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
            mContext.startActivity(intentDefault);
          }
          break;

        case "INFLUENCER_APPLICATION":

          // There are three outcomes. A signed-in influencer goes to their own profile with a null
          // user id, a signed-in non-influencer gets the form with true, and a signed-out user
          // gets the form with false.
          UserInfo user = ((Calretec) ((BaseActivity) mContext).getApplication()).getUser_2();
          if(user != null) {
            if(user.isInfluencer()) {
              // Redirect to influencer profile.
              SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) mContext, null);
            }
            else {
              // Handle Influencer Sign-Up.
              SpInfluencerFormActivity.newActivity((BaseActivity) mContext, true);
            }
          }
          else
          {
            SpInfluencerFormActivity.newActivity((BaseActivity) mContext, false);
          }
          break;

        case "USER_LIST":

          // The heading is the card's own title, not the action's title, and the raw json request
          // is passed for the FOR_JSON_REQUEST mode.
          SpUsersListActivity.newUsersListFromJsonRequest(mContext, jsonRequest,
                  actionUrl,childCard.getTitle(), SpUsersListActivity.USERS_LIST_SCREEN.FOR_JSON_REQUEST);

          break;

        case "USER_STORE":
          // jsonRequest starts as an empty string here, so a missing or non-object request only
          // fails parsing and is logged. Without user_id, nothing opens.
          if (jsonRequest != null) {
            try {
              JSONObject jsonUserStore = new JSONObject(jsonRequest);
              if (jsonUserStore.has("user_id"))
                SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) mContext,
                        jsonUserStore.getString("user_id"));
            } catch (JSONException e) {
              DebugLog.e(""+e);
            }
          }
          break;

        case "POST_DETAILS":
        // Both post cases open the video details screen with the id read from json_request as
        // text.
        case "POST_VIDEO_DETAILS":
          if (jsonRequest != null) {
            try {
              JSONObject jsonPostDetail = new JSONObject(jsonRequest);
              if (jsonPostDetail.has("id"))
                VideoDetailsActivity.newActivity((BaseActivity) mContext, "" + jsonPostDetail.getString("id"), null);
            } catch (JSONException e) {
              DebugLog.e(""+e);
            }
          }
          break;

        case "OLD_POSTS_SCREEN":
          OldPostsListActivity.newActivity(mContext);
          break;
        case "CHANNEL_POST_DETAILS":

          // Only an action url that carries a post_id query parameter navigates. For example, one
          // ending in ?post_id=42 opens post "42".
          Uri uri = Uri.parse(actionUrl);

          // get the post_ids...

          Set<String> paramNames = uri.getQueryParameterNames();

          if (paramNames.contains("post_id")){
            String post_id = uri.getQueryParameter("post_id");
            VideoDetailsActivity.newActivity((BaseActivity) mContext,post_id,null);
          }

          break;

        case "CHANNEL_DETAILS":

          JSONObject jsonObjectChannel = null;
          String channelId = "";

          try {
            // Here json_request is read as a nested object rather than the string copy read
            // earlier. An empty object is sent as null, and channelId is always passed as an empty
            // string.
            if (jsonObject.has("json_request")) {
              jsonObjectChannel = jsonObject.getJSONObject("json_request");
              if (jsonObjectChannel.length() == 0)
                jsonObjectChannel = null;
            }

            SpChannelDetailActivity.newActivity((BaseActivity) mContext, channelId, jsonObjectChannel != null ? jsonObjectChannel.toString() : null,
                    actionUrl, SpChannelDetailActivity.Purpose.CARD_CLICK);

          } catch (Exception e) {
            DebugLog.e(""+e);
          }

          break;

        case "ALGOLIA_PRODUCTS":

          JSONObject jsonResponseSearch;

          // The filter, women category and selection state are set to null, not to empty lists as
          // in PRODUCTS, before the search opens.
          try {
            ((Calretec) ((BaseActivity) mContext).getApplication()).setSelectedFilterCategories(null);
            ((Calretec) ((BaseActivity) mContext).getApplication()).setWomenCategoryList(null);
            ((Calretec) ((BaseActivity) mContext).getApplication()).setSelectedCategories(null);
            ((Calretec) ((BaseActivity) mContext).getApplication()).setCategoryFilterObjectArrayList(null);

            // A missing or non-object json_request throws here, and the search is skipped after
            // logging.
            jsonResponseSearch = jsonObject.getJSONObject("json_request");
            String mSearchKey;
              // Without a query key the search_key extra is null, but the full request JSON is
              // still sent.
              if(jsonResponseSearch == null || !jsonResponseSearch.has("query"))
                mSearchKey = null;
              else
                mSearchKey = jsonResponseSearch.getString("query");
              Intent searchIntent = new Intent(mContext,ECommSearchResultsActivity.class);
              searchIntent.putExtra("json",jsonResponseSearch.toString());
              searchIntent.putExtra("search_key",mSearchKey );
              searchIntent.putExtra("action_url",actionUrl);
              // The tracking info goes into the intent as an extra, so the search screen receives
              // the card's tracking data.
              searchIntent.putExtra("cardinfo", cardTrackInfo);
              mContext.startActivity(searchIntent);

          } catch (Exception e) {
            DebugLog.e(""+e);
          }

          break;

        default:
      }

    } catch (JSONException e) {
      // Any JSON error from the field, product or category reads above is logged here, and the
      // click ends without navigating.
      DebugLog.e(""+e);
    }

  }

  /*
      determines whether user is logged in, or not.
   */
  public boolean isLoggedIn() {
    // Signed in means getUser_2 on the Calretec application returns non-null, so mContext must be
    // a BaseActivity.
    return (((Calretec)((BaseActivity) mContext).getApplication()).getUser_2() != null);
  }


}
