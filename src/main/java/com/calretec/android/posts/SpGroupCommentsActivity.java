/*
 * Shows the comments screen for one group post and lets the user compose a comment with
 * @-mentions. onCreate reads the post id, group id and caller's screen ordinal from the intent
 * extras, wires the list and the input field, and builds a Mentions helper that calls back into
 * onQueryReceived and displaySuggestions as the user types. The send handler, the delete-key
 * listener and the text watcher all read the helper's list of inserted mentions, so it must exist
 * before the user can type or tap. On Up navigation, moveBetweenScreens returns editedComments and
 * commentsCount to the caller as the activity result.
 */
package com.calretec.android.posts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.listeners.EndlessRecyclerOnScrollListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.adapters.GroupCommentsAdapter;
import com.calretec.android.posts.mentions.Mentionable;
import com.calretec.android.posts.mentions.Mentions;
import com.calretec.android.posts.mentions.QueryListener;
import com.calretec.android.posts.mentions.SuggestionsListener;
import com.calretec.android.util.CustomLoadMoreView;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpGroupCommentsActivity extends BaseActivity implements QueryListener, SuggestionsListener, SpVolleyCallback {

    /**
     * Returned to the caller as the "isClickedComment" extra when leaving through Up.
     */
    boolean editedComments = false;
    /**
     * Returned as the "commentsValue" extra in string form, e.g. 3 becomes "3".
     */
    int commentsCount = 0;
    String commentText = "";
    /**
     * Pool that searchUsers filters; a null or empty list yields no matches.
     */
    private ArrayList<UserInfo> followingUsersList;
    GroupCommentsAdapter adapter;
    EditText et_comment_text;
    RecyclerView listView;
    LinearLayout sendLayout;
    long postId;
    long groupId;
    /**
     * Ordinal into SpScreensTypes set by the caller; moveBetweenScreens uses it to pick the result
     * code and extras.
     */
    int fromScreen;
    /**
     * Latest mention query from the Mentions helper, stored by onQueryReceived.
     */
    private java.lang.String searchKey;
    private Mentions mentions;
    private TextView mentionsEmptyText;
    private RecyclerView mentionsList;
    private LinearLayout mentionsListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("PostComment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.comments_list);
        sendLayout = findViewById(R.id.comment_send_layout);
        et_comment_text = findViewById(R.id.comment_et_text);
        mentionsListLayout = findViewById(R.id.mentions_list_layout);
        mentionsEmptyText = findViewById(R.id.mentions_empty_view);
        mentionsList = findViewById(R.id.mentions_list);

        // getExtras() must be non-null here or this throws a NullPointerException; a missing key
        // yields 0.
        postId = getIntent().getExtras().getLong("post_id");
        groupId = getIntent().getExtras().getLong("group_id");
        fromScreen = getIntent().getExtras().getInt("ScreenToScreen");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        // First load passes 0 as the last comment id and true so a progress dialog is shown.
        callApiToGetComments(0, true);

        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The trimmed copy only rejects empty or whitespace-only input; the text sent
                    // below is built from the untrimmed field content.
                    commentText = et_comment_text.getText().toString().trim();
                    if (commentText.isEmpty())
                        return;
                    JSONObject commentDetails = new JSONObject();
                    commentDetails.putOpt("post_id", postId);
                    commentDetails.putOpt("group_id", groupId);

                    // Each inserted mention is replaced by a "@%s" placeholder and its user id collected
                    final StringBuffer commentTextToSend = new StringBuffer();
                    commentTextToSend.append(et_comment_text.getText().toString());
                    final JSONArray usersArray = new JSONArray();
                    // Pairs the i-th inserted mention with the i-th "@" in the text. Each
                    // replacement still starts with "@", so the count of "@" before later mentions
                    // is unchanged and ordinalIndexOf(i + 1) lands on the next one. Example: "hi
                    // @Ann and @Bob" with two mentions of length 4 becomes "hi @%s and @Bob"
                    // (first "@" at 3), then "hi @%s and @%s" (second "@" now at 11), with both
                    // user ids added in order.
                    for (int i = 0; i < mentions.getInsertedMentions().size(); i++) {
                        Mentionable mentionable = mentions.getInsertedMentions().get(i);
                        try {
                            int index = StringUtils.ordinalIndexOf(commentTextToSend, "@", i + 1);
                            // With fewer "@" than mentions the loop stops, so the remaining
                            // mentions are left out of both the text and the ids.
                            if (index == -1) {
                                break;
                            }
                            commentTextToSend.replace(index, index + mentionable.getMentionLength(), "@%s");
                            usersArray.put(mentionable.getMentionedUserId());
                        } catch (StringIndexOutOfBoundsException e) {
                        }
                    }
                    commentDetails.putOpt("comment_text", commentTextToSend.toString());
                    commentDetails.putOpt("mentions", usersArray);
                    // Offline, the typed text stays in the field so the user can try again.
                    if (NetworkUtil.isOnline(SpGroupCommentsActivity.this)) {
                        et_comment_text.setText("");
                    } else {
                        showToast("Check Internet connection");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Built after the send listener is set but still within onCreate, so it exists before any
        // click or key event reaches the handlers that call getInsertedMentions().
        this.mentions = new Mentions.Builder(this, et_comment_text).suggestionsListener(this).queryListener(this).build();
        et_comment_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete, if the text from the last "@" to the cursor equals an inserted
                // mention name, the whole mention is removed at once and the key is consumed.
                // Otherwise returning false leaves the key to the EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String stringInserted = et_comment_text.getText().toString();
                    int lastIndexOf = stringInserted.lastIndexOf("@");
                    // No "@" means no mention can end at the cursor.
                    if (lastIndexOf == -1) {
                        return false;
                    }
                    int selectionEnd = et_comment_text.getSelectionEnd();
                    // The cursor sits before the last "@", so substring would throw; the key is
                    // left to the EditText.
                    if (lastIndexOf > selectionEnd) {
                        return false;
                    }
                    String substring = stringInserted.substring(lastIndexOf, selectionEnd);
                    for (int i = 0; i < mentions.getInsertedMentions().size(); i++) {
                        Mentionable mentionable = mentions.getInsertedMentions().get(i);
                        if (mentionable.getMentionName().equals(substring)) {
                            // Deletes from the "@" to the cursor, e.g. "hi @Ann" with the cursor
                            // at 7 loses indices 3 to 7 in one keypress.
                            et_comment_text.getText().delete(lastIndexOf, et_comment_text.getSelectionEnd());
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Without a layout manager the suggestions RecyclerView lays out no rows.
        setupMentionsList();
        setupSendButtonTextWatcher();
    }

    private void setupMentionsList() {
        // Same view as the mentionsList field, looked up again.
        RecyclerView mentionsRecyclerView = findViewById(R.id.mentions_list);
        mentionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void callApiToGetComments(long lastCommentId, boolean isFisrt) {
        if (isFisrt)
            showProgressDialog();

        // When called from onCreate the adapter field has not been assigned yet, so this check
        // prevents a NullPointerException.
        if (adapter != null)
            adapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD);
    }

    private void setupSendButtonTextWatcher() {
        int active = ContextCompat.getColor(this, R.color.mentions_default_color);
        final int fix = ContextCompat.getColor(this, R.color.fade_calretec_red);
        et_comment_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String stringInserted = et_comment_text.getText().toString();
                    int lastIndexOf = stringInserted.lastIndexOf("@");
                    if (lastIndexOf == -1) {
                        return;
                    }
                    int selectionEnd = et_comment_text.getSelectionEnd();
                    // Throws StringIndexOutOfBoundsException when the cursor is before the last
                    // "@"; the catch below logs it and leaves the text unchanged.
                    String substring = stringInserted.substring(lastIndexOf, selectionEnd);
                    for (int i = 0; i < mentions.getInsertedMentions().size(); i++) {
                        Mentionable mentionable = mentions.getInsertedMentions().get(i);
                        // Removes the whole mention when the text from the last "@" to the cursor
                        // equals an inserted mention's name; unlike the key listener, the loop
                        // keeps going after a match.
                        if (mentionable.getMentionName().equals(substring)) {
                            et_comment_text.getText().delete(lastIndexOf, et_comment_text.getSelectionEnd());
                        }
                    }
                } catch (Exception e) {
                    DebugLog.e(e + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        // Only the Up arrow takes the result path; other items go to the superclass.
        if (i == android.R.id.home) {
            moveBetweenScreens(fromScreen);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void moveBetweenScreens(int fromScreen) {

        // fromScreen must be a valid ordinal; an out-of-range value throws
        // ArrayIndexOutOfBoundsException, and an intent without the extra yields 0, the first
        // constant.
        switch (SpScreensTypes.values()[fromScreen]) {

            case FROM_PROD_DETAILS_TO_COMMENT:
                Intent intent = new Intent();
                intent.putExtra("isClickedComment", editedComments);
                intent.putExtra("commentsValue", String.valueOf(commentsCount));
                // The result code is the enum ordinal, not RESULT_OK, so the caller must compare
                // against the same ordinal.
                setResult(SpScreensTypes.FROM_PROD_DETAILS_TO_COMMENT.ordinal(), intent);
                finish();
                break;
            case FROM_HOME_TO_COMMENTS:

                // Callers from home and category screens also get like extras fixed at false and
                // 0.
                intent = new Intent();
                intent.putExtra("isClickedLike", false);
                intent.putExtra("likedProdStatus", 0);
                intent.putExtra("isClickedComment", editedComments);
                intent.putExtra("commentsValue", String.valueOf(commentsCount));
                setResult(SpScreensTypes.FROM_HOME_TO_COMMENTS.ordinal(), intent);
                finish();
                break;

            case FROM_CATEGORY_PRODUCTS_TO_COMMENTS:

                intent = new Intent();
                intent.putExtra("isClickedLike", false);
                intent.putExtra("likedProdStatus", 0);
                intent.putExtra("isClickedComment", editedComments);
                intent.putExtra("commentsValue", String.valueOf(commentsCount));
                setResult(SpScreensTypes.FROM_CATEGORY_PRODUCTS_TO_COMMENTS.ordinal(), intent);
                finish();
                break;
            // Any other origin closes without setting a result.
            default:
                finish();
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    protected void onResume() {
        // The application object must be a Calretec instance or the cast below throws; it records
        // this activity's simple class name as the current one.
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }

    @Override
    public void onQueryReceived(java.lang.String query) {
        // Only stores the query; searchUsers is the filter that can use it.
        this.searchKey = query;
        if (query.length() == 0) {
        }
    }

    @Override
    public void displaySuggestions(boolean display) {
        // Toggles the whole suggestions panel; showMentionsList switches between the list and its
        // empty message inside that panel.
        if (display) {
            mentionsListLayout.setVisibility(View.VISIBLE);
        } else {
            mentionsListLayout.setVisibility(View.GONE);
        }
    }

    private void showMentionsList(boolean show) {
        // The panel is made visible whichever child is then shown.
        mentionsListLayout.setVisibility(View.VISIBLE);

        if (show) {
            mentionsList.setVisibility(View.VISIBLE);
            mentionsEmptyText.setVisibility(View.GONE);
        } else {
            mentionsList.setVisibility(View.GONE);
            mentionsEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Case-insensitive prefix match on first or last name, e.g. "jo" matches first name "John" or
     * last name "Jones" but not "Bojo". A blank query returns an empty list, not every user.
     */
    public List<UserInfo> searchUsers(java.lang.String username) {
        List<UserInfo> usersList = new ArrayList<>();
        if (StringUtils.isNotBlank(username)) {
            final java.lang.String str = username.toLowerCase(Locale.US);
            if (followingUsersList != null && !followingUsersList.isEmpty()) {
                for (UserInfo user : followingUsersList) {
                    // Both names must be non-null or toLowerCase throws a NullPointerException.
                    java.lang.String firstName = user.getFirstName().toLowerCase();
                    java.lang.String lastName = user.getLastName().toLowerCase();
                    if (firstName.startsWith(str) || lastName.startsWith(str)) {
                        usersList.add(user);
                    }
                }
            }
        }
        return usersList;
    }

    private void endlessScrolling() {

        // Casts the list's layout manager, which onCreate sets to a LinearLayoutManager, so this
        // must run after that setup.
        listView.addOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) listView.getLayoutManager()) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onHide() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onLoadMore(int current_page) {
                // Each page request only switches the adapter's footer to START_DOWNLOAD; the
                // adapter must be non-null by then.
                adapter.setLoadMoreStates(CustomLoadMoreView.LoadMoreStates.START_DOWNLOAD);
            }

            @Override
            public void showItemsCount(int totalItemsCount) {

            }

            @Override
            public void showDistanceView() {

            }

            @Override
            public void hideDistanceView() {

            }
        });
    }
}
