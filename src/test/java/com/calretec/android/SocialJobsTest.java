package com.calretec.android;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.posts.SpChannelDetailActivity;
import com.calretec.android.posts.modelObjects.PostComment;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.videodetails.view.VideoDetailComments;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage.EcommPostImageViewModel;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.util.SpSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        reset(SpApiManager.class, "mSpApiManager");
        reset(SpSharedPreferences.class, "mInstance");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Calretec app() {
        return (Calretec) RuntimeEnvironment.getApplication();
    }

    /** What the app keeps after a login: the session cookie and the user. */
    private static void logIn(String email, String password) {
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app()).doAppLogin(email, password, false, screen);
        Backend.idleUntil(() -> screen.done);
        SpSharedPreferences.getInstance(app()).put("COOKIE", ((SpZipByteArrayInputStream) screen.stream).getHeaderCookie());
        app().setUser(((Login) screen.parsed).getUserInfo());
    }

    /** The post as the app reads it from the stand-in. */
    @SuppressWarnings("unchecked")
    private static PostDetails post(String id) {
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app()).getFeedPostDetails(id, screen);
        Backend.idleUntil(() -> screen.done);
        return ((List<PostDetails>) screen.parsed).get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<PostComment> comments(String id) {
        NetworkLayerTest.Screen screen = new NetworkLayerTest.Screen();
        SpApiManager.getInstance(app()).getPostComments(id, screen, 1);
        Backend.idleUntil(() -> screen.done);
        return (List<PostComment>) screen.parsed;
    }

    private static SpSwitchHomeActivity feed() {
        Intent intent = new Intent(app(), SpSwitchHomeActivity.class).putExtra(SpSwitchHomeActivity.TAB_POSITION, 0);
        SpSwitchHomeActivity home = AppDriver.launch(SpSwitchHomeActivity.class, intent);
        RecyclerView list = home.findViewById(R.id.recycler_view_group_posts);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return home;
    }

    /** The first image post of the feed, scrolled into view. */
    private static EcommPostImageViewModel firstImagePost(RecyclerView list) {
        List<ViewModel> items = ((RendererRecyclerViewAdapter) list.getAdapter()).getTotalmItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof EcommPostImageViewModel) {
                list.scrollToPosition(i);
                Backend.idleUntil(() -> true);
                return (EcommPostImageViewModel) items.get(i);
            }
        }
        throw new AssertionError("no image post in the feed");
    }

    /** The view with this id in the row of the item. */
    private static View inRow(RecyclerView list, Object item, int id) {
        int position = ((RendererRecyclerViewAdapter) list.getAdapter()).getTotalmItems().indexOf(item);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void feedShowsTheStandInsPostsAndCountsALike() throws Exception {
        logIn("vikram@shop.example", "vikram1234");
        SpSwitchHomeActivity home = feed();
        RecyclerView list = home.findViewById(R.id.recycler_view_group_posts);
        AppDriver.screenshot(home, "social-feed");
        EcommPostImageViewModel item = firstImagePost(list);
        String id = item.getFeedPost().getPost().getId();
        int before = post(id).getPost().getNoOfLikes();
        inRow(list, item, R.id.post_like).performClick();
        Backend.idleUntil(() -> post(id).getPost().getNoOfLikes() == before + 1);
    }

    @Test
    public void postPagerLikesAndComments() throws Exception {
        logIn("vikram@shop.example", "vikram1234");
        SpSwitchHomeActivity home = feed();
        RecyclerView list = home.findViewById(R.id.recycler_view_group_posts);
        EcommPostImageViewModel item = firstImagePost(list);
        String id = item.getFeedPost().getPost().getId();
        tap(inRow(list, item, R.id.image_frame));
        Activity pager = AppDriver.followNext();
        assertTrue(pager instanceof VideoDetailsActivity);
        RecyclerView posts = pager.findViewById(R.id.rv_video_detail);
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        AppDriver.screenshot(pager, "social-post-pager");
        View row = posts.getChildAt(0);
        int before = post(id).getPost().getNoOfLikes();
        row.findViewById(R.id.video_like).performClick();
        Backend.idleUntil(() -> post(id).getPost().getNoOfLikes() == before + 1);

        row.findViewById(R.id.cv_comment).performClick();
        Backend.idleUntil(() -> true);
        VideoDetailComments sheet = null;
        for (Fragment f : ((FragmentActivity) pager).getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoDetailComments) sheet = (VideoDetailComments) f;
        }
        View sheetView = sheet.getView();
        ((EditText) sheetView.findViewById(R.id.video_tag_pop_up_et)).setText("Love the print");
        sheetView.findViewById(R.id.iv_send_comment).performClick();
        Backend.idleUntil(() -> comments(id).stream().anyMatch(c -> "Love the print".equals(c.getCommentData().getText())));
        RecyclerView shown = sheetView.findViewById(R.id.rv_comments);
        Backend.idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0);
    }

    @Test
    public void hashtagGridShowsItsPosts() throws Exception {
        logIn("vikram@shop.example", "vikram1234");
        SpSwitchHomeActivity home = feed();
        SpChannelDetailActivity.newActivity(home, "#summerstyle", null, null, SpChannelDetailActivity.Purpose.TAG_DETAILS);
        Activity grid = AppDriver.followNext();
        RecyclerView posts = grid.findViewById(R.id.recycler_view_group_posts);
        Backend.idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        AppDriver.screenshot(grid, "social-hashtag");
    }
}
