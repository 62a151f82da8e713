/*
 * Empty marker event with no data; subscribers react to its class.
 */
package com.talvivik.offline.download.event;

public class ApiLoadEvent {
}
