package com.google.android.exoplayer2;

/**
 * Posted on EventBus4 after a movie's files are removed; carries nothing.
 */
public class d_2 {
}
