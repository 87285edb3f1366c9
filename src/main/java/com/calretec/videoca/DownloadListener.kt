/*
 * Tracks media downloads by URI for an ExoPlayer DownloadManager and persists them to an action
 * file. toggleDownload picks a helper by content type, prepares it asynchronously and keeps only
 * tracks of one bitrate. It then builds an action that is recorded, written to disk on a
 * background thread, and either handed to the manager or queued until onInitialized. Task
 * callbacks drop finished removals and failed downloads, then rewrite the file.
 */
package com.calretec.videoca

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.offline.ActionFile
import com.google.android.exoplayer2.offline.DownloadAction
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction
import com.google.android.exoplayer2.offline.ProgressiveDownloadHelper
import com.google.android.exoplayer2.offline.TrackKey
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction
import com.google.android.exoplayer2.source.dash.offline.DashDownloadHelper
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadHelper
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadAction
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.Util
import com.calretec.videocache.VideoDownloadHelper

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class DownloadListener(
    private val dataSourceFactory: DataSource.Factory,
    actionFile: File
) : DownloadManager.Listener {
    private val TAG = "downloadListener"
    /**
     * Null until onInitialized delivers the manager; while it is null, startDownload queues
     * actions instead of handing them over.
     */
    private var downloadManager : DownloadManager? = null
    /**
     * Holds one action per URI; it mirrors the action file and decides whether a URI is already
     * downloading.
     */
    private  val trackedDownloadStates = HashMap<Uri, DownloadAction>()
    private val pendingActions = ArrayList<DownloadAction>()
    private val actionFile = ActionFile(actionFile)
    private val actionFileWriteHandler: Handler
    private val deserializers: Array<DownloadAction.Deserializer>

    init {
        // File writes run on this dedicated thread, which must be started before its looper can
        // back the handler.
        val thread = HandlerThread("DownloadTracker");
        thread.start()
        actionFileWriteHandler = Handler(thread.looper)
        deserializers = arrayOf(
            DashDownloadAction.DESERIALIZER,
            HlsDownloadAction.DESERIALIZER,
            ProgressiveDownloadAction.DESERIALIZER,
            SsDownloadAction.DESERIALIZER
        )

        loadTrackedActions(deserializers)
    }

    private fun loadTrackedActions(deserializers: Array<DownloadAction.Deserializer>) {
        try {
            val allActions: Array<DownloadAction> = actionFile.load(*deserializers)
            for (action in allActions) {
                trackedDownloadStates[action.uri] = action
            }
        }catch (e: IOException){
            // A read failure leaves the map empty, so previously stored downloads are not seen as
            // tracked.
            Log.e(TAG, "Failed to load tracked actions", e)
        }
    }

    override fun onTaskStateChanged(
        downloadManager: DownloadManager?,
        taskState: DownloadManager.TaskState
    ) {
        val action: DownloadAction = taskState.action
        val uri: Uri = action.uri
        // Example: a completed remove action or a failed download drops its URI; a completed
        // download or a failed remove stays tracked.
        if (taskState.state == DownloadManager.TaskState.STATE_COMPLETED && action.isRemoveAction ||
            taskState.state == DownloadManager.TaskState.STATE_FAILED && !action.isRemoveAction
        ) {
            // The file is rewritten only when the URI was actually tracked, so unknown tasks cause
            // no writes.
            if (trackedDownloadStates.remove(uri) != null) {
                handleTrackedDownloadStatesChanged()
            }
        }
    }

    private fun handleTrackedDownloadStatesChanged() {
        // The snapshot is copied on the calling thread, so the later background write stores a
        // fixed array even if the map changes meanwhile.
        val states = trackedDownloadStates.values
            .toTypedArray()
        actionFileWriteHandler.post(object : Runnable {

            override fun run() {
                try {
                    actionFile.store(*states)
                } catch (e: IOException) {
                    Log.e(TAG, "Failed to store tracked actions", e)
                }
            }
        })
    }

    private fun getDownloadHelper(uri: Uri, extension: String): DownloadHelper {
        // Example: an m3u8 extension yields C.TYPE_HLS and an HlsDownloadHelper; a type outside
        // the four cases throws IllegalStateException.
        val type = Util.inferContentType(uri, extension)
        return when (type) {
            C.TYPE_DASH -> DashDownloadHelper(uri, dataSourceFactory)
            C.TYPE_SS -> SsDownloadHelper(uri, dataSourceFactory)
            C.TYPE_HLS -> HlsDownloadHelper(uri, dataSourceFactory)
            C.TYPE_OTHER -> ProgressiveDownloadHelper(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    /**
     * This only ever starts a download: it prepares a helper, and startDownload later ignores a
     * URI that is already tracked.
     */
    fun toggleDownload(uri: Uri) {
        val helper = getDownloadHelper(
            uri, VideoDownloadHelper.getExtension(
                uri.toString()
            )
        )
        val name: String = VideoDownloadHelper.getFileName(uri.toString())
        StartDownloadHelper(helper, name).prepare()
    }

    private fun startDownload(action: DownloadAction) {
        if (trackedDownloadStates.containsKey(action.uri)) {
            // This content is already being downloaded. Do nothing.
            return
        }
        // The action is tracked and persisted before it is handed over. Before onInitialized runs
        // it is held and handed over there.
        trackedDownloadStates[action.uri] = action
        handleTrackedDownloadStatesChanged()
        // The action is queued here, and the safe calls below do nothing until onInitialized sets
        // the manager and replays the queue.
        if (downloadManager == null) pendingActions.add(action)
        downloadManager?.handleAction(action.toByteArray())
        downloadManager?.startDownloads()
    }

    fun stopDownload(){
        downloadManager?.let {
            downloadManager?.stopDownloads()
        }
    }

    override fun onInitialized(downloadManager: DownloadManager?) {
        this.downloadManager = downloadManager!!
        for (pending in pendingActions) downloadManager.handleAction(pending.toByteArray())
        // startDownloads runs only when something was queued; clearing afterwards keeps those
        // actions from being handed over twice.
        if (pendingActions.isNotEmpty()) downloadManager.startDownloads()
        pendingActions.clear()
    }

    override fun onIdle(downloadManager: DownloadManager?) {

    }

    /**
     * Inner so that a prepared helper can call startDownload and share TAG; each instance serves
     * one prepare call.
     */
    private inner class StartDownloadHelper(
        private val downloadHelper: DownloadHelper,
        private val name: String
    ) :  DownloadHelper.Callback {

        fun prepare() {
            downloadHelper.prepare(this)
        }

        override fun onPrepared(helper: DownloadHelper) {
            val trackKeys: MutableList<TrackKey> = ArrayList()
            for (periodIndex in 0 until helper.periodCount) {
                val trackGroups: TrackGroupArray = helper.getTrackGroups(periodIndex)
                for (i in 0 until trackGroups.length) {
                    val trackGroup: TrackGroup = trackGroups[i]
                    for (j in 0 until trackGroup.length) {
                        val format: Format =trackGroup.getFormat(j)
                        // Only formats whose bitrate equals this exact value are selected, across
                        // every period, group and track index.
                        if (format.bitrate == 3600000) {
                            trackKeys.add(
                                TrackKey(periodIndex, i, j)
                            )
                        }
                    }
                }
            }
            val download: DownloadAction = downloadHelper.getDownloadAction(
                Util.getUtf8Bytes(name), trackKeys
            )
            startDownload(download)
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            // Preparation failures are only logged; nothing is tracked or persisted for the URI.
            Log.e(TAG, "Failed to start download", e)
        }
    }

}
