package com.calretec.android;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The start: the backend stand-in, then the launcher activity and home, each written to target/screens/
 * (the splash, home's feed page, home's shop page). Run with:
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        Backend.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SpSplash.class);
        Activity splash = AppDriver.launch(SpSplash.class, launcher);
        print(splash, "0-splash");

        Activity home = AppDriver.followNext();
        if (home == null) {
            throw new AssertionError("the splash did not go home");
        }
        showFilled(home, R.id.recycler_view_group_posts);
        print(home, "1-home-feed");
        home.findViewById(R.id.home_nav_shop).performClick();
        showFilled(home, R.id.activity_new_home_ecom_recycler_view);
        print(home, "2-home-shop");
    }

    /** Waits until the list of the page shown has rows from the stand-in. */
    private static void showFilled(Activity activity, int listId) {
        Backend.idleUntil(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
    }

    private static void print(Activity activity, String name) throws Exception {
        System.out.println(name + ": " + activity.getClass().getSimpleName() + " -> " + AppDriver.screenshot(activity, name));
    }
}
