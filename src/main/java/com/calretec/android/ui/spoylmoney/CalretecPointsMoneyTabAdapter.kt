package com.calretec.android.ui.spoylmoney

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.HashMap

/**
 * Pager of CalretecTransactions pages: position 0 is history, position 1 is pending. Titles needs at
 * least mNumbOfTabsumb entries, or getPageTitle indexes out of bounds.
 */
class CalretecPointsMoneyTabAdapter(
    fm: FragmentManager,
    mTitles: Array<CharSequence>,
    mNumbOfTabsumb: Int,
    isFromMoney: Boolean
) :
    FragmentPagerAdapter(fm) {

    internal var Titles: Array<CharSequence> = mTitles // titles of the tabs
    internal var NumbOfTabs: Int = mNumbOfTabsumb // amount of tabs

    /**
     * Holds only fragments created through getItem. FragmentPagerAdapter can re-attach restored
     * fragments without calling getItem, so those are absent from this map.
     */
    internal var pagerFragmentReference = HashMap<Int, Fragment>()

    internal var isFromMoney: Boolean = isFromMoney

    /**
     * Only positions 0 and 1 produce a fragment. Any other position throws, so the tab count
     * must not exceed 2.
     */
    override fun getItem(tabPosition: Int): Fragment {
        var fragment: Fragment? = null
        when (tabPosition) {
            0 -> {
                fragment = CalretecTransactions.newInstance(
                    if (isFromMoney) CalretecTransactions.PageType.MONEY_HISTORY else CalretecTransactions.PageType.POINTS_HISTORY
                )
                pagerFragmentReference.put(tabPosition, fragment)
            }
            1 -> {
                fragment = CalretecTransactions.newInstance(
                    if (isFromMoney) CalretecTransactions.PageType.MONEY_PENDING else CalretecTransactions.PageType.POINTS_PENDING
                )
                pagerFragmentReference.put(tabPosition, fragment)
            }
        }
        return fragment!!
    }

    // This determines the title for each tab
    override fun getPageTitle(position: Int): CharSequence {
        // Generate title based on item position
        return Titles[position]
    }

    // Returns the number of tabs
    override fun getCount(): Int {
        return NumbOfTabs
    }

    // Drops the stored reference to the destroyed fragment
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Dropped so getFragment does not hand out a fragment the pager has destroyed.
        pagerFragmentReference.remove(position)
        super.destroyItem(container, position, `object`)
    }


    /**
     * Returns null for a position that was never created here or has since been destroyed.
     */
    public fun getFragment(tabPosition: Int): Fragment? {
        return pagerFragmentReference[tabPosition]
    }

}
