/*
 * Shows the image URLs passed in the intent in a swipeable full-screen pager, starting at a
 * requested page. Blank URLs are removed before the adapter is built, so page numbers, the text
 * counter and the dot indicator all follow the filtered list. With more than six images a
 * "(n/total)" text counter replaces the dots. Tapping the close control finishes the activity.
 */
package com.calretec.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calretec.android.R;
import com.calretec.android.adapters.ZoomImageAdapter;
import com.calretec.android.util.Calretec;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class SpFullscreenZoomActivity extends BaseActivity {



    ViewPager mPager;


    CirclePageIndicator mIndicator;

    LinearLayout bt_close_layout;

    TextView textViewItemPosition;

    ZoomImageAdapter mAdapter;
    /**
     * This is the starting page index, read from the "pos" extra; it defaults to 0 when the extra
     * is absent.
     */
    private int position=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_fullscreen_zoom);
        mPager= (ViewPager) findViewById(R.id.product_details_pager);
        mIndicator= (CirclePageIndicator) findViewById(R.id.product_details_pager_circles);

        bt_close_layout=(LinearLayout) findViewById(R.id.bt_close_layout);

        textViewItemPosition =(TextView)  findViewById(R.id.textViewItemPosition);

        ArrayList<String> urls=new ArrayList<>();

        // When the extras or the "urls" list are missing, urls stays as an empty list rather than
        // null, so the filter loop below still runs safely.
        if(getIntent().getExtras()!=null && getIntent().getStringArrayListExtra("urls")!=null){
            urls=getIntent().getStringArrayListExtra("urls");
        }


        // skip blank image URLs
        ArrayList<String> newList=new ArrayList<>();
        for(String s:urls){
            if(!s.trim().isEmpty()){
                newList.add(s);
            }
        }

        // Page indices refer to the filtered list. For example, with urls ["a", " ", "b"], image
        // "b" is page 1, not 2.
        mAdapter= new ZoomImageAdapter(getSupportFragmentManager(),newList,SpFullscreenZoomActivity.this);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);


        position=getIntent().getIntExtra("pos",0);
        mPager.setCurrentItem(position);


        // The listener is added after setCurrentItem, so the starting selection is not reported to
        // it. The setText call below fills in the counter for the first page.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so one is added for display: the third of five images
                // shows "(3/5)".
                textViewItemPosition.setText(String.format("(%d/%d)",(position+1),mAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        textViewItemPosition.setText(String.format("(%d/%d)",(mPager.getCurrentItem()+1),mAdapter.getCount()));

        // with many images show a text counter instead of the dot indicator
        if(mAdapter.getCount()>6){
            // Exactly six images keep the dots; seven or more switch to the text counter.
            textViewItemPosition.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.INVISIBLE);
        }else{
            textViewItemPosition.setVisibility(View.INVISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
        }


        final View controlsView = findViewById(R.id.fullscreen_content_controls);
        final View contentView = findViewById(R.id.fullscreen_content);

        // The close control ends this activity, which returns the user to the screen that opened
        // the viewer.
        bt_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        // Like the other screens, this records its simple class name on the application object on
        // every resume.
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(getClass().getSimpleName());
    }

    /**
     * Cancelling the progress bar triggers no action here.
     */
    @Override
    public void onProgressBarCancelled() {

    }
}
