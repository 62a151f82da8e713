/*
 * Empty marker event; posting it carries no fields.
 */
package com.talvivik.offline.download.event;

public final class BackgroundCall {
}
