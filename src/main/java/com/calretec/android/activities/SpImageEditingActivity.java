/*
 * Lets the user adjust the brightness and sharpness of one product image, rotate it and mirror it,
 * using android.media.effect on a GLSurfaceView, and writes the result back over the image file.
 * onCreate copies the original to a timestamped backup file and loads the bitmap through
 * SpLoadImageFromFileTask. UI handlers on the main thread only set shared fields (mCurrentEvent,
 * mCurrentEffect, bright, sharp, angle, clickedLayout) and call requestRender. onDrawFrame then
 * runs on the GL thread and reads those fields to upload textures, apply one effect, show the
 * unedited texture, or read back the frame and save it. After each save the image is reloaded from
 * disk, so later edits build on the saved result, and setImagePath records the chosen file path in
 * the shared Product.
 */
package com.calretec.android.activities;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.parser.SpLoadImageFromFileTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FileUtils;
import com.calretec.android.util.GLToolbox;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.TextureRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 *
 *         Activity class to control and process all the Image Editing
 */
public class SpImageEditingActivity extends BaseActivity implements GLSurfaceView.Renderer, SpLoadImageFromFileTask.LocalBitmapLoadCallBack {

    private static final int IMAGE_EDIT_REQ_CODE = 3;

    /**
     * Two texture names: index 0 holds the loaded bitmap and index 1 receives the output of
     * mEffect.apply. renderResult picks which of the two is drawn.
     */
    private int[] mTextures = new int[2];
    private EffectContext mEffectContext;
    private Effect mEffect;
    private TextureRenderer mTexRenderer = new TextureRenderer();
    /**
     * Set in loadTextures and passed to Effect.apply as the size of the input texture.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Makes the Initialize branch of onDrawFrame upload textures only once per loaded bitmap.
     * saveBitmap sets it back to false so the reloaded image is uploaded again.
     */
    private boolean mInitialized = false;
    private Bitmap loadedImage;
    private GLSurfaceView mEffectView;
    private TextView effectTitle;
    private LinearLayout brightLayout;
    private LinearLayout sharpLayout;
    private LinearLayout rotateLayout;
    private LinearLayout flipLayout;
    private LinearLayout editOptionsLayout;
    private LinearLayout seekbarLayout;
    private LinearLayout crossLayout;
    private LinearLayout tickLayout;
    private SeekBar seekBar;
    /**
     * These two flags mark an unsaved rotate or flip. Another tool saves first because every
     * effect starts from texture 0, so an unsaved geometric change would otherwise be dropped.
     */
    private boolean flipped = false;
    private boolean rotated = false;
    /**
     * Value passed as the "brightness" parameter, starting at 1.0. The plus and minus buttons step
     * it by 0.2, and the seek bar moves it by (progress delta)/50. For example, moving the bar
     * from 50 to 75 adds 0.5, giving 1.5.
     */
    float bright = 1.0f;
    /**
     * Value passed as the "scale" parameter of SharpenEffect. It starts at 0 and the sharpness
     * seek bar moves it the same way as brightness.
     */
    float sharp = 0f;
    /**
     * Total rotation sent to RotateEffect. initEffect adds 90 on each rotate render and wraps to 0
     * once the value 360 has been used.
     */
    int angle = 0;
    /**
     * Last seek bar position, used to turn each move into a delta. It starts at 50 to match the
     * bar's middle position.
     */
    float brightPrevProgress = 50;
    float sharpPrevProgress = 0;
    /**
     * The progress values remember each bar's position between openings. The Reset values are
     * snapshots taken when a tool opens, so the cross button can restore them.
     */
    private int brightProgress = 50, sharpProgress = 0, brightProgressReset = 0, sharpProgressReset = 0;
    /**
     * Which seek bar tool is open; the cross button uses them to decide whether bright or sharp
     * goes back to its start value.
     */
    private boolean sharpSelected = false, brightSelected = false;
    private boolean isImageLoaded;
    /**
     * True while a rendered change has not been saved. saveEffected does nothing unless it is set,
     * and clears it.
     */
    private boolean isAnyEffectApplied;
    /**
     * Copy of the original image taken on entry. Back and home put its path into the product, so
     * leaving without the toolbar save keeps the original.
     */
    File unchangedFile;

