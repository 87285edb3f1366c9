/*
 * Declares a source-only annotation whose required version string has no default value.
 */
package com.calretec.android.posts.videodetails.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RemoveIn {
    String version();
}
