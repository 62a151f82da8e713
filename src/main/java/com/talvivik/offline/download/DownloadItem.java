package com.talvivik.offline.download;

/**
 * Element type of the saved download list. It has no fields of its own.
 */
public class DownloadItem {
}
