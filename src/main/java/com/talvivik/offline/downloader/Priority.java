package com.talvivik.offline.downloader;

/**
 * Four priority levels in declaration order, so ordinal() runs from LOW at 0 to IMMEDIATE at 3.
 */
public enum  Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
