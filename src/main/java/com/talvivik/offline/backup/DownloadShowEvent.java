package com.talvivik.offline.backup;

/**
 * The download-strip event as the notifier posts it.
 */
public class DownloadShowEvent extends BackupJsonParser {
}
