package com.talvivik.offline.model;

/**
 * This model to use the api for unifying the content (Audio and video) content
 */

public abstract class Media {

}
