// Stand-in for the ExoPlayer library (not served): a download (or removal) request for the media at a URI, written to and read from bytes.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DownloadAction {

    /** Reads back the actions of one type, as written by {@link #serializeToStream}. */
    public abstract static class Deserializer {

        public final String type;
        public final int version;

        public Deserializer(String type, int version) {
            this.type = type;
            this.version = version;
        }

        /**
         * In this stub every action type is read with one layout (URI, remove flag, data), whereas
         * in ExoPlayer each type's deserializer reads its own fields, such as the stream keys of
         * the adaptive types.
         */
        public DownloadAction readFromStream(int version, DataInputStream input) throws IOException {
            Uri uri = Uri.parse(input.readUTF());
            boolean isRemoveAction = input.readBoolean();
            byte[] data = new byte[input.readInt()];
            input.readFully(data);
            return createAction(uri, isRemoveAction, data);
        }

        protected abstract DownloadAction createAction(Uri uri, boolean isRemoveAction, byte[] data);
    }

    public final String type;
    public final int version;
    public final Uri uri;
    public final boolean isRemoveAction;
    public final byte[] data;

    protected DownloadAction(String type, int version, Uri uri, boolean isRemoveAction, byte[] data) {
        this.type = type;
        this.version = version;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.data = data != null ? data : new byte[0];
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            serializeToStream(this, output);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return output.toByteArray();
    }

    public static void serializeToStream(DownloadAction action, OutputStream output) throws IOException {
        DataOutputStream dataOutput = new DataOutputStream(output);
        dataOutput.writeUTF(action.type);
        dataOutput.writeInt(action.version);
        dataOutput.writeUTF(action.uri.toString());
        dataOutput.writeBoolean(action.isRemoveAction);
        dataOutput.writeInt(action.data.length);
        dataOutput.write(action.data);
        dataOutput.flush();
    }

    public static DownloadAction deserializeFromStream(Deserializer[] deserializers, InputStream input)
            throws IOException {
        DataInputStream dataInput = new DataInputStream(input);
        String type = dataInput.readUTF();
        int version = dataInput.readInt();
        for (Deserializer deserializer : deserializers) {
            if (type.equals(deserializer.type) && deserializer.version >= version) {
                return deserializer.readFromStream(version, dataInput);
            }
        }
        throw new IOException("No deserializer found for: " + type + ", " + version);
    }
}
