package com.calretec.android.uiTypes.ecommBanner;

import com.calretec.renderrecyclerviewadapter.ViewModel;

/**
 * Model of a banner card. It carries no data: EcommBannerRender shows a fixed image for it.
 */
public class EcommBannerViewModel implements ViewModel {
}
