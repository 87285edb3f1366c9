/*
 * Lets the user rotate, mirror, brighten and sharpen one image file on a GLSurfaceView and writes
 * the result back over that file. Click and seekbar handlers only set shared fields
 * (mCurrentEvent, mCurrentEffect, bright, sharp, angle, clickedLayout) and call requestRender.
 * onDrawFrame runs on the GL thread and reads those fields. On Initialize it builds the effect
 * context and textures, on an effect it renders from texture 0 into texture 1, and on Save it
 * reads the drawn pixels back into a JPEG. After each save the file is reloaded through
 * SpLoadImageFromFileTask and the next frame runs Initialize again, so edits that cannot be drawn
 * together are baked in one at a time. The toolbar save button returns the path to the caller and
 * finishes.
 */
package com.calretec.android.activities;

import android.animation.Animator;
import android.content.Intent;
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

import com.calretec.android.R;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.parser.SpLoadImageFromFileTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FileUtils;
import com.calretec.android.util.GLToolbox;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.TextureRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts both as the renderer of mEffectView and as the load callback, so the same fields are
 * written by UI-thread handlers and read in onDrawFrame on the render thread.
 */
@SuppressWarnings("deprecation")
public class SpMultiImageEditingActivity extends BaseActivity implements
		GLSurfaceView.Renderer, SpLoadImageFromFileTask.LocalBitmapLoadCallBack {

	/**
	 * Passed as the result code, not a request code, by setResult in setImagePath.
	 */
	private static final int IMAGE_EDIT_REQ_CODE = 3;
	private GLSurfaceView mEffectView;
	/**
	 * Index 0 holds the loaded image as uploaded; index 1 receives each effect's output, so every
	 * effect starts again from the unedited texture.
	 */
	private int[] mTextures = new int[2];
	private EffectContext mEffectContext;
	private Effect mEffect;
	private TextureRenderer mTexRenderer = new TextureRenderer();
	private Bitmap loadedImage;
	private int mImageWidth;
	private int mImageHeight;
	/**
	 * Cleared after each save so the next Initialize frame rebuilds the context and textures from
	 * the reloaded bitmap.
	 */
	private boolean mInitialized = false;

	/**
	 * Set while a rotation or mirror is only on screen and not yet written to the file; the
	 * brightness and sharpness tools save such edits first.
	 */
	private boolean flipped = false;
	private boolean rotated = false;
	private LinearLayout flipLayout, rotateLayout, brightLayout, sharpLayout,editOptionsLayout,seekbarLayout,crossLayout,tickLayout;


	EffectTypes mCurrentEffect;
	EevntTypes mCurrentEvent;
	/**
	 * These accumulate across edits; a save resets them to 1.0, 0.0 and 0 because the file then
	 * already holds the change.
	 */
	float bright = 1.0f;
	float sharp = 0.0f;
	int angle = 0;

	enum EevntTypes{
		Initialize, Effect, Undo, Save
	}

	enum EffectTypes{
		None, BrightNess, SHARPEN, ROTATE, MIRROR
	}

	enum ClickedLayout{
		BRIGHT, SHARP, ROTATE, FLIP, NOTHING,FINAL_SAVE
	}

	/**
	 * True while the screen shows something not yet saved; saveEffected does nothing while it is
	 * false.
	 */
	private boolean isAnyEffectApplied;

	private TextView effectTitle;
	private int fromWhichScreen;
	Toolbar mToolbar;
	private String imagePath;
	private boolean isImageLoaded;
	private SeekBar seekBar;
	float sharpPrevProgress=0;
	/**
	 * Last seekbar positions, used to turn each move into a delta; they start at 50 and 0 to match
	 * brightProgress and sharpProgress.
	 */
	float brightPrevProgress = 50.0f;

	private int brightProgress = 50;
	private int sharpProgress = 0;
    /**
     * Progress captured when a seekbar tool opens, restored by the cross button to drop that
     * session's moves.
     */
    private int brightProgressReset = 0;
    private int sharpProgressReset = 0;

	private boolean sharpSelected = false;
	private boolean brightSelected = false;
	/**
	 * ROTATE and FLIP survive a save so the reload can finish a chained rotate or flip, and
	 * FINAL_SAVE makes the save's callback finish the activity.
	 */
	ClickedLayout clickedLayout;
	int imgposition;
	/**
	 * Copy of the image taken at open time, before any save overwrites imagePath.
	 */
	File unchangedFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Puts the saved product back into the application object after recreation; any failure is
		// only logged.
		if(savedInstanceState != null) {
			try {
				((Calretec) getApplication()).setUploadProduct((Product) savedInstanceState.getParcelable("product"));
			} catch (Exception e) {
				DebugLog.e(""+e);
			}
		}
		clickedLayout = ClickedLayout.NOTHING;
		setContentView(R.layout.activity_image_filter_editing);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getToolbarTitleView(this,mToolbar);
		getSupportActionBar().setTitle("Image Editing");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		brightLayout = (LinearLayout) findViewById(R.id.edit_brightness);
		sharpLayout = (LinearLayout) findViewById(R.id.edit_sharpness);
		rotateLayout = (LinearLayout) findViewById(R.id.edit_rotate);
		flipLayout = (LinearLayout) findViewById(R.id.edit_flip);

		editOptionsLayout = (LinearLayout) findViewById(R.id.edit_options_layout);
		editOptionsLayout.setVisibility(View.GONE);
		editOptionsLayout.setTranslationY(editOptionsLayout.getHeight());

		seekbarLayout = (LinearLayout) findViewById(R.id.ll_seekbar);
		seekbarLayout.setVisibility(View.GONE);
		seekbarLayout.setTranslationY(seekbarLayout.getHeight());

		seekBar = (SeekBar) findViewById(R.id.seek);

		crossLayout = (LinearLayout) findViewById(R.id.ll_cross);
		tickLayout = (LinearLayout) findViewById(R.id.ll_tick);

		effectTitle = (TextView) findViewById(R.id.tv_editing_title);

		mEffectView = (GLSurfaceView) findViewById(R.id.effectsview);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Requests a square view as wide as the display; saved images take this view's size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.x, (size.x));
		params.gravity = Gravity.CENTER_VERTICAL;
		mEffectView.setLayoutParams(params);

		// A GLES 2.0 context is needed for the GLES20 calls and for EffectContext.
		mEffectView.setEGLContextClientVersion(2);
		mEffectView.setRenderer(this);
		// Frames are drawn only on requestRender, so every state change below must call it.
		mEffectView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		mCurrentEffect = EffectTypes.None;
		mCurrentEvent = EevntTypes.Initialize;
		
		fromWhichScreen = getIntent().getExtras().getInt("sellStepperPage");
		imagePath = getIntent().getExtras().getString("path");

		// Without a path nothing is loaded and none of the button listeners are attached.
		if (imagePath == null)
			return;

		imgposition = getIntent().getExtras().getInt("position");

		FileUtils.ifOldUploadFolderExistsThenRenameToNew();

		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File source = new File(imagePath);

		File file = new File(extStorageDirectory + "/Calretec");
		if (!file.exists())
			file.mkdir();

		// The timestamp keeps each copy's name distinct; a copy failure is swallowed and loading
		// goes on.
		unchangedFile = new File(file, "calretec_andy_"+System.currentTimeMillis()+".jpg");
		try {
			copy(source, unchangedFile);
		} catch (Exception e) {
		}


		// Loading is asynchronous; onBitmapAvailable later sets isImageLoaded and triggers the
		// first frame.
		loadingImageFromSD();
		setClickListeners();

		findViewById(R.id.brighplus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isAnyEffectApplied = true;
				// Each tap moves brightness by 0.2, so two taps from 1.0 give 1.4, applied to the
				// unedited texture.
				bright+=0.2f;

				mCurrentEvent = EevntTypes.Effect;
				setCurrentEffect(EffectTypes.BrightNess);
				mEffectView.requestRender();
			}
		});
		findViewById(R.id.brighminus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				isAnyEffectApplied = true;
				bright-=0.2f;

				mCurrentEvent = EevntTypes.Effect;
				setCurrentEffect(EffectTypes.BrightNess);
				mEffectView.requestRender();
			}
		});

		findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Shows texture 0 again; bright and sharp keep their values, so the next effect
				// event reapplies them.
				mCurrentEvent = EevntTypes.Undo;
				mEffectView.requestRender();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With nothing to save, the button just leaves the screen.
				if(isAnyEffectApplied) {
					showProgressDialog();
					mCurrentEvent = EevntTypes.Save;
					mEffectView.requestRender();
				}else
					onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (loadedImage != null && !loadedImage.isRecycled()) {
			loadedImage.recycle();
		}
		super.onDestroy();
	}
	
	/**
	 * Must run on the GL thread with a current context; only texture 0 gets pixels, and texture 1
	 * is filled later by Effect.apply.
	 */
	private void loadTextures(Bitmap image) {
		// Generate textures
		GLES20.glGenTextures(2, mTextures, 0);

		// Load input bitmap
		mImageWidth = image.getWidth();
		mImageHeight = image.getHeight();
		mTexRenderer.updateTextureSize(mImageWidth, mImageHeight);

		// Upload to texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
		
		// Set texture parameters
		GLToolbox.initTexParams();
	}
	
	/**
	 * Builds mEffect for mCurrentEffect from the current bright, sharp and angle; with None, the
	 * brightness effect made first is the one kept.
	 */
	private void initEffect() {
		EffectFactory effectFactory = mEffectContext.getFactory();
		if (mEffect != null) {
			mEffect.release();
		}     
		mEffect = effectFactory.createEffect( EffectFactory.EFFECT_BRIGHTNESS );
		mEffect.setParameter( "brightness", bright );
		// Every other type makes its own effect in the switch, so this one is released first.
		if (mCurrentEffect != EffectTypes.None) {
			mEffect.release();
		}
		
		  
		switch (mCurrentEffect) {
		case BrightNess:
			mEffect = effectFactory.createEffect( EffectFactory.EFFECT_BRIGHTNESS );
			mEffect.setParameter( "brightness", bright );
			break;

		case SHARPEN:

			mEffect = effectFactory.createEffect( EffectFactory.EFFECT_SHARPEN );
			mEffect.setParameter("scale", sharp);
			break;
			
		case ROTATE:
			
			mEffect = effectFactory.createEffect( EffectFactory.EFFECT_ROTATE );
			// angle is the total turn from the original, since the effect reads texture 0: four
			// taps give 90, 180, 270 and 360, after which it resets to 0, so a fifth tap gives 90.
			angle+=90;
			mEffect.setParameter( "angle", angle );
			if (angle == 360) {
				angle = 0;
			}
			break;
			
		case MIRROR:
			
			mEffect = effectFactory.createEffect( EffectFactory.EFFECT_FLIP );
			// The mirror is fixed, so a second flip shows texture 0 instead of flipping again.
			mEffect.setParameter( "horizontal", true );
			break;
			   
		default:
			break;
		}
	}
	
	public void setCurrentEffect(EffectTypes effect) {
		mCurrentEffect = effect;
	}
	
	private void applyEffect() {
		// Reads texture 0 and writes texture 1 at the image's size, so effects do not stack and
		// each one replaces the previous result.
		mEffect.apply(mTextures[0], mImageWidth, mImageHeight, mTextures[1]);
	}
	
	/**
	 * Drawing errors are logged and not rethrown to the render thread.
	 */
	private void renderResult(int effectindex) {
		try {
			mTexRenderer.renderTexture(mTextures[effectindex]);
		} catch (Exception e) {
			DebugLog.e("" + e);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Nothing is drawn until the first bitmap arrives.
		if (isImageLoaded) {
			// Runs once per loaded bitmap; mInitialized blocks it until a save clears it again.
			if ((mCurrentEvent == EevntTypes.Initialize && !mInitialized)) {
				// The previous round's effect, context and textures are released before new ones
				// are made; releasing the context invalidates its effects.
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

				// A rotate or flip clicked while the other was unsaved started a save; now that
				// the saved file is reloaded, the pending rotate or flip is applied to it.
				if (clickedLayout == ClickedLayout.FLIP) {
					if (!flipped) {
						flipped = true;
						isAnyEffectApplied = true;
						// The event set here is also handled further down in this same frame,
						// before the queued render.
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
			}

			// The effect is rebuilt each time it is drawn because its parameters may have changed
			// since the last frame.
			if (mCurrentEvent == EevntTypes.Effect) {
				initEffect();
				applyEffect();
				renderResult(1);
			} else if (mCurrentEvent == EevntTypes.Undo) {
				renderResult(0);
			} else if (mCurrentEvent == EevntTypes.Save) {
				DebugLog.e("saving................");
				renderResult(1);

				// Reads back what renderResult(1) just drew, so the file gets the on-screen image
				// at the view's resolution, not the source size.
				saveBitmap(takeScreenshot(gl));
			} else
				renderResult(0);
		}
	}

	/**
	 * Runs on the GL thread; it overwrites imagePath with a quality-100 JPEG and moves UI work to
	 * the main thread.
	 */
	private void saveBitmap(Bitmap bitmap) {
		try {

			FileOutputStream out = new FileOutputStream(imagePath,false);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			bitmap.recycle();

			DebugLog.i(" ########### Image Edited and Saved ###########");
			dismissProgressDialog();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();


					// Only a save started from the toolbar button returns the path and finishes.
					if (clickedLayout == ClickedLayout.FINAL_SAVE) {
						setImagePath(imagePath);
					}

					// Resets to a fresh state so the reload rebuilds textures from the saved file,
					// which already holds any brightness or sharpness.
					angle = 0;
					bright = 1.0f;
					sharp = 0.0f;
					mInitialized = false;
					mCurrentEvent = EevntTypes.Initialize;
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
					showToast("Could not save the image");
					// The edit is still unsaved, so the next save tries again.
					isAnyEffectApplied = true;
				}
			});
		}
	}

	/**
	 * Reads the current framebuffer at the view's width and height as RGBA and copies it into an
	 * ARGB_8888 bitmap.
	 */
	public Bitmap takeScreenshot(GL10 gl) { 
		int width = mEffectView.getWidth(); 
		int height = mEffectView.getHeight(); 
		int screenshotSize = width * height; 
		IntBuffer bb = IntBuffer.allocate(screenshotSize); 
		IntBuffer bt = IntBuffer.allocate(screenshotSize);
		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);

		// GL rows start at the bottom; flip them vertically so the image is upright.
		for (int i = 0; i < height; i++) { 
			for (int j = 0; j < width; j++) { 
				// With height 1000, GL row 0 lands in row 999 and row 999 lands in row 0.
				bt.put((height - i - 1) * width + j, bb.get(i * width + j)); 
			} 
		} 
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.copyPixelsFromBuffer(bt);
		return bmp;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (mTexRenderer != null) {
			// Keeps the renderer's view size in step with the surface on each resize.
			mTexRenderer.updateViewSize(width, height);
		}
	}

	public void setClickListeners() {

		mToolbar.findViewById(R.id.save_changes).setOnClickListener(new SpSingleClickListener(){
			@Override
			public void onSingleClick(View v) {
                // Any pending rotate, flip or seekbar edit, or a save still in flight, is saved
                // before finishing. With no edits, the path goes back unchanged.
                if (clickedLayout != ClickedLayout.NOTHING && (isAnyEffectApplied || mCurrentEvent == EevntTypes.Save)) {
                    // For a save already in flight, saveEffected does nothing because
                    // isAnyEffectApplied is false, but FINAL_SAVE makes that save's callback
                    // finish.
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

		crossLayout.setOnClickListener(new SpSingleClickListener()
		{
			@Override
			public void onSingleClick(View v) {
				// Drops this seekbar session: shows texture 0, resets the chosen value to neutral
				// and restores the progress held when the tool opened.
				hideLayout(seekbarLayout);
				showLayout(editOptionsLayout);
				undoEffect();

				if(brightSelected)
					bright = 1.0f;
				else if(sharpSelected)
					sharp = 0.0f;

                if (clickedLayout == ClickedLayout.BRIGHT) {
                    brightProgress = brightProgressReset;
                    brightPrevProgress = brightProgress;
                } else if(clickedLayout == ClickedLayout.SHARP) {
                    sharpProgress = sharpProgressReset;
                    sharpPrevProgress = sharpProgress;
                }

				clickedLayout = ClickedLayout.NOTHING;
				// Progress set from code is not fromUser, so the listeners leave bright and sharp
				// alone.
				seekBar.setProgress(50);
			}
		});

		tickLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				clickedLayout = ClickedLayout.NOTHING;
				hideLayout(seekbarLayout);
				showLayout(editOptionsLayout);
				// Saves and reloads so the next edit starts from a file that already holds this
				// change.
				saveEffected();
			}
		});

		brightLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSeekLayoutFor(brightLayout);

                // Remembers where this session starts so the cross button can go back to it.
                brightProgressReset = brightProgress;
				clickedLayout = ClickedLayout.BRIGHT;

				// A brightness effect reads texture 0 and would drop an unsaved rotation or
				// mirror, so that edit is saved first.
				if (rotated || flipped) {
					saveEffected();
					rotated = false;
					flipped = false;
					angle = 0;
				}
			}
		});

		sharpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSeekLayoutFor(sharpLayout);

                sharpProgressReset = sharpProgress;
				clickedLayout = ClickedLayout.SHARP;

				// Same reason as for brightness: an unsaved rotation or mirror is written before
				// sharpening starts.
				if (rotated || flipped) {
					saveEffected();
					rotated = false;
					flipped = false;
					angle = 0;
				}
			}
		});

		rotateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				clickedLayout = ClickedLayout.ROTATE;

				// The mirror is saved first; clickedLayout stays ROTATE so the reload's Initialize
				// frame applies the rotation.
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

		flipLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickedLayout = ClickedLayout.FLIP;

				// An unsaved rotation is saved first in the same way, and the flip is applied
				// after the reload.
				if (rotated) {
					saveEffected();
					rotated = false;
				} else {
					if (!flipped) {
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
	 * The parameter shadows the clickedLayout field; only its id picks the tool.
	 */
	public void showSeekLayoutFor(LinearLayout clickedLayout){
		hideLayout(editOptionsLayout);
		showLayout(seekbarLayout);
		seekBar.setProgress(50);

		switch (clickedLayout.getId()) {
			case R.id.edit_brightness:
				effectTitle.setText("Brightness");
				brightSelected = true;
				sharpSelected = false;
				// Restores this tool's last position; each open replaces the previous listener on
				// the shared seekbar.
				seekBar.setProgress(brightProgress);

				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if(fromUser) {

							// Moves become deltas: going from 50 to 75 adds 25/50 = 0.5, so bright
							// 1.0 becomes 1.5.
							float currentProgress = progress;
							float brightProgressChange = (currentProgress - brightPrevProgress);

							bright = bright + (Float.valueOf("" + brightProgressChange / 50));
							isAnyEffectApplied = true;

							mCurrentEvent = EevntTypes.Effect;
							setCurrentEffect(EffectTypes.BrightNess);
							mEffectView.requestRender();

							brightPrevProgress = currentProgress;
							brightProgress = progress;
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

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
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if(fromUser) {

							float currentProgress = progress;
							// Same delta scheme: going from 0 to 50 adds 1.0 to sharp.
							float sharpProgressChange = (currentProgress - sharpPrevProgress);

							sharp = sharp + (Float.valueOf("" + sharpProgressChange / 50));
							isAnyEffectApplied = true;

							mCurrentEvent = EevntTypes.Effect;
							setCurrentEffect(EffectTypes.SHARPEN);
							mEffectView.requestRender();

							sharpPrevProgress = currentProgress;
							sharpProgress = progress;
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
				break;
		}
	}

	/**
	 * Clears isAnyEffectApplied at once so repeated calls do not queue a second save; saveBitmap
	 * sets it back if writing fails.
	 */
	public void saveEffected() {
		if(isAnyEffectApplied) {
			showProgressDialog();
			mCurrentEvent = EevntTypes.Save;
			mEffectView.requestRender();
			isAnyEffectApplied = false;
		}
	}

	/**
	 * Only switches the display back to texture 0; resetting bright or sharp is left to the
	 * caller.
	 */
	public void undoEffect() {
		mCurrentEvent = EevntTypes.Undo;
		mEffectView.requestRender();
		isAnyEffectApplied = false;
	}

	public void loadingImageFromSD() {

		showProgressDialog();
		// Results come back through onBitmapAvailable or onBitmapFilaure.
		new SpLoadImageFromFileTask(imagePath, this,this).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void copy(File src, File dst) throws IOException {

		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		// Copies in 1 KB chunks until read returns 0 or -1.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			// Keeps the application's product across recreation; onCreate reads it back.
			outState.putParcelable("product", ((Calretec) getApplication()).getUploadProduct());
		} catch (Exception e) {
			DebugLog.e("" + e);
		}

		super.onSaveInstanceState(outState);
	}

	public void setImagePath(String imagePath){

		this.imagePath=imagePath;

		Intent data = new Intent();
		data.putExtra("path",this.imagePath);
		// Hands the possibly overwritten path back under the key path, then closes the screen.
		setResult(IMAGE_EDIT_REQ_CODE,data);
		finish();
	}

	@Override
	public void onBitmapAvailable(Bitmap bitmap) {
		try {

			// Replacing loadedImage before rendering lets the pending Initialize frame upload the
			// new pixels.
			loadedImage = bitmap;
			isImageLoaded = true;

			mEffectView.requestRender();
			dismissProgressDialog();
			showLayout(editOptionsLayout);
		} catch (Exception e) {
			DebugLog.e(""+e);
		}
	}

	@Override
	public void onProgressBarCancelled() {

	}

	@Override
	public void onBitmapFilaure(String failureMessage) {
		// isImageLoaded is left as it was, so after a failed first load nothing is drawn.
		dismissProgressDialog();
		showToast(failureMessage);
	}

	public void hideLayout(final View view) {

		// Slides the view down by its measured height over 300 ms and only then hides it.
		view.animate().translationY(view.getMeasuredHeight()).setDuration(300).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				// Removes the listener so later animations on this view do not hide it again.
				view.animate().setListener(null);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}).start();
	}

	public void showLayout(final View view) {
		view.setVisibility(View.VISIBLE);
		// The 300 ms delay lets the other panel's 300 ms hide finish first.
		view.animate().translationY(0).setDuration(300).setStartDelay(300);
	}
}
