// Stand-in for a GL renderer (the image editing screens draw their texture through it): it draws
// nothing, so those screens run without a GL surface.
package com.calretec.android.util;

public class TextureRenderer {

    public void init() {
    }

    public void updateTextureSize(int texWidth, int texHeight) {
    }

    public void updateViewSize(int viewWidth, int viewHeight) {
    }

    public void renderTexture(int texId) {
    }
}
