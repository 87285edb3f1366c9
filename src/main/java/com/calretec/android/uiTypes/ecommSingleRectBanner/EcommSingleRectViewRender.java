/*
 * Renders a full-width landscape banner whose image is split into up to four tappable areas.
 * bindView sizes the holder's layout from the model's EcommChildCard and loads the image through a
 * Drawee controller. It then shows one overlay button per clickable area. Each button's listener
 * fills in the model's CardTrackInfo with that button's index and target before calling the
 * matching Listener method. The source string, fixed at construction, decides which kind of layout
 * parameters the row gets.
 */
package com.calretec.android.uiTypes.ecommSingleRectBanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommSingleRectViewRender extends ViewRenderer<EcommSingleRectViewModel, EcommSingleRectViewHolder> {
    private int noOfClicksInView = 0;
    private final Listener mListener;
    /**
     * Screen name compared in bindView, where "Home_Feed", "My_Listings" and "Profile" select
     * staggered-grid layout parameters. It must be non-null because bindView calls equals on it.
     */
    private String source;

    public EcommSingleRectViewRender(@NonNull Context context, EcommSingleRectViewRender.Listener listener, String source) {
        super(EcommSingleRectViewModel.class, context);
        this.mListener =listener;
        this.source = source;
    }
    /**
     * One method per overlay button, in button order. Each receives the model after its
     * CardTrackInfo has been updated for that button.
     */
    public interface Listener {
        void onFirstRectViewClicked(EcommSingleRectViewModel viewModel);
        void onSecondRectViewClicked(EcommSingleRectViewModel viewModel);
        void onThirdRectViewClicked(EcommSingleRectViewModel viewModel);
        void onFourthRectViewClicked(EcommSingleRectViewModel viewModel);
    }

    /**
     * Counts the entries of the inner "data" array inside the top-level "data" object of the
     * card's JSON request. The whole text is lowercased first, so key case does not matter. A
     * missing inner array gives 0, and a missing top-level "data" or any parse error is logged and
     * also gives 0.
     */
    private int getNoOfClicksInView(EcommChildCard ecommChildCard){
        int noOfClicksInView = 0;
        try {
            JSONObject  jsonObjectRoot = new JSONObject(ecommChildCard.getJsonRequest().toLowerCase());
            JSONObject jsonObjectData = jsonObjectRoot.getJSONObject("data");
            if (jsonObjectData.has("data")){
                JSONArray jsonArray = jsonObjectData.getJSONArray("data");
                noOfClicksInView = jsonArray.length();
            }
        } catch (JSONException e) {
            DebugLog.e(""+e);
        }
        return noOfClicksInView;

    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommSingleRectViewModel viewModel, @NonNull EcommSingleRectViewHolder viewHolder, @Nullable List<Object> payloads, int position) {
        super.rebindView(viewModel, viewHolder, payloads, position);
    }

    @Override
    public void bindView(@NonNull final EcommSingleRectViewModel viewModel,  @NonNull EcommSingleRectViewHolder viewHolder, int position) {
        // When the model was built from a child card, this card's width and height were already
        // scaled to the display width by the model's constructor.
        EcommChildCard ecommChildCard = viewModel.getEcommChildCard();


        // Sizes are applied only when both are positive; otherwise the layout keeps the parameters
        // it was inflated with.
        if (ecommChildCard.getWidth() >0 && ecommChildCard.getHeight()>0){
            if (source.equals("Home_Feed") || source.equals("My_Listings") || source.equals("Profile")) {
                try {
                    // setFullSpan lets the banner cross every column when the parent uses a
                    // StaggeredGridLayoutManager. Any exception here is logged and the bind
                    // continues.
                    StaggeredGridLayoutManager.LayoutParams coloringCardLayoutParams = new StaggeredGridLayoutManager.LayoutParams(ecommChildCard.getWidth(),
                            ecommChildCard.getHeight());
                    coloringCardLayoutParams.setFullSpan(true);
                    viewHolder.linearLayout.setLayoutParams(coloringCardLayoutParams);

                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
            }else {
                // Other screens get plain FrameLayout parameters of the same width and height.
                FrameLayout.LayoutParams coloringCardLayoutParams = new FrameLayout.LayoutParams(ecommChildCard.getWidth(),
                        ecommChildCard.getHeight());
                viewHolder.linearLayout.setLayoutParams(coloringCardLayoutParams);
            }
            // Both sizes are ints, so the quotient is a whole number: 1080x540 gives 2 and
            // 1080x720 gives 1. The setAspectRatio call at the end of bindView runs later and
            // replaces this value.
            viewHolder.simpleDraweeView.setAspectRatio(ecommChildCard.getWidth() / ecommChildCard.getHeight());
        }

        // getContext() is cast to Activity, so the renderer must be built with an Activity
        // context, or this line throws ClassCastException.
        DraweeController draweeController = Utility.setEcommImageUriWithoutResolutions(ecommChildCard.getImage(),viewHolder.simpleDraweeView, (Activity) getContext());
        viewHolder.simpleDraweeView.setController(draweeController);

        // Holders are recycled, so all four buttons are made visible first. Without this, a holder
        // last bound to a banner with fewer areas would keep some buttons hidden.
        viewHolder.firstBtn.setVisibility(View.VISIBLE);
        viewHolder.secondBtn.setVisibility(View.VISIBLE);
        viewHolder.thirdBtn.setVisibility(View.VISIBLE);
        viewHolder.fourthBtn.setVisibility(View.VISIBLE);

        // Hide the buttons beyond the number of clickable areas of the banner
        switch (viewModel.noOfClicks){
            // Example: noOfClicks 2 leaves the first and second buttons visible. A value of 4, or
            // any value without a case, leaves all four visible.
            case 0:
                viewHolder.firstBtn.setVisibility(View.GONE);
                viewHolder.secondBtn.setVisibility(View.GONE);
                viewHolder.thirdBtn.setVisibility(View.GONE);
                viewHolder.fourthBtn.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.secondBtn.setVisibility(View.GONE);
                viewHolder.thirdBtn.setVisibility(View.GONE);
                viewHolder.fourthBtn.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.thirdBtn.setVisibility(View.GONE);
                viewHolder.fourthBtn.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.fourthBtn.setVisibility(View.GONE);
                break;
        }

        // Sets child position 0, then reads the stored target screen as a JSON array and replaces
        // it with the "target_screen" string of element 0. If parsing fails, the target stays as
        // it was and the callback still runs. Writing the object back keeps on the model any
        // instance that getCardTrackInfo had to create.
        viewHolder.firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTrackInfo cardTrackInfo = viewModel.getCardTrackInfo();
                if (cardTrackInfo!=null){
                    cardTrackInfo.setChildCardPosition(0);
                    try{
                        JSONArray jsonArray = new JSONArray(cardTrackInfo.getTargetScreen());
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        cardTrackInfo.setTargetScreen(jsonObject.getString("target_screen"));
                    }catch (Exception e){

                    }

                    viewModel.setCardTrackInfo(cardTrackInfo);
                }
                mListener.onFirstRectViewClicked(viewModel);
            }
        });
        // Same steps as the first button, using index 1 and onSecondRectViewClicked.
        viewHolder.secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTrackInfo cardTrackInfo = viewModel.getCardTrackInfo();
                if (cardTrackInfo!=null){
                    cardTrackInfo.setChildCardPosition(1);
                    try{
                        JSONArray jsonArray = new JSONArray(cardTrackInfo.getTargetScreen());
                        JSONObject jsonObject = jsonArray.getJSONObject(1);
                        cardTrackInfo.setTargetScreen(jsonObject.getString("target_screen"));
                    }catch (Exception e){

                    }

                    viewModel.setCardTrackInfo(cardTrackInfo);
                }
                mListener.onSecondRectViewClicked(viewModel);
            }
        });
        // Same steps, using index 2 and onThirdRectViewClicked.
        viewHolder.thirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTrackInfo cardTrackInfo = viewModel.getCardTrackInfo();
                if (cardTrackInfo!=null){
                    cardTrackInfo.setChildCardPosition(2);
                    try{
                        JSONArray jsonArray = new JSONArray(cardTrackInfo.getTargetScreen());
                        JSONObject jsonObject = jsonArray.getJSONObject(2);
                        cardTrackInfo.setTargetScreen(jsonObject.getString("target_screen"));
                    }catch (Exception e){

                    }

                    viewModel.setCardTrackInfo(cardTrackInfo);
                }
                mListener.onThirdRectViewClicked(viewModel);
            }
        });
        // Same steps, using index 3 and onFourthRectViewClicked.
        viewHolder.fourthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTrackInfo cardTrackInfo = viewModel.getCardTrackInfo();
                if (cardTrackInfo!=null){
                    cardTrackInfo.setChildCardPosition(3);
                    try{
                        JSONArray jsonArray = new JSONArray(cardTrackInfo.getTargetScreen());
                        JSONObject jsonObject = jsonArray.getJSONObject(3);
                        cardTrackInfo.setTargetScreen(jsonObject.getString("target_screen"));
                    }catch (Exception e){

                    }
                    viewModel.setCardTrackInfo(cardTrackInfo);
                }
                mListener.onFourthRectViewClicked(viewModel);
            }
        });

        // Runs after the sizing block above, so the model's aspect ratio is the one the image ends
        // up keeping.
        viewHolder.simpleDraweeView.setAspectRatio(viewModel.getAspectRatio());


    }

    /**
     * Inflates the banner layout, from which the holder looks up the image, the layout and the
     * four buttons.
     */
    @NonNull
    @Override
    public EcommSingleRectViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new EcommSingleRectViewHolder(inflate(R.layout.ecomm_single_landscape_banner_item, parent));
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @NonNull
    @Override
    public ViewState createViewState(@NonNull ViewModel viewModel, @NonNull EcommSingleRectViewHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    /**
     * These inflation overrides only delegate to ViewRenderer.
     */
    @Override
    protected View inflate(@LayoutRes int resId, @Nullable ViewGroup parent, boolean attachToRootAndAttach) {
        return super.inflate(resId, parent, attachToRootAndAttach);
    }

    @Override
    protected View inflate(@LayoutRes int resId, @Nullable ViewGroup parent) {
        return super.inflate(resId, parent);
    }
}
