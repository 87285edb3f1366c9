package com.calretec.android;

import android.app.Activity;
import android.content.Intent;

import com.calretec.android.activities.SpSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend stand-in, then the launcher activity and every activity it leads to, each written
 * to target/screens/. Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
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
        Activity activity = AppDriver.launch(SpSplash.class, launcher);
        for (int i = 0; activity != null && i < 5; i++) {
            Backend.idleUntil(() -> true);
            System.out.println("screen " + i + ": " + activity.getClass().getSimpleName()
                    + " -> " + AppDriver.screenshot(activity, i + "-" + activity.getClass().getSimpleName()));
            activity = AppDriver.followNext();
        }
    }
}
