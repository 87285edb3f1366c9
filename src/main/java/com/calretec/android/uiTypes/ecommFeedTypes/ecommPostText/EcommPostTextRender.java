/*
 * Renders a post's body text as a row with clickable links, or hides the row when there is no
 * text. bindView installs a BetterLinkMovementMethod whose handler sends tapped URLs to
 * AppRedirectionUtility and reports taps on the rest of the text to the Listener. The post for
 * such a tap is found through the model stored as the text view's tag. The line limit depends on
 * the host screen: long text in the post details activity, and a two-line preview elsewhere.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostText;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;

import com.calretec.android.activities.R;
import com.calretec.android.activities.SpFeedPostDetailsActivity;
import com.calretec.android.listeners.UrlClickHandler;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.AppRedirectionUtility;
import com.calretec.android.util.BetterLinkMovementMethod;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommPostTextRender extends ViewRenderer<EcommPostTextViewModel, EcommPostTextHolder> {
    UrlClickHandler urlClickHandler;
    Listener mListener;

    public EcommPostTextRender(Context context, UrlClickHandler urlClickHandler, Listener listener ) {
        super(EcommPostTextViewModel.class, context);
        this.urlClickHandler = urlClickHandler;
        this.mListener = listener;

    }
    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommPostTextViewModel model, EcommPostTextHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(EcommPostTextViewModel model, EcommPostTextHolder holder, int position) {
        // Null or empty text hides the whole item view. The visible branch sets VISIBLE again
        // because a holder hidden by an earlier bind may be reused.
        if (model.getTitleText() != null && !model.getTitleText().isEmpty() ) {
            holder.itemView.setVisibility(View.VISIBLE);
            BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.newInstance();
            holder.titleTextView.setMovementMethod(linkMovementMethod);
            // This replaces the handler passed to the constructor on every bind, so URL taps
            // always go through AppRedirectionUtility.
            urlClickHandler = new UrlClickHandler() {
                @Override
                public void onUrlClicked(Uri url) {
                    AppRedirectionUtility appRedirectionUtility = new AppRedirectionUtility(getContext());
                    appRedirectionUtility.extractShortenToLength(url);
                }

                @Override
                public void onViewClicked(boolean isClicking) {
                    if (isClicking) {
                        if(mListener != null){
                            // The model is read back from the tag instead of being captured, so
                            // the click reports the post most recently bound to this view. This
                            // relies on setTag having run before any tap.
                            EcommPostTextViewModel ecommPostTextViewModel = (EcommPostTextViewModel) holder.titleTextView.getTag();
                            mListener.onEcommPostTextItemClicked(ecommPostTextViewModel.getFeedPost());

                        }
                    }
                }
            };
            holder.titleTextView.setTag(model);
            holder.titleTextView.setText(model.getTitleText());

            linkMovementMethod.setUrlClickHandler(urlClickHandler, getContext());
            // Inside the post details activity up to 50 lines are shown, and elsewhere only 2.
            // Both cases truncate with an ellipsis at the end.
            if(getContext() instanceof SpFeedPostDetailsActivity){
                holder.titleTextView.setMaxLines(50);
                holder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            }else {
                holder.titleTextView.setMaxLines(2);
                holder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
            // Linkify runs after setText so it adds link spans to the text just set. The second
            // call, with ALL, also covers email and map addresses.
            Linkify.addLinks(holder.titleTextView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
            Linkify.addLinks(holder.titleTextView, Linkify.ALL);

        }else{
            holder.itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public EcommPostTextHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.item_post_text, parent);
        return new EcommPostTextHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommPostTextHolder holder) {
        return super.createViewState(viewModel, holder);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent, boolean attachToParent) {
        return super.inflate(layoutId, parent, attachToParent);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }


    /**
     * The host implements this to act on a post when its text is tapped outside a link.
     */
    public interface Listener {
        public void onEcommPostTextItemClicked(FeedPost feedPost);
    }



}
