/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.talvivik.offline.download.event;

public class ResetScrollView {
}
