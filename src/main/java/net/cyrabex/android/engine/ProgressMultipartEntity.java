/*
 * Multipart body whose writeTo wraps the target stream in CountingOutputStream. Each write from
 * the superclass is passed through unchanged and then followed by a progress callback with the
 * total so far.
 */
package net.cyrabex.android.engine;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 写出时把累计字节数报给 ProgressListener 的 multipart 请求体。
 */
public class ProgressMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public ProgressMultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new counter is made for each writeTo call, so the total starts again from 0 if the
        // entity is written a second time.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    static final class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long transferred = 0;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Overriding the array write avoids FilterOutputStream's default of writing one byte
            // at a time, so the listener is called once per chunk.
            out.write(b, off, len);
            transferred += len;
            listener.onProgress(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.onProgress(transferred);
        }
    }
}
