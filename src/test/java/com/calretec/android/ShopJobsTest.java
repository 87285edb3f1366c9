package com.calretec.android;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.network.SpApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        reset(SpApiManager.class, "mSpApiManager");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void shopPageShowsTheCards() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpSwitchHomeActivity.class)
                .putExtra(SpSwitchHomeActivity.TAB_POSITION, 1);
        Activity home = AppDriver.launch(SpSwitchHomeActivity.class, intent);
        RecyclerView list = home.findViewById(R.id.activity_new_home_ecom_recycler_view);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppDriver.screenshot(home, "shop-home");
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
