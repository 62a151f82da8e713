/*
 * Serves bytes of a local file to the ijkplayer through its media data source interface, reading
 * at any position from one read-only RandomAccessFile that stays open from construction until
 * close.
 */
package com.talvivik.offline.widget.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile mFile;
    private long mFileSize;

    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        mFileSize = mFile.length();
    }

    @Override
    public void close() throws IOException {
        // After close the size reports 0 and the handle is null, so readAt must not be called
        // again.
        mFileSize = 0;
        mFile.close();
        mFile = null;
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the requested position differs from the file pointer, so back-to-back
        // sequential reads skip the seek; RandomAccessFile.read returns -1 at end of file.
        if (mFile.getFilePointer() != position) {
            mFile.seek(position);
        }

        if (size == 0) {
            return 0;
        }

        return mFile.read(buffer, offset, size);
    }
}
