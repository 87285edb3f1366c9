// Stand-in for the ExoPlayer library (not served): keeps download actions in its action file and, fetching nothing, completes each one once downloads are started; listeners hear it on the main looper.
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadManager {

    private static final String TAG = "DownloadManager";

    public static final int DEFAULT_MIN_RETRY_COUNT = 5;

    public interface Listener {
        void onInitialized(DownloadManager downloadManager);

        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

        void onIdle(DownloadManager downloadManager);
    }

    public static final class TaskState {

        public static final int STATE_QUEUED = 0;
        public static final int STATE_STARTED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_CANCELED = 3;
        public static final int STATE_FAILED = 4;

        public final int taskId;
        public final DownloadAction action;
        public final int state;

        TaskState(int taskId, DownloadAction action, int state) {
            this.taskId = taskId;
            this.action = action;
            this.state = state;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final LinkedHashMap<Integer, DownloadAction> tasks = new LinkedHashMap<>();
    private final ActionFile actionFile;
    private final DownloadAction.Deserializer[] deserializers;
    private int nextTaskId;
    private boolean initialized;
    private boolean downloadsStarted;

    public DownloadManager(DownloaderConstructorHelper constructorHelper, int maxSimultaneousDownloads,
                           int minRetryCount, File actionFile, DownloadAction.Deserializer... deserializers) {
        // In this stub the pool size and retry count are ignored, whereas ExoPlayer's manager runs
        // at most maxSimultaneousDownloads tasks at once and retries failed ones.
        this.actionFile = new ActionFile(actionFile);
        this.deserializers = deserializers;
        handler.post(this::initialize);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public int handleAction(byte[] actionData) throws IOException {
        DownloadAction action = DownloadAction.deserializeFromStream(deserializers, new ByteArrayInputStream(actionData));
        int taskId = addTask(action);
        storeActions();
        runTasks();
        return taskId;
    }

    public void startDownloads() {
        downloadsStarted = true;
        runTasks();
    }

    public void stopDownloads() {
        downloadsStarted = false;
    }

    private void initialize() {
        try {
            for (DownloadAction action : actionFile.load(deserializers)) {
                addTask(action);
            }
        } catch (IOException e) {
            Log.e(TAG, "Action file loading failed", e);
        }
        initialized = true;
        for (Listener listener : listeners) {
            listener.onInitialized(this);
        }
        runTasks();
    }

    private int addTask(DownloadAction action) {
        int taskId = nextTaskId++;
        tasks.put(taskId, action);
        return taskId;
    }

    private void runTasks() {
        if (!initialized || !downloadsStarted) {
            return;
        }
        handler.post(() -> {
            while (downloadsStarted && !tasks.isEmpty()) {
                int taskId = tasks.keySet().iterator().next();
                DownloadAction action = tasks.remove(taskId);
                storeActions();
                // In this stub each task is reported only once, as already completed, and removal
                // actions delete nothing; ExoPlayer reports a task as started before it completes,
                // and a removal deletes the cached media.
                TaskState taskState = new TaskState(taskId, action, TaskState.STATE_COMPLETED);
                for (Listener listener : listeners) {
                    listener.onTaskStateChanged(this, taskState);
                }
            }
            if (tasks.isEmpty()) {
                for (Listener listener : listeners) {
                    listener.onIdle(this);
                }
            }
        });
    }

    private void storeActions() {
        try {
            actionFile.store(tasks.values().toArray(new DownloadAction[0]));
        } catch (IOException e) {
            Log.e(TAG, "Persisting actions failed", e);
        }
    }
}
