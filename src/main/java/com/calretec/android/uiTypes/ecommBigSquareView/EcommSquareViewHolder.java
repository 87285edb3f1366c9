/*
 * Caches the views of the square card layout: the image, the card, four buttons, and the outer
 * button layout with its two inner layouts. The constructor leaves the image clickable and the
 * card not clickable. EcommSquareViewRender changes these settings and the layouts' visibility on
 * each bind.
 */
package com.calretec.android.uiTypes.ecommBigSquareView;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommSquareViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView simpleDraweeView;

    CardView cardView;
    Button firstBtn;
    Button secondBtn;
    Button thirdBtn;
    Button fourthBtn;

    /**
     * The renderer hides totalBtsLayout when a card has no click targets and otherwise toggles the
     * two inner layouts separately.
     */
    LinearLayout firstLayout;
    LinearLayout secondLayout;
    LinearLayout totalBtsLayout;

    public EcommSquareViewHolder(View itemView) {
        super(itemView);
        simpleDraweeView = itemView.findViewById(R.id.ecomm_square_card_img);
        cardView = itemView.findViewById(R.id.ecomm_square_card);

        firstLayout = itemView.findViewById(R.id.ecomm_square_card_bts_ly_1);
        secondLayout = itemView.findViewById(R.id.ecomm_square_card_bts_ly_2);
        totalBtsLayout = itemView.findViewById(R.id.ecomm_square_card_bts_ly);

        firstBtn = itemView.findViewById(R.id.ecomm_square_card_bt_1);
        secondBtn = itemView.findViewById(R.id.ecomm_square_card_bt_2);
        thirdBtn = itemView.findViewById(R.id.ecomm_square_card_bt_3);
        fourthBtn = itemView.findViewById(R.id.ecomm_square_card_bt_4);

        // Starting state; a bind with one click target turns the image's clickability off again.
        simpleDraweeView.setClickable(true);
        cardView.setClickable(false);
    }

}
