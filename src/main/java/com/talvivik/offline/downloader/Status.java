package com.talvivik.offline.downloader;

/**
 * Six download states in declaration order, from QUEUED at ordinal 0 to UNKNOWN at 5.
 */
public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    UNKNOWN
}
