/*
 * Wraps an input stream in a buffered stream that counts the bytes returned by bulk reads. Once
 * both an ip and a chunk id are set, it pushes a percentage and the running byte count to
 * DownloadProgress on every bulk read. The expected size is read once from available() when the
 * stream is built, so the percentage depends on how much the source reports up front.
 */
package com.talvivik.offline.http.nanohttpd;

import com.talvivik.offline.core.server.DownloadProgress;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomBIStream extends BufferedInputStream {

    private String _chunkId;
    private String ip;
    /**
     * Expected byte count, taken from available() at construction. It stays 0 if that call throws
     * or reports nothing.
     */
    private long total;
    /**
     * Running count of bytes returned through read(byte[], int, int).
     */
    private long sent;

    public CustomBIStream(InputStream inputStream){
        super(inputStream);
        try {
            total = inputStream.available();
        } catch (IOException ignored) {
        }
    }

    public CustomBIStream(InputStream inputStream, int size){
        super(inputStream,size);
        try {
            total = inputStream.available();
        } catch (IOException ignored) {
        }
    }

    /**
     * Reports the upload progress of this chunk to DownloadProgress (keyed by ip and id).
     */
    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        // A result of -1 (end of stream) or 0 leaves the sent count unchanged, but it is still
        // reported below.
        int read = super.read(b, off, len);
        if (read > 0) {
            sent += read;
        }
        // Nothing is reported until both setIp and setId have been called.
        if (ip != null && _chunkId != null) {
            // With total 2048 and sent 512 this gives 25. With no known total it reports 100 only
            // on end of stream (read -1), and 0 otherwise.
            int progress = total > 0 ? (int) (sent * 100 / total) : (read < 0 ? 100 : 0);
            DownloadProgress.saveOrUpdate(ip, _chunkId, progress, sent);
        }
        return read;
    }

    public String getId(){
        return _chunkId;
    }

    public String getIp() {
        return ip;
    }

    public void setId(String id){
        _chunkId = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
