/*
 * Shows the user's referral code and lets them copy it or share a referral message. When online,
 * onCreateView either fetches the user's details first (if the cached user has no referral code)
 * or goes straight to the referral-details request. Each reply reaches onRequestSuccessFull, is
 * handed to SpParserTask, and comes back parsed in onParserSuccessFull. That method chains the
 * user-details result into the referral-details request. The parsed user and ReferralDetails are
 * kept in fields that the share, WhatsApp and Facebook handlers read, so those buttons do nothing
 * until the referral details have loaded.
 */
package com.calretec.android.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpShareActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ReferralDetails;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.OtherAppUtils;
import com.calretec.android.util.Calretec;

import rx.functions.Action1;

public class InviteFriendsFragment extends BaseFragment implements SpVolleyCallback {


    CustomTextView  tv_referral_code,tv_give,tv_sharelove;
    ImageView invite_friends_share,invite_friends_whatsapp,invite_friends_fb, content_copy_button;
    LinearLayout layout_referral_code;
    private String TAG = InviteFriendsFragment.class.getSimpleName();
    /**
     * Starts as the application-wide user; it is replaced, and written back to the application,
     * whenever fresh user details are parsed.
     */
    UserInfo user = null;
    /**
     * Null until the REFERRAL_DETAILS response is parsed; every share handler checks it before
     * use.
     */
    ReferralDetails referralDetails;
    /**
     * Starts empty so the marker checks in onParserSuccessFull can run on it before it has been
     * built from the referral text.
     */
    String description="";

    public InviteFriendsFragment(){
    }
    public static InviteFriendsFragment newInstance(){
        return new InviteFriendsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_friends,container,false);
        tv_referral_code = (CustomTextView) view.findViewById(R.id.tv_referral_code);
        tv_give = (CustomTextView) view.findViewById(R.id.tv_give);
        tv_sharelove = (CustomTextView) view.findViewById(R.id.tv_sharelove);
        invite_friends_share=(ImageView)view.findViewById(R.id.invite_friends_share);
        content_copy_button=(ImageView)view.findViewById(R.id.content_copy_button);
        layout_referral_code=(LinearLayout)view.findViewById(R.id.layout_referral_code);
        invite_friends_fb=(ImageView)view.findViewById(R.id.invite_friends_fb);
        invite_friends_whatsapp=(ImageView)view.findViewById(R.id.invite_friends_whatsapp);

        // The cached user may be null, in which case the details request below is sent with a null
        // user id.
        user = ((Calretec)getActivity().getApplication()).getUser_2();

        // Offline, no request is made, so the code label stays empty and the copy button does
        // nothing.
        if(NetworkUtil.isOnline(getActivity())) {
            // The user details are fetched first whenever the referral code is not yet known. The
            // referral-details request then follows from onParserSuccessFull, so the dialog is
            // dismissed and shown again once in between.
            if (user == null || user.getReferralInfo() == null || user.getReferralInfo().getMy_referral() == null) {
                showProgressDialog();
                SpApiManager.getInstance(getActivity()).getMyDetails(user != null ? user.getUserID() : null, this, "");
            }else{
                tv_referral_code.setText(user.getReferralInfo().getMy_referral());
                showProgressDialog();
                SpApiManager.getInstance(getActivity()).getReferralDetails(this);
        }
        }

        // The WhatsApp button is offered only when WhatsApp is installed on the device.
        if(OtherAppUtils.whatsappInstalledOrNot(getActivity())){

            invite_friends_whatsapp.setVisibility(View.VISIBLE);
        }else{
            invite_friends_whatsapp.setVisibility(View.GONE);
        }