    private String imagePath;
    /**
     * Compared with SpScreensTypes.EDIT_UPLOAD.ordinal() in setImagePath.
     */
    private int fromWhichScreen;
    /**
     * mCurrentEvent and mCurrentEffect tell the next onDrawFrame what to do; clickedLayout
     * remembers the last tool tapped across a save and reload.
     */
    EffectTypes mCurrentEffect;
    EevntTypes mCurrentEvent;
    ClickedLayout clickedLayout;
    Toolbar mToolbar;

    /**
     * Index of this image in the product's image list, taken from the "position" extra.
     */
    int imgposition;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Puts the product back on the application object after the activity is recreated, because
        // setImagePath reads it from there. Failures are only logged.
        if (savedInstanceState != null)
            try {
                ((Calretec) getApplication()).setUploadProduct((Product) savedInstanceState.getParcelable("product"));
            } catch (Exception e) {
                DebugLog.e("" + e);
            }

        clickedLayout = ClickedLayout.NOTHING;
        setContentView(R.layout.activity_image_filter_editing);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Image Editing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        brightLayout = (LinearLayout) findViewById(R.id.edit_brightness);
        sharpLayout = (LinearLayout) findViewById(R.id.edit_sharpness);
        rotateLayout = (LinearLayout) findViewById(R.id.edit_rotate);
        flipLayout = (LinearLayout) findViewById(R.id.edit_flip);
        editOptionsLayout = (LinearLayout) findViewById(R.id.edit_options_layout);

        seekbarLayout = (LinearLayout) findViewById(R.id.ll_seekbar);
        seekBar = (SeekBar) findViewById(R.id.seek);
        crossLayout = (LinearLayout) findViewById(R.id.ll_cross);
        tickLayout = (LinearLayout) findViewById(R.id.ll_tick);
        effectTitle = (TextView) findViewById(R.id.tv_editing_title);

        mEffectView = (GLSurfaceView) findViewById(R.id.effectsview);

        // Makes the GL view a square as wide as the screen; for example, a 1080-pixel-wide display
        // gives a 1080x1080 view.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size.x, size.x);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        mEffectView.setLayoutParams(layoutParams);
        // An ES 2 context is required by the GLES20 calls and by EffectContext. With WHEN_DIRTY,
        // onDrawFrame runs only after requestRender.
        mEffectView.setEGLContextClientVersion(2);
        mEffectView.setRenderer(this);
        mEffectView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Initialize as the starting event makes the first frame after the bitmap arrives upload
        // the textures.
        mCurrentEffect = EffectTypes.None;
        mCurrentEvent = EevntTypes.Initialize;

        // All three extras are read from getExtras(), so the launching intent must carry a bundle.
        fromWhichScreen = getIntent().getExtras().getInt("sellStepperPage");
        imagePath = getIntent().getExtras().getString("path");
        imgposition = getIntent().getExtras().getInt("position");
        FileUtils.ifOldUploadFolderExistsThenRenameToNew();

        // The backup goes into a folder under the external storage root, which is created if
        // absent.
        String unchangedPath = Environment.getExternalStorageDirectory().toString();

        File source = new File(imagePath);

        File path = new File(unchangedPath + "/Calretec");

        if (!path.exists()) {
            path.mkdir();
        }
        // The timestamp gives each editing session its own backup name. If the copy fails,
        // unchangedFile falls back to the source, so back and home still have a path to record.
        unchangedFile = new File(path, "calretec_andy_" + System.currentTimeMillis() + ".jpg");
        try {
            copy(source, unchangedFile);
        } catch (Exception e) {
            DebugLog.e("" + e);
            unchangedFile = source;
        }
        // Loading is asynchronous; the result arrives in onBitmapAvailable or onBitmapFilaure.
        loadingImageFromSD();

        setClickListeners();

