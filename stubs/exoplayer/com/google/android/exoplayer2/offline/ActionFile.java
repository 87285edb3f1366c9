// Stand-in for the ExoPlayer library (not served): stores download actions in a file and loads them back.
package com.google.android.exoplayer2.offline;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ActionFile {

    private static final int VERSION = 0;

    private final File actionFile;

    public ActionFile(File actionFile) {
        this.actionFile = actionFile;
    }

    /** Returns no actions while the file does not exist yet. */
    public DownloadAction[] load(DownloadAction.Deserializer... deserializers) throws IOException {
        if (!actionFile.exists()) {
            return new DownloadAction[0];
        }
        try (DataInputStream input = new DataInputStream(new FileInputStream(actionFile))) {
            int version = input.readInt();
            if (version > VERSION) {
                throw new IOException("Unsupported action file version: " + version);
            }
            DownloadAction[] actions = new DownloadAction[input.readInt()];
            for (int i = 0; i < actions.length; i++) {
                actions[i] = DownloadAction.deserializeFromStream(deserializers, input);
            }
            return actions;
        }
    }

    public void store(DownloadAction... actions) throws IOException {
        File parent = actionFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // This stub writes the action file directly, whereas ExoPlayer's ActionFile writes through
        // an AtomicFile that keeps the old contents until a write completes.
        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(actionFile))) {
            output.writeInt(VERSION);
            output.writeInt(actions.length);
            for (DownloadAction action : actions) {
                DownloadAction.serializeToStream(action, output);
            }
        }
    }
}
