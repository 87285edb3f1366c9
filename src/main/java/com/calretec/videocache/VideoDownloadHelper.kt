/*
 * Wires the download pipeline into one app-wide singleton. It lazily picks a storage directory and
 * builds one size-bounded cache inside it. A download manager, and a tracker listener that reads
 * through that cache, each persist their pending actions to their own file there. Call
 * initDownloadManager before initDownloadTracker so the tracker gets registered, and call
 * initDownloadTracker before startDownload or stopDownload. Small URL helpers derive a file name
 * and an extension, and the extension picks the action deserializer for a media type.
 */
package com.calretec.videocache

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.DownloadAction
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction
import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadAction
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.calretec.android.posts.videodetails.view.BaseMeter
import com.calretec.android.videocache.LeastRecentlyUsedCacheEvictor
import com.calretec.videoca.DownloadListener
import java.io.File

/**
 * Sets up the download manager, download tracker and cache for media downloads. Only one media download runs at a time.
 */
@SuppressLint("StaticFieldLeak")
object VideoDownloadHelper {
    /**
     * Lateinit, so reading it before initDownloadTracker throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadTracker: DownloadListener

    /**
     * File and folder names, each resolved under the directory returned by getDownloadDirectory.
     */
    private val DOWNLOAD_CONTENT_DIRECTORY = "downloads"
    private val DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions"
    private val DOWNLOAD_ACTION_FILE = "actions"

    /**
     * Maximum number of media downloads.
     */
    private val MAX_SIMULTANEOUS_DOWNLOADS = 1

    /**
     * Maximum size of the download cache in bytes.
     */
    private val MAX_DOWNLOAD_SIZE: Long = 500 * 1024 * 1024


    /**
     * Resolved on first use and reused after that, since nothing resets it.
     */
    private var downloadDirectory: File? = null
    /**
     * Built once by getDownloadCache and shared by the downloader and by both data source
     * builders.
     */
    private var downloadCache: Cache? = null

    /**
     * Stays null until initDownloadManager runs.
     */
    private var downloadManager: DownloadManager? = null

    /**
     * Written by init and by each builder before buildHttpDataSourceFactory reads it.
     */
    private lateinit var userAgent: String

    fun init(context: Context){
        this.userAgent = Util.getUserAgent(context, context.packageName)
    }


    /**
     * Each call builds a new manager and replaces the previous reference. The four deserializers
     * let saved actions of each media type be read back from the actions file.
     */
    fun initDownloadManager(context: Context){
        val downloaderConstructorHelper =getDownloaderConstructorHelper(context)


        downloadManager = DownloadManager(
            downloaderConstructorHelper,
            MAX_SIMULTANEOUS_DOWNLOADS,
            DownloadManager.DEFAULT_MIN_RETRY_COUNT,
            File(getDownloadDirectory(context), DOWNLOAD_ACTION_FILE),
            *arrayOf<DownloadAction.Deserializer>(
                DashDownloadAction.DESERIALIZER,
                HlsDownloadAction.DESERIALIZER,
                ProgressiveDownloadAction.DESERIALIZER,
                SsDownloadAction.DESERIALIZER))

    }

    private fun getDownloaderConstructorHelper(context: Context): DownloaderConstructorHelper {
        // Must be set before the next line, because buildHttpDataSourceFactory reads this lateinit
        // field.
        userAgent = Util.getUserAgent(context, context.packageName)
        return DownloaderConstructorHelper(getDownloadCache(context), buildHttpDataSourceFactory())
    }

    /**
     * Creates the download tracker and registers it with the download manager.
     */
    fun initDownloadTracker(context: Context) {
        // The tracker reads through the same cache the downloads fill, and it keeps its own
        // actions file apart from the manager's file.
        downloadTracker =DownloadListener(buildDataSourceFactory(context),  File(getDownloadDirectory(context), DOWNLOAD_TRACKER_ACTION_FILE)
        )
            // If initDownloadManager has not run yet, the safe call skips registration and the
            // tracker hears no download events.
            downloadManager?.addListener(downloadTracker)
    }

    private fun buildDataSourceFactory(context: Context): DataSource.Factory {
        userAgent = Util.getUserAgent(context, context.packageName)
        return VideoDownloadHelper.buildReadOnlyCacheDataSource(DefaultDataSourceFactory(context, userAgent),
            getDownloadCache(context)
        )
    }



    /**
     * Playback variant that lets the caller supply a bandwidth meter and an upstream factory. It
     * still reads through the shared download cache.
     */
    fun buildDataSourceFactory(context: Context, meter: BaseMeter<BandwidthMeter, TransferListener> , factory: DataSource.Factory): DataSource.Factory {
        userAgent = Util.getUserAgent(context, context.packageName)
        return VideoDownloadHelper.buildReadOnlyCacheDataSource(DefaultDataSourceFactory(context, meter, factory),
         getDownloadCache(context)
         )
    }

