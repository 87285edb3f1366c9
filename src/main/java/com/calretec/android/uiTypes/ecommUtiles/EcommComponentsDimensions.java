package com.calretec.android.uiTypes.ecommUtiles;

/**
 * Shared sizes, margins and image ratios for the ecomm components.
 */
public interface EcommComponentsDimensions{

  /*

        This int is used as base screen width to make
        calculate the re-scaler factors based on device pixel density.
        following equation is used to calculate the re-scaled width.
        re_scaled_width = (base_width_int * screen_width)/BASE_SCREEN_WIDTH_REFERENCE
        re_scaled_height is calculated base on the aspect ration of the image.
  */
  int BASE_SCREEN_WIDTH_REFERENCE = 960;
  int ECOMM_MARGIN_DEFAULT_TOP_HEIGHT = 8;
  int ECOMM_MARGIN_DEFAULT_HEIGHT = 12;
  int ECOMM_MARGIN_FEED_DEFAULT_HEIGHT = 42;
  int ECOMM_USERS_LIST_MARGIN_DEFAULT_HEIGHT = 20;
  int ECOMM_MARGIN_BOTTOM_HEIGHT = 60;
  int ECOMM_COMPONENT_TOP = 5;
  int ECOMM_COMPONENT_RIGHT = 5;

  int ECOMM_RECYCLER_ZERO_PADDING = 0;
  int ECOMM_RECYCLER_DEFAULT_PADDING = 8;

  String ECOMM_RECYCLER_VIEW_BG_COLOR_DEFAULT = "#45DEDEDE";
  String ECOMM_RECYCLER_VIEW_BG_COLOR_BLACK = "#000000";
  String ECOMM_RECYCLER_VIEW_BG_COLOR_WHITE = "#FFFFFF";

  // Category in hrizental layout has img_width and img_height in ratio 16:9
  // as like 240x135 (wxh)
  float ECOMM_TOP_CATEGORY_IMG_ASPECT_RATIO = (16f/9f);

  // Hardcoded image height
  // resuled mages are
  // Image : 240 x 135 (width x height)
  // CardView Layout : 90 x 103 (width x height)
  float ECOMM_TOP_CATEGORY_IMG_H = 135f;
  float ECOMM_TOP_CATEGORY_IMG_W = 240f;
  float ECOMM_TOP_CATEGORY_LAYOUT_HEIGHT = 103f;

  float ECOMM_TOP_CATEGORY_COMP_W = 90f;
  float ECOMM_TOP_CATEGORY_COMP_H = 159.3f;
  // Top category title view has height 24
  float ECOMM_TOP_CATEGORY_TITLE_H = 24f;


  float ECOMM_EMPTY_PRODUCT_WIDTH = 400f;

  // Portrait Style Components set
  float ECOMM_PORTRAIT_FEATURE_IMG_W = 211f;
  float ECOMM_PORTRAIT_FEATURE_IMG_H = 277f;
  /**
   * Ratios are width over height: about 0.76 here, below 1 for portrait.
   */
  float ECOMM_PORTRAIT_FEATURE_IMG_RATIO = (ECOMM_PORTRAIT_FEATURE_IMG_W/ECOMM_PORTRAIT_FEATURE_IMG_H);

  float ECOMM_PORTRAIT_BANNER_IMG_W = 145f;
  float ECOMM_PORTRAIT_BANNER_IMG_H = 200f;
  /**
   * 145 / 200 = 0.725.
   */
  float ECOMM_PORTRAIT_BANNER_IMG_RATIO = (ECOMM_PORTRAIT_BANNER_IMG_W/ECOMM_PORTRAIT_BANNER_IMG_H);

  // Landscape style components set
  float ECOMM_LANDSCAPE_FEATURE_IMG_W = 285f;
  float ECOMM_LANDSCAPE_FEATURE_IMG_H = 152f;
  /**
   * 285 / 152 = 1.875, above 1 for landscape.
   */
  float ECOMM_LANDSCAPE_FEATURE_IMG_RATIO = (ECOMM_LANDSCAPE_FEATURE_IMG_W/ECOMM_LANDSCAPE_FEATURE_IMG_H);

  float ECOMM_LANDSCAPE_BANNER_IMG_W = 330f;
  float ECOMM_LANDSCAPE_BANNER_IMG_H = 155f;
  /**
   * 330 / 155 is about 2.13.
   */
  float ECOMM_LANDSCAPE_BANNER_IMG_RATIO = (ECOMM_LANDSCAPE_BANNER_IMG_W/ECOMM_LANDSCAPE_BANNER_IMG_H);

}
