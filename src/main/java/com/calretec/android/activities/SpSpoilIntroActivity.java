/*
 * Intro screen that auto-rotates a three-page carousel of images, titles and subtitles and offers
 * skip, login screen, Facebook and Google sign-in. A handler re-posts a runnable every 4000 ms to
 * advance the pager, and any touch on the pager, or destruction of the activity, removes it for
 * good. Skip and a successful login both forward this intent's extras to the home activity in a
 * fresh task. A logged-in user without a verified mobile number is sent to mobile entry instead.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import bolts.AppLinks;

import com.facebook.login.LoginManager;
import com.calretec.android.adapters.IntroCirclePageIndicatorAdapter;
import com.calretec.android.customui.CircularViewPagerHandler;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * Intro Activity
 */
public class SpSpoilIntroActivity extends LoginBaseActivity {

  /**
   * Request code used when starting the login screen from the login text.
   */
  public static final int SOCIAL_REQUEST_CODE = 1123;
  TypedArray introImages;
  String[] introTitles;
  String[] introSubtitles;
  IntroCirclePageIndicatorAdapter mAdapter;
  PageIndicator mIndicator;
  ViewPager mPager;
  CustomTextView skip_button,fbLogin,tvBuySell,tvLogin;
  RelativeLayout introBackground;
  LinearLayout fbLayout,googleLayout;
  /**
   * Read from the launching intent and passed on to the login screen, and, combined with the
   * user's preferences, to mobile entry.
   */
  private boolean mIsShowOnBoarding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_intro);

    if(getIntent() != null) {
      mIsShowOnBoarding = getIntent().getBooleanExtra("intent_is_show_onboarding", false);
    }
    source = "initial_loginscreen";
    // Hides any progress dialog still showing after 7 seconds, whether or not a login has
    // finished.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        dismissProgressDialog();
      }
    }, 7000);
    // Log the app link target and its referral code, if any
    Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
    if (targetUrl != null) {
      DebugLog.e("App Link Target URL: " + targetUrl.toString());
      String referralCode = targetUrl.getQueryParameter("referralcode");
      DebugLog.e("Referral Code: " + referralCode);
    }

    skip_button = (CustomTextView) findViewById(R.id.skip_button);
    skip_button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Skip marks the first open as done and clears the stored user and data before going home.
        SpSharedPreferences.getInstance(SpSpoilIntroActivity.this).put("firstOpen", false);
        ((Calretec) getApplication()).clearAllCalretecData();
        ((Calretec) getApplication()).removeUser();

        CalretecEventTracking.getInstance(SpSpoilIntroActivity.this).sendSkipLoginEvent(SpSpoilIntroActivity.this);

        Intent i = new Intent(SpSpoilIntroActivity.this, SpSwitchHomeActivity.class);
        i.putExtras(getIntent());
        // CLEAR_TASK together with NEW_TASK leaves home as the only activity, so pressing back
        // from home does not return here.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
      }
    });

    introImages = getResources().obtainTypedArray(R.array.shop_intro_images);
    introTitles = getResources().getStringArray(R.array.shop_intro_titles);
    introSubtitles = getResources().getStringArray(R.array.shop_intro_subttitles);

    fbLogin = (CustomTextView) findViewById(R.id.fb_login);
    tvBuySell = (CustomTextView) findViewById(R.id.intro_tv_buy_sell);
    tvLogin = (CustomTextView) findViewById(R.id.intro_tv_login);

    introBackground = (RelativeLayout) findViewById(R.id.intro_background);
    fbLayout = (LinearLayout) findViewById(R.id.ll_fb);
    googleLayout = (LinearLayout) findViewById(R.id.ll_google);

    mAdapter = new IntroCirclePageIndicatorAdapter(getSupportFragmentManager(), introImages, introTitles, introSubtitles);
    mPager = (ViewPager) findViewById(R.id.pager);
    mPager.setAdapter(mAdapter);
    mPager.addOnPageChangeListener(new CircularViewPagerHandler(mPager));
    mPager.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Passing null removes the pending auto-swipe runnable. Because the runnable only re-posts
        // itself from inside run, the carousel stops for the rest of the activity's life.
        // Returning false still lets the pager handle the touch.
        autoSwipeHandler.removeCallbacksAndMessages(null);
        return false;
      }
    });
    autoSwipeHandler.postDelayed(new Runnable() {
      @Override public void run() {
        // Steps through items 0, 1, 2 and back to 0. From item 2 the next index is (2 + 1) % 3 =
        // 0, and that wrap is made without smooth scrolling so it does not animate back across
        // every page.
        boolean isSmooth = mPager.getCurrentItem() != 2 ? true : false;
        mPager.setCurrentItem((mPager.getCurrentItem() + 1) % 3, isSmooth);
        autoSwipeHandler.postDelayed(this, AUTO_SWIPE_DELAY_MILLIS);
      }
    }, AUTO_SWIPE_DELAY_MILLIS);
    mIndicator = (CirclePageIndicator) findViewById(R.id.pager_circles);
    mIndicator.setViewPager(mPager);

    tvLogin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(SpSpoilIntroActivity.this,SpLoginActivityNew.class);
        // The login screen hands these on to home, as Skip does.
        intent.putExtras(getIntent());
        intent.putExtra("intent_is_show_onboarding", mIsShowOnBoarding);
        // The login screen is started for a result under SOCIAL_REQUEST_CODE.
        startActivityForResult(intent, SOCIAL_REQUEST_CODE);
      }
    });

    fbLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (NetworkUtil.isOnline(SpSpoilIntroActivity.this)) {
          // Logs out of any existing Facebook session first, so the sign-in starts fresh.
          LoginManager.getInstance().logOut();
          facebookLogin();
        } else {
          showToast(getResources().getString(R.string.no_internet_text));
        }
      }
    });

    googleLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (NetworkUtil.isOnline(SpSpoilIntroActivity.this)) {
          googleLogin();
        } else {
          showToast(getResources().getString(R.string.no_internet_text));
        }
      }
    });
  }

  @Override public void otpCheckSuccessful() {

  }

  @Override public void sentOTP() {

  }

  @Override public void resentOTP() {

  }

  @Override public void loginSuccessful() {
    UserInfo mShipediaUser = ((Calretec) getApplication()).getUser_2();
    // A user whose mobile number is not verified goes to mobile entry, with onboarding shown only
    // when both the user's preferences and the intent ask for it. Otherwise the stored referral
    // code is cleared and home opens in a new task. Either way this screen then finishes.
    if((mShipediaUser!=null && !mShipediaUser.isMobileVerified())) {
      SpEnterMobileNoActivity.newActivity(SpSpoilIntroActivity.this, (mShipediaUser != null && isShowOnboarding(mShipediaUser.getPreferences()) && mIsShowOnBoarding), SpScreensTypes.LOGIN.ordinal(),false);
    }else {
      SpSharedPreferences.getInstance(getApplicationContext()).put("userReferredCode", "");
      Intent i = new Intent(SpSpoilIntroActivity.this, SpSwitchHomeActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
      i.putExtras(getIntent());
      startActivity(i);
    }
    finish();
  }

  @Override public void updatedMobileNo() {

  }

  @Override protected void onDestroy() {
    // Stops the repeating auto-swipe before the pager's views go away.
    autoSwipeHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * Wraps text in an HTML font tag, so ("Buy", "#ff0000") gives "<font color=#ff0000>Buy</font>".
   */
  private String getColoredSpanned(String text, String color) {
    return "<font color=" + color + ">" + text + "</font>";
  }

  /**
   * Field initializers run before onCreate, so this handler already exists when onCreate posts to
   * it even though it is declared last. It is bound to the looper of the thread that creates the
   * activity.
   */
  final Handler autoSwipeHandler = new Handler();
  public static final int AUTO_SWIPE_DELAY_MILLIS = 4000;

}
