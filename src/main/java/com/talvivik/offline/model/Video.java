/*
 * Declares an abstract subtype of Media that adds nothing of its own.
 */
package com.talvivik.offline.model;

public abstract class Video extends Media{
}
