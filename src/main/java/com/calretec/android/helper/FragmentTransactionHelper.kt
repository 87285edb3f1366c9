/*
 * Puts a BaseFragment into the R.id.container_body view through a single FragmentManager
 * transaction. addFragment stacks it over the current content, and replaceFragment swaps the
 * current content out. Each call commits right away.
 */
package com.calretec.android.helper

import androidx.fragment.app.FragmentManager
import com.calretec.android.activities.BaseFragment
import com.calretec.android.activities.R

class FragmentTransactionHelper {

    /**
     * addToBackStack has a default but tag does not, and tag comes after it, so a caller who wants
     * the default must pass tag by name.
     */
    fun addFragment(fragmentManager: FragmentManager, fragment: BaseFragment, addToBackStack :Boolean = false, tag: String) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.container_body, fragment)
        // The tag is used only to name the back-stack entry and is never given to add or replace
        // as a fragment tag. When addToBackStack is false the tag is ignored and Back does not
        // undo the change.
        if (addToBackStack) fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.commit()
    }

    fun replaceFragment(fragmentManager: FragmentManager, fragment: BaseFragment, addToBackStack :Boolean = false, tag: String) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container_body, fragment)
        if (addToBackStack) fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.commit()
    }
}
