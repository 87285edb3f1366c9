/*
 * Looks up the banner's image view once, when the holder is created from the row layout, so the
 * renderer can resize it and set its image on each bind.
 */
package com.calretec.android.uiTypes.ecommLandscapeThinImageBanner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommLandscapeThinBannerHolder extends RecyclerView.ViewHolder {
  SimpleDraweeView cardImage;

  public EcommLandscapeThinBannerHolder(View itemView) {
    super(itemView);
    cardImage = (SimpleDraweeView) itemView.findViewById(R.id.ecomm_landscape_thin_image_bannere_card_img);
  }

  @Override public String toString() {
    return super.toString();
  }
}
