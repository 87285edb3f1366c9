/*
 * Shows a scrolling list of users loaded from an action URL that arrives in the launching intent.
 * onCreate sets up the toolbar and a vertical list, shows a progress dialog and requests the list.
 * The reply reaches onRequestSuccessFull, which passes the stream to a parser task, and the parsed
 * list comes back through onParserSuccessFull. currentPage decides whether that list builds a new
 * adapter or is appended to the existing one. The scroll listener's onLoadMore raises currentPage
 * and sends the same request again.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.calretec.android.adapters.GamifiedUsersListAdapter;
import com.calretec.android.customui.EndlessParentScrollListener;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;

import java.util.ArrayList;

public class EcommGamifiedUsersListActivity extends BaseActivity {

    @BindView(R.id.gamified_users_list_rv)
    RecyclerView usersListRecyclerView;

    GamifiedUsersListAdapter gamifiedUsersListAdapter;

    RecyclerView.LayoutManager layoutManager;

    EndlessParentScrollListener endlessRecyclerViewScrollListener;

    String actionUrl;

    /**
     * Starts at 1, so the first parsed result builds the adapter; any higher value makes later
     * results append. It is raised only in onLoadMore.
     */
    int currentPage = 1;

    /**
     * A null URL is never put in the intent, so actionUrl stays null in onCreate and null is what
     * getGamifiedUsersList receives.
     */
    public static void newActivity(Activity mActivity, String getUsersListActionUrl) {
        Intent intent = new Intent(mActivity, EcommGamifiedUsersListActivity.class);
        if(getUsersListActionUrl!= null) {
            intent.putExtra("action_url", getUsersListActionUrl);
        }
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamified_users_list_activity);
        // Binding needs setContentView to have run first, because usersListRecyclerView is looked
        // up among the inflated views.
        ButterKnife.bind(this);

        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Users List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        usersListRecyclerView.setLayoutManager(layoutManager);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("action_url")) {
            actionUrl = getIntent().getExtras().getString("action_url");
        }

        // Every reply path (onParserSuccessFull, onCalretecFailure, onFailure) dismisses this dialog.
        showProgressDialog();
        SpApiManager.getInstance(this).getGamifiedUsersList(actionUrl, this);

    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes spRequestTypes, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {
        // Only GET_GAMIFIED_USERS_LIST replies are parsed here; other request types get just the
        // super call. The parser task's result comes back through onParserSuccessFull.
        super.onRequestSuccessFull(spRequestTypes, spInputStreamMarkerInterface);
        switch (spRequestTypes) {
            case GET_GAMIFIED_USERS_LIST:
                new SpParserTask(this, spRequestTypes, spInputStreamMarkerInterface).execute();
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes spRequestTypes, Object result) {
        super.onParserSuccessFull(spRequestTypes, result);
        // The dialog is closed before the type check, so every parsed reply closes it, whatever
        // its request type.
        dismissProgressDialog();
        switch (spRequestTypes) {
            case GET_GAMIFIED_USERS_LIST:
                if (result != null) {
                    // The unchecked cast throws ClassCastException if the parser returns anything
                    // but an ArrayList. An empty list changes nothing, so on page 1 no adapter is
                    // created and the list stays blank.
                    ArrayList users = (ArrayList) result;
                    if (users != null && users.size() > 0) {
                        if (currentPage == 1) {
                            gamifiedUsersListAdapter = new GamifiedUsersListAdapter(this, users);
                            usersListRecyclerView.setAdapter(gamifiedUsersListAdapter);

                            // Created only with the first page. Each onLoadMore raises
                            // currentPage, for example from 1 to 2, so the next parsed result goes
                            // to the else branch and is appended. It reuses the same actionUrl.
                            endlessRecyclerViewScrollListener = new EndlessParentScrollListener(layoutManager) {
                                @Override
                                public void onLoadMore(int page, int totalItemsCount) {
                                    currentPage++;
                                    SpApiManager.getInstance(EcommGamifiedUsersListActivity.this).getGamifiedUsersList(actionUrl, EcommGamifiedUsersListActivity.this);
                                }
                            };

                        } else {
                            // Skips appending if no adapter was ever built, which avoids a
                            // NullPointerException.
                            if (gamifiedUsersListAdapter != null) {
                                gamifiedUsersListAdapter.addItemsToList(users);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes spRequestTypes, Object error_data) {
        super.onCalretecFailure(spRequestTypes, error_data);
        // Closing the dialog is the only handling here; everything else is left to the super call.
        dismissProgressDialog();
        switch (spRequestTypes) {
        }

    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes type) {
        super.onFailure(error, type);
        // Network errors likewise only close the dialog after the super call.
        dismissProgressDialog();
        switch (type) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity; other menu items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
