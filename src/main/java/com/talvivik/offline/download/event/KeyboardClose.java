/*
 * Empty marker event; subscribers react to its class only.
 */
package com.talvivik.offline.download.event;

public class KeyboardClose {
}
