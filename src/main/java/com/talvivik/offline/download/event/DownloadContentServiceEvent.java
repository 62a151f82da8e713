package com.talvivik.offline.download.event;

/**
 * Carries no data; the main screen restarts the pending downloads after it.
 */
public class DownloadContentServiceEvent {
}
