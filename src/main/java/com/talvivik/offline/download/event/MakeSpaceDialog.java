/*
 * Empty marker event; its class is the message.
 */
package com.talvivik.offline.download.event;

public class MakeSpaceDialog  {
}
