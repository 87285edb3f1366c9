/*
 * Holds the views of one landscape image banner: the image, the layout around it, and up to four
 * buttons. The renderer shows one button per clickable area and wires each button to its own
 * callback.
 */
package com.calretec.android.uiTypes.ecommSingleRectBanner;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommSingleRectViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleTextView;
        SimpleDraweeView simpleDraweeView;
        FrameLayout linearLayout;
        Button firstBtn,secondBtn,thirdBtn,fourthBtn;

    public EcommSingleRectViewHolder(View itemView) {
        super(itemView);
        simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.ecomm_single_landscape_image_bannere_card_img);
        // The image is made non-clickable so it does not handle taps itself, and the buttons take
        // the per-area clicks.
        simpleDraweeView.setClickable(false);
        // On each bind the renderer resizes this layout to the card's scaled width and height,
        // provided both are positive.
        linearLayout = (FrameLayout) itemView.findViewById(R.id.ecomm_single_landscape_image_bannere_layout);
        firstBtn = (Button) itemView.findViewById(R.id.ecomm_single_landscape_image_banner_card_btn_1);
        secondBtn = (Button) itemView.findViewById(R.id.ecomm_single_landscape_image_banner_card_btn_2);
        thirdBtn = (Button) itemView.findViewById(R.id.ecomm_single_landscape_image_banner_card_btn_3);
        fourthBtn = (Button) itemView.findViewById(R.id.ecomm_single_landscape_image_banner_card_btn_4);
    }
}
