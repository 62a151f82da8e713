package com.talvivik.offline.download.event;

/**
 * Posted when a language was picked; the main screen applies it and restarts.
 */
public class CallHomeL {
}
