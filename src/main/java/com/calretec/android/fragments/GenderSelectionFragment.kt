/*
 * Shows the gender choices from a passed preference item as a list of tappable rows, keeps one of
 * them selected, and posts that choice when the done button is tapped. The factory stores the item
 * and a source-screen code in the arguments, onCreate reads them back, and onViewCreated fills the
 * header texts and builds the rows. Each row tap changes isSelected across the shared options list
 * and then rebuilds every row, so that list is the only selection state. A successful ResultInfo
 * reply tells the host activity to launch its next step.
 */
package com.calretec.android.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calretec.android.activities.BaseFragment
import com.calretec.android.activities.R
import com.calretec.android.activities.UserPreferenceActivity
import com.calretec.android.listeners.PageChangeListener
import com.calretec.android.modelobjects.OnboardingRequest
import com.calretec.android.modelobjects.UserPreferenceItem
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.util.NetworkUtil

class GenderSelectionFragment  : BaseFragment(), View.OnClickListener {

    private lateinit var mUserPreferenceItem: UserPreferenceItem
    private var mFromScreen: Int = 0
    private val mOnboardingRequest = OnboardingRequest()
    private var mPageChangeListener: PageChangeListener? = null
    private lateinit var mOptions: ArrayList<UserPreferenceItem.Option>

    companion object {
        fun getInstance(userPreferenceItem: UserPreferenceItem, fromScreen: Int): GenderSelectionFragment {
            val fragment = GenderSelectionFragment()
            val bundle = Bundle()
            bundle.putSerializable("intent_preference_item", userPreferenceItem)
            bundle.putInt("From", fromScreen)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Only a ResultInfo whose isSucess is true moves the flow on; any other response type, or a
     * failed result, does nothing beyond the base handling.
     */
    override fun onParserSuccessFull(
        requestType: SpRequestTypes,
        response: Any
    ) {
        super.onParserSuccessFull(requestType, response)
       if (response is ResultInfo){
           if (response.isSucess){
               mUserPreferenceActivity.launchNextStep()
           }
       }

    }

    /**
     * Selects the option whose id matches and clears all the others. For example, tapping "F"
     * after "M" leaves only "F" selected. If two options share an id, both end up selected.
     */
    fun updateOption(option: UserPreferenceItem.Option){
        for(item in mOptions ){
            item.isSelected = item.id == option.id
        }
    }


    /**
     * createGenderItem compares option ids with these gender codes to pick icons and backgrounds.
     */
    enum class Gender(val gender: String, var resourceId: Int){
        MALE("M", R.drawable.bg_male_rect),
        FEMALE("F", R.drawable.bg_female_rect),
        OTHERS("O", R.drawable.ic_othes)
    }

    /**
     * Set in onAttach only when the host is a UserPreferenceActivity, and used when a successful
     * reply arrives.
     */
    private lateinit var  mUserPreferenceActivity: UserPreferenceActivity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UserPreferenceActivity){
            mUserPreferenceActivity = context
        }
        if (context is PageChangeListener){
            mPageChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null arguments throw here. A missing "From" key gives 0.
        mFromScreen = arguments?.getInt("From", 0) ?: throw  NullPointerException()
        // If the item is absent, casting null to the non-null type throws.
        mUserPreferenceItem = arguments?.get("intent_preference_item") as UserPreferenceItem
        // A null preferenceList throws, so every later method can assume the list exists.
        mOptions = mUserPreferenceItem.preferenceList ?: throw NullPointerException()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_gender_selection,container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.done_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.user_name).text = mUserPreferenceItem.title
        requireView().findViewById<TextView>(R.id.title).text = mUserPreferenceItem.subtitle
        setGenderData()
    }


    /**
     * Empties the container and adds one new row per option, in list order. It runs again after
     * every tap, so all rows show the latest selection.
     */
    fun setGenderData(){
        requireView().findViewById<LinearLayout>(R.id.container).removeAllViews()
        var genderView : View

        for (option in mOptions) {
            genderView =  createGenderItem(option)
            // The selection must be updated before the rebuild, because createGenderItem reads
            // isSelected when it builds each row.
            genderView.setOnClickListener{
                updateOption(option)
                setGenderData()
            }
            requireView().findViewById<LinearLayout>(R.id.container).addView(genderView)
        }
    }
    private fun createGenderItem(option: UserPreferenceItem.Option): View {
      val mInflater = LayoutInflater.from(context)
        val genderItem = mInflater.inflate(R.layout.gender_list_item, null, false)
        val title = genderItem.findViewById<TextView>(R.id.gender_title)
        val image = genderItem.findViewById<ImageView>(R.id.gender_image)
        val selectorImage = genderItem.findViewById<ImageView>(R.id.selector_image)
        val parent = genderItem.findViewById<LinearLayout>(R.id.gender_layout)
        // Every row starts hidden-selector with a black title. Only a selected row switches to a
        // blue title and a visible selector.
        selectorImage.visibility = View.GONE
        title.setTextColor(
            ContextCompat.getColor(
                genderItem.context,
                com.paytm.pgsdk.R.color.black
            )
        )

        if (option.isSelected) {
            title.setTextColor(
                ContextCompat.getColor(
                    genderItem.context,
                    R.color.text_blue
                )
            );
            selectorImage.visibility = View.VISIBLE
        }
        title.text = option.title

        // Male and female get their own icon and background; other options keep the default background
        var drawableId = -1
        var gradientColor = R.drawable.ic_othes
        if (option.id == Gender.MALE.gender) {
            drawableId = R.drawable.ic_male
            gradientColor = R.drawable.bg_male_rect
        } else if (option.id == Gender.FEMALE.gender) {
            drawableId = R.drawable.ic_female
            gradientColor = R.drawable.bg_female_rect
        }
        // drawableId stays -1 for any id other than the male and female codes, so no icon is set
        // and the layout's own image stays.
        if (drawableId > 0) {
            image.setImageResource(drawableId)
        }
        parent.setBackgroundResource(gradientColor)
        return genderItem
    }

    override fun onProgressBarCancelled() {

    }


    override fun onClick(view: View?) {

        when(view?.id){
            R.id.done_btn -> {
                // The connectivity check runs first, so nothing is posted while offline.
                if (!NetworkUtil.isOnline(context)){
                    showToast(getString(R.string.check_net_connection))
                    return
                }
                // The id of the first selected option becomes the gender field of the request. If
                // nothing is selected, a toast is shown and nothing is sent. The server reply
                // comes back through onParserSuccessFull.
                mOptions.firstOrNull{it.isSelected}?.let {
                    mOnboardingRequest.gender ="${it.id}"
                    SpApiManager.getInstance(context).postUserPreference(this, mOnboardingRequest)
                } ?: run {
                    showToast("Please select atleast one option")
                    return
                }
            }
            else -> {}
        }
    }
}
