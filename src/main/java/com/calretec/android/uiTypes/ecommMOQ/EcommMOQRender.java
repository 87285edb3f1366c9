/*
 * Renders EcommMOQModel rows into EcommMOQHolder views for the render-based RecyclerView adapter.
 * createViewHolder inflates the row layout and wraps it in a holder; bindView then writes the
 * quantity text and the per-unit price from the wrapped EcommMOQ. The listener and the two colours
 * are fixed at construction, and the remaining overrides only forward to the base renderer.
 */
package com.calretec.android.uiTypes.ecommMOQ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.calretec.android.activities.R;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommMOQRender extends ViewRenderer<EcommMOQModel, EcommMOQHolder> {

    private final EcommMOQRenderListener mListener;

    int disableColor, enableColor;

    public EcommMOQRender(Context context, EcommMOQRenderListener listener) {

        super(EcommMOQModel.class, context);

        this.mListener = listener;

        // Both colours are resolved once here from the renderer's context; the second comes from
        // another library's resource class rather than the app's.
        disableColor = ResourcesCompat.getColor(getContext().getResources(), R.color.secondary_color_4, null);
        enableColor = ResourcesCompat.getColor(getContext().getResources(), com.paytm.pgsdk.R.color.black, null);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@Nullable EcommMOQModel model, @Nullable EcommMOQHolder holder, @NonNull List<Object> payloads, @Nullable int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(@Nullable final EcommMOQModel model, @Nullable EcommMOQHolder holder,@Nullable int position) {

        // Equal bounds collapse to one number: minimum 10 and maximum 10 show "10" followed
        // directly by the unit text, while 10 and 50 show "10 - 50" and then the unit.
        if(model.getEcommMOQ().getMinQty() == model.getEcommMOQ().getMaxQty()){
            holder.moqPiecesRangeTxt.setText(model.getEcommMOQ().getMinQty() + model.getEcommMOQ().getPcOrSet());
        }else {
            holder.moqPiecesRangeTxt.setText(model.getEcommMOQ().getMinQty() + " - " + model.getEcommMOQ().getMaxQty() + model.getEcommMOQ().getPcOrSet());
        }

        // The price is turned into a string before it is formatted to two decimals, then framed as
        // "Rs <price> /<unit>", so the unit text appears on both lines.
        holder.moqRangeValueDiscountTxt.setText("Rs " + Utility.getVlaueWithTwoDecimalPoints(model.getEcommMOQ().getPriceValue() + "") + " /" + model.getEcommMOQ().getPcOrSet() );
    }

    @Override
    @Nullable
    public EcommMOQHolder createViewHolder(@Nullable ViewGroup parent) {
        // The holder is built from the freshly inflated row, so its view lookups run once per
        // created row rather than on every bind.
        return new EcommMOQHolder(inflate(R.layout.item_moq_layout, parent));
    }
    @NonNull
    @Override
    public Type getType() {
        return super.getType();
    }

    @Nullable
    @Override
    public ViewState createViewState(@Nullable ViewModel model, @Nullable EcommMOQHolder holder) {
        return super.createViewState(model, holder);
    }


    @Override
    protected View inflate(@LayoutRes int layoutRes, @Nullable ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    protected View inflate(@LayoutRes int layoutRes, @Nullable ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

    public interface EcommMOQRenderListener{
        void onMOQSelected(EcommMOQModel ecommMOQ);

    }

}
