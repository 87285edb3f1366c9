/*
 * Event object that carries a captured bitmap in its public picture field.
 */
package com.calretec.android.event;

import android.graphics.Bitmap;

public class TakePicture {
    public Bitmap picture;

    public TakePicture (Bitmap picture){
        this.picture = picture;
    }

}
