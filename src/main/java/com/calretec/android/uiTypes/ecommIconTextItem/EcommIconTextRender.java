/*
 * Binds EcommIconTextViewModel rows into EcommIconTextHolder views. bindView reads the model's
 * EcommChildCard and, when needToShowIconCount is true, colours the parts of the title wrapped in
 * <em> tags. It then picks an icon from the model's IconType, applies the model's padding in dp on
 * all four sides and forwards item taps to the Listener. renderHighlightColor builds the coloured
 * title as a Spannable with the tags removed. When needToShowIconCount is false, the title is
 * plain text and both the icon and the count are hidden.
 */
package com.calretec.android.uiTypes.ecommIconTextItem;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EcommIconTextRender extends ViewRenderer<EcommIconTextViewModel, EcommIconTextHolder> {
    private final Listener mListener;
    /**
     * Stays true with the two-argument constructor.
     */
    boolean needToShowIconCount = true;

    public EcommIconTextRender(Context context, Listener listener) {
        super(EcommIconTextViewModel.class, context);
        this.mListener = listener;
    }

    public EcommIconTextRender(Context context, Listener listener, boolean needToShowIconCount) {
        super(EcommIconTextViewModel.class, context);
        this.mListener = listener;
        this.needToShowIconCount = needToShowIconCount;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommIconTextViewModel model, EcommIconTextHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);

    }

    @Override
    public void bindView(final EcommIconTextViewModel model, EcommIconTextHolder holder, int position) {

        // The model must carry a card, because both the title and the count are read from it
        // below.
        EcommChildCard ecommChildCard = model.getEcommChildCard();
        if (needToShowIconCount) {
            // Tagged parts of the title take the switch_thumb_resell_color colour from resources.
            holder.textview_i_t.setText(renderHighlightColor(ecommChildCard.getTitle(), getContext().getResources().getColor(R.color.switch_thumb_resell_color)));
        } else {
            holder.textview_i_t.setText(ecommChildCard.getTitle());
        }

        // SEARCH can arise only from the model's four-argument constructor or setIconType. The
        // card constructor yields only RECENT, TRENDING or EMPTY.
        if (model.getIconType() == EcommIconTextViewModel.IconType.RECENT) {
            holder.imageview_i_t.setVisibility(View.VISIBLE);
            holder.imageview_i_t.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.clock_icon));
        } else if (model.getIconType() == EcommIconTextViewModel.IconType.TRENDING) {
            holder.imageview_i_t.setVisibility(View.VISIBLE);
            holder.imageview_i_t.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.trending_icon));
        } else if (model.getIconType() == EcommIconTextViewModel.IconType.SEARCH) {
            holder.imageview_i_t.setVisibility(View.VISIBLE);
            holder.imageview_i_t.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_icon_42));
        } else {
            // EMPTY, and also a null icon type, hides the icon.
            holder.imageview_i_t.setVisibility(View.GONE);
        }


        // The model's padding is treated as dp and converted to pixels, so the default of 8
        // becomes 8 dp on each side.
        holder.itemView.setPadding(DensityUtils.dip2px(getContext(), model.getPadding()),
                DensityUtils.dip2px(getContext(), model.getPadding()),
                DensityUtils.dip2px(getContext(), model.getPadding()),
                DensityUtils.dip2px(getContext(), model.getPadding()));
        // Rebinding replaces the listener, so a recycled row reports the model it now shows.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mListener.onEcommTextIconRenderClick(model);
                    }
                }
        );

        // The right-hand text shows a suggestion's count other than "0". A card row keeps its
        // clicks JSON in the same field, so anything but a number clears the text.
        if (ecommChildCard.getJsonRequest() != null && ecommChildCard.getJsonRequest().matches("[1-9][0-9]*")) {
            holder.rightSmallText.setText(ecommChildCard.getJsonRequest());
        } else {
            // The pattern must match the whole string and cannot start with zero, so "0", "05" or
            // any JSON all clear the text.
            holder.rightSmallText.setText("");
        }
        // This runs after the icon branch and overrides any VISIBLE set there.
        if (!needToShowIconCount) {
            holder.imageview_i_t.setVisibility(View.GONE);
            holder.rightSmallText.setVisibility(View.GONE);
        }

    }

    @Override
    public EcommIconTextHolder createViewHolder(ViewGroup parent) {
        View rootView = inflate(R.layout.item_icon_text, parent);
        return new EcommIconTextHolder(rootView);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommIconTextHolder holder) {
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
     * Returns the text with every <em>…</em> pair removed and the enclosed text coloured. For
     * example, "a<em>bc</em>d" finds one match from 1 to 12. It appends "a", then appends "bc"
     * with a span over output positions 1–3, then appends the tail "d", giving "abcd" with "bc"
     * coloured.
     */
    public Spannable renderHighlightColor(String yourStr, int color) {
        // A null title gives null, which leaves the text view empty.
        if (yourStr == null) return null;
        final Pattern pattern = Pattern.compile("<em>(.*?)</em>");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Without either tag the input is copied unchanged. A lone unmatched tag fails to match
        // and stays in the output as literal text.
        if (!yourStr.contains("<em>") && !yourStr.contains("</em>")) {
            stringBuilder.append(yourStr);
        } else {
            Matcher matcher = pattern.matcher(yourStr);
            int pos = 0;
            int posToSet = 0;
            while (matcher.find()) {
                stringBuilder.append(yourStr.substring(pos, matcher.start()));
                // posToSet tracks the position in the output, which falls behind the input by the
                // 9 tag characters dropped per match.
                posToSet += matcher.start() - pos;
                String currentGroup = matcher.group(1);
                stringBuilder.append(currentGroup);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards from taking on the
                // highlight.
                stringBuilder.setSpan(new ForegroundColorSpan(color), posToSet, posToSet + currentGroup.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pos = matcher.end();
                posToSet += currentGroup.length();
            }
            // This appends whatever follows the last match, or the whole string if nothing
            // matched.
            stringBuilder.append(yourStr.substring(pos));
        }
        return stringBuilder;
    }

    /**
     * Implemented by the hosting screen to handle a tap on the whole row.
     */
    public interface Listener {
        void onEcommTextIconRenderClick(EcommIconTextViewModel item);
    }


}
