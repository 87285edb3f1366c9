/*
 * Decodes an image file on a background thread, downsampled against the activity's default display
 * size. It then passes the bitmap, or a failure message, to a callback from onPostExecute, which
 * AsyncTask runs on the main thread.
 */
package com.calretec.android.parser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Display;

import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;

public class SpLoadImageFromFileTask extends AsyncTask<Void, Void,  Bitmap> {

	private LocalBitmapLoadCallBack callBack;
	private String filePath;
	private Activity activity;

	public SpLoadImageFromFileTask(String filePath,
			LocalBitmapLoadCallBack callBack, Activity activity) {
		this.filePath = filePath;
		this.callBack = callBack;
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;

		try {
			// Decode the file scaled down to the screen size
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			bitmap = Utility.decodeSampledBitmapFromFile(filePath, size.x,
					size.y);
		} catch (Exception e) {
			// Any exception, such as one from a null activity, is only logged, and the bitmap
			// stays null.
			DebugLog.e("" + e);
		}

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);

		// A null bitmap, whether from a caught exception or a decode that returned null, goes to
		// onBitmapFilaure with a fixed message.
		if (null != result) {
			callBack.onBitmapAvailable(result);
		} else {
			callBack.onBitmapFilaure("Local bitmap loading failed");
		}
	}

	public interface LocalBitmapLoadCallBack {
		public void onBitmapAvailable(Bitmap bitmap);

		public void onBitmapFilaure(String errorMsg);
	}

}
