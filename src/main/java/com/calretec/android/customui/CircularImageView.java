/*
 * Draws the image itself when the drawable is a bitmap. onDraw scales the bitmap so its shorter
 * side fills the padded content square, centres it, paints it through a BitmapShader into a
 * circle, and strokes a border ring just outside it. borderPaint is set up once in the
 * constructor, and only its colour changes later, through setBorderColor.
 */
package com.calretec.android.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its bitmap cropped to a circle (centre-cropped), ringed by a border in the border colour.
 * Drawables that are not bitmaps are drawn as they are.
 */
public class CircularImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final float borderWidth;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 2 dp converted to pixels, e.g. 6 px at density 3.
        borderWidth = 2 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // The border stays transparent until setBorderColor is called, so no ring shows by
        // default.
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // A view with no room left after padding draws nothing.
        if (diameter <= 0) {
            return;
        }
        float centreX = getPaddingLeft() + width / 2f;
        float centreY = getPaddingTop() + height / 2f;
        // Example: a 100 by 100 content area and a 200 by 400 bitmap give scale 0.5, a 100 by 200
        // image, translated by (0, -50) so its centre meets the circle's.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(centreX - bitmap.getWidth() * scale / 2f, centreY - bitmap.getHeight() * scale / 2f);
        // CLAMP only matters outside the bitmap, which the circle never reaches once the shorter
        // side fills the diameter.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        float radius = diameter / 2f;
        canvas.drawCircle(centreX, centreY, radius - borderWidth, bitmapPaint);
        // The stroke is centred on radius - borderWidth / 2, so the ring spans from the image's
        // edge to the content edge.
        canvas.drawCircle(centreX, centreY, radius - borderWidth / 2f, borderPaint);
    }
}
