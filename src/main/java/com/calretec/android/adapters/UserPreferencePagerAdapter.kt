/*
 * Supplies one onboarding page per preference item to a ViewPager. Each item's screen string picks
 * a topic page or a gender page. FragmentStatePagerAdapter creates pages through getItem and keeps
 * saved state for pages no longer in view.
 */
package com.calretec.android.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.calretec.android.fragments.GenderSelectionFragment
import com.calretec.android.fragments.TopicSelectionFragment
import com.calretec.android.modelobjects.UserPreferenceItem

import java.util.ArrayList

import kotlin.KotlinNullPointerException

class UserPreferencePagerAdapter(
    fm: FragmentManager,
    var preferenceItems: ArrayList<UserPreferenceItem>,
    val fromScreen: Int
) : FragmentStatePagerAdapter(fm) {

    /**
     * Constant names match the screen strings, so valueOf can map a screen string straight to a
     * constant.
     */
    enum class OnBoardingType(var type: String) {
        TOPIC("TOPIC"),
        GENDER("GENDER")
    }

    override fun getItem(position: Int): Fragment {
        try {
            // A null screen makes the !! operator throw, and the catch below handles that case.
            return when (OnBoardingType.valueOf(preferenceItems[position].screen!!)) {
                OnBoardingType.TOPIC -> TopicSelectionFragment.getInstance(preferenceItems[position])
                // Only the gender page also receives fromScreen.
                OnBoardingType.GENDER -> GenderSelectionFragment.getInstance(
                    preferenceItems[position],
                    fromScreen
                )
            }
        } catch (e: NullPointerException) {
            // Items without a screen type fall back to the topic page
            return TopicSelectionFragment.getInstance(preferenceItems[position])
        }


    }

    /**
     * The page count follows the list size, so the list and the count always match.
     */
    override fun getCount(): Int {
        return preferenceItems.size
    }
}
