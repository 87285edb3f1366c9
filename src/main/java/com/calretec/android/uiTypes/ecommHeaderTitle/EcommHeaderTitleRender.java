/*
 * Binds EcommHeaderTitleViewModel rows into EcommHeaderTitleHolder views for a ViewRenderer-based
 * recycler adapter. bindView takes one of two paths. If the model wraps an EcommChildCard, the
 * title, image and subtitle come from the card and a fallback background colour comes from the
 * model. Otherwise the title, text size, image URL and more-text come from the model's own fields.
 * On both paths a tap on the more-text view is passed to the Listener with the bound model, and
 * when source is "Home_Feed" the row spans every column of a staggered grid.
 */
package com.calretec.android.uiTypes.ecommHeaderTitle;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommHeaderTitleRender extends ViewRenderer<EcommHeaderTitleViewModel, EcommHeaderTitleHolder> {
    /**
     * Called only from the more-text click handler, so a null listener would throw only when the
     * user taps.
     */
    private final Listener mListener;
    /**
     * Compared with equals on every bind, so it must be non-null.
     */
    private String source;

    public EcommHeaderTitleRender(Context context, Listener listener, String source) {
        super(EcommHeaderTitleViewModel.class, context);
        this.source = source;
        this.mListener = listener;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommHeaderTitleViewModel model, EcommHeaderTitleHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommHeaderTitleViewModel model, EcommHeaderTitleHolder holder, int position) {

        EcommChildCard ecommChildCard = model.getEcommChildCard();


        // Replacing the item's layout params with full-span ones makes the header stretch across
        // all staggered columns. Any exception is logged so that the rest of the bind still runs.
        if (source.equals("Home_Feed")) {
            try {
                StaggeredGridLayoutManager.LayoutParams layoutParams
                        = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);

            } catch (Exception ex) {
                DebugLog.e("" + ex);
            }
        }


        // This is the card path. It always uses the title_text size and ignores the model's
        // titleTextSizeType.
        if (model.getEcommChildCard() != null) {
            holder.titleTextView.setText(ecommChildCard.getTitle());
            holder.titleTextView.setTextSize(COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.title_text));

            // The card's image takes priority over the background colour. The colour is used only
            // when the card has no image.
            if (ecommChildCard.getImage() != null) {
                DraweeController draweeController = Utility.setEcommImageUri(ecommChildCard.getImage(), null,
                        320, 170, holder.bgImage, ((Activity) getContext()));
                holder.bgImage.setController(draweeController);
                holder.bgImageLayout.setVisibility(View.VISIBLE);
            } else if (model.getBgColor() != null) {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on other strings. The view model has already trimmed
                // surrounding spaces.
                holder.bgImageLayout.setBackgroundColor(Color.parseColor(model.getBgColor()));
                holder.bgImageLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bgImageLayout.setVisibility(View.GONE);
            }
            // Here moreText only decides whether any text appears. The text actually shown is the
            // card's subtitle.
            if (model.getMoreText() != null) {
                holder.moreTextView.setText(ecommChildCard.getSubTitle());
                holder.moreTextView.setClickable(true);
            } else {
                // Clearing the text matters because holders are recycled. Otherwise a previous
                // row's more-text would remain visible.
                holder.moreTextView.setText(null);
            }

        } else {
            // This is the non-card path, which uses the model's own title, size, image URL and
            // more-text.
            holder.titleTextView.setText(model.getTitleText());
            switch (model.getTitleTextSizeType()) {
                case TITLE:
                    // getDimension returns pixels, so COMPLEX_UNIT_PX applies the value as-is
                    // without scaling it a second time.
                    holder.titleTextView.setTextSize(COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.title_text));
                    break;
                case HEADING:
                    holder.titleTextView.setTextSize(COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.heading_text));
                    break;
                case SUBHEADING:
                    holder.titleTextView.setTextSize(COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sub_heading_text));
                    break;
                case PARAGRAPH:
                    holder.titleTextView.setTextSize(COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.paragraph_text));
                    break;
            }

            holder.moreTextView.setClickable(true);

            // Unlike the card path, this path has no background-colour fallback. Without a URL the
            // whole image frame is hidden.
            if (model.bgImageUrl != null) {
                DraweeController draweeController = Utility.setEcommImageUri(model.getBgImageUrl(), null,
                        320, 170, holder.bgImage, ((Activity) getContext()));
                holder.bgImage.setController(draweeController);
                holder.bgImageLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bgImageLayout.setVisibility(View.GONE);
            }
            if (model.getMoreText() != null) {

                holder.moreTextView.setText(model.moreText);

            } else {
                holder.moreTextView.setText(null);
            }
        }

        // Padding is zeroed on every bind. The model's four padding values are not applied by this
        // renderer.
        holder.ecomm_header_item_layout.setPadding(0, 0, 0, 0);
        // The listener is replaced on each bind, so a recycled holder reports the model it
        // currently shows rather than an earlier one.
        holder.moreTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mListener.onHeaderMoreClicked(model);
                    }
                }
        );
    }

    @Override
    public EcommHeaderTitleHolder createViewHolder(ViewGroup parent) {
        return new EcommHeaderTitleHolder(inflate(R.layout.ecomm_header_item, parent));
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommHeaderTitleHolder holder) {
        return super.createViewState(viewModel, holder);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

    /**
     * Implemented by the screen hosting the list to react to the "more" tap on a header.
     */
    public interface Listener {
        void onHeaderMoreClicked(EcommHeaderTitleViewModel item);


    }


}
