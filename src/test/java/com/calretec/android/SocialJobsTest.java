/*
 * Drives the app's social screens end to end under Robolectric: the home feed, the post pager,
 * comment sheets and screens, hashtag and channel grids, both post composers, the image picker and
 * editor, and the video recorder, trimmer, preview and cover picker. Each test starts the backend,
 * often logs in, launches or follows activities through AppDriver, and acts on them with clicks or
 * synthesized touches. Server-side effects are checked by reading back through SpApiManager with a
 * NetworkLayerTest.Screen callback, polled inside Backend.idleUntil. An activity started by
 * another is not run by itself: a test follows the started intent, and where a result is expected
 * it hands that result back with receiveResult.
 */
package com.calretec.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.OldPostsListActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpFeedPostDetailsActivity;
import com.calretec.android.activities.SpImagePickerActivity;
import com.calretec.android.activities.SpVideoDetailActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.posts.SpChannelDetailActivity;
import com.calretec.android.posts.SpCreatePostActivity;
import com.calretec.android.posts.SpGroupCommentsActivity;
import com.calretec.android.posts.adapters.GroupCommentsAdapter;
import com.calretec.android.posts.modelObjects.PostComment;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.videodetails.view.PlaybackInfo;
import com.calretec.android.posts.videodetails.view.ToroPlayer;
import com.calretec.android.posts.videodetails.view.VideoDetailComments;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageViewModel;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo.EcommPostVideoViewModel;
import com.calretec.android.util.Calretec;
import com.calretec.android.videoFiltersEffects.activities.VideoCaptureFiltersActivity;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.calretec.android.videoFiltersEffects.dialogs.ChooseTagProductsPopDialog;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.videoFiltersEffects.activities.VideoCapturePostActivity;
import com.calretec.android.videoFiltersEffects.VideoPickCoverActivity;
import com.calretec.android.videoFiltersEffects.activities.VideoCaptureViewActivity;
import com.calretec.android.videoFiltersEffects.activities.VideoTrimmingActivity;
import com.calretec.videoprocessinglib.uilts.ImageUtil;
import com.calretec.android.videoFiltersEffects.services.UploadPostIntentService;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.util.SpScreensTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix the screen at 360 by 640 dp at xhdpi, where one dp is two pixels, so each
 * window is 720 by 1280 px; layouts, touch coordinates and screenshots come out the same on every
 * run. Native graphics mode lets bitmaps, JPEG and PNG encoding and screenshots use real pixel
 * data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialJobsTest {

    /**
     * JUnit runs this before every test, so the backend is started before any helper below calls
     * the API or logs in.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Paired with setUp, so every test that started the backend also finishes it, whether the test
     * passed or failed.
     */
    @After
    public void tearDown() {
        Backend.finish();
    }

    /** A tap after the pause a person makes between taps (SpSingleClickListener drops taps 300 ms apart by the wall clock). */
    private static void tapLater(View v) throws Exception {
        // The field is static (it is set with a null receiver), so one reset covers every
        // SpSingleClickListener in the app.
        Field lastClick = SpSingleClickListener.class.getDeclaredField("mLastClickTime");
        lastClick.setAccessible(true);
        // A last-click time of 0 makes the gap since the previous click equal to the whole current
        // clock reading, which is far past the listener's window, so the next click is never
        // dropped as a repeat.
        lastClick.set(null, 0L);
        v.performClick();
    }

    /**
     * Casts the Robolectric application, so this only works while the manifest's application class
     * is Calretec; any other class fails here with a ClassCastException.
     */
    private static Calretec app() {
        return (Calretec) RuntimeEnvironment.getApplication();
    }

    /** The post as the app reads it from the stand-in. */
    @SuppressWarnings("unchecked")
    private static PostDetails post(String id) {
        // A fresh Screen per call means each read starts undone; inside an idleUntil condition
        // every check asks the server again instead of reusing an earlier answer.
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app()).getFeedPostDetails(id, screen);
        // The API call answers asynchronously, so the test waits for the Screen's done flag before
        // reading what was parsed.
        Backend.idleUntil(() -> screen.done);
        // The details call returns a list; only its first entry is used, so an id the server does
        // not know fails here with an index error.
        return ((List<PostDetails>) screen.parsed).get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<EcommParentCard> homeFeed() {
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app()).getHomeFeed(screen, 1);
        Backend.idleUntil(() -> screen.done);
        return (List<EcommParentCard>) screen.parsed;
    }

    @SuppressWarnings("unchecked")
    private static List<PostComment> comments(String id) {
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app()).getPostComments(id, screen, 1);
        Backend.idleUntil(() -> screen.done);
        return (List<PostComment>) screen.parsed;
    }

    private static SpSwitchHomeActivity feed() {
        // Tab position 0 opens the home activity on its feed tab, where the post list lives.
        Intent intent = new Intent(app(), SpSwitchHomeActivity.class).putExtra(SpSwitchHomeActivity.TAB_POSITION, 0);
        SpSwitchHomeActivity home = AppDriver.launch(SpSwitchHomeActivity.class, intent);
        RecyclerView list = home.findViewById(R.id.recycler_view_group_posts);
        // All three conditions are needed: an adapter with items alone does not mean rows are laid
        // out, and the helpers below look up bound view holders, which exist only once the list
        // has children.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return home;
    }

    /** The first image post of the feed, scrolled into view. */
    private static EcommPostImageViewModel firstImagePost(RecyclerView list) {
        // Scans the adapter's model list, not the laid-out rows, so a post far down the feed is
        // still found.
        List<ViewModel> items = ((RendererRecyclerViewAdapter) list.getAdapter()).getTotalmItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof EcommPostImageViewModel) {
                // Scrolling binds the row at that position, so that inRow can then find its view
                // holder; the always-true idle only lets the scroll's layout pass run.
                list.scrollToPosition(i);
                Backend.idleUntil(() -> true);
                return (EcommPostImageViewModel) items.get(i);
            }
        }
        // A feed with no image post fails the calling test here instead of returning null.
        throw new AssertionError("no image post in the feed");
    }

    /** The view with this id in the row of the item. */
    private static View inRow(RecyclerView list, Object item, int id) {
        // The position comes from indexOf, which matches by equals, so the item must be the model
        // object the adapter holds, as firstImagePost returns.
        int position = ((RendererRecyclerViewAdapter) list.getAdapter()).getTotalmItems().indexOf(item);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must already be on screen; callers scroll it there first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void tap(View v) {
        // Both events carry the same down time and the up is stamped 50 ms later, which reads as a
        // short press; coordinates (5, 5) are relative to the view itself.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // A view runs its click after ACTION_UP through a posted message, so the main looper is
        // advanced 500 ms for that click and anything it posts to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A tap on the screen where the view is: the touch goes to whatever the screen has there. */
    private static void tapWhere(Activity activity, View v) {
        // Location in the window, not on the screen, because the events go to the decor view,
        // whose coordinates are the window's.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Aims at the view's centre: a view at (100, 200) in the window, 80 by 40 px, is hit at
        // (140, 220).
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // Dispatching from the decor view lets normal hit-testing pick the target, so a view drawn
        // over this one receives the touch instead, which plain performClick would skip.
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The single-image editor (SpMultiImageEditingActivity) on a photo, once the photo has loaded. */
    private static Activity imageEditor() throws Exception {
        // A 40 by 40 JPEG written to the cache directory gives the editor a real file to decode
        // and later overwrite.
        File photo = new File(app().getCacheDir(), "look.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The path extra is the file the editor opens, and the tests below compare it with the
        // path in the result.
        Intent intent = new Intent(app(), com.calretec.android.activities.SpMultiImageEditingActivity.class).putExtra("path", photo.getAbsolutePath());
        Activity editor = AppDriver.follow(intent);
        // Waits for the options bar to show, which the editor only does once the photo has loaded;
        // slider and panel taps before that would act on no picture.
        Backend.idleUntil(() -> editor.findViewById(R.id.edit_options_layout).getVisibility() == View.VISIBLE);
        return editor;
    }

    /** No GL thread draws here: a test draws the frame that a save asks for itself, through this GL that does nothing. */
    private static final javax.microedition.khronos.opengles.GL10 NO_GL = (javax.microedition.khronos.opengles.GL10) java.lang.reflect.Proxy.newProxyInstance(
            Activity.class.getClassLoader(), new Class<?>[]{javax.microedition.khronos.opengles.GL10.class}, (o, m, a) -> null);

    /** A finger drag on the editor's slider to the fraction of its track; returns the progress it stops at. */
    private static int slide(Activity editor, float to) {
        // The editor uses one shared SeekBar for the brightness and sharpness panels, so this
        // works for whichever panel is open.
        android.widget.SeekBar seek = editor.findViewById(R.id.seek);
        // Maps the fraction onto the track between the paddings: with 10 px padding on each side,
        // a 300 px wide bar and to = 0.75, x = 10 + 0.75 * 280 = 220.
        float x = seek.getPaddingLeft() + to * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // The drag starts 40 px left of the target and moves there, so the bar sees a move, not
        // only a tap, before the finger lifts at x.
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, 5, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 5, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 5, 0));
        // Reads back where the bar stopped, which callers use instead of assuming the fraction
        // maps exactly onto a progress value.
        return seek.getProgress();
    }

    /** The factor that the editor gives its brightness ("bright") or sharpen ("sharp") effect. */
    private static float factor(Activity editor, String name) throws Exception {
        // Reads a private float field of the editor by reflection; getDeclaredField looks only at
        // the editor's own class, so the field must be declared there.
        Field f = editor.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(editor);
    }

    /** Apply saves the change into the picture: a later drag of the same slider starts from no change again. */
    @Test
    public void imageEditorSliderAfterApplyStartsFromTheSavedPicture() throws Exception {
        // Both panels go through the same steps in one editor, so the sharpness round also runs
        // after a brightness change was already applied.
        Activity editor = imageEditor();
        for (int panel : new int[]{R.id.edit_brightness, R.id.edit_sharpness}) {
            editor.findViewById(panel).performClick();
            // The progress after the first drag is kept, because the second drag's effect is
            // measured from it.
            int applied = slide(editor, 0.75f);
            editor.findViewById(R.id.ll_tick).performClick();
            ((android.opengl.GLSurfaceView.Renderer) editor).onDrawFrame(NO_GL);
            // Runs what the save posts back to the main thread, such as taking down its progress
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty fragment list means the progress dialog fragment is gone, so the save has
            // finished before the panel is reopened.
            Backend.idleUntil(() -> ((FragmentActivity) editor).getSupportFragmentManager().getFragments().isEmpty());
            editor.findViewById(panel).performClick();
            int now = slide(editor, 0.9f);
            boolean bright = panel == R.id.edit_brightness;
            // The expected factor is the effect's neutral value, 1 for brightness and 0 for
            // sharpness, plus 1/50 per progress step moved after the apply; for example, applied
            // 75 and now 90 gives 1 + 15 / 50 = 1.3 for brightness and 0.3 for sharpness.
            assertEquals((bright ? 1f : 0f) + (now - applied) / 50f, factor(editor, bright ? "bright" : "sharp"), 1e-4);
        }
    }

    /** Cancel puts a slider back as its panel opened: on reopening, a drag changes the factor by that drag alone. */
    @Test
    public void imageEditorSliderAfterCancelStartsFromNoChange() throws Exception {
        Activity editor = imageEditor();
        for (int panel : new int[]{R.id.edit_brightness, R.id.edit_sharpness}) {
            editor.findViewById(panel).performClick();
            // The progress right after the panel opens is the reference position that a cancel
            // must restore.
            int opened = ((android.widget.SeekBar) editor.findViewById(R.id.seek)).getProgress();
            slide(editor, 0.9f);
            // tapLater, not performClick, because the cross uses the single-click listener and an
            // earlier click in this test may still fall inside its window.
            tapLater(editor.findViewById(R.id.ll_cross));
            editor.findViewById(panel).performClick();
            int now = slide(editor, 0.3f);
            boolean bright = panel == R.id.edit_brightness;
            // Worked through: opened at 50 and now 65 gives 1 + 15 / 50 = 1.3 for brightness, so
            // the earlier drag to 0.9 must add nothing once it has been cancelled.
            assertEquals((bright ? 1f : 0f) + (now - opened) / 50f, factor(editor, bright ? "bright" : "sharp"), 1e-4);
        }
    }

    /** The toolbar save with a slider panel open but nothing moved ends the editor with the picture's path. */
    @Test
    public void imageEditorSaveWithAnUntouchedPanelFinishesWithThePath() throws Exception {
        Activity editor = imageEditor();
        editor.findViewById(R.id.edit_brightness).performClick();
        tapLater(editor.findViewById(R.id.save_changes));
        // Nothing was moved, so the save finishes at once without a draw pass or a progress
        // dialog.
        assertTrue(editor.isFinishing());
        // The result carries the same path that the editor was opened with, meaning the untouched
        // picture is handed back as it is.
        assertEquals(editor.getIntent().getStringExtra("path"), shadowOf(editor).getResultIntent().getStringExtra("path"));
    }

    /** A picture that cannot be written takes the progress dialog down and says so. */
    @Test
    public void imageEditorSaveThatCannotWriteSaysSo() throws Exception {
        Activity editor = imageEditor();
        editor.findViewById(R.id.edit_brightness).performClick();
        slide(editor, 0.75f);
        editor.findViewById(R.id.ll_tick).performClick();
        // The tick has already queued the save, so the file is swapped out only after the apply
        // and before the frame is drawn.
        File photo = new File(editor.getIntent().getStringExtra("path"));
        // Replacing the photo with a directory of the same name makes any attempt to write the
        // picture to that path fail.
        assertTrue(photo.delete() && photo.mkdir());
        ((android.opengl.GLSurfaceView.Renderer) editor).onDrawFrame(NO_GL);
        shadowOf(Looper.getMainLooper()).idle();
        // Even on the failed write, the progress dialog fragment must be removed from the fragment
        // manager.
        assertTrue(((FragmentActivity) editor).getSupportFragmentManager().getFragments().isEmpty());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    /** A photo post's upload moves the bar of its "Creating your Post..." dialog. */
    @Test
    public void photoPostUploadMovesItsProgressBar() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        File photo = new File(app().getCacheDir(), "look.png");
        // Random opaque pixels keep the PNG from compressing down to almost nothing, and the fixed
        // seed 7 writes the same file on every run.
        Bitmap noise = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(7);
        // Pixel i goes to column i % 64 and row i / 64, so i = 65 lands at (1, 1); OR-ing in
        // 0xff000000 forces full alpha on every pixel.
        for (int i = 0; i < 64 * 64; i++) noise.setPixel(i % 64, i / 64, random.nextInt() | 0xff000000);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity composer = AppDriver.follow(new Intent(app(), SpCreatePostActivity.class).putExtra("path", photo.getAbsolutePath()));
        ((EditText) composer.findViewById(R.id.post_text)).setText("Weekend look");
        tapLater(composer.findViewById(R.id.action_post_tv));
        // The dialog with the white button is the success notice, so once it shows the upload has
        // run to its end.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.layout_white_button) != null);
        // The progress bar is a separate ProgressDialog among all dialogs shown so far; the stream
        // picks the first of that type and fails if there is none.
        android.app.ProgressDialog bar = (android.app.ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.ProgressDialog).findFirst().get();
        // A bar at 100 means upload progress reached the dialog, not only the start and end of the
        // upload.
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void feedShowsTheStandInsPostsAndCountsALike() throws Exception {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpSwitchHomeActivity home = feed();
        RecyclerView list = home.findViewById(R.id.recycler_view_group_posts);
        AppDriver.screenshot(home, "social-feed");
        EcommPostImageViewModel item = firstImagePost(list);
        String id = item.getFeedPost().getPost().getId();
        // The count is read from the server, not from the row, so the check below proves the like
        // reached the backend.
        int before = post(id).getPost().getNoOfLikes();
        inRow(list, item, R.id.post_like).performClick();
        // Polls the server until the count is exactly one higher; a like sent twice would
        // overshoot and never match.
        Backend.idleUntil(() -> post(id).getPost().getNoOfLikes() == before + 1);
    }

    @Test
    public void postPagerLikesCommentsAndBookmarks() throws Exception {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpSwitchHomeActivity home = feed();
        RecyclerView list = home.findViewById(R.id.recycler_view_group_posts);
        EcommPostImageViewModel item = firstImagePost(list);
        String id = item.getFeedPost().getPost().getId();
        // The touch goes through tap so the image frame's touch handling runs as it does for a
        // finger, then the main looper is advanced.
        tap(inRow(list, item, R.id.image_frame));
        // The pager is the activity the feed started, followed here so that it runs.
        Activity pager = AppDriver.followNext();
        assertTrue(pager instanceof VideoDetailsActivity);
        RecyclerView posts = pager.findViewById(R.id.rv_video_detail);
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        View row = posts.getChildAt(0);
        // the post's tagged products show in the strip of the row's pager, and a tap opens the product
        RecyclerView strip = ((ViewPager) row.findViewById(R.id.view_pager)).findViewById(R.id.products_recycler_view);
        Backend.idleUntil(() -> strip.getChildCount() > 0);
        // The strip shows one entry for each product the server has tagged on the post.
        assertEquals(post(id).getProducts().size(), strip.getAdapter().getItemCount());
        strip.getChildAt(0).findViewById(R.id.post_image).performClick();
        // The product tap only starts the product screen; the test checks the started intent's
        // class without running it.
        assertEquals(EcommProductDetailActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        int before = post(id).getPost().getNoOfLikes();
        row.findViewById(R.id.video_like).performClick();
        Backend.idleUntil(() -> post(id).getPost().getNoOfLikes() == before + 1);
        // Advances the clock a second so the like's animation and any posted updates finish before
        // the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.screenshot(pager, "social-post-pager");

        row.findViewById(R.id.cv_comment).performClick();
        Backend.idleUntil(() -> true);
        // The comment sheet is a fragment of the pager; the loop keeps the last
        // VideoDetailComments found, and stays null if none was added.
        VideoDetailComments sheet = null;
        for (Fragment f : ((FragmentActivity) pager).getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoDetailComments) sheet = (VideoDetailComments) f;
        }
        View sheetView = sheet.getView();
        ((EditText) sheetView.findViewById(R.id.video_tag_pop_up_et)).setText("Love the print");
        sheetView.findViewById(R.id.iv_send_comment).performClick();
        // Polls the server's comment list for the posted text, which proves the send reached the
        // backend, not only the sheet.
        Backend.idleUntil(() -> comments(id).stream().anyMatch(c -> "Love the print".equals(c.getCommentData().getText())));
        RecyclerView shown = sheetView.findViewById(R.id.rv_comments);
        Backend.idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0);
        sheet.dismiss();

        // The author must start unfollowed; otherwise the follow tap below could turn following
        // off and the wait would never end.
        assertFalse(post(id).getAuthor().isFollowing());
        row.findViewById(R.id.follow_card).performClick();
        Backend.idleUntil(() -> post(id).getAuthor().isFollowing());
        // tapLater, because the follow click just before may still be inside the single-click
        // window.
        tapLater(row.findViewById(R.id.iv_bookmark));
        Backend.idleUntil(() -> post(id).getPost().isBookmarked());
        // The bookmark list is opened with a null tag, id and url and the BOOKMARK_POSTS purpose.
        SpChannelDetailActivity.newActivity(pager, null, null, null, SpChannelDetailActivity.Purpose.BOOKMARK_POSTS);
        Activity saved = AppDriver.followNext();
        RecyclerView grid = saved.findViewById(R.id.recycler_view_group_posts);
        // The saved-posts grid must list the post under the same id as an image post model.
        Backend.idleUntil(() -> grid.getAdapter() != null && ((RendererRecyclerViewAdapter) grid.getAdapter()).getTotalmItems().stream()
                .anyMatch(m -> m instanceof EcommPostImageViewModel && id.equals(((EcommPostImageViewModel) m).getFeedPost().getPost().getId())));
    }

    /** The post's comments sheet, open when the screen turns, shows the post's comments again. */
    @Test
    public void commentsSheetShowsThePostsCommentsAfterTheScreenTurns() throws Exception {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpSwitchHomeActivity home = feed();
        // Only starts the pager for post "2"; the intent is taken from the started activities and
        // built by hand below so that the test holds the controller for recreate.
        VideoDetailsActivity.newActivityWithPostType(home, "2", VideoDetailsActivity.Poststype.NONE);
        ActivityController<VideoDetailsActivity> pager = Robolectric.buildActivity(VideoDetailsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        RecyclerView posts = pager.get().findViewById(R.id.rv_video_detail);
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        posts.getChildAt(0).findViewById(R.id.cv_comment).performClick();
        Backend.idleUntil(() -> true);
        // recreate tears the activity down and builds a new one with saved state, as a screen
        // rotation does, while the comment sheet is open.
        pager.recreate();
        // The restored sheet must have a view, a GroupCommentsAdapter on its list, and that
        // adapter must hold a comment of post "2" loaded again from the server.
        Backend.idleUntil(() -> pager.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoDetailComments
                && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.rv_comments)).getAdapter() instanceof GroupCommentsAdapter
                && ((GroupCommentsAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_comments)).getAdapter()).getCommentsList().stream()
                .anyMatch(c -> "That indigo print is lovely.".equals(c.getCommentData().getText()))));
    }

    @Test
    public void hashtagAndChannelGridsShowTheirPosts() throws Exception {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpSwitchHomeActivity home = feed();
        // Tag details take the tag with its '#' as the second argument, the other two left null.
        SpChannelDetailActivity.newActivity(home, "#summerstyle", null, null, SpChannelDetailActivity.Purpose.TAG_DETAILS);
        Activity grid = AppDriver.followNext();
        RecyclerView posts = grid.findViewById(R.id.recycler_view_group_posts);
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        AppDriver.screenshot(grid, "social-hashtag");
        // the empty-state texts show only for an empty grid
        assertFalse(grid.findViewById(R.id.no_items_view_text).isShown());
        assertFalse(grid.findViewById(R.id.no_posts_add_text).isShown());
        // Checks that the grid shows no text that is a raw id word, as AppDriver defines it.
        AppDriver.assertNoIdWords(grid);
        // A tag with no posts, so the empty-state text must show this time.
        SpChannelDetailActivity.newActivity(home, "#nopostsyet", null, null, SpChannelDetailActivity.Purpose.TAG_DETAILS);
        Activity empty = AppDriver.followNext();
        Backend.idleUntil(() -> empty.findViewById(R.id.no_items_view_text).isShown());
        assertEquals("No Posts to show", ((TextView) empty.findViewById(R.id.no_items_view_text)).getText().toString().trim());
        // A card click passes the channel's API path as the fourth argument instead of a tag.
        SpChannelDetailActivity.newActivity(home, null, null, "graph/v1/channel/posts/?channel_id=1", SpChannelDetailActivity.Purpose.CARD_CLICK);
        Activity channel = AppDriver.followNext();
        RecyclerView channelPosts = channel.findViewById(R.id.recycler_view_group_posts);
        Backend.idleUntil(() -> channelPosts.getAdapter() != null && channelPosts.getAdapter().getItemCount() > 0);
    }

    /** A bookmark set in the post pager opened from a hashtag grid shows on the grid's post. */
    @Test
    public void hashtagGridShowsABookmarkSetInThePager() throws Exception {
        Backend.logIn("vikram@shop.example", "vikram1234");
        SpSwitchHomeActivity home = feed();
        SpChannelDetailActivity.newActivity(home, "#summerstyle", null, null, SpChannelDetailActivity.Purpose.TAG_DETAILS);
        Activity grid = AppDriver.followNext();
        RecyclerView posts = grid.findViewById(R.id.recycler_view_group_posts);
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        // The first model of the grid is cast to an image post, so the grid's first post must be
        // an image post.
        EcommPostImageViewModel item = (EcommPostImageViewModel) ((RendererRecyclerViewAdapter) posts.getAdapter()).getTotalmItems().get(0);
        String id = item.getFeedPost().getPost().getId();
        // The post must start unbookmarked, or the bookmark tap would clear it.
        assertFalse(item.getFeedPost().getPost().isBookmarked());
        tap(inRow(posts, item, R.id.image_frame));
        Activity pager = AppDriver.followNext();
        assertTrue(pager instanceof VideoDetailsActivity);
        RecyclerView rows = pager.findViewById(R.id.rv_video_detail);
        Backend.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        tapLater(rows.getChildAt(0).findViewById(R.id.iv_bookmark));
        Backend.idleUntil(() -> post(id).getPost().isBookmarked());
        // The grid's own model object must change, so the grid shows the bookmark without
        // reloading from the server.
        Backend.idleUntil(() -> item.getFeedPost().getPost().isBookmarked());
    }

    @Test
    public void recordedPostUploadsAndIsListed() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // Granted up front so the camera and recorder open without a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpSwitchHomeActivity home = feed();
        home.findViewById(R.id.card_post).performClick();
        Activity camera = AppDriver.followNext();
        assertTrue(camera instanceof VideoCaptureViewActivity);
        View shoot = camera.findViewById(R.id.capture_video_float_btn);
        // A long click starts recording.
        shoot.performLongClick();
        // Eleven seconds passes the 10 s minimum that recordingLengthRules checks, and stays under
        // the 60 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        long t = SystemClock.uptimeMillis();
        // The lone ACTION_UP ends the hold, as a lifted finger does, which stops the recording.
        shoot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Backend.idleUntil(() -> true);
        camera.findViewById(R.id.capture_video_save_btn).performClick();
        Activity preview = AppDriver.followNext();
        assertTrue(preview instanceof VideoCaptureFiltersActivity);
        AppDriver.screenshot(preview, "social-post-preview");
        AppDriver.assertNoIdWords(preview);
        tapLater(preview.findViewById(R.id.video_next_btn));
        Activity compose = AppDriver.followNext();
        assertTrue(compose instanceof VideoCapturePostActivity);

        // a quick tag (a trending suggestion) goes in as a #tag beside a typed one
        TextView quick = compose.findViewById(R.id.video_hashtag_btn1);
        Backend.idleUntil(quick::isShown);
        // The '#' is stripped, so quickTag is the bare tag name compared with the server's
        // hashtags later.
        String quickTag = quick.getText().toString().replace("#", "");
        EditText caption = compose.findViewById(R.id.video_post_text);
        caption.setText("Linen for the monsoon #monsoonlinen ");
        // The caret goes to the end so the quick tag is added after the typed text.
        caption.setSelection(caption.length());
        quick.performClick();
        String text = caption.getText().toString();
        // Worked through: a quick tag shown as "#summer" turns the caption into "Linen for the
        // monsoon #monsoonlinen #summer ", with the tag after the typed one and a trailing space.
        assertEquals("Linen for the monsoon #monsoonlinen #" + quickTag + " ", text);

        // the cover: its label and the preview both open the cover picker; the frame chosen there goes up with the post
        String video = app().getVideoImagePostObj().getVideoPostDetails().getVideoFilePath();
        // The cover picker reads the clip's length and frames through MediaMetadataRetriever, so
        // the recorded file is given a 12 s length here.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        for (long ms = 0; ms <= 12000; ms += 1000) {
            // A frame is added each second from 0 to 12 s, 13 frames in all; the time argument is
            // in microseconds, hence ms * 1000.
            ShadowMediaMetadataRetriever.addFrame(video, ms * 1000, Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888));
        }
        // tapWhere, not performClick, so the label must really be on top at that point of the
        // screen to get the touch.
        tapWhere(compose, compose.findViewById(R.id.cv_edit_cover));
        // getNextStartedActivity removes the first intent from the queue, so the next read below
        // sees the one the preview tap started.
        assertEquals(VideoPickCoverActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        tapWhere(compose, compose.findViewById(R.id.preview_video_img));
        Intent pickCover = shadowOf(app()).getNextStartedActivity();
        Activity cover = AppDriver.follow(pickCover);
        assertTrue(cover instanceof VideoPickCoverActivity);
        AppDriver.assertNoIdWords(cover);
        cover.findViewById(R.id.save_button).performClick();
        Backend.idleUntil(cover::isFinishing);
        // The cover's result is handed back by hand, the way the system would deliver it to the
        // composer.
        shadowOf(compose).receiveResult(pickCover, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        AppDriver.screenshot(compose, "social-post-compose");
        AppDriver.assertNoIdWords(compose);
        tapLater(compose.findViewById(R.id.video_post_btn));

        Intent upload = shadowOf(app()).getNextStartedService();
        // Other services may have been started before the upload, so the loop skips them until it
        // finds UploadPostIntentService.
        while (upload.getComponent() == null || !UploadPostIntentService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(app()).getNextStartedService();
        }
        // The upload service is built and given the intent by hand, because started services do
        // not run by themselves here.
        Robolectric.buildIntentService(UploadPostIntentService.class, upload).create().startCommand(0, 1);
        Backend.idleUntil(() -> homeFeed().stream().anyMatch(c -> c.getFeedPost() != null && text.equals(c.getFeedPost().getPostText())));
        EcommParentCard card = homeFeed().stream().filter(c -> c.getFeedPost() != null && text.equals(c.getFeedPost().getPostText())).findFirst().get();
        // The feed card's image is the uploaded cover thumbnail, whose name ends in "-thumb.png".
        assertTrue(card.getFeedPost().getPostImage().endsWith("-thumb.png"));
        String id = card.getFeedPost().getPost().getId();
        // The server's hashtags for the post, as names, must be both the typed tag and the quick
        // tag, and nothing else.
        Set<String> tags = post(id).getHashtags().stream().map(h -> h.getName()).collect(Collectors.toSet());
        assertEquals(Set.of("monsoonlinen", quickTag), tags);
        // After posting the app returns to a screen holding the post list, which is followed and
        // checked for the new post as a video model.
        Activity back = AppDriver.followNext();
        RecyclerView list = back.findViewById(R.id.recycler_view_group_posts);
        Backend.idleUntil(() -> list.getAdapter() != null && ((RendererRecyclerViewAdapter) list.getAdapter()).getTotalmItems().stream()
                .anyMatch(m -> m instanceof EcommPostVideoViewModel && text.equals(((EcommPostVideoViewModel) m).getFeedPost().getPostText())));

        // the quick tag's page lists the post
        SpChannelDetailActivity.newActivity(back, "#" + quickTag, null, null, SpChannelDetailActivity.Purpose.TAG_DETAILS);
        Activity tagPage = AppDriver.followNext();
        RecyclerView grid = tagPage.findViewById(R.id.recycler_view_group_posts);
        // On the tag page the same post is listed as an image post model with the post's id.
        Backend.idleUntil(() -> grid.getAdapter() != null && ((RendererRecyclerViewAdapter) grid.getAdapter()).getTotalmItems().stream()
                .anyMatch(m -> m instanceof EcommPostImageViewModel && id.equals(((EcommPostImageViewModel) m).getFeedPost().getPost().getId())));
    }

    @Test
    public void oldComposerPostsAPhotoWithText() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SpSwitchHomeActivity home = feed();
        // The old composer opens with no path or text, so the photo has to be picked inside it.
        SpCreatePostActivity.newActivity(home, null, null);
        Activity composer = AppDriver.followNext();
        AppDriver.assertNoIdWords(composer);
        // the photo is taken in the picker and edited; the composer shows it
        tapLater(composer.findViewById(R.id.img_add_post_img));
        // The picker is started for a result; the intent is kept, because receiveResult must be
        // given the same intent.
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        Activity picker = AppDriver.follow(pick);
        takeAndEditPhoto(picker);
        // The picker's result is passed back by hand, after which the composer's image card must
        // be visible.
        shadowOf(composer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, composer.findViewById(R.id.cv_post_image).getVisibility());

        ((EditText) composer.findViewById(R.id.post_text)).setText("Weekend look");
        tapLater(composer.findViewById(R.id.action_post_tv));
        Backend.idleUntil(() -> homeFeed().stream().anyMatch(c -> c.getFeedPost() != null && "Weekend look".equals(c.getFeedPost().getPostText())));
        // "Ok" on the success notice puts the post at the top of the home feed
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.layout_white_button) != null);
        // tapLater, because the post tap in this test may still be inside the single-click window.
        tapLater(ShadowDialog.getLatestDialog().findViewById(R.id.layout_white_button));
        RecyclerView list = home.findViewById(R.id.recycler_view_group_posts);
        Backend.idleUntil(() -> ((RendererRecyclerViewAdapter) list.getAdapter()).getTotalmItems().stream()
                .anyMatch(m -> m instanceof EcommPostImageViewModel && "Weekend look".equals(((EcommPostImageViewModel) m).getFeedPost().getPostText())));
        // The new post must be the first image post of the home feed, and its row must show its
        // image.
        EcommPostImageViewModel top = firstImagePost(list);
        assertEquals("Weekend look", top.getFeedPost().getPostText());
        assertTrue(inRow(list, top, R.id.image_frame).isShown());
    }

    @Test
    public void pickedPhotoIsEditedAndItsPathReturned() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The stepper page is passed by its ordinal, as the picker reads it.
        Intent intent = new Intent(app(), SpImagePickerActivity.class).putExtra("sellStepperPage", SpScreensTypes.EDIT_PROFILE.ordinal());
        Activity picker = AppDriver.launch(SpImagePickerActivity.class, intent);
        takeAndEditPhoto(picker);
        // The picker ends with result code 3 and a list of paths, the first of which must exist on
        // disk.
        assertEquals(3, shadowOf(picker).getResultCode());
        List<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("paths");
        assertTrue(new File(paths.get(0)).exists());
    }

    /** Access refused before sends the picker to the app's settings; granting it there and coming back shows the tabs. */
    @Test
    public void pickerShowsItsTabsOnceAccessIsGrantedInSettings() {
        Intent intent = new Intent(app(), SpImagePickerActivity.class).putExtra("sellStepperPage", SpScreensTypes.EDIT_PROFILE.ordinal());
        // With the rationale flag set for the camera, the picker treats access as refused before.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ActivityController<SpImagePickerActivity> controller = Robolectric.buildActivity(SpImagePickerActivity.class, intent).setup();
        SpImagePickerActivity picker = controller.get();
        // A refused-before state sends the user to this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Pausing, stopping, restarting and resuming is the lifecycle of coming back from
        // settings, where the picker must check access again.
        controller.pause().stop().restart().resume();
        assertTrue(((ViewPager) picker.findViewById(R.id.pager)).getAdapter() != null);
        // Once access is granted the pager gets its adapter and the tab bar shows two tabs.
        assertEquals(2, ((TabLayout) picker.findViewById(R.id.tabs)).getTabCount());
    }

    /** Takes a photo in the picker's camera tab, opens it in the editor (which loads it) and saves it, until the picker ends. */
    private static void takeAndEditPhoto(Activity picker) throws Exception {
        ((TabLayout) picker.findViewById(R.id.tabs)).getTabAt(1).select();
        // The capture button is looked up again on every check, because it may not exist until the
        // camera tab has been built.
        Backend.idleUntil(() -> picker.findViewById(R.id.capture_btn) != null && picker.findViewById(R.id.capture_btn).isShown());
        picker.findViewById(R.id.capture_btn).performClick();
        Backend.idleUntil(() -> picker.findViewById(R.id.image_picker_next_text).isShown());
        AppDriver.screenshot(picker, "social-image-picker");
        tapLater(picker.findViewById(R.id.image_picker_next_text));
        // The editor is started for a result; its intent is kept for the receiveResult below.
        Intent edit = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity editor = AppDriver.follow(edit);
        Backend.idleUntil(() -> editor.findViewById(R.id.edit_options_layout).getVisibility() == View.VISIBLE);
        AppDriver.screenshot(editor, "social-image-editor");
        tapLater(editor.findViewById(R.id.save_changes));
        Backend.idleUntil(editor::isFinishing);
        // Handing the editor's result back makes the picker finish with the edited photo.
        shadowOf(picker).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The picker ends itself once the edited photo is back; callers read its result after
        // this.
        Backend.idleUntil(picker::isFinishing);
    }

    @Test
    public void olderPostScreensShowThePost() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpSwitchHomeActivity home = feed();
        // Post "2" opens in the older post-details screen, which lists it as cards.
        SpFeedPostDetailsActivity.newSpFeedPostDetails(home, "2");
        Activity details = AppDriver.followNext();
        RecyclerView cards = details.findViewById(R.id.recycler_view_post_details);
        Backend.idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        AppDriver.screenshot(details, "social-old-post");

        // Post "1" opens in the older video screen, which must show that post's text.
        SpVideoDetailActivity.newPostDetails(home, "1");
        Activity video = AppDriver.followNext();
        TextView text = video.findViewById(R.id.post_text);
        Backend.idleUntil(() -> text.getText().toString().contains("Three ways to wear a linen shirt"));
        AppDriver.screenshot(video, "social-old-video");

        // The older post list opens with no arguments and must list at least one post.
        OldPostsListActivity.newActivity(home);
        Activity old = AppDriver.followNext();
        RecyclerView posts = old.findViewById(R.id.recycler_view_group_posts);
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        AppDriver.screenshot(old, "social-old-posts");
    }

    /** The composer's product picker: the store products picked there come back to the composer's strip. */
    @Test
    public void composerTagsProductsPickedFromTheStore() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        Activity composer = photoComposer(null);
        RecyclerView store = openPicker(composer);
        // The picker is the activity whose context the store list was built with.
        Activity picker = (Activity) store.getContext();
        pick(store, 0);
        pick(store, 1);
        AppDriver.screenshot(picker, "social-post-products");
        tapLater(picker.findViewById(R.id.btn_done));
        assertTrue(picker.isFinishing());
        // Code 123 is the picker's result code for a finished choice, and the composer is given
        // the same code below.
        assertEquals(123, shadowOf(picker).getResultCode());
        // The intent still queued from openPicker, which only peeked at it, is read here so the
        // composer gets the result for its own request.
        shadowOf(composer).receiveResult(shadowOf(composer).getNextStartedActivityForResult().intent, 123, shadowOf(picker).getResultIntent());
        RecyclerView tagged = composer.findViewById(R.id.post_products_recycler_view);
        // Two picked products give three items in the strip, so the strip holds one cell besides
        // the products.
        assertEquals(3, tagged.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, composer.findViewById(R.id.ll_shop_look).getVisibility());
    }

    /** A photo post takes 4 products and refuses a fifth; a YouTube link lifts the limit to 20. */
    @Test
    public void productTagLimitsFollowTheMedia() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        RecyclerView store = openPicker(photoComposer(null));
        for (int i = 0; i < 5; i++) pick(store, i);
        // The fifth pick, at index 4, is refused with this toast and left unselected.
        assertEquals("Maximum only 4 products can be selected", ShadowToast.getTextOfLatestToast());
        assertFalse(((com.calretec.android.modelobjects.resellObjects.Product) ((RendererRecyclerViewAdapter) store.getAdapter())
                .getTotalmItems().get(4)).isSelectedForShare());

        // Resets the toast record so that the check below sees only toasts from the second
        // composer.
        ShadowToast.reset();
        // A video url extra makes the composer a video-link post, which allows more products than
        // a photo post.
        RecyclerView more = openPicker(photoComposer("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        for (int i = 0; i < 6; i++) pick(more, i);
        // A null latest toast means none of the six picks was refused.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Activity picker = (Activity) more.getContext();
        tapLater(picker.findViewById(R.id.btn_done));
        // All six picks come back in the picker's result under "selected_products".
        assertEquals(6, shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_products").size());
    }

    /** From a grid, the add-products tap hands back the caption as edited. */
    @Test
    public void gridComposerHandsBackTheEditedCaption() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        File photo = new File(app().getCacheDir(), "look.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app(), SpCreatePostActivity.class).putExtra("path", photo.getAbsolutePath())
                .putExtra("text", "Weekend look").putExtra("fromGrid", true);
        Activity composer = AppDriver.launch(SpCreatePostActivity.class, intent);
        ((EditText) composer.findViewById(R.id.post_text)).setText("Weekend look in linen");
        tapLater(composer.findViewById(R.id.card_add_products));
        // Code 1234 is the composer's grid result, and the caption it carries is the edited text,
        // not the text it was opened with.
        assertEquals(1234, shadowOf(composer).getResultCode());
        assertEquals("Weekend look in linen", shadowOf(composer).getResultIntent().getStringExtra("text"));
    }

    /**
     * Builds a photo composer on a fresh 40 by 40 PNG; a null videoUrl still puts the extra, with
     * a null value, which leaves a photo post.
     */
    private static Activity photoComposer(String videoUrl) throws Exception {
        File photo = new File(app().getCacheDir(), "look.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app(), SpCreatePostActivity.class).putExtra("path", photo.getAbsolutePath()).putExtra("video_url", videoUrl);
        return AppDriver.launch(SpCreatePostActivity.class, intent);
    }

    /** Taps the composer's add-products card and runs the picker it starts, until the store list shows. */
    private static RecyclerView openPicker(Activity composer) throws Exception {
        tapLater(composer.findViewById(R.id.card_add_products));
        // peek, not get, leaves the started intent queued, so the calling test can later take it
        // for receiveResult.
        Activity picker = AppDriver.follow(shadowOf(composer).peekNextStartedActivityForResult().intent);
        RecyclerView store = picker.findViewById(R.id.bottom_pd_rv);
        // Waits for at least six store products, since the tests pick up to index 5, and for rows
        // to be laid out so holders exist.
        Backend.idleUntil(() -> store.getAdapter().getItemCount() >= 6 && store.getChildCount() > 0);
        return store;
    }

    private static void pick(RecyclerView list, int position) {
        // Scrolling and idling binds the row's holder; without it,
        // findViewHolderForAdapterPosition gives null for a row off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the overlay layer of the product row, and the idle after it lets the
        // selection and any toast be posted.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.show_prod_bg_layer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The preview's store sheet loads the store's next page as its end comes near, and lists each product once. */
    @Test
    public void storeSheetLoadsTheNextPageOnce() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // Adds twenty products, ids 101 to 120, to the store, each waited for in turn so they are
        // all saved before the sheet opens.
        for (int id = 101; id <= 120; id++) {
            EcommProductDetails product = new EcommProductDetails();
            product.setProdId(id);
            NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
            // The store is the one of the user returned by getUser_2, passed by its id as a
            // string.
            SpApiManager.getInstance(app()).addToStore(String.valueOf(app().getUser_2().getId()), product, screen);
            Backend.idleUntil(() -> screen.done);
        }
        // The preview needs a post object; an empty one is enough to open the product chooser.
        app().setVideoImagePostObj(new VideoImagePostObj());
        Activity preview = AppDriver.launch(VideoCaptureFiltersActivity.class, new Intent(app(), VideoCaptureFiltersActivity.class));
        RecyclerView list = openStoreSheet((FragmentActivity) preview, preview.findViewById(R.id.video_tag_products_btn));
        // Scrolling far past the end brings the end of the first page into view, which triggers
        // loading the next page.
        list.scrollBy(0, 100000);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        // Exactly 20 rows after both pages means the next page was loaded and no product was
        // listed twice.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** A post takes at most 20 products: with 19 tagged, the store sheet takes one more and refuses the next. */
    @Test
    public void postTakesAtMostTwentyProducts() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // Nineteen tagged products leave room for exactly one more under the 20 limit.
        FragmentActivity composer = composerWithTaggedProducts(19);
        RecyclerView strip = composer.findViewById(R.id.video_tag_products_recyclerview);
        // The strip's first cell, at position 0, is the one that opens the chooser.
        RecyclerView list = openStoreSheet(composer, strip.findViewHolderForAdapterPosition(0).itemView);
        pick(list, 0);
        pick(list, 1);
        // The second pick would make 21, so it is refused with this toast.
        assertEquals("Maximum products tagged 20", ShadowToast.getTextOfLatestToast());
        // The done button counts only the products picked in the sheet, which stays at one after
        // the refused pick.
        assertEquals("ADD SELECTED ( 1 )", ((TextView) list.getRootView().findViewById(R.id.button_done)).getText().toString());
    }

    /** Only the first cell of the composer's strip opens the product chooser: a tap on a tagged product's card, scrolled to, opens nothing. */
    @Test
    public void taggedProductCardsDoNotOpenTheChooser() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        FragmentActivity composer = composerWithTaggedProducts(5);
        RecyclerView strip = composer.findViewById(R.id.video_tag_products_recyclerview);
        // Positions 1 to 5 hold the five tagged products, one past the opener cell at 0.
        for (int position = 1; position <= 5; position++) {
            strip.scrollToPosition(position);
            Backend.idleUntil(() -> true);
            // Each cell is scrolled into view and bound first, because a holder exists only for a
            // laid-out row.
            strip.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A 20 ms idle is enough for a chooser to be added, as in openStoreSheet, so its
            // absence here means the tap opened nothing.
            assertTrue(composer.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ChooseTagProductsPopDialog));
        }
    }

    /** The composer of a post that already tags `count` products (ids 900 on), as EcommPostVideoHolder fills it when an own post is edited. */
    private static FragmentActivity composerWithTaggedProducts(int count) {
        // Builds the tagged list for a post that is being edited: count products with ids 900, 901
        // and so on, each priced "499".
        ArrayList<EcommBasePostProduct> tagged = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            EcommBasePostProduct product = new EcommBasePostProduct();
            product.setId(900 + i);
            product.setPrice("499");
            tagged.add(product);
        }
        VideoImagePostObj post = new VideoImagePostObj();
        post.setPostTaggedProductsArray(tagged);
        app().setVideoImagePostObj(post);
        // The composer reads its post from the app object set just above, so it opens with these
        // products in its strip.
        return (FragmentActivity) AppDriver.launch(VideoCapturePostActivity.class, new Intent(app(), VideoCapturePostActivity.class));
    }

    /** Taps the opener of the product chooser, then its store row; the store sheet's list once its first page shows. */
    private static RecyclerView openStoreSheet(FragmentActivity host, View opener) throws Exception {
        // tapLater, because the opener uses the single-click listener and an earlier click may
        // still be in its window.
        tapLater(opener);
        // A short idle lets the chooser dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // get() fails the test if no chooser was added, so an opener that opens nothing stops
        // here.
        Fragment chooser = host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChooseTagProductsPopDialog).findFirst().get();
        chooser.getView().findViewById(R.id.video_tag_pop_up_store).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The store sheet is a separate fragment found by its tag; its product list uses the same
        // id as the picker's store list.
        RecyclerView list = host.getSupportFragmentManager().findFragmentByTag("STORE_POST_PRODUCTS").getView().findViewById(R.id.bottom_pd_rv);
        // Each check advances the clock 20 ms, so delayed posts and network replies get the time
        // they need before the list is checked again.
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter() != null && list.getChildCount() > 0;
        });
        return list;
    }

    /** Rules of the recorder: under 3 s nothing can be saved, under 10 s the clip is too short, at 60 s it is saved. */
    @Test
    public void recordingLengthRules() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        Activity camera = AppDriver.launch(VideoCaptureViewActivity.class, new Intent(app(), VideoCaptureViewActivity.class));
        View shoot = camera.findViewById(R.id.capture_video_float_btn);
        View save = camera.findViewById(R.id.capture_video_save_btn);

        // Two seconds is under the 3 s minimum, so saving gives the short-clip toast.
        record(shoot, 2);
        save.performClick();
        assertEquals("Video is too short to proceed...", ShadowToast.getTextOfLatestToast());

        // Four seconds passes 3 s but stays under 10 s, so saving still gives the short-clip toast
        // and starts no activity.
        record(shoot, 4);
        // The record is reset, so the toast checked next must come from this save and not the
        // first one.
        ShadowToast.reset();
        save.performClick();
        assertEquals("Video is too short to proceed...", ShadowToast.getTextOfLatestToast());
        // A null next started activity means the save opened no preview.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());

        // A hold kept for the full 60 s, with no release, ends by itself and opens the preview
        // without a save tap.
        shoot.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Activity preview = AppDriver.followNext();
        assertTrue(preview instanceof VideoCaptureFiltersActivity);
    }

    /**
     * One press-and-hold recording of the given length in seconds, ended as a lifted finger would
     * end it.
     */
    private static void record(View shoot, int seconds) {
        // The long click starts recording and the looper then runs the recorder's timers for the
        // given seconds.
        shoot.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        long t = SystemClock.uptimeMillis();
        // Only an up event is sent, with no matching down, to end the hold that the long click
        // started.
        shoot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Backend.idleUntil(() -> true);
    }

    /** The mention panel opens while the word at the caret starts with "@", and closes after it. */
    @Test
    public void groupCommentsOfferMentionsWhileTypingOne() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        Intent intent = new Intent(app(), SpGroupCommentsActivity.class).putExtra("post_id", 2L)
                .putExtra("ScreenToScreen", SpScreensTypes.EDIT_PROFILE.ordinal());
        Activity comments = AppDriver.launch(SpGroupCommentsActivity.class, intent);
        AppDriver.assertNoIdWords(comments);
        EditText text = comments.findViewById(R.id.comment_et_text);
        View panel = comments.findViewById(R.id.mentions_list_layout);
        // Text is inserted at the caret, as typing does, so the text watcher sees "@vik" as the
        // word at the caret.
        text.getText().insert(text.getSelectionEnd(), "great pick @vik");
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Typing a space and a word moves the caret past the mention word, so the panel hides.
        text.getText().insert(text.getSelectionEnd(), " thanks");
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** A delete with the caret before a typed "@" takes the character before the caret. */
    @Test
    public void groupCommentDeleteBeforeAnAtTakesOneCharacter() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        Intent intent = new Intent(app(), SpGroupCommentsActivity.class).putExtra("post_id", 2L)
                .putExtra("ScreenToScreen", SpScreensTypes.EDIT_PROFILE.ordinal());
        Activity comments = AppDriver.launch(SpGroupCommentsActivity.class, intent);
        EditText text = comments.findViewById(R.id.comment_et_text);
        // The caret ends after "@vik", at index 7 of "hi @vik".
        text.getText().insert(text.getSelectionEnd(), "hi @vik");
        // The caret moves to index 2, right after "hi" and before the space and the "@".
        text.setSelection(2);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        // The delete removes the one character before the caret, the "i", and keeps the mention
        // whole.
        assertEquals("h @vik", text.getText().toString());
    }

    @Test
    public void galleryVideoIsTrimmedThenPreviewed() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        Activity camera = AppDriver.launch(VideoCaptureViewActivity.class, new Intent(app(), VideoCaptureViewActivity.class));
        camera.findViewById(R.id.capture_video_gallery_pick).performClick();
        // The gallery pick is started for a result; the intent is kept for the receiveResult
        // below.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        File clip = new File(ImageUtil.storagePath + "/videos/clip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // A file Uri from the app's storage stands as the gallery's choice, given with RESULT_OK.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Activity trimmer = AppDriver.followNext();
        assertTrue(trimmer instanceof VideoTrimmingActivity);
        // The trimmer's buttons sit in the first child of the trimmer view; the child at index 1
        // is tapped to go on.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) trimmer.findViewById(R.id.trimmer_view)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        Activity preview = AppDriver.followNext();
        assertTrue(preview instanceof VideoCaptureFiltersActivity);
        // The preview's post must point at a video file that exists on disk.
        assertTrue(new File(app().getVideoImagePostObj().getVideoPostDetails().getVideoFilePath()).exists());

        // a picture from the gallery goes straight to the preview, which shows it
        camera.findViewById(R.id.capture_video_gallery_pick).performClick();
        Intent pickPicture = shadowOf(camera).getNextStartedActivityForResult().intent;
        File picture = new File(ImageUtil.storagePath + "/images/look.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A picture from the gallery skips the trimmer and opens the preview directly.
        shadowOf(camera).receiveResult(pickPicture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity picturePreview = AppDriver.followNext();
        assertTrue(picturePreview instanceof VideoCaptureFiltersActivity);
        // The preview shows the picture at its own size, 40 by 30, so it is neither scaled nor
        // rotated.
        Bitmap shown = ((BitmapDrawable) ((ImageView) picturePreview.findViewById(R.id.video_filter_image_view)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void coverPickerReturnsTheFrameAtTheBar() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        String video = app().getCacheDir() + "/rec.mp4";
        // Creates an empty file so that the video path exists; its length and frames come from the
        // shadow below.
        new FileOutputStream(video).close();
        // The same 12 s length and one frame per second, in microseconds, as in the recorded-post
        // test.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        for (long ms = 0; ms <= 12000; ms += 1000) {
            ShadowMediaMetadataRetriever.addFrame(video, ms * 1000, Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888));
        }
        Activity cover = AppDriver.launch(VideoPickCoverActivity.class,
                new Intent(app(), VideoPickCoverActivity.class).putExtra("intent_video_url", video));
        cover.findViewById(R.id.save_button).performClick();
        Backend.idleUntil(cover::isFinishing);
        // Code 202 is the picker's result for a chosen cover, and the cover's path in the result
        // must point at a written file.
        assertEquals(202, shadowOf(cover).getResultCode());
        assertTrue(new File(shadowOf(cover).getResultIntent().getStringExtra("intent_cover_picture_path")).exists());
    }

    /** Reopened without its post (the app's process was restarted), the preview's sound button still mutes. */
    @Test
    public void previewWithoutItsPostTakesTheSoundButton() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // A null post stands for the app's process having restarted while the preview was open.
        app().setVideoImagePostObj(null);
        Activity preview = AppDriver.launch(VideoCaptureFiltersActivity.class, new Intent(app(), VideoCaptureFiltersActivity.class));
        ImageView sound = preview.findViewById(R.id.filters_sound_icon);
        sound.performClick();
        // Drawables are compared by constant state, because getDrawable makes a new instance each
        // time while the state of the same resource is shared.
        assertEquals(preview.getDrawable(R.drawable.video_volume_off).getConstantState(), sound.getDrawable().getConstantState());
    }

    /** Reopened without its post (the app's process was restarted), the composer opens with its share option. */
    @Test
    public void composerWithoutItsPostOpens() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        // Null post, as after a process restart, so the composer must open without it.
        app().setVideoImagePostObj(null);
        Activity composer = AppDriver.launch(VideoCapturePostActivity.class, new Intent(app(), VideoCapturePostActivity.class));
        RecyclerView share = composer.findViewById(R.id.video_remind_to_recyclerview);
        // The first share option row must be built even though there is no post.
        TextView option = share.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_remind_txt);
        assertEquals("Download & share on social media", option.getText().toString());
    }

    /** A logged-out tap on a feed post's Follow asks for a login and leaves the author unfollowed. */
    @Test
    public void loggedOutFollowAsksForALogin() throws Exception {
        // No logIn call, so the feed runs logged out.
        SpSwitchHomeActivity home = feed();
        RecyclerView list = home.findViewById(R.id.recycler_view_group_posts);
        EcommPostImageViewModel item = firstImagePost(list);
        // The follow layout is the tap target; the text checked below is the follow label inside
        // that row.
        inRow(list, item, R.id.follow_layout).performClick();
        assertEquals(com.calretec.android.activities.BottomLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The label still reads "Follow", so the logged-out tap changed nothing on screen.
        assertEquals("Follow", ((TextView) inRow(list, item, R.id.tv_follow)).getText().toString());
    }

    /** A store product deleted in the post products picker leaves its list, and the progress dialog closes. */
    @Test
    public void pickerDropsAProductDeletedFromTheStore() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        RecyclerView store = openPicker(photoComposer(null));
        FragmentActivity picker = (FragmentActivity) store.getContext();
        List<ViewModel> items = ((RendererRecyclerViewAdapter) store.getAdapter()).getTotalmItems();
        int before = items.size();
        ViewModel first = items.get(0);
        // The first store row's delete asks for a confirmation first.
        store.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_delete).performClick();
        // The positive button of the latest alert dialog confirms the delete.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the list is one shorter and no longer holds the first product, which proves
        // the row itself was dropped.
        Backend.idleUntil(() -> items.size() == before - 1 && !items.contains(first));
        assertEquals(null, picker.getSupportFragmentManager().findFragmentByTag("SpProgressDialog"));
    }

    /** The composer's share-option holder, bound again to another row, leaves the first row's choice as it was. */
    @Test
    public void shareOptionHolderReboundKeepsTheFirstRowsChoice() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        app().setVideoImagePostObj(new VideoImagePostObj());
        Activity composer = AppDriver.launch(VideoCapturePostActivity.class, new Intent(app(), VideoCapturePostActivity.class));
        RecyclerView share = composer.findViewById(R.id.video_remind_to_recyclerview);
        com.calretec.android.videoFiltersEffects.adapters.VideoRemindToAdapter adapter =
                (com.calretec.android.videoFiltersEffects.adapters.VideoRemindToAdapter) share.getAdapter();
        // A second row, with a share icon, is added straight into the adapter's list.
        com.calretec.android.videoFiltersEffects.PostModelObject.ReminderObject second = new com.calretec.android.videoFiltersEffects.PostModelObject.ReminderObject();
        second.setDrawableResourceId(R.drawable.share_new);
        adapter.getList().add(second);
        RecyclerView.ViewHolder holder = share.findViewHolderForAdapterPosition(0);
        // Clicking the switch turns on the choice of the first row's object.
        holder.itemView.findViewById(R.id.video_remind_switch).performClick();
        // Binding the same holder to position 1 must not write the first row's choice onto the
        // second row or clear it.
        adapter.bindViewHolder((com.calretec.android.videoFiltersEffects.adapters.VideoRemindToAdapter.RemindToViewHolder) holder, 1);
        // The first row's object still has its choice set after the holder was bound to the other
        // row.
        assertTrue(adapter.getList().get(0).isSelected());
    }

    /** A video post shared from its file hands that file to the share sheet. */
    @Test
    public void videoPostSharedFromItsFileHandsTheFileToTheSheet() throws Exception {
        Backend.logIn("asha@shop.example", "asha1234");
        SpSwitchHomeActivity home = feed();
        String video = app().getCacheDir() + "/rec.mp4";
        // Shares video post "2" from a local file path; the false flag makes it share, not
        // download.
        com.calretec.android.videoFiltersEffects.utils.PostUtils.downloadAndSharePost(home, video, false, "video", "2");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = home.getSupportFragmentManager().findFragmentByTag("SHARE");
        // The share sheet fragment, tagged "SHARE", gets a feed post whose media link is the local
        // file path.
        assertEquals(video, ((com.calretec.android.posts.modelObjects.FeedPost) sheet.getArguments().getParcelable("feed_post")).getPost().getMediaLink());
    }

    /** A video row released at 5 s, as when its screen stops, starts again at 5 s, not from the beginning. */
    @Test
    public void videoRowReleasedMidwayStartsAgainWhereItWas() throws Exception {
        Backend.logIn("vikram@shop.example", "vikram1234");
        VideoDetailsActivity.newActivityWithPostType(feed(), "1", VideoDetailsActivity.Poststype.NONE);
        RecyclerView posts = AppDriver.followNext().findViewById(R.id.rv_video_detail);
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        // The first row's view holder is cast to ToroPlayer, so that the test can call its player
        // methods.
        ToroPlayer row = (ToroPlayer) posts.getChildViewHolder(posts.getChildAt(0));
        PlayerView view = (PlayerView) row.getPlayerView();
        // the list's calls, made here as the stand-in view has no height; its player plays nothing, so it is moved to 5 s
        row.initialize(null, new PlaybackInfo());
        // seekTo takes a window index and a position in ms: window 0, 5000 ms.
        view.getPlayer().seekTo(0, 5000);
        PlaybackInfo kept = row.getCurrentPlaybackInfo();
        // Release is what the list does when the screen stops; the playback info read before it
        // keeps the 5 s position.
        row.release();
        row.initialize(null, kept);
        // After initializing again with the kept info, the player stands at 5000 ms, not at 0.
        assertEquals(5000, view.getPlayer().getCurrentPosition());
    }
}