    /**
     * Returns a [HttpDataSource.Factory].
     */
    private fun buildHttpDataSourceFactory()
        = DefaultHttpDataSourceFactory(userAgent)

    /**
     * Returns a [DownloadAction.Deserializer].
     */
    private fun getDeserializer(uri: Uri): DownloadAction.Deserializer {
        // The dot-prefixed extension acts as an override hint; for example, ".m3u8" resolves to
        // TYPE_HLS.
        val type = Util.inferContentType(uri, getExtension(uri.toString()))
        when (type) {
            C.TYPE_DASH -> return DashDownloadAction.DESERIALIZER
            C.TYPE_SS -> return SsDownloadAction.DESERIALIZER
            C.TYPE_HLS -> return HlsDownloadAction.DESERIALIZER
            C.TYPE_OTHER -> return ProgressiveDownloadAction.DESERIALIZER
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }


    /**
     * Takes everything from the last dot before any query, e.g. "h/v/a.mp4" gives ".mp4". Returns empty when there
     * is no dot or the only dot is at index 0.
     */
    fun getExtension(url: String) : String {

        if (TextUtils.isEmpty(url))
            // Empty input is returned as-is, which is itself empty.
            return url

        // Example: "a/b.m3u8?x=1.2" gives path "a/b.m3u8", and the last dot at index 3 yields
        // ".m3u8".
        val path = url.substringBefore('?')
        val index = path.lastIndexOf(AppConstant.DOT_STRING, ignoreCase = false)
        return if (index > 0)
            path.substring(index)
        else
            AppConstant.EMPTY_STRING
    }

    /**
     * Example: for "h/v/a.mp4", the last slash is at 3 and the last dot is at 5, so substring(4,
     * 5) gives "a".
     */
    fun getFileName(url: String) : String {
        if (TextUtils.isEmpty(url))
            return AppConstant.EMPTY_STRING

        // With no slash, or a slash only at index 0, the result stays empty; "a.mp4" gives "".
        val index = url.lastIndexOf(AppConstant.DOT_STRING, ignoreCase = false)
        val lastSlash = url.lastIndexOf(AppConstant.SLASH_STRING, ignoreCase = false)
        var name = AppConstant.EMPTY_STRING
        // Only when the last dot comes after the last slash
        if (index > 0 && lastSlash > 0 && lastSlash < index)
            name = url.substring(lastSlash + 1, index)
        return name
    }


    /**
     * Returns a [Cache] for the media that has been downloaded.
     *
     * @return The Cache.
     */
    private fun getDownloadCache(context: Context): Cache {
        // Created only once, so every factory and the downloader share one cache index on disk.
        if (downloadCache == null) {
            val downloadContentDirectory = File(
                getDownloadDirectory(
                    context
                ), DOWNLOAD_CONTENT_DIRECTORY
            )
            // Least recently used entries are evicted past 500 * 1024 * 1024 = 524,288,000 bytes.
            downloadCache = SimpleCache(downloadContentDirectory, LeastRecentlyUsedCacheEvictor(MAX_DOWNLOAD_SIZE))
        }
        return downloadCache as Cache
    }

    /**
     * Returns the directory used to store downloaded data.
     */
    private fun getDownloadDirectory(context: Context): File {
        if (downloadDirectory == null) {
            // Returns null when shared storage is unavailable.
            downloadDirectory = context.getExternalFilesDir(null)
            if (downloadDirectory == null) {
                // Falls back to the app's internal files directory.
                downloadDirectory = context.filesDir
            }
        }
        // Non-null by here, because one of the two lookups above assigned it.
        return downloadDirectory!!
    }

    /**
     * Builds a [CacheDataSourceFactory] that read only.
     *
     * @param upstreamFactory    A [DataSource.Factory] to be used to create the upstream data
     * source for the cache data source.
     * @param cache The cache.
     * @return A [CacheDataSourceFactory] instance.
     */
    private fun buildReadOnlyCacheDataSource(
        upstreamFactory: DefaultDataSourceFactory, cache: Cache
    ): CacheDataSourceFactory {
        // Cached data is read with file sources. The null write sink means playback never writes
        // to the cache, so only downloads fill it. The flags are 0 and there is no event listener.
        return CacheDataSourceFactory(
            cache,
            upstreamFactory,
            FileDataSourceFactory(), null, 0, null
        )
    }


    fun startDownload(uri : Uri){
        // Needs initDownloadTracker to have run, and leaves it to the tracker to start or remove
        // the download for this URI.
        downloadTracker?.toggleDownload(uri)
    }

    fun stopDownload(){
        // Also needs initDownloadTracker first.
        downloadTracker.stopDownload()
    }
}
