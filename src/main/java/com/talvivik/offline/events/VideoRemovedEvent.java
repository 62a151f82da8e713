package com.talvivik.offline.events;

/**
 * Posted on EventBus4 after a movie's files are removed; carries nothing.
 */
public class VideoRemovedEvent {
}
