/*
 * Binds one row per size with a quantity editor: a text field between increment and decrement
 * buttons, kept between zero and the size's net available stock. A button click does not change
 * the model itself; it sets a tag on the text field and then changes the text. The row's
 * TextWatcher reads that tag in afterTextChanged and either steps the basket quantity, clamps a
 * typed value or ignores its own echo, and then reports the model to SizeRenderListener. Watchers
 * are tracked per holder, so that a recycled row drops the watcher left by the row it showed
 * before.
 */
package com.calretec.android.uiTypes.ecommSizesView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.listeners.NoItemsCallBack;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class EcommSizesRender extends ViewRenderer<EcommSizesViewModel, EcommSizesHolder> {

    /**
     * Receives each quantity change after the SizeModel has been updated and set back on the view
     * model.
     */
    private final SizeRenderListener mListener;
    /**
     * Loaded once in the constructor; every row reuses these same instances to show whether its
     * buttons are enabled or disabled.
     */
    Drawable qtyIncrement, qtyIncrementDisable, qtyDecrement, qtyDecrementDisable;
    /**
     * Holds the watcher made by the latest bindView call; the watcher attached to each row is the
     * one kept in boundWatchers.
     */
    TextWatcher textWatcher = null;
    /**
     * Maps each holder to the watcher now attached to its text field, so that a rebind can detach
     * it; the weak keys let an entry go once its holder is no longer referenced.
     */
    private final Map<EcommSizesHolder, TextWatcher> boundWatchers = new WeakHashMap<>();
    NoItemsCallBack noItemsCallBack;
    Drawable greyBackground;
    /**
     * disableColor marks a quantity of zero or less, enableColor a positive one, and whiteColor
     * fills the odd rows.
     */
    int disableColor, enableColor, whiteColor;
    /**
     * Resolves every drawable and color up front, so that binding does no resource lookups.
     */
    public EcommSizesRender(Context context, SizeRenderListener listener) {
        super(EcommSizesViewModel.class, context);
        mListener = listener;
        greyBackground= ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.sizes_bg_new, null);
        whiteColor = ResourcesCompat.getColor(getContext().getResources(), R.color.white, null);
        qtyIncrement = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.qty_increment, null);
        qtyIncrementDisable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.qty_increment_disable, null);

        qtyDecrement = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.qty_decrement, null);
        qtyDecrementDisable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.qty_decrement_disable, null);
        disableColor = ResourcesCompat.getColor(getContext().getResources(), R.color.secondary_color_4, null);
        enableColor = ResourcesCompat.getColor(getContext().getResources(), com.paytm.pgsdk.R.color.black, null);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommSizesViewModel model, EcommSizesHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(EcommSizesViewModel model, EcommSizesHolder holder, int position) {
        // Even positions (0, 2, 4…) get the grey drawable and odd positions get plain white, so
        // the rows alternate.
        if (position % 2 == 0) {
            holder.totalLayout.setBackground(greyBackground);
        } else {
            holder.totalLayout.setBackground(null);
            holder.totalLayout.setBackgroundColor(whiteColor);
        }

        SizeModel sizeModel = model.getSizeModel();
        holder.sizeValue.setText(sizeModel.getSizeinfo().getOption());
        // The old watcher must be removed before the setText below; otherwise writing this row's
        // quantity would run a watcher still bound to another size and overwrite that size's
        // model.
        TextWatcher oldWatcher = boundWatchers.get(holder);
        if (oldWatcher != null) {
            holder.sizeEditText.removeTextChangedListener(oldWatcher);
        }
        // The quantity is written while no watcher is attached, so binding reports no change; the
        // tag is then reset to NORMAL so that the user's first edit is handled as typing.
        holder.sizeEditText.setText(sizeModel.getQuantityInBasket()+"");
        holder.sizeEditText.setTag("NORMAL");
        textWatcher = textWatcherListener(holder, model, sizeModel);
        holder.sizeEditText.addTextChangedListener(textWatcher);
        boundWatchers.put(holder, textWatcher);
        // A quantity of zero or less greys the text and shows the disabled decrement icon; only
        // the icon changes, and the button still takes clicks.
        if (sizeModel.getQuantityInBasket() <= 0) {
            holder.sizeDecrement.setImageDrawable(qtyDecrementDisable);
            holder.sizeEditText.setTextColor(disableColor);
        }else{
            holder.sizeDecrement.setImageDrawable(qtyDecrement);
            holder.sizeEditText.setTextColor(enableColor);

        }
        // The increment icon is disabled only when the quantity exactly equals the net available
        // stock, e.g. 5 of 5.
        if (sizeModel.getQuantityInBasket() == sizeModel.getStockInfo().getNetAvailableStock()) {
            holder.sizeIncrement.setImageDrawable(qtyIncrementDisable);
        } else {
            holder.sizeIncrement.setImageDrawable(qtyIncrement);
        }
        // The click leaves the model unchanged: it tags the field INCREMENT and writes the new
        // text, and the watcher's INCREMENT case stores the value. Example: quantity 2 with stock
        // 5 writes "3", and the callback stores 3 and calls onIncrementClicked.
        holder.sizeIncrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              holder.sizeEditText.setTag("INCREMENT");
                int value = sizeModel.getQuantityInBasket() +1;
                // The toast branch casts the context to BaseActivity, so this renderer needs a
                // BaseActivity context.
                if (value <= sizeModel.getStockInfo().getNetAvailableStock()) {
                    holder.sizeEditText.setTextColor(enableColor);
                    holder.sizeEditText.setText(value+"");
                    holder.sizeIncrement.setImageDrawable(qtyIncrement);
                    holder.sizeDecrement.setImageDrawable(qtyDecrement);
                } else {
                    ((BaseActivity)getContext()).showToast("Maximum stock available "+ sizeModel.getStockInfo().getNetAvailableStock());
                    holder.sizeIncrement.setImageDrawable(qtyIncrementDisable);
                    holder.sizeDecrement.setImageDrawable(qtyDecrement);
                    // No text was written at the cap, so no callback will reset the tag; it is set
                    // back to NORMAL here so that the next typed value is treated as typing.
                    holder.sizeEditText.setTag("NORMAL");
                }
            }
        });
        // Mirrors the increment handler with a floor of zero: quantity 1 writes "0", switches the
        // decrement icon and the text color to disabled, and the watcher's DECREMENT case stores
        // 0.
        holder.sizeDecrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.sizeEditText.setTag("DECREMENT");
                int value = sizeModel.getQuantityInBasket() -1;
                if (value >= 0) {
                    holder.sizeDecrement.setImageDrawable(value > 0 ? qtyDecrement : qtyDecrementDisable);
                    holder.sizeEditText.setText(value+"");
                    holder.sizeEditText.setTextColor(value > 0 ? enableColor : disableColor);
                } else {
                    holder.sizeDecrement.setImageDrawable(qtyDecrementDisable);
                    holder.sizeIncrement.setImageDrawable(qtyIncrement);
                    ((BaseActivity)getContext()).showToast("Minimum stock available 0");
                    holder.sizeEditText.setTextColor(disableColor);
                    // As at the increment cap, the text did not change, so the tag is restored
                    // here directly.
                    holder.sizeEditText.setTag("NORMAL");
                }

            }
        });

    }

    /**
     * Each row inflates item_size_selection_new, and EcommSizesHolder looks up its views from that
     * layout.
     */
    @Override
    public EcommSizesHolder createViewHolder(ViewGroup parent) {
        return new EcommSizesHolder(inflate(R.layout.item_size_selection_new, parent));
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel model, EcommSizesHolder view) {
        return super.createViewState(model, view);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent, boolean attachToParent) {
        return super.inflate(layoutRes, parent, attachToParent);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

    /**
     * Called from the watcher once the size model has been updated: one callback for each button
     * step, and one for typed or clamped values.
     */
    public interface SizeRenderListener {
        void onIncrementClicked(EcommSizesViewModel model);

        void onDecrementClicked(EcommSizesViewModel model);

        void onEditTextChanged(EcommSizesViewModel model);
    }
    /**
     * Builds the row's watcher; holder, model and sizeModel are captured, so the watcher always
     * edits the SizeModel it was bound with.
     */
    public TextWatcher textWatcherListener(EcommSizesHolder holder, EcommSizesViewModel model, SizeModel sizeModel){
       return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
             String tag = holder.sizeEditText.getTag().toString();
                // The tag tells why the text changed; "NON" marks a change made here
                // so the following callback only resets the tag to "NORMAL".
                switch (tag){
                    case "NORMAL":
                        // Typed text above the net available stock, e.g. 8 with stock 5, is
                        // clamped to 5 and the field is rewritten under the NON tag; any other
                        // value is stored as typed. In both cases the listener gets
                        // onEditTextChanged once.
                        if (s.toString().trim().length() > 0) {
                            if (Integer.parseInt(s.toString().trim()) > model.getSizeModel().getStockInfo().getNetAvailableStock()) {
                                holder.sizeEditText.setTag("NON");
                                ((BaseActivity)getContext()).showToast("Maximum stock available "+ sizeModel.getStockInfo().getNetAvailableStock());
                                sizeModel.setQuantityInBasket((int) sizeModel.getStockInfo().getNetAvailableStock());
                                holder.sizeEditText.setText(sizeModel.getStockInfo().getNetAvailableStock()+"");
                                holder.sizeEditText.setTextColor(enableColor);
                                holder.sizeDecrement.setImageDrawable(qtyDecrement);
                                holder.sizeIncrement.setImageDrawable(qtyIncrementDisable);
                            } else {
                                sizeModel.setQuantityInBasket(Integer.parseInt(s.toString()));
                            }
                            model.setSizeModel(sizeModel);
                            mListener.onEditTextChanged(model);
                        } else if(s.toString().trim().length() == 0){
                            holder.sizeEditText.setTag("NON");
                            sizeModel.setQuantityInBasket(0);
                            holder.sizeEditText.setTextColor(disableColor);
                            holder.sizeEditText.setText("0");
                            holder.sizeDecrement.setImageDrawable(qtyDecrementDisable);
                            model.setSizeModel(sizeModel);
                            mListener.onEditTextChanged(model);
                        }
                        break;
                    // Reached from the setText in the decrement click; the model still holds the
                    // old quantity, so subtracting one gives the same value the click wrote. The
                    // field is then rewritten, which raises one more callback, and the NON tag
                    // absorbs it.
                    case "DECREMENT":
                        holder.sizeEditText.setTag("NON");
                            int decrementvalue = sizeModel.getQuantityInBasket() -1;
                            if (decrementvalue >= 0) {
                                sizeModel.setQuantityInBasket(decrementvalue);
                                holder.sizeEditText.setText(decrementvalue + "");
                                holder.sizeEditText.invalidate();
                                model.setSizeModel(sizeModel);
                                mListener.onDecrementClicked(model);
                            }
                        break;
                    // Follows the same pattern as DECREMENT, but bounded above by the net
                    // available stock instead of below by zero.
                    case "INCREMENT":
                        holder.sizeEditText.setTag("NON");
                        int value = sizeModel.getQuantityInBasket() +1;
                        if ( value <= sizeModel.getStockInfo().getNetAvailableStock()) {
                            holder.sizeEditText.setTextColor(enableColor);
                            sizeModel.setQuantityInBasket(value);
                            holder.sizeEditText.setText(sizeModel.getQuantityInBasket() + "");
                            holder.sizeEditText.invalidate();
                            model.setSizeModel(sizeModel);
                            mListener.onIncrementClicked(model);
                        }else{
                            ((BaseActivity)getContext()).showToast("Maximum stock available "+ sizeModel.getStockInfo().getNetAvailableStock());
                        }
                        break;
                    case "NON":
                        holder.sizeEditText.setTag("NORMAL");
                        break;
                }
            }
        };
    }
}
