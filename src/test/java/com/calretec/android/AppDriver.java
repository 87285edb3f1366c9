package com.calretec.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a user would: an activity, then each activity it starts, with the main looper idled. */
public final class AppDriver {

    /** Labels that were a view's id turned into words (../shared/notes/layout-texts.md). */
    private static final List<String> ID_WORDS = Arrays.asList("order brand name", "order item non refunable",
            "myprofile check networkconnection", "profile agent", "profile list row", "ll image", "chklist",
            "activity filter clear", "category details apply", "ecomm feed sub title", "ecomm feed see more",
            "home username", "home follow", "home prof", "share details share", "moveto", "touch outside", "want",
            "mail", "write", "reach", "video next", "video player clickable", "capture video timer count",
            "action post", "comment send", "mentions empty", "edit brightness", "cross", "tick",
            "profile my store follow", "seeall", "no posts add");

    private AppDriver() {
    }

    /** Starts an activity through its whole start-up. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Waits until an activity has been started, then runs it; null when none is started in time. */
    public static Activity followNext() {
        final Intent[] next = new Intent[1];
        try {
            Backend.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        } catch (AssertionError timedOut) {
            return null;
        }
        return follow(next[0]);
    }

    /** Runs the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes what the activity shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Fails when a shown text on the activity's screen is a view's id turned into words. */
    public static void assertNoIdWords(Activity activity) {
        assertNoIdWords(activity.getWindow().getDecorView());
    }

    private static void assertNoIdWords(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().toLowerCase();
            if (ID_WORDS.contains(text)) {
                throw new AssertionError("the screen shows the id-made text \"" + text + "\"");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoIdWords(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
