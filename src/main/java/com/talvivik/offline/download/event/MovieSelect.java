package com.talvivik.offline.download.event;

/**
 * Download event with public status and position fields. Its type joins their digits as text:
 * status 1 and position 23 give "123".
 */
public final class MovieSelect extends DownloadEvent {

    public int status;

    public int position;

    public MovieSelect(int status, int position) {
        super(""+status+position);
        this.status=status;
        this.position=position;
    }
}
