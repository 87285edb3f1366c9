/*
 * Finds the single card image view once per inflated channel post item; the field is
 * package-private so EcommChannelPostRender, in the same package, can size and load it.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommChannelPosts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommChannelPostHolder extends RecyclerView.ViewHolder{

    SimpleDraweeView cardImage;

    public EcommChannelPostHolder(View itemView) {
        super(itemView);
        cardImage = (SimpleDraweeView) itemView.findViewById(R.id.ecomm_portrait_image_bannere_card_img);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
