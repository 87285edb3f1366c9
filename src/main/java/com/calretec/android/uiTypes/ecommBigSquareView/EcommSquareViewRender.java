/*
 * Renders square cards for the render-based adapter. createViewHolder inflates the square layout
 * into an EcommSquareViewHolder. bindView sizes the card, loads the child card's image, shows
 * zero, one or two button layouts according to the model's click count, and wires the image and
 * four buttons to the Listener. The source given at construction picks the LayoutParams type.
 * Before each button calls the Listener, it writes its own index into the model's CardTrackInfo.
 * The other overrides only forward to ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommBigSquareView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommSquareViewRender extends ViewRenderer<EcommSquareViewModel, EcommSquareViewHolder> {

    /**
     * Set once in the constructor and used by every click handler; a null listener fails only when
     * a tap arrives.
     */
    private final Listener mListener;
    /**
     * Compared with "Home_Feed" on every bind, so a null source throws NullPointerException in
     * bindView.
     */
    private String source;

    public EcommSquareViewRender(Context context, Listener listener, String source) {
        super(EcommSquareViewModel.class, context);

        this.mListener = listener;
        this.source = source;

    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommSquareViewHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutResId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent) {
        return super.inflate(layoutResId, parent);
    }

    @NonNull
    @Override
    public EcommSquareViewHolder createViewHolder(@NonNull ViewGroup parent) {

        final View view = inflate(R.layout.ecomm_squre_item, parent);

        return new EcommSquareViewHolder(view);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void bindView(@NonNull final EcommSquareViewModel viewModel, @NonNull final EcommSquareViewHolder viewHolder, int index) {
        // Both the size and the image come from the child card, not from the model's imageUrl,
        // imageWidth or imageHeight.
        EcommChildCard ecommChildCard = viewModel.getEcommChildCard();

        // With a 1080 px display, the child-card constructor stores 1080 for both sides, so this
        // branch gives a 1080×1080 card. A zero or negative side falls to the else branch, which
        // takes the display width for both sides.
        if (ecommChildCard.getWidth()>0 && ecommChildCard.getHeight()>0) {
            // Home_Feed cards sit in a staggered grid and need that manager's LayoutParams;
            // setFullSpan makes the card cover every column rather than one.
            if (source.equals("Home_Feed")){
                StaggeredGridLayoutManager.LayoutParams layoutParam = new StaggeredGridLayoutManager.LayoutParams
                        (
                                ecommChildCard.getWidth(),
                                ecommChildCard.getHeight()
                        );
                layoutParam.setFullSpan(true);
                viewHolder.cardView.setLayoutParams(layoutParam);
            }else{
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams
                        (
                                ecommChildCard.getWidth(),
                                ecommChildCard.getHeight()
                        );
                viewHolder.cardView.setLayoutParams(layoutParam);
            }
        }else{
            // Unlike the first branch, full span is not set here and the corner radius is set to
            // 0.
            if (source.equals("Home_Feed")){
                StaggeredGridLayoutManager.LayoutParams layoutParam = new StaggeredGridLayoutManager.LayoutParams
                        (
                                DensityUtils.getDisplayWidth(getContext()),
                                DensityUtils.getDisplayWidth(getContext())
                        );
                viewHolder.cardView.setLayoutParams(layoutParam);
                viewHolder.cardView.setRadius(0);
            }else{
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams
                        (
                                DensityUtils.getDisplayWidth(getContext()),
                                DensityUtils.getDisplayWidth(getContext())
                        );
                viewHolder.cardView.setLayoutParams(layoutParam);
            }
        }

        // 360 is passed for both size arguments. The context must be an Activity or the cast
        // throws ClassCastException.
        DraweeController draweeController = Utility.setEcommImageUri(
                ecommChildCard.getImage(),
                null,
                360,
                360,
                viewHolder.simpleDraweeView,
                (Activity) getContext());
        viewHolder.simpleDraweeView.setController(draweeController);
        // An aspect ratio of 1 keeps the drawn image square whatever size the card was given.
        viewHolder.simpleDraweeView.setAspectRatio(1f);

        // the number of clicks decides which button rows are shown
        int flag = viewModel.noOfClicks;
        // A value outside 0–3 matches no case and keeps the visibility and clickability left by an
        // earlier bind on this holder.
        switch (flag){
            // Hiding the outer layout also hides both inner layouts, so their own visibility is
            // left as it was.
            case 0 :
                viewHolder.totalBtsLayout.setVisibility(View.GONE);
                viewHolder.simpleDraweeView.setClickable(true);
                break;
            // With one click target only the first layout shows, and the image stops reacting to
            // taps.
            case 1 :
                viewHolder.simpleDraweeView.setClickable(false);
                viewHolder.totalBtsLayout.setVisibility(View.VISIBLE);
                viewHolder.firstLayout.setVisibility(View.VISIBLE);
                viewHolder.secondLayout.setVisibility(View.GONE);
                break;
            // Two and three targets behave alike: both layouts show and only the card is made
            // non-clickable, so the image stays clickable.
            case 2 :
                viewHolder.cardView.setClickable(false);
                viewHolder.totalBtsLayout.setVisibility(View.VISIBLE);
                viewHolder.firstLayout.setVisibility(View.VISIBLE);
                viewHolder.secondLayout.setVisibility(View.VISIBLE);
                break;
            case 3 :
                viewHolder.cardView.setClickable(false);
                viewHolder.totalBtsLayout.setVisibility(View.VISIBLE);
                viewHolder.firstLayout.setVisibility(View.VISIBLE);
                viewHolder.secondLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Replaced on each bind, so a recycled holder reports the model it is now bound to.
        viewHolder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EcommSquareViewRender.this.mListener.onSquareViewClicked(viewModel);
            }
        });
        // setOnClickListener makes the view clickable again, so state 1 is applied once more here.
        if (flag == 1) {
            viewHolder.simpleDraweeView.setClickable(false);
        }

        // Each button writes its index into the model's CardTrackInfo before the matching Listener
        // call: 0 for the first through 3 for the fourth.
        viewHolder.firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCardTrackInfo must have been called before a tap, or temp is null and
                // setChildCardPosition throws. Storing the same object back changes nothing
                // further.
                CardTrackInfo temp = viewModel.getCardTrackInfo();
                temp.setChildCardPosition(0);
                viewModel.setCardTrackInfo(temp);
                EcommSquareViewRender.this.mListener.onSquareFirstBtnClicked(viewModel);
            }
        });

        viewHolder.secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardTrackInfo temp = viewModel.getCardTrackInfo();
                temp.setChildCardPosition(1);
                viewModel.setCardTrackInfo(temp);
                EcommSquareViewRender.this.mListener.onSquareSecondBtnClicked(viewModel);
            }
        });

        viewHolder.thirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardTrackInfo temp = viewModel.getCardTrackInfo();
                temp.setChildCardPosition(2);
                viewModel.setCardTrackInfo(temp);
                EcommSquareViewRender.this.mListener.onSquareThirdBtnClicked(viewModel);
            }
        });

        viewHolder.fourthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardTrackInfo temp = viewModel.getCardTrackInfo();
                temp.setChildCardPosition(3);
                viewModel.setCardTrackInfo(temp);
                EcommSquareViewRender.this.mListener.onSquareFourthBtnClicked(viewModel);
            }
        });
    }

    @Override
    public void rebindView(@NonNull EcommSquareViewModel viewModel, @NonNull EcommSquareViewHolder viewHolder, @NonNull List<Object> payloads, int position) {
        super.rebindView(viewModel,viewHolder,payloads,position);
    }

    /**
     * Every method receives the bound model; for the four button methods, its child card position
     * has already been updated.
     */
    public interface Listener {
        void onSquareViewClicked(EcommSquareViewModel imageCard);
        void onSquareFirstBtnClicked(EcommSquareViewModel imageCard);
        void onSquareSecondBtnClicked(EcommSquareViewModel imageCard);
        void onSquareThirdBtnClicked(EcommSquareViewModel imageCard);
        void onSquareFourthBtnClicked(EcommSquareViewModel imageCard);
    }
}
