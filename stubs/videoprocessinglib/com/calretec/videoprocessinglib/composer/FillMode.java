// Stand-in for the video-processing library (not served): how a frame fills the output size.
package com.calretec.videoprocessinglib.composer;

public enum FillMode {
    PRESERVE_ASPECT_CROP
}
