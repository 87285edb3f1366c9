/*
 * Provides a footer view for paged lists that shows a loading, retry or end-of-data message,
 * optionally with a spinner. A caller sets the listener and data type with setListener, then
 * drives the display by passing LoadMoreStates values to updateProgressState. When the retry text
 * is tapped, the view switches itself back to loading and asks the listener to load more.
 */
package com.calretec.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;

public class CustomLoadMoreView extends LinearLayout {

	/**
	 * Each value selects one combination of layout, spinner and text visibility in
	 * updateProgressState.
	 */
	public enum LoadMoreStates {
		START_DOWNLOAD, START_DOWNLOAD_WITH_NO_PROGRESS_WHEEL, STOP_DOWNLOAD, NO_DATA_TO_DOWNLOAD, RETRY_AGAIN, TRENDING_NO_DATA, EMPTY_DATA, FULL_EMPTY
	}

	private LinearLayout progressLayout = null;
	private ProgressBar progressBar;
	private CustomTextView progressText;
	private LoadMoreClosetsListener listener;

	// type of data being downloaded, used in the status texts
	private String downlaodDataType = "data";
	/**
	 * Status texts filled by setListener: loading, retry, no more data, trending end, and a blank
	 * one; until setListener runs they are all empty.
	 */
	private String textData1 = "";
	private String textData2 = "";
	private String textData3 = "";
	private String textData4 = "";
	private String textData5 = "";

	public interface LoadMoreClosetsListener {
		public void onLoadClosets();
	}

	public CustomLoadMoreView(Context context) {
		super(context);
		initUI(context);
	}

	public CustomLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	private void initUI(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The row is inflated without a parent, hidden, and then added as this view's only child.
		progressLayout = (LinearLayout) inflater.inflate(
				R.layout.progress_dialog_load_more, null);
		progressLayout.setVisibility(View.GONE);
		progressBar = (ProgressBar) progressLayout
				.findViewById(R.id.progress_pv_circular_load_more);
		progressText = (CustomTextView) progressLayout.findViewById(R.id.progress_tv_load_more);
		// The text stays unclickable until RETRY_AGAIN turns clicks on; the loading, stop and
		// message states turn them off again.
		progressText.setClickable(false);
		progressText.setOnClickListener(new SpSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Showing the loading state first makes the text unclickable, so a second tap
				// cannot start another load; the listener must have been set before a retry can
				// happen.
				updateProgressState(LoadMoreStates.START_DOWNLOAD);
				listener.onLoadClosets();
			}
		});
		addView(progressLayout);
	}

	public void setListener(LoadMoreClosetsListener listener, String downloadType) {
		this.listener = listener;
		// A null or empty type keeps the default "data", which is passed as the format argument to
		// the three string resources.
		if (downloadType != null && downloadType.length() > 0) {
			downlaodDataType = downloadType;
		}

		textData1 = getResources().getString(R.string.loading_more_data,
				downlaodDataType);

		textData2 = getResources().getString(R.string.load_more_data,
				downlaodDataType);
		textData3 = getResources().getString(R.string.no_more_data_to_laod,
				downlaodDataType);
		textData4 = "Your quest for trending fashion ends here!";
		textData5 = "";

	}

	public void updateProgressState(LoadMoreStates state) {
		if (progressText != null) {
			// Text visibility is reset here because EMPTY_DATA and FULL_EMPTY hide it; the layout
			// and spinner are set per state below.
			progressText.setVisibility(View.VISIBLE);
		}
		if (state == LoadMoreStates.START_DOWNLOAD) {
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			progressText.setText(textData1);
			progressText.setClickable(false);
		} else if (state == LoadMoreStates.START_DOWNLOAD_WITH_NO_PROGRESS_WHEEL) {
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressText.setText(textData1);
			progressText.setClickable(false);
		} else if (state == LoadMoreStates.STOP_DOWNLOAD) {
			progressText.setClickable(false);
			// The spinner's own visibility is left unchanged; it is hidden only because its parent
			// layout is gone.
			progressLayout.setVisibility(View.GONE);
		} else if (state == LoadMoreStates.RETRY_AGAIN) {
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressText.setText(textData2);
			progressText.setClickable(true);
		} else if (state == LoadMoreStates.NO_DATA_TO_DOWNLOAD) {
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressText.setText(textData3);
			progressText.setClickable(false);
		} else if (state == LoadMoreStates.TRENDING_NO_DATA) {
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressText.setText(textData4);
			progressText.setClickable(false);
		} else if (state == LoadMoreStates.EMPTY_DATA) {
			// Unlike FULL_EMPTY, the layout stays visible while its spinner and text are hidden.
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
		} else if (state == LoadMoreStates.FULL_EMPTY) {
			progressLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
		} else {
			progressLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);
		}
	}
}
