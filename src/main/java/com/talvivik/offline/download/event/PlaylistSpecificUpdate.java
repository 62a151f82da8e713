/*
 * Empty marker event; subscribers react to its class alone.
 */
package com.talvivik.offline.download.event;

public class PlaylistSpecificUpdate {
}
