// Stand-in for the video-processing library (not served): a GL effect for the composer; with no GL here it changes no frame.
package com.calretec.videoprocessinglib.egl.filter;

public class GlFilter {
}
