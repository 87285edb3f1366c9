/*
 * Opens the invite screen only for a logged-in user. Otherwise it logs a login-popup event and
 * shows the bottom login sheet. The screen itself is a two-tab pager: invite friends at position 0
 * and enter code at position 1, with tab titles supplied by the adapter to CustomTabLayout.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calretec.android.R;
import com.calretec.android.customviews.CustomTabLayout;
import com.calretec.android.fragments.EnterCodeFragment;
import com.calretec.android.fragments.InviteFriendsFragment;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;

public class SpInviteFriendActivity extends BaseActivity {

    private ViewPager inviteFriendsViewpager;
    private FeaturedProductsInGroupTabAdapters inviteFriendsTabAdapter;
    private CustomTabLayout inviteFriendsSlidingTabLayout;

    public static void newActivity(Activity activity) {
        // Any exception here, for example if the application object is not of the expected class,
        // is only logged, and nothing is launched.
        try {
            Calretec calretecApp = (Calretec) activity.getApplication();
            UserInfo user = calretecApp.getUser_2();
            if(user==null) {
                CalretecEventTracking.getInstance(activity).sendLoginPopupEvent(activity, "Home_Page");
                BottomLoginActivity.show(activity);
            }else {
                Intent spInviteFriendIntent = new Intent(activity, SpInviteFriendActivity.class);
                activity.startActivity(spInviteFriendIntent);
            }

        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriend);


        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);

        inviteFriendsViewpager = (ViewPager) findViewById(R.id.invite_friends_viewpager);
        inviteFriendsSlidingTabLayout = (CustomTabLayout) findViewById(R.id.invite_friends_sliding_tab_layout);

        // FragmentStatePagerAdapter asks getItem for a tab's fragment when needed and may destroy
        // and later rebuild it, so each call returns a new instance.
        inviteFriendsTabAdapter = new FeaturedProductsInGroupTabAdapters(this, getSupportFragmentManager());

        inviteFriendsViewpager.setAdapter(inviteFriendsTabAdapter);
        // setupWithViewPager reads its tab titles from the adapter's getPageTitle, so the adapter
        // has to be set on the pager first.
        inviteFriendsSlidingTabLayout.setupWithViewPager(inviteFriendsViewpager);


        getSupportActionBar().setTitle("Invite & Earn");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Tab positions are fixed by INVITE_FRIENDS and ENTER_CODE. Because getCount returns 2, the
     * pager only asks for positions 0 and 1 and never reaches the default branches.
     */
    public class FeaturedProductsInGroupTabAdapters extends FragmentStatePagerAdapter {

        public static final int INVITE_FRIENDS = 0;
        public static final int ENTER_CODE = 1;
        Context context;


        public FeaturedProductsInGroupTabAdapters(Context context, FragmentManager fm) {

            super(fm);
            this.context = context;

        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case INVITE_FRIENDS:
                    return InviteFriendsFragment.newInstance();
                case ENTER_CODE:
                    return EnterCodeFragment.newInstance();
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {

            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case INVITE_FRIENDS:
                    return "INVITE FRIENDS";
                case ENTER_CODE:
                    return "ENTER CODE";

                default:
                    return "...";
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);

        }


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow simply closes this screen rather than going through back-press
                // handling.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen comes to the front, its simple class name is recorded in the
        // application object.
        Calretec calretecApp = (Calretec) getApplicationContext();
        calretecApp.setCurrentActivityName(getClass().getSimpleName());
    }

}