        // Tapping anywhere on the code row runs the copy button's handler, so both share its
        // empty-code check.
        layout_referral_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content_copy_button.callOnClick();
            }
        });


        content_copy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is copied while the code is empty, for example before the details load
                // or when offline.
                if(tv_referral_code.getText().toString().isEmpty()){
                    return;
                }
                ClipboardManager clipboardManager=(ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData=ClipData.newPlainText("code",tv_referral_code.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getActivity(),"Copied",Toast.LENGTH_SHORT).show();
            }
        });

        // 5 is the storage permission set requested for sharing pictures
        invite_friends_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. If the permission is already granted, sharing starts
                // at once. If a rationale should be shown, the user gets a toast and is sent to
                // the app settings page instead of being prompted. Otherwise the permission is
                // requested, and sharing runs only if the result reports it granted.
                if(PermissionsManager.get().areMultiplePermissionsGranted(5)){
                    shareOtherAction();
                }else{
                    if(PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions(getActivity(),5)){
                        showToast("Switch on Storage Permission to share pictures");
                        PermissionsManager.get().intentToAppSettings(getActivity());
                    }else{
                        PermissionsManager.get().requestMultiplePermissions(5).
                                subscribe(new Action1<PermissionsResult>() {
                                    @Override
                                    public void call(PermissionsResult permissionsResult) {
                                        if(permissionsResult.isGranted()){
                                            shareOtherAction();
                                        }else{
                                            showToast("Switch on Storage Permission to share pictures");
                                        }
                                    }
                                });
                    }

                }
            }
        });
        // Facebook sharing skips the storage permission check and goes straight to the FACEBOOK
        // share target.
        invite_friends_fb.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                inviteFacebookFriends();
            }
        });

        invite_friends_whatsapp.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Follows the same three-way permission flow as the general share button, ending
                // in shareToWhatsapp.
                if(PermissionsManager.get().areMultiplePermissionsGranted(5)){
                    shareToWhatsapp();
                }else{
                    if(PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions(getActivity(),5)){
                        showToast("Switch on Storage Permission to share pictures");
                        PermissionsManager.get().intentToAppSettings(getActivity());
                    }else{
                        PermissionsManager.get().requestMultiplePermissions(5).
                                subscribe(new Action1<PermissionsResult>() {
                                    @Override
                                    public void call(PermissionsResult permissionsResult) {
                                        if(permissionsResult.isGranted()){
                                            shareToWhatsapp();
                                        }else{
                                            showToast("Switch on Storage Permission to share pictures");
                                        }
                                    }
                                });
                    }

                }
            }
        });

        return view;
    }

    /**
     * Passes ShareTo.All to SpShareActivity, the same target shareOtherAction uses. It does
     * nothing until both the user and the referral details are loaded.
     */
    public void shareToWhatsapp() {

        if(user!=null && referralDetails!=null)
            SpShareActivity.initiateReferral(getActivity(), user, referralDetails.getText(), SpShareActivity.ShareTo.All);
    }

    /**
     * Request code that onActivityResult matches to recognise the result of the invitation screen.
     */
    private static final int REQUEST_INVITE = 0;
    /**
     * Replaces the XXXXX marker in the description with the referral code, a newline and the deep
     * link built from the same code. It reads referralDetails and the user's referral info without
     * null checks, so both must be loaded before this is called.
     */
    private void sendFirebaseInvitaion() {
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(referralDetails.getDescription().replace("XXXXX",user.getReferralInfo().getMy_referral()+"\n"+getString(R.string.invitation_deep_link,user.getReferralInfo().getMy_referral())))
                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link,user.getReferralInfo().getMy_referral())))
                .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
        startActivityForResult(intent, REQUEST_INVITE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        // Only successful invitation results are inspected, and each returned invitation id is
        // logged on its own line.
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    Log.d(TAG, "onActivityResult: sent invitation " + id);
                }
            }
        }
    }

    /**
     * Needs a known referral code as well as loaded referral details; otherwise the tap is
     * ignored.
     */
    public void shareOtherAction() {
        if(user!=null && user.getReferralInfo()!=null && user.getReferralInfo().getMy_referral()!=null){
            if(user!=null && referralDetails!=null)
                SpShareActivity.initiateReferral(getActivity(), user, referralDetails.getText(), SpShareActivity.ShareTo.All);
        }
    }

    /**
     * Sends the referral text to the FACEBOOK target once both the user and the referral details
     * are loaded.
     */
    public void inviteFacebookFriends() {
        if(user!=null){
            if(user!=null && referralDetails!=null)
                SpShareActivity.initiateReferral(getActivity(), user, referralDetails.getText(), SpShareActivity.ShareTo.FACEBOOK);
        }
    }

    /**
     * Cancelling the progress dialog cancels requests tagged with this fragment's TAG and closes
     * the hosting activity.
     */
    @Override
    public void onProgressBarCancelled() {
        SpApiManager.getInstance(getActivity()).cancelAllRequest(TAG);
        getActivity().finish();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onRequestSuccessFull(SpRequestTypes spRequestTypes, SpInputStreamMarkerInterface data) {
        super.onRequestSuccessFull(spRequestTypes, data);
        // Each recognised response stream is parsed by SpParserTask, which reports back through
        // onParserSuccessFull with the same request type. Other types are ignored.
        switch (spRequestTypes) {
            case GET_USER_DETAILS:
                new SpParserTask(this, SpRequestTypes.GET_USER_DETAILS,data).execute();
                break;
            case GET_MY_DETAILS:
                new SpParserTask(this, SpRequestTypes.GET_MY_DETAILS,data).execute();
                break;
            case REFERRAL_DETAILS:
                new SpParserTask(this, SpRequestTypes.REFERRAL_DETAILS,data).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes spRequestTypes, Object data) {
        super.onParserSuccessFull(spRequestTypes, data);
        // LOGIN and APP_LOGIN results leave the dialog up; every other type dismisses it before it
        // is handled.
        if(spRequestTypes!=SpRequestTypes.LOGIN && spRequestTypes!=SpRequestTypes.APP_LOGIN)
            dismissProgressDialog();
        switch (spRequestTypes) {
            case GET_MY_DETAILS:
            case GET_USER_DETAILS:
                // Both user-detail types are handled the same way. The parsed user replaces the
                // field and the application's copy, and the code label is filled (empty when there
                // is no referral info). The referral-details request is then chained with a fresh
                // dialog.
                user = (UserInfo) data;
                ((Calretec)getActivity().getApplication()).setUser(user);
                tv_referral_code.setText(user.getReferralInfo()!=null?user.getReferralInfo().getMy_referral():"");
                showProgressDialog();
                SpApiManager.getInstance(getActivity()).getReferralDetails(this);
                break;
            case REFERRAL_DETAILS:
                referralDetails = (ReferralDetails) data;
                // The title and description go straight to the two labels; the share text stays in
                // referralDetails for the share handlers.
                tv_give.setText(referralDetails.getTitle());
                tv_sharelove.setText(referralDetails.getDescription());

                // The description is rebuilt from the text only when the text holds the five-X
                // marker and referral info exists; otherwise it keeps its earlier value. In that
                // case the marker becomes the invite link carrying the referral code.
                String text = referralDetails.getText();
                if(text.contains("XXXXX") && user.getReferralInfo()!=null){
                    description=text.replace("XXXXX","https://invite.example/APP_LINK_ID?pid=User_invite&af_sub1="+user.getReferralInfo().getMy_referral());
                }

                // Markers are replaced longest first. If XXXX were replaced before XXXXX, then
                // "XXXXX" would become the code followed by a stray "X". After this step a four-X
                // marker becomes the bare code and a three-X marker becomes "reward points"
                // followed by the point count.
                if(description.contains("XXXX")){
                    description=description.replace("XXXX",user.getReferralInfo().getMy_referral());
                }
                if(description.contains("XXX")){
                    description=description.replace("XXX","reward points"+user.getReferralInfo().getPoints());
                }

                DebugLog.e("description::"+description);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes calreTecFailure, Object resultInfo) {
        // For GET_USER_DETAILS, a toast shows the server message only when the result's success
        // flag is set; other types just close the dialog.
        dismissProgressDialog();
        ResultInfo objects = (ResultInfo) resultInfo;
        switch (calreTecFailure) {
            case GET_USER_DETAILS:
                if(objects.getIsSucess()){
                    showToast(objects.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes volleyFailure) {
        // Network errors always close the dialog, and only GET_USER_DETAILS also shows the error
        // message.
        dismissProgressDialog();
        switch (volleyFailure) {
            case GET_USER_DETAILS:
                showToast(volleyError.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAuthFailure(SpRequestEntity data) {
        super.onAuthFailure(data);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

}
