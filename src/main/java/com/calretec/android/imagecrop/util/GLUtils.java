/*
 * Reads the device's GL_MAX_TEXTURE_SIZE. It sets up a temporary EGL display, config, GLES 2
 * context and pbuffer surface, queries the limit while they are current, then releases them all.
 * Each call repeats the whole setup.
 */
package com.calretec.android.imagecrop.util;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLUtils {
  // Not defined in EGL10
  private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

  public static int getMaxTextureSize() {
    // Initialise the default EGL display
    int[] version = new int[2];
    EGL10 egl = (EGL10) EGLContext.getEGL();
    EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    egl.eglInitialize(display, version);

    // Requests 8-bit RGBA with no depth or stencil buffer; the attribute list must end with
    // EGL_NONE.
    int[] configurationsAttributes =
        { EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
            EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE };

    // Query total number of configurations
    int[] totalConfigurations = new int[1];
    // With a null config array, this call only stores the number of matching configs in
    // totalConfigurations.
    egl.eglChooseConfig(display, configurationsAttributes, null, 0, totalConfigurations);

    // Query actual list configurations
    int configurationsCount = totalConfigurations[0];
    EGLConfig[] configurationsList = new EGLConfig[configurationsCount];
    egl.eglChooseConfig(display, configurationsAttributes, configurationsList,
        configurationsCount, totalConfigurations);
    // The first match is used; if no config matched, the array is empty and this index throws
    // ArrayIndexOutOfBoundsException.
    EGLConfig config = configurationsList[0];

    // A GLES 2 context on a small pbuffer surface is needed to query GL limits
    EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
        new int[] { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
    EGLSurface surface = egl.eglCreatePbufferSurface(display, config,
        new int[] { EGL10.EGL_WIDTH, 100, EGL10.EGL_HEIGHT, 100, EGL10.EGL_NONE });
    egl.eglMakeCurrent(display, surface, surface, context);

    int[] maximumTextureSize = new int[1];
    // GLES20 queries act on the current context, so this must follow eglMakeCurrent and come
    // before the release.
    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maximumTextureSize, 0);

    // Release
    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
        EGL10.EGL_NO_CONTEXT);
    egl.eglDestroySurface(display, surface);
    egl.eglDestroyContext(display, context);
    egl.eglTerminate(display);

    return maximumTextureSize[0];
  }
}