        // Each tap steps brightness by 0.2, so two taps from 1.0 give 1.4, and the effect is
        // redrawn from texture 0.
        findViewById(R.id.brighplus).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                isAnyEffectApplied = true;
                                                                bright += 0.2f;
                                                                mCurrentEvent = EevntTypes.Effect;
                                                                setCurrentEffect(EffectTypes.BrightNess);
                                                                mEffectView.requestRender();
                                                            }
                                                        }

        );
        findViewById(R.id.brighminus).setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 isAnyEffectApplied = true;
                                                                 bright -= 0.2f;
                                                                 mCurrentEvent = EevntTypes.Effect;
                                                                 setCurrentEffect(EffectTypes.BrightNess);
                                                                 mEffectView.requestRender();
                                                             }
                                                         }

        );
        // Shows texture 0 without applying the effect. The parameter values are left as they are.
        findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           mCurrentEvent = EevntTypes.Undo;
                                                           mEffectView.requestRender();
                                                       }
                                                   }

        );
        // Renders a save only if something is pending; otherwise it behaves like back.
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           if (isAnyEffectApplied) {
                                                               showProgressDialog();
                                                               mCurrentEvent = EevntTypes.Save;
                                                               mEffectView.requestRender();
                                                           } else
                                                               onBackPressed();
                                                       }
                                                   }

        );

    }

    @Override
    protected void onDestroy() {
        if (loadedImage != null && !loadedImage.isRecycled())
            loadedImage.recycle();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back closes the seek bar panel. The next back records the backup path and
        // leaves.
        if (seekbarLayout.isShown()) {
            seekbarLayout.setVisibility(View.GONE);
            editOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            setImagePath(unchangedFile.getAbsolutePath());
            super.onBackPressed();
        }
    }

    /**
     * Must run on the GL thread with a current context. It allocates both texture names but
     * uploads the bitmap into texture 0 only; texture 1 is filled by Effect.apply.
     */
    private void loadTextures(Bitmap loadedImage) {
        // Generate textures
        GLES20.glGenTextures(2, mTextures, 0);

        // Load input bitmap
        mImageWidth = loadedImage.getWidth();
        mImageHeight = loadedImage.getHeight();
        // Gives the renderer the image size before anything is drawn.
        mTexRenderer.updateTextureSize(mImageWidth, mImageHeight);

        // Upload to texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, loadedImage, 0);

        // Set texture parameters
        GLToolbox.initTexParams();
    }

    /**
     * Builds a fresh Effect on each call from the current fields, after releasing the previous
     * one. A brightness effect is created first and then replaced according to mCurrentEffect, so
     * for None the brightness effect stays in place.
     */
    private void initEffect() {
        EffectFactory effectFactory = mEffectContext.getFactory();
        if (mEffect != null) {
            mEffect.release();
        }
        mEffect = effectFactory.createEffect("android.media.effect.effects.BrightnessEffect");
        mEffect.setParameter("brightness", bright);
        switch (mCurrentEffect) {
            case BrightNess:
                mEffect.release();
                mEffect = effectFactory.createEffect("android.media.effect.effects.BrightnessEffect");
                mEffect.setParameter("brightness", bright);
                break;

            case SHARPEN:
                mEffect.release();
                mEffect = effectFactory.createEffect("android.media.effect.effects.SharpenEffect");
                mEffect.setParameter("scale", sharp);
                break;
            case ROTATE:
                mEffect.release();
                mEffect = effectFactory.createEffect("android.media.effect.effects.RotateEffect");
                // Because the effect always starts from texture 0, the angle accumulates: the
                // first rotate sends 90, and a second sends 180. After 270 the next call sends
                // 360, which is then reset to 0.
                angle += 90;
                mEffect.setParameter("angle", angle);
                if (angle == 360) {
                    angle = 0;
                }
                break;
            case MIRROR:
                mEffect.release();
                mEffect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
                mEffect.setParameter("horizontal", true);
                break;
            default:

                break;

        }
    }

    public void setCurrentEffect(EffectTypes effect) {
        mCurrentEffect = effect;
    }

    /**
     * Reads texture 0 and writes texture 1, so effects do not compound between frames. Each frame
     * starts again from the loaded image, and stacking edits relies on save and reload.
     */
    private void applyEffect() {
        mEffect.apply(mTextures[0], mImageWidth, mImageHeight, mTextures[1]);
    }

    /**
     * Index 0 draws the unedited image and index 1 draws the effect output. Errors from the
     * renderer are only logged.
     */
    private void renderResult(int textureIndex) {
        try {
            mTexRenderer.renderTexture(mTextures[textureIndex]);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }

    }


    /**
     * Runs on the GL thread. The Initialize branch runs only when not yet initialized: it releases
     * any old effect and context, deletes the old textures on reload, creates an EffectContext for
     * the current context, uploads the bitmap and draws it. It then replays a rotate or flip that
     * was tapped while the other change was still pending and that triggered this save.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (isImageLoaded) {
            if (mCurrentEvent == EevntTypes.Initialize && !mInitialized) {
                if (mEffect != null) {
                    mEffect.release();
                    mEffect = null;
                }
                if (mEffectContext != null) {
                    mEffectContext.release();
                    GLES20.glDeleteTextures(2, mTextures, 0);
                }
                mEffectContext = EffectContext.createWithCurrentGlContext();
                mTexRenderer.init();
                loadTextures(loadedImage);
                mInitialized = true;
                renderResult(0);
                if (clickedLayout == ClickedLayout.FLIP) {
                    if (flipped == false) {
                        flipped = true;
                        isAnyEffectApplied = true;
                        mCurrentEvent = EevntTypes.Effect;
                        setCurrentEffect(EffectTypes.MIRROR);
                        mEffectView.requestRender();

                    } else {
                        isAnyEffectApplied = true;
                        mCurrentEvent = EevntTypes.Undo;
                        mEffectView.requestRender();
                        flipped = false;
                    }
                    clickedLayout = ClickedLayout.NOTHING;
                } else if (clickedLayout == ClickedLayout.ROTATE) {
                    isAnyEffectApplied = true;
                    rotated = true;
                    mCurrentEvent = EevntTypes.Effect;
                    setCurrentEffect(EffectTypes.ROTATE);
                    mEffectView.requestRender();
                    clickedLayout = ClickedLayout.NOTHING;
                }
            } else if (mCurrentEvent == EevntTypes.Effect) {
                initEffect();
                applyEffect();
                renderResult(1);
            } else if (mCurrentEvent == EevntTypes.Undo) {
                renderResult(0);
            } else if (mCurrentEvent == EevntTypes.Save) {
                DebugLog.e("saving................");
                renderResult(1);
                saveBitmap(takeScreenshot(gl));
            } else {
                renderResult(0);
            }
        }
    }


    /**
     * FINAL_SAVE marks a save started from the toolbar, so saveBitmap also records the path in the
     * product.
     */
    enum ClickedLayout {BRIGHT, SHARP, ROTATE, FLIP, NOTHING, FINAL_SAVE;}


    /**
     * Decides which branch the next onDrawFrame takes.
     */
    enum EevntTypes {
        Initialize, Effect, Undo, Save
    }

    /**
     * Selects the effect built in initEffect; None keeps the default brightness effect.
     */
    enum EffectTypes {
        None, BrightNess, SHARPEN, ROTATE, MIRROR
    }

    /**
     * Overwrites the file at imagePath with a JPEG at quality 100. The reset and reload then run
     * on the UI thread, so the saved image becomes the new texture 0 base. On failure
     * isAnyEffectApplied is set again so the user can retry the save.
     */
    private void saveBitmap(Bitmap bm) {

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(imagePath, false);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            bm.recycle();
            DebugLog.i(" ########### Image Edited and Saved ###########");
            dismissProgressDialog();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissProgressDialog();
                    if (clickedLayout == ClickedLayout.FINAL_SAVE) {

                        setImagePath(imagePath);
                    }
                    // The parameters go back to neutral because the reloaded image already
                    // contains the saved changes.
                    angle = 0;
                    bright = 1.0f;
                    sharp = 0f;
                    mInitialized = false;
                    mCurrentEvent  = EevntTypes.Initialize;
                    mCurrentEffect = EffectTypes.None;
                    loadingImageFromSD();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("eeeeeeeee" + e);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissProgressDialog();
                    isAnyEffectApplied = true;
                }
            });
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }


    }


    /**
     * Reads pixels at the view's size, not the image's, so a 1080x1080 view gives a 1080x1080
     * bitmap whatever the source size. GL row 0 is the bottom row, so row i moves to height-1-i;
     * with a height of 1080, row 0 becomes row 1079.
     */
    public Bitmap takeScreenshot(GL10 gl) {


        int screenshotSize = mEffectView.getWidth() * mEffectView.getHeight();
        IntBuffer pixelsBuffer = IntBuffer.allocate(screenshotSize);
        gl.glReadPixels(0, 0, mEffectView.getWidth(), mEffectView.getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelsBuffer);

        // Convert the upside-down GL image to a right-side-up one.
        int height = mEffectView.getHeight();
        int width = mEffectView.getWidth();
        IntBuffer flippedpixelsBuffer = IntBuffer.allocate(screenshotSize);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                flippedpixelsBuffer.put(((height - i - 1) * width) + j, pixelsBuffer.get(i * width + j));
            }
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bmp.copyPixelsFromBuffer(flippedpixelsBuffer);
        return bmp;
    }

    /**
     * Passes the new surface size to the renderer.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mTexRenderer != null) {
            mTexRenderer.updateViewSize(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    /**
     * For the toolbar save, a tool in use or a pending rotate or flip marks FINAL_SAVE and saves,
     * and saveBitmap then records the path. In every other case the current imagePath is recorded
     * directly.
     */
    public void setClickListeners() {
        mToolbar.findViewById(R.id.save_changes).setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickedLayout != ClickedLayout.NOTHING) {
                    clickedLayout = ClickedLayout.FINAL_SAVE;
                    saveEffected();
                } else if (rotated) {
                    clickedLayout = ClickedLayout.FINAL_SAVE;
                    saveEffected();
                } else if (flipped) {
                    clickedLayout = ClickedLayout.FINAL_SAVE;
                    saveEffected();
                } else {
                    setImagePath(imagePath);
                }

            }
        });
        // Shows the unedited texture, then puts the open tool's value and bar position back to
        // where they were when the tool opened.
        crossLayout.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                undoEffect();

                if (brightSelected) {
                    bright = 1.0f;
                } else if (sharpSelected) {
                    sharp = 0f;
                }
                if (clickedLayout == ClickedLayout.BRIGHT) {
                    brightProgress = brightProgressReset;
                    brightPrevProgress = brightProgressReset;
                } else if (clickedLayout == ClickedLayout.SHARP) {
                    sharpProgress = sharpProgressReset;
                    sharpPrevProgress = sharpProgressReset;
                }
                clickedLayout = ClickedLayout.NOTHING;
                // Progress set in code has fromUser false, so the listeners ignore it.
                seekBar.setProgress(50);
                seekbarLayout.setVisibility(View.GONE);
                editOptionsLayout.setVisibility(View.VISIBLE);
            }
        });
        // The tick button keeps the change by closing the panel and saving it.
        tickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedLayout = ClickedLayout.NOTHING;
                seekbarLayout.setVisibility(View.GONE);
                editOptionsLayout.setVisibility(View.VISIBLE);
                saveEffected();
            }
        });

        // Snapshots the bar position for the cross button. A pending rotate or flip is saved
        // first, because brightness starts from texture 0. angle is cleared because the saved file
        // is already rotated.
        brightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightProgressReset = brightProgress;
                clickedLayout = ClickedLayout.BRIGHT;
                if (rotated || flipped) {
                    saveEffected();
                    rotated = false;
                    flipped = false;
                    angle = 0;
                }
                showSeekLayoutFor(brightLayout);

            }
        });

        sharpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharpProgressReset = sharpProgress;
                clickedLayout = ClickedLayout.SHARP;
                if (rotated || flipped) {
                    saveEffected();
                    rotated = false;
                    flipped = false;
                    angle = 0;
                }
                showSeekLayoutFor(sharpLayout);

            }
        });

        // If a flip is pending, it is saved first and clickedLayout stays ROTATE, so onDrawFrame
        // applies the rotation after the reload. Otherwise the rotation renders at once.
        rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedLayout = ClickedLayout.ROTATE;
                if (flipped) {
                    saveEffected();
                    flipped = false;
                } else {
                    isAnyEffectApplied = true;
                    rotated = true;
                    mCurrentEvent = EevntTypes.Effect;
                    setCurrentEffect(EffectTypes.ROTATE);
                    mEffectView.requestRender();
                    clickedLayout = ClickedLayout.NOTHING;

                }

            }
        });

        // Toggles the mirror: the second tap shows texture 0 again. A pending rotate is saved
        // first and the flip is replayed after the reload.
        flipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedLayout = ClickedLayout.FLIP;
                if (rotated) {
                    saveEffected();
                    rotated = false;
                } else {
                    if (flipped == false) {
                        flipped = true;
                        isAnyEffectApplied = true;
                        mCurrentEvent = EevntTypes.Effect;
                        setCurrentEffect(EffectTypes.MIRROR);
                        mEffectView.requestRender();

                    } else {
                        isAnyEffectApplied = true;
                        mCurrentEvent = EevntTypes.Undo;
                        mEffectView.requestRender();
                        flipped = false;
                    }
                    clickedLayout = ClickedLayout.NOTHING;
                }
            }
        });
    }

    /**
     * Swaps the option panel for the seek bar, moves the bar to the tool's stored position, and
     * installs that tool's listener. Only moves made by the user change values; the earlier
     * setProgress(50) is overwritten straight away.
     */
    public void showSeekLayoutFor(LinearLayout layout) {
        editOptionsLayout.setVisibility(View.GONE);
        seekbarLayout.setVisibility(View.VISIBLE);
        seekBar.setProgress(50);
        switch (layout.getId()) {
            case R.id.edit_brightness:
                effectTitle.setText("Brightness");
                brightSelected = true;
                sharpSelected = false;

                seekBar.setProgress(brightProgress);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            // Example: moving from 50 to 30 gives a delta of -20, so -20/50 = -0.4
                            // and bright goes from 1.0 to 0.6.
                            float changeValue = ((float) progress) - brightPrevProgress;
                            bright += Float.valueOf((changeValue / 50) + "");
                            isAnyEffectApplied = true;
                            mCurrentEvent = EevntTypes.Effect;
                            setCurrentEffect(EffectTypes.BrightNess);
                            mEffectView.requestRender();
                            brightPrevProgress = progress;
                            brightProgress = progress;
                        }

                    }
                });
                break;
            case R.id.edit_sharpness:
                effectTitle.setText("Sharpness");
                brightSelected = false;
                sharpSelected = true;

                seekBar.setProgress(sharpProgress);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        if (fromUser) {
                            // Example: moving from 0 to 25 adds 0.5 to sharp.
                            float changeValue = ((float) progress) - sharpPrevProgress;
                            sharp += Float.valueOf((changeValue / 50) + "");
                            isAnyEffectApplied = true;
                            mCurrentEvent = EevntTypes.Effect;
                            setCurrentEffect(EffectTypes.SHARPEN);
                            mEffectView.requestRender();
                            sharpPrevProgress = progress;
                            sharpProgress = progress;
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Clears the flag as soon as the save is requested, so repeated taps do not queue a second
     * save; saveBitmap sets it again on failure.
     */
    public void saveEffected() {
        if (isAnyEffectApplied) {
            showProgressDialog();
            mCurrentEvent = EevntTypes.Save;
            mEffectView.requestRender();
            isAnyEffectApplied = false;
        }
    }

    /**
     * Shows the unedited texture and marks nothing as pending.
     */
    public void undoEffect() {

        mCurrentEvent = EevntTypes.Undo;
        mEffectView.requestRender();
        isAnyEffectApplied = false;

    }

    /**
     * Shows a progress dialog, which is dismissed in either load callback.
     */
    public void loadingImageFromSD() {
        showProgressDialog();
        new SpLoadImageFromFileTask(imagePath, SpImageEditingActivity.this, SpImageEditingActivity.this).execute();
    }

    /**
     * Home records the backup path in the product and returns true without calling the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setImagePath(unchangedFile.getAbsolutePath());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies through a 1 KB buffer until read stops returning a positive count. The nested finally
     * blocks close the input even if opening or closing the output fails.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Stores the product so onCreate can restore it after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        try {
            outState.putParcelable("product", ((Calretec) getApplication()).getUploadProduct());
        } catch (Exception e) {
            DebugLog.e("" + e);
        }


        super.onSaveInstanceState(outState);
    }


    /**
     * Replaces the entry at imgposition, so the product must be set and the index must be within
     * the list. In the edit-upload flow it marks slot imgposition+1 as "ADD"; for example,
     * position 2 gives key 3. Positions outside 0–3 leave the map unchanged.
     */
    public void setImagePath(String imagePath) {
        Product product = ((Calretec) getApplication()).getUploadProduct();
        ArrayList<String> images = product.getImageUrls();
        images.set(imgposition, imagePath);
        product.setImageUrls(images);

        if (fromWhichScreen == SpScreensTypes.EDIT_UPLOAD.ordinal()) {


            HashMap<Integer, String> imageChangesObj = product.getImageChangesObj();
            switch (imgposition) {
                case 0:
                    imageChangesObj.put(1, "ADD");
                    break;
                case 1:
                    imageChangesObj.put(2, "ADD");
                    break;
                case 2:
                    imageChangesObj.put(3, "ADD");
                    break;
                case 3:
                    imageChangesObj.put(4, "ADD");
                    break;
            }
            product.setImageChangesObj(imageChangesObj);
        }
    }


    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Stores the bitmap and requests a frame. Since mInitialized is false, that frame uploads the
     * bitmap.
     */
    @Override
    public void onBitmapAvailable(Bitmap imageBitmap) {
        try {
            loadedImage = imageBitmap;
            isImageLoaded = true;
            mEffectView.requestRender();
            dismissProgressDialog();
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * On the first load isImageLoaded stays false, so onDrawFrame draws nothing.
     */
    @Override
    public void onBitmapFilaure(String reason) {
        dismissProgressDialog();
        showToast(reason);
    }

}
