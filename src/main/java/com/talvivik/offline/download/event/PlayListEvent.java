/*
 * Empty marker event with no data.
 */
package com.talvivik.offline.download.event;

public final class PlayListEvent {
}
