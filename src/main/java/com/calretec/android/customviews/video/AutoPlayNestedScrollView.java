/*
 * Auto-plays the video item in a hosted RecyclerView that shows the most of its height on screen.
 * On every scroll change it first stops the playing holder if less than half of it is visible. It
 * then pushes scrollY into a PublishSubject that waits for a 300 ms pause before choosing and
 * starting the best VideoHolder. The playing holder and its adapter position are state shared by
 * these two paths. setRecyclerView has to be called before scrolling reaches the bottom, because
 * the listener calls pageListener with no null check.
 */
package com.calretec.android.customviews.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.util.DebugLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class AutoPlayNestedScrollView extends NestedScrollView {
    private static final String TAG = "AutoPlayVideoRecyclerVi";
    private RecyclerView recyclerView;
    private int heightScreen;
    /**
     * Holder that is playing now, or null. It is set after a new holder starts and cleared once it
     * drops below 50% visible.
     */
    private VideoHolder handingVideoHolder;
    /**
     * Adapter position of the playing holder. Set to -1 when playback stops, so any later pick
     * counts as a change.
     */
    private int handingPossition = 0;
    /**
     * Written as a side effect of getViewHolderCenterScreen with the best candidate's position. It
     * stays -1 until some candidate is found.
     */
    private int newPosition = -1;
    private CallPageListener pageListener;
    private PublishSubject<Integer> subject;

    final Rect scrollBounds = new Rect();

    /**
     * Called from the scroll listener when a downward scroll reaches the end of the content.
     */
    public interface CallPageListener {
        void onCallNextPage();

    }

    public AutoPlayNestedScrollView(Context context) {
        super(context);
        initView(context);
    }

    public AutoPlayNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoPlayNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoHolder getHandingVideoHolder() {
        return handingVideoHolder;
    }


    /**
     * The layout manager must be a LinearLayoutManager, since getLimitPositionInScreen casts to
     * it.
     */
    public void setRecyclerView(RecyclerView recyclerView, CallPageListener pageListener) {
        this.recyclerView = recyclerView;
        this.pageListener = pageListener;
    }

    private void initView(Context ctx) {
        getHitRect(scrollBounds);
        // The constructors need an Activity context; any other Context fails this cast with a
        // ClassCastException.
        heightScreen = getHeightScreen((Activity) ctx);

        // createSubject assigns the field itself and also returns it, so the value here is the
        // same object.
        subject = createSubject();
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The stop check runs on every event, while choosing a new video waits for the
                // debounce.
                checkPositionHandingViewHolder();
                subject.onNext(scrollY);
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The last child's height minus the viewport height is the maximum scroll.
                    // With a 3000 px child and an 1800 px view, reaching scrollY 1200 while moving
                    // down asks for the next page.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        pageListener.onCallNextPage();
                    }
                }
            }
        });
    }


    /**
     * Feeds a scroll position in by hand, the same as the listener but without the next-page
     * check. scrollX is not read.
     */
    public void checkPositionHolder(int scrollX, int scrollY) {
        checkPositionHandingViewHolder();
        subject.onNext(scrollY);

    }

    private void checkPositionHandingViewHolder() {


        if (handingVideoHolder == null)
            return;
        Observable.just(handingVideoHolder)
                .map(new Function<VideoHolder, Float>() {
                    @Override
                    public Float apply(VideoHolder videoHolder) throws Exception {
                        return getPercentViewHolderInScreen(videoHolder);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Float>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Float percent) {
                        // The 50 threshold matches the >= 50 rule in getViewHolderCenterScreen. A
                        // holder stopped here cannot be picked again until it is half visible once
                        // more.
                        if (percent < 50 && handingVideoHolder != null) {
                            handingVideoHolder.stopVideo();
                            handingVideoHolder = null;
                            handingPossition = -1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Full display height in pixels. getPercentViewHolderInScreen compares screen coordinates
     * against it.
     */
    private int getHeightScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Debounce lets a value through only after 300 ms with no newer value. For example, events at
     * 0, 100 and 200 ms give one playVideo call, about 500 ms in, with the last scrollY. The
     * filter and switchMap pass each value on unchanged, and the result is observed on the main
     * thread.
     */
    private PublishSubject<Integer> createSubject() {
        subject = PublishSubject.create();

        subject
                .debounce(300, TimeUnit.MILLISECONDS)

                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        return true;
                    }
                })
                .switchMap(new Function<Integer, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                        return Observable.just(integer);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        playVideo(integer);
                    }
                });

        return subject;
    }

    /**
     * The chosen holder comes from the current layout; the scroll value itself plays no part. When
     * map returns null, RxJava 2 signals onError, which does nothing, so onNext runs only when a
     * new holder is chosen.
     */
    private void playVideo(float scrollY) {

        try {


            Observable.just(scrollY)
                    .map(new Function<Float, VideoHolder>() {
                        @Override
                        public VideoHolder apply(Float aFloat) throws Exception {
                            VideoHolder currentVideoHolder = getViewHolderCenterScreen();

                            if (currentVideoHolder == null) {
                                return null;
                            }

                            // Both the holder and its position must match to skip. A recycled
                            // holder that is now bound to a different position is treated as new
                            // and restarted.
                            if (currentVideoHolder.equals(handingVideoHolder) &&
                                    handingPossition == newPosition) {
                                return null;
                            }
                            // The position is committed before onNext swaps the playing holder.
                            handingPossition = newPosition;
                            return currentVideoHolder;
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VideoHolder>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(VideoHolder currentVideoHolder) {
                            // The previous holder is stopped first so that two holders do not play
                            // at once through this path.
                            if (handingVideoHolder != null) {
                                handingVideoHolder.stopVideo();
                            }

                            currentVideoHolder.playVideo();
                            handingVideoHolder = currentVideoHolder;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building the chain land here; errors inside the chain
            // go to the empty onError.
            DebugLog.e("" + e);
        }
    }

    /**
     * Scans the visible range for the VideoHolder with the highest visible percent, which must be
     * at least 50. For example, position 3 at 60% and position 4 at 100% give 4. On a tie the
     * earlier position wins, because the comparison is strict.
     */
    private VideoHolder getViewHolderCenterScreen() {

        float percentView;
        int[] limitPosition = getLimitPositionInScreen();

        int firstRecyclerPossition = limitPosition[0];
        int lastRecyclerPossition = limitPosition[1];

        float maxPercent = 0;
        VideoHolder centerViewHolder = null;
        for (int i = firstRecyclerPossition; i <= lastRecyclerPossition; i++) {

            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            // Rows that are not videos are skipped, and so are positions with no bound holder
            // (null fails instanceof).
            if (!(viewHolder instanceof VideoHolder)) {
                continue;
            }

            VideoHolder videoHolder = (VideoHolder) viewHolder;
            percentView = getPercentViewHolderInScreen(videoHolder);
            if (percentView > maxPercent && percentView >= 50) {
                maxPercent = percentView;
                centerViewHolder = videoHolder;
                newPosition = i;
            }
        }

        return centerViewHolder;
    }

    /**
     * Returns the percent of the video layout's height that lies between 0 and heightScreen in
     * screen coordinates. With a 400 px video and top at -100, the bottom is 300, giving 75. With
     * top at 1700 on a 1920 px screen, it gives 220/400 = 55. A view entirely off screen yields
     * zero or less.
     */
    private float getPercentViewHolderInScreen(VideoHolder videoHolder) {
        if (videoHolder == null)
            return 0;
        View videoView = videoHolder.getVideoLayout();

        int[] location = new int[2];
        videoView.getLocationOnScreen(location);
        int videoHeight = videoView.getHeight();
        int topLocation = location[1];
        int bottomLocation = topLocation + videoHeight;

        if (topLocation >= 0 && bottomLocation <= heightScreen) {
            // Giữ nguyên trong màn hình
            return 100;
        } else if (topLocation < 0 && bottomLocation > heightScreen) {
            // tràn ra cả phía trên và phía dưới màn hình
            return 100;
        } else if (topLocation < 0 && bottomLocation <= heightScreen) {
            // hidden 1 nửa trên
            float y = bottomLocation;
            return y / videoHeight * 100;
        } else if (topLocation >= 0 && bottomLocation > heightScreen) {
            // hidden 1 nửa dưới
            float y = heightScreen - topLocation;
            return y / videoHeight * 100;
        } else {
            return 0;
        }
    }

    /**
     * Takes the min and max over four LinearLayoutManager queries. The completely visible ones
     * return -1 (NO_POSITION) when no item is fully shown, so min can be -1.
     */
    private int[] getLimitPositionInScreen() {

        int firstRecyclerPossition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int firstCompletelyVisiRecyclerPossition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastRecyclerPossition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int lastCompleteRecyclerPossition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

        int min = Math.min(firstRecyclerPossition, firstCompletelyVisiRecyclerPossition);
        min = Math.min(min, lastRecyclerPossition);
        min = Math.min(min, lastCompleteRecyclerPossition);

        int max = Math.max(firstRecyclerPossition, firstCompletelyVisiRecyclerPossition);
        max = Math.max(max, lastRecyclerPossition);
        max = Math.max(max, lastCompleteRecyclerPossition);

        return new int[]{min, max};
    }


}
