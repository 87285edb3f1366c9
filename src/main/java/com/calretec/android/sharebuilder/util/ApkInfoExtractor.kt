/*
 * Builds the list of share targets offered to the user. For each package in a fixed list, it looks
 * for that package among the installed applications and wraps its uid, label, icon and package
 * name in a ShareDataModel. A "Copy" entry is then put first and a "More" entry last, each with a
 * bundled drawable and a fixed id. Icons come from getAppIconByPackageName.
 */
package com.calretec.android.sharebuilder.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.calretec.android.activities.R
import com.calretec.android.sharebuilder.ShareDataModel
import com.wnafee.vector.compat.ResourcesCompat

class ApkInfoExtractor {
    var context:Context
    val shareableApps:ArrayList<String> = ArrayList()

    constructor(context:Context) {
        this.context = context
        shareableApps.add("com.facebook.katana")
        shareableApps.add("com.twitter.android")
        shareableApps.add("com.instagram.android")
        shareableApps.add("com.whatsapp")
    }

     fun getAllInstalledApkInfo():List<ShareDataModel> {
        return getSetOfInstalledApps(shareableApps)
    }

     fun getSetOfInstalledApps(targetPackageList:ArrayList<String>):List<ShareDataModel> {

        val installedApps: MutableList<ShareDataModel> = ArrayList()
        val pm = context.packageManager
        //get a list of installed apps.
        val packages = pm.getInstalledApplications(0)

        // The outer loop runs over the targets, so results follow targetPackageList order rather
        // than install order. A target that appears twice in the list is added twice.
        for (pk in targetPackageList) {
            for (packageInfo in packages) {
                if (packageInfo.packageName == pk) {
                    val id = packageInfo.uid.toLong()
                    val appName = packageInfo.loadLabel(context.packageManager).toString()
                    val img = getAppIconByPackageName(packageInfo.packageName)
                    installedApps.add(ShareDataModel(id, appName, img, packageInfo.packageName))
                }
            }
        }

        val copyDrawble = ResourcesCompat.getDrawable(context, R.drawable.copy_link_icon)
        // This is inserted at index 0 after the loop so Copy always comes first. With two
        // installed matches the result is Copy, app1, app2, More.
        installedApps.add(0, ShareDataModel(12121L, "Copy", copyDrawble, "com.copy.link"))

        val moreDrawable = ResourcesCompat.getDrawable(context, R.drawable.share_more_icon)
        installedApps.add(ShareDataModel(121212L, "More", moreDrawable, "com.more.apps"))

        return installedApps
    }


    /**
     * Tests the FLAG_SYSTEM bit in the flags of the resolved activity's application; a nonzero
     * result means a system app.
     */
    fun isSystemPackage(resolveInfo: ResolveInfo):Boolean {
        return resolveInfo.activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }

    fun getAppIconByPackageName(packageName:String):Drawable {
        var drawable: Drawable? = null
        try {
            drawable = context.packageManager.getApplicationIcon(packageName)
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            nameNotFoundException.printStackTrace()
            // This runs when the package is not installed, replacing its icon with the launcher
            // drawable.
            drawable = ContextCompat.getDrawable(context, com.calretec.android.imagecrop.R.drawable.ic_launcher)
        }

        return drawable!!
    }


}
