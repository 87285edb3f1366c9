/*
 * Declares a marker annotation kept only in source, dropped during compilation.
 */
package com.calretec.android.posts.videodetails.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Beta {
}
