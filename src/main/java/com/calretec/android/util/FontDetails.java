/*
 * Loads Lato regular, bold and light typefaces from the app's assets and builds an HTML page that
 * styles text with those fonts. Every getter calls Typeface.createFromAsset again, creating a new
 * Typeface per call; the two static fields only keep the last one created, so a later call
 * overwrites the earlier result. The Activity and Context overloads behave the same, since each
 * only needs getAssets.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

public class FontDetails {
    static Typeface basictypeFace, gilitypeface;
    


    /**
     * Loads fonts/Lato-Regular.ttf; getBasicTitleFont loads the same file.
     */
    public static Typeface getRegularFont(Activity activity) {
        gilitypeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Lato-Regular.ttf");
        return gilitypeface;

    }

    public static Typeface getBoldFont(Activity activity) {
        gilitypeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Lato-Bold.ttf");
        return gilitypeface;

    }

    public static Typeface getBoldFont(Context activity) {
        gilitypeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Lato-Bold.ttf");
        return gilitypeface;
    }

    public static Typeface getBasicTitleFont(Activity activity) {
        basictypeFace = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Lato-Regular.ttf");
        return basictypeFace;

    }

    public static Typeface getLightFont(Activity activity) {
        basictypeFace = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Lato-Light.ttf");
        return basictypeFace;

    }
    public static Typeface getRegularFont(Context activity) {
        gilitypeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Lato-Regular.ttf");
        return gilitypeface;

    }
    /**
     * Wraps the text in a black font tag inside an HTML body whose b elements use the bold font
     * and body text the regular one, justified; the font URLs are relative, so they resolve
     * against whatever base URL the page is loaded with.
     */
    public static String getData(String In) {
        String str = "<font color='black'>" + In + "</font>";
        String Text =
                "<html>\n" +
                        "  <style type=\"text/css\"> \n" +
                        "   @font-face { \n" +
                        "       font-family: MyFont; \n" +
                        "       src: url(\"fonts/Lato-Regular.ttf\") \n" +
                        "   } \n" +
                        "   @font-face { \n" +
                        "       font-family: MyFonts; \n" +
                        "       src: url(\"fonts/Lato-Bold.ttf\") \n" +
                        "   } \n" +
                        " b{font-family: Myfonts; \n" +
                        "    font-size:14; \n" +
                        "   }   body { \n" +
                        "       font-family: MyFont; \n" +
                        "       font-size: 14; \n" +
                        "       text-align: justify; \n" +
                        "   } \n" +
                        "  </style> \n" +
                        "  <body>\n" +
                        "    "
                        + str +
                        "<br>\n" +
                        "  </body>\n" +
                        "</html>";

        return Text;
    }

}
