/*
 * Reads a UserPreferenceItem from its arguments in onCreate and shows its options in a
 * three-column grid, where each tap flips the selected flag on the option object and asks the
 * adapter to redraw that position. On Done it checks connectivity, collects the selected option
 * ids as strings and posts them through SpApiManager with this fragment as the receiver. The
 * response arrives in onParserSuccessFull, and a successful ResultInfo makes the host
 * UserPreferenceActivity launch its next step.
 */
package com.calretec.android.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calretec.android.activities.BaseFragment
import com.calretec.android.activities.R
import com.calretec.android.activities.UserPreferenceActivity
import com.calretec.android.adapters.TopicListAdapter
import com.calretec.android.listeners.OnItemClickListener
import com.calretec.android.modelobjects.OnboardingRequest
import com.calretec.android.modelobjects.UserPreferenceItem
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.util.NetworkUtil

/**
 * Onboarding page where the user picks topics; "Done" posts the chosen option ids as
 * OnboardingRequest.topics and moves to the next step.
 */
class TopicSelectionFragment : BaseFragment(), View.OnClickListener, OnItemClickListener {

    private lateinit var mUserPreferenceItem: UserPreferenceItem
    private val mOnboardingRequest = OnboardingRequest()
    private lateinit var mOptions: ArrayList<UserPreferenceItem.Option>
    private lateinit var mTopicListAdapter: TopicListAdapter

    companion object {
        fun getInstance(userPreferenceItem: UserPreferenceItem): TopicSelectionFragment {
            val fragment = TopicSelectionFragment()
            val bundle = Bundle()
            // The key must match the one read back in onCreate.
            bundle.putSerializable("intent_preference_item", userPreferenceItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onParserSuccessFull(
        requestType: SpRequestTypes,
        response: Any
    ) {
        super.onParserSuccessFull(requestType, response)
        if (response is ResultInfo) {
            if (response.isSucess) {
                // Requires the host to be a UserPreferenceActivity: onAttach sets this lateinit
                // field only then, and reading it unset throws
                // UninitializedPropertyAccessException.
                mUserPreferenceActivity.launchNextStep()
            }
        }
    }

    private lateinit var mUserPreferenceActivity: UserPreferenceActivity
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UserPreferenceActivity) {
            mUserPreferenceActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, casting null to the non-null type throws, so instances must
        // come from getInstance.
        mUserPreferenceItem = arguments?.get("intent_preference_item") as UserPreferenceItem
        // A null preferenceList fails here with NullPointerException rather than later in
        // onViewCreated.
        mOptions = mUserPreferenceItem.preferenceList ?: throw NullPointerException()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_topic_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.done_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.user_name).text = mUserPreferenceItem.title
        requireView().findViewById<TextView>(R.id.title).text = mUserPreferenceItem.subtitle
        mTopicListAdapter = TopicListAdapter(mOptions, this)
        val topicList = requireView().findViewById<RecyclerView>(R.id.topic_recycler_view)
        topicList.layoutManager = GridLayoutManager(context, 3)
        topicList.adapter = mTopicListAdapter
    }

    // A tap toggles the topic; several may be chosen.
    override fun onItemClick(position: Int) {
        // A NO_POSITION value is ignored, since it is not a valid list index.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        mOptions[position].isSelected = !mOptions[position].isSelected
        // Only that item is rebound, so the other selections and the scroll position are kept.
        mTopicListAdapter.notifyItemChanged(position)
    }

    override fun onProgressBarCancelled() {

    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.done_btn -> {
                // The offline check comes first, so no selection message is shown without a
                // connection.
                if (!NetworkUtil.isOnline(context)) {
                    showToast(getString(R.string.check_net_connection))
                    return
                }
                // At least min_required topics (and at least one) must be chosen.
                val topics = mOptions.filter { it.isSelected }.map { "${it.id}" }
                // For example, minRequired 0 gives 1 required, while minRequired 3 with two topics
                // selected shows the message for 3 options and posts nothing.
                val required = maxOf(1, mUserPreferenceItem.minRequired)
                if (topics.size < required) {
                    showToast(if (required == 1) "Please select atleast one option" else "Please select atleast $required options")
                    return
                }
                // The same request object is reused, so a second Done replaces the earlier topic
                // list before posting again.
                mOnboardingRequest.topics = topics
                SpApiManager.getInstance(context).postUserPreference(this, mOnboardingRequest)
            }
            else -> {}
        }
    }
}
