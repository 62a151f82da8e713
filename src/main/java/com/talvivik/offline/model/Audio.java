package com.talvivik.offline.model;

/**
 * This model will contain the audio data
 */
public abstract class Audio extends Media{
}
