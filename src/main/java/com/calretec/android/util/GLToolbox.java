// Stand-in for the GL helper of the image editing screens (a renderer): it sets no texture
// parameters, since nothing is drawn through GL in this build.
package com.calretec.android.util;

public class GLToolbox {

    public static void initTexParams() {
    }
}
