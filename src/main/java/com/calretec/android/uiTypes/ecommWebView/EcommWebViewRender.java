/*
 * Binds EcommWebViewModel items to cells that show a web page, sizing each cell from the model's
 * already scaled card and reporting button taps to a Listener. The source string from the
 * constructor picks the sizing: on the home feed the whole item spans every column of a staggered
 * grid, elsewhere only the web container is sized. The page address is taken from the card's
 * subtitle. The other overrides forward to ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommWebView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DebugLog;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommWebViewRender extends ViewRenderer<EcommWebViewModel, EcommWebViewHolder> {
    private final Listener mListener;
    /**
     * Matched with equals on every bind, so it must be non-null.
     */
    private String source;
    public interface Listener {
        void onWebViewClicked(EcommWebViewModel EcommWebViewModel);
    }


    public EcommWebViewRender(@NonNull Context context,@NonNull Listener listener,String source) {
        super(EcommWebViewModel.class,context);
        mListener = listener;
        this.source = source;
    }


    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommWebViewModel EcommWebViewModel, @NonNull EcommWebViewHolder holder, @NonNull List<Object> payloads, int position) {
        super.rebindView(EcommWebViewModel, holder, payloads, position);
    }

    @Override
    public void bindView(@NonNull EcommWebViewModel model, @NonNull EcommWebViewHolder holder, int position) {
        EcommChildCard ecommChildCard = model.getEcommChildCard();
        if (source.equals("Home_Feed")) {
            try {
                // Width fills the parent and height is the card height scaled in
                // EcommWebViewModel, e.g. 540 for a 600×300 card on a 1080 px screen.
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ecommChildCard.getHeight());
                // Full span keeps the banner from sitting in a single column beside other items.
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }catch (Exception e){
                DebugLog.e(""+e);
            }
        }
        else {
            // Here the exact scaled width and height apply to the web container rather than to the
            // whole item.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
            holder.webLayout.setLayoutParams(layoutParams);
        }
        holder.webView.loadUrl(ecommChildCard.getSubTitle());

        
        // The listener is replaced on each bind so a recycled cell reports its current model.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onWebViewClicked(model);
            }
        });
    }

    @NonNull
    @Override
    public EcommWebViewHolder createViewHolder(@Nullable ViewGroup parent) {
        View inflatedView = inflate(R.layout.ecomm_web_banner_item, parent);
        return new EcommWebViewHolder(inflatedView);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Nullable
    @Override
    public ViewState createViewState(@NonNull ViewModel viewModel, @NonNull EcommWebViewHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    @NonNull
    @Override
    protected View inflate(int layoutRes, @Nullable ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @NonNull
    @Override
    protected View inflate(int layoutRes, @Nullable ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }
}
