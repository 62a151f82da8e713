package com.talvivik.offline.download.event;

/**
 * Empty class with no fields or methods beyond the default constructor.
 */
public class UnlockDrawer {
}
