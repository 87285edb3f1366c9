/*
 * Shows reviews in a vertical RecyclerView. onCreate fills it with ten ReviewObj entries built
 * locally by dummyData, not fetched over the network. Up and back both simply close the screen.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.adapters.ecommAdapters.ReviewsAdapter;
import com.calretec.android.modelobjects.ReviewObjects.ReviewObj;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.uiTypes.ecommReviewImage.EcommReviewImageViewModel;
import com.calretec.android.util.Calretec;

import java.util.ArrayList;

public class EcommReviewListActivity extends BaseActivity {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ReviewsAdapter reviewsAdapter;
    /**
     * The intent carries no extras, since onCreate reads nothing from it.
     */
    public static void newActivity(Activity mActivity){
        Intent intent = new Intent(mActivity, EcommReviewListActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_list_activity);

        // The layout must contain reviews_recyclerview; otherwise this is null and
        // setLayoutManager below throws a NullPointerException.
        recyclerView = (RecyclerView) findViewById( R.id.reviews_recyclerview );
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Reviews");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity is passed as the context, and dummyData reads the application object from
        // it. A size of 10 gives ten rows.
        reviewsAdapter = new ReviewsAdapter( this, dummyData( this, 10) );
        layoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
        recyclerView.setLayoutManager( layoutManager );
        recyclerView.setAdapter( reviewsAdapter );
    }


    /**
     * Builds size entries; a size of zero or less returns an empty list. Every entry gets the same
     * UserInfo and is handed the same list of four image models.
     */
    public static ArrayList<ReviewObj> dummyData(Context mContext, int size) {
        ArrayList<ReviewObj> reviews = new ArrayList<>();

        // The cast requires the application object to be a Calretec. Anything else throws
        // ClassCastException.
        UserInfo userInfo = ((Calretec) mContext.getApplicationContext()).getUser_2();
        // The four models are built alike, each with the same URL, and all are added to one list.
        ArrayList<EcommReviewImageViewModel> reviewImageViewModels = new ArrayList<>();
        EcommReviewImageViewModel review = new EcommReviewImageViewModel();
        review.setImageUrl( "http://images.example/media/images/products/2018/05/sample_152593927434.jpg" );
        reviewImageViewModels.add( review );

        review = new EcommReviewImageViewModel();
        review.setImageUrl( "http://images.example/media/images/products/2018/05/sample_152593927434.jpg" );
        reviewImageViewModels.add( review );

        review = new EcommReviewImageViewModel();
        review.setImageUrl( "http://images.example/media/images/products/2018/05/sample_152593927434.jpg" );
        reviewImageViewModels.add( review );

        review = new EcommReviewImageViewModel();
        review.setImageUrl( "http://images.example/media/images/products/2018/05/sample_152593927434.jpg" );
        reviewImageViewModels.add( review );



        // The index i becomes the review id and the suffix of the description. For example, size
        // 10 gives ids 0 to 9, all with rating 3.00 and 10 points.
        for (int i = 0; i < size; i++) {
            ReviewObj reviewObj = new ReviewObj();
            reviewObj.setReviewDate("25/10/18");
            reviewObj.setReviewDesc("Here is the dummy data is available.......... " + i);
            reviewObj.setCalretecPoints(10);
            reviewObj.setReviewRatingValue( 3.00 );
            reviewObj.setReviewId( i );
            reviewObj.setUserInfo( userInfo );
            reviewObj.setImagesList( reviewImageViewModels );
            reviews.add(reviewObj);
        }

        return reviews;
    }

    /**
     * Only delegates, so back behaves as it does in BaseActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onProgressBarCancelled() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes the activity, the same as pressing back.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
