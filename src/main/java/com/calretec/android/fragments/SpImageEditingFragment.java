/*
 * Lets the user brighten, sharpen, rotate and mirror a photo stored at a file path, previewing
 * each change through GPU effects drawn in a GLSurfaceView. SpLoadImageFromFileTask loads the
 * image off-thread, and its callback marks it loaded and requests a frame. onDrawFrame uploads the
 * image as texture 0, then acts on mCurrentEvent: Effect draws the chosen effect into texture 1,
 * Undo shows texture 0, and Save reads the pixels back and writes a JPEG over the same path. The
 * UI listeners set the event, the effect and its values, then call requestRender, so these fields
 * are shared by the UI and GL threads.
 */
package com.calretec.android.fragments;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.parser.SpLoadImageFromFileTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.GLToolbox;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.TextureRenderer;

import java.io.FileOutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SpImageEditingFragment extends Fragment implements GLSurfaceView.Renderer,SpLoadImageFromFileTask.LocalBitmapLoadCallBack {

	/**
	 * Bundle key under which newInstance stores the path and onCreate reads it back.
	 */
	private static final String IMAGE_PATH = "_image_path";
	private String imagePath;
	private BaseActivity baseActivity;
	private GLSurfaceView mEffectView;
	/**
	 * Index 0 holds the loaded image and index 1 is the output target of the current effect.
	 */
	private int[] mTextures = new int[2];
	private EffectContext mEffectContext;
	private Effect mEffect;
	private TextureRenderer mTexRenderer = new TextureRenderer();
	private int mImageWidth;
	private int mImageHeight;
	/**
	 * Set once texture 0 has been built from the loaded bitmap; cleared after a save so the next
	 * frame rebuilds from the rewritten file.
	 */
	private boolean mInitialized = false;
	EffectTypes mCurrentEffect;
	EevntTypes mCurrentEvent;
	/**
	 * Gates saveEffected and the save button: only a change made since the last save or undo leads
	 * to a write.
	 */
	private boolean isAnyEffectApplied;
	private boolean flipped = false,rotated=false;
	/**
	 * Effect parameters with neutral starting values: brightness 1.0 and sharpen scale 0.0;
	 * saveBitmap and the cross button reset them to these.
	 */
	float bright = 1.0f;
	float sharp = 0.0f;
	int angle = 0;

	/**
	 * Last seekbar positions, used to turn each drag into a delta; brightness starts at the
	 * seekbar midpoint of 50.
	 */
	float brightPrevProgress = 50, sharpPrevProgress = 0;

	private LinearLayout editOptionsLayout;
	private LinearLayout sharpLayout, rotateLayout, brightLayout, flipLayout, seekbarLayout, crossLayout, tickLayout;
	private SeekBar seekBar;
	private TextView effectTitle;
	private int brightProgress = 50, sharpProgress = 0;
	/**
	 * Progress captured when a seekbar panel opens, so the cross button can restore it.
	 */
	private int brightProgressReset = 0, sharpProgressReset = 0;
	private boolean sharpSelected = false, brightSelected = false;


	enum ClickedLayout {
		BRIGHT,
		SHARP,
		ROTATE,
		FLIP,
		NOTHING,
		FINAL_SAVE
	}

	ClickedLayout clickedLayout;

	/**
	 * Stores the path in the arguments bundle, where onCreate reads it back.
	 */
	public static SpImageEditingFragment newInstance(String photoPath){

		SpImageEditingFragment fragment = new SpImageEditingFragment();
		Bundle args = new Bundle();
		args.putString(IMAGE_PATH,photoPath);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment depends on BaseActivity for progress dialogs, toasts and the application
		// object, so any other host fails at once.
		if(getActivity()instanceof BaseActivity){
			baseActivity = (BaseActivity) getActivity();
		}else{
			throw new RuntimeException("Activity not instance of Baseactivity");
		}

		Bundle bundle = getArguments();
		imagePath = bundle.getString(IMAGE_PATH);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_image_filter_editing, container, false);
		clickedLayout = ClickedLayout.NOTHING;

		// Puts back the upload product that onSaveInstanceState saved under the "product" key; any
		// failure is only logged.
		if(savedInstanceState!= null){
			try {
				((Calretec)baseActivity.getApplication()).setUploadProduct((Product) savedInstanceState.getParcelable("product"));
			} catch (Exception e) {
				DebugLog.e(""+e);
			}
		}


		brightLayout = (LinearLayout) view.findViewById(R.id.edit_brightness);
		sharpLayout = (LinearLayout) view.findViewById(R.id.edit_sharpness);
		rotateLayout = (LinearLayout) view.findViewById(R.id.edit_rotate);
		flipLayout = (LinearLayout) view.findViewById(R.id.edit_flip);
		editOptionsLayout = (LinearLayout) view.findViewById(R.id.edit_options_layout);
		editOptionsLayout.setVisibility(View.GONE);
		editOptionsLayout.setTranslationY(editOptionsLayout.getHeight());

		seekbarLayout = (LinearLayout) view.findViewById(R.id.ll_seekbar);
		seekbarLayout.setVisibility(View.GONE);
		seekbarLayout.setTranslationY(seekbarLayout.getHeight());
		seekBar = (SeekBar) view.findViewById(R.id.seek);
		crossLayout = (LinearLayout) view.findViewById(R.id.ll_cross);
		tickLayout = (LinearLayout) view.findViewById(R.id.ll_tick);
		effectTitle = (TextView) view.findViewById(R.id.tv_editing_title);

		mEffectView = (GLSurfaceView) view.findViewById(R.id.effectsview);
		Display display = baseActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = width;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.gravity= Gravity.CENTER_VERTICAL;
		// Requests an OpenGL ES 2.0 context for the GLES20 calls made in onDrawFrame.
		mEffectView.setEGLContextClientVersion(2);
		mEffectView.setRenderer(this);
		// Frames are drawn only on requestRender, so each button handler must set its event before
		// calling it.
		mEffectView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		mCurrentEffect = EffectTypes.None;
		mCurrentEvent = EevntTypes.Initialize;
		if(imagePath==null){
			throw new RuntimeException("No image path");
		}
		// Throws on a missing path before the async load begins, because the task and saveBitmap
		// both use imagePath.
		loadingImageFromSD();
		setClickListeners();
		view.findViewById(R.id.brighplus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAnyEffectApplied=true;
				// Each tap shifts brightness by 0.2, so two taps from the default give 1.4.
				bright = bright + 0.2f;
				mCurrentEvent = EevntTypes.Effect;
				setCurrentEffect(EffectTypes.BrightNess);
				mEffectView.requestRender();
			}
		});
		view.findViewById(R.id.brighminus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAnyEffectApplied=true;
				bright = bright - 0.2f;
				mCurrentEvent = EevntTypes.Effect;
				setCurrentEffect(EffectTypes.BrightNess);
				mEffectView.requestRender();
			}
		});
		// Shows texture 0, the image as last loaded from the file, without changing bright or
		// sharp.
		view.findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mCurrentEvent = EevntTypes.Undo;
				mEffectView.requestRender();
			}
		});

		view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an unsaved change the tap does nothing, so no progress dialog opens and
				// no file is written.
				if(isAnyEffectApplied){
					baseActivity.showProgressDialog();
					mCurrentEvent = EevntTypes.Save;
					mEffectView.requestRender();
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		// Frees the bitmap held since onBitmapAvailable, unless it has been recycled already.
		if (loadedImage != null && !loadedImage.isRecycled()) {
			loadedImage.recycle();
		}
		super.onDestroy();
	}



	/**
	 * Creates two texture names but fills only texture 0 with the bitmap; texture 1 receives its
	 * content when applyEffect writes into it.
	 */
	private void loadTextures(Bitmap image) {

		// Generate textures
		GLES20.glGenTextures(2, mTextures, 0);
		// Load input bitmap
		Bitmap bitmap = image;
		mImageWidth = image.getWidth();
		mImageHeight = image.getHeight();
		// Tells the renderer the image size, which it uses along with the view size from
		// onSurfaceChanged.
		mTexRenderer.updateTextureSize(mImageWidth, mImageHeight);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Set texture parameters
		GLToolbox.initTexParams();
	}

	/**
	 * First builds a brightness effect from the current bright value, so with EffectTypes.None a
	 * frame still shows the current brightness; any other effect type releases it and builds its
	 * own effect instead.
	 */
	private void initEffect() {
		EffectFactory effectFactory = mEffectContext.getFactory();
		if (mEffect != null) {
			mEffect.release();
		}

		mEffect = effectFactory.createEffect("android.media.effect.effects.BrightnessEffect");
		mEffect.setParameter("brightness",bright);


		/**
		 * Initialize the correct effect based on the selected menu/action item
		 */
		if (mCurrentEffect != EffectTypes.None) {
			mEffect.release();
		}
		switch (mCurrentEffect) {
			case BrightNess:
				mEffect = effectFactory.createEffect("android.media.effect.effects.BrightnessEffect");
				mEffect.setParameter("brightness",bright);
				break;
			case SHARPEN:
				mEffect = effectFactory.createEffect("android.media.effect.effects.SharpenEffect");
				mEffect.setParameter("scale",sharp);
				break;
			case ROTATE:
				mEffect = effectFactory.createEffect("android.media.effect.effects.RotateEffect");
				// Each rotate adds 90 degrees before the parameter is set; the value 360 is
				// applied and then wrapped to 0, so the fourth rotate gives 360 and the fifth
				// gives 90.
				angle=angle+90;
				mEffect.setParameter("angle",angle);
				if(angle==360)
					angle=0;
				break;
			case MIRROR:
				mEffect = effectFactory.createEffect("android.media.effect.effects.FlipEffect");
				// Mirrors left to right.
				mEffect.setParameter("horizontal",true);
				break;
			default:
				break;
		}
	}

	public void setCurrentEffect(EffectTypes effect) {
		mCurrentEffect = effect;
	}

	private void applyEffect() {
		// Reads texture 0 and writes into texture 1 at the full image size, so each effect starts
		// from the loaded image and not from an earlier effect result.
		mEffect.apply(mTextures[0], mImageWidth, mImageHeight, mTextures[1]);
	}

	/**
	 * Takes an index into mTextures, 0 or 1; renderer errors are only logged, leaving the frame as
	 * it was.
	 */
	private void renderResult(int texture) {

		try {
			mTexRenderer.renderTexture(mTextures[texture]);
		} catch (Exception e) {
			DebugLog.e(""+e);
		}

	}

	/* 
	 * GLSurfaceView Renderer
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	/**
	 * Runs on the GL thread; nothing is drawn until onBitmapAvailable has set isImageLoaded.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		if (isImageLoaded) {
			// Rebuilds the GL state from the loaded bitmap: the old effect, effect context and
			// textures are released first, because an effect context is tied to the current GL
			// context.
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
				// A flip or rotate still pending during this set-up is queued as a new Effect
				// frame; a second flip is handled as Undo and clears the flipped flag.
				if(clickedLayout ==ClickedLayout.FLIP){
					if(!flipped){
						flipped=true;
						isAnyEffectApplied=true;
						mCurrentEvent = EevntTypes.Effect;
						setCurrentEffect(EffectTypes.MIRROR);
						mEffectView.requestRender();
					}else{

						isAnyEffectApplied=true;
						mCurrentEvent = EevntTypes.Undo;
						mEffectView.requestRender();
						flipped=false;
					}
					clickedLayout = ClickedLayout.NOTHING;
				}
				else if(clickedLayout == ClickedLayout.ROTATE){
					isAnyEffectApplied=true;
					rotated=true;
					mCurrentEvent = EevntTypes.Effect;
					setCurrentEffect(EffectTypes.ROTATE);
					mEffectView.requestRender();
					clickedLayout = ClickedLayout.NOTHING;
				}
			}
			if (mCurrentEvent == EevntTypes.Effect) {
				initEffect();
				applyEffect();
				renderResult(1);
				// Rotate and mirror are written to the file at once, and the reload that follows
				// makes the result the new texture 0; brightness and sharpness stay as a preview
				// until a Save event.
				if(mCurrentEffect == EffectTypes.ROTATE || mCurrentEffect == EffectTypes.MIRROR){
					Bitmap bitmap = takeScreenshot(gl);
					saveBitmap(bitmap);
				}
			}
			else if (mCurrentEvent == EevntTypes.Undo) {
				renderResult(0);
			}
			else if(mCurrentEvent == EevntTypes.Save){
				DebugLog.e("saving................");
				renderResult(1);
				Bitmap bitmap = takeScreenshot(gl);
				saveBitmap(bitmap);
			}

			else {
				renderResult(0);

			}
		}
	}

	/**
	 * Overwrites the source file with a JPEG at quality 100. On success the UI thread resets
	 * angle, brightness, sharpness and the initialization state, then reloads the file, so the
	 * next frames start from the saved image. On failure it only closes the dialog and shows a
	 * toast.
	 */
	private void saveBitmap(Bitmap bitmap){
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imagePath, false);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			bitmap.recycle();
			DebugLog.i(" ########### Image Edited and Saved ###########");
			baseActivity.dismissProgressDialog();
			baseActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					baseActivity.dismissProgressDialog();
					angle=0;
					bright = 1.0f;
					sharp = 0.0f;
					mInitialized =false;
					mCurrentEvent = EevntTypes.Initialize;
					mCurrentEffect = EffectTypes.None;
					loadingImageFromSD();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("eeeeeeeee"+e);
			baseActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					baseActivity.dismissProgressDialog();
					baseActivity.showToast("Could not save the image");
				}
			});
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Reads the whole drawn surface, not just the image area, so the saved JPEG has the view's
	 * size and includes any space around the image.
	 */
	public Bitmap takeScreenshot(GL10 gl) {
		int w = mEffectView.getWidth();
		int h = mEffectView.getHeight();
		IntBuffer ib = IntBuffer.allocate(w * h);
		IntBuffer ibt = IntBuffer.allocate(w * h);
		gl.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
		// GL rows start at the bottom, so flip vertically
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				// Row i of the read-back goes to row h - i - 1; with h = 1080, row 0 becomes row
				// 1079.
				ibt.put((h - i - 1) * w + j, ib.get(i * w + j));
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(ibt);
		return bitmap;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Passes the new surface size to the renderer.
		if (mTexRenderer != null) {
			mTexRenderer.updateViewSize(width, height);
		}
	}


	/**
	 * Saves if a panel is still marked as clicked, or otherwise if a rotate or flip has been
	 * recorded; clickedLayout becomes FINAL_SAVE before the save is requested.
	 */
	public void saveCompletedImagePath(){
		if(clickedLayout!=ClickedLayout.NOTHING){
			clickedLayout = ClickedLayout.FINAL_SAVE;
			saveEffected();
		}else {
			if(rotated){
				clickedLayout= ClickedLayout.FINAL_SAVE;
				saveEffected();
			}else if(flipped){
				clickedLayout= ClickedLayout.FINAL_SAVE;
				saveEffected();
			}
		}
	}

	/**
	 * Bitmap from SpLoadImageFromFileTask, uploaded by onDrawFrame and recycled in onDestroy.
	 */
	private Bitmap loadedImage;
	private boolean isImageLoaded=false;



	enum EffectTypes{
		None,BrightNess,SHARPEN,ROTATE,MIRROR
	}

	public void setClickListeners() {

		// Cancels the open slider: shows texture 0 again, sets the edited value back to its
		// default and restores the stored progress, so reopening the panel shows the position it
		// had when it was opened.
		crossLayout.setOnClickListener(new SpSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				hideLayout(seekbarLayout);
				showLayout(editOptionsLayout);
				undoEffect();
				if(brightSelected)
					bright = 1.0f;
				else if (sharpSelected)
					sharp = 0.0f;
				if (clickedLayout == ClickedLayout.BRIGHT) {
					brightProgress = brightProgressReset;
					brightPrevProgress = brightProgress;
				} else if (clickedLayout == ClickedLayout.SHARP) {
					sharpProgress = sharpProgressReset;
					sharpPrevProgress = sharpProgress;
				}
				clickedLayout = ClickedLayout.NOTHING;
				seekBar.setProgress(50);
			}
		});

		// Accepts the slider change and writes it to the file through saveEffected.
		tickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedLayout = ClickedLayout.NOTHING;
				hideLayout(seekbarLayout);
				showLayout(editOptionsLayout);
				saveEffected();

			}
		});

		brightLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Remembers the current progress for the cross button, and first saves any pending
				// rotate or flip so that brightness works on the saved image.
				showSeekLayoutFor(brightLayout);
				brightProgressReset = brightProgress;
				clickedLayout = ClickedLayout.BRIGHT;
				if(rotated || flipped){
					saveEffected();
					rotated=false;flipped=false;angle=0;
				}
			}
		});


		sharpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showSeekLayoutFor(sharpLayout);
				sharpProgressReset = sharpProgress;
				clickedLayout = ClickedLayout.SHARP;
				if(rotated || flipped){
					saveEffected();
					rotated=false;flipped=false;angle=0;
				}
			}
		});

		rotateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sets a Rotate effect frame; the draw writes the rotated image to the file and
				// reloads it.
				clickedLayout = ClickedLayout.ROTATE;
				isAnyEffectApplied=true;
				rotated=true;
				mCurrentEvent = EevntTypes.Effect;
				setCurrentEffect(EffectTypes.ROTATE);
				mEffectView.requestRender();
				clickedLayout = ClickedLayout.NOTHING;
			}
		});


		flipLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Always sends a mirror effect frame; each mirror is saved at once, so a second
				// tap mirrors the saved image back.
				clickedLayout = ClickedLayout.FLIP;
				flipped=true;
				isAnyEffectApplied=true;
				mCurrentEvent = EevntTypes.Effect;
				setCurrentEffect(EffectTypes.MIRROR);
				mEffectView.requestRender();
				clickedLayout = ClickedLayout.NOTHING;
			}
		});
	}

	/**
	 * Moves the seekbar to the stored progress for the chosen tool and replaces its listener, so a
	 * drag changes only that tool's value.
	 */
	public void showSeekLayoutFor(LinearLayout layout) {
		hideLayout(editOptionsLayout);
		showLayout(seekbarLayout);
		seekBar.setProgress(50);
		switch (layout.getId()) {

			case R.id.edit_brightness:
				effectTitle.setText("Brightness");
				brightSelected = true;
				sharpSelected = false;
				seekBar.setProgress(brightProgress);
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

						// The fromUser check keeps programmatic setProgress calls from changing
						// the effect value.
						if (fromUser) {

							float difference = progress - brightPrevProgress;
							// Maps the seekbar delta to a parameter change of delta / 50: dragging
							// from 50 to 75 adds 0.5, giving brightness 1.5 from the default.
							bright = bright + Float.valueOf("" + (difference / 50));

							isAnyEffectApplied=true;
							mCurrentEvent = EevntTypes.Effect;
							setCurrentEffect(EffectTypes.BrightNess);
							mEffectView.requestRender();
							brightPrevProgress = progress;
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
				brightSelected=false;
				sharpSelected = true;
				seekBar.setProgress(sharpProgress);
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

						if (fromUser) {

							float difference = progress - sharpPrevProgress;
							// Same mapping as brightness: dragging from 0 to 25 sets the sharpen
							// scale to 0.5.
							sharp = sharp + Float.valueOf("" + (difference / 50));
							isAnyEffectApplied=true;
							mCurrentEvent = EevntTypes.Effect;
							setCurrentEffect(EffectTypes.SHARPEN);
							mEffectView.requestRender();
							sharpPrevProgress = progress;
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

			default:
				break;
		}

	}

	/**
	 * Clears isAnyEffectApplied once the save is requested, so a second call before a new change
	 * does nothing.
	 */
	public void saveEffected(){
		if(isAnyEffectApplied){
			baseActivity.showProgressDialog();
			mCurrentEvent = EevntTypes.Save;
			mEffectView.requestRender();
			isAnyEffectApplied=false;
		}

	}
	/**
	 * Shows texture 0 and clears isAnyEffectApplied, so a save right after does nothing.
	 */
	public void undoEffect(){
		mCurrentEvent = EevntTypes.Undo;
		mEffectView.requestRender();
		isAnyEffectApplied=false;
	}



	enum EevntTypes{

		Initialize,Effect,Undo,Save
	}

	/**
	 * Shows the progress dialog until onBitmapAvailable or onBitmapFilaure is called.
	 */
	public void loadingImageFromSD(){
		baseActivity.showProgressDialog();
		new SpLoadImageFromFileTask(imagePath, this,baseActivity).execute();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			// Stores the application's upload product so onCreateView can restore it after the
			// fragment is recreated.
			outState.putParcelable("product", ((Calretec)baseActivity.getApplication()).getUploadProduct());
		} catch (Exception e) {
			DebugLog.e(""+e);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBitmapAvailable(Bitmap loadedImage) {

		try {


			// Keeps the bitmap for onDrawFrame, which uploads it on the next frame while
			// mInitialized is false.
			this.loadedImage =loadedImage;
			isImageLoaded = true;
			mEffectView.requestRender();
			baseActivity.dismissProgressDialog();
			showLayout(editOptionsLayout);


			}catch (Exception e){
			DebugLog.e(""+e);}
	
	}

	@Override
	public void onBitmapFilaure(String message) {

		baseActivity.dismissProgressDialog();
		baseActivity.showToast(message);

	}

	public void hideLayout(final View view){
		// Slides the view down by its measured height in 300 ms, then hides it and removes the
		// listener so later animations of the view do not hide it again.
		view.animate().translationY(view.getMeasuredHeight()).setDuration(300).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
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

	public void showLayout(View view){
		view.setVisibility(View.VISIBLE);
		// The 300 ms start delay equals the hide duration, so a panel shown together with a hide
		// starts moving as the hidden one finishes.
		view.animate().translationY(0).setDuration(300).setStartDelay(300);
	}

}
