/*
 * Builds the share sheet entirely in code, using fluent setters. Set the intent before show(),
 * because show() queries the package manager with it; the page is used only by the tracking event.
 * show() lays out one row per matching activity in a vertical list inside a ScrollView. Tapping a
 * row copies the intent, points the copy at that row's activity, tracks the choice, dismisses the
 * sheet and starts the copy.
 */
package com.calretec.android.sharebuilder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calretec.android.util.CalretecEventTracking;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Share chooser in a bottom sheet: lists every app that can take the intent, with its icon and
 * name, and sends the intent to the one tapped. The choice is tracked with the page the share
 * started from.
 */
public class MaterialActivityChooserBuilder {

    private final Activity activity;
    private Intent intent;
    private String page;

    public MaterialActivityChooserBuilder(Activity activity) {
        this.activity = activity;
    }

    public MaterialActivityChooserBuilder withIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public MaterialActivityChooserBuilder withPage(String page) {
        this.page = page;
        return this;
    }

    public void show() {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        PackageManager packageManager = activity.getPackageManager();
        // When no activity matches, the sheet shows a single message row; the loop below then adds
        // nothing.
        List<ResolveInfo> targets = packageManager.queryIntentActivities(intent, 0);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // Both sizes are dp converted to pixels. At density 2.0, the 12dp padding is 24 px and the
        // 40dp icon is 80 px.
        int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        int iconSize = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        if (targets.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setPadding(padding, padding, padding, padding);
            empty.setText("No app can share this");
            list.addView(empty);
        }
        for (final ResolveInfo target : targets) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(activity);
            icon.setImageDrawable(target.loadIcon(packageManager));
            row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView label = new TextView(activity);
            label.setPadding(padding, 0, 0, 0);
            label.setText(target.loadLabel(packageManager));
            row.addView(label);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copying keeps the shared intent unaimed for the other rows and for later
                    // calls to show(). Setting the component makes the copy explicit, so it goes
                    // straight to the tapped app.
                    Intent chosen = new Intent(intent);
                    chosen.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
                    // The choice is tracked before the sheet closes and the target starts.
                    trackChoice(target.activityInfo.packageName);
                    dialog.dismiss();
                    activity.startActivity(chosen);
                }
            });
            list.addView(row);
        }
        // The ScrollView lets a long list of targets scroll inside the sheet.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        dialog.setContentView(scrollView);
        dialog.show();
    }

    /**
     * Sends "Share App Selected" with the chosen package and the page from withPage. If the page
     * is null, JSONObject.put drops the "page" key instead of storing it.
     */
    private void trackChoice(String packageName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page", page);
            properties.put("app", packageName);
            CalretecEventTracking.getInstance(activity).sendClickEvent(activity, "Share App Selected", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
