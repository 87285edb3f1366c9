/*
 * Holds a grid banner cell's image view and its container, and the constructor sizes the container
 * to a square one third of the display width.
 */
package com.calretec.android.uiTypes.ecommGridBanner;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;

public class EcommGridBannerHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView simpleDraweeView;
    LinearLayout gridlayout;

    public EcommGridBannerHolder(@NonNull View view) {
        super(view);
        simpleDraweeView = view.findViewById(R.id.ecomm_grid_image);
        gridlayout = view.findViewById(R.id.ecomm_grid_layout);
        // Integer division rounds down: a width of 1080 gives sides of 360, and so does 1081, so
        // three cells never add up to more than the width.
        int w = DensityUtils.getDisplayWidth(Calretec.getContext())/3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
        gridlayout.setLayoutParams(lp);
    }
}
