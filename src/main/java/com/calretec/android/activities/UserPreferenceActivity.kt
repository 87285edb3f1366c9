/*
 * Runs the onboarding pager for preference pages. onCreate reads the "From" extra, wires a
 * non-swipeable pager and its circle indicator to an adapter over mPreferenceList, then requests
 * the preference items. When GET_ONBOARDING succeeds, the list is refilled, the "x of n" label is
 * reset and the adapter is notified. The skip button steps forward and the back key steps
 * backward. Stepping past the last page, or back from the first, posts a skipped request. Whether
 * that post succeeds or fails, the flow goes to launchHomeScreen, where mFromScreen picks between
 * finishing and starting home in a new task.
 */
package com.calretec.android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.android.volley.VolleyError
import com.calretec.android.adapters.UserPreferencePagerAdapter
import com.calretec.android.listeners.PageChangeListener
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.OnboardingRequest
import com.calretec.android.modelobjects.UserPreferenceItem
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.util.SpScreensTypes
import com.calretec.android.util.SpSharedPreferences
import com.calretec.android.widgets.NonSwipeAbleViewPager
import com.viewpagerindicator.CirclePageIndicator

/**
 * Activity for allowing the user to choose preferences during onboarding.
 */
class UserPreferenceActivity: BaseActivity(), PageChangeListener, SpVolleyCallback,View.OnClickListener{
    /**
     * Set in initView, which onCreate calls before the request starts, so the response handler
     * always finds it initialised.
     */
    private lateinit var mUserPreferencePagerAdapter : UserPreferencePagerAdapter
    // Array list to store the choices.
    private val mPreferenceList: ArrayList<UserPreferenceItem> = ArrayList()

    /**
     * Holds an SpScreensTypes ordinal taken from the "From" extra, or 0 when the extra is absent;
     * launchHomeScreen compares it with BOTTOM_LOGIN.
     */
    private var mFromScreen = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_preference)
        // Must be read before initView, because the adapter is built with this value.
        mFromScreen = intent.getIntExtra("From", 0)
        initView()
        // Request for preference.
        SpApiManager.getInstance(this).getUserPreference(this)
    }

    // Initialize the view.
    private fun initView() {
        // The adapter is given mPreferenceList, which the response handler later empties and
        // refills in place before calling notifyDataSetChanged.
        mUserPreferencePagerAdapter = UserPreferencePagerAdapter(supportFragmentManager,mPreferenceList, mFromScreen)
        val prefViewPager: NonSwipeAbleViewPager = findViewById(R.id.pref_view_pager)
        prefViewPager.adapter = mUserPreferencePagerAdapter
        val circlePageIndicator: CirclePageIndicator = findViewById(R.id.page_indicator)
        circlePageIndicator.setViewPager(findViewById(R.id.pref_view_pager))
        val skipButton: TextView = findViewById(R.id.skip_button)
        skipButton.setOnClickListener(this)
    }

    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        super.onParserSuccessFull(requestType, response)
        when (requestType) {
            SpRequestTypes.GET_ONBOARDING -> {
                mPreferenceList.clear()
                // Replaces the whole list, so a repeated response never appends duplicate pages.
                mPreferenceList.addAll(response as List<UserPreferenceItem>)
                // With three items, the label reads "1 of 3".
                setPageNumber(0)
                mUserPreferencePagerAdapter.notifyDataSetChanged()
            }
            SpRequestTypes.POST_PREFERENCE -> launchHomeScreen()
        }
    }

    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        super.onFailure(error, requestType)
        when (requestType) {
            // A failed preference post still leaves onboarding. A failed GET_ONBOARDING gets only
            // the base handling, and the list stays empty.
            SpRequestTypes.POST_PREFERENCE -> launchHomeScreen()
        }
    }

    override fun onPageSelected(position: Int) {
        setPageNumber(position = position)
    }

    // Navigates the user to particular page.
    override fun setCurrentPage(position: Int) {
        findViewById<NonSwipeAbleViewPager>(R.id.pref_view_pager).currentItem = position
        setPageNumber(position = position)
        mUserPreferencePagerAdapter.notifyDataSetChanged()
    }

    // Launches home screen.
    private fun launchHomeScreen() {
        // Coming from BOTTOM_LOGIN, finishing returns to the screen below. Otherwise the stored
        // referral code is blanked and home starts fresh.
        if (SpScreensTypes.BOTTOM_LOGIN.ordinal==mFromScreen) {
            finish()
        } else {
            SpSharedPreferences.getInstance(applicationContext).put("userReferredCode","")
            val mIntent = Intent(this, SpSwitchHomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes this activity and everything under it from
            // the back stack.
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Forwards every extra this activity received, including "From" and any extras copied
            // from links.
            mIntent.putExtras(intent)
            startActivity(mIntent)
        }
    }

    // Displays the current page number and total of page.
    private fun  setPageNumber(position: Int) {
        // With an empty list after loading, this shows "1 of 0".
        findViewById<TextView>(R.id.tv_page_number).text = "${position+1} of ${mPreferenceList.size}"
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Navigate to next screen.
    fun launchNextStep() {
        val viewPager: NonSwipeAbleViewPager = findViewById(R.id.pref_view_pager)
        // With four pages, item 2 moves to 3, and item 3 fails the check (3 < 3), so the skipped
        // request is posted.
        if (viewPager.currentItem < mPreferenceList.size - 1) {
            setCurrentPage(viewPager.currentItem + 1)
        } else {
            callSkip()
        }
    }

    // Makes a call to post the user preference.
    private fun callSkip() {
        val request = OnboardingRequest()
        // Only the skipped flag is set, as the string "true".
        request.skipped = "true"
        SpApiManager.getInstance(applicationContext).postUserPreference(this, request)
    }

    override fun onProgressBarCancelled() {
    }

    override fun onBackPressed() {
        val viewPager: NonSwipeAbleViewPager = findViewById(R.id.pref_view_pager)
        // On the first page, back posts a skipped request instead of closing, since
        // super.onBackPressed is never called.
        if (viewPager.currentItem > 0) {
            setCurrentPage(viewPager.currentItem - 1)
        } else {
            callSkip()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.skip_button -> {
                // The skip button moves ahead one page; it posts the skip only from the last page.
                launchNextStep()
            }
        }
    }

    companion object {
        // The extras of links (home's intent) go on to home with launchHomeScreen.
        @JvmOverloads
        fun newActivity(context: Context, fromScreen: Int, links: Intent? = null) {
            val mIntent = Intent(context, UserPreferenceActivity::class.java)
            // "From" is put after the copied extras, so it overrides any "From" carried in links.
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            links?.let { mIntent.putExtras(it) }
            mIntent.putExtra("From", fromScreen)
            ActivityCompat.startActivity(context, mIntent, null)
        }
    }
}
