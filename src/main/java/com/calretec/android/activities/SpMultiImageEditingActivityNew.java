/*
 * Lets the user edit a set of images, one SpImageEditingFragment per path, paged in a ViewPager.
 * The paths arrive in the "paths" extra built by the static getIntent. The toolbar save button
 * returns that same list as the activity result with result code 3 and finishes. The inner adapter
 * keeps a position-to-fragment map so fragments that are currently alive can be reached from
 * outside the pager.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calretec.android.fragments.SpImageEditingFragment;
import com.calretec.android.listeners.SpSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpMultiImageEditingActivityNew extends BaseActivity {

    private Toolbar mToolbar;
    /**
     * Filled by the adapter: entries are added in getItem and removed in destroyItem, so it holds
     * only fragments the pager currently keeps.
     */
    private HashMap<Integer,SpImageEditingFragment> pagerFragmentReference;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ViewPager image_editor_view_pager;
    private ImageEditingTabAdapter imageEditingTabAdapter;
    private static final int IMAGE_EDIT_REQ_CODE = 3;

    /**
     * Static factory for the launch intent; using it keeps the "paths" key the same as the one
     * onCreate reads. The instance call getIntent() inside onCreate is Activity's own no-argument
     * method, not this one.
     */
    public static Intent getIntent(Activity activity, ArrayList<String> imagePaths) {


        Intent intent = new Intent(activity,SpMultiImageEditingActivityNew.class);
        intent.putExtra("paths",imagePaths);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter_editing_new);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getToolbarTitleView(this, mToolbar);

        getSupportActionBar().setTitle("Image Editing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imagePaths = (getIntent().getExtras().getStringArrayList("paths"));

        // A missing or empty list closes the screen at once; the return keeps the pager from being
        // set up with no pages.
        if (imagePaths == null || imagePaths.isEmpty()) {
            Toast.makeText(this,"No imaged provided",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        image_editor_view_pager = findViewById(R.id.image_editor_view_pager);
        imageEditingTabAdapter = new ImageEditingTabAdapter(getSupportFragmentManager(),imagePaths);
        image_editor_view_pager.setAdapter(imageEditingTabAdapter);

        // With two or more images, 30 px side padding plus clipToPadding false lets neighbouring
        // pages show at the edges, with a 10 px margin between pages.
        if (imagePaths.size() > 1) {
            image_editor_view_pager.setClipToPadding(false);
            image_editor_view_pager.setPadding(30, 0, 30, 0);
            image_editor_view_pager.setPageMargin(10);
        }
        View toolbarSaveButton = mToolbar.findViewById(R.id.save_changes);
        toolbarSaveButton.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showProgressDialog();
                // Passes the path list as received; nothing from the fragments is collected here.
                moveToSellPage(imagePaths);

            }
        });

    }

    /**
     * An inner, non-static class so it can write the activity's pagerFragmentReference; its
     * constructor replaces that map with an empty one.
     */
    public class ImageEditingTabAdapter extends FragmentStatePagerAdapter {

        private List<String> imagePaths = new ArrayList<>();

        public ImageEditingTabAdapter(FragmentManager fm, List<String> imagePaths) {
            super(fm);
            this.imagePaths = imagePaths;
            pagerFragmentReference = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {

            // The pager calls getItem only when it needs a new fragment for a position, and each
            // new fragment is recorded under that position.
            SpImageEditingFragment spImageEditingFragment = SpImageEditingFragment.newInstance(imagePaths.get(position));
            pagerFragmentReference.put(position, spImageEditingFragment);

            return spImageEditingFragment;
        }

        /**
         * Returns null for any position whose fragment has not been created or has already been
         * destroyed.
         */
        public Fragment getFragment(int position) {
            return pagerFragmentReference.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the fragment is torn down, so the map never returns a
            // destroyed fragment.
            pagerFragmentReference.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Pages have no titles.
            return "";
        }

    }

    public void moveToSellPage(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", paths);
        // The value 3 is sent as the result code rather than RESULT_OK, so the caller has to
        // compare resultCode against 3 to read the paths.
        setResult(IMAGE_EDIT_REQ_CODE, intent);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onProgressBarCancelled() {
    }
}
