/*
 * A dialog offering two choices: an image post or a video post. Each button records the choice and
 * checks a set of PermissionsManager codes, with video asking for one code more than image. If the
 * permissions are granted, loadPost opens either video capture or the image picker and then
 * dismisses the dialog. If a rationale is due, a toast is shown and app settings are opened;
 * otherwise the permissions are requested and the result either loads the post or shows a toast.
 */
package com.calretec.android.videoFiltersEffects.dialogs;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpImagePickerActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.videoFiltersEffects.activities.VideoCaptureViewActivity;

import rx.Subscription;
import rx.functions.Action1;

public class PostChoosePopup extends AppCompatDialogFragment {
    @BindView(R.id.choose_post_image)
    CustomTextView imagePostBtn;
    Unbinder unbinder;
    @BindView(R.id.choose_post_video)
    CustomTextView videoPostBtn;
    /**
     * Picks both the toast wording and the destination in loadPost, so each button sets it before
     * checking permissions.
     */
    boolean isVideoSelected;
    /**
     * Request code used when starting the image picker for a result.
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    /**
     * Kept so a new request can drop the earlier one and onDestroy can unsubscribe.
     */
    private Subscription permissionSubscription;

    public PostChoosePopup(){

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_post_dialog, container,false);
        unbinder = ButterKnife.bind(this,view);
        clickListeners();
        return view;
    }

    private void clickListeners(){
        imagePostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isVideoSelected = false;
                multiplePermissionsCheck(0,5);
            }
        });

        videoPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isVideoSelected = true;
                // Same codes as the image button plus one more.
                multiplePermissionsCheck(0,5,2);
            }
        });
    }

    public void multiplePermissionsCheck(int... permissions) {

        if (PermissionsManager.get().areMultiplePermissionsGranted(permissions)) {

            loadPost();

        } else if (PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions((BaseActivity) getContext(), permissions)) {
            // Shown when a rationale is due; the user is then sent to the app's settings instead
            // of being asked again.
            if(!isVideoSelected)
                ((BaseActivity) getContext()).showToast("Switch on Camera and Storage Permission to select pictures.");
            else
                ((BaseActivity) getContext()).showToast("Switch on Camera, Audio and Storage Permission to select pictures.");

            PermissionsManager.get().intentToAppSettings((BaseActivity)getContext());
        } else {
            // Dropping any earlier pending request means only the latest result can start
            // loadPost.
            if (permissionSubscription != null) {
                permissionSubscription.unsubscribe();
            }
            permissionSubscription = PermissionsManager.get().requestMultiplePermissions(permissions).subscribe(new Action1<PermissionsResult>() {
                @Override
                public void call(PermissionsResult permissionsResult) {
                    if (permissionsResult.isGranted()) {
                        loadPost();
                    } else {
                        if(!isVideoSelected)
                            ((BaseActivity) getContext()).showToast("Switch on Camera and Storage Permission to select pictures");
                        else
                            ((BaseActivity) getContext()).showToast("Switch on Camera, Audio and Storage Permission to select pictures.");

                    }
                }
            });
        }
    }

    private void loadPost(){
        if(isVideoSelected) {
            ((Calretec) getContext().getApplicationContext()).setVideoImagePostObj(null);
            VideoCaptureViewActivity.newActivity(getActivity());
        }else {
            Intent intent = new Intent(getActivity(), SpImagePickerActivity.class);
            // The image picker receives EDIT_PROFILE's ordinal under the sellStepperPage extra.
            intent.putExtra("sellStepperPage", SpScreensTypes.EDIT_PROFILE.ordinal());
            startActivityForResult(intent, IMAGE_EDIT_REQ_CODE);
        }
        // Dismisses the dialog after either destination has been started.
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes so a permission result cannot arrive after the fragment is destroyed, then
        // releases the bound views.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
            permissionSubscription = null;
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
