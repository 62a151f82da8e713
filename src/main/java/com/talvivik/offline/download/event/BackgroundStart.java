/*
 * Empty marker event; only its class tells subscribers anything.
 */
package com.talvivik.offline.download.event;

public class BackgroundStart {
}
