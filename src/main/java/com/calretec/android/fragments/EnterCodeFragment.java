/*
 * Screen where the user enters a referral code; once a code has been used, it shows a points
 * message and a button that opens CalretecMoney in CALRETEC_POINTS mode. The user cached on the
 * application decides which of two layouts is visible. Submitting a code calls useReferralCode,
 * and the response is parsed as USE_REFERRAL_CODE. On success, the cached user's referral info is
 * marked used and written back to the application, and the screen switches to the points layout.
 * Server failures show the returned message as a toast.
 */
package com.calretec.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.calretec.android.activities.BaseFragment;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ReferralInfo;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.Calretec;

public class EnterCodeFragment extends BaseFragment implements SpVolleyCallback {
    /**
     * Tag passed to cancelAllRequest when the progress dialog is cancelled.
     */
    private String TAG = EnterCodeFragment.class.getSimpleName();
    /**
     * User taken from the application in onCreate. It may be null, and it is the object updated
     * after a code is accepted.
     */
    private UserInfo user = null;
    private EditText invite_friend_code_edit_text;
    private LinearLayout points_entered_layout;
    private LinearLayout enter_points_layout;
    private Button invite_friend_code_button;
    private Button show_points_button;
    private CustomTextView calretec_points_msg;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     * newInstance passes no arguments either.
     */
    public EnterCodeFragment() {
    }

    public static EnterCodeFragment newInstance() {
        return new EnterCodeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = ((Calretec) getActivity().getApplication()).getUser_2();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_code, container, false);
        invite_friend_code_edit_text = (EditText) view.findViewById(R.id.invite_friend_code_edit_text);
        points_entered_layout = (LinearLayout) view.findViewById(R.id.points_entered_layout);
        enter_points_layout = (LinearLayout) view.findViewById(R.id.enter_points_layout);
        show_points_button = (Button) view.findViewById(R.id.show_points_button);
        calretec_points_msg = (CustomTextView) view.findViewById(R.id.calretec_points_msg);


        invite_friend_code_button = (Button) view.findViewById(R.id.invite_friend_code_button);

        invite_friend_code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and sends nothing. Whitespace-only input counts as
                // non-empty and is sent unchanged.
                if(invite_friend_code_edit_text.getText().toString().isEmpty()){
                    showToast("Enter code");
                    Toast.makeText(getActivity(),"Enter code",Toast.LENGTH_SHORT).show();
                }else {
                    // This fragment is the callback, so the response arrives in
                    // onRequestSuccessFull below.
                    SpApiManager.getInstance(getActivity()).useReferralCode(invite_friend_code_edit_text.getText().toString(), EnterCodeFragment.this);
                }
            }
        });

        show_points_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalretecMoney.Companion.newActivity(getActivity(), CalretecMoney.CalretecTransType.CALRETEC_POINTS);
            }
        });

        // When offline, setupScreen is skipped and both layouts keep their layout-file visibility.
        // When online, a user with no referral info is treated as not yet used, so the entry
        // layout is shown.
        if (NetworkUtil.isOnline(getActivity())) {
            if (user != null && user.getReferralInfo() != null)
                setupScreen(user.getReferralInfo().is_used());
            else
                setupScreen(false);
        }

        return view;
    }

    /**
     * true shows points_entered_layout and hides enter_points_layout; false does the reverse, so
     * exactly one of the two is visible.
     */
    private void setupScreen(boolean isUsed){
        if(isUsed){
            points_entered_layout.setVisibility(View.VISIBLE);
            enter_points_layout.setVisibility(View.GONE);
        }else{
            points_entered_layout.setVisibility(View.GONE);
            enter_points_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressBarCancelled() {
        // Cancels the requests registered under TAG and closes the host activity.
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
    public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface inputStream) {
        // super runs first, then only USE_REFERRAL_CODE is parsed here; other types get no
        // handling of their own.
        super.onRequestSuccessFull(type, inputStream);
        SpParserTask spParserTask;
        switch (type) {
            case USE_REFERRAL_CODE:
                spParserTask = new SpParserTask(this, SpRequestTypes.USE_REFERRAL_CODE, inputStream);
                spParserTask.execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes type, Object object) {
        // The progress dialog is dismissed for every parsed type, before the switch.
        super.onParserSuccessFull(type, object);
        dismissProgressDialog();
        ReferralInfo ref = null;
        switch (type) {
            case USE_REFERRAL_CODE:
                ref = (ReferralInfo) object;
                // Example: the cached referral info has is_used false and the server returns
                // is_used true. The cached info is set to true, the user is stored back on the
                // application, and setupScreen(true) shows the points layout. A response with
                // is_used false only shows an error toast.
                if (ref.is_used()) {
                    if (user != null) {
                        ReferralInfo userInfoRef = user.getReferralInfo();
                        // If the cached user has no referral info, the returned referral info is
                        // stored on the user so it carries the used flag.
                        if(userInfoRef!=null) {
                            userInfoRef.setIs_used(true);
                            user.setReferralInfo(userInfoRef);
                        } else {
                            user.setReferralInfo(ref);
                        }

                        ((Calretec) getActivity().getApplication()).setUser(user);
                    }
                    // Runs even when no user is cached, so the screen still switches.
                    setupScreen(ref.is_used());
                } else {
                    Toast.makeText(getActivity(), "Error while applying referral code", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes type, Object object) {
        super.onCalretecFailure(type, object);
        dismissProgressDialog();
        // Expects the failure payload to be a ResultInfo, whose message is shown as is.
        ResultInfo resultInfo = (ResultInfo) object;
        showToast(resultInfo.getMessage());
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes type) {
        super.onFailure(error, type);
        // Transport errors only close the progress dialog; no message is shown.
        dismissProgressDialog();
    }

    @Override
    public void onAuthFailure(SpRequestEntity entity) {
        super.onAuthFailure(entity);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }
}
